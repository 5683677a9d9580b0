package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventListener;

/**
 * Told when a PagingTree has loaded its first page.
 */
public interface ITreeInitListener extends EventListener
{
    void treeInitialized(PagingTree tree);
}
