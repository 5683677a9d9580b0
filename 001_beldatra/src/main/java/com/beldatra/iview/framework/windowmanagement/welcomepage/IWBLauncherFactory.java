package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.registry.RegistryProvider;
import com.beldatra.iview.util.log.IviewLogger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * <p> 
 * Acts like a factory object for creating IWBLauncher instances. 
 * Or rather than creating, fetches the extension if already exists or if no extensions found
 * provides a default IWBLauncher instance.
 * </p> 
 */
public final class IWBLauncherFactory {
	
	private static IviewLogger logger = IviewLogger.getLogger(IWBLauncherFactory.class, "IVIEW");
	
	private static final String EXTENSION_ID = "com.iview.welcomepage.iwblauncher";
	
	private static boolean extensionExist = false;

	private static IWBLauncher extInstance = null;
	
	/**
	 * Exposed API to get the IWBLauncher extension, or the default implementation if none is found.
	 */
	public static IWBLauncher getIWBLauncher() {
		if (null == extInstance)
		{
			try {
				extInstance = getExtension();
			}
			catch (Exception e) {
				logger.trace("Extensions are not available.");
			}
			if (null == extInstance)
				extInstance = new IWBLauncherImpl();
		}
		return extInstance;
	}

	/**
	 * Looks up the first registered IWBLauncher extension, or null if there is none.
	 */
	private static IWBLauncher getExtension() {
		IExtensionRegistry extReg = RegistryProvider.getRegistry();
		if (null == extReg) return null;
			
		IExtensionPoint extensionPoint  = extReg.getExtensionPoint(EXTENSION_ID);
		if (null == extensionPoint)	return null;	
	
		IExtension[] extensions = extensionPoint.getExtensions();
		if (null == extensions || extensions.length < 1) return null;
	
		IWBLauncher instance = null;
		try {
			IConfigurationElement[] extension = extensions[0].getConfigurationElements();
			for (IConfigurationElement element : extension) {
				instance = (IWBLauncher)element.createExecutableExtension("class"); //$NON-NLS-1$
				if (null != instance) 
				{
					/**
					 * This means at least one extension is available.
					 */
					extensionExist = true; 
					break;
				}
			}
		}
		catch (CoreException ce) {
			logger.trace(ce.getMessage(), ce);
		}
		return instance;
	}

	/**
	 * 
	 * Exposed to find whether extensions exists or not.
	 * If called initially method internally calls getIWBLauncher() once
	 */
	static boolean isExtensionExist() {
		if (null == extInstance)
			getIWBLauncher();
		return extensionExist;
	}
	
	/**
	 * 
	 * Loads the extension again if none was found yet.
	 * Returns true only if an extension is now in use.
	 */
	static boolean forceLoadExtensions() {
		if (extensionExist)
			return false;
		IWBLauncher instance = null;
		try {
			instance = getExtension();
		}
		catch (Exception e) {
			logger.trace("Extensions are not available.");
		}
		if (null == instance) {
			if (null == extInstance)
			extInstance = new IWBLauncherImpl();
			return false;
		}
		else {		// some extensions exists
			extInstance = instance;
			return true;
		}
	}
	
}
