/*
 * Tests PagedTable over AlarmModel, a PagedTableModel subclass that reports 250 rows. AlarmModel
 * builds row i as (i, "alarm i") on each page request and logs the start and count of every
 * request. The tests check which pages are fetched and that a failed page fetch or sort reload
 * does not block later loads. They also check that the sorting column's header icon follows the
 * sort status, that save writes every row to a file while print ends at a no-printer message, and
 * that the column dialog hides an unticked column. Dialogs are handled either by a toolkit
 * listener that records JOptionPane messages and disposes each window that opens, or by polling
 * Window.getWindows().
 */
package com.beldatra.iview.templates.pagedtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.basictable.TableActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.junit.Test;

public class PagedTableTest {

    /** A module's model: 250 alarms served a page at a time. */
    static class AlarmModel extends PagedTableModel {
        /**
         * Each entry is "start+count" for one getPageData call, in call order; pagesAndSortHeader
         * compares the whole list.
         */
        final List<String> requests = new ArrayList<String>();

        AlarmModel() {
            super(new Object[] {new ColumnInfo(0, "Id", "ID", true, true, 60),
                new ColumnInfo(1, "Name", "NAME", true, true, 120)});
        }

        /**
         * The value returned here becomes the row count: the tests expect 250 rows.
         */
        protected int initDataBuff(TableActions act) {
            return 250;
        }

        protected Vector getPageData(int start, int count) {
            requests.add(start + "+" + count);
            Vector rows = new Vector();
            // Builds exactly count rows from start, with no check against 250, so the caller must
            // keep requests within range.
            for (int i = start; i < start + count; i++) {
                Vector row = new Vector();
                row.add(Integer.valueOf(i));
                row.add("alarm " + i);
                rows.add(row);
            }
            return rows;
        }

        /**
         * Save and print read the same generated rows as the table does.
         */
        protected Vector getSaveAndPrintPageData(int start, int count) {
            return getPageData(start, count);
        }
    }

    /** Rows arrive page by page as they are read; the sorted column's header shows its order. */
    @Test(timeout = 20000)
    public void pagesAndSortHeader() throws Exception {
        final AlarmModel model = new AlarmModel();
        final PagedTable[] table = new PagedTable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Builds the table on the event thread; the model is loaded afterwards from the
                // test thread.
                table[0] = new PagedTable(model, false);
            }
        });
        model.initModel(null, false);
        // The empty task waits until everything initModel queued on the event thread has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(250, table[0].getRowCount());
        assertEquals("alarm 5", table[0].getValueAt(5, 1));
        assertEquals("alarm 230", table[0].getValueAt(230, 1));
        // Only two fetches happen. Page 0 covers rows 0 to 99, so row 5 needs nothing new. Row 230
        // falls in the page starting at 200, which is cut to 250 - 200 = 50 rows, and rows 100 to
        // 199 are never fetched.
        assertEquals("[0+100, 200+50]", model.requests.toString());

        final Object[] icons = new Object[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TableCellRenderer header = table[0].getTableHeader().getDefaultRenderer();
                // Renders the Name header twice, once for each sort status, at header row -1; the
                // two results must carry different icon objects.
                table[0].setSortingColumn(1);
                table[0].setSortingStatus(1);
                icons[0] = iconOf(header.getTableCellRendererComponent(table[0], "Name", false, false, -1, 1));
                table[0].setSortingStatus(-1);
                icons[1] = iconOf(header.getTableCellRendererComponent(table[0], "Name", false, false, -1, 1));
            }
        });
        assertNotSame(icons[0], icons[1]);
    }

    /** A page fetch that fails once (say the server is busy) does not stop later pages from loading. */
    @Test(timeout = 20000)
    public void pageLoadsAgainAfterAFailedFetch() throws Exception {
        // Fails once, and only for a page after the first, so initModel still loads page 0.
        final boolean[] fail = {true};
        AlarmModel model = new AlarmModel() {
            protected Vector getPageData(int start, int count) {
                if (start > 0 && fail[0]) {
                    fail[0] = false;
                    throw new IllegalStateException("server busy");
                }
                return super.getPageData(start, count);
            }
        };
        model.initModel(null, false);
        try {
            // The first read of row 230 reaches the failing fetch; its exception is swallowed.
            model.getValueAt(230, 1);
        } catch (IllegalStateException e) {
            // the failed fetch
        }
        // The second read fetches the page again and gets the row.
        assertEquals("alarm 230", model.getValueAt(230, 1));
    }

    /** A sort whose first-page fetch fails once still lets the table load its rows afterwards. */
    @Test(timeout = 20000)
    public void rowsLoadAfterAFailedSortReload() throws Exception {
        // Failing is off while initModel loads, then switched on so that only the fetch made by
        // the sort fails.
        final boolean[] fail = {false};
        AlarmModel model = new AlarmModel() {
            protected Vector getPageData(int start, int count) {
                if (fail[0]) {
                    fail[0] = false;
                    throw new IllegalStateException("server busy");
                }
                return super.getPageData(start, count);
            }
        };
        model.initModel(null, false);
        fail[0] = true;
        // Not wrapped in a try block, so the test expects sortLog to return normally even though
        // its fetch throws.
        model.sortLog(1, true);
        // Row 120 lies in the second page, rows 100 to 199, which must load after the failed
        // reload.
        assertEquals("alarm 120", model.getValueAt(120, 1));
    }

    /** Save writes every row to the file; print, with no print service here, ends at "No printer is found.". */
    @Test(timeout = 30000)
    public void saveAndPrint() throws Exception {
        // A synchronized Vector, since the listener adds messages on the event thread while the
        // test thread reads them.
        final List<String> messages = new java.util.Vector<String>();
        java.awt.event.AWTEventListener closer = new java.awt.event.AWTEventListener() {
            public void eventDispatched(java.awt.AWTEvent e) {
                // Disposes every window that opens, not just dialogs; the frame is never made
                // visible, so it is not closed here.
                if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED) {
                    java.awt.Window w = (java.awt.Window) e.getSource();
                    for (javax.swing.JOptionPane p : all(w, javax.swing.JOptionPane.class)) {
                        messages.add(String.valueOf(p.getMessage()));
                    }
                    w.dispose();
                }
            }
        };
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(closer, java.awt.AWTEvent.WINDOW_EVENT_MASK);
        // Removed in the finally block once its files are deleted.
        java.io.File dir = java.nio.file.Files.createTempDirectory("paged").toFile();
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        try {
            final AlarmModel model = new AlarmModel();
            final PagedTable[] table = new PagedTable[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    table[0] = new PagedTable(model, false);
                    frame.add(new javax.swing.JScrollPane(table[0]));
                }
            });
            model.initModel(null, false);
            final java.io.File file = new java.io.File(dir, "alarms.csv");
            final boolean[] done = new boolean[2];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // as a module's "Save" action: on the event thread, to a path the user picked
                    done[0] = table[0].saveTable(frame, file.getPath(), true, "Alarms", "", "", 1, 250);
                }
            });
            assertTrue(messages.toString(), done[0]);
            String text = "";
            // Polls until the last row, alarm 249, has been written.
            while (!text.contains("alarm 249")) {
                Thread.sleep(100);
                text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
            }
            // A newline before "0,alarm 0" means another line comes before the first row; the
            // total line must read "Total 250".
            assertTrue(text, text.contains("\n0,alarm 0") && text.contains("Total 250"));

            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    done[1] = table[0].printTable(frame, "Alarms", "", "", 1, 250);
                }
            });
            // With no print service, printTable returns false and a message box is expected.
            assertFalse(done[1]);
            // Bounded only by the test's 30-second timeout.
            while (!messages.contains("No printer is found.")) {
                Thread.sleep(100);
            }
        } finally {
            java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(closer);
            frame.dispose();
            // Files go first, because File.delete does not remove a directory that still has
            // entries.
            for (java.io.File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    /** Configure Columns: unticking a column with space and pressing OK hides it in the table. */
    @Test(timeout = 20000)
    public void showColumnSetDialogHidesColumn() throws Exception {
        final PagedTable[] table = new PagedTable[1];
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table[0] = new PagedTable(new AlarmModel(), false);
                frame.add(new javax.swing.JScrollPane(table[0]));
            }
        });
        // invokeLater so the test thread is free to poll for the dialog while it is shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ShowColumnSetDialog(table[0], frame).setVisible(true);
            }
        });
        ShowColumnSetDialog dialog = null;
        while (dialog == null) {
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof ShowColumnSetDialog && w.isShowing()) {
                    dialog = (ShowColumnSetDialog) w;
                }
            }
        }
        final ShowColumnSetDialog shown = dialog;
        final int[] columns = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                columns[0] = table[0].getColumnCount();
                javax.swing.JTree tree = first(shown, javax.swing.JTree.class);
                // Row 2 of the tree is the entry the assertions below treat as the Name column.
                tree.setSelectionRow(2);
                // Space toggles the tick of the selected tree row.
                tree.dispatchEvent(new java.awt.event.KeyEvent(tree, java.awt.event.KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_SPACE, ' '));
                for (javax.swing.JButton b : all(shown, javax.swing.JButton.class)) {
                    // Finds OK by its text from the same resource bundle the table uses.
                    if (PagedTable.res.getString("okButton").equals(b.getText())) {
                        b.doClick();
                    }
                }
                columns[1] = table[0].getColumnCount();
            }
        });
        frame.dispose();
        assertFalse(shown.isShowing());
        assertEquals(2, columns[0]);
        assertEquals("Name unticked", 1, columns[1]);
        // Two columns drop to one, and the one left is Id.
        assertEquals("Id", table[0].getColumnName(0));
    }

    /**
     * Throws IndexOutOfBoundsException when no component of the type exists.
     */
    private static <T> T first(java.awt.Container c, Class<T> type) {
        return all(c, type).get(0);
    }

    /**
     * Collects matches depth first, including matches inside a matched container.
     */
    private static <T> List<T> all(java.awt.Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof java.awt.Container) {
                found.addAll(all((java.awt.Container) child, type));
            }
        }
        return found;
    }

    /**
     * Returns the first non-null icon of a JLabel found depth first in the rendered header
     * component, or null if none has an icon.
     */
    private static Object iconOf(java.awt.Component c) {
        if (c instanceof JLabel && ((JLabel) c).getIcon() != null) {
            return ((JLabel) c).getIcon();
        }
        if (c instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
                Object i = iconOf(child);
                if (i != null) {
                    return i;
                }
            }
        }
        return null;
    }
}
