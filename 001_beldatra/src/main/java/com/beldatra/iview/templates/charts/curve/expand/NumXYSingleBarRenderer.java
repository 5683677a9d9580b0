package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.xy.XYDataset;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.plot.XYPlot;

import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.XYToolTipGenerator;

/**
 * A NumXYBarRenderer variant that keeps one x position and one bar width of its own, both as
 * fractions of the data area's width (ChartGraphPanelEx lays the single bars out side by side).
 * It draws the last value of the series as one bar from zero, with the value above it when a
 * vertical number format is set.
 */
public class NumXYSingleBarRenderer extends NumXYBarRenderer {
	/**
	 * A plain double field, so it is 0.0 until something sets it.
	 */
	private double xPosition;
	/**
	 * Also starts at 0.0. setWidth is the only public method here that takes a width.
	 */
	private double barWidth;
	/**
	 * There is no constructor that takes a position or width, so both fields start at their
	 * defaults.
	 */
	public NumXYSingleBarRenderer() {
		super();
	}
	public void setXPosition(double x) {
		this.xPosition = x;
	}
	public double getXPosition() {
		return xPosition;
	}
	public void setWidth(double x) {
		this.barWidth = x;
	}
	@Override
	public void drawItem(Graphics2D g2,
            XYItemRendererState state,
            Rectangle2D dataArea,
            PlotRenderingInfo info,
            XYPlot plot,
            ValueAxis domainAxis,
            ValueAxis rangeAxis,
            XYDataset dataset,
            int series,
            int itemIndex,
            CrosshairState crosshairState,
            int pass) {
		if (!getItemVisible(series, itemIndex) || itemIndex != dataset.getItemCount(series) - 1) {
			return;
		}
		double yValue = dataset.getYValue(series, itemIndex);
		if (Double.isNaN(yValue)) {
			return;
		}
		double top = getTranslatedValue(rangeAxis, dataArea, plot, yValue);
		double zero = getRelativeZero(rangeAxis, dataArea, plot);
		Rectangle2D bar = new Rectangle2D.Double(dataArea.getX() + xPosition * dataArea.getWidth(),
				Math.min(top, zero), barWidth * dataArea.getWidth(), Math.abs(zero - top));
		Paint paint = getItemPaint(series, itemIndex);
		g2.setPaint(paint);
		g2.fill(bar);
		Stroke stroke = getItemOutlineStroke(series, itemIndex);
		if (isDrawBarOutline() && stroke != null) {
			g2.setStroke(stroke);
			g2.setPaint(getItemOutlinePaint(series, itemIndex));
			g2.draw(bar);
		}
		if (getVerticalNumberFormat() != null) {
			String text = getVerticalNumberFormat().format(yValue);
			g2.setPaint(paint);
			g2.drawString(text, (float) (bar.getCenterX() - g2.getFontMetrics().stringWidth(text) / 2.0),
					(float) bar.getMinY() - 2);
		}
		if (info != null) {
			EntityCollection entities = info.getOwner().getEntityCollection();
			if (entities != null) {
				XYToolTipGenerator generator = getToolTipGenerator(series, itemIndex);
				String tip = generator == null ? null : generator.generateToolTip(dataset, series, itemIndex);
				entities.add(new XYItemEntity(bar, dataset, series, itemIndex, tip, null));
			}
		}
    }

	/**
	 * Package-private, so only classes in this package can call it. It takes the range axis, data
	 * area and plot along with yValue, so the same yValue can give a different result when any of
	 * these changes. The value is held within the axis range, so a bar never leaves the data area.
	 */
	double getTranslatedValue(ValueAxis rangeAxis, Rectangle2D dataArea, XYPlot plot, double yValue) {
		double value = Math.max(rangeAxis.getLowerBound(), Math.min(rangeAxis.getUpperBound(), yValue));
		return rangeAxis.valueToJava2D(value, dataArea, plot.getRangeAxisEdge());
    }

    /**
     * Package-private as well. It takes no y value, so its result depends only on the axis, data
     * area and plot passed in.
     */
    double getRelativeZero(ValueAxis rangeAxis, Rectangle2D dataArea, XYPlot plot) {
		return getTranslatedValue(rangeAxis, dataArea, plot, 0.0d);
    }
}
