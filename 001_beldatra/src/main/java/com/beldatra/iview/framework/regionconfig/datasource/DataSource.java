package com.beldatra.iview.framework.regionconfig.datasource;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * Data source class for region configuration files.<br>
 * You can read/write all files.<br>
 * All Class used each files must use this Class to access all files of RegionConfig.<br>
 *
 */
public final class DataSource {
    /**
     * Logger
     */
    private static IviewLogger logger = IviewLogger.getLogger(DataSource.class, "IVIEW");;

    private IRegionDataAccess dataAccess = null;
    
    /**
     * XMLConfig object for region configuration file
     */
    private static XMLConfig regionXMLConfig = null;

    /**
     * XMLConfig object for user setting file
     */
    private static XMLConfig userSettingXMLConfig = null;

    /**
     * Region XML Config File's path
     */
    public static final String REGION_XML_FILENAME = "conf/mainfrm/regionconfig";
    public static final String REGION_CONFIG_SETTING_FILENAME = "conf/mainfrm/regionconfigsetting";

    
    
    /**
     * This's a private Constructor that created a regionXMLConfig.<br>
     */
    private DataSource()
    {
        // Create a CommStyleInfo object for Region Config File.
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile(REGION_XML_FILENAME);
        
        // Create a XMLConfig
        regionXMLConfig = new XMLConfig(info, true);

        // Get the Region Config Setting File.
        info = CommStyleManager.getInstance().getCommonStyleFile(REGION_CONFIG_SETTING_FILENAME);
        regionXMLConfig.readRegionConfigSetting(info);
        initRegionDataAccess();
        loadUserData();
    }
    
    public void loadUserData() {
        CommStyleInfo info = dataAccess.read();
        userSettingXMLConfig = new XMLConfig(info, false);
    }
    
    private void initRegionDataAccess() {
        String implClassName = regionXMLConfig.getRegionDataAccessImpl();
        try {
            Object obj = Class.forName(implClassName).newInstance();
            dataAccess = (IRegionDataAccess) obj;
        } catch (Exception e) {
        	logger.trace(e.getMessage(), e);
            dataAccess = new DefaultImpl();
        }
        
    }

    public void writeFile()
    {
        CommStyleInfo info = this.getUserSettingXMLConfig().getLatestXMLData();
        dataAccess.write(info);
    }

    public XMLConfig getRegionXMLConfig()
    {
        return regionXMLConfig;
    }
    
    public XMLConfig getUserSettingXMLConfig()
    {
        return userSettingXMLConfig;
    }
    
    public boolean isSupportZone() {
        return regionXMLConfig.isSupportZone();
    }
    
    public boolean isSupportDST() {
        return regionXMLConfig.isSupportDST();
    }
    

    private static DataSource instance;
    public static synchronized DataSource getInstance() {
        if (instance == null)
            instance = new DataSource();
        
        return instance;
    }
    
    /**
     * Drops the shared instance so that the next getInstance() creates a new one.<br>
     */
    public static synchronized void disposeInstance() {
        instance = null;
    }
    
    /**
     * This method should be called, when the OSGi frameWork exit
     * 
     */
    public void cleanupWhileOSGIExit()
    {
        if (null != regionXMLConfig)
        {
            regionXMLConfig.cleanupWhileOSGIExit();
            regionXMLConfig = null;
        }
        
        if (null != userSettingXMLConfig)
        {
            userSettingXMLConfig.cleanupWhileOSGIExit();
            userSettingXMLConfig = null;
        }
        
        instance = null;
    }
}
