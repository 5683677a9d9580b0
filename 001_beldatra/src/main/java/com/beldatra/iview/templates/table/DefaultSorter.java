package com.beldatra.iview.templates.table;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;

public class DefaultSorter implements IDataSorter {
    /** Instance of logger.
     */
    private static IviewLogger logger = IviewLogger.getLogger(DefaultSorter.class, "IVIEW");

    /**
     * This method gets the sorted row index for the column on which the table is to be sorted
     * @param tableData - value object of the data to be tabled
     * @param column - the array of column indices on which the tables is to be sorted; currently sorting is  done on the 1st column only.
     * @param sortAsc - decides if the sorting order
     * @return ArrayList - list containing the row number of the unsorted table rows, in the sorted order.
     */
    @Override
    public ArrayList getSortedRowIndex(Object[][] tableData, int[] column, boolean sortAsc) {
        // Stays null for null or empty data or columns. It is also reset to null when a cell is
        // out of bounds or null.
        ArrayList sortedIndices = null;
        int row2 = 0;

        if ((tableData != null) && (tableData.length > 0)
                && (column != null) && (column.length > 0)) {
            try {
                // Starts as the identity order 0..n-1. Entries are row numbers into tableData, and
                // only these are swapped.
                sortedIndices = new ArrayList(tableData.length);
                for (int i = 0; i < tableData.length; i++) {
                    sortedIndices.add(Integer.valueOf(i));
                }

                Object obj1 = null;
                Object obj2 = null;

                // Exchange sort with n(n-1)/2 comparisons, e.g. 4950 for 100 rows. Values compare
                // as case-insensitive strings, so "10" sorts before "9".
                for (int i = 0; i < (tableData.length - 1); i++) {
                    row2 = 0;

                    for (int j = i + 1; j < tableData.length; j++) {
                        //the sorting is done on the first given column only.
                        row2 = tableData[((Integer) sortedIndices.get(j)).intValue()][column[0]].toString()
                            .compareToIgnoreCase(tableData[((Integer) sortedIndices.get(i)).intValue()][column[0]].toString());

                        // Swaps only when the row at j belongs strictly before the row at i. Equal
                        // values are never swapped with each other directly.
                        if (((row2 < 0) && sortAsc) || ((row2 > 0) && !sortAsc)) {
                            obj1 = sortedIndices.get(i);
                            obj2 = sortedIndices.get(j);

                            sortedIndices.set(i, obj2);                                
                            sortedIndices.set(j, obj1);                                
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException oae) {
                sortedIndices = null;
                logger.error("Array index out of bounds: " + oae);
            } catch (NullPointerException npe) {
                sortedIndices = null;
                logger.error("Null pointer: " + npe);
            }
        }

        return sortedIndices;
    }
}
