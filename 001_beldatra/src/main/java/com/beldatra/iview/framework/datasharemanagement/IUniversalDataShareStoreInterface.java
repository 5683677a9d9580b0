/*
 * Stores data shares under interface ids. It gives each one back as a local BaseDataShare or as a
 * remote CORBA DataShareInterface, and it passes change notifications on to that share's
 * listeners.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;

/**
 * The store behind a DataShareManager: data shares kept by interface id.
 */
public interface IUniversalDataShareStoreInterface
{
    /**
     * Each interface id names one share in the store.
     */
    void addDataShare(String interfaceId, BaseDataShare newInterface) throws DataShareManagementException;

    BaseDataShare getLocalDataShare(String interfaceId) throws DataShareManagementException;

    DataShareInterface getRemoteDataShare(String interfaceId) throws DataShareManagementException;

    void removeDataShare(String interfaceId) throws DataShareManagementException;

    /**
     * Returns an int after passing on the notifications for that interface id.
     */
    int notifyChangeListeners(String interfaceId, DataChangeNotification[] notifications)
        throws DataShareManagementException;
}
