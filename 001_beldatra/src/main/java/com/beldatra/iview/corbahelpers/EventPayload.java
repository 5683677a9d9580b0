/*
 * IDL struct that holds event data as two string arrays, properties and values.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.IDLEntity;

public final class EventPayload implements IDLEntity {
    public String[] properties;
    public String[] values;

    public EventPayload() {
    }

    /**
     * Keeps the caller's arrays themselves, not copies.
     */
    public EventPayload(String[] _properties, String[] _values) {
        this.properties = _properties;
        this.values = _values;
    }
}
