/*
 * Mutable holder for an UnboundedDataChangeNotification array, used when a call passes the
 * sequence as an out or inout parameter. _read and _write delegate the element count and each
 * notification to UnboundedDataChangeNotificationHelper, and _type reports that helper's alias
 * TypeCode.
 */
package com.beldatra.iview.corbahelpers;

public final class UnboundedDataChangeNotificationHolder	implements org.omg.CORBA.portable.Streamable
{
	public com.beldatra.iview.corbahelpers.DataChangeNotification[] value;

	public UnboundedDataChangeNotificationHolder()
	{
	}
	public UnboundedDataChangeNotificationHolder(com.beldatra.iview.corbahelpers.DataChangeNotification[] initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		// Replaces the previous array with a new one decoded from the stream.
		value = UnboundedDataChangeNotificationHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		UnboundedDataChangeNotificationHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return UnboundedDataChangeNotificationHelper.type();
	}
}
