/*
 * Client-side proxy for a store that maps module names to module references. Each method first
 * tries a servant in the same ORB through _servant_preinvoke and _servant_postinvoke. Otherwise it
 * writes the arguments into a request, invokes it and decodes the reply. Every method loops until
 * it returns or throws: it retries on a null servant or a RemarshalException, and turns any user
 * exception into UNKNOWN carrying its repository id, since none of these methods declares one.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _RemoteReferenceStoreInterfaceStub extends ObjectImpl implements RemoteReferenceStoreInterface
{
	/**
	 * Arguments are written positionally, the name before the reference, so this order must match
	 * the operation's parameter order on the server; the boolean result reports what the server
	 * decided.
	 */
	public boolean register(java.lang.String moduleName, ModuleInterface mi) {
		while(true) {
			if (_is_local()) {
				// _opsClass is the type the local servant must implement; a null ServantObject
				// sends control back to the top of the loop to check locality again.
				ServantObject _so = _servant_preinvoke("register", _opsClass);
				if (_so == null) continue;
				RemoteReferenceStoreInterfaceOperations _self = (RemoteReferenceStoreInterfaceOperations) _so.servant;
				try {
					return _self.register( moduleName,  mi);
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				// The true flag asks for a reply, so _invoke blocks until the server answers or a
				// system exception is thrown.
				_output = _request("register", true);
				_output.write_string( moduleName);
				ModuleInterfaceHelper.write(_output, mi);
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
				// Runs on every exit path so the reply stream goes back to the ORB; _input is
				// still null if the request failed before _invoke returned.
				_releaseReply(_input);
			}
		}
	}

	public ModuleInterface getRemoteReference(java.lang.String moduleName) {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("getRemoteReference", _opsClass);
				if (_so == null) continue;
				RemoteReferenceStoreInterfaceOperations _self = (RemoteReferenceStoreInterfaceOperations) _so.servant;
				try {
					return _self.getRemoteReference( moduleName);
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("getRemoteReference", true);
				_output.write_string( moduleName);
				_input = _invoke(_output);
				// ModuleInterfaceHelper.read turns the returned object reference into a typed
				// ModuleInterface proxy.
				ModuleInterface _result = ModuleInterfaceHelper.read(_input);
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

	public ModuleInterface[] getAllRemoteModules() {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("getAllRemoteModules", _opsClass);
				if (_so == null) continue;
				RemoteReferenceStoreInterfaceOperations _self = (RemoteReferenceStoreInterfaceOperations) _so.servant;
				try {
					return _self.getAllRemoteModules();
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				// No arguments are written; the request body is empty and only the operation name
				// identifies it.
				_output = _request("getAllRemoteModules", true);
				_input = _invoke(_output);
				// UnboundedModuleHelper decodes the reply as an array of module references.
				ModuleInterface[] _result = UnboundedModuleHelper.read(_input);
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

	public boolean unregister(java.lang.String moduleName) {
		while(true) {
			if (_is_local()) {
				ServantObject _so = _servant_preinvoke("unregister", _opsClass);
				if (_so == null) continue;
				RemoteReferenceStoreInterfaceOperations _self = (RemoteReferenceStoreInterfaceOperations) _so.servant;
				try {
					return _self.unregister( moduleName);
				} finally {
					_servant_postinvoke(_so);
				}
			}
			OutputStream _output = null;
			InputStream _input = null;
			try {
				_output = _request("unregister", true);
				_output.write_string( moduleName);
				_input = _invoke(_output);
				// The boolean comes straight from the reply; a transport failure arrives as a
				// system exception from _invoke, not as false.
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
	 * _opsClass is checked on the local path; _interfaces holds the repository id that _ids
	 * reports to the ORB for _is_a checks and narrowing.
	 */
	static final public Class _opsClass = RemoteReferenceStoreInterfaceOperations.class;
	static final public String[] _interfaces = {
		"IDL:com/beldatra/iview/corbahelpers/RemoteReferenceStoreInterface:1.0"
	};

	public String[] _ids() {
		return _interfaces;
	}
}
