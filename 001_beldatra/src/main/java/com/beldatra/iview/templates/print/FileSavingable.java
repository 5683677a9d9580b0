/*
 * Declares the contract for content that writes itself as text to a buffered writer, in separate
 * body, title and extra-info steps, plus constants for file types.
 */
package com.beldatra.iview.templates.print;

import java.io.BufferedWriter;
import java.io.IOException;

public interface FileSavingable
{
	/**
	 * HTML file type
	 */
	static final String HTML_TYPE = "html";

    /**
     * TXT file type
     */
    static final String TXT_TYPE = "txt";

    /**
     * CSV file type
     */
    static final String CSV_TYPE = "csv";
    
    static final String XML_TYPE = "xml";
    
    static final String XLS_TYPE = "xls";
    
    /**
     * Any IOException from the writer is passed on to the caller.
     */
    void write(BufferedWriter out) throws IOException;
    
    void writeTitle(BufferedWriter out) throws IOException;
    
    void writeExtraInfo(BufferedWriter out) throws IOException;
}
