/*
 * Drives the client's session lifecycle through one shared processor. Login authenticates through
 * the security module, picks a traditional or application load style, loads ext paths and
 * commands, and then starts a load thread whose outcome schedules success or failure work on the
 * Swing event dispatch thread. Logout runs on the event dispatch thread, checks a chain of vetoes,
 * stops the loading threads, clears commands, modules and caches, and then calls login again for a
 * fresh session. Volatile flags such as processUpdateMenu, stopApplicationLaunch, loadThreadisStop
 * and isLoggingOut let the background threads see that a logout or exit has begun. Exit readiness
 * uses separate exit processors plus the module preLogout check, and helper methods manage the
 * progress, command and about dialogs and the ext path lists used to locate command files.
 */
package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.IProfileParserGui;
import com.beldatra.iview.commstyle.commini.MenuItemArrowIconFactory;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.AboutDialog;
import com.beldatra.iview.framework.CmdProgressDialog;
import com.beldatra.iview.framework.IProgressDialog;
import com.beldatra.iview.framework.LoadProgressDialog;
import com.beldatra.iview.framework.LoadProgressDlgApplication;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.loginProcess.LoginProcess;
import com.beldatra.iview.framework.loginProcess.PortalLoginProcess;
import com.beldatra.iview.framework.loginProcess.TraditionalLoginProcess;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.AfterLoadThread;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.regionconfig.datasource.XMLConfig;
import com.beldatra.iview.framework.regionconfig.util.TimeDateFormat;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.basedialog.CustomDialogManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ConfigUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomePage;
import com.beldatra.iview.templates.statusbar.BubbleStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBarItem;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.IviewTimerFactory;
import com.beldatra.iview.util.MetaDataTool;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.helpmanagement.HelpBundle;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.StartupClassLoader;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * this class is the central module of all framework commands and do every thing
 */
public class FrameworkCommandProcessor implements ICommandProcessor {
    /**
     * Shared logger for every instance and static helper in this class, tagged with the "IVIEW"
     * category.
     */
    private static IviewLogger logger = IviewLogger.getLogger(FrameworkCommandProcessor.class, "IVIEW");
    /**
     * Used for localisation of resource
     */
    public static final ResourceBundle res = ResourceMng.getInstance()
                                                        .getResourceBundleFromPropertyFile("mainfrm/iview/framework/util/Res");
    /**
     * Singleton slot, filled lazily by getInstance; it stays null until the first call.
     */
    static FrameworkCommandProcessor instance = null;
    /**
     * Supplied by setMainClass before any login or logout runs; most methods here dereference it
     * without a null check, except the exit helpers.
     */
    private Main main = null;
    /**
     * Thread that loads all modules after authentication; logoutMain joins it, and getLoadThread
     * exposes it to other code.
     */
    private Thread loadThread = null;
    /**
     * Set by logoutMain when it stops a running load, so that the load thread's failure branch
     * does not report a load failure for a load that was cancelled; the load thread resets it to
     * false when it starts.
     */
    private volatile boolean loadThreadisStop = false;
    /**
     * Class-wide switch read by showLoadProgressDialog; when it is false, the login progress
     * dialog is never created or shown.
     */
    private static boolean bLoadProgressDialog = true;
    /**
     * Result of checkServerPluginsChanged for the current login; when it is false,
     * loadPluginCommands may read the commands from serialized data instead of parsing each
     * plugin's commands.xml.
     */
    private boolean serverPluginsModified = true; //Setting default value to true
    /**
     * Tip text applied to the load progress dialog each time it is shown; null or empty text
     * leaves the dialog's own text in place.
     */
    private String processMessage = null;
    /**
     * Login process matching the current load style; postAuthenticateProcess rebuilds it only when
     * the style changes, and otherwise reuses it across logins.
     */
    private LoginProcess lpInstance = null;
    /**
     * Names of the server plugins captured at logout, compared with the new startup elements on
     * the next login to decide whether the server plugins changed.
     */
    List<String> previousServerPluginsList = new ArrayList<String>(10);
    /**
     * Marks that an exit or logout was requested while modules were still loading; logoutMain sets
     * it when it stops a live load thread.
     */
    private volatile boolean bExitWhileLoading = false;
    /**
     * Static because the shutdown hook that sets it belongs to the JVM and not to one login
     * session.
     */
    private static boolean isHookFlag = false; //Store true when ShutdownHook is executed
    /**
     * Raised by logoutDirectly so that application launches in progress can stop; each veto path
     * in logoutMain lowers it again, and so does the end of a successful logout.
     */
    private volatile boolean stopApplicationLaunch = false; //For supporting logout
                                                            // while
                                                            // Application Launch.
    private boolean isLogin = false;
    /**
     * True from the start of logoutMain until a veto, an exception, or the next successful
     * authentication in login clears it.
     */
    private boolean isLogoutInProcess = false;
    /**
     * Gate read by the success runnables before they update menus and toolbars; logoutMain and a
     * successful isReadyToExit clear it, and postAuthenticateProcess sets it again once the new
     * load thread is running.
     */
    private volatile boolean processUpdateMenu = true;

    /**
     * The load progress dialog.
     */
    public LoadProgressDialog loadProgressDialog = null;
    /**
     * Progress dialog for commands run outside the load thread; it is created once by
     * getProgressDialog(false) and then reused.
     */
    private IProgressDialog cmdProgressDialog = null;

    /**
     * The dialog that display the application version info.
     */
    AboutDialog aboutDialog = null;
    /**
     * Security module kept so that stopSecurityModule can stop it later; it is set only when the
     * security reference is also a BaseModule.
     */
    private BaseModule securityModule = null;
    /**
     * Holds the last preLogout answer seen by checkPreLogout; a module that throws counts as
     * ready.
     */
    private boolean preLogoutFlag = false;
    /**
     * Logout processors in registration order; the list is created lazily and synchronized, and it
     * stays null until the first processor is added.
     */
    private List<IProcessor> processorList = null;
    /**
     * Exit processors in registration order, created lazily as a plain list on the first
     * addExitProcessor call.
     */
    private List<IProcessor> exitProcessorList = null;
    private Thread welcomeLoadThread = null;
    /**
     * Read once from the "perspective" system property when the instance is built; it turns on the
     * reflective perspective manager setup at load and its cleanup at logout.
     */
    private boolean isPerspective = Boolean.getBoolean("perspective");
    /**
     * True only until the first logout finishes; it picks file-based rather than in-memory plugin
     * comparison, first-time settings loading, and whether postLogoutProcess runs on a new login
     * process.
     */
    private boolean isFirstLogin = true;
    /**
     * Cached terminal manager, refreshed from FrameworkUtilities each time a success process
     * starts the event monitor timer.
     */
    private TerminalManager terminalMng = null;

    /**
     * The application loading style.
     * 
     */
    public static enum LoadStyle {

        /**
         * traditional loading style
         */
        traditional,
        /**
         * application loading style
         */
        application
    }

    /**
     * Load style of the current session; it is null before the first login and after
     * clearLoadStyle, which makes isAppStyle false.
     */
    private LoadStyle loadStyle = null;
    /**
     * Insets value passed to UIStyleTool for the application style; the traditional style passes 1
     * instead.
     */
    private static final int MENU_ARROW_POSS_EIG = 6;
    /**
     * Ext folder names used for application-style commands when no productlib directory exists;
     * initializeExtPaths fills it and filterExtsFromLinks narrows it.
     */
    private String[] extPathsFromDefaultAndProdcut = new String[0];
    /**
     * Thread that loads client commands in application style; the load thread joins it after
     * modules load and before the success process runs.
     */
    private Thread runThread = null;

    /**
     * Sets the main class.
     * 
     * @param main Main class.
     */
    public void setMainClass(Main main) {
        this.main = main;
    }

    /**
     * Gets the main class.
     */
    public Main getMain() {
        return main;
    }

    /**
     * Returns the singleton instance of the processor.
     * 
     * @return FrameworkCommandProcessor object
     */
    public static final synchronized FrameworkCommandProcessor getInstance() {
        // Creation and hook registration happen under the class lock, so the shutdown hook is
        // added exactly once, together with the one instance.
        if (null == instance) {
            instance = new FrameworkCommandProcessor();
            addHookThread();
        }
        return instance;
    }

    /**
     * This will exit the application after confirmation.
     */
    public void exitInstanceWithConfirm() {
        // Does nothing when no Main has been set, so it can be called before startup has wired the
        // processor.
        if (null != main) {
            main.exitInstanceWithConfirm();
        }
    }

    /**
     * This will exit the application.
     */
    public void exitInstanceDirectly() {
        // Exits the terminal without a confirmation dialog; like the confirmed variant, it does
        // nothing until a Main is set.
        if (null != main) {
            main.exitTerminal();
        }
    }

    /**
     * Iterates all the logoutProcessor and do the preprocess.
     * 
     * @return true if the logged can go ahead otherwise false
     */
    private boolean logoutPreProcess() {
        // With no registered processors, logout goes ahead.
        if (null == processorList) {
            return true;
        }
        Iterator<IProcessor> iter = processorList.iterator();
        IProcessor pro;
        while (iter.hasNext()) {
            pro = iter.next();
            try {
                // The first processor that returns false cancels the logout, and the processors
                // after it are not asked; a processor that throws is logged and treated as if it
                // allowed the logout.
                if (false == pro.preProcess()) {
                    logger.debug("Preprocess returned false IProcessor is" + pro);
                    return false;
                }
            } catch (Exception e) {
                //Catching exception if any during preprocess()
                logger.warn(pro + ". FrameworkCommandProcessor: "
                            + "The implements of IProcessor: LogoutProcessor"
                            + " throws an Exception at preProcess():");
                logger.warn(e.getMessage(), e);
            }
        }
        return true;
    }

    /**
     * Iterates all the logoutProcessor and do the post process.
     */
    private void logoutPostProcess() {
        // Called only at the end of a successful logoutMain, after modules and windows are
        // cleared; null entries are skipped.
        if (null == processorList) {
            return;
        }
        Iterator<IProcessor> iter = processorList.iterator();
        while (iter.hasNext()) {
            IProcessor pro = iter.next();
            if (null != pro) {
                try {
                    // An exception from one processor is logged and does not stop the remaining
                    // processors from running.
                    pro.postProcess();
                } catch (Exception e) {
                    //Catching exception if any during postProcess()
                    logger.warn(pro + ". FrameworkCommandProcessor: The"
                                + " implements of IProcessor: LogoutProcessor throws an"
                                + "Exception at postProcess():");
                    logger.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Raised in logoutMain only after every veto has passed, and lowered after the logout
     * postprocessors run, just before the fresh login starts.
     */
    private volatile boolean isLoggingOut = false;

    /**
     * only if logout start, this will return true. only if the logout thread dispose module return set the isLoggingOut flag
     * to false.
     */
    public boolean isLoggingOut() {
        return isLoggingOut;
    }

    /**
     * Logs out without asking for confirmation, both while loading and after loading.
     */
    public void logoutDirectly() {
        // The busy state set here is cleared by every early return in logoutDirectly and
        // logoutMain, and otherwise just before the new login starts.
        ScreenToolKit.setSystemBusy(true);
        stopApplicationLaunch = true;
        // A crashed module manager ends the logout here, before any thread is stopped or the event
        // dispatch thread is asked to do anything.
        if (main.getModuleManager().getHasCrashed()) {ScreenToolKit.setSystemBusy(false);
            return;
        }
        final Thread backGroundThread = BackGroundLauncherTask.getInstance().getBackGroundThread();
        // The pre-exit process of the module manager runs only while the module load thread or the
        // background launcher thread is still alive.
        if ((null != loadThread && loadThread.isAlive()) || (null != backGroundThread && backGroundThread.isAlive())) {
            logger.debug("preExit processs has callled");
            main.getModuleManager().preExitProcess();
        }
        BackGroundLauncherTask.getInstance().stopBackGroundThread();
        // logoutMain must run on the event dispatch thread; it runs directly when already there,
        // and is otherwise posted with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            // logoutMain sets callBackFlag to true near its end, so the executor shutdown is
            // skipped on later logouts unless other code resets the flag.
            if (!ModuleManager.callBackFlag) {
                main.getModuleManager().shutDownExecutor(); //Shut down the executor
                logger.debug("Threadpool executor is shutdown");
            }
            logoutMain(); //Calling logoutMain() to free up
                          // all the memory
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!ModuleManager.callBackFlag) {
                        main.getModuleManager().shutDownExecutor(); //Shut down the executor
                        logger.debug("Threadpool executor is shutdown");
                    }
                    logoutMain(); // Calling logoutMain() to free up
                                   // all the memory
                }
            });
        }
    }

    /**
     * Runs on the event dispatch thread. After broadcasting the logout message it checks, in
     * order, the full-screen password, a pending exit, busy windows, the logout preprocessors and
     * the login state. Each veto restores stopApplicationLaunch, the busy state and
     * isLogoutInProcess, and then returns. Once every check passes it stops the loading threads,
     * saves serialized data, clears commands, modules, caches and UI state, and finally calls
     * login for a new session.
     */
    private void logoutMain() {
        logger.debug("-------begin logout--------");
        /*
         * disable processUpdateMenu so when call updateMenusAndToolbarsInSuccessProcess,
         * the menu and toolbar can't be updated
         */
        processUpdateMenu = false;
        /* set isLogoutInProcess flg to true */
        isLogoutInProcess = true;
        logger.debug("processEvent:MSG_LOGOUT begin");
        // The logout message goes out before any veto, so listeners receive it even when the
        // logout is cancelled further down.
        FrameworkUtilities.getOutputManager().broadcastEvent(InternalLocalMsg.MSG_LOGOUT);
        boolean bvalidate = true;
        WindowManager windowManager = FrameworkUtilities.getWindowManager();
        // The password is asked for only in full screen with password protection; when the
        // full-screen lock is on, the glass pane's key dispatcher is removed first, before the
        // prompt.
        if (ScreenToolKit.getFullScreenFlg() && windowManager.isFullScreenPasswordProtected()) {
            if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                    .removeKeyEventDispatcher(ScreenToolKit.getGlassPane().getKeyEventDispatcher());
            }
            bvalidate = FrameworkUtilities.getTerminalManager().validatePassword();
        }
        // A wrong or cancelled password leaves the session as it was.
        if (!bvalidate) {
            stopApplicationLaunch = false;
            ScreenToolKit.setSystemBusy(false);
            isLogoutInProcess = false;
            return;
        }
        ScreenToolKit.disposeCloseFullScreenDlg();
        logger.debug("processEvent:MSG_LOGOUT end");
        // When exit has already been requested, logout is abandoned and the exit continues.
        if (true == main.isCallExit()) {
            logger.debug("Terminal has been called to exit, do not logout.");
            stopApplicationLaunch = false;
            ScreenToolKit.setSystemBusy(false);
            isLogoutInProcess = false;
            return;
        }
        // A window that refuses to close, for example because it is busy, cancels the logout.
        if (false == FrameworkUtilities.getWindowManager().closeAllWindowsWithCheck()) {
            logger.debug("Has a InternalFrame is busy,So logout return.");
            stopApplicationLaunch = false;
            ScreenToolKit.setSystemBusy(false);
            isLogoutInProcess = false;
            return;
        }
        // The registered logout processors get a veto here, after the windows have agreed to
        // close.
        if (!logoutPreProcess()) {
            logger.debug("The method logoutPreProcess return false. Logout is stopped.");
            stopApplicationLaunch = false;
            ScreenToolKit.setSystemBusy(false);
            isLogoutInProcess = false;
            return;
        }
        // Guards against logging out when no session is logged in; because isLogin is cleared just
        // below, a second logout that reaches this point also stops here.
        if (!isLogin) {
            logger.warn("Has not login, so stop logout.");
            stopApplicationLaunch = false;
            ScreenToolKit.setSystemBusy(false);
            isLogoutInProcess = false;
            return;
        }
        // From here on no check cancels the logout; the session is marked as leaving and as no
        // longer logged in.
        isLoggingOut = true;
        isLogin = false;
        disposeAllWindows();
        FrameworkUtilities.getWindowManager().closeAllWindowsAndDialogs();
        FrameworkUtilities.getTerminalManager().clear();
        PluginManager.getInstance().clear();
        // A load still running is cancelled: loadThreadisStop keeps the load thread's failure
        // branch from calling loadFailProcess, and the pre-exit process of the module manager is
        // asked to stop loading.
        if (null != loadThread && loadThread.isAlive()) {
            logger.debug("stop load thread.");
            loadThreadisStop = true;
            setExitWhileLoading(true);
            main.getModuleManager().preExitProcess();
            // Dispose the progress dialog on the EDT
            if (SwingUtilities.isEventDispatchThread()) {
                if (null != loadProgressDialog) {
                    loadProgressDialog.dispose();
                    loadProgressDialog = null;
                    logger.debug("Progress dialog disposed due to logout.");
                }
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (null != loadProgressDialog) {
                            loadProgressDialog.dispose();
                            loadProgressDialog = null;
                            logger.debug("Progress dialog disposed due to logout.");
                        }
                    }
                });
            }
            logger.debug("--------------load thread has stoped-------------");
        }
        // Waits for the load thread to finish before any module is cleared. While
        // processUpdateMenu stays false, the success runnables it posts to the event dispatch
        // thread skip their menu and toolbar updates.
        if (null != loadThread) {
            try {
                loadThread.join();
            } catch (InterruptedException e) {
                logger.error(e.getMessage(), e);
            }
        }
        /*
         * Interrupt the moduleManager's afterLoadThread and wait until it has finished
         * before the modules are cleared.
         */
        Thread afterLoadThread = ModuleManager.getAfterLoadThread();
        // The AfterLoadThread is flagged for logout, interrupted, and joined, so it cannot touch
        // modules while they are being cleared below.
        if (null != afterLoadThread && afterLoadThread.isAlive()) {
            logger.debug("Interrupting [AfterLoadThread]");
            ((AfterLoadThread) afterLoadThread).setLogoutFlag(true);
            afterLoadThread.interrupt();
            try {
                logger.debug("Joining [afterLoadThread]");
                afterLoadThread.join();
            } catch (InterruptedException e) {
                logger.error("[afterLoadThread] interrupted: " + e);
            }
        }
        
        // Serialized data is written on a separate thread while the clearing below continues; the
        // thread is joined before the shared date and time configuration is restored.
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                SerializationHandler.getInstance().writeSerializedData();
                // The style of this session is compared with the style the configuration now
                // gives; if they differ, the saved file metadata is cleared.
                boolean isLoadStyleSwicthed = (loadStyle != getLoadStyle());
                if (isLoadStyleSwicthed) { //If the style is switched then previously 
                                         //saved serialized data is useless.
                    FileMetaDataManager.getInstance().clear();
                }
            }
        });
        thread.setName("serializeThread");
        thread.start();
        
        // Action and command registrations are dropped so that the next login registers them again
        // from scratch.
        ActionManager.getInstance().clear(); //Calling clear
                                              // method to clearCmdList Map
                                              // and ActionInfo array
        CommandManager.getInstance().clearCmdToButtonMap();
        CommandManager.getInstance().empty(); //clean all the commands
        Main.instance().getModuleManager().clearFailedModules();
        Main.instance().getModuleManager().clearNoLoadModule();
        // The application state is saved while the ApplicationManager still holds it; it is
        // cleared further down in the same logout.
        if (loadStyle == LoadStyle.application) {
        	ApplicationManager.getInstance().saveState();
        }
        // Any exception from here on goes to the catch below, which either runs loadFailProcess
        // when a load dialog is visible or exits the client.
        try {
            /**
             * This is to clear all modules
             */
            Object instance = main.getModuleManager()
                                  .getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
            // A reference that is not a SecurityService raises a ClassCastException, which is
            // handled by the catch below.
            SecurityService sm = (SecurityService) instance;
            ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);
            //shut down remote module manager and local client
            // module manager
            main.getModuleManager().shutdownRemoteModules();
            main.getModuleManager().shutdownLocalClientModules();
            // Captured before the modules are cleared so that the same configuration object can be
            // put back afterwards.
            XMLConfig xmlConfig = TimeDateFormat.getXMLConfig();
            //Destroy CacheProfileParser
            IProfileParser parser = CommStyleParserFactory.getInstance().createCacheProfileParser();
            // The cache profile parser is destroyed only when it is a GUI parser;
            // postAuthenticateProcess initializes it again on the next login.
            if(parser instanceof IProfileParserGui)
            {
            	((IProfileParserGui)parser).destroy();
            	logger.debug("Cache profile parser is destroyed");
            }
            // The result of the security logout is only logged; a false result does not stop the
            // rest of the cleanup.
            boolean logout = sm.logout();
            logger.debug("logout value is:" + logout);
            //Clear the split data on logout
            ((MDIFrame) FrameworkUtilities.getMainFrame()).resetSplitPanelResizeWeight();
            ((MDIFrame) FrameworkUtilities.getMainFrame()).hidePopupMenu();
            BaseModule[] allModules = main.getModuleManager().getAllLocalModules();
            BaseModule security = null;
            // Modules are cleared in reverse order, and the SecurityService is held back to be
            // cleared last. For example, with modules [A, Sec, B] the order is B, then A, then
            // Sec. A module whose clear throws is logged, and the loop goes on.
            for (int iCount = allModules.length - 1; iCount >= 0 ; iCount--) {
                try {
                    if (allModules[iCount] instanceof SecurityService) { //SecurityService should be cleared at last
                        security = allModules[iCount];
                    } else {
                        allModules[iCount].clear();
                    }                    
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                String moduleName = allModules[iCount].getModuleName();
                // A module without a name is reported by its class name, and the loop continues.
                if (null == moduleName) {
                    String className = ((Object) allModules[iCount]).getClass().getName();
                    logger.warn(className + "'s module name is null");
                }
                logger.debug(moduleName + " is cleared.");
            }
            // The security module is cleared after every other module, with its own error
            // handling.
            if (null != security) {
                try {                    
                    security.clear();
                    logger.debug(security.getModuleName() + " is cleared.");
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }               
            }
            //clear perspective manager
            if (this.isPerspective) {
                Object obj = ReflectionUtilities.callStaticMethod("com.beldatra.iview.framework.dockingmanagement.PerspectiveManager",
                                                                  "getInstance", null, null);
                if (null != obj) {
                    ReflectionUtilities.callTheMethod(obj, "cleanUp", null, null);
                }
            }
            ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
            // The about dialog and any windows that remain are disposed again, after the modules
            // have been cleared.
            disposeAboutDialog();
            disposeAllWindows();
            //dispose the TabbedDialog
            FrameworkUtilities.getWindowTabbedManager().dispose();
            // The logout postprocessors run only after commands, modules and windows have all been
            // cleared.
            FrameworkUtilities.stopAllActiveSyncCommands();
            logoutPostProcess();
            isLoggingOut = false;
            //Always make false so that Other Application Launch can proceed.
            stopApplicationLaunch = false;
            ((MDIFrame) FrameworkUtilities.getMainFrame()).setMenuManager(null);
            ((MDIFrame) FrameworkUtilities.getMainFrame()).resetTitleOnLogout();
            // The toolbar is hidden when present; a missing toolbar is only logged.
            if (null != FrameworkUtilities.getToolbarManager().getToolbar()) {
                FrameworkUtilities.getToolbarManager().getToolbar().setVisible(false);
            } else {
                logger.error("Toolbar is null");
            }
            ((MDIFrame) FrameworkUtilities.getMainFrame()).getToolBarPanel().setVisible(false);
            //reseting the loadStatusFlag to false as the login is
            // fresh
            main.getModuleManager().setStopLoadingFlag(false);
            //Join on previous serialize thread if the serialization
            // occurs more
            //frequently
            if (null != thread && thread.isAlive()) {
                try {
                    thread.join();
                    logger.debug("serializeThread joined to the main thread");
                } catch (InterruptedException e) {logger.error(e.getMessage(), e);
                }
            }
            //the xmlConfig is a shared resource,don't need to re-new
            // it,so reset user setting value after clearing all
            // modules .
            TimeDateFormat.setXMLConfig(xmlConfig);
            // The data source and the client commands are released here. unloadClientCommands
            // still sees the old loadStyle, so it removes the same command paths that
            // loadClientCommands added for this session.
            DataSource.disposeInstance();
            unloadClientCommands();
            // From now on, logins read the previous server plugins from memory and run
            // postLogoutProcess on a new login process.
            isFirstLogin = false;
            // Snapshot of the startup plugin names that checkServerPluginsChanged compares against
            // on the next login.
            previousServerPluginsList = PluginSubsystemUtilities.getStartupPluginNamesList();
            StartupFactory.clear();
            linkToExtNameMap.clear();
            CommStyleManager.clearCache();
            // The executor shutdown in logoutDirectly is skipped while this flag stays true.
            ModuleManager.callBackFlag = true;
            Main.instance().getModuleManager().getAppFailedMap().clear(); 
            Main.instance().getModuleManager().clearDataInAppStyle();
            // Application-style managers, utilities and search caches exist only in the
            // application style, so they are cleared only then.
            if (loadStyle == LoadStyle.application) {
            	ApplicationManager.getInstance().clear();
            	ApplicationUtilities.clear();
            	SearchPanel.getInstance().clearCacheInformation();
            	SearchPanel.getInstance().cleanWhileOSGIExit();
            	ApplicationManager.getInstance().cleanWhileOSGIExit();
            }
            MenuItemArrowIconFactory.clear();
            // Whatever local modules are still registered after the clearing become the basic
            // module set for the next login.
            main.getModuleManager().setiViewBasicModules(main.getModuleManager().getAllLocalModules());
            allModules = null;
            security = null;       
            
            // A load progress dialog that still exists is disposed before the next login shows a
            // new one.
            if (null != loadProgressDialog) {
                loadProgressDialog.dispose();
                loadProgressDialog = null;
                logger.debug("Progress dialog disposed due to logout.");
            }
            Main.instance().getModuleManager().setAfterLoadThreadNull();
            
            // The property is overwritten with a single space instead of being removed.
            System.setProperty("USED_LOCAL_IP_ENV", " ");
            
            ScreenToolKit.setSystemBusy(false);
            // The same processor starts a new login on this thread; login sets the glass pane
            // visible and waits for authentication.
            login();
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            // if load fail,the progress dialog which block the key
            // event receive is visible.
            // dispose it !!
            if (null != loadProgressDialog) {
                if (loadProgressDialog.isVisible()) {
                    loadFailProcess();
                    ScreenToolKit.setSystemBusy(false);
                    isLogoutInProcess = false;
                    return;
                }
            }ScreenToolKit.setSystemBusy(false);
            isLogoutInProcess = false;
            main.exit();
        }
    }

    /**
     * Asks for confirmation and logs out if all modules are ready for it.
     */
    public void logout() {
        // Any visible tooltip is dismissed before the confirmation dialog opens.
        CommonUtil.hideShowTooltip();
        //if confirmed and should continue exit
        if (CustomDialogManager.getInstance().getLogoutDialog().confirmShow() == JOptionPane.OK_OPTION) {
            if (checkPreLogout()) {
                logoutDirectly();
            } //end if
        } //end if
    }

    /**
     * Runs the exit preprocessors and then checks whether all modules are ready to exit.
     */
    public boolean isReadyToExit() {
        // The exit processors run first, and the modules' preLogout runs only if they all allowed
        // the exit.
        if (exitPreProcess()) {
            boolean isReady = checkPreLogout();
            // Once the exit is certain, menu and toolbar updates are switched off, so success
            // runnables still queued leave them alone.
            if (true == isReady) {
                //prevent from updateMenu and updateToolbar after call
                // exit
                processUpdateMenu = false;
            }
            return isReady;
        } else {
            logger.debug("Exit preprocessor returned false");
            return false;
        }
    } //end isReadyToExit

    /**
     * This will call the modules preLogout(). if any one returned false then it will return false otherwise it will return true.
     */
    private boolean checkPreLogout() {
        // With no module manager, every module counts as ready, and the status bubble is not
        // updated.
        ModuleManager moduleManager = Main.instance().getModuleManager();
        if (null != moduleManager) {
            BaseModule[] allModules = moduleManager.getAllLocalModules();
            BaseModule module = null;
            for (int iCount = 0; iCount < allModules.length; iCount++) {
                module = allModules[iCount];
                try {
                    // A module that throws from preLogout counts as ready, so one faulty module
                    // cannot block exit or logout.
                    preLogoutFlag = module.preLogout();
                } catch (Throwable ex) {
                    logger.debug("Exception while preLogut : " + module.getModuleName() + ex);
                    preLogoutFlag = true;
                } //end try
                // The first module that is not ready stops the scan; a message naming that module
                // is shown, and the exit or logout is cancelled.
                if (false == preLogoutFlag) {
                    String strMsg = module.getModuleName() + ' '
                                    + res.getString("Not_Ready_To_Exit");
                    JOptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), strMsg);
                    logger.debug(strMsg + " So the exit/logout process is cancelled");
                    return false;
                } //end if
            } //end for
            // When every module is ready, the bubble status item, if present and of the bubble
            // type, is asked to set its info.
            StatusBarManager statusBarManager = FrameworkUtilities.getStatusBarManager();
            if (null != statusBarManager) {
                StatusBarItem statusBarItem = statusBarManager.getStatusBarItem("Bubble");
                if (null != statusBarItem) {
                    if (statusBarItem instanceof BubbleStatusBarItem) {
                        ((BubbleStatusBarItem) statusBarItem).setBubbleItemInfo();
                    }
                }
            }
        } //end if
        return true;
    } //end checkPreLogout()

    /**
     * this method does preprocess on all exitprocessor and if any returns false then return false.
     */
    private boolean exitPreProcess() {
        // With no exit processors registered, the exit is allowed.
        if (null == exitProcessorList) {
            return true;
        }
        Iterator<IProcessor> iter = exitProcessorList.iterator();
        IProcessor pro;
        while (iter.hasNext()) {
            pro = iter.next();
            try {
                // Same rules as logoutPreProcess: the first false cancels the exit, and an
                // exception is logged and ignored.
                if (false == pro.preProcess()) {
                    logger.debug("Preprocess returned false IProcessor is" + pro);
                    return false;
                }
            } catch (Exception e) {
                //Catching exception if any during preprocess()
                logger.warn(pro + ". FrameworkCommandProcessor: "
                            + "The implements of IProcessor: LogoutProcessor"
                            + " throws an Exception at preProcess():");
                logger.warn(e.getMessage(), e);
            }
        }
        return true;
    }

    /**
     * Set the logout Processor.
     * 
     * @param processor,
     *            the logout Processor is implements specified interface.
     */
    public void setLogoutProcessor(IProcessor processor) {
        // A null processor is ignored; the same processor may be added more than once.
        if (null == processor) {
            logger.debug("Parameter LogoutProcessor is null. Returned");
            return;
        }
        if (null == processorList) {
            // The list is synchronized, and registration order decides which processor's veto is
            // seen first.
            processorList = Collections.synchronizedList(new ArrayList<IProcessor>(2));
        }
        processorList.add(processor);
    }

    /**
     * This removes the specified processor.
     */
    public boolean removeLogoutProcessor(IProcessor processor) {
        boolean removed = false;
        if (null != processorList && null != processor) {
            // Only the first equal entry is removed; a processor that was added twice stays in the
            // list once.
            removed = processorList.remove(processor);
            logger.debug(processor + " is Removed from IProcessorlist :" + removed);
        }
        return removed;
    }

    /**
     * Adds an exit Processor.
     * 
     * @param processor
     *            the exit Processor is implements specified interface.
     */
    public void addExitProcessor(IProcessor processor) {
        if (null == processor) {
            logger.debug("Exit processor passed is null");
            return;
        }
        if (null == exitProcessorList) {
            // Unlike the logout list, the exit list is a plain ArrayList.
            exitProcessorList = new ArrayList<IProcessor>(2);
        }
        exitProcessorList.add(processor);
    }

    /**
     * Load all registered modules.
     */
    private boolean loadModules() {
        // Returns the module manager's verdict; the load thread uses it to choose between
        // loadSuccessProcess and loadFailProcess.
        return main.getModuleManager().loadAllModules();
    }

    /**
     * Loading modules success.
     * 
     */
    public void loadSilentAppSuccessProcess(String appId) {
        // Runs on the caller's thread and works on the menu and toolbar managers of the given
        // application. It does nothing to them while processUpdateMenu is false.
        if (true == processUpdateMenu) {
            logger.debug("Loading modules success. update Menu/Toolbar Begin");        
            try {
            	
            	final JInternalFrame[] activeFrames = FrameworkUtilities.getWindowManager()
                        .getDesktopPane().getAllFrames();

            	// With no internal frame open, window-related menu items and the full-screen
            	// toolbar button are disabled.
            	if (null == activeFrames || activeFrames.length == 0) {
            		FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
            		FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);        		
            	}

            	ApplicationData appData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
            	
            	appData.getMenuManager().setMenuAction();
                appData.getToolbarManager().setToolbarAction();
                // Modules that did not load, failed, are not operational or are not licensed are
                // filtered out before the menu is rebuilt, so their entries do not appear.
                filterNotLoadAndFailedMenuAndToolbarForSilentLaunch(appId);
                appData.getMenuManager().updateMenu();
                ToolbarManager tm = appData.getToolbarManager();
                Vector<ToolGroupSet> allToolSets = null;
                allToolSets = tm.getAllToolGroupSets();

                // Every tool group in every group set is refreshed; group sets without an order
                // list and null groups are skipped.
                for (ToolGroupSet set : allToolSets) {
                    Vector<ToolGroup> toolGroups = set.getToolGroupOrder();
                    if (null == toolGroups) {
                        continue;
                    }
                    for (ToolGroup group : toolGroups) {
                        if (null != group) {
                            group.updateToolGroup();
                        }
                    }                	
                }                

                logger.debug("Loading modules success. update Menu/Toolbar End");
                // Toolbar positions are reset only when the toolbar is the framework's Toolbar
                // type.
                if (tm.getToolbar() instanceof Toolbar) {
                    ((Toolbar) tm.getToolbar()).resetPositions();
                }        
            	        
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            } //end try
        } //end if

        logger.debug("Loading modules success.");        
    } //end loadsuccessProcess()

    /**
     * Loading modules success.
     * 
     */
    private void loadSuccessProcess() {

        // Three runnables are queued on the event dispatch thread in order: the menu and toolbar
        // update with dialog disposal, the main frame display, and the background launcher start.
        // Because invokeLater runs them first in, first out, they execute in that order.
        Runnable loadSuccess_events = new Runnable() {
            public void run() {
                // An OSGi client whose Main instance is gone is exiting; only the progress dialog
                // is disposed.
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    logger.debug("Client exit is called");
                    logger.debug("Begin to dispose the progress dialog, dialog exists:" + (loadProgressDialog != null));
                    if (null != loadProgressDialog) {
                            loadProgressDialog.dispose();
                            loadProgressDialog = null;
                            logger.debug("Progress dialog disposed due to exit ");
                    }
                    return;
                }
                // When a logout or exit has already started, this whole step is skipped, including
                // starting the AfterLoadThread and broadcasting the load-finish message.
                if (true == processUpdateMenu) {
                    logger.debug("Loading modules success. update Menu/Toolbar Begin");
                    try {
                        // An empty id selects the primary menu and toolbar managers rather than an
                        // application's.
                        updateMenusAndToolbarsInSuccessProcess(""); //Updating the menu and toolbar of primary application
                        //Added to make check and return if EDT thread is interrupted 
                        Thread currentThread = Thread.currentThread();
                        // An interrupted event dispatch thread stops the rest of this runnable;
                        // login sets that status when it runs on the event dispatch thread.
                        if (currentThread.isInterrupted()) {
                            logger.debug("EDT thread is interrupted so return");
                            return;
                        }
                        try {
                            FrameworkCommandProcessor frameworkcmdinstance = FrameworkCommandProcessor.getInstance();
                            // Favourite buttons exist only in the application style; any Throwable
                            // from them is logged so that the success process continues.
                            if (frameworkcmdinstance.isAppStyle()) {
                                FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();
                            }
                            
                        } catch (Throwable thFav) {
                            logger.debug("Exception occured, while updating the favourites" + thFav);
                        }
                        ToolbarManager tm = FrameworkUtilities.getToolbarManager();

                        logger.debug("Loading modules success. update Menu/Toolbar End");

                        if (tm.getToolbar() instanceof Toolbar) {
                            ((Toolbar) tm.getToolbar()).resetPositions();
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    } //end try
                    logger.debug("Begin to dispose the progress dialog, dialog exists:" + (loadProgressDialog != null));
                    // The event monitor timer is started only when this runnable disposes the
                    // dialog, and then only if the lock setting is enabled, the monitor is not
                    // paused, and an event monitor exists.
                    if (null != loadProgressDialog) {
                            loadProgressDialog.removeAll();
                            loadProgressDialog.dispose();
                            loadProgressDialog = null;
                            logger.debug("@iviewPerf: Progress dialog disposed due to load success." + System.currentTimeMillis());
                            if(isAppStyle())
                            {
                                AppRoundButton.getInstance().requestFocus();
                            }
                            //start event monitor as load completed
                            terminalMng = FrameworkUtilities.getTerminalManager();
                            if (null != terminalMng && terminalMng.isLockSettingEnable()
                                && false == terminalMng.isPauseFlag() && terminalMng.getEventMonitor() != null) {
                                terminalMng.getEventMonitor().doStartTimer();
                            } //end if                                      
                    } else {
                            logger.debug("Progress dialog already disposed");
                    }
                     //Added to make check and return if EDT thread is interrupted
                    Thread ct = Thread.currentThread();
                    if (ct.isInterrupted()) {
                        logger.debug("EDT thread is interrupted so return");
                        return;
                    }
                    // The AfterLoadThread starts only after menus and toolbars are updated;
                    // logoutMain interrupts and joins it if a logout follows.
                    if (null != ModuleManager.getAfterLoadThread()) {
                        ModuleManager.getAfterLoadThread().start();
                    }
                    // In the application style, the portal launch is announced and the floating
                    // application panel is shown at (0, 23) on a later turn of the event dispatch
                    // thread.
                    if(FrameworkCommandProcessor.getInstance().isAppStyle())
                    {
                        FrameworkUtilities.getMenuManager().broadcastEvent(InternalLocalMsg.MSG_PORTAL_LAUNCHED);
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run() {
                                FloatingAppPanel.getInstance().showAt(0, 23);
                            }
                        });
                    }
                    // Listeners of the menu manager learn here that loading has finished.
                    FrameworkUtilities.getMenuManager().broadcastEvent(InternalLocalMsg.MSG_LOAD_FINISH);
                    
                    final JInternalFrame[] activeFrames = FrameworkUtilities.getWindowManager()
                            .getDesktopPane().getAllFrames();

                    if (null == activeFrames || activeFrames.length == 0) {
                    	FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
                    	FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);        		
                    }
                    
                    try {
                        FrameworkUtilities.getMainFrame().validate();
                        FrameworkUtilities.getMainFrame().repaint();        		
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    
                    // The welcome bubble is prepared on its own thread, apart from the event
                    // dispatch thread.
                    new Thread() {
                        public void run() {
                            showWelcomeBubble();
                        }
                    }.start();
                    // Online help is preloaded in the background only in fast loading mode, and
                    // only when the iview.osgi property is absent.
                    final boolean osgi = (null != System.getProperty("iview.osgi")) ? true : false;

                    if (true == HelpManager.isFastLoadingMode() && false == osgi) {
                        new Thread() {
                            public void run() {
                                logger.debug("Pre Loading Online Help is started...");
                                HelpManager.getInstance().preLaunchHelp();
                            } //end run()
                        }.start();
                    }
                    logger.debug("Loading modules success. update Menu/Toolbar End");
                }
            }
        };
        SwingUtilities.invokeLater(loadSuccess_events);
         
        // Hides the glass pane that login made visible and restores the main frame from its
        // iconified state.
        Runnable mf_show = new Runnable() {
            public void run() {
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    logger.debug("Client exit is called");
                    return;
                }
                /** show the Mainframe when loading is success **/
                logger.debug("Loading modules success. Show Main Frame Begin");
                FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

                FrameworkUtilities.getMainFrame().setState(java.awt.Frame.NORMAL);
                logger.debug("Loading modules success. Show Main Frame End");
            }
        };
        SwingUtilities.invokeLater(mf_show);
        
        // The background launcher runs only in the application style while updates are still
        // allowed; the class loader is switched to its logged-in state first.
        Runnable loadSuccess_bgthread = new Runnable() {
            public void run() {
                if (processUpdateMenu == true && isAppStyle()) {
                	if(null != StartupClassLoader.getInstance())
                    {
                        StartupClassLoader.getInstance().setLogin(true);
                    }                
                    BackGroundLauncherTask.getInstance().startBackGroundThread(); //Starting the backgroud thread
                }
            }
        };
        SwingUtilities.invokeLater(loadSuccess_bgthread);
        
        logger.debug("Loading modules success.");
    } //end loadsuccessProcess()

    /**
     * Loading modules failed.
     * 
     */
    public void loadFailProcess() {
        /*
         * to do on Failure it is edt can be ensured
         */
        Runnable loadFailProcess = new Runnable() {
            // The progress dialog is disposed before the exit check, so it goes away even when the
            // client is exiting.
            public void run() {
                // if load fail,the progress dialog which block the key
                // event receive is visible.
                // dispose it !!
                if (null != loadProgressDialog) {
                    loadProgressDialog.dispose();
                    loadProgressDialog = null;
                    logger.debug("Progress dialog disposed due to load fail.");
                }
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    logger.debug("client exit has called");
                    return;
                }
                //disable the relative menuitems
                final JInternalFrame[] activeFrames = FrameworkUtilities.getWindowManager().getDesktopPane()
                                                                        .getAllFrames();
                // With no internal frame open, window-related menu items and the full-screen
                // button are disabled.
                if (null == activeFrames || 0 == activeFrames.length) {
                    FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
                    FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);
                } //end if
            }
        };
        SwingUtilities.invokeLater(loadFailProcess);
        // Queued after the dialog disposal; it hides the login glass pane and reports the load
        // failure through Main.
        Runnable launchFailProcess = new Runnable() {
            public void run() {
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    logger.debug("Client exit is called");
                    return;
                }
                FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
                main.initFail(res.getString("FrameworkCommandProcessor_load_failed"));
            }
        };
        SwingUtilities.invokeLater(launchFailProcess);
        logger.debug("Loading modules failed.");
    } //end loadFailProcess()

    /**
     * Login.
     */
    public void login() {
        logger.debug("-------begin login--------");
        // The glass pane blocks input during login and loading; mf_show or launchFailProcess hides
        // it again.
        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(true);
        SecurityService securityService = securityInitialization();
        // A missing security service is reported through initFail, but login continues; result
        // then stays false and the client exits below.
        if (null == securityService) {
            main.initFail(res.getString("FrameworkCommandProcessor_SecurityService_fail"));
        } //end if
        logger.debug("Security module successfully initialized");
        /* Load all modules */
        Thread loadAllThread = Main.instance().getLoadAllThread();
        // Main's loader thread is started only while it is still NEW, so a Thread object that has
        // already run is never restarted on a later login.
        if (null != loadAllThread && loadAllThread.getState() == Thread.State.NEW) {
            loadAllThread.start();
        }
        boolean result = false;
        try {
            // Execute login process
            if (null != securityService) {
                // Authentication runs while loadAllThread works in parallel; an exception counts
                // as a failed login.
                result = securityService.login();
            } //end if
        } catch (Exception e) {
            logger.error("Security#login() failed to finish login. ( " + e.getMessage() + " )");
            result = false;
        }
        logger.debug("Security#login() finished, login result is " + result);
        // A failed or cancelled authentication ends the client instead of returning to a login
        // prompt.
        if (false == result) {
            main.exit();
            return;
        } //end if
        // A successful authentication ends the logout that may have led here.
        isLogoutInProcess = false;
        //set busy status on
        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);
        // The rest of the login waits until Main's loader thread has finished.
        if (null != loadAllThread && loadAllThread.isAlive()) {
            try {
                loadAllThread.join();
                logger.debug("loadAllThread joined to the main thread");
            } catch (InterruptedException e) {logger.error(e.getMessage(), e);
            } //end try
        } //end if
        CommStyleManager.getInstance().setUserName(securityService.getUsername());
        // On the event dispatch thread, postAuthenticateProcess is queued, and the thread's
        // interrupt status is set. The EDT tasks here that test isInterrupted return early while
        // that status remains set. Off the event dispatch thread, the process runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    postAuthenticateProcess();
                } //end run()
            });
            Thread.currentThread().interrupt();
        } else {
            postAuthenticateProcess();
        } //end if
    } //end login()

    /** Initialize the security module. */
    private SecurityService securityInitialization() {
        // Returns null when the reference cannot be fetched or is not a SecurityService, because
        // service is assigned only after the cast succeeds.
        Object securityManager = null;
        SecurityService service = null;
        try {
            securityManager = main.getModuleManager()
                                  .getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
            service = (SecurityService) securityManager;
            // Kept separately so that stopSecurityModule can stop it later.
            if (securityManager instanceof BaseModule) {
                securityModule = (BaseModule) securityManager;
            } //end if
            return service;
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        } //end try
        return service;
    } //end securityInitialization()

    /**
     * This will execute the loading of files and creation of thread after login this requires after successful login.
     */
    private void postAuthenticateProcess() {
        // Prepares one logged-in session in a fixed order: class path setup, progress dialog, a
        // parallel profile task, the load style and login process, plugin change detection, ext
        // paths and commands, system settings, and finally the module load thread. The profile
        // task is joined before the load thread starts.
        logger.debug("@iviewPerf started postAuthenticateProcesss:" + System.currentTimeMillis());
        // URLs and paths are initialized only on the first login, only without the subsystem
        // property, and only when a startup XML file exists.
        if (null == System.getProperty("subsystem")
            && StartupXMLReader.checkStartupXMLExists()
            && isFirstLogin) {
            StartupClassLoader.getInstance().initializeURLAndPath(false);
        }
        showLoadProcess();
        /*
         * Check the login type and initialize the cache profile parser in the background
         */
        Runnable profileTask = new Runnable() {
            public void run() {
                checkLoginType();
                IProfileParser parser = CommStyleParserFactory.getInstance().createCacheProfileParser();
                if (parser instanceof IProfileParserGui) {
                    ((IProfileParserGui) parser).initialize();
                    logger.trace("cache profile parser is initilized");
                }
            }
        };
        Thread threadTmp = new Thread(profileTask);
        threadTmp.start();
        /*
         * Determine whether to use the traditional or the application style and set up the matching login process
         */
        if (null == loadStyle || loadStyle != getLoadStyle()) {
            loadStyle = getLoadStyle();
            if (loadStyle == LoadStyle.application) {
            	// In the application style the class loader starts as not logged in;
            	// loadSuccess_bgthread sets it back to logged in after the load.
            	if(null != StartupClassLoader.getInstance())
                {
                    StartupClassLoader.getInstance().setLogin(false);
                }
                UIStyleTool.setPortalArrowInsets(MENU_ARROW_POSS_EIG);
                lpInstance = new PortalLoginProcess();
                HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(), "topics_welcome_p_portal");
            } else {
            	if(null != StartupClassLoader.getInstance())
                {
                    StartupClassLoader.getInstance().setLogin(true);
                }
                UIStyleTool.setPortalArrowInsets(1);
                lpInstance = new TraditionalLoginProcess();
                HelpManager.getInstance().enableHelpKey(FrameworkUtilities.getMainFrame().getRootPane(), "topics_welcome_p_welcome");
            } //end if
            // On a new login process created after a logout, and without the subsystem property,
            // the post-logout step of the new process runs first.
            if (false == isFirstLogin && null == System.getProperty("subsystem")) {
                lpInstance.postLogoutProcess();
            } //end if
            if (StartupXMLReader.checkStartupXMLExists()) {
                lpInstance.initializeAllPluginsSubsystemsAndJars(true);
            } //end if
        } //end if
        // A failure to initialize the file metadata is only logged, and login continues.
        try {
            FileMetaDataManager.getInstance().initialize();
        } catch (Exception e) {
            logger.error("Could not initialize FileMetaDataManager");
        }
        /*
         * check whether the server plugins are changed(check whether the server specific plugins,their jars,filecaches,folders
         * are changed)
         */
        checkServerPluginsChanged();
        /*
         * if the server plugins are changed clearing the plugindefinition file and plugindefinition hashtable
         */
        if (true == serverPluginsModified) {
            String pluginDeffName = MetaDataTool.getFileName("PluginDef");
            PluginDefinitionHandler.getPluginDefinitionHandler().clear();
            MetaDataTool.deletePluginDef(pluginDeffName);
            logger.debug("In current login ServerPlugins are changed.......");
            System.setProperty("iView.ServerPlugins.Changed", "true");
        } else {
            System.setProperty("iView.ServerPlugins.Changed", "false");
        }
        /*
         * if this is FirstLogin no need to call clear of static tables
         */
        if (false == isFirstLogin) {
            if (true == serverPluginsModified) {
                // if plugins are changed clear and initialize on the
                // subsystem package map
                PluginDefinitionHandler.getPluginDefinitionHandler().clear();
                PluginSubsystemUtilities.clearAndReinitialize();
                logger.debug("serverplugins are changed for relogin,so clearing the hashtable ");
                UIObjMng.getInstance().cleanupWhileOSGIExit();
            } //end if
        } //end if
        // Plugins and their product handlers are reinitialized on every login, whether or not the
        // plugins changed.
        PluginManager.getInstance().reInitializePlugins();
        reIntializeProductHandlerOfPlugins();
        //在登录后将空闲时间设置为1
        FrameworkUtilities.getTerminalManager().setIdleTimeLeft(1);
        // Clear the Dynamic UCP URLs - to be recalculated new ones
        // again while jars load.
        StartupClassLoader objLoader = StartupClassLoader.getInstance();
        // Dynamic class loader URLs are cleared so that they are computed again as jars load.
        if (null != objLoader) {
            objLoader.clearDynamicUCP();
        } //End if
        //Initializing all portal data
        initDynamicLoadStrategy();
        //Run the post login process of the login process
        lpInstance.postLoginProcess();
        
        // load extension menu and toolbar in application style start
        if (LoadStyle.application == loadStyle) {
            Runnable loadClientCommandsTask = new Runnable() {
                public void run() {
                    loadClientCommands();
                }
            };
            
            runThread = new Thread(loadClientCommandsTask);
            runThread.start();
        } else {
            loadClientCommands();
        }        
        // load extension menu and toolbar end

        //Reading system settings to show the style i.e tabs or icons in
        // tree(Plugin)
        loadSystemSettings();
        //set busy status off
        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
        PluginManager.getInstance().loadedNormalPluginList();
        // The welcome page is loaded in the background only in the traditional style, only when
        // WelcomePage is among the loaded subsystem plugins and the SpecificLoadingState property
        // is absent.
        if (LoadStyle.traditional == loadStyle) {            
            welcomeLoadThread = new Thread("welcomeLoadThread") {
                public void run() {
                	List loadedSubsystemPluginList = SubsystemManager.getInstance().getLoadedSubsystemPluginList();
                    String fastProgress = System.getProperty("SpecificLoadingState");
                    if (loadedSubsystemPluginList.contains("WelcomePage") && fastProgress == null) {
                        logger.debug("WelcomePage started work");
                        WelcomeManager.load();
                        logger.debug("WelcomePage finished work");
                    }
                }
            };
            welcomeLoadThread.start();
        }
        // The failed and not-loaded lists are emptied so that they reflect only the load that
        // starts below.
        Main.instance().getModuleManager().clearFailedModules();
        Main.instance().getModuleManager().clearNoLoadModule();

        // Waits for the profile task so that the login type and the cache parser are set before
        // modules load.
        if(null != threadTmp && threadTmp.isAlive())
        {
            try {
                threadTmp.join();
                logger.debug("threadTmp join.");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        
        // Loads all modules. On success it waits for runThread, queues the success process, wakes
        // command waiters on Main.Lock, and reports the load. On failure it reports only when
        // logoutMain has not stopped the load on purpose.
        loadThread = new Thread("loadThread") {
            public void run() {
                logger.debug("@iviewPerf: loadThread has started:" + System.currentTimeMillis());
                loadThreadisStop = false;
                if (true == loadModules()) {
                	if(null != runThread && runThread.isAlive()){
                		try {
							runThread.join();
							logger.debug("runThread join....");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                	}
                    loadSuccessProcess();
                    // The modules are loaded, so typed commands waiting in Main.execute may run.
                    synchronized (Main.Lock) {
                        Main.moduleInfoHasLoaded = true;
                        Main.Lock.notifyAll();
                    }
                    IviewTimerFactory.getInstance().createIviewTimer().logTime("Framework loaded all Modules.");
                    if (isPerspective) {
                        //Just to initialize PerspectiveManager
                        ReflectionUtilities.callStaticMethod("com.beldatra.iview.framework.dockingmanagement.PerspectiveManager",
                                                             "getInstance", null, null);
                    } //end if
                    FrameworkUtilities.getOutputManager().addMessage(res.getString("system_load"));
                } //end if
                else {
                    // loadThreadisStop is set by logoutMain, so a load that was cancelled on
                    // purpose does not show the load-failure dialog.
                    if (!loadThreadisStop) {
                        loadFailProcess();
                    } //end if
                } //end if
                logger.debug("@iviewPerf: loadThread has completed:" + System.currentTimeMillis());
            } //end run
        };
        // The module load thread runs at the highest thread priority.
        loadThread.setPriority(Thread.MAX_PRIORITY); //Setting max priority to loadThread
        loadThread.start();
        // Logout becomes possible from here on, and menu and toolbar updates are allowed again for
        // the success runnables.
        isLogin = true;
        processUpdateMenu = true; //update menu and toolbar of main frame.
        // The application manager is initialized after the load thread has started, and only in
        // the application style.
        if (LoadStyle.application == loadStyle) {
        	ApplicationManager.getInstance().init();
        }
    } //end postAuthenticateProcess()


/**
 * Reads the login type from the style file and sets the system loading flag of the module manager.
 */
    private void checkLoginType() {
        // Without the logintype style file, the system loading flag of the module manager is left
        // unchanged.
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/logintype");
        if (null == info) {
            return;
        } //end if
        //reading the logintype
        DescContainer container = info.getAreaDescContainer(0).getDescContainer("loginTypeSetting");
        // A loginType of 1 turns system loading on, and any other number turns it off. A missing
        // or non-numeric value makes parseInt throw, which ends the profile task before the cache
        // parser is initialized.
        int loginType = Integer.parseInt(container.getParasItemValue("loginType"));
        if (1 == loginType) {
            main.getModuleManager()
                .setSystemLoading(true);
        } else {
            main.getModuleManager()
                .setSystemLoading(false);
        } //end if
    } //end checkLogin()

    /**
     * Disposes every window owned by the main frame, and then every window owned by Swing's shared
     * frame for ownerless dialogs. A window whose dispose throws is logged, and the others are
     * still disposed.
     */
    private void disposeAllWindows() {
        // 7 Dispose remaining windows
        Window[] windowList = FrameworkUtilities.getMainFrame().getOwnedWindows();
        for (int iCount = 0; iCount < windowList.length; iCount++) {
            try {
                windowList[iCount].dispose();
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
            windowList[iCount] = null;
        }
        windowList = null;
        // 8 Dispose remaining Dialog via MainFrame.
        windowList = ((Window) new JDialog().getParent()).getOwnedWindows();
        // The second array comes from the parent of a new ownerless JDialog, which is Swing's
        // hidden shared owner frame, so dialogs created without an owner are disposed too.
        for (int iCount2 = 0; iCount2 < windowList.length; iCount2++) {
            try {
                windowList[iCount2].dispose();
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
            windowList[iCount2] = null;
        }
        windowList = null;
    }

    /**
     * Sets whether the load progress dialog is shown.
     * 
     * @param bLoadProgressDialog
     *            if load progress dialog.
     */
    public static void setLoadProgressDialog(boolean bLoadProgressDialog) {
        // Static, so the choice applies to every login of this process; showRefreshProcess and
        // showProgressForApplication do not read it.
        FrameworkCommandProcessor.bLoadProgressDialog = bLoadProgressDialog;
    }

    /**
     * 
     * is load progress dialog.
     * 
     * @return boolean If the application will show the load progress dialog when starts loading.
     */
    public static boolean isLoadProgressDialog() {
        return bLoadProgressDialog;
    }

    /**
     * To show the LoadProcessDialog.
     */
    public void showRefreshProcess() {
        // The existing dialog is reused if there is one; closing a newly created dialog asks for
        // exit confirmation.
        if (null == loadProgressDialog) {
            loadProgressDialog = new LoadProgressDialog(FrameworkUtilities.getMainFrame());
            loadProgressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    exitInstanceWithConfirm();
                }
            });
        }
        loadProgressDialog.setTitle(res.getString("LoadProgressDialog_Refresh_Title"));
        loadProgressDialog.setTipInfo(res.getString("LoadProgressDialog_Refresh_Text"));
        Runnable loadProgressTask = new Runnable() {
            public void run() {
                ScreenToolKit.centerLocateToScreen(loadProgressDialog);
                loadProgressDialog.setVisible(true);
            }
        };
        // The dialog is shown on the event dispatch thread, while the modules are refreshed on a
        // worker thread; after the refresh, the dialog is disposed on the event dispatch thread.
        SwingUtilities.invokeLater(loadProgressTask);
        // The modules are reinitialized off the event dispatch thread; the dialog closes after.
        new Thread() {
            public void run() {
                main.getModuleManager().refreshAllModules();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (null != loadProgressDialog) {
                            loadProgressDialog.dispose();
                            loadProgressDialog = null;
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * To show the LoadProcessDialog.
     */
    public void showLoadProcess() {
        // Always queues the dialog through invokeLater, because it passes false for the
        // immediately flag.
        showLoadProgressDialog(false);
    }

    private void createLoadProgressDialog() {
        // Creates the dialog only once per session; logout and the success or failure processes
        // dispose it and set the field back to null.
        if (null == loadProgressDialog) {
            loadProgressDialog = new LoadProgressDialog(FrameworkUtilities.getMainFrame());
            loadProgressDialog.setProgressBarVisible(true);
            loadProgressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    exitInstanceWithConfirm();
                }
            });
        } //end if
    } //end createLoadProgressDialog

    /**
     * display the load progress dialog and to do additional work after login.
     * 
     * @param immediately
     *            display load progress dialog immediately.
     */
    public void showLoadProgressDialog(boolean immediately) {
        // When the progress dialog is switched off, nothing is created or shown.
        if (false == bLoadProgressDialog) {
            return;
        }
        createLoadProgressDialog();
        // Immediate display works only on the event dispatch thread; on any other thread the
        // request falls back to a queued task even when immediately is true.
        if (true == immediately && SwingUtilities.isEventDispatchThread()) {
            if (null != processMessage && processMessage.length() > 0) {
                loadProgressDialog.setTipInfo(processMessage);
            }
            ScreenToolKit.centerLocateToScreen(loadProgressDialog);
            loadProgressDialog.setVisible(true);
        } else {
            Runnable loadProgressTask = new Runnable() {
                public void run() {
                    logger.debug("@iviewPerf  progresss dialog" + System.currentTimeMillis());
                    if (null != processMessage && processMessage.length() > 0) {
                        loadProgressDialog.setTipInfo(processMessage);
                    }
                    ScreenToolKit.centerLocateToScreen(loadProgressDialog);
                    loadProgressDialog.setVisible(true);
                    logger.debug("@iviewPerf completed progresss dialog" + System.currentTimeMillis());
                }
            };
            SwingUtilities.invokeLater(loadProgressTask);
        }
    } //end showLoadProgressDialog(boolean immediately)

    /**
     * To show the LoadProcessDialog.
     * 
     * @param immediately
     *            the progress shows if show immediately.
     */
    public void showProgressForApplication(boolean immediately) {
        // The application dialog type is used only when no dialog exists yet; an existing load
        // dialog of any type is reused.
        if (null == loadProgressDialog) {
            loadProgressDialog = new LoadProgressDlgApplication(FrameworkUtilities.getMainFrame());
            loadProgressDialog.setProgressBarVisible(true);
            loadProgressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    FrameworkCommandProcessor.getInstance().exitInstanceWithConfirm();
                }
            });
        }
        if (true == immediately && SwingUtilities.isEventDispatchThread()) {
            ScreenToolKit.centerLocateToScreen(loadProgressDialog);
            loadProgressDialog.setVisible(true);
        } else {
            Runnable loadProgressTask = new Runnable() {
                public void run() {
                    logger.debug("@iviewPerf started progresss dialog" + System.currentTimeMillis());
                    ScreenToolKit.centerLocateToScreen(loadProgressDialog);
                    loadProgressDialog.setVisible(true);
                    logger.debug("@iviewPerf completed progresss dialog" + System.currentTimeMillis());
                }
            };
            SwingUtilities.invokeLater(loadProgressTask);
        }
    } //end showProgressForApplication()

    /**
     * get the load progress dialog.
     * 
     * @return LoadProgressDialog the loaded dialog
     */
    public LoadProgressDialog getProgressDialog() {
        return loadProgressDialog;
    }

    /**
     * get the progress dialog that match the current thread(load and nonload thread).
     * 
     * @return IProgressDialog
     */
    public IProgressDialog getProgressDialog(boolean bLoadThread) {
        // Load-thread callers get the current load dialog, which may be null; other callers get
        // one CmdProgressDialog that is created on the first request and shared afterwards.
        IProgressDialog progressDialog = null;
        if (bLoadThread) {
            progressDialog = loadProgressDialog;
        } else if (null == cmdProgressDialog) {
            cmdProgressDialog = new CmdProgressDialog();
            progressDialog = cmdProgressDialog;
        } else {
            progressDialog = cmdProgressDialog;
        } //end if
        return progressDialog;
    }

    /**
     * this will set load progress diglog to null;
     * 
     */
    public void setProgressDialog() {
        // Drops the reference without disposing the dialog, so the dialog itself is left as it is.
        loadProgressDialog = null;
    }

    /**
     * set the process message of load dialog when loading is in process it will show that message.
     * 
     * @param message
     *            the text to display.
     */
    public void setProcessMessage(String message) {
        // The message takes effect the next time a load progress dialog is shown, not on a dialog
        // already visible.
        logger.debug("processsMessage=" + message);
        this.processMessage = message;
    }

    /**
     * Shows the about dialog of the application.
     * 
     */
    public void showAboutDialog() {
        // The dialog is created once per session; logoutMain disposes it, so the next session
        // builds a new one.
        if (null == aboutDialog) {
            aboutDialog = new AboutDialog(FrameworkUtilities.getMainFrame());
        }
        ScreenToolKit.centerLocateToScreen(aboutDialog);
        aboutDialog.setVisible(true);
    }

    /**
     * Called during logout so that a new about dialog is built for the next session.
     */
    private void disposeAboutDialog() {
        if (null != aboutDialog) {
            aboutDialog.removeAll();
            aboutDialog.dispose();
            aboutDialog = null;
        }
    } //end disposeAbouDialog()

    /**
     * Shows the help window of the application.
     */
    public static void showHelpFrame() {
        // The helper is launched only when HelpBundle reports that no help is already shown.
        if (false == HelpBundle.showLaunchedHelp()) {
            HelpManager.getInstance().launchHelper();
        }
    }

    /**
     * shows the welcome page if it exists.
     */
    public void showWelcomePage() {
        // Only a welcome page that exists is registered with the window manager and brought to the
        // front.
        InternalFrame win = WelcomeManager.getWelcomePage();
        if (null != win) {
            FrameworkUtilities.getWindowManager()
                              .registerWindow(win);
            FrameworkUtilities.getWindowManager()
                              .activateWindow(win.getWindowId());
        } //end if
    } //end showWelcomePage()

    /**
     * load thread
     */
    public Thread getLoadThread() {
        return loadThread;
    }

    /**
     * If the exit clicked when it is in login process.
     */
    public boolean isExitWhileLoading() {
        return bExitWhileLoading;
    }

    /**
     * Set by logoutMain when a load is cancelled; the getter reports the flag to other code.
     */
    public void setExitWhileLoading(boolean bfrom) {
        logger.debug("value of bExitWhileLoading : " + bfrom);
        bExitWhileLoading = bfrom;
    }

    /**
     * If the client is logined.
     */
    public boolean isLogin() {
        // True from the start of the load thread in postAuthenticateProcess until logoutMain
        // passes all its checks.
        return isLogin;
    }

    public AboutDialog getAboutDialog() {
        // Creates the dialog lazily without showing it, sharing the field that showAboutDialog
        // uses.
        if (null == aboutDialog) {
            aboutDialog = new AboutDialog(FrameworkUtilities.getMainFrame());
        } //end if
        return aboutDialog;
    } //end getaboutDialog()

    /**
     * Sets the actions of the menu items and toolbar items.
     * 
     */
    private void processAutoLoadAction() {
        // Attaches the actions to the primary menu and toolbar; both success processes call it
        // before filtering.
        FrameworkUtilities.getMenuManager()
                          .setMenuAction();
        FrameworkUtilities.getToolbarManager()
                          .setToolbarAction();
    } //end processAutoLoadAction()

    /**
     * Filter the items which have not been loaded successfully.
     */
    private void filterNotLoadAndFailedMenuAndToolbar() {
        // Collects modules that did not load, failed, are not operational or are not licensed, and
        // hides their entries in the primary menu, toolbar and welcome page.
        logger.debug("Begin filterNotLoadAndFailedMenuAndToolbar");
        ArrayList notLoadModules = main.getModuleManager().getNotLoadModules();
        logger.debug("Filter modules, Not load modules are: " + notLoadModules);
        ArrayList failedModules = main.getModuleManager().getFailedModules();
        logger.debug("Filter modules, failed modules are: " + failedModules);
        // The other lists are appended to the list returned by getNotLoadModules, so a module may
        // appear more than once.
        notLoadModules.addAll(failedModules);
        logger.debug("Filter modules, Non-Operational modules are: " + main.getModuleManager().getNonOperationalModules());
        notLoadModules.addAll(main.getModuleManager().getNonOperationalModules());
        //getting not-licensed modules from modules list
        ArrayList notLicensed = ModuleList.getNotLicensedModule();
        logger.debug("Not-Licenced Modules are: " + notLicensed);
        // A missing not-licensed list adds nothing.
        if(null != notLicensed){
            notLoadModules.addAll(notLicensed);
        }
        FrameworkUtilities.getMenuManager().filterModuleMenu(notLoadModules);
        FrameworkUtilities.getToolbarManager().filterModuleToolbar(notLoadModules);
        WelcomePage welcome = WelcomeManager.getWelcomeRef();
        // The welcome page's button states are cached before filtering, so the original states
        // stay available.
        if (null != welcome) {
            //Before applying, we need to cache the original States of
            // Buttons.
            welcome.setButtonState();
            welcome.filterWelcomeButton(notLoadModules);
        }
        logger.debug("End filterNotLoadAndFailedMenuAndToolbar");
    } //end filterNotLoadAndFailedMenuAndToolbar()

    /**
     * this will filters all the not loaded and not licensed and failed menus ,toolbarmenus module from Menu and toolbar for the
     * application passed
     * 
     * @param appId
     */
    private void filterNotLoadAndFailedMenuAndToolbarForSilentLaunch(String appId) {
        // Same module set as filterNotLoadAndFailedMenuAndToolbar, but applied to the menu and
        // toolbar of one application, and without touching the welcome page.
        logger.debug("Begin filterNotLoadAndFailedMenuAndToolbar");
        ArrayList notLoadModules = main.getModuleManager().getNotLoadModules();
        logger.debug("Filter modules, Not load modules are: " + notLoadModules);
        ArrayList failedModules = main.getModuleManager().getFailedModules();
        logger.debug("Filter modules, failed modules are: " + failedModules);
        notLoadModules.addAll(failedModules);
        logger.debug("Filter modules, Non-Operational modules are: " + main.getModuleManager().getNonOperationalModules());
        notLoadModules.addAll(main.getModuleManager().getNonOperationalModules());
        //getting not-licensed modules from modules list
        ArrayList notLicensed = ModuleList.getNotLicensedModule();
        logger.debug("Not-Licenced Modules are: " + notLicensed);
        if(null != notLicensed){
            notLoadModules.addAll(notLicensed);
        }
        ApplicationData appData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
        appData.getMenuManager().filterModuleMenu(notLoadModules);
        appData.getToolbarManager().filterModuleToolbar(notLoadModules);
        logger.debug("End filterNotLoadAndFailedMenuAndToolbar");
    } //end filterNotLoadAndFailedMenuAndToolbarForSilentLaunch()

    /**
     * Returns all failed moduels.
     * 
     * @return all failed modules.
     */
    public ArrayList<String> getFailedModules() {
        // Union of the not-loaded, failed and not-licensed modules, with duplicates removed and no
        // defined order; non-operational modules are not included. For example, not loaded [A, B],
        // failed [B] and no license list give A and B once each.
        HashSet<String> failedModuleSet = new HashSet<String>(1);
        ArrayList notLoadModules = main.getModuleManager().getNotLoadModules();
        if(null != notLoadModules){
            failedModuleSet.addAll(notLoadModules);
        }
        ArrayList failedModules = main.getModuleManager().getFailedModules();
        if(null != failedModules){
            failedModuleSet.addAll(failedModules);
        }
        ArrayList notLicensed = ModuleList.getNotLicensedModule();
        if(null != notLicensed){
            failedModuleSet.addAll(notLicensed);
        }
        return new ArrayList<String>(failedModuleSet);
    }

    public void stopSecurityModule() {
        // Stops the module captured by securityInitialization and clears it, so a second call only
        // logs; an exception from stop is logged, and the reference is still cleared.
        if (null != securityModule) {
            logger.debug(securityModule.getModuleName() + " is stopping");
            try {
                securityModule.stop();
                logger.debug(securityModule.getModuleName() + " is stopped");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            securityModule = null;
        } else {
            logger.debug("Security Module is NOT initialied or is stopped");
        }
    }

    /**
     * @returns Returns the welcomeLoadThread.
     */
    public Thread getWelcomeThread() {
        // May return null or a finished thread; it is started only in the traditional style.
        return welcomeLoadThread;
    } //end getWelcomeThread()

    /**
     * Shows the welcome bubble if the welcome page is selected.
     * 
     * @see BubbleStatusBarItem
     */
    public void showWelcomeBubble() {
        // Acts only when the welcome page exists and is selected and the layout is both draggable
        // and menu-copy enabled; without a status bar manager or a bubble-type item it returns.
        WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        if (null != welcomePage && welcomePage.isSelected() && ConfigUtilities.isDraggableLayout()
            && ConfigUtilities.isEnableMenuCopy()) {
            StatusBarManager statusBarManager = FrameworkUtilities.getStatusBarManager();
            if (null == statusBarManager) {
                return;
            }
            StatusBarItem bubbleItem = statusBarManager.getStatusBarItem("Bubble");
            if (false == bubbleItem instanceof BubbleStatusBarItem) {
                return;
            } //end if
            final BubbleStatusBarItem bubble = (BubbleStatusBarItem) bubbleItem;
            //Store current status for backup
            final boolean isCloseIconEnabled = bubble.isCloseIconEnabled();
            final Timer hideTimer = bubble.getHideTimer();
            final int initialDelay = hideTimer.getInitialDelay();
            final int delay = hideTimer.getDelay();
            //Change display status for the welcome message
            bubble.setHideDelayTime(60000);
            bubble.enableCloseIcon(true);
            bubble.setMessage(res.getString("Welcome_Bubble"));
            // Restores the saved close-icon state and hide timer delays when it runs on the event
            // dispatch thread.
            Runnable reset = new Runnable() {
                public void run() {
                    bubble.enableCloseIcon(isCloseIconEnabled);
                    hideTimer.setInitialDelay(initialDelay);
                    hideTimer.setDelay(delay);
                }
            };
            //Delegate setting parameters back to EDT
            SwingUtilities.invokeLater(reset);
        } //end if
    } //end showWelcomeBubble()

    

    

    /**
     * Lists the names of the "ext_" folders under prefix + "conf/", resolved as an absolute file,
     * sorted by name. For example, folders ext_b, ext_a and lib give ["ext_a", "ext_b"]. It
     * returns null rather than an empty array when none match.
     */
    private static String[] getExtPath(String prefix) {

        ArrayList<String> list = null;
        String mainPkg = prefix;
        String[] extPath = null;

        list = new ArrayList<String>(1);

        String pkg = mainPkg + "conf/";

        final File f = CommonUtil.getAbsoluteFile(pkg);

        updateList(f, list);

        int count = list.size();
        if (count > 0) {
            extPath = new String[count];
            for (int iCount = 0; iCount < count; iCount++) {
                extPath[iCount] = list.get(iCount);
            }
            Arrays.sort(extPath);
        }
        return extPath;
    }

    /**
     * Accepts only directories whose name begins with "ext_"; indexOf returning 0 means the prefix
     * is at the start.
     */
    private static FileFilter pathFilter = new FileFilter() {

        public boolean accept(File pathname) {

            if (pathname.isDirectory() && (pathname.getName().indexOf("ext_") == 0)) {
                return true;
            }
            return false;
        }
    };

    /**
     * A path that does not exist, or that cannot be listed, adds nothing.
     */
    private static void updateList(File path, ArrayList list) {
        if (path.exists()) {

            File[] files = path.listFiles(pathFilter);
            if (files != null) {
                int l = files.length;
                if (l > 0) {
                    for (int j = 0; j < l; j++) {
                        list.add(files[j].getName());
                    }
                }
            }
        }
    }

    /**
     * Joins the two arrays, treating null as empty, and sorts the result, keeping duplicates. For
     * example, [ext_b] and [ext_a, ext_b] give [ext_a, ext_b, ext_b].
     */
    private static String[] mergeAllExtModule(String[] configxmlPath, String[] styleFolderPath) {
        int intFirstExts = 0;
        int intScondExts = 0;

        if (null != configxmlPath) {
            intFirstExts = configxmlPath.length;
        }
        if (null != styleFolderPath) {
            intScondExts = styleFolderPath.length;
        }
        String[] mergerExts = new String[intFirstExts + intScondExts];
        if (null != configxmlPath) {
            System.arraycopy(configxmlPath, 0, mergerExts, 0, intFirstExts);
        }
        if (null != styleFolderPath) {
            System.arraycopy(styleFolderPath, 0, mergerExts, intFirstExts, intScondExts);
        }
        Arrays.sort(mergerExts);
        return mergerExts;
    }

    /**
     * Resolved once, when the class loads, from the working directory at that moment.
     */
    private static final File PRODUCTLIB_FILE = new File(System.getProperty("user.dir") + "/productlib");

    /**
     * Emptied on every logout.
     */
    private Map<String, List<String>> linkToExtNameMap = new HashMap<String, List<String>>();
    
    /**
     * Reads every config.xml on Main's class loader and collects the parts of their "path" entries
     * that follow the default or product style conf prefix. When the config.xml URL lies inside
     * productlib, the folder name after productlib is stored with LinkUtil as the link of that ext
     * path.
     */
    private String[] getExtPathFromJar() {
        String strProductLibURLString = ";;;"; //this default
                                               // value is assigned to
                                               // always assure no
                                               // path can be found
                                               // by containing in the
                                               // resource URL
        try {
            strProductLibURLString = PRODUCTLIB_FILE.toURI().toURL().toString();
        } catch (MalformedURLException e) {
            logger.error("Failed to get productlib URL" + e);
        } //end try
        String jarPath = null;
        HashSet<String> pathSet = new HashSet<String>();
        Enumeration<URL> urls = null;
        try {
            // Without a class loader, or if the lookup fails, no URLs are read and an empty array
            // is returned.
            if (null != Main.class.getClassLoader()) {
                urls = Main.class.getClassLoader().getResources("config.xml");
            } //end if
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
        }
        if (null == urls) {
            logger.debug("Have not found the Ext path from Jar files.");
            return new String[0];
        }
        URL jarUrl = null;
        while (true == urls.hasMoreElements()) {
            jarUrl = urls.nextElement();
            CommStyleInfo styleInfo = CommStyleManager.getInstance().getStyleInfoFromURL(jarUrl);
            // URLs that do not parse as a style file with at least one area are skipped.
            if (null == styleInfo || styleInfo.getAreaDescContainerCount() < 1) {
                logger.debug("url is not a valid xml: " + jarUrl);
                continue;
            }
            DescContainer[] descList = styleInfo.getAreaDescContainer(0).getDescContainer();
            String defaultStr = "style/defaultstyle/conf/";
            String productStr = "style/productstyle/conf/";
            String jarPathStr = null;
            for (int iCount = 0; iCount < descList.length; iCount++) {
                jarPath = descList[iCount].getParasItemValue("path");
                if (jarPath == null) {
                    logger.debug("xml file is not contain a valid path: " + jarUrl);
                    continue;
                }
                boolean isProduct = false;
                boolean validUrl = false;
                // A path that starts with the default prefix contributes its remainder. For
                // example, "style/defaultstyle/conf/ext_a" gives "ext_a". The product prefix is
                // handled the same way and also marks the ext as a product ext.
                if (jarPath.indexOf(defaultStr) == 0) {
                    logger.debug("default style folder : " + jarPath);
                    jarPathStr = jarPath.substring(defaultStr.length());
                    validUrl = true;
                    pathSet.add(jarPathStr);
                } else if ((null != productStr)
                           && (jarPath.indexOf(productStr) == 0)) {
                    logger.debug("product style folder : " + jarPath);
                    jarPathStr = jarPath.substring(productStr.length());
                    isProduct = true;
                    validUrl = true;
                    pathSet.add(jarPathStr);
                }
                if (true == validUrl) {
                    int nLineIndex = -1;
                    String jarUrlString = jarUrl.toString().toLowerCase();
                    // Both strings are lowercased for the match, but the folder name is cut from
                    // the original URL string. For example, with the productlib URL
                    // "file:/app/productlib/" and the jar URL
                    // "jar:file:/app/productlib/linkA/x.jar!/config.xml", the stored link folder
                    // is "linkA".
                    nLineIndex = jarUrlString.indexOf(strProductLibURLString.toLowerCase()); //gets line
                                                                                             // index
                    if (nLineIndex != -1) {
                        //storing the extension path and corresponding
                        // link information
                        String strUrl = jarUrl.toString();
                        nLineIndex = nLineIndex + strProductLibURLString.length();
                        int nLineIndex1 = jarUrlString.indexOf('/', nLineIndex);
                        String extPath = strUrl.substring(nLineIndex, nLineIndex1);
                        LinkUtil.storeLinkExtInfo(extPath, jarPathStr, isProduct);
                    } //end if
                } //end if
            } //end for

        } //end while
        // The set removes duplicates, so the same ext declared in several jars appears once, in no
        // defined order.
        String[] toReturn = new String[pathSet.size()];
        pathSet.toArray(toReturn);
        return toReturn;
    }

    /**
     * Union of both arrays with duplicates removed, sorted by name; productPath may be null. For
     * example, default [ext_b, ext_a] and product [ext_a] give [ext_a, ext_b].
     */
    public static String[] mergeExtPath(String[] defaultPath, String[] productPath) {
        HashSet<String> set = new HashSet<String>();
        if (null != productPath) {
            for (int iCount = 0; iCount < productPath.length; iCount++) {
                set.add(productPath[iCount]);
            }
        }
        for (int iCount1 = 0; iCount1 < defaultPath.length; iCount1++) {
            set.add(defaultPath[iCount1]);
        }
        String[] mergerExts = new String[set.size()];
        set.toArray(mergerExts);
        Arrays.sort(mergerExts);
        return mergerExts;
    }
/**
 * Loads the commands of the startup plugins, or reads them from the serialization data
 * if the server plugins have not changed.
 */
    private void loadPluginCommands() {//init Command manager on
        // plugins
        List plugins = null;
        //After getting serialized data ,commands will be loaded
        if (false == serverPluginsModified && true == CommandManager.getInstance().readCommands()) {
            // Reached only when the server plugins are unchanged and readCommands succeeded;
            // because of the short-circuit, readCommands is not attempted when the plugins
            // changed.
            logger.debug("commands has loaded from the serialization data");
            return;
        } //end if
        /*if server plugins has changed then load sequential way of load all server plugins commands.xml*/
        ArrayList<CommStyleInfo> cmdInfoList = new ArrayList<CommStyleInfo>(10);
        // Application style takes its startup plugins from ApplicationUtilities, and the
        // traditional style takes them from the PluginManager.
        if (getInstance().isAppStyle()) {
            plugins = ApplicationUtilities.getAllStartupPluginsList();
        } else {
            plugins = PluginManager.getInstance().getStartupPluginList();
        } //end if
        if (null != plugins) {
            CommStyleInfo cmdInfo = null;
            for (Plugin currentPlugin : (List<Plugin>) plugins) {
                // Also registers the plugin's security commands as a side effect; plugins without
                // commands.xml are skipped.
                cmdInfo = getPluginCommandInfo(currentPlugin);
                if (null != cmdInfo) {
                    cmdInfoList.add(cmdInfo);
                } //end if
            } //end for                        
        } //end if
        //write the collected commands
        CommandManager.getInstance().writeCommands(cmdInfoList);
        if (true == SerializationHandler.isEnableSerialization()) {
            FileMetaDataManager.getInstance().saveLinksData();
        }
    } //end loadPluginCommands

    private void loadClientCommands() {
        String[] idir = new String[16];

        // In the application style, the ext paths without links are loaded only when there is no
        // productlib directory; then the command paths from every application's links are loaded.
        if (getInstance().isAppStyle()) {
            if (PRODUCTLIB_FILE.exists() == false) {
                idir = extPathsFromDefaultAndProdcut;
                for (int index = 0; index < idir.length; index++) {
                    // Each ext name maps to a commands path. For example, "ext_a" gives
                    // "conf/ext_a/commands".
                    CommandManager.getInstance().loadSecurityCommands("conf/" + idir[index] + "/commands");
                }
            }
            // Application Commands
            List<Application> applicationList = ApplicationManager.getInstance().getApplications();
            Iterator<Application> itrList = applicationList.iterator();
            String[] arrExtsFromlinks = new String[0];
            while (itrList.hasNext()) {
                Application app = itrList.next();
                arrExtsFromlinks = app.getExtsFromLinks();
                for (String extPath : arrExtsFromlinks) {
                    CommandManager.getInstance().loadSecurityCommands("conf/" + extPath + "/commands");
                }
            }
        }//application
        else
        {
            // The traditional style loads the commands of every path in Main.extPaths.
            idir = Main.extPaths;
            for (int t = 0; t < idir.length; t++) {
                CommandManager.getInstance().loadSecurityCommands("conf/" + idir[t] + "/commands");
            } //end for
        }
        //frame work plugins command loading, it shoud be followed by
        // loadSecurityCommand()
        loadPluginCommands();
    } //end loadcommands()

    /**
     * initialize the jar ext path and style ext paths.
     */
    private void initializeExtPaths() {
        // Load ext path from config.xml files.
        String[] xmlExtPaths = Main.getExtPath();        
        // Load ext path from style folder of file extension.
        String[] folderExtPaths = getExtPath("style/productstyle/");
        // Ext paths from config.xml and from the product style "ext_" folders are combined,
        // duplicates included, before the later merges remove duplicates.
        String[] modulePathSet = mergeAllExtModule(xmlExtPaths, folderExtPaths);
         
        boolean bProductLibDirExistFlg = PRODUCTLIB_FILE.exists();
        // Without a productlib directory, the application style keeps its own sorted,
        // duplicate-free copy of these paths for command loading.
        if (true == isAppStyle() && false == bProductLibDirExistFlg) {
            extPathsFromDefaultAndProdcut = mergeExtPath(new String[0],
                                                         modulePathSet);
        } //end if
        // Put the module path set and jar path set into the extPaths
        String[] jarPathSet = getExtPathFromJar();
        // Jar ext paths are kept in Main.extPaths unless the loadJarExtPaths property is "false",
        // in which case they are held separately in Main.jarExtPaths.
        if (System.getProperty("loadJarExtPaths", "true").equalsIgnoreCase("false")) {
            Main.extPaths = mergeExtPath(new String[0], modulePathSet);
            Main.jarExtPaths = jarPathSet;
        } else {
            Main.extPaths = mergeExtPath(jarPathSet, modulePathSet);
            Main.jarExtPaths = new String[0];
        }
        
        // Same condition as above; the ext paths that belong to links are then removed.
        if (true == isAppStyle() && false == bProductLibDirExistFlg) {
            //Needs to filter the exts paths from links
            filterExtsFromLinks();
        }
    } //end initializeExtPaths()

    /**
     * Initializes the startup strategy and, in complex load mode, the ext paths.
     */
    private void initDynamicLoadStrategy() {
        // The ext paths are recomputed only in complex load mode; in other modes, Main.extPaths
        // and the default-and-product list keep their earlier values.
        CommStyleManager.initializeStartupStrategy();
        SubsystemManager.LoadMode clientLoadMode = SubsystemManager.getInstance().getClientLoadMode();
        if (clientLoadMode == SubsystemManager.LoadMode.complex) {
            initializeExtPaths();
        } //End if
    } //end initDynamicLoadStrategy()

    /**
     * Loads the client settings from the style file on the first login, otherwise updates the display style setting.
     */
    private void loadSystemSettings()
    {
        SystemSettingsManager systemSettingMng = FrameworkUtilities.getSystemSettingsManager();
        // The full client settings are read from the style file only on the first login; later
        // logins only refresh the display style setting.
        if (isFirstLogin) {
            systemSettingMng.loadClientSettingsFromStyleFile();
        } else {
            systemSettingMng.updateDisplayStyleSetting();
        }
    } //end loadSystemSettings()

    /**
     * This will call commandmanager to unload commands while logout
     */
    private void unloadClientCommands() {
        String pal;
        String[] pali = new String[16];

        // Mirrors loadClientCommands, unloading the same kinds of "conf/<ext>/commands" paths,
        // chosen by the load style that was active when the commands were loaded.
        if (isAppStyle()) {
            if (PRODUCTLIB_FILE.exists() == false) {
                pali = extPathsFromDefaultAndProdcut;
            }
            for (int index = 0; index < pali.length; index++) {
                CommandManager.getInstance().unloadSecurityCommand("conf/" + pali[index] + "/commands");
            }
            List<Application> applicationList = ApplicationManager.getInstance().getApplications();
            //Going to loop through all application extension paths
            Iterator<Application> itrList = applicationList.iterator();
            String[] arrExtsFromlinks = new String[0];
            while (itrList.hasNext()) {
                Application app = itrList.next();
                arrExtsFromlinks = app.getExtsFromLinks();
                for (String extPath : arrExtsFromlinks) {
                    CommandManager.getInstance().unloadSecurityCommand("conf/" + extPath
                                                                       + "/commands");
                }
            }
        }//application style
        else {
            pal = "conf/";
            pali = Main.extPaths;
            for (int t = 0; t < pali.length; t++) {
                CommandManager.getInstance().unloadSecurityCommand(pal + pali[t]
                                                                   + "/commands");
            } //end for
        }

    }//end unloadCommands()

    public void setFirstLoginFlag(Boolean value) {
        // Lets other code force first-login handling, or skip it, on the next login.
        isFirstLogin = value;
    }
    public void clearLoadStyle()
    {
    	// With the style cleared, isAppStyle reports false, and the next postAuthenticateProcess
    	// builds a new login process.
    	loadStyle=null;
    }
    /**
     * Checks whether the server plugins are changed or not
     */
    private void checkServerPluginsChanged() {
        List<String> previousServerPlugins = null;
        // Later logins compare against the names captured at the last logout, while the first
        // login reads the serialized startup plugins file.
        List<IStartupElement> currentServerPlugins = StartupFactory.getStartupElements(1);
        if (false == isFirstLogin) {
            //For subsequent logins reading from the variable otherwise
            // from file
            previousServerPlugins = previousServerPluginsList;
        } else {
            logger.debug("Reading the server plugins information from the startupPlugins_All.xml file");
            String serializationDirectory = MetaDataTool.getSerializeDirectory();
            String serverPlugStartDefection = "";
            String startupFileName = MetaDataTool.getFileName("startupPlugins");
            previousServerPlugins = FileMetaDataManager.getInstance()
                                                          .readData(serializationDirectory + startupFileName
                                                                    + ".xml", serverPlugStartDefection);
        }
        // No previous record counts as changed. Empty before and nothing now counts as unchanged.
        // A current list is compared entry by entry. A previous list with no current list counts
        // as changed.
        if (null == previousServerPlugins) {
            serverPluginsModified = true;//First login
        } else if (previousServerPlugins.isEmpty() && null == currentServerPlugins) {
            serverPluginsModified = false;//file is empty for both
                                            // logins and reading of file
                                            // is also success
        } else if (null != currentServerPlugins) {
            serverPluginsModified = isServerPluginsChanged(previousServerPlugins, currentServerPlugins);
        } else { //Otherwise true(e.g previously plugins were in file and
                    // now file is empty)
            serverPluginsModified = true;
        }
    } //end checkServerPluginsChanged()

    /**
     * This will make comparison on old server plugins nad current server plugins.
     * 
     * @param previousServerPlugins
     *            previous plugins
     * @param currentServerPlugins
     *            current plugins
     * @return if plugins has been modified
     */
    private boolean isServerPluginsChanged(List<String> previousServerPlugins,
                                             List<IStartupElement> currentServerPlugins) {
        // Compares names by position, so order matters. For example, previous [a, b] and current
        // [b, a] count as changed, and lists of different sizes count as changed without any name
        // being compared.
        boolean changesFound = false;
        IStartupElement startupElement = null;
        String currentPluginName = null;
        String previousPluginName = null;
        int previousServerPluginsListSize = previousServerPlugins.size();
        int currentServerPluginsListSize = currentServerPlugins.size();
        if (previousServerPluginsListSize != currentServerPluginsListSize) {
            changesFound = true;
        } else {
            for (int iCount = 0 ; iCount < currentServerPluginsListSize ; iCount++) {
                startupElement = currentServerPlugins.get(iCount);
                currentPluginName = startupElement.getName();
                previousPluginName = previousServerPlugins.get(iCount);
                if (!(previousPluginName.equals(currentPluginName))) {
                    changesFound = true;
                    break;
                }
            }
        }
        return changesFound;
    } //end isServerPluginsChanged()

    /**
     * Returns the loadstyle of current user
     */
    public LoadStyle getUserLoadStyle() {
        // Null before the first login and after clearLoadStyle; the null case is only logged.
        if (null == loadStyle) {
            logger.debug("loadStyle is not loaded till now.Because user has not login");
        } //end if
        return loadStyle;
    }

    /**
     * return the type of loadStyle based on style files informnation in style files.
     */
    private LoadStyle getLoadStyle() {
        // Single load mode is always traditional. Otherwise a traditional setting in the startup
        // configuration wins, and any other value may be overridden by the first parameter of the
        // displaystylesettings file.
        SubsystemManager.LoadMode loadMode = SubsystemManager.getInstance().getClientLoadMode();
        if (loadMode == SubsystemManager.LoadMode.single) {
            return LoadStyle.traditional;
        }
        LoadStyle loadStyle = StartupXMLReader.getLoadStyle_FromConfig();
        if (loadStyle == LoadStyle.traditional) {
            return loadStyle;
        }
        CommStyleInfo info = CommStyleManager.getInstance()
                                             .getCommonStyleFile("conf/mainfrm/displaystylesettings");
        if (null != info) {
            DescContainer container = info.getAreaDescContainer(0)
                                          .getDescContainer(0);
            // The stored text must equal an enum constant name exactly, either "traditional" or
            // "application"; any other value makes valueOf throw.
            loadStyle = LoadStyle.valueOf(container.getParasItemValue(0));
        } //end if
        return loadStyle;
    }

    /**
     * returns LoginProcess current login process instance
     */
    public LoginProcess getLpInstance() {
        return lpInstance;
    }

    /**
     * if this login type is the application style.
     */
    public boolean isAppStyle() {
        // False before any login and after clearLoadStyle, because the stored style is then null.
        return getUserLoadStyle() == LoadStyle.application;
    } //end isAppStyle()

    /**
     * Runs the application success process without an application id.
     */
    public void loadSuccessProcess_ForapplicationLaunch() {
        // A null id bypasses the once-per-application guard in loadSuccessProcesss_app.
        loadSuccessProcess_appLaunch(null);
    }

    /**
     * Runs the application success process for a given application and optionally invokes its startup command.
     * 
     * @param applicationId,
     *            iscommandInvoke
     */
    public void loadSuccessProcessProcesAndInvokeStartupcommand(String applicationId, boolean isStartupCommandInvoke) {
        loadSuccessProcesss_app(applicationId, isStartupCommandInvoke);
    }

    /**
     * Runs the application success process for a given application.
     * 
     * @param applicationId
     */
    public void loadSuccessProcess_appLaunch(String applicationId) {
        loadSuccessProcesss_app(applicationId, false);
    }

    /**
     * This will determine the applicationdata related to Application id, update its menu and toolbars and show the
     * application.
     * 
     * @param applicationId
     * @param isStartupCommandInvoke
     */
    private void loadSuccessProcesss_app(final String applicationId, final boolean isStartupCommandInvoke) {
        // Queues the application's success work and then the main frame display on the event
        // dispatch thread. The work runs at most once per application id, because the executed
        // flag is set before the menus are updated.
        Runnable appLaunchSuccess_events = new Runnable() {
            public void run() {
                logger.debug("Starting the application success Process....");
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    logger.debug("Client exit is called");
                    logger.debug("Begin to dispose the progress dialog, dialog exists:" + (loadProgressDialog != null));
                    if (null != loadProgressDialog) {
                            loadProgressDialog.dispose();
                            loadProgressDialog = null;
                            logger.debug("Progress dialog disposed due to exit ");
                    }
                    return;
                }
                if (null != applicationId
                    && ApplicationLauncher.getAppLauncher().getApplicationData(applicationId).isAppSuccessProcessExecute()) {
                    logger.debug("already executed successprocesss..");
                    return;
                }                
                if (null != applicationId) {
                    ApplicationLauncher.getAppLauncher().getApplicationData(applicationId).setAppSuccessProcessExecute(true);
                }
                // Menus and toolbars are refreshed only while no logout or exit has disabled
                // updates; exceptions are logged so that the dialog is still disposed below.
                if (true == processUpdateMenu) {
                    logger.debug("Loading Application modules success. update Menu/Toolbar Begin");
                    try {
                    	updateMenusAndToolbarsInSuccessProcess(applicationId);
                        ToolbarManager tm = ApplicationManager.getInstance().getApplication(applicationId).getToolbarManager();

                        logger.debug("Loading Application success. update Menu/Toolbar End");
                        if (tm.getToolbar() instanceof Toolbar) {
                            ((Toolbar) tm.getToolbar()).resetPositions();
                        }
                        //start event monitor as load completed
                        terminalMng = FrameworkUtilities.getTerminalManager();
                        if (null != terminalMng && terminalMng.isLockSettingEnable()
                            && false == terminalMng.isPauseFlag() && terminalMng.getEventMonitor() != null) {
                            terminalMng.getEventMonitor().doStartTimer();
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);}
                    
                    logger.debug("Loading Application modules success. update Menu/Toolbar End");
                }//If check for appliaction processUpdateMenu
                // Without a startup command the dialog is closed here; otherwise its disposal is
                // queued, so it stays up while invokeStartupCommand runs in the current task.
                if (!isStartupCommandInvoke) {
                	disposeProgressDialog();
                }
                Application application = ApplicationManager.getInstance().getApplication(applicationId);
                // The MDI frame is updated only for an application that exists and is marked to be
                // shown.
                if (null != application && application.isShowApplication()) {
                    ApplicationLauncher.getAppLauncher().updateMDIFrame(applicationId);
                }
                //Dispose the progress dialog later on the EDT, then invoke the startup command.
                if (isStartupCommandInvoke) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            disposeProgressDialog();
                        }
                    });
                    if (null != application && application.isShowApplication()) {
                        ApplicationLauncher.getAppLauncher().invokeStartupCommand(applicationId);
                    }
                }
                final JInternalFrame[] activeFrames = FrameworkUtilities.getWindowManager()
                        .getDesktopPane().getAllFrames();

                // With no internal frame open, window-related menu items and the full-screen
                // button are disabled.
                if (null == activeFrames || activeFrames.length == 0) {
                	FrameworkUtilities.getWindowManager().setEnableRelativeMenuItem(false, true);
                	FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, null);        		
                }
                
				try {
					logger.debug("Validating the MainFrame.........");
					FrameworkUtilities.getMainFrame().validate();
					FrameworkUtilities.getMainFrame().repaint();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
					logger.debug("Completed the application success Process....");
            }
        };
        SwingUtilities.invokeLater(appLaunchSuccess_events);
        
        // Hides the login glass pane and restores the main frame, unless an OSGi client is
        // exiting.
        Runnable mf_show = new Runnable() {
            public void run() {
                if (FrameworkHelper.isOSGIClient() && null == Main.instance()) {
                    logger.debug("Client exit is called");
                    return;
                }
                /** show the Mainframe when loading is success **/
                logger.debug("Loading Application success. Show Main Frame Begin");

                FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

                FrameworkUtilities.getMainFrame().setState(java.awt.Frame.NORMAL);
                logger.debug("Loading Application success. Show Main Frame End");
            }
        };
        SwingUtilities.invokeLater(mf_show);
        logger.debug("Loading Application success.");
    } //end appLaunchSuccessProcess()
    
    /**
     * Removes the dialog's contents before disposing it, and clears the field so that later
     * callers see no dialog.
     */
    private void disposeProgressDialog() {
    	logger.debug("Begin to dispose the progress dialog, dialog exists:" + (loadProgressDialog != null));
        if (null != loadProgressDialog) {

            loadProgressDialog.removeAll();
            loadProgressDialog.dispose();
            loadProgressDialog = null;
            logger.debug("Progress dialog disposed due to load success.");

        } else {
            logger.debug("Progress dialog already disposed");
        }    	
    }

    /**
     * Actions and filtering always apply to the primary managers. An empty id then rebuilds the
     * primary menu; any other id rebuilds the menu of that application, and a missing application
     * has its toolbar step skipped.
     */
    private void updateMenusAndToolbarsInSuccessProcess(String appId) {
        logger.debug("updating has started:" + appId);
        processAutoLoadAction();
        filterNotLoadAndFailedMenuAndToolbar();
        ToolbarManager tm = null;
        if ("".equals(appId)) {
            FrameworkUtilities.getMenuManager().updateMenu();
        	tm = FrameworkUtilities.getToolbarManager();
        } else {
        	ApplicationData appData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
            if (null != appData) {
            	appData.getMenuManager().updateMenu();
                tm = appData.getToolbarManager();            	
            }
        }
        
            //Added to make check and return if EDT thread is interrupted
            Thread ct = Thread.currentThread();
            // An interrupted event dispatch thread, or a missing toolbar manager, ends the update
            // before the toolbar groups are refreshed.
            if (ct.isInterrupted()) {
                logger.debug("EDT thread is interrupted");
                return;
            }
            if(null == tm){
                logger.debug("toolbarmanager is null");
                return;
            }
        Vector<ToolGroupSet> allToolSets = null;
        allToolSets = tm.getAllToolGroupSets();
        logger.debug("updateing toolbar from updateSuccessPRocesss" + appId);
        for (ToolGroupSet set : allToolSets) {
            Vector<ToolGroup> toolGroups = set.getToolGroupOrder();
            if (null == toolGroups) {
                continue;
            }
            for (ToolGroup group : toolGroups) {
                // The interrupt status is checked for every group, so an interrupt stops the
                // remaining group updates.
                if (null != group && false == Thread.currentThread().isInterrupted()) {
                    group.updateToolGroup();
                }
            }//toolgroup
        }//toolset
    } //end updateMenusAndToolbarsInSuccessProcess()
    
    public boolean isApplicationLaunchStopped() {
        // True from logoutDirectly until the logout is cancelled or completes, so launches in
        // progress can stop early.
        return stopApplicationLaunch;
    } //end isApplicationLaunchStopped

    /** 
     * Removes the ext paths that belong to a default or product link from extPathsFromDefaultAndProdcut.
     */
    private void filterExtsFromLinks() {
        // Only while jar ext paths are loaded (the default), ext folders tied to a default or a
        // product link are dropped. For example, [ext_a, ext_b], where ext_b has a product link,
        // becomes [ext_a].
        if (System.getProperty("loadJarExtPaths", "true").equalsIgnoreCase("true")) {
            // getting extension paths having no link in both default and product
            List<String> listOfExtsPaths = new ArrayList<String>(16);
            String strExtFolderPath = "";
            for (int count = 0; count < extPathsFromDefaultAndProdcut.length; count++) {
                strExtFolderPath = extPathsFromDefaultAndProdcut[count];
                if (null == LinkUtil.getDefaultLink(strExtFolderPath) && null == LinkUtil.getProductLink(strExtFolderPath)) {
                    listOfExtsPaths.add(strExtFolderPath);
                }
            }
            //Updating the exts
            extPathsFromDefaultAndProdcut = listOfExtsPaths.toArray(new String[listOfExtsPaths.size()]);
        } //end if
    } //end filterExtsFromLinks()

    public String[] getFilteredExtPaths(String[] extPaths) {
        // An empty array is returned as it is.
        if (null != extPaths && 0 == extPaths.length) {
            return extPaths;
        }
        Vector<String> vectExtPaths = new Vector<String>(Arrays.asList(extPaths));
        // The names of the startup elements are used as link names, and each link's exts are
        // removed. For example, [ext_a, ext_b, ext_c] with a link owning [ext_b] gives [ext_a,
        // ext_c]; without startup elements the input array is returned.
        List<IStartupElement> startupPlugins = StartupFactory.getStartupElements(4);
        if (null == startupPlugins) {
            return extPaths;
        }
        Iterator<IStartupElement> itr = startupPlugins.iterator();
        IStartupElement startupElement = null;
        String linkName = null;
        List<String> extsOfLink = null;
        while (itr.hasNext()) {
            startupElement = itr.next();
            linkName = startupElement.getName();
            extsOfLink = LinkUtil.getExts(linkName);
            vectExtPaths.removeAll(extsOfLink);
        } //end while
        return vectExtPaths.toArray(new String[0]);
    } //end getFilteredExtPaths()

    /**
     * returns default and product path.
     */
    public String[] getExtPathsFromProductAndDefault() {
        // Returns the field's array itself, which filterExtsFromLinks and initializeExtPaths may
        // replace with a new array.
        return extPathsFromDefaultAndProdcut;
    } //end getExtPathsFromDefaultAndProdcut()

    /**
     * Reads the commands.xml available in the plugin.
     * 
     * @param plugin plugin whose commands.xml has to be read.
     * @returns CommStyleInfo object representing commands.xml
     */
    private CommStyleInfo getPluginCommandInfo(Plugin plugin) {
        // Returns null for a null plugin or a plugin without commands.xml; otherwise it also
        // registers the file's security commands before returning it.
        CommStyleInfo info = null;
        if (null == plugin) {
            return null;
        }
        info = plugin.getCommStyleParser().getCommStyleInfo("commands.xml");
        if (null == info) {
            //commands.xml file may not present.
            return null;
        }
        CommandManager.getInstance().loadSecurityCommands(info);
        return info;
    }

    /**
     * Reinitializes the product handlers of the startup plugins.
     */
    private void reIntializeProductHandlerOfPlugins() {
        // Reinitializes the product handlers of the startup plugins, by name, on every login.
        List pluginsNamesList = PluginSubsystemUtilities.getStartupPluginNamesList();
        PluginUtil.reinitalizeProductHandlers(pluginsNamesList);
    }
    public boolean isLogoutInProcess() {
        // Lets other code see that a logout started and has not yet been cancelled or completed by
        // a new authentication.
        return isLogoutInProcess;
    }

    /**
     * The hook only records that JVM shutdown has begun; getInstance registers it once, when the
     * singleton is created.
     */
    private static void addHookThread() {
        Runtime runtime = Runtime.getRuntime();
        runtime.addShutdownHook(new Thread() {
            public void run() {
                isHookFlag = true;
            }
        });
    }
    public static boolean isHookShutDownFlag() {
        // Becomes true only after the JVM starts its shutdown hooks.
        return isHookFlag;
    }
    public boolean isServerPluginsModified() {
        // Reflects the last checkServerPluginsChanged result; it is true before the first login.
        return serverPluginsModified;
    }
}
