/*
 * Reads a key=value configuration file, named by the SerialConfigPath system property, into an
 * ordered map from key to value list, then loads the listed style files, resource bundles and
 * icons for the core and for plugins, writing the serialized result. readSerializeConfig drives
 * the order: readFile first, then initializePlugin, then executeSerializeMethod. After the first
 * write, clearResetLocale swaps the resource manager between en_US and zh_CN through reflection,
 * and the resource and icon lists are loaded again and written a second time. All members are
 * static, so the state lives in the singletons they call.
 */
package com.beldatra.iview.framework.util.serializer;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.startup.StartupClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigFileReader
{
	private static String configpath = System.getProperty("SerialConfigPath"); 
    /**
     * Serves as the initial capacity of each value list; its use as the start value of size is
     * always overwritten before size is read.
     */
    private static final int CONST =	10;
	private static final String LANGUAGE ="language";
	private static final String EN_PATH = "style/defaultstyle/locale/en_US/";
	private static final String ZH_PATH = "style/defaultstyle/locale/zh_CN/";
	/**
	 * Method to read the ConfigSerializationFile.<br>
	 * File is of Format<br>
	 * KeyName=Path<br>
	 * Any number of lines can have equal Key for the File.
	 */
	public static boolean readSerializeConfig()
	{
		DebugTracer.trace("Read SerializeConfig started.");
		// readFile returns null only when the file does not exist; an IOException during reading
		// still yields the entries read up to that point.
		LinkedHashMap<String, ArrayList<String>> config = readFile(configpath);
		
		if(null == config)
		{
			DebugTracer.trace("Config Serialization file is not present or not able to read."+ configpath);
			return false;
		}
		// The context class loader is switched before any resource or plugin loading, so those
		// loads run with the startup class loader.
		initializePlugin();
		executeSerializeMethod(config);
		DebugTracer.trace("Read SerializeConfig finished.");
		return true;
	}
	/**
	 * Sets up the startup class loader, the subsystem manager and the plugin manager.
	 */
	private static void initializePlugin(){
		StartupClassLoader startupClassLoader = StartupClassLoader.getInstance();
		if(null == startupClassLoader){
			// When no shared instance exists, a new one is built over this class's own loader.
			startupClassLoader = new StartupClassLoader(ConfigFileReader.class.getClassLoader());		
		}
		Thread.currentThread().setContextClassLoader(startupClassLoader);
		Main.loadSubsystemManager();
		PluginManager.getInstance();
	}
	/**
	 * Execute the Serialize Method.<br>
	 * Collect all the Plugins Directories and Individual Plugin Files.<br>
	 * Load all the Resource File first and then all the Icon file. 
	 * @param config
	 */
	private static void executeSerializeMethod(LinkedHashMap<String, ArrayList<String>> config)
	{
		DebugTracer.trace("Executing the serialized API's started.");
		int size = CONST;
		String key  = null;
		ArrayList<String> list = null;
		CommStyleManager styleMng = null;
		Object obj = null;
		boolean enableIcon = false;
		boolean enableZHLocale = false;
		// Keys come out in the order of their first appearance in the file, so directory and path
		// lists are handled in file order relative to the resource and icon keys.
		Set<Map.Entry<String, ArrayList<String>>> set = config.entrySet();
		for(Map.Entry<String, ArrayList<String>> entry: set)
		{
			key = entry.getKey();
			
			list = entry.getValue();

			// This key is matched only to be skipped; keys not named in this chain are ignored the
			// same way.
			if(("ConfigFile.iview").equals(key))
			{
				// nothing to execute for the configuration file entry
			}
			else if(("DirFileList.iview").equals(key))
			{
				DebugTracer.trace("Executing DirFileList.iview started.");
				styleMng = CommStyleManager.getInstance();
				size = list.size();
				for(int i = 0; i < size; i++)
				{
					obj = list.get(i);
					styleMng.getAllFilesFromAllDirectory((String)obj);
				}
				DebugTracer.trace("Executing DirFileList.iview finished.");     
			}
			else if(("PathFileList.iview").equals(key))
			{
				DebugTracer.trace("Executing PathFileList.iview started.");
				styleMng = CommStyleManager.getInstance();
				size = list.size();
				for(int i = 0; i < size; i++)
				{
					obj = list.get(i);
					styleMng.getAllFilesFromAllPaths((String)obj);
				}
				DebugTracer.trace("Executing PathFileList.iview finished.");     
			}
			else if(("ResourceFile.iview").equals(key))
			{
				// The two flags record whether any locale-dependent resources or icons were
				// loaded; only then is the second pass below run.
				enableZHLocale = true;
				DebugTracer.trace("Executing ResourceFile.iview started.");
				executeResource(list);
				DebugTracer.trace("Executing ResourceFile.iview finished.");      
			}
			else if(("IconFile.iview").equals(key))
			{
				enableIcon = true;
				DebugTracer.trace("Executing IconFile.iview started.");
				executeIcon(list);
				DebugTracer.trace("Executing IconFile.iview finished.");      
			}
			else if(("plugin.IconFile.iview").equals(key))
			{
				enableIcon = true;
				executePluginIcon(list);
			}
			else if(("plugin.ResourceFile.iview").equals(key))
			{
				enableZHLocale = true;
				executePluginResource(list);
			}
		}
		
		// This first write covers everything loaded by the loop, in the locale that was active
		// before the switch.
		SerializationHandler.getInstance().writeSerializedData();
		// here is used to clear the map in resourcemanager,reset locale
		clearResetLocale(ResourceMng.getInstance());
		// The second pass reloads in a fixed order, core resources before core icons and plugin
		// icons before plugin resources; each config.get yields null for an absent key, which
		// every helper checks. Both writes target the folder from the serFolder property,
		// "Default" when unset.
		if(enableIcon || enableZHLocale){
			executeResource(config.get("ResourceFile.iview"));
			executeIcon(config.get("IconFile.iview"));
			ResourceMng.getInstance().writeSerializedResource(System.getProperty("serFolder", "Default"));
			
			executePluginIcon(config.get("plugin.IconFile.iview"));
			executePluginResource(config.get("plugin.ResourceFile.iview"));
			PluginSerializationHandler.writeSerializedResource(System.getProperty("serFolder", "Default"));	
			}
	
		DebugTracer.trace("Executing the serialized API's finished.");
	}

	/**
	 * Loads the resource bundles of the plugins; entries are of the form pluginFolder:path.
	 * @param list
	 */
	private static void executePluginResource(ArrayList<String> list){
		DebugTracer.trace("Executing plugin.ResourceFile.iview started.");
		if(null != list){
			PluginManager pluginMng = PluginManager.getInstance();
			int size = list.size(); 
			String ip = null;
			String resPath = null;
			String [] tokens = null;
			Plugin plugindetails = null;
			Object obj = null;
			for(int i = 0; i < size; i++){
				obj = list.get(i);
				ip = (String)obj;
				// For "myplugin:res/a.properties", tokens[0] is "myplugin" and resPath becomes
				// "res/a.properties"; an entry with no colon keeps the whole string as both folder
				// name and path.
				tokens = ip.split(":");
				// Entries whose folder matches no plugin are skipped without a trace message.
				plugindetails = pluginMng.getPluginFromFolder(tokens[0]);
				if(null != plugindetails){
					resPath = ip.replaceFirst((tokens[0]+':'), "");
					plugindetails.getResource().getResourceBundleFromPropertyFile(resPath);			
				}
			}
			
		}
		DebugTracer.trace("Executing plugin.ResourceFile.iview finished.");
	}
	/**
	 * Loads the icons of the plugins; entries are of the form pluginFolder:path.
	 * @param list
	 */
	private static void executePluginIcon(ArrayList<String> list){
		if(null != list){
			DebugTracer.trace("Executing plugin.IconFile.iview started.");
			PluginManager pluginMng = PluginManager.getInstance();
			int size = list.size(); 
			String ip = null;
			String iconPath = null;
			String [] tokens = null;
			Plugin plugindetails = null;
			Object obj = null;
			for(int i = 0; i < size; i++){
				obj = list.get(i);
				ip = (String)obj;
				tokens = ip.split(":");
				plugindetails = pluginMng.getPluginFromFolder(tokens[0]);
				if(null != plugindetails){
					iconPath = ip.replaceFirst((tokens[0]+':'), "");
					plugindetails.getResource().getIcon(iconPath);			
				}
			}
			DebugTracer.trace("Executing plugin.IconFile.iview finished.");
		}
	}
	/**
	 * Load all the Icon File after loading the Resource Bundle Information
	 * @param list
	 */
	private static void executeIcon(ArrayList<String> list)
	{
		if(null != list)
		{
			String ip = null;
			ResourceMng resMng = ResourceMng.getInstance();
			Object obj = null;
			int size = list.size();
			for(int i = 0; i < size; i++)
			{
				obj = list.get(i);
				ip = (String)obj;

				// The returned value is discarded; the call matters only for what ResourceMng
				// records while resolving it.
				resMng.getURLFromProOrDefault(ip);
			}
		}
	}
	/**
	 * Load the ResourceBundle Information before loading the Icon File information.
	 * @param list
	 */
	private static void executeResource(ArrayList<String> list)
	{
		if(null != list)
		{
			String ip = null;
			ResourceMng resMng = ResourceMng.getInstance();
			Object obj = null;
			int size = list.size();
			for(int i = 0; i < size; i++)
			{
				obj = list.get(i);
				ip = (String)obj;
				resMng.getResourceBundleFromPropertyFile(ip);
			}
		}
	}
	
	private static void clearResetLocale(ResourceMng mng){
		Map<?,?> map = null;
		Map<?,?> imap = null;
		String language = null;
		String country = null;
		// The fields are reached by name, so renaming them in ResourceMng makes these lookups
		// fail; clearing both maps makes the second pass load everything again instead of reusing
		// first-pass entries.
		map = (Map<?,?>)ReflectionUtilities.getFieldByObject(mng, "defaultResBundles");
		if(null!=map){
			map.clear();
		}
		
		imap = (Map<?,?>)ReflectionUtilities.getFieldByObject(mng, "iconPathMap");
		if(null!=imap){
			imap.clear();
		}
		map = null;
		imap = null;
		
		language = (String)ReflectionUtilities.getFieldByObject(mng, LANGUAGE);
		
		country = (String)ReflectionUtilities.getFieldByObject(mng, "country");
		
		// Only en_US and zh_CN are toggled, each also setting RESOURCE_DIR to the other locale's
		// folder; any other locale is left as is, so the second pass repeats the first locale.
		if("en".equals(language)&&"US".equals(country)){
			ReflectionUtilities.setFieldByObject(mng, LANGUAGE,"zh");
			ReflectionUtilities.setFieldByObject(mng, "country","CN");
			ReflectionUtilities.setFieldByObject(mng, "RESOURCE_DIR",ZH_PATH);
		}else if("zh".equals(language)&&"CN".equals(country)){
			ReflectionUtilities.setFieldByObject(mng, LANGUAGE,"en");
			ReflectionUtilities.setFieldByObject(mng, "country","US");
			ReflectionUtilities.setFieldByObject(mng, "RESOURCE_DIR",EN_PATH);
		}
	}
	
	/**
	 * Read the ConfigSeriliazation file.<br>
	 * Store the KeyName: File Name, Value: list of values.
	 * @param path
	 * @return LinkedHashMap of FileName to the list of its values. 
	 */
	private static LinkedHashMap<String, ArrayList<String>> readFile(String path)
	{
		LinkedHashMap<String, ArrayList<String>> config = null;
		// The file is returned unread, with a null map, when the resolved path does not exist.
		File filepath = CommonUtil.getAbsoluteFile(path);
		if(filepath.exists())
		{
			FileReader reader = null;
			BufferedReader buffer = null;
			String str = null;
			ArrayList<String> list = null;
			String key = null;
			String value = null;
			int len = 0;
			try
			{
				reader = new FileReader(filepath);
				buffer = new BufferedReader(reader);
				str = buffer.readLine();  
				config = new LinkedHashMap<String, ArrayList<String>>();
				int equal = 0;
				while(null != str)
				{
					// For "IconFile.iview=icons/a.png", key is "IconFile.iview" and value
					// "icons/a.png"; only the whole line is trimmed, so "a = b" yields key "a "
					// and value " b". Lines shorter than two characters, lines with no '=' and
					// lines starting with '=' are skipped.
					str = str.trim();
					len = str.length();
					equal = str.indexOf("=");
					if(len > 1 && equal > 0)
					{
						key = str.substring(0, equal);
						value = str.substring(equal+1);
						list = config.get(key);
						// The first occurrence of a key always stores its value, even an empty
						// one, so "X=" gives a list holding ""; later empty values for an existing
						// key are dropped.
						if(null == list)
						{
							list = new ArrayList<String>(CONST);
							list.add(value);
							config.put(key, list);
						}
						else if(value.length() > 0)
						{
							list.add(value);
						}
					}
					str = buffer.readLine();  
				}
			}
			catch(IOException e)
			{
				// The partly filled map is still returned after this, so readSerializeConfig
				// treats the read as a success.
				DebugTracer.trace("Exception while reading the "+path+". : "+e);
			}	    	
			finally	
			{
				// Each close is guarded on its own so a failure closing the buffer still lets the
				// reader be closed.
				if(null != buffer)
    			{
    				try
    				{
    					buffer.close();
    				}
    				catch(IOException e)
    				{
    					DebugTracer.trace("Exception while Closing the Stream of BufferedReader");
    				}
    			}
    			if(null != reader)
    			{
    				try
    				{
    					reader.close();
    				}
    				catch(IOException e)
    				{
    					DebugTracer.trace("Exception while Closing the Stream of Reader");
    				}
    			}

			}
		}

		return config;
	}

}
