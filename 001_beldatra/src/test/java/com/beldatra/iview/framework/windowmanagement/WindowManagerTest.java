package com.beldatra.iview.framework.windowmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Windows: internal frames registered with the WindowManager get a desktop frame, a tab and a
 * history entry; the Window menu items run their commands on the manager.
 */
public class WindowManagerTest
{
    static void waitFor(Callable<Boolean> c) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!c.call())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            Thread.sleep(50);
        }
    }

    static void clickWindowMenu(final String item) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                Menu menu = (Menu) FrameworkUtilities.getMenuManager().getBaseMenuSet().getMenu("WindowMenu");
                AbstractButton b = (AbstractButton) menu.getMenuItem(item);
                assertTrue(item + " enabled", b.isEnabled());
                b.doClick();
            }
        });
    }

    @Test(timeout = 60000)
    public void framesAndWindowMenu() throws Exception
    {
        UiManagersFixture.start();
        final WindowManager wm = FrameworkUtilities.getWindowManager();
        final InternalFrame a = new InternalFrame("A");
        final InternalFrame b = new InternalFrame("B");
        final int[] ids = new int[2];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ids[0] = wm.registerWindow(a);
                ids[1] = wm.registerWindow(b);
            }
        });
        assertEquals(2, wm.getDesktopPane().getAllFrames().length);
        assertEquals(2, FrameworkUtilities.getWindowTabbedManager().getTabbedBar().getEntries().size());
        assertEquals(ids[1], wm.getNavigationHistory().getCurrentWindowId());
        assertEquals(ids[0], wm.getNavigationHistory().getBackwardEntries()[0]);

        clickWindowMenu("Minimize all");
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return a.isIcon() && b.isIcon();
            }
        });

        clickWindowMenu("Close all");
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                JInternalFrame[] frames = wm.getDesktopPane().getAllFrames();
                return 0 == frames.length;
            }
        });
        assertEquals(0, FrameworkUtilities.getWindowTabbedManager().getTabbedBar().getEntries().size());
    }
}
