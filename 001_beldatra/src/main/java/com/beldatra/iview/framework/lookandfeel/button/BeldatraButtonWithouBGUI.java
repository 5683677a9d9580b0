package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Swimap图形按钮视图代理类。
 * <p>
 * 此类和SwimapButtonUI的区别是:本类不使用外观美化的背景.
 * 
 */
public class BeldatraButtonWithouBGUI extends MetalButtonUI {

    /** Swimap的图形按钮视图代理器。 */
    private static final BeldatraButtonWithouBGUI beldatraButtonWithouBGUI = new
        BeldatraButtonWithouBGUI();

    /**
     * 返回共享的图形按钮视图代理。
     * @param c 组件
     * @return 图形按钮视图代理
     */
    public static ComponentUI createUI(JComponent c) {
        // One shared instance serves every button, so it must hold no per-button state. Painting
        // stays Metal's, with no background image and no focus ring.
        return beldatraButtonWithouBGUI;
    }

    /**
     * (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonUI#paintFocus(java.awt.Graphics,
     *  javax.swing.AbstractButton, java.awt.Rectangle, java.awt.Rectangle,
     *  java.awt.Rectangle)
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
            Rectangle textRect, Rectangle iconRect) {
    }

    /**
     * 返回控件的监听者。
     * @param b 按钮组件
     * @return 控件监听者
     */
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // This uses the same listener as BeldatraButtonUI, so rollover and default-button handling
        // behave the same.
        return new BeldatraButtonListener(b);
    }

}
