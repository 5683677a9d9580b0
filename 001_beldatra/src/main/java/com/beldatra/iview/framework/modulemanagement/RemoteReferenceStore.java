package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfaceOperations;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

/**
 * <code>RemoteReferenceStore</code> is mainly used to 
 * store and manage the ObjRefes. It stores ObjRefes in a HashTable.
 *
 * @see com.beldatra.iview.framework.modulemanagement.ILocalReferenceStoreInterface
 */
public class RemoteReferenceStore implements RemoteReferenceStoreInterfaceOperations {

    /**
     * Consulted during liveness checks; modules registered here are skipped by the check.
     */
    protected ILocalReferenceStoreInterface localStore = null;
    /**
     * Liveness check period in milliseconds: 60000 is one minute.
     */
    protected static final int MODULE_TIMEOUT_INTERVAL = 60000;

    private Hashtable remoteReferences = new Hashtable(11);
    /**
     * Holds names in registration order. register, unregister and restart update this list
     * together with remoteReferences, and getAllRemoteModules relies on both staying in step.
     */
    protected Vector orderedRemoteReferences = new Vector(10);
    protected Timer moduleLifeCheckTimer = null;

    /**
     * Default Constructor.
     */
    RemoteReferenceStore() {

        // The Swing Timer fires on the event dispatch thread. It is created stopped and started by
        // the first registration.
        moduleLifeCheckTimer = new Timer(MODULE_TIMEOUT_INTERVAL, new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                checkRemoteModules();
            }
        });
    }

    /**
     * This method gives the reference to the remote object, according to its
     * typeName.
     * @param typeName the specified identification of ID.
     * @return the reference of the remote object specified by the typeName.
     */
    public ModuleInterface getRemoteReference(final String typeName) {
        return (ModuleInterface) remoteReferences.get(typeName);
    }

    /**
     * This method register the reference of a remote service object.
     * @param moduleName the specified identification of ID.
     * @param moduleRemoteReference the reference of the remote object registered.
     * @return true if the registration succeeded, or false if failed.
     */
    public boolean register(final String moduleName, final ModuleInterface moduleRemoteReference) {
        boolean success = false;
        ModuleInterface result = (ModuleInterface) remoteReferences.get(moduleName);

        // A duplicate name is rejected, and the new reference is neither initialised nor stored.
        if (result == null) {

            // Initialisation runs before storing, so if initialize throws, nothing is registered.
            moduleRemoteReference.initialize();
            remoteReferences.put(moduleName, moduleRemoteReference);

            orderedRemoteReferences.addElement(moduleName);
            success = true;

            // The timer starts when the store goes from empty to one entry. unregister stops it
            // when the store empties again.
            if (remoteReferences.size() == 1) {
                moduleLifeCheckTimer.start();
            }
        }
        return success;
    }

    /**
     * This method unregeister the reference of a remote service object.
     * @param moduleName the specified identification of ID.
     * @return true if the unreregistration succeeded, or false if failed.
     */
    public boolean unregister(final String moduleName) {
        boolean success = false;

        Object moduleRemoteReference = remoteReferences.remove(moduleName);
        if (moduleRemoteReference != null) {
            success = true;

            /**
             * Remove the module from the table as well
             */
            orderedRemoteReferences.remove(moduleName);

            if (remoteReferences.size() == 0) {
                moduleLifeCheckTimer.stop();
            }
        }
        return success;
    }

    /**
     * This method checks if all the modules are alive, and if it is not alive,
     * then unregister from the referencestore, and control is transferred to
     * routines in modulemanager for further processing.
     */
    protected void checkRemoteModules() {
        Enumeration<String> remoteModuleNames = remoteReferences.keys();
        ModuleInterface moduleRemoteReference = null;
        String strModuleName = null;
        boolean isRegisteredModule = false;
        boolean isAlive = false;

        while (remoteModuleNames.hasMoreElements()) {
            /**
             * Include the check for local module, as they are remote modules for the local store.
             */
            isRegisteredModule = false;
            strModuleName = remoteModuleNames.nextElement();
            if (null != localStore) {
                BaseModule baseModule = localStore.getLocalReference(strModuleName);
                if (baseModule != null) {
                    isRegisteredModule = true;
                }
            }

            /**
             * Check only the remote modules which are not registered in the local store.
             */
            if (!isRegisteredModule) {
                moduleRemoteReference = (ModuleInterface) remoteReferences.get(strModuleName);

                if (moduleRemoteReference != null) {
                    try {
                        // Any CORBA system exception from the ping counts as a dead module.
                        // TRANSIENT and OBJECT_NOT_EXIST are SystemException subclasses, so all
                        // three branches behave the same.
                        isAlive = (moduleRemoteReference).isAlive();
                    } catch (TRANSIENT ex) {
                        isAlive = false;
                    } catch (OBJECT_NOT_EXIST e) {
                        isAlive = false;
                    } catch (SystemException ex) {
                        isAlive = false;
                    }

                    if (!isAlive) {
                        // The module is unregistered before the system settings manager processes
                        // its expiry, so the name is already gone when expiry is handled.
                        unregister(strModuleName);
                        ((SystemSettingsManager) localStore.getLocalReference("mainsystemsettingmanager")).processModuleExpiry(strModuleName);
                    }
                }
            }
        }
    }

    /**
     * Setting the localStore instrance.
     * @param localRefStore Object Reference.
     */
    public void setLocalStore(final ILocalReferenceStoreInterface localRefStore) {
        this.localStore = localRefStore;
    }

    /**
     * Clear all the remote references during restart.
     */
    public void restart() {
        remoteReferences.clear();
        orderedRemoteReferences.clear();
    }

    /**
     * Gives all the remote modules references.
     */
    public ModuleInterface[] getAllRemoteModules() {
        int i = 0;
        int size = remoteReferences.size();
        ModuleInterface[] remoteObjects = new ModuleInterface[size];
        for (; i < size; i++) {
            // Array order follows registration order, not the hash table's order.
            remoteObjects[i] = (ModuleInterface) remoteReferences.get(orderedRemoteReferences.elementAt(i));
        }
        return remoteObjects;
    }
}
