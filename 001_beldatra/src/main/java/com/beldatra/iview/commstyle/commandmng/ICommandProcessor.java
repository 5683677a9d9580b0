package com.beldatra.iview.commstyle.commandmng;

/**
 * Marks an object whose public methods run commands. CommandManager finds the method named by a
 * command's "methodName" (actionType ici) on it by reflection.
 */
public interface ICommandProcessor
{
}
