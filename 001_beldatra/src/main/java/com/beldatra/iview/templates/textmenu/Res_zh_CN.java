/*
 * Gives the Chinese (zh_CN) text for the same keys as Res. ResourceBundle selects this class for
 * the zh_CN locale and falls back to Res for any key missing here. Most labels end with a
 * parenthesised mnemonic letter, such as (C) or (F), that the English text does not have.
 */
package com.beldatra.iview.templates.textmenu;

import java.util.ListResourceBundle;

/**
 * Resource files in Chinese(zh_CN).
 */
public class Res_zh_CN extends ListResourceBundle {
    /**
     * Each key must match its Res key character for character, double spaces included, or lookups
     * fall through to the English text. The ErrorFile and ErrorHalt fragments carry no padding
     * spaces, unlike the English pair. The "{0}" placeholder sits inside Chinese quotation marks.
     * Java allows the trailing comma after the last row.
     */
    static final Object[][] contents = new String[][] {
        {"TextMenuHandler_Copy", "复制(C)"},   // NOI18N
        {"TextMenuHandler_Find", "查找(F)..."},   // NOI18N
        {"TextMenuHandler_Select_All", "全选(A)"}, // NOI18N
        {"TextMenuHandler_Clear", "清除(R)"}, // NOI18N
        {"TextMenuHandler_Save", "另存为(V)..."},   // NOI18N
        {"FindLabel", "查找内容(T):"},   // NOI18N
        {"Match Whole", "全字匹配(M)"},   // NOI18N
        {"Match Case", "区分大小写(C)"},       // NOI18N
        {"Up", "向上(U)"},                          // NOI18N
        {"Down", "向下(D)"},                      // NOI18N
        {"Direction", "方向"},           // NOI18N
        {"FindNext", "查找下一处(F)"},            // NOI18N
        {"Cancel", "取消"},                      // NOI18N
        {"FindDialogTitle", "查找"},                      // NOI18N
        {"Search string not find", "未找到要查找的项。"},                      // NOI18N
        {"Search string  finished", "已完成对全部内容的搜索。"},                      // NOI18N
        {"Search selected string  finished", "已完成对所选内容的搜索。"},                      // NOI18N
        {"Search NotFound", "找不到“{0}”。"},                      // NOI18N
        {"Search finished", "已经完成搜索。"},                      // NOI18N
        {"ErrorFile", "文件"},                      // NOI18N
        {"ErrorHalt", "保存失败，请查看文件和磁盘状态。"},            // NOI18N
    };

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        // Returns the same static array on every call, just as Res does.
        return contents;
    }
}
