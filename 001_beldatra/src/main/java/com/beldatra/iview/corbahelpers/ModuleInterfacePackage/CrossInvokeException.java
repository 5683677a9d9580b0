/*
 * A CORBA user exception with no fields, whose message starts with the helper's repository id,
 * followed by a space and the reason when one is given.
 */
package com.beldatra.iview.corbahelpers.ModuleInterfacePackage;

public final class CrossInvokeException
    extends org.omg.CORBA.UserException
{

    public CrossInvokeException()
    {
        super(CrossInvokeExceptionHelper.id());
    } // ctor

    public CrossInvokeException(String _reason)
    {
        super(CrossInvokeExceptionHelper.id() + " " + _reason);
    } // ctor

} // class CrossInvokeException
