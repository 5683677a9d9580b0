/*
 * Checks PrintSupportor's preview dialog, and what it does when no print service exists. preview
 * runs on its own thread while the test thread scans the open windows for the dialog and collects
 * every label and button text in it to find the page count. Disposing the dialog lets that thread
 * be joined before the next step. Then page setup, the no-printer message and print are checked,
 * and the page format is expected to keep its default width.
 */
package com.beldatra.iview.templates.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.print.tools.TablePrintable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Page setup, print preview of a TablePrintable and printing. This machine has no print
 * service, so page setup and print end in the "no printer" message.
 */
public class PrintSupportorPreviewTest
{
    /**
     * waitForDialog has no limit of its own, so this timeout ends the test if an awaited dialog
     * never shows.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Builds a two-column printable of n rows, host0 up to host(n-1), each with state "up"; n is
     * also passed as the row count.
     */
    private static TablePrintable table(int n)
    {
        Vector<Vector<String>> data = new Vector<Vector<String>>();
        for (int i = 0; i < n; i++)
        {
            Vector<String> row = new Vector<String>();
            row.add("host" + i);
            row.add("up");
            data.add(row);
        }
        // The last argument false makes a print (not save) layout, as SaveAndPrintParameters does.
        return new TablePrintable("Hosts", "tester", "summary", new String[] { "Host", "State" }, null, data, n, false);
    }

    /** Waits for a shown dialog with this title, or (title null) showing this text. */
    private static JDialog waitForDialog(String title, String text) throws InterruptedException
    {
        // Polls every 50 ms. It matches by title when one is given, or else by the text found
        // anywhere in the dialog's content.
        while (true)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing() && (null == title ? texts(((JDialog) w).getContentPane(),
                    new ArrayList<String>()).contains(text) : title.equals(((JDialog) w).getTitle())))
                {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
    }

    private static List<String> texts(Container c, List<String> out)
    {
        // Depth-first walk. Labels and buttons are Containers too, so the recursion also reaches
        // their children.
        for (Component child : c.getComponents())
        {
            if (child instanceof JLabel)
            {
                out.add(((JLabel) child).getText());
            }
            else if (child instanceof AbstractButton)
            {
                out.add(((AbstractButton) child).getText());
            }
            if (child instanceof Container)
            {
                texts((Container) child, out);
            }
        }
        return out;
    }

    @Test
    public void previewShowsThePagesAndPrintFindsNoPrinter() throws Exception
    {
        final JFrame frame = new JFrame("main");
        // preview runs on its own thread so that this thread can look for the dialog it opens. The
        // thread is joined after the dialog is disposed.
        Thread previewer = new Thread()
        {
            public void run()
            {
                TablePrintable tp = table(200);
                PrintSupportor.preview(frame, tp, tp.getPageCount());
            }
        };
        previewer.start();
        final JDialog preview = waitForDialog("Print Preview", null);
        List<String> shown = texts(preview.getContentPane(), new ArrayList<String>());
        String pageInfo = null;
        for (String s : shown)
        {
            if (s != null && s.contains("Total Pages"))
            {
                pageInfo = s;
            }
        }
        assertNotNull(shown.toString(), pageInfo);
        // 200 rows do not fit one A4 page.
        assertFalse(pageInfo, pageInfo.contains("Total Pages: 1,"));
        assertTrue(shown.contains("Page Setup..."));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                preview.dispose();
            }
        });
        previewer.join();

        // No print service here: page setup gives no format, printing is refused, both tell the user.
        assertFalse(PrintSupportor.existPrinters());
        assertNull(PrintSupportor.setupPage(new HashPrintRequestAttributeSet()));
        // The message dialog is found by its text and closed, so no window stays open for the next
        // step.
        waitForDialog(null, "No printer is found.").dispose();
        TablePrintable tp = table(3);
        assertFalse(PrintSupportor.print(frame, tp, tp.getPageCount()));
        // 595 points is the width of an A4 page. The failed setup and print left the format
        // unchanged.
        assertEquals("A4 default kept", 595, (int) Math.round(PrintSupportor.getPageFormat().getWidth()));
        frame.dispose();
    }
}
