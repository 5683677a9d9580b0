/*
 * Client-side proxy for a security manager that is also a module, so it carries the common module
 * operations plus locking, an idle timer and a security call. Each method first tries a servant in
 * the same ORB through _servant_preinvoke and _servant_postinvoke. Otherwise it writes the
 * arguments into a request, invokes it and reads the result from the reply. The loop around every
 * call restarts the whole attempt on a null servant or a RemarshalException. Only
 * processCrossInvoke maps a user exception to a Java exception; every other method wraps it in
 * UNKNOWN with its repository id.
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
 * Implementing both interfaces lets a reference narrowed to either one use this proxy; the local
 * path casts the servant to SecurityManagerInterfaceOperations for every call, the module ones
 * included.
 */
public class _SecurityManagerInterfaceStub extends ObjectImpl implements SecurityManagerInterface, ModuleInterface
{
	public java.lang.String getModuleName() {
		while(true) {
			// _is_local is true when the servant lives in this ORB; a null ServantObject means it
			// cannot be used right now, and the loop checks again.
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("getModuleName", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					return _self.getModuleName();
				} finally {
					// postinvoke must follow each successful preinvoke, even when the servant
					// throws, so the ORB can release what preinvoke set up.
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("getModuleName", true);
				_input = _invoke(_output);
				// The name comes back as an IDL string; no arguments are written, so the request
				// body is empty.
				java.lang.String _result = _input.read_string();
				return _result;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Although void, the request is sent with a reply expected, so the call returns only after the
	 * server has handled the event or failed.
	 */
	public void processEvent(InternalEvent e) {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("processEvent", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.processEvent( e);
				} finally {
					_servant_postinvoke(_so);
				}
				// The return sits after the finally so postinvoke runs first; without it control
				// would fall through and also send the event over the wire.
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("processEvent", true);
				InternalEventHelper.write(_output, e);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Sends the method name, the return type name and the Any parameters in that order; the single
	 * Any result must be extracted by the caller using the type it expects.
	 */
	public Any processCrossInvoke(java.lang.String methodName, java.lang.String returnType, Any[] parameters)throws CrossInvokeException {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("processCrossInvoke", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					return _self.processCrossInvoke( methodName,  returnType,  parameters);
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("processCrossInvoke", true);
				_output.write_string( methodName);
				_output.write_string( returnType);
				// The parameter array goes out as one unbounded sequence written by
				// UnboundedAnyHelper.
				UnboundedAnyHelper.write(_output, parameters);
				_input = _invoke(_output);
				Any _result = _input.read_any();
				return _result;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				// Pointing _input at the exception stream makes the finally release that stream
				// instead of a null reply.
				_input = _exception.getInputStream();
				String _exception_id = _exception.getId();
				// The repository id decides the mapping: a CrossInvokeException id is read from
				// the reply and rethrown as the checked exception this method declares, and any
				// other id becomes UNKNOWN.
				if (_exception_id.equals(CrossInvokeExceptionHelper.id()))
					throw CrossInvokeExceptionHelper.read(_exception.getInputStream());
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	public DataShareInterface getRemoteDataShare(java.lang.String dataShareName) {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("getRemoteDataShare", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					return _self.getRemoteDataShare( dataShareName);
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("getRemoteDataShare", true);
				_output.write_string( dataShareName);
				_input = _invoke(_output);
				// The returned object reference is decoded by DataShareInterfaceHelper into a
				// typed proxy.
				DataShareInterface _result = DataShareInterfaceHelper.read(_input);
				return _result;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Takes no arguments and returns nothing; the effect is entirely on the server, and the caller
	 * still waits for its reply.
	 */
	public void initialize() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("initialize", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.initialize();
				} finally {
					_servant_postinvoke(_so);
				}
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("initialize", true);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Same shape as initialize; the stub does nothing to check whether initialize was called
	 * first.
	 */
	public void reinitialize() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("reinitialize", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.reinitialize();
				} finally {
					_servant_postinvoke(_so);
				}
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("reinitialize", true);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Waits for the server's reply like the other void calls, so a server that fails while
	 * stopping shows up here as a system exception.
	 */
	public void stop() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("stop", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.stop();
				} finally {
					_servant_postinvoke(_so);
				}
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("stop", true);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Only the boolean in a reply is returned; an unreachable server surfaces as a CORBA system
	 * exception from _invoke, since those are not caught here.
	 */
	public boolean isAlive() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("isAlive", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					return _self.isAlive();
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("isAlive", true);
				_input = _invoke(_output);
				boolean _result = _input.read_boolean();
				return _result;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * lock and unlock are independent requests, and nothing here pairs them, so a caller that
	 * locks must unlock itself, including on error paths.
	 */
	public void lock() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("lock", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.lock();
				} finally {
					_servant_postinvoke(_so);
				}
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("lock", true);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	public void unlock() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("unlock", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.unlock();
				} finally {
					_servant_postinvoke(_so);
				}
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("unlock", true);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Only signals the server; the remaining time has to be read separately through
	 * getIdleTimeLeft.
	 */
	public void restartIdleTimer() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("restartIdleTimer", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.restartIdleTimer();
				} finally {
					_servant_postinvoke(_so);
				}
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("restartIdleTimer", true);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	public int getIdleTimeLeft() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("getIdleTimeLeft", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					return _self.getIdleTimeLeft();
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("getIdleTimeLeft", true);
				_input = _invoke(_output);
				// An IDL long is 32 bits, so read_long returns a Java int.
				int _result = _input.read_long();
				return _result;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * Writes text before info; SecurityInformationHelper marshals the structure, so both ends must
	 * agree on its layout.
	 */
	public void securityFn(java.lang.String text, SecurityInformation info) {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("securityFn", _opsClass);
				if (_so == null) continue;
				SecurityManagerInterfaceOperations _self = (SecurityManagerInterfaceOperations) _so.servant;
				try {
					_self.securityFn( text,  info);
				} finally {
					_servant_postinvoke(_so);
				}
				return;
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("securityFn", true);
				_output.write_string( text);
				SecurityInformationHelper.write(_output, info);
				_input = _invoke(_output);
				return;
			}
			catch(RemarshalException _exception) {
				continue;
			}
			catch(ApplicationException _exception) {
				String _exception_id = _exception.getId();
				throw new UNKNOWN("Unexpected User Exception;" + _exception_id);
			}
			finally {
				_releaseReply(_input);
			}
		}
	}

	/**
	 * _opsClass is what _servant_preinvoke checks the local servant against; _interfaces lists the
	 * security manager id first and the base module id second.
	 */
	static final public Class _opsClass = SecurityManagerInterfaceOperations.class;
	static final public String[] _interfaces = {
		"IDL:com/beldatra/iview/corbahelpers/SecurityManagerInterface:1.0", "IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0"
	};

	/**
	 * Returns the shared static array itself rather than a copy, so callers must not modify it.
	 */
	public String[] _ids() {
		return _interfaces;
	}
}
