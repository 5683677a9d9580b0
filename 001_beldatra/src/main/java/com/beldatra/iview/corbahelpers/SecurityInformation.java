/*
 * Plain CORBA IDL struct holding one int and one boolean, passed to securityFn; fields default to
 * zero and false.
 */
package com.beldatra.iview.corbahelpers;

public final class SecurityInformation implements org.omg.CORBA.portable.IDLEntity
{
  public int item1 = (int)0;
  public boolean item2 = false;

  public SecurityInformation ()
  {
  } // ctor

  public SecurityInformation (int _item1, boolean _item2)
  {
    item1 = _item1;
    item2 = _item2;
  } // ctor

} // class SecurityInformation
