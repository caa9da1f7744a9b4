/*
 * Stand-in for com.adobe.acrobat.pdf.VPageRefByNum of the Adobe Acrobat viewer library (it can't
 * be had): the page of a store by its number (from 0). Resolving it leaves the document with the
 * requester, to be closed when the requester releases it.
 */
package com.adobe.acrobat.pdf;

import com.adobe.acrobat.pdfobjstore.PDFObjStore;
import com.adobe.acrobat.pdfobjstore.PDFReference;
import com.adobe.acrobat.pdfobjstore.VPDFReference;
import com.adobe.pe.notify.Requester;

import org.apache.pdfbox.pdmodel.PDDocument;

public class VPageRefByNum extends VPDFReference {
    private final PDFObjStore store;
    private final int pageNum;

    private VPageRefByNum(PDFObjStore store, int pageNum) {
        this.store = store;
        this.pageNum = pageNum;
    }

    public static VPageRefByNum getVPageRefByNum(PDFObjStore store, int pageNum) {
        return new VPageRefByNum(store, pageNum);
    }

    public PDFReference pdfReferenceValue(Requester requester) {
        PDDocument document = store.getDocument();
        requester.hold(document);
        return new PDFReference(document, pageNum);
    }
}
