/*
 * Simplified Chinese counterpart of Res, which ResourceBundle picks for the zh_CN locale; it
 * defines the same nine keys, so no lookup falls back to the English strings.
 */
package com.beldatra.iview.templates.table;

import java.util.ListResourceBundle;

public class Res_zh_CN
    extends ListResourceBundle {

  static final Object[][] contents = new String[][] {

    {
    "fileNameError", "文件名错误，包含了非法字符。"},{
    "Saving", "正在保存..."}, {
    "Printing", "正在打印..."}, {
    "Config", "列配置(C)..."}, {
    "okButton", "确定"}, {
    "cancelButton", "取消"}, {
    "ShowColumnSetDialog_Title", "列配置"}, {
    "Select_Column_Name", "选择列名"}, {
    "ShowColumnSetDialog_noselect", "请选择列名。"}
  };

  public Object[][] getContents() {
    return contents;
  }
}
