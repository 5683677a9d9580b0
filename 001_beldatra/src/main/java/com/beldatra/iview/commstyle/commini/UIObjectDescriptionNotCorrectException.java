/*
 * Checked exception for a UI object description that is not correct.
 */
package com.beldatra.iview.commstyle.commini;

public class UIObjectDescriptionNotCorrectException extends Exception {
	public UIObjectDescriptionNotCorrectException(String s) {
		super(s);
	}
}
