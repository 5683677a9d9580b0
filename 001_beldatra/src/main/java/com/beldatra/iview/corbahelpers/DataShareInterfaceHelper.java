/*
 * Converts DataShareInterface object references to and from CORBA streams and Any values, and
 * narrows generic references to that interface. read pulls a reference off the stream and narrows
 * it, and write puts one on as is. insert and extract wrap the same pair; extract first compares
 * type codes. The interface type code is created once and cached.
 */
package com.beldatra.iview.corbahelpers;

public class DataShareInterfaceHelper
{

  /**
   * Shared, lazily set type code; the first call to type() fills it.
   */
  private static org.omg.CORBA.TypeCode typeCode;

  public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.DataShareInterface value)
  {
    // The Any's type must be set before it is written, so that read_value can load the bytes back
    // under the same type code.
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static com.beldatra.iview.corbahelpers.DataShareInterface extract (org.omg.CORBA.Any any)
  {
    if (!any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (typeCode == null)
    {
      typeCode =
        org.omg.CORBA.ORB.init ().create_interface_tc (com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.id (),
          "DataShareInterface");
    }
    return typeCode;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
    return "IDL:com/beldatra/iview/corbahelpers/DataShareInterface:1.0";
  }

  public static com.beldatra.iview.corbahelpers.DataShareInterface read (org.omg.CORBA.portable.InputStream _in)
  {
    org.omg.CORBA.Object obj = _in.read_Object();
    return com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.narrow (obj);
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, com.beldatra.iview.corbahelpers.DataShareInterface value)
  {
    _out.write_Object (value);
  }

  public static com.beldatra.iview.corbahelpers.DataShareInterface narrow (org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
  {
    // A null reference narrows to null.
    if (obj == null)
      return null;
    if (obj instanceof com.beldatra.iview.corbahelpers.DataShareInterface)
      return (com.beldatra.iview.corbahelpers.DataShareInterface) obj;
    // A remote reference answering to this repository id is wrapped in a new stub that reuses its
    // delegate. Other references lead to BAD_PARAM.
    if (obj._is_a (com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.id ()))
    {
      com.beldatra.iview.corbahelpers._DataShareInterfaceStub stub = new com.beldatra.iview.corbahelpers._DataShareInterfaceStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    }
    throw new org.omg.CORBA.BAD_PARAM ();
  }

}
