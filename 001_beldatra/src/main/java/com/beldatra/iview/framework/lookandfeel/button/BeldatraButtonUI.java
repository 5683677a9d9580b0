/*
 * Paints skinned buttons by stretching a state-dependent background image over the whole button,
 * then drawing the icon and text laid out inside the insets. createUI hands one stateless instance
 * to every button, and the three images are loaded once when the class initialises. Rollover and
 * focus rings are left to the border. This delegate draws no focus rectangle and installs
 * BeldatraButtonListener, which keeps the model flags the border reads. Combo box arrow buttons
 * fall back to the Metal painting.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.text.View;

/**
 * Swimap按钮视图代理类。
 * 
 */
public class BeldatraButtonUI extends MetalButtonUI {
    /** Swimap的按钮视图代理器。 */
    private static final BeldatraButtonUI beldatraButtonUI = new BeldatraButtonUI();

    /** 普通状态下的按钮背景图。 */
    static final ImageIcon BACKGROUND_ICON = SkinManager.getInstance().getSkinImage("button",
        "button_normal.gif", BeldatraButtonUI.class);

    /** 失效状态下的按钮背景图。 */
    static final ImageIcon DISABLE_BACKGROUND_ICON = SkinManager.getInstance().getSkinImage("button",
            "button_disabled.gif", BeldatraButtonUI.class);

    /** 按压状态下的按钮背景图。 */
    static final ImageIcon PRESSED_BACKGROUND_ICON = SkinManager.getInstance().getSkinImage("button",
            "button_pressed.gif", BeldatraButtonUI.class);

    /**
     * 返回共享的按钮视图代理。
     * @param c 组件
     * @return 按钮视图代理
     */
    public static ComponentUI createUI(JComponent c) {
        // The same instance is returned for every component, so paint must keep no per-button
        // state.
        return beldatraButtonUI;
    }

    /**
     * 绘制按钮。
     * 
     *  (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicButtonUI#paint(java.awt.Graphics,
     *  javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent c) {
        if (c instanceof MetalComboBoxButton) {
            super.paint(g, c);
            return;
        }

        Rectangle ivr = new Rectangle(0, 0, 0, 0);
        Rectangle txtr = new Rectangle(0, 0, 0, 0);
        Rectangle borderr = new Rectangle(0, 0, 0, 0);
        AbstractButton b = (AbstractButton) c;
        FontMetrics fm = g.getFontMetrics();
        Insets i = c.getInsets();

        // borderr is the area inside the insets: a button 83 wide with left and right insets of 3
        // gets x = 3 and width 77.
        borderr.x = i.left;
        borderr.y = i.top;
        borderr.width = b.getWidth() - (i.right + borderr.x);
        borderr.height = b.getHeight() - (i.bottom + borderr.y);

        g.setFont(c.getFont());
        // layoutCompoundLabel fills ivr and txtr and returns the text clipped to fit; with no text
        // the icon gap is 0.
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b
                .getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b
                .getHorizontalTextPosition(), borderr, ivr, txtr, b.getText() == null ? 0 : b
                .getIconTextGap());
        // Text is never shifted when the button is pressed.
        clearTextShiftOffset();

        // 背景图初始化为失效状态, 按钮可用时使用普通状态
        ImageIcon bk = DISABLE_BACKGROUND_ICON;
        // The pressed image is checked last, so it overrides the enabled or disabled image.
        if (b.getModel().isEnabled()) {
            bk = BACKGROUND_ICON;
        }

        // 按钮按下状态
        if (b.getModel().isPressed()) {
            bk = PRESSED_BACKGROUND_ICON;
        }

        // BeldatraButtonListener sets this flag when the background property changes.
        Boolean transparency = (Boolean) b.getClientProperty("background");
        // 绘制按钮背景图
        if (bk != null && (transparency == null || !transparency.booleanValue()
                || (b.getBackground() == UIManager.getColor("Button.background") 
                        && transparency.booleanValue()))) {
            // The skin is drawn when no flag is set, when the flag is false, or when the
            // background is still the very Color object from UIManager, since the colours are
            // compared by reference. A custom background stops the skin, and a null image is never
            // drawn.
            paintIconOnButton(g, b, bk);
        }

        // The icon and text are painted after the background image so they sit on top of it.
        if (b.getIcon() != null) {
            paintIcon(g, c, ivr);
        }
        if (text != null && !"".equals(text)) {
            // HTML text is rendered by the View stored in the html client property; otherwise the
            // clipped string is drawn.
            View v = (View) c.getClientProperty("html");
            if (v != null) {
                v.paint(g, txtr);
            } else {
                paintText(g, (JComponent) b, txtr, text);
            }
        }
    }

    /**
     * (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonUI#paintFocus(java.awt.Graphics,
     *  javax.swing.AbstractButton, java.awt.Rectangle, java.awt.Rectangle, 
     *  java.awt.Rectangle)
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
            Rectangle textRect, Rectangle iconRect) {
        // doesn't use focus
    }

    /**
     * 返回控件的监听者。
     * @param b 按钮组件
     * @return 控件监听者
     */
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new BeldatraButtonListener(b);
    }

    /**
     * 绘制背景图片到按钮上。
     * @param g 绘制器
     * @param button 按钮
     * @param i 图片
     */
    private void paintIconOnButton(Graphics g, AbstractButton button, ImageIcon i) {
        if (g != null && i != null) {
            // The image is scaled to the full button size from 0,0, covering the insets too; Swing
            // paints the border after the component, so the border lands on top.
            g.drawImage(i.getImage(), 0, 0, button.getWidth(), button.getHeight(), i
                    .getImageObserver());
        }
    }
}
