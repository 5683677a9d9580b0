/*
 * Provides a Swing text field whose own PlainDocument filters every insertion and removal. The
 * filtering converts letter case and rejects non-ASCII input when English-only is set. It blocks
 * listed characters or substrings, or any character outside a whitelist, and trims pasted text to
 * a maximum length counted in chars, default-charset bytes or a GBK-based count. After each
 * accepted edit, validString checks the length range and notifies the InputValidListener and
 * ValueChangedListener entries kept in the component's listenerList. Rejections and range failures
 * show a TipComponent message built from the Res bundle; the tip also appears on focus gain and is
 * disposed on focus loss or when input becomes valid again.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*************************************************************************
 * Directions：提供输入框的输入内容控制及范围校验功能
 *************************************************************************
 */
public class CharInputTextField extends JTextField implements FocusListener
{
    private static IviewLogger logger = IviewLogger.getLogger(CharInputTextField.class, "IVIEW");
    /**
     * Loaded once when the class initializes; every tooltip text below reads its message patterns
     * from this bundle, and ResourceBundle.getString throws MissingResourceException for a key it
     * lacks.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");
    
    public static final String DEFAULT = "default";
    
    /**
     * Default blacklist for the two shorter constructors and for a null argument to the main one;
     * getInstance passes an empty string instead, so fields built by the factory accept these
     * characters.
     */
    public static final String NOTALLOWCHAR = "~!@#$^%&*{}[]+=<>?";
    
    /**
     * Starts as an empty array rather than null, so the substring loops in TextDocument need no
     * null check; setInvalidStrings keeps that by ignoring null. Empty entries are skipped by the
     * insert and remove checks.
     */
    private String[] invalidStrings = new String[0];
    
    /**
     * When true, length limits compare default-charset byte counts, or the GBK-based count,
     * against minLength and maxLength instead of the char count.
     */
    private volatile boolean  isLanguageRelative = false;  //是否为语言相关的校验
    
    private int minLength = 0;    //最小长度
    
    /**
     * Upper bound in chars or, in language-relative mode, in bytes or the GBK-based count;
     * TextDocument trims or refuses insertions that would pass it.
     */
    private int maxLength = Integer.MAX_VALUE;    //最大长度
    
    /**
     * Blacklist consulted only while validString is null; the constructor always fills it and
     * setInvalidChars ignores null, so it stays non-null after construction.
     */
    private char[] invalidChars = null;    //不可输入字符
    
    /**
     * When non-null it acts as a whitelist: every inserted char must appear in it, and
     * invalidChars is not consulted.
     */
    private String validString = null;    //可输入字符
    
    protected TipComponent tip;
    
    /**
     * Last value that passed validString; compared with the next valid value to decide what
     * fireValueChanged reports.
     */
    private String oldValue = null;
    
    /**
     * One-pixel empty inset around a line in the look-and-feel table grid colour; ERROR_BORDER
     * uses the same inset with a red line.
     */
    public static Border FOCUS_BORDER = BorderFactory.createCompoundBorder(
            new EmptyBorder(1, 1, 1, 1), new LineBorder(UIManager.getColor("Table.gridColor")));
    // 是否显示提示
    
    private boolean tooltipEnabled = true;

    public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(
            new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.red));


    /************************************************************************* 
     * Directions：创建使用默认配置的实例
    *************************************************************************
    */
    public static CharInputTextField getInstance()
    {   
       // Delegates to the overload, which builds a field from the three static getters: 0,
       // Integer.MAX_VALUE and an empty blacklist.
       return getInstance(CharInputTextField.DEFAULT);
    }
   
    
    /************************************************************************
     * Directions：根据配置创建实例
     * Args Passed：i18nConfig：国际化配置（当前未使用）
    *************************************************************************
    */
    public static CharInputTextField getInstance(String i18nConfig)
    {
        int minLength = getMinLength();
        int maxLength = getMaxLength();
        String invalidString = getInvalidString();
        // An empty invalid string yields an empty char array, so unlike the no-argument
        // constructor this instance blocks none of NOTALLOWCHAR.
        CharInputTextField instance = new CharInputTextField(minLength, maxLength, invalidString);
            
        return instance;
    }
    
    
    /************************************************************************
     * Directions：获取最小长度
     * Return：
    *************************************************************************
    */
    private static int getMinLength()
    {
        return 0;
    }
    
    /************************************************************************
     * Directions：获取最大大长度
     * Return：
    *************************************************************************
    */
    private static int getMaxLength()
    {
        return Integer.MAX_VALUE;
    }
    
    /************************************************************************
     * Directions：获取不可输入字符
     * Return：
    *************************************************************************
    */
    private static String getInvalidString()
    {
        return "";
    }
    
    /**
     * 构造函数，创建由textField派生出的特定输入字符的输入框
     * 参数说明：
     * minLength：最小长度
     * maxLength：最大长度
     * invalidChars：不可输入字符
     */
    public CharInputTextField(int minLength, int maxLength, String invalidChars)
    {
        // Null falls back to NOTALLOWCHAR, whereas an empty string is kept and turns the character
        // blacklist off.
        if (null == invalidChars)
        {
            invalidChars = NOTALLOWCHAR;
        }
        // Limits and blacklist are set before the custom document is installed, since TextDocument
        // reads them on every insertion.
        setLengthRange(minLength, maxLength);
        this.invalidChars = invalidChars.toCharArray();
        // Replaces the default model, so typing, pasting and setText all pass through
        // TextDocument's filtering.
        setDocument(new TextDocument());
        setText("");
        addFocusListener(this);
        // Created before the tooltip listener is added, since that listener shows or disposes this
        // tip on each validity event.
        this.tip = new TipComponent();
        addInputValidListener(new InputValidTooltipListener());
        setName("CharInputTextField");
    }

    public CharInputTextField(int minLength, int maxLength)
    {
        this(minLength, maxLength, NOTALLOWCHAR);
    }
    
    public CharInputTextField()
    {
        this(0, Integer.MAX_VALUE ,NOTALLOWCHAR);
    }

    
    public void addInputValidListener(InputValidListener l)
    {
        // Listeners live in JComponent's shared listenerList keyed by class, which is how the fire
        // methods pick them out from other listener types.
        listenerList.add(InputValidListener.class, l);
    }
    
    public void addValueChangedListener(ValueChangedListener valueListener)
    {
        listenerList.add(ValueChangedListener.class, valueListener);
    }

    public void setTooltipEnabled(boolean tooltipEnabled)
    {
        // Gates every showTip method; when false, rejected input is still blocked, just without a
        // message.
        this.tooltipEnabled = tooltipEnabled;
    }
    
    /**
     * 是否可用
     */
    public boolean isTooltipEnabled()
    {
        return tooltipEnabled;
    }
    
    /**
     * 设置忽略focus获取时是否提示Tooltip
     */
    public void ignoreTooltipOnFocus()
    {
        // One-way switch: no shown method sets it back to true, so afterwards the range tip
        // appears only on rejected or invalid input.
        this.isShowToolTipOnfocus = false;
    }
    
    /**
     * Focus获取
     */
    public void focusGained(FocusEvent e)
    {  
        // Shows the length-range hint, for example the range prefix followed by [0, 20], each time
        // the field gains focus.
        if (isShowToolTipOnfocus)
        {
            showTipForNumber();
        }
    }

    /**
     * Focus失去
     */
    public void focusLost(FocusEvent e)
    {
        // Hides any open tip so it does not stay up after the field loses focus.
        this.tip.dispose();
    }
    
    /**
     * 设置value，给变量oldValue赋旧值
     * 参数说明：
     * value：set到文本框中的值
     */
    public boolean setValue(String value)
    {
        // validString fires the validity and value events and records oldValue before the text
        // changes. setText then runs through TextDocument, which may strip or refuse characters,
        // so the equality check confirms the whole value went in before returning true.
        if (validString(value))
        {
            this.oldValue = value;
            setText(value);
            if (getText().equals(value))
            {
                setCaretPosition(value.length());
                return true;
            }
        }
        else
        {
            // A null or out-of-range value clears the field rather than keeping the previous text.
            setText("");
        }
        return false;
    }
    
    public String getValue()
    {
        return getText();
    }

    /**
     * 设置输入字符串长度范围
     * 参数说明：
     * minLength：最小长度
     * maxLength：最大长度
     */
    public void setLengthRange(int minLength, int maxLength)
    {
        // Inverted bounds are merged upward: (5, 3) becomes min 5 and max 5.
        if (minLength > maxLength)
        {
            maxLength = minLength;
        }
        // A negative min is ignored and the old min kept.
        if (minLength >= 0)
        {
            this.minLength = minLength;
        }
        // A max of zero or less is ignored, so (0, 0) sets min to 0 and leaves max unchanged.
        if (maxLength > 0)
        {
            this.maxLength = maxLength;
        }
    }

    
    /************************************************************************
     * Directions：  设置非法字符
     * Args Passed： invalidChars(String非法字符)
    *************************************************************************
    */
    public void setInvalidChars(String invalidChars)
    {
        // Null keeps the current blacklist; an empty string clears it.
        if (null == invalidChars)
        {
            return;
        }
        this.invalidChars = invalidChars.toCharArray();
    }

    /************************************************************************
     * Directions： 获取非法字符
     * Return：String 非法字符
    *************************************************************************
    */
    public String getInvalidChars()
    {
        // String.valueOf(char[]) copies the array, so changing the result does not affect the
        // blacklist.
        return String.valueOf(this.invalidChars);
    }

    /************************************************************************
     * Directions：  设置合法字符
     * Args Passed： validString(String合法字符)
    *************************************************************************
    */
    public void setValidChars(String validString)
    {
        // Null switches back to blacklist mode; any other string, even an empty one, makes
        // TextDocument refuse every char not in it, so an empty string blocks every non-empty
        // insertion.
        this.validString = validString;
    }

    /************************************************************************
     * Directions：  获取合法字符
     * Return：String  合法字符
    *************************************************************************
    */
    public String getValidChars()
    {
        return this.validString;
    }
  
    /************************************************************************
     * Directions：  设置非法字符
     * Args Passed： invalidStrings String数组
    *************************************************************************
    */
    public void setInvalidStrings(String[] invalidStrings)
    {
        if (null == invalidStrings)
        {
            return;
        }
        // Stores the caller's array itself, so later changes to that array affect the checks.
        this.invalidStrings = invalidStrings;
    }

    /************************************************************************
     * Directions：  获取非法字符
     * Return：      String数组(非法字符)
    *************************************************************************
    */
    public String[] getInvalidStrings()
    {
        return this.invalidStrings;
    }

    /************************************************************************
     * Directions：  设置是否为语言相关的校验
     * Args Passed： isLanguageRelative 是否按字节长度校验
    *************************************************************************
    */
    public void setLanguageRelative(boolean isLanguageRelative)
    {
        this.isLanguageRelative = isLanguageRelative;
    }
    
    /**
     * 是否只允许输入英文字符,默认为否，
     * 如果这个属性设置为true，非英文字符就不允许输入
     */
    private boolean onlyEnglishValid = false;
    
    /**
     * 设置onlyEnglishValid属性
     * @param onlyEnglishValid
     */
    public void setOnlyEnglishValid(boolean onlyEnglishValid)
    {
        // Checked in insertString right after case conversion; any char with code 128 or above
        // rejects the whole insertion.
        this.onlyEnglishValid = onlyEnglishValid;
    }
    
    /**
     * 返回onlyEnglishValid属性
     * @return onlyEnglishValid
     */
    public boolean isOnlyEnglishValid()
    {
        return onlyEnglishValid;
    }

    /**
     * 英文大小写设置
     */
    private int textCase = DEFAULT_CASE;
    
    /**
     * 设置英文大小写
     *  @param textCase 输入字母的大小写转换方式
     *  （0：不转换；1：自动转为小写；2：自动转为大写；）
     */
    public void setTextCase(int textCase)
    {
        // Any value other than the three constants falls back to DEFAULT_CASE; for example,
        // setTextCase(5) stores 0.
        if (textCase == DEFAULT_CASE || textCase == UPPER_CASE || textCase == LOWER_CASE)
        {
            this.textCase = textCase;
        }
        else
        {
            this.textCase = DEFAULT_CASE;
        }
    }
    
    /**
     * 返回textCase属性
     * @return textCase
     */
    public int getTextCase()
    {
        return textCase;
    }

    private void fireStringValidChanged(boolean valid)
    {
        // EventListenerList keeps alternating class and listener entries, so the loop steps by two
        // from the end and notifies the most recently added listener first. The tooltip listener
        // added in the constructor therefore runs after listeners added later.
        Object list[] = listenerList.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2)
        {
            if (list[i] == InputValidListener.class)
            {
                ((InputValidListener) list[i + 1]).inputValidChanged(valid);
            }
        }
    }

    private void fireValueChanged(boolean hasChanged)
    {
        // Same reverse walk as fireStringValidChanged, filtered to ValueChangedListener entries.
        Object list[] = listenerList.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2)
        {
            if (list[i] == ValueChangedListener.class)
            {
                ((ValueChangedListener) list[i + 1]).ValueChanged(hasChanged);
            }
        }
    }

    /**
     * 验证字符串合法性
     * 参数说明：
     * value：要验证的字符
     */
    private boolean validString(String value)
    {
        // Null is rejected without firing any event.
        if (value == null)
        {
            logger.debug("Value set in CharInputTextField is null.");
            
            return false;
        }
        else
        {
            // Starts with the char count; in language-relative mode this result is replaced by the
            // byte or GBK-based count.
            boolean valid = isInValidRange(value.length());
            if (isLanguageRelative)
            {
                // Byte count in the platform default charset. For example, "中文" is 6 bytes under
                // UTF-8, so with maxLength 4 it fails although it has only 2 chars.
                int length = value.getBytes().length;
                
                if(isJudgeLengthByGBK())
                {
                    length = CommonUtil.getUTFStringGBKLength(value);
                }
                valid = isInValidRange(length);
            }

            if (valid)
            {
                // With no earlier value, any valid value counts as a change; otherwise the change
                // flag is the negation of ResourceUtil.areEquals. oldValue is updated only for
                // valid values.
                if (oldValue == null || oldValue.length() == 0)
                {
                    fireValueChanged(true);
                    oldValue = value;
                }
                else
                {
                    fireValueChanged(!ResourceUtil.areEquals(oldValue, value));
                    oldValue = value;
                }
            }

            // Validity is fired on every non-null check, valid or not, and this drives
            // InputValidTooltipListener.
            fireStringValidChanged(valid);
            return valid;
        }
    }

    /**
     * 判断校验规则
     * 参数说明：
     * length：输入字符串长度
     */
    private boolean isInValidRange(int length)
    {
        // Inclusive on both ends: with min 2 and max 5, lengths 2 through 5 pass.
        return length >= minLength && length <= maxLength;
    }
    
    /**
     * 设置是否按GBK长度判断输入长度
     * @param fileLengthByGBK
     */
    public void setJudgeLengthByGBK(boolean fileLengthByGBK)
    {
        this.fileLengthByGBK = fileLengthByGBK;
    }
    
    /**
     * 返回是否按GBK长度判断输入长度
     */
    public boolean isJudgeLengthByGBK()
    {
        return fileLengthByGBK;
    }

    /**
     * 是否按GBK长度判断输入字符串的长度
     */
    private boolean fileLengthByGBK = false;
    
    /**
     * Cleared only by ignoreTooltipOnFocus and read by focusGained.
     */
    private boolean isShowToolTipOnfocus = true;


    public String getToolTipTextForNumber()
    {
        StringBuffer buffer = new StringBuffer(32);
        buffer.append(getTooltipTextForRange());

        // Equal bounds print as {n}, such as {8}; otherwise as [min, max], such as [0, 2147483647]
        // for an unbounded field.
        if (minLength == maxLength)
        {
            buffer.append("{");
            buffer.append(minLength);
            buffer.append("}");
        }
        else
        {
            buffer.append("[");
            buffer.append(minLength);
            buffer.append(", ");
            buffer.append(maxLength);
            buffer.append("]");
        }
        return buffer.toString();
    }

    public String getTooltipTextForRange()
    {
        // Message prefix that getToolTipTextForNumber extends with the bounds.
        return res.getString("CharInputNumberTextField.tooltip.number");
    }

    public String getTooltipTextForChar(String invalidChar)
    {
        // MessageFormat fills the resource pattern's placeholder with the offending character.
        return MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.char"),
                invalidChar);
    }


    public String getTooltipTextForString(String invalidString)
    {
        return MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.string"),
                invalidString);
    }
    
    /**************************************************************************
     * 内部类：用于实现document的insertString和remove方法
    ***************************************************************************
    */
    private class TextDocument extends PlainDocument
    {
        public TextDocument()
        {
            super();
        }

        public int getLength(int oldPosition)
        {
            // Measures the whole current content with the GBK-based count or in default-charset
            // bytes, the same measures validString uses in language-relative mode; a
            // BadLocationException yields 0.
            int len = getLength();

            String lastInputs = "";
            try
            {
                // 按GBK长度或字节长度计算当前内容长度
                if(isJudgeLengthByGBK())  
                {
                    return CommonUtil.getUTFStringGBKLength(getText(0, len));
                }
                lastInputs = getText(0, len);
                return lastInputs.getBytes().length;
            }
            catch (BadLocationException e)
            {
                return 0;
            }
        }

        /**
         * 实现在document中插入
         */
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            // Case is converted first, so every later check and the stored text see the converted
            // string.
            switch (textCase)
            {
                case LOWER_CASE:
                    str = str.toLowerCase();
                    break;
                case UPPER_CASE:
                    str = str.toUpperCase();
                    break;
                default:
                    break;
            }

            if (onlyEnglishValid)
            {
                int len = str.length();
                for (int i = 0; i < len; i++)
                {
                    char c = str.charAt(i);
                    
                    // A nonzero result of shifting by 7 means the char code is 128 or more,
                    // outside ASCII; one such char rejects the whole inserted string.
                    if (0 != (c >>> 7))
                    {
                        showTipForChar(c);
                        return;
                    }
                }
            }
            
            // Measured once before insertion and reused by the trimming step below.
            int lenCurrent = getLength(getLength());
            if (isLanguageRelative)
            {
                // A document already at or past the limit accepts nothing; otherwise insertion
                // continues and may be trimmed later.
                if (lenCurrent >= maxLength)
                {
                    showTipForNumber();
                    return;
                }
            }
            else
            {
                if (getLength() >= maxLength)
                {
                    showTipForNumber();
                    return;
                }
            }
            int i = 0;
            // Builds the text as it would look after insertion, so a forbidden substring formed
            // across the insertion point is caught; for example, "abcd" with "X" at offset 2 gives
            // "abXcd".
            String newString = getCombinedString(offs, str);
            for (i = 0; i < invalidStrings.length; i++)
            {
                if (invalidStrings[i].length() != 0 && newString.indexOf(invalidStrings[i]) != -1)
                {
                    showTipForString(invalidStrings[i]);
                    return;
                }
            }
            // Whitelist mode reports the first disallowed char; blacklist mode below reports the
            // whole blacklist instead of the single offending char.
            if (null != validString)
            {
                int j = 0;
                for (j = 0; j < str.length(); j++)
                {
                    if (validString.indexOf(str.charAt(j)) == -1)
                    {
                        showTipForChar(str.charAt(j));
                        return;
                    }
                }
            }
            else
            {
                for (int j = 0; j < invalidChars.length; j++)
                {
                    if (str.indexOf(invalidChars[j]) != -1)
                    {
                        showTipForInvalidChars(invalidChars);
                        return;
                    }
                }
            }

            for (i = 0; i < invalidStrings.length; i++)
            {
                if (invalidStrings[i].length() != 0 && str.indexOf(invalidStrings[i]) != -1)
                {
                    showTipForString(invalidStrings[i]);
                    return;
                }
            }
            // Validation and its events run on the full combined text before the document changes,
            // so listeners and oldValue see the string as typed, before any trimming below.
            validString(getCombinedString(offs, str));
            if (isLanguageRelative)
            {
                String currentEncoding = System.getProperty("file.encoding");
                int addLength = str.getBytes().length;
                
                if(isJudgeLengthByGBK())
                {
                    addLength = CommonUtil.getUTFStringGBKLength(str);
                }
                
                if (lenCurrent + addLength > maxLength)
                {
                    // 计算相差的长度
                    int dif = maxLength - lenCurrent;
                    // Bytes in the default charset; the loop below counts how many of them to
                    // keep.
                    byte[] bts = str.getBytes();

                    char[] chars = str.toCharArray();

                    int length = 0;
                    
                    // Adds each char's byte count to length until length equals dif or overshoots
                    // it, in which case that char is taken back out. Example on the plain branch:
                    // maxLength 10, current 8, inserting "abc" gives dif 2; after 'a' length is 1,
                    // after 'b' it is 2, equal to dif, so "ab" is inserted.
                    for (i = 0; i < chars.length; i++)
                    {
                        // Only on a UTF-8 platform with GBK counting do 3-byte chars widen the
                        // budget. Otherwise every char counts its default-charset bytes.
                        if (null != currentEncoding
                                && "utf-8".equals(currentEncoding.toLowerCase())
                                && true == isJudgeLengthByGBK())
                        {
                            // Example on a UTF-8 platform with each Chinese char counted as 2:
                            // maxLength 6, current count 2, inserting "中中中" gives dif 4. The first
                            // char makes length 3 and dif 5, the second makes length 6 and dif 6,
                            // so the first 6 bytes, "中中", are inserted.
                            if (String.valueOf(chars[i]).getBytes().length == 3)
                            {
                                length += 3;
                                dif++;// utf-8的中文占三个字节，按GBK只计两个，因此可用长度加一

                            }
                            else
                            {
                                length += String.valueOf(chars[i]).getBytes().length;
                            }
                            
                            //一次性输入很多字符串的串
                            if (length > dif)
                            {
                                // Overshoot: the tip is shown and the last char's bytes are
                                // subtracted, so only whole chars are kept.
                                showTipForNumber();
                                length -= String.valueOf(chars[i]).getBytes().length;
                                break;
                            }
                            else if (length == dif)
                            {
                                break;
                            }
                        }
                        else
                        {
                            if (String.valueOf(chars[i]).getBytes().length == 1)
                            {
                                length++;
                            }
                            else
                            {
                                length += String.valueOf(chars[i]).getBytes().length;
                            }
                            
                            //一次性输入很多字符串的串
                            if (length > dif)
                            {
                                showTipForNumber();
                                length -= String.valueOf(chars[i]).getBytes().length;
                                break;
                            }
                            else if (length == dif)
                            {
                                break;
                            }
                        }
                    }

                    // 只插入不超过最大可输入长度的部分
                    super.insertString(offs, new String(bts, 0, length), a);
                    // Returns after the trimmed insert so the full string is not inserted again
                    // below.
                    return;
                }
            }
            else
            {
                // Char-count mode: with maxLength 10 and 7 chars present, inserting "abcde" gives
                // 12, so only "abc" is inserted. The earlier limit check makes maxLength -
                // getLength() positive here.
                if (getLength() + str.length() >= maxLength)
                {
                    super.insertString(offs, str.substring(0, maxLength - getLength()), a);
                    return;
                }
            }
            super.insertString(offs, str, a);
        }

        /**
         * 实现在document的remove
         */
        public void remove(int offs, int len) throws BadLocationException
        {
            // Kept so the deletion can be undone if it creates a forbidden substring.
            String removedString = getText(offs, len);
            super.remove(offs, len);
            int i = 0;
            String newString = getText(0, getLength());
            for (i = 0; i < invalidStrings.length; i++)
            {
                if (invalidStrings[i].length() != 0 && newString.indexOf(invalidStrings[i]) != -1)
                {
                    
                    // Puts the removed text back through super.insertString, skipping this class's
                    // filtering. For example, with "ab" forbidden, deleting 'c' from "acb" is
                    // undone.
                    super.insertString(offs, removedString, null);
                    showTipForString(invalidStrings[i]);  
                    return;
                }
            }
            // Runs only when the deletion stands, firing validity and value events for the
            // shortened text.
            validString(getText(0, getLength()));
        }

        private String getCombinedString(int offs, String str) throws BadLocationException
        {
            String originalString = getText(0, getLength());
            String newString = originalString.substring(0, offs) + str
                    + originalString.substring(offs, getLength());
            return newString;
        }
    }

    private class InputValidTooltipListener implements InputValidListener
    {
        public void inputValidChanged(boolean isValid)
        {
            // Only a focused field shows the range tip for invalid input; every other case,
            // including valid input, hides the tip.
            if ((!isValid) && isFocusOwner())
            {
                showTipForNumber();
            }
            else
            {
                tip.dispose();
            }
        }
    }
    
    /**
     * 默认没有自动变大小写
     */
    public static final int DEFAULT_CASE = 0;

    /**
     * 默认没有自动变大小写，
     * 如果这个属性请设置为LOWER_CASE，全部自动变为小写
     */
    public static final int LOWER_CASE = 1;
    
    /**
     * 默认没有自动变大小写，
     * 如果这个属性请设置为UPPER_CASE，全部自动变为大写
     */
    public static final int UPPER_CASE = 2;
    public static final String HEX_CHARS = "0123456789ABCDEFabcdef";

    private void showTipForNumber()
    {
        // Each showTip method fills the shared tip, anchors it to this field, shows it and then
        // calls disposeLater on it.
        if (isTooltipEnabled())
        {
            this.tip.setText(getToolTipTextForNumber());
            this.tip.setInvoker(this);
            this.tip.setVisible(true);
            this.tip.disposeLater();
        }
    }

    private void showTipForChar(char invalidChar)
    {
        if (isTooltipEnabled())
        {
            String ss = String.valueOf(invalidChar);
            this.tip.setText(getTooltipTextForChar(ss));
            this.tip.setInvoker(this);
            this.tip.setVisible(true);
            this.tip.disposeLater();
        }
    }

    private void showTipForInvalidChars(char[] invalidChars)
    {
        if (isTooltipEnabled())
        {
            String ss = String.valueOf(invalidChars);

            // Lists the full blacklist rather than the single offending char; the first single
            // quote in the formatted message becomes a space.
            ss = getTooltipTextForChar(ss).replaceFirst("'", " ");

            // 去掉提示信息的最后一个字符
            ss = ss.substring(0, ss.length() - 1);
            this.tip.setText(ss);
            this.tip.setInvoker(this);
            this.tip.setVisible(true);
            this.tip.disposeLater();
        }
    }

    private void showTipForString(String invalidString)
    {
        if (isTooltipEnabled())
        {
            String tooltipText = getTooltipTextForInvalidString(invalidStrings);
            this.tip.setText(tooltipText);
            this.tip.setInvoker(this);
            this.tip.setVisible(true);
            this.tip.disposeLater();
        }
    }

    private String getTooltipTextForInvalidString(String[] invalidStrings)
    {
        StringBuffer sb = new StringBuffer(
                res.getString("CharInputNumberTextField.tooltip.string"));
        // Appends one quoted placeholder per further entry so that every string is listed. With
        // three entries the pattern gains ,"{1}" ,"{2}", and MessageFormat fills them from the
        // array.
        for (int i = 0; i < invalidStrings.length - 1; i++)
        {
            sb.append(" ,\"{" + (i + 1) + "}\"");
        }
        return MessageFormat.format(sb.toString(), (Object[]) invalidStrings);
    }


}
