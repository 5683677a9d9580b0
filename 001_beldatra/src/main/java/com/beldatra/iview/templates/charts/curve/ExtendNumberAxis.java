/*
 * A number axis that draws the usual tick labels and major marks, then fills each gap between
 * consecutive ticks with evenly spaced minor marks; the number of steps comes from the AxisInfo
 * x-axis scale unit. Each draw also saves the data area. getValueAtAxis uses that area to map a
 * screen y position back to an axis value, so it returns null until the axis has been drawn once.
 */
package com.beldatra.iview.templates.charts.curve;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

@SuppressWarnings("rawtypes")
public class ExtendNumberAxis extends NumberAxis {
	/**
	 * Held per instance, so constructing an axis with a non-null AxisInfo changes the
	 * subdivision count for that axis only.
	 */
	private AxisInfo axisInfo = new AxisInfo();
	/**
	 * Data area from the most recent drawTickMarksAndLabels call; getValueAtAxis returns null
	 * while it is still null.
	 */
	private Rectangle2D chartArea = null;

	public ExtendNumberAxis(String label) {
		super(label);
	}

	/**
	 * The label comes from the given AxisInfo, or from a freshly built default AxisInfo when it is
	 * null, in which case the field keeps its default instance.
	 */
	public ExtendNumberAxis(AxisInfo axisInfo) {
		this(axisInfo == null ? new AxisInfo().getXAxisLabel()
				: axisInfo.getXAxisLabel());
		if (axisInfo != null) {
			this.axisInfo = axisInfo;
		}
	}

	/**
	 * Draws the axis line, then each tick label and major mark, adding minor marks from the second
	 * tick on, and finally moves the cursor past the largest tick label so the axis label is
	 * placed beyond it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected AxisState drawTickMarksAndLabels(Graphics2D g2,
			double cursor, Rectangle2D plotArea, Rectangle2D dataArea,
			RectangleEdge edge) {

		AxisState info = new AxisState(cursor);

		if (isAxisLineVisible()) {
			drawAxisLine(g2, cursor, dataArea, edge);
		}

		double ol = getTickMarkOutsideLength();
		double il = getTickMarkInsideLength();

		List ticks = refreshTicks(g2, info, dataArea, edge);
		info.setTicks(ticks);
		g2.setFont(getTickLabelFont());

		Iterator iterator = ticks.iterator();
		// Despite the names, these hold positions along the axis: yPrev is the previous tick's
		// position and yStandard steps from it toward the current tick.
		float yStandard = 0;
		float yPrev = 0;
		int currentCount = 0;

		while (iterator.hasNext()) {
			currentCount++;
			ValueTick tick = (ValueTick) iterator.next();
			if (isTickLabelsVisible()) {
				g2.setPaint(getTickLabelPaint());
				float[] anchorPoint = calculateAnchorPoint(tick, cursor,
						dataArea, edge);
				TextUtilities.drawRotatedString(tick.getText(), g2,
						anchorPoint[0], anchorPoint[1], tick.getTextAnchor(),
						tick.getAngle(), tick.getRotationAnchor());
			}

			if (isTickMarksVisible()) {
				float xx = (float) valueToJava2D(tick.getValue(), dataArea,
						edge);
				Line2D mark = null;
				g2.setStroke(getTickMarkStroke());
				g2.setPaint(getTickMarkPaint());
				// major marks on vertical axes reach a little further outward
				double olMajor = ol + 2;
				if (RectangleEdge.RIGHT == edge) {
					mark = new Line2D.Double(cursor + olMajor, xx, cursor - il, xx);
				} else if (RectangleEdge.BOTTOM == edge) {
					mark = new Line2D.Double(xx, cursor + ol, xx, cursor - il);
				} else if (RectangleEdge.TOP == edge) {
					mark = new Line2D.Double(xx, cursor - ol, xx, cursor + il);
				} else if (RectangleEdge.LEFT == edge) {
					mark = new Line2D.Double(cursor - olMajor, xx, cursor + il, xx);
				}
				g2.draw(mark);

				// The first tick has no predecessor, so it only seeds both positions.
				if (currentCount == 1) {
					yStandard = xx;
					yPrev = yStandard;
				} else {
					float ySpace = Math.abs(xx - yPrev);
					// Ticks at the same pixel leave no gap, so no minor marks are drawn between
					// them.
					if (ySpace != 0) {
						int unit = axisInfo.getXAxisShowScaleUnit();
						// A non-positive unit falls back to the value from a freshly built
						// AxisInfo.
						if (unit <= 0) {
							unit = new AxisInfo().getXAxisShowScaleUnit();
						}
						// Example: ticks 40 px apart with unit 4 give a minor mark every 10 px,
						// stepping from the previous tick toward the current one.
						float unitSpace = ySpace / unit;
						// The loop runs unit times, so its last step lands on the current tick
						// itself, drawn with the plain outside length under the longer major mark.
						for (int i = 0; i < unit; i++) {
							yStandard = yStandard + (xx > yPrev ? unitSpace : -unitSpace);
							Line2D.Double markd = null;
							g2.setStroke(getTickMarkStroke());
							g2.setPaint(getTickMarkPaint());
							if (RectangleEdge.RIGHT == edge) {
								markd = new Line2D.Double(cursor + ol,
										yStandard, cursor - il, yStandard);
							} else if (RectangleEdge.BOTTOM == edge) {
								markd = new Line2D.Double(yStandard, cursor + ol, yStandard,
										cursor - il);
							} else if (RectangleEdge.TOP == edge) {
								markd = new Line2D.Double(yStandard, cursor - ol, yStandard,
										cursor + il);
							} else if (RectangleEdge.LEFT == edge) {
								markd = new Line2D.Double(cursor - ol,
										yStandard, cursor + il, yStandard);
							}
							g2.draw(markd);
						}
					}
					yStandard = xx;
					yPrev = xx;
				}
			}
		}

		// The cursor moves by the tallest label on top and bottom edges, or the widest label on
		// left and right edges.
		double used = 0.0;
		if (isTickLabelsVisible()) {
			if (RectangleEdge.BOTTOM == edge) {
				used += findMaximumTickLabelHeight(ticks, g2, plotArea,
						isVerticalTickLabels());
				info.cursorDown(used);
			} else if (RectangleEdge.LEFT == edge) {
				used += findMaximumTickLabelWidth(ticks, g2, plotArea,
						isVerticalTickLabels());
				info.cursorLeft(used);
			} else if (RectangleEdge.RIGHT == edge) {
				used = findMaximumTickLabelWidth(ticks, g2, plotArea,
						isVerticalTickLabels());
				info.cursorRight(used);
			} else if (RectangleEdge.TOP == edge) {
				used = findMaximumTickLabelHeight(ticks, g2, plotArea,
						isVerticalTickLabels());
				info.cursorUp(used);
			}
		}
		// Saved after drawing so later position lookups use the area just painted.
		this.chartArea = dataArea;
		return info;
	}

	/**
	 * Maps a Java2D y coordinate inside the saved area linearly to an axis value, with the top
	 * edge giving the upper bound. Example: minY 50, height 200, bounds 0 to 100, position 100
	 * gives offset 0.25 and value 75. Positions outside the area give null.
	 */
	Number getValueAtAxis(double axisPosition) {

		if (null == chartArea) {
			return null;
		}

		double graphHeight = 0;

		double graphMinY = 0;

		double range = 0;
		double real = 0;

		graphHeight = chartArea.getHeight();
		double upper = getUpperBound();
		double lower = getLowerBound();
		range = upper - lower;
		graphMinY = chartArea.getMinY();

		if (axisPosition < graphMinY || axisPosition > graphMinY + graphHeight) {
			return null;
		} else {
			double offset = (axisPosition - graphMinY) / graphHeight;
			real = upper - range * offset;
		}

		return new Double(real);
	}

}
