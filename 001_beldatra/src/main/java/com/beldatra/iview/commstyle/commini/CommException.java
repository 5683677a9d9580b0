package com.beldatra.iview.commstyle.commini;

/**
 * Common Exception
 */

public class CommException
    extends Exception {
    /**
     * Constructor for CommException
     *
     * @param message String
     */
    public CommException(String message) {
        // Only a message is carried; no cause is chained.
        super(message);
    }

}
