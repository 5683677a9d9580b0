/*
 * Picks each cell's colors from its state. Selected cells use the table's selection colors.
 * Unselected cells in an ExtendedTable get the table's editable, not-saved, invalid or uneditable
 * colors, and a null background falls back to the table background. Cells in any other table get
 * the plain table colors. Font, focus border and focus colors for editable cells are applied after
 * that, on every call. The one renderer instance is reused for every cell, so each property has to
 * be set each time.
 */
package com.beldatra.iview.templates.extendedtable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 可编辑的列表单元格渲染器
 * <p>ObTable is Extended JTable</p>
 * 
 * */
public class EditableRenderer extends DefaultTableCellRenderer{
    /**
     * Default constructor
     */
    public EditableRenderer() {
    }

    
    /**
     * Holds the table from the most recent call; it is overwritten whenever an ExtendedTable is
     * rendered.
     */
    private ExtendedTable eTable = null;
    /**
     * 渲染组件
     * 
     * @param table extends JTable of instance
     * @param value  table cell object
     * @param isSelected is select
     * @param  hasFocus has the focus
     * @param row the row index of the Table 
     * @param  column is the column index of the Table
     * @return this renderer, configured for the cell
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
    	if(isSelected){
        	super.setForeground(table.getSelectionForeground());
        	super.setBackground(table.getSelectionBackground());
    	}else{
    		if(table instanceof ExtendedTable)
    		{
        	this.eTable = (ExtendedTable)table;
        	// The column is converted from view to model index before the sortable model is asked,
        	// while the row index is passed as given. Editable cells take the table's editable
        	// colors.
        	if(eTable.getSortableTableModel().isCellEditable(row,table.convertColumnIndexToModel(column))){
            	this.setForeground(eTable.getEditableForeground());
            	this.setBackground(eTable.getEditableBackground()!=null?eTable.getEditableBackground():table.getBackground());
            	// Checked only for editable cells, so for those cells the not-saved colors replace
            	// the editable ones just set.
            	if(eTable.getSortableTableModel().isCellNotSaved(row,table.convertColumnIndexToModel(column))){
            		this.setForeground(eTable.getNotSaveForeground());
                	this.setBackground(eTable.getNotSaveBackground()!=null?eTable.getNotSaveBackground():table.getBackground());
            	}
            }else if(!eTable.getSortableTableModel().isThisCellValided(row,table.convertColumnIndexToModel(column))){
            	// Reached only for cells that are not editable and that the model reports as not
            	// valid.
            	this.setForeground(eTable.getInvalidedForeground());
            	this.setBackground(eTable.getInvalidedBackground()!=null?eTable.getInvalidedBackground():table.getBackground());
            }else{
            	this.setForeground(eTable.getUneditableForeground());
            	this.setBackground(eTable.getUneditableBackground()!=null?eTable.getUneditableBackground():table.getBackground());
    		}
    		}else{
		    	super.setForeground(table.getForeground());
		    	super.setBackground(table.getBackground());
    		}
		}
	    
        // Reset on every call because the shared component may still carry a font from another
        // cell.
        this.setFont(table.getFont());
	    if(hasFocus){
	      this.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            // Here editability is asked of the table with view indices. When it holds, the
            // look-and-feel focus colors override whatever state colors were chosen above.
            if (table.isCellEditable(row, column)) {
               super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                super.setBackground( UIManager.getColor("Table.focusCellBackground") );
            }
        }else{
        	this.setBorder(DefaultTableCellRenderer.noFocusBorder);
        }
        
        // Sets the label text from the value through DefaultTableCellRenderer.
        setValue(value);
	    return this;
    }
}
