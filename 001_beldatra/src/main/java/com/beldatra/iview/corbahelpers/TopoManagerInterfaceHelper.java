/*
 * Static marshalling helpers for TopoManagerInterface object references. write and read pass a
 * reference through a CORBA stream. insert and extract wrap it in an Any tagged with this
 * interface's TypeCode. narrow turns a generic CORBA object into the typed interface, building a
 * stub when needed. The TypeCode is built from the repository id on first use and then cached.
 */
package com.beldatra.iview.corbahelpers;

public class TopoManagerInterfaceHelper
{
	public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.TopoManagerInterface s)
	{
		// The Any's TypeCode is set first; the reference is then written into a scratch stream and
		// read back, so the Any holds the marshalled reference under that TypeCode.
		any.type(type());
		org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream();
		write(_stream,s);
		any.read_value(_stream.create_input_stream(), type());
	}

	public static com.beldatra.iview.corbahelpers.TopoManagerInterface extract (org.omg.CORBA.Any any)
	{
		// equal is a strict TypeCode comparison, so an Any under any other TypeCode, even an alias
		// of this interface, is rejected with BAD_TYPECODE.
		if ( any.type().equal(type()) )
			return read(any.create_input_stream());

		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

	}

	/**
	 * Filled on the first type() call without locking.
	 */
	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			_type =	_orb().create_interface_tc( id(), "TopoManagerInterface" );
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		// With no arguments ORB.init returns the process-wide singleton ORB, which serves here
		// only to create TypeCodes.
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:com/beldatra/iview/corbahelpers/TopoManagerInterface:1.0";

	public static com.beldatra.iview.corbahelpers.TopoManagerInterface read (org.omg.CORBA.portable.InputStream istream)
	{
		return narrow(istream.read_Object());
	}

	public static void write (org.omg.CORBA.portable.OutputStream ostream, com.beldatra.iview.corbahelpers.TopoManagerInterface s)
	{
		ostream.write_Object(s);
	}

	public static com.beldatra.iview.corbahelpers.TopoManagerInterface narrow (org.omg.CORBA.Object obj)
		throws org.omg.CORBA.BAD_PARAM
	{
		// There are four outcomes: null maps to null; an object already implementing the interface
		// is cast; any other object that reports this repository id gets a new stub sharing its
		// delegate; everything else fails with BAD_PARAM.
		if (obj == null)
		{
			return null;
		} 
		else if (obj instanceof com.beldatra.iview.corbahelpers.TopoManagerInterface )
		{
			return (com.beldatra.iview.corbahelpers.TopoManagerInterface) obj;
		} 
		else if (obj._is_a(id()))
		{
			com.beldatra.iview.corbahelpers._TopoManagerInterfaceStub _ref = new com.beldatra.iview.corbahelpers._TopoManagerInterfaceStub();
			_ref._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return _ref;
		} 
		else 
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}
}
