package com.beldatra.iview.framework.windowmanagement.welcomepage.exception;

/**
 * Exception concerning the information of a workbench button.
 *
 */
public class ButtonInfoException extends Exception {

    /**
     * @param message the detail message
     */

    public ButtonInfoException(final String message) {
        // Carries only a message; no cause is chained.
        super(message);
    }

    private static final long serialVersionUID = 5324433031605038029L;
}
