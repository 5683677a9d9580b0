/*
 * Draws a split pane divider framed by three painted lines and holds a one-touch split button
 * placed by an inner layout manager. The constructor installs that layout, and paint draws the
 * lines before the superclass paints the children. The layout reads the superclass's split pane,
 * orientation and one-touch size through private helpers. When the pane is not one-touch
 * expandable, the button is moved off-screen rather than removed.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class MetalSplitPaneDivider extends BasicSplitPaneDivider
{

   /** One touch button length. */
   private static final int ONE_TOUCH_BUTTON_LONGTH= 48;
   
    /**
     * SplitButton isn't bound like the other components, it's bounds are
     * set from within a MetalDividerLayout.
     */
    protected SplitButton splitButton = null;

    /**
     * Fixed white for the second frame line; the other two lines take their colours from UIManager
     * defaults.
     */
    private static final Color SPLIT_DIVIDER_HIGHLIGHT = new Color(255, 255, 255);
    

    /**
     * Creates the divider for the given split pane UI.
     * 
     * @param ui BasicSplitPaneUI
     */
    MetalSplitPaneDivider(BasicSplitPaneUI ui)
    {
        // Calling setLayout after super(ui) makes this layout, not the basic one, position the
        // divider's children.
        super(ui);

        // use the MetalDividerLayout so that the split button is positioned
        setLayout(new MetalDividerLayout());
   }

    /**
     * Ignores every border, so the divider's frame comes only from the lines drawn in paint.
     */
    @Override
    public void setBorder(Border b) {
        // do nothing.  We don't want the basic borders on the divider.
    }

    public void paint(Graphics g){
        // For a vertical split the theme highlight runs down the left edge and white runs across
        // the top; for a horizontal split the two swap.
        g.setColor (UIManager.getColor ("SplitPane.highlight"));
        if (orientation == JSplitPane.VERTICAL_SPLIT)
            g.drawLine (0, 0, 0, getHeight() - 1);
        else
            g.drawLine (0, 0, getWidth() - 1, 0);

        g.setColor (SPLIT_DIVIDER_HIGHLIGHT);
        if (orientation == JSplitPane.VERTICAL_SPLIT)
            g.drawLine (0, 0, getWidth() - 1, 0);
        else
            g.drawLine (0, 0, 0, getHeight() - 1);
        
        // The dark shadow closes the far side: the bottom edge for a vertical split, the right
        // edge otherwise.
        g.setColor (UIManager.getColor ("SplitPane.darkShadow"));
        if (orientation == JSplitPane.VERTICAL_SPLIT)
            g.drawLine (0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
        else
            g.drawLine (getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
        
        // Painted last, so children such as the split button sit above the frame lines.
        super.paint(g);
    }


    /**
     * MetalDividerLayout positions the split button inside the
     * MetalSplitPaneDivider.  
     */
    class MetalDividerLayout implements LayoutManager {
       
       /** The x value of the Button. */
       private static final int BUTTON_X = -48;
       
       /** The y value of the Button. */
       private static final int BUTTON_Y = -48;
       
        public void layoutContainer(Container c) {
            JSplitPane splitPane = getSplitPaneFromSuper();
            int orientation = getOrientationFromSuper();
            int oneTouchSize = getOneTouchSizeFromSuper();
            Insets insets = MetalSplitPaneDivider.this.getInsets();
           
            // Lays out only when a split button exists and the container is this divider itself.
            if (null != splitButton &&
            	c == MetalSplitPaneDivider.this) {
                if (splitPane.isOneTouchExpandable()) {
                	if (orientation == JSplitPane.VERTICAL_SPLIT) {
                		int extraX = (insets == null) ? 0 :
                			insets.top;
                		int blockSize = getDividerSize ();
                            
                		if (insets != null) {
                			blockSize -= (insets.top + insets.bottom);
                		}
                            
                		blockSize = Math.min(blockSize, oneTouchSize);
                		// Centres the fixed 48-pixel button across the width; for example, a
                		// 300-pixel-wide divider gives (300 - 48) / 2 = 126. The button spans the
                		// full height, starting below the top inset.
                		int centerSplitButton=(c.getWidth() -(ONE_TOUCH_BUTTON_LONGTH))/2;
                		splitButton.setBounds(centerSplitButton,
                            										  extraX, 
                            										  ONE_TOUCH_BUTTON_LONGTH,
                            										  getHeight ());
                	}
                	else {
                		int blockSize = MetalSplitPaneDivider.this.
                			getDividerSize();
                		int extraY = (insets != null) ? insets.left : 0;
                		
                		if( insets != null) {
                			blockSize -= (insets.left + insets.right);
                		}
                		blockSize = Math.min(blockSize, oneTouchSize);
                		// Centres the button down the height in the same way; it spans the full
                		// width, starting after the left inset.
                		int centerSplitButton=(c.getHeight() - (ONE_TOUCH_BUTTON_LONGTH))/2;
               
                		splitButton.setBounds(extraY, 
                            								  centerSplitButton,
                                                              getWidth(),
                            								  ONE_TOUCH_BUTTON_LONGTH);
                	}
                	// An old value of -1 makes the event fire for any other divider location, so
                	// listeners re-read it after each layout.
                	splitPane.firePropertyChange(JSplitPane.DIVIDER_LOCATION_PROPERTY,
						     -1, splitPane.getDividerLocation());
                }
                else {
                	// Placing the button at (-48, -48) with a size of 1 by 1 keeps it outside the
                	// visible divider.
                	splitButton.setBounds(BUTTON_X, BUTTON_Y, 1, 1);
                }
            }
        }
        /**
         * Returns zero sizes because this layout only positions the split button and adds nothing
         * to the divider's size.
         */
        public Dimension minimumLayoutSize(Container c) { return new Dimension();}
        public Dimension preferredLayoutSize(Container c) { return new Dimension();}
        public void removeLayoutComponent(Component c) {}
        public void addLayoutComponent(String string, Component c) {}
    }
    /**
     * These helpers pass protected superclass state to the inner layout class.
     */
    private int getOneTouchSizeFromSuper() {
    	return super.ONE_TOUCH_SIZE;
    }
    
    private int getOrientationFromSuper() {
    	return super.orientation;
    }

    private JSplitPane getSplitPaneFromSuper() {
    	return super.splitPane;
    }

  }
