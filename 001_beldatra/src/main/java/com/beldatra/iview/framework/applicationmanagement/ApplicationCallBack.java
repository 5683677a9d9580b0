package com.beldatra.iview.framework.applicationmanagement;

/**
 * Told of an application's life cycle. Classes named in the ApplicationCallBacks of an
 * application.xml need a public no-argument constructor.
 */
public interface ApplicationCallBack
{
    void applicationStarting(String appId);

    void applicationLaunched(String appId);

    void applicationActivated(String appId);

    void applicationDeactivated(String appId);
}
