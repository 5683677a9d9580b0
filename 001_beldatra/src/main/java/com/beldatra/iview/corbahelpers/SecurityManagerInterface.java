/*
 * Joins the security operations and the module interface into one type, adding no members.
 */
package com.beldatra.iview.corbahelpers;

public interface SecurityManagerInterface extends SecurityManagerInterfaceOperations, ModuleInterface
{
} // interface SecurityManagerInterface
