/*
 * Stand-in for the old JDK-internal com.sun.image.codec.jpeg.JPEGCodec (gone from current JDKs):
 * hands the writing on to javax.imageio. JPEG has no alpha, so the image is first drawn onto an
 * RGB image.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return image -> {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.getGraphics().drawImage(image, 0, 0, null);
            if (!ImageIO.write(rgb, "jpeg", out)) {
                throw new ImageFormatException("no JPEG writer");
            }
        };
    }
}
