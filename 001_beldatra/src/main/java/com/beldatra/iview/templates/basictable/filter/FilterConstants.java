/*
 * Shared look constants for the filter UI: a one-pixel left-edge border, two shared funnel icons,
 * and fixed pixel sizes that the filter widgets reuse.
 */
package com.beldatra.iview.templates.basictable.filter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.Border;

public final class FilterConstants {
    /**
     * Draws one vertical line at the left edge in a darker shade of the component's background,
     * and the left inset of 1 reserves room for that line.
     */
    private static class FilterIconBorder implements Border {
        public Insets getBorderInsets(Component c) {
            return new Insets(0, 1, 0, 0);
        }

        public boolean isBorderOpaque() {
            return false;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            g.translate(x, y);
            g.setColor(c.getBackground().darker());
            g.drawLine(0, 0, 0, h - 1);
            g.translate(-x, -y);
        }
    }

    public static final Border FILTER_ICON_BORDER = new FilterIconBorder();
    /**
     * The no-argument icon stays empty and draws only the funnel outline, while the false argument
     * below makes a filled funnel.
     */
    public static final Icon EMPTY_FILTER_ICON = new FilterIcon();
    public static final Icon NON_EMPTY_FILTER_ICON = new FilterIcon(false);
    
    /**
     * MultiValueCombo also uses this value to size its arrow button and the popup insets.
     */
    public final static int FILTER_ICON_WIDTH = 15;
    public final static int FILTER_ICON_HEIGHT = 10;
    public final static String HIDE_OPERATOR_POPUPONROOT = "hideOperatorPopUpOnRoot";
    public final static int MINIMUM_FILTER_LIST_WIDTH = 75;
    public final static int MINIMUM_MULTIVAL_LIST_WIDTH = 172;
}
