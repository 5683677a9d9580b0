/*
 * Builds a Swing menu bar from a style description. The description must have type JMenuBar, and
 * an optional class parameter picks the bar class. Each child of type JMenu is built by
 * MenuFactory and added in order. The static resource bundle is shared by every call; if nothing
 * set it earlier, the first build loads it from the default Res property file.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenuBarFactory
{
    /**
     * Shared static bundle, set either through setResourceBundle or by the lazy load in
     * getUIObject; once non-null it is never reloaded by this class.
     */
    static ResourceBundle res;
    
    private static Class defaultMenuBarClass = JMenuBar.class;
    private static IviewLogger logger = IviewLogger.getLogger(MenuBarFactory.class , "IVIEW");
    
    static void setResourceBundle(String resBundleName)
    {
        res = ResourceBundle.getBundle(resBundleName);
    }
    
    static ResourceBundle getResourceBundle()
    {
        return res;
    }
        
    /**
     * Any exception raised while reading the description or building children, including the
     * CommException for a wrong type, surfaces as UIObjectDescriptionNotCorrectException with a
     * fixed message.
     */
    public static Object getUIObject( DescContainer descContainer ) throws UIObjectDescriptionNotCorrectException
    {
        try 
        {
            // must be JMenuBar type
            String type = descContainer.getParasItem(
                "type").getValue();
            // A description whose type is JMenu or missing is rejected before anything is created.
            if (!("JMenuBar".equals(type)))
            {
               throw new CommException("descContainer is not JMenuBar type");
            }
            // get menu class
            String clazz = null;
            // A missing or unreadable class parameter leaves clazz null, which makes createMenuBar
            // fall back to the default JMenuBar class.
            try {
            	clazz = descContainer.getParasItem("class").getValue();
            } catch (Exception ex) {}
            if(res == null)
            {
                logger.trace("the resourceBundle is not set. factory will use com.beldatra.iview.commstyle.commini.Res .");
                ResourceMng rmng = ResourceMng.getInstance();
                res = rmng.getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
            }
        
            JMenuBar menubar = createMenuBar(clazz);
                 // create menus by reflection
            int count = descContainer.getSubDescCount() ;
            DescContainer cont = null;
    
            // Only children of type JMenu are used; a JMenuItem or separator placed directly under
            // the bar is skipped without error.
            for (int i=0;i<count;i++)
            {            
                cont = descContainer.getDescContainer(i);
            
                type = cont.getParasItem("type").getValue();
                if ("JMenu".equals(type))
                {
                    // create sub menu by reflection
                    JMenu subMenu = (JMenu)
                        MenuFactory.getUIObject(cont);                        
                    menubar.add(subMenu);                        
                }           
            }
            return menubar;
        }
        catch ( Exception ex )
        {
            throw new UIObjectDescriptionNotCorrectException( "MenuBarFactory:"
                + "UI Object can not be create from the Description, check your Style file " );
        }    
    }

    /**
     * A null name selects defaultMenuBarClass; otherwise the named class is looked up and
     * instantiated with JMenuBar.class as the required base, so the cast on return matches that
     * base.
     */
    protected static  JMenuBar createMenuBar(String clazz)
    throws
        ClassNotAllowedException
	{
        Object instance;
        Class menuBarClass;
        
        if (clazz == null)
        {
            menuBarClass = defaultMenuBarClass;
        }
        else
        {
            menuBarClass = ClassUtils.findClass(clazz);
        }    
        instance = ClassUtils.createObject(menuBarClass,
            JMenuBar.class);
        return (JMenuBar)instance;
	
    }
}
