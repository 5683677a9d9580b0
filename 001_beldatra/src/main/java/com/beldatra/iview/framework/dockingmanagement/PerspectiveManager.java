package com.beldatra.iview.framework.dockingmanagement;

import com.beldatra.iview.framework.dockingmanagement.layout.PageLayout;
import com.beldatra.iview.framework.dockingmanagement.layout.ViewLayoutInfo;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * The <code>PerspectiveManager</code> takes care of creating, loading and manipulating the docking framework
 * View Parts and their layouts.
 *
 * <tt>PerspectiveManager</tt> is implemented as singleton class. The <code>getInstance</code> function returns
 * the single instance of this class.
 *
 * The <code>PerspectiveStore</code> contains all the perspective and views related informations and
 * perspective information. The Manager can be initialized using that <code>PerspectiveStore</code>. The
 * <code>PerspectiveStore</code> is a singleton class.
 *
 *
 *
 */
public final class PerspectiveManager
{
	/**
	 * Initial capacity of the scratch lists only, not a limit on the number of views.
	 */
	private static final int SIZE = 5;
	/** Instance of this class. */
	private static volatile PerspectiveManager instance;

	/** Perspective store. */
	private PerspectiveStore store = null;
	/**
	 * A style is taken from a layout file at most once per manager. After a successful load, later
	 * loads skip it. A failed or skipped attempt leaves it false, so the next load tries again.
	 */
	private boolean setStyleFlag = false;

	/** Logger. */
	private static IviewLogger logger = IviewLogger.getLogger(PerspectiveManager.class, "IVIEW");

	/**
	 * Constructor.
	 */
	private PerspectiveManager()
	{
		init();
	}

	/**
	 * Initializes the <code>PerspectiveManager</code>.
	 */
	private void init()
	{
		if (null == store)
		{
			store = PerspectiveStore.getInstance();
		}
	}

	/**
	 * Returns the instance of <tt>PerspectiveManager</tt>.
	 *
	 * @return <tt>PerspectiveManager</tt> instance.
	 */
	public static PerspectiveManager getInstance()
	{
		// Created on first call. cleanUp nulls it, so the next call builds a fresh manager.
		if (null == instance)
		{
			synchronized (PerspectiveManager.class)
			{
				if (null == instance)
				{
					instance = new PerspectiveManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Loads the perspective with <code>perspectiveId</code>.
	 *
	 * @param perspectiveId
	 *            The perspective id.
	 */
	public void loadPerspective(String perspectiveId)
	{
		if (null == perspectiveId || perspectiveId.length() == 0)
		{
			logger.trace("Invalid perspectiveId");
			return;
		}
		// An open perspective is only re-registered and activated; its views and layout are not
		// rebuilt.
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);
		WindowManager windowMgr = FrameworkUtilities.getWindowManager();

		if (null != frame)
		{
			windowMgr.registerWindow(frame);
			windowMgr.activateWindow(frame.getWindowId());
			return;
		}
		// Loading from extension point information.
		PerspectiveInfo info = store.getPerspectiveInfo(perspectiveId);

		if (null == info)
		{
			logger.trace("Perspective not exists" + perspectiveId);
			return;
		}

		frame = new PerspectiveFrame(info.getName(), perspectiveId);

		Icon icon = info.getIcon();

		if (null != icon)
		{
			frame.setFrameIcon(icon);
		}
		// The frame is shown before the perspective object exists. If that creation fails, the
		// method returns before setWorkPage, so a later call builds another frame.
		windowMgr.registerWindow(frame);
		windowMgr.activateWindow(frame.getWindowId());

		IPerspective perspObj = null;

		try
		{
			String pluginName = store.getPluginName(perspectiveId, false);
			// createObject returns null for an unknown plugin. The null is stored, and then no
			// default layout is built and addView accepts every view.
			perspObj = (IPerspective) createObject(info.getPerspClass(), pluginName);
			store.setPerspectiveObj(perspectiveId, perspObj);
		}
		catch (Exception ex)
		{
			logger.trace(ex.getMessage(), ex);
			return;
		}

		ArrayList<ViewInfo> viewInfoList = new ArrayList<ViewInfo>(5);
		List<String> idList = info.getViewIds();

		for (String viewId : idList)
		{
			// An unknown id adds a null entry, which createPerspective receives as it is.
			viewInfoList.add(getViewInfo(viewId));
		}

		/*
		 * Check whether layout exists for the perspective. If it is available be the user then load it.
		 * Otherwise adds the views to the perspctive's window with the default layout.
		 */
		if (!store.userLayoutExists(perspectiveId))
		{
			// With a user layout the default arrangement is skipped; loadPerspective below applies
			// the saved file instead.
			addViewsWithLayout(perspObj, viewInfoList, info, frame);
		}

		// Must come before loadPerspective. The style and layout loaders look the frame up by id
		// and return early when it is absent.
		store.setWorkPage(perspectiveId, frame);
		loadPerspective(frame, info);
	}

	/**
	 * Adds the views to the frame using the default layout created by the perspective.
	 *
	 * @param perspObj
	 *            the perspObj instance
	 * @param viewInfoList
	 *            viewInfo list
	 * @param info
	 *            perspective info
	 * @param frame
	 *            Perspective
	 */
	private void addViewsWithLayout(IPerspective perspObj, ArrayList<ViewInfo> viewInfoList, PerspectiveInfo info,
			PerspectiveFrame frame)
	{
		if (null != perspObj)
		{
			PageLayout pageLayout = new PageLayout();
			List<String> initialViews = info.getViewIds();

			ViewLayoutInfo viewNode = null;
			// The perspective fills pageLayout first. Views it then rejects are dropped before the
			// view manager gets the layout.
			perspObj.createPerspective(
					pageLayout,
					info,
					viewInfoList.toArray(new ViewInfo[viewInfoList.size()]));

			for (String viewId : initialViews)
			{
				viewNode = pageLayout.getLayoutInfo(viewId);

				if (null != viewNode)
				{
					if (!perspObj.acceptView(getViewInfo(viewNode.getViewPart().getViewId())))
					{
						pageLayout.getViewLayoutInfoList().remove(viewNode);
					}
				}
			}
			ViewManager viewMgr = store.getViewManager(frame, true);

			try
			{
				viewMgr.addViewsWithPageLayout(pageLayout);
			}
			catch (ViewInitException ex)
			{
				// A failure is only logged; the frame stays registered and loading continues.
				logger.trace(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Loads the views of the perspective into the frame and applies the saved layout file if present.
	 *
	 * @param frame
	 *            perspective frame
	 * @param info
	 */
	private void loadPerspective(PerspectiveFrame frame, PerspectiveInfo info)
	{
		ViewManager viewMgr = store.getViewManager(frame, true);
		List<String> perspViewIds = info.getViewIds();
		List<ViewPart> list = new ArrayList<ViewPart>(SIZE);
		List<ViewPart> exclusiveList = new ArrayList<ViewPart>(SIZE);

		List<ViewPart> views = viewMgr.getAllViews();
		List<String> unmanagedViews = info.getUnManagedViews();
		// Views in the frame that the perspective does not list are removed. Listed views stay.
		for (ViewPart view : views)
		{
			if (perspViewIds.contains(view.getViewId()))
			{
				exclusiveList.add(view);
			}
			else
			{
				list.add(view);
			}
		}

		for (ViewPart view : list)
		{
			viewMgr.removeView(view.getViewId());
		}

		ViewInfo viewInfo = null;
		String perspId = info.getPerspectiveId();
		String layoutFilePath = store.getPerspectiveFilePath(perspId);
		File layoutFile = new File(layoutFilePath);
		boolean isLayoutAvailable = layoutFile.exists();

		if (isLayoutAvailable)
		{
			try
			{
				// Load style if available.
				if (!setStyleFlag)
				{
					// The style is applied before any view is created.
					setStyleFlag = setStyleFromPerspectiveFile(info.getPerspectiveId(), layoutFile);
				}
			}
			catch (IOException ex)
			{
				logger.trace("Not able to load perspective " + info.getPerspectiveId() + ex);
			}
		}

		// Create the view parts defined in extension point.
		for (String viewId : perspViewIds)
		{
			// Unmanaged views are skipped here and added after the saved layout, so the file does
			// not place them. While the list is null, this loop adds nothing.
			if (unmanagedViews != null)
			{
				if (!unmanagedViews.contains(viewId))
				{
					viewInfo = store.getViewInfo(viewId);
					addView(frame, viewInfo);
				}
			}
		}

		if (isLayoutAvailable)
		{
			try
			{
				// The saved layout is applied after the listed views exist in the frame.
				loadPerspective(info.getPerspectiveId(), layoutFile);
			}
			catch (IOException ex)
			{
				logger.trace("Not able to load perspective " + info.getPerspectiveId() + ex);
			}
		}
		if (unmanagedViews != null)
		{
			for (String unmanagedViewId : unmanagedViews)
			{
				viewInfo = store.getViewInfo(unmanagedViewId);
				addView(frame, viewInfo);
				// Each unmanaged view is cleared from the store and the list emptied, so a later
				// reload does not add them again.
				store.clearUnManagedView(info.getPerspectiveId(), unmanagedViewId);
			}
			unmanagedViews.clear();
		}
	}

	/**
	 * Sets GUI style from the perspective file. It applies to whole UI and it will be saved with the
	 * perspective.
	 *
	 * @param perspectiveId
	 *            perspectiveId to set GUI style.
	 * @param layout
	 *            the layout containing the style
	 * @throws IOException
	 *             exception
	 */
	private boolean setStyleFromPerspectiveFile(String perspectiveId, File layout) throws IOException
	{
		// Returning false leaves setStyleFlag unset, so the style is tried again on the next load.
		if (null == perspectiveId || perspectiveId.length() == 0 || null == layout)
		{
			logger.trace("Invalid Perspective or file");
			return false;
		}
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			logger.trace("Perspective not open");
			return false;
		}
		ViewManager viewMgr = store.getViewManager(frame, true);

		return viewMgr.setStyleFromPerspectiveFile(layout);
	}

	/**
	 * Loads the perspective with <code>perspectiveId</code> and the layout file.
	 *
	 * @param perspectiveId
	 *            the perspective id.
	 * @param layout
	 *            the layout file.
	 * @throws IOException
	 *             exception
	 */
	public void loadPerspective(String perspectiveId, File layout) throws IOException
	{
		// Bad input or a closed perspective returns silently without throwing.
		if (null == perspectiveId || perspectiveId.length() == 0 || null == layout)
		{
			logger.trace("Invalid Perspective or file");
			return;
		}
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			logger.trace("Perspective not open");
			return;
		}
		ViewManager viewMgr = store.getViewManager(frame, true);

		viewMgr.loadWorkPage(layout);
	}

	/**
	 * Adds a view to the <code>perspectiveId</code>.
	 *
	 * @param perspectiveId
	 *            the perspective id.
	 * @param viewId
	 *            the view id.
	 */
	public void addView(String perspectiveId, String viewId)
	{
		if (!ensureValidity(perspectiveId, viewId))
		{
			return;
		}
		ViewInfo vInfo = store.getViewInfo(viewId);
		ViewPart view = null;

		// The part is created and cached even when the perspective is closed. For a closed
		// perspective only the id is recorded in the store.
		if (null == store.getViewPart(viewId))
		{
			view = createViewPart(vInfo);
			store.setViewPart(viewId, view);
		}

		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			store.addView(perspectiveId, viewId);
		}
		else
		{
			addView(frame, vInfo);
		}
	}

	/**
	 * Adds the view represented by <code>ViewInfo</code> into the perspective represented by
	 * <code>frame</code>.
	 *
	 * @param frame
	 *            perspective frame
	 * @param info
	 *            view derails.
	 */
	private void addView(PerspectiveFrame frame, ViewInfo info)
	{
		IPerspective perspObj = store.getPerspectiveObj(frame.getPerspectiveId());

		if (null != perspObj)
		{
			// A rejected view is only logged. With no perspective object, every view is accepted.
			if (!perspObj.acceptView(info))
			{
				logger.trace("The perspective " + frame.getPerspectiveId()
						+ " does not accept the view " + info.getName());
				return;
			}
		}
		frame.requestFocus();
		ViewManager manager = store.getViewManager(frame, true);

		// A view already in the frame is not added again, but it is still shown.
		if (!isViewInFrame(frame, info.getViewId()))
		{
			try
			{
				manager.addView(createViewPart(info));
			}
			catch (Exception ex)
			{
				logger.trace(ex.getMessage(), ex);
				return;
			}
		}
		manager.showView(info.getViewId());
	}

	/**
	 * Creates the <code>ViewPart</code> object for the <code>ViewInfo</code> .
	 *
	 * @param info
	 *            the ViewInfo object.
	 * @return ViewPart object.
	 */
	private ViewPart createViewPart(ViewInfo info)
	{
		String viewId = info.getViewId();
		String viewClassName = info.getViewClass();
		// A cached part is reused. A new one comes from the view's plugin, and loadView runs
		// before setViewInfo. Any failure is logged and null is returned if creation failed. The
		// new part is not cached here; addView(String, String) and isMultipleInstance store it.
		ViewPart view = store.getViewPart(viewId);

		try
		{
			if (null == view)
			{
				String pluginName = store.getPluginName(viewId, true);
				view = (ViewPart) createObject(viewClassName, pluginName);
				view.loadView(viewId);
				view.setViewInfo(info);
			}
		}
		catch (Exception ex)
		{
			logger.trace(ex.getMessage(), ex);
		}
		return view;
	}

	/**
	 * Adds a list of Views into <code>PageLayout</code>. The views in the layout that the perspective does
	 * not accept are removed afterwards.
	 *
	 * @param perspectiveId
	 *            perspective id.
	 * @param pageLayout
	 *            the perspective layout.
	 */
	public void addViews(String perspectiveId, PageLayout pageLayout)
	{
		if (null == perspectiveId || perspectiveId.length() == 0 || null == pageLayout)
		{
			return;
		}
		PerspectiveInfo info = store.getPerspectiveInfo(perspectiveId);

		if (info == null)
		{
			logger.trace("Perspective not exists " + perspectiveId);
			return;
		}
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			// A closed perspective only records the view ids; positions from the layout are not
			// kept.
			addViewsToPerspective(perspectiveId, pageLayout);
			return;
		}

		frame.requestFocus();
		ViewManager viewMgr = store.getViewManager(frame, true);

		if (null == viewMgr)
		{
			logger.trace("Manager is not created");
			return;
		}
		viewMgr.addViews(pageLayout);

		IPerspective perspObj = store.getPerspectiveObj(perspectiveId);

		if (perspObj == null)
		{
			logger.trace("perspObj is null");
			return;
		}
		// Finally remove the views of the layout that the perspective does not accept.
		ViewLayoutInfo viewNode = null;
		// Rejected ids are collected first and removed after the loop, so the view set is not
		// changed while it is iterated.
		Set<String> viewIds = viewMgr.getViews();
		List<String> viewIdList = new ArrayList<String>(SIZE);

		if (null != viewIds)
		{
			for (String viewId : viewIds)
			{
				viewNode = pageLayout.getLayoutInfo(viewId);

				if (null != viewNode)
				{
					ViewInfo viewInfo = getViewInfo(viewNode.getViewPart().getViewId());

					if (viewInfo != null)
					{
						if (!perspObj.acceptView(viewInfo))
						{
							viewIdList.add(viewInfo.getViewId());
						}
					}
				}
			}
			for (String viewId : viewIdList)
			{
				removeView(info.getPerspectiveId(), viewId);
			}
		}
	}

	/**
	 * Adds the views in the layout into the perspective.
	 *
	 * @param perspectiveId
	 *            perspective id
	 * @param pageLayout
	 *            page layout
	 */
	private void addViewsToPerspective(String perspectiveId, PageLayout pageLayout)
	{
		ViewPart view = null;

		for (ViewLayoutInfo viewNode : pageLayout.getViewLayoutInfoList())
		{
			view = viewNode.getViewPart();
			if (null != view)
			{
				store.addView(perspectiveId, view.getViewId());
			}
		}
	}

	/**
	 * Removes the view with <code>viewId</code> from the perspective <code>perspectiveId</code>.
	 *
	 * @param perspectiveId
	 *            the perspective id.
	 * @param viewId
	 *            the view id.
	 */
	public void removeView(String perspectiveId, String viewId)
	{
		if (!ensureValidity(perspectiveId, viewId))
		{
			return;
		}
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			// A closed perspective only drops the id from the store's record; the trace is logged
			// anyway.
			removeViewFromPerspective(perspectiveId, viewId);
			logger.trace("The perspectiveId is invalid.");
			return;
		}
		ViewManager viewMgr = store.getViewManager(frame, true);

		if (null != viewMgr)
		{
			viewMgr.removeView(viewId);
		}
		else
		{
			logger.trace("The frame does not have a viewmanager");
		}
	}

	/**
	 * Removes the <code>viewId</code> from the perspective
	 * <code>perspective</code> if frame is not opened.
	 *
	 * @param perspective
	 *            the perspective id.
	 * @param viewId
	 *            The View id.
	 */
	private void removeViewFromPerspective(String perspective, String viewId)
	{
		store.removeView(perspective, viewId);
	}

	/**
	 * Finds the view. If perspective is not loaded it returns null.
	 *
	 * @param perspectiveId
	 *            Perspective
	 * @param viewId
	 *            The View Id.
	 * @return The view.
	 */
	private ViewPart findView(String perspectiveId, String viewId)
	{
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			logger.trace("The perspective " + perspectiveId + " does not" + "match with any frame");
			return null;
		}
		ViewManager viewMgr = store.getViewManager(frame, true);

		if (null != viewMgr)
		{
			return viewMgr.findView(viewId);
		}
		else
		{
			logger.trace("The frame does not have a viewmanager");
			return null;
		}
	}

	/**
	 * Shows the view.
	 *
	 * @param perspectiveId
	 *            the perspective id.
	 * @param viewId
	 *            the view id.
	 */
	public void showView(String perspectiveId, String viewId)
	{
		if (!ensureValidity(perspectiveId, viewId))
		{
			return;
		}
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			logger.trace("The perspective not loaded");
			return;
		}
		// Show, hide and getLayout pass false here and handle a null manager. Add and remove pass
		// true.
		ViewManager viewMgr = store.getViewManager(frame, false);

		if (null != viewMgr)
		{
			viewMgr.showView(viewId);
		}
		else
		{
			logger.trace("The frame does not have a viewmanager");
		}
	}

	/**
	 * Hides the view.
	 *
	 * @param perspectiveId
	 *            the perspectiveId
	 * @param viewId
	 *            the viewId.
	 */
	public void hideView(String perspectiveId, String viewId)
	{
		if (!ensureValidity(perspectiveId, viewId))
		{
			return;
		}
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			logger.trace("Perspective not loaded");
			return;
		}
		ViewManager viewMgr = store.getViewManager(frame, false);

		if (null != viewMgr)
		{
			viewMgr.hideView(viewId);
		}
		else
		{
			logger.trace("The frame does not have a viewmanager");
		}
	}

	/**
	 * Finds the view present in the perspective frame information.
	 *
	 * @param perspective
	 *            the perspective frame to search.
	 * @param viewId
	 *            the view id.
	 * @return true if view is present
	 *         false if view is not present.
	 */
	private boolean isViewInFrame(PerspectiveFrame perspective, String viewId)
	{
		ViewManager manager = store.getViewManager(perspective, true);

		return null != manager.findView(viewId);
	}

	/**
	 * Saves the perspective layout and style in the given file.
	 *
	 * @param perspectiveId
	 *            the perspective id.
	 * @param perspectiveFileName
	 *            file in which the layout info is written.
	 * @throws IOException
	 *             exception
	 */
	public void savePerspective(String perspectiveId, File perspectiveFileName) throws IOException
	{
		if (null != perspectiveId && perspectiveId.length() != 0
				&& null != perspectiveFileName)
		{
			store.savePerspective(perspectiveId, perspectiveFileName);
		}
	}

	/**
	 * Returns the view information object for the passed view id.
	 *
	 * @param viewId
	 *            the view id.
	 * @return the view info.
	 */
	public ViewInfo getViewInfo(String viewId)
	{
		return store.getViewInfo(viewId);
	}

	/**
	 * Searches and returns the perspective containing the view.
	 *
	 * @param view
	 *            the view to search.
	 * @return perspective id.
	 */
	public String getPerspective(ViewPart view)
	{
		HashMap<String, PerspectiveInfo> map = store.getAllPerspectiveInfo();

		if (null != map)
		{
			for (Iterator<Map.Entry<String, PerspectiveInfo>> it = map.entrySet().iterator(); it.hasNext();)
			{
				// findView returns null for closed perspectives, so only open ones can match. The
				// first match in map order wins.
				Map.Entry<String, PerspectiveInfo> pair = (Map.Entry<String, PerspectiveInfo>) it.next();
				ViewPart memView = null;

				if (null != pair && null != view)
				{
					String viewId = view.getViewId();

					memView = findView((String) pair.getKey(), viewId);
					if (view.equals(memView))
					{
						return (String) pair.getKey();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Resets the perspective with the default layout.
	 *
	 * @param perspectiveId
	 *            perspective id.
	 */
	public void resetPerspective(String perspectiveId)
	{
		// This funcitonality we are removing the views and add it with default layout.
		if (null == perspectiveId || perspectiveId.length() == 0)
		{
			return;
		}
		// Expects an open, known perspective. frame, pInfo and its view list are used without null
		// checks.
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		PerspectiveInfo pInfo = store.getPerspectiveInfo(perspectiveId);
		IPerspective perspObj = store.getPerspectiveObj(perspectiveId);
		ArrayList<ViewInfo> viewInfoList = new ArrayList<ViewInfo>(SIZE);
		List<String> idList = pInfo.getViewIds();

		for (String viewId : idList)
		{
			viewInfoList.add(store.getViewInfo(viewId));
		}

		if (!store.userLayoutExists(perspectiveId))
		{
			// Listed views are removed first, so addViewsWithLayout puts them back in their
			// default positions. With a user layout nothing is removed, and loadPerspective
			// reapplies the saved file.
			for (String viewId : idList)
			{
				removeView(perspectiveId, viewId);
			}
			addViewsWithLayout(perspObj, viewInfoList, pInfo, frame);
		}
		loadPerspective(frame, pInfo);
	}

	/**
	 * Sets the style.
	 *
	 * @param guiStyle
	 *            The GUI style to set.
	 */
	public void setGUIStyle(boolean guiStyle)
	{
		store.setGUIStyle(guiStyle);
	}

	/**
	 * Creates a new instance of the view if the view is of type multiple instance. If view is not yet opened
	 * and if
	 * the prespective is not loaded then it just add the <code> viewId</code> in the initialViewlist of
	 * the perspective. Otherwise it open the new instance of the view with unique id.
	 *
	 * @param perspectiveId
	 *            the perspective id.
	 * @param viewId
	 *            the view id.
	 * @return the new view id.
	 */
	public String createMultipleInstance(String perspectiveId, String viewId)
	{
		if (!ensureValidity(perspectiveId, viewId))
		{
			return null;
		}
		ViewInfo viewInfo = store.getViewInfo(viewId);
		boolean isMultiple = isMultipleInstance(viewInfo);
		String newViewId = null;
		boolean bResult = false;
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			logger.trace("The Pespective not open." + perspectiveId);
			PerspectiveInfo pInfo = store.getPerspectiveInfo(perspectiveId);
			List<String> initViews = pInfo.getViewIds();

			// view not loaded for this perspective.
			if (null != initViews && !initViews.contains(viewId))
			{
				store.addView(perspectiveId, viewId);
				return viewId;
			}
			else
			{
				if (isMultiple)
				{
					newViewId = createUniqueId(viewId);
					bResult = store.createView(viewId, newViewId);

					if (bResult)
					{
						store.addView(perspectiveId, newViewId);
						return newViewId;
					}
				}
			}
			return null;
		}	

		// In an open frame the first instance keeps the original id. Further instances exist only
		// for multiple-instance views; otherwise null is returned.
		if (!isViewInFrame(frame, viewId))
		{
			addView(frame, viewInfo);
			return viewId;
		}
		else
		{
			if (isMultiple)
			{
				newViewId = createUniqueId(viewId);
				bResult = store.createView(viewId, newViewId);
			}
		}

		if (bResult)
		{
			addView(frame, store.getViewInfo(newViewId));
			return newViewId;
		}
		return null;
	}

	/**
	 * Checks whether the view is of type Multiple Instance.
	 *
	 * @param vInfo
	 *            the view info.
	 * @return true if multiple instance.
	 *         false if not multiple instance.
	 */
	private boolean isMultipleInstance(ViewInfo vInfo)
	{
		String viewId = vInfo.getViewId();
		ViewPart view = store.getViewPart(viewId);

		// This creates and caches the part as a side effect. The part's answer wins; the ViewInfo
		// flag is used only when creation fails.
		if (null == view)	
		{
			view = createViewPart(vInfo);
			store.setViewPart(viewId, view);
		}

		if (null == view)
		{
			return vInfo.isMultipleInstance();
		}
		else
		{
			return view.isMultipleInstance();
		}
	}

	/**
	 * Creates new unique id.
	 *
	 * @param viewId
	 *            the view id from which the new id to be created.
	 * @return the new id.
	 */
	private String createUniqueId(String viewId)
	{
		return store.createUniqueId(viewId);
	}

	/**
	 * Creates the object using the reflection API.
	 *
	 * @param className
	 *            ClassName to instantiate.
	 * @param pluginName
	 *            The plugin name.
	 * @return the object.
	 * @throws Exception
	 *             exception.
	 */
	public Object createObject(String className, String pluginName) throws Exception
	{
		// Class loading is done through the plugin class loader.
		PluginManager pluginMgr = PluginManager.getInstance();
		Plugin plugin = pluginMgr.getPluginFromFolder(pluginName);

		// An unknown plugin gives null, not an exception, so callers casting the result get null.
		if (null == plugin)
		{
			return null;
		}
		// The class is loaded through the plugin's own loader, so classes inside the plugin
		// resolve.
		Class<?> classLoded = plugin.loadClass(className);

		return ReflectionUtilities.instantiateTheClass(classLoded);
	}

	/**
	 * Returns the Perspective Store.
	 *
	 * @return the store.
	 */
	public PerspectiveStore getStore()
	{
		return store;
	}

	/**
	 * Returns the layout derails of the view present in the perspective frame.
	 *
	 * @param perspectiveId
	 *            perspective id.
	 * @param viewId
	 *            view id.
	 * @return ViewLayoutInfo object.
	 */
	public ViewLayoutInfo getLayout(String perspectiveId, String viewId)
	{
		if (!ensureValidity(perspectiveId, viewId))
		{
			return null;
		}
		PerspectiveFrame frame = store.getWorkPage(perspectiveId);

		if (null == frame)
		{
			logger.trace("The perspective not open");
			return null;
		}
		ViewManager viewMgr = store.getViewManager(frame, false);

		if (null != viewMgr)
		{
			return viewMgr.getLayout(viewId);
		}
		else
		{
			logger.trace("The frame does not have a viewmanager");
			return null;
		}
	}

	/**
	 * Check the validity of the perspective.
	 *
	 * @param perspectiveId
	 *            the perspective id.
	 * @param viewId
	 *            the view id.
	 * @return true if valid.
	 *         false if invalid.
	 */
	private boolean ensureValidity(String perspectiveId, String viewId)
	{
		// Empty ids are rejected like null ones, and both ids must be known to the store.
		if ((null == perspectiveId) || (null == viewId) || (perspectiveId.length() == 0)
				|| (viewId.length() == 0))
		{
			logger.trace("Invalid perspective or view id");
			return false;
		}
		PerspectiveInfo perspectiveInfo = store.getPerspectiveInfo(perspectiveId);

		if (perspectiveInfo == null)
		{
			logger.trace("Perspective not exists " + perspectiveId);
			return false;
		}
		ViewInfo info = store.getViewInfo(viewId);

		if (null == info)
		{
			logger.trace("The view not exist " + viewId);
			return false;
		}
		return true;
	}

	/**
	 * Cleans up all the cached informations and resource releated to the perspectives.
	 */
	public void cleanUp()
	{
		if (null != store)
		{
			store.clean();
		}
		// This instance is unusable afterwards because store is null. getInstance builds a new
		// one.
		store = null;
		instance = null;
	}

	/**
	 * Check whether the Object is a PerspectiveFrame
	 *
	 * @param frameObj
	 * @return boolean
	 */
	public boolean isPerspectiveFrame(Object frameObj)
	{
		return frameObj instanceof PerspectiveFrame;
	}

	/**
	 * Cleanup resources while OSGI exit
	 */
	public void cleanupWhileOSGIExit()
	{
		cleanUp();
		// logger is never recreated, so any later trace call through this class fails.
		logger = null;
	}
}
