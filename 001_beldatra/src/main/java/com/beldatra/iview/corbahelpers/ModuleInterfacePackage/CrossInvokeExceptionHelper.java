/*
 * Moves the exception between CORBA streams and Any values: write sends only the repository id,
 * read skips that string and returns a new exception, and type() lazily caches a TypeCode with no
 * members.
 */
package com.beldatra.iview.corbahelpers.ModuleInterfacePackage;

public class CrossInvokeExceptionHelper
{
    private static org.omg.CORBA.TypeCode _type;

    public static void insert( org.omg.CORBA.Any any, CrossInvokeException value )
    {
        any.type( type() );
        org.omg.CORBA.portable.OutputStream _stream = any.create_output_stream();
        write( _stream, value );
        // Loads the Any from the bytes just written, so it holds the id string under the exception
        // TypeCode.
        any.read_value( _stream.create_input_stream(), type() );
    } // insert

    public static CrossInvokeException extract( org.omg.CORBA.Any any )
    {
        if ( !any.type().equal( type() ) )
        {
            throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        }
        return read( any.create_input_stream() );
    } // extract

    public static org.omg.CORBA.TypeCode type()
    {
        // Built on the first call using the ORB from ORB.init(), then reused by insert, extract
        // and the holder.
        if ( _type == null )
        {
            org.omg.CORBA.StructMember[] _s = new org.omg.CORBA.StructMember[0];
            _type = _orb().create_exception_tc( id(), "CrossInvokeException", _s );
        }
        return _type;

    } // type

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    } // _orb

    public static String id()
    {
        return "IDL:com/beldatra/iview/corbahelpers/ModuleInterface/CrossInvokeException:1.0";
    } // id

    public static CrossInvokeException read( org.omg.CORBA.portable.InputStream _stream )
    {
        // Discards the id that write sends, so any reason text from the sender is not carried
        // across.
        _stream.read_string();
        CrossInvokeException value = new CrossInvokeException();
        return value;
    } // read

    public static void write( org.omg.CORBA.portable.OutputStream _stream, CrossInvokeException value )
    {
        _stream.write_string( id() );
    } // write

}
