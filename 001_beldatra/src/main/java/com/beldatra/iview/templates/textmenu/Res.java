/*
 * Supplies the base-locale English text for a text menu (copy, find, select all, clear, save as),
 * its find dialog, and the search and save-error messages. ListResourceBundle looks the strings up
 * by key, and locale bundles such as Res_zh_CN fall back here for any key they lack.
 */
package com.beldatra.iview.templates.textmenu;

import java.util.ListResourceBundle;

/**
 * A text resource bundle.
 */
public class Res extends ListResourceBundle {
    /**
     * Callers must use these keys exactly, including the double space in the two "finished" keys
     * and the spaces in "Match Whole". The "{0}" in "Search NotFound" stays literal until a caller
     * formats it, for example with MessageFormat. ErrorFile ends with a space and ErrorHalt begins
     * with one, so a file name placed between them reads as one sentence.
     */
    static final Object[][] contents = new String[][] {
        {"TextMenuHandler_Copy", "Copy"},
        {"TextMenuHandler_Find", "Find..."},
        {"TextMenuHandler_Select_All", "Select All"},
        {"TextMenuHandler_Clear", "Clear"},
        {"TextMenuHandler_Save", "Save As..."},
        {"FindLabel", "Find what:"},
        {"Match Whole", "Match whole word only"},
        {"Match Case", "Match case"},
        {"Up", "Up"},
        {"Down", "Down"},
        {"Direction", "Direction"},
        {"FindNext", "Find Next"},
        {"Cancel", "Cancel"},
        {"FindDialogTitle", "Find"},
        {"Search string not find", "Search string not found."},
        {"Search string  finished", "Finished searching through the full text."},
        {"Search selected string  finished", "Finished searching the selected content."},
        {"Search NotFound", "\"{0}\" has not been found."},
        {"Search finished", "Searching is completed."},
        {"ErrorFile", "Fail to save the "},
        {"ErrorHalt", " file. Please check the file and the disk status."}
    };

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        // ListResourceBundle calls this to fill its own lookup table, and it returns the shared
        // static array itself.
        return contents;
    }
}
