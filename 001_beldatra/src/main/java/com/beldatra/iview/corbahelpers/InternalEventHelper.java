/*
 * Marshals the InternalEvent struct: senderModuleId as a string, eventId as a long, then a nested
 * EventPayload written by EventPayloadHelper. The nesting means the wire layout ends with the
 * payload's properties and values. read, write and the cached type code from type() keep the same
 * member order. insert and extract reuse read and write, and extract rejects an Any of another
 * type.
 */
package com.beldatra.iview.corbahelpers;

public class InternalEventHelper
{
  /**
   * Cached struct type code, built on the first call to type().
   */
  private static org.omg.CORBA.TypeCode typeCode;

  public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.InternalEvent value)
  {
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static com.beldatra.iview.corbahelpers.InternalEvent extract (org.omg.CORBA.Any any)
  {
    if (!any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (typeCode == null)
    {
      // The payload member embeds EventPayloadHelper's type code, so building this one also builds
      // that one if needed.
      typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (com.beldatra.iview.corbahelpers.InternalEventHelper.id (),"InternalEvent",
          new org.omg.CORBA.StructMember[]
             {
	        new org.omg.CORBA.StructMember(
                  "senderModuleId",
                  org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                  null),
	        new org.omg.CORBA.StructMember(
                  "eventId",
                  org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
                  null),
	        new org.omg.CORBA.StructMember(
                  "payload",
                  EventPayloadHelper.type(),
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
    return "IDL:com/beldatra/iview/corbahelpers/InternalEvent:1.0";
  }

  public static com.beldatra.iview.corbahelpers.InternalEvent read (org.omg.CORBA.portable.InputStream _in)
  {
    com.beldatra.iview.corbahelpers.InternalEvent result = new com.beldatra.iview.corbahelpers.InternalEvent ();
    // Order mirrors write: the string, then the int, then the nested payload.
    result.senderModuleId = _in.read_string ();
    result.eventId = _in.read_long ();
    result.payload = EventPayloadHelper.read (_in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, com.beldatra.iview.corbahelpers.InternalEvent value)
  {
    // The payload is written after the two scalar fields, matching read.
    _out.write_string (value.senderModuleId);
    _out.write_long (value.eventId);
    EventPayloadHelper.write (_out, value.payload);
  }

}
