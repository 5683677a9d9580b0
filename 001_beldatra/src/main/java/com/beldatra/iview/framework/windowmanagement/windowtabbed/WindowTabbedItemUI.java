/*
 * Paints one tab of the tabbed window bar and reacts to mouse presses on it. installUI attaches a
 * mouse listener that selects the tab on a left press, except when a closable tab is pressed on
 * its close icon; for closable tabs it also records the now-active window in the navigation
 * history. paint draws the border, background, icon, title and close icon, choosing shapes and
 * colors by selection state. uninstallUI detaches the listener kept in the field and clears it.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

/**
 * This class provides the UI for an item in the WindowTabbedPane.
 * It paints the item and adds event handlers.
 * 
 * @see WindowTabbedPane
 * @see WindowTabbedItem
 */
public class WindowTabbedItemUI extends ComponentUI implements
		WindowTabbedConstants {

	/**
	 * Kept so uninstallUI can remove the exact instance that installListeners added; it is per-UI
	 * state, so each component needs its own UI object.
	 */
	private MouseListener tabMouseListener = null;

	public void installUI(JComponent component) {
		installListeners((WindowTabbedItem) component);
	}

	public void uninstallUI(JComponent c) {
		((WindowTabbedItem) c).removeMouseListener(tabMouseListener);
		tabMouseListener = null;
	}

	/**
	 * Returns a new instance for every component rather than a shared one, because the UI holds
	 * the component's listener in a field.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new WindowTabbedItemUI();
	}

	private void installListeners(final WindowTabbedItem item) {
		tabMouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					if (!item.isClosable()) {
						item.setSelected();
					} else {
						// A press on the close icon does not select the tab here, so clicking
						// close on an unselected tab leaves the selection as it was.
						if (!item.getCloseIcon().isCloseIcon(e)) {
							item.setSelected();
							
							// The active window id is read after setSelected, so it reflects
							// whatever activation that call caused; non-closable tabs skip this
							// history step.
							WindowManager windowManager = FrameworkUtilities.getWindowManager();
							((NavigationHistory)windowManager.getNavigationHistory()).addWindow(windowManager.getActiveWindowId());							
							
						}
					}
				}
			}
		};

		item.addMouseListener(tabMouseListener);
	}

	/**
	 * Paint the item.
	 */
	public void paint(Graphics g, JComponent c) {
		WindowTabbedItem item = (WindowTabbedItem) c;
		int width = item.getBounds().width;
		int height = item.getBounds().height;

		// Four outlines: p1 and p2 are the unselected fill and border, p3 and p4 the selected
		// ones, two pixels higher so a selected tab looks raised. The fill shapes start one pixel
		// right of the border shapes so the border stays visible, and the top-right corner is cut
		// by two pixels (for width 80, from x 77 to 79).
		Polygon p1 = new Polygon();
		p1.addPoint(1, 6);
		p1.addPoint(3, 4);
		p1.addPoint(width - 2 - 1, 4);
		p1.addPoint(width - 1, 5);
		p1.addPoint(width - 1, height - 1);
		p1.addPoint(1, height - 1);

		Polygon p2 = new Polygon();
		p2.addPoint(0, 5);
		p2.addPoint(2, 3);
		p2.addPoint(width - 2 - 1, 3);
		p2.addPoint(width - 1, 5);
		p2.addPoint(width - 1, height - 1);
		p2.addPoint(0, height - 1);

		Polygon p3 = new Polygon();
		p3.addPoint(1, 4);
		p3.addPoint(3, 2);
		p3.addPoint(width - 2 - 1, 2);
		p3.addPoint(width - 1, 3);
		p3.addPoint(width - 1, height - 1);
		p3.addPoint(1, height - 1);

		Polygon p4 = new Polygon();
		p4.addPoint(0, 3);
		p4.addPoint(2, 1);
		p4.addPoint(width - 2 - 1, 1);
		p4.addPoint(width - 1, 3);
		p4.addPoint(width - 1, height - 1);
		p4.addPoint(0, height - 1);

		if (item.isSelected()) {
			g.setColor(COLOR_BORDER_SHADOW);
			g.drawPolygon(p4);
		} else {
			g.setColor(COLOR_BORDER_LIGHT);
			g.drawPolygon(p2);
		}

		if (item.isSelected()) {
			g.setColor(COLOR_BACKGROUND_SELECTED);
			g.fillPolygon(p3);
		} else {
			g.setColor(COLOR_BACKGROUND_UNSELECTED);
			g.fillPolygon(p1);
		}

		// Redrawing the bottom edge in the background color covers the border's bottom segment, so
		// the selected tab appears open toward the content below it.
		if (item.isSelected()) {
			g.setColor(COLOR_BACKGROUND_SELECTED);
			g.drawLine(1, height - 1, width - 1, height - 1);
		}

		if (item.getTabIcon() != null) {
			int iconX = 4;
			// Centres the icon in the area below the top 3 pixels: for a height of 24 and a
			// 16-pixel icon, (24 - 3 - 16) / 2 + 3 gives y = 5.
			int iconY = (item.getHeight() - 3 - item.getTabIcon()
					.getIconHeight()) / 2 + 3;
			item.getTabIcon().paintIcon(item, g, iconX, iconY);
		}

		if (item.isSelected()) {
			g.setColor(COLOR_TEXT_SELECTED);
		} else {
			g.setColor(COLOR_TEXT_UNSELECTED);
		}

		int x = 4;
		// The title starts 4 pixels after the icon when there is one, otherwise at x = 4.
		if (item.getTabIcon() != null) {
			x += (item.getTabIcon().getIconWidth() + 4);
		}

		// Baseline for the title centred below the top 3 pixels, then raised by 4: for height 24
		// and title height 12, (24 - 3 - 12) / 2 + 12 + 3 = 19, minus 4 gives 15.
		int y = (item.getHeight() - 3 - item.getTitleHeight()) / 2
				+ item.getTitleHeight() + 3;
		y -= 4;

		// When the tab is narrower than its real width the minimum title is drawn, and the full
		// title becomes the tooltip only if it differs from that shorter text; otherwise any
		// tooltip is cleared.
		if(item.getSize().width<item.getRealWidth()){
			drawString(g, item.getMinimumTitle(), x, y);
			if(item.getTitle()!=null && !ResourceUtil.areEquals(item.getTitle(), item.getMinimumTitle()))
				item.setToolTipText(item.getTitle());
			else
				item.setToolTipText(null);
		}else{
			drawString(g, item.getTitle(), x, y);			
			item.setToolTipText(null);
		}


		if (item.isClosable()) {
			// Places the close icon 10 pixels in from the right edge and centres it vertically
			// with the same rule as the tab icon.
			int iconX = item.getWidth() - 10
					- item.getCloseIcon().getIconWidth();
			int iconY = (item.getHeight() - 3 - item.getCloseIcon()
					.getIconHeight())
					/ 2 + 3;

			item.getCloseIcon().paintIcon(item, g, iconX, iconY);
		}
	}

	/**
	 * Draw the text string.
	 * 
	 * @param g
	 *            the Graphics
	 * @param s
	 *            the String to be drawn
	 * @param x
	 *            horizon position
	 * @param y
	 *            vertical position
	 */
	private void drawString(Graphics g, String s, int x, int y) {
		g.drawString(s, x, y);
	}
}
