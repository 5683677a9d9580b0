package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * The chart panel of ChartGraphPanelEx: turns a mouse position into the chart's (x, y) value,
 * remembers which subplot the last right click fell on, and lets a TooltipListener give the
 * tooltip text.
 */
public class ExpandChartPanel extends ChartPanel {
	private TooltipListener tooltipListener;

	private int chartIndexForMouseRightClick = -1;

	public ExpandChartPanel(JFreeChart chart, boolean useBuffer) {
		super(chart, useBuffer);
	}

	public void setTooltipListener(TooltipListener listener) {
		this.tooltipListener = listener;
	}

	/** Index (from 0) of the subplot under the last right click, -1 when none. */
	public int getChartIndexForMouseRightClick() {
		return chartIndexForMouseRightClick;
	}

	/** The (x, y) value under the mouse, on the domain axis and the first range axis of its plot. */
	public Point2D getMousePointValue(MouseEvent e) {
		Point2D p = translateScreenToJava2D(new Point(e.getX(), e.getY()));
		PlotRenderingInfo info = getChartRenderingInfo().getPlotInfo();
		XYPlot plot = getChart().getXYPlot();
		Rectangle2D area = info.getDataArea();
		int index = subplotIndex(p);
		if (index >= 0) {
			plot = (XYPlot) ((CombinedDomainXYPlot) plot).getSubplots().get(index);
			area = info.getSubplotInfo(index).getDataArea();
		}
		double x = plot.getDomainAxis().java2DToValue(p.getX(), area, plot.getDomainAxisEdge());
		double y = plot.getRangeAxis().java2DToValue(p.getY(), area, plot.getRangeAxisEdge());
		return new Point2D.Double(x, y);
	}

	private int subplotIndex(Point2D p) {
		if (!(getChart().getXYPlot() instanceof CombinedDomainXYPlot)) {
			return -1;
		}
		return getChartRenderingInfo().getPlotInfo().getSubplotIndex(p);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			Point2D p = translateScreenToJava2D(new Point(e.getX(), e.getY()));
			chartIndexForMouseRightClick = getChart().getXYPlot() instanceof CombinedDomainXYPlot
					? subplotIndex(p) : 0;
		}
		super.mousePressed(e);
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		Point2D p = translateScreenToJava2D(new Point(e.getX(), e.getY()));
		boolean offSubplot = getChart().getXYPlot() instanceof CombinedDomainXYPlot && subplotIndex(p) < 0;
		if (tooltipListener != null && !offSubplot) {
			String text = tooltipListener.getToolTipText(e, getMousePointValue(e));
			if (text != null) {
				return text;
			}
		}
		return super.getToolTipText(e);
	}
}
