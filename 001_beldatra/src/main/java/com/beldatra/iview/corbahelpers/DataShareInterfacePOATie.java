/*
 * Lets an object implementing DataShareInterfaceOperations serve as a DataShareInterface servant
 * by forwarding addDataChangeListener and removeDataChangeListener to it and returning its results
 * unchanged. A POA given at construction replaces the default from _default_POA.
 */
package com.beldatra.iview.corbahelpers;

public class DataShareInterfacePOATie extends DataShareInterfacePOA
{

  private DataShareInterfaceOperations _delegate;

  private org.omg.PortableServer.POA _poa;
  public DataShareInterfacePOATie (DataShareInterfaceOperations delegate)
  {
    _delegate = delegate;
  }
  public DataShareInterfacePOATie (DataShareInterfaceOperations delegate, org.omg.PortableServer.POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public DataShareInterfaceOperations _delegate()
  {
    return _delegate;
  }
  /**
   * Later requests go to the new delegate.
   */
  public void _delegate(DataShareInterfaceOperations delegate)
  {
    _delegate = delegate;
  }
  public org.omg.PortableServer.POA _default_POA()
  {
    // With no POA given, the servant's inherited default is used.
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }

  //	Methods from ::com::beldatra::iview::corbahelpers::DataShareInterface

  public int addDataChangeListener (DataChangeListenerInterface listener)
  {
    // The listener and the returned int pass through unchanged.
    return _delegate.addDataChangeListener (listener);
  } // addDataChangeListener

  public boolean removeDataChangeListener (int key)
  {
    return _delegate.removeDataChangeListener (key);
  } // removeDataChangeListener

}
