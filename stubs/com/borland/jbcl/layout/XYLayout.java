/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYLayout (the library can't be had):
 * places each component at the absolute position of its XYConstraints; a width or height of -1
 * means the component's preferred size. The layout's own width and height, when set, are the
 * container's preferred size.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, java.io.Serializable {
    private int width;
    private int height;
    private final Map<Component, XYConstraints> constraints = new HashMap<>();

    public XYLayout() {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        constraints.put(comp, constraint instanceof XYConstraints ? (XYConstraints) constraint : new XYConstraints());
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, null);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private Rectangle bounds(Component comp) {
        XYConstraints c = constraints.getOrDefault(comp, new XYConstraints());
        Dimension pref = comp.getPreferredSize();
        return new Rectangle(c.x, c.y, c.width < 0 ? pref.width : c.width, c.height < 0 ? pref.height : c.height);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                Rectangle r = bounds(comp);
                w = Math.max(w, r.x + r.width);
                h = Math.max(h, r.y + r.height);
            }
        }
        if (width > 0) {
            w = width;
        }
        if (height > 0) {
            h = height;
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            Rectangle r = bounds(comp);
            comp.setBounds(r.x + in.left, r.y + in.top, r.width, r.height);
        }
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
