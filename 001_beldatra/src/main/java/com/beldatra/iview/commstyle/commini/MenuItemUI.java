/*
 * Swing delegate for menu items that swaps in a shared arrow icon for MenuItem components and
 * filters mouse events. createUI builds a fresh delegate per component, and
 * createMouseInputListener installs the inner handler, which can drop release or enter events
 * before the basic handling runs.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class MenuItemUI extends BasicMenuItemUI {

	private static IviewLogger logger = IviewLogger.getLogger(MenuItemUI.class, "IVIEW");

	protected boolean isAllowSpl = false;

	public static ComponentUI createUI(JComponent b) {
		return new MenuItemUI();
	}

	protected MouseInputListener createMouseInputListener(JComponent c) {
		return new MenuItemUI.MouseInputHandler();
	}

	
	public Icon getArrowIcon() {
	    return arrowIcon;
	}
	
	protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap) {

		// Only a MenuItem that reports isShowIcon, with isAllowSpl unset, gets the factory's
		// cached arrow icon and its text gap (4); every other component keeps the arrow and gap
		// the basic delegate passed in.
		if ((c instanceof MenuItem) && (isAllowSpl == false) && ((MenuItem) c).isShowIcon()) {
			super.paintMenuItem(g, c, checkIcon, MenuItemArrowIconFactory.getMenuItemArrowIcon(), background, foreground, MenuItemArrowIconFactory
					.getTextIconGap());
		} else {
			super.paintMenuItem(g, c, checkIcon, arrowIcon, background, foreground, defaultTextIconGap);
		}
	
	}

    private class MouseInputHandler extends BasicMenuItemUI.MouseInputHandler {

        public void mouseReleased(MouseEvent e) {
            Object obj = e.getSource();
            // A MenuItem that reports the event as consumed stops here, so the basic handler never
            // sees the release that would normally click the item.
            if ((obj instanceof MenuItem) && ((MenuItem) obj).isConsumeEvent(e)) {
                return;
            }
            super.mouseReleased(e);
        }

        public void mouseEntered(MouseEvent e) {
        	if(e.getSource() instanceof JMenuItem) {
        		
        		// When FoldingMenuItem claims the event, the enter is dropped so this item is not
        		// selected.
        		if ( FoldingMenuItem.isProcessMenuEvent(e.getSource())) {
        			logger.debug("mouse over on shortcut menu so selection will not happen");
        			return;
        		}
        	}
            super.mouseEntered(e);
        }
    }

}
