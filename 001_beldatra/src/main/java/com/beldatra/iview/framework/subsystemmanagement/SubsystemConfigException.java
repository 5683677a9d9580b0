package com.beldatra.iview.framework.subsystemmanagement;

/**
 * Description: Signals an error in a subsystem configuration.
 */

public class SubsystemConfigException extends Exception {

	/**
	 * Creates exception
	 * @param message
	 *            Message
	 */
	public SubsystemConfigException(String message) {
		// Checked exception. Its message is what the handler logs.
		super(message);
	}
}
