/*
 * Stand-in for com.adobe.acrobat.pdf.PDFFont of the Adobe Acrobat viewer library (it can't be
 * had): readies Apache PDFBox's font mapping (the standard 14 fonts and their substitutes).
 */
package com.adobe.acrobat.pdf;

import org.apache.pdfbox.pdmodel.font.FontMappers;

public class PDFFont {
    public static void initPDFFont() {
        FontMappers.instance();
    }
}
