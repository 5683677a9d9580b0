/*
 * Checked exception whose no-argument form uses its class name as the message.
 */
package com.beldatra.iview.communicate;

public class CommRegisterException extends Exception {
    
    public CommRegisterException() {
        super("CommRegisterException");
    }

    public CommRegisterException(String string) {
        super(string);
    }
}
