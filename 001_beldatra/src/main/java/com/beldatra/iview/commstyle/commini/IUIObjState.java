package com.beldatra.iview.commstyle.commini;

/**
 * A UI object whose named states can be read and set by key.
 */
public interface IUIObjState
{
    String getID();

    String getState(String key);

    boolean setState(String key, String state);
}
