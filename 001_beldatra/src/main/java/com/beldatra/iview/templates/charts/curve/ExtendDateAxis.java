/*
 * A JFreeChart date axis that draws its own tick marks and keeps a pointer: a shaded box over the
 * tick marks, centred at a pixel x, whose width comes from a gap and a percent. Each paint through
 * drawTickMarksAndLabels records the data area's pixel ends, which getValueAtAxis and
 * setPointPostion work from, so they are meaningful only after a paint. With a fixed auto range,
 * autoAdjustRange keeps a window ending at the data maximum and stores its bounds, from which the
 * hour offsets, getPositionOfPercent and the gap are worked out. setBasalDate fixes, once, the
 * time that the left pixel maps to.
 */
package com.beldatra.iview.templates.charts.curve;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.DateAxis;
import org.jfree.data.time.DateRange;
import org.jfree.chart.axis.DateTick;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.ui.TextAnchor;
import org.jfree.chart.axis.Tick;
import org.jfree.chart.plot.ValueAxisPlot;
import org.jfree.chart.axis.ValueTick;

/**
 * 重写自带刻度，实现横坐标刻度与纵坐标刻度轴对齐
 */
public class ExtendDateAxis extends DateAxis {
	/**
	 * The AxisInfo this axis was built with (null from the label constructor); each axis keeps its
	 * own.
	 */
	private AxisInfo axisInfo;

	/**
	 * Gives the chart panel whose screen data area drowPointer, setPointPostion and
	 * isInPointerScope read, so it must be set before any of them runs.
	 */
	private ChartGraphPanel chartGraphPanel;

	private DateAxisPaintListener paintListener;

	/**
	 * Pixel x of the pointer's centre, changed only by setPointPostion; 0 until then.
	 */
	private double currentPointerX;

	/**
	 * Pixel y of the pointer, set with the x to 10 px below the top of the screen data area.
	 */
	private double currentPointerY;
	// 默认选中刻度位置为中点
	private final static double DEFAULT_PERCENT = 0.5;

	/**
	 * Fraction that widens the pointer box: clamped to 0..0.5 by setCurrentDate, stored as given
	 * by setPercent.
	 */
	private double percent;

	private double totolWidth;

	private double maxX;

	private double minX;

	private Vector markVector;

	private int index;

	/**
	 * Base half-width of the pointer box in pixels, copied from axisInfo on reset and recomputed
	 * by setPercent.
	 */
	private double gap;

	private Date beginDate;

	/**
	 * Millisecond origin that getValueAtAxis maps the left pixel to; 0 means not yet set.
	 */
	private long basalDateL;

	private long currentDateL;

	private boolean timeCycled;

	/**
	 * Bounds of the window last chosen by autoAdjustRange; null until it has run with a fixed auto
	 * range and data.
	 */
	private Date adjustUpperDate;

	private Date adjustLowerDate;

	private Rectangle2D area;

	private static final long NON_VALUE = -1L;

	private boolean resetRange;

	private int[] xpoints;

	private int[] ypoints;

	// 横坐标上含数据点的个数
	private int dataCount;

	public void setPaintListener(DateAxisPaintListener _paintListener) {
		paintListener = _paintListener;
	}

	public void setChartGraphPanel(ChartGraphPanel _chartGraphPanel) {
		chartGraphPanel = _chartGraphPanel;
	}

	public ExtendDateAxis(String label) {
		super(label);
	}

	public ExtendDateAxis(AxisInfo axisInformation) {
		super("Date");
		axisInfo = axisInformation;
	}

	protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor,
			Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge) {
		AxisState state = extendDrawTickMarksAndLabels(g2, cursor, plotArea,
				dataArea, edge);
		return state;
	}

	/**
	 * Builds one labelled tick per tick unit, starting at the lowest visible tick value; labels
	 * turn a quarter turn when vertical, with the direction depending on the edge, and otherwise
	 * hang below the axis or sit above it on the TOP edge.
	 */
	protected java.util.List refreshTicksHorizontal(Graphics2D g2,
			Rectangle2D dataArea, RectangleEdge edgeLoc) {
		java.util.List ticks = new java.util.ArrayList();
		g2.setFont(getTickLabelFont());
		if (isAutoTickUnitSelection()) {
			selectAutoTickUnit(g2, dataArea, edgeLoc);
		}
		DateTickUnit unit = getTickUnit();
		Date maxDate = getMaximumDate();
		TextAnchor anchor = null;
		TextAnchor rotationAnchor = null;
		double angle = 0.0;
		if (isVerticalTickLabels()) {
			anchor = TextAnchor.CENTER_RIGHT;
			rotationAnchor = TextAnchor.CENTER_RIGHT;
			angle = edgeLoc == RectangleEdge.TOP ? Math.PI / 2.0
					: -Math.PI / 2.0;
		} else if (edgeLoc == RectangleEdge.TOP) {
			anchor = TextAnchor.BOTTOM_CENTER;
			rotationAnchor = TextAnchor.BOTTOM_CENTER;
		} else {
			anchor = TextAnchor.TOP_CENTER;
			rotationAnchor = TextAnchor.TOP_CENTER;
		}
		// 每隔一个刻度单位生成一个刻度，隐藏的时间点跳过
		Date tickDate = calculateLowestVisibleTickValue(unit);
		// before() is strict, so a tick falling exactly on the maximum date is not made.
		while (tickDate.before(maxDate)) {
			if (!isHiddenValue(tickDate.getTime())) {
				Tick tick = new DateTick(tickDate, parse(tickDate), anchor,
						rotationAnchor, angle);
				ticks.add(tick);
			}
			tickDate = unit.addToDate(tickDate);
		}
		return ticks;
	}

	AxisState extendDrawTickMarksAndLabels(Graphics2D graph2D,
			double refCursor, Rectangle2D plotRectArea,
			Rectangle2D dataRectArea, RectangleEdge rectEdgeLocation) {
		AxisState axisState = new AxisState(refCursor);
		// the data area's ends, which the pointer and getValueAtAxis work from
		this.minX = dataRectArea.getMinX();
		this.maxX = dataRectArea.getMaxX();
		if (isAxisLineVisible()) {
			drawAxisLine(graph2D, refCursor, dataRectArea, rectEdgeLocation);
		}
		double outsideLength = getTickMarkOutsideLength();
		double insideLength = getTickMarkInsideLength();
		// The tick list goes into the returned state; for each tick, only a mark line is drawn
		// below.
		List ticks = refreshTicks(graph2D, axisState, dataRectArea,
				rectEdgeLocation);
		axisState.setTicks(ticks);
		if (isTickMarksVisible()) {
			graph2D.setStroke(getTickMarkStroke());
			graph2D.setPaint(getTickMarkPaint());
			Iterator iterator = ticks.iterator();
			while (iterator.hasNext()) {
				ValueTick valuetick = (ValueTick) iterator.next();
				double position = valueToJava2D(valuetick.getValue(),
						dataRectArea, rectEdgeLocation);
				Line2D line2d = null;
				// Each mark spans insideLength toward the data and outsideLength away from it, so
				// the sign of each offset depends on the edge.
				if (rectEdgeLocation == RectangleEdge.TOP) {
					line2d = new Line2D.Double(position, refCursor
							+ insideLength, position, refCursor - outsideLength);
				} else if (rectEdgeLocation == RectangleEdge.BOTTOM) {
					line2d = new Line2D.Double(position, refCursor
							- insideLength, position, refCursor + outsideLength);
				} else if (rectEdgeLocation == RectangleEdge.LEFT) {
					line2d = new Line2D.Double(refCursor - outsideLength,
							position, refCursor + insideLength, position);
				} else if (rectEdgeLocation == RectangleEdge.RIGHT) {
					line2d = new Line2D.Double(refCursor - insideLength,
							position, refCursor + outsideLength, position);
				}
				if (line2d != null) {
					graph2D.draw(line2d);
				}
			}
		}
		return axisState;
	}

	void drowPointer(Graphics2D g2) {
		g2.setColor(Color.ORANGE);
		// The pointer is only drawn on axes with at least 20 ticks, or when time is cycled.
		if (axisInfo.getTickNum() < 20 && !this.isTimeCycled()) {
			return;
		}
		Rectangle2D area = this.chartGraphPanel.getChartPanel().getScreenDataArea();
		// 选中框覆盖刻度线的内外两段
		int rectHeight = (int) (getTickMarkInsideLength() + getTickMarkOutsideLength());
		int tOp = (int) (area.getMaxY() - getTickMarkInsideLength());

		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_MITER, 10.0f, new float[]{20,20}, 1f));
		g2.setColor(new Color(255,200,200));
		// The box is centred on currentPointerX with half-width gap plus percent; e.g. x 200, gap
		// 10, percent 0.5 gives left (int)189.5 = 189 and width (int)21.0 = 21.
		g2.fillRect((int) (this.currentPointerX - this.gap - this.percent),
				tOp,
				(int) (this.gap * 2 + this.percent * 2),
				rectHeight);
	}

	double getCurrPointX() {
		return currentPointerX;
	}

	public void setPointPostion(int currentX, int originateX) {
		// 非循环时间时，靠近右端的位置不移动指针
		int tempMaxX = Double.valueOf(this.maxX).intValue();
		if(tempMaxX-currentX<10 && !this.isTimeCycled()){
			return;
		}
		// Negative positions and moves of under 5 px from the origin are ignored, so small jitters
		// leave the pointer unchanged.
		if (currentX < 0 || Math.abs(currentX-originateX)<5)
			return;
		this.currentPointerX = currentX;
		Rectangle2D area1 = this.chartGraphPanel.getChartPanel()
				.getScreenDataArea();
		this.currentPointerY = area1.getMinY() + 10.0d;
	}

	double getPositionOfPercent(double _percent) {
		// Offsets beginDate by that fraction of the adjusted window's span; e.g. 0.5 over a 10
		// hour window adds 18,000,000 ms.
		double p = this.beginDate.getTime()
				+ _percent
				* (this.adjustUpperDate.getTime() - this.adjustLowerDate
						.getTime());
		return p;
	}

	double getGapOffset() {
		// 第一个摆放位置的offset就是Gap
		double p = axisInfo.getGap();
		return p;
	}

	public boolean isInPointerScope(MouseEvent e) {
		double centX = this.currentPointerX;
		Rectangle2D area1 = this.chartGraphPanel.getChartPanel()
				.getScreenDataArea();
		// A press within 3 px of the pointer's y, or nearer than 3 px to the far side of the data
		// area, does not count.
		if (Math.abs(e.getY() - this.currentPointerY) < 3
				|| Math.abs(e.getY() - this.currentPointerY) > area1
						.getHeight() - 3) {
			return false;
		}

		return centX - this.gap - this.getPercent() - 3 <= e.getX()
				&& e.getX() <= centX + this.gap + this.getPercent() + 3;

	}

	public boolean isInPointerScope(Point2D e) {
		// Unlike the mouse variant, this one requires the point to lie within 3 px of the
		// pointer's y.
		return this.currentPointerX - this.gap - this.getPercent() - 3 <= e
				.getX()
				&& e.getX() <= this.currentPointerX + this.gap
						+ this.getPercent() + 3
				&& Math.abs(e.getY() - this.currentPointerY) < 3;
	}

	public double getCurrentPointerPostion() {
		return this.currentPointerX;
	}

	double getPercent() {
		// e.g. gap 10 and percent 0.5 give 2.5 px, added with a 3 px margin to the hit-test
		// half-width.
		return 1.0d / 2 * this.gap * this.percent;
	}

	void setPercent(double _percent) {
		this.percent = _percent;
		// the gap is worked out from the data points' positions, known once they are drawn
		if (this.beginDate == null || this.adjustLowerDate == null || this.dataCount < 2) {
			return;
		}
		// 按刻度间距与起始日期偏移重新计算选中框的间隙
		axisInfo.setGap(((this.maxX - this.minX) / (dataCount - 1)) * 0.7D / 2.5
				+ Double.valueOf(this.adjustLowerDate.getTime()
						- this.beginDate.getTime()).doubleValue()
				% (this.maxX - this.minX) * 0.7D
				/ ((this.maxX - this.minX) / (this.dataCount - 1)) / 2);
		this.gap = axisInfo.getGap();
	}

	void resetExtendDateAxis() {
		DateRange r = new DateRange(this.getRange());
		// Passing true, true turns auto range off and notifies listeners, freezing the current
		// window.
		super.setRange(r, true, true);
		this.timeCycled = false;
		this.resetRange = true;
		this.gap = axisInfo.getGap();
	}

	protected void autoAdjustRange() {
		// Without a fixed auto range or a ValueAxisPlot, DateAxis's own auto-ranging applies and
		// the adjusted dates are left as they were.
		if (getFixedAutoRange() <= 0
				|| (!(getPlot() instanceof ValueAxisPlot))) {
			super.autoAdjustRange();
			return;
		}
		ValueAxisPlot valueAxisPlot = (ValueAxisPlot) getPlot();
		Range r = valueAxisPlot.getDataRange(this);
		// e.g. a data maximum of 36,000,000 ms and a fixed range of 3,600,000 give a window of
		// 32,400,000 to 36,000,000 ms.
		if (r != null) {
			DateRange adjusted = new DateRange((long) r.getLowerBound(),
					(long) r.getUpperBound());
			// The window ends at the data maximum; a null data range leaves the range unchanged.
			// Auto range stays on, so the window follows new data.
			DateRange fixed = new DateRange(adjusted.getUpperMillis()
					- getFixedAutoRange(), adjusted.getUpperMillis());
			super.setRange(fixed, false, false);
			// the range shown, which the pointer and hour offset are worked out from
			this.adjustLowerDate = fixed.getLowerDate();
			this.adjustUpperDate = fixed.getUpperDate();
		}
	}

	/**
	 * 未设置基准日期时，以调整后的下限日期作为刻度起点
	 */
	protected Date previousStandardDate(Date refDate, DateTickUnit unit) {
		Date base = refDate;
		// No rounding to the unit is done: ticks start at the adjusted lower date while no basal
		// date is set, and at refDate otherwise.
		if (this.basalDateL == 0 && this.adjustLowerDate != null) {
			base = this.adjustLowerDate;
		}
		return base;
	}

	Date calculateDateForPosition(RegularTimePeriod period,
			DateTickMarkPosition position) {
		Date result = null;
		// Any position other than START, MIDDLE or END gives null.
		if (position == DateTickMarkPosition.START) {
			result = new Date(period.getFirstMillisecond());
		} else if (position == DateTickMarkPosition.MIDDLE) {
			result = new Date(period.getMiddleMillisecond());
		} else if (position == DateTickMarkPosition.END) {
			result = new Date(period.getLastMillisecond());
		}
		return result;
	}

	private boolean needDrawTick(String text) {
		int index1 = this.index;
		double lowerBound = getMinimumDate().getTime();
		// Index 1 or 12 draws when the axis is not at the left; otherwise a non-zero lower bound
		// draws only for index 0 and text other than "right".
		if ((index1 == 1 || index1 == 12) && !isAtLeft()) {
			return true;
		}
		if ((index1 != 0 || text.equals("right")) && lowerBound != 0) {
			return false;
		}
		return true;
	}

	public void setBeginDate(Date date) {
		this.beginDate = date;
	}

	private boolean isAtLeft() {
		double lowerBound = getMinimumDate().getTime();

		// At the left means the minimum date is not before beginDate; without a begin date it is
		// never at the left.
		if (this.beginDate != null && lowerBound >= this.beginDate.getTime()) {
			return true;
		} else {
			return false;
		}
	}

	void setBasalDate(Date date) {
		// Only the first call takes effect while the stored value is 0; it also starts
		// currentDateL at the same time.
		if (this.basalDateL == 0) {
			this.basalDateL = date.getTime();
			this.currentDateL = this.basalDateL;
		}
	}

	void setCurrentDate(Date date) {
		currentDateL = date.getTime();
		double range = getFixedAutoRange();
		// The long difference divided by the double range is a real fraction; e.g. a range of
		// 3,600,000 and a time 900,000 ms after basal give 0.25, while 2,700,000 ms gives 0.75,
		// clamped to 0.5.
		this.percent = range > 0 ? (currentDateL - this.basalDateL) / range : 0;
		// 选中位置不超过中点，也不小于0
		this.percent = this.percent > DEFAULT_PERCENT ? DEFAULT_PERCENT
				: this.percent;
		this.percent = this.percent < 0 ? 0 : this.percent;
	}

	private String parse(Date tickDate) {
		DateFormat f = getDateFormatOverride();
		if (f == null) {
			// A date format override wins; otherwise a new formatter is built per tick, with hours
			// and minutes only for cycled time.
			if (this.isTimeCycled()) {
				SimpleDateFormat cycled = new ExtendDateFormat();
				cycled.applyPattern("MM/dd/yyyy HH:mm");
				f = cycled;
			} else {
				f = new SimpleDateFormat("MM/dd/yyyy");
			}
		}
		return f.format(tickDate);
	}

	int getHourOffset() {
		long upper = this.adjustUpperDate.getTime();
		long lower = this.adjustLowerDate.getTime();
		long mill = this.beginDate.getTime();
		long offset = 0;
		// Whole hours, truncated: begin inside the window gives the hours from lower to begin,
		// e.g. lower 5.5 h earlier gives 5; a window starting after begin and ending over 24 h
		// past it gives the hours from begin to upper; else 0.
		if (upper > mill && lower < mill) {
			offset = (mill - lower) / 3600 / 1000;

		} else if (upper > mill + 24 * 3600 * 1000 && lower > mill) {
			offset = (upper - mill) / 3600 / 1000;
		}
		return (int) offset;
	}

	int getHourOffset(long current) {
		long upper = this.adjustUpperDate.getTime();
		long lower = this.adjustLowerDate.getTime();
		long mill = this.beginDate.getTime();
		long offset = 0;
		// Same cases as above, but measured from begin, or from upper, to current, so a current
		// before that point gives a negative count.
		if (upper > mill && lower < mill) {
			offset = (current - mill) / 3600 / 1000;
		} else if (upper > mill + 24 * 3600 * 1000 && lower > mill) {
			offset = (current - upper) / 3600 / 1000;
		}
		return (int) offset;
	}

	void setTimeCycled(boolean flag) {
		timeCycled = flag;

	}

	boolean isTimeCycled() {
		return timeCycled;
	}

	long getValueAtAxis(double x) {
		// 超出坐标范围的位置按边界处理
		double position = Math.max(this.minX, Math.min(x, this.maxX));
		return this.basalDateL
				+ (long) (getFixedAutoRange() * (position - this.minX) / (this.maxX - this.minX));
	}

}
