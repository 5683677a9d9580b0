/*
 * Server-side skeleton for DataChangeListenerInterface. A request reaches _invoke with its
 * operation name, which is looked up in a static table of skeleton methods filled once when the
 * class loads. The matched static method is called reflectively with the input stream, the
 * response handler and this servant. It reads the arguments, calls the operation on the servant
 * and returns the reply stream. Subclasses or the Tie supply the dataChanged body.
 */
package com.beldatra.iview.corbahelpers;

public abstract class DataChangeListenerInterfacePOA extends org.omg.PortableServer.Servant
 implements com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations, org.omg.CORBA.portable.InvokeHandler
{

  // operation name -> static skeleton method
  private static java.util.HashMap<String, java.lang.reflect.Method> methodTable;

  /**
   * If registration fails, the error is only printed and the table keeps whatever was added before
   * the failure. _invoke then answers BAD_OPERATION for any name not present.
   */
  static
  {
    try
    {
      methodTable = new java.util.HashMap<>();
      _DataChangeListenerInterface_init_hash( methodTable );
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public com.beldatra.iview.corbahelpers.DataChangeListenerInterface _this ()
  {
    return com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.narrow(_this_object());
  }

  public com.beldatra.iview.corbahelpers.DataChangeListenerInterface _this (org.omg.CORBA.ORB orb)
  {
    return com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.narrow(_this_object (orb));
  }

  public org.omg.CORBA.portable.OutputStream _invoke(
    String opName, org.omg.CORBA.portable.InputStream in,
    org.omg.CORBA.portable.ResponseHandler rh) {

    // Order must match the parameter types registered in _DataChangeListenerInterface_init_hash,
    // because Method.invoke matches arguments by position.
    Object args[] = {in, rh, this};

    java.lang.reflect.Method m = methodTable.get(opName);
    if (m == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    } else {
      Object result = null;
      try {
      	// The skeleton methods are static, so Method.invoke ignores the receiver; the servant
      	// reaches them as the third element of args.
      	result = m.invoke(this, args);
      }catch(java.lang.reflect.InvocationTargetException ite)
      {
      	// Rethrows the exception raised inside the skeleton itself, not the reflective wrapper
      	// around it.
      	throw (RuntimeException) ite.getTargetException();
      }catch(IllegalAccessException iae)
      {
	  throw new org.omg.CORBA.BAD_OPERATION();
      }

      org.omg.CORBA.portable.OutputStream out = null;
      out = (org.omg.CORBA.portable.OutputStream)result;

      return out;
    }
  }// _invoke

  public static org.omg.CORBA.portable.OutputStream _dataChanged_static(
    org.omg.CORBA.portable.InputStream in,
    org.omg.CORBA.portable.ResponseHandler rh,
    DataChangeListenerInterfaceOperations obj) {

    org.omg.CORBA.portable.OutputStream out = null;
    // The whole notification array is read before the servant runs. The reply created afterwards
    // has no body, because dataChanged returns nothing.
    DataChangeNotification notification[] = com.beldatra.iview.corbahelpers.UnboundedDataChangeNotificationHelper.read(in);
    obj.dataChanged(notification);
    out = rh.createReply();

    return out;
  }// _dataChanged_static


  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  	{
  		String [] ids = {"IDL:com/beldatra/iview/corbahelpers/DataChangeListenerInterface:1.0"};
  		return ids;
  	}

    /**
     * The key must equal the operation name clients send. The parameter types must match the
     * static method exactly, or getDeclaredMethod fails and BAD_OPERATION is thrown.
     */
    public static void _DataChangeListenerInterface_init_hash(java.util.HashMap hash) {
      Class[] argsArray = {
        org.omg.CORBA.portable.InputStream.class,
        org.omg.CORBA.portable.ResponseHandler.class,
        DataChangeListenerInterfaceOperations.class
      };

      try {
        hash.put("dataChanged",
          DataChangeListenerInterfacePOA.class.getDeclaredMethod(
            "_dataChanged_static", argsArray));
      } catch (NoSuchMethodException nsme) {
        throw new org.omg.CORBA.BAD_OPERATION();
      }
    }// _DataChangeListenerInterface_init_hash

}
