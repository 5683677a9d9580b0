/*
 * Collects text in a char array that grows on demand: each append copies its chars in at count
 * after ensureCapacity makes room, and length, toString and getValue read only the first count
 * chars.
 */
package com.beldatra.iview.util;

import java.io.IOException;
import java.io.Writer;

/**
 * A growing char buffer whose array the writers read directly (getValue with length()).
 * append(Writer, String) writes the buffer out and empties it once it passes FLUSH_SIZE.
 */
public class IViewStringBuffer
{
    private static final int FLUSH_SIZE = 1024 * 8;

    private char[] value;

    private int count;

    public IViewStringBuffer()
    {
        this(256);
    }

    public IViewStringBuffer(int capacity)
    {
        value = new char[capacity];
    }

    public IViewStringBuffer append(String str)
    {
        // A null string is appended as the four letters null, as String.valueOf does.
        if (str == null)
        {
            str = "null";
        }
        int len = str.length();
        ensureCapacity(count + len);
        str.getChars(0, len, value, count);
        count += len;
        return this;
    }

    public IViewStringBuffer append(char c)
    {
        ensureCapacity(count + 1);
        value[count++] = c;
        return this;
    }

    public IViewStringBuffer append(Object obj)
    {
        return append(String.valueOf(obj));
    }

    public IViewStringBuffer append(Writer writer, String str) throws IOException
    {
        append(str);
        // The check comes after the append, so a write holds str too; e.g. 8190 chars plus 10
        // gives 8200 > 8192, all 8200 are written and count drops to 0.
        if (count > FLUSH_SIZE)
        {
            writer.write(value, 0, count);
            count = 0;
        }
        return this;
    }

    public IViewStringBuffer delete(int start, int end)
    {
        // An end past count is clipped first; e.g. count 10, delete(2, 20) leaves 2 chars.
        end = Math.min(end, count);
        System.arraycopy(value, end, value, start, count - end);
        count -= end - start;
        return this;
    }

    public void setLength(int newLength)
    {
        ensureCapacity(newLength);
        // Growing pads with NUL chars, while shrinking only lowers count.
        if (newLength > count)
        {
            java.util.Arrays.fill(value, count, newLength, '\0');
        }
        count = newLength;
    }

    public int length()
    {
        return count;
    }

    public char[] getValue()
    {
        return value;
    }

    public String toString()
    {
        return new String(value, 0, count);
    }

    private void ensureCapacity(int min)
    {
        if (min > value.length)
        {
            // Doubling plus two keeps copies rare (256 becomes 514), but a larger min wins.
            char[] bigger = new char[Math.max(min, value.length * 2 + 2)];
            System.arraycopy(value, 0, bigger, 0, count);
            value = bigger;
        }
    }
}
