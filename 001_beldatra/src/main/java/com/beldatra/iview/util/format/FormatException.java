package com.beldatra.iview.util.format;

/**
 * Thrown when a value cannot be formatted.
 */
public class FormatException extends Exception
{
    public FormatException()
    {
        super();
    }

    public FormatException(String message)
    {
        super(message);
    }
}
