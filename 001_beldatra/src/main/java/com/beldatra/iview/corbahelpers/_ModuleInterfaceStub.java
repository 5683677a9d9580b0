/*
 * Forwards every ModuleInterface operation to a target that may live in another process or in the
 * same ORB. Each method runs an endless loop: when _is_local() is false it writes the arguments
 * into a request, calls _invoke and decodes the reply, looping again on RemarshalException; when
 * true it fetches the servant with _servant_preinvoke, calls it through ModuleInterfaceOperations
 * and frees it with _servant_postinvoke. Only processCrossInvoke turns a reported user exception
 * into a declared Java exception; every other method maps user exceptions to UNKNOWN. The proxy
 * keeps no state of its own beyond what ObjectImpl holds.
 */
package com.beldatra.iview.corbahelpers;

public class _ModuleInterfaceStub extends org.omg.CORBA.portable.ObjectImpl implements com.beldatra.iview.corbahelpers.ModuleInterface
{


  public String getModuleName ()
  {
    // The loop ends only by a return or a thrown exception; both the empty RemarshalException
    // handler and the null-servant continue send control back to the _is_local() check.
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // The flag true marks the request as expecting a response, so _invoke waits for
                // the reply and returns its stream as $in.
                org.omg.CORBA.portable.OutputStream $out = _request ("getModuleName", true);
                $in = _invoke ($out);
                // The reply body is only the module name as an IDL string.
                String $result = $in.read_string ();
                return $result;
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // RemarshalException means the ORB wants this request sent again; the empty
                // handler lets finally release any reply and the loop build a fresh request with
                // the same arguments.
                ;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                // getModuleName declares no user exceptions, so any one the server reports is
                // passed on as the system exception UNKNOWN naming its repository id.
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception;" + _id);
            } finally {
                // Runs on every exit from the try, including retries and exceptions; $in is still
                // null if _invoke never returned, and that null is passed as is.
                this._releaseReply ($in);
            }
        }        else
        {
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("getModuleName", _opsClass);
            if ($so == null) {
                // No usable local servant was returned for this call; continue restarts the loop,
                // which asks _is_local() again and can end up on the remote path instead.
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            String $result;
            try
            {
                $result = $self.getModuleName ();
            }
            finally
            {
                // In finally so every successful _servant_preinvoke is matched by one
                // _servant_postinvoke, even when the servant method throws.
                _servant_postinvoke ($so);
            }            return $result;        }
        }
    } // getModuleName

  public void processEvent (com.beldatra.iview.corbahelpers.InternalEvent e)
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("processEvent", true);
                // InternalEventHelper writes the event into the request; the operation has no
                // result, so once _invoke returns without an exception the method simply returns.
                com.beldatra.iview.corbahelpers.InternalEventHelper.write ($out, e);
                $in = _invoke ($out);
                return;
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("processEvent", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            try
            {
                // On the collocated path the caller's InternalEvent object is handed to the
                // servant directly, with no marshalling or copy made here.
                $self.processEvent (e);
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // processEvent

  /**
   * Sends a method name, a return type name and an array of Any parameters, and returns the Any
   * the target produces; it is the one operation in this proxy that can raise
   * CrossInvokeException.
   */
  public org.omg.CORBA.Any processCrossInvoke (String methodName, String returnType, org.omg.CORBA.Any[] parameters) throws com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("processCrossInvoke", true);
                $out.write_string (methodName);
                $out.write_string (returnType);
                // Arguments are written in declaration order: methodName, returnType, then the Any
                // sequence through UnboundedAnyHelper.
                com.beldatra.iview.corbahelpers.UnboundedAnyHelper.write ($out, parameters);
                $in = _invoke ($out);
                // The result comes back as an Any, which carries its own TypeCode along with the
                // value.
                org.omg.CORBA.Any $result = $in.read_any ();
                return $result;
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                ;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                // Storing the exception's stream in $in lets the finally block release it like an
                // ordinary reply.
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                // If the reported id matches CrossInvokeException, the exception is decoded from
                // the reply and thrown to the caller as that checked type; any other id is wrapped
                // in UNKNOWN.
                if (_id.equals (com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeExceptionHelper.id ()))
                    throw com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeExceptionHelper.read ($ex.getInputStream ());
                else
                    throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception;" + _id);
            } finally {
                this._releaseReply ($in);
            }
        }        else
        {
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("processCrossInvoke", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            org.omg.CORBA.Any $result;
            try
            {
                // Locally a CrossInvokeException from the servant propagates unchanged; only
                // _servant_postinvoke runs on the way out.
                $result = $self.processCrossInvoke (methodName, returnType, parameters);
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return $result;        }
        }
    } // processCrossInvoke

  public com.beldatra.iview.corbahelpers.DataShareInterface getRemoteDataShare (String dataShareName)
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("getRemoteDataShare", true);
                $out.write_string (dataShareName);
                $in = _invoke ($out);
                // The reply carries an object reference that DataShareInterfaceHelper.read decodes
                // into a DataShareInterface for the caller.
                com.beldatra.iview.corbahelpers.DataShareInterface $result = com.beldatra.iview.corbahelpers.DataShareInterfaceHelper.read ($in);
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("getRemoteDataShare", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            com.beldatra.iview.corbahelpers.DataShareInterface $result;
            try
            {
                // The collocated servant's DataShareInterface result is returned as is, with no
                // reference encoding in between.
                $result = $self.getRemoteDataShare (dataShareName);
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return $result;        }
        }
    } // getRemoteDataShare

  public void initialize ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // initialize takes no arguments, so the request carries only the operation; being
                // two-way, it still makes the caller wait for the reply.
                org.omg.CORBA.portable.OutputStream $out = _request ("initialize", true);
                $in = _invoke ($out);
                return;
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("initialize", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            try
            {
                // Collocated calls run the servant's initialize on the caller's own thread, inside
                // the preinvoke and postinvoke pair.
                $self.initialize ();
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // initialize

  public void reinitialize ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // Same empty two-way request as initialize with only the operation name changed; a
                // failure arrives as an exception thrown from _invoke.
                org.omg.CORBA.portable.OutputStream $out = _request ("reinitialize", true);
                $in = _invoke ($out);
                return;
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("reinitialize", _opsClass);
            if ($so == null) {
                // A null ServantObject here again sends control back to the top of the loop.
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            try
            {
                $self.reinitialize ();
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // reinitialize

  public void stop ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // stop is also sent two-way, so a normal return means a reply came back rather
                // than the request only being sent.
                org.omg.CORBA.portable.OutputStream $out = _request ("stop", true);
                $in = _invoke ($out);
                return;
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("stop", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            try
            {
                $self.stop ();
            }
            finally
            {
                // Postinvoke still runs if the servant's stop throws, so the collocated call is
                // closed either way.
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // stop

  public boolean isAlive ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("isAlive", true);
                $in = _invoke ($out);
                // The answer is one IDL boolean; if the target cannot be reached, _invoke throws a
                // system exception instead of this returning false.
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("isAlive", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            boolean $result;
            try
            {
                $result = $self.isAlive ();
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return $result;        }
        }
    } // isAlive

  public void lock ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // lock and unlock go out as separate requests and this proxy keeps no record
                // between them, so matching each lock with an unlock is left to the caller.
                org.omg.CORBA.portable.OutputStream $out = _request ("lock", true);
                $in = _invoke ($out);
                return;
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("lock", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            try
            {
                // The collocated path calls the servant's lock directly on the caller's thread.
                $self.lock ();
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // lock

  public void unlock ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // An unlock request with no arguments; like lock, its only outcome is a normal
                // return or an exception.
                org.omg.CORBA.portable.OutputStream $out = _request ("unlock", true);
                $in = _invoke ($out);
                return;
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("unlock", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            try
            {
                $self.unlock ();
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // unlock

  public void restartIdleTimer ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // No arguments and no result; the request exists only to run the operation on the
                // target.
                org.omg.CORBA.portable.OutputStream $out = _request ("restartIdleTimer", true);
                $in = _invoke ($out);
                return;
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("restartIdleTimer", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            try
            {
                $self.restartIdleTimer ();
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return;        }
        }
    } // restartIdleTimer

  public int getIdleTimeLeft ()
  {
    while (true) {
            if (!this._is_local())
            {            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("getIdleTimeLeft", true);
                $in = _invoke ($out);
                // The value arrives as an IDL long, a 32-bit signed number, read into a Java int.
                int $result = $in.read_long ();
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
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("getIdleTimeLeft", _opsClass);
            if ($so == null) {
                continue;
            }
            com.beldatra.iview.corbahelpers.ModuleInterfaceOperations $self = (com.beldatra.iview.corbahelpers.ModuleInterfaceOperations) $so.servant;
            int $result;
            try
            {
                // Locally the servant's int is returned directly, with no encoding step.
                $result = $self.getIdleTimeLeft ();
            }
            finally
            {
                _servant_postinvoke ($so);
            }            return $result;        }
        }
    } // getIdleTimeLeft

  /**
   * Passed as the expected servant type to every _servant_preinvoke call here; each collocated
   * branch casts $so.servant to this interface.
   */
  public static final Class _opsClass = com.beldatra.iview.corbahelpers.ModuleInterfaceOperations.class;
  public static final String[] _interfaces = {
    "IDL:com/beldatra/iview/corbahelpers/ModuleInterface:1.0"
  };

  /**
   * Returns the single ModuleInterface repository id that this proxy implements.
   */
  public String[] _ids ()
  {
    return _interfaces;
  }
}
