package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

/**
 * Told when an applied setting needs the system to restart.
 */
public interface IRestartNotifier
{
    void notifyRestartSystem();
}
