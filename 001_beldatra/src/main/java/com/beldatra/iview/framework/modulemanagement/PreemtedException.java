package com.beldatra.iview.framework.modulemanagement;

public class PreemtedException extends RuntimeException {

    private String info = "";

    /**
     * Constructor
     * @param info String with exception info
     */
    public PreemtedException(final String info) {
        // The text is returned by toString only. getMessage stays null because no message is
        // passed to the superclass.
        this.info = info;
    }

    /**
     * Provides the string representation of value stored.
     * @return value in string representation
     */
    public String toString() {
        return info;
    }
}
