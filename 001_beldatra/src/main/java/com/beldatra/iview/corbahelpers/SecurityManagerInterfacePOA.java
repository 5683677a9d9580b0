/*
 * Server-side skeleton that turns incoming requests into calls on a
 * SecurityManagerInterfaceOperations servant. A static block fills one shared map from operation
 * name to a reflected static helper, first with securityFn and then with the ModuleInterface
 * operations. _invoke looks up the name, invokes the helper with the input stream, the response
 * handler and this servant, and returns the reply stream. Each helper unmarshals the arguments in
 * IDL order, calls the servant and builds the reply.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.ResponseHandler;

public abstract class SecurityManagerInterfacePOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, SecurityManagerInterfaceOperations, ModuleInterfaceOperations
{
    public SecurityManagerInterface _this ()
    {
        return SecurityManagerInterfaceHelper.narrow (_this_object ());
    }

    public SecurityManagerInterface _this (org.omg.CORBA.ORB orb)
    {
        return SecurityManagerInterfaceHelper.narrow (_this_object (orb));
    }

    // Hash table for method handling
    private static java.util.HashMap _SecurityManagerInterface_hashtable;

    public org.omg.CORBA.portable.OutputStream _invoke (String opName,
                                                        org.omg.CORBA.portable.InputStream input,
                                                        org.omg.CORBA.portable.ResponseHandler handler)
    {
        // The array order must match the signature registered in
        // _SecurityManagerInterface_init_hash: stream, handler, then servant.
        Object _params[] = { input, handler, this };
        java.lang.reflect.Method _meth = (java.lang.reflect.Method)_SecurityManagerInterface_hashtable.get (opName);

        // An operation name that neither interface registered is answered with BAD_OPERATION.
        if (_meth == null)
            throw new org.omg.CORBA.BAD_OPERATION ();

        Object return_value = null;

        try
        {
            // The helpers are static, so reflection ignores the receiver argument; the servant
            // reaches them as the third parameter instead.
            return_value = _meth.invoke (this, _params);
        }
        catch (java.lang.reflect.InvocationTargetException ite)
        {
            // Unwraps the helper's exception so the ORB sees the original runtime or CORBA
            // exception rather than the reflection wrapper.
            throw (RuntimeException)ite.getTargetException ();
        }
        catch (java.lang.IllegalAccessException iae)
        {
            throw new org.omg.CORBA.BAD_OPERATION ();
        }

        return (org.omg.CORBA.portable.OutputStream)return_value;
    } // _invoke

    // helper methods
      public static org.omg.CORBA.portable.OutputStream _securityFn_static (org.omg.CORBA.portable.InputStream _input,org.omg.CORBA.portable.ResponseHandler handler, SecurityManagerInterfaceOperations _obj)
      {
        org.omg.CORBA.portable.OutputStream _output = null;

            // read in arguments
            String name = _input.read_string();
            // The name string is read before the struct, matching the order in which the caller
            // marshals the arguments.
            SecurityInformation info = SecurityInformationHelper.read(_input);

            // perform operation
	        _obj.securityFn (name, info);

            // build reply message
            _output = handler.createReply();
        // The reply has no body because securityFn returns nothing.
        return _output;
      }


      public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
      {
          // Lists this interface first and ModuleInterface second, so _is_a checks on this servant
          // succeed for both.
          String[] __ids = { "IDL:com/beldatra/iview/corbahelpers/SecurityManagerInterface:1.0", "IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0"};
        return __ids;
      }

    static
    {
        try 
        {
        	_SecurityManagerInterface_hashtable = new java.util.HashMap ();
        	_SecurityManagerInterface_init_hash (_SecurityManagerInterface_hashtable);
        	// ModuleInterface operations go into the same map, so one servant answers both sets of
        	// operations.
        	ModuleInterfacePOA._ModuleInterface_init_hash(_SecurityManagerInterface_hashtable);	
                }
        catch (Exception excep)
          { excep.printStackTrace(); }
        }

    public static void _SecurityManagerInterface_init_hash(java.util.HashMap _hash)
    {	
        Class[] params = { org.omg.CORBA.portable.InputStream.class , 
                        ResponseHandler.class, 
                        SecurityManagerInterfaceOperations.class};

	    try 
        {
            // Lookup is by method name, so renaming _securityFn_static without changing this
            // string makes the lookup fail with BAD_OPERATION.
            _hash.put ("securityFn", com.beldatra.iview.corbahelpers.SecurityManagerInterfacePOA.class.getDeclaredMethod ("_securityFn_static", params));
        } catch (java.lang.NoSuchMethodException nsme) { throw new org.omg.CORBA.BAD_OPERATION (); }
    }
}
