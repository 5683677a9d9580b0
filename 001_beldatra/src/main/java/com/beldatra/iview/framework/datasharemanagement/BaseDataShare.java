/*
 * Base for a shared data object that keeps numbered change listeners and sends change
 * notifications to them, and can also expose itself as a CORBA object. Listeners are stored under
 * ids from a counter that only grows, and they are removed by id. fireDataChangeNotification calls
 * each stored listener in turn. Subclasses name the tie, interface and helper classes that
 * createRemoteDataShare uses to build and narrow the remote reference; until that succeeds, the
 * remote interface stays null.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.Servant;


public abstract class BaseDataShare implements IUniversalDataShareInterfaceOperations
{
    private static IviewLogger logger = IviewLogger.getLogger(BaseDataShare.class, "IVIEW");
    protected Hashtable         listenerStore;
    /**
     * Last id handed out. It starts at 0, so the first listener gets 1, and ids are not reused
     * after removal.
     */
    protected int               key;
    protected DataShareInterface remoteDataShareInterface;

    public BaseDataShare()
    {
        super();
        listenerStore = new Hashtable(11);
        key = 0;
        remoteDataShareInterface = null;
    }

    public int addDataChangeListener(DataChangeListenerInterfaceOperations listener)
    {
        this.key++;
        this.listenerStore.put(new Integer(this.key), listener);
        return this.key;
    }

     /**
      * Uses the same counter and table as the other overload, so both listener types share one id
      * sequence.
      */
     public int addDataChangeListener(final DataChangeListenerInterface listener)
     {
        key++;
        listenerStore.put(new Integer(key), listener);
        return key;
     }

    public boolean removeDataChangeListener(int id)
    {
        boolean remove = false;
        if (this.listenerStore.remove(new Integer(id)) != null)
        {
            remove = true;
        }
        return remove;
    }

    /**
     * Returns how many listeners were called. Hashtable order is unspecified, and an exception
     * from a listener ends the loop and propagates.
     */
    public int fireDataChangeNotification(DataChangeNotification[] theChanges)
    {
        int noofListeners = 0;
        Enumeration listeners = this.listenerStore.elements();
        DataChangeListenerInterfaceOperations listener = null;
        while (listeners.hasMoreElements())
        {
            listener = (DataChangeListenerInterfaceOperations) listeners.nextElement();
            listener.dataChanged(theChanges);
            noofListeners++;
        }

        return noofListeners;
    }

    public DataShareInterface getRemoteDataShareInterface()
    {
        return remoteDataShareInterface;
    }


    /**
     * Wraps this object in a tie servant built from the subclass's class names, activates it on
     * the given ORB and narrows the result. Any failure is only traced and leaves
     * remoteDataShareInterface null.
     */
    protected void createRemoteDataShare(final ORB orb)
    {
     	try
     	{

     		Servant servantRef =
            FrameworkUtilities.createObject(getDataSharePOATieClassName(),
                 getDataShareInterfaceClassName(), this);

            remoteDataShareInterface =
                            (DataShareInterface)FrameworkUtilities.invokeNarrow(getDataShareHelperClassName(), servantRef._this_object(orb));
     	}
     	catch (Exception exe)
     	{
     		logger.trace(exe.getMessage(), exe);
     	}

     }


    protected abstract String getDataSharePOATieClassName();

    protected abstract String getDataShareInterfaceClassName();


    protected abstract String getDataShareHelperClassName();
}
