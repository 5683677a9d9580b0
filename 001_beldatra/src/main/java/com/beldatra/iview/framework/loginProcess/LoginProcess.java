package com.beldatra.iview.framework.loginProcess;

/**
 * The steps of a login style (traditional or portal) run after login and after logout.
 */
public abstract class LoginProcess {

	public abstract void postLoginProcess();

	public abstract void postLogoutProcess();

	public abstract void initializeAllPluginsSubsystemsAndJars(boolean isAfterLogin);
}
