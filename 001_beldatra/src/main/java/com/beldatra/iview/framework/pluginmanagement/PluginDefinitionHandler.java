package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.MetaDataTool;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.StartupClassLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The <code>PluginDefinitionHandler</code> is the handler class which handles
 * the plugin definitions stored in the <code>PluginDef</code> metadata file.
 * This class is singleton and so there is only one instance allowed for this 
 * class.<br>
 * 
 * This class is responsible for:<br>
 * 1. writing the <code>PluginDef</code> file from the normal plugins, the
 * OSGi plugins and the plugin jar URLs of the startup class loader.<br>
 * 2. reading the <code>PluginDef</code> file back into the startup class loader.<br>
 */
public class PluginDefinitionHandler {

	private static IviewLogger logger = IviewLogger.getLogger(
			PluginDefinitionHandler.class, "IVIEW");
	//Singleton instance
	private static PluginDefinitionHandler instance = null; 
	
	//Name of the file for which these definitons are applied	
	public static final String FILENAME = "PluginDef"; //$NON-NLS-1$
	
	//Name of one of areas toproceed with for reading the definitions
	public static final String CURR_DIR = System.getProperty("user.dir"); //$NON-NLS-1$
	
	//Name of the <code>Desc</code> for the plugin jars
	public static final String PLUGINJARSDESCNAME = "pluginJarURLList";//$NON-NLS-1$
			
	//Name of the <code>Desc</code> for the normal plugin element
	public static final String NORMALPLUGINDESCNAME = "normalPluginList"; //$NON-NLS-1$
	
	//Name of the <code>Desc</code> for the osgi plugin element
	public static final String OSGIPLUGINDESCNAME = "osgiPluginList"; //$NON-NLS-1$
	
	
	//Length of the ".jar" suffix stripped from normal plugin names
	private static final int JAR_INDEX = 4;
	
	//Flag telling whether the <code>PluginDef</code> configuration was read
	private volatile boolean isConfigurationPresent = false;	
	
	//Entire plugin location
	private List<File> fileURLs = new ArrayList<File>(16);
	
	private CommStyleInfo metaPluginInfo = null;
	
	private AreaDescContainer areaDesc = null;

	private List<String> pluginNames = new ArrayList<String>(16);
	/**
	 * @return the <code>PluginDefinitionHandler</code> instance 
	 */
	public static PluginDefinitionHandler getPluginDefinitionHandler() {
		// The instance is created lazily on the first call.
		if(null == instance)
			instance = new PluginDefinitionHandler();
		return instance;
	}	
	
	/**
	 * This method saves the plugin definitions of currently loaded plugins
	 * to the <code>PluginDef</code> file.
	 * 	 
	 */
	public void savePluginDef(){
		boolean needWrite = StartupClassLoader.getInstance().isNeedWrite();
		
		// The net effect is that the file is written only when metaPluginInfo is null. Once
		// written, metaPluginInfo is set, so later calls write nothing until clear().
		if (!needWrite && null == metaPluginInfo) {
			needWrite = true;
		}
		if (needWrite && null == metaPluginInfo) {
			metaPluginInfo = new CommStyleInfo();
			
			areaDesc = new AreaDescContainer();
			// There is one area keyed by the working directory. initialize looks up the same key,
			// so a file written from another directory counts as absent.
			areaDesc.setAreaName(CURR_DIR);
			metaPluginInfo.addAreaDescContainer(areaDesc);
			
			DescContainer pluginEles = createDescContainer(NORMALPLUGINDESCNAME,
					StartupClassLoader.getInstance().getNormalPlugins());
			areaDesc.addDescContainer(pluginEles);
			
			
			pluginEles  = createDescContainer(OSGIPLUGINDESCNAME,
					StartupClassLoader.getInstance().getOsgiPlugins());
			areaDesc.addDescContainer(pluginEles);
			
	      // The three Desc names must match those read back by initialize.
	      pluginEles = createDescContainer(PLUGINJARSDESCNAME);
	      areaDesc.addDescContainer(pluginEles);
			
			String fileName = MetaDataTool.getFileName(FILENAME);
			MetaDataTool.Write(metaPluginInfo, fileName);			
		}		
	}
	
	/**
	 * This method should be called as the startup plugins exists or these can
	 * be called as the first step during startup plugins are being loaded.
	 *
	 */
	public void initialize(){
		//Read the PluginDef file
		puginDefinitionInitialize();
		//If Plugin definition loaded
		if(null != metaPluginInfo){
			// Without this area the loaded data is dropped, so a later savePluginDef writes a new
			// file.
			areaDesc = metaPluginInfo.getAreaDescContainer(CURR_DIR);
			if(areaDesc != null){
				isConfigurationPresent = true;
			//constructing pluginName - jarname map
			populatePluginJarInfoToMap();
			// populate osgi plugins if present
			readOsgiPluginURLS();
			// populate normal plugins
			readNormalPlugins();
			//Populate the Boolean flag of the startup across through the current startup
			StartupClassLoader.getInstance().setConfigurationPresent(isConfigurationPresent);
			}else
				metaPluginInfo = null;
		}		
	}
	
	/**
	 * Reads the plugin jar URLs and passes them to the startup class loader.
	 */
	public void populatePluginJarInfoToMap(){
		// The class loader always receives a map, which is empty when no definition was loaded.
		Map<String, List<URL>> pluginJarMap = new HashMap<String, List<URL>>(16);
		if(metaPluginInfo != null){
			//Get the Desc
			DescContainer descContainer = areaDesc.getDescContainer(PLUGINJARSDESCNAME);
			//getting # of Descs for a jar <code>URL</code>
			int descCount = descContainer.getDescContainerCount();
			PARA para = null;
			DescContainer pluginEles = null;
			URL jarURL = null;
			List<URL> pluginURLs = null;
			//for each plugin jar URL
			for(int i = 0; i < descCount; i++){
				pluginEles = descContainer.getDescContainer(i);
				int paraCount = pluginEles.getParasItemCount();
				pluginURLs = new ArrayList<URL>(16);
				for(int j = 0; j < paraCount; j++){
					para = pluginEles.getParasItem(j);
					// A malformed URL is traced and skipped; the plugin keeps its other URLs,
					// possibly ending with an empty list.
					try {
						jarURL = new URL(para.getValue());						
						pluginURLs.add(jarURL);						
					} catch (MalformedURLException e) {
						logger.trace("Url is not found : file " + para.getValue(), e); //$NON-NLS-1$
					}
				}
				// Entries are keyed by the child Desc name; a repeated name replaces the earlier
				// list.
				pluginJarMap.put(pluginEles.getDescName(), pluginURLs);
			}								
		}
		StartupClassLoader.getInstance().setPluginJarURLsMap(pluginJarMap);
	}
	
	/**
	 * It creates a <code>Desc</code> holding one child <code>Desc</code>
	 * per plugin jar entry.
	 * 
	 * @param descName Name of this <code>Desc</code>
	 * @return DescContainer a container object containing the required 
	 * descriptions
	 */
	private DescContainer createDescContainer(String descName){
				
		// This makes one child Desc per map key, with items named url1, url2, … in list order. The
		// count restarts at 1 for each plugin.
		Map<String, List<URL>> pluginJarMap = StartupClassLoader.getInstance().getPluginJarURLsMap();
		
		//Top level <code>DescContainer</code>
		DescContainer parentDescContainer = new DescContainer();
		parentDescContainer.setDescName(descName);
		
		//child <code>DescContainer</code>
		PARA para = null;		
		DescContainer pluginDesc = null;
		int paraCount = 0;
		List<URL> pluginURLs = null;
		//For every element, add its content to the structure
		Set<String> allJars = pluginJarMap.keySet();
		for(String jarURLDesc : allJars){
			pluginDesc = new DescContainer();
			pluginDesc.setDescName(jarURLDesc);
			
			paraCount = 0;
			pluginURLs = pluginJarMap.get(jarURLDesc);
			for(URL addr : pluginURLs){
				paraCount++;
				para = new PARA();
				para.setName("url" + paraCount); //$NON-NLS-1$
				para.setValue(addr.toString());
				pluginDesc.addParasItem(para);
			}
			parentDescContainer.addDescContainer(pluginDesc);
		}
		return parentDescContainer;
	}
	/**
	 * It creates a single <code>Desc</code> with one item per map entry.
	 * 
	 * @param descName Name of this <code>Desc</code>
	 * @param descsCollection the name-value pairs to be contained
	 * with this Desc
	 * @return DescContainer a container object containing the required 
	 * descriptions
	 */
	private DescContainer createDescContainer(String descName,
								Map<String,String> descsCollection){
		//Top level <code>DescContainer</code>
		DescContainer parentDescContainer = new DescContainer();
		parentDescContainer.setDescName(descName);
		//child <code>DescContainer</code>
		PARA para = null;
		//For every element, add its content to the structure
		Set<String> allPluginElements = descsCollection.keySet();
		// Each map entry becomes one item whose name is the key and whose value is the map value.
		for(String pluginFile : allPluginElements){
			para = new PARA();
			para.setName(pluginFile);
			para.setValue(descsCollection.get(pluginFile));
			parentDescContainer.addParasItem(para);
		}
		return parentDescContainer;
	}
	
	/**
	 * This method creates a conatiner for normal plugin's (*.jar) path and 
	 * for the plugins present in it.
	 * 	
	 */
	public void readNormalPlugins(){
		
		// The TreeMap keeps entries sorted by plugin name.
		Map<String, String> normalPluginsMap = new TreeMap<String, String>();
		if(null != metaPluginInfo){			
			//Get The Normal Plugins <code>Desc</code> 
			DescContainer normalPluginDesc = areaDesc.getDescContainer(NORMALPLUGINDESCNAME);
			
			int paraCount = normalPluginDesc.getParasItemCount();

			PARA pluginItem = null;
			String key = null, value = null;
			File pluginsJar = null;
			for(int j = 0; j < paraCount; j++){
				pluginItem = normalPluginDesc.getParasItem(j);
				key = pluginItem.getName();
				value = pluginItem.getValue();
				// The map keeps the full name, while pluginNames gets it with the last four
				// characters removed, e.g. "foo.jar" becomes "foo".
				normalPluginsMap.put(key, value);
				
				if(key.endsWith("jar"))//$NON-NLS-1$
				{
					key = key.substring(0, key.length() - JAR_INDEX);
					// Once any name ends in "jar", this flag is set true; nothing here sets it
					// back.
					PluginUtil.PGN_JAR = true; 					
				}
				pluginsJar = new File(value);
				// fileURLs and pluginNames only grow, so calling initialize twice without clear()
				// duplicates entries.
				fileURLs.add(pluginsJar);
				pluginNames.add(key);
			}
		}
		StartupClassLoader.getInstance().setNormalPlugins(normalPluginsMap);
	}
	
	/**
	 * This returns the internal list, which clear() empties.
	 */
	public List<String> getPluginNamesFromXML()
	{
		return pluginNames;
	}
	
	public List<File> getFileURLs()
	{
		return this.fileURLs;
	}
		
	/**
	 * This method reads the metadata for OSGi plugin bundles
	 */
	private void readOsgiPluginURLS(){
		Map<String, String> osgiPluginsMap = new TreeMap<String, String>();
		
		if(metaPluginInfo != null){
			//Get The OSGi Plugins <code>Desc</code> 
			DescContainer normalPluginDesc = areaDesc.getDescContainer(OSGIPLUGINDESCNAME);			
			//getting # of items for the OSGi plugins
			int paraCount = normalPluginDesc.getParasItemCount();
			PARA pluginItem = null;
			String key = null, value = null;
			File pluginsJar = null;

			for(int j = 0; j < paraCount; j++){
				pluginItem = normalPluginDesc.getParasItem(j);
				key = pluginItem.getName();
				value = pluginItem.getValue();
				osgiPluginsMap.put(key, value);
				pluginsJar = new File(value);
				fileURLs.add(pluginsJar);
			}
		}
		StartupClassLoader.getInstance().setOsgiPlugins(osgiPluginsMap);
	}
	
	/**
	 * This method reads the <code>PluginDef</code> file.
	 */
	private void puginDefinitionInitialize(){
		String fileName = MetaDataTool.getFileName(FILENAME);
		// A null result is treated by initialize as no definition file.
		metaPluginInfo = MetaDataTool.getData(fileName);
	}

	public boolean isConfigurationPresent() {
		return isConfigurationPresent;
	}
	
	/**
	 * Clears the objects 
	 */
	public void clear(){		
		// This resets only this handler's state; values already passed to StartupClassLoader are
		// left as they are.
		fileURLs.clear();		
		pluginNames.clear();
		isConfigurationPresent = false;
		areaDesc = null;
		metaPluginInfo = null;
	}	
}
