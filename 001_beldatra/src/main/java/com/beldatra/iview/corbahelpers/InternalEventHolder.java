/*
 * Wraps one InternalEvent for CORBA out or inout parameters; _read, _write and _type delegate to
 * InternalEventHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class InternalEventHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null by default; _write passes it to the helper as it stands.
   */
  public com.beldatra.iview.corbahelpers.InternalEvent value = null;

  public InternalEventHolder ()
  {
  }

  public InternalEventHolder (com.beldatra.iview.corbahelpers.InternalEvent initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.beldatra.iview.corbahelpers.InternalEventHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.beldatra.iview.corbahelpers.InternalEventHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.beldatra.iview.corbahelpers.InternalEventHelper.type ();
  }

}
