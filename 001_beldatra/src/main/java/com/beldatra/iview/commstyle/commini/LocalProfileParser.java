/*
 * Stores and loads profile text as plain files. write resolves the name against the working
 * directory, refuses read-only targets with a dialog, creates missing files, checks free space and
 * writes the text in fixed-size chunks. read returns null for an absent file and otherwise joins
 * the file's lines through getStringFromFile, reporting any I/O failure as FileNotFoundException.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Local Profile Parser.
 * 
 * 
 */
public class LocalProfileParser implements IProfileParser {
    private static IviewLogger logger = IviewLogger
            .getLogger(LocalProfileParser.class, "IVIEW");

    public static final String USER_STYLE_DIR = "style/users/";

    /**
     * Chunk size, in characters, that write uses for long content.
     */
    private static final int WRITE_MAX_LENGTH = 5000;

    /**
     * resources fatch from resource bundle.
     */

    static ResourceBundle thisRes = ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");

    /**
     * @param content
     *            String type
     * @param fileName
     *            String type
     * @throws IOException
     *             if an I/O error occurs
     */

    public void write(String content, String fileName) throws IOException {
        CommonUtil.checkDirectory(fileName);

        // The name is treated as relative to the JVM working directory; e.g. user.dir /opt/app and
        // style/users/a.ini give /opt/app/style/users/a.ini.
        String profileFileName = System.getProperty("user.dir")
                + System.getProperty("file.separator") + fileName;

        File dstFile = new File(profileFileName);
        if (dstFile.exists()) {
            // A read-only file is not an error here: the user sees a localized dialog and the
            // method returns without writing or throwing.
            if (!dstFile.canWrite()) {
                JFrame mainFrame = FrameworkHelper.getMainFrame();
                StringBuffer msgBuff = new StringBuffer();
                msgBuff
                        .append(thisRes.getString("The_File_") + fileName
                                + thisRes.getString("_Is_ReadOnly_And_Can"));
                OptionPane.showMessageDialog(mainFrame, msgBuff.toString());
                return;
            }
        } else {
            try {
                // A creation failure is logged and rethrown to the caller.
                dstFile.createNewFile();
            } catch (IOException ioExp) {
                logger.trace(ioExp.getMessage(), ioExp);
                logger.debug("Error : Can not create File " + fileName);
                throw ioExp;
            }
        }

        BufferedWriter bfrWriter = null;
        try {
            // Compares usable bytes on the file's partition with the character count; equal or
            // smaller free space aborts with IOException before the file is opened for writing.
            long freeSpace = dstFile.getUsableSpace();
            int contentLength = content.length();
            if (freeSpace <= contentLength) {
                logger.debug("Free space : " + freeSpace);
                logger.debug("Data Length : " + contentLength);
                logger
                        .debug("Write error, Disk is not having enough space to write");
                throw new IOException("Disk is not having enough space to write");
            }

            // FileWriter truncates the existing file, so the new content replaces the whole
            // profile.
            bfrWriter = new BufferedWriter(new FileWriter(dstFile));
            // Long content goes out in 5000-character chunks, each flushed; e.g. 12,345 characters
            // writes offsets 0-4999 and 5000-9999, then the remaining 2,345 from offset 10,000.
            if (contentLength > WRITE_MAX_LENGTH) {
                int i = 0;
                for (i = 0; i < (contentLength / WRITE_MAX_LENGTH); i++) {
                    bfrWriter.write(content, WRITE_MAX_LENGTH * i,
                            WRITE_MAX_LENGTH);
                    bfrWriter.flush();
                }
                int remain = contentLength - (WRITE_MAX_LENGTH * i);
                if (remain > 0) {
                    bfrWriter.write(content, WRITE_MAX_LENGTH * i, remain);
                    bfrWriter.flush();
                }
            } else {
                bfrWriter.write(content);
                bfrWriter.flush();
            }

        } catch (IOException e) {
            // Write failures are logged and rethrown to the caller.
            logger.error("read error,Not able to get the user profile info");
            throw e;
        } finally {
            // Closing in finally releases the file even when a write throws.
            if (bfrWriter != null) {
                bfrWriter.close();
            }
        }

    }

    /**
     * To get string from profile.
     * 
     * @param filename
     *            String type
     * @return String the profile.
     * @throws FileNotFoundException
     *             FileNotFoundException
     */
    public String read(String filename) throws FileNotFoundException {
        // A missing file yields null rather than an exception, so callers must check for null.
        File fileRef = CommonUtil.getAbsoluteFile(filename);
        if (!fileRef.exists()) {
            logger.debug(filename + " is not exist in user directory ");
            return null;
        }

        StringBuffer string = null;
        try {
            string = getStringFromFile(filename);
        } catch (IOException e) {
            logger
                    .error("read error,Not able to get the user profile info");
            // Any IOException is reported as a FileNotFoundException with no message or cause.
            throw new FileNotFoundException();
        }

        return string.toString();
    }

    /**
     * @param fileName
     *            String type
     * @return StringBuffer
     * @throws IOException
     *             if an IO Exception occurs
     */
    private StringBuffer getStringFromFile(String fileName)
            throws IOException {
        String filePath = CommonUtil.getAbsolutePath(fileName);
        BufferedReader reader = null;
        String line;
        StringBuffer buffer = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            buffer = new StringBuffer();
            line = reader.readLine();
            // readLine strips line terminators and lines are appended directly, so a file with
            // lines a and b comes back as ab.
            while (line != null) {
                buffer.append(line);
                line = reader.readLine();
            }

        } catch (IOException e) {
            logger.trace(e.getMessage(), e);
            throw e;
        } finally {
            // A failure while closing is only logged, so it cannot replace the result or the
            // exception from reading.
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException ioException) {
                logger.debug("Problem in closing the stream");
            }
        }
        return buffer;
    }
}
