/*
 * Stand-in for com.adobe.acrobat.sidecar.AffineTransform of the Adobe Acrobat viewer library (it
 * can't be had): a java.awt.geom.AffineTransform with the matrix given as a, b, c, d, tx, ty
 * (x' = a*x + c*y + tx, y' = b*x + d*y + ty).
 */
package com.adobe.acrobat.sidecar;

public class AffineTransform extends java.awt.geom.AffineTransform {
    public AffineTransform(double a, double b, double c, double d, double tx, double ty) {
        super(a, b, c, d, tx, ty);
    }

    /** This transform followed by next. */
    public AffineTransform appendTransform(AffineTransform next) {
        AffineTransform t = new AffineTransform(1, 0, 0, 1, 0, 0);
        t.setTransform(next);
        t.concatenate(this);
        return t;
    }
}
