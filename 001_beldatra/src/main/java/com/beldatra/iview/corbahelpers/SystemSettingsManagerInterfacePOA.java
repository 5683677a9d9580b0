/*
 * Server-side skeleton that routes requests to a SystemSettingsManagerInterfaceOperations servant.
 * A static block fills a shared name-to-method map, with this interface's two operations first and
 * then the ModuleInterface ones. _invoke finds the reflected static helper by operation name and
 * calls it with the input stream, the response handler and this servant. Each helper reads the
 * arguments in IDL order, calls the servant, and writes the result into the reply stream it
 * returns.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.ResponseHandler;

public abstract class SystemSettingsManagerInterfacePOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, SystemSettingsManagerInterfaceOperations, com.beldatra.iview.corbahelpers.ModuleInterfaceOperations
{
  public SystemSettingsManagerInterface _this ()
  {
    return SystemSettingsManagerInterfaceHelper.narrow (_this_object ());
  }

  public SystemSettingsManagerInterface _this (org.omg.CORBA.ORB orb)
  {
    return SystemSettingsManagerInterfaceHelper.narrow (_this_object (orb));
  }

  // Hash table for method handling
  private static java.util.HashMap _SystemSettingsManagerInterface_hashtable;

  public org.omg.CORBA.portable.OutputStream _invoke (String opName,
                                                      org.omg.CORBA.portable.InputStream input,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
  {
    // Argument order must match the registered helper signature: stream, handler, servant.
    Object _params[] = { input, handler, this };
    java.lang.reflect.Method _meth = (java.lang.reflect.Method)_SystemSettingsManagerInterface_hashtable.get (opName);

    // Names missing from the map, for example a misspelt operation, are answered with
    // BAD_OPERATION.
    if (_meth == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    Object return_value = null;

    try
    {
      // The helpers are static, so the receiver passed here is ignored and the servant travels in
      // _params.
      return_value = _meth.invoke (this, _params);
    }
    catch (java.lang.reflect.InvocationTargetException ite)
    {
      // Rethrows the exception raised inside the helper, so the caller sees it instead of
      // InvocationTargetException.
      throw (RuntimeException)ite.getTargetException ();
    }
    catch (java.lang.IllegalAccessException iae)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }

    return (org.omg.CORBA.portable.OutputStream)return_value;
  }

  // helper methods
  public static org.omg.CORBA.portable.OutputStream _addClientModuleSettings_static (org.omg.CORBA.portable.InputStream _input,org.omg.CORBA.portable.ResponseHandler handler, SystemSettingsManagerInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;

    // read in arguments
    String clientSettingClassId = _input.read_string();
    // Both strings are read in declaration order, clientSettingClassId first and then moduleId, so
    // they are not swapped.
    String moduleId = _input.read_string();

    // perform operation
	int _result;
   	_result = _obj.addClientModuleSettings (clientSettingClassId, moduleId);

    // build reply message
    _output = handler.createReply();
    // The int result is sent as a 32-bit IDL long after the reply header created by createReply.
    _output.write_long (_result);
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _removeSetting_static (org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, SystemSettingsManagerInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;

    // read in arguments
    int key = _input.read_long();

    // perform operation
	boolean _result;
   	// The key arrives as a 32-bit long and is passed straight to the servant.
   	_result = _obj.removeSetting (key);

    // build reply message
    _output = handler.createReply();
    // The boolean result is the only body of the reply.
    _output.write_boolean (_result);
    return _output;
  }


public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
{
    // The order of repository IDs is this interface first and then ModuleInterface, so the servant
    // answers _is_a for both.
    String[] __ids = { "IDL:com/beldatra/iview/corbahelpers/SystemSettingsManagerInterface:1.0", "IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0"};
    return __ids;
}

  static
  {
      try
    {
    	_SystemSettingsManagerInterface_hashtable = new java.util.HashMap ();
    	_SystemSettingsManagerInterface_init_hash (_SystemSettingsManagerInterface_hashtable);
    	// Adds the ModuleInterface operations to the same map, so one lookup in _invoke covers
    	// both interfaces.
    	ModuleInterfacePOA._ModuleInterface_init_hash(_SystemSettingsManagerInterface_hashtable);
    }
      catch (Exception excep)
        { excep.printStackTrace(); }
  }

  public static void _SystemSettingsManagerInterface_init_hash(java.util.HashMap _hash)
  {
    Class[] params = { org.omg.CORBA.portable.InputStream.class , 
                    ResponseHandler.class, 
                    SystemSettingsManagerInterfaceOperations.class};

    try
    {
      // The registered string is the wire operation name; the reflected method is looked up by its
      // Java name with the shared params signature.
      _hash.put ("addClientModuleSettings", com.beldatra.iview.corbahelpers.SystemSettingsManagerInterfacePOA.class.getDeclaredMethod ("_addClientModuleSettings_static", params));
    } catch (java.lang.NoSuchMethodException nsme) { throw new org.omg.CORBA.BAD_OPERATION (); }

    try
    {
      // Each registration has its own try block, but a missing method throws BAD_OPERATION, which
      // the static block catches and prints.
      _hash.put ("removeSetting", com.beldatra.iview.corbahelpers.SystemSettingsManagerInterfacePOA.class.getDeclaredMethod ("_removeSetting_static", params));
    } catch (java.lang.NoSuchMethodException nsme) { throw new org.omg.CORBA.BAD_OPERATION (); }
  }
}
