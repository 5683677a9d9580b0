/*
 * A popup menu that records which application it belongs to and uses the factory's popup UI;
 * AppMenuPropImpl.getAPPId walks up from a menu item to this menu to read that id.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * 
 * Popup menu in an application
 */
public class AppPopupMenu extends JPopupMenu
{
    private static final IviewLogger logger = IviewLogger.getLogger(AppPopupMenu.class);

    public AppPopupMenu(String appID)
    {
        super();
        this.appID = appID;
        // Replaces the look-and-feel delegate so key handling comes from the factory's
        // folding-menu listener.
        this.setUI(AppPopupUIFactory.getPopupMenuUI());
        
    }
    
    private String appID = null;
    
    public String getAppID()
    {
        return appID;
    }
    
    public void show(Component invoker, int x, int y)
    {
        logger.debug("showing the popup menu for App: "+appID +"point is:(" + x +","+y +")");
        super.show(invoker, x, y);
    }
}
