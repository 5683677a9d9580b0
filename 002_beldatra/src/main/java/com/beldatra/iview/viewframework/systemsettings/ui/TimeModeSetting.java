/*
 * Builds the time-mode settings tab: two radio buttons in a ButtonGroup, preselected from the
 * current time mode in the locale configuration (value 0 selects server, any other value selects
 * client). Any radio-button item event marks the tab as changed and tells the framework. apply()
 * turns the selection into a ValueNamePair, fires it through the RegionModel, sends the data
 * source's configuration to the server and reports the result as the tab status.
 */
package com.beldatra.iview.viewframework.systemsettings.ui;

import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.viewframework.systemsettings.RegionSettings;
import com.beldatra.iview.viewframework.systemsettings.datasource.DataSource;
import com.beldatra.iview.viewframework.systemsettings.model.RegionModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class TimeModeSetting extends BaseClientSettings implements ItemListener {

	private static final String HELP_ID = "iVIEW.regionconfig.timemodesetting";

	private static final IviewLogger log = IviewLogger.getLogger(TimeModeSetting.class, "FRM");

	private JRadioButton serverRBtn = new JRadioButton(ClientUtilModule
			.getString("ServerTime"));

	private JRadioButton clientBtn = new JRadioButton(ClientUtilModule
			.getString("ClientTime"));

	protected static final Dimension SIZE = new Dimension(120, 120);

	protected static final Dimension PANELSIZE = new Dimension(500, 400);

	public final static String MODULE_NAME = "Time_Mode";

	private JPanel panel = null;

	protected DataSource dataSource = RegionSettings.getInstance().getDatasource();

	protected RegionModel regionModel = RegionSettings.getInstance().getRegionModel();

	/**
	 * Set only by notifyChange() and cleared only by apply(). Switching back to the original
	 * button does not clear it.
	 */
	private boolean isChanged = false;

	protected void jbInit() throws Exception {
		panel = new JPanel();
		panel.setDebugGraphicsOptions(0);
		panel.setInputVerifier(null);
		panel.setLayout(new GridBagLayout());
		EmptyBorder emptyBorder = new EmptyBorder(
				new Insets(12, 12, 12, 12));
		panel.setBorder(emptyBorder);
		// Runs before the listeners are added, so the first preselection does not mark the tab as
		// changed.
		initData();

		serverRBtn.addItemListener(this);
		clientBtn.addItemListener(this);
		// The ButtonGroup makes the two buttons mutually exclusive, so exactly one is selected
		// after initJRadioButtons().
		ButtonGroup bg = new ButtonGroup();
		bg.add(serverRBtn);
		bg.add(clientBtn);
		JPanel tmSettingPanel = new JPanel();
		tmSettingPanel.setLayout(new GridBagLayout());
		tmSettingPanel.add(serverRBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 0), 0, 0));
		tmSettingPanel.add(clientBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(tmSettingPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.putClientProperty("HELP_ID_PROPERTY", HELP_ID);
		HelpManager.getInstance().enableHelpKey(panel, HELP_ID);
		setName();
	}

	private void setName() {
		serverRBtn.setName("SysMgr_TimeModeSetting_ServerRBtn");
		clientBtn.setName("SysMgr_TimeModeSetting_ClientBtn");
	}

	/**
	 * Any stored value other than 0 selects the client button. A stored value of 1, for example,
	 * shows as client, and apply() would then write 2.
	 */
	protected void initJRadioButtons() {
		if (dataSource.getLocregcfgXMLConfig().getCurTimeMode().getValue() == 0) {
			serverRBtn.setSelected(true);
		}
		else {
			clientBtn.setSelected(true);
		}
	}

	protected void initData() {
		initJRadioButtons();
	}

	/**
	 * Fires for both the deselected and the newly selected button, so one switch calls
	 * notifyChange() twice; this is harmless because that call only sets the flag to true.
	 */
	public void itemStateChanged(ItemEvent e) {
		notifyChange();
	}

	/**
	 * Maps the selection back to a stored value: 0 for the server button and 2 for the client
	 * button, both named "TimeMode".
	 */
	public void doSetting() {
		ValueNamePair timeMode = null;
		if (serverRBtn.isSelected()) {
			timeMode = new ValueNamePair(0, "TimeMode");
		}
		else {
			timeMode = new ValueNamePair(2,"TimeMode");
		}
		regionModel.fireTimeModeChanged(timeMode);

	}

	protected void fireExampleShowChanged()
	{}

	public TimeModeSetting(ModuleManager moduleMgr) throws ModuleManagementException {
		super(moduleMgr);
	}

	/**
	 * Always returns true. When nothing changed, it returns early without contacting the server.
	 */
	public boolean apply() {
		if (!isChanged()) {
			return true;
		}
		doSetting();
		if (!RegionSettings.getInstance().getDatasource().
				configXMLDataToServer()) {
			FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(), false, ClientUtilModule
					.getString("TimeMode_Setting_Failed"));
		}
		else {
			FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(), true, ClientUtilModule
					.getString("Log_In_Again"));
		}
		// Cleared even when sending fails; the failure shows up only in the status message.
		isChanged = false;
		return true;
	}

	public boolean exit() {
		try {
			// Listeners are attached by now, so if the restored selection differs from the current
			// one, item events fire and the tab is marked changed again.
			initData();
		}
		catch (Exception e) {
			log.error(e.toString(), e);
		}
		return true;
	}

	/**
	 * jbInit() assigns panel first, so after an exception a partly built panel is returned and the
	 * build is not retried.
	 */
	public JPanel getSettingsPanel() {
		if (panel == null) {
			try {
				jbInit();
			}
			catch (Exception e) {
				log.error(e.toString(), e);
			}
		}
		return panel;
	}

	public Icon getTabIcon() {
		return null;
	}

	public String getTabLabel() {
		return ClientUtilModule.getString("TimeMode");
	}

	public boolean isChanged() {
		return isChanged;
	}

	/**
	 * Returns the name of the client setting
	 * @return the name of the client setting
	 */
	public String getModuleName() {
		return MODULE_NAME;
	}

	/**
	 * Reports true to the framework on every event without checking whether the selection matches
	 * the stored mode.
	 */
	private void notifyChange() {
		SystemSettingsManager ssm = FrameworkUtilities.getSystemSettingsManager();
		ssm.clientSettingChanged(getModuleName(), true);
		isChanged = true;
	}

	public int getTitleDescription() {
		return 1;
	}

}
