/*
 * Restricts what can be typed into a Swing text component by checking each insertion and removal
 * before handing it to PlainDocument. insertString runs doFileNamevalidation, which checks, in
 * order, the multi-byte rule, the length limit, the invalid or valid character set and, when
 * file-name checking is on, the backslash rules; only an edit that passes every check reaches
 * insertValidString. A refused edit leaves the text unchanged. If infos holds a message for the
 * failed rule, an error dialog is queued on the event thread and isOk is set afterwards. Messages
 * exist only after setErrorInfo or setDefaultErrorInfo. The static isValidFilename checks a
 * finished name on its own and returns a numeric code.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Title: ValidCharDocument</p>
 */
public class ValidCharDocument extends PlainDocument {

    private static IviewLogger logger = IviewLogger.getLogger(ValidCharDocument.class,
   "IVIEW");

    /**
     * Shared bundle that supplies the default messages built by setDefaultErrorInfo, setMaxLength,
     * setInValidCharString and setValidCharString.
     */
    private static ResourceBundle res = ResourceMng.getInstance().
    getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");

    /**
     * Used by the two-argument isValidFilename. Unlike the per-document set below, it does not
     * contain '.', so dots in a name are limited only by the separate dot rules there.
     */
    public static final String defaultInVaildFileNameChar = "`~!@#$%^&*()\":;?/\\,|{}[]<> '+=-";

    /**
     * Blacklist used while it is non-null and non-empty. While it is, validChar is never
     * consulted. setValidCharString sets it to null so that the whitelist takes over.
     */
    private String inValidChar = "`~!@#$%^&*()\":;?/\\,.|{}[]<> '+=-";

    private String validChar = null;

    private static final int DEFAULT_MAX_LENGTH = 50;
    private int maxLength = DEFAULT_MAX_LENGTH;

    /**
     * Error texts by rule: 0 for length, 1 for a blacklisted char, 2 for a char outside the
     * whitelist, 3 for the backslash rules. A null or empty entry still refuses the edit but shows
     * no dialog.
     */
    private String[] infos = new String[4];

    private boolean isCheckFileName = false;

    /**
     * One-shot flag that suppresses the next over-length dialog. Every insert that reaches or
     * passes the length check clears it.
     */
    private boolean isClickNewFolder = false;

    private boolean isSupportChinese = true;

    private boolean isLanguageRelative = false;

    /**
     * Becomes true after any error dialog queued by this document has been shown. Callers reset it
     * through setOk.
     */
    private boolean isOk = false;

    /**
     * Owner for error dialogs. When it is null, the dialogs use the framework's main frame.
     */
    private Component component = null;

    private boolean fileLengthByGBK = false;

    /**
     * setErrorInfo and setDefaultErrorInfo always set these two flags to opposite values. Setters
     * refresh default messages only while the defaults are in effect, so custom texts are never
     * overwritten.
     */
    private boolean setErrorInfo = false;

    private boolean setDefaultErrorInfo = false;

    public ValidCharDocument() {}

    public ValidCharDocument(int _maxLength) {
        // Rejects zero or negative limits with IllegalArgumentException.
        setMaxLength(_maxLength);
    }

    public ValidCharDocument(int _maxLength, String _intputChar) {
        setMaxLength(_maxLength);
        setInValidCharString(_intputChar);
    }

    public boolean getOk() {
        return isOk;
    }

    public void setOk(boolean isOk) {
        this.isOk = isOk;
    }

    public void setCheckFileName(boolean _isCheckFileName) {
        isCheckFileName = _isCheckFileName;
    }

    public void setIsClickNewFolder(boolean _isClickNewFolder) {
        isClickNewFolder = _isClickNewFolder;
    }

    public void setIsSupportChinese(boolean _isSupportChinese) {
        isSupportChinese = _isSupportChinese;
    }

    /**
     * setLanguageRelative
     *
     * @param _isLanguageRelative boolean
     */
    public void setLanguageRelative(boolean _isLanguageRelative) {
        isLanguageRelative = _isLanguageRelative;
    }

    /**
     * setJudgeLengthByGBK
     *
     * @param fileLengthByGBK boolean
     */
    public void setJudgeLengthByGBK(boolean fileLengthByGBK) {
        this.fileLengthByGBK = fileLengthByGBK;
    }

    /**
     * isJudgeLengthByGBK
     *
     * @return boolean
     */
    public boolean isJudgeLengthByGBK() {
        return fileLengthByGBK;
    }

    public void insertString(int offset, String str,
                             javax.swing.text.AttributeSet a) throws
            BadLocationException {

        // A refused string is dropped entirely and nothing is thrown, so a paste that would break
        // a rule inserts nothing at all.
        if (doFileNamevalidation(offset, str, a)) {
            insertValidString(offset, str, a);
        }
    }

    void insertValidString(int offset, String str,
                           javax.swing.text.AttributeSet a) throws
            BadLocationException {
        // Calls PlainDocument directly and skips every check. Callers in this package can use it
        // to insert text unconditionally.
        super.insertString(offset, str, a);
    }

    boolean doFileNamevalidation(int offset, String str,
                                 javax.swing.text.AttributeSet a) throws
            BadLocationException {

        try {
            // With Chinese disabled, any char that needs more than one byte in the platform
            // default charset makes the byte count differ from the char count, and the whole
            // string is refused.
            if (!isSupportChinese && str.getBytes().length != str.length()) {
                return false;
            }

            String text = getText(0, getLength());
            // Check length.
            int length = 0;
            if (text != null) {
                // Language-relative mode measures default-charset bytes, or the GBK length from
                // CommonUtil when that option is set. Otherwise length is a plain char count. The
                // inserted string below is measured the same way.
                if (isLanguageRelative) {
                    length = text.getBytes().length;
                    if (isJudgeLengthByGBK()) {
                        length = CommonUtil.getUTFStringGBKLength(text);
                    }
                } else {
                    length = text.length();
                }
            }

            int insertedLength = 0;
            if (str != null) {
                if (isLanguageRelative) {
                    insertedLength = str.getBytes().length;
                    if (isJudgeLengthByGBK()) {
                        insertedLength = CommonUtil.getUTFStringGBKLength(str);
                    }
                } else {
                    insertedLength = str.length();
                }
            }

            // Whole-string check: with maxLength 50, current length 48 and "abc" inserted, 48 + 3
            // = 51 > 50, so nothing is inserted. The text is not truncated to fit.
            if (length + insertedLength > maxLength) {
                if (infos[0] != null && infos[0].length() > 0) {
                    // When a new-folder click is flagged, the dialog is skipped once and the flag
                    // is cleared.
                    if (isClickNewFolder) {
                        isClickNewFolder = false;
                        return false;
                    }

                    // Deferred with invokeLater so the dialog opens after this document edit has
                    // finished. isOk is set only after showErrorDialog returns.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            OptionPane.showErrorDialog((component == null) ?
                                    FrameworkUtilities.getMainFrame() :
                                    component, infos[0]);

                            isOk = true;

                        }
                    });
                }
                isClickNewFolder = false;
                return false;
            }
            isClickNewFolder = false;
            // InVaild Char.
            if (inValidChar != null && inValidChar.length() > 0) {
                int inputLength = str.length();
                for (int i = 0; i < inputLength; i++) {
                    // Each char is looked up in the blacklist, and the first match refuses the
                    // whole string.
                    if (inValidChar.indexOf(String.valueOf(str.charAt(i))) >= 0) {
                        if (infos[1] != null && infos[1].length() > 0) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    OptionPane.showErrorDialog((component ==
                                            null) ?
                                            FrameworkUtilities.getMainFrame() :
                                            component, infos[1]);
                                    isOk = true;
                                }
                            });
                        }
                        return false;
                    }
                }

            }
            // Valid Char.
            else if (validChar != null && validChar.length() > 0) {
                int inputLength = str.length();
                for (int i = 0; i < inputLength; i++) {
                    // In whitelist mode, any char not listed refuses the whole string.
                    if (validChar.indexOf(String.valueOf(str.charAt(i))) < 0) {
                        if (infos[2] != null && infos[2].length() > 0) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    OptionPane.showErrorDialog((component ==
                                            null) ?
                                            FrameworkUtilities.getMainFrame() :
                                            component, infos[2]);
                                    isOk = true;
                                }
                            });

                        }
                        return false;
                    }
                }

            }

            if (!isCheckFileName) {
                return true;
            }

            // Check "\\\", must Posterior to other character.
            String temp = text.substring(0, offset) + str +
                    text.substring(offset);
            // Three consecutive backslashes anywhere are refused.
            if (temp.indexOf("\\\\\\") >= 0) {
                if (infos[3] != null && infos[3].length() > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {

                            OptionPane.showErrorDialog((component == null) ?
                                    FrameworkUtilities.getMainFrame() :
                                    component, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return false;
            }
            // Check "\\", must only appears on the first character.
            else if (temp.length() >= 2 && temp.substring(1).indexOf("\\\\") >= 0) {
                if (infos[3] != null && infos[3].length() > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            OptionPane.showErrorDialog((component == null) ?
                                    FrameworkUtilities.getMainFrame() :
                                    component, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return false;
            }

            return true;
        } catch (Exception e) {
            // Any exception during checking, such as a bad offset, is logged at trace level, and
            // the insert is refused through the return false below.
            logger.trace("file name is in valid or Location is not found  at" +
                    e);
        }
        return false;

    }

    public void remove(int offs, int len) throws BadLocationException {
        // Deletions are checked against the text that would remain, so removing a character cannot
        // join backslashes into a forbidden run. A refused removal returns silently and leaves the
        // text as it was.
        if (isCheckFileName) {
            String str1 = getText(0, offs);
            String str2 = getText(offs + len, getLength() - offs - len);
            String temp = str1 + str2;
            if (temp.indexOf("\\\\\\") >= 0) {
                if (infos[3] != null && infos[3].length() > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {

                            OptionPane.showErrorDialog((component == null) ?
                                    FrameworkUtilities.getMainFrame() :
                                    component, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return;
            }

            // Check "\\", must only appears on the first character.
            else if (temp.indexOf("\\\\") > 0) {
                if (infos[3] != null && infos[3].length() > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            OptionPane.showErrorDialog((component == null) ?
                                    FrameworkUtilities.getMainFrame() :
                                    component, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return;
            }

            else if (temp.length() >= 2 &&
                     temp.substring(2, temp.length()).indexOf("\\\\") >= 0) {
                if (infos[3] != null && infos[3].length() > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            OptionPane.showErrorDialog((component == null) ?
                                    FrameworkUtilities.getMainFrame() :
                                    component, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return;
            }

        }
        super.remove(offs, len);

    }

    public void setMaxLength(int _maxLength) {
        // Zero is rejected as well, even though the message speaks only of less than 0.
        if (_maxLength <= 0) {
            throw new IllegalArgumentException(
                    "_maxLength can not less then 0");
        }
        maxLength = _maxLength;

        // Keeps the default length message in step with the new limit, because the limit is
        // formatted into the text.
        if (!setErrorInfo && setDefaultErrorInfo) {
            infos[0] = MessageFormat.format(res.getString(
                    "MaxCharLengthReached"), new Object[] {
                                            String.valueOf(maxLength)});
        }

    }

    public void setInValidCharString(String _inValidChar) {
        inValidChar = _inValidChar;

        // The default message lists the blacklist characters themselves, so it is rebuilt whenever
        // the set changes.
        if (!setErrorInfo && setDefaultErrorInfo) {
            infos[1] = res.getString("InvalidChar") + inValidChar;
        }
    }

    public void setValidCharString(String _validChar) {
        validChar = _validChar;
        // Clearing the blacklist is what turns on whitelist mode in doFileNamevalidation.
        inValidChar = null;

        if (!setErrorInfo && setDefaultErrorInfo) {
            infos[2] = res.getString("NotAValidChar") + validChar;
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getInValidCharString() {
        return inValidChar;
    }

    public static int isValidFilename(String str, int maxLength) {
        return isValidFilename(str, maxLength, defaultInVaildFileNameChar);
    }

    /**
     * Returns 0 when valid, 1 for null, 2 when the trimmed name is empty or has more than
     * maxLength chars, 3 for a leading dot or two dots directly before the last dot, and 4 for a
     * blacklisted char. For example, a..txt has its last dot at index 2 and the prefix a. ends
     * with a dot, so the result is 3.
     */
    public static int isValidFilename(String str, int maxLength,
                                      String invalidChar) {
        if (str == null) return 1;
        str = str.trim();
        if (str.length() == 0 || str.length() > maxLength) return 2;
        if (str.charAt(0) == '.') return 3;
        // Only the dot just before the last one is checked, so a.b.c passes, because the prefix
        // a.b does not end with a dot.
        if (str.lastIndexOf(".") > 0 &&
            str.substring(0, str.lastIndexOf(".")).endsWith(".")) return 3;

        if (invalidChar != null && invalidChar.length() > 0) {
            int inputLength = str.length();
            for (int i = 0; i < inputLength; i++) {
                if (invalidChar.indexOf(String.valueOf(str.charAt(i))) >= 0) {
                    return 4;
                }
            }
        }
        return 0;
    }

    public String getValidCharString() {
        return validChar;
    }

    /**
     * setErrorInfo
     *
     * @param _lengthErrorInfo String
     * @param _invalidCharErrorInfo String
     * @param _validCharErrorInfo String
     * @param _dotExsitOneErrorInfo String
     */
    public void setErrorInfo(String _lengthErrorInfo,
                             String _invalidCharErrorInfo,
                             String _validCharErrorInfo,
                             String _dotExsitOneErrorInfo) {
        // Sets custom texts and turns off default refreshing, so later calls to setMaxLength or
        // the char-set setters leave these strings untouched.
        setDefaultErrorInfo = false;
        setErrorInfo = true;
        infos[0] = _lengthErrorInfo;
        infos[1] = _invalidCharErrorInfo;
        infos[2] = _validCharErrorInfo;
        infos[3] = _dotExsitOneErrorInfo;
    }

    /**
     * setDefaultErrorInfo
     */
    public void setDefaultErrorInfo() {
        setDefaultErrorInfo = true;
        setErrorInfo = false;
        // Builds every default from the current settings. infos[1] and infos[2] record the char
        // sets as they are now, and setMaxLength and the char-set setters refresh only their own
        // entry while defaults stay in effect.
        infos[0] = MessageFormat.format(res.getString("MaxCharLengthReached"), new Object[] {
                                        String.valueOf(maxLength)});
        infos[1] = res.getString("InvalidChar") + inValidChar;
        infos[2] = res.getString("NotAValidChar") + validChar;
        infos[3] = res.getString("MoreSlashes");
    }

    public void setParentComponent(Component _com) {
        component = _com;
    }
}
