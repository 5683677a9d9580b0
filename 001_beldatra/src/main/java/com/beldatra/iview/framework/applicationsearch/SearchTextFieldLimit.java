/*
 * Swing document model that caps a text field's content at a fixed number of characters by cutting
 * each insert down to the room that is left.
 */
package com.beldatra.iview.framework.applicationsearch;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SearchTextFieldLimit extends PlainDocument
{
    private int limit;

    public SearchTextFieldLimit(int limit)
    {
        super();
        this.limit = limit;
    }

    public void insertString(int offset, String string, AttributeSet attr) throws BadLocationException
    {
        // A null insert is ignored and leaves the document unchanged.
        if (null == string)
        {
            return;
        }
        else if ((getLength() + string.length()) >= limit)
        {
            super.insertString(offset, string.substring(0, limit - getLength()), attr);
        }
        else if ((getLength() + string.length()) <= limit)
        {

            super.insertString(offset, string, attr);

        }
    }
}
