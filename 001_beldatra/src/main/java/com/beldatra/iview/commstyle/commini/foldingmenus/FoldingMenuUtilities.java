/*
 * Holds the process-wide settings and flags that the folding menu classes share through static
 * accessors. These are whether automatic folding is on, how many items a folded menu shows by
 * default, the least-used threshold that items copy into their activity count, and the resource
 * bundle for the package's texts. It also tracks whether a folding menu has been expanded and
 * whether the main menu is selected; isExpandedAlready reports expansion only while both flags are
 * set. Every field is a plain static with no locking, changed only through these setters.
 */
package com.beldatra.iview.commstyle.commini.foldingmenus;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

/**
 * <b>功能描述: </b> 菜单类型统一声明变量
 */
public class FoldingMenuUtilities {
    /**
     * Loaded once, when the class is first initialised, and handed out by getResourceBundle.
     */
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/foldingmenus/Res");
    private static boolean enableFolding = true; // 启用自动管理可折叠菜单功能
    // 默认显示的菜单项数量
    private static final int DEFAULT_VISILBE_COUNT = 5;
    /**
     * Starts at 5 and can be changed at run time through setDefaultVisibleCount; no range is
     * checked, so zero or negative values are stored as given.
     */
    private static int defaultVisibleCount = DEFAULT_VISILBE_COUNT;

    // 最少使用次数
    private static final int LEAST_USED_COUNT = 10;
    /**
     * Items set their activity count to this value plus one when used (11 by default), so a used
     * item's count is one above the threshold in force at the moment of use.
     */
    private static int leastUsedCount = LEAST_USED_COUNT;

    // ============================================================================================
    public static final int DEFAULT_ACTIVITY_COUNT = 0; // 初始活跃度

    // ============================================================================================
    /**
     * 启用和禁止可折叠菜单功能
     * @param isEnable
     */
    public static void setEnableFolding(boolean isEnable) {
        // The check-box and radio items call this with true on every use.
        enableFolding = isEnable;
    }// setEnableFolding

    // ============================================================================================
    /**
     * 是否启用可折叠菜单功能
     * @return boolean
     */
    public static boolean isEnableFolding() {
        return enableFolding;
    }// isEnableFolding

    // ============================================================================================
    // 设置默认的显示数量
    public static void setDefaultVisibleCount(int count) {
        defaultVisibleCount = count;
    }// setDefaultVisibleCount

    // ============================================================================================
    public static int getDefaultVisibleCount() {
        return defaultVisibleCount;
    }// getDefaultVisibleCount

    // ============================================================================================
    // 设置默认的最少使用数量
    public static void setLeastUsedCount(int count) {
        // Affects only later uses; counts already stored keep the old threshold plus one.
        leastUsedCount = count;
    }// setLeastUsedCount

    // ============================================================================================
    public static int getLeastUsedCount() {
        return leastUsedCount;
    }// getLeastUsedCount

    // ============================================================================================
    protected static ResourceBundle getResourceBundle() {
        return res;
    }// getResourceBundle

    // ============================================================================================
    private static boolean isExpanded = false; // 菜单是否已展开
    private static boolean mainMenuSelected = false; // 主菜单是否被选中

    // ============================================================================================
    public static boolean isExpandedAlready() {
        // Expansion counts only while the main menu is also selected. After setExpanded(true),
        // this becomes false as soon as setMainMenuSelected(false) is called, even though
        // isExpanded itself is not reset.
        return isExpanded && isMainMenuSelected();
    }// isExpandedAlready

    // ============================================================================================
    public static void setExpanded(boolean expanded) {
        // The expand item sets this to true on a click and when its hover timer fires.
        isExpanded = expanded;
    }// setExpanded

    // ============================================================================================
    public static boolean isMainMenuSelected() {
        return mainMenuSelected;
    }// isMainMenuSelected

    // ============================================================================================
    public static void setMainMenuSelected(boolean is_mainMenuSelected) {
        mainMenuSelected = is_mainMenuSelected;
    }// setMainMenuSelected

    // ============================================================================================
}// FoldingMenuUtilities
