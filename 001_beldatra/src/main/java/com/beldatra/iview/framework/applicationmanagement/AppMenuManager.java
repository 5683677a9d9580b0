package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.mainframe.LayoutButtonBoxEx;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.FlowLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import org.omg.CORBA.ORB;

/**
 * Menu manager for the menu bar of the single application named by appId.
 */
public class AppMenuManager extends MenuManager
{

  private static IviewLogger logger = IviewLogger.getLogger(AppMenuManager.class, "IVIEW");

  private String appId = null;

  public AppMenuManager(ModuleManager moduleManager, ORB orb, String passwordPath, String loginServiceCls,
          String moduleName, String appId) throws ModuleManagementException
  {
    super(moduleManager, orb, passwordPath, loginServiceCls, moduleName);
    this.appId = appId;
    this.moduleName = moduleName;
    // init builds a menu set component bound to this application, so appId must be assigned first.
    init();
  }

  public AppMenuManager(ModuleManager moduleManager, String moduleName, String appId) throws ModuleManagementException
  {
    // Delegates with no ORB, password path or login service.
    this(moduleManager, null, null, null, moduleName, appId);
  }

  public void init()
  {
    menuSetComponent = new AppMenuSetComponent(appId);
  }

  /**
   * Order matters: the base mainMenu set loads first, then the menus of product and default ext
   * paths, then those of the application's linked exts, then plugin menus. Only then is the menu
   * bar rebuilt. As in MenuManager, the sets of an earlier call are dropped first, so that a second
   * call (a launch with Quick start reinitializes every module) builds the new bar from new menus,
   * not from those of the bar on show, and the main frame then takes the bar of the menu manager
   * in use.
   */
  public void reinitialize()
  {
    menuSetComponent.clearMenuSet();
    // Loads menu bar from default menu set file.
    try
    {
      // 加入默认菜单
      loadMenus("conf/mainfrm/app/menu", "mainMenu");
      setBaseMenuSetId("mainMenu");
      setInsertIndex(FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);
    }
    catch (Exception e)
    {
      // A failed base load is only logged; extension and plugin menus are still loaded.
      logger.error("loading menu bar is failed");
    }
    String[] extPaths = FrameworkCommandProcessor.getInstance()
        .getExtPathsFromProductAndDefault();
    if (extPaths != null)
    {
      for (int i = 0; i < extPaths.length; i++)
      {
        // For example, ext path "ext_a" loads from conf/ext_a/app/menu.
        menuSetComponent.loadDynamicMenusOfExtPath("conf/" + extPaths[i]
            + "/app/menu", "mainMenu", extPaths[i]);
      }
    }

    Application app = ApplicationManager.getInstance().getApplication(appId);

    extPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(
        app.getExtsFromLinks());
    if (extPaths != null)
    {
      for (int i = 0; i < extPaths.length; i++)
      {
        menuSetComponent.loadDynamicMenusOfExtPath("conf/" + extPaths[i]
            + "/app/menu", "mainMenu", extPaths[i]);
      }
    }
    
    menuSetComponent.loadMenusFromPlugin();
    menuSetComponent.reinitializeMenuBar();

    FrameworkCommandProcessor.getInstance();
    ((MDIFrame) FrameworkUtilities.getMainFrame()).setMenuManager(
            FrameworkUtilities.getMenuManager());
    // Items are left-aligned with zero gaps.
    menuSetComponent.getMenuBar().setLayout(
            new FlowLayout(FlowLayout.LEFT, 0, 0));
    menuSetComponent.getMenuBar().addContainerListener(new ContainerListener()
    {

      // LayoutButtonBoxEx children are only logged. Any other added or removed child makes the
      // main frame, cast to MDIFrame, recompute the menu bar height.
      public void componentAdded(ContainerEvent e)
      {
        if (e.getChild() instanceof LayoutButtonBoxEx)
        {
          logger.debug("Unexpected event:" + e.toString() + ", child:"
                  + e.getChild());
        }
        else
        {
          ((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
        }
      }

      public void componentRemoved(ContainerEvent e)
      {
        ((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
      }
    });
  }

  public String getAppId()
  {
    return this.appId;
  }
}
