/*
 * Default string table for the toolbar management UI, mapping each lookup key to an English label;
 * ResourceBundle falls back to it when no locale-specific variant matches or lacks a key.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import java.util.ListResourceBundle;

public class  Res extends ListResourceBundle {
	/**
	 * The array is created as String[][], so storing a non-String value in it throws
	 * ArrayStoreException.
	 */
	static final Object[][] contents = new String[][] {
		{"ToolbarManager_Customize_", "Customize..."},
		{"ToolbarManager_KEY", "Customize Toolbar"},
		{"ToolbarManager_KEY1", "Toolbar Groups"},
		{"ToolbarManager_KEY2", "Toolbar Buttons"},
		
		{"SystemToolbar", "System"},
		{"System", "System"},
		{"Exit", "Exit"},
		{"Logout", "Logout"},
		{"Lock Terminal", "Lock Terminal"},
		{"Full Screen", "Full Screen"}
		
       		// END OF MATERIAL TO LOCALIZE
	};

	public Object[][] getContents() {
		return contents;
	}
}
