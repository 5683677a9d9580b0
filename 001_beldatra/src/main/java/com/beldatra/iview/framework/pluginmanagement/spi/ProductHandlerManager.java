/*
 * Works out which other plugins a product plugin overrides and tells those plugins' readers about
 * it. The singleton first records the names of folders and jars in the working directory's plugins
 * folder. For a given plugin, the overridden names are the first-level entries of its
 * style/productstyle/ folder, read from disk for a folder plugin or from jar entries for a jar
 * plugin, and cached in productPluginsMap. The two notify methods fetch that list and add or
 * remove the product name on the readers of each loaded overridden plugin.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ProductHandlerManager
{
	private static final String PRODUCT_STYLE_DIR = "style/productstyle/"; //$NON-NLS-1$
	private static final String FILESEPERATOR = System.getProperty("file.separator");
	/**
	 * Names of subfolders and .jar files found in the plugins folder at construction; a jar name
	 * keeps its ".jar" extension, and the folder branch of getProductPluginNames matches against
	 * these names exactly.
	 */
	List<String> pluginNames = new ArrayList<String>();
	static ProductHandlerManager instance = null;
	/**
	 * Cache from a plugin folder to the plugin names it overrides; entries are never removed, so
	 * later changes on disk are not seen.
	 */
	private Map<String, ArrayList<String>> productPluginsMap = new HashMap<String, ArrayList<String>>(10);

	private ProductHandlerManager()
	{
		populatePluginNamesFromFolders();
	}

	public static ProductHandlerManager getInstance()
	{
		if (null == instance)
		{
			instance = new ProductHandlerManager();
		}
		return instance;

	}

	private void populatePluginNamesFromFolders()
	{
		String pluginsDir = System.getProperty("user.dir"); //$NON-NLS-1$

		// The list is built once from the working directory's plugins folder; if that folder is
		// missing, pluginNames stays empty and folder plugins then report no overrides.
		File dir = new File(pluginsDir + FILESEPERATOR + "plugins"+ FILESEPERATOR ); //$NON-NLS-1$

		if (dir.exists())
		{
			// The filter is used only to collect the names of plugin folders and jars
			dir.listFiles(new FileFilter()
			{
				@Override
				public boolean accept(File file)
				{
					if (file.isDirectory())
					{

						pluginNames.add(file.getName());
					}
					else
					{
						if (file.getName().endsWith(".jar"))
						{
							pluginNames.add(file.getName());
							return true;
						}
					}

					return false;
				}
			});

		}
	}

	/**
	 * Returns the names of the plugins whose product style is overridden by
	 * the given plugin.
	 *
	 * @param pluginFolder
	 */
	public List<String> getPluginsListOverridedByPlugin(String pluginFolder)
	{

		// The first call per folder computes and caches the list; later calls return the same
		// ArrayList instance.
		if (false == productPluginsMap.containsKey(pluginFolder))
		{
			ArrayList<String> productPluginNames = getProductPluginNames(pluginFolder);
			productPluginsMap.put(pluginFolder, productPluginNames);
		}

		return productPluginsMap.get(pluginFolder);

	}

	private ArrayList<String> getProductPluginNames(String pluginFolder)
	{
		if (!PluginUtil.isPluginJar(PluginSubsystemUtilities.getPluginURL(pluginFolder).toString()))
		{
			URL pluginURL = PluginSubsystemUtilities.getPluginURL(pluginFolder); // URL path for plugin like file:/D:/Trunk/subsystem/plugins/as/
			try
			{
				// The concatenation relies on the URI path ending in a slash, as a directory URL
				// does.
				File file = new File(pluginURL.toURI().getPath() + PRODUCT_STYLE_DIR);
				if (file.exists())
				{
					FilenameFilter filter = new FilenameFilter()
					{
						@Override
						public boolean accept(File dir, String name)
						{
							// Only entries named after an installed plugin count; e.g. with
							// plugins "as" and "bs.jar" installed, a productstyle folder holding
							// "as" and "foo" yields ["as"].
							if (pluginNames.contains(name))
							{
								return true;
							}
							else
							{
								return false;
							}
						}

					};

					String names[] = file.list(filter);
					return new ArrayList<String>(Arrays.asList(names));
				}

			}

			catch (URISyntaxException e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			// Jar plugins return the names collected from the jar; a missing style folder and a
			// URI parse failure fall through to the empty list below.
			getProductPluginsFromJar(pluginFolder);
			if (productPluginsMap.containsKey(pluginFolder))
			{
				return productPluginsMap.get(pluginFolder);
			}
		}
		return new ArrayList<String>(0);
	}

	private void getProductPluginsFromJar(String pluginFolder)
	{
		Set<String> directories = new HashSet<String>(10);
		URL pluginProductStyleFolderURLPluginJar;
		try
		{
			pluginProductStyleFolderURLPluginJar = PluginSubsystemUtilities.getURLFromPluginJar(pluginFolder, PRODUCT_STYLE_DIR);
			if (null != pluginProductStyleFolderURLPluginJar)
			{
				String path = pluginProductStyleFolderURLPluginJar.getPath();
				// The jar URL path has the form "...x.jar!/style/productstyle/"; skipping the two
				// characters "!/" leaves the in-jar root "style/productstyle/".
				String filePath = path.substring(path.indexOf("!") + 2);
				URLConnection urlConnection = pluginProductStyleFolderURLPluginJar.openConnection();
				if (urlConnection instanceof JarURLConnection)
				{
					JarFile jarFile = ((JarURLConnection) urlConnection).getJarFile();
					if (null != jarFile)
					{
						Enumeration<JarEntry> entries = jarFile.entries();
						// Every entry of the jar is scanned and the set keeps each first-level
						// folder once; unlike the folder branch, these names are not checked
						// against pluginNames.
						while (null != entries && entries.hasMoreElements())
						{
							String directory = process(entries.nextElement(), filePath, directories);
							if (null != directory)
							{
								directories.add(directory);

							}
						}
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Runs also after a null URL or an IOException, so the folder is cached with an empty list
		// and not probed again.
		productPluginsMap.put(pluginFolder, new ArrayList<String>(directories));
	}

	/**
	 * Registers the product handler with the readers of every plugin
	 * overridden by the given product.
	 *
	 * @param productName
	 */
	public void notifyReadersOfOverridedPlugins(String productName)
	{

		ArrayList<String> overidedPlugins = null;
		// Either branch yields the cached list, because getPluginsListOverridedByPlugin fills the
		// cache when it is empty.
		ArrayList<String> listOfOverridedPlugins = productPluginsMap.get(productName);

		if (null == listOfOverridedPlugins)
		{
			overidedPlugins = (ArrayList<String>) getPluginsListOverridedByPlugin(productName);
		}
		else
		{
			overidedPlugins = productPluginsMap.get(productName);
		}

		Plugin plugin = null;
		PluginManager pluginMgr = null;

		if (null != overidedPlugins)
		{
			for (String pluginToClear : overidedPlugins)
			{

				pluginMgr = PluginManager.getInstance();
				// Overridden plugins that are not loaded are skipped; loaded ones must use
				// IntegrateCommStyleReader, DefaultCommStyleParser and DefaultResourceReader, or
				// the casts below throw ClassCastException.
				plugin = pluginMgr.getPluginFromFolder(pluginToClear);

				if (null != plugin)
				{
					((IntegrateCommStyleReader) plugin.getIntegrateCommStyleReader()).addProductHandler(productName);

					((DefaultCommStyleParser) plugin.getCommStyleParser()).addProductHandler(productName);

					((DefaultResourceReader) plugin.getResource()).addProductHandler(productName);
				}
			}
		}
	}

	/**
	 * Removes the product handler from the readers of every plugin
	 * overridden by the given product.
	 *
	 * @param productName
	 */
	public void notifyReadersOfOverridedPluginsForRemove(String productName)
	{
		ArrayList<String> overidedPlugins = null;
		ArrayList<String> listOfOverridedPlugins = productPluginsMap.get(productName);
		if (null == listOfOverridedPlugins)
		{
			overidedPlugins = (ArrayList<String>) getPluginsListOverridedByPlugin(productName);
		}
		else
		{
			overidedPlugins = productPluginsMap.get(productName);
		}
		Plugin plugin = null;
		PluginManager pluginMgr = null;

		if (null != overidedPlugins)
		{
			for (String pluginToClear : overidedPlugins)
			{
				pluginMgr = PluginManager.getInstance();
				// Mirror of the registration method: same lookup and casts, removing the product
				// instead of adding it.
				plugin = pluginMgr.getPluginFromFolder(pluginToClear);

				if (null != plugin)
				{
					((IntegrateCommStyleReader) plugin.getIntegrateCommStyleReader()).removeProductHandler(productName);

					((DefaultCommStyleParser) plugin.getCommStyleParser()).removeProductHandler(productName);

					((DefaultResourceReader) plugin.getResource()).removeProductHandler(productName);
				}
			}
		}
	}

	private static String process(JarEntry entry, String root_dir, Set<String> directories)
	{
		String name = entry.getName();
		if (name.startsWith(root_dir))
		{
			// With root "style/productstyle/", the entry "style/productstyle/as/a.xml" gives
			// "as/a.xml" and then "as"; the folder entry itself gives "" and a plain file such as
			// "style/productstyle/r.txt" has no slash, so both return null. A root without a
			// trailing slash skips one more character for the separator.
			String dir = (root_dir.charAt(root_dir.length() - 1) == '/') ? name.substring(root_dir.length()) : name.substring(root_dir.length() + 1);
			if ((dir.indexOf("/") != -1) && 0 < dir.length())
			{
				dir = dir.substring(0, dir.indexOf("/"));
				return dir;
			}
		}
		return null;
	}

}
