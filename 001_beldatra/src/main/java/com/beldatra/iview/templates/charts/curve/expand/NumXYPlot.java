/*
 * An XYPlot subclass that draws exactly as a plain XYPlot does. Its constructor passes the
 * dataset, both axes and the renderer straight to XYPlot, and its draw and render overrides hand
 * every argument unchanged to the XYPlot versions.
 */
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

public class NumXYPlot extends XYPlot{
	private static int num;
	private static int oldIndex;
	public NumXYPlot(XYDataset dataset,
			ValueAxis domainAxis,
			ValueAxis rangeAxis,
			XYItemRenderer renderer){
		super(dataset, domainAxis, rangeAxis, renderer);
	}

	public void draw(Graphics2D g2,
			Rectangle2D area,
			Point2D anchor,
			PlotState parentState,
			PlotRenderingInfo info){
		super.draw(g2, area, anchor, parentState, info);
	}
	public boolean render(Graphics2D g2, 
			Rectangle2D dataArea,
                             int index,
                             PlotRenderingInfo info,
                             CrosshairState crosshairState){
		// Returns XYPlot's own result unchanged, which tells the caller whether any data was drawn
		// for the dataset at this index.
		return super.render(g2, dataArea, index, info, crosshairState);
    }
}
