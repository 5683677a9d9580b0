package com.beldatra.iview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Guesses a text file's encoding from its start: a byte order mark names it, text that reads as
 * UTF-8 is UTF-8, anything else is in the system's encoding.
 */
public class FileEncodingDetector
{
    private static final int SAMPLE_SIZE = 64 * 1024;

    public static String detectEncodingFromFile(File file) throws IOException
    {
        byte[] buf = new byte[SAMPLE_SIZE];
        int len = 0;
        InputStream in = new FileInputStream(file);
        try
        {
            int n;
            while (len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0)
            {
                len += n;
            }
        }
        finally
        {
            in.close();
        }
        if (len >= 3 && (buf[0] & 0xFF) == 0xEF && (buf[1] & 0xFF) == 0xBB && (buf[2] & 0xFF) == 0xBF)
        {
            return "UTF-8";
        }
        if (len >= 2 && (buf[0] & 0xFF) == 0xFE && (buf[1] & 0xFF) == 0xFF)
        {
            return "UTF-16BE";
        }
        if (len >= 2 && (buf[0] & 0xFF) == 0xFF && (buf[1] & 0xFF) == 0xFE)
        {
            return "UTF-16LE";
        }
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        // Not the end of input: a character cut off by the sample's end is no error.
        if (!decoder.decode(ByteBuffer.wrap(buf, 0, len), CharBuffer.allocate(len), false).isError())
        {
            return "UTF-8";
        }
        return Charset.defaultCharset().name();
    }
}
