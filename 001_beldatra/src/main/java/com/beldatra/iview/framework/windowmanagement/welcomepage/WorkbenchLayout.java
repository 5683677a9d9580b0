package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Lays out workbench buttons in one column: x is always MARGIN, y is each button's stored Y
 * position, and each row is 2 * 52 = 104 pixels tall, starting at MARGIN_TOP (30).
 */
public class WorkbenchLayout implements LayoutManager {
	// workbench button's size
	private static final Dimension BUTTON_SIZE = ConfigUtilities
			.getDefaultIconSize();

	// scroll bar's inner margin
	public static final int MARGIN = 40;
	// scroll bar's inner width: the button's width plus a margin on each side
	public static final int WIDTH = BUTTON_SIZE.width + 2 * MARGIN;
	// scroll bar's top margin
	private static final int MARGIN_TOP = 30;
	// initiated vector size
	private static final int INITIAL_CAPACITY = 10;

	/**
	 * do nothing, just implement the interface
	 * 
	 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String,
	 *      java.awt.Component)
	 */
	public void addLayoutComponent(String name, Component comp) {
		// do nothing
	}

	/**
	 * Layout each button's to right location
	 * 
	 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
	 */
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {

			// This call also gives a Y position to buttons that have none (-1) or share one, so it
			// must run before setBounds reads getYPosition.
			ArrayList sortedButtons = getSortedComponents(parent);

			// If there are not buttons, just return directly.
			if (0 == sortedButtons.size())
				return;

			// the button being laid out
			WorkbenchButton button = null;

			for (Iterator i = sortedButtons.iterator(); i.hasNext();) {
				Object obj = i.next();
				// make sure the button be selected is WorkbenchButton
				if (obj instanceof WorkbenchButton) {

					button = (WorkbenchButton) obj;

					// resize
					Dimension d = button.getPreferredSize();
					// Width is the preferred width plus 10; height is always 104, whatever the
					// preferred height is.
					button.setBounds(MARGIN, button.getYPosition(), d.width +10, 2* 52);
				}
			}
		}
	}

	/**
	 * get the layout's minimum size
	 * 
	 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
	 */
	public Dimension minimumLayoutSize(Container target) {
		return getCustomLayoutSize(target);
	}

	/**
	 * get the layout's prefered size
	 * 
	 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
	 */
	public Dimension preferredLayoutSize(Container target) {
		return getCustomLayoutSize(target);
	}

	/**
	 * Height is the largest stored Y position plus 104, width is the last child's width plus
	 * 2 * MARGIN. A child that is not a WorkbenchButton throws ClassCastException.
	 */
	private Dimension getCustomLayoutSize(Container container) {
		// lock
		synchronized (container.getTreeLock()) {

			// get all the components
			Component[] components = container.getComponents();

			// define a calculate button to help calculate
			WorkbenchButton button = null;

			// define a position variable to get the last row position
			int axis = 0;

			// if there are no buttons on the panel, the size should be (0,0)
			if (components.length == 0)
				return new Dimension(0, 0);
			else {

				// get the last button
				button = (WorkbenchButton) components[components.length - 1];
				// get the lowest row position, giving unplaced buttons their rows first
				getSortedComponents(container);
				for (int i = 0; i < components.length; i++) {
					axis = Math.max(axis, ((WorkbenchButton) components[i]).getYPosition());
				}

				// the normal row height
				axis += 2 * 52;

				// return the size
				return new Dimension(button.getWidth() + 2 * MARGIN, axis);
			}
		}
	}

	/**
	 * remove component from layout. Nothing done here, just follow the
	 * interface
	 * 
	 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
	 */
	public void removeLayoutComponent(Component comp) {
		// do nothing
	}

	/**
	 * Snaps y down onto the row grid, e.g. margin 104, y 250: 30 + (220 / 104) * 104 = 238. A y
	 * above 30 gives 30, null gives (0, 30), and a margin of 0 throws ArithmeticException.
	 */
	public Point getDestIndex(Point currentPos, int width, int margin) {
		int x = 0;;
		int y = MARGIN_TOP;

		if (null != currentPos) {
			x = currentPos.x;
			// snap y to the row grid given by margin
			if (MARGIN_TOP > currentPos.y)
				y = MARGIN_TOP;
			else
				y = MARGIN_TOP
						+ (currentPos.y - MARGIN_TOP)
						/ margin * margin;
		}

		return new Point(x, y);
	}

	/**
	 * Buttons at -1 sort after all others; the rest sort by descending y.
	 */
	public static final Comparator<WorkbenchButton> Y_ORDER = new Comparator<WorkbenchButton>() {
		public int compare(WorkbenchButton smallOne, WorkbenchButton largerOne) {
			if (-1 == smallOne.getYPosition())
				return 1;
			if (-1 == largerOne.getYPosition())
				return -1;

			if (smallOne.getYPosition() > largerOne.getYPosition())
				return -1;
			else if (smallOne.getYPosition() < largerOne.getYPosition())
				return 1;
			else
				return 0;
		}
	};

	/**
	 * Every child must be a WorkbenchButton. The list keeps container order, and only buttons that
	 * were given a new row are marked for saving.
	 */
	private ArrayList getSortedComponents(Container container) {

		ArrayList componentList = new ArrayList(INITIAL_CAPACITY);

		Component[] components = container.getComponents();
		if (0 == components.length)
			return componentList;
		else {
			List hasPosition = Arrays.asList(components);
			for (Iterator iter = hasPosition.iterator(); iter.hasNext();) {
				WorkbenchButton component = (WorkbenchButton) iter.next();
				// Earlier buttons' new positions are seen here, so two unplaced buttons get
				// different rows.
				if (-1 == component.getYPosition()) {
					component
							.setYPosition(getAvailableYPos(hasPosition, component));
					component
							.storeYInfo();
				}else if (isYPosAlreadyExist(hasPosition, component)) {
					component
							.setYPosition(getAvailableYPos(hasPosition, component));
					component
							.storeYInfo();
					component.setSaveRequired(true);
				}

				componentList.add(component);
			}
		}
		return componentList;
	}
	/**
	 * A clash is the same y held by a button with a different "name" parameter, so a button never
	 * clashes with itself.
	 */
	private boolean isYPosAlreadyExist(List componentList, WorkbenchButton component) {
		int yPos = component.getYPosition();
		String componentName = component.getDescContainer().getParasItemValue("name");
		String tmpName = "";

		for (Iterator iter = componentList.iterator(); iter.hasNext();) {
			WorkbenchButton btn = (WorkbenchButton) iter.next();
			tmpName = btn.getDescContainer()
			.getParasItemValue("name");
			if (btn.getYPosition() == yPos	&& !ResourceUtil.areEquals(componentName, tmpName)) {
					return true;
				} 
	}
		return false;
	}

	/**
	 * Walks down from 30 in steps of 104 to the first row nobody holds, e.g. rows 30 and 134 taken
	 * gives 238.
	 */
	private int getAvailableYPos(List componentList,WorkbenchButton currentButton) {
		int yPos = MARGIN_TOP;
		int rowHeight = 2 * 52;

		boolean positionIsValid = true;
		while (positionIsValid) {
			if (!isPositionConfigured(componentList, yPos))
				positionIsValid = false;
			else
				yPos += rowHeight;
		}
		return yPos;
	}

	private boolean isPositionConfigured(List componentList, int yPosition){
		for (Iterator iter = componentList.iterator(); iter.hasNext();) {
			WorkbenchButton component = (WorkbenchButton) iter.next();
			if (component.getYPosition() == yPosition)
				return true;
		}
		return false;
	}
	
}
