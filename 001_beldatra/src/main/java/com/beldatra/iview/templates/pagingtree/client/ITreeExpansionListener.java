package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventListener;

/**
 * Told when a node of a PagingTree is expanded or collapsed.
 */
public interface ITreeExpansionListener extends EventListener
{
    void treeExpanded(PagingTreeExpansionEvent event);

    void treeCollapsed(PagingTreeExpansionEvent event);
}
