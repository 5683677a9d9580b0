/*
 * Shows a right-click popup menu with Close, Close Others and Close All on a CloseableTabbedPane.
 * A right click is hit-tested against the tab rectangles of the pane's CloseableMetalTabbedPaneUI.
 * The menu items are rebuilt on every popup, so their enabled state reflects the tabs at that
 * moment. Each action removes tabs through closefireEvents, which calls fireClosingTab before
 * removing a tab and fireClosedTab afterwards. All three items treat a tab with no close icon as
 * not closable.
 */
package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * This class extends and set popup menu function for CloseableTabbedPane
 */
class TabPanePopupSupport extends MouseAdapter {
    private static IviewLogger logger = IviewLogger.getLogger(TabPanePopupSupport.class, "IVIEW");

    /**
     * The three labels below are read from this bundle once, when the class is initialised, and
     * every instance shares them.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/tabbedpane/Res");

    private static String CLOSE = res.getString("Close");

    private static String CLOSEOTHERS = res.getString("CloseOthers");

    private static String CLOSEALL = res.getString("CloseAll");

    private CloseableTabbedPane tabPane = null;

    /**
     * Constructor with tab pane
     * 
     * @param pane the tabbed pane the popup menu belongs to
     */
    TabPanePopupSupport(CloseableTabbedPane pane) {
        tabPane = pane;
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
        checkShowPopup(evt);
    }

    /**
     * show popup to click
     * 
     * @param evt the mouse event
     */
    private void checkShowPopup(MouseEvent evt) {
        // Only right clicks open the menu, and only while the pane has its tab menu enabled.
        if (SwingUtilities.isRightMouseButton(evt) && tabPane.getTabMenuEnabled()) {
            // The tab rectangles come from CloseableMetalTabbedPaneUI, so with any other UI there
            // is nothing to hit-test and the click is ignored.
            if (!(tabPane.getUI() instanceof CloseableMetalTabbedPaneUI)) {
                return;
            }

            CloseableMetalTabbedPaneUI tabUI = (CloseableMetalTabbedPaneUI) tabPane.getUI();

            int x = evt.getX();
            int y = evt.getY();

            int index = -1;

            // The loop does not stop at the first match, so if rectangles overlap, the highest
            // matching index wins; a click outside every tab leaves index at -1.
            for (int cnti = 0; cnti < tabUI.getRects().length; cnti++) {

                if (tabUI.getRects()[cnti].contains(x, y)) {
                    index = cnti;
                }
            }

            if (index == -1) {
                return;
            }

            // The event is consumed before the popup appears, so later listeners that check
            // isConsumed can skip this click.
            evt.consume();
            showPopup(evt, index);
        }
    }

    /**
     * show popup menu
     * 
     * @param evt the mouse event
     * @param index index of the clicked tab
     */
    private void showPopup(MouseEvent evt, int index) {
        JPopupMenu popup = new JPopupMenu();

        ArrayList arrMenu = getMenus();
        int length = arrMenu.size();

        for (int cnti = 0; cnti < length; cnti++) {
            popup.add((JMenuItem) arrMenu.get(cnti));
        }

        // If ScreenToolKit fails to show the menu, the exception is logged at trace level and the
        // menu is shown at the click point of the clicked component instead.
        try {
            ScreenToolKit.showPopupMenu(popup, evt);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);

            popup.setVisible(false);
            popup.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * set popup menu
     * 
     * @return the menu items of the popup menu
     */
    @SuppressWarnings("unchecked")
    private ArrayList getMenus() {
        ArrayList arrayMenus = new ArrayList();

        JMenuItem close = createCloseMenu();
        JMenuItem closeOthers = createCloseOthersMenu();
        JMenuItem closeAll = createCloseAllMenu();

        arrayMenus.add(close);
        arrayMenus.add(closeOthers);
        arrayMenus.add(closeAll);

        return arrayMenus;
    }

    /**
     * create close menu
     * 
     * @return the close menu item
     */
    private JMenuItem createCloseMenu() {
        JMenuItem item = new JMenuItem(new AbstractAction(CLOSE) {
            public void actionPerformed(ActionEvent evt) {
                // Close acts on the tab that is selected when the item is chosen, read at that
                // moment.
                int selectedIndex = tabPane.getSelectedIndex();
                closefireEvents(selectedIndex);

                //TabPane Layout Style is Scroll.
                if((tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) && (tabPane.getTabPlacement() == JTabbedPane.TOP)){
                    // Only a scrolling tab row placed on top gets its scroll position adjusted
                    // after a close.
                    tabPane.autoScrollMovement();
                }
            }
        });

        // The item is disabled when the selected tab has no close icon, which this class treats as
        // not closable.
        if (null == tabPane.getCloseIconAt(tabPane.getSelectedIndex())) {
            item.setEnabled(false);
        }

        item.setMnemonic('C');

        return item;
    }

    /**
     * create closeothers menu
     * 
     * @return the close others menu item
     */
    private JMenuItem createCloseOthersMenu() {
        JMenuItem item = new JMenuItem(new AbstractAction(CLOSEOTHERS) {
            public void actionPerformed(ActionEvent evt) {
                int cnt = 0;

                int selectedIndex = tabPane.getSelectedIndex();
                Component selectedComponent = tabPane.getSelectedComponent();

                // Tabs are visited from last to first, so removing one does not shift the indices
                // still to be visited; with four tabs and tab 1 selected, tabs 3, 2 and 0 are
                // closed in that order.
                for (cnt = tabPane.getTabCount() - 1;  cnt >= 0; --cnt) {

                    if (cnt != selectedIndex && null != tabPane.getCloseIconAt(cnt)) {
                        closefireEvents(cnt);
                    }
                }

                // Removing tabs can change the selection, so the tab selected before is selected
                // again; if it is no longer in the pane, JTabbedPane throws
                // IllegalArgumentException, which is only logged.
                try {
                    tabPane.setSelectedComponent(selectedComponent);
                } catch (IllegalArgumentException e) {
                    logger.trace(e.getMessage(), e);
                }
            }
        });

        // Counts the other closable tabs when the menu is built; with none, the item is disabled.
        int cnt = 0;
        int tabCount = tabPane.getTabCount();
        int selectedIndex = tabPane.getSelectedIndex();

        while (--tabCount >= 0) {

            if (tabCount != selectedIndex && null != tabPane.getCloseIconAt(tabCount)) {
                ++cnt;
            }
        }

        if (cnt <= 0) {
            item.setEnabled(false);
        }

        item.setMnemonic('O');

        return item;
    }

    /**
     * create closeall menu
     * 
     * @return the close all menu item
     */
    private JMenuItem createCloseAllMenu() {
        JMenuItem item = new JMenuItem(new AbstractAction(CLOSEALL) {
            public void actionPerformed(ActionEvent evt) {
                int cnt = 0;

                // Uses the same last-to-first order as Close Others, so each index still names the
                // tab it was checked for.
                for (cnt = tabPane.getTabCount() - 1; cnt >= 0; --cnt) {

                    if (null != tabPane.getCloseIconAt(cnt)) {
                        closefireEvents(cnt);
                    }
                }
            }
        });

        // Counts the tabs that have a close icon; if there are none, Close All is disabled.
        int cnt = 0;
        int tabCount = tabPane.getTabCount();

        while (--tabCount >= 0) {

            if (null == tabPane.getCloseIconAt(tabCount)) {
                continue;
            }

            ++cnt;
        }

        if (cnt <= 0) {
            item.setEnabled(false);
        }

        item.setMnemonic('A');

        return item;
    }

    /**
     * Fire event.
     *
     * @param index index of the tab to close
     */
    private void closefireEvents(int index) {
        // The component is taken before removal because it is passed to fireClosedTab after the
        // tab is gone.
        Component selectedComponent = tabPane.getComponentAt(index);

        // A tab is removed only when fireClosingTab returns true; otherwise it stays and no closed
        // event is fired.
        if (tabPane.fireClosingTab(selectedComponent)) {
            tabPane.removeTabAt(index);
            tabPane.fireClosedTab(selectedComponent);
        }
    }
}
