/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.VerticalFlowLayout (the library can't be
 * had): stacks the visible components top to bottom, with the gaps between them; when
 * horizontal fill is on (the default) each takes the container's inner width, else its
 * preferred width, placed by the alignment (0 left, 1 middle, 2 right).
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {
    private int alignment;
    private int hgap = 5;
    private int vgap = 5;
    private boolean horizontalFill = true;

    public VerticalFlowLayout() {
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    public void setHorizontalFill(boolean horizontalFill) {
        this.horizontalFill = horizontalFill;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = vgap;
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                Dimension d = comp.getPreferredSize();
                w = Math.max(w, d.width);
                h += d.height + vgap;
            }
        }
        return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int inner = parent.getWidth() - in.left - in.right - 2 * hgap;
        int y = in.top + vgap;
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                Dimension d = comp.getPreferredSize();
                int w = horizontalFill ? inner : Math.min(d.width, inner);
                int x = in.left + hgap + (alignment == 1 ? (inner - w) / 2 : alignment == 2 ? inner - w : 0);
                comp.setBounds(x, y, w, d.height);
                y += d.height + vgap;
            }
        }
    }
}
