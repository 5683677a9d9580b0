/*
 * Default labels for the minimize, restore and close keys, served through ListResourceBundle
 * lookup.
 */
package com.beldatra.iview.framework.mainframe;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Each row pairs a key with its label.
     */
    static final Object[][] contents = new String[][] {
        {"minimize", "Minimize"}, {"restore", "Restore"}, {"close", "Close"},
    };

    @Override
    public Object[][] getContents() {
        return contents;
    }

}
