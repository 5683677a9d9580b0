package com.beldatra.iview.templates.charts.curve.expand;

/**
 * 初始化异常.
 */
public class InitialFaultException extends RuntimeException {
    /**
     * Creates a new InitialFaultException.
     *
     * @param message
     *            Description of exception.
     */
    public InitialFaultException(String message) {
        // Unchecked, so callers need not declare or catch it.
        super(message);
    }
}
