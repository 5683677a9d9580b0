/*
 * Draws a custom split-pane divider button and decides whether the divider position calls for a
 * state change. A ButtonState set through setButtonState supplies the orientation, a flag and, by
 * its type, the arrow direction, while the static ButtonState.COLORS table gives every paint
 * color. paint runs background, border, grip lines and arrowhead in that order. isNeedChangeState
 * compares the divider location and a kept-hidden position against the pane's insets and size,
 * caching the divider size between calls.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JSplitPane;

final class SplitButton extends JButton {

    /**
     * Must be set through setButtonState before painting or any state check, since both
     * dereference it.
     */
    ButtonState buttonState = null;

    private int orientation = JSplitPane.HORIZONTAL_SPLIT;

    /**
     * Holds -1 until the first isNeedChangeState call, then the divider size seen at the end of
     * the previous call; comparisons using this field can lag the live size by one call.
     */
    private int dividerSize = -1;

    public void setButtonState(ButtonState buttonState) {
        this.buttonState = buttonState;
        // The cached orientation feeds isNeedChangeState, while the drawing methods ask
        // buttonState each time.
        this.orientation = buttonState.getOrientation();
    }

    /**
     * Overrides paint completely without calling the superclass, so no standard button face, text
     * or border appears; each step paints over the one before.
     */
    public void paint(Graphics g) {
        drawbg(g);
        drawborder(g);
        drawLines(g);
        drawArrowhead(g);
    }

    public boolean isFocusTraversable() {
        return false;
    }

    final boolean isNeedChangeState(JSplitPane splitpane,
        boolean expandableBottom, int location, int keepHiddenJS) {

        int left = 0, top = 0, right = 0, bottom = 0;
        final Insets insets = splitpane.getInsets(new Insets(top, left,
                    bottom, right));

        boolean result = false;

        if (dividerSize == -1) {
            dividerSize = splitpane.getDividerSize();
        }

        if (expandableBottom) {
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                // With height 400, divider 8, bottom inset 0 and the flag set, location 392
                // reaches the bottom edge and gives false, while location 0 gives true; with the
                // flag clear, location 395 sums to 403 >= 400 and gives true while the height is
                // non-zero.
                if (((location + splitpane.getDividerSize() + insets.bottom) == splitpane.getHeight())

                        && buttonState.getFlag()) {
                    result = false;
                } else if ((location == 0) && buttonState.getFlag()) {
                    result = true;
                } else {
                    if (((keepHiddenJS + dividerSize + insets.bottom) >= splitpane.getHeight())

                            && buttonState.getFlag() ||
                            (((location + splitpane.getDividerSize()) +
                            insets.bottom) >= splitpane.getHeight()) &&
                            (splitpane.getHeight() != 0) && !buttonState.getFlag()) {
                        result = true;
                    }
                }
            } else {
                // True when location sits at the left inset with the flag set, or keepHiddenJS
                // sits there with the flag clear; the top-inset case below mirrors this.
                if ((location == insets.left) && buttonState.getFlag() ||
                        (keepHiddenJS == insets.left) && !buttonState.getFlag()) {
                    result = true;
                }
            }
        } else {
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                if ((location == insets.top) && buttonState.getFlag() ||
                        (keepHiddenJS == insets.top) && !buttonState.getFlag()) {
                    result = true;
                }
            } else {
                // With width 500, cached divider 6, right inset 2 and the flag set, location 492
                // sums to 500 and gives false; with the flag clear, keepHiddenJS 495 sums to 503
                // and gives false before the last test is reached.
                if (((location + dividerSize + insets.right) == splitpane.getWidth())

                        && buttonState.getFlag()) {
                    result = false;
                } else if ((((keepHiddenJS + dividerSize) +
                        insets.right) >= splitpane.getWidth()) &&
                        !buttonState.getFlag()) {
                    result = false;
                } else if (((keepHiddenJS + dividerSize + insets.right) >= splitpane.getWidth())

                        && buttonState.getFlag() ||
                        ((location + splitpane.getDividerSize() + insets.right) >= splitpane.getWidth()) &&
                        !buttonState.getFlag()) {
                    result = true;
                }
            }
        }

        // The refresh comes after the checks, so a divider size change reaches the cached
        // comparisons only on the next call.
        if (dividerSize != splitpane.getDividerSize()) {
            dividerSize = splitpane.getDividerSize();
        }

        return result;
    }


    private void drawbg(Graphics g) {

        // COLORS[0] fills the normal state, [1] rollover and [2] pressed; pressed is tested first
        // so it wins when both hold. The fill leaves a one-pixel rim for drawborder.
        Color brighterColor = ButtonState.COLORS[0];

        if (this.getModel().isPressed()) {
            brighterColor = ButtonState.COLORS[2];
        } else if (this.getModel().isRollover()) {
            brighterColor = ButtonState.COLORS[1];
        }

        g.setColor(brighterColor);
        g.fillRect(1, 1, this.getWidth() - 2, this.getHeight() - 2);
    }

    private void drawborder(Graphics g) {

        Color highColor = null;
        Color lowColor = null;

        if (this.getModel().isPressed()) {
            highColor = ButtonState.COLORS[5];
        } else {
            highColor = ButtonState.COLORS[4];
        }

        lowColor = ButtonState.COLORS[3];

        // Top and left edges take the high color, bottom and right the low one; the orientations
        // differ only in which corner pixels each edge covers.
        if (buttonState.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            g.setColor(highColor);
            g.drawLine(0, 0, this.getWidth() - 1, 0);
            g.drawLine(0, 1, 0, this.getHeight() - 2);
            g.setColor(lowColor);
            g.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
                this.getHeight() - 1);
            g.drawLine(this.getWidth() - 1, 1, this.getWidth() - 1,
                this.getHeight() - 2);
        } else {
            g.setColor(highColor);
            g.drawLine(0, 0, this.getWidth() - 2, 0);
            g.drawLine(0, 1, 0, this.getHeight() - 1);
            g.setColor(lowColor);
            g.drawLine(1, this.getHeight() - 1, this.getWidth() - 1,
                this.getHeight() - 1);
            g.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1,
                this.getHeight() - 2);
        }
    }

    private void drawLines(Graphics g) {

        Color highColor = null;
        Color lowColor = null;

        if (this.getModel().isPressed()) {
            highColor = ButtonState.COLORS[5];
        } else {
            highColor = ButtonState.COLORS[4];
        }

        lowColor = ButtonState.COLORS[3];

        // Two groups of three grip lines at offsets 7, 10, 13 and 33, 36, 39, each low line
        // followed one pixel later by a high line; a vertical split draws them as columns,
        // otherwise as rows.
        if (buttonState.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            g.setColor(lowColor);
            g.drawLine(7, 1, 7, this.getHeight() - 2);
            g.drawLine(10, 1, 10, this.getHeight() - 2);
            g.drawLine(13, 1, 13, this.getHeight() - 2);
            g.drawLine(33, 1, 33, this.getHeight() - 2);
            g.drawLine(36, 1, 36, this.getHeight() - 2);
            g.drawLine(39, 1, 39, this.getHeight() - 2);

            g.setColor(highColor);
            g.drawLine(8, 1, 8, this.getHeight() - 2);
            g.drawLine(11, 1, 11, this.getHeight() - 2);
            g.drawLine(14, 1, 14, this.getHeight() - 2);
            g.drawLine(34, 1, 34, this.getHeight() - 2);
            g.drawLine(37, 1, 37, this.getHeight() - 2);
            g.drawLine(40, 1, 40, this.getHeight() - 2);

        } else {
            g.setColor(lowColor);
            g.drawLine(1, 7, this.getWidth() - 2, 7);
            g.drawLine(1, 10, this.getWidth() - 2, 10);
            g.drawLine(1, 13, this.getWidth() - 2, 13);
            g.drawLine(1, 33, this.getWidth() - 2, 33);
            g.drawLine(1, 36, this.getWidth() - 2, 36);
            g.drawLine(1, 39, this.getWidth() - 2, 39);

            g.setColor(highColor);
            g.drawLine(1, 8, this.getWidth() - 2, 8);
            g.drawLine(1, 11, this.getWidth() - 2, 11);
            g.drawLine(1, 14, this.getWidth() - 2, 14);
            g.drawLine(1, 34, this.getWidth() - 2, 34);
            g.drawLine(1, 37, this.getWidth() - 2, 37);
            g.drawLine(1, 40, this.getWidth() - 2, 40);
        }
    }

    private void drawArrowhead(Graphics g) {

        Color highColor = ButtonState.COLORS[6];
        Color lowColor = ButtonState.COLORS[7];

        // The state's type picks the arrow's direction, and any state not matched gets the last
        // form. The arrow spans offsets 20 to 27 between the grip groups and is centered across
        // the button: for height 10, y = (10 - 4) / 2 = 3, covering rows 3 to 6.
        if (buttonState instanceof TopButtonState) {
            int y = (this.getHeight() - 4) / 2;
            g.setColor(highColor);
            g.drawLine(20, y + 3, 23, y);
            g.drawLine(24, y, 27, y + 3);
            g.setColor(lowColor);
            g.drawLine(23, y + 1, 24, y + 1);
            g.drawLine(22, y + 2, 25, y + 2);
            g.drawLine(21, y + 3, 26, y + 3);
        } else if (buttonState instanceof DownButtonState) {
            int y = (this.getHeight() - 4) / 2;
            g.setColor(highColor);
            g.drawLine(20, y, 23, y + 3);
            g.drawLine(24, y + 3, 27, y);
            g.setColor(lowColor);
            g.drawLine(23, y + 2, 24, y + 2);
            g.drawLine(22, y + 1, 25, y + 1);
            g.drawLine(21, y, 26, y);
        } else if (buttonState instanceof LeftButtonState) {
            int x = (this.getWidth() - 4) / 2;
            g.setColor(highColor);
            g.drawLine(x, 23, x + 3, 20);
            g.drawLine(x, 24, x + 3, 27);
            g.setColor(lowColor);
            g.drawLine(x + 1, 23, x + 1, 24);
            g.drawLine(x + 2, 22, x + 2, 25);
            g.drawLine(x + 3, 21, x + 3, 26);
        } else {
            int x = (this.getWidth() - 4) / 2;
            g.setColor(highColor);
            g.drawLine(x, 20, x + 3, 23);
            g.drawLine(x, 27, x + 3, 24);
            g.setColor(lowColor);
            g.drawLine(x, 21, x, 26);
            g.drawLine(x + 1, 22, x + 1, 25);
            g.drawLine(x + 2, 23, x + 2, 24);
        }
    }
}
