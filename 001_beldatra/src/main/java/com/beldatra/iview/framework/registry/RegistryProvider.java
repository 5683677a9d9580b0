/*
 * Static holder for the shared extension registry; it returns null until
 * RegistryPluginActivator.initialize stores one.
 */
package com.beldatra.iview.framework.registry;

import org.eclipse.core.runtime.IExtensionRegistry;

public class RegistryProvider {

	private static IExtensionRegistry registry = null;

	
	public static IExtensionRegistry getRegistry(){
		return registry;
	}

	public static void setRegistry(IExtensionRegistry registry) {
		RegistryProvider.registry = registry;
	}

}
