/*
 * Provides Simplified Chinese text for the same keys as Res; ResourceBundle.getBundle picks this
 * class for the zh_CN locale, with Res as its parent.
 */
package com.beldatra.iview.framework;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    public Res_zh_CN() {
    }

    /**
     * Keys must match Res exactly: under zh_CN, "MAIN_INIT_FAIL" yields "错误" here, while a key
     * left out of this table falls back to the English text in Res. Unlike Res, these failure
     * messages contain no line break.
     */
    static final Object[][] contents = {
        {"Main_Exit_confirm", "确认"},
        {"Main_CORBA_failed", "CORBA 初始化失败。"},

        //About Dialog
        {"AboutDialog_About", "关于"},
        {"AboutDialog_OK", "确定"},
        {"AboutDialog_All_Rights_Reserved", "版权所有"},

        //Exit Conform Dialog
        {"ExitConformDialog_No", "取消"},
        {"ExitConformDialog_Yes", "确定"},
        {"ExitConformDialog_Are_you_sure_to_exit_",
            "确实要退出系统吗？"},
        
        {"LoadProgressDialog_Loading_Title", "加载"},
        {"LoadProgressDialog_Loading_", "正在加载数据，请稍候... "},
        
        {"MAIN_NO_SECURITY_CLASS", 
            "系统没有指定安全管理器，系统将会退出。"},
        {"MAIN_SECURITY_INCOMPATIBLE",
            "指定的安全管理器不符合系统规定的接口，系统将会退出。"},
        {"MAIN_SECURITY_INIT_FAIL",
            "安全管理器初始化失败，系统将会退出。"},
        {"MAIN_COMM_INIT_FAIL",
            "通讯管理器初始化失败，系统将会退出。"},
        {"MAIN_RES_INIT_FAIL",
            "读取框架资源失败，系统将会退出。"},
        {"MAIN_INIT_FAIL", "错误"},
        {"SystemSettingsManager_init_fail",
            "系统设置管理器初始化失败，系统将会退出。"},
        {"WindowManager_init_fail",
            "窗口管理器初始化失败，系统将会退出。"},
        {"MenuManager_init_fail",
            "菜单初始化失败，系统将会退出。"},
        {"ToolbarManager_init_fail",
            "工具条初始化失败，系统将会退出。"},
        {"StatusBarManager_init_fail",
            "状态条初始化失败，系统将会退出。"},
        {"OutputManager_init_fail",
            "信息输出窗口初始化失败，系统将会退出。"},
        {"TerminalManager_init_fail",
            "终端管理器初始化失败，系统将会退出。"},
        {"Framework_init_fail",
            "界面框架初始化失败，系统将会退出。"}
    };

    /**
     * Overrides ListResourceBundle
     */
    public Object[][] getContents() {
        // Returns the shared static table rather than a copy, so changes to its rows would be seen
        // by every caller.
        return contents;
    }
}
