/*
 * Builds the groups of tasks that carry modules through their startup phases: load (normal,
 * per-app and background per-app), post-sequenced init, and post-system-loading-finished. Each
 * init method turns a list of module names, or every local module, into a map from module to a
 * GroupMember that wraps one GroupTask and runs on the given executer. createDependence or
 * createAllModuleDependence then links those members along each module's declared dependencies
 * before the group runs. When lock checking is on, the task classes share per-module locks and a
 * ModuleState that moves from preLoad to init to postSeqInit to postSysFinish, so a phase runs
 * only when the module is in the state the previous phase leaves.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.IProgressPanel;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation.ModuleState;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.groupexec.GroupMember;
import com.beldatra.iview.framework.util.groupexec.GroupMemberExecuter;
import com.beldatra.iview.framework.util.groupexec.GroupTask;
import com.beldatra.iview.util.log.IviewLogger;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * ModuleCallbackHandler class is a utility class that creates group members
 * for module load and initialization tasks. Each initialization sequence
 * contains these steps:
 * 1. caller calls an initXXX method to get a hashmap of <ModuleInformation,
 * GroupMember> pairs 2. caller calls createDependence(group) to make the
 * dependence relation among GroupMembers 3. the group members are executed.
 * 
 */
class ModuleCallbackHandler {

    private static IviewLogger logger = IviewLogger.getLogger(ModuleCallbackHandler.class, "IVIEW");

    /**
     * Creates one load member per known module name for the main startup; names missing from the
     * manager's info table are skipped silently, and a name listed twice yields a single member
     * because the same info object is found again.
     */
    public static HashMap<ModuleInformation, GroupMember> initLoadGroupMembers(Vector<String> moduleNameList,
            ModuleManager manager, GroupMemberExecuter executer) {

        // In app style the load task uses the module's INIT_LOCK and state; otherwise it loads
        // without touching ModuleState.
        boolean isAppStyle = FrameworkCommandProcessor.getInstance().isAppStyle();
        ModuleInformation moduleInfo = null;
        GroupMember member = null;
        HashMap<ModuleInformation, GroupMember> groupInitMember = new HashMap<ModuleInformation, GroupMember>();

        for (String module : moduleNameList) {
            moduleInfo = manager.getModuleInfoTable().get(module);
            if (moduleInfo == null) {
                continue;
            }
            // Guards against duplicate names in the input, e.g. ["A","B","A"] gives a map of two
            // entries, A and B.
            if (null != groupInitMember.get(moduleInfo)) {
                logger.debug("GroupMember already created for loading module " + moduleInfo);
                continue;
            }
            member = new GroupMember(new LoadModuleTaskMember(manager, moduleInfo, isAppStyle), executer);
            groupInitMember.put(moduleInfo, member);

        }
        return groupInitMember;
    }

    /**
     * Same as initLoadGroupMembers but for loading on behalf of one application; every task
     * created here always locks and checks state, regardless of app style.
     */
    public static HashMap<ModuleInformation, GroupMember> initLoadGroupAppMembers(String appId,
            Vector<String> moduleNameList, ModuleManager manager, GroupMemberExecuter executer) {

        ModuleInformation moduleInfo = null;
        GroupMember member = null;
        HashMap<ModuleInformation, GroupMember> groupInitMember = new HashMap<ModuleInformation, GroupMember>();

        for (String module : moduleNameList) {
            moduleInfo = manager.getModuleInfoTable().get(module);
            if (moduleInfo == null) {
                continue;
            }
            if (null != groupInitMember.get(moduleInfo)) {
                logger.debug("GroupMember already created for loading module " + moduleInfo);
                continue;
            }
            // The task's constructor reads the application's data at once, so appId must be
            // non-null and, unless it is empty, known to ApplicationLauncher.
            member = new GroupMember(new LoadModuleAppTaskMember(manager, moduleInfo, appId), executer);
            groupInitMember.put(moduleInfo, member);

        }
        return groupInitMember;
    }

    /**
     * Same shape as initLoadGroupAppMembers, but the tasks report a failed must-load module by
     * flagging the background app as failed instead of crashing the app.
     */
    public static HashMap<ModuleInformation, GroupMember> initBckGrndLoadGroupAppMembers(String appId,
            Vector<String> moduleNameList, ModuleManager manager, GroupMemberExecuter executer) {

        ModuleInformation moduleInfo = null;
        GroupMember member = null;
        HashMap<ModuleInformation, GroupMember> groupInitMember = new HashMap<ModuleInformation, GroupMember>();

        for (String module : moduleNameList) {
            moduleInfo = manager.getModuleInfoTable().get(module);
            if (moduleInfo == null) {
                continue;
            }
            if (null != groupInitMember.get(moduleInfo)) {
                logger.debug("GroupMember already created for loading module " + moduleInfo);
                continue;
            }
            member = new GroupMember(new BkGroundLoadModuleAppTaskMember(manager, moduleInfo, appId), executer);
            groupInitMember.put(moduleInfo, member);

        }
        return groupInitMember;
    }

    /**
     * Creates the post-sequenced-init members; in app style each task runs only for a module whose
     * load task left it in the init state.
     */
    public static HashMap<ModuleInformation, GroupMember> initPostSeqInitGroupMembers(Vector<String> moduleNameList,
            ModuleManager manager, GroupMemberExecuter executer) {

        boolean isAppStyle = FrameworkCommandProcessor.getInstance().isAppStyle();
        ModuleInformation moduleInfo = null;
        GroupMember member = null;
        HashMap<ModuleInformation, GroupMember> groupInitMember = new HashMap<ModuleInformation, GroupMember>();

        for (String module : moduleNameList) {
            moduleInfo = manager.getModuleInfoTable().get(module);
            if (moduleInfo == null) {
                continue;
            }
            if (null != groupInitMember.get(moduleInfo)) {
                logger.debug("GroupMember already created for initPostSeqInit " + moduleInfo);
                continue;
            }
            member = new GroupMember(new PostSeqInitTaskMember(manager, moduleInfo, isAppStyle), executer);
            groupInitMember.put(moduleInfo, member);
        }
        return groupInitMember;
    }

    /**
     * App variant of the post-sequenced-init members; its tasks always take POST_SEQ_LOCK and
     * require the init state.
     */
    public static HashMap<ModuleInformation, GroupMember> initAppPostSeqInitGroupMembers(Vector<String> moduleNameList,
            ModuleManager manager, GroupMemberExecuter executer) {

        ModuleInformation moduleInfo = null;
        GroupMember member = null;
        HashMap<ModuleInformation, GroupMember> groupInitMember = new HashMap<ModuleInformation, GroupMember>();

        for (String module : moduleNameList) {
            moduleInfo = manager.getModuleInfoTable().get(module);
            if (moduleInfo == null) {
                continue;
            }
            if (null != groupInitMember.get(moduleInfo)) {
                logger.debug("GroupMember already created for initPostSeqInit " + moduleInfo);
                continue;
            }
            member = new GroupMember(new AppPostSeqInitTaskMember(manager, moduleInfo), executer);
            groupInitMember.put(moduleInfo, member);
        }
        return groupInitMember;
    }

    /**
     * Builds the post-loading-finished members from every local module object, keyed by module
     * name rather than by ModuleInformation, so the result is linked with
     * createAllModuleDependence.
     */
    static HashMap<String, GroupMember> initPostSystemLoadingFinishedGroupMembers(ModuleManager manager,
            GroupMemberExecuter executer, boolean isSmoothLoad, IProgressPanel progressPnl, int incrementVal) {

        boolean isAppStyle = FrameworkCommandProcessor.getInstance().isAppStyle();
        GroupMember member = null;
        HashMap<String, GroupMember> groupInitMember = new HashMap<String, GroupMember>();
        BaseModule[] localInitModules = manager.getAllLocalModules();
        for (BaseModule module : localInitModules) {

            if (null == module) {
                continue;
            }
            String moduleName = module.getModuleName();
            // Exclude WelcomePage from wait for finish initialization flow.
            if ("WelcomePage".equals(moduleName)) {
                continue;
            }
            // Keying by name means two module objects with the same name get one member; the first
            // one found wins.
            if (null != groupInitMember.get(moduleName)) {
                logger.debug("GroupMember already created for initPostSystemLoadingFinished: " + moduleName);
                continue;
            }
            // isCommand is always true here, and isAppStyle decides whether the task enforces the
            // postSeqInit state under POST_SEQ_FIN_LOCK.
            member = new GroupMember(new PostLoadingFinishedTaskMember(manager, module, isSmoothLoad, progressPnl,
                    incrementVal, true, isAppStyle), executer);
            groupInitMember.put(moduleName, member);
        }
        return groupInitMember;
    }

    /**
     * App variant of the post-loading-finished members, limited to the given names and resolved
     * through getLocalReference; isCommand is passed through from the caller.
     */
    static HashMap<String, GroupMember> initAppPostSystemLoadingFinishedGroupMembers(ModuleManager manager,
            Vector<String> moduleNameList, GroupMemberExecuter executer, boolean isSmoothLoad,
            IProgressPanel progressPnl, int incrementVal, boolean isCommand) {

        GroupMember member = null;
        HashMap<String, GroupMember> groupInitMember = new HashMap<String, GroupMember>();
        BaseModule module = null;
        for (String moduleName : moduleNameList) {

            try {

                // A lookup that throws is printed and treated like a missing module, so one bad
                // name does not stop the rest of the list.
                module = manager.getLocalReference(moduleName, false);

            } catch (ModuleManagementException ex) {
                ex.printStackTrace();
                module = null;
            }
            if (null == module) {
                continue;
            }

            if (null != groupInitMember.get(moduleName)) {
                logger.debug("GroupMember already created for initPostSystemLoadingFinished: " + moduleName);
                continue;
            }
            member = new GroupMember(new AppPostLoadingFinishedTaskMember(manager, module, isSmoothLoad, progressPnl,
                    incrementVal, isCommand), executer);
            groupInitMember.put(moduleName, member);
        }
        return groupInitMember;
    }

    /**
     * Links the load or post-seq-init members: for each module, every declared dependency that
     * also has a member in this map becomes a prerequisite via dependsOn. Must be called after the
     * init method and before the group runs.
     */
    public static void createDependence(HashMap<ModuleInformation, GroupMember> groupInitMember,
            Hashtable<String, ModuleInformation> moduleinfoTable) {

        Set<?> set = groupInitMember.entrySet();
        Iterator<?> it = set.iterator();
        Map.Entry<?, ?> me = null;
        ModuleInformation mi = null;
        GroupMember gm = null;

        while (it.hasNext()) {

            me = (Map.Entry<?, ?>) it.next();
            mi = (ModuleInformation) me.getKey();
            gm = (GroupMember) me.getValue();

            for (String depend : mi.getDependModules()) {

                // dependInfo may be null if the depended module is unknown
                ModuleInformation dependInfo = moduleinfoTable.get(depend);
                // A null dependInfo finds no member here because the init methods never store a
                // null key, so unknown modules fall into the skip branch below.
                GroupMember depGm = groupInitMember.get(dependInfo);

                // A dependency outside this group adds no ordering edge and stays in the required
                // list, so the load task will still check that it is loaded.
                if (null == depGm) {
                    logger.debug("Depended module " + depend + " is not loaded. Actual module is " + mi.getModuleName());
                    continue;
                }

                // When dependsOn reports false, the dependency is dropped from the module's
                // required list, so the load task will no longer refuse to run for lack of it.
                if (!gm.dependsOn(depGm)) {
                    mi.removeRequiredDependModules(depend);
                }
            }

        }
    }

    /**
     * Name-keyed counterpart of createDependence, used for the post-loading-finished members;
     * dependency names are looked up directly in the member map.
     */
    static void createAllModuleDependence(HashMap<String, GroupMember> groupInitMember,
            Hashtable<String, ModuleInformation> moduleinfoTable) {

        Set<?> set = groupInitMember.entrySet();
        Iterator<?> it = set.iterator();
        Map.Entry<?, ?> me = null;
        String moduleName = null;
        ModuleInformation mi = null;
        GroupMember gm = null;
        while (it.hasNext()) {
            me = (Map.Entry<?, ?>) it.next();
            moduleName = (String) me.getKey();
            gm = (GroupMember) me.getValue();
            mi = moduleinfoTable.get(moduleName);
            // A module without info has no declared dependencies to link, so its member keeps no
            // prerequisites from this method.
            if (null == mi) {
                logger.debug("Independent Module " + moduleName);
                continue;
            }

            for (String depend : mi.getDependModules()) {
                GroupMember depGm = groupInitMember.get(depend);
                if (null == depGm) {
                    logger.debug("Depended module " + depend + " is not loaded. Actual module is "
                            + mi.getModuleName());
                    continue;
                }

                if (!gm.dependsOn(depGm)) {
                    mi.removeRequiredDependModules(depend);
                }
            }
        }
    }

    /**
     * Logs, at debug level, each module's prerequisites and dependents as held by its GroupMember;
     * useful after createDependence to check the order the group will follow.
     */
    public static void printDependenceRaltation(HashMap<ModuleInformation, GroupMember> groupInitMember) {

        Iterator<?> it = groupInitMember.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
            logger.debug(((ModuleInformation) entry.getKey()).getModuleName() + " dependsOn: "
                    + ((GroupMember) entry.getValue()).getDependence() + ", dependents: "
                    + ((GroupMember) entry.getValue()).getInvertedDependence());
        }

    }

    /**
     * Load task for the main startup: checks that required dependencies are already loaded, loads
     * the module, records failures in the manager and advances the progress bar.
     */
    static class LoadModuleTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        private String prefix = "";// To represent the prefix for callback on
        // components
        final String callBackName = "Init";
        /**
         * True in app style; then execute serialises on INIT_LOCK, requires the preLoad state, and
         * executeLoadTask records state changes.
         */
        private boolean needToCheckLock = false;

        public LoadModuleTaskMember(ModuleManager manager, ModuleInformation mInfo, boolean needToCheckLock) {
            super();
            this.manager = manager;
            this.mInfo = mInfo;
            this.needToCheckLock = needToCheckLock;
        }

        public String toString() {
            return mInfo.getModuleName();
        }

        /**
         * Runs the load either under the module's INIT_LOCK or directly, depending on
         * needToCheckLock.
         */
        public void execute() {
            if (needToCheckLock && null != mInfo) {
                try {
                    // The load runs only if the lock is obtained within 35 seconds and the module
                    // is still in preLoad; a module already loaded by another path is in init and
                    // is only logged.
                    if (mInfo.INIT_LOCK.tryLock(35, TimeUnit.SECONDS)
                            && mInfo.getModuleState().equals(ModuleState.preLoad)) {
                        executeLoadTask();
                    } else {
                        logger.debug("current module  loading  is in progress..." + mInfo.getModuleName() + " state:");
                    }
                } catch (InterruptedException e) {
                    logger.debug(e);
                } finally {
                    // Unlock runs even when tryLock timed out or was interrupted; any exception
                    // from it is caught and logged so the finally block cannot throw.
                    try {
                        mInfo.INIT_LOCK.unlock();
                    } catch (Exception e1) {

                        logger.debug("Exception occured while unlock");
                    }
                }
            } else {
                // Without lock checking the load runs unconditionally and ModuleState is left
                // unchanged unless a must-load module fails.
                executeLoadTask();
            }

        }

        /**
         * Does the actual load; every path except the stop-flag return advances the progress bar
         * once unless fast login is on.
         */
        private void executeLoadTask() {
            String msg = ModuleManager.res.getString("Must_Module_Load_Failed");

            // Once loading has been stopped the module is neither loaded nor recorded as failed.
            if (manager.isStopLoadingFlag()) {
                logger.warn("Loading stopped, break execution.");
                return;
            }

            // Check whether the required depend modules were loaded successfully.
            Vector<?> dependModules = mInfo.getRequiredDependModules();
            int listSize = 0;
            int successNum = 0;
            if (null != dependModules) {
                listSize = dependModules.size();
                // Counts leading required dependencies that are in the local client module list
                // and stops at the first missing one; e.g. required [A,B,C] with only A loaded
                // gives successNum 1, so the module is skipped and B is logged as the failed
                // dependency.
                for(Object obj : dependModules) {
                	String dependModuleName = (String)obj;
                	if(!manager.getLocalClientModuleList().contains(dependModuleName)){
                		break;
                	}
                	successNum++;
                }
            }

            // If successNum < listSize, we will not initialize this module
            if (successNum < listSize) {
                manager.getFailedModules().add(mInfo.getModuleName());
                logger.debug(manager.getModuleDisplayName(mInfo.getModuleName())
                        + " will not be load because "
                        + "it's depend module load failed!. "
                        + "Depended on module = " + dependModules.get(successNum));
                // A skipped module still advances the progress bar by one unit so the total
                // matches the number of modules.
                if (!manager.getIsFastLogin()) {
                    manager.incrementProgressBarUnits(false, 1, true);
                }
                // A must load module crashes the system and returns directly.
                if (mInfo.isMustLoad()) {
                	// A failed must-load module is put back to preLoad before the system crash, so
                	// it is not left marked as loaded.
                	if(needToCheckLock){
                		mInfo.setModuleState(ModuleState.preLoad);
                	}
                    failSystemLoading(mInfo.getModuleLabel(), null, msg);
                }
                return;
            }

            // A null result from loadModule means the load failed.
            if (ModuleMngUtil.loadModule(manager, mInfo) == null) {
                if (mInfo.isMustLoad()) {
                	if(needToCheckLock){
                		mInfo.setModuleState(ModuleState.preLoad);
                	}
                    failSystemLoading(mInfo.getModuleLabel(), null, msg);
                }
                // The failure is recorded even for a must-load module after failSystemLoading has
                // run.
                manager.getFailedModules().add(mInfo.getModuleName());
                logger.debug("ModuleManager fail to load module " + mInfo.getModuleName() + ", Msg = " + msg);
            } else {
            	if(needToCheckLock){
            		// Marking the module init is what lets its PostSeqInitTaskMember run later in
            		// app style.
            		mInfo.setModuleState(ModuleState.init);
            	}
            }

            if (!manager.getIsFastLogin()) {
                ModuleMngUtil.updateProgress(manager, true);
            }
        }

        /**
         * Crashes the whole system with a message naming the module, unless the user is logging
         * out, in which case the failure is ignored here.
         */
        private void failSystemLoading(String displayedName, LoadModuleFailedException e, String exMsg) {
            if (e == null) {
                if (!FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                    // The resource text is a MessageFormat pattern whose {0} takes the module
                    // label, e.g. a pattern "Module {0} failed" with label Reports gives "Module
                    // Reports failed".
                    MessageFormat errorMsg = new MessageFormat(exMsg);
                    String msg = errorMsg.format(new String[] { displayedName });
                    manager.crashSystem(msg);
                }
            } else {
                if (!FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                    manager.crashSystemWithDetailMessage(displayedName, e);
                }
            }
        }

        @Override
        public String getPrefix() {
            // Recomputed on each call from the module name, e.g. "Init-Reports"; the stored prefix
            // field only holds the last value returned.
            prefix = callBackName + "-" + mInfo.getModuleName();
            return prefix;
        }
    }

    /**
     * Load task run on behalf of one application; it always uses INIT_LOCK and ModuleState, and
     * crashes only that application when a must-load module fails.
     */
    static class LoadModuleAppTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        private String prefix = "";// To represent the prefix for callback on
        // components
        final String callBackName = "Init";
        String appId = null;
        boolean isCmd;

        /**
         * appId must be non-null; an empty appId means no application, so isCmd is false.
         */
        public LoadModuleAppTaskMember(ModuleManager manager, ModuleInformation mInfo, String appId) {
            super();
            this.manager = manager;
            this.mInfo = mInfo;
            this.appId = appId;
            // isCmd decides whether progress is increased after the current
            // module finished loading; GUI apps count as well.
            if (appId.equals("")) {
                this.isCmd = false;
            } else {
                ApplicationData applicationData = ApplicationLauncher.getAppLauncher().getApplicationData(appId);
                this.isCmd = applicationData.isLaunchGUI() || applicationData.isCommandConfigured();
            }
        }

        public String toString() {
            return mInfo.getModuleName();
        }

        /**
         * Always serialised on INIT_LOCK; the module is loaded only if it is still in preLoad
         * within 35 seconds.
         */
        public void execute() {

            try {
                if (mInfo.INIT_LOCK.tryLock(35, TimeUnit.SECONDS)
                        && mInfo.getModuleState().equals(ModuleState.preLoad)) {
                    executeAppLoadTask();
                } else {
                    // When the module is already being loaded or was loaded elsewhere, progress is
                    // still advanced so this app's progress bar reaches its end.
                    if (!manager.getIsFastLogin()) {
                        ModuleMngUtil.updateProgress(manager, isCmd);
                    }
                    logger.debug("current module  loading  is in progress..." + mInfo.getModuleName() + " state:");
                }
            } catch (InterruptedException e) {
                logger.debug(e);
            } finally {
                try {
                    mInfo.INIT_LOCK.unlock();
                } catch (Exception e1) {
                    logger.debug("Exception occured while unlock");
                }

            }

        }

        /**
         * Same dependency check and load as LoadModuleTaskMember.executeLoadTask, but loading
         * through loadAppModule, with progress counted per isCmd and the crash limited to the
         * application.
         */
        private void executeAppLoadTask() {
            String msg = ModuleManager.res.getString("App_Must_Module_Load_Failed");

            if (manager.isStopLoadingFlag()) {
                logger.warn("Loading stopped, break execution.");
                return;
            }

            Vector<?> dependModules = mInfo.getRequiredDependModules();
            int listSize = 0;
            int successNum = 0;
            if (null != dependModules) {
                listSize = dependModules.size();
                for(Object obj : dependModules) {
                	String dependModuleName = (String)obj;
                	if(!manager.getLocalClientModuleList().contains(dependModuleName)){
                		break;
                	}
                	successNum++;
                }
            }

            // If successNum < listSize, we will not initialize this module
            if (successNum < listSize) {
                manager.getFailedModules().add(mInfo.getModuleName());
                logger.debug(manager.getModuleDisplayName(mInfo.getModuleName())
                        + " will not be load because "
                        + "it's depend module load failed!. "
                        + "Depended on module = " + dependModules.get(successNum));
                if (!manager.getIsFastLogin()) {
                    manager.incrementProgressBarUnits(false, 1, isCmd);
                }
                // A failed must-load module is reset to preLoad and crashes only the application
                // identified by appId.
                if (mInfo.isMustLoad()) {
                    mInfo.setModuleState(ModuleState.preLoad);
                    failSystemLoading(mInfo.getModuleLabel(), null, msg, appId);
                }
                return;
            }

            if (ModuleMngUtil.loadAppModule(manager, mInfo, appId) == null) {
                if (mInfo.isMustLoad()) {
                    mInfo.setModuleState(ModuleState.preLoad);
                    failSystemLoading(mInfo.getModuleLabel(), null, msg, appId);
                }
                manager.getFailedModules().add(mInfo.getModuleName());
                logger.debug("ModuleManager fail to load module " + mInfo.getModuleName() + ", Msg = " + msg);
            } else {
                // A successful load moves the module to init and clears it from the failed and
                // not-loaded lists, so a later success undoes an earlier failure record.
                mInfo.setModuleState(ModuleState.init);
                if (manager.getFailedModules().contains(mInfo.getModuleName())) {
                    manager.getFailedModules().remove(mInfo.getModuleName());
                }
                if (manager.getNotLoadModules().contains(mInfo.getModuleName())) {
                    manager.getNotLoadModules().remove(mInfo.getModuleName());
                }
            }
            if (!manager.getIsFastLogin()) {
                ModuleMngUtil.updateProgress(manager, isCmd);
            }
        }

        /**
         * Like LoadModuleTaskMember.failSystemLoading but passes appId so the manager crashes that
         * application only; nothing happens while logging out.
         */
        private void failSystemLoading(String displayedName, LoadModuleFailedException e, String exMsg, String appId) {
            if (e == null) {
                if (!FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                    MessageFormat errorMsg = new MessageFormat(exMsg);
                    String msg = errorMsg.format(new String[] { displayedName });
                    manager.crashAppSystem(appId, msg);
                }
            } else {
                if (!FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                    manager.crashAppSystemWithDetailMessage(appId, displayedName, e);
                }
            }
        }

        @Override
        public String getPrefix() {
            prefix = callBackName + "-" + mInfo.getModuleName();
            return prefix;
        }
    }

    /**
     * Background load task for an application: same locking and dependency check as
     * LoadModuleAppTaskMember, but a must-load failure sets the background-app-failed flag instead
     * of crashing.
     */
    static class BkGroundLoadModuleAppTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        private String prefix = "";// To represent the prefix for callback on
        // components
        final String callBackName = "Init";
        String appId = null;
        boolean isCmd;

        public BkGroundLoadModuleAppTaskMember(ModuleManager manager, ModuleInformation mInfo, String appId) {
            super();
            this.manager = manager;
            this.mInfo = mInfo;
            this.appId = appId;
            if (appId.equals("")) {
                this.isCmd = false;
            } else {
                // Unlike the foreground app task, a GUI launch alone does not make isCmd true
                // here; only a configured command does.
                this.isCmd = ApplicationLauncher.getAppLauncher().getApplicationData(appId).isCommandConfigured();
            }
        }

        public String toString() {
            return mInfo.getModuleName();
        }

        /**
         * Loads under INIT_LOCK when the module is in preLoad; the "in progress" debug line is
         * written after every attempt, whether or not the load ran.
         */
        public void execute() {

            try {
                if (mInfo.INIT_LOCK.tryLock(35, TimeUnit.SECONDS)
                        && mInfo.getModuleState().equals(ModuleState.preLoad)) {
                    executeAppLoadTask();
                }
                logger.debug("current module  loading  is in progress..." + mInfo.getModuleName() + " state:");
            } catch (InterruptedException e) {
                logger.debug(e);
            } finally {
                try {
                    mInfo.INIT_LOCK.unlock();
                } catch (Exception e1) {
                    logger.debug("Exception occured while unlock");
                }

            }

        }

        /**
         * Loads through loadAppBckGrndModule; progress moves only on the dependency-failure path,
         * since no progress update follows the load.
         */
        private void executeAppLoadTask() {
            String msg = ModuleManager.res.getString("App_Must_Module_Load_Failed");

            if (manager.isStopLoadingFlag()) {
                logger.warn("Loading stopped, break execution.");
                return;
            }

            Vector<?> dependModules = mInfo.getRequiredDependModules();
            int listSize = 0;
            int successNum = 0;
            if (null != dependModules) {
                listSize = dependModules.size();
                for(Object obj : dependModules) {
                	String dependModuleName = (String)obj;
                	if(!manager.getLocalClientModuleList().contains(dependModuleName)){
                		break;
                	}
                	successNum++;
                }
            }

            // If successNum < listSize, we will not initialize this module
            if (successNum < listSize) {
                manager.getFailedModules().add(mInfo.getModuleName());
                logger.debug(manager.getModuleDisplayName(mInfo.getModuleName())
                        + " will not be load because "
                        + "it's depend module load failed!. "
                        + "Depended on module = " + dependModules.get(successNum));
                if (!manager.getIsFastLogin()) {
                    manager.incrementProgressBarUnits(false, 1, isCmd);
                }
                // Here doFailTask removes the entry just added to the failed list, leaving the
                // failure visible only through the background-app-failed flag.
                if (mInfo.isMustLoad()) {
                    mInfo.setModuleState(ModuleState.preLoad);
                    doFailTask(mInfo.getModuleName());
                }
                return;
            }

            if (ModuleMngUtil.loadAppBckGrndModule(manager, mInfo, appId) == null) {
                if (mInfo.isMustLoad()) {
                    mInfo.setModuleState(ModuleState.preLoad);
                    // doFailTask runs before the add below, so after a failed load the module
                    // remains in the failed list.
                    doFailTask(mInfo.getModuleName());
                }
                manager.getFailedModules().add(mInfo.getModuleName());
                logger.debug("ModuleManager fail to load module " + mInfo.getModuleName() + ", Msg = " + msg);
            } else {
                mInfo.setModuleState(ModuleState.init);
                if (manager.getFailedModules().contains(mInfo.getModuleName())) {
                    manager.getFailedModules().remove(mInfo.getModuleName());
                }
                if (manager.getNotLoadModules().contains(mInfo.getModuleName())) {
                    manager.getNotLoadModules().remove(mInfo.getModuleName());
                }
            }

        }

        /**
         * Removes the module from the failed and not-loaded lists and sets the
         * background-app-failed flag.
         */
        public void doFailTask(String moduleName) {
            if (manager.getFailedModules().contains(moduleName)) {
                manager.getFailedModules().remove(moduleName);
            }
            if (manager.getNotLoadModules().contains(moduleName)) {
                manager.getNotLoadModules().remove(moduleName);
            }
            // The flag is set on the manager obtained from Main.instance(), not through the
            // manager field.
            Main.instance().getModuleManager().setBackGroundAppIsFailed(true);
        }

        @Override
        public String getPrefix() {
            prefix = callBackName + "-" + mInfo.getModuleName();
            return prefix;
        }
    }

    /**
     * Runs a module's post-sequenced init callback; in app style it requires the init state set by
     * the load task and then advances the module to postSeqInit.
     */
    static class PostSeqInitTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        final String callBackName = "PostSeqInit";
        private String prefix = "";
        private boolean needToCheckLock = false;

        public PostSeqInitTaskMember(ModuleManager manager, ModuleInformation mInfo, boolean needToCheckLock) {
            super();
            this.manager = manager;
            this.mInfo = mInfo;
            this.needToCheckLock = needToCheckLock;
        }

        public String toString() {
            return mInfo.getModuleName();
        }

        @Override
        public String getPrefix() {
            prefix = callBackName + "-" + mInfo.getModuleName();
            return prefix;
        }

        /**
         * With lock checking, the callback runs only if POST_SEQ_LOCK is obtained within 30
         * seconds and the module is in init, so a module whose load failed or that already ran
         * this phase is skipped.
         */
        public void execute() {
            if (needToCheckLock && null != mInfo) {
                try {
                    if (mInfo.POST_SEQ_LOCK.tryLock(30, TimeUnit.SECONDS)
                            && mInfo.getModuleState().equals(ModuleState.init)) {
                        ModuleMngUtil.postSequencedInit(manager, mInfo);
                        mInfo.setModuleState(ModuleState.postSeqInit);
                    }
                } catch (InterruptedException e) {
                    logger.debug(e);
                } finally {
                    try {
                        mInfo.POST_SEQ_LOCK.unlock();
                    } catch (Exception e1) {
                        logger.debug("Exception occured while unlock");
                    }

                }
            } else {
                // Without lock checking the callback runs unconditionally and the state is not
                // advanced.
                ModuleMngUtil.postSequencedInit(manager, mInfo);
            }
        }
    }

    /**
     * App variant of PostSeqInitTaskMember that always uses POST_SEQ_LOCK and the init-state
     * check.
     */
    static class AppPostSeqInitTaskMember implements GroupTask {
        ModuleManager manager = null;
        ModuleInformation mInfo = null;
        final String callBackName = "PostSeqInit";

        private String prefix = "";

        public AppPostSeqInitTaskMember(ModuleManager manager, ModuleInformation mInfo) {
            super();
            this.manager = manager;
            this.mInfo = mInfo;

        }

        public String toString() {
            return mInfo.getModuleName();
        }

        @Override
        public String getPrefix() {
            prefix = callBackName + "-" + mInfo.getModuleName();
            return prefix;
        }

        /**
         * A null mInfo makes execute do nothing; otherwise it behaves like the locked path of
         * PostSeqInitTaskMember.
         */
        public void execute() {
            if (null != mInfo) {
                try {
                    if (mInfo.POST_SEQ_LOCK.tryLock(30, TimeUnit.SECONDS)
                            && mInfo.getModuleState().equals(ModuleState.init)) {
                        ModuleMngUtil.postSequencedInit(manager, mInfo);
                        mInfo.setModuleState(ModuleState.postSeqInit);
                    }
                } catch (InterruptedException e) {
                    logger.debug(e);
                } finally {
                    try {
                        mInfo.POST_SEQ_LOCK.unlock();
                    } catch (Exception e1) {
                        logger.debug("Exception occured while unlock");
                    }

                }
            }
        }
    }

    /**
     * Runs a module's post-system-loading-finished callback; in app style it requires the
     * postSeqInit state and advances the module to postSysFinish.
     */
    static class PostLoadingFinishedTaskMember implements GroupTask {
        ModuleManager manager = null;
        BaseModule module = null;
        private boolean isSmoothLoad = false;
        private IProgressPanel progressPnl = null;
        private int incrementVal = 1;
        private String prefix = "";// To represent the prefix for callback on
        // components
        final String callBackName = "PostSeqFinished";
        boolean isCommand;
        private boolean needToCheckLock = false;

        public PostLoadingFinishedTaskMember(ModuleManager manager, BaseModule module, boolean isSmoothLoad,
                IProgressPanel progressPnl, int incrementVal, boolean isCommand, boolean needToCheckLock) {

            this.manager = manager;
            this.module = module;
            this.isSmoothLoad = isSmoothLoad;
            this.progressPnl = progressPnl;
            this.incrementVal = incrementVal;
            this.isCommand = isCommand;
            this.needToCheckLock = needToCheckLock;
        }

        public String toString() {
            if (null == module) {
                return super.toString();
            }
            return module.getModuleName();
        }

        /**
         * Each task runs once: execute clears module at the end, so a second call would fail on
         * module.getModuleName().
         */
        public void execute() {
            ModuleInformation info = manager.getModuleInfoTable().get(module.getModuleName());
            // A module with no entry in the info table falls through to the unlocked call below,
            // even when lock checking is on.
            if (needToCheckLock && null != info) {
                try {
                    // Runs the callback only if POST_SEQ_FIN_LOCK is obtained within 30 seconds
                    // and the post-sequenced init has already moved the module to postSeqInit.
                    if (info.POST_SEQ_FIN_LOCK.tryLock(30, TimeUnit.SECONDS)
                            && info.getModuleState().equals(ModuleState.postSeqInit)) {
                        ModuleMngUtil.postSystemFinished(manager, module, isSmoothLoad, progressPnl, incrementVal,
                                isCommand);
                        info.setModuleState(ModuleState.postSysFinish);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        info.POST_SEQ_FIN_LOCK.unlock();
                    } catch (Exception e1) {
                        logger.debug("Exception occured while unlock");
                    }

                }
            } else {
                ModuleMngUtil.postSystemFinished(manager, module, isSmoothLoad, progressPnl, incrementVal, isCommand);
            }

            // Drops the module reference once its callback has run; toString falls back to the
            // default form after this.
            module = null;
        }

        @Override
        public String getPrefix() {
            // Dereferences module, so it must be called before execute finishes.
            prefix = callBackName + "-" + module.getModuleName();
            return prefix;
        }
    }

    /**
     * App variant of PostLoadingFinishedTaskMember; it always uses POST_SEQ_FIN_LOCK and the
     * postSeqInit check, and keeps its module reference after running.
     */
    static class AppPostLoadingFinishedTaskMember implements GroupTask {
        ModuleManager manager = null;
        BaseModule module = null;
        private boolean isSmoothLoad = false;
        private IProgressPanel progressPnl = null;
        private int incrementVal = 1;
        private String prefix = "";// To represent the prefix for callback on
        // components
        final String callBackName = "PostSeqFinished";
        boolean isCommand;

        public AppPostLoadingFinishedTaskMember(ModuleManager manager, BaseModule module, boolean isSmoothLoad,
                IProgressPanel progressPnl, int incrementVal, boolean isCommand) {

            this.manager = manager;
            this.module = module;
            this.isSmoothLoad = isSmoothLoad;
            this.progressPnl = progressPnl;
            this.incrementVal = incrementVal;
            this.isCommand = isCommand;

        }

        public String toString() {
            if (null == module) {
                return super.toString();
            }
            return module.getModuleName();
        }

        public void execute() {
            ModuleInformation info = manager.getModuleInfoTable().get(module.getModuleName());
            // Unlike the non-app task, a module missing from the info table is skipped entirely
            // rather than run without the lock.
            if (null != info) {
                try {
                    // The callback runs only for a module in postSeqInit, and a successful run
                    // moves it to postSysFinish so the phase is not repeated.
                    if (info.POST_SEQ_FIN_LOCK.tryLock(30, TimeUnit.SECONDS)
                            && info.getModuleState().equals(ModuleState.postSeqInit)) {
                        ModuleMngUtil.postSystemFinished(manager, module, isSmoothLoad, progressPnl, incrementVal,
                                isCommand);
                        info.setModuleState(ModuleState.postSysFinish);
                    }
                } catch (InterruptedException e) {
                    logger.debug(e);
                } finally {
                    try {
                        info.POST_SEQ_FIN_LOCK.unlock();
                    } catch (Exception e1) {
                        logger.debug("Exception occured while unlock");
                    }

                }
            }
        }

        @Override
        public String getPrefix() {
            prefix = callBackName + "-" + module.getModuleName();
            return prefix;
        }
    }
}
