/*
 * The first test builds a frame with only a menu manager and a window manager, then sets
 * FrameworkCommandProcessor's load style to application through its private field. It reads one
 * application from ApplicationManager's catalogue, runs init on the Swing event thread, and walks
 * the FloatingAppPanel with find to check its tabs and the application buttons. The second test
 * lays out a popup panel whose only item is hidden. After each test, removeCreatedFavourites
 * deletes the favourites file the panel may have created.
 */
package com.beldatra.iview.framework.applicationmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationButton;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * applications/&lt;dir&gt;/application_base.xml and application.xml give the catalogue, and
 * the launcher panel shows favourites, applications and search.
 */
public class ApplicationManagerTest
{
    /** The user's favourites, created on the first run. */
    private static final File FAVOURITES = new File("style/users/favourites.xml");

    @After
    public void removeCreatedFavourites()
    {
        // File.delete does not remove a folder that is not empty, so style/users goes only if
        // nothing else is in it.
        FAVOURITES.delete();
        FAVOURITES.getParentFile().delete();
    }

    @Test(timeout = 30000)
    public void catalogueAndLauncherPanelComeFromTheApplicationsFolder() throws Exception
    {
        // Sets the JVM default locale to the resource manager's locale, so that bundle lookups and
        // the tab titles checked below use that locale.
        Locale.setDefault(ResourceMng.getInstance().getLocale());
        new Main();
        MDIFrame main = new MDIFrame("main");
        FrameworkUtilities.setMainFrame(main);
        ModuleManager mm = new ModuleManager();
        MenuManager menus = new MenuManager(mm, "mainmenumanager");
        FrameworkUtilities.setMenuManager(menus);
        // Loads the main menu from conf/mainfrm/menu, as the frame would at start-up.
        menus.loadMenus("conf/mainfrm/menu", "mainMenu");
        WindowManager windows = new WindowManager(mm, "mainwindowmanager");
        main.setWindowManager(windows);
        FrameworkUtilities.setWindowManager(windows);
        // stands for a login in application style (conf/mainfrm/displaystylesettings)
        Field style = FrameworkCommandProcessor.class.getDeclaredField("loadStyle");
        style.setAccessible(true);
        // The field is private with no setter used here, so reflection puts the processor into
        // application style.
        style.set(FrameworkCommandProcessor.getInstance(), FrameworkCommandProcessor.LoadStyle.application);

        ApplicationManager manager = ApplicationManager.getInstance();
        // the name is a key of the application's own res.properties
        assertEquals("Demo", manager.getApplication("demo").getName());

        // invokeAndWait runs init on the event thread and returns only when it has finished, so
        // the panel and its tabs exist when the assertions run.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ApplicationManager.getInstance().init();
            }
        });
        FloatingAppPanel panel = FloatingAppPanel.getInstance();
        // find searches depth-first and lists the panel itself first, so index 0 is the outermost
        // JTabbedPane.
        JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Favourites", tabs.getTitleAt(0));
        assertEquals("Applications", tabs.getTitleAt(1));
        assertEquals("Search", tabs.getTitleAt(2));
        List<String> shown = new ArrayList<String>();
        // Looks only inside the Applications tab (index 1), where every catalogue entry should
        // have a button.
        for (ApplicationButton button : find(tabs.getComponentAt(1), ApplicationButton.class))
        {
            shown.add(button.getAppId());
            // a drop on the button or on any of its parts (title, icon) reaches its drop listener
            assertNotNull(button.getDropTarget());
            for (Component part : button.getComponents())
            {
                assertNotNull(part.getDropTarget());
            }
        }
        assertTrue(shown.contains("demo"));
        main.dispose();
    }

    @Test
    public void anApplicationMenuWhoseItemsAreAllHiddenIsLaidOut()
    {
        // as AppPopupMenuManager lays out an application's popup menu
        JPanel popup = new JPanel(new AppPopupLayout(0, 1, 0, 1));
        JMenuItem item = new JMenuItem("Hidden");
        item.setVisible(false);
        popup.add(item);
        // With every item hidden, the layout gives a preferred height of 0.
        assertEquals(0, popup.getPreferredSize().height);
        popup.setSize(220, 28);
        // The test passes only if laying out at 220 by 28 throws nothing.
        popup.doLayout();
    }

    /**
     * Collects c and all its descendants that are instances of type, in depth-first pre-order;
     * only Containers are descended into.
     */
    private static <T> List<T> find(Component c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c))
        {
            found.add(type.cast(c));
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
