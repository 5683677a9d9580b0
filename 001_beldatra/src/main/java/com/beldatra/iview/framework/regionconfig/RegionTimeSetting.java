/*
 * Provides the time page of the client settings. getSettingsPanel creates the TimeSetting panel on
 * its first call, and reinitialize, apply, exit, clear, isChanged, isSupportDST and isSupportZone
 * all use that instance, so the panel must exist before any of them is called. apply works like
 * the date page: it clears the static flag TimeSetting.failedFailed, applies the panel and then
 * reports the outcome by reading the flag. Labels and messages come from the bundle loaded by
 * RegionDateSetting.
 */
package com.beldatra.iview.framework.regionconfig;

import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;
import com.beldatra.iview.framework.regionconfig.util.TimeDateFormat;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

public class RegionTimeSetting extends BaseClientSettings
{
    /**
     * Shares the bundle loaded by RegionDateSetting instead of loading one of its own.
     */
    private static ResourceBundle res = RegionDateSetting.res;

    public static final String REGION_TIME_SETTING_NAME = "RegionTimeSetting";

    private TimeSetting timeSettingPanel = null;

    /** 
     * Constructor of RegionTimeSetting
     */
    public RegionTimeSetting(ModuleManager moduleManager, ORB ndorb, String id, String instanceName)
            throws ModuleManagementException
    {
        super(moduleManager, ndorb, id, instanceName);
    }

    public RegionTimeSetting(ModuleManager moduleManager) throws ModuleManagementException
    {
        super(moduleManager);
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#reinitialize()
     */
    public void reinitialize()
    {
        timeSettingPanel.initData();
        // Re-runs the time format initialisation after the panel data is reloaded.
        TimeDateFormat.timeSettingInit();
    }

    public boolean apply()
    {
        if (timeSettingPanel.isChanged())
        {

            // Cleared before the panel applies, so the check below reflects only this apply and
            // not an earlier one from either page.
            TimeSetting.failedFailed = false;
            timeSettingPanel.apply();
            SystemSettingsManager systemSettingsManager = FrameworkUtilities.getSystemSettingsManager();

            if(TimeSetting.failedFailed)
            {
                // A failure posts a false status with Fail_msg under the Time tab label.
                systemSettingsManager.setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));
            }
            else
            {
                systemSettingsManager.setSystemSettingStatus(getTabLabel(), true, systemSettingsManager.getReloginMessage());
            }

        }
        // Always true; success or failure is reported only through the settings status.
        return true;
    }

    public boolean exit()
    {
        timeSettingPanel.resetSelectedItems();
        return true;
    }

    public void clear()
    {
        timeSettingPanel.disposeData();
    }

    public JPanel getSettingsPanel()
    {
        if(null == timeSettingPanel)
        {
            // Built lazily on first request and reused afterwards.
            timeSettingPanel = new TimeSetting();
        }
        return timeSettingPanel;
    }

    public boolean isChanged()
    {
        return timeSettingPanel.isChanged();
    }

    public String getTabLabel()
    {

        return res.getString("Time");
    }

    public Icon getTabIcon()
    {
        return null;
    }

    public String getModuleName()
    {
        return REGION_TIME_SETTING_NAME;
    }

    public boolean isSupportDST()
    {

        // Passes on the panel's answer, so it needs the panel created by getSettingsPanel.
        return timeSettingPanel.isSupportDST();
    }

    public boolean isSupportZone()
    {
        return timeSettingPanel.isSupportZone();
    }

    public int getTitleDescription(){
        
    	return 1;
    }
    
    public String getSettingDescription(){
    	return res.getString("Region_timeSetting_Descr");
    }
    
    public void stop()
    {
        // Adds nothing to the base class stop.
        super.stop();
    }
}
