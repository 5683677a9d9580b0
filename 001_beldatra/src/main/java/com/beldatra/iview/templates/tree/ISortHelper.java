package com.beldatra.iview.templates.tree;

import java.util.ArrayList;

/**
 * Orders the children of a tree node.
 */
public interface ISortHelper {
    /** Returns the given nodes in ascending (asc true) or descending order. */
    ArrayList getSortedNodes(Object[] nodes, boolean asc);
}
