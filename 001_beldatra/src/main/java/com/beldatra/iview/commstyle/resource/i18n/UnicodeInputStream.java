/*
 * Detects a byte order mark lazily, on the first read or getEncoding call: init reads up to four
 * bytes, matches them against the known marks and pushes back every byte after the mark. Reads
 * then start just past the mark. The checked flag makes this detection happen at most once per
 * stream.
 */
package com.beldatra.iview.commstyle.resource.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads past a Unicode byte order mark. getEncoding() names the charset of the mark, or the
 * default encoding given to the constructor when there is none.
 */
public class UnicodeInputStream extends InputStream
{
    private final PushbackInputStream in;

    private final String defaultEnc;

    private String encoding;

    private boolean checked = false;

    public UnicodeInputStream(InputStream in, String defaultEnc)
    {
        // A four-byte pushback buffer fits the longest mark, so unreading the bytes read by init
        // cannot overflow it.
        this.in = new PushbackInputStream(in, 4);
        this.defaultEnc = defaultEnc;
    }

    public String getDefaultEncoding()
    {
        return defaultEnc;
    }

    public String getEncoding()
    {
        if (!checked)
        {
            try
            {
                init();
            }
            catch (IOException e)
            {
                // A failed read still counts as checked, so the default encoding is kept and later
                // reads do not retry detection.
                checked = true;
                encoding = defaultEnc;
            }
        }
        return encoding;
    }

    private void init() throws IOException
    {
        if (checked)
        {
            return;
        }
        byte[] bom = new byte[4];
        int n = 0;
        int r;
        // Stops at four bytes, at end of stream or when read returns 0, so a short stream leaves n
        // below 4.
        while (n < 4 && (r = in.read(bom, n, 4 - n)) > 0)
        {
            n += r;
        }
        String enc = null;
        int skip = 0;
        if (n >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF)
        {
            enc = "UTF-8";
            skip = 3;
        }
        else if (n >= 4 && bom[0] == 0 && bom[1] == 0 && (bom[2] & 0xFF) == 0xFE && (bom[3] & 0xFF) == 0xFF)
        {
            enc = "UTF-32BE";
            skip = 4;
        }
        else if (n >= 4 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE && bom[2] == 0 && bom[3] == 0)
        {
            enc = "UTF-32LE";
            skip = 4;
        }
        else if (n >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF)
        {
            enc = "UTF-16BE";
            skip = 2;
        }
        else if (n >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE)
        {
            enc = "UTF-16LE";
            skip = 2;
        }
        encoding = enc == null ? defaultEnc : enc;
        // Example: EF BB BF 41 gives skip 3, so only 41 is pushed back; with no mark, all n bytes
        // are pushed back.
        if (n > skip)
        {
            in.unread(bom, skip, n - skip);
        }
        checked = true;
    }

    public int read() throws IOException
    {
        init();
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        init();
        return in.read(b, off, len);
    }

    public void close() throws IOException
    {
        // Marks the stream checked so a later read or getEncoding does not run init on the closed
        // stream.
        checked = true;
        in.close();
    }
}
