/*
 * Exercises BasicTable: the customize dialog opened from the header popup, filter elements applied
 * to the table, the filter popup when the model has no value list, hiding and removing columns,
 * CustomFilterDlg switching to its advanced mode, and column state saved and restored for a login
 * user. Most tests build the same four-row, three-column table. Tests that need Swing run their
 * work through onEdt, which returns the callable's result to the test thread. The component
 * helpers search a container tree depth-first by button text, by type or by name. After each test
 * the user style directory written by the persistence test is deleted.
 */
package com.beldatra.iview.templates.basictable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.templates.basictable.filter.CustomFilterDlg;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * BasicTable's customize dialog, its filters and its persisted column state.
 */
public class BasicTableTest
{
    /**
     * Applies a 60 second limit to every test, which also ends the unbounded dialog polling loop
     * below.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * JUnit makes a new instance for each test method, so each test gets its own user name.
     */
    private final String user = "bt-test-" + System.nanoTime();

    /**
     * Read when the instance is created, before any test writes. If the users directory already
     * existed, only this test's user folder is removed afterwards; otherwise the whole directory
     * the test created is removed.
     */
    private final boolean usersDirExisted = new File(CommStyleManager.USER_STYLE_DIR).exists();

    @After
    public void removeUserDir()
    {
        delete(new File(usersDirExisted ? CommStyleManager.USER_STYLE_DIR + user : CommStyleManager.USER_STYLE_DIR));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file or a missing path, and failures are ignored.
     */
    private static void delete(File f)
    {
        File[] children = f.listFiles();
        if (null != children)
        {
            for (File c : children)
            {
                delete(c);
            }
        }
        f.delete();
    }

    private static BasicTable table()
    {
        // Size values 3, 12, 7, 20 and Tag values x, y, z, x. The filter tests below count rows
        // from these.
        Object[][] rows = { { "alpha", 3, "x" }, { "beta", 12, "y" }, { "gamma", 7, "z" }, { "delta", 20, "x" } };
        BasicTable t = new BasicTable(new SortableTableModel(rows, new Object[] { "Name", "Size", "Tag" }));
        t.setCustomizable(true);
        return t;
    }

    /**
     * invokeAndWait runs the FutureTask on the event thread. get then returns the result or throws
     * an ExecutionException wrapping what the callable threw. Calling this from the event thread
     * itself would make invokeAndWait throw.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Returns the first AbstractButton, depth-first, whose text equals text exactly, or null.
     */
    private static AbstractButton button(Container c, String text)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
            {
                return (AbstractButton) child;
            }
            if (child instanceof Container)
            {
                AbstractButton b = button((Container) child, text);
                if (null != b)
                {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * When a subtree holds a JList, that subtree is searched a second time to return the result.
     * The first JList in depth-first order wins.
     */
    private static JList list(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JList)
            {
                return (JList) child;
            }
            if (child instanceof Container && null != list((Container) child))
            {
                return list((Container) child);
            }
        }
        return null;
    }

    /**
     * A child whose name matches is returned before any of its descendants are looked at.
     */
    private static Component named(Container c, String name)
    {
        for (Component child : c.getComponents())
        {
            Component found = name.equals(child.getName()) ? child
                    : child instanceof Container ? named((Container) child, name) : null;
            if (null != found)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the view column names with commas, for example "Name,Size,Tag". Hidden or removed
     * columns do not appear.
     */
    private static String header(BasicTable t)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.getColumnCount(); i++)
        {
            sb.append(t.getColumnName(i)).append(i + 1 < t.getColumnCount() ? "," : "");
        }
        return sb.toString();
    }

    @Test
    public void customizeDialogHidesAndMovesColumns() throws Exception
    {
        final JFrame frame = new JFrame();
        final BasicTable t = onEdt(new Callable<BasicTable>()
        {
            public BasicTable call()
            {
                BasicTable t = table();
                t.setCustomizeDlgOwner(frame);
                frame.add(t);
                frame.pack();
                return t;
            }
        });
        // Header popup -> "More..." opens the customize dialog.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The last popup item is taken as "More...". invokeLater returns at once so the
                // test thread can go on to poll for the dialog instead of waiting for doClick to
                // return.
                JPopupMenu popup = t.getPopupMenu();
                ((JMenuItem) popup.getComponent(popup.getComponentCount() - 1)).doClick();
            }
        });
        JDialog dlg = null;
        // Checks every 50 ms for a showing JDialog titled "Customize". There is no limit of its
        // own; the Timeout rule ends it.
        while (null == dlg)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing() && "Customize".equals(((JDialog) w).getTitle()))
                {
                    dlg = (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        final JDialog d = dlg;
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                JList columns = list(d.getContentPane());
                columns.setSelectedIndex(1); // Size
                // Hiding Size at list index 1 and then moving Tag up before OK must leave the
                // header as Name,Tag.
                button(d.getContentPane(), "Hide").doClick();
                columns.setSelectedIndex(2); // Tag
                button(d.getContentPane(), "Up").doClick();
                button(d.getContentPane(), "OK").doClick();
                return null;
            }
        });
        assertEquals("Name,Tag", header(t));
        frame.dispose();
    }

    @Test
    public void filtersKeepMatchingRows() throws Exception
    {
        BasicTable t = table();
        t.setDataFilterEnabled(true);
        // Value list: the rows whose Tag is one of the checked values.
        t.setTableActionElement(new DefaultFilterElement(2, Operators.Operator.EXIST_IN, new Object[] { "x" }, "Tag"));
        // Tag x matches alpha and delta.
        assertEquals(2, t.getRowCount());
        assertTrue(t.isColumnFiltered(2));
        // Custom: Size greater than 5.
        t.setTableActionElement(new DefaultFilterElement(1, Operators.Operator.GREATER_THAN, 5, "Size"));
        // Three rows remain (beta 12, gamma 7, delta 20), so the new element replaced the Tag
        // filter. Combined, the two would leave only delta.
        assertEquals(3, t.getRowCount());
        // Advanced: Name begins with "a" OR Size at least 20.
        DefaultFilterElement or = new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_OR);
        or.add(new DefaultFilterElement(0, Operators.Operator.BEGINS_WITH, "a", "Name"));
        or.add(new DefaultFilterElement(1, Operators.Operator.GREATER_THAN_EQUALS, 20, "Size"));
        t.setTableActionElement(or);
        // Rows that were shown stay first, so delta (still shown) precedes alpha (shown again).
        assertEquals(2, t.getRowCount());
        assertEquals("delta", t.getValueAt(0, 0));
        assertEquals("alpha", t.getValueAt(1, 0));
    }

    @Test
    public void filterPopupOpensWhenModelHasNoColumnValues() throws Exception
    {
        final JFrame frame = new JFrame();
        String options = onEdt(new Callable<String>()
        {
            public String call()
            {
                // a module's model that has no value list for its columns
                BasicTable t = new BasicTable(new SortableTableModel(new Object[][] { { "alpha" } }, new Object[] { "Name" })
                {
                    // A null value list is the case under test. The popup must still open with its
                    // fixed entries.
                    public java.util.Collection<Object> getFilterColumnValues(int column)
                    {
                        return null;
                    }
                });
                t.setDataFilterEnabled(true);
                frame.add(new javax.swing.JScrollPane(t));
                frame.pack();
                frame.setVisible(true);
                // a click on the filter icon at the right end of the header cell
                java.awt.Rectangle cell = t.getTableHeader().getHeaderRect(0);
                // The click point sits 5 pixels in from the right edge of the first header cell,
                // at mid-height, with click count 1. The return value tells whether a popup was
                // shown.
                boolean shown = t.handleHeaderMouseClick(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0,
                        MouseEvent.BUTTON1_DOWN_MASK, cell.x + cell.width - 5, cell.height / 2, 1, false, MouseEvent.BUTTON1));
                // A lightweight popup lives in the frame's layered pane, and a heavyweight one in
                // a window the frame owns. The loop keeps the first JList it finds in either
                // place.
                JList list = list(frame.getLayeredPane());
                for (Window w : frame.getOwnedWindows())
                {
                    list = null == list && w.isShowing() ? list((Container) w) : list;
                }
                // its custom option opens the custom dialog, with a text field for the value
                TreeMap<Integer, Object> names = new TreeMap<Integer, Object>();
                names.put(0, "Name");
                // Building the dialog with a null value list must not throw. It is disposed at
                // once.
                new CustomFilterDlg(null, 0, (Filterable) t.getModel(), names).dispose();
                // If no list was found, list is null here and the test fails with an exception.
                return shown + " " + list.getModel().getElementAt(0) + " " + list.getModel().getElementAt(1);
            }
        });
        frame.dispose();
        assertEquals("true (All) (Custom...)", options);
    }

    @Test
    public void hiddenColumnIsShownAgainAfterRemoveColumn() throws Exception
    {
        BasicTable t = table();
        // Size is hidden, Tag removed, and then Size shown again. It must come back even though
        // the column model changed while it was hidden.
        t.setColumnVisible("Size", ColumnInformation.HIDDEN);
        t.removeColumn(t.getColumn("Tag"));
        t.setColumnVisible("Size", ColumnInformation.NORMAL);
        assertEquals("Name,Size", header(t));
    }

    @Test
    public void filterAfterRemoveColumnNamesItsColumn() throws Exception
    {
        BasicTable t = table();
        t.removeColumn(t.getColumn("Name"));
        t.setDataFilterEnabled(true);
        t.setTableActionElement(new DefaultFilterElement(1, Operators.Operator.GREATER_THAN, 5, "Size"));
        // After Name is removed, Size sits at view index 0, yet the root filter's first child
        // still reports the name Size for model column 1.
        assertEquals("Size", ((DefaultFilterElement) ((Filterable) t.getModel()).getFilter().getChildAt(0)).getViewColumnName());
        t.setTableActionElement(new DefaultFilterElement(2, Operators.Operator.EXIST_IN, new Object[] { "x" }, "Tag"));
        // The Tag filter on model column 2 still keeps alpha and delta, and it replaces the Size
        // filter.
        assertEquals(2, t.getRowCount());
    }

    @Test
    public void customFilterDialogSwitchesToAdvanced() throws Exception
    {
        final SortableTableModel model = new SortableTableModel(new Object[][] { { "alpha", 3 } }, new Object[] { "Name", "Size" });
        final TreeMap<Integer, Object> names = new TreeMap<Integer, Object>();
        names.put(0, "Name");
        names.put(1, "Size");
        boolean advanced = onEdt(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The value list (3, 12) and column 1 give a dialog for Size with no prior
                // conditions.
                CustomFilterDlg dlg = new CustomFilterDlg(Arrays.<Object> asList(3, 12), 1, model, names);
                Component link = named(dlg.getContentPane(), "CustomFilter_Dlg_Advanced");
                if (null != link)
                {
                    // When no link carries that name, no click happens, isAdvancedFilter stays as
                    // built, and the assertion reports the failure.
                    link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                }
                dlg.dispose();
                // Read after dispose, so the flag has to outlive the closed dialog.
                return dlg.isAdvancedFilter();
            }
        });
        assertTrue(advanced);
    }

    @Test
    public void customFilterDialogCarriesEditedRowsToAdvanced() throws Exception
    {
        final SortableTableModel model = new SortableTableModel(new Object[][] { { "alpha", 3 } }, new Object[] { "Name", "Size" });
        final TreeMap<Integer, Object> names = new TreeMap<Integer, Object>();
        names.put(0, "Name");
        names.put(1, "Size");
        Object operator = onEdt(new Callable<Object>()
        {
            public Object call()
            {
                CustomFilterDlg dlg = new CustomFilterDlg(Arrays.<Object> asList(3, 12), 1, model, names);
                DefaultFilterElement root = new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
                root.add(new DefaultFilterElement(1, Operators.Operator.GREATER_THAN, 3, "Size"));
                // Seeds row 0 with Size > 3. The combo edit below changes that row's operator to
                // LESS_THAN before the switch to advanced.
                dlg.initializeConditions(root);
                ((JComboBox) named(dlg.getContentPane(), "CustomFilter_DLG_OP_Combo0")).setSelectedItem(Operators.Operator.LESS_THAN);
                Component link = named(dlg.getContentPane(), "CustomFilter_Dlg_Advanced");
                link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                dlg.dispose();
                // Returns the operator of the first condition in the advanced element: the edited
                // LESS_THAN, not the seeded GREATER_THAN.
                return dlg.getFilterElement().getChildAt(0).getCondOperator();
            }
        });
        assertEquals(Operators.Operator.LESS_THAN, operator);
    }

    @Test
    public void columnStateIsPersistedAndRestored() throws Exception
    {
        // Persistence writes only for a logged-in user, stored under this test's unique name.
        CommStyleManager.getInstance().setUserName(user);
        CommStyleManager.getInstance().setLoginFlag(true);
        try
        {
            BasicTable t = table();
            t.setPersistenceName("hosts", "test/hosts");
            t.setColumnVisible("Size", ColumnInformation.HIDDEN);
            // Writes the column state, including hidden Size, into the user's style folder, which
            // must exist afterwards.
            t.persistenceTable(null);
            assertTrue(new File(CommStyleManager.USER_STYLE_DIR + user).exists());

            BasicTable again = table();
            // A fresh table shows all columns until setPersistenceName loads the saved state.
            assertEquals("Name,Size,Tag", header(again));
            again.setPersistenceName("hosts", "test/hosts");
            assertEquals("Name,Tag", header(again));
            // Checks that restoring did not change a table made without a persistence name.
            assertFalse(header(table()).equals(header(again)));
        }
        finally
        {
            // Turns the login flag off even when an assertion fails. The user name stays set.
            CommStyleManager.getInstance().setLoginFlag(false);
        }
    }
}
