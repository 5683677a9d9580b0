/*
 * Declares the calls a module exposes over CORBA: naming, event handling, cross-module invocation
 * with Any-typed arguments, data sharing, lifecycle control, locking and an idle timer.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.Any;

public interface ModuleInterfaceOperations {
    String getModuleName();
    void processEvent(InternalEvent event);
    Any processCrossInvoke(String targetModuleId, String methodName, Any[] args) throws com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
    com.beldatra.iview.corbahelpers.DataShareInterface getRemoteDataShare(String requestingModuleId);
    void initialize();
    void reinitialize();
    void stop();
    boolean isAlive();
    void lock();
    void unlock();
    void restartIdleTimer();
    int getIdleTimeLeft();
}
