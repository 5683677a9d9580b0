package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.util.ArrayList;

/**
 * A set of general purpose tools for processing images.
 */
public class ImageTool {
    
    /**
     * Builds a clickable shape from the pixels whose alpha exceeds alpha_tolerance. The image is
     * first drawn onto itself at the offset (extr_x, extr_y). The raster must have an alpha value
     * at band index 3.
     */
    public static Shape getShape(BufferedImage img, int alpha_tolerance,
            int extr_x, int extr_y, boolean fill) {
        Graphics2D imgGraphics2D = (Graphics2D)img.getGraphics();
        imgGraphics2D.drawImage(img,extr_x,extr_y,null);
        imgGraphics2D.dispose();
        Raster raster = img.getData();
        Area area = new Area();
        int[] rgbPixels = null;
        Point2D.Double lineStart = null;
        Line2D.Double linePart = null;
        ArrayList lineList = new ArrayList();
        
        int alphaWidth = raster.getWidth();
        int alphaHeight = raster.getHeight();
        // Each horizontal run of opaque pixels becomes a line from (start x, y) to (end x, y + 1).
        // For example, opaque pixels at x = 2 to 4 in row 0 give a line from (2,0) to (5,1), whose
        // bounds form a 3-by-1 rectangle.
        for (int y = 0; y < alphaHeight; y++) {
            for (int x = 0; x < alphaWidth; x++) {
                rgbPixels = raster.getPixel(x, y, rgbPixels);
                int alpha = rgbPixels[3];
                if(alpha > alpha_tolerance) {
                    if(lineStart == null) {
                            lineStart = new Point2D.Double(x, y); 
                    }
                    // A run that reaches the right edge has no transparent pixel to end it, so it
                    // is closed at x + 1.
                    if(x == (alphaWidth-1)) {
                            // Special case when we are in the last x position so we create a linePart
                            // immediately since there is no further data.
                            Point2D.Double lineEnd = new Point2D.Double(x+1, y+1);
                            linePart = new Line2D.Double(lineStart, lineEnd);
                            lineList.add(linePart);
                            lineStart = null;
                            linePart = null;
                            break;
                    }
                }
                else {
                    if(lineStart != null) {
                            Point2D.Double lineEnd = new Point2D.Double(x, y+1);
                            linePart = new Line2D.Double(lineStart, lineEnd);
                            lineList.add(linePart);
                            lineStart = null;
                            linePart = null;
                    }

                }
            } // END of for(int x = 0; x < alphaWidth; x++) {

            // The rectangles for each row are added to the area as soon as that row is finished,
            // and the list is cleared for the next row.
            for(int i=0; i<lineList.size(); i++) {
            		Line2D line = (Line2D)lineList.get(i);
                	Rectangle r = line.getBounds();
                	area.add(new Area(r));
            }
            lineList.clear();
        }
        return area;
    }
}
