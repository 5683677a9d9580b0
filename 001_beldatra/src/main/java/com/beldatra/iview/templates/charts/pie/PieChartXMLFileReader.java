package com.beldatra.iview.templates.charts.pie;

import com.beldatra.iview.templates.charts.pie.xml.BackgroundColor;
import com.beldatra.iview.templates.charts.pie.xml.LegendBackgroundColor;
import com.beldatra.iview.templates.charts.pie.xml.PieChart;
import com.beldatra.iview.templates.charts.pie.xml.PieChartInformation;
import com.beldatra.iview.templates.charts.pie.xml.PointLabels;
import com.beldatra.iview.templates.charts.pie.xml.SeriesInformation;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * This class is used to read the XML file describing the style of a pie chart.
 * 
 */
public class PieChartXMLFileReader {
    //logger
    private static IviewLogger logger = IviewLogger.getLogger(PieChartXMLFileReader.class, "IVIEW");
    
    //validity of the information
    private boolean validity = false;
    
    //object to have a reference of the style information
    private PieChartStyleInformation styleInformation = null;
    
    //object to have a reference of the pie chart style information manager
    private PieChartStyleInformationManager thePieChartStyleInformationManager = null;

    /**
     * Constructor.
     * 
     */
    public PieChartXMLFileReader(){
    }

    /**
     * This method reads the XML file and returns the style information of the chart.
     * 
     * @return style information, or null if the XML file is not valid.
     * @param fileName String name of the XML file
     * @exception Exception Exception if the XML file can not be read.
     */
    public PieChartStyleInformation getPieChartStyleInformation(String fileName) throws Exception {
        // returns the style information
        if (readXMLFile(fileName)) {
            return styleInformation;
        }
        return null;
    }

    /**
     * This method reads the XML file and populates the object
     * created for the style information.
     * 
     * @return true if the XML file is valid.
     * @param fileName String name of the XML file
     * @exception Exception Exception if the XML file can not be read.
     */
    public boolean readXMLFile(String fileName) throws Exception {
        // Any failure, including a non-numeric start angle, sets validity to false before
        // rethrowing. isInformationValid then reports false.
        try {
            //service to access the name of the XML file and loading the file
            PieChart chart = PieChart.unmarshal(CommonUtil.getAbsoluteFile(fileName).toURL());
            // validate the information
            validity = chart.isValid();
            // styleInformation is replaced only when the file is valid. An invalid file leaves
            // whatever an earlier read produced.
            if (validity) {
                //root element of PieChart
                PieChartInformation pieChartInformation = chart.getPieChartInformation();
                //style information for the pie chart
                styleInformation = new PieChartStyleInformation();
                //chart title
                if (pieChartInformation.getTitle() != null) 
                    styleInformation.setChartTitle(pieChartInformation.getTitle().trim());
                   
                // These attributes are optional. When one is absent, the new style object keeps
                // its own default for it.
                if (pieChartInformation.getDepth() != null) 
                    styleInformation.setChartDepth(pieChartInformation.getDepth());
                    
                if (pieChartInformation.getElevation() != null) 
                    styleInformation.setChartElevation(pieChartInformation.getElevation());
                
                if (pieChartInformation.getRotation() != null) 
                    styleInformation.setChartRotation(pieChartInformation.getRotation());
                
                //chart Size
                if(pieChartInformation.getWidth()!=null && pieChartInformation.getHeight()!=null)
                    styleInformation.setChartSize(pieChartInformation.getWidth(), pieChartInformation.getHeight());

                //chart legend font
                styleInformation.setLegendFont(pieChartInformation.getLegendFontName().trim(), pieChartInformation.getLegendFontStyle(), pieChartInformation.getLegendFontSize());
                //chart legend position
                if (pieChartInformation.getLegendPosition() != null ) 
                    styleInformation.setLegendPosition(pieChartInformation.getLegendPosition().trim());

                // The angle is passed on as text. A non-numeric value throws NumberFormatException
                // and fails the whole read.
                if (pieChartInformation.getStartAngle() != null )
                    styleInformation.setPieStartAngle(pieChartInformation.getStartAngle());
                
                //point labels
                //Sets no point labels in case a name is missing.
                int i = 0;
                // A single point label without a name discards all point labels. The template then
                // builds an empty dataset, because it needs both label arrays.
                boolean pointLabelValidity = true;
                PointLabels[] pointLabels = pieChartInformation.getPointLabels();
                // The array is sized by the reported count, and pointLabels is indexed up to that
                // count.
                String[] pointLabel = new String[pieChartInformation.getPointLabelsCount()];
                for (; i < pieChartInformation.getPointLabelsCount(); i++) {
                    if (pointLabels[i].getName() == null) {
                        pointLabelValidity = false;
                        break;
                    } else {
                        pointLabel[i] =
                            pointLabels[i].getName();
                    }
                }
                
                if (pointLabelValidity) {
                    styleInformation.setPointLabel(pointLabel);
                }
                //Background color
                BackgroundColor bgcolor = pieChartInformation.getBackgroundColor();
                if (bgcolor != null) {
                    // The colour is applied only when all three components are present. Otherwise
                    // the default background stays.
                    if((bgcolor.getR() != null)  && (bgcolor.getG() != null)  && (bgcolor.getB() != null)) {
                        String[]chartbackground = {bgcolor.getR(),bgcolor.getG(),bgcolor.getB()};
                        styleInformation.setChartBackground(chartbackground); 
                    }   
                }
                //legend background color
                LegendBackgroundColor legendbgcolor = pieChartInformation.getLegendBackgroundColor();
                if (legendbgcolor != null){
                    if((legendbgcolor.getR() !=null) && (legendbgcolor.getG() != null) && (legendbgcolor.getB() != null)) {
                       String[] legendbackground = {legendbgcolor.getR(),legendbgcolor.getG(),legendbgcolor.getB()};
                       styleInformation.setLegendBackground(legendbackground); 
                    }
                } 
                //series information
                //Sets no labels for series, in case a label is missing.
                boolean labelValidity = true;
                // A missing series label drops all series labels, but the colours are still set.
                // For example, with three series where the second has no label, three colours are
                // stored and no labels.
                SeriesInformation[] seriesInformation = pieChartInformation.getSeriesInformation();
                String[][] colorType = new String[pieChartInformation.getSeriesInformationCount()][3];
                String[] labels = new String[pieChartInformation.getSeriesInformationCount()];
                for (i = 0; i < pieChartInformation.getSeriesInformationCount(); i++) {
                    //r,g,b information for the series
                    colorType[i][0] = seriesInformation[i].getR();
                    colorType[i][1] = seriesInformation[i].getG();
                    colorType[i][2] = seriesInformation[i].getB();
                    if (seriesInformation[i].getLabel() != null) {
                        labels[i] = seriesInformation[i].getLabel();
                    } else {
                        labelValidity = false;
                    }
                }
                styleInformation.setSeriesColors(colorType);
                if (labelValidity) {
                    styleInformation.setSeriesLabel(labels);
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException is handled like any other exception: validity is cleared,
            // the error is logged and the exception is rethrown.
            validity = false;
            logger.error("Error while reading XML file : " + e);
            throw e;
        } catch (Exception e) {
            validity = false;
            logger.error("Error while reading XML file : " + e);
            throw e;
        }
        return validity;
    }

    /**
     * This method returns the validity of the XML file read
     *
     * @return true if the information read is valid, otherwise false.
     */
    public boolean isInformationValid() {
        return validity;
    }
    /**
     * This method stores the style information of the pie chart
     *
     * @return true if the information is saved.
     * @param fileName FileName as a string for storing related information
     * @exception Exception the exception object.
     */
    public boolean saveInformation(String fileName) throws Exception {
        // Resolving the path happens here, outside any try. An exception from it propagates
        // instead of making this method return false.
        thePieChartStyleInformationManager = new PieChartStyleInformationManager(fileName);
        // Without valid style information from the last read, nothing is written and false is
        // returned.
        boolean tagsSaved = (thePieChartStyleInformationManager != null & styleInformation != null & validity);
        if (tagsSaved) {
            try {
                thePieChartStyleInformationManager.saveInformation(styleInformation);
            } catch (Exception e) {
                tagsSaved = false;
                logger.error("Error while saving the information" + e);
            }
        }
        return tagsSaved;
    }
}
