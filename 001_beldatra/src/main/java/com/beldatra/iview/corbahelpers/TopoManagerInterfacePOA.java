/*
 * Server-side base for TopoManagerInterface. _invoke maps a request's operation name to a
 * reflected static skeleton through a class-wide table, and the skeleton calls the servant's
 * operation and builds the reply. The table is seeded first with ModuleInterfacePOA's entries and
 * then with topoFn, so operations inherited from ModuleInterface dispatch through the same table.
 * Servants supply the operations by subclassing or through TopoManagerInterfacePOATie.
 */
package com.beldatra.iview.corbahelpers;

public abstract class TopoManagerInterfacePOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, com.beldatra.iview.corbahelpers.TopoManagerInterfaceOperations, ModuleInterfaceOperations
{
	public TopoManagerInterface _this()
	{
		return TopoManagerInterfaceHelper.narrow(_this_object());
	}

	public TopoManagerInterface _this(org.omg.CORBA.ORB orb)
	{
		return TopoManagerInterfaceHelper.narrow(_this_object(orb));
	}


	public org.omg.CORBA.portable.OutputStream _invoke(
		final java.lang.String opName,
		final org.omg.CORBA.portable.InputStream input,
		final org.omg.CORBA.portable.ResponseHandler handler)
	{
		// Ordered to match paramTypes below: stream, handler, then this servant, which the static
		// skeleton receives as its TopoManagerInterfaceOperations argument.
		final Object _params[] = new Object[]{input,handler,this};
		Object return_value = null;

		// A single lookup covers both own and inherited operations, because both were put into
		// this one table during static initialization.
		java.lang.reflect.Method _meth = (java.lang.reflect.Method)_TopoManagerInterface_hashtable.get(opName);

		if (_meth == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		try
		{
			// The target is static, so the receiver is ignored and the servant travels in _params.
			return_value = _meth.invoke(this,_params);
		}
		catch(java.lang.reflect.InvocationTargetException ite)
		{
			// Rethrows the exception raised inside the operation itself rather than the reflection
			// wrapper, so the ORB sees it directly.
			throw (java.lang.RuntimeException)ite.getTargetException();
		}
		catch(java.lang.IllegalAccessException iae)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		return (org.omg.CORBA.portable.OutputStream)return_value;
	}

	public static org.omg.CORBA.portable.OutputStream _topoFn_static
		(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, TopoManagerInterfaceOperations _obj)
	{
		org.omg.CORBA.portable.OutputStream _output = null;
		// topoFn takes no arguments and returns nothing, so no input is read and the reply body is
		// empty. The reply is created only after the call, so an exception leaves no reply built
		// here.
		_obj.topoFn();
		_output = handler.createReply();
		return _output;
	}


	/**
	 * Class-wide table shared by every servant of this type; it is only read after static
	 * initialization.
	 */
	private static java.util.HashMap _TopoManagerInterface_hashtable = null;
	static
	{
		try
		{
			_TopoManagerInterface_hashtable = new java.util.HashMap();
			// Inherited entries are added before topoFn, so an own entry with the same name would
			// replace an inherited one.
			com.beldatra.iview.corbahelpers.ModuleInterfacePOA._ModuleInterface_init_hash(_TopoManagerInterface_hashtable);
			_TopoManagerInterface_init_hash(_TopoManagerInterface_hashtable);
		}
		catch(java.lang.Exception excep)
		{
			excep.printStackTrace();
		}
	}

	public static void _TopoManagerInterface_init_hash (java.util.HashMap _hash)
	{
		// Must match the signature of _topoFn_static, or the lookup below fails with
		// BAD_OPERATION, which the static initializer catches and prints.
		final Class paramTypes[] = {
			org.omg.CORBA.portable.InputStream.class
			,org.omg.CORBA.portable.ResponseHandler.class
			,com.beldatra.iview.corbahelpers.TopoManagerInterfaceOperations.class
		};

		try
		{
			_hash.put("topoFn", com.beldatra.iview.corbahelpers.TopoManagerInterfacePOA.class.getDeclaredMethod("_topoFn_static",paramTypes));
		}
		catch(java.lang.NoSuchMethodException nsme)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	public String[] _all_interfaces(
		org.omg.PortableServer.POA poa,
		byte[] objectId)
	{
		// Listed most-derived first; these are the type IDs the servant answers to.
		String[] ids = {
			"IDL:com/beldatra/iview/corbahelpers/TopoManagerInterface:1.0",
			"IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0",
		};
		return ids;
	}
}
