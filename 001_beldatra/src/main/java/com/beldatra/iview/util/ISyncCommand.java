package com.beldatra.iview.util;

import java.awt.Component;

/**
 * A call run with the GUI locked until it ends; its result or exception is kept for the caller.
 */
public interface ISyncCommand
{
    Exception getException();

    boolean startCall();

    boolean startCall(Component component, boolean lockGUI);

    Object getResult();

    Object call() throws Exception;
}
