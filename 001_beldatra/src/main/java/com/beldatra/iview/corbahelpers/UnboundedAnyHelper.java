/*
 * Marshalling helpers for UnboundedAny, an alias of an unbounded sequence of CORBA Any. write
 * sends the element count as an unsigned long followed by each Any, and read turns that back into
 * a Java array. insert and extract wrap the whole array in an Any. The alias TypeCode is built
 * once and cached, and extract accepts any TypeCode equivalent to it.
 */
package com.beldatra.iview.corbahelpers;

public class UnboundedAnyHelper
{
	public static void insert (org.omg.CORBA.Any any, org.omg.CORBA.Any[] s)
	{
		any.type(type());
		org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream();
		write(_stream,s);
		any.read_value(_stream.create_input_stream(), type());
	}

	public static org.omg.CORBA.Any[] extract (org.omg.CORBA.Any any)
	{
		// equivalent ignores alias wrappers, so an Any typed as a plain unbounded sequence of any
		// is also accepted.
		if ( any.type().equivalent(type()) )
			return read(any.create_input_stream());

		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			org.omg.CORBA.TypeCode _tc_td_seq_1 = _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_any );
			// A bound of 0 makes the sequence unbounded.
			org.omg.CORBA.TypeCode _tc_td_0 = _orb().create_sequence_tc(0,  _tc_td_seq_1);
			_type = _orb().create_alias_tc("IDL:com/beldatra/iview/corbahelpers/UnboundedAny:1.0", "UnboundedAny", _tc_td_0);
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

	private static final String _id = "IDL:com/beldatra/iview/corbahelpers/UnboundedAny:1.0";

	public static org.omg.CORBA.Any[] read (org.omg.CORBA.portable.InputStream _in)
	{
		org.omg.CORBA.Any[] _result;
		// The unsigned count is held in an int, so a count above Integer.MAX_VALUE arrives
		// negative and the array allocation throws NegativeArraySizeException.
		int _l_seq0 = _in.read_ulong();
		_result = new org.omg.CORBA.Any[_l_seq0];
		try
		{
			// The result is unused; the call only sits inside the try because content_type
			// declares BadKind.
			type().content_type();
			for ( int _i_seq0 = 0; _i_seq0 < _l_seq0; _i_seq0++ )
			{
				_result[_i_seq0] = _in.read_any();
			}
		}
		catch ( org.omg.CORBA.TypeCodePackage.BadKind _b)
		{
			// impossible
		}
		return _result;
	}

	public static void write (org.omg.CORBA.portable.OutputStream _out, org.omg.CORBA.Any[] _s)
	{
		// For example, two elements go out as count 2 followed by both Anys, and an empty array
		// writes only a zero count; a null array throws NullPointerException here.
		int _l_seq0 = _s.length;
		_out.write_ulong(_l_seq0);
		for (int _i_seq0 = 0; _i_seq0 < _l_seq0; _i_seq0++)
		{
			_out.write_any(_s[_i_seq0]);
		}
	}
}
