// Stand-in for com.tom_roush.pdfbox.pdmodel.interactive.form.PDFieldTreeNode (pdfbox-android's
// base class of form fields): hands on to Apache PDFBox's PDField.
package com.tom_roush.pdfbox.pdmodel.interactive.form;

public class PDFieldTreeNode {
    final org.apache.pdfbox.pdmodel.interactive.form.PDField field;

    PDFieldTreeNode(org.apache.pdfbox.pdmodel.interactive.form.PDField field) {
        this.field = field;
    }

    /** The PDF field type: "Tx" (text), "Btn", "Ch" or "Sig"; null for a pure parent node. */
    public String getFieldType() {
        return field.getFieldType();
    }

    public String getFullyQualifiedName() {
        return field.getFullyQualifiedName();
    }
}
