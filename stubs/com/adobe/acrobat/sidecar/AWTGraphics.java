/*
 * Stand-in for com.adobe.acrobat.sidecar.AWTGraphics of the Adobe Acrobat viewer library (it
 * can't be had): the AWT graphics a page is drawn onto.
 */
package com.adobe.acrobat.sidecar;

import java.awt.Graphics;

public class AWTGraphics {
    private final Graphics graphics;

    public AWTGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public Graphics getGraphics() {
        return graphics;
    }
}
