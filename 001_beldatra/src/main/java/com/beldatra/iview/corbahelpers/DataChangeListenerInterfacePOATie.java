/*
 * Lets any object implementing DataChangeListenerInterfaceOperations act as a CORBA servant
 * without subclassing the skeleton, by forwarding each call to it. A POA given at construction
 * takes the place of the default one that _default_POA would otherwise return.
 */
package com.beldatra.iview.corbahelpers;

public class DataChangeListenerInterfacePOATie extends DataChangeListenerInterfacePOA
{

  private DataChangeListenerInterfaceOperations _delegate;

  private org.omg.PortableServer.POA _poa;
  public DataChangeListenerInterfacePOATie (DataChangeListenerInterfaceOperations delegate)
  {
    _delegate = delegate;
  }
  public DataChangeListenerInterfacePOATie (DataChangeListenerInterfaceOperations delegate, org.omg.PortableServer.POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public DataChangeListenerInterfaceOperations _delegate()
  {
    return _delegate;
  }
  /**
   * Calls that arrive after this point go to the new delegate.
   */
  public void _delegate(DataChangeListenerInterfaceOperations delegate)
  {
    _delegate = delegate;
  }
  public org.omg.PortableServer.POA _default_POA()
  {
    // Without a POA from the constructor, this falls back to the servant's inherited default.
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }

  //	Methods from ::com::beldatra::iview::corbahelpers::DataChangeListenerInterface

  public void dataChanged (DataChangeNotification[] change)
  {
    _delegate.dataChanged (change);
  } // dataChanged

}
