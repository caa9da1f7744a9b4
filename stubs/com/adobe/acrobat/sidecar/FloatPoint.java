/*
 * Stand-in for com.adobe.acrobat.sidecar.FloatPoint of the Adobe Acrobat viewer library (it can't
 * be had): a point (or a size) with float x and y.
 */
package com.adobe.acrobat.sidecar;

import java.awt.geom.Point2D;

public class FloatPoint extends Point2D.Float {
    public FloatPoint(float x, float y) {
        super(x, y);
    }
}
