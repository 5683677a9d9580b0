/*
 * Reads a string value from the Windows registry by reflectively calling private methods of the
 * Preferences root implementation, since the public Preferences API offers no such query.
 * getRegistryValue picks the user or system root, opens the key, queries the value, decodes the
 * bytes as GB2312 and closes the key, while toByteArray supplies the zero-terminated key and value
 * names. The two browser-path helpers read the command text of the http open command key from one
 * hive each and cut it after the executable name. Every failure is logged at debug level and ends
 * in a null result.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

public class RegistryUtilities {

    /** The logger. */
    private static IviewLogger logger = IviewLogger.getLogger(
            RegistryUtilities.class, "IVIEW");

    /**
     * Passed as both integer arguments of the reflective openKey call.
     */
    private static final Integer KEY_READ = new Integer(131097);

    /**
     * Selector values for getRegistryValue; the switch there maps exactly these two constants to a
     * Preferences root.
     */
    public static final int HKEY_CURRENT_USER = -2147483647;
    public static final int HKEY_LOCAL_MACHINE = -2147483646;

    /**
     * Returns the trimmed value, or null when the reflective methods cannot be found, an
     * invocation throws, or the query yields no bytes. Precondition: hkey must be one of the two
     * HKEY constants, because no other value selects a root for p.
     */
    public static String getRegistryValue(int hkey, String keyPath,
            String valueNmae) {

        /*
         * Reflection is used because the Preferences API does not expose
         * registry queries.
         */

        String value = null;

        Preferences p = null;
        switch (hkey) {
        case HKEY_CURRENT_USER:
            p = Preferences.userRoot();
            break;
        case HKEY_LOCAL_MACHINE:
            p = Preferences.systemRoot();
            break;
        default:
        }

        Class clz = p.getClass();

        Method openKeyM = null;
        Method closeKeyM = null;
        Method queryValueM = null;

        // The methods are private, so they are looked up on the runtime class of p and made
        // accessible; if a lookup fails its Method stays null and the check below returns null.
        try {
            openKeyM = clz.getDeclaredMethod("openKey", new Class[] {
                    byte[].class, int.class, int.class });
            openKeyM.setAccessible(true);
            closeKeyM = clz.getDeclaredMethod("closeKey", new Class[] { int.class });
            closeKeyM.setAccessible(true);
            queryValueM = clz.getDeclaredMethod("WindowsRegQueryValueEx", new Class[] {
                    int.class, byte[].class });
            queryValueM.setAccessible(true);
        } catch (SecurityException e) {
            logger.debug("exception during RegQuery", e);
        } catch (NoSuchMethodException e) {
            logger.debug("exception during RegQuery", e);
        }

        // The key path is sent as a zero-terminated byte array built by toByteArray.
        final Object[] openKeyArgs = new Object[] { toByteArray(keyPath),
                KEY_READ, KEY_READ };

        try {
            if (null == openKeyM || null == queryValueM) {
                return value;
            }
            // openKey returns the key handle as an Integer, which is then used for both the query
            // and closeKey.
            final Integer iKey = (Integer) openKeyM.invoke(p, openKeyArgs);
            final byte[] valb = (byte[]) queryValueM.invoke(p, iKey,
                    toByteArray(valueNmae));
            try {
                // GB2312 is tried first, with the platform default as the fallback when that
                // charset is unsupported. trim also drops any trailing zero characters, since it
                // removes every character at or below the space character.
                value = (valb != null) ? new String(valb, "gb2312").trim() : null;// For
                // windows
                // GB2312,
            } catch (UnsupportedEncodingException e) {
                logger.debug("exception in encoding" + e);
                value = (valb != null) ? new String(valb).trim() : null;// For
                // other
                // locale
            }

            // The handle is released only after the value has been decoded, and only when no
            // earlier invocation threw.
            final Object[] closeKeyArgs = new Object[] { iKey };
            closeKeyM.invoke(Preferences.userRoot(), closeKeyArgs);

        } catch (IllegalArgumentException e) {
            logger.debug("exception when invoking QueryRegValue", e);
        } catch (IllegalAccessException e) {
            logger.debug("exception when invoking QueryRegValue", e);
        } catch (InvocationTargetException e) {
            logger.debug("exception when invoking QueryRegValue", e);
        }

        return value;

    }

    /**
     * Encodes str as GB2312, or with the platform default if GB2312 is unsupported, then appends
     * two zero bytes; for example "ab" becomes four bytes, two for the letters and two zeros. str
     * must be non-null.
     */
    private static byte[] toByteArray(String str) {
        byte[] result = null;

        byte[] base = null;
        try {
            base = str.getBytes("GB2312"); // Windows setting
        } catch (UnsupportedEncodingException e) {
            base = str.getBytes();// for other Locale
        }
        // Null-terminated for the registry API
        result = new byte[base.length + 2];
        System.arraycopy(base, 0, result, 0, base.length);
        result[base.length] = 0;
        result[base.length + 1] = 0;

        return result;
    }

    /**
     * Helper method to return the browser.
     * 
     * @return path
     *            the path of the browser executable, or null if not found.
     */
    public static String getLocalMachineBrowserPath() {

        // Keeps the text up to ".exe" plus one more character, if there is one. Example: "\"C:\\app\\b.exe\" %1"
        // gives "\"C:\\app\\b.exe\"". Lowercase is tried before uppercase, so a mixed-case
        // extension is not found and null is returned.
        String browser_path = RegistryUtilities.getRegistryValue(
                RegistryUtilities.HKEY_LOCAL_MACHINE,
                "Software\\Classes\\http\\shell\\open\\command", "");
        if (null != browser_path && browser_path.length() > 0) {
            int index = browser_path.lastIndexOf(".exe");
            if (-1 == index) {
                index = browser_path.lastIndexOf(".EXE");
            }
            if (-1 != index) {
                return browser_path.substring(0, Math.min(index + 5, browser_path.length()));
            }
        }

        return null;
    }

    /**
     * Same lookup and trimming as getLocalMachineBrowserPath, but reads the current user's hive.
     * Math.min keeps substring in range when ".exe" ends the text: for "C:\\b.exe", length 8 and
     * index 4 give 9, which is clamped to 8, so the whole text is returned.
     */
    public static String getCurrentUserBrowserPath() {

        String browser_path = RegistryUtilities.getRegistryValue(
                RegistryUtilities.HKEY_CURRENT_USER,
                "Software\\Classes\\http\\shell\\open\\command", "");
        if (null != browser_path && browser_path.length() > 0) {
            int index = browser_path.lastIndexOf(".exe");
            if (-1 == index) {
                index = browser_path.lastIndexOf(".EXE");
            }
            if (-1 != index) {
                return browser_path.substring(0, Math.min(index + 5, browser_path.length()));
            }
        }

        return null;
    }

}
