/*
 * An abstract top-level frame that wraps an ExtendedWindow, copying its title, bounds, icon and
 * resizability and attaching itself as the panel's container. Window events reach the panel
 * through an internal adapter. Closing runs in two stages: the close button only leads to dispose,
 * which asks the panel's windowPreClose before disposing, and the resulting windowClosed event
 * removes the panel, detaches it and drops the listener. Subclasses choose where panel menus go
 * through getMenuInsertPos.
 */
package com.beldatra.mdi;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public abstract class ExternalContainer extends JFrame implements WindowInterface {

	private static IviewLogger logger = IviewLogger.getLogger(ExternalContainer.class, "IVIEW");

	ExtendedWindow framePanel = null;

	protected JMenuBar jMenuBar1 = new JMenuBar();

	ExternalContainer(ExtendedWindow panel) {
		super(panel.getTitle());

		// Closing is left to windowClosing calling dispose, so the panel can veto it.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(listener);

		// Read before setContainer, so this takes the panel's cached bounds or its 600 by 500
		// default.
		this.setBounds(panel.getWindowBounds());
		this.setTitle(panel.getTitle());
		this.setIconImage(panel.getIconImage());

		// setContainer then pushes title, bounds and state back onto this frame; null cached
		// bounds are ignored by setWindowBounds.
		panel.setContainer(this);
		framePanel = panel;

		this.setResizable(panel.isResizable());

		this.getContentPane().add(framePanel);

		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	/**
	 * Takes the panel's menus and toolbar as they are at call time; the toolbar goes to the
	 * content pane's NORTH region with an etched border.
	 */
	protected void updateMenu() {
		JMenu[] menu = framePanel.getJMenus();
		if ((null != menu) && (0 != menu.length)) {
			for (int i = 0; i < menu.length; i++) {
				jMenuBar1.add(menu[i], getMenuInsertPos());
			}
			jMenuBar1.validate();
			jMenuBar1.repaint();
		}

		JToolBar toolbar = framePanel.getToolbar();
		if (null != toolbar) {
			toolbar.setBorderPainted(true);
			toolbar.setBorder(BorderFactory.createEtchedBorder());
			this.getContentPane().add(toolbar, BorderLayout.NORTH);
			this.getContentPane().validate();
			this.getContentPane().repaint();
			toolbar.setVisible(true);
		}
	}

	ExternalContainer() {
		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	private void jbInit() throws Exception {
		this.setJMenuBar(jMenuBar1);
	}

	protected abstract int getMenuInsertPos();

	/**
	 * Field initializers run before the constructor body, so this is already set when the
	 * constructor registers it.
	 */
	private WindowAdapter listener = new WindowAdapter() {
		public void windowOpened(WindowEvent e) {
			ExternalContainer.this.windowOpened(e);
		}

		public void windowActivated(WindowEvent e) {
			ExternalContainer.this.windowActivated(e);
		}

		public void windowDeactivated(WindowEvent e) {
			ExternalContainer.this.windowDeactivated(e);
		}

		public void windowClosing(WindowEvent e) {
			ExternalContainer.this.windowClosing(e);
		}
		public void windowClosed(WindowEvent e)	{
			ExternalContainer.this.windowClosed(e);
		}
	};

	public void windowOpened(WindowEvent e) {
		framePanel.windowOpened();
	}

	public void windowActivated(WindowEvent e) {
		framePanel.windowActivated();
	}

	public void windowDeactivated(WindowEvent e) {
		framePanel.windowDeactivated();
	}

	public void windowClosing(WindowEvent e) {
		dispose();
	}

	/**
	 * Runs after a dispose that went through; framePanel is null afterwards, so the frame cannot
	 * be used with that panel again.
	 */
	public void windowClosed(WindowEvent e) {
		getContentPane().remove(framePanel);

		framePanel.windowClosed();
		framePanel.setContainer(null);

		framePanel = null;
		removeWindowListener(listener);
		listener = null;
	}
	
	public void dispose() {
		if (framePanel.windowPreClose()) {
			super.dispose();
		}
	}

	public JFrame getJFrame() {
		return this;
	}

	public void setWindowState(WindowState state) {
		// 0 = normal, 1 = iconified, 2 = maximized (shown as normal)
		switch (state.getValue()) {
		case 0: {
			super.setState(JFrame.NORMAL);
		}
			break;
		case 1: {
			super.setState(JFrame.ICONIFIED);
		}
			break;
		case 2: {
			super.setState(JFrame.NORMAL);
		}
			break;
		}
	}

	/**
	 * Reports only iconified or normal; a state set as maximized reads back as normal.
	 */
	public WindowState getWindowState() {
		if (super.getState() == JFrame.ICONIFIED) {
			return WindowState.ICON_STATE;
		} else {
			return WindowState.NORMAL_STATE;
		}
	}

	public void setWindowBounds(Rectangle bounds) {
		if (bounds != null) {
			setBounds(bounds);
		}
	}

	public Rectangle getWindowBounds() {
		return getBounds();
	}

	public void setSelected(boolean selected) {
		if(selected) {
			this.toFront();
		} else {
			this.toBack();
		}
	}

	/**
	 * Appends at the end of the bar, unlike updateMenu, which inserts at getMenuInsertPos.
	 */
	public void addMenu(JMenu menu) {
		this.jMenuBar1.add(menu);
		this.jMenuBar1.revalidate();
		this.jMenuBar1.repaint();
	}
}
