/*
 * Radio-button menu item that takes part in folding. It registers itself as its own action
 * listener, and each use sets its activity count to the shared least-used threshold plus one and
 * re-enables folding. Its count starts at 0, and it is never marked as always shown.
 */
package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionEvent;

/**
 * <b>功能描述: </b> 单选菜单框
 */
public class FoldingRBMenuItem extends javax.swing.JRadioButtonMenuItem implements IActivity {
    private static final long serialVersionUID = 1L;
    
    // ============================================================================================
    private int activityCount = 0; // 被使用的次数
    
    // ============================================================================================
    /**
     * <b>功能描述: </b> 默认的菜单单选框
     */
    public FoldingRBMenuItem() {
        super();
        
        // 添加自己为监听器
        addActionListener(this);
    }// FoldingRBMenuItem
    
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
        // Stores the value as given, without a range check.
        this.activityCount = activityCount;
    }// setActivityCount
    
    // ============================================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Overwrites rather than adds: with the default threshold of 10, any number of uses leaves
        // the count at 11.
        this.activityCount = FoldingMenuUtilities.getLeastUsedCount() + 1;
        // A selection turns automatic folding back on for all menus.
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
}// FoldingRBMenuItem
