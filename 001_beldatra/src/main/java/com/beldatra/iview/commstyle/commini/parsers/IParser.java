/*
 * The unmarshal overloads accept the style file from a stream, a File, a file name, a Reader or an
 * already built Element tree. The marshal overloads write it to a stream, file name, File or
 * Writer, or return it as an Element tree.
 */
package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Reads a style file into a CommStyleInfo and writes one back.
 */
public interface IParser
{
    CommStyleInfo unmarshal(InputStream in);

    CommStyleInfo unmarshal(File file);

    CommStyleInfo unmarshal(String fileName);

    CommStyleInfo unmarshal(Reader reader);

    CommStyleInfo unmarshal(Element element);

    void marshal(CommStyleInfo info, OutputStream out) throws IOException;

    void marshal(CommStyleInfo info, String fileName) throws IOException;

    void marshal(CommStyleInfo info, File file) throws IOException;

    void marshal(CommStyleInfo info, Writer out) throws IOException;

    /**
     * Builds the Element tree without writing anything; the caller serializes it.
     */
    Element marshal(CommStyleInfo info);

    boolean isWriteInfoSuccess();
}
