/*
 * Holds one TopoDataShareInterface reference as a Streamable, so it can be passed as an out or
 * inout argument. Reading, writing and the typecode all go through TopoDataShareInterfaceHelper.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TopoDataShareInterfaceHolder implements Streamable {
    /**
     * Null until it is set by the one-argument constructor or by _read.
     */
    public TopoDataShareInterface value = null;

    public TopoDataShareInterfaceHolder ()
    {
    }

    public TopoDataShareInterfaceHolder (TopoDataShareInterface initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
        // The reference is narrowed on read, so one of the wrong interface raises BAD_PARAM and
        // leaves value unchanged.
        value = TopoDataShareInterfaceHelper.read (i);
    }

    public void _write (OutputStream o)
    {
        TopoDataShareInterfaceHelper.write (o, value);
    }

    public TypeCode _type ()
    {
        return TopoDataShareInterfaceHelper.type ();
    }
}
