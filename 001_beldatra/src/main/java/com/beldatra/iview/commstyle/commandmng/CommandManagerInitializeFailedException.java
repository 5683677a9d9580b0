/*
 * Checked exception that only carries a message handed to Exception.
 */
package com.beldatra.iview.commstyle.commandmng;

public class CommandManagerInitializeFailedException extends Exception
{
  public CommandManagerInitializeFailedException(String msg)
  {
    super(msg);
  }
}
