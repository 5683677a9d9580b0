/*
 * Keeps a Swing document's text a well-formed integer within [min, max]. insertString builds the
 * text as it would look after the insertion, refuses a minus sign when min is non-negative, and
 * refuses leading zeros and misplaced signs. It then parses the result and checks the range, while
 * remove only reports on what is left. Outcomes go to registered InputInvalidListener objects as a
 * code plus a value: 3 for a forbidden minus, 2 for a malformed string, 1 for a rejected value, 5
 * for text kept but out of range, and 6 after an accepted insert or when the text becomes empty.
 */
package com.beldatra.iview.templates.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*************************************************************************
 * 类描述：整数文本Document，具有范围检查功能。
 *************************************************************************
 */
public class IntegerDocument extends PlainDocument
{
    private int min = 0;

    private int max = 0;

    /**
     * Reused for every insertion to assemble the prospective text, and cleared at the start of
     * each use.
     */
    private StringBuffer tempBuffer = new StringBuffer(16);

    /**
     * Set while checking for a leading minus and read later in the catch block, where it lets '-'
     * be the first inserted char.
     */
    private boolean isInputNegtaiveValue = false;

    /**
     * 构造方法，创建一个取值范围为[min, max]的文档
     */ 
    public IntegerDocument(int min, int max)
    {
        super();
        setRange(min, max);
    }

    /**
     * 插入一个字串，并对插入后的内容进行格式和范围校验
     */
    public void insertString(int offset, String s, AttributeSet as) throws BadLocationException
    {
        try
        {
            // 最小值非负时不允许输入负号
            if (min >= 0 && s != null && s.indexOf("-") != -1)
            {
                fireInValidString(3, s);
                return;
            }

            String strTemp = getText(0, getLength());
            String begin = strTemp.substring(0, offset);
            String end = strTemp.substring(offset);
            tempBuffer.delete(0, tempBuffer.length());
            tempBuffer.append(begin).append(s).append(end);
            String tmpStrData = tempBuffer.toString();
            int value = 0;

            boolean maxNegtaive = false;

            if (min < 0 && tmpStrData.length() > 0 && tmpStrData.charAt(0) == '-')
            {

                // Special-cased because the swap of '-' for '0' below would give "02147483648",
                // one above Integer.MAX_VALUE, which parseInt cannot read.
                if ("-2147483648".equals(tmpStrData))
                {
                    // 负数最小值
                    maxNegtaive = true;
                }

                // Swapping the sign for '0' lets parseInt read the digits, and turns a zero after
                // the sign into a rejected "00" prefix: "-05" becomes "005". A remaining '-', as
                // in "--1", is also rejected.
                tmpStrData = tmpStrData.replaceFirst("-", "0");
                if (tmpStrData.startsWith("00") || (-1 != tmpStrData.indexOf('-')))
                {
                    // 如果输入字符串形如，--1、0-、-0、负号前为0或二个及两个以上负号
                    fireInValidString(2, s);
                    return;
                }
                isInputNegtaiveValue = true;
            }
            else
            {
                // 如果输入字符串形如001
                if ((tmpStrData.length() > 1 && tmpStrData.charAt(0) == '0')
                        || (tmpStrData.length() > 1 && tmpStrData.charAt(1) == '-'))
                {
                    // "0" alone passes, but "07" or "5-" is rejected.
                    fireInValidString(2, s);
                    return;
                }
                isInputNegtaiveValue = false;
            }

            if (maxNegtaive)
            {
                value = Integer.MIN_VALUE;
            }
            else
            {
                // Letters or values beyond int range throw NumberFormatException and land in the
                // catch block.
                value = Integer.parseInt(tmpStrData);
                if (isInputNegtaiveValue)
                {
                    value = -value;
                }
            }

            // 当min的范围为正数时，只验证最大上限和是否是正数即可
            if (min >= 1)
            {
                // With min 1 or more, for example range [10, 99]: "100" is refused, while "5" is
                // below min yet inserted with code 5, so a further digit can bring it into range.
                if (value > max || value < 0)
                {
                    fireInValidString(1, "");
                    return;
                }
                if (!isInRange(value))
                {
                    // 允许插入，但通知当前值越界
                    super.insertString(offset, s, as);
                    fireInValidString(5, "");
                    return;
                }
            }
            // 当max的范围为负数时，只验证最小下限和是否是负数即可
            else if (max <= -1)
            {
                // Mirror case for an all-negative range such as [-99, -10]: positive values and
                // values below min are refused, while "-5" is inserted with code 5.
                if (value > 0 || value < min)
                {
                    fireInValidString(1, "");
                    return;
                }
                if (!isInRange(value))
                {
                    // 允许插入，但通知当前值越界
                    super.insertString(offset, s, as);
                    fireInValidString(5, "");
                    return;
                }
            }
            else if (!isInRange(value))
            {
                // Ranges that span zero have no partial state: with [0, 50], a digit that makes
                // the text 60 is refused outright.
                fireInValidString(1, "");
                return;
            }
        }
        catch (Exception e)
        {
            // A digits-only string, with a leading '-' allowed when negative, means the number
            // overflowed int and is reported as code 1; anything else, such as "1a", is malformed
            // and reported as code 2.
            int len = s.length();
            boolean isOK = true;
            while (len > 0)
            {
                len--;
                if (!Character.isDigit(s.charAt(len))
                        && !(isInputNegtaiveValue && len == 0 && (Character.isDigit(s.charAt(len)) || s
                                .charAt(len) == '-')))
                {
                    isOK = false;
                    break;
                }
            }

            if (!isOK)
            {
                fireInValidString(2, s);
                return;
            }

            fireInValidString(1, "");
            return;
        }
        super.insertString(offset, s, as);
        fireInValidString(6, s);
    }

    /**
     * 删除一个字串，并对剩余内容进行范围校验
     */
    public void remove(int offset, int stringLength) throws BadLocationException
    {
        super.remove(offset, stringLength);
        String s = getText(0, getLength());
        if (s == null || s.isEmpty())
        {
            // 空串
            fireInValidString(6, s);
        }
        else if (!isInRange(s))
        {
            // 当前值越界
            fireInValidString(5, "");
        }
    }

    /**
     * 设置取值范围。
     * 
     * @param min int
     * @param max int 如果max<min，则抛出异常throw IllegalArgumentException。
     */
    public void setRange(int min, int max)
    {
        if (max < min)
        {
            throw new java.lang.IllegalArgumentException("max can not less then min");
        }
        this.min = min;
        this.max = max;
    }

    /**
     * 获取最大值。
     */
    public int getMax()
    {
        return max;
    }

    /**
     * 获取最小值。
     */
    public int getMin()
    {
        return min;
    }

    public boolean isInRange(int value)
    {
        // Inclusive: both min and max pass.
        return (value > max || value < min) ? false : true;
    }

    public boolean isInRange(String value)
    {
        try
        {
            if (value == null)
            {
                return false;
            }
            // Surrounding blanks are ignored, so " 12 " counts as 12; null, blank or unparsable
            // text is out of range.
            value = value.trim();
            if (value.length() == 0)
            {
                return false;
            }
            int intValue = Integer.parseInt(value);
            return isInRange(intValue);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void addInputValidListener(InputInvalidListener l)
    {
        listenerList.add(InputInvalidListener.class, l);
    }

    public void removeInputValidListener(InputInvalidListener l)
    {
        listenerList.remove(InputInvalidListener.class, l);
    }

    private void fireInValidString(int errorCode, Object errorValue)
    {
        Object list[] = listenerList.getListenerList();
        // Walks class and listener pairs from the end, so later-added listeners are told first.
        for (int i = list.length - 2; i >= 0; i -= 2)
        {
            if (list[i] == InputInvalidListener.class)
            {
                ((InputInvalidListener) list[i + 1]).inputInvalid(errorCode, errorValue);
            }
        }
    }

}
