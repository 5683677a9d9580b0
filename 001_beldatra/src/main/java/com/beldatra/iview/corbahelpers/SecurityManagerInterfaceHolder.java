/*
 * Holds one SecurityManagerInterface reference as a Streamable for out and inout parameters.
 * Reading, writing and the typecode are delegated to SecurityManagerInterfaceHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class SecurityManagerInterfaceHolder implements org.omg.CORBA.portable.Streamable
{
  public SecurityManagerInterface value = null;

  public SecurityManagerInterfaceHolder ()
  {
  }

  public SecurityManagerInterfaceHolder (SecurityManagerInterface initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // read narrows the incoming reference, so a reference of another interface makes this throw
    // BAD_PARAM.
    value = SecurityManagerInterfaceHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    SecurityManagerInterfaceHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return SecurityManagerInterfaceHelper.type ();
  }

}
