package com.beldatra.iview.templates.pagedtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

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
        final List<String> requests = new ArrayList<String>();

        AlarmModel() {
            super(new Object[] {new ColumnInfo(0, "Id", "ID", true, true, 60),
                new ColumnInfo(1, "Name", "NAME", true, true, 120)});
        }

        protected int initDataBuff(TableActions act) {
            return 250;
        }

        protected Vector getPageData(int start, int count) {
            requests.add(start + "+" + count);
            Vector rows = new Vector();
            for (int i = start; i < start + count; i++) {
                Vector row = new Vector();
                row.add(Integer.valueOf(i));
                row.add("alarm " + i);
                rows.add(row);
            }
            return rows;
        }
    }

    /** Rows arrive page by page as they are read; the sorted column's header shows its order. */
    @Test(timeout = 20000)
    public void pagesAndSortHeader() throws Exception {
        final AlarmModel model = new AlarmModel();
        final PagedTable[] table = new PagedTable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table[0] = new PagedTable(model, false);
            }
        });
        model.initModel(null, false);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(250, table[0].getRowCount());
        assertEquals("alarm 5", table[0].getValueAt(5, 1));
        assertEquals("alarm 230", table[0].getValueAt(230, 1));
        assertEquals("[0+100, 200+50]", model.requests.toString());

        final Object[] icons = new Object[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TableCellRenderer header = table[0].getTableHeader().getDefaultRenderer();
                table[0].setSortingColumn(1);
                table[0].setSortingStatus(1);
                icons[0] = iconOf(header.getTableCellRendererComponent(table[0], "Name", false, false, -1, 1));
                table[0].setSortingStatus(-1);
                icons[1] = iconOf(header.getTableCellRendererComponent(table[0], "Name", false, false, -1, 1));
            }
        });
        assertNotSame(icons[0], icons[1]);
    }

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
