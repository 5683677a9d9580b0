/*
 * Supplies Simplified Chinese values for the default bundle's four keys, which ResourceBundle
 * lookup uses for the zh_CN locale.
 */
package com.beldatra.iview.templates.charts.curve;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle
{
  static final Object[][] contents = new String[4][2];
  static
  {
    int i = 0;
    contents[i][0] = "Time";
    contents[i][1] = "时间";
    
    // Pre-increment advances the row before its key is written, so the value line reuses that
    // index.
    contents[(++i)][0] = "Value";
    contents[i][1] = "值";
    
    contents[(++i)][0] = "Totol_time";
    contents[i][1] = "总时间";
    
    contents[(++i)][0] = "Begin_Time";
    contents[i][1] = "开始时间:";
  }
  
  public Object[][] getContents()
  {
    return contents;
  }
}
