/*
 * Paints a toggle button. The area inside the insets is laid out into icon and text rectangles
 * first. The background comes next: the pressed look when armed and pressed or selected, otherwise
 * a stretched skin image from BeldatraButtonUI on opaque buttons. Icon, text (through a cached
 * HTML view when one exists) and the focus hook follow in that order. createUI returns one static
 * instance for every button, so all state read while painting comes from the button and its model.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

/**
 * @ClassName: BeldatraToggleButtonUI
 * @Description: ToggleButton的UI
 */
public class BeldatraToggleButtonUI extends MetalToggleButtonUI {
    /**
     * Returned for every component by createUI; the class keeps no fields of its own, so one
     * instance can serve many buttons.
     */
    private static final BeldatraToggleButtonUI beldatraToggleButtonUI = new BeldatraToggleButtonUI();

    /**
     * 创建Button的UI
     * @param c 组件
     * @return ComponentUI Button的UI
     */
    public static ComponentUI createUI(JComponent c) {
        return beldatraToggleButtonUI;
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // Mouse handling for each button goes to a BeldatraButtonListener bound to that button.
        return new BeldatraButtonListener(b);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Dimension size = b.getSize();

        FontMetrics fm = g.getFontMetrics();

        Insets i = c.getInsets();

        // Worked example: size 100x30 with insets top 2, left 3, bottom 2, right 3 gives x=3, y=2,
        // width=100-(3+3)=94, height=30-(2+2)=26, because x and y already hold the left and top
        // insets when the right and bottom ones are subtracted.
        Rectangle viewRect = new Rectangle(size);
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        Font f = c.getFont();

        // The component font is installed here so that paintText draws with it.
        g.setFont(f);

        // layout the text and icon
        String text = SwingUtilities
                .layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b
                        .getHorizontalAlignment(), b.getVerticalTextPosition(), b
                        .getHorizontalTextPosition(), viewRect, iconRect, textRect,
                        b.getText() == null ? 0 : b.getIconTextGap());

        // The background colour becomes current before either branch paints, so paintButtonPressed
        // and later drawing start from it.
        g.setColor(b.getBackground());
        // A selected toggle gets the same look as a held press, so the pressed appearance stays
        // latched until the button is deselected.
        if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
            paintButtonPressed(g, b);
        } else if (b.isOpaque()) {
            Insets buttonInsets = b.getInsets();
            Insets margin = b.getMargin();
            ImageIcon bgi = b.getModel().isEnabled() ? BeldatraButtonUI.BACKGROUND_ICON
                    : BeldatraButtonUI.DISABLE_BACKGROUND_ICON;
            // The image is drawn when the "background" property is absent or false, or when it is
            // true but the button still has the default Button.background colour; && binds tighter
            // than ||.
            Boolean washedOut = (Boolean) b.getClientProperty("background");
            if (bgi != null
                    && (washedOut == null
                            || !washedOut.booleanValue() || b.getBackground() == UIManager
                            .getColor("Button.background") && washedOut.booleanValue())) {
                // The image starts at insets minus margin and shrinks by the same amounts on each
                // side. With left insets 5 and left margin 2, it starts at x=3.
                g.drawImage(bgi.getImage(), buttonInsets.left - margin.left, buttonInsets.top
                        - margin.top, size.width - (buttonInsets.left - margin.left)
                        - (buttonInsets.right - margin.right), size.height
                        - (buttonInsets.top - margin.top)
                        - (buttonInsets.bottom - margin.bottom), bgi.getImageObserver());
            }
        }

        // Paint the Icon
        if (b.getIcon() != null) {
            paintIcon(g, b, iconRect);
        }

        if (text != null && !"".equals(text)) {
            // This holds the View that Swing's BasicHTML caches for HTML text; painting it renders
            // the markup instead of the raw string.
            View v = (View) c.getClientProperty("html");
            if (v != null) {
                v.paint(g, textRect);
            } else {
                paintText(g, (JComponent) b, textRect, text);
            }
        }

        if (b.isFocusPainted() && b.hasFocus()) {
            // paint UI for the focused state
            paintFocus(g, b, viewRect, textRect, iconRect);
        }
    }

    /**
     * An empty hook, so no focus indicator is drawn unless a subclass overrides it.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
    }

}
