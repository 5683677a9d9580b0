/*
 * Vertical numeric chart axis that can pad the top and bottom of its range by 5% of the requested
 * span. It draws major ticks, labels and evenly spaced minor marks only within the unpadded part.
 * setRange recomputes spaceHeight and applies the padding flags, while setSpaceVisible reuses
 * spaceHeight to add or remove padding on the current bounds, so the flags and stored bounds stay
 * in step. drawTickMarksAndLabels shrinks the data area by the padding in pixels, draws labels and
 * major marks, splits each gap between major marks into basicScaleUnit minor steps, then extends
 * those steps above the last and below the first drawn tick. It also keeps the last drawn data
 * area so getValueAtAxis can map a screen y back to an axis value.
 */
package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

/**
 * ValueAxis实现类
 *
 */
public class VerticalNumberAxis extends NumberAxis {
    /** 默认的最小值 */
    private static final double DEFAULT_LOWER = 0.0;

    /** 默认的最大值 */
    private static final double DEFAULT_UPPER = 100.0;

    /** 默认的要显示的单位数目 */
    private static final int DEFAULT_SHOW_UNIT = 5;

    /** 纵坐标的基本刻度数，默认为5 */
    private int basicScaleUnit = DEFAULT_SHOW_UNIT;

    /** 默认曲线起始位置离边框的距离（取曲线高度的百分比） */
    private static final double DEFAULT_SPACE_RATE = 0.05;

    /** V轴上下曲线离坐标轴的高度，默认为5% */
    double spaceHeight = Double.NaN;

    /** 数据显示区域 */
    private Rectangle2D dataArea = null;

    /** 曲线离顶端是否显示一定距离 */
    boolean isUpVisible = false;

    /** 曲线底部是否显示一定距离 */
    boolean isDownVisible = false;

    /**
     * Creates a new <code>VerticalNumberAxis</code> instance with default
     * range and tick size.
     */
    public VerticalNumberAxis() {
        super();
        // Both padding flags are still false here, so the range is exactly 0..100 and spaceHeight
        // becomes 5.
        setRange(DEFAULT_LOWER, DEFAULT_UPPER);
        // Offers two candidate tick units, 10 and a quarter of the 100-wide range (25), both using
        // the default NumberFormat.
        setTickUnitSize(new double[] {
                10, getRange().getLength() / 4
             });
    }

    /**
     * Sets the tick size.
     *
     * @param dTickSize
     *            tick size.
     */
    public void setTickUnitSize(double dTickSize) {
        // Wraps the single size in a one-element array so every overload ends in
        // setTickUnitSize(double[], NumberFormat).
        double[] dataLine = new double[1];
        dataLine[0] = dTickSize;
        this.setTickUnitSize(dataLine);
    }

    /**
     * Sets the tick size and format.
     *
     * @param dTickSize
     *            tick size.
     * @param format
     *            the format..
     */
    public void setTickUnitSize(double dTickSize, NumberFormat format) {
        double[] dataLine = new double[1];
        dataLine[0] = dTickSize;
        this.setTickUnitSize(dataLine, format);
    }

    /**
     * Sets the tick array.
     *
     * @param ticks
     *            The tick array.
     */
    public void setTickUnitSize(double[] ticks) {
        this.setTickUnitSize(ticks, NumberFormat.getInstance());
    }

    /**
     * Sets tick size and format.
     *
     * @param ticks
     *            The tick.
     * @param format
     *            The tick format.
     */
    public void setTickUnitSize(double[] ticks, NumberFormat format) {
        // A null array leaves the current standard tick units unchanged.
        if (ticks == null) {
            return;
        }

        TickUnits units = new TickUnits();
        // Every kept unit shares this one format instance; a null format falls back to the default
        // locale's number format.
        if (format == null) {
            format = NumberFormat.getInstance();
        }
        // 忽略小于或等于0的tick
        for (int i = 0; i < ticks.length; i++) {
            if (ticks[i] <= 0) {
                continue;
            }
            units.add(new NumberTickUnit(ticks[i], format));
        }
        // If every entry was zero or negative, e.g. {0, -5}, the existing units are kept rather
        // than installing an empty set.
        if (units.size() == 0) {
            return;
        }

        this.setStandardTickUnits(units);
    }

    /**
     * Sets the number of minor marks drawn between two ticks.
     *
     * @param basicScaleUnit
     *            The number of minor marks.
     */
    public void setBasicScaleUnit(int basicScaleUnit) {
        // Negative counts are ignored; zero is accepted and turns minor marks off during drawing.
        if (basicScaleUnit < 0) {
            return;
        }
        // Listeners are notified only on a real change, so repeated identical calls send no change
        // event.
        if (this.basicScaleUnit == basicScaleUnit) {
            return;
        }
        this.basicScaleUnit = basicScaleUnit;
        notifyListeners(new AxisChangeEvent(this));
    }

    /**
     * Returns the number of minor marks drawn between two ticks.
     *
     * @return int - basic scale unit int
     */
    public int getBasicScaleUnit() {
        return basicScaleUnit;
    }

    /**
     * 设置坐标范围
     *
     * @param lower
     *            最小坐标
     * @param upper
     *            最大坐标
     */
    @Override
    public void setRange(double lower, double upper) {
        // Equal or reversed bounds are rejected before anything is stored.
        if (lower >= upper) {
            throw new IllegalArgumentException("Range's upper must be greater than lower");
        }

        // Padding is 5% of the requested span, not the padded one; e.g. setRange(0, 200) gives
        // spaceHeight 10 and, with both sides visible, stored bounds -10..210.
        spaceHeight = DEFAULT_SPACE_RATE * (upper - lower);

        super.setRange(lower + (isDownVisible ? (-spaceHeight) : 0), upper + ((isUpVisible ? spaceHeight : 0)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    //CHECKSTYLE:OFF
    protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea,
            RectangleEdge edge) {
        // CHECKSTYLE:ON
        // 最后生成的标尺的数据区域
        AxisState ticks = new AxisState(cursor);

        // Converts spaceHeight to pixels by projecting two values spaceHeight apart; the int cast
        // drops the fraction.
        int spaceHeightPixels = (int) Math.abs(valueToJava2D(this.getUpperBound(), dataArea, edge)
                - valueToJava2D(this.getUpperBound() - spaceHeight, dataArea, edge));

        // Padding pixels count only on sides whose padding is enabled; axisRect is the data area
        // minus them, so the axis line and labels cover just the unpadded range.
        double upSpace = isUpVisible ? spaceHeightPixels : 0;
        double downSpace = isDownVisible ? spaceHeightPixels : 0;
        // 减去上下空出来的高度
        Rectangle2D axisRect = new Rectangle2D.Double(dataArea.getX(), dataArea.getY() + upSpace, dataArea.getWidth(),
                dataArea.getHeight() - upSpace - downSpace);

        if (this.isAxisLineVisible()) {
            drawAxisLine(g2, cursor, axisRect, edge);
        }

        double tickMarkOutSideLength = getTickMarkOutsideLength();
        double tickMarkInSideLength = getTickMarkInsideLength();

        // 根据数据和数据区域更新TICK列表(注意，列表中不包含坐标范围外的TICK)
        this.dataArea = dataArea;
        // Ticks are computed against the full data area, and this.dataArea is stored just before
        // so getValueAtAxis uses the area of the latest draw.
        List ticklist = refreshTicks(g2, ticks, dataArea, edge);
        ticks.setTicks(ticklist);

        // draw tick text
        g2.setFont(getTickLabelFont());
        float tickY = 0;
        float previousY = 0;
        // tempY keeps the last minor step in pixels for the two extension passes after the loop;
        // it stays 0 when no gap was split.
        float tempY = 0;
        float tagUnit = 0;
        Iterator iterator = ticklist.iterator();
        ValueTick tick = null;
        ValueTick previousTick = null;
        int i = 0;
        // Y of the first label actually drawn, -1 until then; the lower extension pass starts
        // here.
        float upTagY = -1;
        while (iterator.hasNext()) {
            i++;
            previousTick = tick;
            tick = (ValueTick) iterator.next();
            // 绘制TICK标签
            if (isTickLabelsVisible()) {
                g2.setPaint(getTickLabelPaint());

                float[] tickLabelAnchorPoint = calculateAnchorPoint(tick, cursor, dataArea, edge);

                // The first label above the unpadded top ends the loop, and tick is rolled back to
                // the one before it so the upper extension pass starts from there.
                if (tickLabelAnchorPoint[1] < axisRect.getMinY()) {
                    tick = previousTick;
                    break; // 超出坐标轴上方的范围
                }
                // Labels in the bottom padding are skipped, and continue also skips their major
                // mark.
                if (tickLabelAnchorPoint[1] > axisRect.getMaxY()) {
                    continue; // 超出坐标轴下方的范围
                }

                if (upTagY < 0) {
                    upTagY = tickLabelAnchorPoint[1];
                }

                TextUtilities.drawRotatedString(tick.getText(), g2, tickLabelAnchorPoint[0], tickLabelAnchorPoint[1],
                        tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
            }
            //画刻度
            if (isTickMarksVisible()) {
                tickY = (float) valueToJava2D(tick.getValue(), dataArea, edge);

                Line2D.Double mark = null;
                g2.setStroke(getTickMarkStroke());
                g2.setPaint(getTickMarkPaint());
                // Major marks reach 2 pixels further outward than minor marks, which use the plain
                // outside length.
                double nSize = tickMarkOutSideLength + 2;

                if (edge.equals(RectangleEdge.LEFT)) {
                    mark = new Line2D.Double(cursor - nSize, tickY, cursor + tickMarkInSideLength, tickY);
                } else if (edge.equals(RectangleEdge.RIGHT)) {
                    mark = new Line2D.Double(cursor + nSize, tickY, cursor - tickMarkInSideLength, tickY);
                }

                g2.draw(mark);

                //画刻度线
                if (i == 1) {
                    //记录下第一个刻度
                    previousY = tickY;
                } else {
                    // deltaY is the pixel gap to the previous major mark; a zero gap or a
                    // basicScaleUnit of 0 draws no minor marks and just moves previousY on.
                    float deltaY = Math.abs(tickY - previousY);
                    if (deltaY == 0 || basicScaleUnit == 0) {
                        previousY = tickY;
                        continue;
                    }

                    // Example: previous mark at y=300, this one at y=200, basicScaleUnit 5:
                    // tagUnit is 20 and minor marks go at 280, 260, 240, 220 and 200, the last on
                    // top of the major mark.
                    tagUnit = deltaY / basicScaleUnit;
                    tempY = tagUnit;

                    for (int j = 0; j < basicScaleUnit; j++) {
                        previousY = previousY - tagUnit;
                        Line2D.Double posLine = null;
                        g2.setStroke(getTickMarkStroke());
                        g2.setPaint(getTickMarkPaint());
                        if (edge.equals(RectangleEdge.LEFT)) {
                            posLine = new Line2D.Double(cursor - tickMarkOutSideLength, previousY, cursor
                                    + tickMarkInSideLength, previousY);
                        } else if (edge.equals(RectangleEdge.RIGHT)) {
                            posLine = new Line2D.Double(cursor + tickMarkOutSideLength, previousY, cursor
                                    - tickMarkInSideLength, previousY);
                        }
                        g2.draw(posLine);
                    }
                    // Resets to the exact major position so the float steps do not drift from one
                    // gap to the next.
                    previousY = tickY;
                }
            }

        }

        //当最后一个刻度点不在坐标显示范围内
        if (tick != null) {
            g2.setStroke(getTickMarkStroke());
            g2.setPaint(getTickMarkPaint());
            Line2D.Double hideLine = null;
            // Continues minor steps upward from the last reached tick to the top of the unpadded
            // area (the upper bound's y plus upSpace); the first step lands on the tick itself.
            double y = valueToJava2D(tick.getValue(), dataArea, edge);
            double upSpaceY = valueToJava2D(this.getUpperBound(), dataArea, edge) + upSpace;
            // tempY > 0 is required, otherwise y never changes and the loop would not end.
            while (y >= upSpaceY && tempY > 0) {
                if (edge.equals(RectangleEdge.LEFT)) {
                    hideLine = new Line2D.Double(cursor - tickMarkOutSideLength, y, cursor + tickMarkInSideLength, y);
                } else if (edge.equals(RectangleEdge.RIGHT)) {
                    hideLine = new Line2D.Double(cursor + tickMarkOutSideLength, y, cursor - tickMarkInSideLength, y);
                }
                g2.draw(hideLine);
                y -= tempY;
            }
        }

        Line2D.Double hideLine = null;
        double y = upTagY;
        // Mirrors the upper pass, going from the first drawn label down to the bottom of the
        // unpadded area, with a tenth of a step of tolerance so a mark just past the edge through
        // rounding is still drawn.
        double downSpaceY = valueToJava2D(this.getLowerBound(), dataArea, edge) - downSpace;
        // y >= 0 keeps this pass off when no label was drawn and upTagY is still -1.
        while (y <= downSpaceY + tempY / 10 && y >= 0 && tempY > 0) {
            if (edge == RectangleEdge.LEFT) {
                hideLine = new Line2D.Double(cursor - tickMarkOutSideLength, y, cursor + tickMarkInSideLength, y);
            } else if (edge == RectangleEdge.RIGHT) {
                hideLine = new Line2D.Double(cursor + tickMarkOutSideLength, y, cursor - tickMarkInSideLength, y);
            }
            g2.draw(hideLine);
            y += tempY;
        }

        double labelEnd = 0;
        if (isTickLabelsVisible()) {
            labelEnd = 0;

            if (edge.equals(RectangleEdge.LEFT)) {
                // The returned state's cursor is moved outward by the widest tick label on this
                // edge.
                labelEnd = findMaximumTickLabelWidth(ticklist, g2, plotArea, isVerticalTickLabels());
                ticks.cursorLeft(labelEnd);

            } else if (edge.equals(RectangleEdge.RIGHT)) {
                labelEnd = findMaximumTickLabelWidth(ticklist, g2, plotArea, isVerticalTickLabels());
                ticks.cursorRight(labelEnd);

            }
        }

        return ticks;
    }

    /**
     * 根据Y坐标获取TICK的数值
     *
     * @param nYPos
     *            坐标位置
     * @return 返回该位置对应的数值，如果超出范围，则返回null
     */
    Number getValueAtAxis(double nYPos) {
        // Returns null until the axis has been drawn once, since dataArea is only set while
        // drawing.
        if (dataArea == null) {
            return null;
        }

        double mainRectHei = 0;

        mainRectHei = dataArea.getHeight();
        double length = this.getUpperBound() - this.getLowerBound();
        double min = dataArea.getMinY();
        // Positions outside the stored data area give null.
        if (nYPos < min || nYPos > min + mainRectHei) {
            return null;
        }

        // Linear inverse with the top at the upper bound and the bottom at the lower bound of the
        // padded range; e.g. bounds 0..100 and a data area spanning y 50..250 map y=100 to 100 -
        // 100 * 0.25 = 75.
        double value = this.getUpperBound() - length * ((nYPos - min) / mainRectHei);
        Number ret = new Double(value);

        return ret;

    }

    /**
     * 设置y轴的上下曲线是否显示一定的空间距离
     *
     * @param isUpVisible
     *            是否顶部显示一定的空间距离
     * @param isDownVisible
     *            是否底部显示一定的空间距离
     */
    public void setSpaceVisible(boolean isUpVisible, boolean isDownVisible) {
        double lower = this.getLowerBound();
        double upper = this.getUpperBound();
        // spaceHeight is derived here only if setRange never set it, and then from the current,
        // possibly padded, span.
        if (Double.isNaN(spaceHeight)) {
            spaceHeight = DEFAULT_SPACE_RATE * (upper - lower);
        }

        // Each side changes only when its flag flips, adding or removing one spaceHeight; e.g.
        // bounds 0..100 with spaceHeight 5 become 0..105 for (true, false), then -5..100 for
        // (false, true).
        if (this.isUpVisible != isUpVisible) {
            if (this.isUpVisible && !isUpVisible) {
                upper -= spaceHeight;
            } else if (!this.isUpVisible && isUpVisible) {
                upper += spaceHeight;
            }
        }

        if (this.isDownVisible != isDownVisible) {
            if (this.isDownVisible && !isDownVisible) {
                lower += spaceHeight;
            } else if (!this.isDownVisible && isDownVisible) {
                lower -= spaceHeight;
            }
        }
        this.isUpVisible = isUpVisible;
        this.isDownVisible = isDownVisible;

        // Calls the superclass directly so spaceHeight is not recomputed and the override does not
        // add the padding a second time.
        super.setRange(lower, upper);
    }

    /** 左边的垂直刻度线 */
    public static final int LEFT_AXIS = 0;

    /** 右边的垂直刻度线 */
    public static final int RIGHT_AXIS = 1;
}
