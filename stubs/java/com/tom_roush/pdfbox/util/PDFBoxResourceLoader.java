// Stand-in for com.tom_roush.pdfbox.util.PDFBoxResourceLoader (pdfbox-android). On Android it
// points PDFBox at the fonts and glyph lists in the app's assets; the stand-in hands the work to
// Apache PDFBox, which reads them from its own jar, so init only records the context.
package com.tom_roush.pdfbox.util;

import android.content.Context;

public class PDFBoxResourceLoader {
    private static Context context;

    public static void init(Context context) {
        PDFBoxResourceLoader.context = context.getApplicationContext();
    }
}
