package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.mainframe.LayoutButtonBoxEx;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.MouseAdapter;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.omg.CORBA.ORB;

/**
 * Menu module for the framework. Every menu operation is passed straight to menuSetComponent; this
 * class adds only module wiring and the menu bar rebuild in reinitialize.
 */
public class MenuManager
    extends BaseModule implements IMenuManager, ILocalMenuManager {
    private static IviewLogger logger = IviewLogger.getLogger(MenuManager.class,
        "IVIEW");

    protected MenuSetComponent menuSetComponent = null;
    /**
     * Both constructors overwrite this default with their argument, so getModuleName returns what
     * was passed in, even null.
     */
    protected String           moduleName       = "mainmenumanager";

    public MenuManager( ModuleManager mm,
                        ORB orbRef,
                        String moduleID,
                        String localServerToCon,
                        String moduleName) throws ModuleManagementException {
        super(mm, orbRef, moduleID, localServerToCon);
        this.moduleName = moduleName;
        // register(this) runs before init(), so menuSetComponent is still null here. Any
        // delegating method reached during registration would throw NullPointerException.
        register(this);
        init();
    }

    public MenuManager( ModuleManager mm, String moduleName) throws ModuleManagementException {
        super(mm);
        this.moduleName = moduleName;
        register(this);
        init();
    }

    /**
     * Calling this again replaces the component and drops every menu set it had loaded.
     */
    public void init(){
    	menuSetComponent = new MenuSetComponent();
    }




    /**
     * This loads the menus from the XML files into the MenuSetHolder
     *
     * @param filepath directory name where XML file(s) are located.
     * @return true if succeded in loading XML file(s), false otherwise.
     */
    public boolean loadMenus(String filepath, String moduleID) {
        return menuSetComponent.loadMenus(filepath, moduleID);
    }


    /**
     * This sets the actual menuset (must become mainmenu when switching
     *  to other menus
     *
     * @param moduleID type/ID to be fetched
     * @return the result reported by the menu set component
     */
    public boolean setBaseMenuSetId(String moduleID) {
        return menuSetComponent.setBaseMenuSetId(moduleID);
    }

    public String getBaseMenuSetId() {
        return menuSetComponent.getBaseMenuSetId();
    }

    public MenuSet getBaseMenuSet() {
        return menuSetComponent.getBaseMenuSet();
    }


    
    public boolean setInsertIndex(int index){
    	return menuSetComponent.setInsertIndex(index);
    }

    /**
     *
     * @param menuID command/title of menu command
     * @param type type of menu
     * @return if the menu could be added
     */
    public boolean addMenu(String menuID, String type) {   	
        return menuSetComponent.addMenu(menuID, type);
    }


    public boolean addAllMenuInSet(String type){   	
    	return menuSetComponent.addAllMenuInSet(type);
    }


    /**
     *
     * @param menuID command/title of menu command
     * @param type type of menu
     * @return if the menu could be removed
     */
    public boolean removeMenu(String menuID,
                             String type) {

        return menuSetComponent.removeMenu(menuID, type);
    }



    /**
     *
     * @param command this is the textual command(action command)
     * @param type identifier of which menuitem has to be added
     * @param men identifier of upper menu command
     * @return if the menuitem could be added
     */
    public boolean addMenuItem(String command, String men, String type) {
        return menuSetComponent.addMenuItem(command, men, type);
    }


    /**
     *
     * @param command this is the textual command(action command)
     * @param type identifier of which menuitem has to be removed
     * @param men identifier of upper menu command
     * @return if the menuitem could be removed
     */
    public boolean removeMenuItem(String command, String men, String type) {
        return menuSetComponent.removeMenuItem(command, men, type);
    }







    /**
     *
     * @param menu identifier of upper menu command
     * @param parent identifier of which menu has to be set enable or disabled
     * @param command this is the textual command (action command)
     * @param state this indicates if the command is to be enabled or disabled
     * @return if the state could be set
     */
    public boolean setMenuItemState(String menu, String parent, String command,
                                    String type, String state) {
        return menuSetComponent.setMenuItemState(menu, parent, command, type,
                                                    state);
    }

    /**
     *
     * unload all the menus from a particular type
     *
     * @param menuID type/ID to be unloaded
     * @return if the menus could be unloaded
     */
    public boolean unloadMenus(String menuID){
        return menuSetComponent.unloadMenus(menuID);
    }



    public Menu getMenu(String menuID, String identifier) {
        return menuSetComponent.getMenu(menuID, identifier);

    }

    public Menu getMenu(JMenuItem menuItem) {
        return menuSetComponent.getMenu(menuItem);

    }
    
    

    /**
     * Reloads the main and extension menus and rebuilds the menu bar.
     */
    public void reinitialize() {
    	// Order matters: clear old sets and activity data first, then load main, extension and
    	// plugin menus, and only then rebuild the bar. Filtering failed modules comes last because
    	// it works on the rebuilt menus.
    	menuSetComponent.clearMenuSet();


        MenuActivityStore.reInitialize();

        if(FrameworkCommandProcessor.getInstance().isAppStyle())
            loadMenus("conf/mainfrm/app/menu", "mainMenu");
        else
            loadMenus("conf/mainfrm/menu", "mainMenu");


        // In app style the paths come from product and default only when user.dir/productlib is
        // missing; otherwise these 16 empty slots are what gets filtered.
        String [] extpaths= new String[16];
        if(FrameworkCommandProcessor.getInstance().isAppStyle()) {
            File fProductLibDir=new File(System.getProperty("user.dir")+"/productlib");
            if (false==fProductLibDir.exists()){
                 extpaths=FrameworkCommandProcessor.getInstance().getExtPathsFromProductAndDefault();
                }
           }
        else
             extpaths=Main.extPaths;

        // Every source goes through the filter. The result may be null, which skips all extension
        // loading below.
        extpaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(extpaths);
        String mainMenuSuffix = "/menu";
        // Extension menus sit under conf/<ext>/menu, or conf/<ext>/app/menu in app style; for ext
        // "abc" in app style the path is "conf/abc/app/menu".
        if (FrameworkCommandProcessor.getInstance().isAppStyle()){
        	mainMenuSuffix = "/app/menu";
        }
        if (extpaths != null) {
            for (int i=0;i<extpaths.length;i++) {
                //Load dynamic menu for extensions
                menuSetComponent.loadDynamicMenusOfExtPath(
                    "conf/" + extpaths[i] + mainMenuSuffix, "mainMenu", extpaths[i]);
            }
        }
        menuSetComponent.loadMenusFromPlugin();
        logger.debug("reinitializing menu bar");
        menuSetComponent.reinitializeMenuBar();
        final FrameworkCommandProcessor tmpProcessor = FrameworkCommandProcessor.getInstance() ;
        this.filterModuleMenu(tmpProcessor.getFailedModules()) ;
        // Blocks while a progress dialog exists but is not yet visible. It polls every 100 ms with
        // no timeout, and returns at once if there is no dialog.
        boolean notFinished = (tmpProcessor.loadProgressDialog!=null) &&
                              (!tmpProcessor.loadProgressDialog.isVisible());
        while(notFinished){
                try {
                	// An interrupt is only logged. The interrupt flag is cleared and the loop
                	// keeps waiting.
                	Thread.sleep(100);
                } catch(InterruptedException ie){
                    logger.warn(ie.getMessage(),ie) ;
                }
            notFinished = (tmpProcessor.loadProgressDialog!=null) &&
                          (!tmpProcessor.loadProgressDialog.isVisible()) ;
        }

        ((MDIFrame) FrameworkUtilities.getMainFrame()).setMenuManager(FrameworkUtilities.
            getMenuManager());

        // A left-aligned FlowLayout with zero gaps replaces the bar's layout, so menus line up
        // with no spacing and can wrap onto further rows; the listener below keeps the frame's bar
        // height in step.
        menuSetComponent.getMenuBar().setLayout(new
            java.awt.FlowLayout(java.awt.FlowLayout.LEFT,
                                0, 0));
        menuSetComponent.getMenuBar().addContainerListener(
            new java.awt.event.ContainerListener() {
                public void componentAdded(java.awt.event.ContainerEvent evt) {
                    // Adding a LayoutButtonBoxEx only logs and leaves the height unchanged; any
                    // other child triggers a recalculation.
                    if(evt.getChild() instanceof LayoutButtonBoxEx) {
                        logger.debug("Unexpected event:" + evt.toString() +
                                    ", child:" + evt.getChild());
                    }
                    else {
                        ( (MDIFrame) FrameworkUtilities.getMainFrame()).
                            updateMenuBarHeight();

                    }
                }

                // Every removal recalculates the height, whatever the child type.
                public void componentRemoved(java.awt.event.ContainerEvent
                                             evt) {
                    ( (MDIFrame) FrameworkUtilities.getMainFrame()).
                        updateMenuBarHeight();
                }
            });
    }

    /**
     *
     * @return the menu bar which can be put in the displaymanager
     */
    public JMenuBar getMenuBar() {
        return menuSetComponent.getMenuBar();

    }



    /**
     * Same as the four-argument form with align false.
     */
    public java.awt.Component getMenuItem(String menuSetID, String menuID, String command) {
        return menuSetComponent.getMenuItem(menuSetID, menuID, command,false);
    }

    public java.awt.Component getMenuItem(String menuSetID, String menuID, String command,boolean align) {
        return menuSetComponent.getMenuItem(menuSetID, menuID, command,align);
    }



    /**
     * This procedure adds a menu to a particular menu <-> menu command
     *
     * @param menuSetID in the format id:type of the MenuSet. E.g. mainmenu:mainmodule
     * @param command the menu command
     * @param menuID identifier of the menu
     * @param identifier type of menu
     * @return if the menu could be added
     */
    public boolean addMenu(String menuSetID, String command, String menuID,
                           String identifier) {

        return menuSetComponent.addMenu(menuSetID, command, menuID, identifier);
    }

    public java.lang.String getModuleName() {
        return moduleName;
    }

    public void processEvent(InternalEvent event) {}

    public Object processEvent(InternalLocalMsg event) {
        // Activity info is saved only on terminal exit or logout, compared by identity. Every
        // message returns null.
        if (event == InternalLocalMsg.MSG_EXIT_TERMINAL || event==InternalLocalMsg.MSG_LOGOUT) {
            menuSetComponent.storeMenuActivityInfo();
        }
        return null;
    }

    /**
     * No remote data share is offered; always null.
     */
    public DataShareInterface getRemoteDataShare(String commInterfaceID) {
        return null;
    }


    /**
    *
    * @param menuSetID identitifying string of the menuSet
    * @param command the menu command
    * @param menuItem menuitem to be added. No clone is made, so this is the
    * actual menuitem that will be added in the menu.
    * @return if the menuitem could be added
    */
    public boolean addMenuItem(java.lang.String menuSetID, java.lang.String command, javax.swing.JMenuItem menuItem) {
        return menuSetComponent.addMenuItem(menuSetID, command, menuItem);
    }

    public boolean removeMenuItem(java.lang.String menuSetID, java.lang.String command, javax.swing.JMenuItem menuItem) {
        return menuSetComponent.removeMenuItem(menuSetID, command, menuItem);
    }

  /**
   * loadDynamicMenus
   * Loads the menus present in the XML files into the MenuSetHolder. Sets the moduleName
   * for the menus being loaded so that they can be removed at any moment by calling
   * unloadDynamicMenus.
   *
   * @param filepath String - The path where the XML files are stored.
   * @param moduleName String - The name of the module that should own the menu(s).
   * @return boolean - Returns true if the menu loading succeeded.
   */
  public boolean loadDynamicMenus(String filepath, String moduleName) {
  	  return menuSetComponent.loadDynamicMenus(filepath, moduleName);
    }

    /**
     * unloadDynamicMenus
     * Removes menus that have the modulename passed from the MenuSetHolder.
     *
     * @param filepath String - The path where the XML files are stored.
     * @param moduleName String - The name of the module that should own the menu(s).
     * @return boolean - Returns true if the menu unloading succeeded.
     */
    public boolean unloadDynamicMenus(String filepath, String moduleName) {
      return menuSetComponent.unloadDynamicMenus(filepath, moduleName);
    }

    /**
     * mergeMenuSet
     * Add oldMenuSet to final menuSet
     * in case of existence, replaces existing menu set content with the final and removes final.
     *
     * @param finalMenuSet MenuSet
     * @param oldMenuSet MenuSet
     */

    public void mergeMenuSet(MenuSet finalMenuSet, MenuSet oldMenuSet) {
    	menuSetComponent.mergeMenuSet(finalMenuSet, oldMenuSet);
    }
    /**
     * mergeIndepndtMenuSet
     * Add oldMenuSet to finalMenuSet. This does not check for duplication of
     * menuset an menu, and just adds the oldset to the finalSet.
     * This method should be used with cautiousness.
     * @param finalMenuSet MenuSet
     * @param oldMenuSet MenuSet
     */

     public void mergeIndepndtMenuSet(MenuSet finalMenuSet, MenuSet oldMenuSet) {
        menuSetComponent.mergeIndepndtMenuSet(finalMenuSet, oldMenuSet);
    }

    /**
     * The listener goes on the bar current at call time; a bar built later does not get it.
     */
    public void addMouseListener(MouseAdapter mouseAdapter){
    	menuSetComponent.getMenuBar().addMouseListener(mouseAdapter);
    }

    public void removeMouseListener(MouseAdapter mouseAdapter){
    	menuSetComponent.getMenuBar().removeMouseListener(mouseAdapter);
    }

    public void setMenuAction(){
    	menuSetComponent.setMenuAction();
    }

    public void filterModuleMenu(ArrayList serverArray){
    	menuSetComponent.filterModuleMenu(serverArray);
    }

    public void clear() {
    	menuSetComponent.clear();
    }



    /**
     * loadDynamicMenus
     * Loads the menus present in the XML files into the MenuSetHolder. Sets the moduleName
     * for the menus being loaded so that they can be removed at any moment by calling
     * unloadDynamicMenus.
     *
     * @param moduleName String - The name of the module that should own the menu(s).
     * @param commStyleInfo CommStyleInfo - An object containing the menu set info.
     * @return boolean - Returns true if the menu loading succeeded.
     */
    public boolean loadDynamicMenus(CommStyleInfo commStyleInfo,
        String moduleName) {
    	return menuSetComponent.loadDynamicMenus(commStyleInfo, moduleName);
    }

    /**
     * loadDynamicMenus
     * Loads menus for the given module through the menu set component.
     *
     * @param moduleName String - The name of the module that should own the menu(s).
     * @param xmlStream boolean - Flag passed on to the menu set component.
     * @return boolean - Returns true if the menu loading succeeded.
     */
    public boolean loadDynamicMenus(String moduleName, boolean xmlStream) {
      return menuSetComponent.loadDynamicMenus(moduleName, xmlStream);
    }

    public boolean unloadDynamicMenus(String moduleName) {
    	return menuSetComponent.unloadDynamicMenus(moduleName);
    }


    public boolean unloadDynamicMenus(CommStyleInfo commStyleInfo,
                        String moduleName) {
    	return menuSetComponent.unloadDynamicMenus(commStyleInfo, moduleName);
    }

    public void updateMenu(Menu menu){
    	menuSetComponent.updateMenu(menu);
    }

    public void updateMenu(){
    	menuSetComponent.updateMenu();
    }

    public boolean isMenuExist(String menuSetID, String menuID){
    	return menuSetComponent.isMenuExist(menuSetID,menuID);
    }


    public boolean isMenuExist(MenuSet menuSet, Menu menu) {
    	return menuSetComponent.isMenuExist(menuSet, menu);
    }


    public void updateMenuItem(javax.swing.JMenuItem menuItem){
    	menuSetComponent.updateMenuItem(menuItem);
    }


    public boolean addMenu(javax.swing.JMenu menu){
    	return menuSetComponent.addMenu(menu);
    }

    public boolean removeMenu(javax.swing.JMenu menu){
    	return menuSetComponent.removeMenu(menu);
    }

    public java.util.Enumeration getAllMenuSet() {
    	return menuSetComponent.getAllMenuSet();
    }

    public boolean removeSeparator(String menuSetId, String menuRef, JSeparator separator){
   		return menuSetComponent.removeSeparator(menuSetId, menuRef, separator);
    }

    public boolean addSeparator(String menuSetId, String menuRef, JSeparator separator){
   		return menuSetComponent.addSeparator(menuSetId, menuRef, separator);
    }

    public void setEnableFolding(boolean enableFolding){
    	menuSetComponent.setEnableFolding(enableFolding);
    }


	public void validateAllMenuSeparators(){
		menuSetComponent.validateAllMenuSeparators();
	}

	public void validateMenuSeparators(Menu menu){
		menuSetComponent.validateMenuSeparators(menu);
	}

	public void validateMenuSetSeparators(MenuSet menuSet){
		menuSetComponent.validateMenuSetSeparators(menuSet);
	}
	
	public void cleanupWhileOSGIExit(){
		menuSetComponent.cleanupWhileOSGIExit();
	}

	/**
	 * Loads extension menus from portal links into the current sets. Unlike reinitialize it clears
	 * nothing, applies no path filter and does not rebuild the menu bar. A null list loads
	 * nothing.
	 */
	public void reloadExtsFromXMLFiles(){

		String[] extPathNamesList = com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities.getExtsFromPortalLinks() ;
		// Path is conf/<ext>/menu, or conf/<ext>/app/menu in app style, as in reinitialize.
		String menuLocation="/menu";
		if(FrameworkCommandProcessor.getInstance().isAppStyle()) {
			menuLocation="/app/menu";
		}
		if (extPathNamesList != null) {
			for (int i=0;i<extPathNamesList.length;i++) {
				//Load dynamic menu for extensions
				menuSetComponent.loadDynamicMenusOfExtPath(
	                "conf/" + extPathNamesList[i] + menuLocation, "mainMenu", extPathNamesList[i]);
			}
		}
	}



}
