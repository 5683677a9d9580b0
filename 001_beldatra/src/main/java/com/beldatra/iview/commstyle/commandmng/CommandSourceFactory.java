package com.beldatra.iview.commstyle.commandmng;

import javax.swing.AbstractButton;

/**
 * Makes the CommandSource that CommandManager registers for a button.
 */
public interface CommandSourceFactory
{
    CommandSource newCommandSource(AbstractButton button);
}
