package com.beldatra.iview.util.adapter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

/**
 * Used to word wrap a string, or just break a string based on the characters per
 * line.
 *
 */
public class LineWrapper
{
    /**
     * Switch param to choose which part of the string to save.
     */
    public static final int SAVE_FRONT = 0;

    /**
     * Switch param to choose which part of the string to save.
     */
    public static final int SAVE_BACK = 1;

    /**
     * Sizes both the scratch image used for font metrics and the initial buffer capacity.
     */
    private static final int TEN = 10;
    
    /**
     * Provide string do word wrap that suitable for double byte.
     * @param original the string to wrap
     * 
     * @param maxLengthPerLine_ the maximum line width in pixels
     * 
     * @param f font
     *            
     * @param isDoubleByte
     *            true = double byte, false= single byte.
     * @return the wrapped string
     */
    public static String getLineWrapString(String original, int maxLengthPerLine_, Font f, boolean isDoubleByte)
    {
        if ((null == original) || (null == f))
        {
            throw new IllegalArgumentException("original or font can not be null.");
        }
        else if (maxLengthPerLine_ <= 0)
        {
            throw new IllegalArgumentException("maxLengthPerLine must be more then 0.");
        }

        // The image only supplies a Graphics for measuring; nothing is drawn on it.
        BufferedImage image = new BufferedImage(TEN, TEN, BufferedImage.TYPE_INT_ARGB);
        FontMetrics fm = image.createGraphics().getFontMetrics(f);

        String newLine = System.getProperty("line.separator");
        StringBuffer retval = new StringBuffer(TEN);
        // Delimiters are returned as tokens, so "\r" and "\n" are copied unchanged. Each run of
        // text between them is wrapped on its own.
        StringTokenizer lines = new StringTokenizer(original, "\r\n", true);
        int chars;
        while (lines.hasMoreTokens())
        {
            // do the word wrap
            String msg = lines.nextToken();
            if ("\r".equals(msg) || "\n".equals(msg))
            {
                retval.append(msg);
                continue;
            }

            chars = fm.stringWidth(msg);

            // if full content string width less then maxWidth, then it is ok.
            if (chars <= maxLengthPerLine_)
            {
                retval.append(msg);
                continue;
            }

            while (chars > maxLengthPerLine_)
            {
                // If even one character is too wide, no progress is possible, so this throws
                // rather than looping forever.
                if (fm.stringWidth(msg.substring(0, 1)) > maxLengthPerLine_)
                {
                    throw new IllegalArgumentException("maxLengthPerLine must be more then "
                        + maxLengthPerLine_ + '.');
                }
                int limit = 0;
                int end = msg.length();
                // Stops at the shortest prefix wider than the limit, so the first limit-1
                // characters fit. With 10px per character and a limit of 35, limit becomes 4 and 3
                // characters fit. Since the first character fits, limit is at least 2.
                while (limit < end)
                {
                    if (fm.stringWidth(msg.substring(0, limit)) > maxLengthPerLine_)
                    {
                        break;
                    }
                    limit++;
                }
                // if use double byte, will check two things.
                boolean isAddNewName = false;
                if (isDoubleByte)
                {
                    //1 check whether the last two chars contain a double byte char.
                    String string = msg.substring(0, limit);
                    // Uses the platform default charset. More than 2 bytes means one of the last
                    // two characters encodes as multibyte.
                    if (string.substring(string.length() - 2).getBytes().length > 2)
                    {
                        isAddNewName = true;
                        // Checks the first character that does not fit. If it is closing
                        // punctuation, the cut moves one earlier, so that punctuation does not
                        // start the next line alone.
                        if ((limit > 2) && isSeparator(string.charAt(string.length() - 1)))
                        {
                            //if the last char is a punctuation char, then set index = index -1;
                            limit--;
                        }
                    }
                }
                // temp is the last break point inside the fitting part. Setting limit to temp + 2
                // cuts just after it, so a space stays at the end of the current line.
                int temp = msg.substring(0, limit - 1).lastIndexOf(" ");
                if (isDoubleByte)
                {
                    //2 find the last space or double byte char
                    temp = getLastDouByteChar(msg.substring(0, limit - 1));
                }
                // otherwise break after the last space or double byte char found.
                if (!isAddNewName)
                {
                    if (isDoubleByte)
                    {
                        if (getLastDouByteChar(msg.substring(limit - 2, limit)) != -1)
                        {
                            //within double byte
                        }
                        else
                        {
                            //last is space or single byte.
                            if (temp != -1)
                            {
                                limit = temp + 2;
                            }
                        }
                    }
                    else
                    {
                        // If the overflowing character is a space, the break goes right there.
                        // Otherwise it backs up to the last space, or breaks mid-word when there
                        // is none.
                        if (msg.charAt(limit - 1) != ' ')
                        {
                            if (temp != -1)
                            {
                                limit = temp + 2;
                            }
                        }
                    }
                }

                retval.append(msg.substring(0, limit - 1));
                retval.append(newLine);

                // The remainder starts at the first character not yet emitted and is measured
                // again for the next pass.
                msg = msg.substring(limit - 1);
                chars = fm.stringWidth(msg);
            }
            retval.append(msg);
        }

        return retval.toString();
    }

    /**
     * Full-width and ASCII closing punctuation.
     */
    private static char[] punctuations = {'，', '。', '；', '？', '！', '：', '”', '）', '》',
        '’', ',', '.', ';', '?', '!', ':', '"', ')', '>'};
    
    private static boolean isSeparator(char ch)
    {
        boolean isSeparator = false;
        for(int i = 0; i < punctuations.length; i++)
        {
            if(punctuations[i] == ch)
            {
                isSeparator = true;
                break;
            }
        }
        return isSeparator;
    }
    
    /**
     * This function will abbreviate a string to fix in the limit length.
     * note: if users want to test the return string has a tool tip or not, they should test
     * the the result string ends with '...' or not? That can help to improve performance.
     *
     * @param original String which need to abbreviate.
     * @param length This value means the max width for the string when it leaves in the
     *               the result.
     * @param f the font used to measure the string, must not be null.
     *
     * @return the String.
     */
    public static String getAbbreviatoryString(String original, int length, Font f)
    {
        // default way, keep the front
        return getAbbreviatoryString(original, length, f, SAVE_FRONT);
    }

    /**
     * This function will abbreviate a string to fix in the limit length.
     *note: if users want to test the return string has a tool tip or not, they should test
     * the the result string ends with '...' or not? That can help to improve performance.
     *
     * @param original String which need to abbreviate.
     * @param length This value means the max width for the string when it leaves in the
     *               the result.
     * @param f the font used to measure the string, must not be null.
     * @param mode The value should be SAVE_FRONT or SAVE_BACK
     *
     * @return the String.
     */
     public static String getAbbreviatoryString(String original, int length, Font f, int mode)
    {
         if ((null == original) || (null == f))
         {
             throw new IllegalArgumentException("original and font can not be null.");
         }
         else if (length < 0)
         {
             throw new IllegalArgumentException("length can not less then 0.");
         }
         else if ((mode != SAVE_FRONT)
             && (mode != SAVE_BACK))
         {
             throw new IllegalArgumentException("mode must be one of the 'MODE_FRONT' or 'MODE_BACK'.");
         }

        BufferedImage image = new BufferedImage(TEN, TEN, BufferedImage.TYPE_INT_ARGB);
        FontMetrics fm = image.createGraphics().getFontMetrics(f);

        int stringWidth = fm.stringWidth(original);
        // Returns the original unchanged when it fits, so only shortened results end with "...".
        if (stringWidth <= length)
        {
            return original;
        }

        int chars = 0;
        int end;
        StringBuffer retval = new StringBuffer();
        switch(mode)
        {
            case SAVE_FRONT:
                end = original.length();
                // Ends at the first prefix that is too wide, so chars-1 characters fit. The loop
                // always exits by chars == end, because the whole string is wider than length. The
                // width of "..." is not counted against length.
                while ((chars <= end) && (fm.stringWidth(original.substring(0, chars)) <= length))
                {
                    chars++;
                }
                retval.append(original.substring(0, chars - 1)).append("...");
                break;
            case SAVE_BACK:
                end = original.length();
                chars = end;
                // The mirror image of SAVE_FRONT. chars ends at the first start index whose suffix
                // is too wide, so the suffix from chars+1 fits.
                while ((chars >= 0) && (fm.stringWidth(original.substring(chars)) <= length))
                {
                    chars--;
                }
                retval.append("...").append(original.substring(chars + 1));
                break;
        }

        return retval.toString();
    }

    private static int getLastDouByteChar(String msg)
    {
        // Scans down to index 1 only. A space or multibyte character at index 0, or any
        // one-character string, yields -1.
        int end = msg.length() - 1;
        while (end > 0)
        {
            // True when the tail has more bytes than characters in the default charset, that is,
            // when the character at end is multibyte.
            if ((msg.substring(end).getBytes().length != msg.substring(end).length())
                || (msg.charAt(end) == ' '))
            {
                return end;
            }
            end--;
        }
        return -1;
    }
}
