/*
 * Wraps one DataShareInterface reference for CORBA out or inout parameters, delegating _read,
 * _write and _type to DataShareInterfaceHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class DataShareInterfaceHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null by default; _write hands it to the helper unchanged.
   */
  public com.beldatra.iview.corbahelpers.DataShareInterface value = null;

  public DataShareInterfaceHolder ()
  {
  }

  public DataShareInterfaceHolder (com.beldatra.iview.corbahelpers.DataShareInterface initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.type ();
  }

}
