/*
 * A FlowLayout panel for use inside a scroll pane. It reports its preferred size from where its
 * children were last placed, not from what the layout would compute. getPreferredSize takes the
 * lowest bottom edge among all children and the furthest right edge among the first eight, and
 * adds the layout gaps to each. The viewport size, by contrast, uses the layout's normal preferred
 * size. Because the panel tracks the viewport in both directions, the scroll pane sizes it to the
 * visible area.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

final class ScrollableFlowPanel extends JPanel implements Scrollable
{
	ScrollableFlowPanel ( FlowLayout layout )
    {
    	super( layout );
    }
	
	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() 
	{
		return new Dimension ( getPreferredWidth() ,getPreferredHeight() ) ;
	}
	
	/**
	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
	 */
	public Dimension getPreferredScrollableViewportSize() 
	{
		return super.getPreferredSize() ; 
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect,int orientation, int direction) 
	{
		// A unit increment of 0 means this panel asks the scroll pane for no step on each scroll
		// unit.
		return 0 ;
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect,int orientation, int direction) 
	{
		return 0 ;
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
	 */
	public boolean getScrollableTracksViewportWidth() 
	{
		// Returning true for both width and height makes the viewport stretch or shrink the panel
		// to its own size.
		return true ;
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
	 */
	public boolean getScrollableTracksViewportHeight() 
	{
		return true ;
	}
	
	/**
	 * Example: children with bounds y=5,h=40 and y=50,h=40 have bottom edges 45 and 90, so with a
	 * vgap of 5 the result is 95. Before the first layout all bounds are zero and only the gap is
	 * returned.
	 */
	private int getPreferredHeight ()
    {
        int maxHeight = 0;
        final int componentCount = getComponentCount () ;
        
        Component comp = null ; 
        Rectangle rect = null ;
        for ( int compPos = 0 ; compPos < componentCount ; compPos ++ )
        {
            comp = getComponent(compPos);
            rect = comp.getBounds();
            // getBounds returns a new Rectangle, so turning height into the bottom edge here does
            // not alter the component.
            rect.height += rect.y;
            
            if (rect.height > maxHeight)
            {
                maxHeight = rect.height;
            }
        }
        // Requires the layout to still be a FlowLayout; any other layout makes this cast throw.
        final int preferredHeight = maxHeight + ((FlowLayout)getLayout()).getVgap() ;
        
        return preferredHeight ;
    }//end of the getPreferredHeight
    
    public int getPreferredWidth ()
    {
        int maxX = 0;
        
        // Only the first eight children count, so wider rows made of later children do not widen
        // the preferred width.
        final int componentCount = Math.min ( getComponentCount () , 8 ) ;
        
        Component comp = null ; 
        Rectangle rect = null ;
        for ( int compPos = 0 ; compPos < componentCount ; compPos ++ )
        {
            comp = getComponent(compPos);
            rect = comp.getBounds();
            // Turns width into the right edge (x + width) of the component.
            rect.width += rect.x;
            
            if (rect.width > maxX) 
            {
                maxX = rect.width;
            }
        }
        final int preferredWidth = maxX + ((FlowLayout)getLayout()).getHgap();
        
        return preferredWidth ; 
    }
}
