package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventListener;

/**
 * Told before and after rows of the tree are deleted.
 */
public interface ITreeDeleteCallBacks extends EventListener
{
    void treeNodesWillDelete(TreeChangeEvent event, int[] rows);

    void treeNodesDeleted(TreeChangeEvent event, int[] rows);
}
