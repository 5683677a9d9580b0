/*
 * Loads the user's favourites from a per-user common-style file into one shared parser, normalises
 * each entry's parameters, and registers each entry as a FavouriteButton in a folder held by
 * FavouriteStateMgr. The constructor reads the file in one of two layouts, or creates a default
 * file when none exists, writes the result back, and then builds the Favourites JMenu from the
 * folder map. favList and fbList hold the same entries and are changed together by the add, remove
 * and load paths. updateToFile saves the state and then clears the folders, panel and menu. Each
 * time the menu opens, checkForVisibility hides or disables items using authority actions or
 * commands.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This Class parses the Favourites from config file - END USER CONFIG ONLY and
 * provides the below API's for the Favourites module. Use FavouriteParser.getInstance()
 * for accessing all below given API's
 * 1. add/remove Favourites
 * 2. get all Favourites
 * 3. Update all Favourites to file - configchange
 */
@SuppressWarnings("PMD.ComparisonWithBooleanAssertInspection")
public final class FavouriteParser {

  /**
   * Label strings resolved from FavouriteConst when the instance is built; myfavourite is the key
   * of the main folder in the folder map.
   */
  private String myfavourite = FavouriteConst.getString("myfavourite");
  private String favourite = FavouriteConst.getString("favourite");

  private static IviewLogger logger = IviewLogger.getLogger(FavouriteParser.class);
  /**
   * Insertion-ordered map from each favourite's name, as rewritten by parseDesc, to its container;
   * putting an existing name replaces the earlier entry.
   */
  private Map<String, DescContainer> favList = new LinkedHashMap<String, DescContainer>();
  /**
   * Buttons for the loaded favourites, filled by the load paths and emptied by updateToFile.
   */
  private List<FavouriteButton> fbList = new ArrayList<FavouriteButton>();
  private static FavouriteParser instance = null;
  private CommStyleInfo favouriteInfo = null;
  private DescContainer execDescContainer = null;
  private DescContainer cmdDescContainer = null;

  /**
   * Slot table used by getNumber and setNumber: 0 marks a free slot and 1 a taken one, giving at
   * most 200 slots.
   */
  private int[] available = new int[200];
  /**
   * Top-level Favourites menu; createFavouriteMenu rebuilds its contents and registers it with the
   * menu manager.
   */
  private JMenu favMenu = new JMenu(favourite);

  /**
   * Name of "Favourites" menu setId.
   */
  private static final String FAV_MENU_SETID="mainMenu";


  /**
   * Clears both containers before dropping the singleton, so the next getInstance call runs the
   * constructor again and re-reads the user file.
   */
  public static void setNullInstance(){
    if(null != instance){
      if(instance.cmdDescContainer != null){
        instance.cmdDescContainer.clear();
      }
      instance.cmdDescContainer = null;
      if(instance.execDescContainer != null){
        instance.execDescContainer.clear();
      }
      instance.execDescContainer = null;
    }
    instance = null;
  }
  /**
   * Add Favourite from popUpMenu
   * @param desc - Desc of the Favourite
   * @return FavName - String to the caller.
   * @throws FavouriteExp thrown when an error occurs in Favourites
   */
  public String addFavourite(final DescContainer desc) throws FavouriteExp{
    // Holds the trimmed "isExecutable" value; getPara turns a missing para into "", which the
    // check below rejects.
    String isExecutable = null;
    if(null == desc)
    {
      logger.error("Desc is null");
      throw new FavouriteExp("Desc is null");
    }

    isExecutable = getPara(desc.getParasItem("isExecutable")).trim();
    // Only "true" or "false", in any letter case, is accepted, e.g. "TRUE" passes and "yes"
    // throws.
    if(!(isExecutable.equalsIgnoreCase("true")||isExecutable.equalsIgnoreCase("false"))){
      logger.error("Failed to get executable type " + desc.getDescName());
      throw new FavouriteExp("Failed to get executable type");
    }


    // Validation is on here, so an entry whose application, plugin, menu id or command and action
    // are invalid throws before anything is stored.
    parseDesc(desc, Boolean.parseBoolean(isExecutable), true);
    // parseDesc has already renamed the container to its function name, so this key and the
    // returned name are the rewritten name.
    favList.put(desc.getDescName(),desc);
    return desc.getDescName();
  }



  /**
   * Remove Favourite when popUpMenu "Remove" is selected
   * @param name - Name of the Favourite
   * @throws FavouriteExp thrown when an error occurs in Favourites
   */
  public void delFavourite(final String name) throws FavouriteExp{
    DescContainer des = null;

    // A name that is unknown, or maps to null, falls through to the exception below.
    if(null != favList.get(name))
    {
      des = favList.remove(name);
      // The button to drop is looked up with getUIObject for the same container and removed from
      // fbList by equality.
      fbList.remove(FavouriteButton.getUIObject(des));
      return;
    }
    logger.error("Favourite not found " + name);
    throw new FavouriteExp("Favourite Not found");
  }

   /**
   * Get all the favourites - DescContainers to the caller.
   * @return unmodifiable Collection - to the caller.
   */
  public Collection<DescContainer> getAllFavourites(){
    // Read-only view backed by favList, so later adds and removes show through it.
    return Collections.unmodifiableCollection(favList.values());
  }


   /**
   * Get List of all the favourites List<FavouriteButtons> to the caller.
   * @return List - to the caller.
   */
  public List<FavouriteButton> getAllFavouriteBs(){
    // Returns the live list, so a caller that changes it also changes the parser's list.
    return fbList;
  }

  /**
   * Favourities gets initialized
   * @return FavouriteParser - instance to the caller.
   */
  public static FavouriteParser getInstance(){
    // Lazy creation with no locking; the first call runs the full load and menu build.
    if(null == instance){
      logger.trace("Instance begin ");
      instance = new FavouriteParser();
      logger.trace("Instance end ");
    }
    return instance;
  }



  /**
   * Writes the favourites first, then resets the selected folder, menu, folder values, user-folder
   * count, total count, panel nodes and folder map; favList is not cleared here.
   */
  public void updateToFile(){
    logger.trace("Save favourites.xml start ");
    fbList.clear();
    FavouriteStateMgr.getInstance().writeFavToFile(); // save Favourites to file
    FavouritePanel.setSelectedFolder(FavouriteConst.getString("myfavourite")); // defaults to MyFavourites
    this.favMenu.removeAll();
    FavouriteStateMgr.getInstance().clearVal();   // folders cleared
    FavouritePanel.setNoOfUserFolder(0);          // reset no of user folders
    FavouriteStateMgr.getInstance().setTotalCount(0); // favourites count
    FavouriteUI.getInstance().getPanel().removeAllNodes(); // contains all folders
    FavouriteStateMgr.getInstance().clearFavouriteMap(); // folder name vs favourites list
    logger.trace("Save favourites.xml end ");
  }

  /**
   * Returns the values for the requested para names of one favourite, keyed by trimmed name, e.g.
   * getInfo("A", " AppId ", "") yields a map with the single key "AppId".
   */
  public Map<String, String> getInfo(final String name, final String... para){

    Map<String, String> dict = new HashMap<String, String>(5);

    // A null name, a null para array or an empty para array gives an empty map rather than an
    // exception.
    if(null == name || null == para || para.length == 0){
      logger.error("Invalid input parameters");
      return dict;
    }

    DescContainer cont = this.favList.get(name);

    // An unknown favourite also yields an empty map; blank para names are skipped.
    if(null != cont){
      for(int i = 0; i < para.length; i++){
        if(null != para[i] && !(para[i].trim().isEmpty())){
          dict.put(para[i].trim(), cont.getParasItemValue(para[i].trim()));
        }
      }
    }

    return dict;
  }

  /**
   * Linear scan for the first free slot, which it marks taken and returns; e.g. with slots 0 and 1
   * taken it returns 2.
   */
  private synchronized int getNumber() throws FavouriteExp{
    int i = 0;
    boolean found = false;
    for(i = 0; i < this.available.length; i++){
      if(this.available[i] == 0){
        this.available[i] = 1;
        found = true;
        break;
      }
    }

    // All 200 slots taken: nothing is marked and the caller gets an exception.
    if(!found){
    logger.warn("Favourites reached maximum");
    throw new FavouriteExp("Favourites reached maximum");
    }
    return i;
  }

  /**
   * Frees a slot; an index outside 0..199 is ignored so the array is never overrun.
   */
  private synchronized void setNumber(final int index){
    if(index >= 0 && index < 200){
      this.available[index] = 0;
    }
  }


  private FavouriteParser(){
    // The panel folders are initialised before any button is added to a folder below.
    FavouriteUI.getInstance().getPanel().initializeFolders();
    // Check if common style file is available
    // if it is then get all the under Main area only, there wont be any other area
    CommStyleInfo userFavouriteInfo = CommStyleManager.getInstance().getUserCommonStyleFile("favourites"); //NOPMD
    if(null != userFavouriteInfo){
    // Only area 0 is read; a "favourites" container there means entries sit under its "commands"
    // child.
    DescContainer fav = userFavouriteInfo.getAreaDescContainer(0).getDescContainer("favourites");
    if(null != fav){
    DescContainer cmdDescContainer = fav.getDescContainer("commands");
    int total_count = cmdDescContainer.getDescContainerCount();
    for(int i = 0; i < total_count; i++){
      DescContainer desc = cmdDescContainer.getDescContainer(i);
      try{
      // Entries in this layout are all treated as non-executable, validated, and placed in the
      // main folder.
      parseDesc(desc, false, true);
       FavouriteButton fb = FavouriteButton.getUIObject(desc);
      FavouriteStateMgr.getInstance().addButtonToFolder(myfavourite,fb);
      favList.put(desc.getDescName(),desc);
      fbList.add(fb);
      }
      catch(FavouriteExp fe){
      logger.error("Removing favourite " + fe.getMessage());
      // A failing entry is removed from the container, and i and the count step back so the entry
      // that shifts into slot i is not skipped. Example: with 3 entries, entry 1 fails, i goes
      // back to 0 and then up to 1, the count becomes 2, and the former entry 2 is visited next.
      cmdDescContainer.removeDescContainer(desc);
      i--;
      total_count--;
      }
    }
    }else{
      // No "favourites" container, so the file is read in the "My Favourites" layout by
      // initialise.
      this.initialise();
    }
    }else{
      // First time etc.
      userFavouriteInfo = new CommStyleInfo();
      userFavouriteInfo.setFileName(CommStyleManager.getInstance().getUserDir()+"favourites.xml");

      AreaDescContainer areaDescContainer = new AreaDescContainer();
      userFavouriteInfo.setAreaDescContainer(areaDescContainer,true);

      DescContainer myFavouritesMenuDesc = new DescContainer();
      myFavouritesMenuDesc.setDescName("My Favourites");
      areaDescContainer.addDescContainer(myFavouritesMenuDesc);
      setParaValue("name",myfavourite,myFavouritesMenuDesc);
      setParaValue("type","JMenu",myFavouritesMenuDesc);

    }
      
    // Written back on every path, including after failing entries were removed from the containers
    // above.
    CommStyleManager.getInstance().writeToUser(userFavouriteInfo);
    // Built last, because the menu reads the folder map filled above.
    this.createFavouriteMenu();
  }


  private void createFavouriteMenu()
  {
    // The mnemonic array is not reset per item, so an item without its own mnemonic reuses the
    // last one found.
    this.favMenu.removeAll();
    // last mnemonic found is kept for the following items
    char[] favMenuMnemonic = new char[0];
    // Row limit for the scrolling menus; folder submenus get one row fewer.
    int displayRows = calculateMenuHeight();
    // A disabled "None" item is added first and removed once a folder or main-folder item is
    // added.
    this.addNoneMenu();
   MenuScroller.setScrollerFor(this.favMenu, displayRows, 200);
    int folderCount = FavouriteStateMgr.getInstance().valSize();
    Map<String,ArrayList<FavouriteButton>> folderMap = FavouriteStateMgr.getInstance().getFolderMap();
    // Starts at 1 because folder 0 is the main folder, whose items are added directly to the top
    // menu further down.
    for (int i = 1; i < folderCount; i++)
    {
      StringBuffer fNameChar = new StringBuffer();

      // Folder labels over 50 characters are cut, e.g. a 60-character name becomes its first 50
      // characters plus "...".
      if(FavouriteStateMgr.getInstance().getValElementAt(i).length()>50){
        fNameChar = fNameChar.append(FavouriteStateMgr.getInstance().getValElementAt(i).substring(0,50));
        fNameChar.append("...");
      }
      else{
        fNameChar.append(FavouriteStateMgr.getInstance().getValElementAt(i));
      }
      JMenu folderNameMenu = new JMenu(fNameChar.toString());
      MenuScroller.setScrollerFor(folderNameMenu, displayRows-1, 200);
      List<FavouriteButton> folderFavList = folderMap.get(FavouriteStateMgr.getInstance().getValElementAt(i));
      // An empty folder gets a disabled "None" item, and so does a folder name missing from the
      // map (the else branch below).
      if (null != folderFavList)
      {
        if (folderFavList.size() == 0)
        {
          JMenuItem noneMenu1 = new JMenuItem(FavouriteConst.getString("None"));
          folderNameMenu.add(noneMenu1);
          noneMenu1.setEnabled(false);
        }
        else
        {
          JMenuItem tempMenu = null;
          for (int j = 0; j < folderFavList.size(); j++)
          {
              // An item is added only when its application, that application's popup manager and
              // the menu item properties for its "menuid" are all found; otherwise it is skipped
              // with no log.
              String appid = folderFavList.get(j).getDescContainer().getParasItemValue("AppId");
              Application app = ApplicationManager.getInstance().getApplication(appid);

              if(null != app){
              AppPopupMenuManager popmenu = app.getPopupMenuManager();
              if(null != popmenu){
              AppMenuItemProperties menuItemPro = popmenu.getAppMenuItemProperties(folderFavList.get(j).getDescContainer().getParasItemValue("menuid"), true);
              if(menuItemPro != null)
              {
                String tempMnemonic=menuItemPro.getParaValue("mnemonic");
                if(tempMnemonic!=null)
                   favMenuMnemonic=tempMnemonic.toCharArray();

              StringBuffer mStr = new StringBuffer();
              mStr.append(folderFavList.get(j).getFunctionName());
              // For the zh_cn locale the mnemonic is shown in brackets after the name, e.g.
              // "Open(O)"; with no mnemonic the brackets stay empty, as in "Open()".
              if(ResourceMng.getInstance().getLocaleString().equalsIgnoreCase("zh_cn")){
              mStr.append("(");
              if(favMenuMnemonic.length>0){
                mStr.append(favMenuMnemonic[0]);
              }
              mStr.append(")");
              }
              String mString = mStr.toString();
              

            tempMenu =  new JMenuItem(mString);
            tempMenu.addActionListener(new FavMenuActionListener(folderFavList.get(j)));
            folderNameMenu.add(tempMenu);
            if(favMenuMnemonic.length>0)
              tempMenu.setMnemonic(favMenuMnemonic[0]);
            }
              }
              }
          }
        }
      }else{
        JMenuItem noneMenuError = new JMenuItem(FavouriteConst.getString("None"));
        folderNameMenu.add(noneMenuError);
        noneMenuError.setEnabled(false);
      }
      // Called once per folder, so the top-level "None" goes as soon as any folder submenu exists.
      this.removeNoneMenu();
      this.favMenu.add(folderNameMenu);
    }
    // The separator divides folder submenus from main-folder items and is added only when at least
    // one folder besides the main one exists.
    if(folderCount>1)
    this.favMenu.add(new JSeparator());
    // Makes sure the main folder has a list in the map, so the size checks and loop below do not
    // meet null.
    if(null == folderMap.get(this.myfavourite)){
		// Added for Main folder
		ArrayList<FavouriteButton> myfavourites = new ArrayList<FavouriteButton>(10);
		folderMap.put(this.myfavourite, myfavourites);
	}
    List<FavouriteButton> favouriteFolder = folderMap.get(this.myfavourite);
    // The menu is explicitly enabled when the main folder has items or there is at least one other
    // folder.
    if(favouriteFolder.size()>0 || folderCount>1)
    {
      this.favMenu.setEnabled(true);
    }

    JMenuItem tempMenu = null;

          // Main-folder items go straight into the top menu, after the folder submenus and
          // separator, using the same skip and mnemonic rules as folder items.
          for (int m = 0; m < favouriteFolder.size(); m++)
          {
              String appid = favouriteFolder.get(m).getDescContainer().getParasItemValue("AppId");
              Application app = ApplicationManager.getInstance().getApplication(appid);

              if(null != app){
              AppPopupMenuManager popmenu = app.getPopupMenuManager();
              if(null != popmenu){
              AppMenuItemProperties menuItemPro = popmenu.getAppMenuItemProperties(favouriteFolder.get(m).getDescContainer().getParasItemValue("menuid"), true);
              if(null != menuItemPro)
              {
                 String tempMnemonic=menuItemPro.getParaValue("mnemonic");
                if(tempMnemonic!=null)
                   favMenuMnemonic=tempMnemonic.toCharArray();
              StringBuffer mStr = new StringBuffer();
              mStr.append(favouriteFolder.get(m).getFunctionName());
              if(ResourceMng.getInstance().getLocaleString().equalsIgnoreCase("zh_cn")){
              mStr.append("(");
              if(favMenuMnemonic.length>0)
              mStr.append(favMenuMnemonic[0]);
              mStr.append(")");
              }
              String mString = mStr.toString();
            tempMenu =  new JMenuItem(mString);
            tempMenu.addActionListener(new FavMenuActionListener(favouriteFolder.get(m)));
            if(favMenuMnemonic.length>0)
              tempMenu.setMnemonic(favMenuMnemonic[0]);
            removeNoneMenu();
            this.favMenu.add(tempMenu);
            }
            }
            }
          }

    // Registers the menu with the framework with mnemonic 'Y' and re-checks item visibility each
    // time the menu is opened.
    MenuManager menuManager = FrameworkUtilities.getMenuManager();
    this.favMenu.setMnemonic('Y');
    menuManager.addMenu(this.favMenu);
    this.favMenu.addMenuListener(new MenuListener() {
      public void menuDeselected(MenuEvent e) {

      }

      public void menuCanceled(MenuEvent e) {
	
      }

      public void menuSelected(MenuEvent e) {
        checkForVisibility();
      }
    });

  }

  /**
   * Appends a disabled item whose text is the localised "None" string.
   */
  protected void addNoneMenu(){
    //adding none to each menu initially if there are no favourites
      JMenuItem noneMenu = new JMenuItem(FavouriteConst.getString("None"));
      this.favMenu.add(noneMenu);
      noneMenu.setEnabled(false);
  }

  /**
   * Removes top-level items by comparing their text with the localised "None" string, so any item
   * with exactly that text is removed.
   */
  protected void removeNoneMenu(){
    //need to see if none is there in any of the menus
    for(Component component : this.favMenu.getMenuComponents()){
      if(component instanceof JMenuItem){
        JMenuItem temp = (JMenuItem)component;
        if(temp.getText().equals(FavouriteConst.getString("None")))
        {
        this.favMenu.remove(temp);
        }
      }
    }

  }
  /**
   * Hides or disables items whose buttons report so; it only ever turns items off, never back on.
   * Items are matched by text against the button's localeName.
   */
  protected void checkForVisibility()
  {
    boolean visibleBool = true;
    boolean enabledBool = true;
    Map<String,ArrayList<FavouriteButton>> folderMap = FavouriteStateMgr.getInstance().getFolderMap();
    // Folder 0 of the state manager is taken as the main folder, whose items sit directly in the
    // top menu.
    List<FavouriteButton> favouriteFolder = folderMap.get(FavouriteStateMgr.getInstance().getValElementAt(0));
    int folderCount = FavouriteStateMgr.getInstance().getVal().size();
    for(int j = 0; j < favouriteFolder.size(); j++)
    {
      visibleBool = isVisible(favouriteFolder.get(j));
      enabledBool = isEnabled(favouriteFolder.get(j));
      Component[] menuComponent = this.favMenu.getMenuComponents();
      if(!visibleBool)
      {
        for (Component component:menuComponent)
        {
          if(component instanceof JMenuItem)
          {
            JMenuItem tempMenu = (JMenuItem)component;
            if(tempMenu.getText().equals(favouriteFolder.get(j).localeName(favouriteFolder.get(j))))
              tempMenu.setVisible(false);
          }
        }  
      }
      if(!enabledBool)
      {
        for (Component component:menuComponent)
        {
          if(component instanceof JMenuItem)
          {
            JMenuItem tempMenu = (JMenuItem)component;
            if(tempMenu.getText().equals(favouriteFolder.get(j).localeName(favouriteFolder.get(j))))
              tempMenu.setEnabled(false);
          }
        }
      }
    } // end of j
    // Folder k+1 is matched with top-level component k, which depends on createFavouriteMenu
    // adding folder submenus first and in folder order.
    for(int k = 0; k < folderCount-1; k++)
    {
       List<FavouriteButton> folderFavList = folderMap.get(FavouriteStateMgr.getInstance().getValElementAt(k+1));
       if(folderFavList!= null)
       {
        for(int j = 0; j < folderFavList.size(); j++)
        {
          visibleBool = isVisible(folderFavList.get(j));
          enabledBool = isEnabled(folderFavList.get(j));
          Component menuComponent = this.favMenu.getMenuComponent(k);
          if(menuComponent instanceof JMenu)
          {
            JMenu folderMenu = (JMenu)menuComponent;

            if(!visibleBool)
            {
              for (Component component:folderMenu.getMenuComponents())
              {
                if(component instanceof JMenuItem)
                {
                  JMenuItem tempMenu = (JMenuItem)component;
                  if(tempMenu.getText().equals(folderFavList.get(j).localeName(folderFavList.get(j))))
                    tempMenu.setVisible(false);
                }
              }
            }
            if(!enabledBool)
            {
              for (Component component:folderMenu.getMenuComponents())
              {
                if(component instanceof JMenuItem)
                {
                  JMenuItem tempMenu = (JMenuItem)component;
                  if(tempMenu.getText().equals(folderFavList.get(j).localeName(folderFavList.get(j))))
                    tempMenu.setEnabled(false);
                }
              }
            }
          // Any "None" item is removed from the submenu before deciding below whether one is
          // needed.
          for (Component component:folderMenu.getMenuComponents()){
            if(component instanceof JMenuItem){
              JMenuItem temp = (JMenuItem)component;
              if(temp.getText().equals(FavouriteConst.getString("None")))
                folderMenu.remove(temp);
            }
          }

          //If all executables in folder are disabled/invisible set none in folder
          boolean enableNone = checkForVisibility(FavouriteStateMgr.getInstance().getValElementAt(k+1));
          // When no button in the folder reports isVisible, a disabled "None" item is appended.
          if(!enableNone)
          {
              JMenuItem folderChild = new JMenuItem(FavouriteConst.getString("None"));
              folderChild.setEnabled(false);
              folderMenu.add(folderChild);
          }

          } // end of if folderMenu
          }
       }
     }
  }

  /**
   * True as soon as one button in the named folder reports isVisible; false for a missing or empty
   * folder.
   */
  private boolean checkForVisibility(String name)
  {
   List<FavouriteButton> folderElementList = FavouriteStateMgr.getInstance().getFolderMap().get(name);
   boolean visibleBool = false;
   if(folderElementList !=null)
   {
     for(int i=0; i<folderElementList.size(); i++)
      if(folderElementList.get(i).isVisible()){
        visibleBool = true;
      break;
      }

   }
  return visibleBool;
  }
  /**
   * Starts from the button's own flag and initialises its action on demand. An authority action
   * decides visibility when one exists, otherwise the command's authority view does. Any Throwable
   * is logged at trace level and the starting value is kept.
   */
  private boolean isVisible(FavouriteButton button)
  {
    boolean visible = button.isVisible();
    try{
      if(null == button.getAction()){
          button.initAction(button);
      }
      AuthorityAction action = button.getAction();
      if(null != action){
          visible = action.isActionVisible();
      }
      else{
          String cmdName = button.getCommand();
          AuthorityView cmd = CommandManager.getInstance().getAuthorityViewAction(cmdName);
          if(null != cmd){
              visible = cmd.isVisible(cmdName);
          }
      }
    }catch(Throwable t){
        logger.trace("IView Handled Error while updating  Visibilityof Favouritebuttons "+button.getButtonName(),t);
    }
    return visible;
  }
   /**
    * Same lookup as isVisible, except the command path enables the button only when both the
    * security check and the command's own enabled check pass.
    */
   private boolean isEnabled(FavouriteButton button)
  {
    boolean enabled = button.isEnabled();
    try{
      if(null == button.getAction()){
          button.initAction(button);
      }
      AuthorityAction action = button.getAction();
      if(null != action){
          enabled = action.isActionEnabled();
      }
      else{
          String cmdName = button.getCommand();
          CommandManager manager = CommandManager.getInstance();
          AuthorityView cmd = manager.getAuthorityViewAction(cmdName);
          if(null != cmd){
              boolean flag = manager.securityInfoCheck(cmdName);
              boolean flag1 = cmd.isEnabled(cmdName);
              if(flag && flag1){
                  enabled = true;
              }
              else{
                  enabled = false;
              }
          }

      }
    }catch(Throwable t){
        logger.trace("IView Handled Error while updating  Visibilityof Favouritebuttons "+button.getButtonName(),t);
    }
    return enabled;
  }

  // number of menu rows that fit on the screen
  private int calculateMenuHeight()
  {
    // Example: a 1080-pixel screen gives (1080-30)/23 = 45 rows, by integer division.
    return (ScreenToolKit.getScreenHeight()-30)/23;
  }
  /**
   * Repacks and repaints the favourites popup menu.
   */
  public void validateFavMenu(){
    this.favMenu.getPopupMenu().pack();
    this.favMenu.getPopupMenu().repaint();
  }

  /**
   * Renames only the first top-level submenu whose text exactly equals focusedMenuItem, so a
   * folder shown with a shortened "..." label does not match its full name.
   */
  public void renameMenu(final String focusedMenuItem, final String renamedItem)
  {

    for (Component component:this.favMenu.getMenuComponents())
    {
      if(component instanceof JMenu)
      {
        JMenu tempMenu = (JMenu)component;
        if(tempMenu.getText().equals(focusedMenuItem))
        {
              tempMenu.setText(renamedItem);
              break;
        }
      }
    }
  }

  // Sets the para value, adding the para when it does not exist yet
  private void setParaValue(final String paraName, String paraValue, final DescContainer descCont){
    // A null value is stored as an empty string; an existing para is overwritten, otherwise a new
    // one is added.
    if(paraValue == null){
      paraValue = "";
    }
    if(null == descCont.getParasItemValue(paraName)){
      PARA paraItem = new PARA();
      paraItem.setName(paraName);
      paraItem.setValue(paraValue);
      descCont.addParasItem(paraItem);
    }else{
      descCont.setParasItem(paraName, paraValue);
    }
  }

  /**
   * Reads the "My Favourites" container from area 0 after clearing the folder map. Children typed
   * "JMenuItem", or with no type, are main-folder favourites; any other type is treated as a
   * folder whose children are loaded by addFavouriteFromFavMenu. In this path nothing is
   * validated.
   */
  private void initialise(){
    CommStyleInfo userFavouriteInfo = CommStyleManager.getInstance().getUserCommonStyleFile("favourites");
    AreaDescContainer areadesc = userFavouriteInfo.getAreaDescContainer(0);
    DescContainer fav = areadesc.getDescContainer("My Favourites");
    FavouriteStateMgr.getInstance().clearFavouriteMap();
    int total_count = fav.getDescContainerCount();
    for (int i = 0; i < total_count; i++) {
      DescContainer desc = fav.getDescContainer(i);
      String paraType = desc.getParasItemValue("type");
      if(null == paraType){
        paraType = "JMenuItem";
      }
      if(paraType.equals("JMenuItem")){
        try {
          parseDesc(desc, false, false);
          FavouriteButton fb = FavouriteButton.getUIObject(desc);
          FavouriteStateMgr.getInstance().addButtonToFolder(myfavourite,fb);
          favList.put(desc.getDescName(),desc);
          fbList.add(fb);
        } catch (FavouriteExp fe) {
          logger.error("Removing favourite " + fe.getMessage());
          desc.removeDescContainer(desc);
        }

      }else{
        this.addFavouriteFromFavMenu(desc,desc.getDescContainer(), false);
      }
    }
  }


  /**
   * Gives "" for a missing para or a null value, and the trimmed value otherwise.
   */
  private String getPara(final PARA para){
    String ret = "";
    if(null != para){
      ret = (para.getValue()==null)?"":para.getValue().trim();
    }
    return ret;
  }

  /**
   * For non-executables the application must exist. Its plugin id must then be found: ids
   * containing "ext_" are looked up among the extensions of the application's links, other ids
   * among its filtered startup plugins. A matched plugin also needs a non-blank menu id. For every
   * entry a blank command is allowed only when the action is non-blank, e.g. command "" with
   * action "open" passes, while both blank throws.
   */
  public void validate (final String appId, final String cmdName, final String plugid,
                               final String menuId,final boolean isExecutable,final String action) throws FavouriteExp{
    //validate appid, cmdname, plugid or menuid and action
    //application has to be found for launching
    Application app = null;
    if(!isExecutable){
    String id = appId;
    if(null != appId){
      id = appId.trim();
      app = ApplicationManager.getInstance().getApplication(id);
    }
    if(null == app){
      logger.error("Application not found " + id);
      throw new FavouriteExp("Favourites application not found");
    }

    List<String> plugins = null;
    String plug = (null == plugid)?"":plugid.trim();
    if(plug.contains("ext_")){
      List<String> links = app.getAllLinks();
      List<String> list1 = new ArrayList<String>();
      for(String link : links){
        List<String> list2 = LinkUtil.getExts(link);
        list1.addAll(list2);
      }
      plugins = list1;
      // extension case, found
    }else{
      plugins = ApplicationUtilities.getFilteredStartupPlugins(app.getNormalPluginNames());
    }
      if(null != plugins && plugins.contains(plug)){
        String menu = (null == menuId)?"":menuId.trim();
        if(menu.isEmpty()){
          logger.error("Invalid Menuid");
          throw new FavouriteExp("Invalid Resource Descriptor " + menuId);
        }
      }else{
      logger.error("Plugin for application not found " + plug);
      throw new FavouriteExp("Plugin for application not found ");
      }
    }

    //end of if executable
    boolean flag = false;

   if(null == cmdName || cmdName.trim().isEmpty()){
     logger.warn("Invalid command " + cmdName);
     flag = true;
    }

    if(flag && (null == action || action.trim().isEmpty())){
      logger.error("Invalid Action " + action);
      throw new FavouriteExp("Invalid Action ");
    }

    //if everything is fine exit;
  }

  /**
   * Normalises one favourite container in place and renames it to its button's function name,
   * which is the name used as the favList key.
   */
  private void parseDesc(final DescContainer desc, final boolean isExecutable, final boolean needToValidate) throws FavouriteExp{

    String name       = this.getPara(desc.getParasItem("name"));
    String application   = this.getPara(desc.getParasItem("AppId"));
    String pluginId      = this.getPara(desc.getParasItem("pluginid"));
    String menuId      = this.getPara(desc.getParasItem("menuid"));
    String description   = this.getPara(desc.getParasItem("description"));
    String cmd           = this.getPara(desc.getParasItem("command"));
    String resourceId    = this.getPara(desc.getParasItem("icon"));
    String action      = this.getPara(desc.getParasItem("action"));

    // Executables do not carry an application, plugin or menu id, so these are forced to
    // "Executable", "" and "" before validation.
    if(isExecutable){
      application = "Executable";
      pluginId = "";
      menuId = "";
    }

    String x  = this.getPara(desc.getParasItem("xIndex"));
    String y  = this.getPara(desc.getParasItem("yIndex"));

    if(needToValidate){
      this.validate(application, cmd, pluginId,menuId,isExecutable, action);
    }

    // A coordinate that is not an integer, including an empty one, is stored as "-1", e.g. "12a"
    // becomes "-1".
    try{
      Integer.parseInt(x);
    }
    catch(NumberFormatException nfe){
      logger.warn("Failed to get X value " + name);
      x = "-1";
    }
    try{
      Integer.parseInt(y);
    }
    catch(NumberFormatException nfe){
      logger.warn("Failed to get Y value " + name);
      y = "-1";
    }

    //set the values of post x and post y to descontainers

    String n = (name.isEmpty())? application + '_' + cmd : name;

    String resource = (null == resourceId)?"":resourceId.trim();

    desc.setParasItem("AppId", application, false);
    desc.setParasItem("pluginid", pluginId, false);
    desc.setParasItem("menuid", menuId, false);
    desc.setParasItem("description", description, true);
    desc.setParasItem("name", n, true);
    desc.setParasItem("isExecutable", String.valueOf(isExecutable), true);
    desc.setParasItem("xIndex", x, true);
    desc.setParasItem("yIndex", y, true);
    desc.setParasItem("icon", resource, true);
    desc.setParasItem("command", cmd.trim(), true);
    desc.setParasItem("action", action.trim(), true);

    //Adding the desccontainer name as functionality name
    String newFunctionName=FavouriteButton.getUIObject(desc).getFunctionName();
    desc.setDescName(newFunctionName);

  }

  /**
   * Loads one folder's children. A null array is ignored. An empty array records the folder with a
   * null button so that empty folders are kept. Each child is parsed without validation and filed
   * under the parent's name. A child whose parse throws is removed from the parent.
   */
  private void addFavouriteFromFavMenu(final DescContainer parentDesc, final DescContainer[] descArray, final boolean isExecutable)
  {
    if(null == descArray){
      logger.debug("No Elements in descArray");
      return;
    }
    if(descArray.length==0){
       FavouriteStateMgr.getInstance().addButtonToFolder(parentDesc.getDescName(),null);//to maintain a record of empty folders
    }
    for (int i = 0; i < descArray.length; i++)
    {
      try{
        if(null != descArray[i]){
          this.parseDesc(descArray[i], isExecutable, false);
          this.favList.put(descArray[i].getDescName(),descArray[i]);
          FavouriteButton fb = FavouriteButton.getUIObject(descArray[i]);
          FavouriteStateMgr.getInstance().addButtonToFolder(parentDesc.getDescName(),fb);
          fbList.add(fb);
        }
      }catch(FavouriteExp fe){
        logger.error("Removing favourite " + fe.getMessage());
        parentDesc.removeDescContainer(descArray[i]);
      }
    }
  }

  public JMenu getFavMenu(){
    return this.favMenu;
  }

  /**
   * Menu item listener that passes the click to the favourite's button, which processes it with
   * itself as the argument.
   */
  public class FavMenuActionListener implements ActionListener
  {
    FavouriteButton fb = null;

    FavMenuActionListener(final FavouriteButton b)
    {
      this.fb=b;
    }

    public void actionPerformed(final ActionEvent f)
    {
      this.fb.processClick(this.fb);
    }
  }
}
