/*
 * Draws one XY data point per drawItem call. It draws a line segment from the previous item, then
 * the item's shape, an optional image and an item label. It then updates the crosshair and
 * registers a clickable entity. Items with a null x or y draw nothing and add no entity. The
 * entity gets an empty tooltip text, and whatever the URL generator returns becomes its URL text.
 */
package com.beldatra.iview.templates.charts.curve;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;

public class ExtendStandardXYItemRenderer extends StandardXYItemRenderer {
	private ChartGraphPanel chartGraphPanel = null;

	public ExtendStandardXYItemRenderer(int type,
			XYToolTipGenerator toolTipGenerator,
			XYURLGenerator urlGenerator, AxisInfo axisInfo) {
		this(type, toolTipGenerator, urlGenerator);
	}

	/**
	 * type takes the parent renderer's flags that choose lines, shapes, images and discontinuous
	 * mode.
	 */
	public ExtendStandardXYItemRenderer(int type,
			XYToolTipGenerator toolTipGenerator, XYURLGenerator urlGenerator) {
		super(type, toolTipGenerator, urlGenerator);
	}

	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state,
			Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
			int series, int item, CrosshairState crosshairState, int pass) {
		Rectangle2D.Double entityArea = null;
		EntityCollection entities = null;
		// Without rendering info there is no entity collection, so no entity is added later.
		if (null != info) {
			entities = info.getOwner().getEntityCollection();
		}

		PlotOrientation orientation = plot.getOrientation();
		Paint seriesPainter = getItemPaint(series, item);
		Stroke seriesStroke = getItemStroke(series, item);
		g2.setPaint(seriesPainter);
		g2.setStroke(seriesStroke);

		// get the data point...
		Number d = dataset.getX(series, item);
		Number v = dataset.getY(series, item);
		if (null != v && null != d) {
			double yv = v.doubleValue();
			double dv = d.doubleValue();

			RectangleEdge rangeAxisLocation = plot.getRangeAxisEdge();
			RectangleEdge domainAxisLocation = plot.getDomainAxisEdge();
			double h = rangeAxis.valueToJava2D(yv, dataArea, rangeAxisLocation);
			double xx = domainAxis
					.valueToJava2D(dv, dataArea, domainAxisLocation);

			// get the previous data point...
			if (getPlotLines() && item > 0) {
				// The segment is drawn only when the previous item also has both x and y values.
				Number currYVal = dataset.getY(series, item - 1);
				Number currXVal = dataset.getX(series, item - 1);
				if (currYVal != null && currXVal != null) {
					double previousX = currXVal.doubleValue();
					double previousY = currYVal.doubleValue();

					boolean drawLine = true;
					if (getPlotDiscontinuous()) {
						// check whether the current x-value is greater than
						// the previous x-value by more than the x-interval
						int numX = dataset.getItemCount(series);
						// The allowed gap is the average x spacing times the gap threshold.
						// Example: 10 items spanning x 0 to 90 give an interval of 9, so with
						// threshold 1.0 a step of 12 leaves the segment undrawn.
						double minX = dataset.getXValue(series, 0);
						double maxX = dataset.getXValue(series, numX - 1);
						double xinterval = (maxX - minX) / numX;
						drawLine = (dv - previousX) <= (xinterval * getGapThreshold());
					}

					if (drawLine) {
						double transX1 = domainAxis.valueToJava2D(previousX,
								dataArea, domainAxisLocation);
						double transY1 = rangeAxis.valueToJava2D(previousY,
								dataArea, rangeAxisLocation);
						// Any NaN coordinate ends the call here, so this item also gets no shape,
						// label, crosshair update or entity.
						if (Double.isNaN(transX1) || Double.isNaN(transY1)
								|| Double.isNaN(xx) || Double.isNaN(h)) {
							return;
						}

						// In horizontal orientation the screen axes swap, so the range value
						// supplies the screen x coordinate.
						if (PlotOrientation.HORIZONTAL == orientation) {
							state.workingLine.setLine(transY1, transX1, h, xx);
						} else if (PlotOrientation.VERTICAL == orientation) {
							state.workingLine.setLine(transX1, transY1, xx, h);
						}

						// Segments that miss the data area entirely are skipped.
						if (state.workingLine.intersects(dataArea)) {
							g2.draw(state.workingLine);
						}
					}
				}
			}
			// here we are plotting shapes (if the renderer is set to
			// draw shapes - some renderers only draw lines now...)
			if (getBaseShapesVisible()) {
				// Whether shapes appear comes from the base flag only, while filling is decided
				// per item.
				Shape shape = getItemShape(series, item);
				if (PlotOrientation.HORIZONTAL == orientation) {
					shape = ShapeUtilities.createTranslatedShape(shape, h, xx);
				} else if (PlotOrientation.VERTICAL == orientation) {
					shape = ShapeUtilities.createTranslatedShape(shape, xx, h);
				}
				if (shape.intersects(dataArea)) {
					if (getItemShapeFilled(series, item)) {
						g2.fill(shape);
					} else {
						g2.draw(shape);
					}
				}
			}

			if (getPlotImages()) {
				// The hotspot is the image point placed on the data point, and the image's bounds
				// become the entity's clickable area.
				Image image = getImage(plot, series, item, xx, h);
				if (null != image) {
					Point hotspot = getImageHotspot(plot, series, item, xx, h,
							image);
					g2.drawImage(image, (int) (xx - hotspot.getX()),
							(int) (h - hotspot.getY()), null);
					entityArea = new Rectangle2D.Double(xx - hotspot.getX(), h
							- hotspot.getY(), image.getWidth(null),
							image.getHeight(null));
				}
			}

			if (isItemLabelVisible(series, item)) {
				// The last flag marks negative values so the label uses its negative-value
				// placement.
				drawItemLabel(g2, orientation, dataset, series, item, xx, h,
						(yv < 0.0));
			}

			// add an entity for the item...
			updateCrosshairValues(crosshairState, dv, yv, xx, h, orientation);
			if (null != entities) {
				// Without an image, a 4 by 4 square centred on the point becomes the clickable
				// area.
				if (null == entityArea) {
					entityArea = new Rectangle2D.Double(xx - 2, h - 2, 4, 4);
				}
				String tip = null;
				if (null != getURLGenerator()) {
					tip = getURLGenerator().generateURL(dataset, series, item);
				}
				// The generated URL string is stored as the entity's URL text, and its tooltip
				// text is the empty string.
				XYItemEntity entity = new XYItemEntity(entityArea, dataset,
						series, item, "", tip);
				entities.add(entity);
			}

		}
	}

	public void setChartGraphPanel(ChartGraphPanel chartGraphPanel) {
		this.chartGraphPanel = chartGraphPanel;
	}

}
