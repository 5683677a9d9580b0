/*
 * Client proxy for DataChangeListenerInterface: dataChanged either marshals the notification array
 * into a two-way request to a remote object or, when the target is collocated, calls the servant
 * directly through DataChangeListenerInterfaceOperations. The loop retries until one of the two
 * paths completes.
 */
package com.beldatra.iview.corbahelpers;

public class _DataChangeListenerInterfaceStub extends org.omg.CORBA.portable.ObjectImpl implements com.beldatra.iview.corbahelpers.DataChangeListenerInterface
{


  public void dataChanged (com.beldatra.iview.corbahelpers.DataChangeNotification[] notification)
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("dataChanged", true);
                // The notification array goes on the wire through
                // UnboundedDataChangeNotificationHelper.
                com.beldatra.iview.corbahelpers.UnboundedDataChangeNotificationHelper.write ($out, notification);
                $in = _invoke ($out);
                return;
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // The ORB wants the request sent again; finally runs, then the loop rebuilds and
                // resends it.
                ;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception;" + _id);
            } finally {
                this._releaseReply ($in);
            }
        }        else
        {
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("dataChanged", _opsClass);
            if ($so == null) {
                // No local servant was obtained, so the loop runs again and rechecks _is_local().
                continue;
            }
            com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations $self = (com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations) $so.servant;
            try
            {
                $self.dataChanged (notification);
            }
            finally
            {
                // In finally so the collocated call is closed even when the servant throws.
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // dataChanged

  public static final Class _opsClass = com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations.class;
  public static final String[] _interfaces = {
    "IDL:com/beldatra/iview/corbahelpers/DataChangeListenerInterface:1.0"
  };

  public String[] _ids ()
  {
    return _interfaces;
  }
}
