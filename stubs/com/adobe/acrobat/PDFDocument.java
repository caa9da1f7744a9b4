/*
 * Stand-in for com.adobe.acrobat.PDFDocument of the Adobe Acrobat viewer library (it can't be
 * had): opens a PDF file with Apache PDFBox only to count its pages, and closes it again.
 */
package com.adobe.acrobat;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFDocument {
    private final int numPages;

    public PDFDocument(File file) throws IOException {
        try (PDDocument document = PDDocument.load(file)) {
            numPages = document.getNumberOfPages();
        }
    }

    public int getNumPages() {
        return numPages;
    }
}
