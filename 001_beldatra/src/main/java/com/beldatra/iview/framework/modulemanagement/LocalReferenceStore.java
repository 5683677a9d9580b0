package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements a local reference store. It encapsulates
 * the store of local modules.
 * 
 */
public class LocalReferenceStore implements ILocalReferenceStoreInterface {

    /**
     * The logger object to log the logging message.
     */
    private static IviewLogger logger = IviewLogger.getLogger(LocalReferenceStore.class, "IVIEW");

    /**
     * Local References.
     */
    protected Hashtable localReferences = new Hashtable(11);

    /**
     * Ordered Local References.
     */
    protected Vector orderedLocalReferences = new Vector(10);

    /**
     * Get the local module using its unique identifier.
     * Returns the <code>BaseModule</code> instance.
     * 
     * @param moduleId The unique identifier of the module whose reference
     *                 has to be obtained.
     * @return The module reference, null if not local module.
     * 
     */
    public BaseModule getLocalReference(String moduleId) {
        return (BaseModule) localReferences.get(moduleId);
    }

    /**
     * Register the local module. This method will call
     * <code>BaseModule.initialize</code> method of the module.
     * 
     * @param moduleId The unique identifier of the registering
     *                 module.
     *                 
     * @param module The <code>BaseModule</code> instance of
     *               the module.
     * 
     * @throws ModuleManagementException If the module cannot be
     *                                   initialized.  This exception
     *                                   is thrown up from the
     *                                   Module class level.
     */
    public void register(String moduleId, BaseModule module) throws ModuleManagementException {
        long startTime = System.currentTimeMillis();
        // A null id is logged and ignored without throwing, and initialize is not called.
        if(moduleId == null){
            logger.error("moduleID  as null,so module will not load");
            return;
        }
        if (module != null) {
        logger.debug("Started to initialize the module : " + moduleId + ", className: " + module.getClass().getName());
        // initialize runs outside the lock and before the duplicate check. A module whose id is
        // already in use is therefore still initialized, and is then rejected without being
        // stored.
        module.initialize();
        logger.debug("Finished to initialize the module : " + moduleId + ", className: " + module.getClass().getName());
        logger.debug("Time taken to initialize the module : " + moduleId + ", className: " + module.getClass().getName() + " = " + (System.currentTimeMillis() - startTime) );
        }
        // The duplicate check and both inserts share the lock with unregister and restart, so the
        // map and the ordered vector are changed together.
        synchronized (this) {
            if (localReferences.get(moduleId) != null) {
                throw new ModuleManagementException
                    ("Failed to register the local module " +
                    "with Id = " + moduleId +
                    " since the Module Id is already used");
            } else {
                localReferences.put(moduleId, module);
                // The vector keeps registration order, which getAllLocalModules relies on to
                // return modules first-registered first.
                orderedLocalReferences.addElement(moduleId);
                logger.debug("Finished the module initialization : " + moduleId);
            }
        }
    }

    /**
     * Unregister a local module.
     * 
     * @param moduleId The local module identifier to unregister.
     * 
     * @return true if the module exists and is unregistered successfully,
     *         false if the module does not exist or cannot unregister
     */
    public synchronized boolean unregister(String moduleId) {
        boolean result = false;
        if (null == moduleId) {
        	logger.error("moduleID is null, so it will not unregister");
            return false;
        }
        
        // the unregister of main manager illegally will be logged
        if (!Main.instance().isCallExit() && 
            moduleId.startsWith("main") && moduleId.endsWith("manager")) {
            printStackTrace(moduleId);
        }
        
        Object o = localReferences.remove(moduleId);
        if (o != null) {
            result = true;
        }
        // The id is removed from the ordered vector even when the map had no entry, so the two
        // stay in step.
        orderedLocalReferences.remove(moduleId);
        return result;
    }
    
    private void printStackTrace(String moduleId) {
        // A new Throwable captures the current call stack, whose first frames are this method and
        // unregister.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        StringBuffer buf = new StringBuffer(16);
        buf.append("module(").append(moduleId).append(")")
           .append("is unregistered illegally:")
           .append(System.getProperty("line.separator"));
        for (int i = 0; i < elements.length; i++) {
            buf.append("    at ");
            buf.append(elements[i].toString());
            buf.append('\n');   
        }
        logger.debug(buf.toString());
    }
    /**
     * Restart the store.
     * This method clears the local references and
     * the ordered local references vector.
     * 
     */
    public synchronized void restart() {
        localReferences.clear();
        orderedLocalReferences.clear();
    }

    /**
     * Returns a list of local modules. The 0th element
     * represents the first local module to be loaded.
     * 
     * @return List of local modules as an array of BaseModule.
     * 
     */
    public synchronized BaseModule[] getAllLocalModules() {
        int size = orderedLocalReferences.size();
        BaseModule[] result = new BaseModule[size];
        for (int i = 0; i < size; i++) {
            result[i] = (BaseModule)
                localReferences.get(orderedLocalReferences.elementAt(i));
        }
        return result;
    }
}
