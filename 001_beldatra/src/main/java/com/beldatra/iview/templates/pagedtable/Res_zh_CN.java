/*
 * Gives Simplified Chinese text for the default bundle's keys; ResourceBundle picks this class for
 * the zh_CN locale by its name suffix.
 */
package com.beldatra.iview.templates.pagedtable;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    /**
     * Keys must match the default bundle exactly, and {0} and {1} keep their numbers so the same
     * arguments fill them.
     */
    static final Object[][] contents = new String[][] {
        {"NO_TOTAL_KEY" , "第 {0} 条 / 共 {1} 条"},
        {"Config","列配置(C)..."},
        {"okButton","确定"},
        {"cancelButton","取消"},
        {"ShowColumnSetDialog_Title","列配置"},
	{"Select_Column_Name","选择列名"},
	{"ShowColumnSetDialog_noselect","请选择列名。"},
	{"Saving","正在保存..."},
    {"Printing","正在打印..."},
    };
    public Object[][] getContents() {
        return contents;
    }
}
