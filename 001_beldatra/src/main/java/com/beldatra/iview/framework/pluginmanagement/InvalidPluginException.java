package com.beldatra.iview.framework.pluginmanagement;

/**
***********************************************************************
* An exception used by PluginManager to indicate that 
* the plugin that is being loaded is not a valid one.
**********************************************************************/
public class InvalidPluginException extends Exception
{
    public InvalidPluginException(String msg)
    {
        super(msg);
    }

    /**
     * The failure is wrapped as the cause, so its stack trace is kept with this exception.
     */
    public InvalidPluginException(Throwable e)
    {
        super(e);
    }
}
