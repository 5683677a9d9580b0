package com.beldatra.iview.templates.charts.bar;

import java.util.ListResourceBundle;

/**
 * Default Resource file, used when no preferred locale-specific file is found
 * This will provide the list of all Default String used by the chart
 */
public class BarChartResource extends ListResourceBundle {

	/**
	 * Default contents
	 */
	static final Object[][] contents = new String[][] {
		{"Legend", "Legend"}
	};
	/**
	 * Return the default contents
	 * @return default contents
	 */
	public Object[][] getContents() {
		// Each key here must also appear in the locale-specific bundles, or lookups in those
		// locales fall back to this default text.
		return contents;
	}
}
