/*
 * Marshals the EventPayload struct, which is two string-sequence fields, properties then values,
 * both handled by UnboundedStringHelper. read and write must keep the order of the members in the
 * type code built lazily by type(). insert and extract reuse them; extract checks type codes
 * first.
 */
package com.beldatra.iview.corbahelpers;

public class EventPayloadHelper
{
  /**
   * Null until type() first builds the struct type code.
   */
  private static org.omg.CORBA.TypeCode typeCode;

  public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.EventPayload value)
  {
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static com.beldatra.iview.corbahelpers.EventPayload extract (org.omg.CORBA.Any any)
  {
    if (!any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (typeCode == null)
    {
      // Member order defines the struct layout and must match the order used in read and write.
      typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (com.beldatra.iview.corbahelpers.EventPayloadHelper.id (),"EventPayload",
          new org.omg.CORBA.StructMember[]
             {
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
    return "IDL:com/beldatra/iview/corbahelpers/EventPayload:1.0";
  }

  /**
   * Builds a fresh struct and fills properties before values, as write emits them.
   */
  public static com.beldatra.iview.corbahelpers.EventPayload read (org.omg.CORBA.portable.InputStream _in)
  {
    com.beldatra.iview.corbahelpers.EventPayload result = new com.beldatra.iview.corbahelpers.EventPayload ();
    result.properties = UnboundedStringHelper.read (_in);
    result.values = UnboundedStringHelper.read (_in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, com.beldatra.iview.corbahelpers.EventPayload value)
  {
    // Both fields of value are dereferenced, in the same order read expects.
    UnboundedStringHelper.write (_out, value.properties);
    UnboundedStringHelper.write (_out, value.values);
  }

}
