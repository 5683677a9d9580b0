/*
 * Represents a submenu in the application menu tree whose portal visibility and visible
 * application IDs come from its children rather than from its own descriptor. Both answers come
 * from recursive walks over getMenuComponents(), descending into nested AppMenu instances and
 * asking leaf items through AppMenuItemProperties. The blank-frame flag is read from the
 * showBlankInternalFrame parameter, while the app ID, plugin, resource and ext path queries return
 * empty strings.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class AppMenu extends Menu implements AppMenuItemProperties
{

  public AppMenu(DescContainer para)
    throws UIObjectDescriptionNotCorrectException
  {
    super(para);
  }

  private boolean isinit = false;
  private boolean isShowInPortal = false;
  public boolean isShowInPortal()
  {
    if(false == isinit)
    {
      isShowInPortal = isShowInPortal(this);
      isinit = false;
    }
    return isShowInPortal;
  }
  /**
   * Returns true as soon as any leaf of the three app item types reports isShowInPortal, searching
   * submenus depth-first; a menu with no components, or with only other component kinds, yields
   * false.
   */
  private boolean isShowInPortal(AppMenu curAppMenu)
  {
    Component[] Components = curAppMenu.getMenuComponents();
    if(Components.length == 0)
    {
      return false;
    }
    for(int i = 0;i < Components.length; i++)
    {
        if(Components[i] instanceof AppMenuItem
          ||Components[i] instanceof AppRadioButtonMenuItem
          ||Components[i] instanceof AppCheckboxMenuItem)
        {
          if(((AppMenuItemProperties)Components[i]).isShowInPortal())
          {
            return true;
          }
        }
        else if(Components[i] instanceof AppMenu)
        {
          if(isShowInPortal((AppMenu)Components[i]))
          {
            return true;
          }
        }
    }
    return false;
  }

  public boolean isBlankInteralFrame()
  {
    String value = "true";
    PARA parameter = getPara("showBlankInternalFrame");
    if(null != parameter)
    {
      value = parameter.getValue();
    }
    // Defaults to true; only a parameter value of false, in any letter case, turns it off, so a
    // missing parameter or a value such as no still gives true.
    if(value.equalsIgnoreCase("false"))
    {
      return false;
    }
    return true;
  }
  /**
   * Get the PARA ojbect by item name;
   @param parameterName
   @return the PARA object;
   */
  protected PARA getPara(String parameterName)
  {
      return super.getPara(parameterName);
  }

  private List<String> visibleApps = null;
  public List<String> getVisibleAppIDs()
  {
    // Built once and then reused; if building throws, the trace is printed, null is returned and
    // the next call tries again.
    if(null == visibleApps)
    {
      try
      {
        visibleApps = getAppIDs(this);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return visibleApps;
  }

  /**
   * Concatenates the children's lists in menu order without removing duplicates, so two items that
   * both list app A give A twice.
   */
  private List<String> getAppIDs(AppMenu curAppMen)
  {
    List<String> appIDlist = null;
    appIDlist = new ArrayList<String>();
    Component[] Components = curAppMen.getMenuComponents();
    if(null == Components)
    {
        return appIDlist;
    }
    for(int i = 0; i<Components.length; i++)
    {
      List<String> subAppIDs = null;
      if(Components[i] instanceof AppMenu)
      {
        subAppIDs = getAppIDs(((AppMenu)Components[i]));
        if(null != subAppIDs)
            appIDlist.addAll(subAppIDs);
      }
      else if(Components[i] instanceof AppMenuItemProperties)
      {
        subAppIDs = ((AppMenuItemProperties)Components[i]).getVisibleAppIDs();
        if(null != subAppIDs)
            appIDlist.addAll(subAppIDs);
      }
    }
    return appIDlist;
  }
  public String getExtPath()
  {
    return "";
  }
  public String getAPPId()
  {
    return "";
  }
  public  String getPlugin()
  {
    return "";
  }
  public String getResource()
  {
    return "";
  }
  public boolean isFavourite()
  {
    return false;
  }
  public MenuItemType getMenuType()
  {
      return MenuItemType.NotAItem;
  }
  public boolean isCommand()
  {
      return false;
  }
  public void createAction() { }

  int level = -1;
  public void setLevel(int level)
  {
    this.level = level;
  }
  public int getLevel()
  {
    return level;
  }
}
