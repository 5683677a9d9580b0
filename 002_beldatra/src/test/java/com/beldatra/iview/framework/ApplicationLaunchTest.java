package com.beldatra.iview.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.applicationfavourites.FavouriteParser;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.AppToolbarManager;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The application (portal) style in the running client, started again by a user who has a favourite:
 * launching Demo from the launcher runs its startup command and shows its menu and toolbar with the
 * Favourite menu; the search tab finds its menu item, runs it and adds it to the favourites, where it
 * runs as well.
 */
public class ApplicationLaunchTest
{
    @BeforeClass
    public static void startInApplicationStyle() throws Exception
    {
        File conf = new File("style/users/" + ClientStartTest.USER + "/conf/mainfrm/displaystylesettings.xml");
        conf.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(conf);
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"DisplayStyle\">"
                + "<DESC descname=\"DisplayStyleSetting\"><PARAS><PARA name=\"loadStyle\" value=\"application\"/>"
                + "</PARAS></DESC></AREADESC></COMMINIDATA>\n").getBytes("UTF-8"));
        out.close();
        // a favourite kept from an earlier session
        out = new FileOutputStream(new File("style/users/" + ClientStartTest.USER + "/favourites.xml"));
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC><DESC descname=\"My Favourites\">"
                + "<PARAS><PARA name=\"name\" value=\"My Favourites\"/><PARA name=\"type\" value=\"JMenu\"/></PARAS>"
                + "<DESC descname=\"Broadcast_Message\"><PARAS><PARA name=\"type\" value=\"JMenuItem\"/>"
                + "<PARA name=\"AppId\" value=\"demo\"/><PARA name=\"pluginid\" value=\"ClientUtilModule\"/>"
                + "<PARA name=\"menuid\" value=\"Broadcast_Message\"/><PARA name=\"name\" value=\"Broadcast_Message\"/>"
                + "<PARA name=\"isExecutable\" value=\"false\"/><PARA name=\"xIndex\" value=\"-1\"/>"
                + "<PARA name=\"yIndex\" value=\"-1\"/><PARA name=\"command\" value=\"iview clientutil broadcast\"/>"
                + "</PARAS></DESC></DESC></AREADESC></COMMINIDATA>\n").getBytes("UTF-8"));
        out.close();
        ClientStartTest.start();
    }

    @AfterClass
    public static void cleanUp()
    {
        System.setSecurityManager(null);
        ClientStartTest.server.close();
        ClientStartTest.delete(new File("style/users/" + ClientStartTest.USER));
    }

    @Test(timeout = 60000)
    public void launchingDemoRunsItsStartupCommandAndShowsItsMenuAndToolbar() throws Exception
    {
        // the client has started once it shows its launcher panel (found in its frame first: an early
        // getInstance would make a panel of its own)
        ClientStartTest.waitFor(() -> !ClientStartTest.find(FrameworkUtilities.getMainFrame(), FloatingAppPanel.class,
                new ArrayList<FloatingAppPanel>()).isEmpty() && FloatingAppPanel.getInstance().isShowing());
        // as a double-click on its button in the launcher panel does
        Runnable launch = new Runnable()
        {
            public void run()
            {
                ApplicationLauncher.getAppLauncher().launchApplication("demo", true, null, true);
            }
        };
        SwingUtilities.invokeAndWait(launch);
        Application demo = ApplicationManager.getInstance().getApplication("demo");
        // the startup command "iview mfrm toggle messagearea" hides the output pane
        while (!"demo".equals(ApplicationLauncher.getAppLauncher().getVisibleAppId())
                || demo.getState() != Application.ApplicationState.Launched
                || FrameworkUtilities.getOutputManager().getOutputPane().isShowing())
        {
            Thread.sleep(100);
        }
        // a launch with Quick start reinitializes Demo's menu manager once more, off the event thread
        demo.getMenuManager().reinitialize();
        // and once more
        SwingUtilities.invokeAndWait(launch);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
        JMenuBar bar = FrameworkUtilities.getMainFrame().getJMenuBar();
        assertSame(demo.getMenuManager().getMenuBar(), bar);
        // the item of the application menu of Demo's plugin
        boolean about = false;
        for (JMenu menu : ClientStartTest.find(bar, JMenu.class, new ArrayList<JMenu>()))
        {
            for (int i = 0; i < menu.getItemCount(); i++)
            {
                about |= null != menu.getItem(i) && "About".equals(menu.getItem(i).getText());
            }
        }
        assertTrue(about);
        // the Favourite menu is in Demo's menu bar, where a click reaches it
        JMenu favourite = FavouriteParser.getInstance().getFavMenu();
        assertSame(bar, favourite.getParent());
        assertSame(favourite, bar.getComponentAt(favourite.getX() + 1, favourite.getY() + 1));
        assertSame(demo.getToolbarManager(), FrameworkUtilities.getToolbarManager());
        assertTrue(demo.getToolbarManager().getToolbar().isShowing());
    }

    @Test(timeout = 60000)
    public void searchFindsAMenuItemRunsItAndAddsItToFavouritesWhereItRuns() throws Exception
    {
        // the client has started once it has put its launcher panel in its frame
        ClientStartTest.waitFor(() -> !ClientStartTest.find(FrameworkUtilities.getMainFrame(), FloatingAppPanel.class,
                new ArrayList<FloatingAppPanel>()).isEmpty());
        final JTable[] table = new JTable[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                FloatingAppPanel.getInstance().showAt(0, 23);
                ClientStartTest.find(FloatingAppPanel.getInstance(), JTabbedPane.class, new ArrayList<JTabbedPane>())
                        .get(0).setSelectedIndex(2);
                JTextField field = SearchPanel.getInstance().getSearchFiled();
                // part of the item's name, in another case
                field.setText("aBO");
                for (KeyListener l : field.getKeyListeners())
                {
                    l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_O, 'O'));
                }
                table[0] = ClientStartTest.find(SearchPanel.getInstance(), JTable.class, new ArrayList<JTable>()).get(0);
            }
        });
        assertEquals(1, table[0].getRowCount());
        assertEquals("About", table[0].getValueAt(0, 0));
        assertEquals("Demo", table[0].getValueAt(0, 2));
        // a double-click runs it; About's dialog is modal, so the click is queued
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                table[0].dispatchEvent(click(table[0], 0, 2));
            }
        });
        final JDialog about = showingDialog();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                about.dispose();
                FloatingAppPanel.getInstance().showAt(0, 23);
                // a click on the star of the row adds the item to the favourites
                table[0].dispatchEvent(click(table[0], 3, 1));
            }
        });
        assertTrue(FavouriteStateMgr.getInstance().isAppMenuExist("demo", "About"));
        // Favourite > About runs the command as the menu item does
        for (final Component item : FavouriteParser.getInstance().getFavMenu().getMenuComponents())
        {
            if (item instanceof JMenuItem && "About".equals(((JMenuItem) item).getText()))
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        ((JMenuItem) item).doClick();
                    }
                });
            }
        }
        assertEquals("AboutDialog", showingDialog().getClass().getSimpleName());
    }

    @Test(timeout = 60000)
    public void refreshingDemosToolbarKeepsOnePopupListenerOnItsMenuBar() throws Exception
    {
        ClientStartTest.waitFor(() -> !ClientStartTest.find(FrameworkUtilities.getMainFrame(), FloatingAppPanel.class,
                new ArrayList<FloatingAppPanel>()).isEmpty());
        Application demo = ApplicationManager.getInstance().getApplication("demo");
        AppToolbarManager toolbars = demo.getToolbarManager();
        // View > Refresh reinitializes every module, Demo's toolbar manager too
        toolbars.reinitialize();
        toolbars.reinitialize();
        MouseListener popup = ((Toolbar) toolbars.getToolbar()).getPopupMenuListener();
        int count = 0;
        for (MouseListener l : demo.getMenuManager().getMenuBar().getMouseListeners())
        {
            count += l == popup ? 1 : 0;
        }
        assertEquals(1, count);
    }

    private static JDialog showingDialog() throws InterruptedException
    {
        JDialog dialog = null;
        while (null == dialog)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                dialog = w instanceof JDialog && w.isShowing() ? (JDialog) w : dialog;
            }
        }
        return dialog;
    }

    private static MouseEvent click(JTable table, int column, int count)
    {
        Rectangle cell = table.getCellRect(0, column, false);
        return new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                (int) cell.getCenterX(), (int) cell.getCenterY(), count, false, MouseEvent.BUTTON1);
    }
}
