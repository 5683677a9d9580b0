/*
 * Outlines a TabItem with the point arrays the tab fills in its UI paint. A selected tab gets a
 * darker gray outline plus a light blue line along the bottom edge. A deselected tab gets a
 * lighter gray outline 2 pixels lower. Zero insets mean the outline overlaps the fill without
 * shrinking the content.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

class TabItemBorder extends AbstractBorder {

	private Color selectedColor = new Color(255, 255, 255);

	private Color deselectedColor = new Color(234, 234, 234);

	private Color borderColor = new Color(215, 215, 215);

	private Insets insets = new Insets(0, 0, 0, 0);

	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {

		// Only TabItem holds the point arrays, so other components get no border.
		if(false == (component instanceof TabItem)){
			return;
		}
		TabItem item = (TabItem)component;
		
		if (item.isSelected()) {
			g.setColor(new Color(170, 170, 170));
		} else {
			g.setColor(borderColor);
		}

		if (item.isSelected()) {			
			g.drawPolygon(item.xPointsSelected, item.yPointsSelected, 6);
			g.setColor(new Color(204, 236, 255));
			g.drawLine(1, height -1, width -2, height -1 ); 
		} else {
			g.drawPolygon(item.xPointsSelected,
					item.yPointsDeSelected, 6);
		}
	}

	public Insets getBorderInsets(Component component) {
		return insets;
	}

}
