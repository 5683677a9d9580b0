package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.applicationfavourites.FavouritePanel;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.tabbedpane.PortalTabbedPane;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Singleton panel shown in the main frame's layered pane. While visible it is closed by mouse
 * presses on the frame outside it, by an unconsumed ESC press, or by a call to setVisible(false).
 */
public class FloatingAppPanel extends JPanel {

	/**
	 * Inner class which implements paintBorder, used for creating the border for
	 * floating panel.
	 */
	private class FloatingPanelBorder extends AbstractBorder {

		/**
		 * Color of the outer frame of the border.
		 */
		private Color highlight = new Color(102, 102, 102);

		/**
		 * Color of the inner line along the top edge of the border.
		 */

		private Color shadow = new Color(218, 226, 226);

		FloatingPanelBorder() {

		}

		public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {

			Color oldColor = g.getColor();

			int w = width;
			int h = height;

			g.translate(x, y);

			// Draw outer frame
			g.setColor(highlight);
			// Width and height are reduced by one because drawRect covers width + 1 pixels, and
			// the right and bottom lines must stay inside the border area.
			g.drawRect(0, 0, w - 1, h - 1);

			// Draw inner top line
			g.setColor(shadow);
			g.drawLine(1, 1, w - 2, 1);

			// Undo the translation and restore the colour, because the same Graphics object goes
			// on to paint the rest of the component.
			g.translate(-x, -y);
			g.setColor(oldColor);
		}

	}

	private static IviewLogger logger = IviewLogger.getLogger(FloatingAppPanel.class, "IVIEW");

	/**
	 * Floating panel instance
	 */
	private static FloatingAppPanel instance = null;

	/**
	 * jTabbedPane to hold the tabs of the floating panel.
	 */
	private JTabbedPane jTabbedPane = new PortalTabbedPane();

	/** AWT Event listener used for the closure of the floating panel */
	private AWTEventListener mouseEventCloseListener = null;

	/**
	 * Post Key Processor which closes the floating panel when an unconsumed ESC
	 * key press arrives.
	 */
	private KeyEventPostProcessor keyEventCloseListener = null;

	/**
	 * Key event dispatcher used to capture CTRL + TAB and F11 key events before
	 * they are dispatched further.
	 */
	private KeyEventDispatcher preKeyEventDispatcher = null;

	/**
	 * Window event listener, listens for the window focus lost so that the floating
	 * panel will be closed.
	 */
	private WindowAdapter windowEventCloseListener = null;

	/**
	 * Flag which will help us to select required tabs at the time of first time
	 * visible.
	 */
	private boolean isFirst = true;

	/**
	 * Excluded close event components, which will not present in frame and its
	 * Content pane but also not need to consider the event generated for them, as
	 * they will be attached to floating itself.
	 */
	private List<Component> excludedMouseCloseComponents = new ArrayList<>();

	/**
	 * Last focus owner, restored when the floating panel is hidden.
	 */
	private Component lastfocusOwner = null;

	/**
	 * Resize listener registered on the main frame by this instance.
	 */
	private ComponentListener frameComponentListener = null;


	/**
	 * These are the defaults. The first constructor run overwrites them from the style config, and
	 * setBounds forces every instance to this size.
	 */
	public static int FLOAT_PANEL_WIDTH = 1040;

	public static int FLOAT_PANEL_HEIGHT = 680;

	/**
	 * 
	 * function to get the floating panel instance.
	 * 
	 * @return floating panel instance.
	 */
	public static FloatingAppPanel getInstance() {
		// The check and the assignment are not synchronized, so the first call must not race
		// another thread.
		if (null == instance) {
			logger.trace("intiailizing app floating panel start");
			instance = new FloatingAppPanel();
			logger.trace("intiailizing app floating panel end " + instance.hashCode());
		}
		return instance;
	}

	/**
	 * 
	 * Constructor with no parameter
	 * 
	 */
	private FloatingAppPanel() {

		CommStyleInfo commStyle = CommStyleManager.getInstance()
				.getCommonStyleFromDefaultAndProductStyle("conf/mainfrm/app/portalstyleConfig");

		if (null != commStyle) {
			try {
				AreaDescContainer[] arrayDescContainers = commStyle.getAreaDescContainer();
				DescContainer descContainer = arrayDescContainers[0].getDescContainer("FloatingPanelSettings");
				// If anything fails here (no areas, no such container, a non-numeric value), the
				// failure is only logged. If width parses but height does not, the new width is
				// kept along with the default height.
				FLOAT_PANEL_WIDTH = Integer.parseInt(descContainer.getParasItemValue("width"));
				FLOAT_PANEL_HEIGHT = Integer.parseInt(descContainer.getParasItemValue("height"));
				// The configured height gets 30 extra pixels, so a configured 650 becomes 680.
				FLOAT_PANEL_HEIGHT += 30;
			} catch (Exception localException) {
				logger.trace("Exception while reading portal style settings" + localException);
			}
		}

		// The gray skin gets its own background colour; every other skin shares the second one.
		if (true == "gray".equals(SkinManager.getInstance().getSelectedSkin())) {
			setBackground(new Color(221, 221, 221));

		} else {
			setBackground(new Color(178, 195, 196));
		}
		frameComponentListener = getComponentListener();
		FrameworkUtilities.getMainFrame().addComponentListener(frameComponentListener);
		setLayout(new GridBagLayout());
		setSize(new Dimension(FLOAT_PANEL_WIDTH, FLOAT_PANEL_HEIGHT));
		setBorder(new FloatingPanelBorder());
		addJTabbedPane();
		revalidate();
		// A new JPanel is visible, so this call runs the whole hide path in
		// setFloatingAppPanelVisible. Off the event dispatch thread, that work runs later.
		setVisible(false);
		// The panel is excluded so that presses inside it never close it.
		excludedMouseCloseComponents.add(this);
	}

	/** Sets the bounds for the floating panel, with fixed width and height. */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Every size change ends here, including setSize and setLocation. The panel therefore
		// always has FLOAT_PANEL_WIDTH x FLOAT_PANEL_HEIGHT, whatever width and height are passed
		// in.
		super.setBounds(x, y, FLOAT_PANEL_WIDTH, FLOAT_PANEL_HEIGHT);
	}

	/**
	 * 
	 * Function to add the jTabbedPane and listen for tab switches
	 */
	private void addJTabbedPane() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(1,1,1,1);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;

		jTabbedPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				int selectedIndex = jTabbedPane.getSelectedIndex();
				// The tab indices are fixed, so tabs must be added in order: index 2 refreshes the
				// search command list and index 0 refreshes the favourite buttons.
				if (selectedIndex == 2) {
					logger.trace("Query search panel command list");
					SearchPanel.getInstance().makeCommandList();
				}
				if (selectedIndex == 0) {
					// The finally block clears the busy state even if the favourite update throws.
					try {
						ScreenToolKit.setSystemBusy(true);
						FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();
					} finally {
						ScreenToolKit.setSystemBusy(false);
					}
				}
				updateUI();
				logger.trace("Floating panel tab switch happend and selected tab = " + selectedIndex);
			}
		});

		add(jTabbedPane, gridBagConstraints);
	}


	/** Add the required listeners for close the floating panel. */
	public void addCloseListeners() {
		// This is a toolkit-wide listener, so it sees mouse and mouse-motion events from every
		// component in the application.
		Toolkit.getDefaultToolkit().addAWTEventListener(getMouseEventCloseListener(),
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(getKeyEventDispatcher());

		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(getKeyEventCloseListener());
	}

	/** Remove the close listeners probably when floating panel is closed. */
	public void removeCloseListeners() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(getMouseEventCloseListener());
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(getKeyEventCloseListener());

		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(getKeyEventDispatcher());
		FrameworkUtilities.getMainFrame().removeWindowListener(getWindowEventCloseListener());

	}

	/** returns the Window Event close listener. */
	private WindowListener getWindowEventCloseListener() {
		if (null == windowEventCloseListener) {
			windowEventCloseListener = new WindowAdapter() {

				@Override
				public void windowDeactivated(WindowEvent e) {
					logger.trace("Deactivating floating panel");
					instance.setVisible(false);
				}
			};
		}
		return windowEventCloseListener;
	}

	/** Key event dispatcher which swallows the CTRL + TAB and F11 key strokes. */
	private KeyEventDispatcher getKeyEventDispatcher() {
		if (null == preKeyEventDispatcher) {
			preKeyEventDispatcher = new KeyEventDispatcher() {

				public boolean dispatchKeyEvent(KeyEvent event) {
					// This is self-cleanup for a panel hidden while the dispatcher is still
					// registered. The current event is still checked below.
					if (false == isVisible()) {
						removeCloseListeners();
					}

					// Returning true stops further dispatch, so no other component receives
					// Ctrl+Tab presses or F11 events while this dispatcher is registered. That
					// includes this event, even after the cleanup above.
					if ((event.getID() == KeyEvent.KEY_PRESSED && event.isControlDown() && event.getKeyCode() == KeyEvent.VK_TAB)
							|| event.getKeyCode() == KeyEvent.VK_F11) {
						logger.trace("Dispatching key Event to the floating panel return true");
						return true;
					}
					logger.trace("Dispatching Key Event to floating panel return false");
					return false;
				}
			};
		}

		return preKeyEventDispatcher;
	}

	/** return the AWT event close listener instance. */
	private AWTEventListener getMouseEventCloseListener() {
		if (null == mouseEventCloseListener) {
			mouseEventCloseListener = new AWTEventListener() {

				public void eventDispatched(AWTEvent event) {
					if (event instanceof MouseEvent) {

						// The listener removes itself on the first mouse event after the panel
						// stops showing.
						if (false == isShowing()) {
							removeCloseListeners();
							return;
						}

						MouseEvent mouseEvent = (MouseEvent) event;
						Component component = (Component) mouseEvent.getSource();

						// Only presses can close the panel; motion and release events pass
						// through.
						if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {

							for (Component excludedComponent : excludedMouseCloseComponents) {
								if (true == SwingUtilities.isDescendingFrom(component, excludedComponent)) {
									logger.info("Floating panel is clicked");
									return;
								}

							}
							Container frameContainer = FrameworkUtilities.getMainFrame().getContentPane();
							JMenuBar mainFrameMenuBar = FrameworkUtilities.getMainFrame().getJMenuBar();
							boolean isSameContainerHierarchy = SwingUtilities.isDescendingFrom(component,
									frameContainer)
									|| SwingUtilities.isDescendingFrom(component, mainFrameMenuBar);

							// Only presses in the frame's content pane, its menu bar or an
							// MDIFrame close the panel. Presses in other windows leave it open.
							if (isSameContainerHierarchy || (component instanceof MDIFrame)) {
								FloatingAppPanel.getInstance().setVisible(false);
							}

						}

					} else if (event instanceof KeyEvent) {
						Component component = (Component) event.getSource();
						if (false == FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown()) {

							if (component == FrameworkUtilities.getMainFrame().getJMenuBar().getRootPane()) {
								lastfocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
							}
							if (component instanceof FloatingAppPanel
									&& ((KeyEvent) event).getKeyCode() != KeyEvent.VK_CONTROL) {
								FloatingAppPanel.getInstance().setVisible(false);
							}
						}
					}

				}

			};
		}
		return mouseEventCloseListener;
	}

	/** Adds a component whose mouse events do not close the floating panel. */
	public void excludeMouseCloseEvent(Component component) {
		// Duplicates are not checked, and added components stay referenced by the list.
		excludedMouseCloseComponents.add(component);
	}

	/** returns the post key event Listener. */
	private KeyEventPostProcessor getKeyEventCloseListener() {
		if (null == keyEventCloseListener) {
			keyEventCloseListener = new KeyEventPostProcessor() {
				public boolean postProcessKeyEvent(KeyEvent event) {

					// If a component inside has already consumed ESC, the panel stays open.
					// Returning false lets post-processing continue.
					if ((false == event.isConsumed()) && (event.getID() == KeyEvent.KEY_PRESSED)
							&& event.getKeyCode() == KeyEvent.VK_ESCAPE) {
						logger.trace("ESC Key is pressed");
						FloatingAppPanel.getInstance().setVisible(false);
						CommonUtil.hideShowTooltip();
					}
					return false;
				}
			};
		}
		return keyEventCloseListener;
	}

	private ComponentListener getComponentListener() {
		ComponentAdapter componentAdapter = new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Component component = (Component) e.getSource();
				// The panel is kept 70 pixels narrower and 160 pixels shorter than the frame; for
				// example, a 1280x800 frame gives 1210x640. showAt uses the same margins.
				int width = component.getWidth() - 70;
				int height = component.getHeight() - 160;
				setSize(new Dimension(width, height));

			}
		};
		return componentAdapter;
	}

	/** Adds the tab to jTabbedPane. Expect a user code to set select new tab. */
	public void addTab(String title, Icon icon, JComponent component) {
		jTabbedPane.addTab(title, icon, component);
	}

	/** Removes the tab from jTabbedPane. */
	public void removeTabs() {
		if (null != jTabbedPane) {
			jTabbedPane.removeAll();
		}
		// With isFirst reset, the next show applies the initial tab choice again.
		isFirst = true;
	}

	/** sets the selected tab for appliction Panel. */
	public void selectTab(int index) {
		jTabbedPane.setSelectedIndex(index);
	}


	@Override
	public void setVisible(final boolean visibility) {
		final boolean isVisible = visibility;
		// Off the event dispatch thread, the change is queued, so visibility has not changed yet
		// when this method returns.
		if (SwingUtilities.isEventDispatchThread()) {
			setFloatingAppPanelVisible(visibility);
		} else {

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setFloatingAppPanelVisible(isVisible);
				}
			});

		}

	}

	private void setFloatingAppPanelVisible(boolean visibility) {
		logger.trace("Setting Floating panel state : " + visibility + "HashCode :" + hashCode());
		// Requests for the current state do nothing, which stops close listeners from being
		// registered twice.
		if (visibility != isVisible()) {
			super.setVisible(visibility);
			if (true == visibility) {
				if (isFirst) {
					// On the first show with no favourite buttons, tab 1 opens instead of the
					// favourites tab.
					if (FavouriteStateMgr.getInstance().getButtonCnt() == 0) {
						jTabbedPane.setSelectedIndex(1);
					}
					FavouritePanel.setDividerLocation(0.23);
					isFirst = false;
				}

				logger.info("floating panel will become visible");
				// Clearing the menu selection closes any menu left open on the menu bar.
				MenuSelectionManager.defaultManager().clearSelectedPath();

				addCloseListeners();
				// The focus owner is recorded only once per show cycle. Hiding restores it and
				// sets it back to null.
				if (null == lastfocusOwner) {
					lastfocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
					requestFocus();
				}
				AppRoundButton.getInstance().setState(AppRoundButton.State.PRESSED);
				if (2 == jTabbedPane.getSelectedIndex()) {
					SearchPanel.getInstance().setFocusOnText();
				} else {
					if (null != jTabbedPane.getSelectedComponent()) {
						jTabbedPane.getSelectedComponent().requestFocusInWindow();
					}
				}
				logger.info("floating panel will become visible end");
			} else {
				logger.info("floating panel will become invisible");
				removeCloseListeners();

				AppRoundButton appRoundButton = AppRoundButton.getInstance();
				// The round button returns to HOVERED when the pointer is still over it, for
				// example after it was clicked to close the panel, and to NORMAL otherwise.
				Point locationOnScreen = MouseInfo.getPointerInfo().getLocation();
				SwingUtilities.convertPointFromScreen(locationOnScreen, appRoundButton);
				if (appRoundButton.contains(locationOnScreen)) {
					appRoundButton.setState(AppRoundButton.State.HOVERED);
				} else {
					appRoundButton.setState(AppRoundButton.State.NORMAL);
				}

				if (null != lastfocusOwner) {
					lastfocusOwner.requestFocus();
					lastfocusOwner = null;
				}
				String selectedApp = ApplicationManager.getInstance().getApplicationPanel().getSelectedApp();
				// A null or empty selected application skips the popup-menu lookup.
				if ((null != selectedApp) && selectedApp.length() > 0) {
					AppPopupMenuManager appPopUpMenuManager = ApplicationManager.getInstance()
							.getAppPopUpMenuManager(selectedApp);
					if (null != appPopUpMenuManager) {
						appPopUpMenuManager.hidePopupMenu();
					}
				}
				logger.info("floating panel will become invisible end HashCode :" + hashCode());
			}
		} else {
			logger.trace("floating panel visibility remains unchanged HashCode :" + hashCode());
		}
	}

	public void showAt(int x, int y) {
		logger.debug("Show floating panel at " + x + " " + y + "HashCode" + hashCode());
		Dimension mainFrameSize = FrameworkUtilities.getMainFrame().getSize();
		setSize(new Dimension(mainFrameSize.width - 70, mainFrameSize.height - 160));
		setLocation(x, y);
		revalidate();

		// The panel sits one layer below POPUP_LAYER, so popups and menus appear above it. Adding
		// a component that already has a parent removes it from that parent first, so repeated
		// calls do not duplicate it.
		FrameworkUtilities.getMainFrame().getLayeredPane().add(this, JLayeredPane.POPUP_LAYER - 1, 1);
		setVisible(true);
		logger.debug("Show floating panel complete HashCode" + hashCode());
	}

	/**
	 * clear the instances for while osgi framework exist.
	 */
	public static void clearWhileOSGIExit() {
		logger.debug("clearing the instanceof floating panel");
		// The next getInstance call builds a new panel. The resize listener that the old instance
		// registered on the main frame is removed here.
		if (null != instance && null != instance.frameComponentListener) {
			FrameworkUtilities.getMainFrame().removeComponentListener(instance.frameComponentListener);
		}
		instance = null;
	}
}
