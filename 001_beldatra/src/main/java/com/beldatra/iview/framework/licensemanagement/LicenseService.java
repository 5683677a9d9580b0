package com.beldatra.iview.framework.licensemanagement;

/**
 * Checks licence keys. The implementing class is named in conf/mainfrm/license; see
 * LicenseUtilities.
 */
public interface LicenseService {

    boolean checkLicense(String[] keys);
}
