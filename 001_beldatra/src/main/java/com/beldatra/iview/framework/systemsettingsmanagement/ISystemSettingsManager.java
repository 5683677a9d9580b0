package com.beldatra.iview.framework.systemsettingsmanagement;

/**
 * Marks the module that runs the system settings dialog (SystemSettingsManager).
 */
public interface ISystemSettingsManager
{
}
