/*
 * Stand-in for com.adobe.util.ImageUtil of the Adobe Acrobat viewer library (it can't be had):
 * keeps the root components registered with it. Apache PDFBox, which draws the pages here, needs
 * no component to make its images, so nothing else is done with them.
 */
package com.adobe.util;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

public class ImageUtil {
    private static final Set<Component> roots = new HashSet<>();

    public static synchronized void registerRootComponent(Component root) {
        roots.add(root);
    }

    public static synchronized void unregisterRootComponent(Component root) {
        roots.remove(root);
    }
}
