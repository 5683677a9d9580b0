package com.beldatra.iview.framework;

import com.oem.iview.startup.Bootstrap;
import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.IProfileParserGui;
import com.beldatra.iview.commstyle.commini.MenuItemArrowIconFactory;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.utils.MergeUtil;
import com.beldatra.iview.communicate.server.CommandListener;
import com.beldatra.iview.communicate.server.CommandResult;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemUtilities;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.BackGroundLauncherTask;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.util.TrayUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.basedialog.AbstractConfirmDialog;
import com.beldatra.iview.framework.windowmanagement.basedialog.CustomDialogManager;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTraceConfigurationDialog;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.IviewTimerFactory;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.SplashScreen;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.helpmanagement.HelpAdapter;
import com.beldatra.iview.util.log.ExceptionHandler;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.Startup;
import com.beldatra.startup.StartupClassLoader;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

/**
 * <p>
 * Title: Main
 * </p>
 * <p>
 * Description: control the whole openview client side system.
 * </p>
 * 
 */
public final class Main implements CommandListener
{

    /** logger */
    private static IviewLogger logger =IviewLogger.getLogger(Main.class,"IVIEW");

    /** the resource bundle interface */
    static ResourceBundle res = null;

    /** system's config propertie file */
    public static final String CONFIG_PROPERTIES = "config.properties";

    /** the singleton instance */
    private static Main instance = null;

    /** the product resource bundle interface */
    public static ResourceBundle productRes = null;

    /** This is to to activate openview splash screen */
    private static final String IS_SHOW_SPLASH_SCREEN = "-showsplashscreen";

    /**
     * The splash image file name
     */
    private static final String SPLASH_IMAGE = System.getProperty("iview.splashImgPath", "launch.gif");

    /** This is to launch the plugins in full screen mode */
    private static final String FULL_SCREEN_MODE = "-fullscreenmode";
    
    private static final String CUSTOM_CONFIG_PROPS = "configpath";

    private static final String CLIENTSIZE_FILE = "clientsize.properties";
    private static final String PROPERTY_WIDTH   = "client.width.ratio";
    private static final String PROPERTY_HEIGHT  = "client.height.ratio";

    /**
     * This holds the list of all plugins that are not allowed to have alternate
     * instance
     */
    private static List<String> mustLoadPlugins = null;

    /**
     * the id for this terminal
     */
    private String sTerminalId = "11";

    /**
     * instance id for this terminal
     */
    private String sInstanceId = "1";

    /**
     * the main frame
     */
    private MDIFrame mdiframe = null;

    /** module manager */
    private ModuleManager mm = null;

    /** terminal manager */
    private TerminalManager terminalManager = null;

    private static SplashScreen welcomeSplash = null;
    /** exit confirm dialog */
    private AbstractConfirmDialog exitConfirmDialog = null;

    /** ORB */
    private ORB orb = null;

    /** iView runtime args */
    private String[] runtimeArgs = null;

    /** platform */
    private String platform = System.getProperty("platform");

    /**
     * This is to support manifest attribute for subsystem shipping
     */
    private static final String SUBSYSTEM_NAME = "subsystem";

    /**
     * This is to support manifest attribute for subsystem shipping
     */
    private static final String STARTUP_FEATURE_NAME = "startupfeature";

    private Thread loadAllThread = null;

    /**
     * This variable is to track the Launching of the client in FullScreen Mode
     */
    private boolean isShowFullScreenMode = false;

    /** Style of loading recent time. */
    private static FrameworkCommandProcessor.LoadStyle loadStyle = null;

    /** <b>isExitWhileLoad</b> shows whether EXIT WHILE LOADING menu is selected. */
    private static boolean isExitWhileLoad = false;

    /**
     * @return the runtimeArgs
     */
    public String[] getRuntimeArgs()
    {
        // The array itself is returned, not a copy.
        return runtimeArgs;
    }

    /**
     * getResourceBundle
     * 
     * @return ResourceBundle - the value of private variable: res
     */
    static final synchronized ResourceBundle getResourceBundle()
    {
        // The bundle is loaded lazily on first use. The lock keeps concurrent callers from loading
        // it twice.
        if (res == null)
        {
            res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/Res");
        }
        return res;
    }

    /**
     * getProductResourceBundle
     * 
     * @return ResourceBundle - the value of private variable: productRes
     */
    public static final synchronized ResourceBundle getProductResourceBundle()
    {
        if (productRes == null)
        {
            productRes = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/Res");
        }
        return productRes;
    }

    /**
     * initResource
     * 
     * @return boolean - true if success, or false if fail.
     */
    private boolean initResource()
    {
        // init part:
        // 1.Set Locale
        try
        {
            // If ResourceMng fails to provide a locale, the default falls back to Locale.US.
            Locale.setDefault(ResourceMng.getInstance().getLocale());
        }
        catch (NullPointerException e)
        {
            // if ResourceMng initialize failed, fall back to Locale.US.
            Locale.setDefault(Locale.US);
        }

        // 2.Set Resourec Bundles
        res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/Res");
        productRes = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/Res");

        // Both bundles are required. Either one missing makes the constructor stop.
        if (res == null || productRes == null)
            return false;
        return true;
    }

    /**
     * checkRunTimeArgsForSplash
     * 
     * @return boolean - true if success, or false if fail.
     */
    private boolean checkRunTimeArgsForSplash()
    {
        if (null == runtimeArgs || 0 == runtimeArgs.length)
        {
            logger.debug("Run time argument is not defined");
            return true;
        }

        String displaySplashScreenValue = null;
        int runTimeArgCount = runtimeArgs.length;
        boolean isDisplaySplashScreen = true;

        for (int i = 0; i < runTimeArgCount; i++)
        {
            displaySplashScreenValue = runtimeArgs[i];

            // The flag counts only when a value follows it, and the first such flag wins. Any
            // value other than "true" (ignoring case) gives false. A missing flag, or one in last
            // position, keeps the default of true.
            if (null != displaySplashScreenValue && IS_SHOW_SPLASH_SCREEN.equalsIgnoreCase(displaySplashScreenValue)
                    && i + 1 < runTimeArgCount)
            {
                if (null == runtimeArgs[i + 1])
                {
                    continue;
                }

                logger.debug("-showsplashscreen Run time argument found.");

                displaySplashScreenValue = runtimeArgs[i + 1];

                try
                {
                    isDisplaySplashScreen = Boolean.valueOf(displaySplashScreenValue).booleanValue();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.warn("The input of " + IS_SHOW_SPLASH_SCREEN + " is not correct. Unidentified value : "
                            + displaySplashScreenValue);
                }

                return isDisplaySplashScreen;
            }
        }
        return isDisplaySplashScreen;
    }

    /**
     * checkArgsForFullScreenMode . This enables the plugin to be launched in
     * fullscreen mode
     */
    private boolean checkArgsForFullScreenMode()
    {
        if (null == runtimeArgs || 0 == runtimeArgs.length)
        {
            logger.debug("Run time argument is not defined");
            return false;
        }

        String isShowFullScreenModeValue = null;
        int runTimeArgCount = runtimeArgs.length;
        boolean isShowFullScreenMode = false;

        for (int i = 0; i < runTimeArgCount; i++)
        {
            isShowFullScreenModeValue = runtimeArgs[i];

            // This uses the same flag-and-value rule as the splash check, but the default is
            // false. "-fullscreenmode true" enables full-screen mode.
            if (null != isShowFullScreenModeValue && FULL_SCREEN_MODE.equalsIgnoreCase(isShowFullScreenModeValue)
                    && i + 1 < runTimeArgCount)
            {
                if (null == runtimeArgs[i + 1])
                {
                    continue;
                }

                logger.debug("-fullscreenmode Run time argument found.");

                isShowFullScreenModeValue = runtimeArgs[i + 1];

                logger.debug("The input of " + FULL_SCREEN_MODE + " is: " + isShowFullScreenModeValue);

                isShowFullScreenMode = Boolean.valueOf(isShowFullScreenModeValue).booleanValue();

                return isShowFullScreenMode;
            }
        }
        return isShowFullScreenMode;
    }

    /**
     * Constructor to make singleton Main object
     */
    public Main()
    {
        // The public constructor only registers itself as the singleton and does no
        // initialization.
        instance = this;
    }

    /**
     * Constructor
     */
    @SuppressWarnings("unchecked")
    private Main(String[] _runtimeArgs)
    {
        // Registering Exception Handler for Uncaught Exceptions
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        // Serialized data is read before anything else that may depend on it. exitAndCleanUp
        // writes it back.
        SerializationHandler.getInstance().readSerializedData();

        DebugTracer.identifyDebugParam(_runtimeArgs);
        IviewTimerFactory.identifyTimerParam(_runtimeArgs);
        new IViewTimeZone().setTimeZone();
        // printing jvm resource stats, java version and platform
        printSystemInfo();
        DebugTracer.resetCalendar();
        
        // On a resource failure, construction stops before instance is set. The failure handler
        // then ends the client.
        if (!initResource())
        {
            initResourceFailed();
            return;
        }

        CommStyleManager.getInstance();
        // instance is set before plugin loading and login, which can reach back through
        // Main.instance().
        instance = this;

        // before UI loaded do actions
        beforeAction();

        runtimeArgs = _runtimeArgs;
        
        // The file named by the "configpath" property is used only when it is an existing regular
        // file. Otherwise "config.properties" is used.
        String config_property = getConfigFilePath();

        // The config file's properties are merged with the system properties before any of the
        // property lookups that follow.
        ResourceMng.propertiesMerge(System.getProperties(), ResourceMng.getProperties(config_property));
        platform = System.getProperty("platform");

        // set main class to FrameworkCommandProcessor
        FrameworkCommandProcessor.getInstance().setMainClass(this);

        // Reset the flag for Server Plugins Changed check
        System.setProperty("iView.ServerPlugins.Changed", "false");

        // get subsystem name from System
        String sysSubsytemName = null;
        List<String> onlyStartupPluginList = null;
        List<String> loadAtFirstPluginList = null;

        sysSubsytemName = System.getProperty(SUBSYSTEM_NAME);

        // Load the subsystem manager's list of subsystems
        loadSubsystemManager(); // This needs to be kept before the
                                // readAllPlugins method of PDH is loaded

        if (StartupXMLReader.checkStartupXMLExists() && null == sysSubsytemName)
        {
            // Arranging PDH for the upcoming plugins in the PluginFileList object
            PluginSubsystemUtilities.reinitPatch();

            StartupXMLReader.populatePluginsFromPrimaryStartupXmlFile();

            //Reading Secondary startupxml
            SecondaryStartupXMLReader.readSecondaryStartupXMLFiles(); 
            // initialize plugin manager before login.
            PluginManager.getInstance().initializeBeforeLogin();

            //both the plugin list need to be added to classpath therefore mustLoadPlugin not used here
            onlyStartupPluginList = getPluginsList(true);
            loadAtFirstPluginList = StartupXMLReader.getNormalPlugins();

        }
        else
        {
            onlyStartupPluginList = getPluginsList(true);
            loadAtFirstPluginList = onlyStartupPluginList;
        }

        //getPluginsList() defines mustLoadPlugins inside its scope,
        //to be used across this class.

        // The startup plugins are loaded in the current classloader
        installPluginList(onlyStartupPluginList, true);

        boolean isShowSplash = false;
        // show the splash screen unless one is already shown
        if (java.awt.SplashScreen.getSplashScreen() == null && !Startup.isSplashScreenShown())
        {
            isShowSplash = checkRunTimeArgsForSplash();
            if (isShowSplash)
            {
                welcomeSplash = new SplashScreen((ImageIcon) ResourceAdapter.getSplashIcon());
            }
        }

        UIStyleManager.loadUIStyleName();

        // for incorrect popup disply sync
        boolean lightWeightPopup = Boolean.valueOf(
                System.getProperty("LightWeightPopupEnabled", "True")).booleanValue();
        JPopupMenu.setDefaultLightWeightPopupEnabled(lightWeightPopup);
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(lightWeightPopup);

        int tooltip_delaytime = 4;
        try
        {
            tooltip_delaytime = Integer.parseInt(System.getProperty("iview.tooltip.delaytime").trim());
        }
        catch (Exception e)
        {
            logger.warn(e.getMessage(),e);
        }
        // The property is in seconds and is converted to milliseconds. The default 4 gives 4000
        // ms. A missing or non-numeric property is logged, and the default stays.
        ToolTipManager.sharedInstance().setDismissDelay(tooltip_delaytime * 1000);

        // create the Reader thread
        Thread pluginReader = createReader(loadAtFirstPluginList, true);
        // get the security class name and platform.
        String securityClassName = System.getProperty("security");
        // A system property takes precedence over the value in the security style file. Values
        // found in the file are written back to the system properties, so later modules can read
        // them.
        if (securityClassName == null || platform == null)
        {
            CommStyleInfo styleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/security");
            if (styleInfo != null)
            {
                DescContainer container = styleInfo.getAreaDescContainer(0).getDescContainer("security");
                securityClassName = (securityClassName != null) ? securityClassName : container
                        .getParasItemValue("security");
                platform = (platform != null) ? platform : container.getParasItemValue("platform");
                // set back to be used in submodule
                if (platform != null)
                    System.setProperty("platform", platform);
                if (securityClassName != null)
                    System.setProperty("security", securityClassName);
            }

            // initFail only queues its work on the event thread. Construction continues past this
            // point until that queued task runs.
            if (securityClassName == null || platform == null)
            {
                this.initFail(res.getString("MAIN_NO_SECURITY_CLASS"));
            }
        }

        // Module manager instance
        mm = new ModuleManager();
        initOrb();
        // Platform "1.5" only renames the security module. "1.2" also registers the communicator
        // module unless isCommIndependent is set. Any other value, including null, aborts
        // start-up.
        if ("1.5".equals(platform))
        {
            FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME = "SecurityModule";
        }
        else if ("1.2".equals(platform))
        {
            // register the communicator module
            if (null == System.getProperty("isCommIndependent"))
            {
                BaseModule commModuleReference;
                try
                {
                    // The communicator is created through reflection from its class name and
                    // registered under "communicateservice". A failure here is logged and start-up
                    // continues without it.
                    commModuleReference = (BaseModule) ReflectionUtilities.instantiateTheClass(
                            "com.beldatra.iview.communicate.CommManager", new Class[] { ModuleManager.class },
                            new Object[] { mm });
                    ReflectionUtilities.callTheMethod(mm, "register", new Class[] { String.class, BaseModule.class },
                            new Object[] { "communicateservice", commModuleReference });
                }
                catch (Exception e)
                {
                    logger.error("Please check whether the communicator module is initialized.");
                    logger.warn(e.getMessage(), e);
                }
            }
        }
        else
        {
            initFail(welcomeSplash, productRes.getString("MAIN_SECURITY_INCOMPATIBLE"));
            return;
        }

        versionID = productRes.getString("VersionID");
        logger.debug("versionID = " + versionID);

        // mainframe configuration
        // -- main frame
        mdiframe = new MDIFrame(ResourceAdapter.getTitle());
        FrameworkUtilities.setMainFrame(mdiframe);
        Bootstrap.getInstance().setMainFrame(mdiframe);
        // The default close is disabled, so every close request goes through windowClosing and the
        // exit confirmation.
        mdiframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mdiframe.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // A close request is ignored while the full-screen lock is enabled and the
                // full-screen flag is set.
                if(FrameworkUtilities.getWindowManager().isFullScreenLockEnabled() && ScreenToolKit.getFullScreenFlg())
                {
                    return;
                }
                exitInstanceWithConfirm();
            }

            @Override
            public void windowIconified(WindowEvent e)
            {
                Window childs[] = FrameworkUtilities.getMainFrame().getOwnedWindows();
                for (int i = 0; i < childs.length; i++)
                {
                    // Heavyweight popup windows owned by the frame are disposed when it is
                    // iconified. They are matched by the string form of their class, which is
                    // "class " followed by the class name.
                    if ("class javax.swing.Popup$HeavyWeightWindow".equalsIgnoreCase(childs[i].getClass().toString()))
                    {
                        childs[i].dispose();
                    }
                }
            }
        }

        );

        // Boolean.getBoolean is true only when the system property "enabletrayicon" equals "true",
        // ignoring case.
        if (Boolean.getBoolean("enabletrayicon") && SystemTray.isSupported())
        {
            mdiframe.addWindowListener(FrameworkUtilities.getIconifyWindowListener());
        }

        mdiframe.pack();
        if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH))
        {
            // desktop will cover the minimized component if the maximized
            // display excess the screen area
            mdiframe.setBounds(150, 150, 600, 500);
        }
        else
        {
            logger.debug("The state MAXIMIZED_BOTH is not supported on this platform.");
            // Without a maximized state, the frame covers the screen minus 30 pixels of height.
            mdiframe.setBounds(0, 0, ScreenToolKit.getScreenWidth(), ScreenToolKit.getScreenHeight() - 30);
        }

        // Start the thread to load all and then show the MainFrame
        loadAllThread = new Thread("LoadAll")
        {
            @Override
            public void run()
            {
                logger.debug("loadAllThread started work");

                loadAll();

                if (null != pluginReader && pluginReader.isAlive())
                {
                    try
                    {
                        logger.debug("Started to join reader thread.");
                        pluginReader.join();
                        logger.debug("Finished to join reader thread.");
                    }
                    catch (InterruptedException ex)
                    {
                        logger.error(ex);
                    }
                }
                logger.debug("loadAllThread finished work");
            }
        };

        loadWindowManager(); // get MdiWindowMng Obj

        // for new security service interface
        try
        {
            // The module is registered before its type is checked. A module that does not
            // implement SecurityService stays registered while the failure is reported.
            BaseModule securityReference = FrameworkUtilities.loadModule(securityClassName, mm);
            mm.register(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, securityReference);
            if(!(securityReference instanceof SecurityService)) {
            	initFail(res.getString("MAIN_SECURITY_INCOMPATIBLE"));
            }

        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
            initFail(res.getString("MAIN_SECURITY_INIT_FAIL"));
        }

        // isShowSplash is true only when welcomeSplash was created above, so welcomeSplash is
        // non-null here. Otherwise the splash shown by the startup loader is closed instead.
        if (isShowSplash)
        {
            welcomeSplash.close();
            welcomeSplash = null;
        }
        else
        {
            if (Startup.isSplashScreenShown())
            {
                Startup.closeStartupSplashScreen();
            }
        }

        // Maximizing happens before the optional integrated-mode resize and the deferred show().
        mdiframe.setExtendedState(JFrame.MAXIMIZED_BOTH);
        
        // In integrated mode the frame is first fitted to the screen. Then openview.properties
        // adjusts width and height.
        if (isIntegrateEnv)
        {
        	ScreenToolKit.adjustToScreen(mdiframe);
        	double[] dims = new double[] {mdiframe.getWidth(), mdiframe.getHeight()};
        	String[] keys = new String[]  {"width", "height"};
        	FileInputStream fis = null;
        	try
        	{
        		Properties prop = new Properties();         		
    			fis = new FileInputStream(CommonUtil.getAbsolutePath("openview.properties"));
        		prop.load(fis);
        		
        		 // If the "width" key is missing, parseDouble(null) throws and the loop ends, so
        		 // "height" is not applied either. The size set afterwards then uses the
        		 // unadjusted values. A missing file also leaves both dimensions unchanged.
        		 for (int i = 0; i < dims.length; i++)
             	 {
             	    // A positive value up to 1 is a ratio of the adjusted size. A larger value is
             	    // an absolute size, accepted only if it does not exceed the current size. A
             	    // value of zero or less is added as an offset, provided the result stays
             	    // positive. With a width of 1200: 0.8 gives 960, 1000 gives 1000, 1500 is
             	    // ignored, -100 gives 1100 and -1300 is ignored.
             	    double val = Double.parseDouble(prop.getProperty(keys[i]));
             	    if (val > 0)
             	    {
             	    	if (val <= 1) dims[i] = dims[i] * val;
             	    	else if (val <= dims[i]) dims[i] = val;
             	    }
             	    else
             	    {
             	    	if ((dims[i] + val) > 0)
             	    		dims[i] = dims[i] + val;
             	    }
             	}
        		
        	}
        	catch (Exception e)
        	{
        		logger.error(e.getMessage(), e);
        	}
        	finally
        	{
        		if (null != fis)
        		{
        			try
        			{
        				fis.close();        			
        			}
        			catch (Exception e)
        			{
        				logger.warn(e.getMessage(),e);
        			}
        		}
        	}
        	
        	mdiframe.setSize((int)dims[0], (int)dims[1]);        	
        }        

        // Launch plugins in full screen mode
        isShowFullScreenMode = checkArgsForFullScreenMode();
        
        // this part should be invoked in the event queue since the
        // display of security dlg depends on it.
        if (isShowFullScreenMode)
        {
            FrameworkUtilities.setFullScreenMode(true);
            mdiframe.showFullScreenMode();
        }

        // Showing the frame is deferred to the event thread. It is skipped if an exit was
        // requested while loading was still in progress.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // If while loading client mainframe set exiting then return from here.
                if (!callExit)
                {
                    mdiframe.show();
                    mdiframe.getRootPane().requestFocusInWindow();

                    // This runs after show() on the event thread, so the ratios scale the size the
                    // frame has after being shown maximized.
                    adjustMDIFrameToConfiguredSize();
                }
            }
        }

        );

        // Turn on this to enable the menu for setting different debug level
        addDebugTraceListener();
        
        // Login is the last step of construction, after the frame, window manager and security
        // module are in place.
        FrameworkCommandProcessor.getInstance().login();
    }

    /**
     * addDebugTraceListener
     */
    private void addDebugTraceListener()
    {
        AWTEventListener awtListener = new AWTEventListener()
        {
            @Override
            public void eventDispatched(AWTEvent event)
            {
                if (event instanceof java.awt.event.KeyEvent)
                {
                    KeyEvent ke = (KeyEvent) event;
                    // Ctrl+Alt+Shift+L opens the debug trace dialog from any window. The listener
                    // also receives window and focus events but ignores them.
                    if (0 != (ke.getModifiers() & KeyEvent.ALT_MASK) && 0 != (ke.getModifiers() & KeyEvent.CTRL_MASK)
                            && 0 != (ke.getModifiers() & KeyEvent.SHIFT_MASK)
                            && KeyEvent.VK_L == ke.getKeyCode())
                    {
                        DebugTraceConfigurationDialog.getInstance(FrameworkUtilities.getMainFrame()).setVisible(true);
                        ((KeyEvent) event).consume();
                    }
                }
            }
        };

        Toolkit.getDefaultToolkit().addAWTEventListener(awtListener,
                java.awt.AWTEvent.WINDOW_EVENT_MASK | java.awt.AWTEvent.KEY_EVENT_MASK
                        | java.awt.AWTEvent.FOCUS_EVENT_MASK);
    }

    /**
     * isLicenseSeviceFail
     * 
     * @return boolean - true if success, or false if fail.
     */
    public boolean isLicenseSeviceFail()
    {
        return LicenseUtilities.isLicenseSeviceLoadFail();
    }

    /**
     * Creates the client's ORB and root POA and hands them to the module manager, whose modules get
     * this ORB; the remote reference store is published in the naming service that the ORB settings
     * name (org.omg.CORBA.ORBInitialHost/ORBInitialPort in config.properties), where modules run in
     * their own process (module.xml RunInProcess=false) find it.
     */
    private void initOrb()
    {
        // the ORB's management beans cannot be typed on this JDK; the ORB runs without them
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        // the remote reference store lives on a PERSISTENT POA, which needs a server id and port
        Properties orbProperties = new Properties();
        orbProperties.put("org.omg.CORBA.ORBServerId", "1");
        orbProperties.put("com.sun.corba.ee.POA.ORBPersistentServerPort", String.valueOf(FrameworkUtilities.getFreePort()));
        try
        {
            orb = ORB.init(new String[0], orbProperties);
            mm.setOrbParameters(orb, POAHelper.narrow(orb.resolve_initial_references("RootPOA")));
            mm.setTerminalId(sTerminalId);
            mm.setInstanceId(sInstanceId);
            mm.activateRemoteReferenceStore();
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * loadAll
     */
    private void loadAll()
    {
        try
        {
            // If the host name cannot be resolved, the terminal id stays "11". It is passed to the
            // managers created in postLoginAction.
            sTerminalId = InetAddress.getLocalHost().getHostName();

        }
        catch (UnknownHostException e)
        {
            logger.error(e.getMessage(),e);
        }

        CommandManager.getInstance().setModuleManager(mm);
        CommandManager.getInstance().loadSecurityCommands("conf/mainfrm/frameworkcommand");

        mdiframe.jbInit();
        // adds up the iview icon in the system tray
        TrayUtilities.showTrayIcon();

        // exit confirm dialog setup
        exitConfirmDialog = CustomDialogManager.getInstance().getExitDialog();
        // An exit dialog without a title gets the localized default title.
        if (exitConfirmDialog.getTitle() == null || exitConfirmDialog.getTitle().length() == 0)
        {
            exitConfirmDialog.setTitle(res.getString("Main_Exit_confirm"));
        }

        // menu manager
        loadMenubar();

        ApplicationUtilities.setBaseMenuManager(FrameworkUtilities.getMenuManager());

        // tool bar manager
        loadToolbar();
        ApplicationUtilities.setBaseToolbarManager(FrameworkUtilities.getToolbarManager());

        loadWindowTabbedManager();

        loadStatusBarManager();

        // Load output plugin
        loadOutputManager();

        loadPreferenceManager();
        loadSystemSettingsManager();

        // Load terminal plugin
        try
        {
            terminalManager = new TerminalManager(mm);
            FrameworkUtilities.setTerminalManager(terminalManager);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
            initFail(res.getString("Framework_init_fail"));
        }

        // clean up the debug tracer on JVM shutdown
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            @Override
            public void run()
            {
                DebugTracer.cleanup();
            }
        }

        );

        // The login flag is set only after all frame managers have loaded.
        CommStyleManager.getInstance().setLoginFlag(true);

        // Invoking the GC Timer to run perodically at a fixed rate
        startGCTimer();
    }

    /**
     * loadSystemSettingsManager
     */
    private void loadSystemSettingsManager()
    {
        final String defaultTreeId = null;

        try
        {
            SystemSettingsManager systemSettingsManager = new SystemSettingsManager(mm);

            FrameworkUtilities.setSystemSettingsManager(systemSettingsManager);

            systemSettingsManager.customizeSettingsDialog(productRes.getString("Main_System_Setting"), true);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
            initFail(res.getString("Framework_init_fail"));
        }
    }
    
    /**
     * Gives the default config file path
     * @return the custom config file if it exists, otherwise the default config file
     */
    public static String getConfigFilePath()
    {
    	String config_property = System.getProperty(CUSTOM_CONFIG_PROPS);
    	String configFile = CONFIG_PROPERTIES;
        
        if (null != config_property && config_property.length() > 0)
        {
            DebugTracer.trace(1, "Main", "getConfigFilePath", "Config file given in the path"+config_property);
            File config_file = new File(config_property);
            if (config_file.isFile())
            {
                configFile = config_property;
                DebugTracer.trace(1, "Main", "getConfigFilePath", "Product's config.props loaded from "+config_property);
            }
        }
        
        return configFile;
    }
    
    /**
     * get module manager
     * 
     * @return module manager
     */
    public ModuleManager getModuleManager()
    {
        return mm;
    }

    /**
     * gain he id of the terminal
     * 
     * @return the id of the terminal
     */
    public String getsTerminalId()
    {
        // This reads from the module manager, not from the sTerminalId field.
        return getModuleManager().getTerminalId();
    }

    /**
     * gain the id of the terminal instance
     * 
     * @return the id of the terminal instance
     */
    public String getsInstanceId()
    {
        return getModuleManager().getInstanceId();
    }

    /**
     * exit confirm
     */
    public void exitInstanceWithConfirm()
    {
        // exit from context menu of systemTray while while loading. Just return.
        if (isCallExit()) return;
        
        // No confirmation is offered while the terminal is locked.
        if (null != FrameworkUtilities.getTerminalManager()
                && FrameworkUtilities.getTerminalManager().isTerminalLocked())
        {
            logger.error("Exit confirm dialog not shown since terminal is locked");
            return;
        }

        AbstractConfirmDialog oldExitDialog = exitConfirmDialog;
        exitConfirmDialog = CustomDialogManager.getInstance().getExitDialog();
        if (exitConfirmDialog == null)
        {
            logger.debug("ExitConfirDialog is null.");
            exitConfirmDialog = CustomDialogManager.getInstance().getExitDialog();
            logger.debug("Reinit: " + exitConfirmDialog);
        }
        else if (exitConfirmDialog.getTitle() == null || exitConfirmDialog.getTitle().length() == 0)
        {
            exitConfirmDialog.setTitle(res.getString("Main_Exit_confirm"));
        }

        // A dialog is shown only if neither the current exit dialog nor the one held before this
        // call is showing. This prevents a second confirmation.
        if (!exitConfirmDialog.isShowing() && (null == oldExitDialog || !oldExitDialog.isShowing()))
        {
            int userSelection = JOptionPane.CANCEL_OPTION;
            userSelection = exitConfirmDialog.confirmShow();
            if (userSelection != JOptionPane.OK_OPTION)
            {
                logger.debug("Exit dialog is closed...");
                return;
            }
            if (isCallExit()) exitTerminal();
        }
        else
            logger.debug("exit dialog is already shown");
    }

    /** The flag which shows when terminal will exit. */
    private volatile boolean callExit = false;

    /** Return true if terminal will exit. */
    public boolean isCallExit()
    {
        return this.callExit;
    }

    /**
     * exit termimal
     */
    public void exitTerminal()
    {   
        // In the OSGi keep-alive case, stopping the bundle replaces the direct cleanup call.
        if ("true".equals(System.getProperty("iview.osgi")) && "false".equals(System.getProperty("client.osgi.exit")))
        {
        	FrameworkHelper.stopBundle();   // stop the activator in OSGI mode (Logout case)
        }
        else
        {
            exitAndCleanUp(false);
        }
    }
    
    /**
     * This is the static entry used to leave the client in OSGi mode.
     */
    public static void exitOSGIClient()
    {
    	// This is a no-op when no instance exists, for example after cleanupWhileOSGIExit has
    	// cleared it.
    	if (null == instance)
    		return;
    	
        HelpAdapter.stopHelpBundle(true);
        FrameworkCommandProcessor.getInstance().setFirstLoginFlag(true);
    	// The static flag set by exitWhileLoading chooses the cleanup path. Both paths here are
    	// forced.
    	if (isExitWhileLoad)
    	{
    		instance.exitWhileLoadingAndCleanUp(true);
    	}
    	else
    	{
    	    instance.exitAndCleanUp(true);
    	}
        if (Startup.isSplashScreenShown())
        {
            MergeUtil.copyFile(System.getProperty("user.dir") + "/" + "style" + "/" + "defaultstyle"
                    + "/launch" + "/" + ResourceMng.getInstance().getLocaleString() + File.separator + SPLASH_IMAGE, System.getProperty("user.dir")
                    + "/" + "configuration" + "/" + "launch" + "/" + SPLASH_IMAGE, false);
        }
    }
    
    /**
     * Main exit
     * Exit all, save all serizizalize data , and exit whole system
     * NOTE: ExitWhileLoading does not use this function. 
     * ExitWhileLoading is for stopping loading component and exit the system,
     * but this function is for exiting a fully functional client.
     *
     * @param force true for force exit,and false for exit gracefully
     */
    private void exitAndCleanUp(boolean force)
    {
        logger.debug("--- Exit Terminal ---");       
        // The load style is captured before the modules are shut down. It decides below whether
        // the application state is saved and cleared.
        loadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        // A normal exit is abandoned while any module is not ready. A forced exit ignores this
        // check.
        if (false == FrameworkCommandProcessor.getInstance().isReadyToExit() && !force)
        {
            logger.debug("Some modules are not ready to exit!");
            return;
        }

        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);

        if (BackGroundLauncherTask.getInstance().getBackGroundThread() != null)
        {
            BackGroundLauncherTask.getInstance().getBackGroundThread().setRequestStop(true);
        }

        WindowManager windowManager = FrameworkUtilities.getWindowManager();
        // If a window refuses to close, a normal exit is abandoned and the busy cursor is reset,
        // leaving the client usable.
        if ((null != windowManager) && (!windowManager.closeAllWindowsWithCheck()) && (!force))
        {
            logger.debug("Has a InternalFrame is busy,So exit return.");
            ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
            return;
        }
        // callExit is set only once both abort checks have passed. An abandoned exit therefore
        // does not block a later attempt.
        callExit = true;  // set flag

        getLoadStyle();
        //Free statistics resources
        FileMetaDataManager.getInstance().dispose();
        logger.debug("processEvent:MSG_EXIT_TERMINAL begin");

        if (loadStyle == FrameworkCommandProcessor.LoadStyle.application)
        {
            ApplicationManager.getInstance().saveState();
        }

        OutputManager outputManager = FrameworkUtilities.getOutputManager();
        if (null != outputManager)
            outputManager.broadcastEvent(InternalLocalMsg.MSG_EXIT_TERMINAL);
        logger.debug("processEvent:MSG_EXIT_TERMINAL end");

        Thread loadModuleThread = FrameworkCommandProcessor.getInstance().getLoadThread();
        Thread bgThread = BackGroundLauncherTask.getInstance().getBackGroundThread();

        // preExitProcess and killing the loader pool happen only while a loader thread is still
        // running.
        if ((null != mm)&&((loadModuleThread != null && loadModuleThread.isAlive()) || (bgThread != null && bgThread.isAlive())))
        {
            mm.preExitProcess();
        }

        if ((loadModuleThread != null && loadModuleThread.isAlive()) || (bgThread != null && bgThread.isAlive()))
        {
            // call the function only for destroying the thread pool
            getModuleManager().killLoadModuleThreads();
        }
        // Should be destroyed after all the components are loaded.
        BackGroundLauncherTask.getInstance().stopBackGroundThread();

        // This blocks until module loading finishes, so modules are not shut down in the middle of
        // a load.
        if (loadModuleThread != null)
        {
            try
            {
                // should wait loading finished to close
                loadModuleThread.join();
            }
            catch (InterruptedException ex)
            {
                logger.error(ex.getMessage(),ex);
            }
        }

        SecurityService sm = null;
        try
        {
            // The security reference is fetched before shutdownAllModules, so logout can still be
            // called on it afterwards.
            sm = (SecurityService) getModuleManager().getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
                    "");
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
        }

        if (null != mm)
        {
            // Windows and dialogs are closed before the modules shut down.
            FrameworkUtilities.getWindowManager().closeAllWindowsAndDialogs();
            mm.shutdownAllModules();
        }

        // for maintenance parser gui
        IProfileParser parser = CommStyleParserFactory.getInstance().createCacheProfileParser();
        if (parser instanceof IProfileParserGui)
        {
            ((IProfileParserGui) parser).destroy();
        }

        // Logout the current logged in user in Security Service/Plug-In
        logger.debug("--- Calling Security logout start---");
        if (sm == null)
        {
            logger.debug("Reference to module returns null");
        }
        else
        {
            boolean logoutStatus = sm.logout();
            logger.debug("logout value is:" + logoutStatus);
        }
        logger.debug("--- Calling Security logout ends---");

        SerializationHandler.getInstance().writeSerializedData();

        if (Startup.isSplashScreenShown())
        {
            // The locale-specific splash image under style/defaultstyle/launch is copied to
            // configuration/launch under the working directory. The same copy follows the other
            // exit paths.
            MergeUtil.copyFile(System.getProperty("user.dir") + "/" + "style" + "/" + "defaultstyle"
                    + "/launch" + "/" + ResourceMng.getInstance().getLocaleString() + File.separator + SPLASH_IMAGE, System.getProperty("user.dir")
                    + "/" + "configuration" + "/" + "launch" + "/" + SPLASH_IMAGE, false);
        }

        if (server != null)
        {
            // The server was created through reflection, so it is closed through reflection as
            // well.
            ReflectionUtilities.callTheMethod(server, "close", null, null);
        }

        IviewTimerFactory.cleanup();

        // Remove the system tray icon while exiting the client
        TrayUtilities.remove();        

        // Trigger clean-up of the objects explicitly
        try
        {
            if (FrameworkCommandProcessor.LoadStyle.application == loadStyle)
            {            
                ApplicationManager.getInstance().clear();
            }
        } catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }

        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
        try
        {
            // The frame is disposed on the event thread. From any other thread, disposal is queued
            // and this method goes on to the finally block.
            if (SwingUtilities.isEventDispatchThread())
            {
                disposeTerminal();
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                       disposeTerminal();
                    }
                });

            }
        }
        catch (Exception ex)
        {
            logger.warn(ex.getMessage(),ex);
        }
        finally
        {
            // With iview.osgi "true" and client.osgi.exit "false", the JVM keeps running and the
            // static state is cleared instead. In all other cases the JVM exits with status 0.
            if ("true".equals(System.getProperty("iview.osgi")) && "false".equals(System.getProperty("client.osgi.exit")))
            {
                logger.debug("......Cleaning Resources.....");
                cleanupWhileOSGIExit();
                // releasing static object of StartupXMLReader
                StartupXMLReader.clear();
                logger.debug("......Cleaning finished successfully.....");
            }
            else
            {
            	logger.debug("System exit!");
                System.exit(0);
            }
        }

    }
    
    /**
     * Exit while loading
     */
    public void exitWhileLoading()
    {
        isExitWhileLoad = true;
        
        if ("true".equals(System.getProperty("iview.osgi")) && "false".equals(System.getProperty("client.osgi.exit")))
        {
        	FrameworkHelper.stopBundle();   // stop the activator in OSGI mode (Exit while loading case)
        }
        else
        {
        	// the Exit While Loading case is handled separately
        	exitWhileLoadingAndCleanUp(false);
        }
        if (Startup.isSplashScreenShown())
        {
            MergeUtil.copyFile(System.getProperty("user.dir") + "/" + "style" + "/" + "defaultstyle"
                    + "/launch" + "/" + ResourceMng.getInstance().getLocaleString() + File.separator + SPLASH_IMAGE, System.getProperty("user.dir")
                    + "/" + "configuration" + "/" + "launch" + "/" + SPLASH_IMAGE, false);
        }
    }

    private void exitWhileLoadingAndCleanUp(boolean osgiLoadmainClass)
    {
        logger.debug("--- Exit while loading ---");

        // The flag is set first, so the deferred show() in the constructor is skipped.
        callExit = true;

        if (SwingUtilities.isEventDispatchThread())
        {
            disposeTerminal();
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    disposeTerminal();
                }
            });

        }
        // Waiting for loader threads and shutting down modules runs on a separate thread, so the
        // caller, possibly the event thread, is not blocked. This path does no logout and writes
        // no serialized data.
        new Thread()
        {
            @Override
            public void run()
            {
                Thread loadModuleThread = FrameworkCommandProcessor.getInstance().getLoadThread();
                if ((null != mm) && (loadModuleThread != null && loadModuleThread.isAlive()))
                {
                    mm.preExitProcess();
                }

                if ((loadModuleThread != null && loadModuleThread.isAlive()))
                {
                    getModuleManager().killLoadModuleThreads();
                }

                if (loadModuleThread != null)
                {
                    try
                    {
                        loadModuleThread.join();
                    }
                    catch (InterruptedException ex)
                    {
                        logger.warn(ex.getMessage(),ex);
                    }
                }
                if (null != mm)
                {
                    mm.shutdownAllModules();
                }

                if (orb != null)
                {
                    // The ORB, if present, is shut down after the modules, and the shutdown waits
                    // for completion.
                    orb.shutdown(true);
                }

                if (server != null)
                {
                    ReflectionUtilities.callTheMethod(server, "close", (Class[]) null, (Object[]) null);
                }

                logger.debug("System exit while client loading....!");
                // Option for keeping the client intact, after closing.
                if ("true".equals(System.getProperty("iview.osgi")) && "false".equals(System.getProperty("client.osgi.exit")))
                {
                    logger.debug("......Cleaning Resources.....");
                    cleanupWhileOSGIExit();
                    logger.debug("......Cleaning finished successfully.....");
                }
                else
                {
                    logger.debug("System exit!");
                    System.exit(0);
                }
            }
        }.start();
    }

    private void disposeTerminal()
    {
        JFrame terminalFrame = FrameworkUtilities.getMainFrame();
        if(null != terminalFrame)
        {
            terminalFrame.dispose();
        }
    }

    /**
     * the main function, entrance of all the system.
     * 
     * @param args String[]
     */
    public static void main(String[] args)
    {
        // Setting below-the-spot style for input methods.
        System.setProperty("java.awt.im.style", "below-the-spot");

        identifyParam(args);
        // In integrated mode the command is first sent to a client already listening on
        // OPENVIEW_PORT. If that fails, no client is running and this process handles the command
        // itself.
        if (Main.isIntegrateEnv)
        {
            // send command to server
            try
            {

                Object commandConnector = ReflectionUtilities.instantiateTheClass(
                        "com.beldatra.iview.communicate.client.CommandConnector", new Class[] { int.class },
                        new Object[] { new Integer(OPENVIEW_PORT) });
                ReflectionUtilities.callTheMethod(commandConnector, "sendCommand", new Class[] { String.class },
                        new Object[] { command });
                ReflectionUtilities.callTheMethod(commandConnector, "close", null, null);
            }
            catch (Exception e)
            {
                // For exit while loading
                if (command != null && command.indexOf("main" + COMMAND_SEPERATOR + "exit") >= 0)
                {
                    logger.debug("Exiting while CommandConnector...");
                    if (FrameworkHelper.isOSGIClient())
                    {
                        logger.debug(" Stoping IviewPlugin bundle.");
                        FrameworkHelper.stopBundle();
                        logger.debug("Bundle stopped successfully.");
                    }
                    else
                    {
                        logger.debug("System exit!");
                        System.exit(0);
                    }
                }
                else if (instance == null)
                {
                    // if client is not running, start client
                    instance = new Main(args);
                }

                // The command server is started so that later processes can reach this one.
                // execute then blocks until module info has loaded.
                instance.startCommandServer();
                // execute the command
                if (command != null)
                    instance.execute(command);
            }

        }
        else
        {
            if (instance == null)
            {
                instance = new Main(args);
                //For IVIEW_OSGI_LAUNCH : The instance will be null when callExit is true. 
                if ("true".equals(System.getProperty("iview.osgi")) && instance.callExit)
                    instance = null;
                else
                    // a client started normally is reachable by later -I processes too
                    instance.startCommandServer();
            }
        }
    }

    /**
     * instance
     * 
     * @return Main - the value of private variable: instance
     */
    public final static Main instance()
    {
        return instance;
    }

    /**
     * FileFilter object to path filter in loadExtModules
     */
    private static FileFilter pathFilter = new FileFilter()
    {
        @Override
        public boolean accept(File arg0)
        {
            // Only directories whose names start with "ext_" are accepted.
            if (arg0.isDirectory() && arg0.getName().indexOf("ext_") == 0)
                return true;
            return false;
        }
    };

    public static String[] extPaths = new String[0];

    public static String[] jarExtPaths = new String[0];

    /**
     * The command connector and the command server share this port.
     */
    public static final int OPENVIEW_PORT = 9808;

    /**
     * getExtPath
     * 
     * @return String[]
     */
    public static String[] getExtPath()
    {

        String[] rtn = null;

        File dir = CommonUtil.getAbsoluteFile("style/defaultstyle/conf/");

        if (dir.exists())
        {
            File[] files = dir.listFiles(pathFilter);
            if (files != null && files.length > 0)
            {
                rtn = new String[files.length];
                for (int i = 0; i < files.length; i++)
                {
                    rtn[i] = files[i].getName();
                }
                // The names are sorted, so ext_a comes before ext_b. The result is null, not an
                // empty array, when the directory is missing or has no matches.
                Arrays.sort(rtn);
            }
        }

        return rtn;
    }

    /**
     * loadExtModules
     * 
     * @param alist ModuleList
     */
    public void loadExtModules(ModuleList alist)
    {
        String extPath[] = new String[0];

        if (FrameworkCommandProcessor.getInstance().isAppStyle())
        {
            // In app style, extension paths are used only when no productlib directory exists.
            // Otherwise the list stays empty.
            if (!(new File(System.getProperty("user.dir") + "/productlib")).exists())
                extPath = FrameworkCommandProcessor.getInstance().getExtPathsFromProductAndDefault();
        }
        else
        {
            // This will only get the extended plugins
            extPath = extPaths;
            // Get the extended plugin details from the jar
            // Will be used only when extended plugin installation through jar is enabled
            if (jarExtPaths.length > 0)
            {
                extPath = FrameworkCommandProcessor.mergeExtPath(jarExtPaths, extPaths);
            }
        }

        if (extPath != null && extPath.length > 0)
        {
            for (int i = 0; i < extPath.length; i++)
            {
                // Each extension loads its module list from "conf/<ext>/modulelist".
                alist.loadExtModuleList("conf" + "/" + extPath[i] + "/" + "modulelist", extPath[i]);
            }
        }
    }

    /**
     * loadMenubar
     * 
     * @return boolean - true if success, or false if fail.
     */
    private boolean loadMenubar()
    {
        logger.debug("Start to load menu bar...");

        try
        {
            MenuManager menuManager = new MenuManager(mm, "mainmenumanager");
            FrameworkUtilities.setMenuManager(menuManager);

            boolean retBoolean = menuManager.loadMenus("conf/mainfrm/menu", "mainMenu");

            logger.debug("MenuManager loading result is " + retBoolean);
            
            menuManager.setBaseMenuSetId("mainMenu");
            menuManager.setInsertIndex(FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);
            return true;
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            return false;
        }

    }

    /**
     * loadPreferenceManager
     */
    private void loadPreferenceManager()
    {
        final String defaultTreeId = null;

        try
        {
            PreferenceManager preferenceManager = new PreferenceManager(mm, "preferencemanager");//FIXME: Remove hard-coded string value

            FrameworkUtilities.setPreferenceManager(preferenceManager);
            preferenceManager.customizeSettingsDialog(productRes.getString("Main_System_Setting"), true);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
            initFail(res.getString("Framework_init_fail"));
        }
    }

    /**
     * loadToolbar
     * 
     * @return boolean - true if success, or false if fail.
     */
    private boolean loadToolbar()
    {
        MDIFrame mdiMainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();

        try
        {
            ToolbarManager toolbarManager = new ToolbarManager(mm, "maintoolbarmanager");
            FrameworkUtilities.setToolbarManager(toolbarManager);

            // put the toolbar to MainWindow
            mdiMainFrame.setToolbarManager(toolbarManager);
            // Full-screen mode skips showing the toolbar area. The toolbar component itself always
            // starts hidden.
            if (!isShowFullScreenMode)
            {
                // Show tool bar at start up
                mdiMainFrame.showToolbar(true);
            }

            toolbarManager.getToolbar().setVisible(false);
            return true;
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Loads the window tabbed display strip.
     */
    private void loadWindowTabbedManager()
    {
        MDIFrame mdiMainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();

        try
        {
            WindowTabbedManager windowTabbedManager = new WindowTabbedManager(mm);
            FrameworkUtilities.setWindowTabbedManager(windowTabbedManager);
            mdiMainFrame.setWindowTabbedManager(windowTabbedManager);
            if(isShowFullScreenMode)
            {
                // The tab strip is hidden in full-screen mode.
                mdiframe.showWindowTabbedBar(false);
            }
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
        }
    }

    /**
     * initFail
     * 
     * @param parentComponent Component
     * @param cause String
     */
    private void initFail(final Component parentComponent, final String cause)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                disposeAllWindows();

                // The message dialog appears only over a visible parent. The invisible JFrame
                // passed by initFail(String) therefore shows nothing, and the cause is only
                // logged.
                if (parentComponent != null && parentComponent.isVisible())
                {
                    OptionPane.showMessageDialog(parentComponent, cause, res.getString("MAIN_INIT_FAIL"),
                            JOptionPane.ERROR_MESSAGE);
                }
                // dispose the splash screen
                if (null != welcomeSplash)
                {
                    ((Window) welcomeSplash.getParent()).dispose();
                    welcomeSplash = null;
                }

                // For stopping the components which are initialized before
                // mainframe like dialogs and popup
                FrameworkCommandProcessor.getInstance().stopSecurityModule();

                logger.debug("System exit!");
                callExit = true;
                // Option to allow IView to stop without exiting the client

                if (FrameworkHelper.isOSGIClient())
                {                    
                    logger.debug("Stoping IviewPlugin bundle.");
                    FrameworkHelper.stopBundle();
                    logger.debug(" IviewPlugin bundle stopped successfully.");                
                }
                else
                {
                	logger.debug("System exit!");
                    // The exit status is -1, unlike the 0 used by a normal exit.
                    System.exit(-1);
                }
            }
        });
    }

    /**
     * invoked if can't load resource
     */
    private void initResourceFailed()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // res is null when its bundle is the one missing; the class bundle Res holds the texts.
                ResourceBundle bundle = null != res ? res : new Res();
                OptionPane.showMessageDialog(null, bundle.getString("MAIN_RES_INIT_FAIL"),
                        bundle.getString("MAIN_INIT_FAIL"), JOptionPane.ERROR_MESSAGE);
                logger.debug("System exit!");
                exit();
            }
        }

        );
    }

    /**
     * disposeAllWindows
     */
    private void disposeAllWindows()
    {
        // Only windows owned by the main frame are disposed, not the frame itself.
        JFrame mainFrame = FrameworkUtilities.getMainFrame();

        Window[] windows = null;
        if (null != mainFrame)
        {
            windows = mainFrame.getOwnedWindows();
        }
        if (windows == null || windows.length == 0)
            return;

        for (int i = 0; i < windows.length; i++)
        {
            windows[i].dispose();
        }
    }

    /**
     * unloadMenuAndToolbar
     */
    public void unloadMenuAndToolbar()
    {
        MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
        mainFrame.setMenuManager(null);
        mainFrame.showToolbar(false);
        mainFrame.setToolbarManager(null);

        try
        {
            // These names must match the ones used in loadMenubar and loadToolbar.
            mm.unregister("mainmenumanager", 1);
            mm.unregister("maintoolbarmanager", 1);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
        }

    }

    public void postLoginAction()
    {
        // Load output plugin
        try
        {
            // The ORB and the terminal and instance ids are passed to the output and terminal
            // managers set up after login.
            OutputManager outputManager = new OutputManager(mm, orb, sTerminalId, sInstanceId,
                    "mainoutputbarmanager");
            outputManager.setSettingItemName("mainoutputbarsetting");
            mdiframe.setOutputmanager(outputManager);
            FrameworkUtilities.setOutputManager(outputManager);
            mdiframe.showOutputPane(true);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
            initFail(mdiframe, res.getString("OutputManager_init_fail"));
        }

        // Load terminal plugin
        try
        {
            terminalManager = new TerminalManager(mm, orb, sTerminalId, sInstanceId);
            FrameworkUtilities.setTerminalManager(terminalManager);
        }
        catch (Exception e)
        {
            logger.debug(e.getMessage(),e);
            initFail(mdiframe, res.getString("TerminalManager_init_fail"));
        }
    }

    /**
     * If it is integrated environment.
     */
    private static boolean isIntegrateEnv = false;

    /**
     * command that need to execute.
     */
    private static String command = null;

    // Attention:
    // for integrated environment:
    // 1. the command is allowed to write in two formats. The following are the
    // two formats allowed:
    // (1) [-I module#command args]
    // (2) [-I "module#command args"]
    // 2. if there are many module with the same command at the same time, it
    // will run the top most object of the module list at that time, if you do
    // not want
    // top most object to run the command, then use only the object name in your
    // command.
    // the format is as follows [ -I module.id#command]

    /**
     * the command line switch for integrated environment.
     */
    public static final String INTEGRATE_ENV_PARAM = "-I";

    /**
     * the separator between module ID and command.
     */
    public static final String COMMAND_SEPERATOR = "#";

    /**
     * Set under Lock, with a notify, by the load thread of FrameworkCommandProcessor once the
     * modules are loaded; execute waits for it.
     */
    public static boolean moduleInfoHasLoaded = false;

    public static final Object Lock = new Object();

    private Object server = null;

    /**
     * start the server which is for integrated environment.
     */
    private void startCommandServer()
    {
        try
        {
            // A server that is already running is closed first, so the port is not bound twice.
            // Failures are logged only.
            if (server != null)
                ReflectionUtilities.callTheMethod(server, "close", null, null);
            server = ReflectionUtilities.instantiateTheClass("com.beldatra.iview.communicate.server.CommandServer",
                    new Class[] { int.class }, new Object[] { new Integer(OPENVIEW_PORT) });
            ReflectionUtilities.callTheMethod(server, "addCommandListener",
                    new Class[] { CommandListener.class }, new Object[] {this});
        }
        catch (Exception e)
        {
            logger.warn(e.getMessage(), e);
        }

    }

    /**
     * initFail
     * 
     * @param cause String
     */
    public void initFail(String cause)
    {
        if (welcomeSplash != null)
        {
            initFail(welcomeSplash, cause);
        }
        else if (FrameworkUtilities.getMainFrame() != null)
        {
            initFail(FrameworkUtilities.getMainFrame(), cause);
        }
        else
        {
            logger.error(cause);
            // With no splash and no main frame, a fresh JFrame is passed only as a parent
            // component.
            initFail(new JFrame(), cause);
        }
    }

    private String versionID = null;

    /**
     * exit status
     */
    public static final int EXIT = -1;

    public String getVersionID()
    {
        return versionID;
    }

    public ResourceBundle[] getComponentVersionIDs()
    {
        return ResourceMng.getInstance().getComponentVersionIDs(true);
    }

    public ResourceBundle[] getComponentVersionIDs(boolean flag)
    {
        return ResourceMng.getInstance().getComponentVersionIDs(flag);
    }

    public boolean isIntegrateEnv()
    {
        return isIntegrateEnv;
    }

    /**
     * preprocess params.
     */
    private static void identifyParam(String[] args)
    {
        if (args == null || args.length == 0)
            return;

        // find command
        int len = args.length;

        // Everything after "-I" is joined with single spaces into one command. The args ["-x",
        // "-I", "main#exit", "now"] give "main#exit now". A trailing "-I" sets integrated mode but
        // leaves command null.
        for (int i = 0; i < len; i++)
        {
            if (INTEGRATE_ENV_PARAM.equals(args[i]))
            {
                isIntegrateEnv = true;

                // find run command
                if (i < len - 1)
                {
                    StringBuffer buffer = new StringBuffer(args[i + 1]);
                    for (int j = i + 2; j < len; j++)
                    {
                        buffer.append(' ').append(args[j]);
                    }
                    command = buffer.toString();
                }
                break;
            }
        }
    }

    /**
     * implementation of abstract methods
     * 
     * @param commandString The command String.
     * @return Returns result
     * @see com.beldatra.iview.communicate.server.CommandListener#execute(java.lang.String)
     */
    @Override
    public CommandResult execute(String commandString)
    {
        String moduleId = null;
        String command = null;
        String[] cmdarg = null;

        StringTokenizer tokens = new StringTokenizer(commandString);
        String[] args = new String[tokens.countTokens()];
        int n = 0;
        while (tokens.hasMoreTokens())
        {
            args[n++] = (String) tokens.nextToken();
        }
        int len = args.length;

        // get modleid , command and args
        if (len > 0)
        {
            String _command = args[0];
            int index = _command.indexOf(COMMAND_SEPERATOR);
            // The module id and command are split at the first "#" of the first token only. For
            // "main#exit now" the tokens are ["main#exit", "now"]; the split is at index 4, so
            // moduleId is "main", command is "exit" and cmdarg is ["exit", "now"]. A token
            // starting with "#" (index 0) or with no "#" leaves both moduleId and command null.
            if (index > 0 && index < _command.length() - 1)
            {
                moduleId = _command.substring(0, index);
                command = _command.substring(index + 1);
            }

            // A token such as "main#" has nothing after the "#", so command stays null, cmdarg
            // stays null and no module gets the message.
            if (command != null && command.trim().length() > 0)
            {
                cmdarg = new String[len];
                cmdarg[0] = command;
                System.arraycopy(args, 1, cmdarg, 1, len - 1);
            }
        }

        // execute the command
        InternalLocalMsg msg = new InternalLocalMsg();
        // The ID -1000 must match the case in processEvent. Other modules receive the same ID
        // through their own processEvent.
        msg.ID = -1000;
        msg.data = cmdarg;

        Object reference = null;
        try
        {
            synchronized (Lock)
            {
                try
                {
                    // This blocks the command thread until another thread sets moduleInfoHasLoaded
                    // to true and notifies on Lock. The loop re-checks the flag after every
                    // wake-up. If the wait is interrupted, the interruption is only logged and the
                    // command runs anyway.
                    while (!moduleInfoHasLoaded)
                    {
                        Lock.wait();
                    }
                }
                catch (InterruptedException ie)
                {
                    logger.warn(ie.getMessage(), ie);
                }
            }

            // Hiding, iconifying, re-showing and restoring the main frame brings it back into view
            // before the command is dispatched. All four calls need the main frame to exist
            // already.
            FrameworkUtilities.getMainFrame().setVisible(false);
            FrameworkUtilities.getMainFrame().setState(JFrame.ICONIFIED);
            FrameworkUtilities.getMainFrame().setVisible(true);
            FrameworkUtilities.getMainFrame().setState(JFrame.NORMAL);

            // process module id main
            if ("main".equalsIgnoreCase(moduleId))
            {
                this.processEvent(msg);
            }
            else
            {
                reference = mm.getLocalReference(moduleId);
                if (reference != null)
                    ((BaseModule) reference).processEvent(msg);
            }
        }
        catch (Exception ex)
        {
            logger.warn(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * exit program
     */
    public void exit()
    {
        callExit = true; 
        // stop the security module instantiated before the main frame in any case.
        FrameworkCommandProcessor.getInstance().stopSecurityModule();
        logger.debug(new Exception("The exception for who invoke the exit method."));
        if (FrameworkHelper.isOSGIClient())
        {
            logger.debug("......Stoping IviewPlugin bundle.....");
            FrameworkHelper.stopBundle();
            logger.debug("......IviewPlugin bundle stopped successfully.....");
        }
        else
        {
        	logger.debug("System exit!");
            // EXIT is -1.
            System.exit(EXIT);
        }
    }

    /**
     * processEvent
     * 
     * @param msg InternalLocalMsg
     */
    private void processEvent(InternalLocalMsg msg)
    {
        switch (msg.ID)
        {
            // execute command message
            case -1000:
                if (msg.data != null)
                {
                    Object[] tmp = (Object[]) msg.data;
                    // tmp[0] is never null here, because execute fills cmdarg[0] only with a
                    // non-empty command. Only "exit" (ignoring case) is acted on.
                    if (tmp.length > 0 && "exit".equalsIgnoreCase(tmp[0].toString()))
                    {
                        this.exitInstanceWithConfirm();
                    }
                }
                break;
            default:
                logger.debug("Main-processEvent,switch to the difault branch.");
                break;
        }
    }

    /**
     * beforeAction
     */
    protected void beforeAction()
    {
        // no do anything
    }

    private IviewUtilTimer gcTimer = null;

    /**
     * <p>
     * Title: startGCTimer
     * </p>
     * <p>
     * Description: This method is for invoking system gc perodically at fixed
     * rate
     * </p>
     */
    private void startGCTimer()
    {
        gcTimer = new IviewUtilTimer(); // Initializing the Timer

        IviewTimerTask gcTask = new IviewTimerTask()
        {
            @Override
            public void run()
            {
                logger.debug("invoke GC");
                System.gc();
            }
        };

        // The first run comes after one full period, and later runs follow at a fixed rate.
        gcTimer.schedule(gcTask, GCPERIOD, GCPERIOD);
    }

    /** The period for which the thread has to invoke the System Gc */
    private static final long GCPERIOD = 1000 * 60 * 5;

    /**
     * <p>
     * Method Name: loadSubsystemManager
     * </p>
     * <p>
     * Description: When the startup class loader is in use, marks the
     * subsystems given by the subsystem system property as loaded in the
     * SubsystemManager.
     * </p>
     */
    public static void loadSubsystemManager()
    {
        // This is a no-op unless the startup class loader is in use and its instance exists.
        if (!CommonUtil.isStartupClassLoaded())
        {
            return;
        }
        if (null == StartupClassLoader.getInstance())
        {
            return;
        }
        // Get the subsytemNamefrom the System which was set while checking
        // manifest
        String sysSubsytemName = System.getProperty(SUBSYSTEM_NAME);

        // Store the Map into the SubsystemManager for further use
        SubsystemManager.getInstance().setSubsystemLoaded(SubsystemUtilities.getSubsystemList(sysSubsytemName), true);
    }

    /**
     * <p>
     * Method Name: getPluginsList
     * </p>
     * <p>
     * Description: This method takes a boolean input specifying whether the list
     * to be retrieved is the startup list or loadAtFirstPlugin list. The startup
     * list corresponds to those plugins which has atleast one aapp specified as
     * soon as the client is launched. The loadAtFirstPlugin list corresponds to
     * those plugins which has the isLoadAtFirst set to true.
     * </p>
     * <p>
     * The startup list should be set to true during the reader creation time and
     * false during all other times.
     * </p>
     * 
     * @param isStartupList
     * @return List<String> containing the startup or loadAtFirstPlugin list based on
     *         the boolean flag
     */
    public static List<String> getPluginsList(boolean isStartupList)
    {

        SubsystemManager subsystemManager = SubsystemManager.getInstance();
        List<String> pluginsListReturned = new ArrayList<String>();

        if (isStartupList)
        {
            if (System.getProperty(SUBSYSTEM_NAME) == null && StartupXMLReader.checkStartupXMLExists())
            {
                // This has a side effect: mustLoadPlugins is set here. Later calls with false
                // subtract it, so the startup call must come first for that exclusion to apply.
                mustLoadPlugins = StartupXMLReader.getNormalAndRequiredPluginList();

                // mustLoadPlugins holds the plugin details under the subsystem
                // which
                // might get used later on, just after the
                // PluginDefinitionHandler gets
                // initialized

                if (null == mustLoadPlugins || 0 == mustLoadPlugins.size())
                {
                    // An empty or null startup list is only traced. That value is passed on to
                    // installPluginList.
                    logger.trace("Specified subsystem in startupfeature has no plugins");
                }
                pluginsListReturned = mustLoadPlugins;
            }
            else
            {
                // Load all the subsystem plugins in the current classloader
                pluginsListReturned = loadAllPlugins();
            }
        }
        else
        {
            List<String> allAppPlugins;
            List<String> loadedPlugins;
            if (FrameworkCommandProcessor.getInstance().isAppStyle())
            {
                allAppPlugins = ApplicationUtilities.getPluginNamesOfAllApplications();
            }
            else
            {
                allAppPlugins = subsystemManager.getLoadedSubsystemAllPluginList();
            }

            // The list is copied so that removeAll does not alter the list owned by the subsystem
            // manager or the application utilities.
            List<String> loadedPluginsTemp = new ArrayList<String>(allAppPlugins);

            List<Plugin> listPlugin = PluginManager.getInstance().getAllLoadedPlugins();

            // we will remove all the mustLoadPlugin from the generated list
            if (mustLoadPlugins != null)
                loadedPluginsTemp.removeAll(mustLoadPlugins);

            loadedPlugins = new ArrayList<String>();

            // The result follows the order of PluginManager's loaded plugins, not the order of
            // allAppPlugins. With allAppPlugins [a, b, c], mustLoadPlugins [a] and loaded plugins
            // [c, b, d], the result is [c, b].
            for (Plugin plugin : listPlugin)
            {
                String pluginName = plugin.getPluginName();
                if (loadedPluginsTemp.contains(pluginName))
                {
                    loadedPlugins.add(pluginName);
                }
            }

            pluginsListReturned = loadedPlugins;
        }

        return pluginsListReturned;
    }

    /**
     * <p>
     * Method Name: installPluginList
     * </p>
     * <p>
     * Description: This method installs the list of plugins passed to it in the
     * startupclassloader.
     * </p>
     * <p>
     * If the value of isStartupValue is true, the plugins are installed without
     * alternate instance support, otherwise with alternate instance support.
     * </p>
     * 
     * @param pluginsList
     * @param isStartupValue
     */
    public static void installPluginList(List<String> pluginsList, boolean isStartupValue)
    {
        if (null != pluginsList)
        {
            logger.debug("List of Plugins going to add to the classpath:" + pluginsList
                    + "isStartupValue: " + isStartupValue);
        }
        // pluginsList must not be null. The null check above guards only the log line, and the
        // copy constructor throws NullPointerException on null.
        List<String> pluginsListCopy = new ArrayList<String>(pluginsList);

        // Startup plugins are installed without alternate-instance support, and all other plugins
        // with it.
        if (isStartupValue)
        {
            installPlugin(pluginsListCopy, false);
        }
        else
        {
            installPlugin(pluginsListCopy, true);
        }
    }

    /**
     * <p>
     * Method Name: loadAllPlugins
     * </p>
     * <p>
     * Description: This method returns all the plugin names that need to be
     * installed with the classloader.
     * </p>
     * 
     */
    private static List<String> loadAllPlugins()
    {
        List<String> pluginListTemp =
            new ArrayList<String>(SubsystemManager.getInstance().getLoadedSubsystemAllPluginList());

        // The copy is returned, so callers can change it without affecting the subsystem manager's
        // list.
        if (pluginListTemp.size() > 0)
        {
            logger.debug("Loading all plugins as startupfeature is not mentioned.Total no. of plugins loaded"
                    + pluginListTemp.size());
        }
        return pluginListTemp;

    }

    /**
     * <p>
     * Method Name: installPlugin
     * </p>
     * <p>
     * Description: This method installs all the plugins in a plugin names list
     * in the startup class loader
     * </p>
     * 
     * @param pluginsList
     * @param supportAlternateInstance
     */
    private static void installPlugin(List<String> pluginsList, boolean supportAlternateInstance)
    {
        StartupClassLoader startupClassLoader = StartupClassLoader.getInstance();
        File[] pluginJarFiles = null;

        if (pluginsList.size() > 0)
        {
            // add the plugin and its extended component into classpath.
            Comparator<File> comparator = new Comparator<File>()
            {
                // since both extended plugin and plugin are installed into lib
                // dir,
                // there has maybe be same extedned plugin name in different
                // substysem plugin and plugin name,
                // so should remove ".jar" to compare.
                @Override
                public int compare(File o1, File o2)
                {
                    // Names are compared with the ".jar" suffix removed. The probe "plugins/abc"
                    // and the entry "abc.jar" therefore compare equal, while a non-plugin-jar name
                    // is compared as it stands.
                    return (getNameWithoutJarExt(o1.getName())).compareTo(getNameWithoutJarExt(o2.getName()));
                }
                private String getNameWithoutJarExt(String name)
                {
                    if (PluginUtil.isPluginJar(name))
                    {
                        return name.substring(0, name.lastIndexOf(".jar"));
                    }
                    else
                        return name;
                }
            };

            List fileURLs = PluginDefinitionHandler.getPluginDefinitionHandler().getFileURLs();

            // The per-plugin binary search is used only when the plugin list matches the
            // definition XML, the server plugins are unmodified, the style is not app style, and
            // fileURLs is non-empty. In every other case the jars are resolved through PluginUtil.
            if (checkPluginsChangedFromServer(pluginsList) && false == FrameworkCommandProcessor.getInstance().isAppStyle()
                    && !fileURLs.isEmpty())
            {
                // generate the File array which used for adding into the class loader.
                List<File> pluginJarFileList = new ArrayList<File>(10);
                int index;
                int startIndex = 0;
                // get File objeect for each plugin jar file.
                File baseplugin = null;
                String pathPrefix = System.getProperty("user.dir") + "/plugins/";

                for (String pluginName : pluginsList)
                {
                    baseplugin = new File(pathPrefix + pluginName);

                    // using binary search instead traversing the list
                    index = Collections.binarySearch(fileURLs, baseplugin, comparator);

                    // Collections.binarySearch needs fileURLs to be sorted by the same
                    // jar-extension-stripping order that the comparator uses. A negative result
                    // means the plugin has no entry, and that plugin is silently left out.
                    if (index >= startIndex)
                    {
                        pluginJarFileList.add((File) fileURLs.get(index));
                    }
                }

                pluginJarFiles = (File[]) pluginJarFileList.toArray(new File[pluginJarFileList.size()]);
            }
            else
            {
                pluginJarFiles = PluginUtil.getAllPluginFile(pluginsList);
            }

            if (null != pluginJarFiles)
            {
                // set the pluginload mode:single or multiple load
                if (null != startupClassLoader)
                {
                    // With no startup class loader present, nothing is installed and no error is
                    // raised.
                    startupClassLoader.installPlugins(pluginJarFiles, supportAlternateInstance);
                }
            }

        }
    }

    /**
     * <p>
     * Method Name: checkPluginsChangedFromServer
     * </p>
     * <p>
     * Description: This method compares the newly added Startup plugin or
     * loadAtFirstPlugin list with the plugin names read from the plugin
     * definition XML by the PluginDefinitionHandler.
     * </p>
     * 
     * @param pluginsNameList
     * @return boolean, returns true if both lists contain the same plugins and
     *         the server plugins are not modified.
     */
    private static boolean checkPluginsChangedFromServer(List<String> pluginsNameList)
    {
        List<String> pluginsFromXML =
            new ArrayList<String>(PluginDefinitionHandler.getPluginDefinitionHandler().getPluginNamesFromXML());

        if (null != pluginsFromXML && null != pluginsNameList)
        {
            int pluginsFromXMLSize = pluginsFromXML.size();

            List<String> pluginsNameListFileConversion = new ArrayList<String>(pluginsNameList);

            // Size of the pluginsFromXML and the pluginsNameList should be equal
            if (pluginsFromXMLSize == pluginsNameListFileConversion.size())
            {
                pluginsNameListFileConversion.removeAll(pluginsFromXML);

                // If the pluginsFromXMLSize and the pluginsNameListFileConversion are same
                // then both the list contains same plugins and there wont be any change in the plugins
                if (pluginsNameListFileConversion.size() == 0)
                {
                    // Even identical lists report a change once the server plugins are flagged as
                    // modified. This sends the caller to the slower lookup.
                    if (FrameworkCommandProcessor.getInstance().isServerPluginsModified())
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * createReader
     * 
     * @param list List
     * @param isStartup boolean - the default value is false. When it is true,
     *            means to deal with the startup plugin list.
     * @return Thread
     */
    public static Thread createReader(List<String> list, final boolean isStartup)
    {
        PluginManager insatance = PluginManager.getInstance();
        List<Plugin> plugins = new ArrayList<Plugin>();
        if (isStartup)
        {
            // Get the subsytemName from the System which was set while checking
            String sysSubsytemName = System.getProperty(SUBSYSTEM_NAME);

            // The reader thread below tests the same condition as this branch. In the startup-XML
            // case it returns without building any parser.
            if (null == sysSubsytemName && StartupXMLReader.checkStartupXMLExists())
            {
                plugins = insatance.getStartupFeaturePluginLst();
            }
            else
            {
                plugins = insatance.getLoadedPluginList();
            }
        }
        else
        {
            if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application)
            {
                plugins = ApplicationUtilities.getAllStartupPluginsList();
            }
            else
                plugins = insatance.getStartupPluginList();
        }

        final List<Plugin> plugins2 = plugins;
        // if there is no plugin list, no plugin will be put in the list. when
        // it
        // happend that no plugin needs to be loaded, directly return null.
        if (null == plugins2)
        {
            // A null plugin list means no reader thread is started. Callers must accept a null
            // Thread, as loadAllThread does.
            return null;
        }

        final List<String> pluginNameList = list;

        Thread reader = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                logger.debug("start Reader Creation.");
                // Get the subsytemName from the System which was set while checking
                if (StartupXMLReader.checkStartupXMLExists() && isStartup && null == System.getProperty(SUBSYSTEM_NAME))
                {
                    logger.debug("End Reader Creation.");
                    return;
                }

                for (Plugin onePlugin : plugins2)
                {
                    // Only plugins whose names appear in the given list have their parser and
                    // reader built. Each getter call is made only for that side effect.
                    if (pluginNameList.contains(onePlugin.getPluginName()))
                    {
                        onePlugin.getCommStyleParser(); // trigger to generate
                        // the parser
                        onePlugin.getIntegrateCommStyleReader(); // trigger to
                        // generate the
                        // reader
                    }
                }

                logger.debug("End Reader Creation.");

            }
        }, "PluginReader");
        
        // The reader runs at minimum priority so that it does not compete with UI start-up. It is
        // started before this method returns.
        reader.setPriority(Thread.MIN_PRIORITY);
        reader.start();
        
        return reader;
    }
    
    public final Thread getLoadAllThread() {
    	return loadAllThread;
    }

    /**
     * Loads the window manager.
     */
    private void loadWindowManager()
    {
        final String defaultTreeId = null;
        WindowManager windowManager = null;

        try
        {
            windowManager = new WindowManager(mm, "mainwindowmanager");

            windowManager.getDesktopPane().setBackGroundImage(
                    (ImageIcon) ResourceMng.getInstance().getIconDirect("mainfrm/background.gif"));
            mdiframe.setWindowManager(windowManager);
            FrameworkUtilities.setWindowManager(windowManager);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
            initFail(res.getString("Framework_init_fail"));
        }
    }

    /**
     * load status bar manager
     */
    private void loadStatusBarManager()
    {
        try
        {
            StatusBarManager bar = new StatusBarManager(mm, "mainstatusbarmanager");//FIXME: Remove hard-coded string value

            // parse all the status bar items
            bar.loadStatusBar("conf/mainfrm/statusbar");

            mdiframe.setStatusBarmanager(bar);
            FrameworkUtilities.setStatusBarManager(bar);
            if (!isShowFullScreenMode)
            {
                // finally, show the status bar
                mdiframe.showStatusbar(true);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
            initFail(res.getString("Framework_init_fail"));
        }
    }

    /**
     * loadOutputManager
     */
    private void loadOutputManager()
    {
        try
        {
            final String defaultTreeId = null;

            OutputManager outputManager = new OutputManager(mm, "mainoutputbarmanager");
            outputManager.setSettingItemName("mainoutputbarsetting");
            mdiframe.setOutputmanager(outputManager);
            FrameworkUtilities.setOutputManager(outputManager);
            if (!isShowFullScreenMode)
            {
                mdiframe.showOutputPane(true);
                outputManager.setOutputWindowVisible(true);
            }
            else
            {
                // In full-screen mode the output pane is removed from the frame's bottom area.
                mdiframe.setBottomComponent(null);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
            initFail(res.getString("Framework_init_fail"));
        }
    }

    /**
     * geLicenseService
     * 
     * @return LicenseService
     */
    public LicenseService getLicenseService()
    {
        return LicenseUtilities.getLicenseService();
    }

    /**
     * exitMain
     */
    public static void exitMain()
    {
        // instance must be non-null, or this call throws NullPointerException.
        instance.exitTerminal();
    }

    /**
     * To be called during command deactivation in OSGI scenario
     */
    private void cleanupWhileOSGIExit()
    {
        logger.debug("CleanupWhileOSGIExit ..........Start");
        if (loadStyle == FrameworkCommandProcessor.LoadStyle.application)
        {
            SearchPanel.getInstance().clearCacheInformation();
            // Application-style caches are cleared only when the exit happened in application load
            // style. The captured style is then reset.
            SearchPanel.getInstance().cleanWhileOSGIExit();
            ApplicationLauncher.getAppLauncher().cleanWhileOSGIExit();
            ApplicationManager.getInstance().cleanWhileOSGIExit();
            ApplicationUtilities.clear();
            loadStyle = null; 
        }
        MenuItemArrowIconFactory.clear();
        PluginManager.getInstance().cleanupWhileOSGIExit();
        PluginSubsystemUtilities.clearAndReinitialize();
        SubsystemManager.getInstance().cleanUp();
        
        // This must run before instance is cleared at the end of this method.
        instance().getModuleManager().cleanupWhileOSGIExit();
        ModuleList.cleanupModuleListWhileOSGIExit();
        disposeAllWindows();
        
        WindowTabbedManager windowTabbedmanager = FrameworkUtilities.getWindowTabbedManager();
        
        if(null != windowTabbedmanager)
        {
            windowTabbedmanager.dispose();
        }
        
        try
        {
            final Class<?> perpectiveManagerClass = Class
                    .forName("com.beldatra.iview.framework.dockingmanagement.PerspectiveManager");
            // getDeclaredField finds the private field. The PerspectiveManager class may be absent, and
            // each failure is logged while cleanup continues.
            final Field perpectiveInstance = perpectiveManagerClass.getDeclaredField("instance");
            perpectiveInstance.setAccessible(true);
            Object perpectiveManagerInstance = perpectiveInstance.get(null);
            if (null != perpectiveManagerInstance)
            {
                ReflectionUtilities.callTheMethod(perpectiveManagerInstance, "cleanupWhileOSGIExit", null, null);
            }
        }
        catch (ClassNotFoundException e)
        {
            logger.error(e.getMessage());
        }
        catch (SecurityException e)
        {
            logger.error(e.getMessage());
        }
        catch (NoSuchFieldException e)
        {
            logger.error(e.getMessage());
        }
        catch (IllegalArgumentException e)
        {
            logger.error(e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            logger.error(e.getMessage());
        }
        
        cleanMainFrm();
        
        if (null != gcTimer)
        {
            gcTimer.cancel();
            gcTimer = null;
        }
        
        // Cleanup waits for an unfinished loadAll, so it does not race the frame set-up.
        if (null != loadAllThread && loadAllThread.isAlive()) 
        {
            try
            {
                // should wait loading finished to close
                loadAllThread.join();
            }
            catch (InterruptedException ex)
            {                                        
                logger.error("Exception while joining the thread :"+ex);                        
            }
        }        
        
        Timer systemtimer = FrameworkUtilities.getSystemTimer();
        if (systemtimer != null)
        {
            // Cancelling the shared system timer stops all of its scheduled tasks.
            systemtimer.cancel();
            systemtimer = null;
        }
        
        UIObjMng.getInstance().cleanupWhileOSGIExit();
        CommandManager.getInstance().cleanupWhileOSGIExit();
        //Clear the module list's failed and not loaded objects cache in Module Manager before coming to login page.
        if (null != mm)
        {
            mm.clearFailedModules();
            mm.clearNoLoadModule();
        }
        
        MenuManager menuManager = FrameworkUtilities.getMenuManager();
        if(null != menuManager)
        {
            menuManager.cleanupWhileOSGIExit();    
        }
         
        MenuActivityStore.getInstance().cleanupWhileOSGIExit();
        CommStyleManager.getInstance().setLoginFlag(false);
        
        // dispose the remaining windows loaded by the startup class loader
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Only windows whose class came from the startup class loader are disposed, and
                // this is done on the event thread.
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    if (null != windows[i] && 
                            windows[i].getClass().getClassLoader() instanceof StartupClassLoader) 
                    { 
                        windows[i].dispose();
                        windows[i] = null;
                    }
                }
            }
        });    
        
        if(null != exitConfirmDialog)
        {
            exitConfirmDialog.dispose();
            exitConfirmDialog =null;
        }
        FrameworkCommandProcessor.getInstance().clearLoadStyle();
        // instance is cleared last. Main.instance() returns null after an OSGi exit until a new
        // Main is built.
        instance = null;
        
        logger.debug("CleanupWhileOSGIExit.............End");
    }
    
    public static void nullifyMain()
    {
        instance = null;
    }
    
    /**
     * Explicitly nullify the Main Frame instance and its children components
     */
    private void cleanMainFrm()
    {
        if(null != mdiframe)
        {
            // Removing the listeners means a later close event no longer starts the exit
            // confirmation.
            WindowListener[] winListeners = mdiframe.getWindowListeners();
            for (int i = 0; i < winListeners.length; i++)
            {
                mdiframe.removeWindowListener(winListeners[i]);
                winListeners[i] = null;
            }
            mdiframe.setMenuManager(null);
            mdiframe.resetTitleOnLogout();
            mdiframe.cleanupWhileOSGIExit();                        
            ScreenToolKit.cleanupFullScreenOnExit();
            mdiframe.removeAll();
            if (SwingUtilities.isEventDispatchThread())
            {
                disposeTerminal();
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                       disposeTerminal();
                    }
                });
            }
            // This reference is cleared even when disposal is still queued on the event thread.
            // The queued task uses FrameworkUtilities' frame, not this field.
            mdiframe = null;
        }
    }
    

    /**
     * Gets the user load style.
     * 
     * @return the user load style
     */
    private FrameworkCommandProcessor.LoadStyle getLoadStyle()
    {
        // Single load mode always means the traditional style. A traditional style from the
        // startup config wins over the display style settings.
        if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.single)
            return FrameworkCommandProcessor.LoadStyle.traditional;

        FrameworkCommandProcessor.LoadStyle style = StartupXMLReader.getLoadStyle_FromConfig();
        if (style == FrameworkCommandProcessor.LoadStyle.traditional) 
        {
            return style;
        }

        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile(
                "conf/mainfrm/displaystylesettings");

        if (null != info)
        {
            DescContainer desc = info.getAreaDescContainer(0).getDescContainer(0);
            // The first parameter must exactly name a LoadStyle constant. Any other value makes
            // valueOf throw IllegalArgumentException.
            style = FrameworkCommandProcessor.LoadStyle.valueOf(desc.getParasItemValue(0));
        }

        return style;
    }
    
    /**
     * Prints system information required for debugging
     */
    private void printSystemInfo()
    {
        Runtime runTime = java.lang.Runtime.getRuntime();

        logger.debug("SYSINFO: Free Memory : " + runTime.freeMemory());
        logger.debug("SYSINFO: Total Memory : " + runTime.totalMemory());
        logger.debug("SYSINFO: Maximum Memory : " + runTime.maxMemory());
        logger.debug("SYSINFO: Available Processor : " + runTime.availableProcessors());
        logger.debug("SYSINFO: System Encoding : "+  System.getProperty("file.encoding"));
        
        // "startuploader.jar" is resolved against the working directory. A missing jar or
        // manifest only skips the version line.
        try (JarFile jarFile = new JarFile("startuploader.jar"))
        {
            Attributes attr = jarFile.getManifest().getMainAttributes();
            String version = attr.getValue("iView-For-Version");
            logger.debug("SYSINFO: IView Version :" + version);
        }
        catch (Exception e)
        {
            logger.debug("Iview Jar Version is not available");
        }
    }

    private void adjustMDIFrameToConfiguredSize()
    {
        double[] dims = new double[] {mdiframe.getWidth(), mdiframe.getHeight()};
        String[] keys = new String[]  {PROPERTY_WIDTH, PROPERTY_HEIGHT};
        FileInputStream fis = null;
        try
        {
            Properties prop = new Properties();
            // If clientsize.properties cannot be opened, the exception is logged and the frame
            // keeps its current size, because setSize is skipped.
            fis = new FileInputStream(CommonUtil.getAbsolutePath(CLIENTSIZE_FILE));
            prop.load(fis);
            String val = null;
            for (int i = 0; i < dims.length; i++)
            {
                val = prop.getProperty(keys[i]);
                if (null != val && 0 != val.length())
                {
                    try
                    {
                        double valDouble = Double.parseDouble(val);
                        // Only ratios from 0.1 to 1 inclusive are applied, and they scale the size
                        // the frame has at this moment. With a width of 1280 and a ratio of 0.75
                        // the width becomes 960. Values outside that range, or ones that do not
                        // parse, leave that dimension unchanged.
                        if (valDouble >=0.1 &&  valDouble<=1)
                            dims[i] = valDouble * dims[i];
                    }
                    catch (Exception e)
                    {
                        logger.debug("Exception occured for property " + keys[i]);
                    }
                }
            }

            mdiframe.setSize((int)dims[0], (int)dims[1]);
            
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
        finally
        {
            if (null != fis)
            {
                try
                {
                    fis.close();                
                }
                catch (Exception e)
                {
                    logger.warn(e.getMessage(), e);
                }
            }
        }
    }
}
