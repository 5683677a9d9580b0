package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.DataShareInterfaceOperations;

/**
 * A data share usable both locally (java listeners) and through its CORBA interface.
 */
public interface IUniversalDataShareInterfaceOperations extends DataShareInterfaceOperations
{
    int addDataChangeListener(DataChangeListenerInterfaceOperations listener);

    int fireDataChangeNotification(DataChangeNotification[] theChanges);
}
