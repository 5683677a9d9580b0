package com.beldatra.iview.framework.modulemanagement;

/**
 * The store of the modules running in this process, by module id.
 */
public interface ILocalReferenceStoreInterface {

    BaseModule getLocalReference(String moduleId);

    void register(String moduleId, BaseModule module) throws ModuleManagementException;

    boolean unregister(String moduleId);

    void restart();

    BaseModule[] getAllLocalModules();
}
