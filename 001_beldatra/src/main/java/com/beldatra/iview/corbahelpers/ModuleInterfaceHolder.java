/*
 * Carries a ModuleInterface reference for out and inout parameters; reading and writing go through
 * ModuleInterfaceHelper, so a decoded reference is narrowed and one of another type raises
 * BAD_PARAM.
 */
package com.beldatra.iview.corbahelpers;

public final class ModuleInterfaceHolder implements org.omg.CORBA.portable.Streamable
{
  public ModuleInterface value;

  public ModuleInterfaceHolder()
  {
  }

  public ModuleInterfaceHolder(ModuleInterface initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream _stream)
  {
    value = ModuleInterfaceHelper.read(_stream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _stream)
  {
    ModuleInterfaceHelper.write(_stream, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ModuleInterfaceHelper.type();
  }
}
