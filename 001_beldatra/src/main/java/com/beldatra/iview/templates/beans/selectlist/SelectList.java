/*
 * Check-box list built from a two-column JTable in a scroll pane: column 0 holds each row's
 * Boolean tick and column 1 the item. The inner SelectListModel keeps two parallel vectors, state
 * and data, and every tick change made through the state vector's setElementAt calls the
 * registered StateChangedListeners with the row index. A tick changes when the check box cell is
 * edited, when the item cell is left-clicked or space is pressed with isResponse on, or through
 * the select methods. The table's row highlight is separate from the ticks. Tooltips come from an
 * optional per-row vector and appear only when the text doesn't fit its column.
 */
package com.beldatra.iview.templates.beans.selectlist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Most public methods forward to the inner table or model. The listener add and remove overrides
 * register on the table, not on this component, so events arrive in table coordinates.
 */
public class SelectList extends javax.swing.JComponent {

    private JScrollPane scrollPane = new JScrollPane();

    private JTable table = new JTable();

    private SelectListModel model = new SelectListModel();

    /**
     * 标志是否响应点击事件
     */
    private boolean isResponse = false;

    /**
     * StateChangedListeners, walked by the model's state vector on each real tick change.
     * Duplicates are not checked, so a listener added twice is called twice.
     */
    private Vector listenerVector = new Vector(); 

    /**
     * Tooltip text indexed by row; null, or a vector shorter than the row count, means no tooltip
     * for the rows it doesn't cover.
     */
    private Vector tipVector = null;
    
    // when true, the check box cell uses the selection colors of the table while selected
    private boolean checkBoxCellSelectionEnabled = false;

    public SelectList()
    {
        this((Object[])null);
    }

    public SelectList(Vector v)
    {
        // The model must be filled and set before init, because init looks up columns 0 and 1 in
        // the column model the table builds from it.
        model.setData(v);
        table.setModel(model);
        init();
    }

    public SelectList(Object data[])
    {
        model.setData(data);
        table.setModel(model);
        init();
    }

    /**
     * Loading new data resets every tick to false and redraws the whole table, and it sends no
     * state events.
     */
    public void setData(Vector v)
    {
        model.setData(v);
    }

    public void setData(Object data[])
    {
        model.setData(data);
    }

    public void addElement(Object value, boolean isSelected)
    {
        model.addElement(value,isSelected);
    }

    /**
     * Removes the first item equal to value from both vectors, and does nothing if there is no
     * such item.
     */
    public void removeElement(Object value)
    {
        model.removeElement(value);
    }


    /**
     * Returns the highlighted row, or -1 when none is highlighted; this is not about ticks.
     */
    public int getCurrentIndex()
    {
        return table.getSelectedRow();
    }

    public void setCurrentIndex(int index)
    {
        // An out-of-range index makes JTable throw here, while setRowRequestFocus ignores it
        // instead.
        table.setRowSelectionInterval(index,index);
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    /**
     * Overrides JComponent.setEnabled without calling super, so isEnabled reports the table's
     * state rather than this component's own flag.
     */
    public void setEnabled(boolean state)
    {
        scrollPane.getVerticalScrollBar().setEnabled(state);
        scrollPane.getHorizontalScrollBar().setEnabled(state);
        scrollPane.setWheelScrollingEnabled(state);
        table.setEnabled(state);
        if(state)
        {
            table.setForeground(Color.black);
        }
        else
        {
            // Disabling clears the highlight and greys the text, and it leaves the ticks
            // unchanged.
            table.clearSelection();
            table.setForeground(new Color(165,165,165));
        }
    }

    public boolean isEnabled()
    {
        return table.isEnabled();
    }

    public Object getValueAt(int row)
    {
        return model.getValueAt(row,SelectListModel.DATA_COLUMN);
    }
    
    public void setValueAt(Object object, int row) 
    {
    	model.setValueAt(object, row, SelectListModel.DATA_COLUMN);
    }
    
    /**
     * Cell selection is turned off first, so only whole rows can be highlighted, and then row
     * highlighting is allowed or forbidden.
     */
    public void setCurrentRowAllowed(boolean state)
    {
		table.setCellSelectionEnabled(false);
    	table.setRowSelectionAllowed(state);
    }

    /**
     * Reports the tick of a row, not its highlight, and throws for a row outside the list.
     */
    public boolean isRowSelected(int index)
    {
        return model.isRowSelected(index);
    }
    
    /**
     * Returns the ticked items in row order: null when the list has no rows, and an empty array
     * when there are rows but none is ticked.
     */
    public Object[] getSelectedValues()
    {
        return model.getSelectedValues();
    }

    public void selectAll(boolean isSelected)
    {
        model.selectAll(isSelected);
    }

    public void setElementSelected(Object value, boolean isSelected)
    {
        model.setElementSelected(value,isSelected);
    }

    public void setRowSelected(int index, boolean isSelected)
    {
        model.setRowSelected(index, isSelected);
    }

    /**
     * This listener hears row highlight changes only; tick changes are reported through
     * StateChangedListener.
     */
    public void addListSelectionListener(ListSelectionListener l)
    {
        table.getSelectionModel().addListSelectionListener(l);
    }

    public void addKeyListener(KeyListener l)
    {
        table.addKeyListener(l);
    }

    public void addMouseListener(MouseListener l) {
        table.addMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l) {
        table.addMouseMotionListener(l);
    }

    public void removeListSelectionListener(ListSelectionListener l)
    {
        table.getSelectionModel().removeListSelectionListener(l);
    }
    public void removeKeyListener(KeyListener l) {
        table.removeKeyListener(l);
    }
    public void removeMouseListener(MouseListener l) {
        table.removeMouseListener(l);
    }
    public void removeMouseMotionListener(MouseMotionListener l) {
        table.removeMouseMotionListener(l);
    }
    /**
     * When true, a left click on the item column or the space key toggles the row's tick. It is
     * off by default, which leaves only the check box cell for ticking.
     */
    public void setIsResponse(boolean response) {
        isResponse = response;
    }
    public void addStateChangedListener(StateChangedListener  l)
    {
    	listenerVector.addElement(l);
    }
    
    /**
     * Removes only the first registration of l.
     */
    public void removeStateChangedListener(StateChangedListener l)
    {
    	if(listenerVector.contains(l))
    	{
    		listenerVector.remove(l);
    	}
    }
    
    /**
     * An index outside the table's rows is ignored, with no exception.
     */
    public void setRowRequestFocus(int rowIndex) {
        if (rowIndex >= table.getRowCount() || rowIndex < 0) {
            return;
        }
        table.setRowSelectionInterval(rowIndex,rowIndex);
    }

    private void init()
    {
        // No header and no grid lines, so the table looks like a plain list, and single selection
        // keeps one highlighted row.
        table.setTableHeader(null);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter()
                               {
                                   public void mouseClicked(MouseEvent e)
                                   {
                                       // Only left clicks on an enabled table with isResponse on
                                       // count here. Clicks on the check box column are handled by
                                       // CheckEditor instead.
                                       if(isResponse&&SwingUtilities.isLeftMouseButton(e)&&table.isEnabled())
                                       {
                                           int column = table.columnAtPoint(e.getPoint());
                                           int row = table.rowAtPoint(e.getPoint());
                                           if(column == model.DATA_COLUMN)
                                           {
                                               Object var = table.getValueAt(row,model.STATE_COLUMN);
                                               if(var instanceof Boolean)
                                               {
                                                   // Toggles the tick through the model, which notifies
                                                   // the listeners, and moves the highlight to the
                                                   // clicked row.
                                                   boolean state = !((Boolean)var).booleanValue();
                                                   model.setRowSelected(row, state);
                                                   table.setRowSelectionInterval(row,row);
                                               }
                                           }
                                       }
                                   }

                               });
        table.addKeyListener(new KeyAdapter()
                             {
                                 public void keyPressed(KeyEvent e)
                                 {
                                     // Tab leaves the table instead of moving between cells. When
                                     // the vertical scroll bar is visible, focus moves once more
                                     // so it passes over the bar, and consuming the event stops
                                     // JTable's own Tab handling.
                                     if(e.getKeyCode() == KeyEvent.VK_TAB)
                                     {
                                         table.transferFocus();                                         
                                         if(scrollPane.getVerticalScrollBar().isVisible()) {
                                        	 scrollPane.getVerticalScrollBar().transferFocus();
                                         }
                                         e.consume();
                                     }
                                     if(isResponse)
                                     {
                                         // Space toggles the tick of the highlighted row. It does
                                         // nothing when no row is highlighted, and the event is
                                         // consumed only when a toggle happened.
                                         if(e.getKeyCode() == KeyEvent.VK_SPACE)
                                         {
                                             int row = table.getSelectedRow();
                                             if(row != -1)
                                             {
                                                 Object var = table.getValueAt(row,model.STATE_COLUMN);
                                                 if(var instanceof Boolean)
                                                 {
                                                     boolean state = !((Boolean)var).booleanValue();
                                                     model.setRowSelected(row, state);
                                                     table.setRowSelectionInterval(row,row);
                                                     e.consume();
                                                 }
                                             }
                                         }
                                     }
                                 }
                             });
        // The check box column gets a fixed width of row height plus 3, e.g. 16 + 3 = 19 pixels,
        // and the item column takes the rest. The width is set only here, so a later
        // setFixedCellHeight does not resize the column.
        TableColumn stateColumn = table.getColumnModel().getColumn(model.STATE_COLUMN);
        int width = table.getRowHeight()+3;
        stateColumn.setMinWidth(width);
        stateColumn.setMaxWidth(width);
        table.sizeColumnsToFit(0);
        stateColumn.setCellRenderer(new CheckRenderer());
        // The editor commits a Boolean that JTable writes through the model's setValueAt into the
        // state vector, which fires the state listeners.
        stateColumn.setCellEditor(new CheckEditor(new JCheckBox()));
        table.getColumnModel().getColumn(model.DATA_COLUMN).setCellRenderer(new DataColumnRenderer());
        scrollPane.getViewport().add(table);
        setLayout(new BorderLayout());
        add(scrollPane,BorderLayout.CENTER);
        // Calls the overridden setName, so the table and the scroll pane are named as well.
        setName("SelectList");      
    }
    
    public void setScrollPaneBorder(Border border)
    {
    	scrollPane.setBorder(border);
    }
    /**
     * Clears only the highlight; the ticks stay.
     */
    public void clearSelection() {
        table.clearSelection();
    }

    public void setFixedCellHeight(int height) {
        table.setRowHeight(height);
    }

    public int getFixedCellHeight() {
        return table.getRowHeight();
    }

    /**
     * The point is in table coordinates, and -1 is returned when it falls below the last row.
     */
    public int locationToIndex(Point point) {
        return table.rowAtPoint(point);
    }
    
    /**
     * Sets whether the check box cell is painted with the selection colors of the table
     * while it is selected.
     * 
     * @param checkBoxCellSelectionEnabled true: use selection colors, false: use normal colors
     * */
	public void setCheckBoxCellSelectionEnabled(boolean checkBoxCellSelectionEnabled) {
		this.checkBoxCellSelectionEnabled = checkBoxCellSelectionEnabled;
	}

    /**
     * Table model that keeps rows in two vectors that always have the same length, one Boolean
     * tick and one item per row. Every method that adds, removes or reloads rows changes both
     * vectors together.
     */
    private class SelectListModel extends DefaultTableModel
    {
        final static int COLUMN_COUNT = 2;
        final static int STATE_COLUMN = 0;
        final static int DATA_COLUMN = 1;
        // notifies the state listeners whenever a row's check state really changes
        private Vector state = new Vector()
                               {
                                   // Only this method reports changes; clear, addElement and
                                   // remove on the vector are silent, so loading data or adding a
                                   // ticked row sends no event. Both the old and the new value
                                   // must be Booleans. Listeners are called after the new value is
                                   // stored.
                                   public synchronized void setElementAt(Object obj,int index)
                                   {
                                       // The old value is read from elementData before super
                                       // overwrites it, so it can be compared with the new one.
                                       Object oldValue = elementData[index]; 
                                       super.setElementAt(obj,index);
                                       boolean oldState = ((Boolean)oldValue).booleanValue();
                                       boolean newState =((Boolean)obj).booleanValue();
                                       if(oldState !=newState)
                								   {
                                    	   // listenerVector is the enclosing SelectList's field,
                                    	   // reachable because this model is an inner class.
                                    	   int count = listenerVector.size();
                                    	   if(count>0)
                                    	   {
                                    		   for(int i=0;i<count;i++)
                                    		   {
                                    			   StateChangedListener   listener = (StateChangedListener)listenerVector.get(i);
                                    			   listener.stateChanged(index);
                                    		   }
                                    	   }
                                       }
                                   }
                               };
        private Vector data = new Vector();
        public SelectListModel()
        {
            // A null array gives an empty model through createDataValue.
            this((Object[])null);
        }

        public SelectListModel(Vector data)
        {
            setData(data);
        }

        public SelectListModel(Object data[])
        {
            setData(data);
        }

        public void setData(Vector v)
        {
            setData(v == null ? null : v.toArray());
        }

        public void setData(Object data[])
        {
            createDataValue(data);
        }

        /**
         * Rebuilds both vectors from scratch with every tick false; a null or empty array leaves
         * zero rows. Clearing and adding go around the notifying setElementAt, so no listener
         * hears of the reset, and one full table refresh follows.
         */
        private void createDataValue(Object data[])
        {
            state.clear();
            this.data.clear();
            if(data!=null)
            {
                if(data.length>0)
                {
                    int size = data.length;
                    for(int i=0;i<size;i++)
                    {
                        state.addElement(Boolean.FALSE);
                        this.data.addElement(data[i]);
                    }
                }
            }
            fireTableDataChanged();
        }

        /**
         * Each row is set through the notifying setElementAt, then the table is redrawn once. E.g.
         * selectAll(true) on three rows where row 1 is already ticked notifies rows 0 and 2 only.
         */
        public void selectAll(boolean isSelected)
        {
            int size = state.size();
            for(int i=0;i<size;i++)
            {
                state.setElementAt(isSelected, i);
            }
            fireTableDataChanged();
        }

        public boolean isRowSelected(int index)
        {
            return ((Boolean)state.elementAt(index)).booleanValue();
        }

        /**
         * Ticks are compared with Boolean.TRUE using equals, so any true Boolean counts, not only
         * that exact object.
         */
        public Object[] getSelectedValues()
        {
            if(data==null ||data.size() == 0)
            {
                return null;
            }
           
            Vector vec = new Vector();
            int count = getRowCount();
            for(int i=0;i<count;i++)
            {
                if(state.elementAt(i).equals(Boolean.TRUE))
                {
                    vec.add(data.elementAt(i));
                }
            }
            return vec.toArray();
        }

        /**
         * Matching uses equals and stops at the first hit; e.g. with data [a, b, a],
         * setElementSelected(a, true) ticks only row 0. An item that isn't in the list is ignored.
         */
        public void setElementSelected(Object value, boolean isSelected)
        {
            int index = data.indexOf(value);
            if(-1!=index)
            {
                setRowSelected(index,isSelected);
            }
        }

        /**
         * Notifies the state listeners only if the tick really changes, but always redraws the
         * whole table.
         */
        public void setRowSelected(int index, boolean isSelected)
        {   
            state.setElementAt(new Boolean(isSelected), index);
            fireTableDataChanged();
        }

        /**
         * The new row is appended to both vectors. Its tick is stored through addElement, so no
         * state event is sent even when it starts ticked.
         */
        public void addElement(Object value, boolean isSelected)
        {
            state.addElement(new Boolean(isSelected));
            data.addElement(value);
            fireTableDataChanged();
        }

        /**
         * Removing at the same index from both vectors keeps ticks lined up with their items.
         */
        public void removeElement(Object value)
        {
            int index = data.indexOf(value);
            if(index>=0)
            {
                state.remove(index);
                data.remove(index);
                fireTableDataChanged();
            }
        }

        /**
         * Only the check box column can be edited; item clicks are handled by the mouse listener
         * in init.
         */
        public boolean isCellEditable(int row, int column)
        {
            if(column == STATE_COLUMN)
            {
                return true;
            }
            return false;
        }

        public int getColumnCount()
        {
            return COLUMN_COUNT;
        }

        public int getRowCount()
        {
        	// data can be null if getRowCount runs from the superclass constructor, before this
        	// class's field initializers; 0 is returned then.
        	if(data != null){
        		return data.size();
        	}else{
        		return 0;
        	}
        }

        public Object getValueAt(int row, int column)
        {
            if(column == STATE_COLUMN)
            {
                return state.elementAt(row);
            }
            else
                if(column == DATA_COLUMN)
                {
                    return data.elementAt(row);
                }
            throw new IndexOutOfBoundsException("The column should be 0 or 1");
        }
        /**
         * JTable calls this when the check box editor commits; it also backs SelectList.setValueAt
         * for the item column. Any column other than 0 or 1 throws.
         */
        public void setValueAt(Object value, int row, int column)
        {
            if(column == STATE_COLUMN)
            {
                // A non-Boolean tick is rejected before the state vector is touched, so the vector
                // holds only Booleans.
                if(false == value instanceof Boolean)
                {
                    throw new ClassCastException("The type is "+value.getClass()+", the required type is java.lang.Boolean");
                }

                state.setElementAt(value, row);
            }
            else if(column == DATA_COLUMN)
            {
                data.setElementAt(value,row);
            }
            else
            {
                throw new IndexOutOfBoundsException("The column should be 0 or 1");
            }
        }
    }

    private class CheckRenderer extends DefaultTableCellRenderer
    {
        /**
         * One check box is shared by every row and returned in place of the label the superclass
         * would give.
         */
        private JCheckBox renderer = new JCheckBox(null,null,false);

    	public CheckRenderer()
    	{
    	}

    	public Component getTableCellRendererComponent(JTable table, Object value,
    		boolean isSelected, boolean hasFocus, int row, int column)
    	{
            if(value instanceof Boolean)
            {
                boolean selectedValue = ((Boolean)value).booleanValue();
                
                renderer.setSelected(selectedValue);
            }
            renderer.setEnabled(table.isEnabled());
            
            // Colours are reset on each call because the box is shared, and they switch to the
            // selection colours only for selected rows when checkBoxCellSelectionEnabled is on.
            renderer.setBackground(table.getBackground());
            renderer.setForeground(table.getForeground());
			if(checkBoxCellSelectionEnabled) {
				if ( isSelected ) {      
					renderer.setBackground(table.getSelectionBackground());      
					renderer.setForeground(table.getSelectionForeground());      
				}
			}

        // Rows the tooltip vector doesn't reach get no tooltip, and so do rows whose entry is null
        // or empty.
        if(null!=tipVector&&tipVector.size()>row)
       {
           // The superclass label is configured only to get the table's font and insets for
           // measuring against the item column's width.
           Component c = super.getTableCellRendererComponent(table,
                   value, isSelected, hasFocus, row, 1);
           if(tipVector.get(row) != null &&
               tipVector.get(row).toString().length() > 0)
           {
        	   String strText =
                   getToolTipData(tipVector.get(row).toString(), (JLabel)c,
                                  table.getColumnModel().getColumn(1).getWidth());
               renderer.setToolTipText(strText);
           }
           else
           {
               renderer.setToolTipText(null);
           }
       }
       else
       {
           renderer.setToolTipText(null);
       }          
          return renderer;
    	}
    }
    /**
     * DefaultCellEditor built on a check box stops editing when the box is toggled, so one click
     * on the cell commits the new tick.
     */
    private class CheckEditor extends DefaultCellEditor{
    	private JCheckBox editor = null;
    	public CheckEditor(JCheckBox box) {
    		super(box);
    		this.editor = box;
		}
    	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, 
    			int row, int column) {
    		if(value instanceof Boolean)
            {
                boolean selectedValue = ((Boolean)value).booleanValue();
                editor.setSelected(selectedValue);
               
            }
    	   editor.setBackground(table.getBackground());
           editor.setForeground(table.getForeground());
           if(checkBoxCellSelectionEnabled) {
				if ( isSelected ) {      
					editor.setForeground( table.getSelectionForeground() );      
					editor.setBackground(table.getSelectionBackground());      
				}
			} 
    		return editor;
    	}
    	/**
    	 * Returns a Boolean, as the model's setValueAt requires for the check box column.
    	 */
    	public Object getCellEditorValue() {
    		return editor.isSelected();
    	}
    }
    
    /**
     * Keeps a reference to the given vector, not a copy; entry i is row i's tooltip, and null
     * turns tooltips off on the next repaint.
     */
    public void setToolTip(Vector tipVec)
    {
        tipVector = tipVec;
    }


	/**
	 * Draws items with the default label and the same width-based tooltip rule as the check box
	 * column, measured against this column's own width.
	 */
	private class DataColumnRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component c = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
     if(null!=tipVector&&tipVector.size()>row)
    {
        if(tipVector.get(row) != null &&
            tipVector.get(row).toString().length() > 0)
        {
            String strText =
                getToolTipData(tipVector.get(row).toString(), (JLabel)c,
                               table.getColumnModel().getColumn(column).getWidth());
            ((JLabel)c).setToolTipText(strText);
        }
        else
        {
            ((JLabel)c).setToolTipText(null);
        }
    }
    else
    {
        ((JLabel)c).setToolTipText(null);
    }
			return c;
		}
	}
	// returns the text only when it does not fit into the given width
	private String getToolTipData(Object value, JLabel c, int width)
    {
        String strData = value.toString();
        String strDisplayData = getAbbreviatoryString(strData, width,c);
        // getAbbreviatoryString returns the text unchanged when it fits and null when it doesn't,
        // so equal strings mean no tooltip is needed. E.g. a short name gives null, and a text
        // wider than the column gives the full text as its tooltip.
        if(strData.equals(strDisplayData))
        {
            strData = null;
        }
        return strData;
    }

    private String getAbbreviatoryString(String strFullValue, int width, JLabel label)
    {
        Font font = label.getFont();
        // A scratch 10 by 10 image supplies a Graphics for measuring text with the label's font
        // without drawing anything.
        BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics g = bi.createGraphics();
        FontMetrics fm = g.getFontMetrics(font);
        int valueWidth = fm.stringWidth(strFullValue);
        Insets borderInsets = label.getInsets(new Insets(0, 0, 0, 0));
        // Text fits only when its width plus the label's left and right insets is strictly less
        // than the column width. E.g. 80 pixels of text with insets 1 + 1 in an 82-pixel column
        // does not fit, so null is returned.
        if(valueWidth + (borderInsets.left + borderInsets.right) < width)
        {
            return strFullValue;
        }
        return null;
    }
  
    /**
     * Names the child components after this one, e.g. "SelectList" gives "SelectList_table" and
     * "SelectList_scrollPane".
     */
    public void setName(String name)
    {
        super.setName(name);
        table.setName(name+"_table");
        scrollPane.setName(name+"_scrollPane");
    }
}
