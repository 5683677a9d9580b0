/*
 * Wraps one EventPayload for CORBA out or inout parameters; all stream and type work goes through
 * EventPayloadHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class EventPayloadHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set or read in.
   */
  public com.beldatra.iview.corbahelpers.EventPayload value = null;

  public EventPayloadHolder ()
  {
  }

  public EventPayloadHolder (com.beldatra.iview.corbahelpers.EventPayload initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.beldatra.iview.corbahelpers.EventPayloadHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.beldatra.iview.corbahelpers.EventPayloadHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.beldatra.iview.corbahelpers.EventPayloadHelper.type ();
  }

}
