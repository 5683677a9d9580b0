package com.beldatra.iview.commstyle.commini;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads and writes a user's profile (style file) content by file name.
 */
public interface IProfileParser
{
    String read(String fileName) throws FileNotFoundException;

    void write(String content, String fileName) throws IOException;
}
