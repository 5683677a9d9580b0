package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * WindowSettingPanel create windowSetting panel with window title setting. <br>
 */
public class WindowSettingPanel extends JPanel {

	private static IviewLogger logger = IviewLogger.getLogger(WindowSettingPanel.class, "IVIEW");

	private JPanel windowTitlePanel = new JPanel();

	JTextField titleField = new JTextField();

	private WindowSetting panelManager = null;

	/**
	 * Titles are limited to 1024 characters by the field's document.
	 */
	private static final int TITLE_MAX_LENGTH = 1024;

	/**
	 * Creates new form WindowTitleSettingPanel.
	 */
	public WindowSettingPanel() {
		// panelManager stays null here, so the key listener below reports no changes with this
		// constructor.
		this(null);
	}

	public WindowSettingPanel(WindowSetting manager) {

		try {

			this.panelManager = manager;
			jbInit();

		} catch (Exception e) {

			logger.trace( e.getMessage(), e);
		}
	}

	/**
	 * Objects initialized
	 * 
	 * @throws Exception
	 *             exception
	 */
	private void jbInit() throws Exception {

		ValidCharDocument document = new ValidCharDocument(TITLE_MAX_LENGTH);
		// No character is banned, so only the length limit applies.
		document.setInValidCharString("");
		titleField.setDocument(document);

		windowTitlePanel.setLayout(new BorderLayout(12, 6));
		windowTitlePanel.add(titleField, BorderLayout.NORTH);
		setLayout(new BorderLayout());
		add(windowTitlePanel, BorderLayout.NORTH);
		setBorder(new EmptyBorder(12, 12, 12, 12));

		this.titleField.addKeyListener(new KeyAdapter() {

			/**
			 * keyReleased events are processed
			 * 
			 * @param e
			 *            KeyEvent keyReleased events
			 */
			public void keyReleased(KeyEvent e) {
				// if input textField isn't change , apply can't highlight.
				if (panelManager == null) {
					return;
				}

				String oldLabel = ((MDIFrame) FrameworkUtilities.getMainFrame()).getMDITitle();
				// Checked on every key release against the saved title; typing the old title back
				// clears the changed mark.
				if (ResourceUtil.areEquals(titleField.getText().trim(), oldLabel)) {
					panelManager.notifyChange(false);
				} else {
					panelManager.notifyChange( true);
				}
			}

		});
		
		// The help ID is stored as a client property and also bound to the help key.
		putClientProperty("HELP_ID_PROPERTY", "iVIEW.WindowTitle");
		HelpManager.getInstance().enableHelpKey(this, "iVIEW.WindowTitle");
	}
}
