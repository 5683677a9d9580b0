/*
 * Unchecked exception with an optional message, so callers are not forced to declare or catch it.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

public class InvalidParamException extends RuntimeException {
	public InvalidParamException()
    {
        super();
    }
    
	public InvalidParamException(String message)
    {
        super(message);
    }
	private static final long serialVersionUID = 1L;
}
