package com.beldatra.iview.templates.charts.pie;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;

/**
 * This is the presentation part of PieChart. One can set style information
 * using an object of <code> PieChartStyleInformation</code>.
 * Chart data for the Chart can be set using setChartData method.
 *
 */

public class PieChartTemplate extends JPanel{
    //logger
    private static IviewLogger logger = IviewLogger.getLogger(PieChartTemplate.class,"IVIEW");
  
    // default chart header background
    private static final Color DEFAULT_CHART_HEADER_BACKGROUND = Color.white;

    // default chart header foreground
    private static final Color DEFAULT_CHART_HEADER_FOREGROUND = Color.blue;

    // default chart header font
    private static final Font DEFAULT_CHART_HEADER_FONT = new Font("Courier", Font.BOLD | Font.ITALIC, 30);
   
    // JFreeChart internal setting
    private static final int DEFAULT_PLOT_AREA_TOP = 30;
   
   /**
    * The data object to generate a Pie Chart.
    */ 
    public CategoryDataset dataset;

    /**
    * The object maintains the Style Information.
    */
    private PieChartStyleInformation styleInformation;

    private Vector chartDataVector;

    /** 
    * The object to display the PieChart. 
    */
    private ChartPanel chartPanel;

    /** 
    * The object to maintain the chart. 
    */
    private JFreeChart chart;

    /**
    * Constructor 
    *
    */
    public PieChartTemplate(){
        dataset = null;
        chartDataVector = null;
        chartPanel = null;
        chart = null;
        // The chart is built with no data so that style can be applied before setChartData
        // supplies a dataset. It must exist before the ChartPanel that wraps it is created.
        chart = createChart(dataset);
        // create ChartPanel
        chartPanel = new ChartPanel(chart, true, true, true, false, true);
        // set component
        add(chartPanel);      
    }

    /**
    * Constructor
    *
    * @param  styleInterface  the interface
    * @exception ClassNotFoundException Exception which may occur during reading style files.
    * @exception  IOException Exception which may occur during reading style files.
    * @exception SecurityException Exception which may occur during reading style files.
    * @exception IllegalArgumentException value provided may be illegal.
    */
    public PieChartTemplate(IPieChartStyleInterface styleInterface)
        throws ClassNotFoundException,IOException,SecurityException{
        // Runs the no-argument constructor first, so the chart and panel exist before any style is
        // applied to them.
        this();
        try {
            styleInformation = styleInterface.loadInformation();
            if (null == styleInformation) {
                String message = new String("styleInformation can not be null.");

                logger.error(message);
                throw new IllegalArgumentException(message);
            }
        } catch (ClassNotFoundException e) {
            // Each listed type is logged and rethrown unchanged, so callers see the original
            // exception.
            logger.error(e.toString());
            throw e;
        } catch (IOException e) {
            logger.error(e.toString());
            throw e;
        } catch (NullPointerException e) {
            logger.error(e.toString());
            throw e;
        } catch (SecurityException e) {
            logger.error(e.toString());
            throw e;
        } catch (Exception e) {
        	logger.error(e.toString());
        	throw new IllegalArgumentException(e.getMessage(), e);
        }
        // Every style setter reads styleInformation, so this call must come after loading.
        setStyleInformationToTemplate();
    }

    /**
    * This method should be used for setting the chart data
    *
    * @param   chartData Chart data (rows of values).
    * @exception NullPointerException one of the arguments can not be null.
    */
    public void setChartData(Vector chartData){
    	// Style information must already be set, through the loading constructor or
    	// setInformation, because getChartData reads it. The cast holds because createChart builds
    	// a multiple pie chart.
    	MultiplePiePlot plot = (MultiplePiePlot) chart.getPlot();
        dataset = getChartData(chartData);
        plot.setDataset(dataset);
        // setColor reads the column keys of the new dataset, so it must run after the dataset is
        // replaced.
        setColor();
    }

    //set the color of the chart
    private void setColor(){
        Color[] seriesColors = styleInformation.getSeriesColors();
        // The pie chart held by the MultiplePiePlot draws every individual pie. Paints and angles
        // set on its plot therefore apply to all pies.
        PiePlot3D plot = (PiePlot3D)((MultiplePiePlot)chart.getPlot()).getPieChart().getPlot();
        List columnKeys = dataset.getColumnKeys();
        // Colours are matched by column index: column key i gets seriesColors[i]. There must be at
        // least as many colours as column keys.
        for(int i=0; i<columnKeys.size(); i++){
            plot.setSectionPaint((Comparable)columnKeys.get(i), seriesColors[i]);
        }    
        plot.setStartAngle(styleInformation.getPieStartAngle());
        // Depth is given in percent. For example, a depth of 20 becomes a depth factor of 0.2.
        plot.setDepthFactor(styleInformation.getChartDepth()/100.0F);
    }

    /**
    * Returns a CategoryDataset object for the Pie Chart
    * using specified data
    *
    * @param data Expected data of the chart (rows * colums).
    * @return CategoryDataset for the pie plot
    * @see CategoryDataset
    */
    public CategoryDataset getChartData(Vector data) {
        /* Initialize variables */
        DefaultCategoryDataset chartData = new DefaultCategoryDataset();
        String[] seriesLabel = styleInformation.getSeriesLabel();
        String[] pointLabel = styleInformation.getPointLabel();
    	// The panel is resized to the configured chart size whenever data is set.
    	chartPanel.setSize(styleInformation.getChartSize());
        // If either label array is missing, the data is not read and an empty dataset is returned.
        if (seriesLabel != null && pointLabel != null) {
            Vector row = null;
            for (int i = 0; i < pointLabel.length; i++) {
                row = (Vector)data.get(i);
                for (int j = 0; j < seriesLabel.length; j++) {
                    // Each cell must be a Double. Its row key is a point label and its column key
                    // a series label. With TableOrder.BY_ROW, each row key becomes its own pie and
                    // each column key a section coloured in setColor.
                    chartData.addValue((Double)row.get(j), pointLabel[i] , seriesLabel[j]);
                }
            }
        }
        return chartData;
    }

    /** 
    * Returns the style information in the form of an object.
    *
    * @return  PieChartStyleInformation Style information of the chart.
    * @see PieChartStyleInformation
    */
    public PieChartStyleInformation getInformation() {
        return styleInformation;
    }

    /**
    * This method can be used to set a StyleInformation Object
    * @param information Style Information of the chart.
    * @exception IllegalArgumentException If information is null.
    */
    public void setInformation(PieChartStyleInformation information) {
        // Null is rejected before assignment, so the previous style stays in effect.
        if (null == information) {
            String message=new String ("data can not be null.");
            logger.error(message);
            throw new IllegalArgumentException(message);
        }
        styleInformation = information;
        // Reapplies every style property to the existing chart at once.
        setStyleInformationToTemplate();
    }

    //set the style information to the chart
    private void setStyleInformationToTemplate() {
        // set the all chart properties
        setChartProperties();

        // set the header information
        setChartHeaderProperties();

        // set the JFreeChart area properties
        setChartAreaProperties();

        // set the pie plot properties
        setPieProperties();

        // set the legend properties
        setLegendProperties();
    }


    //set the legend properties.
    private void setLegendProperties() {
        // get the reference to Legend
        LegendTitle legend = chart.getLegend();

        // legend background
        legend.setBackgroundPaint(styleInformation.getLegendBackground());

        // legend font
        legend.setItemFont(styleInformation.getLegendFont());

        // legend position
        String legendPosition = styleInformation.getLegendPosition();
        // The comparison is exact and case-sensitive. Any other value, including null, "EAST" or
        // "south", places the legend on the right.
        RectangleEdge position = null;
        if ("SOUTH".equals(legendPosition)) {
            position = RectangleEdge.BOTTOM;
        } else if ("WEST".equals(legendPosition)) {
            position = RectangleEdge.LEFT;
        } else if ("NORTH".equals(legendPosition)) {
            position = RectangleEdge.TOP;
        } else {
            position = RectangleEdge.RIGHT;
        }
        legend.setPosition(position);
        // remove border
        legend.setBorder(0.0d, 0.0d, 0.0d, 0.0d);
    }

   /**
    *  Set Pie properties.
    *
    */
    public void setPieProperties() {
        
        // This is the same shared pie plot used in setColor. It is a PiePlot3D because the chart
        // comes from createMultiplePieChart3D.
        Plot plot = ((MultiplePiePlot) chart.getPlot()).getPieChart().getPlot();
        PiePlot3D piePlot = (PiePlot3D) plot;
        piePlot.setLabelLinksVisible(false);
        // A null label generator removes the section labels. With the links hidden as well, no
        // label text is drawn on the pies.
        piePlot.setLabelGenerator(null);
        piePlot.setOutlineVisible(false);
        piePlot.setBackgroundPaint(styleInformation.getChartBackground());
        piePlot.setCircular(true);
        // The surrounding panel gets the same background as the plot, so the area outside the
        // ChartPanel matches the chart.
        setBackground(styleInformation.getChartBackground());    
    }

    //set the chart area properties.
    private void setChartAreaProperties() {
        // JFreeChart background color
        chart.getPlot().setBackgroundPaint(styleInformation.getChartBackground());

        // set the deminsion of chart panel
         chartPanel.setPreferredSize(styleInformation.getChartSize());
    }

    //set the header properties.
    private void setChartHeaderProperties() {
        // The cast holds because createChart passes a title string, which makes the chart carry a
        // TextTitle.
        TextTitle title = chart.getTitle();
        title.setText(styleInformation.getChartTitle());
        // Only the title text comes from the style information. The background, font and colour
        // are always the fixed defaults.
        title.setBackgroundPaint(DEFAULT_CHART_HEADER_BACKGROUND);
        title.setFont(DEFAULT_CHART_HEADER_FONT);
        title.setPaint(DEFAULT_CHART_HEADER_FOREGROUND);
    }

    //set the chart properties.
    private void setChartProperties() {
        chart.setBackgroundPaint(styleInformation.getChartBackground());
    }
    
    /**
     * The parameter hides the field of the same name. The constructor calls this with a null
     * dataset.
     */
    private JFreeChart createChart(CategoryDataset dataset) {
    	return ChartFactory.createMultiplePieChart3D(
			"Pie Chart",				//Title of the chart
			dataset,                    //Dataset
			TableOrder.BY_ROW,   		//Order of the table
			true,              			//generate legend item
			false,  		            //generate tooltips
			false			            //url generator
    	);  
    }
}
