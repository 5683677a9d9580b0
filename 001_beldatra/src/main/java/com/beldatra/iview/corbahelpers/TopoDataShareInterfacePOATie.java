/*
 * Delegating servant for TopoDataShareInterface. It inherits the request dispatch of
 * TopoDataShareInterfacePOA and forwards each operation, inherited or own, to a separate
 * TopoDataShareInterfaceOperations object, so that object need not extend Servant. An optional POA
 * fixes which adapter the servant reports as its default.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.PortableServer.POA;

public class TopoDataShareInterfacePOATie
	extends com.beldatra.iview.corbahelpers.TopoDataShareInterfacePOA
{
	private TopoDataShareInterfaceOperations _delegate;

	private POA _poa;
	/**
	 * Leaves _poa null, so _default_POA falls back to the inherited default.
	 */
	public TopoDataShareInterfacePOATie(TopoDataShareInterfaceOperations delegate)
	{
		_delegate = delegate;
	}
	public TopoDataShareInterfacePOATie(TopoDataShareInterfaceOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public com.beldatra.iview.corbahelpers.TopoDataShareInterfaceOperations _delegate()
	{
		return _delegate;
	}
	/**
	 * Replaces the target for all later forwarded calls; a null delegate makes each forwarded call
	 * throw NullPointerException.
	 */
	public void _delegate(TopoDataShareInterfaceOperations delegate)
	{
		_delegate = delegate;
	}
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
	public int addDataChangeListener (com.beldatra.iview.corbahelpers.DataChangeListenerInterface listener)
	{
			// The returned int comes straight from the delegate; this class adds no bookkeeping of
			// listeners.
			return _delegate.addDataChangeListener( listener)
	;
	} // addDataChangeListener

	public boolean removeDataChangeListener (int key)
	{
			return _delegate.removeDataChangeListener( key)
	;
	} // removeDataChangeListener

	public java.lang.String getTopoString ()
	{
			return _delegate.getTopoString()
	;
	} // getTopoString

	public int getTopoInt ()
	{
			return _delegate.getTopoInt()
	;
	} // getTopoInt

}
