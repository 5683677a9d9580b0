/*
 * Table model that keeps an ordered Vector of property entries, each with a name/value pair and a
 * visibility flag, and presents only the visible ones as two-column rows. Table row indices are
 * mapped to property indices by counting visible entries, so getValueAt, setValueAt and
 * getRowCount see the filtered view. Insert, remove, value and visibility methods address the full
 * property list. Changes notify listeners through table events.
 */
package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PropertyFormTableModelEx extends AbstractTableModel {
    private static ResourceBundle res;
    public static final int NAME_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;
    public static final int COLUMN_COUNT = 2;

    private Vector propertyFormRowData;

    static {
        // The bundle is loaded once when the class loads; column headings are looked up in it by
        // the keys Name and Value.
        res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/propertyform/Res");
    }

    public PropertyFormTableModelEx() {
        propertyFormRowData = new Vector(10, 10);
    }

    /**
     * Any column index other than NAME_COLUMN gets the Value heading.
     */
    public String getColumnName(int iColumnIndex) {
        if (NAME_COLUMN == iColumnIndex) {
            return (res.getString("Name"));
        } else {
            return (res.getString("Value"));
        }
    }

    public int getColumnCount() {
        return (COLUMN_COUNT);
    }
    
    /**
     * Writes the entry of the given column: the value column for an edit, the name column for a
     * rename.
     */
    public void setValueAt(Object oValue, int iRowIndex, int iColumnIndex) {
        ((Data)propertyFormRowData.get(getPropertyIndexFromTableIndexImpl(iRowIndex))).value[iColumnIndex] = oValue;
        fireTableDataChanged();
    }

    public Object getValueAt(int iRowIndex, int iColumnIndex) {
        return(getPropertyValue(getPropertyIndexFromTableIndexImpl(iRowIndex), iColumnIndex));
    }

    /**
     * Counts visible entries up to and including the last property; for an empty list the index is
     * -1, the loop never runs, and the result is 0.
     */
    public int getRowCount() {
        return(getVisibleCountFromPropertyIndex(propertyFormRowData.size() - 1));
    }

    /**
     * The inclusive visible count rises only at a visible entry, so the first match is a visible
     * property. Example: with flags [T,F,T], table row 1 searches for 2, the counts run 1, 1, 2,
     * and the result is property 2. With no match the loop runs out and the property count is
     * returned. Each step recounts from the start, so the cost grows with the square of the list
     * size.
     */
    private int getPropertyIndexFromTableIndexImpl(int iTableIndex) {
        int iPropertyCount = propertyFormRowData.size();
        int iSearchIndex = iTableIndex + 1;

        int iCounter = 0;

        // First property whose visible count up to itself reaches the table row
        for (iCounter = 0; iCounter < iPropertyCount; iCounter++) {
            if (iSearchIndex == getVisibleCountFromPropertyIndex(iCounter)) {
                break;
            }
        }
        
        return(iCounter);
    }

    /**
     * For a hidden property this gives the row of the nearest visible property before it, or -1
     * when none precedes it.
     */
    private int getTableIndexFromPropertyIndexImpl(int iPropertyIndex) {
        return(getVisibleCountFromPropertyIndex(iPropertyIndex) - 1);
    }

    private int getVisibleCountFromPropertyIndex(int iPropertyIndex) {
        int iVisibleCount = 0;

        for (int iCounter = 0; iCounter <= iPropertyIndex; iCounter++) {
            if (isVisible(iCounter)) {
                iVisibleCount++;
            }
        }
        
        return(iVisibleCount);
    }
    
    /**
     * The entry is placed by property index, not table row, and the full data-changed event is
     * fired whether or not it is visible.
     */
    public void insertProperty(int iPropertyIndex,
                               String pName,
                               Object pValue,
                               boolean bVisible) {
        Object[] rowData = new Object[COLUMN_COUNT];

        rowData[NAME_COLUMN] = pName;
        rowData[VALUE_COLUMN] = pValue;
        
        Data insertingData = new Data();

        insertingData.value = rowData;
        insertingData.visible = bVisible;
        
        propertyFormRowData.insertElementAt(insertingData, iPropertyIndex);
        
        fireTableDataChanged();
    }
    
    public void addProperty(String pName, Object pValue, boolean bVisible) {
        insertProperty(propertyFormRowData.size(), pName, pValue, bVisible);
    }

    /**
     * The table index has to be computed before the entry is removed. A hidden entry occupied no
     * row, so removing it fires no event.
     */
    public void removeProperty(int iPropertyIndex) {
        boolean bWasVisible = isVisible(iPropertyIndex);
        int iTableIndex = getTableIndexFromPropertyIndexImpl(iPropertyIndex);

        propertyFormRowData.remove(iPropertyIndex);
        
        if (bWasVisible) {
            fireTableRowsDeleted(iTableIndex, iTableIndex);
        }
    }

    /**
     * Takes a property index, not a table row, and writes only the value column.
     */
    public void setPropertyValue(int iPropertyIndex, Object pValue) {
        Data targetData = (Data)propertyFormRowData.get(iPropertyIndex);

        targetData.value[VALUE_COLUMN] = pValue;
        
        fireTableDataChanged();
    }

    public Object getPropertyValue(int iPropertyIndex,
                                   int iColumnIndex) {
        Data targetData = (Data)propertyFormRowData.get(iPropertyIndex);

        return(targetData.value[iColumnIndex]);
    }
    
    /**
     * Returning early when the flag is unchanged avoids firing a redundant table event.
     */
    public void setVisible(int iPropertyIndex, boolean bVisible) {
        Data targetData = (Data)propertyFormRowData.get(iPropertyIndex);

        if (bVisible == targetData.visible) {
            return;
        } else {
            ((Data)propertyFormRowData.get(iPropertyIndex)).visible = bVisible;
        }
        
        fireTableDataChanged();
    }

    public boolean isVisible(int iPropertyIndex) {
        Data targetData = (Data)propertyFormRowData.get(iPropertyIndex);

        return(targetData.visible);
    }
    
    public int getPropertyIndexFromTableIndex(int iTableIndex) {
        return(getPropertyIndexFromTableIndexImpl(iTableIndex));
    }

    public int getTableIndexFromPropertyIndex(int iPropertyIndex) {
        return(getTableIndexFromPropertyIndexImpl(iPropertyIndex));
    }
}
