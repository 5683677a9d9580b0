package com.beldatra.iview.commstyle.commandmng;

/**
 * A processor that supplies the arguments and return type of a cross-module command (actionType
 * cic) and takes its result.
 */
public interface ICrossCommandProcessor
{
    String[] getCrossInvokeParameters(String command);

    String getCrossInvokeReturnType(String command);

    void setCrossInvokeResult(String command, Object result);
}
