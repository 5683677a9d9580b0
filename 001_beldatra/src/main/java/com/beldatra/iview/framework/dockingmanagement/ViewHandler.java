/*
 * Creates a DockingFrames CControl inside the given Swing container and manages the views docked
 * on its central split station, keyed in viewMap. Views can be added one at a time, added in bulk
 * from a PageLayout, removed, shown or hidden, and the whole layout can be saved to or loaded from
 * an XML file. The flag isDragable switches between a docking mode and a fixed mode, in which
 * title actions are stripped, a tool panel is shown and drops are refused. The docking acceptance,
 * the menu's DefaultStyle item and setViewFeatures all share that flag. setViewFeatures re-reads
 * it from the menu on every call, so that item's selection decides the mode in the end.
 */
package com.beldatra.iview.framework.dockingmanagement;

import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.StackDockStation;
import bibliothek.gui.dock.accept.DockAcceptance;
import bibliothek.gui.dock.action.ActionType;
import bibliothek.gui.dock.action.ButtonDockAction;
import bibliothek.gui.dock.action.view.ActionViewConverter;
import bibliothek.gui.dock.action.view.ViewGenerator;
import bibliothek.gui.dock.action.view.ViewTarget;
import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.layout.DockableProperty;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.station.split.SplitDockPathProperty;
import bibliothek.gui.dock.station.split.SplitDockPlaceholderProperty;
import bibliothek.gui.dock.station.split.SplitDockProperty;
import bibliothek.gui.dock.themes.basic.action.BasicButtonHandler;
import bibliothek.gui.dock.themes.basic.action.BasicTitleViewItem;
import bibliothek.gui.dock.util.DockUtilities;
import bibliothek.util.xml.XAttribute;
import bibliothek.util.xml.XElement;
import bibliothek.util.xml.XIO;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.framework.dockingmanagement.images.PerspectiveViewImages;
import com.beldatra.iview.framework.dockingmanagement.layout.PageLayout;
import com.beldatra.iview.framework.dockingmanagement.layout.ViewLayoutInfo;
import com.beldatra.iview.framework.dockingmanagement.theme.PerspectiveViewButton;
import com.beldatra.iview.framework.dockingmanagement.theme.BeldatraIntegrateStyle;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ViewHandler
{
    private static IviewLogger logger = IviewLogger.getLogger(ViewHandler.class, "IVIEW");

    private CControl control = null;

    private Container container = null;

    private SplitDockStation station = null;

    /**
     * Fallback drop location for a new view that has no visible view of the same mode to sit next
     * to; it is built in init as a one-step path to the top side.
     */
    private SplitDockPathProperty editorLocation = null;

    /**
     * Initial capacity of the maps and of the list built in getAllViewParts; it is not a limit.
     */
    private static final int SIZE = 10;

    private static final double RELATIVE_SIZE_1 = 0.5;

    /**
     * Every managed view; addView and addViewsWithPageLayout key it by the view's unique id,
     * addViews keys top-level views by the part's view id.
     */
    private HashMap<String, View> viewMap = new HashMap<String, View>(SIZE);

    /**
     * Number of title actions removed from a view in fixed mode; an entry here is what makes
     * setViewFeatures restore actions when docking mode returns.
     */
    private HashMap<String, Integer> indexMap = new HashMap<String, Integer>(SIZE);

    /**
     * Maximizable flag a view had before fixed mode switched it off; stored once and removed when
     * restored.
     */
    private HashMap<String, Boolean> maxMap = new HashMap<String, Boolean>(SIZE);

    /**
     * Closeable flag a view had before fixed mode switched it off; stored once and removed when
     * restored.
     */
    private HashMap<String, Boolean> closeMap = new HashMap<String, Boolean>(SIZE);

    /**
     * Tool panels placed in a view's content pane in fixed mode, kept so they can be taken out
     * again.
     */
    private HashMap<String, JPanel> panelMap = new HashMap<String, JPanel>(SIZE);

    /**
     * true means docking mode; the acceptance built in init reads it on every query, so changing
     * it blocks or allows drops at once.
     */
    private boolean isDragable = true;

    /**
     * Name of the root attribute that saveWorkPage writes and setStyleFromPerspectiveFile reads.
     */
    private static final String STYLE = "Style";

    /**
     * Constructor for ViewHandler
     *
     * @param container
     *            The Container in which the CControl has to be added.
     */
    public ViewHandler(Container container)
    {
        this.container = container;
        // All docking setup happens here, so the container already holds the control's content
        // area when the constructor returns.
        init();
    }

    /**
     * This method is used for initializing the CControl.
     */
    private void init()
    {
        control = new CControl(FrameworkUtilities.getMainFrame());
        container.add(control.getContentArea());
        BeldatraIntegrateStyle themeFactory = new BeldatraIntegrateStyle();
        control.intern().getController().setTheme(themeFactory);
        // Every view handled by this class is dropped on this center split station.
        station = control.getContentArea().getCenter();
        editorLocation = new SplitDockPathProperty();
        // Top side with relative size 0.5 of the station.
        editorLocation.add(SplitDockPathProperty.Location.TOP, RELATIVE_SIZE_1, -1);

        // Both checks return the current flag, so in fixed mode every drop and every combine is
        // refused without re-registering anything.
        DockAcceptance acceptance = new DockAcceptance()
        {

            public boolean accept(DockStation parent, Dockable child)
            {
                return isDragable;
            }

            public boolean accept(DockStation parent, Dockable child, Dockable next)
            {
                return isDragable;
            }
        };

        station.getController().addAcceptance(acceptance);
        // The theme overrides need the station's controller, so they run after the station is
        // known.
        setPerspectiveViewButton();
        setPerspectiveViewImages();

    }

    /**
     * This method is used for setting the view button from PerspectiveViewButton
     */
    private void setPerspectiveViewButton()
    {
        // Builds the title-bar item for every button action: a standard handler whose button model
        // is replaced by the one from PerspectiveViewButton.
        ViewGenerator<ButtonDockAction, BasicTitleViewItem<JComponent>> generator = new ViewGenerator<ButtonDockAction, BasicTitleViewItem<JComponent>>()
        {
            public BasicTitleViewItem<JComponent> create(ActionViewConverter converter, ButtonDockAction action, Dockable dockable)
            {
                BasicButtonHandler handler = new BasicButtonHandler(action, dockable);
                handler.setModel(new PerspectiveViewButton(handler).getModel());
                return (BasicTitleViewItem<JComponent>) handler;
            }
        };

        ActionViewConverter converter = station.getController().getActionViewConverter();
        // Without a converter the default button look stays.
        if (converter != null)
        {
            converter.putTheme(ActionType.BUTTON, ViewTarget.TITLE, generator);
        }
    }

    /**
     * This method is used for setting the images to the corresponding button.
     */
    private void setPerspectiveViewImages()
    {
        PerspectiveViewImages perspectiveViewImages = PerspectiveViewImages.getInstance();

        // Replaces the client icons of the close and state-manager buttons with images from
        // PerspectiveViewImages.
        control.intern().getController().getIcons().setIconClient("close", perspectiveViewImages.getImages("close_normal"));
        control.intern().getController().getIcons().setIconClient("statemanager.maximize", perspectiveViewImages.getImages("max_normal"));
        control.intern().getController().getIcons().setIconClient("statemanager.minimize", perspectiveViewImages.getImages("min_normal"));
        control.intern().getController().getIcons().setIconClient("statemanager.normalize", perspectiveViewImages.getImages("restore_normal"));
    }

    /**
     * This method adds a view in the perspective
     *
     * @param viewPart
     *            The view to be added
     * @param mode
     *            The mode in which the view is to be added
     */
    protected void addView(ViewPart viewPart, int mode) throws ViewInitException
    {
        // A null part is ignored without error.
        if (null == viewPart)
        {
            return;
        }

        // A view already present is made visible, raised and given the current mode's features,
        // instead of being docked a second time.
        View view = getView(viewPart.getViewId());
        if (null != view)
        {
            view.setVisible(true);
            view.toFront();
            setViewFeatures(view);
            logger.trace("View with the id " + viewPart.getViewId() + " is already present.");
            return;
        }

        View createdView = new View(viewPart);
        // The location is taken before the new view enters viewMap, so it comes only from an
        // existing visible view of the same mode; null means there is none.
        DockableProperty property = getLocation(mode);
        // The dockable is registered with the control before it is dropped on the station.
        control.addDockable(createdView);

        if (null != property)
        {
            station.drop(createdView.intern(), property);
        }
        else
        {
            station.drop(createdView.intern(), editorLocation);
        }
        // Runs after the drop; setViewFeatures does nothing for views that are not visible.
        setViewFeatures(createdView);

        createdView.setViewArea(mode);
        viewMap.put(createdView.getUniqueId(), createdView);

    }

    /**
     * This method returns the location of a visible view in the given mode
     *
     * @param mode
     *            The mode
     * @return DockableProperty The dockable property
     */
    private DockableProperty getLocation(int mode)
    {
        // Returns the property chain from the root to the first visible view of this mode in
        // HashMap iteration order, which is not insertion order; returns null if there is none,
        // e.g. for the first view of a mode.
        DockableProperty prop = null;
        Collection<View> perspectiveViewsList = viewMap.values();
        for (View perspectiveView : perspectiveViewsList)
        {
            if (perspectiveView.isVisible() && perspectiveView.getViewArea() == mode)
            {
                DockStation root = DockUtilities.getRoot(perspectiveView.intern());
                prop = DockUtilities.getPropertyChain(root, perspectiveView.intern());
                break;
            }
        }
        return prop;
    }

    /**
     * This method remove a ViewPart from the perspective
     *
     * @param viewId
     *            The id of the view which is to be removed
     */
    protected void removeView(String viewId)
    {
        View viewToBeRemoved = getView(viewId);

        if (null == viewToBeRemoved)
        {
            logger.trace("View " + viewId + " not exsist in the perspective ");
            return;
        }

        // The view is first dragged out of its parent station; a failure here is only logged, so
        // the control, the part and the map are still cleaned up.
        try
        {
            DockStation parent = viewToBeRemoved.intern().getDockParent();
            if (null != parent)
            {
                parent.drag(viewToBeRemoved.intern());
            }
        }
        catch (Exception e)
        {
            logger.trace("Unable to remove the view " + e);
        }
        // Order: unregister from the control, let the part dispose its content, clear the view,
        // then remove it from viewMap.
        control.remove(viewToBeRemoved);
        viewToBeRemoved.getViewPart().dispose();
        viewToBeRemoved.clearView();
        viewMap.remove(viewToBeRemoved.getUniqueId());
    }

    /**
     * This method returns the ViewPart if the viewId is valid
     *
     * @param viewId
     *            The id of the view which needs to be returned
     * @return ViewPart The viewPart
     */
    protected ViewPart findView(String viewId)
    {
        // Returns null for an unknown id.
        if (viewMap.containsKey(viewId))
        {
            return viewMap.get(viewId).getViewPart();
        }
        return null;
    }

    protected View getView(String viewId)
    {
        return viewMap.get(viewId);
    }

    /**
     * This method show or hide the view depending upon the parameter visible
     *
     * @param viewId
     *            The id of the view
     * @param visible
     *            TRUE if the view needs to be displayed FALSE otherwise
     */
    private void showView(String viewId, boolean visible)
    {
        // Unknown ids are only logged.
        if (viewMap.containsKey(viewId))
        {
            View view = viewMap.get(viewId);
            view.setVisible(visible);
            if (visible)
            {
                view.toFront();
            }
            // Called on both show and hide; after a hide, setViewFeatures skips the now-hidden
            // view.
            setViewFeatures(view);
        }
        else
        {
            logger.trace("View id is invalid");
        }
    }

    /**
     * This method returns all ViewParts of the perspective
     *
     */
    protected List<ViewPart> getAllViewParts()
    {
        // A fresh list in HashMap order, so changing it does not touch viewMap.
        List<ViewPart> viewParts = new ArrayList<ViewPart>(SIZE);
        Collection<View> values = viewMap.values();
        for (View view : values)
        {
            viewParts.add(view.getViewPart());
        }
        return viewParts;
    }

    /**
     * This method hides the view from the perspective
     *
     * @param viewId
     *            The vewId of the view which needs to be hidden.
     */
    protected void hideView(String viewId)
    {
        showView(viewId, false);

    }

    /**
     * This method populates a perspective view from a file.
     *
     * @param file
     *            The file from which the view and its features to be populated
     */
    protected void loadWorkPage(File file) throws IOException
    {
        // Replaces the control's layout with the one stored in the file; the Style attribute is
        // not read here.
        XElement rootElement = getRootElement(file);
        control.getResources().readXML(rootElement);
    }

    /**
     * This method converts the file to xelement
     *
     * @return The Root element corresponding to the file passed as parameter
     * @param file
     *            The file for which need to retrive the root element
     */
    private XElement getRootElement(File file) throws IOException
    {
        // The stream is opened outside the try, so an open failure propagates directly; once
        // opened it is closed in finally, and a close failure is only logged.
        InputStream in = null;
        in = new FileInputStream(file);
        try
        {
            return XIO.readUTF(in);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException io)
            {
                logger.trace("Exception while closing stream ");
            }
        }
    }

    /**
     * This method saves the view and its features in the current perspective
     *
     * @param file
     *            The file to which the perspective view needs to be saved
     * @throws IOException
     */
    protected void saveWorkPage(File file) throws IOException
    {
        // Creating the stream creates or truncates the file before any XML is written.
        OutputStream out = new FileOutputStream(file);
        XElement root = new XElement("stations");
        XAttribute rootElem = null;
        String string = null;
        // The Style attribute records the current mode so that setStyleFromPerspectiveFile can
        // restore it later.
        if (isDragable)
        {
            string = "V3R1";
        }
        else
        {
            string = "V2R9";
        }
        rootElem = new XAttribute(STYLE);
        rootElem.setValue(string);
        root.addAttribute(rootElem);

        try
        {
            // The control appends its layout under the same root that already carries the Style
            // attribute.
            control.getResources().writeXML(root);
            XIO.writeUTF(root, out);
        }
        finally
        {
            try
            {
                out.close();
            }
            catch (IOException io)
            {
                logger.trace("Exception while closing stream ");
            }
        }

    }

    /**
     * This method shows the view from the perspective.
     *
     * @param viewId
     *            The view id of the view which needs to be shown
     */
    protected void showView(String viewId)
    {
        showView(viewId, true);
    }

    /**
     * This method is used for populating the list of views from an WorkPage layout
     *
     * @param workpage
     *            The PageLayout object from which the list of view to be populated.
     */
    protected void addViewsWithPageLayout(PageLayout workpage)
    {
        // Every top-level entry becomes one grid cell, and the grid is dropped on the station as a
        // single tree at the end.
        SplitDockGrid grid = new SplitDockGrid();
        if (null != workpage)
        {
            try
            {
                ViewLayoutInfo viewItem = null;
                View createdView = null;
                String viewID = "";
                double x = 0;
                double y = 0;
                double winWidth = 0;
                double winHeight = 0;
                List<ViewLayoutInfo> viewList = workpage.getViewLayoutInfoList();
                int viewListSize = viewList.size();

                int i = 0;
                // viewListSize is refreshed inside the loop because grouped entries are taken out
                // of viewList.
                while (i < viewListSize)
                {
                    viewItem = viewList.get(i);
                    if (null != viewItem)
                    {
                        // Unlike addViews, this does not check viewMap: every entry gets a new
                        // View keyed by its unique id, and a registration failure is only logged.
                        createdView = new View(viewItem.getViewPart());
                        viewID = createdView.getUniqueId();
                        setViewFeatures(createdView);
                        try
                        {
                            control.addDockable(createdView);
                            viewMap.put(viewID, createdView);
                        }
                        catch (Exception e)
                        {
                            logger.trace("View already there in the control " + viewID);
                        }
                        StackDockStation stack = new StackDockStation();
                        boolean needStack = false;
                        boolean firstDrop = false;
                        int stackItemIndex = 0;
                        ViewLayoutInfo nextView = null;
                        // Later entries with the same location are collected into one stack; they
                        // are removed from a copy, which then replaces viewList.
                        List<ViewLayoutInfo> tempViewList = new ArrayList<ViewLayoutInfo>(viewList);
                        int viewListSize1 = viewList.size();
                        // Only entries after i are removed, so index i and the outer counter stay
                        // correct. Example: A(0,0,1,1), B(1,0,1,1), C(0,0,1,1) give a stack A,C at
                        // (0,0,1,1), the list becomes A,B, and i=1 then handles B alone.
                        for (int jj = i + 1; jj < viewListSize1; jj++)
                        {
                            nextView = viewList.get(jj);
                            if (viewItem.isEqualLocation(nextView))
                            {
                                needStack = true;
                                if (!firstDrop)
                                {
                                    // The first view enters the stack only once a match is found,
                                    // so a view with no match is placed directly.
                                    stack.add(createdView.intern(), stackItemIndex++);
                                    firstDrop = true;
                                }
                                View createdView1 = new View(nextView.getViewPart());
                                try
                                {
                                    control.addDockable(createdView1);
                                    viewMap.put(createdView1.getUniqueId(), createdView1);
                                }
                                catch (Exception e)
                                {
                                    logger.trace("View already there in the control " + createdView1.getUniqueId());
                                }
                                stack.add(createdView1.intern(), stackItemIndex++);
                                tempViewList.remove(nextView);
                            }
                        }
                        viewList = tempViewList;
                        viewListSize = viewList.size();
                        x = viewItem.getX();
                        y = viewItem.getY();
                        winWidth = viewItem.getWidth();
                        winHeight = viewItem.getHeight();
                        if (needStack)
                        {
                            // The cell uses the entry's x, y, width and height.
                            grid.addDockable(x, y, winWidth, winHeight, new Dockable[] { stack.asDockable() });
                        }
                        else
                        {
                            grid.addDockable(x, y, winWidth, winHeight, new Dockable[] { createdView.intern() });
                        }
                    }
                    i++;
                }
                station.dropTree(grid.toTree());
            }
            catch (Exception e)
            {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Adds only the entries whose part's view id is not yet in viewMap, dropping each group on the
     * station directly with a SplitDockProperty instead of through a grid.
     */
    protected void addViews(PageLayout workpage)
    {
        if (null == workpage)
        {
            return;
        }
        List<ViewLayoutInfo> viewList = workpage.getViewLayoutInfoList();

        ViewLayoutInfo viewItem = null;
        View createdView = null;
        String viewID = "";
        double x = 0;
        double y = 0;
        double winWidth = 0;
        double winHeight = 0;
        int viewListSize = viewList.size();

        int i = 0;
        while (i < viewListSize)
        {
            viewItem = viewList.get(i);
            if (null != viewItem)
            {
                // Duplicates are detected by the part's view id; a view already present is neither
                // re-created nor moved.
                viewID = viewItem.getViewPart().getViewId();
                if (!viewMap.containsKey(viewID))
                {
                    createdView = new View(viewItem.getViewPart());
                    setViewFeatures(createdView);
                    try
                    {
                        control.addDockable(createdView);
                        viewMap.put(viewID, createdView);
                    }
                    catch (Exception e)
                    {
                        logger.trace("View already there in the control " + viewID);
                        i++;
                        continue;
                    }

                    StackDockStation stack = new StackDockStation();
                    boolean needStack = false;
                    boolean firstDrop = false;
                    int stackItemIndex = 0;
                    ViewLayoutInfo nextView = null;
                    List<ViewLayoutInfo> tempViewList = new ArrayList<ViewLayoutInfo>(viewList);
                    int viewListSize1 = viewList.size();
                    for (int j = i + 1; j < viewListSize1; j++)
                    {
                        nextView = viewList.get(j);
                        if (viewItem.isEqualLocation(nextView))
                        {
                            needStack = true;
                            if (!firstDrop)
                            {
                                stack.add(createdView.intern(), stackItemIndex++);
                                firstDrop = true;
                            }
                            View createdView1 = new View(nextView.getViewPart());
                            try
                            {
                                control.addDockable(createdView1);
                                viewMap.put(createdView1.getUniqueId(), createdView1);
                            }
                            catch (Exception e)
                            {
                                logger.trace("View already there in the control " + createdView1.getUniqueId());
                                continue;
                            }
                            stack.add(createdView1.intern(), stackItemIndex++);
                            tempViewList.remove(nextView);
                        }
                    }

                    viewList = tempViewList;
                    viewListSize = viewList.size();
                    x = viewItem.getX();
                    y = viewItem.getY();
                    winWidth = viewItem.getWidth();
                    winHeight = viewItem.getHeight();
                    // Each group is dropped at once at the first entry's x, y, width and height.
                    SplitDockProperty prop = new SplitDockProperty(x, y, winWidth, winHeight);
                    if (needStack)
                    {
                        station.drop(stack.asDockable(), prop);
                    }
                    else
                    {
                        station.drop(createdView.intern(), prop);
                    }
                }
            }
            i++;
        }
    }

    /**
     * This method returns the view that are currently present in the plugin.
     *
     * @return The list of views that are found in the perspective.
     */
    protected Set<String> getViews()
    {
        // Returns the live key set of viewMap, so it reflects later additions and removals.
        return viewMap.keySet();
    }

    /**
     * Sets the menu item to the opposite of draggable, then reapplies features to every view;
     * setViewFeatures re-reads the flag from that item, so if the item is missing, docking mode
     * results.
     */
    public void setDraggable(boolean draggable)
    {
        Menu menu = FrameworkUtilities.getMenuManager().getBaseMenuSet().getMenu("WindowMenu");
        if (null != menu)
        {
            Component mitem = menu.getMenuItem("DefaultStyle");
            if (mitem instanceof AbstractButton)
            {
                ((AbstractButton) mitem).setSelected(!draggable);
            }
        }
        this.isDragable = draggable;
        changeViewToolbar();
    }

    /**
     * Besides the DefaultStyle item, it enables ResetPerspective only in docking mode; it sets the
     * flag without refreshing any views.
     */
    private void setStyleFlag(boolean checked) {
    	Menu menu = FrameworkUtilities.getMenuManager().getBaseMenuSet().getMenu("WindowMenu");
    	if (null != menu)
        {
            Component mitem = menu.getMenuItem("DefaultStyle");
            if (mitem instanceof AbstractButton)
            {
            	((AbstractButton) mitem).setSelected(!checked);
            }
            
            Component resetMitem = menu.getMenuItem("ResetPerspective");
            if (resetMitem instanceof AbstractButton)
            {
            	((AbstractButton) resetMitem).setEnabled(checked);
            }
        }
    	isDragable=checked;
	}

	/**
	 * Returns the DefaultStyle item's selection, or false if the menu or the item is missing or is
	 * not a button.
	 */
	private boolean getStyle() {
    	boolean style=false;
    	Menu menu = FrameworkUtilities.getMenuManager().getBaseMenuSet().getMenu("WindowMenu");
        if (menu!=null)
        {
            Component mitem = menu.getMenuItem("DefaultStyle");
            if (mitem instanceof AbstractButton)
            {
            	style=((AbstractButton) mitem).isSelected();
            }
        }
		return style;
	}

	/**
	 * Every view is passed in, but setViewFeatures skips hidden ones.
	 */
	private void changeViewToolbar()
    {
        Collection<View> values = viewMap.values();
        for (View view : values)
        {
            setViewFeatures(view);
        }
    }

    /**
     * Switches one visible view between the two modes; a hidden view is left unchanged until it is
     * next shown.
     */
    private void setViewFeatures(View view)
    {
        // The flag is derived from the menu on every call and overrides any value set directly.
        isDragable=!getStyle();
        if (view.isVisible())
        {
            if (!isDragable)
            {
                // The original flags are stored only the first time, so repeated fixed-mode calls
                // do not overwrite them with the false values set below.
                if (!maxMap.containsKey(view.getUniqueId()))
                {
                    maxMap.put(view.getUniqueId(), view.isMaximizable());
                }
                if (!closeMap.containsKey(view.getUniqueId()))
                {
                    closeMap.put(view.getUniqueId(), view.isCloseable());
                }

                // Remove Actions
                int actionCount = view.intern().getActions().getDockActionCount();
                // The count is recorded only when actions existed; its presence later triggers the
                // restore branch.
                if (actionCount > 0)
                {
                    indexMap.put(view.getUniqueId(), actionCount);
                }
                // Removing from the last index down keeps the remaining indices valid.
                for (int actionIndex = actionCount - 1; actionIndex >= 0; --actionIndex)
                {
                    view.removeAction(actionIndex);
                }

                JPanel panel = view.getToolPanel();
                if (null != panel)
                {
                    view.getContentPane().add(panel, BorderLayout.NORTH);
                    panelMap.put(view.getUniqueId(), panel);
                }

                // isDragable is false here, so maximize and close are both switched off.
                view.setMaximizable(isDragable);
                view.setCloseable(isDragable);
            }
            else
            {
                // Actions are re-added from the view's own action list, and only if actions were
                // removed earlier; the tool panel is then taken out.
                if (indexMap.containsKey(view.getUniqueId()))
                {
                    List<CAction> list = view.getActionsList();
                    for (CAction cAction : list)
                    {
                        view.addAction(cAction);
                    }
                    if (panelMap.containsKey(view.getUniqueId()))
                    {
                        view.getContentPane().remove(panelMap.get(view.getUniqueId()));
                    }
                    indexMap.remove(view.getUniqueId());
                }
                // Restores and forgets the saved flags, so the next switch to fixed mode records
                // them afresh.
                if (maxMap.containsKey(view.getUniqueId()))
                {
                    view.setMaximizable(maxMap.remove(view.getUniqueId()).booleanValue());
                }
                if (closeMap.containsKey(view.getUniqueId()))
                {
                    view.setCloseable(closeMap.remove(view.getUniqueId()).booleanValue());
                }
            }
        }
    }

    /**
     * This method sets the style from the Style flag of the given perspective file
     *
     * @param file
     *            The file for which to get the Style flag.
     *
     */
    protected boolean setStyleFromPerspectiveFile(File file) throws IOException
    {
        // Only the value V2R9 changes anything, and it turns on fixed mode; any other or missing
        // value keeps the current mode. true is returned whenever no exception occurs.
        XElement root = getRootElement(file);
        XAttribute style = root.getAttribute(STYLE);
        String styleValue = null;
        if(null != style){
        	styleValue = style.getValue();
        }
        if("V2R9".equals(styleValue)){
        	setStyleFlag(false);
        }
        return true;
    }

    /**
     * This method get the layout info of the given view
     *
     * @param viewId
     *			  The view id for which to get the layout info.
     * @return ViewLayoutInfo
     */
	protected ViewLayoutInfo getLayout(String viewId) {
		// Returns null for an unknown id.
		View view = viewMap.get(viewId);
		if(null == view){
			logger.trace("View not exists "+viewId);
			return null;
		}
		DockableProperty currentPath = DockUtilities.getPropertyChain(view.intern());
        ViewLayoutInfo viewLayoutInfo = null;
        // A placeholder property is replaced by its backup location before conversion.
        if (currentPath instanceof SplitDockPlaceholderProperty)
        {
            currentPath = ((SplitDockPlaceholderProperty)currentPath).getBackup();
        }
        // Without any location, the view gets an all-zero layout.
        if (null == currentPath)
        {
            viewLayoutInfo = new ViewLayoutInfo(0, 0, 0, 0, view.getViewPart());
        }
        else if( currentPath instanceof SplitDockPathProperty){
        	// Path properties are converted to x, y, width and height form; any other property
        	// type yields null.
        	currentPath = ((SplitDockPathProperty)currentPath).toLocation();
        }
        if(currentPath instanceof SplitDockProperty){
        	SplitDockProperty property = (SplitDockProperty)currentPath;
        	viewLayoutInfo = new ViewLayoutInfo(property.getX(), property.getY(), property.getWidth(), property.getHeight(), view.getViewPart());
        }
		
		return viewLayoutInfo;
	}

}
