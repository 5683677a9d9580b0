package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * {@code SettingInfo} is class Defining System SettingInfo Structure
 * 
 *
 */
public class SettingInfo {
    /**
     * Holds one node of the settings tree; the action's runtime class name is the node's registry
     * key.
     */
    private static IviewLogger logger = IviewLogger.getLogger(SettingInfo.class, "IVIEW");
    private JPanel settingPanel = null;
    private JPanel panelWithDescription = null;
    private String name = null;
    private String parentClassName = null;
    private Icon icon = null;
    private ISettingAction action = null;
    private String keyValue = null;
    private boolean enableNode = true;
    private String pluginName = ""; //$NON-NLS-1$
    private String titleDescription = ""; //$NON-NLS-1$

    /**
     * The action stays null until setAction; getActionClassName throws until then, so registration
     * needs an action.
     */
    public SettingInfo() {
        super();
    }

    /**
     * @param settingPanel
     * @param name
     * @param parentClassName
     * @param icon
     * @param action
     */
    public SettingInfo(JPanel settingPanel, String name, String parentClassName, Icon icon, ISettingAction action) {
        super();
        this.settingPanel = settingPanel;
        this.name = name;
        this.parentClassName = parentClassName;
        this.icon = icon;
        this.action = action;
    }

    /**
     * Gets the ISettingAction associate with this {@code SettingInfo}.
     *
     * @return the ISettingAction associate with this {@code SettingInfo}
     */
    public ISettingAction getAction() {
        return action;
    }

    /**
     * Sets the ISettingAction this {@code SettingInfo}.
     *
     * @param action
     */
    public void setAction(ISettingAction action) {
        this.action = action;
    }

    /**
     * Gets the className of the ISettingAction
     *
     * @return the className ISettingAction of this {@code SettingInfo}
     */
    public String getActionClassName() {
        // The class name serves as the registry key, so a setting without an action cannot be
        // stored or found.
        if (action == null) {
            throw new IllegalStateException("Must specify the ISettingAction.");
        }
        return action.getClass().getName();
    }

    /**
     * Gets the icon this {@code SettingInfo}.<br>
     *
     * @return the icon
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Sets the icon this {@code SettingInfo}.<br>
     *
     * @param icon
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * Gets the name this {@code SettingInfo}.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name this {@code SettingInfo}.
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
        * Returns the title description of this setting item.
        * @return String - the title description
        */
    public String getTitleDescription() {
        return titleDescription;
    }

    /**
        * Sets setting item description with language specification.
        * @param type
        */
    public void setTitleDescription(int type) {
        titleDescription = SettingDialog.getTitleDescription(type);
    }

    /**
     * Gets the parent's {@code SettingInfo} class name of this {@code SettingInfo},
     * return null if you want to set it in the root of the setting dialog tree.
     *
     * @return the parent {@code SettingInfo}'s name of this {@code SettingInfo}
     */
    public String getParentClassName() {
        return parentClassName;
    }

    /**
     * Sets the parent's {@code SettingInfo} class name of this {@code SettingInfo}.
     *
     * @param parentName
     */
    public void setParentClassName(String parentName) {
        this.parentClassName = parentName;
    }

    /**
     * Gets the setting panel this {@code SettingInfo}.<br>
     *
     * @return the panel
     */
    public JPanel getSettingPanel() {
        return settingPanel;
    }

    /**
     * Sets the setting panel this {@code SettingInfo}.<br>
     *
     * @param panel
     */
    public void setSettingPanel(JPanel panel) {
        this.settingPanel = panel;
    }

    /**
     * Gets setting panel with description this {@code SettingInfo}.<br>
     * Falls back to the plain setting panel when no description was set.
     *
     * @return the panelWithDescription
     */
    public JPanel getPanelWithDescription() {
        // Falls back to the plain setting panel when setSettingDescription was never called.
        return null == panelWithDescription ? getSettingPanel() : panelWithDescription;
    }

    /**
     * Sets setting panel with description this {@code SettingInfo}.<br>
     *
     * @param sSettingDescription
     */
    public void setSettingDescription(String sSettingDescription) {
        // Built from the panel current at call time. A later setSettingPanel does not rebuild it,
        // so set the panel first.
        this.panelWithDescription = SettingDialog.getSettingPanelWithDescr(settingPanel, sSettingDescription);
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Gets KeyValue of the setting this {@code SettingInfo}.<br>
     *
     * @return keyValue of the setting item
     */
    public String getKeyValue() {
        return keyValue;
    }

    /**
     * Sets KeyValue of the setting this {@code SettingInfo}.<br>
     *
     * @param keyValue
     */
    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * Gets integer value of the setting from the key value 
     *
     * @param sSerialNumber
     *
     * @return the int value after the last "-" of the key value, or -1 if it is missing or not a number
     */
    public int getSerialNumber(String sSerialNumber) {
        // Only the text after the last "-" is parsed. For example, "net-12" gives 12 and "7" gives
        // 7. "-5" gives 5 and "x-" gives -1, as do null and blank input.
        if (sSerialNumber ==null||sSerialNumber.trim().length()==0) return -1;
        int _pos = sSerialNumber.lastIndexOf("-");
        if (_pos != -1) sSerialNumber = sSerialNumber.substring(_pos + 1);
        try {
            return Integer.parseInt(sSerialNumber);
        } catch (Exception e) {
            // A non-numeric value is logged as an error and returns -1, which sorts before every
            // real serial number.
            logger.error("sSerialNumber=" + sSerialNumber);
            logger.trace(e.getMessage(), e);
            return -1;
        }
    }

    /**
    * Gets the enable flag of the setting item.
    *
    * @return true if the node is enabled
    */
    public boolean isDisabled() {
        // Despite the name, this returns true when the node is enabled; nodes are enabled by
        // default.
        return enableNode;
    }

    /**
     * Sets boolean value of the setting item through enable/disable node
     * @param b
     */
    public void setEnabled(boolean b) {
        // Passing false makes the tree listener refuse selection of this node.
        enableNode = b;
    }

    /**
     * Gets the name of the plugin this setting belongs to.
     */
    public String getPluginName() {
        return pluginName;
    }

    /**
     * Sets the name of the plugin this setting belongs to.
     */
    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

}
