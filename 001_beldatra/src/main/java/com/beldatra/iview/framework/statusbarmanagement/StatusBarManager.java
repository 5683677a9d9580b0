/*
 * Builds and maintains the application's status bar from style descriptors, then adds items
 * contributed by startup plugins. Plugin items are gathered into statusBarItemInfoMap, keyed by
 * item id; when serialization is enabled, that map is written to a file and, on a later load, read
 * back and reconciled against the current startup plugins before items are created.
 * loadStatusBarFromMap turns each record into a DescContainer and asks the StatusBar to create,
 * size and add the item. Many methods dereference statusBar, so a load or update must run first.
 */
package com.beldatra.iview.framework.statusbarmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.templates.statusbar.BubbleStatusBarItem;
import com.beldatra.iview.templates.statusbar.IModelChangeListener;
import com.beldatra.iview.templates.statusbar.MessageStyleInfo;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBar;
import com.beldatra.iview.templates.statusbar.StatusBarItem;
import com.beldatra.iview.templates.statusbar.TimerDisplayStatusBarItem;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

public class StatusBarManager extends BaseModule implements IStatusBarManager {
	private static IviewLogger logger = IviewLogger.getLogger(
			StatusBarManager.class, "IVIEW");
	
	private static final String AREA_NAME = "statusbar";
	
	private static final String DESC_NAME = "statusbar";

    private StatusBar statusBar = null;

    /**
     * Static, so each constructor overwrites the one name shared by every instance, and
     * getModuleName returns the latest one.
     */
    protected static String moduleName = "statusbar module(undefined)";

	/**
	 * Each style info loaded through the title-based loadStatusBar is appended here.
	 */
	private Vector<CommStyleInfo> infoVector = new Vector<CommStyleInfo>(10);
	
	/**
	 * Plugin item records keyed by item id; clearStatusBar and filterModuleStatusBar use them to
	 * find items to remove, and writeStatusBar serializes this map.
	 */
	private HashMap<String,StatusBarItemInfo> statusBarItemInfoMap=new HashMap<String,StatusBarItemInfo>(10);

	private ModuleManager moduleManager = null;

	
	/**
	 * Both constructors set the shared module name, register this instance, store moduleManager
	 * and call init; this one also passes the ORB, name and uiOnly flag to BaseModule.
	 */
	public StatusBarManager(ModuleManager moduleManager, ORB orb, String name,
			String uiOnly, String moduleName) throws ModuleManagementException {

		super(moduleManager, orb, name, uiOnly);

		this.moduleName = moduleName;

		register(this);
		
		this.moduleManager = moduleManager;
		
		init();
	}
	
	public StatusBarManager(ModuleManager moduleManager, String moduleName)
															   throws ModuleManagementException {
		super(moduleManager);
		StatusBarManager.moduleName = moduleName;

		register(this);
		
		this.moduleManager = moduleManager;

		init();
	}
	
	/**
	 * Empty; both constructors call it last.
	 */
	public void init() {
		
	}

	/**
	 * Each item is blanked with an empty refresh, with timer items stopped first, and then plugin
	 * items are removed. The count is read before any removal, and removal happens only after the
	 * loop, so the loop's indexes stay valid.
	 */
	public void clear() {
		int count = statusBar.getStatusBarItemCount();
		StatusBarItem statusBarItem = null;

		for (int i = 0; i < count; i++) {
			statusBarItem = statusBar.getStatusBarItem(i);
			if (statusBarItem instanceof TimerDisplayStatusBarItem) {
				((TimerDisplayStatusBarItem) statusBarItem).stop();
			}
            statusBarItem.refreshItem("");
		}

        clearStatusBar();
	}

	
	/**
	 * Items of non-operational modules are dropped first, so the loop below restarts timers and
	 * re-enables bubbles only on the items that remain.
	 */
	public void reinitialize() {
		filterModuleStatusBar();

		int count = statusBar.getStatusBarItemCount();
		StatusBarItem statusBarItem = null;

		for (int i = 0; i < count; i++) {
			statusBarItem = statusBar.getStatusBarItem(i);
			if (statusBarItem instanceof TimerDisplayStatusBarItem)
				((TimerDisplayStatusBarItem) statusBarItem).start();
			if (statusBarItem instanceof BubbleStatusBarItem)
				((BubbleStatusBarItem) statusBarItem).setBubbleEnabledFromUser();
		}
	}

	/**
	 * Items whose plugin cannot be found, or whose plugin has no module information, are kept.
	 */
	private void filterModuleStatusBar()
	{
		Iterator iterator = statusBarItemInfoMap.entrySet().iterator();
		String key = null;
		StatusBarItemInfo value = null;
		
		Plugin plugin = null;
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();		
			key = (String)entry.getKey();
			value = (StatusBarItemInfo)entry.getValue();
			plugin = PluginManager.getInstance().getPluginFromFolder(value.getPluginName());
			if(null != plugin)
			{
				ModuleInformation moduleInfo = plugin.getModuleInfomation();		
				if(null != moduleInfo)
				{
					List<String> nonOperationalModules = moduleManager.getNonOperationalModules();
					if(nonOperationalModules.contains(moduleInfo.getModuleName()))
					{
						// The record stays in statusBarItemInfoMap, so clearStatusBar and a later
						// write still see this item id.
						statusBar.removeStatusBarItem(getStatusBarItem(key));
					}		
				} 
			}			
		}
	}

    /**
     * Uses the default statusbar area and descriptor names.
     */
    public boolean loadStatusBar(String title) {
        return loadStatusBar(title,AREA_NAME,DESC_NAME);
    }

	/**
	 * Throws a NullPointerException if no bar has been built yet.
	 */
	public StatusBarItem getStatusBarItem(String id) {
	    return statusBar.getStatusBarItem(id);
	}
	
    /**
     * Replaces statusBar with one built from the named area and descriptor of the style file for
     * title, then attaches a ProgressChangeListener to the item with id ProgressStatusBar. If no
     * style info is found, the existing bar is kept and the listener is still wired to it.
     */
    public boolean loadStatusBar(String title,String areaName,String descName) {
        boolean flag;
        
        try {

            CommStyleInfo info= CommStyleManager.getInstance().getCommonStyleFile(title);

            if(null != info) {
                DescContainer dc=info.getAreaDescContainer(areaName).getDescContainer(descName);
                statusBar = new StatusBar(dc);
                infoVector.add(info);
            }

            // flag is set before the listener wiring, but an exception in that wiring still
            // reaches the catch and turns the result to false.
            flag=true;

            final ProgressStatusBarItem item = (ProgressStatusBarItem)getStatusBarItem("ProgressStatusBar");
            final BoundedRangeModel model = item.getModel();

            // When the item swaps in a new model, this callback attaches a fresh
            // ProgressChangeListener to it so show/hide keeps working; the line below covers the
            // current model.
            item.addModelChangeListener(new IModelChangeListener(){
                public void modelChanged() 
                {
                    BoundedRangeModel model = item.getModel();
                    model.addChangeListener(new ProgressChangeListener(model, item));
                }
            });

            model.addChangeListener(new ProgressChangeListener(model, item));

        }catch(Exception e) {
            flag=false;
        }

        return flag;
    }
    
    public boolean loadStatusBar(CommStyleInfo info) {
        return loadStatusBar(info,AREA_NAME,DESC_NAME);
    }
	
	/**
	 * Only the first call builds statusBar; later calls merge the extra descriptor into the
	 * existing bar through addStatusBar. Any null argument returns false without touching the bar.
	 */
	public boolean loadStatusBar(CommStyleInfo info,String areaName,String descName) {
		boolean result = true;	
		
		if (null == info || null == areaName || null == descName) {
			logger.debug("argument is null, pls check it.");
			return !result;
		}
		
		if (null == this.statusBar) {
			logger.debug("StatusBar is null, init it.");
			try {
				this.statusBar = new StatusBar(info.getAreaDescContainer(areaName).getDescContainer(descName));
			} catch (Exception e) {
				result = false;
			}
		} else {
			try {
				this.statusBar.addStatusBar(info,areaName,descName);
			} catch (Exception e) {
				logger.debug("exception occured while adding StatusBar.");
				logger.trace(e.getMessage(), e);
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns false for null info; otherwise delegates to the bar, which must already exist.
	 */
	public boolean unloadStatusBar(CommStyleInfo info) {
		boolean result = false;
		
		if (null == info) {
			logger.debug("styleInfo is null, pls check it.");
			return result;
		}

		return this.statusBar.removeStatusBar(info);
	}
	
	public boolean updateStatusBar(String title) {
        return updateStatusBar(title,false);
	}
	
	public boolean updateStatusBar(String title,boolean isAbs) {
        return updateStatusBar(title,isAbs,AREA_NAME,DESC_NAME);
	}
	
	/**
	 * Without a bar, the title-based load runs first and then plugin items are loaded. Otherwise
	 * item state is saved, the bar is detached, rebuilt, restored and put back at SOUTH. The bar
	 * must already sit in a JPanel.
	 */
	public boolean updateStatusBar(String title,boolean isAbs,String areaName,String descName) {

		boolean result = true;

		if (this.statusBar == null) {
			logger.debug("StatusBar is null, init it.");

			// The load result is returned even though plugin loading follows it; only an exception
			// from plugin loading turns the result to false.
			boolean loaded = loadStatusBar(title,areaName,descName);

			try {
				this.loadStatusBarFromPlugin();
			} catch(Exception e) {
				return false;
			}

			return loaded;
		}

		// Item state is captured before the old bar is detached, so recoverStatusBar can reapply
		// it to whichever bar ends up in place.
		List list = this.statusBar.saveItemInfo();
		JPanel parentPanel=(JPanel)this.statusBar.getParent();
		parentPanel.remove(this.statusBar);

        // If building the new bar throws, backup is put back; if the style info is null, statusBar
        // is never replaced. Either way the old bar is restored and re-added below.
        StatusBar backup=this.statusBar;
        try {

        CommStyleInfo info=null;
        // isAbs selects getAbsCommStyleFile instead of getCommonStyleFile to look up title.
        if(isAbs) {
        	info = CommStyleManager.getInstance().getAbsCommStyleFile(title);
        }else {
        	info = CommStyleManager.getInstance().getCommonStyleFile(title);
        }
        if(null != info) {
            DescContainer dc=info.getAreaDescContainer(areaName).getDescContainer(descName);
            this.statusBar = new StatusBar(dc);
        }
        }catch(Exception e) {
            logger.debug("Happpend exception when construct StatusBar.");
            logger.trace(e.getMessage(),e);
            this.statusBar=backup;
            result = false;
        }

        // recoverStatusBar runs before the add, so an exception from it skips re-adding the bar to
        // parentPanel and makes the result false.
        try {
		    this.statusBar.recoverStatusBar(list);
		    parentPanel.add(this.statusBar, BorderLayout.SOUTH);
		    parentPanel.validate();
            parentPanel.repaint();
        }catch(Exception e) {
            	logger.debug("Happpend exception when recover infomation.");
            	logger.trace(e.getMessage(),e);
				result = false;
        }

		return result;
	}
	
	/**
	 * Returns the StatusBar itself, which is a JPanel; it is null until a load or update method
	 * creates it.
	 */
	public JPanel getStatusBarPanel() {
		return this.statusBar;
	}

	/**
	 * The three refreshItem overloads share one rule: false for a null name or a missing bar,
	 * otherwise they delegate and return true whether or not the named item exists.
	 */
	public boolean refreshItem(String itemName, String info) {
		
		if (null == itemName)
			return false;

		if (this.statusBar == null)
			return false;

		this.statusBar.refreshItem(itemName, info);

		return true;
	}

	public boolean refreshItem(String itemName, MessageStyleInfo msi) {
		
		if (null == itemName)
			return false;

		if (this.statusBar == null)
			return false;

		this.statusBar.refreshItemStyle(itemName, msi);

		return true;
	}

	public boolean refreshItem(String itemName, String info,MessageStyleInfo msi){
		if (null == itemName)
			return false;

		if (this.statusBar == null)
			return false;


        this.statusBar.refreshItem(itemName, info,msi);

		return true;
	}

    public String getModuleName() {
        return moduleName;
    }

	public void loadPostLoginStatusBarFromPlugin(){
		
		loadStatusBarFromPlugin();
		
	}
	
	public void loadPostLoginStatusBarFromPlugin(String name){
		loadStatusBarFromPlugin(name);
		
	}
	
	/**
	 * Removes each item whose id is recorded in statusBarItemInfoMap; items not in the map stay,
	 * and the map itself is not cleared.
	 */
	private void clearStatusBar(){
		String itemId = null;
		for(Map.Entry<String,StatusBarItemInfo> entry: statusBarItemInfoMap.entrySet()){
			itemId = entry.getValue().getItemId();
			statusBar.removeStatusBarItem(statusBar.getStatusBarItem(itemId));
		}
	}
	
	
	/**
	 * The three plugin loaders differ only in which plugin list they request from PluginManager;
	 * all of them pass it to loadAndWriteStatusbarInfo.
	 */
	private void loadStatusBarFromPlugin(){
		
		logger.trace("Begin to load status bar items");

		List<Plugin> pluginList = PluginManager.getInstance().getStartupPluginList();
		
		loadAndWriteStatusbarInfo(pluginList);
	}
	
	private void loadStatusBarFromPlugin(String name){
		logger.trace("Begin to load status bar items");

		List<Plugin> pluginList = 
			PluginManager.getInstance().getStartupPluginList(name);
		
		loadAndWriteStatusbarInfo(pluginList);
			
		logger.debug("Completed to load statusbar items");
	}
	
	public void loadStatusBarFromPlugin_FromPortal(){
		logger.debug("Begin to load status bar items");		
		List<Plugin> pluginList = PluginManager.getInstance().getStartupLoadedPluginList();
		
		loadAndWriteStatusbarInfo(pluginList);
			
		logger.debug("Completed to load statusbar items");
	}
	
	/**
	 * A null list does nothing. A readable serialized map takes priority: readStatusBar reconciles
	 * and loads it, using its own startup plugin list rather than pluginList, and no statusbar.xml
	 * is scanned here. Otherwise each plugin's statusbar.xml is parsed into statusBarItemInfoMap,
	 * the items are built, and the map is written out.
	 */
	private void loadAndWriteStatusbarInfo(List<Plugin> pluginList) {
		
		if(null != pluginList){
			
			if (readStatusBar()) return;
			
			CommStyleInfo commStyleInfo = null;
			for(Plugin plugin: pluginList){
				commStyleInfo = plugin.getIntegrateCommStyleReader().getCommStyleInfo("statusbar.xml");
				if(null != commStyleInfo){
					getStatusInfo(commStyleInfo, statusBarItemInfoMap);
				}
			}
			loadStatusBarFromMap(statusBarItemInfoMap);
			writeStatusBar();
		}		
	}

	/**
	 * Writes only when serialization is enabled; the file name comes from the same statusbar key
	 * that readStatusBar reads.
	 */
	private void writeStatusBar() {
		if (SerializationHandler.isEnableSerialization()) {
			logger.trace("Begin to load status bar items");
			String filename = SerializableTool.getFileName("statusbar");

			SerializableTool.writeData(filename, statusBarItemInfoMap);
		}
		
	}
	
	/**
	 * Walks the descriptors under the first area, two levels deep, and records one entry per item
	 * descriptor. Items already on the bar are skipped and null-valued parameters are dropped; a
	 * later descriptor with the same name replaces the earlier record in the map.
	 */
	private void getStatusInfo(CommStyleInfo commStyleInfo, HashMap<String, StatusBarItemInfo> statusBarItemInfoMap) {
		if(null == commStyleInfo || null == statusBarItemInfoMap) return;
		Iterator iterator =commStyleInfo.getAreaDescContainer(0).getDescContainerList ().iterator();
		int size = 0;
		
		StatusBarItemInfo statusBarItemInfo = null;		
		while(iterator.hasNext()){
			List<DescContainer> descContainerList = ((DescContainer)iterator.next()).getDescContainerList();
			for (Iterator it = descContainerList.iterator(); it.hasNext();) {
				DescContainer commStyleItemDesc = (DescContainer) it.next(); 
				
				// Requires statusBar to exist; the descriptor name used for this lookup also
				// becomes the item id.
				StatusBarItem statusBarItem = statusBar.getStatusBarItem(commStyleItemDesc.getDescName());
				if(null != statusBarItem) continue;
				statusBarItemInfo = new StatusBarItemInfo();
				statusBarItemInfo.setPluginId(commStyleInfo.getPluginName());
				statusBarItemInfo.setItemId(commStyleItemDesc.getDescName());
				
				size = commStyleItemDesc.getParasItemCount();
				for (int i = 0; i < size; i++) {
					String paraName = commStyleItemDesc.getParasItem(i).getName();
					String paraValue = commStyleItemDesc.getParasItem(i).getValue();
					if(null != paraValue){						
						statusBarItemInfo.setOtherParaList(paraName, paraValue);
					}
				}
				statusBarItemInfoMap.put(statusBarItemInfo.getItemId(), statusBarItemInfo);
			}
		}
		
	}


	/**
	 * Iterates over a copy of the key set, so entries can be removed from the map during the loop
	 * without a ConcurrentModificationException.
	 */
	private void removeStatusItemFromMap(List<String> deletePluginList, HashMap<String,StatusBarItemInfo> statusBarItemInfoMap) {
		String key = null;
		StatusBarItemInfo itemInfo = null;
		Set<String> keySet = new HashSet<String>(statusBarItemInfoMap.keySet());
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			key = iterator.next();
			itemInfo = statusBarItemInfoMap.get(key);
			if(deletePluginList.contains(itemInfo.getPluginName()))
				statusBarItemInfoMap.remove(key);			
		}
	}

	/**
	 * Returns false when serialization is off, no plugin configuration is present, or the file
	 * yields no map, leaving the caller to do a fresh scan. Otherwise the stored map is reconciled
	 * against the current startup plugins, its items are built, and it replaces the contents of
	 * statusBarItemInfoMap; the file is rewritten only if something changed.
	 */
	private boolean readStatusBar() {
		HashMap<String,StatusBarItemInfo> itemDefMap = null;
		
		if (SerializationHandler.isEnableSerialization() && PluginDefinitionHandler.getPluginDefinitionHandler().isConfigurationPresent()) {
			String filename = SerializableTool.getFileName("statusbar");
			itemDefMap = (HashMap<String, StatusBarItemInfo>) SerializableTool
					.readData(filename);
		}

		if (null == itemDefMap)
		{
			return false;	
		}

		List<String> startupPluginIdList = new ArrayList<String>();
		
		List<Plugin> startupPluginList = null;
		// App-style runs take their startup plugins from ApplicationUtilities, and all others from
		// PluginManager.
		if(FrameworkCommandProcessor.getInstance().isAppStyle())
			startupPluginList = ApplicationUtilities.getAllStartupPluginsList();
		else
			startupPluginList = PluginManager.getInstance().getStartupPluginList();
		for (Plugin plugin : startupPluginList) {
			startupPluginIdList.add(plugin.getPluginName());
		}
		
		boolean needSave = false;
		
		Iterator iterInfo = itemDefMap.values().iterator();
		HashSet<String> infoPluginIds = new HashSet<String>();
		while(iterInfo.hasNext()){
			infoPluginIds.add(((StatusBarItemInfo)iterInfo.next()).getPluginName());
		}
		// Example: stored plugins {A, B} and startup plugins {B, C} give newAddPluginList [C] and
		// deletePluginList [A]; A's records are removed, C's statusbar.xml is parsed in, and
		// needSave becomes true.
		List<String> oldPluginList = new ArrayList<String>(infoPluginIds);		
		List<String> newAddPluginList = new ArrayList<String>(startupPluginIdList);
		newAddPluginList.removeAll(oldPluginList);
		
		List<String> deletePluginList =new ArrayList<String>(oldPluginList);
		deletePluginList.removeAll(startupPluginIdList);
		if(0 != deletePluginList.size()){
			needSave = true;
			removeStatusItemFromMap(deletePluginList,
					itemDefMap);
		}
		
		Plugin plugin = null;
		CommStyleInfo commStyleInfo = null;
		// A new plugin with no folder entry or no statusbar.xml adds nothing and does not by
		// itself force a save.
		for(Iterator<String> iter=newAddPluginList.iterator();iter.hasNext();){
			plugin = PluginManager.getInstance().getPluginFromFolder(iter.next());
			if(null != plugin){
				commStyleInfo = plugin.getIntegrateCommStyleReader().getCommStyleInfo("statusbar.xml");
				if(null != commStyleInfo){
					needSave = true;
					getStatusInfo(commStyleInfo,itemDefMap);
					}
			}
		}
		
		loadStatusBarFromMap(itemDefMap);

		// The contents are replaced rather than the reference, so statusBarItemInfoMap stays the
		// same object.
		statusBarItemInfoMap.clear();
		statusBarItemInfoMap.putAll(itemDefMap);				
		
		if(needSave){
			writeStatusBar();
		}

		return true;
	}

	/**
	 * Rebuilds each record as a DescContainer whose parent CommStyleInfo carries the plugin name
	 * and, if the plugin is found, its resource, then has statusBar create the item from its
	 * classPath and itemType parameters. An initialVisible value of false, in any letter case,
	 * hides the item. A failure on one item is logged at trace level and the loop continues.
	 */
	private void loadStatusBarFromMap(HashMap<String,StatusBarItemInfo> itemDefMap) {
		DescContainer dc = null;
		StatusBarItemInfo info = null;
		CommStyleInfo csi = null;
		StatusBarItem sbi = null;
		String descName = null;
		for(Iterator<StatusBarItemInfo> iter=itemDefMap.values().iterator();iter.hasNext();){
			info = iter.next();
			descName = info.getItemId();
			dc = new DescContainer(descName);
			for(Map.Entry<String,String> entry:info.getOtherParaList().entrySet()){
				dc.setParasItem(entry.getKey(), entry.getValue(),true);
			}
			csi = new CommStyleInfo();
			String pluginName = info.getPluginName();
			csi.setPluginName(pluginName);
			Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
			if(null != plugin) csi.setPluginResource(plugin.getResource());
			dc._setParent(csi);
			
			try{
				sbi = this.statusBar.createItem(dc.getParasItemValue("classPath"), dc.getParasItemValue("itemType"),dc);
				if("false".equalsIgnoreCase(dc.getParasItemValue("initialVisible"))) sbi.setVisible(false);
				this.statusBar.setItemSize(sbi,dc);
				this.statusBar.addStatusBarItem(sbi);
			}catch(Exception e){
				logger.trace(e.getMessage(), e);
			}
		}
	}

	
	/**
	 * Adds nothing to BaseModule.stop; no timers or items are touched here.
	 */
	public void stop() {
		super.stop();
	}


}
