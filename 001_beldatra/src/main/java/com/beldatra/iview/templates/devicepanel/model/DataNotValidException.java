/*
 * Checked exception for invalid device panel data that pairs its message with an int category from
 * the constants below; constructors without a type use UNKNOWN_EXCEPTION.
 */
package com.beldatra.iview.templates.devicepanel.model;

public class DataNotValidException extends Exception {

    public static final int UNKNOWN_EXCEPTION = 0;
    public static final int NULL_EXCEPTION = 1;
    public static final int CHILDCOUNTNOTEQUAL_EXCEPTION = 2;
    public static final int NOT_SUPPORT_EXCEPTION = 3;

    private final int type;

    public DataNotValidException(String msg) {
        super(msg);
        type = UNKNOWN_EXCEPTION;
    }

    /**
     * Only e.toString() becomes the message; the passed exception is not set as the cause.
     */
    public DataNotValidException(Exception e) {
        super(e.toString());
        type = UNKNOWN_EXCEPTION;
    }

    public DataNotValidException(String msg, int type) {
        super(msg);
        this.type = type;
    }

    public DataNotValidException(Exception e, int type) {
        super(e.toString());
        this.type = type;
    }

    public int getExceptionType() {
        return type;
    }
}
