package com.beldatra.iview.templates.charts.curve;

import java.util.ListResourceBundle;

/**
 * Default bundle. ScrollBarProcess looks up its keys, so the key "Totol_time" must stay character
 * for character as it is.
 */
public class Res
  extends ListResourceBundle
{
  /**
   * There are exactly four rows. A new entry needs a larger array, because the index moves on
   * after each value line.
   */
  static final Object[][] contents = new String[4][2];
  static
  {
    int i = 0;
    contents[i][0] = "Time";
    contents[(i++)][1] = "Time";
    contents[i][0] = "Value";
    contents[(i++)][1] = "Value";
    contents[i][0] = "Totol_time";
    contents[(i++)][1] = "Total time";
    contents[i][0] = "Begin_Time";
    contents[(i++)][1] = "Start time:";
  }
  
  public Object[][] getContents()
  {
    return contents;
  }
}
