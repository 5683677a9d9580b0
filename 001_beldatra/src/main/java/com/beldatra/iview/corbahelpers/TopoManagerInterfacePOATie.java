/*
 * Delegating servant for TopoManagerInterface. Dispatch comes from TopoManagerInterfacePOA, and
 * each operation, both those declared by ModuleInterface and topoFn, is forwarded unchanged to a
 * TopoManagerInterfaceOperations delegate. The delegate can be swapped at run time through
 * _delegate, and a POA given at construction overrides the inherited default POA.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.PortableServer.POA;

public class TopoManagerInterfacePOATie
	extends com.beldatra.iview.corbahelpers.TopoManagerInterfacePOA
{
	private TopoManagerInterfaceOperations _delegate;

	private POA _poa;
	/**
	 * Leaves _poa null, so _default_POA uses the inherited default.
	 */
	public TopoManagerInterfacePOATie(TopoManagerInterfaceOperations delegate)
	{
		_delegate = delegate;
	}
	public TopoManagerInterfacePOATie(TopoManagerInterfaceOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public com.beldatra.iview.corbahelpers.TopoManagerInterfaceOperations _delegate()
	{
		return _delegate;
	}
	/**
	 * Affects only calls made after the swap; a null delegate makes each forwarded call throw
	 * NullPointerException.
	 */
	public void _delegate(TopoManagerInterfaceOperations delegate)
	{
		_delegate = delegate;
	}
	/**
	 * The POA given at construction wins; otherwise the inherited default is used.
	 */
	public POA _default_POA()
	{
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}
	public java.lang.String getModuleName ()
	{
			return _delegate.getModuleName()
	;
	} // getModuleName

	public void processEvent (com.beldatra.iview.corbahelpers.InternalEvent e)
	{
			_delegate.processEvent( e)
	;
	} // processEvent

	/**
	 * A CrossInvokeException raised by the delegate passes straight through to the caller, and the
	 * returned Any is the delegate's own.
	 */
	public org.omg.CORBA.Any processCrossInvoke (
		java.lang.String methodName, 
		java.lang.String returnType, 
		org.omg.CORBA.Any[] parameters
	) throws com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException
	{
			return 
_delegate.processCrossInvoke( methodName, returnType, parameters)
	;
	} // processCrossInvoke

	public com.beldatra.iview.corbahelpers.DataShareInterface getRemoteDataShare (java.lang.String dataShareName)
	{
			return _delegate.getRemoteDataShare( dataShareName)
	;
	} // getRemoteDataShare

	/**
	 * These forwarders add no checks, state or ordering of their own. Any required order, such as
	 * initialize before use or lock before unlock, holds only if the delegate and callers keep it.
	 */
	public void initialize ()
	{
			_delegate.initialize()
	;
	} // initialize

	public void reinitialize ()
	{
			_delegate.reinitialize()
	;
	} // reinitialize

	public void stop ()
	{
			_delegate.stop()
	;
	} // stop

	public boolean isAlive ()
	{
			return _delegate.isAlive()
	;
	} // isAlive

	public void lock ()
	{
			_delegate.lock()
	;
	} // lock

	public void unlock ()
	{
			_delegate.unlock()
	;
	} // unlock

	public void restartIdleTimer ()
	{
			_delegate.restartIdleTimer()
	;
	} // restartIdleTimer

	/**
	 * The value is whatever the delegate reports; this class applies no unit or range to it.
	 */
	public int getIdleTimeLeft ()
	{
			return _delegate.getIdleTimeLeft()
	;
	} // getIdleTimeLeft

	public void topoFn ()
	{
			_delegate.topoFn()
	;
	} // topoFn

}
