/*
 * Supplies the default English strings for the server-list dialog through Java's
 * ListResourceBundle lookup; ResourceBundle.getBundle uses this base class when no locale-specific
 * bundle matches. The keys cover button labels, field labels, validation error messages and table
 * column headers.
 */
package com.beldatra.iview.templates.addressbook;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    /**
     * Each row is a key and value pair. Keys must match those in Res_zh_CN, because a key missing
     * from a locale bundle is looked up in this parent.
     */
    static final Object[][] contents = new String[][] { { "Address", "Address" },

    { "OK", "OK" },

    { "Cancel", "Cancel" },

    { "Add", "Add" },

    { "Modify", "Modify" },

    { "Delete", "Delete" },

    { "IpSetDlgTitle", "Add" },

    { "AddressBook", "Server List" },

    { "Name", "Server name:" },

    { "IP", "IP address:" },

    { "Port", "Port:" },

    { "nameIsNull", "Please enter the server name." },

    { "invalidname", "The server name cannot start or end with \".\"." },

    { "portIsNull", "Please enter the port number." },

    { "inputipmsg", "Please enter the IP address." },

    { "ipIsInvalid", "Invalid IP address." },

    { "inputportmsg", "The port number must be an integer from 1 to 65535." },

    { "errorDlg", "Error" },

    { "notselect", " Please select a record." },

    { "exisServer", "The server already exists." },

    { "exisName", "The server name already exists." },

    { "ServerName", "Server Name" },

    { "ServerIP", "IP Address" },

    { "ServerPort", "Port" } };

    public Object[][] getContents() {
        return contents;
    }
}
