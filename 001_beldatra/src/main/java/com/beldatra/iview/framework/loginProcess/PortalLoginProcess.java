/*
 * Runs the portal-style login and logout steps of the framework.
 * initializeAllPluginsSubsystemsAndJars builds the plugin set needed by every application plus the
 * startup XML portal plugins, and exits the program if no portal plugin results. postLoginProcess
 * then installs the base menu and toolbar managers, the UI startup plugins, the application icon
 * and the status bar. postLogoutProcess clears module, plugin, menu, UI-object and file-metadata
 * state and ends by reinitializing the startup XML plugins.
 */
package com.beldatra.iview.framework.loginProcess;

import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.mainframe.ApplicationWindow;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

public class PortalLoginProcess extends LoginProcess{
	
	private static IviewLogger logger = IviewLogger.getLogger( PortalLoginProcess.class, "IVIEW" );
	
	private MDIFrame frame=null;
	
	private static final String FILESEPERATOR = System.getProperty("file.separator");
	
	private ApplicationWindow window = null;
	
	/**
	 * Shared static bundle of localized messages. The exit dialog reads PORTAL_PLUGINS_FAIL and
	 * MAIN_INIT_FAIL from it.
	 */
	public static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/Res");
	
	
	
	
	
	public PortalLoginProcess()
	{
		super();
	}


	@SuppressWarnings( "deprecation" )
	public void postLogoutProcess(){

		ModuleList.clearWhileSwitchToStyle();
		
		PluginSubsystemUtilities.clearAndReinitialize();
		
		// Resets the extension paths to an empty array rather than null.
		Main.extPaths = new String[]{};
		
		//Clear Integrated Reader before reinitilize plugins.
		clearIntegrateReader();
		
		//clear and reinitialize the plugins.
		PluginManager.getInstance().clearAndReinitialize();
		
		//clear UIObjMng cache object.
		UIObjMng.getInstance().cleanupWhileOSGIExit();
		
		//clean up menumanager object.
		MenuManager menuMng = FrameworkUtilities.getMenuManager();
		// The menu manager may not be set, so it is cleaned only when present.
		if (null != menuMng)
		{
			menuMng.cleanupWhileOSGIExit();
		}

		
		//call clear when OSGI framework exit.
		MenuActivityStore.getInstance().cleanupWhileOSGIExit();
		
		//clear plugin data while switching style.
		PluginUtil.clearWhileSwitchStyle();
		
		FileMetaDataManager.getInstance().clear();
		
		//reinitialize the startup.xml plugins.
		PluginManager.getInstance().reinitializeStartupXMLPlugins();
	}
	
	
	
	public void postLoginProcess(){

		
		// The main frame must be an MDIFrame, or this cast throws ClassCastException.
		frame=(MDIFrame)FrameworkUtilities.getMainFrame();
		FrameworkUtilities.setMenuManager(ApplicationUtilities.getBaseMenuManager());
		FrameworkUtilities.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());
		// The same base toolbar manager is set in both the utilities and the frame, so the two
		// stay in step.
		frame.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());
		
		//load UI plugins.
		List<String> startupPlugins = Main.getPluginsList(false);
		// Plugins are installed before readers are created for the same list.
		Main.installPluginList(startupPlugins, false);
		Main.createReader(startupPlugins, false);
		
		createAppIcon();
		
		
		StatusBarManager statusBarManager = ( (MDIFrame)FrameworkUtilities.getMainFrame() ).getStatusBarManager();
		if (null!=statusBarManager)
		{
			statusBarManager.loadStatusBarFromPlugin_FromPortal();		
		}
	}
	
	
	public void initializeAllPluginsSubsystemsAndJars(boolean isAfterLogin){
		//reinitialize patch first.
		PluginSubsystemUtilities.reinitPatch();
		PluginManager pm = PluginManager.getInstance();
		pm.createProcessInstance();
		PluginSubsystemUtilities.clearAndReinitialize();
		List<String> startupPlugins = StartupXMLReader.getPortalPlugins();
		List<Application> apps = ApplicationManager.getInstance().getApplications();
		// A HashSet removes duplicates, so a plugin needed by two applications, or also listed at
		// startup, is initialized once. For example, apps needing {a, b} and startup plugins {b,
		// c} give {a, b, c}, in no fixed order.
		Set<String> allNeededPlugins = new HashSet<String>();
		if (null != apps)
		{
			for (Application app : apps)
			{
				allNeededPlugins.addAll(app.getAllPluginNames());
			}
		}
		if (null != startupPlugins)
		{
			allNeededPlugins.addAll(startupPlugins);
		}
		PluginManager.getInstance().initializePlugins(new ArrayList<String>(allNeededPlugins));
		List<Plugin> finalPortalPlugins = pm.getPortalPlugins();
		// A null or empty portal plugin list after initialization is fatal: a dialog is shown and
		// the program exits.
		if (null == finalPortalPlugins || finalPortalPlugins.isEmpty())
		{
			logger.info("Portal Plugins are empty");
			OptionPane.showMessageDialog(null, res.getString("PORTAL_PLUGINS_FAIL"),res.getString("MAIN_INIT_FAIL"),JOptionPane.OK_OPTION);
			logger.debug("System exit!");
            Main.instance().exit();
		}
	}
	
	
	
	private void createAppIcon(){
		AppRoundButton appRoundButton = AppRoundButton.getInstance();
		appRoundButton.setVisible(false);
		// The hidden button goes one layer below the popup layer, at position 0, which is the
		// front of that layer, so popups still paint above it.
		FrameworkUtilities.getMainFrame().getLayeredPane().add( appRoundButton,
                Integer.valueOf( JLayeredPane.POPUP_LAYER.intValue() - 1 ), 0 );
		
		//exclude appRoundButton from the floating panel's mouse close event.
		FloatingAppPanel floatingAppPanel = FloatingAppPanel.getInstance();
		floatingAppPanel.excludeMouseCloseEvent(appRoundButton);
	}
	
	
	private void clearIntegrateReader(){
    	 List<Plugin> pluginList = PluginManager.getInstance().getLoadedPluginList();
    	 if (null != pluginList)
    	 {
    		 AbstractPlugin plugin = null;
    		 for(Plugin pplugin : pluginList){
    			 if (null != pplugin)
    			 {
    				 // Each non-null loaded plugin must be an AbstractPlugin, or the cast throws
    				 // ClassCastException. Null entries are skipped.
    				 plugin = (AbstractPlugin)pplugin;
    				 plugin.clearIntegrateReader();
    			 }
    		 }
    	 }
     }
}
