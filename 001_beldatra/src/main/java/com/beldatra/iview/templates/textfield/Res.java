/*
 * Holds the default tooltip texts, keyed for number fields and character-checked text fields,
 * which ResourceBundle returns when no closer locale bundle such as Res_zh_CN matches.
 */
package com.beldatra.iview.templates.textfield;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Under MessageFormat, '' yields one apostrophe and {0} takes the first argument.
     */
    static final Object[][] contents = {
        // --- numberfield ---
        {"RangeError.tooltip", "Valid range "},
        {"PrecisionError.tooltip", "Valid precision: "},
        {"NumberError.tooltip", "Please enter a valid number"},
        // --- chartextfield ---
        {"CharInputNumberTextField.tooltip.number", "Valid range of length "},
        {"CharInputNumberTextField.tooltip.char", "Illegal character: ''{0}''"},
        {"CharInputNumberTextField.tooltip.string", "Illegal string: \"{0}\""},
    };
}
