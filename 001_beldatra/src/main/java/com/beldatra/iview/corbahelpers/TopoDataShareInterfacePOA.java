/*
 * Server-side dispatch base for the TopoDataShareInterface CORBA interface. _invoke looks up the
 * incoming operation name in a class-wide table of reflected static skeleton methods. The matching
 * skeleton calls the servant's operation and marshals its result into a reply stream. The table is
 * filled once when the class loads: first with the entries from DataShareInterfacePOA, then with
 * this type's two operations, so inherited operations dispatch through the same path. Concrete
 * servants supply the operations, either by subclassing or through TopoDataShareInterfacePOATie.
 */
package com.beldatra.iview.corbahelpers;

public abstract class TopoDataShareInterfacePOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, com.beldatra.iview.corbahelpers.TopoDataShareInterfaceOperations, DataShareInterfaceOperations
{
	/**
	 * Gets this servant's object reference from the POA machinery and narrows it to the typed
	 * interface through the helper; the overload below does the same using the given ORB.
	 */
	public TopoDataShareInterface _this()
	{
		return TopoDataShareInterfaceHelper.narrow(_this_object());
	}

	public TopoDataShareInterface _this(org.omg.CORBA.ORB orb)
	{
		return TopoDataShareInterfaceHelper.narrow(_this_object(orb));
	}


	public org.omg.CORBA.portable.OutputStream _invoke(
		final java.lang.String opName,
		final org.omg.CORBA.portable.InputStream input,
		final org.omg.CORBA.portable.ResponseHandler handler)
	{
		// The argument order matches the paramTypes registered in the init-hash methods: stream,
		// handler, then this servant as the operations object that the static skeleton calls.
		final Object _params[] = new Object[]{input,handler,this};
		Object return_value = null;

		java.lang.reflect.Method _meth = (java.lang.reflect.Method)_TopoDataShareInterface_hashtable.get(opName);

		// A name that is in neither this type's table entries nor the inherited ones is refused
		// with BAD_OPERATION.
		if (_meth == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		try
		{
			// The reflected methods are static, so the receiver argument is ignored; this servant
			// reaches the skeleton as the third element of _params instead.
			return_value = _meth.invoke(this,_params);
		}
		catch(java.lang.reflect.InvocationTargetException ite)
		{
			// Unwraps the reflection wrapper so the exception raised by the operation itself
			// propagates to the ORB.
			throw (java.lang.RuntimeException)ite.getTargetException();
		}
		catch(java.lang.IllegalAccessException iae)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		return (org.omg.CORBA.portable.OutputStream)return_value;
	}

	public static org.omg.CORBA.portable.OutputStream _getTopoString_static
		(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, TopoDataShareInterfaceOperations _obj)
	{
		org.omg.CORBA.portable.OutputStream _output = null;
		// The operation runs before the reply is created, so if it throws, no reply stream is
		// built here.
		String _result = _obj.getTopoString();
		_output = handler.createReply();
		
		_output.write_string(_result);
		return _output;
	}

	public static org.omg.CORBA.portable.OutputStream _getTopoInt_static
		(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, TopoDataShareInterfaceOperations _obj)
	{
		org.omg.CORBA.portable.OutputStream _output = null;
		int _result = _obj.getTopoInt();
		_output = handler.createReply();
		
		// write_long writes a 32-bit IDL long, which matches the width of the Java int result.
		_output.write_long(_result);
		return _output;
	}


	/**
	 * Shared by every instance of this class and its subclasses; it is written only during static
	 * initialization and read on each request.
	 */
	private static java.util.HashMap _TopoDataShareInterface_hashtable = null;
	static
	{
		try
		{
			_TopoDataShareInterface_hashtable = new java.util.HashMap();
			// Base entries go in first, so an own operation with the same name would replace the
			// inherited entry.
			com.beldatra.iview.corbahelpers.DataShareInterfacePOA._DataShareInterface_init_hash(_TopoDataShareInterface_hashtable);
			_TopoDataShareInterface_init_hash(_TopoDataShareInterface_hashtable);
		}
		catch(java.lang.Exception excep)
		{
			excep.printStackTrace();
		}
	}

	public static void _TopoDataShareInterface_init_hash (java.util.HashMap _hash)
	{
		// Must match the static skeleton signatures exactly. Otherwise getDeclaredMethod fails and
		// BAD_OPERATION is thrown; the static initializer catches it, and the later operations
		// stay unregistered.
		final Class paramTypes[] = {
			org.omg.CORBA.portable.InputStream.class
			,org.omg.CORBA.portable.ResponseHandler.class
			,com.beldatra.iview.corbahelpers.TopoDataShareInterfaceOperations.class
		};

		try
		{
			_hash.put("getTopoString", com.beldatra.iview.corbahelpers.TopoDataShareInterfacePOA.class.getDeclaredMethod("_getTopoString_static",paramTypes));
		}
		catch(java.lang.NoSuchMethodException nsme)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		try
		{
			_hash.put("getTopoInt", com.beldatra.iview.corbahelpers.TopoDataShareInterfacePOA.class.getDeclaredMethod("_getTopoInt_static",paramTypes));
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
		// Repository IDs this servant supports, most-derived first; the ORB checks them when
		// answering type queries such as _is_a.
		String[] ids = {
			"IDL:com/beldatra/iview/corbahelpers/TopoDataShareInterface:1.0",
			"IDL:com/beldatra/iview/corbahelpers/DataShareInterface:1.0",
		};
		return ids;
	}
}
