/*
 * Wraps one settings dialog and its SettingHandler as a framework module, so callers register,
 * remove and show setting pages through a single object. The constructor registers the module,
 * builds a SettingDialog over the main frame, centers it and hands it to a new SettingHandler.
 * Nearly every other method forwards to that handler or to its dialog. The registerSetting
 * overloads all end in registerSetting(SettingInfo), and the BaseClientSettings overloads first
 * copy the settings object's label, panel, icon and descriptions into a new SettingInfo.
 * launchDialog does its work only on the Swing event thread.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PreferenceManager extends BaseModule {
	private String moduleName = "";

	/**
	 * Assigned at the end of the constructor; only clear() checks it for null, so the other
	 * methods assume construction finished.
	 */
	private SettingHandler handler = null;

	public PreferenceManager(ModuleManager moduleManager, String moduleName)
			throws ModuleManagementException {
		super(moduleManager, null, null, null);
		this.moduleName = moduleName;

		register(this);

		/*
		 * Init Setting
		 */
		SettingDialog dialog = new SettingDialog(FrameworkUtilities
				.getMainFrame());
		ScreenToolKit.centerLocateToScreen(dialog);
		handler = new SettingHandler(dialog);

	}

	public String getModuleName() {
		return this.moduleName;
	}

	public void launchDialog() {
		// Off the event thread the call re-posts itself with invokeLater, so the style activation
		// and the handler launch both happen on the event thread.
		if (SwingUtilities.isEventDispatchThread()) {
			// should activate default theme when enter setting.
			FrameworkUtilities.getTerminalManager().activateStyleSettings();
			handler.launchDialog();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					launchDialog();
				}
			});
		}
	}

	public void customizeSettingsDialog(String description, boolean needModal) {
		if (description != null) {
			handler.getSettingDialog().setTitle(description);
		}
		handler.getSettingDialog().setModal(needModal);
	}

	public void customizeSettingsDialogSize(int width, int height) {

		// The cast relies on the dialog's content pane being a JPanel. The value is a preferred
		// size, so it feeds layout rather than setting the window's current bounds.
		JPanel contentpanel = (JPanel) handler.getSettingDialog()
				.getContentPane();
		contentpanel.setPreferredSize(new Dimension(width, height));
	}

	public void notifyChanged() {
		handler.notifyChanged();
	}

	public void activeNode(String description) {
		handler.activeNode(description);
	}

	// register a SettingInfo without the parent class name
	public void registerSetting(SettingInfo settingInfo) {
		handler.registerSetting(settingInfo);
	}

	public void registerSetting(BaseClientSettings clientSettings) {
		registerSetting(null, clientSettings);
	}

	public void registerSetting(String keyValue, String parentClassName,
			BaseClientSettings clientSettings) {
		// A null settings object is rejected before any of its getters run. Each getter is called
		// once here, and the returned values are stored in the new SettingInfo.
		if (clientSettings == null) {
			throw new IllegalArgumentException(
					"The client setting cannot be null");
		}
		SettingInfo sInfo = new SettingInfo();
		sInfo.setAction(clientSettings);
		sInfo.setName(clientSettings.getTabLabel());
		sInfo.setTitleDescription(clientSettings.getTitleDescription());
		sInfo.setSettingPanel(clientSettings.getSettingsPanel());
		sInfo.setSettingDescription(clientSettings.getSettingDescription());
		sInfo.setIcon(clientSettings.getTabIcon());
		sInfo.setParentClassName(parentClassName);
		sInfo.setKeyValue(keyValue);
		registerSetting(sInfo);
	}

	// register a SettingInfo with the parent class name
	public void registerSetting(String parentClassName,
			BaseClientSettings clientSettings) {
		// The key value stays null here, and through the single-argument overload the parent class
		// name is null as well.
		registerSetting(null, parentClassName, clientSettings);
	}

	// unregister settinginfo by settingKey
	public void unregisterSetting(String settingKey) {
		handler.unregisterSetting(settingKey);
	}

	public void unregisterSetting(SettingInfo settingInfo) {
		handler.unregisterSetting(settingInfo);
	}

	public void unregisterSetting(BaseClientSettings clientSettings) {
		handler.unregisterSetting(clientSettings);
	}

	public void setRestartNotifier(IRestartNotifier restartNotifier) {
		handler.setRestartNotifier(restartNotifier);
	}

	public void clear() {
		if (null != handler) {
			handler.clear();
		}
	}

	public void reinitialize() {
		// Resizes the dialog to the width and height held by the system settings manager, then
		// centers it again because its size changed.
		handler.getSettingDialog().setSize(
				FrameworkUtilities.getSystemSettingsManager().getWidth(),
				FrameworkUtilities.getSystemSettingsManager().getHeight());
		ScreenToolKit.centerLocateToScreen(handler.getSettingDialog());
	}

	/**
	 * Place the component at the center location of the screen
	 * 
	 * @param c
	 *            Component
	 */
	public void centerLocateToScreen(Component c) {
		if (c == null)
			return;
		Dimension screenDimension = Toolkit.getDefaultToolkit()
				.getScreenSize();
		Dimension cSize = c.getSize();
		Point p = new Point();
		GraphicsConfiguration gc = FrameworkUtilities.getMainFrame()
				.getGraphicsConfiguration();
		Insets scnMax = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		// Example: a 1920x1080 screen with insets top 0, bottom 40, left 0 and right 0, and a
		// 680x510 component, gives x = 1920/2 - 340 = 620 and y = (1080 - 40)/2 - 255 = 265. Each
		// inset pair enters as a difference, so equal left and right insets cancel out.
		p.x = (int) ((screenDimension.getWidth()
				- (scnMax.right - scnMax.left)) / 2 - cSize.getWidth() / 2);
		p.y = (int) ((screenDimension.getHeight()
				- (scnMax.bottom - scnMax.top)) / 2 - cSize.getHeight() / 2);
		c.setLocation(p);
	}

	public void setDisabledNode(String nodeName) {
		handler.setDisableNode(nodeName);
	}

	public void stop() {
		super.stop();
	}

	public SettingHandler getSettingHandler() {
		return handler;
	}
}
