/*
 * A settings node with an empty panel that sits as a parent in the settings tree. It never reports
 * a change, and apply and exit only return true. Its tab label comes from the bundle that
 * RegionDateSetting loads.
 */
package com.beldatra.iview.framework.regionconfig;

import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

public class RegionSetting extends BaseClientSettings
{
    /**
     * Reading RegionDateSetting.res triggers that class's initialisation, so both classes use the
     * same loaded bundle.
     */
    private static ResourceBundle res = RegionDateSetting.res;

    private static final String REGION_SETTING_NAME = "RegionSetting";

    private JPanel settingPanel = null;

    /** 
     * Constructor of RegionSetting
     */
    public RegionSetting(ModuleManager moduleManager, ORB ndorb, String moduleName, String instanceName)
            throws ModuleManagementException
    {
        super(moduleManager, ndorb, moduleName, instanceName);
        // The panel is built in the constructor, so getSettingsPanel does not return null.
        settingPanel = new JPanel();
    }

    public JPanel getSettingsPanel()
    {
        return settingPanel;
    }

    public boolean isChanged()
    {
        return false;
    }

    public String getTabLabel()
    {
        return res.getString("RegionSetting");
    }

    public Icon getTabIcon()
    {
        return null;
    }

    public boolean apply()
    {
        return true;
    }

    public boolean exit()
    {
        return true;
    }

    public String getModuleName()
    {
        return REGION_SETTING_NAME;
    }

    /**
     * Returning true puts this module in the tree as a parent node.
     */
    public boolean isParentNodeInTree()
    {
        return true;
    }
}
