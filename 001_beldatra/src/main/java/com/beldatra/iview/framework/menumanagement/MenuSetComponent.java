package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.commini.RadioButtonMenuItem;
import com.beldatra.iview.commstyle.commini.Separator;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.commstyle.commini.foldingmenus.IActivity;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * This Component is used for Load/Unload Menu. It is main component when
 * integrating MenuManager with CommStyleManager (that is, treat menu as commStyle).
 */
public class MenuSetComponent {
    /**
     * The log object of this class.
     */
    private static IviewLogger logger = IviewLogger.getLogger(MenuSetComponent.class, "IVIEW");

    /**
     * The store of menu set stuff.
     */
    protected MenuSetStore menuSetStore = new MenuSetStore();

    /**
     * The root node of menu tree.
     */
    protected JMenuBar menuBar = null;

    /**
     * The menu set id as the base for this MenuComponent.
     */
    private String baseMenuSetId = null;

    /**
     * Index that last menu loaded in menu bar will be inserted in menu bar.
     * Note: insert index is the distance to tail, not to header (the last is index 0).
     */
    private int insertIndexBackward = 0;

    /**
     * Default constructor.
     */
    public MenuSetComponent() {
    }

    /**
     * Load menus from {@link com.beldatra.iview.commstyle.commini.CommStyleInfo} have menuSetOwnerId.
     * If the menuset identified by menuSetId has be loaded, return false, in other cases return true.
     *
     * @param menuSetOwnerId the unique id for a specified commstyle file.
     * @param menuSetId is the unique id for the menu set which will be loaded.
     * @return true if load success; false in other cases.
     */
    public boolean loadMenus(String menuSetOwnerId, String menuSetId) {
        // can't load menus if any of two given string is null.
        if (null == menuSetOwnerId) {
            return false;
        } else if (null == menuSetId) {
            return false;
        }

        MenuSet menuSet = null;

        // Lookup and store are done as one step only for callers that lock on the same owner id
        // object.
        synchronized (menuSetOwnerId) {
            // can't load menus if menu set had been loaded.
            menuSet = menuSetStore.getMenuSet(menuSetId);
            // A menu set id that is already stored is never loaded again, and false is returned.
            if (null != menuSet) {
                return false;
            }

            menuSet = UIObjMng.getInstance().getMenuSet(menuSetOwnerId, menuSetId);
            if (null == menuSet) {
                return false;
            }
            menuSetStore.addMenuSet(menuSet);
        }

        // Commands are registered outside the lock, after the set has been stored.
        CommandManager.getInstance().addMenuSet(menuSet, FrameworkCommandProcessor.getInstance());
        // The base id is compared ignoring case, while the store lookup uses the id as given.
        if ((null != baseMenuSetId) && (baseMenuSetId.equalsIgnoreCase(menuSetId))) {
            // re-initialize menu bar while menu set is base menu set.
            initializeMenuBar();
        }
        validateMenuSetSeparators(menuSet);
        return true;
    }

    /**
     * Set baseMenuSetID property.
     *
     * @param baseMenuSetId the id of menu set will be used in initialize the menu bar.
     * @return true if success; false in other cases.
     */
    public boolean setBaseMenuSetId(String baseMenuSetId) {

        // The base menu set must already be loaded through loadMenus or loadDynamicMenus before it
        // can be chosen, or false is returned and nothing changes.
        MenuSet menuSet = menuSetStore.getMenuSet(baseMenuSetId);
        if (null == menuSet) {
            return false;
        }

        this.baseMenuSetId = baseMenuSetId;

        //reinitialize the menu bar with base menu set
        initializeMenuBar();
        return true;
    }

    /**
     * Returns menu set ID on which this menu set component is based on.
     *
     * @return current base menu set id.
     */
    public String getBaseMenuSetId() {
        return this.baseMenuSetId;
    }

    /**
     * Initialize the menu bar with menu set which identified by baseMenuSetId property.
     * 1. Create menu bar.
     * 2. Create menus and add to menu bar.
     * The menu bar will be visible.
     */
    private void initializeMenuBar() {
        if (null == baseMenuSetId) {
            return;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(baseMenuSetId);
        if (null == menuSet) {
            return;
        }

        // This builds a new menu bar from the base set and replaces the old one. Callers holding
        // the previous bar keep a stale object.
        this.menuBar = menuSet.toMenuBar();
        this.menuBar.setName("MenuManager_menuBar");

    }

    /**
     * re-initialize the menu bar with menu set which identified by baseMenuSetId property.
     * 1. Create menu bar.
     * 2. Create menus and add to menu bar.
     * The menu bar will be visible.
     */
    public void reinitializeMenuBar() {
        if (null == baseMenuSetId) {
            logger.debug("menusetid in invalid, failed to create menu bar");
            return;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(baseMenuSetId);
        if (null == menuSet) {
            logger.debug("menu set is invalid, failed to create menu bar");
            return;
        }

        // Unlike initializeMenuBar, this refreshes the menu bar from the base set instead of
        // building it with toMenuBar.
        this.menuBar = menuSet.refreshMenuBar();
        this.menuBar.setName("MenuManager_menuBar");

    }

    /**
     * Returns menu set which identified by getBaseMenuSetId().
     *
     * @return the menu set which is base for current menu bar, return null if menu set is not found.
     */
    public MenuSet getBaseMenuSet() {
        if (null == baseMenuSetId) {
            return null;
        }
        return menuSetStore.getMenuSet(baseMenuSetId);
    }

    /**
     * Sets insert index of menuset insert to menuBar for adding a menu which had been loaded.
     *
     * @param insertIndexBackward index will be used in indicating insert index of last menu's menuset.
     * that index is not an total index of menubar, but related index in the component representing
     * menuset.
     * @return true if success; false in other cases.
     */
    public boolean setInsertIndex(int insertIndexBackward) {
        MenuSet baseMenuSet = getBaseMenuSet();
        if (null == baseMenuSet) {
            return false;
        }
        // Accepted range is 0 to the number of menus in the base set, inclusive. Anything outside
        // it leaves the previous value.
        if ((insertIndexBackward > baseMenuSet.getMenuOrder().size())
                || (insertIndexBackward < 0)) {
            return false;
        }
        this.insertIndexBackward = insertIndexBackward;
        return true;
    }

    /**
     * Adds menu which identified by menuSetId and menuId to menu bar.
     * The caller is available while menu manager had loaded a menu set without enabling.
     *
     * @param menuSetId is the unique id of the menu set contains the menu will be added.
     * @param menuId is the id of menu will be added.
     * @return true if add success, false in other cases.
     */
    public boolean addMenu(String menuSetId, String menuId) {
        // Adding to the bar requires a base menu set, since the bar only exists after one is set.
        if (null == baseMenuSetId) {
            return false;
        }

        if ((null == menuSetId) || (null == menuId)) {
            return false;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            return false;
        }

        Menu menu = menuSet.getMenu(menuId);
        if (null == menu) {
            return false;
        }

        insertToMenuBar(menu);

        menuBar.validate();
        menuBar.repaint();

        return true;
    }

    /**
     * Add a {@link JMenu} to an appropriate position of menu bar, the position is limited by backForwardIndex
     * and serialNumber of the {@link JMenu}.
     * If {@link JMenu} is a {@link Menu} with a non-negative serial number, its position is
     * determined by that serial number, ascending from head to tail.
     * @param menu is a menu wanted to be added.
     */
    protected void insertToMenuBar(JMenu menu) {
        // The position counts back from the tail by insertIndexBackward, plus one when that index
        // is positive. For example, 5 components and a backward index of 2 give 4, and a backward
        // index of 0 gives 5, the end of the bar.
        int totalIndex = menuBar.getComponentCount() - insertIndexBackward;
        // Correct the index counted from the tail
        if (insertIndexBackward > 0) {
            totalIndex += 1;
        }
        // Correct the index according to the serial number
        if (menu instanceof Menu) {
            // A Menu with a serial number of 0 or more ignores the backward index and is placed by
            // serial order instead.
            if (((Menu) menu ).getSerialNumber() >= 0) {
                totalIndex = getIndex((Menu) menu);
            }
        }

        // insert menu in to menu bar.
        if (totalIndex <= 0) {
            insertToMenuBar(menu, 0);
        } else {
            // insert menu in to menu bar.
            if (menuBar.getComponent(menuBar.getComponentCount() - 1) instanceof JMenu) {
                insertToMenuBar(menu, totalIndex);
            } else {
                insertToMenuBar(menu, totalIndex - 1);
            }
        }
    }

    /**
     * Insert a {@link JMenu} to menu bar, the position is determined by totalIndex.
     * Only insert the {@link JMenu} that had not been inserted to menubar.
     * @param menu is a {@link JMenu} be added.
     * @param totalIndex specifies the insert index of the {@link JMenu} in the menu bar.
     */
    private void insertToMenuBar(JMenu menu, int totalIndex) {
        // A menu that is already a child is not added again, so its current position is kept and
        // only an error is logged.
        if (menuBar.getComponentIndex(menu) < 0) {
            menuBar.add(menu, totalIndex);
        } else {
            logger.error("Insert to menubar failed. " + menu.getText() + " had been inserted to menubar!");
        }
    }

    /**
     * Get the index of a menu by serial number.
     * @param menu {@link Menu} to insert.
     * @return the index of the menu in menuBar.
     */
    private int getIndex(Menu menu) {
        // Walks from the tail toward the head and returns the slot just after the last component
        // whose serial number is at or below the new menu's. For example, with top-level menus of
        // serials 1, 3, 5 and a new serial of 4, it passes 5, stops at 3 and returns 2.
        int index = menuBar.getComponentCount();
        int returnIndex = index;
        int serialNumber = menu.getSerialNumber();
        
        // A trailing component that is not a JMenu is skipped, but returnIndex still counts it.
        // insertToMenuBar(JMenu) takes one back off in that case, so the new menu always lands
        // before that trailing component.
        index -= 1;
        if (!(menuBar.getComponent(index) instanceof JMenu)) {
          index -= 1;
        }

        for (; index >= 0; index--) {
          int compoSer = 0;
          if (menuBar.getComponent(index) instanceof Menu) {
              compoSer = ((Menu) menuBar.getComponent(index)).getSerialNumber();
          } else {
              if (menuBar.getComponent(index) instanceof JMenu) {
                  logger.debug(((JMenu) menuBar.getComponent(index)).getText() + " is a JMenu.");
              } else {
                logger.debug("MenuBar error.");
              }
              // A plain JMenu or other component has no serial number of its own, so it borrows
              // one less than its right-hand neighbour's serial. With no ordered neighbour it gets
              // Integer.MAX_VALUE and is always passed over.
              if (menuBar.getComponent(index + 1) instanceof Menu) {
                  compoSer = ((Menu) menuBar.getComponent(index + 1)).getSerialNumber() - 1;
              } else {
                  compoSer = Integer.MAX_VALUE;
              }
          }
          // A serial of -1 marks an unordered menu and is never used as a stopping point.
          if ((compoSer <= serialNumber) && (-1 != compoSer)) {
              break;
          }
          returnIndex--;
          // The result is never below 0, even when every component outranks the new menu.
          if (returnIndex < 0) {
              break;
          }
        }
        return returnIndex;
    }

    /**
     * Add all menus in a menuset to menu bar.
     * @param menuSetId is the unique id for the menuset.
     * @return true if add success; false in other cases.
     */
    public boolean addAllMenuInSet(String menuSetId) {
        if (null == baseMenuSetId) {
            return false;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            return false;
        }

        Vector menuOrder = menuSet.getMenuOrder();
        if (null == menuOrder) {
            return false;
        }

        JMenu menu = null;
        for (Enumeration enu = menuOrder.elements(); enu.hasMoreElements(); ) {
            menu = (JMenu) enu.nextElement();
            insertToMenuBar(menu);
        }

        menuBar.validate();
        menuBar.repaint();
        return true;
    }

    /**
     * Remove menu which identified by menuSetId and menuId from menu bar.
     *
     * @param menuSetId is the unique id of the menu set contains the menu will be removed.
     * @param menuId is the id of menu will be removed.
     * @return true if remove success; false in other cases.
     */
    public boolean removeMenu(String menuSetId, String menuId) {
        logger.debug("Removing menu menuSetId:" + menuSetId + "; menuId : " + menuId);
        if (null == baseMenuSetId) {
            return false;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            return false;
        }

        Menu menu = menuSet.getMenu(menuId);
        if (null == menu) {
            return false;
        }

        menuBar.remove(menu);
        menuBar.validate();
        menuBar.repaint();
        return true;
    }

    /**
     * Add a menu item which's specified by menuSetId, menuId, itemId to menu.
     * The menu item is existed in commstyle file already, but it is not added to menu bar
     * at initialization stage. This method can be used to add that kind of menu items.
     *
     * @param menuSetId is the unique id of the menu set contains the menu will be added
     * the menu item.
     * @param menuId is the id of menu will be added a menu item.
     * @param itemId is the unique id of the menu item.
     * @return true if add menu item success; false in other cases.
     */
    public boolean addMenuItem(String menuSetId, String menuId, String itemId) {
        if (null == baseMenuSetId) {
            return false;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            return false;
        }

        Menu menu = menuSet.getMenu(menuId);
        if (null == menu) {
            return false;
        }

        Component menuItem = menu.getMenuItem(itemId);
        // An item that is already present is left as is, and true is still returned even when the
        // item could not be created.
        if (null == menuItem) {
            JMenuItem menuItemObj = menu.addMenuItem(itemId);
            if (menuItemObj != null) {
                // A newly created item is registered with the command manager so its command is
                // wired up.
                CommandManager.getInstance().add(menuItemObj,
                                                 FrameworkCommandProcessor.getInstance());
            }
        }
        return true;
    }

    /**
     * Remove a menu item which's specified by menuSetId, menuId, itemId to menu.
     *
     * @param menuSetId is the unique id of the menu set contains the menu will be removed
     * the menu item.
     * @param menuId is the id of menu will be removed a menu item.
     * @param itemId is the unique id of the menu item.
     * @return true if remove menu item success; false in other cases.
     */
    public boolean removeMenuItem(String menuSetId, String menuId, String itemId) {
        if (null == baseMenuSetId) {
            return false;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            return false;
        }

        Menu menu = menuSet.getMenu(menuId);
        if (null == menu) {
            return false;
        }

        Component menuItem = menu.getMenuItem(itemId);
        if (null == menuItem) {
            return false;
        }

        menu.remove(menuItem);
        return true;
    }

    /**
     * Set the state of a menu item and the state value to new value.
     *
     * @param menuSetId specify the menu set of the menu item in it.
     * @param menuId specify the menu of the menu item in it.
     * @param itemId specify the menu item will be set state to new value.
     * @param stateName specify which state of the menu item will be set to new value.
     * @param stateValue the value will be set to menu item state.
     * @return true if set success; in other cases false.
     */
    public boolean setMenuItemState(String menuSetId, String menuId,
                                    String itemId, String stateName,
                                    String stateValue) {
        if ((null == menuSetId) || (null == menuId)) {
            return false;
        }

        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            // Recurse
            String path = MenuSet.getMenuPath(menuSetId);
            if (null == path) {
                return false;
            }
            String[] menuPath = path.split("-");
            if (menuPath.length != 1) {
                return false;
            }
            return setMenuItemState(menuPath[0], menuId, itemId, stateName, stateValue);
        }

        Menu menu = menuSet.getMenu(menuId);
        if (null == menu) {
            // Recurse
            String menuSetID = menuSet.getSecondaryId();
            if (null == menuSetID) {
                menuSetID = menuSetId;
            }
            String path = MenuSet.getMenuPath(menuSetID + "-" + menuId);
            if (null == path) {
                return false;
            }
            String[] menuPath = path.split("-");
            if (menuPath.length != 2) {
                return false;
            }
            return setMenuItemState(menuPath[0], menuPath[1], itemId, stateName, stateValue);
        }

        Component menuItem = menu.getMenuItem(itemId);
        if (null == menuItem) {
            // Recurse
            String menuID = menu.getSecondaryId();
            if (null == menuID) {
                menuID = menuSetId + "-" + menuId;
            }
            String path = MenuSet.getMenuPath(menuID + "-" + itemId);
            if (null == path) {
                return false;
            }
            String[] menuPath = path.split("-");
            if (menuPath.length != 3) {
                return false;
            }
            return setMenuItemState(menuPath[0], menuPath[1], menuPath[2], stateName,
                                    stateValue);
        }

        // Only the three item types from this package accept a state; any other component gives
        // false.
        if (menuItem instanceof MenuItem) {
            return ((MenuItem) menuItem).setState(stateName, stateValue);
        } else if (menuItem instanceof RadioButtonMenuItem) {
            return ((RadioButtonMenuItem) menuItem).setState(stateName, stateValue);
        } else if (menuItem instanceof CheckBoxMenuItem) {
            return ((CheckBoxMenuItem) menuItem).setState(stateName, stateValue);
        } else {
            return false;
        }
    }

    /**
     * Unload menus which had been loaded.
     *
     * @param menuSetId is the menu set which will be unloaded.
     * @return true if unload menus success; false in other cases.
     */
    public boolean unloadMenus(String menuSetId) {
        logger.debug("unloading the dynamic menus for " + menuSetId);
        if (null == baseMenuSetId) {
            return false;
        }

        // can not unload static menu
        if (baseMenuSetId.equals(menuSetId)) {
            return false;
        }
        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            return false;
        }

        // Menus are taken off the bar from last to first before the set itself is dropped from the
        // store.
        for (int i = menuSet.getMenuCount() - 1; i >= 0; --i) {
            removeMenu(menuSet.getMenu(i));
        }
        return menuSetStore.removeMenuSet(menuSetId);
    }

    /**
     * Returns the menu object which specified by input menuSetId and menuId as string.
     *
     * @param menuSetId is the unique id of the menu set contains the menu.
     * @param menuId is the id of menu.
     * @return the menu object for input parameters. return null if menu can't find.
     */
    public Menu getMenu(String menuSetId, String menuId) {
        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == menuSet) {
            String path = MenuSet.getMenuPath(menuSetId);
            if (null != path) {
                String[] menuPath = path.split("-");
                if ((null != menuPath) && (menuPath.length == 1)) {
                    return getMenu(menuPath[0], menuId);
                }
            }
            return null;
        }

        Menu menu = menuSet.getMenu(menuId);
        if (null == menu) {
            // Recurse
            String menuSetID = menuSet.getSecondaryId();
            if (null == menuSetID) {
                menuSetID = menuSetId;
            }
            String path = MenuSet.getMenuPath(menuSetID + "-" + menuId);
            if (null != path) {
                // Recurse
                String[] menuPath = path.split("-");
                if (menuPath.length == 2) {
                    return getMenu(menuPath[0], menuPath[1]);
                } else if (menuPath.length == 3) {
                    // A three-part alias resolves to a menu item, and the cast requires that item
                    // to be a Menu.
                    return (Menu) getMenuItem(menuPath[0], menuPath[1], menuPath[2]);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        return menu;
    }

    /**
     * Search all menu sets to get a menu contain the specified JMenuItem.
     *
     * @param menuItem which's belong to the returning menu.
     * @return returning menu if found; else return null of that menu can't be found.
     */
    public Menu getMenu(JMenuItem menuItem) {
        MenuSet menuSet = null;
        int size = 0;
        Menu menu = null;
        for (Enumeration menuSets = getAllMenuSet(); menuSets.hasMoreElements(); ) {
            menuSet = (MenuSet) menuSets.nextElement();
            size = menuSet.getMenuCount();
            for (int i = 0; i < size; ++i) {
                menu = menuSet.getMenu(i);
                menu = menu.getMenuOf(menuItem);
                if (null != menu) {
                    return menu;
                }
            }
        }
        return null;
    }

    /**
     * Clear all menu items in menu set store.
     *
     */
    public void clearMenuSet() {
        menuSetStore.clear();
    }

    /**
     * Returns menu bar which is root of menu tree of this menu set component.
     *
     * @return menu bar of this menu set component.
     */
    public JMenuBar getMenuBar() {
        // In full-screen mode the bar is hidden on every call. The bar can be null before a base
        // menu set has been set.
        if (FrameworkUtilities.isFullScreenMode()) {
            menuBar.setVisible(false);
        }
        return menuBar;
    }

    /**
     * Returns the menu item which specified by input menuSetId, menuId, itemId as string.
     *
     * @param menuSetId is the unique id of the menu set contains the menu item.
     * @param menuId is the id of menu contains the menu item.
     * @param itemId is the id of menu item which you want to find it.
     * @return the menu item object for input parameters. return null if menu item
     * can't find.
     */
    public Component getMenuItem(String menuSetId, String menuId, String itemId) {
        return getMenuItem(menuSetId, menuId, itemId, false);
    }

    /**
     * Returns the menu item which specified by input menuSetId, menuId, itemId as string.
     *
     * @param menuSetId is the unique id of the menu set contains the menu item.
     * @param menuId is the id of menu contains the menu item.
     * @param itemId is the id of menu item which you want to find it.
     * @param checkForEnabled is passed on to the menu's item lookup.
     * @return the menu item object for input parameters. return null if menu item
     * can't find.
     */
    public Component getMenuItem(String menuSetId, String menuId, String itemId,
                                 boolean checkForEnabled) {
        Menu menu = getMenu(menuSetId, menuId);
        if (null == menu) {
            // Recurse
            String path = MenuSet.getMenuPath(menuSetId + "-" + menuId);
            if (null != path) {
                String[] menuPath = path.split("-");
                if (menuPath.length == 2) {
                    return getMenuItem(menuPath[0], menuPath[1], itemId, checkForEnabled);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        Component menuItem = menu.getMenuItem(itemId, checkForEnabled);
        if (null == menuItem) {
            // Recurse
            String menuID = menu.getSecondaryId();
            if (null == menuID) {
                menuID = menuSetId + "-" + menuId;
            }
            String path = MenuSet.getMenuPath(menuID + "-" + itemId);
            if (null != path) {
                String[] menuPath = path.split("-");
                // An item alias must resolve to exactly three parts. Otherwise the null item is
                // returned.
                if (menuPath.length == 3) {
                    return getMenuItem(menuPath[0], menuPath[1], menuPath[2], checkForEnabled);
                }
            }
        }

        return menuItem;
    }

    /**
     * Add menu which the menu set and menu are identified by menuSetId and menuId,
     * the parent menu set and menu are identified by parentMenuSetId and parentMenuId.
     *
     * @param menuSetId the menu set will be added into.
     * @param menuId the menu will be added.
     * @param parentMenuSetId the parent menu set on which menuSetId will be added.
     * @param parentMenuId the parent menu on which menuId will be added.
     * @return true if add menu success; false in other cases.
     */
    public boolean addMenu(String menuSetId, String menuId,
                           String parentMenuSetId, String parentMenuId) {
        Menu parentMenu = getMenu(parentMenuSetId, parentMenuId);
        if (null == parentMenu) {
            return false;
        }

        Menu menu = getMenu(menuSetId, menuId);
        if (null == menu) {
            return false;
        }

        parentMenu.add(menu);
        menuBar.validate();
        menuBar.repaint();
        return true;
    }

    /**
     * Add menu to menu bar.
     *
     * @param menu the menu will be added.
     * @return true if add menu success; false in other cases.
     */
    public boolean addMenu(JMenu menu) {
        if (null == menu) {
            return false;
        }

        if (null == menuBar) {
            return false;
        }

        logger.debug("Adding Menu " + menu.getText());
        insertToMenuBar(menu);
        menuBar.validate();
        menuBar.repaint();
        return true;
    }

    public boolean removeMenu(JMenu menu) {
        if ((null != menuBar) && (null != menu)) {
            logger.debug("Remove Menu menu:" + menu.getText());
            menuBar.remove(menu);
            menuBar.validate();
            menuBar.repaint();
        }
        // Always returns true, even when nothing was removed.
        return true;
    }

    /**
     * Removes a separator identified by menuSetId, menuId and separator from
     * menu identified by menuSetId and menuId.
     *
     * @param menuSetId is the unique id of the menu set contains the menu.
     * @param menuId is the id of menu which will be removed a separator.
     * @param separator is the old separator.
     * @return true if remove separator success; false in other cases.
     */
    public boolean removeSeparator(String menuSetId, String menuId,
                                   JSeparator separator) {
        if (null == baseMenuSetId) {
            return false;
        }

        Menu menu = getMenu(menuSetId, menuId);
        if (null == menu) {
            return false;
        }

        logger.debug("Remove Separator menuSetId:" + menuSetId + "; menuID: " + menuId);
        if (separator != null) {
            logger.debug("separator: " + separator.getName());
        }
        menu.remove(separator);
        return true;
    }


    /**
     * Add separator identified by menuSetId, menuId and separator to
     * menu which identified by menuSetId and menuId.
     *
     * @param menuSetId is the unique id of the menu set contains the menu.
     * @param menuId is the id of menu which will be added a separator.
     * @param separator is the new separator.
     * @return true if add separator success; false in other cases.
     */
    public boolean addSeparator(String menuSetId, String menuId,
                                JSeparator separator) {
        if (null == baseMenuSetId) {
            return false;
        }

        Menu menu = getMenu(menuSetId, menuId);
        if (null == menu) {
            return false;
        }
        if (null == separator) {
            return false;
        }

        menu.add(separator);
        return true;
    }

    /**
     * Add menuItem, the menu set and menu are identified by menuSetId and menuId.
     *
     * @param menuSetId the menu set will be added menuItem into.
     * @param menuId the menu will be added menuItem.
     * @param menuItem the menuItem which will be added.
     * @return true if add menuItem success; false in other cases.
     */
    public boolean addMenuItem(String menuSetId, String menuId, JMenuItem menuItem) {
        if (null == baseMenuSetId) {
            return false;
        }

        Menu menu = getMenu(menuSetId, menuId);
        if (null == menu) {
            return false;
        }

        if (menuItem != null) {
        logger.debug("MenuItem  : " + menuItem.getText());
        }
        menu.add(menuItem);
        return true;
    }

    /**
     * Remove menuItem which is specified by menuSetId, menuId and menuItem from
     * menu which is specified by menuSetId and menuId.
     *
     * @param menuSetId is the unique id of the menu set contains the menu.
     * @param menuId is the id of menu which will be removed a menuItem.
     * @param menuItem is the old menuItem.
     * @return true if remove menuItem success; false in other cases.
     */
    public boolean removeMenuItem(String menuSetId, String menuId,
                                  JMenuItem menuItem) {
        if (null == baseMenuSetId) {
            return false;
        }

        Menu menu = getMenu(menuSetId, menuId);
        if (null == menu) {
            return false;
        }

        // menuItem must be non-null here, since getText is called on it before removal.
        logger.debug("MenuItem : " + menuItem.getText());
        menu.remove(menuItem);
        return true;
    }

    /**
     * Load dynamic menu on a base menu in menu bar.
     * A new menu may be inserted into a new menu set, or merged  with an existing menu set.
     * @param menuSetOwnerId is the owner of a menu set wanted to be loaded.
     * @param menuSetId specifies which menu set will be loaded.
     * @return is load menusets success.
     */
    public boolean loadDynamicMenus(String menuSetOwnerId, String menuSetId) {
        if (null == menuSetOwnerId) {
            return false;
        } else if (null == menuSetId) {
            return false;
        }
        return loadDynamicMenusOfExtPath(menuSetOwnerId, menuSetId, null);
    }

    /**
     * Load dynamic menu on a base menu in menu bar.
     * A new menu may be inserted into a new menu set, or merged  with an existing menu set.
     * The base menu is in ExtPath.
     * @param menuSetOwnerId is the owner of a menu set wanted to be loaded.
     * @param menuSetId specifies which menu set will be loaded.
     * @param extPath of the menuSetOwnerId
     * @return is load menusets success.
     */
    public boolean loadDynamicMenusOfExtPath(String menuSetOwnerId,
                                             String menuSetId, String extPath) {
        if (null == menuSetOwnerId) {
            return false;
        } else if (null == menuSetId) {
            return false;
        }
        MenuSet menuSet = null;
        if (null == extPath) {
         menuSet = UIObjMng.getInstance().getMenuSet(menuSetOwnerId, menuSetId);
        } else {
         logger.debug("Extpath for load dynamic menu :" + extPath);
         menuSet = UIObjMng.getInstance().getMenuSetOfExtPath(
            menuSetOwnerId, menuSetId, extPath);
        }
        if (null == menuSet) {
            return false;
        }
        // Separator ids are assigned before merging so that unloadDynamicMenus can later find this
        // set's separators in the base set.
        assignSeparatorId(menuSet, menuSetOwnerId, menuSetId);
        MenuSet baseMenuSet = menuSetStore.getMenuSet(menuSetId);
        // Merge, update the menuset
        if (null != baseMenuSet) {
         CommandManager.getInstance().addMenuSet(menuSet,
                                                 FrameworkCommandProcessor.getInstance());
         mergeMenuSet(menuSet, baseMenuSet);
            if (null != menuBar) {
                menuBar.revalidate();
                menuBar.repaint();
            }
         validateMenuSetSeparators(baseMenuSet);
            return true;
        }
        // Add menu set
        menuSetStore.addMenuSet(menuSet);
        CommandManager.getInstance().addMenuSet(menuSet,
                                                FrameworkCommandProcessor.getInstance());
        if ((null != baseMenuSetId) && (baseMenuSetId.equalsIgnoreCase(menuSetId))) {
            // re-initialize menu bar while menu set is base menu set.
            initializeMenuBar();
        }
        validateMenuSetSeparators(menuSet);
        return true;
    }
    
    /**
     * Assigns separator id for each separator in a menu set.
     * @param menuSet is a menu set has separator.
     * @param menuSetOwnerId is the owner of menu set.
     * @param menuSetId is the ID of the menu set.
     */
    private void assignSeparatorId(MenuSet menuSet, String menuSetOwnerId,
                                   String menuSetId) {
        int menuCount = menuSet.getMenuCount();
        Menu menu = null;
        Separator separator = null;
        int menuComponentCount = 0;
        Component menuComponent = null;
        for (int i = 0; i < menuCount; ++i) {
            menu = menuSet.getMenu(i);
            menuComponentCount = menu.getMenuComponentCount();
            for (int j = 0; j < menuComponentCount; ++j) {
                menuComponent = menu.getMenuComponent(j);
                if (menuComponent instanceof Separator) {
                    separator = (Separator) menuComponent;
                    // Only separators directly under each top-level menu get an id. Separators
                    // inside nested submenus keep whatever id they had. The id is the plain
                    // concatenation of owner id and menu set id, with no delimiter.
                    separator.setSeparatorId(menuSetOwnerId + menuSetId);
                }
            }
        }
    }

    /**
     * Unload dynamic menu which were loaded to menu bar by loadDynamicMenus(String, String).
     *
     * @param menuSetOwnerId is the owner of a menu set wanted to be unloaded.
     * @param menuSetId specifies which menu set will be unloaded.
     * @return is unload all dynamic menusets success.
     */
    public boolean unloadDynamicMenus(String menuSetOwnerId, String menuSetId) {
        logger.debug("unloading the dynamic menus for " + menuSetId);
        if (null == menuSetOwnerId) {
            return false;
        } else if (null == menuSetId) {
            return false;
        }

        // Both the stored base set and the owner's own copy must exist. The owner's copy says
        // which items to take back out of the base set.
        MenuSet baseMenuSet = menuSetStore.getMenuSet(menuSetId);
        if (null == baseMenuSet) {
            return false;
        }

        MenuSet menuSetToClear = UIObjMng.getInstance().getMenuSet(menuSetOwnerId, menuSetId);
        if (null == menuSetToClear) {
            return false;
        }

        // To clear the menu set items, and menu if empty also.
        clearMenuInSet(menuSetToClear, baseMenuSet, (menuSetOwnerId + menuSetId));

        if (null != menuBar) {
            menuBar.validate();
            menuBar.repaint();
        }
        validateMenuSetSeparators(baseMenuSet);
        return true;
    }
    
    /**
     * Clear the menus and menuItems,separators in menuset.
     *
     * @param menuSetToClear the set will be cleared.
     * @param baseMenuSet the set on which menuSetToClear is based.
     * @param separatorIDBase is the base string of generated ID for a separator.
     */
    private void clearMenuInSet(MenuSet menuSetToClear, MenuSet baseMenuSet,
                                String separatorIDBase) {
        int menuCount = menuSetToClear.getMenuCount();
        Menu menuToClear = null;
        Menu baseMenu = null;
        for (int i = 0; i < menuCount; ++i) {
            menuToClear = menuSetToClear.getMenu(i);
            baseMenu = baseMenuSet.getMenu(menuToClear.getID());

            // Submenus are cleared and empty menus removed first, then plain items and separators,
            // then empty menus again. The second pass catches menus that only became empty once
            // their items were removed.
            if (clearMenu(menuToClear, baseMenu)) {
                removeEmptyMenu(baseMenuSet, baseMenu);
            }
        }

        clearMenuItemInSet(menuSetToClear, baseMenuSet, separatorIDBase);

        menuCount = menuSetToClear.getMenuCount();
        for (int i = 0; i < menuCount; ++i) {
            Menu parentMenu = baseMenuSet.getMenu(menuSetToClear.getMenu(i).getID());
            removeEmptyMenu(baseMenuSet, parentMenu);
        }
    }

    /**
     * Remove an empty menu from menuset.
     *
     * @param menuSetToRemove the set contains the empty menu.
     * @param emptyMenu the menu wanted to be removed from menuset.
     */
    private void removeEmptyMenu(MenuSet menuSetToRemove, Menu emptyMenu) {
        /*
         * To remove if the menu turned out empty
         */
        if ((null != emptyMenu) && (0 == emptyMenu.getMenuComponentCount())) {
            removeMenu(menuSetToRemove.getID(), emptyMenu.getID());
        }
    }

    /**
     * Clear the menu, remove menu,menuItem from base menu.
     *
     * @param menuToClear the menu will be cleared.
     * @param baseMenu the menu on which menuToClear is based.
     * @return true if success; false in other cases.
     */
    private boolean clearMenu(Menu menuToClear, Menu baseMenu) {
        if ((null == menuToClear) || (null == baseMenu)) {
            return false;
        }

        Component[] components = menuToClear.getMenuComponents();
        // A menu with no components is reported as not cleared, so its base menu is not removed as
        // empty by the caller.
        if ((null == components) || (0 == components.length)) {
            return false;
        }

        Component component = null;
        Component baseComponent = null;
        for (int i = 0; i < components.length; ++i) {
            component = components[i];
            if (component instanceof Menu) {
                baseComponent = baseMenu.getMenuItem(((Menu) component).getID());
                if (null != baseComponent) {
                    // A submenu is cleared only when its component count matches the base
                    // submenu's exactly. Otherwise it is left alone.
                    if (((Menu) baseComponent).getMenuComponentCount() !=
                        ((Menu) component).getMenuComponentCount()) {
                        // Whether the whole menu counts as cleared depends only on the last
                        // component. A mismatch or a failed clear in an earlier submenu is
                        // skipped, but at the last position it returns false.
                        if (i == (components.length - 1)) {
                            return false;
                        }
                        continue;
                    }

                    if (clearMenu((Menu) component, (Menu) baseComponent)) {
                        baseMenu.remove(baseComponent);
                        menuToClear.remove(component);
                    } else {
                        if (i == (components.length - 1)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Clear menuItem, separator from menu will be cleared.
     *
     * @param menuSetToClear the menuset will be cleared.
     * @param baseMenuSet is the set on which menuSetToClear is based.
     * @param separatorIDBase is the base string of generated ID for a separator.
     */
    private void clearMenuItemInSet(MenuSet menuSetToClear, MenuSet baseMenuSet,
                                    String separatorIDBase) {
        int menuCount = menuSetToClear.getMenuCount();
        Menu menuToClear = null;
        Menu baseMenu = null;
        for (int i = 0; i < menuCount; ++i) {
            menuToClear = menuSetToClear.getMenu(i);
            baseMenu = baseMenuSet.getMenu(menuToClear.getID());
            clearMenuItem(menuToClear, baseMenu, separatorIDBase);
        }
    }

    /**
     * Clear menuItem, separator from menu will be cleared.
     *
     * @param menuToClear the dest menu will be cleared.
     * @param baseMenu the menu on which menuToClear is based.
     * @param separatorIDBase is the base string of generated ID for a separator.
     */
    private void clearMenuItem(Menu menuToClear, Menu baseMenu, String separatorIDBase) {
        Component[] components = menuToClear.getMenuComponents();
        if ((null == components) || (0 == components.length)) {
            return;
        }

        Component component = null;
        Component baseComponent = null;
        for (int i = 0; i < components.length; ++i) {
            component = components[i];
            if (component instanceof Menu) {
                if (baseMenu != null) {
                    baseComponent = baseMenu.getMenuItem(((Menu) component).getID());
                    if (baseComponent != null) {
                        clearMenu((Menu) component, (Menu) baseComponent);
                        clearMenuItem((Menu) component, (Menu) baseComponent, separatorIDBase);
                    }
                }
            } else if (component instanceof MenuItem) {
                if (baseMenu != null) {
                    baseComponent = baseMenu.getMenuItem(((MenuItem) component).getID());
                    if (baseComponent != null) {
                        baseMenu.remove(baseComponent);
                        menuToClear.remove(component);
                    }
                }
            } else if (component instanceof CheckBoxMenuItem) {
                if (baseMenu != null) {
                    baseComponent = baseMenu.getMenuItem(((CheckBoxMenuItem) component).getID());
                    if (baseComponent != null) {
                        baseMenu.remove(baseComponent);
                        menuToClear.remove(component);
                    }
                }
            } else if (component instanceof RadioButtonMenuItem) {
                if (baseMenu != null) {
                    baseComponent = baseMenu.getMenuItem(((RadioButtonMenuItem) component).getID());
                    if (baseComponent != null) {
                        baseMenu.remove(baseComponent);
                        menuToClear.remove(component);
                    }
                }
            } else if (component instanceof Separator) {
                if (baseMenu != null) {
                    // A base separator is matched by the id assigned when it was loaded (owner id
                    // followed by menu set id), not by position. Unloading therefore only finds
                    // separators whose owner id is the same string used when loading.
                    baseComponent = baseMenu.getSeparator(separatorIDBase);
                    if (baseComponent != null) {
                        baseMenu.remove(baseComponent);
                        menuToClear.remove(component);
                    }
                }
            }
        }
    }

    /**
     * Merge menu which will be loaded dynamically.
     *
     * @param moreMenuSet is new menu set will be merged over baseMenuSet.
     * @param baseMenuSet the set on which moreMenuSet will be merged over.
     */
    public void mergeMenuSet(MenuSet moreMenuSet, MenuSet baseMenuSet) {
        int moreMenuCount = moreMenuSet.getMenuCount();
        Menu moreMenu = null;
        Menu baseMenu = null;
        synchronized(this) {
            for (int i = 0; i < moreMenuCount; ++i) {
                moreMenu = moreMenuSet.getMenu(i);
                baseMenu = baseMenuSet.getMenu(moreMenu.getID());
                if (null == baseMenu) {
                    // A menu that is new to the base set is placed using the backward index minus
                    // one. mergeIndepndtMenuSet inserts without an index.
                    baseMenuSet.insertMenu(moreMenu, insertIndexBackward - 1);
                } else {
                    mergeMenu(moreMenu, baseMenu);
                }
            }
        }
    }

    /**
     * Merge menu which will be loaded dynamically. All the submenus and menuitems are
     * inserted directly.
     *
     * @param moreMenuSet is new menu set will be merged over baseMenuSet.
     * @param baseMenuSet the set on which moreMenuSet will be merged over.
     */
    public void mergeIndepndtMenuSet(MenuSet moreMenuSet, MenuSet baseMenuSet) {
        int moreMenuCount = moreMenuSet.getMenuCount();
        Menu moreMenu = null;
        Menu baseMenu = null;
        synchronized(this) {
            for (int i = 0; i < moreMenuCount; ++i) {
                moreMenu = moreMenuSet.getMenu(i);
                baseMenu = baseMenuSet.getMenu(moreMenu.getID());
                if (null == baseMenu) {
                    baseMenuSet.insertMenu(moreMenu);
                } else {
                    mergeMenu(moreMenu, baseMenu);
                }
            }
        }
    }

    /**
     * Merge menu which will be loaded dynamically.
     *
     * @param moreMenu is new menu will be merge over baseMenu.
     * @param baseMenu the menu on which moreMenu will be merged over.
     */
    protected void mergeMenu(Menu moreMenu, Menu baseMenu) {
        // Enabled and visible flags can only be raised by a merge. A base menu that is already
        // enabled or visible keeps that state whatever the merged menu says.
        if (!baseMenu.isEnabled()) {
            baseMenu.setEnabled(moreMenu.isEnabled());
        }
        if (!baseMenu.isVisible()) {
            baseMenu.setVisible(moreMenu.isVisible());
        }

        /*
         * Merge the submenus
         */
        Component[] components = moreMenu.getMenuComponents();
        if ((null == components) || (0 == components.length)) {
            return;
        }

        Component component = null;
        Component baseComponent = null;
        for (int i = 0; i < components.length; ++i) {
            component = components[i];
            if (component instanceof Menu) {
                baseComponent = baseMenu.getMenuItem(((Menu) component).getID());
                // A submenu id that matches a base component which is not a Menu is inserted as a
                // new component, not merged.
                if ((baseComponent == null) || !(baseComponent instanceof Menu)) {
                    baseMenu.insertComponent(component);
                } else {
                    mergeMenu((Menu) component, (Menu) baseComponent);
                }
            } else {
                // Items, separators and other non-menu components are always inserted, even when
                // the base menu already holds one with the same id.
                baseMenu.insertComponent(component);
            }
        }
    }

    /**
     * Set all the menus with respective action and command.
     */
    public void setMenuAction() {
        logger.debug("Begin setMenuAction()");
        Enumeration enumtn = menuSetStore.getAllMenuSet();
        MenuSet menuSet = null;
        while (enumtn.hasMoreElements()) {
            menuSet = (MenuSet) enumtn.nextElement();
            CommandManager.getInstance().setAction(menuSet);
        }
        logger.debug("End setMenuAction()");
    }

    /**
     * Removes the menu items bound to the command IDs of the given modules,
     * then removes the menus left empty.
     * @param availableModules is the list of modules whose menu items are removed.
     */
    public void filterModuleMenu(ArrayList availableModules) {
        logger.debug("Begin filterModuleMenu()");

        // An empty or null module list still removes menus left empty, but it skips the separator
        // pass that runs after a real filter.
        if ((null == availableModules) || (0 == availableModules.size())) {
            validateMenu();
            return;
        }
        HashMap moduleToCommandMap = CommandManager.getInstance().getModuleToCommandIDMap();
        String module = null;
        ArrayList commandIDList = null;
        int size = availableModules.size();
        for (int i = 0; i < size; ++i) {
         module = (String) availableModules.get(i);
         commandIDList = (ArrayList) moduleToCommandMap.get(module);

         if (commandIDList != null) {
          int commandIDSize = commandIDList.size();
          String commandID = null;
          for (int iter = 0; iter < commandIDSize; iter++) {
              commandID = (String) commandIDList.get(iter);
              logger.debug("Remove menus by commandID = '" + commandID +
                              "' in module:" + module);
              removeMenuByCommandID(commandID);
          }
         }
        }
        validateMenu();
        validateAllMenuSeparators();
        logger.debug("End filterModuleMenu()");
    }

    /**
     * Remove the menu item with particular command ID from menu.
     * @param commandID is the command id of a menu item.
     */
    private void removeMenuByCommandID(String commandID) {
        ArrayList componentList = CommandManager.getInstance().getAbstractButton(commandID);
        AbstractButton abstractButton = null;
        int size = componentList.size();
        JMenuItem menuItem = null;
        Menu menu = null;
        for (int index = 0; index < size; index++) {
            abstractButton = (AbstractButton) componentList.get(index);
            if (abstractButton instanceof JMenuItem) {
                menuItem = (JMenuItem) abstractButton;
                menu = getMenu(menuItem);
                if (menu != null) {
                    menu.remove(abstractButton);
                }
                // The button is taken out of the list returned by CommandManager, and the index
                // steps back so the element that shifted into this slot is not skipped. Buttons
                // that are not JMenuItems stay in the list.
                componentList.remove(index);
                size = componentList.size();
                index--;
            }
        }
    }

    /**
     * Validate all the menu in menuset store to be removed in case they are empty after filtering.
     */
    private void validateMenu() {
        Enumeration menuSets = menuSetStore.getAllMenuSet();
        int menuCount = 0;
        MenuSet menuSet = null;
        while (menuSets.hasMoreElements()) {
         menuSet = (MenuSet) menuSets.nextElement();
         menuCount = menuSet.getMenuCount();
         for (int i = 0; i < menuCount; i++) {
          validateMenu(menuSet, menuSet.getMenu(i));
          // Checking a menu can remove a top-level menu from the set. When the count changes, the
          // same slot is looked at again and the bound is refreshed.
          if ((menuSet.getMenuCount() != menuCount) && (i >= 0)) {
              i--;
              menuCount = menuSet.getMenuCount();
          }
         }
        }
    }

    /**
     * Remove menu if it is empty and it is not the root container.
     * @param menuSet is the owner menuset of current menu.
     * @param menu is the current menu should be checked.
     */
    private void validateMenu(MenuSet menuSet, JMenu menu) {
        validateEmptyMenu(menuSet, menu);
    }

    /**
     * Validate whether a menu is empty of the items.
     * @param menuSet is the menuset contain the menu.
     * @param menu is the menu on which checking will be performed.
     * @return if menu is emptyy and removed.
     */
    private boolean validateEmptyMenu(MenuSet menuSet, JMenu menu) {
        int compCount = 0;
        Component component = null;
        int componentCount = menu.getMenuComponentCount();
        Container parent = null;

        // A submenu that turns out empty is removed during the loop, so the index steps back and
        // the count is re-read. Separators and other components do not count as content, so a menu
        // holding only separators is treated as empty.
        for (int i = 0; i < componentCount; ++i) {
         component = menu.getMenuComponent(i);
         if ((component instanceof JMenu) &&
             validateEmptyMenu(menuSet, (JMenu) component)) {
             i--;
             componentCount = menu.getMenuComponentCount();
         } else if ((component instanceof JMenu) ||
                    (component instanceof JMenuItem)) {
             ++compCount;
         }
        }

        /*
         * To remove the menu if empty
         */
        if (compCount == 0) {
         // A menu with no parent is never removed. Only a top-level menu, whose parent is the menu
         // bar, is also dropped from the menu set; a nested submenu is only taken out of its
         // parent.
         parent = menu.getParent();
         if (parent != null) {
             if (parent instanceof JMenuBar) {
                 menuSet.removeMenu((Menu) menu);
             }
             parent.remove(menu);
             return true;
         }
        }
        return false;
    }

    /**
     * Clear all information.
     */
    public void clear() {
        if (null != menuBar) {
            // Container listeners are detached first so that removeAll does not notify them once
            // for every menu removed.
            ContainerListener[] listeners = menuBar.getContainerListeners();
            for (int i = 0; i < listeners.length; ++i) {
                menuBar.removeContainerListener(listeners[i]);
            }
            menuBar.removeAll();
        }
        menuSetStore.clear();
        // After this, the menu bar is null until a base menu set is set again.
        this.menuBar = null;
    }


    /**
    * Loads dynamic menus from the startup plugins.
    */
    public void loadMenusFromPlugin() {
        List pluginObjList = null;
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            pluginObjList =
                PluginManager.getInstance().getStartupPluginList(null);
        } else {
            pluginObjList = PluginManager.getInstance().getStartupPluginList();
        }
        loadMenusOfPlugins(pluginObjList);
    }

    /**
     * Loads the menus of all available Plugins.
     *
     * @param pluginObjList A list containing the available plugins.
     */
    protected void loadMenusOfPlugins(List<Plugin> pluginObjList) {
        if (null != pluginObjList) {
            Plugin pluginObj = null;
            CommStyleInfo commStyleInfoObj = null;

            for (Plugin plugin : pluginObjList) {
                pluginObj = plugin;

                // Plugins whose module states do not match the current state are skipped.
                if(!FrameworkUtilities.isInState(
                                     pluginObj.getModuleInfomation().getStates())){
                    continue;
                }
                /*
                * Extracts commstyle for a particular plugin,
                * registered in plugin manager.
                */
                commStyleInfoObj = pluginObj
                        .getIntegrateCommStyleReader().getCommStyleInfo("menu.xml");
                if (null != commStyleInfoObj) {

                    logger.debug("Commstyle path for menu is :" +
                                    commStyleInfoObj.getUrlExternalForm());
                    /*
                    * Load the  menu set.
                    */
                    loadDynamicMenus(commStyleInfoObj, "mainMenu");
                } 
            }
        }
    }

    /**
     * Load dynamic menu on a base menu in menu bar. A new menu may be inserted into a
     * new menu set, or merged with an existing menu set.
     *
     * @param comStyleInfo is the structure object contain menu set and menu.
     * @param menuSetID specifies which menu set will be loaded.
     * @return is load menuset success.
     */
    public boolean loadDynamicMenus(CommStyleInfo comStyleInfo, String menuSetID) {
        MenuSet newMenuSet = UIObjMng.getInstance().getMenuSet(comStyleInfo,
                menuSetID);
        if (newMenuSet == null) {
            return false;
        }
        logger.debug("MenuSet in loadDynamic id :" + menuSetID + " and hashCode is -"
                +newMenuSet.hashCode());
        // for setting proper separatorID
        assignSeparatorId(newMenuSet, comStyleInfo.getFileName(), menuSetID);
        return loadMenus(newMenuSet, menuSetID);
    }

    /**
     * Loads dynamic menus from an input commstyle name.
     *
     * @param filename the name of the file which contains the menu set.
     * @param addSubMenus indicates if the sub menusets are supposed to be added.
     *
     * @return false if the commstyle or its area content is missing; true otherwise.
     */
    public boolean loadDynamicMenus(String filename, boolean addSubMenus) {
        /*
         * Extracts commstyle for the input
         * commstyle name.
         */
        CommStyleInfo commStyleInfoObj =
                CommStyleManager.getInstance().getCommonStyleFile(filename);

        if (null == commStyleInfoObj) {
            return false;
        }

        /*
        * Extracts per area content from commStyleInfoObj
        * object created before.
        */
        if (commStyleInfoObj.getAreaDescContainerCount() == 0) {
            return false;
        }
        AreaDescContainer areaDescContainerObj =
                commStyleInfoObj.getAreaDescContainer(0);

        /*
        * Extracts number of elements in
        * areaDescContainerObj object.
        */
        int sumOfElements = areaDescContainerObj.getDescContainerCount();

        DescContainer descContainerObj = null;
        DescContainer childDescContainerObj = null;
        /*
        * Loads each menu set described in the commstyle and, if requested,
        * adds its menus to the menu bar.
        */
        int childCount = 0;
        boolean dynamicLoadFlag = false;
        String menuSetId = "";
        for (int i = 0; i < sumOfElements; ++i) {
            descContainerObj = areaDescContainerObj.getDescContainer(i);
            dynamicLoadFlag = false;
            if ((null != descContainerObj) && (null != descContainerObj.getParasItem("type"))
                    && "MenuSet".equals(descContainerObj.getParasItem("type").getValue())) {
                menuSetId = descContainerObj.getDescName();
                // The file name serves as the owner id, so unloadDynamicMenus(filename) can find
                // the same set.
                dynamicLoadFlag = loadDynamicMenus(filename, menuSetId);
            }

            // Sub menus are added only when their menu set loaded or merged in this pass. The flag
            // is reset for every element.
            if (addSubMenus && dynamicLoadFlag) {
                childCount = descContainerObj.getDescContainerCount();
                for (int j = 0; j < childCount; ++j) {
                    childDescContainerObj = descContainerObj.getDescContainer(j);
                    if ((null != childDescContainerObj)
                            && (null != childDescContainerObj.getParasItem("type"))
                            && "JMenu".equals(childDescContainerObj.getParasItem("type").getValue())) {
                        addMenu(menuSetId, childDescContainerObj.getDescName());
                    }
                }
            }
        }
        // Returns true once the commstyle is found, even if no menu set in it was loaded.
        return true;
    }


    /**
    * Unloads the dynamic menus.
    * @param filename the name of the file which contains the menusets.
    * @return true if the dynamic menus are unloaded successfully.
    */
    public boolean unloadDynamicMenus(String filename) {
        logger.debug("unloading the dynamic menus for " + filename);
        /*
        * Extracts commstyle for the input
        * commstyle name.
        */
        CommStyleInfo commStyleInfoObj = CommStyleManager.getInstance().getCommonStyleFile(
                filename);

        if (null == commStyleInfoObj) {
            return false;
        }

        /*
        * Extracts per area content from commStyleInfoObj
        * object created before.
        */

        if (commStyleInfoObj.getAreaDescContainerCount() == 0) {
            return false;
        }

        AreaDescContainer areaDescContainerObj =
                commStyleInfoObj.getAreaDescContainer(0);

        if (null == areaDescContainerObj) {
            return false;
        }

        /*
        * Extracts number of elements in
        * areaDescContainerObj object.
        */
        int sumOfElements = areaDescContainerObj.getDescContainerCount();
        DescContainer descContainerObj = null;
        String name = null;
        /*
        * Unloads each menu set described in the commstyle.
        */
        String menuSetId = "";
        for (int i = 0; i < sumOfElements; ++i) {
            descContainerObj = areaDescContainerObj.getDescContainer(i);
            if (null == descContainerObj) {
                continue;
            }

            if (null == descContainerObj.getParasItem("type")) {
                continue;
            }
            name = descContainerObj.getParasItem("type").getValue();
            if ("MenuSet".equals(name)) {
                menuSetId = descContainerObj.getDescName();
                if (unloadDynamicMenus(filename, menuSetId)) {
                    logger.debug(menuSetId + " removed from MenuBar");
                }
            }
        }
        // Returns true once the commstyle is found, whether or not any menu set was actually
        // unloaded.
        return true;
    }

    /**
     * Unloads dynamic menu which were loaded to menu bar by
     * loadDynamicMenus(String, String).
     *
     * @param comStyleInfo is the commstyle information will be cleared.
     * @param menuSetId specifies which menu set will be unloaded.
     * @return is unload all dynamic menu sets success.
     */
    public boolean unloadDynamicMenus(CommStyleInfo comStyleInfo, String menuSetId) {
        logger.debug("unloading the dynamic menus for " + menuSetId);
        boolean isUnloaded = false;
        if (null != comStyleInfo) {
        isUnloaded = unloadDynamicMenus(comStyleInfo.getFileName(), menuSetId);
        }
        return isUnloaded;
    }

    /**
     * Load menus which had been load and stored in a store.
     *
     * @param menuSet is new menu set will be loaded (may be merged) into menu bar.
     * @param menuSetID specifies which menu set will be loaded.
     * @return true if the menu set is loaded or merged; false if any input is null.
     */
    private boolean loadMenus(MenuSet menuSet, String menuSetID) {
        // can't load menus if any of two given string is null.
        MenuSet existingMenuSet = null;
        if ((null == menuSet) || (null == menuSetID)) {
            return false;
        }

        // An existing set with this id absorbs the new one. Unlike loadMenus(String, String), this
        // never fails just because the id is already loaded.
        existingMenuSet = menuSetStore.getMenuSet(menuSetID);
        if (null != existingMenuSet) {
            CommandManager.getInstance().addMenuSet(menuSet,
                    FrameworkCommandProcessor.getInstance());
            mergeMenuSet(menuSet, existingMenuSet);
            if (null != menuBar) {
                menuBar.revalidate();
                menuBar.repaint();
            }
            logger.debug("Menuset updated, Menuset Id : " + menuSetID + " Menu count: "
                + existingMenuSet.getMenuCount());
            return true;
        }
        menuSetStore.addMenuSet(menuSet);
        CommandManager.getInstance().addMenuSet(menuSet,
                FrameworkCommandProcessor.getInstance());
        if ((null != baseMenuSetId) && (baseMenuSetId.equalsIgnoreCase(menuSetID))) {
            // re-initialize menu bar while menu set is base menu set.
            initializeMenuBar();
        }
        return true;
    }
    
    /**
     * Interface API to update the menu's enable ,visible properties.
     * @param menu Menu
     */
    public void updateMenu(Menu menu) {

     menu.updateMenu();
    }


    public void updateMenu() {
        Enumeration enumtn = menuSetStore.getAllMenuSet();
        MenuSet menuSet = null;
        int menuSetLen = 0;
        Menu menu = null;
        while (enumtn.hasMoreElements()) {
            menuSet = (MenuSet) enumtn.nextElement();
         menuSetLen = menuSet.getMenuCount();
            for (int i = 0; i < menuSetLen; i++) {
            	
            	// check if the EDT thread is interrupted or not.
            	if(Thread.currentThread().isInterrupted()){
            		logger.debug("EDT thread is interrrupted");
            		return;
            	}
             menu = menuSet.getMenu(i);
             menu.updateMenu();
            }
        }
    }


    /**
     * Returns whether the menu exist in the menu Set.
     * @param menuSetId menu set id
     * @param menuId menu id
     * @return boolean
     */
    public boolean isMenuExist(String menuSetId, String menuId) {
        MenuSet menuSet = menuSetStore.getMenuSet(menuSetId);
        if (menuSet == null){
            return false;
        }
        return (menuSet.getMenu(menuId) != null);
    }

    public boolean isMenuExist(MenuSet menuSet, Menu menu) {
        JMenuBar menuBar = menuSet.toMenuBar();
            return (menuBar.getComponentIndex(menu) >= 0);
    }
    /**
     * Interface API to update the menuItem.
     * @param menuItem JMenuItem
     */
    public void updateMenuItem(JMenuItem menuItem) {
        if (menuItem instanceof MenuItem) {
            ((MenuItem) menuItem).updateMenuItem();
        } else if (menuItem instanceof RadioButtonMenuItem) {
            ((RadioButtonMenuItem) menuItem).updateMenuItem();
        } else if (menuItem instanceof CheckBoxMenuItem) {
            ((CheckBoxMenuItem) menuItem).updateMenuItem();
        }
    }

    /**
     * Returns Enumeration of all menu Sets.
     * @return Enumeration
     */
    public Enumeration getAllMenuSet() {
        return menuSetStore.getAllMenuSet();
    }

    /**
     * To store the menu and menuItem which implements {@link IActivity} interface.
     */
    void storeMenuActivityInfo() {
        try {
            for(Enumeration itr = getAllMenuSet(); itr.hasMoreElements(); ) {
                setActivityInfo((MenuSet)itr.nextElement());
            }
            // Saving runs only if every menu set was walked without an exception. Any exception is
            // logged and swallowed.
            MenuActivityStore.getInstance().saveMenuActivityInfo();
        } catch (Exception e) {
            logger.warn("Exception while saving activity info");
        }
    }

    /**
     * To store the menu and menuItem which implements {@link IActivity} inside a menuset.
     * Method recursively calls {@link #setMenuActivityCount(String, java.util.List, Menu)}
     * for storing the menu and menuItem implementing the {@link IActivity} interface.
     * @param menuSet {@link MenuSet}
     */
    private void setActivityInfo(MenuSet menuSet) {
        String menuSetID = menuSet.getID();
        int menuCount = menuSet.getMenuCount();
        Menu menu = null;
        for(int i = 0; i < menuCount; i++) {
            // Each top-level menu starts with a fresh path, so the entries of one menu do not leak
            // into the next.
            List path = new ArrayList(10);
            if( null != (menu = menuSet.getMenu(i))) {
                setMenuActivityCount(menuSetID, path, menu);
            }
        }
    }

    /**
     * To store the menu and menuItem which implements {@link IActivity} inside a menu.
     * @param menuSetID MenuSet ID
     * @param path path of the menu
     * @param menu Menu
     */
    private void setMenuActivityCount(String menuSetID, List<String> path, Menu menu) {
        // The path acts as a stack: the menu id is pushed before its children are visited and
        // removed again afterwards, so nested items record their full menu path.
        path.add(menu.getID());
        int menuComponentsCount = menu.getMenuComponentCount();
        for(int index = 0; index < menuComponentsCount; index++) {
            Component menuItem = menu.getMenuComponent(index);
            if(menuItem instanceof IActivity) {
                IActivity itemObj = (IActivity)menuItem;
                if(itemObj instanceof Menu) {
                    setMenuActivityCount(menuSetID, path, (Menu)itemObj);
                } else {
                    String mItemID = MenuSet.getMenuItemID(menuItem);
                    if(null != mItemID) {
                        int count = itemObj.getActivityCount();
                        // The stored count is one less than the current activity count, never
                        // going below 0. For example, 3 is saved as 2, and 0 stays 0.
                        if(count > 0) {
                            --count;
                        }
                        MenuActivityStore.getInstance().setActivityCount(
                                menuSetID, path, mItemID, count);
                    }
                }
            }
        }
        path.remove(path.size() - 1);
    }
    
    /**
     * 
     * To enable/disable Folding Menu Facility
     * @param enableFolding provide information regarding the folding menu facilty
     */
    @SuppressWarnings("static-access")
    public void setEnableFolding(boolean enableFolding) {

        // The global folding flag is set before every menu and submenu is updated to match.
        FoldingMenuUtilities.setEnableFolding(enableFolding);
        Enumeration enumtn = getAllMenuSet();
        MenuSet menuSet = null;
        int menuSetLen = 0;
        Menu menu = null;
        while (enumtn.hasMoreElements()) {
            menuSet = (MenuSet) enumtn.nextElement();
            menuSetLen = menuSet.getMenuCount();
            for (int i = 0; i < menuSetLen; i++) {
                menu = menuSet.getMenu(i);
                if (null != menu) {
                    processSubMenus(menu, enableFolding);
                }
            }
        }
    }

    /**
     * 
     * Process Sub Menus based on the configuration of enabling/disabling menu
     * facility
     * 
     * @param menu Menu will have enable/disable folding facility
     * @param enableFolding current status of enable/disable
     */
    private void processSubMenus(Menu menu, boolean enableFolding) {

        Menu tempMenu = null;
        int count = 0;
        menu.setEnableFolding(enableFolding);
        count = menu.getMenuComponentCount();
        Component[] components = menu.getMenuComponents();
        // The count and the component array are both taken before recursing, and only Menu
        // children are descended into.
        for (int index = 0; index < count; index++) {
            if (components[index] instanceof Menu) {
                tempMenu = (Menu) components[index];
                processSubMenus(tempMenu, enableFolding);
            }
        }
    }
    public void validateAllMenuSeparators() {
        MenuSet menuSet = null;
        Enumeration enumtn = menuSetStore.getAllMenuSet();
        while (enumtn.hasMoreElements()) {
            menuSet = (MenuSet) enumtn.nextElement();
            validateMenuSetSeparators(menuSet);
        }
    }
    public void validateMenuSeparators(Menu menu) {
        if (null == menu) { return; }
        menu.validateMenuSeparators();
    }
    
    
    public void validateMenuSetSeparators(MenuSet menuSet) {
        if (null == menuSet) { return; }
    
        int menuCount = menuSet.getMenuCount();
        Menu menu = null;
        for (int i = 0; i < menuCount; i++) {
            menu = menuSet.getMenu(i);
            validateMenuSeparators(menu);
            // Checking one menu's separators can change the menu count, so the same slot is
            // visited again with the new bound.
            if ((menuSet.getMenuCount() != menuCount) && (i >= 0)) {
                i--;
                menuCount = menuSet.getMenuCount();
            }
        }
    }
 
   
    /**
     * This is 0, the end of the bar, when setInsertIndex has never succeeded.
     */
    protected int getBackwardIndex() {
        return insertIndexBackward;
    }
   
    public void cleanupWhileOSGIExit(){
    	this.clear();
    	this.menuSetStore.clear();
    }

}
