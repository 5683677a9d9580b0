/*
 * Streamable wrapper holding one CrossInvokeException for CORBA out or inout use; reading, writing
 * and type lookup all delegate to the helper.
 */
package com.beldatra.iview.corbahelpers.ModuleInterfacePackage;

public final class CrossInvokeExceptionHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Stays null until set by the constructor or by _read.
     */
    public CrossInvokeException value;

    public CrossInvokeExceptionHolder()
    {
    }

    public CrossInvokeExceptionHolder( CrossInvokeException value )
    {
        this.value = value;
    }

    public void _read( org.omg.CORBA.portable.InputStream _stream )
    {
        value = CrossInvokeExceptionHelper.read( _stream );
    }

    public void _write( org.omg.CORBA.portable.OutputStream _stream )
    {
        CrossInvokeExceptionHelper.write( _stream, value );
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CrossInvokeExceptionHelper.type();
    }
}
