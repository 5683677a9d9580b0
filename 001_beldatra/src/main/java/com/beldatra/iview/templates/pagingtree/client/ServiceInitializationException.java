package com.beldatra.iview.templates.pagingtree.client;

/**
 * Thrown to notify a service initialization error.
 *
 */
public class ServiceInitializationException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it.
     */
    public ServiceInitializationException(String msg) {
        super(msg);
    }
}
