/*
 * Declares a store keyed by module id that registers and unregisters module references and looks
 * up one or all of them.
 */
package com.beldatra.iview.corbahelpers;

public interface RemoteReferenceStoreInterfaceOperations {
    boolean register(String moduleId, com.beldatra.iview.corbahelpers.ModuleInterface module);
    ModuleInterface getRemoteReference(String moduleId);
    com.beldatra.iview.corbahelpers.ModuleInterface[] getAllRemoteModules();
    boolean unregister(String moduleId);
}
