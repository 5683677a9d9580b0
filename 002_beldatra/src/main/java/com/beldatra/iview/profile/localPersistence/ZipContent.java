/*
 * Turns a string into an in-memory zip archive holding one entry named content, and back again.
 * compress encodes the text as UTF-8 and writes it as that entry. decompression reads the first
 * entry in 1024-byte chunks and decodes it as UTF-8. Both return null for null input and close
 * their streams through close, which logs failures instead of throwing.
 */
package com.beldatra.iview.profile.localPersistence;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipContent {
    private static final IviewLogger log = IviewLogger.getLogger(ZipContent.class, "FRM");
    private static final String ENCODING = "utf-8";
    private static final int EACH_READ_BYTES = 1024;
    private static final String ZIPENTRY_NAME = "content";
    public static byte[] compress(String fileContent) throws IOException {
        if(fileContent == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            zipOutputStream = new ZipOutputStream(outputStream);
            ZipEntry zipEntry = new ZipEntry(ZIPENTRY_NAME);
            zipOutputStream.putNextEntry(zipEntry);
            // UTF-8 on both sides lets non-ASCII text come back unchanged through decompression.
            zipOutputStream.write(fileContent.getBytes(ENCODING));
            zipOutputStream.closeEntry();
            outputStream.flush();
            return outputStream.toByteArray();
        } finally {
            close(outputStream);
            close(zipOutputStream);
        }
    }
    public static String decompression(byte[] bytes) throws IOException {
        if (bytes == null) {
            return null;
        }
        ByteArrayInputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new ByteArrayInputStream(bytes);
            zipInputStream = new ZipInputStream(inputStream);
            // Moves to the first entry; only that entry's data is read and any later entries are
            // ignored.
            zipInputStream.getNextEntry();
            outputStream = new ByteArrayOutputStream();
            byte[] output = new byte[EACH_READ_BYTES];
            int b = -1;
            // read returns how many bytes it filled, and only that many are copied; for 2500 bytes
            // of data the reads return 1024, 1024 and 452, then -1.
            while((b = zipInputStream.read(output)) != -1) {
                outputStream.write(output, 0, b);
            }
            outputStream.flush();
            // trim removes whitespace at both ends, so " a b\n" comes back as "a b" and the result
            // can differ from what was compressed.
            return new String(outputStream.toByteArray(), ENCODING).trim();
        } finally {
            close(zipInputStream);
            close(inputStream);
            close(outputStream);
        }
    }

    private static void close(Closeable object) {
        if (object != null) {
            try {
                object.close();
            } catch (IOException e) {
                log.error("fail to close the ZipContent stream", e);
            }
        }
    }
}
