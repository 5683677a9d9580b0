/*
 * Supplies the English texts, looked up by key, for the help frame, its error message and the
 * message shown when the help fails to start. Res is the base bundle that locale-specific bundles
 * such as Res_zh_CN fall back to.
 */
package com.beldatra.iview.util.helpmanagement;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

  /**
   * The array is created as String[][], so storing any non-String value in it throws
   * ArrayStoreException at run time.
   */
  static final Object[][] contents = new String[][] {
    {"HelpFrame_Exit", "Exit"},
    {"HelpFrame_Directory", "Topic"}, 
    {"HelpFrame_Index", "Index"}, 
    {"HelpFrame_Search", "Search"},
    {"HelpFrame_About", "About..."},
    {"HelpFrame_File", "File"},
    {"HelpFrame_Print", "Print..."},
    {"HelpFrame_View", "View"},
    {"HelpFrame_Help", "Help"},
    {"Error", "Error"},
    {"HelpFrame_Error", "Help Directory does not exist or help file is corrupted. Please reinstall the help directory."},
    
    {"HelpManager_Help_Topic","Help Topics"},
    {"HelpClient_start_Failed","Failed to start the help. Please check whether the help is being updated online. If this is the case, try again after the update is complete. If not, check that the configuration file in the help folder is correct."}    
  };
  
    /**Overrides ListResourceBundle
     *@return contents
     */
    public Object[][] getContents() {
        return contents;
    }

}
