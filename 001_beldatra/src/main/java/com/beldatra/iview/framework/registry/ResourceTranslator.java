/*
 * Looks up the plugin's "plugin" properties bundle through its resource object; the bundle is used
 * to translate plugin.xml strings when the plugin is registered.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.pluginmanagement.Plugin;

import java.util.ResourceBundle;

public class ResourceTranslator {

	private static final String PLUGIN_PROPERTIES = "plugin";
	
    public static ResourceBundle getResourceBundle(Plugin plugin) {
        return plugin.getResource().getResourceBundleFromPropertyFile(PLUGIN_PROPERTIES);
    }
}
