/*
 * Adapts any RemoteReferenceStoreInterfaceOperations object to the skeleton. The inherited _invoke
 * reaches these methods, and each forwards its arguments and result unchanged to the current
 * delegate, which the setter can swap.
 */
package com.beldatra.iview.corbahelpers;

public class RemoteReferenceStoreInterfacePOATie extends RemoteReferenceStoreInterfacePOA
{
  private RemoteReferenceStoreInterfaceOperations _delegate;

  /**
   * Set only by the two-argument constructor; when it is null, _default_POA falls back to the
   * Servant default.
   */
  private org.omg.PortableServer.POA _poa;
  public RemoteReferenceStoreInterfacePOATie(RemoteReferenceStoreInterfaceOperations delegate)
  {
    _delegate = delegate;
  }

  public RemoteReferenceStoreInterfacePOATie(RemoteReferenceStoreInterfaceOperations delegate, org.omg.PortableServer.POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }

  public RemoteReferenceStoreInterfaceOperations _delegate()
  {
    return _delegate;
  }

  public void _delegate(RemoteReferenceStoreInterfaceOperations delegate) {
    _delegate = delegate;
  }

  public org.omg.PortableServer.POA _default_POA()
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

  /**
   * The delegate decides the boolean result; this method adds no checks of its own.
   */
  public boolean register(String moduleName, ModuleInterface mi)
  {
    return _delegate.register(moduleName, mi);
  }

  public ModuleInterface getRemoteReference(String moduleName)
  {
    return _delegate.getRemoteReference(moduleName);
  }

  public ModuleInterface[] getAllRemoteModules()
  {
    return _delegate.getAllRemoteModules();
  }

  public boolean unregister(String moduleName)
  {
    return _delegate.unregister(moduleName);
  }
}
