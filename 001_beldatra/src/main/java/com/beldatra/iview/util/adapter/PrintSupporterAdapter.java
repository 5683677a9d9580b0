/*
 * Reaches the print support class only through its name via ReflectionUtilities, so there is no
 * compile-time dependency on it. Each method calls one static method on that class and casts the
 * result to the declared return type, and returns null when the call yields null.
 */
package com.beldatra.iview.util.adapter;

import com.beldatra.iview.util.ReflectionUtilities;

import java.awt.print.PageFormat;

import javax.print.attribute.PrintRequestAttributeSet;

public class PrintSupporterAdapter
{
    public static PrintRequestAttributeSet getPrintRequestAttributeSet()
    {
        Object obj = ReflectionUtilities.callStaticMethod(
            "com.beldatra.iview.templates.print.PrintSupportor",
            "getPrintRequestAttributeSet", null, null);
        if (null != obj)
        {
            return (PrintRequestAttributeSet) obj;
        }

        return null;
    }

    public static PageFormat setupPage(PrintRequestAttributeSet printRequestAttributeSet)
    {
        // Passes the attribute set as the only argument, matched against a
        // PrintRequestAttributeSet parameter type.
        Object obj = ReflectionUtilities.callStaticMethod(
            "com.beldatra.iview.templates.print.PrintSupportor",
            "setupPage", new Class[] {PrintRequestAttributeSet.class}, new Object[] {printRequestAttributeSet});
        if (null != obj)
        {
            return (PageFormat) obj;
        }

        return null;
    }

    public static PageFormat getPageFormat()
    {
        Object obj = ReflectionUtilities.callStaticMethod(
            "com.beldatra.iview.templates.print.PrintSupportor",
            "getPageFormat", null, null);
        if (null != obj)
        {
            return (PageFormat) obj;
        }

        return null;
    }
}
