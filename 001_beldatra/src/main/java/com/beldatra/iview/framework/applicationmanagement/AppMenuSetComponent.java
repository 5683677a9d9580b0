package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.framework.menumanagement.MenuSetComponent;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ContainerListener;

import javax.swing.JMenu;

/**
 * Usage: represents the sub tree root menu which is added to a general menu
 * Just as 'File' is a sub menu root of general menubar. 
 * 
 * The menu sets are merged per application.
 */
public class AppMenuSetComponent extends MenuSetComponent 
{
    private static IviewLogger logger = IviewLogger.getLogger(AppMenuSetComponent.class, "IVIEW");
    
    private String appId = null;
    
    public AppMenuSetComponent(String appIdTmp)
    {
        super();
        appId = appIdTmp;
    }
    
    /**
     * Merge the menu sets, the source Menuset will merge to target MenuSet
     * @param source
     * @param target
     */
    @Override
    public void mergeMenuSet(MenuSet source, MenuSet target)
    {
        // Every source menu must implement AppMenuItemProperties, or the cast below throws.
        logger.trace("Begin Merging the Menu set for App: " + appId);
        
        int menuCount = source.getMenuCount();     
        Menu menuTmp = null;
        // The menu count is read outside the lock; inserts and merges into target run under this
        // component's monitor.
        synchronized (this)
        {
            for(int index = 0; index < menuCount; index++) 
            {
                menuTmp = source.getMenu(index);

                AppMenuItemProperties appMenuProp = (AppMenuItemProperties)menuTmp;
                // Update the menu for this application
                ApplicationUtilities.updateMenuComponent(appMenuProp, appId, false);
                
                // just add the menu which contains menuitems to the menu set tree.
                if(ApplicationUtilities.isMenuContainsMenuItems(appMenuProp))
                {
                    Menu existMenu = target.getMenu(menuTmp.getID());
                    // A menu whose ID already exists in target is merged into it rather than
                    // inserted, so target never holds two menus with one ID.
                    if(null == existMenu)
                    {
                        // there is no sub tree menu in the target set, so we can just insert
                        target.insertMenu(menuTmp, getBackwardIndex() - 1);
                    }
                    else
                    {
                        mergeMenu(menuTmp, existMenu);
                    }
                }
            }
        }
        
        logger.trace("End Merging the Menu set for App: " + appId);
    }
    
    /**
     * Remove those special processes related to this menu component
     */
    @Override
    public void clear()
    {
        if (menuBar != null)
        {
            // Container listeners go first so that menuBar.removeAll below fires no
            // componentRemoved events to them; the array is a copy, so removing while iterating is
            // fine.
            ContainerListener ls[] = menuBar.getContainerListeners();
            for (int i = 0; i < ls.length; i++)
            {
                menuBar.removeContainerListener(ls[i]);
            }

            for (int i = 0; i < menuBar.getMenuCount(); i++)
            {
                JMenu myMenu = menuBar.getMenu(i);
                // Folding menus drop their listeners, children and UI while still reachable from
                // the bar, before removeAll detaches them.
                if (myMenu instanceof FoldingMenu)
                {
                    FoldingMenu fMenu = (FoldingMenu) myMenu;
                    fMenu.uninstallListners();
                    fMenu.removeAll();
                    fMenu.getUI().uninstallUI(fMenu);
                }
            }

            menuBar.removeAll();
        }
        // The store is cleared even when there is no menu bar.
        menuSetStore.clear();
        menuBar = null;
    }
    
    /**
     * ovveride super method to load menus from plugin
     */
    @Override
    public void loadMenusFromPlugin()
    {
        // load menus of the plugins which are associated with the app
        loadMenusOfPlugins(PluginManager.getInstance().getStartupPluginList(appId));
    }
}
