/*
 * Carries a RemoteReferenceStoreInterface reference for out and inout parameters, marshalling it
 * with RemoteReferenceStoreInterfaceHelper.
 */
package com.beldatra.iview.corbahelpers;

public final class RemoteReferenceStoreInterfaceHolder implements org.omg.CORBA.portable.Streamable
{
  public RemoteReferenceStoreInterface value;

  public RemoteReferenceStoreInterfaceHolder()
  {
  }

  public RemoteReferenceStoreInterfaceHolder(RemoteReferenceStoreInterface initialValue)
  {
    value = initialValue;
  }

  /**
   * Replaces value with the narrowed reference read from the stream; a reference of another type
   * raises BAD_PARAM.
   */
  public void _read(org.omg.CORBA.portable.InputStream _stream)
  {
    value = RemoteReferenceStoreInterfaceHelper.read(_stream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _stream)
  {
    RemoteReferenceStoreInterfaceHelper.write(_stream, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return RemoteReferenceStoreInterfaceHelper.type();
  }
}
