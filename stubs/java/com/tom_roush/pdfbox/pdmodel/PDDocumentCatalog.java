// Stand-in for com.tom_roush.pdfbox.pdmodel.PDDocumentCatalog (pdfbox-android): hands on to
// Apache PDFBox's catalog.
package com.tom_roush.pdfbox.pdmodel;

import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;

public class PDDocumentCatalog {
    private final org.apache.pdfbox.pdmodel.PDDocumentCatalog catalog;

    PDDocumentCatalog(org.apache.pdfbox.pdmodel.PDDocumentCatalog catalog) {
        this.catalog = catalog;
    }

    /** The document's interactive form, or null if it has none. */
    public PDAcroForm getAcroForm() {
        org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm form = catalog.getAcroForm();
        return form == null ? null : new PDAcroForm(form);
    }
}
