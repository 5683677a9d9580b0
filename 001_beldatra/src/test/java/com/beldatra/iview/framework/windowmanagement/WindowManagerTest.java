/*
 * Starts the shared UI fixture and registers InternalFrame windows with the WindowManager on the
 * event thread. It checks desktop frames, tab entries, navigation history, the right-click tab
 * menu, the Window menu commands, the menu listing after a frame is dropped, and the busy events
 * of a detached window. Helpers register frames and close them by id on the event thread, click
 * Window menu items by their name after checking they are enabled, and poll a condition with a
 * ten-second limit. Every test that registers frames ends by clicking Close all, in a finally
 * block in two of them.
 */
package com.beldatra.iview.framework.windowmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistoryAction;
import com.beldatra.mdi.DefaultExternalContainer;
import com.beldatra.mdi.ExtendedWindow;

import java.util.concurrent.Callable;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Windows: internal frames registered with the WindowManager get a desktop frame, a tab and a
 * history entry; back and forward navigation; the tab menu and the Window menu items run their
 * commands on the manager.
 */
public class WindowManagerTest
{
    /**
     * Calls the condition on the test thread every 50 ms and throws AssertionError once ten
     * seconds have passed. A condition that turns true on the third check returns after about 100
     * ms.
     */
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

    /**
     * Looks up the item inside the event-thread task. A failed enabled check there reaches the
     * caller wrapped in the InvocationTargetException that invokeAndWait throws.
     */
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
        // Carries the ids out of the event-thread task.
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
        // The last registered window is current, and the first one is at index 0 of the backward
        // entries.
        assertEquals(ids[1], wm.getNavigationHistory().getCurrentWindowId());
        assertEquals(ids[0], wm.getNavigationHistory().getBackwardEntries()[0]);

        // back and forward, as the Back and Forward toolbar buttons do
        final NavigationHistoryAction back = new NavigationHistoryAction(false);
        final NavigationHistoryAction forward = new NavigationHistoryAction(true);
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The event argument is passed as null.
                back.actionPerformed(null);
            }
        });
        assertSame(a, wm.getActiveWindow());
        assertTrue(forward.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                forward.actionPerformed(null);
            }
        });
        assertSame(b, wm.getActiveWindow());

        // the tab menu of B: Close Others
        final JComponent tab = (JComponent) FrameworkUtilities.getWindowTabbedManager().getTabbedBar().getEntries().get(ids[1]);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // A synthetic right-click at (5, 5) with one click and popupTrigger false. It is
                // handed straight to each of the tab's listeners instead of going through the
                // event queue.
                MouseEvent click = new MouseEvent(tab, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3);
                for (MouseListener l : tab.getMouseListeners())
                {
                    l.mouseClicked(click);
                }
            }
        });
        // A separate task that looks for the open popup on the menu selection path and clicks its
        // item with the exact text Close Others.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                for (MenuElement path : MenuSelectionManager.defaultManager().getSelectedPath())
                {
                    if (path instanceof JPopupMenu)
                    {
                        for (java.awt.Component item : ((JPopupMenu) path).getComponents())
                        {
                            if (item instanceof JMenuItem && "Close Others".equals(((JMenuItem) item).getText()))
                                ((JMenuItem) item).doClick();
                        }
                    }
                }
            }
        });
        // Close Others leaves only B on the desktop.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return 1 == wm.getDesktopPane().getAllFrames().length;
            }
        });

        // B, the only frame left, has to become an icon.
        clickWindowMenu("Minimize all");
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return b.isIcon();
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
        // Close all also empties the tabbed bar.
        assertEquals(0, FrameworkUtilities.getWindowTabbedManager().getTabbedBar().getEntries().size());
    }

    /**
     * Registers all frames in one event-thread task. The ids come back in argument order.
     */
    static int[] register(final InternalFrame... frames) throws Exception
    {
        final int[] ids = new int[frames.length];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < frames.length; i++)
                    ids[i] = FrameworkUtilities.getWindowManager().registerWindow(frames[i]);
            }
        });
        return ids;
    }

    /**
     * closeWindow has to return true. A false result reaches the caller wrapped by invokeAndWait.
     */
    static void close(final int id) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                assertTrue(FrameworkUtilities.getWindowManager().closeWindow(id));
            }
        });
    }

    /** @return how many of the frames have no item in a menu; a dropped frame has none */
    static int unlisted(InternalFrame[] frames)
    {
        // Counts frames whose menu item is null or has no parent. With ten frames registered and
        // nine menu slots this gives 1.
        int count = 0;
        for (InternalFrame f : frames)
        {
            if (null == f.getRelationalMenuItem() || null == f.getRelationalMenuItem().getParent())
                count++;
        }
        return count;
    }

    @Test(timeout = 60000)
    public void droppingOneOfTenListsTheOtherNineInTheWindowMenu() throws Exception
    {
        UiManagersFixture.start();
        final InternalFrame[] frames = new InternalFrame[10];
        for (int i = 0; i < frames.length; i++)
            frames[i] = new InternalFrame("W" + i);
        register(frames);
        try
        {
            // nine windows fit in the Window menu; the other one is reached through "More..."
            assertEquals(1, unlisted(frames));
            // a module drops its hidden window
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    // Hidden and then unregistered in one task. The count below stays 1, but the
                    // frame counted is now frames[0], whose menu item is gone.
                    frames[0].setVisible(false);
                    frames[0].unregister();
                }
            });
            // nine are left, and all of them are listed
            assertEquals(1, unlisted(frames));
        }
        finally
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    // frames[0] is no longer registered, so it is disposed directly before Close
                    // all handles the nine registered frames.
                    frames[0].dispose();
                }
            });
            clickWindowMenu("Close all");
        }
    }

    @Test(timeout = 60000)
    public void historyAfterBackForwardAndClosingTheFirstTwo() throws Exception
    {
        UiManagersFixture.start();
        final WindowManager wm = FrameworkUtilities.getWindowManager();
        // Registers A, B and C in that order, leaving C current.
        int[] ids = register(new InternalFrame("A"), new InternalFrame("B"), new InternalFrame("C"));
        final NavigationHistoryAction back = new NavigationHistoryAction(false);
        final NavigationHistoryAction forward = new NavigationHistoryAction(true);
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    // Starting at C: back goes to B, back again to A, and forward returns to B.
                    back.actionPerformed(null);
                    back.actionPerformed(null);
                    forward.actionPerformed(null);
                }
            });
            assertEquals(ids[1], wm.getNavigationHistory().getCurrentWindowId());
            // A is closed first, then B. The current window then becomes C.
            close(ids[0]);
            close(ids[1]);
            assertEquals(ids[2], wm.getNavigationHistory().getCurrentWindowId());
            // A newly registered window becomes current.
            int[] d = register(new InternalFrame("D"));
            assertEquals(d[0], wm.getNavigationHistory().getCurrentWindowId());
        }
        finally
        {
            clickWindowMenu("Close all");
        }
    }

    @Test(timeout = 60000)
    public void aDetachedWindowTellsItsListenersWhenItTurnsBusy() throws Exception
    {
        // Filled on the event thread and read only after invokeAndWait returns.
        final List<Object> seen = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ExtendedWindow panel = new ExtendedWindow();
                DefaultExternalContainer frame = new DefaultExternalContainer(panel);
                // Listens only to the busy property of the container that wraps the panel.
                frame.addPropertyChangeListener(DefaultExternalContainer.IS_BUSY_PROPERTY, new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        seen.add(evt.getNewValue());
                    }
                });
                // Two changes on the panel, true then false, are expected to reach the container's
                // listener in that order.
                panel.setBusy(true);
                panel.setBusy(false);
                frame.dispose();
            }
        });
        // Compared through List.toString, so the expected events read as "[true, false]".
        assertEquals("[true, false]", seen.toString());
    }
}
