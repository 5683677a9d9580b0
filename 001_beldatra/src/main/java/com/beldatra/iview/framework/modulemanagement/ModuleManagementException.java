/*
 * Checked exception the module list loads throw with a message.
 */
package com.beldatra.iview.framework.modulemanagement;

public class ModuleManagementException extends Exception {
	public ModuleManagementException(String message) {
		super(message);
	}
}
