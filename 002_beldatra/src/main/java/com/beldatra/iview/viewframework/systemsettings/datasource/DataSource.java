/*
 * Holds two region XML configurations: the regionconfig file and the per-user locregcfg file. On
 * construction it starts the supportors that copy RegionModel changes into locregcfg. Only
 * locregcfg is written back, through configXMLDataToServer.
 */
package com.beldatra.iview.viewframework.systemsettings.datasource;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;

public class DataSource
{

  public static final String REGIONCONFIGXMLFILENAME  = "regionconfig/regionconfig";

  public static final String LOCREGCFGXMLFILENAME     = "regionconfig/locregcfg";

  private XMLConfig          regionconfigXMLConfig;

  private XMLConfig          locregcfgXMLConfig;

  public DataSource()
  {
    initData();
    // Runs after initData. Supportor constructors must not call getDatasource, because this object
    // is still being built inside that call and a second one would be created.
    initSupportor();
  }

  private void initData()
  {
    this.regionconfigXMLConfig = new XMLConfig(REGIONCONFIGXMLFILENAME, true);
    this.locregcfgXMLConfig = new XMLConfig(LOCREGCFGXMLFILENAME, false);
  }

  private void initSupportor()
  {
    // the supportors register themselves as listeners on the region model
    new NumberSupportor();
    new TimeModeSupportor();
  }

  public void addZoneDSTContainer(CommStyleInfo _info)
  {
    DescContainer descContainer = new DescContainer("ZoneDSTSetting");

    PARAS paras = new PARAS();
    PARA para = new PARA();
    para.setName("TimeMode");
    para.setValue("1");
    
    
    paras.addPARA(para);
    descContainer.setPARAS(paras);

    // Appends a ZoneDSTSetting block with TimeMode set to 1 to the first area of the given info.
    _info.getAreaDescContainer(0).addDescContainer(descContainer);

  }

  public boolean configXMLDataToServer()
  {
    return this.locregcfgXMLConfig.configXMLDataToServer();
  }

  public XMLConfig getRegionconfigXMLConfig()
  {
    return this.regionconfigXMLConfig;
  }

  public XMLConfig getLocregcfgXMLConfig()
  {
    return this.locregcfgXMLConfig;
  }

}
