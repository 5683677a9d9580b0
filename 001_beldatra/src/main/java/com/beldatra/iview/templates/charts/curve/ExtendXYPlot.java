/*
 * An XY plot that draws each dataset series through its renderer but limits how many items it
 * paints per series to showCount. Normally it draws the most recent items. When the panel's scroll
 * bar process asks for a rollback, it draws a window ending RollbackCount items before the newest.
 * showCount is fixed in the constructor from the panel's axis info. Before each series it gives an
 * ExtendChartPanel the series name, and after the plot is drawn the domain axis draws its pointer.
 * Construction needs an ExtendDateAxis domain axis and a non-null panel.
 */
package com.beldatra.iview.templates.charts.curve;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;

/**
 * plot the curve
 * 
 * 
 */
public class ExtendXYPlot extends XYPlot {
	private ChartGraphPanel chartGraphPanel = null;
	/**
	 * Lowest number of items drawn per series; the constructor may raise it.
	 */
	private static final int DEFAULT_SHOW_COUNT = 35;
	private int showCount = DEFAULT_SHOW_COUNT;

	public ExtendXYPlot(XYDataset dataset, ValueAxis domainAxis,
			ValueAxis rangeAxis, XYItemRenderer renderer,
			ChartGraphPanel chartGraphPanel) {
		// After the parent setup, the domain axis's begin date is set to its current maximum date.
		super(dataset, domainAxis, rangeAxis, renderer);
		((ExtendDateAxis) domainAxis)
				.setBeginDate(((ExtendDateAxis) domainAxis).getMaximumDate());
		this.chartGraphPanel = chartGraphPanel;
		// Example: scope 120000 gives showUnit 120, and with a y unit of 2 the quotient 60 exceeds
		// 35 and becomes showCount. A unit of 0 keeps 35.
		int showUnit = (int) chartGraphPanel.getAxisInfo().getXAxisScope()
				/ 1000;
		int unit = chartGraphPanel.getAxisInfo().getYAxisShowScaleUnit();
		if (unit != 0 && (showUnit / unit) > showCount) {
			showCount = showUnit / unit;
		}// 根据实际需要生成数据个数。
		
	}

	/**
	 * Returns true for any non-empty dataset, however many of its items the window draws.
	 */
	@Override
	public boolean render(Graphics2D g2, Rectangle2D dataArea, int index,
			PlotRenderingInfo info, CrosshairState crosshairState) {
		boolean foundData = false;
		XYDataset dataset = getDataset(index);
		if (!DatasetUtilities.isEmptyOrNull(dataset)) {
			foundData = true;

			ValueAxis xAxis = getDomainAxis();
			// An axis or renderer mapped to this dataset index overrides the plot's primary one.
			ValueAxis axis = getDomainAxisForDataset(index);
			if (axis != null) {
				xAxis = axis;
			}

			ValueAxis yAxis = getRangeAxis();
			axis = getRangeAxisForDataset(index);
			if (axis != null) {
				yAxis = axis;
			}
			XYItemRenderer renderer = getRenderer(index);
			if (renderer == null) {
				renderer = getRenderer();
			}
			XYItemRendererState state = renderer.initialise(g2, dataArea, this,
					dataset, info);

			ChartPanel chart = chartGraphPanel.getChartPanel();
			int passCount = renderer.getPassCount();

			// Every pass repeats all series, so multi-pass renderers see the same item window each
			// time.
			for (int pass = 0; pass < passCount; pass++) {

				int seriesCount = dataset.getSeriesCount(); // 这个作用就是稍后一组数据一组数据的画。

				for (int series = 0; series < seriesCount; series++) {
					int count = dataset.getItemCount(series); // 本次加载到的数据量。
					// Sets the series key before its items are drawn, so the panel holds the name
					// of the series being rendered.
					if (chart instanceof ExtendChartPanel)
						((ExtendChartPanel) chart).setCurrentSeriesName(dataset
								.getSeriesKey(series).toString());

					if (count <= showCount) { // 数据量不超过showCount时，把所有数据画出来。
						for (int item = 0; item < count; item++) {
							renderer.drawItem(g2, state, dataArea, info, this,
									xAxis, yAxis, dataset, series, item,
									crosshairState, pass);
						}
					} else {// 如果count比showCount还大，那么只画showCount条数据，取最近的showCount条数据。
						if (chartGraphPanel.getScrollBarProcess()
								.isNeedRollBack()) {
							// 回滚时跳过最近的RollbackCount条数据
							int RollbackCount = chartGraphPanel
									.getScrollBarProcess().getRollbackCount();
							// Example: count 100, showCount 35 and rollback 10 draw items 55 to
							// 89.
							int begin = count - showCount - RollbackCount;// 虽然取的是最近showCount条数据上标，但是必须够得上下标。
							if (begin >= 0) {
								for (int item = begin; item < count
										- RollbackCount; item++) {
									if (item < 0)
										continue;
									renderer.drawItem(g2, state, dataArea,
											info, this, xAxis, yAxis, dataset,
											series, item, crosshairState, pass);
								}
							} else {
								// When there are too few items to roll back that far, the first
								// showCount items are drawn. For example, count 40 with rollback
								// 10 draws items 0 to 34.
								for (int item = 0; item < showCount; item++) {
									if (item < count)
										renderer.drawItem(g2, state, dataArea,
												info, this, xAxis, yAxis,
												dataset, series, item,
												crosshairState, pass);
								}
							}
						} else {

							// Without rollback the newest showCount items are drawn; count 100 and
							// showCount 35 draw items 65 to 99.
							for (int item = count - showCount; item < count; item++) {
								renderer.drawItem(g2, state, dataArea, info,
										this, xAxis, yAxis, dataset, series,
										item, crosshairState, pass);
							}
						}
					}

				}

			}
		}
		return foundData;
	}

	/**
	 * Draws the plot within the specified area on a graphics device.
	 * 
	 * @param g2
	 *            the graphics device.
	 * @param area
	 *            the plot area (in Java2D space).
	 * @param anchor
	 *            an anchor point in Java2D space (<code>null</code> permitted).
	 * @param parentState
	 *            the state from the parent plot, if there is one (
	 *            <code>null</code> permitted).
	 * @param info
	 *            collects info about the drawing (<code>null</code> permitted).
	 */
	public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor,
			PlotState parentState, PlotRenderingInfo info) {

		// 主要是画指针
		super.draw(g2, area, anchor, parentState, info);
		((ExtendDateAxis) getDomainAxis()).drowPointer(g2);
	}
}
