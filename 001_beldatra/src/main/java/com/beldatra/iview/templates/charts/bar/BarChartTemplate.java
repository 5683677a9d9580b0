package com.beldatra.iview.templates.charts.bar;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleEdge;

/**
 * BarChartTemplate is a bar chart template which displays data on a chart in a
 * pane. It displays data in the form of bars.
 * 
 */

public class BarChartTemplate extends JPanel
{
	/**
	 * A Swing panel that wraps one 3D JFreeChart bar chart. Style comes from a
	 * BarChartStyleInformation, and data comes from setChartData.
	 */
	private static IviewLogger logger =
	        IviewLogger.getLogger(BarChartTemplate.class, "IVIEW");

	private static final Font DEFAULT_CHART_HEADER_FONT = new Font("Courier",
	        Font.BOLD + Font.ITALIC, 30);

	private static final Color DEFAULT_CHART_HEADER_BACKGROUND = Color.white;

	private static final Color DEFAULT_CHART_HEADER_FOREGROUND = Color.blue;

	private BarChartStyleInformation styleInformation = null;

	private Vector chartDataVector = null;

	private JFreeChart chart = null;

	private ChartPanel chartPanel = null;

	/**
	 * This method creates a bar chart template but no information can be
	 * read/set to the template.
	 */
	public BarChartTemplate()
	{
		super();
		chart = createChart();
		chartPanel = new ChartPanel(chart);
		add(chartPanel);

	}

	/**
	 * @param source
	 *            an object which implements IBarChartStyleInterface. Used to
	 *            retrieve the information from some other source.
	 * @throws ClassNotFoundException
	 *             if the stored information's class can not be found
	 * @throws IOException
	 *             if the information can not be read from the source
	 */
	public BarChartTemplate(IBarChartStyleInterface source)
	        throws ClassNotFoundException, IOException, SecurityException
	{
		// The chart and panel must exist before the loaded style is applied to them.
		this();

		try
		{
			styleInformation = source.loadInformation();
			if (null == styleInformation)
			{
				String message = "styleInformation can not be null.";
				logger.error(message);
				throw new IllegalArgumentException(message);
			}
		} catch (ClassNotFoundException e)
		{
			// The listed exceptions are logged and rethrown unchanged, so the caller gets the
			// original type.
			logger.error(e.toString());
			throw e;
		} catch (IOException e)
		{
			logger.error(e.toString());
			throw e;
		} catch (NullPointerException e)
		{
			logger.error(e.toString());
			throw e;
		} catch (SecurityException e)
		{
			logger.error(e.toString());
			throw e;
		} catch (Exception e)
		{
			logger.error(e.toString());
			if (e instanceof RuntimeException)
				throw (RuntimeException) e;
			throw new IllegalStateException(e);
		}

		setStyleInformationToTemplate();
	}

	/**
	 * @return BarChartStyleInformation object which is currently in use
	 */
	public BarChartStyleInformation getInformation()
	{
		return styleInformation;
	}

	/**
	 * @param barChartStyleInformation
	 *            BarChartStyleInformation object to be set
	 */
	public void setInformation(BarChartStyleInformation barChartStyleInformation)
	{
		if (null == barChartStyleInformation)
		{
			String message = "data can not be null.";
			logger.error(message);
			throw new IllegalArgumentException(message);
		}
		this.styleInformation = barChartStyleInformation;
		// Every style setting is reapplied at once, overwriting what the previous information set.
		setStyleInformationToTemplate();
	}

	/**
	 * @param dataVector
	 *            a Vector containing the information to display on the bar
	 *            chart
	 */
	public void setChartData(Vector dataVector)
	{
		// The data is read as dataVector[point][series], and each value must be a Double. There
		// must be at least one row per point label and one value per series label in each row. If
		// any of the three is null, the dataset stays empty and the chart shows no bars. Style
		// information must already be set.
		this.chartDataVector = dataVector;
		DefaultCategoryDataset dataSet = new DefaultCategoryDataset();

		String[] seriesLabel = styleInformation.getSeriesLabel();
		String[] pointLabel = styleInformation.getPointLabel();
		if (null != seriesLabel && null != dataVector && null != pointLabel)
		{
			Vector axisValue = new Vector();
			for (int j = 0; j < pointLabel.length; j++)
			{
				axisValue = (Vector) dataVector.get(j);
				for (int i = 0; i < seriesLabel.length; i++)
				{
					// For example, 2 point labels and 3 series labels add 6 values, with series as
					// row keys and points as column keys.
					dataSet.addValue((Double) axisValue.get(i), seriesLabel[i],
					        pointLabel[j]);
				}
			}
		}
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setDataset(dataSet);

		// The cast holds because createChart builds the chart with createBarChart3D, which uses
		// BarRenderer3D.
		BarRenderer3D chartRenderer = (BarRenderer3D) plot.getRenderer();

		Color[] seriesColors = styleInformation.getSeriesColors();
		// Colours are matched to series by index, so seriesColors needs at least as many entries
		// as seriesLabel.
		if (null != seriesColors && null != seriesLabel)
			for (int i = 0; i < seriesLabel.length; i++)
			{
				chartRenderer.setSeriesPaint(i, seriesColors[i]);
			}

	}

	/**
	 * @return a Vector containing the information to display on the bar chart
	 */
	public Vector getChartData()
	{
		return chartDataVector;
	}

	/**
	 * This method is called to set the style information read from a source to
	 * the template.
	 */
	private void setStyleInformationToTemplate()
	{
		// Every step reads styleInformation, so it must be non-null before this runs.
		setChartProperties();
		setChartHeaderProperties();
		setChartAreaProperties();
		setXYAxisProperties();
		setLegendProperties();
		setBarProperties();
	}

	/**
	 * This method is called to set the legend style properties read from the
	 * source.
	 */
	private void setLegendProperties()
	{
		LegendTitle legend = chart.getLegend();

		legend.setBackgroundPaint(styleInformation.getLegendBackground());

		Font styleInfoLegendFont = styleInformation.getLegendFont();
		legend.setItemFont(styleInfoLegendFont);

		String legendPosition = styleInformation.getLegendPosition();
		RectangleEdge rectangleEdge = null;
		// Matching is case-sensitive, unlike the font style. Any other value, including null and
		// "EAST", puts the legend on the right.
		if ("SOUTH".equals(legendPosition))
		{
			rectangleEdge = RectangleEdge.BOTTOM;
		} else if ("WEST".equals(legendPosition))
		{
			rectangleEdge = RectangleEdge.LEFT;
		} else if ("NORTH".equals(legendPosition))
		{
			rectangleEdge = RectangleEdge.TOP;
		} else
		{
			rectangleEdge = RectangleEdge.RIGHT;
		}
		legend.setPosition(rectangleEdge);
		// Zero widths on all four sides remove the legend border.
		legend.setBorder(0d, 0d, 0d, 0d);

	}

	/**
	 * This method is called to set the distance between the bars.
	 */
	private void setBarProperties()
	{

		BarRenderer3D renderer =
		        (BarRenderer3D) chart.getCategoryPlot().getRenderer();

		// A stored distance of 25 gives an item margin of 0.25. The setter's clamp keeps the
		// margin between -1.0 and 1.0.
		renderer.setItemMargin(styleInformation.getDistanceBetweenBars() / 100.0);
	}

	/**
	 * This method is called to set the axis properties read from the source.
	 */
	private void setXYAxisProperties()
	{
		CategoryPlot plot = chart.getCategoryPlot();

		plot.getDomainAxis().setLabel(styleInformation.getXAxisLabel());
		ValueAxis yAxis = plot.getRangeAxis();
		yAxis.setLabel(styleInformation.getYAxisLabel());
		// This turns the y-axis label by a quarter turn (π/2 radians).
		yAxis.setLabelAngle(Math.PI / 2.0);

	}

	/**
	 * This method is called to set the chart properties read from the source.
	 */
	private void setChartProperties()
	{
		chart.setBackgroundPaint(styleInformation.getChartBackground());

		CategoryPlot plot = chart.getCategoryPlot();
		// Both alphas are set to fully opaque so the plot background and bars are not blended.
		plot.setBackgroundAlpha(1.0f);
		plot.setForegroundAlpha(1.0f);
	}

	/**
	 * This method is called to set the header properties read from the source.
	 */
	private void setChartHeaderProperties()
	{
		TextTitle chartTitle = chart.getTitle();
		// Only the text comes from the style information. The font and colours of the title are
		// always the fixed defaults.
		chartTitle.setText(styleInformation.getChartTitle());

		chartTitle.setBackgroundPaint(DEFAULT_CHART_HEADER_BACKGROUND);
		chartTitle.setFont(DEFAULT_CHART_HEADER_FONT);
		chartTitle.setPaint(DEFAULT_CHART_HEADER_FOREGROUND);
	}

	/**
	 * This method is called to set the chart area properties read from the
	 * source.
	 */
	private void setChartAreaProperties()
	{
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setRangeGridlinesVisible(false);

		// A null size, when the source gave no width or height, lets Swing fall back to the
		// panel's computed preferred size.
		chartPanel.setPreferredSize(styleInformation.getChartSize());
		chartPanel.setOpaque(true);
		chart.setBorderVisible(false);
		chartPanel.setRangeZoomable(false);
	}

	private JFreeChart createChart()
	{
		// The legend flag must stay true, because setLegendProperties uses the legend without a
		// null check. The dataset starts as null and is supplied later by setChartData.
		return ChartFactory.createBarChart3D("Bar Chart", "Category", "Value",
		        null, PlotOrientation.VERTICAL, true, false, false);
	}
}
