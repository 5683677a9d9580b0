/*
 * Marshalling helpers for UnboundedModule, an alias of an unbounded sequence of ModuleInterface
 * references. write emits the element count and then each reference through ModuleInterfaceHelper,
 * and read decodes them back into an array in the same order. insert and extract wrap the array in
 * an Any under the cached alias TypeCode; extract accepts any equivalent TypeCode.
 */
package com.beldatra.iview.corbahelpers;

public class UnboundedModuleHelper
{
	public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.ModuleInterface[] s)
	{
		any.type(type());
		org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream();
		write(_stream,s);
		any.read_value(_stream.create_input_stream(), type());
	}

	public static com.beldatra.iview.corbahelpers.ModuleInterface[] extract (org.omg.CORBA.Any any)
	{
		// equivalent ignores alias wrappers, so an unaliased sequence TypeCode with the same
		// element type is accepted too.
		if ( any.type().equivalent(type()) )
			return read(any.create_input_stream());

		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			// The element TypeCode comes from ModuleInterfaceHelper, and the bound of 0 on the
			// next line marks the sequence unbounded.
			org.omg.CORBA.TypeCode _tc_td_seq_1 = com.beldatra.iview.corbahelpers.ModuleInterfaceHelper.type();
			org.omg.CORBA.TypeCode _tc_td_0 = _orb().create_sequence_tc(0,  _tc_td_seq_1);
			_type = _orb().create_alias_tc("IDL:com/beldatra/iview/corbahelpers/UnboundedModule:1.0", "UnboundedModule", _tc_td_0);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:com/beldatra/iview/corbahelpers/UnboundedModule:1.0";

	public static com.beldatra.iview.corbahelpers.ModuleInterface[] read (org.omg.CORBA.portable.InputStream _in)
	{
		com.beldatra.iview.corbahelpers.ModuleInterface[] _result;
		// A count above Integer.MAX_VALUE arrives negative in this int and the array allocation
		// throws NegativeArraySizeException; a count of 0 yields an empty array.
		int _l_seq0 = _in.read_ulong();
		_result = new com.beldatra.iview.corbahelpers.ModuleInterface[_l_seq0];
		try
		{
			// The result is unused; the call is there only so the BadKind catch has something that
			// declares it.
			type().content_type();
			for ( int _i_seq0 = 0; _i_seq0 < _l_seq0; _i_seq0++ )
			{
				// Each slot is filled by ModuleInterfaceHelper.read in stream order, matching the
				// order write used.
				_result[_i_seq0] = com.beldatra.iview.corbahelpers.ModuleInterfaceHelper.read(_in);
			}
		}
		catch ( org.omg.CORBA.TypeCodePackage.BadKind _b)
		{
			// impossible
		}
		return _result;
	}

	public static void write (org.omg.CORBA.portable.OutputStream _out, com.beldatra.iview.corbahelpers.ModuleInterface[] _s)
	{
		int _l_seq0 = _s.length;
		// For example, two module references go out as count 2 and then each reference in array
		// order; a null array throws NullPointerException here.
		_out.write_ulong(_l_seq0);
		for (int _i_seq0 = 0; _i_seq0 < _l_seq0; _i_seq0++)
		{
			com.beldatra.iview.corbahelpers.ModuleInterfaceHelper.write(_out,_s[_i_seq0]);
		}
	}
}
