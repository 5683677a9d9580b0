package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.RadioButtonMenuItem;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;

import java.util.List;

/**
 * Usage: the same as the <code>AppMenuItem</code>, this class 
 * keeps advance with the <code>RadioButtonMenuItem</code>
 * 
 * The  implementation of the class is to declare a 
 *     AppMenuPropImpl objects as the field of a class.
 *     and call method when needed.
 *     This is the composite way other than the extending.
 *
 */
public class AppRadioButtonMenuItem extends RadioButtonMenuItem implements AppMenuItemProperties
{    
    /**
     * Null until super(descTmp) returns, so delegating methods must not be reached from the
     * superclass constructor.
     */
    AppMenuPropImpl appMenuProp = null;
    /**
     * Creates the menu item from its description
     * @param descTmp
     * @throws UIObjectDescriptionNotCorrectException
     */
    public AppRadioButtonMenuItem(DescContainer descTmp) throws UIObjectDescriptionNotCorrectException
    {
        super(descTmp);
        // The Radio type makes the delegate cast back to this class.
        appMenuProp = new AppMenuPropImpl(descTmp, this, MenuItemType.Radio);
    }
    
    /**
     * Get the APPID of this menu
     * @return the APPID of this menu.
     */
    public String getAPPId()
    {
        return appMenuProp.getAPPId();
    }
    
    public String getExtPath()
    {
        return appMenuProp.getExtPath();
    }
    
    /**
     * Get the belong Plugin of this menu
     * @return the plugin name of this menu belong to.
     */
    public String getPlugin()
    {
         return appMenuProp.getPlugin();
    }
    
    /**
 	* @return the resource format is "resourcetype:resource"
 	*/
	public String getResource(){
		return appMenuProp.getResource();
	}
                
    
    /**
     * Get The list of application which the menu is visible. 
     * The visible means that the menuitem can be add to the portal.
     * The visible apps is defined in the commini.xml  attrName="visibleApps"
     * @return list of APPIDs
     */
    public List<String> getVisibleAppIDs()
    {
        return appMenuProp.getVisibleAppIDs();
    }
    
    /**
     *  A radio button menu item is never in favourite
     *  @return false
     */
    public boolean isFavourite()
    {
        // Not delegated, so a radio item is never a favourite whatever its isFavorite setting.
        return false;
    }
    
    /**
     *  If the menu can be shown in portal
     *  @return true if the menu can show in protal when under the App mode.
     */
    public boolean isShowInPortal()
    {
        return appMenuProp.isShowInPortal();
    }
    
    /**
     *  The type of item to be added to menu 
     */
    @Override
    public MenuItemType getMenuType()
    {
        return appMenuProp.getMenuType();
    }
   
    /**
     *  If the menu is command
     */
    @Override
    public boolean isCommand()
    {
        return appMenuProp.isCommand();
    }
    
    @Override
	protected void initAction() {
		super.initAction();		
	}

	public void createAction()
    {
	}
  
    /**
     * Kept apart from the delegate's level; AppPopupLayout reads this one when indenting.
     */
    int level = -1;
    public void setLevel(int level){
        this.level = level;
    }
    public int getLevel(){
        return this.level;
    }
    /**
     * Always true, matching AppMenuPropImpl.
     */
    @Override
    public boolean isBlankInteralFrame() {
        return true;
    }
}
