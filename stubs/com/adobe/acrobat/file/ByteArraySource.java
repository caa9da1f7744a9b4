/*
 * Stand-in for com.adobe.acrobat.file.ByteArraySource of the Adobe Acrobat viewer library (it
 * can't be had): where a PDF's bytes come from, here a file.
 */
package com.adobe.acrobat.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ByteArraySource {
    private final File file;

    ByteArraySource(File file) {
        this.file = file;
    }

    byte[] readBytes() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
