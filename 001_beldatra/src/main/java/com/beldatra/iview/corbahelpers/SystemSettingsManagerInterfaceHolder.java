/*
 * Holds one SystemSettingsManagerInterface reference as a Streamable for out and inout parameters.
 * Each stream and typecode operation is delegated to SystemSettingsManagerInterfaceHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class SystemSettingsManagerInterfaceHolder implements org.omg.CORBA.portable.Streamable
{
  public SystemSettingsManagerInterface value = null;

  public SystemSettingsManagerInterfaceHolder ()
  {
  }

  public SystemSettingsManagerInterfaceHolder (SystemSettingsManagerInterface initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces value with the narrowed reference; a reference of the wrong interface raises
    // BAD_PARAM here.
    value = SystemSettingsManagerInterfaceHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    SystemSettingsManagerInterfaceHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return SystemSettingsManagerInterfaceHelper.type ();
  }

}
