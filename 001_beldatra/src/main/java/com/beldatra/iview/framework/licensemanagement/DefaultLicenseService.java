package com.beldatra.iview.framework.licensemanagement;

import com.beldatra.iview.util.log.IviewLogger;

/**
 * Fallback service that accepts any key set, including null or empty, so every license check
 * passes.
 */
public class DefaultLicenseService implements LicenseService {

    private static IviewLogger logger = IviewLogger.getLogger(DefaultLicenseService.class, "IVIEW");

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.beldatra.iview.framework.licensemanagement.LicenseService#checkLicense(java.lang.String[])
     */
    @Override
    public boolean checkLicense(String[] keys)
    {
        // only the number of keys is logged, never the keys themselves
        logger.trace("Default: License keys count: " + (null == keys ? 0 : keys.length));
        return true;
    }

}
