/*
 * Plain menu item for folding menus, plus static state for the shortcut-button popup that all
 * items share. Each instance keeps an activity count, which its own action listener raises above
 * the least-used threshold on every use, and installs MenuItemUI as its delegate. The static part
 * holds the single shortcut Popup and the item and menu that opened it. setShortcutPopupSource
 * records those two sources, isShortcutVisible tests for an open popup, and hideShortcutPopupMenu
 * closes the popup and forgets all three. isProcessMenuEvent uses them to decide whether a menu
 * event should be handled while the popup is open.
 */
package com.beldatra.iview.commstyle.commini.foldingmenus;

import com.beldatra.iview.commstyle.commini.MenuItemUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Popup;

/**
 * <b>功能描述: </b> 可折叠的菜单项
 */
public class FoldingMenuItem extends javax.swing.JMenuItem implements IActivity {
    private static final long serialVersionUID = 1L;

    // ============================================================================================
    private int activityCount = FoldingMenuUtilities.DEFAULT_ACTIVITY_COUNT; // 被使用的次数

    // ============================================================================================
    protected static Popup shortcutPopup = null; // 快捷操作按钮弹出菜单

    // 显示快捷按钮的动作菜单项
    private static Object addShortcutMenuItem = null;

    // 显示快捷按钮的组件,一般是可折叠的菜单,因为需要忽略单层折叠的场景消息
    private static Object popupSourceMenu = null;

    /**
     * Guards hiding and clearing shortcutPopup; the two source fields are cleared outside this
     * lock.
     */
    private static final Object POPUPLOCK = new Object(); // POPUP锁对象

    // ============================================================================================
    /**
     * <b>功能描述: </b> 默认的可折叠菜单项
     */
    public FoldingMenuItem() {
        super();
        // Goes through the override below, so the item ends up registered exactly once.
        addActionListener(this);
    }// FoldingMenuItem

    // ============================================================================================
    /**
     * <b>功能描述: </b> 可折叠的菜单项
     * 
     * @param text 菜单项名称
     */
    public FoldingMenuItem(String text) {
        super(text);
        addActionListener(this);
    }// FoldingMenuItem

    // ============================================================================================
    /**
     * <b>功能描述: </b> <br/>
     * 不能重复添加actionlistener, 自己始终只注册一次且排在最后<br/>
     * 
     * @param l
     * @see javax.swing.JMenuItem#addActionListener(java.awt.event.ActionListener)
     */
    @Override
    public void addActionListener(ActionListener l) {
        // Removing and re-adding keeps this item as the last-registered listener and never
        // registered twice. In the constructor, add, remove, add leaves [this]. A later add of l
        // gives [this, l], then [l], then [l, this]. The removal drops a single occurrence of
        // this.
        super.addActionListener(l);
        super.removeActionListener(this);
        super.addActionListener(this);
    }// addActionListener
    
    // ============================================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public int getActivityCount() {
        return activityCount;
    }// getActivityCount

    // ============================================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }// setActivityCount
    
    // ============================================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // 若该菜单项被使用,则该菜单项不能被折叠,活动量设为最少使用次数+1
        this.activityCount = FoldingMenuUtilities.getLeastUsedCount() + 1;
    }// actionPerformed
    
    // ============================================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAlwaysShown() {
        return false;
    }// isAlwaysShown

    // ============================================================================================
    /**
     * 快捷操作按钮弹出菜单是否正在显示
     */
    public static boolean isShortcutVisible() {
        return null != shortcutPopup;
    }// isShortcutVisible

    // ============================================================================================
    /**
     * 隐藏快捷操作按钮弹出菜单并清除其来源
     */
    public static void hideShortcutPopupMenu() {
        synchronized (POPUPLOCK) {
            if(null != shortcutPopup) {
                // hide() takes the popup off screen; the field is then nulled so that
                // isShortcutVisible reports false.
                shortcutPopup.hide();
                shortcutPopup = null;
            }// IF
        }
        // Both source fields are cleared on every call, even when no popup was open.
        addShortcutMenuItem = null;
        popupSourceMenu = null;
    }// hideShortcutPopupMenu

    // ============================================================================================
    /**
     * 记录显示快捷操作按钮的菜单项和菜单
     */
    public static void setShortcutPopupSource(Object fromMenuItem,
                                              Object fromMenu) {
        // Only stores the two references; it neither shows nor checks the popup.
        addShortcutMenuItem = fromMenuItem;
        popupSourceMenu = fromMenu;
    }// setShortcutPopupSource

    // ============================================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {
        // A new MenuItemUI is installed on every look-and-feel update, in place of the delegate
        // UIManager would supply.
        final MenuItemUI ui = new MenuItemUI();
        setUI(ui);
    }// updateUI
    
    // ============================================================================================
    /**
     * <b>功能描述: </b> 是否处理菜单事件
     * 
     * <br><b>功能详述:</b>
     * <ul>
     * <li>未显示快捷菜单时,都不处理</li>
     * <li>显示菜单时处理新增菜单项事件</li>
     * <li>其它事件不处理</li>
     * </ul>
     * 
     * @param source
     * @return boolean 是否处理
     */
    public static boolean isProcessMenuEvent(Object source) {
        // With no popup open, events are not handled.
        if(null == shortcutPopup) return false; 

        // With a popup open: if no item is recorded, the result is true. If the source is the
        // recorded item, the result is true. If the source is the recorded menu, the result is
        // false, and this check wins when one object is both. Any other source gives false and
        // closes the popup.
        boolean isProcess = true;
        if(null != addShortcutMenuItem ) {
            if (addShortcutMenuItem == source) {
                isProcess = true;
            // 收藏折叠单层的菜单项
            } else if (popupSourceMenu != source) {// 点开的folding menu
                isProcess = false;
                // A call with an unrelated source is not a pure query: it closes the popup and
                // clears all shortcut state.
                hideShortcutPopupMenu();
            }
            if(popupSourceMenu == source) {
                isProcess = false;
            }
        }
        return isProcess;
    }// isProcessMenuEvent
    
    // ============================================================================================
}// FoldingMenuItem
