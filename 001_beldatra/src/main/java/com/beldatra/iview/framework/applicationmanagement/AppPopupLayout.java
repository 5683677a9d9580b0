package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSeparator;

/**
 * Usage: This class provide method to calculate the size of the
 * Portal menu and lay out its items in columns.
 */
public class AppPopupLayout implements LayoutManager
{
	private static final int MENU_WIDTH   = 220;
	private static final int MENU_HEIGHT  = 28;
	private static final int OTHER_HEIGHT = 2;
	/**
	 * Shared static instances exposed by the getters below; a caller that changes one changes it
	 * for all users.
	 */
	private static Dimension dim = new Dimension(MENU_WIDTH, MENU_HEIGHT);
	private static Dimension otherDim = new Dimension(MENU_WIDTH, OTHER_HEIGHT);
    private int rows = 0;
    private int cols = 0;
    private int hgap = 0;
    private int vgap = 0;
    
    
    public AppPopupLayout(int rowsTmp, int colsTmp, int hgapTmp, int vgapTmp)
    {
        // The column count is recomputed in layoutContainer and layoutSize, so cols only matters
        // for this check.
        if ((colsTmp == 0) && (rowsTmp == 0))
        {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        this.rows = rowsTmp;
        this.cols = colsTmp;
        this.hgap = hgapTmp;
        this.vgap = vgapTmp;
    }

    public AppPopupLayout(int rowsTmp, int colsTmp)
    {
        this(rowsTmp, colsTmp, 0, 0);
    }
    
    // These method keep the same as the JPanel GridLayout    
    public void addLayoutComponent(String namO, Component compO)
    {
        
    }
    
    private static final int LEVEL_WIDTH = 8;
    /**
     * Target items per column, e.g. 60 visible items: 60 / 25 = 2 remainder 10, so 3 columns.
     */
    private int colSize = 25;
    
	/** 
     * Lays out the specified container using this layout. 
     * @param       parent   the component which needs to be laid out 
	 * @see         Container
	 * @see         Container#doLayout
     */
    public void layoutContainer(Container parent)
    {
	    synchronized (parent.getTreeLock()) 
	    {
		    Insets insets = parent.getInsets();
		    int ncomponents = parent.getComponentCount();
		    int nrows = this.rows;
		    int ncols = this.cols;

		    if (ncomponents == 0)
        	{
			    return;
		    }
		    // separators and hidden components are not counted as items
		    int notVisibleCount = 0;
        	for (int jIndex = 0; jIndex < ncomponents; jIndex++)
            {
        		if (parent.getComponent(jIndex) instanceof JSeparator)
                {
        			notVisibleCount++;
        		}
				else if (false == parent.getComponent(jIndex).isVisible())
				{
					notVisibleCount++;
				}
        	}
        	
        	int visibleCount = ncomponents - notVisibleCount;
        	if (visibleCount == 0)
        	{
        		return;
        	}
        	// Items beyond the cap of 100 fit no row slot and are given no bounds by the loop
        	// below.
        	if(visibleCount > 100)  //Just show 100 items in the portal at most
        	{
				visibleCount = 100;
			}
        	int division = visibleCount / colSize;
        	int temp     = visibleCount % colSize;
        	ncols = (temp == 0 ? division : division + 1);
        	
		    // A fixed row count overrides colSize, e.g. rows 10 and 37 items gives (37 + 9) / 10 =
		    // 4 columns; otherwise 60 items in 3 columns gives 20 rows.
		    if (nrows > 0) 
			{
			    ncols = (visibleCount + nrows - 1) / nrows;
		    } 
		    else 
			{
			    nrows = (visibleCount + ncols - 1) / ncols;
		    }
		    // Columns share the inner width equally after insets and gaps, e.g. 660 wide, 3
		    // columns, hgap 0 gives 220 each.
		    int w = (parent.getWidth() - (insets.left + insets.right) - (ncols - 1) * hgap) / ncols;
		    int componentIndex = 0;
		    for (int columnIndex = 0, x = insets.left; columnIndex < ncols ; columnIndex++, x += w + hgap)
            {
		        int y = insets.top;
				for (int rowIndex = 0; rowIndex < nrows; rowIndex++)
                {
				    if (componentIndex < ncomponents)
                    {
                        Component currComponent = parent.getComponent(componentIndex++);
                        // Hidden components consume no row slot.
                        if (false == currComponent.isVisible())
						{
							rowIndex--;
    						continue;
						}
						else if(currComponent.isVisible())
                        {
                        	Dimension computeDim = currComponent.getPreferredSize();
                        	int height = computeDim.height;
                			if(currComponent instanceof AppMenuItemProperties){
                				int level = ((AppMenuItemProperties)currComponent).getLevel();
                				// Levels 1 and 2 get the same indent; level 3 gets 3 * 8 = 24
                				// pixels.
                				if(level == 2) level = level -1;
                				// 2: top, right and bottom margin; the left margin grows with the level
                				((JComponent)currComponent).setBorder(BorderFactory.createEmptyBorder(2,level*LEVEL_WIDTH,2,2));
                			}
                			if(currComponent instanceof JSeparator){
                				((JSeparator)currComponent).setBorder(BorderFactory.createEmptyBorder(2,20,2,10));
                				// Separators are inset 16 pixels and 22 narrower and take no row
                				// slot, though they still advance y by their height.
                				currComponent.setBounds(x+16, y, w-22, height);
                				rowIndex--;	
                			}else{
                				currComponent.setBounds(x, y, w, height);
                			}
                			// Rows are stacked by each component's preferred height, not by a
                			// fixed row height.
                			y += height + vgap;
                        }   
				    }
				}
			}
		}
    }
    
    /**
     * Returns the minimum dimensions needed to layout the <i>visible</i> 
     * components contained in the specified target container. 
     * @param   target the component which needs to be laid out 
     * @see     Container
     * @see     #preferredLayoutSize
     * @return    the minimum dimensions to lay out the
     *                      subcomponents of the specified container.
     */
    public Dimension minimumLayoutSize(Container target)
    {
	    // Both sizes are measured under the tree lock, as layoutContainer is, so the component
	    // list cannot change mid-count.
	    synchronized (target.getTreeLock()) 
	    {
	        return layoutSize(target, true);
	    }
    }
    
    /**
     * Returns the preferred dimensions that this layout needs in order to layout the 
     * <i>visible</i> components contained in the specified target container. 
     * @param   target the component which will be laid out 
     * @see     Container 
     * @see     #minimumLayoutSize          
     * @return  the preferred dimensions to lay out the 
     *                      subcomponents of the specified container.
     */
    public Dimension preferredLayoutSize(Container target)
    {
	    synchronized (target.getTreeLock()) 
	    {
	        return layoutSize(target, false);
	    }
    }
    
	/**
	 * <p>
	 * just like the <code>preferredLayoutSize(Container c) </code>, This method
	 * is a internal method.
	 * </p>
	 * 
	 * @param target
	 *                Layout container
	 * @param minimum
	 *                (true ---- min size? , false ----preferred size)
	 * @return The dimension contains the size information of layout container,
	 *         its width limited to the screen width.
	 */
    private Dimension layoutSize (Container target, boolean minimum)
    {
	    Insets insets = target.getInsets();
	    int ncomponents = target.getComponentCount();
	    int nrows = this.rows;
	    int ncols = this.cols;
	    
	    int notVisibleCount = 0;
	    // separators and hidden components are not counted as items
    	for (int jIndex = 0; jIndex < ncomponents; jIndex++)
        {
    		if (target.getComponent(jIndex) instanceof JSeparator)
            {
    			notVisibleCount++;
    		}
			else if (false == target.getComponent(jIndex).isVisible())
			{
				notVisibleCount++;
			}
    	}
    	
    	int visibleCount = ncomponents - notVisibleCount;
    	if(visibleCount > 100)   //Just show 100 items in the portal at most
    	{
			visibleCount = 100;
		}
    	
    	// Same column arithmetic as layoutContainer, so the computed size matches the placement.
    	int division = visibleCount / colSize;
    	int temp = visibleCount % colSize;
    	ncols = Math.max(1, (temp == 0 ? division : division + 1));
	    if (nrows > 0) 
		{
	        ncols = (visibleCount + nrows - 1) / nrows;
	    } 
		else 
		{
	        nrows = (visibleCount + ncols - 1) / ncols;
	    }
	    int w = 0;
	    int h = 0;
	    int componentIndex = 0;
	    for (int columnIndex = 0 ; columnIndex < ncols; columnIndex++)
        {
	        int columnHeight = 0;
	        for (int rowIndex = 0; rowIndex < nrows; rowIndex++) 
			{
	            if (componentIndex < ncomponents) 
				{
					Component currComponent = target.getComponent(componentIndex++);
                    if (false == currComponent.isVisible())
					{
						rowIndex--;
						continue;
					}
					// Column height always sums preferred heights, even when a minimum size is
					// asked for; only the width uses the minimum.
					int cNumber = currComponent.getPreferredSize().height;
                    if (currComponent.isVisible()) 
					{
                        Dimension d = (minimum) ? currComponent.getMinimumSize() : currComponent.getPreferredSize();
						if(currComponent instanceof JSeparator){
							rowIndex--;
						}
						columnHeight += cNumber + vgap;
						if (w < d.width) 
						{
						    w = d.width;
						}
                    }
	            }
	        }
	        h = Math.max(h, columnHeight);
	    }
		
        // E.g. 3 columns with a widest item of 220 and hgap 0 give 660 plus insets, clamped below
        // to the screen width.
        Dimension result = new Dimension(insets.left + insets.right + w * ncols + (ncols - 1) * this.hgap, 
                insets.top + insets.bottom + h );
        
        int screenWidth = ScreenToolKit.getScreenWidth();
        if(result.width > screenWidth)
        {
            result.width = screenWidth;  
        }
        
        return result;

	}
     
    /** 
     * Does nothing; Not used. 
     * @param       component      the component to be removed 
     */
	public void removeLayoutComponent(Component component)
	{

    }

    /**
     * @return Returns the dim.
     */
    public static Dimension getMenuDimension()
    {
        return dim;
    }
	/**
	 * @return Returns the otherDim.
	 */
	public static Dimension getOthrDimension()
	{
		return otherDim;
	}
    
	// Shows only the enabled menus that may be shown in the portal, recursively
	public void setFixedSize(Component[] components){
    	Component [] newComp = null;
    	for(int i=0;i<components.length;i++){
    		if(components[i] instanceof AppMenu){
    			if(!components[i].isEnabled()){
    				continue;
    			}
    			 AppMenu comp = (AppMenu)components[i];
    			 boolean visible = comp.isShowInPortal()&&comp.isVisible();
    			 comp.setVisible(visible);
    			 comp.validateMenuSeparators();
    			 newComp = comp.getMenuComponents();
    			 this.setFixedSize(newComp);
    		}
    	}
    }
}
