/*
 * Loads the text menu resource bundle once, when the class loads, and looks up display strings by
 * key for the menu items and the find dialog.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

/**
 * Resource Utility class
 */
public class ResUtil
{
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textmenu/Res");
    
    static final String getString(String key)
    {
        // ResourceBundle.getString throws MissingResourceException for an unknown key.
        return res.getString(key);
    }
}
