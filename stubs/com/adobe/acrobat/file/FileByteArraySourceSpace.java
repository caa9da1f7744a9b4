/*
 * Stand-in for com.adobe.acrobat.file.FileByteArraySourceSpace of the Adobe Acrobat viewer library
 * (it can't be had): makes the byte source of a file named by its path.
 */
package com.adobe.acrobat.file;

import java.io.File;

public class FileByteArraySourceSpace {
    public static ByteArraySource createFileByteArraySource(String path) {
        return new ByteArraySource(new File(path));
    }
}
