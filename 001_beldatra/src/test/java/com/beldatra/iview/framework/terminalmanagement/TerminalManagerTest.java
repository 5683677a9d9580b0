package com.beldatra.iview.framework.terminalmanagement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The terminal locks, and unlocking takes the signed-in user's password and refuses a wrong
 * one. The managers are set up in the order Main sets them up.
 */
public class TerminalManagerTest
{
    /** The signed-in user as the sign-in service knows it. */
    public static class SignedIn extends BaseModule implements SecurityService
    {
        public SignedIn(ModuleManager mm) throws ModuleManagementException
        {
            // Passes null for the three values after the module manager.
            super(mm, null, null, null);
            // Registered from the constructor, so the test needs no reference to the instance
            // after building it.
            register(this);
        }

        public String getModuleName()
        {
            return "securityservice";
        }

        protected String getPOATieClassName()
        {
            return "";
        }

        protected String getModuleInterfaceClassName()
        {
            return "";
        }

        protected String getModuleHelperClassName()
        {
            return "";
        }

        public boolean login()
        {
            return true;
        }

        public boolean logout()
        {
            return true;
        }

        public String getUsername()
        {
            return "admin";
        }

        /**
         * Only the exact string "secret" passes. A null password gives false, because equals is
         * called on the literal.
         */
        public boolean verifyPassword(String password)
        {
            return "secret".equals(password);
        }

        public boolean checkCommandAreaDesc(DescContainer desc)
        {
            return true;
        }

        public Object[] getSecurityInfo()
        {
            return new Object[0];
        }

        /**
         * Returns an empty array, whatever commands are asked about.
         */
        public short[] checkRight(Object[][] commands)
        {
            return new short[0];
        }
    }

    @Test(timeout = 60000)
    public void lockShowsAndOnlyTheUsersPasswordUnlocks() throws Exception
    {
        Locale.setDefault(ResourceMng.getInstance().getLocale());
        new Main();
        UIStyleManager.loadUIStyleName();
        // An MDIFrame, rather than a plain JFrame, because the window manager is attached to it.
        MDIFrame main = new MDIFrame("main");
        FrameworkUtilities.setMainFrame(main);
        ModuleManager mm = new ModuleManager();
        WindowManager windows = new WindowManager(mm, "mainwindowmanager");
        main.setWindowManager(windows);
        FrameworkUtilities.setWindowManager(windows);
        FrameworkUtilities.setPreferenceManager(new PreferenceManager(mm, "preferencemanager"));
        FrameworkUtilities.setSystemSettingsManager(new SystemSettingsManager(mm));
        final TerminalManager tm = new TerminalManager(mm);
        FrameworkUtilities.setTerminalManager(tm);
        new SignedIn(mm);
        // stands for the completed sign-in, after which the module manager reinitializes modules
        Field login = FrameworkCommandProcessor.class.getDeclaredField("isLogin");
        login.setAccessible(true);
        login.set(FrameworkCommandProcessor.getInstance(), true);
        // Runs after the login flag is set and after the security service is registered.
        tm.reinitialize();
        // The frame must be showing before the lock. Otherwise the wait below would end at once
        // without any lock having happened.
        main.setSize(400, 300);
        main.setVisible(true);

        // what the idle timer runs when the idle time is over
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                tm.lockTerminal();
            }
        });
        // Polls every 100 ms until locking has hidden the frame. The test timeout bounds the wait.
        while (main.isShowing())
        {
            Thread.sleep(100);
        }
        assertTrue(tm.isTerminalLocked());

        // Ctrl+Alt+U
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Posted without waiting, so the test thread can poll for the password field of
                // the unlock dialog.
                tm.unlockTerminal();
            }
        });
        JPasswordField password = null;
        while (null == password)
        {
            Thread.sleep(100);
            // null until a showing component with this name exists. A component with this name
            // that is not a JPasswordField would throw ClassCastException here.
            password = (JPasswordField) showing("UnlockDialog_prdField");
        }
        // After the wrong password the terminal is still locked and the frame stays hidden.
        unlockWith(password, "wrong");
        assertTrue(tm.isTerminalLocked());
        assertFalse(main.isShowing());

        // The same field is reused, and setText replaces the wrong text.
        unlockWith(password, "secret");
        while (!main.isShowing())
        {
            Thread.sleep(100);
        }
        assertFalse(tm.isTerminalLocked());
        main.dispose();
    }

    /**
     * Sets the text and clicks OK in one event-thread task, and waits for that task to finish.
     */
    private static void unlockWith(final JPasswordField field, final String text) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                field.setText(text);
                ((JButton) showing("UnlockDialog_okButton")).doClick();
            }
        });
    }

    /**
     * Searches the windows in order and returns the first named match that is showing. Within each
     * window only the first component with that name is looked at, so a hidden match there hides
     * any later one in the same window.
     */
    private static Component showing(String name)
    {
        for (Window w : Window.getWindows())
        {
            Component c = named(w, name);
            if (null != c && c.isShowing())
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Depth-first pre-order match on Component.getName. A component whose name is null never
     * matches.
     */
    private static Component named(Component c, String name)
    {
        if (name.equals(c.getName()))
        {
            return c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                Component found = named(child, name);
                if (null != found)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
