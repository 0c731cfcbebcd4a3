// Stand-in for com.tom_roush.pdfbox.pdmodel.PDDocument (pdfbox-android, a port of Apache PDFBox):
// hands on to Apache PDFBox's PDDocument.
package com.tom_roush.pdfbox.pdmodel;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class PDDocument implements Closeable {
    private final org.apache.pdfbox.pdmodel.PDDocument document;

    private PDDocument(org.apache.pdfbox.pdmodel.PDDocument document) {
        this.document = document;
    }

    public static PDDocument load(File file) throws IOException {
        return new PDDocument(org.apache.pdfbox.pdmodel.PDDocument.load(file));
    }

    /**
     * Each call gives a new wrapper, unlike pdfbox-android, which returns one cached catalog.
     */
    public PDDocumentCatalog getDocumentCatalog() {
        return new PDDocumentCatalog(document.getDocumentCatalog());
    }

    public void save(File file) throws IOException {
        document.save(file);
    }

    @Override
    public void close() throws IOException {
        document.close();
    }
}
