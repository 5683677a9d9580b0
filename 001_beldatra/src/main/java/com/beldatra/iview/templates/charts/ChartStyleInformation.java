package com.beldatra.iview.templates.charts;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.Serializable;

/**
 * This abstract class contain the information related to the chart style.
 */

public abstract class ChartStyleInformation implements Serializable
{

	/**
	 * Every field stays null, or 0 for the ints, until its setter runs, and the getters return it
	 * as it is, so callers must expect null for anything the source left out.
	 */
	private String chartTitle = null;

	private Dimension chartSize = null;

	private Color chartBackgroundColor = null;

	private Font legendFont = null;

	private Color legendBackgroundColor = null;

	private String legendPosition = null;

	private String[] seriesLabels = null;

	private String[] pointLabels = null;

	private Color[] seriesColors = null;

	private int chartDepth = 0;

	private int chartElevation = 0;

	private int chartRotation = 0;

	private static IviewLogger logger =
	        IviewLogger.getLogger(ChartStyleInformation.class, "IVIEW");
	/**
	 * Returns the chart title
	 * 
	 * @return A String containing the chart title
	 */
	public String getChartTitle()
	{
		return chartTitle;
	}

	/**
	 * Sets the chart title
	 * 
	 * @param title
	 *            a String containing the chart title
	 */
	public void setChartTitle(String title)
	{
		this.chartTitle = title;
	}

	/**
	 * Returns the chart background
	 * 
	 * @return A Color containing the chart background
	 */
	public Color getChartBackground()
	{
		return chartBackgroundColor;
	}

	/**
	 * Returns the chart size
	 * 
	 * @return A Dimension object containing the chart size
	 */
	public Dimension getChartSize()
	{
		return chartSize;
	}

	/**
	 * Sets the chart size
	 * 
	 * @param width
	 *            a String containing the width of a chart
	 * @param height
	 *            a String containing the height of a chart
	 */
	public void setChartSize(String width, String height)
	{
		try
		{
			// Both values are parsed before the Dimension is built, so a bad width or height
			// leaves the earlier size in place. Negative numbers are not rejected.
			chartSize =
			        new Dimension(Integer.parseInt(width), Integer
			                .parseInt(height));
		} catch (NumberFormatException e)
		{
			// The error is logged and then rethrown, so the caller still sees the
			// NumberFormatException. The same pattern is used in every parsing setter below.
			logger.error("Error while setting chart size : " + e);
			throw e;
		}
	}

	/**
	 * Sets the chart background color
	 * 
	 * @param RGB
	 *            an array of String objects containing red, green and blue
	 *            values of a color
	 */
	public void setChartBackground(String[] RGB)
	{
		try
		{
			// The array needs at least three entries in red, green, blue order. Extra entries are
			// ignored. AWT Color throws IllegalArgumentException for values outside 0 to 255, and
			// that exception is neither caught nor logged here.
			chartBackgroundColor =
			        new Color(Integer.parseInt(RGB[0]), Integer
			                .parseInt(RGB[1]), Integer.parseInt(RGB[2]));

		} catch (NumberFormatException e)
		{
			logger.error("Error while setting chart Background color : " + e);
			throw e;
		}

	}

	/**
	 * Returns the chart legend font
	 * 
	 * @return A Font object containing the font information for a chart legend
	 */
	public Font getLegendFont()
	{
		return legendFont;
	}

	/**
	 * Sets the chart legend font
	 * 
	 * @param fontName
	 *            information for the legend font
	 * @param fontTypeStyle
	 *            information for the legend font
	 * @param fontSize
	 *            information for the legend font
	 */
	public void setLegendFont(String fontName, String fontTypeStyle,
	        String fontSize)
	{
		// A null or unrecognised style keeps PLAIN. The match ignores case, so "bold" and
		// "Bold+Italic" are accepted. BOLD plus ITALIC is 1 + 2 = 3, the same as combining both
		// flags.
		int fontType = Font.PLAIN;
		if ("BOLD".equalsIgnoreCase(fontTypeStyle))
		{
			fontType = Font.BOLD;
		} else if ("ITALIC".equalsIgnoreCase(fontTypeStyle))
		{
			fontType = Font.ITALIC;
		} else if ("BOLD+ITALIC".equalsIgnoreCase(fontTypeStyle))
		{
			fontType = Font.BOLD + Font.ITALIC;
		}
		try
		{
			// Only the size is parsed. A null or non-numeric size throws NumberFormatException,
			// and the font stays unchanged.
			legendFont =
			        new Font(fontName, fontType, Integer.parseInt(fontSize));
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting chart legend font : " + e);
			throw e;
		}
	}

	/**
	 * Returns the chart legend background
	 * 
	 * @return A Color object containing the chart legend background
	 */
	public Color getLegendBackground()
	{
		return legendBackgroundColor;
	}

	/**
	 * Sets the chart legend background
	 * 
	 * @param RGB
	 *            an array of String objects containing red, green and blue
	 *            values of a color
	 */
	public void setLegendBackground(String[] RGB)
	{
		try
		{
			legendBackgroundColor =
			        new Color(Integer.parseInt(RGB[0]), Integer
			                .parseInt(RGB[1]), Integer.parseInt(RGB[2]));

		} catch (NumberFormatException e)
		{
			logger.error("Error while setting chart legend background : " + e);
			throw e;
		}

	}

	/**
	 * Returns the chart legend position
	 * 
	 * @return A String containing the chart legend position
	 */
	public String getLegendPosition()
	{
		return legendPosition;
	}

	/**
	 * Sets the chart legend position
	 */
	public void setLegendPosition(String position)
	{
		legendPosition = position;
	}

	/**
	 * Returns the series labels
	 * 
	 * @return An array containing the series labels
	 */
	public String[] getSeriesLabel()
	{
		return seriesLabels;
	}

	/**
	 * Sets the series labels
	 * 
	 * @param seriesLabels
	 *            an array of string objects containing series labels
	 */
	public void setSeriesLabel(String[] seriesLabels)
	{
		// The array is stored as given, not copied, so later changes made by the caller show
		// through the getter.
		this.seriesLabels = seriesLabels;
	}

	/**
	 * Returns the point labels
	 * 
	 * @return An array containing the point labels
	 */
	public String[] getPointLabel()
	{
		return pointLabels;
	}

	/**
	 * Sets the point labels
	 * 
	 * @param labels
	 *            an array of string objects containing the point labels
	 */
	public void setPointLabel(String[] labels)
	{
		this.pointLabels = labels;
	}

	/**
	 * Returns the series colors
	 * 
	 * @return an array of Color objects containing the series colors
	 */
	public Color[] getSeriesColors()
	{
		return seriesColors;
	}

	/**
	 * Sets the series colors
	 * 
	 * @param color
	 *            a 2 dimensional array containing the RGB series color values
	 */
	public void setSeriesColors(String[][] color)
	{

		try
		{
			// The new array replaces the old one before any parsing. If a parse fails part way,
			// the entries from that index on stay null. Each inner array needs at least three
			// strings.
			seriesColors = new Color[color.length];
			for (int i = 0; i < color.length; i++)
			{
				seriesColors[i] =
				        new Color(Integer.parseInt(color[i][0]), Integer
				                .parseInt(color[i][1]), Integer
				                .parseInt(color[i][2]));
			}
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting series colors : " + e);
			throw e;
		}
	}

	/**
	 * Returns the chart depth
	 * 
	 * @return the chart depth
	 */
	public int getChartDepth()
	{
		return chartDepth;
	}

	/**
	 * Sets the chart depth
	 * 
	 * @param chartDepth
	 *            String object that contain the depth
	 */
	public void setChartDepth(String chartDepth)
	{
		try
		{
			this.chartDepth = Integer.parseInt(chartDepth);
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting chart depth : " + e);
			throw e;
		}
	}

	/**
	 * Returns the chart elevation
	 * 
	 * @return the chart elevation
	 */
	public int getChartElevation()
	{
		return chartElevation;
	}

	/**
	 * Sets the chart elevation
	 * 
	 * @param chartElevation
	 *            String object that contain the elevation
	 */
	public void setChartElevation(String chartElevation)
	{
		try
		{
			this.chartElevation = Integer.parseInt(chartElevation);
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting chart elevation : " + e);
			throw e;
		}
	}

	/**
	 * Returns the chart rotation
	 * 
	 * @return the chart rotation
	 */
	public int getChartRotation()
	{
		return chartRotation;
	}

	/**
	 * Sets the chart rotation
	 * 
	 * @param chartRotation
	 *            String object that contain the rotation
	 */
	public void setChartRotation(String chartRotation)
	{
		try
		{
			this.chartRotation = Integer.parseInt(chartRotation);
		} catch (NumberFormatException e)
		{
			logger.error("Error while setting chart rotation : " + e);
			throw e;
		}
	}
}
