/*
 * Moves SystemSettingsManagerInterface object references to and from streams and Any values, and
 * narrows generic CORBA objects to that interface. write sends the reference, and read takes one
 * back through narrow. type lazily creates an interface typecode from id, and insert and extract
 * use it to tag and check the Any, in the same way as the other interface helpers here.
 */
package com.beldatra.iview.corbahelpers;

public class SystemSettingsManagerInterfaceHelper
{
  /**
   * Interface typecode; it is null until type first runs and is reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _type;
  public static void insert (org.omg.CORBA.Any any, SystemSettingsManagerInterface value) {
    any.type (type ());
    org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    // Reading the written reference back into the Any stores the value together with its typecode.
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static SystemSettingsManagerInterface extract (org.omg.CORBA.Any any) {
    // An Any tagged with a different typecode is refused with BAD_TYPECODE before anything is
    // read.
    if ( ! any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }



    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "SystemSettingsManagerInterface");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
    }

  public static String id () {
    return "IDL:com/beldatra/iview/corbahelpers/SystemSettingsManagerInterface:1.0";
  }

  public static SystemSettingsManagerInterface read (org.omg.CORBA.portable.InputStream _stream) {
    // Narrowing turns the plain reference from the stream into this interface, or into a stub when
    // the object is remote.
    return SystemSettingsManagerInterfaceHelper.narrow (_stream.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream _stream, SystemSettingsManagerInterface value) {
    _stream.write_Object (value);
  }

  public static SystemSettingsManagerInterface narrow (org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // Null passes through, and a local implementation is returned directly. An object whose _is_a
    // rejects id raises BAD_PARAM. Anything else gets a fresh stub that reuses the object's
    // delegate, so calls go to the same target.
    if (obj == null)
      return null;
    else if (obj instanceof SystemSettingsManagerInterface)
      return (SystemSettingsManagerInterface)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else {
      _SystemSettingsManagerInterfaceStub stub = new _SystemSettingsManagerInterfaceStub ();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    }
  }

}
