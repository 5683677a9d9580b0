/*
 * Holds the default, English text for a set of UI keys as a ListResourceBundle, which
 * ResourceBundle looks up by key.
 */
package com.beldatra.iview.templates.pagedtable;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Each row pairs a key with its text; NO_TOTAL_KEY keeps two numbered placeholders, {0} and
     * {1}, in java.text.MessageFormat pattern form.
     */
    static final Object[][] contents = new String[][] {
        {"NO_TOTAL_KEY" , "No. {0} / Total: {1}"},
        {"Config","Configure Columns..."},
        {"okButton","OK"},
        {"cancelButton","Cancel"},
        {"ShowColumnSetDialog_Title","Configure Columns"},
	{"Select_Column_Name","Select Column Name"},
	{"ShowColumnSetDialog_noselect","Please select column names."},
	{"Saving","Saving..."},
    {"Printing","Printing..."},
    };
    /**
     * Hands back the shared static array itself, not a copy.
     */
    public Object[][] getContents() {
        return contents;
    }
}
