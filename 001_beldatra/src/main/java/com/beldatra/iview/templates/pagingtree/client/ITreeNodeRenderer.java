package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.awt.Component;

/**
 * Gives the components that draw a node in the tree column and the other columns.
 */
public interface ITreeNodeRenderer
{
    Component getTreeCellComponent(PagingTree tree, TreeViewNode node, int row, boolean isSelected, boolean hasFocus, boolean fixedSize);

    Component getTableCellComponent(PagingTree tree, TreeViewNode node, int row, int column, boolean isSelected, boolean hasFocus);

    /**
     * @return the label that shows the node text in the last tree cell component.
     */
    Component getLabelComponent();
}
