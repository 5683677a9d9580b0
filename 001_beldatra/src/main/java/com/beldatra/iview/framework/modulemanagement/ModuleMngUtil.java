/*
 * Loads framework modules and runs their later lifecycle steps. The three public load methods all
 * call one private loader, which builds the module, names it, registers it and adds its
 * information to the manager's client module list. Each load is timed. Failures are caught and
 * logged, so a failed load returns null instead of throwing. A LoadModuleFailedException on a
 * must-load module can stop the system unless a logout is in progress; for other modules it is
 * posted to the output bar. The two application-group variants also record the loaded module name
 * in the shared appModuleIds map and pass it to ApplicationUtilities.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.IProgressDialog;
import com.beldatra.iview.framework.IProgressPanel;
import com.beldatra.iview.framework.ProgressPanel;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ModuleMngUtil {

    private static IviewLogger logger = IviewLogger.getLogger(ModuleMngUtil.class, "IVIEW");

    /**
     * Shared static map from application group name to the names of modules loaded for that group.
     * addModuleIdToMap only appends to a list that is already stored under the group, so some
     * other code must put that list here first.
     */
    static Map<String, ArrayList<String>> appModuleIds = new HashMap<String, ArrayList<String>>(10);
    /**
     * Show time info
     * @param starting true for the starting time, false for the end time
     * @param modulelabel Module label
     */
    public static void showTimeInfo(final boolean starting, final String modulelabel) {

        // Timing output is opt-in: the method does nothing unless the system property
        // loadingtime.show is exactly "true".
        if ("true".equals(System.getProperty("loadingtime.show"))) {
            String pattern = null;
            if (starting == true) {
                // The starting flag only chooses between the Starting_Time and End_Time patterns;
                // both are formatted the same way below.
                pattern = ModuleManager.res.getString("Starting_Time");
            } else {
                pattern = ModuleManager.res.getString("End_Time");
            }

            // The label is the pattern's single argument, and the current epoch milliseconds are
            // appended as raw text. The message therefore shows a point in time, not a duration;
            // the duration goes to the debug log in printTimeForModuleForInit.
            MessageFormat format = new MessageFormat(pattern);
            final String[] str = new String[1];
            str[0] = modulelabel;
            final String a = format.format(str);
            final String message = a + System.currentTimeMillis();
            FrameworkUtilities.getOutputManager().addMessage(message);
        }
    }

    /**
     * Create Message
     * @param moduleName : module name
     * @param e : Exception
     * @return Message to be shown
     */
    public static String createMessage(final String moduleName, final LoadModuleFailedException e) {
        // With no exception, the result is only the Load_Failed line for moduleName. With an
        // exception, a line separator, the Detail_Message text and the exception's table info
        // follow that line.
        final StringBuffer strBuffer = new StringBuffer(16);

        final String strMsg = ModuleManager.res.getString("Load_Failed");
        final MessageFormat format = new MessageFormat(strMsg);

        if (e == null) {
            strBuffer.append(format.format(new String[] { moduleName }));
        } else {
            final LoadModuleFailedException loadExc = e;
            // A module name carried by the exception takes precedence over the name the caller
            // passed in.
            if (loadExc.getModuleName() != null) {
                strBuffer.append(format.format(new String[] { loadExc.getModuleName() }));
            } else {
                strBuffer.append(format.format(new String[] { moduleName }));
            }
            strBuffer.append(System.getProperty("line.separator"));
            strBuffer.append(ModuleManager.res.getString("Detail_Message"));
            strBuffer.append(loadExc.getTableInfoForOutput());
        } 

        return strBuffer.toString();
    }

    /**
     * Method to update progress bar.
     */
    public static void updateProgress(final ModuleManager moduleManager, final boolean isMainDialog) {  
        
        // In smooth loading mode, progress is capped by time-based limits instead of moving once
        // per module. Without a progress dialog for this target, nothing happens. A dialog without
        // a panel logs an error and returns.
        if (ProgressPanel.isSmoothLoadingEnabled()) { // updating at regular intervals during IView loading
            IProgressDialog progressDialog = FrameworkCommandProcessor.getInstance().getProgressDialog(isMainDialog);
            if (progressDialog != null) {
                IProgressPanel progressDialogPanel = progressDialog.getProgressPanel();
                if (null == progressDialogPanel) {
                    logger.error("the progressDialog is null");
                    return;

                }
                // The bar moves one unit only while it is below load time plus preloading time.
                // For example, with values 80 and 10, increments stop once the bar reaches 90.
                if ((progressDialogPanel.getCurrentValue()) < (ProgressPanel.getLoadTime() + ProgressPanel.getPreLoadingTime())) {
                    moduleManager.incrementProgressBarUnits(false, 1, isMainDialog);
                }
            }
        } else { //updating after loading of every module
            // Without smooth loading, each call adds exactly one unit, which is one per module
            // loaded.
            moduleManager.incrementProgressBarUnits(false, 1, isMainDialog);
        }
    }    
    
    
    /**
     * Load module.
     * @param info : information of the module.
     */
    public static BaseModule loadModule(final ModuleManager moduleManager, final ModuleInformation info) {
        // The start time is taken before any work, so the logged duration covers construction,
        // registration and the timing messages.
        long strTime = System.currentTimeMillis();
        showTimeInfo(true, info.getModuleLabel());

        BaseModule module = null;

        try {

            module = loadAndRegisterModule(moduleManager, info);
            
        } catch (LoadModuleFailedException e) {
            logger.error(e.getMessage(), e);
            // A failure of a must-load module goes to crashSystemWithDetailMessage. The crash is
            // skipped while the framework is logging out, because modules can fail while login is
            // being disposed.
            if (info.isMustLoad()) {
                // process the case of login disposing.
                boolean logOut = FrameworkCommandProcessor.getInstance().isLoggingOut();
                if (false == logOut) {
                    moduleManager.crashSystemWithDetailMessage(info.getModuleLabel(), e);
                }
            } else {
                // For optional modules, the failure is shown in the output bar, but only if the
                // module registered as mainoutputbarmanager is already loaded.
                final OutputManager strMesMgr = (OutputManager) moduleManager.getLocalModule("mainoutputbarmanager");
                if (null != strMesMgr) {
                    strMesMgr.addMessage("Module load is failed", e.getMessage());
                }
            }

        } catch (ModuleManagementException ex) {
            logger.error(ex.toString());
        } catch (java.lang.Exception e) {
            logger.error("Fail to load module" + info.getClassName());
            logger.error(e.getMessage(), e);
        } catch (java.lang.Throwable e) {
            logger.error(e.getMessage(), e);
            logger.error("Fail to load module" + info.getClassName());
        }

        // The end-time message is shown whether or not loading succeeded; the debug duration line
        // is written only for a loaded module.
        showTimeInfo(false, info.getModuleLabel());
        if (null != module) {
            printTimeForModuleForInit(info, strTime, module);
        }
        return module;
    }

    /**
     * Function to load all background modules associated with a container.
     * @param moduleManager ModuleManager.
     * @param info Module Information.
     */
    public static BaseModule loadAppBckGrndModule(final ModuleManager moduleManager, final ModuleInformation info, final String appGrpName) {
        // Background variant: on success, the module name is recorded for appGrpName and passed to
        // ApplicationUtilities.populatesData. A must-load failure here is only logged and never
        // crashes anything.
        long strTime = System.currentTimeMillis();
        showTimeInfo(true, info.getModuleLabel());

        BaseModule module = null;

        try {
            module = loadAndRegisterModule(moduleManager, info);
            if (null != module) {
                // This runs only after a successful load, so a failed module is never listed under
                // the group.
                addModuleIdToMap(appGrpName, module.getModuleName());
                ApplicationUtilities.populatesData(appGrpName, module.getModuleName());
            }
        } catch (LoadModuleFailedException e) {
            logger.error(e.getMessage(), e);
            if (info.isMustLoad()) {
                // process the case of login disposing.
                boolean logOut = FrameworkCommandProcessor.getInstance().isLoggingOut();
                if (false == logOut) {
                    logger.debug("LoadModuleFailed Exception occured..." + info.getModuleName());
                    logger.error(e.toString());
                }
            } else {
                final OutputManager strMesMgr = (OutputManager) moduleManager.getLocalModule("mainoutputbarmanager");
                if (null != strMesMgr) {
                    strMesMgr.addMessage("Module load is failed", e.getMessage());
                }
            }

        } catch (ModuleManagementException ex) {
            logger.error(ex.toString());
        } catch (java.lang.Exception e) {
            logger.error("Fail to load module" + info.getClassName());
            logger.error(e.getMessage(), e);
        } catch (java.lang.Throwable e) {
            logger.error(e.getMessage(), e);
            logger.error("Fail to load module" + info.getClassName());
        }

        showTimeInfo(false, info.getModuleLabel());
        if (null != module) {
            printTimeForModuleForInit(info, strTime, module);
        }
        return module;
    }

    /**
     * Function to load all module parts associated with a container.
     * @param moduleManager ModuleManager.
     * @param info Module Information.
     */
    public static BaseModule loadAppModule(final ModuleManager moduleManager, final ModuleInformation info, final String appGrpName) {
        // Same flow as the background variant, but a must-load failure calls
        // crashAppSystemWithDetailMessage for the given application group instead of the whole
        // system.
        long strTime = System.currentTimeMillis();
        showTimeInfo(true, info.getModuleLabel());

        BaseModule module = null;

        try {
            module = loadAndRegisterModule(moduleManager, info);
            if (null != module) {
                addModuleIdToMap(appGrpName, module.getModuleName());
                ApplicationUtilities.populatesData(appGrpName, module.getModuleName());
            }
        } catch (LoadModuleFailedException e) {
            logger.error(e.getMessage(), e);
            if (info.isMustLoad()) {
                // process the case of login disposing.
                boolean logOut = FrameworkCommandProcessor.getInstance().isLoggingOut();
                if (false == logOut) {
                    moduleManager.crashAppSystemWithDetailMessage(appGrpName, info.getModuleLabel(), e);
                }
            } else {
                final OutputManager strMesMgr = (OutputManager) moduleManager.getLocalModule("mainoutputbarmanager");
                if (null != strMesMgr) {
                    strMesMgr.addMessage("Module load is failed", e.getMessage());
                }
            }

        } catch (ModuleManagementException ex) {
            logger.error(ex.toString());
        } catch (java.lang.Exception e) {
            logger.error("Fail to load module" + info.getClassName());
            logger.error(e.getMessage(), e);
        } catch (java.lang.Throwable e) {
            logger.error(e.getMessage(), e);
            logger.error("Fail to load module" + info.getClassName());
        }

        showTimeInfo(false, info.getModuleLabel());
        if (null != module) {
            printTimeForModuleForInit(info, strTime, module);
        }
        return module;
    }

    /**
     * A null group name is ignored. A group with no stored list gets no entry added; the put then
     * stores null under that group name.
     */
    private static void addModuleIdToMap(final String appGrpName, final String moduleName) {
        if (appGrpName != null) {
            ArrayList<String> moduleNames = appModuleIds.get(appGrpName);
            if (moduleNames != null) {
                moduleNames.add(moduleName);
            }
            appModuleIds.put(appGrpName, moduleNames);
        }
    }
    /**
     * Load post sequenced module based on ModuleInformation.
     * @param info : Module Information
     */
    public static void postSequencedInit(final ModuleManager moduleManager, final ModuleInformation info) {

        // The module must already be loaded; the lookup passes false as its second argument. If no
        // module is found, the hook is silently skipped.
        BaseModule loadedMod = moduleManager.getLocalModule(info.getModuleName(), false);
        if (loadedMod != null) {
            try {
                logger.debug("Begin doPostSequencedInit : " + loadedMod.getModuleName() + ", className: " + loadedMod.getClass().getName());
                long strTime = System.currentTimeMillis();
                loadedMod.postSequencedInit();
                long endTime = System.currentTimeMillis();
                logger.debug("PostSequencedInit time for the module: " + loadedMod.getModuleName() + ", className: " + loadedMod.getClass().getName() + " = " + (endTime - strTime));
                logger.debug(loadedMod.getModuleName() + " is postSequencedInited.");
            } catch (Exception e) {
                String str = loadedMod.getModuleName() + " invoke postSequencedInited() failed.";
                logger.error(str);
                logger.error(e.getMessage(), e);
            } catch (Throwable e) {
                String str = loadedMod.getModuleName() + " invoke postSequencedInited() failed.";
                logger.error(str);
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * PostSystemLoadingFinished.
     * @param moduleManager module Manager.
     * @param module Instance of Base Module.
     * @param isStartSucceed Flag.
     * @param infoMgr Object reference.
     * @param progressInc Integer value.
     * @param isMainDialog Flag.
     */

    static void postSystemFinished(final ModuleManager moduleManager, final BaseModule module, final boolean isStartSucceed, final IProgressPanel infoMgr, final int progressInc,
            final boolean isMainDialog) {
        // A null module does nothing, including no progress update.
        if (module != null) {

            String moduleName = module.getModuleName();

            try {
                logger.debug("Begin postSystemLoadingFinish : " + moduleName + ", className: " + module.getClass().getName());
                long strTime = System.currentTimeMillis();
                module.postSystemLoadingFinished();
                long endTime = System.currentTimeMillis();
                logger.debug("postSystemLoadingFinished time for the module: " + moduleName + ", className: " + module.getClass().getName() + " = " + (endTime - strTime));
                logger.debug(moduleName + " is postSystemLoadingFinished.");
            } catch (Exception e) {
                String str = moduleName + " invoke postSystemLoadingFinished() failed.";
                logger.error(str);
                logger.error(e.getMessage(), e);
            } catch (Throwable e) {
                String str = moduleName + " invoke postSystemLoadingFinished() failed.";
                logger.error(str);
                logger.error(e.getMessage(), e);
            }

            // Progress moves only for the main dialog after a successful start, and only if the
            // bar stays below 100. For example, a value of 95 with progressInc 5 reaches 100, so
            // no increment is made.
            if (isMainDialog && isStartSucceed) {
                if (null != infoMgr && (infoMgr.getCurrentValue() + progressInc) < 100) {
                    moduleManager.incrementProgressBarUnits(false, progressInc, isMainDialog);
                }
            }
        }
    }

    static int getCorePoolSize() {
        /**
         * From JavaDoc on <code>availableProcessors()< /code>
         *
         * "Returns the number of processors available to the Java virtual machine. This value may change during a particular invocation of the virtual machine. Applications that are sensitive to the number of available processors should therefore occasionally poll this property and adjust their resource usage appropriately."
         */
        int processorCount = Runtime.getRuntime().availableProcessors();

        // Twice the processor count plus one; for example, 4 processors give 9. The count is read
        // on every call, so the result can change while the JVM runs.
        int corePoolSize = (2 * processorCount) + 1;

        return corePoolSize;
    }

    /**
     * <p>
     * Load module according to module type
     * 
     * @param info
     *            ModuleInformation.
     * @return The loaded module.
     * @exception <code>ModuleManagementException</code>.
     */
    private static BaseModule loadAndRegisterModule(final ModuleManager moduleManager, final ModuleInformation info) throws ModuleManagementException {
        // Exceptions from module construction reach the calling load method, which decides how to
        // report them.
        BaseModule loadedModule = null;
        showTimeInfo(true, info.getModuleLabel());

        // Create module and register it to the LocalReferenceStore
        if (info.isOrb) {

            // ORB modules are built with the manager's ORB, terminal id and instance id. They are
            // not put in the local reference store; they are only named and listed.
            loadedModule = FrameworkUtilities.loadModule(info.getClassName(), moduleManager, moduleManager.getORB(), moduleManager.getTerminalId(), moduleManager.getInstanceId());
            if (loadedModule != null) {
                loadedModule.setModuleName(info.getModuleName());
                (moduleManager.getLocalClientModuleList()).addElement(info);
                logger.debug("ModuleManager success to load  " + loadedModule.getModuleName());
            }
        } else {

            // Non-ORB modules are registered in the local reference store under info's module
            // name, so getLocalModule can find them later. If construction returned null, no
            // registration or list entry happens, and null is returned.
            loadedModule = FrameworkUtilities.loadModule(info.getClassName(), moduleManager);
            if (loadedModule != null) {
                loadedModule.setModuleName(info.getModuleName());

                // Register the loaded module to local reference store.
                moduleManager.getLocalReferenceStore().register(info.getModuleName(), loadedModule);
                (moduleManager.getLocalClientModuleList()).addElement(info);
                logger.debug("ModuleManager success to load  " + loadedModule.getModuleName());
            }
        }
        return loadedModule;
    }

    private static void printTimeForModuleForInit(ModuleInformation info, long strTime, BaseModule loadedModule) {
        long endTime = System.currentTimeMillis();

        // strTime comes from the caller before loading started, so this duration includes
        // construction, registration and the timing messages.
        logger.debug("Time taken to construct and initialize the module " + info.getModuleLabel() + ", className: " + loadedModule.getClass().getName() + " = " + (endTime - strTime));
    }
}
