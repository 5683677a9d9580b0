package com.beldatra.iview.framework.pluginmanagement;

/**
 * ***********************************************************************
 * An exception used by PluginManager to indicate that the module 
 * that is being loaded has already been loaded.
 **********************************************************************/
public class DuplicateModuleLoadException extends Exception
{

    /**
     * The message is kept as the exception's detail message.
     */
    public DuplicateModuleLoadException(String msg)
    {
        super(msg);
    }

}
