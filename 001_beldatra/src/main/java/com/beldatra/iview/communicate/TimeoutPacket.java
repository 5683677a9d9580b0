package com.beldatra.iview.communicate;

/**
 * The marker a receiver puts in its buffer in place of a packet when its request timed out.
 */
final class TimeoutPacket
{
    static final Object FLAG = new Object();

    private TimeoutPacket()
    {
    }
}
