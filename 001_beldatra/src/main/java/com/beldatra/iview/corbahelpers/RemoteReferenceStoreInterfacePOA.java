/*
 * Server-side skeleton for RemoteReferenceStoreInterface. _invoke looks the requested operation
 * name up in a map filled once at class load, and the static handler it finds reads the arguments,
 * calls the servant through RemoteReferenceStoreInterfaceOperations, and writes the result into a
 * reply from the ResponseHandler. Four operations are registered: register, getRemoteReference,
 * getAllRemoteModules and unregister.
 */
package com.beldatra.iview.corbahelpers;

public abstract class RemoteReferenceStoreInterfacePOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, RemoteReferenceStoreInterfaceOperations
{
  public RemoteReferenceStoreInterface _this()
  {
    return RemoteReferenceStoreInterfaceHelper.narrow(_this_object());
  }

  public RemoteReferenceStoreInterface _this(org.omg.CORBA.ORB orb)
  {
    return RemoteReferenceStoreInterfaceHelper.narrow(_this_object(orb));
  }


  /**
   * Maps operation name to static handler; every request reads it after class initialisation.
   */
  private static java.util.HashMap _RemoteReferenceStoreInterface_hashtable;

  static
  {
    try
    {
      _RemoteReferenceStoreInterface_hashtable = new java.util.HashMap();
      _RemoteReferenceStoreInterface_init_hash(_RemoteReferenceStoreInterface_hashtable);
    }
    catch (Exception excep)
    {
      // Only printed: if registration fails, the map keeps the entries put so far, and the rest
      // are rejected as BAD_OPERATION.
      excep.printStackTrace();
    }
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    Object[] _params = { input, handler, this };

    // Unknown operation names fail with BAD_OPERATION.
    java.lang.reflect.Method _meth = (java.lang.reflect.Method)_RemoteReferenceStoreInterface_hashtable.get(opName);
    if (_meth == null) throw new org.omg.CORBA.BAD_OPERATION();

    Object return_value = null;

    try
    {
      // The handlers are static, so the servant reaches them as the third element of the argument
      // array, not as the invoke target.
      return_value = _meth.invoke(this, _params);
    }
    catch (java.lang.reflect.InvocationTargetException ite)
    {
      // Rethrows the exception the handler raised rather than the reflective wrapper.
      throw (RuntimeException)ite.getTargetException();
    }
    catch (IllegalAccessException iae)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    return (org.omg.CORBA.portable.OutputStream)return_value;
  }

  public static org.omg.CORBA.portable.OutputStream _register_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, RemoteReferenceStoreInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
                // Reads the module name, then the reference, in the order the caller wrote them;
                // the reference is narrowed, so one of another type raises BAD_PARAM before the
                // servant is called.
                String moduleName = _input.read_string();
                ModuleInterface mi = ModuleInterfaceHelper.read(_input);
                boolean _result = _obj.register(moduleName, mi);
                _output = handler.createReply();
                // The servant's boolean answer is the whole reply body.
                _output.write_boolean(_result);
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _getRemoteReference_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, RemoteReferenceStoreInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
                String moduleName = _input.read_string();
                ModuleInterface _result = _obj.getRemoteReference(moduleName);
                _output = handler.createReply();
                // The returned reference is written as an object reference, and the caller narrows
                // it on reading.
                ModuleInterfaceHelper.write(_output, _result);
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _getAllRemoteModules_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, RemoteReferenceStoreInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
                ModuleInterface _result[] = _obj.getAllRemoteModules();
                _output = handler.createReply();
                // The array is written by UnboundedModuleHelper as one value.
                UnboundedModuleHelper.write(_output, _result);
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _unregister_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, RemoteReferenceStoreInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
                // Takes only the module name; the boolean result is written as the reply body.
                String moduleName = _input.read_string();
                boolean _result = _obj.unregister(moduleName);
                _output = handler.createReply();
                _output.write_boolean(_result);
    return _output;
  }

  /**
   * Reports the one repository id this servant supports, matching
   * RemoteReferenceStoreInterfaceHelper.id().
   */
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    String[] __ids = { "IDL:com/beldatra/iview/corbahelpers/RemoteReferenceStoreInterface:1.0" };
    return __ids;
  }

  /**
   * Maps each operation name to its handler, looked up by exact name and the shared parameter
   * types; a renamed handler or a changed signature makes getDeclaredMethod fail, and
   * BAD_OPERATION is thrown.
   */
  public static void _RemoteReferenceStoreInterface_init_hash(java.util.HashMap _hash)
  {
    Class[] params = { org.omg.CORBA.portable.InputStream.class, org.omg.CORBA.portable.ResponseHandler.class, RemoteReferenceStoreInterfaceOperations.class };

    try
    {
      _hash.put("register", RemoteReferenceStoreInterfacePOA.class.getDeclaredMethod("_register_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("getRemoteReference", RemoteReferenceStoreInterfacePOA.class.getDeclaredMethod("_getRemoteReference_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("getAllRemoteModules", RemoteReferenceStoreInterfacePOA.class.getDeclaredMethod("_getAllRemoteModules_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("unregister", RemoteReferenceStoreInterfacePOA.class.getDeclaredMethod("_unregister_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
  }
}
