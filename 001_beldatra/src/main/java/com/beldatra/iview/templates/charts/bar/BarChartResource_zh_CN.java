package com.beldatra.iview.templates.charts.bar;

import java.util.ListResourceBundle;

/**
 * Resources file for bar chart. simplified Chinese language
 * This will provide the list of all simplified Chinese Strings used by the chart
 */
public class BarChartResource_zh_CN extends ListResourceBundle {

	/**
	 * Contents
	 */
	static final Object[][] contents = new String[][] {
		{"Legend", "\u56fe\u4f8b"}
	};
	/**
	 * return the contents
	 */
	public Object[][] getContents() {
		// Uses the same "Legend" key as the default bundle; any key not listed here falls back to
		// the default bundle's value.
		return contents;
	}
}
