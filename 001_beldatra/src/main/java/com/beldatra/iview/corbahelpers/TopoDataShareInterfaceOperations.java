/*
 * Adds two Topo getters, a String and an int, to the inherited data-share operations.
 */
package com.beldatra.iview.corbahelpers;

public interface TopoDataShareInterfaceOperations extends DataShareInterfaceOperations {
    String getTopoString();

    int getTopoInt();
}
