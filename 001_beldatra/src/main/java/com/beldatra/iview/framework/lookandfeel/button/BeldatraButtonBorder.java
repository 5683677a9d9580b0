/*
 * Paints the skinned border of Swing buttons as nested one-pixel rings with rounded-looking
 * corners, plus an extra state ring for pressed, selected, rollover or focused buttons.
 * paintBorder picks the colour pair from the enabled state and the geometry from the size: a
 * button under 15 pixels in either direction takes the small variant. Enabled buttons then go
 * through paintStateBorder, which chooses a colour pair from the ButtonModel and hands it to
 * drawStateColor. Combo box arrow buttons bypass all of this and keep the Metal border. The
 * drawing helpers read the button's own width and height and draw from 0,0.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * swimap的按钮边框(一般按钮边框和mini按钮边框)视图代理类。
 * 
 */
public class BeldatraButtonBorder extends MetalBorders.ButtonBorder {
    /** 按钮内边框浅色. */
    private static final Color BORDER_LIGHT_COLOR = new Color(192, 192, 192);
    /** 按钮内边框深色. */
    private static final Color BORDER_DARK_COLOR = new Color(77, 77, 77);
    /** 按钮失效内边框深色. */
    private static final Color DISABLE_BORDER_DARK_COLOR = new Color(134, 134, 134);
    /** 悬停按钮边框浅色. */
    private static final Color HOVER_LIGHT_COLOR = new Color(255, 204, 153);
    /** 悬停按钮内边框深色. */
    private static final Color HOVER_DARK_COLOR = new Color(204, 153, 51);
    /** 焦点按钮内边框浅色. */
    private static final Color FOCUSED_LIGHT_COLOR = new Color(153, 204, 255);
    /** 焦点按钮内边框深色. */
    private static final Color FOCUSED_DARK_COLOR = new Color(51, 153, 204);
    /** 按下按钮内边框浅色. */
    private static final Color PRESSED_LIGHT_COLOR = new Color(166, 202, 240);
    /** 按下按钮内边框深色. */
    private static final Color PRESSED_DARK_COLOR = new Color(77, 77, 77);

    /** 按钮边框宽度. */
    private static final int LINE_WIDTH = 1;

    /** Mini按钮的宽度. */
    private static final int MINI_BUTTON_WIDTH = 15;

    /** Mini按钮的高度. */
    private static final int MINI_BUTTON_HIGHT = 15;

    /**
     *  (non-Javadoc).
     * @see javax.swing.plaf.metal.MetalBorders$ButtonBorder#paintBorder(java.awt.Component,
     *   java.awt.Graphics, int, int, int, int)
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // MetalComboBoxButton keeps the plain Metal border, and returning early also keeps it out
        // of the state ring.
        if (c instanceof MetalComboBoxButton) {
            super.paintBorder(c, g, x, y, w, h);
            return;
        }
        // Any other component is cast to AbstractButton, so a non-button component throws
        // ClassCastException here.
        AbstractButton b = (AbstractButton) c;
        // 按钮失效
        if (!b.getModel().isEnabled()) {
            // The mini test is an OR: a 14 x 40 button is still drawn as small, because only one
            // side has to fall under 15.
            if (w < MINI_BUTTON_WIDTH || h < MINI_BUTTON_HIGHT) {
                drawSmallBorderColor(g, b, BORDER_LIGHT_COLOR, DISABLE_BORDER_DARK_COLOR);
            } else {
                drawBorderColor(g, b, BORDER_LIGHT_COLOR, DISABLE_BORDER_DARK_COLOR);
            }
        } else {
            if (w < MINI_BUTTON_WIDTH || h < MINI_BUTTON_HIGHT) {
                drawSmallBorderColor(g, b, BORDER_LIGHT_COLOR, BORDER_DARK_COLOR);
            } else {
                drawBorderColor(g, b, BORDER_LIGHT_COLOR, BORDER_DARK_COLOR);
            }
            // The state ring is drawn after the base border, just inside it; disabled buttons
            // never reach this call.
            paintStateBorder(g, (JComponent) c);
        }
    }

    /**
     * 绘制小按钮的边框颜色。
     * @param g 绘制器
     * @param b 按钮
     * @param innerColor 边框内浅色
     * @param outerColor 边框外深色
     */
    private void drawSmallBorderColor(Graphics g, AbstractButton b, Color innerColor,
            Color outerColor) {
        // The size comes from the button itself, not from the x, y, w, h passed to paintBorder,
        // and drawing starts at 0,0.
        int x = 0;
        int y = 0;
        int w = b.getWidth();
        int h = b.getHeight();
        // The light rectangle covers the whole outer edge, then the dark lines cover every edge
        // pixel except the four corners. With w = 12 the dark top runs from x = 1 to x = 10, so
        // (0,0) and (11,0) stay light, along with the light pixels at (1,1) and the other inner
        // corners.
        g.setColor(innerColor);

        // Inner
        g.drawRect(x, y, w - LINE_WIDTH, h - LINE_WIDTH);
        // corner pixels
        // top left
        g.drawLine(x + LINE_WIDTH, y + LINE_WIDTH, x + LINE_WIDTH, y + LINE_WIDTH);
        // top right
        g.drawLine(x + w - LINE_WIDTH - LINE_WIDTH, y + LINE_WIDTH, x + w - LINE_WIDTH
                - LINE_WIDTH, y + LINE_WIDTH);
        // bottom left
        g.drawLine(x + LINE_WIDTH, y + h - LINE_WIDTH - LINE_WIDTH, x + LINE_WIDTH, y + h
                - LINE_WIDTH - LINE_WIDTH);
        // bottom right
        g.drawLine(x + w - LINE_WIDTH - LINE_WIDTH, y + h - LINE_WIDTH - LINE_WIDTH, x + w
                - LINE_WIDTH - LINE_WIDTH, y + h - LINE_WIDTH - LINE_WIDTH);

        // Outer
        g.setColor(outerColor);
        // top
        g.drawLine(x + LINE_WIDTH, y, x + w - LINE_WIDTH - LINE_WIDTH, y);
        // bottom
        g.drawLine(x + LINE_WIDTH, y + h - LINE_WIDTH, x + w - LINE_WIDTH - LINE_WIDTH, y + h
                - LINE_WIDTH);
        // left
        g.drawLine(x, y + LINE_WIDTH, x, y + h - LINE_WIDTH - LINE_WIDTH);
        // right
        g.drawLine(x + w - LINE_WIDTH, y + LINE_WIDTH, x + w - LINE_WIDTH, y + h - LINE_WIDTH
                - LINE_WIDTH);
    }

    /**
     * 绘制普通按钮的边框颜色。
     * @param g 绘制器 
     * @param b 按钮
     * @param innerColor 边框内浅色
     * @param outerColor 边框外深色
     */
    private void drawBorderColor(Graphics g, AbstractButton b, Color innerColor, Color outerColor) {
        // The light lines cover each edge minus its corner pixel, then the dark lines cover one
        // pixel less at each end, so light shows only next to the corners. With w = 20 the light
        // top spans x = 1..18 and the dark top x = 2..17; dark pixels go at (1,1) and (18,1), and
        // (0,0) is never painted.
        int x = 0;
        int y = 0;
        int w = b.getWidth();
        int h = b.getHeight();

        // Inner
        g.setColor(innerColor);

        // top
        g.drawLine(x + LINE_WIDTH, y, x + w - LINE_WIDTH - LINE_WIDTH, y);
        // bottom
        g.drawLine(x + LINE_WIDTH, y + h - LINE_WIDTH, x + w - LINE_WIDTH - LINE_WIDTH, y + h
                - LINE_WIDTH);
        // left
        g.drawLine(x, y + LINE_WIDTH, x, y + h - LINE_WIDTH - LINE_WIDTH);
        // right
        g.drawLine(x + w - LINE_WIDTH, y + LINE_WIDTH, x + w - LINE_WIDTH, y + h - LINE_WIDTH
                - LINE_WIDTH);

        // Outer
        g.setColor(outerColor);
        // top
        g.drawLine(x + LINE_WIDTH * 2, y, x + w - LINE_WIDTH * 2 - LINE_WIDTH, y);
        // bottom
        g.drawLine(x + LINE_WIDTH * 2, y + h - LINE_WIDTH, x + w - LINE_WIDTH * 2 - LINE_WIDTH, y
                + h - LINE_WIDTH);
        // left
        g.drawLine(x, y + LINE_WIDTH * 2, x, y + h - LINE_WIDTH * 2 - LINE_WIDTH);
        // right
        g.drawLine(x + w - LINE_WIDTH, y + LINE_WIDTH * 2, x + w - LINE_WIDTH, y + h - LINE_WIDTH
                * 2 - LINE_WIDTH);

        // 角落
        // corner pixels
        // top left
        g.drawLine(x + LINE_WIDTH, y + LINE_WIDTH, x + LINE_WIDTH, y + LINE_WIDTH);
        // top right
        g.drawLine(x + w - LINE_WIDTH - LINE_WIDTH, y + LINE_WIDTH, x + w - LINE_WIDTH
                - LINE_WIDTH, y + LINE_WIDTH);
        // bottom left
        g.drawLine(x + LINE_WIDTH, y + h - LINE_WIDTH - LINE_WIDTH, x + LINE_WIDTH, y + h
                - LINE_WIDTH - LINE_WIDTH);
        // bottom right
        g.drawLine(x + w - LINE_WIDTH - LINE_WIDTH, y + h - LINE_WIDTH - LINE_WIDTH, x + w
                - LINE_WIDTH - LINE_WIDTH, y + h - LINE_WIDTH - LINE_WIDTH);
    }

    /**
     * 绘制按钮不同状态下的边框颜色。
     * @param g 绘制器
     * @param jc 按钮
     * @param innerColor 外圈状态边框颜色
     * @param outerColor 内圈状态边框颜色
     */
    private void drawStateColor(Graphics g, JComponent jc, Color innerColor, Color outerColor) {
        // The first colour, which paintStateBorder passes as the dark one, forms the ring one
        // pixel in; the second colour forms the ring two pixels in.
        int x = 0;
        int y = 0;
        int w = jc.getWidth();
        int h = jc.getHeight();

        // Outer

        g.setColor(innerColor);
        // Full-size buttons get the inset-one ring as four lines that stop one pixel short of each
        // corner. With w = 20 the top line spans x = 2..17 at y = 1, and the left line spans y =
        // 2..h - 3 at x = 1.
        if (w >= MINI_BUTTON_WIDTH && h >= MINI_BUTTON_HIGHT) {
            // top
            g.drawLine(x + LINE_WIDTH + 1, y + LINE_WIDTH, x + w - 2 - LINE_WIDTH, y
                    + LINE_WIDTH);
            // bottom
            g.drawLine(x + LINE_WIDTH + 1, y + h - LINE_WIDTH - LINE_WIDTH, x + w - 2
                    - LINE_WIDTH, y + h - LINE_WIDTH - LINE_WIDTH);
            // left
            g.drawLine(x + LINE_WIDTH, y + LINE_WIDTH + 1, x + LINE_WIDTH, y + h - 2
                    - LINE_WIDTH);
            // right
            g.drawLine(x + w - LINE_WIDTH - LINE_WIDTH, y + LINE_WIDTH + 1, x + w - LINE_WIDTH
                    - LINE_WIDTH, y + h - 2 - LINE_WIDTH);
        } else {
            // Small buttons get a plain rectangle instead, covering x = 1..w - 2, so its corners
            // are square.
            g.drawRect(x + LINE_WIDTH, y + LINE_WIDTH, w - 2 - LINE_WIDTH, h - 2 - LINE_WIDTH);
        }

        // Inner
        g.setColor(outerColor);
        // tempW and tempH add one pixel back. The rectangle starts at x = 2 and is w - 5 wide, so
        // its right edge lands on x = w - 3, next to the first ring; for w = 20 it spans x =
        // 2..17.
        int tempW = LINE_WIDTH;
        int tempH = LINE_WIDTH;
        g.drawRect(x + LINE_WIDTH + 1, y + LINE_WIDTH + 1, w - LINE_WIDTH * 2 - 4 + tempW, h
                - LINE_WIDTH * 2 - 4 + tempH);
    }

    /**
     * 绘制按钮状态边框。
     * @param g 绘制器
     * @param jc 按钮
     */
    private void paintStateBorder(Graphics g, JComponent jc) {
        // Combo box arrow buttons never get a state ring.
        if (jc instanceof MetalComboBoxButton) {
            return;
        }

        // Both colours start as null. A case that picks no colours leaves them null and draws
        // nothing, which is the plain, unfocused look.
        Color borderColor = null;
        Color borderColor2 = null;
        AbstractButton b = (AbstractButton)jc;
        ButtonModel model = b.getModel();
        // The branches are checked in order and the first match wins. Pressed-and-armed or
        // selected beats rollover, and rollover beats keyboard focus, so a selected toggle button
        // shows the pressed colours even under the mouse.
        if (!model.isEnabled()) {
            borderColor = null;
            borderColor2 = null;
        } else if (model.isPressed() && model.isArmed() || model.isSelected()) {
            // The dark colour is passed first, so it becomes the ring one pixel in and the light
            // colour sits inside it.
            borderColor = PRESSED_DARK_COLOR;
            borderColor2 = PRESSED_LIGHT_COLOR;
        } else if (model.isRollover()) {
            if (model.isSelected()) {
                borderColor = FOCUSED_DARK_COLOR;
                borderColor2 = FOCUSED_LIGHT_COLOR;
            } else {
                borderColor = HOVER_DARK_COLOR;
                borderColor2 = HOVER_LIGHT_COLOR;
            }
        } else if (b.isFocusOwner()) {
            // Focus colours appear only when the button is not pressed-and-armed, not selected and
            // not under the mouse.
            borderColor = FOCUSED_DARK_COLOR;
            borderColor2 = FOCUSED_LIGHT_COLOR;
        }
        if (borderColor != null && borderColor2 != null) {
            drawStateColor(g, jc, borderColor, borderColor2);
        }
    }
}
