/*
 * Wraps row values and column names in a DefaultTableModel where every cell is read-only.
 */
package com.beldatra.iview.templates.devicepanel.view;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cells cannot be edited.
 */
class CellEditionNotEnabledTableModel extends DefaultTableModel
{
    CellEditionNotEnabledTableModel(Object[][] values, Object[] names)
    {
        super(values, names);
    }
    
    /**
     * JTable checks this before editing, so returning false for any row and col blocks all cell
     * editors.
     */
    public boolean isCellEditable(int row, int col)
    {return false;}
}
