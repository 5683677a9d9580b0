package com.beldatra.iview.framework.outputmanagement;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

final class ScrollHelper
{
    private JScrollPane scrollPane = null;
    private JTextArea textArea = null;

    /**
     * Height of line in text area
     */
    private int lineHeight = 0;

    ScrollHelper(JScrollPane scrollPane, JTextArea textArea)
    {
        this.scrollPane = scrollPane;
        this.textArea = textArea;

        // Line height is measured once from the font at construction; a later font change is not
        // reflected.
        FontMetrics metrics = textArea.getFontMetrics(textArea.getFont());
        lineHeight = metrics.getHeight();
    }

    final void scrollToEnd()
    {
        scroll(true, 0);
    }

    final void scrollToFit(int scrollValue)
    {
        scroll(false, scrollValue);
    }

    /**
     * The method make the text area scroll to the end to display the new
     * content if in auto-scrolling mode, or make it scroll to the fit
     * visible rect.
     */
    private void scroll(final boolean isAutoScroll,
                        final int scrollBarValue)
    {
        if(scrollPane == null)
        {
            return;
        }

        // Gets the vertical scroll bar of the scroll panel
        final JScrollBar scrollBar = scrollPane.getVerticalScrollBar();

        // A missing or hidden bar means there is nothing to scroll.
        if(scrollBar == null || !scrollBar.isVisible())
        {
            return;
        }

        // invokeLater runs after the events already queued, so the scroll uses the layout that
        // includes text appended just before.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // If the scrollBar needs to be scrolled to the end.
                if (isAutoScroll)
                {
                    // on JRE 1.4 the selection is kept across the scroll
                    if(System.getProperty("java.version").startsWith("1.4"))
                    {
                        int selectionStart = textArea.getSelectionStart();
                        int selectionEnd = textArea.getSelectionEnd();

                        // The bar's maximum is passed; the scroll bar's model clamps it to the
                        // maximum minus the extent, which lands at the end.
                        scrollBar.setValue(scrollBar.getMaximum());

                        textArea.select(selectionStart, selectionEnd);
                    }
                    else
                    {
                        scrollBar.setValue(scrollBar.getMaximum());
                    }
                }
                else
                {
                    scrollBar.setValue(scrollBarValue);
                }
            }
        });
    }

    final int computeScrollBarValue(int lineCount)
    {
        Rectangle visibleRect = textArea.getVisibleRect();

        // This is the visible top minus lineCount line heights, e.g. y 400, height 16 and 5 lines
        // give 320.
        return visibleRect.y - lineHeight * lineCount;
    }
}
