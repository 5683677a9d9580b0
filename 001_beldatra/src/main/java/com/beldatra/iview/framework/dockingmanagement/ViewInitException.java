/*
 * Checked exception that addView declares for view setup failures.
 */
package com.beldatra.iview.framework.dockingmanagement;

public class ViewInitException extends Exception
{
    public ViewInitException()
    {
    }

    public ViewInitException(String msg)
    {
        super(msg);
    }
}
