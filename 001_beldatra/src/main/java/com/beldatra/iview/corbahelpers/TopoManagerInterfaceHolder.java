/*
 * Mutable container for a TopoManagerInterface reference, for calls that pass it as an out or
 * inout parameter. The Streamable methods marshal value through TopoManagerInterfaceHelper and
 * report that helper's TypeCode.
 */
package com.beldatra.iview.corbahelpers;

public final class TopoManagerInterfaceHolder	implements org.omg.CORBA.portable.Streamable
{
	public com.beldatra.iview.corbahelpers.TopoManagerInterface value;

	public TopoManagerInterfaceHolder()
	{
	}

	public TopoManagerInterfaceHolder(final com.beldatra.iview.corbahelpers.TopoManagerInterface initial)
	{
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		// Replaces any previous value with the reference decoded from the stream.
		value = TopoManagerInterfaceHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		TopoManagerInterfaceHelper.write(out,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return TopoManagerInterfaceHelper.type();
	}
}
