/*
 * Stand-in for JDIC's org.jdesktop.jdic.tray.SystemTray (the library can't be had): over
 * java.awt.SystemTray where the desktop has one; elsewhere the icons are only held.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;

import org.apache.log4j.Logger;

public class SystemTray {
    private static final SystemTray TRAY = new SystemTray();

    public static SystemTray getDefaultSystemTray() {
        return TRAY;
    }

    public void addTrayIcon(TrayIcon icon) {
        if (java.awt.SystemTray.isSupported()) {
            try {
                java.awt.SystemTray.getSystemTray().add(icon.toAwt());
            } catch (AWTException e) {
                Logger.getLogger(SystemTray.class).warn("no tray icon: " + e.getMessage());
            }
        }
    }

    public void removeTrayIcon(TrayIcon icon) {
        if (icon != null && icon.awtIcon != null) {
            java.awt.SystemTray.getSystemTray().remove(icon.awtIcon);
            icon.awtIcon = null;
        }
    }
}
