/*
 * Writes a per-user display style file that selects "application", starts the whole client through
 * ClientStartTest.start, and checks that it comes up in that style. It waits for the style flag
 * and for a showing ApplicationPanel in any window. It then looks up each framework menu command,
 * and checks that the menu arrow icon is rebuilt after it has been cleared. cleanUp undoes start
 * and removes the user's folder, so a later start does not pick up this style file.
 */
package com.beldatra.iview.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.MenuItemArrowIconFactory;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationPanel;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.startup.StartupClassLoader;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

import stubs.rpc.RpcStubServer;

/**
 * With display style "application" in the user's displaystylesettings the client comes up in the
 * application (portal) style, with its launcher panel over the application catalogue.
 */
public class ApplicationStyleStartTest
{
    @AfterClass
    public static void cleanUp()
    {
        // The security manager installed by start turns System.exit into an exception; it is
        // removed first.
        System.setSecurityManager(null);
        ClientStartTest.server.close();
        ClientStartTest.delete(new File("style/users/" + ClientStartTest.USER));
    }

    @Test(timeout = 60000)
    public void applicationStyleShowsTheLauncherPanel() throws Exception
    {
        // The file has to be written before start runs, since the style is chosen during startup.
        File conf = new File("style/users/" + ClientStartTest.USER + "/conf/mainfrm/displaystylesettings.xml");
        conf.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(conf);
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"DisplayStyle\">"
                + "<DESC descname=\"DisplayStyleSetting\"><PARAS><PARA name=\"loadStyle\" value=\"application\"/>"
                + "</PARAS></DESC></AREADESC></COMMINIDATA>\n").getBytes("UTF-8"));
        out.close();
        ClientStartTest.start();

        // waitFor has no limit of its own; the 60 s test timeout bounds it.
        ClientStartTest.waitFor(() -> FrameworkCommandProcessor.getInstance().isAppStyle());
        assertTrue(FrameworkCommandProcessor.getInstance().isAppStyle());
        assertFalse(ApplicationManager.getInstance().getApplications().isEmpty());
        List<ApplicationPanel> panels = new ArrayList<ApplicationPanel>();
        // Every 100 ms each window is searched again; the loop ends once any ApplicationPanel is
        // showing.
        while (panels.isEmpty())
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                for (ApplicationPanel p : ClientStartTest.find((Container) w, ApplicationPanel.class, new ArrayList<ApplicationPanel>()))
                {
                    if (p.isShowing())
                    {
                        panels.add(p);
                    }
                }
            }
        }
        assertFalse(panels.isEmpty());
        // the framework commands of its main menu (menuItem fails on a missing one)
        for (String command : new String[] {"iview mfrm systemsetting", "iview mfrm lockterminal", "iview mfrm logout",
            "iview mfrm help", "iview mfrm about"})
        {
            // menuItem throws an AssertionError when no menu item carries the command, so each
            // pass is a check.
            ClientStartTest.menuItem(command);
        }
        // an application's menus draw the favourite arrows of portal/ (16x16, drawn 18x18), also
        // once a logout has cleared them
        MenuItemArrowIconFactory.getMenuItemArrowIcon();
        // The first call builds the icon and clear drops it, so the call below must build it
        // again; it comes out 18 pixels wide.
        MenuItemArrowIconFactory.clear();
        assertEquals(18, MenuItemArrowIconFactory.getMenuItemArrowIcon().getIconWidth());
    }
}
