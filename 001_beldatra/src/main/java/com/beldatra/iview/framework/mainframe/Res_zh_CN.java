/*
 * Simplified Chinese labels for the same three keys, which ResourceBundle picks for the zh_CN
 * locale.
 */
package com.beldatra.iview.framework.mainframe;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    static final Object[][] contents = new String[][] {
        {"minimize", "最小化"}, {"restore", "向下还原"}, {"close", "关闭"},
    };

    @Override
    public Object[][] getContents() {
        return contents;
    }

}
