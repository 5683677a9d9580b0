/*
 * Client-side proxy that sends each settings-manager and module operation either over the ORB or
 * straight to a servant in the same process. Every method runs the same loop. If _is_local() is
 * false, it opens a request named after the operation, marshals the arguments in parameter order,
 * invokes, unmarshals the reply and releases it. Otherwise it asks _servant_preinvoke for the
 * colocated servant, calls it through SystemSettingsManagerInterfaceOperations and then calls
 * _servant_postinvoke. A RemarshalException or a null ServantObject sends control back to the top
 * of the loop, so the call is retried until one path returns or throws. The stub holds no state of
 * its own beyond what ObjectImpl keeps, so it enforces no order between calls.
 */
package com.beldatra.iview.corbahelpers;

import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeExceptionHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.ObjectImpl;

public class _SystemSettingsManagerInterfaceStub extends ObjectImpl implements SystemSettingsManagerInterface, ModuleInterface {

    /**
     * Expected servant type handed to _servant_preinvoke by every local branch; each branch casts
     * the returned servant to this same interface, so the two must stay in step.
     */
    public static final Class _opsClass = SystemSettingsManagerInterfaceOperations.class;

    @Override
    public String getModuleName() {
        String __result = null;
        // The loop ends only by return or throw. A RemarshalException, or a refused local
        // dispatch, falls through to another pass, and that pass re-checks _is_local() because the
        // object's location may have changed between attempts.
        do {
            // Remote path: building the request, sending it and reading the reply all happen
            // inside this try, so the finally below releases the reply stream however the block
            // exits.
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    // The operation name must match the server skeleton's name exactly; true asks
                    // for a reply, so _invoke waits for the result instead of sending one-way.
                    __out = this._request("getModuleName", true);
                    // _invoke sends the marshalled request and returns the reply stream positioned
                    // at the result. It throws ApplicationException when the server raised a user
                    // exception and RemarshalException when the request must be sent again.
                    __in = this._invoke(__out);
                    // The reply holds a single IDL string, read in the same position the server
                    // wrote it.
                    __result = __in.read_string();
                    return __result;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    // getModuleName declares no user exceptions, so any that arrives is turned
                    // into a CORBA UNKNOWN system exception whose message keeps only the
                    // repository id.
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    // Runs after a normal return as well as after any exception; __in is still
                    // null here if _request or _invoke threw before a reply arrived.
                    this._releaseReply(__in);
                }
            } else {
                // Colocated path: the servant lives in this process, so there is no marshalling
                // and arguments and results pass as plain Java references.
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("getModuleName", _opsClass);
                // A null ServantObject means the ORB will not dispatch this call locally; continue
                // restarts the loop, where _is_local() may now route it down the remote path.
                if (__so == null) {
                    continue;
                }
                // The cast relies on _opsClass; a servant that does not implement the operations
                // interface would fail here with ClassCastException.
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    return __self.getModuleName();
                } finally {
                    // Each successful _servant_preinvoke must be matched by this postinvoke, and
                    // the finally guarantees that even when the servant throws.
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public void processEvent(InternalEvent e) {
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("processEvent", true);
                    // The event is marshalled by its helper after the request header. No result is
                    // read, yet _invoke still blocks for the reply because the request was opened
                    // with a reply expected.
                    InternalEventHelper.write(__out, e);
                    __in = this._invoke(__out);
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("processEvent", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    __self.processEvent(e);
                    return;
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public Any processCrossInvoke(String methodName, String returnType, Any[] paramTypes) throws CrossInvokeException {
        Any __result = null;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("processCrossInvoke", true);
                    // Arguments are written in parameter order, methodName then returnType then
                    // paramTypes, and the server must read them back in that same order.
                    __out.write_string(methodName);
                    __out.write_string(returnType);
                    // The Any array goes out through UnboundedAnyHelper as one sequence; each
                    // element carries its own TypeCode inside its Any.
                    UnboundedAnyHelper.write(__out, paramTypes);
                    __in = this._invoke(__out);
                    // The result arrives as an Any, so the caller has to extract it using the type
                    // it expects.
                    __result = __in.read_any();
                    return __result;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    // The exception's reply stream is stored in __in so the finally releases it
                    // just as it would release a normal reply.
                    __in = __ex.getInputStream();
                    String _id = __ex.getId();
                    // CrossInvokeException is the one user exception this operation declares.
                    // Matching its repository id lets the stub rebuild it with the helper and
                    // throw it to the caller as a checked exception.
                    if (_id.equals(CrossInvokeExceptionHelper.id())) {
                        throw CrossInvokeExceptionHelper.read(__ex.getInputStream());
                    } else {
                        // Any other id is outside the operation's contract and is reported as
                        // UNKNOWN.
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                    }
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("processCrossInvoke", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    // In-process, a CrossInvokeException from the servant propagates directly,
                    // without any repository-id check.
                    return __self.processCrossInvoke(methodName, returnType, paramTypes);
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public DataShareInterface getRemoteDataShare(String objectName) {
        DataShareInterface __result = null;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("getRemoteDataShare", true);
                    __out.write_string(objectName);
                    __in = this._invoke(__out);
                    // The reply carries an object reference, which DataShareInterfaceHelper
                    // unmarshals into a DataShareInterface for the caller.
                    return __result = DataShareInterfaceHelper.read(__in);
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("getRemoteDataShare", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    // Locally, the object the servant returns is handed back as is, with no
                    // marshalling.
                    return __self.getRemoteDataShare(objectName);
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public void initialize() {
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    // initialize, reinitialize and stop send no arguments and read no result. Each
                    // one still returns only after the server's reply, because the request expects
                    // one.
                    __out = this._request("initialize", true);
                    __in = this._invoke(__out);
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("initialize", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    __self.initialize();
                    return;
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public void reinitialize() {
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("reinitialize", true);
                    __in = this._invoke(__out);
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("reinitialize", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    __self.reinitialize();
                    return;
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public void stop() {
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("stop", true);
                    __in = this._invoke(__out);
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("stop", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    __self.stop();
                    return;
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public boolean isAlive() {
        // The false default is never returned: every pass either returns the server's value,
        // throws, or loops.
        boolean __result = false;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("isAlive", true);
                    __in = this._invoke(__out);
                    // The reply is a single IDL boolean.
                    __result = __in.read_boolean();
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
                        = this._servant_preinvoke("isAlive", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    return __self.isAlive();
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public void lock() {
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    // lock and unlock each go out as their own argument-free request. The stub
                    // keeps nothing between the two calls, so it does not track whether a lock is
                    // held.
                    __out = this._request("lock", true);
                    __in = this._invoke(__out);
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("lock", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    __self.lock();
                    return;
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public void unlock() {
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("unlock", true);
                    __in = this._invoke(__out);
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("unlock", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    __self.unlock();
                    return;
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public void restartIdleTimer() {
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    // restartIdleTimer and getIdleTimeLeft are separate requests; no timer value
                    // is cached here, so every getIdleTimeLeft call asks the servant afresh.
                    __out = this._request("restartIdleTimer", true);
                    __in = this._invoke(__out);
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException __ex) {
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    String _id = __ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception;" + _id);
                } finally {
                    this._releaseReply(__in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject __so
                        = this._servant_preinvoke("restartIdleTimer", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    __self.restartIdleTimer();
                    return;
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public int getIdleTimeLeft() {
        int __result = 0;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("getIdleTimeLeft", true);
                    __in = this._invoke(__out);
                    // read_long reads a 32-bit IDL long, which maps directly to a Java int, so the
                    // value needs no conversion.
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
                        = this._servant_preinvoke("getIdleTimeLeft", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    return __self.getIdleTimeLeft();
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public int addClientModuleSettings(String settingClass, String keyId) {
        int __result = 0;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("addClientModuleSettings", true);
                    // settingClass is written before keyId, and the server must read them in that
                    // order.
                    __out.write_string(settingClass);
                    __out.write_string(keyId);
                    __in = this._invoke(__out);
                    // The int the server returns is passed back to the caller unchanged.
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
                        = this._servant_preinvoke("addClientModuleSettings", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    return __self.addClientModuleSettings(settingClass, keyId);
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    @Override
    public boolean removeSetting(int keyId) {
        boolean __result = false;
        do {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream __out = null;
                org.omg.CORBA.portable.InputStream __in = null;
                try {
                    __out = this._request("removeSetting", true);
                    // keyId goes out as a 32-bit IDL long; the boolean reply is then read back and
                    // returned.
                    __out.write_long(keyId);
                    __in = this._invoke(__out);
                    __result = __in.read_boolean();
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
                        = this._servant_preinvoke("removeSetting", _opsClass);
                if (__so == null) {
                    continue;
                }
                final SystemSettingsManagerInterfaceOperations __self = (SystemSettingsManagerInterfaceOperations) __so.servant;
                try {
                    return __self.removeSetting(keyId);
                } finally {
                    this._servant_postinvoke(__so);
                }
            }
        } while (true);
    }

    /**
     * Repository ids this stub reports through _ids(), listing SystemSettingsManagerInterface
     * before the ModuleInterface it also implements.
     */
    public static final String[] _interfaces = {
        "IDL:com/beldatra/iview/corbahelpers/SystemSettingsManagerInterface:1.0",
        "IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0",};

    @Override
    public String[] _ids() {
        return _interfaces;
    }
}
