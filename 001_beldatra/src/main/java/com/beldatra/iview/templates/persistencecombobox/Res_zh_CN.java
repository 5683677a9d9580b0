/*
 * Resource bundle for the zh_CN locale, mapping the same key Browse to its Chinese label.
 */
package com.beldatra.iview.templates.persistencecombobox;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
  static final Object[][] contents = new String[][] {
      {
      "Browse",
      "浏览"}
  };

  public Object[][] getContents() {
    return contents;
  }
}
