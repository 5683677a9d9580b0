package com.beldatra.iview.templates.tree;

import java.util.ArrayList;

/** Default Sort Helper to perform sorting mechanism on the Tree.
*/

public class DefaultSortHelper implements ISortHelper {

    /**
         Sorts the node collection specified in <code>colNodes</code>.<BR>
    Note: sequence of sort may be reversed depending on the value of <code>asc</code>.
    @param colNodes Array collection of elements
    @param asc True value indicates ascending order and false value indicates Descending order
        @return ArrayList sorted indexes of the specified collection
    */
    public ArrayList getSortedNodes(Object[] colNodes, boolean asc)  {
    int comparison;
    // The result is a list of original indices, and colNodes itself is never reordered. An empty
    // array gives an empty list.
    ArrayList order = new ArrayList(colNodes.length);
    for (int i=0; i<colNodes.length; i++)  order.add(i,new Integer(i));
    for (int i=0; i<colNodes.length-1; i++){
            for (int j=i+1; j<colNodes.length; j++) {
            int iOriginal_i = ((Integer)order.get(i)).intValue();
            int iOriginal_j = ((Integer)order.get(j)).intValue();
            // Lower-casing makes the order case-insensitive, and a null element throws
            // NullPointerException. Example: {"b","A","c"} ascending gives [1, 0, 2].
            comparison =    colNodes[iOriginal_i].toString().toLowerCase().compareTo(
                              colNodes[iOriginal_j].toString().toLowerCase());

            if ((comparison>0 && asc) || (comparison<0 && !asc)){
                Object temp = order.get(i);
                order.set(i,order.get(j));
                order.set(j,temp);
            }
        }
    }

    return order;
    }
}
