/*
 * Front for a data share store. Each call passes the interface id on to the store, which is a new
 * UniversalDataShareStore by default and can be replaced through setLocalStore. Store errors
 * propagate as DataShareManagementException, except in getRemoteDataShareInterface, which logs
 * them and returns null.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.util.log.IviewLogger;

public class DataShareManager implements IDataShareManagerInterface
{

    private static IviewLogger logger = IviewLogger.getLogger(DataShareManager.class, "IVIEW");
    protected IUniversalDataShareStoreInterface dataShareStore;


    public DataShareManager()
    {
        super();
        dataShareStore = new UniversalDataShareStore();

    }

    public void addDataShareInterface(String interfaceId, BaseDataShare dataShareInf)
    throws DataShareManagementException
    {
        dataShareStore.addDataShare(interfaceId, dataShareInf);
    }

    public BaseDataShare getLocalDataShareInterface(String interfaceId)
    throws DataShareManagementException
    {
        return dataShareStore.getLocalDataShare(interfaceId);
    }

    /**
     * The store throws both for an unknown id and for a share with no remote interface, so null
     * here covers both cases.
     */
    public DataShareInterface getRemoteDataShareInterface(String interfaceId)
    {
	    DataShareInterface dataShareInterface = null;
	    try
	    {
	        dataShareInterface = dataShareStore.getRemoteDataShare(interfaceId);
	    }
	    catch(DataShareManagementException dsme)
	    {
	        logger.trace(dsme.getMessage(), dsme);
	    }
		return dataShareInterface;
    }

    public void removeDataShareInterface(String interfaceId)
    throws DataShareManagementException
    {
        dataShareStore.removeDataShare(interfaceId);
    }

    /**
     * Replaces the whole store, so shares added before this call can no longer be reached through
     * this manager.
     */
    public void setLocalStore(IUniversalDataShareStoreInterface providedStore)
    {
        this.dataShareStore = providedStore;
    }

    public int notifyChangeListeners(String interfaceId, DataChangeNotification[] event)
    throws DataShareManagementException
    {
        return dataShareStore.notifyChangeListeners(interfaceId, event);
    }

}
