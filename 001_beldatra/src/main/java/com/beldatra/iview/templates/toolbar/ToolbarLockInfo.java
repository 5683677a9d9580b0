/*
 * Stores whether each toolbar is locked in a user common style file, keyed by the toolbar's lock
 * save name, with a "locked" parameter per toolbar. getInstance creates the single instance lazily
 * and re-reads the file on every call, so lockInfo reflects the last saved state. setToolbarLocked
 * writes the file only when the requested state differs from the stored one.
 */
package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;

public final class ToolbarLockInfo {
	private static final String TRUE = "true";
	private static final String LOCKED = "locked";
	private static ToolbarLockInfo lockInstance = null;
	private CommStyleInfo lockInfo = null;
	private static final String TOOLBAR_LOCK_INFO_FILE = "conf/mainfrm/toolbarlockinfo";
	
	private ToolbarLockInfo() {
		
	}
	
	private void readSettings() {
		lockInfo = CommStyleManager.getInstance().
				getUserCommonStyleFile(TOOLBAR_LOCK_INFO_FILE);
	}
	
	/**
	 * Every call re-reads the file, discarding the in-memory state.
	 */
	public static ToolbarLockInfo getInstance() {
		if (null == lockInstance) {
			lockInstance = new ToolbarLockInfo();
		}
		lockInstance.readSettings();
		return lockInstance;
	}
	
	public boolean isToolbarLocked(Toolbar toolbar) {
		// A missing file or a toolbar with no lock save name counts as unlocked.
		if (null == lockInfo  || null == toolbar.getLockSaveName()) {
			return false;
		}
		
		AreaDescContainer areaDescContainer = lockInfo.getAreaDescContainer(0);
		if (null != areaDescContainer) {
			DescContainer descContainer = 
					areaDescContainer.getDescContainer(toolbar.getLockSaveName());
			if (null != descContainer 
					&& null != descContainer.getParasItemValue(LOCKED)
					&& TRUE.equalsIgnoreCase(descContainer.getParasItemValue(LOCKED).trim())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean setToolbarLocked(Toolbar toolbar, boolean isLocked) {
		// False means that nothing was written, either because there is no name or because the
		// state is already the requested one.
		if (null == toolbar.getLockSaveName() 
				|| isLocked == isToolbarLocked(toolbar)) {
			return false;
		}
		return setLockInfo(toolbar.getLockSaveName(), isLocked);
	}
	
	private boolean setLockInfo(String lockSaveName, boolean isLocked) {
		// When no file was read, a fresh info with one empty area is built so that index 0 exists
		// below.
		if (null == lockInfo) {
			lockInfo = new CommStyleInfo();
			AreaDescContainer areaDescContainer = new AreaDescContainer();
			lockInfo.addAreaDescContainer(areaDescContainer);
		}
		
		AreaDescContainer areaDescContainer = lockInfo.getAreaDescContainer()[0];
		if (null != areaDescContainer) {
			DescContainer descContainer = 
					areaDescContainer.getDescContainer(lockSaveName);
			String value = "false";
			if (isLocked) {
				value = TRUE;
			} 
			// A toolbar seen for the first time gets its own desc, added before the parameter is
			// set.
			if (null == descContainer) {
				descContainer = new DescContainer(lockSaveName);
				areaDescContainer.addDescContainer(descContainer);
			}
			setPara(descContainer, LOCKED, value);
			CommStyleManager.getInstance().writeToUser(lockInfo, 
					TOOLBAR_LOCK_INFO_FILE);
			return true;
		}
		return false;
	}

	
	/**
	 * Adds the parameter if it is absent and otherwise updates it, keeping one value per name.
	 */
	private void setPara(DescContainer descContainer, String paraName, String paraValue) {
		if (null == descContainer.getParasItemValue(paraName)) {
			PARA para = new PARA();
			para.setName(paraName);
			para.setValue(paraValue);
			descContainer.addParasItem(para);
		} else {
			descContainer.setParasItem(paraName, paraValue);
		}
	}
}
