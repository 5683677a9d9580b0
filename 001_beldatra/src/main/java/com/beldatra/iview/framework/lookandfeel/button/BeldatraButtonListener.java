/*
 * Handles mouse, focus and property events for the skinned buttons and keeps the ButtonModel
 * rollover and armed flags up to date; BeldatraButtonBorder reads these flags to choose its state
 * ring. Entering a button records it in a static field shared by all listeners. Leaving a button
 * or losing focus clears that field, and leaving also drops the stored last move event. Focus
 * moves the root pane's default button: a default-capable JButton takes over while it has focus,
 * and the initial default is put back when focus leaves. Property changes clear stale hover state
 * when a button is re-parented and flag custom backgrounds for BeldatraButtonUI.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Swimap的鼠标状态改变监听器<code>BasicButtonListener</code>的
 * 实现类。监听鼠标的移动、焦点及属性等状态变化。
 * 
 */
public class BeldatraButtonListener extends BasicButtonListener {
    /** AbstractButton组件中“ancestor”属性的改变标识符。 */
    private static final String PROPERTY_ANCESTOR = "ancestor";

    /** AbstractButton组件中“background”属性的改变标识符。 */
    public static final String PROPERTY_BACKGROUND = "background";

    /** 事件源。 */
    private static AbstractButton currentButton = null;

    /** 最后一次移动事件。 */
    private static AWTEvent lastMoveEvent = null;

    /**
     * 构成方法。
     * @param b   抽象按钮
     */
    public BeldatraButtonListener(AbstractButton b) {
        super(b);
    }

    /**
     *  (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonListener#mouseMoved(java.awt.event.
     * MouseEvent)
     */
    public void mouseMoved(MouseEvent e) {
        // The source is cast without a check, so this listener must only be attached to
        // AbstractButton instances.
        AbstractButton b = (AbstractButton) e.getSource();
        Rectangle r = b.getBounds();
        // getBounds is in parent coordinates while the event point is relative to the button, so
        // the offset is added before testing. A point at (5, 5) in a button at (100, 40) is tested
        // as (105, 45).
        if (!r.contains(r.x + e.getPoint().x, r.y + e.getPoint().y)) {
            return;
        }
        // Only rollover is set here and it is never cleared here; mouseExited clears it.
        b.getModel().setRollover(true);
    }

    /**
     * (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonListener#mouseEntered(
     * java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
        AbstractButton b = (AbstractButton) e.getSource();
        // The button is stored in the shared static field, so after the mouse enters another
        // button this names the latest one for every listener.
        currentButton = b;
        ButtonModel model = b.getModel();

        // Rollover turns on only when no mouse button is held, so dragging onto a button from
        // elsewhere does not show the hover ring.
        if (!SwingUtilities.isLeftMouseButton(e) && !SwingUtilities.isRightMouseButton(e)
                && !SwingUtilities.isMiddleMouseButton(e)) {
            model.setRollover(true);
        }

        // A press that started on this button, left it and came back is armed again, so releasing
        // here still fires the action.
        if (model.isPressed()) {
            model.setArmed(true);
        }
    }

    /**
     * (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonListener#mouseExited(
     * java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
        // Both shared fields are cleared on any exit, whichever button the stored values belonged
        // to.
        currentButton = null;
        lastMoveEvent = null;

        ButtonModel model = ((AbstractButton) e.getSource()).getModel();
        model.setRollover(false);
        // Disarming on exit means a button pressed here and released outside does not fire.
        model.setArmed(false);
    }

    /**
     * (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonListener#focusLost(
     * java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e) {
        currentButton = null;

        AbstractButton b = (AbstractButton) e.getSource();
        JRootPane rootPane = b.getRootPane();
        if (rootPane != null) {
            // The initial default comes from a root pane client property; if that property is
            // absent, the default button is set to null.
            JButton initialDefaultButton = (JButton) rootPane.getClientProperty(
                            "initialDefaultButton");
            // A focused button that is itself the initial default keeps its default role.
            if (b != initialDefaultButton) {
                rootPane.setDefaultButton(initialDefaultButton);
            }
        }

        // Clearing armed and rollover and then repainting removes the hover and state rings at
        // once.
        b.getModel().setArmed(false);
        b.getModel().setRollover(false);
        b.repaint();
    }

    /**
     * (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonListener#focusGained(
     * java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e) {
        AbstractButton b = (AbstractButton) e.getSource();
        // Only default-capable JButtons take over the default role; other buttons go straight to
        // arming.
        if (b instanceof JButton && ((JButton) b).isDefaultCapable()) {
            JRootPane rootPane = b.getRootPane();
            if (rootPane != null) {
                // temporaryDefaultButton is set only while setDefaultButton runs and is removed
                // right after.
                rootPane.putClientProperty("temporaryDefaultButton", b);
                rootPane.setDefaultButton((JButton) b);
                rootPane.putClientProperty("temporaryDefaultButton", null);
            }
        }

        // Armed alone does not select the pressed colours in BeldatraButtonBorder, which also need
        // isPressed; the focused colours come from isFocusOwner instead.
        b.getModel().setArmed(true);
        b.repaint();
    }

    /**
     * (non-Javadoc).
     * @see javax.swing.plaf.basic.BasicButtonListener#propertyChange(
     * java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent e) {
        // The basic handling runs first, then the Beldatra extras.
        super.propertyChange(e);
        String name = e.getPropertyName();
        if (e.getSource() instanceof AbstractButton) {

            final AbstractButton btn = (AbstractButton) e.getSource();
            // An ancestor change means the button was added to or removed from a container, so
            // hover and armed flags left from its old place are cleared.
            if (name != null && name.equals(PROPERTY_ANCESTOR)) {
                ButtonModel model = btn.getModel();
                model.setRollover(false);
                model.setArmed(false);
                // 设置是否为透明按钮.
                if (null != btn.getClientProperty("BorderlessButton")) {
                    btn.setBorderPainted(false);
                }
            } else if (name != null && name.equals(PROPERTY_BACKGROUND)) {
                // 设置背景色属性改变标识。
                btn.putClientProperty(PROPERTY_BACKGROUND, Boolean.TRUE);
            }

        }
    }

    /**
     * 设置事件源。
     * @param btn 按钮
     */
    public static void setCurrentButton(AbstractButton btn) {
        // These static accessors read and write the same fields that the event handlers update, so
        // they see the state left by every listener instance.
        currentButton = btn;
    }

    /**
     * 取得事件源。
     * @return 事件源
     */
    public static AbstractButton getCurrentButton() {
        return currentButton;
    }

    /**
     * 设置最后一次移动事件。
     * @param event 事件
     */
    public static void setLastMoveEvent(AWTEvent event) {
        lastMoveEvent = event;
    }

    /**
     * 取得最后一次移动事件。
     * @return 最后一次移动事件
     */
    public static AWTEvent getLastMoveEvent() {
        return lastMoveEvent;
    }
}
