package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.SecondaryStartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * Starts and stops the background thread and loads the plugin and link modules
 * for it in the background.
 */
public class BackGroundLauncherTask {
	private static IviewLogger logger = IviewLogger.getLogger(BackGroundLauncherTask.class, "IVIEW");

	/**
	 * Created lazily by the synchronized getInstance, so callers share one instance.
	 */
	static BackGroundLauncherTask instance = null;
	BackGroundThread backGroundThread =null;

	
	/**	 
	 * @return BackGroundLauncherTask 
	 */
	public synchronized static final BackGroundLauncherTask getInstance() {
		/**
		 * lazy instantiation
		 */
		if (null == instance) {
			instance = new BackGroundLauncherTask();
		}
		return instance;
	}


	/**
	 * Starts the background thread when iview runs in app style
	 */
	public void startBackGroundThread() {
		// Only app style starts the thread; otherwise nothing starts and backGroundThread stays as
		// it was.
		if (FrameworkCommandProcessor.getInstance().isAppStyle()){
			logger.debug("Starting BackGroundThread..........");
			// stopBackGroundThread sets this field to null, so the next start after a stop creates
			// a new thread.
			if(null == backGroundThread){
				backGroundThread = new BackGroundThread();
			}
			backGroundThread.setName("IVIEW_BACKGROUND_THREAD"); //$NON-NLS-1$
			// One above the minimum priority keeps background loading behind other work.
			backGroundThread.setPriority(Thread.MIN_PRIORITY+1);
			/**
			 * Assigning a low priority for thread
			 */
			backGroundThread.start();
		}
	}
	/**
	 * Stop the background Thread for loading applications
	 */
	public void stopBackGroundThread() {
		logger.debug("Stopping backGround Thread is started....");
		if (backGroundThread != null && (backGroundThread.isAlive())) {
			// The stop flag is set before the thread is woken and interrupted, so when it resumes
			// it sees the request and skips the remaining launches.
			backGroundThread.setRequestStop(true);
			// The thread also shuts this executor down itself when it finishes normally.
			Main.instance().getModuleManager().shutDownSingleThreadPoolExecutor();
			synchronized (backGroundThread) {
				backGroundThread.notifyAll();
			}
			backGroundThread.interrupt();
			try {
				logger.debug("[Joining backGroundThread has started...");
				// Blocks the caller until run returns; an interrupt of the caller ends the wait
				// early.
				backGroundThread.join();
				/**
				 * waiting until thread stop the execution and finished all pending work.
				 */
			} catch (InterruptedException e) {
				logger.debug("Joining backgroundthread Exception occured");
			}
		} else {
			logger.debug("backGround Thread is not Alive");
		}
		// Cleared in every case so a later start creates a fresh thread.
		backGroundThread = null;
	}


	/**
	 * Load all necessary security commands in BackGround
	 */
	private void loadCommandsFromExtsAndPlugins() {
		String[] extensions = new String[16]; // 16 default start size
		// The preallocated array is replaced by the returned one.
		extensions = ApplicationUtilities.getExtsFromPortalLinks();
		for (int i = 0; i < extensions.length; i++) {
			// Commands for each extension are read from conf/<ext>/commands, for example
			// conf/abc/commands for extension "abc".
			CommandManager.getInstance().loadSecurityCommands("conf/" + extensions[i] + "/commands"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}


	/**
	 * Loads Portal links followed by all plugins.
	 *
	 */
	public void loadAllPluginsAndLinks(){

		/**
		 * Load all required commands from conf/<ext>/commands to CommandManager
		 */
		loadCommandsFromExtsAndPlugins();

		// The set drops plugins listed as both normal and required, so each is loaded once; list
		// order is not kept.
		Set<String> pluginsSet = new HashSet<String>(16);

		pluginsSet.addAll(SecondaryStartupXMLReader.getNormalPlugins());
		pluginsSet.addAll(SecondaryStartupXMLReader.getRequiredPlugins());
		List<String> plugins = new ArrayList<String>(pluginsSet);
		// Keeps only plugins that some application names, then applies the startup filter.
		plugins = ApplicationUtilities.getFilteredStartupPlugins(getPluginsConfiguredInApp(plugins));
		/**
		 * filter plugins by configured plugins in start-up file.
		 */
		
		String[] allLinks = FrameworkCommandProcessor.mergeExtPath(ApplicationUtilities.getExtsFromRequiredLinks(),
				ApplicationUtilities.getExtsFromPortalLinks());

		// Runs on the calling thread, so this method returns only after loading finishes.
		Main.instance().getModuleManager().loadSecondaryModules(plugins, allLinks, ""); //$NON-NLS-1$
		/**
		 * Loading the plugin/link modules
		 */
	}

	/**
	 * Get all plugins which are configured in start-up.xml files in applications folder.
	 * @param plugins All plugins.
	 * @return List<String> plugin names configured in app folder filtered.
	 */
	private List<String> getPluginsConfiguredInApp(List<String> plugins) {
		List<String> filteredPlugins = new ArrayList<String>();
		List<String> pluginsInApplications= ApplicationUtilities.getPluginNamesOfAllApplications();
		for (String plugin : plugins) {
			if(pluginsInApplications.contains(plugin)){
				filteredPlugins.add(plugin);
			}
		}
		return filteredPlugins;
	}

	/**
	 * @return the backGroundThread
	 */
	public BackGroundThread getBackGroundThread() {
		return backGroundThread;
	}

}
