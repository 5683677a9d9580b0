/*
 * Supplies the extension registry with its contents and cache rules, taken from the loaded
 * plugins. When the registry starts, each non-null loaded plugin that has no module information,
 * or whose module states pass FrameworkUtilities.isInState, is passed to a RegistryLoader.
 * Executable extensions are created through the contributing plugin's class loader. Cache use,
 * lazy loading and debug are read from system properties. The contributions timestamp is derived
 * from the plugin.xml modification times of the same set of plugins.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.core.runtime.spi.RegistryStrategy;

public class ModuleRegistryStrategy extends RegistryStrategy {

	private static IviewLogger logger = IviewLogger.getLogger(ModuleRegistryStrategy.class, "IVIEW");

	private static final String EXTENSIONREGISTRY_CACHEUSE = "ExtesionRegistry.cacheUse";

	private static final String EXTENSIONREGISTRY_CACHE_LAZYLOADING = "ExtesionRegistry.cacheLazyLoading";

	private static final String EXTENSIONREGISTRY_DEBUG = "ExtesnionRigestry.debug";

	public ModuleRegistryStrategy(File[] storageDirs, boolean[] readOnly) {
		super(storageDirs, readOnly);
	}

	@Override
	public void onStart(IExtensionRegistry registry) {

		List<Plugin> plugins = PluginManager.getInstance().getAllLoadedPlugins();
		RegistryLoader registryLoader = createRegistryLoader((ExtensionRegistry) registry);

		ModuleInformation modInfo = null;
		for (Plugin plugin : plugins) {
			if (null != plugin) {
				modInfo = plugin.getModuleInfomation();
				if (null != modInfo && !FrameworkUtilities.isInState(modInfo.getStates())) {
					continue;
				}
				registryLoader.addPlugin(plugin);
			}
		}
	}

	private RegistryLoader createRegistryLoader(ExtensionRegistry registry) {
		return new RegistryLoader(registry);
	}

	@Override
	public void onStop(IExtensionRegistry registry) {

	}

	/**
	 * Returns null, rather than throwing, when no plugin matches the contributor id, or when
	 * loading the class or calling its no-argument constructor fails; failures are logged only at
	 * trace level.
	 */
	@Override
	public Object createExecutableExtension(RegistryContributor contributor, String className,
			String contributorId) throws CoreException {

		// 实例化代理实现类,先找到Plugin再找到类
		String id = contributor.getId();
		Plugin plugin = PluginManager.getInstance().getPlugin(id);
		Object executable = null;
		try {
			if (null != plugin) {

				Class<?> clazz = plugin.loadClass(className);
				executable = clazz.newInstance();
			}
		} catch (ClassNotFoundException e) {
			logger.trace(e.getMessage(), e);
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
		return executable;
	}

	@Override
	public boolean cacheUse() {

		// Boolean.valueOf yields true only for the text "true" in any letter case, so an unset
		// property turns caching off.
		return Boolean.valueOf(System.getProperty(EXTENSIONREGISTRY_CACHEUSE));
	}

	@Override
	public boolean cacheLazyLoading() {
		return Boolean.valueOf(System.getProperty(EXTENSIONREGISTRY_CACHE_LAZYLOADING));

	}

	@Override
	public long getContainerTimestamp() {

		// A constant, so only getContributionsTimestamp can vary between runs.
		return 0l;
	}

	@Override
	public long getContributionsTimestamp() {
		List<Plugin> plugins = PluginManager.getInstance().getAllLoadedPlugins();
		URL url = null;
		URLConnection conn = null;
		long lasttime = 0;
		long currentTime = 0;
		try {

			for (Plugin p : plugins) {
				ModuleInformation modInfo = p.getModuleInfomation();
				if (null != modInfo && !FrameworkUtilities.isInState(modInfo.getStates())) {
					continue;
				}
				url = p.getEntry("plugin.xml");
				if (null == url) {
					continue;
				}
				conn = url.openConnection();
				conn.setUseCaches(false);
				currentTime = conn.getLastModified();
				try {
					conn.getInputStream().close();
				} catch (IOException closeEx) {
					logger.trace(closeEx.getMessage(), closeEx);
				}
				// XOR folds the times in any order with the same result: for times 5 and 3 the
				// result is 6, and changing any one file's time changes the result. Plugins
				// without a plugin.xml add nothing.
				lasttime = lasttime ^ currentTime;
			}
		} catch (IOException e) {
			// An I/O failure on any plugin discards the partial value and reports 0.
			lasttime = 0;
		}
		return lasttime;
	}

	@Override
	public boolean debug() {
		return Boolean.valueOf(System.getProperty(EXTENSIONREGISTRY_DEBUG));
	}

}
