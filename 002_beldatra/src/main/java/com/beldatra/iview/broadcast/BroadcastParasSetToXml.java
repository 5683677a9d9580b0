/*
 * Keeps one broadcast client setting, the number of messages to show, in a CommStyleInfo that the
 * ClientUtilModule plugin's parser loads by file name. The constructor loads it once. If loading
 * fails or gives null, it falls back to a fresh CommStyleInfo with the same file name, and it
 * prepares a single area container. getShowMsgCount reads the value back through the first
 * description in that area and defaults to 100. writeBack replaces the area's contents with that
 * one parameter and has the info object write itself out.
 */
package com.beldatra.iview.broadcast;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * The class is to set parameters and write to file
 */

public class BroadcastParasSetToXml
{
    private static final IviewLogger log = IviewLogger.getLogger(BroadcastParasSetToXml.class, "FRM");

    /**
     * Never null once the constructor has run, because of the fallback below, so the methods here
     * dereference it without checking.
     */
    private CommStyleInfo info;

    /**
     * A single-element array that every writeBack reuses; its area name is set once in the
     * constructor.
     */
    private AreaDescContainer[] areas = new AreaDescContainer[1];

    // XCOM encapsulate value
    private final String SETINFO = "BroadcastInfo";

    private final String SETINFONAME = "Broadcast Setting Information";

    //XCOM encapsulate parameter name
    private final String SHOWMSGCOUNT = "showMsgCount";

    // file path
    private String filePath = "BroadcastSetting";

    /**
     * Created when the class initializes, so getInstance normally returns this object without
     * building a new one.
     */
    private static BroadcastParasSetToXml instance = new BroadcastParasSetToXml();

    public static BroadcastParasSetToXml getInstance()
    {
        if (instance == null)
        {
            instance = new BroadcastParasSetToXml();
        }

        return instance;
    }

    private BroadcastParasSetToXml()
    {

        // Any exception, including one from the plugin lookup chain, is only logged; the null
        // check below then supplies an empty settings object.
        try
        {
            // get CommStyleInfo
            info = PluginManager.getInstance().getPlugin("ClientUtilModule").getCommStyleParser().getCommStyleInfo(filePath);
        }
        catch (Exception e)
        {
            log.error(e.toString(), e);
        }

        if (info == null)
        {
            info = new CommStyleInfo();
            info.setFileName(filePath);
        }

        areas[0] = new AreaDescContainer();
        areas[0].setAreaName(SETINFO);
    }

    protected int getShowMsgCount()
    {
        // Stays 100 when any step below throws, for example when the area or its first description
        // is absent or the stored text is not an integer.
        int count = 100;
        try
        {
            // get AreaDescContainer
            AreaDescContainer areaDescContainer = info.getAreaDescContainer(SETINFO);

            // The value is looked up under whatever name the area's first description has, not
            // under the fixed name that writeBack uses.
            String descName = areaDescContainer.getDescContainer(0).getDescName();

            // get PARA value
            count = Integer.parseInt(info.getParasItemValue(descName, SHOWMSGCOUNT));
        }
        catch (Exception e)
        {
            log.error(e.toString(), e);
        }

        return count;
    }

    /**
     * write parameter value to file
     * 
     * @param showMsgCount
     */
    protected void writeBack(String showMsgCount)
    {
        PARA name = new PARA();
        name.setName(SHOWMSGCOUNT);
        name.setValue(showMsgCount);

        PARAS paras = new PARAS();
        paras.addPARA(name);

        DescContainer[] userDc = new DescContainer[1];
        userDc[0] = new DescContainer();
        userDc[0].setDescName(SETINFONAME);
        userDc[0].setPARAS(paras);

        // Replaces the area's descriptions on each call, so only the showMsgCount parameter
        // survives. The value is stored exactly as passed, without validation.
        areas[0].setDescContainer(userDc);

        info.setAreaDescContainer(areas);

        // Any unchecked exception from the write reaches the caller; BroadcastSettingDlg catches
        // it and reports a failed save.
        info.writeBack();
    }
}
