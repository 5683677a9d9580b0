/*
 * Builds and drives a Swing view of a device tree model whose root children are frames, the frames
 * holding shelves and the shelves holding cards, ports and other components. getDrawingComponent
 * gives each frame a front or facility drawing panel inside a scroll pane, gathers them in a
 * tabbed pane when there is more than one frame, and equipBox places them beside an optional
 * legend. Model events reach the inner ModelChangeHandler, which sends them to the process
 * methods. Those methods draw onto a panel's drawing graphics, repaint it and restore the
 * selection highlight. Tree paths decide which panel shows a component: the frame's index picks
 * the panel, and a shelf child's position against the shelf's front child count picks the front or
 * the behind side, shown in a BehindShelfDialog. refreshModel rebuilds the view for a new model,
 * and endTask tears it down and clears the references.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.ModelChangeListener;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuAuthorization;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuResponseObjectPair;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Port;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.util.helpmanagement.CSH;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The view of the device panel, a JPanel that embeds one DrawingPanel per frame of the model, together with the
 * legend panel.
 */

public class DevicePanel extends JPanel implements DevicePanelConstants
{
    private static IviewLogger logger = IviewLogger.getLogger(DevicePanel.class, "IVIEW");
    // Tab font size
    private final static int   TAB_FONT           = 12;

    // Layout:
    // JScrollPane(1) -- JScrollPane(2) ... JScrollPane(n) -- LegendDividerPanel
    //
    protected DevicePanelTreeModel              devicePanelTreeModel     = null;
    /**
     * Held only so callers can get it back; nothing in this class reads it.
     */
    protected PopupMenuAuthorization            popupMenuAuthorization   = null;
    protected Clickable                         clickable                = null;
    /**
     * One panel per root child (frame), in root child order, so a frame's index under the root is
     * also its index here and in scrollDrawingPanels; getDrawingPanel and getScrollDrawingPanel
     * rely on this.
     */
    protected DrawingPanel[]                    drawingPanels            = null;
    /**
     * Parallel to drawingPanels: entry i is the scroll pane whose viewport shows drawingPanels[i].
     */
    protected JScrollPane[]                     scrollDrawingPanels      = null;
    /**
     * Registered with the current model in jInit, moved to the new model by refreshModel, and set
     * to null by endTask.
     */
    protected transient ModelChangeListener     modelChangeListener      = new ModelChangeHandler();
    /**
     * Attached to the tabbed pane and the legend panel so that focus gained there is forwarded to
     * a drawing panel.
     */
    protected transient FocusListener           focusListener            = new FocusHandler();
    /**
     * Attached only to the tabbed pane, so it fires only when there are several frames and the
     * user switches tabs.
     */
    protected transient ChangeListener          changeListener           = new ChangeHandler();
    // used when there is more than one frame
    protected JTabbedPane                       drawingComponentTabbedPane = null;
    /**
     * Created only when the legend is visible, so with the legend hidden this field and
     * legendPanel stay null and getLegendTabbedPane needs the legend to exist.
     */
    protected LegendDividerPanel                legendDividerPanel       = null;
    public LegendPanel                          legendPanel              = null;
    /**
     * One dialog per DevicePanel; it holds the BehindDrawingPanel most recently chosen for a
     * shelf, and isDrawingPanelEnabled and the redraw handlers compare panels against it.
     */
    private BehindShelfDialog                   behindShelfDialog        = null;
    /**
     * Only written; setBehindDialogIsModal also passes the value straight to the dialog.
     */
    private boolean                             isBehindDialogModal      = true;
    // the speacial PM emulational dialog
    private static EmulationalShelfDialog       emulationalShelfDialog   = null;
    // the panel to draw a shelf's emulational
    private EmulationalDevicePanel              emuPanel                 = null;
    /**
     * Added to the configured panel width when sizing the drawing component: a configured width of
     * 600 gives a preferred width of 624.
     */
    protected final static int                  SCROLLBAR_WIDTH          = 24;
    // hashtable where key: Drawing panel value: parent scroll panel
    protected Hashtable                         scrollPaneTable          = new Hashtable(8);
    /**
     * Taken from the model at construction; refreshModel moves it from the old model to the new
     * one and endTask removes it.
     */
    protected EmulationalListener               emulationalListener      = null;
    /**
     * True while the behind side of a frame is shown. switchFrameDirection sets it and
     * refreshModel resets it to false. getDrawingPanel, getDrawingPanelEx and the alarm and
     * progress handlers compare component sides against it.
     */
    protected boolean                           isBehind                 = false;
    /**
     * Passed to every drawing panel built by getDrawingComponent and to each behind panel before
     * it is put into the dialog.
     */
    private boolean                             isComposePanel           = false;
    private String                              legendToolTipOpenApMsg   = null;
    private String                              legendToolTipCloseApMsg  = null;
    /**
     * When false, the component handlers do not grab focus and endTask does not hand focus back to
     * a dialog window.
     */
    private boolean                             parentActivated          = true;
    /**
     * Kept within 0 to 2 by setTemperatureModel and pushed into each TemperatureEnvironmentItem
     * before it is drawn.
     */
    private int                                 temperatureModel         = 0;
    /**
     * Given to each drawing panel only while getDrawingComponent builds it. The constructors build
     * the panels before a caller can set this, so a menu set later reaches only panels rebuilt by
     * refreshModel.
     */
    private JPopupMenu                          popupMenu                = null;
    /**
     * Only the five-argument constructor sets this, before jInit reads it; every other constructor
     * leaves it true.
     */
    private boolean                             isLegendPanelVisible     = true;
    /**
     * Kept apart from the inherited listenerList, so ActionListeners for behind-side events are
     * never mixed with LegendListeners.
     */
    private EventListenerList                   behidListeners           = new EventListenerList();

    /**
     * Delegates with isAllowed true, which sets the static LegendPanel.isVisibleAllowed flag
     * shared by every legend panel.
     */
    public DevicePanel(JFrame frame, DevicePanelTreeModel model)
    {
        this(frame, model, true);
    }

    public DevicePanel(JFrame frame, DevicePanelTreeModel model, Dimension panelSize, boolean isComposePanel)
    {
        this(frame, model, panelSize, isComposePanel, true);
    }

    /**
     * The legend flag and the panel size must be stored before jInit, because equipBox reads the
     * flag and getDrawingComponent reads the size from the model's configure utilities.
     */
    public DevicePanel(JFrame frame, DevicePanelTreeModel model, Dimension panelSize, boolean isComposePanel, boolean isLegendPanelVisible)
    {
        this.isLegendPanelVisible = isLegendPanelVisible;
        if (model == null)
        {
            throw new IllegalArgumentException("The device panel tree model is null");
        }
        model.getConfigureUtilities().setPanelSize(panelSize);
        this.isComposePanel = isComposePanel;
        jInit(frame, model);
    }

    /**
     * LegendPanel.isVisibleAllowed is static, so this setting changes every legend panel and not
     * only this one. No panel size is stored here, so the size already held by the model's
     * configure utilities is used.
     */
    public DevicePanel(JFrame frame, DevicePanelTreeModel model, boolean isAllowed)
    {
        if (model == null)
        {
            throw new IllegalArgumentException("The device panel tree model is null");
        }
        LegendPanel.isVisibleAllowed = isAllowed;
        jInit(frame, model);
    }

    /**
     * Order matters: the dialogs, the emulational panel and the legend parts must exist before
     * equipBox, which adds the legend parts to the layout. setName comes last because the
     * overridden setName walks the drawing panel arrays that equipBox fills.
     */
    private void jInit(JFrame frame, DevicePanelTreeModel model)
    {
        devicePanelTreeModel = model;
        behindShelfDialog = new BehindShelfDialog(frame, this);
        // The emulational dialog field is static, so each new DevicePanel makes all instances
        // point to the dialog returned for its frame.
        emulationalShelfDialog = EmulationalShelfDialog.getInstance(frame);
        emuPanel = new EmulationalDevicePanel(this);

        if (isLegendPanelVisible)
        {
            legendDividerPanel = new LegendDividerPanel(this);
            legendPanel = new LegendPanel(this);
            legendPanel.equipFocusListener(focusListener);
            legendPanel.requestFocusInWindow();
        }

        devicePanelTreeModel.addModelChangeListener(modelChangeListener);

        emulationalListener = model.getEmulationalListener();

        // draw in equipBox
        equipBox();

        // Runs the overridden setName below, which also names the drawing panels, scroll panes,
        // legend parts and emulational panel.
        this.setName("Devicepanel");
    }

    /**
     * getEmulationalListener
     * 
     * @return EmulationalListener
     */
    public EmulationalListener getEmulationalListener()
    {
        return emulationalListener;
    }

    /**
     * Returns a new handler on each call; it is not registered by this class.
     */
    public MouseWheelHandler getMouseWheelHandler(JScrollPane scrollpane)
    {
        return new MouseWheelHandler(scrollpane);
    }

    public PopupMenuAuthorization getPopupMenuAuthorization()
    {
        return popupMenuAuthorization;
    }

    public void setPopupMenuAuthorization(PopupMenuAuthorization authorization)
    {
        popupMenuAuthorization = authorization;
    }

    public Clickable getClickable()
    {
        return clickable;
    }

    public void setClickable(Clickable click)
    {
        clickable = click;
    }
    
    /**
     * Looks up the pair registered under the item's popup menu reference name and asks it for a
     * menu built for this item. It returns null when the item is null or no pair is registered
     * under that name.
     */
    public JPopupMenu getPopupMenu(DevicePanelComponent item)
    {
        if(item == null)
            return null;
        
        PopupMenuResponseObjectPair pair = getModel().getConfigureUtilities().getPopupMenuResponseObjectPair(
                item.getPopupMenuReferrenceName());
        if (pair != null)
        {
        	return pair.getPopupMenu(item);
        }
        return null;
    }

    /**
     * Steps, in order: move both listeners to the new model, detach the tabbed pane listeners,
     * hide both dialogs, empty each old scroll pane and end its drawing panel, end the old model,
     * then rebuild. The legend parts and the behind dialog are kept and added again by equipBox. A
     * null model throws before anything changes.
     */
    public void refreshModel(DevicePanelTreeModel model)
    {
        if (model == null)
        {
            throw new IllegalArgumentException("The device panel tree model is null");
        }
        devicePanelTreeModel.removeModelChangeListener(modelChangeListener);
        devicePanelTreeModel.removeEmulationalListener(emulationalListener);
        model.addModelChangeListener(modelChangeListener);
        model.addEmulationalListener(emulationalListener);
        // Dropping the reference lets getDrawingComponent decide again whether a tabbed pane is
        // needed, since the new model may have a different number of frames.
        if (drawingComponentTabbedPane != null)
        {
            // removeAll component, removeFocusListener
            drawingComponentTabbedPane.removeFocusListener(focusListener);
            drawingComponentTabbedPane.removeChangeListener(changeListener);
            // removeAll() is not necessary, because of later removeAll()
            // and each instace of tab is JScrollPane, not shared
            drawingComponentTabbedPane = null;
        }
        if (behindShelfDialog.isVisible())
        {
            behindShelfDialog.setVisible(false);
        }
        if (emulationalShelfDialog.isVisible())
        {
            emulationalShelfDialog.setVisible(false);
        }
        for (int i = 0; i < drawingPanels.length; i++)
        {
            // Detaching the old panel from its viewport before ending it means the scroll pane no
            // longer paints a panel that has been ended.
            scrollDrawingPanels[i].getViewport().setView(null);
            drawingPanels[i].endTask();
        }
        // The table maps old drawing panels to their scroll panes; equipBox fills it again for the
        // new panels.
        scrollPaneTable.clear();
        // Hidden while removeAll and equipBox replace the children, then shown again once the new
        // layout is in place.
        this.setVisible(false);

        // end the old model
        devicePanelTreeModel.endTask();
        // set the new model
        devicePanelTreeModel = model;
        // Reset so the new frames are first resolved on their front side.
        isBehind = false;

        // draw panelView using new model
        removeAll();

        equipBox();
        this.setVisible(true);
    }

    /**
     * Locate the device panel component and make it be displayed
     * 
     * @param parentID --
     *            the ID of parent DevicePanelComponent, For example, the DeviceID for shelf
     * @param childIndex --
     *            the component index of parent specified by ID
     */
    public void locate(String parentID, int childIndex)
    {
        // Throws IllegalArgumentException when the ID is null, when no node has that ID, or when
        // childIndex is outside 0 to childCount minus 1. With three children, only 0, 1 and 2 are
        // accepted.
        if (parentID == null)
        {
            throw new IllegalArgumentException("The parentID is null.");
        }
        // Find the treeNode corresponding to ID by DevicePanelTreeModel
        DefaultMutableTreeNode parentTreeNode = devicePanelTreeModel.findTreeNode(parentID);
        if (parentTreeNode == null)
        {
            throw new IllegalArgumentException("can't find the node of " + parentID);
        }
        if (childIndex >= 0 && childIndex < parentTreeNode.getChildCount())
        {
            DefaultMutableTreeNode devicePanelComponentTreeNode = (DefaultMutableTreeNode) parentTreeNode.getChildAt(childIndex);
            if (devicePanelComponentTreeNode != null)
            {
                // Have got the treeNode referred to the DevicePanelComponent, next use a common algorithm to deal with
                setTreeNodeSelected(devicePanelComponentTreeNode);
            }
            else
            {
                throw new IllegalArgumentException("The childTreeNode is null");
            }
        }
        else
        {
            throw new IllegalArgumentException("childIndex isn't in the valid range.");
        }
    }

    /**
     * Non-selectable components are ignored with a debug log. The panel comes from
     * getDrawingPanelEx, which may build a new behind panel. When that panel is a behind panel and
     * behind listeners exist, they are told the shelf first and the panel is looked up again,
     * because a listener can change the side the lookup uses.
     */
    private void setTreeNodeSelected(DefaultMutableTreeNode devicePanelComponentTreeNode)
    {
        if (devicePanelComponentTreeNode != null)
        {
            DevicePanelComponent device = (DevicePanelComponent) devicePanelComponentTreeNode.getUserObject();
            boolean isSelectable = device.isSelectable();
            if (false == isSelectable)
            {
                logger.debug("Component is not selectable.");
                return;
            }

            DrawingPanel drawingPanel = getDrawingPanelEx(device);

            if (drawingPanel instanceof BehindDrawingPanel &&
                    this.getBehidListeners().getListenerCount() > 0)                    
            {
                fireBehidActionListener((Shelf)drawingPanel.getContainer());
                //the drawingPanel may be changed by the listeners.
                drawingPanel = getDrawingPanelEx(device);
            }
            setTreeNodeSelected(device, drawingPanel);
        }
    }

    /**
     * Scrolls the frame view so a frame or shelf starts at the top, then draws the highlight on
     * the resolved panel and selects the tab that holds it. Emulational panels are routed through
     * emuPanel, and behind panels through the behind dialog.
     */
    private void setTreeNodeSelected(DevicePanelComponent device, DrawingPanel drawingPanel)
    {
        // deal with scroll
        final JScrollPane scroll = getScrollDrawingPanel(device);
        // getScrollDrawingPanel returns a pane only for frames and shelves, so deeper components
        // never scroll; the value is the component's start Y in panel coordinates.
        if (scroll != null && scroll.getVerticalScrollBar().isEnabled())
        {
            scroll.getVerticalScrollBar().setValue(device.getStartY());
        }

        if (drawingPanel != null)
        {
            Graphics2D g2d = drawingPanel.getDrawingGraphics();
            DrawingPanel owner = drawingPanel;
            // An emulational panel is placed into emuPanel, and the panel emuPanel then reports is
            // the one looked up in scrollPaneTable for tab selection.
            if (drawingPanel instanceof LmtEmulationalDrawingPanel)
            {
                LmtEmulationalDrawingPanel emulationalDrawPanel = (LmtEmulationalDrawingPanel) drawingPanel;
                emuPanel.setDrawingPanel(emulationalDrawPanel);
                owner = emuPanel.getDrawingPanel();
            }
            if (drawingPanel instanceof BehindDrawingPanel)
            {
                // The first request for a shelf's behind view only installs the panel into the
                // dialog. A later request for the panel the dialog already holds draws the shelf
                // with its behind part and shows the dialog.
                if (drawingPanel != behindShelfDialog.getDrawingPanel())
                {
                    // The compose flag is passed on here because behind panels built by
                    // getDrawingPanelEx do not get it from getDrawingComponent.
                    BehindDrawingPanel behindDrawingPanel = (BehindDrawingPanel) drawingPanel;
                    behindDrawingPanel.setIsComposeFrame(isComposePanel);
                    if (behindDrawingPanel.getFrontDrawingPanel() instanceof FrontDrawingPanel)
                    {
                        behindShelfDialog.setFrontDrawingPanel((FrontDrawingPanel) behindDrawingPanel.getFrontDrawingPanel());
                    }
                    behindShelfDialog.setDrawingPanel(behindDrawingPanel);
                }
                else
                {
                    ((Shelf) drawingPanel.getContainer()).setBehindEnabled(true);
                    // The behind flag is set only for this draw and cleared at once, because the
                    // same Shelf object is also drawn by the front panel.
                    drawingPanel.getContainer().draw(g2d);
                    ((Shelf) drawingPanel.getContainer()).setBehindEnabled(false);
                    if (behindShelfDialog.isModal())
                    {
                        // Showing a modal dialog blocks until it closes, so the call is deferred
                        // to let this method finish selecting and repainting first.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                behindShelfDialog.setVisible(true);
                            }
                        });
                    }
                    else
                    {
                        behindShelfDialog.setVisible(true);
                    }

                }
                // Behind panels are not keys in scrollPaneTable, so the front panel they belong to
                // is used to find the tab.
                owner = ((BehindDrawingPanel) drawingPanel).getFrontDrawingPanel();
            }
            else
            {
                drawingPanel.getContainer().draw(g2d);
            }
            // set other components isIsSelected = false and
            // the device will call itself to process device selection
            drawingPanel.keepOneSelected();
            drawingPanel.setSelectedComponent(device);
            device.selectedShapedDraw(g2d);
            g2d.dispose();
            // tab active
            if (drawingComponentTabbedPane != null)
            {
                // scrollPaneTable maps each frame's drawing panel to the scroll pane that is the
                // tab's component, so its index in the tabbed pane gives the tab to select.
                int index = drawingComponentTabbedPane.indexOfComponent((JComponent) scrollPaneTable.get(owner));
                drawingComponentTabbedPane.setSelectedIndex(index);
            }
            drawingPanel.repaint();
            g2d.dispose();
        }
    }

    /**
     * Locate the device panel component and make it be displayed
     * 
     * @param id --
     *            the id of DevicePanelComponent
     */
    public void locate(String id)
    {
        // Unlike the two-argument form this does not throw: an unknown ID gives a null node, which
        // setTreeNodeSelected ignores.
        DefaultMutableTreeNode treeNode = devicePanelTreeModel.findTreeNode(id);
        setTreeNodeSelected(treeNode);
    }

    /**
     * @param id --
     *            Id of device to be repainted
     * @param isDevicePanel --
     *            if true, then it is a device of DevicePanel
     */
    public void updateComponent(String id, boolean isDevicePanel)
    {
        // True targets the main frame panels; false targets the panel inside the shared
        // emulational dialog.
        if (isDevicePanel)
            updateDevicePanelComponent(id);
        else
            updateEmulationalDevicePanelComponent(id);
    }

    /**
     * Looks the ID up in the emulational dialog's own model and redraws the component only on the
     * side of its shelf that is currently shown. Any exception during the lookup ends the update
     * silently.
     */
    private void updateEmulationalDevicePanelComponent(String id)
    {
        LmtEmulationalDrawingPanel drawingPanel = null;
        DefaultMutableTreeNode node = null;

        try
        {
            drawingPanel = emulationalShelfDialog.getEmulationalDevicePanel().getDrawingPanel();
            node = drawingPanel.emuModel.findTreeNode(id);
        }
        catch (Exception e)
        {
            // just in case after removal the emulational of a blade, the
            // current device panel node, when setModel in
            // setTreeNodeSelected Or getDrawingPanel will threw nullpointer
            // exception
            return;
        }

        if (node == null)
        {
            logger.debug("EmulationalDevicePanel Component " + id + " didn't find, update failed.");
            return;
        }
        // The node's direct parent, which may be a card (for a buckled card's children), a shelf
        // or a frame, despite the variable's name.
        DevicePanelComponent frame = (DevicePanelComponent) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
        DevicePanelComponent component = (DevicePanelComponent) node.getUserObject();
        Shelf shelf = drawingPanel.shelf;
        Graphics2D g = drawingPanel.getDrawingGraphics();
        // this is for composite name update, don't delete
        if (drawingPanel.getSelectedComponent() == component)
        {
            component.setIsSelected(true);
        }
        // this is for change in the shelf, keep this
        if (emulationalShelfDialog != null)
        {
            // Only components whose owner shelf is the shelf this panel draws are redrawn.
            if (shelf == drawingPanel.getOwnerShelf(component))
            {
                // only the part (front or behind) currently shown is updated

                if (!shelf.getBehindEnabled())
                {

                    // if string parent is behind,not update this
                    // component
                    if (frame instanceof BuckledCard && frame.getParent().getIndexInNotCompose() < shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (component instanceof Card && component.getIndexInNotCompose() < shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (component instanceof EmptyComponent && component.getIndexInNotCompose() < shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (frame instanceof Card && frame.getIndexInNotCompose() < shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (component instanceof Shelf || component instanceof EnvironmentItem)
                    {
                        component.updateDraw(g);
                    }
                }
                else if (shelf.getBehindEnabled())
                {
                    // Behind side: the same cases as the front branch, with positions at or above
                    // the front child count; with a front count of 4, a card at position 5 is
                    // redrawn here.
                    if (frame instanceof BuckledCard && frame.getParent().getIndexInNotCompose() >= shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (component instanceof Card && component.getIndexInNotCompose() >= shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (component instanceof EmptyComponent && component.getIndexInNotCompose() >= shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (frame instanceof Card && frame.getIndexInNotCompose() >= shelf.getFrontChildCount())
                    {
                        component.updateDraw(g);
                    }
                    else if (component instanceof Shelf || component instanceof EnvironmentItem)
                    {
                        component.updateDraw(g);
                    }
                }
                drawingPanel.repaint();
            }
        }
        g.dispose();
    }

    /**
     * Redraws a component on its frame panel or behind panel, and only when the component's behind
     * flag matches that of the panel's container. Facility ports and buckled cards are left
     * undrawn, and the graphics is disposed on both paths.
     */
    private void updateDevicePanelComponent(String id)
    {
        DefaultMutableTreeNode node = devicePanelTreeModel.findTreeNode(id);
        if (node == null)
        {
            logger.debug("DevicePanel Component " + id + " didn't find, update failed.");
            return;
        }
        DevicePanelComponent component = (DevicePanelComponent) node.getUserObject();
        DrawingPanel drawingPanel = getDrawingPanel(component);
        // just in case after removal the emulational of a blade, the current
        // device panel node, when setModel in setTreeNodeSelected Or
        // getDrawingPanel will threw nullpointer exception
        if (null == drawingPanel)
        {
            return;
        }
        // this is for composite name update, don't delete
        if (drawingPanel.getSelectedComponent() == component)
        {
            component.setIsSelected(true);
        }
        Graphics2D g = drawingPanel.getDrawingGraphics();
        if (drawingPanel.getContainer().getBehindEnabled()==component.getBehindEnabled())
        {
            if ((component instanceof Port || component instanceof BuckledCard) && component.isIsFacility())
            {
                g.dispose();
                return;
            }
            component.updateDraw(g);
        }
        g.dispose();
        drawingPanel.repaint();
    }

    /**
     * Needs the legend panel, which exists only when the legend is visible.
     */
    public javax.swing.JTabbedPane getLegendTabbedPane()
    {
        return legendPanel.getLegendTabbedPane();
    }

    public LegendPanel getLegendPanel()
    {
        return legendPanel;
    }

    public DevicePanelComponent getCurrentSelectedComponent()
    {
        return null;
    }

    /**
     * Null listeners are ignored. Listeners go into the listenerList inherited from JComponent,
     * which the two fireLegend methods scan.
     */
    public void addLegendListener(LegendListener listener)
    {
        if (listener != null)
        {
            listenerList.add(LegendListener.class, listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeLegendListener(LegendListener listener)
    {
        listenerList.remove(LegendListener.class, listener);
    }

    /**
     * Returns 0 with a single frame, since there is no tabbed pane. Otherwise it measures the tab
     * area with a throwaway AssistantTabbedPaneUI and adds the row count and 9: a 50 pixel tab
     * area in 2 rows gives 9 + 50 + 2 = 61.
     */
    public int getExtraHeight()
    {
        final int TAB_BOUND = 9;
        int extraHeight = 0;
        if (drawingComponentTabbedPane != null)
        {
            AssistantTabbedPaneUI tabPaneUI = new AssistantTabbedPaneUI();
            extraHeight = TAB_BOUND + tabPaneUI.getTabExtraHeight() + tabPaneUI.getRowCount();
        }
        return extraHeight;
    }

    /**
     * end task
     */
    public void endTask()
    {
        if (drawingComponentTabbedPane != null)
        {
            drawingComponentTabbedPane.removeFocusListener(focusListener);
            drawingComponentTabbedPane.removeChangeListener(changeListener);
        }
        if (legendPanel != null)
        {
            legendPanel.unequipFocusListener(focusListener);
            // clear listener
            legendPanel.clear();
            legendPanel = null;
        }
        // drawingPanels is mandatory
        for (int i = 0; i < drawingPanels.length; i++)
        {
            drawingPanels[i].endTask();
        }
        if (legendDividerPanel != null)
        {
            legendDividerPanel.endTask();
            legendDividerPanel = null;
        }
        if (behindShelfDialog != null)
        {
            behindShelfDialog.endTask();
            behindShelfDialog = null;
        }
        // The emulational dialog is static and may hold another DevicePanel's emulational panel,
        // so this one is ended only when it is the one installed there.
        if (emuPanel != null && emuPanel == emulationalShelfDialog.getEmulationalDevicePanel())
        {
            if (emulationalShelfDialog.isShowing())
                emulationalShelfDialog.dispose();
            emuPanel.endTask();
            emuPanel = null;
        }
        if (devicePanelTreeModel != null)
        {
            devicePanelTreeModel.removeModelChangeListener(modelChangeListener);
            devicePanelTreeModel.removeEmulationalListener(emulationalListener);
            devicePanelTreeModel.endTask();
        }
        devicePanelTreeModel = null;
        modelChangeListener = null;
        emulationalListener = null;
        clickable = null;
        popupMenuAuthorization = null;
        focusListener = null;
        changeListener = null;

        // Deferred with invokeLater so the focus request runs after the current event, once this
        // panel's teardown is complete.
        if (isParentActivated())
        {
            // give the focus back to a focused dialog window
            final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (manager.getFocusedWindow() instanceof Dialog)
                    {
                        manager.getFocusedWindow().requestFocus();
                    }
                }
            });
        }
    }

    /**
     * return the models
     * 
     * @return model of model
     */
    public DevicePanelTreeModel getModel()
    {
        return devicePanelTreeModel;
    }

    public BehindShelfDialog getBehindShelfDialog()
    {
        return behindShelfDialog;
    }

    public boolean getIsBehind()
    {
        return isBehind;
    }

    public void setIsBehind(boolean isBehind)
    {
        this.isBehind = isBehind;
    }

    EmulationalDevicePanel getEmulationalDevicePanel()
    {
        return emuPanel;
    }

    /**
     * listenerList stores class and listener pairs, so stepping by 2 from the second-to-last slot
     * visits each pair, last added first.
     */
    void fireLegendExpandingEvent()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == LegendListener.class)
            {
                ((LegendListener) listeners[i + 1]).legendExpanding(200);
            }
        }
    }

    /**
     * Same walk as fireLegendExpandingEvent, calling legendClosing with the same argument.
     */
    void fireLegendClosingEvent()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == LegendListener.class)
            {
                ((LegendListener) listeners[i + 1]).legendClosing(200);
            }
        }
    }

    /**
     * equipBox Organize the three part panel into a box
     */
    protected void equipBox()
    {
        Box rightbox = Box.createHorizontalBox();
        rightbox.setBackground(devicePanelTreeModel.getConfigureUtilities().getBackground());
        rightbox.add(getDrawingComponent()); // make drawing component

        if (isLegendPanelVisible)
        {
            rightbox.add(legendDividerPanel);
            Box legendBox = Box.createVerticalBox();
            legendBox.add(legendPanel);
            rightbox.add(legendBox);
        }
        this.setLayout(new BorderLayout());
        this.add(rightbox, BorderLayout.CENTER);
    }

    public JScrollPane[] getScrollDrawingPanels()
    {
        return scrollDrawingPanels;
    }

    /**
     * Rebuilds both panel arrays from the model's frames, draws each frame onto its panel, sizes
     * the panels to their drawings and wraps each in a scroll pane. It returns the single scroll
     * pane, or a tabbed pane when there are several frames. A model with no frames throws
     * IllegalArgumentException.
     */
    public JComponent getDrawingComponent()
    {
        DefaultMutableTreeNode frameNode = null;
        DevicePanelComponent frame = null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) devicePanelTreeModel.getRoot();
        int amount = root.getChildCount();

        if (amount < 1)
        {
            throw new IllegalArgumentException("Data Error : device panel tree model has no frame");
        }

        drawingPanels = new DrawingPanel[amount];
        scrollDrawingPanels = new JScrollPane[amount];

        boolean isMotherBoard = false;

        for (int i = 0; i < amount; i++)
        {
            frameNode = (DefaultMutableTreeNode) root.getChildAt(i);
            frame = (DevicePanelComponent) frameNode.getUserObject();
            // A facility frame gets a FacilityDrawingPanel and any other frame a
            // FrontDrawingPanel.
            isMotherBoard = frame.isIsFacility();
            if (isMotherBoard)
            {
                drawingPanels[i] = new FacilityDrawingPanel(frame, this);
            }
            else
            {
                drawingPanels[i] = new FrontDrawingPanel(frame, this);
            }
            drawingPanels[i].setIsComposeFrame(isComposePanel);
            // Without a menu set, the panels keep whatever popup menu they have by default.
            if(getPopupMenu()!=null)
            	drawingPanels[i].setDevicePanelPopupMenu(getPopupMenu());
           
            // Drawing happens on the panel's drawing graphics, and the graphics object is disposed
            // after each frame.
            Graphics2D g = drawingPanels[i].getDrawingGraphics();
            frame.draw(g);
            // deallocate g
            g.dispose();
        }

        Dimension userPanelSize = devicePanelTreeModel.getConfigureUtilities().getPanelSize();
        Dimension panelDimension = null;
        Dimension newSize;
        // The flag left from the last frame decides the cast for every panel, so the frames of one
        // model are expected to be all facility or all front.
        for (int i = 0; i < drawingPanels.length; i++)
        {
            if (isMotherBoard)
            {
                panelDimension = ((FacilityDrawingPanel) drawingPanels[i]).getDimension();
            }
            else
            {
                panelDimension = ((FrontDrawingPanel) drawingPanels[i]).getDimension();
            }

            // Preferred, minimum and maximum are all set to the drawing size plus 10 in height: a
            // 500 by 300 drawing gives a fixed 500 by 310 panel that the scroll pane scrolls
            // around.
            newSize = new Dimension(panelDimension.width, panelDimension.height + 10);
            drawingPanels[i].setPreferredSize(newSize);
            drawingPanels[i].setMaximumSize(newSize);
            drawingPanels[i].setMinimumSize(newSize);
            scrollDrawingPanels[i] = new JScrollPane(drawingPanels[i], JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Filled for every frame, so setTreeNodeSelected can find the tab of any frame panel.
            scrollPaneTable.put(drawingPanels[i], scrollDrawingPanels[i]);
        }

        // Each tab is titled with its frame container's type and holds that frame's scroll pane,
        // so tab index equals frame index.
        if (drawingPanels.length > 1)
        {
            // combine them together
            drawingComponentTabbedPane = new JTabbedPane();
            String tabName = null;
            for (int i = 0; i < drawingPanels.length; i++)
            {
                tabName = drawingPanels[i].getContainer().getType();
                drawingComponentTabbedPane.add(tabName, scrollDrawingPanels[i]);
            }
            drawingComponentTabbedPane.addFocusListener(focusListener);
            drawingComponentTabbedPane.addChangeListener(changeListener);
            // adjust TabPane font size
            drawingComponentTabbedPane.setFont(new Font("Serif", Font.PLAIN, TAB_FONT));
            // remove TabPane border
            drawingComponentTabbedPane.setBorder(null);
            // The tabbed pane, not the single scroll panes, gets the configured size plus the
            // scrollbar width.
            drawingComponentTabbedPane.setPreferredSize(new Dimension(userPanelSize.width + SCROLLBAR_WIDTH, userPanelSize.height));
            return drawingComponentTabbedPane;
        }
        else
        {
            newSize = new Dimension(userPanelSize.width + SCROLLBAR_WIDTH, userPanelSize.height);
            scrollDrawingPanels[0].setPreferredSize(newSize);
            return scrollDrawingPanels[0];
        }
    }

    /**
     * get the panels !
     * 
     * @return JPanel[] A new JPanel
     */
    public JPanel[] getDrawingPanels()
    {
        // The returned array is a new copy, so callers cannot replace entries in drawingPanels,
        // although the panels in it are the same objects.
        JPanel[] panels = new JPanel[drawingPanels.length];
        System.arraycopy(drawingPanels, 0, panels, 0, drawingPanels.length);
        return panels;
    }

    /**
     * Decides whether alarm, progress and temperature redraws go to a panel. With one frame, every
     * panel counts except a behind or emulational panel whose dialog is hidden. With tabs, only
     * the selected tab's panel or the panel of a visible dialog counts.
     */
    protected boolean isDrawingPanelEnabled(DrawingPanel panel)
    {
        if (drawingComponentTabbedPane == null)
        {
            if (panel == behindShelfDialog.getDrawingPanel() && !behindShelfDialog.isVisible())
            {
                // This shelf is a Behind shelf, and dialog is not shown
                return false;
            }
            else if (panel == emuPanel.getDrawingPanel() && !emulationalShelfDialog.isVisible())
            {
                // This shelf is a Emulational shelf, and dialog is not shown
                return false;
            }
            return true;
        }
        else
        {
            if (panel == behindShelfDialog.getDrawingPanel() && behindShelfDialog.isVisible())
            {
                // This shelf is a Behind shelf, and dialog is shown
                return true;
            }
            else if (panel == getCurrentDrawingPanelFromTabPane())
            {
                // This panel belongs to the selected tab.
                return true;
            }
            else if (panel == emuPanel.getDrawingPanel() && emulationalShelfDialog.isVisible())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * For each item it draws on an enabled panel when the item is on the current page. It then
     * redraws the selection highlight on every frame panel and on a visible behind dialog, because
     * drawing the items can paint over it.
     */
    protected void processStateAlarmChangedEvent(DevicePanelItem[] infos)
    {
        for (int i = 0; i < infos.length; i++)
        {
            // drawingPanel
            DrawingPanel drawingPanel = null;
            drawingPanel = getDrawingPanel(infos[i]);
            if (drawingPanel != null && isDrawingPanelEnabled(drawingPanel) && infos[i].isInCurrentPage())
            {
                Graphics2D g2d = drawingPanel.getDrawingGraphics();
                // a facility item is drawn only if it is on the same side as the current drawing part,
                // any other item is drawn anyway.
                if (infos[i].isIsFacility())
                {
                    if (isBehind == infos[i].getBehindEnabled())
                    {
                        infos[i].draw(g2d);
                    }
                }
                else
                {
                    infos[i].draw(g2d);
                }
                // A card's parent shelf gets a state bar at x + 20, y + 4, width minus 40 and
                // height 12. A shelf bounded at (10, 50) with width 300 gets a bar at (30, 54)
                // sized 260 by 12.
                if (infos[i] instanceof Card)
                {
                    DefaultMutableTreeNode shelfNode = (DefaultMutableTreeNode) infos[i].getRelatedTreeNode().getParent();
                    Shelf s = (Shelf) shelfNode.getUserObject();
                    int x = s.bound.x + 20;
                    int width = s.getWidth() - 40;
                    int barY = s.bound.y + 5 - 1;
                    int height = 12;

                    // draw the state bar only if the card is not on the current side
                    // and this is not the behindShelfDialog drawing panel
                    if (isBehind == infos[i].getBehindEnabled() || drawingPanel == behindShelfDialog.getDrawingPanel())
                    {

                    }
                    else
                        s.drawStateBar(g2d, x, barY, width, height);
                }

                g2d.dispose();
            }
        }
        // Draw the mouse's focused component
        for (int i = 0; i < drawingPanels.length; i++)
        {
            if (drawingPanels[i] != null)
            {
                DevicePanelComponent item = drawingPanels[i].getSelectedComponent();
                // Frames and shelves are not re-highlighted here, only components below them.
                if (item != null && item.isInCurrentPage() && !(item instanceof Frame) && !(item instanceof Shelf))
                {
                    Graphics2D g2d = drawingPanels[i].getDrawingGraphics();
                    item.selectedShapedDraw(g2d);
                    g2d.dispose();
                }
                drawingPanels[i].repaint();
            }
        }
        // The behind dialog's selection is flagged as selected again before drawing, so its
        // highlight survives the redraw.
        if (behindShelfDialog != null && behindShelfDialog.isVisible())
        {
            DrawingPanel alarmedPanel = behindShelfDialog.getDrawingPanel();
            DevicePanelComponent item = alarmedPanel.getSelectedComponent();
            if (item != null && !(item instanceof Shelf))
            {
                Graphics2D g2d = behindShelfDialog.getDrawingPanel().getDrawingGraphics();
                item.setIsSelected(true);
                item.selectedShapedDraw(g2d);
                g2d.dispose();
            }
            alarmedPanel.repaint();
        }
    }

    /**
     * Each additional state value is applied to every frame container's utilities before that
     * container is redrawn in full, and the legend is then refreshed to match.
     */
    private void processStateColorChagedEvent(int[] additionalCouldState)
    {
        DrawingPanel activeDrawingPanel = null;
        int len = drawingPanels.length;
        for (int i = 0; i < len; i++)
        {
            activeDrawingPanel = drawingPanels[i]; // drawingObjs
            if (null != activeDrawingPanel)
            {
                for (int j = 0; j < additionalCouldState.length; j++)
                {
                    activeDrawingPanel.getContainer().updateUtilities(additionalCouldState[j]);
                }
                Graphics2D g = activeDrawingPanel.getDrawingGraphics();
                activeDrawingPanel.getContainer().draw(g);
                activeDrawingPanel.repaint();
                g.dispose();
                activeDrawingPanel = null;
            }
        }
        if (getLegendPanel() != null)
        {
            getLegendPanel().refreshLegendPanel();
        }

    }

    /**
     * Redraws every frame container in full with its selection highlight, then the behind dialog's
     * shelf with the behind flag on only for that draw. The legend is refreshed only when the
     * change came from alarm colours.
     */
    private void processModelChagedEvent(boolean alarmChanged)
    {
        Graphics2D g2d = null;
        DrawingPanel activeDrawingPanel = null;
        int len = drawingPanels.length;
        DevicePanelComponent item = null;
        for (int i = 0; i < len; i++)
        { // drawingObjs
            activeDrawingPanel = drawingPanels[i];
            if (null != activeDrawingPanel)
            {
                item = activeDrawingPanel.getSelectedComponent();
                g2d = activeDrawingPanel.getDrawingGraphics();
                activeDrawingPanel.getContainer().draw(g2d);
                if (item != null && item.isInCurrentPage())
                {
                    item.selectedShapedDraw(g2d);
                }
                g2d.dispose();
                activeDrawingPanel.repaint();
                g2d = null;
                item = null;
                activeDrawingPanel = null;
            }
        }
        // The dialog's panel is cast to BehindDrawingPanel without a visibility check; its shelf
        // may be null, and then only the repaint happens.
        if (behindShelfDialog != null)
        {
            DrawingPanel behindPanel = behindShelfDialog.getDrawingPanel();
            item = behindPanel.getSelectedComponent();
            g2d = behindPanel.getDrawingGraphics();
            Shelf shelf = ((BehindDrawingPanel) behindPanel).getShelf();
            if (null != shelf)
            {
                shelf.setBehindEnabled(true);
                shelf.draw(g2d);
                if (item != null && item.isInCurrentPage())
                {
                    item.selectedShapedDraw(g2d);
                }
                shelf.setBehindEnabled(false);
            }
            g2d.dispose();
            behindPanel.repaint();
        }
        if (alarmChanged && getLegendPanel() != null)
        {
            // refresh legend panel if alarm color changed
            getLegendPanel().refreshLegendPanel();
        }

    }

    /**
     * For each item on the current page it redraws the item's parent (its shelf) through
     * updateDrawingPanel, then restores the selection on that panel and on the behind dialog.
     */
    private void processUserIconUpdated(DevicePanelItem[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            DrawingPanel drawingPanel = null;
            drawingPanel = getDrawingPanel(items[i]);
            if (null != drawingPanel)
            {
                if (items[i].isInCurrentPage())
                {
                    Graphics2D g2d = drawingPanel.getDrawingGraphics();
                    DefaultMutableTreeNode shelfNode = (DefaultMutableTreeNode) items[i].getRelatedTreeNode().getParent();
                    DevicePanelComponent shelf = (DevicePanelComponent) shelfNode.getUserObject();
                    updateDrawingPanel(g2d, drawingPanel, shelf);
                    g2d.dispose();
                    setSelection(drawingPanel);
                    setBehindDialogSelection();
                }
            }
        }

    }

    /**
     * Unlike the other handlers this does not check that the dialog is visible; it re-marks and
     * highlights the dialog panel's selection unless that is a shelf.
     */
    private void setBehindDialogSelection()
    {
        DrawingPanel alarmedPanel = behindShelfDialog.getDrawingPanel();
        DevicePanelComponent item = alarmedPanel.getSelectedComponent();
        if ((null != item) && !(item instanceof Shelf))
        {
            Graphics2D g = behindShelfDialog.getDrawingPanel().getDrawingGraphics();
            item.setIsSelected(true);
            item.selectedShapedDraw(g);
            g.dispose();
        }
        alarmedPanel.repaint();
    }

    /**
     * Frames and shelves are left without a highlight; the panel is repainted whether or not
     * anything was drawn.
     */
    private void setSelection(DrawingPanel drawingPanel)
    {
        DevicePanelComponent item = drawingPanel.getSelectedComponent();
        if ((null != item) && item.isInCurrentPage() && !(item instanceof Frame) && !(item instanceof Shelf))
        {
            Graphics2D g2d = drawingPanel.getDrawingGraphics();
            item.selectedShapedDraw(g2d);
            g2d.dispose();
        }
        drawingPanel.repaint();
    }

    /**
     * The behind flag is set only for the draw on a behind panel and cleared again, because the
     * same Shelf object is shared with the front panel.
     */
    private void updateDrawingPanel(Graphics2D g2d, DrawingPanel drawingPanel, DevicePanelComponent shelf)
    {
        // a shelf on a behind drawing panel is drawn with its behind part enabled
        if (drawingPanel instanceof BehindDrawingPanel)
        {
            if (shelf instanceof Shelf)
            {
                ((Shelf) shelf).setBehindEnabled(true);
                shelf.draw(g2d);
                ((Shelf) shelf).setBehindEnabled(false);
            }
            else
                shelf.draw(g2d);
        }
        else
            shelf.draw(g2d);
    }

    /**
     * Draws each item only on an enabled panel and only when it is on the side shown. Every
     * resolved panel is repainted even when it is not enabled. Selection highlights are then
     * restored as in the alarm handler.
     */
    protected void processProgressChangedEvent(DevicePanelItem[] infos)
    {
        DrawingPanel activeDrawingPanel = null;
        for (int i = 0; i < infos.length; i++)
        {
            activeDrawingPanel = getDrawingPanel(infos[i]);
            if (activeDrawingPanel != null && isDrawingPanelEnabled(activeDrawingPanel) && infos[i].isInCurrentPage())
            {
                Graphics2D g2d = activeDrawingPanel.getDrawingGraphics();
                if (isBehind == infos[i].getBehindEnabled())
                {
                    infos[i].draw(g2d);
                }
                g2d.dispose();
            }
            if (activeDrawingPanel != null)
            {
                activeDrawingPanel.repaint();
            }
        }
        // Draw the mouse's focused component
        DevicePanelComponent item = null;
        for (int i = 0; i < drawingPanels.length; i++)
        {
            if (drawingPanels[i] != null)
            {
                item = drawingPanels[i].getSelectedComponent();
                if (item != null && item.isInCurrentPage() && !(item instanceof Frame) && !(item instanceof Shelf))
                {
                    Graphics2D g2d = drawingPanels[i].getDrawingGraphics();
                    item.selectedShapedDraw(g2d);
                    g2d.dispose();
                }
                drawingPanels[i].repaint();
            }
        }
        if (behindShelfDialog != null && behindShelfDialog.isVisible())
        {
            DrawingPanel alarmedPanel = behindShelfDialog.getDrawingPanel();
            item = alarmedPanel.getSelectedComponent();
            if (item != null && !(item instanceof Shelf))
            {
                Graphics2D g2d = behindShelfDialog.getDrawingPanel().getDrawingGraphics();
                item.setIsSelected(true);
                item.selectedShapedDraw(g2d);
                g2d.dispose();
            }
            alarmedPanel.repaint();
        }
    }

    /**
     * The current temperature model is pushed into each temperature item before any drawing, so
     * even items on disabled panels carry the latest setting.
     */
    private void processStateTemperatureChangedEvent(DevicePanelItem[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            // set the current model
            if (items[i] instanceof TemperatureEnvironmentItem)
            {
                ((TemperatureEnvironmentItem) items[i]).setTemperatureModel(this.temperatureModel);
            }
            DrawingPanel activeDrawingPanel = getDrawingPanel(items[i]);
            if (activeDrawingPanel != null && isDrawingPanelEnabled(activeDrawingPanel) && items[i].isInCurrentPage())
            {
                Graphics2D g2d = activeDrawingPanel.getDrawingGraphics();
                items[i].draw(g2d);
                g2d.dispose();
                activeDrawingPanel.repaint();
            }
        }
        // Draw the mouse's focused component
        if (behindShelfDialog.isVisible())
        {
            DevicePanelComponent item = behindShelfDialog.getDrawingPanel().getSelectedComponent();
            if (item != null)
            {
                Graphics2D g = behindShelfDialog.getDrawingPanel().getDrawingGraphics();
                item.selectedShapedDraw(g);
                g.dispose();
            }
            behindShelfDialog.getDrawingPanel().repaint();
        }

    }

    /**
     * Redraws the whole parent of the changed component, usually its shelf, because adding or
     * removing a component can change its neighbours. Shelves on behind panels are drawn with the
     * behind flag set only for that draw. The panel is returned even when nothing was drawn, so
     * callers can fix the selection.
     */
    protected DrawingPanel processComponentAddedRemovedEvent(DevicePanelComponent changedComponent)
    {
        DevicePanelComponent component = changedComponent;
        DrawingPanel activeDrawingPanel = getDrawingPanel(component);
        if (activeDrawingPanel != null && component.isInCurrentPage())
        {
            Graphics2D g2d = activeDrawingPanel.getDrawingGraphics();

            DefaultMutableTreeNode shelfNode = (DefaultMutableTreeNode) component.getRelatedTreeNode().getParent();
            component = (DevicePanelComponent) shelfNode.getUserObject();
            if (activeDrawingPanel instanceof BehindDrawingPanel)
            {
                if (component instanceof Shelf)
                {
                    ((Shelf) component).setBehindEnabled(true);
                    component.draw(g2d);
                    ((Shelf) component).setBehindEnabled(false);
                }
                else
                    component.draw(g2d);
            }
            else
                component.draw(g2d);
            g2d.dispose();
        }
        return activeDrawingPanel;
    }

    /**
     * path[0] is the root and path[1] the frame, so the frame's index among the root's children
     * picks the scroll pane. Only a frame (path length 2) or a shelf (length 3) returns a pane;
     * deeper components return null and are not scrolled.
     */
    protected JScrollPane getScrollDrawingPanel(DevicePanelComponent device)
    {
        DefaultMutableTreeNode node = device.getRelatedTreeNode();
        TreeNode[] path = devicePanelTreeModel.getPathToRoot(node);

        if (path == null || path.length < 2)
        {
            return null;
        }

        int whichTabbedPanel = path[0].getIndex(path[1]);
        JScrollPane scrollPanel = null;
        try
        {
            scrollPanel = scrollDrawingPanels[whichTabbedPanel];
        }
        catch (Exception e)
        {
            logger.debug("don't get JScrollPane");
        }
        // only frames and shelves are scrolled to
        if (scrollPanel != null && (path.length == 3 || path.length == 2))
        {
            return scrollPanel;
        }
        return null;
    }

    /**
     * Frames and shelves map to their frame's panel. For deeper components, path[3]'s position in
     * its shelf against the front child count decides the side. With a front count of 6 and the
     * front shown, position 3 gives the frame panel. Position 8 gives the behind dialog's panel if
     * it holds that shelf, and null otherwise.
     */
    public DrawingPanel getDrawingPanel(DevicePanelComponent device)
    {
        DefaultMutableTreeNode node = device.getRelatedTreeNode();
        TreeNode[] path = devicePanelTreeModel.getPathToRoot(node);

        if (path == null || path.length < 2)
        {
            return null;
        }

        int whichTabbedPanel = path[0].getIndex(path[1]);
        DrawingPanel drawingPanel = drawingPanels[whichTabbedPanel];
        if (path.length == 3 || path.length == 2)
        {
            return drawingPanel;
        }
        Shelf shelf = (Shelf) ((DefaultMutableTreeNode) path[2]).getUserObject();

        // the component is on the side currently shown
        if (!isBehind && path[2].getIndex(path[3]) < shelf.getFrontChildCount()
                || isBehind && path[2].getIndex(path[3]) >= shelf.getFrontChildCount())
        {
            return drawingPanel;
        }
        // A facility shelf shows all its children on the frame panel, so any valid position
        // resolves there whatever the side.
        if (path[2].getIndex(path[3]) < shelf.getRelatedTreeNode().getChildCount() && shelf.isIsFacility())
        {
            return drawingPanel;
        }
        if (!isBehind && path[2].getIndex(path[3]) >= shelf.getFrontChildCount()
                || isBehind && path[2].getIndex(path[3]) < shelf.getFrontChildCount())
        {
            BehindDrawingPanel bDrawingPanel = (BehindDrawingPanel) behindShelfDialog.getDrawingPanel();
            if (bDrawingPanel.getShelf() == shelf)
            {
                return bDrawingPanel;
            }
            return null;
        }
        return null;
    }

    /**
     * Valid only when the tabbed pane exists; each tab's component is a scroll pane whose view is
     * a DrawingPanel.
     */
    protected DrawingPanel getCurrentDrawingPanelFromTabPane()
    {
        JScrollPane scrollPanel = (JScrollPane) drawingComponentTabbedPane.getSelectedComponent();
        return (DrawingPanel) scrollPanel.getViewport().getView();
    }

    /**
     * When wheel scrolling is on and the view is taller than the viewport, the scroll pane scrolls
     * itself. Otherwise the event is passed to the scroll pane's parent, so an enclosing container
     * can scroll instead.
     */
    class MouseWheelHandler implements MouseWheelListener
    {
        private JScrollPane scrollPanel = null;

        public MouseWheelHandler(JScrollPane scroller)
        {
            scrollPanel = scroller;
        }

        public void mouseWheelMoved(MouseWheelEvent e)
        {
            if (scrollPanel.isWheelScrollingEnabled() && scrollPanel.getViewport().getView().getHeight() > scrollPanel.getViewport().getHeight())
            {
                return;
            }
            else
                scrollPanel.getParent().dispatchEvent(e);
        }
    }

    /**
     * Maps each model callback to a process method: state and alarm changes share one path, and so
     * do icons added and removed.
     */
    class ModelChangeHandler implements ModelChangeListener
    {
        public void stateChanged(DevicePanelItem[] infos)
        {
            processStateAlarmChangedEvent(infos);
        }

        public void progressChanged(DevicePanelItem[] infos)
        {
            processProgressChangedEvent(infos);
        }

        public void alarmChanged(DevicePanelItem[] infos)
        {
            processStateAlarmChangedEvent(infos);
        }

        public void alarmColorChanged()
        {
            processModelChagedEvent(true);
        }

        public void modelChanged()
        {
            processModelChagedEvent(false);
        }

        public void stateColorChanged(int[] additionalCouldState)
        {
            processStateColorChagedEvent(additionalCouldState);
        }

        public void userIconsAdded(DevicePanelItem[] infos)
        {
            processUserIconUpdated(infos);
        }

        public void userIconsRemoved(DevicePanelItem[] infos)
        {
            processUserIconUpdated(infos);
        }

        public void temperatureChanged(DevicePanelItem[] infos)
        {
            processStateTemperatureChangedEvent(infos);
        }

        /**
         * When the replaced empty slot was selected, the selection moves to the new component, or
         * to its nearest selectable parent. If getSelectableParentComponent returns the component
         * itself, nothing selectable is left and the selection is cleared.
         */
        public void componentAdded(DevicePanelComponent component, EmptyComponent orgin)
        {
            DrawingPanel drawingPanel = processComponentAddedRemovedEvent(component);
            if (drawingPanel != null)
            {
                if (drawingPanel.getSelectedComponent() == orgin)
                {
                    Graphics2D g = drawingPanel.getDrawingGraphics();
                    if (component.isSelectable())
                    {
                        drawingPanel.setSelectedComponent(component);
                        component.setIsSelected(true);
                        component.selectedShapedDraw(g);
                    }
                    else
                    {
                        DevicePanelComponent selectableItem = component.getSelectableParentComponent();
                        if (selectableItem == component)
                        {
                            drawingPanel.setSelectedComponent(null);
                        }
                        else
                        {
                            drawingPanel.setSelectedComponent(selectableItem);
                            selectableItem.setIsSelected(true);
                            // A shelf chosen on a behind panel is highlighted with its behind flag
                            // on, and the flag is reset at once for the shared Shelf object.
                            if (drawingPanel instanceof BehindDrawingPanel && selectableItem instanceof Shelf)
                            {
                                ((Shelf) selectableItem).setBehindEnabled(true);
                                selectableItem.selectedShapedDraw(g);
                                ((Shelf) selectableItem).setBehindEnabled(false);
                            }
                            else
                            {
                                selectableItem.selectedShapedDraw(g);
                            }
                        }
                    }
                    g.dispose();
                }
                // If the selection is an empty slot followed by a card that occupies two slots,
                // the selection moves to that card: the slot is redrawn plain and the card
                // highlighted.
                if (drawingPanel.selectedComponent instanceof EmptyComponent)
                {
                    Graphics2D g = drawingPanel.getDrawingGraphics();
                    drawingPanel.currentComponent = drawingPanel.selectedComponent.getNextComponent();
                    if (drawingPanel.currentComponent != null && drawingPanel.currentComponent instanceof Card)
                    {
                        Card card = (Card) drawingPanel.currentComponent;
                        if (card.getOccupiedTwoSlots())
                        {
                            drawingPanel.selectedComponent.draw(g);
                            drawingPanel.selectedComponent = card;
                            drawingPanel.selectedComponent.selectedShapedDraw(g);
                        }
                    }
                    g.dispose();
                }

                drawingPanel.repaint();
                // Focus is taken only while the parent window is active, so updates to an inactive
                // window do not pull focus.
                if (isParentActivated())
                {
                    drawingPanel.grabFocus();
                }
            }
        }

        /**
         * After the redraw, a selection whose tree node is gone is cleared; otherwise it is
         * re-highlighted, since redrawing the shelf painted over it. The behind dialog is hidden
         * when its shelf is the changed component.
         */
        public void componentVisibiltyChanged(DevicePanelComponent component)
        {
            DrawingPanel drawingPanel = processComponentAddedRemovedEvent(component);
            if (drawingPanel != null)
            {
                DevicePanelComponent c = drawingPanel.getSelectedComponent();
                if (null != c)
                {
                    if (c.getRelatedTreeNode() == null)
                    // c has been removed
                    {
                        drawingPanel.setSelectedComponent(null);
                    }
                    else
                    {
                        c.setIsSelected(true);
                        Graphics2D g = drawingPanel.getDrawingGraphics();
                        c.selectedShapedDraw(g);
                        g.dispose();
                    }
                }
                // hide the behind dialog when its shelf has changed
                if (behindShelfDialog.isVisible() && component instanceof Shelf && ((behindShelfDialog.getDrawingPanel()).getContainer() == component))
                {
                    behindShelfDialog.setVisible(false);
                }
                drawingPanel.repaint();
                if (isParentActivated())
                {
                    drawingPanel.grabFocus();
                }
            }
        }

        /**
         * The redraw goes through changedItem, the empty component now in the removed component's
         * place. If the removed component was selected, the selection moves to that slot only when
         * it is selectable and visible-allowed, and otherwise to its selectable parent or to
         * nothing.
         */
        public void componentRemoved(DevicePanelComponent component, EmptyComponent changedItem)
        {
            DrawingPanel drawingPanel = processComponentAddedRemovedEvent(changedItem);
            if (drawingPanel != null)
            {
                if (drawingPanel.getSelectedComponent() == component)
                {
                    Graphics2D g = drawingPanel.getDrawingGraphics();
                    if (changedItem.isSelectable() && changedItem.isVisibleAllowed())
                    {
                        drawingPanel.setSelectedComponent(changedItem);
                        changedItem.setIsSelected(true);
                        changedItem.selectedShapedDraw(g);
                    }
                    else
                    {
                        DevicePanelComponent selectableItem = changedItem.getSelectableParentComponent();
                        if (selectableItem == changedItem)
                        {
                            drawingPanel.setSelectedComponent(null);
                        }
                        else
                        {
                            drawingPanel.setSelectedComponent(selectableItem);
                            selectableItem.setIsSelected(true);
                            if (drawingPanel instanceof BehindDrawingPanel && selectableItem instanceof Shelf)
                            {
                                ((Shelf) selectableItem).setBehindEnabled(true);
                                selectableItem.selectedShapedDraw(g);
                                ((Shelf) selectableItem).setBehindEnabled(false);
                            }
                            else
                            {
                                selectableItem.selectedShapedDraw(g);
                            }
                        }
                    }
                    g.dispose();
                }
                // A second pass covers a selection made elsewhere: a selection whose node was
                // removed is cleared, any other is re-highlighted.
                DevicePanelComponent c = drawingPanel.getSelectedComponent();
                if (null != c)
                {
                    if (c.getRelatedTreeNode() == null)
                    // c has been removed
                    {
                        drawingPanel.setSelectedComponent(null);
                    }
                    else
                    {
                        c.setIsSelected(true);
                        Graphics2D g = drawingPanel.getDrawingGraphics();
                        c.selectedShapedDraw(g);
                        g.dispose();
                    }
                }

                // hide the behind dialog when its shelf has been removed
                if (behindShelfDialog.isVisible() && component instanceof Shelf && ((behindShelfDialog.getDrawingPanel()).getContainer() == component))
                {
                    behindShelfDialog.setVisible(false);
                }
                drawingPanel.repaint();
                if (isParentActivated())
                {
                    drawingPanel.grabFocus();
                }
            }
        }
    }

    /**
     * Focus gained on the tabbed pane or the legend is passed to the selected tab's drawing panel,
     * or to the single panel when there are no tabs.
     */
    class FocusHandler extends FocusAdapter
    {
        /**
         * focusGained if focus set to drawingTabbedPane, focus shall be set to the active one panel
         */
        public void focusGained(FocusEvent e)
        {
            if (drawingComponentTabbedPane != null)
            {
                getCurrentDrawingPanelFromTabPane().requestFocus();
            }
            else
            {
                drawingPanels[0].requestFocus();
            }
        }
    }

    /**
     * Switching tabs hides both dialogs, so no behind or emulational view stays open from the
     * previous tab, and repaints the newly selected panel.
     */
    class ChangeHandler implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            behindShelfDialog.setVisible(false);
            emulationalShelfDialog.setVisible(false);
            getCurrentDrawingPanelFromTabPane().repaintAgain();
        }
    }

    // measures the height needed by the tab runs of the drawing tabbed pane
    class AssistantTabbedPaneUI extends BasicTabbedPaneUI
    {
        int tabExtraHeight = 0;
        int rowCount = 0;

        AssistantTabbedPaneUI()
        {
            tabPane = drawingComponentTabbedPane;
            tabInsets = new Insets(0, 0, 0, 0);
            AssistantTabbedPaneLayout l = new AssistantTabbedPaneLayout();
            l.calculate();
        }

        int getTabExtraHeight()
        {
            return tabExtraHeight;
        }

        int getRowCount()
        {
            return rowCount;
        }

        /**
         * Zero tab area insets keep the measured height to the tabs themselves.
         */
        protected Insets getTabAreaInsets(int tabPlacement)
        {
            return new Insets(0, 0, 0, 0);
        }

        class AssistantTabbedPaneLayout extends BasicTabbedPaneUI.TabbedPaneLayout
        {
            AssistantTabbedPaneLayout()
            {
                super();
            }

            /**
             * Counts tab rows by wrapping tabs greedily within the configured panel width, then
             * asks the base UI for the tab area height of that many rows. No tabs leaves both
             * results at 0.
             */
            void calculate()
            {
                int tabPlacement = JTabbedPane.TOP;
                Dimension panelSize =  devicePanelTreeModel.getConfigureUtilities().getPanelSize();
                int width = panelSize.width;
                FontMetrics metrics = getFontMetrics();
                int tabCount = tabPane.getTabCount();

                tabExtraHeight = 0;
                rowCount = 0;

                if (tabCount > 0)
                {
                    rowCount = 1;
                    int rightMargin = 0;
                    int maxTabHeight = calculateMaxTabHeight(tabPlacement);

                    int i;
                    for (i = 0; i < tabCount; i++)
                    {
                        int thisTabWidth = calculateTabWidth(tabPlacement, i, metrics);

                        // Wrap the current tab to the next row
                        if (rightMargin != 0 && (rightMargin + thisTabWidth) > width)
                        {
                            rowCount++;
                            rightMargin = 0;
                        }
                        rightMargin += thisTabWidth;
                    }
                    tabExtraHeight = calculateTabAreaHeight(tabPlacement, rowCount, maxTabHeight);
                }
            }

        }

    }

    /**
     * SwitchFrameDirection
     * 
     * @param frame
     * @return int
     */
    public int switchFrameDirection(DevicePanelComponent frame)
    {
        // Returns -1 for anything that is not a Frame or for a frame whose shelves show nothing
        // behind. Otherwise it flips the frame's side, returns 1 for behind and 0 for front, and
        // redraws the frame.
        int result = -1;
        if (frame != null && frame instanceof Frame)
        {
            boolean hasBehindItems = false;
            int amount = frame.getRelatedTreeNode().getChildCount();

            DefaultMutableTreeNode shelfNode = null;
            DevicePanelComponent shelf = null;
            for (int i = 0; i < amount; i++)
            {
                shelfNode = (DefaultMutableTreeNode) frame.getRelatedTreeNode().getChildAt(i);
                shelf = (DevicePanelComponent) shelfNode.getUserObject();
                // A shelf has behind items when it has more children than its front count: 10
                // children with a front count of 8 qualifies.
                if (shelf instanceof Shelf && ((Shelf) shelf).getRelatedTreeNode().getChildCount() > ((Shelf) shelf).getFrontChildCount())
                {
                    hasBehindItems = true;
                    break;
                }
            }
            if (!hasBehindItems)
            {
                result = -1;
                return result;// there is no behind equipments
            }

            // Set to the side the frame is switching to, before the frame's flag itself is flipped
            // below.
            isBehind = !frame.getBehindEnabled();
            if (frame.getBehindEnabled())
            {
                frame.setBehindEnabled(false);
                result = 0;
            }
            else
            {
                frame.setBehindEnabled(true);
                result = 1;
            }
            // Shelves are told about the new side only when behind listeners are registered.
            if (this.getBehidListeners().getListenerCount() > 0)
            {
                this.setOnBehindFrame(isBehind, (Frame)frame);
            }
                
            DrawingPanel alarmedPanel = getDrawingPanel(frame);
            if (null != alarmedPanel)
            {
                Graphics2D g = alarmedPanel.getDrawingGraphics();
                frame.draw(g);
                alarmedPanel.repaint();
                g.dispose();
            }
        }
        return result;
    }

    /**
     * open an Emulational shelf dialog
     * 
     * @param shelf
     */
    public void openEmulationalShelf(DevicePanelComponent shelf)
    {
        if (!(shelf instanceof Shelf))
            return;

        // The shelf's frame panel must be a facility panel for this cast. Anything that is not a
        // Shelf is ignored.
        FacilityDrawingPanel facilityPanel = (FacilityDrawingPanel) getDrawingPanel(shelf);
        if (facilityPanel != null)
        {
            facilityPanel.openEmulationShelf(shelf);
        }
    }

    /**
     * update Emulational Dialog
     */
    public void updateEmulationalDialogTitle()
    {
        emulationalShelfDialog.updateTitle();
    }

    public void setLegendToolTipOpenApMsg(String legendToolTipOpenApMsg)
    {
        this.legendToolTipOpenApMsg = legendToolTipOpenApMsg;
    }

    protected String getLegendToolTipOpenApMsg()
    {
        return legendToolTipOpenApMsg;
    }

    public void setLegendToolTipCloseApMsg(String legendToolTipCloseApMsg)
    {
        this.legendToolTipCloseApMsg = legendToolTipCloseApMsg;
    }

    protected String getLegendToolTipCloseApMsg()
    {
        return legendToolTipCloseApMsg;
    }

    /**
     * Read by the component handlers before grabbing focus and by endTask before handing focus
     * back.
     */
    public boolean isParentActivated()
    {
        return parentActivated;
    }

    public void setParentActivated(boolean parentActivated)
    {
        this.parentActivated = parentActivated;
    }

    /**
     * A null ID is ignored. If the dialog's root pane has no help ID yet, the help key is enabled;
     * otherwise enableHelp is called with the new ID.
     */
    public void setEmulationalDialogHelpID(String helpID)
    {
        if (helpID == null)
        {
            return;
        }
        JRootPane rootPane = emulationalShelfDialog.getRootPane();
        // Enable help for emulation shelf.
        if (CSH.getHelpIDString(rootPane) == null)
        {
            HelpManager.getInstance().enableHelpKey(rootPane, helpID);
        }
        else
        {
            HelpManager.getInstance().enableHelp(rootPane, helpID);
        }
    }

    /**
     * @return EmulationalShelfDialog
     */
    public EmulationalShelfDialog getEmulationalDialog()
    {
        return emulationalShelfDialog;
    }

    /**
     * The dialog is static and shared, so this puts this instance's emulational panel into it and
     * takes the size and title from that panel.
     */
    public void updateEmulationalDialog()
    {
        // force the new emulational device panel to the emulational dialog
        emulationalShelfDialog.setEmulationalDevicePanel(emuPanel);
        emulationalShelfDialog.setSize(emuPanel.getParentDimension());
        emulationalShelfDialog.setTitle(emuPanel.getTitleFromTooltip());
        emulationalShelfDialog.validate();
        emulationalShelfDialog.repaint();
    }

    public void setPopupMenu(JPopupMenu popup)
    {
        this.popupMenu = popup;
    }
    public JPopupMenu getPopupMenu()
    {
        return popupMenu;
    }

    /**
     * Takes effect at the next temperature event, when processStateTemperatureChangedEvent pushes
     * it into each temperature item.
     */
    public void setTemperatureModel(int model)
    {
        // only the models 0, 1 and 2 are known, anything else falls back to 0
        if (model != 0 && model != 1 && model != 2)
        {
            model = 0;
        }
        this.temperatureModel = model;
    }

    public int getTemperatureModel()
    {
        return temperatureModel;
    }
    
    /**
     * The modality decides whether setTreeNodeSelected shows the behind dialog at once or defers
     * it with invokeLater.
     */
    public void setBehindDialogIsModal(boolean isModal)
    {
        isBehindDialogModal = isModal;
        if (behindShelfDialog != null)
        {
            behindShelfDialog.setModal(isBehindDialogModal);
        }
    }
    
    /**
     * Resolves a panel like getDrawingPanel, but a component on the hidden side whose shelf is not
     * in the behind dialog gets a new BehindDrawingPanel linked to its frame panel instead of
     * null. The new panel is not installed here; setTreeNodeSelected puts it into the dialog.
     */
    private DrawingPanel getDrawingPanelEx(DevicePanelComponent device)
    {
        DefaultMutableTreeNode node = device.getRelatedTreeNode();
        DrawingPanel drawingPanel = null;
        TreeNode[] path = devicePanelTreeModel.getPathToRoot((TreeNode) node);

        if (path == null || path.length < 2)
        {
            return null;
        }

        int whichTabbedPanel = path[0].getIndex(path[1]);

        drawingPanel = drawingPanels[whichTabbedPanel];
        if (path.length == 3 || path.length == 2)
        {
            return drawingPanel;
        }
        Shelf shelf = (Shelf) ((DefaultMutableTreeNode) path[2]).getUserObject();

        // the component is on the side currently shown
        if (isBehind && path[2].getIndex(path[3]) >= shelf.getFrontChildCount()
                || !isBehind && path[2].getIndex(path[3]) < shelf.getFrontChildCount())
        {
            return drawingPanel;
        }
        if (path[2].getIndex(path[3]) < shelf.getRelatedTreeNode().getChildCount() && shelf.isIsFacility())
        {
            return drawingPanel;
        }
        if (!isBehind && path[2].getIndex(path[3]) >= shelf.getFrontChildCount()
                || isBehind && path[2].getIndex(path[3]) < shelf.getFrontChildCount())
        {
            BehindDrawingPanel bDrawingPanel = (BehindDrawingPanel) behindShelfDialog.getDrawingPanel();
            if ((bDrawingPanel).getShelf() == shelf)
            {
                return bDrawingPanel;
            }
            // create a behind drawing panel for this shelf
            BehindDrawingPanel newDrawingPanel = new BehindDrawingPanel(shelf, this);
            newDrawingPanel.setFrontDrawingPanel(drawingPanel);
            return newDrawingPanel;
        }
        return null;
    }
    
    /**
     * Add a <code>ActionListener</code> object as listener to this object
     * 
     * @param l <code>ActionListener</code> to add
     */
    public synchronized void addBehidActionListener(ActionListener l)
    {
        this.behidListeners.add(ActionListener.class, l);
    }
    
    /**
     * Remove a registered <code>ActionListener</code> object
     * 
     * @param l <code>ActionListener</code> to remove
     */
    public synchronized void removeBehidActionListener(ActionListener l)
    {
        this.behidListeners.remove(ActionListener.class, l);
    }
    
    final synchronized EventListenerList getBehidListeners()
    {
        return this.behidListeners;
    }
    
    /**
     * Tells every Shelf child of the frame which side is now shown; other children are skipped.
     */
    synchronized private void setOnBehindFrame(boolean isBehind, Frame frame)
    {
        for(int i = 0; i < frame.getRelatedTreeNode().getChildCount(); i ++)
    	{
        	DefaultMutableTreeNode node = (DefaultMutableTreeNode)frame.getRelatedTreeNode().getChildAt(i);
        	DevicePanelComponent shelf = (DevicePanelComponent)node.getUserObject();
        	if(shelf instanceof Shelf)
        	{
        		((Shelf)shelf).setOnBehindFrame(isBehind);
        	}
    	}
    }
    
    
    /**
     * Also names the child parts after this panel, so "Devicepanel" gives
     * "Devicepanel_drawingPanels_0", "Devicepanel_scrollDrawingPanels_0" and
     * "Devicepanel_legendPanel". Both panel arrays must already exist. Panels rebuilt by
     * refreshModel keep their default names until setName is called again.
     */
    public void setName(String name)
    {
        super.setName(name);
        
        StringBuffer sbDrawingPanels = new StringBuffer(35);
        int length = drawingPanels.length;
        sbDrawingPanels.append(name).append("_drawingPanels_");
        for(int i = 0; i < length; i++)
        {
            if(drawingPanels[i] != null)
            {
                drawingPanels[i].setName(sbDrawingPanels.toString() + i);
            }
        }
        
        length = scrollDrawingPanels.length;
        StringBuffer sbScrollPanels = new StringBuffer(45);
        sbScrollPanels.append(name).append("_scrollDrawingPanels_");
        for(int i = 0; i < length; i++)
        {
            if(scrollDrawingPanels[i] != null)
            {
                scrollDrawingPanels[i].setName(sbScrollPanels.toString() + i);
            }
        }
        if(legendDividerPanel != null)
        {
            legendDividerPanel.setName(name + "_legendDividerPanel");
        }
        if(legendPanel != null)
        {
            legendPanel.setName(name + "_legendPanel");
        }
        if(emuPanel != null)
        {
            emuPanel.setName(name + "_emuPanel");
        }
    }
    
    /**
     * Walks the listener pairs first to last, unlike the legend events, and gives each listener
     * its own ActionEvent with the shelf as source, id 1 and an empty command.
     */
    private void fireBehidActionListener(Shelf shelf)
    {
        Object[] listeners = this.getBehidListeners().getListenerList();
        for (int i = 0; i < listeners.length; i = i + 2)
        {
            if (listeners[i] == ActionListener.class)
            {
                ActionEvent ae = new ActionEvent(shelf, 1, "");
                ((ActionListener) listeners[i + 1]).actionPerformed(ae);
            }
        }
    }
}
