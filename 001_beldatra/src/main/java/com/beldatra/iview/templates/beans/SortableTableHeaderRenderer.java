/*
 * Draws a table header cell as a panel holding the column title with a sort icon and, for
 * filterable columns, a filter icon on the right. Each call reads the sort and filter flags from
 * the table if it implements TableProperties and TableColumnSortable. It then clears the shared
 * panel and adds the title label again, plus the filter label when both the table and the column
 * allow filtering. One label pair and one panel are reused for every column, so all content is
 * rebuilt on each call.
 */
package com.beldatra.iview.templates.beans;

import com.beldatra.iview.templates.basictable.filter.FilterConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.table.TableCellRenderer;

public class SortableTableHeaderRenderer implements TableCellRenderer
{
	/**
	 * The three sort icons are loaded from image files next to this class.
	 */
	private ImageIcon sortableIcon = new ImageIcon(getClass().getResource("sortable.gif"));  
	private ImageIcon upSortedIcon = new ImageIcon(getClass().getResource("upsorted.gif"));   
	private ImageIcon downSortedIcon = new ImageIcon(getClass().getResource("downsorted.gif"));
 
	/**
	 * These components are shared by all header cells, which is why getTableCellRendererComponent
	 * empties the panel first.
	 */
	private JLabel iconLabel = new JLabel();
	private JPanel topPanel = new HeaderPanel();

	/**
	 * The panel a header cell is drawn on: 1 pixel of margin at the top and none at the bottom.
	 * getInsets hands out a fresh copy, so the margin is set on each call rather than on a copy.
	 */
	public static class HeaderPanel extends JPanel
	{
		public HeaderPanel()
		{
			super(new BorderLayout());
		}

		@Override
		public Insets getInsets() {
			Insets insets = super.getInsets();
			insets.top = 1;
			insets.bottom = 0;
			return insets;
		}
	}
	
	private JLabel filterIconLbl = new JLabel(FilterConstants.EMPTY_FILTER_ICON);
		
	public SortableTableHeaderRenderer()
	{
		iconLabel.setHorizontalAlignment(JLabel.CENTER);
		iconLabel.setVerticalAlignment(JLabel.CENTER);
		iconLabel.setHorizontalTextPosition(JLabel.LEFT);
		iconLabel.setName("SortableTableHeaderRenderer" + "_iconLabel");
		
		filterIconLbl.setBorder(FilterConstants.FILTER_ICON_BORDER );		
		filterIconLbl.setName("SortableTableHeaderRenderer" + "_FilterIconLabel");
		// A fixed 15 by 10 size keeps room for the filter icon whichever of the two icons is
		// shown.
		Dimension d = new Dimension(15,10);
		filterIconLbl.setMinimumSize(d);
		filterIconLbl.setPreferredSize(d);
		
		// Gives the plain panel the look-and-feel's header cell border, so it looks like a
		// standard header cell.
		LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean isFocused, int row, int column)
	{
		// These flags stay false for a table that is not TableProperties, so such a table never
		// gets a filter icon.
		boolean tableSortable = false;
		boolean tableFilterable = false;
		boolean columnFilterable = false;
		if (table instanceof TableProperties)
		{
			tableSortable = ((TableProperties) table).getSortable();
			tableFilterable = ((TableProperties) table).isDataFilterEnabled();
			columnFilterable = ((TableProperties) table).isColumnFiltarable(column);
		}
		//remove contents
		topPanel.removeAll();
		
		if (table instanceof TableColumnSortable)
		{
			TableColumnSortable sortable = (TableColumnSortable) table;
			// The icon is cleared when the column can't be sorted, or when a TableProperties table
			// has sorting turned off. A table that is not TableProperties gets only the column
			// check.
			if (!sortable.isColumnSortable(column)
	                || ((table instanceof TableProperties) && !tableSortable)) {
				iconLabel.setIcon(null);
			} else {
				iconLabel.setIcon(sortableIcon);
				// A negative state shows the down icon and a positive one the up icon, while zero
				// keeps the plain sortable icon; e.g. -1 gives downsorted.gif.
				int order = sortable.getColumnState(column);
				if (order < 0) {
					iconLabel.setIcon(downSortedIcon);
				} else if (order > 0) {
					iconLabel.setIcon(upSortedIcon);
				}
			}
		}
		// The title comes from the header value's toString, so a null header value would throw.
		iconLabel.setText(value.toString());
        topPanel.add(iconLabel, BorderLayout.CENTER);
       
        //add filtered icon
        if(tableFilterable && columnFilterable){
        	// tableFilterable can only be true when the table implements TableProperties, so this
        	// cast follows from the check at the top.
        	final boolean isColumnFiltered = ((TableProperties)table).isColumnFiltered(column);        	
        	
        	// A filtered column shows the filled filter icon, and an unfiltered one shows the
        	// empty icon.
        	filterIconLbl.setIcon(isColumnFiltered ? FilterConstants.NON_EMPTY_FILTER_ICON : FilterConstants.EMPTY_FILTER_ICON);
        	
        	topPanel.add(filterIconLbl, BorderLayout.EAST);
        }
        
		return topPanel;
	}
}
