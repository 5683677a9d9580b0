package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Imports a workbench.
 */
public interface IImportManager {
    /** @return true if a workbench was imported */
    boolean importWorkbench();
}
