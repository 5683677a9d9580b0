package com.beldatra.iview.framework.modulemanagement;

/**
 * Marker of the module management API; the members are those of the implementing classes.
 */
public interface IModuleManagerInterface {
}
