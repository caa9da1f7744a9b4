/*
 * Stand-in for com.tonicsystems.license.LicenseManager, the licence holder of the PowerPoint
 * renderer (the library can't be had): it keeps the key it is given and checks nothing.
 */
package com.tonicsystems.license;

public class LicenseManager {
    private static String license;

    public static void setLicense(String key) {
        license = key;
    }
}
