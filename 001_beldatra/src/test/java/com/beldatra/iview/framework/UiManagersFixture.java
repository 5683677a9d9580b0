package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Builds the main frame and its UI managers the way Main.loadAll does at start-up (its own load
 * methods, in its order), then reinitializes them as the login does. Shared by the UI manager
 * tests of one JVM.
 */
public final class UiManagersFixture
{
    private static Main main = null;

    /** The frame and managers built once, set again for each test (other tests change them). */
    private static Object[] built = null;

    private UiManagersFixture()
    {
    }

    private static Object call(String name) throws Exception
    {
        Method m = Main.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(main);
    }

    private static void set(String name, Object value) throws Exception
    {
        Field f = Main.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(main, value);
    }

    /**
     * @return the shown main frame with window, menu, toolbar, tab, status bar and output managers
     */
    public static synchronized MDIFrame start() throws Exception
    {
        if (null == main)
        {
            // the bundles of client/ are shipped for en_US
            Locale.setDefault(Locale.US);
            main = new Main();
            UIStyleManager.loadUIStyleName();
            ModuleManager mm = new ModuleManager();
            set("mm", mm);
            FrameworkCommandProcessor.getInstance().setMainClass(main);
            MDIFrame mdiframe = new MDIFrame("ui test");
            FrameworkUtilities.setMainFrame(mdiframe);
            set("mdiframe", mdiframe);
            mdiframe.setBounds(0, 0, 1000, 700);
            call("loadWindowManager");
            CommandManager.getInstance().setModuleManager(mm);
            CommandManager.getInstance().loadSecurityCommands("conf/mainfrm/frameworkcommand");
            mdiframe.jbInit();
            call("loadMenubar");
            call("loadToolbar");
            call("loadWindowTabbedManager");
            call("loadStatusBarManager");
            call("loadOutputManager");
            // login: ModuleManager.reInitializeModules calls reinitialize on every local module
            FrameworkUtilities.getMenuManager().reinitialize();
            FrameworkUtilities.getToolbarManager().reinitialize();
            FrameworkUtilities.getWindowTabbedManager().reinitialize();
            FrameworkUtilities.getStatusBarManager().reinitialize();
            FrameworkUtilities.getOutputManager().reinitialize();
            mdiframe.setVisible(true);
            built = new Object[] {mdiframe, FrameworkUtilities.getWindowManager(), FrameworkUtilities.getMenuManager(),
                FrameworkUtilities.getToolbarManager(), FrameworkUtilities.getWindowTabbedManager(),
                FrameworkUtilities.getStatusBarManager(), FrameworkUtilities.getOutputManager()};
        }
        FrameworkCommandProcessor.getInstance().setMainClass(main);
        FrameworkUtilities.setMainFrame((MDIFrame) built[0]);
        FrameworkUtilities.setWindowManager((WindowManager) built[1]);
        FrameworkUtilities.setMenuManager((MenuManager) built[2]);
        FrameworkUtilities.setToolbarManager((ToolbarManager) built[3]);
        FrameworkUtilities.setWindowTabbedManager((WindowTabbedManager) built[4]);
        FrameworkUtilities.setStatusBarManager((StatusBarManager) built[5]);
        FrameworkUtilities.setOutputManager((OutputManager) built[6]);
        return (MDIFrame) built[0];
    }
}
