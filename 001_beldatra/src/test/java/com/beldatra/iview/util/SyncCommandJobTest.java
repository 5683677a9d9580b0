package com.beldatra.iview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A call run with the GUI locked from the event thread hands back its result, or its exception;
 * the busy cursor covers a window while it is set.
 */
public class SyncCommandJobTest
{
    @Test(timeout = 30000)
    public void lockedCallGivesResultOrException() throws Exception
    {
        final IOException failure = new IOException("no server");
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
                ScreenToolKit.setComponentCursorBusy(frame, true);
                assertTrue(frame.getGlassPane().isVisible());
                assertEquals(Cursor.WAIT_CURSOR, frame.getGlassPane().getCursor().getType());
                ScreenToolKit.setComponentCursorBusy(frame, false);
                assertFalse(frame.getGlassPane().isVisible());
                frame.dispose();
            }
        });
    }
}
