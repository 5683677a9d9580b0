package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Usage: to implements the interface <code>AppMenuItemProperties</code>
 *        It is composed to use by the classes
 *        <code>AppMenuItem</code> <code>AppCheckboxMenuItem</code>
 *        <code>AppRadioButtonMenuItem</code>.
 */
public class AppMenuPropImpl implements AppMenuItemProperties
{
    private DescContainer       desc     = null;
    private JMenuItem            menuItem = null;
    private MenuItemType        menuItemType = null;
    
    public AppMenuPropImpl(DescContainer descTmp, JMenuItem menuItemTmp, MenuItemType menuItemTypeTmp)
    {
        desc = descTmp;
        menuItem = menuItemTmp;
        menuItemType = menuItemTypeTmp;
    }
    
    /**
     * Get the APPID of this menu
     * @return the APPID of this menu.
     */
    public String getAPPId()
    {
        // Walks up the component tree to the nearest enclosing AppPopupMenu; if none is found, the
        // active application's ID is returned instead.
        Component parent = menuItem.getParent();
        while(null != parent)
        {
            if(parent instanceof AppPopupMenu)
            {
                return ((AppPopupMenu)parent).getAppID();
            }
            else if(parent instanceof JPopupMenu)
            {
                // A popup's own parent is its window layer, not the menu that opened it, so the
                // walk jumps to the invoker; a null invoker ends the loop.
                parent = ((JPopupMenu)parent).getInvoker();
            }
            
            if(null != parent)
            {
                parent = parent.getParent();
            }
        }
        
        return ApplicationManager.getInstance()
                .getActiveAppId();
    }
    
    public String getExtPath()
    {
    	// Only descriptors without a plugin name resolve an ext path; plugin menus always get "".
    	if(this.getPlugin() == null)
    	{    	
	    	CommStyleInfo commStyle = (CommStyleInfo)desc._getRootParent();
	        File file = new File(commStyle.getFileName());
	        if (file != null)
	        {	            
				File parent = file.getParentFile();
				while(parent != null)
				{
					// Uses the nearest ancestor directory whose name starts with "ext_"; if none
					// is found, the result is "".
					if(parent.getName().startsWith("ext_"))
					{
						// Directly under "conf" only the directory name is returned, e.g.
						// ".../conf/ext_a/menu.xml" gives "ext_a".
						if(parent.getParentFile().getName().equals("conf"))
						{
							return parent.getName();
						}
						else
						{
							// Strips a fixed 24-character prefix by length, so the path must begin
							// with "style/productstyle/conf/"; e.g.
							// "style\productstyle\conf\x\ext_a" gives "x/ext_a".
							return parent.getPath().replace("\\", "/").substring("style/productstyle/conf/".length());
						}
					}					
					parent = parent.getParentFile();
				}
	        }   		
    	}
        
        return "";
    }

    
    /**
     * Get the belong Plugin of this menu
     * @return the plugin name of this menu belong to.
     */
    public String getPlugin()
    {
    	CommStyleInfo commStyle = (CommStyleInfo)desc._getRootParent();
    	return commStyle.getPluginName();
    }
    
    
    /**
     * Scans every descriptor of the first area container and the last matching one wins; the
     * result is "property:name" or "xml:name", and "null:null" when nothing matches.
     */
    public String getResource(){
    	CommStyleInfo commStyle = (CommStyleInfo)desc._getRootParent();
    	AreaDescContainer areaContainer = commStyle.getAreaDescContainer(0);
    	int menuNum = areaContainer.getDescCount();
    	String resource = null;
    	String resType = null;
    	for(int i =0;i<menuNum;i++){
			DescContainer descAref = areaContainer.getDescContainer(i);
			String identifyValue1 = descAref.getParasItemValue("type");				
			if ("ResourceBundle".equals(identifyValue1) || "PropertyFile".equals(identifyValue1) ||"XmlFile".equals(identifyValue1)){	
				resource = descAref.getParasItemValue("resourceBundleName");
				resType = "property";
				if(identifyValue1.equals("XmlFile")){
					resType = "xml";
				}
			}
    	}
    	return resType+':'+resource;
    }
    /**
     * Get The list of application which the menu is visible. 
     * The visible means that the menuitem can be add to the portal.
     * The visible apps is defined in the commini.xml  attrName="visibleApps"
     * @return list of APPIDs
     */
    public List<String> getVisibleAppIDs()
    {        
        // A new list on every call; it is empty when "visibleApps" is absent, and null values are
        // skipped.
        List<String> visables = new ArrayList<String>();
                
        PARA allApps = desc.getParasItem("visibleApps");
        VALUE value[] = null;
        if(null != allApps)
        {
            value = allApps.getVALUE();
            if(null != value) 
            {                
                for(VALUE valueI : value)
                {
                    if(null != valueI.getValue())
                    {
                         visables.add(valueI.getValue());
                    }
                }      
            }        
        }
        
        return visables;
    }
   
    
    /**
     *  If the menu is in favourite (In order to add to the favourite panel)
     *  @return true if the menu is the favourite, false if not in favourite
     */
    public boolean isFavourite()
    {
        boolean tmp = Boolean.FALSE;
        
        desc.getParasItem("isFavorite");
        // Case-insensitive "true"; a missing or any other value means not favourite.
        if("true".equalsIgnoreCase(desc.getParasItemValue("isFavorite"))) 
        {
            tmp = Boolean.TRUE;
        }
        else
        {
            tmp = Boolean.FALSE;
        }
        
        return tmp;
    }
    
    /**
     *  If the menu can be shown in portal
     *  @return true if the menu can show in protal when under the App mode.
     */
    public boolean isShowInPortal()
    {
		// Case-insensitive "true"; a missing or any other value returns false.
		if("true".equalsIgnoreCase(desc.getParasItemValue("showInPortalPanel")))
		{
			return true;
		}
        else
        {
            return false;
        }
    }
    
    /**
     *  If the menu is command
     */
    public boolean isCommand()
    {
        // The casts require menuItem to be the class matching menuItemType; any other type gives
        // false, as getAction gives null and getID gives "".
        if(getMenuType().equals(MenuItemType.Normal))
        {
            return ((AppMenuItem)menuItem).isCommandDefined();
        }
        else if(getMenuType().equals(MenuItemType.CheckBox))
        {
            return ((AppCheckboxMenuItem)menuItem).isCommandDefined();
        }
        else if(getMenuType().equals(MenuItemType.Radio))
        {
            return ((AppRadioButtonMenuItem)menuItem).isCommandDefined();
        }
        return false;
    }
    
    public MenuItemType getMenuType()
    {
        return menuItemType;
    }
    
    public void createAction()
    {
      //Nothing to do.
    }
    
    public Action getAction()
    {
        if(getMenuType().equals(MenuItemType.Normal))
        {
            return ((AppMenuItem)menuItem).getAction();
        }
        else if(getMenuType().equals(MenuItemType.CheckBox))
        {
            return ((AppCheckboxMenuItem)menuItem).getAction();
        }
        else if(getMenuType().equals(MenuItemType.Radio))
        {
            return ((AppRadioButtonMenuItem)menuItem).getAction();
        }
        return null;
    }
    
    public String getID() 
    {
        if(getMenuType().equals(MenuItemType.Normal))
        {
            return ((AppMenuItem)menuItem).getID();
        }
        else if(getMenuType().equals(MenuItemType.CheckBox))
        {
            return ((AppCheckboxMenuItem)menuItem).getID();
        }
        else if(getMenuType().equals(MenuItemType.Radio))
        {
            return ((AppRadioButtonMenuItem)menuItem).getID();
        }
        return "";
    }
    
    public String getParaValue(String paraName)
    {
        return desc.getParasItemValue(paraName);
    }
    
    /**
     * -1 until set; AppPopupLayout reads a component's level to indent it.
     */
    int level = -1;
    public void setLevel(int level){
        this.level = level;
    }
    public int getLevel(){
        return this.level;
    }

    @Override
    public boolean isBlankInteralFrame() {
        return true;
    }
}
