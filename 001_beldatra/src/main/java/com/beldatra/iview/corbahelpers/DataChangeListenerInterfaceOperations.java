/*
 * Listener operation: dataChanged takes a whole array of notifications in one call.
 */
package com.beldatra.iview.corbahelpers;

public interface DataChangeListenerInterfaceOperations {
    void dataChanged(DataChangeNotification[] changes);
}
