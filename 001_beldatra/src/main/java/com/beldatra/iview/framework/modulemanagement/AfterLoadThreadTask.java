/*
 * Runs each listed module's low-priority after-load callback once, on behalf of an application id.
 * The constructor picks the list's contents: a null list becomes every local module from the
 * module manager, and otherwise the list is taken as module names. execute() then picks one of two
 * walks by whether appId is empty. Each callback goes through executeCallBack, which logs any
 * failure so the walk goes on to the next module.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is a task component to initiate the afterLoad functions.
 * 
 * 
 */
public class AfterLoadThreadTask {
    private static IviewLogger logger = IviewLogger.getLogger(AfterLoadThreadTask.class, "IVIEW");

    /**
     * Holds BaseModule objects when built from the module manager, or String module names when
     * supplied by the caller.
     */
    private Vector localModuleList = null;

    private String appId = null;

    /**
     * Construct a AfterLoadThreadTask object with vector of String objects and application id.
     * 
     * @param localModuleList
     *            the vector of Strings
     * @param appId
     *            the string object
     */
    AfterLoadThreadTask(Vector<String> localModuleList, String appId) {
        this.appId = appId;
        // With no list given, appId is kept as passed, so an empty appId here is what later
        // selects the BaseModule walk in execute().
        if (null == localModuleList) {
            List list = Arrays.asList(Main.instance().getModuleManager().getAllLocalModules());
            this.localModuleList = new Vector(list);
        } else {
            // A caller-supplied list with an empty id gets a default id, so such a list always
            // goes down the name-based path.
            if (appId.equals("")) {
                this.appId = "IVIEW_APP";
            }
            this.localModuleList = localModuleList;
        }
    }

    /**
     * Method to execute according to the application id.
     */
    public void execute() {

        if (false == "".equals(appId)) {
            initAfterLoaded_ForApplication();
        } else {
            initAfterLoaded();
        }

    }

    private void initAfterLoaded() {
        boolean appStyle = FrameworkCommandProcessor.getInstance().isAppStyle();
        ModuleInformation moduleInformation = null;

        for (Iterator iterator = localModuleList.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (null != obj && obj instanceof BaseModule) {
                BaseModule module = (BaseModule) obj;

                // In app style, a module in postSysFinish is moved to lowPriority after its
                // callback; every other module still gets its callback, with no state change.
                if (appStyle) {
                    moduleInformation = Main.instance().getModuleManager().getModuleInformation(module);
                    if (moduleInformation != null
                            && moduleInformation.getModuleState() == ModuleInformation.ModuleState.postSysFinish) {
                        executeCallBack(module);
                        moduleInformation
                                .setModuleState(ModuleInformation.ModuleState.lowPriority);
                    } else {
                        executeCallBack(module);
                    }
                } else {
                    executeCallBack(module);
                }
            }

        }
    }

    private void executeCallBack(BaseModule module) {
        try {
            logger.debug(module.getModuleName() + " low level loaded, start.");
            module.lowPriorityInitAfterLoaded();
            logger.debug(module.getModuleName() + " low level loaded, finished.");
        } catch (Throwable e) {
            logger.error(module.getModuleName(), e);
        }
    }

    private void initAfterLoaded_ForApplication() {

        BaseModule module;
        ModuleInformation moduleInformation = null;

        for (Iterator iterator = localModuleList.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            // The first entry that is not a name ends the whole walk, so no later entries are
            // handled.
            if (false == o instanceof String) {
                logger.error("localModuleList doesn't have string");
                return;
            }
            String moduleName = (String) o;
            try {

                moduleInformation = Main.instance().getModuleManager()
				.getModuleInfoTable().get(moduleName);
                // Only modules in postSysFinish get the callback, which keeps a module from being
                // run twice once its state moves on.
                if (null != moduleInformation && moduleInformation.getModuleState() == ModuleInformation.ModuleState.postSysFinish) {
                    module = Main.instance().getModuleManager().getLocalReference(
                            moduleName, false);
                    if(module != null){
                    	executeCallBack(module);	
                    }
                    
					// The state moves to lowPriority even when no local reference was found and no
					// callback ran.
					moduleInformation
							.setModuleState(ModuleInformation.ModuleState.lowPriority);
                }
			} catch (ModuleManagementException e) {
				// A lookup failure is logged and the loop goes on to the next name.
				logger.debug(
						"moduleManagement Exception occured for the module:"
								+ moduleName);

			}
		}

	}

	/**
	 * Gets the application id
	 * 
	 * @return appID(String)
	 */
	public String getAppId() {
		return appId;
	}

}
