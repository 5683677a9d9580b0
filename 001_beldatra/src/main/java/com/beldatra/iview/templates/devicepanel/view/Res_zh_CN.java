/*
 * Supplies the Simplified Chinese strings for the device panel view through ListResourceBundle key
 * lookup, covering titles, menu labels, temperature patterns with numbered placeholders, a font
 * name and font sizes.
 */
package com.beldatra.iview.templates.devicepanel.view;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    
    /**
     * The runtime array type is String[][], so every value is a String and storing any other
     * object would throw ArrayStoreException. Font sizes such as "11" come back as text, and
     * trailing spaces in some values are part of the text.
     */
    static final Object[][] contents = new String[][] {
        //后插机框
				{"BehindTitle","后插机框"},
				
        //设备面板
        {"DeviceTitle","设备面板"},
        
        //右键菜单:打开图例/关闭图例
        {"OpenLegend","打开图例"},
        {"CloseLegend","关闭图例"},
        
        //打开后插机框
        {"OpenBehindShelf","打开后插机框"},
        
        //图例
        {"Legend","图例"},
        
        //前插机框
				{"FrontTitle","前插机框"},
				
				//设备面板（仿真机框）
				{"EmulationalPanel","仿真机框 "},
        
        //双击打开前插仿真机框
        {"OpenFront","双击打开前插仿真机框"},
				
				//双击打开后插仿真机框
				{"OpenBehind","双击打开后插仿真机框"},
				
				//风扇
				{"Fan","风 扇"},
				//温度
				{"Temperature","温度: "},
				//摄氏度
				{"Celsius","{0}摄氏度"},   //{0}标识符 表示数字
				//华氏度
				{"Fahrenheit","{0}华氏度"},
				//摄氏度/华氏度
				{"MixTemperture","{0}摄氏度/{1}华氏度"},
				//电源
				{"Power","电 源"},
				
				//宋体
				{"Font","宋体"},
				
				//未知
				{"Unknown","未知"},
				
				/***************************************显示字体********************************/
				//风扇等信息显示字体大小
				{"FanItem_Facility_FontSize","11"},
				{"FanItem_Emulational_FontSize","12"},
				{"TemperatureItem_Facility_FontSize","12"},
				{"TemperatureItem_Emulational_FontSize","14"},
				{"PowerItem_Facility_FontSize","11"},
				{"PowerItem_Emulational_FontSize","12"}
    };
    
    @Override
    public Object[][] getContents() {
        // The static array is returned directly, so all lookups share it.
        return contents;
    }
}
