package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

import sun.net.www.ParseUtil;

/**
 * Utility class used to get System bundle context and install bundles
 */
public class OSGIUtil {

	/* logger */
	private static IviewLogger logger = IviewLogger.getLogger(OSGIUtil.class,
	        "IVIEW"); //$NON-NLS-1$
	private static BundleContext context = null;
	private static OSGIUtil instance = null;

	/*
	 * Instantiates the OSGI subsystem
	 */
	@SuppressWarnings("restriction")
	private OSGIUtil() {
		// Both properties must be set before EclipseStarter.startup runs: osgi.noShutdown keeps
		// the framework alive after startup returns, and eclipse.ignoreApp stops it from launching
		// an application.
		System.setProperty("osgi.noShutdown", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("eclipse.ignoreApp", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		String installDir = System.getProperty("user.dir"); //$NON-NLS-1$
		File file = new File(installDir);
		URL url = null;

		try {
			url = file.toURL();
		} catch (MalformedURLException e1) {
			logger.debug(e1.getMessage());
		}

		// If the install directory cannot be turned into a URL, osgi.install.area is left unset.
		if (null != url) {
			System.setProperty("osgi.install.area", url.toString()); //$NON-NLS-1$
		} else {
			logger.trace("URL for install area is null"); //$NON-NLS-1$
		}

		String args[] = { "-console" }; //$NON-NLS-1$

		try {
			// An OSGi client reuses the context it already has instead of starting a second
			// framework. Any failure leaves context null, so every later install throws
			// BundleException.
			if (FrameworkHelper.isOSGIClient()) {
				context = (BundleContext) FrameworkHelper.getIviewBundleContext();
			} else {
				context = EclipseStarter
				        .startup(args, null);
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	}

	/**
	 * The first call builds the instance, which starts or attaches to the framework.
	 */
	public static OSGIUtil getInstance() {
		if (null == instance) {
			instance = new OSGIUtil();
		}
		return instance;
	}

	/**
	 * Installs the bundle read from the given stream and returns the OSGi
	 * bundle object
	 *
	 * @param location
	 * @param in
	 * @throws BundleException
	 */
	public static Bundle installBundle(String location, InputStream in)
	        throws BundleException {
		return getInstance().installBundleImp(location, in);
	}

	/**
	 * Installs the bundle and return the OSGi bundle object
	 *
	 * @param location
	 * @throws BundleException
	 */
	public static Bundle installBundle(String location) throws BundleException {
		return getInstance().installBundleImp(location);
	}

	/**
	 * Installs the bundle read from the given stream and returns the OSGi
	 * bundle object
	 *
	 * @param location
	 * @param in
	 * @throws BundleException
	 */
	private Bundle installBundleImp(String location, InputStream in)
	        throws BundleException {
		// Percent escapes are decoded before installing, so "%20" becomes a space in the bundle
		// location. The null context check happens after decoding.
		location = ParseUtil.decode(location);

		if (null == context) {
			throw new BundleException("Context for the bundle is null"); //$NON-NLS-1$
		}

		return context.installBundle(location, in);
	}

	/**
	 * Installs the bundle and return the OSGi bundle object
	 *
	 * @param location
	 * @throws BundleException
	 */
	private Bundle installBundleImp(String location) throws BundleException {
		location = ParseUtil.decode(location);

		if (null == context) {
			throw new BundleException("Context for the bundle is null"); //$NON-NLS-1$
		}

		return context.installBundle(location);
	}
}
