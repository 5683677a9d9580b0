/*
 * Default IRegionDataAccess, which DataSource uses when the configured class cannot be created: it
 * reads the user setting file through CommStyleManager and sends edited settings back with
 * writeToServer.
 */
package com.beldatra.iview.framework.regionconfig.datasource;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;

import java.io.IOException;

public class DefaultImpl implements IRegionDataAccess {
    
    final static String USER_SETTING_FILENAME = "conf/mainfrm/regionusersetting";
    
    public CommStyleInfo read()
    {
        return CommStyleManager.getInstance().getCommonStyleFile(USER_SETTING_FILENAME);
    }

    public void write(CommStyleInfo info) {
        try
        {
            // An IOException is not rethrown here; it only sets TimeSetting.failedFailed.
            CommStyleManager.getInstance().writeToServer(info);
    
        }
        catch (IOException e)
        {
            // use the public flag to report the failed write, true means failure.
            TimeSetting.failedFailed = true;
        }
    }

}
