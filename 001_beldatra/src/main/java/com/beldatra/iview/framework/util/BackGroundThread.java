package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.SecondaryStartupXMLReader;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 
 * this thread process the below task in a background 
 *  a) Loading the plugin and link modules 
 *  b) launching the configured applications.
 *  c) launching the applications on visible favouritebuttons.
 */
public class BackGroundThread extends Thread {


	/** logger instance */
	private static IviewLogger logger = IviewLogger.getLogger(BackGroundThread.class, "IVIEW"); //$NON-NLS-1$
	/**
	 * Checked only between steps, so an application launch already in progress completes before a
	 * stop takes effect.
	 */
	private volatile boolean isRequestStop = false;

	/**
	 * run the in BackGround Thread all services which are loaded at iview launch time.
	 */
	@Override
	public void run() {
		try {
			logger.debug("plugins:" + SecondaryStartupXMLReader.getNormalPlugins() +//$NON-NLS-1$
					"required plugins" + SecondaryStartupXMLReader.getRequiredPlugins() +//$NON-NLS-1$
					"portal links:" + SecondaryStartupXMLReader.getPortallinks() +//$NON-NLS-1$
					"required Links:" + SecondaryStartupXMLReader.getRequiredlinks());
                     //$NON-NLS-1$
			BackGroundLauncherTask.getInstance().loadAllPluginsAndLinks();

			logger.debug("loading plugins and links modules are completed...."); //$NON-NLS-1$
			List<String> appIDs = SecondaryStartupXMLReader.getApplicationsFromConfig();
			logger.debug("AppIDs from all configured applications:" + appIDs);			 //$NON-NLS-1$
			// This only queues the update on the EDT, so it may run while the launches below are
			// in progress.
			updatePopupMenusOfAllApps();

			/* 
			 * The favourite buttons are updated before the application ids of the
			 * visible favourite buttons are read and launched. */
			launchApps(appIDs);
			// Skipped after a stop request so a stopping framework does not touch the favourite
			// buttons.
			if (!isRequestStop) {
				logger.debug("updating all favouritebuttons are started"); //$NON-NLS-1$
				FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();
				logger.debug("updating all favouritebuttons are completed"); //$NON-NLS-1$
			}

			// Runs after the visibility update because it reads the buttons that are currently
			// enabled and visible.
			if (SecondaryStartupXMLReader.isFavouriteApplicationsLaunch() && !isRequestStop) {
				appIDs = FavouriteStateMgr.getInstance().getAllAppIdsForEnabledAndVisibleButtons();
				logger.debug("AppIDs from all FavouriteButtons:" + appIDs);
				launchApps(appIDs);
			}

			logger.debug("Completed BackGroundThread.........."); //$NON-NLS-1$
			// stopBackGroundThread also calls this; this call covers the normal end of the run.
			Main.instance().getModuleManager().shutDownSingleThreadPoolExecutor();	       

		} catch (Exception e) {
			// Any exception ends the run after an error log, skipping the remaining steps; the
			// executor is still shut down.
			logger.error("Exception occured in BackGround Thread... " + e); //$NON-NLS-1$
			Main.instance().getModuleManager().shutDownSingleThreadPoolExecutor();
		}
	}

	/**
	 * Launch applications in Independent state (not a part of another application).
	 * Before launching any application it is checking whether the request to stop an application or not.
	 * If request stop event is triggered then  it should not launch next application
	 * @param appIDs
	 */
	private void launchApps(List<String> appIDs) {
		// The stop flag is checked before each launch, so a stop ends the loop at the next
		// application.
		for (String appId : appIDs) {
			if(isRequestStop){
				return;
			}
			// Application IDs unknown to the manager are skipped instead of launched.
			if (null!=ApplicationManager.getInstance().getApplication(appId)){
				ApplicationLauncher.getAppLauncher().launchApplicationInBackGround(appId);
			}
		}
	}


	public boolean isRequestStop() {
		return isRequestStop;
	}


	public void setRequestStop(boolean isRequestStop) {
		logger.debug("BackGroundThread is triggered stop event:");		 //$NON-NLS-1$
		this.isRequestStop = isRequestStop;
	}

	/**
	 * Update all popups menus of applications in EDT Thread
	 */
	private void updatePopupMenusOfAllApps(){
		logger.debug("updating all APPPopupMenuManager are started"); //$NON-NLS-1$
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {			
				// Thread.interrupted clears the interrupt flag as it reads it.
				if (Thread.interrupted()) {
					logger.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
					return;
				}
				// Popup menus are updated only once the initial module loading has started.
				if (null == ModuleManager.getAfterLoadThread()) {
					logger.debug("Not started initial module loading of startup.xml files so popupmenus updation will not occur");
					return;
				}
				List<Application> applications = ApplicationManager.getInstance().getApplications();
				for(Application application :applications ){
					if (Thread.interrupted()) {
						logger.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
						return;
					}
					if (null == ModuleManager.getAfterLoadThread()) {
						logger.debug("Not started initial module loading of startup.xml files so popupmenus updation will not occur");
						return;
					}
					// A null entry ends the whole update, not just this application.
					if(null == application) {
						return;
					}
					try{
						if(false == isRequestStop){
							AppPopupMenuManager appPopUpMenuManager = ApplicationManager.getInstance().getAppPopUpMenuManager(application.getId());										
							boolean isPopupVisible = false;
							// A menu that is showing is hidden while it is rebuilt and shown again
							// afterwards.
							if(null != appPopUpMenuManager.getPopupMenu() && appPopUpMenuManager.getPopupMenu().isVisible()){
								isPopupVisible = true;
								appPopUpMenuManager.getPopupMenu().setVisible(false);														
							}
							appPopUpMenuManager.updatePopupMenu();	
							appPopUpMenuManager.updateAppPopUP();
							if(isPopupVisible){
								if(null != appPopUpMenuManager.getPopupMenu()){
									appPopUpMenuManager.getPopupMenu().setVisible(true);
								}
							}
						}
					}catch(Exception e){
						logger.debug("while updating popupmenu exception occured");						
					}catch(Throwable e){
						logger.debug("while updating popupmenu error occured for application:"+application.getId());						
					}
				}
			}
		});
		// Logged when the update is queued, not when it has run.
		logger.debug("updating all APPPopupMenuManager are completed"); //$NON-NLS-1$
	}

	/**
	 * Sets the request stop event.
	 */
	public void setRequestStop() {
		// Same effect as setRequestStop(true), but without the log entry.
		this.isRequestStop = true;
	}
}
