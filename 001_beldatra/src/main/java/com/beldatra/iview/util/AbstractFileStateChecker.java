/*
 * Holds an optional AWT parent Component for IFileStateChecker implementations, which
 * AppendFileOption uses as the owner of its dialog.
 */
package com.beldatra.iview.util;

import java.awt.Component;

public abstract	class AbstractFileStateChecker implements IFileStateChecker
{
	Component parentComponent = null;
		
	public Component getParentComponent() {
		return parentComponent;
	}
	
	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}
	
}
