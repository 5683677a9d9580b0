/*
 * Copies the number display settings from the current region configuration into NumberFormatUtil:
 * digits after the point, the group format and whether trailing zeros show. Each value is applied
 * only when XMLConfig.isValid accepts it, so a rejected value leaves NumberFormatUtil's current
 * setting as it was.
 */
package com.beldatra.iview.viewframework.systemsettings.util;

import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.viewframework.systemsettings.RegionSettings;
import com.beldatra.iview.viewframework.systemsettings.datasource.XMLConfig;

/**
 * 数字的格式化。<br>
 * 包括千位分隔格式、小数位数、以及小数点后的尾随0是否显示。
 * 此类的实现由NumberFormatUtil完成
 */
public class NumberFormat {
    
    public static void init() {
        XMLConfig curXMLConfig = RegionSettings.getInstance().getDatasource().getLocregcfgXMLConfig();
        if (XMLConfig.isValid(curXMLConfig.getCurNumberDigitafterZero())) {
            NumberFormatUtil.setCurDigitafterZero(curXMLConfig.getCurNumberDigitafterZero());
        }
        if (XMLConfig.isValid(curXMLConfig.getCurNumberGroupFormat())) {
            NumberFormatUtil.setCurGroupFormat(curXMLConfig.getCurNumberGroupFormat());
        }
        if (XMLConfig.isValid(curXMLConfig.getCurNumberShowFormatWithZero())) {
            NumberFormatUtil.setCurIsShowWithZero(curXMLConfig.getCurNumberShowFormatWithZero());
        }
    }

}
