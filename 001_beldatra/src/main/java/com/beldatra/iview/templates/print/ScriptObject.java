package com.beldatra.iview.templates.print;

import javax.print.DocFlavor;

/**
 * A document to print as it is (for example an HTML file): its data and the DocFlavor of that data.
 */
interface ScriptObject
{
    /**
     * @return the DocFlavor of the data returned by getPrintData().
     */
    DocFlavor getDocFlavor();

    /**
     * @return the data to print.
     */
    Object getPrintData();
}
