package com.beldatra.iview.templates.charts.curve.expand;

import org.jfree.chart.renderer.xy.StandardXYItemRenderer;

/**
 * The point/line renderer of ScatterTaskInfo and SeriesTaskInfo; its visibility is that of all its
 * series.
 */
public class NumStandardXYItemRenderer extends StandardXYItemRenderer {
	public NumStandardXYItemRenderer(int type) {
		super(type);
	}

	public void setVisible(boolean flag) {
		setBaseSeriesVisible(flag);
	}

	public boolean isVisible() {
		return getBaseSeriesVisible();
	}
}
