/*
 * Builds and shows a right-click popup menu for window tabs, offering restore, minimize, maximize,
 * close, close-others and close-all actions on the window manager's currently active window. Tabs
 * opt in through registerForTabMenu, which attaches one shared listener. When a tab is
 * right-clicked and the static tabMenuEnabled flag is true, the listener calls setSelected on the
 * tab, then builds fresh menu items and shows them. Each item's enabled state is decided once,
 * when the menu is built, from the frame's state at that moment. Menu labels come from a resource
 * bundle read when the class loads.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * WindowTabMenuSupport is the helper class for creating tabs menu items.
 *
 */
class WindowTabMenuSupport {
    private static IviewLogger logger = IviewLogger.getLogger(WindowTabMenuSupport.class, "IVIEW");
    /**
     * The bundle and labels load during class initialization, so a missing key makes
     * ResourceBundle.getString throw MissingResourceException and the class fails to initialize.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/windowtabmenu/Res");
    private static String RESTORE = res.getString("Restore");
    private static String MINIMIZE = res.getString("Minimize");
    private static String MAXIMIZE = res.getString("Maximize");
    private static String CLOSE = res.getString("Close");
    private static String CLOSEOTHERS = res.getString("CloseOthers");
    private static String CLOSEALL = res.getString("CloseAll");
    /**
     * Static, so one flag governs every registered tab; it is read on each click rather than at
     * registration.
     */
    private static boolean tabMenuEnabled = true;

    /**
     * One shared instance is added to every tab, so unregisterForTabMenu can remove it by
     * identity.
     */
    private static MouseListener tabMenuInvokeListener = new TabMenuInvokeListener();

    private WindowTabMenuSupport() {};

    /**
     * Returns null when there is no active window, which createPopupMenu turns into "show
     * nothing". Otherwise the list holds six menu items with a separator between the window-state
     * group and the close group.
     */
    private static ArrayList getMenus() {
        InternalFrame frame = FrameworkUtilities.getWindowManager()
                .getWindow(FrameworkUtilities.getWindowManager().getActiveWindowId());
        if(frame==null){
            return null;
        }
        JMenuItem restore = createRestoreMenu(frame);
        JMenuItem minimize = createMinimizeMenu(frame);
        JMenuItem maximize = createMaximizeMenu(frame);
        JMenuItem close = createCloseMenu(frame);
        JMenuItem closeOthers = createCloseOthersMenu(frame);
        JMenuItem closeAll = createCloseAllMenu(frame);
        ArrayList menus = new ArrayList();
        menus.add(restore);
        menus.add(minimize);
        menus.add(maximize);
        menus.add(new JSeparator());
        menus.add(close);
        menus.add(closeOthers);
        menus.add(closeAll);
        return menus;
    }

    static void registerForTabMenu(WindowTabbedItem tab){
        tab.addMouseListener(tabMenuInvokeListener);
    }

    static void unregisterForTabMenu(WindowTabbedItem tab){
        tab.removeMouseListener(tabMenuInvokeListener);
    }

    /** Mouse listener to show the popup menu. */
    private static class TabMenuInvokeListener extends MouseAdapter {
        /** Shows appropriate menu if mouse event is right-click.
         * @param me mouse event.
         */
        public void mouseClicked(MouseEvent me) {
            // Only right-button clicks act, and only while the menu is enabled; every other click
            // is ignored here.
            if (SwingUtilities.isRightMouseButton(me)&&tabMenuEnabled) {
                Component comp = (Component) me.getSource();
                if(!(comp instanceof WindowTabbedItem)){
                    return;
                }
                // The menu is built after setSelected, so it reads whichever window is active once
                // the tab's listeners have been notified.
                WindowTabbedItem item=(WindowTabbedItem)comp;
                item.setSelected();
                JPopupMenu popup = createPopupMenu();
                // A null popup means there was no active window, so no menu is shown.
                if (null == popup) {
                    return;
                }
                ScreenToolKit.showPopupMenu(popup, me);
            }
        }
    }

    private static JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        ArrayList menus = getMenus();
        if (null == menus || menus.size() == 0) {
            return null;
        }

        // The list mixes JMenuItem and JSeparator, so JComponent is the common type for the cast.
        for (int i = 0; i < menus.size(); i++) {
            menu.add((JComponent) menus.get(i));
        }
        return menu;
    }

    private static JMenuItem createRestoreMenu(final InternalFrame frame) {
        JMenuItem jmi = new JMenuItem(RESTORE);
        jmi.setMnemonic('R');
        // Restore is usable only when the frame is maximized or iconified; a normal window gets a
        // disabled item with no listener.
        if (!frame.isMaximum() && !frame.isIcon()) {
            jmi.setEnabled(false);
            return jmi;
        }
        jmi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Restoring window: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().restoreWindow(frame.getWindowId());
            }
        });
        return jmi;
    }

    private static JMenuItem createMinimizeMenu(final InternalFrame frame) {
        JMenuItem jmi = new JMenuItem(MINIMIZE);
        jmi.setMnemonic('n');

        // Disabled when the frame is already iconified or cannot be iconified.
        if (frame.isIcon() || !frame.isIconifiable()) {
            jmi.setEnabled(false);
            return jmi;
        }
        jmi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Minimize Window: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().minimizeWindow(frame.getWindowId());
            }
        });
        return jmi;
    }

    private static JMenuItem createMaximizeMenu(final InternalFrame frame) {
        JMenuItem jmi = new JMenuItem(MAXIMIZE);
        jmi.setMnemonic('x');

        // Disabled when the frame is already maximized or cannot be maximized.
        if (frame.isMaximum() || !frame.isMaximizable()) {
            jmi.setEnabled(false);
            return jmi;
        }
        jmi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Maximizing Window: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().maximizeWindow(frame.getWindowId());
            }
        });
        return jmi;
    }

    private static JMenuItem createCloseMenu(final InternalFrame frame) {
        JMenuItem jmi = new JMenuItem(CLOSE);
        jmi.setMnemonic('C');

        // A busy or non-closable frame gets a disabled Close item.
        if (frame.isBusy() || !frame.isClosable()) {
            jmi.setEnabled(false);
            return jmi;
        }
        jmi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Closing Window: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().closeWindow(frame.getWindowId());
            }
        });
        return jmi;
    }

    //
    // Disabled when there is no closable window other than this one.
    //
    private static JMenuItem createCloseOthersMenu(final InternalFrame frame) {
        JMenuItem jmi = new JMenuItem(CLOSEOTHERS);
        jmi.setMnemonic('O');

        final int closableWindowCount = FrameworkUtilities.getWindowManager().getClosableWindowCount();
        // Traced cases: count 0 disables the item; count 1 with this frame closable and not busy
        // disables it; count 1 with this frame busy leaves it enabled. The listener is still
        // attached when disabled, but Swing does not fire actions from a disabled item.
        if (closableWindowCount < 1 || (closableWindowCount == 1 && frame
                                                                        .isClosable() && !frame.isBusy())) {
            jmi.setEnabled(false);
        }
        jmi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Closing Other Windows: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().closeOtherWindows(frame);
            }
        });
        return jmi;
    }

    private static JMenuItem createCloseAllMenu(final InternalFrame frame) {
        JMenuItem jmi = new JMenuItem(CLOSEALL);
        jmi.setMnemonic('A');

        // Enabled whenever at least one closable window exists, whatever the state of this frame.
        if (FrameworkUtilities.getWindowManager().getClosableWindowCount() < 1) {
            jmi.setEnabled(false);
        }
        jmi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Closing All Windows from: " + frame.getTitle());
                FrameworkUtilities.getWindowManager().closeAllWindows();
            }
        });
        return jmi;
    }

    /**
     * enable/disable the tabs popup menus
     * @param enabled menu popup enabled param
     */
    static void setTabMenuEnabled(boolean enabled) {
        // Takes effect on the next click, because TabMenuInvokeListener checks the flag on each
        // event.
        tabMenuEnabled  =   enabled;
    }

    /**
     * gets the tabMenuEnabled param status
     */
    public static boolean getTabMenuEnabled () {
        return tabMenuEnabled;
    }
}
