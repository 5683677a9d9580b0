package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.InvalidApplicationException;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.applicationmanagement.gui.PortalDraggableButton;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ExecutableLinkDialog;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButtonDropTargetListener;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * FavouriteButton is a button shown in the favourite panel
 */
public class FavouriteButton extends PortalDraggableButton {

  /**
   * Serial ID
   */
  private static final long                     serialVersionUID = 1L;

  /**
   * instance of the IviewLogger
   */
  private static final IviewLogger            logger = IviewLogger.getLogger(FavouriteButton.class);

  /**
   * Calls the {@link PortalDraggableButton} for creating the object for the {@link FavouriteButton}.
   * 
   * @param element
   *          description of the favouriteButton
   */

  public static FavouriteButton getUIObject(DescContainer element) {

    // get values from parsed object

    String isExe = element.getParasItemValue("isExecutable");

    // crreating object
    CommStyleInfo info = new CommStyleInfo();
    // Element is attached to this container below, so getFunctionName can later cast its root
    // parent to CommStyleInfo and resolve resource strings through it.
    AreaDescContainer areaContainer = new AreaDescContainer();
    info.addAreaDescContainer(areaContainer);
    // Executable favourites keep these defaults, which skips the application lookup, resource
    // loading and plugin check below.
    String appId = "";
    Application application = null;
    String pluginId = "";

    // If favourite is for an application, check the associated plugin
    if (!"true".equalsIgnoreCase(isExe)) {

      appId = element.getParasItemValue("AppId");
      // convert appId to application
      application = ApplicationManager.getInstance().getApplication(appId);
      // If AppId is disabled, application will be null. Hence favourite button should be created in the panel but
      // cannot be executed
      if (null != application) {
        pluginId = element.getParasItemValue("pluginid");
        String menuId = element.getParasItemValue("menuid");
        // initialize the resource bundle
        if (pluginId.startsWith("ext_")) {
          setExtResourceBundle(application, menuId, pluginId, info);
        }
        else {
          // Plugin name is set here unconditionally, while the ext branch sets it only when a
          // style file is found.
          info.setPluginName(pluginId);
          setResourceBundle(application, menuId, pluginId, info);
        }
      }
    }

    // take only first container;
    info.getAreaDescContainer(0).addDescContainer(element);

    // creating object
    FavouriteButton button = new FavouriteButton(element);
    button.initializeButton();

    // Integer.parseInt throws NumberFormatException on a missing or non-numeric index; it is not
    // caught here and reaches the caller.
    String xIndexValue = element.getParasItemValue("xIndex");
    String yIndexValue = element.getParasItemValue("yIndex");
    // Set the co-ordinate
    button.setXIndex(Integer.parseInt(xIndexValue));
    button.setYIndex(Integer.parseInt(yIndexValue));
    // Favourite Button should be disabled if that related plugin is not on the server plugin list
    if (false == "true".equalsIgnoreCase(isExe)) {
      // A null application (disabled AppId) skips the plugin check and still gets a button, which
      // then goes through the license check.
      if (null != application) {
        // Returning early here also skips the license check and the delete popup, so a hidden
        // button never gets a popup menu.
        if (false == validatePluginOrExt(application, pluginId)) {
          button.setEnabled(false);
          // For Favourites corresponding to integrated plugins whose plugins are missing will be hidden and never
          // gets displayed
          button.setVisible(false);
          return button;
        }
      }
    }
    // Checking for Licenses
    if (false == button.validateLicense()) {
      button.setEnabled(false);
      return button;
    }

    // show delete option in popup menu
    button.setFavPopupMenu(element.getDescName());
    return button;
  }

  /**
   * Check whether the plugin attach to the button also exist on the server
   * 
   * @param application
   *          the application on this button associated
   * @param pluginName
   *          the name of the plugin attached to this button
   * @return true if the plugin attached to the button also exist on the server
   */
  private static boolean validatePluginOrExt(Application application, String pluginName) {
    // An unlicensed application counts as a missing plugin, so its favourite is hidden rather than
    // only disabled.
    if (false == application.isLicensed()) {
      logger.debug("application  associated with this button is not have license");
      return false;
    }
    List list;
    // Null becomes "", which never contains "ext_" and is looked up in the normal plugin list.
    pluginName = null == pluginName ? "" : pluginName.trim();
    // For an Ext plugin, the installed Ext plugins are used
    if (pluginName.contains("ext_")) {

      list = Arrays.asList(FrameworkCommandProcessor.getInstance().getFilteredExtPaths(application.getExtsFromLinks()));
    }
    else {
      list = ApplicationUtilities.getFilteredStartupPlugins(application.getNormalPluginNames());
    }
    // A null list from either lookup counts as "not installed".
    if (null == list || false == list.contains(pluginName)) {
      logger.warn("The plugin Associated with the button  not exist in server" + pluginName);
      return false;
    }
    return true;
  }

  /**
   * Constructs {@link FavouriteButton}.
   * 
   * @param element
   *          description of the favouriteButton
   */
  public FavouriteButton(DescContainer element) {
    super(element, "default_favourite.png", new Dimension(65, 65), 65);
  }

  /**
   * To update the fav button name
   */
  protected String getUpdatedButtonName() {
    return ApplicationUtilities.replacePopupMenuMnemonic(getFullName());
  }

  /**
   * Invoked normally if a Fav button is created. Method will initialize the relevant listeners
   */
  public synchronized void initializeButton() {
    // Parent setup runs first. The button and every child present now then get a DropTarget with
    // the same listener (a DropTarget serves one component only), so a drop over the icon or label
    // reaches it. Children added later do not get one.
    super.initializeButton();
    addSelectionListener(FavouriteStateMgr.getInstance());
    DraggableButtonDropTargetListener myDragListener = getDragListener();
    DropTarget dt = new DropTarget(this, myDragListener);
    setDropTarget(dt);
    Component[] components = getComponents();

    if (null != components) {
      for (Component comp : components) {
        if (null != comp)
          comp.setDropTarget(new DropTarget(comp, myDragListener));
      }
    }
    else {
      logger.trace("Favourite Button in unknown state"); //$NON-NLS-1$
    }
  }

  /**
   * set mouse adapter
   */
  protected void setMouseAdapter() {
    MouseAdapter listener = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        FavouriteButton.this.setBorder(new BevelBorder(BevelBorder.RAISED));
      }

      public void mouseExited(MouseEvent e) {
        FavouriteButton.this.setBorder(new EmptyBorder(2, 2, 2, 2));
      }
    };
  }

  /**
   * Provides the Popup action to be shown.
   * 
   */
  protected void setFavPopupMenu(String buttonName) {
    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem item = new JMenuItem(FavouriteConst.getString("DeleteFavourites"));
    item.setName("Delete");
    item.setMnemonic('D');
    item.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        int choice = FavouriteMsgDialog.showConfDialog(FavouriteConst.getString("FavouriteMsg.Confirm"), //$NON-NLS-1$
            FavouriteConst.getString("DeleteConfirm"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
        // Option 0 confirms. Any other choice only clears the selection state.
        if (choice == 0) {
          FavouriteUI.getInstance().deleteAll();
        }
        else {
          FavouriteStateMgr.getInstance().resetSelectedState();
        }
      }
    });
    popupMenu.add(item);
    setPopupMenu(popupMenu);
  }

  /**
   * Remove function which removes the fav button from the panel and all its child associated with it.
   */
  protected void remove() {
    // Children are stripped of drop target, transfer handler and motion listeners before the
    // button's own popup, drop target and image parts are cleared and removeAll runs last.
    Component[] components = getComponents();
    for (Component comp : components) {
      comp.setDropTarget(null);
      if (comp instanceof JComponent) {
        JPopupMenu compPopup = ((JComponent) comp).getComponentPopupMenu();
        if (null != compPopup) {
          compPopup.removeAll();
        }
        ((JComponent) comp).setTransferHandler(null);
      }
      MouseMotionListener[] list = comp.getMouseMotionListeners();
      if (null != list) {
        for (int i = 0; i < list.length; i++) {
          if (null != list[i]) {
            comp.removeMouseMotionListener(list[i]);
            // This only clears the local copy of the listener array.
            list[i] = null;
          }
        }
      }
    }
    setPopupMenu(null);
    setDropTarget(null);
    removeIconComponent();
    removeImageComponent();
    removeAll();
  }

  @Override
  protected void executeCommand() {
    String command = getCommand();

    // added for validation to prevent permission to access cmd present in invalid path
    boolean permissionDenied = ExecutableLinkDialog.checkPermittedPath(command, true);
    // Execution goes ahead only when checkPermittedPath returns true; otherwise the click does
    // nothing.
    if (!permissionDenied) {
      return;
    }

    logger.info("Executing command " + command); //$NON-NLS-1$
    boolean result = CommonUtil.executeCommand(command, false);
    logger.info("Command Result " + result); //$NON-NLS-1$
    // A failed run offers to delete this favourite. Option 0 deletes it.
    if (!result) {
      // Added for Execution error handling
      DescContainer desc = getDescContainer();
      int choice = FavouriteMsgDialog.showConfDialog(FavouriteConst.getString("FavouriteMsg.Confirm"), //$NON-NLS-1$
          FavouriteConst.getString("ExecutableError.Title") + FavouriteConst.getString("CmdFavouriteError"), //$NON-NLS-1$
          FloatingAppPanel.getInstance());
      if (choice == 0) {
        FavouriteUI.getInstance().delFavourite(desc);
      }
    }
  }

  /**
   * Check whether the license of this command is okay and security info of this command is okay
   * 
   * @return the license of this command is okay and security info of this command is okay
   */
  protected boolean validateLicense() {

    boolean isCommandConfigured = hasValidCommand();
    String command = getCommand();
    CommandManager manager = CommandManager.getInstance();
    // With no configured or a null command, the license and security checks are skipped and the
    // result is true. License is checked before security rights.
    if (null != command && isCommandConfigured) {
      if (false == manager.isCommandLicensed(command)) {
        logger.warn("The startup command has not licensed " + command);
        return false;
      }
      if (false == manager.securityInfoCheck(command)) {
        logger.warn("The startup command has no security rights " + command);
        return false;
      }
    }
    return true;
  }

  /**
   * Process the Mouse clicked event
   */
  protected void processClick(Object source) {

    // Executable favourites only show their command in a dialog and never run it here. This comes
    // before the enabled check, so disabled executables show it too.
    if (isExecutable()) {
      String info = FavouriteConst.getString("infoDialog_title");
      String message = FavouriteConst.getString("exeFav_info");
      OptionPane.showMessageDialog(this, message + getCommand(), info, 1);
      return;
    }
    // if the button is not enabled nothing to happen on click
    if (false == this.isEnabled()) {
      logger.debug("button is disabled so processClick will not happen");
      return;
    }
    // Otherwise, process the mouse click.
    DescContainer element = getDescContainer();

    try {
      // Validate the favourite entry
      FavouriteParser.getInstance().validate(element.getParasItemValue("AppId"), element.getParasItemValue("command"),
          element.getParasItemValue("pluginid"), element.getParasItemValue("menuid"), false,
          element.getParasItemValue("action"));
      // A FavouriteExp from validate or any later step ends in the delete-offer dialog below.
      String appId = element.getParasItemValue("AppId");
      boolean isCommandConfigured = hasValidCommand();
      String command = getCommand();
      CommandManager manager = CommandManager.getInstance();

      // Common Start Command and License
      if (false == validateLicense()) {
        logger.trace("License and Security is Invalid for Button");
        return;
      }

      // Defaults to a blank frame when the application, its menu manager or the menu properties
      // are missing.
      boolean isBlankFrame = true;
      Application app = ApplicationManager.getInstance().getApplication(appId);
      if (null != app) {
        AppPopupMenuManager menuManager = app.getPopupMenuManager();
        if (null != menuManager) {
          AppMenuItemProperties menuProperties = menuManager.getAppMenuItemProperties(
              element.getParasItemValue("menuid"), true);
          if (null != menuProperties) {
            isBlankFrame = menuProperties.isBlankInteralFrame();
          }
        }
      }

      // Set on the shared ApplicationManager before show/launch, so it applies to the frame opened
      // next.
      ApplicationManager.getInstance().setBlankFrame(isBlankFrame);

      // Launching the application if the application is not launched
      if (ApplicationLauncher.getAppLauncher().isAppLaunched(appId)) {
        ApplicationManager.getInstance().showApplication(appId);
      }
      else {
        ApplicationManager.getInstance().launchApplication(appId, true);
      }
      // Checking the status of the launching by polling the isApplaunched() in ApplicationLauncher
      boolean isAppLaunched = ApplicationLauncher.getAppLauncher().isAppLaunched(appId);
      // Launch status is read again after launching; if it still reports not launched, the user is
      // offered deletion.
      if (false == isAppLaunched) {
        logger.trace("launching the application " + appId + " has failed");
        throw new FavouriteExp("application launching has failed");
      }

      // Flag is cleared before invoke so the check below only sees a flag raised by this
      // invocation.
      manager.setExceptionFlag(command, false);

      if (null != command && isCommandConfigured) {
        // A configured command processor is used in preference to the framework's, which the
        // menu items use.
        if (m_commandProcessor != null) {
          manager.invoke(command, m_commandProcessor);
        }
        else {
          manager.invoke(command, FrameworkCommandProcessor.getInstance());
        }
        // Extended Start Commands
        if (CommandManager.getInstance().getExceptionFlag(command)) {
          ApplicationManager.getInstance().setBlankFrame(true);
          try {
            ApplicationManager.getInstance().showApplication(appId);
          }
          catch (InvalidApplicationException e) {
            logger.trace("Application cannotbe launched");
          }
          manager.setExceptionFlag(command, false);
        }
      }
      else {

        // Action is created lazily on first use. A missing or disabled action is reported as a
        // failure.
        if (null == this.getAction()) {
          super.initAction();
        }
        if (null != this.getAction() && this.getAction().isActionEnabled()) {
          ActionEvent ae = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null);
          this.getAction().actionPerformed(ae);
        }
        else {
          throw new FavouriteExp("Favourite execution failed");
        }
      }
    }
    catch (FavouriteExp ee) {
      // Informing users about errors while on opening favourites
      int choice = FavouriteMsgDialog.showConfDialog(FavouriteConst.getString("FavouriteMsg.Confirm"), //$NON-NLS-1$
          FavouriteConst.getString("ExecutableError.Title") + FavouriteConst.getString("CmdFavouriteError"), //$NON-NLS-1$
          FloatingAppPanel.getInstance());
      if (choice == 0) {
        FavouriteUI.getInstance().delFavourite(element);
      }
    }
    catch (InvalidApplicationException e) {
      logger.trace(e.getMessage());
    }
  }

  protected void processTextClick(Object source) {
    processClick(source);
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { FavouriteConst.getDataFlavor() };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {

    return (null != flavor) ? flavor.equals(FavouriteConst.getDataFlavor()) : false;
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    // A mismatched or null flavor returns null instead of throwing UnsupportedFlavorException.
    if (flavor != null && flavor.equals(FavouriteConst.getDataFlavor()))
      return this;
    logger.info("Flavours mismatch " + flavor + " : FavouriteButton Flavor"); //$NON-NLS-1$ //$NON-NLS-2$
    return null;
  }

  /**
   * get the Name of the Application which the Favourite Button created for
   * 
   * @return the name form the Applications
   */
  protected String getAppName() {

    if (!isExecutable()) {
      String appName = "";

      String appId = getDescContainer().getParasItemValue("AppId");
      Application app = ApplicationManager.getInstance().getApplication(appId);
      if (null != app) {
        appName = app.getName();
      }
      return appName;
    }
    return "";
  }

  /**
   * Get the AppId for a particular Favourite Button
   * 
   * @return AppId of that particular Favourite Button
   */
  public String getAppId() {
    return getDescContainer().getParasItemValue("AppId");
  }

  protected String getFunctionName() {
    if (isExecutable())
      return getDescContainer().getParasItemValue("name");
    else {
      // Holds for buttons built by getUIObject, whose element sits under a CommStyleInfo. The
      // resource string replaces the raw name only when one exists.
      CommStyleInfo commInfo = (CommStyleInfo) getDescContainer()._getRootParent();
      String name = getDescContainer().getParasItemValue("name");
      if (null != commInfo.getResString(name)) {
        name = commInfo.getResString(name);
      }
      name = ApplicationUtilities.replacePopupMenuMnemonic(name);
      return name;
    }
  }

  protected void initAction(FavouriteButton button) {
    super.initAction(button);
  }

  /**
   * {@inheritDoc}
   * <p>
   * init Action to be used for this draggable button
   * </p>
   */
  protected void initAction() {
    super.initAction();
  }

  /**
   * mehthod to set the tootip of a favourite button
   */
  protected String getFavbuttonTooltip() {
    String toopTipString = null;

    // Executables use their description. Others build "App - TopMenu - SubMenu - Function" from
    // the first top-level menu that holds this menu ID, e.g. "Viewer - File - Export - Save". The
    // submenu part is left out when the item sits directly under the top menu. The result is null
    // when no menu matches.
    if (isExecutable()) {
      toopTipString = getDescription();
    }
    else {
      String appId = getDescContainer().getParasItemValue("AppId");
      AppPopupMenuManager appPopupMenuManager = ApplicationManager.getInstance().getAppPopUpMenuManager(appId);
      MenuSet menuSet = appPopupMenuManager.getMenuset();
      int menuCount = menuSet.getMenuCount();
      Menu menu = null;
      Menu menuIn1;
      Menu menuIn2;

      for (int i = 0; i < menuCount; ++i) {
        menu = null;
        menuIn1 = null;
        menuIn2 = null;

        menu = (Menu) menuSet.getMenu(i);

        menuIn1 = getParentMenu(menu, getMenuID());
        if (menuIn1 != null) {
          // 5 is only the initial capacity; the buffer grows as needed.
          StringBuffer strTooltip = new StringBuffer(5);
          String subMenuName = "";

          strTooltip.append(getAppName()).append(" - ");

          subMenuName = ApplicationUtilities.replacePopupMenuMnemonic(menu.getText());

          strTooltip.append(subMenuName);

          String commPanelName = "";
          if (menuIn1 != menu) {
            commPanelName = ApplicationUtilities.replacePopupMenuMnemonic(menuIn1.getText());
            strTooltip.append(" - ");
            strTooltip.append(commPanelName);
          }

          strTooltip.append(" - ").append(getFunctionName());

          toopTipString = strTooltip.toString();

          break;
        }
      }
    }
    return toopTipString;
  }

  /**
   * Depth-first search that returns the menu directly containing the component with this ID, or
   * null. Nested menus are searched before the current component's own ID is compared.
   */
  private Menu getParentMenu(Menu menu, String id) {
    Menu childMenu = null;
    int numberOfMenuComponent = menu.getMenuComponentCount();
    Component component = null;
    Menu innerMenu = null;
    String curid = null;
    for (int i = 0; i < numberOfMenuComponent; ++i) {
      component = menu.getMenuComponent(i);

      if (component instanceof Menu) {
        innerMenu = (Menu) component;
        childMenu = getParentMenu(innerMenu, id);
        if (null != childMenu) {
          return (Menu) childMenu;

        }
      }
      curid = null;
      if (component instanceof IComminiProperties) {
        curid = ((IComminiProperties) component).getID();
      }
      if ((curid != null) && curid.equals(id)) {
        return menu;
      }
    }

    return null;
  }

  /**
   * Method to save the states of the fav button
   */
  protected void saveState() {

    FavouritePanel fPanel = FavouriteUI.getInstance().getPanel();
    // Without a recorded popup point the free slot is searched from the origin. The new position
    // is stored before the commit flag is raised.
    Point lastClick = new Point(0, 0);
    if (null != fPanel.getPopupPoint()) {
      lastClick = fPanel.getPopupPoint();
    }
    Point loc = DraggableButton.getAvailableXY(fPanel, lastClick);

    setXIndex(loc.x);
    setYIndex(loc.y);
    storeXYInfo();
    setNeedCommit(true);
  }

  /**
   * fire the control click
   */

  public void fireControlClick() {

    // Toggles single selection. State 1 goes with selected and 0 with deselected, and the title is
    // repainted to show it.
    if (this.isSingleSelected()) {
      this.setSingleSelected(false);
      this.setState(0);
    }
    else {
      this.setSingleSelected(true);
      this.setState(1);
    }

    this.getTitleComponent().repaint();
  }

  private static void setExtResourceBundle(Application application, String menuId, String pluginName,
                                           CommStyleInfo info) {
    List extPaths = application.getAllLinks();

    // With no links, the plugin name and resource stay unset on info.
    if (null == extPaths) {
      return;
    }

    String defaultlink = LinkUtil.getDefaultLink(pluginName);
    String productlink = LinkUtil.getProductLink(pluginName);
    CommStyleInfo comSTyle = null;
    boolean def = extPaths.contains(defaultlink);
    boolean pro = extPaths.contains(productlink);
    // For plugin "ext_a" this gives "conf/ext_a/app/menu", looked up under "style/defaultstyle/"
    // or "style/productstyle/". When both links are present, the two styles are combined.
    String directorypath = "conf/" + pluginName + "/app/menu";
    if ((def == true) && (pro == true)) {

      comSTyle = CommStyleManager.getInstance().getCommonStyleFromDefaultAndProductStyleOfExtPath(directorypath,
          pluginName);
    }
    else if (def == true) {
      comSTyle = CommStyleManager.getInstance().getCommonStyleFileByPath(
          "style/defaultstyle/" + directorypath);
    }

    else if (pro == true) {
      comSTyle = CommStyleManager.getInstance().getCommonStyleFileByPath(
          "style/productstyle/" + directorypath);
    }

    // When neither link is present, no style is loaded and info keeps no plugin name or resource.
    if (null != comSTyle) {
      info.setPluginName(pluginName);

      Resource resource = comSTyle.getResource();
      if (null != resource) {
        info.setPluginResource(resource);
      }
      // set the resource bundle
      FavouriteConst.setResource(comSTyle, info);
    }
  }

  /**
   * Responsible to load the resource bundle for an integrated plugin
   * 
   * @param application
   *          the application
   * @param menuId
   *          the menuId
   * @param pluginName
   *          the pluginName
   * @param info
   *          the instance of the CommStyleInfo{@link CommStyleInfo}
   */
  private static void setResourceBundle(Application application, String menuId, String pluginName, CommStyleInfo info) {
    CommStyleInfo menuNew = null;
    // Plugin is looked up by folder name. A missing plugin or menu style leaves info with only the
    // plugin name.
    Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginName);
    if (null != plugin) {
      menuNew = plugin.getIntegrateCommStyleReader().getCommStyleInfo("menu");
    }

    if (null != menuNew) {
      Resource resource = menuNew.getResource();
      if (null != resource) {
        info.setPluginResource(resource);
      }
      // set the resource bundle
      FavouriteConst.setResource(menuNew, info);
    }
  }

  /**
   * Returns the image of the button.
   */
  @Override
  protected ImageIcon getImage() {
    return super.getImage();
  }

  /**
   * Method to get the dragListener Object
   * 
   * @return dragging listener
   */
  private DraggableButtonDropTargetListener getDragListener() {

    DraggableButtonDropTargetListener listener = new DraggableButtonDropTargetListener(this, FavouriteStateMgr.getInstance(),
        FavouriteUI.getInstance().getPanel(), FavouriteConst.getDataFlavor()) {

      public void dragEnter(DropTargetDragEvent dtde) {

        // Without a flavor the drag is ignored.
        if (null == dataFlavor) {
          return;
        }

        if (dtde.isDataFlavorSupported(dataFlavor)) {
          Transferable transferable = dtde.getTransferable();

          if (null != transferable && transferable.isDataFlavorSupported(dataFlavor)) {
            Object obj = null;
            try {
              // A failed transfer is only logged. obj stays null, so no click is fired.
              obj = transferable.getTransferData(dataFlavor);

            }
            catch (Exception e) {
              FavouriteButton.logger.error("Failed to get drag object"); //$NON-NLS-1$
            }
            // Dragging a favourite over this button fires a non-control click on the dragged
            // button.
            if (obj instanceof DraggableButton) {
              ((DraggableButton) obj).fireClickAction(false);
            }

          }
        }
      }
    };
    return listener;
  }

  /**
   * To get whether the command and link is configured to this Favourite Button
   * 
   * @return true if the command or link is configured to this Favourite Button
   */
  public boolean isCommandConfigured() {
    return hasValidCommand();
  }

  public String localeName(FavouriteButton button) {
    char[] mnemonic = new char[0];
    String appID = button.getDescContainer().getParasItemValue("AppId");
    Application app = ApplicationManager.getInstance().getApplication(appID);
    if (null != app) {
      AppPopupMenuManager menuManager = app.getPopupMenuManager();
      if (null != menuManager) {
        AppMenuItemProperties commStyleProperties = menuManager.getAppMenuItemProperties(button.getDescContainer()
            .getParasItemValue("menuid"), true);
        if (null != commStyleProperties) {
          String str = commStyleProperties.getParaValue("mnemonic");
          if (str != null) {
            mnemonic = str.toCharArray();
          }
        }
      }
    }
    StringBuffer result = new StringBuffer();
    result.append(button.getFunctionName());
    // Only for zh_cn the first mnemonic character is appended in brackets, e.g. "Open" with
    // mnemonic "O" gives "Open(O)". It gives "Open()" when no mnemonic is set. Other locales get
    // the plain function name.
    if (ResourceMng.getInstance().getLocaleString().equalsIgnoreCase("zh_cn")) {
      result.append("(");
      if (mnemonic.length > 0) {
        result.append(mnemonic[0]);
      }
      result.append(")");
    }
    return result.toString();
  }

}
