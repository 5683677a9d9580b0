/*
 * IDL struct carrying one data change as a flag, an integer type and two string arrays.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.IDLEntity;

public final class DataChangeNotification implements IDLEntity {
    public boolean hasData;
    public int type;
    public String[] properties;
    public String[] values;

    public DataChangeNotification() {
    }

    /**
     * Stores the given array references directly, without copying them.
     */
    public DataChangeNotification(boolean _hasData, int _type, String[] _properties, String[] _values) {
        this.hasData = _hasData;
        this.type = _type;
        this.properties = _properties;
        this.values = _values;
    }
}
