package com.beldatra.iview.templates.textfield;

import java.io.Serializable;
import java.util.Comparator;

/*************************************************************************
 * Directions：比较方法实现类 
 *************************************************************************
 */
class DescendingOrderComparator implements Comparator, Serializable
{
    /**
     * implement comparator method
     * @param o1 
     * @param o2
     * @return descending order compare result
     */
    public final int compare(Object o1, Object o2)
    {
        // Negating compareTo reverses the natural order. Both objects must be mutually Comparable,
        // or a ClassCastException is thrown.
        return -((Comparable) o1).compareTo(o2);
    }
}
