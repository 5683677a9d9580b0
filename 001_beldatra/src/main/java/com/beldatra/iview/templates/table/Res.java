/*
 * English text for the table template's save, print and column-configuration messages, served as a
 * ListResourceBundle that locale subclasses such as Res_zh_CN replace key by key.
 */
package com.beldatra.iview.templates.table;

import java.util.ListResourceBundle;

public class Res
    extends ListResourceBundle {

  /**
   * Each row is one key/value pair, and these keys are the ones lookups use.
   */
  static final Object[][] contents = new String[][] {

    {
    "fileNameError", "File name is invalid and include illegal character."}, {
    "Saving", "Saving..."}, {
    "Printing", "Printing..."}, {
    "Config", "Configure Columns..."}, {
    "okButton", "OK"}, {
    "cancelButton", "Cancel"}, {
    "ShowColumnSetDialog_Title", "Configure Columns"}, {
    "Select_Column_Name", "Select Column Name"}, {
    "ShowColumnSetDialog_noselect", "Please select column names."}
  };

  public Object[][] getContents() {
    return contents;
  }
}
