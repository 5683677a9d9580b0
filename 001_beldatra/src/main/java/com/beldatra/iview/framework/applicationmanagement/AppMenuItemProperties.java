package com.beldatra.iview.framework.applicationmanagement;

import java.util.List;

import javax.swing.Action;

/**
 * Properties of a menu element of an application's popup menu (AppMenu, AppMenuItem,
 * AppCheckboxMenuItem, AppRadioButtonMenuItem), read from its style descriptor.
 */
public interface AppMenuItemProperties
{
    /**
     * Kind of the menu element; NotAItem for menus and the paging buttons.
     */
    enum MenuItemType
    {
        Normal, CheckBox, Radio, NotAItem
    }

    String getAPPId();

    String getExtPath();

    String getPlugin();

    String getResource();

    List<String> getVisibleAppIDs();

    boolean isFavourite();

    boolean isShowInPortal();

    boolean isCommand();

    void createAction();

    void setLevel(int level);

    int getLevel();

    boolean isBlankInteralFrame();

    String getID();

    Action getAction();

    String getParaValue(String paraName);

    MenuItemType getMenuType();
}
