package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Exports a workbench.
 */
public interface IExportManager {
    /** @return true if the workbench was exported */
    boolean exportWorkbench();
}
