/*
 * Swing document model that keeps an IP address field as a fixed 15-character template of four
 * 3-character fields, with separators at offsets 3, 7 and 11, so each position's role follows from
 * offset % 4 (0–2 are digit slots, 3 is a separator). Typing, pasting and deleting are turned into
 * in-place overwrites and space padding, so the text length stays 15. insertString sends single
 * keystrokes, whole 15-character addresses and other multi-character pastes down separate paths,
 * and remove blanks characters instead of shortening the text. The owning IPAddressTextField
 * supplies the caret, the selection and the delete/backspace flags, and remove changes text only
 * when one of those flags has been set beforehand. Values above 255 are either dropped or clamped
 * to 255 depending on isIgnoreIPMAXUM, and the left/right key handlers skip the caret over blank
 * slots.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * IP field PlainDocument
 * @see javax.swing.text.PlainDocument
 */
class IPInputDocument extends PlainDocument {

    /**
     * Records, at trace level, the BadLocationException and other exceptions that the caret and
     * text helpers catch and swallow.
     */
    private static IviewLogger logger = IviewLogger.getLogger(IPInputDocument.class, "IVIEW");

    /**
     * The last '.' in max auto increase point postion in IP
     */
    private static final int MAX_DOT_POSITION = 11;
    /**
     * Max length of IP
     */
    private static final int IP_MAX_LENGTH = 15;

    /**
     * initiating string
     */
    public static final String INITSTRING = "   .   .   .   ";

    /**
     * Upper bound of one field; a value above it triggers the drop-or-clamp rule chosen by
     * isIgnoreIPMAXUM.
     */
    private static final int IPMAXUM = 255;

    /**
     * Owning text field, set by the constructor; every edit path reads the caret, the selection
     * and the delete/backspace flags from it.
     */
    private IPAddressTextField ipTextField = null;

    /**
     * When true (the default), an out-of-range field value is rejected or cut to its first two
     * digits; when false it is replaced by 255.
     */
    private boolean isIgnoreIPMAXUM = true;

    /**
     * constructor
     *
     * @param ip IP field
     */
    IPInputDocument(IPAddressTextField ip) {
        ipTextField = ip;
    }

    /**
     * Overwrites rather than inserts: a single character replaces a slot at or near offset, so the
     * text never grows past the template, and a branch that matches no rule simply returns,
     * discarding the keystroke.
     */
    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        String selectedStr = ipTextField.getSelectedText();
        // When a selection spans a separator and the field is not in its clear/set mode, an
        // invalid character is rejected first, and the selected digits are then blanked by
        // changeToSpace so the overwrite below lands in an emptied range.
        if ((selectedStr != null) && !ipTextField.isClearOrSet() && (selectedStr.indexOf(".") != -1)) {
            if (!isValidkeyChar(str.charAt(0))) {
                return;
            }

            if (selectedStr.length() != 1) {
                changeToSpace(offset, selectedStr.length());
            }
        }

        // Inserting the template with the caret at 0 is the reset path: the whole text is replaced
        // by the blank template and the caret goes back to the start.
        if (INITSTRING.equals(str) && (ipTextField.getCaretPosition() == 0)) {
            super.remove(0, ipTextField.getText().length());
            super.insertString(offset, str, a);

            ipTextField.setCaretPosition(0);
        } else {
            // Multi-character input is a paste: exactly 15 valid characters at offset 0, with dots
            // only at separator positions, count as a complete address, and anything else is split
            // into fields by processMultiLetters.
            if (str.length() > 1) {
                if ((str.length() == IP_MAX_LENGTH) && (offset == 0) && isValidStr(str)) {
                    processFullIP(str, a);
                } else {
                    processMultiLetters(str);
                }
            } else {
                // A single character at offset 15 or beyond would fall outside the template and is
                // ignored.
                if ((str.length() == 1) && (offset + 1 <= INITSTRING.length())) {
                    char keyChar = str.charAt(0);
                    if (!isValidkeyChar(keyChar)) {
                        return;
                    }

                    switch (offset % 4) {
                        case 0:{ // first set char
                            // A dot or space in the first slot does nothing; a digit overwrites
                            // the slot only if it and the two following characters still form a
                            // value of at most 255.
                            if (!((keyChar == '.') || (keyChar == ' '))) {
                                if (selectedStr == null) {
                                    String strWouldBeInserted = ipTextField.getText(offset + 1, 2);
                                    if (isValidRange(keyChar, strWouldBeInserted.charAt(0), strWouldBeInserted.charAt(1))) {
                                        super.remove(offset, 1);
                                        super.insertString(offset, str, a);
                                    }
                                }

                                if (selectedStr != null) {
                                    int selectStrLength = selectedStr.length();
                                    // A selection of three or more characters collapses to the
                                    // typed digit followed by two spaces, so the removed length
                                    // equals the inserted length.
                                    if (selectStrLength > 2) {
                                        super.remove(offset, 3);
                                        super.insertString(offset, str, a);
                                        super.insertString(offset + 1, " ", null);
                                        super.insertString(offset + 2, " ", null);
                                    } else if (selectStrLength == 2) {
                                        super.remove(offset,selectStrLength);
                                        super.insertString(offset, str, a);
                                        super.insertString(offset + 2, " ", null);
                                    } else {
                                        String strWouldBeInserted = ipTextField.getText(offset + 1, 2);
                                        if (isValidRange(keyChar, strWouldBeInserted.charAt(0), strWouldBeInserted.charAt(1))) {
                                            super.remove(offset, 1);
                                            super.insertString(offset, str, a);
                                        }
                                    }
                                }
                                // The caret moves to the next slot after any digit in this slot,
                                // even when the range check rejected the digit.
                                ipTextField.setCaretPosition(offset + 1);
                            }

                            break;
                        }

                        case 1:{ // second set char
                            // A dot or space in the second slot ends the field: outside the last
                            // field, the caret jumps to the next field's first slot (offset + 3),
                            // and that field is selected if it holds digits, so the next keystroke
                            // replaces it.
                            if ((keyChar == '.') || (keyChar == ' ')) {
                                if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) {
                                    String oldThreeLetters = ipTextField.getText(offset - 1, 3);
                                    // If the current field already parses above 255, its third
                                    // slot is blanked before the caret leaves it.
                                    if ((oldThreeLetters.trim().length() > 0)
                                            && (Integer.valueOf(oldThreeLetters.trim()).intValue() > IPMAXUM)) { // at cross-border condition
                                        super.remove(offset + 1, 1);
                                        super.insertString(offset + 1, " ", a);
                                    }

                                    ipTextField.setCaretPosition(offset + 3);

                                    String nextthreeLetters = ipTextField.getText(offset + 3, 3);
                                    if (nextthreeLetters.trim().length() > 0) {// next field has data
                                        ipTextField.selectField(offset + 3, offset + 6);
                                    }
                                }
                            } else {
                                String firstsetLetter = ipTextField.getText(offset - 1, 1);

                                // Digits fill a field from the left: if the first slot is blank
                                // the digit goes there, so typing 7 at offset 1 of a blank field
                                // gives '7  ' with the caret at 1.
                                if (firstsetLetter.charAt(0) == ' ') {
                                    super.remove(offset - 1, 1);
                                    super.insertString(offset - 1, str, a);

                                    ipTextField.setCaretPosition(offset);
                                } else {
                                    // A selection of two or more characters here is replaced by
                                    // the digit plus a trailing space.
                                    if ((selectedStr != null) && (selectedStr.length() > 1)) {
                                        super.remove(offset, 2);
                                        super.insertString(offset, str, a);
                                        super.insertString(offset + 1, " ", null);

                                        ipTextField.setCaretPosition(offset + 1);
                                    } else {
                                        // Otherwise the digit overwrites this slot when the first,
                                        // new and third characters stay within 255; e.g. first
                                        // '2', key '9', third ' ' gives 29 and is accepted.
                                        String strWouldBeInserted = ipTextField.getText(offset + 1, 1);
                                        if (isValidRange(firstsetLetter.charAt(0), keyChar,
                                                strWouldBeInserted.charAt(0))) {
                                            super.remove(offset, 1);
                                            super.insertString(offset, str, a);
                                        }
                                        ipTextField.setCaretPosition(offset + 1);
                                    }
                                }
                            }

                            break;
                        }

                        case 2:{ // third set char
                            // As in the second slot, a dot or space moves the caret to the next
                            // field (offset + 2) outside the last field and selects that field if
                            // it holds digits; if the field parses above 255, the character after
                            // this slot is blanked first.
                            if ((keyChar == '.') || (keyChar == ' ')) {
                                if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) {
                                    String oldThreeLetters = ipTextField.getText(offset - 2, 3);

                                    if ((oldThreeLetters.trim().length() > 0)
                                            && (Integer.valueOf(oldThreeLetters.trim()).intValue() > IPMAXUM)) {
                                        super.remove(offset + 1, 1);
                                        super.insertString(offset + 1, " ", a);
                                    }

                                    ipTextField.setCaretPosition(offset + 2);

                                    String nextthreeLetters = ipTextField.getText(offset + 2, 3);
                                    if (nextthreeLetters.trim().length() > 0) {
                                        ipTextField.selectField(offset + 2, offset + 5);
                                    }
                                }
                            } else {
                                String previousSecondLetters = ipTextField.getText(offset - 2, 2);
                                // Digits are left-packed: if both earlier slots are blank the
                                // digit goes to the first slot, if only the second is blank it
                                // goes there, and the caret follows the digit.
                                if ((previousSecondLetters.charAt(0) == ' ')
                                        && (previousSecondLetters.charAt(1) == ' ')) {
                                    super.remove(offset - 2, 1);
                                    super.insertString(offset - 2, str, a);

                                    ipTextField.setCaretPosition(offset - 1);
                                } else if (previousSecondLetters.charAt(1) == ' ') {
                                    super.remove(offset - 1, 1);
                                    super.insertString(offset - 1, str, a);

                                    ipTextField.setCaretPosition(offset);
                                } else {
                                    // A full field that would exceed 255 is handled by the flag:
                                    // '25' plus '6' gives 256, so with isIgnoreIPMAXUM true the 6
                                    // is dropped and the caret moves on, while with false the
                                    // field becomes '255'.
                                    if (!isValidRange(previousSecondLetters.charAt(0),
                                            previousSecondLetters.charAt(1), keyChar)) {
                                        if (isIgnoreIPMAXUM) {
                                            if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) {
                                                ipTextField.setCaretPosition(offset + 2);
                                            }

                                            String nextthreeLetters = ipTextField.getText(offset + 2, 3);
                                            if (nextthreeLetters.trim().length() > 0) {
                                                ipTextField.selectField(offset + 2, offset + 5);
                                            }
                                        } else {
                                            super.remove(offset - 2, 3);
                                            super.insertString(offset - 2, new Integer(IPMAXUM).toString(), a);
                                        }

                                        break;
                                    }

                                    // An accepted third digit completes the field, so outside the
                                    // last field the caret auto-advances and selects the next
                                    // field if it holds digits; in the last field the caret stays
                                    // just after the digit.
                                    super.remove(offset, 1);
                                    super.insertString(offset, str, a);

                                    if (ipTextField.getCaretPosition() > MAX_DOT_POSITION) {
                                        ipTextField.setCaretPosition(offset + 1);
                                    } else {
                                        ipTextField.setCaretPosition(offset + 2);

                                        String nextthreeLetters = ipTextField.getText(offset + 2, 3);
                                        if (nextthreeLetters.trim().length() > 0) {
                                            ipTextField.selectField(offset + 2, offset + 5);
                                        }
                                    }
                                }
                            }

                            break;
                        }

                        case 3: { // after third set char
                            // On a separator slot, a dot or space just advances to the next field;
                            // a digit is retried one position to the right, in the next field's
                            // first slot, and since such offsets are at most 11 the retry stays
                            // inside the template.
                            if ((keyChar == '.') || (keyChar == ' ')) {
                                if (ipTextField.getCaretPosition() <= MAX_DOT_POSITION) {
                                    ipTextField.setCaretPosition(offset + 1);

                                    String nextthreeLetters = ipTextField.getText(offset + 1, 3);
                                    if (nextthreeLetters.trim().length() > 0) {
                                        ipTextField.selectField(offset + 1, offset + 4);
                                    }
                                }
                            } else {
                                insertString(offset + 1, str, a);
                            }

                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removing never shortens the text: a digit is taken out and a space is inserted within the
     * same field, and separators are never deleted, only stepped over. Nothing changes unless the
     * field has set its delete or backspace flag, and a range reaching past the template only
     * clears both flags.
     */
    @Override
    public void remove(int offset, int length) throws BadLocationException {
        if ((offset + length <= INITSTRING.length()) && (length != 0)) {
            // Removing the whole text while editing a table cell with no selection is ignored;
            // only the backspace flag is set, so the template is not wiped.
            if ((offset == 0) && (length == IP_MAX_LENGTH)) {
                if (ipTextField.isCellEditor() && (ipTextField.getSelectedText() == null)) {
                    ipTextField.setIsBackspace(true);

                    return;
                }
            }

            String selectedStr = ipTextField.getSelectedText();
            String tempStr = ipTextField.getText(offset, 1);

            // A separator at offset is kept: backspace puts the caret on it and then pulls the
            // caret left over blank slots, delete leaves the caret just past it, and a wider
            // selection is blanked first.
            if (tempStr.endsWith(".")) {
                if (ipTextField.isIsBackspace()) {
                    if (length > 1) {
                        changeToSpace(offset, length);
                    }

                    ipTextField.setCaretPosition(offset);

                    int p = ignoreFrontSpacePos(ipTextField.getCaretPosition());
                    ipTextField.setCaretPosition(p);
                    ipTextField.setIsBackspace(false);
                }

                if (ipTextField.isIsDelete()) {
                    if (length > 1) {
                        changeToSpace(offset, length);
                    }

                    ipTextField.setCaretPosition(offset + 1);

                    int p = ignoreFrontSpacePos(ipTextField.getCaretPosition());
                    ipTextField.setCaretPosition(p);
                    ipTextField.setIsDelete(false);
                }

                return;
            }

            if (ipTextField.isIsDelete()) { // key delete
                // Delete over a selection that contains a separator blanks only the digits in it,
                // then pulls the caret left over blank slots.
                if ((selectedStr != null) && (selectedStr.indexOf(".") != -1)) {
                    if (length > 1) {
                        changeToSpace(offset, length);
                    }

                    int p = ignoreFrontSpacePos(ipTextField.getCaretPosition());
                    ipTextField.setCaretPosition(p);
                    ipTextField.setIsDelete(false);

                    return;
                }

                // Each pass removes the character at the same offset and pads the field back to
                // three characters. Slot 0 pads at offset + 2 and slot 1 at offset + 1, so later
                // digits shift left, while slot 2 pads in place; deleting three characters from
                // the start of '123' gives '23 ', then '3  ', then '   '.
                for (int i = 0; i < length; i++) {
                    super.remove(offset, 1);

                    switch (offset % 4) {
                        case 0:
                            super.insertString(offset + 2, " ", null);
                            ipTextField.setCaretPosition(offset);

                            break;

                        case 1:
                            super.insertString(offset + 1, " ", null);
                            ipTextField.setCaretPosition(offset);

                            break;

                        case 2:
                            super.insertString(offset, " ", null);
                            ipTextField.setCaretPosition(offset);

                            break;
                    }
                } // end for

                ipTextField.setIsDelete(false);
            } else {
                if (ipTextField.isIsBackspace()) { // key backspace
                    // Backspace uses the same padding loop, except that a multi-character
                    // selection spanning a separator is blanked by changeToSpace instead.
                    if ((selectedStr != null) && (selectedStr.length() != 1) && (selectedStr.indexOf(".") != -1)) {
                        changeToSpace(offset, length);

                        return;
                    }

                    for (int i = 0; i < length; i++) {
                        if (".".equals(tempStr)) {
                            ipTextField.setCaretPosition(offset);
                            ipTextField.setIsBackspace(false);

                            return;
                        }

                        super.remove(offset, 1);

                        switch (offset % 4) {
                            case 0:
                                super.insertString(offset + 2, " ", null);
                                ipTextField.setCaretPosition(offset);

                                break;

                            case 1:
                                super.insertString(offset + 1, " ", null);
                                ipTextField.setCaretPosition(offset);

                                break;

                            case 2:
                                super.insertString(offset, " ", null);
                                ipTextField.setCaretPosition(offset);

                                break;
                        }
                    } // end for

                    // The caret is then pulled left over blank slots, so it sits right after the
                    // last remaining digit before it.
                    int p = ignoreFrontSpacePos(ipTextField.getCaretPosition());
                    ipTextField.setCaretPosition(p);
                    ipTextField.setIsBackspace(false);
                }
            }
        } else {
            // A removal that is empty or reaches past the template changes no text but still
            // resets both key flags.
            ipTextField.setIsBackspace(false);
            ipTextField.setIsDelete(false);
        }
    }

    /**
     * Walks left from position while the character just before it trims to empty, stopping at 0;
     * e.g. in '1  .' from 3 it returns 1. On a read error, the position reached so far is
     * returned.
     */
    private final int ignoreFrontSpacePos(int position) {
        int firstNoSpCharPos = position;

        try {
            while ((firstNoSpCharPos > 0)
                    && "".equals(ipTextField.getText(firstNoSpCharPos - 1, 1).trim())) {
                firstNoSpCharPos--;
            }

        } catch (BadLocationException e) {
            logger.trace(e.getMessage(), e);
        }

        return firstNoSpCharPos;
    }

    /**
     * From position 11 onward it walks left while the character at the position is blank, stopping
     * at 0; before 11 it walks right over blank characters, stopping at 11. E.g. in '1  .2' from 1
     * it returns 3, the separator.
     */
    private final int ignoreBackSpacePos(int position) {
        int firstEndCharPos = position;

        if (firstEndCharPos >= MAX_DOT_POSITION) {
            try {
                while ((firstEndCharPos > 0)
                        && "".equals(ipTextField.getText(firstEndCharPos, 1).trim())) {
                    firstEndCharPos--;
                }

            } catch (BadLocationException e) {
                logger.trace(e.getMessage(), e);
            }
        } else {
            // use beginning field as search object
            try {
                while ((firstEndCharPos < MAX_DOT_POSITION)
                        && "".equals(ipTextField.getText(firstEndCharPos, 1).trim())) {
                    firstEndCharPos++;
                }

            } catch (BadLocationException e) {
                logger.trace(e.getMessage(), e);
            }
        }

        return firstEndCharPos;
    }

    /**
     * Blanks the digits inside the current selection while keeping the template length, and does
     * nothing unless the selection is exactly length characters long. It counts the non-dot,
     * non-space characters, then walks from offset, removing each digit with the same slot padding
     * as remove. The index stays put after a removal, because shifted text now fills it, and
     * advances only past a space or dot; the walk ends when the counted digits are gone or offset
     * + length is reached.
     */
    private void changeToSpace(int offset, int length) {
        int len = 0;
        int i = 0;
        String temp = "";
        int j = offset;
        int cycles = j + length;

        String selectedStr = ipTextField.getSelectedText();
        if (selectedStr.length() != length) {
            return;
        }

        while (i < length) {
            if ((selectedStr.charAt(i) != '.') && (selectedStr.charAt(i) != ' ')) {
                len++;
            }

            i++;
        }

        try {
            while ((j < cycles) && (len > 0)) {
                temp = ipTextField.getText(j, 1);

                if (!(".".equals(temp)) && !(" ".equals(temp))) {
                    len--;

                    super.remove(j, 1);

                    switch (j % 4) {
                        case 0:
                            super.insertString(j + 2, " ", null);
                            ipTextField.setCaretPosition(j);

                            break;

                        case 1:
                            super.insertString(j + 1, " ", null);
                            ipTextField.setCaretPosition(j);

                            break;

                        case 2:
                            super.insertString(j, " ", null);
                            ipTextField.setCaretPosition(j);

                            break;
                    }
                }

                if ((" ".equals(temp)) || (".".equals(temp))) {
                    j++;
                }
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }

        ipTextField.setCaretPosition(offset);
    }

    /**
     * Accepts only the characters the template can hold: digits, dot and space.
     */
    private boolean isValidkeyChar(char keyChar) {
        if (!(((keyChar >= '0') && (keyChar <= '9')) || (keyChar == '.') || (keyChar == ' '))) {
            return false;
        }

        return true;
    }

    /**
     * Accepts a string of digits, dots and spaces that has at least one dot at positions 3, 7 or
     * 11 and no dot anywhere else. The three separator positions are overwritten with '9' in the
     * local array, so any dot left over is a misplaced one; callers pass 15 characters, since
     * index 11 is read.
     */
    private boolean isValidStr(String t) {
        char[] str = t.toCharArray();

        for (int j = 0; j < str.length; j++) {
            if (!isValidkeyChar(str[j])) {
                return false;
            }
        }

        if ((str[3] == '.') || (str[7] == '.') || (str[11] == '.')) {
            str[3] = '9';
            str[7] = '9';
            str[11] = '9';

            String str1 = new String(str);

            if (str1.indexOf('.') != -1) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Joins the three characters, trims the result and checks that the parsed value is at most
     * 255; e.g. '2','5',' ' gives 25 and passes, while '3','0','0' gives 300 and fails.
     */
    private boolean isValidRange(char a, char b, char c) {
        StringBuffer str = new StringBuffer(10);
        str.append(a);
        str.append(b);
        str.append(c);

        int number = Integer.valueOf(str.toString().trim()).intValue();

        if (number > 255) {
            return false;
        }

        return true;
    }

    /**
     * Spreads a pasted dot-separated string over consecutive fields, starting at the caret's
     * field: each token becomes one field, cut to three digits and typed in through insertIPData.
     */
    private void processMultiLetters(String str) {
        if ((str == null) || (str.length() == 0)) {
            return;
        }

        if ((str.length() > 1) && !INITSTRING.equals(str)) { // pasting string
            StringTokenizer semicolonizer = new StringTokenizer(str, ".");
            int loopNum = 0;
            String value;
            int number;

            int oldCaretPos = ipTextField.getCaretPosition();

            while (semicolonizer.hasMoreElements()) {
                try {
                    value = semicolonizer.nextToken().trim();

                    // A token that does not parse as an integer throws here; the catch below logs
                    // it and leaves that field as it was, while loopNum still advances to the next
                    // field.
                    number = Integer.parseInt(value);

                    // Any selection is removed first with the delete flag set, because remove
                    // ignores calls made without a flag.
                    if (ipTextField.getSelectedText() != null) {
                        ipTextField.setIsDelete(true);
                        remove(ipTextField.getSelectionStart(), ipTextField.getSelectedText().length());
                    }

                    int caretPos = ipTextField.getCaretPosition();
                    // caretPos / 4 * 4 is the start of the caret's field and caretPos % 4 the
                    // number of characters before the caret in it; e.g. caret 6 reads two
                    // characters starting at 4.
                    String oldStr = ipTextField.getText(caretPos / 4 * 4, caretPos % 4).trim();

                    // Only the first token joins the existing partial field, so pasting '92.168'
                    // after a typed '1' yields 192, then 168.
                    if (loopNum == 0) {
                        if ((oldStr != null) && (oldStr.trim().length() > 0)) {
                            value = oldStr + value;
                        }
                    }

                    if (value.length() > 3) {
                        value = value.substring(0, 3);
                    }

                    if ("".equals(value.trim())) {
                        loopNum++;
                        continue;
                    }

                    number = Integer.parseInt(value);

                    // A negative token such as '-5' ends the whole paste.
                    if (number < 0) {
                        return;
                    }

                    // The target field is blanked, again with the delete flag, before the token's
                    // digits are typed into it.
                    ipTextField.setIsDelete(true);
                    remove(oldCaretPos / 4 * 4 + loopNum * 4, 3);

                    // A fifth or later token targets offset 16 or beyond, where remove and the
                    // single-character insert both change nothing.
                    int currentPos = oldCaretPos / 4 * 4 + loopNum * 4;
                    int finalInputPos = currentPos;

                    // judge maxmum ,if >15 , set as 15
                    if (currentPos >= IP_MAX_LENGTH) {
                        finalInputPos = IP_MAX_LENGTH;
                    }

                    // Over-range values follow isIgnoreIPMAXUM: 300 becomes '30' when it is true
                    // and '255' when it is false.
                    if (isIgnoreIPMAXUM) {
                        if (number > IPMAXUM) {
                            // the first two char
                            insertIPData(finalInputPos, value.substring(0, 2));
                        } else {
                            insertIPData(finalInputPos, value);
                        }
                    } else {
                        if (number > IPMAXUM) {
                            insertIPData(finalInputPos, new Integer(IPMAXUM).toString());
                        } else {
                            insertIPData(finalInputPos, value);
                        }
                    }

                    // The following field is selected when one exists.
                    if ((finalInputPos + 4) < IP_MAX_LENGTH) {
                        ipTextField.selectField(finalInputPos + 4, finalInputPos + 7);
                    }
                } catch (Exception e) {
                    logger.trace(e.getMessage(), e);
                }

                loopNum++;
            }
        }
    }

    /**
     * Rebuilds a complete address token by token and replaces the whole text with it: blank tokens
     * and values up to 255 are kept as given, over-range values become their first two digits plus
     * a space, or 255, depending on isIgnoreIPMAXUM, and a dot follows each of the first three
     * tokens. E.g. '192.300.  1.  5' with the flag true becomes '192.30 .  1.  5'.
     */
    private void processFullIP(String str, AttributeSet a) {
        StringTokenizer semicolonizer = new StringTokenizer(str, ".");
        String value;
        int number;

        int position = 0;

        StringBuffer sb = new StringBuffer(16);

        while (semicolonizer.hasMoreElements()) {
            position++;

            value = semicolonizer.nextToken();

            if ("".equalsIgnoreCase(value.trim())) {
                sb.append(value);
            } else {
                number = Integer.parseInt(value.trim());

                if (isIgnoreIPMAXUM) {
                    if (number > IPMAXUM) {
                        sb.append(value.trim().substring(0, 2));
                        sb.append(" ");
                    } else {
                        sb.append(value);
                    }
                } else {
                    if (number > IPMAXUM) {
                        sb.append(IPMAXUM);
                    } else {
                        sb.append(value);
                    }
                }
            }

            if (position < 4) {
                sb.append('.');
            }
        }

        // Superclass methods are called directly so that this class's overwrite rules do not act
        // on the full replacement.
        try {
            super.remove(0, ipTextField.getText().length());
            super.insertString(0, sb.toString(), a);
        } catch (BadLocationException e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Types a value of one to three characters into the field at pos, one character at a time,
     * through this class's insertString, so the same range checks, left-packing and auto-advance
     * apply as for keystrokes. end = pos % 4 * 4 + 2 is at least 2, so the check against it never
     * cuts such a value short; characters past offset 15 are skipped.
     */
    private void insertIPData(int pos, String str) {
        if ((str.length() < 1) || (str.length() > 3)) {
            return;
        }

        int num = pos % 4;
        int end = num * 4 + 2;

        for (int i = 0; i < str.length(); i++) {
            String key = str.substring(i, i + 1);

            if (i > end) {
                break;
            }

            if (isValidkeyChar(str.charAt(i)) && (pos + i <= IP_MAX_LENGTH)) {
                try {
                    insertString(pos + i, key, null);
                } catch (BadLocationException e) {
                    logger.trace(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Moves the caret left over blank slots to just after the nearest preceding non-blank
     * character; with Shift held, moveCaretPosition extends the selection instead.
     */
    public void processLEFTKey(KeyEvent e) {
        int j = ignoreFrontSpacePos(ipTextField.getCaretPosition());

        if (e.isShiftDown()) {
            ipTextField.moveCaretPosition(j);
        } else {
            ipTextField.setCaretPosition(j);
        }
    }

    /**
     * Moves the caret with ignoreBackSpacePos: rightward over blank slots before the last
     * separator, leftward over blank characters after it; with Shift held, the selection is
     * extended instead.
     */
    public void processRIGHTKey(KeyEvent e) {
        int j = ignoreBackSpacePos(ipTextField.getCaretPosition());

        if (e.isShiftDown()) {
            ipTextField.moveCaretPosition(j);
        } else {
            ipTextField.setCaretPosition(j);
        }
    }

    /**
     * @param isIgnoreIPMAXUM The isIgnoreIPMAXUM to set.
     */
    public void setIgnoreIPMAXUM(boolean isIgnoreIPMAXUM) {
        // The new setting affects later keystrokes and pastes only; text already in the field is
        // not rechecked.
        this.isIgnoreIPMAXUM = isIgnoreIPMAXUM;
    }
}
