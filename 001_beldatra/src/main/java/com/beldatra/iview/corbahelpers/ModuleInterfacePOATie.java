/*
 * Lets any ModuleInterfaceOperations object serve requests without extending the skeleton. The
 * inherited _invoke dispatches to these methods, and each forwards unchanged to the current
 * delegate. The setter can replace the delegate, and a POA given at construction overrides the
 * default.
 */
package com.beldatra.iview.corbahelpers;

public class ModuleInterfacePOATie extends ModuleInterfacePOA
{
  /**
   * Target of every forwarded call; it must be set before requests arrive.
   */
  private ModuleInterfaceOperations _delegate;

  /**
   * Null unless the two-argument constructor is used.
   */
  private org.omg.PortableServer.POA _poa;
  public ModuleInterfacePOATie(ModuleInterfaceOperations delegate)
  {
    _delegate = delegate;
  }

  public ModuleInterfacePOATie(ModuleInterfaceOperations delegate, org.omg.PortableServer.POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }

  public ModuleInterfaceOperations _delegate()
  {
    return _delegate;
  }

  public void _delegate(ModuleInterfaceOperations delegate) {
    _delegate = delegate;
  }

  /**
   * Returns the POA given at construction, otherwise the Servant default.
   */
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

  public String getModuleName()
  {
    return _delegate.getModuleName();
  }

  public void processEvent(InternalEvent e)
  {
    _delegate.processEvent(e);
  }

  /**
   * A CrossInvokeException from the delegate passes through untouched, so the skeleton turns it
   * into an exception reply.
   */
  public org.omg.CORBA.Any processCrossInvoke(String methodName, String returnType, org.omg.CORBA.Any[] parameters) throws com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException
  {
    return _delegate.processCrossInvoke(methodName, returnType, parameters);
  }

  public DataShareInterface getRemoteDataShare(String dataShareName)
  {
    return _delegate.getRemoteDataShare(dataShareName);
  }

  public void initialize()
  {
    _delegate.initialize();
  }

  public void reinitialize()
  {
    _delegate.reinitialize();
  }

  public void stop()
  {
    _delegate.stop();
  }

  public boolean isAlive()
  {
    return _delegate.isAlive();
  }

  public void lock()
  {
    _delegate.lock();
  }

  public void unlock()
  {
    _delegate.unlock();
  }

  public void restartIdleTimer()
  {
    _delegate.restartIdleTimer();
  }

  public int getIdleTimeLeft()
  {
    return _delegate.getIdleTimeLeft();
  }
}
