package com.beldatra.iview.templates.utils;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This class writes the Strings passed as parameters to a temp file and then open the file using the suitable batch file.
 * The Temp file will be created in the temp folder of the OS and then deleted along with the Batch file.
 */
public final class FileUtil {

    private static IviewLogger logger = IviewLogger.getLogger(FileUtil.class, "IVIEW");

    private static final int FILE_NOT_FOUND = 0;
    private static final int FILE_BEING_USED = 1;
    private static final int FILE_RIGHT = 2;
    private static final int DIR_NOT_FOUND = 3;

    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * To open a file with the default editor
     * 
     * @param str
     *            {@code String[]}
     * @param isWin
     *            {@code boolean}
     * @param parentWindow
     *            {@code Window}
     */
    public static void openFiles(String[] str, boolean isWin, Window parentWindow) {
        String scriptPath = null;
        if (isWin) {
            scriptPath = "cmd /c ";
        } else {
            scriptPath = "/bin/bash ";
        }
        // On Windows each non-null entry gets its own script; elsewhere all entries share one
        // script. scriptPath is only used on the non-Windows path.
        File[] tmpFile = writeToTemp(str, isWin, parentWindow, false);
        startProcess(str, isWin, scriptPath, tmpFile, parentWindow);

    }

    /**
     * To open a file into a folder
     * 
     * @param str
     *            {@code String}
     * @param isWin
     *            {@code boolean}
     * @param parentWindow
     *            {@code Window}
     */
    public static void openFolder(String str, boolean isWin, Window parentWindow) {
        String scriptPath;
        String[] strArr = { str };

        if (isWin) {
            scriptPath = "cmd /c ";
        } else {
            scriptPath = "/bin/bash ";
        }

        // Only Windows checks that the folder exists first. The error path passes the folder
        // itself as the single file, and DIR_NOT_FOUND puts it into the message.
        if (isWin) {
            File file = new File(str);
            if (false == file.exists()) {
                showOpenError(new File[] { file }, 1, parentWindow, DIR_NOT_FOUND);
                return;
            }
        }

        File[] tmpFile = writeToTemp(strArr, isWin, parentWindow, true);
        startProcess(strArr, isWin, scriptPath, tmpFile, parentWindow);
    }

    /**
     * To create a process with the generated command.
     * 
     * @param str
     *            {@code String[]}
     * @param isWin
     *            {@code boolean}
     * @param scriptPath
     *            <code>String</code>
     * @param tmpFile
     *            <code>File[]</code>
     * @param parentWindow
     *            {@code window}
     */
    private static void startProcess(String[] str, boolean isWin, String scriptPath, File[] tmpFile, Window parentWindow) {
        Process process = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader in = null;

        // Walks from the last script to the first, pairing tmpFile[i] with str[i]. On non-Windows
        // there is only one script, so str[0] is the name checked after a failure. Null slots are
        // scripts that could not be written and are skipped.
        if (null == tmpFile) {
            showOpenError(new File[0], str.length, parentWindow, FILE_RIGHT);
            return;
        }
        for (int i = tmpFile.length - 1; i >= 0; i--) {
            if (null == tmpFile[i]) {
                continue;
            }
            try {
                Runtime rt = Runtime.getRuntime();
                String path = tmpFile[i].getCanonicalPath();
                if (isWin) {
                    fis = new FileInputStream(tmpFile[i]);
                    isr = new InputStreamReader(fis, "UTF-8");
                    in = new BufferedReader(isr);
                    // The script begins with a line separator, so the first line read is empty and
                    // the loop appends the start command. For example, "" joined with start
                    // "iview" "C:\a\x.txt" gives the single command line.
                    String concatString = in.readLine();
                    String strLine = null;
                    while (null != (strLine = in.readLine())) {
                        concatString += strLine;
                    }
                    String[] sCmdOptions;
                    sCmdOptions = new String[] { // command to run
                        concatString };
                    // create a new variable map and copy all existing variables
                    // to it
                    Map<String, String> mapEnvVars = new HashMap<String, String>( // initially
                            // sized
                            1);
                    mapEnvVars.putAll(System.getenv());
                    // create the arguments of the command in the desired order
                    String sCmdFull[] = new String[sCmdOptions.length + 2];
                    sCmdFull[0] = "cmd";
                    sCmdFull[1] = "/C";
                    for (int j = 0; j < sCmdOptions.length; j++) {
                        // cmd expands %JENV_0% itself, so the command text reaches it through the
                        // environment rather than as a process argument. With one option this
                        // builds cmd /C %JENV_0%.
                        sCmdFull[j + 2] = "%JENV_" + j + "%";
                        mapEnvVars.put("JENV_" + j, sCmdOptions[j]);
                    }
                    ProcessBuilder pbCmd = new ProcessBuilder(sCmdFull);
                    pbCmd.environment().putAll(mapEnvVars);

                    process = pbCmd.start();
                } else {
                    // bash runs the generated script, e.g. /bin/bash
                    // /tmp/temp_view1700000000000.sh.
                    process = rt.exec(scriptPath + path);
                }
            } catch (IOException ioe) {
                logger.trace("Failed to execute the temp file :" + isWin + ioe);
                // showOpenError deletes every script from this call before showing the message,
                // and the remaining entries are not tried.
                showOpenError(tmpFile, str.length, parentWindow, FILE_RIGHT);
                return;
            } finally {
                try {
                    if (null != in) {
                        in.close();
                        in = null;
                    }
                    if (null != fis) {
                        fis.close();
                        fis = null;
                    }
                    if (null != isr) {
                        isr.close();
                        isr = null;
                    }
                } catch (IOException e) {
                    logger.trace("Error in closing the stream " + e);
                }
            }
            // Read Error stream.
            if (readStream(process, tmpFile, str[i], parentWindow)) {
                process.destroy();
                tmpFile[i].delete();
            } else {
                process.destroy();
                return;
            }
        }
    }

    /**
     * To read the error stream and throws an error message if any.
     * 
     * @param process
     *            {@code Process}
     * @param tmpFile
     *            <code>File[]</code>
     * @param fileName
     *            {@code String}
     * @param parentWindow
     *            {@code window}
     * @return boolean
     */
    private static boolean readStream(Process process, File[] tmpFile, String fileName, Window parentWindow) {
        InputStreamReader isr = null;
        BufferedReader in = null;
        // Returns true unless the error stream could not be read, or the process wrote to its
        // error stream and exited non-zero. True means the caller continues.
        boolean isFailed = true;
        try {
            isr = new InputStreamReader(process.getErrorStream());
            in = new BufferedReader(isr);
            // readLine blocks until the process writes an error line or closes its error stream,
            // so waitFor runs only after that. Only this first line is logged.
            String concatString = in.readLine();
            File file = null == fileName ? null : new File(fileName);
            int finish = 0;
            try {
                // An interrupt leaves finish at 0, which counts as success even if an error line
                // was read.
                finish = process.waitFor();
            } catch (InterruptedException ie) {
                logger.trace(ie);
            }
            if (null != concatString) {
                logger.trace("Error stream read : " + concatString);
                if (0 != finish) {
                    isFailed = false;
                    // Whether the missing-file or in-use message is shown depends on whether the
                    // requested file exists, not the script.
                    if (null == file || !file.exists()) {
                        showOpenError(tmpFile, 1, parentWindow, FILE_NOT_FOUND);
                    } else {
                        showOpenError(tmpFile, 1, parentWindow, FILE_BEING_USED);
                    }
                }
            }
        } catch (IOException ioe) {
            logger.trace("Fail to read the Error stream :" + ioe);
            isFailed = false;
        } finally {
            try {
                if (null != isr) {
                    isr.close();
                    isr = null;
                }
                if (null != in) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                logger.trace("Exception while closing the stream :" + e);
            }
        }
        return isFailed;
    }

    /**
     * To create a temp file for a respective operating system.
     * 
     * @param input
     *            {@code String[]}
     * @param isWin
     *            {@code boolean}
     * @param parentWindow
     *            {@code window}
     * @param openDir
     *            {@code boolean}
     * @return File[]
     */
    private static File[] writeToTemp(String[] input, boolean isWin, Window parentWindow, boolean openDir) {
        File[] tmpFiles = null;
        if (isWin) {
            tmpFiles = windows(input, parentWindow, openDir);
        } else {
            tmpFiles = solaris(input, parentWindow, openDir);
        }
        return tmpFiles;
    }

    /**
     * To delete the temp files and show an error message about the failed open.
     * 
     * @param tmpFile
     *            <code>File[]</code>
     * @param numOfFiles
     *            <code>int</code>
     * @param parentWindow
     *            {@code window}
     * @param type
     *            <code>int</code>
     */
    private static void showOpenError(File[] tmpFile, int numOfFiles, Window parentWindow, int type) {
        // Every script is deleted first, so no script from this call remains after any error.
        for (int i = 0; i < tmpFile.length; i++) {
            if (null != tmpFile[i] && tmpFile[i].exists()) {
                tmpFile[i].delete();
            }
        }
        String message = "";
        Window pWindow = parentWindow != null ? parentWindow : FrameworkUtilities.getMainFrame();
        String tempFiles = "";
        tempFiles = PrintSupportor.res.getString("file");
        // The plural word is used only when more than one file was requested; readStream always
        // passes 1.
        if (numOfFiles > 1) {
            tempFiles = PrintSupportor.res.getString("files");
        }

        switch (type) {
            case FILE_NOT_FOUND:
                message = PrintSupportor.res.getString("OpenFail") + ' ' + tempFiles + PrintSupportor.res.getString("OpenFailReason");
                break;
            case FILE_BEING_USED:
                message = PrintSupportor.res.getString("OpenFail") + ' ' + tempFiles + PrintSupportor.res.getString("Filebeingused");
                break;
            case FILE_RIGHT:
                message = PrintSupportor.res.getString("OpenFail") + ' ' + tempFiles + PrintSupportor.res.getString("writeFailReason");
                break;
            case DIR_NOT_FOUND:
                // Here tmpFile[0] is the folder that was not found, not a script.
                message = MessageFormat.format(PrintSupportor.res.getString("OpenDirFail"), tmpFile[0]);
                break;
            default:
                logger.trace("fail to open the saved file ");
        }
        OptionPane.showErrorDialog(pWindow, message);
    }

    /**
     * To generates a temp file (Batch file) for Windows.
     * 
     * @param input
     *            {@code String[]}
     * @param parentWindow
     *            {@code window}
     * @param openDir
     *            {@code boolean}
     * @return File[]
     */
    private static File[] windows(String[] input, Window parentWindow, boolean openDir) {
        // Slots for null inputs stay null and are skipped when the scripts are run.
        File[] file = new File[input.length];
        long timeStamp = System.currentTimeMillis();
        // All scripts share one timestamp and differ by an index prefix. For example, index 2 at
        // 1700000000000 gives the name 2temp_view1700000000000.bat in the temp directory.
        String tmp = "temp_view" + timeStamp + ".bat";
        for (int i = 0; i < file.length; i++) {
            if (null == input[i]) {
                continue;
            }
            windowFileWrite(file, i, input, tmp, parentWindow, openDir);
        }
        return file;
    }

    /**
     * To write the start command into a temp batch file.
     * 
     * @param file
     *            {@code File[]}
     * @param index
     *            <code>int</code>
     * @param input
     *            <code>String[]</code>
     * @param tmp
     *            {@code String}
     * @param parentWindow
     *            {@code window}
     * @param openDir
     *            {@code boolean}
     */
    private static void windowFileWrite(File[] file, int index, String[] input, String tmp, Window parentWindow, boolean openDir) {
        Writer out = null;
        FileOutputStream fos = null;
        try {
            file[index] = new File(System.getProperty("java.io.tmpdir"), index + tmp);
            fos = new FileOutputStream(file[index]);
            out = new OutputStreamWriter(fos, "UTF-8");
            String path = input[index];
            if (openDir) {
                int position;
                StringBuffer slashes = new StringBuffer(path);
                while (slashes.indexOf("/") != -1) {
                    position = slashes.lastIndexOf("/");
                    slashes = slashes.replace(position, position + 1, "\\");
                }
                path = slashes.toString();
            }

            // Forward slashes become backslashes, e.g. C:/data/a.txt becomes C:\data\a.txt.
            if (path.indexOf('/') != -1) {
                path = path.replace("/", "\\");
            }

            // Windows file names cannot contain double quotes; keep the path inside its quotes.
            if (path.indexOf('"') != -1) {
                path = path.replace("\"", "");
            }

            // start takes its first quoted argument as the window title, so the "iview" title
            // keeps the quoted path from being taken as the title. The leading separator leaves
            // the first line empty, which startProcess relies on when joining lines.
            if (openDir) {
                out.write(lineSeparator + "start \"iview\" " + "explorer  \"" + path + "\"");
            } else {
                out.write(lineSeparator + "start \"iview\" \"" + path + "\"");
            }
        } catch (IOException io) {
            logger.trace("Failed to write to the file :" + io);
            // A null slot makes startProcess skip this entry.
            file[index] = null;
        } finally {
            try {
                if (null != out) {
                    out.close();
                    out = null;
                }
                if (null != fos) {
                    fos.close();
                    fos = null;
                }
            } catch (IOException io) {
                logger.trace("Failed to close the writer :" + io);
                file[index] = null;
            }
        }
    }

    /**
     * To generates a temp file (Shell script) for solaris.
     * 
     * @param input
     *            {@code String[]}
     * @param parentWindow
     *            {@code window}
     * @param openDir
     *            {@code boolean}
     * @return File[]
     */
    private static File[] solaris(String[] input, Window parentWindow, boolean openDir) {
        File[] file = null;
        BufferedWriter bw = null;
        String singleQuote = "";
        long timeStamp = System.currentTimeMillis();
        String sh = "temp_view" + timeStamp + ".sh";
        // All inputs go into one script, so the array has exactly one slot, or the method returns
        // null when writing or closing fails.
        file = new File[1];
        file[0] = new File(System.getProperty("java.io.tmpdir"), sh);
        try {
            bw = new BufferedWriter(new FileWriter(file[0]));
            String commands[] = input;
            int len = commands.length;
            int firstSlash;
            String text = "/usr/dt/bin/dtpad -missingFileWarning ";
            String path = null;

            // Only the first input is used when opening a folder.
            if (openDir) {
                bw.write(lineSeparator + "/usr/sfw/bin/mozilla " + " " + shellQuote(input[0]));
            } else {
                for (int index = 0; index < len; index++) {
                    if (null == commands[index]) {
                        continue;
                    }
                    path = commands[index];
                    firstSlash = path.lastIndexOf("/");

                    // Only the first entry changes directory, and every entry is opened by its
                    // absolute path, so each entry resolves in its own folder. For example,
                    // /tmp/a.txt and /tmp/b.txt give cd '/tmp' and then two dtpad lines with
                    // '/tmp/a.txt' and '/tmp/b.txt'. If the first entry is null or has no slash,
                    // no cd is written.
                    if (index == 0) {
                        if (firstSlash != -1) {
                            String files = path.substring(0, firstSlash);
                            // A file directly under root, e.g. /a.txt, yields an empty prefix,
                            // which becomes /.
                            if (files.equals("")) {
                                files = "/";
                            }
                            bw.write("cd " + singleQuote + shellQuote(files));
                        }
                    }
                    bw.write(lineSeparator + text + shellQuote(new File(path).getAbsolutePath()));
                }
            }
        } catch (IOException io) {
            logger.trace("Failed to write to the file :" + io.toString());
            file = null;
        } finally {
            try {
                if (null != bw) {
                    bw.close();
                    bw = null;
                }
            } catch (IOException io) {
                logger.trace("Failed to close the writer :" + io.toString());
                file = null;
            }
        }
        return file;
    }

    /**
     * Quotes a value as a single shell word.
     * 
     * @param value
     *            {@code String}
     * @return String
     */
    private static String shellQuote(String value) {
        // Each single quote closes the quoted word, adds an escaped quote and reopens it, so it's
        // becomes 'it'\''s'. The value must not be null.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
