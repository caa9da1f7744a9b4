/*
 * Stand-in for com.adobe.acrobat.pdf.VPageProps of the Adobe Acrobat viewer library (it can't be
 * had): a page's crop box and its default transform, read from Apache PDFBox when a requester
 * asks. The default transform takes the page's user space (y up) to the space it is viewed in:
 * y down, in points, the crop box's top left corner at 0,0, turned by the page's rotation. It is
 * the same transform PDFBox's renderer sets up before drawing a page (see ContentArray).
 */
package com.adobe.acrobat.pdf;

import com.adobe.acrobat.pdfobjstore.VPDFReference;
import com.adobe.acrobat.sidecar.AffineTransform;
import com.adobe.acrobat.sidecar.FloatRect;
import com.adobe.pe.notify.Requester;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class VPageProps {
    private final VPDFReference page;

    private VPageProps(VPDFReference page) {
        this.page = page;
    }

    public static VPageProps getDefaultTransform(VPDFReference page) {
        return new VPageProps(page);
    }

    public static VPageProps getCropBox(VPDFReference page) {
        return new VPageProps(page);
    }

    public AffineTransform affineTransformValue(Requester requester) {
        PDPage p = page.pdfReferenceValue(requester).getPage();
        PDRectangle box = p.getCropBox();
        float w = box.getWidth();
        float h = box.getHeight();
        int rotation = p.getRotation();
        AffineTransform t = new AffineTransform(1, 0, 0, 1, 0, 0);
        if (rotation == 90) {
            t.translate(h, 0);
        } else if (rotation == 180) {
            t.translate(w, h);
        } else if (rotation == 270) {
            t.translate(0, w);
        }
        t.rotate(Math.toRadians(rotation));
        t.translate(0, h);
        t.scale(1, -1);
        t.translate(-box.getLowerLeftX(), -box.getLowerLeftY());
        return t;
    }

    public FloatRect floatRectValue(Requester requester) {
        PDRectangle box = page.pdfReferenceValue(requester).getPage().getCropBox();
        return new FloatRect(box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight());
    }
}
