// Stand-in for com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm (pdfbox-android): hands
// on to Apache PDFBox's AcroForm.
package com.tom_roush.pdfbox.pdmodel.interactive.form;

public class PDAcroForm {
    private final org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm form;

    public PDAcroForm(org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm form) {
        this.form = form;
    }

    /** The field with the given fully qualified name, or null if the form has none. */
    public PDFieldTreeNode getField(String name) {
        org.apache.pdfbox.pdmodel.interactive.form.PDField field = form.getField(name);
        if (field == null) {
            return null;
        }
        if (field instanceof org.apache.pdfbox.pdmodel.interactive.form.PDTextField) {
            return new PDTextField((org.apache.pdfbox.pdmodel.interactive.form.PDTextField) field);
        }
        // Non-text fields stay base nodes, unlike the library's typed subclasses.
        return new PDFieldTreeNode(field);
    }
}
