package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.Application.ApplicationState;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.terminalmanagement.MultilineLabel;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is used to handle the application modules. 
 * An instance of ApplicationData is maintained in ApplicationLauncher. 
 * A call to this class will start the thread to load the application 
 * modules
 */
public class ApplicationData {

	private static IviewLogger logger = IviewLogger.getLogger(ApplicationData.class, "IVIEW");
	
	private String appId = null;

	private ApplicationCallBack callBack = null;

	private InternalFrame window = null;

	private Thread loadThread = null;

	/**
	 * Handed out by getLock. This class never locks it itself.
	 */
	private Lock appLaunchLock = new ReentrantLock();

	private boolean isCommandConfigured;

	private boolean isAppSuccessProcessExecute = false;

	/**
	 * Volatile, so a change made on one thread is seen by others without locking.
	 */
	private volatile  boolean isLaunchGUI = false;
	

	public boolean isLaunchGUI() {
		return isLaunchGUI;
	}

	public void setLaunchGUI(boolean isLaunchGUI) {
		this.isLaunchGUI = isLaunchGUI;
	}

	/**
	 * Gets the lock to make sure only one thread execute at a time. 
	 * @return Lock
	 */
	public Lock getLock(){
		return this.appLaunchLock;
	}

	/**
	 * Check if the success process of startup command is executed or not.
	 * 
	 * @return <code>true</code> if success process of startup command is executed, otherwise <code>false</code>.
	 */
	public boolean isAppSuccessProcessExecute() {
		return isAppSuccessProcessExecute;
	}

	/**
	 * This method is used to set the flag when success process is completed.
	 * 
	 * @param isAppSuccessProcessExecute <code>true</code> if success process is executed, otherwise <code>false</code>;
	 */
	public void setAppSuccessProcessExecute(boolean isAppSuccessProcessExecute) {
		this.isAppSuccessProcessExecute = isAppSuccessProcessExecute;
	}

	/**
	 * The constructor will store the application ID without configuring menu and toolbar. 
	 * 
	 * @param appID - The application ID.
	 */
	public ApplicationData(String appID) {
		
		this(appID, false, null);
	}
	/**
	 * This constructor will create a ApplicationId specific data.
	 * @param appID Application Id.
	 * @param isMenuConfigured MEnu configured for an application.
	 */
	public ApplicationData(String appID, boolean isMenuConfigured, ApplicationCallBack cb) {
		this.appId = appID;
		this.callBack = cb;
		this.isCommandConfigured = isMenuConfigured;
		// The application's menu and toolbar are switched in only when commands are configured.
		// The other constructors pass false.
		if(isCommandConfigured) {
			activateMenuManager();
			activateToolbarMng();
		}
	}
	
	public ApplicationData(String appID, boolean isMenuConfigured) {
		this(appID, isMenuConfigured, null);
	}


	/**
	 * Activates the Menu for current application which is being launched.
	 */
	private void activateMenuManager() {
		Application application = ApplicationManager.getInstance().getApplication(appId);
		// A hidden application leaves the current menu manager in place.
		if(isCommandConfigured && application.isShowApplication()) {

			//Get the menu manager registered for the application
			AppMenuManager menuManager = application.getMenuManager();
			// Activate this menu manager	
			FrameworkUtilities.setMenuManager(menuManager);
			((MDIFrame)FrameworkUtilities.getMainFrame()).setMenuManager(menuManager);		
		}
	}

	/**
	 * Starts the Application Launch which includes all the pre-processing and actual launching. When
	 * the operation completes the provided <code>ApplicationCallBack</code> object will be called. 
	 * @param callback - The callback for the Launch
	 */
	public void launchAppProcess(ApplicationCallBack callback) {
		// The internal frame is created before listeners hear that the application is starting, so
		// getWindow returns that frame during the callback rather than building another.
		Application application = ApplicationManager.getInstance().getApplication(appId);
		StatusBarManager statusBarMgr = ((MDIFrame)FrameworkUtilities.getMainFrame()).getStatusBarManager();
		if(null!=statusBarMgr){
			statusBarMgr.loadPostLoginStatusBarFromPlugin(appId);
		}
		loadCommands();
		createAppInternalFrame();
		application.notifyApplicationStarting(appId, callback);

	}
	/**
	 *This method will load all additional modules to be loaded into the client via app links.
	 */
	public void loadExtModules(ModuleList mList) {
		// Each extension's module list is read from conf/<ext>/modulelist, so for "abc" that is
		// "conf/abc/modulelist". A null or empty list loads nothing.
		String[] extModuleList = ApplicationManager.getInstance().getApplication(appId).getExtsFromLinks();
		if(null != extModuleList && extModuleList.length > 0) {
			for(int i = 0; i < extModuleList.length; i++) {
				mList.loadAppExtModuleList("conf/" + extModuleList[i] + "/modulelist", extModuleList[i], appId);
			}
		}
	}

	/**
	 * Gets the Application ID for the current Application.
	 * @return Application ID
	 */
	public String getAppId() {
		return this.appId;
	}

	private void loadCommands() {
	}

	/**
	 * Gets the <code> MenuManager</code> for this Application.
	 * @return MenuManager
	 */
	public MenuManager getMenuManager() 
	{
		return ApplicationManager.getInstance().getApplication(appId) .getMenuManager();
	}	

	/**
	 *  Gets the <code>ToolbarManager</code> for this Application.
	 * @return ToolbarManager
	 */
	public ToolbarManager getToolbarManager() {
		return ApplicationManager.getInstance().getApplication(appId).getToolbarManager();
	}

	/**
	 * activates the ToolbarManager for the current Application.
	 */
	private void activateToolbarMng() {

		Application application = ApplicationManager.getInstance()
				.getApplication(appId);
		if (isCommandConfigured && application.isShowApplication()) {

			// Get the Toolbar manager registered for the application
			AppToolbarManager toolbarMgr = application
					.getToolbarManager();
			// Activate this toolbar manager
			MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
			FrameworkUtilities.setToolbarManager(toolbarMgr);
			mainFrame.setToolbarManager(toolbarMgr);
		}
	}

	/**
	 * Gets the <code>ApplicationCallBack</code> object which is provided as part of lauch process.
	 * @return ApplicationCallBack
	 */
	public ApplicationCallBack getCallBack() {
		return this.callBack;
	}

	private void createAppInternalFrame() {

		// dispose clears window so the next getWindow builds a fresh frame. closeFullScreen is
		// skipped while the launcher is disposing the empty application frame.
		InternalFrame applicationWindow = new InternalFrame(appId) {

			public void dispose() {
				super.dispose();
				this.setCursor(Cursor.getDefaultCursor());
				window = null;
			}


			@Override
			protected void closeFullScreen() {
				
				ApplicationLauncher application = ApplicationLauncher.getAppLauncher();
				boolean isAppEmptyFrameDisposing = application.isAppEmptyFrameDisposing();
				
				if (!isAppEmptyFrameDisposing) {
				
					super.closeFullScreen();
				}
			}
			
		};
		
		Application application = ApplicationManager.getInstance()
		.getApplication(appId);
		
		// Creating panel with GridBagLayout
		JPanel empPanel = new JPanel(new GridBagLayout());
		empPanel.setSize(800, 800);
		
		// Creating MultiLine label for Title
		MultilineLabel containerNameLabel = new MultilineLabel();

		// Without a registered application the blank page shows empty text, and below it gets an
		// empty title with no help key.
		if (null != application) {
			containerNameLabel.setText(application.getBlankName());
		} else {
			containerNameLabel.setText("");
		}
		// Setting font and size
		containerNameLabel.setFont(containerNameLabel.getFont().deriveFont(Font.BOLD, 26));

		// Creating MultiLine lable for Description
		MultilineLabel areaInfo = new MultilineLabel();
		if (null != application) {
			areaInfo.setText(application.getBlankDesc());
		} else {
			areaInfo.setText("");
		}
		areaInfo.setFont(areaInfo.getFont().deriveFont(Font.PLAIN, 16));

		// Adding components on panel using GridBagLayout Manager

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0D;
		// The title stretches across and sits at the top left.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(22, 38, 0, 0);
		empPanel.add(containerNameLabel, gridBagConstraints);

		// The same constraints object is reused. Only this row gets weighty 1.0, so the
		// description row takes all spare vertical space and the title stays at the top.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(17, 38, 0, 0);
		gridBagConstraints.gridheight = 10;// fill all reamining height
		// from area panel;
		empPanel.add(areaInfo, gridBagConstraints);

		applicationWindow.add(empPanel);
		applicationWindow.setName("empty internal frame");

		this.window = applicationWindow;
		if(null != application) {
			this.window.setTitle(application.getName());
			String hkey = application.getDefaultHelpKey();
			if(null != hkey) {
				HelpManager.getInstance().enableHelpKey(this.window, hkey);
			}
		} else {
		this.window.setTitle("");
		}
	}

	/**
	 * Gets the Internal Window associated with the Application. 
	 * @return InternalFrame where the application will perform its UI operations.
	 */
	public InternalFrame getWindow() {

		// The frame is rebuilt lazily after dispose has set window to null.
		if(null == this.window) {
			createAppInternalFrame();
		}
		return this.window;
	}

	/**
	 * Loads the modules for a silent application.
	 */
	void loadSilentAppModulesThread() {
		// Runs on the calling thread. A false result goes through the silent failure path.
		boolean loadSuccess = Main.instance().getModuleManager().loadApplicationModules(appId);
		if(loadSuccess) {
			logger.debug("Loading Application Modules are completed");
		} else {
			loadSilentAppFailProcess();
		}
	}
	
	/**
	 * Loads the modules for a silent application in a background thread.
	 */
	void loadSilentAppModulesBackGroundThread() {
		
		// The failure flag is read right after the call returns. On failure the app goes back to
		// PreInit and leaves the launcher map, but unlike loadSilentAppFailProcess the glass pane
		// and floating panel are left alone.
		Main.instance().getModuleManager().loadApplicationModulesInBackGroundThread(appId);
		boolean loadFailure = Main.instance().getModuleManager().isBackGroundAppIsFailed();
		if(!loadFailure) {
			logger.debug("Loading Application Modules are completed");
		} else {
			Application  application = ApplicationManager.getInstance().getApplication(appId);
			application.setState(ApplicationState.PreInit);
			ApplicationLauncher.getAppLauncher().removeAppDataFromMap(appId);
			logger.debug("Loading modules are failed:");		}
	}

	/**
	 * Starts the thread to load the modules for the application. If the loading of the modules 
	 * is completed, then the callback provided during the launch registration will be notified.
	 * The application is launched successfully  
	 * @param appId for which modules are to be started.
	 * @param isExecuteStartupComnd <code>true</code> to execute startup command of a plug-in,otherwise <code>false</code>.
	 */
	void startLoadModulesThread(final String appId, final boolean isExecuteStartupComnd) {

		 // Module loading runs on its own thread named "loadThread_" plus the app ID, for example
		 // "loadThread_abc". On success, GUI work is queued to the event dispatch thread while the
		 // startup command processing runs on this thread, so the two may run in either order. A
		 // failed load falls through to loadFailProcess.
		 loadThread = new Thread("loadThread_"+appId) {
			public void run() {
				boolean loadSuccess = Main.instance().getModuleManager().loadApplicationModules(appId);
				if(loadSuccess) {
					logger.debug("Loading Application Modules are completed" + appId);
					// launch application success,then perform application launch success call back,invoke progress dialog ,and set the app visible status
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {

							logger.debug("Application launching success,so perform GUI operations");
							Application application = ApplicationManager.getInstance().getApplication(appId);

							//Set the state of the application to Launched and call application launched with callback.
							if(application.getState() == ApplicationState.Starting){
								application.setState(ApplicationState.Launched);
								ApplicationManager.getInstance().getApplication(appId).notifyApplicationLaunched(appId);
							}
							// sets the visibility status
							if(application.isShowApplication()) {
								ApplicationLauncher.getAppLauncher().setAPPFrameStatus(appId);
							}
							// invoking the activation of deactivation call back for the cascaded plugins
							ApplicationManager.getInstance().getApplication(appId).invokeActivationDeactivationCallback(appId);
						}
					});
					// Update the load success process and startupcommand
					FrameworkCommandProcessor.getInstance().loadSuccessProcessProcesAndInvokeStartupcommand(appId, isExecuteStartupComnd);
					// update menu bar height after application launch success
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							((MDIFrame)FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
						}
					});
					return;
				}
				loadFailProcess();
			}
		};

		loadThread.start();
	}


	/**
	 * Notifies the Application Launcher about the Silent application load failed.
	 * and sets state to pre-init.
	 */
	public void loadSilentAppFailProcess() {
		// Same exit check as loadFailProcess, but this method runs on the calling thread and hides
		// the floating panel instead of showing it.
		if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
			logger.debug("client exit has called");
			return;
		}
		ApplicationLauncher.getAppLauncher().removeAppDataFromMap(appId);
		FloatingAppPanel.getInstance().setVisible(false);
		FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
		Main.instance().getModuleManager().setHasCrashedApp(false);
		Application application = ApplicationManager.getInstance().getApplication(appId);
		application.setState(ApplicationState.PreInit);
		logger.debug("Launching Application "+appId+" failed.");
	}
	
	/**
	 * Notifies the Application Launcher about the application load failed.
	 * and sets state to pre-init.
	 */
	public void loadFailProcess() {
		// All failure handling touches Swing, so it is queued to the event dispatch thread. The
		// progress dialog is disposed before the exit check, so it closes even while the client is
		// shutting down.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if(FrameworkCommandProcessor.getInstance().loadProgressDialog != null)
				{
					// dispose the running instance of progress dialog if any for this app failure.
					FrameworkCommandProcessor.getInstance().loadProgressDialog.dispose();
					FrameworkCommandProcessor.getInstance().loadProgressDialog = null;
					logger.trace("Progress dialog disposed due to load fail.");
				}
				// An OSGi client without a Main instance is exiting, so the application is left as
				// it is.
				if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
					logger.debug("client exit has called");
					return;
				}
				ApplicationLauncher.getAppLauncher().removeAppDataFromMap(appId);
				Application application = ApplicationManager.getInstance().getApplication(appId);
				application.setState(ApplicationState.PreInit);
				// Unlike the silent failure path, the floating application panel is shown again
				// here.
				FloatingAppPanel.getInstance().setVisible(true);
				// The MDI frame is refreshed for whichever frame is now selected, which need not
				// be this application. It is refreshed with null when the selection is not an
				// InternalFrame.
				JInternalFrame appIframe = FrameworkUtilities.getWindowManager().getDesktopPane().getSelectedFrame();
				if(appIframe instanceof InternalFrame){
					InternalFrame application_internalFrame = (InternalFrame)appIframe;
					// This local appId shadows the field and names the selected frame's
					// application.
					String appId = application_internalFrame.getAppID();
					ApplicationLauncher.getAppLauncher().updateMDIFrame(appId);
				}else {
					ApplicationLauncher.getAppLauncher().updateMDIFrame(null);
				}
			}
		});
		
		// Queued separately after the first task, so it runs even when that task returns early.
		// The event dispatch thread keeps this order.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
				if (null != Main.instance()) {
					Main.instance().getModuleManager().setHasCrashedApp(false);
				}
			}
		});
		logger.debug("Launching Application "+appId+" failed.");
	}

	/**
	 * Clears the application associated with this data.
	 */
	public void clear() {
		Application application = ApplicationManager.getInstance().getApplication(appId);
		application.clear();
	}

	/**
	 * This method will check whether Menu and toolbar are configured for application or not.
	 * 
	 * @return true if menu and tool bar are configured for the application, otherwise false.
	 */
	public boolean isCommandConfigured() {
		return isCommandConfigured;
	}
	
}
