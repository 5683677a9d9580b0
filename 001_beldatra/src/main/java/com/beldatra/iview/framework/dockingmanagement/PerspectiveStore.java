/*
 * Loads the perspective, category and view definitions from each startup plugin's "perspective"
 * style into in-memory maps keyed by container name, and tracks the frames, view managers and view
 * parts built from them at runtime. The single instance is created lazily, and construction reads
 * every plugin at once. Later calls such as addView, removeView and the close-time save edit the
 * plugin's CommStyleInfo tree in place and write it back through that plugin's parser. Closing a
 * frame whose ViewManager came from here saves its layout file and rewrites the perspective's view
 * list. clean() empties everything and drops the instance, so the next getInstance reloads it all.
 */
package com.beldatra.iview.framework.dockingmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public final class PerspectiveStore {

	private static IviewLogger logger = IviewLogger.getLogger(
			PerspectiveStore.class, "IVIEW");

	/**
	 * The single store, created on the first getInstance call and reset to null by clean().
	 */
	private static PerspectiveStore instance = null;

	/**
	 * Initial capacity for every map and list built in this class.
	 */
	private final static int SIZE = 5;

	/**
	 * Perspective metadata keyed by the perspective container's desc name; across plugins the
	 * first definition of an id is kept.
	 */
	private HashMap<String, PerspectiveInfo> perspectiveInfoMap = new HashMap<String, PerspectiveInfo>(
			SIZE);

	/**
	 * Categories keyed by desc name; initViews reads this map, so an area's categories must be
	 * loaded before its views.
	 */
	private HashMap<String, CategoryInfo> categoryInfoMap = new HashMap<String, CategoryInfo>(
			SIZE);

	/**
	 * View metadata keyed by view id, including the extra instances registered under ids of the
	 * form key#n.
	 */
	private HashMap<String, ViewInfo> viewInfoMap = new HashMap<String, ViewInfo>(
			SIZE);
	
	/**
	 * The style that declared each perspective; addView, removeView, clearUnManagedView and the
	 * close-time save edit and rewrite this tree.
	 */
	private HashMap<String, CommStyleInfo> perspStyleMap = new HashMap<String, CommStyleInfo>(SIZE);

	/**
	 * The style that declared each view; createView maps every copy of a view to the same
	 * CommStyleInfo object as its base view.
	 */
	private HashMap<String, CommStyleInfo> viewStyleMap = new HashMap<String, CommStyleInfo>(SIZE);
	
	/**
	 * The open frame for each perspective id, filled by setWorkPage.
	 */
	private HashMap<String, PerspectiveFrame> framePerspMap = new HashMap<String, PerspectiveFrame>(
			SIZE);

	private HashMap<String, IPerspective> perspectiveMap = new HashMap<String, IPerspective>(
			SIZE);

	/**
	 * One view manager per frame, created lazily by getViewManager with createFlag set.
	 */
	private HashMap<InternalFrame, ViewManager> dockMgrMaP = new HashMap<InternalFrame, ViewManager>(
			SIZE);

	/**
	 * For each base view id, the instance ids already issued; built lazily by initMultipleViews or
	 * createUniqueId.
	 */
	private Map<String, Set<String>> idMap = null;
	
	/**
	 * View parts registered by callers under keys of their own choosing.
	 */
	private Map<String, ViewPart> viewPartMap = new HashMap<String, ViewPart>(
					SIZE);

	private static final String LAYOUT_DIR = "conf/views/layout";

	private static final String PERSPECTIVE = "perspective";

	private static final String RESOURCE = "ResourceBundle";

	private static final String PARA_NAME = "name";

	private static final String PARA_CLASS = "class";

	private static final String PARA_ID = "id";

	private static final String PARA_ICON = "icon";

	private static final String PARA_CATEGORY = "category";

	private static final String PARA_PARENTID = "parentid";

	private static final String PARA_DESCRIPTION = "description";

	private static final String PARA_MULTIPLEINSTANCE = "isMultipleInstance";

	private static final String PARA_UNMANAGED = "unmanaged";

	private static final String PERSPECTIVES = "perspectives";

	private static final String VIEWS = "views";

	/**
	 * Loading every plugin's definitions happens here, so the first getInstance call carries that
	 * cost.
	 */
	private PerspectiveStore() {

		initializePerspectives();
	}

	/**
	 * Builds the store on the first call, and again on the first call after clean() has set the
	 * instance to null.
	 */
	public static PerspectiveStore getInstance() {

		if (null == instance) {
			instance = new PerspectiveStore();
		}

		return instance;
	}

	/**
	 * Reads each startup plugin's user "perspective" style; an exception from one plugin is logged
	 * at trace level and the loop moves on to the next.
	 */
	private void initializePerspectives() {

		List<Plugin> loadedList = PluginManager.getInstance().getStartupPluginList();

		if (null != loadedList) {

		 	CommStyleInfo commStyleInfo = null;

			for (Plugin status : loadedList) {

				try {

					if (null != status) {
						commStyleInfo = status.getCommStyleParser()
								.getUserCommStyleInfo(PERSPECTIVE);
					}

					if (null != commStyleInfo) {
						initializePerspectiveFromStyle(commStyleInfo);
					}
				} catch (Exception exception) {

					if (null != status) {

						logger.trace("Failed to initalize perspective from plugin "
								+ status.getPluginName());

					}

					logger.trace(exception);
				}

			}

		}

	}

	/**
	 * For each area of one style, attaches a resource bundle if one is declared, then loads
	 * categories, views and perspectives in that order, so a view can resolve its category from
	 * the same area.
	 */
	private void initializePerspectiveFromStyle(CommStyleInfo commStyInfo) {

		int count = commStyInfo.getAreaDescCount();

		DescContainer workPerspContainer = null;

		DescContainer perspContainer = null;

		DescContainer categoryContainer = null;

		DescContainer viewContainer = null;
		
		ResourceBundle resBundle = null;
		
		for (int index = 0; index < count; index++) {

			AreaDescContainer areaCont = commStyInfo.getAreaDescContainer()[index];

			workPerspContainer = areaCont.getDescContainer(RESOURCE);
			
			// A bundle is loaded only when the container's type para equals "ResourceBundle" and
			// the style has a plugin name; a MissingResourceException is logged and ignored.
			if (null != workPerspContainer
					&& RESOURCE.equals(workPerspContainer.getParasItemValue("type"))) {
				
				String resourceName = workPerspContainer
						.getParasItemValue("resourceBundleName");
				

				try {
					if (null != commStyInfo.getPluginName()) {
						resBundle = commStyInfo.getResource().getResourceBundleFromPropertyFile(resourceName);
					}
				} catch (MissingResourceException exception) {
					logger.trace(exception);
				}

				if(null != resBundle) {
					commStyInfo.setResourceBundle(resBundle);
				}
				
			}
			
			perspContainer = areaCont.getDescContainer(PERSPECTIVES);

			categoryContainer = areaCont.getDescContainer("categories");

			viewContainer = areaCont.getDescContainer(VIEWS);

			initCategories(categoryContainer, commStyInfo);

			initViews(viewContainer, commStyInfo);

			initPerspective(perspContainer, commStyInfo);
		}

	}

	/**
	 * Turns each child of the categories container into a CategoryInfo. The name and icon keys go
	 * through getResString, and the raw para value is used when that returns null; the parent id
	 * is stored as written.
	 */
	private void initCategories(DescContainer categoryContainer,
			CommStyleInfo commStyInfo) {

		if (null == categoryContainer) {
			return;
		}

		DescContainer[] categoryContainers = categoryContainer
				.getDescContainer();

		String name = null;

		String id = null;

		String parentId = null;

		String commId = null;

		String res = null;

		String iconRes = null;

		Icon icon = null;

		for (DescContainer category : categoryContainers) {

			if (null != category) {

				name = category.getParasItemValue(PARA_NAME);

				res = commStyInfo.getResString(name);

				if (null == res) {
					res = name;
				}
				
				commId = category.getDescName();

				parentId = category.getParasItemValue(PARA_PARENTID);

				
				// Here id holds the icon key, not the category id.
				id = category.getParasItemValue(PARA_ICON);
				iconRes = commStyInfo.getResString(id);
				if (iconRes == null) {
					iconRes = id;
				}
				icon = null;
				// When there is neither an icon para nor a resource for it, the category gets a
				// null icon.
				if (iconRes != null) {
					icon = commStyInfo.getResource().getIcon(iconRes);
				}
				
				CategoryInfo info = new CategoryInfo(res, commId, parentId, icon);

				// The first category registered under an id wins; a later duplicate is dropped
				// without a log entry.
				if (categoryInfoMap.get(commId) == null) {
					categoryInfoMap.put(commId, info);
				}

			}

		}
	}

	/**
	 * Builds a PerspectiveInfo from each child of the perspectives container, taking its view list
	 * from that child's own child containers.
	 */
	private void initPerspective(DescContainer perspectiveContainer,
			CommStyleInfo commStyInfo) {

		if (null == perspectiveContainer) {
			return;
		}

		DescContainer[] perspContainers = perspectiveContainer
				.getDescContainer();

		String name = null;

		String commId = null;

		String category = null;

		String res = null;

		String iconRes = null;

		int viewCnt = 0;

		DescContainer viewCont = null;

		String viewId = null;

		List<String> viewIds = null;
		
		List<String> unManagedViews = null;
		
		String icon = null;

		Icon uIcon = null;
		
		boolean isManaged = false;
		
		for (DescContainer desc : perspContainers) {

			if (null != desc) {

				name = desc.getParasItemValue(PARA_NAME);

				res = commStyInfo.getResString(name);

				if (null == res) {
					res = name;
				}
				
				commId = desc.getDescName();

				category = desc.getParasItemValue(PARA_CLASS);

				// Each child container names one view through its id para; children with no id are
				// skipped.
				viewCnt = desc.getDescContainerCount();

				viewIds = new ArrayList<String>(SIZE);

				unManagedViews = new ArrayList<String>(SIZE);
				
				for (int index = 0; index < viewCnt; index++) {
					viewCont = desc.getDescContainer(index);
					viewId = viewCont.getParasItemValue(PARA_ID);
					
					if (null != viewId) {
						
						// isManaged holds the unmanaged para: Boolean.valueOf is true only for
						// "true" in any letter case, and false for null. Such a view goes into
						// both the unmanaged list and the full view list.
						isManaged =  Boolean.valueOf(viewCont.getParasItemValue(PARA_UNMANAGED));
						
						if(isManaged) {
							unManagedViews.add(viewId);
						}
						
						viewIds.add(viewId);
					}
				}
				
				icon = desc.getParasItemValue(PARA_ICON);
				iconRes = commStyInfo.getResString(icon);
				if (iconRes == null) {
					iconRes = icon;
				}
				
				uIcon = null;
				if (iconRes != null) {
					uIcon = commStyInfo.getResource().getIcon(iconRes);
				}
				
				PerspectiveInfo info = new PerspectiveInfo(res, commId, uIcon, viewIds,
						category);
				
				info.setUnManagedViews(unManagedViews);

				// A duplicate perspective id keeps the first PerspectiveInfo and is logged.
				if (perspectiveInfoMap.get(commId) == null) {
					perspectiveInfoMap.put(commId, info);
				} else {
					logger.trace("Duplicate perspective id not able to add to perspectiveInfoMap"
							+ commId);
				}
				
				// The style is recorded separately, also first-wins, so the style and the info
				// always come from the first plugin that declared the id.
				if(perspStyleMap.get(commId) == null) {
					
					perspStyleMap.put(commId, commStyInfo);
				
				}
			}

		}

	}

	/**
	 * Builds a ViewInfo for each child of the views container, resolving the name, icon and
	 * description through resources with the raw value as fallback, then registers any instances
	 * the child pre-declares.
	 */
	private void initViews(DescContainer viewContainers, CommStyleInfo commStyInfo) {

		if (null == viewContainers) {
			return;
		}

		DescContainer[] viewContainer = viewContainers.getDescContainer();

		String name = null;

		String commId = null;

		String icon = null;

		String category = null;

		String viewClass = null;

		String multipleInstance = null;

		String description = null;

		String res = null;

		String iconRes = null;

		String descRes = null;

		Icon uIcon = null;
		
		CategoryInfo catInfo = null;

		for (DescContainer desc : viewContainer) {

			if (null != desc) {

				name = desc.getParasItemValue(PARA_NAME);

				res = commStyInfo.getResString(name);

				if (null == res) {
					res = name;
				}
				
				commId = desc.getDescName();

				viewClass = desc.getParasItemValue(PARA_CLASS);

				category = desc.getParasItemValue(PARA_CATEGORY);

				icon = desc.getParasItemValue(PARA_ICON);

				iconRes = commStyInfo.getResString(icon);

				if (null == iconRes) {
					iconRes = icon;
				}
				
				uIcon = null;
				if (null != iconRes) {
					uIcon = commStyInfo.getResource().getIcon(iconRes);
				}
				
				// catInfo is null when no category with this id was loaded earlier, whether from
				// this area or from an earlier plugin.
				catInfo = categoryInfoMap.get(category);

				description = desc.getParasItemValue(PARA_DESCRIPTION);

				descRes = commStyInfo.getResString(description);

				if (null == descRes) {
					descRes = description;
				}

				ViewInfo info = new ViewInfo(res, commId, viewClass, uIcon, catInfo);

				if (null != descRes) {
					info.setDescription(descRes);
				}

				multipleInstance = desc.getParasItemValue(PARA_MULTIPLEINSTANCE);

				// The multiple-instance flag is true only for "true" in any letter case; a missing
				// para gives false.
				info.setMultipleInstance(Boolean.valueOf(multipleInstance));

				if (viewInfoMap.get(commId) == null) {
					viewInfoMap.put(commId, info);
				} 

				if(viewStyleMap.get(commId) == null) {

					viewStyleMap.put(commId, commStyInfo);
				
				}

				// This runs after the base view is in both maps, because createView copies the
				// base ViewInfo and looks up its style.
				initMultipleViews(desc, commId);
			}
		}

	}

	/**
	 * Each child of a MultipleViews container names an instance id issued earlier. Its id is
	 * recorded in idMap under the base view, so createUniqueId will not issue it again, and
	 * createView gives it its own ViewInfo.
	 */
	private void initMultipleViews(DescContainer views, String parentId) {
		DescContainer multipleViews = views.getDescContainer("MultipleViews");

		if (null != multipleViews) {
			String name = null;
			Set<String> idList = null;

			for (DescContainer view : multipleViews.getDescContainer()) {

				if (null != view) {
					name = view.getDescName();
					if (idMap == null) {
						idMap = new HashMap<String, Set<String>>(SIZE);
					}
					idList = idMap.get(parentId);
					if (idList == null) {
						idList = new HashSet<String>(SIZE);
						idMap.put(parentId, idList);
					}
					idList.add(name);
					createView(parentId, name);
				}

			}

		}
	}

	public PerspectiveInfo getPerspectiveInfo(String commId) {
		return perspectiveInfoMap.get(commId);
	}
	
	public ViewInfo getViewInfo(String commId) {
		return viewInfoMap.get(commId);
	}
	
	public void setPerspectiveObj(String commId, IPerspective perspective){
		perspectiveMap.put(commId, perspective);
	}
	
	public IPerspective getPerspectiveObj(String commId) {
		return perspectiveMap.get(commId);
	}
	
	/**
	 * Scans the entries with ResourceUtil.areEquals instead of a direct map lookup, and returns
	 * the first match or null when no frame is registered for the id.
	 */
	public PerspectiveFrame getWorkPage(String perspectiveId) {
		
		PerspectiveFrame workPage = null;
		
		Set<?> set = framePerspMap.entrySet();
		
		if(null != set) {
			
			Iterator<?> iterator = set.iterator();
			
			Map.Entry<String, PerspectiveFrame> entry = null;
			
			boolean result = false;
			
			for(result = iterator.hasNext(); result; result = iterator.hasNext()) {
				
				entry = (Map.Entry<String, PerspectiveFrame>) iterator.next();
				
				if(ResourceUtil.areEquals(entry.getKey(), perspectiveId)) {
					
					workPage = entry.getValue();
				
					break;
				}
			}
		}
		
		return workPage;
	}
	
	public void setWorkPage(String perspectiveId, PerspectiveFrame workPageInstance) {
		
		framePerspMap.put(perspectiveId, workPageInstance);
	}
	
	/**
	 * With createFlag false this returns null for a frame that has no manager yet; with true it
	 * creates and registers one.
	 */
	public ViewManager getViewManager(PerspectiveFrame workPageInstance, boolean createFlag) {
	
		ViewManager manager = dockMgrMaP.get(workPageInstance);
		
		if(null == manager && createFlag) {
			manager = createViewManager(workPageInstance);
		}
		
		return manager;
	}
	
	public void setViewPart(String key, ViewPart value) {
		viewPartMap.put(key, value);
	}
	
	public ViewPart getViewPart(String key) {
		return viewPartMap.get(key);
	}
	
	
	/**
	 * Each new manager is keyed by its frame, and a closing listener is attached to that frame.
	 * The listener is added only here, so only frames whose manager came from this store save
	 * their layout on close.
	 */
	private ViewManager createViewManager(final PerspectiveFrame workPageInstance) {
	
		ViewManager manager = new ViewManager(workPageInstance);
		
		dockMgrMaP.put(workPageInstance, manager);
		
		// Persist the layout when the frame is closing
		workPageInstance.addInternalFrameListener(new InternalFrameAdapter(){
			
			@Override
			public void internalFrameClosing(InternalFrameEvent event) {
				savePerspective(workPageInstance);
			}
			
		});
		
		return manager;
	}
	
	/**
	 * Runs when a frame closes. It writes the layout file first, then rebuilds the perspective's
	 * children in the style from the views now open, writes the style to the user folder, and
	 * replaces the cached view id list. Only IOException is caught.
	 */
	private void savePerspective(PerspectiveFrame workPageInstance) {
		
		try {
			
			String perspectiveId = workPageInstance.getPerspectiveId();
			
			CommStyleInfo commStyInfo = perspStyleMap.get(perspectiveId);
			
			ViewManager viewManager = getViewManager(workPageInstance, true);
			
			File outputFile = CommonUtil.getAbsoluteFile(getPerspectiveFilePath(perspectiveId));
			
			// Creates the missing directories and an empty file so that saveWorkPage has a target
			// to write to.
			if(!outputFile.exists()) {
				
				File parentFile = outputFile.getParentFile();

				if(!parentFile.exists()) {
					parentFile.mkdirs();
				}
				
				outputFile.createNewFile();
			}
			
			savePerspective(perspectiveId, outputFile);
			
			//update the configuration 
			AreaDescContainer areaCont = commStyInfo.getAreaDescContainer()[0];
			
			DescContainer perspectiveContainers = areaCont.getDescContainer(PERSPECTIVES);
			
			DescContainer[] multipleViews =  perspectiveContainers.getDescContainer();
				
			int count = multipleViews.length;
			
			DescContainer perspectiveContainer = null;
			
				
			for(int index = 0; index < count; index++) {
				if(ResourceUtil.areEquals(multipleViews[index].getDescName(), perspectiveId)) {
					perspectiveContainer = multipleViews[index];
					break;
				}
			}
			
			// Existing children are removed so the saved list matches the open views. The new
			// children carry only an id para, so unmanaged flags set earlier are not written
			// again.
			if(null != perspectiveContainer) {
				perspectiveContainer.clearDescContainerList();
			}
			
			List<ViewPart> viewPartList = viewManager.getAllViews();
			
			count = viewPartList.size();
			ViewPart view = null;
			DescContainer descContainer = null;
			PARA para = null;
			
			List<String> viewIds = new ArrayList<String>(SIZE);
			
			for(int index = 0; index < count; index++) {
				view = viewPartList.get(index);
				descContainer = new DescContainer(view.getViewId());
				
				para = new PARA();
				para.setName(PARA_ID);
				para.setValue(view.getViewId());
				
				descContainer.addParasItem(para);
				
				if(null != perspectiveContainer) {
					perspectiveContainer.addDescContainer(descContainer);
				}
				
				viewIds.add(view.getViewId());
			}
			
			writeStyleInfo(commStyInfo);
			perspStyleMap.put(perspectiveId, commStyInfo);
						
			PerspectiveInfo perspectiveInfo = perspectiveInfoMap.get(perspectiveId);
			// The cached list is replaced, so getViewIds afterwards reflects the views open at
			// closing time, in the manager's order.
			perspectiveInfo.setViewIds(viewIds);
			
			
		} catch (IOException exception) {
			logger.trace(exception);
		}
	}
	
	/**
	 * Delegates the layout write to the perspective's view manager. When no frame is registered
	 * for the id, it logs and returns without writing anything.
	 */
	void savePerspective(String perspectiveId, File outputFile) throws IOException {
		
		PerspectiveFrame workPageInstance = getWorkPage(perspectiveId);
		
		if(null == workPageInstance) {
			logger.trace("Perspective with the given id is not there " +  perspectiveId);
			return;
		}
		
		ViewManager viewMgr = getViewManager(workPageInstance, true);
		
		if(null == viewMgr) {
			logger.trace("View Manager not exists");
			return;
		}
		
		viewMgr.saveWorkPage(outputFile);
		
	}
	
	/**
	 * Concatenates the user dir directly with the layout path, so the user dir must end with a
	 * separator. Example: user dir "/home/u/" and id "p1" give "/home/u/conf/views/layout/p1.xml"
	 * on a system whose separator is "/".
	 */
	public String getPerspectiveFilePath(String id) {
		
		if (id == null) {
			return null;
		}
		
		String inputDir = CommStyleManager.getInstance().getUserDir();

		inputDir += LAYOUT_DIR + System.getProperty("file.separator") + id
				+ ".xml";
		
		return inputDir;
		
	}
	
	/**
	 * True when the layout file for this id exists. A null id yields a null path, and new
	 * File(null) throws NullPointerException.
	 */
	public boolean userLayoutExists(String perspectiveId) {
		
		boolean result = false;
		
		String filePath = getPerspectiveFilePath(perspectiveId);
		
		File file = new File(filePath);
		
		if(file.exists()) {
			result = true;
		}
		
		return result;
	}

	/**
	 * Returns the live map itself, or null instead of an empty map when no perspective was loaded.
	 */
	public HashMap<String, PerspectiveInfo> getAllPerspectiveInfo() {
		if(!perspectiveInfoMap.isEmpty()){
			return perspectiveInfoMap;
		}
		return null;
	}

	/**
	 * Applies the draggable setting only to managers created so far; managers created later do not
	 * receive it here.
	 */
	public void setGUIStyle(boolean guiStyle) {
		Collection<ViewManager> viewMaps = dockMgrMaP.values();
		
		for(ViewManager manager:viewMaps){
			manager.setDraggable(guiStyle);
		}
	}

	/**
	 * Looks the id up in the view style map or the perspective style map, as isViewId selects, and
	 * returns null for an id that map does not hold.
	 */
	public String getPluginName(String id,boolean isViewId){
		String pluginName = null;
		CommStyleInfo commStyInfo = null;
		if(isViewId){
			commStyInfo = viewStyleMap.get(id);
		}
		else{
			commStyInfo = perspStyleMap.get(id);
		}
		if(null != commStyInfo){
			pluginName = commStyInfo.getPluginName();
		}
		return pluginName;
	}
	
	/**
	 * Picks the lowest key#n not yet in idMap, then keeps counting while the id is already a view
	 * id, and records the result. Example: with key "v" holding {"v#0","v#1"}, the first loop
	 * stops at "v#2"; if viewInfoMap already has "v#2", the second loop goes on to "v#3". Callers
	 * then pass the id to createView.
	 */
	String createUniqueId(String key) {

		String uniqueId = null;

		int count = 0;

		Set<String> idList = null;

		if (idMap == null) {
			idMap = new HashMap<String, Set<String>>(SIZE);
		}
		
		// The first candidate is always suffix 0; for a key with no set yet, a new empty set is
		// stored and "v#0" is the candidate.
		uniqueId = key + '#' + count;
		
		idList = idMap.get(key);
		
		boolean exists = false;
		
		if (idList != null) {
			
			exists = idList.contains(uniqueId);
			
			while ((exists)) {
				
				count++;
				
				uniqueId = key + '#' + count;
			
				exists = idList.contains(uniqueId);
			}
		} else {
			idList = new HashSet<String>(SIZE);
			idMap.put(key, idList);
		}
		
		exists = (viewInfoMap.get(uniqueId) != null);
		
		while (exists) {
			count++;
			uniqueId = key + '#' + count;
			exists = (viewInfoMap.get(uniqueId) != null);
		}
		
		idList.add(uniqueId);
		
		return uniqueId;
	}
	
	/**
	 * Registers a copy of the base view under uniqueId, with its name, class, icon, category and
	 * description, and adds the id to the shared style. The base key must already be in
	 * viewInfoMap. Returns false when uniqueId is already in either map.
	 */
	boolean createView(String key, String uniqueId) {
		
		ViewInfo info = viewInfoMap.get(key);
		
		ViewInfo newViewInfo = new ViewInfo(info.getName(), uniqueId, info.getViewClass(), info.getIcon(), info.getCategory());
		
		newViewInfo.setDescription(info.getDescription());
		
		if(viewInfoMap.get(uniqueId) == null) {
			viewInfoMap.put(uniqueId, newViewInfo);
		} else {
			logger.trace("Unable to create the multiple instance of view " + key + " with id " + uniqueId);
			return false;
		}
		
		if(viewStyleMap.get(uniqueId) == null) {
			
			CommStyleInfo commStyleInfo = viewStyleMap.get(key);
			
			// The MultipleViews entry is added to the base view's style tree, and the same
			// CommStyleInfo object is then mapped under the new id.
			updateViewStyleInfo(commStyleInfo, key, uniqueId);
			
			viewStyleMap.put(uniqueId, commStyleInfo);
		} else {
			logger.trace("Unable to create the multiple instance of view " +  key);
			return false;
		}
		
		return true;
	}
	
	/**
	 * For every area, ensures the path views/key/MultipleViews/uniqueId exists. It creates the
	 * MultipleViews container when it is missing and does not add an id a second time;
	 * initMultipleViews reads this container back when the style is next loaded.
	 */
	private void updateViewStyleInfo(CommStyleInfo commStInfo, String key, String uniqueId) {
		
		int count = commStInfo.getAreaDescCount();
		
		AreaDescContainer areaCont = null;
		
		DescContainer multipleViewContainers = null;
			
		DescContainer viewContainer = null;
		
		for(int index = 0; index < count; index++) {
			
			areaCont  = commStInfo.getAreaDescContainer()[index];

			viewContainer = areaCont.getDescContainer(VIEWS);

			DescContainer viewContainer1 = viewContainer.getDescContainer(key);

			multipleViewContainers = viewContainer1.getDescContainer("MultipleViews");
			
			if(null == multipleViewContainers) {
				multipleViewContainers = new DescContainer("MultipleViews");
				viewContainer1.addDescContainer(multipleViewContainers);
			}
			
			if(null == multipleViewContainers.getDescContainer(uniqueId)) {
				multipleViewContainers.addDescContainer(new DescContainer(uniqueId));
			}
		}
	}
	
	/**
	 * Adds a view to a perspective as unmanaged: it appends the id to the view list and the
	 * unmanaged list, adds a child with id and unmanaged=true under that perspective in every
	 * area, and writes the style to the user folder. An id already in the list returns before the
	 * style is touched.
	 */
	void addView(String perspectiveId, String viewId) {
		
		PerspectiveInfo perspectiveInfo = perspectiveInfoMap.get(perspectiveId);
		
		List<String> viewList = perspectiveInfo.getViewIds();
		
		// When the cached list is null, only the style tree is updated and written.
		if(viewList != null) {
			
			if(viewList.contains(viewId)) {
				logger.trace("View id is already present in the perspective " + viewId);
				return;
			}
			
			viewList.add(viewId);
			
			List<String> uList = perspectiveInfo.getUnManagedViews();
			if(uList == null) {
				uList = new ArrayList<String>(SIZE);
				perspectiveInfo.setUnManagedViews(uList);
			}
			
			uList.add(viewId);
		}

		CommStyleInfo commStyInfo = perspStyleMap.get(perspectiveId);
		
		int count = commStyInfo.getAreaDescContainerCount();
		
		AreaDescContainer areaCont = null;
		
		DescContainer perspectiveContainers = null;
			
		DescContainer perspectiveContainer = null;
		
		for(int index = 0; index < count; index++) {
			
			areaCont  = commStyInfo.getAreaDescContainer(index);

			perspectiveContainers = areaCont.getDescContainer(PERSPECTIVES);
			
			if(perspectiveContainers != null) {
				
				perspectiveContainer = perspectiveContainers.getDescContainer(perspectiveId);	
				
				if(perspectiveContainer != null) {
					
					DescContainer desc =  new DescContainer(viewId);
					desc.setParasItem(PARA_ID, viewId, true);
					desc.setParasItem(PARA_UNMANAGED, "true", true);
					perspectiveContainer.addDescContainer(desc);
				}
			}
					
		}
		  
		writeStyleInfo(commStyInfo);

	}
	
	/**
	 * Writes the edited style through the parser of the plugin found by the style's plugin name;
	 * when no plugin is found nothing is written, and an IOException is only logged.
	 */
	private void writeStyleInfo(CommStyleInfo commStyInfo) {
		
		String pluginName = commStyInfo.getPluginName();
		
		Plugin status = PluginManager.getInstance().getPluginFromFolder(pluginName);
		
		if(null != status) {
			
			try {
			
				status.getCommStyleParser().writeToUser(commStyInfo);
			
			} catch (IOException exception) {
				
				logger.trace("Unable to write the style information to user folder " + exception);
			
			}
		
		}

	}
	
	/**
	 * Removes the id from the cached view list, drops its child from this perspective in every
	 * area, and writes the style. The unmanaged list is left as it is.
	 */
	void removeView(String perspectiveId, String viewId) {
		
		List<String> viewList = perspectiveInfoMap.get(perspectiveId).getViewIds();
		
		if(viewList == null) {
			logger.trace("No views exist in the perspective");
			return;
		}
		
		if(!viewList.contains(viewId)) {
			logger.trace("View " + viewId + " not exsist in the perspective " + perspectiveId);
			return;
		}
		
		viewList.remove(viewId);
		
		CommStyleInfo commStyInfo = perspStyleMap.get(perspectiveId);
		
		int count = commStyInfo.getAreaDescContainerCount();
		
		AreaDescContainer areaCont = null;
		
		DescContainer perspectiveContainers = null;
			
		DescContainer perspectiveContainer = null;
		
		for(int index = 0; index < count; index++) {
			
			areaCont  = commStyInfo.getAreaDescContainer(index);

			if(areaCont != null) {
			
				perspectiveContainers = areaCont.getDescContainer(PERSPECTIVES);
				
				if(perspectiveContainers != null) {
					
					perspectiveContainer = perspectiveContainers.getDescContainer(perspectiveId);	
					
					if(perspectiveContainer != null) {
						
						perspectiveContainer.removeDescContainer(viewId);
					}
				}
			}
					
		}
		  
		writeStyleInfo(commStyInfo);
	}
	
	/**
	 * Sets the unmanaged para to "false" on the view's child in every area. The style is not
	 * written and the cached unmanaged list is not changed, so the change reaches disk only with a
	 * later write of this style.
	 */
	void clearUnManagedView(String perspectiveId, String viewId) {
		
		CommStyleInfo commStyInfo = perspStyleMap.get(perspectiveId);
		int count = commStyInfo.getAreaDescContainerCount();
		
		AreaDescContainer areaCont = null;
		
		DescContainer perspectiveContainers = null;
			
		DescContainer perspectiveContainer = null;
		
		DescContainer viewContainer = null;
		
		for(int index = 0; index < count; index++) {
			
			areaCont  = commStyInfo.getAreaDescContainer(index);

			if(areaCont != null) {
			
				perspectiveContainers = areaCont.getDescContainer(PERSPECTIVES);
				
				if(perspectiveContainers != null) {
					
					perspectiveContainer = perspectiveContainers.getDescContainer(perspectiveId);	
					
					if(perspectiveContainer != null) {
						
						
						viewContainer = perspectiveContainer.getDescContainer(viewId);
						
						if(viewContainer != null) {
							viewContainer.setParasItem(PARA_UNMANAGED, "false", false);
						}
					}
				}
			}
					
		}
	}
	
	/**
	 * Empties every map and clears the singleton, so the next getInstance builds a new store and
	 * reloads all plugins; anyone still holding this object sees empty maps.
	 */
	void clean() {
		categoryInfoMap.clear();
		perspectiveInfoMap.clear();
		perspStyleMap.clear();
		viewInfoMap.clear();
		framePerspMap.clear();
		perspectiveMap.clear();
		dockMgrMaP.clear();
		viewStyleMap.clear();
		viewPartMap.clear();
		viewPartMap = null;
		if(idMap != null) {
			idMap.clear();
		}
		instance = null;
	}
}
