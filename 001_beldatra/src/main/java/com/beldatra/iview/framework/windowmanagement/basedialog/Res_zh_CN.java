package com.beldatra.iview.framework.windowmanagement.basedialog;

import java.util.ListResourceBundle;

/**
 * <p>Description: <code>ListResourceBundle</code> for the base dialogs</p>
 * 
 */
public class Res_zh_CN extends ListResourceBundle {

    /**
     * The key-object map
     */
    final static Object[][] contents = new String[][] {
         {"OK", "确定"},
         {"Cancel", "取消"},
         {"LogoutMessage", "确实要注销吗？"}

    };

    /**
     * Gets the contents
     *
     * @return contents of the <code>ListResourceBundle</code>
     */
    public Object[][] getContents() {
        // The keys must match the ones looked up, "OK", "Cancel" and "LogoutMessage". A missing
        // key makes getString throw MissingResourceException.
        return contents;
    }

}
