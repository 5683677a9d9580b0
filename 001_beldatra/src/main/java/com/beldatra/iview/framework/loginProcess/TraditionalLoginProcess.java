/*
 * Runs the traditional-style login and logout steps. Plugins are reinitialized after login only in
 * the complex client load mode, and startup plugins are installed after login only when
 * startup.xml exists in that mode; otherwise only the post-login status bar is loaded. On logout
 * it restores the base menu and toolbar managers, shows the toolbar and clears module, reader,
 * UI-object, menu-activity, plugin and file-metadata state, without reinitializing any plugins.
 */
package com.beldatra.iview.framework.loginProcess;

import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.FileMetaDataManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.List;

public class TraditionalLoginProcess extends LoginProcess{
	
	
	private static IviewLogger logger = IviewLogger.getLogger( TraditionalLoginProcess.class, "IVIEW" );

	
	/* (non-Javadoc)
	 * @see com.beldatra.iview.framework.loginProcess.LoginProcess#initializeAllPluginsSubsystemsAndJars(boolean)
	 */
	@Override
	public void initializeAllPluginsSubsystemsAndJars(boolean isAfterLogin){
		
		
		// Both conditions must hold. In any other load mode, or before login, the method does
		// nothing.
		if(SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex && isAfterLogin )
        {
			
			logger.debug("start process after login, loading all urls,plugins");
			// Existing plugin and subsystem state is cleared before the process instance is
			// created and the after-login initialization runs.
			PluginManager.getInstance().clearAndReinitialize();
			PluginSubsystemUtilities.clearAndReinitialize();
			PluginManager.getInstance().createProcessInstance();
			PluginManager.getInstance().initializeAfterLogin();
			
			logger.debug("completed process after login, loading all urls,subsystem,plugins");
        }
		
	}
	
	
	public void postLoginProcess(){
		
		logger.debug("postLoginProcess for traditional style is called");
		SubsystemManager.LoadMode loadMode = SubsystemManager.getInstance().getClientLoadMode();
		// Calling equals on loadMode requires a non-null load mode whenever startup.xml exists.
		if(StartupXMLReader.checkStartupXMLExists() && loadMode.equals(SubsystemManager.LoadMode.complex))
		{			
			List<String> startupPlugins = Main.getPluginsList(false);
			Main.installPluginList(startupPlugins, false);
			Main.createReader(startupPlugins, false);
		}
		
		// The main frame must be an MDIFrame for this cast, and the status bar is loaded only if
		// the frame has a status bar manager.
		StatusBarManager statusBarManager = ( (MDIFrame)FrameworkUtilities.getMainFrame() ).getStatusBarManager();
		if (null!=statusBarManager)
		{
			statusBarManager.loadPostLoginStatusBarFromPlugin();		
		}
	}
	
	@SuppressWarnings( "deprecation" )
	public void postLogoutProcess(){
		logger.debug("postLogoutProcess of Tradition Process start");
		FrameworkUtilities.setMenuManager(ApplicationUtilities.getBaseMenuManager());
		FrameworkUtilities.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());
		MDIFrame frame = (MDIFrame) FrameworkUtilities.getMainFrame();
		// The frame gets the toolbar manager just stored in FrameworkUtilities, which is the base
		// one.
		frame.setToolbarManager(FrameworkUtilities.getToolbarManager());
		frame.showToolbar(true);
	
		// Application-style module data is cleared before the readers are cleared and the module
		// list is reset.
		Main.instance().getModuleManager().clearDataInAppStyle();
		
		//Call clear method to clear integrated reader.
		clearIntegrateReader();
		
		ModuleList.clearWhileSwitchToStyle();
		
		// Extension paths become an empty array, not null.
		Main.extPaths = new String[]{};
		
		//clean up UIObjMng.
		UIObjMng.getInstance().cleanupWhileOSGIExit();	
		
		
		//call clear when OSGI framework exit.
		MenuActivityStore.getInstance().cleanupWhileOSGIExit();
		//clear plugin data while switching style.
		PluginUtil.clearWhileSwitchStyle();
		
		FileMetaDataManager.getInstance().clear();
		logger.debug("postLogoutProcess of Tradition Process Finished");
	}
	
     private void clearIntegrateReader(){
    	 List<Plugin> pluginList = PluginManager.getInstance().getLoadedPluginList();
    	 if (null != pluginList)
    	 {
    		 AbstractPlugin plugin = null;
    		 for(Plugin pplugin : pluginList){
    			 if (null != pplugin)
    			 {
    				 // Each non-null loaded plugin must be an AbstractPlugin, or this cast throws
    				 // ClassCastException.
    				 plugin = (AbstractPlugin)pplugin;
    				 plugin.clearIntegrateReader();
    			 }
    		 }
    	 }
    	 logger.debug("clearIntegrateReader in TraditionalLoginProcess");
     }

	
}
