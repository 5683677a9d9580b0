/*
 * Content panel of the tab strip, which lays its children out left to right with no gaps. As a
 * Scrollable it takes the viewport's height but keeps its own width, so the tabs can scroll
 * sideways. It asks for a 100-pixel-wide viewport at tab height and scrolls 100 pixels per unit or
 * block.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * This class is the scroll pane for TabbedPane.
 */
class WindowTabbedScrollPane 
extends JPanel 
implements Scrollable, WindowTabbedConstants  {

	private final static int BLOCK_INCR = 100;
	private final static int UNIT_INCR  = 100;
	private final static int WIDTH 		= 100;

	/**
	 * Constructor 
	 */
	WindowTabbedScrollPane() {
		super();
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}

	public boolean getScrollableTracksViewportHeight() {
		return true;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return new Dimension(WIDTH, WindowTabbedUtil.calculateTabHeight());
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return BLOCK_INCR;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
			int direction) {
		return UNIT_INCR;
	}
}
