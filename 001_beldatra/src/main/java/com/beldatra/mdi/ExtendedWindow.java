/*
 * A panel holding a window's content that can live inside either a top-level ExternalContainer or
 * an internal frame. It caches title, bounds, state, icon, busy and print settings; each setter
 * stores the value and forwards it to the attached container, and most getters read from the
 * container while one is attached and fall back to the cache otherwise. Attaching a container
 * through setContainer pushes the cached title, bounds and state onto it, so values set before
 * attachment are kept. Menu and page-setup calls are forwarded when attached and otherwise dropped
 * or answered with defaults.
 */
package com.beldatra.mdi;

import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ExtendedWindow extends JPanel implements WindowInterface {

	private static IviewLogger logger = 
			IviewLogger.getLogger(ExtendedWindow.class, "IVIEW");

	private static final int DEFAULT_WIDTH = 600;

	private static final int DEFAULT_HEIGHT = 500;

	/**
	 * Null until a container attaches and again after ExternalContainer.windowClosed detaches it;
	 * the forwarding methods check it before delegating.
	 */
	private WindowInterface emfPanelContainer = null;

	private BorderLayout borderLayout1 = new BorderLayout();

	private String title = "";

	private Image icon = null;

	private boolean isActive = false;

	/**
	 * Null until setSize or setWindowBounds runs; the getters then supply a 600 by 500 default at
	 * the origin.
	 */
	private Rectangle bounds = null;

	private WindowState state = WindowState.NORMAL_STATE;

	private boolean isBusy = false;

	private String busyMessage = "";

	private boolean printable = false;

	private boolean previewable = false;

	public ExtendedWindow() {
		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	/**
	 * Passing null detaches without pushing anything. Only title, bounds and state are pushed
	 * here; icon, busy and print flags are not.
	 */
	public void setContainer(WindowInterface container) {
		this.emfPanelContainer = container;
		if (null != this.emfPanelContainer) {
			container.setTitle(title);
			container.setWindowBounds(bounds);
			container.setWindowState(state);
		}
	}

	public WindowInterface getContainer() {
		return emfPanelContainer;
	}

	public final boolean isActivated() {
		return isActive;
	}

	public boolean isClosable() {
		return true;
	}

	public boolean isMaximizable() {
		return true;
	}

	public boolean isIconfinable() {
		return true;
	}

	public boolean isResizable() {
		return true;
	}

	public final Image getIconImage() {
		return icon;
	}

	public final void setIconImage(Image icon) {
		this.icon = icon;
		if (emfPanelContainer != null) {
			emfPanelContainer.setIconImage(icon);
		}
	}

	public int getMenuSite() {
		return -1;
	}

	/**
	 * Defaults for subclasses: no menus and no toolbar, both of which updateMenu skips.
	 */
	public JMenu[] getJMenus() {
		return null;
	}

	public JToolBar getToolbar() {
		return null;
	}

	public void windowClosed() {
	}

	public String getTitle() {
		if (null != emfPanelContainer) {
			return emfPanelContainer.getTitle();
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		if (null != emfPanelContainer) {
			emfPanelContainer.setTitle(title);
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
	}

	/**
	 * ExternalContainer.dispose asks this first; a subclass returning false keeps the frame open.
	 */
	public boolean windowPreClose() {
		return true;
	}

	public void windowOpened() {
	}

	/**
	 * Called from the container's window events; isActivated reports whichever of these two ran
	 * last.
	 */
	public void windowActivated() {
		isActive = true;
	}

	public void windowDeactivated() {
		isActive = false;
	}

	/**
	 * Only valid while a container is attached, since it calls the container directly.
	 */
	public final JFrame getJFrame() {
		return emfPanelContainer.getJFrame();
	}

	/**
	 * Keeps any existing x and y and changes only width and height; with no cached bounds it
	 * starts a rectangle at 0,0. For example, bounds (10,20,300,200) and setSize(400,300) give
	 * (10,20,400,300).
	 */
	public final void setSize(int width, int height) {
		if (bounds != null) {
			bounds.width = width;
			bounds.height = height;
		} else {
			bounds = new Rectangle(0, 0, width, height);
		}
		if (emfPanelContainer != null) {
			emfPanelContainer.setSize(width, height);
		}
	}

	/**
	 * The container's size wins, then the cached bounds, then 600 by 500.
	 */
	public final Dimension getSize() {
		if (emfPanelContainer != null) {
			return emfPanelContainer.getSize();
		}
		if (bounds != null) {
			return bounds.getSize();
		}
		return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public final void setWindowBounds(Rectangle bounds) {
		this.bounds = bounds;
		if (emfPanelContainer != null) {
			emfPanelContainer.setWindowBounds(bounds);
		}
	}

	public Rectangle getWindowBounds() {
		if (emfPanelContainer != null) {
			return emfPanelContainer.getWindowBounds();
		}
		if (bounds != null) {
			return bounds;
		}
		return new Rectangle(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public void setWindowState(WindowState state) {
		this.state = state;
		if ((null != emfPanelContainer)) {
			emfPanelContainer.setWindowState(state);
		}
	}

	public WindowState getWindowState() {
		if ((null != emfPanelContainer)) {
			return emfPanelContainer.getWindowState();
		}
		return state;
	}

	public void dispose() {
		if (null != emfPanelContainer) {
			emfPanelContainer.dispose();
		}
	}

	public void setSelected(boolean selected) {
		if (null != emfPanelContainer) {
			emfPanelContainer.setSelected(selected);
		}
	}

	/**
	 * An internal frame gets a toFront property change with the frame as old value, is restored if
	 * iconified, and is selected; any other container is cast to ExternalContainer and raised, so
	 * it must be one. Does nothing when detached.
	 */
	public void toFront() {
		if (this.emfPanelContainer != null) {
			if (emfPanelContainer instanceof InternalFrame) {
				InternalFrame iframe = (InternalFrame) emfPanelContainer;
				this.firePropertyChange("toFront", iframe, null);
				if (iframe.isIcon()) {
					iframe.setIcon(false);
				}
				iframe.setSelected(true);
			} else {
				ExternalContainer frame = (ExternalContainer) emfPanelContainer;
				frame.toFront();
			}
		}
	}
	
	public void addMenu(JMenu menu) {
		if (null != emfPanelContainer) {
			emfPanelContainer.addMenu(menu);
		}
	}
	
	public void addMenu(JMenu menu, JMenu parentMenu, int site) {
		if (null != emfPanelContainer) {
			emfPanelContainer.addMenu(menu, parentMenu, site);
		}
	}

	public void addMenuItem(JMenuItem item, JMenu parentMenu, int postion) {
		if (null != emfPanelContainer) {
			emfPanelContainer.addMenuItem(item, parentMenu, postion);
		}
	}

	public void removeMenu(JMenu menu) {
		if (null != emfPanelContainer) {
			emfPanelContainer.removeMenu(menu);
		}
	}

	public void removeMenu(JMenu menu, JMenu parentMenu) {
		if (null != emfPanelContainer) {
			emfPanelContainer.removeMenu(menu, parentMenu);
		}
	}

	public void removeMenuItem(JMenuItem item, JMenu parentMenu) {
		if (null != emfPanelContainer) {
			emfPanelContainer.removeMenuItem(item, parentMenu);
		}
	}

	public final boolean isBusy() {
		if (emfPanelContainer != null) {
			return emfPanelContainer.isBusy();
		}
		return isBusy;
	}

	public final void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
		if (emfPanelContainer != null) {
			emfPanelContainer.setBusy(isBusy);
		}
	}

	public final void setBusyMessage(String message) {
		this.busyMessage = message;
		if (emfPanelContainer != null) {
			emfPanelContainer.setBusyMessage(message);
		}
	}

	public final String getBusyMessage() {
		if (emfPanelContainer != null) {
			return emfPanelContainer.getBusyMessage();
		}
		return busyMessage;
	}

	public final void setPrintable(boolean printable) {
		this.printable = printable;
		if (emfPanelContainer != null) {
			emfPanelContainer.setPrintable(printable);
		}
	}

	public final boolean isPrintable() {
		if (emfPanelContainer != null) {
			return emfPanelContainer.isPrintable();
		}
		return printable;
	}

	public final void setPreviewable(boolean previewable) {
		this.previewable = previewable;
		if (emfPanelContainer != null) {
			emfPanelContainer.setPreviewable(previewable);
		}
	}

	public final boolean isPreviewable() {
		if (emfPanelContainer != null) {
			return emfPanelContainer.isPreviewable();
		}
		return previewable;
	}

	/**
	 * Default print hooks report success without printing; DefaultExternalContainer.print calls
	 * these, so subclasses override them to do the work.
	 */
	public boolean print() {
		return true;
	}

	public boolean printPreview() {
		return true;
	}

	/**
	 * Page setup lives in the container; with none attached this logs and returns false, and the
	 * two getters below return null.
	 */
	public final boolean setupPage() {
		if (null != emfPanelContainer) {
			return emfPanelContainer.setupPage();
		}
		logger.debug("emfPanelContainer is null.");
		return false;
	}

	public final PageFormat getPageFormat() {
		if (null != emfPanelContainer) {
			return emfPanelContainer.getPageFormat();
		}
		logger.debug("emfPanelContainer is null.");
		return null;
	}

	public final PrintRequestAttributeSet getPrintRequestAttributeSet() {
		if (null != emfPanelContainer) {
			return emfPanelContainer.getPrintRequestAttributeSet();
		}
		logger.debug("emfPanelContainer is null.");
		return null;
	}

}
