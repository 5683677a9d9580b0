package com.beldatra.iview.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.broadcast.BroadcastMsgDlg;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.communicate.client.CommandConnector;
import com.beldatra.iview.framework.dockingmanagement.PerspectiveFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.registry.RegistryProvider;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.navigation.BackButton;
import com.beldatra.iview.framework.windowmanagement.navigation.ForwardButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.startup.StartupClassLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.rpc.RpcStubServer;

/**
 * The client as a user starts it: Main.main with the style files of client/, signed in by a test
 * security module, then its framework menu commands, the Window menu, logout, a typed
 * command from a second "process" and exit with confirm. System.exit is intercepted.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientStartTest
{
    static final String USER = "clientstarttest";

    static volatile Integer exitStatus = null;

    static RpcStubServer server;

    /** The sign-in of this test: the user USER, the password "secret". */
    public static class SignIn extends BaseModule implements SecurityService
    {
        public SignIn(ModuleManager manager)
        {
            super(manager);
        }

        public String getModuleName()
        {
            return "securityservice";
        }

        public boolean login()
        {
            try
            {
                // the server address goes to ClientUtilModule's connection set-up, as at a real sign-in
                ClientUtilModule.initConnectionParam("127.0.0.1", String.valueOf(server.getPort()), false);
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        public boolean logout()
        {
            return true;
        }

        public String getUsername()
        {
            return USER;
        }

        public boolean verifyPassword(String password)
        {
            return "secret".equals(password);
        }

        public boolean checkCommandAreaDesc(DescContainer commandAreaDescContainer)
        {
            return true;
        }

        public Object[] getSecurityInfo()
        {
            return null;
        }

        public short[] checkRight(Object[][] commands)
        {
            return new short[] {1};
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        server = new RpcStubServer(0);
        System.setSecurityManager(new SecurityManager()
        {
            public void checkPermission(Permission perm)
            {
            }

            public void checkExit(int status)
            {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        System.setProperty("security", SignIn.class.getName());
        System.setProperty("platform", "1.5");
        // the example plug-ins' classes (stubs/signin) are not on this module's class path
        System.setProperty("exsubsystem", "example");
        // the security manager above refuses the ORB's management beans; the ORB runs without them
        System.setProperty("com.sun.corba.ee.ORBRegisterMBeans", "false");
        // docking perspectives on, as the setting perspective in config.properties turns them on
        System.setProperty("perspective", "true");
        // as the launcher does before it runs Main
        StartupClassLoader.createInstance();
        // the modules load on after main returns: the tests wait for what they read
        Main.main(new String[] {"-showsplashscreen", "false"});
    }

    /** Waits until the state holds (a state that throws is not there yet), as long as the test's timeout lets it. */
    static void waitFor(Callable<Boolean> state) throws InterruptedException
    {
        while (true)
        {
            try
            {
                if (state.call())
                {
                    return;
                }
            }
            catch (Exception notYet)
            {
            }
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void cleanUp()
    {
        System.setSecurityManager(null);
        server.close();
        delete(new File("style/users/" + USER));
    }

    static void delete(File f)
    {
        File[] children = f.listFiles();
        for (int i = 0; null != children && i < children.length; i++)
        {
            delete(children[i]);
        }
        f.delete();
    }

    static JMenuItem menuItem(String command)
    {
        JMenuBar bar = FrameworkUtilities.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; null != menu && j < menu.getItemCount(); j++)
            {
                if (null != menu.getItem(j) && command.equals(menu.getItem(j).getActionCommand()))
                {
                    return menu.getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + command);
    }

    /** Clicks the menu item later on the event thread, as a user does: a modal dialog may open. */
    static void click(final String command)
    {
        final JMenuItem item = menuItem(command);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                item.doClick(0);
            }
        });
    }

    static Dialog waitForDialog(Class<?> type) throws InterruptedException
    {
        Dialog found = waitForDialog(type, 100);
        if (null != found)
        {
            return found;
        }
        List<String> shown = new ArrayList<String>();
        for (Window w : Window.getWindows())
        {
            shown.add(w.getClass().getName() + (w.isShowing() ? "+" : "-"));
        }
        throw new AssertionError("no dialog " + type.getName() + " in " + shown);
    }

    /** The showing dialog of that type, waiting up to tries times 100 ms; null if none. */
    static Dialog waitForDialog(Class<?> type, int tries) throws InterruptedException
    {
        for (int n = 0; n <= tries; n++)
        {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && w instanceof Dialog && type.isInstance(w))
                {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Container)
            {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    static void press(Container c, String text)
    {
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>()))
        {
            if (text.equals(b.getText()))
            {
                final AbstractButton button = b;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        button.doClick(0);
                    }
                });
                return;
            }
        }
        List<String> texts = new ArrayList<String>();
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>()))
        {
            texts.add(b.getText());
        }
        throw new AssertionError("no button " + text + " in " + c.getClass().getName() + texts);
    }

    @Test(timeout = 60000)
    public void a_startShowsMainFrameModulesAndWelcomePage() throws Exception
    {
        // the client has started once its frame shows the plugin's toolbar and the welcome page under its title
        // (getWelcomeRef: getWelcomePage would make a welcome page of its own before the client has)
        waitFor(() -> FrameworkUtilities.getMainFrame().isShowing()
                && null != FrameworkUtilities.getToolbarManager().getToolBarButton("mainTool", "clientutilTool", "Broadcast_Message")
                && WelcomeManager.getWelcomeRef().isShowing()
                && 3 == WelcomeManager.getWorkbenchManager().getAllWelcomeButtons("wb_windows").size()
                && FrameworkUtilities.getMainFrame().getTitle().endsWith(" - Beldatra iView Client"));
        assertTrue(FrameworkUtilities.getMainFrame().isShowing());
        JMenuBar bar = FrameworkUtilities.getMainFrame().getJMenuBar();
        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            menus.add(null == bar.getMenu(i) ? null : bar.getMenu(i).getText());
        }
        assertTrue(menus.toString(), menus.containsAll(java.util.Arrays.asList("File(F)", "Window(W)", "Help(H)")));
        assertNotNull(FrameworkUtilities.getToolbarManager());
        assertNotNull(FrameworkUtilities.getStatusBarManager());
        assertNotNull(FrameworkUtilities.getOutputManager());
        // the module of conf/mainfrm/modulelist, and the welcome page it shows
        assertNotNull(Main.instance().getModuleManager().getLocalReference("WelcomePage", false));
        // the extension registry module of the same list, and back/forward of conf/mainfrm/toolbar
        assertNotNull(RegistryProvider.getRegistry());
        assertEquals(1, find(FrameworkUtilities.getMainFrame(), BackButton.class, new ArrayList<BackButton>()).size());
        assertEquals(1, find(FrameworkUtilities.getMainFrame(), ForwardButton.class, new ArrayList<ForwardButton>()).size());
        assertTrue(WelcomeManager.getWelcomePage().isShowing());
        // the workbench and links of the ext_ folder's welcomebutton, the title of mainframesetting
        assertEquals(3, WelcomeManager.getWorkbenchManager().getAllWelcomeButtons("wb_windows").size());
        String title = FrameworkUtilities.getMainFrame().getTitle();
        assertTrue(title, title.endsWith(" - Beldatra iView Client"));
        // the ClientUtilModule plugin's toolbar of the traditional style
        assertNotNull(FrameworkUtilities.getToolbarManager().getToolBarButton("mainTool", "clientutilTool", "Broadcast_Message"));
    }

    @Test(timeout = 30000)
    public void b_aboutShowsItsTabsWithTheSubsystemList() throws Exception
    {
        click("iview mfrm about");
        Dialog about = waitForDialog(AboutDialog.class);
        JTabbedPane tabs = find(about, JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Subsystems", tabs.getTitleAt(1));
        about.setVisible(false);
    }

    @Test(timeout = 30000)
    public void b2_crossInvokeBetweenModulesCarriesArgumentsAndResult() throws Exception
    {
        // the modules run on the client's ORB, which carries the arguments and the result
        ModuleManager mm = Main.instance().getModuleManager();
        assertEquals(Boolean.TRUE, mm.crossInvoke(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "verifyPassword", "boolean", new String[] {"String", "secret"}));
        assertEquals(Boolean.FALSE, mm.crossInvoke(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "verifyPassword", "boolean", new String[] {"String", "guess"}));
    }

    @Test(timeout = 30000)
    public void c_windowMenuActsOnTheInternalFrames() throws Exception
    {
        final WindowManager wm = FrameworkUtilities.getWindowManager();
        final InternalFrame[] frames = {new InternalFrame("one"), new PerspectiveFrame("two", "persp.two")};
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                for (InternalFrame f : frames)
                {
                    f.setSize(200, 100);
                    wm.registerWindow(f);
                }
            }
        });
        // the active perspective frame offers Window > Reset Perspective (the window manager was built before the login)
        assertTrue(menuItem("iview mfrm window resetperspective").isEnabled());
        click("iview mfrm window minimizeall");
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
        assertTrue(frames[0].isIcon() && frames[1].isIcon());
        click("iview mfrm window closeall");
        waitFor(() -> !(frames[0].isShowing() || frames[1].isShowing()));
        assertFalse(frames[0].isShowing() || frames[1].isShowing());
    }

    @Test(timeout = 30000)
    public void ca_outputPaneParameterSettingOpensTheOutputTab() throws Exception
    {
        // what the output pane's "Parameter Setting..." item does
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                FrameworkUtilities.getOutputManager().launchMaxLineNumSetting();
            }
        });
        Dialog settings = waitForDialog(JDialog.class);
        JTabbedPane tabs = find(settings, JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0);
        String shown = tabs.getTitleAt(tabs.getSelectedIndex());
        settings.setVisible(false);
        assertEquals("Output Window", shown);
    }

    @Test(timeout = 30000)
    public void cb_loginTypeTabSavesQuickStart() throws Exception
    {
        final BaseClientSettings tab = (BaseClientSettings) Main.instance().getModuleManager().getLocalModule("Login Type");
        File saved = new File("style/users/" + USER + "/conf/mainfrm/logintype.xml");
        for (final String choice : new String[] {"Quick start", "Normal start"})
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    for (AbstractButton b : find(tab.getSettingsPanel(), AbstractButton.class, new ArrayList<AbstractButton>()))
                    {
                        if (choice.equals(b.getText()))
                            b.doClick(0);
                    }
                    tab.apply();
                }
            });
            String xml = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
            assertTrue(xml, xml.contains("\"loginType\" value=\"" + ("Quick start".equals(choice) ? 1 : 0)));
        }
    }

    @Test(timeout = 60000)
    public void d_pluginMenuItemOpensBroadcastDialog_thenRefreshClosesItsDialog() throws Exception
    {
        // the File-menu item of the ClientUtilModule plugin's menu, merged into the menu bar
        click("iview clientutil broadcast");
        waitForDialog(BroadcastMsgDlg.class).dispose();
        // Help > Refresh reinitializes the modules under its dialog, which closes when they are done
        click("iview mfrm refresh");
        // the click has run (and begun the refresh) once the event thread gets to the next event
        SwingUtilities.invokeAndWait(() -> {});
        waitFor(() -> null == FrameworkCommandProcessor.getInstance().getProgressDialog());
        assertEquals(null, waitForDialog(LoadProgressDialog.class, 0));
    }

    @Test(timeout = 60000)
    public void e_logoutSignsInAgain() throws Exception
    {
        Object welcome = Main.instance().getModuleManager().getLocalReference("WelcomePage", false);
        click("iview mfrm logout");
        // the logout question
        press(waitForDialog(javax.swing.JDialog.class), "Yes");
        // signed in again: the modules are loaded anew
        waitFor(() -> welcome != Main.instance().getModuleManager().getLocalReference("WelcomePage", false)
                && null != Main.instance().getModuleManager().getLocalReference("WelcomePage", false)
                && FrameworkCommandProcessor.getInstance().isLogin() && null != FrameworkUtilities.getMainFrame().getJMenuBar());
        Object again = Main.instance().getModuleManager().getLocalReference("WelcomePage", false);
        assertTrue(welcome != again && null != again);
        // and their load has ended with its dialog
        waitFor(() -> null == FrameworkCommandProcessor.getInstance().getProgressDialog());
    }

    @Test(timeout = 60000)
    public void f_typedExitAsksAndNoKeepsTheClient_thenExitYesSavesAndExits() throws Exception
    {
        // a second process: "Main -I main#exit" relays to the running client's command port (the
        // menu's Exit instead when another program holds that port)
        Field server = Main.class.getDeclaredField("server");
        server.setAccessible(true);
        Thread typed = new Thread()
        {
            public void run()
            {
                try
                {
                    CommandConnector connector = new CommandConnector(9808);
                    connector.sendCommand("main#exit");
                    connector.close();
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        };
        if (null == server.get(Main.instance()))
        {
            click("iview mfrm exit");
        }
        else typed.start();
        Dialog confirm = waitForDialog(ExitConfirmDialog.class);
        press(confirm, "No");
        // answered once the typed command has returned, or the menu item's click has run on the event thread
        typed.join();
        waitFor(() -> !confirm.isShowing());
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(null, exitStatus);
        assertTrue(FrameworkUtilities.getMainFrame().isShowing());

        click("iview mfrm exit");
        press(waitForDialog(ExitConfirmDialog.class), "Yes");
        waitFor(() -> null != exitStatus);
        assertEquals(Integer.valueOf(0), exitStatus);
        // the state of the user is saved on the way out
        assertTrue(new File("style/users/" + USER + "/conf/mainfrm/activitystore.xml").isFile());
    }
}
