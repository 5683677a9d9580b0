/*
 * Default bundle of English UI strings; ResourceBundle lookups read the key/value pairs from the
 * array that getContents returns.
 */
package com.beldatra.iview.templates.beans;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

  public Res() {
  }
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Each row is {key, value}; the validtimestr value ends with a newline.
   */
  static final Object[][] contents = new Object[][] {

          {"validtimestr","Please enter a valid time:\n"},
          {"errorMsg","Error"},
          {"SELECT ALL", "Select all"},
          {"CLEAR ALL", "Clear all"},
          {"GRAY ALL", "Gray all"}
  };
}
