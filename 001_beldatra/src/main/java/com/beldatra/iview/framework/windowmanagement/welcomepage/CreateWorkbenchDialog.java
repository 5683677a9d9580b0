/*
 * A modal dialog collects a name, an optional description, an icon path and a background image
 * path for a new workbench, then turns them into a workbench description container. The
 * constructor builds the input rows and the button row, and a document listener on the name field
 * enables Create only while the trimmed name is non-blank. Create checks the name with the
 * WorkbenchManager: on a duplicate it shows a message and keeps the dialog open, otherwise it
 * stores the built container and disposes. Cancel or closing the window clears the stored result,
 * so getWorkbenchButtonDesc returns null unless Create succeeded.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class CreateWorkbenchDialog extends JDialog{

	
	private static final long serialVersionUID = -840738711197953853L;
	private static IviewLogger logger = IviewLogger.getLogger(CreateWorkbenchDialog.class, "IVIEW");
	private static ResourceBundle res = WelcomeUtilities.res;
	private static final int DIALOG_WIDTH = 330;
	private static final int DIALOG_HEIGHT = 200;
	private static final int COMPONENT_WIDTH = 80;
	private static final int COMPONENT_HEIGHT = 21;
	private static final int LABEL_WIDTH = 78;
	private static final int TEXT_WIDTH = 210;
	/**
	 * Passed as the second argument of CharInputTextField for both the name and the description
	 * fields; the first argument differs, 1 for the name and 0 for the description.
	 */
	private static final int MAX_TEXT_LENGTH = 127;
	private static final int MIN_TEXT_LENGTH_DES = 0;
	private static final int MIN_TEXT_LENGTH = 1;
	private CharInputTextField nameText = null;
	private CharInputTextField descriptionText = null;
	private JTextField iconText = null;
	private JTextField backgroundText = null;
	
	/**
	 * Result of the dialog: null until Create succeeds, and set back to null by Cancel or by
	 * closing the window.
	 */
	private DescContainer benchDesc = null;
	private JButton btnCreate = null;
	/**
	 * Used only to reject a name that already belongs to an existing workbench button.
	 */
	private WorkbenchManager wbManager = null;
	
	
	
	
	
	/**
	 * Modality is set before the components are built, so showing the dialog blocks the caller
	 * until it is disposed.
	 */
	public CreateWorkbenchDialog(Window parent, ArrayList<String> wbenchList, WorkbenchManager wbManager) {
		super(parent);
		
		this.wbManager = wbManager;
		setModal(true);
		setTitle(res.getString("Create_Workbench"));
						
		// Builds every field that createWorkbenchButtonDesc later reads, so it must run before the
		// dialog can be shown.
		jbInit();
		HelpManager.getInstance().enableHelpKey(getRootPane(),
				"iVIEW.WelcomePage.CreateWorkbenchDialog");
	}
	
	/**
	 * init dialog layout
	 *
	 */
	private void jbInit(){
		// set dialog size
		Dimension dialogSize = new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
		this.setSize(dialogSize);
		
		JPanel topPanel = createInputPanel();
		// The name listener added by the input panel calls validateName, which uses btnCreate;
		// this is fine only because btnCreate is created here, before the user can type anything.
		JPanel buttomPanel = createButtonPanel();
		
		this.getContentPane().add(topPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttomPanel, BorderLayout.SOUTH);
		
		// can not resize
		this.setResizable(false);
		
		// Packing after both panels are added sizes the dialog from their preferred sizes, and
		// centering runs afterwards so it uses that final size.
		this.pack();
		ScreenToolKit.centerLocateToScreen(this);
		
		
	}
		
	
	/**
	 * create topPanel
	 *
	 *@return JPanel
	 */
	private JPanel createInputPanel(){
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel.setName("Workbench_Link_Dlg_panel");
		
		JPanel namePanel = getNamePanel();
		// Rows 0 to 3 share one column; weightx 1.0 with HORIZONTAL fill stretches each row to the
		// dialog width.
		topPanel.add(namePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						12, 12, 0, 12), 0, 0));
		
		JPanel descPanel = getDescriptionPanel();
		topPanel.add(descPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						5, 12, 0, 12), 0, 0));
		
		JPanel iconPanel = getIconPanel();
		topPanel.add(iconPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 12, 0, 12), 0, 0));
		
		Component background = getBackgroundPanel();
		topPanel.add(background, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 12, 0, 12), 0, 0));
		
		return topPanel;
	}
	
	/**
	 * getBackgroundPanel
	 *
	 *@return Component
	 */
	private Component getBackgroundPanel() {

		JLabel backLabel = new JLabel(res.getString("CreateBench_Dialog_bacground"));
		backLabel.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		backLabel.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		backLabel.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		
		
		// Pre-filled with the welcome image path when it resolves to an existing file, otherwise
		// with an empty string.
		String tooltip = getDefaultImage();

		backgroundText = new JTextField(tooltip);
		backgroundText.setName("Workbench_Dialog_iconText");
		backgroundText.setMinimumSize(new Dimension(TEXT_WIDTH-25, COMPONENT_HEIGHT));
		backgroundText.setPreferredSize(new Dimension(TEXT_WIDTH-25, COMPONENT_HEIGHT));
		backgroundText.setMaximumSize(new Dimension(TEXT_WIDTH-25, COMPONENT_HEIGHT));
		// Read-only, so the only way to change the value is the chooser button.
		backgroundText.setEditable(false);
		backgroundText.setBackground(Color.WHITE);

		JPanel backPanel = new JPanel();
		backPanel.add(backLabel);
		backPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		backPanel.add(backgroundText);
		// BoxLayout is applied when the panel is laid out, so setting it after the children are
		// added still places them left to right.
		backPanel.setLayout(new BoxLayout(backPanel, BoxLayout.X_AXIS));

		// select background image button
		JButton backBtn = new JButton("...");
		backBtn.setPreferredSize(new Dimension(20, 20));
		backBtn.setMaximumSize(new Dimension(20, 20));
		backBtn.setMinimumSize(new Dimension(20, 20));
		backBtn.setName("Workbench_Dialog_iconchooserBtn");

		backBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// The chooser starts from the current text; a null or empty result, such as a
				// cancelled choice, leaves the field as it was.
				String file = WelcomeUtilities.showFileChooser(backgroundText.getText());
				if(null != file && file.length() > 0){
					backgroundText.setText(file);
					backgroundText.setToolTipText(file);
				}
			}
		});

		backPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		backPanel.add(backBtn);

		return backPanel;
	}
	
	/**
	 * Reads the welcome icon's description as a URL, converts it to a URI and takes its path, and
	 * keeps it only if that file exists. A jar: URL is opaque, so its URI path is null and the
	 * result stays empty. Any exception, such as a malformed description or a null icon, also
	 * yields an empty string.
	 */
	protected String getDefaultImage() {	
		String defaultImage = "";
		try {
			
			 ImageIcon baseIcon = ConfigUtilities.getWelcomeImage();
			 String tmp = ((new URL(baseIcon.getDescription()).toURI().getPath()));
			 if(null != tmp){
				 File file = new File(tmp);
				 if(file.exists()){
					 defaultImage = file.getAbsolutePath();
				 }
			 }
			 
		} catch (Exception e) {
			defaultImage = "";
		}
		
		return defaultImage;
	}
	
	/**
	 * Reads the whole document on every change. If reading fails, the exception is logged at trace
	 * level, name stays null and Create is disabled; a name of "   " trims to length 0 and also
	 * disables it.
	 */
	private void validateName(DocumentEvent event){
		Document doc = event.getDocument();
		
		String name = null;
		
		try {
			name = doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			logger.trace(e.getMessage(),e);
		}
		
		boolean isValid = null != name && name.trim().length() > 0;
		
		btnCreate.setEnabled(isValid);
	}

	/**
	 * create button panel
	 * 
	 *@return JPanel
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setName("Workbench_Link_Dlg_btn_panel");

		JPanel buttonsContainer = new JPanel();
		JPanel panel = new JPanel();

		// button create
		btnCreate = new JButton(res.getString("TreeDialog_Create"));
		btnCreate.setMnemonic('C');
		btnCreate.setName("Workbench_Link_Dlg_Create_Btn");

		btnCreate.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				createWorkbenchButtonDesc();
			}
			
		});
		
		btnCreate.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
		// Starts disabled because the name field starts empty and no document event has fired yet.
		btnCreate.setEnabled(false);
		// button cancel
		JButton btnCancel = new JButton(res.getString("TreeDialog_Cancel"));
		btnCancel.setName("Workbench_Link_Dlg_CANCEL_Btn");
		btnCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Clearing the result first makes getWorkbenchButtonDesc return null after a
				// cancel.
				benchDesc = null;
				CreateWorkbenchDialog.this.removeAll();
				CreateWorkbenchDialog.this.dispose();
			}

		});

		// Closing the window takes the same path as Cancel, so a closed dialog never reports a
		// result.
		this.addWindowListener(new WindowAdapter(){

			@Override
			public void windowClosing(WindowEvent e) {
				benchDesc = null;
				CreateWorkbenchDialog.this.removeAll();
				CreateWorkbenchDialog.this.dispose();
			}
			
		});
		
		btnCancel.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));

		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
		flowLayout.setHgap(4);
		buttonsContainer.setLayout(flowLayout);
		buttonsContainer.add(btnCreate);
		buttonsContainer.add(btnCancel);

		// layout for buttonspanel and grid panel
		buttonPanel.setLayout(new GridBagLayout());
		// An empty filler panel takes column 0 and the button container column 1. Both have
		// weightx 1.0, so the extra width is shared, and the container's right-aligned FlowLayout
		// keeps the buttons at the right edge.
		buttonPanel.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						5, 17, 7, 12), 0, 0));

		buttonPanel.add(buttonsContainer, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL,
				new Insets(5, 17, 7, 8), 0, 0));

		ScreenToolKit.setDefaultButtons(btnCreate, btnCancel);
		return buttonPanel;
	}
	
	/**
	 * button Create function
	 */
	protected void createWorkbenchButtonDesc(){
		
		// The name is trimmed before both the duplicate check and storage; description, icon and
		// background are stored as typed.
		String name = nameText.getText().trim();
		// On a duplicate name the message is shown over the main frame and the dialog stays open
		// with benchDesc unchanged, so the user can edit and retry.
		if(wbManager.isWorkBenchButtonExist(name)){
			String message = res.getString("Workbench_Button_Exist");
			OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(),message , 1);
			
			return;
		}else{			
			String desc = descriptionText.getText();
			String icon = iconText.getText();
			String background = backgroundText.getText();
			
			benchDesc = getWbenchDesc(name, desc, icon, background);
			// The result is stored before dispose, so a caller resuming after the modal dialog
			// sees a non-null container.
			dispose();
		}
	}
	
	public DescContainer getWorkbenchButtonDesc(){
		return benchDesc;
	}
	
	/**
	 * Wraps the new entry in a CommStyleInfo, an area container and a "workbenchsetting"
	 * container, each holding a single child. Reading index 0 at each level therefore returns the
	 * dc built here. Fixed values are dynamic "true", isSelected "true" and serialnumber
	 * "2147483647".
	 */
	private DescContainer getWbenchDesc(String name, String desc, String icon, String background){
		DescContainer dc_workbenchInfo = null;
		
		CommStyleInfo commInfo = new CommStyleInfo();
		AreaDescContainer areaDesc = new AreaDescContainer();
		DescContainer workbenchSetting = new DescContainer("workbenchsetting");
		
		String uid = getUniqueWorkbenchId();
		DescContainer dc = new DescContainer(uid);
		dc.setParasItem("name", name, true);
		dc.setParasItem("description", desc, true);
		dc.setParasItem("icon", icon, true);
		dc.setParasItem("dynamic", "true", true);
			
		dc.setParasItem("background", background, true);
		dc.setParasItem(  "serialnumber", "" + Integer.MAX_VALUE, true);
		dc.setParasItem("isSelected", "" + true, true);
		
		workbenchSetting.addDescContainer(dc);
		areaDesc.addDescContainer(workbenchSetting);
		commInfo.addAreaDescContainer(areaDesc);
		
		dc_workbenchInfo = commInfo.getAreaDescContainer(0).getDescContainer(0).getDescContainer(0);		
	
		return dc_workbenchInfo;
	}
	
	/**
	 * Produces "_dynamic_iview_workbench_" followed by the 36-character random UUID text, so two
	 * workbenches with the same name still get different ids.
	 */
	private String getUniqueWorkbenchId(){
		UUID uuid = UUID.randomUUID();
		
		return "_dynamic_iview_workbench_" + uuid.toString();
	}
	
	/**
	 * get name panel
	 * 
	 *@return JPanel
	 */
	private JPanel getNamePanel() {

		JLabel nameLabel = new JLabel(res.getString("ExecutableLink_Dialog_Name"));
		nameLabel.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		nameLabel.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		nameLabel.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		nameText = new CharInputTextField(MIN_TEXT_LENGTH,MAX_TEXT_LENGTH,"");
		nameText.setTooltipEnabled(true);
		nameText.setName("Workbench_Dialog_nameText");
		nameText.setMinimumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
		nameText.setPreferredSize(new Dimension(TEXT_WIDTH,	COMPONENT_HEIGHT));
		nameText.setMaximumSize(new Dimension(TEXT_WIDTH,	COMPONENT_HEIGHT));
		
		// All three document events go to validateName, so the Create state follows every insert,
		// removal and attribute change.
		nameText.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void changedUpdate(DocumentEvent event) {
				validateName(event);
			}

			@Override
			public void insertUpdate(DocumentEvent event) {
				validateName(event);
			}

			@Override
			public void removeUpdate(DocumentEvent event) {
				validateName(event);
			}
			
		});

		JPanel nameTextPanel = new JPanel();
		nameTextPanel.setLayout(new BoxLayout(nameTextPanel, BoxLayout.X_AXIS));
		nameTextPanel.add(nameLabel);
		nameTextPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		nameTextPanel.add(nameText);

		return nameTextPanel;
	}
	
	private JPanel getDescriptionPanel() {
		// Add Description label and text field
		JLabel discription = new JLabel(res.getString("ExecutableLink_Dialog_Description"));
		discription.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		discription.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		discription.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		// The first argument is 0 here, where the name field uses 1.
		descriptionText = new CharInputTextField(MIN_TEXT_LENGTH_DES, MAX_TEXT_LENGTH, "");
		descriptionText.setTooltipEnabled(true);
		descriptionText.setName("ExecutableLink_Dialog_descriptionText");
		
		descriptionText.setMinimumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
		descriptionText.setPreferredSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
		descriptionText.setMaximumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
		

		JPanel descriptionTextPanel = new JPanel();
		descriptionTextPanel.setLayout(new BoxLayout(descriptionTextPanel,BoxLayout.X_AXIS));
		descriptionTextPanel.add(discription);
		descriptionTextPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		descriptionTextPanel.add(descriptionText);
		
		return descriptionTextPanel;
	}

	
	private JPanel getIconPanel() {
		// Add Icon label and text field
		JLabel iconLabel = new JLabel(res.getString("ExecutableLink_Dialog_Icon"));
		iconLabel.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		iconLabel.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		iconLabel.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		
		// Pre-filled with a bare file name rather than a path; it is stored exactly like this
		// unless the user picks a file.
		String tooltip = "default_wbench_created.png" ;

		iconText = new JTextField(tooltip);
		iconText.setName("Workbench_Dialog_iconText");
		iconText.setMinimumSize(new Dimension(TEXT_WIDTH-25, COMPONENT_HEIGHT));
		iconText.setPreferredSize(new Dimension(TEXT_WIDTH-25, COMPONENT_HEIGHT));
		iconText.setMaximumSize(new Dimension(TEXT_WIDTH-25, COMPONENT_HEIGHT));
		iconText.setEditable(false);
		iconText.setBackground(Color.WHITE);

		JPanel iconTextPanel = new JPanel();
		iconTextPanel.add(iconLabel);
		iconTextPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		iconTextPanel.add(iconText);
		iconTextPanel.setLayout(new BoxLayout(iconTextPanel, BoxLayout.X_AXIS));

		// select icon button
		JButton selectIconBtn = new JButton("...");
		selectIconBtn.setPreferredSize(new Dimension(20, 20));
		selectIconBtn.setMaximumSize(new Dimension(20, 20));
		selectIconBtn.setMinimumSize(new Dimension(20, 20));
		selectIconBtn.setName("Workbench_Dialog_iconchooserBtn");

		selectIconBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Same chooser rule as the background button: a null or empty result keeps the
				// current icon text.
				String file = WelcomeUtilities.showFileChooser(iconText.getText());
				if(null != file && file.length() > 0){
					iconText.setText(file);
					iconText.setToolTipText(file);
				}
			}
		});

		iconTextPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		iconTextPanel.add(selectIconBtn);

		return iconTextPanel;
	}

}
