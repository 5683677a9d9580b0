/*
 * Renders a table header cell as a button styled from the UIManager TableHeader entries, with the
 * column text placed to the left of a sort icon. The renderer keeps one sort state, changed
 * through setSortOrder, which chooses one of three icons. getTableCellRendererComponent returns
 * this same component for every header cell it paints, so all columns drawn by one instance show
 * the same icon.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonWithouBGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for table headers.
 * <p>
 * <ul>
 * There are two additional functions of the TableHeadRender.
 * <li>Change the look and feel. Using the Theme of the TableHader in the
 * UIManager info set.
 * <li>Add the column sort mark to the heading of the JTable.
 * </ul>
 * 
 * 
 */
public class SortHeaderRenderer extends JButton implements TableCellRenderer
{
    public static final int CAN_SORT = 0;

    public static final int ASCENDING = 1;

    public static final int DESCENDING = 2;

    /**
     * The icons are loaded as resources relative to TableTemplate's package.
     */
    public static final ImageIcon CAN_SORT_ICON = new ImageIcon(
            TableTemplate.class.getResource("sortable.gif"));

    public static final ImageIcon ASCENDING_ICON = new ImageIcon(
            TableTemplate.class.getResource("upsorted.gif"));

    public static final ImageIcon DESCENDING_ICON = new ImageIcon(
            TableTemplate.class.getResource("downsorted.gif"));

    /**
     * Holds -1 only until the constructor sets CAN_SORT.
     */
    private int sortOrder = -1;

    public SortHeaderRenderer()
    {
        setLookAndFeel();
        setHorizontalTextPosition(JLabel.LEFT);
        this.setIcon(CAN_SORT_ICON);
        sortOrder = CAN_SORT;
    }

    /**
     * Sets the text (empty for null) and installs a new BeldatraButtonWithouBGUI on every call;
     * selection, focus, row and column are ignored.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        JButton c = this;
        c.setText(value == null ? "" : value.toString());
        c.setUI(new BeldatraButtonWithouBGUI());
        return c;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(int newSortOrder)
    {
        // Values other than the three constants leave both the icon and the stored order as they
        // were.
        switch (newSortOrder)
        {
        case CAN_SORT:
            this.setIcon(CAN_SORT_ICON);
            sortOrder = CAN_SORT;
            break;
        case ASCENDING:
            this.setIcon(ASCENDING_ICON);
            sortOrder = ASCENDING;
            break;
        case DESCENDING:
            this.setIcon(DESCENDING_ICON);
            sortOrder = DESCENDING;
            break;
        }
    }

    private void setLookAndFeel()
    {
        // These casts assume the UIManager entries hold a Border, Color and Font; a missing key
        // yields null.
        this.setBorder((Border) UIManager.get("TableHeader.cellBorder"));
        this.setBackground((Color) UIManager.get("TableHeader.background"));
        this.setForeground((Color) UIManager.get("TableHeader.foreground"));
        this.setFont((Font) UIManager.get("TableHeader.font"));
    }
}
