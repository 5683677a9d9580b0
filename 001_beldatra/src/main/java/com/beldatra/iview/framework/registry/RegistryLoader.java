/*
 * Registers one plugin's plugin.xml with an ExtensionRegistry, translated with the plugin's
 * "plugin" resource bundle when one exists. addPlugin skips plugins that the registry already
 * holds with extension points or extensions. It clears a contributor entry that has neither, and
 * then parses the manifest into a new contribution. removeBundle drops all of a plugin's
 * contributions.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.internal.registry.ExtensionHandle;
import org.eclipse.core.internal.registry.ExtensionPointHandle;
import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.IContributor;

/**
 * <p>
 * Title:RegistryLoader
 * </p>
 * 
 * <p>
 * Description:注册一个插件
 * </p>
 */
public class RegistryLoader {

	private static IviewLogger logger = IviewLogger.getLogger(RegistryLoader.class, "IVIEW");

	private ExtensionRegistry registry = null;

	private static final String PLUGIN_MANIFEST = "plugin.xml";

	public RegistryLoader(ExtensionRegistry registry) {
		this.registry = registry;
	}

	public void removeBundle(Plugin plugin) {
		if (null != plugin) {
			registry.remove(plugin.getId());
		}
	}

	public void addPlugin(Plugin plugin) {

		if (null != plugin) {
			String pluginID = plugin.getId();
			// A contributor with extension points or extensions is treated as already loaded,
			// which keeps repeated calls from adding the manifest twice; an empty leftover entry
			// is removed first so that it can be loaded again.
			if (registry.hasContributor(pluginID)) {
				ExtensionPointHandle[] handles = registry.getObjectManager()
						.getExtensionPointsFromContributor(pluginID);
				if (handles != null && handles.length != 0) {
					return;
				}
				ExtensionHandle[] exts = registry.getObjectManager().getExtensionsFromContributor(
						pluginID);
				if (null != exts && 0 != exts.length) {
					return;
				}
				registry.remove(pluginID);
				logger.debug("ExtensionPoints or extensions of plugin:" + plugin.getId()
						+ "are not exist in registry");
			}

			InputStream in = null;
			String fileName = PLUGIN_MANIFEST;
			try {
				URL url = plugin.getEntry(fileName);
				if (null != url) {
					in = url.openStream();
				}
			} catch (IOException e) {
				logger.debug("IO Exception occured reading the plugin.xml for the plugin:"
						+ plugin.getId());
				in = null;
			}
			// A plugin with no plugin.xml entry, or one whose entry can't be opened, is skipped
			// without error.
			if (null == in) {
				return;
			}
			ResourceBundle bundle = null;
			try {
				bundle = ResourceTranslator.getResourceBundle(plugin);
			} catch (MissingResourceException e) {
				logger.trace(e.getMessage(), e);
			}
			boolean result = false;
			IContributor contib = ContributionFactory.createContributor(plugin);
			// If the bundle is missing, bundle stays null and the contribution is added without
			// translation; the true argument asks the registry to persist it.
			result = registry.addContribution(in, contib, true, fileName, bundle, null);

			if (false == result) {
				logger.debug("addContributor to the registry for the plugin:" + plugin.getId()
						+ " has failed");
			}

		}
	}

}
