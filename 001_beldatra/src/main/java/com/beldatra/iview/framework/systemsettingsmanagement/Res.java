/*
 * Supplies the default English strings for the system settings buttons and a restart notice,
 * looked up by key through ListResourceBundle.
 */
package com.beldatra.iview.framework.systemsettingsmanagement;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	
	/**
	 * Each row is a key and its text; locale bundles reuse these same keys.
	 */
	static final Object[][] contents = new String[][]{

 	   {"SystemSettingsManager_Ok",		"OK"}
 	,  {"SystemSettingsManager_Cancel",	"Cancel"}
    ,  {"SystemSettingsManager_Apply",	"Apply"}
    , 	  {"Restart_the_system_to", "Restart the client to have your settings take effect."}
   
	};
  public Res() {}
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
