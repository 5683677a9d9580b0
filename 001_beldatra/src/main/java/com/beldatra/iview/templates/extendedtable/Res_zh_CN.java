/*
 * Provides Simplified Chinese texts for the zh_CN locale, which ResourceBundle prefers over the
 * default Res bundle; each key here matches one in Res.
 */
package com.beldatra.iview.templates.extendedtable;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {

   static final Object[][] contents=new String[][] {
      {"Saving","正在保存..."},
      {"Printing", "正在打印..."},
      {"Config", "列配置(C)..."},      
      {"okButton","确定"},
      {"cancelButton","取消"},
      {"ShowColumnSetDialog_Title","列配置"},
      {"Select_Column_Name","选择列名"},
      {"ShowColumnSetDialog_noselect","请选择列名。"},
   };
   
   @Override
   public Object[][] getContents() {
      return contents;
   }

}
