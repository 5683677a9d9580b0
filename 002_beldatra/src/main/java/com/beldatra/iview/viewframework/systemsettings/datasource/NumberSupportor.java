/*
 * Bridges number-format events from the RegionModel to the locregcfg configuration. The
 * constructor registers an inner listener on the model, and each event's ValueNamePair is written
 * into the matching current PARA of locregcfg. clear detaches the listener, after which the
 * instance receives no more events.
 */
package com.beldatra.iview.viewframework.systemsettings.datasource;

import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.viewframework.systemsettings.RegionSettings;
import com.beldatra.iview.viewframework.systemsettings.model.DataEvent;
import com.beldatra.iview.viewframework.systemsettings.model.NumberListener;

/**
 * 该类是数字设置的数据监控及保存处理类
 */
public class NumberSupportor
{

  private NumberListener            numberListener;


  public NumberSupportor()
  {
    numberListener = new NumberHandle();
    // Requires RegionSettings' RegionModel to exist already, which registerSystemSettingsPage
    // ensures by setting it before the DataSource is built.
    RegionSettings.getInstance().getRegionModel().addNumberListener(numberListener);
  }


  public void clear()
  {
    RegionSettings.getInstance().getRegionModel().removeNumberListener(numberListener);
    numberListener = null;
  }


  public void digitafterZeroChanged(ValueNamePair pair)
  {
    // Looks up the DataSource when the event arrives, so after RegionSettings.clear the value goes
    // to a freshly loaded one.
    RegionSettings.getInstance().getDatasource().getLocregcfgXMLConfig().setCurNumberDigitafterZero(pair);
  }

  public void groupFormatChanged(ValueNamePair pair)
  {
    RegionSettings.getInstance().getDatasource().getLocregcfgXMLConfig().setCurNumberGroupFormat(pair);
  }


  public void showFormatfromZeroChanged(ValueNamePair pair)
  {
    RegionSettings.getInstance().getDatasource().getLocregcfgXMLConfig().setCurNumberShowFormatfromZero(pair);
  }

  private class NumberHandle implements NumberListener
  {

    NumberHandle()
    {

    }

    public void digitafterZeroChanged(DataEvent e)
    {
      NumberSupportor.this.digitafterZeroChanged(e.getPair());
    }

    public void groupFormatChanged(DataEvent e)
    {
      NumberSupportor.this.groupFormatChanged(e.getPair());
    }

    public void showFormatfromZero(DataEvent e)
    {
      // The listener method name differs from the supportor's; both route to
      // showFormatfromZeroChanged.
      NumberSupportor.this.showFormatfromZeroChanged(e.getPair());
    }

  }

}
