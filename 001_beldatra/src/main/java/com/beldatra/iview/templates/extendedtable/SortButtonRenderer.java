/*
 * Renders each table column header through one shared panel: a centred label with the header text
 * and a sort arrow, plus a filter icon on the east edge when the table allows filtering on that
 * column. Sort state is a table keyed by model column index. setSelectedColumn toggles it,
 * getState reads it and clearSortFlag empties it, and each render reads it to pick the arrow.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.basictable.filter.FilterConstants;
import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.beans.TableProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortButtonRenderer extends JButton implements TableCellRenderer
{
	/**
	 * Icons are looked up by createImageIcon while the instance is built. A missing image leaves
	 * the field null, and the label then shows no icon.
	 */
	private ImageIcon sortableIcon = createImageIcon("sortable.gif");

	private ImageIcon upSortedIcon = createImageIcon("upsorted.gif");

	private ImageIcon downSortedIcon = createImageIcon("downsorted.gif");

	private JLabel iconLabel = new JLabel();

	public static final int NONE = 0;

	public static final int DOWN = 1;

	public static final int UP = 2;

	private int pushedColumn;

	/**
	 * Maps a model column index to 1 (descending) or 2 (ascending). setSelectedColumn keeps at
	 * most one entry.
	 */
	private Hashtable state;

	private JPanel topPanel = new SortableTableHeaderRenderer.HeaderPanel(){
		
		@Override
		public void setForeground(Color fg) {
		        int nComponents = getComponentCount();
		        for (int i = 0; i < nComponents; i++) {
		            getComponent(i).setForeground(fg);
		        }
		        super.setForeground(fg);
		    }
	};
	
	private JLabel filterIconLbl = new JLabel(FilterConstants.EMPTY_FILTER_ICON);

	public SortButtonRenderer()
	{
		super();
		pushedColumn = -1;
		this.state = new Hashtable(20);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setVerticalAlignment(SwingConstants.CENTER);
		iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		filterIconLbl.setBorder(FilterConstants.FILTER_ICON_BORDER);
		filterIconLbl.setName("SortableTableHeaderRenderer_FilterIconLabel");
		Dimension dim = new Dimension(15, 10); 
		filterIconLbl.setMinimumSize(dim);
		filterIconLbl.setPreferredSize(dim);
		
		LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		boolean SortEnabled = false;
		boolean colSortable = false;
		
		boolean FilterEnabled = false;
		boolean colFilterable = false;
		
		if (table instanceof TableProperties)
		{
			TableProperties iTable = (TableProperties) table;
			SortEnabled = iTable.getSortable();
			FilterEnabled = iTable.isDataFilterEnabled();
			colFilterable = iTable.isColumnFiltarable(column);
		}
		
		// Arrow state is looked up by model index, so a column keeps its arrow after it is dragged
		// to another view position.
		int modelIndex = table.convertColumnIndexToModel(column);
		TableModel tableModel = table.getModel();
		if (tableModel instanceof SortableTableModel)
		{
			SortableTableModel model = (SortableTableModel) tableModel;
			colSortable = model.isColumnSortable(modelIndex);
		}
		
		// The one panel is reused for every header cell, so its children are cleared first.
		// Otherwise a filter label added for one column would linger on the next.
		topPanel.removeAll();
		// The icon is hidden when a TableProperties table has sorting off, or when a
		// SortableTableModel marks the column unsortable. A plain JTable with a plain model
		// therefore still shows the sortable icon.
		if (!SortEnabled && (table instanceof TableProperties) || !colSortable && (tableModel instanceof SortableTableModel))
		{
			iconLabel.setIcon(null);
		}
		else
		{
			Integer state = (Integer) this.state.get(modelIndex);
			if (state != null)
			{
				if (state.intValue() == DOWN)
					iconLabel.setIcon(this.downSortedIcon);
				else
					iconLabel.setIcon(this.upSortedIcon);
			}
			else
			{
				iconLabel.setIcon(sortableIcon);
			}
				
		}
		
		String label = (value == null) ? "" : value.toString();
		iconLabel.setText(label);
		topPanel.add(iconLabel, BorderLayout.CENTER);
		
		if(FilterEnabled && colFilterable)
		{
			boolean isColFiltered =	((TableProperties)table).isColumnFiltered(column);
			filterIconLbl.setIcon(isColFiltered ? FilterConstants.NON_EMPTY_FILTER_ICON : FilterConstants.EMPTY_FILTER_ICON);
			topPanel.add(filterIconLbl, BorderLayout.EAST);
		}
		
		return topPanel;
	}


	public void setPressedColumn(int col)
	{
		pushedColumn = col;
	}

	public void setSelectedColumn(int col)
	{
		if (col <= -1)
			return;
		
		Integer value = null;
		Integer state = (Integer) this.state.get(col);
		
		// Each call on a column steps unsorted to 1 (DOWN), 1 to 2 (UP) and 2 back to 1. For
		// example, three calls for column 3 give DOWN, UP, DOWN.
		if (state == null)
			value = new Integer(1);
		else if (state.intValue() == 1)
			value = new Integer(2);
		else
			value = new Integer(1);	
		
		// Clearing before the put leaves only one sorted column, so selecting column 2 drops any
		// arrow on column 5.
		this.state.clear();
		
		this.state.put(col, value);
	}

	public int getState(int column)
	{
		int retValue = UP;
		Integer value = (Integer) this.state.get(column);
		
		if (value == null)
			retValue = NONE;
		else if (value.intValue() == 1)
			retValue = DOWN;
		
		return retValue;
	}

	public void clearSortFlag()
	{
		setPressedColumn(-1);
		state.clear();
	}

	private ImageIcon createImageIcon(String path)
	{
		// getClass() resolves the path relative to a subclass's package when subclassed, and the
		// fallback retries beside SortButtonRenderer itself.
		URL imgURL = getClass().getResource(path);
		if (imgURL == null)
		{
			imgURL = SortButtonRenderer.class.getResource(path);
		}
		
		if (null != imgURL)
		{
			return new ImageIcon(imgURL);
		}
		return null;
	}
}
