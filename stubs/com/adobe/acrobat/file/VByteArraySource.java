/*
 * Stand-in for com.adobe.acrobat.file.VByteArraySource of the Adobe Acrobat viewer library (it
 * can't be had): reads the whole byte source when its bytes are asked for. A file that can't be
 * read gives an UncheckedIOException.
 */
package com.adobe.acrobat.file;

import java.io.IOException;
import java.io.UncheckedIOException;

public class VByteArraySource {
    private final ByteArraySource source;

    public VByteArraySource(ByteArraySource source) {
        this.source = source;
    }

    public byte[] getVByteArray() {
        try {
            return source.readBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
