/*
 * Converts RemoteReferenceStoreInterface object references to and from CORBA Any values and
 * streams, and narrows plain object references to this type. type() lazily caches the interface
 * TypeCode, which insert and extract both check against, and read passes every decoded reference
 * through narrow.
 */
package com.beldatra.iview.corbahelpers;

public class RemoteReferenceStoreInterfaceHelper
{
  /**
   * Null until type() first builds it.
   */
  private static org.omg.CORBA.TypeCode _type;

  public RemoteReferenceStoreInterfaceHelper()
  {
  }

  public static void insert(org.omg.CORBA.Any any, RemoteReferenceStoreInterface value)
  {
    org.omg.CORBA.portable.OutputStream _stream;
    any.type(type());
    _stream = any.create_output_stream();
    write(_stream, value);
    // Round-trips through a stream so the Any holds the marshalled reference under this TypeCode.
    any.read_value(_stream.create_input_stream(), type());
  }

  public static RemoteReferenceStoreInterface extract(org.omg.CORBA.Any any)
  {
    if (!(any.type().equal(type())))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    else
      return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      _type = _orb().create_interface_tc(id(), "RemoteReferenceStoreInterface");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    // ORB.init() with no arguments returns the process-wide singleton ORB, used here only as a
    // TypeCode factory.
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    return "IDL:com/beldatra/iview/corbahelpers/RemoteReferenceStoreInterface:1.0";
  }

  public static RemoteReferenceStoreInterface read(org.omg.CORBA.portable.InputStream _stream)
  {
    return narrow(_stream.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _stream, RemoteReferenceStoreInterface value)
  {
    _stream.write_Object(value);
  }

  public static RemoteReferenceStoreInterface narrow(org.omg.CORBA.Object _obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    if (_obj == null)
    {
      return null;
		}
    else if (_obj instanceof RemoteReferenceStoreInterface)
    {
      return (RemoteReferenceStoreInterface)_obj;
		}
    else
    {
      // Only a reference whose object reports this repository id is wrapped in a stub that shares
      // its delegate; others raise BAD_PARAM, and null narrows to null.
      if (_obj._is_a(id()))
      {
        _RemoteReferenceStoreInterfaceStub _ref = new _RemoteReferenceStoreInterfaceStub();
        _ref._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
        return _ref;
			}
      else
        throw new org.omg.CORBA.BAD_PARAM();
		}
  }
}
