/*
 * Wraps a String[] so it can be passed as a CORBA out or inout argument; _read, _write and _type
 * all delegate to UnboundedStringHelper, so the wire layout and TypeCode match the helper's.
 */
package com.beldatra.iview.corbahelpers;

/** 
 * Typedef: UnboundedString
 */
public final class UnboundedStringHolder implements org.omg.CORBA.portable.Streamable
{
  public String[] value = null;

  public UnboundedStringHolder ()
  {
  }

  public UnboundedStringHolder (String[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.beldatra.iview.corbahelpers.UnboundedStringHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.beldatra.iview.corbahelpers.UnboundedStringHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.beldatra.iview.corbahelpers.UnboundedStringHelper.type ();
  }

}
