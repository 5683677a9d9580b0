package com.beldatra.iview.templates.basictable.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * The Icon for the filter column header
 */
class FilterIcon implements Icon {

    /**
     * 15 - 3 = 12 wide and 10 + 1 = 11 tall. The funnel polygon spans x 0..8 and y 0..6, so it
     * fits inside.
     */
    private static final int ICON_WIDTH = FilterConstants.FILTER_ICON_WIDTH - 3;
    private static final int ICON_HEIGHT = FilterConstants.FILTER_ICON_HEIGHT + 1;

    // Funnel shape
    private final Polygon polygon = new Polygon(new int[] {0, 8, 5, 5, 3, 3}, new int[] {0, 0, 3, 6, 6, 3}, 6);

    
    private Color borderColor = Color.black;
    private Color fillColor = Color.blue;
    /**
     * When true, only the outline is drawn.
     */
    private boolean empty = true;

    FilterIcon() {}

    FilterIcon(boolean empty) {
        this.empty = empty;
    }

    /**
     * empty stays true here, so only the border color shows.
     */
    FilterIcon(Color border, Color fill) {
        this.borderColor = border;
        this.fillColor = fill;
    }

    /**
     * @return Returns the borderColor.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * @param borderColor The borderColor to set.
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * @return Returns the fillColor.
     */
    public Color getFillColor() {
        return fillColor;
    }

    /**
     * @param fillColor The fillColor to set.
     */
    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * @return Returns the empty.
     */
    public boolean isEmpty() {
        return empty;
    }

    /**
     * @param empty The empty to set.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight() {
        return ICON_HEIGHT;
    }

    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth() {
        return ICON_WIDTH;
    }

    /**
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Polygon coordinates are relative to (x, y). The translate is undone at the end so the
        // caller's origin is unchanged.
        g.translate(x, y);
        // The fill goes first so the outline is drawn on top of it.
        if(!empty) {
            g.setColor(fillColor);
            g.fillPolygon(polygon);
        }
        g.setColor(borderColor);
        g.drawPolygon(polygon);
        g.translate(-x, -y);
    }
}
