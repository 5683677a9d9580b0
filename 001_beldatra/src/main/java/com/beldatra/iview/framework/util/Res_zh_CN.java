/*
 * Supplies Simplified Chinese text for the keys of Res; ResourceBundle.getBundle picks it for the
 * zh_CN locale and chains it to Res, so a key absent here falls back to the English value. It
 * defines the same sixteen keys that Res defines.
 */
package com.beldatra.iview.framework.util;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    /**
     * Keys must match those in Res character for character, including the spelling resubsribe, or
     * lookups miss this override. The comma and period use full-width punctuation with no trailing
     * space.
     */
    static final Object contents[][] = {
            {"comma", "，"},
            {"period", "。"},
            {"LoadProgressDialog_Refresh_Title", "刷新"},
            {"LoadProgressDialog_Refresh_Text", "正在刷新数据，请稍候... "},
            {"FrameworkCommandProcessor_ConfirmLogout", "确实要注销吗？"},
            {"FrameworkCommandProcessor_ConfirmLogoutTitle", "确认"},
            {"FrameworkCommandProcessor_Loading", "正在加载 ... "},
            {"FrameworkCommandProcessor_load_failed", "模块加载失败，系统将退出。"},
            {"FrameworkCommandProcessor_MessageDialogTitle", "错误"},
            {"FrameworkCommandProcessor_exit", "登录失败，系统将退出。"},
            {"FrameworkCommandProcessor_SecurityService_fail",
                    "不能获得安全管理器，无法登录。"},
            {"FrameworkCommandProcessor_Comm_Error",
                    "与服务器通讯失败, 请选择重新登录或退出。"}, {"FrameworkCommandProcessor_Comm_Exit", "退出"},
            {"FrameworkCommandProcessor_Comm_Logout", "重新登录"},
            {"FrameworkCommandProcessor_resubsribe_success",
                    "重连后台服务成功。"}, {"FrameworkCommandProcessor_resubsribe_failed", "连接后台服务失败。"},};

    /**
     * Hands the static array to ListResourceBundle unchanged, the same way Res does.
     */
    public Object[][] getContents() {
        return contents;
    }
}
