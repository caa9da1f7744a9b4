/*
 * Stand-in for the old JDK-internal com.sun.image.codec.jpeg.JPEGImageEncoder (gone from current
 * JDKs): writes an image to its stream as JPEG.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
    void encode(BufferedImage image) throws IOException, ImageFormatException;
}
