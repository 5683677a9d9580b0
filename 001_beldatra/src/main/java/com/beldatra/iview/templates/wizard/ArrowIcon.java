package com.beldatra.iview.templates.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * The arrow icon that will be used in the wizard step list.
 *
 */
class ArrowIcon implements Icon {
	/**
	 * These are two right-pointing chevrons. The second is the first shifted 6 px to the right.
	 */
	final private Polygon polygon1 = new Polygon(/* x */new int[] { 0, 4, 0,
			3, 7, 3},/* y */new int[] { 1, 4, 8, 8, 4, 1}, 6);

	final private Polygon polygon2 = new Polygon(/* x */new int[] { 6, 10, 6,
			9, 13, 9},/* y */new int[] { 1, 4, 8, 8, 4, 1}, 6);

	final private static int ICON_WIDTH = 12;

	final private static int ICON_HEIGHT = 11;

	private Color fillColor = Color.blue;

	ArrowIcon(Color fillColor) {
		this.fillColor = fillColor;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * The predifened height for this icon
	 * 
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return ICON_HEIGHT;
	}

	/**
	 * The pre-defined width
	 * 
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return ICON_WIDTH;
	}

	/**
	 * Paints this icon using the given graphics at the given position.
	 * 
	 * ArrowIcon is a 12x11 icon that should be painted inside the default
	 * icon's box.
	 * 
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics,
	 *      int, int)
	 */
	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// The polygons use icon-local coordinates. The translation is undone afterwards because
		// the Graphics object belongs to the caller.
		graphics.translate(x, y);
		graphics.setColor(fillColor);
		graphics.fillPolygon(polygon1);
		graphics.fillPolygon(polygon2);
		graphics.translate(-x, -y);
	}

}
