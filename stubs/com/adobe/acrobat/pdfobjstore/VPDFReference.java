/*
 * Stand-in for com.adobe.acrobat.pdfobjstore.VPDFReference of the Adobe Acrobat viewer library (it
 * can't be had): a reference to a page that is resolved when a requester asks for it.
 */
package com.adobe.acrobat.pdfobjstore;

import com.adobe.pe.notify.Requester;

public abstract class VPDFReference {
    public abstract PDFReference pdfReferenceValue(Requester requester);
}
