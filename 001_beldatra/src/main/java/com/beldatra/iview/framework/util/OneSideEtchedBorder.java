package com.beldatra.iview.framework.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

/**
 * <p> The border of window product.</p>
 */
public class OneSideEtchedBorder extends EtchedBorder 
{
    

    private static final int BORDER_OFFSET = 23;
    /**
     * constructor
     */
    public OneSideEtchedBorder() 
    {
        super();
    }
    
    
    /**
     * constructor
     * @param etchType the type
     * @see #OneSideEtchedBorder
     */
    public OneSideEtchedBorder(int etchType) 
    {
        super(etchType);
    }
    
    
    /**
     * constructor
     * @param highlight Color nmHighlight
     * @param shadow Color nmShadow
     * @see #OneSideEtchedBorder
     */
    public OneSideEtchedBorder(Color highlight, Color shadow) 
    {
        super(highlight, shadow);
    }
    
    
    /**
     * constructor
     * @param etchType the type
     * @param highlight Color nmHighlight
     * @param shadow Color nmShadow
     * 
     */
    public OneSideEtchedBorder(int etchType, Color highlight, Color shadow) 
    {
        super(etchType, highlight, shadow);
    }
    
    
    /**
     * Paints only the top edge as a two-line etch, stopping short of the right edge. The other
     * three sides are left unpainted, while the insets are inherited unchanged.
     */
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) 
    {
		
    	int tmpWidth = width;
    	// Shifts the origin so the lines can use 0,0, and shifts it back at the end so the
    	// Graphics is returned as received.
    	g.translate(x, y);
       
        // LOWERED puts the shadow colour on the outer line. Any other etch type swaps the two
        // colours.
        if (etchType == LOWERED) 
        {
            g.setColor(this.getShadowColor(component));
            // For a width of 200, the outer line runs from 0 to 177 and the inner line from 1 to
            // 176.
            g.drawLine(0, 0, tmpWidth - BORDER_OFFSET, 0);
            g.setColor(this.getHighlightColor(component));
            g.drawLine(1, 1, tmpWidth - BORDER_OFFSET-1, 1);
        } 
        else 
        {
            g.setColor(this.getHighlightColor(component));
            g.drawLine(0, 0, tmpWidth - BORDER_OFFSET, 0);
            g.setColor(this.getShadowColor(component));
            g.drawLine(1, 1, tmpWidth - BORDER_OFFSET-1, 1);
        }
        g.translate(-x, -y);
    }
}
