/*
 * Joins the Topo manager operations with the base ModuleInterface type and declares no members of
 * its own.
 */
package com.beldatra.iview.corbahelpers;

public interface TopoManagerInterface extends TopoManagerInterfaceOperations, ModuleInterface {

}
