/*
 * Joins the Topo data-share operations with the base DataShareInterface type and declares no
 * members of its own.
 */
package com.beldatra.iview.corbahelpers;

public interface TopoDataShareInterface extends TopoDataShareInterfaceOperations, DataShareInterface {

}
