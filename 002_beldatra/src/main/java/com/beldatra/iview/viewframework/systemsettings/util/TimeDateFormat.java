/*
 * Reads the time mode from the region configuration and passes its value to TimeModeUtil.init,
 * doing nothing when the configuration is null or the time mode fails XMLConfig.isValid.
 */
package com.beldatra.iview.viewframework.systemsettings.util;

import com.beldatra.iview.util.format.TimeModeUtil;
import com.beldatra.iview.viewframework.systemsettings.RegionSettings;
import com.beldatra.iview.viewframework.systemsettings.datasource.XMLConfig;

/*
 * 时间模式：从区域配置中读取并初始化TimeModeUtil
 */
public class TimeDateFormat {
	public static void init()
	{
		XMLConfig curXMLConfig =RegionSettings.getInstance().getDatasource().getLocregcfgXMLConfig();
		if(curXMLConfig!=null)
		{
			if(XMLConfig.isValid(curXMLConfig.getCurTimeMode()))
			{
				TimeModeUtil.init(curXMLConfig.getCurTimeMode().getValue());
			}
		}
	}
}
