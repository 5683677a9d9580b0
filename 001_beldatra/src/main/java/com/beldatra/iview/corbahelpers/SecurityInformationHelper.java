/*
 * Marshals the two-field SecurityInformation struct for CORBA. write and read move item1 as a
 * 32-bit long and then item2 as a boolean. type builds the matching struct typecode once, and
 * insert and extract use these methods to put a value into an Any or take one out. The field order
 * in write, read and the typecode must stay the same, because the stream carries no field names.
 */
package com.beldatra.iview.corbahelpers;

public class SecurityInformationHelper
{
  /**
   * Cached struct typecode; it is null until the first call to type and is reused after that.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, SecurityInformation value) {
    // The typecode is set first so the Any carries the struct type. The value is then written to a
    // fresh stream and read back, so the Any holds the encoded value.
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static SecurityInformation extract (org.omg.CORBA.Any any) {
    // Rejects an Any tagged with any other typecode, so read never treats foreign data as an int
    // followed by a boolean.
    if ( ! any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }


  public static org.omg.CORBA.TypeCode type () {
    if (_type == null) {
        org.omg.CORBA.StructMember[] _s = new org.omg.CORBA.StructMember[2];
        // IDL long maps to Java int, so item1 travels as 32 bits.
        org.omg.CORBA.TypeCode _tc_item1_0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
        _s[0] = new org.omg.CORBA.StructMember("item1", _tc_item1_0, null);
        org.omg.CORBA.TypeCode _tc_item2_0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
        _s[1] = new org.omg.CORBA.StructMember("item2", _tc_item2_0, null);
        _type = _orb().create_struct_tc(id(), "SecurityInformation", _s);
    }
    return _type;
  }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    
  public static String id () {
    return "IDL:com/beldatra/iview/corbahelpers/SecurityInformation:1.0";
  }

  public static SecurityInformation read (org.omg.CORBA.portable.InputStream _stream) {
    SecurityInformation value = new SecurityInformation ();
    value.item1 = _stream.read_long ();
    value.item2 = _stream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream _stream, SecurityInformation value) {
    _stream.write_long (value.item1);
    _stream.write_boolean (value.item2);
  }
}
