package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * MultilineLabel.
 */

public class MultilineLabel extends JTextArea {

    /**
     *  Print Log.
     */
    private static IviewLogger logger = IviewLogger.getLogger(MultilineLabel.class, "IVIEW");

    /**
     * The empty component gotten from JLabel.
     * it will be used to get font information.
     */
    private JLabel emptyLabel;

    /**
     * The constructor of MultilineLabel.
     */
    public MultilineLabel() {        
        // These settings make a JTextArea look like a label: read-only, word-wrapped, not
        // focusable, transparent, and using the default JLabel font.
        emptyLabel = new JLabel();
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFocusable(false);
        setFont(emptyLabel.getFont());
        setOpaque(false);
    }
    
    /**
     * Sets text.
     * @param text The text.
     * @param defaultText The default text.
     * @param maxLength The max length allowed to be used.
     */
    final void setText(String text, String defaultText, int maxLength) {
        String pruned = text;
        // The width is measured in pixels with the JLabel font. When text is too wide, defaultText
        // is shown as is and its own width is not checked. For example, 700 px against 640 uses
        // defaultText.
        if (lengthOfText(text, emptyLabel) > maxLength) {
            logger.trace("Unlock message is too long:" + text);
            pruned = defaultText;
        }
        super.setText(pruned);
    }

    /**
     * Returns the length in pixels of the passed String.
     * @param s The text to compute the length for.
     * @param l The JComponent used to compute the pixels.
     * @return The length in pixels of the passed string.
     */
    private static int lengthOfText(String s, JLabel l) {
        FontMetrics fontMet = l.getFontMetrics(l.getFont());
        return SwingUtilities.computeStringWidth(fontMet, s);
    }
}
