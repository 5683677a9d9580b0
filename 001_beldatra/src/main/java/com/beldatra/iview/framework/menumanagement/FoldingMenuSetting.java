package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

/**
 * <code>MenuSettings</code> is a client setting  class to define the default
 * Visible Menu Item count and Least used MenuItem count.Both these parameters
 * are configurable through Menu Settings pane available under Setting Tab in
 * iVIEW Controller.  The Default Visibility and Least used Menu Item count can
 * be set to values from 1 to 50.If none of the fields have been set the MenuItems
 * are not case to be folded.
 * <code>MenuSettings</code> also has a CheckBox which on enabling
 * gets enables the Default and Least used Text field to set a particular Value.
 * Disabling the CheckBox makes the Menu Items to be never folded.
 */
public class FoldingMenuSetting extends BaseClientSettings {

    private static IviewLogger logger =
            IviewLogger.getLogger(FoldingMenuSetting.class, "IVIEW");
    static ResourceBundle res = ResourceMng.getInstance()
    .getResourceBundleFromPropertyFile("mainfrm/iview/framework/menumanagement/Res");

    /**
     * Starts true, and only a successful apply() changes it. It seeds the checkbox when the panel
     * is built and when no settings file exists.
     */
    private boolean defaultCheckBoxFlag = true;

    /*
     * Swing Components defined for Menu Settings UI.
     */
    private JLabel defMenuItemLbl = new JLabel(res.getString(
    "default_visible_menu_items"));
    private JLabel leastUSedCntLbl = new JLabel(res.getString(
    "Least_used_menu_item_count"));
    private JLabel leastUsedCntLblPost = new JLabel(res.getString(
    "Least_used_menu_iten_count_postLabel"));
    private JPanel menuSettingsPanel = null;

    /**
     * These are the bounds given to both IntegerTextFields.
     */
    private static final int MIN_RANGE = 1;
    private static final int MAX_RANGE = 50;

    /**
     * This is TextField which sets the Least used MenuItem Count
     * @Least used MenuItem Count must always be between 1 and 50.This Text field
     * is enable enabled only if MenuSettings CheckBox is Checked.
     */
    private IntegerTextField leastUSedCntTf = new IntegerTextField(MIN_RANGE,
                    MAX_RANGE);

    private boolean changed = false;

    private JCheckBox menuSettingsCheckBox = new JCheckBox(res.getString(
    "Enable_or_disable_menu_collapsing"));

    /**
     * This is TextField which sets the Default Visible MenuItem Count.
     * @Default Visible MenuItem must always be between 1 and 50.This Text field
     * is enable enabled only if MenuSettings CheckBox is Checked.
     */
    private IntegerTextField defMenuItemTf = new IntegerTextField(MIN_RANGE,
                    MAX_RANGE);

    private static final String DEFAULT_PATH = "conf/mainfrm/menusettings";

    private static final String MENU_SETTING = "FoldingMenuSetting";

    /**
     * The pre* fields hold the last saved or loaded values. exit() and a failed apply() restore
     * widgets from them, and the key listeners compare against them. Until a load or save they hold
     * the values shown when the panel is built.
     */
    private int preDefVisCnt = 0;

    private int preLeastUsedCnt = 0;

    private boolean preChkBoxVal = false;

    public static final int TEXTFIELD_HEIGHT = 20;

    /**
     * constructor which is used to create the handle for Menu Settings
     * dialog for iView
     */
    public FoldingMenuSetting(final ModuleManager moduleManager,
                    final ORB orb, final String tabLabel,
                    final String tabDescription) throws ModuleManagementException {
        super(moduleManager, orb, tabLabel, tabDescription);
    }

    /**
     * constructor which is used to create the module handle for
     * Menu Setting dialog for iView
     */
    public FoldingMenuSetting(ModuleManager moduleManager)
    throws ModuleManagementException {
        super(moduleManager);

    }

    private void jbInit() {
        setLabelWidths();
        // Both fields get a fixed 85 by 20 size so FlowLayout does not resize them.
        defMenuItemTf.setPreferredSize(new Dimension(85,TEXTFIELD_HEIGHT));
        defMenuItemTf.setMinimumSize(new Dimension(85,TEXTFIELD_HEIGHT));
        leastUSedCntTf.setPreferredSize(new Dimension(85,TEXTFIELD_HEIGHT));
        leastUSedCntTf.setMinimumSize(new Dimension(85,TEXTFIELD_HEIGHT));

        // Fields start from FoldingMenuUtilities; stored file values replace them only when
        // loadMenuSettingsInformation runs through reinitialize().
        leastUSedCntTf.setText(Integer.toString(FoldingMenuUtilities.getLeastUsedCount()));
        defMenuItemTf.setText(Integer.toString(FoldingMenuUtilities.getDefaultVisibleCount()));
        preLeastUsedCnt = FoldingMenuUtilities.getLeastUsedCount();
        preDefVisCnt = FoldingMenuUtilities.getDefaultVisibleCount();
        preChkBoxVal = defaultCheckBoxFlag;

        defMenuItemTf.setName("Default_Visible_MenuItem_Count_TextField");
        leastUSedCntTf.setName("Least_Used_Count_TextField");
        menuSettingsCheckBox.setName("Enable_MenuSettings_CheckBox");
    }

    /**
     * This Method is invoked when the Apply button under Menu settings
     * tab is pressed. Nothing is done unless the user changed any field
     * under the Menu Setting Dialog.
     * @boolean - If all fields are valid it returns true else returns false and
     * the setting is activated so the invalid field can be corrected.
     */
    @Override
    public boolean apply() {
        SystemSettingsManager systemSettingsManager = FrameworkUtilities
                        .getSystemSettingsManager();

        boolean selected = false;

        selected = menuSettingsCheckBox.isSelected();

        // Work is skipped only when the checkbox matches defaultCheckBoxFlag and no field was
        // edited. That flag starts true and changes only after a successful save, so if the loaded
        // file had folding disabled, the first apply() saves even without user edits.
        if (defaultCheckBoxFlag == selected) {
            if (!isChanged()) {
                return true;
            }
        }

        // defCount holds the least used count, leastCount the default visible count
        int defCount = FoldingMenuUtilities.getLeastUsedCount();
        int leastCount = FoldingMenuUtilities.getDefaultVisibleCount();

        // Entered whenever the default visible field is empty or out of range. The case of both
        // fields being empty is already covered by the empty-default test.
        if ((defMenuItemTf.getText().length() == 0 && leastUSedCntTf.getText().length() == 0)
                        || (defMenuItemTf.getText().length() == 0)
                        || (!defMenuItemTf.isInputInRange())) {

            // With folding enabled, bad input blocks the apply. The tab is activated, and focus
            // and the error dialog are deferred with invokeLater so they run after the current
            // event. Returning false tells the caller the setting was not applied.
            if (false != selected) {
                systemSettingsManager.activateSetting(this);

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        defMenuItemTf.requestFocus();
                        defMenuItemTf.selectAll();
                        OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(),
                                        res.getString("Error_Dialog_Message"));

                    }
                });

                return false;

            } else {
                // With folding disabled, bad input is not reported. The field is reset to the
                // stored default visible count, and that count is saved unchanged.
                defMenuItemTf.setText(Integer.toString(leastCount));

                // The least used field keeps a valid edit even though the default field was reset;
                // otherwise it is reset to its stored value.
                if (!leastUSedCntTf.isInputInRange()) {
                    leastUSedCntTf.setText(Integer.toString(defCount));
                } else {
                    defCount = Integer.parseInt(leastUSedCntTf.getText());
                }
            }

        } else if (!leastUSedCntTf.isInputInRange()) {
            // The same rule applies to the least used field: it is reported when folding is on and
            // silently reset to the stored value when off.
            if (false != selected) {

                systemSettingsManager.activateSetting(this);

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        leastUSedCntTf.requestFocus();
                        leastUSedCntTf.selectAll();
                        OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(),
                                        res.getString("Error_Dialog_Message"));

                    }
                });

                return false;
            }

			else {
                leastUSedCntTf.setText(Integer.toString(defCount));
                if (defMenuItemTf.isInputInRange()) {
                    // A valid default visible edit is kept while the least used field is reset.
                    leastCount = Integer.parseInt(defMenuItemTf.getText());
                }
            }
        } else {
            if (leastUSedCntTf.isInputInRange() && defMenuItemTf.isInputInRange()) {
                defCount = Integer.parseInt(leastUSedCntTf.getText());
                leastCount = Integer.parseInt(defMenuItemTf.getText());
            }
        }

        // The file is written before any in-memory state changes, so a failed write leaves
        // FoldingMenuUtilities, the menus and the pre* snapshot untouched.
        try {
            saveMenuSettingsInformation(leastCount,defCount,selected);
            // Updated only after the write succeeds, since the early return above compares against
            // it.
            defaultCheckBoxFlag = selected;
            FoldingMenuUtilities.setDefaultVisibleCount(leastCount);
            FoldingMenuUtilities.setLeastUsedCount(defCount);
            applyFoldingMenuSettings(selected);
            // The pre* snapshot now matches what was written; exit() and a later failed save
            // restore from it.
            preChkBoxVal = selected;
            preLeastUsedCnt = defCount;
            preDefVisCnt = leastCount;
            systemSettingsManager.setSystemSettingStatus(getTabLabel(),true, "");
        } catch (IOException e) {
            // On a failed save the status shows Fail_msg, and the checkbox, fields and menu
            // folding go back to the last saved snapshot.
            logger.debug("IOException during the apply." + e);
            systemSettingsManager.setSystemSettingStatus(getTabLabel(),false, res.getString("Fail_msg"));
            applyFoldingMenuSettings(preChkBoxVal);
		    menuSettingsCheckBox.setSelected(preChkBoxVal);
		    leastUSedCntTf.setEnabled(preChkBoxVal);
            defMenuItemTf.setEnabled(preChkBoxVal);
		    leastUSedCntTf.setText(preLeastUsedCnt+"");
            defMenuItemTf.setText(preDefVisCnt+"");
        }
        // This is reached after a failed save as well, so apply() returns true and clears changed
        // in both cases. The failure is shown only through the setting status.
        changed = false;

        return true;
    }

    /**
     * This Method is invoked when the Exit button under Menu Settings
     * tab is pressed. The last saved values are restored.
     * @boolean - true is always returned.
     */
    @Override
    public boolean exit() {
        // Only the widgets and changed are reset from the snapshot; menu managers are not called,
        // so folding stays as last applied.
        defMenuItemTf.setText(Integer.toString(preDefVisCnt));
        leastUSedCntTf.setText(Integer.toString(preLeastUsedCnt));
        menuSettingsCheckBox.setSelected(preChkBoxVal);
        defMenuItemTf.setEnabled(preChkBoxVal);
        leastUSedCntTf.setEnabled(preChkBoxVal);
        changed = false;
        return true;

    }

    /**
     * This Method returns the Menu Settings Panel to be loaded in this specific
     * module tab
     * @return JPanel - Contains the panel having the Menu Setting information
     */
    @Override
    public JPanel getSettingsPanel() {
        // The panel is built once and cached. jbInit must run before createMenuSettingPanel, and
        // building the panel again would register the field and checkbox listeners a second time.
        if (null == menuSettingsPanel) {
            menuSettingsPanel = new JPanel();
            jbInit();
            menuSettingsPanel.setLayout(new BorderLayout());
            menuSettingsPanel.add(createMenuSettingPanel(), BorderLayout.NORTH);
            menuSettingsPanel.putClientProperty(
                            "HELP_ID_PROPERTY", "iVIEW.systemsetting.menu");
            //enabling online help for this panel

            HelpManager.getInstance().enableHelpKey(menuSettingsPanel,
                            "iVIEW.systemsetting.menu");
        }

        return menuSettingsPanel;
    }

    /**
     * This Method returns the icon of this tab.
     * @returns null - this tab has no icon.
     */
    @Override
    public Icon getTabIcon() {
        return null;
    }

    /**
     * This Method returns the name of the label used to identify the
     * a particular Module TabLabel in Controller under systemsettings.
     * Name of the Tab label is here Menu Settings.
     */
    @Override
    public String getTabLabel() {
        return res.getString("menuFoldingSetting_TabLabel");
    }

    /**
     * This Method returns boolean value as to whether the
     * setting is changed or not
     * @return boolean - true is the settings has been modified else false.
     */
    @Override
    public boolean isChanged() {
        return changed;
    }

    /**
     * This method returns an integer identifying the method of the title for a
     * module.
     *
     * @return the property type presented by the integer
     */
    @Override
    public int getTitleDescription() {
        return 1;
    }

    /**
     * This is a Description of the Menu Settings Tab page
     * @return String - A Description of Menu Setting Module
     */
    @Override
    public String getSettingDescription() {
        return res.getString("foldingmenuSetting_Descr");
    }

    /**
     * This Method returns the name of this module
     *
     * @return String - Name of the current module
     */
    @Override
    public String getModuleName() {
        return MENU_SETTING;
    }

    /**
     * This Method loads the FoldingMenuSetting value from the file
     *
     */

    private void loadMenuSettingsInformation() {
        boolean boolcheckbox = false;
        CommStyleManager commManager = CommStyleManager.getInstance();
        CommStyleInfo commInfo = commManager.getCommonStyleFile(DEFAULT_PATH);

        // With no settings file, the fields fall back to FoldingMenuUtilities and the checkbox to
        // defaultCheckBoxFlag. The pre* snapshot takes the same values, and menus are refolded only
        // if the checkbox state actually changes.
        if (null == commInfo) {
            defMenuItemTf.setText(Integer.toString(FoldingMenuUtilities.getDefaultVisibleCount()));
            leastUSedCntTf.setText(Integer.toString(FoldingMenuUtilities.getLeastUsedCount()));
            boolcheckbox = menuSettingsCheckBox.isSelected();
            menuSettingsCheckBox.setSelected(defaultCheckBoxFlag);
            preDefVisCnt = FoldingMenuUtilities.getDefaultVisibleCount();
            preLeastUsedCnt = FoldingMenuUtilities.getLeastUsedCount();
            preChkBoxVal = defaultCheckBoxFlag;
            if (boolcheckbox != defaultCheckBoxFlag) {
                applyFoldingMenuSettings(defaultCheckBoxFlag);
            }

            return;
        }

        // Settings are read from area 0. Without a MenuSetting container nothing is loaded, and
        // neither the fields nor folding change.
        AreaDescContainer areaContainer = commInfo.getAreaDescContainer(0);
        DescContainer descContainer = areaContainer.getDescContainer("MenuSetting");

        if (null != descContainer) {
            //load the values for  Default Visibility MenuItem Count.
            preDefVisCnt = ((Integer) TypeConverter.getParameter(descContainer.getParasItemValue(
                            "numberOfMenuItemToBeDisplay"), Integer.class)).intValue();
            // Each loaded value goes to the field, the snapshot and FoldingMenuUtilities together,
            // so all three agree after a load.
            defMenuItemTf.setText(Integer.toString(preDefVisCnt));
            FoldingMenuUtilities.setDefaultVisibleCount(preDefVisCnt);
            //load the value for Least used count.
            preLeastUsedCnt = ((Integer) TypeConverter.getParameter(descContainer.getParasItemValue(
                            "countOfLeastUsedMenuItem"), Integer.class)).intValue();
            leastUSedCntTf.setText(Integer.toString(preLeastUsedCnt));
            FoldingMenuUtilities.setLeastUsedCount(preLeastUsedCnt);
            //load the values for  CheckBox state.
            preChkBoxVal = ((Boolean) TypeConverter.getParameter(descContainer.getParasItemValue(
                            "isMenuSettingEnable"), Boolean.class)).booleanValue();
            menuSettingsCheckBox.setSelected(preChkBoxVal);

            // If either field rejects its loaded value, folding is forced off in both the checkbox
            // and the snapshot, so such values never drive folding.
            if (!defMenuItemTf.isInputInRange() || !leastUSedCntTf.isInputInRange()) {
                preChkBoxVal = false;
			    menuSettingsCheckBox.setSelected(preChkBoxVal);
		    }
            applyFoldingMenuSettings(preChkBoxVal);
            // Fields stay editable only while folding is enabled.
            leastUSedCntTf.setEnabled(preChkBoxVal);
            defMenuItemTf.setEnabled(preChkBoxVal);
        }

        return;
    }

    private void applyFoldingMenuSettings(boolean applyFolding) {

        // In app style the base menu manager and every launched application's menu manager are
        // switched, while applications not yet launched are skipped. Otherwise only the single
        // framework menu manager is switched.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {

            ApplicationUtilities.getBaseMenuManager().setEnableFolding(applyFolding);

            List applications = ApplicationManager.getInstance().getApplications();
            Application application;
            ApplicationLauncher appLauncher = ApplicationLauncher.getAppLauncher();
            Iterator it = applications.iterator();

            while (it.hasNext()) {
                application = (Application) it.next();

                if (appLauncher.isAppLaunched(application.getId())) {
                    application.getMenuManager().setEnableFolding(applyFolding);
                }
            }
        } else {
            FrameworkUtilities.getMenuManager().setEnableFolding(applyFolding);
        }

    }

    private JPanel createMenuSettingPanel() {
        JPanel panel;

        //FORMAT: <Label> <Textbox>
        menuSettingsCheckBox.setSelected(defaultCheckBoxFlag);

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));
        panel.add(defMenuItemLbl);
        panel.add(defMenuItemTf);
        panel.setName("Default_visible_MenuItem_Panel");

        //FORMAT: <Label> <Textbox> <Label>
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));
        panel2.add(leastUSedCntLbl);
        panel2.add(leastUSedCntTf);
        panel2.add(leastUsedCntLblPost);
        panel2.setName("Least_Used_MenuItem_Panel");

        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel3.setName("Enable_CheckBox_Panel");
        panel3.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));

        // Any toggle marks the setting changed, even toggling back to the saved state.
        menuSettingsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuSettingsCheckBox_actionPerformed();
            }
        });

        defMenuItemTf.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Marks the setting changed when the field is emptied or differs from the saved
                // snapshot. Typing back to the saved value does not clear changed.
                if (defMenuItemTf.getText().length() == 0
                                || (defMenuItemTf.getValue() != preDefVisCnt)) {
                    changed = true;
                    notifyChange();
                }
            }
        });

        leastUSedCntTf.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (leastUSedCntTf.getText().length() == 0
                                || (leastUSedCntTf.getValue() != preLeastUsedCnt)) {
                    changed = true;
                    notifyChange();
                }
            }
        });

        panel3.add(menuSettingsCheckBox);
        JPanel panel4 = new JPanel();
        // Rows are stacked top to bottom: checkbox, default visible row, least used row.
        panel4.setLayout(new BoxLayout(panel4,BoxLayout.Y_AXIS));
        panel4.add(panel3);
        panel4.add(panel);
        panel4.add(panel2);

        return panel4;
    }

    private void setLabelWidths() {
        FontMetrics label;
        int stringWidth;

        // One FontMetrics, taken from the least used label's font, measures all three labels, so
        // they are assumed to share that font.
        label = leastUSedCntLbl.getFontMetrics(leastUSedCntLbl.getFont());
        stringWidth = label.stringWidth(leastUSedCntLbl.getText());

        // Minimum, preferred and maximum sizes are pinned to the text width so the labels neither
        // stretch nor clip.
        leastUSedCntLbl.setMinimumSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));
        leastUSedCntLbl.setPreferredSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));
        leastUSedCntLbl.setMaximumSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));

        stringWidth = label.stringWidth(leastUsedCntLblPost.getText());

        leastUsedCntLblPost.setMinimumSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));
        leastUsedCntLblPost.setPreferredSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));
        leastUsedCntLblPost.setMaximumSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));

        // The default label gets 4 extra pixels; for example, text 120 pixels wide gives a 124 by
        // 20 label.
        stringWidth = label.stringWidth(defMenuItemLbl.getText()) + 4;

        defMenuItemLbl.setMinimumSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));
        defMenuItemLbl.setPreferredSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));
        defMenuItemLbl.setMaximumSize(new Dimension(stringWidth, TEXTFIELD_HEIGHT));

    }

    private void menuSettingsCheckBox_actionPerformed() {
        final boolean newFlag;

        newFlag = menuSettingsCheckBox.isSelected();
        changed = true;
        // Enabling the fields is deferred to the event queue, so notifyChange below runs first.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                defMenuItemTf.setEnabled(newFlag);
                leastUSedCntTf.setEnabled(newFlag);
            }
        });

        notifyChange();

        return;
    }

    private void notifyChange() {
        // Inform framework about the modification in the setting.
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(),
                        isChanged());
    }

    /**
     * this method is used to reinitialize the module. It is called when changes
     * are requested to be undone in the module. Everything is set back to how
     * it was when it was initialized. In this case, the current configuration
     * is read from file again.
     */
    @Override
    public void reinitialize() {
        super.reinitialize();
        loadMenuSettingsInformation();
    }

    /**
     * Saves the menu setting values to the server
     *
     * @param leastCount
     *            The default visible menu item count.
     * @param defCount
     *            The least used menu item count.
     * @param boolCheckBox
     *            Whether menu folding is enabled.
     * @throws IOException
     *             if there was a problem in saving
     */
    private void saveMenuSettingsInformation(int leastCount, int defCount,boolean boolCheckBox)
    throws IOException {
        CommStyleManager commManager;
        CommStyleInfo commInfo;
        AreaDescContainer areaContainer;
        DescContainer descContainer;
        commManager = CommStyleManager.getInstance();
        commInfo = commManager.getCommonStyleFile(DEFAULT_PATH);

        // Without the settings file, or without a MenuSetting container, nothing is written and no
        // exception is thrown, so apply() treats the save as successful.
        if (null == commInfo) {
            return;
        }

        areaContainer = commInfo.getAreaDescContainer(0);
        descContainer = areaContainer.getDescContainer("MenuSetting");

        if (null != descContainer) {
            // The default visible count is stored under numberOfMenuItemToBeDisplay, the least
            // used count under countOfLeastUsedMenuItem, and the checkbox as true or false.
            descContainer.setParasItem("numberOfMenuItemToBeDisplay",
                            String.valueOf(leastCount),false);
            descContainer.setParasItem("countOfLeastUsedMenuItem",
                            String.valueOf(defCount),false);
            descContainer.setParasItem("isMenuSettingEnable",
                            String.valueOf(boolCheckBox),false);
            // Sent only after all three items are set, so the server copy is written as one
            // matching set.
            commManager.writeToServer(commInfo);
        }
    }

}
