/*
 * Adds the single no-argument, no-result topoFn method to the inherited module operations.
 */
package com.beldatra.iview.corbahelpers;

public interface TopoManagerInterfaceOperations extends ModuleInterfaceOperations {
    void topoFn();
}
