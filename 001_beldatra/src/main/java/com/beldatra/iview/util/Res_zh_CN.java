/*
 * Supplies Simplified Chinese dialog labels, file-chooser text, error messages and number, time
 * and date format settings as a Java resource bundle. ListResourceBundle reads the key/value rows
 * from getContents and serves them by key.
 */
package com.beldatra.iview.util;

import java.util.ListResourceBundle;

/**
 * The _zh_CN suffix on the class name lets ResourceBundle.getBundle choose this class for the
 * zh_CN locale when the base name is Res.
 */
public class Res_zh_CN extends ListResourceBundle
{
    /**
     * Each row is a key, then its text. The array is created as String[][], so storing anything
     * other than a String into it throws ArrayStoreException even though the field is typed
     * Object[][]. ListResourceBundle rejects a null key or value, and if a key repeats, the later
     * row wins.
     */
    static final Object[][] contents = new String[][]
    {
        { "Input", "输入"},
        { "Message", "信息"},
        { "Prompt", "提示"},
        { "Warning", "警告"},
        { "Error", "错误"},
        { "Confirm", "确认"},
        { "errorMsg", "错误"},
        { "Length_too_long", "文件名(包括后缀名)的长度不能大于{0}个字符。"},
        { "InvalidStr", "文件名(包括后缀名)中不能包含下列字符：\n"},
        { "FileName_Invalid", "文件名错误。"},
        { "FileName_Not_Exist", "文件找不到，请检查给出的文件名是否正确。"},
        { "coverFile", "文件已经存在，是否覆盖？"},
        { "appendFile", "文件已经存在，将在原文件基础上增加内容。请确认是否继续？"},
        { "confirmTitle", "确认"},
        { "readOnly", "文件已经存在，并且是只读的。"},
        { "SAVE_EXIT", "不能保存文件，找不到保存路径或对该路径没有权限，或文件名错误，或磁盘空间不足。"},
        { "Save_Conflict", "不能保存文件，目标文件可能正在被使用或没有更改权限。"},
        { "MoreSlashes", "只能在开始位置输入连续的两个\\。"},
        { "LongFileName", "您输入的文件绝对路径已经超过255个字符。请输入短一些的路径。"},
        { "DigitafterZero0", "0"},
        { "DigitafterZero1", "1"},
        { "DigitafterZero2", "2"},
        { "DigitafterZero3", "3"},
        { "GroupFormat0", " "},
        { "GroupFormat1", ","},
        { "ShowFormatfromZero0", ".7"},
        { "ShowFormatfromZero1", "0.7"},
        { "TimeSeparateSymbol0", ":"},
        { "TimeFormat0", "HH:mm:ss"},
        { "TimeFormat1", "hh:mm:ss tt"},
        { "AmFormat0", "AM"},
        { "PmFormat0", "PM"},
        { "AmFormat1", "上午"},
        { "PmFormat1", "下午"},
        { "DateSeparateSymbol0", "/"},
        { "DateSeparateSymbol1", "-"},
        { "DateSeparateSymbol2", "."},
        { "DateShowFormat0", "dd$MM$yyyy"},
        { "DateShowFormat1", "MM$dd$yyyy"},
        { "DateShowFormat2", "yyyy$MM$dd"},
        { "Yes", "是(Y)"},
        { "Yes_New", "是"},
        { "No", "否(N)"},
        { "No_New", "否"},
        { "Cancel1", "取消"},
        { "Cancel1_New", "取消"},
        { "Desktop", "桌面"},
        { "PathName", "路径名"},
        { "TXTFiles", "文本文件"},
        { "HTMLFiles", "HTML 文件"},
        { "CSVFiles", "CSV 文件"},
		{ "XLSFiles", "XLS 文件"},
        { "XMLFiles", "XML 文件"},
        { "JPGFiles", "JPG 图形文件"},
        { "WAVFiles", "WAV 音频文件"},
        { "TitleText", "选择文件夹"},
        { "FileTitleText", "选择文件"},        
        { "DesktopTip", "桌面"},
        { "DirName", "目录名："},
        { "ApproveText", "选择"},
        { "ApproveTip", "打开选择的文件夹"},
        { "CancelTip", "中止文件夹选择器对话框"},
        { "insufficientSpace", "磁盘空间不足，请选择其他目录。"},
        { "Selected_File_Is_Locked", "该文件正在使用，请以其他文件名保存文件。"}
    };

    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // table for every user of this class. ListResourceBundle reads it once, when it first
        // builds its lookup map.
        return contents;
    }
}
