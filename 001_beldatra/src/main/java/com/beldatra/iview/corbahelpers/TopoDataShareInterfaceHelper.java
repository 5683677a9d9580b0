/*
 * Moves TopoDataShareInterface object references through CORBA streams and Any values. write sends
 * the reference, and read receives one and narrows it to the interface. type creates and caches an
 * interface typecode from id, and insert and extract use it to tag an Any and to check the tag
 * before reading.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TopoDataShareInterfaceHelper
{
  /**
   * Cached interface typecode; it is null until type first runs.
   */
  private static TypeCode _type;

  public static void insert (Any any, TopoDataShareInterface value){
    any.type (type ());
    OutputStream _stream = any.create_output_stream ();
    write (_stream, value);
    // The value is written and then read back into the Any, so the Any stores it with the typecode
    // set just before.
    any.read_value (_stream.create_input_stream (), type ());
  }

  public static TopoDataShareInterface extract (Any any) {
    // Anything tagged with another typecode is refused with BAD_TYPECODE and is not read.
    if ( ! any.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (any.create_input_stream ());
  }
  public static TypeCode type () {
    if (_type == null) {
            _type = _orb().create_interface_tc(id(), "TopoDataShareInterface");
        }
        return _type;
  }

  public static ORB _orb() {
    // The no-argument ORB.init returns a singleton ORB used only to create the typecode.
    return ORB.init();
  }

  public static String id () {
    return "IDL:com/beldatra/iview/corbahelpers/TopoDataShareInterface:1.0";
  }

  public static TopoDataShareInterface read (InputStream _stream) {
    return narrow (_stream.read_Object ()); // narrow is OK for Object parent type
  }

  public static void write (OutputStream _stream, TopoDataShareInterface value) {
    _stream.write_Object (value);
  }

  public static TopoDataShareInterface narrow (org.omg.CORBA.Object obj) throws BAD_PARAM {
    // Null stays null, and a local implementation is cast directly. An object whose _is_a rejects
    // id raises BAD_PARAM. Any other object gets a new stub that shares its delegate, so calls
    // reach the same target.
    if (obj == null) {
      return null;
    } else if (obj instanceof TopoDataShareInterface) {
      return (TopoDataShareInterface)obj;
    } else if (!obj._is_a (id ())) {
      throw new BAD_PARAM ();
    } else {
      _TopoDataShareInterfaceStub stub = new _TopoDataShareInterfaceStub ();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    }
  }

}
