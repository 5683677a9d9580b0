package com.beldatra.iview.templates.filtertree;

import java.util.EventListener;

/**
 * Told when the check state of a node of a FilterTreeTemplate changes.
 */
public interface NodeCheckChangeListener extends EventListener {
    void nodeCheckChanged(NodeCheckChangeEvent e);
}
