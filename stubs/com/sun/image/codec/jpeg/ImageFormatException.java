/*
 * Stand-in for the old JDK-internal com.sun.image.codec.jpeg.ImageFormatException (gone from
 * current JDKs): an image that can't be written as JPEG.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {
    public ImageFormatException(String message) {
        super(message);
    }
}
