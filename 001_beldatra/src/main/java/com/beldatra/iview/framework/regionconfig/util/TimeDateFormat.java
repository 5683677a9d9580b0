/*
 * Applies the user's saved date and time display settings from DataSource's XMLConfig to
 * TimeDateFormatUtil and ZoneDSTUtil. It then copies the resulting separators, AM/PM symbols and
 * format type into InmDateDocument's static fields. A setting is applied only when
 * XMLConfig.isValid accepts it; otherwise the previous value stays. setXMLConfig applies the date
 * settings before the time settings.
 */
package com.beldatra.iview.framework.regionconfig.util;

import com.beldatra.imap12.util.dateChooser.InmDateDocument;
import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.regionconfig.datasource.XMLConfig;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ZoneDSTUtil;

/**
 * <p>
 * Title:TimeDateFormat
 * </p>
 * 
 * <p>
 * Description: 配置时间日期格式
 * </p>
 */
public class TimeDateFormat {

	public static void dateSettingInit() {
		XMLConfig xmlConfig = DataSource.getInstance().getUserSettingXMLConfig();
		setDateSetting(xmlConfig);
	}

	private static void setDateSetting(XMLConfig xmlConfig) {
		//配置分隔符
		if (XMLConfig.isValid(xmlConfig.getCurDateSeparateSymbol())) {
			TimeDateFormatUtil.setCurDateSeparatorSymbol(xmlConfig.getCurDateSeparateSymbol());
			InmDateDocument.dateSeparator = xmlConfig.getCurDateSeparateSymbol().toString();
		}
		//配置日期格式		
		if (XMLConfig.isValid(xmlConfig.getCurDateShowFormat())) {
			TimeDateFormatUtil.setCurDateFormat(xmlConfig.getCurDateShowFormat());
		}

		// Read back after the setters so that it reflects the new date format together with the
		// current time format.
		InmDateDocument.defaultType = TimeDateFormatUtil.getFormatTimeDateType();
	}

	public static void timeSettingInit() {
		XMLConfig xmlConfig = DataSource.getInstance().getUserSettingXMLConfig();
		setTimeSetting(xmlConfig);
	}

	private static void setTimeSetting(XMLConfig xmlConfig) {
		// 配置分隔符
		TimeDateFormatUtil.setCurTimeSeparatorSymbol(TimeDateFormatUtil.DEFAULT_TIME_SEPARATOR_SYMBOL);
		InmDateDocument.timeSeparator = TimeDateFormatUtil.DEFAULT_TIME_SEPARATOR_SYMBOL.toString();
		//配置时间格式
		if(XMLConfig.isValid(xmlConfig.getCurTimeFormat())){
			TimeDateFormatUtil.setCurTimeFormat(xmlConfig.getCurTimeFormat());
		}
		
		//AM
		if(XMLConfig.isValid(xmlConfig.getCurTimeAmFormat())){
			TimeDateFormatUtil.setCurAmFormatSymbol(xmlConfig.getCurTimeAmFormat());
		}
		
		//PM
		if(XMLConfig.isValid(xmlConfig.getCurTimePmFormat())){
			TimeDateFormatUtil.setCurPmFormatSymbol(xmlConfig.getCurTimePmFormat());
		}
		//是否显示时区
		if(DataSource.getInstance().isSupportZone()&&XMLConfig.isValid(xmlConfig.getCurShowZone())){
			ZoneDSTUtil.initShowZone(xmlConfig.getCurShowZone().getValue()==1);
		}
		//是否显示夏令时
		if(DataSource.getInstance().isSupportDST()&&XMLConfig.isValid(xmlConfig.getCurShowDST())){
			ZoneDSTUtil.initShowDST(xmlConfig.getCurShowDST().getValue()==1);
		}
		
		InmDateDocument.time_AM_PM_symbols = TimeDateFormatUtil.getTime_AM_PM_Symbols();
		// Overrides the value set by setDateSetting, so after setXMLConfig it reflects both the
		// date and the time formats.
		InmDateDocument.defaultType = TimeDateFormatUtil.getFormatTimeDateType();
		InmDateDocument.isAM_PMEnable = TimeDateFormatUtil.isAM_PMEnable();
	}

	public static XMLConfig getXMLConfig() {
		return DataSource.getInstance().getUserSettingXMLConfig();

	}

	public static void setXMLConfig(XMLConfig xmlConfig) {
		setDateSetting(xmlConfig);
		setTimeSetting(xmlConfig);
	}
}
