package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventListener;

/**
 * Told before and after the tree reloads its rows.
 */
public interface ITreeChangeCallBacks extends EventListener
{
    void treeWillReload(TreeChangeEvent event);

    void treeReloaded(TreeChangeEvent event);
}
