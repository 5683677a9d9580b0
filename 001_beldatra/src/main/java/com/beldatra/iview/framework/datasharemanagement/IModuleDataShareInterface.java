/*
 * Data share services of one module: it adds and removes its own shares by id and reaches shares
 * of other modules by their module object name and share id. Listeners for changes to such a share
 * are added either as local Java operations or as CORBA listener objects, and each add returns an
 * int. `removeDataChangeListener` takes an int listener id for the same module and share.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.corbahelpers.DataShareInterfaceOperations;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;

/**
 * Data share services of a module: its own shares and those of other (local or remote) modules.
 */
public interface IModuleDataShareInterface
{
    /**
     * `interfaceName` is passed along with the module and share ids; the result is the operations
     * view, so callers use it the same way whether the share is local or remote.
     */
    DataShareInterfaceOperations getDataShare(String moduleObjName, String dataShareId, String interfaceName)
        throws ModuleManagementException, DataShareManagementException;

    void addDataShareInterface(String id, BaseDataShare dds) throws DataShareManagementException;

    void removeDataShareInterface(String id) throws DataShareManagementException;

    DataShareInterface getRemoteDataShare(String dataShareId);

    BaseDataShare getLocalDataShare(String dataShareId) throws DataShareManagementException;

    /**
     * Overload for a listener given as a local operations object.
     */
    int addDataChangeListener(String moduleObjName, String dataShareId, DataChangeListenerInterfaceOperations dclo)
        throws ModuleManagementException, DataShareManagementException;

    /**
     * Overload for a listener given as a CORBA listener reference.
     */
    int addDataChangeListener(String moduleObjName, String dataShareId, DataChangeListenerInterface dcl)
        throws ModuleManagementException, DataShareManagementException;

    /**
     * Returns a boolean for whether a listener was removed.
     */
    boolean removeDataChangeListener(String moduleObjName, String dataShareId, int listenerId)
        throws ModuleManagementException, DataShareManagementException;
}
