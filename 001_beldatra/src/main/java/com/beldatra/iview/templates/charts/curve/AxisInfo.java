package com.beldatra.iview.templates.charts.curve;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ResourceBundle;

import org.jfree.data.Range;

/**
 * Holds the axis settings of a curve chart. The X scope is set in seconds but stored in
 * milliseconds, and each basic unit setter checks its value against the current range or scope.
 */
public class AxisInfo {
	private static IviewLogger logger = IviewLogger.getLogger(AxisInfo.class, "IVIEW");
	
	/**
	 * Must stay declared above DEFAULT_XAXISLABEL and DEFAULT_YAXISLABLE, because static fields
	 * initialise in order and those labels read from this bundle. A missing key makes class
	 * loading fail.
	 */
	public static final ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/charts/curve/Res");

	/**
	 * Y轴范围缺省值
	 */
	private static final Range DEFAULT_RANGE = new Range(0, 100);

	/**
	 * Y轴基本单位的缺省值
	 */
	private static final int DEFAULT_YAXIS_BASIC_UNIT = 2;

	/**
	 * Y轴显示单位的缺省值
	 */
	private static final int DEFAULT_YAXIS_SHOW_UNIT = 5;

	/**
	 * X轴范围的缺省值
	 */
	private static final double DEFAULT_XAXISSCOPE = 150000d;

	/**
	 * X轴基本单位的缺省值
	 */
	private static final int DEFAULT_XAXIS_BASIC_UNIT = 5;

	/**
	 * X轴显示单位的缺省值
	 */
	private static final int DEFAULT_XAXIS_SHOW_UNIT = 5;

	/**
	 * X轴名称缺省值
	 */
	private static final String DEFAULT_XAXISLABEL = res.getString("Time");

	/**
	 * Y轴名称缺省值
	 */
	private static final String DEFAULT_YAXISLABLE = res.getString("Value");

	/**
	 * 由最小值和最大值组成的二元组，代表Y轴的范围
	 */
	private Range yAxisRange = null;

	/**
	 * Y轴的基本单位
	 */
	private int yAxisBasicUnit;

	/**
	 * Y轴的显示单位
	 */
	private int yAxisShowUnit;

	/**
	 * X轴的范围
	 */
	private double xAxisScope;

	/**
	 * X轴的基本单位
	 */
	private int xAxisBasicUnit;

	/**
	 * X轴的显示单位
	 */
	private int xAxisShowUnit;

	/**
	 * X轴的名称
	 */
	private String xAxisLabel;

	/**
	 * Y轴的名称
	 */
	private String yAxisLabel;
	private double gap;

	/**
	 * 秒到毫秒的换算系数
	 */
	private final static int SECOND_TO_MILLISECOND = 1000;

	/**
	 * xAxisLabel<BR>
	 * xAxisScope<BR>
	 * xAxisBasicUnit<BR>
	 * xAxisShowUnit<BR>
	 * yAxisLabel<BR>
	 * yAxisRange<BR>
	 * yAxisBasicUnit<BR>
	 * yAxisShowUnit<BR>
	 * 设置为缺省值
	 * 
	 */
	public AxisInfo() {
		super();
		// Every instance shares the same DEFAULT_RANGE object until setYAxisRange replaces it.
		yAxisRange = DEFAULT_RANGE;
		yAxisBasicUnit = DEFAULT_YAXIS_BASIC_UNIT;
		yAxisShowUnit = DEFAULT_YAXIS_SHOW_UNIT;
		// 150000 ms, which is a 150 second X axis.
		xAxisScope = DEFAULT_XAXISSCOPE;
		xAxisBasicUnit = DEFAULT_XAXIS_BASIC_UNIT;
		xAxisShowUnit = DEFAULT_XAXIS_SHOW_UNIT;
		xAxisLabel = DEFAULT_XAXISLABEL;
		yAxisLabel = DEFAULT_YAXISLABLE;
	}

	/**
	 * 设置Y轴最大可能的范围
	 * 
	 * @param lowerBound
	 *            范围下限
	 * @param upperBound
	 *            范围上限
	 */
	public void setYAxisRange(double lowerBound, double upperBound) {
		try {
			// JFreeChart's Range rejects a lower bound above the upper bound. That exception falls
			// back to the default 0..100 instead of leaving the old range.
			yAxisRange = new Range(lowerBound, upperBound);
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
			yAxisRange = DEFAULT_RANGE;
		}
	}

	/**
	 * 获得Y轴最大可能的范围
	 * 
	 * @return Y轴的范围
	 */
	public Range getYAxisRange() {
		return yAxisRange;
	}

	/**
	 * 设置Y轴的基本刻度单位<BR>
	 * 如果该值小于等于0或大于Y轴的范围，则该设置不产效
	 * 
	 * @param basicUnit
	 *            y轴的基本刻度单位
	 * 
	 */
	public void setYAxisBasicScaleUnit(int basicUnit) {
		// Accepts only 1..range length inclusive, so with the default 0..100 the value 2 passes and
		// 101 is ignored. Rejected values are dropped silently and the old unit is kept.
		if (basicUnit < 1 || basicUnit > yAxisRange.getLength())
			return;
		yAxisBasicUnit = basicUnit;
	}

	/**
	 * 获得Y轴的基本刻度单位
	 * 
	 * @return Y轴的基本刻度单位
	 * 
	 */
	public int getYAxisBasicScaleUnit() {
		return yAxisBasicUnit;
	}

	/**
	 * 设置Y轴的显示刻度单位
	 * 
	 * @param showUnit
	 *            y轴的显示刻度单位
	 */
	public void setYAxisShowScaleUnit(int showUnit) {
		yAxisShowUnit = showUnit;
	}

	/**
	 * 获得Y轴的显示刻度单位
	 * 
	 * @return Y轴的显示刻度单位
	 * 
	 */
	public int getYAxisShowScaleUnit() {
		return yAxisShowUnit;
	}

	/**
	 * 设置X轴的基本刻度单位<BR>
	 * 如果该值小于等于0或大于X轴的范围，则该设置不产效
	 * 
	 * @param basicUnit
	 *            X轴的基本刻度单位
	 * 
	 */
	public void setXAxisBasicScaleUnit(int basicUnit) {
		// The cast binds before the division, so 150000 ms becomes 150 whole seconds. That makes
		// the basic unit a value in seconds.
		int scope = (int) this.getXAxisScope() / SECOND_TO_MILLISECOND;
		// The check uses the scope current at call time, so calling setXAxisScope first changes
		// which units are accepted.
		if (basicUnit < 1 || basicUnit > scope)
			return;
		xAxisBasicUnit = basicUnit;
	}

	/**
	 * 获得X轴的基本刻度单位,单位为秒
	 * 
	 * @return X轴的基本刻度单位
	 */
	public int getXAxisBasicScaleUnit() {
		return xAxisBasicUnit;
	}

	/**
	 * 设置X轴的显示刻度单位
	 * 
	 * @param showUnit
	 *            X轴的显示刻度单位
	 */
	public void setXAxisShowScaleUnit(int showUnit) {
		xAxisShowUnit = showUnit;
	}

	/**
	 * 获得X轴的显示刻度单位
	 * 
	 * @return X轴的显示刻度单位
	 * 
	 */
	public int getXAxisShowScaleUnit() {
		return xAxisShowUnit;
	}

	/**
	 * 设置X轴的范围,单位为秒<BR>
	 * 如果该值小于等于0则该设置不生效
	 * 
	 * @param scope
	 *            X轴的范围
	 */
	public void setXAxisScope(int scope) {
		// Zero or negative values are ignored and the previous scope stays.
		if (scope < 1)
			return;
		// The product is computed in int before widening. For example, 60 s is stored as 60000 ms,
		// and values up to 2147483 s convert exactly.
		xAxisScope = scope * SECOND_TO_MILLISECOND;
	}

	/**
	 * 返回X轴的范围
	 * 
	 * @return X轴的范围
	 */
	public double getXAxisScope() {
		return xAxisScope;
	}

	/**
	 * 设置X轴的名称
	 * 
	 * @param axisLabel
	 *            X轴的名称
	 */
	public void setXAxisLabel(String axisLabel) {
		xAxisLabel = axisLabel;
	}

	/**
	 * 返回X轴的名称
	 * 
	 * @return X轴的名称
	 */
	public String getXAxisLabel() {
		return xAxisLabel;
	}

	/**
	 * 设置Y轴的名称
	 * 
	 * @param axisLabel
	 *            Y轴的名称
	 */
	public void setYAxisLabel(String axisLabel) {
		yAxisLabel = axisLabel;
	}

	/**
	 * 返回Y轴的名称
	 * 
	 * @return Y轴的名称
	 */
	public String getYAxisLabel() {
		return yAxisLabel;
	}

	/** The number of basic scale units the X axis scope holds. */
	public int getTickNum() {
		return (int) (xAxisScope / SECOND_TO_MILLISECOND / xAxisBasicUnit);
	}

	/** The half-width of the pointer's box around a tick, set by the date axis. */
	public double getGap() {
		return gap;
	}

	public void setGap(double gap) {
		this.gap = gap;
	}

	public String toString() {
		return "X Axis Label: " + xAxisLabel + "\nX Axis Scope: " + xAxisScope
				+ "\nX Axis Basic Unit: " + xAxisBasicUnit
				+ "\nX Axis Show Unit: " + xAxisShowUnit + "YAxis Label: "
				+ yAxisLabel + "\nY Axis Range: " + yAxisRange
				+ "\nY Axis Basic Unit: " + yAxisBasicUnit
				+ "\nY Axis Show Unit: " + yAxisShowUnit;
	}
}
