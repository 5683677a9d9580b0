/*
 * Event carrying its source and a type code, RELOAD_EVENT or DELETE_EVENT, which listeners read
 * through getEventType.
 */
package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventObject;

public class TreeChangeEvent extends EventObject {

    public static final int RELOAD_EVENT  = 1;
    public static final int DELETE_EVENT  = 2;

    private int eventType = RELOAD_EVENT;

    /**
     * Creates a new instance of TreeChangeEvent
     */
    public TreeChangeEvent(Object source, int eventType) {
        super(source);
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
