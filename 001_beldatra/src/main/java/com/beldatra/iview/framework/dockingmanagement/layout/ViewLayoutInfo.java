package com.beldatra.iview.framework.dockingmanagement.layout;

import com.beldatra.iview.framework.dockingmanagement.ViewPart;

/**
 * The place of one view in a page layout, in relative coordinates of the page.
 */
public class ViewLayoutInfo
{
    private double x = 0;

    private double y = 0;

    private double width = 0;

    private double height = 0;

    private ViewPart viewPart = null;

    public ViewLayoutInfo(double x, double y, double width, double height, ViewPart viewPart)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.viewPart = viewPart;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public ViewPart getViewPart()
    {
        return viewPart;
    }

    /**
     * @return true if the other layout takes the same place, so both views share one stack
     */
    public boolean isEqualLocation(ViewLayoutInfo other)
    {
        return null != other && x == other.x && y == other.y && width == other.width
            && height == other.height;
    }
}
