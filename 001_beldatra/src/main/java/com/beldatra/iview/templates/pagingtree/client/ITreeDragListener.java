package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventListener;

/**
 * Told when nodes were dragged onto a node.
 */
public interface ITreeDragListener extends EventListener
{
    void dragOccured(DragEvent event);
}
