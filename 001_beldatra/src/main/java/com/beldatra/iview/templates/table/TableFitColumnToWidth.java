/*
 * Static helpers that widen table columns to fit their content. For each column, the larger of the
 * header text width and the widest rendered cell, plus padding, becomes the column's minimum
 * width. When the summed widths exceed the parent container's width, auto-resizing is turned off
 * so the columns keep those sizes. One variant serves TreeTableView and gives its first column
 * extra room. Both skip tables with no columns or no rows and log any exception at trace level.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.templates.filtertreetable.TreeTableView;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableFitColumnToWidth extends JFrame
{

    private static IviewLogger logger = IviewLogger.getLogger(
            TableFitColumnToWidth.class, "IVIEW");

    /**
     * Padding added to every column except the tree table's first.
     */
    private static final int INCREMENT = 10;

    /**
     * Padding for the tree table's first column in place of INCREMENT.
     */
    private static final int TREE_TABLE_HEADER_INCREMENT = 150;

    /**
     * Set each column's minimum width to fit its header and cells; turn off
     * auto resizing when the columns are wider than the parent
     */
    public static void setFitWidthToTreeTableColumn(TreeTableView m_TreeTable)
    {
        if (m_TreeTable == null || m_TreeTable.getColumnCount() == 0
                || m_TreeTable.getRowCount() == 0)
        {
            return;
        }

        try
        {
            // The header's graphics are used only for font metrics and then disposed. If the
            // header is not yet displayable, getGraphics returns null and the exception is caught
            // below, so no width changes.
            Graphics g = m_TreeTable.getTableHeader().getGraphics();
            FontMetrics fm = g.getFontMetrics();
            g.dispose();

            TableColumn tc;

            int currentTreeTableWidth, cellLength, cellWidth;
            currentTreeTableWidth = cellLength = cellWidth = 0;
            int columns = m_TreeTable.getColumnCount();
            for (int j = 0; j < columns; ++j)
            {
                // The column is looked up by its header name, so two columns sharing a name both
                // resolve to the first match.
                tc = m_TreeTable.getColumn(m_TreeTable.getColumnName(j));
                cellLength = fm.stringWidth(m_TreeTable.getColumnName(j));
                cellWidth = widestCellInColumn(m_TreeTable, tc);
                // Example: a header 40 px wide and a widest cell of 60 px give 60, which becomes
                // 210 for column 0 and 70 for any other column.
                cellLength = cellLength > cellWidth ? cellLength : cellWidth;
                // the tree table's first column gets extra room
                if (j == 0)
                {
                    cellLength = cellLength + TREE_TABLE_HEADER_INCREMENT;
                }
                else
                {
                    cellLength += INCREMENT;
                }

                tc.setMinWidth(cellLength);
                currentTreeTableWidth += cellLength;
                // The check runs inside the loop, so auto-resize turns off as soon as the running
                // total passes the parent width. A missing parent throws after the current
                // column's minimum width is already set.
                if (m_TreeTable.getParent().getWidth() < currentTreeTableWidth)
                {
                    m_TreeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                }
            }

        }
        catch (Exception e)
        {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Set each column's minimum width to fit its header and cells; turn off
     * auto resizing when the columns are wider than the parent
     */
    public static void setFitWidthToColumn(JTable m_table)
    {
        if (m_table == null || m_table.getColumnCount() == 0
                || m_table.getRowCount() == 0)
        {
            return;
        }

        try
        {
            Graphics g = m_table.getTableHeader().getGraphics();
            FontMetrics fm = g.getFontMetrics();
            g.dispose();

            TableColumn tc;

            int currentTableWidth, cellLength, cellWidth;
            currentTableWidth = cellLength = cellWidth = 0;
            int columns = m_table.getColumnCount();
            for (int j = 0; j < columns; ++j)
            {
                tc = m_table.getColumn(m_table.getColumnName(j));
                cellLength = fm.stringWidth(m_table.getColumnName(j));
                cellWidth = widestCellInColumn(m_table, tc);
                cellLength = cellLength > cellWidth ? cellLength : cellWidth;
                cellLength += INCREMENT;
                tc.setMinWidth(cellLength);
                currentTableWidth += cellLength;
            }
            // Unlike the tree table variant, the width is compared once, after every column has
            // its minimum set.
            if (m_table.getParent().getWidth() < currentTableWidth)
            {
                m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }
        }
        catch (Exception e)
        {
            // Only the exception object is passed, with no message string.
            logger.trace(e);
        }

    }

    /**
     * Given a JTable and a specific column, return the preferred width of the
     * column's header
     */
    private static int colHeaderWidth(JTable table, TableColumn tableColumn)
    {
        // Renders the column's header value through its own header renderer at row 0, column 0,
        // and returns the preferred width of the result.
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        Component comp = renderer.getTableCellRendererComponent(table,
                tableColumn.getHeaderValue(), false, false, 0, 0);
        return (int) comp.getPreferredSize().getWidth();
    }

    /**
     * Given a JTable and a specific column, find the width of the widest cell
     * in that column and return it's value
     */
    private static int widestCellInColumn(JTable table, TableColumn tableColumn)
    {
        // getCellRenderer and getValueAt take view indices, so the model index is converted first.
        int col = table.convertColumnIndexToView(tableColumn.getModelIndex());
        int width = 0, maxwidth = 0;
        int rowCount = table.getRowCount();
        TableCellRenderer renderer;
        Component comp;
        // Each row's value is rendered to measure its preferred width; with no rows the result is
        // 0.
        for (int row = 0; row < rowCount; ++row)
        {
            renderer = table.getCellRenderer(row, col);
            comp = renderer.getTableCellRendererComponent(table, table
                    .getValueAt(row, col), false, false, row, col);
            width = (int) comp.getPreferredSize().getWidth();
            maxwidth = width > maxwidth ? width : maxwidth;
        }
        return maxwidth;
    }
}
