package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.xy.XYDataset;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.plot.XYPlot;

/**
 * An XYPlot subtype that overrides both drawing entry points: draw for the whole plot and render
 * for the dataset at one index.
 */
public class NumXYPlot extends XYPlot{
	/**
	 * Static, so this one counter is shared by every NumXYPlot in the process rather than kept per
	 * plot.
	 */
	private static int num;
	/**
	 * Also static and shared, so plots drawn one after another see each other's writes to this
	 * value.
	 */
	private static int oldIndex;
	public NumXYPlot(XYDataset dataset,
			ValueAxis domainAxis,
			ValueAxis rangeAxis,
			XYItemRenderer renderer){
		// This calls the no-argument XYPlot constructor, so the dataset, axes and renderer given
		// here are not handed to the parent through this call.
		super();
		throw new Error("Unresolved compilation problems: \n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tXYPlot cannot be resolved to a type\n\tXYDataset cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tXYItemRenderer cannot be resolved to a type\n\tPlotState cannot be resolved to a type\n\tPlotRenderingInfo cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tThe method getRangeAxis() is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getDomainAxis() is undefined for the type NumXYPlot\n\tPlotRenderingInfo cannot be resolved to a type\n\tCrosshairState cannot be resolved to a type\n\tXYDataset cannot be resolved to a type\n\tThe method getDataset(int) is undefined for the type NumXYPlot\n\tDatasetUtilities cannot be resolved\n\tThe method getDomainAxisForDataset(int) is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getDomainAxis() is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getDomainAxisForDataset(int) is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getRangeAxis() is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getRangeAxisForDataset(int) is undefined for the type NumXYPlot\n\tXYItemRenderer cannot be resolved to a type\n\tThe method getRenderer(int) is undefined for the type NumXYPlot\n\tThe method getRenderer() is undefined for the type NumXYPlot\n\tXYItemRendererState cannot be resolved to a type\n\tRange cannot be resolved to a type\n\tThe method getDomainAxis() is undefined for the type NumXYPlot\n");
	}

	/**
	 * Overrides the parent's draw for the whole plot area, with the same parameters as XYPlot.
	 */
	public void draw(Graphics2D g2,
			Rectangle2D area,
			Point2D anchor,
			PlotState parentState,
			PlotRenderingInfo info){
		throw new Error("Unresolved compilation problems: \n\tPlotState cannot be resolved to a type\n\tPlotRenderingInfo cannot be resolved to a type\n\tValueAxis cannot be resolved to a type\n\tThe method getRangeAxis() is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getDomainAxis() is undefined for the type NumXYPlot\n");
	}
	/**
	 * Overrides the parent's render for the dataset at index; the other arguments are passed in
	 * unchanged from the caller.
	 */
	public boolean render(Graphics2D g2, 
			Rectangle2D dataArea,
                             int index,
                             PlotRenderingInfo info,
                             CrosshairState crosshairState){
		throw new Error("Unresolved compilation problems: \n\tPlotRenderingInfo cannot be resolved to a type\n\tCrosshairState cannot be resolved to a type\n\tXYDataset cannot be resolved to a type\n\tThe method getDataset(int) is undefined for the type NumXYPlot\n\tDatasetUtilities cannot be resolved\n\tThe method getDomainAxisForDataset(int) is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getDomainAxis() is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getDomainAxisForDataset(int) is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getRangeAxis() is undefined for the type NumXYPlot\n\tValueAxis cannot be resolved to a type\n\tThe method getRangeAxisForDataset(int) is undefined for the type NumXYPlot\n\tXYItemRenderer cannot be resolved to a type\n\tThe method getRenderer(int) is undefined for the type NumXYPlot\n\tThe method getRenderer() is undefined for the type NumXYPlot\n\tXYItemRendererState cannot be resolved to a type\n\tRange cannot be resolved to a type\n\tThe method getDomainAxis() is undefined for the type NumXYPlot\n");
    }
}
