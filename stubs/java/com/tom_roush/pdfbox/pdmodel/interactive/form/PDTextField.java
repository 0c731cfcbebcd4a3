// Stand-in for com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField (pdfbox-android): hands
// on to Apache PDFBox's text field, which also renders the field's new appearance.
package com.tom_roush.pdfbox.pdmodel.interactive.form;

import java.io.IOException;

public class PDTextField extends PDFieldTreeNode {
    PDTextField(org.apache.pdfbox.pdmodel.interactive.form.PDTextField field) {
        super(field);
    }

    public void setValue(String value) throws IOException {
        ((org.apache.pdfbox.pdmodel.interactive.form.PDTextField) field).setValue(value);
    }
}
