/*
 * Checks the shared OutputManager's line limit, displace file, extra tab and clearing. Each step
 * adds messages, drains the Swing event queue with flush, and then reads the text areas directly.
 * A second test turns on message buffering and checks that a message added after clear still
 * reaches the common pane.
 */
package com.beldatra.iview.framework.outputmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Output pane: messages on the common tab and on an added tab, the maximum number of lines, the
 * lines cut off written to the displace file, clear.
 */
public class OutputManagerTest
{
    /**
     * Each invokeAndWait returns only after its empty task has run on the event thread, so UI work
     * queued earlier by addMessage is processed before assertions read the text areas.
     */
    private static void flush() throws Exception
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
    public void messagesTabsMaxLinesDisplace() throws Exception
    {
        UiManagersFixture.start();
        OutputManager om = FrameworkUtilities.getOutputManager();
        JTextArea common = om.getCommonOutputConfig().getTextArea();
        File dump = File.createTempFile("outputpane", ".txt");
        dump.deleteOnExit();
        try
        {
            om.setShowMsgTime(false);
            // Limit of 30 lines; when it is exceeded, 20 lines are cut and written to the
            // temporary file.
            om.setMaxLineNum(30);
            om.setDisplaceNum("20");
            om.setDisplaceFileName(dump.getAbsolutePath());
            om.setDisplace(true);
            // Thirty-one messages, m0 to m30, one more than the limit.
            for (int i = 0; i < 31; i++)
            {
                assertTrue(om.addMessage(null, "m" + i));
            }
            flush();
            // 31 lines > 30: the first 20 lines go to the displace file and leave the pane
            assertEquals(11, common.getLineCount());
            assertTrue(common.getText().endsWith("m30"));
            // m0 to m19 must be in the file and m20 not, so exactly the twenty cut lines were
            // written; setShowMsgTime(false) keeps each line equal to the bare message.
            String dumped = new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8);
            assertTrue(dumped.startsWith("m0\n") && dumped.contains("m19") && !dumped.contains("m20"));

            assertTrue(om.addTabPane("Tab2"));
            // The tab is named as the third argument; the check on the common pane shows the
            // message is not copied there.
            assertTrue(om.addMessage(null, "only here", "Tab2"));
            flush();
            JTextArea tab = om.getOutputPanel("Tab2").getOutputConfig().getTextArea();
            assertTrue(tab.getText().contains("only here"));
            assertFalse(common.getText().contains("only here"));

            assertTrue(om.clearAllLogs());
            assertEquals("", common.getText());
            assertEquals("", tab.getText());
            assertTrue(om.deleteTabPane("Tab2"));
            // Once the tab is deleted, the lookup by its name yields null.
            assertEquals(null, om.getOutputPanel("Tab2"));
        }
        finally
        {
            // The manager comes from FrameworkUtilities, so settings outlive this test; displacing
            // is switched off here whatever the outcome.
            om.setDisplace(false);
        }
    }

    @Test(timeout = 60000)
    public void bufferedCommonPaneShowsMessagesAfterClear() throws Exception
    {
        UiManagersFixture.start();
        OutputManager om = FrameworkUtilities.getOutputManager();
        JTextArea common = om.getCommonOutputConfig().getTextArea();
        om.setEnableMessageBuffer(true);
        try
        {
            // as at logout
            om.clear();
            om.addMessage(null, "after clear");
            // the buffer is flushed every 5 seconds
            for (int i = 0; i < 150 && !common.getText().contains("after clear"); i++)
            {
                Thread.sleep(100);
            }
            assertTrue(common.getText().contains("after clear"));
        }
        finally
        {
            // Restores unbuffered mode for the shared manager.
            om.setEnableMessageBuffer(false);
        }
    }
}
