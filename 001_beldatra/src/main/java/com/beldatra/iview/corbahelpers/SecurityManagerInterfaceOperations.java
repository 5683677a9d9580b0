/*
 * Adds one operation to the module operations, taking an instruction string and a
 * SecurityInformation and returning nothing.
 */
package com.beldatra.iview.corbahelpers;

public interface SecurityManagerInterfaceOperations  extends ModuleInterfaceOperations
{
  void securityFn (String instruction, com.beldatra.iview.corbahelpers.SecurityInformation in);
} // interface SecurityManagerInterfaceOperations
