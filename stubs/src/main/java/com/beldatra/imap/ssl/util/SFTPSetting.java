// Stand-in for the maker's SFTP settings (com.beldatra.imap.ssl.util.SFTPSetting): public-key
// login when the system property sftp.usePublicKeyAuth is true, with the key file sftp.keyPath;
// password login is tried when that fails.
package com.beldatra.imap.ssl.util;

public final class SFTPSetting {
    private static final SFTPSetting instance = new SFTPSetting();

    public static SFTPSetting getInstance() {
        return instance;
    }

    public boolean isUsePublicKeyAuth() {
        return Boolean.getBoolean("sftp.usePublicKeyAuth");
    }

    public String getKeyPath() {
        return System.getProperty("sftp.keyPath");
    }

    public boolean isTryPasswordAuthWhenFail() {
        return true;
    }
}
