package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The link modify dialog plus a background image field, whose path can change only through the
 * chooser button.
 */
class WorkbenchModifyDialog extends ModifyLinkDialog {
	// background
	private JTextField backgroundText = null;
	// record old background
	private String backgroundTextOld = "";
	// background source has been changed
	private boolean backgroundModified = false;
	// management logic;
	private WorkbenchManager wbManager = null;

	public WorkbenchModifyDialog(WelcomeTextButton button, Window parent,
			WorkbenchManager manager) {
		super(button, parent, res.getString("Modify_Workbench_Link"));
		wbManager = manager;
		// Called only after wbManager is set, so overrides such as isButtonExist can use it if
		// init() reaches them.
		init();
	}

	protected JPanel createInputPanel() {
		// make basic modify info panel
		JPanel inputPanel = super.createInputPanel();

		///////////////////////////////////////////
		// make background choose panel
		///////////////////////////////////////////
		WorkbenchButton tmpButton = (WorkbenchButton) modifiedButton;

		// get background
		String background = tmpButton.getBackgroundImage();

		// if the value is null, replace it with default image
		if (null == background)
			background = tmpButton.getDefaultImage();

		// A null background shows the default image, so the field and backgroundTextOld start
		// equal.
		backgroundText = new JTextField(background);
		backgroundText.setName("ModifyLink_Dialog_backgroundText");

		// size
		backgroundText.setMinimumSize(new Dimension(185, 21));
		// Fixed 185x21 size keeps the X_AXIS BoxLayout from stretching the field.
		backgroundText.setPreferredSize(new Dimension(185, 21));
		backgroundText.setMaximumSize(new Dimension(185, 21));

		// listener
		backgroundText.getDocument().addDocumentListener(
				getDocumentChangeListener());

		backgroundText.setEditable(false);
		// Keeps a white background even though the field is not editable.
		backgroundText.setBackground(Color.WHITE);

		// label for backgroundtext
		JLabel bgLabel = new JLabel(
				res
						.getString("CreateBench_Dialog_bacground"));

		// size
		bgLabel.setMinimumSize(new Dimension(78, 21));
		bgLabel.setPreferredSize(new Dimension(78, 21));
		bgLabel.setMaximumSize(new Dimension(78, 21));

		// panel of background text
		JPanel backgroundPanel = new JPanel();
		backgroundPanel.add(bgLabel);
		backgroundPanel.add(Box.createRigidArea(
				new Dimension(3, 1)));
		backgroundPanel.add(backgroundText);
		backgroundPanel.setLayout(new BoxLayout(backgroundPanel,
				BoxLayout.X_AXIS));

		//////////////////////////////////////////////////
		// make background chooser button
		//////////////////////////////////////////////////
		JButton backgroundChooserBtn = new JButton("...");

		backgroundChooserBtn.setPreferredSize(new Dimension(20, 20));
		backgroundChooserBtn.setMaximumSize(new Dimension(20, 20));
		backgroundChooserBtn.setMinimumSize(new Dimension(20, 20));

		backgroundChooserBtn.setName("ExecutableLink_Dialog_backgroundhooserBtn");
		backgroundChooserBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
						// A null or empty result means no file was chosen and the field is left as
						// it was.
						String newbackground = WelcomeUtilities
								.showFileChooser(backgroundText.getText());

						// if returns non empty string, it means a file has been
					// selected
				if (null != newbackground && newbackground.length() > 0) {

							// display new icon path in text field
							backgroundText.setText(newbackground);
							// set the new background path as tooltip text
							backgroundText.setToolTipText(newbackground);

							setModifyButtonEnabled(true);
						}
			}

		});

		// Snapshot taken after the initial text is set, so only chooser changes count as modified.
		backgroundTextOld = backgroundText.getText();

		backgroundPanel.add(Box.createRigidArea(
				new Dimension(3, 1)));
		backgroundPanel.add(backgroundChooserBtn);

		////////////////////////////////////////////
		// add to parent panel
		////////////////////////////////////////////

		// add background panel
		inputPanel.add(backgroundPanel, new GridBagConstraints(0, 3, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 12, 0, 12), 0, 0));

		return inputPanel;
	}

	// response button modify action
	protected boolean modifyButton() {
		// make basic modify
		if(!super.modifyButton()){
			return false;
		}

		// check background source has been changed
		String newbackground = backgroundText.getText();

		// if old background is not equal to new one
		if (!ResourceUtil.areEquals(backgroundTextOld, newbackground)) {
			// set new background
			((WorkbenchButton) modifiedButton).setBackgroundImage(newbackground);

			// set desc
			desc.setParasItem("background", newbackground, true);

			// set information
			backgroundTextOld = newbackground;
			buttonModified = true;
			backgroundModified = true;
		}
		return true;
	}

	protected boolean isButtonExist(String name) {
		// button name existed
		return wbManager.isWorkBenchButtonExist(name);
	}

	protected String getButtonExistMsg() {
		return res.getString("Workbench_Button_Exist");
	}

	/**
	 * @return Returns the backgroundModified.
	 */
	protected final boolean isbackgroundModified() {
		return backgroundModified;
	}
}
