/*
 * Stand-in for JDIC's org.jdesktop.jdic.tray.TrayIcon (the library can't be had): an icon with a
 * caption and a popup menu. Where the desktop has a system tray it is shown there through
 * java.awt.TrayIcon; otherwise the icon is only held and displayMessage writes the caption and
 * the text to the log.
 */
package org.jdesktop.jdic.tray;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

public class TrayIcon {
    private static final Logger LOG = Logger.getLogger(TrayIcon.class);

    private Icon icon;
    private final String caption;
    private final JPopupMenu popup;
    private final List<ActionListener> listeners = new ArrayList<>();
    java.awt.TrayIcon awtIcon;

    public TrayIcon(Icon icon, String caption, JPopupMenu popup) {
        this.icon = icon;
        this.caption = caption;
        this.popup = popup;
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        if (awtIcon != null) {
            awtIcon.setImage(image());
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public void displayMessage(String caption, String text, int type) {
        if (awtIcon != null) {
            awtIcon.displayMessage(caption, text, java.awt.TrayIcon.MessageType.values()[Math.max(0, Math.min(type, 3))]);
        }
        LOG.info(caption + ": " + text);
    }

    java.awt.Image image() {
        int w = icon == null || icon.getIconWidth() <= 0 ? 16 : icon.getIconWidth();
        int h = icon == null || icon.getIconHeight() <= 0 ? 16 : icon.getIconHeight();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if (icon != null && icon.getIconWidth() > 0) {
            icon.paintIcon(null, img.getGraphics(), 0, 0);
        }
        return img;
    }

    /** Shows this icon in the desktop's tray through java.awt; the popup opens on a right click. */
    java.awt.TrayIcon toAwt() {
        awtIcon = new java.awt.TrayIcon(image(), caption);
        awtIcon.setImageAutoSize(true);
        awtIcon.addActionListener(e -> fire());
        awtIcon.addMouseListener(new MouseAdapter() {
            // The popup trigger comes with the press on X11, with the release on other desktops.
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        return awtIcon;
    }

    void showPopup(MouseEvent e) {
        if (e.isPopupTrigger() && popup != null) {
            popup.setLocation(e.getX(), e.getY());
            popup.setInvoker(popup);
            popup.setVisible(true);
        }
    }

    void fire() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, caption);
        for (ActionListener l : new ArrayList<>(listeners)) {
            l.actionPerformed(event);
        }
    }
}
