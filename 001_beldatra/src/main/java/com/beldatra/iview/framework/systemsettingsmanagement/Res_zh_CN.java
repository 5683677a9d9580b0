/*
 * Supplies Simplified Chinese text for the same keys as Res; ResourceBundle.getBundle picks it for
 * the zh_CN locale.
 */
package com.beldatra.iview.framework.systemsettingsmanagement;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
	
	/**
	 * Keys mirror Res one for one, so a key added there needs a row here.
	 */
	static final Object[][] contents = new String[][]{

 	   {"SystemSettingsManager_Ok",		"确定"}
 	,  {"SystemSettingsManager_Cancel",	"取消"}
    ,  {"SystemSettingsManager_Apply",	"应用(A)"}
    , {"Restart_the_system_to", "请重新启动客户端使您的设置生效。"}
	};
  public Res_zh_CN() {}
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
