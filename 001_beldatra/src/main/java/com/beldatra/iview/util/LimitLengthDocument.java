/*
 * Plain Swing document that refuses any insertion that would push its total length past the limit
 * set at construction, and beeps instead.
 */
package com.beldatra.iview.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Limit the Text length in Component in iview.
 * 
 */
public class LimitLengthDocument extends PlainDocument {
	
	/** Length limitation. */
	private int maxLengthValue = 0;
	
	public LimitLengthDocument(int maxLengthVal) {
		super();
		maxLengthValue = maxLengthVal;
	}	
	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// The whole string is refused, never cut short. With a limit of 5 and a length of 3,
		// inserting "abc" gives 6, so nothing is inserted; reaching exactly 5 is allowed.
		if ( (getLength() + str.length()) > maxLengthValue) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offs, str, a);
	}
	
}
