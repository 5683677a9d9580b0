package com.beldatra.iview.communicate.server;

/**
 * Runs a command string received on the command port and gives the reply to send back, or null
 * for none.
 */
public interface CommandListener
{
    CommandResult execute(String command);
}
