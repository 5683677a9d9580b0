package com.beldatra.iview.templates.charts.pie;

import com.beldatra.iview.templates.charts.ChartStyleInformation;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.Serializable;

/**
 * This class maintains all the style informations
 * for the Pie Chart.
 *
 */
public class PieChartStyleInformation extends ChartStyleInformation implements Serializable {
    //logger
    private static IviewLogger logger = IviewLogger.getLogger(PieChartStyleInformation.class, "IVIEW");
    //start angle of the Pie
    private double pieStartAngle = 0.0d;

    /**
     * Constructor
     *
     */
    public PieChartStyleInformation() {
    }

    /**
    * Return the start angle of the Pie.
    *
    * @return double the start angle of the Pie.
    */
     public double getPieStartAngle() {
        return pieStartAngle;
    }

   /**
    * This method sets the start angle of the Pie
    *
    * @param angle String start angle of the Pie.
    */
    public void setPieStartAngle(String angle) {
        try {
            // The text is parsed as a decimal, so "90" gives 90.0. On bad text the old angle is
            // kept, and the exception is logged and rethrown. The template passes this value to
            // PiePlot3D.setStartAngle.
            pieStartAngle = Double.parseDouble(angle);
        } catch (NumberFormatException e) {
            logger.error("Error while setting the start angle of the Pie : " + e);
            throw e;
        }
    }
}
