/*
 * Draws and drives the tab strip of a WindowTabbedPane. installUI adds left, right and down arrow
 * buttons to the pane, plus a viewport listener that enables each side arrow only while the view
 * can still move that way. Clicking a side arrow scrolls to a tab boundary. Holding it starts a
 * one-second timer, after which a repeating timer scrolls every 100 ms on the Swing event thread
 * until release or until the button is disabled. The down arrow builds a popup of the window
 * manager's non-hidden internal frames, and choosing one restores, maximizes when needed and
 * selects it.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.utils.ScrollPopupMenu;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollPaneUI;

public class WindowTabbedPaneUI extends ScrollPaneUI implements WindowTabbedConstants {

	private ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/windowtabmenu/Res");

	/**
	 * Created by initButtons during installUI and set back to null by uninstallUI, so the
	 * listeners below assume the UI is installed.
	 */
	private JButton rightArrow = null;
	private JButton leftArrow = null;
	private JButton downArrow = null;
	
	/**
	 * Titles longer than this are cut in the popup: a 60-character title becomes its first 47
	 * characters plus "...", which is 50 characters.
	 */
	static final int MAXTITLELENGTH = 50;

	private ScrollPopupMenu popUpList   = null;
	private WindowTabbedPane tabPane    = null;


	/**
	 * Kept as fields so that uninstallUI can remove the exact instances that initButtons
	 * registered.
	 */
	private ScrollButtonMouseListener rightScrollListener = null;
	private ScrollButtonMouseListener leftScrollListener  = null;
	private ScrollButtonListener rightButtonlistener      = null;
	private ScrollButtonListener leftButtonlistener       = null;
	private ScrollButtonListener downButtonlistener       = null;
	
	public static ComponentUI createUI(JComponent c) {
		return new WindowTabbedPaneUI();
	}

	public void installUI(JComponent c) {

		// The cast requires the component to be a WindowTabbedPane; any other component throws
		// ClassCastException here.
		this.tabPane = (WindowTabbedPane) c;
		
		// Must run before the add calls, which read the button fields it fills.
		this.initButtons();
		c.add(this.downArrow);
		c.add(this.leftArrow);
		c.add(this.rightArrow);

		// After install only the down arrow is visible.
		this.leftArrow.setVisible(false);
		this.rightArrow.setVisible(false);
		
		// add changeListener.
		tabPane.getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JViewport viewport = tabPane.getViewport();
				Rectangle viewportBounds =  viewport.getBounds();			
				int viewX = viewport.getViewPosition().x;
				Rectangle scrollPaneBounds = tabPane.getScrollPane().getBounds();
				
				downArrow.setEnabled(true);
				
				if (viewX <= 0) {
					leftArrow.setEnabled(false);
				}
				else {
					leftArrow.setEnabled(true);
				}
				
				// Example: with viewX 120, viewport width 200 and scroll pane width 300, 320 ≥
				// 300, so the view is at its right end and the right arrow is disabled.
				if (viewX +  viewportBounds.width >= scrollPaneBounds.width) {
					rightArrow.setEnabled(false);
				}
				else {
					rightArrow.setEnabled(true);
				}
			}
		});
	}
	
	public void uninstallUI(JComponent c) {
		
		this.rightArrow.removeMouseListener(this.rightScrollListener);
		this.leftArrow.removeMouseListener(this.leftScrollListener);

		this.rightArrow.removeActionListener(rightButtonlistener);
		this.leftArrow.removeActionListener(leftButtonlistener);
		this.downArrow.removeActionListener(downButtonlistener);
		
		c.remove(this.downArrow);
		c.remove(this.leftArrow);
		c.remove(this.rightArrow);
		
		this.rightArrow = null;
		this.leftArrow = null;
		this.downArrow = null;
		
		// remove changeListener.
		ChangeListener[] listeners = tabPane.getViewport().getChangeListeners();
		for (int i = 0; i < listeners.length; i++) {
			tabPane.getViewport().removeChangeListener(listeners[i]);
		}
	}

	/**
	 * All three buttons share one etched border instance, and only the left and right arrows get
	 * the press-and-hold mouse listener.
	 */
	private void initButtons() {
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

		// rightArrow
		this.rightButtonlistener = new ScrollButtonListener();
		rightArrow = new JButton();
		rightArrow.setName("right");
		rightArrow.addActionListener(this.rightButtonlistener);
		
		this.rightScrollListener = new ScrollButtonMouseListener(rightArrow);
		rightArrow.addMouseListener(this.rightScrollListener);

		// icon from the resource manager, bundled image as fallback
		ImageIcon icon = (ImageIcon) ResourceMng.getInstance().getIcon("RightIcon",false);
		// When the resource manager has no icon, the gif next to this class on the classpath is
		// loaded instead.
		if (icon == null) {
			icon = new ImageIcon(getClass().getResource("right.gif"));
		}
		rightArrow.setIcon(icon);

		// leftArrow
		this.leftButtonlistener = new ScrollButtonListener();
		rightArrow.setBorder(border);
		leftArrow = new JButton();
		leftArrow.setName("left");
		leftArrow.addActionListener(this.leftButtonlistener);
		
		this.leftScrollListener = new ScrollButtonMouseListener(leftArrow);
		leftArrow.addMouseListener(this.leftScrollListener);

		// icon from the resource manager, bundled image as fallback
		icon = (ImageIcon) ResourceMng.getInstance().getIcon("LeftIcon",false);
		if (icon == null) {
			icon = new ImageIcon(getClass().getResource("left.gif"));
		}
		leftArrow.setIcon(icon);
		leftArrow.setBorder(border);

		// downArrow
		this.downButtonlistener = new ScrollButtonListener();
		downArrow = new JButton();
		downArrow.setName("down");
		downArrow.addActionListener(this.downButtonlistener);
		icon = (ImageIcon) ResourceMng.getInstance().getIcon("DownIcon",false);
		if (icon == null) {
			icon = new ImageIcon(getClass().getResource("down.gif"));
		}
		downArrow.setIcon(icon);
		downArrow.setToolTipText(res.getString("TabList"));
		downArrow.setBorder(border);
	}
	
	public void paint(Graphics g, JComponent c) {
		// Uses the component's own coordinates, so the origin is always (0, 0).
		Rectangle bounds = new Rectangle(0, 0, c.getWidth(), c.getHeight());
		Color c_old = g.getColor();
		
		g.setColor(COLOR_BACKGROUND_SELECTED); // repaint tab background
		// The bottom 4 pixels take the selected-tab colour and the rest takes a default JLabel
		// background.
		g.fillRect(bounds.x, bounds.height - 4, bounds.width, 4);
		
		g.setColor(new JLabel().getBackground()); 
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height - 4);
		
		g.setColor(COLOR_BORDER_LIGHT); // the gap line between tab area and content area
		// Drawn one row above the 4-pixel strip; with a height of 30 this is y = 25.
		g.drawLine(bounds.x, bounds.y + bounds.height - 1 - 4, bounds.x + bounds.width, bounds.y + bounds.height - 1 - 4);
		
		g.setColor(c_old);
		
		// content area border
		g.setColor(COLOR_BORDER_LIGHT);
		// The last row of the component, y = height - 1.
		g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
		g.setColor(c_old);
	}
	
	private class ScrollButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// The event source decides the action, and any source other than the right or down
			// arrow scrolls left.
			if (e.getSource() == rightArrow) {
				scrollToRightByOneUnit();
			}
			else if (e.getSource() == downArrow) {
				popUpMenu();
			}
			else {
				scrollToLeftByOneUnit();
			}
		}
	}
	
	void popUpMenu() {

		// A new popup is built on every click; the listener below empties it and clears the field
		// when it closes.
		this.popUpList = new ScrollPopupMenu();
		
		// add popup event listener
		this.popUpList.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent event) {
				// NOP
			}

			// Detaches itself and drops the items so that the next popUpMenu call starts from an
			// empty field.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
				if (null != popUpList) {

					popUpList.removePopupMenuListener(this);

					popUpList.removeAll();
				}
				popUpList = null;
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			}
		});

		// get all the window IDs of the internal frames
		// order by ascending
		int index = 0;
		// The keys are copied into an Integer[], so any non-Integer key would make toArray throw
		// ArrayStoreException.
		Set ifrSet = FrameworkUtilities.getWindowManager().getInternalFrameStore().keySet();
		Integer[] Inums = new Integer[ifrSet.size()];
		ifrSet.toArray(Inums);
		Arrays.sort(Inums);

		InternalFrame[] ifrArray = new InternalFrame[ifrSet.size()];

		// Walks from the highest ID down and packs visible frames at the front, leaving null slots
		// for hidden ones. Example: for IDs 1, 2, 3 with 2 hidden, ifrArray is [3, 1, null], and
		// createMenuItem's backward walk lists 1 then 3.
		for (int i = Inums.length - 1; i >= 0; i--) {
			InternalFrame singleIfr = FrameworkUtilities.getWindowManager().getWindow(Inums[i]);
			if (!FrameworkUtilities.getWindowManager().hiddenFrameList(singleIfr)) { // skip hidden frames
				ifrArray[index++] = singleIfr;
			}
		}
		createMenuItem(ifrArray);

		// A synthetic click whose source is the down arrow, at point (0, button height), the
		// arrow's lower-left corner; it is passed to ScreenToolKit.showPopupMenu.
		MouseEvent me = new MouseEvent(this.downArrow,
			MouseEvent.MOUSE_CLICKED, 0, 0, 0, this.downArrow.getHeight(), 0, true);

		ScreenToolKit.showPopupMenu(popUpList, me);
	}

	/**
	 * Create menu items.
	 */
	@SuppressWarnings("serial")
	void createMenuItem(InternalFrame[] ifrArray) {
		JMenuItem menuItem = null;
		String title       = null;
		for (int i = ifrArray.length - 1; i >= 0; i--) {

			// Skips the null slots that hidden frames leave at the end of the array.
			if (null != ifrArray[i]) {

				final InternalFrame frm = ifrArray[i];
				menuItem = new JMenuItem(ifrArray[i].getTitle());
				Font f   = menuItem.getFont();

				// set bold font to active frame
				if (FrameworkUtilities.getWindowManager().getActiveWindowId() == ifrArray[i].getWindowId()) {
					menuItem.setFont(new Font(f.getFontName(), Font.BOLD, f.getSize()));
				}
				else {
					menuItem.setFont(new Font(f.getFontName(), Font.PLAIN, f.getSize()));
				}

				// add listener
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onClick(frm);
					}
				});

				// set tool tips.
				if (menuItem.getText().length() > MAXTITLELENGTH) {
					title = ifrArray[i].getTitle();
					// Keeps MAXTITLELENGTH - 3 characters so that the text plus "..." is exactly
					// MAXTITLELENGTH long; the tooltip shows the full title.
					title = title.substring(0, MAXTITLELENGTH - 3).concat("...");
					menuItem.setText(title);
					menuItem.setToolTipText(ifrArray[i].getTitle());
				}
				// popUpList must already exist, so this method depends on popUpMenu having created
				// it first.
				popUpList.add(menuItem);
			}
		}
	}

	/**
	 * When click the menu item. 
	 */
	void onClick(InternalFrame ifr) {
		if (ifr == null) {
			return;
		}

		// window is not active or is iconified
		if (false == ifr.isSelected() || ifr.isIcon()) {
			if (ifr.isIcon()) {
				ifr.setIcon(false);
			}

			// when a maximized window exists, setMaximum()
			JInternalFrame maxIfr = FrameworkUtilities.getWindowManager().getDesktopPane().getNextMaximizableInternalFrame();
			if (maxIfr != null) {
				if (maxIfr.isMaximum()) {
					ifr.setMaximum(true);
				}
			}

			ifr.setSelected(true);
		}
	}

	/**
	 * Press-and-hold repeat: a press arms a one-shot start timer, and when that fires it starts a
	 * repeating scroll timer; releasing the button cancels whichever is running.
	 */
	private class ScrollButtonMouseListener extends MouseAdapter {
		private static final int START_TIME = 1000; // 1s
		private static final int STEP_TIME = 100; // 0.1s

		private Timer startTimer          = null;
		private Timer scrollTimer         = null;
		private JButton button            = null;
		private boolean scrollStart       = false;
		private boolean pressStart 		  = false;

		ScrollButtonMouseListener(JButton button) {
			this.button = button;
		}

		public void mousePressed(MouseEvent e) {
			pressStart = true;
			// Each press creates a new Timer, and with it a new background thread.
			startTimer = new Timer();
			startTimer.schedule(createStartTask(), START_TIME);
		}

		public void mouseReleased(MouseEvent e) {
			cancelTimer();
		}

		/**
		 * Synchronized because the start task checks pressStart under the same lock on the timer
		 * thread. If the button is released before the task fires, the cleared flag makes it
		 * return without starting the scroll timer.
		 */
		private synchronized void cancelTimer() {
			if (pressStart) {
				startTimer.cancel();
				pressStart = false;
			}
			if (scrollStart) {
				scrollTimer.cancel();
				scrollStart = false;
			}
		}

		private TimerTask createStartTask() {
			return new TimerTask() {
				public void run() {
					synchronized (ScrollButtonMouseListener.this) {
						if (!pressStart) {
							return;
						}
						scrollStart = true;
						scrollTimer = new Timer();
						// A delay of 0 gives the first step right away, then one every STEP_TIME.
						scrollTimer.schedule(createScrollTask(), 0, STEP_TIME);
					}
				}
			};
		}

		private TimerTask createScrollTask() {
			return new TimerTask() {
				public void run() {
					// A disabled arrow means the view has reached that end, so the repeat stops
					// itself.
					if (!button.isEnabled()) {
						cancelTimer();
						return;
					}
					// The direction comes from the name that initButtons gave the button.
					if (button.getName().equals("right")) {
						// The scroll changes Swing components, so it is posted to the event thread
						// instead of running on the timer thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								scrollToRightByOneUnit();
							}
						});
					}
					else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								scrollToLeftByOneUnit();
							}
						});
					}
				}
			};
		}
	}

	// scroll to right by one unit
	private void scrollToRightByOneUnit() {
		int componentCount = 0;
		JViewport viewport = tabPane.getViewport();
		Rectangle viewportBounds =  viewport.getBounds();
		Point p = viewport.getViewPosition();		
		int viewX = p.x;
		WindowTabbedScrollPane scrollPane = tabPane.getScrollPane();
		Rectangle scrollPaneBounds = scrollPane.getBounds();
		int actualWidth = 0;
		
		// Moves only if the view's right edge is short of the content width; otherwise it returns
		// and nothing changes.
		if (viewX + viewportBounds.width < scrollPaneBounds.width) {
			componentCount = scrollPane.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				actualWidth += scrollPane.getComponent(i).getBounds().width;
				// The first cumulative width past viewX is the right edge of the tab that is
				// partly cut off on the left. Example: with 80-pixel tabs, content 240 and
				// viewport 100, viewX 0 goes to 80. From 80 it would go to 160, but 160 + 100 ≥
				// 240, so it is clamped to 140.
				if (actualWidth > viewX) {
					if (actualWidth + viewportBounds.width < scrollPaneBounds.width) {
						viewX = actualWidth;
					}
					else {
						viewX = scrollPaneBounds.width - viewportBounds.width;
					}
					break;
				}
			}			
		}
		else {
			return;
		}
		p.x = viewX;
		viewport.setViewPosition(p);
		scrollPane.updateUI();
	}

	// scroll to left by one unit
	private void scrollToLeftByOneUnit() {
		int componentCount = 0;
		JViewport viewport = tabPane.getViewport();
		Point p = viewport.getViewPosition();		
		int viewX = p.x;
		WindowTabbedScrollPane scrollPane = tabPane.getScrollPane();
		int actualWidth = 0;
		int preTabWidth = 0;
		
		// Moves the view to the left edge of the first tab whose right edge reaches viewX.
		// Example: with 80-pixel tabs, viewX 140 goes to 80, then 80 goes to 0.
		if (viewX > 0) {
			componentCount = scrollPane.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				actualWidth += scrollPane.getComponent(i).getBounds().width;
				// Using >= means that a view resting exactly on a tab boundary jumps back one
				// whole tab instead of staying put.
				if (actualWidth >= viewX) {
					p.x = preTabWidth;
					viewport.setViewPosition(p);
					scrollPane.updateUI();
					return;
				}
				preTabWidth = actualWidth;
			}
		}
	}
	
}
