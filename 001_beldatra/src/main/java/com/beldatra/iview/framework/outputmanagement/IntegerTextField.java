package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.templates.textfield.IntegerDocument;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**********************************************************************
* This is a special TextField that only needs integers.
**********************************************************************/
public class IntegerTextField extends JTextField
{
    private IntegerDocument doc = null;

    /**
     * Sole constructor.
     * @param min The minimum value of the allowed range.
     * @param max The maximum value of the allowed range.
     */
    public IntegerTextField(int min, int max)
    {
        // The document is created before super.setDocument below, so the field is set before the
        // text field starts using it.
        doc = new IntegerDocument(min, max);

        setName("IntegerTextField");

        // The field uses IntegerDocument in place of the default document, and keeps a reference
        // in doc so setRange can reach it.
        super.setDocument(doc);
        // The tooltip shows the range, e.g. min 30 and max 3000 give "[30, 3000]".
        setToolTipText(new StringBuffer(20).append("[").append(min)
            .append(", ").append(max).append("]").toString());
        addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                // This trims only text of two or more characters that starts with '0', so a lone
                // "0" stays, "0042" becomes "42" and "00" becomes "0".
                if (isInputInRange() && getText().length() >= 2 &&
                    getText().startsWith("0"))
                {
                    // strips the leading '0's from the number
                    setText(Integer.parseInt(getText()) + "");
                }
            }
        });
    }

    /**
     * Gets the content of the text field as an integer value.
     * @return The content of the text field, converted to an integer value.
     */
    public int getValue()
    {
        // Blank or unparsable text reads as 0, the same as a typed 0; use isEmpty to tell them
        // apart.
        int value = 0;

        try
        {
            value = Integer.parseInt(getText());
        }
        catch (NumberFormatException nfe)
        {
            value = 0;
        }

        return value;
    }

    /**
     * This replaces the document's range and keeps the tooltip in step with it.
     */
    public void setRange(int min, int max)
    {
        doc.setRange(min, max);

        setToolTipText(new StringBuffer(20).append("[").append(min)
            .append(", ").append(max).append("]").toString());
    }

    /**
     * Tests whether the text field is blank or not.
     * @return true if the text field is blank. Otherwise false.
     */
    public boolean isEmpty()
    {
        return getText().trim().length() == 0;
    }

    public boolean isInputInRange()
    {
        // doc is null until the constructor assigns it, so any earlier call falls back to the
        // component's own validity.
        if(null != doc)
        {
            // Only the lower bound is compared here.
            return doc.getMin() <= getValue();
        }
        else
        {
            return super.isValid();
        }
    }
}
