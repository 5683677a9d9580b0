/*
 * Loads the license service whose class name is set in the license style file, and hands it out
 * lazily. The service and a failure flag are static and shared by all callers.
 */
package com.beldatra.iview.framework.licensemanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.util.log.IviewLogger;

public class LicenseUtilities {

    private static IviewLogger logger = IviewLogger.getLogger(LicenseUtilities.class, "IVIEW");
    private static LicenseService licenseService = null;
    private static boolean isLicenseSeviceFailed = false;

    public static void loadLicenseService()
    {
        if(null != licenseService)
        {
            return;
        }
        String className = null;
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                "conf/mainfrm/license");
        if (commStyleInfo != null)
        {
            className = commStyleInfo.getAreaDescContainer(0).getDescContainer("license")
                    .getParasItemValue("license");
        }
        else
        {
            logger.trace("commStyleInfo is null");
        }

        try
        {
            // With no configured class name nothing is created and the failure flag stays false,
            // so each later getLicenseService call retries the load and returns null.
            if (null != className)
            {
                Class<?> clsClass = Class.forName(className);
                logger.debug(" Begin invoke className " + className);
                licenseService = (LicenseService)clsClass.newInstance();
            }
        }
        catch (Exception exp)
        {
            logger.trace("Loading License service is failed." + exp.getMessage());
            // Any failure, including a class that is not a LicenseService, sets the flag. After
            // that, getLicenseService stops retrying and returns null.
            isLicenseSeviceFailed = true;
        }
    }

    public static LicenseService getLicenseService()
    {

        if ((false == isLicenseSeviceFailed) && (null == licenseService))
        {
            loadLicenseService();
            logger.trace("License Service is loaded in getLicenseService");
        }
        return licenseService;
    }

    public static boolean isLicenseSeviceLoadFail()
    {
        return isLicenseSeviceFailed;
    }

}
