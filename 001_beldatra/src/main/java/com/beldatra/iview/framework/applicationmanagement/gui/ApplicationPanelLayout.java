/*
 * Lays out ApplicationButtons on a fixed grid and reads each button's column and row from the
 * button itself. A cell is icon size plus buffer plus gap, which gives 170 by 160 pixels with the
 * default values. The same cell size drives the panel's minimum and preferred sizes. It also
 * drives the conversion of a drop point back to a cell, clamped to ApplicationPanel's grid limits.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

public class ApplicationPanelLayout extends DraggableLayout {
	/**
	 * These gaps belong to each instance, so the four-argument constructor changes only this one.
	 */
	private int Y_GAP_BTWN_BTNS = 10;
	private int X_GAP_BTWN_BTNS = 20;
	/**
	 * Added to both the icon width and the icon height when the cell size is computed.
	 */
	private int iconBufferGap = 60;
	private int APP_ICON_WIDTH = 90;
	private int APP_ICON_HEIGHT = 90;

	public ApplicationPanelLayout() {
		super();
	}

	/**
	 * The cell size becomes belowIconDimension plus bufferGap plus the matching gap in each
	 * direction.
	 */
	public ApplicationPanelLayout(Dimension belowIconDimension, int xGap, int yGap, int bufferGap) {
		super();
		this.APP_ICON_WIDTH = belowIconDimension.width;
		this.APP_ICON_HEIGHT = belowIconDimension.height;
		this.X_GAP_BTWN_BTNS = xGap;
		this.Y_GAP_BTWN_BTNS = yGap;
		this.iconBufferGap = bufferGap;
	}

	@Override
	public void layoutContainer(Container container) {
		// Holds the AWT tree lock, as layout managers do, so the child list can't change while
		// bounds are set.
		synchronized (container.getTreeLock()) {
			Component[] components = container.getComponents();
			Insets insets = container.getInsets();
			if(components.length == 0){
				return;
			}
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;
			for (Component component : components) {
				if (component.isVisible()) {
					if ((component instanceof ApplicationButton)) { 
						DraggableButton button = (DraggableButton) component;
						int xIndex = button.getXIndex();
						int yIndex = button.getYIndex();
						// Column 0 starts at the gap plus the left inset, and other columns at the
						// gap plus index times cell width with no inset. Column 2, for example,
						// gives 20 + 2 * 170 = 360, and the bounds are then shifted 3 pixels left
						// to 357.
						if(xIndex == 0)
							left = X_GAP_BTWN_BTNS + insets.left;
						else
							left = X_GAP_BTWN_BTNS + xIndex * getFixedWidth();
						
						if(yIndex == 0)
							top = Y_GAP_BTWN_BTNS + insets.top;
						else
							top = Y_GAP_BTWN_BTNS + yIndex * getFixedHeight();
						
						// Each button keeps its preferred size rather than the cell size, so
						// spacing comes only from the grid.
						right = button.getPreferredSize().width;
						bottom = button.getPreferredSize().height;
						component.setBounds(left-3, top, right, bottom);
					}
				}
			}
		}
	}
	
	/**
	 * The size is (highest column + 1) cells wide and (highest row + 1) cells high, plus insets,
	 * and hidden buttons count too. Highest column 5 and highest row 1 with zero insets give 1020
	 * by 320.
	 */
	private Dimension getCustomLayoutSize(Container container) {
		synchronized (container.getTreeLock()) {
			Component[] components = container.getComponents();
			Insets insets = container.getInsets();
			if (components.length == 0) {
				return new Dimension(0, 0);
			}
			int maxXIndex = 0;
			int maxYIndex = 0;
			for (Component component : components) {
				if (component instanceof ApplicationButton) {
					DraggableButton button = (DraggableButton) component;
					maxXIndex =  button.getXIndex() > maxXIndex?button.getXIndex():maxXIndex;
					maxYIndex =  button.getYIndex() > maxYIndex?button.getYIndex():maxYIndex;
				}
			}
			int totalWidth = insets.left + insets.right + (maxXIndex+1) * getFixedWidth();
			int totalHeight = insets.top + insets.bottom + (maxYIndex+1)  * getFixedHeight();
			return new Dimension(totalWidth, totalHeight);
		}
	}
	
	@Override
	public int getFixedHeight(){
		return APP_ICON_HEIGHT + iconBufferGap + Y_GAP_BTWN_BTNS;
	}
	
	@Override
	public int getFixedWidth(){
		return APP_ICON_WIDTH + iconBufferGap + X_GAP_BTWN_BTNS;
	}
	@Override
	public Dimension minimumLayoutSize(Container container) {
		return getCustomLayoutSize(container);
	}

	@Override
	public Dimension preferredLayoutSize(Container container) {
		return getCustomLayoutSize(container);
	}

	@Override
	public void addLayoutComponent(String name, Component component) {
	}
	
	@Override
	public void removeLayoutComponent(Component component) {
	}

	/**
	 * Returns the grid index (column, row) for the given drop point.
	 */
	@Override
	public Point getDestIndex(Point destpoint){
		// A null point yields (-1, -1).
		int x = -1;
		int y = -1;
		if(null != destpoint){
			if(destpoint.x <= X_GAP_BTWN_BTNS){
				x = 0;
			} else {
				x = destpoint.x / getFixedWidth();
			}
			
			// Points within the first gap map to row 0; others divide by the cell height, so y =
			// 350 gives 350 / 160 = 2.
			if(destpoint.y <= Y_GAP_BTWN_BTNS){
				y = 0;
			} else {
				y = destpoint.y / getFixedHeight();
			}
			// An index at or past the limit is set to the last cell. For example, x = 1030 gives 6,
			// which becomes 5.
			if(x >= ApplicationPanel.MAX_BUTTONS_IN_ROW){
				x = ApplicationPanel.MAX_BUTTONS_IN_ROW - 1;
			}
			if(y >= ApplicationPanel.MAX_BUTTONS_IN_COLUMN){
				y = ApplicationPanel.MAX_BUTTONS_IN_COLUMN - 1;
			}
		}
		return new Point(x,y);
	}
}
