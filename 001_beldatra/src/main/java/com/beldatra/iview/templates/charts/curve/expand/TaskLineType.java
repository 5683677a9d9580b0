/*
 * Integer codes one to five naming line styles; the codes are shared as constants of the
 * interface.
 */
package com.beldatra.iview.templates.charts.curve.expand;

/** The line styles CommonTools turns into strokes. */
public interface TaskLineType {
	public static final int SIMPLE_REAL_TYPE = 1;

	public static final int SIMPLE_DASH_TYPE = 2;

	public static final int SIMPLE_DOT_TYPE = 3;

	public static final int SIMPLE_POINT_TYPE = 4;

	public static final int SIMPLE_DOT_DASH_TYPE = 5;
}
