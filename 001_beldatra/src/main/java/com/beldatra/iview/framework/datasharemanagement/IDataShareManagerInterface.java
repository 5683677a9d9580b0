/*
 * Adds, looks up and removes a module's data shares by interface id. A local lookup gives a
 * BaseDataShare and a remote one gives a CORBA DataShareInterface. `setLocalStore` takes an
 * IUniversalDataShareStoreInterface whose methods match these by interface id.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;

/**
 * The data share services a module offers to others.
 */
public interface IDataShareManagerInterface
{
    void addDataShareInterface(String interfaceId, BaseDataShare dataShareInf) throws DataShareManagementException;

    BaseDataShare getLocalDataShareInterface(String interfaceId) throws DataShareManagementException;

    DataShareInterface getRemoteDataShareInterface(String interfaceId);

    void removeDataShareInterface(String interfaceId) throws DataShareManagementException;

    void setLocalStore(IUniversalDataShareStoreInterface providedStore);

    /**
     * Passes the array of change notifications on to the listeners of the share with this
     * interface id.
     */
    int notifyChangeListeners(String interfaceId, DataChangeNotification[] event) throws DataShareManagementException;
}
