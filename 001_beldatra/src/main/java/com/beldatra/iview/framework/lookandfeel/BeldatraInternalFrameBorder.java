/*
 * Draws a 4-pixel frame border around Metal internal frames, using a fixed blue-grey while the
 * frame is selected and the Metal dark shadow colour otherwise. It paints three one-pixel rings,
 * and both getBorderInsets methods report the same 4-pixel margin on every side.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BeldatraInternalFrameBorder extends AbstractBorder
    implements UIResource {
    /**
     * A single static Insets object is returned by the one-argument getBorderInsets to every
     * caller.
     */
    private static final Insets insets = new Insets(4, 4, 4, 4);
    private static final Color ACTIVE_BORDER_COLOR = new Color(102,102,153);

    /**
     *
     * paintBorder
     *
     * @param c Component
     * @param g Graphics
     * @param x int
     * @param y int
     * @param w int
     * @param h int
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w,
                            int h) {
        Color color = null;

        // Only a JInternalFrame that reports isSelected gets the active colour, and any other
        // component gets the dark shadow.
        if ( (c instanceof JInternalFrame) &&
            ( ( (JInternalFrame) c).isSelected())) {
            color = ACTIVE_BORDER_COLOR;
        } else {
            color = MetalLookAndFeel.getControlDarkShadow();
        }

        g.setColor(color);

        // The four lines trace the outermost pixel ring, with the last row and column at x + w - 1
        // and y + h - 1.
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
        g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);

        // With i at 1 and 2, the two rectangles are inset by one more pixel each. Example: for w =
        // 100 the rings cover columns 0–99, 1–98 and 2–97, and the fourth inset pixel is left
        // unpainted.
        for (int i = 1; i < 3; i++) {
            g.drawRect(x + i, y + i, w - i * 2 - 1, h - i * 2 - 1);
        }
    }

    /**
     *
     * getBorderInsets
     *
     * @param c Component
     * @return Insets
     */
    public Insets getBorderInsets(Component c) {
        return insets;
    }

    /**
     *
     * getBorderInsets
     *
     * @param c Component
     * @param newInsets Insets
     * @return Insets
     */
    public Insets getBorderInsets(Component c, Insets newInsets) {
        // Copies the values into the caller's Insets instead of handing out the shared static one.
        newInsets.top = insets.top;
        newInsets.left = insets.left;
        newInsets.bottom = insets.bottom;
        newInsets.right = insets.right;
        return newInsets;
    }
}
