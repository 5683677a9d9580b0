package com.beldatra.iview.communicate;

/**
 * Told when the connection state changes (reconnecting, reconnected, failed ...).
 */
public interface CommStateListener
{
    void stateChanged(CommStateEvent event);
}
