/*
 * Stand-in for the outside message encoder library net.commustru.fstru (not available here):
 * a message body that writes its fields, in order, into an FStruEncoder.
 */
package net.commustru.fstru;

public abstract class FStruct
{
    public abstract void serialize(FStruEncoder encoder) throws FStruException;
}
