package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This class holds the information of all the WorkbenchButton instances. This
 * class, on the basis of the given workbench's information gives instances of
 * workbenches corresponding to the workbench
 * 
 * 
 */
public class WorkbenchManager {

    /**
     * Shared resource bundle for menu texts and confirmation messages.
     */
    static ResourceBundle res = WelcomeUtilities.res;

    /**
     * Configuration file settings for Workbench Setting tag.
     */
    public static final String WORKBENCH_SETTING_DESC = "workbenchsetting";

    /**
     * Default initial capacity of the collections held by this manager.
     * 
     */
    private static final int ARRAY_INDEX = 10;

    /**
     * This is a representation of the commStyleInfo corresponding to a
     * particular workbench button.
     * 
     * 
     */
    private Map<WelcomeTextButton, CommStyleInfo> commMap =
            new HashMap<WelcomeTextButton, CommStyleInfo>(ARRAY_INDEX);

    /**
     * This is representation for the workbenches that are generally listed for
     * user actions to add links. Only workbenches with value
     * Workbench.USER_ENABLED of property "userenable" value is added here and
     * corresponding to the actions, the list is refreshed
     * 
     */
    private List<WelcomeTextButton> enableList =
            new ArrayList<WelcomeTextButton>(ARRAY_INDEX);

    /**
     * List of all the workbenches are maintained in this array list. It is used
     * while fetching workbench instance according to order.
     * 
     */
    private ArrayList<WorkbenchButton> workbenchButtons = null;

    /**
     * Logger instance
     */
    private static IviewLogger logger = IviewLogger.getLogger(
            WorkbenchManager.class, "IVIEW");

    /**
     * This is an event mechanism for knowing when a workbench is added
     */
    private ArrayList<IWorkbenchListener> wbListeners =
            new ArrayList<IWorkbenchListener>(ARRAY_INDEX);

    /**
     * This is an event mechanism for knowing when a welcome button is added
     */
    private ArrayList<IWelcomeButtonListener> buttonListeners =
            new ArrayList<IWelcomeButtonListener>(ARRAY_INDEX);

    /**
     * This is a HashMap of all the welcomebuttons currently loaded.
     * It tells set of welcome button that are allocated within a given
     * workbench.
     * 
     */
    private ConcurrentHashMap<String, ArrayList<WelcomeTextButton>> benchContents =
            new ConcurrentHashMap<String, ArrayList<WelcomeTextButton>>(
                    ARRAY_INDEX);

    /**
     * This is a HashMap of all the workbenches identified by their ID.
     * This is used for getting a group of workbenches from their common id.
     */
    private ConcurrentHashMap<String, ArrayList<WorkbenchButton>> idWorkBenchMap =
            new ConcurrentHashMap<String, ArrayList<WorkbenchButton>>(
                    ARRAY_INDEX);

    /**
     * This indicates the current visible workbench.
     */
    private WorkbenchButton selectedWorkBench = null;

    /**
     * This is the default workbench of the iView instance.
     */
    private WorkbenchButton defaultWorkbench = null;

    /**
     * This is the configuration file for imported and dynamically created
     * workbenches and buttons.
     */
    private static CommStyleInfo importCommstyle = null;

    /**
     * This String constant gives the xml configuration extension.
     */
    private static final String XML_EXT = ".xml";

    /**
     * This is popup menu item for adding workbenches.
     */
    private JMenuItem addLink = null;

    /**
     * Initializes the workbench manager instance
     */
    WorkbenchManager() {
        initialize();
    }

    /**
     * This gives the array list of all the workbenches for this instance.
     * 
     * @return is not null.
     */
    public ArrayList<WorkbenchInfo> getAllWorkbenches() {
        // Only the draggable layout keeps workbenches. Any other layout gets an empty list.
        ArrayList<WorkbenchInfo> wbInfoList = new ArrayList<WorkbenchInfo>(0);
        if (false == ConfigUtilities.isDraggableLayout()) {
            return wbInfoList;
        }
        ArrayList<WorkbenchInfo> workbenchInfoList = null;
        ArrayList<String> idList = new ArrayList<String>(0);

        // Each id is reported once, in the order of its first workbench in the sorted list, with
        // all buttons sharing that id.
        for (WorkbenchButton wb : workbenchButtons) {
            if (idList.contains(wb.getWorkbenchId())) {
                continue;
            }
            idList.add(wb.getWorkbenchId());
            workbenchInfoList = getWorkbenchById(wb.getWorkbenchId());
            if (null != workbenchInfoList) {
                wbInfoList.addAll(workbenchInfoList);
            }
        }
        return wbInfoList;
    }

    /**
     * This gives the array list of all the workbenches that are currently
     * visible.
     * 
     * @return is not null.
     */
    public ArrayList<WorkbenchInfo> getVisibleWorkbenches() {
        ArrayList<WorkbenchInfo> wbInfoList = new ArrayList<WorkbenchInfo>(0);
        if (false == ConfigUtilities.isDraggableLayout()) {
            return wbInfoList;
        }

        ArrayList<String> nameList = new ArrayList<String>(0);
        for (WorkbenchButton wb : workbenchButtons) {
            // A selected workbench adds all selected buttons sharing its id, each id once.
            if (wb.isSelected() && !nameList.contains(wb.getWorkbenchId())) {
                nameList.add(wb.getWorkbenchId());
                for (WorkbenchButton button : idWorkBenchMap.get(wb
                        .getWorkbenchId())) {
                    if (button.isSelected()) {
                        wbInfoList.add(new WorkbenchInfo(button));
                    }
                }
            }
        }
        return wbInfoList;
    }

    /**
     * This gives the instances of all available workbenches for a given id.
     * 
     * The id specified will be the field interpreted for this ID is from tag,
     * workbenchmanager.
     * 
     * @param fwIDNmae
     *            is the id of the workbench for which workbenches are identified
     * 
     * @return is not null.
     */
    public ArrayList<WorkbenchInfo> getWorkbenchById(String fwIDNmae) {
        ArrayList<WorkbenchInfo> workbenchInfoList =
                new ArrayList<WorkbenchInfo>(0);
        if (false == ConfigUtilities.isDraggableLayout()) {
            return workbenchInfoList;
        }
        // A null id or an unknown id gives an empty list.
        if (null == fwIDNmae) {
            return workbenchInfoList;
        }
        ArrayList<WorkbenchButton> workbenchButtonList =
                idWorkBenchMap.get(fwIDNmae);
        if (null == workbenchButtonList) {
            return workbenchInfoList;
        }

        for (WorkbenchButton workbenchButton : workbenchButtonList) {
            workbenchInfoList.add(new WorkbenchInfo(workbenchButton));
        }
        return workbenchInfoList;
    }

    /**
     * This gives the array list of all loaded WelcomeTextButtons for the given
     * workbench.
     * 
     * The parameter fwIDName specified here will be the field interpreted for
     * this ID is from tag, workbenchmanager.
     * 
     * @param fwIDName
     *            is the id of the Workbench for which workbenches are
     *            identified.It can be null and empty
     * @return is not null. It can be empty
     */
    public ArrayList<WelcomeButtonInfo> getAllWelcomeButtons(String fwIDName) {
        return getWelcomeButtons(fwIDName, false);
    }

    /**
     * This is a common API for all the welcomebuttons of different id which
     * belongs
     * to a particular workbench.On disabling the welcomeButtons
     * on a workbench all other welcomeButtons with same id will be disabled
     * 
     * @param welcomeButtonId
     *            The Button Id , unique for each button.Should not be null
     * @param isEnable
     *            should be true or false to enable the button/disable the
     *            button
     * @exception IllegalArgumentException if welcomeButtonId is passed as null
     */
    public void setAllWorkBenchsWelcomeButtonEnable(String welcomeButtonId,
            boolean isEnable) {
        WelcomePage welcomepage = WelcomeManager.getWelcomeRef();
        if (null == welcomepage) {
            logger.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        if (null == welcomeButtonId) {
            throw new IllegalArgumentException(
                    "Wlecomebutton Id cannot be null");
        }
        int iviewLayoutType = ConfigUtilities.getLayoutType();
        // For layout types 0 and 1 the welcome page handles the change by itself. For any other
        // type the buttons in benchContents are walked here.
        if (iviewLayoutType == 1
                || iviewLayoutType == 0) {
            welcomepage.setAllWorkBenchWelcomeButtonEnable(welcomeButtonId,
                    isEnable, new ArrayList<WelcomeTextButton>(1));
        } else {
            setAllWorkBenchWelcomeButtonEnable(welcomeButtonId, isEnable);
        }
    }

    /**
     * This is a common API for all the welcomebuttons of different id which
     * belongs
     * to a particular workbench.On disabling the welcomeButtons
     * on a workbench all other welcomeButtons with same id will be disabled
     * 
     * @param welcomeButtonId
     *            The Button Id , unique for each button.Should not be null
     * @param isEnable
     *            should be true or false to enable the button/disable the
     *            button
     * @exception IllegalArgumentException if welcomeButtonId is passed as null
     */
    private void setAllWorkBenchWelcomeButtonEnable(String welcomeButtonId,
            boolean isEnable) {
        WelcomePage welcomepage = WelcomeManager.getWelcomeRef();
        if (null == welcomepage) {
            logger.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        if (null == welcomeButtonId) {
            throw new IllegalArgumentException(
                    "Wlecomebutton Id cannot be null");
        }

        Set<String> keys = benchContents.keySet();
        ArrayList<WelcomeTextButton> welcomeButtons = 
                new ArrayList<WelcomeTextButton>(1);

        // The collecting list is cleared for each workbench, so what it gathers only covers one
        // workbench at a time.
        for (String workBenchId : keys) {
            welcomeButtons.clear();
            ArrayList<WelcomeTextButton> textbuttons =
                    benchContents.get(workBenchId);
            for (WelcomeTextButton texButton : textbuttons) {

                String buttonId =
                        welcomepage.getWelcomeButtonIDButton(texButton);
                // Buttons are matched by the id the welcome page reports for them, not by desc
                // name.
                if (!ResourceUtil.areEquals(welcomeButtonId, buttonId)) {
                    continue;
                }
                welcomepage.enableDisableAllWorkBenchWelcomeButton(isEnable,
                        welcomeButtonId, texButton, welcomeButtons);
            }
        }
    }

    /**
     * This is a common API for all the welcomebuttons of different id which
     * belongs
     * to a particular workbench.On hiding the welcomeButtons
     * on a workbench all other welcomeButtons with same id will be hidden
     * 
     * @param welcomeButtonId
     *            The Button Id , unique for each button.Should not be null
     * @param isVisible
     *            should be true or false to show the button/hide the button
     * @exception IllegalArgumentException if welcomeButtonId is passed as null
     */
    public void setAllWorkBenchsWelcomeButtonVisibility(
            String welcomeButtonId, boolean isVisible) {
        WelcomePage welcomepage = WelcomeManager.getWelcomeRef();
        if (null == welcomepage) {
            logger.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        if (null == welcomeButtonId) {
            throw new IllegalArgumentException(
                    "Wlecomebutton Id cannot be null");
        }

        int iviewLayoutType = ConfigUtilities.getLayoutType();
        if (iviewLayoutType == 1
                || iviewLayoutType == 0) {

            welcomepage.setAllWorkBenchWelcomeButtonVisibility(
                    welcomeButtonId, isVisible,
                    new ArrayList<WelcomeTextButton>(1));
        } else {
            setAllWorkBenchWelcomeButtonVisibility(welcomeButtonId, isVisible);
        }
    }

    /**
     * This is a common API for all the welcomebuttons of different id which
     * belongs
     * to a particular workbench.On hiding the welcomeButtons
     * on a workbench all other welcomeButtons with same id will be hidden
     * 
     * @param welcomeButtonId
     *            The Button Id , unique for each button.Should not be null
     * @param isVisible
     *            should be true or false to show the button/hide the button
     * @exception IllegalArgumentException if welcomeButtonId is passed as null
     */
    private void setAllWorkBenchWelcomeButtonVisibility(
            String welcomeButtonId, boolean isVisible) {
        WelcomePage welcomepage = WelcomeManager.getWelcomeRef();
        if (null == welcomepage) {
            logger.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        if (null == welcomeButtonId) {
            throw new IllegalArgumentException(
                    "Wlecomebutton Id cannot be null");
        }

        Set<Entry<String, ArrayList<WelcomeTextButton>>> keys =
                benchContents.entrySet();
        ArrayList<WelcomeTextButton> welcomeButtons = 
        		new ArrayList<WelcomeTextButton>(1);
        for (Entry<String, ArrayList<WelcomeTextButton>> welcomeButtonEntry : keys) {
            welcomeButtons.clear();
            String workBenchId = welcomeButtonEntry.getKey();
            ArrayList<WelcomeTextButton> textbuttons =
                    welcomeButtonEntry.getValue();
            for (WelcomeTextButton texButton : textbuttons) {

                String buttonId =
                        welcomepage.getWelcomeButtonIDButton(texButton);
                if (!ResourceUtil.areEquals(welcomeButtonId, buttonId)) {
                    continue;
                }
                welcomepage.showHideAllWorkBenchWelcomeButton(isVisible,
                        workBenchId, welcomeButtonId, texButton,
                        welcomeButtons);
            }
        }

    }

    /**
     * This gives the array list of all WelcomeTextButtons loaded for the given
     * workbench.
     * 
     * The parameter fwIDName specified here will be the field interpreted for
     * this ID is from tag, workbenchmanager.
     * 
     * @param fwIDName
     *            is the id of the Workbench for which workbenches are
     *            identified.It can be null and empty.
     * 
     * @param isVisible
     *            tells method to fetch only visible buttons for given workbench
     *            and not all
     * 
     * @return is not null. It can be empty
     */
    ArrayList<WelcomeButtonInfo> getWelcomeButtons(String fwIDName,
            boolean isVisible) {
        ArrayList<WelcomeButtonInfo> wbInfoList =
                new ArrayList<WelcomeButtonInfo>(2);

        if (null == fwIDName) {
            return wbInfoList;
        }

        ArrayList<WelcomeTextButton> list = benchContents.get(fwIDName);
        if (null != list) {
            for (WelcomeTextButton button : list) {
                // When only visible buttons are wanted, unselected entries from benchContents are
                // left out, so an unselected entry is never returned by the visible-only query.
                if (!isVisible || button.isSelected()) {
                    wbInfoList.add(new WelcomeButtonInfo(button));
                }
            }
        }

        // When all buttons are wanted, buttons that are loaded on the welcome page with this
        // workbench id but missing from benchContents are added as well. Buttons already in
        // benchContents are skipped, since they were all added above.
        if (!isVisible) {
            Set<WelcomeTextButton> remainingButtons =
                    WelcomeManager.getWelcomeRef().getAllLoadedButtons();
            for (WelcomeTextButton button : remainingButtons) {
                // The cast requires every loaded button to be a DraggableButton.
                if (ResourceUtil.areEquals(
                        ((DraggableButton) button).getWorkbenchId(),
                        fwIDName)) {
                    if (null != list && list.contains(button)) {
                        continue;
                    }
                    wbInfoList.add(new WelcomeButtonInfo(button));
                }
            }
        }

        return wbInfoList;
    }

    /**
     * This initializes the workbench manager instance. It reads the
     * configuration file and collect all the workbench. Later, sorts the
     * workbenches.
     */
    private void initialize() {
        workbenchButtons = readWelcomeButtonConfig();
        rearrangeWorkbenches();
    }

    private void rearrangeWorkbenches() {
        if (null == workbenchButtons) {
            return;
        }
        Collections.sort(workbenchButtons, WelcomeManager.SL_NUMBER_COMPTR);

        // The default workbench is always moved to the end after sorting. For example, [A, B,
        // default, C] becomes [A, B, C, default]. remove returns false when the default is not in
        // the list, and then nothing is appended.
        if (null != defaultWorkbench
                && workbenchButtons.remove(defaultWorkbench)) {
            workbenchButtons.add(defaultWorkbench);
        }

        // A workbench chosen while buttons were created (click-selected) is kept. Only when none
        // was chosen does the first selected workbench in sorted order become the selection.
        if (null == selectedWorkBench) {
            selectedWorkBench = getFirstWorkbenchButton();
        }
    }

    /**
     * This reads the configuration files of installed plugins and resolves each
     * workbenches within the plugin configuration.
     * 
     * @return is a list of all workbenches configured for this iView instance.
     */
    private ArrayList<WorkbenchButton> readWelcomeButtonConfig() {
        ArrayList<WorkbenchButton> workBenches =
                new ArrayList<WorkbenchButton>(ARRAY_INDEX);
        List<Plugin> plugins =
                PluginManager.getInstance().getStartupPluginList();
        String fileName = null;
        CommStyleInfo commInfo = null;
        String[] newExtPaths =
                FrameworkCommandProcessor.getInstance().getFilteredExtPaths(
                        Main.extPaths);
        int size;
        if (newExtPaths != null) {
            size = newExtPaths.length;
        } else {
            size = 0;
        }
        for (int i = 0; i < size; i++) {
            // Each extension path gives a configuration name. For example, "foo" gives
            // "conf/foo/welcomebutton".
            fileName = "conf/" + newExtPaths[i] + "/welcomebutton";
            commInfo =
                    CommStyleManager.getInstance().getCommonStyleFile(
                            fileName, true);
            if (null != commInfo) {
                commInfo.setRelatFileName(fileName);
                WelcomeManager.addWelcomeButtonInfoToMap(fileName, commInfo);
                createWBButton(commInfo, workBenches);
                readCategory(commInfo);
            }
        }

        if (plugins != null && 0 < plugins.size()) {
            commInfo = null;
            int plgSize = plugins.size();
            for (int i = 0; i < plgSize; i++) {
                // With all-user persistence each plugin's all-user file is read. Otherwise its
                // per-user file is read. The file is registered under "<plugin>/alluser" or
                // "<plugin>/user".
                if (isAllUserPersistance()) {
                    commInfo =
                            plugins.get(i).getIntegrateCommStyleReader()
                                    .getAllUserCommStyleInfo("welcomebutton");
                    if (null != commInfo) {
                        WelcomeManager.addWelcomeButtonInfoToMap(plugins.get(i)
                                .getPluginName() + "/alluser",
                                commInfo);
                    }
                } else {
                    commInfo =
                            plugins.get(i).getIntegrateCommStyleReader()
                                    .getUserCommStyleInfo("welcomebutton");
                    if (null != commInfo) {
                        WelcomeManager.addWelcomeButtonInfoToMap(plugins.get(i)
                                .getPluginName() + "/user",
                                commInfo);
                    }
                }

                // commInfo holds this plugin's result. It was reset before the loop and is
                // assigned on every pass, so there is no carry-over between plugins.
                if (null != commInfo) {
                    createWBButton(commInfo, workBenches);
                    readCategory(commInfo);
                }
            }
        }
        // The imported configuration is read last, so its workbenches come after those of
        // extensions and plugins until the list is sorted.
        importCommstyle = readImportCommInfo();
        if (null != importCommstyle) {
            createWBButton(importCommstyle, workBenches);
        }
        return workBenches;
    }

    /**
     * Creates the workbenches described in the given commStyleInfo and adds
     * them to this manager.
     * 
     * @param commInfo
     */
    void readWorkbenchInfo(CommStyleInfo commInfo) {
        if (null == commInfo) {
            return;
        }

        ArrayList<WorkbenchButton> workBenches = new ArrayList<WorkbenchButton>(
                ARRAY_INDEX);
        createWBButton(commInfo, workBenches);
        Iterator<WorkbenchButton> iterator = workBenches.iterator();
        // Appends every new workbench to the manager's list without sorting it.
        for (boolean hasNext = iterator.hasNext(); hasNext;) {
            WorkbenchButton wbutton = iterator.next();
            workbenchButtons.add(wbutton);
            hasNext = iterator.hasNext();
        }
        // Category settings of the same configuration are registered after its workbenches.
        readCategory(commInfo);
    }

    /**
     * Reads the category settings of the given commStyleInfo and registers
     * them with the category settings.
     * 
     * @param commInfo
     */
    private void readCategory(CommStyleInfo commInfo) {
        DescContainer categoryDescContainer = null;
        // Only the first area of the configuration is read for category settings.
        if (commInfo.getAreaDescContainerCount() > 0) {
            categoryDescContainer =
                    commInfo.getAreaDescContainer(0).getDescContainer(
                            "categorysetting");
            if (null != categoryDescContainer) {
                DescContainer[] childDescs = categoryDescContainer
                        .getDescContainer();
                String name = null;
                String parent = null;
                String tagName = null;
                String parentName = null;
                // The default value only seeds the loop. Each child sets its own value below.
                int linkSeqNumber = Integer.MAX_VALUE;
                for (DescContainer child : childDescs) {
                    name = child.getDescName();
                    // The display name comes from the resource bundle when one is found. Otherwise
                    // the raw desc name is used. A child with neither is skipped.
                    tagName = commInfo.getResString(name);
                    if (null == tagName) {
                        tagName = name;
                        if (null == tagName) {
                            continue;
                        }
                    }

                    parent = child.getParasItemValue("parent");
                    // The parent name falls back to the raw parent value in the same way. Here a
                    // null parent is still passed on.
                    parentName = commInfo.getResString(parent);
                    if (null == parentName) {
                        parentName = parent;
                    }

                    try {
                        // A missing value makes parseInt throw NumberFormatException, so missing,
                        // non-numeric and negative values all become Integer.MAX_VALUE. For
                        // example, "5" gives 5, while "-3", "abc" and no value all give
                        // 2147483647.
                        linkSeqNumber = Integer.parseInt(child.getParasItemValue("linkseqnumber"));
                        if (linkSeqNumber < 0) {
                            linkSeqNumber = Integer.MAX_VALUE;
                        }
                    } catch (NumberFormatException e) {
                        linkSeqNumber = Integer.MAX_VALUE;
                    }
                    CategorySettings.getInstance().addCategoryInfo(name,
                            tagName, parent, parentName, linkSeqNumber);
                }
            }
        }
    }

    /**
     * Names of workbenches accepted so far. This list is used by workBenchValidation to reject
     * duplicates.
     */
    private ArrayList<String> buttonNameSet = new ArrayList<String>(16);

    /**
     * This will create workbench specified in the configuration file and
     * initializes the workbench instances creation. On creation of the
     * workbenches format specified in the property field, it creates the
     * instance and make sure that its references are maintained.
     * 
     * @param commInfo
     *            gives the commStyleInfo details of each plugin
     * @param workBenchList
     *            receives the workbenches created from the given commInfo
     */
    private void createWBButton(CommStyleInfo commInfo,
            ArrayList<WorkbenchButton> workBenchList) {
        DescContainer desc = null;
        try {
            // A null commInfo fails inside setResourceBundle and ends in the catch below, leaving
            // desc null, so the method returns without adding anything.
            if (null != commInfo
                    && 0 >= commInfo.getAreaDescContainerCount()) {
                logger.info("GetAreaDescContainerCount is less than or equal to zero");
                return;
            }
            setResourceBundle(commInfo);
            desc =
                    commInfo.getAreaDescContainer(0).getDescContainer(
                            WORKBENCH_SETTING_DESC);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }

        if (null == desc) {
            return;
        }
        int workBenchCount = desc.getDescContainerCount();
        WorkbenchButton button = null;
        DescContainer child = null;
        for (int i = 0; i < workBenchCount; i++) {
            child = desc.getDescContainer(i);
            // Children with a blank desc name or a blank "name" parameter are skipped silently and
            // are not recorded in buttonNameSet.
            if (null == child.getDescName()
                    || 0 == child.getDescName().trim().length()
                    || null == child.getParasItemValue("name")
                    || 0 == child.getParasItemValue("name").trim()
                            .length()) {
                continue;
            }
            try {
                // Boolean.valueOf gives true only for "true" in any case. A missing or other value
                // makes the workbench non-dynamic.
                boolean isdynamic = Boolean.valueOf(child
                        .getParasItemValue("dynamic"));
                // The name is recorded by workBenchValidation before the button is built. If
                // building then throws, the name stays recorded and later entries with the same
                // name are rejected.
                if (workBenchValidation(child)) {
                    button = createWBButton(child, commInfo, isdynamic);
                    if (null != button) {
                        workBenchList.add(button);
                    }
                }
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
                continue;
            }
        }
    }

    /**
     * This will create icons and initialize the given instance. It also gets
     * the fwIdName of the same. On getting the fwID name it makes an entry in
     * the HashMap of idWorkBenchMap for this workbench
     * 
     * It also decides whether the workbench is put in the enable list for
     * the user to configure.
     * 
     * On creating an instance of the WorkbenchButton, its mouse click listener
     * when selected and pop-up menu or what to be
     * shown are identified.
     * 
     * @param child
     *            is the DescContainer of WorkbenchButton
     * @param commInfo
     *            is the CommStyleInfo of Workbench Button
     * @return WorkbenchButton Instance of WorkbenchButton
     */
    WorkbenchButton createWBButton(DescContainer child, CommStyleInfo commInfo,
            boolean isDynamic) {
        if (null == child || null == commInfo) {
            return null;
        }
        WorkbenchButton button =
                (WorkbenchButton) WorkbenchButton.getUIObject(child, isDynamic);
        // Among click-selected workbenches, one that is not user-enabled always qualifies, and a
        // user-enabled one qualifies only while it is selected. When several qualify, the last one
        // created wins.
        if (button.isClickSelected()) {
            if ((button.isUserEnable() && button.isSelected())
                    || (!button.isUserEnable())) {
                selectedWorkBench = button;
            }
        }

        JPopupMenu buttonPopMenu = getButtonPopupMenu(button);
        button.setPopupMenu(buttonPopMenu);

        String fwIdName = button.getWorkbenchId();
        if (null != fwIdName) {
            // Marks the button as the default workbench that rearrangeWorkbenches moves to the
            // end. A later button with the same id replaces an earlier one.
            if ("_default_iview_workbenches".equals(fwIdName)) {
                defaultWorkbench = button;
            }
        }
        // Several workbench buttons may share one workbench id. They are grouped in insertion
        // order, and the first button for an id creates its list.
        if (null == idWorkBenchMap.get(fwIdName)) {
            ArrayList<WorkbenchButton> list =
                    new ArrayList<WorkbenchButton>(ARRAY_INDEX);
            list.add(button);
            idWorkBenchMap.put(fwIdName, list);
        } else {
            idWorkBenchMap.get(fwIdName).add(button);
        }

        // User-enabled workbenches always go into the add dialog list. A workbench that is neither
        // user-enabled nor selected is toggled into the list by refreshDialog, since it is not
        // there yet at creation.
        if (button.isUserEnable()) {
            enableList.add(button);
            setAddMenuState();
        } else if (!button.isSelected()) {
            refreshDialog(button);
        }
        commMap.put(button, commInfo);
        // Icons and click handling are only set up for selected workbenches. Unselected ones get
        // them when added through addWorkbench.
        if (button.isSelected()) {
            button.initializeButton();
            button.addClickListener();
        }
        return button;
    }

    /**
     * This toggles the given workbench in the list offered by the add
     * workbench dialog. User enabled workbenches are left unchanged.
     * 
     * @param button
     *            is the workbench button
     */
    private void refreshDialog(WorkbenchButton button) {
        // User-enabled workbenches are managed through enableList by createWBButton and
        // resetUserEnableList, never by this toggle.
        if (button.isUserEnable()) {
            return;
        }
        if (enableList.contains(button)) {
            /*
             * remove the workbench from the AddLink dialog as this is not an
             * enabled link
             */
            enableList.remove(button);
        } else {
            /*
             * At the time of initialization addition of system disabled
             * workbenches, this condition
             * would be true.
             */
            enableList.add(button);
        }
        setAddMenuState();
    }

    /**
     * This will create pop-up menu for each and every workbench.
     * 
     * @param button
     *            is the workbench for which pop-up menu is created
     * @return the properly formed JPopupMenu with menu items
     */
    final JPopupMenu getButtonPopupMenu(WorkbenchButton button) {
        final JPopupMenu popup = new JPopupMenu();
        final WelcomePage welcomepageref = WelcomeManager.getWelcomeRef();
        final JMenuItem modifylink = getModifyWbenchLink(button);
        popup.add(modifylink);
        final JSeparator separator = new JSeparator();
        final JMenuItem removelink = getRemoveWbenchLink(button);
        popup.add(removelink);

        popup.add(separator);
        final JMenuItem importMenu = getImportWbenchLink();
        popup.add(importMenu);
        final JMenuItem exportMenu = getExportWbenchLink(button);
        popup.add(exportMenu);

        // Item visibility is worked out again each time the menu opens, from the WelcomeManager
        // settings at that moment.
        popup.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
                modifylink
                        .setVisible(WelcomeManager.popupvisibilemap
                                .get(WelcomeManager.WBpopupMenuItems.Workbench_ModifyLink)
                                .booleanValue());
                removelink
                        .setVisible(WelcomeManager.popupvisibilemap
                                .get(WelcomeManager.WBpopupMenuItems.Workbench_RemoveLink)
                                .booleanValue());
                importMenu.setVisible(WelcomeManager.isShowImportWBMenuItem());
                exportMenu.setVisible(WelcomeManager.isShowExportWBMenuItem());

                // The separator is shown only when the import or export item is visible.
                separator.setVisible(importMenu.isVisible()
                        || exportMenu.isVisible());
                welcomepageref.validateMenuSeparators(popup);

            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
            }

            public void popupMenuCanceled(PopupMenuEvent arg0) {
            }
        });
        // Separators are checked once at creation as well, before the menu is first opened.
        welcomepageref.validateMenuSeparators(popup);
        return popup;
    }

    /**
     * This creates the pop-up menu item for 'Export Workbench' for the given
     * workbench.
     * 
     * @param button
     *            is the workbench instance
     * @return is not null
     */
    private JMenuItem getExportWbenchLink(final WorkbenchButton button) {
        JMenuItem exportItem =
                new JMenuItem(res.getString("Export_Workbench_Link"));
        exportItem.setName("ExportWorkbench");
        exportItem.setMnemonic('E');
        exportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The workbench is clicked first, so the action works on the workbench the menu
                // belongs to.
                button.processClick();
                showExportWorkbench(button);
            }
        });
        return exportItem;
    }

    protected void showExportWorkbench(WorkbenchButton button) {
        String fileName =
                WelcomeUtilities.getWBExportFileName(button.getFullName());
        if (null != fileName) {
            DefaultExportManager expMgr =
                    new DefaultExportManager(button, fileName);
            expMgr.exportWorkbench();
        }
    }

    /**
     * This creates the pop-up menu item for closing or removing the given
     * workbench.
     * 
     * @param button
     *            is the workbench instance
     * @return is not null
     */
    private JMenuItem getRemoveWbenchLink(final WorkbenchButton button) {
        String remLinkToolTip = res.getString("Close_Workbench");
        if (button.isDynamic()) {
            remLinkToolTip = res.getString("Remove_Workbench");
        }

        JMenuItem removeLink = new JMenuItem(remLinkToolTip);
        removeLink.setName("Workbench_RemoveLink");
        if (button.isDynamic()) {
            removeLink.setMnemonic('R');
        } else {
            removeLink.setMnemonic('C');
        }
        removeLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button.processClick();
                try {
                    removeWorkBench(new WorkbenchInfo(button),
                            FrameworkUtilities.getMainFrame());
                } catch (ButtonInfoException e1) {
                    logger.trace(e1);
                }
            }
        });
        // Whether removal is allowed is read once, when the menu item is built.
        removeLink.setEnabled(button.isRemovable());
        return removeLink;
    }

    /**
     * This creates the pop-up menu item for 'Modify Link' for the given
     * workbench.
     * 
     * @param button
     *            is the workbench instance
     * @return is not null
     */
    private JMenuItem getModifyWbenchLink(final WorkbenchButton button) {
        JMenuItem modifylink =
                new JMenuItem(res.getString("Modify_Workbench"));
        modifylink.setName("Workbench_ModifyLink");
        modifylink.setMnemonic('M');
        modifylink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button.processClick();
                try {
                    modifyWorkBench(new WorkbenchInfo(button),
                            FrameworkUtilities.getMainFrame(), null);
                } catch (ButtonInfoException e1) {
                    logger.trace(e1);
                }
            }
        });
        return modifylink;
    }

    /**
     * This will close or remove the provided workbench.
     * 
     * 
     * @param workbenchInfo
     *            is the workbench button information
     * @param frame
     *            is the MainFrame, for showing confirmation dialogs.
     * @throws ButtonInfoException
     *             will be thrown if the button information is not proper.
     */
    protected void removeWorkBench(WorkbenchInfo workbenchInfo, Window frame)
            throws ButtonInfoException {
        // The removal needs a removable workbench that is still selected. Otherwise
        // ButtonInfoException is thrown before any dialog appears.
        if (null == workbenchInfo || null == workbenchInfo.getButton()) {
            throw new ButtonInfoException(
                    "Provided workbench button is not valid");
        }
        WorkbenchButton button = workbenchInfo.getButton();
        if (!button.isRemovable()) {
            throw new ButtonInfoException("Workbench '"
                    + button.getButtonName() + "' with id "
                    + workbenchInfo.getId() + " is not removable.");
        }
        if (!button.isSelected()) {
            throw new ButtonInfoException("Workbench '"
                    + button.getButtonName() + "' with id "
                    + workbenchInfo.getId() + " is already removed.");
        }

        String remConfMessage = res.getString("Confirm_Workbench_Close");
        if (button.isDynamic()) {
            remConfMessage = res.getString("Confirm_Workbench_Remove");
        }

        // Remembers the current selection before processClick runs on the button to be removed.
        // Whatever that click does to the selection, the comparison after the dialog is made
        // against the workbench that was selected before the menu action.
        WorkbenchButton previouswb = selectedWorkBench;
        button.processClick();

        // Restores the earlier selection, so a cancelled dialog leaves the selection as it was
        // before the remove action.
        selectedWorkBench = previouswb;

        // Any answer other than 0 leaves the workbench untouched.
        if (OptionPane.showConfirmDialog(frame, remConfMessage,
                res.getString("Confirm"), 0) != 0) {
            return;
        }

        // Dynamic workbenches are deleted from their configuration, while the others are only
        // closed and can be added again.
        if (button.isDynamic()) {
            deleteWorkbench(button);
        } else {
            closeWorkbench(button);
        }

        // The next workbench is looked up only when the removed workbench shares its id with the
        // selected one. Removing any other workbench leaves the current selection shown.
        if (ResourceUtil.areEquals(selectedWorkBench.getWorkbenchId(),
                button.getWorkbenchId())) {
            selectedWorkBench = getNextWorkbenchButton(selectedWorkBench);
            // If no visible workbench lies below, or none is left at all, the first selected
            // workbench in list order is used. This may also be null.
            if (null == selectedWorkBench) {
                selectedWorkBench = getFirstWorkbenchButton();
            }
        }

        // With no visible workbench left, the welcome page falls back to its default background
        // instead of clicking a workbench.
        if (null != selectedWorkBench) {
            selectedWorkBench.forceClick();
        } else {
            WelcomeManager.getWelcomePageReference().resetToDefaultBackground();
            WelcomeManager.getWelcomePageReference().refreshWelcomePage();
        }
    }

    /**
     * The order matters. The welcome buttons of the workbench are deleted first, while its id
     * still finds them. The workbench's own desc is deleted afterwards, which also drops the
     * dynamic references and fires the removed event.
     */
    private void deleteWorkbench(WorkbenchButton button) {
        WorkbenchInfo info = new WorkbenchInfo(button);
        deleteExistingButtons(info);
        // Marks the workbench for saving even though it is being deleted, so the change is written
        // by saveWorkbenches.
        button.setSaveRequired(true);
        button.setPopupMenu(null);
        button.removeClickListener();
        button.removeIconComponent();
        deleteExistingButton(info);
        button.removeFocusListener();
    }

    /**
     * A common API and all other sub api's uses for deleting welcome button
     * 
     * @param workbenchInfo
     *            the workbench whose buttons should be deleted.
     */
    static void deleteExistingButtons(WorkbenchInfo workbenchInfo) {
        // This returns quietly when no workbench manager exists.
        final WorkbenchManager wbManager = WelcomeManager.getWorkbenchManager();
        if (null == wbManager) {
            return;
        }

        // This includes loaded buttons of the workbench that are not shown on the welcome page, so
        // these are deleted too.
        ArrayList<WelcomeButtonInfo> buttonList =
                wbManager.getAllWelcomeButtons(workbenchInfo.getId());
        for (WelcomeButtonInfo welcomebutton : buttonList) {
            deleteExistingButton(welcomebutton);
        }

        // Drops the benchContents entry for the workbench id after its buttons are gone.
        wbManager.deleteButtons(workbenchInfo);
    }

    private static void deleteExistingButton(ButtonInfo buttoninfo) {
        final WorkbenchManager wbmanager = WelcomeManager.getWorkbenchManager();
        WelcomeTextButton welcomebutton = buttoninfo.getButton();
        DescContainer child = welcomebutton.getDescContainer();
        DescContainer parent = (DescContainer) child._getParent();
        // Detaches the desc from its parent, so the button disappears from the configuration tree
        // that is written out.
        parent.removeDescContainer(child);
        if (welcomebutton instanceof DraggableButton) {
            CommStyleInfo bls = (CommStyleInfo) child._getRootParent();
            // Executable buttons are written through the welcome page's user file. Other buttons
            // go through updateInfo, which picks the all-user or the per-user store.
            if (welcomebutton.isExecutable()) {
                try {
                    WelcomeManager.getWelcomeRef().writeToUser(bls);
                } catch (IOException e) {
                    logger.trace("write to user failed." + e);
                }
            } else {
                updateInfo(bls);
            }
            WelcomeManager.getWelcomeRef().modifylink(welcomebutton, true);
            WelcomeManager.getWelcomeRef().removeButtonReference(
                    (DraggableButton) welcomebutton);
            // Action 2 reports a removal to the welcome button listeners.
            wbmanager.fireWelcomeButtonEvent(welcomebutton, 2);
        } else if (welcomebutton instanceof WorkbenchButton) {
            WorkbenchButton wb = (WorkbenchButton) welcomebutton;
            // Only dynamic workbenches lose their references and fire a removed event here. A
            // closed static workbench is handled by closeWorkbench instead.
            if (wb.isDynamic()) {
                wbmanager.removeDynamicWorkBenchReference(wb);
                wbmanager.fireWorkbenchEvent(wb, 2);
            }
        }
    }

    private void removeDynamicWorkBenchReference(WorkbenchButton button) {
        // storelink reads the commMap entry, so it must run before that entry is removed below.
        button.storelink(commMap.get(button));
        enableList.remove(button);
        workbenchButtons.remove(button);
        commMap.remove(button);
        // Removes every welcome button list kept under this workbench id, even if other
        // workbenches share the id.
        benchContents.remove(button.getWorkbenchId());
        List<WorkbenchButton> buttonList =
                idWorkBenchMap.get(button.getWorkbenchId());
        if (null != buttonList && buttonList.size() != 0) {
            buttonList.remove(button);
        }
        // The id entry is removed once no workbench button is left under it, so isValidWBId then
        // reports the id as unknown.
        buttonList = idWorkBenchMap.get(button.getWorkbenchId());
        if (buttonList == null || buttonList.isEmpty()) {
            idWorkBenchMap.remove(button.getWorkbenchId());
        }
        buttonNameSet.remove(button.getFullName());
    }

    /**
     * This will close the given workbench.
     * 
     * 
     * @param button
     *            is the workbench instance
     */
    private void closeWorkbench(WorkbenchButton button) {
        // A closed workbench that is not user-enabled is put back into the add dialog list, so it
        // can be added again later.
        refreshDialog(button);
        button.setSelected(false);
        // Action 2 tells the workbench listeners that the workbench was removed.
        fireWorkbenchEvent(button, 2);
        button.setSaveRequired(true);
        button.removeClickListener();
        button.removeIconComponent();
    }

    /**
     * This gives the instance of WorkbenchButton which is next in its serial to
     * its currently selected button on close operation.
     * 
     * @return is the next WorkbenchButton, which will be displayed after
     *         closing the given button
     */
    private WorkbenchButton getNextWorkbenchButton(WorkbenchButton wbbutton) {
        TreeMap<Integer, WorkbenchButton> buttons = 
        		new TreeMap<Integer, WorkbenchButton>();
        WorkbenchButton button = null;

        for (Iterator<WorkbenchButton> iterator = workbenchButtons.iterator(); iterator
                .hasNext();) {
            button = iterator.next();
            // Only selected workbenches take part. A closed workbench has already been unselected
            // and a deleted one has been taken out of workbenchButtons, so the removed button
            // itself is never returned unless it is still selected.
            if (button.isSelected()) {
                buttons.put(button.getYPosition(), button);
            }
        }
        // Visible workbenches are keyed by Y position, and the next one is the first with a larger
        // Y. For example, with visible Y values 10, 40 and 70, removing the one at 40 gives 70.
        // Removing the one at 70 finds no higher key and wraps to 10. Two visible workbenches at
        // the same Y keep only the later one in the map.
        Integer ycode = buttons.higherKey(wbbutton.getYPosition());
        if (ycode == null) {
            if (buttons.size() > 0) {
                return buttons.firstEntry().getValue();
            }
            return null;
        }
        return buttons.get(ycode);
    }

    /**
     * This gives the instance of first WorkbenchButton instance, available
     * to maintain the user view.
     * 
     * @return is the WorkbenchButton.
     */
    private WorkbenchButton getFirstWorkbenchButton() {
        Iterator<WorkbenchButton> iterator = workbenchButtons.iterator();
        WorkbenchButton button = null;
        // hasNext is read again at the end of each pass, so the loop stops after the last element.
        for (boolean hasNext = iterator.hasNext(); hasNext;) {
            button = iterator.next();
            if (null != button && button.isSelected()) {
                return button;
            }
            hasNext = iterator.hasNext();
        }
        return null;
    }

    /**
     * Gives the instance of last WorkbenchButton selected by the user
     * 
     * @param workbenches
     *            is list of WorkbenchButton for which last selected workbench
     *            is identified.
     * @return is the workbench recently Selected
     */
    private static WorkbenchButton getLastSelectedWorkbenchButton(
            ArrayList<? extends WelcomeTextButton> workbenches) {
        WorkbenchButton wbbutton = null;
        // Walks to the last element of the list. The result is null for an empty list, and an
        // element that is not a WorkbenchButton throws ClassCastException.
        for (Iterator<? extends WelcomeTextButton> iterator = workbenches.iterator(); iterator
                .hasNext();) {
            wbbutton = (WorkbenchButton) iterator.next();
        }
        return wbbutton;
    }

    /**
     * This will popup a dialog for modifying the workbench.
     * 
     * The workbench provided must be a currently visible workbench. Otherwise
     * exception will be thrown.
     * 
     * 
     * @param workbenchInfo
     *            is the workbench button information
     * @param window
     *            is parent window
     * 
     * @throws ButtonInfoException
     *             will be thrown if the button information is not proper.
     */
    protected void modifyWorkBench(WorkbenchInfo workbenchInfo, Window window,
            String windowTitle) throws ButtonInfoException {
        if (null == workbenchInfo || null == workbenchInfo.getButton()) {
            throw new ButtonInfoException(
                    "Provided Workbench button is not valid");
        }
        WorkbenchButton button = workbenchInfo.getButton();
        // Only a selected, visible workbench can be modified.
        if (!button.isSelected()) {
            throw new ButtonInfoException("Workbench " + button
                    + " is not visible");
        }
        // The workbench is clicked first, so the dialog acts on the workbench that is shown.
        button.processClick();

        WorkbenchModifyDialog wbModifyDialog = new WorkbenchModifyDialog(button,
                window, this);

        // A null title keeps the dialog's own title.
        if (null != windowTitle) {
            wbModifyDialog.setTitle(windowTitle);
        }
        wbModifyDialog.setName("WelcomePage_modifyLinkDlg");
        HelpManager.getInstance().enableHelpKey(wbModifyDialog.getRootPane(),
                "iVIEW.WelcomePage.ModifyWorkbenchDialog");
        wbModifyDialog.setVisible(true);

        if (wbModifyDialog.isButtonModified()) {
            button.refreshButton(true);

            if (wbModifyDialog.isIconModified()) {
                // After an icon change, the old icon component is dropped before the button is
                // initialized again. The click listener is added again afterwards.
                button.removeIconComponent();
                button.initializeButton();
                button.addClickListener();
            }
            if (wbModifyDialog.isbackgroundModified()) {
                button.changeBackGroundImage();
            }

            // Action 1 reports a modification. Listeners and saving only see a change when the
            // dialog reports one.
            fireWorkbenchEvent(button, 1);
            button.setSaveRequired(true);
        }
    }

    /**
     * This will fetch the resource from the bundle and set it to commStyleinfo
     * 
     * @param commInfo
     *            is the CommStyleInfo of WorkbenchButton.
     */
    private void setResourceBundle(CommStyleInfo commInfo) {
        int no_config_files =
                commInfo.getAreaDescContainer(0).getDescCount();

        DescContainer desc = null;
        ResourceBundle bundle = null;
        // Every desc of type "ResourceBundle" sets the bundle again, so the last such desc wins. A
        // desc without a type is only logged.
        for (int i = 0; i < no_config_files; i++) {
            desc = commInfo.getAreaDescContainer(0).getDescContainer(i);
            if (desc.getParasItemValue("type") == null) {
                logger.trace("this desc have no type tag (descname: "
                        + desc.getDescName() + ')');
            } else {
                if ("ResourceBundle".equals(desc.getParasItemValue("type"))) {
                    bundle = null;
                    String bundleName = desc.getParasItemValue("resourceBundleName");
                    try {
                        // A bundle of a plugin configuration comes from the plugin's own
                        // resources. Other configurations use the shared ResourceMng, and the
                        // standard ResourceBundle lookup is the last fallback.
                        if (null != commInfo.getPluginName()) {
                            bundle = commInfo.getResource()
                                    .getResourceBundleFromPropertyFile(
                                            bundleName);
                        } else {
                            bundle = ResourceMng.getInstance()
                                    .getResourceBundleFromPropertyFile(
                                            bundleName);
                        }
                        if (null == bundle) {
                            bundle = ResourceBundle.getBundle(bundleName);
                        }
                    } catch (Exception e) {
                        // Any failure in the lookup leaves bundle null, and that null is then set
                        // on commInfo.
                        logger.trace("Exception occured in bundle  while getting the resource..");
                    }
                    // This runs even after a failed lookup, so it can replace an earlier bundle
                    // with null.
                    commInfo.setResourceBundle(bundle);
                }
            }
        }
    }

    /**
     * This gives list of all workbench identifiers configured for the loaded
     * iView.
     * 
     * @return is the list of WorkbenchButton.
     */
    protected final ArrayList<WorkbenchButton> retrieveWorkbenchButtons() {
        return this.workbenchButtons;
    }

    /**
     * Adds the given welcome button reference to the Welcome Button Map
     * 
     * The WelcomeButton is identified by its FWID value. This ID is from tag,
     * workbenchmanager. The references are used in view, delete and other
     * operations.
     * 
     * @param button
     *            is the WelcomeTextButton
     */
    protected void addWorkBenchInfo(WelcomeTextButton button) {
        // Buttons without a workbench id, or with a blank one, are filed under the default
        // workbench id.
        String fwIdName = ((DraggableButton) button).getWorkbenchId();
        if (null == fwIdName || fwIdName.trim().length() == 0) {
            fwIdName = "_default_iview_workbenches";
        }
        ArrayList<WelcomeTextButton> buttonList =
                benchContents.get(fwIdName);
        if (null == buttonList) {
            buttonList = new ArrayList<WelcomeTextButton>(ARRAY_INDEX);
        } else {
            // The existing list is taken out and put back after the add below, so the map ends up
            // holding the same list with one more button. Duplicates are not checked.
            benchContents.remove(fwIdName);
        }
        buttonList.add(button);
        benchContents.put(fwIdName, buttonList);
    }

    /**
     * This is a WelcomeTextButton specific to the Workbench, maintained and
     * identified by WelcomeManager.
     * 
     * @return is the list of WelcomeTextButton, which are allocated for the
     *         workbench which is currently displayed
     */
    protected final ArrayList<WelcomeTextButton> getSelectedWPButtons() {
        if (null == selectedWorkBench) {
            return new ArrayList<WelcomeTextButton>(0);
        }
        // Gives an empty list when nothing is selected, never null.
        return getWPButtons(selectedWorkBench.getWorkbenchId());
    }

    /**
     * This is a WelcomeTextButton specific to the Workbench id.
     * 
     * Allows user to fetch all the welcome page buttons of a workbench
     * 
     * The parameter fwID specified here will be the field interpreted for this
     * id is from tag, workbenchmanager.
     * 
     * @param fwID
     *            is the id of the Workbench for which workbenches are
     *            identified.
     * @return is not null and is the list of All Link WelcomeTextButton which
     *         are allocated for the workbench.
     */
    protected final ArrayList<WelcomeTextButton> getWPButtons(String fwID) {
        // A found list is the one held in benchContents, not a copy, so changes made by callers
        // reach the map. A null id or an unknown id gives a new empty list.
        ArrayList<WelcomeTextButton> list =
                new ArrayList<WelcomeTextButton>(0);
        if (null != fwID) {
            list = benchContents.get(fwID);
        }
        if (null == list) {
            list = new ArrayList<WelcomeTextButton>(0);
        }
        return list;
    }

    /**
     * This will change the selected workbench to the provided workbench.
     * 
     * 
     * @param wbbutton
     *            is the workbench which is selected
     */
    protected void setSelectedWorkBench(WorkbenchButton wbbutton) {
        this.selectedWorkBench = wbbutton;
    }

    /**
     * This indicates that workbench manager's selected workbench needs to be
     * reCreated and allocate necessary resources.
     * This will be by default true for a workbench when it is selected first
     * time.
     * 
     * @param isFreshLoading
     *            is the boolean which indicates a need for reCreation of
     *            resources
     */
    protected void setFreshLoading(boolean isFreshLoading) {
        // Does nothing when no workbench is selected.
        if (null != selectedWorkBench) {
            selectedWorkBench.setFreshLoading(isFreshLoading);
        }
    }

    /**
     * This will identify whether the currently selected workbench needs its
     * resources to be re-allocated or left selected.
     * This will be by default true for a workbench when it is selected first
     * time.
     * 
     * @return boolean
     */
    protected final boolean isFreshLoading() {
        // False when no workbench is selected.
        boolean freshLoading = false;
        if (null != selectedWorkBench) {
            freshLoading = selectedWorkBench.isFreshLoading();
        }
        return freshLoading;
    }

    /**
     * To get the selected WorkbenchButton
     * 
     * @return WorkbenchButton the workbench button which is selected
     */
    final WorkbenchButton getSelectedWBench() {
        return selectedWorkBench;
    }

    /**
     * This will remove the provided button references from
     * "benchContents"
     * 
     * @param textbutton
     *            is the WelcomeTextButton
     */
    protected void removeWelcomeButton(WelcomeTextButton textbutton) {
        // The cast requires a DraggableButton. Other button types throw ClassCastException.
        String fwIdName = ((DraggableButton) textbutton).getWorkbenchId();
        if (null == fwIdName || fwIdName.trim().length() == 0) {
            fwIdName = "_default_iview_workbenches";
        }
        ArrayList<WelcomeTextButton> buttonList =
                benchContents.get(fwIdName);
        if (null != buttonList) {
            // Nothing happens when the workbench id has no list.
            buttonList.remove(textbutton);
        }
    }

    /**
     * This will create the popup menu with the add, create and import
     * workbench items and returns it.
     * 
     * @return is the popup menu
     */
    protected JPopupMenu getPopupMenu() {
        JPopupMenu popupmenu = new JPopupMenu();
        popupmenu.add(getAddWbenchLink());
        popupmenu.add(getCreateWbenchLink());
        final JSeparator separator = new JSeparator();
        popupmenu.add(separator);
        final JMenuItem importMenu = getImportWbenchLink();
        popupmenu.add(importMenu);

        popupmenu.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
                setAddMenuState();
                importMenu.setVisible(WelcomeManager.isShowImportWBMenuItem());
                separator.setVisible(importMenu.isVisible());
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
            }

            public void popupMenuCanceled(PopupMenuEvent arg0) {

            }
        });
        return popupmenu;
    }

    /**
     * This will create menu item for the import workbench from files.
     * 
     * @return is the import workbench menu item
     */
    private JMenuItem getImportWbenchLink() {
        JMenuItem importWBMenu =
                new JMenuItem(res.getString("Import_Workbench_Link"));
        importWBMenu.setName("ImportWorkbench");
        importWBMenu.setMnemonic('I');
        importWBMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showImportWorkbench();
            }
        });
        return importWBMenu;
    }

    /**
     * This will create the 'Add Workbench' menu item, which shows the dialog
     * for adding workbenches.
     * 
     * @return is the menu item
     */
    private JMenuItem getAddWbenchLink() {
        addLink =
                new JMenuItem(res.getString("Add_Workbench_Link"));
        addLink.setName("Add Workbench");
        addLink.setMnemonic('A');
        addLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addWorkbenches(FrameworkUtilities.getMainFrame(), null);
            }
        });
        // Sets the visibility for the state when the menu is created. The popup listener updates
        // it again each time the menu opens.
        setAddMenuState();
        return addLink;
    }

    /**
     * This will create the 'Create Workbench' menu item, which shows the
     * dialog for creating a dynamic workbench.
     * 
     * @return is the menu item
     */
    private JMenuItem getCreateWbenchLink() {
        JMenuItem createLink =
                new JMenuItem(res.getString("Create_Workbench_Menu"));
        createLink.setName("Create Workbench");
        createLink.setMnemonic('C');
        createLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createDynamicWorkbench();
            }
        });
        return createLink;
    }

    /**
     * Shows the dialog for enabling user to implement Workbench
     * functionality requirement of iView
     */
    protected void createDynamicWorkbench() {
        ArrayList<String> idList = getDynamicWorkbenchIds();
        CreateWorkbenchDialog createWBDialog =
                new CreateWorkbenchDialog(FrameworkUtilities.getMainFrame(),
                        idList, this);
        createWBDialog.setName("WelcomePage_WorkbenchCreateDlg");
        createWBDialog.setVisible(true);
        DescContainer newWBDesc = createWBDialog.getWorkbenchButtonDesc();
        if (null == newWBDesc) {
            return;
        }

        // The import configuration is created on first use, with the sections the new workbench is
        // added to.
        if (null == importCommstyle) {
            importCommstyle = getCreatedImportCommStyle();
        }

        // The new desc is added to the import configuration and then looked up again by its desc
        // name from that configuration, which gives the button its place in the import tree.
        importCommstyle.getAreaDescContainer(0)
                .getDescContainer(WORKBENCH_SETTING_DESC)
                .addDescContainer(newWBDesc);
        WorkbenchButton wbutton =
                createWBButton(
                        importCommstyle
                                .getAreaDescContainer(0)
                                .getDescContainer(WORKBENCH_SETTING_DESC)
                                .getDescContainer(
                                        newWBDesc.getDescName()),
                        importCommstyle, true);
        wbutton.setSaveRequired(true);
        // Adding re-sorts all workbenches, keeping the default workbench last.
        addWorkbenchference(wbutton);
        // Action 0 tells listeners that a workbench was added.
        fireWorkbenchEvent(wbutton, 0);
        wbutton.forceClick();
    }

    /**
     * Gives the names of the dynamic workbenches in the import configuration.
     * 
     * @return is not null
     */
    private ArrayList<String> getDynamicWorkbenchIds() {
        // Collects the names starting with "_dynamic_iview_workbench_" that already exist in the
        // import configuration, and hands them to the create dialog.
        ArrayList<String> idList = new ArrayList<String>(1);
        try {
            DescContainer[] dynamicwbList =
                    importCommstyle.getAreaDescContainer(0)
                            .getDescContainer(WORKBENCH_SETTING_DESC)
                            .getDescContainer();
            String dynamicWBFullName = null;
            for (DescContainer wbbuttondesc : dynamicwbList) {
                dynamicWBFullName = wbbuttondesc.getDescName();
                if ((null != dynamicWBFullName)
                        && dynamicWBFullName
                                .startsWith("_dynamic_iview_workbench_")) {
                    idList.add(dynamicWBFullName);
                }
            }
        } catch (Exception e) {
            idList = new ArrayList<String>(1);
        }
        return idList;
    }

    /**
     * Shows the dialog for user to add workbenches.
     * 
     * @param window
     *            is the parent window which will be properly aligned with iView
     *            instance
     * @param windowTitle
     *            is the modified title instead of adding workbench
     */
    protected void addWorkbenches(Window window, String windowTitle) {
        // The dialog receives the live enableList, not a copy.
        AddLinkDialog addWorkbenchDialog =
                new AddLinkDialog(window, enableList,
                        2, windowTitle);
        addWorkbenchDialog.setTitle(windowTitle, 2);
        addWorkbenchDialog.setName("WelcomePage_FunctionLinkDlg");
        addWorkbenchDialog.setVisible(true);

        ArrayList<? extends WelcomeTextButton> selectedWBList =
                addWorkbenchDialog.getSelectedButtons();
        // A null result means nothing is to be added.
        if (null == selectedWBList) {
            return;
        }
        for (WelcomeTextButton workbenchButton : selectedWBList) {
            addWorkbench((WorkbenchButton) workbenchButton);
        }
        // The last workbench that was added becomes the selected one and is shown.
        if (selectedWBList.size() > 0) {
            selectedWorkBench = getLastSelectedWorkbenchButton(selectedWBList);
            if (null != selectedWorkBench) {
                selectedWorkBench.forceClick();
                WelcomeManager.getWelcomeRef().refreshWelcomePage();
            }
        }
    }

    /**
     * This will add the provided workbench to the iView.
     * On addition of workbench, this initializes it, adds mouse listener, to
     * show it on iView when workbench is selected.
     * 
     * @param wbbutton
     *            is the workbench instance
     */
    private void addWorkbench(WorkbenchButton wbbutton) {
        if (null == wbbutton) {
            return;
        }
        // Listeners hear of the addition before the workbench is marked selected and initialized.
        fireWorkbenchEvent(wbbutton, 0);
        wbbutton.setSaveRequired(true);
        wbbutton.setSelected(true);
        wbbutton.initializeButton();
        wbbutton.addClickListener();
        // For a workbench that is not user-enabled this takes it out of the add dialog list, since
        // it is now shown.
        refreshDialog(wbbutton);
    }

    /**
     * This will store all the workbench buttons selected and maintained by this
     * class into the config files.
     */
    protected void saveWorkbenches() {
        // Only workbenches marked as needing a save are written. The mark is cleared after each
        // store that succeeds.
        for (WorkbenchButton wb : workbenchButtons) {
            if (wb.isSaveRequired()) {
                CommStyleInfo info =
                        (CommStyleInfo) wb.getDescContainer()._getRootParent();
                String fileName = info.getRelatFileName();
                CommStyleInfo saveStyleInfo = null;
                if (null != fileName) {
                    // The stored file name is used without its ".xml" extension to read the file
                    // again. For example, "conf/x/welcomebutton.xml" becomes
                    // "conf/x/welcomebutton".
                    if (fileName.endsWith(XML_EXT)) {
                        fileName =
                                fileName.substring(0, fileName.length()
                                        - XML_EXT.length());
                    }
                    saveStyleInfo =
                            WelcomeManager.readCommInfo(fileName,
                                    info.getPluginName());
                }
                // When the file cannot be read again, the configuration the workbench was loaded
                // from is stored as it is.
                if (null == saveStyleInfo) {
                    saveStyleInfo = commMap.get(wb);
                } else {
                    AreaDescContainer areadesc =
                            saveStyleInfo.getAreaDescContainer(0);
                    DescContainer parentDesc =
                            areadesc
                                    .getDescContainer(WorkbenchManager.WORKBENCH_SETTING_DESC);
                    // A file without the workbenchsetting section gets one before the workbench is
                    // written into it.
                    if (null == parentDesc) {
                        parentDesc =
                                new DescContainer(
                                        WorkbenchManager.WORKBENCH_SETTING_DESC);
                        areadesc.addDescContainer(parentDesc);
                    }
                    // An entry with the same desc name is replaced, so each workbench appears only
                    // once in the saved file.
                    if (parentDesc.getDescContainer(wb.getDescContainer()
                            .getDescName()) != null) {
                        parentDesc.removeDescContainer(wb.getDescContainer()
                                .getDescName());
                    }
                    parentDesc.addDescContainer(wb.getDescContainer());

                }
                if (wb.storelink(saveStyleInfo)) {
                    wb.setSaveRequired(false);
                }
            }
        }
    }

    /**
     * This will identify whether the given workbench id is a valid id
     * maintained by the iView.
     * 
     * @param fwIDName
     *            is the WorkbenchId identifier
     * @return true is it is right workbench
     */
    protected boolean isValidWBId(String fwIDName) {
        if (null == fwIDName || fwIDName.trim().length() == 0) {
            return false;
        }
        // An id is valid while at least one workbench button is registered under it.
        return (null != idWorkBenchMap.get(fwIDName));
    }

    /**
     * This will add workbench listeners for identifying the addition, deletion
     * and modification of workbenches.
     * 
     * @param wblistener
     *            is the WorkbenchListener
     */
    public void addWorkbenchListener(IWorkbenchListener wblistener) {
        wbListeners.add(wblistener);
    }

    /**
     * This will remove given workbench listener.
     * 
     * @param wblistener
     *            is the WorkbenchListener
     */
    public void removeWorkbenchListener(IWorkbenchListener wblistener) {
        wbListeners.remove(wblistener);
    }

    /**
     * This will add given button listener.
     * 
     * @param buttonListener
     *            is the IWelcomeButtonListener
     */
    public void addWelcomeButtonListener(IWelcomeButtonListener buttonListener) {
        buttonListeners.add(buttonListener);
    }

    /**
     * This will remove given button listener.
     * 
     * @param buttonListener
     *            is the IWelcomeButtonListener
     */
    public void removeWelcomeButtonListener(
            IWelcomeButtonListener buttonListener) {
        buttonListeners.remove(buttonListener);
    }

    /**
     * This will invoke the workbench listeners with the provided action of
     * WorkbenchListener and button selected.
     * 
     * @param button
     *            is the WorkbenchButton
     * @param action
     *            is the instruction for listener info: 0 added, 1 modified,
     *            2 removed
     */
    public void fireWorkbenchEvent(WorkbenchButton button, int action) {
        IWorkbenchListener listener;
        WorkbenchEvent event =
                null;
        for (Iterator<IWorkbenchListener> iterator = wbListeners.iterator(); iterator
                .hasNext();) {
            listener = iterator.next();
            // The event is built only when there is at least one listener. The same event object
            // is handed to every listener.
            if (null == event) {
                event =
                        new WorkbenchEvent(action, new WorkbenchInfo(button));
            }
            // Actions are 0 added, 1 modified and 2 removed. Any other value notifies no one.
            switch (action) {
            case 0:
                listener.workbenchAdded(event);
                break;
            case 1:
                listener.workbenchModified(event);
                break;
            case 2:
                listener.workbenchRemoved(event);
                break;
            default:
                break;
            }
        }
    }

    /**
     * This will invoke the button listeners with the provided action of
     * IWelcomeButtonListener and button selected.
     * 
     * @param button
     *            is the WelcomeTextButton
     * @param action
     *            tells the event performed: 0 added, 1 modified, 2 removed
     */
    void fireWelcomeButtonEvent(WelcomeTextButton button, int action) {
        IWelcomeButtonListener listener;
        WelcomeButtonEvent event =
                null;
        for (Iterator<IWelcomeButtonListener> iterator =
                buttonListeners.iterator(); iterator.hasNext();) {
            listener = iterator.next();
            // As with workbench events, one shared event is built only when a listener exists, and
            // unknown actions are ignored.
            if (null == event) {
                event =
                        new WelcomeButtonEvent(action, new WelcomeButtonInfo(
                                button));
            }
            switch (action) {
            case 0:
                listener.buttonAdded(event);
                break;
            case 1:
                listener.buttonModified(event);
                break;
            case 2:
                listener.buttonRemoved(event);
                break;
            default:
                break;
            }
        }
    }

    /**
     * This will return the enabled welcome buttons with the workbench ID.
     */
    ArrayList<WelcomeTextButton> getSelectedWBEnableList(
            List<WelcomeTextButton> unloaded, String fwIDName) {
        ArrayList<WelcomeTextButton> freelabels =
                new ArrayList<WelcomeTextButton>(0);
        WelcomeTextButton freeLabel = null;
        String fwID = null;
        boolean eitherIMPOrDefault = false;
        boolean isDefault = false;
        boolean isValidWBIDs = false;

        // When the requested workbench is the default one, its list also takes buttons whose id is
        // null, equals the default id, or names no known workbench. For example, a button with id
        // "x", where "x" has no workbench, is offered under the default workbench. For any other
        // workbench, only an exact id match is taken.
        eitherIMPOrDefault =
                ("_default_iview_workbenches".equals(fwIDName));

        for (Iterator<WelcomeTextButton> iterator = unloaded.iterator(); iterator
                .hasNext();) {
            freeLabel = iterator.next();
            fwID = ((DraggableButton) freeLabel).getWorkbenchId();
            isDefault =
                    (null == fwID || fwID
                            .equals("_default_iview_workbenches"));
            isValidWBIDs =
                    (null != fwID && isValidWBId(fwID));
            // An exact match always qualifies, including null against null, as judged by
            // ResourceUtil.areEquals.
            if ((eitherIMPOrDefault && (isDefault || false == isValidWBIDs))
                    || ResourceUtil.areEquals(fwID, fwIDName)) {
                freelabels.add(freeLabel);
            }
        }
        return freelabels;
    }

    protected final WorkbenchButton getDefaultWorkbench() {
        return this.defaultWorkbench;
    }

    /**
     * Clears the stored grid position of every visible button to -1, so the buttons are laid out
     * again in serial order.
     */
    void sortBySerialNum(WorkbenchButton button) {
        DraggableButton draggableButton = null;
        ArrayList<WelcomeButtonInfo> welcomeButtions =
                getWelcomeButtons(button.getWorkbenchId(), true);

        for (WelcomeButtonInfo buttonInfo : welcomeButtions) {
            draggableButton =
                    (DraggableButton) buttonInfo.getButton();
            draggableButton.setXIndex(-1);
            draggableButton.setYIndex(-1);
            draggableButton.storeXYInfo();
            WelcomeManager.getWelcomePageReference().modifylink(
                    draggableButton, false);
        }
        // The page is refreshed only when the sorted workbench is the one shown.
        if (null != selectedWorkBench
                && ResourceUtil.areEquals(selectedWorkBench.getWorkbenchId(),
                        button.getWorkbenchId())) {
            selectedWorkBench.forceClick();
        }

    }

    /**
     * This will show the "Open File" Dialog to add or import workbench from the
     * user specified file
     */
    protected void showImportWorkbench() {

        String fileName = WelcomeUtilities.getWBImportFileName();
        if (null != fileName) {
            DefaultImportManager importManager =
                    new DefaultImportManager(fileName);
            importManager.importWorkbench();
        }
    }

    /**
     * Removes only the welcome button lists of the workbench id. Workbench references are kept.
     */
    private void deleteButtons(WorkbenchInfo workbenchInfo) {
        this.benchContents.remove(workbenchInfo.getId());
    }

    /**
     * Drops every welcome button list. Workbench references are kept.
     */
    void removeAllWorkbenchInfos() {
        this.benchContents.clear();
    }

    void addWorkbenchference(WorkbenchButton wb) {
        workbenchButtons.add(wb);
        rearrangeWorkbenches();
    }

    private static CommStyleInfo readImportCommInfo() {
        // The import file is read from the all-user or the per-user store, matching the current
        // persistence setting.
        CommStyleManager csManager = CommStyleManager.getInstance();
        if (isAllUserPersistance()) {
            return csManager.getAllUsersCommonStyleFile(getImportCommInfoPath());
        }

        return csManager.getUserCommonStyleFile(getImportCommInfoPath());
    }

    /**
     * Ensures the import configuration exists, with a first area holding the workbenchsetting and
     * welcomebuttonsetting sections. Either section is created when missing.
     */
    static CommStyleInfo getCreatedImportCommStyle() {
        if (null == importCommstyle) {
            importCommstyle = readImportCommInfo();
            if (null == importCommstyle) {
                CommStyleManager csManager = CommStyleManager.getInstance();
                importCommstyle = new CommStyleInfo();
                String fileName = null;
                if (isAllUserPersistance()) {
                    fileName = csManager.getAllUsersInfoStyleDir();
                } else {
                    fileName = csManager.getUserDir();
                }
                // A new file is placed in the all-user or user directory. For example,
                // "<dir>/integrate/<path>/imported/welcomebutton.xml".
                fileName =
                        fileName
                                + "/" + getImportCommInfoPath()
                                + XML_EXT;
                importCommstyle.setFileName(fileName);
            }
        }
        AreaDescContainer areadesc = null;
        if (importCommstyle.getAreaDescContainerCount() > 0) {
            areadesc = importCommstyle.getAreaDescContainer(0);
        }
        if (null == areadesc) {
            areadesc = new AreaDescContainer();
            importCommstyle.addAreaDescContainer(areadesc);
        }
        if (null == areadesc
                .getDescContainer(WorkbenchManager.WORKBENCH_SETTING_DESC)) {
            DescContainer wbdesc = new DescContainer();
            wbdesc.setDescName(WorkbenchManager.WORKBENCH_SETTING_DESC);
            areadesc.addDescContainer(wbdesc);
        }
        if (null == areadesc
                .getDescContainer("welcomebuttonsetting")) {
            DescContainer wbdesc = new DescContainer();
            wbdesc.setDescName("welcomebuttonsetting");
            areadesc.addDescContainer(wbdesc);
        }
        return importCommstyle;
    }

    /**
     * All-user persistence applies only when a welcome page exists and reports an all-users
     * location.
     */
    static boolean isAllUserPersistance() {
        return (WelcomeManager.getWelcomePageReference() != null
                && WelcomeManager.getWelcomePageReference()
                        .isAllUsersLocation());
    }

    static String getImportCommInfoPath() {

        // For example, an integrate path of "abc" gives "integrate/abc/imported/welcomebutton".
        // The capacity is only an initial size.
        StringBuffer path =
                new StringBuffer(ARRAY_INDEX);
        path.append("integrate") // $NON-NLS-1$
                .append("/") // $NON-NLS-1$
                .append(SubsystemManager.getInstance().getIntegratePath())
                .append("/") // $NON-NLS-1$
                .append("imported") // $NON-NLS-1$
                .append('/').append("welcomebutton");
        return path.toString();
    }

    static final CommStyleInfo getImportCommStyle() {
        return importCommstyle;
    }

    /**
     * This will reset the enabled workbench list of the iView instance for use
     * of user.
     * 
     * On modification/addition/deletion of workbenches this method works.
     * 
     * @param button
     *            is the WorkbenchButton sent by the workbenches
     */
    void resetUserEnableList(WorkbenchButton button) {
        /*
         * If user performed a link removal, refresh the dialog on this removal.
         */
        if (button.isUserEnable() && !enableList.contains(button)) {
            enableList.add(button);
        } else if (!button.isUserEnable() && enableList.contains(button)) {
            enableList.remove(button);
        }
        setAddMenuState();
    }

    /**
     * This is a common API for all the welcomebuttons of different id which
     * belongs
     * to a particular workbench.On hiding the welcomeButtons
     * on a workbench all other welcomeButtons with same id will be hidden
     * 
     * @param welcomeButtonId
     *            The Button Id , unique for each button.Should not be null
     * @param isVisible
     *            should be true or false to show the button/hide the button
     * @exception IllegalArgumentException if welcomeButtonId is passed as null
     */
    public void setWelcomeButtonVisibility(String welcomeButtonId,
            boolean isVisible) {
        WelcomePage welcomepage = WelcomeManager.getWelcomeRef();
        if (null == welcomepage) {
            logger.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        if (null == welcomeButtonId) {
            throw new IllegalArgumentException(
                    "Wlecomebutton Id cannot be null");
        }
        // This list collects buttons across all the calls below and is passed along unchanged to
        // each of them.
        ArrayList<WelcomeTextButton> functionalDialogButtons = 
        		new ArrayList<WelcomeTextButton>(1);
        int iviewLayoutType = ConfigUtilities.getLayoutType();
        if (iviewLayoutType == 1
                || iviewLayoutType == 0) {
            welcomepage.setWelcomeButtonVisibility(welcomeButtonId,
                    isVisible, functionalDialogButtons);
        } else {
            Set<Entry<String, ArrayList<WelcomeTextButton>>> entrySet =
                    benchContents.entrySet();
            String workBenchId = null;
            for (Entry<String, ArrayList<WelcomeTextButton>> welcomeButtonEntry : entrySet) {
                workBenchId = welcomeButtonEntry.getKey();
                ArrayList<WelcomeTextButton> textbuttons =
                        welcomeButtonEntry.getValue();
                for (WelcomeTextButton texButton : textbuttons) {
                    welcomepage.showHideWelcomeButton(isVisible, workBenchId,
                            welcomeButtonId, texButton, functionalDialogButtons);
                }
            }
        }

        List<String> welcomeButtonIdArr = new ArrayList<String>(1);
        welcomeButtonIdArr.add(welcomeButtonId);
        // The functional dialog is updated after the welcome page in every layout type.
        welcomepage.resetFunctionalDialogButtonVisibility(isVisible,
                welcomeButtonIdArr);
    }

    /**
     * This is a common API for all the welcomebuttons of different id which
     * belongs
     * to a particular workbench.On hiding the welcomeButtons
     * on a workbench all other welcomeButtons with same id will be hidden
     * 
     * @param welcomeButtonIdArr
     *            The Button Ids , unique for each button.Should not be null
     *            or empty
     * @param isShow
     *            should be true or false to show the button/hide the button
     * @exception IllegalArgumentException if welcomeButtonIdArr is null or
     *            empty
     */
    public void setWelcomeButtonVisibility(List<String> welcomeButtonIdArr,
            final boolean isShow) {
        final WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        if (null == welcomePage) {
            logger.trace("Show/Hide failed as WelcomePage is not inited.");
            return;
        }
        // An empty list is rejected in the same way as null, although the message only mentions
        // null.
        if (null == welcomeButtonIdArr || welcomeButtonIdArr.size() < 1) {
            throw new IllegalArgumentException(
                    "Wlecomebutton Id cannot be null");
        }
        logger.trace("Start array of setWelcomeButtonVisibility with Size = "
                + welcomeButtonIdArr.size() + " isShow = " + isShow + " : "
                + System.currentTimeMillis());
        ArrayList<WelcomeTextButton> functionalDialogButtons = 
        		new ArrayList<WelcomeTextButton>(1);
        int iviewLayoutType = ConfigUtilities.getLayoutType();
        if (iviewLayoutType == 1
                || iviewLayoutType == 0) {

            for (int i = 0, n = welcomeButtonIdArr.size(); i < n; i++) {
                welcomePage.setWelcomeButtonVisibility(
                        welcomeButtonIdArr.get(i), isShow,
                        functionalDialogButtons);
            }
        } else {

            // A flat list of every loaded button across all workbenches, built once and searched
            // for each requested id.
            ArrayList<WelcomeTextButton> loadedButtons =
                    new ArrayList<WelcomeTextButton>();
            Collection<ArrayList<WelcomeTextButton>> valueCollection =
                    benchContents.values();
            for (ArrayList<WelcomeTextButton> val : valueCollection) {
                loadedButtons.addAll(val);
            }
            String welocmeButtonId = null;
            WelcomeTextButton textbutton = null;
            int count = welcomeButtonIdArr.size();
            ArrayList<WelcomeTextButton> processedwrls =
                    new ArrayList<WelcomeTextButton>();
            for (int i = 0; i < count; i++) {
                welocmeButtonId = welcomeButtonIdArr.get(i);
                for (Iterator<WelcomeTextButton> iterator =
                        loadedButtons.iterator(); iterator.hasNext();) {
                    textbutton = iterator.next();
                    // Matching here goes by the desc name of each button. This differs from the
                    // single-id methods above, which ask the welcome page for the button id.
                    if (!ResourceUtil.areEquals(welocmeButtonId, textbutton
                            .getDescContainer().getDescName())) {
                        continue;
                    }
                    // Every button with a matching name is recorded as processed, whether or not
                    // its visibility changes.
                    processedwrls.add(textbutton);
                    // Buttons that already have the wanted visibility are left alone. Only
                    // mismatches are sent to the welcome page.
                    if (textbutton.isVisible() == isShow) {
                        continue;
                    }
                    /*
                     * Mismatch identified which needed this to be passed to WP
                     * for visibility update
                     */
                    welcomePage.addRemoveWelcomeButton(
                            ((DraggableButton) textbutton).getWorkbenchId(),
                            textbutton, isShow);
                }
                loadedButtons.remove(processedwrls);

            }

            // The welcome page is only redrawn after showing. Hiding is done by the calls above.
            if (isShow) {
                welcomePage.updateUI();
            }

            // The functional dialog update runs on a separate thread, so this method returns
            // without waiting for it. That thread reads welcomeButtonIdArr later, so the caller's
            // list is still in use after the method returns.
            Thread helperThread = new Thread(new Runnable() {

                public void run() {
                    if (welcomeButtonIdArr.size() > 0) {
                        welcomePage.resetFunctionalDialogButtonVisibility(
                                isShow, welcomeButtonIdArr);
                    }
                }
            });
            helperThread.start();
        }
        logger.trace("Start array of setWelcomeButtonVisibility : "
                + System.currentTimeMillis());
    }

    /**
     * This is a common API for all the welcomebuttons of different id which
     * belongs
     * to a particular workbench.On disabling the welcomeButtons
     * on a workbench all other welcomeButtons with same id will be disabled
     * 
     * @param welcomeButtonId
     *            The Button Id , unique for each button.Should not be null
     * @param isEnable
     *            should be true or false to enable the button/disable the
     *            button
     * @exception IllegalArgumentException if welcomeButtonId is passed as null
     */
    public void setWelcomeButtonEnable(String welcomeButtonId,
            boolean isEnable) {
        WelcomePage welcomepage = WelcomeManager.getWelcomeRef();
        if (null == welcomepage) {
            logger.trace("Enable/Disable failed as WelcomePage is not inited.");
            return;
        }
        if (null == welcomeButtonId) {
            throw new IllegalArgumentException(
                    "Wlecomebutton Id cannot be null");
        }
        ArrayList<WelcomeTextButton> functionalDialogButtons = 
        		new ArrayList<WelcomeTextButton>(1);
        int iviewLayoutType = ConfigUtilities.getLayoutType();
        if (iviewLayoutType == 1
                || iviewLayoutType == 0) {
            welcomepage.setWelcomeButtonEnable(welcomeButtonId, isEnable,
                    functionalDialogButtons);
        } else {
            Set<Entry<String, ArrayList<WelcomeTextButton>>> entrySet =
                    benchContents.entrySet();
            Iterator<Entry<String, ArrayList<WelcomeTextButton>>> iterator =
                    entrySet.iterator();
            while (iterator.hasNext()) {
                Entry<String, ArrayList<WelcomeTextButton>> welcomeButtonEntry =
                        iterator.next();
                ArrayList<WelcomeTextButton> textbuttons =
                        welcomeButtonEntry.getValue();
                for (WelcomeTextButton texButton : textbuttons) {
                    welcomepage.enableDisableWelcomeButton(isEnable,
                            welcomeButtonId, texButton, functionalDialogButtons);
                }
            }
        }
        welcomepage.resetFunctionalDialogButtonEnable(isEnable,
                welcomeButtonId);
    }

    /**
     * This method will return all the buttons with a given workbench id and
     * description, both on the welcome page and in the link dialog.
     * 
     * @param welcomeButton
     *            the workbench id
     * @param descName
     *            the welcomButton DesName
     * @return if no button were found then it sends a empty arralist
     */
    public ArrayList<WelcomeTextButton> getAllWelcomeTextButton(
            String welcomeButton, String descName) {
        ArrayList<WelcomeTextButton> buttons = 
        		new ArrayList<WelcomeTextButton>(1);
        buttons.addAll(getAllWelcomePageTextButton(welcomeButton, descName));
        buttons.addAll(WelcomeManager.getWelcomeRef().getAllLinkDlgTextButton(
                welcomeButton, descName));
        return buttons;
    }

    /**
     * It will return all the welcome buttons in the given workbench with a
     * given descname
     * 
     * @param welcomeButtonId
     *            the workbench id
     * @param descName
     *            the button desc name
     * @return if no buttons where found or a parameter is null then it sends
     *         a empty arraylist
     */
    public ArrayList<WelcomeTextButton> getAllWelcomePageTextButton(
            String welcomeButtonId, String descName) {
        ArrayList<WelcomeTextButton> buttons = 
        		new ArrayList<WelcomeTextButton>(1);
        if (null == descName || null == welcomeButtonId) {
            return buttons;
        }
        ArrayList<WelcomeTextButton> textbuttons =
                this.benchContents.get(welcomeButtonId);
        if (null != textbuttons) {
            for (WelcomeTextButton welcomeButton : textbuttons) {
                // A null descName or workbench id gives an empty list instead of a lookup.
                if (descName.equals(welcomeButton.getDescName())) {
                    buttons.add(welcomeButton);
                }
            }
        }
        return buttons;
    }

    /**
     * It will return the infos of all the welcome buttons in the given
     * workbench with a given descname
     * 
     * @param welcomeButtonId
     *            the workbench id
     * @param descName
     *            the button desc name
     * @return if no buttons where found or a parameter is null then it sends
     *         a empty arraylist
     */
    public ArrayList<ButtonInfo> getAllWelcomePageTextButtonInfo(
            String welcomeButtonId, String descName) {
        ArrayList<ButtonInfo> buttons = 
        		new ArrayList<ButtonInfo>(1);
        if (null == descName || null == welcomeButtonId) {
            return buttons;
        }
        ArrayList<WelcomeTextButton> textbuttons =
                this.benchContents.get(welcomeButtonId);
        if (null != textbuttons) {
            for (WelcomeTextButton aWlcmButton : textbuttons) {
                if (descName.equals(aWlcmButton.getDescName())) {
                    buttons.add(new WelcomeButtonInfo(aWlcmButton));
                }
            }
        }
        return buttons;
    }

    /**
     * it will return the single WelcomeTextButton in a given workbench with a
     * given desName; the last match wins
     * 
     * @param aWelcomeButtonId
     *            the workbench id
     * @param aButtonId
     *            the button desc name
     * @return WelcomeTextButton in a given workbench
     */
    public WelcomeTextButton getWelcomeTextButton(String aWelcomeButtonId,
            String aButtonId) {
        WelcomeTextButton button = null;
        if (null == aButtonId || null == aWelcomeButtonId) {
            return button;
        }
        ArrayList<WelcomeTextButton> textbuttons =
                this.benchContents.get(aWelcomeButtonId);
        if (null != textbuttons) {
            // Every match replaces the previous one, so the last match in list order is returned.
            for (WelcomeTextButton wlcomeButton : textbuttons) {
                if (aButtonId.equals(wlcomeButton.getDescName())) {
                    button = wlcomeButton;
                }
            }
        }
        return button;
    }

    /**
     * It will return all the welcome buttons in all the workbenches with a
     * given descname
     * 
     * @param aButtonId
     *            the desc name, should no be null
     * @return if no buttons where found then it sends a empty arraylist
     */
    protected ArrayList<WelcomeTextButton> getAllWelcomeTextButton(
            String aButtonId) {
        ArrayList<WelcomeTextButton> buttons = 
        		new ArrayList<WelcomeTextButton>();
        ArrayList<WelcomeTextButton> textbuttons = null;
        Collection<ArrayList<WelcomeTextButton>> values =
                this.benchContents.values();
        for (ArrayList<WelcomeTextButton> arList : values) {
            textbuttons = arList;
            if (null != textbuttons) {
                for (WelcomeTextButton welcomeButton : textbuttons) {
                    // A null aButtonId throws NullPointerException here.
                    if (aButtonId.equals(welcomeButton.getDescName())) {
                        buttons.add(welcomeButton);
                    }
                }
            }
        }
        return buttons;
    }

    /**
     * Gives the visible welcome buttons of the given workbench.
     * 
     * @param fwId
     *            is the id of the Workbench.
     * @return null if the workbench has no buttons, otherwise the list of
     *         visible buttons
     */
    ArrayList<WelcomeTextButton> getVisibleWelcomeTextButton(String fwId) {
        ArrayList<WelcomeTextButton> buttons = getWPButtons(fwId);

        // The two results differ: null means the workbench has no buttons at all, while an empty
        // list means it has buttons but none are visible.
        if (buttons.isEmpty()) {
            return null;
        }
        ArrayList<WelcomeTextButton> visibleButtons = 
        		new ArrayList<WelcomeTextButton>(1);
        for (WelcomeTextButton button : buttons) {
            if (button.isVisible()) {
                visibleButtons.add(button);
            }
        }
        return visibleButtons;
    }

    /**
     * This will click the selected workbench button and forces it change the
     * icons and background image to change.
     */
    void clickSelectedWBench() {
        // Does nothing when no workbench is selected.
        if (null != selectedWorkBench) {
            selectedWorkBench.setFocusSelected(true);
            selectedWorkBench.changeBackGroundImage();
            selectedWorkBench.updateUI();
        }
    }

    boolean isWorkBenchButtonExist(String name) {
        // Gives false before the workbenches are read or when none exist.
        if (null == workbenchButtons || workbenchButtons.isEmpty()) {
            return false;
        }
        int size = workbenchButtons.size();
        for (int i = 0; i < size; i++) {
            // Names are compared by full name, and the first match wins.
            if (workbenchButtons.get(i).getFullName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the availabity of add workbench menu items
     */
    private void setAddMenuState() {
        // addLink exists only once the popup menu has been built. It is shown only when some
        // workbench can be added and the add item is allowed.
        if (addLink != null) {
            boolean makeVisible =
                    (false == enableList.isEmpty()
                            && WelcomeManager.isShowAddWBLinkMenuItem());
            addLink.setVisible(makeVisible);
        }
    }

    /**
     * Drops the cached import configuration.
     */
    static void clear() {
        // Drops the cached import configuration, so the next read loads it again.
        importCommstyle = null;
    }

    public String getSelectedWBenchId() {
        // Null when no workbench is selected.
        if (null != selectedWorkBench) {
            return selectedWorkBench.getWorkbenchId();
        }
        return null;
    }

    /**
     * release allocated resources
     */
    protected void cleanUp() {
        // Every collection is cleared and set to null, so the manager cannot be used after
        // cleanUp.
        this.buttonListeners.clear();
        this.buttonListeners = null;

        Collection<ArrayList<WelcomeTextButton>> values =
                this.benchContents.values();
        ArrayList<WelcomeTextButton> btns = null;
        for (ArrayList<WelcomeTextButton> arList : values) {
            btns = arList;
            btns.clear();
        }
        this.benchContents.clear();
        this.benchContents = null;

        Collection<ArrayList<WorkbenchButton>> wbValues =
                this.idWorkBenchMap.values();
        ArrayList<WorkbenchButton> wbBtns = null;
        for (ArrayList<WorkbenchButton> arList : wbValues) {
            wbBtns = arList;
            wbBtns.clear();
        }
        this.idWorkBenchMap.clear();
        this.idWorkBenchMap = null;

        this.commMap.clear();
        this.commMap = null;
        WorkbenchButton.removeFocusLostListener();

        this.workbenchButtons.clear();
        this.workbenchButtons = null;

        this.wbListeners.clear();
        this.wbListeners = null;

        this.enableList.clear();
        this.enableList = null;
    }

    private static void updateInfo(CommStyleInfo commInfo) {
        // A null configuration is ignored.
        if (null == commInfo) {
            return;
        }
        if (isAllUserPersistance()) {
            WelcomeManager.writeAllUserCommInfo(commInfo);
        } else {
            WelcomeManager.writeCommInfo(commInfo);
        }
    }

    WorkbenchButton getWorkBenchByName(String name) {
        // Gives null before the workbenches are read or when none exist.
        if (null == workbenchButtons || workbenchButtons.isEmpty()) {
            return null;
        }
        int size = workbenchButtons.size();
        for (int i = 0; i < size; i++) {
            if (workbenchButtons.get(i).getFullName().equals(name)) {
                return workbenchButtons.get(i);
            }
        }
        return null;
    }

    /**
     * Workbench names must be unique across every configuration read by this manager. The first
     * entry with a name wins, and later ones are rejected with a trace log. A name is only freed
     * again by removeDynamicWorkBenchReference.
     */
    private boolean workBenchValidation(DescContainer child) {
        String buttonName = child.getParasItemValue("name");
        if (buttonNameSet.contains(buttonName)) {
            logger.trace("Fail to load as button with name " + buttonName
                    + " already loaded");
            return false;
        }
        buttonNameSet.add(buttonName);
        return true;
    }
}
