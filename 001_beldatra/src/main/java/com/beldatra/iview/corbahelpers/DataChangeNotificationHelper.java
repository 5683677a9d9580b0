/*
 * Marshals the DataChangeNotification struct to and from CORBA streams and Any values in a fixed
 * field order. hasData goes as a boolean and type as a long, then properties and values each go
 * through UnboundedStringHelper. read and write must follow the same order as the struct type code
 * built in type(), which is created on first call and cached. insert and extract reuse write and
 * read; extract rejects an Any whose type code differs.
 */
package com.beldatra.iview.corbahelpers;

public class DataChangeNotificationHelper
{
  /**
   * Lazily built struct type code shared by insert, extract and the Holder.
   */
  private static org.omg.CORBA.TypeCode typeCode;

  public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.DataChangeNotification value)
  {
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static com.beldatra.iview.corbahelpers.DataChangeNotification extract (org.omg.CORBA.Any any)
  {
    if (!any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (typeCode == null)
    {
      // Member order here defines the struct layout and must match the reads in read and the
      // writes in write. Reordering one without the others would misalign every later field.
      typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (com.beldatra.iview.corbahelpers.DataChangeNotificationHelper.id (),"DataChangeNotification",
          new org.omg.CORBA.StructMember[]
             {
	        new org.omg.CORBA.StructMember(
                  "hasData",
                  org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),
                  null),
	        new org.omg.CORBA.StructMember(
                  "type",
                  org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
                  null),
	        new org.omg.CORBA.StructMember(
                  "properties",
                  UnboundedStringHelper.type(),
                  null),
	        new org.omg.CORBA.StructMember(
                  "values",
                  UnboundedStringHelper.type(),
                  null),
        });
    }
    return typeCode;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
    return "IDL:com/beldatra/iview/corbahelpers/DataChangeNotification:1.0";
  }

  public static com.beldatra.iview.corbahelpers.DataChangeNotification read (org.omg.CORBA.portable.InputStream _in)
  {
    // Each field is read straight from the stream into a fresh struct, so every read takes exactly
    // what the matching write produced.
    com.beldatra.iview.corbahelpers.DataChangeNotification result = new com.beldatra.iview.corbahelpers.DataChangeNotification ();
    result.hasData = _in.read_boolean ();
    // The IDL long maps to a 32-bit Java int.
    result.type = _in.read_long ();
    result.properties = UnboundedStringHelper.read (_in);
    result.values = UnboundedStringHelper.read (_in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, com.beldatra.iview.corbahelpers.DataChangeNotification value)
  {
    // Dereferences value field by field, mirroring the order in read.
    _out.write_boolean (value.hasData);
    _out.write_long (value.type);
    UnboundedStringHelper.write (_out, value.properties);
    UnboundedStringHelper.write (_out, value.values);
  }

}
