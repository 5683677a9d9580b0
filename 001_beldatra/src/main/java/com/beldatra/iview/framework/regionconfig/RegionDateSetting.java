/*
 * Provides the date page of the client settings. getSettingsPanel creates the DateSetting panel on
 * its first call, and reinitialize, apply, exit, isChanged and clear all act on that one instance,
 * so getSettingsPanel must run before any of them or they dereference a null panel. apply works
 * only when the panel reports a change: it clears the static flag TimeSetting.failedFailed, lets
 * the panel apply, then reads the flag to post a failure or success status to the
 * SystemSettingsManager. The resource bundle loaded here also serves RegionSetting and
 * RegionTimeSetting.
 */
package com.beldatra.iview.framework.regionconfig;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.ui.DateSetting;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;
import com.beldatra.iview.framework.regionconfig.util.TimeDateFormat;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

public class RegionDateSetting extends BaseClientSettings
{
    /**
     * Package-visible so the other region settings classes share this one bundle for their labels
     * and messages.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/regionconfig/Res");

    public static final String REGION_DATE_SETTING_NAME = "RegionDateSetting";

    private DateSetting dateSettingPanel = null;

    /** 
     * Constructor of RegionDateSetting
     */
    public RegionDateSetting(ModuleManager moduleManager, ORB ndorb, String id, String instanceName)
            throws ModuleManagementException
    {
        super(moduleManager, ndorb, id, instanceName);
    }

    public RegionDateSetting(ModuleManager moduleManager) throws ModuleManagementException
    {
        super(moduleManager);
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#reinitialize()
     */
    public void reinitialize()
    {
        // Reloads the panel's data first, then re-runs the shared date format initialisation in
        // TimeDateFormat.
        dateSettingPanel.initData();
        TimeDateFormat.dateSettingInit();
    }

    public boolean apply()
    {
        
        // If nothing changed, no status is posted and the method still returns true.
        if (dateSettingPanel.isChanged())
        {
            
            // The flag is static and shared with the time page, so it is cleared before applying;
            // otherwise a failure left by an earlier apply would be reported here.
            TimeSetting.failedFailed = false;
            dateSettingPanel.apply();
            SystemSettingsManager systemSettingsManager = FrameworkUtilities.getSystemSettingsManager();
            if(TimeSetting.failedFailed)
            {
                // A failed apply posts a false status with the bundle's Fail_msg text, keyed by
                // this page's tab label.
                systemSettingsManager.setSystemSettingStatus(getTabLabel(),false, res.getString("Fail_msg"));
            }
            else
            {
                // On success the status carries the manager's relogin message.
                systemSettingsManager.setSystemSettingStatus(getTabLabel(),true, systemSettingsManager.getReloginMessage());
            }
            
        }
        // Returns true in every case, including a failed apply, because the outcome goes out
        // through the status instead.
        return true;
    }

    public boolean exit()
    {
        dateSettingPanel.resetSelectedItems();
        return true;
    }

    public JPanel getSettingsPanel()
    {
        if(null == dateSettingPanel)
        {
            // Created only once; later calls return the same panel, which keeps its edits between
            // calls.
            dateSettingPanel = new DateSetting();
        }
        return dateSettingPanel;
    }

    public boolean isChanged()
    {
        return dateSettingPanel.isChanged();
    }

    public void clear()
    {
        dateSettingPanel.disposeData();
    }

    public String getTabLabel()
    {
        return res.getString("Date");
    }

    public Icon getTabIcon()
    {
        return null;
    }

    public String getModuleName()
    {
        return REGION_DATE_SETTING_NAME;
    }

    public int getTitleDescription(){
        
    	return 1;
    }
    
    public String getSettingDescription(){
    	return res.getString("Region_dateSetting_Descr");
    }
    
    public void stop()
    {
        super.stop();
    }
}
