/*
 * Loads one region XML file through the ClientUtilModule's comm-style parser and picks the area
 * matching the OS locale. It keeps direct references to the PARA objects holding the current
 * number-format and time mode values, plus the option lists they come from. Getters turn PARAs
 * into ValueNamePairs and setters write pairs back into the same PARAs. The change therefore lives
 * in the loaded info tree, and configXMLDataToServer persists it. Unreadable values become
 * INVALIDVALUE, which isValid rejects.
 */
package com.beldatra.iview.viewframework.systemsettings.datasource;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class XMLConfig
{
  private static final IviewLogger log = IviewLogger.getLogger(XMLConfig.class, "FRM");

  /**
   * Sentinel for a missing or unparsable value; placeholder PARAs store it as the text "-255".
   */
  public static final int    INVALIDVALUE             = -255;

  private final String       NUMBERSETTING            = "NumberSetting";

  private final String       NUMBERDIGITAFTERZERO     = "DigitafterZero";

  private final String       NUMBERGROUPFORMAT        = "GroupFormat";

  private final String       NUMBERSHOWFORMATFROMZERO = "ShowFormatfromZero";

  private final String       ZONEDSTSETTING           = "ZoneDSTSetting";

  private final String       TIMEMODE                 = "TimeMode";

  private final String       TIMEMODEVISIBLE          = "TimeModelVisible";



  /**
   * These point into info rather than holding copies, so the setters change what
   * configXMLDataToServer writes out.
   */
  private PARA               curNumberDigitafterZero;

  private PARA               curNumberGroupFormat;

  private PARA               curNumberShowFormatfromZero;

  private PARA               curTimeMode;

  private PARA               curTimeModeVisible;



  /**
   * Each list holds every PARA of one number sub-setting; element 0 is also taken as the current
   * value.
   */
  private ArrayList<?> numberDigitafterZeroList;

  private ArrayList<?> numberGroupFormatList;

  private ArrayList<?> numberShowFormatfromZeroList;

  private CommStyleInfo     info;


  /**
   * Becomes true only when read renames a lone area to match the OS locale.
   */
  private boolean 			isLanguageChanged = false;


  /**
   * Field initialisers run before the constructor body, so the parser is ready when the
   * constructor loads the file.
   */
  private CommStyleParser   commStyleParser = PluginManager.getInstance()
                                                           .getPlugin("ClientUtilModule").getCommStyleParser();


  public XMLConfig(String xmlFileName, boolean isClient)
  {
    info = commStyleParser.getUserCommStyleInfo(xmlFileName);
    // A read failure is only logged. Current-value fields that read never reached stay null, and
    // their getters then report INVALIDVALUE.
    try
    {
      read(info);
    }
    catch (Exception ex)
    {
      log.error(ex.toString(), ex);
    }
  }


  public void read(CommStyleInfo _info)
  {
    AreaDescContainer[] areas = _info.getAreaDescContainer();
    // Stays in use only when no area name matches below.
    AreaDescContainer area = new AreaDescContainer();

    Locale locale = Locale.getDefault();

    // 在只有一个地域的情况下，查看在在默认地域设置里面的地域语言是否跟操作系统一致，如果不一致，则修正。
    if (areas.length == 1)
    {
      area = areas[0];
      if (!locale.getLanguage().equals(area.getAreaName().substring(0, 2)))
      {
        area.setAreaName(locale.getLanguage() + '_' + locale.getCountry());
        isLanguageChanged = true;
      }
    }
    else
    {
      for (int i = 0; i < areas.length; i++)
      {
        // With several areas, only Chinese in China selects zh_CN; every other locale selects
        // en_US. If names repeat, the last match wins.
        if ("CN".equals(locale.getCountry()) && "zh".equals(locale.getLanguage()))
        {
          if ("zh_CN".equals(areas[i].getAreaName()))
          {
            area = areas[i];
          }
        }
        else
        {
          if ("en_US".equals(areas[i].getAreaName()))
          {
            area = areas[i];
          }
        }
      }
    }

    DescContainer[] desc = area.getDescContainer();
    // Only the NumberSetting and ZoneDSTSetting blocks are read; any other block is ignored.
    for (int i = 0; i < desc.length; i++)
    {
      if (desc[i].getDescName().equals(NUMBERSETTING))
      {
        readNumberSetting(desc[i]);
      }
      else if (desc[i].getDescName().equals(ZONEDSTSETTING))
      {
        readZoneDSTSetting(desc[i]);
      }
    }

  }

  public boolean configXMLDataToServer()
  {
    try
    {
      // Writes the whole info tree, including values changed through the setters; returns false
      // after logging if the write throws.
      commStyleParser.writeToUser(info);
      return true;
    }
    catch (Exception e)
    {
      log.error(e.toString(), e);
    }
    return false;
  }

  /**
   * Replaces info with one en_US area whose three number sub-settings each hold a single
   * placeholder PARA, and points the lists and current fields at those placeholders. The time mode
   * fields are left as they were.
   */
  public void createDefaultCommInfo()
  {
    info = new CommStyleInfo();
    info.addAreaDescContainer(createNewAreaDescContainer());
  }

  private AreaDescContainer createNewAreaDescContainer()
  {
    AreaDescContainer areaDescContainer = new AreaDescContainer();
    areaDescContainer.setAreaName("en_US");
    DescContainer descContainer = new DescContainer();
    descContainer.setDescName(NUMBERSETTING);
    DescContainer _descContainer = createNewDescContainer(NUMBERDIGITAFTERZERO);
    descContainer.addDescContainer(_descContainer);
    numberDigitafterZeroList = _descContainer.getPARAS().getPARAArrayList();
    curNumberDigitafterZero = (PARA)numberDigitafterZeroList.get(0);
    _descContainer = createNewDescContainer(NUMBERGROUPFORMAT);
    descContainer.addDescContainer(_descContainer);
    numberGroupFormatList = _descContainer.getPARAS().getPARAArrayList();
    curNumberGroupFormat = (PARA)numberGroupFormatList.get(0);
    _descContainer = createNewDescContainer(NUMBERSHOWFORMATFROMZERO);
    descContainer.addDescContainer(_descContainer);
    numberShowFormatfromZeroList = _descContainer.getPARAS().getPARAArrayList();
    curNumberShowFormatfromZero = (PARA)numberShowFormatfromZeroList.get(0);
    areaDescContainer.addDescContainer(descContainer);
    return areaDescContainer;
  }

  private DescContainer createNewDescContainer(String descName)
  {
    DescContainer descContainer = new DescContainer();
    descContainer.setDescName(descName);
    descContainer.setPARAS(createPARAS());
    return descContainer;
  }

  private PARAS createPARAS()
  {
    PARAS paras = new PARAS();
    paras.addPARA(createPARA());
    return paras;
  }

  private PARA createPARA()
  {
    PARA para = new PARA();
    para.setName("");
    para.setValue(String.valueOf(INVALIDVALUE));
    return para;
  }

  private void readNumberSetting(DescContainer _desc)
  {
    DescContainer[] descs = _desc.getDescContainer();
    for (int i = 0; i < descs.length; i++)
    {
      // If a sub-setting name repeats, the later block replaces the earlier list and current
      // value.
      if (descs[i].getDescName().equals(NUMBERGROUPFORMAT))
      {
        numberGroupFormatList = descs[i].getPARAS().getPARAArrayList();
        curNumberGroupFormat = (PARA)numberGroupFormatList.get(0);
      }
      else if (descs[i].getDescName().equals(NUMBERDIGITAFTERZERO))
      {
        numberDigitafterZeroList = descs[i].getPARAS().getPARAArrayList();
        curNumberDigitafterZero = (PARA)numberDigitafterZeroList.get(0);
      }
      else if (descs[i].getDescName().equals(NUMBERSHOWFORMATFROMZERO))
      {
        numberShowFormatfromZeroList = descs[i].getPARAS().getPARAArrayList();
        curNumberShowFormatfromZero = (PARA)numberShowFormatfromZeroList.get(0);
      }
    }
  }

  private void readZoneDSTSetting(DescContainer _desc)
  {
    PARA[] allPara = _desc.getPARAS().getPARA();
    for(int i =0;i< allPara.length ;i++)
    {
      // Only the TimeMode and TimeModelVisible parameters are kept; if a name repeats, the last
      // one is kept.
      if( TIMEMODE.equals(allPara[i].getName()))
      {
        curTimeMode = allPara[i];
      }
      else if( TIMEMODEVISIBLE.equals(allPara[i].getName()))
      {
        curTimeModeVisible = allPara[i];
      }
     }
  }


  /**
   * Scans in order and returns the pair for the first PARA whose numeric value equals the
   * argument, or null if none does. A non-numeric value makes Integer.valueOf throw
   * NumberFormatException to the caller.
   */
  private ValueNamePair get(Collection<?> collection, int value)
  {
    Iterator<?> iterator = collection.iterator();
    while (iterator.hasNext())
    {
      PARA para = (PARA)iterator.next();
      if (Integer.valueOf(para.getValue()).intValue() == value)
      {
        return getValueNamePairWithPARA(para);
      }
    }
    return null;
  }


  private ValueNamePair[] getAll(Collection<?> collection)
  {
    // Produces one pair per PARA in list order, including element 0, which also serves as the
    // current value. A non-numeric value throws, as in get.
    ValueNamePair[] valueNamePairs = new ValueNamePair[collection.size()];
    int index = 0;
    Iterator<?> iterator = collection.iterator();
    while (iterator.hasNext())
    {
      PARA para = (PARA)iterator.next();
      int value = Integer.valueOf(para.getValue()).intValue();
      valueNamePairs[index] = new ValueNamePair(value, para.getName());
      ++index;
    }
    return valueNamePairs;
  }


  public ValueNamePair getNumberDigitafterZeroWithType(int typeValue)
  {
    return get(numberDigitafterZeroList, typeValue);
  }


  public ValueNamePair getNumberGroupFormatWithType(int typeValue)
  {
    return get(numberGroupFormatList, typeValue);
  }


  public ValueNamePair getNumberShowFormatfromZeroWithType(int typeValue)
  {
    return get(numberShowFormatfromZeroList, typeValue);
  }


  public ValueNamePair[] getNumberDigitafterZeros()
  {
    return getAll(numberDigitafterZeroList);
  }


  public ValueNamePair[] getNumberGroupFormats()
  {
    return getAll(numberGroupFormatList);
  }


  public ValueNamePair[] getNumberShowFormatfromZeros()
  {
    return getAll(numberShowFormatfromZeroList);
  }


  public CommStyleInfo getInfo()
  {
    return info;
  }

  /**
   * Any failure, such as a null PARA or a value like "abc", yields (INVALIDVALUE, "") instead of
   * throwing, so the current-value getters never return null.
   */
  private ValueNamePair getValueNamePairWithPARA(PARA para)
  {
    try
    {
      int value = Integer.valueOf(para.getValue()).intValue();
      return new ValueNamePair(value, para.getName());
    }
    catch (Exception e)
    {
      return new ValueNamePair(INVALIDVALUE, "");
    }
  }


  /**
   * Changes the PARA in place; a null PARA, meaning the setting was absent from the file, throws
   * NullPointerException to the caller.
   */
  private void setValueNamePairToPARA(PARA para, ValueNamePair pair)
  {
    para.setName(pair.getName());
    para.setValue(String.valueOf(pair.getValue()));
  }

  public ValueNamePair getCurNumberDigitafterZero()
  {
    return getValueNamePairWithPARA(curNumberDigitafterZero);
  }

  public ValueNamePair getCurNumberGroupFormat()
  {
    return getValueNamePairWithPARA(curNumberGroupFormat);
  }

  public ValueNamePair getCurNumberShowFormatWithZero()
  {
    return getValueNamePairWithPARA(curNumberShowFormatfromZero);
  }

  public ValueNamePair getCurTimeMode()
  {
    return getValueNamePairWithPARA(curTimeMode);
  }

  public void setCurTimeMode(ValueNamePair _curTimeMode)
  {
    setValueNamePairToPARA(curTimeMode, _curTimeMode);
  }

  public void setCurNumberShowFormatfromZero(ValueNamePair _curNumberShowFormatfromZero)
  {
    setValueNamePairToPARA(curNumberShowFormatfromZero, _curNumberShowFormatfromZero);
  }

  public void setCurNumberGroupFormat(ValueNamePair _curNumberGroupFormat)
  {
    setValueNamePairToPARA(curNumberGroupFormat, _curNumberGroupFormat);
  }

  public void setCurNumberDigitafterZero(ValueNamePair _curNumberDigitafterZero)
  {
    setValueNamePairToPARA(curNumberDigitafterZero, _curNumberDigitafterZero);
  }

  public ValueNamePair getCurTimeModeVisible()
  {
	  return getValueNamePairWithPARA(curTimeModeVisible);
  }


  /**
   * Example: the pair (-255, "") from an unreadable PARA fails on the value check; an empty name
   * alone still passes.
   */
  public static boolean isValid(ValueNamePair pair)
  {
    boolean valid = false;
    if (pair != null)
    {
      if (pair.getName() != null && pair.getValue() != INVALIDVALUE)
      {
        valid = true;
      }
    }
    return valid;
  }

public boolean isIsLanguageChanged() {
	return isLanguageChanged;
}

}
