/*
 * Default resource bundle giving the English label for the key Browse when no locale-specific
 * bundle matches.
 */
package com.beldatra.iview.templates.persistencecombobox;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
  static final Object[][] contents = new String[][] {
      {
      "Browse",
      "Browse"}
  };

  public Object[][] getContents() {
    return contents;
  }
}
