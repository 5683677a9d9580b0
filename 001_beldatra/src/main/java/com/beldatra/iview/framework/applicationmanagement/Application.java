/*
 * Represents one application loaded from the applications/<folder> directory under the working
 * directory. It reads application_base.xml and application.xml into descriptor objects and builds
 * a locale-specific resource bundle. It then exposes names, icons, plugins, links and file
 * extensions derived from them. Lifecycle notifications (starting, launched, activated,
 * deactivated) go to three callback sources in a fixed order: the caller's or launcher's callback,
 * API-registered listeners, then classes named in application.xml. The application.xml classes are
 * instantiated only during notifyApplicationStarting, so that call must come before the others
 * reach them. Menu, toolbar and popup managers are created lazily under separate locks and
 * released by clear().
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * This class represents the application descriptor from
 * application_base.xml and application.xml's It also acts as wrapper of
 * runtime.
 */
public class Application {

	private static final long serialVersionUID = 1L;
	private static final IviewLogger logger =IviewLogger.getLogger(Application.class);

	/**
	 * Stays null when the no-argument constructor is used, which makes getResourceString hand back
	 * every key unchanged.
	 */
	private ResourceBundle resBundle = null;
	/*
	 * the app folder name
	 */
	private String appFolderName = null;

	/**
	 * the base info :application_base.xml
	 */
	private ApplicationBaseInfo applicationBaseInfo = null;
	/**
	 * The information :application.xml
	 */
	private ApplicationInfo applicationInfo = null;

	/**
	 * Relative path ending in a slash that prefixes every resource lookup; empty for the
	 * no-argument constructor, so lookups then use the bare symbolic path.
	 */
	private final String localeFolder;
	/**
	 * The other objects that are interested in App life-cycle.
	 */
	private List<ApplicationCallBack> appCallBackListeners = new ArrayList<ApplicationCallBack>(10);

	/**
	 * Maintains list of classes configured in "callback" attribute of 
	 * <application> tag.
	 */
	Map<String,ApplicationCallBack> appClasses = new HashMap<String,ApplicationCallBack>(10);

	/**
	 * PopupMenuManager for the Application
	 */
	private AppPopupMenuManager appPopupMenuManager = null;

	/**
	 * Cached result of populateExtsFromLinks; once set, even to an empty array, it is never
	 * recomputed.
	 */
	private String[] extPaths = null;

	/**
	 * Both managers are built on first getter call and reset to null by clear(), so the next
	 * getter call rebuilds them.
	 */
	private AppMenuManager menuManager = null;
	private AppToolbarManager toolbarManager = null;
	
	
	/**
	 * Volatile so a state set on one thread is seen by readers on others without locking.
	 */
	private volatile ApplicationState state=ApplicationState.PreInit;
	
	/**
	 * One lock per manager, so building the menu manager never waits on toolbar or popup creation.
	 */
	private final Object LOCK_MENU = new Object();
	private final Object LOCK_TOOL = new Object();
	private final Object LOCK_POPUP = new Object();
	
	
	/**
	 * Starts true and stays true until validateLicense finds license keys that fail the check.
	 */
	private boolean licensed=true;
	
	private volatile boolean showApplication=true;
	
	public boolean isShowApplication() {
		return showApplication;
	}

	public void setShowApplication(boolean showApplication) {
		this.showApplication = showApplication;
	}
	
	/**
	 * Creates an application without descriptor files and with an empty locale folder.
	 */
	public Application() {
		// applicationBaseInfo and resBundle stay null here, so only members that don't read them
		// are usable on such an instance.
		this.localeFolder = "";
		applicationInfo = new ApplicationInfo();
	}

	/**
	 * just reads the xml files and collect the data and return.
	 * @throws InvalidApplicationException 
	 */
	public Application(String appFolderName) throws InvalidApplicationException {
		// A null folder is a caller error and gets an unchecked exception, unlike a bad folder,
		// which gets InvalidApplicationException.
		if( null == appFolderName ) {
			throw new IllegalArgumentException("The application Name cannot be null.");
		}
		this.appFolderName = appFolderName;

		// The folder is resolved against the JVM working directory, e.g. user.dir /opt/app and
		// folder demo give /opt/app/applications/demo.
		String userDr = System.getProperty("user.dir");
		File appFolder = new File(userDr+File.separator+"applications", this.appFolderName);

		File baseFile = new File(appFolder, "application_base.xml");
		// The base descriptor is mandatory; application.xml is not checked for existence here.
		if( false == baseFile.exists()){
			throw new InvalidApplicationException("No base file in app dir: "+this.appFolderName);
		}

		try {
			this.applicationBaseInfo = new ApplicationBaseInfo(baseFile);
		} catch (InvalidDescException e) {
			// The descriptor parse error is kept as the cause so the original parse failure stays
			// in the stack trace.
			InvalidApplicationException invalidAppExp =  
				new InvalidApplicationException("Invalid application : "+this.appFolderName);
			invalidAppExp.initCause(e);
			throw invalidAppExp;
		}
		
		// check for the duplication
		if( ApplicationManager.applicationMaps.containsKey(applicationBaseInfo.getAppId()) ) {
			// Ids are unique across loaded applications; the check reads ApplicationManager's map,
			// so this object is not yet in it.
			throw new InvalidApplicationException("Application with id : "+
					applicationBaseInfo.getAppId()+" is already loaded!");
		}
		// load the resource
		this.localeFolder = new StringBuilder().append( "applications").append("/")
													  .append( this.appFolderName).append("/")
													  .append( "style/locale").append("/")
													  .append( ResourceMng.getInstance().getLocaleString()).append("/")
													  .toString();
		// Must run after localeFolder is assigned because getResourceBundle builds its path from
		// it. For folder demo and locale string en_US, it reads
		// applications/demo/style/locale/en_US/res.properties.
		this.resBundle = getResourceBundle("res");
		//load the applicationInfo
		this.applicationInfo = new ApplicationInfo(appFolder);
		// The base info receives the bundle only after it is built, so its localized values are
		// unavailable before this line.
		this.applicationBaseInfo.setResource(resBundle);
		
		logger.debug("Application created :"+this.appFolderName);
		// Logs the parsed startup elements and callbacks once per successfully created
		// application.
		printApplicationInfo(this.applicationInfo,this.appFolderName);
	}

	/**
	 * Gets the resource bundle based on it's base name.
	 * @param bundleName - the bundle name resource
	 * @return ResourceBundle - for the given bundle name.
	 */
	public ResourceBundle getResourceBundle(String bundleName) {
		ResourceBundle rb = null;
		String path = this.localeFolder+bundleName+".properties";
		String encoding=null;
		// The bundle is built even if no properties were found, so this method never returns null.
		Properties props = ResourceMng.getProperties(path);
		PropertyResourceBundleEx pres = new PropertyResourceBundleEx(props);
		// Encoding detection only happens when the properties loaded and the file can be opened
		// again as a stream; otherwise it stays null.
		if (null != props ) {
			InputStream inStream = Utils.getInputStream(path);
			if (null != inStream ) {
				encoding = Utils.getEncoding(inStream);
			}
		}
		pres.setEncoding(encoding);
		rb=pres;
		return rb;
	}

	/**
	 * Resolves a path relative to the application's locale folder.
	 * @param symbolicPath path inside the locale folder
	 * @return the locale folder followed by the given path
	 */
	public String getRelativeResourcePath (String symbolicPath ) {
		// Plain string concatenation with no separator added, so symbolicPath must not start with
		// a slash if a clean path is wanted.
		return this.localeFolder + symbolicPath;
	}

	/**
	 * It returns the image resource for application
	 * @param symbolicName symbolic name of icon file to be used with application
	 * @return icon of type null will returned if no such file exist with given symbolicName.
	 */
	public ImageIcon getResourceImageIcon(String symbolicName) {
		String iconString = this.localeFolder + symbolicName;
		ImageIcon icon = null;
		// The path is relative, so the existence check resolves against the working directory; a
		// missing file yields null rather than a broken icon.
		if (new File(iconString).exists()) {
			icon = new ImageIcon(iconString);
		}
		return icon;
	}

	/**
	 * Gets the resource string for the key.
	 * @param key - the resource key to fetch the resource 
	 * @return if failed to get it for the given key, then return the same key or else returns resource.
	 */
	public String getResourceString (String key) {
		// Keys double as fallback text: no bundle or no entry both return the key itself, so
		// callers always get a non-null string for a non-null key.
		if( null == this.resBundle) {
			return key;
		}
		String result = null;
		try {
			result = resBundle.getString(key);
		}catch(MissingResourceException mre) {
			// The missing key is not logged, only the fact that one was missing.
			logger.warn("MissingResourceException for Resource");
		}
		return null != result ? result : key;
	}

	public String getId() {
		return this.applicationBaseInfo.getAppId();
	}

	public String getBlankName() {
		return applicationBaseInfo.getblankName();
	}
	public String getBlankDesc() {
		return applicationBaseInfo.getblankDesc();
	}

	public String getName() {
		return applicationBaseInfo.getName();
	}

	public String getDescription() {
		return applicationBaseInfo.getDescription();
	}

	public int getSerialNumber() {
		return applicationBaseInfo.getSerialNumber();
	}

	public String getIconPath() {
		// The icon path from application_base.xml is resolved inside the locale folder, so icons
		// are per-locale.
		return getRelativeResourcePath(applicationBaseInfo.getIconPath());
	}

	public StartupCommand getStartupCommand() {
		return applicationInfo.getStartupCommand();
	}

	public List<IStartupElement> getAppStartupElements() {
		return applicationInfo.getStartupElements();
	}

	public String getDefaultHelpKey(){
		return applicationBaseInfo.getblankHelpId();
	}

	/**
	 * Add the other objects that listening to the application life-cycle
	 * @param appCallBack objects to be updated/notified on the application life-cycle.
	 */
	public void addAppCallBackListeners(ApplicationCallBack appCallBack) {
		// Nulls and listeners already in the list are ignored, so each listener is notified at
		// most once per event.
		if(	(null != appCallBack) && 
				(false == appCallBackListeners.contains(appCallBack)) 
		){
			appCallBackListeners.add(appCallBack);
			logger.debug("Registered callback :"+appCallBack+"for the application:"+this.getId());
		}
	}

	/**
	 * Removes the application callback.
	 * @param appCallBack AppCallback that needs to be removed
	 */
	public boolean removeAppCallBackListeners(ApplicationCallBack appCallBack) {
		// Returns false when the listener was never registered.
		return this.appCallBackListeners.remove(appCallBack);
	}

	/**
	 * Get PopUpMenuManager that currently holding
	 * this application.
	 * @return PopUpMenuManager for this application
	 * @see AppPopupMenuManager
	 */
	public AppPopupMenuManager getPopupMenuManager() {
		// Double creation is prevented by holding the lock for both the null check and the
		// construction.
		synchronized (LOCK_POPUP) {
			if( null == appPopupMenuManager){
				// Thread.interrupted() also clears the interrupt flag; the field stays null, so a
				// later call retries creation.
				if(Thread.interrupted()) {
					logger.error("EDT Thread is interrupted, popupmenumanager creation will  not happen.");
					return null;
				}
				// Returns null while a logout is in progress; callers must handle a null manager.
				if( true == FrameworkCommandProcessor.getInstance().isLogoutInProcess() ) {
					logger.error("login has not started yet so not created AppPopUpMenuManager");	
					return null;
				}
				logger.debug("creating the AppPopupMenuManager for "+getName());
				appPopupMenuManager = new AppPopupMenuManager(this);
			}
		}
		return appPopupMenuManager;
	}


	/**
	 * Collects all the plugins names that only of type "plugin".
	 * @return List<String> of String plugin names.
	 */
	
	public List<String> getNormalPluginNames(){
		List<String> nPluginNames = new ArrayList<String>(10);
		List<IStartupElement> plugins = this.getAppStartupElements();
		if( null != plugins ){
			for(IStartupElement pluginDesc : plugins) {
				// Only startup elements whose type is 1 count here; elements of other types are
				// skipped.
				if( pluginDesc.getType() == 1) {
					nPluginNames.add(pluginDesc.getName());
				}
			}
		}
		return nPluginNames;
	}

	/**
	 * Collects all the plugins names that only of type "requiredplugin".
	 * @return List<String> of String plugin names.
	 */
	public List<String> getRequiredPluginNames(){
		List<String> rPluginNames = new ArrayList<String>(10);
		List<IStartupElement> rPluginDescs = this.applicationInfo.getRequiredPlugins();
		for(IStartupElement pluginDesc : rPluginDescs) {
			rPluginNames.add(pluginDesc.getName());
		}
		return rPluginNames;
	}

	/**
	 * Combine all the plugin types list into one.
	 * @return List<String> of plugin names.
	 */
	public List<String> getAllPluginNames(){
		// getNormalPluginNames returns a fresh list, so appending to it leaves the descriptor
		// untouched. A name present in both lists appears twice.
		List<String> allPluginNames = this.getNormalPluginNames();
		allPluginNames.addAll(this.getRequiredPluginNames());
		return allPluginNames;
	}

	@Override
	public String toString() {
		return "Application[ID="+this.applicationBaseInfo.getAppId()+']';
	}

	/**
	 * Gets the All the plugins that which are only of IO type.
	 * @return List<String> of plugin names.
	 */
	public List<String> getReaderPlugins () {
		// Filtering is delegated entirely to ApplicationUtilities over the combined normal and
		// required names.
		return ApplicationUtilities.getFilteredStartupPlugins(getAllPluginNames());
	}

	/**
	 * Gets all the links that application interested in.
	 * @return List<String> of links.
	 */
	public List<String> getAllLinks() {
		List<IStartupElement> allElements = getAppStartupElements();
		List<String> links = new ArrayList<String>(10);
		// A missing startup list yields an empty, never null, result.
		if(null == allElements ) {
			return links;
		}

		// keep only the link elements
		Iterator<IStartupElement> iter = allElements.iterator();
		// Removes every element whose type is not 3 from the list obtained from
		// getAppStartupElements, then filters the rest.
		while (iter.hasNext()) {
			IStartupElement element = iter.next();
			if(element.getType() != 3 ) {
				iter.remove();
				continue;
			}
		}

		// The type-3 elements are further filtered by ApplicationUtilities, and only their names
		// are returned.
		List<IStartupElement> filLinks =  ApplicationUtilities.getFilteredStartupLinks(allElements);
		for ( IStartupElement element : filLinks) {
			links.add(element.getName());
		}
		return links;
	}

	/**
	 * Request to notify the callbacks, 
	 * Application Callback included.
	 * @param appID appID for which the plugin is executed.
	 * @param appCallback An App callback
	 */
	public void notifyApplicationStarting( String appID, ApplicationCallBack appCallback) {
		// Order is fixed: the passed callback first, then API listeners, then application.xml
		// classes.
		logger.debug("Started notifyApplicationStarting() for Application:"+appID);
		ApplicationCallBack cbObj = null;
		// A null callback is skipped, while the API listeners and configured classes are still
		// notified.
		if(null != appCallback) {
			executeCallBackStarting(appCallback, appID);
			logger.debug("ApplicationCallback applicationStarting() has Executed" +
					"  from :"+appCallback.getClass().getName());
		}

		// start the other listeners who registered through API
		for (int i = 0, size = this.appCallBackListeners.size(); i < size; i++) {
			// executeCallBackStarting swallows every Throwable, so one failing listener never
			// stops the rest.
			cbObj = this.appCallBackListeners.get(i);
			executeCallBackStarting(cbObj, appID);
		}
		
		// invoke the application callbacks specified in application.xml.

		List<String> appCallBacks =  this.applicationInfo.getAppCallBackList();
		String className = null;
		Class<?> clazz = null;
		cbObj = null;
		// Each configured class is instantiated here, and only here, so later notify methods can
		// reach it through appClasses.
		for( int i = 0, size = appCallBacks.size(); i < size; i++){
			className = appCallBacks.get(i);
			try {
				// Class names must be loadable by this class's loader and have an accessible
				// no-argument constructor.
				clazz = Class.forName(className);
				logger.debug(" Begin invoke className " + clazz.getName());
				// A class that does not implement ApplicationCallBack fails the cast and lands in
				// the generic Exception branch, so it gets no map entry.
				cbObj = (ApplicationCallBack)clazz.newInstance();
				// Keyed by the binary class name, which the later notify methods look up using the
				// configured name string. A class that failed to load has no entry and is silently
				// skipped later.
				appClasses.put(clazz.getName(),cbObj);
				executeCallBackStarting(cbObj, appID);

			} catch (ClassNotFoundException e) {
				logger.error("Exception while notifyApplicationStarting");
				logger.error(e.getMessage(),e);
			} catch (InstantiationException e) {
				logger.error("Exception while notifyApplicationStarting");
				logger.error(e.getMessage(),e);
			} catch (IllegalAccessException e) {
				logger.error("Exception while notifyApplicationStarting");
				logger.error(e.getMessage(),e);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
		}
		logger.debug("Completed notifyApplicationStarting() for Application:"+appID);

	}

	/**
	 * Every callback invocation is wrapped so that errors, including Errors, are logged instead of
	 * propagating into the lifecycle loop.
	 */
	private void executeCallBackStarting(ApplicationCallBack callBackObj, String appId) {
		try {
			if(null != callBackObj){
				callBackObj.applicationStarting(appId);
			}
		} catch(Exception e) {
			logger.error("Exception while notifyApplicationStarting");
			logger.error(e.getMessage(),e);
		} catch(Throwable t) {
			logger.error("Error while notifyApplicationStarting");
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * No null check here, so callers must pass a non-null callback; notifyApplicationLaunched
	 * checks before each call.
	 */
	private void executeCallBackLaunched(ApplicationCallBack cbObj, String appID) {
		try {
			cbObj.applicationLaunched(appID);
		} catch(Exception e) {
			logger.error("Exception while notifyApplicationLaunched");
			logger.error(e.getMessage(),e);
		} catch(Throwable t) {
			logger.error("Error while notifyApplicationLaunched");
			logger.error(t.getMessage(),t);
		}
	}

	private void executeCallBackActivated(ApplicationCallBack cbObj, String appID) {
		try {
			if(null != cbObj){
				cbObj.applicationActivated(appID);
			}
		} catch(Exception e) {
			logger.error("Exception while notifyApplicationActivated");
			logger.error(e.getMessage(),e);
		} catch(Throwable t) {
			logger.error("Error while notifyApplicationActivated");
			logger.error(t.getMessage(),t);
		}
	}

	private void executeCallBackDeactivated(ApplicationCallBack cbObj, String appID) {
		try {
			if(null != cbObj){
				cbObj.applicationDeactivated(appID);
			}
		} catch(Exception e) {
			logger.error("Exception while notifyApplicationDeactivated");
			logger.error(e.getMessage(),e);
		} catch(Throwable t) {
			logger.error("Error while notifyApplicationDeactivated");
			logger.error(t.getMessage(),t);
		}
	}


	public void notifyApplicationLaunched(String appID) {
		logger.debug("Started notifyApplicationLaunched() for Application:"+appID);
		// Without launcher data for the id, no callback of any source is notified.
		ApplicationData appData = ApplicationLauncher.getAppLauncher().getApplicationData(appID);
		if( null == appData){
			return;
		}

		// The launcher's stored callback takes the role that the argument plays in
		// notifyApplicationStarting.
		ApplicationCallBack appCallBack = appData.getCallBack();
		ApplicationCallBack cbObj = null;
		if (null != appCallBack) {
			executeCallBackLaunched(appCallBack, appID);
			logger.debug("ApplicationCallback applicationLaunched() has Executed"+
					"  from :"+appCallBack.getClass().getName()+"for applicaiton:"+appID);
		}

		// get the other listeners who registered through API
		for (int i = 0, size = this.appCallBackListeners.size(); i < size; i++) {
			cbObj = this.appCallBackListeners.get(i);
			if( null != cbObj){
				executeCallBackLaunched(cbObj, appID);
				logger.debug("ApplicationCallback applicationLaunched() has Executed"+
						"  from :"+cbObj.getClass().getName()+"for applicaiton:"+appID);
			}
		}
		
		// invoke the application callbacks specified in application.xml.

		List<String> appCallBacks =  this.applicationInfo.getAppCallBackList();
		cbObj = null;
		for( int i = 0, size = appCallBacks.size(); i < size; i++){
			// Returns null for configured classes that failed instantiation or when starting was
			// never notified; those are skipped.
			cbObj = this.appClasses.get(appCallBacks.get(i));
			if( null != cbObj){
				executeCallBackLaunched(cbObj, appID);
				logger.debug("ApplicationCallback applicationLaunched() has Executed"+
						"  from :"+cbObj.getClass().getName()+"for applicaiton:"+appID);
			}
		}

		logger.debug("Completed notifyApplicationLaunched() for Application:"+appID);

	}

	public void notifyApplicationActivated(String appID) {
		// The active id is recorded before the data lookup, so it changes even when no callbacks
		// run.
		ApplicationLauncher.getAppLauncher().setActiveFrameAppId(appID);
		ApplicationData appData = ApplicationLauncher.getAppLauncher().getApplicationData(appID);
		if( null == appData){
			return;
		}
		// executeCallBackActivated tolerates null, so a missing launcher callback or map entry is
		// simply skipped.
		ApplicationCallBack cbObj = appData.getCallBack();
		//execute the builtin callback
		executeCallBackActivated(cbObj, appID);
		// get the other listeners who registered through API
		for (int i = 0, size = this.appCallBackListeners.size(); i < size; i++) {
			cbObj = this.appCallBackListeners.get(i);
			executeCallBackActivated(cbObj, appID);
		}
		// get the callbacks configured in application.xml

		List<String> appCallBacks =  this.applicationInfo.getAppCallBackList();
		cbObj = null;
		for( int i = 0, size = appCallBacks.size(); i < size; i++){
			// Same lookup as in notifyApplicationLaunched; nulls are passed through and ignored by
			// the helper.
			cbObj = this.appClasses.get(appCallBacks.get(i));
			executeCallBackActivated(cbObj, appID);
		}
	}

	public void notifyApplicationDeActivated(String appID) {
		ApplicationData appData = ApplicationLauncher.getAppLauncher().getApplicationData(appID);
		if( null == appData){
			return;
		}
		ApplicationCallBack cbObj = appData.getCallBack();
		//execute the builtin callback
		executeCallBackDeactivated(cbObj, appID);
		// get the other listeners who registered through API
		for (int i = 0, size = this.appCallBackListeners.size(); i < size; i++) {
			cbObj = this.appCallBackListeners.get(i);
			executeCallBackDeactivated(cbObj, appID);
		}
		// get the callbacks configured in application.xml

		List<String> appCallBacks =  this.applicationInfo.getAppCallBackList();
		cbObj = null;
		for( int i = 0, size = appCallBacks.size(); i < size; i++){
			cbObj = this.appClasses.get(appCallBacks.get(i));
			executeCallBackDeactivated(cbObj, appID);
		}
	}


	public void invokeActivationDeactivationCallback(String appID) {
		// appID must be non-null because equals is called on it.
		String previousActiveAppId = ApplicationLauncher.getAppLauncher().getActiveFrameAppId();
		// Nothing happens when the app is already active or an empty frame is being disposed.
		// Example: active A and appID B gives A deactivated, then B activated and recorded as
		// active.
		if( (!appID.equals(previousActiveAppId)) && (!ApplicationLauncher.getAppLauncher().isAppEmptyFrameDisposing()) )   {
			if (null != previousActiveAppId) {
				ApplicationManager.getInstance()
						.getApplication(previousActiveAppId)
						.notifyApplicationDeActivated(previousActiveAppId);
			}
			// Notification goes through the Application that ApplicationManager holds for each id,
			// not necessarily this instance.
			ApplicationManager.getInstance().getApplication(appID)
					.notifyApplicationActivated(appID);
		}
	}

	public AppMenuManager getMenuManager() {
		synchronized (LOCK_MENU) {
			// Same guarded lazy creation as the popup manager; a null return means creation was
			// refused this time.
			if( null ==  this.menuManager){
				if(Thread.interrupted()) {
					logger.error("EDT Thread is interrupted, menumnagaer creation will  not happen.");
					return null;
				}
				if( true == FrameworkCommandProcessor.getInstance().isLogoutInProcess() ) {
					logger.error("login has not started yet so not created appmenumanager");	
					return null;
				}
				// createMenuManager assigns the field itself. If it fails, the field stays null
				// and the getter returns null.
				createMenuManager(this.applicationBaseInfo.getAppId());
			}
		}
		return this.menuManager;
	}

	public AppToolbarManager getToolbarManager() {
		synchronized (LOCK_TOOL) {
			// Same pattern as getMenuManager, under its own lock.
			if( null ==  this.toolbarManager){
				if(Thread.interrupted()) {
					logger.error("EDT Thread is interrupted, toolbarmanager creation will  not happen.");
					return null;
				}
				if( true == FrameworkCommandProcessor.getInstance().isLogoutInProcess() ) {
					logger.error("login has not started yet so not created toolbarmanager");	
					return null;
				}
				createToolbarManager(this.applicationBaseInfo.getAppId());
			}
		}
		return this.toolbarManager;
	}


	private void createToolbarManager(String appID) {
		if( null != this.toolbarManager ) {
			logger.debug("Toolbar manager for this application "+appID+"already created");
			return;
		}
		try {
			logger.debug("Creating Toolbar Manager for app: "+appID);
			// Module name is per application, e.g. id viewer gives maintoolbarmanager_viewer;
			// clear() shuts down the module by this name.
			String moduleName= "maintoolbarmanager_"+appID;
			toolbarManager = new AppToolbarManager(Main.instance().getModuleManager(), moduleName, appID);
			// The module is reinitialized after the manager registers it. If this step throws, the
			// field is already set and is not retried.
			Main.instance().getModuleManager().getLocalModule(moduleName,false).reinitialize();
		} catch (ModuleManagementException e) {
			logger.error("ModuleManagementException While creating toolbar");
			logger.error(e.getMessage(),e);
		}catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	private void createMenuManager(String appID) {
		if( null != this.menuManager ) {
			logger.debug("Menu manager for this application "+appID+"already created");
			return;
		}
		
		try {
			logger.debug("Creating Menu Manager for app: "+appID);
			// Menu modules are named mainmenumanager_<appId>, distinct from the toolbar module of
			// the same app.
			String moduleName= "mainmenumanager_"+appID;
			menuManager = new AppMenuManager(Main.instance().getModuleManager(), moduleName, appID);
			Main.instance().getModuleManager().getLocalModule(moduleName,false).reinitialize();
		} catch (ModuleManagementException e) {
			logger.error(e.getMessage());
		}catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	public String[] getExtsFromLinks() {
		// Lazy cache with no locking; the result depends on the links at first call.
		if( null == extPaths) {
			extPaths = populateExtsFromLinks();
		}
		return extPaths;
	}

	private String[] populateExtsFromLinks() {
		final List<String> allLinks = this.getAllLinks();
		String exts[] = null;
		// A set removes duplicate extensions across links, and sorting gives a stable order. For
		// example, links yielding {xml, csv} and {csv} produce [csv, xml].
		Set<String> linkext = new HashSet<String>(10);
		for(String links : allLinks) {
			linkext.addAll(LinkUtil.getExts(links));
		}
		exts = new String[linkext.size()];
		linkext.toArray(exts);
		Arrays.sort(exts);
		return exts;
	}
	
	public void validateLicense(){
		
		// Comma-separated license keys from application.xml; licensed is reset to true on every
		// call before checking.
		String lk = applicationInfo.getLicenseKeys();
		this.licensed = true;
		// A null key string, or one of length 0 or 1, skips the check and leaves the application
		// licensed.
		if( null!= lk && lk.length() > 1){
			try {
				LicenseUtilities.loadLicenseService();
				LicenseService ls = LicenseUtilities.getLicenseService();
				if( null == ls ){
					this.licensed = false;
				}else {
					// Spaces around commas are dropped by the split, e.g. "a , b,c" becomes [a, b,
					// c].
					this.licensed = ls.checkLicense(lk.split("( )*,( )*"));
				}
			} catch (Exception exp) {
				logger.trace(exp.getMessage(),exp);
				// Any failure while loading or querying the service counts as unlicensed and is
				// logged only at trace level.
				this.licensed = false;
			}
		}
	}

	/**
	 * @return true if application is licensed else false.
	 */
	public boolean isLicensed(){
		return this.licensed;
	}
	
	public void clear() {
		// Each manager's local module is shut down after clearing it; the popup manager has no
		// module to shut down.
		if (null != menuManager) {
			menuManager.clear();
			Main.instance().getModuleManager()
				.shutdownLocalModule(menuManager.getModuleName());
		}
		if (null != toolbarManager) {
			toolbarManager.clear();
			Main.instance().getModuleManager()
				.shutdownLocalModule(toolbarManager.getModuleName());
		}
		if (null != appPopupMenuManager) {
			appPopupMenuManager.clear();
		}

		// Fields are nulled so the getters rebuild fresh managers on next use.
		appPopupMenuManager = null;
		menuManager = null;
		toolbarManager = null;
	}

	private void printApplicationInfo(ApplicationInfo appInfo, String appID) {
		if( null == appInfo ) {
			return;
		}
		List<IStartupElement> startUpElements = appInfo.getStartupElements();
		List<String> plugins = new ArrayList<String>(10);
		List<String> libraries = new ArrayList<String>(10);
		List<String> features = new ArrayList<String>(10);
		// Startup elements are grouped by type 1, 3 and 2 for the log line; elements of any other
		// type are left out.
		for(IStartupElement elemnt : startUpElements) {
			if(elemnt.getType()==1) {
				plugins.add(elemnt.getName());
			}  else if(elemnt.getType()==3) {
				libraries.add(elemnt.getName());
			}  else if(elemnt.getType()==2) {
				features.add(elemnt.getName());
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Application ID :").append(appID)
			.append(" ->")
			.append("CallBacks ;").append(appInfo.getAppCallBackList())
			.append("StartupCommands ;").append(appInfo.getStartupCommand())
			.append("Plugins ;").append(plugins)
			.append("ProductLib ;").append(libraries)
			.append("Features ;").append(features);
		logger.info(sb.toString());
	}

	/** 
	 * Lifecycle states of an application.
	 */
	public static enum ApplicationState {
		PreInit,
		Starting,
		Launched,
		Failed
	}

	public ApplicationState getState() {
		return state;
	}

	public void setState(ApplicationState state) {
		// Logs the previous state, since the assignment happens after the message is built.
		logger.debug("State of the application has set:"+this.state+" for appId:"+this.getId());
		this.state = state;
		
	}

}
