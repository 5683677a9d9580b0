/*
 * English messages for window management, served as key-value rows through ListResourceBundle; a
 * lookup by the first string of a row returns the second. Keys must be used exactly as written.
 */
package com.beldatra.iview.framework.windowmanagement;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Declared as String[][], so every value is a String; the trailing comma adds no extra row.
     */
    static final Object[][] contents = new String[][] {
        {"InternalFrame_Try_to_set_a", "Try to set a InternalFrame maximum while it can't be maximized."},
        {"WindowManager_The_window_being", "The window being activated does no exist."},
        {"WindowStyle_Load_style_", "Load style : "},
        {"WindowStyle_Load_style_error_the", "Load style error, the style name is null"},
        {"WindowStyle_Load_style_error_can", "Load style error, can get the style info from style file."},
        {"WindowStyle_store_style_", "store style : "},
        {"WindowStyle_store_style_error_the", "store style error, the file no exist, create a new one."},
        {"WindowSettingPanel_Setting_Title","Main Frame"},
        {"WindowSettingPanel_Setting", "Main Frame Settings"},
        {"WindowSettingPanel_Input_Title", "Main Frame Title:"},
        {"WindowSettiongPanel_Input_NOSpace", "Please enter the title of the main frame."},
        {"no_select_list","Please select the window you want to open."},
        {"OK","OK"},
        {"CANCEL","Cancel"},
        {"ALL_WINDOW_ITEM", "More..."},
        {"ALL_WINDOW", "All Windows"},
    };

    /**
     * Returns the shared static array itself, which ListResourceBundle reads to build its lookup
     * table.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
