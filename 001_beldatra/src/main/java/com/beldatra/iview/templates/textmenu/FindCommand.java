/*
 * Runs searches over a text component using the options the find dialog holds, and either selects
 * the match or reports that nothing was found. findNextActionPerformed reads the term from the
 * dialog's field and stores it. findNext, used for repeat searches, reuses the stored term and
 * opens the dialog if no search has run yet. Each search reads the case, whole-word, direction and
 * start-position settings from the dialog again and hands them to Searcher, which returns a match
 * offset or -1.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.util.OptionPane;

import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * FindCommand: searches the text component for the text entered in the find dialog.
 *
 */
public class FindCommand
{
    private JTextComponent textComponent = null;

    private FindDialog findDialog = null;
    
    /**
     * Stays null until the Find Next button is first pressed, and findNext relies on that to
     * decide whether to open the dialog.
     */
    private String searchFor = null;
    
    /**
     * Caps how much of the term the not-found message shows.
     */
    private static final int MAX_SEARCHFOR_LEN = 128;
    
    public FindCommand(JTextComponent textComponent, FindDialog findDialog)
    {
        if (null == textComponent || null == findDialog)
        {
            throw new IllegalArgumentException("init FindCommand failed: parameter is null.");
        }
        
        this.textComponent = textComponent;
        this.findDialog = findDialog;
    }

    final void findNextActionPerformed()
    {
        // The term is stored so later repeat searches can run without reading the field again.
        this.searchFor = findDialog.getFindTextField()
                .getText();
        findMatchingString(searchFor, 
                    textComponent.getText(), 
                    findDialog.isMatchCaseSelected(), 
                    findDialog.isMatchWholeSelected(), 
                    findDialog.getFindDirection(), 
                    findDialog.getCaretPosition());
    }
    
    /**
     * Find Next
     */
    final void findNext()
    {
        // Nothing has been searched yet, so the dialog is shown for the user to enter a term.
        if (null == searchFor)
        {
            findDialog.setVisible(true);
        }
        else
        {
            findMatchingString(searchFor, 
                    textComponent.getText(), 
                    findDialog.isMatchCaseSelected(), 
                    findDialog.isMatchWholeSelected(), 
                    findDialog.getFindDirection(), 
                    findDialog.getCaretPosition());
        }
    }
    
    private void findMatchingString(String searchFor, String text, boolean matchCase, boolean matchWhole, int findDirection, int caretPosition)
    {
        int match = -1;
        
        match = Searcher.searchMatchingString(searchFor, text, matchCase, matchWhole, findDirection, caretPosition);
        // No match and nothing selected means the term simply does not occur past the start
        // position.
        if (match == -1 && null == textComponent.getSelectedText())
        {
            promptNotFound(searchFor, false);
        }
        else if (match == -1)
        {
            // direction 1 is "up"
            if (findDirection == 1)
            {
                // With a selection, the search is retried from the opposite edge of that
                // selection, so the selected text itself is covered. A hit on the retry shows the
                // Search_finished message instead of plain not-found, and the selection is left
                // unchanged.
                caretPosition = textComponent.getSelectionEnd();
            }
            else
            {
                caretPosition = textComponent.getSelectionStart();
            }
            match = Searcher.searchMatchingString(searchFor, text, matchCase, matchWhole, findDirection, caretPosition);
            
            if (match == -1)
            {
                promptNotFound(searchFor, false);
            }
            else
            {
                promptNotFound(searchFor, true);
            }
        }
        else
        {
            // Only a JTextArea gets the horizontal scroll adjustment, and it happens before the
            // selection changes.
            if (textComponent instanceof javax.swing.JTextArea)
            {
                findDialog.backwardScrollBar((JTextArea) textComponent, match);
            }
            // Start is set before end. For example, match 10 with the term "abc" selects offsets
            // 10 to 13.
            textComponent.setSelectionStart(match);
            textComponent.setSelectionEnd(match + searchFor.length());
            textComponent.revalidate();
        }
    }
    
    private void promptNotFound(String searchFor, boolean showCircularError)
    {
        String shown = searchFor;
        
        // For example, a 200-character term is shown as its first 128 characters followed by
        // "...".
        if (searchFor.length() > MAX_SEARCHFOR_LEN)
        {
            shown = searchFor.substring(0, MAX_SEARCHFOR_LEN) + "...";
        }
        
        String notFoundString = ResUtil.getString("Search_NotFound");
        if(showCircularError)
        {
            notFoundString = ResUtil.getString("Search_finished");
        }
        
        // The resource text is used as a MessageFormat pattern, and argument 0 is the possibly
        // shortened term.
        MessageFormat format = new MessageFormat(notFoundString);
        
        String info = format.format(new String[] { shown });
        // When the search was started by a repeat search with the dialog hidden, the message is
        // owned by the dialog's parent window instead.
        if (findDialog.isVisible())
        {
            OptionPane.showLineWrapOptionDialog(findDialog, info, JOptionPane.INFORMATION_MESSAGE, false);
        }
        else    
        {
            OptionPane.showLineWrapOptionDialog(findDialog.getParentWindow(), info, JOptionPane.INFORMATION_MESSAGE, false);
        }
        // Focus and selection return to the field so typing replaces the old term.
        findDialog.getFindTextField().requestFocus();
        findDialog.getFindTextField().selectAll();
    }
}
