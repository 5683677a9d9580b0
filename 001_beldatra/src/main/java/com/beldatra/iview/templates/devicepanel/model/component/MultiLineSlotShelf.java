/*
 * Variant of the high shelf for children set in several rows, where separators and slot labels
 * follow getSlotPosition. With "right" they go beside each child; otherwise separators go above
 * the child and labels go above or below it. Only drawSplit, drawOneSlotLabel and
 * isRequiredToDrawSplit are overridden, so layout and frame drawing come from HighShelfEx.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * MultiLineSlotShelf, when the snap point is more than one row.
 */
public class MultiLineSlotShelf extends HighShelfEx {
    /**
     * Extra drop for labels placed under a child.
     */
    private static final int SLOT_POSITION = 15;

    private static final int HORIZONTAL_GAP = 3;

    private static final int HORIZONTAL_SPLIT_HEIGHT = 13;

    private static final int VERTICAL_SPLIT_WIDTH = 17;

    /**
     * Added to the 25-pixel bottom band or the 20-pixel right margin when testing whether a child
     * sits near the shelf edge.
     */
    private static final int BUFFER_GAP = 10;

    public MultiLineSlotShelf(ComponentData data, Rectangle realRect) {
        super(data, realRect);
    }

    @Override
    protected void drawSplit(Graphics2D g2d, DevicePanelComponent uo) {
        // Position names are compared ignoring case, and any value other than "right" gives a
        // horizontal strip.
        if (getSlotPosition().equalsIgnoreCase("right")) {
            drawVerticalSplit(g2d, uo);
        } else {
            drawHorizontalSplit(g2d, uo);
        }
    }

    private void drawHorizontalSplit(Graphics2D g2d, DevicePanelComponent uo) {
        Color oldColor = g2d.getColor();
        int x = uo.getStartX();
        // The 13-pixel strip ends one pixel above the child's top edge.
        int y = uo.getStartY() - HORIZONTAL_SPLIT_HEIGHT - 1;
        int height = HORIZONTAL_SPLIT_HEIGHT;
        int width = uo.getWidth();
        g2d.setPaint(getBackground());
        g2d.fillRect(x, y, width, height);
        g2d.setPaint(Color.white);
        g2d.drawLine(x, y, x + width, y);
        g2d.setPaint(Color.black);
        g2d.drawLine(x, y + height, x + width, y + height);
        g2d.setColor(oldColor);
    }

    private void drawVerticalSplit(Graphics2D g2d, DevicePanelComponent uo) {
        Color oldColor = g2d.getColor();
        int width = VERTICAL_SPLIT_WIDTH;
        int height = uo.getHeight();
        // The 17-pixel strip starts 2 pixels right of the child and spans its full height.
        int x = uo.getStartX() + uo.bound.width + 2;
        int y = uo.getStartY();

        // draw background
        g2d.setPaint(getBackground());
        g2d.fillRect(x, y, width, height);
        g2d.setPaint(Color.white);
        // left border
        g2d.drawLine(x, y, x, y + height);
        g2d.setPaint(Color.black);
        // right border
        g2d.drawLine(x + width, y, x + width, y + height);

        g2d.setColor(oldColor);
    }

    @Override
    protected void drawOneSlotLabel(Graphics2D g2d, DevicePanelComponent uo,
            int slotIndex, String label) {
        FontMetrics sm = g2d.getFontMetrics();
        int strWidth = sm.stringWidth(label);

        int width = uo.getWidth();
        int height = uo.getHeight();

        if (getSlotPosition().equalsIgnoreCase("right")) {

            // For "right", the label sits beside the child, and slotIndex is added to y as a pixel
            // offset, plus half the ascent.
            g2d.drawString(label, uo.getStartX() + width + slotDrawPositionSpace
                    + HORIZONTAL_GAP, uo.getStartY() + slotIndex
                    + sm.getAscent() / 2);
        } else {
            // Otherwise the label is centred on the child's middle, or for "bottom" on the point
            // slotIndex pixels from the child's left edge.
            int startX = uo.getWidth() / 2;
            if (getSlotPosition().equalsIgnoreCase("bottom"))
                startX = slotIndex;

            // A child ending above the bottom band (25 pixels plus BUFFER_GAP) gets its label
            // above it, and one nearer the shelf bottom gets it below, SLOT_POSITION further down.
            if (uo.bound.y + uo.bound.height < bound.y + bound.height - 25
                    - BUFFER_GAP) {
                g2d.drawString(label, uo.getStartX() + startX - strWidth / 2,
                        uo.getStartY() - slotDrawPositionSpace - HORIZONTAL_GAP);
            } else {
                g2d.drawString(label, uo.getStartX() + startX - strWidth / 2,
                        uo.getStartY() + height + slotDrawPositionSpace
                                + SLOT_POSITION);
            }
        }
    }

    @Override
    protected boolean isRequiredToDrawSplit(DevicePanelComponent unode,
            int startX, int startY, int width, int height) {
        // This is the HighShelfEx edge test with a 10-pixel buffer added. For "right" it checks
        // the child's right edge instead, so startX 0 and width 400 give a limit of 370.
        if (getSlotPosition().equalsIgnoreCase("right")) {
            return unode.bound.x + unode.bound.width < startX + width - 20
                    - BUFFER_GAP;
        } else {
            return unode.bound.y + unode.bound.height < startY + height - 25
                    - BUFFER_GAP;
        }
    }
}
