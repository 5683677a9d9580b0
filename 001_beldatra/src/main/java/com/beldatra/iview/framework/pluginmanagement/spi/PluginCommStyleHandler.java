/*
 * Keeps three in-memory registries, each mapping a plugin URL to a string-to-string map of style
 * URLs, and persists them through MetaDataTool under one area named after the working directory.
 * initialize loads the saved file into the maps, the populate methods add entries, and the search
 * and check methods read them back. saveStyleURL writes only while no CommStyleInfo is held, so a
 * loaded or already saved state blocks further writes until clear resets it.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.MetaDataTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PluginCommStyleHandler
{
	/**
	 * ConcurrentHashMap rejects null keys and values, so populating, searching or checking with a
	 * null URL throws NullPointerException; initialize replaces these instances with freshly built
	 * maps rather than filling them.
	 */
	private Map<String, Map<String, String>> integrateStyleMap = new ConcurrentHashMap<String, Map<String,String>>(10);
	private Map<String, Map<String, String>> productResURLsMap = new ConcurrentHashMap<String, Map<String,String>>(10);
	private Map<String, Map<String, String>> productCommParserURLsMap = new ConcurrentHashMap<String, Map<String,String>>(10);
	private static PluginCommStyleHandler instance = null;
	/**
	 * Non-null after a successful initialize or the first saveStyleURL, and serves as the guard
	 * that stops saveStyleURL from writing again.
	 */
	private CommStyleInfo metaCommStyleInfo = null;
	/**
	 * Used as the area name on both save and load, so data saved from another working directory is
	 * not found by initialize.
	 */
	private static final String CURR_DIR = System.getProperty("user.dir"); //$NON-NLS-1$
	private static final String INTEGRATESTYLEDESC = "integrateStyleUrlList"; //$NON-NLS-1$
	private static final String RESSTYLEDESC = "resProductStyleUrlList"; //$NON-NLS-1$
	private static final String PARSERSTYLEDESC = "parserProductStyleUrlList"; //$NON-NLS-1$
	public static final String FILENAME = "MetaCommStylePluginInfo"; //$NON-NLS-1$

	public static PluginCommStyleHandler getInstance()
	{
		if (instance == null)
		{
			instance = new PluginCommStyleHandler();

		}
		return instance;
	}

	public void saveStyleURL()
	{
		// If initialize loaded this area, this call does nothing; to write new entries, call
		// clear, repopulate, then save.
		if (metaCommStyleInfo == null)
		{
			metaCommStyleInfo = new CommStyleInfo();
			AreaDescContainer descContainer = new AreaDescContainer();
			descContainer.setAreaName(CURR_DIR);
			metaCommStyleInfo.addAreaDescContainer(descContainer);

			DescContainer integrateStyleDesc = createDescContainer(INTEGRATESTYLEDESC, integrateStyleMap);
			descContainer.addDescContainer(integrateStyleDesc);

			DescContainer resStyleDesc = createDescContainer(RESSTYLEDESC, productResURLsMap);
			descContainer.addDescContainer(resStyleDesc);

			DescContainer parserStyleDesc = createDescContainer(PARSERSTYLEDESC, productCommParserURLsMap);
			descContainer.addDescContainer(parserStyleDesc);

			String filename = MetaDataTool.getFileName(FILENAME);
			MetaDataTool.Write(metaCommStyleInfo, filename);
		}

	}

	public void populateIntegrateStyleMap(String url, Map<String, String> styleURLsMap)
	{
		integrateStyleMap.put(url, styleURLsMap);
	}

	public void populateProductResURLsMap(String url, Map<String, String> productResURLs)
	{
		productResURLsMap.put(url, productResURLs);

	}

	public void populateProductCommParserURLsMap(String url, Map<String, String> productCommParserURLs)
	{
		productCommParserURLsMap.put(url, productCommParserURLs);

	}

	public Map<String, String> searchStyleIntegrateURL(String url)
	{

		// Returns the stored map itself, not a copy, or null when the URL was never registered.
		Map<String, String> ret = integrateStyleMap.get(url);
		if (ret != null)
		{
			return ret;
		}
		else
		{
			return null;
		}
	}

	public Map<String, String> searchStyleResourceURL(String url)
	{

		Map<String, String> ret = productResURLsMap.get(url);
		if (ret != null)
		{
			return ret;
		}
		else
		{
			return null;
		}
	}

	public Map<String, String> searchStyleParserURL(String url)
	{
		Map<String, String> ret = productCommParserURLsMap.get(url);
		if (ret != null)
		{
			return ret;
		}
		else
		{
			return null;
		}
	}

	public boolean checkPluginExistance(String url)
	{
		// Checks only this one registry; a URL registered here may be absent from the resource and
		// parser maps, which are checked by their own methods.
		if (integrateStyleMap.containsKey(url))
		{

			return true;
		}
		else
		{
			return false;
		}

	}

	public boolean checkPluginResExistance(String url)
	{
		if (productResURLsMap.containsKey(url))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean checkPluginParserExistance(String url)
	{
		if (productCommParserURLsMap.containsKey(url))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Each outer URL becomes a child DescContainer and each inner entry a PARA whose name is the
	 * map value and whose value is the key; e.g. {"a.xml"→"s1"} gives PARA name "s1", value
	 * "a.xml". initializeMap reads the pair back the other way round, so a save followed by a load
	 * restores the same mapping.
	 */
	public DescContainer createDescContainer(String desc, Map<String, Map<String, String>> mainMap)
	{
		Set<String> keySet = mainMap.keySet();
		DescContainer mainDescContainer = new DescContainer();
		mainDescContainer.setDescName(desc);
		Map<String, String> map = null;
		Set<String> entrySet = null;
		DescContainer descContainer;
		for (String key : keySet)
		{
			descContainer = new DescContainer();
			descContainer.setDescName(key);
			map = mainMap.get(key);
			entrySet = map.keySet();
			for (String paraKey : entrySet)
			{
				PARA para = new PARA();
				para.setName(map.get(paraKey));
				para.setValue(paraKey);
				descContainer.addParasItem(para);
			}

			mainDescContainer.addDescContainer(descContainer);

		}
		return mainDescContainer;
	}

	public void initialize()
	{
		String filename = MetaDataTool.getFileName(FILENAME);
		// A null result leaves the maps untouched; a file without this directory's area also
		// resets metaCommStyleInfo so that the next saveStyleURL writes.
		metaCommStyleInfo = MetaDataTool.getData(filename);
		if (metaCommStyleInfo != null)
		{
			AreaDescContainer descContainer = metaCommStyleInfo.getAreaDescContainer(CURR_DIR);
			if (descContainer != null)
			{
				integrateStyleMap = initializeMap(descContainer, INTEGRATESTYLEDESC);
				productResURLsMap = initializeMap(descContainer, RESSTYLEDESC);
				productCommParserURLsMap = initializeMap(descContainer, PARSERSTYLEDESC);
			}
			else
			{
				metaCommStyleInfo = null;
			}

		}
	}

	/**
	 * Rebuilds one registry from the child container named key; a repeated child name overwrites
	 * the earlier one, and inner maps come back as plain HashMaps.
	 */
	private Map<String, Map<String, String>> initializeMap(AreaDescContainer descContainer, String key)
	{
		Map<String, Map<String, String>> mainMap = new ConcurrentHashMap<String, Map<String, String>>(10);
		DescContainer integrateStyleDescContainer = descContainer.getDescContainer(key);
		int descContainerCount = integrateStyleDescContainer.getDescContainerCount();
		DescContainer tempDescContainer = null;
		Map<String, String> subMap = null;
		for (int i = 0; i < descContainerCount; i++)
		{
			tempDescContainer = integrateStyleDescContainer.getDescContainer(i);
			int parasItemCount = tempDescContainer.getParasItemCount();
			subMap = new HashMap<String, String>(10);
			for (int j = 0; j < parasItemCount; j++)
			{
				PARA para = tempDescContainer.getParasItem(j);
				subMap.put(para.getValue(), para.getName());
			}
			mainMap.put(tempDescContainer.getDescName(), subMap);
		}
		return mainMap;
	}

	/**
	 * Also nulls metaCommStyleInfo so the next saveStyleURL rebuilds the file from the now empty
	 * maps.
	 */
	public void clear()
	{
		integrateStyleMap.clear();
		productResURLsMap.clear();
		productCommParserURLsMap.clear();
		metaCommStyleInfo = null;

	}

}
