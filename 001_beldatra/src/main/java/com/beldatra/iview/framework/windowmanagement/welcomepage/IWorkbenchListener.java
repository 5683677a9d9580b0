package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Listens to the changes of the workbenches.
 */
public interface IWorkbenchListener {
    void workbenchAdded(WorkbenchEvent event);

    void workbenchModified(WorkbenchEvent event);

    void workbenchRemoved(WorkbenchEvent event);
}
