/*
 * Stand-in for com.adobe.acrobat.pdfobjstore.PDFReference of the Adobe Acrobat viewer library (it
 * can't be had): a resolved page, the PDFBox document it is in and its index there (from 0).
 */
package com.adobe.acrobat.pdfobjstore;

import com.adobe.pe.notify.Requester;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PDFReference extends VPDFReference {
    private final PDDocument document;
    private final int pageIndex;

    public PDFReference(PDDocument document, int pageIndex) {
        this.document = document;
        this.pageIndex = pageIndex;
    }

    public PDFReference pdfReferenceValue(Requester requester) {
        return this;
    }

    public PDDocument getDocument() {
        return document;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public PDPage getPage() {
        return document.getPage(pageIndex);
    }
}
