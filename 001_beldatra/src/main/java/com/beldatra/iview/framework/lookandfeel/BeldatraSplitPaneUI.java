/*
 * Replaces the Basic split pane layout with an inner layout manager that sizes the left/top
 * component, the divider and the right/bottom component along one axis, then places them in that
 * order. The UI delegate creates that manager in resetLayoutManager and forwards the pane's size
 * queries and reset requests to it. The two share the painted, dividerLocationIsSet,
 * ignoreDividerLocChange, keepHiddenFlag and oneTouchFlag state. A divider location set on the
 * JSplitPane marks dividerLocationIsSet, and the next layout consumes that mark to recompute both
 * sizes, while resizes after the first paint spread the size change by resize weight. When one
 * side ends up collapsed, the layout reports -1 or 1 to the divider and can move up to 20 pixels
 * back into that side; divider dragging can be switched off as a whole.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.MainDesktopPane;
import com.beldatra.iview.framework.windowmanagement.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class BeldatraSplitPaneUI extends BasicSplitPaneUI 
{
	/**
	 * Collapse state shared with the divider: -1 when the leading component has zero size and the
	 * trailing one does not, 1 for the reverse, 0 otherwise; it is written by the layout and by
	 * the divider's oneTouchFlag property change.
	 */
	protected int oneTouchFlag = 0;
	private static final int SPLIT_SPACE_MIN = 20;
	/**
	 * Pixels moved back into a collapsed side by setDividerLocation1 and distributeSpace while
	 * oneTouchFlag is 0, so that side stays partly visible.
	 */
	protected int splitSpace = SPLIT_SPACE_MIN;
	
    /**
     * Swing look-and-feel factory; each split pane gets its own delegate because the delegate
     * holds per-pane layout state.
     */
    public static ComponentUI createUI(JComponent x) 
    {
        return new BeldatraSplitPaneUI();
    }


    /**
     * {@inheritDoc}
     */
    public void installUI(JComponent b)
    {
    	super.installUI(b);
    	
    	// Clears the direct-location and keep-hidden flags so a reinstalled delegate starts from
    	// the same state as a fresh one.
    	dividerLocationIsSet = false;
    	keepHiddenFlag = false;
    }

    
    /**
     * {@inheritDoc}
     */
    public void uninstallUI(JComponent b)
    {
    	super.uninstallUI(b);
    	
    	dividerLocationIsSet = false;
    }

    /**
     * {@inheritDoc}
     */
    protected void uninstallDefaults()
    {
    		super.uninstallDefaults();
    		
            // Detaches the layout only while it is still the one this delegate installed, so a
            // layout set by other code stays in place; the delegate's reference is dropped either
            // way.
            if (splitPane.getLayout() == iviewLayoutManager)
            {
        	splitPane.setLayout(null);
    	    }
            
           iviewLayoutManager = null;
    }

    
    /**
     * {@inheritDoc}
     */
    protected void installListeners()
    {
            super.installListeners();
            // Mirrors the divider's oneTouchFlag property into this delegate so a collapse started
            // from the divider is seen by the next layout; values that are not Integer are
            // ignored.
            divider.addPropertyChangeListener(new PropertyChangeListener() 
	     {
	           public void propertyChange(PropertyChangeEvent e) {
	               final String propName = e.getPropertyName();
	               if ("oneTouchFlag".equals(propName) && e.getNewValue() instanceof Integer)
	               {
	            	   oneTouchFlag = (Integer)e.getNewValue();
	               }
			    }
        } );
    }


	  /**
	   * Handles either orientation despite its name: axis 0 (SwingConstants.HORIZONTAL) works on
	   * widths and left/right insets, any other value on heights and top/bottom insets. Slot 0
	   * holds the left or top component, slot 1 the right or bottom one, slot 2 the divider, and
	   * sizeArray holds each slot's extent along the axis, with -1 marking a newly seen or
	   * invisible component.
	   */
	  public class BeldatraHorizontalLayoutManager implements LayoutManager2 {
			 protected Component[] componentArray;     // LeftRight

		    protected int[] sizeArray;
		    // Indicates whether or not resetToPreferredSizes has been invoked.
		    private boolean doReset;
		    /**
		     * Available size at the last full layout; it is 0 before the first one or after a
		     * zero-sized container, and a change against it is what distributeSpace spreads.
		     */
		    private int lastSplitPaneSize = 0;
		    private int axis = 0;  
		    /**
		     * Becomes true after the first setDividerLocation1 or distributeSpace call; until then
		     * the even-split and collapse-padding rules are skipped.
		     */
		    private boolean firstInit = false;


		    BeldatraHorizontalLayoutManager(int axis) 
		    {
		    	this.doReset = false;
		    	this.axis = axis;
		    	
		    	this.sizeArray = new int[3];
		        this.componentArray = new Component[3];     // left, right, divider
		    }

		    /**
		     * Stores the component in its slot by constraint. Only the divider's size is taken at
		     * once, from its preferred size; the other two start at 0 and are sized on the next
		     * layout because doReset is set. NON_CONTINUOUS_DIVIDER is accepted without being
		     * stored but still sets doReset.
		     */
		    public void addLayoutComponent(String place, Component comp) 
		    {
		        if (place == null) 
		        {
		            throw new IllegalArgumentException(
		              "cannot add to layout: unknown constraint: null");
		        } else if (place.equals(JSplitPane.DIVIDER)) 
		        {
		            componentArray[2] = comp;
		            sizeArray[2] = getPrimaryAxisSize(comp.getPreferredSize());
		        } else if (place.equals(JSplitPane.RIGHT) || place.equals(JSplitPane.BOTTOM)) 
		        {
		            componentArray[1] = comp;
		            sizeArray[1] = 0;
		        } else if (place.equals(JSplitPane.LEFT) || place.equals(JSplitPane.TOP)) 
		        {
		            componentArray[0] = comp;
		            sizeArray[0] = 0;
		        } else if (place.equals(NON_CONTINUOUS_DIVIDER)) 
		        {
		            // Ignore
		        } else {
		            throw new IllegalArgumentException("cannot add to layout: " +
		                "unknown constraint: " + place);
		        }
		        doReset = true;
		    }

		    public void layoutContainer(Container container) 
		    {
		    	// While the desktop pane reports demaximize-all, layout is skipped completely: no
		    	// sizes, bounds or lastSplitPaneSize change.
		    	if(checkForDemaximizeAll())
		    	{
		    		return;
		    	}
		    	
		        Dimension containerSize = container.getSize();
		        int availSize;
		        // A zero or negative container size forgets the last size, so the next real layout
		        // does not treat the jump from 0 as a resize to distribute.
		        if (containerSize.width <= 0 || containerSize.height <= 0) 
		        {
		            lastSplitPaneSize = 0;
		            return;
		        }
		        Insets insets = splitPane.getInsets();
		        availSize = getAvailableSize(containerSize, insets);
		        
		        int containerSizeOfDivider = getPrimaryAxisSize(containerSize);
		        // The JSplitPane's divider location is measured from the pane's edge; subtracting
		        // this leading inset turns it into an offset inside the available area, so
		        // location 102 with a left inset of 2 becomes 100.
		        int beginOfDividerOnContainer = getPrimaryAxisSize(insets, true);
		        // Despite the name, this is the divider's (slot 2) preferred size; it is compared
		        // with the stored divider size to tell whether the divider changed size.
		        Dimension rightPrefSize = componentArray[2] == null ?
		                null : componentArray[2].getPreferredSize();
		        
		        
		        int pixel = splitPane.getDividerLocation();
		      
			    // Three paths follow. A pending reset without a direct location, or a negative
			    // location, resizes from preferred or minimum sizes. A pure resize after the first
			    // paint with an unchanged divider size spreads the difference. Anything else
			    // refreshes the divider size and applies the current location.
			    if ((doReset && !dividerLocationIsSet) || pixel<0)
			    {
			    	 resetToPreferredSizes(availSize);
			    } 
			    else 
			    {
			    	if (lastSplitPaneSize > 0 && availSize != lastSplitPaneSize &&
			    			painted && (rightPrefSize == null || getPrimaryAxisSize(rightPrefSize) ==
			    				sizeArray[2]))
			    	 {
			    	 	 if (availSize != lastSplitPaneSize) 
			    	 	 {
			    	 		 // For example, growing from 396 to 496 available pixels passes 100 to
			    	 		 // distributeSpace, which splits it by resize weight unless
			    	 		 // keep-hidden holds a collapsed side at zero.
			    	 		 distributeSpace(availSize - lastSplitPaneSize,getKeepHiddenFlag());
			    	 	 }
			    	 } 
			    	 else 
			    	 {
			    	 	 if (rightPrefSize == null) 
			    	 	 {
			    	 		 sizeArray[2] = 0;
			    	 	 } 
			    	 	 else 
			    	 	 {
			    	 		 sizeArray[2] = getPrimaryAxisSize(rightPrefSize);
			    	 	 }
						 
						 // && binds tighter than ||. So setDividerLocation1 runs when the location
						 // lies strictly inside the container and is not 0, or when no location
						 // was set directly; a directly set location of 0, or one at or past the
						 // container size, goes to setDividerLocation.
						 if((containerSizeOfDivider > pixel) && (pixel != 0) || !dividerLocationIsSet)
						 {
							 setDividerLocation1(pixel - beginOfDividerOnContainer, availSize);
						 }
						 else
						 {
							 setDividerLocation(pixel - beginOfDividerOnContainer, availSize);
						 }
						 
			    	 	 dividerLocationIsSet = false;
			    	 }
			    }
				      
			    // Both flags are consumed here, so a reset request or a direct location change is
			    // acted on by one layout pass only.
			    doReset = false;
			    dividerLocationIsSet = false;
			    
			    // Remembered before placing components so the next call can compare the new
			    // available size against it.
			    lastSplitPaneSize = availSize;
			    int nextLocation = getInitialLocation(insets);
			    
			    // Lays out the left component, then the divider, then the right component.
			    int counter = 0;
			    while (counter < 3) 
			    {
			        if (componentArray[counter] != null && componentArray[counter].isVisible()) 
			        {
			        	// With a left inset of 2, a left size of 190 and a 10-pixel divider, the
			        	// left component starts at 2, the divider at 192 and the right component
			        	// at 202; missing or invisible slots do not advance nextLocation.
			        	setComponentToSize(componentArray[counter], sizeArray[counter],
			            		nextLocation, insets, containerSize);
			            nextLocation += sizeArray[counter];
			        }
			        // counter only ever takes the values 0, 2, 1 and then 3, which visits the
			        // divider between the two components and ends the loop.
			        switch (counter)
			        {
				        case 0:
				        	counter = 2;
					        break;
				        case 1:
				        	counter = 3;
					        break;
				        case 2:
				        	counter = 1;
					        break;
			        default:
			        	counter = 2;
				        break;
			        }
			    }
			    // This keeps the JSplitPane's dividerLocation in synch with what
			    // is really displayed. If the JSplitPane is not painted yet then
			    // we do not adjust the dividerLocation, as the dividerLocation has
			    // not yet been set by the developer.
			    if (painted) 
			    {
			        // Reads back the position the divider actually got, so the JSplitPane's
			        // dividerLocation can be updated when clamping or resizing moved it.
			        int newLocation = getDividerLocation(splitPane);
			        if (newLocation != pixel - beginOfDividerOnContainer) 
			        {
			            // lastDividerLocation hasn't been set yet, avoid
			            // it getting set to dividerLocation.
			            int lastLoc = splitPane.getLastDividerLocation();
			            // Makes the setDividerLocation override swallow the callback this call
			            // triggers, so syncing does not mark dividerLocationIsSet and force
			            // another recomputation; the finally block resets the flag even if the
			            // call throws.
			            ignoreDividerLocChange = true;
			            try 
			            {
			                splitPane.setDividerLocation(newLocation);
			                splitPane.setLastDividerLocation(lastLoc);
			            } 
			            finally 
			            {
			                ignoreDividerLocChange = false;
			            }
			        }
			    }
		    }

		    /**
		     * Sums minimum extents along the axis and takes the largest extent across it over
		     * every non-null slot, then adds insets. For example, minimums 50x100, 10x10 and
		     * 80x120 with 2-pixel insets give 144 by 124 for a horizontal pane.
		     */
		    public Dimension minimumLayoutSize(Container container) 
		    {
		    	 int width = 0;
			        int height = 0;
			        Insets insets = splitPane.getInsets();

			        for (int counter = 0; counter < 3; counter++) 
			        {
			            if (componentArray[counter] != null) 
			            {
			                Dimension minSize = componentArray[counter].getMinimumSize();
			                int cHeight = getSecondaryAxisSize(minSize);
			                width += getPrimaryAxisSize(minSize);
			                if (cHeight > height) 
			                {
			                    height = cHeight;
			                }
			            }
			        }

			        if(insets!=null)
			        {
					    width += getPrimaryAxisSize(insets, true) +
		            	getPrimaryAxisSize(insets, false);
					    height += getSecondaryAxisSize(insets, true) +
						getSecondaryAxisSize(insets, false);
			        }
			        
			        // Width and height were accumulated in axis terms, so they are swapped back
			        // for a vertical layout.
			        if (axis == SwingConstants.HORIZONTAL) {
			            return new Dimension(width, height);
			        }
			        return new Dimension(height, width);

		    }

		    /**
		     * Works like minimumLayoutSize but on preferred sizes; the local named minSize holds
		     * the preferred size.
		     */
		    public Dimension preferredLayoutSize(Container container) 
		    {
			        int width = 0;
			        int height = 0;
			        Insets insets = splitPane.getInsets();

			        // Sum up the width of all the components placed in this container.
			        for (int counter = 0; counter < 3; counter++) 
			        {
			            if (componentArray[counter] != null) 
			            {
			                Dimension minSize =
			                    componentArray[counter].getPreferredSize();
			                int cHeight = getSecondaryAxisSize(minSize);
			                width += getPrimaryAxisSize(minSize);
			                if (cHeight > height) 
			                {
			                    height = cHeight;
			                }
			            }
			        }

			        if (insets != null) 
			        {
			        	width += getPrimaryAxisSize(insets, true) +
			            		getPrimaryAxisSize(insets, false);
			            height += getSecondaryAxisSize(insets, true) +
			            		getSecondaryAxisSize(insets, false);
			        }
			        if (axis == SwingConstants.HORIZONTAL) 
			        {
			            return new Dimension(width, height);
			        }
			        return new Dimension(height, width);
		    }

		    /**
		     * Clears every slot holding the component and requests a reset so the remaining
		     * components are resized on the next layout.
		     */
		    public void removeLayoutComponent(Component component) 
		    {
		    	for (int counter = 0; counter < 3; counter++) 
		    	{
		    		if (componentArray[counter] == component) 
		    		{
		    			componentArray[counter] = null;
		    			sizeArray[counter] = 0;
		    			doReset = true;
		    		}
		    	}
		    }

		    /**
		     * Only String constraints are accepted; a null constraint is passed on and rejected by
		     * the String overload.
		     */
		    public void addLayoutComponent(Component comp, Object contraints) 
		    {
		    	if (contraints != null && !(contraints instanceof String)) 
		    	{
		            throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
		        }
		        addLayoutComponent((String)contraints, comp);
		    }

		    public float getLayoutAlignmentX(Container target) {
		        return 0.0f;
		    }

		    public float getLayoutAlignmentY(Container target) {
		        return 0.0f;
		    }

		    /**
		     * Left empty because sizes live in sizeArray and are refreshed through doReset rather
		     * than a cache.
		     */
		    public void invalidateLayout(Container target) {
		    }

		    public Dimension maximumLayoutSize(Container target) {
		        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		    }

		    /**
		     * Only records the request; the reset happens in the next layoutContainer, and only if
		     * no direct divider location is pending then.
		     */
		    public void resetToPreferredSizes() {
		        doReset = true;
		    }

		    protected void resetSizeAt(int index) {
		        sizeArray[index] = 0;
		        doReset = true;
		    }

		    /**
		     * Copies exactly three entries, so newSizes must hold at least three; -1 entries are
		     * copied unchanged.
		     */
		    protected void setSizes(int[] newSizes) {
		        System.arraycopy(newSizes, 0, sizeArray, 0, 3);
		    }

		    /**
		     * Returns a copy so callers cannot alter the layout's sizes.
		     */
		    protected int[] getSizes() {
		        int[] retArray = new int[3];
		        System.arraycopy(sizeArray, 0, retArray, 0, 3);
		        return retArray;
		    }

		    protected int getPreferredSizeOfComponent(Component c) {
		        return getPrimaryAxisSize(c.getPreferredSize());
		    }

		    private int getMinimumSizeOfComponent(Component c) {
		        return getPrimaryAxisSize(c.getMinimumSize());
		    }

		    protected int getSizeOfComponent(Component c) {
		        return getPrimaryAxisSize(c.getSize());
		    }

		    /**
		     * Subtracts the leading and trailing insets along the axis, for example width 400 with
		     * left and right insets of 2 gives 396.
		     */
		    protected int getAvailableSize(Dimension containerSize,
		                                   Insets insets) {
		        if (insets == null) {
		            return getPrimaryAxisSize(containerSize);
		        }
		        return getPrimaryAxisSize(containerSize) -
		               (getPrimaryAxisSize(insets, true) +
		                getPrimaryAxisSize(insets, false));
		    }

		    protected int getInitialLocation(Insets insets) {
		        return (insets == null) ? 0 : getPrimaryAxisSize(insets, true);

		    }

		    /**
		     * Gives the component the requested extent along the axis at location, and the full
		     * container extent minus insets across it.
		     */
		    protected void setComponentToSize(Component c, int size,
		                                      int location, Insets insets,
		                                      Dimension containerSize) {
		        if (insets != null) {
		            if (axis == SwingConstants.HORIZONTAL) {
		                c.setBounds(location, insets.top, size, containerSize.height -
		                            (insets.top + insets.bottom));
		            } else {
		                c.setBounds(insets.left, location, containerSize.width -
		                            (insets.left + insets.right), size);
		            }
		        }
		        else {
		            if (axis == SwingConstants.HORIZONTAL) {
		                c.setBounds(location, 0, size, containerSize.height);
		            } else {
		                c.setBounds(0, location, containerSize.width, size);
		            }
		        }
		    }

		    /**
		     * Returns the size along the layout axis from the passed in Dimension <code>d</code>.
		     */
		    private int getPrimaryAxisSize(Dimension d) {
		        return (axis == SwingConstants.HORIZONTAL) ? d.width : d.height;
		    }

		    /**
		     * Returns the size across the layout axis from the passed in Dimension <code>d</code>.
		     */
		    private int getSecondaryAxisSize(Dimension d) {
		        return (axis == SwingConstants.HORIZONTAL) ? d.height : d.width;
		    }

		    /**
		     * Returns the leading/trailing side along the layout axis from the
		     * passed in Insets <code>insets</code>.
		     *
		     * @param insets Insets to query the side from.
		     * @param isTop indicating the leading side should be returned
		     */
		    private int getPrimaryAxisSize(Insets insets, boolean isTop) {
		        return (axis == SwingConstants.HORIZONTAL) ? (isTop ? insets.left :
		                insets.right) : (isTop ? insets.top : insets.bottom);
		    }

		    /**
		     * Returns the leading/trailing side across the layout axis from the
		     * passed in Insets <code>insets</code>.
		     */
		    private int getSecondaryAxisSize(Insets insets, boolean isTop) {
		        return (axis == SwingConstants.HORIZONTAL) ? (isTop ? insets.top :
		                insets.bottom) : (isTop ? insets.left : insets.right);
		    }

		    /**
		     * Updates the <code>componentArray</code> and <code>sizeArray</code>
		     * instance variables based on the current state of the JSplitPane.
		     */
		    protected void updateComponents() {
		      // A component that moved into a slot gets size -1, meaning not yet sized, and a slot
		      // emptied to null gets 0.
		      Component component = splitPane.getLeftComponent();
		      if (componentArray[0] != component) {
		    	  componentArray[0] = component;
		          if (component == null) {
		        	  sizeArray[0] = 0;
		          } else {
		        	  sizeArray[0] = -1;
		          }
		        }
		        component = splitPane.getRightComponent();
		        if (componentArray[1] != component) {
		        	componentArray[1] = component;
		            if (component == null) {
		            	sizeArray[1] = 0;
		            } else {
		            	sizeArray[1] = -1;
		            }
		        }

				/* For the divider ... Do not access divider from splitPane.
				   The problem is that divider can either be the
				   nonContinuousLayoutDivider or the continuousLayoutDivider.
				   So, this ensures that get the appropriate divider.
				*/
		        Component[] children = splitPane.getComponents();
		        Component old = componentArray[2];
		        componentArray[2] = null;
		        // Finds the divider by elimination, scanning children from last to first and
		        // taking the first that is neither side component nor the non-continuous divider.
		        // The previous divider is kept when it is still that child.
		        for (int i = children.length - 1; i >= 0; i--) {
		             if (children[i] != componentArray[0] &&
		                 children[i] != componentArray[1] &&
		                 children[i] != nonContinuousLayoutDivider) {
		               if( old == children[i]) {
		                 componentArray[2] = old;
		               } else {
		                 componentArray[2] = children[i];
		               }
		               break;
		             }
		        }

		         // reset sizeArray
		         if (componentArray[2] == null) {
		            sizeArray[2] = 0;
		         } else {
		           sizeArray[2] = getPrimaryAxisSize(componentArray[2].getPreferredSize());
		         }
		      
		    }

			/**
			 * Applies a directly set location. The location is clamped to the space left after a
			 * visible divider, for example available 300, divider 10 and location 400 give dSize
			 * 290, so left 290 and right 0. A side that is alone visible takes all of dSize.
			 */
			private void setDividerLocation(int pixel, int availableSize)
			{
				boolean leftVisible = (componentArray[0] != null &&
					componentArray[0].isVisible());
				boolean rightVisible = (componentArray[1] != null &&
					componentArray[1].isVisible());
				boolean dividerVisible = (componentArray[2] != null &&
					componentArray[2].isVisible());
				
				int dSize = availableSize;
				if( dividerVisible ) //to put out the dividerSize
				{
					dSize -= sizeArray[2];
				}
				pixel = Math.max(0, Math.min(pixel, dSize));// pixel shouldn't > dSize and < 0
				
				if( leftVisible )
				{
					if( rightVisible )
					{
						sizeArray[0] = pixel;
						sizeArray[1] = dSize - pixel;
					}
					else
					{
						sizeArray[0] = dSize;
						sizeArray[1] = 0;
					}
				}
				else if( rightVisible )
				{
					sizeArray[1] = dSize;
					sizeArray[0] = 0;
				}
				// Derives the one-touch state from the result and pushes it to the divider; left
				// 290 with right 0 gives 1, and both non-zero gives 0.
				if (sizeArray[0] == 0 && sizeArray[1] != 0) 
				{
					oneTouchFlag = -1;
					setDividerOneTouch(-1);
				} 
				else if (sizeArray[0] != 0 && sizeArray[1] == 0) 
				{
					oneTouchFlag = 1;
					setDividerOneTouch(1);
				} 
				else 
				{
					oneTouchFlag = 0;
					setDividerOneTouch(0);
				}
			}
			
			
			/**
			 * Applies the pane's current location like setDividerLocation. After the first call it
			 * can split evenly or move pixels into a collapsed side while oneTouchFlag is 0, and
			 * it sets firstInit on its first run.
			 */
			private void setDividerLocation1(int pixel, int availableSize)
			{
				boolean leftVisible = (componentArray[0] != null &&
					componentArray[0].isVisible());
				boolean rightVisible = (componentArray[1] != null &&
					componentArray[1].isVisible());
				boolean dividerVisible = (componentArray[2] != null &&
					componentArray[2].isVisible());
				
				int dSize = availableSize;
				int pixel0 = pixel;
				int onePixel = 1;
				if( dividerVisible ) //to put out the dividerSize
				{
					dSize -= sizeArray[2];
				}
				pixel = Math.max(0, Math.min(pixel, dSize));// pixel shouldn't > dSize and < 0
				
				// A location of 0 is nudged to 1 only after the first call, while not collapsed,
				// and when the whole available size is smaller than the divider.
				if(pixel == 0)
				{
					if(availableSize < sizeArray[2]
					&& oneTouchFlag == 0 && firstInit) 
					{
						pixel += onePixel;	
					}
				}			
				
				// When both sides are still 0 after the first call, the location is ignored and
				// dSize is halved. A dSize of 291 gives 145 and 146, and a non-positive dSize
				// gives left 1 and right dSize - 1.
				if(sizeArray[0] == 0 && sizeArray[1] == 0
				&& oneTouchFlag == 0 && firstInit)
				{
					if( leftVisible )
					{
						if( rightVisible )
						{
							if(dSize > 0)
							{
								sizeArray[0] = dSize / 2;
								sizeArray[1] = dSize - (dSize / 2);
							}
							else // for minus number
							{
								sizeArray[0] = 1;
								sizeArray[1] = dSize - 1;
							}
						}
						else
						{
							sizeArray[0] = dSize;
							sizeArray[1] = 0;
						}
					}
					else if( rightVisible )
					{
						sizeArray[1] = dSize;
						sizeArray[0] = 0;
					}					
				}
				else
				{
			
					if( leftVisible )
					{
						if( rightVisible )
						{
							sizeArray[0] = pixel;
							sizeArray[1] = dSize - pixel;											
						}
						else
						{
							sizeArray[0] = dSize;
							sizeArray[1] = 0;
						}
					}
					else if( rightVisible )
					{
						sizeArray[1] = dSize;
						sizeArray[0] = 0;
					}
					
				}
				// When the requested location is not inside the available size,
				// keep the collapsed side partly visible.
				if(availableSize <= pixel0 &&
				   (sizeArray[0] == 0 || sizeArray[1] == 0) 
				   && oneTouchFlag == 0 && firstInit)
				{
					if (sizeArray[0] == 0 && sizeArray[1] != 0)
					{
						// Left 0 and right 290 become 20 and 270. With right at 15 only (15 + 1) /
						// 2 = 8 moves, leaving 8 and 7, and if right is still 0 or less afterwards
						// one more pixel moves to the left.
						if (sizeArray[1] > splitSpace) 
						{
							sizeArray[1] = sizeArray[1] - splitSpace;
							sizeArray[0] = sizeArray[0] + splitSpace;
						} 
						else if (0 < sizeArray[1] && sizeArray[1] <= splitSpace) 
						{						
							sizeArray[0] = sizeArray[0] + ((sizeArray[1]+1)/2);
							sizeArray[1] = sizeArray[1] - ((sizeArray[1]+1)/2); 
						}
						
						if(sizeArray[1] <= 0)
						{
							sizeArray[0] += onePixel ;
							sizeArray[1] -= onePixel ;
						}
					}
					else if (sizeArray[0] != 0 && sizeArray[1] == 0)
					{											
						// Mirror of the branch above for a collapsed right side: left 290 and
						// right 0 become 270 and 20.
						if (sizeArray[0] > splitSpace) 
						{
							sizeArray[0] = sizeArray[0] - splitSpace;
							sizeArray[1] = sizeArray[1] + splitSpace;
						} 
						else if (0 < sizeArray[0] && sizeArray[0] <= splitSpace) 
						{
							sizeArray[1] = sizeArray[1] + ((sizeArray[0]+1)/2);
							sizeArray[0] = sizeArray[0] - ((sizeArray[0]+1)/2);
						}
						
						if(sizeArray[0] <= 0)
						{
							sizeArray[1] += onePixel ;
							sizeArray[0] -= onePixel ;
						}
						
					}
				}

				if(!firstInit)
				{
					// From here on the even-split, nudge and padding rules apply to later calls.
					firstInit = true;
				}
				
				if (sizeArray[0] == 0 && sizeArray[1] != 0) 
				{
					oneTouchFlag = -1;
					setDividerOneTouch(-1);
				} 
				else if (sizeArray[0] != 0 && sizeArray[1] == 0) 
				{
					oneTouchFlag = 1;
					setDividerOneTouch(1);
				} 
				else 
				{
					oneTouchFlag = 0;
					setDividerOneTouch(0);
				}
				
			}  

		    /**
		     * Returns the minimum sizes of the components along the primary axis.
		     */
		    private int[] getMinimumSizes() {
		        // Invisible or missing side components get -1 so callers can leave them out of
		        // totals; the divider's minimum is taken whenever the divider exists, visible or
		        // not.
		        int[] retValue = new int[3];
		        for (int counter = 0; counter < 2; counter++) {
		        	Component comp = componentArray[counter];
		            if (comp != null && comp.isVisible()) {
		                retValue[counter] = getMinimumSizeOfComponent(comp);
		            } else {
		                retValue[counter] = -1;
		            }
		        }
		        retValue[2] = (componentArray[2] != null)
		            ? getMinimumSizeOfComponent(componentArray[2])
		            : -1;
		        return retValue;
		    }
		    
		    /**
		     * Only a BeldatraMetalSplitPaneDivider receives the flag; other dividers are left
		     * unchanged.
		     */
		    private void setDividerOneTouch(int oneTouchFlag)
		    {
		    	// Only a field on that divider type is written, so any other divider class keeps
		    	// its own collapse handling.
		    	if(divider instanceof BeldatraMetalSplitPaneDivider)
		    	{
		    		((BeldatraMetalSplitPaneDivider)divider).oneTouchFlag = oneTouchFlag;	
		    	}
		    }


		    /**
		     * Returns the preferred sizes of the components along the primary
		     * axis.
		     */
		    private int[] getPreferredSizes() {
		        // Unlike getMinimumSizes, the divider also gets -1 here when it is invisible.
		        int[] retValue = new int[3];
		        for (int counter = 0; counter < 3; counter++) {
		        	Component comp = componentArray[counter];
		            if (comp != null && comp.isVisible()) {
		                retValue[counter] = getPreferredSizeOfComponent(comp);
		            } else {
		                retValue[counter] = -1;
		            }
		        }
		        return retValue;
		    }

			/**
			 * Adds space, which may be negative, to the two side components and then keeps them at
			 * or above zero and, where possible, at their minimums. While oneTouchFlag is 0 it
			 * also pads a collapsed side, and it sets firstInit on its first run.
			 */
			private void distributeSpace(int space, boolean keepHidden) 
			{
		        boolean leftVisible = (componentArray[0] != null &&
		                               componentArray[0].isVisible());
		        boolean rightVisible = (componentArray[1] != null &&
		                                componentArray[1].isVisible());

		        // With keep-hidden on, a visible side whose current size along the axis is 0 is
		        // treated as hidden so it gets no space. If both sides are 0, the left is made
		        // eligible again and both share the change.
		        if (keepHidden) 
		        {
					/* A component collapsed to zero size stays hidden. */
		            boolean ltZ = (leftVisible &&
		                           getPrimaryAxisSize(componentArray[0].getSize()) == 0);
		            
		            if (ltZ) 
		            {
		            	leftVisible = false;
		            	
		                if (rightVisible &&
		                    getPrimaryAxisSize(componentArray[1].getSize()) == 0) 
		                {
		                	leftVisible = true;
		                }
		            } 
		            else if (rightVisible && getPrimaryAxisSize(
		                    	componentArray[1].getSize()) == 0) 
		            {
		                rightVisible = false;
		            }
		        }

		        if (leftVisible && rightVisible) 
		        {
		            // Both are resizable, resize according to weight.
		            int extraSpace = (int)(space *
		                                   splitPane.getResizeWeight());
		            int spaceRight = space - extraSpace;
		            sizeArray[0] += extraSpace;
		            sizeArray[1] += spaceRight;

		            // If a side falls below its minimum, the deficit is taken from the other side
		            // when that side can spare it. For example, left 30 with minimum 50 and right
		            // 200 with minimum 10 become 50 and 180.
		            int lMin = getMinimumSizeOfComponent(componentArray[0]);
		            int rMin = getMinimumSizeOfComponent(componentArray[1]);
		            boolean lMinOk = (sizeArray[0] >= lMin);
		            boolean rMinOk = (sizeArray[1] >= rMin);

		            if (!lMinOk) 
		            {
		                if (!rMinOk) 
		                {
		                    // Both can't be met.
		                    if (sizeArray[0] < 0) 
		                    {
		                        sizeArray[1] += sizeArray[0];
		                        sizeArray[0] = 0;
		                    } 
		                    else if (sizeArray[1] < 0) 
		                    {
		                        sizeArray[0] += sizeArray[1];
		                        sizeArray[1] = 0;
		                    }
		                } 
		                else 
		                {
		                    // LeftMin not met.
		                    int deficit = lMin - sizeArray[0];
		                    if (sizeArray[1] - deficit < rMin) 
		                    {
		                        // minRight not met either
		                        if (sizeArray[0] < 0) 
		                        {
		                            // Take the negative part from right side
		                            sizeArray[1] += sizeArray[0];
		                            sizeArray[0] = 0;
		                        }
		                    } 
		                    else 
		                    {
		                        // Reset left to min and take rest from right
		                        sizeArray[1] -= (deficit);
		                        sizeArray[0] = lMin;
		                    }
		                }
				    } 
				    else if (!rMinOk) 
				    {
				        // RightMin not met.
				        int deficit = rMin - sizeArray[1];
				        if (sizeArray[0] - deficit < lMin) 
				        {
			                // minLeft not met either
			                if (sizeArray[1] < 0) 
			                {
			                    // Take the negative part from left side
			                    sizeArray[0] += sizeArray[1];
			                    sizeArray[1] = 0;
			                }
			            } 
			            else 
			            {
			                // Reset right to min and take rest from left
			                sizeArray[0] -= (deficit);
			                sizeArray[1] = rMin;
			            }
		            }
		            // Set negatives to zero.
		            if (sizeArray[0] < 0) 
		            {
		                sizeArray[0] = 0;
		            }
		            if (sizeArray[1] < 0) 
		            {
		                sizeArray[1] = 0;
		            }
		        } 
		        else 
		        {
		            // Only one resizable component, give the extra space to it.
		            if (leftVisible) 
		            {
		                // With one resizable side, it alone absorbs the change, never below 0.
		                sizeArray[0] = Math.max(0, sizeArray[0] + space);
		            } 
		            else if (rightVisible) 
		            {
		                sizeArray[1] = Math.max(0, sizeArray[1] + space);
		            }
		        }
		        
		        // Same padding as in setDividerLocation1, with a fixed one-pixel step. Here two
		        // sides that are both 0 also get one pixel shifted, giving left 1 and right -1.
		        if (oneTouchFlag == 0 && (sizeArray[0] == 0 || sizeArray[1] == 0) && firstInit) 
		        {
		        	if (sizeArray[0] == 0 && sizeArray[1] != 0)
					{
						if (sizeArray[1] > splitSpace) 
						{
							sizeArray[1] = sizeArray[1] - splitSpace;
							sizeArray[0] = sizeArray[0] + splitSpace;
						} 
						else if (0 < sizeArray[1] && sizeArray[1] <= splitSpace) 
						{						
							sizeArray[0] = sizeArray[0] + ((sizeArray[1]+1)/2);
							sizeArray[1] = sizeArray[1] - ((sizeArray[1]+1)/2); 
						}
						
						if(sizeArray[1] <= 0)
						{
							sizeArray[0] += 1  ;
							sizeArray[1] -= 1  ;
						}
					}
					else if (sizeArray[0] != 0 && sizeArray[1] == 0)
					{											
						if (sizeArray[0] > splitSpace) 
						{
							sizeArray[0] = sizeArray[0] - splitSpace;
							sizeArray[1] = sizeArray[1] + splitSpace;
						} 
						else if (0 < sizeArray[0] && sizeArray[0] <= splitSpace) 
						{
							sizeArray[1] = sizeArray[1] + ((sizeArray[0]+1)/2);
							sizeArray[0] = sizeArray[0] - ((sizeArray[0]+1)/2);
						}
						
						if(sizeArray[0] <= 0)
						{
							sizeArray[1] += 1  ;
							sizeArray[0] -= 1  ;
						}
						
					}
					else if (sizeArray[0] == 0 && sizeArray[1] == 0)
					{
						sizeArray[0] += 1  ;
						sizeArray[1] -= 1  ;
					}		        			
		        }
		        
		        if(!firstInit)
				{	
		        	firstInit = true;
				}
		    }

		    /**
		     * Resets the components to their preferred sizes, or to their
		     * minimum sizes if the preferred sizes do not fit.
		     */
		    private void resetToPreferredSizes(int availableSize) 
		    {
				// For example, with 500 available, preferred sizes 200, 10 and 250 total 460 and
				// the remaining 40 is spread by resize weight. With 300, 10 and 250 totalling 560,
				// minimum sizes are used instead and the remainder is spread.
				int[] testSizes = getPreferredSizes();
				int totalSize = 0;
				
				for (int counter = 0; counter < 3; counter++) 
				{
				    if (testSizes[counter] != -1) 
				    {
				    	totalSize += testSizes[counter];
				    }
				}
		        
				if (totalSize > availableSize) 
				{
				    testSizes = getMinimumSizes();
			        totalSize = 0;
	
			        for (int counter = 0; counter < 3; counter++) 
			        {
			        	if (testSizes[counter] != -1) 
			        	{
			        		totalSize += testSizes[counter];
			        	}
			        }
				}    
				
				// -1 entries are copied too; distributeSpace only adds to visible sides, and
				// layoutContainer skips invisible slots, so a -1 is never applied as a bound.
				setSizes(testSizes);
				distributeSpace(availableSize - totalSize, false);
				
		    }
		    
		    /**
		     * Returns the desktop pane's demaximize-all state, or false when there is no window
		     * manager or desktop pane.
		     */
		    private boolean checkForDemaximizeAll()
			{
				WindowManager wm = FrameworkUtilities.getWindowManager();
				if (wm != null)
				{
					MainDesktopPane desktopPane = wm.getDesktopPane();
					if (desktopPane != null)
					{
						return desktopPane.isDemaxAll();
					}
					
				}
				
				return false;
			}
		    
	  }

	// Flag Set to true if setDividerLocation has been invoked directly on
	  // JSplitPane.
	  private boolean dividerLocationIsSet;
	  
    /** Set to true only if dragging is allowed. */
    private boolean isDraggingAllowed = true;
    /**
     * Set by the first paint; before that, layout neither spreads resize deltas nor writes the
     * laid-out divider position back into the JSplitPane.
     */
    boolean painted = false;
    /**
     * One-shot flag: when true, the next setDividerLocation callback is consumed without marking a
     * direct location, and the flag is cleared.
     */
    boolean ignoreDividerLocChange;
    
    
    /**
     * True after the divider is set to either end of the pane; distributeSpace then keeps a
     * zero-sized side at zero on resize.
     */
    private boolean keepHiddenFlag = false;
    
    private boolean getKeepHiddenFlag()
    {
		return keepHiddenFlag;
    }
    
    void setKeepHiddenFlag(boolean wantKeepHidden)
    {
		keepHiddenFlag = wantKeepHidden;	
    }
    
    protected BeldatraHorizontalLayoutManager iviewLayoutManager;



    /**
     * {@inheritDoc}
     */
    public void resetToPreferredSizes(JSplitPane jc)
    {
        // Does nothing before installUI has set splitPane; afterwards it relies on
        // iviewLayoutManager having been created by resetLayoutManager.
        if (splitPane == null)
        {
            return;
        }
        
        iviewLayoutManager.resetToPreferredSizes();

        splitPane.revalidate();
        splitPane.repaint();
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize(JComponent jc)
    {
         if (splitPane == null)
         {
             return new Dimension();
         }
         else
         {
             // Delegates to the layout so the UI size and the layout size stay the same
             // computation.
             return iviewLayoutManager.preferredLayoutSize(splitPane);
         }
    }

    /**
     * {@inheritDoc}
     */
    public void setDividerLocation(JSplitPane jc, int location)
    {
    		// A change caused by this UI's own sync is consumed here. Any other change marks a
    		// direct location so the next layout recomputes the sizes from it.
    		if (ignoreDividerLocChange)
    		{
    			ignoreDividerLocChange = false;
    		}
    		else
    		{
    			dividerLocationIsSet = true;
    			splitPane.revalidate();
    			splitPane.repaint();
    		}
    		// Keep-hidden is switched off once the location leaves both ends for the pane's
    		// orientation. For example, a horizontal pane 400 wide with a 10-pixel divider and
    		// left inset 2 has its ends at 2 and 388.
    		if (getKeepHiddenFlag())
    		{
				Insets insets = splitPane.getInsets();
				int orientation = splitPane.getOrientation();

				if ((orientation == JSplitPane.VERTICAL_SPLIT
												&&
					(
						location != insets.top &&
						location != ((splitPane.getHeight() - divider.getHeight() - insets.top))
					)
				   	)
				   	||
				   (orientation == JSplitPane.HORIZONTAL_SPLIT
				     &&
				     (
				     	location != insets.left &&
				     	location != ((splitPane.getWidth() - divider.getWidth() - insets.left))
				     )
				   ))
				{
					// Turn off Keep Hidden flag.
					setKeepHiddenFlag(false);
				}
    		}
    		else
    		{
				// Turn on Keep Hidden flag if Divider Hidden
				Insets insets = splitPane.getInsets();
				int orientation = splitPane.getOrientation();

				// Keep-hidden is switched on at an end. The leading end is checked against the
				// inset for the orientation, while both trailing positions, height-based and
				// width-based, are compared whatever the orientation.
				if ((orientation == JSplitPane.VERTICAL_SPLIT && location == insets.top)
				   	||
				   	location == ((splitPane.getHeight() - divider.getHeight() - insets.top))
				   	||
				   (orientation == JSplitPane.HORIZONTAL_SPLIT && location == insets.left)
				   	||
				   	location == ((splitPane.getWidth() - divider.getWidth() - insets.left)))
				{
					// Turn on Keep Hidden flag.
					setKeepHiddenFlag(true);
				}
  		}
        
    }


    
    /**
     * {@inheritDoc}
     */
    public void finishedPaintingChildren(JSplitPane jc, Graphics g)
    {
        // When dragging is off, the super call is skipped, so nothing is drawn over the children
        // after they paint.
        if (isDraggingAllowed)
        {
            super.finishedPaintingChildren(jc, g); 
        }
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getMinimumSize(JComponent jc)
    {
	    if (splitPane == null)
        {
	      return new Dimension();
        }
        else
        {
          return iviewLayoutManager.minimumLayoutSize(splitPane);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g, JComponent jc)
    {
    	// On the first paint with no location yet, the laid-out divider position is written into
    	// the JSplitPane. ignoreDividerLocChange keeps that write from counting as a direct
    	// location.
    	if (!painted && splitPane.getDividerLocation() < 0)
    	{
    		ignoreDividerLocChange = true;
    		
    		int location = getDividerLocation(splitPane);
    		splitPane.setDividerLocation(location);
    	}
    	painted = true;
    }
    
    /**
     * {@inheritDoc}
     */
    public Dimension getMaximumSize(JComponent jc)
    {
        if (splitPane == null)
        {
            return new Dimension();
        }
        else
        {
            return iviewLayoutManager.maximumLayoutSize(splitPane);
        }
    }



    /**
     * {@inheritDoc}
     */
    protected void resetLayoutManager()
    {
        // Axis 0 matches SwingConstants.HORIZONTAL and 1 matches VERTICAL, which is what the
        // layout's axis helpers test.
        if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
        {
    	    iviewLayoutManager = new BeldatraHorizontalLayoutManager(0);
        }
        else
        {
    	    iviewLayoutManager = new BeldatraHorizontalLayoutManager(1);
        }

        splitPane.setLayout(iviewLayoutManager);
        // Picks up components already in the pane, since they were added before this layout
        // existed and never passed through addLayoutComponent.
        iviewLayoutManager.updateComponents();
        splitPane.revalidate();
        splitPane.repaint();
    }

    /**
     * {@inheritDoc}
     */
    protected void startDragging()
    {
        // The three drag hooks all pass through only while dragging is allowed, so a pane with
        // dragging off ignores drags from start to finish.
        if (isDraggingAllowed)
        {
            super.startDragging();
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void dragDividerTo(int location)
    {
        if (isDraggingAllowed)
        {
            super.dragDividerTo(location);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void finishDraggingTo(int location)
    {
        if (isDraggingAllowed)
        {
            super.finishDraggingTo(location);
        }
    }

    /**
     * Sets whether the divider may be dragged.
     *
     * @param isAllowed defines if dragging is allowed
     */
    public void setDraggingAllowed(boolean isAllowed)
    {
        // Besides gating the drag hooks, the whole split pane is enabled or disabled to match;
        // before installation only the flag is stored.
        isDraggingAllowed = isAllowed;

        if (splitPane != null)
        {
        	splitPane.setEnabled(isDraggingAllowed);
        }
    }
}
