/*
 * Pairs a command string with a listener; exec hands the command to that listener and returns its
 * result.
 */
package com.beldatra.iview.communicate.server;

public class CommandProcessor {
  private String command = null;
  private CommandListener listener = null;

  public CommandProcessor(String command, CommandListener listener) {
    this.command = command;
    this.listener = listener;
  }

  public CommandResult exec() {
    // A null listener makes this throw NullPointerException.
    return listener.execute(command);
  }
  public void run(){

  }
};
