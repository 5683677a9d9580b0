/*
 * Shows tool group sets as a row of ToolGroup components and keeps their order across rebuilds,
 * drags and resets. Loaded sets go into one of three vectors: customizable sets ordered by serial
 * number, uncustomized sets appended after them, and dynamic sets whose groups were merged into an
 * existing set with the same ID. updateToolbars rebuilds the children from those vectors, prunes
 * separators, pulls groups with a saved order to the front and records the result as the original
 * snapshot. Three index-keyed maps (original, current, dragged) remember child orders, and
 * resetPositions re-adds children in a map's key order. The right-click popup toggles groups and
 * offers customize, reset and lock, and the lock adds or removes group handles. Layout refreshes
 * are queued on the event dispatch thread through revalidate and updateUISafely.
 */
package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.commini.gui.IVSeparator;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.customizedialog.CustomizeDialog;
import com.beldatra.iview.framework.customizedialog.SelectObjectVector;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolGroupSelectObject;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * A JPanel laid out by ToolBarLayout whose children are ToolGroup components, plus an optional
 * right-aligned panel that the rebuild and reset code keep as the last child.
 */
public class Toolbar extends JPanel
{
    //~ Static fields/initializers -----------------------------------------------------------------
    private static final long serialVersionUID = 1L;

    private static IviewLogger logger = IviewLogger.getLogger(Toolbar.class, "IVIEW");

    /**
     * Starting capacity for the set vectors and the scratch lists built in this class.
     */
    private static final int INITIAL_CAPACITY = 10;

    /**
     * The popup's customize, reset and lock items and their listeners are kept in fields so the
     * popup can reuse them and uninstallListeners can detach the same listener instances.
     */
    private JMenuItem customizeMenuItem = null;

    private ActionListener customMenuActionListener = null;

    private JMenuItem resetMenuItem = null;

    private ActionListener resetMenuActionListener = null;

    private JMenuItem lockMenuItem = null;

    private ActionListener lockActionListener = null;

    /**
     * Listener registered on the main frame in addToolbarResizeListener; it is kept in a field
     * because uninstallListeners must pass the same instance to removeComponentListener.
     */
    private ComponentAdapter componentAdapter = null;

    /**
     * Supplies the menu texts and the customize dialog titles; being static, the bundle is looked
     * up once for the class.
     */
    private static ResourceBundle res =
        ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/toolbar/Res");

    /**
     * Minimum and maximum sizes are applied in init; PREFER_HEIGHT is public so other code can
     * read the toolbar's standard height.
     */
    private static final int MIN_WIDTH = 1;

    public static final int PREFER_HEIGHT = 28;

    private static final int MAX_WIDTH = 2048;

    private static final int MAX_HEIGHT = 768;

    /**
     * Serial number of a set that has no place in the ordering: such a set is appended, and
     * getToolGroupSetPos never picks it as an insertion point.
     */
    private static final int NO_SERIAL_NUMBER = -1;

    //~ Instance fields ----------------------------------------------------------------------------

    private boolean showPopupMenuEnable = true;

    /**
     * Customizable sets, kept ordered by serial number through addToolGroupSet; only their groups
     * appear in the popup menu and the customize dialog.
     */
    private Vector<ToolGroupSet> toolGroupSetVct = new Vector<ToolGroupSet>(INITIAL_CAPACITY);

    /**
     * Sets loaded by loadToolbarGroupsExt; updateToolbars adds their groups after all customizable
     * groups, and they are never listed in the popup or the customize dialog.
     */
    private Vector<ToolGroupSet> uncustimizedToolbar = new Vector<ToolGroupSet>(INITIAL_CAPACITY);

    /**
     * Sets whose groups were appended to an already loaded set with the same ID; their groups are
     * shown through that set, and this vector lets storeToolbarSetting save them and
     * unloadDynamicToolbarGroup drop them.
     */
    private Vector<ToolGroupSet> dynamicToolbarGoups = new Vector<ToolGroupSet>(INITIAL_CAPACITY);

    /**
     * Right-aligned FlowLayout with no gaps; updateToolbars adds it as the last child only when it
     * holds at least one panel.
     */
    private JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

    private static final int DEF_VECTOR_SIZE = 10;

    private static final String EMPTY_STRING = "";

    private static final int HGAP = 2;

    /**
     * Strategy that relocateToolGroup hands drag-and-drop moves to.
     */
    private transient IToolItemRelocator relocator = new DefaultToolGroupRelocator();

    //if this contains the panel
    private boolean containsPanel = false;

    /**
     * Position snapshots keyed by child index. TreeMap keeps iteration in ascending index order,
     * which resetPositions relies on, and the loops here lock the synchronized wrapper while
     * iterating because its iterators are not guarded by the wrapper.
     */
    private Map<Integer,Component> originalComponents =
                                                 Collections.synchronizedMap(new TreeMap<Integer,Component>());

    private Map<Integer,Component> currentComponents =
                                                 Collections.synchronizedMap(new TreeMap<Integer,Component>());

    private Map<Integer,Component> draggedComponents =
                                                 Collections.synchronizedMap(new TreeMap<Integer,Component>());

    /**
     * Name given through setSaveLock; blank names are never stored.
     */
    private String lockSaveName = null;

    /**
     * False until the constructor has built the toolbar from non-null buttons. While false,
     * resetPositions, setCurrentComponentsPositions, synchCurrentComponents and refreshCurrent
     * return at once, and loadToolbarButtonGroup skips its filter and refresh so the loads made
     * during construction do not take snapshots early.
     */
    private boolean currentSettingsEnabled = false;

    /**
     * Width bookkeeping for ancestorResized: the previous and latest preferred widths and their
     * difference, starting at -1 until the first ancestor resize fills them in.
     */
    private int oldToolbarWidth = -1;

    private int newToolbarWidth = -1;

    private int increasedWidth = -1;

    /**
     * Named boolean constants used throughout the class in place of the literals.
     */
    private static final boolean TRUE = true;
    private static final boolean FALSE = false;

    /**
     * Full-screen flag seen at the last main-frame resize, so a switch from full screen back to
     * windowed can be detected.
     */
    private boolean oldFullScreenState = FALSE;

    /**
     * Width given through setCustomWidth; stays -1 until set and is read through the protected
     * getter.
     */
    private int customWidth = -1;

    /**
     * Attached to the toolbar and, in updateToolbars, to each customizable group, so a right click
     * on a group also opens the toolbar popup.
     */
    private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter()
    {
        public void mousePressed(MouseEvent e)
        {
            // Only a press with the right button (BUTTON3) opens the menu, and only while
            // setPopupMenuEnable has left it enabled.
            if (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && showPopupMenuEnable)
            {
                JPopupMenu popupMenu = getPopupMenu();

                // getPopupMenu returns null when no customizable set is loaded, and then nothing
                // is shown.
                if (null != popupMenu)
                {
                    ScreenToolKit.showPopupMenu(popupMenu, e);
                }
            }
            // The revalidate and repaint run on every press, whatever the button.
            revalidate();
            repaint();
        }
    };

    /**
     * Added by addBtnVisibleListener to buttons whose command has actionType "aic"; when such a
     * button is shown or hidden, the whole toolbar is rebuilt so separators and order match the
     * new visible set.
     */
    private transient ComponentListener btnVisibleListener = new ComponentAdapter()
    {
        public void componentShown(ComponentEvent e)
        {
            updateToolbarSafely();
        }

        public void componentHidden(ComponentEvent e)
        {
            updateToolbarSafely();
        }
    };

    /**
     * Creates a toolbar with all the toolbar buttons defined by toolbarButtons
     * @param toolbarButtons
     */
    public Toolbar(CommStyleInfo[] toolbarButtons)
    {
        // The constructor first loads the sets from the style descriptions, then shows the panel,
        // and builds the children only when buttons were given.
        super();
        // jbInit runs while currentSettingsEnabled is still false, so each loadToolbarButtonGroup
        // call it makes only registers sets and skips filtering and refreshing.
        jbInit(toolbarButtons);
        this.setVisible(true);
        // With a null array only the menus, listeners and border are set up, and current snapshots
        // stay disabled until enableCurrentSettings is called.
        if (null != toolbarButtons)
        {
            updateToolbarSafely();
            resetPositions(TRUE, originalComponents);
            this.updateUISafely();
            // Enabled only after the first build, so the snapshot-taking methods start working
            // from a fully built toolbar.
            currentSettingsEnabled = true;
        }
    }

    public void setOriginalComponentsPositions()
    {
        Component[] comp = null;
        int i = 0;
        // Rebuilds the original snapshot from the children as they are now, keyed 0, 1, 2 and so
        // on; for example children [A, B, panel] give {0:A, 1:B, 2:panel}.
        originalComponents.clear();
        comp = getComponents();
        for (Component c : comp)
        {
            originalComponents.put(Integer.valueOf(i++), c);
        }
    }

    public void setCurrentComponentsPositions()
    {
        Component[] comp = null;
        int i = 0;

        // Does nothing until current settings are enabled.
        if (!currentSettingsEnabled)
        {
            return;
        }

        currentComponents.clear();
        comp = getComponents();

        for (Component c : comp)
        {
            // The key starts at 0 but savePositions receives i after the increment, so for
            // children [A, B] the map is {0:A, 1:B} while A is told 1 and B is told 2.
            currentComponents.put(Integer.valueOf(i++), c);
            if (c instanceof ToolGroup)
            {
                ((ToolGroup) c).savePositions(i, TRUE);
                ((ToolGroup) c).setCurrentSetings();
            }
        }

    }

    /**
     * Removes the current entries whose components are no longer on the toolbar.
     */
    public void synchCurrentComponents()
    {
        List asList = null;

        // Does nothing until current settings are enabled.
        if (!currentSettingsEnabled)
        {
            return;
        }

        // Entries are checked against the live children; an entry whose component is no longer a
        // child is removed.
        asList = Arrays.asList(getComponents());
        // Iterates over a copy of the keys so removing from currentComponents cannot disturb the
        // iteration.
        Set currentSet = new HashSet(currentComponents.keySet());
        for (Iterator iterator = currentSet.iterator(); iterator.hasNext();)
        {
            Integer currEntry = (Integer) iterator.next();
            if (!asList.contains(currentComponents.get(currEntry)))
            {
                currentComponents.remove(currEntry);
                // After one removal the method starts over by recursion and breaks out, so each
                // pass removes one stale entry. For example keys {0:A, 1:B, 2:C} with B removed
                // become {0:A, 2:C}; the gap stays and TreeMap order still follows the original
                // positions.
                synchCurrentComponents();
                break;
            }
        }
        currentSet.clear();
    }

    private void jbInit(CommStyleInfo[] styleInfo)
    {
        // init must run first: it creates lockMenuItem, which the overridden add reads whenever a
        // ToolGroup is added.
        init();

        CommStyleInfo styleInfoSaved = null;

        ArrayList<String> toolGroupSetIDSs = null;

        if (null != styleInfo)
        {
            //Need to load the Save settings;
            for (CommStyleInfo info : styleInfo)
            {
                if (null == info)
                {
                    continue;
                }
                // Names of the descriptions in the style's first area whose type is ToolGroupSet;
                // an empty list means the style has no set to load.
                toolGroupSetIDSs = getToolGroupSetDesc(info);
                if (null == toolGroupSetIDSs || toolGroupSetIDSs.size() == 0)
                {
                    //no set to load.
                    continue;
                }
                for (String setID : toolGroupSetIDSs)
                {
                    // A user's saved copy of the style is preferred for each set; when none is
                    // found, the style that was passed in is used.
                    styleInfoSaved = getSavedToolbarGroupConfigFile(info, setID);
                    if (null == styleInfoSaved)
                    {
                        styleInfoSaved = info;
                        logger.trace("Saved common style not found,loading the new file for : " + setID);
                    }
                    else
                    {
                        //Loading the saved file
                        logger.trace("Loading the saved common style file for : " + setID);
                    }

                    loadDynamicToolbarGroup(styleInfoSaved, setID);
                }
            }
        }

        // Resize and hierarchy listeners are installed even when no buttons were given.
        addToolbarResizeListener();

        // Etched border whose insets are zero at top and bottom and one at each side, so the
        // border adds no height to the toolbar.
        setBorder(new EtchedBorder()
        {
            public Insets getBorderInsets(Component c)
            {
                return new Insets(0, 1, 0, 1);
            }
        });
    }

    private void addToolbarResizeListener()
    {
        // The toolbar's own resize only queues a revalidate.
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                revalidate();
            }
        });

        componentAdapter = new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                // When the full-screen flag goes from true to false the positions are reset; on
                // every main-frame resize the layout's screen width is refreshed.
                boolean isFullScreen = ScreenToolKit.getFullScreenFlg();

                if (oldFullScreenState && !isFullScreen)
                {
                    resetPositions();
                    updateUISafely();
                }
                oldFullScreenState = isFullScreen;
                logger.trace("Update the toolbar layout screen width size");	
                ToolBarLayout.updateScreenWidth();
            }
        };
        // Attached only when a main frame exists at construction time.
        if (null != FrameworkUtilities.getMainFrame())
        {
            FrameworkUtilities.getMainFrame().addComponentListener(componentAdapter);
        }

        this.addHierarchyBoundsListener(new HierarchyBoundsListener()
        {
            public void ancestorResized(HierarchyEvent e)
            {
                Container parent = e.getChangedParent();
                // Only resizes of a window or internal frame ancestor are handled. The change in
                // preferred width decides the action: with old 600 and new 640 the increase is 40,
                // which is above 2, so positions are reset; a drop from 640 to 600 gives -40 and
                // resets only when the right panel holds panels; a change of 0 to 2 does nothing.
                if ((parent instanceof Window) || (parent instanceof JInternalFrame))
                {
                    // On the first such event the old width is -1, so any real width counts as an
                    // increase larger than 2 and triggers a reset.
                    oldToolbarWidth = newToolbarWidth;
                    newToolbarWidth = (int) getPreferredSize().getWidth();
                    increasedWidth = newToolbarWidth - oldToolbarWidth;
                    if(increasedWidth > 2)
                    {
                    	resetPositions();
                    	updateUISafely();
                    }
                    else if(increasedWidth < 0)
                    {
                    	if(getRightPanel().getComponentCount()>0)
                    	{
                    	    resetPositions();	
                    	}
                    	revalidate();
                	updateUISafely();
                    }
                }
            }

            public void ancestorMoved(HierarchyEvent e)
            {
                revalidate();
            }
        });

        this.addHierarchyListener(new HierarchyListener()
        {
            // Fires on add, remove and showing changes in the ancestry, and queues a revalidate
            // and a UI update each time.
            public void hierarchyChanged(HierarchyEvent he)
            {
                revalidate();
                updateUISafely();
            }
        });
    }

    public void resetPositions()
    {
        logger.trace("Begin resetPositions()");

        // Prefers the current snapshot when it has entries, keeping the previous settings;
        // otherwise falls back to the original snapshot with clear set to true.
        if (null != currentComponents && currentComponents.size() > 0)
        {
            resetPositions(FALSE, currentComponents);
        }
        else
        {
            resetPositions(TRUE, originalComponents);
        }

        logger.trace("End resetPositions()");
    }

    /**
     * Revalidates this toolbar later on the event dispatch thread and then
     * validates its parent.
     */
    public void revalidate()
    {
        // Every call queues a runnable, so the layout happens later on the event dispatch thread
        // whatever thread calls it; the parent is validated afterwards so the new size of the
        // toolbar is applied around it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                Toolbar.super.revalidate();

                if (null != getParent())
                {
                    getParent().validate();
                }
            }
        });
    }

    private void init()
    {
        // ToolBarLayout places the children; the positions code only changes their order in the
        // container.
        setLayout(new ToolBarLayout());
        customizeMenuItem = new JMenuItem(res.getString("Toolbar_Customize_"));
        customizeMenuItem.setMnemonic('C');
        customizeMenuItem.setName("customizeMenuItem_toolbar");
        setCustomActionListener();
        customizeMenuItem.addActionListener(customMenuActionListener);

        resetMenuItem = new JMenuItem(res.getString("Toolbar_Reset_"));
        resetMenuItem.setMnemonic('R');
        resetMenuItem.setName("resetMenuItem_toolbar");
        // Reset stays disabled until setDraggableComponentsPositions records a drag snapshot.
        resetMenuItem.setEnabled(FALSE);
        setResetActionListener();
        resetMenuItem.addActionListener(resetMenuActionListener);
        
        // A check box item, so isSelected tells the lock state everywhere it is read.
        lockMenuItem = new JCheckBoxMenuItem(res.getString("Toolbar_Lock_"));
        lockMenuItem.setMnemonic('L');
        lockMenuItem.setName("lockMenuItem_toolbar");
        setLockActionListener();
        lockMenuItem.addActionListener(lockActionListener);
        // Applies the stored lock state for this toolbar, which needs lockMenuItem to exist, so
        // this call comes after the item is created.
        resetLockInfo();
        
        setMinimumSize(new Dimension(MIN_WIDTH, PREFER_HEIGHT));
        setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
        this.addMouseListener(showPopupMenuMouseAdapter);
    }

    private void setCustomActionListener()
    {
        customMenuActionListener = new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                launchCustomizeDialog();
            }
        };
    }
    
    private void setResetActionListener()
    {
        resetMenuActionListener = new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Saved orders are tried first; if no group has a usable saved order, the original
                // snapshot order is put back. The toolbar is then reset with clear from the
                // original snapshot, the current snapshot is retaken, and the drag snapshot is
                // dropped so reset disables again.
                if(!rearrangeSavedOrder())
                {
                    rearrangeOriginalOrder();    
                }
                resetPositions(TRUE, originalComponents);
                setCurrentComponentsPositions();   
                resetMenuItem.setEnabled(FALSE);
                draggedComponents.clear();
            }
        };
    }
    
    private void setLockActionListener()
    {
        lockActionListener = new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                togglePositionsChangeLock();
            }
        };
    }
    
    private void togglePositionsChangeLock()
    {
        // The item's state after the click decides: selected means locked, which removes the group
        // handles.
        boolean enabled = FALSE;
        if(lockMenuItem.isSelected())
        {
            enabled = TRUE;
        }
        applyLockInfo(enabled);
        // Handles count in the separator rules, so separators are recomputed after they change.
        updateAllSeprators();
    }

    /**
     * Re-adds the components in the order of the given map.
     * @param clear
     * @param components
     */
    private void resetPositions(boolean clear, Map<Integer,Component> components)
    {
        // Does nothing until current settings are enabled.
        if (!currentSettingsEnabled)
        {
            return;
        }
        Component[] comp = null;
        // The whole reorder runs under the AWT tree lock so no other thread changes the children
        // between the removes and the re-adds.
        synchronized (getTreeLock())
        {
            comp = getComponents();

            for (Component c : comp)
            {
                // Every group gets setPositions with the clear flag before it is moved.
                if (c instanceof ToolGroup)
                {
                    ((ToolGroup) c).setPositions(clear);

                }
            }

            // Removes every component in the snapshot first, then re-adds them at indices 0, 1, 2
            // in key order, so snapshot components come first and any other children follow them.
            if (components.size() > 0)
            {
                synchronized (components)
                {
                    for (Object key : components.keySet())
                    {
                        remove(components.get(key));
                    }
                }
            }

            // The right panel is taken out here and appended after the groups so it stays last.
            JPanel pnl = null;
            if (getRightPanel().getComponentCount() > 0 )
            {
                pnl = getRightPanel();
                remove(pnl);
            }

            int i = 0;
            if (components.size() > 0)
            {
                synchronized (components)
                {
                    Set set = components.entrySet();
                    Map.Entry me;
                    Object key = null;
                    Object value = null;
                    for (Iterator iter = set.iterator(); iter.hasNext();)
                    {
                        me = (Map.Entry) iter.next();
                        key = me.getKey();
                        value = me.getValue();
                        add((Component) value, i++);
                        // The component under key 0 goes to the front and is marked not wrapped.
                        // After synchCurrentComponents has removed key 0 there is no such entry
                        // and no flag is changed.
                        if (((Integer) key).intValue() == 0 && value instanceof ToolGroup)
                        {
                            ((ToolGroup) value).setWrapped(FALSE);
                        }
                    }
                }
            }

            if (null != pnl)
            {
                add(pnl);
                logger.debug("add ToolbarPanel....." + pnl.getBounds());
            }
        }
        updateAllSeprators();
        // Reset stays disabled unless a drag snapshot exists.
        if(draggedComponents.size() == 0)
        {
            resetMenuItem.setEnabled(FALSE);    
        }
        revalidate();
    }

    public Component add(Component comp)
    {
        // Only this one-argument form is overridden: each ToolGroup added here loses its handle
        // while locked and gets one while unlocked. The indexed adds in resetPositions and the
        // rearrange methods bypass this.
        Component result = super.add(comp);
        if(result instanceof ToolGroup)
        {
           if(lockMenuItem.isSelected())
           {
               ((ToolGroup) result ).removeHandler();
           }
           else
           {
               ((ToolGroup) result ).addHandler();
           }
        }
        return result;
    }

    public void savePositions()
    {
        // Takes the current snapshot, rebuilds the children in that order, numbers each group in
        // the drag snapshot from 1, and records the result as the new original order.
        setCurrentComponentsPositions();
        rearrangeCurrentOrder();
        Collection<Component> coll = draggedComponents.values();
        int i=1;
        for (Component c : coll)
        {
            if (c instanceof ToolGroup)
            {
                ((ToolGroup) c).savePositions(i++, TRUE);
            }
        }
        setOriginalComponentsPositions();
        this.revalidate();
        // The lock state is stored per toolbar, which is what resetLockInfo reads back.
        ToolbarLockInfo.getInstance().setToolbarLocked(this, lockMenuItem.isSelected());
    }

    public void storeOldPositions()
    {
        Component comp = null;
        int i = 1;
        // Only groups in the original snapshot are numbered, from 1, and other children use no
        // number: {0:A, 1:panel, 2:B} gives A 1 and B 2.
        Map orig = getOriginalComponents();
        Object key = null;
        synchronized (orig)
        {
            for (Iterator iterator = orig.keySet().iterator(); iterator.hasNext();)
            {
                key = iterator.next();
                comp = (Component) orig.get(key);
                if (comp instanceof ToolGroup)
                {
                    ((ToolGroup) comp).savePositions(i++, FALSE);
                }
            }

        }
    }

    /**
     * <code>getPopupMenu</code> returns the popup menu
     * @return
     */
    public JPopupMenu getPopupMenu()
    {
        // Returns null, so nothing is shown, when no customizable set is loaded.
        if (toolGroupSetVct.size() <= 0)
        {
            return null;
        }
        // A new menu is built on each call, with one check item for each group of each
        // customizable set in vector order; the updateToolGroupSet hook runs for each set first.
        JPopupMenu poupMenu = new JPopupMenu();
        ToolGroup toolGroup = null;
        ToolGroupMenuItem tmItem = null;

        int groupCount = 0;
        ToolGroupSet toolGroupSet = null;
        for (Enumeration enumElts = toolGroupSetVct.elements(); enumElts.hasMoreElements();)
        {
            toolGroupSet = (ToolGroupSet) enumElts.nextElement();
            updateToolGroupSet(toolGroupSet);
            groupCount = toolGroupSet.getToolGroupCount();

            for (int iIndex = 0; iIndex < groupCount; iIndex++)
            {
                toolGroup = toolGroupSet.getToolGroup(iIndex);
                tmItem = new ToolGroupMenuItem(toolGroup);
                tmItem.setName(toolGroup.getID());
                poupMenu.add(tmItem);
            }
        }
        
        if(null != customizeMenuItem)
        {
            // The reset and lock items are the same instances each time, so adding them to a new
            // menu takes them out of any earlier one.
            poupMenu.add(new JSeparator());
            poupMenu.add(customizeMenuItem);    
        }
        poupMenu.add(new JSeparator());
        poupMenu.add(resetMenuItem);    
        poupMenu.add(lockMenuItem);    
        return poupMenu;
    }

    public void updateToolbarSafely()
    {
        // Runs the rebuild at once on the event dispatch thread and queues it from any other
        // thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            updateToolbars();
        }
        else
        {
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    updateToolbars();
                }
            });
        }
    }

    /**
     *  This method add the toolbar to toolbar panel.
     *
     */
    public boolean updateToolbars()
    {
        // Removes every child and adds the groups back: customizable sets first in vector order,
        // then uncustomized sets, then the right panel when it holds panels.
        logger.trace("Updating the toolbar, toolgroup set size: " + toolGroupSetVct.size());

        // Holds the last visible component across groups, so separator rules apply across group
        // boundaries as well as inside each group.
        Component comSeparator = null;

        this.removeAll();

        if (toolGroupSetVct.size() > 0)
        {
            ToolGroupSet toolGroupSet = null;

            ToolGroup group = null;
            int buttonCount = 0;
            for (Enumeration enumElts = toolGroupSetVct.elements(); enumElts.hasMoreElements();)
            {
                toolGroupSet = (ToolGroupSet) enumElts.nextElement();
                buttonCount = toolGroupSet.getToolGroupCount();

                for (int iIndex = 0; iIndex < buttonCount; iIndex++)
                {
                    group = toolGroupSet.getToolGroup(iIndex);
                    // Removing before adding keeps a single registration of the popup listener on
                    // a group across repeated rebuilds.
                    group.removeMouseListener(showPopupMenuMouseAdapter);
                    group.addMouseListener(showPopupMenuMouseAdapter);
                    this.add(group);
                    logger.trace("Tool group is added to toolbar: " + group.getName());
                    if (group.isVisible())
                    {
                        comSeparator = separatorUpdate(group, comSeparator);
                    }
                }
            }
        }

        if (uncustimizedToolbar.size() > 0)
        {
            ToolGroupSet uncustimizedToolGroupSet = null;

            ToolGroup uncustimizedGroup = null;
            int uncustimizedButtonCount = 0;
            for (Enumeration enumElts = uncustimizedToolbar.elements(); enumElts.hasMoreElements();)
            {
                uncustimizedToolGroupSet = (ToolGroupSet) enumElts.nextElement();
                uncustimizedButtonCount = uncustimizedToolGroupSet.getToolGroupCount();

                for (int iIndex = 0; iIndex < uncustimizedButtonCount; iIndex++)
                {
                    uncustimizedGroup = uncustimizedToolGroupSet.getToolGroup(iIndex);
                    // Null groups of uncustomized sets are skipped; these groups do not get the
                    // popup listener.
                    if (null != uncustimizedGroup)
                    {
                        this.add(uncustimizedGroup);

                        if (uncustimizedGroup.isVisible())
                        {
                            comSeparator = separatorUpdate(uncustimizedGroup, comSeparator);
                        }
                    }
                }
            }
        }
        
        //Hide the last visible item if it is a separator
        if (null != comSeparator && (comSeparator instanceof IVSeparator))
        {
            comSeparator.setVisible(false);
            comSeparator = null;
        }
        
        if (this.rightPanel.getComponentCount() > 0)
        {
            this.add(this.rightPanel);
            this.containsPanel = TRUE;
            logger.debug("add ToolbarPanel....." + this.rightPanel.getBounds());
        }
        // Groups with a usable saved order are moved to the front, and the resulting order is
        // recorded as the original snapshot.
        rearrangeSavedOrder();
        setOriginalComponentsPositions();
        updateAllSeprators();
        // Returns false only when validating or laying out the toolbar or its parent throws.
        try
        {
            this.validate();
            this.repaint();
            if (null != getParent())
            {
                this.getParent().doLayout();
                this.getParent().validate();
            }
            logger.trace("Completed Updating the toolbar, toolgroup set size: " + toolGroupSetVct.size());
        }
        catch (Exception e)
        {
            logger.trace(e.getMessage(), e);
            return FALSE;
        }
        return TRUE;
    }

    /**
    * <code>separatorUpdate</code> hides leading, repeated and trailing separators of the group
    * @param group
    * @param prevComponent
    * @return the last visible component
    */
    private Component separatorUpdate(ToolGroup group, Component prevComponent)
    {
        Component retComponent = prevComponent;

        // A null group ends the chain: the next group is treated as starting fresh.
        if (group == null)
        {
            return null;
        }

        Component[] componentsArr = group.getComponents();

        // Walks the group's children in order, keeping retComponent as the last visible component.
        // For [S1, B, S2 hidden, S3] with no earlier component: S1 is first, so it is hidden; B
        // becomes last; hidden S2 follows a button, so it is shown and becomes last; S3 follows a
        // separator, so it is hidden. The trailing pass below then hides S2 as the last visible
        // separator.
        for (int counter = 0; counter < componentsArr.length; counter++)
        {
           if (componentsArr[counter].isVisible())
           {
              // If prevComponent is null, make it the current component
              if (retComponent == null)
              {
                 retComponent = componentsArr[counter];
                 //If the first button is separator, then hide it.
                 if (retComponent instanceof IVSeparator)
                 {
                    retComponent.setVisible(false);
                    retComponent = null;
                 }
              }
              //Avoid continuous separators
              else if ((retComponent instanceof IVSeparator || retComponent instanceof ToolBarHandle)
                        && componentsArr[counter] instanceof IVSeparator)
              {
                 componentsArr[counter].setVisible(false);
              }
              else if ((counter > 0) && (componentsArr[counter] instanceof ToolBarHandle))
              {
                 //hide handles that are not at the head of the ToolGroup
                 componentsArr[counter].setVisible(false);
              }
              else
              {
                 retComponent = componentsArr[counter];
              }
           }
           else
           {
               //make separator visible if the last compoent is not a separator
               if (null != retComponent && (componentsArr[counter] instanceof IVSeparator)
                   && !(retComponent instanceof IVSeparator) && !(retComponent instanceof ToolBarHandle))
               {
                   componentsArr[counter].setVisible(true);
                   retComponent = componentsArr[counter];
               }
           }
        }
        //hide the last visible component of the group if it is a separator
        hideLastVisibleSeperator(group, group.getComponentCount() - 1 );
        return retComponent;
    }

    private void hideLastVisibleSeperator(ToolGroup toolGroup, int searchStartIndex)
    {
        // Does nothing while the toolbar is locked.
        if (!lockMenuItem.isSelected())
        {
            // An index of -1, reached when every child is hidden, ends the recursion.
            if (searchStartIndex >= toolGroup.getComponentCount() ||
                    searchStartIndex < 0 )
            {
                    return;
            }
            // Moves back from the given index to the first visible child and hides it only if it
            // is a separator.
            Component lastVisibleComponent = toolGroup.getComponent(searchStartIndex);
            //hide last visible separator
            if (!lastVisibleComponent.isVisible())
            {
                //check the previous component
                hideLastVisibleSeperator(toolGroup, searchStartIndex - 1);
            }    
            else
            {
                if(lastVisibleComponent instanceof IVSeparator)
                {
                    lastVisibleComponent.setVisible(false);
                }
                return;
            }
        }
      }
      
    /**
     *
     * @param toolbarButtons
     * @param toolGroupSetID
     */
    public boolean loadDynamicToolbarGroup(CommStyleInfo toolbarButtons, String toolGroupSetID)
    {
        // Both arguments must be non-null; the set is built from the style description by
        // UIObjMng.
        if (null == toolbarButtons || null == toolGroupSetID)
        {
            logger.debug("styleInfo and toolGroupSetID should not be null.");
            return FALSE;
        }

        ToolGroupSet toolGroupSet = UIObjMng.getInstance().getToolGroupSet(toolbarButtons, toolGroupSetID);

        return loadToolbarButtonGroup(toolGroupSet, toolGroupSetID);
    }

    private boolean loadToolbarButtonGroup(ToolGroupSet toolGroupSet, String groupSetID)
    {
        // Registers the set's commands, then either appends its groups to the loaded set with the
        // same ID (keeping the new set in the dynamic list) or inserts it as a new customizable
        // set by serial number.
        if (null == toolGroupSet || null == groupSetID)
        {
            return FALSE;
        }

        CommandManager.getInstance().addToolGroupSet(toolGroupSet,FrameworkCommandProcessor.getInstance());

        // The lookup covers the customizable and uncustomized vectors, so a set with the same ID
        // in either one receives the groups.
        ToolGroupSet currentToolGroupSet = getToolGroupSet(groupSetID);
        updateToolGroupSet(toolGroupSet);

        if (null != currentToolGroupSet)
        {
            int count = toolGroupSet.getToolGroupCount();
            for (int cnt = 0; cnt < count; cnt++)
            {
                currentToolGroupSet.addToolGroup(toolGroupSet.getToolGroup(cnt));
            }

            dynamicToolbarGoups.add(toolGroupSet);
        }
        else
        {
            addToolGroupSet(toolGroupSet);
        }

        // Buttons whose command has actionType "aic" start triggering rebuilds when shown or
        // hidden.
        addBtnVisibleListener(toolGroupSet);

        //filter out the module toolbar.
        if(currentSettingsEnabled)
        {
            filterModuleToolbar(ModuleList.getNotLicensedModule());
            setCurrentComponentsPositions();
            updateToolbarSafely();
            refreshCurrent();
        }
        updateUISafely();
        return TRUE;
    }

    /**
     * Does nothing here; it is called on each set before the popup lists it and when a set is
     * loaded, and it is protected so a subclass can supply the behavior.
     */
    protected void updateToolGroupSet(ToolGroupSet toolGroupSet)
    {

    }

    /**
     * <code>filterModuleToolbar</code> removes the toolbar buttons of the given modules
     * @param unLicensedModuleNames
     */
    public void filterModuleToolbar(ArrayList unLicensedModuleNames)
    {
        logger.trace("Begin filterModuleToolbar()");

        // A null or empty list returns at once, without the validation and rebuild below.
        if (null ==  unLicensedModuleNames || unLicensedModuleNames.size()== 0)
        {
            return;
        }

        // Each module name maps to a list of command IDs, and every JButton bound to those IDs is
        // taken out of its parent; for example two modules with three IDs each lead to six
        // removeToolbarByCommandID calls. Modules with no entry are skipped.
        HashMap moduleToCommandIDMap = CommandManager.getInstance().getModuleToCommandIDMap();

        int moduleNameLength = 0;
        String moduleName = null;
        ArrayList commandIDArray = null;
        moduleNameLength = unLicensedModuleNames.size();

        int commandIDNumber = 0;
        String commandID = null;

        for (int i = 0; i < moduleNameLength; i++)
        {
            moduleName = (String)unLicensedModuleNames.get(i);
            commandIDArray =  (ArrayList)moduleToCommandIDMap.get(moduleName);
            if (null == commandIDArray)
            {
                continue;
            }

            commandIDNumber = commandIDArray.size();
            for (int j = 0; j < commandIDNumber; j++)
            {
                commandID = (String)commandIDArray.get(j);
                logger.trace("Remove toolbars by commandID = '" + commandID + "' in module:" + moduleName);
                removeToolbarByCommandID(commandID);
            }
        }

        // Groups left without a ToolBarButton are removed from the customizable sets before the
        // rebuild.
        validateToolbar();
        updateToolbarSafely();

        logger.trace("End filterModuleToolbar()");
    }

    /**
     * @param fileName
     * @param iViewID
     */
    public boolean loadDynamicToolbarGroup(String fileName, String iViewID)
    {
        // Same as the extended-path variant with no extra path.
        return loadDynamicToolbarGroupOfExtPath(fileName, iViewID, null);
    }

    /**
     *
     * @param fileName
     * @param iViewID
     * @param extPath
     * @return
     */
    public boolean loadDynamicToolbarGroupOfExtPath(String fileName, String iViewID, String extPath)
    {
        ToolGroupSet toolGroupSet = null;
        // Without an extra path the set is looked up by file name alone.
        if (null == extPath)
        {
            toolGroupSet = UIObjMng.getInstance().getToolGroupSet(fileName, iViewID);
        }
        else
        {
            toolGroupSet = UIObjMng.getInstance().getToolGroupSetOfExtPath(fileName, iViewID, extPath);
        }
        if (null == toolGroupSet)
        {
            logger.debug("Can't get toolGroupSet: " + iViewID);
            return FALSE;
        }

        // Same merge-or-insert as loadToolbarButtonGroup, but module filtering and the refresh
        // always run here; the snapshot calls inside still do nothing while current settings are
        // disabled.
        CommandManager.getInstance().addToolGroupSet(toolGroupSet,FrameworkCommandProcessor.getInstance());

        ToolGroupSet currentToolGroupSet = getToolGroupSet(iViewID);
        updateToolGroupSet(toolGroupSet);

        if (null != currentToolGroupSet)
        {
            int count = toolGroupSet.getToolGroupCount();
            for (int cnt = 0; cnt < count; cnt++)
            {
                currentToolGroupSet.addToolGroup(toolGroupSet.getToolGroup(cnt));
            }

            dynamicToolbarGoups.add(toolGroupSet);
        }
        else
        {
            addToolGroupSet(toolGroupSet);
        }

        addBtnVisibleListener(toolGroupSet);
        //filter out the module toolbar.
        filterModuleToolbar(ModuleList.getNotLicensedModule());
        // The current order is recorded before the rebuild so refreshCurrent can put the groups
        // back in it.
        setCurrentComponentsPositions();
        updateToolbarSafely();
        refreshCurrent();
        updateUISafely();
        return TRUE;
    }

    public void updateUISafely()
    {
        // Always queued, even on the event dispatch thread, unlike updateToolbarSafely.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                Toolbar.super.updateUI();
            }
        });
    }

    /**
     *
     * @param fileName
     * @param groupSetID
     */
    public boolean loadToolbarGroupsExt(String fileName, String groupSetID)
    {
        // A set ID already present in the customizable or uncustomized vector is refused and
        // logged.
        if(null != getToolGroupSet(groupSetID))
        {
            logger.error(groupSetID + " had been loaded.");
            return FALSE;
        }

        ToolGroupSet toolGroupSet = UIObjMng.getInstance().getToolGroupSet(fileName, groupSetID);
        if (null == toolGroupSet)
        {
            return FALSE;
        }

        CommandManager.getInstance().addToolGroupSet(toolGroupSet,FrameworkCommandProcessor.getInstance());

        // Goes to the uncustomized vector, so its groups show after all customizable groups and
        // stay out of the popup and customize dialog.
        uncustimizedToolbar.add(toolGroupSet);
        toolGroupSetVct.trimToSize();

        addBtnVisibleListener(toolGroupSet);

        setCurrentComponentsPositions();
        updateToolbarSafely();
        // The set is updated after the rebuild has been run or queued.
        toolGroupSet.updateToolGroupSet();
        refreshCurrent();
        updateUISafely();
        return TRUE;
    }

    /**
     *
     * @param fileName
     * @param groupSetID
     */
    public boolean loadToolbarButtonGroups(String fileName, String groupSetID)
    {
        // A set ID already present in either vector is refused and logged.
        if(null != getToolGroupSet(groupSetID))
        {
            logger.error("the tool bar group set have been loaded, group set id : " + groupSetID);
            return FALSE;
        }

        ToolGroupSet toolGroupSet = UIObjMng.getInstance().getToolGroupSet(fileName, groupSetID);
        if (null == toolGroupSet)
        {
            return FALSE;
        }

        CommandManager.getInstance().addToolGroupSet(toolGroupSet,FrameworkCommandProcessor.getInstance());

        // Inserted by serial number among the customizable sets.
        addToolGroupSet(toolGroupSet);
        addBtnVisibleListener(toolGroupSet);
        setCurrentComponentsPositions();
        updateToolbarSafely();
        toolGroupSet.updateToolGroupSet();
        refreshCurrent();
        updateUISafely();
        return TRUE;
    }

    /**
     *
     * @param groupSetID
     */
    public boolean unloadToolbarButtonGroups(String groupSetID)
    {
        // The lookup also finds uncustomized sets, but removal here acts on the customizable
        // vector only.
        ToolGroupSet toolgroupset = getToolGroupSet(groupSetID);
        if (null == toolgroupset)
        {
            logger.debug("Can't get toolGroupSet: " + groupSetID);
            return FALSE;
        }

        toolGroupSetVct.remove(toolgroupset);
        toolGroupSetVct.trimToSize();
        // The rebuild runs directly rather than queued, so synchCurrentComponents sees the new
        // children and drops entries for the removed groups before positions are restored.
        updateToolbars();
        synchCurrentComponents();
        resetPositions();
        updateUISafely();
        return TRUE;
    }

    /**
     *
     * @param groupSetID
     */
    public boolean unLoadToolbarGroupsExt(String groupSetID)
    {
        ToolGroupSet toolGroupSet = null;
        final int toolbarsNumber = uncustimizedToolbar.size();
        // Only the first set with a matching ID is removed; false is returned when none matches.
        for (int i = 0; i < toolbarsNumber; i++)
        {
            toolGroupSet = uncustimizedToolbar.elementAt(i);
            if (ResourceUtil.areStringEquals(toolGroupSet.getID(), groupSetID))
            {
                uncustimizedToolbar.removeElementAt(i);
                final int ToolGroupNumber = toolGroupSet.getToolGroupCount();
                for (int k = 0; k < ToolGroupNumber; k++)
                {
                    // The set's groups are taken off the toolbar explicitly before the rebuild.
                    this.remove(toolGroupSet.getToolGroup(k));
                }
                updateToolbars();
                synchCurrentComponents();
                resetPositions();
                updateUISafely();
                return TRUE;
            }
        }

        return FALSE;
    }

    public boolean unloadDynamicToolbarGroup(String fileName, String toolGroupSetID)
    {
        if (null == fileName || null == toolGroupSetID)
        {
            return FALSE;
        }
        // The set is built again from the file to learn which groups and buttons it contributed;
        // those are stripped from the loaded set with the same ID.
        ToolGroupSet toolGroupSet = UIObjMng.getInstance().getToolGroupSet(fileName, toolGroupSetID);
        ToolGroupSet currentToolGroupSet = getToolGroupSet(toolGroupSetID);

        if (null != currentToolGroupSet && null != toolGroupSet)
        {
            int count = toolGroupSet.getToolGroupCount();
            for (int cnt = 0; cnt < count; cnt++)
            {
                clearToolGroup(toolGroupSet.getToolGroup(cnt),currentToolGroupSet);
            }
            dynamicToolbarGoups.remove(toolGroupSet);
            // The loaded set itself is dropped once it has no groups left.
            if (null != currentToolGroupSet && currentToolGroupSet.getToolGroupCount() == 0)
            {
                logger.trace("Removing toolgroup:" + currentToolGroupSet);
                toolGroupSetVct.remove(currentToolGroupSet);
            }
            toolGroupSetVct.trimToSize();
        }

        // Refresh runs and true is returned whenever both arguments are non-null, whether or not
        // anything was removed.
        updateToolbarSafely();
        synchCurrentComponents();
        resetPositions();
        updateUISafely();
        return TRUE;
    }

    public boolean unloadDynamicToolbarGroup(CommStyleInfo styleInfo, String toolGroupSetID)
    {
        if (null == styleInfo || null == toolGroupSetID)
        {
            logger.debug("styleInfo and toolGroupSetID should not be null.");
            return FALSE;
        }
        // Delegates using the style's file name.
        return unloadDynamicToolbarGroup(styleInfo.getFileName(), toolGroupSetID);
    }

    private boolean clearToolGroup(ToolGroup fileToolGroup, ToolGroupSet currentToolGroupSet)
    {
        if (null == fileToolGroup || null == currentToolGroupSet)
        {
            return FALSE;
        }

        int currentSetToolGroupCount = currentToolGroupSet.getToolGroupCount();
        // Only the first group with the same ID is stripped; it is removed from the set once its
        // button count reaches zero.
        for (int cnt = 0; cnt < currentSetToolGroupCount; cnt++)
        {
            if (ResourceUtil.areStringEquals(currentToolGroupSet.getToolGroup(cnt).getID(), fileToolGroup.getID()))
            {
                clearToolGroupButton(fileToolGroup, currentToolGroupSet.getToolGroup(cnt));
                if (currentToolGroupSet.getToolGroup(cnt).getButtonCount() == 0)
                {
                    currentToolGroupSet.removeToolGroup(currentToolGroupSet.getToolGroup(cnt));
                }
                break;
            }
        }
        return TRUE;
    }

    /**
     *
     * @param sourceToolGroup
     * @param currentToolGroup
     * @return
     */
    public boolean clearToolGroupButton(ToolGroup sourceToolGroup, ToolGroup currentToolGroup)
    {
        // Each source button is matched by ID: IComminiProperties components give their ID, others
        // fall back to the "iview.component.id" client property; the button with that ID is
        // removed from the current group.
        int currentToolGroupCount = sourceToolGroup.getButtonCount();

        Component source = null;
        String name = null;

        for (int cnt = 0; cnt < currentToolGroupCount; cnt++)
        {
            name = null;
            source = sourceToolGroup.getButton(cnt);
            if (source instanceof IComminiProperties)
            {
                name = ((IComminiProperties) source).getID();
            }
            if (null == name)
            {
                name = (String) ((JComponent) source).getClientProperty("iview.component.id");
            }

            currentToolGroup.removeButton(name);
        }

        return TRUE;
    }

    public void validateToolbar()
    {
        ToolGroupSet toolGroupSet = null;
        // Only customizable sets are checked.
        for (int cnt = 0; cnt < toolGroupSetVct.size(); cnt++)
        {
            toolGroupSet = toolGroupSetVct.elementAt(cnt);
            validateEmptyToolGroup(toolGroupSet);
        }
    }

    /**
     *
     * @param toolGroupSet
     */
    private void validateEmptyToolGroup(ToolGroupSet toolGroupSet)
    {
        ToolGroup group = null;
        // The count is read on each pass, and cnt is stepped back after a removal so the group
        // that moves into the freed slot is checked too.
        for (int cnt = 0; cnt < toolGroupSet.getToolGroupCount(); cnt++)
        {
            group = toolGroupSet.getToolGroup(cnt);
            if (isEmptyToolGroup(group))
            {
                toolGroupSet.removeToolGroup(group);
                cnt--;
            }
        }
    }

    /**
     *
     * @param group
     * @return
     */
    private boolean isEmptyToolGroup(ToolGroup group)
    {
        // A group counts as empty when none of its children is a ToolBarButton, whatever else it
        // holds.
        int count = group.getComponentCount();

        for (int cnt = 0; cnt < count; cnt++)
        {
            if (group.getComponent(cnt) instanceof ToolBarButton)
            {
                return FALSE;
            }
        }
        return TRUE;
    }

    /**
     *
     * @param commandID
     */
    public void removeToolbarByCommandID(String commandID)
    {
        ArrayList abstractButtonArray = CommandManager.getInstance().getAbstractButton(commandID);

        JButton abstractButtonTmp = null;
        AbstractButton abstractButton = null;
        // JButtons are removed from their parent and from the returned list; stepping cnt back
        // makes the next pass read the element that moved into the freed index. Other
        // AbstractButtons stay in the list and on screen.
        for (int cnt = 0; cnt < abstractButtonArray.size(); cnt++)
        {
            abstractButton = (AbstractButton) abstractButtonArray.get(cnt);

            if (abstractButton instanceof JButton)
            {
                JButton button = (JButton) abstractButton;
                abstractButtonTmp = button;
                Container parent = abstractButtonTmp.getParent();

                if (parent != null)
                {
                    parent.remove(abstractButtonTmp);
                }

                abstractButtonArray.remove(cnt);

                cnt = cnt - 1;
            }
        }
    }

    /**
     *
     * @param set
     */
    public void addBtnVisibleListener(ToolGroupSet set)
    {
        int btnCount = 0;
        Component comp = null;
        AbstractButton button = null;
        DescContainer commandDesc = null;

        // Visits every button of every group in the set.
        int toolGroupCount = set.getToolGroupCount();
        for (int i = 0; i < toolGroupCount; i++)
        {
            ToolGroup tooGroup = set.getToolGroup(i);
            btnCount = tooGroup.getButtonCount();
            for (int j = 0; j < btnCount; j++)
            {
                comp = tooGroup.getButton(j);
                if (comp instanceof AbstractButton)
                {
                    button = (AbstractButton) comp;
                    commandDesc = null;
                    // A lookup that throws or finds no descriptor skips only that button.
                    try
                    {
                        commandDesc = CommandManager.getInstance().getCommandDescContainer(button.getActionCommand());
                    }
                    catch (Exception e)
                    {
                        // A failed lookup or a missing descriptor skips only that button.
                        continue;
                    }
                    if (commandDesc == null)
                    {
                        continue;
                    }
                    // Only commands whose actionType parameter is "aic" get the listener.
                    if ("aic".equals(commandDesc.getParasItemValue("actionType")))
                    {
                        button.addComponentListener(btnVisibleListener);
                    }
                }
            }
        }
    }

    private void removeBtnVisibleListener(ToolGroupSet set)
    {
        int btnCount = 0;
        Component comp = null;
        AbstractButton button = null;
        DescContainer commandDesc = null;

        // Mirror of addBtnVisibleListener; clearToolGroupSet calls it so cleared buttons stop
        // triggering rebuilds.
        int toolGroupCount = set.getToolGroupCount();
        for (int i = 0; i < toolGroupCount; i++)
        {
            ToolGroup tooGroup = set.getToolGroup(i);
            btnCount = tooGroup.getButtonCount();
            for (int j = 0; j < btnCount; j++)
            {
                comp = tooGroup.getButton(j);
                if (comp instanceof AbstractButton)
                {
                    button = (AbstractButton) comp;
                    commandDesc = null;
                    try
                    {
                        commandDesc = CommandManager.getInstance().getCommandDescContainer(button.getActionCommand());
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    if (commandDesc == null)
                    {
                        continue;
                    }
                    if ("aic".equals(commandDesc.getParasItemValue("actionType")))
                    {
                        button.removeComponentListener(btnVisibleListener);
                    }
                }
            }
        }
    }


    /**
     * insert the toolgroupset into list by serial number of it
     * @param toolGroupSet The toolgroupset need to add
     */
    public void addToolGroupSet(ToolGroupSet toolGroupSet)
    {
        // A set without a serial number is appended. Otherwise it goes before the first set with a
        // larger serial number: with serials [1, -1, 5], serial 3 is inserted at index 2 and
        // serial 7 is appended.
        int iSerialNumber = toolGroupSet.getSerialNumber();

        if (iSerialNumber == NO_SERIAL_NUMBER)
        {
            toolGroupSetVct.add(toolGroupSet);
        }
        else
        {
            int iPos = getToolGroupSetPos(iSerialNumber);
            if (iPos < toolGroupSetVct.size())
            {
                toolGroupSetVct.insertElementAt(toolGroupSet, iPos);
            }
            else
            {
                toolGroupSetVct.add(toolGroupSet);
            }
        }
        // Trims the vector's capacity to its size after each insert.
        toolGroupSetVct.trimToSize();
    }

    private int getToolGroupSetPos(int iSerialNumber)
    {
        int size = toolGroupSetVct.size();
        int existNumber = 0;
        // Returns the size of the vector when no set has a larger serial number, which tells the
        // caller to append.
        int returnValue = size;

        for (int iIndex = 0; iIndex < size; iIndex++)
        {
            existNumber = toolGroupSetVct.elementAt(iIndex).getSerialNumber();
            if ((existNumber != NO_SERIAL_NUMBER) && (existNumber > iSerialNumber))
            {
                returnValue = iIndex;
                break;
            }
        }

        return returnValue;
    }

    public void launchCustomizeDialog()
    {
        //find the parent frame
        Component top = this;
        // Walks up the parents until a Frame is found or the top is reached.
        while (top.getParent() != null)
        {
            if (top instanceof Frame)
            {
                break;
            }
            top = top.getParent();
        }

        CustomizeDialog customizeDialog = null;
        try
        {
            // If the top ancestor is not a Frame the cast throws, and the catch opens the dialog
            // on the main frame instead.
            customizeDialog = new CustomizeDialog((Frame) top, res.getString("Toolbar_KEY"),
                                                  res.getString("Toolbar_KEY1"), res.getString("Toolbar_KEY2"),
                                                  this.getToolGroupSelectObjects(), this);
        }
        catch (Exception e)
        {
            customizeDialog = new CustomizeDialog(FrameworkUtilities.getMainFrame(), res.getString("Toolbar_KEY"), 
                                                  res.getString("Toolbar_KEY1"), res.getString("Toolbar_KEY2"),
                                                  this.getToolGroupSelectObjects(), this);
        }
        customizeDialog.show();
    }

    private SelectObjectVector getToolGroupSelectObjects()
    {
        // One select object per group of each customizable set; null groups are logged and
        // skipped.
        SelectObjectVector vector = new SelectObjectVector();
        //No valid tool group
        if (toolGroupSetVct.size() <= 0)
        {
            return vector;
        }

        ToolGroupSet toolGroupSet = null;
        ToolGroup toolGroup;
        for (Enumeration elems = toolGroupSetVct.elements(); elems.hasMoreElements();)
        {
            toolGroupSet = (ToolGroupSet) elems.nextElement();
            int groupCount = toolGroupSet.getToolGroupCount();
            for (int iIndex = 0; iIndex < groupCount; iIndex++)
            {
                toolGroup = toolGroupSet.getToolGroup(iIndex);
                if (null == toolGroup)
                {
                    logger.error("The toolGroup which get from ToolGroupSet is null! ");
                        continue;
                }
                vector.add(new ToolGroupSelectObject(toolGroup));
            }
        }

        return vector;
    }

    /**
     * @param enabled
     */
    public void setPopupMenuEnable(boolean enabled)
    {
        // Only the right-click popup is affected; the menu items keep working when opened by other
        // means.
        showPopupMenuEnable = enabled;
    }

    /**
     * Returns the names of the ToolGroupSet descriptions in the style.
     * @param styleInfo
     * @return
     */
    private ArrayList<String> getToolGroupSetDesc(CommStyleInfo styleInfo)
    {
        if (null == styleInfo)
        {
            // Null input gives null; a style with no matching descriptions gives an empty list.
            return null;
        }
        AreaDescContainer areaDescContainer = null;
        DescContainer[] toolGroupSetArray = null;
        // Only the style's first area is read.
        areaDescContainer = styleInfo.getAreaDescContainer(0);
        toolGroupSetArray = areaDescContainer.getDescContainer();

        int toolGroupSetNumber = 0;
        ArrayList result = new ArrayList<String>(INITIAL_CAPACITY);
        toolGroupSetNumber = toolGroupSetArray.length;
        for (int i = 0; i < toolGroupSetNumber; i++)
        {
            // Keeps the names of descriptions whose "type" parameter is exactly "ToolGroupSet".
            if (null != toolGroupSetArray[i].getParasItemValue("type")
                && "ToolGroupSet".equals(toolGroupSetArray[i].getParasItem("type").getValue()))
            {
                result.add(toolGroupSetArray[i].getDescName());
            }
        }
        return result;
    }

    /**
    * @param info
    * @param iViewID
    * @return
    */
    private CommStyleInfo getSavedToolbarGroupConfigFile(CommStyleInfo info, String iViewID)
    {
        CommStyleInfo curSelectStyle = null;
        // The ID is used only for this null check; the lookup depends on the style alone.
        if (null == info || null == iViewID)
        {
            return curSelectStyle;
        }

        if (null != info.getPluginName())
        {
            String externalFileName = null;
            try
            {
                // For plugin styles the extension is cut off: "bar/tool.xml" becomes "bar/tool". A
                // name with no dot makes substring throw, and the method returns null.
                String relatFileName = info.getRelatFileName();
                if (null == relatFileName)
                {
                    return null;
                }
                externalFileName = relatFileName.substring(0, relatFileName.lastIndexOf('.'));
            }
            catch(IndexOutOfBoundsException e)
            {
                return null;
            }
            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(info.getPluginName());

            // The plugin found for the folder must have the same name as the style's plugin, or
            // nothing is returned.
            if (null != plugin && ResourceUtil.areEquals(plugin.getPluginName(), info.getPluginName()))
            {
                curSelectStyle = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(externalFileName);
            }
        }
        else
        {
            String fileName = info.getFileName();
            // Non-plugin styles are resolved through the personal style file for the same file
            // name.
            String personalFullName = CommStyleManager.getInstance().checkPersonalStyleFile(fileName);
            curSelectStyle = CommStyleManager.getInstance().getAbsCommStyleFile(personalFullName);
        }

        return curSelectStyle;
    }

    /**
     * Stores the settings of all tool group sets.
     */
    public boolean storeToolbarSetting()
    {
        // Saves customizable and dynamic sets; uncustomized sets are not saved here.
        if (toolGroupSetVct.size()>0)
        {
            Enumeration enumFiles = toolGroupSetVct.elements();
            while (enumFiles.hasMoreElements())
            {
                ToolGroupSet toolGroupSet = (ToolGroupSet) enumFiles.nextElement();
                toolGroupSet.saveToolGroupSetSetting();
            }
        }

        if(dynamicToolbarGoups.size() > 0)
        {
            Enumeration enumFiles = dynamicToolbarGoups.elements();
            while (enumFiles.hasMoreElements())
            {
                ToolGroupSet toolGroupSet = (ToolGroupSet) enumFiles.nextElement();
                toolGroupSet.saveToolGroupSetSetting();
            }
        }

        return TRUE;
    }

    public boolean storeToolbarSettingToServer() throws Exception
    {
        // Exceptions from a save propagate at once, so sets after the failing one are not saved.
        if (toolGroupSetVct.size()>0)
        {
            Enumeration enumFiles = toolGroupSetVct.elements();
            while (enumFiles.hasMoreElements())
            {
                ToolGroupSet toolGroupSet = (ToolGroupSet) enumFiles.nextElement();
                toolGroupSet.saveToolGroupSetSettingToServer();
            }
        }

        if(dynamicToolbarGoups.size() > 0)
        {
            Enumeration enumFiles = dynamicToolbarGoups.elements();
            while (enumFiles.hasMoreElements())
            {
                ToolGroupSet toolGroupSet = (ToolGroupSet) enumFiles.nextElement();
                toolGroupSet.saveToolGroupSetSettingToServer();
            }
        }

        return TRUE;
    }

    public ToolGroupSet getToolGroupSet(String toolGroupSetID)
    {
        // Searches customizable sets first, then uncustomized ones, returning the first ID match;
        // dynamic sets are not searched.
        if (toolGroupSetVct.size() <= 0 && uncustimizedToolbar.size() <= 0)
        {
            return null;
        }

        if (null == toolGroupSetID)
        {
            return null;
        }

        ToolGroupSet toolGroupSet = null;

        for (Enumeration enumElts = toolGroupSetVct.elements(); enumElts.hasMoreElements();)
        {
            toolGroupSet = (ToolGroupSet) enumElts.nextElement();
            if (ResourceUtil.areStringEquals(toolGroupSetID, toolGroupSet.getID()))
            {
                return toolGroupSet;
            }
        }

        for (Enumeration enumElts = uncustimizedToolbar.elements(); enumElts.hasMoreElements();)
        {
            toolGroupSet = (ToolGroupSet) enumElts.nextElement();
            if (ResourceUtil.areStringEquals(toolGroupSetID, toolGroupSet.getID()))
            {
                return toolGroupSet;
            }
        }

        return null;
    }

    /**
     * Check item in the popup that shows or hides one tool group.
     */
    private class ToolGroupMenuItem
        extends JCheckBoxMenuItem
    {
        private static final long serialVersionUID = 2426987116032729909L;
        private ToolGroup toolGroup = null;

        /**
         * @param toolgroup
         */
        ToolGroupMenuItem(ToolGroup toolgroup)
        {
            // The label falls back to the group's name when it has no menu text, and the check
            // state starts from the group's user selection.
            super();
            this.toolGroup = toolgroup;
            String name = toolgroup.getName();
            String menuText =  toolgroup.getMenuText();
            if(null == menuText)
            {
                menuText = name;    
            }
            this.setText(menuText);
            this.setName(name);
            this.setState(toolgroup.isUserSelected());
        }

        /**
         * @param param
         */
        public void doClick(int param)
        {
            // The toggle is applied first, then the group's user selection is set from the new
            // state; a group being hidden passes its wrap on.
            super.doClick(param);
            this.toolGroup.setUserSelected(isSelected());
            if (!isSelected())
            {
                refactorToolGroupWrap();
            }
            //Need to update the components position.
            
            int count = toolGroup.getVisibleButtonCount();

            // Records the current order, rebuilds at once, and drops stale entries only when the
            // group still has visible buttons. It then rebuilds in that order, resets positions,
            // saves the settings and renumbers the original snapshot.
            setCurrentComponentsPositions();
            updateToolbars();
            if (count > 0)
            {
                synchCurrentComponents();
            }

            rearrangeCurrentOrder();
            resetPositions();
            storeToolbarSetting();
            storeOldPositions();     
            Toolbar.this.revalidate();
            updateUISafely();
        }

        /**
         * Moves the wrap of a hidden group onto the next visible group.
         */
        private void refactorToolGroupWrap()
        {
            // From doClick this runs only after deselection, so isWrapped stays true: when the
            // hidden group started a row, the next visible group is marked wrapped and starts it
            // instead.
            DefaultToolGroupRelocator groupRelocator = new DefaultToolGroupRelocator(Toolbar.this);
            ToolGroup next = groupRelocator.getNextVisibleToolGroup(groupRelocator.getItemIndex(toolGroup));
            if (this.toolGroup.isWrapped() && null != next)
            {
                boolean isWrapped = TRUE;
                if (isSelected())
                {
                    isWrapped = FALSE;
                }
                next.setWrapped(isWrapped);
            }
        }
    }

    public MouseAdapter getPopupMenuListener()
    {
        // Lets other components open the same popup on a right click.
        return showPopupMenuMouseAdapter;
    }

    /**
     *
     * @param toolSetID
     * @param toolGroupID
     * @param componentID
     * @return
     */
    public JComponent getToolBarComponent(String toolSetID, String toolGroupID, String componentID)
    {
        // Returns null for any null argument, an unknown group, or a button that is not a
        // JComponent.
        if (null == toolSetID || null == toolGroupID || null == componentID)
        {
            logger.debug("argument value is null. pls check.");
            return null;
        }

        ToolGroup toolGroup = getToolGroup(toolSetID, toolGroupID);

        if (null == toolGroup)
        {
            logger.debug("Can't get toolGroup: " + toolGroupID);
            return null;
        }

        Component component = toolGroup.getButton(componentID);

        if (component instanceof JComponent)
        {
            return (JComponent) component;
        }
        return null;
    }

    /**
     *
     * @param toolSetID
     * @param toolGroupID
     * @return
     */
    public ToolGroup getToolGroup(String toolSetID, String toolGroupID)
    {
        // Null when no set has the ID; the group lookup inside the set is by ID.
        ToolGroupSet toolGroupSet = getToolGroupSet(toolSetID);
        if (null == toolGroupSet)
        {
            return null;
        }
        return toolGroupSet.getToolGroup(toolGroupID);
    }

    /**
     * @param toolSetID
     * @param toolGroupID
     * @param buttonID
     * @param commandEnvField
     * @param newValue
     * @return
     */
    public boolean setToolbarButtonState(String toolSetID, String toolGroupID, String buttonID, String commandEnvField,
                                         String newValue)
    {
        // False when the button is missing or is not a ToolBarButton; otherwise the button's own
        // result.
        ToolBarButton btn = getToolBarButton(toolSetID, toolGroupID, buttonID);

        if (null == btn)
        {
            return FALSE;
        }
        return btn.setState(commandEnvField, newValue);
    }

    /**
     *
     * @param toolSetID
     * @param toolGroupID
     * @param buttonID
     * @return
     */
    public ToolBarButton getToolBarButton(String toolSetID, String toolGroupID, String buttonID)
    {
        // A component with the ID that is not a ToolBarButton yields null.
        ToolGroup toolGroup = getToolGroup(toolSetID, toolGroupID);
        if (null == toolGroup)
        {
            logger.debug("Can't get toolGroup: " + toolGroupID);
            return null;
        }

        Component component = toolGroup.getButton(buttonID);

        if (component instanceof ToolBarButton)
        {
            return (ToolBarButton) component;
        }
        return null;
    }

    /**
     * @return Returns the toolGroupSetVct.
     */
    public Vector<ToolGroupSet> getToolGroupSetVector()
    {
        // Returns the live vector, so changes to it change what the next rebuild shows.
        return toolGroupSetVct;
    }

    public void setToolbarAction()
    {
        logger.trace("Begin setToolbarAction");
        // Only customizable sets get their actions set.
        int vectorSize = toolGroupSetVct.size();
        ToolGroupSet toolGroupSet = null;
        for (int count = 0; count < vectorSize; count++)
        {
            toolGroupSet = toolGroupSetVct.elementAt(count);
            CommandManager.getInstance().setAction(toolGroupSet);
        }
        logger.trace("End setToolbarAction");
    }

    /**
     *
     * @param userSelected
     * @param buttonGroupID
     * @param buttonID
     * @param toolGroupSetID
     * @return
     */
    public boolean showToolbarButton(boolean userSelected, String buttonGroupID, String buttonID, String toolGroupSetID)
    {
        ToolBarButton button = getToolBarButton(toolGroupSetID, buttonGroupID, buttonID);
        if (null == button)
        {
            return FALSE;
        }

        // The rebuild runs at once, so this is meant for the event dispatch thread.
        button.setUserSelected(userSelected);
        updateToolbars();
        return TRUE;
    }

    /**
     *
     * @param userSelected
     * @param buttonGroupID
     * @param toolGroupSetID
     * @return
     */
    public boolean showToolbarButtonGroup(boolean userSelected, String buttonGroupID, String toolGroupSetID)
    {
        ToolGroup buttonGroup = getToolGroup(toolGroupSetID, buttonGroupID);

        if (null == buttonGroup)
        {
            logger.debug("Can't get toolGroup: " + buttonGroupID);
            return FALSE;
        }

        // The rebuild runs at once after the group's selection changes.
        buttonGroup.setUserSelected(userSelected);
        updateToolbars();
        return TRUE;
    }

    /*add a panel to rightPanel and update(row and column) */
    public void addToRightPanel(JPanel panel)
    {
        // Adding the right panel again, when it is already a child, moves it to the end of the
        // children.
        rightPanel.add(panel);
        this.add(rightPanel);
        revalidateRightPanel();
        logger.debug("addRightPanel  after :" + rightPanel.getBounds());
    }

    private void revalidateRightPanel()
    {
        // Lays out the toolbar and its parent at once, then queues a revalidate as well.
        containsPanel = TRUE;
        this.validate();
        this.repaint();
        if (null != getParent())
        {
            this.getParent().doLayout();
            this.getParent().validate();
        }
        this.revalidate();
    }

    public void rearrangeCurrentOrder()
    {
        // Every child is removed and only snapshot components come back, in key order, through the
        // one-argument add so handles follow the lock; an empty snapshot leaves the toolbar empty.
        removeAll();
        synchronized(currentComponents)
        {
            Iterator iter = currentComponents.keySet().iterator();
            while(iter.hasNext())
            {
                add(currentComponents.get(iter.next()));
            }    
        }
    }
    
    private void rearrangeOriginalOrder()
    {
        // Removes every original-snapshot component, then inserts them at indices 0, 1, 2 in key
        // order, so any other children end up after them.
        synchronized(originalComponents)
        {
            Iterator iter = originalComponents.keySet().iterator();
            while(iter.hasNext())
            {
                remove(originalComponents.get(iter.next()));
            } 
            iter = originalComponents.keySet().iterator();
            int i=0;
            while(iter.hasNext())
            {
                add(originalComponents.get(iter.next()),i++);
            } 
        }
    }
    
    
    public boolean rearrangeSavedOrder()
    {
        boolean ret = FALSE;
        SortedMap orderMap = new TreeMap();
        ArrayList additionalToolGroups = new ArrayList(INITIAL_CAPACITY);
        ToolbarItemSettings settings = null;
        // Takes out each group whose settings are valid, belong to its own set and group names,
        // and hold a positive saved order. Stepping i back after a removal keeps the scan in
        // place.
        for(int i=0;i<getComponentCount();i++)
        {
            Component comp = getComponent(i);
            if(comp instanceof ToolGroup)
            {
                DescContainer desc = ((ToolGroup) comp).getM_desc();
                settings = new ToolbarItemSettings(desc);
                //match toolgroup set/group names
                if (settings.isValid() && 
                        ResourceUtil.areEquals(desc.getDescName(), settings.getToolGroupSetName()) && 
                        ResourceUtil.areEquals(desc.getParasItem("name").getValue(),settings.getToolGroupName()) &&
                        settings.getSavedOrder() > 0 )
                {
                    // The first group with a given order wins the slot; later ones go to the extra
                    // list. For A(2), B(none), C(1), D(1) the result is C, A, D, B.
                    if(null == orderMap.get(settings.getSavedOrder()))
                    {
                        orderMap.put(settings.getSavedOrder(),(ToolGroup) comp);
                    }
                    else
                    {
                        additionalToolGroups.add((ToolGroup) comp);
                    }
                    this.remove(i);
                    i--;
                }
            }
        }
        int index = 0;
        if(orderMap.size()>0)
        {
            for(Iterator it = orderMap.entrySet().iterator();it.hasNext();)
            {
                Map.Entry currGroup = (Map.Entry) it.next();
                add((Component) currGroup.getValue(),index++);
            }
            ret = TRUE;
        }
        if(additionalToolGroups.size()>0)
        {
          for(Iterator iter = additionalToolGroups.iterator();iter.hasNext();)
          {
              add((ToolGroup)iter.next(),index++);
          }
          ret = TRUE;
        }
        // True when at least one group was moved.
        return ret ;
    }
    
    /*remove panel from rightPanel and update(row and column) */
    public void removeFromRightPanel(JPanel panel)
    {
        // The right panel is taken off the toolbar whether or not other panels remain in it;
        // updateToolbars adds it back when it is not empty.
        rightPanel.remove(panel);
        this.remove(rightPanel);
        revalidateRightPanel();
    }

    /**
     * @return Returns the toolGroupSetVct.
     */
    public Vector<ToolGroupSet> getToolGroupSetVct()
    {
        return toolGroupSetVct;
    }

    public void clear()
    {
        // Each of the three vectors is emptied after its groups lose the visibility listener and
        // are removed from their sets; the rebuild then leaves only what remains.
        this.clearToolGroupSet(uncustimizedToolbar);
        uncustimizedToolbar.removeAllElements();

        this.clearToolGroupSet(dynamicToolbarGoups);
        dynamicToolbarGoups.removeAllElements();

        this.clearToolGroupSet(toolGroupSetVct);
        toolGroupSetVct.removeAllElements();

        this.removeAll();
        if(null != this.rightPanel)
        {
            rightPanel.removeAll();
        }
        updateToolbarSafely();
    }

    private void clearToolGroupSet(Vector<ToolGroupSet> toolGroupSetAray)
    {
        ToolGroupSet unCustToolGroupSet = null;
        int unCustToolGroupCount = 0;
        // Removes groups as many times as the set had groups before the loop, using the
        // no-argument removeToolGroup.
        for (int cnt = 0; cnt < toolGroupSetAray.size(); cnt++)
        {
            unCustToolGroupSet = toolGroupSetAray.elementAt(cnt);
            unCustToolGroupCount = unCustToolGroupSet.getToolGroupCount();
            removeBtnVisibleListener(unCustToolGroupSet);
            for (int i = 0; i < unCustToolGroupCount; i++)
            {
                unCustToolGroupSet.removeToolGroup();
            }
        }
    }

    /**
     * @param group
     */
    public void updateToolGroup(ToolGroup group)
    {
        group.updateToolGroup();
    }

    public Enumeration<Vector<ToolGroupSet>> getAllToolGroup()
    {
        // Enumerates the three live vectors in order: customizable, uncustomized, dynamic.
        Vector<Vector<ToolGroupSet>> vct = new Vector<Vector<ToolGroupSet>>(INITIAL_CAPACITY);
        vct.add(toolGroupSetVct);
        vct.add(uncustimizedToolbar);
        vct.add(dynamicToolbarGoups);
        return vct.elements();
    }

    public Vector<ToolGroupSet> getAllToolGroupSets()
    {
        // New vector with the sets of all three vectors, customizable first.
        Vector<ToolGroupSet> vct = new Vector<ToolGroupSet>(INITIAL_CAPACITY);
        if(null != toolGroupSetVct)
        {
            vct.addAll(toolGroupSetVct);
        }
        if(null != uncustimizedToolbar)
        {
            vct.addAll(uncustimizedToolbar);
        }
        if(null != dynamicToolbarGoups)
        {
            vct.addAll(dynamicToolbarGoups);
        }
        return vct;
    }

    /**
     * Refresh the toolbar item ui, if the button is disabled, you can recovery
     * by this method.
     * @param component
     */
    public void updateToolBarItem(JComponent component)
    {
        // Components of other types are left as they are.
        if (component instanceof ToolBarButton)
        {
            ((ToolBarButton) component).updateToolBarButton();
        }
        else if (component instanceof ToggleButton)
        {
            ((ToggleButton) component).updateToggleButton();
        }
    }

    /**
     * @param group
     * @param offset
     * @param point
     * @return
     */
    public boolean relocateToolGroup(ToolGroup group, Point offset, Point point)
    {
        return relocator.reLocate(group, offset, point, this);
    }

    protected int getVisibleCount()
    {
        // Counts every visible child, the right panel included.
        int count = 0;
        int size = this.getComponentCount();
        for (int i = 0; i < size; i++)
        {
            if (this.getComponent(i).isVisible())
            {
                count++;
            }
        }
        return count;
    }

    protected int getVisibleToolGroupCount()
    {
        int count = getVisibleCount();
        // The right panel is not a tool group, so it is subtracted when it is a visible child.
        if (this.getRightPanel().isVisible() && this.getRightPanel().getParent() == this)
        {
            count--;
        }
        return count;
    }

    protected boolean isContainsPanel()
    {
        return containsPanel;
    }

    public JPanel getRightPanel()
    {
    	return rightPanel;
    }

    public void refreshOriginal()
    {
        // Resets from the original snapshot with clear set to true.
        resetPositions(TRUE, originalComponents);
    }

    public void refreshCurrent()
    {
        // Does nothing until current settings are enabled.
        if (!currentSettingsEnabled)
        {
            return;
        }
        resetPositions(FALSE, currentComponents);
    }

    public void clearSettings()
    {
        // Replaces all three snapshot maps with new empty ones, so resetPositions falls back to
        // the empty original snapshot until one is taken again.
        originalComponents = Collections.synchronizedMap(new TreeMap<Integer,Component>());
        currentComponents = Collections.synchronizedMap(new TreeMap<Integer,Component>());
        draggedComponents = Collections.synchronizedMap(new TreeMap<Integer,Component>());
    }

    /**
    * @param enabled true removes the handles of the tool groups, false adds them
    */
    private void applyLockInfo(boolean enabled)
    {
        // True removes the handles of every group currently on the toolbar; false adds them back.
        for(Component comp : getComponents())
        {
            if(comp instanceof ToolGroup)
            {
                if(enabled)
                {
                    ((ToolGroup) comp).removeHandler();
                }
                else
                {
                    ((ToolGroup) comp).addHandler();
                }
            }    
        }
        revalidate();
    }

    public void resetLockInfo()
    {
        boolean enabled = FALSE;
        // Starts unlocked and selects the item only when the lock info reports this toolbar as
        // locked.
        lockMenuItem.setSelected(FALSE);
        if(ToolbarLockInfo.getInstance().isToolbarLocked(this))
        {
            lockMenuItem.setSelected(TRUE);
            enabled = TRUE;
        }
        applyLockInfo(enabled);
        updateAllSeprators();
    }

    public final String getLockSaveName()
    {
        return lockSaveName;
    }

    /**
    * @param lockSaveName
    */
    public void setSaveLock(String lockSaveName)
    {
        // Null or blank names are ignored and the lock state is left as it is.
        if ((null == lockSaveName) || (lockSaveName.trim().equals("")))
        {
            //do not lock.
            return;
        }
        this.lockSaveName = lockSaveName;
        resetLockInfo();
    }

    private void updateAllSeprators()
    {
        Component comSeparator = null;
        for (Component comp : getComponents())
        {
            // Only visible groups are processed. A group with no visible buttons has every child
            // hidden; otherwise its handles and separators are shown again so separatorUpdate can
            // prune them afresh, carrying the last visible component from group to group.
            if ((comp instanceof ToolGroup) && comp.isVisible())
            {
                ToolGroup group = (ToolGroup) comp;
                int visibleButtonCount = group.getVisibleButtonCount();
                for (Component button : group.getComponents())
                {
                    if (visibleButtonCount == 0)
                    {
                        button.setVisible(FALSE);
                        continue;
                    }
                    if ((button instanceof ToolBarHandle) || (button instanceof IVSeparator))
                    {
                        button.setVisible(TRUE);
                    }
                }
                comSeparator = separatorUpdate(group, comSeparator);
            }
        }
    }

    public void enableCurrentSettings(boolean enabled)
    {
       // Turns the snapshot-taking and refresh methods on or off.
       currentSettingsEnabled = enabled;
    }

    /**
    * @param target
    * @return the index of the target among the visible tool groups
    */
    public int getVisibleIndex(ToolGroup target)
    {
        int index = 0;
        Component[] comp = getComponents();
        // Counts visible groups before the target; when the target is absent the result is the
        // number of visible groups.
        for (Component c : comp)
        {
            if(c instanceof ToolGroup && c.isVisible())
            {
                if(target.equals((ToolGroup)c))
                {
                    return index;
                }
                index++;
            }
        }
        return index;
    }

    private final Map<Integer,Component> getOriginalComponents()
    {
        return originalComponents;
    }

    public boolean setToolbarButtonVisible(boolean state, String toolGroupSetID, String toolGroupID, String buttonID)
    {
        ToolGroupSet toolGroupSet = null;
        boolean result = FALSE;
        // Acts only when all IDs are non-null, and only on the first customizable set with that ID
        // whose group holds the button; false is returned otherwise.
        if (null != toolGroupSetID && null != toolGroupID && null != buttonID)
        {
            for (Enumeration enumElts = toolGroupSetVct.elements(); enumElts.hasMoreElements();)
            {
                toolGroupSet = (ToolGroupSet) enumElts.nextElement();
                if (!ResourceUtil.areStringEquals(toolGroupSet.getID(), toolGroupSetID))
                {
                    continue;
                }
                ToolGroup toolGroup = toolGroupSet.getToolGroup(toolGroupID);
                if (null == toolGroup || null == toolGroup.getButton(buttonID))
                {
                    continue;
                }
                // The current order is recorded before the change so resetPositions can restore it
                // after the rebuild.
                setCurrentComponentsPositions();
                result = toolGroup.setButtonVisible(state, buttonID);

                toolGroup.updateToolGroup();
                updateToolbarSafely();
                resetPositions();
                updateAllSeprators();
                this.revalidate();
                break;
            }
        }
        return result;
    }

    public final int getIncreasedWidth()
    {
        return increasedWidth;
    }

    public void resetToolbarWidth()
    {
        // Both widths become 0, so at the next window or internal frame resize any preferred width
        // above 2 counts as growth and resets the positions.
        increasedWidth = -1;
        oldToolbarWidth = 0;
        newToolbarWidth = 0;
    }

    protected final int getCustomWidth()
    {
        return customWidth;
    }

    /**
     * @param customWidth
     */
    public void setCustomWidth(int customWidth)
    {
        this.customWidth = customWidth;
        // A revalidate is queued so the layout can use the new width.
        this.revalidate();
    }

    
    public void setDraggableComponentsPositions()
    {
        int i = 0;
        // Records the current children and enables reset, which can then put the original order
        // back.
        draggedComponents.clear();
        for (Component comp : getComponents())
        {
            draggedComponents.put(Integer.valueOf(i++), comp);
            if (comp instanceof ToolGroup)
            {
                ((ToolGroup) comp).setDraggedSetings();
            }
        }
        resetMenuItem.setEnabled(TRUE);
    }

    public void cleanupWhileOSGIExit()
    {
        // Empties the vectors and children without detaching listeners or removing groups from
        // their sets, and without a rebuild.
        uncustimizedToolbar.removeAllElements();

        dynamicToolbarGoups.removeAllElements();

        toolGroupSetVct.removeAllElements();

        this.removeAll();
        if (null != this.rightPanel)
        {
            rightPanel.removeAll();
        }
    }

    public Component[] getComponents()
    {
        Component[] comp = null;
        // Reads the children under the AWT tree lock; the loops in this class then iterate over
        // the returned array.
        synchronized (getTreeLock())
        {
            comp = super.getComponents();
        }
        return comp;
    }

    protected void uninstallListeners()
    {
        // Detaches the menu and mouse listeners, every component listener on the toolbar, and the
        // main frame adapter when a main frame exists.
        customizeMenuItem.removeActionListener(customMenuActionListener);
        resetMenuItem.removeActionListener(resetMenuActionListener);
        lockMenuItem.removeActionListener(lockActionListener);
        removeMouseListener(showPopupMenuMouseAdapter);
        ComponentListener[] listeners = getComponentListeners();

        for (ComponentListener l : listeners)
        {
            removeComponentListener(l);
        }

        if (null != FrameworkUtilities.getMainFrame())
        {
            FrameworkUtilities.getMainFrame().removeComponentListener(componentAdapter);
        }
    }
}
