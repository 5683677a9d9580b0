// Stand-in for the maker's cipher library (com.beldatra.external.cbb.baseutil): a failed
// encryption step.
package com.beldatra.external.cbb.baseutil;

public class CipherException extends Exception {
    private static final long serialVersionUID = 1L;

    public CipherException(Throwable cause) {
        super(cause);
    }
}
