/*
 * Base for application modules that talk to each other either in process or over CORBA. Lookup,
 * registration and event routing are handed to a ModuleManager, and published data shares to a
 * DataShareManager owned by each module. A module built with a ModuleManager is local; one built
 * with only an ORB creates its own ModuleManager against the RootPOA and loads the remote store.
 * activateAndRegisterObject exports the module through its own persistent POA and calls register,
 * which starts a repeating two-minute task that aborts the process; each isAlive call replaces
 * that task and unregister cancels it. Incoming events and cross-invocations arrive through the
 * ModuleInterfaceOperations methods, whose defaults here are mostly no-ops for subclasses to
 * override.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.corbahelpers.DataShareInterfaceOperations;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.framework.datasharemanagement.BaseDataShare;
import com.beldatra.iview.framework.datasharemanagement.DataShareManagementException;
import com.beldatra.iview.framework.datasharemanagement.DataShareManager;
import com.beldatra.iview.framework.datasharemanagement.IModuleDataShareInterface;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.util.AnyConverter;
import com.beldatra.iview.framework.util.AnyTypeHelper;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.TimerTask;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;



public abstract class BaseModule implements IModuleServicesInterface,
		IModuleManagementExtendedInterface, IModuleDataShareInterface,
		ModuleInterfaceOperations {

	private static IviewLogger logger = IviewLogger.getLogger(BaseModule.class, "IVIEW");
	/**
	 * Delay and period in milliseconds of the life-check task: 120000 ms means two minutes without
	 * an isAlive call before abort runs.
	 */
	protected final static int FRAMEWORK_TIMEOUT_INTERVAL = 120000;

	/**
	 * Stays null when the ORB-only constructor is given a null ORB, yet nearly every lookup and
	 * event method delegates to it, so that constructor needs a real ORB.
	 */
	protected ModuleManager moduleManager = null;
	
	/**
	 * True for modules built with a ModuleManager, false after the ORB-only constructor.
	 */
	protected boolean isLocalModule = true;

	/**
	 * Each module starts with its own manager for the data shares it publishes;
	 * setDataShareManager can replace it.
	 */
	protected DataShareManager dataShareManager = new DataShareManager();
	
	protected ORB orb = null;
	
	/**
	 * Holds the pending abort task. A cancelled TimerTask cannot be scheduled again, so register
	 * and isAlive build a new one each time.
	 */
	protected TimerTask frameworkLifeCheckTimer = null;
	
	protected String terminalId = null;

	protected String instanceId = null;

	/**
	 * Cached by getModuleName once the ModuleManager knows this instance, or set directly through
	 * setModuleName.
	 */
	private String moduleName = null;

	/**
	 * Used for modules created inside the process by an existing ModuleManager, which is shared
	 * rather than created.
	 */
	public BaseModule(ModuleManager mgr,ORB remoteOrb,String terminalid,String instanceid) {
		moduleManager = mgr;
		isLocalModule = true;
		
		orb = remoteOrb;
		terminalId = terminalid;
		instanceId = instanceid;		
	}

	/**
	 * Used when the module runs in its own process: it resolves the RootPOA and builds a separate
	 * ModuleManager, passing false, that loads the remote store for this terminal and instance. A
	 * failed RootPOA lookup is only logged, and the manager is then built with a null POA.
	 */
	public BaseModule(ORB remoteOrb, String terminalid, String instanceid) {
        
		orb = remoteOrb;
		terminalId = terminalid;
		instanceId = instanceid;

		POA rootPOA = null;
		if (orb != null) {
			try {
				rootPOA = POAHelper.narrow(orb
						.resolve_initial_references("RootPOA"));
			} catch (Exception e) {
				logger.trace(e.getMessage(), e);
			}

			moduleManager = new ModuleManager(false, rootPOA, orb, this.terminalId, this.instanceId);
			moduleManager.loadRemoteStore(terminalId, instanceid);
		}
		
		isLocalModule = false;
	}

	/**
	 * Registers the CORBA reference under this module's name and starts the life-check countdown;
	 * the first abort comes 120 s after registration unless isAlive replaces the task or
	 * unregister cancels it first.
	 */
	public void register(ModuleInterface mod) throws ModuleManagementException {
		moduleManager.register(getModuleName(), mod);
		
		// Aborts the process unless the timer is cancelled before it fires
		frameworkLifeCheckTimer = new TimerTask() {
			@Override
			public void run() {
				abort();					
			}
		};
		FrameworkUtilities.getSystemTimer().schedule(frameworkLifeCheckTimer, FRAMEWORK_TIMEOUT_INTERVAL, FRAMEWORK_TIMEOUT_INTERVAL);
	}

	/**
	 * Registering a local module object starts no life-check task.
	 */
	public void register(BaseModule mod) throws ModuleManagementException {
		moduleManager.register(getModuleName(), mod);
	}

	/**
	 * The task is cancelled before unregistering, so a module that leaves on purpose is not
	 * aborted later.
	 */
	public boolean unregister(String refName, int type) {
		if( frameworkLifeCheckTimer != null ){
			frameworkLifeCheckTimer.cancel();
			frameworkLifeCheckTimer = null;
		}
		return moduleManager.unregister(refName, type);
	}

	public boolean unregister(int type) {
		return unregister(getModuleName(), type);
	}

	public ModuleInterfaceOperations getReference(String moduleName,
			String implClass) throws ModuleManagementException {
		return moduleManager.getReference(moduleName, implClass);
	}

	public ModuleInterfaceOperations getReference(String moduleName,
			String implClass, boolean onlyRemote)
			throws ModuleManagementException {
		return moduleManager.getReference(moduleName, implClass, onlyRemote);
	}

	public ModuleManager getModuleManager() {
		return moduleManager;
	}

	/**
	 * Each of these control methods resolves the target through getReference with the
	 * ModuleInterface helper class and forwards exactly one call to it.
	 */
	public void initializeModule(String moduleName)
			throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName,
				"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		mod.initialize();
	}

	public void reinitializeModule(String moduleName)
			throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName,
				"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		mod.reinitialize();
	}

	public void stopModule(String moduleName) throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName,
				"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		mod.stop();
	}
	
	public boolean isModuleAlive(String moduleName) throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName, "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		return mod.isAlive();
	}
	
	public void lockModule(String moduleName) throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName, "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		mod.lock();
	}
	public void unlockModule(String moduleName) throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName, "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		mod.unlock();
	}
	public void restartModuleIdleTimer(String moduleName) throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName, "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		mod.restartIdleTimer();
	}
	public int getModuleIdleTimeLeft(String moduleName) throws ModuleManagementException {
		ModuleInterfaceOperations mod = getReference(moduleName, "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		return mod.getIdleTimeLeft();
	}




	public BaseModule getLocalReference(String moduleObjName)
			throws ModuleManagementException {
		return moduleManager.getLocalReference(moduleObjName);
	}

	public ModuleInterfaceOperations getRemoteReference(String moduleObjName,
			String implClass) throws ModuleManagementException {
		return moduleManager.getRemoteReference(moduleObjName, implClass);
	}

	public Object crossInvoke(String moduleObjName, String interfaceName,
			String methodName, ParameterList params)
			throws ModuleManagementException, CrossInvokeException {
		return moduleManager.crossInvoke(moduleObjName, interfaceName, methodName, params);
	}

	public Object crossInvoke(String moduleObjName, String interfaceName,
			String methodName, String[] params)
			throws ModuleManagementException, CrossInvokeException {
		return moduleManager.crossInvoke(moduleObjName, interfaceName, methodName, params);
	}

	/**
	 * Default ignores CORBA events; subclasses override it to react to sendEvent and
	 * broadcastEvent.
	 */
	public void processEvent(InternalEvent evt) {
    }

    /**
     * Ends the module after the life check lapses. Inside an OSGi client it interrupts the loader
     * thread if that thread still runs and stops the bundle, so the host process keeps running;
     * otherwise it exits the JVM with status -1. The new Exception only records the calling stack
     * in the log.
     */
    public void abort() {
	  logger.trace(new Exception("Stack trace"));
	  logger.trace("System abnormally exit.");
	  
	  DebugTracer.cleanup();
		
	  if(FrameworkHelper.isOSGIClient()) {
		logger.trace("......Stoping IviewPlugin bundle.....");
		Thread loadThread = FrameworkCommandProcessor.getInstance().getLoadThread();
		if (null != loadThread && loadThread.isAlive()) {
		  loadThread.interrupt();
		}
		FrameworkHelper.stopBundle();
		logger.debug("......IviewPlugin bundle stopped successfully.....");
	  } else {
		logger.debug("System exit!");
	    System.exit(-1);
	  }
    }	
	
	/**
	 * Called by the peer as a heartbeat: it cancels the pending abort and schedules a fresh task,
	 * so abort fires only after 120 s with no call. It always answers true.
	 */
	public boolean isAlive() {
		// Each life check of the client (once a minute) starts the countdown to abort again
		if( frameworkLifeCheckTimer != null ){
			frameworkLifeCheckTimer.cancel();
		}
		frameworkLifeCheckTimer = new TimerTask() {
			@Override
			public void run() {
				abort();					
			}
		};
		FrameworkUtilities.getSystemTimer().schedule(frameworkLifeCheckTimer, FRAMEWORK_TIMEOUT_INTERVAL, FRAMEWORK_TIMEOUT_INTERVAL);
		
		return true;
	}

	/**
	 * These lifecycle and lock hooks do nothing by default; getIdleTimeLeft reports -1 and
	 * preLogout allows logout.
	 */
	public void initialize() {
	}

	public void lock() {
	}

	public boolean preLogout() {
		return true;
	}

	public void reinitialize() {
	}

	public void stop() {
	}

	public void unlock() {
	}

	public void restartIdleTimer() {
	}

	public int getIdleTimeLeft() {
		return -1;
	}

	/**
	 * The name mainmodulemanager, in any letter case, goes straight to the ModuleManager without
	 * stamping a sender. Any other target gets this module's name as sender and is resolved as a
	 * CORBA reference; a null reference drops the event without notice.
	 */
	public void sendEvent(String moduleObjName, InternalEvent event)
			throws ModuleManagementException {
        if ( "mainmodulemanager".equalsIgnoreCase(moduleObjName) ){
			moduleManager.processEvent(event);
        }else{
		    ModuleInterfaceOperations remoteReference = getReference(moduleObjName,
			    "com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		    if (remoteReference != null) {
			    event.senderModuleId = getModuleName();
			    remoteReference.processEvent(event);
		    }
        }
	}
	
	/**
	 * Sends on a new thread for each call, so the caller returns at once, and errors from
	 * sendEvent are only logged, never thrown.
	 */
	public void sendAsynEvent(final String destModuleId,
			final InternalEvent event) throws ModuleManagementException {

		Thread sendThread = new Thread() {
			public void run() {
				try {
					sendEvent(destModuleId, event);
				} catch (ModuleManagementException ex) {
					logger.trace(ex.getMessage(), ex);
				}
			}

		};
		sendThread.start();
	}

	/**
	 * Same routing as the CORBA variant, but the target must be a local module object and the
	 * event goes to its processLocalEvent.
	 */
	public void sendEvent(String moduleObjName, ICustomInternalEvent event)
			throws ModuleManagementException {
        if ( "mainmodulemanager".equalsIgnoreCase(moduleObjName) ){
			moduleManager.processLocalEvent(event);
        }else{
		    BaseModule localModule = getLocalReference(moduleObjName);
		    if (localModule != null) {
			    event.setSenderId(getModuleName());
			    localModule.processLocalEvent(event);
		    }
        }
	}

	/**
	 * Delivers the event once to every other module: first to each local module, then to each
	 * remote module that is not also found locally. The sender itself and modules without a name
	 * are skipped, and a failure in one receiver is logged without stopping the loop.
	 */
	public void broadcastEvent(InternalEvent event) {
		int len = 0, rlen = 0;
		BaseModule rem = null;
		BaseModule[] modules = null;
		ModuleInterface[] rModules = null;
		String name = null;

		// The sender is stamped once on the shared event object before any delivery.
		event.senderModuleId = getModuleName();
		modules = moduleManager.getAllLocalModules();
		len = Array.getLength(modules);
		String cls = null;
		for (int i = 0; i < len; i++) {
			name = modules[i].getModuleName();
			if (name == null) {
				cls = ((Object) modules[i]).getClass().getName();
				logger.warn(cls + "'s module name is null, can't"
						+ " process the InternalEvent.");
			} else if (!name.equals(getModuleName()))
				try {
					modules[i].processEvent(event);
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
				}
		}

		rModules = moduleManager.getAllRemoteModules();
		// A null remote list counts as empty.
		rlen = (null == rModules) ? 0 : Array.getLength(rModules);

		for (int i = 0; i < rlen; i++) {
			// A remote module that fails to report its name is skipped.
			try {
				name = rModules[i].getModuleName();
			} catch (Exception e) {
				logger.trace(e.getMessage(), e);
				continue;
			}
			try {
				rem = getLocalReference(name);
			} catch (ModuleManagementException e) {
				rem = null;
			}
			// Remote modules that are also registered locally were already notified above
			if (rem == null && name != null
					&& name.equals(getModuleName()) == false) {
				try {
					rModules[i].processEvent(event);
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Broadcasts on a new thread; the caller gets neither a result nor an error.
	 */
	public void broadcastAsynEvent(final InternalEvent event) {
		Thread sendThread = new Thread() {
			public void run() {
				broadcastEvent(event);
			}
		};
		sendThread.start();
	}

	public DataShareManager getDataShareManager() {
		return dataShareManager;
	}

	public void setDataShareManager(DataShareManager dsm) {
		dataShareManager = dsm;
	}

	/**
	 * Looks first for a local module and asks it directly; a failed local lookup is logged and
	 * falls through to the remote path. Remotely, a missing data share raises
	 * DataShareManagementException, while a missing module reference yields null. Asking for the
	 * plain DataShareInterface type returns the remote object as is; any other interface name is
	 * narrowed with that helper through invokeNarrow.
	 */
	public DataShareInterfaceOperations getDataShare(String moduleObjName,
			String dataShareId, String interfaceName)
			throws ModuleManagementException, DataShareManagementException {

		DataShareInterfaceOperations ds = null;
		ModuleInterfaceOperations remRef = null;
		BaseModule lMod = null;

		try {
			lMod = getLocalReference(moduleObjName);
		} catch (ModuleManagementException ex) {
			logger.trace(ex.getMessage(), ex);
		}

		if (lMod != null) {
			ds = lMod.getLocalDataShare(dataShareId);
		} else {
			remRef = getRemoteReference(moduleObjName,
					"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
			if (remRef != null) {
				DataShareInterface remoteDS = remRef
						.getRemoteDataShare(dataShareId);
				if (remoteDS == null) {
					String msg = "Failed to get the remote data share interface with Id = "
							+ dataShareId + ". The interface does not exist";
					logger.error(msg);
					throw new DataShareManagementException(
							"Failed to get the data share interface with Id = "
									+ dataShareId);
				} else {
					if ("com.beldatra.iview.corbahelpers.DataShareInterface"
							.equals(interfaceName))
						ds = remoteDS;

					else {
						// The narrowed object is cast back to DataShareInterface, so the named
						// type must extend it.
						Object objDs = FrameworkUtilities.invokeNarrow(
								interfaceName, remoteDS);
						ds = (DataShareInterface) objDs;
					}

				}
			}

		}
		return ds;
	}

	public void addDataShareInterface(String id, BaseDataShare dds)
			throws DataShareManagementException {
		dataShareManager.addDataShareInterface(id, dds);
	}

	public void removeDataShareInterface(String id)
			throws DataShareManagementException {
		dataShareManager.removeDataShareInterface(id);
	}

	public DataShareInterface getRemoteDataShare(String dataShareId) {
		return dataShareManager.getRemoteDataShareInterface(dataShareId);
	}

	public BaseDataShare getLocalDataShare(String dataShareId)
			throws DataShareManagementException {
		return dataShareManager.getLocalDataShareInterface(dataShareId);
	}

	/**
	 * Listener overload for local modules only: returns the id from the module's BaseDataShare, or
	 * -1 when no local module is found.
	 */
	public int addDataChangeListener(String moduleObjName, String dataShareId,
			DataChangeListenerInterfaceOperations dclo)
			throws ModuleManagementException, DataShareManagementException {

		int listenerId = -1;
		BaseModule localModule = null;
		localModule = getLocalReference(moduleObjName);
		if (localModule != null) {
			BaseDataShare dsInterface = localModule
					.getLocalDataShare(dataShareId);
			listenerId = dsInterface.addDataChangeListener(dclo);
		}

		return listenerId;

	}

	/**
	 * Listener overload for CORBA listeners: only the remote reference is tried, and -1 comes back
	 * when the module or its data share is missing.
	 */
	public int addDataChangeListener(String moduleObjName, String dataShareId,
			DataChangeListenerInterface dcl)
			throws ModuleManagementException, DataShareManagementException {

		int listenerId = -1;
		ModuleInterfaceOperations remoteMod = null;


		remoteMod = getRemoteReference(moduleObjName,
				"com.beldatra.iview.corbahelpers.ModuleInterfaceHelper");
		if (remoteMod != null) {
			DataShareInterfaceOperations rds = remoteMod
					.getRemoteDataShare(dataShareId);
			if (rds != null) {
				listenerId = rds.addDataChangeListener(dcl);
			}
		}

		return listenerId;

	}

	/**
	 * Returns the count reported by this module's DataShareManager for that share.
	 */
	public int notifyChangeListeners(String dataShareId,
			DataChangeNotification[] cna) throws DataShareManagementException {
		int count = dataShareManager.notifyChangeListeners(dataShareId, cna);
		return count;
	}

	/**
	 * Resolves the share through getDataShare, so it may be local or remote, and returns false
	 * when it cannot be found.
	 */
	public boolean removeDataChangeListener(String moduleObjName,
			String dataShareId, int listenerId)
			throws ModuleManagementException, DataShareManagementException {

		boolean ret = false;
		DataShareInterfaceOperations dataShareInterface = getDataShare(
				moduleObjName, dataShareId,
				"com.beldatra.iview.corbahelpers.DataShareInterface");
		if (dataShareInterface != null) {
			ret = dataShareInterface.removeDataChangeListener(listenerId);
		}
		return ret;
	}

	/**
	 * Runs a public method of this module by name for a remote caller. AnyConverter maps each Any
	 * argument, keyed by its TypeCode kind, to a parameter class and a Java value, and getMethod
	 * needs exactly those classes. The result is turned back into an Any according to
	 * returnTypeStr. With a null returnTypeStr the method is looked up but never invoked, and null
	 * is returned. Any failure is logged and rethrown as a new CrossInvokeException that carries
	 * no cause.
	 */
	public Any processCrossInvoke(String methodName, String returnTypeStr,
			Any[] args) throws CrossInvokeException {

		AnyConverter anyHelper = new AnyConverter(orb);
		Class thisClass;
		Class[] argsClass;
		Object[] params;
		java.lang.reflect.Method meth;
		int argLen = 0;
		AnyTypeHelper anyObj = null;
		Any anyRet = null;

		try {
			thisClass = this.getClass();
			params = null;
			argLen = 0;
			// A single string argument "null" stands for a call without arguments
			if (args != null && args[0] != null) {
				anyObj = anyHelper.get(args[0].type().kind().value());
				if ("String".equals(anyObj.getTypeInfo()) 
						&& anyObj.getParameterValue(args[0]).equals("null"))
					argLen = 0;
				else
					argLen = args.length;
			}

			// Example: args holding the single string "null" give argLen 0, so getMethod looks up
			// the no-argument overload; two Any arguments give a two-element signature.
			argsClass = new Class[argLen];
			params = new Object[argLen];
			for (int i = 0; i < argsClass.length; i++) {
				anyObj = anyHelper.get(args[i].type().kind().value());
				argsClass[i] = anyObj.getParameterClass();
				params[i] = anyObj.getParameterValue(args[i]);
			}

			meth = thisClass.getMethod(methodName, argsClass);

			if (returnTypeStr != null) {
				// For void methods the result still passes through getAny, and the first argument
				// is echoed back as the return Any.
				if (returnTypeStr.equals("void")) {
					anyHelper.getAny(returnTypeStr,
							meth.invoke(this, (Object[]) params));
					anyRet = args[0];
				} else
					anyRet = anyHelper.getAny(returnTypeStr,
							meth.invoke(this, (Object[]) params));
			}

		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
			CrossInvokeException cross = new CrossInvokeException();
			cross.fillInStackTrace();
			throw cross;
		}

		return anyRet;
	}
	
	
	public void clear(){		
	}	

    public void processLocalEvent(ICustomInternalEvent event){
    }

    /**
     * Exports this module over CORBA. It finds or creates a POA named after the module with a
     * persistent lifespan, then activates a tie servant built from the subclass's class names
     * under an id made from the module, terminal and instance names. It narrows the reference and
     * activates the root POA manager so requests are dispatched. Finally it registers the
     * reference, which starts the life check. Nothing happens without an ORB.
     */
    protected void activateAndRegisterObject(){
        String poaName = getModuleName() + "POA";
        if (orb != null) {
            POA poa = null;
            String className = null;
            byte[] moduleIdByte = null;

            POA rootPOA = null;
            try {
                rootPOA = POAHelper.narrow(orb
                        .resolve_initial_references("RootPOA"));  
                Policy[] policies = new Policy[1];
                policies[0] = rootPOA
                        .create_lifespan_policy(LifespanPolicyValue.PERSISTENT); 
                try {
                    // find_POA throws when no such POA exists; that is logged and the POA is
                    // created below.
                    poa = rootPOA.find_POA(poaName, false);
                } catch (Exception ex) {
                    logger.trace(ex.getMessage(), ex);
                }

                if (poa == null) {
                    poa = rootPOA.create_POA(poaName, rootPOA.the_POAManager(),
                            policies);
                }

                className = getPOATieClassName();
                // String.getBytes here uses the platform default charset.
                moduleIdByte = FrameworkUtilities.getFullyQualifiedName(
                        getModuleName(), terminalId, instanceId)
                        .getBytes();              
                
                Servant servant = FrameworkUtilities.createObject( 
                        className, getModuleInterfaceClassName(), this);
                poa.activate_object_with_id(moduleIdByte, servant);
                ModuleInterface modif = (ModuleInterface) FrameworkUtilities
                        .invokeNarrow(getModuleHelperClassName(), poa
                                .id_to_reference(moduleIdByte)); 

                rootPOA.the_POAManager().activate();
                
                this.register(modif);
           } catch (Exception e) {
                logger.trace(e.getMessage(), e);
                try {
                    if( null != poa )
                        poa.destroy(false, false);
                } catch (Exception ee) {
                    logger.trace(ee.getMessage(), ee);
                }
            }
        }           
    }

	protected String getTerminalId(){
		return terminalId;
	}
	
	protected String getInstanceId(){
		return instanceId;
	}
	
	/**
	 * Subclasses that call activateAndRegisterObject override these three to name their tie,
	 * interface and helper classes.
	 */
	protected String getPOATieClassName(){
        return "";	
	}
	
    protected String getModuleInterfaceClassName(){
        return "";       
   }
    
    protected String getModuleHelperClassName(){
        return "";
    }
	
	/**
	 * Local constructor that leaves the ORB, terminal id and instance id null.
	 */
	public BaseModule(ModuleManager moduleManager) {
		super();
		this.moduleManager = moduleManager;
		this.isLocalModule = true;
	}

	/**
	 * Looks up the local module named mainoutputbarmanager and casts it to OutputManager; when
	 * none is found the message is only logged.
	 */
	public void addMessage(final String message){
		OutputManager docking = (OutputManager)getLocalModule("mainoutputbarmanager");
		if (null != docking) {
			docking.addMessage(this.getModuleName(), message);
		} else {
			logger.trace("OutputManager instance is null!");
		}
	}
	
	/**
	 * Synchronous local messaging: returns whatever the target's processEvent returns, or null
	 * when the target is missing or anything throws.
	 */
	public Object sendEvent(String moduleObjName, InternalLocalMsg event){
		Object ret = null;

		BaseModule localModule = null;
		try {
			localModule = getLocalReference(moduleObjName);
			if (null == localModule) {
				ret = null;
			} else {
				ret = localModule.processEvent(event);
			}
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
			ret = null;
		}
		return ret;		
	}
	
    /**
     * Default reply to a local message is null.
     */
    public Object processEvent(InternalLocalMsg localMsgEvent){
        return null;
    }
	
	/**
	 * Local-only broadcast: every other named module gets the message and the replies are
	 * discarded. Any Throwable from a receiver is logged so the rest still get the message. Unlike
	 * the CORBA broadcast, no sender is stamped on the message.
	 */
	public void broadcastEvent( InternalLocalMsg event) {
		BaseModule[] modules = null;
		int len = 0;
		String name = null;

		modules = moduleManager.getAllLocalModules();
		len = Array.getLength(modules);
		String cls = null;
		name = this.getModuleName();
		for (int i = 0; i < len; i++) {
			String rmn = modules[i].getModuleName();
			if (rmn == null) {
				cls = ((Object) modules[i]).getClass().getName();
				logger.warn(cls + "'s module name is null, can't"
						+ " process the InternalLocalMsg.");
			} else if (!rmn.equals(name))
				try {
					modules[i].processEvent(event);
				} catch (Throwable th) {
					logger.error(th.getMessage(), th);
				}
		}

	}	
	
	/**
	 * These hooks for later loading stages only log or do nothing by default.
	 */
	protected void postSequencedInit(){
		logger.trace("Post Initialize module " + getModuleName());	
	}
	
	protected void lowPriorityInitAfterLoaded(){
		return;
	}
	
	protected void postSystemLoadingFinished(){
		return;
	}	
	
	/**
	 * Resolves the name lazily from the ModuleManager and caches it. While the manager has no
	 * information for this instance, null is returned and the lookup is retried on the next call.
	 */
	public String getModuleName() {
        if (null == this.moduleName){
		    ModuleInformation info = moduleManager.getModuleInformation(this);
		    if( null != info )
			    moduleName = info.getModuleName();
        }
		return moduleName;
	}	
	
	public ORB getOrb() {
		return orb;
	}

	public void setOrb(ORB orb) {
		this.orb = orb;
	}
	
	public BaseModule getLocalModule(String moduleName){
		return this.moduleManager.getLocalModule(moduleName);		
	}

	public BaseModule getLocalModule(String moduleName, boolean justCreated){
		return this.moduleManager.getLocalModule(moduleName, justCreated);		
	}	
	
	/**
	 * Setting the name here makes getModuleName skip the ModuleManager lookup.
	 */
	protected void setModuleName(String name) {
		this.moduleName = name;
	}		
}
