/*
 * A modal Swing dialog that creates a new welcome-page link button or edits an existing one, where
 * the link runs a command when clicked. One constructor starts from empty fields and builds a new
 * button on Create. The other reads name, description, icon and command from an existing button's
 * DescContainer and writes only the changed values back on Modify. Each panel builder records a
 * baseline "Old" value right after filling its field, and modifyButton compares against it. Every
 * path entered is checked by checkPermittedPath before it is run, saved or tested. The caller
 * reads the outcome after the dialog closes, through getImageButton, isButtonModified,
 * modifiedWorkbench and isIconModified.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.skin.TooltipListCellRenderer;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.OpenFileChooser;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The two constructors pick the mode: the create constructor shows Create and never a workbench
 * row, and the modify constructor shows Modify and shows the workbench row only when a
 * WorkbenchCombo array is passed.
 */
public class ExecutableLinkDialog
  extends JDialog
{
  private static IviewLogger logger = IviewLogger.getLogger(ExecutableLinkDialog.class, "IVIEW");
  private static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/Res");
  
  private static final int DIALOG_WIDTH = 330;
  private static final int DIALOG_HEIGHT = 200;
  private static final int COMPONENT_WIDTH = 80;
  private static final int COMPONENT_HEIGHT = 21;
  private static final int LABEL_WIDTH = 74;
  private static final int TEXT_WIDTH = 210;
  private static final int MAX_TEXT_LENGTH = 127;
  private static final int MIN_TEXT_LENGTH_DES = 0;
  private static final int MIN_TEXT_LENGTH = 1;
  private static final int MARGINS_BORDER = 12;
  private static final int CHOOSER_BTN_SIZE = 20;
  
  protected CharInputTextField nameText = null;
  
  protected CharInputTextField descriptionText = null;
  
  protected JTextField executionPathText = null;
  
  protected JTextField iconText = null;
  
  /**
   * In modify mode this is the button being edited, and in create mode it is the button built by
   * createExeButton. Cancel and the window-closing handler set it back to null.
   */
  private WelcomeTextButton imageButton = null;
  
  /**
   * Holds the initial text for the matching field. It stays "" unless the modify constructor finds
   * the parameter in the button's container.
   */
  private String name = "";
  
  private String description = "";
  
  private String command = "";
  
  private String icon = "";
  
  private JButton btnModify = null;
  
  private JButton btnCreate = null;
  
  private JButton btnTest = null;
  private static final String PARA_NAME = "name";
  private static final String PARA_DESCRIPTION = "description";
  private static final String PARA_ICON = "icon";
  private static final String PARA_COMMAND = "command";
  private static final String PARA_WORKBENCH = "workbenchid";
  private static final String PARA_EXECUTABLE = "isExecutable";
  private static final String PARA_SERIAL = "serialnumber";
  private static final String PARA_SELECTED = "isSelected";
  /**
   * When true, createButton builds a DraggableButton instead of a plain WelcomeTextButton. Only
   * the create constructor sets it.
   */
  private boolean draggable = false;
  
  /**
   * This and the other "Old" fields hold the values shown when the dialog opened. modifyButton
   * updates each one after writing its change to the button.
   */
  private String nameTextOld = "";
  
  private String descriptionTextOld = "";
  
  private String iconTextOld = "";
  /**
   * Set only when modifyButton writes a new image path. Callers read it through isIconModified.
   */
  private boolean iconModified = false;
  
  /**
   * Stays "" when no entry in the workbench array is marked selected. In that case the first combo
   * entry differs from it, so Modify records a workbench change.
   */
  private String wbenchOld = "";
  
  private String executionPathOld = "";
  
  /**
   * Set when modifyButton writes at least one changed value to the button.
   */
  private boolean buttonModified = false;
  
  /**
   * Null in create mode. When it is null, createInputPanel adds no workbench row and modifyButton
   * skips the workbench comparison.
   */
  private WorkbenchCombo[] workbenchCombo = null;
  
  /**
   * The combo entry chosen on Modify, or null if the workbench was not changed.
   */
  private WorkbenchCombo buttonWBModified = null;
  
  private JComboBox workbenchList = null;
  
  protected JTextArea infoLabel = null;
  
  /**
   * Rejects paths that begin with two backslashes or two forward slashes, for example
   * "\\\\host\\tool.exe" or "//host/tool". A null path is accepted. When isShowMsg is true, a
   * rejection also shows the localized bad-link message.
   */
  public static boolean checkPermittedPath(String strPath, boolean isShowMsg)
  {
    boolean ret = true;
    if (null == strPath) {
      return ret;
    }
    if ((strPath.startsWith("\\\\")) || (strPath.startsWith("//")))
    {
      ret = false;
      if (isShowMsg) {
        OptionPane.showMessageDialog(null, res.getString("ExecutableLink_Dialog_BadLink"));
      }
    }
    return ret;
  }
  
  /**
   * Create mode. With a null title the localized "create" title is used. Fields start empty, and
   * jbInit(true) puts the Create button in the dialog.
   */
  public ExecutableLinkDialog(Window parent, boolean draggable, String title)
  {
    super(parent);
    setModal(true);
    String dialogTitle = title;
    if (null == dialogTitle) {
      dialogTitle = res.getString("Create_Executable_Link");
    }
    setTitle(dialogTitle);
    this.draggable = draggable;
    jbInit(true);
  }
  
  /**
   * Modify mode. Each parameter that the button's container lacks keeps its "" default. The fields
   * must be filled before jbInit, because the panel builders copy them into the text fields.
   */
  public ExecutableLinkDialog(Window parent, WelcomeTextButton aImageButton, String title, WorkbenchCombo[] aWB)
  {
    super(parent);
    this.workbenchCombo = aWB;
    setModal(true);
    imageButton = aImageButton;
    String dialogTitle = title;
    if (null == dialogTitle) {
      dialogTitle = res.getString("Modify_Executable_Link");
    }
    setTitle(dialogTitle);
    
    String ret = aImageButton.getDescContainer().getParasItemValue("name");
    if (null != ret) {
      name = ret;
    }
    ret = aImageButton.getDescContainer().getParasItemValue("description");
    if (null != ret) {
      description = ret;
    }
    ret = aImageButton.getDescContainer().getParasItemValue("icon");
    if (null != ret) {
      icon = ret;
    }
    ret = aImageButton.getDescContainer().getParasItemValue("command");
    if (null != ret) {
      command = ret;
    }
    jbInit(false);
  }
  
  /**
   * Builds the whole dialog. The input panel must be built before the button panel, because
   * createButtonPanel reads executionPathText to decide whether Test starts enabled.
   */
  private void jbInit(boolean isCreate)
  {
    setName("WelcomePage_executableLinkDlg");
    setSize(new Dimension(330, 200));
    
    JPanel inputPanel = createInputPanel();
    
    this.infoLabel = new JTextArea(res.getString("Executable_Link_Info"));
    this.infoLabel.setFont((Font)UIManager.get("Label.font"));
    this.infoLabel.setOpaque(false);
    this.infoLabel.setMargin(new Insets(12, 12, 7, 3));
    this.infoLabel.setEditable(false);
    this.infoLabel.setLineWrap(true);
    this.infoLabel.setWrapStyleWord(true);
    this.infoLabel.setFocusable(false);
    // The size is fixed at 100 by 48 so the wrapped info text takes a steady height in the Center
    // area instead of growing with its content.
    this.infoLabel.setSize(100, 48);
    this.infoLabel.setPreferredSize(new Dimension(100, 48));
    this.infoLabel.setName("ExecutableLink_Dialog_InfoLabel");
    
    JPanel buttonPanel = createButtonPanel(isCreate);
    
    getContentPane().add(inputPanel, "North");
    getContentPane().add(this.infoLabel, "Center");
    getContentPane().add(buttonPanel, "South");
    
    HelpManager.getInstance().enableHelpKey(getRootPane(), "iVIEW.Workbench.ModifyLinkDialog");
    
    setResizable(false);
    // pack() sizes the dialog from its components' preferred sizes, which replaces the 330 by 200
    // set earlier. The dialog is then centered on the screen.
    pack();
    ScreenToolKit.centerLocateToScreen(this);
  }
  
  private JPanel createInputPanel()
  {
    JPanel inputPanel = new JPanel(new GridBagLayout());
    inputPanel.setName("Executable_Link_Dlg_panel");
    inputPanel.add(getNamePanel(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(12, 12, 0, 12), 0, 0));
    
    inputPanel.add(getDescriptionPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 12, 0, 12), 0, 0));
    
    inputPanel.add(getExecutionPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 12, 0, 12), 0, 0));
    
    inputPanel.add(getIconPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 12, 0, 12), 0, 0));
    // The workbench row is added only in modify mode, when an array of workbench choices was
    // given.
    if (null != this.workbenchCombo) {
      inputPanel.add(getWorkbenchPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 12, 10, 12), 0, 0));
    }
    return inputPanel;
  }
  
  /**
   * Runs on every edit of the command field. Test is enabled for any non-empty text, even text
   * that is all spaces. The Modify and Create state is then worked out again from the name field.
   */
  private void validateCommand(DocumentEvent e)
  {
    Document document = e.getDocument();
    
    String text = null;
    try
    {
      text = document.getText(0, document.getLength());
    }
    catch (BadLocationException ex)
    {
      logger.trace(ex.getMessage(), ex);
    }
    boolean show = false;
    if ((null != text) && (text.length() > 0)) {
      show = true;
    }
    // setModifyButtonEnabled first enables Modify, then enableModifyByValue overrides that from
    // the name. So the final state depends only on whether the trimmed name is empty.
    setModifyButtonEnabled(true);
    this.btnTest.setEnabled(show);
  }
  
  /**
   * Runs on every edit of the name field. If reading the document fails, the text stays null and
   * both action buttons become disabled.
   */
  private void validateName(DocumentEvent e)
  {
    Document document = e.getDocument();
    
    String text = null;
    try
    {
      text = document.getText(0, document.getLength());
    }
    catch (BadLocationException ex)
    {
      logger.trace(ex.getMessage(), ex);
    }
    enableModifyByValue(text);
  }
  
  /**
   * Enables both Create and Modify exactly when the trimmed text is non-empty. For example, "  "
   * disables them and " a " enables them. Only one of the two buttons is placed in the dialog.
   */
  private void enableModifyByValue(String text)
  {
    boolean enable = false;
    if ((null != text) && (text.trim().length() > 0)) {
      enable = true;
    }
    this.btnModify.setEnabled(enable);
    this.btnCreate.setEnabled(enable);
  }
  
  /**
   * Runs the command in the path field once the path passes checkPermittedPath. Nothing is saved
   * to the button.
   */
  protected void testCommand()
  {
    if (!checkPermittedPath(this.executionPathText.getText(), true)) {
      return;
    }
    CommonUtil.executeCommand(this.executionPathText.getText());
  }
  
  /**
   * Creates all four buttons, although only Create or Modify is added, depending on isCreate. Both
   * start disabled until an edit enables them. The document listeners attached earlier refer to
   * these buttons, but they only fire after the dialog is built.
   */
  private JPanel createButtonPanel(boolean isCreate)
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setName("Executable_Link_Dlg_btn_panel");
    
    JPanel okPanel = new JPanel();
    JPanel closePanel = new JPanel();
    
    this.btnTest = new JButton(res.getString("ExecutableLink_Dialog_Test"));
    this.btnTest.setName("Executable_Link_Dlg_Test_Btn");
    this.btnTest.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ExecutableLinkDialog.this.testCommand();
      }
    });
    this.btnTest.setPreferredSize(new Dimension(80, 21));
    // Unlike validateCommand, this first check trims the text, so a command of only spaces starts
    // with Test disabled.
    String text = this.executionPathText.getText();
    boolean showBtn = false;
    if ((null != text) && (text.trim().length() > 0)) {
      showBtn = true;
    }
    this.btnTest.setEnabled(showBtn);
    
    this.btnCreate = new JButton(res.getString("TreeDialog_Create"));
    this.btnCreate.setName("Executable_Link_Dlg_Create_Btn");
    this.btnCreate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ExecutableLinkDialog.this.createExeButton();
      }
    });
    this.btnCreate.setPreferredSize(new Dimension(80, 21));
    this.btnCreate.setEnabled(false);
    
    this.btnModify = new JButton(res.getString("ModifyLink_Dialog_Modify"));
    this.btnModify.setName("Modify_Link_Dlg_Modify_Btn");
    this.btnModify.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ExecutableLinkDialog.this.modifyButton();
      }
    });
    this.btnModify.setPreferredSize(new Dimension(80, 21));
    this.btnModify.setEnabled(false);
    
    JButton cancelButton = new JButton(res.getString("TreeDialog_Cancel"));
    cancelButton.setName("Executable_Link_Dlg_CANCEL_Btn");
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Clearing imageButton makes getImageButton return null after a cancel, so the caller can
        // tell that nothing was created or applied.
        ExecutableLinkDialog.this.imageButton = null;
        ExecutableLinkDialog.this.removeAll();
        ExecutableLinkDialog.this.dispose();
      }
    });
    // Closing the window acts like Cancel. Modify and Create call dispose directly and do not go
    // through this handler, so their imageButton survives.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        ExecutableLinkDialog.this.imageButton = null;
        ExecutableLinkDialog.this.removeAll();
        ExecutableLinkDialog.this.dispose();
      }
    });
    cancelButton.setPreferredSize(new Dimension(80, 21));
    
    okPanel.add(this.btnTest);
    FlowLayout layout = new FlowLayout(2);
    layout.setHgap(4);
    closePanel.setLayout(layout);
    // FlowLayout(2) aligns the action button and Cancel to the right of their panel.
    closePanel.add(isCreate ? this.btnCreate : this.btnModify);
    closePanel.add(cancelButton);
    
    buttonPanel.setLayout(new GridBagLayout());
    buttonPanel.add(okPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 4, 7, 12), 0, 0));
    
    buttonPanel.add(closePanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 22, 2, new Insets(5, 17, 7, 8), 0, 0));
    
    // Makes the visible action button the default button, with Cancel as the second argument.
    ScreenToolKit.setDefaultButtons(isCreate ? this.btnCreate : this.btnModify, cancelButton);
    
    return buttonPanel;
  }
  
  /**
   * Applies the edits to the existing button and closes the dialog. If the path check or the name
   * validation fails, it returns early and leaves the dialog open and the button unchanged.
   */
  private void modifyButton()
  {
    if (!checkPermittedPath(this.executionPathText.getText(), true)) {
      return;
    }
    DescContainer cont = this.imageButton.getDescContainer();
    String tempText = this.nameText.getText().trim();
    // The flag is true only when the trimmed name differs from the name loaded at open time. This
    // lets WelcomeManager treat an unchanged name differently from a new one.
    boolean validate = !this.nameTextOld.equals(tempText);
    ButtonValidationInfo vInfo = WelcomeManager.validateInfo(tempText, validate);
    if (!vInfo.isSuccess())
    {
      OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), vInfo.getErrMessage(), 1);
      return;
    }
    tempText = tempText == null ? "" : tempText;
    // Each field is compared with its baseline. Only changed values are pushed to the button, and
    // the baseline is moved forward so that a repeated Modify does not count them again.
    if (!ResourceUtil.areEquals(this.nameTextOld, tempText))
    {
      this.imageButton.setFullName(tempText);
      this.nameTextOld = tempText;
      this.buttonModified = true;
    }
    tempText = this.descriptionText.getText();
    if (!ResourceUtil.areEquals(this.descriptionTextOld, tempText))
    {
      this.imageButton.setDescription(tempText);
      this.descriptionTextOld = tempText;
      this.buttonModified = true;
    }
    tempText = this.iconText.getText();
    if (!ResourceUtil.areEquals(this.iconTextOld, tempText))
    {
      this.imageButton.setImagePath(tempText);
      this.iconTextOld = tempText;
      this.buttonModified = true;
      this.iconModified = true;
    }
    tempText = this.executionPathText.getText();
    if (!ResourceUtil.areEquals(this.executionPathOld, tempText))
    {
      this.imageButton.setCommand(tempText);
      this.executionPathOld = tempText;
      this.buttonModified = true;
    }
    // The workbench change is written as the "workbenchid" parameter directly on the button's
    // container, not through a setter. The chosen combo is kept for modifiedWorkbench.
    if (null != this.workbenchCombo)
    {
      Object sel = this.workbenchList.getSelectedItem();
      if (null != sel)
      {
        WorkbenchCombo combo = (WorkbenchCombo)sel;
        if (!ResourceUtil.areEquals(combo.getId(), this.wbenchOld))
        {
          cont.setParasItem("workbenchid", combo.getId(), true);
          this.buttonModified = true;
          this.wbenchOld = combo.getId();
          this.buttonWBModified = combo;
        }
      }
    }
    // dispose() is reached only after validation passed. imageButton is kept so the caller can
    // read the edited button.
    dispose();
  }
  
  public boolean isButtonModified()
  {
    return this.buttonModified;
  }
  
  /**
   * The enable argument is applied first and is then always recomputed from the name text. No
   * caller can leave Modify enabled while the name is blank.
   */
  private void setModifyButtonEnabled(boolean enable)
  {
    this.btnModify.setEnabled(enable);
    enableModifyByValue(this.nameText.getText());
  }
  
  public WelcomeTextButton getImageButton()
  {
    return this.imageButton;
  }
  
  /**
   * Builds a new button from the current fields after the same path and name checks as Modify. The
   * name is always validated with the flag true.
   */
  protected void createExeButton()
  {
    if (!checkPermittedPath(this.executionPathText.getText(), true)) {
      return;
    }
    ButtonValidationInfo vInfo = WelcomeManager.validateInfo(this.nameText.getText().trim(), true);
    if (!vInfo.isSuccess())
    {
      OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), vInfo.getErrMessage(), 1);
      return;
    }
    // Integer.MAX_VALUE goes in as the serial number of every newly created link. The new button
    // is kept in imageButton for getImageButton.
    this.imageButton = createButton(getExeDesc(this.nameText.getText(), this.descriptionText.getText(), this.executionPathText.getText(), this.iconText.getText(), Integer.MAX_VALUE));
    dispose();
  }
  
  /**
   * Builds a one-leaf configuration tree: CommStyleInfo, then AreaDescContainer, then a
   * "welcomebuttonsetting" node, then a container named after the link. Every parameter is stored
   * as a string, so a serialNumber of 5 becomes "5", and isExecutable and isSelected are both
   * "true".
   */
  public static DescContainer getExeDesc(String name, String description, String executablePath, String iconPath, int serialNumber)
  {
    CommStyleInfo variableInfo = new CommStyleInfo();
    AreaDescContainer linksArea = new AreaDescContainer();
    DescContainer nodeBtn = new DescContainer("welcomebuttonsetting");
    DescContainer cont = new DescContainer(name);
    cont.setParasItem("name", name, true);
    cont.setParasItem("description", description, true);
    cont.setParasItem("icon", iconPath, true);
    cont.setParasItem("command", executablePath, true);
    cont.setParasItem("isExecutable", "true", true);
    cont.setParasItem("serialnumber", serialNumber + "", true);
    cont.setParasItem("isSelected", "true", true);
    nodeBtn.addDescContainer(cont);
    linksArea.addDescContainer(nodeBtn);
    variableInfo.addAreaDescContainer(linksArea);
    // Each level holds exactly one child, so index 0 at each step returns the leaf just added, now
    // linked into the full tree.
    cont = variableInfo.getAreaDescContainer(0).getDescContainer(0).getDescContainer(0);
    return cont;
  }
  
  /**
   * Both kinds of button are built from the same container and need initializeButton before use. A
   * plain button also takes the default icon size from ConfigUtilities.
   */
  private WelcomeTextButton createButton(DescContainer cont)
  {
    if (this.draggable)
    {
      DraggableButton draggableButton = new DraggableButton(cont);
      draggableButton.initializeButton();
      return draggableButton;
    }
    WelcomeTextButton textButton = new WelcomeTextButton(cont, ConfigUtilities.getDefaultIconSize());
    textButton.initializeButton();
    return textButton;
  }
  
  private JPanel getNamePanel()
  {
    JLabel nameLabel = new JLabel(res.getString("ExecutableLink_Dialog_Name"));
    nameLabel.setPreferredSize(new Dimension(74, 21));
    nameLabel.setMaximumSize(new Dimension(74, 21));
    nameLabel.setMinimumSize(new Dimension(74, 21));
    // The length arguments 1 and 127 are equal to MIN_TEXT_LENGTH and MAX_TEXT_LENGTH. The
    // description field uses MIN_TEXT_LENGTH_DES, which is 0.
    this.nameText = new CharInputTextField(1, 127, "");
    // The text is set before the listener is attached, so loading the initial name does not call
    // validateName while the buttons do not exist yet.
    this.nameText.setText(this.name.trim());
    this.nameText.setTooltipEnabled(true);
    this.nameText.setName("ExecutableLink_Dialog_nameText");
    this.nameText.setMinimumSize(new Dimension(210, 21));
    this.nameText.setPreferredSize(new Dimension(210, 21));
    this.nameText.setMaximumSize(new Dimension(210, 21));
    
    this.nameText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.validateName(e);
      }
      
      public void insertUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.validateName(e);
      }
      
      public void removeUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.validateName(e);
      }
    });
    JPanel namePanel = new JPanel();
    namePanel.setLayout(new BoxLayout(namePanel, 0));
    namePanel.add(nameLabel);
    namePanel.add(Box.createRigidArea(new Dimension(3, 1)));
    namePanel.add(this.nameText);
    // The baseline is the trimmed name. This matches the trimmed text that modifyButton compares
    // against it.
    this.nameTextOld = this.nameText.getText();
    return namePanel;
  }
  
  private JPanel getDescriptionPanel()
  {
    JLabel nameLabel = new JLabel(res.getString("ExecutableLink_Dialog_Description"));
    nameLabel.setMinimumSize(new Dimension(74, 21));
    nameLabel.setMaximumSize(new Dimension(74, 21));
    nameLabel.setPreferredSize(new Dimension(74, 21));
    // The description may be empty (minimum 0). Its edits only call setModifyButtonEnabled, which
    // still depends on the name.
    this.descriptionText = new CharInputTextField(0, 127, "");
    this.descriptionText.setText(this.description);
    this.descriptionText.setTooltipEnabled(true);
    this.descriptionText.setName("ExecutableLink_Dialog_descriptionText");
    this.descriptionText.setMinimumSize(new Dimension(210, 21));
    this.descriptionText.setPreferredSize(new Dimension(210, 21));
    this.descriptionText.setMaximumSize(new Dimension(210, 21));
    this.descriptionText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.setModifyButtonEnabled(true);
      }
      
      public void insertUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.setModifyButtonEnabled(true);
      }
      
      public void removeUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.setModifyButtonEnabled(true);
      }
    });
    JPanel namePanel = new JPanel();
    namePanel.setLayout(new BoxLayout(namePanel, 0));
    namePanel.add(nameLabel);
    namePanel.add(Box.createRigidArea(new Dimension(3, 1)));
    namePanel.add(this.descriptionText);
    // Recorded after setText, so the baseline is exactly what the field first shows.
    this.descriptionTextOld = this.descriptionText.getText();
    return namePanel;
  }
  
  private JPanel getWorkbenchPanel()
  {
    JLabel nameLabel = new JLabel(res.getString("Button_Move"));
    nameLabel.setMinimumSize(new Dimension(74, 21));
    nameLabel.setMaximumSize(new Dimension(74, 21));
    nameLabel.setPreferredSize(new Dimension(74, 21));
    if (null != this.workbenchCombo)
    {
      // A JComboBox built from an array selects its first entry by default. The preselected entry
      // found next replaces that choice when one exists.
      this.workbenchList = new JComboBox(this.workbenchCombo);
      
      WorkbenchCombo combo = WorkbenchCombo.getSelected(this.workbenchCombo);
      if (null != combo)
      {
        this.workbenchList.setSelectedItem(combo);
        this.wbenchOld = combo.getId();
      }
      this.workbenchList.setRenderer(new TooltipListCellRenderer(this.workbenchList));
      
      this.workbenchList.setName("ModifyLink_Dialog_descriptionText");
      this.workbenchList.setMinimumSize(new Dimension(210, 21));
      this.workbenchList.setPreferredSize(new Dimension(210, 21));
      this.workbenchList.setMaximumSize(new Dimension(210, 21));
      // The item listener is added after the initial selection, so choosing the starting entry
      // does not touch buttons that are not built yet.
      this.workbenchList.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          ExecutableLinkDialog.this.setModifyButtonEnabled(true);
        }
      });
    }
    JPanel namePanel = new JPanel();
    namePanel.setLayout(new BoxLayout(namePanel, 0));
    namePanel.add(nameLabel);
    namePanel.add(Box.createRigidArea(new Dimension(3, 1)));
    namePanel.add(this.workbenchList);
    return namePanel;
  }
  
  private JPanel getExecutionPanel()
  {
    JLabel authenticationLabel = new JLabel(res.getString("ExecutableLink_Dialog_ExecutablePath"));
    authenticationLabel.setMinimumSize(new Dimension(74, 21));
    authenticationLabel.setMaximumSize(new Dimension(74, 21));
    authenticationLabel.setPreferredSize(new Dimension(74, 21));
    // The field is filled from the command read in the modify constructor, or "" in create mode.
    // Its baseline is recorded at the end of this method.
    this.executionPathText = new JTextField(this.command);
    this.executionPathText.setName("ExecutableLink_Dialog_command");
    
    this.executionPathText.setMinimumSize(new Dimension(185, 21));
    this.executionPathText.setPreferredSize(new Dimension(185, 21));
    this.executionPathText.setMaximumSize(new Dimension(185, 21));
    
    JPanel authenticationPanel = new JPanel();
    authenticationPanel.setLayout(new BoxLayout(authenticationPanel, 0));
    authenticationPanel.add(authenticationLabel);
    authenticationPanel.add(Box.createRigidArea(new Dimension(3, 1)));
    authenticationPanel.add(this.executionPathText);
    authenticationPanel.add(Box.createRigidArea(new Dimension(3, 1)));
    JButton cancelButton = new JButton("...");
    
    cancelButton.setPreferredSize(new Dimension(20, 20));
    cancelButton.setMaximumSize(new Dimension(20, 20));
    cancelButton.setMinimumSize(new Dimension(20, 20));
    cancelButton.setName("ExecutableLink_Dialog_pathchooserBtn");
    authenticationPanel.add(cancelButton);
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ExecutableLinkDialog.this.pathchooserBtnAction();
      }
    });
    // Every edit, including text set by the path chooser, goes through validateCommand and updates
    // Test and the action button.
    this.executionPathText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.validateCommand(e);
      }
      
      public void insertUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.validateCommand(e);
      }
      
      public void removeUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.validateCommand(e);
      }
    });
    this.executionPathOld = this.executionPathText.getText();
    return authenticationPanel;
  }
  
  /**
   * Opens a chooser with batch and executable filters, starting from the current path when it
   * looks like a path. The chosen file's path replaces the field text.
   */
  private void pathchooserBtnAction()
  {
    String dir = this.executionPathText.getText();
    String curDir = System.getProperty("user.dir");
    if ((null == dir) || (dir.trim().length() == 0))
    {
      curDir = System.getProperty("user.dir");
    }
    else
    {
      String name = new File(dir).getName();
      // The start is the typed text only when a separator appears after the first character.
      // "C:\\tools\\run.bat" qualifies because its last backslash is at index 2, while "run.bat"
      // and "/run" fall back to user.dir.
      if ((null != name) && ((dir.lastIndexOf("\\") > 0) || (dir.lastIndexOf("/") > 0))) {
        curDir = dir;
      } else {
        curDir = System.getProperty("user.dir");
      }
    }
    String selPath = null;
    OpenFileChooser openFile = new OpenFileChooser(curDir);
    openFile.setName("ExecutionPath_fileChooser");
    openFile.setAcceptAllFileFilterUsed(true);
    openFile.addChoosableFileFilter(FileChooser.BAT_FILECHOOSERFILTER);
    openFile.addChoosableFileFilter(FileChooser.EXE_FILECHOOSERFILTER);
    int val = openFile.showDialog(FrameworkUtilities.getMainFrame(), res.getString("ExecutableLink_Dialog_Select"));
    // Only a result of 0 with a selected file gives a path. Any other result leaves the field
    // unchanged.
    if (val == 0)
    {
      if (null != openFile.getSelectedFile()) {
        selPath = openFile.getSelectedFile().getPath();
      }
    }
    else {
      selPath = null;
    }
    if ((null != selPath) && (selPath.length() > 0))
    {
      this.executionPathText.setText(selPath);
      this.executionPathText.setToolTipText(selPath);
    }
  }
  
  private JPanel getIconPanel()
  {
    JLabel authenticationLabel = new JLabel(res.getString("ExecutableLink_Dialog_Icon"));
    authenticationLabel.setMinimumSize(new Dimension(74, 21));
    authenticationLabel.setPreferredSize(new Dimension(74, 21));
    authenticationLabel.setMaximumSize(new Dimension(74, 21));
    // In modify mode the button's current image path replaces the icon parameter read by the
    // constructor. An empty or null result falls back to "default.gif".
    if (null != this.imageButton) {
      this.icon = this.imageButton.getImagePath();
    }
    if ((this.icon == null) || (this.icon.length() == 0)) {
      this.icon = "default.gif";
    }
    this.iconText = new JTextField(this.icon);
    this.iconText.setName("ExecutableLink_Dialog_iconText");
    this.iconText.setMinimumSize(new Dimension(185, 21));
    this.iconText.setPreferredSize(new Dimension(185, 21));
    this.iconText.setMaximumSize(new Dimension(185, 21));
    // Moving the caret to the start shows the beginning of a long icon path rather than its end.
    this.iconText.setCaretPosition(0);
    JPanel authenticationPanel = new JPanel();
    authenticationPanel.add(authenticationLabel);
    authenticationPanel.add(Box.createRigidArea(new Dimension(3, 1)));
    authenticationPanel.add(this.iconText);
    
    this.iconText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.setModifyButtonEnabled(true);
      }
      
      public void insertUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.setModifyButtonEnabled(true);
      }
      
      public void removeUpdate(DocumentEvent e)
      {
        ExecutableLinkDialog.this.setModifyButtonEnabled(true);
      }
    });
    // The layout is changed to a horizontal BoxLayout after the first components are added. This
    // replaces the panel's default layout before it is laid out.
    authenticationPanel.setLayout(new BoxLayout(authenticationPanel, 0));
    JButton cancelButton = new JButton("...");
    
    cancelButton.setPreferredSize(new Dimension(20, 20));
    cancelButton.setMaximumSize(new Dimension(20, 20));
    cancelButton.setMinimumSize(new Dimension(20, 20));
    cancelButton.setName("ExecutableLink_Dialog_iconchooserBtn");
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        String selPath = WelcomeUtilities.showFileChooser(ExecutableLinkDialog.this.iconText.getText());
        if ((null != selPath) && (selPath.length() > 0))
        {
          ExecutableLinkDialog.this.iconText.setText(selPath);
          // In create mode the tooltip shows the chosen path. In modify mode it shows the button's
          // image path, which stays the old path until Modify is pressed.
          if (null == ExecutableLinkDialog.this.imageButton) {
            ExecutableLinkDialog.this.iconText.setToolTipText(selPath);
          } else {
            ExecutableLinkDialog.this.iconText.setToolTipText(ExecutableLinkDialog.this.imageButton.getImagePath());
          }
          ExecutableLinkDialog.this.setModifyButtonEnabled(true);
        }
      }
    });
    authenticationPanel.add(Box.createRigidArea(new Dimension(3, 1)));
    authenticationPanel.add(cancelButton);
    // The baseline is read from the field after the "default.gif" fallback. If an existing button
    // had no icon, pressing Modify without editing therefore leaves the icon unchanged.
    this.iconTextOld = this.iconText.getText();
    return authenticationPanel;
  }
  
  /**
   * Null unless the last Modify moved the link to a different workbench.
   */
  public WorkbenchCombo modifiedWorkbench()
  {
    return this.buttonWBModified;
  }
  
  protected final boolean isIconModified()
  {
    return this.iconModified;
  }
}
