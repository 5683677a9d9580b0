package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventListener;

/**
 * Told when the selected rows of a PagingTree change.
 */
public interface ITreeSelectionChangeListener extends EventListener
{
    void treeSelectionChanged(PagingTree tree);
}
