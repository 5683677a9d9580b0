/*
 * Loads a style description and indexes its parts so Swing menus, popup menus and tool group sets
 * can be built from it by name. Either build method takes a style, walks only the descriptions of
 * its first area, installs a resource bundle for each resource-type entry and files menu bar, menu
 * set, popup menu and tool group set descriptions into four tables keyed by description name. The
 * getters look an id up in the matching table and pass the description to that kind's factory, so
 * a build must run first or every lookup finds nothing. The save methods write the held style to
 * file, user or server, going through the owning plugin when the style has a plugin name. After
 * cleanupWhileOSGIExit the style and all four tables are null.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;


public class UIObjStyleInfo {

	private static IviewLogger logger = IviewLogger.getLogger(UIObjStyleInfo.class,"IVIEW");
	
	/**
	 * Shared manager obtained in the constructor; it performs every style lookup in the
	 * string-based build path.
	 */
	private CommStyleManager commStyleManager;
	/**
	 * Style from the most recent successful build; null until then, and again after cleanup.
	 */
	private CommStyleInfo commStyleInfo = null;

	/**
	 * The four tables are never emptied between builds, so a second build adds entries to them and
	 * replaces any entry whose name repeats.
	 */
	private Hashtable menuBarHash ;
	private Hashtable popupMenuHash ;
	private Hashtable menuSetHash ;
	private Hashtable toolGroupSetHash ;

	public String getStyleInfoName() {
		if(commStyleInfo!=null) {
			return commStyleInfo.getFileName();
		} else {
			return null;
		}
	}
	
	/**
	 * Builds from the common style with no extra path; returns the same 1 or -1 as the full
	 * overload.
	 */
	public int buildFromStyle(String styleName){
		return buildFromStyle(styleName,true);
	}	
	
	public int buildFromStyleOfExtPath(String styleName,String extPath){
		return buildFromStyleOfExtPath(styleName,true, extPath);
	}		
	
	public int buildFromStyle(String styleName,boolean useCommonStyle){
		return buildFromStyleOfExtPath(styleName, useCommonStyle, null);
	}
	
	/**
	 * Returns 1 once the style is found and indexed, or -1 when the manager finds none.
	 * useCommonStyle picks the common-style lookup or the default-plus-product lookup, and a
	 * non-null extPath picks the OfExtPath variant of either.
	 */
	public int buildFromStyleOfExtPath(String styleName, boolean useCommonStyle, String extPath){
		if(styleName==null){throw new IllegalArgumentException("comonStyleFileName CANNOT be null.");}
		
		if(useCommonStyle){
			if(null==extPath)
				commStyleInfo = commStyleManager.getCommonStyleFile(styleName);
			else
				commStyleInfo = commStyleManager.getCommonStyleFileOfExtPath(styleName, extPath);
		}else{
			if(null==extPath)
				commStyleInfo = commStyleManager.getCommonStyleFromDefaultAndProductStyle(styleName);
			else
				commStyleInfo = commStyleManager.getCommonStyleFromDefaultAndProductStyleOfExtPath(styleName, extPath);
				
		}
		// A failed lookup still replaces any earlier style with null, so getStyleInfoName and the
		// save methods then see no style.
		if(commStyleInfo == null){
			logger.debug("style file not existed");
			return -1;
		}

		// Only area 0 is read; descriptions in any other area are ignored.
		AreaDescContainer areaDescContainer = commStyleInfo.getAreaDescContainer(0);
		int allDesc = areaDescContainer.getDescCount();

		DescContainer descContainer = null;
		for (int x = 0; x < allDesc; x++) {
			descContainer = areaDescContainer.getDescContainer(x);
			String type = descContainer.getParasItemValue("type");
			// Entries without a type tag are skipped, and a type matching none of the branches
			// below is ignored with no log.
			if(type == null){
				logger.trace("this desc have no type tag (descname: " + descContainer.getDescName() + ')');
				continue;
			}
			
			// Each resource-type entry replaces the bundle set by the one before, so with two such
			// entries the later one's bundle is kept.
			if("ResourceBundle".equals(type)){
				ResourceBundle rb=null;
				String resourceBundleName = descContainer.getParasItemValue("resourceBundleName");
				// The property file lookup is tried first, then the class path bundle. Any
				// exception is logged, so when both fail the bundle set below is null.
				try {
					rb= ResourceMng.getInstance().getResourceBundleFromPropertyFile(resourceBundleName);
					if(null==rb){
						rb = ResourceBundle.getBundle(resourceBundleName);
					}
				}catch (Exception e) {
					logger.error(e.getMessage());
					logger.trace(e.getMessage(), e);
				}
				commStyleInfo.setResourceBundle(rb);
			}else if("PropertyFile".equals(type)){
				// These two branches have no catch and no class path fallback, so any exception
				// from the lookup propagates out of the build.
				ResourceBundle rb=ResourceMng.getInstance().getResourceBundleFromPropertyFile(descContainer.getParasItemValue("resourceBundleName"));
				commStyleInfo.setResourceBundle(rb);
			}else if("XmlFile".equals(type)){
				ResourceBundle rb=ResourceMng.getInstance().getResourceBundleFromXmlFile(descContainer.getParasItemValue("resourceBundleName"));
				commStyleInfo.setResourceBundle(rb);
			}else if("JMenuBar".equals(type)){
				// Keyed by description name; two menu bars named "main" leave only the later one.
				menuBarHash.put(descContainer.getDescName(),descContainer);
			}else if("MenuSet".equals(type)){
				menuSetHash.put(descContainer.getDescName(),descContainer);
			}else if("JPopupMenu".equals(type)){
				popupMenuHash.put(descContainer.getDescName(),descContainer);
			}else if("ToolGroupSet".equals(type)){
				toolGroupSetHash.put(descContainer.getDescName(),descContainer);
			}
		}
		
		return 1;
	}

	public UIObjStyleInfo() {
		commStyleManager = CommStyleManager.getInstance();
		menuBarHash = new Hashtable();
		popupMenuHash = new Hashtable();
		menuSetHash = new Hashtable();
		toolGroupSetHash = new Hashtable();
	}

	/**
	 * Unlike the other getters, a null id is logged and answered with null instead of throwing. An
	 * unknown id is not checked here, and a null description is handed to the factory.
	 */
	public MenuSet getMenuSet(String id) {
		if(id == null){
			logger.debug("Parameter 'id' is null. Method will return null.");
			return null;
		}
		DescContainer descContainer;
		MenuSet menuSet = null;
		descContainer = (DescContainer)menuSetHash.get(id);
		menuSet = (MenuSet)MenuSet.getUIObject(descContainer);
		if(menuSet == null){
			logger.debug("not MenuSet with this id :" + id);
		}
		return menuSet;
	}
	
	/**
	 * Reads the same menu set table as getMenuSet but builds the result through the
	 * ApppopupMenuset factory.
	 */
	public MenuSet getAppPopuMenuSet(String id) {
		if(id == null){
			logger.debug("Parameter 'id' is null. Method will return null.");
			return null;
		}
		DescContainer descContainer;
		MenuSet menuSet = null;
		descContainer = (DescContainer)menuSetHash.get(id);
		menuSet = (MenuSet)ApppopupMenuset.getUIObject(descContainer);
		if(menuSet == null){
			logger.debug("not MenuSet with this id :" + id);
		}
		return menuSet;
	}


	/**
	 * Throws on a null id and returns null for an unknown one. A built set has its save id cleared
	 * and is linked back to this object before it is returned.
	 */
	public ToolGroupSet getToolGroupSet(String id) {
		if(id == null){
			throw new IllegalArgumentException("id CANNOT be null. ");
		}
		DescContainer descContainer;
		ToolGroupSet toolGroupSet = null;
		descContainer = (DescContainer)toolGroupSetHash.get(id);
		if(descContainer == null){
			return null;
		}
		toolGroupSet = (ToolGroupSet)ToolGroupSet.getUIObject(descContainer);
		toolGroupSet.setStyleSaveID(null);
		toolGroupSet.setUIObjStyleInfo(this);
		return toolGroupSet;
	}



	/**
	 * A failure inside the factory is logged, and null is returned just as for an unknown id.
	 */
	public JMenuBar getMenuBar(String id) {
		if(id == null){
			throw new IllegalArgumentException("id CANNOT be null. ");
		}
		DescContainer descContainer;
		JMenuBar menuBar = null;
		descContainer = (DescContainer)menuBarHash.get(id);
		if(descContainer == null){
			return null;
		}
		try {
			menuBar = (JMenuBar)MenuBarFactory.getUIObject(descContainer);
			
		} catch (Exception e) {
			logger.error(e.getMessage());
			logger.trace(e.getMessage(), e);
		}

		return menuBar;
	}

	public JPopupMenu getPopupMenu(String id) {
		if(id == null){
			throw new IllegalArgumentException("id CANNOT be null. ");
		}
		DescContainer descContainer;
		descContainer = (DescContainer)popupMenuHash.get(id);
		if(descContainer == null){
			logger.debug("Message of  PopupMenu not existed in the style file will be printed, and null will be returned.");
			return null;
		}
		
		JPopupMenu popupMenu = null;
		popupMenu = (JPopupMenu)PopupMenu.getUIObject(descContainer);
		
		return popupMenu;
	}

	/**
	 * True only when a style is held; it is written back through writeBack.
	 */
	public boolean saveUIObjStyleInfo(){
		boolean ok = false;
		if(commStyleInfo!=null){
            commStyleInfo.writeBack();			
			ok = true;
		}
		return ok;
	}
	
	
	
	/**
	 * A style with a plugin name is written through its plugin's reader first; if that throws, it
	 * falls back to the common manager's user write. False only when no style has been built.
	 */
	public boolean saveUIObjStyleInfoPersonal(){
		boolean ok = false;
		if(commStyleInfo!=null){

			if(null!=commStyleInfo.getPluginName()){
			    Plugin plugin=	PluginManager.getInstance().getPluginFromFolder(commStyleInfo.getPluginName());
				  
			    try {
					 plugin.getIntegrateCommStyleReader().writeToUser(commStyleInfo);
					 return true;
				} catch (Exception e) {
					// fall back to the common style manager below
				}
				
			}
			CommStyleManager.getInstance().writeToUser(commStyleInfo);
			ok = true;
			
		}
		return ok;
	}
	
	
	/**
	 * Uses the given style as it is, with no manager lookup. A style with a plugin name takes its
	 * bundles from its own Resource rather than ResourceMng; otherwise the indexing matches the
	 * string-based build.
	 */
	public int buildFromStyle(CommStyleInfo commStyleInfo){
		int ok = 1;
		if(commStyleInfo==null){
			logger.debug("style file not existed");
			return -1;
		}else{			
			this.commStyleInfo=commStyleInfo;
		}
		boolean fromPlugin=false;
		if(null!=commStyleInfo.getPluginName()){
			fromPlugin=true;
		}
		
		Resource resource=commStyleInfo.getResource();

		AreaDescContainer areaDescContainer = this.commStyleInfo.getAreaDescContainer(0);
		int allDesc = areaDescContainer.getDescCount();

		DescContainer descContainer = null;
		for (int x = 0; x < allDesc; x++) {
			descContainer = areaDescContainer.getDescContainer(x);
			String type = descContainer.getParasItemValue("type");
			if(null==type){
				logger.trace("this desc have no type tag (descname: " + descContainer.getDescName() + ")");
				continue;
			}
			
			if("ResourceBundle".equals(type)){
				ResourceBundle rb=null;
				String resourceBundleName = descContainer.getParasItemValue("resourceBundleName");
				try {
					if(fromPlugin){
					    rb=resource.getResourceBundleFromPropertyFile(resourceBundleName);
					}else{
						rb= ResourceMng.getInstance().getResourceBundleFromPropertyFile(resourceBundleName);
					}

					// A null from the property file lookup falls back to the class path bundle of
					// the same name.
					if(null==rb){
						rb = ResourceBundle.getBundle(resourceBundleName);
					}
				}catch (Exception e) {
					logger.error(e.getMessage());
					logger.trace(e.getMessage(), e);
				}
				this.commStyleInfo.setResourceBundle(rb);
			}else if("PropertyFile".equals(type)){
				if(fromPlugin){
				    this.commStyleInfo.setResourceBundle(resource.getResourceBundleFromPropertyFile(descContainer.getParasItemValue("resourceBundleName")));
				}else{
					this.commStyleInfo.setResourceBundle(ResourceMng.getInstance().getResourceBundleFromPropertyFile(descContainer.getParasItemValue("resourceBundleName")));
				}
				
			}else if("XmlFile".equals(type)){
				if(fromPlugin){
					this.commStyleInfo.setResourceBundle(resource.getResourceBundleFromXmlFile(descContainer.getParasItemValue("resourceBundleName")));
				}else{
				    this.commStyleInfo.setResourceBundle(ResourceMng.getInstance().getResourceBundleFromXmlFile(descContainer.getParasItemValue("resourceBundleName")));
				}
			}else if("JMenuBar".equals(type)){
				menuBarHash.put(descContainer.getDescName(),descContainer);
			}else if("MenuSet".equals(type)){
				menuSetHash.put(descContainer.getDescName(),descContainer);
			}else if("JPopupMenu".equals(type)){
				popupMenuHash.put(descContainer.getDescName(),descContainer);
			}else if("ToolGroupSet".equals(type)){
				toolGroupSetHash.put(descContainer.getDescName(),descContainer);
			}
		}
		return ok;
	}
	
	/**
	 * Unlike the personal save, a failure here is not caught and reaches the caller. A plugin
	 * style is written to the user through its plugin's reader; any other style goes to the server
	 * through the common manager.
	 */
	public boolean saveUIObjStyleInfoToServer() throws Exception{
		boolean ok = false;
		if(commStyleInfo!=null){			
			
			if(null!=commStyleInfo.getPluginName()){
				Plugin plugin=null;
				
			    plugin=PluginManager.getInstance().getPluginFromFolder(commStyleInfo.getPluginName());
				  
				plugin.getIntegrateCommStyleReader().writeToUser(commStyleInfo);	
			}else{
				CommStyleManager.getInstance().writeToServer(commStyleInfo);
			}
			ok = true;
		}
		return ok;		
	}
	



	/**
	 * Drops the bundle, removes every area from the style, then clears and nulls the four tables;
	 * the null checks let a second call pass through.
	 */
	public void cleanupWhileOSGIExit() {
		
		if (commStyleInfo != null){
			commStyleInfo.setResourceBundle(null);
			// Each area is removed from the style, and its slot in the array is cleared as well.
			AreaDescContainer[] area = commStyleInfo.getAreaDescContainer();
			for (int i = 0 ; i < area.length ; i++){
				commStyleInfo.removeAreaDescContainer(area[i]);
				area[i] = null;
			}
			commStyleInfo = null;
		}
		if (null != menuBarHash){
			menuBarHash.clear();
			menuBarHash = null;
		}
		
		if (null != popupMenuHash){
			popupMenuHash.clear();
			popupMenuHash = null;
		}
		
		if (null != menuSetHash){
			menuSetHash.clear();
			menuSetHash = null;
		}
		
		if (null != toolGroupSetHash){
			toolGroupSetHash.clear();
			toolGroupSetHash = null;
		}
	}


}
