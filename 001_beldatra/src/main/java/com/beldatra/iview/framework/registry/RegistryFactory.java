/*
 * Creates an Eclipse ExtensionRegistry driven by the given strategy; the strategy's onStart fills
 * the registry during construction, and the two tokens guard privileged registry operations.
 */
package com.beldatra.iview.framework.registry;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * <p>
 * Title:RegistryFactory
 * </p>
 * 
 * <p>
 * Description: 创造注册表(创造时已经加载数据)
 * </p>
 */
public final class RegistryFactory {

	public static IExtensionRegistry createRegistry(RegistryStrategy strategy, Object masterToken,
			Object userToken) {

		return new ExtensionRegistry(strategy, masterToken, userToken);

	}
}
