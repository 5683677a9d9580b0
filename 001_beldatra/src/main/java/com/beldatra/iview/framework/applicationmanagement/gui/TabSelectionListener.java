package com.beldatra.iview.framework.applicationmanagement.gui;

/**
 * Told when a TabItem of the floating application panel is selected or deselected.
 */
public interface TabSelectionListener
{
    void selectionChanged(boolean isSelected);
}
