/*
 * Builds and drives the settings tree of a SettingDialog. SettingInfo entries passed to
 * registerSetting are added on the Swing thread under their parent node, placed by display name or
 * by the number after the last hyphen of their key, and indexed by action class name in two maps.
 * Selecting a node shows its panel, makes its action active and sets the help key, and panels
 * report edits through notifyChanged, which collects the active setting for the next apply. OK and
 * Apply call apply on the collected actions, while Cancel and window closing call exit on every
 * registered action. launchDialog shows the dialog and attaches the window and component listeners
 * that the close paths detach again.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.regionconfig.ui.DateSetting;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * {@code SettingHandler} manages the tree of settings shown in the {@code SettingDialog}. <br><br>
 * Supports:<br>
 * 1)Adding Plugin dynamically to Setting Dialog.<br>
 *
 */
public class SettingHandler {
    private static IviewLogger logger = IviewLogger.getLogger(SettingHandler.class, "IVIEW");
    /**
     * Maps an action class name to its SettingInfo; addToTree and the unregister methods keep it
     * in step with classnameNodeMap.
     */
    private ConcurrentHashMap classnameSettinginfoMap = new ConcurrentHashMap(10);
    /**
     * Maps an action class name to its tree node, so a child's parentClassName must equal its
     * parent's action class name for addToTree to find the parent.
     */
    private ConcurrentHashMap classnameNodeMap = new ConcurrentHashMap(10);
    private SettingDialog settingDialog = null;

    private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    private DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

    private IRestartNotifier restartNotifier = null;
    /**
     * Settings edited since the last apply, exit or launch; a LinkedHashSet ignores repeat edits
     * of the same setting and applies settings in the order of their first edit.
     */
    private LinkedHashSet<SettingInfo> changedSettingInfoSet = new LinkedHashSet<SettingInfo>(5);

    /**
     * Setting whose panel is shown, set by the tree selection listener and read by notifyChanged;
     * it is null when nothing is selected.
     */
    SettingInfo activeSettingInfo = null;
    /**
     * Compared with getActionClassName on selection; this setting's panel must be a DateSetting,
     * because the listener casts it.
     */
    private String REGION_DATE_SETTING = "com.beldatra.iview.framework.regionconfig.RegionDateSetting";
    private String REGION_TIME_SETTING = "com.beldatra.iview.framework.regionconfig.RegionTimeSetting";
    /**
     *  Listener of the OK button
     * 
     */
    private ActionListener okListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // invokeLater below queues the apply behind events already pending, including this
            // focus transfer, so the panel loses focus before any setting is applied.
            settingDialog.getOKButton().requestFocus();
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (notifyApply()) {
                        logger.trace("Client settings got applied.");
                        // The dialog closes only if every apply succeeded and the settings manager
                        // allows closing; otherwise it stays open with its changes still
                        // collected. Unlike Cancel, this path does not call exit on the actions.
                        if (FrameworkUtilities.getSystemSettingsManager().notifySettingItemsAboutClose()) {
                            logger.trace("Making the system setting dialog invisible.");
                            settingDialog.setVisible(false);
                            // launchDialog adds these listeners on each launch, so they are
                            // removed on every close path to keep them from piling up.
                            settingDialog.removeWindowListener(settingWindowListener);
                            settingDialog.removeComponentListener(settingComponentListener);
                        }
                    }
                }
            });

        }
    };
    /**
     *  Listener of the Apply button
     * 
     */
    private ActionListener applyListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            notifyApply();
        }
    };

    /**
     *  Listener of the Cancel button
     * 
     */
    private ActionListener cancelListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // If the settings manager refuses closing, nothing is discarded and the dialog stays
            // open.
            if (FrameworkUtilities.getSystemSettingsManager().notifySettingItemsAboutClose()) {
                notifyExit();
                settingDialog.setVisible(false);
                settingDialog.removeWindowListener(settingWindowListener);
                settingDialog.removeComponentListener(settingComponentListener);
            }
        }
    };

    /**
     * Constructs this Handler.
     * 
     * @param settingdialog
     */
    public SettingHandler(SettingDialog settingdialog) {
        super();
        // Every other method calls the dialog, so a null dialog is rejected at once.
        if (settingdialog == null) {
            throw new IllegalArgumentException("Parameter settingdialog cannot be null");
        }
        settingDialog = settingdialog;
        setupSettingDialog();
    }

    /**
     * Set up the {@code SettingDialog}.
     */
    private void setupSettingDialog() {
        // Setup the tree
        settingDialog.getTree().setModel(treeModel);
        // Single selection, because the listener handles only the new lead path and one panel is
        // shown at a time.
        settingDialog.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Add the tree selection listener
        settingDialog.getTree().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(final TreeSelectionEvent evt) {
                // The path is null when the selection is cleared, for example by launchDialog just
                // before it selects again.
                if (evt.getNewLeadSelectionPath() == null) {
                    return;
                }
                DefaultMutableTreeNode temp = (DefaultMutableTreeNode) evt.getNewLeadSelectionPath().getLastPathComponent();
                // The root node has no user object, so value is null for it and nothing is shown.
                SettingInfo value = (SettingInfo) temp.getUserObject();
                activeSettingInfo = value;
                if (value != null) {
                    // isDisabled returns the enable flag, so false here means setDisableNode
                    // turned the node off; the old path is selected again, which fires this
                    // listener a second time and resets activeSettingInfo to the previous setting.
                    if (false == value.isDisabled()) {
                        settingDialog.getTree().setSelectionPath(evt.getOldLeadSelectionPath());
                        return;
                    }
                    JPanel panel = value.getSettingPanel();
                    if (null != panel) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Componets in setting panel" + panel.getComponents());
                        }
                    }
                    // The header text is the setting name followed directly by its title
                    // description, with no separator.
                    settingDialog.setDescription(value.getName() + value.getTitleDescription());
                    settingDialog.refreshSettingPanel(value.getPanelWithDescription());
                    if (value.getAction() instanceof BaseClientSettings) {
                        // The settings manager tracks the active client setting; actions that are
                        // not BaseClientSettings clear it, so it never points at an earlier
                        // selection.
                        FrameworkUtilities.getSystemSettingsManager().setActiveClientSetting(((BaseClientSettings) value.getAction()));

                    } else {
                        FrameworkUtilities.getSystemSettingsManager().setActiveClientSetting(null);
                    }
                    value.getAction().actived();

                    // The time and date panels start their refresh threads each time their node is
                    // selected, including when launchDialog selects the current node again.
                    if (REGION_TIME_SETTING.equals(value.getActionClassName())) {
                        TimeSetting TS = (TimeSetting) value.getSettingPanel();
                        TS.initZoneOffset();
                        TS.startRefreshThread();
                    }
                    if(REGION_DATE_SETTING.equals(value.getActionClassName())) {
                        DateSetting DS = (DateSetting) value.getSettingPanel();
                        DS.startRefreshThread();
                    }

                    // The panel's HELP_ID_PROPERTY is used first, then its HelpID property, and
                    // otherwise the default help ID "iVIEW.systemsetting".
                    String sHelpID = (String) value.getSettingPanel().getClientProperty("HELP_ID_PROPERTY");
                    if (sHelpID == null) {
                        sHelpID = (String) value.getSettingPanel().getClientProperty("HelpID");
                    }
                    if (sHelpID != null) {
                        HelpManager.getInstance().enableHelpKey(settingDialog.getTree(), sHelpID);
                    } else {//If not define the HelpId property,set the default helpID with model default.
                        HelpManager.getInstance().enableHelpKey(settingDialog.getTree(), "iVIEW.systemsetting");
                    }
                }
            }
        });

        // Attach Listener to the Buttons
        settingDialog.getOKButton().addActionListener(okListener);
        settingDialog.getCancelButton().addActionListener(cancelListener);
        settingDialog.getApplyButton().addActionListener(applyListener);
    }
/*
 * The method Iterates the HashMap and set the boolean flag to false for the
 * settings whose name matches the given one.
 */
	
public void setDisableNode(String sActionClassName)
	{ 
	    // Matches the given string against each setting's display name, not its action class name.
	    // A disabled setting stays in the tree but cannot be selected.
	    for (SettingInfo info : (Collection<SettingInfo>) classnameSettinginfoMap.values()) 
	    { 
	    	logger.trace("Collection Values:"+info.getName());
	    	if(ResourceUtil.areEquals(info.getName(), sActionClassName)){
		    	info.setEnabled(false);		    		
		    }
	    }
	}
	

    public final JDialog getSettingDialog() {
        return settingDialog;
    }

    /**
     * Register the plugin 
     * @param info settingInfo instance
     */
    public void registerSetting(final SettingInfo info) {
        if (null == info) {
            return;
        }
        // Tree changes are made on the event dispatch thread. When this is called from another
        // thread, the node is added later, so it may not exist yet when this method returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addToTree(info);
                }
            });
        } else {
            addToTree(info);
        }
    }

    /**
     * Inserts one node under its parent at a sorted position and records it in both maps; runs
     * only on the event dispatch thread.
     */
    private void addToTree(SettingInfo currentSettingInfo) {
        Object keyArray[] = null;
        String parentName = currentSettingInfo.getParentClassName();
        // Create a node for the setting info
        DefaultMutableTreeNode currentNode = null;
        currentNode = new DefaultMutableTreeNode(currentSettingInfo);

        // Setup the node parent
        DefaultMutableTreeNode parent = null;
        // If we have the parent name, get the parent node from the hashmap
        if (parentName != null) {
            parent = (DefaultMutableTreeNode) classnameNodeMap.get(parentName);
            // If the user did not register the parent before doing child, just put it directly to root node
            if (parent == null) {
                logger.warn(currentSettingInfo.getName() + "'s parent node has not registered!");
                parent = rootNode;
            }
        } else {
            // If we do not have the parent name, directly put it in root
            parent = rootNode;
        }

        int childCount = treeModel.getChildCount(parent);
        // One slot for each existing sibling plus the last slot for the new setting.
        keyArray = new Object[childCount + 1];
        int i = 0;
        SettingInfo tempsettingInfo = null;
        DefaultMutableTreeNode tempNode = null;
        if (SystemSettingsManager.isAlphabeticalSorting()) {
            for (i = 0; i < childCount; i++) {
                tempNode = (DefaultMutableTreeNode) treeModel.getChild(parent, i);
                tempsettingInfo = (SettingInfo) tempNode.getUserObject();
                keyArray[i] = tempsettingInfo.getName();
            }
            // put the name of current settingInfo into keyArray
            keyArray[i] = currentSettingInfo.getName();
        } else {
            for (i = 0; i < childCount; i++) {
                tempNode = (DefaultMutableTreeNode) treeModel.getChild(parent, i);
                tempsettingInfo = (SettingInfo) tempNode.getUserObject();
                // getSerialNumber uses no state of the setting it is called on, so each sibling's
                // key is turned into its own number here. For the key "x-12" this gives 12, and a
                // missing or non-numeric key gives -1.
                keyArray[i] = Integer.valueOf(currentSettingInfo.getSerialNumber(tempsettingInfo.getKeyValue()));
            }
            // put the key of current settingInfo into keyArray
            if (null == currentSettingInfo.getKeyValue()) {
                // With no key of its own, the new setting gets the number of the last sibling and
                // stores it as its key. With siblings 3 and 7 it becomes 7 and is saved as the key
                // "7". With no siblings it gets the string "0", which is then the only element to
                // sort.
                if (i - 1 >= 0 && keyArray[i - 1] != null) {
                    keyArray[i] = keyArray[i - 1];
                } else {
                    keyArray[i] = "0";
                }
                currentSettingInfo.setKeyValue(keyArray[i].toString());
            } else {
                // put the key of current settingInfo into keyArray
                keyArray[i] = Integer.valueOf(currentSettingInfo.getSerialNumber(currentSettingInfo.getKeyValue()));
            }
        }
        // The new element is taken before sorting because sorting moves it from the last slot.
        Object objCurrentElement = keyArray[i];

        // Get the Sorted Array
        if (SystemSettingsManager.isAlphabeticalSorting()) {
            Locale jviewLocale = ResourceMng.getInstance().getLocale();
            // Names are sorted with a Collator for the language and country of the application's
            // resource locale, so the order follows that locale rather than plain character codes.
            Arrays.sort(keyArray, Collator.getInstance(new Locale(jviewLocale.getLanguage(), jviewLocale.getCountry())));
        } else {
            Arrays.sort(keyArray);
        }

        // With siblings 3 and 7 and a new setting 5, the sorted array is 3, 5, 7. If Search
        // reports index 1, the node goes between the two siblings.
        int pos = SystemSettingsManager.Search(keyArray, objCurrentElement);
        // A position that was not found or that lies past the last child makes the node the last
        // child.
        if (pos == -1 || pos > treeModel.getChildCount(parent)) {
            pos = treeModel.getChildCount(parent);
        }

        logger.debug("Prefrence node is added :" + currentNode + "Position is :" + pos);

        // Add the node into tree
        treeModel.insertNodeInto(currentNode, parent, pos);

        treeModel.nodeStructureChanged(currentNode);
        // The map is empty only before the first node is recorded, so the root is expanded and
        // hidden once, on the first registration.
        if (classnameSettinginfoMap.isEmpty()) {
            settingDialog.getTree().expandRow(0);
            settingDialog.getTree().setRootVisible(false);
            settingDialog.getTree().setShowsRootHandles(true);
        }
        // Put the node into hash table
        if (null != currentNode) {
            // Registering a second setting with the same action class replaces both map entries
            // with the new node and info.
            classnameNodeMap.put(currentSettingInfo.getActionClassName(), currentNode);
        }
        classnameSettinginfoMap.put(currentSettingInfo.getActionClassName(), currentSettingInfo);
    }

    /**
     * Unregister All the setting info from the plugin name mentioned
     * @param pluginName
     */
    void unregisterSetting(String pluginName) {
        // Works on a copy because unregisterSetting removes entries, and possibly a parent's
        // entries, from the map while the loop runs.
        Collection<SettingInfo> collection = new HashMap<String, SettingInfo>(classnameSettinginfoMap).values();
        for (Iterator iter = collection.iterator(); iter.hasNext();) {
            SettingInfo settingInfo = (SettingInfo) iter.next();
            // A parent removed earlier in this loop is still in the copy, but its node lookup then
            // returns null and the call does nothing.
            if (pluginName.equals(settingInfo.getPluginName())) {
                unregisterSetting(settingInfo);
            }
        }
    }

    /**
     * Unregister the setting info
     * @param currentSettingInfo settingInfo instance
     */
    public void unregisterSetting(SettingInfo currentSettingInfo) {
        unregisterSetting(currentSettingInfo.getAction());
    }
    /**
     * Unregister the setting info of the given action
     * @param action
     */
    public void unregisterSetting(ISettingAction action) {
        // The key is the action's runtime class name, the same key addToTree uses through
        // getActionClassName.
        String sClassName = action.getClass().getName();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) classnameNodeMap.get(sClassName);
        if (node == null) {
            return;
        }
        DefaultMutableTreeNode currentNode = node;
        // get the current node's parent's userobject
        SettingInfo update = null;
        // If the node is its parent's only child, the parent is removed afterwards as well, so
        // empty branches are removed up the tree. The root has no user object, so the chain stops
        // there.
        if (currentNode.getParent().getChildCount() == 1) {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode.getParent();
            update = (SettingInfo) parentNode.getUserObject();
        }
        // Delete the current node from Model
        treeModel.removeNodeFromParent(node);

        // Remove the node from map
        classnameNodeMap.remove(sClassName);
        classnameSettinginfoMap.remove(sClassName);

        // Call unregister function recursively for the updated node
        if (update != null) {
            unregisterSetting(update);
        }
    }

    /**
     * Sets the {@code IRestartNotifier} this Dialog uses.
     *
     * @param restartNotifier
     */
    public void setRestartNotifier(IRestartNotifier restartNotifier) {
        this.restartNotifier = restartNotifier;
    }

    /**
     * Tells the setting dialog to exit/"clean" all ISettingAction contained.
     */
    private void notifyExit() {
        SettingInfo settingInfo = null;
        String sClassName = null;
        Set keys = null;
        // Pending changes are dropped before each action's exit runs.
        changedSettingInfoSet.clear();
        keys = classnameSettinginfoMap.keySet();
        for (Object key1 : keys) {
            sClassName = key1.toString();
            settingInfo = (SettingInfo) classnameSettinginfoMap.get(sClassName);
            ISettingAction sa = settingInfo.getAction();
            try {
                // Each exception is logged at trace level so that one failing action does not stop
                // exit on the others.
                sa.exit();
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
        activeSettingInfo = null;
        // With no active setting and Apply disabled, nothing changed remains to apply.
        settingDialog.getApplyButton().setEnabled(false);
    }

    /**
     * Applies all changed settings.
     *
     * @return false if applying one of the settings failed
     */
    private boolean notifyApply() {
        logger.trace("Enter NotifyApply");
        ISettingAction sa = null;
        SettingInfo info = null;
        Iterator t = changedSettingInfoSet.iterator();
        // Settings are applied in the order of their first change; the first failure or exception
        // returns false at once and leaves the whole set, including settings already applied, to
        // be applied again.
        while (t.hasNext() && null != (info = (SettingInfo) t.next())) {
            sa = info.getAction();
            try {
                if (sa.apply())
                	continue;
                else{
                	logger.trace("Apply of the system Setting failed : " +info.getName());
                	return false;
                }              
            } catch (Exception e) {
                // An exception counts as a failed apply; the changed set is kept as above.
                logger.error("Apply of the system Setting failed : " + info.getName(), e);
                return false;
            }
        }
        // The set is cleared only after every setting applied successfully.
        changedSettingInfoSet.clear();
        //should pop up restart message prompting if select region
        if (restartNotifier != null) {
            try {
            	// Apply is still enabled here only when notifyChanged ran since the last apply,
            	// exit or launch. An OK press with no changes therefore brings no restart prompt,
            	// and an exception from the notifier does not make the apply fail.
            	if(true == settingDialog.getApplyButton().isEnabled()) {                 
            		restartNotifier.notifyRestartSystem();
            	}
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
        settingDialog.getApplyButton().setEnabled(false);
        logger.trace("Exit NotifyApply");
        return true;
    }

    /**
     * Marks the active setting as changed and enables the Apply button.
     */
    public void notifyChanged() {
        // Changes made with no selected setting are ignored.
        if (null != activeSettingInfo) {
            settingDialog.getApplyButton().setEnabled(true);
            changedSettingInfoSet.add(activeSettingInfo);
        }
    }

    /**
     * launch the dialog
     */
    public void launchDialog() {
        // With nothing selected, the first top-level setting is selected.
        if ((settingDialog.getTree().getSelectionPath() == null) && (rootNode.getChildCount() > 0)) {
            TreePath firstTreePath = new TreePath(treeModel.getPathToRoot(rootNode.getFirstChild()));
            settingDialog.getTree().setSelectionPath(firstTreePath);
        } else {
            TreePath treePath = settingDialog.getTree().getSelectionPath();
            // Clearing and selecting the same path again fires the selection listener, so the
            // panel is refreshed and its action's actived runs on each launch.
            settingDialog.getTree().clearSelection();
            settingDialog.getTree().setSelectionPath(treePath);
        }
        // keep  Optimum Window Size
        if (FrameworkUtilities.getSystemSettingsManager().isChangeSize()) {
            int tempHeight = FrameworkUtilities.getSystemSettingsManager().getHeight();
            int tempWidth = FrameworkUtilities.getSystemSettingsManager().getWidth();
            GraphicsConfiguration gc = FrameworkUtilities.getMainFrame().getGraphicsConfiguration();
            Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            int leftMargin = screenInsets.left;
            int rightMargin = screenInsets.right;
            int bottomMargin = screenInsets.bottom;
            int topMargin = screenInsets.top;
            // The stored size is capped to the screen size minus the screen insets of the main
            // frame's screen. For a height of 1200 on a 1080-pixel screen with a 40-pixel bottom
            // inset, the dialog is 1040 high.
            if (tempHeight >= ScreenToolKit.getScreenHeight() - (topMargin + bottomMargin)) {
                tempHeight = ScreenToolKit.getScreenHeight() - (topMargin + bottomMargin);
            }
            if (tempWidth >= ScreenToolKit.getScreenWidth() - (leftMargin + rightMargin)) {
                tempWidth = ScreenToolKit.getScreenWidth() - (leftMargin + rightMargin);
            }
            settingDialog.setPreferredSize(new Dimension(tempWidth, tempHeight));
            settingDialog.setSize(tempWidth, tempHeight);
            FrameworkUtilities.getPreferenceManager().centerLocateToScreen(settingDialog);
        }
        // The set is null only after cleanupWhileOSGIExit.
        if (null != changedSettingInfoSet) {
            changedSettingInfoSet.clear();
        }

        settingDialog.addWindowListener(settingWindowListener);
        settingDialog.addComponentListener(settingComponentListener);
        settingDialog.setVisible(true);
    }

    /**
     *  Listener closing the setting dialog window
     * 
     */
    WindowListener settingWindowListener = new WindowAdapter() {
        public void windowClosing(WindowEvent windowEvent) {
            if (FrameworkUtilities.getSystemSettingsManager().notifySettingItemsAboutClose()) {
                notifyExit();
                settingDialog.setVisible(false);
                settingDialog.removeWindowListener(this);
                settingDialog.removeComponentListener(settingComponentListener);
            }
        }
    };

    /**
     *  Listener for showing and hiding the setting dialog
     * 
     */
    ComponentListener settingComponentListener = new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent componentEvent) {
            // Each time the dialog is shown, the split divider is set to 180 pixels and the tree
            // gets focus.
            settingDialog.jsp.setDividerLocation(180);
            settingDialog.getTree().requestFocus();

        }

        @Override
        public void componentHidden(ComponentEvent componentEvent) {
            // Each time the dialog is hidden, its size is reset to the size stored in the settings
            // manager.
            settingDialog.setSize(FrameworkUtilities.getSystemSettingsManager().getWidth(), FrameworkUtilities.getSystemSettingsManager().getHeight());

        }
    };

    public void activeNode(String nodeName) {
        // nodeName is the action class name under which the node was registered; an unknown name
        // is ignored.
        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) classnameNodeMap.get(nodeName);
        if (currentNode != null) {
            TreePath treePath = new TreePath(treeModel.getPathToRoot(currentNode));
            settingDialog.getTree().setSelectionPath(treePath);
        }
    }

    /**
     * Clears this {@code SettingHandler}.
     */
    public void clear() {
        // Calls exit on every action before the dialog is disposed.
        notifyExit();
        settingDialog.dispose();
    }

    /**
     * Clean up all resources occupied this setting handler while exit the OSGI framework.
     *
     */
    public void cleanupWhileOSGIExit() {
        // After this method, the maps, the model, the dialog and the listeners are null, and the
        // other methods read them, so this must be the last call on this handler.
        notifyExit();
        TreeSelectionListener trees[] = settingDialog.getTree().getTreeSelectionListeners();
        for (int i = 0; i < trees.length; i++) {
            settingDialog.getTree().removeTreeSelectionListener(trees[i]);
            trees[i] = null;
        }

        classnameSettinginfoMap.clear();
        classnameSettinginfoMap = null;

        classnameNodeMap.clear();
        classnameNodeMap = null;

        changedSettingInfoSet.clear();
        changedSettingInfoSet = null;

        settingDialog.getOKButton().removeActionListener(okListener);
        okListener = null;

        settingDialog.getCancelButton().removeActionListener(cancelListener);
        cancelListener = null;

        settingDialog.getApplyButton().removeActionListener(applyListener);
        applyListener = null;

        // Every window listener is removed, including any that other code added to the dialog.
        WindowListener windowsListener[] = settingDialog.getWindowListeners();
        for (int i = 0; i < windowsListener.length; i++) {
            settingDialog.removeWindowListener(windowsListener[i]);
            windowsListener[i] = null;
        }
        settingDialog.cleanupWhileOSGIExit();
        settingDialog.removeAll();
        settingDialog.dispose();
        settingDialog = null;

        rootNode = null;
        treeModel = null;
        activeSettingInfo = null;
    }
}
