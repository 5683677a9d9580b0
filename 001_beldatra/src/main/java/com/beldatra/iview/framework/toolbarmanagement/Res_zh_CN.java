/*
 * Simplified Chinese (zh_CN) toolbar string table, chosen by ResourceBundle for that locale; its
 * ten keys match the base bundle's keys one for one.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import java.util.ListResourceBundle;

public class  Res_zh_CN extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
		{"ToolbarManager_Customize_", "定制(C)..."},
		{"ToolbarManager_KEY", "工具条定制"},
		{"ToolbarManager_KEY1", "工具条组"},
		{"ToolbarManager_KEY2", "工具条按钮"},
		
		{"SystemToolbar", "系统"},
		{"System", "系统"},
		{"Exit", "退出"},
		{"Logout", "注销"},
		{"Lock Terminal", "锁定终端"},
		{"Full Screen", "全屏显示"}
       		// END OF MATERIAL TO LOCALIZE
	};

	/**
	 * Returns the shared static array itself rather than a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
