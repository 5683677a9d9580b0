package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Factory class used to create the Plugin objects.
 */
public class PluginFactory {

	/* logger */
	private static IviewLogger logger = IviewLogger.getLogger(PluginFactory.class, "IVIEW"); //$NON-NLS-1$

	/*
	 * Checks whether the plugin is a self plugin, i.e. whether its manifest
	 * declares a Bundle-SymbolicName. Returns false if no manifest is found
	 * or it cannot be read.
	 */
	private static boolean isSelfPlugin(URL url) {
		InputStream stream = null;
		JarFile jarfile = null;
		FileInputStream fis = null;

		try {
			// Only URLs ending in "jar" are opened as archives. Any other URL is treated as a
			// directory holding META-INF/MANIFEST.MF.
			if (null != url && url.toString().endsWith("jar")) { //$NON-NLS-1$
				String path = null;

				// Decodes escaped characters such as spaces in the path
				path = url.toURI().getPath();

				if (null != path) {
					jarfile = new JarFile(path);
				}

				if (null == jarfile) {
					logger.trace("Exception in isSelfPlugin() of PluginFactory "); //$NON-NLS-1$
					return false;
				}

				for (Enumeration<JarEntry> e = jarfile.entries(); e
						.hasMoreElements();) {
					JarEntry entry = e.nextElement();
					String name = entry.getName();

					// The first entry under META-INF ending in MANIFEST.MF decides the result and
					// ends the scan.
					if (name.startsWith("META-INF") && name.endsWith("MANIFEST.MF")) { //$NON-NLS-1$ //$NON-NLS-2$
						stream = jarfile.getInputStream(entry);

						if (null != stream) {
							Manifest manifest = new Manifest(stream);
							Attributes attrs = manifest.getMainAttributes();
							return (attrs.getValue("Bundle-SymbolicName") == null) ? false : true; //$NON-NLS-1$
						}
					}
				}
			} else {
				// Resolution is relative. file:/p/a/ gives file:/p/a/META-INF/MANIFEST.MF, but
				// file:/p/a gives file:/p/META-INF/MANIFEST.MF, so directory URLs need the
				// trailing slash.
				URL manifestURL = new URL(url, "META-INF/MANIFEST.MF"); //$NON-NLS-1$
				// File(URI) accepts only file: URIs. Any other scheme throws, which is caught and
				// yields false.
				File file = new File(manifestURL.toURI());

				if (file.exists()) {
					fis = new FileInputStream(file);

					Manifest manifest = new Manifest(fis);
					Attributes attrs = manifest.getMainAttributes();
					return (attrs.getValue("Bundle-SymbolicName") == null) ? false : true; //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			logger.trace("Exception in isSelfPlugin() of PluginFactory " + e.getMessage()); //$NON-NLS-1$
		} finally {
			// Each close has its own try, so one failure does not skip the remaining closes.
			try {
				if (null != stream) {
					stream.close();
				}
			} catch (IOException e1) {
				logger.trace(e1);
			}

			try {
				if (null != jarfile) {
					jarfile.close();
				}
			} catch (IOException e1) {
				logger.trace(e1);
			}

			try {
				if (null != fis) {
					fis.close();
				}
			} catch (IOException e1) {
				logger.trace(e1);
			}
		}

		return false;
	}

	/**
	 * Creates the plugin from the URL. Created plugin may be SelfPlugin or
	 * SharedPlugin. Determines the plugin type and creates the appropriate
	 * object
	 *
	 * @param pluginPath
	 * @return new Plugin
	 * @throws DuplicateModuleLoadException
	 * @throws InvalidPluginException
	 * @throws MalformedURLException
	 */
	public Plugin createPlugin(
			URL pluginPath) throws MalformedURLException,
			DuplicateModuleLoadException, InvalidPluginException {

		// A manifest with Bundle-SymbolicName gives its own class space. A missing or unreadable
		// manifest falls back to the shared class space.
		if (isSelfPlugin(pluginPath)) {
			return new SelfClassSpacePlugin(pluginPath);
		} else {
			return new SharedClassSpacePlugin(pluginPath);
		}
	}

}
