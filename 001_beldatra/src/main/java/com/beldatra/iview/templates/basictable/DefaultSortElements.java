package com.beldatra.iview.templates.basictable;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort columns in the order they were added.
 */
public class DefaultSortElements implements SortElements
{
    private List<SortPair> pairs = new ArrayList<SortPair>();

    public void add(SortPair pair)
    {
        pairs.add(pair);
    }

    public void clear()
    {
        pairs.clear();
    }
}
