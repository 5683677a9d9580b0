package com.beldatra.iview.templates.textfield;

import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * LabelTextLength is used to accounts for the longest label text in the text field set. 
 * This length could be used to format the layout of UI component. 
 *
 */

public class LabelTextLength {

	/**
	 * This Method is used to accounts for the longest label text in the text field set.
	 * @param labels The labels of the textfields.
	 * @param unitStrs The texts to measure with the labels.
	 */
	public static int getMaxTextLengthOfGroup(Vector labels, Vector unitStrs) {
        
		// Returns the widest text in pixels, or 0 when labels is empty. unitStrs is read at the
		// same index, so it needs at least as many elements as labels.
		int max = 0;
		int len = 0;
		JLabel label = null;
		String text = null;
               
		for (int i = 0; i < labels.size(); i++) {
			label = (JLabel)labels.get(i);
			text = (String)unitStrs.get(i);
			len = getLabelTextLength(label, text);
			if (len>max) max = len;
		}
		return max;
    }
    
    public static int getLabelTextLength(JLabel label, String text) 
	{
        // The width is measured with the label's own font, so the result depends on the label
        // passed.
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        return SwingUtilities.computeStringWidth(metrics, text);
    }
	
}
