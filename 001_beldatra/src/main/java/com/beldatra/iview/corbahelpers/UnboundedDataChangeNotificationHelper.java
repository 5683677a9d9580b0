/*
 * Marshalling helpers for UnboundedDataChangeNotification, an alias of an unbounded sequence of
 * DataChangeNotification. write emits the element count and then each element through
 * DataChangeNotificationHelper, and read rebuilds the array in the same order. insert and extract
 * wrap the array in an Any under the cached alias TypeCode; extract accepts any equivalent
 * TypeCode.
 */
package com.beldatra.iview.corbahelpers;

public class UnboundedDataChangeNotificationHelper
{
	public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.DataChangeNotification[] s)
	{
		any.type(type());
		org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream();
		write(_stream,s);
		any.read_value(_stream.create_input_stream(), type());
	}

	public static com.beldatra.iview.corbahelpers.DataChangeNotification[] extract (org.omg.CORBA.Any any)
	{
		// equivalent looks through alias wrappers, so a plain sequence TypeCode with the same
		// element type also matches; anything else raises BAD_TYPECODE.
		if ( any.type().equivalent(type()) )
			return read(any.create_input_stream());

		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			// Building this TypeCode also asks DataChangeNotificationHelper for the element
			// TypeCode, and the bound of 0 on the next line marks the sequence unbounded.
			org.omg.CORBA.TypeCode _tc_td_seq_1 = com.beldatra.iview.corbahelpers.DataChangeNotificationHelper.type();
			org.omg.CORBA.TypeCode _tc_td_0 = _orb().create_sequence_tc(0,  _tc_td_seq_1);
			_type = _orb().create_alias_tc("IDL:com/beldatra/iview/corbahelpers/UnboundedDataChangeNotification:1.0", "UnboundedDataChangeNotification", _tc_td_0);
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

	private static final String _id = "IDL:com/beldatra/iview/corbahelpers/UnboundedDataChangeNotification:1.0";

	public static com.beldatra.iview.corbahelpers.DataChangeNotification[] read (org.omg.CORBA.portable.InputStream _in)
	{
		com.beldatra.iview.corbahelpers.DataChangeNotification[] _result;
		// The unsigned count is stored in an int, so a count above Integer.MAX_VALUE becomes
		// negative and the allocation throws NegativeArraySizeException.
		int _l_seq0 = _in.read_ulong();
		_result = new com.beldatra.iview.corbahelpers.DataChangeNotification[_l_seq0];
		try
		{
			// The value is discarded; the call only keeps the BadKind catch below reachable.
			type().content_type();
			for ( int _i_seq0 = 0; _i_seq0 < _l_seq0; _i_seq0++ )
			{
				// Elements are decoded one after another in stream order, so the layout must match
				// write exactly.
				_result[_i_seq0] = com.beldatra.iview.corbahelpers.DataChangeNotificationHelper.read(_in);
			}
		}
		catch ( org.omg.CORBA.TypeCodePackage.BadKind _b)
		{
			// impossible
		}
		return _result;
	}

	public static void write (org.omg.CORBA.portable.OutputStream _out, com.beldatra.iview.corbahelpers.DataChangeNotification[] _s)
	{
		int _l_seq0 = _s.length;
		// For example, three notifications go out as count 3 and then each element in array order;
		// a null array throws NullPointerException when its length is read.
		_out.write_ulong(_l_seq0);
		for (int _i_seq0 = 0; _i_seq0 < _l_seq0; _i_seq0++)
		{
			com.beldatra.iview.corbahelpers.DataChangeNotificationHelper.write(_out,_s[_i_seq0]);
		}
	}
}
