/*
 * Adapts an object implementing only SystemSettingsManagerInterfaceOperations into a servant. The
 * inherited skeleton dispatches each request to a method here, which forwards it unchanged to the
 * held delegate, covering both the ModuleInterface operations and this interface's own two. The
 * delegate can be replaced at any time. A POA passed to the constructor overrides the default POA
 * used for activation.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.PortableServer.POA;

public class SystemSettingsManagerInterfacePOATie extends SystemSettingsManagerInterfacePOA
{
  private SystemSettingsManagerInterfaceOperations _delegate;

  private POA _poa;
  public SystemSettingsManagerInterfacePOATie(SystemSettingsManagerInterfaceOperations delegate)
  {
    // Without a POA argument, _poa stays null and _default_POA falls back to the superclass.
    _delegate = delegate;
  }
  public SystemSettingsManagerInterfacePOATie(SystemSettingsManagerInterfaceOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public SystemSettingsManagerInterfaceOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(SystemSettingsManagerInterfaceOperations delegate)
  {
    // Every call after this assignment goes to the new delegate.
    _delegate = delegate;
  }
  public POA _default_POA()
  {
    // Returns the POA given at construction if there is one, otherwise the inherited default.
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
  public int addClientModuleSettings (String clientSettingClassId, String moduleId)
  {
    // Called by _addClientModuleSettings_static; the int returned here is what goes back to the
    // client.
    return _delegate.addClientModuleSettings (clientSettingClassId, moduleId);
  }

  public boolean removeSetting (int key)
  {
    // Called by _removeSetting_static; the delegate's boolean is returned to the client unchanged.
    return _delegate.removeSetting (key);
  }

}
