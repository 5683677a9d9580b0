/*
 * IDL struct for an event: a sender module id string, an integer event id and a nested
 * EventPayload.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.IDLEntity;

public final class InternalEvent implements IDLEntity {
    public String senderModuleId;
    public int eventId;
    public EventPayload payload;

    public InternalEvent() {
    }

    /**
     * Stores the payload reference as given; null is not checked.
     */
    public InternalEvent(String _senderModuleId, int _eventId, EventPayload _payload) {
        this.senderModuleId = _senderModuleId;
        this.eventId = _eventId;
        this.payload = _payload;
    }
}
