/*
 * Draws a small filled downward triangle at a fixed point, reusing InmTriangleIcon's constructor
 * but painting with its own paintIcon.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.imap12.util.dateChooser.InmTriangleIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

    final class InnerIPv6BtnIcon extends InmTriangleIcon {
        private int x = 0;
        private int y = 0;
        /**
         * Starts black; only setBrushColor changes it, and paintIcon reads it on every paint.
         */
        private Color brushColor = Color.BLACK;
        
        public InnerIPv6BtnIcon(final Color color, final int size, final int triangleSize, final int direction,
                                final int anX, final int anY) {
            super(color,size,triangleSize,direction);
            this.x = anX;
            this.y = anY;
        }
        
        public void paintIcon(final Component c, final Graphics g, final int iconX, final int iconY){
            // Ignores iconX, iconY and the constructor's color, and paints with brushColor at the
            // stored (x, y). For x=10 and y=20 the points are (8,20), (18,20) and (13,25).
            g.setColor(brushColor);
            Polygon polygon = new Polygon();
            int nWidth = 4;
            int nHeight = nWidth;
            // 以(x, y)为基准画一个向下的三角形
            polygon.addPoint(x-2, y);
            polygon.addPoint(x+nWidth*2, y);
            polygon.addPoint(x+nWidth - 1, y + nHeight + 1);
            g.fillPolygon(polygon);
        }
        
        public void setBrushColor(final Color brushColor) {
            this.brushColor = brushColor;	
        }
    }
