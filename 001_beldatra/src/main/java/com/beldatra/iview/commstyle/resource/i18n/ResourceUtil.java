package com.beldatra.iview.commstyle.resource.i18n;

/**
 * Small helpers for resource handling: the client's text encoding and null-safe string compares.
 */
public class ResourceUtil
{
    /**
     * The client's encoding, from the system property file.encoding; UTF-8 when that is not set.
     */
    public static final String CLIENT_ENCODING = System.getProperty("file.encoding", "UTF-8");

    public static boolean areEquals(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean areEqualsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean areStringEquals(String a, String b)
    {
        return areEquals(a, b);
    }

    /**
     * Puts arg into the placeholder {0} of the template.
     */
    public static String getRangeString(String template, String arg)
    {
        if (template == null)
        {
            return null;
        }
        return template.replace("{0}", String.valueOf(arg));
    }
}
