/*
 * Builds XY tooltips in the form "(x, y)". The x value is shown as a zero-padded time of day, and
 * the y value uses the default-locale number format.
 */
package com.beldatra.iview.templates.charts.curve;

import java.text.DateFormat;
import java.text.NumberFormat;

import org.jfree.chart.labels.StandardXYToolTipGenerator;

public class ExtendStandardXYToolTipGenerator extends
		StandardXYToolTipGenerator {

	/** The default tool tip format. */
	public static final String DEFAULT_TOOL_TIP_FORMAT = "({0}, {1})";

	/**
	 * One formatter instance, shared by every generator that getToolTipInstance creates.
	 */
	public static final ExtendDateFormat dateFormat = new ExtendDateFormat();

	/**
	 * Each call returns a new generator, but all of them share the static date format.
	 */
	public static ExtendStandardXYToolTipGenerator getToolTipInstance() {
		return new ExtendStandardXYToolTipGenerator(DEFAULT_TOOL_TIP_FORMAT,
				dateFormat, NumberFormat.getInstance());
	}

	public ExtendStandardXYToolTipGenerator(String formatString, DateFormat xFormat,
			NumberFormat yFormat) {
		super(formatString, xFormat, yFormat);
	}

}
