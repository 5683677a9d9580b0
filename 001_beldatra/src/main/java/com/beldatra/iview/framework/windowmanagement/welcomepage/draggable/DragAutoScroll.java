package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Computes scroll sizes for a draggable panel from how far its DraggableButton children reach.
 */
public class DragAutoScroll {
	private JPanel draggablePanel = null;
	private static final long serialVersionUID = 5003854102590387713L;
	// this gap is for dragging
	private static final int MARGIN_GAP = 4;
	private static final boolean FIND_WIDTH = true;
	private static final boolean FIND_HEIGHT = false;

	// autoscroll default margin
	public static final int AUTOSCROLL_MARGIN = 30;
	// scroll bar's width
	private static final int SCROLL_WIDTH = 15;

	public DragAutoScroll(JPanel jPanel) {
		draggablePanel = jPanel;
	}

	public Dimension getPreferredSize() {
		return new Dimension(getPreferredWidth(), getPreferredHeight());
	}

	public Dimension getPreferredScrollableViewportSize() {
		return draggablePanel.getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return AUTOSCROLL_MARGIN;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return AUTOSCROLL_MARGIN;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public int getPreferredHeight() {
		// Adds 15 pixels of room for the scroll bar.
		return getMaxDistance(FIND_HEIGHT) + SCROLL_WIDTH;
	}

	public int getPreferredWidth() {
		return getMaxDistance(FIND_WIDTH);
	}

	/**
	 * check all the components width/heigth, return the maximum width or height
	 * 
	 * @param findWidth true to measure along x, false along y
	 * @return the maximum distance plus the drag gap
	 */
	protected int getMaxDistance(boolean findWidth) {
		// The fixed width is used for both width and height, e.g. x 100 with fixed width 64 gives
		// 164, plus 4 is 168. Other kinds of children are ignored, and with no buttons the result
		// is 4.
		int result = 0;
		int offset;
		int buttonHeight = DraggableLayout.getDefaulFixedWidth();
		LayoutManager layout = draggablePanel.getLayout();
		if (layout instanceof DraggableLayout) {
			buttonHeight = ((DraggableLayout) layout).getFixedWidth();
		}

		Component[] components = draggablePanel.getComponents();
		for (Component component : components) {
			if (component instanceof DraggableButton) {
				DraggableButton button = (DraggableButton) component;
				offset = 0;
				if (findWidth)
					offset += button.getX();
				else
					offset += button.getY();
				offset += buttonHeight;

				result = result < offset ? offset : result;
			}
		}
		result += MARGIN_GAP;
		return result;
	}

	public void autoscroll(Point cursorLocn) {

		Rectangle outer = draggablePanel.getBounds();

		// isLeft and isRight are exact opposites, as are isUp and isDown, so each pair always runs
		// exactly one scroll.
		boolean isLeft = (cursorLocn.x + outer.x <= AUTOSCROLL_MARGIN);
		boolean isRight = (cursorLocn.x + outer.x > AUTOSCROLL_MARGIN);
		boolean isUp = (cursorLocn.y + outer.y <= AUTOSCROLL_MARGIN);
		boolean isDown = (cursorLocn.y + outer.y > AUTOSCROLL_MARGIN);

		if (isLeft) {
			draggablePanel.scrollRectToVisible(new Rectangle(cursorLocn.x
					- AUTOSCROLL_MARGIN, cursorLocn.y - AUTOSCROLL_MARGIN, 0,
					0));
		} else if (isRight) {
			draggablePanel.scrollRectToVisible(new Rectangle(cursorLocn.x,
					cursorLocn.y, AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN));
		}

		if (isUp) {
			draggablePanel.scrollRectToVisible(new Rectangle(cursorLocn.x
					- AUTOSCROLL_MARGIN, cursorLocn.y - AUTOSCROLL_MARGIN, 0,
					0));
		} else if (isDown) {
			draggablePanel.scrollRectToVisible(new Rectangle(cursorLocn.x,
					cursorLocn.y, AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN));
		}
		// must update
		draggablePanel.repaint();
	}

	/**
	 * Get the inset's value of current panel, When the point within the inset,
	 * the scroll bar will be shown
	 * 
	 * @return the autoscroll insets
	 */
	public Insets getAutoscrollInsets() {
		// the visible part of the panel, in the panel's own coordinates
		Rectangle outter = draggablePanel.getVisibleRect();

		// always let the left,right,top,bottom has 30 pixel margin
		return new Insets(outter.y + AUTOSCROLL_MARGIN, outter.x
				+ AUTOSCROLL_MARGIN, draggablePanel.getHeight() - outter.y
				- outter.height + AUTOSCROLL_MARGIN, draggablePanel.getWidth()
				- outter.x - outter.width + AUTOSCROLL_MARGIN);
	}
}
