package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

/**
 * Static text search used by the find feature. Both directions wrap around the text once before
 * giving up.
 */
public class Searcher
{
    // Search up
    public static final int DIRECTION_UP = 1;

    // Search down
    public static final int DIRECTION_DOWN = 2;

    // Not find a matching string
    static final int NOT_FOUND = -1;

    /**
     * Searches a matching string whose content is the same as the given string.
     * The whole given string should be found. The whole string that should be
     * searched is <code>aString</code>.
     * @param what String to be matched.
     * @param aString The whole string will be searched.
     * @param isMatchCase Weather need match case when searching.
     * @param isWholeWord Weather need match whole word when searching.
     * @param searchDirection Search direction.
     * @param startPosition The position in which to start the search
     * @return If found the index of the searching string (represented by a int
     * value that is greater than -1), otherwise return -1.
     * @throws IllegalArgumentException when <code>startPosition</code> is out
     * of bound of <code>aString</code>.
     */
    public static int searchMatchingString(String what, String aString, boolean isMatchCase, boolean isWholeWord, int searchDirection, int startPosition)
    {
        // Null input, or a pattern longer than the text, returns NOT_FOUND before the range check,
        // so a bad startPosition is not reported then.
        if ((null == what) || (null == aString) || (aString.length() < what.length()))
        {
            return NOT_FOUND;
        }

        // startPosition may equal the length, meaning the caret is at the end.
        if ((startPosition < 0) || (startPosition > aString.length()))
        {
            throw new IllegalArgumentException("Offset is out of range: "
                                               + startPosition);
        }

        // Any direction other than DIRECTION_UP searches down.
        return (searchDirection == DIRECTION_UP) ? searchUp(what, aString, isMatchCase,
                                                            isWholeWord, startPosition) : searchDown(what,
                                                                                                     aString,
                                                                                                     isMatchCase,
                                                                                                     isWholeWord,
                                                                                                     startPosition);
    }

    /**
     * Searches the given string up.
     * @param what The string to be searched.
     * @param aString String will be searched.
     * @param isMatchCase Weather need match case when searching.
     * @param isWholeWord Weather need match whole word when searching.
     * @param startPosition The position in which to start the search.
     * @return If found the index of the searching string (represented by a int
     * value that is greater than -1), otherwise return -1.
     */
    private static int searchUp(String what, String aString, boolean isMatchCase,
            boolean isWholeWord, int startPosition)
    {
        String str = null;
        // The first pass only takes matches ending at or before startPosition. In "abcabc" with
        // "bc" and start 4, i runs 2, 1, 0 and returns 1.
        int maxIndex = startPosition - what.length();
        for (int i = maxIndex; i >= 0; --i)
        {
            str = aString.substring(i, i + what.length());

            // Every candidate must pass this test first. The case and whole-word checks only
            // narrow the result.
            if (ResourceUtil.areEqualsIgnoreCase(str, what))
            {
                if (isMatchCase && false == isMatchCaseSearch(what, str))
                {
                    continue;
                }

                if (isWholeWord && false == isMatchWholeWordSearch(what, aString, i))
                {
                    continue;
                }

                return i;
            }
        }

        // The wrap pass runs from the last possible start back down to the first start not taken
        // by the first pass, including matches that overlap startPosition.
        maxIndex = aString.length() - what.length();
        for (int i = maxIndex; i > startPosition - what.length(); --i)
        {
            str = aString.substring(i, i + what.length());
            if (ResourceUtil.areEqualsIgnoreCase(str, what))
            {
                if (isMatchCase && false == isMatchCaseSearch(what, str))
                {
                    continue;
                }

                if (isWholeWord && false == isMatchWholeWordSearch(what, aString, i))
                {
                    continue;
                }

                return i;
            }
        }

        return NOT_FOUND;
    }

    /**
     * Searches the given <code>what</code> string down.
     * @param what The string to be searched.
     * @param aString String will be searched.
     * @param isMatchCase Weather need match case when searching.
     * @param isWholeWord Weather need match whole word when searching.
     * @param startPosition The position in which to start the search
     * @return If found the index of the searching string (represented by a int
     * value that is greater than -1), otherwise return -1.
     */
    private static int searchDown(String what, String aString, boolean isMatchCase,
            boolean isWholeWord, int startPosition)
    {
        String str = null;
        int maxIndex = aString.length() - what.length();
        // startPosition is inclusive, so a match at the caret is found again. Callers must start
        // past a previous hit.
        for (int i = startPosition; i <= maxIndex; ++i)
        {
            str = aString.substring(i, i + what.length());
            if (ResourceUtil.areEqualsIgnoreCase(str, what))
            {
                if (isMatchCase && false == isMatchCaseSearch(what, str))
                {
                    continue;
                }

                if (isWholeWord && false == isMatchWholeWordSearch(what, aString, i))
                {
                    continue;
                }

                return i;
            }
        }

        // wrap around, never reading past the end of the string
        maxIndex = Math.min(startPosition, aString.length() - what.length());
        // With length 10, a pattern of length 3 and start 9, this pass checks i = 0..7.
        for (int i = 0; i <= maxIndex; ++i)
        {
            str = aString.substring(i, i + what.length());
            if (ResourceUtil.areEqualsIgnoreCase(str, what))
            {
                if (isMatchCase && false == isMatchCaseSearch(what, str))
                {
                    continue;
                }

                if (isWholeWord && false == isMatchWholeWordSearch(what, aString, i))
                {
                    continue;
                }

                return i;
            }
        }

        return NOT_FOUND;
    }

    /**
     * Check the matching case of the <code>mather</code> and the
     * <code>matching</code>.
     * @param mather The matcher string.
     * @param matching The matching string. The match case of the matching
     * string and the <code>mather</code> will be check, which is not the same
     * with the content.
     * @return <code>true</code> if matching, otherwise <code>false</code>.
     */
    private static boolean isMatchCaseSearch(final String mather, final String matching)
    {
        // Exact comparison of two strings of the same length.
        return mather.equals(matching);
    }

    /**
     * Check the matching level of the <code>mather</code> and the
     * <code>matching</code>.
     * @param mather The matcher string.
     * @param aString The matching string. The matching level of the matching
     * string and the <code>mather</code> will be check, which is not the same
     * with the content.
     * @param position The index of the matching string. The value should be in
     * range <code>[0, aString.length-1]</code>.
     * @return <code>true</code> if can matching, otherwise <code>false</code>.
     */
    private static boolean isMatchWholeWordSearch(final String mather,
            final String aString, final int position)
    {
        // Index 0 counts as a word start. Otherwise the preceding character must be a separator.
        if ((position >= 1)
            && (false == isSeparator(aString.charAt(position - 1))))
        {
            return false;
        }

        // A match that ends at the end of the text counts as a word end. This also keeps charAt
        // below in range.
        if ((position + mather.length()) == aString.length())
        {
            return true;
        }

        return isSeparator(aString.charAt(position + mather.length()));
    }

    /**
     * Test whether the given char is separator.
     * @param ch The char to be tested.
     * @return <code>true</code> if it is separator, otherwise
     * <code>false</code>.
     */
    private static boolean isSeparator(final char ch)
    {
        // '_' and '-' count as separators, so "foo" matches as a whole word in "foo_bar". Letters
        // and digits never do.
        if ((ch == ' ')
            || (ch == '\n')
            || (ch == '\r')
            || (ch == '\t')
            || (ch == ';') // Half-width semicolon
            || (ch == ',')
            || (ch == '.')
            || (ch == '!')
            || (ch == '?')
            || (ch == ':')
            || (ch == '\uff01')
            || (ch == '\u3002')
            || (ch == '\uff1f')
            || (ch == '\u3002')
            || (ch == '\uff1a')
            || (ch == '\uff0c')
            || (ch == '\uff1b')
            || (ch == '"')
            || (ch == '=')
            || (ch == '@')
            || (ch == '#')
            || (ch == '$')
            || (ch == '%')
            || (ch == '^')
            || (ch == '&')
            || (ch == '*')
            || (ch == '(')
            || (ch == ')')
            || (ch == '_')
            || (ch == '+')
            || (ch == '|')
            || (ch == '~')
            || (ch == '`')
            || (ch == '-')
            || (ch == '/')
            || (ch == '<')
            || (ch == '>')
            || (ch == '\'')
            || (ch == '\\'))
        {
            return true;
        }

        return false;
    }
}
