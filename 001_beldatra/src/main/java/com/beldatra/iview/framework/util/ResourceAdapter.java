package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.util.CommonUtil;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ResourceAdapter class
 *
 */
public class ResourceAdapter
{
    /**
     * Default constructor
     */
    private ResourceAdapter()
    {
        
    }
    
    /**
     * Returns the icon of "About Window" in Title.
     * 
     * @return the icon of "About Window" in title
     */
    public static Icon getAboutTitleIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        // In single load mode every getter here reads from the first loaded subsystem, so at least
        // one subsystem must be loaded. In any other mode the value comes from the product
        // resources under a fixed key.
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            // Only entry 0 is consulted, even when more subsystems are listed.
            return manager.getLoadedSubsystem().get(0).getAboutTitleIcon();
        }
        else
        {
            return ResourceMng.getInstance().getIcon("ProductTitle");
        }
    }
    
    /**
     * Returns the icon of the banner in "About Window".
     * 
     * @return  the icon of the banner in "About Window"
     */
    public static Icon getAboutBannerIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getAboutBannerIcon();
        }
        else
        {
            return ResourceMng.getInstance().getIcon("ProductPicture");
        }
    }
    
    /**
     * Returns the icon of the Splash.
     * 
     * @return the icon of the Splash
     */
    public static Icon getSplashIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getSplashIcon();
        }
        else
        {
            return ResourceMng.getInstance().getIcon("MainSplash");
        }
    }
    
    /**
     * Returns the icon of the Loading.
     * 
     * @return the icon of the Loading
     */
    public static Icon getLoadingIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getLoadingIcon();
        }
        else
        {
            return ResourceMng.getInstance().getIcon("MainLoadingProgress");
        }
    }
    
    /**
     * Returns the icon of Lock Dialog.
     * 
     * @return the icon of Lock Dialog
     */
    public static Icon getLockIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getLockIcon();
        }
        else
        {
            return ResourceMng.getInstance().getIcon("LockDialog");
        }
    }
    
    /**
     * Returns the icon of "Exit Dialog".
     * 
     * @return the icon of "Exit Dialog"
     */
    public static Icon getExitIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getExitIcon();
        }
        else
        {
            return ResourceMng.getInstance().getIcon("ExitDialog");
        }
    }
    
    /**
     * Returns the title.
     * 
     * @return the title
     */
    public static String getTitle()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getLabel();
        }
        else
        {
            // The title comes from the product bundle in any mode but single.
            return Main.getProductResourceBundle().
                getString("Main_MDIFrame_Title");
        }
    }
    
    /**
     * Returns the version.
     * 
     * @return the version
     */
    public static String getVersion()
    {
        // The version always comes from the product bundle, whatever the load mode.
        return CommonUtil.getResString(Main.getProductResourceBundle(), "AboutDialog_Version_Informatoin");
    }
    
    /**
     * Returns the icon of "About Window" in "Help---About".
     * 
     * @return The icon in the "About Window" in "Help---About".
     */
    public static Icon getAboutIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            // The subsystem's general icon doubles as the About icon. TrayUtilities also uses this
            // getter as a fallback tray image.
            return manager.getLoadedSubsystem().get(0).getIcon();
        }
        else
        {
            return ResourceMng.getInstance().getIcon("FrameIcon");
        }
    }
    
    /**
     * Returns the icon of Taskbar.
     * 
     * @return the icon of Taskbar
     */
    public static Icon getTaskbarIcon()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getTaskbarIcon();
        }
        else
        {
            // Unlike the other keys, this lookup passes false as the second argument to getIcon.
            return ResourceMng.getInstance().getIcon("TaskbarIcon", false);
        }
    }
    
    /**
     * Returns the icon of the Full Screen Password Dialog
     * 
     * @return the icon of the Full Screen Password Dialog
     */
    public static Icon getFullScrnPasswdIcon()
    {
        // Not mode dependent: always read from the product resources.
        return ResourceMng.getInstance().getIcon("FullScrnPasswdDialog");
    }
    
    /**
     * Returns the welcome image.
     * 
     * @return the welcome image, or null if not in single load mode
     */
    public static ImageIcon getWelcomeImage()
    {
        SubsystemManager manager = SubsystemManager.getInstance();
        if (manager.getClientLoadMode() == SubsystemManager.LoadMode.single)
        {
            return manager.getLoadedSubsystem().get(0).getWelcomeIcon();
        }
        else
        {
            // Callers must handle null here, since any mode but single has no welcome image.
            return null;
        }
    }
}
