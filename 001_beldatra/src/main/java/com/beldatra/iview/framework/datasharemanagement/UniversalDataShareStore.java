/*
 * Table of data share objects keyed by interface id, with every method synchronized on the store.
 * Adding rejects an id that is already present, and both local and remote lookups throw for an
 * unknown id. Notification looks up the share and has it call its listeners.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;

import java.util.Hashtable;

public class UniversalDataShareStore implements IUniversalDataShareStoreInterface
{

	/**
	 * A Hashtable, so a null id or a null share makes get or put throw NullPointerException.
	 */
	private Hashtable dataShareInterfaces;

	public UniversalDataShareStore()
	{
		super();
		dataShareInterfaces = new Hashtable(11);
	}

	public synchronized void addDataShare(
		String interfaceId,
		BaseDataShare newInterface)
		throws DataShareManagementException
	{
		// On a duplicate id the first share stays in place and the caller gets an exception;
		// nothing is replaced.
		if(dataShareInterfaces.get(interfaceId) == null)
		{
			dataShareInterfaces.put(interfaceId, newInterface);
		}
		else
		{
			throw new DataShareManagementException("Failed to add the data share interface with Id = " + interfaceId + " since the interface Id is already used");
		}
	}

	public synchronized BaseDataShare getLocalDataShare(String interfaceId)
		throws DataShareManagementException
	{
		BaseDataShare localDataShare = (BaseDataShare)dataShareInterfaces.get(interfaceId);
		if(localDataShare == null)
		{
			throw new DataShareManagementException("Failed to get the local data share interface with Id = " + interfaceId);
		}
		else
		{
			return localDataShare;
		}
	}

	public synchronized DataShareInterface getRemoteDataShare(String interfaceId)
		throws DataShareManagementException
	{
		DataShareInterface remoteDataShareInterface = null;
		BaseDataShare localDataShare = (BaseDataShare)dataShareInterfaces.get(interfaceId);
		if(localDataShare == null)
		{
			throw new DataShareManagementException("Failed to get the remote data share interface with Id = " + interfaceId);
		}
		else
		{
			remoteDataShareInterface = localDataShare.getRemoteDataShareInterface();
		}
	
		// A share whose CORBA object was never created, or failed to be created, has a null remote
		// interface and is reported as local only.
		if(remoteDataShareInterface == null)
		{
			throw new DataShareManagementException(
				"The data share interface with Id = " + interfaceId + " does not support a remote interface." + " It only supports a local java interface");
		}
	
		return remoteDataShareInterface;
	}

	public synchronized void removeDataShare(String interfaceId)
		throws DataShareManagementException
	{
		// Removing an absent id is ignored; no exception is thrown.
		dataShareInterfaces.remove(interfaceId);
	}

	public synchronized int notifyChangeListeners(
		String interfaceId,
		DataChangeNotification[] notifications)
		throws DataShareManagementException
	{
		// An unknown id throws before any listener runs. Listeners run while the store's lock is
		// held.
		BaseDataShare localDataShare = getLocalDataShare(interfaceId);
		return localDataShare.fireDataChangeNotification(notifications);
	}

}
