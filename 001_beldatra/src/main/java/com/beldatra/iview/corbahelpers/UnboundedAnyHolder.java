/*
 * Mutable holder for an UnboundedAny array, for out and inout parameters. Reading replaces value
 * with a freshly decoded array, and writing sends the current array through UnboundedAnyHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class UnboundedAnyHolder	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CORBA.Any[] value;

	public UnboundedAnyHolder()
	{
	}
	public UnboundedAnyHolder(org.omg.CORBA.Any[] initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = UnboundedAnyHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		// Writing a null value throws NullPointerException inside the helper, which reads the
		// array length.
		UnboundedAnyHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return UnboundedAnyHelper.type();
	}
}
