/*
 * Shows one AWT system tray icon for the main frame and brings the frame's windows back when the
 * icon fires an action. The static trayIcon and isTrayIconAdded flag are shared by every method.
 * initTrayIcon builds the icon, showSystemTrayIcon adds it to the tray once, and remove takes it
 * out and resets both, so the next showTrayIcon builds a new one. A listener on the main frame's
 * title keeps the tooltip in step with the title. Display is gated by the enabletrayicon system
 * property, read through Boolean.getBoolean, so it stays off unless that property is the string
 * true.
 */
package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class TrayUtilities
{
    private static IviewLogger logger = IviewLogger.getLogger(TrayUtilities.class, "IVIEW");

    /**
     * Null until first built by a setter or the show path. It can exist without being in the tray,
     * for example after setTrayIcon alone.
     */
    private static TrayIcon trayIcon = null;
    /**
     * True only between a successful tray add and remove, so the same icon is never added twice.
     */
    private static boolean isTrayIconAdded = false;
    /**
     * Stored choice that showTrayIcon re-applies each time it shows the icon.
     */
    private static boolean listenToFrameTitle = true;

    private static void showSystemTrayIcon(final Image paramImage, final String paramPropertyName)
    {
        // Get the SystemTray instance
        if(SystemTray.isSupported())
        {
            // Reuses an icon already built by setTrayIcon or setTrayTooltip, keeping its image and
            // tooltip.
            if(null == trayIcon)
            {
                initTrayIcon(paramImage, paramPropertyName);
            }

            SystemTray tray = SystemTray.getSystemTray();

            // Add the tray image
            try
            {
                if(false == isTrayIconAdded)
                {
                    tray.add(trayIcon);
                    isTrayIconAdded  = true;
                }
            }
            catch(AWTException e)
            {
                // On failure the flag stays false, so a later call tries the add again.
                logger.trace("TrayIcon could not be added.", e);
            }
        }
        else
        {
            logger.trace("System Tray is not supported by the System, it couldnot be added");
        }
    }

    private static void initTrayIcon(final Image paramImage, final String paramPropertyName)
    {
        // Built without a popup menu; the tooltip may be null.
        trayIcon = new TrayIcon(paramImage, paramPropertyName, null);

        // Add a basic action listener to the tray icon
        final ActionListener listener = new ActionListener()
        {
             public void actionPerformed(ActionEvent e)
             {
                  // Without a terminal manager the action does nothing.
                  final TerminalManager terminalManager = FrameworkUtilities.getTerminalManager();
                  if(null == terminalManager)
                  {
                      return;
                  }
                  
                  // A shown lock or unlock dialog takes priority, and the main frame is
                  // de-iconified, shown and raised. Otherwise the owned windows of the active
                  // frame, the full-screen one or the main one, are shown.
                  if(terminalManager.isLockOrUnLockDialogshown())
                  {
                      logger.trace("showing lock/unlock dialog");
                      FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
                      FrameworkUtilities.getMainFrame().setVisible(true);
                      FrameworkUtilities.getMainFrame().toFront(); 
                  }
                  else
                  {

                      if(ScreenToolKit.getFullScreenFlg())
                      {
                          logger.trace("showing fullscreen frame");
                          terminalManager.showOwnedVisibleWindows(ScreenToolKit.getFullFrame());
                      }
                      else
                      {
                          logger.trace("showing main frame");
                          terminalManager.showOwnedVisibleWindows(FrameworkUtilities.getMainFrame());
                      }
                  }
             }
        };
        // Scales the image to the tray's icon size.
        trayIcon.setImageAutoSize(true);
                 
        trayIcon.addActionListener(listener);
    }

    public static void setTrayIcon(final Image paramImage)
    {
        if(null == paramImage)
        {
            throw new IllegalArgumentException("Null image");
        }
        
        // The icon is only created here and not added to the tray; showTrayIcon adds it later.
        if(null == trayIcon)
        {
            initTrayIcon(paramImage, null);
        }

        if(null != trayIcon)
        {
            trayIcon.setImage(paramImage);
        }
    }

    public static void setTrayTooltip(final String paramToolTip)
    {
        // With no icon yet, one is built from the About icon with this tooltip. If that icon is
        // null, nothing is created and the tooltip is not kept.
        if(null == trayIcon)
        {
            final ImageIcon info = (ImageIcon) ResourceAdapter.getAboutIcon();
            if(null != info)
            {
                initTrayIcon(info.getImage(), paramToolTip);
            }
        }

        if(null != trayIcon)
        {
            trayIcon.setToolTip(paramToolTip);
        }
    }

    public static void showTrayIcon()
    {
        final JFrame frame = FrameworkUtilities.getMainFrame();
        // && binds before ||, so this reads as (frame present and no icon) or (icon not added).
        // With a null frame it can still enter, and the inner check stops it.
        if(null != frame && null == trayIcon || !isTrayIconAdded)
        {
            
            if(Boolean.getBoolean("enabletrayicon"))
            {
                if(null != frame)
                {
                    // Re-applies the stored flag, so a listener removed earlier stays off.
                    listenToFrameTitleChange(listenToFrameTitle);
                    
                    Image image = frame.getIconImage();
                    // Falls back to an icon from the Swing resources; if that is missing too, no
                    // tray icon is shown.
                    if(null == image)
                    {
                        final URL url = TrayUtilities.class.getResource("/javax/swing/plaf/basic/icons/JavaCup16.png");
                        if(null == url)
                        {
                            return;
                        }
                        final ImageIcon info = new ImageIcon(url);
                        image = info.getImage();
                    }
                    showSystemTrayIcon(image, frame.getTitle());
                }
            }
        }
    }


    public static void remove()
    {
        if(SystemTray.isSupported())
        {
            // An icon that was created but never added is kept, so a later show reuses it.
            if(isTrayIconAdded)
            {
                SystemTray.getSystemTray().remove(trayIcon);
                trayIcon = null;
                isTrayIconAdded  = false;
            }
        }
    }
    /*
     * If paramflag is false, the listeners will be removed, in order to avoid to set the trayicon title.
     *
     * By default listener are adding to the mainframe title-property.
     */
    public static void listenToFrameTitleChange(final boolean paramFlag)
    {
        listenToFrameTitle = paramFlag;
        final JFrame frame = FrameworkUtilities.getMainFrame();
        
        if(false == listenToFrameTitle)
        {
            // The main frame must exist here, since it is dereferenced directly.
            frame.removePropertyChangeListener(TITLE_PROPERTY, frameTitleChangeListener);
        }
        else
        {
            // Adds the listener only when the frame has no title listeners at all. This avoids
            // duplicates, but it also skips the add when another title listener is present.
            if(0 == frame.getPropertyChangeListeners(TITLE_PROPERTY).length)
            {
                frame.addPropertyChangeListener(TITLE_PROPERTY, frameTitleChangeListener);
            }
        }
    }
    
    private static final String TITLE_PROPERTY = "title";
    private static final PropertyChangeListener frameTitleChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // The property is read on each event, so turning it off stops tooltip updates without
            // removing the listener.
            if(Boolean.getBoolean("enabletrayicon"))
            {
                final String propertyName = evt.getPropertyName();
                if(TITLE_PROPERTY.equals(propertyName))
                {
                    final String frameTitle = (String) evt.getNewValue();
                    final String oldTitle = (String) evt.getOldValue();
                    // Updates only when the title really changed. setTrayTooltip may create the
                    // icon here but does not add it to the tray.
                    if(!ResourceUtil.areEquals(frameTitle, oldTitle))
                    {
                        TrayUtilities.setTrayTooltip(frameTitle);
                    }
                }
            }
        }
    };
}
