package com.beldatra.iview.framework.statusbarmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBarItem;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Status bar from conf/mainfrm/statusbar: refreshItem shows a message; while work runs the
 * progress item takes the place of the notification item, and gives it back at the end.
 */
public class StatusBarManagerTest
{
    private static void flush() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    @Test(timeout = 60000)
    public void refreshAndProgress() throws Exception
    {
        UiManagersFixture.start();
        StatusBarManager sbm = FrameworkUtilities.getStatusBarManager();
        assertTrue(sbm.refreshItem("NotificationMessageItem", "ready"));
        flush();
        StatusBarItem note = sbm.getStatusBarItem("NotificationMessageItem");
        assertEquals("ready", ((JLabel) note.getComponent(0)).getText());

        ProgressStatusBarItem progress = (ProgressStatusBarItem) sbm.getStatusBarItem("ProgressStatusBar");
        assertFalse(progress.isVisible());
        BoundedRangeModel model = progress.getModel();
        model.setValue(model.getMinimum() + 1);
        flush();
        assertTrue(progress.isVisible());
        assertFalse(note.isVisible());
        model.setValue(model.getMaximum());
        flush();
        assertFalse(progress.isVisible());
        assertTrue(note.isVisible());

        // work that ends in one step does not leave the progress item in the notification's place
        model.setValue(model.getMinimum());
        model.setValue(model.getMaximum());
        flush();
        assertFalse(progress.isVisible());
        assertTrue(note.isVisible());
    }
}
