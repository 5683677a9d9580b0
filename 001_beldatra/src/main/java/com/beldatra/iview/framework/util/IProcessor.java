package com.beldatra.iview.framework.util;

/**
 * A step run around logout or exit: preProcess may veto it by returning false, postProcess runs
 * after it.
 */
public interface IProcessor
{
    boolean preProcess();

    void postProcess();
}
