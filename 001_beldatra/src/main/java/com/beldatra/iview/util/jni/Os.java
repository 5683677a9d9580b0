package com.beldatra.iview.util.jni;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.IOException;

/**
 * Platform abstraction whose concrete class is picked once from the os.name property.
 */
public abstract class Os {
    private static IviewLogger logger = IviewLogger.getLogger(Os.class, "IVIEW");
    private static Os os;

    /**
     * One exception instance per Os object is rethrown for every native failure, so its stack
     * trace points to construction, not to the failing call.
     */
    protected RuntimeException runException =
            new RuntimeException("invoke native method error.");

    /**
     * @return the privileged instance of Os as necessary
     */
    public static Os getOs() {
        // The instance is cached after the first success. On an unsupported system os stays null,
        // so null is returned and detection repeats on every call.
        if (os != null) {
            return os;
        }
        String strOs = System.getProperty("os.name");
        logger.debug("Operating System " + strOs);
        // The checks are case-sensitive substring tests on os.name, tried in this order; a missing
        // os.name counts as unsupported.
        if (strOs != null && strOs.indexOf("Windows") != -1) {
            os = new Windows();
        } else if (strOs != null && strOs.indexOf("SunOS") != -1) {
            os = new Solaris();
        } else if (strOs != null && strOs.indexOf("Linux") != -1) {
            os = new Linux();
        } else {
            logger.warn("Operating System " + strOs +
                    " is not supported.");
        }
        return os;
    }

    /**
     * Free disk space at the given path.
     * @return long
     */
    public abstract long getFreeDiskSpace(String filePath) throws IOException;
    public abstract int getTimeZoneRawOffset();
    public abstract String getTimeZoneID();

    /**
     * DST information from the OS.
     * @return int[]
     */
    public abstract int[] getTimeZoneInfo();


    /**
     * Gets the window number on the TaskBar by its signature information.
     * It contains two parts: the first is the class name, the second is the window title.
     * @param classname the specified Java class name or canonical class name.
     * @param title the specified window title i.e. the text on the TaskBar;
     * @return the window order number on the TaskBar;<br>
     * return -1 if no such window is found.
     */
    public abstract int getOnlineWindowNumber(String classname, String title);


    /**
     * Converts a Java unicode string to a Byte array with two trailing zeros.
     * @param cvtStr
     * @return byte[]
     */
    public static byte[] stringtoByte(String cvtStr) {
        try {
            // Encoded with file.encoding plus two zero bytes as terminator, e.g. "ab" in a
            // one-byte encoding gives a, b, 0, 0. Null input or an unsupported encoding gives
            // null.
            byte[] output = cvtStr.getBytes(System.getProperty("file.encoding"));
            byte[] b = new byte[output.length + 2];
            System.arraycopy(output, 0, b, 0, output.length);
            b[output.length] = 0;
            b[output.length + 1] = (byte) 0;
            return b;
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }

        return null;
    }

    public abstract void flashTaskBar(Window window, int iconNumber, int miniRefreshTimes);

    /**
     * Gets the system encoding.
     * @return a String array:
     * <i>
     * <ul>the first one is the system encoding</ul>
     * <ul>the second one is same to the first one currently</ul>
     * </i><br>
     * Return null if no encoding is available.
     */
    public abstract String[] getSystemEncoding();
}
