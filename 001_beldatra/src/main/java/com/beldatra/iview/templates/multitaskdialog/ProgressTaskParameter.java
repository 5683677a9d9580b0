package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * Singleton holding two boolean settings loaded once from conf/common/ProgressTaskSetting. Setters
 * change only the in-memory values until saveTaskParamter writes them.
 */
public final class ProgressTaskParameter
{
  private static IviewLogger logger = IviewLogger.getLogger(ProgressTaskParameter.class, "IVIEW");

  private static ProgressTaskParameter instance = null;

  private ProgressTaskSettingStyleInfo parameters;

  private boolean autoRemoveTask;

  private boolean showTip;

  public static ProgressTaskParameter getInstance()
  {
    if (instance == null)
    {
      instance = new ProgressTaskParameter();
    }
    return instance;
  }

  private ProgressTaskParameter()
  {
    getCommstyleInfo();
  }

  private void getCommstyleInfo()
  {
    parameters = new ProgressTaskSettingStyleInfo();
    autoRemoveTask = parameters.getAutoRemoveTaskValue();
    showTip = parameters.getShowTipValue();
  }

  public boolean isAutoRemoveTask()
  {
    return autoRemoveTask;
  }

  public void setAutoRemoveTask(boolean autoRemoveTask)
  {
    this.autoRemoveTask = autoRemoveTask;
  }

  public boolean isShowTip()
  {
    return showTip;
  }

  public void setShowTip(boolean showTip)
  {
    this.showTip = showTip;
  }

  /**
   * save the parameters of ProgressTask
   */
  public void saveTaskParamter()
  {
    // Values are copied into the loaded container before save, since save writes the container as
    // it stands.
    parameters.setAutoRemoveTaskValue(autoRemoveTask);
    parameters.setShowTipValue(showTip);
    parameters.save();
  }

  private class ProgressTaskSettingStyleInfo
  {
    private final String AUTOREMOVE_PARANAME = "autoRemoveTask";

    private final String SHOWTIP_PARANAME = "showTip";

    private final String SETTING_FILEPATH = "conf/common/ProgressTaskSetting";

    private DescContainer settingDescCon = null;

    private CommStyleInfo settingStyleInfo = null;

    private ProgressTaskSettingStyleInfo()
    {
      update();
    }

    /**
     * get the SettingStyleInfo from the XML
     */
    private void update()
    {
      // If the file is missing, or any exception is thrown here, settingDescCon stays null. The
      // getters then return their defaults and the setters change nothing.
      try
      {
        settingStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(SETTING_FILEPATH);
        if (null == settingStyleInfo)
        {
          logger.trace(SETTING_FILEPATH + "xml is not exist!" + "or can t loaded ");
        }
        else
        {
          settingDescCon = settingStyleInfo.getAreaDescContainer("ProgressTaskSettings").getDescContainer("TaskSetting");
        }
      }
      catch (Exception e)
      {
        logger.trace("Exception in getting area desc ");
      }
    }

    /**
     * after setting the values to the parameters, call this method to save it
     */
    private void save()
    {
      try
      {
        CommStyleManager.getInstance().writeToUser(settingStyleInfo, SETTING_FILEPATH);
      }
      catch (Exception e)
      {
        logger.trace("exception while saving" + "progressTaskparameter commstyleInfo");
      }
    }

    /**
     * set the autoRemoveTask parameter
     */
    void setAutoRemoveTaskValue(boolean value)
    {
      setParaValue(AUTOREMOVE_PARANAME, value);
    }

    /**
     * get the autoRemove task value
     */
    boolean getAutoRemoveTaskValue()
    {
      // A missing setting reads as false.
      return getParaValue(AUTOREMOVE_PARANAME, false);
    }

    /**
     * set the showTip parameter
     */
    void setShowTipValue(boolean value)
    {
      setParaValue(SHOWTIP_PARANAME, value);
    }

    /**
     * get the showTip value
     */
    boolean getShowTipValue()
    {
      return getParaValue(SHOWTIP_PARANAME, false);
    }

    /**
     * set the parameter boolean value
     * 
     * @param key
     *          which you set values to
     * @param value
     *          set to parameter
     * @return false if the settings were not loaded, else the result of setting the item
     */
    private boolean setParaValue(String key, boolean value)
    {
      // Returns false and stores nothing when the settings were not loaded.
      if (settingDescCon != null)
      {
        return settingDescCon.setParasItem(key, Boolean.toString(value));
      }
      return false;
    }

    /**
     * get the parameter boolean value , you must set the for defaultValue for when get error
     * 
     * @param key
     *          which you want to get the value from parameter
     * @param defaultValue
     *          while get value error return the DefaultValue
     * @return the parameter value, or defaultValue if it is not available
     */
    private boolean getParaValue(String key, boolean defaultValue)
    {
      boolean result = defaultValue;
      // before retreive the value,we must check descContianer if it loads correctly
      if (null != settingDescCon)
      {
        String parasItemValue = settingDescCon.getParasItemValue(key);
        if (parasItemValue != null)
        {
          // Boolean.valueOf gives true only for "true" in any letter case. Any other text reads as
          // false.
          result = Boolean.valueOf(parasItemValue);
        }
      }
      return result;
    }
  }
}
