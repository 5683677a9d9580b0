package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for one IPv4 octet field. It accepts at most three digits with a value up to 255 and
 * moves focus to the next octet when the field is full.
 */
final class InnerIPv4Document extends PlainDocument {
    /**
     * logger
     */
    private static IviewLogger logger = IviewLogger.getLogger(InnerIPv4Document.class,
           "IVIEW");

    /**
     * the last caret position, when the caret gets this position, will go to
     * next text field
     */
    private static final int IPv4_LAST_CARET_POSITION = 3;

    /**
     * max length of the IPv4 address field
     */
    private static final int IPv4_MAX_LENGTH = 3;

    /**
     * index of the text field to be edit
     */
    private int index = 0;

    /**
     * store the insert string
     */
    private StringBuffer input = new StringBuffer(IPv4_MAX_LENGTH);

    /**
     * regex to limit the input
     */
    private String regex = "[0-9]{0,3}";

    /**
     * pattern compiled from the regex
     */
    private Pattern pattern = Pattern.compile(regex);

    /**
     * the ipv6TextField which owns the Document
     */
    private IPv6TextField textField = null;

    /**
     * constructor by the parent textField and the index
     * 
     * @param textField
     *            the parent ipTextField
     * @param index
     *            the index of the textField
     */
    public InnerIPv4Document(IPv6TextField textField, int index) {
        this.index = index;
        this.textField = textField;
    }

    /**
     * inserts a string of content.
     * 
     * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String,
     *      javax.swing.text.AttributeSet)
     */
    @Override
    public void insertString(int offset, String str, AttributeSet attr)
            throws BadLocationException {
        // The flag is cleared first, so only one insert skips validation.
        if (textField.directFill) {
            textField.directFill = false;
            super.insertString(offset, str, attr);
            return;
        }
        int indexLength = getLength();
        String firstString = getText(0, indexLength);
        input.setLength(0);
        int removeLength = 0;
        // The candidate text is built as it would look after the insert, so it can be checked
        // before the document changes.
        String selectedText = textField.IPv4Fields[index].getSelectedText();
        if (selectedText == null) {
            // overwrite the characters after the offset
            if (offset + str.length() < indexLength) {
                input.append(firstString.substring(0, offset)).append(str).append(
                        firstString.substring(offset + str.length()));
                removeLength = str.length();
            } else {
                input.append(firstString.substring(0, offset)).append(str);
                removeLength = indexLength - offset;
            }

        } else {
            input.append(
                    firstString.substring(0,
                            textField.IPv4Fields[index].getSelectionStart()))
                    .append(str).append(
                            firstString.substring(textField.IPv4Fields[index]
                                    .getSelectionEnd()));
        }
        // The regex also accepts an empty string. Integer then throws, and the insert is dropped
        // after logging.
        if (pattern.matcher(input.toString().toLowerCase()).matches()) {
            // regex is right, calculate if the address section is right
            int hex = 0;
            try {
                hex = new Integer(input.toString()).intValue();
            } catch (NumberFormatException numberFormatException) {
                logger.trace(numberFormatException.getMessage(), numberFormatException);
                return;
            }
            // A value over 255 is never inserted. Typing "6" after "25" in fields 0 to 2 moves
            // focus onward and selects the next field's text; the digit is lost.
            if (hex > 255) {
                // address section is not valid, can not insert
                if (index < 3
                        && textField.IPv4Fields[index].getCaretPosition() == IPv4_LAST_CARET_POSITION - 1
                        && textField.moveFocusToNext == true && selectedText == null) {
                    textField.IPv4Fields[index + 1].requestFocus();
                    textField.IPv4Fields[index + 1].setSelectionStart(0);
                    textField.IPv4Fields[index + 1].setSelectionEnd(3);
                }
                return;
            }
            if (selectedText == null) {
                // super.remove bypasses the canRemove guard in remove.
                super.remove(offset, removeLength);
            } else {
                super.remove(textField.IPv4Fields[index].getSelectionStart(),
                        selectedText.length());
            }
            super.insertString(offset, str, attr);
            textField.clearSelectionAll(-1);
        } else if (selectedText != null) {
            return;
        }
        removeFocusToNext();
    }

    /**
     * @see javax.swing.text.AbstractDocument#remove(int, int)
     */
    @Override
    public void remove(int offset, int length) throws BadLocationException {
        // Removal needs one permission per call. The flag is reset after each removal, and
        // removals without it are ignored.
        if (textField.canRemove()) {
            super.remove(offset, length);
            textField.setCanRemove(false);
        }
    }

    /**
     * call this method when need to move focus to the next field
     *  
     */
    private void removeFocusToNext() {
        // A false flag swallows exactly one focus move and then rearms itself.
        if (!textField.IPv4Fields[index].isRemoveFocus) {
            textField.IPv4Fields[index].isRemoveFocus = true;
            return;
        }
        // all digits of this field are entered, go to the next field
        if (getLength() == IPv4_MAX_LENGTH && index < 3
                && textField.IPv4Fields[index].getCaretPosition() == IPv4_MAX_LENGTH
                && textField.moveFocusToNext == true) {
            textField.IPv4Fields[index + 1].requestFocus();
            textField.IPv4Fields[index + 1].setSelectionStart(0);
            textField.IPv4Fields[index + 1].setSelectionEnd(3);
        }
    }
}
