package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventListener;

/**
 * Told when nodes of a PagingTree are selected.
 */
public interface ITreeSelectionListener extends EventListener
{
    void treeNodeSelected(PagingTree tree);
}
