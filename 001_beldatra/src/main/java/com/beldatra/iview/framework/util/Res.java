/*
 * Supplies the default English text for the resource bundle family named by this class.
 * ResourceBundle.getBundle returns it for locales with no closer match, and uses it as the parent
 * of locale variants such as Res_zh_CN, so any key a variant lacks is answered from here.
 */
package com.beldatra.iview.framework.util;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Each row pairs a key with its message, and the key is what callers pass to getString. Values
     * are returned verbatim, so the trailing spaces and the space after the comma in "comma" reach
     * the caller unchanged.
     */
    static final Object contents[][] = { {"comma", ", "}, {"period", "."},
            {"LoadProgressDialog_Refresh_Title", "Refreshing"},
            {"LoadProgressDialog_Refresh_Text",
                    "Refreshing data, please wait... "},
            {"FrameworkCommandProcessor_ConfirmLogout",
                    "Are you sure to log out?"},
            {"FrameworkCommandProcessor_ConfirmLogoutTitle", "Confirmation"},
            {"FrameworkCommandProcessor_Loading", "Loading ... "},
            {"FrameworkCommandProcessor_load_failed",
                    "Loading module failed. System will exit."},
            {"FrameworkCommandProcessor_MessageDialogTitle", "Error"},
            {"FrameworkCommandProcessor_exit",
                    "Login failed. System will exit."},
            {"FrameworkCommandProcessor_SecurityService_fail",
                    "Unable to login because the reference of SecurityService manager is null."},
            {"FrameworkCommandProcessor_Comm_Error",
                    "Connection to server failed. Please select Logout or Exit."},
            {"FrameworkCommandProcessor_Comm_Exit", "Exit"},
            {"FrameworkCommandProcessor_Comm_Logout", "Logout"},
            {"FrameworkCommandProcessor_resubsribe_success",
                    "Reconnection to the service of server is successful."},
            {"FrameworkCommandProcessor_resubsribe_failed",
                    "Failed to connect to the service of server."}, };

    /**
     * Returns the shared static array itself rather than a copy; ListResourceBundle reads it when
     * it first builds its key lookup.
     */
    public Object[][] getContents() {
        return contents;
    }
}
