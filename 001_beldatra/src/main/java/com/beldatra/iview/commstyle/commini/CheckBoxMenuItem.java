/*
 * Builds a check box menu item from a style description container. The constructor reads the name,
 * command, action, mnemonic, tooltip, icon, accelerator and checked state once, and the container
 * is kept for later state queries. Text and tooltip are looked up as resource keys through the
 * root CommStyleInfo and fall back to the raw value. Enabled and visible state come from
 * updateMenuItem: either from the AuthorityAction instantiated from the description, or from the
 * CommandManager for the item's command. setAction is overridden so installing an action keeps the
 * configured labels, and static factories choose between this class and AppCheckboxMenuItem by the
 * user's load style.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingCBMenuItem;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppCheckboxMenuItem;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Check box menu item created from a style description.
 */
public class CheckBoxMenuItem extends FoldingCBMenuItem implements IUIObjState,
    IComminiProperties {

  private static IviewLogger logger = IviewLogger.getLogger(CheckBoxMenuItem.class, "IVIEW");

  /**
   * Style description this item was built from. getID, getState, setState, getParaValue and
   * getSerialNumber all read or write it.
   */
  private DescContainer m_desc;
  private AuthorityAction menuItemAction = null;
  private AuthorityView authorityViewAction = null;

  /**
   * Set when the description has a command. It stops initAction from installing the action, and it
   * lets updateMenuItem consult the CommandManager when no action was instantiated.
   */
  private boolean commandDefined = false;
  private String secondaryID = null;

  /**
   * Integer.MIN_VALUE marks the serial number as not yet parsed.
   */
  private int serialNumber = Integer.MIN_VALUE;
  private String command = null;

  public CheckBoxMenuItem() {
    m_desc = new DescContainer();
  }

  @Override
  public String getID() {
    return m_desc.getDescName();
  }

  /**
   * An exception from any lookup below is turned into UIObjectDescriptionNotCorrectException. A
   * type other than JMenuItem is only traced, not rejected.
   */
  public CheckBoxMenuItem(DescContainer descContainer) throws
      UIObjectDescriptionNotCorrectException {
    try {
      if (!"JMenuItem".equals(descContainer.getParasItem("type").getValue())) {
        String msg = "descContainer is not JMenuItem type";
        logger.trace(msg);
      }
      m_desc = descContainer;
      CommStyleInfo info = (CommStyleInfo) m_desc.
                                            _getRootParent();

      String value = m_desc.getParasItemValue("name");
      String descStringByKey = info.getResString(value);
      this.setName(value);
      if (descStringByKey != null) {
        this.setText(descStringByKey);
      }
      else {
        this.setText(value);
      }
      // get the command for this item.
      command = m_desc.getParasItemValue("command");
      setActionCommand(command);

      if (command != null) {
        commandDefined = true;
      }
      secondaryID = m_desc.getParasItemValue("secondaryid");

      // Runs only after commandDefined is known, because initAction installs the action only when
      // no command is set.
      initAction();
      String mnemonic = descContainer.getParasItemValue("mnemonic");
      if ((mnemonic != null) && (mnemonic.trim().length() > 0)) {
        // Only the first character of the configured mnemonic is used, and the overridden
        // setMnemonic also places the underline.
        this.setMnemonic(mnemonic.charAt(0));
      }

      String description = null;
      description = descContainer.getParasItemValue("description");
      if (description != null) {
        String descStrByKey = info.getResString(description);
        if (descStrByKey != null) {
          this.setToolTipText(descStrByKey);
        }
        else {
          this.setToolTipText(description);
        }
      }

      String icon = null;
      try {
        // The icon, accelerator and checked entries are optional: a failing lookup is caught and
        // the value stays null.
        icon = m_desc.getParasItem("icon").getValue();
      }
      catch (Exception ex2) {

      }
      if (icon != null) {
        this.setIcon(ResourceMng.getInstance().getIconDirect(icon));
      }

      String accelerator = null;
      try {
        accelerator = descContainer.getParasItem("accelerator").getValue();
      }
      catch (Exception ex3) {
      }

      if (accelerator != null) {
        // KeyStroke.getKeyStroke returns null for a string it cannot parse, which leaves the item
        // without an accelerator.
        setAccelerator(KeyStroke.getKeyStroke(accelerator));
			}
      String checked = null;

      try {
        checked = m_desc.getParasItem("checked").getValue();
        // Only the exact string "true" selects the item.
        this.setSelected("true".equals(checked));
      }
      catch (Exception ex) {
        String msg = "CheckBoxMenuItem-CheckBoxMenuItem，checked is not configured.";
        logger.trace(msg);
      }
    }
    catch (Exception ex) {
      String msg = "CheckBoxMenuItem:UI Object can not be create from the Description, check your Style file ";
      throw new UIObjectDescriptionNotCorrectException(msg);
    }

  }

  /**
   * Initialize the action for this item. If an action is defined and no
   * command is defined then call setAction(action)
   */
  protected void initAction() {
    /** Get the Action**/
    String actionClass = null;

    if (m_desc.getParasItem("action") != null) {
      actionClass = this.m_desc.getParasItem("action").getValue();
    }
    if (actionClass != null) {
      try {
        // The named class needs an accessible no-argument constructor. Lookup and instantiation
        // failures are only traced, leaving menuItemAction null, and a class that is not an
        // AuthorityAction throws out to the constructor's catch.
        menuItemAction = (AuthorityAction) Class.forName(actionClass).newInstance();
      }
      catch (ClassNotFoundException ex2) {
        logger.trace(ex2);
      }
      catch (InstantiationException ex3) {
        logger.trace(ex3);
      }
      catch (IllegalAccessException ex4) {
        logger.trace(ex4);
      }
	  if(null!=menuItemAction){
		  menuItemAction.setSource(this);
	  }
      if (!this.commandDefined) {
        // setAction returns at once on null, so a failed instantiation installs nothing.
        this.setAction(menuItemAction);
      }
    }
  }

  /**
   * Underlines the mnemonic in labels that end with it in parentheses. For text "Save(S)" and
   * mnemonic 'S', the pattern .*\(S\) matches and the displayed index becomes 7 - 2 = 5, the S
   * inside the parentheses. Both the lower- and upper-cased text are tried so case differences
   * still match.
   */
  public void setMnemonic(char mnemonic) {
    String sText = getText();
    super.setMnemonic(mnemonic);

    String sSearchStr = ".*\\(";
    sSearchStr = sSearchStr + mnemonic + "\\)";
    if (sText != null) {
      if (sText.toLowerCase().matches(sSearchStr) || sText.toUpperCase().matches(sSearchStr)) {
        setDisplayedMnemonicIndex(sText.length() - 2);
      }
    }

  }

  /**
   * Returns null after logging when construction fails. In the application load style the item is
   * an AppCheckboxMenuItem instead.
   */
  public static Object getUIObject(DescContainer descContainer) {
    CheckBoxMenuItem checkBoxMenuItem = null;
    try {
      if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() ==
          FrameworkCommandProcessor.LoadStyle.traditional) {
        checkBoxMenuItem = new CheckBoxMenuItem(descContainer);
      }
      else {
        checkBoxMenuItem = new AppCheckboxMenuItem(descContainer);
      }
    }
    catch (Exception ex) {
      logger.error(ex.getMessage());
    }
    return checkBoxMenuItem;
  }

  /**
   * Yields an item only in the application load style and when showInPortalPanel is "true",
   * ignoring case; otherwise it returns null.
   */
  public static Object getPortalPopupUIObject(DescContainer descContainer) {
    AppCheckboxMenuItem menuItem = null;
    try {
      if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() ==
          FrameworkCommandProcessor.LoadStyle.application &&
          "true".equalsIgnoreCase(descContainer.getParasItemValue("showInPortalPanel"))) {
        menuItem = new AppCheckboxMenuItem(descContainer);
      }
    }
    catch (Exception ex) {
      logger.error(ex.getMessage());
    }
    return menuItem;
  }

  public String getState(String key) {
    return m_desc.getParasItemValue(key);
  }

  /**
   * Writes straight into the description and always reports success.
   */
  public boolean setState(String key, String value) {
    this.m_desc.setParasItem(key, value, true);
    return true;
  }

  public String getParaValue(String key) {
    return m_desc.getParasItemValue(key);
  }

  /**
   * The value is parsed once and then cached. The text after the last '-' is used, so "menu-3-12"
   * gives 12. A missing or blank value gives -1, and an unparsable one is logged and keeps -1.
   */
  public int getSerialNumber() {
    if (this.serialNumber != Integer.MIN_VALUE) {
      return this.serialNumber;
    }
    serialNumber = -1;
    String sSerialNumber = m_desc.getParasItemValue("serialnumber");
    if (sSerialNumber == null || sSerialNumber.trim().length() == 0) {
      return serialNumber;
    }
    int index = sSerialNumber.lastIndexOf("-");
    if (index != -1) {
      sSerialNumber = sSerialNumber.substring(index + 1);
    }
    try {
      serialNumber = Integer.parseInt(sSerialNumber);
    }
    catch (Exception ex) {
      logger.error("sSerialNumber=" + sSerialNumber);
      logger.trace(ex.getMessage(), ex);
    }
    return serialNumber;
  }

  /**
   * Sets the action and restores the text, mnemonic, accelerator, tooltip
   * and icon that were configured before.
   *
   * @param action Action
   */
  public void setAction(Action action) {
    if (null == action) {
      return;
    }

    Icon icon = this.getIcon();

    String sText = this.getText();
    String sToolTipText = this.getToolTipText();
    int nMnemonic = this.getMnemonic();
    KeyStroke actKeyStroke = this.getAccelerator();

    // super.setAction copies properties from the action and can overwrite the text, mnemonic,
    // accelerator, tooltip and icon. The values saved above are restored afterwards.
    super.setAction(action);

    // When a command is set but no action was instantiated from the description, the given action
    // is configured onto this item by ActionManager.
    if (this.commandDefined && this.menuItemAction == null) {
      ActionManager.configActionToButton(this, (AuthorityAction) action);
    }

    this.setText(sText);
    this.setMnemonic(nMnemonic);
    if (null != actKeyStroke) {
      this.setAccelerator(actKeyStroke);
    }
    if (null != sToolTipText) {
      this.setToolTipText(sToolTipText);
    }
    if (null != icon) {
      this.setIcon(icon);
    }
  }

  public AbstractAction getMenuItemAction() {
    return this.menuItemAction;
  }

  public AuthorityView getMenuItemView() {
    return this.authorityViewAction;
  }

  /**
   * An instantiated action takes precedence over the command. For a command, the item is enabled
   * only when both the view and the security check allow it, and the view found is kept for
   * getMenuItemView. Any Throwable is traced, so a refresh never propagates an error.
   */
  public void updateMenuItem() {
    try {
      if (menuItemAction != null) {
        this.setEnabled(menuItemAction.isActionEnabled());
        this.setVisible(menuItemAction.isActionVisible());
      }
      else if (commandDefined) {
        CommandManager comMng = CommandManager.getInstance();
        authorityViewAction = comMng.getAuthorityViewAction(command);
        if (null != authorityViewAction) {
          boolean enabledSecurity = comMng.securityInfoCheck(command);
          this.setEnabled(authorityViewAction.isEnabled(command) &&
                          enabledSecurity);
          this.setVisible(authorityViewAction.isVisible(command));
        }
      }
      else {
        String msg = "no authority action or command  is defined for menu itme";
        logger.trace(msg);
      }
    }
    catch (Throwable ex) {
      logger.trace("Iview Handled Error while updating Checkbox menuitem" +
                   this.getName(), ex);
    }
  }

  public boolean isCommandDefined() {
    return this.commandDefined;
  }

  public String getSecondaryId() {
    return this.secondaryID;
  }

  /**
   * Rereads the configured mnemonic from the description rather than the installed one, returning
   * char 0 when none is set.
   */
  public char getMnemonicCheckBox() {
    String sMnemonic = "";
    char cMnenmonic = 0;
    sMnemonic = m_desc.getParasItemValue("mnemonic");
    if ( (sMnemonic != null) && (sMnemonic.trim().length() > 0)) {
      cMnenmonic = sMnemonic.charAt(0);
    }
    return cMnenmonic;
  }

}
