package com.beldatra.iview.templates.basictable;

/**
 * One sort column and its direction.
 */
public class SortPair
{
    private int column;

    private boolean ascending;

    public SortPair(int column, boolean ascending)
    {
        this.column = column;
        this.ascending = ascending;
    }
}
