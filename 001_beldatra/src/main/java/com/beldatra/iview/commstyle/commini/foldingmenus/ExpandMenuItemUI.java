/*
 * Supplies the UI delegate for a folding menu's "expand" item. Clicking it, or keeping the mouse
 * over it for TWO_SEC milliseconds, asks the FoldingMenu that invoked the item's popup to show all
 * of its items and sets the shared expanded flag in FoldingMenuUtilities. mouseEntered starts a
 * one-shot Swing Timer; mouseExited and stopTimer stop it, and mouseReleased stops it before
 * expanding at once. mouseOver records whether the pointer is on the item and is read through
 * isMouseOver. A click also closes an open shortcut popup, and while that popup is shown the timer
 * does nothing.
 */
package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

class ExpandMenuItemUI extends javax.swing.plaf.basic.BasicMenuItemUI {
    private Timer expandMenuTimer = null; // 延迟展开Timer
    private static final int TWO_SEC = 2100; // 鼠标经过2100毫秒(2秒钟多点)后触发展开事件
    private boolean mouseOver = false; // 鼠标是否位于"展开"菜单项上
    
    /**
     * Static factory in the form Swing's UIManager looks for; each call returns a new delegate, so
     * the timer and mouseOver are not shared between items.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ExpandMenuItemUI();
    }
    
    @Override
    protected MouseInputListener createMouseInputListener(JComponent c) {
        // Replaces the base handler so that the hover and release behaviour defined below applies
        // to this item.
        return new MouseInputHandler();
    }
    
    @Override
    protected void doClick(MenuSelectionManager msm) {
        // Called by the base UI to perform a click. Instead of firing the item's action, it takes
        // the last element of the selected path, which must be a FoldingMenuItem inside a
        // JPopupMenu invoked by a FoldingMenu, and expands that menu. The expanded flag is not set
        // on this path.
        MenuElement me[] = msm.getSelectedPath();
        FoldingMenuItem fmi = (FoldingMenuItem)me[me.length - 1].getComponent();
        FoldingMenu fm = (FoldingMenu)((JPopupMenu)fmi.getParent()).getInvoker();
        fm.showAllMenuItems();
    }
    
    private class MouseInputHandler extends BasicMenuItemUI.MouseInputHandler {
        /**
         * <b>功能描述: </b> 单击鼠标
         * 
         * @param e
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            if(FoldingMenuItem.isShortcutVisible()) {
                FoldingMenuItem.hideShortcutPopupMenu();
            }// IF
            
            // 单击鼠标时关闭展开timer
            if(expandMenuTimer.isRunning()) {
                expandMenuTimer.stop();
            }// IF
            // The base release handling is not called, so the item's own action is not fired here.
            // The popup's invoker is expanded directly and the shared expanded flag is set.
            FoldingMenuItem expandFMI = (FoldingMenuItem)e.getSource();
            JPopupMenu parent = (JPopupMenu)expandFMI.getParent();
            final FoldingMenu menu = (FoldingMenu)parent.getInvoker();
            menu.showAllMenuItems();
            FoldingMenuUtilities.setExpanded(true);
        }// mouseReleased
        
        /**
         * <b>功能描述: </b> 鼠标进入"展开"菜单项
         * 
         * @param e
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            mouseOver = true;
            final FoldingMenuItem expandFMI = (FoldingMenuItem)e.getSource();
            JPopupMenu parent = (JPopupMenu)expandFMI.getParent();
            final FoldingMenu menu = (FoldingMenu)parent.getInvoker();
            // Highlights this item by making its path the current menu selection.
            MenuSelectionManager.defaultManager().setSelectedPath(getPath());
            
            // 2秒多后展开全部菜单项
            expandMenuTimer = new Timer(TWO_SEC, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Skipped while a shortcut popup is shown; mouseOver then stays true.
                    if(FoldingMenuItem.isShortcutVisible()) {
                        return;
                    }// IF
                    
                    mouseOver = false;
                    menu.showAllMenuItems();
                    FoldingMenuUtilities.setExpanded(true);
                }// actionPerformed
            });// Timer
            expandMenuTimer.start();
            // With setRepeats(false) the timer fires once, after TWO_SEC ms, on the event dispatch
            // thread, as every Swing timer does.
            expandMenuTimer.setRepeats(false);
        }// mouseEntered
        
        /**
         * <b>功能描述: </b> 鼠标离开"展开"菜单项
         * 
         * @param e
         */
        @Override
        public void mouseExited(MouseEvent e) {
            mouseOver = false;
            
            // 鼠标离开"展开"菜单项时关闭timer
            expandMenuTimer.stop();
            
            super.mouseExited(e);
        }// mouseExited
    }// MouseInputHandler
    
    /**
     * {@return 鼠标是否位于"展开"菜单项上}
     */
    public boolean isMouseOver() {
        return mouseOver;
    }// isMouseOver
    
    /**
     * <b>功能描述: </b> 停止延迟展开菜单项的Timer
     */
    protected void stopTimer() {
        mouseOver = false;
        // The null check is needed because the timer exists only after mouseEntered has run.
        if(null != expandMenuTimer && expandMenuTimer.isRunning()) {
            expandMenuTimer.stop();
        }// IF
    }// stopTimer
}// ExpandMenuItemUI
