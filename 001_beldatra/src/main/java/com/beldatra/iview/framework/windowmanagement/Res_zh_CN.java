/*
 * Messages for the zh_CN locale, chosen by ResourceBundle ahead of Res; the first seven stay in
 * English. WindowSettingPanel_MDI_CheckBox and Hint exist only here, so lookups under other
 * locales won't find them.
 */
package com.beldatra.iview.framework.windowmanagement;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    /**
     * Any key missing here is looked up in Res as the parent bundle.
     */
    static final Object[][] contents = new String[][] {
        {"InternalFrame_Try_to_set_a", "Try to set a InternalFrame maximum while it can't be maximized."},
        {"WindowManager_The_window_being", "The window being activated does no exist."},
        {"WindowStyle_Load_style_", "Load style : "},
        {"WindowStyle_Load_style_error_the", "Load style error, the style name is null"},
        {"WindowStyle_Load_style_error_can", "Load style error, can get the style info from style file."},
        {"WindowStyle_store_style_", "store style : "},
        {"WindowStyle_store_style_error_the", "store style error, the file no exist, create a new one."},
        {"WindowSettingPanel_Setting_Title","主窗口"},
        {"WindowSettingPanel_Setting", "主窗口设置"},
        {"WindowSettingPanel_MDI_CheckBox", "保持所有的应用窗口在主窗口内(MDI)"},
        {"WindowSettingPanel_Input_Title", "主窗口标题:"},
        {"WindowSettiongPanel_Input_NOSpace", "主窗口标题不能为空！"},
        {"no_select_list","请选择要打开的窗口！"},
        {"Hint","提示"},
        {"OK","确定"},
        {"CANCEL","取消"},
        {"ALL_WINDOW_ITEM", "更多(R)..."},
        {"ALL_WINDOW", "所有窗口"},
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
