/*
 * Registers the region pages (number format and, when enabled, time mode) with the framework's
 * system settings manager. It also owns the shared RegionModel and the lazily built DataSource
 * those pages use. registerSystemSettingsPage must run before anything calls getDatasource,
 * because building the DataSource creates supportors that attach listeners to the RegionModel set
 * up there. clear removes the registered pages and drops the DataSource, so the next getDatasource
 * reads the configuration files again.
 */
package com.beldatra.iview.viewframework.systemsettings;

import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.viewframework.systemsettings.datasource.DataSource;
import com.beldatra.iview.viewframework.systemsettings.model.RegionModel;
import com.beldatra.iview.viewframework.systemsettings.ui.NumberSetting;
import com.beldatra.iview.viewframework.systemsettings.ui.TimeModeSetting;
import com.beldatra.iview.viewframework.systemsettings.util.NumberFormat;
import com.beldatra.iview.viewframework.systemsettings.util.TimeDateFormat;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Used for register SYSTEM Settings Page
 */
public final class RegionSettings
{

  private static final IviewLogger log = IviewLogger.getLogger(RegionSettings.class, "FRM");


  private RegionModel regionModel;


  private DataSource datasource;


  private OutputManager outputManager = FrameworkUtilities.getOutputManager();


  public static final String REGION_MANAGER_NAME = "ViewFrameworkModule";

  List<String> messageList = new LinkedList<String>();

  private RegionSettings()
  {
  }


  /**
   * Built eagerly; every supportor and page reaches the shared model and data source through this
   * one instance.
   */
  private static RegionSettings instance = new RegionSettings();


  public static RegionSettings getInstance()
  {
    return instance;
  }

  /**
   * Marks an ID with no registered page; clear uses it to skip removing the time mode page.
   */
  private static final int NO_INIT = -1;

  private int numberSettingsID = NO_INIT;

  private int disconnectSettingID = NO_INIT;

  private int timeModeSettingsID = NO_INIT;

  private final String NoSETTINGSEQUENCEID = "500";

  private final String TIMESETTINGSEQUENCEID = "800";

  /**
   * Register Client Settings page to framework.
   *
   * @param moduleMgr
   * @throws ModuleManagementException
   */
  public void registerSystemSettingsPage(ModuleManager moduleMgr) throws ModuleManagementException
  {
    // Must be set before the first getDatasource call below, because the supportors created with
    // the DataSource register on this model.
    regionModel = new RegionModel();

    NumberFormat.init();
    TimeDateFormat.init();

    // Sends any queued messages to the output manager under REGION_MANAGER_NAME, then empties the
    // queue so they are not shown twice.
    showMessageList();

    SystemSettingsManager s = FrameworkUtilities.getSystemSettingsManager();

    //Add Number Setting
    NumberSetting number_setting = new NumberSetting(moduleMgr);
    numberSettingsID = s.addClientModuleSettingsWithSequence(NoSETTINGSEQUENCEID, number_setting, "Number_Setting", null);

    
    //		 Add Time Model Setting, if time model setting is not visible, don't show it.
	try
	{
		// A visible flag of 0 hides the page. Any other value registers it, including INVALIDVALUE
		// (-255), which is returned when the TimeModelVisible parameter is missing or not numeric.
		// The system property records which case was taken.
		if(0 == RegionSettings.getInstance().getDatasource().getLocregcfgXMLConfig().getCurTimeModeVisible().getValue())
		{
	    	System.setProperty("time_model_visible", "false");
		}
		else
		{
			
			TimeModeSetting time_mode_setting = new TimeModeSetting(moduleMgr);
		    timeModeSettingsID = s.addClientModuleSettingsWithSequence(TIMESETTINGSEQUENCEID, time_mode_setting, "Time_Mode", null);
		    System.setProperty("time_model_visible", "true");
		}
	}
	catch (ModuleManagementException e)
	{
		log.error(e.toString(), e);
	}
  }

  private void showMessageList()
  {
    Iterator it = messageList.iterator();
    while(it.hasNext())
    {
      outputManager.addMessage(REGION_MANAGER_NAME, (String)it.next());
    }
    messageList.clear();
  }


  public RegionModel getRegionModel()
  {
    return regionModel;
  }


  /**
   * Builds the DataSource on first use, which loads both XML files; after clear, the next call
   * builds a new one.
   */
  public DataSource getDatasource()
  {
    if (datasource == null)
        datasource = new DataSource();
    return datasource;
  }


  public void clear()
  {
    SystemSettingsManager s = FrameworkUtilities.getSystemSettingsManager();
    if (s != null)
    {
      s.removeSetting(numberSettingsID);
      s.removeSetting(disconnectSettingID);
      if (timeModeSettingsID != NO_INIT)
        s.removeSetting(timeModeSettingsID);
      // Reset so that a later clear does not remove a stale ID.
      timeModeSettingsID = NO_INIT;
    }
    datasource = null;
  }

}
