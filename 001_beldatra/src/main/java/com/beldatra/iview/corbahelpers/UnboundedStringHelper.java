/*
 * Converts a Java String[] to and from the IDL alias UnboundedString, an unbounded sequence of
 * strings, either directly on a CDR stream through read and write or inside a CORBA Any through
 * insert and extract. All four use one layout, an unsigned long count followed by each string, and
 * one TypeCode that type() builds on first use and then caches.
 */
package com.beldatra.iview.corbahelpers;

/** 
 * Typedef: UnboundedString
 */
public class UnboundedStringHelper
{
  private static String _id = "IDL:com/beldatra/iview/corbahelpers/UnboundedString:1.0";

  public static void insert (org.omg.CORBA.Any a, String[] that)
  {
    a.type (type ());
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static String[] extract (org.omg.CORBA.Any a)
  {
    // Only an Any whose TypeCode is equivalent to this alias is accepted; anything else throws
    // BAD_TYPECODE.
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = _orb ().create_alias_tc (com.beldatra.iview.corbahelpers.UnboundedStringHelper.id (), "UnboundedString", _orb ().create_sequence_tc (0, _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string)));
    }
    return __typeCode;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
    return _id;
  }

  public static String[] read (org.omg.CORBA.portable.InputStream istream)
  {
    String[] value = null;
    {
      // A count above 2147483647 arrives as a negative int, so the allocation throws
      // NegativeArraySizeException.
      int _len0 = istream.read_ulong ();
      value = new String[_len0];
      try {
        // If the element type cannot be resolved, the array is returned unfilled.
        type ().content_type ();
        for (int i = 0; i < _len0; ++i)
          value[i] = istream.read_string ();
      } catch (org.omg.CORBA.TypeCodePackage.BadKind ex) { }
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, String[] value)
  {
    // A null array fails here at value.length; for {"a","b"} the stream receives 2, then "a", then
    // "b".
    ostream.write_ulong (value.length);
    for (int i = 0; i < value.length; ++i)
      ostream.write_string (value[i]);
  }

}
