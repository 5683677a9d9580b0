/*
 * Draws an 8-by-8 close cross and turns left-button releases on it into close calls to registered
 * IconCloseListeners. Mouse listeners move iconStatus between normal, hover and pressed, and
 * paintIcon picks the stroke colour from it. setIconStatus repaints only when the status actually
 * changes. The pressed flag remembers a left press until release, so re-entering while the button
 * is held shows the pressed colour again.
 */
package com.beldatra.iview.templates.bubble;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class BubbleCloseIcon extends JLabel implements Icon {
	
	private static IviewLogger logger = IviewLogger.getLogger(BubbleCloseIcon.class, "IVIEW");
	/**
	 * Declared before DEFAULT_TOOL_TIP because static fields are set in order and the tooltip
	 * reads this one. With no bundle, the tooltip falls back to Close.
	 */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
	private final Color COLOR_MOUSE_HOVER = new Color(0xff, 0x99, 0x00);
	private final Color COLOR_MOUSE_PRESSED = new Color(0x99, 0x66, 0x00);
	private final Color COLOR_MOUSE_NORMAL = new Color(0x5e, 0x5e, 0x5e);
	private boolean pressed = false;
	
	private EventListenerList listeners = new EventListenerList();
	
	private String iconStatus;
	
	/**
	 * The constructor sets this to true. While it is false, paintIcon leaves the Graphics colour
	 * as it finds it.
	 */
	private boolean enable = false;//default is disable
	
	private static final String DEFAULT_TOOL_TIP = res == null?"Close":res.getString("CloseIcon_ToolTip");
	private static final int ICON_HEIGHT = 8;
	private static final int ICON_WIDTH = 8;
	
	private static final String ICON_STATUS_HOVER = "hover";
	private static final String ICON_STATUS_PRESSED = "pressed";
	private static final String ICON_STATUS_NORMAL = "normal";

	public BubbleCloseIcon(){
		super();
		this.iconStatus = ICON_STATUS_NORMAL;
		this.enable = true;
		setName("BubbleCloseIcon");
		setToolTipText(DEFAULT_TOOL_TIP);
		this.addMouseListener(new BubbleCloseIconMouseListener());
		this.addMouseMotionListener(new BubbleCloseIconMouseMotionListener());
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		
		if(g == null) {
			throw new IllegalArgumentException("Graphics is null.");
		}
		
		if(enable){
			if(ICON_STATUS_NORMAL.equals(iconStatus)){
				g.setColor(COLOR_MOUSE_NORMAL);
			} 
	
			if(ICON_STATUS_HOVER.equals(iconStatus)){
				g.setColor(COLOR_MOUSE_HOVER);
			}
	
			if(ICON_STATUS_PRESSED.equals(iconStatus)) {
				g.setColor(COLOR_MOUSE_PRESSED);
			}
		}
		// Each pair draws the two diagonals of the cross, and the next two pairs repeat them
		// shifted one pixel right and one pixel down, thickening the strokes. At x=0, y=0 the
		// first pair runs from 0,0 to 8,8 and from 0,8 to 8,0.
		g.drawLine(x, y, x + ICON_WIDTH, y + ICON_HEIGHT);
		g.drawLine(x, y + ICON_HEIGHT, x + ICON_WIDTH, y);
		
		g.drawLine(x + 1, y, x + ICON_WIDTH, y + ICON_HEIGHT - 1);
		g.drawLine(x, y + ICON_HEIGHT - 1, x - 1 + ICON_WIDTH, y);
		
		g.drawLine(x, y + 1, x + ICON_WIDTH - 1, y + ICON_HEIGHT);
		g.drawLine(x + 1, y + ICON_HEIGHT, x + ICON_WIDTH, y + 1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return ICON_HEIGHT;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return ICON_WIDTH;
	}
	
	private class BubbleCloseIconMouseListener extends MouseAdapter {
		
		public void mouseEntered(MouseEvent e) {
			if(pressed) {
				setIconStatus(ICON_STATUS_PRESSED);
			} else if(e.getModifiers() == 0){
				setIconStatus(ICON_STATUS_HOVER);
			}
		}
		
		public void mouseExited(MouseEvent e) {
			setIconStatus(ICON_STATUS_NORMAL);
		}

		public void mousePressed(MouseEvent e) {
			if(SwingUtilities.isLeftMouseButton(e)) {
				pressed = true;
				setIconStatus(ICON_STATUS_PRESSED);
			}
		}
		
		/**
		 * Close listeners fire on every left release that reaches this label, after the icon
		 * returns to normal if it was pressed.
		 */
		public void mouseReleased(MouseEvent e) {
			if(SwingUtilities.isLeftMouseButton(e)) {
				if(pressed) {
					setIconStatus(ICON_STATUS_NORMAL);
				}
				processCloseEvent();
				pressed = false;
			}
		}
	}
	
	private class BubbleCloseIconMouseMotionListener extends MouseMotionAdapter{

		/**
		 * Moving sets hover regardless of modifier keys, which covers the case where mouseEntered
		 * skipped it because a modifier was down.
		 */
		public void mouseMoved(MouseEvent e) {
			setIconStatus(ICON_STATUS_HOVER);
		}
	}
		
	//###################### Auxiliary Methods ######################
	
	private synchronized void setIconStatus(String status) {
		// Skipping an equal status avoids a repaint on every mouse move.
		if(status.equals(iconStatus)){
			return;
		} else {
			iconStatus = status;
			repaint();
		}
	}
	
	private void processCloseEvent() {
		// EventListenerList returns the listeners registered under IconCloseListener. The first
		// exception stops the loop, so later listeners are not called, and the exception is logged
		// at trace level.
		Object[] handles = listeners.getListeners(IconCloseListener.class);
		try {
			for(int i = 0; i < handles.length; ++i) {
				((IconCloseListener)handles[i]).close();
			}
		}catch (Exception e) {
			logger.trace(e.getMessage(),e);
		}
	}
	
	public void addIconCloseListener(IconCloseListener listener) {
		listeners.add(IconCloseListener.class, listener);
	}
	
	public void removeIconCloseListener(IconCloseListener listener) {
		listeners.remove(IconCloseListener.class, listener);
	}

}
