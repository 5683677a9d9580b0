/*
 * Wraps one SecurityInformation in a mutable Streamable so it can serve as an out or inout
 * argument. Reading, writing and the typecode all go through SecurityInformationHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class SecurityInformationHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Stays null until it is set by the one-argument constructor or by _read.
   */
  public SecurityInformation value = null;

  public SecurityInformationHolder ()
  {
  }

  public SecurityInformationHolder (SecurityInformation initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = SecurityInformationHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    SecurityInformationHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return SecurityInformationHelper.type ();
  }

}
