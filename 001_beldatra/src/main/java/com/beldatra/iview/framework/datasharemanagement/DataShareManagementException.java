/*
 * Checked exception with a message, thrown for data share store failures.
 */
package com.beldatra.iview.framework.datasharemanagement;


public class DataShareManagementException extends Exception
{



    public DataShareManagementException(String message)
    {
        super(message);
    }
}
