/*
 * Mutable holder for an UnboundedModule array of ModuleInterface references, for out and inout
 * parameters. Reading, writing and the TypeCode all go through UnboundedModuleHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class UnboundedModuleHolder	implements org.omg.CORBA.portable.Streamable
{
	public com.beldatra.iview.corbahelpers.ModuleInterface[] value;

	public UnboundedModuleHolder()
	{
	}
	public UnboundedModuleHolder(com.beldatra.iview.corbahelpers.ModuleInterface[] initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		// Replaces value with a newly decoded array rather than filling the existing one.
		value = UnboundedModuleHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		UnboundedModuleHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return UnboundedModuleHelper.type();
	}
}
