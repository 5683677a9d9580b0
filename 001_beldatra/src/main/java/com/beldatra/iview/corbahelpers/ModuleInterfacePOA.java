/*
 * Server-side skeleton for ModuleInterface. An incoming request names an operation, and _invoke
 * looks that name up in a static map of reflective Method objects. The matching static handler
 * unmarshals the arguments from the request stream, calls the servant through
 * ModuleInterfaceOperations, and marshals the result into a reply obtained from the
 * ResponseHandler. The map is filled once when the class loads, by _ModuleInterface_init_hash, so
 * every operation name needs a handler with the shared three-parameter signature. Subclasses
 * supply the operations, either directly or through ModuleInterfacePOATie.
 */
package com.beldatra.iview.corbahelpers;

import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeExceptionHelper;

public abstract class ModuleInterfacePOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, ModuleInterfaceOperations
{
  /**
   * Gets this servant's object through _this_object() and narrows it to a typed ModuleInterface
   * reference.
   */
  public ModuleInterface _this()
  {
    return ModuleInterfaceHelper.narrow(_this_object());
  }

  /**
   * Same as _this(), but with the ORB given explicitly.
   */
  public ModuleInterface _this(org.omg.CORBA.ORB orb)
  {
    return ModuleInterfaceHelper.narrow(_this_object(orb));
  }


  /**
   * Maps operation name to static handler Method; shared by all instances and only read after
   * class initialisation.
   */
  private static java.util.HashMap _ModuleInterface_hashtable;

  /**
   * An exception while filling the map is only printed; entries put before it stay, and any
   * operation left out is later rejected by _invoke with BAD_OPERATION.
   */
  static
  {
    try
    {
      _ModuleInterface_hashtable = new java.util.HashMap();
      _ModuleInterface_init_hash(_ModuleInterface_hashtable);
    }
    catch (Exception excep)
    {
      excep.printStackTrace();
    }
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    // The argument array matches the handler signature (InputStream, ResponseHandler,
    // ModuleInterfaceOperations), with this servant passed as the operations object.
    Object[] _params = { input, handler, this };

    // An unknown or misspelt operation name gets BAD_OPERATION before anything is read from the
    // stream.
    java.lang.reflect.Method _meth = (java.lang.reflect.Method)_ModuleInterface_hashtable.get(opName);
    if (_meth == null) throw new org.omg.CORBA.BAD_OPERATION();

    Object return_value = null;

    try
    {
      // The handlers are static, so Method.invoke ignores the target argument and the servant
      // reaches the handler only through _params.
      return_value = _meth.invoke(this, _params);
    }
    catch (java.lang.reflect.InvocationTargetException ite)
    {
      // Unwraps the handler's exception, so CORBA system exceptions and other runtime exceptions
      // raised by the servant reach the ORB as thrown.
      throw (RuntimeException)ite.getTargetException();
    }
    catch (IllegalAccessException iae)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    // The handler's reply stream, already holding any result, goes back to the ORB.
    return (org.omg.CORBA.portable.OutputStream)return_value;
  }

  /**
   * Takes no arguments; the returned name is written as a CORBA string after the reply is created.
   */
  public static org.omg.CORBA.portable.OutputStream _getModuleName_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    String _result = _obj.getModuleName();
    _output = handler.createReply();
    _output.write_string(_result);
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _processEvent_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    // Unmarshals the event with InternalEventHelper; the reply carries no body and only signals
    // completion.
    InternalEvent e = InternalEventHelper.read(_input);
    _obj.processEvent(e);
    _output = handler.createReply();
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _processCrossInvoke_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    try
    {
                // Arguments are read in the order the caller wrote them: method name, return type,
                // then the Any array; reading them in another order would misread the stream.
                String methodName = _input.read_string();
                String returnType = _input.read_string();
                org.omg.CORBA.Any parameters[] = UnboundedAnyHelper.read(_input);
                org.omg.CORBA.Any _result = _obj.processCrossInvoke(methodName, returnType, parameters);
                _output = handler.createReply();
                _output.write_any(_result);
    }
    catch (CrossInvokeException _exception0)
    {
      // user exception goes back to the caller as an exception reply
      _output = handler.createExceptionReply();
      // Marshals the exception's fields with its helper, so the caller can rebuild a
      // CrossInvokeException.
      CrossInvokeExceptionHelper.write(_output, _exception0);
    }
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _getRemoteDataShare_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
                // Reads the share name, then writes the returned DataShareInterface reference with
                // its helper.
                String dataShareName = _input.read_string();
                DataShareInterface _result = _obj.getRemoteDataShare(dataShareName);
                _output = handler.createReply();
                DataShareInterfaceHelper.write(_output, _result);
    return _output;
  }

  /**
   * initialize, reinitialize, stop, lock, unlock and restartIdleTimer share this shape: no
   * arguments, one call to the servant, and an empty reply.
   */
  public static org.omg.CORBA.portable.OutputStream _initialize_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    _obj.initialize();
    _output = handler.createReply();
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _reinitialize_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    _obj.reinitialize();
    _output = handler.createReply();
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _stop_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    _obj.stop();
    _output = handler.createReply();
    return _output;
  }

  public static org.omg.CORBA.portable.OutputStream _isAlive_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    boolean _result = _obj.isAlive();
    _output = handler.createReply();
    _output.write_boolean(_result);
    return _output;
  }
  
  public static org.omg.CORBA.portable.OutputStream _lock_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    _obj.lock();
    _output = handler.createReply();
    return _output;
  }


  public static org.omg.CORBA.portable.OutputStream _unlock_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    _obj.unlock();
    _output = handler.createReply();
    return _output;
  }


  public static org.omg.CORBA.portable.OutputStream _restartIdleTimer_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    _obj.restartIdleTimer();
    _output = handler.createReply();
    return _output;
  }


  public static org.omg.CORBA.portable.OutputStream _getIdleTimeLeft_static(org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler, ModuleInterfaceOperations _obj)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    int _result = _obj.getIdleTimeLeft();
    _output = handler.createReply();
    // IDL long is 32 bits, so the Java int goes out with write_long; a value of 120, for example,
    // is sent as a four-byte long.
    _output.write_long(_result);
    return _output;
  }

  /**
   * Reports the single repository id this servant supports, the same string
   * ModuleInterfaceHelper.id() returns.
   */
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    String[] __ids = { "IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0" };
    return __ids;
  }

  /**
   * Registers one entry per operation, keyed by the operation name as it arrives in a request.
   * Each handler is found by its exact name and the shared parameter types, so renaming a handler
   * or changing its signature makes getDeclaredMethod fail, and BAD_OPERATION is thrown here.
   */
  public static void _ModuleInterface_init_hash(java.util.HashMap _hash)
  {
    // Parameter types every handler must declare, in this order.
    Class[] params = { org.omg.CORBA.portable.InputStream.class, org.omg.CORBA.portable.ResponseHandler.class, ModuleInterfaceOperations.class };

    try
    {
      _hash.put("getModuleName", ModuleInterfacePOA.class.getDeclaredMethod("_getModuleName_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("processEvent", ModuleInterfacePOA.class.getDeclaredMethod("_processEvent_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("processCrossInvoke", ModuleInterfacePOA.class.getDeclaredMethod("_processCrossInvoke_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("getRemoteDataShare", ModuleInterfacePOA.class.getDeclaredMethod("_getRemoteDataShare_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("initialize", ModuleInterfacePOA.class.getDeclaredMethod("_initialize_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("reinitialize", ModuleInterfacePOA.class.getDeclaredMethod("_reinitialize_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("stop", ModuleInterfacePOA.class.getDeclaredMethod("_stop_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    
    try
    {
      _hash.put("isAlive", ModuleInterfacePOA.class.getDeclaredMethod("_isAlive_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    
    try
    {
      _hash.put("lock", ModuleInterfacePOA.class.getDeclaredMethod("_lock_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("unlock", ModuleInterfacePOA.class.getDeclaredMethod("_unlock_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    try
    {
      _hash.put("restartIdleTimer", ModuleInterfacePOA.class.getDeclaredMethod("_restartIdleTimer_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }


    try
    {
      _hash.put("getIdleTimeLeft", ModuleInterfacePOA.class.getDeclaredMethod("_getIdleTimeLeft_static", params));
    }
    catch (NoSuchMethodException nsme)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
  }
}
