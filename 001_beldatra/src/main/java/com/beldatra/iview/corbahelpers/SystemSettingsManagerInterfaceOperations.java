/*
 * Adds two operations to the module operations: one takes a module name and raw JSON text and
 * returns an int, and one takes an integer setting ID and returns a boolean.
 */
package com.beldatra.iview.corbahelpers;

public interface SystemSettingsManagerInterfaceOperations  extends ModuleInterfaceOperations
{
  int addClientModuleSettings (String moduleName, String rawJSON);
  boolean removeSetting (int settingID);
} // interface SystemSettingsManagerInterfaceOperations
