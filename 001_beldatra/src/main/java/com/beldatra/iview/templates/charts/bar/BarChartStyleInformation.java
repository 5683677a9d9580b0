package com.beldatra.iview.templates.charts.bar;

import com.beldatra.iview.templates.charts.ChartStyleInformation;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.Serializable;

/**
 * This class contain the information related to the bar chart style.
 */

public class BarChartStyleInformation extends ChartStyleInformation implements
        Serializable
{
	/**
	 * Limits in percent. A distance is clamped to -100..100 and a width to 0..100. The template
	 * divides the distance by 100.0 to get its item margin.
	 */
	public static final int BAR_CLUSTER_OVERLAP_MIN = -100;

	public static final int BAR_CLUSTER_OVERLAP_MAX = 100;

	public static final int BAR_CLUSTER_WIDTH_MAX = 100;

	/**
	 * This logger is separate from the private logger in ChartStyleInformation, so messages are
	 * tagged with this class.
	 */
	private static IviewLogger logger =
	        IviewLogger.getLogger(BarChartStyleInformation.class, "IVIEW");
	private static final int MINIMUM_BAR_WIDTH = 0;

	private String xAxisLabel = null;

	private String yAxisLabel = null;

	private double xAxisScale = 0.0;

	private double yAxisScale = 0.0;

	private int distanceBetweenBars = 0;

	private int barWidth = 0;

	/**
	 * Returns the label for xAxis
	 * 
	 * @return A String containing the xAxis label
	 */
	public String getXAxisLabel()
	{
		return xAxisLabel;
	}

	/**
	 * Sets the label for xAxis
	 * 
	 * @param xAxisLabel
	 *            a String containing the xAxis label
	 */
	public void setXAxisLabel(String xAxisLabel)
	{
		this.xAxisLabel = xAxisLabel;
	}

	/**
	 * Returns the label for yAxis
	 * 
	 * @return A String containing the yAxis label
	 */
	public String getYAxisLabel()
	{
		return yAxisLabel;
	}

	/**
	 * Sets the label for yAxis
	 * 
	 * @param yAxisLabel
	 *            a String containing the yAxis label
	 */
	public void setYAxisLabel(String yAxisLabel)
	{
		this.yAxisLabel = yAxisLabel;
	}

	/**
	 * Returns the scale for xAxis
	 * 
	 * @return the scale for xAxis
	 */
	public double getXAxisScale()
	{
		return xAxisScale;
	}

	/**
	 * Sets the scale for x Axis
	 * 
	 * @param xAxisScale
	 *            String object that contain the scale value
	 */
	public void setXAxisScale(String xAxisScale)
	{
		try
		{
			// Double.parseDouble ignores leading and trailing whitespace and accepts "NaN" and
			// "Infinity". The Integer setters accept neither.
			this.xAxisScale = Double.parseDouble(xAxisScale);
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting X-Axis scale : " + e);
			throw e;
		}
	}

	/**
	 * Returns the scale for yAxis
	 * 
	 * @return the scale for yAxis
	 */
	public double getYAxisScale()
	{
		return yAxisScale;
	}

	/**
	 * Sets the scale for y Axis
	 * 
	 * @param yAxisScale
	 *            String object that contain the scale value
	 */
	public void setYAxisScale(String yAxisScale)
	{
		try
		{
			this.yAxisScale = Double.parseDouble(yAxisScale);
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting Y-Axis scale : " + e);
			throw e;
		}
	}

	/**
	 * Returns the distance between the bars
	 * 
	 * @return the distance between the bars
	 */
	public int getDistanceBetweenBars()
	{
		return distanceBetweenBars;
	}

	/**
	 * Sets the distance between the bar
	 * 
	 * @param distanceBetweenBars
	 *            String object that contain the distance between the bars
	 */
	public void setDistanceBetweenBars(String distanceBetweenBars)
	{
		try
		{
			// The clamp runs after parsing. For example, "150" is stored as 100 and "-250" as
			// -100.
			this.distanceBetweenBars = Integer.parseInt(distanceBetweenBars);
			if (this.distanceBetweenBars < BAR_CLUSTER_OVERLAP_MIN)
				this.distanceBetweenBars = BAR_CLUSTER_OVERLAP_MIN;
			else if (this.distanceBetweenBars > BAR_CLUSTER_OVERLAP_MAX)
				this.distanceBetweenBars = BAR_CLUSTER_OVERLAP_MAX;

		} catch (NumberFormatException e)
		{
			logger.error("Error while setting the distance between the bar : "
			        + e);
			throw e;
		}
	}

	/**
	 * Returns the width of the bar
	 * 
	 * @return the width of the bar
	 */
	public int getBarWidth()
	{
		return barWidth;
	}

	/**
	 * Sets the width of the bar
	 * 
	 * @param barWidth
	 *            String object that contain the width of the bar
	 */
	public void setBarWidth(String barWidth)
	{
		try
		{
			// For example, "-5" is stored as 0 and "120" as 100.
			this.barWidth = Integer.parseInt(barWidth);
			if (this.barWidth < MINIMUM_BAR_WIDTH)
				this.barWidth = MINIMUM_BAR_WIDTH;
			else if (this.barWidth > BAR_CLUSTER_WIDTH_MAX)
				this.barWidth = BAR_CLUSTER_WIDTH_MAX;
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting the bar width : " + e);
			throw e;
		}
	}
}
