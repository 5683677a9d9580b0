/*
 * Wraps PrintSupportor's preview, print and save operations for callers whose parent window is a
 * JDialog. Every method stores the dialog in the inherited static parentFrame, calls the matching
 * PrintSupportor method with null as the frame argument and the other arguments unchanged, then
 * clears parentFrame in a finally block. The dialog is therefore held in the field only for the
 * length of one call.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.templates.print.tools.TablePrintable;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JDialog;

/**
 * Print support that uses a JDialog as the parent window.
 */

public class PrintSupportorEx extends PrintSupportor {

	/**
	 * Forwards bean and direction unchanged; the dialog travels only through parentFrame, since
	 * the frame argument is null.
	 */
	public static void preview(JDialog mainFrame, TablePrintable bean,
			int direction) {
		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, bean, direction);
		} finally {
			// Clearing in finally resets the field even when the delegate throws, so the dialog is
			// not left in parentFrame after the call.
			parentFrame = null;
		}
	}

	/**
	 * Same wrapping, with the page format and attribute set passed straight through to the
	 * delegate.
	 */
	public static void preview(JDialog mainFrame, TablePrintable bean,
			int direction, PageFormat pageFormat, PrintRequestAttributeSet attributeSet) {
		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, bean, direction, pageFormat, attributeSet);
		} finally {
			parentFrame = null;
		}
	}

	public static void preview(JDialog mainFrame, Printable bean, int direction) {
		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, bean, direction);
		} finally {
			parentFrame = null;
		}
	}

	public static void preview(JDialog mainFrame, Printable bean, int direction,
			PageFormat pageFormat, PrintRequestAttributeSet attributeSet) {
		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, bean, direction, pageFormat, attributeSet);
		} finally {
			parentFrame = null;
		}
	}

	public static void preview(JDialog mainFrame, Pageable pages) {
		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, pages);
		} finally {
			parentFrame = null;
		}
	}

	public static boolean print(JDialog mainFrame, Printable bean, int direction) {
		try {
			parentFrame = mainFrame;
			// The delegate's boolean result is returned as is; Java still runs the finally block
			// after that value is computed, so parentFrame is cleared before the caller sees it.
			return PrintSupportor.print(null, bean, direction);
		} finally {
			parentFrame = null;
		}
	}

	public static boolean print(JDialog mainFrame, Printable bean, int direction,
			PrintRequestAttributeSet attributeSet) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.print(null, bean, direction, attributeSet);
		} finally {
			parentFrame = null;
		}
	}

	public static boolean print(JDialog mainFrame, TablePrintable bean,
			int direction) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.print(null, bean, direction);
		} finally {
			parentFrame = null;
		}
	}

	public static boolean print(JDialog mainFrame, TablePrintable bean,
			int direction, PrintRequestAttributeSet attributeSet) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.print(null, bean, direction, attributeSet);
		} finally {
			parentFrame = null;
		}
	}

	public static boolean print(JDialog mainFrame, Pageable pages) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.print(null, pages);
		} finally {
			parentFrame = null;
		}
	}

	/**
	 * Forwards fileName and printerName as given; the saveToFile and saveToFileNoCheck pairs
	 * differ only in which PrintSupportor method they call.
	 */
	public static boolean saveToFile(JDialog mainFrame, String fileName, TablePrintable bean,
	        String printerName) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.saveToFile(null, fileName, bean, printerName);
		} finally {
			parentFrame = null;
		}

	}

	public static boolean saveToFileNoCheck(JDialog mainFrame, String fileName, TablePrintable bean,
	        String printerName) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.saveToFileNoCheck(null, fileName, bean, printerName);
		} finally {
			parentFrame = null;
		}
	}
		
	/**
	 * Array variant: the whole TablePrintable array is passed to the delegate in a single call
	 * under the same parentFrame handling.
	 */
	public static boolean saveToFile(JDialog mainFrame, String fileName, TablePrintable[] beanArray,
	        String printerName) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.saveToFile(null, fileName, beanArray, printerName);
		} finally {
			parentFrame = null;
		}
	}

	public static boolean saveToFileNoCheck(JDialog mainFrame, String fileName, TablePrintable[] beanArray,
	        String printerName) {
		try {
			parentFrame = mainFrame;
			return PrintSupportor.saveToFileNoCheck(null, fileName, beanArray, printerName);
		} finally {
			parentFrame = null;
		}
	}

}
