/*
 * Builds a Swing menu, and recursively its submenus, from a style description of type JMenu. The
 * label comes from the shared resource bundle when the name is a key there, otherwise from the raw
 * name. Children of type JMenuItem are built by MenuItemFactory, nested JMenu children by a
 * recursive call, and every other child type becomes a separator. The class parameter, when
 * present, selects the menu class; otherwise the static default is used, which setDefaultMenuClass
 * may replace with any JMenu subclass.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuFactory 
{
    /**
     * Static bundle shared by all menus; loaded lazily from the default Res property file on the
     * first build if setResourceBundle was not called.
     */
    static ResourceBundle res;
    
    /**
     * Static, so a change made through setDefaultMenuClass on any instance affects every later
     * createMenu call.
     */
    private static Class defaultMenuClass = JMenu.class;  
    private static IviewLogger logger = IviewLogger.getLogger(MenuFactory.class , "IVIEW");
    static void setResourceBundle(String resBundleName)
    {
        res = ResourceBundle.getBundle(resBundleName);        
    }
    
    static ResourceBundle getResourceBundle()    
    {
        return res;
    }
    
    protected MenuFactory()
    {        
    }


    /**
     * Every exception here, including those from nested submenus and items, is turned into
     * UIObjectDescriptionNotCorrectException with a fixed message.
     */
    public static Object getUIObject( DescContainer descContainer ) throws UIObjectDescriptionNotCorrectException
    {
        try 
        {
            // must be JMenu type
            String type = descContainer.getParasItem(
                    "type").getValue();
        
            if (!("JMenu".equals(type)))
            {
                throw new CommException("descContainer is not JMenu type");
            }
            if(res == null)
            {
                logger.trace("the resourceBundle is not set factory will use com.beldatra.iview.commstyle.commini.Res .");
                ResourceMng rmng = ResourceMng.getInstance();
                res = rmng.getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
            }
        
            // create instance of menu
            String clazz = descContainer.getParasItemValue("class");
            JMenu menu = createMenu(clazz);
                
        
            // set name
            String menuName = descContainer.getParasItemValue("name");
            try
            {
                // A name that is not a bundle key makes getString throw, and the catch shows the
                // raw name instead; a null name also lands in the catch, because getString rejects
                // a null key.
                menu.setText(res.getString(menuName));
            }
            catch ( Exception ex )
            {
                menu.setText(menuName);
            }
            String mnemonicStr = descContainer.getParasItemValue("mnemonic");
            // The blank check uses trim, but the character taken is the first of the untrimmed
            // string; for example "F" gives mnemonic 'F'.
            if ( mnemonicStr != null && mnemonicStr.trim().length() > 0 )
            {
                menu.setMnemonic(mnemonicStr.charAt(0));
            }
            // create item list by reflection
            JMenuItem item = null;
            int count = descContainer.getSubDescCount() ;
            DescContainer cont = null;
        
            for (int i=0;i<count;i++)
            {            
                cont = descContainer.getDescContainer(i);
            
                type = cont.getParasItem("type").getValue();

                // Order of children is kept: for items [JMenuItem, separator, JMenu] the menu
                // shows item, separator line, submenu.
                if ("JMenuItem".equals(type))
                {
                    // create menu item by reflection
                    item = (JMenuItem)
                        MenuItemFactory.getUIObject(cont);
                    menu.add(item);
                }
                else if ("JMenu".equals(type))
                {
                    // create sub menu by reflection
                    JMenu subMenu = (JMenu)
                        getUIObject(cont);                        
                    // Recursion builds arbitrarily deep submenus; a failure at any depth aborts
                    // the whole outer menu.
                    menu.add(subMenu);    
                }
                else
                {
                    // create separator
                    menu.addSeparator();
                }
            }
            return menu;
        }
        catch ( Exception ex )
        {
            throw new UIObjectDescriptionNotCorrectException( "MenuFactory:"
                + "UI Object can not be create from the Description, check your Style file " );
        }
    }

    /**
     * A null class name selects defaultMenuClass; otherwise the named class is instantiated with
     * JMenu.class as the required base type.
     */
    protected static JMenu createMenu(String clazz)
    throws
        ClassNotAllowedException
    {
        Object instance;
        Class menuClass;
        
        if (clazz == null)
        {
            menuClass = defaultMenuClass;
        }
        else
        {
            menuClass = ClassUtils.findClass(clazz);
        }
        
        instance = ClassUtils.createObject(menuClass,
            JMenu.class);
        return (JMenu)instance;
    
    }
    public void setDefaultMenuClass(Class defaultMenuClass)
    throws
        IllegalDefaultClassException
    {
        // Validates the class before storing it; for example JMenuItem.class is rejected, since
        // JMenuItem is not a subclass of JMenu.
        this.defaultMenuClass = setDefaultClass(JMenu.class, defaultMenuClass);
    }
    private Class setDefaultClass(Class baseClass, Class theClass)
    throws  IllegalDefaultClassException
    {
        // Accepts JMenu itself or any subclass; a null theClass makes isAssignableFrom throw
        // NullPointerException.
        if (baseClass.isAssignableFrom(theClass))
        {
            return theClass;
        }
        else
        {
            throw new IllegalDefaultClassException("Cannot assign into "
                + baseClass
                + " from "
                + theClass);
        }
    }

}
