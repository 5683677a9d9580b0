package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.xy.XYDataset;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.plot.XYPlot;

/**
 * A NumXYBarRenderer variant that keeps one x position and one bar width of its own.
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
		throw new Error("Unresolved compilation problems: \n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe hierarchy of the type NumXYSingleBarRenderer is inconsistent\n\tXYItemRendererState cannot be resolved to a type\n\tPlotRenderingInfo cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tXYDataset cannot be resolved to a type\n\tCrosshairState cannot be resolved to a type\n\tIntervalXYDataset cannot be resolved to a type\n\tIntervalXYDataset cannot be resolved to a type\n\tThe method getItemOutlinePaint(int, int) is undefined for the type NumXYSingleBarRenderer\n\tPlotOrientation cannot be resolved to a type\n\tPlotOrientation cannot be resolved to a variable\n\tThe method getItemPaint(int, int) is undefined for the type NumXYSingleBarRenderer\n\tThe method getGradientPaintTransformer() is undefined for the type NumXYSingleBarRenderer\n\tThe method getGradientPaintTransformer() is undefined for the type NumXYSingleBarRenderer\n\tThe method getItemStroke(int, int) is undefined for the type NumXYSingleBarRenderer\n\tEntityCollection cannot be resolved to a type\n\tXYToolTipGenerator cannot be resolved to a type\n\tThe method getToolTipGenerator(int, int) is undefined for the type NumXYSingleBarRenderer\n\tThe method getURLGenerator() is undefined for the type NumXYSingleBarRenderer\n\tThe method getURLGenerator() is undefined for the type NumXYSingleBarRenderer\n\tXYItemEntity cannot be resolved to a type\n\tXYItemEntity cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tThe method getUpperBound() is undefined for the type VerticalNumberAxis\n\tThe method getLowerBound() is undefined for the type VerticalNumberAxis\n\tValueAxis cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tThe method getUpperBound() is undefined for the type VerticalNumberAxis\n\tThe method getLowerBound() is undefined for the type VerticalNumberAxis\n");
	}
	public void setXPosition(double x) {
		throw new Error("Unresolved compilation problem: \n");
    }
	public double getXPosition() {
		throw new Error("Unresolved compilation problem: \n");
    }
	public void setWidth(double x) {
		throw new Error("Unresolved compilation problem: \n");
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
        throw new Error("Unresolved compilation problems: \n\tXYItemRendererState cannot be resolved to a type\n\tPlotRenderingInfo cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tXYDataset cannot be resolved to a type\n\tCrosshairState cannot be resolved to a type\n\tIntervalXYDataset cannot be resolved to a type\n\tIntervalXYDataset cannot be resolved to a type\n\tThe method getItemOutlinePaint(int, int) is undefined for the type NumXYSingleBarRenderer\n\tPlotOrientation cannot be resolved to a type\n\tPlotOrientation cannot be resolved to a variable\n\tThe method getItemPaint(int, int) is undefined for the type NumXYSingleBarRenderer\n\tThe method getGradientPaintTransformer() is undefined for the type NumXYSingleBarRenderer\n\tThe method getGradientPaintTransformer() is undefined for the type NumXYSingleBarRenderer\n\tThe method getItemStroke(int, int) is undefined for the type NumXYSingleBarRenderer\n\tEntityCollection cannot be resolved to a type\n\tXYToolTipGenerator cannot be resolved to a type\n\tThe method getToolTipGenerator(int, int) is undefined for the type NumXYSingleBarRenderer\n\tThe method getURLGenerator() is undefined for the type NumXYSingleBarRenderer\n\tThe method getURLGenerator() is undefined for the type NumXYSingleBarRenderer\n\tXYItemEntity cannot be resolved to a type\n\tXYItemEntity cannot be resolved to a type\n");
    }

	/**
	 * Package-private, so only classes in this package can call it. It takes the range axis, data
	 * area and plot along with yValue, so the same yValue can give a different result when any of
	 * these changes.
	 */
	double getTranslatedValue(ValueAxis rangeAxis, Rectangle2D dataArea, XYPlot plot, double yValue) {
        throw new Error("Unresolved compilation problems: \n\tValueAxis cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tThe method getUpperBound() is undefined for the type VerticalNumberAxis\n\tThe method getLowerBound() is undefined for the type VerticalNumberAxis\n");
    }

    /**
     * Package-private as well. It takes no y value, so its result depends only on the axis, data
     * area and plot passed in.
     */
    double getRelativeZero(ValueAxis rangeAxis, Rectangle2D dataArea, XYPlot plot) {
        throw new Error("Unresolved compilation problems: \n\tValueAxis cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tThe method getUpperBound() is undefined for the type VerticalNumberAxis\n\tThe method getLowerBound() is undefined for the type VerticalNumberAxis\n");
    }
}
