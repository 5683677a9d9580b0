/*
 * Pairs a row and a column with value equality, so a cell can key a hash map or set.
 */
package com.beldatra.iview.templates.extendedtable;

/**
 * A cell of the model (row and column), usable as a hash key.
 */
public class HashCell
{
    private int row;

    private int column;

    public HashCell()
    {
    }

    public HashCell(int row, int column)
    {
        this.row = row;
        this.column = column;
    }

    public int getRow()
    {
        return row;
    }

    public void setRow(int row)
    {
        this.row = row;
    }

    public void setColumn(int column)
    {
        this.column = column;
    }

    public boolean equals(Object obj)
    {
        // A cell equals only another HashCell with the same row and column. The no-argument
        // constructor gives cell (0,0).
        return obj instanceof HashCell && ((HashCell) obj).row == row && ((HashCell) obj).column == column;
    }

    public int hashCode()
    {
        // Row 2, column 5 hashes to 67. Changing row or column of a key already in a map changes
        // its hash, so that entry is no longer found.
        return row * 31 + column;
    }
}
