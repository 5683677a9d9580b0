/*
 * Keeps a Swing table whose stored rows are only the visible subset of an ordered list of
 * properties. rowsToDisplay holds one visibility flag per property. getTableIndex and
 * getPropertyIndex translate between a property's position in that list and its stored row by
 * counting TRUE flags. The overridden getRowCount also counts TRUE flags, so methods that add,
 * hide, show or drop properties must change flags and stored rows together.
 */
package com.beldatra.iview.templates.propertyform;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PropertyFormTableModel extends DefaultTableModel {
    // One Boolean per property: TRUE if the property currently has a row in the table
    private ArrayList rowsToDisplay = new ArrayList(16);

    public PropertyFormTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public void insertRow(int row, Vector data) {
        // rowCount comes from the overridden getRowCount, so once any flags exist it is the number
        // of visible properties, not the raw row count.
        int rowCount = getRowCount();
        int rowToCheck = row;

        // Rows past the end are placed before the last visible row
        if (rowToCheck >= rowCount) {
            rowToCheck = (rowCount - 1);
        }

        super.insertRow(rowToCheck, data);
    }

    /**
     * The flag is added before translating, so getTableIndex counts the visible properties that
     * precede iRow; with flags [T,F,T], inserting at 1 gives flags [T,T,F,T] and table row 1.
     */
    public void insertProperty(int iRow, Object[] data) {
        rowsToDisplay.add(iRow, Boolean.TRUE);

        insertRow(getTableIndex(iRow), data);
    }

    /**
     * Hides the property: its flag stays in the list as FALSE, so later property indices keep
     * their positions, while its stored row is deleted.
     */
    public void removeRow(int row) {
        int tableIndex = getTableIndex(row);

        rowsToDisplay.set(row, Boolean.FALSE);

        super.removeRow(tableIndex);
    }

    /**
     * Shows a hidden property again by setting its flag and inserting its row after the visible
     * properties that precede it.
     */
    public void insertRowForVisible(int row, Vector data) {
        rowsToDisplay.set(row, Boolean.TRUE);

        super.insertRow(positionInsertTable(row), data);
    }

    private int positionInsertTable(int row) {
        int count = 0;

        for (int counter = 0; counter < row; counter++) {
            if (((Boolean) rowsToDisplay.get(counter)).booleanValue()) {
                count++;
            }
        }

        if (count > 0) {
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Unlike removeRow, this drops the flag itself, so every later property index shifts down by
     * one.
     */
    public void removeFromRow(int row) {
        int tableIndex = getTableIndex(row);

        rowsToDisplay.remove(row);

        super.removeRow(tableIndex);
    }

    /**
     * Only the flag changes; no stored row is added or removed, so getRowCount and the stored rows
     * disagree until a matching insert or delete follows.
     */
    public void setVisible(int iRow, boolean bVisible) {
        rowsToDisplay.set(iRow, bVisible ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean isVisible(int row) {
        return ((Boolean) rowsToDisplay.get(row)).booleanValue();
    }

    /**
     * A hidden property has no row of its own, and its table index would point at the next visible
     * property's row, so null is returned instead.
     */
    public Object getActualValueAt(int iRow, int iColumn) {
        int iLowRow = getTableIndex(iRow);

        if ((iLowRow < 0) || !isVisible(iRow)) {
            return null;
        }

        return getValueAt(iLowRow, iColumn);
    }

    public void setActualValueAt(Object value, int iRow, int iColumn) {
        setValueAt(value, getTableIndex(iRow), iColumn);
    }

    /**
     * Takes a table row index directly, with no property translation.
     */
    public void setTableValueAt(Object value, int iRow, int iColumn) {
        super.setValueAt(value, iRow, iColumn);
    }

    public int getRowCount() {
        // The super constructor calls this before rowsToDisplay is initialized
        if ((null == rowsToDisplay) || (0 == rowsToDisplay.size())) {
            return super.getRowCount();
        }

        int iPropertyCount = rowsToDisplay.size();
        int iVisibleCount = 0;

        for (int iCounter = 0; iCounter < iPropertyCount; iCounter++) {
            if (((Boolean) rowsToDisplay.get(iCounter)).booleanValue()) {
                iVisibleCount++;
            }
        }

        return iVisibleCount;
    }

    /**
     * Resets the mapping so that each stored row is one visible property.
     */
    public void setNumRows(int rowCount) {
        super.setNumRows(rowCount);

        rowsToDisplay.clear();

        for (int counter = 0; counter < rowCount; counter++) {
            rowsToDisplay.add(Boolean.TRUE);
        }
    }

    /**
     * Example: with flags [T,F,T,T], property 3 gives table row 2.
     */
    public int getTableIndex(int iPropertyIndex) {
        int iCounter = 0;
        int iVisibleCount = 0;

        for (iCounter = 0; iCounter < iPropertyIndex; iCounter++) {
            if (((Boolean) rowsToDisplay.get(iCounter)).booleanValue()) {
                iVisibleCount++;
            }
        }

        return iVisibleCount;
    }

    public int getPropertyIndex(int iTableIndex) {
        int iPropertyCount = rowsToDisplay.size();
        int iCounter = 0;
        int iVisibleCount = 0;

        for (iCounter = 0; iCounter < iPropertyCount; iCounter++) {
            if (((Boolean) rowsToDisplay.get(iCounter)).booleanValue()) {
                if (iVisibleCount == iTableIndex) {
                    return iCounter;
                }

                iVisibleCount++;
            }
        }

        // When no visible property has this table index, the result is the property count.
        return (iCounter);
    }
}
