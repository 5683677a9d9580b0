package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.util.List;

/**
 * Told by the tree service of changes to the rows on the server side.
 */
public interface ITreeChangeListener
{
    void treeNodesAdded(TreeViewNode[] newNode, int[] rows, PageMapIndex pmi);

    void treeNodesRemoved(int[] rows, PageMapIndex pmi);

    void treeNodesUpdated(TreeViewNode[] newNode, int[] rows, PageMapIndex pmi);

    void treeNodeReloaded(int row, PageMapIndex pmi);

    void treeNodesStatusUpdated(String status, List<int[]> columnsList, int[] rows, PageMapIndex pmi);
}
