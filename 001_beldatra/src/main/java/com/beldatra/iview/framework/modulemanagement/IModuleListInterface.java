package com.beldatra.iview.framework.modulemanagement;

import java.util.Vector;

/**
 * A list of module descriptions (ModuleInformation) to load.
 */
public interface IModuleListInterface {

    Vector getModuleList();
}
