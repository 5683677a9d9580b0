package com.beldatra.iview.templates.print;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.print.DocFlavor;

/**
 * This class defines a wrapper class to print HTML docs.<br>
 * when create an instance, there is an element:File object.
 * The data of print is from this file. Get data by invoke <code>getPrintData()</code>.
 */
final class HtmlScriptObject implements ScriptObject
{
    /**
     * the logger instance for class <code>HtmlScriptObject</code>
     */
    private static IviewLogger logger = IviewLogger.getLogger(ScriptObject.class, "IVIEW");

    /**
     * used to read file.
     */
    private File htmlFile = null;

    /**
     * Create an instance by the HTML type file.
     * 
     * @param file which type is HTML.
     */
    HtmlScriptObject(File file)
    {
        this.htmlFile = file;
    }

    /**
     * @return the DocFlavor used by this ScriptObject.
     * return the DocFlavor, in TEXT_HTML format.
     * @see ScriptObject#getDocFlavor()
     * @see DocFlavor
     */
    public DocFlavor getDocFlavor()
    {
        // A reader flavour, matching the Reader returned by getPrintData().
        return DocFlavor.READER.TEXT_HTML;
    }

    /**
     * @return the data
     * @see ScriptObject#getPrintData()
     */
    public Object getPrintData()
    {
        // Each call opens a new reader that the caller must close. A missing file is logged and
        // null is returned.
        BufferedReader bufferedReader = null;
        try
        {
            bufferedReader = new BufferedReader(new FileReader(htmlFile));
        }
        catch (FileNotFoundException exception)
        {
            logger.trace(exception.getMessage(), exception);
        }
        return bufferedReader;
    }
}
