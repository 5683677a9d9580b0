package com.beldatra.iview.templates.textfield.ipaddress;

/**
 * Checked exception that carries only a message.
 */
public class InValideIPAddressException extends Exception {
    /**
     * a constructor to get the message of the exception
     * 
     * @param message
     *            get the exception message
     */
    public InValideIPAddressException(String message) {
        super(message);
    }
}
