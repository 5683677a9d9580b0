/*
 * Client-side proxy for the topology data-share operations: each method loops until it either
 * completes over the ORB or runs on a colocated servant. Remote calls open a request by operation
 * name, marshal any argument, invoke, read a single result and release the reply. A
 * RemarshalException or a null ServantObject sends control around the loop for another try, which
 * re-checks _is_local(). No user exceptions are declared here, so any that arrive become CORBA
 * UNKNOWN carrying only the repository id.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.ObjectImpl;

public class _TopoDataShareInterfaceStub extends ObjectImpl implements TopoDataShareInterface, DataShareInterface {

    /**
     * Servant type that every local branch passes to _servant_preinvoke and then casts the
     * returned servant to.
     */
    public static final Class _opsClass = TopoDataShareInterfaceOperations.class;

    @Override
    public int addDataChangeListener(DataChangeListenerInterface dataChangeListener) {
        int __result = 0;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("addDataChangeListener", true);
                    // The listener is marshalled by its helper as an interface reference, so the
                    // server receives a reference it can call rather than a copy; the int read
                    // back is returned unchanged.
                    DataChangeListenerInterfaceHelper.write(__out, dataChangeListener);
                    __in = this._invoke(__out);
                    __result = __in.read_long();
                    return __result;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    // Releases the reply stream on every exit, including the case where __in is
                    // still null because _invoke threw.
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("addDataChangeListener", _opsClass);
                if (__so == null) {
                    // A refused local dispatch restarts the loop, which may then take the remote
                    // path.
                    continue;
                }
                final TopoDataShareInterfaceOperations __self = (TopoDataShareInterfaceOperations) __so.servant;
                try {
                    // Locally, the listener object itself reaches the servant, not a marshalled
                    // reference.
                    return __self.addDataChangeListener(dataChangeListener);
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public boolean removeDataChangeListener(int listnerKey) {
        boolean __result = false;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("removeDataChangeListener", true);
                    // The key goes out as a 32-bit IDL long, and the server's boolean answer is
                    // returned as is.
                    __out.write_long(listnerKey);
                    __in = this._invoke(__out);
                    __result = __in.read_boolean();
                    return __result;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    // No user exception is declared for this operation, so only its repository id
                    // survives, in the UNKNOWN message.
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("removeDataChangeListener", _opsClass);
                if (__so == null) {
                    continue;
                }
                final TopoDataShareInterfaceOperations __self = (TopoDataShareInterfaceOperations) __so.servant;
                try {
                    return __self.removeDataChangeListener(listnerKey);
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public String getTopoString() {
        String __result = null;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("getTopoString", true);
                    __in = this._invoke(__out);
                    // The topology text is read from the reply as a single IDL string.
                    __result = __in.read_string();
                    return __result;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("getTopoString", _opsClass);
                if (__so == null) {
                    continue;
                }
                final TopoDataShareInterfaceOperations __self = (TopoDataShareInterfaceOperations) __so.servant;
                try {
                    return __self.getTopoString();
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public int getTopoInt() {
        int __result = 0;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("getTopoInt", true);
                    __in = this._invoke(__out);
                    // An IDL long maps to a Java int, so the 32-bit value is returned without
                    // conversion.
                    __result = __in.read_long();
                    return __result;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("getTopoInt", _opsClass);
                if (__so == null) {
                    continue;
                }
                final TopoDataShareInterfaceOperations __self = (TopoDataShareInterfaceOperations) __so.servant;
                try {
                    return __self.getTopoInt();
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    /**
     * Repository ids reported by _ids(), listing DataShareInterface before TopoDataShareInterface.
     */
    public static final String[] _interfaces = {
        "IDL:com/beldatra/iview/corbahelpers/DataShareInterface:1.0",
        "IDL:com/beldatra/iview/corbahelpers/TopoDataShareInterface:1.0",};

    @Override
    public String[] _ids() {
        return _interfaces;
    }
}
