package com.beldatra.iview.framework.applicationmanagement;

/**
 * Exception for an invalid application.
 *
 */
public class InvalidApplicationException extends Exception
{
    /*
     * This is the the constructor for InvalidApplicationException.
     */
    public InvalidApplicationException(String mesg)
    {
    	// The message is passed to Exception unchanged and returned by getMessage.
    	super(mesg);
    }
}
