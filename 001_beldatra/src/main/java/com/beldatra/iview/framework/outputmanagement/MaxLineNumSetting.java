/*
 * Provides the settings page for the output pane: maximum line count, auto-scroll, and the
 * displace options (on/off, a displace line count and a .txt file), for the common pane or for a
 * named output panel picked in a combo box. Five fields hold the last loaded or applied values,
 * while the widgets hold pending edits. isChanged compares the two, and apply copies widgets into
 * the fields, an OutputConfig and the style file, rolling back when the write fails. The fields
 * are filled by initPanel, by event 112 or by reloadOutputSetting on a combo change. Change
 * reports go out only after system loading has finished.
 */
package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.AppendFileOption;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.ORB;

/**
 * One instance serves as a tab in the system settings dialog; the inherited BaseClientSettings
 * hooks (apply, exit, isChanged, preLogout) drive its life cycle.
 */
public class MaxLineNumSetting extends BaseClientSettings
{

	/**
	 * trace logger
	 */
	private static IviewLogger logger = IviewLogger
			.getLogger(MaxLineNumSetting.class,
					"IVIEW"); //$NON-NLS-1$

	/**
	 * default value
	 */
	private static final int DEFAULT_MAX_LINE_NUMBER = 500;

	/**
	 * Lower bound of the displace count field's range and the fallback count: the constructors
	 * show it, validateDisplaceNum returns it for empty or out-of-range input, and ticking the
	 * displace box restores it when the field is empty or invalid.
	 */
	public static final int DEFAULT_DISPLACE_NUMBER = 20;

	/**
	 * This and the next four fields mirror the last applied or loaded state; isChanged measures
	 * pending edits against them and exit puts them back into the widgets.
	 */
	private int maxLineNum = DEFAULT_MAX_LINE_NUMBER;

	private boolean autoScroll = true;

	private boolean isDisplace = true;

	/**
	 * Kept as text, not a number, because it is copied straight to and from the text field and the
	 * style file; isChanged treats the literal text "null" as empty.
	 */
	private String displaceNum = "200";

	/**
	 * Relative fallback file used by reloadOutputSetting when the style file gives no displace
	 * file.
	 */
	private final String DUMPFILEPATH = "./autoput.txt";

	private String displaceFileName = DUMPFILEPATH;

	/**
	 * Set by initPanel when an OutputManager exists and by event 112; updateSetting enables the
	 * auto-scroll box and the line count field only while it is true.
	 */
	private boolean ready = false;

	private JPanel settingPanel = null;

	/**
	 * Static, so every instance shares it; jbInit reads it from a system property, and when false
	 * the displace widgets are never added and the max-line row is laid out compactly.
	 */
	private static boolean isDisplaceSettingVisible = true;

	/**
	 * apply checks this after each style write-back and clears it again once the failure has been
	 * reported, so one failure is reported once.
	 */
	static boolean outputsettingfailed = false;

	JLabel maxLineLabel = new JLabel(OutputManager.res
			.getString("MaxLineNumSetting_Max_line_number_")); //$NON-NLS-1$

	JLabel displaceFileLabel = new JLabel(OutputManager.res
			.getString("Displace_File_Name")); //$NON-NLS-1$

	JLabel displaceNumLabel = new JLabel(OutputManager.res
			.getString("Displace_Line_Numder")); //$NON-NLS-1$

	private JPanel outputSettingPanel = new JPanel();

	// determine whether the change is valid or not
	private static boolean inValidNotification = false;

	/**
	 * The panel holding this combo is shown only when it has more than one entry. Example: with
	 * just the common pane listed it stays hidden; adding a second panel name makes it visible,
	 * and removing that name hides it again. apply uses that visibility to decide whether a named
	 * panel is being edited.
	 */
	JComboBox outputSettingCombo = new JComboBox()
	{
		@Override
		public void addItem(Object anObject)
		{
			super.addItem(anObject);
			if (outputSettingCombo.getItemCount() > 1)
			{
				outputSettingPanel.setVisible(true);
			}
			else
			{
				outputSettingPanel.setVisible(false);
			}
		}

		@Override
		public void removeItem(Object anObject)
		{
			super.removeItem(anObject);
			if (outputSettingCombo.getItemCount() > 1)
			{
				outputSettingPanel.setVisible(true);
			}
			else
			{
				outputSettingPanel.setVisible(false);
			}
		}
	};

	// true: system load finished; false: system is loading
	private boolean isSystemLoadFinished = false;

	@Override
	public boolean preLogout()
	{
		// Emptying the combo goes through the overridden item handling and so also hides the panel
		// selector.
		outputSettingCombo.removeAllItems();
		return true;
	}

	JLabel outputSettingLabel = new JLabel(OutputManager.res
			.getString("MaxLineNumSetting_Output_Panels")); //$NON-NLS-1$

	private static final int COMBO_WIDTH = 120;

	private static final int COMBO_HIGHT = 20;

	private static final int BUFFER_SIZE = 16;

	/**
	 * Static; true only while reloadOutputSetting runs and readable through isReloadOutput.
	 */
	private static boolean reloadOutput = false;

	public MaxLineNumSetting(ModuleManager moduleManager, ORB orb,
			String tabLabel, String tip) throws ModuleManagementException
	{
		super(moduleManager, orb, tabLabel, tip);
		// Shows the default displace count until initPanel or an event loads the stored value.
		this.displaceNumField.setText(String.valueOf(DEFAULT_DISPLACE_NUMBER));
	}

	public MaxLineNumSetting(ModuleManager moduleManager)
			throws ModuleManagementException
	{
		super(moduleManager);
		// Same start state as the other constructor, plus tooltips on both number fields.
		numberSettingField.setTooltipEnabled(true);
		this.displaceNumField.setTooltipEnabled(true);
		this.displaceNumField.setText(String.valueOf(DEFAULT_DISPLACE_NUMBER));
	}

	/**
	 * @return Returns the isDisplaceSettingVisible.
	 */
	public static boolean getDisplaceSetting()
	{
		return isDisplaceSettingVisible;
	}

	@Override
	public boolean apply()
	{
		// An out-of-range line count brings this tab to the front and returns false so nothing is
		// stored; focusing, selecting the text and showing the message are queued with invokeLater
		// so they run after the current event has finished.
		if (!numberSettingField.isInputInRange())
		{
			FrameworkUtilities.getSystemSettingsManager().activateSetting(this);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					numberSettingField.selectAll();
					numberSettingField.requestFocus();
					OptionPane
							.showMessageDialog(
									FrameworkUtilities.getMainFrame(),
									OutputManager.res
											.getString("MaxLineNumSetting_the_miniman")); //$NON-NLS-1$
				}
			});
			return false;
		}
		else
		{
			// With displace off and the count field empty, "0" is written into the field and the
			// unchanged check is skipped, so the values are copied below and displaceNum becomes
			// "0".
			if (false == this.autoDisplaceCheckBox.isSelected()
					&& 0 == this.displaceNumField.getText().length())
			{
				this.displaceNumField.setText("0"); //$NON-NLS-1$
			}
			else
			{
				// When every widget matches the stored values (scroll and displace flags against
				// the OutputManager's common ones), nothing is written; the settings manager is
				// just told to re-check and apply succeeds.
				if (maxLineNum == numberSettingField.getValue()
						&& autoSrollCheckBox.isSelected() == FrameworkUtilities
								.getOutputManager().isAutomaticScrolls()
						&& displaceNumField.getText().trim().equals(
								displaceNum)
						&& autoDisplaceCheckBox.isSelected() == FrameworkUtilities
								.getOutputManager().isAutoDisplace()
						&& displaceFileField.getText().trim().equals(
								displaceFileName))
				{
					notifyChange(); 
					return true;
				}
			}
			// From here the fields hold the new values; the branches below either keep them or
			// restore the saved ones.
			maxLineNum = numberSettingField.getValue();
			autoScroll = autoSrollCheckBox.isSelected();
			isDisplace = autoDisplaceCheckBox.isSelected();
			displaceNum = displaceNumField.getText();
			displaceFileName = displaceFileField.getText();
		}
		OutputConfig outputConfig;
		String outputName = null;
		// The selector panel is visible only with two or more entries, so a single-entry list
		// always goes to the common branch below.
		if (outputSettingPanel.isVisible())
		{
			outputName = outputSettingCombo.getSelectedItem().toString();
		}

		OutputManager outputManager = FrameworkUtilities.getOutputManager();
		// Snapshot of the common values, used to roll back when the common write-back fails.
		String tempDisplaceFileName = outputManager.getDisplaceFileName();
		int tempMaxLineNum = outputManager.getMaxLineNum();
		String tempDisplaceNum = outputManager.getDisplaceNum();
		boolean tempIsDisplace = outputManager.isAutoDisplace();
		boolean tempAutoScroll = outputManager.isAutomaticScrolls();
		if (null != outputName && !outputName.equals(outputManager.getCommonTitle()))
		{
			// A named panel is restored to its own values, not to the common ones.
			OutputConfig panelConfig = outputManager.getOutputConfig(outputName);
			tempMaxLineNum = panelConfig.getMaxLineNum();
			tempAutoScroll = panelConfig.isAutoScroll();
			tempIsDisplace = panelConfig.isDisplace();
			tempDisplaceNum = panelConfig.getDisplaceNum();
			tempDisplaceFileName = panelConfig.getCurrentDisplaceFile();
			// Writes the new field values to the named panel's config and the style file; a
			// failure shows up in outputsettingfailed.
			writeBackOutputStyle(outputName);
			if (outputsettingfailed)
			{
				// On failure the status shows the failure text, and fields, widgets and the
				// panel's config are all put back to the panel's values read before the write.
				FrameworkUtilities
						.getSystemSettingsManager()
						.setSystemSettingStatus(
								getTabLabel(),
								false,
								OutputManager.res
										.getString("Fail_msg"));//To display error message on failure of updating setting to file //$NON-NLS-1$
				outputsettingfailed = false;

				numberSettingField.setText(String
						.valueOf(tempMaxLineNum));
				maxLineNum = tempMaxLineNum;
				autoScroll = tempAutoScroll;
				isDisplace = tempIsDisplace;
				displaceNum = tempDisplaceNum;
				displaceFileName = tempDisplaceFileName;
				outputConfig = panelConfig;
				outputConfig.setAutoScroll(tempAutoScroll);
				outputConfig.setMaxLineNum(tempMaxLineNum);
				outputConfig.setDisplace(tempIsDisplace);
				outputConfig.setDisplaceNum(tempDisplaceNum);
				outputConfig.setCurrentDisplaceFile(tempDisplaceFileName);
				autoSrollCheckBox.setSelected(tempAutoScroll);
				autoDisplaceCheckBox.setSelected(tempIsDisplace);
				displaceNumField.setText(tempDisplaceNum);
				displaceFileField.setText(tempDisplaceFileName);
			}
			else
			{
				// On success the panel's config, reached through its output panel, takes the new
				// values.
				outputConfig = outputManager.getOutputPanel(outputName)
						.getOutputConfig();
				outputConfig.setAutoScroll(autoScroll);
				outputConfig.setMaxLineNum(maxLineNum);
				outputConfig.setDisplace(isDisplace);
				outputConfig.setDisplaceNum(displaceNum);
				outputConfig.setCurrentDisplaceFile(displaceFileName);
			}
		}
		else
		{
			// Common pane: the config is updated first and then written back as a whole; on
			// failure the status shows the failure text and config, widgets and fields return to
			// the snapshot taken above.
			outputConfig = outputManager.getCommonOutputConfig();
			outputConfig.setAutoScroll(autoScroll);
			outputConfig.setMaxLineNum(maxLineNum);
			outputConfig.setDisplace(isDisplace);
			outputConfig.setDisplaceNum(displaceNum);
			outputConfig.setCurrentDisplaceFile(displaceFileName);
			outputManager.writeBackOutputStyle();
			if (!outputsettingfailed)
			{
				FrameworkUtilities.getSystemSettingsManager()
						.setSystemSettingStatus(getTabLabel(), true, ""); //$NON-NLS-1$
			}
			else
			{
				FrameworkUtilities
						.getSystemSettingsManager()
						.setSystemSettingStatus(
								getTabLabel(),
								false,
								OutputManager.res
										.getString("Fail_msg"));//To display error message on failure of updating setting to file //$NON-NLS-1$
				outputsettingfailed = false;
				outputConfig.setAutoScroll(tempAutoScroll);
				outputConfig.setMaxLineNum(tempMaxLineNum);
				outputConfig.setDisplace(tempIsDisplace);
				outputConfig.setDisplaceNum(tempDisplaceNum);
				outputConfig.setCurrentDisplaceFile(tempDisplaceFileName);

				numberSettingField.setText(String
						.valueOf(tempMaxLineNum));
				autoSrollCheckBox.setSelected(tempAutoScroll);
				autoDisplaceCheckBox.setSelected(tempIsDisplace);
				displaceNumField.setText(tempDisplaceNum);
				displaceFileField.setText(tempDisplaceFileName);
				displaceFileName = tempDisplaceFileName;
				maxLineNum = tempMaxLineNum;
				displaceNum = tempDisplaceNum;
				isDisplace = tempIsDisplace;
				autoScroll = tempAutoScroll;
			}
		}
		// Runs after either branch; the final notifyChange lets the settings manager re-run
		// isChanged against the now updated fields.
		outputManager.fitLineCountApplied();
		notifyChange(); 
		return true;
	}

	/**
	 * Copies the five fields into the config looked up by name and writes it back under the output
	 * pane's style file; apply calls it only after the fields hold the new values.
	 */
	public void writeBackOutputStyle(String outputName)
	{
		OutputManager outputManager = FrameworkUtilities.getOutputManager();
		OutputConfig outputConfig = outputManager.getOutputConfig(outputName);
		outputConfig.setAutoScroll(autoScroll);
		outputConfig.setCurrentDisplaceFile(displaceFileName);
		outputConfig.setMaxLineNum(maxLineNum);
		outputConfig.setDisplace(isDisplace);
		outputConfig.setDisplaceNum(displaceNum);
		outputManager.writeBackOutputStyle(
				"conf/mainfrm/outputpane", outputConfig); //$NON-NLS-1$
	}

	@Override
	public boolean exit()
	{
		// Drops pending edits by restoring every widget from the stored fields, and sets the
		// displace controls' enabled state from the stored flag instead of from the check box.
		numberSettingField.setText(Integer.toString(maxLineNum));
		autoSrollCheckBox.setSelected(autoScroll);
		autoDisplaceCheckBox.setSelected(isDisplace);
		displaceNumField.setText(displaceNum);
		displaceFileField.setText(displaceFileName);
		displaceFileField.setToolTipText(displaceFileField.getText());
		displaceNumField.setEditable(isDisplace);
		displaceNumField.setEnabled(isDisplace);
		displaceFileField.setEnabled(isDisplace);
		fileChooserButton.setEnabled(isDisplace);
		return true;
	}

	@Override
	public JPanel getSettingsPanel()
	{
		// Builds the panel on first request only; initPanel then loads the values, so later calls
		// reuse the panel and its widgets as they are.
		if (settingPanel == null)
		{
			initPanel();
		}
		return settingPanel;
	}

	/**
	 * It overrides pre-defined method in super class.
	 * 
	 * @return true if content has been changed, otherwise false.
	 */
	@Override
	public boolean isChanged()
	{
		/* take snapshot on current settings */
		int curMaxLineNum;
		boolean curAutoScroll;
		boolean curIsDisplace;
		String curDisplaceNum;
		String curDisplaceFileName;

		// While the combo listener is reloading, any widget change is reported as no change.
		if (inValidNotification)
		{
			return false;
		}
		else
		{
			try
			{
				curMaxLineNum = numberSettingField.getValue();
				curAutoScroll = autoSrollCheckBox.isSelected();
				curDisplaceNum = displaceNumField.getText().trim();
				curIsDisplace = autoDisplaceCheckBox.isSelected();
				curDisplaceFileName = displaceFileField.getText();

				// Because && binds tighter than ||, a different displace count counts only when
				// the count field is non-empty or the displace box is ticked. Example: field
				// empty, box unticked, stored "200": the count is ignored here, matching apply
				// writing "0" in that case. A count field that cannot be parsed throws
				// NumberFormatException, which is treated below as a change.
				return curMaxLineNum != maxLineNum
						|| curAutoScroll != autoScroll
						|| !curDisplaceNum.equals(displaceNum.equals("null") ? "" //$NON-NLS-1$//$NON-NLS-2$
								: displaceNum)
						&& (0 != displaceNumField.getText().length() || Boolean.FALSE
								.booleanValue() != autoDisplaceCheckBox
								.isSelected())
						|| curIsDisplace != isDisplace
						|| !curDisplaceFileName.equals(displaceFileName);

			}
			catch (NumberFormatException nfe)
			{
				logger.trace(nfe.getMessage(), nfe);
				return true;
			}
		}

	}

	@Override
	public String getTabLabel()
	{
		return OutputManager.res
				.getString("MaxLineNumSetting_Message_Output_Pane"); //$NON-NLS-1$
	}

	@Override
	public Icon getTabIcon()
	{
		return null;
	}

	@Override
	public String getModuleName()
	{
		// Also the key passed to the settings manager by notifyChange.
		return "mainoutputbarsetting"; //$NON-NLS-1$
	}

	@Override
	public void processEvent(InternalEvent event)
	{
		switch (event.eventId)
		{
			// output settings delivered in the event payload
			case 112:
				// ready is set before the update so updateSetting enables the controls.
				ready = true;
				updateStateChangedWithEvent(event);
				break;
			default:
				break;
		}
	}

	/**
	 * update control state
	 * 
	 * @param event -
	 *            <code>InternalEvent</code>
	 */
	private void updateStateChangedWithEvent(InternalEvent event)
	{
		if (null != event.payload)
		{
			EventPayload payload = event.payload;
			// At least five values are needed; the order is auto-scroll, max line count, displace
			// flag, displace file, displace count, so index 3 is the file and index 4 the count.
			if (payload.values == null || payload.values.length < 5)
			{
				logger.trace("invalid event, return."); //$NON-NLS-1$
				return;
			}

			String _autoScroll = payload.values[0];
			String _maxLineNum = payload.values[1];
			String _isDisplace = payload.values[2];
			String _displaceNum = payload.values[4];
			String _displaceFileName = payload.values[3];
			try
			{
				// Boolean.valueOf yields true only for "true" in any case, so other text turns the
				// flag off; a line count that does not parse leaves autoScroll already updated,
				// the later fields unchanged and the widgets not refreshed.
				autoScroll = Boolean.valueOf(_autoScroll).booleanValue();
				maxLineNum = Integer.parseInt(_maxLineNum);
				isDisplace = Boolean.valueOf(_isDisplace).booleanValue();
				displaceNum = _displaceNum;
				displaceFileName = _displaceFileName;
				updateSetting();
			}
			catch (Exception ex)
			{
				logger.trace(ex.getMessage(), ex);
			}
		}
	}

	@Override
	protected void postSystemLoadingFinished()
	{
		super.postSystemLoadingFinished();
		// After this, notifyChange starts reporting to the settings manager.
		isSystemLoadFinished = true;
	}

	private void initPanel()
	{
		if (null == settingPanel)
		{
			settingPanel = new JPanel();
			jbInit();
		}
		// Without an OutputManager the widgets keep jbInit's start values, such as "600", and stay
		// disabled through ready being false.
		OutputManager outputManager = FrameworkUtilities.getOutputManager();
		if (outputManager != null)
		{
			// init values
			maxLineNum = outputManager.getMaxLineNum();
			autoScroll = outputManager.isAutomaticScrolls();
			displaceNum = outputManager.getDisplaceNum();
			isDisplace = outputManager.isAutoDisplace();
			displaceFileName = outputManager.getDisplaceFileName();
			updateSetting();
			ready = true;
		}
		else
		{
			ready = false;
		}
	}

	/**
	 * update UI component according to new state values
	 */
	private void updateSetting()
	{

		// Does nothing before the panel is built, so events arriving earlier only update the
		// fields.
		if (null != settingPanel)
		{
			autoSrollCheckBox.setEnabled(ready);
			numberSettingField.setEnabled(ready);
			autoSrollCheckBox.setSelected(autoScroll);
			numberSettingField.setText(String.valueOf(maxLineNum));
			autoDisplaceCheckBox.setSelected(isDisplace);
			displaceFileField.setText(displaceFileName);
			displaceFileField.setToolTipText(displaceFileField.getText());
			if (isDisplace)
			{
				// A null displaceNum becomes the text "null" here, the case isChanged treats as
				// empty.
				displaceNumField.setText(String.valueOf(displaceNum));
			}
			else
			{
				displaceNumField.setText(String.valueOf(displaceNum));
			}
			displaceNumField.setEditable(isDisplace);
			displaceNumField.setEnabled(isDisplace);
			displaceFileField.setEnabled(isDisplace);
			fileChooserButton.setEnabled(isDisplace);
		}
	}

	/**
	 * Built with the 30 to 3000 range that the document listener in jbInit also checks; the
	 * setText override only delegates.
	 */
	private IntegerTextField numberSettingField = 
		new IntegerTextField(30, 3000)
	{
		@Override
		public void setText(String str)
		{
	    	super.setText(str);
		}
	};

	private JCheckBox autoSrollCheckBox = new JCheckBox();

	private JCheckBox autoDisplaceCheckBox = new JCheckBox();

	/**
	 * The upper bound starts at 3000 and is narrowed by the line count listener in jbInit.
	 */
	private IntegerTextField displaceNumField = new IntegerTextField(DEFAULT_DISPLACE_NUMBER,
			3000);

	/**
	 * The field shows a file path that can be long, so its tooltip wraps the text over up to ten
	 * rows; the tooltip text is set to the path wherever the path changes.
	 */
	private JTextField displaceFileField = 
			new JTextField(){
				@Override
				public JToolTip createToolTip() 
				{
					MultiRowToolTip mrToolTip = new MultiRowToolTip();
					mrToolTip.setMaxLineNumber(10);
					mrToolTip.setComponent(this);
					return mrToolTip; 
				}
				
			};

	private JButton fileChooserButton = new JButton("..."); //$NON-NLS-1$

	private void jbInit()
	{
		try
		{
			// If the property is absent, getProperty returns null and trim throws; the exception
			// is logged and the flag keeps its previous value, true at first start.
			isDisplaceSettingVisible = Boolean.valueOf(
					System.getProperty("iview.systemsetting.displaceSettingVisible").trim()).booleanValue(); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(), e);
		}

		settingPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
		settingPanel.setLayout(new BorderLayout());

		// Sizing must come before the labels are added so every row starts its field at the same
		// x; the widest label plus four pixels is used.
		setLabelWidth(this.getLabelMaxWidth() + 4);

		autoSrollCheckBox
				.setText(OutputManager.res
						.getString("MaxLineNumSetting_Auto_scroll_while_new")); //$NON-NLS-1$
		autoSrollCheckBox.setName("JDialog_autoSrollCheckBox"); //$NON-NLS-1$
		autoSrollCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MaxLineNumSetting.this.notifyChange(); 
			}
		});

		JPanel displayPanel = new JPanel(new GridBagLayout());

		JPanel checkBoxPanel = new JPanel(new GridBagLayout());
		displayPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),""));

		// Start text only; updateSetting replaces it once values are loaded.
		numberSettingField.setText("600"); //$NON-NLS-1$
		numberSettingField.setName("JDialog_numberSettingField"); //$NON-NLS-1$

		// keep the displace number range bounded by the max line number
		numberSettingField.getDocument().addDocumentListener(new DocumentListener()
		{
			int maxDisplaceNumber = 3000;

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				if (numberSettingField.getText() == null || numberSettingField.getText().length() == 0)
				{
					return;
				}

				maxDisplaceNumber = Integer.parseInt(numberSettingField.getText());

				if (maxDisplaceNumber >= 30
						&& maxDisplaceNumber <= 3000)
				{
					displaceNumField.setRange(DEFAULT_DISPLACE_NUMBER, maxDisplaceNumber);
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				if (numberSettingField.getText() == null || numberSettingField.getText().length() == 0)
				{
					return;
				}

				maxDisplaceNumber = Integer.parseInt(numberSettingField.getText());

				if (maxDisplaceNumber >= 30
						&& maxDisplaceNumber <= 3000)
				{
					displaceNumField.setRange(DEFAULT_DISPLACE_NUMBER, maxDisplaceNumber);
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{}

		});

		JPanel maxLinePanel = new JPanel();
		maxLinePanel.setLayout(new BoxLayout(maxLinePanel, BoxLayout.X_AXIS));
		// With the displace controls shown, the field is widened to line up with them; otherwise
		// the label is trimmed and a 4-pixel gap separates it from a narrow field.
		if(isDisplaceSettingVisible)
		{
			numberSettingField.setMinimumSize(new Dimension(60, 20));
			numberSettingField.setPreferredSize(new Dimension(250, 20));
			maxLinePanel.add(maxLineLabel);
			maxLinePanel.add(numberSettingField);
		}
		else
		{
			maxLineLabel = new JLabel(OutputManager.res
					.getString("MaxLineNumSetting_Max_line_number_").trim());
			numberSettingField.setMinimumSize(new Dimension(60, 20));
			numberSettingField.setPreferredSize(new Dimension(60, 20));
			maxLinePanel.add(maxLineLabel);
			maxLinePanel.add(Box.createRigidArea(new Dimension(4, 1)));
			maxLinePanel.add(numberSettingField);		
		}

		// Reporting on every key release lets the dialog update its apply state while typing.
		numberSettingField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent event)
			{
				MaxLineNumSetting.this.notifyChange(); 
			}
		});

		outputSettingPanel.setLayout(new BoxLayout(outputSettingPanel,
				BoxLayout.X_AXIS));

		outputSettingPanel.add(outputSettingLabel);
		outputSettingCombo.setPreferredSize(new Dimension(COMBO_WIDTH,
				COMBO_HIGHT));
		outputSettingCombo.setMinimumSize(new Dimension(COMBO_WIDTH,
				COMBO_HIGHT));
		outputSettingCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Reacts only when output customizing is on; the common pane's title is turned
				// into the area name outputpane before the values are reloaded.
				if (OutputManager.isCustomizeOutput())
				{
					inValidNotification = true;
					// itemStateChanged is invoked many times when add/remove item from JCombox, but only needs to care to select item.
					// So return if getSelectedItem is null.
					if (null == outputSettingCombo.getSelectedItem())
					{
						inValidNotification = false;
						return;
					}
					String outputName = outputSettingCombo.getSelectedItem()
							.toString();

					/* load output style */
					String commonTitle = FrameworkUtilities.getOutputManager().getCommonTitle();
					if (ResourceUtil.areEqualsIgnoreCase(commonTitle,outputName))
					{
						outputName = "outputpane";//the selected name is the common output panel //$NON-NLS-1$
					}
					reloadOutputSetting(outputName);
					inValidNotification = false;
				}
			}
		});

		outputSettingPanel.add(outputSettingCombo);
		// Starts hidden; the combo's addItem and removeItem overrides show it once a second entry
		// exists.
		outputSettingPanel.setVisible(false);

		JPanel displaceFilePanel = null;
		JPanel displaceNumPanel = null;
		if (isDisplaceSettingVisible)
		{
			autoDisplaceCheckBox.setText(OutputManager.res
					.getString("Auto_Displace")); //$NON-NLS-1$
			autoDisplaceCheckBox.setName("JDialog_autoDisplaceCheckBox"); //$NON-NLS-1$
			// A change listener also fires on programmatic setSelected calls, so the dependent
			// controls follow every state change, not only clicks.
			autoDisplaceCheckBox.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					displaceNumField.setEditable(autoDisplaceCheckBox
							.isSelected());
					displaceNumField.setEnabled(autoDisplaceCheckBox
							.isSelected());
					displaceFileField.setEnabled(autoDisplaceCheckBox
							.isSelected());
					fileChooserButton.setEnabled(autoDisplaceCheckBox
							.isSelected());
					MaxLineNumSetting.this.notifyChange(); 
				}
			});

			// Action events come from user clicks; turning displace on replaces an empty or
			// out-of-range count with the default so the field is valid at once.
			autoDisplaceCheckBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (MaxLineNumSetting.this.autoDisplaceCheckBox.isSelected())
					{
						if (!MaxLineNumSetting.this.displaceNumField.isInputInRange()
								|| MaxLineNumSetting.this.displaceNumField
										.getText().length() == 0)
						{
							MaxLineNumSetting.this.displaceNumField
									.setText(String
											.valueOf(DEFAULT_DISPLACE_NUMBER));
						}
					}
					displaceNumField.setEditable(MaxLineNumSetting.this.autoDisplaceCheckBox
							.isSelected());
					displaceNumField.setEnabled(MaxLineNumSetting.this.autoDisplaceCheckBox
							.isSelected());
					displaceFileField.setEnabled(MaxLineNumSetting.this.autoDisplaceCheckBox
							.isSelected());
					fileChooserButton
							.setEnabled(MaxLineNumSetting.this.autoDisplaceCheckBox
									.isSelected());
					MaxLineNumSetting.this.notifyChange(); 
				}
			});
			displaceNumField.setName("JDialog_displaceNumField"); //$NON-NLS-1$
			displaceNumField.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent event)
				{
					MaxLineNumSetting.this.notifyChange(); 
				}
			});
			displaceNumField.setMinimumSize(new Dimension(60, 20));
			displaceNumField.setPreferredSize(new Dimension(250, 20));
			displaceNumPanel = new JPanel();
			displaceNumPanel.setLayout(new BoxLayout(displaceNumPanel,
					BoxLayout.X_AXIS));

			displaceNumPanel.add(displaceNumLabel);
			displaceNumPanel.add(displaceNumField);
			displaceFileField.setMinimumSize(new Dimension(60, 20));
			displaceFileField.setPreferredSize(new Dimension(250, 20));
			// Not editable: the path is set only through the chooser button or loaded values.
			displaceFileField.setEditable(false);

			displaceFilePanel = new JPanel();
			displaceFilePanel.setLayout(new BoxLayout(displaceFilePanel,
					BoxLayout.X_AXIS));

			/*FileChooser action added on Button "..."*/
			fileChooserButton.setPreferredSize(new Dimension(20, 20));
			fileChooserButton.setMaximumSize(new Dimension(20, 20));
			fileChooserButton.setMinimumSize(new Dimension(20, 20));
			fileChooserButton.setName("JDialog_fileChooserButton"); //$NON-NLS-1$
			fileChooserButton.addActionListener(new ActionListener()
			{
				// guards against opening the chooser twice
				boolean flag = false;

				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (flag)
						return;else
						flag = true;
					// Picks the chooser's start folder and name. A name not ending in .txt starts
					// in user.dir with an empty name. Otherwise the path is split at the last
					// platform separator: "/tmp/out/a.txt" gives folder "/tmp/out" and name
					// "a.txt", while "a.txt" has no separator, keeps the whole name and starts in
					// user.dir. A folder that does not exist also falls back to user.dir.
					String curFileName = displaceFileField.getText();
					String default_FileName = "";
					String default_FileDir;

					/* If dump file name is not valid,then suggests a default file name to user */
					if (!curFileName.toLowerCase().endsWith(".txt")) //$NON-NLS-1$
					{
						logger
								.trace("Displace File Name:" + displaceFileName + "(Not a valid file name!)"); //$NON-NLS-1$ //$NON-NLS-2$
						default_FileDir = System.getProperty("user.dir"); //$NON-NLS-1$
					}
					else
					{
						int pos = curFileName.lastIndexOf(System
								.getProperty("file.separator")); //$NON-NLS-1$
						if (pos < curFileName.length())
						{
							default_FileName = curFileName.substring(pos + 1);
						}
						default_FileDir = pos < 0 ? System.getProperty("user.dir") //$NON-NLS-1$
								: curFileName.substring(0, pos);

						/* If dump file directory is not valid,then make default */
						if (!new File(default_FileDir).isDirectory())
						{
							logger
									.trace("Displace File Name:" + displaceFileName + "(Directory does not exist!)"); //$NON-NLS-1$ //$NON-NLS-2$

							default_FileDir = System.getProperty("user.dir"); //$NON-NLS-1$
						}
					}

					SaveFileChooser chooser = new SaveFileChooser(default_FileDir, true, true);
					chooser.setName("MaxLineNumSetting_fileChooser"); //$NON-NLS-1$
					chooser.setEncodingEnabled(true);
					chooser.setFileStateChecker(AppendFileOption.getInstance());

					// Pre-fills the chooser's name box with the name derived above.
					chooser.getTextField(chooser).setText(default_FileName);

					/* Only offer the "txt" file filter */
					chooser.setAcceptAllFileFilterUsed(false);
					chooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);

					int returnVal = chooser
							.showSaveDialog(FrameworkUtilities.getMainFrame());
					// Cancel or close frees the guard and leaves the field unchanged.
					if (returnVal != JFileChooser.APPROVE_OPTION)
					{
						flag = false;
						return;
					}
					default_FileName = chooser.getSelectedFile().getPath();

					if (null != default_FileName
							&& 0 != default_FileName.length())
					{
						FileChooserFilter filter = (FileChooserFilter) chooser
								.getFileFilter();
						// The first extension of the selected filter is appended when the path
						// lacks it, ignoring case. Example: with the txt filter, "C:\logs\run"
						// becomes "C:\logs\run.txt", while "run.TXT" stays as it is.
						String fileExtension = "."
								+ (String) filter.getAllFilters().get(0);
						if (!default_FileName.toLowerCase().endsWith(
								fileExtension))
						{
							default_FileName = default_FileName
									+ fileExtension;

						}
						displaceFileField.setText(default_FileName);
						displaceFileField.setToolTipText(displaceFileField.getText());

						// Reports a change only when the chosen path differs from the stored one.
						if (!default_FileName.equals(displaceFileName))
						{
							notifyChange();
						}

						// The encoding goes to the OutputManager right away, before apply, with
						// UTF-8 when the chooser returns none.
						String encoding = chooser.getUserEncoding();
						OutputManager outputManager = FrameworkUtilities
								.getOutputManager();
						if (null == encoding)
						{
							encoding = "UTF-8"; //$NON-NLS-1$
						}
						if (null != outputManager)
						{
							outputManager.setUserFileEncoding(encoding);
						}
					}
					flag = false;
				}
			});
			displaceFilePanel.add(displaceFileLabel);
			displaceFilePanel.add(displaceFileField);
			displaceFilePanel.add(Box.createRigidArea(new Dimension(2, 1)));
			displaceFilePanel.add(fileChooserButton);
		}

		if (isDisplaceSettingVisible)
		{

			// Grid rows 0, 3, 4 and 5; only the displace count row takes vertical weight, so spare
			// height collects there.
			displayPanel
					.add(
							outputSettingPanel,
							new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.HORIZONTAL, new Insets(
											12, 17, 0, 12), 0, 0));

			displayPanel
					.add(
							autoDisplaceCheckBox,
							new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(0, 17, 0, 12), 0, 0));

			displayPanel
					.add(
							displaceNumPanel,
							new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(12, 17, 0, 12), 0, 0));

			displayPanel.add(displaceFilePanel, new GridBagConstraints(0, 5, 1,
							1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(12, 17,
									12, 12), 0, 0));
		}
		// The max-line row and the auto-scroll box are laid out on every path, even when the
		// displace controls are hidden.
		checkBoxPanel.add(maxLinePanel, new GridBagConstraints(0, 0, 1,
			1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(4, 13, 8, 12), 0, 0));

		checkBoxPanel.add(autoSrollCheckBox,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 17, 8, 12), 0, 0));

		displaceFileField.setName("MaxLineNumSetting_displaceFileField");
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(checkBoxPanel, BorderLayout.NORTH);
		panel.add(displayPanel, BorderLayout.SOUTH);
		settingPanel.add(panel, BorderLayout.NORTH);

		// Links the panel to its help topic for context help and the help key.
		settingPanel.putClientProperty("HELP_ID_PROPERTY", "iVIEW.systemsetting.output");//add for help //$NON-NLS-1$ //$NON-NLS-2$
		HelpManager.getInstance().enableHelpKey(settingPanel,
				"iVIEW.systemsetting.output");
	}

	/**
	 * reset the dropdown choose item
	 * 
	 * @param item
	 *            -- a item representing the output type
	 */
	public void setOutputSettingCombo(String item)
	{
		// Selecting an entry fires the combo's item listener, which reloads that panel's values
		// when output customizing is on.
		outputSettingCombo.setSelectedItem(item);
	}

	public static boolean isReloadOutput()
	{
		return reloadOutput;
	}

	private void reloadOutputSetting(String outputName)
	{
		// Stays true only while this method runs; both early returns clear it first.
		reloadOutput = true;
		CommStyleInfo commonStyleFile;
		CommStyleManager styleManager = CommStyleManager.getInstance();
		String commonStyleFileName = "conf/mainfrm/outputpane"; //$NON-NLS-1$
		String areaType = "outputpane"; //$NON-NLS-1$
		String areaName = "outputpane"; //$NON-NLS-1$
		// The style file comes from the common copy or, if that is absent, the product default;
		// without either nothing is loaded.
		commonStyleFile = styleManager.getCommonStyleFile(commonStyleFileName);
		if (null == commonStyleFile)
		{
			commonStyleFile = styleManager
					.getDefaultProductCommonStyleFile(commonStyleFileName);
			if (null == commonStyleFile)
			{
				logger
						.trace("write style error, can not get the style info from style file."); //$NON-NLS-1$
				reloadOutput = false;
				return;
			}
		}

		AreaDescContainer outputPaneAreaDescContainer = commonStyleFile
				.getAreaDescContainer(areaName);
		if (null == outputPaneAreaDescContainer)
		{
			logger
					.trace("write style error, can not get the area info from style file."); //$NON-NLS-1$
			reloadOutput = false;
			return;
		}

		DescContainer pcPanelDescContainer = outputPaneAreaDescContainer
				.getDescContainer(outputName);
		// A panel with no entry of its own takes the area-level values. lockscroll is inverted
		// into autoScroll, and Boolean.parseBoolean turns a missing value into false, so missing
		// lockscroll means auto-scroll on and missing isdisplace means displace off.
		if (null == pcPanelDescContainer)
		{
			maxLineNum = Integer.parseInt(commonStyleFile.getParasItemValue(
					areaType, areaName, "maxlinenum")); //$NON-NLS-1$
			autoScroll = !Boolean.parseBoolean(commonStyleFile
					.getParasItemValue(areaType, areaName, "lockscroll")); //$NON-NLS-1$

			if (FrameworkUtilities.getOutputManager().isRemoteProfile())
			{
				CommStyleInfo userCommStyleFile = CommStyleManager
						.getInstance().getUserCommonStyleFileAtClient(
								commonStyleFileName);
				if (null != userCommStyleFile)
				{
					displaceFileName = userCommStyleFile.getParasItemValue(
							areaType, areaName, "displacefile"); //$NON-NLS-1$
				}
			}
			else
			{
				displaceFileName = commonStyleFile.getParasItemValue(areaType,
						areaName, "displacefile"); //$NON-NLS-1$
			}
			if (null == displaceFileName)
			{
				displaceFileName = DUMPFILEPATH;
			}
			displaceNum = commonStyleFile.getParasItemValue(areaType, areaName,
					"displacenum"); //$NON-NLS-1$
			isDisplace = Boolean.parseBoolean(commonStyleFile
					.getParasItemValue(areaType, areaName, "isdisplace")); //$NON-NLS-1$
			// The final file name is the area's displace file with the panel name as prefix, as
			// built by getOutputDumpFileName.
			displaceFileName = getOutputDumpFileName(outputName);
		}
		else
		{
			// Integer.parseInt throws NumberFormatException when maxlinenum is missing or not
			// numeric.
			maxLineNum = Integer.parseInt(pcPanelDescContainer
					.getParasItemValue("maxlinenum")); //$NON-NLS-1$
			autoScroll = !Boolean.parseBoolean(pcPanelDescContainer
					.getParasItemValue("lockscroll")); //$NON-NLS-1$
			displaceFileName = pcPanelDescContainer
					.getParasItemValue("displacefile"); //$NON-NLS-1$
			displaceNum = pcPanelDescContainer.getParasItemValue("displacenum"); //$NON-NLS-1$
			isDisplace = Boolean.parseBoolean(pcPanelDescContainer
					.getParasItemValue("isdisplace")); //$NON-NLS-1$

		}

		numberSettingField.setText(String.valueOf(maxLineNum));
		autoSrollCheckBox.setSelected(autoScroll);
		// Toggling before setting the real value makes the check box fire its change listener even
		// when the new value equals the current one, so the dependent controls' enabled state is
		// always refreshed.
		autoDisplaceCheckBox.setSelected(!autoDisplaceCheckBox.isSelected());
		autoDisplaceCheckBox.setSelected(isDisplace);
		displaceFileField.setEditable(isDisplace);
		displaceNumField.setEditable(isDisplace);
		// Runs after maxLineNum is loaded because the upper bound check uses it.
		displaceNum = validateDisplaceNum();
		displaceNumField.setText(displaceNum);
		displaceFileField.setText(displaceFileName);

		// The panel's in-memory config takes the loaded values; nothing is written to the style
		// file here.
		OutputConfig outputConfig = FrameworkUtilities.getOutputManager()
				.getOutputPanel(outputName).getOutputConfig();
		outputConfig.setAutoScroll(autoScroll);
		outputConfig.setMaxLineNum(maxLineNum);
		outputConfig.setDisplace(isDisplace);
		outputConfig.setDisplaceNum(displaceNum);
		outputConfig.setCurrentDisplaceFile(displaceFileName);
		reloadOutput = false;
	}


	/**
	 * Returns the count as text, with 20 for anything empty or not strictly between 20 and
	 * maxLineNum. Example with maxLineNum 500: "200" gives "200", while "500", "15" and "" give
	 * "20". Text that is not a number throws NumberFormatException.
	 */
	private String validateDisplaceNum()
	{
		int result = DEFAULT_DISPLACE_NUMBER;
		if (null == displaceNum || 0 == displaceNum.length())
		{
			result = DEFAULT_DISPLACE_NUMBER;
		}
		else
		{
			int num = Integer.parseInt(displaceNum);
			if (num <= DEFAULT_DISPLACE_NUMBER || num >= maxLineNum)
			{
				result = DEFAULT_DISPLACE_NUMBER;
			}
			else
			{
				result = num;
			}
		}
		return String.valueOf(result);
	}

	public String getOutputDumpFileName(String dumpFileName)
	{
		CommStyleInfo commonStyleFile;
		// A remote profile looks in the user's client copy, then the all-users copy, then the
		// product default; otherwise the common style file is used.
		if (FrameworkUtilities.getOutputManager().isRemoteProfile())
		{
			commonStyleFile = CommStyleManager.getInstance()
					.getUserCommonStyleFileAtClient(
							"conf/mainfrm/outputpane");//$NON-NLS-1$
			if (null == commonStyleFile)
			{
				commonStyleFile = CommStyleManager.getInstance()
						.getAllUsersCommonStyleFileAtClient(
								"conf/mainfrm/outputpane"); //$NON-NLS-1$
			}
			if (null == commonStyleFile)
			{
				commonStyleFile = CommStyleManager.getInstance()
						.getDefaultProductCommonStyleFile(
								"conf/mainfrm/outputpane"); //$NON-NLS-1$
			}
		}
		else
		{
			commonStyleFile = CommStyleManager.getInstance()
					.getCommonStyleFile("conf/mainfrm/outputpane"); //$NON-NLS-1$
		}
		// Inserts the argument and an underscore before the last path part of the area's displace
		// file, looking for a backslash first and a slash only if none exists. Example with
		// "pane2": "logs\out.txt" gives "logs\pane2_out.txt" and "out.txt" gives "pane2_out.txt".
		// BUFFER_SIZE is only the starting capacity; the buffer grows as needed.
		String dumpFile = commonStyleFile.getParasItemValue("outputpane",
				"outputpane", "displacefile"); //$NON-NLS-1$ 
		StringBuffer ret = new StringBuffer(BUFFER_SIZE);
		int pos = dumpFile.lastIndexOf('\\');
		if (pos == -1)
		{
			pos = dumpFile.lastIndexOf('/');
		}
		if (pos > -1)
		{
			ret.append(dumpFile.subSequence(0, pos + 1));
			ret.append(dumpFileName);
			ret.append('_');
			ret.append(dumpFile.substring(pos + 1));
		}
		else
		{
			ret.append(dumpFileName);
			ret.append('_');
			ret.append(dumpFile);
		}
		return ret.toString();
	}

	private void setLabelWidth(int width)
	{
		// Min, preferred and max are all fixed so BoxLayout cannot stretch or shrink the labels,
		// keeping the fields in one column.
		outputSettingLabel.setMinimumSize(new Dimension(width, 20));
		outputSettingLabel.setPreferredSize(new Dimension(width, 20));
		outputSettingLabel.setMaximumSize(new Dimension(width, 20));
		maxLineLabel.setMinimumSize(new Dimension(width, 20));
		maxLineLabel.setPreferredSize(new Dimension(width, 20));
		maxLineLabel.setMaximumSize(new Dimension(width, 20));
		displaceFileLabel.setMinimumSize(new Dimension(width, 20));
		displaceFileLabel.setPreferredSize(new Dimension(width, 20));
		displaceFileLabel.setMaximumSize(new Dimension(width, 20));
		displaceNumLabel.setMinimumSize(new Dimension(width, 20));
		displaceNumLabel.setPreferredSize(new Dimension(width, 20));
		displaceNumLabel.setMaximumSize(new Dimension(width, 20));
	}

	private int getLabelMaxWidth()
	{
		// Measures the three row labels with the max-line label's font; after the ascending sort
		// the last entry is the widest. The output selector label is not measured but gets the
		// same width.
		int[] more = new int[3];
		Font aFont = maxLineLabel.getFont();

		final FontMetrics metrics = maxLineLabel.getFontMetrics(aFont);
		more[0] = metrics.stringWidth(maxLineLabel.getText());
		more[1] = metrics.stringWidth(displaceFileLabel.getText());
		more[2] = metrics.stringWidth(displaceNumLabel.getText());

		Arrays.sort(more);

		return more[2];
	}

	/**
	 * notify the <code>SettingsManager</code> that a change is made
	 */
	private void notifyChange()
	{
		// Before loading finishes, nothing is reported; afterwards the settings manager gets the
		// module name and the current isChanged result.
		if(isSystemLoadFinished)
		{
			FrameworkUtilities.getSystemSettingsManager()
					.clientSettingChanged(getModuleName(), isChanged());
		}
	}

	@Override
	public int getTitleDescription()
	{
		return 1;
	}

	@Override
	public String getSettingDescription()
	{
		return OutputManager.res.getString("outputSetting_Descr"); //$NON-NLS-1$
	}

	public void updateOutputSettingCombo(String itemName, boolean isAdd)
	{
		if (isAdd)
		{
			// Adding skips a name already in the list, so duplicates never appear; both adding and
			// removing go through the overrides that update the selector's visibility.
			int itemCount = outputSettingCombo.getItemCount();
			for (int i = 0; i < itemCount; i++)
			{
				if (itemName.equals(outputSettingCombo.getItemAt(i)))
				{
					return;
				}
			}
			outputSettingCombo.addItem(itemName);
		}
		else
		{
			outputSettingCombo.removeItem(itemName);
		}
	}
}
