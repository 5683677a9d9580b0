/*
 * Locks the terminal by hiding the main frame, every window it owns and the ownerless Swing
 * dialogs, then showing a substitute frame that holds the lock or unlock panel. Unlock reverses
 * this and restores the frame's bounds, maximized state, window listeners, title and focus owner.
 * While locked, startDispatchEvent pumps the system event queue on the calling thread until
 * stopDispatchEvent clears the shared locking flag, so lock and toUnlocking do not return until
 * unlock runs from inside that pump. When the terminal manager's isMainwindowVisibleOnLock is
 * true, the frame stays up and only the lock or unlock dialog is shown. A breach check watches the
 * hidden frame and settings dialog, drops the native peer of one that gets activated, and unlock
 * recreates it.
 */
package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.SettingHandler;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * <code>ScreenLocker</code> is a singleton class which manages the locking and unlocking
 * functionality of the terminal lock feature.
 */
class ScreenLocker {

	private static IviewLogger logger = IviewLogger.getLogger(ScreenLocker.class, "IVIEW");

	private static ScreenLocker instance = new ScreenLocker();

	/**
	 * Current screen state, only ever 0, 1 or 2 through setScreenState; startDispatchEvent repacks
	 * frames while it is 1, and the pause branch of lock sets it to 0 directly, so no change event
	 * is fired there.
	 */
	private int screenSate = 0;

	private Container frameContent = null;

	/**
	 * Main frame title saved by lock and given to the lock frame by toLocking and toUnlocking.
	 */
	private String frameTitle = null;

	/**
	 * Extended state saved by lock; it is reduced to exactly MAXIMIZED_BOTH when both maximize
	 * bits are set, so unlock can tell whether to re-maximize.
	 */
	private int frameState = Frame.MAXIMIZED_BOTH;

	/**
	 * Read after the frame is un-maximized, so these are the normal-size bounds that unlock
	 * applies.
	 */
	private Rectangle frameBounds = null;

	/**
	 * Permanent focus owner before locking; unlock requests focus on it once and then drops it.
	 */
	private Component frameFocusOwner = null;

	/**
	 * The frame's window listeners, put back on the frame by unlock.
	 */
	private WindowListener[] frameWindowListeners = null;

	/**
	 * Lock dialog listeners moved onto the lock frame by toLocking, so the lock frame's window
	 * events reach the lock dialog's handlers.
	 */
	private WindowListener[] lockWindowListeners = null;

	private WindowListener[] unlockWindowListeners = null;

	/**
	 * Windows hidden by hideOwnedVisibleWindows, in the order found; showOwnedVisibleWindows shows
	 * them, brings the last to front and clears the list.
	 */
	private ArrayList visibleWindowsList = new ArrayList(5);

	/**
	 * Set by lock when the floating panel was visible, so unlock re-adds its close listeners.
	 */
	private boolean isFloatingPanelVisible = false;

	/**
	 * Modal dialog that was blocking the frame when its owned windows were hidden; the frame is
	 * excluded from it until showOwnedVisibleWindows.
	 */
	private Dialog mainFrmBlocker = null;

	/**
	 * Loop condition of startDispatchEvent, shared by every pump running on the stack.
	 */
	private boolean locking = false;

	private PropertyChangeSupport changeSupport = null;

	/**
	 * Windows hidden by hideFrameAndItsChildren, owned windows before their owners;
	 * showFrameAndItsChildren shows them in this order and clears the list.
	 */
	private List<Window> hiddenWindowList = new ArrayList<Window>();

	/**
	 * Built on the first lock and disposed and cleared by unlock, so each lock starts with a fresh
	 * one.
	 */
	private MDIFrame lockFrame = null;

	/**
	 * Ownerless dialog kept only to reach the shared owner frame in hideOwnerlessWindows.
	 */
	private JDialog tempDialog = null;

	/**
	 * Singleton constructor.
	 */
	private ScreenLocker() {
	}

	/**
	 * Get the singleton instance.
	 * 
	 * @return the singleton instance.
	 */
	static ScreenLocker getInstance() {
		return instance;
	}

	// Secure Locking Related variables
	private boolean breachDetected = false;

	private boolean enableBreachCheck = false;

	/**
	 * Safe window that was activated while locked, recorded by byPassWL and cleared once
	 * activeAWTListener handles it.
	 */
	private Window activeHiddenWindow = null;

	/**
	 * Event mask under which activeAWTListener is registered with the toolkit.
	 */
	private long activeWinEventMask = 8192L;

	/**
	 * Windows carrying byPassWL; only these are handled by activeAWTListener.
	 */
	private ArrayList<Window> safeWindowList = new ArrayList<Window>();

	/**
	 * Null and already registered windows are skipped, so this method attaches byPassWL at most
	 * once per window.
	 */
	private void registerSafeWindow(final Window window) {
		if (null != window) {
			if (false == safeWindowList.contains(window)) {
				logger.trace("Registering for safty: " + window);
				safeWindowList.add(window);
				addCheck(window);
			}
		}
	}

	/**
	 * Detaches byPassWL from every registered window before emptying the list.
	 */
	private void clearSafeWindowList() {
		for (int i = 0; i < safeWindowList.size(); i++) {
			logger.trace("Deregistering: " + safeWindowList.get(i));
			removeCheck(safeWindowList.get(i));
		}
		safeWindowList.clear();
	}

	// Records a hidden window that gets activated while locked
	private WindowListener byPassWL = new WindowAdapter() {
		// Only records the window; its peer is removed later, when activeAWTListener sees an event
		// from that same window.
		public void windowActivated(WindowEvent evt) {
			if (isCheckApplicable()) {
				Window hiddenWindow = (Window) evt.getSource();
				logger.error("Security Warning: Hidden window activated: " + hiddenWindow.toString());
				activeHiddenWindow = hiddenWindow;
			}
		}
	};

	// Removes the native peer of an activated hidden window
	private AWTEventListener activeAWTListener = new AWTEventListener() {
		public void eventDispatched(AWTEvent evt) {
			Object evtSrc = evt.getSource();
			if (evtSrc instanceof java.awt.Window) {
				Window evtWin = (Window) evtSrc;
				// The window must have been recorded by byPassWL, still be registered, and the
				// checks in isCheckApplicable must hold; clearing activeHiddenWindow means one
				// removal per activation.
				if ((null != activeHiddenWindow) && evtWin == activeHiddenWindow && safeWindowList.contains(evtWin)
						&& isCheckApplicable()) {
					logger.error("Security Viaolation Handled: Window closed: " + evtWin.toString());
					breachDetected = true;
					activeHiddenWindow = null;
					// Dropping the native peer takes the window off the screen; breachDetected
					// makes unlock call resetFrame to recreate it.
					evtWin.removeNotify();
				}
			}
		}
	};

	/**
	 * True only while the breach check is on, a lock or unlock dialog is shown and the user is
	 * logged in and not logging out; false when either manager is unavailable.
	 */
	private boolean isCheckApplicable() {
		TerminalManager tm = FrameworkUtilities.getTerminalManager();
		FrameworkCommandProcessor fcp = FrameworkCommandProcessor.getInstance();
		if ((null != tm) && (null != fcp)) {
			return enableBreachCheck && tm.isLockOrUnLockDialogshown() && fcp.isLogin() && !fcp.isLoggingOut();
		}
		return false;
	}

	/**
	 * Clears any recorded activation, then removes activeAWTListener before re-adding it, so
	 * repeated enables leave one registration. Disabling also detaches byPassWL from all safe
	 * windows. Exceptions are logged, not thrown.
	 */
	private void setBreachCheck(boolean state) {
		try {
			activeHiddenWindow = null;
			enableBreachCheck = state;

			Toolkit tk = Toolkit.getDefaultToolkit();
			tk.removeAWTEventListener(activeAWTListener);
			if (state) {
				tk.addAWTEventListener(activeAWTListener, activeWinEventMask);
			} else {
				clearSafeWindowList();
			}
		} catch (Exception ex) {
			logger.error("Security Warning: ", ex);
		}
	}

	private void addCheck(Window w) {
		w.addWindowListener(byPassWL);
	}

	private void removeCheck(Window w) {
		w.removeWindowListener(byPassWL);
	}

	/**
	 * Recreates the native peer that activeAWTListener removed.
	 */
	private void resetFrame(final JFrame frm) {
		frm.addNotify();
	}

	/**
	 * Set the current screen state.
	 * 
	 * @param state the screen state, one of 0, 1 and 2.
	 * @see #getScreenState
	 */
	void setScreenState(int state) {
		// Example: from state 0, setScreenState(1) fires a ScreenState change from 0 to 1 to
		// listeners registered under that name; setScreenState(3) throws and leaves the state
		// unchanged. PropertyChangeSupport sends nothing when old and new values are equal.
		if ((state == 0) || (state == 1) || (state == 2)) {
			int oldValue = this.screenSate;
			this.screenSate = state;
			if (changeSupport != null) {
				changeSupport.firePropertyChange("ScreenState", oldValue, state);
			}
		} else {
			throw new IllegalStateException("ScreenLocker.setScreenState, " + "Illegal state: " + state);
		}
	}

	/**
	 * Get the current screen state.
	 * 
	 * @return the current screen state.
	 * @see #setScreenState
	 */
	int getScreenState() {
		return this.screenSate;
	}

	/**
	 * Add a screen state change listener.
	 * <p>
	 * The listener will be notified when the screen state changes.
	 * 
	 * @param property The name of the Terminal manager property.
	 * @param lis The state change listener.
	 * @see #removeScreenStateChangeListener
	 */
	void addScreenStateChangeListener(String property, ScreenStateChangeListener lis) {
		// Created on first registration; until then setScreenState notifies nobody.
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(property, lis);
	}

	/**
	 * Remove a screen state change listener.
	 * <p>
	 * This method should be called on the corresponding methods in
	 * {@link #addScreenStateChangeListener}.
	 * 
	 * @param property The name of the Terminal manager property.
	 * @param lis The listener which will be removed.
	 * @see #addScreenStateChangeListener
	 */
	void removeScreenStateChangeListener(String property, ScreenStateChangeListener lis) {
		if (changeSupport != null) {
			changeSupport.removePropertyChangeListener(property, lis);
		}
	}

	/**
	 * Lock the given frame.
	 * 
	 * @param frame the frame which will be locked.
	 * @param lockPanel the lock panel which will be shown when locking.
	 */
	void lock(final JFrame frame, final LockDialog lockPanel) {

		// The breach check stays off while the lock is set up; the deferred task below turns it on
		// once the safe windows are registered.
		enableBreachCheck = false;
		breachDetected = false;

		// Visible-main-window mode: only the lock dialog is shown, from the event thread, and none
		// of the frame state below is saved.
		if (FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// With the pause flag set the lock is abandoned: panel hidden, unlock listener
					// removed and the state reset to 0.
					if ((null != lockPanel) && FrameworkUtilities.getTerminalManager().isPauseFlag()) {
						logger.trace("---Not able to lock client as pause lock is enabled");
						lockPanel.presetPanelVisible(false);
						lockPanel.removeUnlockListener();
						screenSate = 0;
						return;
					}
					// show lock panel
					if (false == lockPanel.isPanelShowing()) {
						lockPanel.setContentPane(lockPanel.getLockPanel());
					}
					// In full screen the close-full-screen dialog is hidden and shown again around
					// the change to NO_EXCLUDE, so the new exclusion type takes effect and modal
					// dialogs can block it.
					if (ScreenToolKit.getFullScreenFlg()) {

						/** to appear the small window */
						ScreenToolKit.getCloseFullScreenDialog().setVisible(false);
						ScreenToolKit.getCloseFullScreenDialog()
								.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);

						ScreenToolKit.getCloseFullScreenDialog().setVisible(true);
					}
					if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()
							&& null != ScreenToolKit.getGlassPane()) {
						/**
						 * 1st deactivate the glass pane
						 */
						ScreenToolKit.getGlassPane().deactivate();
					}
					lockPanel.setVisible(true);
					ScreenToolKit.setComponentCursorBusy(frame, false);
				}
			});
			return;
		}

		frameTitle = frame.getTitle();
		frameState = frame.getExtendedState();
		// Example: MAXIMIZED_BOTH with ICONIFIED is 6 | 1 = 7 and becomes 6; MAXIMIZED_HORIZ alone
		// (2) stays 2, so unlock only sets the saved bounds.
		if ((frameState & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
			frameState = Frame.MAXIMIZED_BOTH;
		}
		if (frameState == Frame.MAXIMIZED_BOTH
				&& Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
			// Un-maximizing before frameBounds is read makes the saved bounds the normal-size
			// ones.
			frame.setExtendedState(Frame.NORMAL);
		}
		frameBounds = frame.getBounds();
		// Taken before the frame is hidden, while focus is still inside it.
		frameFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		frameWindowListeners = frame.getWindowListeners();
		lockWindowListeners = lockPanel.getWindowListeners();

		if (frame instanceof MDIFrame) {
			((MDIFrame) frame).hidePopupMenu();
		}

		// Ignores the close button and starts with the main frame's icon and title parts.
		if (null == lockFrame) {
			lockFrame = new MDIFrame("");
			lockFrame.setResizable(false);
			lockFrame.jbInit();
			lockFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			lockFrame.setIconImage(frame.getIconImage());
			if (frame instanceof MDIFrame) {
				updateTitleOnLock((MDIFrame) frame, lockFrame);
			}
		}

		// Owned and ownerless windows are hidden first; then the lock frame becomes the
		// framework's main frame, so later main-frame lookups return it.
		this.hideFrameAndItsChildren(frame);
		lockFrame.setVisible(true);
		FrameworkUtilities.setMainFrame(lockFrame);
		if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled() && null != ScreenToolKit.getGlassPane()
				&& ScreenToolKit.getGlassPane().isVisible() == false) {
			ScreenToolKit.getGlassPane().deactivate();
		}

		// Runs as an event inside the pump that toLocking starts below: registers the hidden
		// frame, and the settings dialog if it was among the hidden windows, then turns the breach
		// check on. Frames that are not MDIFrame get no breach check.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				breachDetected = false;
				if (frame instanceof MDIFrame) {
					registerSafeWindow(frame);
					SettingHandler settingHandler = FrameworkUtilities.getPreferenceManager().getSettingHandler();
					if (null != settingHandler) {
						JDialog pfDialog = settingHandler.getSettingDialog();
						if ((null != pfDialog) && hiddenWindowList.contains(pfDialog)) {
							registerSafeWindow(pfDialog);
						}
					}
					setBreachCheck(true);
				}
			}
		});

		// Floating panel close listeners are removed only when the panel is visible; unlock
		// re-adds them only in that case.
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			FloatingAppPanel flatPanel = FloatingAppPanel.getInstance();
			if (flatPanel.isVisible()) {
				this.isFloatingPanelVisible = true;
				logger.trace("Floating panel listeners are removed duringlock");
				flatPanel.removeCloseListeners();
			}
		}

		// Does not return until the event pump ends.
		toLocking(frame, lockPanel);
	}

	/**
	 * The frame enters to locking page when user clicks the lock button.
	 * 
	 * @param frm The basic frame.
	 * @param lck The frame which shows the lock part.
	 */
	void toLocking(JFrame frm, LockDialog lck) {
		if (FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()) {
			lck.setVisible(true);
		} else {
			// Clears the shared flag before startDispatchEvent sets it again and runs a new pump
			// on this thread.
			this.stopDispatchEvent();

			JFrame lfrm = this.lockFrame;
			lfrm.setContentPane(lck.getLockPanel());
			lfrm.setTitle(this.frameTitle);
			lfrm.setIconImage(lfrm.getIconImage());
			// Starts at the lock dialog's bounds; pack then resizes to the panel's preferred size.
			lfrm.setBounds(lck.getBounds());
			ScreenToolKit.setComponentCursorBusy(lfrm, false);
			this.changeWindowListeners(lfrm, this.lockWindowListeners);
			lfrm.getRootPane().requestFocus(true);

			// getMainFrame returns lockFrame here, since lock installed it.
			HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(),
					"topics_getting_start_task_p_manual_lock");
			lfrm.validate();
			lfrm.pack();
			lfrm.repaint();
			// Blocks here, pumping events, until stopDispatchEvent runs.
			this.startDispatchEvent();
		}
	}

	/**
	 * The frame enters to unlocking page when user activates the unlock panel.
	 * 
	 * @param frm The basic frame.
	 * @param ulck The frame for the unlock part.
	 */
	void toUnlocking(JFrame frm, UnlockDialog ulck) {
		if (FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()) {
			if (false == ulck.isPanelShowing()) {
				ulck.setContentPane(ulck.getUnlockPanel());
			}
			ulck.setVisible(true);
		} else {
			JFrame lfrm = this.lockFrame;
			// Saved so the lock frame's window events reach the unlock dialog's handlers.
			this.unlockWindowListeners = ulck.getWindowListeners();
			lfrm.setContentPane(ulck.getUnlockPanel());
			lfrm.setTitle(this.frameTitle);
			lfrm.setBounds(ulck.getBounds());
			this.changeWindowListeners(lfrm, this.unlockWindowListeners);
			ulck.getUnlockFocusOwner().requestFocus();
			lfrm.validate();
			lfrm.pack();
			lfrm.repaint();
			// The flag is not cleared first: if a pump is already running, this one nests inside
			// it, and unlock's stopDispatchEvent ends both once their current events return,
			// because they share the flag.
			this.startDispatchEvent();
		}
	}

	/**
	 * Unlock the frame.
	 * 
	 * @param frame The frame to unlock.
	 */
	void unlock(final JFrame frame) {

		// Turning the check off first means the windows shown again below are not treated as a
		// breach; breachDetected is kept for the deferred task at the end.
		setBreachCheck(false);
		if (FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()) {
			FrameworkUtilities.getTerminalManager().theUnlockDialog.setVisible(false);
			// Cursor state 3 on the frame puts the busy cursor back.
			if (3 == ((MDIFrame) frame).getCursorState()) {
				ScreenLocker.setComponentCursorBusy(frame, true);
			}
			// The glass pane is reactivated only when full screen is on and the pane is hidden;
			// with password protection, only when the password dialog is not showing.
			if (ScreenToolKit.getGlassPane() != null && !ScreenToolKit.getGlassPane().isVisible()
					&& ScreenToolKit.getFullScreenFlg()) {
				if (FrameworkUtilities.getWindowManager().isFullScreenPasswordProtected()) {
					if (!FrameworkUtilities.getTerminalManager().isFullScrnPasswdDialogShow()) {
						ScreenToolKit.getGlassPane().activate();
					}
				} else {
					ScreenToolKit.getGlassPane().activate();
				}
			}
		} else {
			// Ends the lock pump once the current event returns.
			this.stopDispatchEvent();
			// While lock, Disable before validate/pack
			ScreenToolKit.setToolBarButtonBorderPainted("mainframe:lockterminal", false);

			// Bounds are set before re-maximizing, so a later un-maximize returns to the saved
			// size.
			frame.setBounds(this.frameBounds);
			if (this.frameState == Frame.MAXIMIZED_BOTH
					&& Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
				frame.setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				frame.setBounds(this.frameBounds);
			}
			if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
				HelpManager.getInstance().enableHelpKey(frame.getRootPane(),
						"topics_welcome_p_portal");
			} else {
				HelpManager.getInstance().enableHelpKey(frame.getRootPane(),
						"topics_welcome_p_welcome");
			}
			// Put back the listeners that lock saved.
			this.changeWindowListeners(frame, this.frameWindowListeners);
			// Title changes made while locked are copied back before the lock frame is disposed.
			ScreenLocker.updateTitleOnLock(lockFrame, (MDIFrame) frame);
			lockFrame.dispose();
			lockFrame = null;
			FrameworkUtilities.setMainFrame(frame);
			this.showFrameAndItsChildren(frame);

			if (null != this.frameFocusOwner) {
				this.frameFocusOwner.requestFocus();
				this.frameFocusOwner = null;
			}
			// Queued after the show requests above, including the deferred ones for modal dialogs;
			// recreates a peer removed during the lock, then ends the breach check.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (breachDetected) {
						logger.error("Security breach detected!");
						resetFrame(frame);
						breachDetected = false;
					}
					setBreachCheck(false);
				}
			});
			if (3 == ((MDIFrame) frame).getCursorState()) {
				ScreenLocker.setComponentCursorBusy(frame, true);
			}

			// A lock taken in full screen returns to full screen on the frame now installed as
			// main frame.
			if (ScreenToolKit.isLockedWhenFullScreen()) {
				ScreenToolKit.showFullScreen(FrameworkUtilities.getMainFrame(),
						FrameworkUtilities.getTerminalManager().getFullScreenEnabledInternalFrame());
			}

			if (isFloatingPanelVisible && FrameworkCommandProcessor.getInstance().isAppStyle()) {
				logger.trace("Floating panel listeners are added after unlock");
				FloatingAppPanel.getInstance().addCloseListeners();
			}
			frame.validate();
			frame.repaint();
		}
	}

	/**
	 * Records and hides each visible window owned by the frame, recursing into their owned
	 * windows, for showOwnedVisibleWindows to restore. Windows already recorded are skipped, so
	 * repeated calls add no duplicates. With no owned windows it returns before the frame's modal
	 * blocker is looked at.
	 */
	public void hideOwnedVisibleWindows(JFrame frame) {
		Window[] windows = frame.getOwnedWindows();
		if (windows == null || windows.length == 0) {
			return;
		}
		try {
			/**
			 * Exclude the frame from its modal blocker
			 */
			Window localBlocker = getModalBlocker(frame);
			// Reflection failures are only logged; the windows are hidden anyway.
			if (null != localBlocker) {
				mainFrmBlocker = (Dialog) localBlocker;
				changeModalExclusion(frame, Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
			}
		} catch (SecurityException e) {
			logger.trace(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			logger.trace(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			logger.trace(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.trace(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.trace(e.getMessage(), e);
		}

		for (int i = 0; i < windows.length; ++i) {
			if (windows[i] != null && !visibleWindowsList.contains(windows[i])) {
				if (windows[i].isVisible()) {
					visibleWindowsList.add(windows[i]);
					// May only be queued when called off the event thread.
					setDisplayable(windows[i], false);
					hideOwnedVisibleWindows(windows[i].getOwnedWindows());
				}
			}
		}
	}

	private void showFrameAndItsChildren(JFrame frm) {
		// The frame is shown first, then children in recorded order; windows that are no longer
		// displayable stay hidden.
		if (frm.isDisplayable()) {
			setWindowVisible(frm, true);
		}

		for (Window child : hiddenWindowList) {
			// Every modal dialog comes back as APPLICATION_MODAL, whatever modality type it had
			// before it was hidden.
			if (child instanceof Dialog && ((Dialog) child).isModal())
				((Dialog) child).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

			if (child.isDisplayable()) {
				setWindowVisible(child, true);
			}
		}
		hiddenWindowList.clear();
	}

	private void hideFrameAndItsChildren(JFrame frm) {
		hiddenWindowList.clear();
		Window[] windows = frm.getOwnedWindows();
		// With no owned windows, only the frame is hidden and ownerless windows stay shown.
		if (windows == null || (windows.length == 0 && frm.isDisplayable())) {
			setWindowVisible(frm, false);
			return;
		}

		// Only visible, displayable owned windows are walked, each subtree depth-first.
		for (int i = 0; i < windows.length; ++i) {
			Window window = windows[i];
			if (window != null && window.isVisible() && window.isDisplayable()) {
				hideWindowAndItsChildren(window);
			}
		}

		// Ownerless dialogs are hidden too, and the frame last.
		hideOwnerlessWindows();
		if (frm.isDisplayable()) {
			setWindowVisible(frm, false);
		}
	}

	/**
	 * Close the windows of the system whose owner can not be found.
	 */
	private void hideOwnerlessWindows() {
		// A JDialog made without an owner gets Swing's shared hidden owner frame, so that frame's
		// owned windows are the ownerless dialogs. tempDialog is one of them, hence the count must
		// exceed one; it is never shown, so the loop skips it.
		if (null == tempDialog) {
			tempDialog = new JDialog();
		}
		Window[] ownedWnds = tempDialog.getOwner().getOwnedWindows();
		if (ownedWnds.length > 1) {
			for (int i = 0; i < ownedWnds.length; i++) {
				Window childW = ownedWnds[i];
				if (childW != null && childW.isVisible() && childW.isDisplayable()) {
					hideWindowAndItsChildren(childW);
				}
			}
		}
	}

	/**
	 * Depth-first: owned windows are hidden and added to hiddenWindowList before their owner. Only
	 * the windows recorded in hiddenWindowList are shown again by showFrameAndItsChildren.
	 */
	private void hideWindowAndItsChildren(Window w) {
		Window[] windows = w.getOwnedWindows();
		if (windows == null || windows.length == 0) {
			// A modal dialog is made DOCUMENT_MODAL before it is hidden.
			if (w instanceof Dialog && ((Dialog) w).isModal()) {
				((Dialog) w).setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
			}
			if (w.isDisplayable()) {
				setWindowVisible(w, false);
			}
			hiddenWindowList.add(w);
			return;
		}

		// Example: A owns B and B owns C; the list gets C, then B, then A, and they are shown
		// again in that order.
		for (int i = 0; i < windows.length; ++i) {
			Window window = windows[i];
			if (window != null && window.isDisplayable() && window.isVisible()) {
				hideWindowAndItsChildren(window);
			}
		}

		if (w instanceof Dialog && ((Dialog) w).isModal()) {
			((Dialog) w).setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		}
		if (w.isDisplayable()) {
			setWindowVisible(w, false);
		}
		hiddenWindowList.add(w);
	}

	/**
	 * Calls Window's non-public getModalBlocker by reflection; a null frame or any failure gives
	 * null.
	 */
	private Window getModalBlocker(Window frame) {
		if (null == frame) {
			return null;
		}
		try {
			final Class[] clazzs = new Class[] {};
			Method method = Window.class.getDeclaredMethod("getModalBlocker", clazzs);
			method.setAccessible(true);
			Window window = (Dialog) method.invoke(frame);
			return window;
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Same recording walk as the public overload, without the modal-blocker step; an exception
	 * ends the walk at this level and is only logged.
	 */
	private void hideOwnedVisibleWindows(Window[] ownedWindows) {
		if (ownedWindows == null || ownedWindows.length == 0) {
			return;
		}
		try {

			for (int i = 0; i < ownedWindows.length; ++i) {
				if (ownedWindows[i] != null && !visibleWindowsList.contains(ownedWindows[i])
						&& ownedWindows[i].isVisible()) {
					visibleWindowsList.add(ownedWindows[i]);
					setDisplayable(ownedWindows[i], false);
					hideOwnedVisibleWindows(ownedWindows[i].getOwnedWindows());
				}
			}
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	/**
	 * Does nothing when nothing was recorded. Example: the frame owns A, which owns A1, and B; the
	 * list is A, A1, B, all are shown, and B is brought to the front.
	 */
	public void showOwnedVisibleWindows(Frame frame) {
		int i;
		if (visibleWindowsList.size() <= 0) {
			return;
		}

		Object[] windows = visibleWindowsList.toArray();

		if (windows != null && windows.length > 0) {
			for (i = 0; i < windows.length; i++) {
				if (windows[i] instanceof Component) {
					setDisplayable((Component) windows[i], true);
				}
			}
		}

		try {
			/**
			 * Remove the local modal blocking the frame
			 */
			if (null != mainFrmBlocker) {
				// NO_EXCLUDE makes changeModalExclusion re-check blocking for the frame and its
				// owned windows.
				changeModalExclusion(frame, Dialog.ModalExclusionType.NO_EXCLUDE);
			}
		} catch (SecurityException e) {
			logger.trace(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			logger.trace(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			logger.trace(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.trace(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.trace(e.getMessage(), e);
		}

		((Window) visibleWindowsList.get(visibleWindowsList.size() - 1)).toFront();
		visibleWindowsList.clear();
		mainFrmBlocker = null;
	}

	/**
	 * Components that are not displayable are skipped. Off the event thread the change is queued, so
	 * it may take effect after this returns.
	 */
	private void setDisplayable(final Component component, final boolean visible) {
		if ((component == null) || (!component.isDisplayable())) {
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			changeModalBlocker(visible, component);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					changeModalBlocker(visible, component);
				}
			});
		}
	}

	/**
	 * Showing a window again re-checks its modal blocking (Window.show), so no window is
	 * re-marked as blocked here.
	 */
	private void changeModalBlocker(final boolean visible, Component component) {
		setWindowVisible(component, visible);
	}

	/**
	 * The native peers are no longer reachable, so windows are hidden and shown through the
	 * Window calls. A modal dialog's setVisible(true) runs a nested event loop until the dialog
	 * closes, so it is shown from a later event instead of blocking the caller.
	 */
	private static void setWindowVisible(final Component component, final boolean visible) {
		if (visible && component instanceof Dialog && ((Dialog) component).isModal()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					component.setVisible(true);
				}
			});
		} else {
			component.setVisible(visible);
		}
	}

	/**
	 * Start dispatching the events to the active window(lock window or unlock window).
	 */
	private void startDispatchEvent() {
		// getNextEvent waits while the queue is empty. Active events such as invokeLater tasks run
		// through dispatch, so deferred work still executes inside the lock. An exception from one
		// event is logged and the loop goes on.
		this.locking = true;
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		while (this.locking) {
			try {
				AWTEvent e = queue.getNextEvent();
				Object source = e.getSource();
				if (e instanceof ActiveEvent) {
					((ActiveEvent) e).dispatch();
				} else if (source instanceof Component) {
					// In screen state 1, a frame that receives an event is repacked and moved back
					// on screen when it lies fully off it horizontally.
					if (1 == this.screenSate) {
						if (source instanceof Frame) {
							((Frame) source).pack();
							centerWhenOutOfScreen((Frame) source);
						}
					}
					// Events with ID 101 are dropped; other component events go to their source.
					if (101 != e.getID())
						((Component) source).dispatchEvent(e);
				} else if (source instanceof TrayIcon) {
					// TrayIcon's dispatchEvent is not public, so it is reached by reflection.
					Method method = TrayIcon.class.getDeclaredMethod("dispatchEvent", new Class[] { AWTEvent.class });
					method.setAccessible(true);
					method.invoke(source, new Object[] { e });
				}
			} catch (InterruptedException ex) {
				logger.trace(ex.getMessage(), ex);
			} catch (Exception ex) {
				logger.trace(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Only the horizontal position is checked: x = -500 with width 400 ends at -100, which is at
	 * most 0, so the frame is centered; on a 1920-wide screen x = 1920 is centered too, while x =
	 * 1900 stays.
	 */
	private void centerWhenOutOfScreen(Frame frame) {
		if (frame.getX() + frame.getWidth() <= 0
				|| frame.getX() >= Toolkit.getDefaultToolkit().getScreenSize().getWidth()) {
			ScreenToolKit.centerLocateToScreen(frame);
		}
	}

	/**
	 * Replaces every window listener of the frame with wls; wls must not be null.
	 */
	private void changeWindowListeners(JFrame frame, WindowListener[] wls) {

		WindowListener[] orgs = frame.getWindowListeners();
		for (int i = 0; i < orgs.length; i++) {
			frame.removeWindowListener(orgs[i]);
		}
		for (int i = 0; i < wls.length; i++) {
			frame.addWindowListener(wls[i]);
		}
	}

	/**
	 * Stop dispatching the events
	 */
	private void stopDispatchEvent() {
		// Only clears the flag; a running pump stops after the event it is dispatching returns.
		this.locking = false;
	}

	/**
	 * A null type means NO_EXCLUDE, and an unchanged type does nothing. Excluding releases the
	 * frame from mainFrmBlocker; returning to NO_EXCLUDE has AWT re-check blocking for the frame
	 * and its owned windows. These steps call non-public AWT methods by reflection, so failures
	 * arrive as the declared exceptions.
	 */
	private void changeModalExclusion(Frame frame, final Dialog.ModalExclusionType type) throws SecurityException,
			IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {

		Dialog.ModalExclusionType actualType;
		if (null != type) {
			actualType = type;
		} else {
			actualType = Dialog.ModalExclusionType.NO_EXCLUDE;
		}

		if (actualType == frame.getModalExclusionType()) {
			return;
		}
		frame.setModalExclusionType(actualType);
		if (Dialog.ModalExclusionType.NO_EXCLUDE != actualType) {
			unblockWindow(frame, mainFrmBlocker);
		} else {
			checkShouldBeBlocked(frame);
			updateChildrenBlocking(frame);
		}
	}

	private void unblockWindow(Window bw, Dialog blocker) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Class<Dialog> clazz = Dialog.class;
		final Class[] clazzs = new Class[] { Window.class };
		Method method = clazz.getDeclaredMethod("unblockWindow", clazzs);
		method.setAccessible(true);
		method.invoke(blocker, bw);
	}

	private void checkShouldBeBlocked(Window window) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		final Class[] clazzs = new Class[] { Window.class };
		Class<Dialog> clazz = Dialog.class;
		Method method = clazz.getDeclaredMethod("checkShouldBeBlocked", clazzs);
		method.setAccessible(true);
		method.invoke(clazz, window);
	}

	private void updateChildrenBlocking(Window window) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Class<Window> clazz = Window.class;
		Method method = clazz.getDeclaredMethod("updateChildrenBlocking");
		method.setAccessible(true);
		method.invoke(window);
	}

	/**
	 * Copy the title parts of one frame to another.
	 * 
	 * @param source the frame whose title is copied.
	 * @param target the frame which receives the title.
	 */
	private static void updateTitleOnLock(MDIFrame source, MDIFrame target) {
		// Used both ways: from the main frame when the lock frame is built, and back to the main
		// frame on unlock.
		target.setBaseTitle(source.getBasetitle());
		target.setExtendtitle(source.getExtendtitle());
		target.setIViewTitle(source.getPrefixTitle(), true);
		target.setIViewTitle(source.getSuffixTitle(), false);
		target.setMDITitle(source.getMDITitle());
		target.setTitle(source.getTitle());
	}

	/**
	 * A null container is logged and ignored; off the event thread the cursor change is queued and
	 * may apply after this returns.
	 */
	private static void setComponentCursorBusy(final RootPaneContainer rootPaneContainer, final boolean setBusyCursor) {
		if (rootPaneContainer == null) {
			logger.warn("The RootPaneContainer is null, the call of setComponentCursorBusy is ignored.");
			return;
		}

		if (SwingUtilities.isEventDispatchThread())
			setComponentCursorBusyEx(rootPaneContainer, setBusyCursor);
		else
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setComponentCursorBusyEx(rootPaneContainer, setBusyCursor);
				}
			});
	}

	private static void setComponentCursorBusyEx(final RootPaneContainer rootPaneContainer,
			final boolean setBusyCursor) {
		if (setBusyCursor)
			rootPaneContainer.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		else
			rootPaneContainer.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
