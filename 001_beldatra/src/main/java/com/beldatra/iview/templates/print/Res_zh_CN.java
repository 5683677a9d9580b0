/*
 * Provides Simplified Chinese values for the same keys as the default bundle. ResourceBundle picks
 * this class for the zh_CN locale by its name suffix and falls back to the default bundle for any
 * key missing here.
 */
package com.beldatra.iview.templates.print;

import java.util.ListResourceBundle;

/**
 * 打印相关的国际化类。中文(zh_CN)资源。
 */
public class Res_zh_CN extends ListResourceBundle
{
    /**
     * Overrides ListResourceBundle
     */
    public Object[][] getContents()
    {
        // Hands back the shared static array rather than a copy, so callers must treat it as
        // read-only.
        return contents;
    }

    /**
     * Keys and placeholder indices must match the default bundle, because callers pass arguments
     * in one order for every locale. Record and Records share one value here.
     */
    static final Object[][] contents = new String[][]
    { { "next", "下一页(N)" }, { "previous", "上一页(P)" }, { "print", "打印(R)..." },
            { "close", "关闭(C)" }, { "TotalPages", "总页数" },
            { "CurrentPage", "当前页" },        { "over_view", "鸟瞰" },
            { "Print_Preview", "打印预览" },{"EmptyPage", "页面为空。"},
            {"ZeroPrinter", "找不到打印机。"},{"PrintErrorTitle", "打印错误"},
            {"Total", "总共 "},{"Records", " 条"},{"Record", " 条"},
            {"PrintExit", "打印被异常终止。"},
            {"FILE_TYPE_NOT_HTML_TXT", "文件类型不是CSV、XML、HTML或者TXT类型。"},
            {"SAVE_EXIT", "不能保存文件。路径、文件名不合法或者存在其他错误。"},
            {"printTime", "打印时间: "}, {"saveTime", "保存时间: "}, {"userName", "    用户名: "},
            {"confirmTitle", "确认"}, {"coverFile", "文件已经存在，是否覆盖？"},
            {"readOnly", "文件已经存在，而且是只读的。"},{"ErrorHalt", "保存文件失败，可能磁盘空间不足。"},
            {"errorFile", "文件{0}保存失败，请查看文件和磁盘状态。"},{"Error", "错误"},
            {"checkFileValid", "请检查文件是否有效。"},{"currentPage", "页码: "},
            {"FILENAME_ERROR", "文件名称不合法。"},
            {"fileNames", "由于所需保存信息太多，已经被分为以下文件保存："},
            {"fileNamesInfo", "由于所需保存信息太多，已经被分为多个文件保存。"},
            {"Prompt", "提示"},{"ZoomOut","缩小(O)"},{"ZoomIn","放大(I)"},
            {"PagesInfor","总页数:{0}，当前页:{1}"}
            };

}
