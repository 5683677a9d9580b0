/*
 * Draws a sunken bevel around a color grid cell: gray and black lines along the top and left
 * edges, white and light gray along the bottom and right edges. It then draws an outer ring in the
 * panel background color and an inner ring that is black only when the border was built with
 * getFocus set.
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * 具体颜色单元格的边框类
 */
final class ColorBorder extends AbstractBorder {
	private boolean getFocus = false;

	ColorBorder(boolean getFocus) {
		this.getFocus = getFocus;
	}

	// 覆盖AbstractBorder的paintBorder(Component c, Graphics g, int x, int y,
	// int width, int height)方法
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		int h = height;
		int w = width;
		// Every coordinate below is relative to the border's own box at (x, y).
		g.translate(x, y);
		g.setColor(new Color(128, 128, 128));
		g.drawLine(2, 2, 2, h - 4);
		g.drawLine(3, 2, w - 4, 2);
		g.setColor(new Color(0, 0, 0));
		g.drawLine(3, 3, 3, h - 5);
		g.drawLine(4, 3, w - 5, 3);
		g.setColor(new Color(255, 255, 255));
		g.drawLine(2, h - 3, w - 3, h - 3);
		g.drawLine(w - 3, 2, w - 3, h - 4);
		g.setColor(new Color(192, 192, 192));
		g.drawLine(3, h - 4, w - 4, h - 4);
		g.drawLine(w - 4, 3, w - 4, h - 5);
		if (getFocus)
			g.setColor(Color.black);
		else
			g.setColor((Color) UIManager.get("Panel.background"));
		// The inner ring sits one pixel in. When getFocus is false it matches the panel background
		// and disappears, so only a focused border shows a dark frame.
		g.drawRect(1, 1, w - 3, h - 3);
		g.setColor((Color) UIManager.get("Panel.background"));
		g.drawRect(0, 0, w - 1, h - 1);
	}
}
