/*
 * Exercises GUI locking and window utilities against live Swing components on the event thread.
 * The SyncCommand test checks that startCall returns true with the call's result, or false with
 * the thrown exception. The cursor test toggles the glass pane. The progress and full-screen tests
 * rely on UiManagersFixture.start() for the main frame and status bar. The progress test shows the
 * progress dialog, lets a helper thread dismiss the exit question so the exit is vetoed, and then
 * clears the handler's pending-exit flag by reflection before removing the progress. The helpers
 * flushEdt and showing let tests wait on the event thread and find open windows.
 */
package com.beldatra.iview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.progressdialog.IStop;

import org.junit.Test;

/**
 * A call run with the GUI locked from the event thread hands back its result, or its exception;
 * the busy cursor covers a window while it is set.
 */
public class SyncCommandTest
{
    @Test(timeout = 30000)
    public void lockedCallGivesResultOrException() throws Exception
    {
        // The same instance is later checked with assertSame, which shows the exception comes back
        // as thrown and not wrapped.
        final IOException failure = new IOException("no server");
        // Slots: success flag and result of the good call, then failure flag and exception of the
        // bad call.
        final Object[] out = new Object[4];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                JFrame frame = new JFrame("sync");
                SyncCommand ok = new SyncCommand()
                {
                    public Object call() throws Exception
                    {
                        // startCall is made on the event thread and the result is read as soon as
                        // it returns, so the 200 ms sleep checks that it returns only after call
                        // has finished.
                        Thread.sleep(200);
                        return "done";
                    }
                };
                out[0] = Boolean.valueOf(ok.startCall(frame, true));
                out[1] = ok.getResult();
                SyncCommand bad = new SyncCommand()
                {
                    public Object call() throws Exception
                    {
                        throw failure;
                    }
                };
                out[2] = Boolean.valueOf(bad.startCall(frame, true));
                out[3] = bad.getException();
                frame.dispose();
            }
        });
        assertTrue((Boolean) out[0]);
        assertEquals("done", out[1]);
        assertFalse((Boolean) out[2]);
        assertSame(failure, out[3]);
    }

    @Test(timeout = 30000)
    public void busyCursorOnAWindow() throws Exception
    {
        final JFrame frame = new JFrame("busy");
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Setting busy shows the glass pane with the wait cursor; clearing it hides the
                // pane again.
                ScreenToolKit.setComponentCursorBusy(frame, true);
                assertTrue(frame.getGlassPane().isVisible());
                assertEquals(Cursor.WAIT_CURSOR, frame.getGlassPane().getCursor().getType());
                ScreenToolKit.setComponentCursorBusy(frame, false);
                assertFalse(frame.getGlassPane().isVisible());
                frame.dispose();
            }
        });
    }

    /**
     * Returns the first showing window of the given type whose name matches, with a null name
     * matching any window. Returns null if there is none.
     */
    private static Window showing(Class<?> type, String name)
    {
        for (Window w : Window.getWindows())
        {
            if (type.isInstance(w) && w.isShowing() && (null == name || name.equals(w.getName())))
            {
                return w;
            }
        }
        return null;
    }

    /**
     * Each empty invokeAndWait waits for everything queued before it. Running three of them also
     * lets tasks that those queued tasks posted get processed.
     */
    private static void flushEdt() throws Exception
    {
        for (int i = 0; i < 3; i++)
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                }
            });
        }
    }

    @Test(timeout = 60000)
    public void progressShownAndExitVetoedWhileRunning() throws Exception
    {
        UiManagersFixture.start();
        final ProgressHandler handler = ProgressHandler.getInstance();
        final JProgressBar bar = new JProgressBar();
        final boolean[] stopped = new boolean[1];
        // as SaveTask does: setProcess, addProgress, showProgress
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                handler.setProcess(FrameworkUtilities.getMainFrame());
                // The stop callback only records a call, so its staying false shows that the
                // vetoed exit did not stop the work.
                handler.addProgress(bar, new IStop()
                {
                    public void stop()
                    {
                        stopped[0] = true;
                    }
                });
                handler.showProgress();
            }
        });
        flushEdt();
        // The progress dialog is found by its window name, and the status bar item must be visible
        // while the work runs.
        assertNotNull(showing(Window.class, "ProgressHandler.progressDialog"));
        assertTrue(FrameworkUtilities.getStatusBarManager().getStatusBarItem("ProgressStatusBar").isVisible());

        // an exit request asks first; the user closes the question, so the exit is vetoed
        Thread answer = new Thread()
        {
            public void run()
            {
                try
                {
                    Window q = null;
                    // The helper polls every 50 ms off the event thread, because that thread is
                    // busy inside isReadyToExit until the question closes. The hide is queued with
                    // invokeLater so that it runs on the event thread.
                    while (null == (q = showing(DetailMessageDlg.class, null)))
                    {
                        Thread.sleep(50);
                    }
                    final Window dlg = q;
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            dlg.setVisible(false);
                        }
                    });
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        };
        answer.start();
        // Starting from true means the false asserted later must come from isReadyToExit itself.
        final boolean[] ready = new boolean[] {true};
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ready[0] = FrameworkCommandProcessor.getInstance().isReadyToExit();
            }
        });
        // Joining makes sure the question was closed before the result is checked.
        answer.join();
        assertFalse(ready[0]);
        assertFalse(stopped[0]);
        flushEdt();
        assertNotNull(showing(Window.class, "ProgressHandler.progressDialog"));

        // the pending exit would end this JVM when the work finishes: drop it, then finish the work
        Field pending = ProgressHandler.class.getDeclaredField("isNeedExit");
        pending.setAccessible(true);
        // The flag is cleared on the handler instance itself through reflection.
        pending.setBoolean(handler, false);
        // Removing the only progress bar closes the dialog and hides the status bar item, as the
        // following assertions require.
        handler.removeProgress(bar);
        flushEdt();
        assertNull(showing(Window.class, "ProgressHandler.progressDialog"));
        assertFalse(FrameworkUtilities.getStatusBarManager().getStatusBarItem("ProgressStatusBar").isVisible());
    }

    @Test(timeout = 60000)
    public void fullScreenAndBack() throws Exception
    {
        final MDIFrame main = UiManagersFixture.start();
        final InternalFrame frame = new InternalFrame("F");
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The window is registered with the window manager before it is put into full
                // screen.
                FrameworkUtilities.getWindowManager().registerWindow(frame);
                FrameworkUtilities.getWindowManager().showFullScreen(frame);
            }
        });
        flushEdt();
        // In full screen, the full-screen frame stands in as the main frame and covers the whole
        // screen; closing it gives the main frame role back to the original frame.
        final JFrame full = ScreenToolKit.getFullFrame();
        assertTrue(ScreenToolKit.getFullScreenFlg());
        assertSame(full, FrameworkUtilities.getMainFrame());
        assertTrue(full.isShowing());
        assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), full.getSize());
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ScreenToolKit.closeFullScreenFrame();
            }
        });
        flushEdt();
        assertFalse(ScreenToolKit.getFullScreenFlg());
        assertSame(main, FrameworkUtilities.getMainFrame());
        assertFalse(full.isShowing());
        assertTrue(main.isShowing());
    }
}
