package com.beldatra.iview.templates.progressdialog.resources;

import java.util.ListResourceBundle;

/**
 * Base bundle: used for any locale without its own class, and the fallback for keys a locale
 * bundle lacks.
 */
public class ProgressDialogTemplateRes extends ListResourceBundle {
	/**
	 * Typed String[][], so storing a non-String value throws ArrayStoreException.
	 */
	static final Object[][] contents = new String[][] {
			// LOCALIZE THIS
			{"cancelButton.text", "Cancel"},
			// END OF MATERIAL TO LOCALIZE
	};
	public Object[][] getContents() { return contents; }
}
