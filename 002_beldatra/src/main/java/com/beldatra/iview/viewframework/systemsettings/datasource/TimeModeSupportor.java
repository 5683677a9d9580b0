/*
 * Registers a listener on the RegionModel that writes each time mode change into the current
 * TimeMode parameter of locregcfg; clear removes the listener again.
 */
package com.beldatra.iview.viewframework.systemsettings.datasource;

import com.beldatra.iview.viewframework.systemsettings.RegionSettings;
import com.beldatra.iview.viewframework.systemsettings.model.DataEvent;
import com.beldatra.iview.viewframework.systemsettings.model.TimeModeListener;

/**
 * 该类是时间模式设置的数据监控及保存处理类
 */
public class TimeModeSupportor
{

  private TimeModeListener           timeModeListener;

  public TimeModeSupportor()
  {
    timeModeListener = new TimeModeHandle();

    RegionSettings.getInstance().getRegionModel().addTimeModeListener(timeModeListener);
  }


  public void clear()
  {
    RegionSettings.getInstance().getRegionModel().removeTimeModeListener(timeModeListener);
    timeModeListener = null;
  }

  /**
   * Static because it uses no supportor state; it reaches the configuration through the
   * RegionSettings singleton.
   */
  static class TimeModeHandle implements TimeModeListener
  {
    public void timeModeChanged(DataEvent e)
    {
      RegionSettings.getInstance().getDatasource().getLocregcfgXMLConfig().setCurTimeMode(e.getPair());
    }
  }


}
