/*
 * Keeps a set of application ids: registering the same id twice stores it once, and a null id is
 * reported as absent.
 */
package com.beldatra.iview.framework.applicationmanagement;

import java.util.HashSet;
import java.util.Set;

public class ModuleAppData {

	private Set<String> appList;

	public ModuleAppData() {
		this.appList = new HashSet<String>();

	}

	public void registerAppId(String appId) {

		this.appList.add(appId);

	}

	/**
	 * Returns the live set, so changes made by a caller change this object's contents.
	 */
	public Set<String> getAppList() {
		return appList;
	}

	public boolean isAppExists(String appId) {
		if (appId != null)
			return appList.contains(appId);
		else
			return false;
	}

	public void clear() {
		this.appList.clear();
	}
	
	public void removeAppId(String appId) {
		
		this.appList.remove(appId);
	}
	

}
