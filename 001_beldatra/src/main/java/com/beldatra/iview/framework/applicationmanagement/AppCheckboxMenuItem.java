/*
 * Adapts a descriptor-built checkbox menu item to the application menu contract. Identity, plugin,
 * resource, ext path, visible app IDs, portal and command answers all come from an AppMenuPropImpl
 * built from the same descriptor and tagged as CheckBox, while the favourite, blank-frame and
 * level answers are kept in this class.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;

import java.util.List;

public class AppCheckboxMenuItem extends CheckBoxMenuItem implements AppMenuItemProperties
{
  AppMenuPropImpl appMenuProp = null;
  public AppCheckboxMenuItem(DescContainer desc) throws UIObjectDescriptionNotCorrectException
  {
    super(desc);
    // Built only after super(desc) returns, so appMenuProp is still null while the base
    // constructor runs and any delegating getter called then would fail.
    appMenuProp = new AppMenuPropImpl(desc, this, MenuItemType.CheckBox);
  }

  public String getAPPId()
  {
    return appMenuProp.getAPPId();
  }
  
  public String getExtPath()
  {
    return appMenuProp.getExtPath();
  }
  public String getPlugin()
  {
    return appMenuProp.getPlugin();
  }
  public String getResource()
  {
    return appMenuProp.getResource();
  }
  public List<String> getVisibleAppIDs()
  {
    return appMenuProp.getVisibleAppIDs();
  }
  public boolean isFavourite()
  {
    // Fixed at false whatever the descriptor says.
    return false;
  }
  public boolean isShowInPortal()
  {
    return appMenuProp.isShowInPortal();
  }
  public AppMenuItemProperties.MenuItemType getMenuType()
  {
    return appMenuProp.getMenuType();
  }
  public boolean isCommand()
  {
    return appMenuProp.isCommand();
  }

  protected void initAction(){
    super.initAction();
  }

  @Override
  public void createAction()
  {
  }

  /**
   * Stays -1 until setLevel is called.
   */
  int level = -1;
  @Override
  public void setLevel(int level)
  {
    this.level = level;
  }
  @Override
  public int getLevel()
  {
    return level;
  }

  public boolean isBlankInteralFrame()
  {
    return true;
  }
}
