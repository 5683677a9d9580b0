package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Font;
import java.util.Calendar;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Formatted document class. It helps to filter input content like number,
 * date and time.
 */
public class InmFormatDocument extends PlainDocument  {
    /** logger  */
    private static IviewLogger       logger           = IviewLogger.getLogger(
            InmFormatDocument.class, "IVIEW");
    
    /**
     * Position currently being written by insertString. It is an instance field, so the
     * per-character recursive calls overwrite it.
     */
    private int                      newOffset        = -1;

    /** Default display when created */
    protected String                 initString       = null;

    /** Window type */
    protected byte                   type             = 0;

    /** Separators */
    protected int[]                  separator        = null;

    /** Component */
    protected JTextComponent  textComponent    = null;

    /** AM_PM flag */
    private boolean                  isAM_PMenable    = false;

    /** Font size */
    private static final int         FONT_SIZE        = 12;

    /** Default value */
    private static final int         DEFAULT_VALUE    = 255;

    /** Min year */
    private static final int         MIN_YEAR         = 1;

    /** Max year */
    private static final int         MAX_YEAR         = 9999;

    /** Year length */
    private static final int         YEAR_LEN         = 4;

    /** Flag for document updated when component updates */
    // 处理抹去操作的标志 . 如果为真则不做检查 .
    private boolean                  isRemove         = false;

    /** Lock flag */
    private boolean                  fireEvent        = true;

    /** Used for hour, when 12, use z instead */
    public static boolean                   zFlag            = false;

    // 格式化字符串同时用于察看 year, 
    private String                   formatString     = "";

    /**
     * Leaves textComponent, initString and separator null; insertString, remove and the validate
     * helpers dereference them, so they must be set before editing.
     */
    public InmFormatDocument()
    {
        super();
    }

    /**
     * Constructor.
     * 
     * @param initString
     *            Initial string
     * @param separator
     *            Separators
     * @param textComponent
     *            Component
     */
    public InmFormatDocument(JTextComponent textComponent, String initString,
            int[] separator)
    {
        super();
        // With a null initString nothing is stored, not even textComponent.
        if (initString != null)
        {
            this.initString = initString;
            this.separator = separator;
            this.textComponent = textComponent;
            // set font
            this.textComponent.setFont(new Font(Font.DIALOG, Font.PLAIN,
                    FONT_SIZE));
            try
            {
                // Goes through the overriding insertString. The text equals initString, so the
                // whole document is replaced with the template.
                this.insertString(0, this.initString, null);
            }
            catch (Exception ex)
            {
                logger.trace(ex.getMessage(),ex);
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param initString
     *            Initial string
     * @param separator
     *            Separators
     * @param textComponent
     *            Component
     * @param type
     *            Window type
     */
    public InmFormatDocument(JTextComponent textComponent, String initString,
            int[] separator, byte type)
    {
        this(textComponent, initString, separator);
        // Set only after this() has already inserted initString, so that first insertion ran with
        // type 0 and isAM_PMenable false.
        this.type = type;
        // The flag is passed to every isValidated call and also decides the first-digit correction
        // for hours.
        if (this.type == 7
                || this.type == 9
                || this.type == 11
                || this.type == 12
                || this.type == 13
                || this.type == 18
                || this.type == 20
                || this.type == 14)
        {
            isAM_PMenable = true;
        }
    }

    /**
     * Called when inserted string.
     * 
     * @param offset
     *            Offset
     * @param str
     *            Strings
     * @param attrs
     *            Attributes
     * @throws BadLocationException
     *             Exception
     * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String,
     *      javax.swing.text.AttributeSet)
     */
    @Override
	public void insertString(int offset, String str, AttributeSet attrs)
            throws BadLocationException
    {
        // Only the outermost call sees fireEvent true. Nested calls from the per-character loop,
        // remove or the validate helpers leave firing to it, so one edit raises one event.
        boolean firetmp = true;
        if (false == fireEvent)
        {
            firetmp = false;
        }
        // fireEvent = false在这里，可以防止事件被重复抛出。
        fireEvent = false;

        // Built before anything changes, so the single event reports the caller's offset and the
        // full string length.
        DefaultDocumentEvent ddEvent = new DefaultDocumentEvent(offset, str
                .length(), DocumentEvent.EventType.INSERT);
        // set caretPosition
        textComponent.select(offset, offset);

        // Inserting exactly the template resets the whole text to it, whatever was there.
        if (ResourceUtil.areEquals(str,this.initString) )
        {
            super.remove(0, super.getLength());
            super.insertString(offset, str, attrs);
        }
        else
        {
            int len = str.length();

            // A full-length string at 0 replaces everything only if the subclass accepts it.
            // Otherwise it falls through to the per-character overwrite below.
            if( offset == 0 && initString != null && len == initString.length())
            {
                // make sure no error to input
                if( isValidated(offset, str,attrs,isAM_PMenable) )
                {
                    super.remove(0,textComponent.getText().length());
                    super.insertString(offset, str, attrs);
                    if (firetmp)
                    {
                        fireEvent = true;
                        this.fireInsertUpdate(ddEvent);
                    }
                    return;
                }
            }
            // Each character is sent back through this method as a one-character overwrite. For
            // example, "12" at offset 5 becomes "1" at 5 and "2" at 6.
            if (len > 1)
            {
                for (int i = 0; i < len; i++)
                {
                    this.insertString(offset + i, str.substring(i, i + 1),
                            null);
                }
                if (firetmp)
                {
                    fireEvent = true;
                    this.fireInsertUpdate(ddEvent);
                }
                return;
            }

            newOffset = offset;

            // 如果输入的点在分隔符处 , 则停在数字上
            if (this.atSeparator(offset))
            {
                newOffset++;
                // Typing on the last separator with nothing after it is dropped.
                if (newOffset >= initString.length())
                {
                    if (firetmp)
                    {
                        fireEvent = true;
                        this.fireInsertUpdate(ddEvent);
                    }
                    return;
                }
                textComponent.setCaretPosition(newOffset);
            }
            // ignore space
            if (" ".equals(str))
            {
                if (firetmp)
                {
                    fireEvent = true;
                    this.fireInsertUpdate(ddEvent);
                }
                return;
            }

            // 非删除操作且校验不通过
            // 0 ~ 9 的检查具体由 isValidated 由子类完成 .
            // 输入合法的 1 位数值 . 不作处理 . newOffset +1 .
            if (this.isRemove == false
                    && this.isValidated(this.newOffset, str, attrs,isAM_PMenable) == false)
            {
                // the actual number doesn't be changed

                // 限制在某些分隔符允许的位置处 , 随意保留值 .
                if (this.atSeparator(newOffset - 1) // 正好在某分隔符之后
                        || this.newOffset == 0) // 允许 0 作为第一位 .
                {
                    // parseInt
                    int inputValue = -1;
                    try {
                        // A non-digit returns here without firing an insert event, though
                        // fireEvent is restored.
                        inputValue = Integer.valueOf(str);
                    } catch( NumberFormatException e ) {
                        // 0 ~ 9 以外的数字和符号 , 忽略
                        if (firetmp) {
                            fireEvent = true;
                        }
                        return;
                    }
                    
                    // The subclass maps the offset to a Calendar field constant. DEFAULT_VALUE
                    // means no field, and any value that matches no constant skips every
                    // correction below.
                    int value = this.getCalendarValueWithOffset(this.newOffset);
                    
                    if (value != DEFAULT_VALUE)
                    {
                        int realValue = value;
                        
                        // month starting with 1 or day starting with 3:
                        // reset the following digit to 0 so the input is accepted
                        if( (realValue == Calendar.MONTH && inputValue == 1)
                          || (realValue == Calendar.DAY_OF_MONTH && inputValue == 3)
                        ) {
                            // For example, a day field "05" typed with 3 at its first digit: "35"
                            // is rejected, so the second digit is zeroed to try "30". A month "19"
                            // typed with 1 is tried as "10".
                            autoCorrectInput(newOffset, str, attrs );
                        }
                        
                        // 如果是小时 , 如果窗口是 12 小时类型 , 则需要范围转换
                        if( realValue == Calendar.HOUR )
                        {
                            // The first hour digit that can be followed by an over-range digit is
                            // 1 in 12-hour mode ("10") and 2 in 24-hour mode ("20").
                            if( isAM_PMenable ) {
                                // 12 小时制
                                if( inputValue == 1 ) {
                                    autoCorrectInput(newOffset, str, attrs );
                                }
                            } else {
                                // 24 小时制
                                if( inputValue == 2 ) {
                                    autoCorrectInput(newOffset, str, attrs );
                                }
                            }
                        }
                        
                        // 如果是年 , 按照范围将其自动校正
                        if (realValue == Calendar.YEAR) {
                            // Only reached at a field start, so offset is where the year begins.
                            autoYearCorrectInput(inputValue, this.newOffset);
                        }
                        
                        // 如果是月或日 , 直接输入 0 且下一位也是 0 的时候 , 让其显示为 01
                        if ( (realValue == Calendar.MONTH && inputValue == 0)
                          || (realValue == Calendar.DAY_OF_MONTH && inputValue == 0)
                        ) {
                            // A 0 typed on month or day whose next digit is already 0 gives "01"
                            // rather than the invalid "00", with the caret left after the 0.
                            int nextValue = -1;
                            try {
                                // The substring fails past the end of the text; any failure
                                // returns without firing an insert event.
                                nextValue = Integer.valueOf(textComponent.getText().substring(newOffset + 1, newOffset + 2));
                            } catch( Exception e ) {
                                // 0 ~ 9 以外的数字和符号 , 忽略
                                if (firetmp) {
                                    fireEvent = true;
                                }
                                return;
                            }
                            if( nextValue == 0 ) {
                                // Removes two characters, the typed position and the one after it,
                                // then writes both back.
                                super.remove(newOffset, 2 );
                                super.insertString(newOffset,"0", attrs);
                                super.insertString(newOffset+1,"1", attrs);
                                textComponent.setCaretPosition(newOffset+1);
                            }
                        }
                    }
                }
                if (firetmp) {
                    fireEvent = true;
                    this.fireInsertUpdate(ddEvent);
                }
                // A rejected digit is never written as typed. Only the corrections above change
                // the text, and the event still fires.
                return;
            }
            // 截断操作
            else 
            {
                // check type
                
                if((type == 7 
                        || type == 9 
                        || type == 11)
                        && offset >= InmDateDocument.YMDTSEPT[5])
                {
                    // For the AM/PM-enabled types, typing at or past the listed separator position
                    // of InmDateDocument leaves the text untouched.
                    if (firetmp) {
                        fireEvent = true;
                        this.fireInsertUpdate(ddEvent);
                    }
                    return;
                }
                if(type == 12
                        && offset >= InmDateDocument.TIMESEPT[2])
                {
                    if (firetmp) {
                        fireEvent = true;
                        this.fireInsertUpdate(ddEvent);
                    }
                    return;
                }
                if((type == 13
                        || type == 18 
                        || type == 20)
                        && offset >= InmDateDocument.YMDHMSEPT[4])
                {
                    if (firetmp) {
                        fireEvent = true;
                        this.fireInsertUpdate(ddEvent);
                    }
                    return;
                }
                if(type == 14
                        && offset >= InmDateDocument.HMSEPT[1])
                {
                    if (firetmp) {
                        fireEvent = true;
                        this.fireInsertUpdate(ddEvent);
                    }
                    return;
                }
                // Recursing lets the separator skip run again, which covers two adjacent
                // separators.
                if (atSeparator(newOffset)) {
                    insertString(newOffset, str, attrs);
                } else {
                    // Overwrite rather than insert where a character exists, so the text length
                    // stays that of the template.
                    super.remove(newOffset, Math.min(str.length(), getLength() - newOffset));
                    super.insertString(newOffset, str, attrs);
                }

                // next string
                newOffset++;
                
                // 这个是为了在输入新的值得时候在没有遇到 : 前可以连续挑过
                // skip the separator for new offset
                while (newOffset < this.initString.length() && this.atSeparator(newOffset)) {
                    // allow at the last position
                    if (newOffset < this.initString.length()) {
                        // Walks past consecutive separators so that the next typed digit lands on
                        // a digit. For example, with a separator at 4, after writing at 3 the
                        // caret goes to 4 and newOffset ends at 5.
                        textComponent.setCaretPosition(newOffset);
                    }
                    newOffset++;
                }
            }
        }
        if (firetmp)
        {
            fireEvent = true;
            this.fireInsertUpdate(ddEvent);
        }
    }

    /**
     * Remove function of originality.
     * 
     * @param offset
     *            Offset
     * @param length
     *            Length
     * @throws BadLocationException
     *             Exception
     * @see javax.swing.text.AbstractDocument#remove(int, int)
     */
    @Override
	public void remove(int offset, int length) throws BadLocationException
    {
        // update flag
        isRemove = true;

        // Deletion never shortens the text: digits are overwritten with "0". isRemove, set above,
        // disables insertString's rejection branch so those zeros are written without validation.
        boolean firetmp = true;
        if (false == fireEvent) {
            firetmp = false;
        }

        fireEvent = false;

        // caret position
        int index = textComponent.getCaretPosition();
        // 选择的字符串
        String selected = textComponent.getSelectedText();
        String oldStr = textComponent.getText();
        // clear selected text
        if (selected != null)
        {
            // 选择的初始位置
            int selectionStart = textComponent.getSelectionStart();

            // Only digits in the selection are zeroed and separators stay. For example, selecting
            // "12:3" in "12:34" leaves "00:04".
            char[] ary = selected.toCharArray();
            for (int i = 0; i < ary.length; i++)
            {
                if (Character.isDigit(ary[i]))
                {
                    try
                    {
                        insertString(selectionStart + i, "0", null);
                    }
                    catch (BadLocationException e)
                    {
                        logger.trace(e.getMessage(),e);
                    }
                }
            }
            textComponent.setCaretPosition(index);
        }
        // clear selected index
        else
        {
            // the pos in the left
            // is before the separator
            if (index > offset && length == 1)
            {
                // need first insert, then set position
                // the pos is close the 0
                if (index < 2)
                {
                    // Caret at 0 or 1 always zeroes position 0.
                    insertString(0, "0", null);
                    textComponent.setCaretPosition(0);
                }
                // the position is at the left side of the separator
                else if (atSeparator(index - 1))
                {
                    textComponent.setCaretPosition(index - 1);
                }
                else
                {
                    insertString(index - 1, "0", null);
                    textComponent.setCaretPosition(index - 1);
                }
            }
            // the pos is in the same position
            // is before the separator
            else if (index == offset && length == 1)
            {
                // Delete-key case, caret on the character: zero it and step forward, or just step
                // over a separator.
                if (atSeparator(index))
                {
                    textComponent.setCaretPosition(index + 1);
                }
                else
                {
                    
                    // if hour be clear, hour is 12, need add zFlag
                    if (index == 12)
                    {
                        // zFlag is static, so setting it here affects every instance.
                        zFlag = true;
                    }
                    insertString(index, "0", null);
                    textComponent.setCaretPosition(index + 1);
                }
            }
        }
        // validate start position
        this.validateNotNull(offset, length);
        // validate 0 ~ 9, for error to input, not for remove operation
        this.validateNotZero(offset);

        // 这里放弃了系统的操作 , 所有的异常处理在前面处理完毕 . 系统仅仅用于取得删除后 ok 的值 .
        if (this.isValidated(offset, textComponent.getText(offset, length), null,isAM_PMenable) == false)
        {
            // If the subclass rejects the result, the text captured before the deletion is written
            // back through insertString from offset 0.
            insertString(0, oldStr, null);
            if (selected != null) {
                textComponent.setCaretPosition(index);
            }
            else if (index == offset && length == 1) {
                textComponent.setCaretPosition(index + 1);
            }
            else {
                textComponent.setCaretPosition(offset);
            }
        }
        // reset flag
        isRemove = false;

        if (firetmp) {
            // Reports the requested offset and length even though the document length did not
            // change.
            DefaultDocumentEvent ddEvent = new DefaultDocumentEvent(offset,
                    length, DocumentEvent.EventType.REMOVE);
            fireEvent = true;
            this.fireRemoveUpdate(ddEvent);
        }
    }

    /**
     * Check 0 and set to correct value.
     * 
     * @param offset
     *            offset
     */
    public void validateNotZero(int offset)
    {
        // Fields are [start, separator[i]), with the last field running to the end of the text.
        // start = end + 1 assumes one-character separators. separator must be non-null.
        int start = 0;
        int end = 0;

        int select = start;
        // cycle each region
        for (int i = 0; i < separator.length + 1; i++)
        {
            // setting one edge
            if (i < separator.length)
            {
                end = separator[i];
            }
            else
            {
                end = getLength();
            }
            int len = end - start;
            boolean replace = false;
            try
            {
                // replace

                String str = getText(start, len);

                // A field is zero only if it begins with a digit and parses to 0. Anything like "0
                // 1" throws, is logged, and leaves replace false.
                if (str.trim().length() > 0 && Character.isDigit(str.charAt(0))
                        && Integer.parseInt(str) == 0)
                {
                    replace = true;
                }
            }
            catch (NumberFormatException ex)
            {
                logger.trace(ex.getMessage(), ex);
            }
            catch (BadLocationException ex)
            {
                logger.trace(ex.getMessage(), ex);
            }
            // 如果前一个字符串是 :
            try
            {
                // A field next to ':' keeps its zeros, so a time part can stay "00". At the
                // document start or end the lookup throws and only logs.
                String str = getText(start - 1, 1);
                if (str != null && ":".equals(str))
                {
                    replace = false;
                }
            }
            catch (BadLocationException ex)
            {
                logger.trace(ex.getMessage());
            }
            // 如果后一个字符串是 :
            try
            {
                String str = getText(end, 1);
                if (str != null && ":".equals(str))
                {
                    replace = false;
                }
            }
            catch (BadLocationException ex)
            {
                logger.trace(ex.getMessage());
            }

            try
            {
                if (replace)
                {
                    // need remove, to keep position
                    select = textComponent.getCaretPosition();

                    // Overwrites the last digit, so "00" becomes "01" and "0000" becomes "0001";
                    // the caret is put back afterwards.
                    insertString(end - 1, "1", null);
                    textComponent.setCaretPosition(select);
                }
            }
            catch (BadLocationException ex)
            {
                logger.trace(ex.getMessage(), ex);
            }

            // skip b
            start = end + 1;
        }
    }

    /**
     * Validate each field not null.
     * 
     * @param offset
     *            Offset
     * @param length
     *            Length
     */
    public void validateNotNull(int offset, int length)
    {
        int start = 0;
        int end = 0;

        // cycle each region
        try
        {
            for (int i = 0; i < separator.length + 1; i++)
            {
                // setting one edge
                if (i < separator.length)
                {
                    end = separator[i];
                }
                else
                {
                    end = getLength();
                }

                // need check the " " or value
                boolean replace = true;

                // A field counts as blank only when every character is a space. An empty field
                // leaves replace true, writes nothing, yet still moves the caret.
                for (int j = start; j < end; j++)
                {
                    if (!" ".equals(getText(j, 1)))
                    {
                        replace = false;
                    }
                }

                // it is " ", case replace
                if (replace)
                {
                    // clear value if need
                    for (int j = start; j < end; j++)
                    {
                        // These inserts run while isRemove is true, so the zeros bypass
                        // validation.
                        insertString(j, "0", null);
                    }

                    // the index is cursor, case replace
                    textComponent.setCaretPosition(offset);
                }
                // skip b
                start = end + 1;
            }
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * is separator.
     * 
     * @param offset
     *            offset
     * @return true, at separator, else no
     */
    private boolean atSeparator(int offset)
    {
        // Without separators no offset is a separator, so every position is treated as a digit.
        if (separator == null)
        {
            return false;
        }

        for (int i = 0; i < separator.length; i++)
        {
            if (offset == separator[i])
            {
                return true;
            }
        }

        return false;
    }

    /**
     * did current input value validate to each window.
     * 
     * @param offset
     *            offset
     * @param value
     *            input value
     * @param amenable
     *            did used to AM_PM
     * @return true, validate, else false.
     */
    protected boolean isValidated(int offset, String value,AttributeSet as, boolean amenable )
    {
        // Accepts everything. Subclasses supply the real per-field checks, called with the offset,
        // the input, and whether 12-hour mode is on.
        return true;
    }

    /**
     * Get the calendar value with offset.
     * @param offset offset
     * @return value
     */
    protected int getCalendarValueWithOffset(int offset)
    {
        // Neither a Calendar field constant nor DEFAULT_VALUE, so the base class gets no
        // first-digit or year correction.
        return 0 - DEFAULT_VALUE;
    }
    
    /**
     * Auto correct first input: the following digit is set to 0 so that a first
     * digit such as 3 for a day becomes 30; if that is still invalid the old
     * digit is restored.
     * 
     * @param offset
     *            Offset
     * @param param1
     *            value
     * @param attr
     *            Attributes
     * @throws BadLocationException
     *             Exception
     */
    private void autoCorrectInput(int offset, String param1, AttributeSet attr)
            throws BadLocationException
    {
        // bak for error to return
        String old = getText(offset + 1, 1);
        // remove it first
        super.remove(offset + 1, 1);
        // insert first
        super.insertString(offset + 1, "0", attr);
        // correct to correct

        if (this.isValidated(offset, param1,attr,isAM_PMenable))
        {
            // The following digit is already "0" here. On success the typed digit is written and
            // the caret stays on it. On failure the old following digit is restored and the typed
            // digit is not written.
            super.remove(offset, 1);
            super.insertString(offset, param1, attr);
            textComponent.setCaretPosition(offset);
        }
        // error to input, return
        else
        {
            super.remove(offset + 1, 1);
            super.insertString(offset + 1, old, attr);
        }
    }

    /**
     * Replaces len characters directly, with no validation, caret handling or separator skipping.
     * Events still pass through the fireEvent gate below.
     */
    public void insertStringInDocument(int start, int len, String value,
            AttributeSet attrs)
    {
        try
        {
            super.remove(start, len);
            super.insertString(start, value, attrs);

        }
        catch (BadLocationException ex)
        {
            logger.trace(ex.getMessage(),ex);
        }
    }

    /**
     * These overrides gate every event, including those raised by super.insertString and
     * super.remove during internal edits while fireEvent is false.
     */
    @Override
	protected void fireInsertUpdate(DocumentEvent e)
    {
        if (fireEvent)
        {
            super.fireInsertUpdate(e);
        }
    }

    @Override
	protected void fireRemoveUpdate(DocumentEvent e)
    {
        if (fireEvent)
        {
            super.fireRemoveUpdate(e);
        }
    }

    @Override
	protected void fireChangedUpdate(DocumentEvent e)
    {
        if (fireEvent)
        {
            super.fireChangedUpdate(e);
        }
    }

    /**
     * Get the value of formatString.
     * 
     * @return the formatString
     */
    protected String getFormatString()
    {
        return formatString;
    }

    /**
     * Set the value of formatString.
     * 
     * @param formatString
     *            the formatString to set
     */

    protected void setFormatString(String formatString)
    {
        this.formatString = formatString;
    }
    
    /**
     * Get year value.
     * 
     * @param inputString
     *         inputString
     * @param offset
     *          the current Offset
     * 
     * @return year value
     */
    protected String getYear(String inputString, int offset)
    {
        return null;
    }
    
    /**
     * get min year value .
     * @return min year value.
     */
    protected int getMinYearValue()
    {
        return MIN_YEAR;
    }
    
    /**
     * get max year value .
     * @return max year value.
     */
    protected int getMaxYearValue()
    {
        return MAX_YEAR;
    }

    /**
     * auto correct year input: a year above the max is replaced by the max,
     * a year below the min is replaced by the min.
     * @param inputValue inputValue
     * @param offset offset
     */
    private void autoYearCorrectInput(int inputValue, int offset)
    {
        // The subclass builds the year text from the typed digit; a null or blank result means no
        // correction.
        String yearStr = getYear(Integer.toString(inputValue), offset);
        if (null == yearStr)
        {
            return;
        }
        
        String trimStr = yearStr.trim();
        if (trimStr.length() == 0)
        {
            return;
        }
        
        // A non-numeric year throws NumberFormatException out of this method; only
        // BadLocationException is caught below.
        int yearValue = Integer.parseInt(trimStr);
        
        try
        {   
            // year more then max, auto correct to max
            if ( yearValue > getMaxYearValue() )
            {
                // Always removes YEAR_LEN (4) characters from offset and writes the bound's
                // decimal text in their place.
                super.remove(offset, YEAR_LEN);                
                super.insertString(offset, Integer.toString(getMaxYearValue()), null);
            }
            
            // year less then min, auto correct to min
            else if ( yearValue < getMinYearValue())
            {
                super.remove(offset, YEAR_LEN);                
                super.insertString(offset, Integer.toString(getMinYearValue()), null);   
            }
        }
        catch (BadLocationException e)
        {
            logger.trace(e);
        }
    }
    /**
     * fire chageEvent.
     */
    protected void fireChageEvent()
    {
        // Goes through the gated fireChangedUpdate, so nothing fires when this is called during an
        // insert or remove.
        this.fireChangedUpdate(new DefaultDocumentEvent(textComponent
                .getCaretPosition(), textComponent.getText().length(),
                DocumentEvent.EventType.CHANGE));
    }
}
