/*
 * Event carrying the path of a toggled node, its FilterTreeCell and its states after and before
 * the change; fireNodeCheckChanged shares one instance among all listeners.
 */
package com.beldatra.iview.templates.filtertree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

public class NodeCheckChangeEvent extends EventObject {

    protected TreePath path = null;
    /**
     * Left out when the event is serialized, so it is null after deserialization.
     */
    protected transient FilterTreeCell cell = null;
    protected int newState = 0;
    protected int oldState = 0;


    public NodeCheckChangeEvent(Object source, TreePath path, FilterTreeCell cell,
                                int newState, int oldState) {
        super(source);
        this.path = path;
        this.cell = cell;
        this.newState = newState;
        this.oldState = oldState;
    }

    public TreePath getPath() {
        return path;
    }

    public FilterTreeCell getFilterTreeCell() {
        return cell;
    }

    public int getNewState() {
        return newState;
    }

    public int getOldState() {
        return oldState;
    }

}
