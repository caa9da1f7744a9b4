/*
 * Stand-in for com.tonicsystems.pp.render.ImageRenderer, the PowerPoint slide renderer (it can't
 * be had): Apache POI (HSLF) reads the .ppt presentation and draws a slide, scaled to fill the
 * image set with setImage, on a white ground. Slides are counted from 0.
 */
package com.tonicsystems.pp.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;

public class ImageRenderer {
    private HSLFSlideShow presentation;
    private BufferedImage image;

    public void setPresentation(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            presentation = new HSLFSlideShow(in);
        }
    }

    public int getSlideCount() {
        return presentation.getSlides().size();
    }

    /** Slide width over height. */
    public double getAspectRatio() {
        Dimension size = presentation.getPageSize();
        return size.getWidth() / size.getHeight();
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }

    public void render(int slide) {
        Dimension size = presentation.getPageSize();
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.scale(image.getWidth() / size.getWidth(), image.getHeight() / size.getHeight());
            presentation.getSlides().get(slide).draw(g);
        } finally {
            g.dispose();
        }
    }
}
