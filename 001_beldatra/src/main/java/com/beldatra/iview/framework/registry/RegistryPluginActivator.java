/*
 * Module that creates the application's extension registry on initialize, publishes it through
 * RegistryProvider and stops it on stop. The registry is backed by a ModuleRegistryStrategy whose
 * single writable store lies under the working directory, and the strategy fills the registry from
 * the loaded plugins while it is being constructed. When the debug system property is set, each
 * namespace's extension points and extensions are written to the trace log as indented, XML-like
 * text.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * <p>Title:RegistryPluginActivator</p>
 *
 * <p>Description: 插件扩展点信息</p>
 */
public class RegistryPluginActivator extends BaseModule {

	private static IviewLogger logger = IviewLogger.getLogger(RegistryPluginActivator.class, "IVIEW");

	private static final String STORAGE_DIR = "com.beldatra.iview.registry";

	private static final String CONFIGURATION = "configuration/setting";

	private IExtensionRegistry defaultRegistry = null;
	
	public RegistryPluginActivator(ModuleManager manager) {
		super(manager);
	}

	@Override
	public void initialize() {

		// The result is <user.dir>/configuration/setting/com.beldatra.iview.registry, the single
		// writable storage location.
		String targetDir = System.getProperty("user.dir") + '/' + CONFIGURATION + '/' + STORAGE_DIR;

		File dir = new File(targetDir);
		File[] storageDirs = { dir };
		boolean[] readOnly = { false };

		ModuleRegistryStrategy strategy = new ModuleRegistryStrategy(storageDirs, readOnly);

		try {
			defaultRegistry = RegistryFactory.createRegistry(strategy, null, null);
		} catch (NullPointerException e) {
			boolean cacheuse = strategy.cacheUse();
			if (cacheuse) {
				boolean isDel = CommonUtil.deleteDir(dir);
				if (!isDel) {
					logger.error(e.getMessage(), e);

					// cacheUse reads this property on each call, so switching it off makes the
					// retry ignore the cache that could not be deleted; the property is switched
					// back on afterwards.
					System.setProperty("ExtesionRegistry.cacheUse", "false");
					defaultRegistry = RegistryFactory.createRegistry(strategy, null, null);

					System.setProperty("ExtesionRegistry.cacheUse", "true");
					logger.error("registry recreated");
				} else {
					defaultRegistry = RegistryFactory.createRegistry(strategy, null, null);
				}
			} else {
				logger.trace("Exception while creating the registry isCacheuse = " + cacheuse + e);
			}
		}

		// Published even when null, so callers of RegistryProvider.getRegistry must expect null
		// after a failed creation.
		RegistryProvider.setRegistry(defaultRegistry);

		boolean debug = strategy.debug();
		if (debug && defaultRegistry != null) {
			String[] namespaces = defaultRegistry.getNamespaces();
			for (String ns : namespaces) {
				debug(ns);
			}
		}
	}

	@Override
	public void stop() {

		if(null!=defaultRegistry){
			defaultRegistry.stop(null);
		}
	}

	private void debug(String pluginNamespace) {

		// Each pushOut has a matching popOut, so every closing tag lines up with its opening tag.
		// For example, an extension point's fields are written one tab deeper than its opening
		// tag.
		final HierarchyTracer tracer = new HierarchyTracer("\t");

		tracer.out("<Plugin.xml: " + pluginNamespace + '>');

		IExtensionPoint[] ens = defaultRegistry.getExtensionPoints(pluginNamespace);

		for (IExtensionPoint en : ens) {
			tracer.pushOut("<ExtesionPoint: " + en.getSimpleIdentifier() + '>');
			tracer.pushOut("NamespaceIdentifier = " + en.getNamespaceIdentifier());
			tracer.out("SimpleIdentifier = " + en.getSimpleIdentifier());
			tracer.out("SchemaReference = " + en.getSchemaReference());
			tracer.out("<Extensions: >");
			IExtension[] extensions = en.getExtensions();
			for (IExtension e : extensions) {
				tracer.pushOut("<");
				tracer.out("id = " + e.getSimpleIdentifier());
				tracer.out("Contributor = " + e.getContributor().getName());
				tracer.popOut("/>");
			}
			tracer.popOut("</Extensions:>");
			tracer.popOut("</ExtesionPoint:  " + en.getSimpleIdentifier() + '>');
		}

		// Lists the extensions contributed by this namespace, separately from the extensions
		// attached to its extension points above.
		IExtension[] extensions = defaultRegistry.getExtensions(pluginNamespace);
		tracer.pushOut("<Extensions: " + pluginNamespace + '>');

		for (IExtension e : extensions) {
			tracer.pushOut('<' + e.getSimpleIdentifier());
			tracer.pushOut("id = " + e.getSimpleIdentifier());
			tracer.popOut("Contributor = " + e.getContributor().getName());
			tracer.popOut('<' + e.getSimpleIdentifier());
		}
		tracer.popOut("</Extensions: " + pluginNamespace + '>');
		tracer.out("</Plugin.xml: " + pluginNamespace + '>');
	}

}
