package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel class implements Idle Time Setting panel GUI and its functionality
 * for partial Terminal Manager.
 */
public class IdleTimeSettingPanel extends JPanel {

	/** Logger of current class */
	private static IviewLogger logger = IviewLogger
			.getLogger(IdleTimeSettingPanel.class, "IVIEW");

	private JPanel showContainer = new JPanel();

	/** Main panel for the lock setting. */
	private JPanel lockSettingPanel1 = new JPanel();

	/** Check box panel for the lock setting. */
	private JPanel lockCheckBoxPanel = new JPanel();

	/** Text Field panel for the lock setting. */
	private JPanel lockTimeTextFieldPanel = new JPanel();

	/** Main Window Visibility panel for the lock setting. */
	private JPanel mainWindowVisibilityPanel = new JPanel();

	/** Checkbox to enable automatic lock setting for Terminal manager window. */
	JCheckBox lockCheckBox = new JCheckBox();

	/**
	 * Checkbox for enabling visibility of Terminal Manager on lock. Enabling
	 * this flag makes Terminal Manager dialog visible when iVIEW session is
	 * hibernated.
	 */
	JCheckBox mainWindowVisibilityCheckBox = new JCheckBox();

	/**
	 * TextField to input lock time constraint in minutes. i.e. the minimum time
	 * for which a terminal should remain idle before getting hibernated.
	 */
	IntegerTextField lockTimeTextField = null;

	/** Unit label to display unit of lock time i.e. Minute. */
	JLabel unitLabel = new JLabel();

	/** Idle time setting information */
	private IdleTimeSetting idleTimeSetting = null;

	/** Default idle time setting **/
	private static final int DEFAULT_IDLE_TIME = 3;

	/**
	 * Default main window visibility flag for enabing Terminal Manager lock on
	 * hibernation
	 **/
	private static final boolean DEFAULT_MAINWINDOW_VISIBILITY = false;

	/** Text field length for lock time. */
	private static final int LOCK_TEXTFIELD_LEN = 60;

	/*
	 * Style file path of the terminal manager settings.
	 */
	private final String DEFAULT_PATH = "conf/mainfrm/terminalmanager";

	/**
	 * Flag which controls whether the GUI componenet of main window visibility
	 * needs to be added to idle time settings or not, default value set to true
	 * whcih means we would need main window visibility
	 */
	private boolean windowGUIupdate = true;

	private JPanel globalInfoPanel = null;

	/**
	 * Constructor of IdleTime setting panel
	 * 
	 * @param idleTimeSetting
	 *            Idle time setting information
	 */
	public IdleTimeSettingPanel(IdleTimeSetting idleTimeSetting) {
		this.idleTimeSetting = idleTimeSetting;
		if (idleTimeSetting != null) {
			lockTimeTextField = new IntegerTextField(idleTimeSetting
					.getMinIdleTime(), idleTimeSetting.getMaxIdleTime());
		} else {
			// Without a setting object the field accepts 1 to 35000.
			lockTimeTextField = new IntegerTextField(1, 35000);
		}
		jbInit();
	}

	/**
	 * Set the main window Visibility preference of checkbox and the Main
	 * Windows Visibility on Lock Settings in Terminal Manager once the dilog is
	 * initialised in GUI mode
	 */
	protected void initMainWindowVisibility() {
		// Reading the flag may also write a merged style to the user style. The value read is
		// pushed to the terminal manager as well as the checkbox.
		boolean mainWindowVisibilityStatusFromConfigure = this
				.getMainWindowVisibilityStatusFromConfigure();
		this.mainWindowVisibilityCheckBox
				.setSelected(mainWindowVisibilityStatusFromConfigure);
		this.mainWindowVisibilityCheckBox.setEnabled(true);
		FrameworkUtilities.getTerminalManager().setMainWindowVisibleOnLock(
				mainWindowVisibilityStatusFromConfigure);

	}

	/**
	 * Set the Lock preference of checkbox and the idle time setting in Terminal
	 * Manager once the dilog is initialised in GUI mode
	 */
	protected void initLockTime() {
		int idleTimeFromConfigure = this.getIdleTimeFromConfigure();
		int idleTime = idleTimeFromConfigure;
		if (this.idleTimeSetting != null
				&& this.idleTimeSetting.getTerminalMananger() != null) {
			idleTime = this.idleTimeSetting.getTerminalMananger()
					.getIdleTime();
		}

		lockCheckBox.setEnabled(true);

		// With locking off in the style file, the field shows the configured minutes. With locking
		// on, it shows the terminal manager's live idle time when one exists.
		if (!this.getLockSettingFromConfigure()) {
			this.lockCheckBox.setSelected(false);
			this.lockTimeTextField.setText(String.valueOf(idleTimeFromConfigure));
			this.lockTimeTextField.setEnabled(false);
		} else {
			this.lockCheckBox.setSelected(true);
			this.lockTimeTextField.setText(String.valueOf(idleTime));
			this.lockTimeTextField.setEnabled(true);
		}
	}

	/**
	 * Initialize Idle Time setting panel GUI and its functionality for partial
	 * Terminal Manager
	 */
	private void jbInit() {
		this.setLayout(new BorderLayout());
		this.setBorder(new EmptyBorder(12, 12, 12, 12));
		FlowLayout flowlayout = new FlowLayout(FlowLayout.LEFT);
		flowlayout.setHgap(2);
		lockCheckBoxPanel.setLayout(flowlayout);

		// Both panels share one left-aligned FlowLayout with a 2 pixel gap.
		lockTimeTextFieldPanel.setLayout(flowlayout);
		lockTimeTextFieldPanel.setBorder(new EmptyBorder(0, 4, 0, 0));

		lockSettingPanel1.setLayout(new BoxLayout(lockSettingPanel1,
				BoxLayout.Y_AXIS));
		lockCheckBox.setText(IdleTimeSetting.res
				.getString("IdleTimeSettingPanel_Auto_Locking"));
		lockCheckBox.setName("JDialog_lockCheckBox");
		// Action events come only from user clicks, so only user clicks mark the setting as
		// changed.
		lockCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lockCheckBox_actionPerformed();
				// Make parent dialog modified to enable Apply button
				checkModified();
			}
		});
		// setSelected fires this change listener but no action event. Programmatic changes from
		// initLockTime and setAutoLockEnabled therefore still update the text field's enabled
		// state without marking the dialog modified.
		lockCheckBox.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				lockCheckBox_actionPerformed();

			}
		});

		initLockTime();

		lockTimeTextField.setName("JDialog_lockTimeTextField");
		lockTimeTextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Make parent dialog modified to enable Apply button
				checkModified();
			}
		});

		lockCheckBoxPanel.add(lockCheckBox);
		// Width is fixed at 60 pixels and height follows the field's own preferred height. The
		// minimum size is set first, so both reads still see the original height.
		lockTimeTextField.setMinimumSize(new Dimension(LOCK_TEXTFIELD_LEN,
				lockTimeTextField.getPreferredSize().height));
		lockTimeTextField.setPreferredSize(new Dimension(LOCK_TEXTFIELD_LEN,
				lockTimeTextField.getPreferredSize().height));
		String lockPromptSample = IdleTimeSetting.res
				.getString("IdleTimeSettingPanel_Main_Frame_Minutes");
		// If idleTimeLockPrompt containing {0}, that means the first parameter
		// (idleTime) will fill in {0} position.
		// So only need to get the texts before {0} and after {0} in
		// idleTimeLockPrompt.
		String idleTimeLockPrompt0 = "";
		String idleTimeLockPrompt1 = "";
		// The "{0}" placeholder is 3 characters long, hence the +3. For example, "Lock after {0}
		// minutes" gives the prefix "Lock after" and the suffix "minutes". Without a placeholder
		// both parts stay empty and only the field is added.
		if (lockPromptSample.indexOf("{0}") != -1) {
			idleTimeLockPrompt0 = lockPromptSample.substring(0, lockPromptSample
					.indexOf("{0}")).trim();

			idleTimeLockPrompt1 = lockPromptSample.substring(lockPromptSample
					.indexOf("{0}") + 3).trim();
		}
		if (idleTimeLockPrompt0 != null && idleTimeLockPrompt0.length() > 0) {
			JLabel preLabel = new JLabel();
			preLabel.setName("IdleTimeSettingPanel_preLabel");
			preLabel.setText(idleTimeLockPrompt0);
			lockTimeTextFieldPanel.add(preLabel);
			preLabel.setEnabled(true);
		}
		lockTimeTextFieldPanel.add(lockTimeTextField);
		if (idleTimeLockPrompt1 != null && idleTimeLockPrompt1.length() > 0) {
			JLabel postLabel = new JLabel();
			postLabel.setName("IdleTimeSettingPanel_postLabel");
			postLabel.setText(idleTimeLockPrompt1);
			postLabel.setEnabled(true);
			lockTimeTextFieldPanel.add(postLabel);
		}

		lockSettingPanel1.add(lockCheckBoxPanel);
		lockSettingPanel1.add(lockTimeTextFieldPanel);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.setName("globalLockpanel");

		globalInfoPanel = new JPanel();
		globalInfoPanel.setLayout(new GridBagLayout());
		globalInfoPanel.setName("GlobalInfopanel");
		final MultilineLabel descrLbl = new MultilineLabel();
		descrLbl.setName("GlobalInfopanel_Label");
		descrLbl.setMinimumSize(new Dimension(100, 20));

		// Keeps the label 20 pixels narrower than the panel; a 400 pixel wide panel gives a 380
		// pixel label.
		globalInfoPanel.addComponentListener( new ComponentAdapter() {
			public void componentResized(ComponentEvent event ) {
				Dimension dim = event.getComponent().getSize();
				descrLbl.setSize( dim.width - 20, dim.height );
			}
		});
		
		descrLbl.setText(IdleTimeSetting.res
				.getString("GloballockMessage"));
		globalInfoPanel.add(descrLbl, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(6, 6, 6, 0), 0, 0));
		// Stays hidden until enableLockSettingPanel(false) shows it.
		globalInfoPanel.setVisible(false);

		jPanel.add(lockSettingPanel1, BorderLayout.NORTH);
		jPanel.add(globalInfoPanel, BorderLayout.CENTER);
		this.add(jPanel, BorderLayout.CENTER);
		// Display main window visiblity GUI componenet depends on every time as
		// per defaultstyle//conf//mainfrm//
		// terminalmanager / product style user style.
		this.getMainWindowVisibilityStatusFromConfigure();

		// The call just above must run before this check, since it clears windowGUIupdate when
		// even the merged default and product styles lack the visibility area. Its return value is
		// dropped here; initMainWindowVisibility sets the checkbox later.
		if (windowGUIupdate) {
			showContainer.setLayout(new BorderLayout());
			mainWindowVisibilityPanel.setLayout(new GridBagLayout());
			mainWindowVisibilityCheckBox
					.setText(IdleTimeSetting.res
							.getString("MainWindow_Visible_OnLock_panel"));
			mainWindowVisibilityCheckBox
					.setName("JDialog_mainWindowVisibleCheckBox");
			mainWindowVisibilityCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainWindowVisibilityCheckBox_actionPerformed();
				}
			});

			mainWindowVisibilityPanel.add(mainWindowVisibilityCheckBox,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 2, 8, 12),
							0, 0));

			showContainer.add(mainWindowVisibilityPanel, BorderLayout.NORTH);
			this.add(showContainer, BorderLayout.NORTH);
		}
		
		//Enable help support
		putClientProperty("HELP_ID_PROPERTY", 
				"iVIEW.systemsetting.terminal");   		 
		HelpManager.getInstance().enableHelpKey(this, 
				"iVIEW.systemsetting.terminal");
	}

	/**
	 * Invoked when the Main Window Visibility On Lock check box is used.
	 */
	private void mainWindowVisibilityCheckBox_actionPerformed() {
		// Make parent dialog modified to enable Apply button
		checkModified();
	}

	/** Invoked when the lock check box is used or its state changes. */
	private void lockCheckBox_actionPerformed() {
		logger.trace("lock checkbox Action started");
		TerminalManager terminalManager = FrameworkUtilities
				.getTerminalManager();
		if (lockCheckBox.isSelected()) {
			boolean globalAutoLockEnabled = false;
			if (null != terminalManager) {
				globalAutoLockEnabled = terminalManager.isGlobalAutoLockEnabled();
			}
			// A selected checkbox still leaves the field disabled while global auto lock is on. A
			// missing terminal manager counts as global lock off.
			lockTimeTextField.setEnabled(!globalAutoLockEnabled);
		} else {
			lockTimeTextField.setEnabled(false);
		}
		logger.trace("lock checkbox Action ended successfully");
	}

	/**
	 * Marks the idle time setting as changed.
	 */
	public void checkModified() {
		// Make parent dialog modified to enable Apply button
		this.idleTimeSetting.setChanged(true);
	}

	/**
	 * Get idle time from configure file. If it can't be read, the default
	 * idle time is used.
	 * 
	 * @return idleTime for check interval
	 */
	private int getIdleTimeFromConfigure() {
		int idleTime = DEFAULT_IDLE_TIME;
		try {
			// Any failure along this chain, including a null value on unboxing, leaves the 3
			// minute default.
			idleTime = (Integer) TypeConverter.getParameter(CommStyleManager
					.getInstance().getUserProductDefaultCommonStyleFile(
							DEFAULT_PATH).getAreaDescContainer(0)
					.getDescContainer("idleTimeSetting").getParasItemValue(
							"idleTime"), Integer.class);
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
		return idleTime;
	}

	/**
	 * Get Lock setting from configure file. If it isn't there or can't be
	 * read, the lock setting is enabled.
	 * 
	 * @return boolean true if auto lock setting is enabled
	 */
	protected boolean getLockSettingFromConfigure() {
		//return enabled by default.
		boolean lockSettingEnabled = true;
		try {
			DescContainer idleTimeSettingDescContainer = CommStyleManager
					.getInstance().getUserProductDefaultCommonStyleFile(
							DEFAULT_PATH).getAreaDescContainer(0)
					.getDescContainer("idleTimeSetting");

			/*
			 * existed customer style file may not contain
			 * "isLockSettingEnable"
			 */
			if (idleTimeSettingDescContainer.getParasItemValue(
					"isLockSettingEnable") == null) {
				return lockSettingEnabled;
			}

			// If the value converts to null, unboxing throws, the exception is caught and the
			// default true is kept.
			lockSettingEnabled = (Boolean) TypeConverter.getParameter(
					idleTimeSettingDescContainer.getParasItemValue("isLockSettingEnable"),
					Boolean.class);
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
		return lockSettingEnabled;
	}

	/**
	 * Get main Windows Visibility On settting from configure file. If the
	 * style file lacks it, the default and product style files are merged in
	 * and written to the user style.
	 * 
	 * @return boolean true if mainWindows Visibility On setting is enabled
	 */
	protected boolean getMainWindowVisibilityStatusFromConfigure() {
		// Visibility lives in area 1 of the style file, while idle time and lock settings are read
		// from area 0.
		final int MAIN_WIN_VISIBLITY_IDX = 1;
		CommStyleManager commonStyleManager = CommStyleManager.getInstance();
		CommStyleInfo terminalManagerCommStyleInfo = null;
		// Only IndexOutOfBoundsException falls back to the merged styles; any other exception
		// reaches the caller.
		try {
			terminalManagerCommStyleInfo = commonStyleManager
					.getCommonStyleFile(DEFAULT_PATH);
			// A missing style file gives false and leaves windowGUIupdate true, so the checkbox is
			// still shown.
			if (null == terminalManagerCommStyleInfo) {
				logger.debug("commStyleInfo instance is null");
				return false;
			}
			DescContainer mainWindowVisibleStateDescContainer = terminalManagerCommStyleInfo
					.getAreaDescContainer(MAIN_WIN_VISIBLITY_IDX)
					.getDescContainer("mainWindowVisibilitySetting");
			boolean mainWindowVisibleState = ((Boolean) TypeConverter
					.getParameter(mainWindowVisibleStateDescContainer
							.getParasItemValue("mainWindowVisible"), Boolean.class))
							.booleanValue();
			return mainWindowVisibleState;
		} catch (IndexOutOfBoundsException exception) {

			/*
			 * existed customer style file may not contain
			 * "mainWindowVisibilitySetting"
			 */
			logger.trace("If the syle folder doesnot contain area " +
								"description for'mainWindowVisibilitySetting', " +
							"update the user style folder with default/product style folder");
			
			
			//get the latest package comm style layer
			CommStyleInfo packageCommStyleInfo = commonStyleManager.mergeCommStyleInfo(
					commonStyleManager.getCommonStyleFileByPath("style/defaultstyle/conf/mainfrm/terminalmanager"), 
					commonStyleManager.getCommonStyleFileByPath("style/productstyle/conf/mainfrm/terminalmanager") );
			
			//merge the package layers with the loaded style
			CommStyleInfo fullCommStyleInfo = commonStyleManager.mergeCommStyleInfo(
					  packageCommStyleInfo,
					  terminalManagerCommStyleInfo );
			
			boolean mainWindowVisibleState = DEFAULT_MAINWINDOW_VISIBILITY;
			DescContainer mainWindowVisibleStateDescContainer = null;
			
			try {
				mainWindowVisibleStateDescContainer = fullCommStyleInfo.getAreaDescContainer(MAIN_WIN_VISIBLITY_IDX).getDescContainer("mainWindowVisibilitySetting");
			} catch (IndexOutOfBoundsException iob) {
				//If client doesnot support the main Window Visibility feature then main Window Visibility is not updated in GUI
				logger.trace("Client doesnot supprt main window visibilityfeature");
				// Hides the visibility checkbox for this panel, but only when jbInit checks the
				// flag after this call.
				windowGUIupdate = false;
				return mainWindowVisibleState;
			}
			mainWindowVisibleState = ((Boolean)TypeConverter.getParameter(
					mainWindowVisibleStateDescContainer.getParasItemValue("mainWindowVisible"),
					Boolean.class)).booleanValue();
			
			commonStyleManager.writeToUser(fullCommStyleInfo);
			return mainWindowVisibleState;
		}
	}

	/**
	 * Reflects the most recent visibility read; it is false once the merged styles lacked the
	 * visibility area.
	 */
	public boolean isWindowGUIupdate() {
		return windowGUIupdate;
	}

	void enableLockSettingPanel( final boolean isEnable ) {
		// Swing components are touched only on the event dispatch thread. Calls from other threads
		// are re-queued there with the same flag.
		if( SwingUtilities.isEventDispatchThread() ) {
			Component[] components = lockCheckBoxPanel.getComponents();
			for( Component comp : components ) {
				comp.setEnabled(isEnable);
			}
			 components = lockTimeTextFieldPanel.getComponents();
			for( Component comp : components ) {
				comp.setEnabled(isEnable);
			}
			// Enabling every component above also enabled the text field, so it is disabled again
			// while auto lock is unchecked.
			if( isEnable ) {
				if( !lockCheckBox.isSelected() ) {
					lockTimeTextField.setEnabled(false);
				}
			}

			// The global lock message is shown exactly while the lock controls are disabled.
			globalInfoPanel.setVisible(!isEnable);
			globalInfoPanel.updateUI();
			lockSettingPanel1.updateUI();
		}else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					enableLockSettingPanel(isEnable);
				}
			});	
		}
	}

	/**
	 * This runs the change listener only, so the field state follows but the setting is not marked
	 * changed.
	 */
	void setAutoLockEnabled( boolean isSelected ) {
		lockCheckBox.setSelected( isSelected );
	}

	/**
	 * No key event is fired, so this does not mark the setting changed.
	 */
	void setIdleTime(int idleTime) {
		lockTimeTextField.setText(""+idleTime);
	}

	void setMainWindowVisibility(boolean isSelected) {
		mainWindowVisibilityCheckBox.setSelected(isSelected);
	}
}
