package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Gives the selected top tab a rounded, gradient-filled shape and fills the content area with
 * BG_COLOR.
 */
public class PortalTabbedPaneUI extends TabbedPaneEclipseStyleUI
{
	private static IviewLogger logger = IviewLogger.getLogger(PortalTabbedPaneUI.class, "IVIEW");
		
	/**
	 * This field is static and every constructor may reassign it, so the colour read by the last
	 * instance built applies to all instances.
	 */
	private static Color BG_COLOR = new Color(239,239,239);
	
  public PortalTabbedPaneUI()
  {
	  // panelColor must be exactly three comma-separated integers, for example "200,210,220". Any
	  // other count keeps the current colour.
	  CommStyleInfo  commStyle=  CommStyleManager.getInstance().getCommonStyleFromDefaultAndProductStyle("conf/mainfrm/app/portalstyleConfig");
		if(null!= commStyle){
			try{
				String panelColor=commStyle.getAreaDescContainer()[0]
						.getDescContainer("FloatingPanelSettings").getParasItemValue("panelColor");
				if(panelColor != null)
				{
					String[] colorArr = panelColor.split(",");
					if (colorArr.length == 3)
					{
						int r = Integer.parseInt(colorArr[0]);
						int g = Integer.parseInt(colorArr[1]);
						int b = Integer.parseInt(colorArr[2]);
						BG_COLOR = new Color(r,g,b); 
					}
				}

			}
			catch(Exception e)
			{
				// Covers a missing section, an empty area array, padded parts such as " 210" that
				// make parseInt throw, and components outside 0 to 255. In each case the colour
				// stays unchanged.
				logger.trace("Exception while reading portal style settings"+ e);
			}
		}
  }

  /**
   * Paints the specified tab background.
   * @param  g - the <code>Graphics</code> object.
   * @param  tabPlacement the placement type.
   * @param  tabIndex index of the tab.
   * @param  x - the X-coordinate starting point
   * @param  y - the Y-coordinate starting point
   * @param  w - the specified width.
   * @param  h - the specified height.
   * @param  isSelected flag that indicates whether or not this is the selected tab.
   */
  protected void paintTabBackground(Graphics g,
                                    int tabPlacement,
                                    int tabIndex,
                                    int x,
                                    int y,
                                    int w,
                                    int h,
                                    boolean isSelected)
  {
    // Only the selected tab on top gets the custom shape; every other tab is painted by the
    // superclass.
    if(tabPlacement == SwingConstants.TOP && isSelected)
    {
      int sy = y;

      Graphics2D g2d = (Graphics2D)g;

      Color from = Color.white;
      Color to = new Color(155,185,230);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON); 

      // After this shift, x - w - 20 is the original left edge and x - 20 is the original x + w.
      // For x = 10 and w = 80, the shape spans columns 10 to 90, with 6 px stepped top corners.
      x = x + w + 20;
      int[] xpoints = new int[]
   {
          x - w - 20,
          x - w - 20,
          x - w - 19,
          x - w - 19,
          x - w - 16,
          x - w - 15,
          x - w - 14,
          x - 26,
          x - 25,
          x - 25,
          x - 22,
          x - 21,
          x - 20,
          x - 20,
      };

      int[]ypoints = new int[]
      {
        sy + h,
        sy + 6,
        sy + 5,
        sy + 4,
        sy + 1,
        sy + 1,
        sy,
        sy,
        sy + 1,
        sy + 1,
        sy + 4,
        sy + 5,
        sy + 6,
        sy + h,
      };
        
        
      int npoints = xpoints.length;

      Polygon polygon = new Polygon(xpoints, ypoints, npoints);
      // Filled with the current colour first, then covered by the gradient.
      g.fillPolygon(polygon);
      

        fillGradient(g2d, polygon, from, to, true);
    }
    else
    {
      super.paintTabBackground( g,  tabPlacement,  tabIndex,  x,  y,  w,  h, isSelected);
    }
  }

  /**
   * Paints the specified tab border.
   * @param  g - the <code>Graphics</code> object.
   * @param  tabPlacement the placement type.
   * @param  tabIndex index of the tab.
   * @param  x - the X-coordinate starting point
   * @param  y - the Y-coordinate starting point
   * @param  w - the specified width.
   * @param  h - the specified height.
   * @param  isSelected flag that indicates whether or not this is the selected tab.
   */
  protected void paintTabBorder(Graphics g,
                                int tabPlacement,
                                int tabIndex,
                                int x,
                                int y,
                                int w,
                                int h,
                                boolean isSelected)
  {
    // The superclass border is drawn first; the custom right edge and corner are drawn over it.
    super.paintTabBorder(g,
                         tabPlacement,
                         tabIndex,
                         x,
                         y,
                         w,
                         h,
                         isSelected);
   
    if(tabPlacement == SwingConstants.TOP && isSelected)
    {
        // With this extra -1, x - 20 is the tab's last column, x + w - 1. For x = 10 and w = 80,
        // the right edge is column 89.
        x = x - 1;
        int sy = y;
        x = x + w + 20;
        
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON); 
        g2d.setColor(lightHighlight);
        
        g2d.setColor(shadow);
        
        // These steps trace the right corner of the background shape, from sy + 5 up to the top
        // row.
        g2d.drawLine(x - 20, sy +  h,x - 20, sy + 5);        
        g2d.drawLine(x - 25, sy,x - 24, sy);        
        g2d.drawLine(x - 23, sy + 1,x - 23, sy + 1);        
        g2d.drawLine(x - 22, sy + 2,x - 22, sy + 2);        
        g2d.drawLine(x - 21, sy + 3,x - 21, sy + 4);        
        }
  }

  /**
   * Paints the content border of specified tab.
   * @param  g - the <code>Graphics</code> object.
   * @param  tabPlacement the placement type.
   * @param  selectedIndex index of the tab.
   */
  protected void paintContentBorder(Graphics g,
                               int tabPlacement,
                               int selectedIndex)
  {
    // The x, y, w and h used here were stored by paintContentBorderTopEdge. That method is reached
    // through super.paintContentBorder, so the super call must come first. Before the first call,
    // all four are 0.
    super.paintContentBorder(g, tabPlacement, selectedIndex);
    Polygon polygon = null;
    Graphics2D g2d = (Graphics2D)g;
    g2d.setColor(BG_COLOR);
    // Covers whatever the superclass drew inside the content area.
    g2d.fillRect (x,y,w,h);
   
        // top
        g2d.setColor(new Color(102,102,102));
        g2d.drawLine(x,y - 1,x + w - 3,y - 1); 
        g2d.setColor(new Color(218,226,226));
        g2d.drawRect(x, y, w - 1, h - 2);
        // right and bottom
        g2d.setColor(new Color(102,102,102));
        g2d.drawLine(x + w - 2, y - 1, x + w - 2, y + h - 3); 
        g2d.drawLine(x ,y + h - 2, x + w - 2, y + h - 2);
        
    
    
  }
  
  /**
   * Paints the top border of specified tab.
   * @param  g - the <code>Graphics</code> object.
   * @param  tabPlacement the placement type.
   * @param  selectedIndex index of the tab.
   * @param  x the x loaction
   * @param  y the y location
   * @param  w the width.
   * @param  h the height.
   */
  protected void paintContentBorderTopEdge(Graphics g,
                                      int tabPlacement,
                                      int selectedIndex,
                                      int x,
                                      int y,
                                      int w,
                                      int h)
  {
    super.paintContentBorderTopEdge(g,
                                    tabPlacement,
                                    selectedIndex,
                                    x,
                                    y,
                                    w,
                                    h);
    
    // y is stored one pixel lower so that the fill starts below the top edge. The top line at y -
    // 1 is then the original edge row: for y = 30, the stored value is 31 and the line is on row
    // 30.
    this.x = x;
    this.y = y + 1;
    this.w = w;
    this.h = h;
  }
  
  /**
   * Adjust the text and icon of the tab.
   * @param  tabPlacement the placement type.
   * @param  fontMetrics the <code>FontMetrics</code> of the tab font.
   * @param  tabIndex index of the tab.
   * @param  tabTitle the tab title.
   * @param  icon the tab icon.
   * @param  tabRect the tab <code>Rectangle</code>.
   * @param  iconRect the icon <code>Rectangle</code>.
   * @param  textRect the text <code>Rectangle</code>.
   * @param  isSelected flag that indicates whether or not the tab is selected.
   */
  protected void layoutLabel(int tabPlacement,
                             FontMetrics fontMetrics,
                             int tabIndex,
                             String tabTitle,
                             Icon icon,
                             Rectangle tabRect,
                             Rectangle iconRect,
                             Rectangle textRect,
                             boolean isSelected)
  {
    super.layoutLabel(tabPlacement,
                      fontMetrics,
                      tabIndex,
                      tabTitle,
                      icon,
                      tabRect,
                      iconRect,
                      textRect,
                      isSelected);

    if(tabPlacement == SwingConstants.TOP && isSelected)
    {
      // Moves the icon 10 px and the text 11 px right on the selected top tab only, so the label
      // shifts when the selection changes.
      iconRect.x = iconRect.x + 10;
      textRect.x = textRect.x + 11;
    }
  }

  private int x = 0;
  private int y = 0;
  private int w = 0;
  private int h = 0;

    /**
     * Returns the field itself, not a copy.
     */
    public Rectangle[] getRects() {
        return rects;
    }

    @Override
    protected boolean isDrawShadowText() {
        return false;
    }
}
