/*
 * Wraps one DataChangeListenerInterface reference so it can be passed as a CORBA out or inout
 * parameter. _read, _write and _type all delegate to DataChangeListenerInterfaceHelper, so the
 * stream format and type code match that helper's.
 */
package com.beldatra.iview.corbahelpers;

public final class DataChangeListenerInterfaceHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Stays null until set; _write passes it to the helper as it stands.
   */
  public com.beldatra.iview.corbahelpers.DataChangeListenerInterface value = null;

  public DataChangeListenerInterfaceHolder ()
  {
  }

  public DataChangeListenerInterfaceHolder (com.beldatra.iview.corbahelpers.DataChangeListenerInterface initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.type ();
  }

}
