package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfaceHelper;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfaceOperations;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfacePOATie;
import com.beldatra.iview.framework.IProgressDialog;
import com.beldatra.iview.framework.IProgressPanel;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.ProgressPanel;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.AnyConverter;
import com.beldatra.iview.framework.util.BackGroundLauncherTask;
import com.beldatra.iview.framework.util.BackGroundThread;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor.LoadStyle;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.groupexec.GroupMember;
import com.beldatra.iview.framework.util.groupexec.GroupMemberExecuter;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.omg.CORBA.Any;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;

/**
 * ModuleManager manages  modules <br>
 * 
 */
public class ModuleManager implements IModuleManagerInterface {

	/**
	 * Logger field
	 */
	private static IviewLogger logger = IviewLogger.getLogger(
			ModuleManager.class, "IVIEW");

	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/modulemanagement/Res");

	/**
	 * the local store
	 */
	protected ILocalReferenceStoreInterface localStore = null;

	/**
	 * When set, application style reinitializes these instead of the local store contents.
	 */
	private BaseModule[] baseModules = null;

	/**
	 * the local client module list
	 */
	protected ModuleInfoVector localClientModuleList = new ModuleInfoVector();

	/**
	 * the remote store
	 */
	protected RemoteReferenceStoreInterfaceOperations remoteStore = null;

	/**
	 * the rootPOA
	 */
	protected POA rootPOA = null;

	/**
	 * the ORB
	 */
	protected ORB orb = null;

	/**
	 * the terminal-id
	 */
	protected String terminalId = null;

	/**
	 * the instance-id
	 */
	protected String instanceId = null;

	/**
	 * the remote store registration name
	 */
	protected static final String REMOTE_STORE_REGISTRATION_ID = "ModuleManagerRemoteReference";

	/**
	 * if is the parent of the remote store
	 */
	protected boolean isRemoteStoreParent = false;

	/**
	 * the type of un-register
	 */
	public static final int UNREGISTER_LOCAL = 1;

	/**
	 * the type of un-register
	 */
	public static final int UNREGISTER_REMOTE = 2;

	/**
	 * the type of un-register
	 */
	public static final int UNREGISTER_ALL_REFERENCE = 3;

	/**
	 * the name of the welcome page module
	 */
	public static final String WELCOMEPAGE_MODULE = "WelcomePage";

	/**
	 * the group loading threads
	 */
	private LoadGroupModuleThread[] loadThreads = null;

	/**
	 * The switch for loading progressDialog
	 */
	private static boolean bLoadProgressDialog = true;

	/**
	 * process key value for nonJava modules
	 */
	private static final int PROCESS_KEY_NONE_JAVA = 65535;

	/**
	 * the size for initilize modulemanger
	 */
	public static final int INITIAL_MODULE_SIZE = 5;

	/**
	 * for some (or) collection: hashTable etc, the default size
	 */
	public static final int DEFAULT_MODULE_SIZE = 10;

	/**
	 * for some (or) collection : maps ,tables etc, the default size
	 */
	public static final int DEFAULT_TABLE_SIZE = 11;

	/** the default size for the MAP object */
	public static final int DEFAULT_MAP_SIZE = 16;

	/** the default size for the StringBuffer object */
	public static final int DEFAULT_STRINGBUFFER_SIZE = 16;

	/** callback call the module interface */
	public static boolean callBackFlag = true;

	/**
	 * Map to rememeber app fail status using appid as key.
	 */
	private static Map<String, Boolean> AppFailedMap = new ConcurrentHashMap<String, Boolean>(
			DEFAULT_MAP_SIZE);

	/**
	 * Returns the live, static map shared by all instances. A value of true means the application
	 * has not failed, and false means it failed or was told to stop.
	 */
	public static Map<String, Boolean> getAppFailedMap() {
		return AppFailedMap;
	}

	// Modules that will not load: set in setNotLoadModules(ArrayList)
	private ArrayList<String> notLoadModules = new ArrayList<String>(
			INITIAL_MODULE_SIZE);

	/**
	 * the thread executor list
	 */
	private List<GroupMemberExecuter> executorList = new ArrayList<GroupMemberExecuter>(
			INITIAL_MODULE_SIZE);

	/**
	 * Modules that load failed
	 */
	private ArrayList<String> failedModules = new ArrayList<String>(
			INITIAL_MODULE_SIZE);

	private boolean m_isFastLogin = false;

	/**
	 * thread sleep time
	 */
	private static final int THREAD_SLEEP_TIME = 100;

	private boolean m_isLoadingFinished = false;

	/**
	 * the stop loading flag
	 */
	private boolean stopLoadingFlag = false;

	/**
	 * the module plugin map(className to Plugin)
	 */
	private Map<String, Plugin> pluginMap = null;

	private ArrayList<String> nonOperationalModules = null;

	/**
	 * Static, so one after-load thread serves every ModuleManager instance.
	 */
	private static AfterLoadThread afterLoadThread = null;

	/**
	 * the ThreadPoolExecutor for ThreadPoolExecutor.
	 */
	private ThreadPoolExecutor threadPoolexecutor = null;

	/**
	 * the ThreadPoolExecutor for SingleThreadPoolExecutor.
	 */
	private ThreadPoolExecutor singleThreadPoolExecutor = null;

	/**
	 * store all modules for iview when load modules
	 */

	Vector iviewLocalModules = new Vector();

	/**
	 * Selects which ModuleCallbackHandler builder createGroupMembers uses.
	 */
	private static final int INIT_CALLBACK = 0;
	private static final int POST_SEQ_INIT_CALLBACK = 1;
	private static final int POST_SEQ_FINISH_CALLBACK = 2;
	private static final int APP_INIT_CALLBACK = 3;
	private static final int APP_POST_SEQ_INIT_CALLBACK = 4;
	private static final int APP_POST_SEQ_FINISH_CALLBACK = 5;
	private static final int BCK_GRND_APP_INIT_CALLBACK = 6;

	private static final int TRADITIONAL_STYLE = 1;
	private static final int APP_STYLE = 2;

	/**
	 * Constructor
	 */
	public ModuleManager() {
		// ORB, POA and ids start as null and must be supplied through setOrbParameters and the
		// setters.
		this(true, null, null, null, null);
	}

	/**
	 * Constructor
	 * 
	 * @param flag
	 *            unused
	 * @param rootPOA
	 *            the iview root POA used to activate objects on.
	 * @param orb
	 *            the iview ORB used to activate objects on.
	 * @param terminalId
	 *            the second id for the module manager, shall be unique per user
	 *            or swap.
	 * @param instanceId
	 *            the opion string used internally to create components to
	 *            further identify modules from different terminal but same
	 *            modulemanager role
	 */
	public ModuleManager(boolean flag, POA rootPOA, ORB orb, String terminalId,
			String instanceId) {
		this.rootPOA = rootPOA;
		this.orb = orb;
		this.terminalId = terminalId;
		this.instanceId = instanceId;
		// A local store always exists; setLocalStore may replace it.
		this.localStore = new LocalReferenceStore();
	}

	/**
	 * set whether module manager is in fast login mode.
	 * 
	 * @param isFastLogin
	 *            the flag for fast login
	 */
	public void setSystemLoading(boolean isFastLogin) {
		m_isFastLogin = isFastLogin;
	}

	/**
	 * return whether module manager is in fast login mode.
	 * 
	 * @return true if Iview is in fast login mode.
	 */

	public boolean getIsFastLogin() {
		return m_isFastLogin;
	}

	/**
	 * Sets the localStore
	 * 
	 * @param localStore
	 *            the localStore
	 */
	public void setLocalStore(ILocalReferenceStoreInterface localStore) {
		this.localStore = localStore;
	}

	/**
	 * Sets the remoteStore
	 * 
	 * @param remoteStore
	 *            the remoteStore
	 */
	public void setRemoteStore(
			RemoteReferenceStoreInterfaceOperations remoteStore) {
		this.remoteStore = remoteStore;
	}

	/**
	 * register module information into module manager for remote module
	 * 
	 * @param name
	 *            the name of the remote module
	 * @param module
	 *            the remote module
	 * @throws ModuleManagementException
	 */
	public void register(String name, ModuleInterface module)
			throws ModuleManagementException {
		// A null name and a missing remote store give the same "store does not exist" message.
		if (remoteStore != null && name != null) {
			if ((remoteStore.register(name, module)) == false) {
				throw new ModuleManagementException(
						"Failed to register the remote module with Id = "
								+ name + " since the Module Id is already used");
			}
		} else {
			throw new ModuleManagementException(
					"Failed to register the remote module with Id = " + name
							+ " since the Remote Reference store does not exist");
		}
	}

	/**
	 * register module information into module manager for local module
	 * 
	 * @param name
	 *            the name of module
	 * @param module
	 *            the module
	 * @throws ModuleManagementException
	 */
	public void register(String name, BaseModule module)
			throws ModuleManagementException {

		// A null module is logged and ignored; no exception is thrown.
		if (null == module) {
			logger.error("module is null,so it will not register");
			return;
		}

		// The name is stamped on the module before it is stored, so the store and event listeners
		// see the registered name.
		module.setModuleName(name);
		localStore.register(name, module);

		InternalEvent event = new InternalEvent();
		EventPayload ev = new EventPayload();
		// The payload arrays are empty, not null, so the event carries no properties or values.
		ev.properties = new String[0];
		ev.values = new String[0];
		event.eventId = 10;
		event.payload = ev;
		module.broadcastEvent(event);
	}

	/**
	 * get the reference for a module according to its name
	 * 
	 * @param name
	 *            the name of the module or component
	 * @param helperName
	 *            the helper for remote module
	 * @param bFlag
	 *            true if load unload module
	 * @return a reference for the module
	 * @throws ModuleManagementException
	 */
	public ModuleInterfaceOperations getReference(String name,
			String helperName, boolean bFlag) throws ModuleManagementException {
		// Lookup order: local store, then an on-demand load when bFlag is set, then the remote
		// store. A null name or no match ends in ModuleManagementException.
		ModuleInterfaceOperations reference = null;

		if (null == name) {
			logger.debug("Module id is null");
		} else {
			reference = localStore.getLocalReference(name);
			if (reference == null && bFlag) {
				reference = getUnloadModule(name);
			}
			if (reference == null) {
				reference = getRemoteReference(name, helperName);
			}
		}

		if (reference == null) {
			throw new ModuleManagementException(
					"Failed to get the remote module with Id = " + name);
		}
		return reference;
	}

	/**
	 * get the reference for a module according to its name
	 * 
	 * @param name
	 *            the name of the module or component
	 * @param helperName
	 *            the helper for remote module
	 * @return a reference for the module
	 * @throws ModuleManagementException
	 */
	public ModuleInterfaceOperations getReference(String name, String helperName)
			throws ModuleManagementException {
		return getReference(name, helperName, true);
	}

	/**
	 * unregister component reference information from module manager
	 * 
	 * @param name
	 *            the name of component or module
	 * @param unregisterType
	 *            the type of unregister, if unregister local module,
	 *            parameterset 1, if unregister remote module, parameter set
	 *            2.Otherwise, unregister all the reference information
	 * @return true is succeed, otherwise fail
	 */
	public boolean unregister(String name, int unregisterType) {
		// Valid types are 1 to 3; anything else returns false. A remote unregister with no remote
		// store or a null name returns false. With UNREGISTER_ALL_REFERENCE and no remote store,
		// only the local result counts.
		boolean result = true;
		boolean done = false;

		if ((unregisterType == UNREGISTER_LOCAL)
				|| (unregisterType == UNREGISTER_ALL_REFERENCE)) {

			result = localStore.unregister(name);
			// ModuleInfoVector matches a String by module name, so this removes the info entry for
			// that name.
			localClientModuleList.removeElement(name);
			done = true;
		}

		if ((unregisterType == UNREGISTER_REMOTE)
				|| (unregisterType == UNREGISTER_ALL_REFERENCE)) {
			if (remoteStore != null) {
				if (null != name) {
					result &= remoteStore.unregister(name);
					done = true;
				} else {
					logger.debug("moduleid is null");
				}

			}
			if (!done) {
				result = false;
			}
		}

		if (unregisterType < UNREGISTER_LOCAL
				|| unregisterType > UNREGISTER_ALL_REFERENCE) {
			result = false;
		}

		return result;
	}

	/**
	 * get the reference information for a named local module
	 * 
	 * @param name
	 *            the name of the module
	 * @param bFlag
	 *            true if load unload module
	 * @return reference information for the module
	 * @throws ModuleManagementException
	 */
	public BaseModule getLocalReference(String name, boolean bFlag)
			throws ModuleManagementException {
		BaseModule reference = null;

		if (null == name) {
			logger.debug("Module id is null");
		} else {
			reference = localStore.getLocalReference(name);
			if (reference == null && bFlag) {
				reference = getUnloadModule(name);
			}
		}

		if (reference == null) {
			throw new ModuleManagementException(
					"Failed to get the local module with Id = " + name);
		}
		return reference;
	}

	/**
	 * get the reference information for a named local module
	 * 
	 * @param name
	 *            the name of the module
	 * @return reference information for the module
	 * @throws ModuleManagementException
	 */
	public BaseModule getLocalReference(String name)
			throws ModuleManagementException {
		return getLocalReference(name, true);
	}

	/**
	 * 
	 * get reference information from a remote module according to a string
	 * 
	 * @param name
	 *            the unique identifier for the module
	 * @param helperName
	 *            the module helper
	 * @return the reference for the module, exactly an instance of the class
	 *         according to the module helper
	 * @throws ModuleManagementException
	 */
	public ModuleInterfaceOperations getRemoteReference(String name,
			String helperName) throws ModuleManagementException {

		ModuleInterface remoteRef = null;
		ModuleInterface mi = null;
		if (remoteStore != null) {
			if (name == null) {
				logger.debug("Module id is null");
				throw new ModuleManagementException(
						"Failed to get remote module as moduleId is null");
			}
			remoteRef = remoteStore.getRemoteReference(name);
			if (remoteRef == null) {
				throw new ModuleManagementException(
						"Failed to get  remote module with Id = " + name);
			}
			// Only a helper other than ModuleInterfaceHelper needs the reflective narrow; the
			// plain interface reference is already of the right type.
			if (!"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper".equals(helperName)) {

				mi = (ModuleInterface) FrameworkUtilities.invokeNarrow(
						helperName, remoteRef);
			} else {
				mi = remoteRef;
			}
		}

		// Returns null, not an exception, when there is no remote store. getReference turns that
		// null into an exception.
		return (ModuleInterfaceOperations) mi;
	}

	/**
	 * load modules according to the given module list, reinitializing the
	 * already loaded modules.
	 * 
	 * @param mlist
	 *            the module list
	 * @param cmdString
	 *            the argument passed to non-Java module processes
	 * @param classString
	 *            the argument passed to non-Java module processes
	 * 
	 */
	public void loadModules(IModuleListInterface mlist, String cmdString,
			String classString) {
		loadModules(mlist, cmdString, classString, true);
	}

	/**
	 * load dynamic modules according to the given module list without
	 * reinitializing the already loaded modules.
	 * 
	 * @param mlist
	 *            the module list
	 * @param cmdString
	 *            the argument passed to non-Java module processes
	 * @param classString
	 *            the argument passed to non-Java module processes
	 * 
	 */
	public void loadDynamicModules(IModuleListInterface mlist,
			String cmdString, String classString) {

		// In application style, the app id comes from the launch in progress or else the active
		// app; with neither, nothing is loaded. Already loaded modules are not reinitialized.
		FrameworkCommandProcessor fcp = FrameworkCommandProcessor.getInstance();
		LoadStyle style = fcp.getUserLoadStyle();
		if (style == LoadStyle.application) {
			String appId = ApplicationUtilities.getCurrentLaunchAppId();
			if (appId == null) { // If we are not launching an application we
				// should get the active application.
				ApplicationManager appMngr = ApplicationManager.getInstance();
				appId = appMngr.getActiveAppId();
				if (null == appId) {
					return;
				}
			}
			loadModules_App(mlist, cmdString, classString, false, appId, false);
		}else{
			loadModules(mlist, cmdString, classString, false);
		}
	}
	

	/**
	 * 
	 * load modules according to the given module list.
	 * 
	 * @param mlist
	 *            the module list
	 * @param cmdString
	 *            the argument passed to non-Java module processes
	 * @param classString
	 *            the argument passed to non-Java module processes
	 * 
	 * @param reInit
	 *            flag for reInitialize of modules
	 * 
	 */
	private void loadModules(IModuleListInterface mlist, String cmdString,
			String classString, boolean reInit) {
		if (mlist != null) {

			Vector mv = mlist.getModuleList();

			Hashtable groupModuleTable = groupModuleInToProcess(mv);

			// The info table has to be filled before filtering, because filterModulesByState and
			// filterNotLoadModules look every module name up in moduleInfoTable.
			saveModuleInfo(mv);
			Vector traditionalModules = (Vector) groupModuleTable.get(0);
			if (traditionalModules == null) {
				traditionalModules = new Vector(1);
			}
			// A fresh list is created on every load, so it describes only the latest call. It
			// stays null until this method first runs.
			this.nonOperationalModules = new ArrayList<String>(INITIAL_MODULE_SIZE);
			filterModulesByState(traditionalModules);
			loadModulesOnDependency(traditionalModules, reInit);

			Vector nonJavaModules = (Vector) groupModuleTable
					.get(PROCESS_KEY_NONE_JAVA);
			loadNonJavaModules(cmdString, classString, nonJavaModules);
			loadRemoteModules(groupModuleTable, traditionalModules,
					nonJavaModules);
		} else {
			logger.error("Got a null list in the call to load modules ");
		}
	}

	/**
	 * The state of the filtering of the modules.
	 * 
	 * @param traditionalModules
	 * 
	 */

	private void filterModulesByState(Vector traditionalModules) {
		// Without the SpecificLoadingState property nothing is filtered. Otherwise operational
		// modules outside that state go to notLoadModules. Non-operational ones are only recorded
		// in nonOperationalModules and are not removed from the load list.
		String spec_state = System.getProperty("SpecificLoadingState");
		logger.debug("Begin filterModulesByState, Specific Loading State= "
				+ spec_state);
		if (null == spec_state) {
			return; // no specific state to consider
		}
		Iterator iter = traditionalModules.iterator();
		ModuleInformation mi = null;
		while (iter.hasNext()) {
			String modToLoad = (String) iter.next();
			mi = moduleInfoTable.get(modToLoad);
			if (null == mi) {
				continue;
			}
			if (!isInState(mi.getStates())) {
				if (mi.isOperational()) {
					if (!this.notLoadModules.contains(modToLoad)) {
						this.notLoadModules.add(modToLoad);
					}
				} else {
					if (!this.nonOperationalModules.contains(modToLoad)) {
						this.nonOperationalModules.add(modToLoad);
					}
				}

			}
		}
		logger.debug("End filterModulesByState");
	}

	/**
	 * Whether the state match the specific state that the user has mentioned.
	 * 
	 * @param states
	 * @return
	 */
	private boolean isInState(int[] states) {
		String spec_state = System.getProperty("SpecificLoadingState");
		boolean found = false;
		if (null == states) {
			return false;
		}
		for (int mod = 0; mod < states.length; mod++) {
			// Compares the property with the decimal form of each state. For example, property "2"
			// matches states {1, 2}. A module with null states never matches.
			if (spec_state.equals("" + states[mod])) {
				return true;
			}
		}
		return found;
	}

	/**
	 * Gets the list of non operational modules.
	 * 
	 * @return
	 */
	public ArrayList<String> getNonOperationalModules() {
		return this.nonOperationalModules;
	}

	/**
	 * Starts one extra JVM per process key other than the in-process key 0 and the non-Java key.
	 * Example command: "java -cp ... ORB settings... RemoteModuleLauncher -terminalid T -instanceid I
	 * -modulelist <class of A> <class of B>". Hashtable order decides the launch order, so it is unspecified.
	 */
	private void loadRemoteModules(Hashtable groupModuleTable,
			Vector inProcessModules, Vector nonJavaModules) {

		logger.debug("Begin loadRemoteModules()");
		StringBuffer cmd = new StringBuffer("");

		Enumeration e = groupModuleTable.elements();
		while (e.hasMoreElements()) {
			Vector remoteModules = null;
			// The buffer is reset and rebuilt for every group, so arguments from one launch never
			// leak into the next.
			cmd.setLength(0);
			cmd.append("java -cp ").append(System.getProperty("java.class.path"));
			cmd
					.append(" -Dorg.omg.CORBA.ORBClass=com.sun.corba.ee.impl.orb.ORBImpl");
			cmd
					.append(" -Dorg.omg.CORBA.ORBSingletonClass=com.sun.corba.ee.impl.orb.ORBSingleton");
			// the ORB's management beans cannot be typed on this JDK; the ORB runs without them
			cmd.append(" -Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true");
			// the client's ORB settings (naming service, server host, connection timeouts); the
			// module's PERSISTENT POA needs a server id and a port of its own
			for (String key : System.getProperties().stringPropertyNames()) {
				if (key.startsWith("org.omg.CORBA.ORBInitial") || key.startsWith("com.sun.corba.ee.")) {
					cmd.append(" -D").append(key).append('=').append(System.getProperty(key));
				}
			}
			cmd.append(" -Dorg.omg.CORBA.ORBServerId=1 -Dcom.sun.corba.ee.POA.ORBPersistentServerPort=")
					.append(FrameworkUtilities.getFreePort());

			cmd
					.append(" com.beldatra.iview.framework.util.RemoteModuleLauncher ");

			cmd.append("-terminalid");
			cmd.append(" ");
			cmd.append(this.terminalId);

			cmd.append(" ");

			cmd.append("-instanceid");
			cmd.append(" ");
			cmd.append(this.instanceId);

			remoteModules = (Vector) e.nextElement();

			// Identity comparison is deliberate. The in-process and non-Java vectors are the very
			// instances held in groupModuleTable, so those two entries are skipped.
			if (remoteModules == inProcessModules) {
				continue;
			} else if (remoteModules != nonJavaModules) {
				int remoteModuleSize = remoteModules.size();
				if (remoteModuleSize > 0) {
					cmd.append(" ");
					cmd.append("-modulelist");
				}
				// RemoteModuleLauncher loads the modules by their class names
				for (int i = 0; i < remoteModuleSize; i++) {
					cmd.append(" ");
					cmd.append(moduleInfoTable.get(remoteModules.elementAt(i)).getClassName());
				}
				logger.debug("Command to load Remote module: " + cmd);
				FrameworkUtilities.startProcess(cmd.toString());
			} else {
				continue;

			}

		}
		logger.debug("End loadRemoteModules()");

	}

	/**
	 * 
	 * start a separate process for each non-Java module
	 */

	private void loadNonJavaModules(String cmdString, String classString,
			Vector nonJavaModules) {
		logger.debug("Begin loadNonJavaModules()");
		int s = 0;

		if (nonJavaModules != null) {
			s = nonJavaModules.size();
			// One array is refilled for each non-Java module: [0] module name, [1] registration
			// id, [2] terminal id, [3] instance id, [4] cmdString, [5] classString.
			String[] nonJavaCmd = new String[6];
			for (int i = 0; i < s; i++) {
				nonJavaCmd[0] = (String) nonJavaModules.elementAt(i);
				nonJavaCmd[1] = REMOTE_STORE_REGISTRATION_ID;
				nonJavaCmd[2] = terminalId;
				nonJavaCmd[3] = instanceId;
				nonJavaCmd[4] = cmdString;
				nonJavaCmd[5] = classString;
				FrameworkUtilities.startProcess(nonJavaCmd);
			}
		}
		logger.debug("End loadNonJavaModules()");
	}

	/**
	 * Sets the called not load modules
	 * 
	 * @param originalArgs
	 *            the modules set not load
	 */
	public void setNotLoadModules(ArrayList originalArgs) {
		if (originalArgs != null) {
			int len = originalArgs.size();
			if (logger.isDebugEnabled()) {
				for (int i = 0; i < len; i++) {
					logger.debug("Security Module set not load module:"
							+ originalArgs.get(i));
				}
			}
			// The caller's list becomes the live list, so later additions here change it too. A
			// null argument is ignored.
			notLoadModules = originalArgs;
		}
	}

	/**
	 * 
	 * get the not load modules
	 * 
	 * @return the notLoadModules
	 */
	public ArrayList<String> getNotLoadModules() {
		return notLoadModules;
	}

	/**
	 * 
	 * get the Load failed modules
	 * 
	 * @return the failed modules
	 */
	public ArrayList<String> getFailedModules() {
		return failedModules;
	}

	/**
	 * 
	 * get the not load flag
	 * 
	 * @param sModule
	 *            the string name of module
	 * @return true if not load
	 */
	private boolean isNotLoadModules(String sModule) {
		return notLoadModules.contains(sModule);
	}

	/**
	 * 
	 * get the load failed flag
	 * 
	 * @param sModule
	 *            the string name of module
	 * @return true if load failed
	 */
	private boolean isLoadFailedModules(String sModule) {
		return failedModules.contains(sModule);

	}

	/**
	 * Filter the Modules with respect to the Not load module flag
	 * 
	 * @param v
	 *            the module list
	 */
	private Vector<String> filterNotLoadModules(Vector<String> v) {

		// Mutates the given vector in place and returns it. The first pass checks must-load
		// modules that are blocked by notLoadModules and crashes the system unless a logout is in
		// progress. The second pass drops blocked modules with their info. The third pass drops
		// modules whose required dependency has no info.
		Vector v1 = v;
		Vector newV = null;
		// filter group0
		int len1 = v1.size();
		String checkMod = null;
		for (int i = 0; i < len1; i++) {
			checkMod = (String) v1.elementAt(i);
			ModuleInformation modInfo = moduleInfoTable.get(checkMod);
			if (modInfo.isMustLoad()) {
				if (isNotLoadModules(modInfo.getModuleName())) {

					logger
							.debug("ModuleManager-filterNotLoadModules,this must load module is set not loading by security module:"
									+ modInfo.getModuleName());

					String appendedMsg = res
							.getString("Must_Load_Module_Not_Load")
							+ modInfo.getModuleLabel();
					if (!FrameworkCommandProcessor.getInstance()
							.isLoggingOut()) {
						crashSystem(appendedMsg);
					}

				}
			}
		}

		// filter group1, iterate over a copy so that elements can be removed
		// from the list.
		newV = new Vector(v1);
		int len2 = newV.size();
		for (int i = 0; i < len2; i++) {
			checkMod = (String) newV.get(i);
			ModuleInformation modInfo = moduleInfoTable.get(checkMod);
			if (isNotLoadModules(modInfo.getModuleName())) {
				logger
						.debug("ModuleManager-filterNotLoadModules, this module will not be loaded for not load module:"
								+ checkMod);
				v1.remove(checkMod);
				moduleInfoTable.remove(modInfo.getModuleName());
			}
		}

		newV = new Vector(v1);
		int len3 = newV.size();
		Vector dependModules = null;
		int len4 = 0;
		String dependModule = null;
		for (int i = 0; i < len3; i++) {
			checkMod = (String) newV.get(i);
			ModuleInformation modInfo = moduleInfoTable.get(checkMod);
			dependModules = modInfo.getRequiredDependModules();
			if (null == dependModules) {
				dependModules = new Vector(1);
			}
			len4 = dependModules.size();
			for (int j = 0; j < len4; j++) {
				dependModule = (String) dependModules.get(j);
				if (!moduleInfoTable.containsKey(dependModule)) {
					logger
							.debug("ModuleManager-filterNotLoadModules,this module will not be loaded for its depended module ["
									+ dependModule
									+ "] will not be loaded. This module is:"
									+ checkMod);
					// A must-load module with a missing dependency is marked not-load but stays in
					// the list and keeps its info.
					notLoadModules.add(checkMod);
					if (!modInfo.isMustLoad()) {
						v1.remove(checkMod);
						// destroy duplicated module information for removed
						// depended moudles,so that, its not loop depended.
						moduleInfoTable.remove(modInfo.getModuleName());
					}
				}
			}
		}
		return v1;
	}

	/**
	 * Filter the Modules with respect to the Not load module flag
	 * 
	 * @param v
	 *            the module list
	 */
	private Vector<String> filterNotLoadAppModules(Vector<String> v,
			String appId, boolean withDependMustLoad) {

		// Same three passes as filterNotLoadModules, but tolerant of missing info, and every
		// removal also drops the plugin mapping or the class name registered in ModuleList. A
		// blocked must-load module crashes only its application, and only when withDependMustLoad
		// is false; the background path passes true.
		Vector v1 = v;
		Vector newV = null;
		// filter group0
		int len1 = v1.size();
		newV = new Vector(v1);
		String checkMod = null;
		for (int i = 0; i < len1; i++) {
			checkMod = (String) newV.elementAt(i);
			ModuleInformation modInfo = moduleInfoTable.get(checkMod);
			if (modInfo != null && modInfo.isMustLoad()) {
				if (isNotLoadModules(modInfo.getModuleName())) {

					logger
					.debug("ModuleManager-filterNotLoadModules,this must load module is set not loading by security module:"
							+ modInfo.getModuleName());

					String appendedMsg = res
					.getString("App_Must_Load_Module_Not_Load")
					+ modInfo.getModuleLabel();
					if (!FrameworkCommandProcessor.getInstance()
							.isLoggingOut()) {
						moduleInfoTable.remove(checkMod);
						v1.remove(checkMod);
						String podId = modInfo.getClassName();
						// pluginMap is keyed by class name. Plugin modules are forgotten there,
						// and all other modules are removed from ModuleList's class registry.
						if (pluginMap.containsKey(podId)) {
							pluginMap.remove(podId);
						}else{
							ModuleList.removeModuleClassName(modInfo.getClassName());
						}
						if (!withDependMustLoad) {
							crashAppSystem(appId, appendedMsg);
						}
					}

				}
			}
		}

		// filter group1, iterate over a copy so that elements can be removed
		// from the list.
		newV = new Vector(v1);
		int len2 = newV.size();
		for (int i = 0; i < len2; i++) {
			checkMod = (String) newV.get(i);
			ModuleInformation modInfo = moduleInfoTable.get(checkMod);
			if (modInfo != null && isNotLoadModules(modInfo.getModuleName())) {
				logger
						.debug("ModuleManager-filterNotLoadModules, this module will not be loaded for not load module:"
								+ checkMod);
				v1.remove(checkMod);
				String podId = modInfo.getClassName();
				if (pluginMap.containsKey(podId)) {
					pluginMap.remove(podId);
				}else{
					ModuleList.removeModuleClassName(modInfo.getClassName());
				}
				moduleInfoTable.remove(modInfo.getModuleName());
				
			}
		}

		newV = new Vector(v1);
		int len3 = newV.size();
		Vector dependModules = null;
		int len4 = 0;
		String dependModule = null;
		for (int i = 0; i < len3; i++) {
			checkMod = (String) newV.get(i);
			ModuleInformation modInfo = moduleInfoTable.get(checkMod);
			if (modInfo != null) {
				dependModules = modInfo.getRequiredDependModules();
				if (null == dependModules) {
					dependModules = new Vector(1);
				}
				len4 = dependModules.size();
				for (int j = 0; j < len4; j++) {
					dependModule = (String) dependModules.get(j);
					if (!moduleInfoTable.containsKey(dependModule)) {
						logger
								.debug("ModuleManager-filterNotLoadModules,this module will not be loaded for its depended module ["
										+ dependModule
										+ "] will not be loaded. This module is:"
										+ checkMod);
						notLoadModules.add(checkMod);
						if (!modInfo.isMustLoad()) {
							v1.remove(checkMod);
							String podId = modInfo.getClassName();
							if (pluginMap.containsKey(podId)) {
								pluginMap.remove(podId);
							}else{
								ModuleList.removeModuleClassName(modInfo.getClassName());
							}
							// destroy duplicated module information for removed
							// depended moudles,so that, its not loop depended.
							moduleInfoTable.remove(modInfo.getModuleName());
						}
					}
				}
			}
		}
		return v1;
	}

	/**
	 * 
	 * clear the not load modules
	 */
	public void clearNoLoadModule() {
		notLoadModules.clear();
	}

	public void clearFailedModules() {
		this.failedModules.clear();
	}

	/**
	 * kill all load modules threads
	 */
	public void killLoadModuleThreads() {
		// The exit and stop flags are set before any thread is checked, so loading loops see them
		// even when there are no threads.
		FrameworkCommandProcessor.getInstance().setExitWhileLoading(true);
		this.stopLoadingFlag = true;
		if (null == loadThreads) {
			return;
		}
		for (int i = loadThreads.length - 1; i >= 0; i--) {
			if (loadThreads[i] != null) {

				if (loadThreads[i].isAlive()) {

					loadThreads[i].setRequestStop();
					loadThreads[i].interrupt();
				}
			}
		}

	}

	/**
	 * loadProcess for fast login or not slient login
	 * 
	 * @param reInit
	 *            flag for reInitialize of modules
	 */
	private void showSilentAppFastLoadingProgress(boolean reInit) {
		// Like showFastLoadingProgress, but it never touches the progress bar or dialog.
		if (reInit) {
			BaseModule[] modules = getAllLocalModules();
			int count = modules.length;

			for (int i = 0; i < count; i++) {

				if (this.stopLoadingFlag) {
					break;
				}

				modules[i].setOrb(this.orb);

				logger.debug("Begin reinitialize : "
						+ modules[i].getModuleName());

				modules[i].reinitialize();

				logger.debug(modules[i].getModuleName() + " is reinitialized.");

			}
		}

	}

	/**
	 * loadProcess for fast login
	 * 
	 * @param reInit
	 *            flag for reInitialize of modules
	 */
	private void showFastLoadingProgress(boolean reInit) {
		if (reInit) {
			BaseModule[] modules = getAllLocalModules();
			int count = modules.length;

			for (int i = 0; i < count; i++) {

				if (this.stopLoadingFlag) {
					break;
				}

				modules[i].setOrb(this.orb);

				logger.debug("Begin reinitialize : "
						+ modules[i].getModuleName());

				modules[i].reinitialize();

				logger.debug(modules[i].getModuleName() + " is reinitialized.");

				incrementProgressBarUnits(false, 1);

			}
		}

		// Makes the final forced tick, pauses THREAD_SLEEP_TIME (100 ms), then disposes the dialog
		// and clears the processor's reference to it.
		if (!this.stopLoadingFlag) {
			incrementProgressBarUnits(true, 1);

			try {
				Thread.sleep(THREAD_SLEEP_TIME);
			} catch (Exception e) {
				logger.error("exception occured");
				logger.error(e.getMessage(), e);
			}

			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			if (fcp.getProgressDialog(true) != null) {
				IProgressDialog progressDialog = fcp.getProgressDialog(true);
				if (progressDialog instanceof JDialog) {
					JDialog dialog = (JDialog) progressDialog;
					dialog.removeAll();
					dialog.dispose();
					FrameworkCommandProcessor.getInstance()
							.setProgressDialog();
				}
			}
		}

	}

	public boolean isLoadingFinished() {
		return m_isLoadingFinished;
	}

	/**
	 * The welcome page gets its post-system-finished call first and on this thread, and the
	 * remaining modules run afterwards on the pool. With smooth loading but no progress dialog,
	 * they are posted without moving a bar.
	 */
	private void doPostPostSystemLoadingFinished() throws Exception {
		BaseModule[] modules = getAllLocalModules();

		final int defaultStep = 1;
		IProgressPanel postLoadingPanel = null;
		boolean isSmoothLoading = ProgressPanel.isSmoothLoadingEnabled();
		int postLoadingStep = defaultStep;

		// move the progress bar by unit;
		if (isSmoothLoading) {
			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			IProgressDialog progressDialog = fcp.getProgressDialog(true);
			if (null == progressDialog) {
				logger.error("the progressDialog is null");
				isSmoothLoading = false;
			} else {
				postLoadingPanel = progressDialog.getProgressPanel();
			}
		}
		if (isSmoothLoading) {
			int cleanTime = ProgressPanel.getCleanTime();
			if (modules.length < cleanTime) {
				// Spreads cleanTime over the modules when there are fewer modules than units. For
				// example, cleanTime 20 and 6 modules give a step of 3. Otherwise the step stays
				// 1.
				postLoadingStep = (cleanTime) / modules.length;
			}
		}

		// send out the postSysFinished Event
		try {
			// The welcome page is not loaded on demand here. If it is absent, the exception is
			// logged and the other modules still run.
			BaseModule welcomePageModule = getLocalReference(
					WELCOMEPAGE_MODULE, false);
			if (welcomePageModule != null) {
				ModuleMngUtil.postSystemFinished(this, welcomePageModule,
						isSmoothLoading, postLoadingPanel, postLoadingStep,
						true);
			}
		} catch (ModuleManagementException e) {

			logger.error(e.getMessage(), e);
		}

		// The pool is null when no load ever created it, and then the remaining modules are
		// skipped.
		if (null != this.executorList && null != this.threadPoolexecutor) {
			createPostSystemFinishedExecutorAndExecute(isSmoothLoading,
					postLoadingPanel, postLoadingStep, POST_SEQ_FINISH_CALLBACK);
		}

	}

	/**
	 * @param isSmoothLoading
	 * @param postLoadingPanel
	 * @param postLoadingStep
	 * @param callBackFlag
	 * @throws Exception
	 */
	private void createPostSystemFinishedExecutorAndExecute(
			boolean isSmoothLoading, IProgressPanel postLoadingPanel,
			int postLoadingStep, int callBackFlag) throws Exception {
		GroupMemberExecuter groupExecutor = createAndAddExecutor(
				this.threadPoolexecutor, "");
		Hashtable moduleInformationTemp = new Hashtable(this.moduleInfoTable);
		ModuleCallbackHandler
				.createAllModuleDependence(
						createPostSysFinishedGroupMembers(isSmoothLoading,
								postLoadingPanel, postLoadingStep,
								groupExecutor, callBackFlag),
						moduleInformationTemp);
		// register the self define execute
		groupExecutor.execute();
	}

	/**
	 * @param isSmoothLoading
	 * @param postLoadingPanel
	 * @param postLoadingStep
	 * @param groupExecutor
	 * @param callBackFlag
	 * @return
	 */
	private HashMap<String, GroupMember> createPostSysFinishedGroupMembers(
			boolean isSmoothLoading, IProgressPanel postLoadingPanel,
			int postLoadingStep, GroupMemberExecuter groupExecutor,
			int callBackFlag) {
		HashMap<String, GroupMember> moduleMapTemp = null;
		// Only the post-system-finished kind is handled; any other flag gives a null map.
		switch (callBackFlag) {
		case POST_SEQ_FINISH_CALLBACK:
			moduleMapTemp = ModuleCallbackHandler
					.initPostSystemLoadingFinishedGroupMembers(this,
							groupExecutor, isSmoothLoading, postLoadingPanel,
							postLoadingStep);
			break;
		default:
			break;
		}
		return moduleMapTemp;
	}

	/**
	 * reInitializeModules For All Modules.
	 */
	private void reInitializeModules() {
		long ut1 = System.currentTimeMillis();
		long ut2 = 0;
		long ut3 = 0;
		IProgressPanel postLoadingPanel = null;
		BaseModule[] modules = new BaseModule[0];
		final int lastTimeAddUnit = 0;
		int count = lastTimeAddUnit;
		boolean isSmoothLoading = ProgressPanel.isSmoothLoadingEnabled();

		// different for two styles
		if (FrameworkCommandProcessor.getInstance().isAppStyle()
				&& null != baseModules) {
			// Application style reinitializes the base modules when they were set, and otherwise
			// everything in the local store.
			modules = this.baseModules;
		} else {
			modules = getAllLocalModules();
		}
		count = modules.length;
		int unit = 1;
		if (isSmoothLoading) {
			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			IProgressDialog progressDialog = fcp.getProgressDialog(true);
			if (null == progressDialog) {
				logger.error("the progressDialog is null");
				isSmoothLoading = false;
			} else {
				postLoadingPanel = progressDialog.getProgressPanel();
			}
		}
		if (isSmoothLoading) {
			int preloadTime = ProgressPanel.getPreLoadingTime();
			if (count > preloadTime) {
				unit = 1;
			} else {
				// Spreads preLoadingTime over the modules. For example, with preLoadingTime 30 and
				// 7 modules, each step is 4 units, giving 28, and the top-up after the loop adds
				// the last 2.
				unit = preloadTime / count;
			}
		}
		for (int i = 0; i < count; i++) {

			modules[i].setOrb(this.orb);

			logger.debug("Begin reinitialize : " + modules[i].getModuleName());

			ut2 = System.currentTimeMillis();
			modules[i].reinitialize();
			ut3 = System.currentTimeMillis();
			logger.debug("ReInitialize time for the module: "
					+ modules[i].getModuleName() + " = " + (ut3 - ut2));

			if (isSmoothLoading
					&& postLoadingPanel.getCurrentValue() < ProgressPanel
							.getPreLoadingTime()) {
				if (unit == 1) {
					incrementProgressBarUnits(false, 1);
				} else {
					incrementProgressBarUnits(false, unit);
				}
			} else {
				incrementProgressBarUnits(false, 1);
			}

			logger.debug(modules[i].getModuleName() + " is reinitialized.");

		}

		if (isSmoothLoading
				&& postLoadingPanel.getCurrentValue() < ProgressPanel
						.getPreLoadingTime()) {
			// Tops the bar up to exactly preLoadingTime, whatever rounding the per-module unit
			// left behind.
			incrementProgressBarUnits(false, ProgressPanel
					.getPreLoadingTime()
					- postLoadingPanel.getCurrentValue());
		}

		ut3 = System.currentTimeMillis();
		logger.debug("Total time taken for reInitializeModules() = "
				+ (ut3 - ut1));
	}

	/**
	 * reInitializeModules For All Modules.
	 */
	private void reInitializeAppModules(String appId) {

		// Only an application that launches a GUI or has a configured command drives the progress
		// bar. A silent app is reinitialized without it.
		ApplicationData appData = ApplicationLauncher.getAppLauncher()
				.getApplicationData(appId);
		boolean isCurrentOperational = appData.isLaunchGUI()
				|| appData.isCommandConfigured();

		long ut1 = System.currentTimeMillis();
		long ut2 = 0;
		long ut3 = 0;
		IProgressPanel postLoadingPanel = null;
		Vector modules = new Vector();
		modules.addAll(iviewLocalModules);

		final int lastTimeAddUnit = 0;
		int count = lastTimeAddUnit;
		boolean isSmoothLoading = ProgressPanel.isSmoothLoadingEnabled();

		count = modules.size();
		int unit = 1;
		if (isSmoothLoading && isCurrentOperational) {
			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			IProgressDialog progressDialog = fcp
					.getProgressDialog(isCurrentOperational);
			if (null == progressDialog) {
				logger.error("the progressDialog is null");
				isSmoothLoading = false;
			} else {
				postLoadingPanel = progressDialog.getProgressPanel();
			}
		}
		if (isSmoothLoading) {
			int preloadTime = ProgressPanel.getPreLoadingTime();
			if (count > preloadTime) {
				unit = 1;
			} else {
				unit = preloadTime / count;
			}
		}
		for (int i = 0; i < count; i++) {

			((BaseModule) modules.get(i)).setOrb(this.orb);
			// these modules are not reinitialized here
			if (((BaseModule) modules.get(i)).getModuleName().equals(
					"RegionTimeSetting")
					|| ((BaseModule) modules.get(i)).getModuleName().equals(
							"RegionDateSetting")
					|| ((BaseModule) modules.get(i)).getModuleName().equals(
							"mainmenumanager")
					|| ((BaseModule) modules.get(i)).getModuleName().equals(
							"maintoolbarmanager")) {
				continue;
			}
			logger.debug("Begin reinitialize : "
					+ ((BaseModule) modules.get(i)).getModuleName());

			ut2 = System.currentTimeMillis();
			((BaseModule) modules.get(i)).reinitialize();
			ut3 = System.currentTimeMillis();
			logger.debug("ReInitialize time for the module: "
					+ ((BaseModule) modules.get(i)).getModuleName() + " = "
					+ (ut3 - ut2));

			if (isCurrentOperational
					&& isSmoothLoading
					&& postLoadingPanel.getCurrentValue() < ProgressPanel
							.getPreLoadingTime()) {
				if (unit == 1) {
					incrementProgressBarUnits(false, 1,
							isCurrentOperational);
				} else {
					incrementProgressBarUnits(false, unit,
							isCurrentOperational);
				}
			} else if (isCurrentOperational) {
				incrementProgressBarUnits(false, 1,
						isCurrentOperational);
			}

			logger.debug(((BaseModule) modules.get(i)).getModuleName()
					+ " is reinitialized.");

		}
		if (isCurrentOperational
				&& isSmoothLoading
				&& postLoadingPanel.getCurrentValue() < ProgressPanel
						.getPreLoadingTime()) {
			incrementProgressBarUnits(false, ProgressPanel
					.getPreLoadingTime()
					- postLoadingPanel.getCurrentValue(),
					isCurrentOperational);
		}

		ut3 = System.currentTimeMillis();
		logger.debug("Total time taken for reInitializeModules() = "
				+ (ut3 - ut1));
	}

	/**
	 * Incase add a task into afterLoadThread.
	 * 
	 * @param mv
	 */
	private void addAfterLoadThreadTask(Vector<String> mv, String appId) {
		// afterLoadThread must already exist; only loadModulesOnDependency creates it.
		AfterLoadThreadTask task = new AfterLoadThreadTask(mv, appId);
		afterLoadThread.accept(task);
	}

	/**
	 * Returns AfterLoadThread
	 */
	public static Thread getAfterLoadThread() {
		return afterLoadThread;
	}

	/**
	 * set the maxProgressValue for progress dialog
	 * 
	 * @param length
	 *            the size of group modules
	 */
	private void setMaxProgressValue(int length, boolean isCurrentOperational) {
		// The switch is re-read on each call. A missing dialog is logged, not thrown.
		bLoadProgressDialog = FrameworkCommandProcessor.isLoadProgressDialog();
		if (bLoadProgressDialog) {
			try {
				logger.debug("Progress dialog max value set to: " + length);
				FrameworkCommandProcessor.getInstance()
						.getProgressDialog(isCurrentOperational)
						.getProgressPanel().setMaxValue(length);
			} catch (Exception ex) {
				logger.error("The progressDialog is null");
				logger.error(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * load Modules according its dependence
	 * 
	 * @param mv
	 *            all modules to load
	 */
	private void loadModulesOnDependency(Vector<String> mv, boolean reInit) {

		// The order of steps is: filter, size the bar, reinitialize loaded modules, run init, run
		// post-sequenced init, run post-system-finished (reInit only), make the final tick, mark
		// finished, then queue the after-load task.
		try {

			this.m_isLoadingFinished = false;
			boolean isSmoothLoading = ProgressPanel.isSmoothLoadingEnabled();

			Vector mv1 = mv;
			int len = 0;

			if (mv1 != null && (len = mv1.size()) > 0) {
				// filter not loading modules
				mv1 = filterNotLoadModules(mv1);

				// set progress bar
				if (isSmoothLoading) {
					setMaxProgressValue(100, true);

				} else {
					BaseModule[] modules = getAllLocalModules();
					// The non-smooth maximum is pending modules plus already loaded ones plus one
					// final tick. For example, 8 to load and 12 loaded give 21. Smooth loading
					// uses a fixed scale of 100.
					setMaxProgressValue((mv1.size() + modules.length) + 1, true);
				}
			}

			// In fast login, reinitialization happens inside showFastLoadingProgress after
			// filtering instead of here.
			if (reInit && !m_isFastLogin) {
				reInitializeModules();
			}

			if (mv1 != null && (len = mv1.size()) > 0) {

				if (m_isFastLogin) {
					showFastLoadingProgress(reInit);

					// A stop request returns before any executor runs and leaves
					// m_isLoadingFinished false.
					if (this.stopLoadingFlag) {
						// exit loading
						return;
					}
				}

				createThreadPool();
				createInitExecutorAndExecute(this.threadPoolexecutor, mv1, "",
						INIT_CALLBACK);

				if (isSmoothLoading) {
					FrameworkCommandProcessor fcp = FrameworkCommandProcessor
							.getInstance();
					IProgressDialog progressDialog = fcp.getProgressDialog(true);
					if (null == progressDialog) {
						logger.error("the progressDialog is null");
					} else {
						IProgressPanel panel = progressDialog.getProgressPanel();
						// Moves the bar to the end of the load phase in one jump (loadTime +
						// preLoadingTime) if the init callbacks left it short.
						int step = ProgressPanel.getLoadTime()
								+ ProgressPanel.getPreLoadingTime();
						if (panel.getCurrentValue() < step) {
							incrementProgressBarUnits(false, step
									- panel.getCurrentValue());
						}
					}
				}
				logger.debug("loadModulesOnDependencyThread ended.");
				createPostSeqInitExecutorAndExecute(this.threadPoolexecutor,
						"", mv1, isSmoothLoading, POST_SEQ_INIT_CALLBACK);
			}

			if (reInit) {
				doPostPostSystemLoadingFinished();
			}
			if (!m_isFastLogin) {
				incrementProgressBarUnits(true, 1);
			}
			this.m_isLoadingFinished = true;
			// afterLoadThread is static and shared by all instances. It is created here only, the
			// first time or after setAfterLoadThreadNull.
			if (null == afterLoadThread) {
				afterLoadThread = new AfterLoadThread();
				afterLoadThread.setName("AfterLoadThread");
			}

			addAfterLoadThreadTask(null, "");

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			logger.error("Preemted Exception is thrown during loadProcess");
		}
	}

	/**
	 * @param threadPoolexecutor
	 * @param mv1
	 * @param appId
	 * @param callBackFlag
	 * @throws Exception
	 */
	private void createInitExecutorAndExecute(
			ThreadPoolExecutor threadPoolexecutor, Vector<String> mv1,
			String appId, int callBackFlag) throws Exception {
		GroupMemberExecuter groupExecutor = createAndAddExecutor(
				threadPoolexecutor, appId);
		createAndPrintDependence(createGroupMembers(appId, mv1, groupExecutor,
				callBackFlag), true);
		// register the self define execute
		groupExecutor.execute();
	}

	/**
	 * @param threadPoolexecutor
	 * @param appId
	 * @return
	 */
	private GroupMemberExecuter createAndAddExecutor(
			ThreadPoolExecutor threadPoolexecutor, String appId) {
		GroupMemberExecuter groupExecutor = new GroupMemberExecuter(
				threadPoolexecutor, appId);
		// Guarded because notifyAllExecutors and notifyAppExecutors iterate the same list under
		// its lock.
		synchronized (executorList) {
			executorList.add(groupExecutor);
		}
		return groupExecutor;
	}

	/**
	 * @param moduleMap
	 * @param printModuleDependence
	 */
	private void createAndPrintDependence(
			HashMap<ModuleInformation, GroupMember> moduleMap,
			boolean printModuleDependence) {
		Hashtable moduleInformationTemp = new Hashtable(this.moduleInfoTable);
		ModuleCallbackHandler.createDependence(moduleMap,
				moduleInformationTemp);
		if (printModuleDependence) {
			ModuleCallbackHandler.printDependenceRaltation(moduleMap);
		}
	}

	/**
	 * @param threadPoolexecutor
	 * @param appId
	 * @param mv1
	 * @param isSmoothLoading
	 * @param callBackFlag
	 * @throws Exception
	 */
	private void createPostSeqInitExecutorAndExecute(
			ThreadPoolExecutor threadPoolexecutor, String appId,
			Vector<String> mv1, boolean isSmoothLoading, int callBackFlag)
			throws Exception {
		GroupMemberExecuter groupExecutor = null;
		groupExecutor = createAndAddExecutor(threadPoolexecutor, appId);
		createAndPrintDependence(createGroupMembers(appId, mv1, groupExecutor,
				callBackFlag), false);
		groupExecutor.execute();
		// Without smooth loading, the post-sequenced phase counts as one tick.
		if (!isSmoothLoading) {
			incrementProgressBarUnits(false, 1);
		}
	}

	/**
	 * @param appId
	 * @param mv1
	 * @param groupExecutor
	 * @param callBackFlag
	 * @return
	 */
	private HashMap<ModuleInformation, GroupMember> createGroupMembers(
			String appId, Vector<String> mv1, GroupMemberExecuter groupExecutor,
			int callBackFlag) {
		HashMap<ModuleInformation, GroupMember> moduleMapTemp = null;
		switch (callBackFlag) {
		case INIT_CALLBACK:
			moduleMapTemp = ModuleCallbackHandler.initLoadGroupMembers(mv1,
					this, groupExecutor);
			break;
		case APP_INIT_CALLBACK:
			moduleMapTemp = ModuleCallbackHandler.initLoadGroupAppMembers(
					appId, mv1, this, groupExecutor);
			break;
		case POST_SEQ_INIT_CALLBACK:
			moduleMapTemp = ModuleCallbackHandler.initPostSeqInitGroupMembers(
					mv1, this, groupExecutor);
			break;
		case APP_POST_SEQ_INIT_CALLBACK:
			moduleMapTemp = ModuleCallbackHandler
					.initAppPostSeqInitGroupMembers(mv1, this, groupExecutor);
			break;
		case BCK_GRND_APP_INIT_CALLBACK:
			moduleMapTemp = ModuleCallbackHandler
					.initBckGrndLoadGroupAppMembers(appId, mv1, this,
							groupExecutor);
			break;

		default:
			break;

		}
		return moduleMapTemp;
	}

	/**
	 * Show Loading message.
	 */
	public void showLoadingMessage() {
		OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), res
				.getString("Loading_In_Progress"));
	}

	/**
	 * group modules according to its depended relations to a table like
	 * <key-value>, the table is used to manager the task for loading a group of
	 * module or case
	 * 
	 * @param modulelist
	 *            all the modules to be loaded
	 * @return the table like <key-value>, the table is used to manager the task
	 *         for loading a group of module or case
	 */
	protected Hashtable groupModuleInToProcess(Vector modulelist) {

		// Keys are Integer process keys. Key 0 collects modules started in this process,
		// PROCESS_KEY_NONE_JAVA collects non-Java modules, and any other key is one remote JVM.
		// Values are module names, not info objects, and modules whose loadModule() is false are
		// dropped.
		Hashtable table;
		table = new Hashtable(DEFAULT_TABLE_SIZE);
		Vector moduleInfoInProcess = null;
		IModuleInformationInterface mInfo = null;
		int size = modulelist.size();
		for (int i = 0; i < size; i++) {
			mInfo = (IModuleInformationInterface) modulelist.elementAt(i);
			if (mInfo.loadModule()) {
				if (mInfo.startModuleInProcess()) {
					moduleInfoInProcess = (Vector) table.get(0);
					if (null == moduleInfoInProcess) {
						moduleInfoInProcess = new Vector(DEFAULT_MODULE_SIZE);
						table.put(0, moduleInfoInProcess);
					}
				} else {
					moduleInfoInProcess = (Vector) table.get(mInfo
							.getProcessKey());
					if (null == moduleInfoInProcess) {
						moduleInfoInProcess = new Vector(INITIAL_MODULE_SIZE);
						table.put(mInfo.getProcessKey(), moduleInfoInProcess);
					}
				}
				moduleInfoInProcess.add(mInfo.getModuleName());
			}
		}
		return table;
	}

	/**
	 * Sets the orb parameters
	 * 
	 * @param orb
	 *            orb instance
	 * @param rootPOA
	 *            root POA
	 */
	public void setOrbParameters(ORB orb, POA rootPOA) {
		this.orb = orb;
		this.rootPOA = rootPOA;
	}

	/**
	 * restart the module manager
	 */
	public void restart() {
		if (localStore != null) {
			localStore.restart();
		}
		// Only the parent restarts the remote store, since the cast is valid only for the store
		// this manager created.
		if (remoteStore != null && isRemoteStoreParent) {
			((RemoteReferenceStore) remoteStore).restart();
		}
	}

	/**
	 * activate the remote reference store
	 */
	public void activateRemoteReferenceStore() {

		// Makes this manager the store's parent, reuses the POA named by the registration id if it
		// exists or creates a PERSISTENT one, activates the store under the fully qualified name,
		// publishes it in the naming context, and activates both POA managers. Failures are only
		// logged.
		POA bPOA = null;
		RemoteReferenceStoreInterfacePOATie tie;
		Policy[] policies;
		POAManager mgr;
		String objName = REMOTE_STORE_REGISTRATION_ID;

		if (remoteStore == null) {
			remoteStore = new RemoteReferenceStore();
		}
		isRemoteStoreParent = true;
		((RemoteReferenceStore) remoteStore).setLocalStore(localStore);

		try {
			policies = new Policy[1];
			policies[0] = rootPOA
					.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
			mgr = rootPOA.the_POAManager();
			try {
				// find_POA throws when no such child POA exists. That is logged, and a new
				// POA is created below.
				bPOA = rootPOA.find_POA(objName, false);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			if (bPOA == null) {
				bPOA = rootPOA.create_POA(objName, mgr, policies);
			}
			tie = new RemoteReferenceStoreInterfacePOATie(remoteStore);
			// Activate it on the POA
			String fullyQualifiedName = FrameworkUtilities
					.getFullyQualifiedName(objName, terminalId, instanceId);

			bPOA.activate_object_with_id(fullyQualifiedName.getBytes(), tie);
			if (!FrameworkUtilities.provideObjectAsNameServiceInIviewContext(orb,fullyQualifiedName, bPOA
					.id_to_reference(fullyQualifiedName.getBytes()))) {
				logger.debug("!!!!!! Provided the object fault !!!!!!");
			}

			// Both managers are activated only after the object is activated and published.
			rootPOA.the_POAManager().activate();
			//
			// Finished creating it on POA
			bPOA.the_POAManager().activate();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
			logger.error("activateRemoteReferenceStore occured exception ");
		}

	}

	/**
	 * getLocalReferenceStore() returns the LocalReferenceStore Object
	 * 
	 * @return Returns the LocalReferenceStore.
	 */
	public ILocalReferenceStoreInterface getLocalReferenceStore() {
		return localStore;
	}

	/**
	 * getLocalClientModuleList() returns the localClientModuleList
	 * 
	 * @return the localClientModuleList
	 */
	public Vector getLocalClientModuleList() {
		return localClientModuleList;
	}

	/**
	 * getModuleInfoTable() returns the moduleInfoTable
	 * 
	 * @return the moduleInfoTable
	 */
	public Hashtable<String, ModuleInformation> getModuleInfoTable() {
		return moduleInfoTable;
	}

	/**
	 * getRemoteReferenceStore() returns the RemoteReferenceStore Object
	 * 
	 * @return Returns the RemoteReferenceStore.
	 */
	public RemoteReferenceStoreInterfaceOperations getRemoteReferenceStore() {
		return remoteStore;
	}

	/**
	 * after binding with case manager the module manage shall load remote store
	 * 
	 * @param _terminalid
	 *            the terminal id
	 * @param _instanceid
	 *            the instance id
	 */
	public void loadRemoteStore(String _terminalid, String _instanceid) {
		String objName = REMOTE_STORE_REGISTRATION_ID;
		loadRemoteStore(objName, _terminalid, _instanceid);
	}

	/**
	 * @param objName
	 * @param _terminalid
	 * @param _instanceid
	 */
	public void loadRemoteStore(String objName, String _terminalid,
			String _instanceid) {
		// On failure the previous remoteStore is kept. This path never sets isRemoteStoreParent.
		String fullyQualifiedName = FrameworkUtilities.getFullyQualifiedName(
				objName, _terminalid, _instanceid);
		try {
			org.omg.CORBA.Object _o = FrameworkUtilities
					.getTheObjectByNameInIviewContext(orb, fullyQualifiedName);
			remoteStore = RemoteReferenceStoreInterfaceHelper.narrow(_o);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
			logger.error("loadRemoteStore occured exception ");
		}
	}

	/**
	 * 
	 * stop or kill a module
	 * 
	 * @param status
	 *            the module
	 */
	public void shutdownModule(String status) {
		if (null == status) {
			return;
		}
		shutdownLocalModule(status);
		shutdownRemoteModule(status);
	}

	/**
	 * 
	 * shutdown local modules
	 * 
	 * 
	 * @param status
	 *            the module
	 */
	public void shutdownLocalModule(String status) {
		BaseModule module = null;
		if (null != status) {
			module = localStore.getLocalReference(status);
		}
		if (null != module) {
			ModuleInformation modInfo = null;
			try {
				// The state goes back to preLoad before stop, so a later on-demand load through
				// executeLoadTask can pass its preLoad check and load the module again.
				modInfo = getModuleInformation(module);
				if (null != modInfo) {
					modInfo.setModuleState(ModuleInformation.ModuleState.preLoad);
				}
				module.stop();
				logger.debug(module.getModuleName() + " is stoped.");
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} catch (Throwable e) {
				logger.error(e.getMessage(), e);
			}

			// Unregistered even when stop failed, so the name is free for a new load.
			unregister(status, UNREGISTER_LOCAL);
		} else {
			logger.debug("cann't shutdown module " + status);
		}
	}

	/**
	 * 
	 * shutdown remote models
	 * 
	 * @param status
	 *            the module
	 * 
	 */
	public void shutdownRemoteModule(String status) {
		// Only the manager that created the remote store stops remote modules. A manager that only
		// looked the store up with loadRemoteStore does nothing here.
		if (isRemoteStoreParent) {
			ModuleInterface remoteMI = remoteStore.getRemoteReference(status);
			if (null != remoteMI) {
				try {
					remoteMI.stop();
					unregister(status, UNREGISTER_REMOTE);
				} catch (TRANSIENT tt) {

					logger.error(tt);
				} catch (OBJECT_NOT_EXIST oe) {

					logger.error(oe);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);

				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}

			}
		}

	}

	/**
	 * 
	 * shutdown all modules
	 */
	public void shutdownAllModules() {
		// shutdown only stops new submissions; tasks already queued still run. Remote modules are
		// stopped before local ones, and the module list is emptied last.
		if (null != this.threadPoolexecutor) {
			this.threadPoolexecutor.shutdown(); // Disable new tasks from being
			// submitted
		}
		shutdownRemoteModules();
		shutdownLocalModules();
		ModuleList.empty();
		logger.debug("shutdownAllModules");
	}

	/**
	 * 
	 * shutdown all local client modules
	 */
	public void shutdownLocalClientModules() {
		int len = localClientModuleList.size();
		shutdownOnDependency(len);
		moduleInfoTable.clear();
		ModuleList.empty();
	}

	/**
	 * 
	 * shut dwon the module according to its dependence relation
	 * 
	 */
	private void shutdownOnDependency(int len) {
		List shutdownList = new ArrayList(len);
		// Names are collected newest first. The store is then walked from the end, and only
		// modules in that list are shut down.
		for (int i = len - 1; i >= 0; i--) {
			ModuleInformation temp = (ModuleInformation) this.localClientModuleList
					.get(i);
			shutdownList.add(temp.getModuleName());
		}
		BaseModule[] modules = localStore.getAllLocalModules();
		int count = Array.getLength(modules);
		for (int i = count - 1; i >= 0; i--) {
			String shutdownModule = modules[i]
					.getModuleName();
			if (shutdownList.contains(shutdownModule)) {
				shutdownLocalModule(shutdownModule);
			}
		}

	}

	/**
	 * 
	 * shutdown local modules
	 * 
	 * 
	 * 
	 */
	public void shutdownLocalModules() {
		BaseModule[] modules = localStore.getAllLocalModules();
		int count = Array.getLength(modules);
		// Stops modules in reverse registration order. Each is unregistered even if stop threw.
		for (int i = count - 1; i >= 0; i--) {
			try {
				logger.debug(modules[i].getModuleName() + " is stoping");
				modules[i].stop();
				logger.debug(modules[i].getModuleName() + " is stoped");
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} catch (Throwable e) {
				logger.error(e.getMessage(), e);
			}

			unregister(modules[i].getModuleName(), UNREGISTER_LOCAL);
		}
		moduleInfoTable.clear();
	}

	/**
	 * 
	 * shut down remote modules
	 * 
	 */
	public void shutdownRemoteModules() {
		int count = 0;
		if (isRemoteStoreParent) {
			ModuleInterface[] modules = null;
			modules = remoteStore.getAllRemoteModules();
			count = Array.getLength(modules);
			for (int i = count - 1; i >= 0; i--) {
				try {
					modules[i].stop();
					unregister(modules[i].getModuleName(),
							UNREGISTER_REMOTE);
				} catch (TRANSIENT tt) {

					logger.error(tt);
				} catch (OBJECT_NOT_EXIST oe) {

					logger.error(oe);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);

				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

	}

	/**
	 * 
	 * get remote modules
	 * 
	 * @return the module array
	 */
	public ModuleInterface[] getAllRemoteModules() {
		ModuleInterface[] modules = null;
		if (remoteStore != null) {
			modules = remoteStore.getAllRemoteModules();
		}
		return modules;
	}

	/**
	 * Sets the iview basic Modules
	 * 
	 * @param baseModules
	 *            the array of the basic modules
	 */
	public synchronized void setiViewBasicModules(BaseModule[] baseModules) {
		this.baseModules = baseModules;

	}

	/**
	 * 
	 * the local modules
	 * 
	 * @return the module array
	 */
	public synchronized BaseModule[] getAllLocalModules() {
		return localStore.getAllLocalModules();
	}

	/**
	 * invoke remote cross invoking
	 * 
	 * @param moduleIdentifier
	 *            the unique name of the target module instance
	 * @param methodName
	 *            the name of the method
	 * @param methodReturnType
	 *            method return type
	 * @param args
	 *            the arguments to supply the method
	 * @return the return object from the invoking
	 * @throws ModuleManagementException
	 * @throws CrossInvokeException
	 */
	public Object crossInvoke(String moduleIdentifier, String methodName,
			String methodReturnType, ParameterList args)
			throws ModuleManagementException, CrossInvokeException {
		ModuleInterfaceOperations moduleOps = null;
		Object objRef = null;
		Any retVal = null;
		Any[] paramList = null;
		AnyConverter convertor = null;
		// getReference throws when nothing is found, so the call goes ahead only with a reference.
		// A null Any or a "void" return type yields null.
		moduleOps = getReference(moduleIdentifier,
				"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		convertor = new AnyConverter(this.orb);
		paramList = convertor.getParameters(args);
		retVal = moduleOps.processCrossInvoke(methodName, methodReturnType,
				paramList);
		if (retVal != null && !methodReturnType.equals("void")) {
			objRef = convertor.getParameterValue(methodReturnType, retVal);
		}
		return objRef;

	}

	/**
	 * interface method for external cross invoking , tricky method
	 * 
	 * @param moduleIdentifier
	 *            the unique name of the target module instance
	 * @param methodName
	 *            the name of the method
	 * @param methodReturnType
	 *            method return type
	 * @param args
	 *            the arguments to supply the method
	 * @return the return object from the invoking
	 * @throws ModuleManagementException
	 * @throws CrossInvokeException
	 */
	public Object crossInvoke(String moduleIdentifier, String methodName,
			String methodReturnType, String[] args)
			throws ModuleManagementException, CrossInvokeException {
		ModuleInterfaceOperations moduleOps = null;
		Object objRef = null;
		Any retVal = null;
		Any[] paramList = null;
		AnyConverter convertor = null;

		moduleOps = getReference(moduleIdentifier,
				"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		if (moduleOps != null) {
			convertor = new AnyConverter(this.orb);
			paramList = convertor.getParameters(args);

			retVal = moduleOps.processCrossInvoke(methodName, methodReturnType,
					paramList);

			if (retVal != null && false == methodReturnType.equals("void")) {

				objRef = convertor.getParameterValue(methodReturnType, retVal);
			}
		} else {
			logger.error("The Module is not found : " + moduleOps);
		}
		return objRef;

	}

	/**
	 * process remove Event for remove event or else
	 * 
	 * @param internalEvent
	 *            the remote Event
	 */
	public void processEvent(InternalEvent internalEvent) {

		// Only eventId 4 is handled. It crashes the system with the first payload value as the
		// message.
		switch (internalEvent.eventId) {

		case 4:
			if (null != internalEvent.payload) {
				EventPayload payload = internalEvent.payload;
				String appendedMsg = null;
				if (null != payload) {
					appendedMsg = payload.values[0];
				}
				crashSystem(appendedMsg);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * process local Event for local event occured
	 * 
	 * @param localInternalEvent
	 *            the local Event
	 */
	public void processLocalEvent(ICustomInternalEvent localInternalEvent) {

	}

	/**
	 * whether the system crash handling has already been done
	 */
	private boolean hasCrashed = false;

	/**
	 * set hasCrashed flag
	 * 
	 * @param flag
	 *            set the flag
	 */
	public void setHasCrashed(boolean flag) {
		hasCrashed = flag;
	}

	public void setHasCrashedApp(boolean flag) {
		hasCrashedForApp = flag;
	}

	/**
	 * return hasCrashed flag
	 */
	public boolean getHasCrashed() {
		return hasCrashed;
	}

	private synchronized boolean markCrashed() {
		if (hasCrashed) {
			return false;
		}
		hasCrashed = true;
		return true;
	}

	/**
	 * show the error message, shut down all modules and exit.
	 * 
	 * @param smsg
	 *            the message to show; a default message is used when empty
	 */
	public void crashSystem(String smsg) {

		// the crash handling is done only once
		if (!markCrashed()) {
			return;
		}
		Exception exception = new Exception(
				"This Exception is for trace who invoke this methods.");
		logger.debug(exception);

		String appendedMsg = null;

		if (null != smsg && smsg.length() > 0) {
			appendedMsg = smsg;
		} else {
			appendedMsg = res.getString("ModuleManager_The_system_will_exit");
		}

		logger.warn(appendedMsg);
		FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
		try {
			final String dialogMessage = appendedMsg;
			if (SwingUtilities.isEventDispatchThread()) {
				OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
						dialogMessage);
				shutdownAllModules();
			} else {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {

						OptionPane.showErrorDialog(FrameworkUtilities
								.getMainFrame(), dialogMessage);
						shutdownAllModules();
					}
				});
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// The exit always runs on the event thread, directly or queued with invokeLater.
			if (SwingUtilities.isEventDispatchThread())
				exitProcess();
			else
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						exitProcess();
					}
				});
		}
	}

	private boolean hasCrashedForApp = false;

	private synchronized boolean markCrashedApp() {
		if (hasCrashedForApp) {
			return false;
		}
		hasCrashedForApp = true;
		return true;
	}

	/**
	 * Uses one once-only flag for all applications, so after the first app crash, later ones are
	 * ignored until setHasCrashedApp(false). A silent app is shut down without a dialog. Off the
	 * event thread, invokeLater is used and the caller does not wait.
	 */
	public void crashAppSystem(String appId, String smsg) {

		if (!markCrashedApp()) {
			return;
		}
		Exception exception = new Exception(
				"This Exception is for trace who invoke this methods.");
		logger.debug(exception);

		String appendedMsg = null;

		if (null != smsg && smsg.length() > 0) {
			appendedMsg = smsg;
		} else {
			appendedMsg = res.getString("App_ModuleManager_The_system_will_exit");
		}

		logger.warn(appendedMsg);
		
		ApplicationData appData = ApplicationLauncher.getAppLauncher()
		.getApplicationData(appId);
		boolean isCurrentOperational = appData.isLaunchGUI()
		|| appData.isCommandConfigured();

		// silent loading, will shutdown directly here.
		if(!isCurrentOperational){
			preExitProcessForShutDownAppModules(appId);
			logger.warn("App System module loading failed in silent mode. "+appendedMsg);
			return;
		}
		
		FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
		try {
			final String dialogMessage = appendedMsg;
			if (SwingUtilities.isEventDispatchThread()) {
				OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(),
						dialogMessage);
				preExitProcessForShutDownAppModules(appId);
			} else {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {

						OptionPane.showErrorDialog(FrameworkUtilities
								.getMainFrame(), dialogMessage);
							preExitProcessForShutDownAppModules(appId);
					}
				});
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {

			// The app is always marked failed, so loadAppModules returns false and the remaining
			// load phases stop.
			AppFailedMap.put(appId,false);
		}
	}
	/**
	 * exit process and release related resources.
	 */
	private void exitProcess() {
		Main.instance().exit();
		// remove the progress dialog
		FrameworkCommandProcessor fcp = FrameworkCommandProcessor
				.getInstance();
		if (fcp != null && fcp.getProgressDialog(true)!= null) {
			IProgressDialog progressDialog = fcp.getProgressDialog(true);
			if (progressDialog instanceof JDialog) {
				JDialog jd = (JDialog) progressDialog;
				jd.dispose();
			}
			FrameworkCommandProcessor.getInstance().setProgressDialog();
			logger.debug("Progress dialog disposed due to crashSystem in OSGI.");
		}

	}

	private void shutdownAppModules(String appId) {
		// Ext paths are unloaded first because unloadExtPaths reads moduleInfoTable, and
		// unloadAppModules removes entries from that table.
		unloadExtPaths(appId);
		unloadAppModules(appId);
		ApplicationUtilities.removeAppId(appId);

	}

	private void unloadExtPaths(String appId) {
		String[] appExtPaths = ApplicationManager.getInstance()
				.getApplication(appId).getExtsFromLinks();
		for (String appExtPath : appExtPaths) {
			if (ModuleList.checkNeedsToUnloadExtPath(appExtPath, appId)) {

				List extPathIds = ModuleList
						.getModuleIdsOfExtPath(appExtPath);

				if (extPathIds != null) {
					for (Object id : extPathIds) {
						ModuleInformation modInfo = moduleInfoTable.get(
								(String) id);
						// a module filtered out at load has no info left
						if (null != modInfo) {
							ModuleList.removeModuleClassNameFromExt(modInfo.getClassName());
						}
					}
				}
			}
		}
	}

	/**
	 * A module is cleared and shut down only when no other application still lists it.
	 */
	private void unloadAppModules(String appId) {
		List moduleIds = ApplicationUtilities.getModuleIds(appId);
		for (Object moduleId : moduleIds) {
			String modId = (String) moduleId;
			List appList = ApplicationUtilities.getAppIds(modId);
			appList.remove(appId);
			if (appList.isEmpty()) {
				// The info entry is removed before shutdownLocalModule runs, so
				// shutdownLocalModule cannot find it by class name; clearModuleInfo resets the
				// state to preLoad itself.
				clearModuleInfo(modId);
				shutdownLocalModule(modId);
			}
		}

	}

	public void clearModuleInfo(String modId) {
		ModuleInformation modInfo = moduleInfoTable.get(
				modId);
		if (null != modInfo) {
			String podId = modInfo.getClassName();
			if (pluginMap.containsKey(podId)) {
				pluginMap.remove(podId);
			}

			moduleInfoTable.remove(modId);
			if (failedModules.contains(modId)) {
				failedModules.remove(modId);
			}
			if (notLoadModules.contains(modId)) {
				notLoadModules.remove(modId);
			}
			modInfo.setModuleState(ModuleInformation.ModuleState.preLoad);
		}
		
	}

	/**
	 * Show crash system message which contain more detailed error information.
	 * 
	 * @param moduleName
	 *            the module name which failed to start
	 * @param ex
	 *            exception
	 */
	void crashSystemWithDetailMessage(String moduleName,
			LoadModuleFailedException ex) {

		if (!markCrashed()) {
			return;
		}
		logger.debug("Module is failed" + moduleName);

		final StringBuffer append = new StringBuffer(
				DEFAULT_STRINGBUFFER_SIZE);
		String pattern = res.getString("Must_Module_Load_Failed");
		MessageFormat format = new MessageFormat(pattern);
		final String title = res.getString("Detail_Dialog_Title");

		// The module name carried by the exception wins over the argument as the {0} value of the
		// message pattern.
		if ((ex.getModuleName()) != null) {

			append.append(format.format(new String[] { ex.getModuleName() }));

		} else {

			append.append(format.format(new String[] { moduleName }));
		}

		FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

		final Object detailInfo = ex.getDetailInfo();
		try {
			if (SwingUtilities.isEventDispatchThread()) {

				final DetailMessageDlg dlg = new DetailMessageDlg(FrameworkUtilities
						.getMainFrame(), title, append.toString(),
						0, detailInfo);

				dlg.show();

			} else {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						final DetailMessageDlg dlg = new DetailMessageDlg(FrameworkUtilities
								.getMainFrame(), title, append.toString(),
								0, detailInfo);

						dlg.show();
					}
				});
			}
			shutdownAllModules();

		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		} finally {
			if (SwingUtilities.isEventDispatchThread())
				exitProcess();
			else
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						exitProcess();
					}
				});
		}
	}

	/**
	 * Show crash system message which contain more detailed error information.
	 * 
	 * @param appId
	 *            the application id
	 * @param moduleName
	 *            the module name which failed to start
	 * @param ex
	 *            exception
	 */
	void crashAppSystemWithDetailMessage(String appId,  String moduleName,
			LoadModuleFailedException ex) {

		if (!markCrashedApp()) {
			return;
		}
		logger.debug("Module is failed" + moduleName);

		final StringBuffer append = new StringBuffer(
				DEFAULT_STRINGBUFFER_SIZE);
		String pattern = res.getString("App_Must_Module_Load_Failed");
		MessageFormat format = new MessageFormat(pattern);
		final String title = res.getString("Detail_Dialog_Title");

		if ((ex.getModuleName()) != null) {

			append.append(format.format(new String[] { ex.getModuleName() }));

		} else {

			append.append(format.format(new String[] { moduleName }));
		}

		FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);

		final Object detailInfo = ex.getDetailInfo();
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				FloatingAppPanel.getInstance().setVisible(true);
				final DetailMessageDlg dlg = new DetailMessageDlg(FrameworkUtilities
						.getMainFrame(), title, append.toString(),
						0, detailInfo);

				dlg.show();

			} else {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						final DetailMessageDlg dlg = new DetailMessageDlg(FrameworkUtilities
								.getMainFrame(), title, append.toString(),
								0, detailInfo);

						dlg.show();
					}
				});
			}

		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		} finally {
			// The app is shut down and the MDI frame cleared whether or not the dialog could be
			// shown.
			preExitProcessForShutDownAppModules(appId);
			ApplicationLauncher.getAppLauncher().updateMDIFrame(null);
		}
	}

	// ----------------------------------------------------------------------------
	// module information by module name
	private Hashtable<String, ModuleInformation> moduleInfoTable = new Hashtable<String, ModuleInformation>(
			DEFAULT_TABLE_SIZE);

	private static boolean isApplicationFailedFlag;

	// ----------------------------------------------------------------------------
	/**
	 * save the module information in module information table
	 * 
	 * @param mv
	 *            the module informations
	 */
	private void saveModuleInfo(Vector mv) {

		int len = mv.size();
		ModuleInformation modInfo = null;
		Object previousModInfo = null;
		for (int i = 0; i < len; i++) {
			modInfo = (ModuleInformation) mv.elementAt(i);
			if (false == modInfo.isLicensed()) {
				notLoadModules.add(modInfo.getModuleName());
			}
			previousModInfo = moduleInfoTable
					.put(modInfo.getModuleName(), modInfo);
			if (null != previousModInfo) {
				logger.debug("Module information duplicated for "
						+ previousModInfo);
			}
		}

	}

	/**
	 * save the secondary module information in module information table
	 * 
	 * @param mv
	 *            the module informations
	 */
	private void saveSecondaryModuleInfo(Vector mv) {

		int len = mv.size();
		ModuleInformation modInfo = null;
		for (int i = 0; i < len; i++) {
			modInfo = (ModuleInformation) mv.elementAt(i);
			if (false == modInfo.isLicensed()
					&& !notLoadModules.contains(modInfo.getModuleName())) {
				notLoadModules.add(modInfo.getModuleName());
			}
			ModuleInformation previousModInfo = moduleInfoTable
					.get(modInfo.getModuleName());
			if (null == previousModInfo) {
				moduleInfoTable.put(modInfo.getModuleName(), modInfo);
			}
		}

	}

	/**
	 * get unload module according to given module Id
	 * 
	 * @param mId
	 *            module identification
	 * @return module if found it other wise null
	 */
	private BaseModule getUnloadModule(String mId) {

		// if this module is a load failed module , return null directly
		if (isLoadFailedModules(mId)) {
			// A module on the failed list is never loaded on demand again until clearFailedModules
			// or clearModuleInfo removes it.
			logger.debug("This module was loaded failed, and will not load again. Module name is: " + mId);
			return null;
		}
		logger.debug("Begin getUnloadModule(), module = " + mId);
		// Iterates over a copy because filtering and clearModuleInfo remove entries from
		// moduleInfoTable, and the Hashtable iterator is fail-fast.
		Hashtable<String, ModuleInformation> moduleHashtable = new Hashtable<String, ModuleInformation>(
				this.moduleInfoTable);
		Iterator<ModuleInformation> iterValues = moduleHashtable.values()
				.iterator();
		BaseModule m = null;
		ModuleInformation modInfo = null;
		boolean isNewStyle = FrameworkCommandProcessor.getInstance()
				.isAppStyle();
		String reason = "";
		while (iterValues.hasNext()) {
			modInfo = iterValues.next();
			// A module started in a process of its own (see groupModuleInToProcess) is reached
			// through the remote store, not loaded here.
			if (!modInfo.startModuleInProcess() && 0 != modInfo.getProcessKey()) {
				continue;
			}
			// Names are matched without regard to case. The module is then registered under the
			// requested mId, which may differ in case from the name in its info.
			if (ResourceUtil.areEqualsIgnoreCase(modInfo.getModuleName(), mId)) {

				m = executeLoadTask(modInfo, mId);

				// A module loaded on demand misses the group phases, so postSequencedInit and
				// postSystemLoadingFinished run here at once. A failure in either is logged, and
				// the module is still returned.
				if (null != m) {
					try {
						long ut2 = System.currentTimeMillis();
						logger.debug("Begin doPostSequencedInit : "
								+ m.getModuleName() + ", className: "
								+ m.getClass().getName());
						m.postSequencedInit();
						long ut3 = System.currentTimeMillis();
						logger.debug("PostSequencedInit time for the module: "
								+ m.getModuleName() + ", className: "
								+ m.getClass().getName() + " = " + (ut3 - ut2));
						logger.debug(m.getModuleName()
								+ " is postSequencedInited.");
						if (isNewStyle) {
							modInfo
									.setModuleState(ModuleInformation.ModuleState.postSeqInit);
						}
					} catch (Exception e) {
						reason = "invoke postSequencedInited() failed.";
						logger.error(m.getModuleName() + " " + reason);
						logger.error(e.getMessage(), e);
					} catch (Throwable e) {

						reason = "invoke postSequencedInited() failed.";
						logger.error(m.getModuleName() + " " + reason);
						logger.error(e.getMessage(), e);
					}

					try {
						long ut2 = System.currentTimeMillis();
						logger
								.debug("Begin postSystemLoadingFinish : "
										+ m.getModuleName() + ", className: "
										+ m.getClass().getName());
						m.postSystemLoadingFinished();
						long ut3 = System.currentTimeMillis();
						logger.debug("postSystemLoadingFinished time for the module: "
								+ mId + ", className: " + m.getClass().getName()
								+ " = " + (ut3 - ut2));
						logger.debug(m.getModuleName()
								+ " is postSystemLoadingFinished.");
						if (isNewStyle) {
							modInfo
									.setModuleState(ModuleInformation.ModuleState.postSysFinish);
						}
					} catch (Exception e) {

						reason = "invoke postSystemLoadingFinished() failed.";

						logger.error(m.getModuleName() + " " + reason);
						logger.error(e.getMessage(), e);
					} catch (Throwable e) {

						reason = "invoke postSystemLoadingFinished() failed.";
						logger.error(m.getModuleName() + " " + reason);
						logger.error(e.getMessage(), e);
					}

					logger.debug("End getUnloadModule(), module = " + mId);
					return m;
				}
			}
		}
		logger
				.debug("End getUnloadModule(), module = " + mId
						+ " Cannot create the module");
		return null;
	}

	/**
	 * In app style the module is loaded under its init lock and only from the
	 * preLoad state.
	 * 
	 * @param modInfo
	 * @param mId
	 * @return
	 */
	private BaseModule executeLoadTask(ModuleInformation modInfo, String mId) {
		BaseModule m = null;
		boolean isNewStyle = FrameworkCommandProcessor.getInstance()
				.isAppStyle();

		if (isNewStyle) {
			try {
				// ORB modules are forced back to preLoad before the lock check, so the preLoad
				// check always passes for them.
				if (modInfo.isOrb)
					modInfo
							.setModuleState(ModuleInformation.ModuleState.preLoad);
				// Waits at most 35 seconds for the module's init lock, and loads only while the
				// module is still in preLoad, so concurrent callers for the same module load it
				// once and the others get null. If the lock is not obtained, the state is not
				// checked at all.
				if (modInfo.INIT_LOCK.tryLock(35, TimeUnit.SECONDS)
						&& modInfo.getModuleState().equals(
								ModuleInformation.ModuleState.preLoad)) {

					m = loadUnloadModule(modInfo, mId);
					if (m != null) {
						modInfo
								.setModuleState(ModuleInformation.ModuleState.init);
					}
				} else {
					logger.debug("current module  loading  is in progress..."
							+ modInfo.getModuleName() + " state:");
				}
			} catch (InterruptedException e) {
				logger.debug(e);
			} finally {
				try {
					// This runs even when tryLock timed out and the lock is not held; unlock then
					// throws IllegalMonitorStateException, which is caught and only logged.
					modInfo.INIT_LOCK.unlock();
				} catch (Exception ie) {
					logger.debug("Exception occured while unlock");
				}
			}

		} else {
			m = loadUnloadModule(modInfo, mId);
		}
		return m;
	}

	/**
	 * @param modInfo
	 * @param mId
	 * @return
	 */
	private BaseModule loadUnloadModule(ModuleInformation modInfo, String mId) {
		// ORB modules get the ORB and ids and are added only to the client list. Other modules are
		// also registered in the local store under mId. Any failure returns null without marking
		// the module failed.
		BaseModule m;
		if (modInfo.isOrb) {
			try {
				m = FrameworkUtilities.loadModule(modInfo
						.getClassName(), this, this.orb, terminalId,
						instanceId);
				if (m != null) {
					m.setModuleName(modInfo.getModuleName());
					localClientModuleList.addElement(modInfo);
					logger.debug("ModuleManager success to load  "
							+ m.getModuleName());
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);

				return null;
			}
		} else {
			try {
				m = FrameworkUtilities.loadModule(modInfo
						.getClassName(), this);
				long ut2 = System.currentTimeMillis();
				// A null from loadModule throws here and ends in the catch, which returns null.
				m.setModuleName(modInfo.getModuleName());
				localStore.register(mId, m);
				long ut3 = System.currentTimeMillis();
				logger.debug("LocalStore#Register time for the module: " + mId
						+ " = " + (ut3 - ut2));
				localClientModuleList.addElement(modInfo);
			} catch (Exception e) {
				logger.error(e.getMessage());
				logger.error(e.getMessage(), e);
				return null;
			}
		}
		return m;
	}

	/**
	 * Get ModuleInformation
	 * 
	 * @param module
	 *            module
	 * @return module information if found it otherwise null
	 */
	public ModuleInformation getModuleInformation(BaseModule module) {
		// The match is on the module's class name, and the first table entry with that class is
		// returned.
		if (null != module) {
			Enumeration<ModuleInformation> enumValues = moduleInfoTable
					.elements();
			String cName = module.getClass().getName();
			ModuleInformation modInfo = null;
			while (enumValues.hasMoreElements()) {
				modInfo = enumValues.nextElement();
				if (null != cName && cName.equals(modInfo.getClassName())) {
					return modInfo;
				}
			}
		}
		return null;
	}

	/**
	 * get local module based on module identification.
	 * 
	 * @param mId
	 *            module identification
	 * @param bFlag
	 *            flags to determine whether to load unloaded module
	 * @return module if found it otherwise null
	 */
	public BaseModule getLocalModule(String mId, boolean bFlag) {
		// Unlike getLocalReference, a miss returns null instead of throwing.
		BaseModule result = null;

		if (null == mId) {
			logger.debug("Module id is null");
		} else {
			result = localStore.getLocalReference(mId);
			if (null == result && bFlag) {
				logger.debug(mId + " is an unload module.");
				// A load triggered during logout prints the caller's stack before loading.
				if(FrameworkCommandProcessor.getInstance().isLoggingOut()){
					Thread.dumpStack();
				}
				result = getUnloadModule(mId);			
			}
		}
		return result;
	}

	/**
	 * get local module based on module identification. By default ture is
	 * passed to getLocalModule(String, boolean) method for loading the
	 * unloaded module.
	 * 
	 * @param mId
	 *            module identification
	 * @return module if found it otherwise null
	 */
	public BaseModule getLocalModule(String mId) {
		return getLocalModule(mId, true);
	}

	/**
	 * Get the orb
	 * 
	 * @return the ORB
	 */
	public ORB getORB() {
		return this.orb;
	}

	/**
	 * set the ORB instance
	 * 
	 * @param orb
	 *            the ORB to be set
	 */
	public void setORB(ORB orb) {
		this.orb = orb;
	}

	/**
	 * Get the rootPOA
	 * 
	 * @return the rootPOA
	 */
	public POA getRootPOA() {
		return rootPOA;
	}

	/**
	 * Sets the rootPOA
	 * 
	 * @param rootPOA
	 *            the rootPOA to be set
	 */
	public void setRootPOA(POA rootPOA) {
		this.rootPOA = rootPOA;
	}

	/**
	 * Sets the terminal id.
	 * 
	 * @param terminalId
	 *            the terminal is to be set
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * Get the terminal id.
	 * 
	 * @return the terminal id.
	 */
	public String getTerminalId() {
		return this.terminalId;
	}

	/**
	 * Sets the instance.
	 * 
	 * @param instanceId
	 *            the instance to be set
	 */
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	/**
	 * Get the instance id.
	 * 
	 * @return the instance id
	 */
	public String getInstanceId() {
		return this.instanceId;
	}

	/**
	 * set the stop loading flag
	 * 
	 * @param stopLoadingFlag
	 *            the stop loading flag
	 */
	public void setStopLoadingFlag(boolean stopLoadingFlag) {
		this.stopLoadingFlag = stopLoadingFlag;
	}

	/**
	 * the stop loading flag
	 * 
	 * @return the stop loading flag
	 */
	boolean isStopLoadingFlag() {
		return this.stopLoadingFlag;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.modulemanagement.IModuleManagerInterface#
	 * loadAllModules()
	 */
	public boolean loadAllModules() { // load all module for existing client
		FrameworkCommandProcessor fcp = FrameworkCommandProcessor
				.getInstance();
		LoadStyle style = fcp.getUserLoadStyle();
		if (style == LoadStyle.application) {
			BaseModule[] modules = new BaseModule[0];
			if (null != this.baseModules) {
				modules = this.baseModules;
			} else {
				modules = this.localStore.getAllLocalModules();
			}
			for (int i = 0; i < modules.length; i++) {
				iviewLocalModules.add(modules[i]);
			}

		}
		
			try {
				ModuleList ml = null;
				try {
					ml = ModuleList
							.loadModuleList("conf/mainfrm/modulelist");

					// A missing module list file gives an empty list, so ext and plugin modules
					// still load.
					if (ml == null) {
						ml = new ModuleList();
					}
					/* After loading the BasicModules, we need to link the extensions. */
					FrameworkCommandProcessor.getInstance().getMain()
							.loadExtModules(ml);
					loadPluginModules(null, ml);
					displayModuleInformation(ml);
				} catch (Exception e) {
					
					logger.error(e.getMessage(), e);
					return false;
				} catch (Throwable e) {

					logger.error(e.getMessage(), e);
					logger.error("loadModuleList occured exception ");
					return false;
				}
				if (null != ml) {

					loadModules(ml, terminalId, instanceId);
				}

				// True only means no exception reached here. Failures inside loadModules are
				// logged there.
				return true;
			} catch (Exception e) {

				logger.error(e.getMessage(), e);
				return false;
			} catch (Throwable e) {

				logger.error(e.getMessage(), e);
				logger.error("loadAllModules occured exception ");
				return false;
			}

	}

	/**
	 * Get the display name for the given moduleId.
	 * 
	 * @param name
	 *            Module Id
	 * @return Display name of the module
	 */
	public String getModuleDisplayName(String name) {
		// A missing or empty resource entry falls back to the module id itself.
		String displayName = null;
		try {
			displayName = Main.productRes.getString(name);
		} catch (Exception e) {
			displayName = null;
		}
		if (displayName == null || displayName.length() == 0) {
			displayName = name;
		}
		return displayName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.modulemanagement.IModuleManagerInterface#
	 * refreshAllModules()
	 */
	public boolean refreshAllModules() {
		// Modules are reinitialized newest first. The first exception stops the loop and returns
		// false.
		int count = localClientModuleList.size();

		try {
			String name = null;
			ModuleInformation info = null;
			BaseModule module = null;
			for (int i = count - 1; i >= 0; i--) {

				info = (ModuleInformation) localClientModuleList.get(i);

				name = info.getModuleName();

				module = localStore.getLocalReference(name);
				if (null != module) {
					logger.debug("Begin reinitialize : "
							+ module.getModuleName());
					module.reinitialize();
				}
			}

			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		} catch (Throwable e) {

			logger.error(e.getMessage(), e);
			logger.error("refreshAllModules occured exception ");
			return false;
		}
	}

	/**
	 * ModuleInformation Vector
	 * 
	 */
	private class ModuleInfoVector extends Vector {
		public synchronized void addElement(Object obj) {
			if (obj instanceof ModuleInformation) {
				super.addElement(obj);
			} else {
				logger
						.debug("Try add a none ModuleInformation into ModuleInfoVector. "
								+ obj.toString());
			}
		}

		public synchronized boolean add(Object obj) {
			this.addElement(obj);
			return true;
		}

		/**
		 * A String is matched by module name, and only the first match is removed.
		 */
		public synchronized boolean removeElement(Object obj) {
			if (obj instanceof ModuleInformation) {
				return super.removeElement(obj);
			} else if (obj instanceof String) {
				String modId = (String) obj;
				ModuleInformation modInfo = null;
				int size = this.size();
				for (int i = 0; i < size; i++) {
					modInfo = (ModuleInformation) this.elementAt(i);
					if (modId.equals(modInfo.getModuleName())) {
						// The match is a ModuleInformation, so this call takes the superclass
						// branch.
						this.removeElement(modInfo);
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Accepting a String lets contains("name") find an entry by module name, since
		 * Vector.contains calls this method.
		 */
		public synchronized int indexOf(Object element, int start) {
			if (element instanceof ModuleInformation) {
				return super.indexOf(element, start);
			} else if (element instanceof String) {
				ModuleInformation modInfo = null;
				int size = this.size();
				for (int i = 0; i < size; i++) {
					modInfo = (ModuleInformation) this.elementAt(i);
					if (modInfo.getModuleName().equals((String) element)) {
						return i;
					}
				}
			}
			return -1;
		}

	}

	/**
	 * Gets the plugin for a module.
	 * 
	 * @param module
	 * @return
	 */
	public Plugin getPlugin(BaseModule module) {
		if (module != null && null != this.pluginMap) {
			return pluginMap.get(module.getClass().getName());
		}
		return null;
	}

	/**
	 * In application style the startup plugins are requested per app. The map is created on first
	 * use and keyed by class name.
	 */
	void loadPluginModules(String appId, ModuleList ml) {

		List plugins = null;
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			plugins = PluginManager.getInstance().getStartupLoadedPluginList(
					appId);
		} else {
			plugins = PluginManager.getInstance()
					.getStartupLoadedPluginList();
		}
		if (null == pluginMap) {
			pluginMap = new ConcurrentHashMap<String, Plugin>(DEFAULT_MAP_SIZE);
		}
		if (null != plugins) {
			Plugin plugin = null;
			for (Iterator<Plugin> iterator = plugins.iterator(); iterator
					.hasNext();) {
				plugin = iterator.next();
				loadPluginModule(appId, plugin, ml);
			}
		}
	}

	private void loadSecondaryPlugins(List<String> paths, String appId,
			ModuleList ml) {
		if (null != paths) {
			Plugin plugin = null;
			for (Iterator<String> iterator = paths.iterator(); iterator
					.hasNext();) {
				plugin = PluginManager.getInstance().getPluginFromFolder(
						iterator.next());
				if (plugin != null)
					loadPluginModuleInAppStyle(appId, ml, plugin);
			}
		}
	}

	private void loadSecondaryPluginsForAppLaunch(String appId, ModuleList ml) {
		List plugins = PluginManager.getInstance().getStartupLoadedPluginList(
				appId);
		if (null != plugins) {
			Plugin plugin = null;
			for (Iterator<Plugin> iterator = plugins.iterator(); iterator
					.hasNext();) {
				plugin = iterator.next();
				loadPluginModuleInAppStyle(appId, ml, plugin);
			}
		}
	}

	private void loadPluginsInAppStyle(String appId, ModuleList ml) {

		List plugins = null;
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			plugins = PluginManager.getInstance().getStartupLoadedPluginList(
					appId);
		}
		if (null == pluginMap) {
			pluginMap = new HashMap<String, Plugin>(DEFAULT_MAP_SIZE);
		}
		if (null != plugins) {
			Plugin plugin = null;
			for (Iterator<Plugin> iterator = plugins.iterator(); iterator
					.hasNext();) {
				plugin = iterator.next();
				loadPluginModuleInAppStyle(appId, ml, plugin);
			}
		}
	}

	/**
	 * Validates and records the license, and marks the info with group -1. The info is added to
	 * the list every time, but the first plugin recorded for a class is kept.
	 */
	private void loadPluginModuleInAppStyle(String appId, ModuleList ml,
			Plugin plugin) {
		ModuleInformation modInfo = plugin.getModuleInfomation();
		modInfo.validateLicense();
		ModuleList.setLicenseMaps(modInfo.getModuleName(), modInfo.isLicensed());
		modInfo.setGroupNo(-1);

		if (modInfo.getClassName() != null) {
			logger
					.debug("Plugin module prepared to load: "
							+ modInfo.getClassName());
			ml.addModuleInformation(modInfo);
			if (pluginMap.get(modInfo.getClassName()) == null) {
				pluginMap.put(modInfo.getClassName(), plugin);
			}
		}

		FrameworkCommandProcessor fcp = FrameworkCommandProcessor
				.getInstance();
		LoadStyle style = fcp.getUserLoadStyle();
		if (style == LoadStyle.application) {
			ApplicationUtilities.populatesData(appId,modInfo
					.getModuleName());
		}
	}

	/**
	 * Plugins whose class is already mapped are not added again. Their app data is still populated
	 * in application style.
	 */
	private void loadPluginModule(String appId, Plugin plugin, ModuleList ml) {
		ModuleInformation modInfo = plugin.getModuleInfomation();
		if (modInfo.getClassName() != null
				&& !pluginMap.containsKey(modInfo.getClassName())) {
			modInfo.validateLicense();
			ModuleList
					.setLicenseMaps(modInfo.getModuleName(), modInfo
							.isLicensed());
			modInfo.setGroupNo(-1);

			if (modInfo.getClassName() != null) {
				logger.debug("Plugin module prepared to load: "
						+ modInfo.getClassName());
				ml.addModuleInformation(modInfo);
				pluginMap.put(modInfo.getClassName(), plugin);
			}
		}

		FrameworkCommandProcessor fcp = FrameworkCommandProcessor
				.getInstance();
		LoadStyle style = fcp.getUserLoadStyle();
		if (style == LoadStyle.application) {
			ApplicationUtilities.populatesData(appId,modInfo
					.getModuleName());
		}
	}

	/**
	 * Plugin for a given class
	 * 
	 * @param className
	 * @return
	 */
	public Plugin getPluginFromClass(String className) {
		if (className != null) {
			return pluginMap.get(className);
		} else {
			return null;
		}
	}

	/**
	 * thread for loading a group of modules
	 */
	private final class LoadGroupModuleThread extends Thread {
		/**
		 * the constructor with parameters
		 * 
		 * @param moduleList
		 *            the module list
		 */
		private LoadGroupModuleThread(Vector<ModuleInformation> moduleList) {

		}

		/**
		 * set the request stop flag
		 */
		private void setRequestStop() {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		public void run() {
			logger.error("Flow should not reach this block");
		}
	}

	/**
	 * Moves moduleAfter to sit just before moduleBefore, but only when it currently comes later.
	 * Each list is scanned from the end, so the last occurrences count. For example, [A, B, C]
	 * with ("A", "C") becomes [C, A, B], and [C, A, B] with the same arguments is left as it is.
	 */
	public void adjustOrder(String moduleBefore, String moduleAfter) {
		int beforeIndex = -1;
		int afterIndex = -1;
		ModuleInformation info = null;
		String mName = null;
		// The same move is applied to the client module list, the local store order and the remote
		// store order, each on its own indices.
		for (int i = localClientModuleList.size() - 1; i >= 0; i--) {
			mName = ((ModuleInformation) localClientModuleList.get(i))
					.getModuleName();
			if (beforeIndex == -1 && mName.equals(moduleBefore)) {
				beforeIndex = i;
			}
			if (afterIndex == -1 && mName.equals(moduleAfter)) {
				afterIndex = i;
			}

			if (beforeIndex != -1 && afterIndex != -1 && afterIndex > beforeIndex) {
				info = (ModuleInformation) localClientModuleList.remove(afterIndex);
				localClientModuleList.add(beforeIndex, info);
				break;
			}
		}

		if (localStore instanceof LocalReferenceStore) {
			Vector localReferences = ((LocalReferenceStore) localStore).orderedLocalReferences;
			int size = localReferences.size();
			beforeIndex = -1;
			afterIndex = -1;
			for (int i = size - 1; i >= 0; i--) {
				mName = (String) localReferences.get(i);
				if (beforeIndex == -1 && mName.equals(moduleBefore)) {
					beforeIndex = i;
				}
				if (afterIndex == -1 && mName.equals(moduleAfter)) {
					afterIndex = i;
				}

				if (beforeIndex != -1 && afterIndex != -1 && afterIndex > beforeIndex) {
					String name = (String) localReferences.remove(afterIndex);
					localReferences.add(beforeIndex, name);
					break;
				}
			}
		}

		if (remoteStore instanceof RemoteReferenceStore) {
			Vector remoteReferences = ((RemoteReferenceStore) remoteStore).orderedRemoteReferences;
			int size = remoteReferences.size();
			beforeIndex = -1;
			afterIndex = -1;
			for (int i = size - 1; i >= 0; i--) {
				mName = (String) remoteReferences.get(i);
				if (beforeIndex == -1 && mName.equals(moduleBefore)) {
					beforeIndex = i;
				}
				if (afterIndex == -1 && mName.equals(moduleAfter)) {
					afterIndex = i;
				}

				if (beforeIndex != -1 && afterIndex != -1 && afterIndex > beforeIndex) {
					String name = (String) remoteReferences.remove(afterIndex);
					remoteReferences.add(beforeIndex, name);
					break;
				}
			}
		}
	}

	/**
	 * increment the progress bar units in progress dialog.
	 * 
	 * @param force
	 *            flag to determine whether progress is blocked to last cycle or
	 *            not
	 * @param unit
	 *            the step that progress is advanced
	 */
	void incrementProgressBarUnits(boolean force, int unit) {
		incrementProgressBarUnits(force, unit, true);
	}

	/**
	 * increment the progress bar units in progress dialog.
	 * 
	 * @param force
	 *            flag to determine whether progress is blocked to last cycle or
	 *            not
	 * @param unit
	 *            the step that progress is advanced
	 *  This checking is for OSGI apps.
	 */
	void incrementProgressBarUnits(boolean force, int unit,
			boolean isCurrentOperational) {
		// The last unit below the maximum is kept for forced calls. With max 21, plain calls stop
		// once the value reaches 20, and only force=true moves it on. A max below 1 disables the
		// bar.
		bLoadProgressDialog = FrameworkCommandProcessor.isLoadProgressDialog();
		if (bLoadProgressDialog) {
			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			IProgressDialog progressDialog = fcp
					.getProgressDialog(isCurrentOperational);
			if (null == progressDialog) {
				logger.error("the progressDialog is null");
				return;
			}
			IProgressPanel panel = progressDialog.getProgressPanel();
			int l = panel.getMaxValue();

			// One plain increment can still overshoot: at value 19 of 21, a unit of 5 is applied
			// in full.
			if (l >= 1) {
				if (force == true
						|| panel.getCurrentValue() < panel.getMaxValue() - 1) {
					panel.incrementValue(unit);
				}
			}
		}
	}

	/**
	 * Create ThreadPool for postSequentialInitModules and
	 * postSystemFinishedModules.
	 */
	private void createThreadPool() {
		// Fixed size (core equals max) with an unbounded queue, so tasks queue rather than being
		// rejected. A pool that was shut down is replaced on the next load.
		if (null == threadPoolexecutor || threadPoolexecutor.isShutdown()) {
			int size = ModuleMngUtil.getCorePoolSize();
			threadPoolexecutor = new ThreadPoolExecutor(size, size, 1,
					TimeUnit.SECONDS, new LinkedBlockingQueue());
		}
	}

	/**
	 * Create SingleThreadPool for postSequentialInitModules and
	 * postSystemFinishedModules.
	 */
	private void createSingleThreadPool() {
		// No background pool is created once the background thread has been asked to stop. A
		// non-numeric thread-count property throws NumberFormatException.
		if (false == BackGroundLauncherTask.getInstance()
				.getBackGroundThread().isRequestStop()
				&& (null == singleThreadPoolExecutor
				|| singleThreadPoolExecutor.isShutdown())) {
			// the thread count is configurable, default 5
			int count = Integer.parseInt(System.getProperty("iview.background.modulethreadcount", "5"));
			singleThreadPoolExecutor = new ThreadPoolExecutor(count, count,
					1, TimeUnit.SECONDS, new LinkedBlockingQueue());
		}
	}

	/**
	 * When sign out, set this flag.
	 * callBackFlag
	 */
	public void preExitProcess() {
		// callBackFlag is static, so clearing it through this instance affects every
		// ModuleManager. Every known app is then marked failed, and all waiting executors are
		// woken.
		this.callBackFlag = false;
		for (String appId : this.AppFailedMap.keySet()) {
			this.AppFailedMap.put(appId, false);
		}
		notifyAllExecutors();
	}

	/**
	 * Notify all the extutors, awake executor
	 * callBackFlag
	 */
	public void notifyAllExecutors() {
		if (null != this.executorList) {
			synchronized (this.executorList) {
				for (GroupMemberExecuter executor : executorList) {
					if (null != executor) {
						synchronized (executor) {
							executor.notifyAll();
						}
					}
				}
				// The list is cleared after notifying, so executors created later are not reached
				// by this call.
				this.executorList.clear();
			}
		}
	}


	/**
	 * Wakes only executors created with this app id. The post-system-finished executors use "" and
	 * are never matched, and the list is kept.
	 */
	private void notifyAppExecutors(String appId) {
		if(null == appId){
			return;
		}
		if (null != this.executorList) {
			synchronized (this.executorList) {
				for (GroupMemberExecuter executor : executorList) {
					if (null != executor) {
						String curId = executor.getAppId();
						synchronized (executor) {
							if(appId.equals(curId)){
								executor.notifyAll();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Add the ShutDown for ThreadPoolExecutor.
	 * callBackFlag
	 */
	public void shutDownExecutor() {

		shutDownThreadPoolExecutor(this.threadPoolexecutor);
	}

	/**
	 * Add the ShutDown for ThreadPoolExecutor.
	 * callBackFlag
	 */
	public void shutDownSingleThreadPoolExecutor() {
		shutDownThreadPoolExecutor(this.singleThreadPoolExecutor);
	}

	/**
	 * @param curThreadPoolexecutor
	 */
	private void shutDownThreadPoolExecutor(
			ThreadPoolExecutor curThreadPoolexecutor) {
		if (null != curThreadPoolexecutor) {
			curThreadPoolexecutor.shutdown();
			try {
				// Waits at most 60 seconds for running tasks. If interrupted, the wait is
				// abandoned and only logged.
				curThreadPoolexecutor.awaitTermination(60, TimeUnit.SECONDS);
				logger.debug("ThreadPoolExecutor is terminated");
			} catch (InterruptedException e) {
				logger.debug("Executor interrupted ");
			}
		}
	}

	/**
	 * displays the iView Modules to be loaded.
	 * 
	 * @param ml
	 *            module list
	 */
	void displayModuleInformation(ModuleList ml) {
		List mv = ml.getModuleList();
		int nModules = mv.size();
		logger.debug("Total modules to be loaded are: " + nModules); //$NON-NLS-N$

		ModuleInformation mi = null;
		for (int i = 0; i < nModules; i++) {
			mi = (ModuleInformation) mv.get(i);
			logger
					.debug(i + "-> ModuleName: " + mi.getModuleName() + " Module ClassName: " + mi.getClassName()); //$NON-NLS-N$
		}
	}

	public boolean loadApplicationModules(String appId) {
		return loadAppModules(appId, false);

	}

	/**
	 * The entry is set to true before loading, and crash handling turns it to false. The return
	 * value reads the entry, so true means the application loaded without failing.
	 */
	private boolean loadAppModules(String appId, boolean isBckGrndTask) {
		try {
			AppFailedMap.put(appId, true);
			ModuleList ml = new ModuleList();
			try {

				// After loading the BasicModules, we need to link the
				// extensions.
				ApplicationData appData = ApplicationUtilities
						.getApplicationData(appId);
				appData.loadExtModules(ml);
				loadPluginsInAppStyle(appId, ml);
				displayModuleInformation(ml);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				return false;
			} catch (Throwable e) {

				logger.error(e.getMessage(), e);
				logger.error("loadModuleList occured exception ");
				return false;
			}
			if (null != ml) {
				loadModules_App(ml, terminalId, instanceId, true, appId,
						isBckGrndTask);
			}
		} catch (Exception e) {

			logger.error(e.getMessage(), e);
			return false;
		} catch (Throwable e) {

			logger.error(e.getMessage(), e);
			logger.error("loadAllModules occured exception ");
			return false;
		}
		return AppFailedMap.get(appId).booleanValue();

	}

	/**
	 * load modules of an application according to the given module list.
	 * 
	 * @param mlist
	 *            the module list
	 * @param cmdString
	 *            the argument passed to non-Java module processes
	 * @param classString
	 *            the argument passed to non-Java module processes
	 * 
	 * @param reInit
	 *            flag for reInitialize of modules
	 * @param appId
	 *            the application id
	 * @param isBkGrnd
	 *            true if loading in the background thread
	 * 
	 */
	private void loadModules_App(IModuleListInterface mlist, String cmdString,
			String classString, boolean reInit, String appId, boolean isBkGrnd) {
		if (mlist != null) {

			Vector mv = mlist.getModuleList();

			Hashtable groupModuleTable = groupModuleInToProcess(mv);

			saveSecondaryModuleInfo(mv);
			Vector traditionalModules = (Vector) groupModuleTable.get(0);
			if (traditionalModules == null) {
				traditionalModules = new Vector(1);
			}
			filterModulesByState(traditionalModules);
			if (isBkGrnd) {
				loadSecondaryModulesOnDependency(traditionalModules,
						reInit, appId);
			} else {
				ApplicationData apData = ApplicationLauncher.getAppLauncher()
						.getApplicationData(appId);
				boolean isCurrentOperational = apData.isLaunchGUI()
						|| apData.isCommandConfigured();
				// An application that neither launches a GUI nor has a configured command loads
				// silently, without progress bar handling.
				if (!isCurrentOperational) {
					loadModulesOnDependencyApp(traditionalModules, reInit,
							appId, false);
				} else {
					loadModulesOnDependencyApp(traditionalModules, reInit,
							appId, true);
				}
			}

			Vector nonJavaModules = (Vector) groupModuleTable
					.get(PROCESS_KEY_NONE_JAVA);
			loadNonJavaModules(cmdString, classString, nonJavaModules);
			loadRemoteModules(groupModuleTable, traditionalModules,
					nonJavaModules);
		} else {
			logger.error("Got a null list in the call to load modules ");
		}
	}

	/**
	 * load Modules according its dependence centrally for Application style.
	 * 
	 * @param mv
	 *            all modules to load
	 * @param appId
	 */
	private void loadModulesOnDependencyApp(Vector<String> mv, boolean reInit,
			String appId, boolean defaultStyle) {

		// In this app path, each later phase runs only while this app's AppFailedMap entry is
		// still true. A crash during init flips it to false and stops the rest.
		try {
			
			ApplicationData appData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
			boolean isCurrentOperational = appData.isLaunchGUI() ||
			appData.isCommandConfigured();

			this.m_isLoadingFinished = false;
			boolean isSmoothLoading = false;

			if(defaultStyle){
				isSmoothLoading = ProgressPanel.isSmoothLoadingEnabled();
			}

			Vector mv1 = mv;
			int len = 0;

			if (mv1 != null && (len = mv1.size()) > 0) {
				// filter not loading modules
				mv1 = filterNotLoadAppModules(mv1, appId, false);

				// set progress bar
				if(defaultStyle){
					if (isSmoothLoading) {
						setMaxProgressValue(100, isCurrentOperational);

					} else {
						Object[] modules = this.iviewLocalModules.toArray();
						setMaxProgressValue((mv1.size() + modules.length) + 1,
								isCurrentOperational);
					}
				}
			}

			if (reInit && !m_isFastLogin) {
				reInitializeAppModules(appId);
			}

			if (mv1 != null && (len = mv1.size()) > 0) {

				if (m_isFastLogin) {
					if(defaultStyle){
						showFastLoadingProgress(reInit);
					}else{
						showSilentAppFastLoadingProgress(reInit);
					}

					if (this.stopLoadingFlag) {
						// exit loading
						return;
					}
				}

				createThreadPool();
				createInitExecutorAndExecute(this.threadPoolexecutor, mv1,
						appId, APP_INIT_CALLBACK);

				if(defaultStyle){
					if (isSmoothLoading) {
						FrameworkCommandProcessor fcp = FrameworkCommandProcessor
						.getInstance();
						IProgressDialog progressDialog = fcp
						.getProgressDialog(isCurrentOperational);
						if (null == progressDialog) {
							logger.error("the progressDialog is null");
						} else {
							IProgressPanel panel = progressDialog.getProgressPanel();
							int step = ProgressPanel.getLoadTime()
							+ ProgressPanel.getPreLoadingTime();
							if (panel.getCurrentValue() < step) {
								incrementProgressBarUnits(false, step
										- panel.getCurrentValue(),
										isCurrentOperational);
							}
						}
					}
				}
				logger.debug("loadModulesOnDependencyThread ended.");

				if(AppFailedMap.get(appId).booleanValue()){
					if(defaultStyle){
						createPostSeqInitExecutorAndExecute(this.threadPoolexecutor,
								appId, mv1, isSmoothLoading,
								APP_POST_SEQ_INIT_CALLBACK);
					}else{
						createPostSeqInitExecutorAndExecute(this.threadPoolexecutor,
								appId, mv1, true,
								APP_POST_SEQ_INIT_CALLBACK);
					}
				}
			}

			// Post-system-finished and the after-load task need a non-failed app and at least one
			// module left after filtering.
			if(AppFailedMap.get(appId).booleanValue() && (null != mv1) && ((len = mv1.size()) > 0)){
				if (reInit) {
					doAppLaunchPostPostSystemLoadingFinished(
							this.threadPoolexecutor, mv1, isCurrentOperational);
				}
	
				if(defaultStyle){
					if (!m_isFastLogin) {
						incrementProgressBarUnits(true, 1,isCurrentOperational);
					}
				}
				this.m_isLoadingFinished = true;
				afterLoadThread.setPriority(Thread.MAX_PRIORITY);
				addAfterLoadThreadTask(mv, appId);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			logger.error("Preemted Exception is thrown during loadProcess");
		}
	}

	/**
	 * doPostPostSystemLoadingFinished For App Launch
	 * 
	 * @param executor
	 *            the executor running the callbacks
	 * 
	 * @throws Exception
	 */
	private void doAppLaunchPostPostSystemLoadingFinished(
			ThreadPoolExecutor executor, Vector<String> mv1,
			boolean isCurrentOperational) throws Exception {
		final int defaultStep = 1;
		IProgressPanel postLoadingPanel = null;
		boolean isSmoothLoading = ProgressPanel.isSmoothLoadingEnabled();
		int postLoadingStep = defaultStep;

		// move the progress bar by unit;
		if (isSmoothLoading) {
			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			IProgressDialog progressDialog = fcp
					.getProgressDialog(isCurrentOperational);
			if (null == progressDialog) {
				logger.error("the progressDialog is null");
				isSmoothLoading = false;
			} else {
				postLoadingPanel = progressDialog.getProgressPanel();
			}
		}
		if (isSmoothLoading) {
			int cleanTime = ProgressPanel.getCleanTime();
			if (mv1.size() < cleanTime) {
				postLoadingStep = (cleanTime) / mv1.size();
			}
		}

		if (null != this.executorList && null != executor) {
			GroupMemberExecuter curGroupExecutor = createAndAddExecutor(
					executor, "");
			final HashMap<String, GroupMember> moduleMapTemp = ModuleCallbackHandler
					.initAppPostSystemLoadingFinishedGroupMembers(this, mv1,
							curGroupExecutor, isSmoothLoading,
							postLoadingPanel, postLoadingStep,isCurrentOperational);
			Hashtable moduleInformationTemp = new Hashtable(this.moduleInfoTable);
			ModuleCallbackHandler.createAllModuleDependence(moduleMapTemp,
					moduleInformationTemp);
			// register the self define execute
			curGroupExecutor.execute();

		}
	}

	/**
	 * The plugin map is dropped; the next plugin load creates a new one.
	 */
	public void clearDataInAppStyle() {
		if (this.pluginMap != null) {
			this.pluginMap.clear();
			this.pluginMap = null;
		}
		this.iviewLocalModules.clear();
	}

	public void cleanupWhileOSGIExit() {

		this.clearDataInAppStyle();
		this.AppFailedMap.clear();
		if (null != this.iviewLocalModules) {
			this.iviewLocalModules.clear();
		}

	}


	/**
	 * Marks the app failed before waking its executors, so waiting phases see the failure when
	 * they resume. The actual shutdown runs on the event thread.
	 */
	private void preExitProcessForShutDownAppModules(String appId) {
		this.AppFailedMap.put(appId, false);
		notifyAppExecutors(appId);
		if (SwingUtilities.isEventDispatchThread())
			shutDownExecutorAndModules(appId);
		else
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					shutDownExecutorAndModules(appId);
				}
			});

	}
	/**
	 * @param appId
	 */
	private void shutDownExecutorAndModules(String appId) {
		shutdownAppModules(appId);
	}

	/**
	 * An empty app id loads the given plugin paths for the whole portal. Otherwise the app's
	 * startup plugins are used and paths is ignored. Prerequisite ext module lists are always read
	 * first.
	 */
	public void loadSecondaryModules(List<String> paths, String[] prerequiredExtPaths,
			String appId) {
		ModuleList ml = new ModuleList();
		try {
			try {

				// After loading the BasicModules, we need to link the
				// extensions.
				if(prerequiredExtPaths != null && prerequiredExtPaths.length > 0){
					for (int i = 0; i < prerequiredExtPaths.length; i++) {
						ml.loadAppExtModuleList("conf/" + prerequiredExtPaths[i]+"/modulelist", prerequiredExtPaths[i],"");						
					}
				}
				if(appId.equals("")) {
					loadSecondaryPlugins(paths, null, ml);
				} else {
					loadSecondaryPluginsForAppLaunch(appId,ml);
				}
				displayModuleInformation(ml);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} catch (Throwable e) {

				logger.error(e.getMessage(), e);
				logger.error("loadModuleList occured exception ");
			}
			if (null != ml) {
				loadModules_App(ml, terminalId, instanceId, true, appId,
						true);
			}
		} catch (Exception e) {

			logger.error(e.getMessage(), e);
		} catch (Throwable e) {

			logger.error(e.getMessage(), e);
			logger.error("loadAllModules occured exception ");
		}
	}

	/**
	 * load Modules according its dependence centrally for Application style.
	 * 
	 * @param mv
	 *            all modules to load
	 * @param appId
	 */
	private void loadSecondaryModulesOnDependency(Vector<String> mv,
			boolean reInit, String appId) {

		// The background thread's stop request is checked between the init and post-sequenced
		// phases. On failure, the background pool held by Main's module manager is shut down.
		try {
			Vector mv1 = mv;
			int len = 0;

			if (mv1 != null && (len = mv1.size()) > 0) {
				// filter not loading modules
				if(appId.equals("")) {
					mv1 = filterNotLoadModules(mv1);
				} else {
					mv1 = filterNotLoadAppModules(mv1, appId, true);
				}
			}

			// Menus and toolbars are reloaded only for the portal-wide load, which has an empty
			// app id.
			if (reInit && appId.equals("")) {
				reinitializeMenuAndToolbarMng();
			}

			if (mv1 != null && (len = mv1.size()) > 0) {

				createSingleThreadPool();
				if (null != this.singleThreadPoolExecutor) {
					BackGroundThread curBackThread = BackGroundLauncherTask
							.getInstance().getBackGroundThread();
					if (!curBackThread.isRequestStop()) {
						createInitExecutorAndExecute(
								this.singleThreadPoolExecutor, mv1, appId,
								BCK_GRND_APP_INIT_CALLBACK);
						logger.debug("loadModulesOnDependencyThread ended.");
					}
					if (!curBackThread.isRequestStop()) {
						createPostSeqInitExecutorAndExecute(
								this.singleThreadPoolExecutor, appId, mv1, true,
								APP_POST_SEQ_INIT_CALLBACK);
						if (!isBackGroundAppIsFailed()) {
							doAppLaunchPostPostSystemLoadingFinished(
									this.singleThreadPoolExecutor, mv1, false);
							addAfterLoadThreadTask(mv, appId);
						}
					}
					if (isBackGroundAppIsFailed()) {
						logger.debug("BackGroundApplication has failed:"
								+ appId);
						Main.instance().getModuleManager()
								.shutDownSingleThreadPoolExecutor();
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			logger.error("Preemted Exception is thrown during loadProcess");
		}
	}

	public void setBackGroundAppIsFailed(boolean backGroundAppIsFailed) {
		this.backGroundAppIsFailed = backGroundAppIsFailed;
	}

	public boolean isBackGroundAppIsFailed() {
		return backGroundAppIsFailed;
	}

	/**
	 * do load new menu for app style.
	 */
	private void reinitializeMenuAndToolbarMng() {

		MenuManager menu = null;
		try {
			menu = (MenuManager) getLocalReference("mainmenumanager");
		} catch (ModuleManagementException e) {
			logger.error("get MenuManager Exception ");
			logger.warn(e.getMessage(), e);
		}
		if (null != menu) {
			String[] appIds = ApplicationUtilities.getExtsFromPortalLinks();
			String appFolder = null;
			// do load new menu for app style.
			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			if (fcp.isAppStyle()) {
				appFolder = "/app/menu";
			} else {
				appFolder = "/menu";
			}
			if (appIds != null) {
				for (int i = 0; i < appIds.length; i++) {
					menu.loadDynamicMenus("conf/"
							+ appIds[i] + appFolder, "mainMenu");
				}
			}
		}

		ToolbarManager toolbarMng = null;
		try {
			toolbarMng = (ToolbarManager) getLocalReference("maintoolbarmanager");
		} catch (ModuleManagementException e) {
			logger.error("get MenuManager Exception ");
			logger.warn(e.getMessage(), e);
		}
		if (null != toolbarMng) {
			String appFolder = "/toolbar";
			// do load new menu for app style.
			FrameworkCommandProcessor fcp = FrameworkCommandProcessor
					.getInstance();
			// Application style reads toolbars from "conf/<ext>/app/toolbar"; otherwise
			// "conf/<ext>/toolbar" is used.
			if (fcp.isAppStyle()) {
				appFolder = "/app/toolbar";
			} else {
				appFolder = "/toolbar";
			}

			String[] appIds = ApplicationUtilities.getExtsFromPortalLinks();
			if (appIds != null) {
				for (int i = 0; i < appIds.length; i++) {
					toolbarMng.loadDynamicToolbarGroupOfExtPath(
							"conf/" + appIds[i]
									+ appFolder, "mainTool", appIds[i]);
				}
			}
		}

	}

	/**
	 * load application modules for Application Style in background thread.
	 * 
	 * @param appId
	 * @return
	 */
	public boolean loadApplicationModulesInBackGroundThread(String appId) {
		return loadAppModules(appId, true);
	}

	/**
	 * Link the ext paths to the modulelist. Purpose: link the paths with
	 * {applicationId} label.
	 * 
	 * @param ml
	 * @param appId
	 *            the application id
	 */
	public void loadExtModules(ModuleList ml, String appId) {

		String[] extPaths = ApplicationManager.getInstance().getApplication(
				appId).getExtsFromLinks();
		if (extPaths != null && extPaths.length > 0) {
			for (int i = 0; i < extPaths.length; i++) {
				// Each ext path contributes "conf/<ext>/modulelist", tagged with the ext path and
				// app id.
				ml.loadAppExtModuleList("conf/"
						+ extPaths[i] + "/modulelist", extPaths[i], appId);
			}
		}
	}

	private boolean backGroundAppIsFailed = false;

	/**
	 * The next loadModulesOnDependency creates a new thread.
	 */
	public void setAfterLoadThreadNull() {
		afterLoadThread = null;

	}

}
