/*
 * Stand-in for com.adobe.acrobat.util.FontCache of the Adobe Acrobat viewer library (it can't be
 * had): building the cache has Apache PDFBox list this machine's fonts now (its first font look-up
 * does that) rather than while the first page is drawn. The flag is not used: the one caller
 * passes true. The reporter frame is kept; PDFBox reports font problems to its log.
 */
package com.adobe.acrobat.util;

import java.awt.Frame;

import org.apache.pdfbox.pdmodel.font.FontMappers;

public class FontCache {
    private static final FontCache theFontCache = new FontCache();

    private Frame reporterFrame;

    public static FontCache getTheFontCache() {
        return theFontCache;
    }

    public void buildCache(boolean flag) {
        FontMappers.instance().getFontBoxFont("Helvetica", null);
    }

    public void setReporterFrame(Frame frame) {
        reporterFrame = frame;
    }
}
