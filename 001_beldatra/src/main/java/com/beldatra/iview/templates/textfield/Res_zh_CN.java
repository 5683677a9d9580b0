/*
 * Supplies Chinese tooltip texts under the same keys as Res; ResourceBundle picks this class for
 * the zh_CN locale and falls back to Res for absent keys.
 */
package com.beldatra.iview.templates.textfield;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Range prefixes end with a space so text placed after them stays separated.
     */
    static final Object[][] contents = {
        // --- numberfield ---
        {"RangeError.tooltip", "有效数值范围 "},
        {"PrecisionError.tooltip", "有效精度为: "},
        {"NumberError.tooltip", "请输入有效数值"},
        // --- chartextfield ---
        {"CharInputNumberTextField.tooltip.number", "有效长度范围 "},
        {"CharInputNumberTextField.tooltip.char", "输入中含有非法字符: ''{0}''"},
        {"CharInputNumberTextField.tooltip.string", "输入中含有非法字符串: \"{0}\""},
    };
}
