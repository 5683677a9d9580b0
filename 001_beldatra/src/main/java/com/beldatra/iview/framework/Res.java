/*
 * Supplies the default English text for the framework's UI labels and startup error messages, as a
 * ListResourceBundle keyed by strings. ResourceBundle.getBundle with base name Res returns this
 * class when no locale-specific subclass matches. It is also the parent of locale bundles such as
 * Res_zh_CN, so a key missing from those resolves to the text here. The key sets of all these
 * bundles must be kept in step.
 */
package com.beldatra.iview.framework;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates bundle classes reflectively, so this public no-argument
     * constructor is required for lookup to succeed.
     */
    public Res() {
    }

    /**
     * Each row is a key and its text. ListResourceBundle throws NullPointerException on a null key
     * or value, and for a repeated key the later row wins. The "\n" in startup failure messages
     * splits them into two lines in the dialog.
     */
    static final Object[][] contents = {
        {"Main_Exit_confirm", "Confirmation"},
        {"Main_CORBA_failed", "Failed to initialize CORBA."},
        
        //About Dialog
        {"AboutDialog_About", "About"},
        {"AboutDialog_OK", "OK"},
        {"AboutDialog_All_Rights_Reserved", "All Rights Reserved."},

        // Exit Conform Dialog
        {"ExitConformDialog_No", "Cancel"},
        {"ExitConformDialog_Yes", "OK"},
        {"ExitConformDialog_Are_you_sure_to_exit_", 
        "Are you sure to exit?"},

        {"LoadProgressDialog_Loading_Title", "Loading"},
        {"LoadProgressDialog_Loading_", "Loading data, please wait..."},

        {"MAIN_NO_SECURITY_CLASS",
            "No specified security manager.\nThe system will exit."},
        {"MAIN_SECURITY_INCOMPATIBLE",
            "The specified security manager is not compatible with system.\nThe system will exit."},
        {"MAIN_SECURITY_INIT_FAIL",
            "Failed to initialize the security manager.\nThe system will exit."},
        {"MAIN_COMM_INIT_FAIL",
            "Failed to initialize the communication manager.\nThe system will exit."},
        {"MAIN_RES_INIT_FAIL",
            "Failed to get framework resource.\nThe system will exit."},
        {"MAIN_INIT_FAIL", "Error"},
        {"SystemSettingsManager_init_fail",
            "Failed to initialize the system settings manager.\nThe system will exit."},
        {"WindowManager_init_fail",
            "Failed to initialize the window manager.\nThe system will exit."},
        {"MenuManager_init_fail",
            "Failed to initialize the menu manager.\nThe system will exit."},
        {"ToolbarManager_init_fail",
            "Failed to initialize the toolbar manager.\nThe system will exit."},
        {"StatusBarManager_init_fail",
            "Failed to initialize the statusbar manager.\nThe system will exit."},
        {"OutputManager_init_fail",
            "Failed to initialize the output manager.\nThe system will exit."},
        {"TerminalManager_init_fail",
            "Failed to initialize the terminal manager.\nThe system will exit."},
        {"Framework_init_fail",
            "Failed to initialize the iView framework.\nThe system will exit."}
    };

    /**
     * Overrides ListResourceBundle
     */
    public Object[][] getContents() {
        // Returns the same static array on every call, so a caller that edits a row changes it for
        // every later call.
        return contents;
    }
}
