package com.beldatra.iview.templates.charts.bar;

import com.beldatra.iview.templates.charts.bar.xml.BackgroundColor;
import com.beldatra.iview.templates.charts.bar.xml.BarChart;
import com.beldatra.iview.templates.charts.bar.xml.BarChartInformation;
import com.beldatra.iview.templates.charts.bar.xml.LegendBackgroundColor;
import com.beldatra.iview.templates.charts.bar.xml.PointLabels;
import com.beldatra.iview.templates.charts.bar.xml.SeriesInformation;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * A reader for the Bar Chart Template XML File
 */
public class BarChartXMLFileReader
{
	/**
	 * Holds the result of the last successful read. saveInformation writes that object only while
	 * the last read was valid.
	 */
	private static IviewLogger logger =
	        IviewLogger.getLogger(BarChartXMLFileReader.class, "IVIEW");

	// contains if the readable object has information.

	private boolean validity = false;

	private BarChartStyleInformation styleInformation = null;

	private BarChartStyleInformationManager styleInformationManager = null;

	/**
	 * Reads the XML file and gets the barChartStyle information and sets the
	 * values in the styleInformation object
	 * 
	 * @param data
	 *            String object containing file name
	 * @return the BarChartStyleInformation containing the stored information.
	 */

	public BarChartStyleInformation getBarChartStyleInformation(String data)
	        throws Exception

	{
		// Returns null when the file parses but fails validation. Parse and read errors are thrown
		// instead.
		if (readXMLFile(data))
			return styleInformation;
		else
			return null;
	}

	/**
	 * Reads the given XML file into the style information.
	 * 
	 * @param data
	 *            String object containing file name
	 * @return true if the file content is valid
	 */

	public boolean readXMLFile(String data) throws Exception
	{
		try
		{
			BarChart barChart =
			        BarChart.unmarshal(CommonUtil.getAbsoluteFile(data)
			                .toURL());
			// When validation fails, styleInformation keeps whatever an earlier read produced, but
			// saveInformation does not write it while the read is invalid.
			validity = barChart.isValid();
			if (validity)
			{
				BarChartInformation barChartInformation =
				        barChart.getBarChartInformation();
				// A fresh object is built for each valid file, so no values carry over from a
				// previous read.
				styleInformation = new BarChartStyleInformation();
				if (barChartInformation.getTitle() != null)
					styleInformation.setChartTitle(barChartInformation
					        .getTitle().trim());
				if (barChartInformation.getDepth() != null)
					styleInformation.setChartDepth(barChartInformation
					        .getDepth());

				if (barChartInformation.getElevation() != null)
					styleInformation.setChartElevation(barChartInformation
					        .getElevation());

				if (barChartInformation.getRotation() != null)
					styleInformation.setChartRotation(barChartInformation
					        .getRotation());

				// Numeric strings are passed on without trimming, so surrounding whitespace makes
				// the Integer-based setters throw. Text values are trimmed.
				if (barChartInformation.getWidth() != null
				        && barChartInformation.getHeight() != null)
					styleInformation.setChartSize(barChartInformation
					        .getWidth(), barChartInformation.getHeight());
				// The legend font is set without null checks. A missing font name throws
				// NullPointerException, and a missing size throws NumberFormatException. Either
				// one marks the read invalid and is rethrown. A missing style gives a plain font.
				styleInformation
				        .setLegendFont(barChartInformation.getLegendFontName()
				                .trim(), barChartInformation
				                .getLegendFontStyle(), barChartInformation
				                .getLegendFontSize());
				if (barChartInformation.getLegendPosition() != null)
					styleInformation.setLegendPosition(barChartInformation
					        .getLegendPosition().trim());
				if (barChartInformation.getBarWidth() != null)
					styleInformation.setBarWidth(barChartInformation
					        .getBarWidth());
				if (barChartInformation.getClusterDistance() != null)
					styleInformation
					        .setDistanceBetweenBars(barChartInformation
					                .getClusterDistance());
				if (barChartInformation.getXAxisLabel() != null)
					styleInformation.setXAxisLabel(barChartInformation
					        .getXAxisLabel().trim());
				if (barChartInformation.getXAxisScale() != null)
					styleInformation.setXAxisScale(barChartInformation
					        .getXAxisScale());
				if (barChartInformation.getYAxisLabel() != null)
					styleInformation.setYAxisLabel(barChartInformation
					        .getYAxisLabel().trim());
				if (barChartInformation.getYAxisScale() != null)
					styleInformation.setYAxisScale(barChartInformation
					        .getYAxisScale());

				// Breaking completely if any one of the tag is absent so
				// that the user can enter a new value.

				boolean labelInfo = true;
				// If the labels are left unset, getPointLabel returns null, and setChartData then
				// adds no data.
				PointLabels[] pointLabels =
				        barChartInformation.getPointLabels();
				int pointLabelsCount = barChartInformation.getPointLabelsCount();
				String[] labels = new String[pointLabelsCount];
				for (int i = 0; i < pointLabelsCount; i++)
				{
					labelInfo = true;
					if (pointLabels[i].getName() == null)
					{
						labelInfo = false;
						break;
					}
					labels[i] = pointLabels[i].getName();
				}
				if (labelInfo)
					styleInformation.setPointLabel(labels);

				BackgroundColor backgroundColor =
				        barChartInformation.getBackgroundColor();
				if (backgroundColor != null)
				{
					// The colour is set only when all three components are present. Otherwise it
					// stays null.
					if (backgroundColor.getR() != null
					        && backgroundColor.getG() != null
					        && backgroundColor.getB() != null)
					{
						String[] backRGB =
						        { backgroundColor.getR(),
						                backgroundColor.getG(),
						                backgroundColor.getB() };
						styleInformation.setChartBackground(backRGB);
					}
				}

				LegendBackgroundColor legendBackgroundColor =
				        barChartInformation.getLegendBackgroundColor();
				if (legendBackgroundColor != null)
				{
					if (legendBackgroundColor.getR() != null
					        && legendBackgroundColor.getG() != null
					        && legendBackgroundColor.getB() != null)
					{
						String[] cellRGB =
						        { legendBackgroundColor.getR(),
						                legendBackgroundColor.getG(),
						                legendBackgroundColor.getB() };
						styleInformation.setLegendBackground(cellRGB);
					}
				}

				SeriesInformation[] seriesInformation =
				        barChartInformation.getSeriesInformation();

				int seriesInformationCount =
				        barChartInformation.getSeriesInformationCount();

				// Colours are always applied, so every series entry needs R, G and B. A missing
				// component makes parsing throw. A missing label only leaves the series labels
				// unset.
				String[][] seriesColor = new String[seriesInformationCount][3];

				String[] seriesLabel = new String[seriesInformationCount];

				labelInfo = true;
				for (int i = 0; i < seriesInformationCount; i++)
				{
					seriesColor[i][0] = seriesInformation[i].getR();
					seriesColor[i][1] = seriesInformation[i].getG();
					seriesColor[i][2] = seriesInformation[i].getB();
					if (seriesInformation[i].getLabel() != null)
						seriesLabel[i] = seriesInformation[i].getLabel();
					else
						labelInfo = false;
				}
				styleInformation.setSeriesColors(seriesColor);
				if (labelInfo)
					styleInformation.setSeriesLabel(seriesLabel);
			}
		} catch (NumberFormatException e)
		{
			// invalidate values if any exception.
			validity = false;
			// Both handlers mark the read invalid and rethrow. The method therefore returns false
			// only when validation fails, never after an exception.
			logger.error("Error while reading XML file : " + e);
			throw e;
		} catch (Exception e)
		{
			// invalidate values if any exception.
			validity = false;
			logger.error("Error while reading XML file : " + e);
			throw e;
		}
		return validity;
	}

	/**
	 * Returns is the Information in this reader is valid
	 * 
	 * @return true if the information is valid, false if not
	 */
	public boolean isInformationValid()
	{
		return validity;
	}

	/**
	 * Saves the data to the given file.
	 * 
	 * @param fileName
	 *            name of the file in which the data have to be written.
	 * @return <code>true</code> if data was written successfully
	 */
	public boolean saveInformation(String fileName) throws Exception
	{
		styleInformationManager = new BarChartStyleInformationManager(fileName);
		// Returns false without writing when no valid information has been read into this reader.
		boolean saved =
		        styleInformationManager != null & styleInformation != null
		                & validity;
		if (saved)
		{
			try
			{
				styleInformationManager.saveInformation(styleInformation);
			} catch (Exception ex)
			{
				saved = false;
				logger.error("Error while saving the information" + ex);
				throw ex;
			}
		}
		return saved;
	}
}
