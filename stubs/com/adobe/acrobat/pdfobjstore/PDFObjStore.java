/*
 * Stand-in for com.adobe.acrobat.pdfobjstore.PDFObjStore of the Adobe Acrobat viewer library (it
 * can't be had): one PDF parsed by Apache PDFBox from its bytes. The document is closed once the
 * store is no longer used (or earlier, by Requester.releaseRequestees).
 */
package com.adobe.acrobat.pdfobjstore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.ref.Cleaner;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFObjStore {
    private static final Cleaner CLEANER = Cleaner.create();

    private final PDDocument document;

    public PDFObjStore(byte[] bytes) {
        try {
            document = PDDocument.load(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PDDocument open = document;
        CLEANER.register(this, () -> {
            try {
                open.close();
            } catch (IOException e) {
            }
        });
    }

    public PDDocument getDocument() {
        return document;
    }
}
