package com.beldatra.iview.clientutil;

import java.util.HashSet;
import java.util.Set;

/**
 * A group of subsystems: once one of its links loads, all its links and plugins load.
 */
public class ServiceGroup {
	private Set<String> pluginSet = new HashSet<String>();
	private Set<String> linkSet = new HashSet<String>();

	public Set<String> getPluginSet() {
		return pluginSet;
	}

	public void setPluginSet(Set<String> pluginSet) {
		this.pluginSet = pluginSet;
	}

	public Set<String> getLinkSet() {
		return linkSet;
	}

	public void setLinkSet(Set<String> linkSet) {
		this.linkSet = linkSet;
	}
}
