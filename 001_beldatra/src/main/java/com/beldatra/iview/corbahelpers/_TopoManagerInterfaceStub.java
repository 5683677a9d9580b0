/*
 * Client-side CORBA proxy for a remote topology-manager module: each method forwards one operation
 * of TopoManagerInterfaceOperations either over the ORB or straight to a co-located servant. Every
 * method runs the same retry loop. For a remote reference it opens a two-way request named after
 * the operation, marshals the arguments in signature order, invokes, unmarshals the result and
 * releases the reply. For a local reference it borrows the servant through _servant_preinvoke,
 * calls it directly and always hands it back with _servant_postinvoke. A RemarshalException, or a
 * null ServantObject, sends control round the loop to try again, and _ids reports which IDL
 * interfaces this reference answers for.
 */
package com.beldatra.iview.corbahelpers;

import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeExceptionHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Inherits the ORB delegate plumbing from ObjectImpl, so every call here goes through the delegate
 * bound to this reference. Both the topology-specific operations and the generic ModuleInterface
 * lifecycle operations are exposed through this single stub.
 */
public class _TopoManagerInterfaceStub extends ObjectImpl implements TopoManagerInterface, ModuleInterface {
    /**
     * Passed to every _servant_preinvoke call so the ORB can check that a co-located servant
     * implements the operations interface before the stub casts it.
     */
    public static final Class _opsClass = TopoManagerInterfaceOperations.class;

    @Override
    public String getModuleName() {
        // Loops until a branch returns or throws; a pass ends without result only when the remote
        // call asks for remarshalling or the local servant could not be obtained, and the next
        // pass checks locality again.
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // The second argument true requests a two-way call, so _invoke blocks until
                    // the reply arrives and the reply stream can be read.
                    _output = this._request("getModuleName", true);
                    _input = this._invoke(_output);
                    String _result = _input.read_string();
                    return _result;
                } catch (RemarshalException _exception) {
                    // A RemarshalException means the ORB wants the request rebuilt, for example
                    // after a location forward, so the stream is discarded and the whole call is
                    // redone from the top of the loop.
                    continue;
                } catch (ApplicationException _exception) {
                    // getModuleName declares no user exceptions, so any application exception id
                    // from the server is unexpected and is turned into a CORBA UNKNOWN system
                    // exception that carries the id for diagnosis.
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    // Runs on every exit path, including a retry or an exception thrown before
                    // _input was set, so the reply slot is handed back to the ORB each time.
                    this._releaseReply(_input);
                }
            }

            // Reached only for a local reference; a null result means the servant is not available
            // in-process after all, so the loop falls through and tries again.
            ServantObject _so = this._servant_preinvoke("getModuleName", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    String _result = _self.getModuleName();
                    return _result;
                } finally {
                    // Must pair with the preinvoke above even when the servant throws, otherwise
                    // the ORB's bookkeeping for the borrowed servant is never released.
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    @Override
    public void processEvent(InternalEvent e) {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    _output = this._request("processEvent", true);

                    // The event is marshalled through its generated helper; the server reads it
                    // back with the same helper, so the byte layout must match on both sides.
                    InternalEventHelper.write(_output, e);

                    _input = this._invoke(_output);

                    // A void operation reads nothing from the reply; the return is still reached
                    // only after _invoke, so the caller waits for the server to finish processing.
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("processEvent", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    _self.processEvent(e);
                } finally {
                    this._servant_postinvoke(_so);
                }

                // In the local branch a void call returns after postinvoke; without this return
                // the loop would run the operation a second time.
                return;
            }
        }
    }

    @Override
    public Any processCrossInvoke(String methodName, String returnType, Any[] parameters) throws CrossInvokeException {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    _output = this._request("processCrossInvoke", true);

                    // Arguments are written in declaration order (method name, return type, then
                    // the parameter sequence) because the receiving skeleton reads them back in
                    // exactly that order.
                    _output.write_string(methodName);
                    _output.write_string(returnType);

                    // The Any array is written as an unbounded sequence by its helper; each Any
                    // carries its own TypeCode, so mixed parameter types survive the trip.
                    UnboundedAnyHelper.write(_output, parameters);

                    _input = this._invoke(_output);

                    // The result comes back as an Any, leaving the caller to extract a value
                    // matching returnType.
                    Any _result = _input.read_any();
                    return _result;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    // The exception's own stream holds the marshalled user exception body; storing
                    // it in _input lets the finally block release that stream as well.
                    _input = _exception.getInputStream();
                    String _exception_id = _exception.getId();

                    // Only this operation declares a user exception: a CrossInvokeException id is
                    // unmarshalled and rethrown as the checked exception, and any other id falls
                    // through to UNKNOWN.
                    if (_exception_id.equals(CrossInvokeExceptionHelper.id())) {
                        throw CrossInvokeExceptionHelper.read(_input);
                    }

                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("processCrossInvoke", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    // A co-located servant may throw CrossInvokeException directly; it propagates
                    // to the caller unchanged after postinvoke runs.
                    Any _result = _self.processCrossInvoke(methodName, returnType, parameters);
                    return _result;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    @Override
    public DataShareInterface getRemoteDataShare(String dataShareName) {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    _output = this._request("getRemoteDataShare", true);
                    // The name is the only argument; the reply carries an object reference, not a
                    // copy of the data share.
                    _output.write_string(dataShareName);
                    _input = this._invoke(_output);
                    // The helper reads an object reference from the reply and narrows it, so the
                    // caller gets a proxy to the named data share rather than its state.
                    DataShareInterface _result = com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("getRemoteDataShare", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                DataShareInterface _result;
                try {
                    // Locally the servant's return value is passed back as-is, with no
                    // marshalling, so the caller shares the same object the servant returned.
                    _result = _self.getRemoteDataShare(dataShareName);
                    return _result;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    @Override
    public void initialize() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // initialize takes no arguments, so the request holds only the operation name;
                    // the blocking invoke still waits for the remote side to finish.
                    _output = this._request("initialize", true);
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("initialize", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    // Called with no arguments on the servant; any runtime exception it throws
                    // reaches the caller after postinvoke.
                    _self.initialize();
                } finally {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    @Override
    public void reinitialize() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // Same shape as initialize: no arguments, no result, and a blocking two-way
                    // call so the caller knows when the remote side is done.
                    _output = this._request("reinitialize", true);
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("reinitialize", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    _self.reinitialize();
                } finally {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    @Override
    public void stop() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // stop is sent as a two-way request like the other operations, so an
                    // unreachable server shows up as a CORBA system exception here rather than
                    // being ignored.
                    _output = this._request("stop", true);
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("stop", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    _self.stop();
                } finally {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    @Override
    public boolean isAlive() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    _output = this._request("isAlive", true);
                    _input = this._invoke(_output);
                    // The boolean is read straight from the reply; a failed or unreachable server
                    // makes _invoke throw a system exception rather than returning false.
                    boolean _result = _input.read_boolean();
                    return _result;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("isAlive", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                boolean _result;
                try {
                    // Declared outside the try only so it is in scope; the value is returned from
                    // inside the try and postinvoke still runs afterwards.
                    _result = _self.isAlive();
                    return _result;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    @Override
    public void lock() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // lock and unlock are separate remote calls with no shared state in this stub,
                    // so any pairing between them is up to the caller and the server.
                    _output = this._request("lock", true);
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("lock", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    _self.lock();
                } finally {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    @Override
    public void unlock() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // Mirrors lock; a retry after RemarshalException resends the whole request, so
                    // the servant may see it again if the first attempt had already reached it.
                    _output = this._request("unlock", true);
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("unlock", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    _self.unlock();
                } finally {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    @Override
    public void restartIdleTimer() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // No arguments and no result; the request only signals the operation to the
                    // server.
                    _output = this._request("restartIdleTimer", true);
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("restartIdleTimer", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    _self.restartIdleTimer();
                } finally {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    @Override
    public int getIdleTimeLeft() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    _output = this._request("getIdleTimeLeft", true);
                    _input = this._invoke(_output);
                    // An IDL long is 32 bits and maps to Java int, which is why read_long fills an
                    // int here.
                    int _result = _input.read_long();
                    return _result;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("getIdleTimeLeft", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                int _result;
                try {
                    // The local path returns the servant's int directly, so both paths give the
                    // caller the same 32-bit value.
                    _result = _self.getIdleTimeLeft();
                    return _result;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    @Override
    public void topoFn() {
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                try {
                    // topoFn takes and returns nothing, so only the operation name and the two-way
                    // flag reach the server.
                    _output = this._request("topoFn", true);
                    _input = this._invoke(_output);
                    return;
                } catch (RemarshalException _exception) {
                    continue;
                } catch (ApplicationException _exception) {
                    String _exception_id = _exception.getId();
                    throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
                } finally {
                    this._releaseReply(_input);
                }
            }

            ServantObject _so = this._servant_preinvoke("topoFn", _opsClass);
            if (_so != null) {
                TopoManagerInterfaceOperations _self = (TopoManagerInterfaceOperations) _so.servant;

                try {
                    // As with the other void operations, the servant call and postinvoke complete
                    // before the return below ends the loop.
                    _self.topoFn();
                } finally {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    /**
     * Repository ids for the two IDL interfaces this stub implements, the base module interface
     * first and the derived topology interface second.
     */
    public static final String[] _interfaces = new String[]{"IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0", "IDL:com/beldatra/iview/corbahelpers/TopoManagerInterface:1.0"};

    @Override
    public String[] _ids() {
        return _interfaces;
    }
}
