package com.beldatra.imap12.util.dateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * Draw a icon use graphics.
 */
public class InmTriangleIcon implements Icon {
    // 绘制三角的颜色
    private Color color = null;

    /**
     * Any value other than UP draws the downward triangle.
     */
    private int triType = UP;

    // Default dimension size
    private static final int DEFAULT_ICON_WIDTH = 8;
    private static final int DEFAULT_ICON_HEIGHT = 4;
    private int iconWidth = 0;
    private int iconHeight = 0;

    // icon 类型 , 上三角或者下三角
    public static final int UP = 0;
    public static final int DOWN = 1;

    /**
     * Polygon constructor.
     * 
     * @param color
     *            fill color for icon
     */
    public InmTriangleIcon( Color color,int triType,int width,int height) {
        // Width and height are used as given, with no range check.
        this.color = color;
        this.triType = triType;
        iconWidth = width;
        iconHeight = height;
    }

    /**
     * Polygon constructor.
     * 
     * @param color
     *            fill color for icon
     * @param triType
     *            triangle type, UP or DOWN
     */
    public InmTriangleIcon(Color color,int triType) {
        // Defaults to 8 by 4 pixels.
        this(color,triType,DEFAULT_ICON_WIDTH,DEFAULT_ICON_HEIGHT);
    }

    /**
     * get icon width.
     * 
     * @return icon width
     */
    @Override
	public int getIconWidth() {
        return iconWidth;
    }

    /**
     * get icon height.
     * 
     * @return icon height
     */
    @Override
	public int getIconHeight() {
        return iconHeight;
    }

    /**
     * paint icon.
     * 
     * @param comp
     *            component
     * @param g
     *            graphics
     * @param x
     *            x position
     * @param y
     *            y position
     */
    @Override
	public void paintIcon(Component comp, Graphics g, int x, int y) {
        // Sets the Graphics colour and does not restore it.
        g.setColor(color);
        Polygon tri = new Polygon();

    	// With the default 8x4 at (0,0), UP gives (4,0), (0,4), (8,4). DOWN gives (1,0), (7,0),
    	// (4,3): one pixel in from each side and the bottom.
    	if (triType == UP) {
    		tri.addPoint(x + getIconWidth() / 2, y);
    		tri.addPoint(x, y + getIconHeight());
    		tri.addPoint(x + getIconWidth(), y + getIconHeight());
    	}
        else {
        	// the downward triangle is inset by one pixel
        	tri.addPoint(x + 1, y);
        	tri.addPoint(x + getIconWidth() - 1, y);
        	tri.addPoint(x + getIconWidth() / 2, y + getIconHeight() - 1);
        }
        g.fillPolygon(tri);

    }
}
