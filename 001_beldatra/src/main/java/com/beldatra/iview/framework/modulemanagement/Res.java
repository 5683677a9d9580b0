/*
 * Default message table for module-loading failures and forced exits, used when no locale-specific
 * bundle matches.
 */
package com.beldatra.iview.framework.modulemanagement;

import java.util.ListResourceBundle;

public class Res
    extends ListResourceBundle
{
    /**
     * Keys must match exactly, spaces included; the "load failed" value starts with a space.
     */
    static final Object[][]
        contents =
        new String[][]
        {

        {
        "ModuleManager_The_system_will_exit",
        "The system will exit for an unknown reason."},
        {
        "ModuleManager_Exit_Notification", "Error"},
        {
        "Must_module loading failed", "Failed to load the required module. The system will exit."},

        {
            "load failed", " loading failed."}
    };

   /*
    * Constructor
    */
   public Res() {
   }
   /*
    * return Object[][]
    */
   public Object[][] getContents() {
      // Returns the shared static array itself; ListResourceBundle reads it to build its key
      // lookup.
      return contents;
   }
}
