/*
 * Etched border that paints only horizontal lines along the top edge, the bottom edge or both, and
 * never the sides. The default constructor draws the bottom edge only.
 */
package com.beldatra.iview.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

public class LineEtchedBorder extends EtchedBorder {
	
	private boolean drawTopLine = false;
	
	private boolean drawBottomLine = false;
	
	public LineEtchedBorder() {
		this(false, true);
	}
	
	public LineEtchedBorder(boolean drawTopLine, boolean drawBottomLine) {
		this.drawTopLine = drawTopLine;
		this.drawBottomLine = drawBottomLine;
	}
	

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        int w = width;
        int h = height;

        // Shift the origin so coordinates are relative to the border. The shift is undone at the
        // end, which gives the caller back its Graphics origin.
        g.translate(x, y);

        // Each etch is two pixel rows. This pass draws rows 0 and h-2 in shadow when lowered or
        // highlight when raised; the next pass swaps colors for rows 1 and h-1.
        g.setColor(etchType == LOWERED? getShadowColor(c):getHighlightColor(c));        
        if (drawTopLine) {
        	g.drawLine(0, 0, w-1, 0);
        }
        if (drawBottomLine) {
        	g.drawLine(0, h-2, w-1, h-2);
        }

        g.setColor(etchType == LOWERED? getHighlightColor(c):getShadowColor(c));
        if (drawTopLine) {
        	g.drawLine(0, 1, w-1, 1);
        }
        if (drawBottomLine) {
        	g.drawLine(0, h-1, w-1, h-1);
        }

        g.translate(-x, -y);
    }

}
