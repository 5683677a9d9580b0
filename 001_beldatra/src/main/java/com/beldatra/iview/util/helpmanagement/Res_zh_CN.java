/*
 * Gives the zh_CN locale its own values for the same thirteen keys that Res defines.
 * ResourceBundle chooses this class for that locale and falls back to Res for any key it cannot
 * find here.
 */
package com.beldatra.iview.util.helpmanagement;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
 
  static final Object[][] contents = new String[][] {
    {"HelpFrame_Exit", "\u9000\u51fa(E)"},
    {"HelpFrame_Directory", "\u5e2e\u52a9\u4e3b\u9898(T)"}, 
    {"HelpFrame_Index", "\u7d22\u5f15(I)"}, 
    {"HelpFrame_Search", "\u67e5\u627e(S)"}, 
    {"HelpFrame_About", "\u5173\u4e8e(A)..."}, 
    {"HelpFrame_File", "\u6587\u4ef6(F)"},
    {"HelpFrame_Print", "\u6253\u5370(P)..."},
    {"HelpFrame_View", "\u89c6\u56fe(V)"},
    {"HelpFrame_Help", "\u5e2e\u52a9(H)"},
    {"Error", "\u9519\u8bef"},
    {"HelpFrame_Error", "\u5e2e\u52a9\u76ee\u5f55\u4e0d\u5b58\u5728\u6216\u6587\u4ef6\u5df2\u88ab\u7834\u574f\uff0c\u8bf7\u91cd\u65b0\u5b89\u88c5\u5e2e\u52a9\u76ee\u5f55\u3002"},

    {"HelpManager_Help_Topic","\u5e2e\u52a9\u4e3b\u9898"},
    {"HelpClient_start_Failed","\u8054\u673a\u5e2e\u52a9\u542f\u52a8\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u8054\u673a\u5e2e\u52a9\u662f\u5426\u6b63\u5728\u8fdb\u884c\u5728\u7ebf\u5347\u7ea7\uff0c\u5982\u679c\u662f\u5728\u8fdb\u884c\u5728\u7ebf\u5347\u7ea7\uff0c\u8bf7\u7b49\u5347\u7ea7\u5b8c\u6210\u540e\u518d\u8bd5\uff1b\u5982\u679c\u6ca1\u6709\u8fdb\u884c\u5728\u7ebf\u5347\u7ea7\uff0c\u8bf7\u68c0\u67e5\u5e2e\u52a9\u76ee\u5f55\u4e0b\u7684\u914d\u7f6e\u6587\u4ef6\u662f\u5426\u6b63\u786e\u3002" }
  };

  /**Overrides ListResourceBundle
   *@return contents
   */
  public Object[][] getContents() {
    // ListResourceBundle calls this when it first loads the bundle, to build its lookup table by
    // key.
    return contents;
  }
}
