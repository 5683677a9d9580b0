/*
 * addDataChangeListener returns an int id that removeDataChangeListener later takes back.
 */
package com.beldatra.iview.corbahelpers;

public interface DataShareInterfaceOperations {
    int addDataChangeListener(DataChangeListenerInterface listener);

    boolean removeDataChangeListener(int dataChangeListenerId);
}
