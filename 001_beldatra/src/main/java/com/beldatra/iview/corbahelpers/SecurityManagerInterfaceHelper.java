/*
 * Moves SecurityManagerInterface object references to and from streams and Any values, and narrows
 * generic CORBA objects to that interface. write sends the reference, and read takes one back and
 * passes it through narrow. type lazily builds an interface typecode named by id, which insert and
 * extract use to tag and check the Any.
 */
package com.beldatra.iview.corbahelpers;

public class SecurityManagerInterfaceHelper
{
  private static org.omg.CORBA.TypeCode _type;
  public static void insert (org.omg.CORBA.Any any, SecurityManagerInterface value) {
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static SecurityManagerInterface extract (org.omg.CORBA.Any any) {
    if ( ! any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }



    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Built on the first call and kept in _type, so later calls return the same typecode.
            _type = _orb().create_interface_tc(id(), "SecurityManagerInterface");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
      // The no-argument ORB.init returns a singleton ORB, which serves here only as a typecode
      // factory.
      return org.omg.CORBA.ORB.init();
    }

  public static String id () {
    return "IDL:com/beldatra/iview/corbahelpers/SecurityManagerInterface:1.0";
  }

  public static SecurityManagerInterface read (org.omg.CORBA.portable.InputStream _stream) {
    return SecurityManagerInterfaceHelper.narrow (_stream.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream _stream, SecurityManagerInterface value) {
    _stream.write_Object (value);
  }

  public static SecurityManagerInterface narrow (org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // Null passes through, and a local instance is returned as is. An object that does not confirm
    // id through _is_a is rejected with BAD_PARAM. Otherwise a new stub shares the object's
    // delegate, so its calls go to the same target.
    if (obj == null)
      return null;
    else if (obj instanceof SecurityManagerInterface)
      return (SecurityManagerInterface)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else {
      _SecurityManagerInterfaceStub stub = new _SecurityManagerInterfaceStub ();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    }
  }

}
