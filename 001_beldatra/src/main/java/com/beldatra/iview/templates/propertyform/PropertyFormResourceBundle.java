/*
 * Default string bundle that maps the Name and Value keys to their display text for any locale
 * without its own bundle.
 */
package com.beldatra.iview.templates.propertyform;

import java.util.ListResourceBundle;

public class PropertyFormResourceBundle extends ListResourceBundle {

    static final Object[][] contents = new String[][]
    {
        {"Name",  "Name"},
        {"Value", "Value"}
    };

    public Object[][] getContents() {
        return contents;
    }
}
