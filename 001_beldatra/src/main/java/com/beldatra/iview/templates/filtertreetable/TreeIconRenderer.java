package com.beldatra.iview.templates.filtertreetable;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

/**
 * Chooses the icon of a node in the tree column of a TreeTableView.
 */
public interface TreeIconRenderer {
    /**
     * @param treeModel the tree's model
     * @param node the node
     * @param user the node's user object
     * @param nodeType the class of the node
     * @param expanded whether the node is expanded
     * @param leaf whether the node is a leaf
     * @param def the icon the renderer would use otherwise
     * @return the icon to show
     */
    Icon getNodeIcon(TreeModel treeModel, Object node, Object user, Class nodeType, boolean expanded, boolean leaf, Icon def);
}
