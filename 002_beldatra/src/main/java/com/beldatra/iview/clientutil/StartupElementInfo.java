package com.beldatra.iview.clientutil;

import com.beldatra.iview.framework.util.IStartupElement;

/**
 * A plugin (type 1), link (type 3) or basic link (type 4) the client loads for the services the
 * server reports.
 */
public class StartupElementInfo implements IStartupElement {
	private final String name;
	private final int type;

	public StartupElementInfo(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return "Name: " + name + ", Type: " + type;
	}
}
