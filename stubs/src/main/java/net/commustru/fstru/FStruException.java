/*
 * Stand-in for the outside message encoder library net.commustru.fstru (not available here):
 * the error its encoder raises.
 */
package net.commustru.fstru;

public class FStruException extends Exception
{
    private static final long serialVersionUID = 1L;

    public FStruException(String message)
    {
        super(message);
    }
}
