/*
 * Builds and maintains a welcome page frame of link buttons read from welcome button configuration
 * files, shows them in a grid, flow or draggable workbench layout, and writes edits back to those
 * files. Loading fills shared state: selectedList holds every loaded button, enableList the
 * buttons offered for enabling, treeBtnList the add-link dialog entries, commMap ties each button
 * to the CommStyleInfo whose description it came from, and buttonNameSet keeps name-plus-category
 * keys per workbench id to reject duplicates. A constructor or initWelcomePage must load the
 * buttons before jbInit builds the panels, and refreshWelcomePage then rebuilds m_buttonArray and
 * re-adds it to foregroundPanel. Add, copy, cut-and-paste, modify and remove operations edit the
 * description containers and keep the workbench manager and lists in step. They then either write
 * the file at once or flag the button so preLogoutSaveTask writes it.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.PathManager;
import com.beldatra.iview.commstyle.commini.TextButton;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButtonDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.PanelDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.ScrollableDragPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchDragPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The frame is also the listener its buttons report to: buttonClicked and buttonDragged handle
 * button events, and isSupportClick, preClick, click and postClick let a menu item add a link for
 * its command. Many editing paths cast buttons to DraggableButton and so expect the draggable
 * layout.
 */
public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener
{
    /**
     * Logger object
     */
    private static IviewLogger logger = IviewLogger.getLogger(WelcomePage.class, "IVIEW");

    /**
     * Resource bundle used for default label strings.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/Res");

    /**
     * Maximum buttons allowed for selection.
     */
    private static final int MAX_BUTTON_COUNT = 100;

    /**
     * Name of the description container holding the welcome button settings.
     */
    public static final String WELCOME_BUTTON_SETTING_DESC = "welcomebuttonsetting";

    /**
     * Constant value denoting the grid layout.
     */
    public static final int GRIDBAG_LAYOUT = 0;

    /**
     * Constant value denoting the flow layout.
     */
    public static final int FLOW_LAYOUT = 1;

    /**
     * Constant value denoting the draggable layout.
     */
    public static final int DRAGGABLE_LAYOUT = 2;

    /**
     * Pixel step for both the unit and the block increment of the workbench list's vertical scroll
     * bar in draggable layout.
     */
    private static final int SCROLL_UNIT = 30;

    /**
     * Panel in which select WelcomeButton.
     */
    private JPanel foregroundPanel = null;

    /**
     * Panel in WorkbenchPage panel.
     */
    private JPanel workbenchForePanel = null;

    /**
     * TempList contain commands while welcome button filter at button added time.
     */
    private ArrayList<String> filteredCommandsTempList = null;

    /**
     * Buttons available in the add link dialog.
     */
    private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<WelcomeTextButton>(10);

    /**
     * Names of the buttons loaded for the add link dialog.
     */
    private ArrayList<String> treeButtonNameSet = new ArrayList<String>(16);

    /**
     * Shared constraints for the background wrappers: every component added with them lands in the
     * single cell 0,0 and stretches to fill it, so the foreground panel and the image label
     * overlap. GridBagLayout copies the constraints when a component is added, so one instance
     * serves every panel.
     */
    private static final GridBagConstraints gbConst = new GridBagConstraints();

    /**
     * Static, so one value is shared by every WelcomePage instance; the static block and the
     * settings-only constructor set it to false.
     */
    static boolean jbInitCalled;

    /**
     * Fills gbConst once per class load; weights of 1.0 in both directions let the shared cell
     * take all spare space of its wrapper panel.
     */
    static
    {
        gbConst.gridx = 0;
        gbConst.gridy = 0;
        gbConst.weightx = 1.0;
        gbConst.weighty = 1.0;
        gbConst.fill = GridBagConstraints.BOTH;
        gbConst.anchor = GridBagConstraints.NORTHWEST;
        jbInitCalled = false;
    }

    /**
     * Maximum name length.
     */
    private static final int MAX_TEXT_LENGTH = 127;

    /**
     * The lock for operating the file map.
     */
    private final Object FILEMAP_LOCK = new Object();

    /**
     * The list of buttons.
     */
    private ArrayList<WelcomeTextButton> m_buttonArray = new ArrayList<WelcomeTextButton>(10);

    /**
     * Used for mapping buttons with there CommStyleInfos
     */
    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(20);

    /**
     * The map contain Integrate file name and WelcomeTextButton type.
     */
    private Map<String, WelcomeTextButton> fileMap = new HashMap<String, WelcomeTextButton>(20);

    /**
     * List of enable WelcomeButton.
     */
    private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(10);

    /**
     * List of select WelcomeButton.
     */
    private List<WelcomeTextButton> selectedList = null;

    /**
     * Represents the welcome button configuration for the executable link.
     */
    private CommStyleInfo exeCommstyle = null;

    /**
     * Represents the welcome button configuration for the executable link.
     */
    private AreaDescContainer areaDesc = null;

    /**
     * Represents the welcome button configuration for the executable link.
     */
    private DescContainer exeDescContainer = null;

    // The Unique number for each button
    private int serialNo = 0;

    /**
     * Used for showing popup menu.
     */
    protected Point popupPoint = null;

    /**
     * AddLinkDialog
     */
    private AddLinkDialog treeDialog = null;

    /**
     * WorkbenchManager
     */
    private WorkbenchManager workbenchManager = null;

    /**
     * Clipboard for Button Cut and Paste operation.
     */
    private ButtonClipboard clipboard = null;

    /**
     * Created by jbInit only in draggable layout, with the workbench list on the left and the
     * button pane on the right; it stays null otherwise, which the resize listener checks.
     */
    private FixedSplitPane splitPane = null;

    /**
     * Wrapper holding foregroundPanel over the welcome image; changeBackGroundImage(ImageIcon)
     * refills it, so jbInit must have built it first.
     */
    private JPanel mainPanel = null;

    /**
     * Workbench ids changed since the last layout refresh.
     */
    private List<String> workBenchList = new ArrayList<String>(10);

    /**
     * Reads the page settings and loads every button; on this path the workbench manager and the
     * clipboard stay null.
     */
    public WelcomePage()
    {
    	readConfigFile(true);
    }

    /**
     * Constructor that only reads the welcome page settings.
     */
    public WelcomePage(boolean initialize)
    {
        // Reads only the settings and loads no buttons, so initWelcomePage must run before jbInit
        // or any refresh; selectedList stays null until then.
        jbInitCalled = false;
        ConfigUtilities.readWelcomePageSetting();
    }

    /**
     * Second half of the settings-only construction: stores the manager, creates an empty
     * clipboard and loads the buttons, in that order, because button creation in draggable layout
     * checks workbench ids against the manager.
     */
    protected void initWelcomePage(WorkbenchManager workbenchManager)
    {
        this.workbenchManager = workbenchManager;
        clipboard = new ButtonClipboard();

        readAndSortWelcomeButton();
    }

    /**
     * Replaces selectedList with a fresh load and then rebuilds the add-link dialog list. serialNo
     * is not reset, so each reload keeps counting up from the last number handed out.
     */
    private void readAndSortWelcomeButton()
    {
        selectedList = readWelcomeButtonConfig();

        int size = selectedList.size();
        WelcomeTextButton wButton;
        // The layout type is read once before the loop rather than once per button.
        boolean isDraggableWorkbench = ConfigUtilities.isDraggableLayout();
        for (int i = 0; i < size; i++)
        {
            wButton = selectedList.get(i);
            // Only buttons the user cannot enable get a serial number here, and only outside
            // draggable layout, where sortButtons orders the page with SL_NUMBER_COMPTR; draggable
            // buttons are placed by their saved cell indices instead.
            if ((false == wButton.isUserEnable()) && (false == isDraggableWorkbench))
            {
                wButton.setSerialNo(serialNo++);
            }
        }
        // Cleared first so the dialog list is rebuilt from scratch; populateTreeBtnList then adds
        // the product-file entries.
        treeBtnList.clear();
        populateTreeBtnList();
    }

    /**
     * Creates the welcome page and reads its configuration.
     * 
     * @param workbenchManager WorkbenchManager
     */
    protected WelcomePage(WorkbenchManager workbenchManager, boolean readSettings)
    {
        // Stores the manager and the clipboard before reading, so draggable-layout button creation
        // already has a manager to validate workbench ids against.
        this.workbenchManager = workbenchManager;
        clipboard = new ButtonClipboard();
        readConfigFile(readSettings);
    }

    private void readConfigFile(boolean readSettings) 
    {
        // Settings come first because button loading asks ConfigUtilities for the layout type.
        ConfigUtilities.readWelcomePageSetting();

        // To read the welcome button setting configuration file , including user and style file.
        readAndSortWelcomeButton();
    }

    private boolean isAnyPopupMenuEnabled()
    {
        // Reports whether at least one item of the page menu is configured visible; the
        // right-click handler shows the menu only then. Each of the three keys needs an entry in
        // popupvisibilemap, since a missing one would unbox null.
        boolean isWbVisible = WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.ArrangeIconByName).booleanValue();
        boolean iswCVisible = WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.CreateShortCut).booleanValue();
        boolean iswpVisible = WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.Paste).booleanValue();
        return (isWbVisible || iswCVisible || iswpVisible);
    }

    /**
     * Sort the visible buttons by serial number and keep at most the maximum count of them.
     * 
     * @param welcomeBtnList The buttons to sort when the layout is not draggable.
     */
    private void sortButtons(List<WelcomeTextButton> welcomeBtnList)
    {
        /**
         * selectedList list maintain buttons which are added in configuration file Draggable button add buttons only which are visible
         */
        List<WelcomeTextButton> list;
        // In draggable layout the argument is ignored and the selected workbench's buttons are
        // used, so the page shows one workbench at a time; other layouts use the given list.
        if (ConfigUtilities.isDraggableLayout())
        {
            list = workbenchManager.getSelectedWPButtons();
        }
        else
        {
            list = welcomeBtnList;
        }

        // getVisibleItems returns a new list, so the sort below never reorders selectedList or the
        // manager's list.
        list = getVisibleItems(list);

        int size = list.size();
        // The cap keeps the page to MAX_BUTTON_COUNT buttons: with 130 visible buttons all 130 are
        // sorted and the first 100 are laid out, so which ones survive depends on the comparator's
        // order.
        final int count = size > MAX_BUTTON_COUNT ? MAX_BUTTON_COUNT : size;
        m_buttonArray.clear();
        Collections.sort(list, WelcomeManager.SL_NUMBER_COMPTR);

        WelcomeTextButton wButton = null;

        for (int i = 0; i < count; i++)
        {
            wButton = list.get(i);
            m_buttonArray.add(wButton);
        }
    }

    /**
     * return the list of visible welcome buttons of the given list. If the given list is null then it will return 0 element.
     * 
     * @param buttonList
     * @return List Available welcome button list.
     */
    private List<WelcomeTextButton> getVisibleItems(List<WelcomeTextButton> buttonList)
    {
        // Returns a new list in every case: empty for null input, otherwise the buttons
        // getVisibileButtons keeps, in input order.
        List<WelcomeTextButton> list = new ArrayList<WelcomeTextButton>(0);
        if (null == buttonList)
        {
            return list;
        }

        list = getVisibileButtons(buttonList);

        return list;
    }

    /**
     * Read command's description from description container of executable commands, and put the list of visible buttons to selectedList and enableList
     * 
     * @return ArrayList buttons for the <code>Window</code>.
     */

    private ArrayList<WelcomeTextButton> readWelcomeButtonConfig()
    {
        // Collects buttons from four sources in a fixed order: each filtered extension path, each
        // startup plugin, the executable-link file, and in draggable layout the import file. Order
        // matters because validateButton rejects a later button whose name and category are
        // already registered for the same workbench, so earlier sources win a clash.
        ArrayList<WelcomeTextButton> m_selectedList = new ArrayList<WelcomeTextButton>(16);

        List<Plugin> pluginList = PluginManager.getInstance().getStartupPluginList();

        // The file after filter
        CommStyleInfo comStyleInfo = null;

        // getFilteredExtPaths may return null, in which case no extension buttons are loaded.
        String filteredExtPaths[] = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(Main.extPaths);
        if (null != filteredExtPaths)
        {
            int length = filteredExtPaths.length;
            String extName = null;

            for (int i = 0; i < length; i++)
            {
                // Example: an extension path ext1 gives the lookup key conf/ext1/welcomebutton.
                extName = "conf/" + filteredExtPaths[i] + "/welcomebutton"; //$NON-NLS-1$
                comStyleInfo = WelcomeManager.getWelcomeButtonInfo(extName);
                if (null == comStyleInfo)
                {
                    // A missing file is logged and skipped, so one absent extension does not stop
                    // the others.
                    logger.trace("CommStyleInfo not available for path : " + extName);
                    continue;
                }
                createWelcomeTextButton(comStyleInfo, m_selectedList, false, false);

            }
        }
        int size = 0;
        Plugin plugin = null;
        if (pluginList != null)
        {
            int i = 0;
            size = pluginList.size();
            // Read once before the loop; it picks between each plugin's all-users and per-user
            // file, and only one of the two is read per plugin.
            boolean allUsersLocation = isAllUsersLocation();
            for (; i < size; i++)
            {
                plugin = pluginList.get(i);
                if (allUsersLocation)
                {
                    comStyleInfo = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName() + "/alluser");
                }
                else
                {
                    comStyleInfo = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName() + "/user");
                }
                if (null != comStyleInfo)
                {
                    createWelcomeTextButton(comStyleInfo, m_selectedList, false, false);
                }
            }
        }

        CommStyleInfo exeComStyleInfo = readExeCommInfo();
        if (null != exeComStyleInfo)
        {
            // true marks these as executable links, so createWelcomeTextButton leaves them out of
            // commMap and fileMap unless they are imported; exeCommstyle tracks their file
            // instead.
            createWelcomeTextButton(exeComStyleInfo, m_selectedList, true, false);
            exeCommstyle = exeComStyleInfo;

            // The file's first area and that area's first description container are cached for
            // writeExeCommInfo and removeLink, which add and remove executable-link descriptions
            // there.
            areaDesc = exeCommstyle.getAreaDescContainer(0);
            exeDescContainer = areaDesc.getDescContainer(0);
        }

        if (ConfigUtilities.isDraggableLayout())
        {
            // Import buttons are loaded last, so a name clash with any earlier source drops the
            // imported one.
            CommStyleInfo importCommStyleInfo = WorkbenchManager.getImportCommStyle();
            if (null != importCommStyleInfo)
            {
                createWelcomeTextButton(importCommStyleInfo, m_selectedList, false, false);
            }
        }

        return m_selectedList;
    }

    /**
     * Refresh the (WelcomePage) Panel and set different layout to the panel based on relevant information .
     */
    private void refreshGridLayoutPanel()
    {
        // Lays m_buttonArray out on a GridBagLayout row by row; getNumberOfRows picks how many
        // buttons go in a row and sets the insets. The one constraints object is reused for every
        // add, which works because GridBagLayout keeps its own copy per component.
        GridBagConstraints temp = new GridBagConstraints();

        int size = m_buttonArray.size();
        int x = 0;
        int y = 0;
        int childCount = 0;

        // childCount stays 0 only when there are no buttons, in which case the loop does not run
        // and the modulo below is never evaluated.
        if (0 != size)
        {
            childCount = getNumberOfRows(temp, size);
        }
        temp.gridx = x;
        temp.gridy = y;
        temp.fill = GridBagConstraints.NONE;
        temp.anchor = GridBagConstraints.CENTER;

        WelcomeTextButton button = null;
        for (int i = 0; i < size; i++)
        {
            button = m_buttonArray.get(i);
            temp.gridx = x++;
            // Wraps to a new row when i reaches a multiple of the row width. Example with 6
            // buttons, 3 per row: i 0 to 2 go to (0,0), (1,0) and (2,0); at i 3 the test fires, y
            // becomes 1, x restarts at 0 and the button goes to (0,1), with x moving on to 1.
            if (i % childCount == 0 && i != 0)
            {
                y++;
                temp.gridy = y;
                x = 0;
                temp.gridx = x++;
            }

            foregroundPanel.add(button, temp);
        }
    }

    /**
     * Adds buttons in m_buttonArray order; FlowLayout wraps them to the panel width, so no cell
     * arithmetic is needed.
     */
    private void refreshFlowLayoutPanel()
    {
        int size = m_buttonArray.size();

        WelcomeTextButton button = null;

        for (int i = 0; i < size; i++)
        {
            button = m_buttonArray.get(i);
            foregroundPanel.add(button);
        }
    }

    /**
     * Initialize the window.
     */
    protected void jbInit()
    {
        // Builds the frame content and must run after the buttons are loaded: setupLayout fills
        // foregroundPanel from m_buttonArray or the current workbench, hideButtons then applies
        // the hide-all property, and the background wrappers and scroll panes are built around the
        // result.
        super.setTitle(ConfigUtilities.getWelcomePageTitle());
        setClosable(ConfigUtilities.isWorkbenchCloseable());
        setupLayout();

        // Runs after setupLayout, so the buttons are already placed when they are hidden.
        hideButtons();

        // In every layout mainPanel wraps the button panel in the welcome image; the branch below
        // then adds either the page menu or the workbench side panel.
        mainPanel =wrapInBackgroundImage(foregroundPanel, ConfigUtilities.getWelcomeImage(), SwingConstants.TOP,
                SwingConstants.LEADING);

        JPanel wbForegroundPanel = null;

        // Outside draggable layout the page menu is attached to mainPanel once here, and the
        // wrapper's plain image label is swapped for a painted one at full opacity.
        if (false == ConfigUtilities.isDraggableLayout())
        {
            mainPanel.setComponentPopupMenu(getPopupMenu());
            changeBackGroundImage(ConfigUtilities.getWelcomeImage(), mainPanel, foregroundPanel, 1.0f);
        }
        else
        {
            // In draggable layout the workbench list gets its own background image drawn at half
            // opacity, and the button panel gets its menu from the mouse adapter added in
            // setupDraggableLayout rather than a component menu.
            wbForegroundPanel = wrapInBackgroundImage(workbenchForePanel, ConfigUtilities.getWorkbenchImage(),
                    SwingConstants.TOP, SwingConstants.LEADING);

            changeBackGroundImage(ConfigUtilities.getWorkbenchImage(), wbForegroundPanel, workbenchForePanel, 0.5f);
        }
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(mainPanel);

        if (ConfigUtilities.isDraggableLayout())
        {
            JScrollPane sPane = new JScrollPane();
            sPane.getVerticalScrollBar().setBlockIncrement(SCROLL_UNIT);
            sPane.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT);
            // The workbench side pane keeps at least 174 pixels of width;
            // refreshDraggableLayoutPanel subtracts the same 174 from the screen width when
            // counting button columns.
            sPane.setMinimumSize(new Dimension(174, 100));
            sPane.getViewport().add(wbForegroundPanel);

            // The workbench list is the left component and the button pane the right one.
            splitPane = new FixedSplitPane(JSplitPane.HORIZONTAL_SPLIT, sPane, scrollPane);
            getContentPane().add(splitPane);
        }
        else
        {
            getContentPane().add(scrollPane);
        }
    }

    /**
     * Hides all welcome buttons when the system property "hideallwelcomebuttons" is set.
     */
    private void hideButtons()
    {
        // Boolean.getBoolean reads the JVM system property and is true only when its value equals
        // true ignoring case; any other value, or no property, leaves every button as it is.
        if(false == Boolean.getBoolean("hideallwelcomebuttons"))
        {
            return;
        }
        
        List<String> descNames = null;
        descNames = new ArrayList<String>();
        // Collects the description name of every welcome button of every workbench, then hides
        // them all with one manager call.
        ArrayList<WorkbenchInfo> infoList = workbenchManager.getAllWorkbenches();
        for(WorkbenchInfo info : infoList)
        {
            ArrayList<WelcomeButtonInfo> wInfoList = info.getAllWelcomeButtons();
            for(WelcomeButtonInfo wInfo: wInfoList)
            {
                WelcomeTextButton textButton = wInfo.getButton();
                descNames.add(textButton.getDescName());
            }
        }
        workbenchManager.setWelcomeButtonVisibility(descNames, false);
    }

    private void setupLayout()
    {
        // Any layout type other than GRIDBAG_LAYOUT or FLOW_LAYOUT falls through to the draggable
        // layout.
        switch (ConfigUtilities.getLayoutType())
        {
        case GRIDBAG_LAYOUT:
            GridBagLayout gridLayout = new GridBagLayout();
            // The grid panel is transparent so the background image shows through, and is filled
            // at once from whatever m_buttonArray holds.
            foregroundPanel = new JPanel(gridLayout);
            foregroundPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            foregroundPanel.setOpaque(false);
            refreshGridLayoutPanel();
            break;
        case FLOW_LAYOUT:
            // Left-aligned flow with 18 pixels between buttons horizontally and 20 vertically.
            FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 18, 20);
            foregroundPanel = new ScrollableFlowPanel(flowLayout);
            foregroundPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            foregroundPanel.setOpaque(false);
            refreshFlowLayoutPanel();
            break;
        default:
            setupDraggableLayout();
            break;
        }
    }

    /**
     * Builds both draggable panels: the workbench list first, because refreshWorkbenchPanel fills
     * workbenchForePanel, then the button panel with its drop target, popup handler and resize
     * listener, and finally places the selected workbench's buttons.
     */
    private void setupDraggableLayout()
    {
        WorkbenchLayout wbLayout = new WorkbenchLayout();
        workbenchForePanel = new WorkbenchDragPanel(wbLayout);
        workbenchForePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        workbenchForePanel.setOpaque(false);
        workbenchForePanel.setComponentPopupMenu(workbenchManager.getPopupMenu());
        // Drops on the workbench list are handled by a WorkbenchDropTargetListener bound to that
        // panel.
        workbenchForePanel.setDropTarget(new DropTarget(workbenchForePanel, new WorkbenchDropTargetListener(workbenchForePanel)));
        refreshWorkbenchPanel();

        DraggableLayout layout = new DraggableLayout();
        foregroundPanel = new ScrollableDragPanel(layout);
        foregroundPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        foregroundPanel.setOpaque(false);
        try
        {
            // The button panel accepts drops of DraggableButton's flavor; when that flavor's class
            // cannot be loaded, the listener is created with a null flavor so the panel still gets
            // a drop target.
            foregroundPanel.setDropTarget(new DropTarget(foregroundPanel, new PanelDropTargetListener(foregroundPanel, this, DraggableButton
                    .getDragAndDropPanelDataFlavor())));
        }
        catch (ClassNotFoundException e)
        {
            foregroundPanel.setDropTarget(new DropTarget(foregroundPanel, new PanelDropTargetListener(foregroundPanel, this, null)));
        }
        
        // The mouse adapter rebuilds the page menu on each right press, so its enabled states
        // follow the current workbench and clipboard.
        foregroundPanel.addMouseListener(showPopupMenuMouseAdapter);
        addResizeListener();
        // fetchDraggableButtons fills m_buttonArray, resetDuplicates and
        // sortDragableWelcomeTextButtons then work on it, and the sort result becomes the
        // manager's fresh-loading flag, which picks between arranging by name and placing at saved
        // cells.
        fetchDraggableButtons();
        DraggableButton.resetDuplicates(m_buttonArray);
        boolean sorted = DraggableButton.sortDragableWelcomeTextButtons(m_buttonArray);
        workbenchManager.setFreshLoading(sorted);

        if (workbenchManager.isFreshLoading())
        {
            // Fresh loading: every button gets its indices reset and is auto-placed in name order.
            arrangeIconByName(workbenchManager.getSelectedWBenchId());
        }
        else
        {
            // Otherwise each button goes back to its saved cell when that cell is free.
            this.refreshDraggableLayoutPanel(m_buttonArray);
        }
    }

    /**
     * Revalidates the split pane whenever an ancestor of the button panel is resized, so both
     * sides are laid out again for the new size; moves need no action.
     */
    private void addResizeListener()
    {
        foregroundPanel.addHierarchyBoundsListener(new HierarchyBoundsListener()
        {
            public void ancestorResized(HierarchyEvent e)
            {
                if (null != splitPane)
                {
                    splitPane.revalidate();
                }
            }

            public void ancestorMoved(HierarchyEvent e)
            {

            }
        });
    }

    /**
     * Copies at most MAX_BUTTON_COUNT of the selected workbench's buttons into m_buttonArray in
     * the manager's order, without the visibility filter and sort that sortButtons applies.
     */
    private void fetchDraggableButtons()
    {
        ArrayList<WelcomeTextButton> btnList = workbenchManager.getSelectedWPButtons();

        int size = btnList.size();
        int count = size > MAX_BUTTON_COUNT ? MAX_BUTTON_COUNT : size;
        m_buttonArray.clear();
        WelcomeTextButton button = null;
        for (int i = 0; i < count; i++)
        {
            button = btnList.get(i);
            m_buttonArray.add(button);
        }
    }

    private void refreshWorkbenchPanel()
    {
        // Rebuilds the workbench list from scratch, adding only workbench buttons whose isSelected
        // is true, in the order retrieveWorkbenchButtons gives; the calls after the loop make the
        // panel lay out and repaint its new children.
        workbenchForePanel.removeAll();
        List<WorkbenchButton> buttonList = workbenchManager.retrieveWorkbenchButtons();
        for (WorkbenchButton wbButton : buttonList)
        {
            if (wbButton.isSelected())
            {
                workbenchForePanel.add(wbButton);
            }
        }
        workbenchForePanel.revalidate();
        workbenchForePanel.doLayout();
        workbenchForePanel.updateUI();
    }

    /**
     * Places each button of btnArray on foregroundPanel. A button whose two saved indices are set
     * and whose cell is still free goes there; any other button takes the next free cell found by
     * a row-by-row scan from a cursor that only moves forward during the whole call.
     */
    private void refreshDraggableLayoutPanel(ArrayList<WelcomeTextButton> btnArray)
    {
        int size = btnArray.size();
        int xIndex = 0;
        int yIndex = 0;
        DraggableButton button = null;

        boolean autoPlace = false;
        // Columns per row follow the screen width less the 174-pixel workbench pane. Example: on a
        // 1280-pixel screen with a fixed cell width of 100, (1280 - 174) / 100 gives 11 columns.
        int columnPerRow = (ScreenToolKit.getScreenWidth() - 174) / DraggableLayout.getDefaulFixedWidth();

        Point nextIndex = new Point(xIndex, yIndex);
        for (int i = 0; i < size; i++)
        {
            button = (DraggableButton) btnArray.get(i);
            autoPlace = true;

            nextIndex.x = button.getXIndex();
            nextIndex.y = button.getYIndex();

            // An index of -1 means no saved cell; arrangeIconByName sets both to -1 to force
            // auto-placement. Earlier buttons are placed first, so a later button whose saved cell
            // is already taken is auto-placed instead.
            if (button.getXIndex() != -1 && button.getYIndex() != -1 && (false == isButtonExistsinXY(new Point(button.getXIndex(), button.getYIndex()))))
            {
                addDraggableButton(button);
                autoPlace = false;
            }

            if (autoPlace)
            {
                // Scans row by row for a free cell. Example with 11 columns: if (10,0) is taken,
                // xIndex becomes 11, 11 % 11 is 0, and the scan goes on at (0,1). The cursor is
                // not reset, so the next auto-placed button starts searching where this one was
                // put.
                while (isButtonExistsinXY(new Point(xIndex, yIndex)))
                {
                    xIndex++;
                    if (xIndex % columnPerRow == 0 && xIndex != 0)
                    {
                        yIndex++;
                        xIndex = 0;
                    }
                }
                addDraggableButton(button, xIndex, yIndex);
            }

            // When storeXYInfo returns true, modifylink refreshes the button and flags it for
            // saving, or writes the executable-link file for a non-imported executable link.
            if (button.storeXYInfo())
            {
                modifylink(button, true);
            }
        }
        // The changed-workbench list is emptied once the layout is redone, so getChangeWorkBench
        // reports only changes made after this refresh.
        workBenchList.clear();
        foregroundPanel.doLayout();
        workbenchForePanel.doLayout();
    }

    private boolean isButtonExistsinXY(Point loc)
    {
        // Returns true if any DraggableButton child of foregroundPanel has exactly these indices;
        // other children are ignored. A null point or a panel not yet built gives false. Each call
        // scans every child, so placement cost grows with the number of buttons.
        boolean exists = false;
        if (null == loc || null == foregroundPanel)
        {
            return exists;
        }

        for (Component comp : foregroundPanel.getComponents())
        {
            if (comp instanceof DraggableButton)
            {
                DraggableButton lButton = (DraggableButton) comp;
                if (lButton.getXIndex() == loc.x && lButton.getYIndex() == loc.y)
                {
                    return true;
                }
            }
        }
        return exists;
    }

    /**
     * Returns how many buttons go in each grid row and sets matching insets on temp: 1 to 4
     * buttons give 4 per row with horizontal insets of 240 / size (3 buttons: 80 pixels), 5 or 6
     * give 3, 7 or 8 give 4, 9 gives 3, 10 to 16 give 4, and more give 5 with the tightest insets.
     * Its caller passes only a positive size.
     */
    private int getNumberOfRows(GridBagConstraints temp, int size)
    {
        int childCount;
        // For 1 to 4 buttons
        if (0 < size && size <= 4)
        {
            childCount = 4;
            temp.insets = new Insets(100, 240 / size, 100, 240 / size);
        }
        // For 5,6 button
        else if (4 < size && size <= 6)
        {
            childCount = 3;
            temp.insets = new Insets(50, 90, 50, 90);
        }
        // For 7,8 button
        else if (6 < size && size <= 8)
        {
            childCount = 4;
            temp.insets = new Insets(50, 60, 50, 60);
        }
        // For 9 buttons
        else if (size == 9)
        {
            childCount = 3;
            temp.insets = new Insets(25, 90, 25, 90);
        }
        // For size >9 and size <=16
        else if (9 < size && size <= 16)
        {
            childCount = 4;
            temp.insets = new Insets(25, 60, 25, 60);
        }
        // For size >16
        else
        {
            childCount = 5;
            temp.insets = new Insets(5, 60, 5, 60);
        }
        return childCount;

    }

    /**
     * Create and return a panel with given component wrapped in the background image.
     * 
     * @param component Component on which background icon set.
     * @param icon Image to set on the component.
     * @param v_alignment vertical alignment of the image.
     * @param h_alignment horizontal alignment of the image.
     * @return JPanel
     */
    public JPanel wrapInBackgroundImage(JComponent component, Icon icon, int v_alignment, int h_alignment)
    {
        // Puts the component and a label showing the icon in the same cell of a new GridBagLayout
        // panel. The label is added second, so it has the higher z-order index and is painted
        // beneath the component. Its preferred and minimum sizes of 1x1 keep the image from
        // setting the panel's size, while the fill constraint still stretches it.
        JPanel wrapPanel = new JPanel(new GridBagLayout());
        component.setOpaque(false); // Uses background panel.
        wrapPanel.add(component, gbConst);
        final JLabel label = new JLabel(icon);
        label.setMinimumSize(new Dimension(1, 1));
        label.setPreferredSize(new Dimension(1, 1));
        label.setHorizontalAlignment(h_alignment);
        label.setVerticalAlignment(v_alignment);
        wrapPanel.add(label, gbConst);
        return wrapPanel;
    }

    /**
     * Builds a new page menu on every call: the create-link items, then, in draggable layout only,
     * the arrange and paste items with separators. Enabled states are fixed when the menu is
     * built, while visibility is recomputed from popupvisibilemap each time the menu opens.
     */
    private JPopupMenu getPopupMenu()
    {
        final JPopupMenu editPopup = new JPopupMenu();

        addCreationMenuItems(editPopup);

        final JMenuItem rearrangeItems = new JMenuItem(res.getString("Arrange_Links"));
        rearrangeItems.setName("ArrangeIconByName");
        rearrangeItems.setMnemonic('A');

        final JMenuItem pasteItems = new JMenuItem(res.getString("Paste_Link"));
        pasteItems.setName("Paste");
        pasteItems.setMnemonic('P');

        pasteItems.addActionListener(new ActionListener()
        {
            // Pastes into the selected workbench with isCKClick true, so the click point stored in
            // popupPoint is kept for placement.
            public void actionPerformed(ActionEvent evt)
            {
                JFrame mainframe = FrameworkUtilities.getMainFrame();
                pasteButton(mainframe, workbenchManager.getSelectedWBench(), true);
            }
        });

        rearrangeItems.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Arranges only the selected workbench, then scrolls the workbench list to it and
                // the button pane to its top.
                arrangeIconByName(workbenchManager.getSelectedWBenchId());
                scrollToWorkbench();
            }
        });
        if (ConfigUtilities.isDraggableLayout())
        {
            ArrayList<WelcomeTextButton> selectedWPButtons = workbenchManager.getSelectedWPButtons();
            // Arrange needs at least one button in the selected workbench, and paste needs
            // something on the clipboard.
            rearrangeItems.setEnabled(selectedWPButtons.size() > 0);
            pasteItems.setEnabled(null != clipboard.getClipboardButton());
            editPopup.add(new JSeparator());
            editPopup.add(rearrangeItems);
            editPopup.add(new JSeparator());
            editPopup.add(pasteItems);
        }

        editPopup.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                // Re-reads the configured visibility each time the menu opens, then hides
                // separators left leading, doubled or trailing by hidden items.
                rearrangeItems.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.ArrangeIconByName).booleanValue());
                pasteItems.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.Paste).booleanValue());

                validateMenuSeparators(editPopup);
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {

            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {

            }
        });
        // Also validated once at build time, so the menu is consistent before its first opening
        // event.
        validateMenuSeparators(editPopup);

        return editPopup;
    }

    /**
     * Adds the create items: the function-link item, or, when an IWB extension exists, the
     * executable-link item in its place. Both call addLink with isSelect true, so the click point
     * in popupPoint decides placement; in draggable layout they target the selected workbench and
     * are disabled when none is selected.
     */
    private void addCreationMenuItems(final JPopupMenu editPopup)
    {
        final JMenuItem functionLink = new JMenuItem(res.getString("Create_Function_Link"));

        functionLink.setName("WelcomePage_functionLink_MenuItem");
        functionLink.setMnemonic('S');
        // The executable item's label is the CREATE resource string followed by the name the
        // extension supplies.
        final JMenuItem exeLink = new JMenuItem(res.getString("CREATE") + getIWBExtension().getPopupMenuItemName());
        exeLink.setName("WelcomePage_exeLink_MenuItem");
        exeLink.setMnemonic('C');

        functionLink.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                WorkbenchInfo wbinfo = null;
                if (ConfigUtilities.isDraggableLayout())
                {
                    wbinfo = new WorkbenchInfo(workbenchManager.getSelectedWBench());
                }
                try
                {
                    // isExeLink false opens the add-link dialog; a ButtonInfoException is only
                    // traced, so the menu action ends quietly.
                    addLink(null, wbinfo, true, false, null);
                }
                catch (ButtonInfoException e)
                {

                    logger.trace(e);
                }
            }
        });

        exeLink.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                WorkbenchInfo wbinfo = null;
                if (ConfigUtilities.isDraggableLayout())
                {
                    wbinfo = new WorkbenchInfo(workbenchManager.getSelectedWBench());
                }
                try
                {
                    // Same call with isExeLink true, which hands creation to the extension instead
                    // of the add-link dialog.
                    addLink(null, wbinfo, true, true, null);
                }
                catch (ButtonInfoException e)
                {
                    logger.trace(e);
                }
            }
        });

        if (ConfigUtilities.isDraggableLayout())
        {
            functionLink.setEnabled(null != workbenchManager.getSelectedWBench());
            exeLink.setEnabled(null != workbenchManager.getSelectedWBench());
        }

        editPopup.add(functionLink);
        // With an extension present the function-link item is removed again, so only the
        // executable item remains in the menu.
        if (IWBLauncherFactory.isExtensionExist())
        {
            editPopup.add(exeLink);
            editPopup.remove(functionLink);
        }

        editPopup.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                // Only the function-link item follows the CreateShortCut flag; the executable item
                // keeps its own visibility.
                functionLink.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.CreateShortCut).booleanValue());
                validateMenuSeparators(editPopup);
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {

            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {

            }
        });
    }

    /**
     * Pastes the clipboard button into wbBtn's workbench. A cut moves the same button and clears
     * the clipboard, so it pastes once; a copy creates a new button from a copied description and
     * stays on the clipboard. Returns false only for an empty clipboard or a cross-workbench name
     * clash; a paste refused for lack of room still returns true.
     */
    boolean pasteButton(JFrame frame, WorkbenchButton wbBtn, boolean isCKClick)
    {
        DraggableButton clipboardButton = clipboard.getClipboardButton();
        if (null == clipboardButton)
        {
            return false;
        }
        // Fetching the source workbench id of the clipboard button
        String srcWbId = clipboardButton.getWorkbenchId();

        int type = clipboard.getClipboardType();
        DraggableButton pastedButton = null;
        boolean pasted = false;
        boolean isPasteInSameWB;
        // A same-workbench paste skips the room and name checks, since the button already counts
        // in that workbench.
        isPasteInSameWB = ResourceUtil.areEquals(srcWbId, wbBtn.getWorkbenchId());

        // 1: cut, 0: copy
        if ((1 == type))
        {
            // Short-circuiting means selectedReachedMaximumButtons, which can show a message, runs
            // only for a different workbench; it checks room for one more button.
            if (isPasteInSameWB || (((false == isPasteInSameWB) && (false == selectedReachedMaximumButtons(wbBtn, 1, frame)))))
            {
                if (false == isPasteInSameWB && isButtonExistWorkbench(clipboardButton.getFullName(), wbBtn.getWorkbenchId()))
                {
                    OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), WelcomeUtilities.res.getString("Button_Exist"),
                            1);

                    return false;
                }
                // Programmatic pastes reset popupPoint to (1,1) so the free-cell search starts at
                // the top-left rather than at an old click point.
                if (false == isCKClick)
                {
                    popupPoint = new Point(1, 1);
                }

                pastedButton = cutPastedButton(clipboardButton, wbBtn.getWorkbenchId());
                // Add to the panel when pasted into a different workbench
                if (false == isPasteInSameWB)
                {
                    // A button cut within the same workbench is already a child of
                    // foregroundPanel; only one arriving from another workbench is added, and it
                    // is moved to z-order 0 so it is drawn above the others.
                    foregroundPanel.add(pastedButton);
                    if (foregroundPanel.getComponentZOrder(pastedButton) > 0)
                    {
                        foregroundPanel.setComponentZOrder(pastedButton, 0);
                    }
                }
                // Clearing after a cut stops a second paste from moving the same button again.
                clipboard.clearClipboard();
                pasted = true;
            }
        }

        else if (type == 0 && false == selectedReachedMaximumButtons(wbBtn, 1, frame))
        {

            // true is inThisWindow, so popupPoint is left as it is.
            pastedButton = doCopyPatse(clipboardButton, wbBtn.getWorkbenchId(), true);
            if (null != pastedButton)
            {
                foregroundPanel.add(pastedButton);
                pastedButton.fireClickAction(false);
                pasted = true;
            }
        }
        if (pasted)
        {
            // Shared follow-up for both kinds: write the button's file, lay out, scroll the new
            // button into view, store the cells of the source workbench's buttons, register the
            // button with the manager and fire event 0, the code this class fires whenever a
            // button is added.
            updateInfo(pastedButton);
            foregroundPanel.doLayout();
            foregroundPanel.scrollRectToVisible(new Rectangle(pastedButton.getX(), pastedButton.getY(), DraggableLayout.getDefaulFixedWidth(),
                    DraggableLayout.getDefaulFixedHeigth()));
            saveWelcomeButtonInfo(srcWbId);
            workbenchManager.addWorkBenchInfo(pastedButton);
            workbenchManager.fireWelcomeButtonEvent(pastedButton, 0);
        }
        return true;
    }

    /**
     * Moves button to workbench wbId in place. Order matters: the manager entry and the name
     * registration are removed while the button still has its old workbench id, because
     * buttonNameSet is keyed by that id; only then is the id changed, a free cell picked near
     * popupPoint, and the name registered under the new id.
     */
    private DraggableButton cutPastedButton(DraggableButton button, String wbId)
    {
        // Remove the button from the source workbench.
        workbenchManager.removeWelcomeButton(button);

        removeButtonInfoFromButtonSet(button);

        // Fire welcome button removed event.
        workbenchManager.fireWelcomeButtonEvent(button, 2);

        button.setWorkbenchId(wbId);
        // deleteExistingButton then drops an older description with the same name in the target
        // workbench, and modifylink refreshes the button and flags it for saving.
        setDragabbleXY(button, popupPoint);

        button.storeXYInfo();
        deleteExistingButton(button);
        modifylink(button, true);
        button.fireClickAction(false);
        addButtonInfoToButtonSet(button);
        return button;
    }

    /**
     * Removes the first of two descriptions having the same button name and workbench.
     */
    private void deleteExistingButton(DraggableButton addedButton)
    {
        // Looks only at the welcomebuttonsetting container of the button's own file, so buttons
        // without a commMap entry, such as non-imported executable links, are left alone. Example:
        // if descriptions A and B are both named Report in workbench W, A is remembered, B matches
        // too, and A is removed; at most one description is removed per call.
        DescContainer remainDesc = null;
        DescContainer exePreDescContainer = null;
        CommStyleInfo commInfo = null;
        commInfo = commMap.get(addedButton);

        if (null == commInfo)
        {
            return;
        }

        // The file must have a first area holding that container, since the loop below
        // dereferences it.
        exePreDescContainer = commInfo.getAreaDescContainer(0).getDescContainer(WELCOME_BUTTON_SETTING_DESC);

        DescContainer currentButton;

        String newButtonName = addedButton.getFullName();
        String newWorkbenchId = addedButton.getWorkbenchId();

        String oldWorkbenchId = "";
        String defaultWorkbenchId = "_default_iview_workbenches";

        int count = exePreDescContainer.getDescContainerCount();

        String buttonName;
        for (int i = 0; i < count; i++)
        {
            currentButton = exePreDescContainer.getDescContainer(i);
            // The stored name may be a resource key; getResString resolves it through the file's
            // bundle, and the raw value is used when that gives null.
            buttonName = currentButton.getParasItemValue("name");
            buttonName = commInfo.getResString(buttonName);
            if (null == buttonName)
            {
                buttonName = currentButton.getParasItemValue("name");
            }

            oldWorkbenchId = currentButton.getParasItemValue("workbenchid");

            // A description without a workbench id belongs to the default workbench, so an empty
            // id is compared as _default_iview_workbenches.
            if (null == oldWorkbenchId || oldWorkbenchId.isEmpty())
            {
                oldWorkbenchId = defaultWorkbenchId;
            }

            if (newButtonName.equals(buttonName) && oldWorkbenchId.equals(newWorkbenchId))
            {
                if (remainDesc != null)
                {
                    exePreDescContainer.removeDescContainer(remainDesc);
                    return;
                }

                remainDesc = currentButton;

            }

        }
    }

    /**
     * Creates a new button from a copy of button's description for workbench workbenchId and
     * records the copy in the matching file: the button's own file for functional or imported
     * buttons, exeCommstyle for executable ones. Returns null when the button or description is
     * missing, the copied name is too long, or no file with an area is found.
     */
    private DraggableButton doCopyPatse(WelcomeTextButton button, String workbenchId, boolean inThisWindow)
    {
        if (null == button)
        {
            logger.trace("Invalid button");
            return null;
        }

        DraggableButton pasteButton = null;

        DescContainer desc = button.getDescContainer();
        if (null == desc)
        {
            return pasteButton;
        }
        // The copy gets a numbered name such as Report(1); a name longer than MAX_TEXT_LENGTH, 127
        // characters, is refused with a message before anything is written.
        desc = getCopyDesc(desc, button.getFullName(), workbenchId);
        if (getNameLength(desc) > MAX_TEXT_LENGTH)
        {
            String message = res.getString("Max_Name_Length_Limit_Reached");
            OptionPane.showMessageDialog(getContentPane(), message);
            return pasteButton;
        }
        CommStyleInfo info = null;
        // Imported executable buttons are treated like functional ones here and take their file
        // from commMap.
        if (false == button.isExecutable() || button.isImported())
        {
            info = commMap.get(button);

        }
        else
        {
            info = exeCommstyle;
        }

        if ((null != info && info.getAreaDescCount() > 0))
        {
            if (false == button.isExecutable())
            {
                AreaDescContainer areaDesc = null;
                areaDesc = info.getAreaDescContainer(0);
                // Functional copies are appended to the first area's welcomebuttonsetting
                // container, which is created and attached when the file has none yet.
                if (null != areaDesc && null != areaDesc.getDescContainer(WELCOME_BUTTON_SETTING_DESC))
                {
                    DescContainer buttonSetting = areaDesc.getDescContainer(WELCOME_BUTTON_SETTING_DESC);
                    buttonSetting.addDescContainer(desc);
                }
                else if (null != areaDesc && null == areaDesc.getDescContainer(WELCOME_BUTTON_SETTING_DESC))
                {
                    DescContainer buttonSetting = new DescContainer(WELCOME_BUTTON_SETTING_DESC);
                    buttonSetting.addDescContainer(desc);
                    areaDesc.addDescContainer(buttonSetting);
                }
            }
            else
            {
                // Executable copies go through writeExeCommInfo, which appends them and writes the
                // executable-link file at once.
                writeExeCommInfo(desc);
            }

            // Copies made from outside this window start their free-cell search at (1,1).
            if (false == inThisWindow)
            {
                popupPoint = new Point(1, 1);
            }

            pasteButton = addCopiedButtonsInfo(desc, info, workbenchId);
            if (button.isActionButton())
            {
                pasteButton.setActionButton(true);
            }
            // since in addCopiedButtonsInfo, we do not take in account special cases,
            // such as ActionButton or ExeComStyleInfo, let's do initializeButton() here
            pasteButton.initializeButton();
            // The new button keeps the original's command processor and enabled state.
            ICommandProcessor commandProcessor = button.getCommandProcessor();
            if (null != commandProcessor)
            {
                pasteButton.setCommandProcessor(commandProcessor);
            }
            if (false == button.isEnabled())
            {
                pasteButton.setEnabled(false);
            }
            else
            {
                pasteButton.setEnabled(true);
            }
            // Drop targets are installed again after initializeButton so the children it created
            // accept drops too.
            setDraggableTarget(pasteButton);
        }
        return pasteButton;
    }

    public DraggableButton copyPastedButton(WelcomeTextButton button, String workbenchId)
    {
        // Public copy entry point: a null or unknown workbench id, and a null, disabled or hidden
        // source button, each end with a trace message and a null result. getWorkbenchById must
        // return a list, possibly empty, for any id.
        if (null == workbenchId || workbenchManager.getWorkbenchById(workbenchId).isEmpty())
        {
            logger.trace("Invalid work bench inforamtion");
            return null;
        }

        if (null == button || false == button.isEnabled() || false == button.isVisible())
        {
            logger.trace("Invalid Button || Button is disabled or not visible ");
            return null;
        }

        DraggableButton pasteButton = doCopyPatse(button, workbenchId, false);

        if (null != pasteButton)
        {
            // The copy is shown only when it lands in the selected workbench; for another
            // workbench it is stored and registered but not added to the panel.
            if (ResourceUtil.areEquals(workbenchId, workbenchManager.getSelectedWBenchId()))
            {
                foregroundPanel.add(pasteButton);
            }
            pasteButton.fireClickAction(false);
            foregroundPanel.doLayout();
            foregroundPanel.scrollRectToVisible(new Rectangle(pasteButton.getX(), pasteButton.getY(), DraggableLayout.getDefaulFixedWidth(),
                    DraggableLayout.getDefaulFixedHeigth()));

            // Stores the cells of the target workbench's buttons before the copy is registered
            // with the manager.
            saveWelcomeButtonInfo(workbenchId);
            workbenchManager.addWorkBenchInfo(pasteButton);
            workbenchManager.fireWelcomeButtonEvent(pasteButton, 0);
        }
        return pasteButton;
    }

    /**
     * Turns a copied description into a registered DraggableButton: popup menu and selection
     * listener first, then placement, workbench id, lists and maps. A cell is chosen only when the
     * target is the selected workbench, because free cells are searched on foregroundPanel;
     * otherwise the button keeps the indices getUIObject gave it.
     */
    private DraggableButton addCopiedButtonsInfo(DescContainer desc, CommStyleInfo commInfo, String workbenchId)
    {
        DraggableButton pasteButton = (DraggableButton) DraggableButton.getUIObject(desc);

        pasteButton.setPopupMenu(getButtonPopupMenu(pasteButton));
        pasteButton.addSelectionListener(this);

        if (ResourceUtil.areEquals(workbenchId, workbenchManager.getSelectedWBenchId()))
        {
            setDragabbleXY(pasteButton, popupPoint);
            pasteButton.storeXYInfo();
        }
        // Set before the name registration below, so the name is recorded under the target
        // workbench.
        pasteButton.setWorkbenchId(workbenchId);
        setDraggableTarget(pasteButton);
        // Only functional copies go into commMap, and into enableList when the user may enable
        // them; executable copies are tracked through exeCommstyle.
        if (false == pasteButton.isExecutable())
        {
            if (pasteButton.isUserEnable())
            {
                enableList.add(pasteButton);
            }

            commMap.put(pasteButton, commInfo);

        }
        addButtonInfoToButtonSet(pasteButton);
        selectedList.add(pasteButton);
        workBenchList.add(pasteButton.getWorkbenchId());
        // After marking the button as pasted, deleteExistingButton removes a duplicate description
        // in the same workbench, which it finds only for buttons in commMap, and modifylink with
        // doRefresh false flags the button for saving without refreshing it.
        pasteButton.setButtonPasted(true);
        deleteExistingButton(pasteButton);
        modifylink(pasteButton, false);

        return pasteButton;
    }

    /**
     * Builds a new DescContainer with the same descriptor name and a PARA-by-PARA copy of the
     * parameters, except that name becomes CopiedButtonName plus a free copy number. Example: with
     * Report present in the workbench, getAvailableCopyCount returns 1 and the copy is named
     * Report(1); a result of 0 leaves the name unchanged. Sub-containers are handed to the copy as
     * the same objects, not rebuilt.
     */
    private DescContainer getCopyDesc(DescContainer desc, final String CopiedButtonName, String workbenchId)
    {
        int count;
        DescContainer copyDesc = new DescContainer();
        DescContainer subDesc;
        copyDesc.setDescName(desc.getDescName());
        PARAS paras = desc.getPARAS();
        String NAME = "name";

        PARAS copyparas = new PARAS();
        PARA subPara;
        if (null != paras)
        {
            PARA[] paralist = paras.getPARA();
            for (PARA para : paralist)
            {
                if (null != para && para.getName() != null && ResourceUtil.areEquals(para.getName(), NAME))
                {
                    subPara = new PARA();
                    subPara.setName("name");
                    String copyName = CopiedButtonName;
                    // A null source name is numbered as an empty name.
                    if (null == CopiedButtonName)
                    {
                        copyName = "";
                    }
                    count = getAvailableCopyCount(copyName, workbenchId);
                    if (count != 0)
                    {
                        copyName = copyName + '(' + count + ')';
                    }

                    subPara.setValue(copyName);
                    copyparas.addPARA(subPara);
                }
                else
                {
                    subPara = new PARA();
                    subPara.setName(para.getName());
                    subPara.setValue(para.getValue());
                    copyparas.addPARA(subPara);
                }
            }
        }
        copyDesc.setPARAS(copyparas);
        // Copy the sub descriptions.

        DescContainer[] desclist = desc.getDescContainer();
        for (DescContainer desc2 : desclist)
        {
            subDesc = desc2;
            copyDesc.addDescContainer(subDesc);
        }
        return copyDesc;
    }

    /**
     * Arrange welcome buttons based on the name strings.
     */
    public void arrangeIconByName(String workbenchId)
    {
        // Works only for the selected workbench and does nothing for another id or an empty
        // workbench. Visible buttons are sorted with DraggableButton.NAME_ORDER, capped at
        // MAX_BUTTON_COUNT, and given indices of -1, so refreshDraggableLayoutPanel auto-places
        // them row by row in that order and stores the new cells.
        if (null == workbenchId || false == ResourceUtil.areEquals(workbenchManager.getSelectedWBenchId(), workbenchId))
        {
            return;
        }
        ArrayList<WelcomeTextButton> btnList = workbenchManager.getWPButtons(workbenchId);

        if (btnList.isEmpty())
        {
            return;
        }
        List<WelcomeTextButton> visibleList = getVisibleItems(btnList);

        Collections.sort(visibleList, DraggableButton.NAME_ORDER);
        int size = visibleList.size();
        final int count = size > MAX_BUTTON_COUNT ? MAX_BUTTON_COUNT : size;
        m_buttonArray.clear();

        DraggableButton button;
        for (int i = 0; i < count; i++)
        {
            button = (DraggableButton) visibleList.get(i);
            button.setXIndex(-1);
            button.setYIndex(-1);
            m_buttonArray.add(button);
        }
        // The panel is emptied first so the occupancy checks during placement do not see the old
        // positions.
        foregroundPanel.removeAll();
        refreshDraggableLayoutPanel(m_buttonArray);
    }

    /**
     * Rebuild the button array in the saved order and refresh the draggable panel.
     */
    private void sortBySavedOrder()
    {
        // Like arrangeIconByName, but keeps the manager's order and each button's saved indices,
        // so buttons return to their stored cells where those are free.
        List<WelcomeTextButton> sortedButtons = getVisibleItems(workbenchManager.getSelectedWPButtons());
        Iterator<WelcomeTextButton> iter = sortedButtons.iterator();

        int size = sortedButtons.size();
        final int count = size > MAX_BUTTON_COUNT ? MAX_BUTTON_COUNT : size;
        m_buttonArray.clear();
        boolean hasNext;
        int i;
        // Stops at the cap or when the list runs out, whichever comes first.
        for (hasNext = iter.hasNext(), i = 0; (hasNext && i < count); hasNext = iter.hasNext(), i++)
        {
            DraggableButton elem = (DraggableButton) iter.next();
            m_buttonArray.add(elem);
        }
        foregroundPanel.removeAll();
        refreshDraggableLayoutPanel(m_buttonArray);
    }

    JPopupMenu getButtonPopupMenu(final WelcomeTextButton button)
    {
        // Builds the per-button menu. The overridden setVisible drops every call while this
        // internal frame is not selected, so the menu does not open over an inactive welcome page.
        final JPopupMenu buttonPopupMenu = new JPopupMenu()
        {

            @Override
            public void setVisible(boolean b)
            {
                if (false == WelcomePage.this.isSelected())
                {
                    logger.trace("WelcomePage is not visibile");
                    return;
                }
                super.setVisible(b);
            }

        };

        final JMenuItem modifyLink = new JMenuItem(res.getString("Modify_Link"));
        modifyLink.setName("WelcomePage_ModifyLink_MenuItem");
        modifyLink.setMnemonic('M');
        // Modify is offered for executable links only when an IWB extension exists, because
        // modifylinkDialog hands those to the extension; functional links can always be modified.
        if (button.isExecutable())
        {
            if (IWBLauncherFactory.isExtensionExist())
            {
                modifyLink.setEnabled(true);
            }
            else
            {
                modifyLink.setEnabled(false);
            }
        }
        else
        {
            modifyLink.setEnabled(true);
        }

        modifyLink.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    // A fresh WelcomeButtonInfo is built on each click, so the dialog sees the
                    // button's current state.
                    showModifyLink(null, new WelcomeButtonInfo(button));
                }
                catch (ButtonInfoException e)
                {
                    logger.trace(e);
                }
            }
        });

        final JMenuItem removeLink = new JMenuItem(res.getString("Remove_Link"));
        removeLink.setName("WelcomePage_RemoveLink_MenuItem");
        removeLink.setMnemonic('R');
        removeLink.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    showRemoveLink(null, new WelcomeButtonInfo(button));
                }
                catch (ButtonInfoException e)
                {
                    logger.trace(e);
                }
            }
        });
        // Remove is enabled for removable buttons and for every executable link.
        removeLink.setEnabled((button.isRemovable() || button.isExecutable()));

        buttonPopupMenu.add(modifyLink);
        buttonPopupMenu.add(removeLink);

        final JMenuItem copyLink = new JMenuItem(res.getString("Copy_Link"));
        copyLink.setName("WelcomePage_CopyLink_MenuItem");
        copyLink.setMnemonic('C');
        copyLink.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The casts rely on draggable layout, the only layout in which the cut and copy
                // items are added to the menu.
                clipboard.copyButton((DraggableButton) button);
            }
        });
        copyLink.setEnabled(true);

        final JMenuItem cutLink = new JMenuItem(res.getString("Cut_Link"));
        cutLink.setName("WelcomePage_CopyLink_MenuItem");
        cutLink.setMnemonic('T');
        cutLink.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                clipboard.cutButton((DraggableButton) button);

            }
        });
        cutLink.setEnabled(true);
        // Cut and copy exist only in draggable layout, where a paste targets a workbench.
        if (ConfigUtilities.isDraggableLayout())
        {
            buttonPopupMenu.add(new JSeparator());
            buttonPopupMenu.add(cutLink);
            buttonPopupMenu.add(copyLink);
        }
        buttonPopupMenu.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                // Each opening re-reads the four configured visibility flags and then tidies the
                // separators.
                modifyLink.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.ModifyLink).booleanValue());
                removeLink.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.RemoveLink).booleanValue());
                cutLink.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.CutLink).booleanValue());
                copyLink.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.CopyLink).booleanValue());
                validateMenuSeparators(buttonPopupMenu);
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {

            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {

            }

        });
        validateMenuSeparators(buttonPopupMenu);
        return buttonPopupMenu;
    }

    /**
     * Hides leading, repeated and trailing separators of the given menu.
     * 
     * @param menu The popup menu to validate.
     */
    protected void validateMenuSeparators(JPopupMenu menu)
    {
        // Two passes over the menu's children. Forward: a separator shows only if a visible menu
        // item came after the previous separator or the start, which hides leading and doubled
        // ones. Backward: separators are hidden from the end up to the first visible
        // non-separator. Example: item A, separator, hidden item B, separator, item C leaves A,
        // one separator, C.
        Component[] components = menu.getComponents();
        boolean hideSeparator = true;
        Component component;
        for (int i = 0; i < components.length; i++)
        {
            component = components[i];
            if (component instanceof JSeparator)
            {
                if (hideSeparator)
                {
                    component.setVisible(false);
                }
                else
                {
                    component.setVisible(true);
                }
                hideSeparator = true;
            }
            else if ((component instanceof JMenu || component instanceof JMenuItem) && component.isVisible())
            {
                hideSeparator = false;
            }
        }
        // The backward pass stops before index 0; a separator there was already hidden by the
        // forward pass.
        for (int i = components.length - 1; i > 0; i--)
        {
            component = components[i];
            if (component instanceof JSeparator)
            {
                component.setVisible(false);
            }
            else if (component.isVisible())
            {
                return;
            }
        }
    }

    /**
     * To modify welcome button icon,name,description and link.
     * 
     * @param welcomeInfo Information of the button to modify.
     * @param winframe Parent window of the dialog.
     * @param title Title of the dialog.
     */
    private void modifylinkDialog(WelcomeButtonInfo welcomeInfo, Window winframe, String title)
    {
        // Runs the modify flow for one button and applies the result. Executable links are edited
        // on a clone by the IWB extension and copied back only when it reports a change;
        // functional links use WelcomeButtonModifyDialog. In draggable layout a chosen workbench
        // moves the button, and the cached add-link dialog is refreshed when the button is one of
        // its entries.
        boolean defAvail = false;
        WorkbenchCombo selected = null;

        WorkbenchButton selectedWB = null;
        if (ConfigUtilities.isDraggableLayout())
        {
            selectedWB = workbenchManager.getSelectedWBench();
        }

        // Built before editing as a new list, so the later contains check tests the button against
        // the dialog entries as they were before the change.
        List<WelcomeTextButton> btnlist = getLinkDlgEnableList(selectedWB);

        WelcomeTextButton modifiedbtn;
        WelcomeTextButton originButton = welcomeInfo.getButton();

        WorkbenchCombo[] wbCombo = getWorkbenchCombo(originButton);

        if (originButton.isExecutable())
        {
            // Edits go to a clone, so an unchanged result leaves the original info untouched and
            // ends the flow here.
            WelcomeButtonInfo newInfo = WelcomeButtonInfo.createClone(welcomeInfo);
            getIWBExtension().modifyButton(newInfo);

            if (false == newInfo.isButtonModified())
            {
                return;
            }
            WelcomeButtonInfo.copyButtonInfo(newInfo, welcomeInfo);

            modifiedbtn = welcomeInfo.getButton();
            // The icon is rebuilt only when the extension reports an icon change.
            modifylink(modifiedbtn, true, welcomeInfo.isIconModified());

            defAvail = welcomeInfo.isButtonModified();
            String modifiedWbId = welcomeInfo.getModifiedWBId();
            if (true == ConfigUtilities.isDraggableLayout())
            {
                // Finds the combo entry whose id matches the workbench chosen in the extension;
                // null means the button stays where it is.
                for (WorkbenchCombo wbc : wbCombo)
                {
                    if (ResourceUtil.areEquals(wbc.getId(), modifiedWbId))
                    {
                        selected = wbc;
                        break;
                    }
                }
            }
        }
        else
        {
            WelcomeButtonModifyDialog modifyDialog = null;

            modifyDialog = new WelcomeButtonModifyDialog(originButton, winframe, title, wbCombo);
            modifyDialog.setName("WelcomePage_modifyLinkDlg");

            // The results are read right after setVisible returns.
            modifyDialog.setVisible(true);
            modifiedbtn = modifyDialog.getModifiedButton();

            modifylink(modifiedbtn, true, modifyDialog.isIconModified());
            /**
             * Need to store the x,y locations before moving the button from one workbench to another. Because in the later calls, modifyLink fetch the attributes form Button Object, and ignores the inner field value, and save with new values.
             */
            saveWelcomeButtonInfo(null);

            defAvail = modifyDialog.isButtonModified();
            selected = modifyDialog.modifiedWorkbench();
        }
        boolean changeBtnState = false;
        // True when the edited button is an entry of the add-link dialog list, the case in which
        // the cached dialog needs refreshing.
        changeBtnState = btnlist.contains(modifiedbtn);
        boolean workBenchMove = false;
        if ((defAvail || null != selected) && ConfigUtilities.isDraggableLayout())
        {
            // A button that was edited or moved is dropped from the clipboard, so a later paste
            // does not act on its old state.
            clearClipboardOnUpdation(originButton);
            if (null != selected)
            {
                workBenchMove = moveButtonDesc(workbenchManager.getSelectedWBench(), originButton, selected);
            }
            else
            {
                originButton.fireClickAction(false);
            }

            if (workBenchMove || defAvail)
            {
                // Event code 1 is the one this class fires after a button is modified or moved.
                workbenchManager.fireWelcomeButtonEvent(modifiedbtn, 1);
            }

            String workbenchId = ((DraggableButton) originButton).getWorkbenchId();

            // The dialog is refreshed only when the button still belongs to the selected
            // workbench, that is, when it was not moved away.
            if (changeBtnState && null != workbenchId && null != selectedWB && null != treeDialog)
            {
                if (ResourceUtil.areEquals(workbenchId, selectedWB.getWorkbenchId()))
                {
                    treeDialog.refreshDialog(btnlist);
                }
            }
        }
        else if (changeBtnState && defAvail && false == ConfigUtilities.isDraggableLayout())
        {
            // Outside draggable layout the dialog is refreshed when the edited button is one of
            // its entries and the edit changed something.
            if (null != treeDialog)

            {
                treeDialog.refreshDialog(btnlist);
            }
        }
    }

    /**
     * To move the button from one workbench to another other.
     * 
     * @param clonedButton The source workbench button.
     * @param originButton The welcome button to move.
     * @param selected The destination workbench.
     */
    private boolean moveButtonDesc(WelcomeTextButton clonedButton, WelcomeTextButton originButton, WorkbenchCombo selected)
    {
        // Moves originButton into selected's workbench through cutPaste with forceInvoke true, so
        // the destination need not be the shown workbench. On failure the button's workbench id is
        // set back to the source and flagged. Returns true only when the paste succeeded.
        boolean flag = false;
        if (null == clonedButton)
        {
            return flag;
        }
        WorkbenchButton selectedWorkbench = null;
        // The first argument must be the source WorkbenchButton and the second a DraggableButton;
        // both are cast without checks.
        final WorkbenchButton srcWorkbench = (WorkbenchButton) clonedButton;
        final DraggableButton modiButton = (DraggableButton) originButton;
        try
        {
            selectedWorkbench = selected.getButton();

            if (false == cutPaste(new WelcomeButtonInfo(modiButton), new WorkbenchInfo(selectedWorkbench), true))
            {
                revertWorkbench(modiButton, srcWorkbench.getWorkbenchId());
                return false;
            }

            // cutPaste clicked the destination workbench to paste; when it is not selected
            // afterwards, the source workbench is clicked so the user stays on it.
            if (false == selectedWorkbench.isSelected())
            {
                srcWorkbench.forceClick();
            }
            flag = true;
        }
        catch (ButtonInfoException excepton)
        {
            revertWorkbench(modiButton, srcWorkbench.getWorkbenchId());
            // This text is how cutPaste's message for a full destination starts, so the two must
            // stay in step; a full workbench gets the Cannot_button_move message, any other
            // failure the generic one.
            if (excepton.getMessage().indexOf("No enough space in workbench") != -1)
            {
                String string = MessageFormat.format(res.getString("Cannot_button_move"), selectedWorkbench.getButtonName());
                OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), string, 0);
            }
            else
            {
                moveButtonDescException(modiButton, srcWorkbench.getWorkbenchId(), excepton);
            }
        }
        catch (Exception exception)
        {
            moveButtonDescException(modiButton, srcWorkbench.getWorkbenchId(), exception);
        }
        return flag;
    }

    /**
     * Shared failure path: restore the source workbench id, show the generic move error, and trace
     * the cause.
     */
    private void moveButtonDescException(DraggableButton modiButton, String id, Exception e)
    {
        revertWorkbench(modiButton, id);
        String string = res.getString("Error_button_move");
        OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), string, 0);
        logger.trace(e);
    }

    /**
     * Puts the button back in workbench id and flags it so the restored id is saved.
     */
    private void revertWorkbench(DraggableButton modiButton, String id)
    {
        modiButton.setWorkbenchId(id);
        modifylink(modiButton, true);
    }

    /**
     * Returns null outside draggable layout. Otherwise one combo entry per workbench, all
     * workbenches when the add-workbench-link item is shown and only visible ones otherwise, each
     * flagged when btn belongs to it and it is the selected workbench.
     */
    WorkbenchCombo[] getWorkbenchCombo(WelcomeTextButton btn)
    {
        WorkbenchCombo wbCombo[] = null;
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return wbCombo;
        }
        ArrayList<WorkbenchInfo> infoList = null;
        if (WelcomeManager.isShowAddWBLinkMenuItem())
        {
            infoList = workbenchManager.getAllWorkbenches();
        }
        else
        {
            infoList = workbenchManager.getVisibleWorkbenches();
        }

        wbCombo = new WorkbenchCombo[infoList.size()];

        int count = 0;
        boolean isSelected = false;
        for (WorkbenchInfo info : infoList)
        {
            WorkbenchCombo wbComb = null;
            isSelected = isButtonSelected(btn, info);

            wbComb = new WorkbenchCombo(info.getButton(), isSelected);
            wbCombo[count++] = wbComb;
        }
        return wbCombo;
    }

    /**
     * Checks whether the button belongs to the given workbench while that workbench is the selected one.
     * 
     * @param btn The welcome or workbench button.
     * @param info The workbench information.
     * @return true if the button belongs to the given selected workbench.
     */
    private boolean isButtonSelected(WelcomeTextButton btn, WorkbenchInfo info)
    {
        // Takes the workbench id from either button type; any other type, a null button or no
        // selected workbench gives false. The id must match info's id and the selected workbench's
        // full name must match info's full name.
        WorkbenchButton selectedWB = workbenchManager.getSelectedWBench();
        String workbenchId = null;
        boolean isSelected = false;
        if (null != btn && null != selectedWB)
        {
            {
                if (btn instanceof DraggableButton)
                {
                    workbenchId = ((DraggableButton) btn).getWorkbenchId();
                }
                else if (btn instanceof WorkbenchButton)
                {
                    workbenchId = ((WorkbenchButton) btn).getWorkbenchId();
                }

                if ((null != workbenchId && workbenchId.equals(info.getId()) && selectedWB.getFullName().equals(info.getFullName())))
                {
                    isSelected = true;

                }
            }
        }
        return isSelected;
    }

    /**
     * To clear the clipboard contains when the button contains in clipboard has be modified.
     * 
     * @param origin
     */
    private void clearClipboardOnUpdation(WelcomeTextButton origin)
    {

        // Compares with equals, so only the clipboard button itself, or one equal to it, clears
        // the clipboard.
        DraggableButton clipButton = clipboard.getClipboardButton();
        if (null != clipButton)
        {
            if (clipButton.equals(origin))
            {
                clipboard.clearClipboard();
            }
        }
    }

    /**
     * Remove the selected button from the user interface and w.r.t data structure.
     * 
     * @param wButton Selected welcome button to remove.
     * @param confirm
     */
    private void removeLink(WelcomeTextButton wButton, Window winframe, boolean confirm)
    {
        // Removes a button everywhere: its description, the lists and name set, the manager in
        // draggable layout, the page, and its file. Without confirmation the removal runs at once;
        // with it, any answer but YES cancels.
        if (confirm)
        {
            int result = OptionPane.showConfirmDialog(winframe, res.getString("confirm_remove"), res.getString("Confirm"),
                    JOptionPane.YES_NO_OPTION);

            if (result != JOptionPane.YES_OPTION)
            {
                return;
            }
        }

        // An executable link's description lives in the executable-link container and is removed
        // there; any other button is deselected and passed to refreshDialog.
        DescContainer desc2 = wButton.getDescContainer();
        boolean imported = false;
        if (ConfigUtilities.isDraggableLayout())
        {
            imported = ((DraggableButton) wButton).isImported();
        }
        if (wButton.isExecutable() && (false == imported))
        {
            exeDescContainer.removeDescContainer(desc2);
        }
        else
        {
            wButton.setSelected(false);
            refreshDialog(wButton);
        }
        // The name registration and both list entries go before the page is rebuilt, so
        // refreshWelcomePage no longer lays the button out.
        removeButtonInfoFromButtonSet(wButton);
        selectedList.remove(wButton);
        enableList.remove(wButton);

        if (ConfigUtilities.isDraggableLayout())
        {
            clearClipboardOnUpdation(wButton);

            // The manager entry must go before the rebuild, since in draggable layout sortButtons
            // reads the selected workbench's buttons from the manager.
            workbenchManager.removeWelcomeButton(wButton);
            // Fire welcome button removed event.
            workbenchManager.fireWelcomeButtonEvent(wButton, 2);
        }

        refreshWelcomePage();

        // With doRefresh false this writes the executable-link file, which no longer holds the
        // description, for a non-imported executable link; other buttons are only flagged.
        modifylink(wButton, false);

        CommStyleInfo comInfo = commMap.get(wButton);

        if (null != comInfo)
        {

            // Removes the description from its file's welcomebuttonsetting container and then
            // calls updateSubDescsHashMap on that container.
            AreaDescContainer areaContainer = comInfo.getAreaDescContainer(0);
            if (null != areaContainer)
            {
                DescContainer button_setting = areaContainer.getDescContainer(WELCOME_BUTTON_SETTING_DESC);
                if (null != button_setting)
                {
                    button_setting.removeDescContainer(wButton.getDescContainer());
                    button_setting.updateSubDescsHashMap();
                }
            }

        }
        // updateInfo needs the commMap entry to find the file, so the file is written before the
        // entry is removed.
        updateInfo(wButton);
        commMap.remove(wButton);

        // Finally detaches drag listeners, the popup menu and the icon and image parts from the
        // removed button.
        if (wButton instanceof DraggableButton)
        {
            removeDraggingListener(wButton);
        }

        wButton.setPopupMenu(null);
        wButton.removeIconComponent();
        wButton.removeImageComponent();
    }

    /**
     * Rebuilds the page: sortButtons refills m_buttonArray, the panel is emptied and refilled by
     * the layout in use, then validated and repainted. The draggable branch also rebuilds the
     * workbench list and places the buttons at their saved cells.
     */
    protected void refreshWelcomePage()
    {
        sortButtons(selectedList);

        foregroundPanel.removeAll();
        switch (ConfigUtilities.getLayoutType())
        {
        case GRIDBAG_LAYOUT:
            refreshGridLayoutPanel();
            break;
        case FLOW_LAYOUT:
            refreshFlowLayoutPanel();
            break;
        default:
            DraggableButton.resetDuplicates(m_buttonArray);
            this.refreshWorkbenchPanel();
            refreshDraggableLayoutPanel(m_buttonArray);
        }

        this.foregroundPanel.validate();
        this.foregroundPanel.repaint();
        this.getContentPane().validate();
    }

    /**
     * Set the enables state of given buttons.
     * 
     * @param list Set of WelcomeTextButton.
     */
    private void setEnableActionButtons(ArrayList<WelcomeTextButton> list)
    {
        // Null does nothing; otherwise setEnableStatus is applied to each button of the list.
        if (null == list)
        {
            return;
        }
        // Iterates over a copy of the given list.
        List<WelcomeTextButton> lst = new ArrayList<WelcomeTextButton>(list);
        for (Iterator<WelcomeTextButton> iter = lst.iterator(); iter.hasNext();)
        {

            WelcomeTextButton wButton = iter.next();
            setEnableStatus(wButton);
        }
    }

    void updateWelcomePage()
    {
        // Does nothing until buttons are loaded and jbInit has built the panel. After the rebuild
        // it reapplies enable states to the laid-out buttons and drops the cached add-link dialog,
        // so the next open builds it from the current lists.
        if ((null == selectedList) || (null == foregroundPanel))
        {
            return;
        }
        refreshWelcomePage();
        setEnableActionButtons(m_buttonArray);

        if (ConfigUtilities.isDraggableLayout())
        {
            scrollToWorkbench();
        }

        treeDialog = null;
    }

    /**
     * Scrolls to the selected workbench and to the top of the welcome button panel.
     */
    void scrollToWorkbench()
    {
        // Draggable layout only. Scrolls the workbench list to the selected workbench's row, then,
        // through invokeLater, scrolls the button pane to its top-left; the deferred call runs
        // after events already queued, such as the relayout from a refresh.
        if ((false == ConfigUtilities.isDraggableLayout()) || (null == workbenchManager))
        {
            return;
        }
        WorkbenchButton workbenchButton = workbenchManager.getSelectedWBench();
        if (null != workbenchButton)
        {
            workbenchForePanel.scrollRectToVisible(new Rectangle(workbenchButton.getX(), workbenchButton.getY(), 1, workbenchButton.getPreferredSize().height));
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                foregroundPanel.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
            }
        });
    }

    /**
     * Create 'Function Link'. Opens a dialog with a list of avilable buttons. User can select one or multiple buttons for adding in workspace.
     */
    private void createFunctionalLink(WorkbenchButton workbenButton, Window window, String title)
    {
        // Checks room for one button first, showing the limit message, then lets the user pick
        // entries in the add-link dialog and adds them.
        if (reachedMaximumButtons(workbenButton, window))
        {
            return;
        }

        if (null == enableList)
        {
            return;
        }

        ArrayList<WelcomeTextButton> wButtons = getAddedButtons(workbenButton, title);

        // DraggableButton.setMenuOrFuncFlag is given false on this dialog path and true on the
        // menu path in addMenuLinkToWelcomePage.
        DraggableButton.setMenuOrFuncFlag(false);

        addFuncLinksToWelcomePage(workbenButton, wButtons, window);

    }

    void addMenuLinkToWelcomePage(WorkbenchButton button, ArrayList<WelcomeTextButton> wButtons)
    {
        // Menu-driven add: the placement search starts at (1,1) and the main frame parents any
        // limit message.
        popupPoint = new Point(1, 1);
        DraggableButton.setMenuOrFuncFlag(true);
        addFuncLinksToWelcomePage(button, wButtons, FrameworkUtilities.getMainFrame());
    }

    /**
     * Adds the chosen entries as copies in workbenButton's workbench. Room for all of them is
     * checked together first: with 98 buttons and 3 entries, 98 + 3 - 1 = 100 reaches the limit
     * and nothing is added. A wait cursor shows meanwhile and is restored in finally even when an
     * add throws.
     */
    private void addFuncLinksToWelcomePage(WorkbenchButton workbenButton, ArrayList<WelcomeTextButton> wButtons, Window window)
    {
        if (null == wButtons || wButtons.size() <= 0)
        {
            return;
        }

        if (selectedReachedMaximumButtons(workbenButton, wButtons.size(), window))
        {
            return;
        }

        foregroundPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            WelcomeTextButton wButton;
            WelcomeTextButton copiedButton;
            Point nextXY;
            Iterator<WelcomeTextButton> iter = wButtons.iterator();
            // Free cells can be computed only for the shown workbench; for another one each copy
            // gets (0,0), and a taken (0,0) is replaced by the next free cell when that workbench
            // is laid out.
            boolean selected = (null == workbenButton) ? false : workbenButton.isSelected();

            for (boolean hasNext = iter.hasNext(); hasNext; hasNext = iter.hasNext())
            {
                wButton = iter.next();
                // If the workbench already has a button with the same name and category, that
                // button is copied instead, so the copy is numbered after it.
                copiedButton = getCopyButtonExist(wButton.getFullName(), wButton.getCategory(), workbenButton);

                if (null != copiedButton)
                {
                    wButton = copiedButton;
                }
                // Outside draggable layout the copy goes to the manager's selected workbench,
                // which must exist.
                if (ConfigUtilities.isDraggableLayout())
                {
                    copiedButton = copyPastedButtonFromTree(wButton, workbenButton.getWorkbenchId());
                }
                else
                {
                    copiedButton = copyPastedButtonFromTree(wButton, workbenchManager.getSelectedWBench().getWorkbenchId());
                }

                // An entry that cannot be copied, for example because its name would be too long,
                // is skipped and the loop continues.
                if (null == copiedButton)
                {
                    hasNext = iter.hasNext();
                    continue;
                }

                nextXY = getNextAvailableXY(selected);
                addFunctionalLink(workbenButton, copiedButton, nextXY);
                hasNext = iter.hasNext();
            }
            // One rebuild after all entries rather than one per entry.
            refreshWelcomePage();
        }
        finally
        {
            foregroundPanel.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * For the shown workbench in draggable layout, returns a free cell near popupPoint and then
     * advances popupPoint by one cell width when that still fits inside the panel's preferred
     * width, stepping back if the new cell is taken, so successive adds spread to the right.
     * popupPoint must be non-null here. Any other case returns (0,0).
     */
    private Point getNextAvailableXY(boolean selected)
    {
        if (ConfigUtilities.isDraggableLayout() && selected)
        {
            Point nextXY = DraggableButton.getAvailableXY(foregroundPanel, popupPoint);
            if (popupPoint.x + DraggableLayout.getDefaulFixedWidth() < foregroundPanel.getX() + foregroundPanel.getPreferredSize().width)
            {
                popupPoint.x += DraggableLayout.getDefaulFixedWidth();
                if (DraggableButton.isPreoccupied(((DraggableLayout) foregroundPanel.getLayout()).getDestIndex(popupPoint), foregroundPanel))
                {
                    popupPoint.x -= DraggableLayout.getDefaulFixedWidth();
                }
            }
            return nextXY;
        }
        else
        {
            return new Point(0, 0);
        }
    }

    /**
     * Finishes one added entry: gives it the next serial number, makes sure it is in selectedList
     * and registered, marks it selected and initializes it, and in draggable layout sets its cell
     * and workbench and tells the manager. Then it updates its dialog and enabled state, adds it
     * to the panel and writes its file.
     */
    private void addFunctionalLink(WorkbenchButton workbenButton, WelcomeTextButton wButton, Point nextXY)
    {
        wButton.setSerialNo(serialNo++);

        // Copies made by copyPastedButtonFromTree are already in selectedList, so this branch is
        // for buttons not yet recorded.
        if (false == selectedList.contains(wButton))
        {
            addButtonInfoToButtonSet(wButton);
            selectedList.add(wButton);
        }
        wButton.setSelected(true);
        if (wButton instanceof DraggableButton)
        {
            wButton.setSelected(true);
            ((DraggableButton) wButton).initializeButton();
            ((DraggableButton) wButton).setXIndex(nextXY.x);
            ((DraggableButton) wButton).setYIndex(nextXY.y);

            if (null != workbenButton)
            {
                ((DraggableButton) wButton).setWorkbenchId(workbenButton.getWorkbenchId());
            }

            workbenchManager.addWorkBenchInfo(wButton);
            workbenchManager.fireWelcomeButtonEvent(wButton, 0);

            // The workbench is recorded as changed so getChangeWorkBench reports it until the next
            // draggable refresh.
            workBenchList.add(((DraggableButton) wButton).getWorkbenchId());
        }
        else
        {
            wButton.setSelected(true);
            wButton.initializeButton();
        }
        refreshDialog(wButton);

        setEnableStatus(wButton);
        wButton.fireClickAction(false);
        foregroundPanel.add(wButton);
        foregroundPanel.doLayout();
        updateInfo(wButton);
    }

    /**
     * @return the visible buttons of the add link dialog
     */
    private List<WelcomeTextButton> getAllWorkBenchLinkDlgEnableList()
    {
        // Works on a copy of treeBtnList, so the result is a separate list.
        ArrayList<WelcomeTextButton> btnlist = new ArrayList<WelcomeTextButton>(treeBtnList);

        return getVisibileButtons(btnlist);
    }

    /**
     * Shows the add link dialog and returns the buttons selected in it.
     * 
     * @param workbenButton The target workbench button.
     * @param title Title of the dialog.
     * @return List Collection of selected WelcomeButton.
     */
    private ArrayList<WelcomeTextButton> getAddedButtons(WorkbenchButton workbenButton, String title)
    {
        // Reuses the cached dialog when it lists as many entries as there are now and, in
        // draggable layout, lists the same workbench; otherwise builds a new one. The selection is
        // read after setVisible returns.
        int addMode = AddLinkDialog.NORMAL_BUTTON;
        if (ConfigUtilities.isDraggableLayout())
        {
            addMode = AddLinkDialog.DRAGGABLE_BUTTON;
        }
        List<WelcomeTextButton> btnlist = getAllWorkBenchLinkDlgEnableList();
        if (null != treeDialog && btnlist.size() == treeDialog.getButtonCount())
        {
            if (ConfigUtilities.isDraggableLayout()
                    && (null == treeDialog.getListedWBid() || (false == ResourceUtil.areEquals(treeDialog.getListedWBid(), workbenButton.getWorkbenchId()))))

            {
                treeDialog = new AddLinkDialog(FrameworkUtilities.getMainFrame(), btnlist, addMode, title);
                treeDialog.setName("WelcomePage_FunctionLinkDlg");
            }
            else
            {
                treeDialog.setTitle(title, addMode);
            }
        }
        else
        {
            treeDialog = new AddLinkDialog(FrameworkUtilities.getMainFrame(), btnlist, addMode, title);
            treeDialog.setName("WelcomePage_FunctionLinkDlg");
        }

        treeDialog.setVisible(true);
        return treeDialog.getSelectedButtons();
    }

    /**
     * List<WelcomeTextButton> enablelist Enabled buttons Visible buttons.
     * @param btn WorkbenchButton
     * @return List
     */
    List<WelcomeTextButton> getEnableList(WorkbenchButton btn)
    {
        // Returns the enable candidates for btn's workbench in draggable layout or all of them in
        // other layouts; a null btn in draggable layout gives an empty list. Action buttons whose
        // action is not visible are dropped, and a button whose check throws is logged and left
        // out.
        List<WelcomeTextButton> enablelist = new ArrayList<WelcomeTextButton>(0);
        if (ConfigUtilities.isDraggableLayout() && null != btn)
        {
            enablelist = workbenchManager.getSelectedWBEnableList(enableList, btn.getWorkbenchId());
        }
        else if (false == ConfigUtilities.isDraggableLayout())
        {
            enablelist = enableList;
        }

        List<WelcomeTextButton> lst = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeTextButton welcomeBtn : enablelist)
        {
            try
            {
                boolean invisibleLink =welcomeBtn.isActionButton() && null!=welcomeBtn.getAction()&& false==welcomeBtn.getAction().isActionVisible();

                if (!invisibleLink)
                {
                    lst.add(welcomeBtn);
                }
            }
            catch (Throwable exception)
            {
                logger.trace("Iview handled Error in Enabling welcomeButton " + welcomeBtn.getButtonName(), exception);
            }

        }
        return lst;
    }

    /**
     * Checks room for one more button in the target workbench (draggable) or on the page, showing
     * the matching limit message parented to winframe when full.
     */
    private boolean reachedMaximumButtons(WorkbenchButton workbenchButton, Window 
            winframe)
    {
        String wbid = null;
        if (ConfigUtilities.isDraggableLayout())
        {
            wbid = workbenchButton.getWorkbenchId();
        }
        if (reachedMaximumButtons(wbid, 1))
        {
            String msg = "";
            if (ConfigUtilities.isDraggableLayout())
            {
                msg = MessageFormat.format(res.getString("Limit_Exceed_Workbench"), workbenchButton.getButtonName(), MAX_BUTTON_COUNT);
            }
            else
            {
                msg = MessageFormat.format(res.getString("Limit_Exceed"), MAX_BUTTON_COUNT);
            }
            OptionPane.showMessageDialog(winframe, msg);
            return true;
        }
        return false;
    }

    /**
     * Same check for count buttons at once; the message appears only when winframe is non-null, so
     * callers passing null get the result without a dialog.
     */
    private boolean selectedReachedMaximumButtons(WorkbenchButton button, int count,
            Window winframe)
    {
        String wbid = null;
        if (ConfigUtilities.isDraggableLayout())
        {
            wbid = button.getWorkbenchId();
        }
        if (reachedMaximumButtons(wbid, count))
        {
            if (null != winframe)
            {
                String msg = "";
                if (ConfigUtilities.isDraggableLayout())
                {
                    msg = MessageFormat.format(res.getString("Limit_Exceed_Multiple_Workbench"), count, button.getButtonName(), MAX_BUTTON_COUNT);
                }
                else
                {
                    msg = MessageFormat.format(res.getString("Limit_Exceed_Multiple"), count, MAX_BUTTON_COUNT);
                }
                OptionPane.showMessageDialog(winframe, msg);
            }
            return true;
        }
        return false;
    }

    /**
     * Full when existing + count - 1 >= MAX_BUTTON_COUNT. Example with 95 existing: count 5 gives
     * 99, allowed, reaching exactly 100; count 6 gives 100, refused. Draggable layout counts the
     * workbench's buttons, other layouts every entry of selectedList.
     */
    private boolean reachedMaximumButtons(String workbenchId, int count)
    {
        if ((ConfigUtilities.isDraggableLayout() && ((workbenchManager.getWPButtons(workbenchId).size()) + count - 1) >= MAX_BUTTON_COUNT)
                || ((false == ConfigUtilities.isDraggableLayout()) && ((selectedList.size() + count - 1) >= MAX_BUTTON_COUNT)))
        {
            return true;
        }
        return false;
    }

    /**
     * Draggable only: an id the manager does not accept is replaced by the default workbench id.
     */
    private void setWorkbenchId(String wbid, WelcomeTextButton button)
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return;
        }
        if (workbenchManager.isValidWBId(wbid))
        {
            ((DraggableButton) button).setWorkbenchId(wbid);
        }
        else
        {
            ((DraggableButton) button).setWorkbenchId("_default_iview_workbenches");
        }
    }

    /**
     * Draggable only: asks DraggableButton for a free cell of foregroundPanel near point and
     * stores it as the button's indices.
     */
    private void setDragabbleXY(WelcomeTextButton button, Point point)
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return;
        }

        Point nextXY = DraggableButton.getAvailableXY(foregroundPanel, point);

        ((DraggableButton) button).setXIndex(nextXY.x);
        ((DraggableButton) button).setYIndex(nextXY.y);
    }

    /**
     * Checks room, then lets the IWB extension create the button; a null ButtonInfo or a null
     * button ends the flow with nothing added.
     */
    private void createExeLink(WorkbenchButton workbenchButton, Window winframe, String title)
    {
        if (reachedMaximumButtons(workbenchButton, winframe))
        {
            return;
        }

        ButtonInfo buttonInfo = getIWBExtension().createButton();
        if(null==buttonInfo)
        {
            return;
        }
        WelcomeTextButton wButton = buttonInfo.getButton();
        if (null != wButton)
        {
            wButton.addSelectionListener(this);
            String workbenchId = null;
            if (ConfigUtilities.isDraggableLayout())
            {
                workbenchId = workbenchButton.getWorkbenchId();
            }
            addExeToWelcomePage(wButton, workbenchId);
        }
    }

    /**
     * Public API to add a button described by info. Returns false for null info, a full workbench,
     * an unknown non-empty workbench id, or a name already in that workbench; a WorkbenchInfo
     * throws. A blank id means the default workbench. The button is added and then passed through
     * moveButtonDesc into its combo entry's workbench, and event 1 is fired only when that move
     * succeeds.
     */
    public boolean createButton(ButtonInfo info)
    {
        String wbId = null;
        if (null == info)
        {
            logger.debug("ButtonInfo is null");
            return false;
        }
        if (info instanceof WorkbenchInfo)
        {
            throw new IllegalArgumentException("ButtonInfo is not a welcome button " + info.getId());
        }
        if (ConfigUtilities.isDraggableLayout() && (info instanceof WelcomeButtonInfo))
        {
            wbId = ((WelcomeButtonInfo) info).getWorkbenchId();
        }

        if (WelcomePage.this.reachedMaximumButtons(wbId, 1))
        {
            logger.debug("WorkbenchId contain Maximium no of welcome buttons");
            return false;
        }

        ArrayList<WorkbenchInfo> infoList = workbenchManager.getAllWorkbenches();
        String wbName = info.getFullName();
        WorkbenchCombo dummy = null;
        WelcomeTextButton button = info.getButton();
        boolean isSelected = false;
        // Builds a combo entry only for a workbench with the same id; if several match, the last
        // one wins.
        for (WorkbenchInfo wBInfo : infoList)
        {
            isSelected = false;
            if (wBInfo.getId().equals(wbId))
            {
                isSelected = isButtonSelected(button, wBInfo);
                dummy = new WorkbenchCombo(wBInfo.getButton(), isSelected);
            }
        }

        // If it is null, ie invalid workbenchid or empty
        if (null == dummy)
        {
            // A null or blank id falls back to the default workbench, which gets its own room
            // check.
            boolean isEmpty = ((null == wbId) || (wbId.trim().length() == 0));
            WorkbenchButton defWorkbench = null;
            if (isEmpty)
            {
                defWorkbench = workbenchManager.getDefaultWorkbench();
                wbId = defWorkbench.getWorkbenchId();
                if (WelcomePage.this.reachedMaximumButtons(wbId, 1))
                {
                    logger.debug("WorkbenchId contain Maximium no of welcome buttons");
                    return false;
                }
                dummy = new WorkbenchCombo(defWorkbench, true);
            }
            else if (false == workbenchManager.isValidWBId(wbId))
            {
                logger.debug("Workbenchid " + wbId + "  for " + wbName + "welcomeButton is invalid");
                return false;
            }
        }

        ArrayList<WelcomeButtonInfo> wList = workbenchManager.getAllWelcomeButtons(wbId);
        for (WelcomeButtonInfo lButton : wList)
        {
            if (lButton.getFullName().equals(wbName))
            {
                logger.debug("Button with same name already exist");
                return false;
            }
        }
        boolean btnMove = false;
        if (null != button)
        {
            modifylink(button, true, info.isIconModified());
            button.addSelectionListener(this);
            popupPoint = new Point(1, 1);
            // addExeToWelcomePage places the button from popupPoint (1,1); the move that follows
            // uses the selected workbench as source. The method returns true even when the move
            // fails.
            addExeToWelcomePage(button, wbId);
            if (null != dummy)
            {
                btnMove = WelcomePage.this.moveButtonDesc(workbenchManager.getSelectedWBench(), button, dummy);
            }
            if (btnMove)
            {
                workbenchManager.fireWelcomeButtonEvent(button, 1);
            }

        }
        return true;
    }

    /**
     * Public API to update an existing button from info: finds the entry with the same id among
     * the buttons of info's workbench, copies name, description, command, image, extension data
     * and menu id into it, and moves it when info names another workbench. Returns true when
     * nothing matches or the update succeeds, false only on an exception.
     */
    public boolean modifyButton(ButtonInfo info)
    {
        if (null == info)
        {
            logger.debug("ButtonInfo is null");
            return false;
        }
        if (info instanceof WorkbenchInfo)
        {
            throw new IllegalArgumentException("ButtonInfo is not a welcome button " + info.getId());
        }

        WelcomeButtonInfo newBtnInfo = (WelcomeButtonInfo) info;
        ArrayList<WorkbenchInfo> infoList = workbenchManager.getAllWorkbenches();
        ArrayList<WelcomeButtonInfo> prevList = workbenchManager.getAllWelcomeButtons(newBtnInfo.getWorkbenchId());
        String newBtnId = newBtnInfo.getId();

        for (WelcomeButtonInfo wBInfo : prevList)
        {
            String prevBtnId = wBInfo.getId();

            // Ids are compared with equals, so every listed entry needs a non-null id.
            if (false == prevBtnId.equals(newBtnId))
            {
                continue;
            }

            try
            {
                wBInfo.setFullName(newBtnInfo.getFullName());
                wBInfo.setDescription(newBtnInfo.getActualDescription());
                wBInfo.setCommand(newBtnInfo.getCommand());
                wBInfo.setImagePath(newBtnInfo.getImagePath());
                wBInfo.setExtButtonInfo(newBtnInfo.getExtButtonInfo());
                wBInfo.setMenuID(newBtnInfo.getMenuID());

                WorkbenchCombo selected = null;
                WelcomeTextButton origButton = newBtnInfo.getButton();
                WelcomeTextButton modiButton = wBInfo.getButton();

                // A move is prepared only when the modified workbench id differs from the entry's
                // current one.
                if (null != newBtnInfo.getModifiedWBId() && (false == newBtnInfo.getModifiedWBId().equals(wBInfo.getWorkbenchId())))
                {
                    wBInfo.setModifiedWBId(newBtnInfo.getModifiedWBId());
                    boolean isSelected = false;
                    for (WorkbenchInfo info1 : infoList)
                    {
                        if (info1.getId().equals(newBtnInfo.getModifiedWBId()))
                        {
                            isSelected = isButtonSelected(origButton, info1);
                            selected = new WorkbenchCombo(info1.getButton(), isSelected);
                        }
                    }
                }
                modifylink(modiButton, true, newBtnInfo.isIconModified());

                boolean hasWorkbenchMoved = false;
                boolean defAvail = newBtnInfo.isButtonModified();
                // Outside draggable layout, or with nothing changed and no move, the entry's
                // fields are updated and refreshed but no event is fired.
                if ((false == defAvail && null == selected) || false == ConfigUtilities.isDraggableLayout())
                {
                    continue;
                }

                if (null != selected)
                {
                    hasWorkbenchMoved = moveButtonDesc(workbenchManager.getSelectedWBench(), origButton, selected);
                }

                if (hasWorkbenchMoved || defAvail)
                {
                    workbenchManager.fireWelcomeButtonEvent(modiButton, 1);
                }
                return true;
            }
            catch (Exception e)
            {
                logger.trace("Failed to modify the the buttonInfo" + e);
                return false;
            }

        }

        return true;
    }

    /**
     * For every button with buttonId across workbenches, swaps in imagePath, rebuilds the icon,
     * refreshes the button and fires the modify event 1. A null buttonId only logs.
     */
    public void changeIcontoGrey(String buttonId, String imagePath)
    {
        if (null == buttonId)
        {
            logger.trace("Welcome button id is null");
            return;
        }
        List<WelcomeTextButton> buttonArrayList = workbenchManager.getAllWelcomeTextButton(buttonId);
        for (WelcomeTextButton wButton : buttonArrayList)
        {
            wButton.setImagePath(imagePath);
            modifylink(wButton, true, true);
            wButton.refreshButton(true);
            workbenchManager.fireWelcomeButtonEvent(wButton, 1);
            wButton.repaint();
        }
    }

    /**
     * Adds an executable-link button: registers it, in draggable layout places it near popupPoint
     * in workbench wbid and tells the manager, rebuilds the page, then appends its description to
     * the executable-link file and writes it, and finally attaches the listener, click and popup
     * menu.
     */
    private void addExeToWelcomePage(WelcomeTextButton wButton, String wbid)
    {
        if (null != wButton)
        {
            addButtonInfoToButtonSet(wButton);
            selectedList.add(wButton);
            if (ConfigUtilities.isDraggableLayout())
            {
                setDragabbleXY(wButton, popupPoint);
                // An unknown wbid lands the button in the default workbench.
                setWorkbenchId(wbid, wButton);
                workbenchManager.addWorkBenchInfo(wButton);
                workbenchManager.fireWelcomeButtonEvent(wButton, 0);
                workBenchList.add(((DraggableButton) wButton).getWorkbenchId());
            }
            // The page is rebuilt before the description is written, so the button shows even when
            // writing fails; a write failure is only traced.
            refreshWelcomePage();

            writeExeCommInfo(wButton.getDescContainer());

            // set the selection listener for movement of text buttons.
            wButton.addSelectionListener(this);
            wButton.fireClickAction(false);
            wButton.setPopupMenu(getButtonPopupMenu(wButton));
        }
    }

    /**
     * to modify welcome button attributes, such name,icon,link.
     */
    public void modifylink(WelcomeTextButton originButton, boolean modified)
    {
        // Refreshes without rebuilding the icon.
        modifylink(originButton, modified, false);
    }

    /**
     * Refreshes the given button and marks or writes its configuration.
     * 
     * @param wButton The modified button.
     * @param doRefresh true to refresh the button.
     * @param refreshIcon true to reinitialize the button icon.
     */
    private void modifylink(WelcomeTextButton wButton, boolean doRefresh, boolean refreshIcon)
    {
        // Common update path for a changed button. With refreshIcon the icon is rebuilt, and
        // draggable buttons get their drop targets back. Non-imported executable links rewrite the
        // executable-link file at once; every other button is only flagged through setNeedCommit,
        // to be written by preLogoutSaveTask or updateInfo.
        if (null != wButton)
        {
            if (refreshIcon)
            {
                wButton.removeIconComponent();
                if (wButton instanceof DraggableButton)
                {
                    ((DraggableButton) wButton).initializeButton();
                    setDraggableTarget(((DraggableButton) wButton));
                }
                else
                {
                    wButton.initializeButton();
                }
            }

            if (doRefresh)
            {
                wButton.refreshButton(true);
            }

            boolean imported = false;
            // The imported flag exists only on DraggableButton, so it is read only in draggable
            // layout.
            if (ConfigUtilities.isDraggableLayout())
            {
                imported = ((DraggableButton) wButton).isImported();
            }
            if (wButton.isExecutable() && false == imported)
            {
                try
                {
                    writeToUser(exeCommstyle);
                }
                catch (IOException exception)
                {
                    logger.trace(exception.getMessage(), exception);
                }
            }
            else
            {
                wButton.setNeedCommit(true);
            }

            // A single-selected button is set back to state 1 after the refresh; buttonClicked
            // resets such buttons to state 0.
            if (wButton.isSingleSelected())
            {
                wButton.setState(1);
            }
        }
    }

    /**
     * Writes each file that has at least one flagged button, once per file, to the all-users or
     * the user location, then returns the base class's preLogout result. Only DraggableButton keys
     * are considered, and non-imported executable links are skipped because modifylink writes
     * their file immediately.
     */
    public boolean preLogoutSaveTask()
    {
        List<CommStyleInfo> saved = new ArrayList<CommStyleInfo>();
        Component cpnt = null;
        WelcomeTextButton wButton = null;
        CommStyleInfo comInfo = null;
        boolean modified = false;
        boolean imported = false;
        // commMap is a ConcurrentHashMap, so iterating its keys does not throw
        // ConcurrentModificationException if the map changes meanwhile.
        for (Iterator<WelcomeTextButton> iter = commMap.keySet().iterator(); iter.hasNext();)
        {
            cpnt = iter.next();
            if (cpnt instanceof DraggableButton)
            {
                wButton = (DraggableButton) cpnt;

                comInfo = commMap.get(wButton);
                // skip in case of the file is already saved.
                if (saved.contains(comInfo))
                {
                    continue;
                }

                imported = false;
                if (ConfigUtilities.isDraggableLayout())
                {
                    imported = ((DraggableButton) wButton).isImported();
                }
                if (wButton.isExecutable() && (false == imported))
                {
                    continue;
                }

                if (null != comInfo)
                {

                    modified = wButton.isNeedCommit();
                    if (modified)
                    {
                        logger.trace("Button changed:" + wButton.getButtonName() + ' ' + wButton.getDescName());
                        saved.add(comInfo);
                        // commit the local profile files for user and allusers.
                        if (isAllUsersLocation())
                        {
                            WelcomeManager.writeAllUserCommInfo(comInfo);
                        }
                        else
                        {
                            WelcomeManager.writeCommInfo(comInfo);
                        }
                    }
                }
            }
        }
        return super.preLogout();
    }

    /**
     * To store the information into file.
     * 
     * @param wButton To identify the corresponding file .
     */
    private void updateInfo(WelcomeTextButton wButton)
    {

        // Writes the whole file that holds the button's description, to the all-users or the user
        // location. Buttons without a commMap entry, such as non-imported executable links, are
        // skipped.
        CommStyleInfo comInfo = commMap.get(wButton);

        if ((null != comInfo))
        {
            if (isAllUsersLocation())
            {
                WelcomeManager.writeAllUserCommInfo(comInfo);
            }
            else
            {
                WelcomeManager.writeCommInfo(comInfo);
            }
        }
    }

    /**
     * Read comm style info for link dialog. Called from tree panel to load button info available in Modules
     * @param commInfo
     * @param pluginId
     */
    void readWelcomeButtonInfo(CommStyleInfo commInfo, String pluginId)
    {
        // Loads the buttons of one file at run time: each passes dynamic validation, which
        // replaces an earlier button with the same name and category in the same workbench, and
        // the selected ones join selectedList. The file's product counterpart is then loaded into
        // the add-link list, replacing entries of the same name.
        if (null == commInfo)
        {
            return;
        }
        List<WelcomeTextButton> desc = new ArrayList<WelcomeTextButton>();
        createWelcomeTextButton(commInfo, desc, false, true);
        // createWelcomeTextButton adds only selected buttons to desc, so unselected ones can reach
        // enableList but not selectedList.
        for (WelcomeTextButton btn : desc)
        {
            selectedList.add(btn);
        }
        //create Product welcome button
        String welcomebtnName = commInfo.getRelatFileName();
        CommStyleManager commStyleMgr = CommStyleManager.getInstance();
        CommStyleInfo integrateInfo = null;
        
        CommStyleInfo info = null;
        // A file under style/users/ or style/all users/ is a user copy; its product counterpart is
        // looked up among the default product files when there is no plugin, or through the
        // plugin's integrate reader, and the add-link entries are mapped to the user file.
        if (commInfo.getFileName().indexOf("style/users/") != -1 || commInfo.getFileName().indexOf("style/all users/") != -1)
        {
            if (null == pluginId)
            {
                integrateInfo = commStyleMgr.getDefaultProductCommonStyleFile(welcomebtnName);
                if (null != integrateInfo)
                {
                    integrateInfo.setRelatFileName(welcomebtnName);
                }
            }
            else
            {
                Plugin plugin = PluginManager.getInstance().getPlugin(pluginId);

                // An unknown plugin or a missing product file ends the call after the page buttons
                // are loaded.
                if (null == plugin)
                {
                    return;
                }
                integrateInfo = plugin.getIntegrateCommStyleReader().getCommStyleInfo(welcomebtnName);
            }
            if (null == integrateInfo)
            {
                return;
            }
            info = commInfo;
        }
        else
        {
            // Any other file is itself the product file and is used directly, with no separate
            // file to map entries to.
            integrateInfo = commInfo;

        }

        // true means same-named add-link entries are replaced rather than kept.
        createWelcomeTextButtonProduct(integrateInfo, info, true);
    }

    /**
     * Create WelcomeTextButton.
     * 
     * @param commInfo comStyleInfo of the welcomeButton.
     * @param list ArrayList to fill up with XMLObject
     * @param bIsExecutable true for the executable link configuration.
     * @param isToDialog true to validate the buttons as dynamic buttons.
     */
    private void createWelcomeTextButton(CommStyleInfo commInfo, List<WelcomeTextButton> list, boolean bIsExecutable, boolean isToDialog)
    {
        // Creates one button per sub-description of the file's welcomebuttonsetting container and
        // adds those that pass validation and are selected to list. Functional and imported
        // buttons are mapped to commInfo in commMap and fileMap whether selected or not. A null
        // commInfo or a missing container ends with no buttons, any exception being logged.
        DescContainer desc = null;

        try
        {
            if (null != commInfo && 0 >= commInfo.getAreaDescCount())
            {
                logger.info("GetAreaDescContainerCount is less than or equal to zero ");
                return;
            }

            // Sets the resource bundle used for button texts before any button of this file is
            // created.
            WelcomeTextButton.setResourceBundle(commInfo);
            desc = commInfo.getAreaDescContainer(0).getDescContainer(WELCOME_BUTTON_SETTING_DESC);
        }
        catch (Exception e)
        {
            logger.trace(e.getMessage(), e);
        }

        if (null == desc)
        {
            return;
        }

        // A failing description is logged and skipped without stopping the rest.
        int winVar = desc.getDescContainerCount();
        WelcomeTextButton wButton = null;
        DescContainer subWinVar;

        boolean isLoad;
        boolean imported = false;
        for (int i = 0; i < winVar; i++)
        {
            subWinVar = desc.getDescContainer(i);

            try
            {
                wButton = createWelcomeTextButton(subWinVar);
                // Dialog-driven loads replace an earlier duplicate; start-up loads reject the new
                // one.
                if (isToDialog)
                {
                    isLoad = validateDynamicButton(wButton);
                }
                else
                {
                    isLoad = validateButton(wButton);
                }

                if (false == isLoad)
                {
                    continue;
                }

                // Every valid button goes through addButtonAccessories, which updates enableList;
                // only selected ones get a popup menu and join list.
                if (addButtonAccessories(wButton))
                {
                    wButton.setPopupMenu(getButtonPopupMenu(wButton));
                    list.add(wButton);
                }
                imported = false;
                if (ConfigUtilities.isDraggableLayout())
                {
                    imported = ((DraggableButton) wButton).isImported();
                }
                if (false == bIsExecutable || imported)
                {
                    commMap.put(wButton, commInfo);
                    String pluginName = commInfo.getPluginName();
                    // fileMap keys are the plugin name, a slash and the relative file name, or
                    // just the relative name; example: plugin P and file welcomebutton give
                    // P/welcomebutton. The last button created from a file overwrites the entry,
                    // which serves to reach that file's CommStyleInfo.
                    synchronized (FILEMAP_LOCK)
                    {
                        if (null != pluginName)
                        {
                            fileMap.put(pluginName + '/' + commInfo.getRelatFileName(), wButton);
                        }
                        else
                        {
                            fileMap.put(commInfo.getRelatFileName(), wButton);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * In case of dynamic button validation, Checking if dynamic button with same name and same workbench is already loaded if Yes then discarding old copy of button else updating the button array.
     * 
     * @param wButton The button to validate.
     * @return boolean
     */

    private boolean validateDynamicButton(WelcomeTextButton wButton)
    {
        // Registers the button's name-and-category key under its workbench id, empty meaning
        // default, and accepts every non-null button. When the key is already registered, the
        // older button with that key is removed from selectedList and commMap, and in draggable
        // layout from the manager, so the new one takes its place.
        if (null == wButton)
        {
            return false;
        }
        String wbid = "_default_iview_workbenches";
        String bName = wButton.getFullName() + wButton.getCategory();
        if (wButton instanceof DraggableButton)
        {
            wbid = ((DraggableButton) wButton).getWorkbenchId();
            if (null == wbid || wbid.length() == 0)
            {
                wbid = "_default_iview_workbenches";
            }
        }
        ArrayList<String> btnList = buttonNameSet.get(wbid);
        if ((null == btnList) || (btnList.size() < 1))
        {
            btnList = new ArrayList<String>(10);
            btnList.add(bName);
            buttonNameSet.put(wbid, btnList);
        }
        else
        {
            if (btnList.contains(bName))
            {
                // Same name in the same workbench: discard the old button configuration.
                logger.trace("Dynamic button with name " + bName + " already loaded so removing the old button configuration");
                WelcomeTextButton matchButton = null;
                if (false == ConfigUtilities.isDraggableLayout())
                {
                    // Outside draggable layout the old button is searched in selectedList and
                    // enableList by the same key, and the first match is removed.
                    Set<WelcomeTextButton> loadedButtons = getAllLoadedButtons();

                    for (Iterator<WelcomeTextButton> iter = loadedButtons.iterator(); iter.hasNext();)
                    {
                        WelcomeTextButton loaded = iter.next();
                        if ((loaded.getFullName() + loaded.getCategory()).equals(bName))
                        {
                            selectedList.remove(loaded);
                            commMap.remove(loaded);
                            matchButton = loaded;
                            break;
                        }
                    }
                    loadedButtons.remove(matchButton);
                }
                else
                {
                    // In draggable layout the old button is searched in the manager's list for the
                    // workbench and is removed from the manager as well.
                    ArrayList<WelcomeButtonInfo> loadedInfo = workbenchManager.getAllWelcomeButtons(wbid);
                    DraggableButton dButton = null;
                    for (WelcomeButtonInfo buttonInfo : loadedInfo)
                    {
                        matchButton = buttonInfo.getButton();
                        if ((buttonInfo.getFullName() + buttonInfo.getCategory()).equals(bName))
                        {
                            dButton = (DraggableButton) matchButton;
                            selectedList.remove(dButton);
                            commMap.remove(dButton);
                            break;
                        }
                    }
                    if (null != dButton)
                    {
                        workbenchManager.removeWelcomeButton(dButton);
                    }
                }
            }
            else
            {
                btnList.add(bName);
            }
        }

        return true;

    }

    /**
     * To update selectedList and Enable list with visible and hidden buttons.
     * 
     * @param button
     */
    private boolean addButtonAccessories(WelcomeTextButton button)
    {
        // Returns whether the button should appear on the page, which is whether it is selected.
        // User-enabled buttons always join enableList; an unselected button the user cannot enable
        // goes through refreshDialog, which toggles its membership in enableList.
        boolean isSelected = false;

        if (button.isUserEnable())
        {
            enableList.add(button);
            if (button.isSelected())
            {
                isSelected = true;
            }
        }
        else if (button.isSelected())
        {
            isSelected = true;
        }
        else
        {
            this.refreshDialog(button);
        }
        return isSelected;
    }

    /**
     * Set the enable status for given button depend on its action and authority.
     * @param wButton To enable the given button
     */
    private void setEnableStatus(WelcomeTextButton wButton)
    {
        // Decides a button's enabled state. Executable links are always enabled. Otherwise a
        // CommandManager action for the command decides when the command has a description:
        // disabled if the security check fails or the action is disabled, left as is otherwise.
        // Without that, the button's own action decides, and with no action at all the command's
        // authority view does.
        if (null == wButton)
        {
            return;
        }

        if (wButton.isExecutable())
        {
            wButton.setEnabled(true);
            return;
        }

        boolean secureStatus = true;
        String command = wButton.getCommand();

        CommandManager cManager = CommandManager.getInstance();
        DescContainer cDesc = cManager.getCommandDescContainer(command);

        boolean descFinded = (null != cDesc);

        // Having an action marks the button as an action button, which the visibility filters use
        // to drop buttons whose action is invisible.
        if (null != wButton.getAction())
        {
            wButton.setActionButton(true);
        }
        if (descFinded)
        {
            // The security check runs only when the command has a description; without one
            // secureStatus stays true.
            secureStatus = cManager.securityInfoCheck(command);

            AuthorityAction action = cManager.getAction(cDesc, command);
            if (null != action)
            {
                if (false == secureStatus || false == action.isEnabled())
                {
                    wButton.disableButton();
                    wButton.setEnabled(false);
                }
                // The manager's action is final: the button's own action is not consulted after
                // it.
                return;
            }
        }

        try
        {
            AuthorityAction action = wButton.getAction();
            if (false == secureStatus || (null != action && (false == action.isEnabled() || false == action.isActionEnabled())))
            {
                wButton.setEnabled(false);
                return;
            }

            if (null == action)
            {
                AuthorityView view = cManager.getAuthorityView(cDesc, command);
                if ((false == secureStatus) || (null != view && false == view.isEnabled(command)))
                {
                    wButton.disableButton();
                    wButton.setEnabled(false);
                }
                else
                {
                    // With no authority view the button keeps its current enabled state.
                    if (null == view)
                    {
                        wButton.setEnabled(wButton.isEnabled());
                    }
                    else
                    {
                        wButton.setEnabled(true);
                    }
                }
            }
            else
            {
                wButton.setEnabled(true);
            }
        }
        catch (Throwable exception)
        {
            logger.trace("IView Handled Error while updating  Visibilityof WelcomeButton " + 
            		wButton.getButtonName(), exception);
        }
    }

    /**
     * Create <code>TextButton</code> element.
     * 
     * @param desc The <code>DescContainer<code> object
     *
     * @return WelcomeTextButton The <code>TextButton</code> object created from applying DescContainer object on base element of <code>WelcomeTextButton</code>.
     */
    private WelcomeTextButton createWelcomeTextButton(DescContainer desc)
    {

        // Returns null for a blank name or an unlicensed command. In draggable layout a non-blank
        // unknown workbench id also gives null, while a blank one is written into desc as the
        // default workbench id before the button is built. Selected buttons are initialized and
        // get this page as selection listener.
        WelcomeTextButton wButton = null;
        String bName = desc.getParasItemValue("name");

        if ((null == bName) || (bName.trim().length() == 0))
        {
            return wButton;
        }
        String command = desc.getParasItemValue("command");
        CommandManager cMgr = CommandManager.getInstance();
        
        if (false == cMgr.isCommandLicensed(command))
        {
            return wButton;
        }
        if (ConfigUtilities.isDraggableLayout())
        {
            String wbid = desc.getParasItemValue("workbenchid");
            if (false == workbenchManager.isValidWBId(wbid))
            {
                if ((null != wbid) && (wbid.trim().length() != 0))
                {
                    logger.trace("Workbench id" + wbid + "for " + bName + "welcomebutton is invalid");
                    return wButton;
                }
                // The change is made in desc itself, so it is saved with the file.
                desc.setParasItem("workbenchid", "_default_iview_workbenches", true);
            }
            wButton = (DraggableButton) DraggableButton.getUIObject(desc);
            if (wButton.isSelected())
            {
                ((DraggableButton) wButton).initializeButton();
                wButton.addSelectionListener(this);
            }
        }
        else
        {
            wButton = (WelcomeTextButton) WelcomeTextButton.getUIObject(desc);
            if (wButton.isSelected())
            {
                wButton.initializeButton();
                wButton.addSelectionListener(this);
            }
        }
        return wButton;
    }

    /**
     * To read the CommStyleInfo for eternal Commstyle info.
     * 
     * @return comInfo
     */
    private CommStyleInfo readExeCommInfo()
    {
        // Reads integrate/<integrate path>/welcomebutton from the all-users or the user common
        // style files, matching where writeToUser writes; null when no such file exists.
        StringBuffer styleBuffer = new StringBuffer(16);

        styleBuffer.append("integrate/").append(SubsystemManager.getInstance().getIntegratePath()).append('/');
        styleBuffer.append("welcomebutton");

        CommStyleInfo comInfo = null;

        if (isAllUsersLocation())
        {
            comInfo = CommStyleManager.getInstance().getAllUsersCommonStyleFile(styleBuffer.toString());
        }
        else
        {
            comInfo = CommStyleManager.getInstance().getUserCommonStyleFile(styleBuffer.toString());
        }
        return comInfo;
    }

    /**
     * Write the executable files.
     * 
     * @param desc Exe link.
     *
     */
    private void writeExeCommInfo(DescContainer desc)
    {
        // Creates the missing levels in order, style info, area, then welcomebuttonsetting
        // container, so the first executable link can be stored even when no file was read; then
        // appends desc and writes the file. A write failure is only traced.
        if (null == exeCommstyle)
        {
            exeCommstyle = new CommStyleInfo();
        }

        if (null == areaDesc)
        {
            areaDesc = new AreaDescContainer();
            exeCommstyle.addAreaDescContainer(areaDesc);
        }

        if (null == exeDescContainer)
        {
            exeDescContainer = new DescContainer(WELCOME_BUTTON_SETTING_DESC);
            areaDesc.addDescContainer(exeDescContainer);
        }
        exeDescContainer.addDescContainer(desc);

        try
        {
            writeToUser(exeCommstyle);
        }
        catch (IOException exception)
        {
            logger.trace("Unable to write to user" + exception);
        }
    }

    /**
     * To write the commstyle into file system.
     * 
     * @param comInfo
     * @throws IOException
     */
    void writeToUser(CommStyleInfo comInfo) throws IOException
    {
        // Writes to the user path followed by integrate/<integrate path>/welcomebutton.xml, the
        // file readExeCommInfo reads back.
        StringBuffer buffer = new StringBuffer(256);

        buffer.append(buildUserPath());
        buffer.append("integrate/").append(SubsystemManager.getInstance().getIntegratePath());
        buffer.append("/welcomebutton.xml");

        writeToPath(comInfo, buffer.toString());
    }

    /**
     * To write the CommStyleInfo Object to given path.
     * 
     * @param comInfo
     * @param path
     * @throws IOException
     */
    void writeToPath(CommStyleInfo comInfo, String path) throws IOException
    {
        // Marshals comInfo into memory and hands the text to the profile parser to write at path;
        // ByteArrayOutputStream.toString decodes with the platform default charset. A null parser
        // or null comInfo only logs, with nothing written and no exception.
        IProfileParser parser = CommStyleParserFactory.getInstance().createProfileParser();

        if ((null != parser) && (null != comInfo))
        {
            OutputStream os = new ByteArrayOutputStream();
            try
            {
                comInfo.marshal(os);
                parser.write(os.toString(), path);
            }
            finally
            {
                if (null != os)
                {
                    os.close();
                }
            }

        }
        else
        {
            logger.trace("CommStyleInfo is : " + comInfo + " Profileparser is : " + parser);
        }
    }

    /**
     * Getting the location based on the option provided about user file.
     * <p>
     * The options are...
     * <ol>
     * <li>{@link com.beldatra.iview.commstyle.commini.PathManager#getUserInfoPath()}.
     * <li>CommStyleManager#getAllUsersInfoStyleDir()
     * <li>CommStyleManager#getUserDir()
     * </ol>
     * </p>
     * 
     * @return String Path.
     */
    private String buildUserPath()
    {
        // A non-empty user info path from PathManager wins; otherwise persistence location 1 picks
        // the all-users style directory and any other value the user directory.
        String userPath = PathManager.getInstance().getUserInfoPath();
        if (null != userPath && userPath.length() > 0)
        {
            return userPath;
        }
        switch (getIWBExtension().getPersistenceLocation())
        {
        // all users location
        case 1:
            userPath = CommStyleManager.getInstance().getAllUsersInfoStyleDir();
            break;
        default:
            userPath = CommStyleManager.getInstance().getUserDir();
            break;
        }
        return userPath;
    }

    /**
     * Disable/hide all buttons of the commands of the given modules.
     * 
     * @param modules The module names.
     *
     */
    public void filterWelcomeButton(ArrayList modules)
    {
        // Removes the buttons of every command of the given modules, then redoes the layout.
        // Nothing happens for null or empty modules, a disabled welcome page, or a panel not yet
        // built. The refresh runs whenever the modules map to at least one command, even if no
        // button used it.
        logger.trace("Begin filterWelcomeButton, Total modules= " + modules);
        if ((null == modules) || (modules.size() == 0) || (false == ConfigUtilities.isEnableWelcomePage()) || (null == foregroundPanel))
        {
            return;
        }

        int removedCount = 0;

        // Get the command which is filtered
        ArrayList<String> commandList = getFilteredCommandsList(modules, null);
        // removedCount counts commands, not removed buttons.
        removedCount = commandList.size();

        Iterator<String> iterator = commandList.iterator();
        for (; iterator.hasNext();)
        {
            removeButtonByCommandID(iterator.next());
        }

        // load again for workbenchinfo
        if ((removedCount > 0) && (ConfigUtilities.isDraggableLayout()))
        {
            // In draggable layout the manager's workbench data is rebuilt from selectedList after
            // the removals.
            loadWorkBenchInfos(true);
        }

        // Fresh loading rearranges by name; otherwise buttons stay at their saved cells.
        if ((removedCount > 0) && ConfigUtilities.isDraggableLayout() && workbenchManager.isFreshLoading())
        {
            arrangeIconByName(workbenchManager.getSelectedWBenchId());// Handles refresh
        }
        else if ((removedCount > 0) && ConfigUtilities.isDraggableLayout() && (false == workbenchManager.isFreshLoading()))
        {
            sortBySavedOrder();// Takes care of refresh
        }
        else if (removedCount > 0)
        {
            refreshWelcomePage();
        }

        if (removedCount > 0)
        {
            scrollToWorkbench();
        }
        logger.trace("End filterWelcomeButton");
    }

    /**
     * Get the filtered command list based on "modules".
     * 
     * @param modules
     * @param command
     * @return ArrayList
     */
    private ArrayList<String> getFilteredCommandsList(ArrayList modules, String command)
    {
        // Flattens the command ids of each module in order. When command is non-null and found,
        // the result is just that one id and the scan stops. Example: module m1 with commands a
        // and b gives [b] for command b and [a, b] for a null command.
        ArrayList<String> commandList = new ArrayList<String>(1);

        HashMap<String, ArrayList<String>> moduleMap = CommandManager.getInstance().getModuleToCommandIDMap();
        ArrayList<String> commands = null;
        int numModules = modules.size();
        int numCommands;
        String commandID = null;
        String moduleID = null;
        for (int i = 0; i < numModules; i++)
        {
            moduleID = (String) modules.get(i);
            commands = moduleMap.get(moduleID);
            if (commands != null)
            {
                numCommands = commands.size();
                for (int j = 0; j < numCommands; j++)
                {
                    commandID = commands.get(j);
                    logger.trace("Remove welcomebuttons by commandID = '" + commandID + "' in module:" + moduleID);
                    commandList.add(commandID);
                    if ((null != command) && command.equals(commandID))
                    {
                        ArrayList<String> commandList1 = new ArrayList<String>(1);
                        commandList1.add(commandID);
                        return commandList1;
                    }
                }
            }
        }
        return commandList;
    }

    /**
     * Test whether the command belongs to a failed module. <b>
     * <p>
     * <u>Note</u>: The filtered commands of the failed modules are cached on the first call.
     * </p>
     * </b>
     * 
     * @param commandID
     * @return boolean
     */
    private boolean isFilteredWelcomeButton(String commandID)
    {
        // Caches the commands of failed modules on the first call that finds any; while there are
        // none, or the command is blank, it returns false without caching, so later calls look
        // again. clearFilteredCommandList drops the cache.
        boolean isFilteredButton = false;

        ArrayList<String> commandList = null;

        if (null == filteredCommandsTempList)
        {
            FrameworkCommandProcessor fPro = FrameworkCommandProcessor.getInstance();
            commandList = fPro.getFailedModules();

            if ((null == commandList) || (commandList.size() == 0) || (null == commandID) || (commandID.trim().length() == 0))
            {
                return isFilteredButton;
            }
            filteredCommandsTempList = getFilteredCommandsList(commandList, null);
        }

        isFilteredButton = filteredCommandsTempList.contains(commandID);

        return isFilteredButton;
    }

    /**
     * Remove specified command button from selectedList.
     * 
     * @param commandID
     */
    private void removeButtonByCommandID(String commandID)
    {
        // Removes buttons with this command from selectedList, and in draggable layout from the
        // manager and the name set, then from enableList and from the add-link list. Matches are
        // collected first and removed with removeAll after each scan, so indices do not shift
        // while scanning.
        List<WelcomeTextButton> removeList = null;

        // Remove from selectedList
        removeList = new ArrayList<WelcomeTextButton>(1);

        int count = selectedList.size();
        for (int i = 0; i < count; i++)
        {
            try
            {
                String command = selectedList.get(i).getCommand();
                if (commandID.equals(command))
                {
                    if (ConfigUtilities.isDraggableLayout())
                    {
                        workbenchManager.removeWelcomeButton(selectedList.get(i));
                        removeButtonInfoFromButtonSet(selectedList.get(i));
                    }
                    removeList.add(selectedList.get(i));
                }
            }
            catch (Exception exception)
            {
                logger.error("Failed to remove button " + selectedList.get(i));
            }
        }
        selectedList.removeAll(removeList);

        // Remove from enableList
        removeList = new ArrayList<WelcomeTextButton>(1);

        count = enableList.size();
        for (int i = 0; i < count; i++)
        {
            try
            {
                String command = enableList.get(i).getCommand();
                if (commandID.equals(command))
                {
                    removeList.add(enableList.get(i));
                }
            }
            catch (Exception exception)
            {
                logger.error("Failed to remove button " + selectedList.get(i));
            }
        }
        enableList.removeAll(removeList);

        // Remove from treeBtnList
        count = treeBtnList.size();
        for (int i = 0; i < count; i++)
        {
            try
            {
                String command = treeBtnList.get(i).getCommand();
                if (commandID.equals(command))
                {
                    removeList.add(treeBtnList.get(i));
                }
            }
            catch (Exception exception)
            {
                logger.error("Failed to remove button " + treeBtnList.get(i));
            }
        }
        treeBtnList.removeAll(removeList);

    }

    /**
     * Adds the button to the panel at the given cell.
     */
    public void addDraggableButton(DraggableButton btn, int xIndex, int yIndex)
    {
        // Stores the cell, installs drop targets and adds the button to foregroundPanel. A
        // single-selected button is moved to z-order 0, the front, so it is drawn over overlapping
        // buttons.
        btn.setXIndex(xIndex);
        btn.setYIndex(yIndex);
        setDraggableTarget(btn);
        foregroundPanel.add(btn);
        if (btn.isSingleSelected())
        {
            if (foregroundPanel.getComponentZOrder(btn) > 0)
            {
                foregroundPanel.setComponentZOrder(btn, 0);
            }
        }
    }

    /**
     * The button and each of its children get a drop target with the same listener (a drop target
     * serves one component only), so a drop on the icon or label still reaches the listener.
     * Without the flavor class the flavor is null.
     */
    private void setDraggableTarget(DraggableButton btn)
    {
        // Children created later have no drop target, so callers such as modifylink run this again
        // after initializeButton. The button's monitor is held while its target and its children's
        // targets are replaced.
        DraggableButtonDropTargetListener listener = null;
        DataFlavor flavor = null;
        try
        {
            flavor = DraggableButton.getDragAndDropPanelDataFlavor();
        }
        catch (ClassNotFoundException exception)
        {
            flavor = null;
        }
        listener = new DraggableButtonDropTargetListener(btn, this, foregroundPanel, flavor);
        DropTarget target = new DropTarget(btn, listener);
        synchronized (btn)
        {
            btn.setDropTarget(target);
            Component[] comp = btn.getComponents();
            for (Component component : comp)
            {
                component.setDropTarget(new DropTarget(component, listener));
            }
        }
    }

    /**
     * Places the button at its own saved indices and returns that cell.
     */
    public Point addDraggableButton(DraggableButton button)
    {
        int xIndex = button.getXIndex();
        int yIndex = button.getYIndex();
        addDraggableButton(button, xIndex, yIndex);
        return new Point(xIndex, yIndex);
    }

    /**
     * This method add and remove buttons from enable/visibility combo.
     * 
     * @param wButton WelcomeTextButton
     */
    private void refreshDialog(WelcomeTextButton wButton)
    {
        // Buttons the user can enable are left alone; for the others enableList membership is
        // toggled: an absent button is added, a present one removed.
        if (wButton.isUserEnable())
        {
            return;
        }
        if (enableList.contains(wButton))
        {
            enableList.remove(wButton);
        }
        else
        {
            enableList.add(wButton);
        }
    }

    /**
     * Adds the workbench information of all selected buttons, optionally removing the old information first.
     */
    protected void loadWorkBenchInfos(boolean removeOld)
    {
        // Registers every selected button with the manager; with removeOld the manager's workbench
        // infos are cleared first so a reload does not duplicate them. No-op before the buttons
        // are loaded.
        if (null == selectedList)
        {
            return;
        }

        if (removeOld)
        {
            workbenchManager.removeAllWorkbenchInfos();
        }

        for (WelcomeTextButton wButton : selectedList)
        {
            workbenchManager.addWorkBenchInfo(wButton);
        }
    }

    /**
     * to get the all loaded buttons of this window.
     * 
     * @return HashSet
     */
    protected final Set<WelcomeTextButton> getAllLoadedButtons()
    {
        // Returns a new set with the buttons of selectedList and enableList; a button in both
        // appears once, and changing the set leaves the lists unchanged.
        Set<WelcomeTextButton> btnSet = new HashSet<WelcomeTextButton>(1);
        btnSet.clear();
        for (WelcomeTextButton wButton : selectedList)
        {
            btnSet.add(wButton);
        }
        for (WelcomeTextButton wButton : enableList)
        {
            btnSet.add(wButton);
        }
        return btnSet;
    }

    // externalize methods

    public void showAddExecutableLink(Window window, WorkbenchInfo wbInfo) throws ButtonInfoException
    {
        showAddExecutableLink(window, wbInfo, null);
    }

    /**
     * isSelect false: the workbench must be selected, is clicked, and placement starts from (1,1);
     * preferredSize reaches createExeLink as its title argument.
     */
    public void showAddExecutableLink(Window window, WorkbenchInfo wbInfo, String preferredSize) throws ButtonInfoException
    {
        addLink(window, wbInfo, false, true, preferredSize);
    }
    /**
     * Adds an executable button supplied by the caller, without a dialog.
     */
    public void addExecutableLink(WorkbenchInfo wbInfo, WelcomeButtonInfo btnInfo) throws ButtonInfoException
    {
        addLink(wbInfo, btnInfo, true);
    }

    /**
     * Adds a functional button supplied by the caller, without a dialog.
     */
    public void addFunctionalLink(WorkbenchInfo wbInfo, WelcomeButtonInfo btnInfo) throws ButtonInfoException
    {
        addLink(wbInfo, btnInfo, false);
    }

    public void showAddFunctionalLink(Window window, WorkbenchInfo wbInfo) throws ButtonInfoException
    {
        showAddFunctionalLink(window, wbInfo, null);
    }

    /**
     * preferredSize reaches the add-link dialog as its title argument.
     */
    public void showAddFunctionalLink(Window window, WorkbenchInfo wbInfo, String preferredSize) throws ButtonInfoException
    {
        addLink(window, wbInfo, false, false, preferredSize);
    }

    /**
     * Programmatic add, draggable layout only. Throws ButtonInfoException when the workbench is
     * full, the button is missing, another button of the workbench has its name, or the kind does
     * not match; a functional button must also be unselected and among the workbench's enable
     * candidates. Placement starts from (1,1).
     */
    private void addLink(WorkbenchInfo wbInfo, WelcomeButtonInfo btnInfo, boolean execLink) throws ButtonInfoException
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return;
        }
        WorkbenchButton wbBtn = parseWorkbenchButton(wbInfo);
        String wbId = wbBtn.getWorkbenchId();
        if (WelcomePage.this.reachedMaximumButtons(wbId, 1))
        {
            StringBuilder builder = new StringBuilder();
            builder.append("Cannot add new welcome button.The '").append(wbId).append("' reached the maximum limit of ").append(MAX_BUTTON_COUNT);
            throw new ButtonInfoException(builder.toString());
        }
        DraggableButton btn = null;
        if (null != btnInfo && null != btnInfo.getButton())
        {
            btn = (DraggableButton) btnInfo.getButton();
        }
        else
        {
            throw new ButtonInfoException("Provided welcome button is not valid.");
        }

        ArrayList<WelcomeButtonInfo> wbList = workbenchManager.getAllWelcomeButtons(wbId);
        for (WelcomeButtonInfo wBInfo : wbList)
        {
            String lButtonName = wBInfo.getFullName();
            // The list also holds the not yet shown button itself, which is no clash.
            if (lButtonName.equals(btn.getButtonName()) && wBInfo.getButton() != btn)
            {
                throw new ButtonInfoException("Provided welcome button '" + btn.getButtonName() + "Button with same name already exist");
            }
        }

        popupPoint = new Point(1, 1);
        if (execLink)
        {
            if (false == btn.isExecutable())
            {
                throw new ButtonInfoException("Provided welcome button '" + btn.getButtonName() + "' is not an executable link.");
            }
            btn.initializeButton();
            WelcomePage.this.addExeToWelcomePage(btn, wbId);
        }
        else
        {
            if (btn.isExecutable())
            {
                throw new ButtonInfoException("Provided welcome button '" + btn.getButtonName() + "' is not a functional link.");
            }
            if (btn.isSelected())
            {
                throw new ButtonInfoException("Provided welcome button '" + btn.getButtonName() + "' is already added in workbench '"
                        + btn.getWorkbenchId() + "'.");
            }

            if ((null == enableList) || (false == workbenchManager.getSelectedWBEnableList(enableList, wbId).contains(btn)))
            {
                throw new ButtonInfoException("Provided welcome button '" + btn.getButtonName() + "' does not belongs to '" + wbId + "' workbench.");
            }
            ArrayList<WelcomeTextButton> btnList = new ArrayList<WelcomeTextButton>(1);
            btnList.add(btn);
            // A selected target workbench is force-clicked before the add; passing null as window
            // keeps addFuncLinksToWelcomePage from showing a limit dialog, since room was checked
            // above.
            if (wbBtn.isSelected())
            {
                wbBtn.forceClick();
            }
            WelcomePage.this.addFuncLinksToWelcomePage(wbBtn, btnList, null);
        }
    }

    /**
     * Dialog-driven add. With isSelect false the workbench must be selected and is clicked, with
     * popupPoint reset to (1,1); with isSelect true, the page menu path, the click point already
     * in popupPoint is used. A null window falls back to the main frame.
     */
    private void addLink(Window window, WorkbenchInfo wbInfo, boolean isSelect, boolean isExeLink, String preferredSize) throws ButtonInfoException
    {

        WorkbenchButton button = parseWorkbenchButton(wbInfo);
        if (false == isSelect)
        {
            if (false == button.isSelected())
            {
                throw new ButtonInfoException("Either Provided work bench or Default work bench is not visible");
            }
            popupPoint = new Point(1, 1);
            button.processClick();
        }

        if (isExeLink)
        {
            createExeLink(button, null == window ? FrameworkUtilities.getMainFrame() : window, preferredSize);
        }
        else
        {
            createFunctionalLink(button, null == window ? FrameworkUtilities.getMainFrame() : window, preferredSize);
        }
    }

    /**
     * In draggable layout resolves the target: null info, or info without a button, means the
     * default workbench. It throws when none results, or when the workbench is not selected and
     * the add-workbench-link item is hidden. Outside draggable layout it returns null without
     * checks.
     */
    private WorkbenchButton parseWorkbenchButton(WorkbenchInfo wbInfo) throws ButtonInfoException
    {
        WorkbenchButton selectedWB = null;
        if (ConfigUtilities.isDraggableLayout() && ((null == wbInfo) || (null == wbInfo.getButton())))
        {
            selectedWB = workbenchManager.getDefaultWorkbench();
        }
        else if (ConfigUtilities.isDraggableLayout())
        {
            selectedWB = wbInfo.getButton();
        }

        if (ConfigUtilities.isDraggableLayout()
                && ((null == selectedWB) || (false == selectedWB.isSelected() && false == WelcomeManager.isShowAddWBLinkMenuItem())))
        {
            throw new ButtonInfoException("Provided workbench button is not valid.or workbench button does not exist");
        }
        return selectedWB;
    }

    /**
     * Validates the button, refuses a non-removable one with an exception, then removes it after a
     * confirmation dialog.
     */
    public void showRemoveLink(Window window, WelcomeButtonInfo btnInfo) throws ButtonInfoException
    {
        String exception = getWelcomButtonException(btnInfo);
        if (null != exception)
        {
            throw new ButtonInfoException(exception);
        }

        WelcomeTextButton btn = btnInfo.getButton();
        if (false == btn.isRemovable())
        {
            StringBuilder builder = new StringBuilder();
            builder.append("Welcome button '").append(btn.getButtonName()).append("' with id ").append(btnInfo.getId()).append(" is not removable.");
            throw new ButtonInfoException(builder.toString());
        }
        WelcomePage.this.removeLink(btn, null == window ? FrameworkUtilities.getMainFrame() : window, true);

    }

    /**
     * Returns an error text or null. A missing, unselected, disabled or hidden button gives a
     * message. In draggable layout the check also acts: it clicks the button's workbench and the
     * button so the following dialog works on a shown button; a workbench list with no selected
     * entry gives a message.
     */
    private String getWelcomButtonException(WelcomeButtonInfo buttonInfo)
    {
        if ((null == buttonInfo) || (null == buttonInfo.getButton()))
        {
            return "Provided welcome button is not valid";

        }
        WelcomeTextButton btn = buttonInfo.getButton();
        if (false == btn.isSelected())
        {
            StringBuilder builder = new StringBuilder();
            builder.append("Welcome button '").append(btn.getButtonName()).append("' with id ").append(buttonInfo.getId()).append(" is not visible");
            return builder.toString();
        }

        if ((false == btn.isEnabled()) || (false == btn.isVisible()))
        {
            return "Welcome Button " + buttonInfo.getButton() + " is not enabled or visible";
        }

        if (ConfigUtilities.isDraggableLayout())
        {
            WorkbenchButton selectedWB = null;

            ArrayList<WorkbenchInfo> wbList = workbenchManager.getWorkbenchById(buttonInfo.getWorkbenchId());
            WorkbenchInfo info = getWorkbenchInfo(wbList);

            if (null == info)
            {
                StringBuilder builder = new StringBuilder();
                builder.append("workbench of ").append(buttonInfo.getButton()).append(" Button does not ").append("Exit");
                return builder.toString();
            }

            selectedWB = info.getButton();

            selectedWB.processClick();

            buttonInfo.getButton().fireClickAction(false);
        }

        return null;
    }

    public void showModifyLink(Window window, WelcomeButtonInfo info) throws ButtonInfoException
    {
        showModifyLink(window, info, null);
    }

    /**
     * Validates first; preferredSize is passed on as the dialog's title argument.
     */
    public void showModifyLink(Window window, WelcomeButtonInfo info, String preferredSize) throws ButtonInfoException
    {
        String exception = getWelcomButtonException(info);
        if (null != exception)
        {
            throw new ButtonInfoException(exception);
        }
        WelcomePage.this.modifylinkDialog(info, null == window ? FrameworkUtilities.getMainFrame() : window, preferredSize);
    }

    /**
     * First entry whose isSelected is true, or null when there is none.
     */
    private WorkbenchInfo getWorkbenchInfo(ArrayList<WorkbenchInfo> infoList)
    {
        WorkbenchInfo selectedInfo = null;
        for (WorkbenchInfo info : infoList)
        {
            if (info.isSelected())
            {
                selectedInfo = info;
                break;
            }
        }
        return selectedInfo;
    }

    public void showAddWorkbenchLink(Window window)
    {
        showAddWorkbenchLink(window, null);
    }

    /**
     * Draggable only; the manager shows the add-workbench dialog, parented to window or the main
     * frame.
     */
    public void showAddWorkbenchLink(Window window, String preferredSize)
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return;
        }
        workbenchManager.addWorkbenches(null == window ? FrameworkUtilities.getMainFrame() : window, preferredSize);
    }

    /**
     * Draggable only; removal is delegated to the manager.
     */
    public void showRemoveWorkbenchLink(Window window, WorkbenchInfo info) throws ButtonInfoException
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return;
        }
        workbenchManager.removeWorkBench(info, null == window ? FrameworkUtilities.getMainFrame() : window);
    }

    public void showModifyWorkbenchLink(Window window, WorkbenchInfo info) throws ButtonInfoException
    {
        showModifyWorkbenchLink(window, info, null);
    }

    /**
     * Draggable only; modification is delegated to the manager.
     */
    public void showModifyWorkbenchLink(Window window, WorkbenchInfo info, String preferredSize) throws ButtonInfoException
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return;
        }
        workbenchManager.modifyWorkBench(info, null == window ? FrameworkUtilities.getMainFrame() : window, preferredSize);
    }

    /**
     * Public move with forceInvoke false, so the destination workbench must be selected.
     */
    public void cutPaste(WelcomeButtonInfo buttonInfo, WorkbenchInfo info) throws ButtonInfoException
    {
        cutPaste(buttonInfo, info, false);
    }

    /**
     * Moves the button through the clipboard: checks, clicks the destination workbench, cuts the
     * button, and pastes with isCKClick false so placement starts at (1,1). Any earlier clipboard
     * content is replaced. Returns pasteButton's result, or false outside draggable layout.
     */
    private boolean cutPaste(WelcomeButtonInfo buttonInfo, WorkbenchInfo info, boolean forceInvoke) throws ButtonInfoException
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return false;
        }

        if ((null == buttonInfo) || (null == buttonInfo.getButton()))
        {
            throw new ButtonInfoException("Provided welcome button is not valid");
        }

        DraggableButton clipButton = (DraggableButton) buttonInfo.getButton();
        WorkbenchButton destWB = parseWorkbenchButton(info);

        if (false == forceInvoke && false == destWB.isSelected())
        {
            throw new ButtonInfoException("Cannot move the button '" + clipButton.getButtonName() + "' to non visible workbench '" + destWB.getWorkbenchId()
                    + "' ");
        }

        if (false == clipButton.isSelected())
        {
            throw new ButtonInfoException("Cannot move the non visible button '" + clipButton.getButtonName() + "' to the workbench '" + destWB.getWorkbenchId()
                    + "' ");
        }

        boolean isPasteInSameWB = ResourceUtil.areEquals(clipButton.getWorkbenchId(), destWB.getWorkbenchId());

        // Silent room check through a null window. moveButtonDesc recognises this failure by its
        // No enough space in workbench text, so the wording must stay as it is.
        if (false == isPasteInSameWB && selectedReachedMaximumButtons(destWB, 1, null))
        {
            throw new ButtonInfoException("No enough space in workbench '" + destWB.getWorkbenchId() + "' to paste a new button");
        }

        destWB.processClick();
        clipboard.cutButton(clipButton);

        return pasteButton(null, destWB, false);
    }

    /**
     * Swaps the page background for image at full opacity.
     */
    protected void changeBackGroundImage(ImageIcon image)
    {
        changeBackGroundImage(image, mainPanel, foregroundPanel, 1f);
    }

    /**
     * Replaces the content of the given panel with the foreground panel drawn over the given image.
     * 
     * @param image The background image.
     * @param mainPanel The panel to refill.
     * @param foregroundPanel The panel to show over the image.
     * @param alpha The transparency of the image.
     */
    private void changeBackGroundImage(final ImageIcon image, JPanel mainPanel, JPanel foregroundPanel, final float alpha)
    {
        // Empties mainPanel and refills it with foregroundPanel and a label that paints image
        // stretched to the label's size at the given alpha, restoring the previous composite after
        // drawing. alpha must lie between 0 and 1, since AlphaComposite.getInstance throws
        // IllegalArgumentException otherwise. A null image paints nothing.
        mainPanel.removeAll();
        // Added first, so the foreground sits above the image label added after it.
        mainPanel.add(foregroundPanel, gbConst);

        final JLabel label = new JLabel()
        {
            public void paint(Graphics g)
            {
                if (null != image)
                {
                    Graphics2D g2D = (Graphics2D) g;
                    Composite oldComp = g2D.getComposite();

                    g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                    g2D.drawImage(image.getImage(), getX(), getY(), getWidth(), getHeight(), this);

                    g2D.setComposite(oldComp);
                }
            }
        };

        label.setPreferredSize(new Dimension(1, 1));
        label.setMinimumSize(new Dimension(1, 1));
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalAlignment(SwingConstants.LEADING);
        mainPanel.add(label, gbConst);

        mainPanel.updateUI();
    }

    /**
     * Restores the configured welcome image.
     */
    protected void resetToDefaultBackground()
    {
        changeBackGroundImage(ConfigUtilities.getWelcomeImage());
    }

    /**
     * Draggable layout only and only with a selected workbench; MenuAddLinkDialog does the rest.
     */
    public void showMenuAddLink(String cmd, AuthorityAction action, String menuID)
    {
        if (false == ConfigUtilities.isDraggableLayout())
        {
            return;
        }

        if (null == workbenchManager.getSelectedWBench())
        {
            return;
        }
        MenuAddLinkDialog.addMenuLinkToWB(cmd, action, menuID);
    }

    /**
     * Picks one visible add-link entry matching command and action class. With a blank menuid the
     * first match wins; otherwise a match with that menu id wins, then the first match without a
     * menu id; matches carrying another menu id are never returned. Example: matches with id x and
     * with no id, menuid y: the one without an id is returned.
     */
    public WelcomeTextButton getAvailableSameCommandButton(String command, AuthorityAction action, String menuid)
    {
        WelcomeTextButton welcomeButton = null;
        List<WelcomeTextButton> list;

        if (null == workbenchManager)
        {
            return welcomeButton;
        }

        List<WelcomeTextButton> allEnableList = getAllWorkBenchLinkDlgEnableList();

        list = getSameCommandButtons(allEnableList, command, action);
        List<WelcomeTextButton> noIDButtons;

        if (false == list.isEmpty())
        {
            if (null == menuid || 0 == menuid.trim().length())
            {
                welcomeButton = list.get(0);
            }
            else
            {
                noIDButtons = new ArrayList<WelcomeTextButton>(0);
                String btnMenuID = "";

                for (WelcomeTextButton wBtn : list)
                {
                    btnMenuID = wBtn.getMenuID();
                    if (null == btnMenuID)
                    {
                        noIDButtons.add(wBtn);
                    }
                    else if (menuid.equals(btnMenuID))
                    {
                        return wBtn;
                    }
                }
                // Pick the first button without menu id only if
                // no button with matching id is avilable.
                if (false == noIDButtons.isEmpty())
                {
                    welcomeButton = noIDButtons.get(0);
                }
            }
        }
        return welcomeButton;
    }

    /**
     * Searches the add-link list first and falls back to selectedList; a null command is treated
     * as empty.
     */
    public WelcomeTextButton getWelcomeTextButtonObject(String command, AuthorityAction action, String menuid)
    {
        WelcomeTextButton welcomeButton = null;
        if (null == workbenchManager)
        {
            return welcomeButton;
        }
        if (null == command)
        {
            command = "";
        }

        welcomeButton = searchForButtonInTheList(treeBtnList, command, action, menuid);
        if(welcomeButton != null)
        {
            return welcomeButton;
        }
        return searchForButtonInTheList(selectedList, command, action, menuid);
    }
    
    /**
     * Skips action buttons with an invisible action, then matches the trimmed command and the
     * action class. The first match is kept; with a blank menuid it is returned at once, otherwise
     * scanning goes on for a match with that menu id, and the first match is returned if none has
     * it. The command argument is not trimmed, so it must already be trimmed to match.
     */
    private WelcomeTextButton searchForButtonInTheList(List<WelcomeTextButton> list,String command, AuthorityAction action, String menuid){
        WelcomeTextButton welcomeButton = null;
        for (WelcomeTextButton wBtn : list)
        {
            try
            {
                boolean invisibleAction=wBtn.isActionButton() && null!=wBtn.getAction() && false==wBtn.getAction().isActionVisible();
                    
                if(invisibleAction)
                {
                    continue;
                }
                              
                String btnCmd = wBtn.getCommand();
                btnCmd = null == btnCmd ? "" : btnCmd.trim();

                AuthorityAction btnAction = wBtn.getAction();
                String btnActionclass = (null == btnAction) ? "" : btnAction.getClass().toString();
                String actionclass = (null == action) ? "" : action.getClass().toString();

                if (btnCmd.equals(command) && btnActionclass.equals(actionclass))
                {
                    if (null == welcomeButton)
                    {
                        welcomeButton = wBtn;
                        if (null == menuid || 0 == menuid.trim().length())
                        {
                            break;
                        }
                    }
                    String btnMenuID = wBtn.getMenuID();
                    if ((null != btnMenuID) && menuid.equals(btnMenuID))
                    {
                        welcomeButton = wBtn;
                        break;
                    }
                }
            }
            catch (Throwable exception)
            {
                logger.trace("IView Handled Error in welcomepage  " + wBtn.getButtonName() + "Full name " + wBtn.getFullName());
            }
        }
        return welcomeButton;
    }

    /**
     * Scans workbenches in the manager's order and returns the first matching enable candidate of
     * the first workbench that has one.
     */
    public WelcomeTextButton getSameCommandButton(String command, AuthorityAction action)
    {
        WelcomeTextButton welcomeButton = null;
        List<WelcomeTextButton> list;

        if (null == workbenchManager)
        {
            return welcomeButton;
        }

        List<WorkbenchInfo> wbInfoList = workbenchManager.getAllWorkbenches();

        WorkbenchButton wbBtn = null;
        List<WelcomeTextButton> enablebtnList;
        for (WorkbenchInfo wbInfo : wbInfoList)
        {
            wbBtn = wbInfo.getButton();
            enablebtnList = getEnableList(wbBtn);
            list = getSameCommandButtons(enablebtnList, command, action);
            if (false == list.isEmpty())
            {
                welcomeButton = list.get(0);
                break;
            }
        }
        return welcomeButton;
    }

    /**
     * Matches the buttons of wbBtn's workbench, as the manager lists them with flag true, by
     * command and action class.
     */
    public List<WelcomeTextButton> getCommandVisible(WorkbenchButton wbBtn, String command, AuthorityAction action)
    {
        List<WelcomeTextButton> retList;
        List<WelcomeButtonInfo> infoList;

        infoList = workbenchManager.getWelcomeButtons(wbBtn.getWorkbenchId(), true);
        retList = getSameCommandButtonsInfo(infoList, command, action);
        return retList;

    }

    List<WelcomeTextButton> getSameCommandButtonsInfo(List<WelcomeButtonInfo> list, String command, AuthorityAction action)
    {
        WelcomeButtonInfo welcomeButtonInfo = null;
        List<WelcomeTextButton> retList = new ArrayList<WelcomeTextButton>(0);

        for (Iterator<WelcomeButtonInfo> iter = list.iterator(); iter.hasNext();)
        {
            welcomeButtonInfo = iter.next();
            addSameButton(retList, welcomeButtonInfo.getButton(), command, action);
        }
        return retList;
    }

    /**
     * Adds wBtn when its trimmed command equals command and both action classes agree. Null
     * commands count as empty strings and a missing action as an empty class name, so two buttons
     * without actions match. Example: a button with action class X and a request without action
     * compare class X with an empty string and do not match.
     */
    private void addSameButton(List<WelcomeTextButton> list, WelcomeTextButton wBtn, String command, AuthorityAction action)
    {
        if (null == command)
        {
            command = "";
        }

        String btnCmd = wBtn.getCommand();
        btnCmd = null == btnCmd ? "" : btnCmd.trim();

        AuthorityAction btnAction = wBtn.getAction();
        String btnActionclass = (null == btnAction) ? "" : btnAction.getClass().toString();
        String actionclass = (null == action) ? "" : action.getClass().toString();

        if (btnCmd.equals(command) && btnActionclass.equals(actionclass))
        {
            list.add(wBtn);
        }
    }

    /**
     * Returns every button of list that addSameButton accepts, in list order.
     */
    List<WelcomeTextButton> getSameCommandButtons(List<WelcomeTextButton> list, String command, AuthorityAction action)
    {
        WelcomeTextButton welcomeButton = null;
        List<WelcomeTextButton> retList = new ArrayList<WelcomeTextButton>(0);

        for (Iterator<WelcomeTextButton> iter = list.iterator(); iter.hasNext();)
        {
            welcomeButton = iter.next();
            addSameButton(retList, welcomeButton, command, action);
        }
        return retList;
    }

    /**
     * Forgets the button in both lists, the name set and commMap; the panel and the manager are
     * not touched.
     */
    void removeButtonReference(DraggableButton DButton)
    {
        enableList.remove(DButton);
        removeButtonInfoFromButtonSet(DButton);
        selectedList.remove(DButton);
        commMap.remove(DButton);
    }

    /**
     * Builds a button from an imported description and maps it to the import file. A button whose
     * command belongs to a failed module is only written to the file and null is returned; a
     * selected one is registered, shown and written; an unselected one is returned after
     * addButtonAccessories. When both button and file exist, the cached add-link dialog is
     * dropped.
     */
    WelcomeTextButton importButton(DescContainer part)
    {
        WelcomeTextButton wButton = null;
        CommStyleInfo info = null;

        wButton = createWelcomeTextButton(part);
        info = WorkbenchManager.getImportCommStyle();

        if ((null != wButton) && (null != info))
        {
            setEnableStatus(wButton);
            commMap.put(wButton, info);
            synchronized (FILEMAP_LOCK)
            {
                if (info.getPluginName() != null)
                {
                    this.fileMap.put(info.getPluginName() + '/' + info.getRelatFileName(), wButton);
                }
                else
                {
                    this.fileMap.put(info.getRelatFileName(), wButton);
                }
            }

            boolean filtered = isFilteredWelcomeButton(wButton.getCommand());
            if (false == filtered && addButtonAccessories(wButton))
            {
                wButton.setPopupMenu(getButtonPopupMenu(wButton));

                workbenchManager.addWorkBenchInfo(wButton);
                addButtonInfoToButtonSet(wButton);
                selectedList.add(wButton);
                if (wButton instanceof DraggableButton)
                {
                    workBenchList.add(((DraggableButton) wButton).getWorkbenchId());
                }
                updateInfo(wButton);
                wButton.refreshButton(true);
            }
            else if (filtered)
            {
                updateInfo(wButton);
                wButton = null;
            }

            if (null != treeDialog)
            {
                treeDialog = null;
            }
        }
        return wButton;
    }

    /**
     * Copies isUserEnable, isSelected and isRemovable from mButton onto the workbench button.
     * Boolean.valueOf is true only for true ignoring case, so a missing parameter reads as false.
     * A selected workbench button gets its icon rebuilt and its click listener attached.
     */
    void setMergedSettings(WorkbenchButton btn, DescContainer mButton)
    {
        String user = mButton.getParasItemValue("isUserEnable");
        boolean userEnable = Boolean.valueOf(user);
        btn.setUserEnableStatus(userEnable);
        workbenchManager.resetUserEnableList(btn);
        String select = mButton.getParasItemValue("isSelected");
        boolean isSelected = Boolean.valueOf(select);
        btn.setSelected(isSelected);
        if (isSelected)
        {
            btn.removeIconComponent();
            btn.initializeButton();
            btn.addClickListener();
        }
        String removable = mButton.getParasItemValue("isRemovable");
        boolean removableStatus = Boolean.valueOf(removable);
        btn.setRemovableStatus(removableStatus);

    }

    /**
     * Brings a clicked DraggableButton to the front, then clears single selection on every button
     * of selectedList. The mouse adapter calls this with null on a plain press, which skips the
     * z-order step.
     */
    @Override
    public void buttonClicked(Object comp)
    {
        if ((comp instanceof DraggableButton) && (foregroundPanel.getComponentZOrder((WelcomeTextButton) comp) > 0))
        {
            foregroundPanel.setComponentZOrder((WelcomeTextButton) comp, 0);
        }

        if (null == selectedList)
        {
            return;
        }
        WelcomeTextButton wButton = null;
        for (int i = 0, size = selectedList.size(); i < size; i++)
        {
            wButton = selectedList.get(i);
            if (wButton.isSingleSelected())
            {
                wButton.setSingleSelected(false);
                wButton.setState(0);
            }
        }
        foregroundPanel.updateUI();
    }

    /**
     * Shows or hides add-link entries whose description name is in descName.
     */
    void resetFunctionalDialogButtonVisibility(boolean visible, List<String> descName)
    {
        WelcomeTextButton wButton = null;
        int size = treeBtnList.size();
        String btnDesc = "";
        for (int i = 0; i < size; i++)
        {
            wButton = treeBtnList.get(i);
            btnDesc = wButton.getDescContainer().getDescName();

            if (descName.contains(btnDesc))
            {
                wButton.setVisible(visible);
            }
        }
    }

    /**
     * Enables or disables add-link entries whose description name equals descName.
     */
    void resetFunctionalDialogButtonEnable(boolean enable, String descName)
    {
        WelcomeTextButton wButton = null;
        int size = treeBtnList.size();

        for (int i = 0; i < size; i++)
        {
            wButton = treeBtnList.get(i);

            if (descName.equals(wButton.getDescContainer().getDescName()))
            {
                wButton.setEnabled(enable);
            }
        }
    }

    /**
     * The next isFilteredWelcomeButton call rebuilds the cache.
     */
    void clearFilteredCommandList()
    {
        filteredCommandsTempList = null;
    }

    /**
     * Acts only when the description name matches and the button's visibility differs from the
     * requested one; each changed button is appended to btnList for the caller.
     */
    void showHideWelcomeButton(boolean visible, String workbenId, String desc, WelcomeTextButton wbBtn, List<WelcomeTextButton> btnList)
    {
        if (ResourceUtil.areEquals(desc, wbBtn.getDescContainer().getDescName()) && (false == wbBtn.isVisible()) == visible)
        {
            addRemoveWelcomeButton(workbenId, wbBtn, visible);
            btnList.add(wbBtn);
        }
    }

    /**
     * Same test for the enabled state. Enabling restores a popup menu and disabling removes it, so
     * a disabled button offers no menu.
     */
    void enableDisableWelcomeButton(boolean enable, String desc, WelcomeTextButton wbBtn, List<WelcomeTextButton> btnsList)
    {
        if (ResourceUtil.areEquals(desc, wbBtn.getDescContainer().getDescName()) && (false == wbBtn.isEnabled()) == enable)
        {
            if (enable)
            {
                wbBtn.enableButton();
                wbBtn.setPopupMenu(getButtonPopupMenu(wbBtn));
            }
            else
            {
                wbBtn.disableButton();
                wbBtn.setPopupMenu(null);
            }
            wbBtn.setEnabled(enable);
            btnsList.add(wbBtn);
        }
    }

    /**
     * When showing a button for a workbench, first moves it to a free cell among that workbench's
     * visible buttons, near its saved cell. The panel changes only when workbenId is the selected
     * workbench; the callers in this class pass null, so for them only the visibility flag
     * changes.
     */
    void addRemoveWelcomeButton(String workbenId, WelcomeTextButton wbBtn, boolean visible)
    {

        if (visible && null != workbenId)
        {
            DraggableButton dBtn = (DraggableButton) wbBtn;
            ArrayList<WelcomeTextButton> visibleBtnList = workbenchManager.getVisibleWelcomeTextButton(workbenId);
            if (null != visibleBtnList)
            {
                Point freeCell = DraggableButton.getAvailableXY(visibleBtnList, new Point(dBtn.getXIndex(), dBtn.getYIndex()), foregroundPanel);
                dBtn.setXIndex(freeCell.x);
                dBtn.setYIndex(freeCell.y);
            }
        }
        wbBtn.setVisible(visible);
        if (null != workbenId && ResourceUtil.areEquals(workbenId, workbenchManager.getSelectedWBench().getWorkbenchId()))
        {
            if (visible)
            {
                foregroundPanel.add(wbBtn);
                this.updateUI();
            }
            else
            {
                foregroundPanel.remove(wbBtn);
            }
        }
    }

    /**
     * Only buttons currently laid out in m_buttonArray are considered.
     */
    void setWelcomeButtonVisibility(String desc, boolean visible, List<WelcomeTextButton> btnsList)
    {
        int size = m_buttonArray.size();
        WelcomeTextButton wbBtn = null;

        for (int i = 0; i < size; i++)
        {
            wbBtn = m_buttonArray.get(i);
            showHideWelcomeButton(visible, null, desc, wbBtn, btnsList);
        }
    }

    /**
     * Matches by the raw name parameter instead of the description name.
     */
    void setAllWorkBenchWelcomeButtonVisibility(String buttonId, boolean visible, List<WelcomeTextButton> btnsList)
    {
        int size = m_buttonArray.size();
        WelcomeTextButton wbBtn = null;

        for (int i = 0; i < size; i++)
        {
            wbBtn = m_buttonArray.get(i);

            showHideAllWorkBenchWelcomeButton(visible, null, buttonId, wbBtn, btnsList);
        }

    }

    void showHideAllWorkBenchWelcomeButton(boolean visible, String workbenId, String id, WelcomeTextButton wbBtn, List<WelcomeTextButton> btnList)
    {
        String btnId = getWelcomeButtonIDButton(wbBtn);
        {
            if (ResourceUtil.areEquals(id, btnId) && (false == wbBtn.isVisible()) == visible)
            {
                addRemoveWelcomeButton(workbenId, wbBtn, visible);
                btnList.add(wbBtn);
            }
        }
    }

    /**
     * Enable counterpart of setAllWorkBenchWelcomeButtonVisibility, also limited to m_buttonArray.
     */
    void setAllWorkBenchWelcomeButtonEnable(String buttonId, boolean enable, List<WelcomeTextButton> btnsList)
    {
        int size = m_buttonArray.size();
        WelcomeTextButton wbBtn = null;
        for (int i = 0; i < size; i++)
        {
            wbBtn = m_buttonArray.get(i);
            enableDisableAllWorkBenchWelcomeButton(enable, buttonId, wbBtn, btnsList);
        }
    }

    /**
     * Returns the raw, unresolved name parameter of the button's description, or an empty string
     * when absent.
     */
    String getWelcomeButtonIDButton(WelcomeTextButton wbBtn)
    {
        String btnId = "";
        PARA id = wbBtn.getDescContainer().getParasItem("name");
        if (null != id)
        {
            String idValue = id.getValue();
            if (null != idValue)
            {
                btnId = idValue;
            }
        }
        return btnId;
    }

    /**
     * Same enable logic as enableDisableWelcomeButton, matched by the raw name parameter.
     */
    void enableDisableAllWorkBenchWelcomeButton(boolean enable, String buttonId, WelcomeTextButton wbBtn, List<WelcomeTextButton> btnsList)
    {
        String btnId = getWelcomeButtonIDButton(wbBtn);
        if (ResourceUtil.areEquals(buttonId, btnId) && (false == wbBtn.isEnabled()) == enable)
        {
            if (enable)
            {
                wbBtn.enableButton();
                wbBtn.setPopupMenu(getButtonPopupMenu(wbBtn));
            }
            else
            {
                wbBtn.disableButton();
                wbBtn.setPopupMenu(null);
            }
            wbBtn.setEnabled(enable);
            btnsList.add(wbBtn);
        }
    }

    /**
     * Applies enableDisableWelcomeButton to each laid-out button.
     */
    void setWelcomeButtonEnable(String desc, boolean enable, List<WelcomeTextButton> btnsList)
    {
        int size = m_buttonArray.size();
        WelcomeTextButton wbBtn = null;
        for (int i = 0; i < size; i++)
        {
            wbBtn = m_buttonArray.get(i);
            enableDisableWelcomeButton(enable, desc, wbBtn, btnsList);
        }
    }

    /**
     * Finds the copy number for a new copy of newName in workbench wbid (draggable) or in
     * selectedList. newName itself counts as number 0 and Name(n) as n. If the used numbers are
     * exactly 0 to max, max + 1 is returned; otherwise the lowest gap. Examples: Report,
     * Report(1), Report(2) give 3; Report and Report(2) give 1; only Report(1) gives 0, so the
     * copy is named Report; no matches give 0.
     */
    private int getAvailableCopyCount(String newName, String wbid)
    {
        List<Integer> btnsList;
        btnsList = new ArrayList<Integer>(0);

        List<WelcomeTextButton> wPButtons;
        if (ConfigUtilities.isDraggableLayout())
        {
            wPButtons = workbenchManager.getWPButtons(wbid);
        }
        else
        {
            wPButtons = selectedList;
        }
        Integer available = 0;
        Integer resultant = 0;

        String newNameRegExpression = regexCheck(newName);
        // regexCheck escapes newName so it matches literally, followed by parentheses around
        // digits, as in Report(12).
        String compareExp = newNameRegExpression + "\\(+" + "[0-9]+" + "\\)+";

        String btnName = "";
        String number;
        int size = wPButtons.size();

        for (int i = 0; i < size; i++)
        {
            btnName = wPButtons.get(i).getFullName();
            if (newName.equals(btnName))
            {
                available = Math.max(available, 1);
                resultant = available;
                btnsList.add(0);
            }
            else if (btnName.matches(compareExp))
            {
                // The number is read between the last opening and the last closing parenthesis.
                int openingBrace = btnName.lastIndexOf("(");
                int closingBrace = btnName.lastIndexOf(")");
                number = btnName.substring(openingBrace + 1, closingBrace);
                available = Math.max(Integer.parseInt(number) + 1, available);
                btnsList.add(Integer.parseInt(number));
                resultant = available;

            }
        }

        int listSize = btnsList.size();
        // Equal sizes mean no gaps: the list holds max + 1 numbers.
        if (listSize == resultant.intValue())
        {
            return resultant;
        }

        int newCopyNo = 0;
        // Sort the list
        Collections.sort(btnsList);
        if (btnsList.get(0).intValue() != newCopyNo)
        {
            return newCopyNo;
        }

        for (int k = 0; k < listSize - 1; k++)
        {
            if (btnsList.get(k).intValue() + 1 != btnsList.get(k + 1).intValue())
            {
                return (btnsList.get(k).intValue() + 1);
            }
        }

        return newCopyNo;
    }

    /**
     * Returns the first button with the same full name and category in wbBtn's workbench
     * (draggable) or in selectedList, or null.
     */
    private WelcomeTextButton getCopyButtonExist(String copyButtonName, String category, WorkbenchButton wbBtn)
    {
        WelcomeTextButton wButton;
        List<WelcomeTextButton> btnList = null;
        if (ConfigUtilities.isDraggableLayout())
        {
            btnList = workbenchManager.getAllWelcomePageTextButton(wbBtn.getWorkbenchId(), copyButtonName);
        }
        else
        {
            btnList = selectedList;
        }
        int size = btnList.size();
        for (int i = 0; i < size; i++)
        {
            if (btnList.get(i).getFullName().equals(copyButtonName) && ResourceUtil.areEquals(btnList.get(i).getCategory(), category))
            {
                wButton = btnList.get(i);
                return wButton;
            }
        }
        return null;
    }

    /**
     * Checks the selected workbench.
     */
    public boolean isButtonExist(String copyButtonName)
    {
        return isButtonExistWorkbench(copyButtonName, workbenchManager.getSelectedWBenchId());
    }

    /**
     * True when any button of the workbench (draggable) or of selectedList has exactly this full
     * name; the category is not compared.
     */
    public boolean isButtonExistWorkbench(String copyButtonName, String wbId)
    {

        List<WelcomeTextButton> btnList;
        if (ConfigUtilities.isDraggableLayout())
        {
            btnList = workbenchManager.getWPButtons(wbId);
        }
        else
        {
            btnList = selectedList;
        }
        int size = btnList.size();
        for (int i = 0; i < size; i++)
        {
            if (btnList.get(i).getFullName().equals(copyButtonName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the add-link list from product files. For each filtered extension path and each
     * startup plugin the loaded file is found; when it is a user copy, its product counterpart
     * supplies the entries while commMap maps them to the user copy, so copies are written there.
     * Plugins try the per-user file before the all-users one, and the first entry of each name is
     * kept.
     */
    private void populateTreeBtnList()
    {
        List<Plugin> pluginList = PluginManager.getInstance().getStartupPluginList();
        CommStyleInfo comStyleInfo = null;
        CommStyleInfo integrateInfo = null;

        CommStyleInfo dummyInfo = null;

        CommStyleManager manager = CommStyleManager.getInstance();

        String filteredExtPaths[] = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(Main.extPaths);
        if (null != filteredExtPaths)
        {
            int length = filteredExtPaths.length;
            String extName = null;

            for (int i = 0; i < length; i++)
            {
                extName = "conf/" + filteredExtPaths[i] + "/welcomebutton";
                comStyleInfo = WelcomeManager.getWelcomeButtonInfo(extName);
                if (null == comStyleInfo)
                {
                    logger.trace("CommStyleInfo not available in map : " + extName);
                    continue;
                }

                dummyInfo = comStyleInfo;
                // The default product file for this extension path is looked up and given the
                // extension's relative name.
                if (comStyleInfo.getFileName().indexOf("style/users/") != -1 || comStyleInfo.getFileName().indexOf("style/all users/") != -1)
                {
                    integrateInfo = manager.getDefaultProductCommonStyleFileOfExtPath(extName, filteredExtPaths[i]);

                    if (null == integrateInfo)
                    {
                        continue;
                    }
                    integrateInfo.setRelatFileName(extName);
                }
                else
                {
                    integrateInfo = comStyleInfo;
                }
                createWelcomeTextButtonProduct(integrateInfo, dummyInfo, false);
            }
        }
        int size = 0;
        Plugin plugin = null;
        if (null != pluginList && 0 < pluginList.size())
        {
            size = pluginList.size();
            for (int i = 0; i < size; i++)
            {
                plugin = pluginList.get(i);
                comStyleInfo = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName() + "/user");
                if (null == comStyleInfo)
                {
                    comStyleInfo = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName() + "/alluser");

                    if (null == comStyleInfo)
                    {
                        logger.trace("CommStyleInfo not available in map : " + plugin.getId());
                        continue;
                    }
                }

                dummyInfo = comStyleInfo;
                if (comStyleInfo.getFileName().indexOf("style/users/") != -1 || comStyleInfo.getFileName().indexOf("style/all users/") != -1)
                {
                    integrateInfo = plugin.getIntegrateCommStyleReader().getCommStyleInfo("welcomebutton");
                    if (null == integrateInfo)
                    {
                        continue;
                    }
                }
                else
                {
                    integrateInfo = comStyleInfo;
                }
                createWelcomeTextButtonProduct(integrateInfo, dummyInfo, false);
            }
        }
    }

    /**
     * Adds the non-executable entries of comStyleInfo's welcomebuttonsetting container to
     * treeBtnList. An entry whose name is already loaded is skipped, or with flag true replaces
     * the earlier entry. Each entry is mapped in commMap to dummyInfo when given, else to
     * comStyleInfo.
     */
    private void createWelcomeTextButtonProduct(CommStyleInfo comStyleInfo, CommStyleInfo dummyInfo, boolean flag)
    {
        DescContainer desc = null;

        try
        {
            if (null != comStyleInfo && 0 >= comStyleInfo.getAreaDescCount())
            {
                logger.info("GetAreaDescContainerCount is less than or equal to zero ");
                return;
            }

            WelcomeTextButton.setResourceBundle(comStyleInfo);
            desc = comStyleInfo.getAreaDescContainer(0).getDescContainer(WELCOME_BUTTON_SETTING_DESC);

        }
        catch (Exception e)
        {
            logger.warn(e.getMessage(), e);
        }

        if (null == desc)
        {
            return;
        }

        int winVar = desc.getDescContainerCount();
        WelcomeTextButton button = null;
        DescContainer subWinVar;

        for (int i = 0; i < winVar; i++)
        {
            subWinVar = desc.getDescContainer(i);

            try
            {
                button = createLinkDlgWelcomeTextButton(subWinVar);
                if (null != button)
                {
                    if (button.isExecutable())
                    {
                        logger.trace("buttontype is executable link, so it will not add to dialog");
                    }
                    else
                    {
                        if (button.isButtonLoaded(treeButtonNameSet))
                        {
                            if (flag)
                            {
                                removeButtonFromTreeBtnList(button.getFullName() + button.getCategory());
                            }
                            else
                            {
                                continue;
                            }
                        }
                        if (null == dummyInfo)
                        {
                            commMap.put(button, comStyleInfo);
                        }
                        else
                        {
                            commMap.put(button, dummyInfo);
                        }
                        treeBtnList.add(button);
                    }
                }
            }
            catch (Exception e)
            {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Removes the first add-link entry with this name-and-category key from treeBtnList and
     * commMap, iterating a copy so the removal does not disturb the loop.
     */
    private void removeButtonFromTreeBtnList(String name)
    {
        ArrayList<WelcomeTextButton> tempList = new ArrayList<WelcomeTextButton>(treeBtnList);
        WelcomeTextButton button = null;
        for (Iterator<WelcomeTextButton> iter = tempList.iterator(); iter.hasNext();)
        {
            button = iter.next();

            if (name.equals(button.getFullName() + button.getCategory()))
            {
                logger.error("remove operation:" + button.getName());
                treeBtnList.remove(button);
                commMap.remove(button);
                break;
            }
        }
    }

    /**
     * Length of the first name parameter's value, or 0 when there is none.
     */
    private int getNameLength(DescContainer copyDesc)
    {
        PARAS paras = copyDesc.getPARAS();
        if (null != paras)
        {
            PARA[] paralist = paras.getPARA();
            for (PARA para : paralist)
            {
                if (null != para && para.getName() != null && "name".equals(para.getName()))
                {
                    return para.getValue().length();
                }
            }
        }
        return 0;
    }

    /**
     * Copies an add-link entry into workbench wbId, like doCopyPatse but with its own file lookup
     * and duplicate handling. A functional copy replaces an existing description with the same
     * descriptor name, resolved name and workbench, or is appended. Returns null when the entry
     * has no description, the name is too long, or no file is found.
     */
    private WelcomeTextButton copyPastedButtonFromTree(WelcomeTextButton button, String wbId)
    {
        DraggableButton pasteButton = null;

        DescContainer desc = button.getDescContainer();
        if (null == desc)
        {
            return pasteButton;
        }
        DescContainer copyDesc = getCopyDesc(desc, button.getFullName(), wbId);
        if (getNameLength(copyDesc) > MAX_TEXT_LENGTH)
        {
            String message = res.getString("Max_Name_Length_Limit_Reached");
            OptionPane.showMessageDialog(getContentPane(), message);
            return pasteButton;
        }
        CommStyleInfo info = null;
        // Non-imported executable links go to the executable-link file; everything else uses the
        // entry's mapped file.
        if (button.isExecutable() && (false == button.isImported()))
        {
            info = exeCommstyle;
        }
        else
        {
            info = commMap.get(button);
        }

        // Fallback for an entry without a commMap entry: its description's root parent is taken as
        // its CommStyleInfo, and a button created from the same file, found in fileMap under the
        // same key format, supplies the mapped CommStyleInfo.
        if (null == info && treeBtnList.contains(button))
        {
            CommStyleInfo temp = (CommStyleInfo) button.getDescContainer()._getRootParent();
            String pluginID = null;

            if (temp.getPluginName() != null)
            {
                pluginID = temp.getPluginName() + '/' + temp.getRelatFileName();
            }
            else
            {
                pluginID = temp.getRelatFileName();
            }
            WelcomeTextButton buttonInfo = null;
            if (pluginID != null)
            {
                buttonInfo = fileMap.get(pluginID);
            }
            if (buttonInfo != null)
            {
                info = commMap.get(buttonInfo);
            }
        }

        if ((null != info && info.getAreaDescCount() > 0))
        {
            if (false == button.isExecutable())
            {
                AreaDescContainer areaDesc = null;
                areaDesc = info.getAreaDescContainer(0);
                if (null != areaDesc && null != areaDesc.getDescContainer(WELCOME_BUTTON_SETTING_DESC))
                {
                    DescContainer buttonSetting = areaDesc.getDescContainer(WELCOME_BUTTON_SETTING_DESC);
                    if (buttonSetting.getDescContainer(copyDesc.getDescName()) != null)
                    {
                        int count = buttonSetting.getDescContainerCount();
                        DescContainer subDesc = null;
                        String subDescName = "";
                        String subDescFullName = "";
                        String subDescWorkbenchId = "";
                        String desc_container_name = "";
                        boolean flag = false;
                        for (int i = 0; i < count; i++)
                        {
                            subDesc = buttonSetting.getDescContainer(i);
                            subDescName = subDesc.getDescName();
                            subDescFullName = ((CommStyleInfo) subDesc._getRootParent()).getResString(subDesc.getParasItemValue("name"));
                            if (null == subDescFullName)
                            {
                                subDescFullName = subDesc.getParasItemValue("name");
                            }
                            subDescWorkbenchId = subDesc.getParasItemValue("workbenchid");
                            desc_container_name = ((CommStyleInfo) desc._getRootParent()).getResString(copyDesc.getParasItemValue("name"));
                            if (null == desc_container_name)
                            {
                                desc_container_name = copyDesc.getParasItemValue("name");
                            }
                            // A matching description has the same descriptor name, the same
                            // resolved display name and the same workbench, where an empty stored
                            // id counts as the default workbench. Example: copying into
                            // _default_iview_workbenches matches a description with no workbench
                            // id and the same names.
                            if (subDescName.equals(copyDesc.getDescName()) && subDescFullName.equals(desc_container_name)
                                    && ((((null == subDescWorkbenchId || subDescWorkbenchId.trim().length() == 0) && "_default_iview_workbenches".equals(wbId))
                                            || (subDescWorkbenchId != null && subDescWorkbenchId.equals(wbId)))))
                            {
                                flag = true;
                                // The old description is replaced rather than kept beside the
                                // copy, so the workbench does not end up with two matching
                                // descriptions.
                                buttonSetting.removeDescContainer(subDesc);
                                buttonSetting.addDescContainer(copyDesc);
                                break;
                            }
                        }
                        if (false == flag)
                        {
                            buttonSetting.addDescContainer(copyDesc);
                        }
                    }
                    else
                    {
                        buttonSetting.addDescContainer(copyDesc);
                    }
                }
                else if (null != areaDesc && null == areaDesc.getDescContainer(WELCOME_BUTTON_SETTING_DESC))
                {
                    DescContainer buttonSetting = new DescContainer(WELCOME_BUTTON_SETTING_DESC);
                    buttonSetting.addDescContainer(copyDesc);
                    areaDesc.addDescContainer(buttonSetting);
                }
            }
            else
            {
                writeExeCommInfo(copyDesc);
            }

            pasteButton = addCopiedButtonsInfoTree(copyDesc, info, wbId);
            if (button.isActionButton())
            {
                pasteButton.setActionButton(true);
            }
            // since in addCopiedButtonsInfoTree, we do not take in account special cases,
            // such as ActionButton or ExeComStyleInfo, let's do initializeButton() here
            pasteButton.initializeButton();
            ICommandProcessor commandProcessor = button.getCommandProcessor();
            if (null != commandProcessor)
            {
                pasteButton.setCommandProcessor(commandProcessor);
            }
            if (false == button.isEnabled())
            {
                pasteButton.setEnabled(false);

            }
            else
            {
                pasteButton.setEnabled(true);
                // Only enabled copies get a popup menu.
                pasteButton.setPopupMenu(getButtonPopupMenu(pasteButton));
            }
            if (pasteButton instanceof DraggableButton)
            {
                setDraggableTarget(pasteButton);
            }
        }

        return pasteButton;
    }

    /**
     * Unlike addCopiedButtonsInfo, always picks a cell near popupPoint and stores it, whatever the
     * target workbench, and does no duplicate removal or flagging.
     */
    private DraggableButton addCopiedButtonsInfoTree(DescContainer desc, CommStyleInfo commInfo, String wbId)
    {
        DraggableButton pasteButton = (DraggableButton) DraggableButton.getUIObject(desc);

        pasteButton.addSelectionListener(this);

        setDragabbleXY(pasteButton, popupPoint);

        pasteButton.storeXYInfo();

        pasteButton.setWorkbenchId(wbId);
        setDraggableTarget(pasteButton);
        if (false == pasteButton.isExecutable())
        {
            if (pasteButton.isUserEnable())
            {
                enableList.add(pasteButton);
            }

            commMap.put(pasteButton, commInfo);

        }
        addButtonInfoToButtonSet(pasteButton);
        selectedList.add(pasteButton);
        workBenchList.add(pasteButton.getWorkbenchId());
        return pasteButton;
    }

    /**
     * Add-link entries for btn's workbench (draggable) or all of them; a null btn in draggable
     * layout gives an empty list. An entry whose command has a CommandManager action is kept only
     * when that action is visible; otherwise action buttons with an invisible action are dropped.
     * Entries whose check throws are logged and left out.
     */
    private List<WelcomeTextButton> getLinkDlgEnableList(WorkbenchButton btn)
    {
        List<WelcomeTextButton> enableHolder = new ArrayList<WelcomeTextButton>(0);
        if (ConfigUtilities.isDraggableLayout() && null != btn)
        {
            enableHolder = workbenchManager.getSelectedWBEnableList(treeBtnList, btn.getWorkbenchId());
        }
        else if (false == ConfigUtilities.isDraggableLayout())
        {
            enableHolder = treeBtnList;
        }

        List<WelcomeTextButton> lst = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeTextButton welcomeBtn : enableHolder)
        {
            try
            {
                String command = welcomeBtn.getCommand();
                AuthorityAction action = CommandManager.getInstance().getAction(command);
                if (null != action)
                {
                    if (action.isVisible())
                    {
                        lst.add(welcomeBtn);
                    }
                    continue;
                }
                boolean invisibleAction = welcomeBtn.isActionButton() && null != welcomeBtn.getAction() && false == welcomeBtn.getAction().isActionVisible();

                if (!invisibleAction)
                {
                    lst.add(welcomeBtn);
                }
            }
            catch (Exception exception)
            {
                logger.trace("Error in button ButtonName " + welcomeBtn.getButtonName() + "Full name " + welcomeBtn.getFullName());
            }

        }
        return lst;
    }

    /**
     * Returns the live list, not a copy; the next draggable layout refresh empties it.
     */
    public List<String> getChangeWorkBench()
    {
        return workBenchList;
    }

    /**
     * In case of all other button type validation, Checking if Button with same name and same workbench is already loaded if Yes then discarding new copy else updating the button array.
     * 
     * @param wButton The button to validate.
     * @return boolean
     */

    private boolean validateButton(WelcomeTextButton wButton)
    {
        // Start-up check: registers the name-and-category key under the button's workbench id,
        // empty meaning default, and rejects a button whose key is already registered there.
        // Example: Report in category Tools is accepted once per workbench; a second one in the
        // same workbench returns false.
        if (null == wButton)
        {
            return false;
        }
        String wbid = "_default_iview_workbenches";
        String bName = wButton.getFullName() + wButton.getCategory();
        if (wButton instanceof DraggableButton)
        {
            wbid = ((DraggableButton) wButton).getWorkbenchId();
            if (null == wbid || wbid.length() == 0)
            {
                wbid = "_default_iview_workbenches";
            }
        }
        ArrayList<String> btnList = buttonNameSet.get(wbid);
        if ((null == btnList) || (btnList.size() < 1))
        {
            btnList = new ArrayList<String>(10);
            btnList.add(bName);
            buttonNameSet.put(wbid, btnList);
        }
        else
        {
            if (btnList.contains(bName))
            {
                logger.trace("Fail to load as button with name " + bName + " already loaded");
                return false;
            }
            else
            {
                btnList.add(bName);
            }
        }
        return true;
    }

    /**
     * Stores the current cell of every button of workbench wbid, or of the selected workbench when
     * wbid is null, and flags each through modifylink. Each button is cast to DraggableButton, so
     * this is for draggable layout.
     */
    public void saveWelcomeButtonInfo(String wbid)
    {
        List<WelcomeTextButton> wButtonList = null;
        if (null != wbid)
        {
            wButtonList = workbenchManager.getWPButtons(wbid);
        }
        else
        {
            wButtonList = workbenchManager.getSelectedWPButtons();
        }
        int size = wButtonList.size();
        for (int i = 0; i < size; i++)
        {
            ((DraggableButton) wButtonList.get(i)).storeXYInfo();
            modifylink((DraggableButton) wButtonList.get(i), true);
        }
    }

    /**
     * The loaded buttons are updated here; the add link list is updated later on the event
     * dispatch thread so this call does not wait for it.
     */
    public void setButtonState()
    {
        // The cast holds because selectedList is created as an ArrayList.
        setEnableActionButtons((ArrayList<WelcomeTextButton>) selectedList);
        // treeBtnList
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setEnableActionButtons(treeBtnList);
            }
        });
    }

    /**
     * Add-link entries of workbench wbid with description name desc; a null argument gives an
     * empty list. Entries are cast to DraggableButton, so this is for draggable layout.
     */
    public ArrayList<WelcomeTextButton> getAllLinkDlgTextButton(String wbid, String desc)
    {
        ArrayList<WelcomeTextButton> list = new ArrayList<WelcomeTextButton>(1);
        if (null == desc || null == wbid)
        {
            return list;
        }
        ArrayList<WelcomeTextButton> cBtnList = treeBtnList;

        for (WelcomeTextButton wButton : cBtnList)
        {
            if (ResourceUtil.areEquals(((DraggableButton) wButton).getWorkbenchId(), wbid) && desc.equals(wButton.getDescName()))
            {
                list.add(wButton);
            }
        }
        return list;
    }

    IWBLauncher getIWBExtension()
    {
        return IWBLauncherFactory.getIWBLauncher();
    }

    /**
     * Without a launcher the per-user location is assumed.
     */
    boolean isAllUsersLocation()
    {
        IWBLauncher plugin = getIWBExtension();
        // 1: all users location
        return ((null != plugin) && (1 == plugin.getPersistenceLocation()));
    }

    /**
     * Builds an add-link entry: null for a blank name, an unlicensed command or, in draggable
     * layout, a non-blank unknown workbench id. Unlike createWelcomeTextButton, it leaves desc
     * unchanged, builds draggable entries without cell indices, and neither initializes them nor
     * attaches listeners.
     */
    private WelcomeTextButton createLinkDlgWelcomeTextButton(DescContainer desc)
    {
        WelcomeTextButton wButton = null;

        String bName = desc.getParasItemValue("name");

        if ((null == bName) || (bName.trim().length() == 0))
        {
            return wButton;
        }
        String command = desc.getParasItemValue("command");
        CommandManager cMgr = CommandManager.getInstance();
        if (false == cMgr.isCommandLicensed(command))
        {
            return wButton;
        }
        if (ConfigUtilities.isDraggableLayout())
        {
            String wbid = desc.getParasItemValue("workbenchid");
            if ((null == wbid) || (wbid.trim().length() == 0))
            {
                wButton = DraggableButton.getUIObjectWithoutIndex(desc);
            }
            else if (true == workbenchManager.isValidWBId(wbid))
            {
                wButton = DraggableButton.getUIObjectWithoutIndex(desc);
            }
            else
            {
                logger.trace("Workbench id" + wbid + "for " + bName + " welcomebutton is invalid");
                return wButton;
            }
        }
        else
        {
            wButton = (WelcomeTextButton) WelcomeTextButton.getUIObject(desc);
        }

        return wButton;
    }

    /**
     * For each menu item whose action is an AuthorityAction or absent, collects the description
     * names of matching visible add-link entries: the first match for a blank menu id; otherwise
     * every match with that menu id plus the first match without one, so one item can add several
     * names. Returns null without a manager.
     */
    ArrayList<String> getAvailableSameCommandButton(List<MenuItem> items)
    {
        List<WelcomeTextButton> list;

        if (null == workbenchManager)
        {
            return null;
        }

        List<WelcomeTextButton> allEnableList = getAllWorkBenchLinkDlgEnableList();

        ArrayList<String> picks = new ArrayList<String>();

        int size = items.size();
        String menuid = "";
        MenuItem menuItem = null;
        String btnMenuID = "";
        String commandid = "";
        AbstractAction abstractAction; 
        
        
        List<WelcomeTextButton> noIDButtons;
        for (int i = 0; i < size; i++)
        {
            menuItem = items.get(i);
            if (menuItem == null)
            {
                continue;
            }
           abstractAction = menuItem.getMenuItemAction();
            // Other action types are skipped because the matching below casts the action to
            // AuthorityAction.
            if (null != abstractAction && (false==(abstractAction instanceof AuthorityAction)))
            {
                continue;
            }
            menuid = menuItem.getID();
            list = getSameCommandButtons(allEnableList, menuItem.getCommand(), (AuthorityAction) menuItem.getMenuItemAction());
            if (list.size() > 0)
            {
                if (null == menuid || 0 == menuid.trim().length())
                {
                    commandid = list.get(0).getDescName();
                    picks.add(commandid);
                }
                else
                {
                    noIDButtons = new ArrayList<WelcomeTextButton>(0);
                    btnMenuID = "";
                    for (WelcomeTextButton wBtn : list)
                    {
                        btnMenuID = wBtn.getMenuID();
                        if (null == btnMenuID)
                        {
                            noIDButtons.add(wBtn);
                        }
                        else if (menuid.equals(btnMenuID))
                        {
                            commandid = wBtn.getDescName();
                            picks.add(commandid);
                        }
                    }
                    if (noIDButtons.size() > 0)
                    {
                        commandid = noIDButtons.get(0).getDescName();
                        picks.add(commandid);
                    }
                }
            }
        }
        return picks;
    }

    /**
     * Releases the lists and maps by emptying them and setting the fields to null.
     */
    protected void clear()
    {
        treeBtnList.clear();
        treeBtnList = null;
        m_buttonArray.clear();
        m_buttonArray = null;

        if (null != selectedList)
        {
            selectedList.clear();
            selectedList = null;
        }

        fileMap.clear();
        fileMap = null;

        commMap.clear();
        commMap = null;

        enableList.clear();
        enableList = null;
         
        workBenchList.clear();
        workBenchList = null;

    }

    /**
     * Reuses validateButton for the registration and ignores whether the key was already present.
     */
    private void addButtonInfoToButtonSet(WelcomeTextButton wButton)
    {
        validateButton(wButton);
    }

    private void removeButtonInfoFromButtonSet(WelcomeTextButton wButton)
    {
        String wbid = "_default_iview_workbenches";
        String bName = wButton.getFullName() + wButton.getCategory();
        if (wButton instanceof DraggableButton)
        {
            wbid = ((DraggableButton) wButton).getWorkbenchId();
        }
        ArrayList<String> btnList = buttonNameSet.get(wbid);
        if (null != btnList)
        {
            btnList.remove(bName);
            buttonNameSet.put(wbid, btnList);
        }
    }

    private List<WelcomeTextButton> getVisibileButtons(List<WelcomeTextButton> buttonList)
    {
        List<WelcomeTextButton> lst = new ArrayList<WelcomeTextButton>(0);

        String command;
        CommandManager manager = null;
        AuthorityAction action = null;
        AuthorityView view = null;
        for (WelcomeTextButton welcomeBtn : buttonList)
        {
            try
            {
                command = welcomeBtn.getCommand();
                manager = CommandManager.getInstance();
                action = manager.getAction(command);
                if (null != action)
                {
                    if (action.isVisible())
                    {
                        lst.add(welcomeBtn);
                    }
                }
                else
                {
                    if (null == welcomeBtn.getAction())
                    {
                        // considering the case of button with only authority view.
                        view = manager.getAuthorityViewAction(command);
                        if (null == view)
                        {
                            // considering the case of button with no action
                            lst.add(welcomeBtn);
                        }
                        else if (view.isVisible(command))
                        {
                            lst.add(welcomeBtn);
                        }
                        continue;
                    }
                    if (null != welcomeBtn.getAction() && welcomeBtn.getAction().isActionVisible())
                    {
                        lst.add(welcomeBtn);
                    }
                }
            }
            catch (Throwable exception)
            {
                logger.trace("IView Handled Error while updating  Visibilityof WelcomeButton " + welcomeBtn.getButtonName(), exception);
            }
        }
        return lst;
    }

    public void removeTextButton(TextButton textButton)
    {
        if (!(textButton instanceof WelcomeTextButton))
        {
            logger.error("Not removed since button : " + textButton.getName() + " is not WelcomeTextButton!");
            return;
        }

        WelcomeTextButton welcomeBtn = (WelcomeTextButton) textButton;
        int result = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), res.getString("remove_link_message"), res.getString("Confirm"),
                JOptionPane.YES_NO_OPTION);

        if (result == JOptionPane.YES_OPTION)
        {
            if (welcomeBtn.isRemovable())
            {
                if (welcomeBtn.isSelected())
                {
                    logger.trace("Removing button : " + textButton.getName());
                    removeLink(welcomeBtn, FrameworkUtilities.getMainFrame(), false);
                }
                else
                {
                    throw new IllegalArgumentException("Button : " + welcomeBtn.getName() + " is already in removed state");
                }
            }
            else
            {
                throw new IllegalArgumentException("Button : " + welcomeBtn.getName() + " is not removable");
            }
        }
        else
        {
            logger.trace("User denied removing button : " + textButton.getName());
        }
    }

    private String regexCheck(String name)
    {
        String newName = name;
        newName = newName.replace("\\", "\\\\");
        newName = newName.replace("(", "\\(");
        newName = newName.replace(")", "\\)");
        newName = newName.replace("[", "\\[");
        newName = newName.replace("]", "\\]");
        newName = newName.replace("{", "\\{");
        newName = newName.replace("}", "\\}");
        newName = newName.replace("?", "\\?");
        newName = newName.replace("*", "\\*");
        newName = newName.replace("$", "\\$");
        newName = newName.replace("^", "\\^");
        newName = newName.replace("+", "\\+");
        newName = newName.replace("|", "\\|");
        return newName;
    }

    private void removeDraggingListener(WelcomeTextButton button)
    {
        java.awt.Component[] components = button.getComponents();
        MouseMotionListener[] listeners;
        for (java.awt.Component component : components)
        {
            listeners = component.getMouseMotionListeners();
            for (int i = 0; i < listeners.length; i++)
            {
                component.removeMouseMotionListener(listeners[i]);
                listeners[i] = null;
            }
        }
    }
    
    @Override
    public void buttonDragged(Object draggedObject, Object destinationObject)
    {
        if (draggedObject instanceof DraggableButton)
        {
            modifylink((DraggableButton) draggedObject, true);
        }
        
        if (destinationObject instanceof DraggableButton)
        {
            modifylink((DraggableButton) destinationObject, true);
        }
        
        this.saveWelcomeButtonInfo(null);
    }
    
    private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter()
    {
        public void mousePressed(MouseEvent e) 
        {
            popupPoint = null;
            if (0 != (e.getModifiers() & MouseEvent.BUTTON3_MASK))
            {                
                JPopupMenu popup = getPopupMenu();
                popupPoint = e.getPoint();
                if (null != popup && isAnyPopupMenuEnabled())
                {
                    ScreenToolKit.showPopupMenu(popup, e);
                }
            }
            else
            {
                buttonClicked(null);
            }
        }
    };
    
    Map<String, ArrayList<String>> buttonNameSet = new ConcurrentHashMap<String, ArrayList<String>>(
            20);

    @Override
    public boolean isSupportClick(Object object)
    {
        boolean supported = true;
        if (object instanceof MenuItem)
        {
            MenuItem menuItem = (MenuItem) object;
            WelcomeTextButton welocmeTextButton = getWelcomeTextButtonObject(menuItem.getCommand(), 
                    (AuthorityAction) menuItem.getMenuItemAction(), menuItem.getID());
            if (null == welocmeTextButton)
            {
                supported = false;
            }
        }
        else
        {
            supported = false;
        }
        return supported;
    }

    @Override
    public void preClick()
    {
        if (!isRegistered())
        {
            FrameworkUtilities.getWindowManager().registerWindow(this);
            FrameworkUtilities.getWindowManager().activateWindow(getWindowId());
        }
        else
        {
            if (!isSelected())
            {
                if (isIcon()) 
                {
                    setIcon(false);
                }
                setSelected(true);
            }
        }
    }

    @Override
    public void click(Object object)
    {
        if (object instanceof MenuItem)
        {
            MenuItem menuItem = (MenuItem) object;
            showMenuAddLink(menuItem.getCommand(), 
                    (AuthorityAction) menuItem.getMenuItemAction(), menuItem.getID());
        }
    }

    @Override
    public void postClick()
    {
        
    }
}
