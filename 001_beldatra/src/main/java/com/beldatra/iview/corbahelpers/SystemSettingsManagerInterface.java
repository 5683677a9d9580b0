/*
 * Joins the system-settings operations and the module interface into one type, adding no members.
 */
package com.beldatra.iview.corbahelpers;

public interface SystemSettingsManagerInterface extends SystemSettingsManagerInterfaceOperations, ModuleInterface
{
} // interface SystemSettingsManagerInterface
