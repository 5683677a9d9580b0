/*
 * Describes a descriptor-built application menu item whose properties come from named PARA entries
 * such as isFavorite, showInPortalPanel, visibleApps and showBlankInternalFrame. Items marked as
 * favourite get a mouse adapter that shows a shared favourite tooltip from ApplicationManager
 * while the pointer is over the arrow strip at the right edge. getToolTipText suppresses the
 * ordinary tooltip in that same strip. The application ID is found by walking up the component
 * hierarchy, and the plugin, resource and ext path are read from the descriptor's root
 * CommStyleInfo.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.MenuItemArrowIconFactory;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class AppMenuItem extends MenuItem implements AppMenuItemProperties
{
  
  /**
   * Cache of the isFavorite parameter, filled on the first isShowIcon call; null means it has not
   * been read yet.
   */
  private Boolean isFavorite = null;

  public AppMenuItem()
  {
    super();
  }
  
  public AppMenuItem(DescContainer desc)
    throws UIObjectDescriptionNotCorrectException
  {
    super(desc);
    // The adapter field is already set at this point because field initializers run right after
    // super(desc); it is added only when the descriptor marks the item as favourite at
    // construction.
    setMenuClickListener(FavouriteStateMgr.getInstance());
    if(isFavourite())
    {
      addMouseMotionListener(showPopupMenuMouseAdapter);
      addMouseListener(showPopupMenuMouseAdapter);        
    }
  }
  
  public String getToolTipText(MouseEvent event)
  {
    // Example: with a width of 200 and an arrow icon 16 wide, null is returned for x from 184 on,
    // leaving that strip to the favourite tooltip.
    if (getWidth() - event.getX() <= MenuItemArrowIconFactory
        .getMenuItemArrowIcon().getIconWidth())
    {
      return null;
    }
    else
    {
      return super.getToolTipText(event);
    }
  }
  
  private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter()
  {

    public void mouseExited(MouseEvent e)
    {
      TipComponent tipComponent = ApplicationManager.getInstance()
          .getFavouriteTooltip();
      tipComponent.setVisible(false);
    };

    @Override
    public void mouseMoved(MouseEvent event)
    {
      if (false == isFavourite() || false == isEnabled())
      {
        return;
      }

      // Same right-edge strip as getToolTipText; outside it the shared tip is hidden.
      if (getWidth() - event.getX() <= MenuItemArrowIconFactory
          .getMenuItemArrowIcon().getIconWidth())
      {
        TipComponent tipComponent = ApplicationManager.getInstance()
            .getFavouriteTooltip();
        String tipText = FavouriteStateMgr.getInstance().getTooltipText(
            AppMenuItem.this);
        if (false == tipText.equals(tipComponent.getToolTipText()))
        {
          tipComponent.setText(tipText);
        }
        tipComponent.setInvoker(getParent());
        Point point = event.getLocationOnScreen();
        // A maximized frame uses the screen point directly; otherwise the point is converted to
        // main-frame coordinates, and the tip is flipped to the pointer's left when it would pass
        // the frame's right edge.
        if (FrameworkUtilities.getMainFrame().getExtendedState() == Frame.MAXIMIZED_BOTH)
        {
          tipComponent.setLocation(point);
        }
        else
        {
          SwingUtilities.convertPointFromScreen(point, FrameworkUtilities
              .getMainFrame());
          if (FrameworkUtilities.getMainFrame().getWidth() > point.x
              + tipComponent.getWidth())
          {
            tipComponent.setLocation(point);
          }
          else
          {
            tipComponent.setLocation(point.x - tipComponent.getWidth(), point.y);
          }
        }
        // A final check flips the tip left when it would pass the screen width, using whichever
        // coordinates point now holds.
        if (tipComponent.getWidth() + point.x > ScreenToolKit.getScreenWidth())
        {
          tipComponent.setLocation(point.x - tipComponent.getWidth(), point.y);
        }
        tipComponent.setVisible(true);
      }
      else
      {
        TipComponent tipComponent = ApplicationManager.getInstance()
            .getFavouriteTooltip();
        tipComponent.setVisible(false);
      }
    }
  };  
  

  @Override
  protected boolean isShowIcon()
  {
    // Besides caching the favourite flag, the first call copies it into hasArrowIconObj if that
    // field is still null.
    if (null == isFavorite)
    {
      String favoriteValue = getParaValue("isFavorite");
      if ("true".equalsIgnoreCase(favoriteValue))
      {
        isFavorite = Boolean.TRUE;
      }
      else
      {
        isFavorite = Boolean.FALSE;
      }
    }
    if (null == hasArrowIconObj)
    {
      hasArrowIconObj = isFavorite;
    }
    return isFavorite;
  }
  
  @Override
  protected boolean isShowArrowIcon()
  {
    // The arrow icon and the shortcut answer both follow the favourite flag, which is loaded
    // through isShowIcon when not yet cached.
    if (null == isFavorite)
    {
      return isShowIcon();
    }
    return isFavorite;
  }
  @Override
  protected boolean isEnableShortcut()
  {
    return isShowIcon();
  }

  public boolean isShowInPortal()
  {
    String str = getParaValue("showInPortalPanel");
    if ("true".equalsIgnoreCase(str))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Gets the PARA ojbect by item name; 
   * 
   * @param parameterName
   * @return the PARA object;
   */
  protected PARA getPara(String parameterName)
  {
    return super.getPara(parameterName);
  }

  public List<String> getVisibleAppIDs()
  {
    List<String> visibleApps = new ArrayList<String>();
    // Every non-null VALUE of the visibleApps parameter is kept in order; a missing parameter or a
    // missing value array gives an empty list, never null.
    PARA mnuAppPara = getPara("visibleApps");
    if (null != mnuAppPara)
    {
      VALUE[] mnuApps = mnuAppPara.getVALUE();
      if (null != mnuApps)
      {
        for (VALUE curval : mnuApps)
        {
          if (null != (curval.getValue()))
          {
            visibleApps.add(curval.getValue());
          }
        }
      }
    }
    return visibleApps;
  }

  public String getAPPId()
  {
    // Climbs the parents until an AppPopupMenu supplies the ID; at a plain JPopupMenu the climb
    // continues from its invoker's parent. With no AppPopupMenu ancestor, the active application's
    // ID is used.
    Component parent = getParent();
    while (null != parent)
    {
      if (parent instanceof AppPopupMenu)
      {
        return ((AppPopupMenu) parent).getAppID();
      }
      else if (parent instanceof JPopupMenu)
      {
        parent = ((JPopupMenu) parent).getInvoker();
      }
      if (null != parent)
        parent = parent.getParent();
    }
    return ApplicationManager.getInstance().getActiveAppId();
  }

  public String getPlugin()
  {
    CommStyleInfo commStyleInfo = (CommStyleInfo)m_desc._getRootParent();
    return commStyleInfo.getPluginName();
  }

  /**
   * Gets resource string for registering to CommandManager.
   * Format ResourceType:ResourceString.
   * 
   * @return resource string.
   */
  public String getResource()
  {
    // Scans every descriptor of the first area, and the last one whose type is ResourceBundle,
    // PropertyFile or XmlFile wins. Example: an XmlFile descriptor with resourceBundleName res/app
    // gives xml:res/app; with no match the result is the text null:null.
    CommStyleInfo cc = (CommStyleInfo) m_desc._getRootParent();
    int count = 0;
    AreaDescContainer areaDescContainer = cc
        .getAreaDescContainer(0);
    count = areaDescContainer.getDescCount();
    DescContainer desc = null;
    String resourceString = null;
    String tempType = null;
    String type = null;
    for (int i = 0; i < count; i++)
    {
      desc = areaDescContainer.getDescContainer(i);
      type = desc.getParasItemValue("type");
      if ("ResourceBundle".equals(type) || "PropertyFile".equals(type)
          || "XmlFile".equals(type))
      {
        tempType = "property";
        resourceString = desc.getParasItemValue("resourceBundleName");
        if (type.equals("XmlFile"))
          tempType = "xml";
      }

    }
    return tempType + ':' + resourceString;
  }

  /**
   * Gets external path.
   * 
   * @return external path string, empty string("") if not.
   */
  public String getExtPath()
  {
    // Only items without a plugin look for an ext path, searching up from the descriptor file for
    // the nearest folder whose name starts with ext_.
    if(null == getPlugin())
    {
      CommStyleInfo cc = (CommStyleInfo) m_desc._getRootParent();
      String xmlPath = cc.getFileName();
      File xmlFile = new File(xmlPath);
      if(xmlFile != null)
      {
        File parent = xmlFile.getParentFile();
        while(parent != null)
        {
          if ( parent.getName().startsWith("ext_"))
          {
            String extPath = "";
            // Directly under conf, the folder name alone is returned; otherwise backslashes become
            // slashes and the prefix is cut, so style/productstyle/conf/a/ext_b becomes a/ext_b.
            if(parent.getParentFile().getName().equals("conf"))
            {
              extPath = parent.getName();
            }
            else
            {
              // path relative to style/productstyle/conf/
              extPath = parent.getPath();
              extPath = extPath.replace('\\', '/');
              extPath = extPath.substring("style/productstyle/conf/"
                  .length());
            }
            return extPath;
          }
          parent = parent.getParentFile();
        }
      }
    }
    return "";
  }

  protected void initAction()
  {
    super.initAction();
  }

  public void createAction()
  {
  }
  
  /**
   * Reads the parameter again on each call, unlike isShowIcon, which caches it.
   */
  public boolean isFavourite()
  {
    boolean isFavourite = false;
    String favValue = getParaValue("isFavorite");
    if ("true".equalsIgnoreCase(favValue))
    {
      isFavourite = Boolean.TRUE;
    }
    else
    {
      isFavourite = Boolean.FALSE;
    }
    return isFavourite;
  }

  public MenuItemType getMenuType()
  {
    return MenuItemType.Normal;
  }

  public boolean isCommand()
  {
    return isCommandDefined();
  }

  /**
   * Starts at 0, unlike the -1 default in AppMenu and AppCheckboxMenuItem.
   */
  int level = 0;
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
    String value = "true";
    PARA parameter = getPara("showBlankInternalFrame");
    if(null != parameter)
    {
      value = parameter.getValue();
    }
    // A missing parameter means true; only the value false, in any letter case, disables the blank
    // frame.
    if(value.equalsIgnoreCase("false"))
    {
      return false;
    }
    return true;
  }



}
