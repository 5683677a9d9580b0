package com.beldatra.iview.framework.applicationmanagement;

/**
 * Exception for an invalid description.
 *
 */
public class InvalidDescException extends Exception
{
    /*
     * This is the the constructor for InvalidDescException.
     */
    public InvalidDescException(String mesg)
    {
    	// The message is passed to Exception unchanged and returned by getMessage.
    	super(mesg);
    }
}
