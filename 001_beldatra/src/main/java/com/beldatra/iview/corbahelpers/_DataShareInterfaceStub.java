/*
 * Client proxy for DataShareInterface, whose two operations take a DataChangeListenerInterface and
 * an int key respectively. Each loops until done: remotely it marshals the argument, invokes
 * two-way and decodes the reply, retrying on RemarshalException; when collocated it calls
 * DataShareInterfaceOperations directly between _servant_preinvoke and _servant_postinvoke.
 */
package com.beldatra.iview.corbahelpers;

public class _DataShareInterfaceStub extends org.omg.CORBA.portable.ObjectImpl implements com.beldatra.iview.corbahelpers.DataShareInterface
{


  public int addDataChangeListener (com.beldatra.iview.corbahelpers.DataChangeListenerInterface listener)
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("addDataChangeListener", true);
                // The listener is written as an object reference, so the target receives a
                // reference to it rather than a copy.
                com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceHelper.write ($out, listener);
                $in = _invoke ($out);
                // The reply holds one IDL long, read into a Java int and returned.
                int $result = $in.read_long ();
                return $result;
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // After a RemarshalException the finally runs and the loop rebuilds and resends
                // the same request.
                ;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                // No user exceptions are declared for this operation, so any reported one becomes
                // UNKNOWN carrying its id.
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception;" + _id);
            } finally {
                // $in is still null if _invoke threw, and _releaseReply receives that null as is.
                this._releaseReply ($in);
            }
        }        else
        {
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("addDataChangeListener", _opsClass);
            if ($so == null) {
                // No local servant was obtained; the loop runs again and rechecks _is_local().
                continue;
            }
            com.beldatra.iview.corbahelpers.DataShareInterfaceOperations $self = (com.beldatra.iview.corbahelpers.DataShareInterfaceOperations) $so.servant;
            int $result;
            try
            {
                $result = $self.addDataChangeListener (listener);
            }
            finally
            {
                // In finally so the collocated call is closed even when the servant throws.
                _servant_postinvoke ($so);
            }            return $result;        }
        }
    } // addDataChangeListener

  public boolean removeDataChangeListener (int key)
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("removeDataChangeListener", true);
                // The key is written as an IDL long, the same type addDataChangeListener returns.
                $out.write_long (key);
                $in = _invoke ($out);
                // The outcome comes back as a single IDL boolean.
                boolean $result = $in.read_boolean ();
                return $result;
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                ;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception;" + _id);
            } finally {
                this._releaseReply ($in);
            }
        }        else
        {
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("removeDataChangeListener", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.DataShareInterfaceOperations $self = (com.beldatra.iview.corbahelpers.DataShareInterfaceOperations) $so.servant;
            boolean $result;
            try
            {
                $result = $self.removeDataChangeListener (key);
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return $result;        }
        }
    } // removeDataChangeListener

  /**
   * Expected servant type for _servant_preinvoke; each collocated branch casts $so.servant to it.
   */
  public static final Class _opsClass = com.beldatra.iview.corbahelpers.DataShareInterfaceOperations.class;
  public static final String[] _interfaces = {
    "IDL:com/beldatra/iview/corbahelpers/DataShareInterface:1.0"
  };

  public String[] _ids ()
  {
    return _interfaces;
  }
}
