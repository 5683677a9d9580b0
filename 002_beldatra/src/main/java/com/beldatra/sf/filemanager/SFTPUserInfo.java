package com.beldatra.sf.filemanager;

import com.beldatra.imap.ssl.util.SFTPSetting;
import com.jcraft.jsch.UserInfo;

/**
 * The jsch user info for a public-key login: the key has no passphrase; the server's host key is
 * checked against the known-hosts file (the session is set with StrictHostKeyChecking "yes"), so
 * jsch asks no question about it.
 */
public class SFTPUserInfo implements UserInfo {
	private final SFTPSetting setting;

	public SFTPUserInfo(SFTPSetting setting) {
		this.setting = setting;
	}

	public String getPassphrase() {
		return null;
	}

	public String getPassword() {
		return null;
	}

	public boolean promptPassword(String message) {
		return false;
	}

	public boolean promptPassphrase(String message) {
		return false;
	}

	public boolean promptYesNo(String message) {
		return true;
	}

	public void showMessage(String message) {
	}
}
