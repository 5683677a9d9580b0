/*
 * Simplified Chinese counterpart of Res with the same five keys; ResourceBundle uses it for the
 * zh_CN locale and falls back to Res for any key it lacks.
 */
package com.beldatra.iview.templates.beans;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {

  public Res_zh_CN() {
  }
  public Object[][] getContents() {
    return contents;
  }
  static final Object[][] contents = new Object[][] {

          {"validtimestr","请输入合法时间:\n"},
          {"errorMsg","错误"},
          {"SELECT ALL", "全部选中"},
          {"CLEAR ALL", "全部清空"},
          {"GRAY ALL", "全部灰化"}
  };
}
