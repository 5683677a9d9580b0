package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class provides utility functions to get plugins or subdirectories information. 
 */
public class PluginSubsystemUtilities
{

    /** The logger.*/
    private static IviewLogger logger = IviewLogger.getLogger(PluginSubsystemUtilities.class,"IVIEW");

    /** The client url for client side*/
    private static URL clientURL = null;
    
    /** The plugins directory*/    
    private static final String PLUGIN_DIR = "plugins/";
  
    /** The directory where features is placed*/
    private static final String FEATURES_DIR = "features/";
    
    /** product style folder*/
    private static final String PRODUCT_STYLE_DIR = "style/productstyle/";
    
    /** the single sub folder name*/
    private static final String SINGLE_PATH = "single/";
    
    /** the complex sub folder name*/
    private static final String COMPLEX_PATH = "complex/";
    
    /** the conf floder path*/
    private static final String CONF_DIR = "/conf/";
    
    /** the jar index*/
    private static final int JAR_INDEX = 4;
    
    /** the default size of the result*/
    private static final int SIZE = 5;
    
    /** the user dir*/
    private static final File userDir = new File(System.getProperty("user.dir"));
    
    /** the  startup plugin names*/
    private static  List<String> startupPluginNames = null;

	/** Flag indicates there is need to check for patch plugins or features*/
	private static boolean needToCheckInPatch = needsToCheckPatchPluginOrFeature();

    /** checks whether plugin path exists in patch folder */
    static boolean patchPluginExists = isInPatch(PLUGIN_DIR);

    /** checks whether feature path exists in patch folder */
    public static boolean patchFeatureExists = false;  

    /** cache plugin name & product style directories ( plugin path plus Product Style path )*/
    private static HashMap<String,File[]> pluginProductStyleDirs = new HashMap<String,File[]>();

	/**
	 * This method used to get a plugin jar file name list.
	 * include the patch plugins.
	 *  folder:  name or name.jar
	 *  patch:   name or name.jar 
	 *  
	 * @param featuresNames the names of the features.
	 * @return String[] return the return plugin names in array.
	 */
	public static String[] getAllPluginNames(List<String> featuresNames)
	{
		if(null == featuresNames || featuresNames.size()==0)
		{
			return new String[0];
		}

		List<String> patchPluginNames =null;
		
		String[] patchPluginNamesArr  =null;
		
		// Copied because getPluginFromFolder removes every name it finds in the folder, so
		// afterwards this list holds only the names still to be looked up in the patch.
		List<String> tempPluginNames = new ArrayList<String>(featuresNames);
		
		String[] folderPluginsNames =  getPluginFromFolder(tempPluginNames);
			
		patchPluginNamesArr  = new String[]{};
		// the plugins left.
		for( String pluginName: tempPluginNames )
		{
			String targetPath = PLUGIN_DIR+pluginName;
			if( patchPluginExists && isInPatch(targetPath))
			{
				logger.trace("Plugin " + pluginName + " got from patch");
				if(null == patchPluginNames)
				{
					patchPluginNames = new ArrayList<String>(tempPluginNames.size());
				}
				patchPluginNames.add(pluginName);
			}
		}
		
		if( null != patchPluginNames )
		{
			patchPluginNamesArr = patchPluginNames.toArray(new String[patchPluginNames.size()]);
		}
		
		String[] allPluginNames = mergeArrays(folderPluginsNames,patchPluginNamesArr);

		// HashSet order in mergeArrays is unspecified, so sorting gives callers a stable order.
		Arrays.sort(allPluginNames);
		
		return allPluginNames;
	}
	
	/**
	 * This method used to merge the two input arrays into one array.
	 * 
	 * @param arr1 the first array
	 * @param arr2 the second array
	 * @return the String[] merged plugin names.
	 */
	public static String[] mergeArrays(String[] arr1,String[] arr2)
	{
		int len1 = 0;
		if(null != arr1)
		{
			len1 = arr1.length;
		}
		
		int len2 = 0;
		if(null != arr2)
		{
			len2 = arr2.length;
		}
		/** In order to delete the same plugins. */
		Set<String> allSet = new HashSet<String>(len1+len2);

		if(null != arr1)
		{
			allSet.addAll(Arrays.asList(arr1));
		}
		if(null != arr2)
		{
			allSet.addAll(Arrays.asList(arr2));
		}

		return allSet.toArray(new String[allSet.size()]);
	}
	

    /**
     *  This function get all the files in the folder.
     *  
     * @param pluginNames
     *          the plugin all load style,like features
     * @return String[]
     *          the plugin file names in array 
     */
	private static String[] getPluginFromFolder(final List<String> pluginNames)
	{
		File userDir = PluginUtil.getUserDir();
		String[] names = new String[]{};
		File pluginFile = new File(userDir,PLUGIN_DIR);
		
		if( pluginFile.exists() )
		{
			//get the xml definition of plugin.
			List<String> xmlPluginNames= PluginDefinitionHandler.getPluginDefinitionHandler().getPluginNamesFromXML();
			
			// The XML definition is used only when server plugins are unmodified, app style is off
			// and the XML lists at least one plugin; otherwise the plugins folder is scanned.
			if(    !FrameworkCommandProcessor.getInstance().isServerPluginsModified() 
				&& !FrameworkCommandProcessor.getInstance().isAppStyle() 
				&& !xmlPluginNames.isEmpty() )
			{
				// This branch removes nothing from pluginNames, so every requested name is also
				// checked in the patch; the set in mergeArrays drops the repeats.
				List<String> plugins = new ArrayList<String>();
				for( String xmlPluginName: xmlPluginNames )
				{
					if(pluginNames.contains(xmlPluginName))
					{
						plugins.add(xmlPluginName);
					}
				}
				
				names = plugins.toArray(new String[plugins.size()]);
			}
			else
			{
				// list returns null on an I/O error, and mergeArrays treats null as empty.
				names = pluginFile.list(
					new FilenameFilter()
					{
						public boolean accept(File dir, String fileName)
						{
							if( dir.isDirectory() && pluginNames.contains(fileName) )
							{
								// Removing the match from the caller's copy leaves only unmatched
								// names for the patch lookup in getAllPluginNames. A name present
								// both as a folder and as name.jar is therefore returned once, in
								// whichever form is listed first.
								pluginNames.remove(fileName);
								return true;
							}
							if( fileName.endsWith(".jar") )
							{
								String namejar = fileName.substring(0, fileName.length() - 4);
	
								if( pluginNames.contains(namejar) )
								{
									pluginNames.remove(namejar);
									return true;
								}
							}
							return false;
						}
					}
				);	
			}
		}
		return  names;
	}
	
	/**
	 * This method used to get the plugin url.
	 * 
	 * @param pluginName  The plugin name.  
	 * @return URL  The plugin url.
	 */
	public static URL getPluginURL(String pluginName)
	{
	    URL pluginURL = null;
        try
        {
            // Built once from user.dir and shared with getURLFromJarOrDir. File.toURI ends an
            // existing directory's URL with '/', so PLUGIN_DIR can be appended directly.
            if( null == clientURL )
            {
                clientURL = userDir.toURI().toURL();
            }
            if( PluginUtil.isPluginJar(pluginName) )
            {
                pluginURL = new URL(clientURL + PLUGIN_DIR +pluginName);
            }
            else
            {   
                 try
                 {
                     // For a folder plugin, toURI ends the URL with '/' when the folder exists, so
                     // callers can append a style path.
                     pluginURL = new File(clientURL.toURI().getPath()+ PLUGIN_DIR + pluginName,
                             System.getProperty("file.separator")).toURI().toURL();
                 }
                 catch (URISyntaxException e)
                 {
                     logger.trace(e);
                 }
           }
            
        }
        catch( MalformedURLException e )
        {
            logger.error("Unable to create the URL", e);
        }
        return pluginURL;
	}
	
	/**
	 * This method used to get URL from the jar file specified by the jarURL and the jarEntry parameters
	 * 
	 * @param jarURL the jar url ,jar path.
	 * @param jarEntry the file name in the jar  
	 * @return the URL of the jar file.
	 */
	public static URL getURLFromJar(String jarURL,String jarEntry)
	{
		URL jarEntryURL = null;
		// Without a plugin patch this always returns null; the rebuilt path is looked up only
		// through CommStyleManager.
		if(patchPluginExists)
		{
			// jarURL must contain "plugins/", or lastIndexOf gives -1 and substring throws.
			// Example: "file:/c/plugins/a.jar!/style" becomes "plugins/a!/style", then
			// "plugins/a//style"; with jarEntry "x.xml" the double slashes collapse to
			// "plugins/a/style/x.xml".
			String jarpath = jarURL.substring(jarURL.lastIndexOf(PLUGIN_DIR),jarURL.length());
			jarpath = jarpath.replace(".jar", "");
			jarpath = jarpath.replaceAll("!", "/");
			String path = jarpath +'/'+ jarEntry;
			path = path.replaceAll("//", "/");
			jarEntryURL = CommStyleManager.getURLFromJar(path);
		}
		return jarEntryURL;
	}
	
	
    /** 
     * This method used to get the integrate style from the jar file specified by the jarURL.
     * 
     * @param productName  The product name.
     * @param jarURL The jar url ,jar path.
     * @return URL The integrate style  url.
     * @exception MalformedURLException Input the URL not exist.
     * <br>              IOException         File not exist.
     */
	public static URL getIntegrateStyleURL(String productName, String jarURL)
			throws MalformedURLException, IOException
	{
		String integratePath = PRODUCT_STYLE_DIR + productName + "/integrate/" + getIntegratePath();

		return getProductStyleURL(productName, jarURL, integratePath, "integrate");
	}
	
	/**
	 * This method used to get the app  style from the jar file specified by the jarURL.
	 * 
	 * @param productName  The product name
	 * @param jarURL  The jar url ,jar path. 
	 * @return URL The integrate style of the app.
	 * @exception MalformedURLException Input the URL not exist.
     * <br>              IOException         File not exist.
	 */
	public static URL getAppStyleURL(String productName, String jarURL) 
	throws MalformedURLException, IOException 
    
    {
    String intePath = PRODUCT_STYLE_DIR + productName +"/integrate/" + "app/";
    return getProductStyleURL(productName, jarURL, intePath, "app");
    }	
    
	/**
	 * This method used to get the conf style from the jar file specified by the jarURL.
	 * 
	 * @param productName the product name
	 * @param jarURL  the jar url ,jar path. 
	 * @return URL  The integrate style of the conf.
	 * @exception MalformedURLException Input the URL not exist.
     * <br>              IOException         File not exist.
	 */
	public static URL getConfStyleURL(String productName, String jarURL) 
	throws MalformedURLException, IOException
	{
		String confPath = PRODUCT_STYLE_DIR+productName+"/conf/";
		return getProductStyleURL(productName, jarURL, confPath, "conf");
	}
	
	/**
	 * This method used to get the product style from the jar file specified by the jarURL and the productstyle entry.
	 * 
	 * @param productName  The product name.  
	 * @param jarURL  The jar url ,jar path. 
	 * @return URL  The resource of the product style
	 * @exception MalformedURLException Input the URL not exist.
     * <br>              IOException         File not exist.
	 */
	public static URL getResourceURL(String productName, String jarURL) 
			throws MalformedURLException, IOException
	{
		String resourcePath = PRODUCT_STYLE_DIR + productName + "/locale" + '/' 
		+ ResourceMng.getInstance().getLocaleString() + '/';
		
		return getProductStyleURL(productName, jarURL, resourcePath, "locale"); 
	}

	/**
	 * This method used to get the product style from the jar file specified by the jarURL and the productstyle entry.
	 * 
	 * @param productName  the product name
	 * @param jarURL  the jar url ,jar path. 
	 * @param styleDir  the target path
	 * @param type the style type.
	 * @return URL  the product style's URL
	 * @exception MalformedURLException Input the URL not exist.
     * <br>              IOException         File not exist.
	 */
	public static URL getProductStyleURL(String productName, String jarURL,String styleDir,
			String type)throws MalformedURLException,IOException
	{
		URL productStyleURL = null;
		
		if (PluginUtil.isPluginJar(jarURL))
		{
			productStyleURL = getURLFromPluginJar(jarURL,styleDir);
		}
		else
		{
			productStyleURL = getURLFromFolder(productName, jarURL, type); 
		}
			
		//If the productStyleURL is not found in the plugins folder, get it from patch.
		if(null == productStyleURL)
		{
			// Strips ".jar" so the patch path uses the bare plugin name, e.g. "a.jar" gives
			// "plugins/a/" followed by styleDir.
			String pluginName = jarURL.replace(".jar", "");
			String targetPath = PLUGIN_DIR + pluginName + '/'+ styleDir;
			if( patchPluginExists && isInPatch(targetPath) )
			{
				logger.trace("Plugin " + jarURL + " not exists in plugins folder checking in patch");
				
				// Jar plugins resolve the style entry inside the jar under the user directory's
				// plugins folder; folder plugins append styleDir to the folder URL.
				productStyleURL = PluginUtil.isPluginJar(jarURL)
					?PluginUtil.pluginPathToJarURL(userDir.toString() + '/' + PLUGIN_DIR +jarURL,styleDir)
					:new URL( getPluginURL(jarURL) + styleDir);
			}
		}
		
		return productStyleURL;
		
	}
	
	
	/**
	 * This method used to get the product style's URL from the plugin's URL and the other parameters.
	 * 
	 * @param productName the product name
	 * @param pluginName  The jarURL or the plugin Path,in this method the jarURL use as pluginPath
	 * @param type the product style type : integrate confjar ...
	 * @return URL  the product style's URL
	 */
	private static URL getURLFromFolder(String productName, String pluginName,String type)throws MalformedURLException,IOException
	{
		URL url = null;
		File[] productStyleDirs = null;
		// A hit also covers a null entry stored when the plugin had no listable productstyle
		// folder, so a folder added later is not seen; nothing in this class clears this cache.
		if( pluginProductStyleDirs.containsKey(pluginName) )
		{
			productStyleDirs = pluginProductStyleDirs.get(pluginName);
		}
		else
		{
			File psDir = null;
			try
			{
			    psDir = new File(PluginUtil.getPluginPath(pluginName), PRODUCT_STYLE_DIR); 
			}
			catch( IllegalArgumentException e )
			{
			    logger.trace("Plugin " + pluginName + " not exsist in the plugins folder " + e);
			    // Returns without caching, so this plugin is looked up again on the next call.
			    return url;
			}
			
			if( null != psDir )
			{
				productStyleDirs = psDir.listFiles(dirFilter);
			}
			// Cache the directory which can accelerate a bit speed 
			// instead of invoke listFiles() every time when 
			// looked for a plugin's productstyle dir.
			pluginProductStyleDirs.put(pluginName, productStyleDirs);
		}

		// Null when the productstyle folder is missing or cannot be listed.
		if( null != productStyleDirs )
		{
			// It's very rare that there is only one plugin which contains
			// two more productstyle at the same time.
			// Here is only suggested that there is only one Productstyle
			// in a plugin.
			File[] pss = productStyleDirs;
			// The first productstyle folder whose name equals productName wins.
			for(File ps: pss)
			{
				if( ps.getName().equals(productName) )
				{
					if( "integrate".equals(type) )
					{
						url = new URL(ps.toURI().toURL() + "integrate/" + getIntegratePath());
						// If there is a folder for productstyle, the return URL is ready.
						return url;
					}
					else if( "conf".equals(type) )
					{
						url = new URL(ps.toURI().toURL() + "conf/");
						return url;
					}
					else if( "app".equals(type) )
					{
					    url = new URL(ps.toURI().toURL() +  "integrate/app/");
					    return url;
					}
					else
					{
						// Any type other than integrate, conf or app is treated as locale.
						url = new URL(ps.toURI().toURL() + "locale" + '/' 
								+ ResourceMng.getInstance().getLocaleString() + '/');
						return url;
					}
				}
			}
		}
		return url;
	}
	
	/**
	 * This method used to get the plugin's URL about the folder or jar's path. 
	 * 
	 * @param pluginName the name of plugin
	 * @param targetPath the target path
	 * @return URL the plugin URL
	 * @exception IOException fail when read resource from the jar.
	 */
	public static URL getURLFromPluginJar(String pluginName, String targetPath)throws IOException
	{
		URL pluginJarURL = null;

		File userDir = PluginUtil.getUserDir();
		String jarPath = userDir.toString() + '/' + PLUGIN_DIR + pluginName;

		JarFile pluginJar = new JarFile(jarPath);
		Enumeration<JarEntry> entries = pluginJar.entries();

		// get first match entry name,then convert to URL
		String entryName = null;
		search:
			if( null != targetPath )
			{
				while( entries.hasMoreElements() )
				{
					JarEntry entry = entries.nextElement();
					
					entryName = entry.getName();

					// Jar entry names carry no leading slash and directory entries end with '/',
					// so targetPath must match that form exactly, e.g.
					// "style/productstyle/p/conf/". A jar without an explicit entry for that
					// folder yields null.
					if( targetPath.equals(entryName) )
					{
						pluginJarURL = PluginUtil.pluginPathToJarURL(jarPath, entryName);
						break search;
					}
				}
			}
		
		try
		{
			 if( null != pluginJar )
			 {
				 pluginJar.close();
			 }
		}
		catch( IOException e )
		{
			logger.trace(e.getMessage(),e);
		}
		return pluginJarURL;
	}

	/** Accepts jar files. */
    static class JarFilter implements FileFilter
	{
		public boolean accept(File pathname)
		{
			return pathname.isFile() && pathname.getName().endsWith(".jar") ? true : false ;
		}
	}
    
    /**
     * Whether the features or plugins exists in the patch folder.
     * 
     * @param inWhich the features or plugins exists folder path.
     * @return boolean true or false 
     */
	private static boolean isInPatch( String inWhich)
	{
		// needToCheckInPatch is fixed once at class load, from whether user.dir/patch then held a
		// jar.
		if( needToCheckInPatch )
		{
			URL url = CommStyleManager.getURLFromJar(inWhich);
			// Only a hit inside a jar counts as being in the patch; a plain file URL for the same
			// path gives false.
			return ( null != url && url.getProtocol().equals("jar") );
		}
		return false;
	}
	
	/**
	 * Get the plugin integrate path.
	 * 
	 * @return String the plugin style.
	 */
	private static String getIntegratePath()
	{
		SubsystemManager.LoadMode mode = SubsystemManager.getInstance().getClientLoadMode();
		
		// Any mode other than single, null included, uses the complex folder.
		if( SubsystemManager.LoadMode.single == mode)
		{
			return SINGLE_PATH;
		}
		else
		{
			return COMPLEX_PATH;
		}
	}
	
	/**
	 * This method used to get all the subFoldFiles from jar,folder and patch.
	 * 
	 * @param subFolder the target path such as style/productstyle/ojs/conf/
	 * @return String[] result.
	 */
	public static String[] getSubFolderFromAllPaths(String subFolder)
	{

	    // Once set here the flag stays true until reinitPatch recomputes it.
	    if(isInPatch(FEATURES_DIR))
        {
            patchFeatureExists = true;
	    }

		// Returns empty before scanning any jar when the path is neither on disk under the user
		// directory nor, with a patch flag set, found in a patch jar.
		if( false == isExist(subFolder) )
		{
		    return new String[0];
		}
		
		String[] folderName1 = new String[]{};
		String[] files = null;
		String[] jarName = new String[]{};

		URL[] urls = getAllSubFoldersFromJar(subFolder);
		
		if( null != urls )
		{
			for( URL url: urls)
			{
				if( null != url )
				{
					files = getAllFilefromJar(url);
					jarName = mergeArrays(files, jarName);
				}
			}
		}

		
		File subfolder		= CommonUtil.getAbsoluteFile(subFolder);
		if(subfolder.exists())
		{
			folderName1 = getAllFilesFromFolder(subfolder);
		}
		
		//merge the names from the jars and from the folder
		String[] allhintResource = mergeArrays(jarName,folderName1);

		return allhintResource;
	}
	
	/**
	 * This method used to get the all sub URLs from jar,folder and patch. 
	 * 
	 * @param subFolder  the target path
	 * @return URL[] all sub URLs from jar,folder and patch. 
	 */
	private static URL[] getAllSubFoldersFromJar(String subFolder)
	{
		return CommStyleManager.getURLFromAllJar(subFolder);
	}
	
	/**
	 * This method used to get all the files from folder
	 * 
	 * @param file the file in the folder
	 * @return String[] the Files's name
	 */
	private static String[] getAllFilesFromFolder(File file)
	{
		String[] folderName = new String[]{};
		File[] folderNames = file.listFiles(dirFilter);
		if(folderNames != null && folderNames.length > 0)
		{
			List<String> folderNameList = new ArrayList<String>(SIZE);
			for(int i = 0; i < folderNames.length; i++)
			{
				folderNameList.add(folderNames[i].getName());
			}
			folderName = folderNameList.toArray(new String[folderNameList.size()]);
		}

		return folderName;
	}
	
	/**
	 * This method used to get the acceptable DirFilter.
	 */
	private static FileFilter  dirFilter = new FileFilter()
	{
		public boolean accept(File pathname)
		{
			return pathname.isDirectory() ? true : false;
		}
	};
	
	/**
	 * This method used to get all the file from the Jar
	 * 
	 * @param url the file url
	 * @return String[] the plugin's name
	 */
	private static String[] getAllFilefromJar(URL url)
	{
		String prefix  = null;
		String subPath = null;
		
		JarEntry jarEntry = null;
		List<String> list = new Vector<String>(SIZE);
	
		if(null != url)
		{
			try
			{
				String urlPath = url.getPath();
				// Skips the "!/" separator of a jar URL, e.g. "file:/a/b.jar!/style/productstyle/"
				// gives "style/productstyle/".
				subPath = urlPath.substring(urlPath.indexOf("!")+2);
				
				URLConnection conn = url.openConnection();
				if(conn instanceof JarURLConnection)
				{
					JarURLConnection juc =(JarURLConnection) conn;
					
					JarFile jf = juc.getJarFile();
					
					if(null != jf)
					{
						jarEntry = null;
						
						Enumeration<JarEntry> es = jf.entries();
						
						// Every entry below a folder yields that folder's name again, so the list
						// holds duplicates; the caller removes them through mergeArrays.
						while(null != es && es.hasMoreElements())
						{
							jarEntry = es.nextElement();
							
							prefix = process(jarEntry,subPath);
							if(null != prefix)
							{
								list.add(prefix);
							}
						}
					}
				}
			}
			catch(IOException e)
			{
				// A read failure keeps the names gathered so far and is only traced.
				logger.trace(e.getMessage(),e);
			}
		}
		
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * This method used to process the jarEntry.
	 * 
	 * @param jarEntry  the jar Entry.
	 * @param subPath  the sub path in the jar.
	 * @return String  the internal name.
	 */
	private static String process(JarEntry jarEntry,String subPath)
	{
		String entryName = null;
		String result = null;  

		//process the entryName of the jarEntry.
		//get the first folder name below the sub path.
		entryName = jarEntry.getName();

		// Example: entry "style/productstyle/ojs/conf/a.xml" under subPath "style/productstyle/"
		// gives "ojs". subPath must be non-empty, since its last character is read.
		if(entryName.startsWith(subPath))
		{
			if(subPath.charAt(subPath.length()-1) == '/')
			{
				result = entryName.substring(subPath.length());
			}
			else
			{
				// Without a trailing slash on subPath, the separator after it is skipped as well.
				result = entryName.substring(subPath.length()+1);
			}

			// Keeps only entries at least one folder deeper than subPath, so files directly under
			// it and the subPath entry itself (empty result) give null.
			if(result.indexOf("/") != -1 && result.length()>0)
			{
				result = result.substring(0,result.indexOf("/"));
			}
			else
			{
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * This method used to get the url from the jar path or the URL of the dir.
	 * 
	 * @param path   the path of the jar or the dir.
	 * @return URL   the URL of the jar or dir.
	 */
	public static URL getURLFromJarOrDir(String path) throws MalformedURLException
	{
		URL url = null;
		if( null == clientURL )
		{
			clientURL = userDir.toURI().toURL();
		}
		// Resolved against the user-directory URL, so a relative path lands under it.
		URL target = new URL(clientURL , path);
		try
		{
			// A URI that cannot be converted is traced and treated as not present on disk.
			if( new File(target.toURI()).exists() )
			{
				url = target;
			}
		}
		catch (URISyntaxException e)
		{
			logger.trace(e);
		}
		if( url == null )
		{
			// The patch is consulted only after a local miss and only when a patch flag is set.
			if( patchFeatureExists || patchPluginExists )
			{
				url = CommStyleManager.getURLFromJar(path);
			}
		}
		
		return url;
	}
	
	/**
	 * This method used to check whether the Jar file or the dir exists.
	 * 
	 * @param path   the path of the Jar file or the dir
	 * @return boolean   true: exists, false: not exists.
	 */
	public static boolean isExist(String path)
	{
		try
		{
			return null != getURLFromJarOrDir(path);
		}
		catch (MalformedURLException e)
		{
			logger.trace(e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * This method used to reinit the patch context.
	 */
	public static void reinitPatch()
	{
		// Recomputes both flags against the current patch; both stay false while
		// needToCheckInPatch is false.
		patchPluginExists = isInPatch(PluginSubsystemUtilities.PLUGIN_DIR);
		patchFeatureExists = isInPatch(PluginSubsystemUtilities.FEATURES_DIR);
	}
	
	/** the loaded plugin names*/
	private static String[] loadedPluginNames = null;
	
	/**
	 * This method used to get plugin names in bsubsystemManager.
	 * @return the plugin names.
	 */
	public static String[] getLoadedPluginNames()
	{
		List<String> loadedPluginList = null;
		
		// Cached once built; it stays null, and is rebuilt on each call, while the plugin list is
		// empty.
		if(null == loadedPluginNames)
		{
		    if( FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application )
	        {
	          //for application style, use the normal, required and portal plugins
	          Set<String> loadStyle = new HashSet<String>();
	          // A set, so a plugin in both lists appears once.
	          loadStyle.addAll(StartupXMLReader.getNormalAndRequiredPluginList());
	          List<String> portalPlugins = StartupXMLReader.getPortalPlugins();
	          if( null != portalPlugins )
	          {
	            loadStyle.addAll(portalPlugins);
	          }
	          loadedPluginList = new ArrayList<String>(loadStyle);
	        }
	        else
	        {
	            loadedPluginList = SubsystemManager.getInstance().getLoadedSubsystemAllPluginList();
	            // In complex mode a loaded list of zero or one plugin is replaced by the startup
	            // XML's normal and required plugins; a null list is kept as is.
	            if (( SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex )
	                    && null !=loadedPluginList && ( loadedPluginList.isEmpty() ||  loadedPluginList.size() <= 1 ))
	            {
	                loadedPluginList = StartupXMLReader.getNormalAndRequiredPluginList();
	            }
	        }
			if( null != loadedPluginList &&  0 < loadedPluginList.size() )
			{
				loadedPluginNames = getAllPluginNames(loadedPluginList);
			}
		} 
		return loadedPluginNames;
	}
	
	/**
	 * This mehtod clears the cached plugin names so they are built again.
	 */
	public static void clearAndReinitialize()
	{
		//reset the cached values to null.
		if( null != loadedPluginNames )
		{
			loadedPluginNames = null;
		}

		if( startupPluginNames != null)
		{
			// The list cleared here is the same object getStartupPluginNamesList handed out, so
			// callers still holding it see it become empty.
			startupPluginNames.clear();
			startupPluginNames = null;
		}
	}
	
	/**
	 * This method used to get plugin names list from the startup elements.
	 * @return List<String>	return a list of plugin names of the startup elements.
	 */
	public static List<String> getStartupPluginNamesList()
	{
		List<IStartupElement> elements = StartupFactory.getStartupElements(1);
		if( null == elements )
		{
			// With no startup elements the cached list is returned unchanged, or null if it was
			// never built.
			return startupPluginNames;
		}
		
		/** built once and cached until cleared. */
		if(null == startupPluginNames)
		{
			startupPluginNames = new ArrayList<String>(10);
			for (IStartupElement elem : elements)
			{
				try
				{
					if( elem != null)
					{
						String name = elem.getName();
						if( null != name )
						{
							startupPluginNames.add(name);
						}
					}
				}
				catch(Throwable e)
				{
					// A failing element is logged and skipped, and the rest are still collected.
					logger.error(e);
				}
			}
		}
		return startupPluginNames;
	}
	
	/**
	 * This method checks whether patch plugin or feature exists
	 */
	public static boolean needsToCheckPatchPluginOrFeature()
	{
		String patchPath = System.getProperty("user.dir");
		String patchDirectoryPath =  patchPath + "/patch";
		File patchDirectory = new File(patchDirectoryPath);
		// Only jars directly inside the patch folder count, not those in subfolders. The result is
		// read once into needToCheckInPatch at class load, so calling this later does not change
		// that flag.
		return searchURL(patchDirectory);
		
	}
	
	/**
	 * This method checks for jar files directly in the directory
	 * @param dir the directory to check
	 * @return boolean
	 */
	private static boolean searchURL(File dir){
			if( null != dir  ){
				if ( dir.exists() && dir.listFiles(new JarFilter()).length != 0) return true;
				else return false;
			}else{
				return false;
			}
	}
	
}
