/*
 * Converts DataChangeListenerInterface object references to and from CORBA streams and Any values,
 * and narrows generic CORBA objects to that interface. write puts the reference on a stream as an
 * object reference, and read takes one off and passes it through narrow. insert and extract reuse
 * write and read; extract first checks that the Any's type code equals the one from type(). The
 * interface type code is built on first use and then kept in a static field.
 */
package com.beldatra.iview.corbahelpers;

public class DataChangeListenerInterfaceHelper
{

  /**
   * Null until type() first runs, then reused by insert, extract and the Holder's _type.
   */
  private static org.omg.CORBA.TypeCode typeCode;

  public static void insert (org.omg.CORBA.Any any, com.beldatra.iview.corbahelpers.DataChangeListenerInterface value)
  {
    // The Any's type is set first and its output stream is written. read_value then loads those
    // bytes back into the Any under the same type code.
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static com.beldatra.iview.corbahelpers.DataChangeListenerInterface extract (org.omg.CORBA.Any any)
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
        org.omg.CORBA.ORB.init ().create_interface_tc (com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.id (),
          "DataChangeListenerInterface");
    }
    return typeCode;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
    return "IDL:com/beldatra/iview/corbahelpers/DataChangeListenerInterface:1.0";
  }

  public static com.beldatra.iview.corbahelpers.DataChangeListenerInterface read (org.omg.CORBA.portable.InputStream _in)
  {
    org.omg.CORBA.Object obj = _in.read_Object();
    return com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.narrow (obj);
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, com.beldatra.iview.corbahelpers.DataChangeListenerInterface value)
  {
    _out.write_Object (value);
  }

  public static com.beldatra.iview.corbahelpers.DataChangeListenerInterface narrow (org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
  {
    // A null reference narrows to null rather than raising an exception.
    if (obj == null)
      return null;
    // A local object that already implements the interface is returned as is, with no stub.
    if (obj instanceof com.beldatra.iview.corbahelpers.DataChangeListenerInterface)
      return (com.beldatra.iview.corbahelpers.DataChangeListenerInterface) obj;
    // A reference that reports this repository id gets a new stub sharing its delegate, so calls
    // on the stub are routed through the original reference.
    if (obj._is_a (com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.id ()))
    {
      com.beldatra.iview.corbahelpers._DataChangeListenerInterfaceStub stub = new com.beldatra.iview.corbahelpers._DataChangeListenerInterfaceStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    }
    // An object that fails both checks cannot be used as this interface.
    throw new org.omg.CORBA.BAD_PARAM ();
  }

}
