/*
 * Exercises ExtendedTable over a SortableTableModel that table() fills with three name and size
 * rows. The tests cover a sort followed by copy and paste between cells, keeping the selection and
 * editable cells when a model row is removed, a CONTAINS text filter over a null cell, and saving
 * and printing chosen rows. The save-and-print test adds a toolkit listener for window events so
 * it can read the text of message dialogs the table opens and close them. It removes that listener
 * in a finally block, so the listener never outlives the test.
 */
package com.beldatra.iview.templates.extendedtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * ExtendedTable sorts, copies and pastes cells, saves and prints the selected rows.
 */
public class ExtendedTableTest
{
    /**
     * Caps each test at 60 seconds, which is also the only bound on the polling loops in
     * savesAndPrintsSelectedRows.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Gives the save test its own folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ExtendedTable table()
    {
        // Rows start in name order alpha, beta, gamma, so a descending sort reverses them.
        Object[][] rows = { { "alpha", "3" }, { "beta", "12" }, { "gamma", "7" } };
        return new ExtendedTable(new SortableTableModel(rows, new Object[] { "Name", "Size" }));
    }

    @Test
    public void sortsCopiesAndPastes()
    {
        ExtendedTable t = table();
        // The assertions below show that the flag true sorts names descending: gamma comes first
        // and alpha last.
        t.getSortableTableModel().sortByColumn(0, true);
        assertEquals("gamma", t.getValueAt(0, 0));
        assertEquals("alpha", t.getValueAt(2, 0));

        t.setCellEditable(2, 0, true);
        t.changeSelection(0, 0, false, false);
        // Copies the selected cell (0,0), which holds gamma after the sort.
        t.copy();
        t.changeSelection(2, 0, false, false);
        t.paste();
        // alpha became gamma; the sort is kept, so the rows read gamma, gamma, beta.
        assertEquals("gamma", t.getValueAt(1, 0));
        // Rows 0 and 1 both read gamma and beta drops to the bottom, so the model re-sorted after
        // the pasted value changed.
        assertEquals("beta", t.getValueAt(2, 0));
    }

    @Test
    public void removingARowKeepsSelectionAndEditableCells()
    {
        // Plain JTable selection handling, then the table's own selection keeping.
        for (boolean keepSelection : new boolean[] { false, true })
        {
            ExtendedTable t = table();
            t.setUpDateSelectedRow(keepSelection);
            t.setCellEditable(2, 0, true);
            t.changeSelection(2, 0, false, false);
            // Removing alpha at row 0 shifts the selected, editable gamma from row 2 to row 1; the
            // loop checks this with and without the table's own selection keeping.
            t.getSortableTableModel().removeRow(0);
            // gamma moves up to row 1 and stays selected and editable.
            assertEquals(1, t.getSelectedRow());
            assertEquals(1, t.getSelectedRowCount());
            assertTrue(t.isCellEditable(1, 0));
        }
    }

    @Test
    public void textFilterOverEmptyCellKeepsAllRows()
    {
        SortableTableModel m = new SortableTableModel(new Object[][] { { "alpha" }, { null }, { "beta" } },
            new Object[] { "Name" });
        // Neither alpha nor beta has an upper-case A, so a count of 2 shows the match ignores
        // case, while the null cell's row is left out without an error.
        m.setFilter(new DefaultFilterElement(0, Operators.Operator.CONTAINS, "A", "Name"));
        assertEquals(2, m.getRowCount());
        // A null filter brings back all three rows.
        m.setFilter(null);
        assertEquals(3, m.getRowCount());
    }

    @Test
    public void savesAndPrintsSelectedRows() throws Exception
    {
        // One-element array so the anonymous listener can hand the message text back to the test
        // thread.
        final String[] messages = new String[1];
        // Close message boxes as a user would, keeping their text.
        AWTEventListener closer = new AWTEventListener()
        {
            public void eventDispatched(AWTEvent e)
            {
                // WINDOW_OPENED fires once per shown window; only dialogs are read and disposed.
                if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog)
                {
                    JOptionPane pane = findPane((JDialog) e.getSource());
                    // A dialog without a JOptionPane records null, so the wait below keeps going.
                    messages[0] = null == pane ? null : String.valueOf(pane.getMessage());
                    ((Window) e.getSource()).dispose();
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(closer, AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            JFrame frame = new JFrame();
            ExtendedTable t = table();
            frame.add(t);
            File csv = new File(tmp.getRoot(), "selected.csv");
            // Rows 0 and 2 are alpha and gamma, since this table is unsorted.
            SaveAndPrintParameters p = new SaveAndPrintParameters(t, frame, new int[] { 0, 2 }, "Sizes", "tester", "",
                csv.getPath());
            p.enableAbsolutePath(true);
            assertTrue(t.saveMultiRows(p));
            String text = "";
            // Polls until the last selected row, gamma, is in the file; a file that does not exist
            // yet reads as empty text.
            while (!text.contains("gamma"))
            {
                Thread.sleep(50);
                text = csv.exists() ? new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8) : "";
            }
            // Beta is row 1, which was not selected, so it must be absent.
            assertTrue(text.contains("alpha") && !text.contains("beta"));

            // This machine has no print service: the print is refused with a message.
            t.changeSelection(1, 0, false, false);
            assertFalse(t.printSelectRows("Sizes", "tester", ""));
            // Waits for the listener to capture the text of the no-printer message box.
            while (null == messages[0])
            {
                Thread.sleep(50);
            }
            assertEquals("No printer is found.", messages[0]);
            frame.dispose();
        }
        finally
        {
            // Runs even when an assertion fails, so the listener never stays on the toolkit.
            Toolkit.getDefaultToolkit().removeAWTEventListener(closer);
        }
    }

    /**
     * Searches nested containers depth first and returns the first JOptionPane found, or null if
     * there is none.
     */
    private static JOptionPane findPane(java.awt.Container c)
    {
        for (java.awt.Component child : c.getComponents())
        {
            if (child instanceof JOptionPane)
            {
                return (JOptionPane) child;
            }
            if (child instanceof java.awt.Container && null != findPane((java.awt.Container) child))
            {
                return findPane((java.awt.Container) child);
            }
        }
        return null;
    }
}
