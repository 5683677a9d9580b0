/*
 * Server-side skeleton for DataShareInterface, dispatching two operations that add and remove
 * data-change listeners. _invoke finds the static skeleton method for the incoming operation name
 * in a table filled when the class loads. It invokes that method reflectively with the request
 * stream, the response handler and this servant. Each skeleton reads its arguments, calls the
 * servant and writes the result into the reply it returns.
 */
package com.beldatra.iview.corbahelpers;

public abstract class DataShareInterfacePOA extends org.omg.PortableServer.Servant
 implements com.beldatra.iview.corbahelpers.DataShareInterfaceOperations, org.omg.CORBA.portable.InvokeHandler
{

  // operation name -> static skeleton method
  private static java.util.HashMap<String, java.lang.reflect.Method> methodTable;

  /**
   * A failure here is only printed. Names that were not registered then answer BAD_OPERATION in
   * _invoke.
   */
  static
  {
    try
    {
      methodTable = new java.util.HashMap<>();
      _DataShareInterface_init_hash( methodTable );
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public com.beldatra.iview.corbahelpers.DataShareInterface _this ()
  {
    return com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.narrow(_this_object());
  }

  public com.beldatra.iview.corbahelpers.DataShareInterface _this (org.omg.CORBA.ORB orb)
  {
    return com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.narrow(_this_object (orb));
  }

  public org.omg.CORBA.portable.OutputStream _invoke(
    String opName, org.omg.CORBA.portable.InputStream in,
    org.omg.CORBA.portable.ResponseHandler rh) {

    // Passed by position, so the order must match the parameter types registered in
    // _DataShareInterface_init_hash.
    Object args[] = {in, rh, this};

    java.lang.reflect.Method m = methodTable.get(opName);
    if (m == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    } else {
      Object result = null;
      try {
      	// The receiver is ignored because the target is static; the servant travels in args
      	// instead.
      	result = m.invoke(this, args);
      }catch(java.lang.reflect.InvocationTargetException ite)
      {
      	// Surfaces the skeleton's own exception rather than the reflective wrapper.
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

  public static org.omg.CORBA.portable.OutputStream _addDataChangeListener_static(
    org.omg.CORBA.portable.InputStream in,
    org.omg.CORBA.portable.ResponseHandler rh,
    DataShareInterfaceOperations obj) {

    org.omg.CORBA.portable.OutputStream out = null;
    // The listener reference is narrowed while being read. The int the servant returns goes into
    // the reply as a long.
    DataChangeListenerInterface listener = com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.read(in);
    int returnValue = obj.addDataChangeListener(listener);
    out = rh.createReply();
    out.write_long(returnValue);

    return out;
  }// _addDataChangeListener_static

  public static org.omg.CORBA.portable.OutputStream _removeDataChangeListener_static(
    org.omg.CORBA.portable.InputStream in,
    org.omg.CORBA.portable.ResponseHandler rh,
    DataShareInterfaceOperations obj) {

    org.omg.CORBA.portable.OutputStream out = null;
    // For example, a request carrying key 7 calls removeDataChangeListener(7), and the boolean
    // result becomes the reply body.
    int key = in.read_long();
    boolean returnValue = obj.removeDataChangeListener(key);
    out = rh.createReply();
    out.write_boolean(returnValue);

    return out;
  }// _removeDataChangeListener_static


  /**
   * Reports only this one repository id.
   */
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  	{
  		String [] ids = {"IDL:com/beldatra/iview/corbahelpers/DataShareInterface:1.0"};
  		return ids;
  	}

    /**
     * Both operations share the same three-parameter signature, so one argsArray serves both
     * lookups. Each key must equal the operation name on the wire.
     */
    public static void _DataShareInterface_init_hash(java.util.HashMap hash) {
      Class[] argsArray = {
        org.omg.CORBA.portable.InputStream.class,
        org.omg.CORBA.portable.ResponseHandler.class,
        DataShareInterfaceOperations.class
      };

      try {
        hash.put("addDataChangeListener",
          DataShareInterfacePOA.class.getDeclaredMethod(
            "_addDataChangeListener_static", argsArray));
      } catch (NoSuchMethodException nsme) {
        throw new org.omg.CORBA.BAD_OPERATION();
      }

      try {
        hash.put("removeDataChangeListener",
          DataShareInterfacePOA.class.getDeclaredMethod(
            "_removeDataChangeListener_static", argsArray));
      } catch (NoSuchMethodException nsme) {
        throw new org.omg.CORBA.BAD_OPERATION();
      }
    }// _DataShareInterface_init_hash

}
