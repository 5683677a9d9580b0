/*
 * zh_CN locale bundle that gives its own text for the same Name and Value keys the default bundle
 * defines.
 */
package com.beldatra.iview.templates.propertyform;

import java.util.ListResourceBundle;

public class PropertyFormResourceBundle_zh_CN extends ListResourceBundle {

    static final Object[][] contents = new String[][]
    {
        {"Name",  "\u540d\u79f0"},
        {"Value", "\u503c"}
    };

    public Object[][] getContents() {
        return contents;
    }
}
