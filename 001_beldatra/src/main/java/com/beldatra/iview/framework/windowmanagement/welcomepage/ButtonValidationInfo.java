package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * This class is used to provide the information whether the button is valid or not.
 */
public final class ButtonValidationInfo
{

    /**
     * This will indicate the button is valid.<br>
     */
    public static final int SUCCESS = 0;

    /**
     * This will indicate the button is not valid.<br>
     */
    public static final int FAILURE = 1;

    /**
     * Holds the given validation result.
     */
    private int result = SUCCESS;

    /**
     * Error message when the button is invalid.
     */
    private String errMessage = null;

    /**
     * Constructor will initialize the validation result and the error message.
     * @param result sucess or failure determines the button validation.
     * @param errMessage Error message for the failure.
     */
    public ButtonValidationInfo(int result, String errMessage)
    {
        super();
        // The value is stored without checking it against SUCCESS or FAILURE. isSuccess is true
        // only for 0, so any other value counts as a failure.
        this.result = result;
        // May be null, for example when the result is SUCCESS.
        this.errMessage = errMessage;
    }

    /**
     * This is to get the result.<br>
     * @return Returns SUCCESS or FAILURE
     */
    public int getResult()
    {
        return result;
    }

    /**
     * This is to get the result in Boolean type.<br>
     * @return Returns true or false.
     */
    public boolean isSuccess()
    {
        return (result == SUCCESS);
    }

    /**
     * This is to get the error message.<br>
     * @return returns error message associated with button.
     */
    public String getErrMessage()
    {
        return errMessage;
    }
}
