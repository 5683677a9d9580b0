package com.beldatra.iview.templates.progressdialog.resources;

import java.util.ListResourceBundle;

/**
 * Chosen for Locale zh_CN. A key missing or misspelled here falls back to the base bundle's text.
 */
public class ProgressDialogTemplateRes_zh_CN extends ListResourceBundle {
	/**
	 * Keys must match the base bundle exactly. Only the values are translated.
	 */
	static final Object[][] contents = new String[][] {
			// LOCALIZE THIS
			{"cancelButton.text", "取消"},
			// END OF MATERIAL TO LOCALIZE
	};
	public Object[][] getContents() { return contents; }
}
