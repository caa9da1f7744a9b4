/*
 * Stand-in for com.adobe.acrobat.page.VPageContentArray of the Adobe Acrobat viewer library (it
 * can't be had): the content of a page, given when a requester asks for it.
 */
package com.adobe.acrobat.page;

import com.adobe.acrobat.pdfobjstore.PDFReference;
import com.adobe.pe.notify.Requester;

public class VPageContentArray {
    private final PDFReference page;

    private VPageContentArray(PDFReference page) {
        this.page = page;
    }

    public static VPageContentArray getVPageContentArray(PDFReference page) {
        return new VPageContentArray(page);
    }

    public ContentArray contentArrayValue(Requester requester) {
        return new ContentArray(page.pdfReferenceValue(requester));
    }
}
