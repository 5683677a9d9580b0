/*
 * Check-box menu item that takes part in folding. It keeps an activity count, starting at
 * DEFAULT_ACTIVITY_COUNT, and registers itself as its own action listener. Each selection then
 * sets that count one above the shared least-used threshold and turns folding back on. It is never
 * marked as always shown.
 */
package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionEvent;

/**
 * <b>功能描述: </b> 可折叠的复选框菜单
 */
public class FoldingCBMenuItem extends javax.swing.JCheckBoxMenuItem implements IActivity {
    private static final long serialVersionUID = 1L;
    
    // ============================================================================================
    private int activityCount = FoldingMenuUtilities.DEFAULT_ACTIVITY_COUNT; // 被使用的次数
    
    // ============================================================================================
    /**
     * <b>功能描述: </b> 创建一个默认的菜单复选框
     */
    public FoldingCBMenuItem() {
        super();
        
        // 添加自己为监听器
        addActionListener(this);
    }// FoldingCBMenuItem
    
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
        // Sets rather than increments: with the default least-used count of 10, any use sets the
        // count to 11, however often the item was used before.
        this.activityCount = FoldingMenuUtilities.getLeastUsedCount() + 1;
        // Using the item re-enables automatic folding for all menus, even if folding had been
        // switched off.
        FoldingMenuUtilities.setEnableFolding(true);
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
}// FoldingCBMenuItem
