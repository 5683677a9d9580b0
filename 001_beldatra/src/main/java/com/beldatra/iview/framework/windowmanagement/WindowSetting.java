package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

/**
 * WindowSetting <br>
 */
public class WindowSetting extends BaseClientSettings {

	private static IviewLogger logger = IviewLogger.getLogger(WindowSetting.class, "IVIEW");
	
	/**
	 * Module full name
	 */
	final static String MODULE_NAME = "mainframesetting";

	private WindowSettingPanel panel = null;

	private boolean bChanged = false;

	/**
	 * constructor method
	 * 
	 * @param moduleManager
	 *            moduleManager of module
	 * @param orb
	 *            corba orb
	 * @param name
	 *            module full name
	 * @param description
	 *            module description
	 * @throws ModuleManagementException
	 *             exception
	 */
	public WindowSetting(ModuleManager moduleManager, ORB orb, String name, String description) throws ModuleManagementException {
		super(moduleManager, orb, name, description);
		// In single load mode the constructor throws, so this settings module is never created.
		if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.single) {
			throw new ModuleManagementException("Single Mode - not required to change title.");
		}
	}

	/**
	 * apply to tool
	 * 
	 * @return if setting is applied is true
	 */
	public boolean apply() {

		try {
			WindowManager manager = (WindowManager) getLocalReference("mainwindowmanager");

			// panel is only made by getSettingsPanel; if it is null the catch below returns false.
			String newTitle = panel.titleField.getText().trim();
			// Are the MDI title space place?
			if (0 == newTitle.length() || null == newTitle) {
				FrameworkUtilities.getSystemSettingsManager().activateSetting(this);
				panel.titleField.requestFocusInWindow();
				OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), WindowManager.res.getString("WindowSettiongPanel_Input_NOSpace"));
				return false;
			}

			// Kept so the title can be rolled back if writing the setting fails.
			final String oldTitle = manager.getMDITitle();

			// An unchanged title skips the write, but apply still returns true and clears
			// bChanged.
			if (!ResourceUtil.areEquals(newTitle, manager.getMDITitle())) {
				manager.setMDITitle(newTitle);

				try {
					manager.writeBackSetting();

					panel.titleField.setText(newTitle);
					// Tell the user is saved.
					FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(this.getTabLabel(), true, "");

				} catch (IOException ioe) {
					// On a write failure the title and field go back to the old value, a failure
					// status is shown, and apply still returns true.
					manager.setMDITitle(oldTitle);

					panel.titleField.setText(oldTitle);
					
					// Prompt the user to save isn't successful.
					FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(this.getTabLabel(), false, WindowManager.res.getString("Fail_msg"));
				}
			}
		} catch (Exception pe) {
			logger.trace( pe.getMessage(), pe);
			return false;
		}
		bChanged = false;
		// return true if apply worked
		return true;
	}

	/**
	 * set tool tab icon
	 * 
	 * @return the icon for tab
	 */
	public Icon getTabIcon() {
		return null;
	}

	/**
	 * exit from tool
	 * 
	 * @return exit succeeded
	 */
	public boolean exit() {
		if (null != panel) {
			// Exit drops any edit by reloading the main frame's current title.
			panel.titleField.setText(((MDIFrame) FrameworkUtilities.getMainFrame()).getMDITitle());
		}
		bChanged = false;
		return true;
	}

	/**
	 * getting the settings panel class
	 */
	public JPanel getSettingsPanel() {
		if (null == panel) {
			panel = new WindowSettingPanel(this);
		}
		return panel;
	}

	/**
	 * is it changed
	 * 
	 * @return true if field settings was changed
	 */
	public boolean isChanged() {
		return bChanged;
	}

	/**
	 * set wheather the changed
	 * 
	 * @param changed
	 *            changed status
	 */
	public void setChanged(boolean changed) {
		bChanged = changed;
	}

	/**
	 * return the label
	 * 
	 * @return label name
	 */
	public String getTabLabel() {

		return WindowManager.res.getString("WindowSettingPanel_Setting_Title");
	}

	/**
	 * return the module name
	 * 
	 * @return module name
	 */
	public String getModuleName() {
		return MODULE_NAME;
	}

	/**
	 * event process method
	 * 
	 * @param msg
	 *            event message
	 * @return none
	 */
	public Object processEvent(InternalLocalMsg msg) {

		switch (msg.ID) {
		case 1: {
			// Message 1 carries an Object array whose second element is the new title; panel must
			// already exist.
			Object[] list = (Object[]) msg.data;
			panel.titleField.setText((String) list[1]);
			notifyChange(false);
			break;
		}
		}

		return null;
	}

	/**
	 * Notify the property that has been changes.
	 * 
	 * @param isDisabled
	 *            whether the setting has been changed
	 */
	final void notifyChange(boolean isDisabled) {
		try {
			((SystemSettingsManager) getReference("mainsystemsettingmanager", "")).clientSettingChanged(getModuleName(), isDisabled || isChanged());

			bChanged = isDisabled;
		} catch (ModuleManagementException pe) {
			logger.trace( pe.getMessage(), pe);
		}
	}

	/**
	 * reinitialize
	 */
	public void reinitialize() {
		WindowManager manager = FrameworkUtilities.getWindowManager();
		if (null != panel) {
			panel.titleField.setText(((MDIFrame) FrameworkUtilities.getMainFrame()).getMDITitle());
		}
		// The MDI frame is set back to the window manager's parent frame.
		manager.setMDIFrame(manager.parentFrame);
	}

	/**
	 * return the tab sorting order
	 * 
	 * @return the tab sorting order, which is 1
	 */
	public int getTitleDescription() {
		return 1;
	}
}
