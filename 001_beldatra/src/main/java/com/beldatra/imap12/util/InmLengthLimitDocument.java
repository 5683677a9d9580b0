/*
 * Keeps a Swing document within a byte-size limit and free of configured forbidden substrings.
 * insertString measures bytes with the platform default charset, or with CommonUtil's GBK length
 * when that flag is set. It trims the incoming text from its end until it fits, then tests the
 * text as it would read after insertion against every filter string. A filter hit beeps, inserts
 * nothing and sends type 2 to InputInvalidListener listeners; a trimmed insertion goes in and then
 * sends type 0 with the limit.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.util.CommonUtil;

import java.awt.Toolkit;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class InmLengthLimitDocument extends PlainDocument {

    private volatile int iMaxLength = 10;

    private Vector vLimitStrings = null;

    /** ファイル長さをGBKコードの長さで判断するか */
    private boolean fileLengthByGBK = false;

    public InmLengthLimitDocument(int maxLength) {
        super();
        // Zero or negative sizes are refused here and in setMaxLength, so the limit is always
        // positive.
        if (maxLength <= 0) {
            throw new IllegalArgumentException("maxLength CANNOT be equal or less than 0. ="
                    + maxLength);
        }
        this.iMaxLength = maxLength;
    }

    public synchronized void setMaxLength(int maxLength) {
        if (maxLength <= 0) {
            throw new IllegalArgumentException("maxLength CANNOT be equal or less than 0. ="
                    + maxLength);
        }
        this.iMaxLength = maxLength;
    }

    public synchronized void insertString(int nOffs, String str, AttributeSet a)
            throws BadLocationException {
        // 　挿入した場合の文字列長さ取得
        String tempString = getText(0, getLength());
        // nNewSize is the overflow in bytes. Example with limit 10 and single-byte characters: 8
        // bytes present plus "abcd" gives 2, so the loop trims to "ab"; if the document is already
        // over the limit, strKeep is trimmed to empty.
        int nNewSize = byteLength(tempString) + byteLength(str) - iMaxLength;
        boolean cut = nNewSize > 0;
        String strKeep = str;
        while (nNewSize > 0 && strKeep.length() > 0) {
            strKeep = strKeep.substring(0, strKeep.length() - 1);
            nNewSize = byteLength(tempString) + byteLength(strKeep) - iMaxLength;
        }
        // The filter tests the text as it would be after inserting at nOffs. Type
        // 2 carries the first matching filter string.
        String strResult = resultText(tempString, nOffs, strKeep);
        // Beeps and inserts nothing on a filter hit, so neither trimming nor the type 0 event
        // happens then.
        if (!accept(strResult)) {
            Toolkit.getDefaultToolkit().beep();
            fireInValidString(2, getInvalidString(strResult));
            return;
        }
        super.insertString(nOffs, strKeep, a);
        // cut records that trimming happened, so type 0 is sent only after the shortened text is
        // in place.
        if (cut) {
            fireInValidString(0, iMaxLength);
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public synchronized boolean accept(String str) {
        if (null != vLimitStrings) {
            String strPermit = null;
            for (Iterator iter = vLimitStrings.iterator(); iter.hasNext();) {
                strPermit = iter.next().toString();
                // Empty text is always accepted, and any filter string found anywhere in nonempty
                // text rejects it.
                if (null != strPermit && !"".equals(str)) {
                    if (0 <= str.indexOf(strPermit)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Repeats accept's scan but returns the first matching filter in Vector order, or empty text
     * when none matches.
     */
    private String getInvalidString(String str) {
        if (null != vLimitStrings) {
            String strPermit = null;
            for (Iterator iter = vLimitStrings.iterator(); iter.hasNext();) {
                strPermit = iter.next().toString();
                if (null != strPermit && !"".equals(str)) {
                    if (0 <= str.indexOf(strPermit)) {
                        return strPermit;
                    }
                }
            }
        }
        return "";
    }

    private int byteLength(String s) {
        return fileLengthByGBK ? CommonUtil.getUTFStringGBKLength(s) : s.getBytes().length;
    }

    private String resultText(String text, int nOffs, String str) throws BadLocationException {
        // Offsets outside 0..length fail here with BadLocationException, before any filtering or
        // insertion.
        if (nOffs < 0 || nOffs > text.length()) {
            throw new BadLocationException("Invalid insert", nOffs);
        }
        return text.substring(0, nOffs) + str + text.substring(nOffs);
    }

    public synchronized void addFilterStringList(Vector vFilter) {
        // Keeps the caller's Vector itself, so addFilterString and removeFilterString later change
        // that same Vector.
        vLimitStrings = vFilter;
    }

    public synchronized void addFilterString(Object obj) {
        if (null == obj) {
            return;
        }
        // Empty strings are skipped because indexOf of an empty string returns 0, which would make
        // accept refuse every nonempty text.
        if (0 == obj.toString().length()) {
            return;
        }
        if (null == vLimitStrings) {
            vLimitStrings = new Vector();
        }
        vLimitStrings.add(obj);
    }

    public synchronized void removeFilterString() {
        vLimitStrings = null;
    }

    public synchronized void removeFilterString(Object obj) {
        if (null == obj) {
            return;
        }
        if (null != vLimitStrings) {
            vLimitStrings.remove(obj);
        }
    }

    /**
     * Returns the limit as a String built from the int.
     */
    public String getMaxLength() {
        return "" + iMaxLength;
    }

    public void addInputValidListener(InputInvalidListener listener) {
        listenerList.add(InputInvalidListener.class, listener);
    }

    public void removeInputValidListener(InputInvalidListener listener) {
        listenerList.remove(InputInvalidListener.class, listener);
    }

    private void fireInValidString(int nInvalidType, Object objSize) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == InputInvalidListener.class) {
                ((InputInvalidListener) listeners[i + 1]).inputInvalid(nInvalidType, objSize);
            }
        }
    }
    
    /**
     * ファイル長さをGBKコードの長さで判断するか
     * @param fileLengthByGBK ファイル長さをGBKコードの長さで判断するか
     */
    synchronized void setJudgeLengthByGBK(boolean fileLengthByGBK) {
        // Package-private; when set, byteLength uses CommonUtil's GBK count for both the current
        // and the inserted text.
        this.fileLengthByGBK = fileLengthByGBK;
    }
}
