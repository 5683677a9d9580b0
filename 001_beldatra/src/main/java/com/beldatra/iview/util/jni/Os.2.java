package com.beldatra.iview.util.jni;

import com.beldatra.iview.util.DebugTracer;

import java.io.IOException;

/**
 * 抽象的操作系统类
 */
public abstract class Os
{

    /**
     * Cached after the first supported match. It stays null on any other system, so each of those
     * calls checks again, traces again and returns null.
     */
    private static Os os = null;

    /**
     * 根据操作系统的名称调用不同的操作系统类
     *
     * @return 操作系统
     */
    public static Os getOs()
    {
        if (os != null)
        {
            return os;
        }
        String OSName = System.getProperty("os.name");
        // This is a substring match on os.name, so every name containing "Windows" selects the
        // Windows class. Creating either class loads the native library, and an
        // UnsatisfiedLinkError from that reaches the caller.
        if (OSName != null && OSName.indexOf("Windows") != -1)
        {
            os = new Windows();
        }
        else if (OSName != null && OSName.indexOf("SunOS") != -1)
        {
            os = new Solaris();
        }
        else
        {
            DebugTracer.trace(2, "Os", "getOs",
                              "Operating System " + OSName + " is not supported.");
        }
        return os;
    }

    /**
     * 抽象方法，获取指定目录的可用磁盘
     *
     * @param root 磁盘标识
     * @return 可用磁盘空间
     * @throws IOException
     */
    public abstract long getFreeDiskSpace(String root) throws
            IOException;

    /**
     * 获取时区信息
     *
     * @return 时区raw偏移
     * @description 获取时区的raw偏移
     */
    public abstract int getTimeZoneRawOffset();

    /**
     * 获取时区信息
     *
     * @return 时区id
     * @description 获取时区的id
     */
    public abstract String getTimeZoneID();

    /**
     * 获取时区信息
     *
     * @return 获取时区信息
     */
    public abstract int[] getTimeZoneInfo();

    /**
     *
     * @param className 窗口类名
     * @param windowTitle 窗口名称
     * @return int 窗口状态，不支持时返回 -1
     */
    public abstract int getOnlineWindowNumber(String className, String windowTitle);


    /**
     * 将String按GB2312编码转换成以两个0字节结尾的byte数组
     *
     * @param s String
     * @return byte数组，编码失败时返回null
     */

    public static byte[] stringtoByte(String s)
    {
        try
        {
            // A null s, or a runtime without the GB2312 charset, ends in the catch and returns
            // null.
            byte[] b1 = s.getBytes("GB2312");
            // The array is two bytes longer than the encoding to hold the zero terminator; for
            // example, 2 encoded bytes give 4 bytes.
            byte[] b2 = new byte[b1.length + 2];
            for (int i = 0; i < b1.length; i++)
            {
                b2[i] = b1[i];
            }
            b2[b1.length] = 0;
            b2[b1.length + 1] = 0;
            return b2;
        }
        catch (Exception ex)
        {
            DebugTracer.trace(ex);
            return null;
        }
    }
}
