/*
 * Supplies the default English strings for print preview, printing and file-save messages.
 * ResourceBundle lookup falls back to this bundle for any locale without its own bundle, so every
 * key used elsewhere needs an entry here.
 */
package com.beldatra.iview.templates.print;

import java.util.ListResourceBundle;

/**
 * 打印相关的国际化类。默认语言资源。
 */
public class Res extends ListResourceBundle
{
    /**
     * Overrides ListResourceBundle
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy, so its key/value pairs must never be
        // changed at runtime.
        return contents;
    }

    /**
     * Declared as String[][], so storing a non-String value throws ArrayStoreException. Values
     * containing {0} and {1} are positional placeholders: formatting PagesInfor with MessageFormat
     * and the arguments 5 and 2 gives "Total Pages: 5, Current Page: 2". The padding spaces let
     * "Total " + 12 + " Records" read "Total 12 Records".
     */
    static final Object[][] contents = new String[][]
    { { "next", "Next" }, { "previous", "Previous" }, { "print", "Print..." },
            { "close", "Close" }, { "TotalPages", "Total Pages" },
            { "CurrentPage", "Current Page" }, { "over_view", "Overview" },
            { "Print_Preview", "Print Preview" }, {"EmptyPage", "The page is blank."},
            {"ZeroPrinter", "No printer is found."}, {"PrintErrorTitle", "Error"},
            {"Total", "Total "},{"Records", " Records"},
            {"Record"," Record"},{"PrintExit","The print task is terminated for an unknown reason."},
            {"FILE_TYPE_NOT_HTML_TXT", "The file type is not CSV, XML, HTML, or TXT."},
            {"SAVE_EXIT", "Failed to save the file. The destination path or file name is invalid or the error is unknown. "},
            {"printTime", "Print time: "}, {"saveTime", "Save time: "}, {"userName", "    User name: "},
            {"confirmTitle", "Confirmation"}, {"coverFile", "The file already exists. Overwrite it?"},
            {"readOnly", "The file already exists and is read-only."},{"ErrorHalt", "Failed to save the file. The disk space may be insufficient."},
            {"errorFile", "Fail to save the {0} file. Please check the file and the disk status."},{"Error", "Error"},
            {"checkFileValid", "Please check whether the file is valid."}, {"currentPage", "Page: "},
            {"FILENAME_ERROR", "Invalid file name."},{"fileNames", "Too much information. The information is saved in "},
            {"fileNamesInfo", "Too much information. The information will be saved in several files. "},
            {"Prompt", "Prompt"},{"ZoomOut","Zoom Out"},{"ZoomIn","Zoom In"},
            {"PagesInfor","Total Pages: {0}, Current Page: {1}"}};
}
