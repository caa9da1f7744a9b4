/*
 * Stand-in for com.adobe.acrobat.page.ContentArray of the Adobe Acrobat viewer library (it can't
 * be had): a page's content, drawn by Apache PDFBox's renderer onto the caller's graphics. A
 * painting takes the page's user space to the graphics by the transform it is given and shows
 * only the given rectangle of user space.
 */
package com.adobe.acrobat.page;

import com.adobe.acrobat.pdf.VPageProps;
import com.adobe.acrobat.pdfobjstore.PDFReference;
import com.adobe.acrobat.sidecar.AWTGraphics;
import com.adobe.acrobat.sidecar.AffineTransform;
import com.adobe.acrobat.sidecar.FloatRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.NoninvertibleTransformException;
import java.io.IOException;

import org.apache.pdfbox.rendering.PDFRenderer;

public class ContentArray {
    private final PDFReference page;

    ContentArray(PDFReference page) {
        this.page = page;
    }

    public Painting createPainting(AffineTransform transform, FloatRect clip) {
        return new Painting(transform, clip);
    }

    public class Painting {
        private final AffineTransform transform;
        private final FloatRect clip;

        Painting(AffineTransform transform, FloatRect clip) {
            this.transform = transform;
            this.clip = clip;
        }

        public void draw(AWTGraphics graphics) throws IOException, NoninvertibleTransformException {
            Graphics2D g2 = (Graphics2D)graphics.getGraphics().create();
            try {
                g2.clip(transform.createTransformedShape(clip));
                g2.transform(transform);
                // PDFBox sets up the page's default transform itself, so it is taken off here.
                g2.transform(VPageProps.getDefaultTransform(page).affineTransformValue(null).createInverse());
                // PDFBox clears the page to the background colour first: the paper is white.
                g2.setBackground(Color.WHITE);
                new PDFRenderer(page.getDocument()).renderPageToGraphics(page.getPageIndex(), g2);
            } finally {
                g2.dispose();
            }
        }
    }
}
