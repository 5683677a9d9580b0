package com.beldatra.iview.clientutil;

/**
 * A service the server reports as installed, with its start mode (see StartMode).
 */
public class ServiceInfo {
	private String serviceName;
	private String serviceType;
	private int startMode;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public int getStartMode() {
		return startMode;
	}

	public void setStartMode(int startMode) {
		this.startMode = startMode;
	}
}
