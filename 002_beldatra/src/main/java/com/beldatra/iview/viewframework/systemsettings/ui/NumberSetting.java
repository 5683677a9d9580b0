/*
 * Builds the number-format settings tab, which has three combo boxes for digits after the decimal
 * point, grouping format and zero display, plus two read-only fields showing a formatted sample.
 * Each combo is filled from the region configuration's list of choices and preselected with the
 * current value from the locale configuration. On every selection the choice is compared with the
 * stored value; combos that differ are kept in changedComboVec, which drives isChanged() and the
 * framework notification, and the sample is re-rendered. apply() pushes each changed combo's
 * selection through the RegionModel and then sends the data source's configuration to the server,
 * while exit() reloads the combos. The panel is built lazily on the first getSettingsPanel() call.
 */
package com.beldatra.iview.viewframework.systemsettings.ui;

import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.viewframework.systemsettings.RegionSettings;
import com.beldatra.iview.viewframework.systemsettings.datasource.DataSource;
import com.beldatra.iview.viewframework.systemsettings.model.RegionModel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class NumberSetting extends BaseClientSettings
{

	private static final IviewLogger log = IviewLogger.getLogger(NumberSetting.class, "FRM");

	/**
	 * Preferred size for the combo boxes and the read-only sample fields on the right of each row.
	 */
	private final Dimension COMPONENTSIZE = new Dimension(160, 21);

	/**
	 * Preferred size for the labels on the left of each row, wider than the controls so that the
	 * controls line up.
	 */
	private final Dimension COMPONENTSIZE_LEFT = new Dimension(240, 21);

	private final Dimension VGAP8 = new Dimension(1, 8);

	private final String HELPID = "iVIEW.regionconfig.numbersetting";

	private JComboBox numerDigitCombo = new JComboBox();

	private JComboBox groupCombo = new JComboBox();

	private JComboBox zeroShowCombo = new JComboBox();

	private JTextField positiveField = new JTextField();

	private JTextField negativeField = new JTextField();

	private JPanel panel = null;

	/**
	 * Looked up from the RegionSettings singleton when the object is constructed, so every later
	 * read uses this same data source.
	 */
	protected DataSource dataSource = RegionSettings.getInstance().getDatasource();

	protected RegionModel regionModel = RegionSettings.getInstance().getRegionModel();

	protected String title;

	/**
	 * Reset by apply() and clearData(), but isChanged() takes its answer from changedComboVec, not
	 * from this field.
	 */
	protected boolean isChanged = false;

	private static final int CONTAIN_SIZE = 20;

	/**
	 * Holds each combo whose current selection differs from the stored value, each combo at most
	 * once, so it never holds more than the three combos.
	 */
	protected Vector<JComboBox> changedComboVec = new Vector<JComboBox>(CONTAIN_SIZE);

	public final static String MODULE_NAME = "Number_Setting";

	public NumberSetting(ModuleManager moduleMgr) throws ModuleManagementException
	{
		super(moduleMgr);
	}

	/**
	 * initData() runs before addItemListener(), so filling and preselecting the combos at startup
	 * never reaches performItemStateChanged and nothing is marked as changed.
	 */
	protected void jbInit() throws Exception
	{
		panel = new JPanel();
		initData();
		Border emptryBorder = BorderFactory.createEmptyBorder(12, 12, 12, 12);
		panel.setBorder(emptryBorder);
		panel.setLayout(new java.awt.BorderLayout(0, 2));
		panel.add(initNumberConfigPanel(), java.awt.BorderLayout.NORTH);
		panel.add(initExamplePanel(), java.awt.BorderLayout.CENTER);

		panel.putClientProperty("HELP_ID_PROPERTY", HELPID);
		HelpManager.getInstance().enableHelpKey(panel, HELPID);
		addItemListener();
		// Needs every combo to already have a selected item, because it casts getSelectedItem()
		// and reads it without a null check.
		fireExampleShowChanged();

		setName();
	}

	private void setName()
	{
		positiveField.setName("UTIL_NumberSetting_positive");
		negativeField.setName("UTIL_NumberSetting_negative");
		numerDigitCombo.setName("UTIL_NumberSetting_numerDigitCombo");
		groupCombo.setName("UTIL_NumberSetting_groupCombo");
		zeroShowCombo.setName("UTIL_NumberSetting_zeroShowCombo");
	}

	private JPanel initExamplePanel()
	{
		Dimension EXAMPANELSIZE = new Dimension(435, 86);
		JLabel positiveLabel = new JLabel();
		JLabel negativeLabel = new JLabel();
		positiveLabel.setPreferredSize(COMPONENTSIZE_LEFT);
		negativeLabel.setPreferredSize(COMPONENTSIZE_LEFT);
		positiveField.setPreferredSize(COMPONENTSIZE);
		positiveField.setEditable(false);
		negativeField.setPreferredSize(COMPONENTSIZE);
		negativeField.setEditable(false);

		positiveLabel.setText(ClientUtilModule.getString("Positive"));
		negativeLabel.setText(ClientUtilModule.getString("Negative"));

		JPanel examplePanel = new JPanel();
		TitledBorder titledBorder = new javax.swing.border.TitledBorder(BorderFactory.createEtchedBorder(), ClientUtilModule.getString("ShowExample"));

		Border showExampleBorder = BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 0, 6, 0));

		examplePanel.setBorder(showExampleBorder);

		examplePanel.setMinimumSize(EXAMPANELSIZE);

		examplePanel.setPreferredSize(EXAMPANELSIZE);
		examplePanel.setLayout(new javax.swing.BoxLayout(examplePanel, javax.swing.BoxLayout.Y_AXIS));
		examplePanel.add(initControlPanel(positiveLabel, positiveField));
		examplePanel.add(Box.createRigidArea(VGAP8));
		examplePanel.add(initControlPanel(negativeLabel, negativeField));
		examplePanel.add(Box.createRigidArea(VGAP8));
		// Placing the box-layout panel at NORTH of a BorderLayout keeps it at its preferred height
		// instead of stretching it over the free space.
		JPanel jPanel = new JPanel(new java.awt.BorderLayout());
		jPanel.add(examplePanel, java.awt.BorderLayout.NORTH);
		return jPanel;
	}

	private JPanel initNumberConfigPanel()
	{
		Dimension CONFIGPANELSIZE = new Dimension(435, 100);
		JLabel digitLabel = new JLabel();
		JLabel groupLabel = new JLabel();
		JLabel zeroShowLabel = new JLabel();
		digitLabel.setPreferredSize(COMPONENTSIZE_LEFT);
		groupLabel.setPreferredSize(COMPONENTSIZE_LEFT);
		zeroShowLabel.setPreferredSize(COMPONENTSIZE_LEFT);
		numerDigitCombo.setPreferredSize(COMPONENTSIZE);
		groupCombo.setPreferredSize(COMPONENTSIZE);
		zeroShowCombo.setPreferredSize(COMPONENTSIZE);
		digitLabel.setText(ClientUtilModule.getString("NumerDigit"));
		groupLabel.setText(ClientUtilModule.getString("NumberGroup"));
		zeroShowLabel.setText(ClientUtilModule.getString("NumberZeroShow"));
		JPanel settingPanel = new JPanel();
		settingPanel.setMinimumSize(CONFIGPANELSIZE);
		settingPanel.setPreferredSize(CONFIGPANELSIZE);
		settingPanel.setLayout(new javax.swing.BoxLayout(settingPanel,
				javax.swing.BoxLayout.Y_AXIS));
		settingPanel.add(initControlPanel(digitLabel, numerDigitCombo));
		settingPanel.add(Box.createRigidArea(VGAP8));
		settingPanel.add(initControlPanel(groupLabel, groupCombo));
		settingPanel.add(Box.createRigidArea(VGAP8));
		settingPanel.add(initControlPanel(zeroShowLabel, zeroShowCombo));
		settingPanel.add(Box.createRigidArea(VGAP8));
		JPanel numberConfigPanel = new JPanel(new java.awt.BorderLayout());
		numberConfigPanel.add(settingPanel, java.awt.BorderLayout.NORTH);
		return numberConfigPanel;
	}

	/**
	 * Lays out one row as a 17-pixel gap, the label, the control and a 12-pixel gap, all left to
	 * right.
	 */
	private JPanel initControlPanel(JLabel label, JComponent component)
	{
		Dimension HGAP12 = new Dimension(12, 1);
		Dimension HGAP17 = new Dimension(17, 1);
		JPanel panel = new JPanel();
		panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.X_AXIS));
		panel.add(Box.createRigidArea(HGAP17));
		panel.add(label);
		panel.add(component);
		panel.add(Box.createRigidArea(HGAP12));

		return panel;
	}

	/**
	 * Each listener reads the stored value from the data source again on every event, so the
	 * comparison always uses the current configuration.
	 */
	private void addItemListener()
	{
		numerDigitCombo.addItemListener(new ItemListener()
		{

			@Override
			public void itemStateChanged(ItemEvent itemEvent)
			{
				performItemStateChanged(itemEvent, numerDigitCombo,
						getCurNumberDigitafterZeroFromServerXMLConfig());
			}

		});
		groupCombo.addItemListener(new ItemListener()
		{

			@Override
			public void itemStateChanged(ItemEvent itemEvent)
			{
				performItemStateChanged(itemEvent, groupCombo,
						getCurNumberGroupFormatFromServerXMLConfig());
			}

		});
		zeroShowCombo.addItemListener(new ItemListener()
		{

			@Override
			public void itemStateChanged(ItemEvent itemEvent)
			{
				performItemStateChanged(itemEvent, zeroShowCombo,
						getCurNumberShowFormatWithZeroFromServerXMLConfig());
			}

		});
	}

	/**
	 * When exit() calls this after the listeners are attached, the item events fire again. Adding
	 * the first item to an empty combo selects it and may add the combo to changedComboVec, and
	 * the final setSelectedItem(curPair) then removes it again.
	 */
	protected void initData()
	{
		initComboData(dataSource.getRegionconfigXMLConfig().getNumberDigitafterZeros(),
				getCurNumberDigitafterZeroFromServerXMLConfig(), numerDigitCombo);

		initComboData(dataSource.getRegionconfigXMLConfig().getNumberGroupFormats(),
				getCurNumberGroupFormatFromServerXMLConfig(), groupCombo);

		initComboData(dataSource.getRegionconfigXMLConfig().getNumberShowFormatfromZeros(),
				getCurNumberShowFormatWithZeroFromServerXMLConfig(), zeroShowCombo);
	}

	/**
	 * All three getters read the currently stored choice from the locale configuration, not from
	 * the list of available choices.
	 */
	private ValueNamePair getCurNumberGroupFormatFromServerXMLConfig()
	{
		return dataSource.getLocregcfgXMLConfig().getCurNumberGroupFormat();
	}

	private ValueNamePair getCurNumberShowFormatWithZeroFromServerXMLConfig()
	{
		return dataSource.getLocregcfgXMLConfig().getCurNumberShowFormatWithZero();
	}

	private ValueNamePair getCurNumberDigitafterZeroFromServerXMLConfig()
	{
		return dataSource.getLocregcfgXMLConfig().getCurNumberDigitafterZero();
	}

	/**
	 * Formats the fixed sample 123456789.1234 with the chosen grouping string (the pair's
	 * toString()) and digit count (the pair's value). The negative sample is just that text with
	 * "-" in front, so it always mirrors the positive one.
	 */
	protected void fireExampleShowChanged()
	{
		String groupStr = ((ValueNamePair) groupCombo.getSelectedItem()).toString();
		int digitafterZero = ((ValueNamePair) numerDigitCombo.getSelectedItem()).getValue();
		String positiveStr = NumberFormatUtil.getFormatNumber("123456789.1234", groupStr, digitafterZero, true);
		StringBuffer negetiveStr = new StringBuffer();
		negetiveStr.append("-");
		negetiveStr.append(positiveStr);
		positiveField.setText(positiveStr);
		negativeField.setText(negetiveStr.toString());
	}

	/**
	 * Always returns true. When nothing changed, it returns early without contacting the server.
	 */
	public boolean apply()
	{
		if (!isChanged())
		{
			return true;
		}
		// The model is notified before the configuration is sent, and doSetting() also clears
		// changedComboVec, so isChanged() is false from here on whatever the server result is.
		doSetting();
		if (!RegionSettings.getInstance().getDatasource().
				configXMLDataToServer())
		{
			// Whether sending succeeds or fails only changes the status message shown on this tab;
			// a success asks the user to log in again.
			FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(), false, ClientUtilModule
					.getString("Number_Setting_Failed"));
		}
		else
		{
			FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(), true, ClientUtilModule
					.getString("Log_In_Again"));
		}
		isChanged = false;
		return true;
	}

	/**
	 * Only combos in changedComboVec are sent to the model, so unchanged settings fire no event.
	 */
	private void doSetting()
	{
		int comboVec = changedComboVec.size();
		for (int i = 0; i < comboVec; i++)
		{
			JComboBox combo = changedComboVec.get(i);
			// JComboBox does not override equals, so this matches the exact combo instance that
			// was added to the vector.
			if (combo.equals(numerDigitCombo))
			{
				regionModel.fireDigitafterZeroChanged((ValueNamePair) combo.getSelectedItem());
			}
			else if (combo.equals(groupCombo))
			{
				regionModel.fireNumberGroupFormatChanged(
						(ValueNamePair) combo.getSelectedItem());
			}
			else if (combo.equals(zeroShowCombo))
			{
				regionModel.fireNumberIsShowWithZero(
						(ValueNamePair) combo.getSelectedItem());
			}
		}

		clearData();
	}

	public boolean exit()
	{

		if (!isChanged())
		{
			return true;
		}
		// Restores each combo to the stored value, which drops the unsaved selections.
		initData();
		return true;
	}

	/**
	 * jbInit() assigns panel first, so if it throws partway the half-built panel is returned and
	 * later calls do not try to build it again.
	 */
	public JPanel getSettingsPanel()
	{
		if (panel == null)
		{
			try
			{
				jbInit();
			}
			catch (Exception e)
			{
				log.error(e.toString(), e);
			}
		}
		return panel;
	}

	public Icon getTabIcon()
	{
		return null;
	}

	public String getTabLabel()
	{
		return ClientUtilModule.getString("Number");
	}

	/**
	 * Replaces all items with the given choices. setSelectedItem on a non-editable combo does
	 * nothing if curPair is not among the items, so in that case the first added item stays
	 * selected.
	 */
	protected void initComboData(ValueNamePair[] pairs, ValueNamePair curPair, JComboBox combo)
	{
		combo.removeAllItems();
		for (int i = 0; i < pairs.length; i++)
		{
			combo.addItem(pairs[i]);
		}
		// With only one choice there is nothing to pick, so the combo is shown disabled.
		if (pairs.length == 1)
		{
			combo.setEnabled(false);
		}
		combo.setSelectedItem(curPair);
	}

	public boolean isChanged()
	{
		return changedComboVec.size() > 0;
	}

	public void clearData()
	{
		changedComboVec.clear();
		isChanged = false;
	}

	/**
	 * Tells the framework only while at least one combo differs, so returning every combo to its
	 * stored value sends no notification.
	 */
	protected void notifyStatus()
	{
		if (isChanged())
		{
			notifyChange();
		}

	}

	/**
	 * Example: if 2 digits is stored and the user picks 3, numerDigitCombo is added to the vector
	 * and the framework is told. Picking 2 again removes it.
	 */
	protected void performItemStateChanged(ItemEvent itemEvent, JComboBox combo,
			ValueNamePair pair)
	{
		// A selection change also produces a DESELECTED event for the old item; ignoring it keeps
		// each change from being handled twice.
		if (itemEvent.getStateChange() == ItemEvent.SELECTED)
		{
			if (itemEvent.getItem().equals(pair))
			{
				if (changedComboVec.contains(combo))
				{
					changedComboVec.remove(combo);
				}
			}
			else
			{
				// The contains check keeps the vector free of duplicates when the user moves
				// between several non-stored values.
				if (!changedComboVec.contains(combo))
				{

					changedComboVec.add(combo);
				}
			}
			notifyStatus();
			fireExampleShowChanged();
		}
	}

	/**
	 * Only reached through notifyStatus(), so the flag passed here is always true.
	 */
	private void notifyChange()
	{
		FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(),
				this.isChanged());
	}

	/**
	 * Returns the name of the client setting
	 * @return the name of the client setting
	 */
	public String getModuleName()
	{
		return MODULE_NAME;
	}

	public int getTitleDescription()
	{
		return 1;
	}
}
