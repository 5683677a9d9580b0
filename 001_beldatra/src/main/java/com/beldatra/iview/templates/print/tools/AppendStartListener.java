package com.beldatra.iview.templates.print.tools;

import java.util.EventListener;

/**
 * Told when appending data to a preview/print may start (see FormatCalculator).
 */
public interface AppendStartListener extends EventListener
{
    void canStartAppend();
}
