/*
 * A Swing text field that holds an IPv4 address in a fixed 15-character layout, "   .   .   .   ",
 * with four three-character slots at offsets 0, 4, 8 and 12 separated by dots. Edits pass through
 * an IPInputDocument built with a reference to this field. Before each key reaches the default
 * handling, processKeyEvent records backspace and delete flags, which are exposed through public
 * getters. isClearOrSet is raised while text is replaced in code. setText either parses and
 * reformats through setValue or, in cell-editor mode, pads through trimeIPAddress; getValue,
 * getTrimedAddress and getStrValue read the address back.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * 如果要处理输入整个IP地址,可使用结构ArrayList<数字>来处理。
 */
public class IPAddressTextField extends JTextField {
    /**
     * Upper bound for one octet; setText and trimeIPAddress reject anything above it.
     */
    private static final int IP_MAX_VALUE = 255;
    private static final String TWO_SPACE = "  ";
    private static final String ONE_SPACE = " ";

    /**
     * Set on KEY_PRESSED in processKeyEvent before the key reaches super, and cleared there when
     * '.' or a space is typed.
     */
    private boolean isBackspace = false;
    private boolean isDelete = false;
    private IPInputDocument doc;
    /**
     * Caret offset saved on a single left click; a double click uses it to pick the slot. It stays
     * -1 until then, which matches no range, so the selection is empty at 0.
     */
    private int caretPositions = -1;

    public IPAddressTextField() {
        super();
        // The document is installed before any text is set, so the template below already goes
        // through it; super.setText skips this class's parsing override.
        doc = new IPInputDocument(this);

        setDocument(doc);

        setName("IPAddressTextField");
        super.setText("   .   .   .   ");

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // The caret jumps to the start only when every slot is blank.
                if ("   .   .   .   ".equals(getText())) {
                    setCaretPosition(0);
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                selectField(e);
            }

            public void mousePressed(MouseEvent e) {
                //保证点鼠标左键不能线越过空位。
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // Moves the caret back to the end of the digits in the pressed slot, so it
                    // never rests in trailing padding.
                    setCaretPositionAgain(getCaretPosition());
                }
                selectField(e);
            }
        });

        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    // Right arrow is left to the document on keyPressed; Left and End are handled
                    // after the default move in processKeyEvent.
                    doc.processRIGHTKey(e);
                }
            }
        });
    }

    /**
     * Each range includes the dot to its right, so caret 3 selects the first slot and caret 5
     * selects 4..7.
     */
    private void selectField(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (e.getClickCount() == 1) {
                caretPositions = getCaretPosition();
            } else if (e.getClickCount() == 2) {
                int iStart = 0;
                int iEnd = 0;

                if ((caretPositions >= 0) && (caretPositions <= 3)) {
                    iStart = 0;
                    iEnd = 3;
                } else if ((caretPositions >= 4) && (caretPositions <= 7)) {
                    iStart = 4;
                    iEnd = 7;
                } else if ((caretPositions >= 8) && (caretPositions <= 11)) {
                    iStart = 8;
                    iEnd = 11;
                } else if ((caretPositions >= 12) && (caretPositions <= 15)) {
                    iStart = 12;
                    iEnd = 15;
                }

                selectField(iStart, iEnd);
            }
        }
    }

    /**
     * Shrinks the end to the digits actually present. For slot "12 " at offset 4, the trimmed
     * length is 2, so 4..6 is selected.
     */
    final void selectField(int startIndex, int endIndex) {
        try {
            String txt = getText(startIndex, endIndex - startIndex);

            if (txt != null) {
                endIndex = startIndex + txt.trim().length();
            }
        } catch (BadLocationException ex) {
            logger.trace(ex.getMessage(), ex);
        }

        setSelectionStart(startIndex);
        setSelectionEnd(endIndex);
    }

    /**
     * Example: in "192.1  ." with caret 6, i=2 and val=4, and substring(4,7) trims to "1". That
     * gives 5, and since 5 < 6 the caret moves to 5. Text too short for the substring throws and
     * is only logged.
     */
    private void setCaretPositionAgain(int caretPosition) {
        String txt = getText();
        int i = caretPosition % 4;
        int val = caretPosition - i;

        try {
            String iv = txt.substring(val, val + 3).trim();
            int b = iv.length();
            i = val + b;
            setCaretPosition((i < caretPosition) ? i : caretPosition);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    // ------------------ public methods ------------------
    public ArrayList getValue() throws InValideIPAddressException {
        // Each dot-separated token is trimmed and parsed. A blank slot yields "" and fails, which
        // becomes InValideIPAddressException. Count and range are not checked.
        try {
            ArrayList ar = new ArrayList(16);
            StringTokenizer st = new StringTokenizer(getText(), ".");

            while (st.hasMoreElements()) {
                ar.add(Integer.valueOf(st.nextToken().trim()));
            }

            return ar;
        } catch (Exception e) {
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address Input!");
        }
    }

    public void setValue(ArrayList value) throws InValideIPAddressException {
        // Fewer than four elements is rejected before any text changes.
        int iValue = value.size();
        if (iValue < 4) {
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address Input!");
        }

        String txt = "";
        String v = null;

        try {
            // Every element but the last is padded to three characters and followed by a dot.
            // [10,0,0,1] gives "10 .0  .0  .1", with the last slot unpadded.
            for (int i = 0; i < (iValue - 1); i++) {
                v = value.get(i).toString().trim();

                int iChar = v.length();

                // An empty element is only logged and is still appended.
                if (iChar == 0) {
                    logger.trace(
                            "error = IPAddressTextField  setValue ( ArrayList value ) input para" +
                            v);
                }

                if (iChar == 1) {
                    v = v + TWO_SPACE;
                }

                if (iChar == 2) {
                    v = v + ONE_SPACE;
                }

                txt = txt + v + '.'; ///添写txt
            }

            v = value.get((iValue - 1)).toString().trim();

            if (v.length() == 0) {
                logger.trace(
                        "error = IPAddressTextField  setValue ( ArrayList value ) input para" +
                        v);
            } else {
                txt += v;
            }

            // Raised while super.setText runs and reset in finally, even when formatting fails.
            isClearOrSet = true;

            setCaretPosition(0);
            super.setText(txt);
        } catch (Exception e) {
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address Input!");
        } finally {
            isClearOrSet = false;
        }
    }

    protected void processKeyEvent(KeyEvent e) {
        String str = null;

        // Flags are set before super.processKeyEvent so they are in place while the default
        // handling edits the text.
        if (e.getKeyChar() == '\b') {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                setIsBackspace(true);
            }
        }

        // Ctrl+C is handled fully here and returns without super, so the copied text has its
        // padding spaces removed.
        if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_C)) {
            copyToClipboard(getSelectedText());
            return;
        }

        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                setIsDelete(true);
            }
        }

        //剪切时主动将选中的字符串送入剪切板中
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_X)) {
                // The selection is captured before super removes it, then copied after the cut.
                str = getSelectedText();
                setIsDelete(true);
            }
        }

        if ((e.getKeyChar() == '.') || (e.getKeyChar() == ' ')) {
            setIsBackspace(false);
            setIsDelete(false);
        }

        super.processKeyEvent(e);

        if (e.getID() == KeyEvent.KEY_PRESSED) {
            if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_X)) {
                copyToClipboard(str);
            }
        }

        if ((e.getKeyCode() == KeyEvent.VK_LEFT) ||
                (e.getKeyCode() == KeyEvent.VK_END)) {
            doc.processLEFTKey(e);
        }
    }

    /**
     * Does nothing when there is no selection (null); otherwise the system clipboard gets the text
     * with spaces removed.
     */
    private void copyToClipboard(String str) {
        if (null == str) {
            return;
        }

        StringSelection ss = new StringSelection(delSpace(str));
        Toolkit.getDefaultToolkit().getSystemClipboard()
               .setContents(ss, ss);
    }

    /**
     * Each space found by indexOf ends a chunk copied since the previous space. "10 .0  " becomes
     * "10.0".
     */
    private String delSpace(String str) {
        int i = str.length();
        StringBuffer sb = new StringBuffer(15);
        int ii = -1;

        for (int k = 0; (k < i) && ((k = str.indexOf(' ', k)) != -1); k++) {
            sb.append(str.substring(ii + 1, k));
            ii = k;
        }

        sb.append(str.substring(ii + 1, i));

        return sb.toString();
    }

    public boolean isIsBackspace() {
        return isBackspace;
    }

    public boolean isIsDelete() {
        return isDelete;
    }

    public void setIsBackspace(boolean isBackspace) {
        this.isBackspace = isBackspace;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    // ------------------ support for Table cell editors. ------------------

    /**
     * 本方法用于设置本对象是处于表格编辑状态还是普通的Panel状态<br/>
     * 在TableCell编辑状态时,程序自动会调用setText()方法进行数据显示处理,<br/>
     * 这时需要自动对IP地址进行格式化处理 , 这时可以调用此方法设置为Table编辑状态<br/>
     */
    public void setIsCellEditor(boolean isCellEditor) {
        this.isCellEditor = isCellEditor;
    }

    public boolean isCellEditor() {
        return isCellEditor;
    }

    /**
     * Outside cell-editor mode, any octet above 255 resets the field to the template. A parse
     * failure or fewer than four tokens is logged from setValue's exception, and the text is left
     * as it was. A null string fails in the tokenizer and is caught the same way.
     */
    public void setText(String s) {
        setCaretPosition(0);

        if (!isCellEditor) {
            try {
                ArrayList value = new ArrayList(16);
                StringTokenizer st = new StringTokenizer(s, ".");

                while (st.hasMoreElements()) {
                    Integer e = Integer.valueOf(st.nextToken().trim());

                    if (e.intValue() > IP_MAX_VALUE) {
                        isClearOrSet = true;
                        super.setText("   .   .   .   ");
                        isClearOrSet = false;
                        return;
                    }

                    value.add(e);
                }

                setValue(value);
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        } else {
            isClearOrSet = true;

            // In cell-editor mode, null or empty text shows the template.
            if ((s == null) || (s.length() == 0)) {
                super.setText("   .   .   .   ");
            } else {
                super.setText(trimeIPAddress(s));
            }

            isClearOrSet = false;
        }
    }

    /**
     * Exactly four tokens are required. Each is padded to three characters and followed by a dot,
     * and a token of only spaces becomes "   .". A non-number or a value outside 0..255 returns
     * the template.
     */
    private String trimeIPAddress(String s) {
        StringTokenizer st = new StringTokenizer(s, ".");

        if (st.countTokens() != 4) {
            return "   .   .   .   ";
        }

        StringBuffer buf = new StringBuffer(15);
        Integer value = null;
        String str = null;

        while (st.hasMoreElements()) {
            str = st.nextToken().trim();

            if (str.equals("")) {
                buf.append("   .");

                continue;
            }

            try {
                value = new Integer(str);

                if ((value.intValue() > IP_MAX_VALUE) ||
                        (value.intValue() < 0)) {
                    return "   .   .   .   ";
                }

                buf.append(value);

                int size = value.toString().length();

                for (int i = size; i < 3; i++) {
                    buf.append(" ");
                }

                buf.append(".");
            } catch (NumberFormatException ex) {
                logger.trace(ex.getMessage(), ex);

                return "   .   .   .   ";
            }
        }

        // 删除最后的一个左边隔时符'.'
        buf.setLength(15);

        return buf.toString();
    }

    /**
     * The blank template is returned unchanged. Otherwise each run of three spaces, meaning an
     * empty slot, becomes "0": "10 .   .0  .1  " gives "10 .0.0  .1  ", and the shorter padding
     * stays.
     */
    public String getStrValue() {
        String s = getText();

        if ("   .   .   .   ".equals(s)) {
            return s;
        }

        return s.replaceAll("   ", "0");
    }

    public void clear() {
        try {
            isClearOrSet = true;

            super.setCaretPosition(0);
            super.setText("   .   .   .   ");
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        } finally {
            isClearOrSet = false;
        }
    }

    public String getTrimedAddress() throws InValideIPAddressException {
        StringBuffer stba = new StringBuffer(15);

        try {
            StringTokenizer st = new StringTokenizer(getText(), ".");
            int k = 0;

            while (st.hasMoreElements()) {
                int data = Integer.valueOf(st.nextToken().trim()).intValue();

                stba.append(data);

                if (k < 3) {
                    stba.append(".");
                }

                k++;
            }

            return stba.toString();
        } catch (Exception e) {
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address!");
        }
    }

    public boolean isInputValid() {
        try {
            // Valid means every slot parses as an integer, the same test getValue applies; count
            // and range are not checked.
            getValue();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isClearOrSet() {
        return isClearOrSet;
    }

    public void setIgnoreMaxValue(boolean ignoreMaxValue) {
        if (doc != null) {
            // Passes the flag to the document that checks input.
            doc.setIgnoreIPMAXUM(ignoreMaxValue);
        }
    }


    /**
     * the logger for this Class
     */
    private static IviewLogger logger = IviewLogger.getLogger(IPAddressTextField.class,
                                                              "IVIEW");

    /**
     * 对于TableCell Editor,欢对应的setText()方法将被自动调用。而对应的setText()方法,<br/>
     *  则需要使任何地方都可以调用。因此增加本Flag对象,以便于插入模式中操作。
     */
    private boolean isClearOrSet = false;
    /**
     * Selects which branch setText takes; off by default.
     */
    private boolean isCellEditor = false;
}
