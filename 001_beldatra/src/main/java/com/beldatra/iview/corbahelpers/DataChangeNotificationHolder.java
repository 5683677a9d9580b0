/*
 * Wraps one DataChangeNotification so it can travel as a CORBA out or inout parameter. Stream
 * reads, writes and the type code all come from DataChangeNotificationHelper, which keeps the
 * layout identical.
 */
package com.beldatra.iview.corbahelpers;

public final class DataChangeNotificationHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Stays null until set or read.
   */
  public com.beldatra.iview.corbahelpers.DataChangeNotification value = null;

  public DataChangeNotificationHolder ()
  {
  }

  public DataChangeNotificationHolder (com.beldatra.iview.corbahelpers.DataChangeNotification initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.beldatra.iview.corbahelpers.DataChangeNotificationHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.beldatra.iview.corbahelpers.DataChangeNotificationHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.beldatra.iview.corbahelpers.DataChangeNotificationHelper.type ();
  }

}
