package com.beldatra.iview.templates.charts.curve.expand;

import java.text.NumberFormat;

import org.jfree.chart.renderer.xy.XYBarRenderer;

/**
 * The bar renderer of BarTaskInfo: a XYBarRenderer whose visibility is that of all its series,
 * holding the number format of the bar values (NumXYSingleBarRenderer writes the value with it).
 */
public class NumXYBarRenderer extends XYBarRenderer {
	private NumberFormat verticalNumberFormat;

	public void setVerticalNumberFormat(NumberFormat format) {
		this.verticalNumberFormat = format;
		fireChangeEvent();
	}

	public NumberFormat getVerticalNumberFormat() {
		return verticalNumberFormat;
	}

	public void setVisible(boolean flag) {
		setBaseSeriesVisible(flag);
	}

	public boolean isVisible() {
		return getBaseSeriesVisible();
	}
}
