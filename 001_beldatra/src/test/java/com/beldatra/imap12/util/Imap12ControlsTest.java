/*
 * Exercises the imap12 input controls through their documents and dialogs. Component work runs on
 * the event thread through run, which hands any throwable back to the test thread. Dialogs that
 * may block are opened with invokeLater and found by polling Window.getWindows every 100 ms for up
 * to ten seconds. Each test has a 30 second timeout, and the frames and dialogs a test opens are
 * disposed at its end.
 */
package com.beldatra.imap12.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;
import com.beldatra.imap12.util.dateChooser.InmDateChooserDlg;
import com.beldatra.imap12.util.dateChooser.InmDateDocument;
import com.beldatra.imap12.util.dialog.InmOperResultStruct;
import com.beldatra.imap12.util.dialog.InmOperationShowDlg;
import com.beldatra.imap12.util.dialog.InmOperationShowMgr;
import com.beldatra.imap12.util.pagedTable.InmPagedTableModel;
import com.beldatra.imap12.util.pagedTable.InmTableScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The imap12 input controls: the date chooser's document takes a valid field and refuses an
 * invalid one, the length-limited field cuts input at its length, the caps-lock tip bubble shows beside
 * its field and hides again, the operation dialog lists the results given, the paged table asks
 * for the rows around the visible ones.
 */
public class Imap12ControlsTest
{
    @BeforeClass
    public static void locale()
    {
        // the bundles are read from style/defaultstyle/locale/<language>_<country>/
        Locale.setDefault(Locale.US);
    }

    /**
     * Runs r with invokeAndWait and rethrows on the calling thread whatever it threw, since a
     * throw on the event thread would not fail the test.
     */
    private static void run(final Runnable r) throws Exception
    {
        // A one-element array, because the inner class can only write through a final reference.
        final Throwable[] err = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    r.run();
                }
                catch (Throwable t)
                {
                    err[0] = t;
                }
            }
        });
        // Errors, assertion failures included, are rethrown as they are, so JUnit reports them as
        // failures; other throwables come wrapped in RuntimeException.
        if (err[0] instanceof Error)
        {
            throw (Error) err[0];
        }
        if (err[0] != null)
        {
            throw new RuntimeException(err[0]);
        }
    }

    @Test(timeout = 30000)
    public void doubleFieldChecksWholeText() throws Exception
    {
        run(new Runnable()
        {
            public void run()
            {
                InmDoubleTextField field = new InmDoubleTextField(0, 1e9, 2);
                Document doc = field.getDocument();
                try
                {
                    doc.insertString(0, "1.25", null);
                    // a third fraction digit typed inside the fraction is refused
                    doc.insertString(2, "3", null);
                    // Inserting "3" at offset 2 would make "1.325", so the text is unchanged.
                    assertEquals("1.25", field.getText());

                    doc.remove(0, doc.getLength());
                    doc.insertString(0, "1", null);
                    // The partial text "1e" must be taken for the exponent to be typed at all.
                    doc.insertString(1, "e", null);
                    doc.insertString(2, "5", null);
                    // the exponent can be deleted and typed again
                    doc.remove(2, 1);
                    // Removing the 5 leaves "1e" again, and typing 6 gives the "1e6" the assertion
                    // below expects.
                    doc.insertString(2, "6", null);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                assertEquals("1e6", field.getText());
            }
        });
    }

    /** The no-argument field takes negatives and zero (mended: its minimum was Double.MIN_VALUE). */
    @Test(timeout = 30000)
    public void doubleFieldWithoutRangeTakesNegativesAndZero() throws Exception
    {
        run(new Runnable()
        {
            public void run()
            {
                InmDoubleTextField field = new InmDoubleTextField();
                field.setText("-2.5");
                // A delta of 0.0 demands the exact value.
                assertEquals(-2.5, field.getValue(), 0.0);
                field.setText("0");
                assertEquals(0.0, field.getValue(), 0.0);
            }
        });
    }

    @Test(timeout = 30000)
    public void dateChooserDocumentAcceptsAndRefuses() throws Exception
    {
        run(new Runnable()
        {
            public void run()
            {
                // The text is year, month and day joined by dateSeparator, so offset 5 is the
                // first month digit when the separator is one character.
                InmDateChooser chooser = new InmDateChooser(InmDateDocument.YMD, new GregorianCalendar(2024, Calendar.MARCH, 5));
                JTextField field = chooser.getTextField();
                String sep = InmDateDocument.dateSeparator;
                assertEquals("2024" + sep + "03" + sep + "05", field.getText());
                Document doc = field.getDocument();
                try
                {
                    // typed over the month: "1" makes it 10, then "3" (month 13) is refused
                    doc.insertString(5, "13", null);
                    assertEquals("2024" + sep + "10" + sep + "05", field.getText());
                    // Typing "04" over month 10 gives April, with the day kept.
                    doc.insertString(5, "04", null);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                assertEquals("2024" + sep + "04" + sep + "05", field.getText());
                // Calendar.APRIL is zero-based month 3; the check shows the chooser's calendar
                // follows the typed text.
                assertEquals(Calendar.APRIL, chooser.getCalendar().get(Calendar.MONTH));
            }
        });
    }

    @Test(timeout = 30000)
    public void lengthLimitAndCapsLockBubble() throws Exception
    {
        run(new Runnable()
        {
            public void run()
            {
                InmLengthLimitTextField limited = new InmLengthLimitTextField(5);
                limited.setText("abc");
                try
                {
                    // Seven characters would result; with a limit of 5, only "de" of the inserted
                    // text is kept.
                    limited.getDocument().insertString(3, "defg", null);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                // cut at the limit
                assertEquals("abcde", limited.getText());

                // The field is put in a visible, validated frame before the bubble is shown, so it
                // has real coordinates.
                JFrame frame = new JFrame("caps");
                InmLengthLimitPasswordField password = new InmLengthLimitPasswordField(20);
                // SOUTH leaves the frame's space above the field free for the bubble.
                frame.getContentPane().add(password, BorderLayout.SOUTH);
                frame.setSize(300, 200);
                frame.setVisible(true);
                frame.validate();
                CapsLockTipBubble bubble = new CapsLockTipBubble();
                bubble.setBubbleText("Caps Lock is on.");
                bubble.showBubble(password);
                assertTrue(bubble.isBubbleComponentShowing());
                // room above the field: the bubble sits above it, its arrow reaching down onto it
                assertTrue(bubble.getY() < password.getY() + frame.getLayeredPane().getY());
                bubble.hideBubble();
                assertFalse(bubble.isBubbleComponentShowing());
                frame.dispose();
            }
        });
    }

    /**
     * Runs on the test thread: it works on documents only, with no components.
     */
    @Test(timeout = 30000)
    public void lengthLimitCountsBytesAndFiltersWholeText() throws Exception
    {
        InmLengthLimitDocument doc = new InmLengthLimitDocument(5);
        doc.insertString(0, "ab", null);
        // wider characters than the room left: whole characters are cut until the bytes fit
        doc.insertString(2, "\u65e5\u672c\u65e5", null);
        // "ab" leaves 3 of the 5 bytes, so the check asks only that at least one whole character
        // got in and the default-charset byte count stays within 5.
        String text = doc.getText(0, doc.getLength());
        assertTrue(text.startsWith("ab") && text.length() > 2 && text.getBytes().length <= 5);

        InmLengthLimitDocument filtered = new InmLengthLimitDocument(10);
        // A filter string makes the document refuse an insertion whose resulting whole text
        // contains it.
        filtered.addFilterString("ab");
        filtered.insertString(0, "b", null);
        // typed in front of "b" it would make "ab"
        filtered.insertString(0, "a", null);
        assertEquals("b", filtered.getText(0, filtered.getLength()));
    }

    /**
     * Depth-first search returning the first JTable in the component tree, or null.
     */
    private static JTable findTable(Component c)
    {
        if (c instanceof JTable)
        {
            return (JTable) c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                JTable t = findTable(child);
                if (t != null)
                {
                    return t;
                }
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void operationResultsAndPagedRows() throws Exception
    {
        // Shown from invokeLater so the test thread stays free to find and close the dialog even
        // if the call does not return while it is open.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // a null entry is dropped
                InmOperationShowMgr.showOperationDlg(null, "2 objects processed", new InmOperResultStruct[] {
                    new InmOperResultStruct("NE1", "OK", ""), null, new InmOperResultStruct("NE2", "Failed", "timeout")},
                        false);
            }
        });
        InmOperationShowDlg dlg = null;
        // Polls up to 100 times at 100 ms; if no dialog appears, dlg stays null and the table
        // lookup below fails.
        for (int i = 0; i < 100 && dlg == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if (w instanceof InmOperationShowDlg && w.isShowing())
                {
                    dlg = (InmOperationShowDlg) w;
                }
            }
        }
        final InmOperationShowDlg shown = dlg;
        // Arrays carry values out of the event-thread runnable, and the assertions on them run on
        // the test thread.
        final int[] sizes = new int[1];
        final int[] asked = new int[2];
        run(new Runnable()
        {
            public void run()
            {
                JTable table = findTable(shown);
                sizes[0] = table.getRowCount();
                // Row 1 is the NE2 result, since the null entry between the two was dropped;
                // column 2 holds its third value.
                assertEquals("timeout", table.getValueAt(1, 2));
                shown.dispose();

                // The override records the row range the scroll pane asks for.
                InmPagedTableModel model = new InmPagedTableModel()
                {
                    public int updateRows(int low, int up)
                    {
                        asked[0] = low;
                        asked[1] = up;
                        return low;
                    }
                };
                new InmTableScrollPane(model);
                // Visible rows 50 to 80 lead to a request for 40 to 90.
                model.updateData(50, 80);
            }
        });
        // Three entries, one of them null, give two rows.
        assertEquals(2, sizes[0]);
        // ten rows more on each side of the visible ones
        assertEquals(40, asked[0]);
        assertEquals(90, asked[1]);
    }

    /**
     * Depth-first search by component name, with the component itself checked before its children.
     */
    private static Component findNamed(Component c, String name)
    {
        if (name.equals(c.getName()))
        {
            return c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                Component found = findNamed(child, name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void timeChooserDialogTakesTypedTime() throws Exception
    {
        final JFrame frame = new JFrame("time");
        // Holds the chooser built on the event thread for the runnable that opens its dialog.
        final InmDateChooser[] chooser = new InmDateChooser[1];
        run(new Runnable()
        {
            public void run()
            {
                chooser[0] = new InmDateChooser(InmDateDocument.TIME, new GregorianCalendar(2024, Calendar.MARCH, 5, 8, 15, 30));
                frame.getContentPane().add(chooser[0]);
                frame.pack();
                frame.setVisible(true);
            }
        });
        final java.util.concurrent.atomic.AtomicReference<Calendar> chosen = new java.util.concurrent.atomic.AtomicReference<Calendar>();
        // popupTimeChooseDlg returns the chosen time only after the dialog closes, so it runs from
        // invokeLater and hands its result over through the AtomicReference.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // the time-only chooser's dialog
                chosen.set(chooser[0].popupTimeChooseDlg());
            }
        });
        Window dlg = null;
        // Same polling as for the operation dialog: up to ten seconds.
        for (int i = 0; i < 100 && dlg == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if (w instanceof InmDateChooserDlg && w.isShowing())
                {
                    dlg = w;
                }
            }
        }
        final Window shown = dlg;
        try
        {
            run(new Runnable()
            {
                public void run()
                {
                    // Found by the names the dialog gives its fields.
                    JTextField time = (JTextField) findNamed(shown, "InmDateChooserDlg_timeTextField");
                    try
                    {
                        // typed over the hour
                        time.getDocument().insertString(0, "10", null);
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                    ((javax.swing.JButton) findNamed(shown, "InmDateChooserDlg_confirmButton")).doClick();
                    // The confirm click must close the dialog, which lets popupTimeChooseDlg
                    // return.
                    assertFalse(shown.isShowing());
                }
            });
            // Waits up to five seconds for the event thread to store the result.
            for (int i = 0; i < 50 && chosen.get() == null; i++)
            {
                Thread.sleep(100);
            }
            // The hour typed over 08 becomes 10, while the minute stays 15 from the starting
            // 08:15:30.
            assertEquals(10, chosen.get().get(Calendar.HOUR_OF_DAY));
            assertEquals(15, chosen.get().get(Calendar.MINUTE));
        }
        finally
        {
            // In finally, so the windows go away even when an assertion fails.
            shown.dispose();
            frame.dispose();
        }
    }
}
