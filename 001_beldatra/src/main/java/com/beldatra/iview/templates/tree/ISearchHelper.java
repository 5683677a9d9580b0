package com.beldatra.iview.templates.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Finds a node under a tree node by a search key.
 */
public interface ISearchHelper {
    /** Returns the path of the first node under node that matches findThis, or null. */
    TreePath searchNode(DefaultMutableTreeNode node, Object findThis);
}
