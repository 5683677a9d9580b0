/*
 * Launches, shows and tears down applications inside the MDI main frame. Each launch request
 * becomes an ApplicationInvocation event: it is dispatched at once on the event dispatch thread,
 * or posted to the system event queue from any other thread. When the event runs, it picks the
 * foreground or silent path (launchApplicationProcess), the background path
 * (launchApplicaitonBackGround), or simply shows an app that is already launched. Per-application
 * ApplicationData lives in appMap, which isAppLaunched consults, and each data object's lock
 * serializes module loading with a timeout taken from the iview.appLagTime system property.
 * Background launches block the caller on the background thread's monitor until the invocation
 * calls notifyAll on it.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationfavourites.FavouriteParser;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.BackGroundLauncherTask;
import com.beldatra.iview.framework.util.BackGroundThread;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Lazy singleton. cleanWhileOSGIExit drops the instance, so the next getAppLauncher call builds a
 * fresh one with a new map and re-reads the lock time.
 */
public class ApplicationLauncher {

	/**
	 * Seconds a module-load task waits for an application's data lock before giving up and
	 * returning without loading anything.
	 */
	private static final int DEFAULT_LOCK_TIME = 10;
	private static IviewLogger logger = IviewLogger
			.getLogger(ApplicationLauncher.class);

	/**
	 * Maps an application id to its ApplicationData. isAppLaunched treats the presence of a key as
	 * launched, and populateData only adds entries while the application is still in PreInit.
	 */
	private Map<String, ApplicationData> appMap = new ConcurrentHashMap<String, ApplicationData>(
			10);

	private boolean isSet = false;

	private String activeFrameAppId = null;

	private boolean isEmptyFrameDisposing;

	/**
	 * The application whose menus and toolbar are on the main frame. After a silent launch, its
	 * toolbar manager is the one refreshed.
	 */
	private String visibleAppId = null;

	private InternalFrame lastActiveFrame = null;

	private static ApplicationLauncher instance = null;

	private static MenuManager baseMenuMng = null;

	private static ToolbarManager baseToolbarMng = null;

	/**
	 * Application whose modules are loading right now. Each launch sets it, then restores the
	 * previous value afterwards, so an outer launch sees its own id again once an inner one
	 * finishes.
	 */
	private String current_launch_appId = null;

	final Lock App_Silent_load_Thread_Lock = new ReentrantLock();

	/**
	 * Lock timeout in seconds, overridden by iview.appLagTime in the constructor.
	 */
	private int lockTime = DEFAULT_LOCK_TIME;

	private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
			1);

	/**
	 * Returned by getBackLaunchLock; no method here locks or synchronizes on it.
	 */
	private final Object LOCK_OBJECT = new ReentrantLock();

	/**
	 * Set to true while launchApplicationProcess runs for that id, then back to false; entries are
	 * never removed. isLaunchingApp scans it so that background requests wait behind foreground
	 * launches.
	 */
	private ConcurrentHashMap<String, Boolean> mainLaunchingApps = new ConcurrentHashMap<String, Boolean>(
			10);

	public static ApplicationLauncher getAppLauncher() {
		// No synchronization, so creation relies on callers reaching this first from one thread.
		if (null == instance) {
			instance = new ApplicationLauncher();
		}
		return instance;
	}

	private ApplicationLauncher() {
		// A value such as "30" gives a 30-second lock timeout. A non-numeric value is logged and
		// the default of 10 is kept.
		String lockTimeString = System.getProperty("iview.appLagTime");

		try {
			if (null != lockTimeString) {
				lockTime = Integer.parseInt(lockTimeString);
			}

		} catch (NumberFormatException e) {
			logger.error(e.getMessage(), e);
			logger.error("lock time is not valid.");
		}

		logger.debug("iview.appLagTime property value is:" + lockTime);
	}

	/**
	 * Base managers are static and shared across instances. The launch paths fill them from
	 * FrameworkUtilities when they are null, and updateMDIFrame falls back to them for ids that
	 * have no data.
	 */
	public void setBaseMenuMgr(MenuManager baseMenuMgr) {
		baseMenuMng = baseMenuMgr;
	}

	public static MenuManager getBaseMenuManager() {
		return baseMenuMng;
	}

	public static ToolbarManager getBaseToolbarManager() {
		return baseToolbarMng;
	}

	public void setBaseToolBarMgr(ToolbarManager baseToolbarMgr) {
		baseToolbarMng = baseToolbarMgr;
	}

	/**
	 * Null id or data is ignored; ConcurrentHashMap would throw on a null key or value.
	 */
	void populateData(String appMonId, ApplicationData ApppData) {
		if ((null != appMonId) && (null != ApppData)) {
			appMap.put(appMonId, ApppData);
		}
	}

	public ApplicationData getApplicationData(String appCompId) {
		// Guard needed because ConcurrentHashMap.get throws NullPointerException for a null key.
		if (appCompId != null) {
			return appMap.get(appCompId);
		}
		return null;
	}

	public void launchApplication(String appId) {
		launchApplication(appId, false);
	}

	public void launchApplication(String appId, boolean isShowProgressFlag) {
		launchApplication(appId, isShowProgressFlag, null);
	}

	private void addApplicationInvocationEvent(String appId,
			boolean isShowProgressFlag, ApplicationCallBack callback,
			boolean isBackGround, boolean isInvokeStartupCommand) {

		// Once logout has stopped launching, requests are dropped here, before any event is
		// created.
		if (FrameworkCommandProcessor.getInstance()
				.isApplicationLaunchStopped()) {
			logger.error("Logout started.. Application - " + appId
					+ " cannot launch");
			return;
		}

		// On the event dispatch thread the event runs synchronously, so the launch finishes before
		// this returns. From other threads it is queued, so all launch work still runs on the
		// event dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			new ApplicationInvocation(appId, isShowProgressFlag, callback,
					isBackGround, isInvokeStartupCommand).dispatch();

		} else {
			Toolkit.getDefaultToolkit().getSystemEventQueue()
					.postEvent(
							new ApplicationInvocation(appId,
									isShowProgressFlag, callback, isBackGround,
									isInvokeStartupCommand));
		}
	}

	public void launchApplication(String appId, boolean isShowProgressFlag,
			ApplicationCallBack callback) {
		// A false isShowProgressFlag selects the silent launch path; true shows the application
		// with progress.
		addApplicationInvocationEvent(appId, isShowProgressFlag, callback,
				false, false);
	}

	public void launchApplication(String appId, boolean isShowProgressFlag,
			ApplicationCallBack callback, boolean isInvokeStartupCommand) {
		addApplicationInvocationEvent(appId, isShowProgressFlag, callback,
				false, isInvokeStartupCommand);
	}

	public synchronized boolean showApplication(String appId) {
		boolean returnVal = false;
		// Only applications with an entry in appMap can be shown. The steps run in order: hide the
		// floating panel, swap menus and toolbar, fire the activation callback, then activate the
		// frame.
		if (false == isAppLaunched(appId)) {
			logger.debug("Application with this " + appId
					+ "is Not Launched so this application will not be activated");
			return returnVal;
		}
		FloatingAppPanel.getInstance().setVisible(false);
		updateMDIFrame(appId);
		ApplicationManager.getInstance().getApplication(appId)
				.invokeActivationDeactivationCallback(appId);
		setAPPFrameStatus(appId);
		logger.debug("Showing the application finished for App: " + appId);
		returnVal = true;
		return returnVal;
	}

	public void invokeStartupCommand(String appId) {

		logger.debug("invoke startupcommand for applicaiton:" + appId
				+ "active appID:" + visibleAppId);
		// If another application is visible, this one is shown first, so the startup command runs
		// against its own frame.
		if (false == appId.equals(visibleAppId)) {
			try {
				ApplicationManager.getInstance().showApplication(appId);
			} catch (InvalidApplicationException e1) {
				logger.debug("Invalid Application exception occcured");
			}
		}
		Application application = ApplicationManager.getInstance()
				.getApplication(appId);
		StartupCommand editStartupCommand = application.getStartupCommand();
		if (null != editStartupCommand) {
			// A startup command runs only once the application has reached Launched; in any
			// earlier state nothing happens.
			if (!application.getState()
					.equals(Application.ApplicationState.Launched)) {
				return;
			}
			if (StartupCommand.StartupCommandType.COMMAND == editStartupCommand.getType()) {
				// If the license, security or visibility check fails, a blank frame is shown
				// instead of running the command.
				if (false == checkForCommandExecution(
						editStartupCommand.getValue(), appId)) {
					ApplicationManager.getInstance().setBlankFrame(true);
					try {
						ApplicationManager.getInstance().showApplication(appId);
					} catch (InvalidApplicationException e1) {
						logger.debug("Invalid Application exception occcured while showingBlankFrame");
					}
					return;
				}
				CommandManager commandManager = CommandManager.getInstance();
				// The exception flag is cleared before invoking, so a failure left over from an
				// earlier run is not mistaken for one from this invocation.
				CommandManager.getInstance().setExceptionFlag(
						editStartupCommand.getValue(), false);
				commandManager.invoke(editStartupCommand.getValue());
				// If the invocation set the flag, a blank frame is shown and the flag is cleared
				// again for the next run.
				if (CommandManager.getInstance().getExceptionFlag(
						editStartupCommand.getValue())) {
					ApplicationManager.getInstance().setBlankFrame(true);
					try {
						ApplicationManager.getInstance().showApplication(appId);
					} catch (InvalidApplicationException e) {
						logger.debug("Invalid Application exception occcured while showingBlankFrame");
					}
					CommandManager.getInstance().setExceptionFlag(
							editStartupCommand.getValue(), false);
				}
			} else if (StartupCommand.StartupCommandType.ACTION == editStartupCommand.getType()) {
				// ACTION commands handle themselves. EXECUTABLE commands pass their value to
				// CommonUtil.executeCommand with false as the second argument.
				editStartupCommand.invokeStartupCommand();
			} else if (StartupCommand.StartupCommandType.EXECUTABLE == editStartupCommand
					.getType()) {
				CommonUtil.executeCommand(editStartupCommand.getValue(), false);
			}
		}
	}

	/**
	 * Checks for command security check, command license and visibility of
	 * command.
	 * 
	 * @param startupCommand
	 * @param appId
	 */
	private boolean checkForCommandExecution(String startupCommand, String appId) {
		// Result stays false unless a check explicitly grants execution.
		boolean checkForLoad = false;
		try {
			CommandManager comManager = CommandManager.getInstance();
			AuthorityAction action = comManager.getAction(startupCommand);
			// An unlicensed command returns false without setting the blank frame. A security
			// denial below also sets it.
			if (false == comManager.isCommandLicensed(startupCommand)) {
				logger.warn("The startup command has not valid license "
						+ startupCommand);
				return checkForLoad;
			}
			boolean isAllowedSecurity = comManager
					.securityInfoCheck(startupCommand);
			if (false == isAllowedSecurity) {
				logger.warn("The startup command has no security rights "
						+ startupCommand);
				ApplicationManager.getInstance().setBlankFrame(true);
				return checkForLoad;
			}
			// When the command maps to an action, the result is decided here: both visible and
			// enabled must hold.
			if (null != action) {
				boolean isVisible = action.isActionVisible();
				boolean isActive = action.isActionEnabled();
				if (false != isVisible && false != isActive) {
					checkForLoad = true;
				}
				return checkForLoad;
			}
			AuthorityView comView = comManager
					.getAuthorityViewAction(startupCommand);
			// A command with neither an action nor an authority view is allowed to run.
			if (null == comView) {
				checkForLoad = true;
				return checkForLoad;
			}
			boolean viewActive = false, viewVisible = false;
			boolean securityFlag = comManager.securityInfoCheck(startupCommand);
			// For a view, security, visibility and enabled state must all be true.
			viewVisible = (securityFlag && comView.isVisible(startupCommand));
			viewActive = (securityFlag && comView.isEnabled(startupCommand));
			if ((false != viewVisible) && (false != viewActive)) {
				checkForLoad = true;
			}
		} catch (Exception e) {
			// Any failure, including Errors, yields false, so the caller falls back to a blank
			// frame.
			logger.debug("Some Exception StartupCommand checking");

		} catch (Throwable e) {
			logger.debug("Some Exception StartupCommand checking");

		}
		return checkForLoad;
	}

	public String getCurrentLaunchAppId() {
		return current_launch_appId;
	}

	public String getVisibleAppId() {
		return visibleAppId;
	}

	/**
	 * Package-private; clearAppInfo also resets this id.
	 */
	void clearCurrentLaunchAppId() {
		logger.debug("clear the current launch appid" + current_launch_appId);
		current_launch_appId = null;
	}

	public void updateMDIFrame(final String appId) {
		logger.debug("Updating the MDIFrame statrted for App: " + appId);
		// Recorded before the early return, so in full-screen or locked mode the application still
		// counts as visible even though the frame is not updated.
		visibleAppId = appId;
		// Menus and toolbar are left alone in full-screen mode, or while the terminal is locked
		// with the main window hidden.
		if ((ScreenToolKit.getFullScreenFlg())
				|| ((FrameworkUtilities.getTerminalManager().isTerminalLocked()) && (false == FrameworkUtilities
						.getTerminalManager().isMainwindowVisibleOnLock()))) {
			return;
		}
		// add all toolbar :update them
		ApplicationData appData = getApplicationData(appId);
		MenuManager menuManager = null;
		ToolbarManager toolbarManager = null;
		if (null != appData) {
			logger.debug("Setting application : " + appId
					+ " toolbar and menu bar");
			// Success processes run once per application; they are skipped while logging out for
			// exit.
			if ((true == appData.isAppSuccessProcessExecute())
					|| ((true == FrameworkCommandProcessor.getInstance()
							.isLoggingOut()) && (true == Main.instance()
							.isCallExit()))) {
				// app success processes already executed :ignore this step
			} else {
				FrameworkCommandProcessor.getInstance()
						.loadSuccessProcessProcesAndInvokeStartupcommand(appId,
								false);

			}

			menuManager = appData.getMenuManager();

			// The favourite menu moves to the app's menu bar when it is not there already.
			if (FavouriteParser.getInstance().getFavMenu().getParent() != menuManager.getMenuBar()) {
				menuManager.addMenu(FavouriteParser.getInstance().getFavMenu());
			}
			// add favourite menu
			setMenuManager(menuManager);
			toolbarManager = appData.getToolbarManager();
			setToolbarManager(toolbarManager);
			// Window menus are refreshed after the managers change, so they belong to the newly
			// visible application.
			FrameworkUtilities.getWindowManager().refreshAppWindowMenus();
			((Toolbar) toolbarManager.getToolbar()).updateToolbarSafely();
		} else {
			logger.debug("Setting base menu manager & toolbar manager");
			// Used for ids without ApplicationData; the base managers must already be set, since
			// this branch dereferences them.
			baseMenuMng.addMenu(FavouriteParser.getInstance().getFavMenu());
			// add favourite menu
			baseMenuMng.getMenuBar().getMenuCount();
			setMenuManager(baseMenuMng);
			setToolbarManager(baseToolbarMng);
			((Toolbar) baseToolbarMng.getToolbar()).updateToolbarSafely();
		}
		// Show the ToolbarMenu via calling show Toolbar on MainFrame
		final MDIFrame mainFrameCpy = ((MDIFrame) FrameworkUtilities
				.getMainFrame());
		// showToolbar is a Swing call, so from other threads it is queued onto the event dispatch
		// thread.
		if (SwingUtilities.isEventDispatchThread()) {
			mainFrameCpy.showToolbar(true);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					mainFrameCpy.showToolbar(true);
				}
			});
		}

		// Validation and the menu bar height update are always queued, so they run after the
		// toolbar change above has been applied.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					FrameworkUtilities.getMainFrame().validate();
				} catch (Exception e) {
					logger.error(e);
				}
				mainFrameCpy.updateMenuBarHeight();
			}
		});
		// Called at the end of every update that is not skipped by the full-screen or lock check.
		FrameworkUtilities.getWindowManager()
				.setEnableRelativeMenuItem(false, true);
		logger.debug("Updating the MDIFrame finished for App: " + appId);
	}

	public void addToolbarPanelForEachApp(ToolbarManager toolbarMgr) {
		// The right panel is optional; with no panel or no manager, nothing is attached.
		if (null == toolbarMgr) {
			return;
		}
		JPanel rightPanel = ApplicationUtilities.getRightPanel();
		if (null != rightPanel) {
			toolbarMgr.addToolbarPanel(rightPanel);
		}
	}

	public void setAPPFrameStatus(String appId) {

		InternalFrame iFrame = FrameworkUtilities.getWindowManager()
				.getActiveAppFrame(appId);
		// If the application's frame is already selected, only the blank-frame flag is reset;
		// otherwise the frame is activated.
		if ((iFrame != null) && (iFrame.isSelected())) {

			ApplicationManager.getInstance().setBlankFrame(true);

		} else {
			setActiveFrameForApp(appId);
		}
	}

	private void setActiveFrameForApp(String appId) {
		// the visible app is switched temporarily and restored at the end
		String temp = visibleAppId;
		visibleAppId = appId;
		InternalFrame activeAppFrame = FrameworkUtilities.getWindowManager()
				.getActiveAppFrame(appId);
		ApplicationData data = null;
		boolean blankFrame = ApplicationManager.getInstance().getBlankFrame();
		logger.debug("Blank frame value set as " + blankFrame + " for app "
				+ visibleAppId);
		// When the window manager has no frame for the app and the blank-frame flag is set, the
		// app's stored window is used and registered.
		if ((null == activeAppFrame) && (true == blankFrame)) {
			data = getApplicationData(appId);
			if (null != data) {
				activeAppFrame = data.getWindow();
				if (null != activeAppFrame) {
					FrameworkUtilities.getWindowManager().registerWindow(
							activeAppFrame);
				}
			}

		}

		// Only frames found by the window manager and not yet selected are activated. Stored or
		// already selected frames are just recorded as the last active frame.
		if ((null != activeAppFrame) && (false == activeAppFrame.isSelected())
				&& (null == data)) {
			FrameworkUtilities.getWindowManager().activateWindow(
					activeAppFrame.getWindowId());
		} else {
			setLastActiveFrame(activeAppFrame);
		}

		visibleAppId = temp;
		// Resetting the flag to true means any value set before a show applies to one activation
		// only.
		ApplicationManager.getInstance().setBlankFrame(true);
	}

	public void setLastActiveFrame(InternalFrame activeFrame) {
		lastActiveFrame = activeFrame;
	}

	/**
	 * return the last active internal frame
	 * 
	 * @return {@link InternalFrame}
	 */
	public InternalFrame getLastActiveInternalFrame() {
		return lastActiveFrame;
	}

	public boolean isLastActiveFrameset() {
		return isSet;
	}

	public void setLastActiveFrameset(boolean val) {
		isSet = val;
	}

	private void setMenuManager(MenuManager menuManager) {
		MDIFrame mainFrameCpy = ((MDIFrame) FrameworkUtilities.getMainFrame());
		// Both the global framework reference and the frame's own reference are updated, each only
		// when it differs by identity.
		if (FrameworkUtilities.getMenuManager() != menuManager) {
			FrameworkUtilities.setMenuManager(menuManager);
		}
		if (mainFrameCpy.getMenuManager() != menuManager) {
			mainFrameCpy.setMenuManager(menuManager);
		}
	}

	private void setToolbarManager(ToolbarManager toolbarManager) {
		MDIFrame mainFrameCpy = ((MDIFrame) FrameworkUtilities.getMainFrame());
		if (FrameworkUtilities.getToolbarManager() != toolbarManager) {
			FrameworkUtilities.setToolbarManager(toolbarManager);
		}
		if (mainFrameCpy.getToolbarManager() != toolbarManager) {
			mainFrameCpy.setToolbarManager(toolbarManager);
		}
		// Runs on every switch, not only when the manager reference changes.
		addToolbarPanelForEachApp(toolbarManager);
	}

	public void setActiveFrameAppId(String appId) {
		this.activeFrameAppId = appId;

	}

	public String getActiveFrameAppId() {
		return activeFrameAppId;
	}

	public void setIsAppEmptyFrameDisposing(boolean flg) {
		isEmptyFrameDisposing = flg;

	}

	public boolean isAppEmptyFrameDisposing() {
		return isEmptyFrameDisposing;
	}

	public void clearAppInfo() {
		// Each ApplicationData is cleared before the map is emptied. Afterwards isAppLaunched
		// returns false for every id.
		if ((null != appMap) && (!appMap.isEmpty())) {
			Iterator<String> iterator = appMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				ApplicationData appData = appMap.get(key);
				appData.clear();

			}
			appMap.clear();
		}
		current_launch_appId = null;
		visibleAppId = null;
	}

	public void removeAppDataFromMap(String myAppId) {
		if (null != appMap) {
			// myAppId must not be null, since ConcurrentHashMap.remove throws for a null key.
			// After removal, showApplication refuses the app.
			appMap.remove(myAppId);
			logger.debug("appId " + myAppId + "has unloaded from launcher");
		}
	}

	/**
	 * method to clear the contents while ossgi stopping
	 */
	public void cleanWhileOSGIExit() {
		// Clears application data and the static base managers, then drops the singleton so
		// getAppLauncher creates a new one.
		clearAppInfo();
		ApplicationLauncher.baseMenuMng = null;
		ApplicationLauncher.baseToolbarMng = null;
		this.executor = null;
		this.appMap.clear();
		instance = null;

	}

	/**
	 * main application launching process, to load and configure the contents
	 * which are belongs to particular application.
	 * 
	 * @param appId
	 * @param isShowProgressFlag
	 * @param callback
	 * @param isInvokeStartupCommand
	 */
	private void launchApplicationProcess(final String appId,
			boolean isShowProgressFlag, final ApplicationCallBack callback,
			final boolean isInvokeStartupCommand) {

		logger.debug("Launching application has started " + appId
				+ " oldAppId" + current_launch_appId + "isSilentlaunch"
				+ isShowProgressFlag);

		// Captured so current_launch_appId can be restored once this launch's module loading is
		// done.
		final String oldAppID = current_launch_appId;

		// The first launch captures the framework's current managers as the base set, before any
		// application manager replaces them.
		if (null == baseMenuMng) {
			baseMenuMng = FrameworkUtilities.getMenuManager();
		}
		if (null == baseToolbarMng) {
			baseToolbarMng = FrameworkUtilities.getToolbarManager();
		}

		Application application = ApplicationManager.getInstance()
				.getApplication(appId);
		ApplicationData myData = getApplicationData(appId);
		// A new data object is stored in appMap only when the app is in PreInit; otherwise it
		// serves just this call.
		if (null == myData) {
			if (isShowProgressFlag) {
				FloatingAppPanel.getInstance().setVisible(false);
			}
			myData = new ApplicationData(appId, isShowProgressFlag, callback);
		}
		final ApplicationData data = myData;
		Application applicationState = ApplicationManager.getInstance()
				.getApplication(appId);

		// Only PreInit applications get their launch processes started and move to Starting, so
		// repeated requests do not start them twice.
		if (applicationState.getState() == Application.ApplicationState.PreInit) {
			// launch all app process
			populateData(appId, data);
			data.launchAppProcess(callback);
			application.setState(Application.ApplicationState.Starting);
		}

		// Silent path: modules load through a SyncCommand, and the application is marked Launched
		// without being shown.
		if (false == isShowProgressFlag) {
			// call the main load modules
			SyncCommand loadModulesTask = new SyncCommand() {
				@Override
				public Object call() throws Exception {
					boolean islocked = false;
					try {
						// If another load holds the lock longer than lockTime seconds, this task
						// returns without loading. The finally block unlocks only when the lock
						// was acquired.
						islocked = data.getLock().tryLock(lockTime,
								TimeUnit.SECONDS);
						if (!islocked) {
							return null;
						}
						logger.debug("current launch AppId has set to " + appId);
						current_launch_appId = appId;
						logger.debug("Launching the load Modules thread has started"
								+ appId);
						ApplicationManager.getInstance().getAppMenuManager(
								appId);
						ApplicationManager.getInstance().getAppToolbarManager(
								appId);
						data.loadSilentAppModulesThread();
						logger.debug("Silent launch: resetting the current app id to : "
								+ oldAppID);
						current_launch_appId = oldAppID;
					} finally {
						if (islocked) {
							logger.debug("unlock the  load Modules thread "
									+ appId);
							data.getLock().unlock();
						}
					}
					return null;
				}
			};
			// The second startCall argument is true only when no live background thread exists.
			if (BackGroundLauncherTask.getInstance().getBackGroundThread() != null
					&& BackGroundLauncherTask.getInstance()
							.getBackGroundThread().isAlive()) {
				loadModulesTask.startCall(null, false);
			} else {
				loadModulesTask.startCall(null, true);
			}
			// An application whose data is missing from appMap by this point is logged as failed,
			// and its launch callbacks are skipped.
			if (applicationState.getState() == Application.ApplicationState.Starting) {
				applicationState.setState(Application.ApplicationState.Launched);
				if (null != getApplicationData(appId)) {
					ApplicationManager.getInstance()
							.getApplication(appId)
							.notifyApplicationLaunched(appId);
				} else {
					logger.debug("application " + appId
							+ " has failed, so no need to execute the callbacks");
				}
			}

			// Refreshes the visible application's toolbars, or the base toolbar when none is
			// visible.
			if (null != visibleAppId) {
				// add the application toolbar to app toolbar panel.
				ApplicationManager.getInstance()
						.getAppToolbarManager(visibleAppId).updateToolbars();
			} else {
				((Toolbar) baseToolbarMng.getToolbar()).updateToolbarSafely();
			}

		} else {
			// Shown launch of an app not yet shown. Menus, toolbars and module loading are queued
			// with invokeLater, so setLaunchGUI(false) below runs before the runnable's
			// setLaunchGUI(true).
			if (false == application.isShowApplication()) {
				FloatingAppPanel.getInstance().setVisible(false);// disable the
																	// ticker
																	// on launch
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						logger.debug("current launch AppId has set to " + appId);
						// The launch id is set around startLoadModulesThread and restored right
						// after it returns.
						current_launch_appId = appId;
						data.setLaunchGUI(true);
						ApplicationManager.getInstance().getAppMenuManager(
								appId);
						ApplicationManager.getInstance().getAppToolbarManager(
								appId);
						data.startLoadModulesThread(appId,
								isInvokeStartupCommand);
						current_launch_appId = oldAppID;
					}
				});
				FrameworkCommandProcessor.getInstance()
						.showProgressForApplication(true);
				data.setLaunchGUI(false);
			} else {
				// Here visibleAppId and current_launch_appId are set at once and not restored by
				// this method.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							FrameworkUtilities.getMainFrame().validate();

						} catch (Exception e) {
							logger.error(e);
						}
						MDIFrame frame2 = (MDIFrame) FrameworkUtilities
								.getMainFrame();
						frame2.updateMenuBarHeight();
					}
				});

				FloatingAppPanel.getInstance().setVisible(false);// disable the
																	// ticker on
																	// launch
				visibleAppId = appId;
				current_launch_appId = appId;
				logger.debug("current launch AppId has set to " + appId);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						data.setLaunchGUI(true);
						data.startLoadModulesThread(appId, isInvokeStartupCommand);
					}
				});
				FrameworkCommandProcessor.getInstance()
						.showProgressForApplication(true);
				data.setLaunchGUI(false);
			}
		}
		logger.debug("application launching has completed" + appId);
	}

	private void launchApplicaitonBackGround(final String appId,
			boolean isShowProgressFlag, final ApplicationCallBack callback) {
		logger.debug("launching applicaiton in background started:" + appId);
		try {
			// Saved so the launch id can be restored after the background load task is started.
			final String oldAppID = current_launch_appId;
			if (null == baseMenuMng) {
				baseMenuMng = FrameworkUtilities.getMenuManager();
			}
			if (null == baseToolbarMng) {
				baseToolbarMng = FrameworkUtilities.getToolbarManager();
			}
			ApplicationData myData = getApplicationData(appId);
			if (null == myData) {
				myData = new ApplicationData(appId, isShowProgressFlag,
						callback);
			}
			final ApplicationData data = myData;

			Application application = ApplicationManager.getInstance()
					.getApplication(appId);
			// Same PreInit start-up as the foreground path, but the state moves to Starting before
			// the data is registered.
			if (application.getState() == Application.ApplicationState.PreInit) {
				application.setState(Application.ApplicationState.Starting);
				populateData(appId, data);
				data.launchAppProcess(callback);

			}
			// call the main load modules
			current_launch_appId = appId;
			logger.debug("current launch AppId has set to " + appId);
			new SyncCommand() {

				@Override
				public Object call() throws Exception {
					boolean islocked = false;
					try {
						// Same timed locking as the silent path: if another load holds the lock
						// past lockTime, the task skips loading.
						islocked = data.getLock().tryLock(lockTime,
								TimeUnit.SECONDS);
						if (!islocked) {
							return null;
						}

						logger.debug("Launching the load Modules thread has started"
								+ appId);
						ApplicationManager.getInstance().getAppMenuManager(
								appId);
						ApplicationManager.getInstance().getAppToolbarManager(
								appId);
						data.loadSilentAppModulesBackGroundThread();
					} finally {
						if (islocked) {
							data.getLock().unlock();
						}
					}
					return null;
				}
			}.startCall(null, false);
			current_launch_appId = oldAppID;
			logger.debug("Silent launch: resetting the current app id to : "
					+ oldAppID);
			// Unlike the silent path, callbacks fire before the state becomes Launched, and an app
			// without data stays in Starting.
			if (application.getState() == Application.ApplicationState.Starting) {
				if (null != getApplicationData(appId)) {
					ApplicationManager.getInstance()
							.getApplication(appId)
							.notifyApplicationLaunched(appId);
					application.setState(Application.ApplicationState.Launched);
				} else {
					logger.debug("application " + appId
							+ " has failed, so no need to execute the callbacks");
				}
			}

			if (null != visibleAppId) {
				// add the application toolbar to app toolbar panel.
				ApplicationManager.getInstance()
						.getAppToolbarManager(visibleAppId).updateToolbars();
			} else {
				((Toolbar) baseToolbarMng.getToolbar()).updateToolbarSafely();
			}

		} finally {
			// wake up the background launcher waiting for this launch
			notifyBackGroundThread();

		}
	}

	/**
	 * Event whose runnable chooses the launch path when the event dispatch thread processes it;
	 * paramString labels it in event queue diagnostics.
	 */
	private class ApplicationInvocation extends InvocationEvent {

		public ApplicationInvocation(final String appId,
				final boolean isShowProgressFlag,
				final ApplicationCallBack callback,
				final boolean isLaunchBackGround,
				final boolean isInvokeStartupCommand) {
			super(Toolkit.getDefaultToolkit(), new Runnable() {
				@Override
				public void run() {
					try {
						// The blank-frame flag is taken from the startup command before launching,
						// so a later show uses the command's preference.
						if (isInvokeStartupCommand) {
							boolean isBlankFrame = true;
							StartupCommand editStartupCommand = ApplicationManager
									.getInstance().getApplication(appId)
									.getStartupCommand();
							if (null != editStartupCommand) {
								isBlankFrame = editStartupCommand
										.isBlankFrame();
								ApplicationManager.getInstance()
										.setBlankFrame(isBlankFrame);
							}
						}
						// Thread.interrupted also clears the interrupt status. A waiting
						// background caller is woken, so it does not block forever.
						if (Thread.interrupted()) {
							logger.error("EDT Thread is interrupted, application invocation event not processed.");
							if (isLaunchBackGround) {
								notifyBackGroundThread();
							}
							return;
						}

						// Requests that arrive before startup module loading has begun are
						// dropped, waking any background waiter.
						if (ModuleManager.getAfterLoadThread() == null) {
							logger.debug("Not started initial module loading of startup.xml files");
							if (isLaunchBackGround) {
								notifyBackGroundThread();
							}
							return;
						}
						ApplicationData appData = getApplicationData(appId);
						Application appState = ApplicationManager.getInstance()
								.getApplication(appId);
						if (appState.getState() != Application.ApplicationState.Launched) {
							if (isLaunchBackGround) {
								// While any foreground launch is running, a background request
								// re-posts itself to the end of the queue and retries later.
								if (isLaunchingApp()) {
									Toolkit.getDefaultToolkit()
											.getSystemEventQueue()
											.postEvent(
													new ApplicationInvocation(
															appId,
															isShowProgressFlag,
															callback,
															isLaunchBackGround,
															isInvokeStartupCommand));
								} else {
									logger.debug("started launching the applicaiton in background"
											+ appId);
									launchApplicaitonBackGround(appId,
											isShowProgressFlag, callback);
								}

							} else {
								// The finally block resets the flag even when the launch throws,
								// so background requests do not re-post forever.
								mainLaunchingApps.put(appId, true);
								try {
									logger.debug("started launching the applicaiton"
											+ appId
											+ "silent:"
											+ !isShowProgressFlag);
									launchApplicationProcess(appId,
											isShowProgressFlag, callback,
											isInvokeStartupCommand);
								} finally {
									mainLaunchingApps.put(appId, false);
								}

							}
						} else if (true == isShowProgressFlag) { // show
																	// application
																	// directly
							try {
								// A shown request for an app that is already launched just shows
								// it and, if asked, runs its startup command.
								ApplicationManager.getInstance().showApplication(
										appId);
							} catch (InvalidApplicationException e) {
								logger.error("trying to launch invalid application");
							}
							if (isInvokeStartupCommand) {
								invokeStartupCommand(appId);
							}
						} else { // application is already launched : wake up
									// the background launcher
							if (isLaunchBackGround
									&& (false == isShowProgressFlag)) {
								// A silent background request for an app that is already launched
								// only wakes the waiting background launcher.
								synchronized (BackGroundLauncherTask
										.getInstance().getBackGroundThread()) {
									BackGroundLauncherTask.getInstance()
											.getBackGroundThread().notifyAll();
								}
							}

						}

					} catch (Exception e) {
						// After logging, any background caller is woken, so a failed launch does
						// not leave it waiting.
						logger.error("Exception in launching Application "
								+ appId, e);
						logger.error("While launching the application, exception occured");
						if (isLaunchBackGround) {
							notifyBackGroundThread();
						}
					}
				}
			});
		}

		@Override
		public String paramString() {
			// Fixed label returned for this event's parameter string.
			return "iview_Application_Event";
		}
	}

	private void notifyBackGroundThread() {
		BackGroundThread backGroundThread = BackGroundLauncherTask
				.getInstance().getBackGroundThread();
		// notifyAll requires holding the thread object's monitor. A missing thread is skipped.
		if (null != backGroundThread) {
			synchronized (backGroundThread) {
				backGroundThread.notifyAll();
			}
		}
	}

	private boolean isLaunchingApp() {
		boolean isLaunchingcurApp = false;
		// True as soon as any application has a foreground launch in progress.
		for (String key : mainLaunchingApps.keySet()) {
			if (mainLaunchingApps.get(key)) {
				isLaunchingcurApp = true;
				break;
			}
		}
		return isLaunchingcurApp;
	}

	public Object getBackLaunchLock() {
		return LOCK_OBJECT;
	}

	/**
	 * @param applicationId
	 * @return if it returns true then we can assume that application is
	 *         launched otherwise not launched
	 */
	public boolean isAppLaunched(String applicationId) {
		// Null ids are reported as not launched, avoiding the map's null-key exception.
		if (null == applicationId) {
			return false;
		}
		return appMap.containsKey(applicationId);
	}

	/**
	 * launched the application in background
	 */
	public void launchApplicationInBackGround(final String appId) {
		// A pending stop request on the background thread ends the call before anything is queued.
		if (BackGroundLauncherTask.getInstance().getBackGroundThread()
				.isRequestStop()) {
			return;
		}
		logger.debug("launchApplication BackGround Started..." + appId);
		// On the event dispatch thread the event runs synchronously, and waiting here would block
		// the thread that must deliver the notify.
		if (SwingUtilities.isEventDispatchThread()) {
			Main.instance().getModuleManager().setBackGroundAppIsFailed(false);
			addApplicationInvocationEvent(appId, false, null, true, false);
		} else {
			if (BackGroundLauncherTask.getInstance().getBackGroundThread()
					.isRequestStop()) {
				return;
			}
			Main.instance().getModuleManager().setBackGroundAppIsFailed(false);
			try {
				// wait until the launch on the EDT notifies the background thread
				synchronized (BackGroundLauncherTask.getInstance()
						.getBackGroundThread()) {
					// Checked again under the monitor, so no event is queued once launching has
					// been stopped.
					if (FrameworkCommandProcessor.getInstance()
							.isApplicationLaunchStopped()) {
						return;
					}
					// The event is posted while this thread holds the monitor. Any notifyAll
					// sync-blocks until wait() releases it, so the wake-up cannot be missed.
					addApplicationInvocationEvent(appId, false, null, true, false);
					BackGroundLauncherTask.getInstance().getBackGroundThread()
							.wait();
				}

			} catch (InterruptedException e) {
				// An interrupt ends the wait, and the method returns without confirming that the
				// launch completed.
				logger.debug("Interrupted exception occured");
			}
		}
		logger.debug("launchApplication BackGround complted..." + appId);
	}

}
