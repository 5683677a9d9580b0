/*
 * Lets an object that only implements SecurityManagerInterfaceOperations act as a CORBA servant.
 * Every operation, the ModuleInterface ones included, is forwarded unchanged to the held delegate,
 * while the inherited skeleton does the request dispatch. The delegate can be swapped at run time,
 * and a POA given at construction overrides the default one.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.PortableServer.POA;

public class SecurityManagerInterfacePOATie extends SecurityManagerInterfacePOA
{
  private SecurityManagerInterfaceOperations _delegate;

  private POA _poa;
  public SecurityManagerInterfacePOATie(SecurityManagerInterfaceOperations delegate)
  {
    // Leaves _poa null, so _default_POA falls back to the inherited default.
    _delegate = delegate;
  }
  public SecurityManagerInterfacePOATie(SecurityManagerInterfaceOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public SecurityManagerInterfaceOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(SecurityManagerInterfaceOperations delegate)
  {
    // Replaces the target for every call made after this point.
    _delegate = delegate;
  }
  public POA _default_POA()
  {
    // A null _poa, as left by the one-argument constructor, means the servant uses the
    // superclass's default POA.
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }

     public String getModuleName() {
        return _delegate.getModuleName();
     }
    public void processEvent(InternalEvent e) {
        _delegate.processEvent(e);
    }
    public org.omg.CORBA.Any processCrossInvoke (String methodName, String returnType, org.omg.CORBA.Any[] parameters) throws com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException {
        return _delegate.processCrossInvoke(methodName, returnType, parameters);
    }
     public DataShareInterface getRemoteDataShare(String dataShareName) {	
        return _delegate.getRemoteDataShare(dataShareName);
    }
    public void initialize() {
        _delegate.initialize();
    }
    public void reinitialize() {
        _delegate.reinitialize(); 
    }
    public void stop() {
        _delegate.stop();
    }
    public boolean isAlive() {
        return _delegate.isAlive();
    }
    public void lock() {
        _delegate.lock();
    }
    public void unlock() {
        _delegate.unlock();
    }	
    public void restartIdleTimer() {
        _delegate.restartIdleTimer();
    }
    public int getIdleTimeLeft() {
        return _delegate.getIdleTimeLeft();
    }
  public void securityFn (String name, SecurityInformation info)
  {
    // Requests for securityFn reach this method from _securityFn_static through the skeleton's
    // dispatch map.
    _delegate.securityFn (name, info);
  }

}
