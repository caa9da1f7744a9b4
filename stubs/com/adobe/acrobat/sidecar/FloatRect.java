/*
 * Stand-in for com.adobe.acrobat.sidecar.FloatRect of the Adobe Acrobat viewer library (it can't
 * be had): a rectangle in float coordinates.
 */
package com.adobe.acrobat.sidecar;

import java.awt.geom.Rectangle2D;

public class FloatRect extends Rectangle2D.Float {
    public FloatRect(float x, float y, float w, float h) {
        super(x, y, w, h);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /** The smallest rectangle holding this one once transformed. */
    public FloatRect transformRect(AffineTransform t) {
        Rectangle2D r = t.createTransformedShape(this).getBounds2D();
        return new FloatRect((float)r.getX(), (float)r.getY(), (float)r.getWidth(), (float)r.getHeight());
    }
}
