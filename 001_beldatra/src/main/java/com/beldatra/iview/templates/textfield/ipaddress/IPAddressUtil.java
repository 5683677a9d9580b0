package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.StringTokenizer;

public class IPAddressUtil {
    /**
     * 验证一个IP的正确性. <br>
     * @param ip
     *            完整IP串
     * @return 正确性的结果
     */
    public static boolean isValidIP(String ip) {
        if ((ip == null) || "".equals(ip)) {
            return false;
        }

        // Only four non-blank parts are required, and digits and range are not checked. An empty
        // part, as in "1..2.3.4", makes the address invalid.
        if (ip.startsWith(".") || ip.endsWith(".") || ip.indexOf("..") >= 0) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(ip, ".");

        if (st.countTokens() != 4) {
            return false;
        }

        while (st.hasMoreTokens()) {
            String s = st.nextToken();

            if ((s == null) || "".equals(s.trim())) {
                return false;
            }
        }

        return true;
    }

    /**
     * 验证一个子网掩码的正确性. <br>
     * @param ip
     *            IP串
     * @return 正确性的结果
     */
    public static boolean isValidSubMask(String ip) {
        int i = translateIPtoInt(ip);
        int k = 1;
        boolean bExistZero = false;

        for (int chk = 0; chk < 32; chk++) {
            if ((i & k) != 0) {
                if (0 == (bExistZero ? 1 : 0)) {
                    bExistZero = true;
                }
            } else {
                if (bExistZero) {
                    return false;
                }
            }

            k <<= 1;
        }

        return true;
    }

    /**
     * @param ip
     *            IP串
     * @param value
     *            IP串
     * @return 正确性的结果
     */
    public static boolean isValidIP(String ip, String value) {
        // Only the first part is read, and 0, 127 and anything from 224 up are rejected. A
        // non-numeric first part throws NumberFormatException.
        int value1 = Integer.parseInt(new StringTokenizer(ip, ".").nextToken()
                                         .trim());

        return (((value1 != 127) && (value1 < 224) && (value1 != 0)) ? true : false);
    }

    /**
     * 将一个IP变成integer值. <br>
     * @param ip
     *            IP串
     * @return IP的整型数值表示
     */
    public static int translateIPtoInt(String ip) {
        int value = 0;
        StringTokenizer st = new StringTokenizer(ip, ".");

        int k = st.countTokens();

        for (int i = 0; i < k; i++) {
            value |= Integer.parseInt(st.nextToken().trim());

            if (i == (k - 1)) {
                break;
            }

            value <<= 8;
        }

        return value;
    }

    /**
     * 将一个 int 值变成 IP 串. <br>
     * @param value
     *            IP 对应的整数值.
     * @return 字符串
     */
    public static String translateIntToIP(int value) {
        // The masks are 0xFF000000, 0xFF0000, 0xFF00 and 0xFF. The unsigned shift keeps the first
        // part from taking the sign, so 0xC0A8010A gives 192.
        int[] MASK = { -16777216, 16711680,
                65280, 255
                };

        StringBuffer sb = new StringBuffer(10);

        for (int i = 0; i < 4; i++) {
            sb.append((value & MASK[i]) >>> (8 * (3 - i)));

            if (i == 3) {
                break;
            }

            sb.append(".");
        }

        return sb.toString();
    }

    /**
     * 将IP字符串变成 long 值. <br>
     * @param pIP
     *            IP 串
     * @return 整数值
     */
    public static long translateIPtoLong(String pIP) {
        // This is the same packing as translateIPtoInt, but a first part of 128 or more stays
        // positive.
        long value = 0;
        StringTokenizer st = new StringTokenizer(pIP, ".");

        int k = st.countTokens();

        for (int i = 0; i < k; i++) {
            value |= Integer.parseInt(st.nextToken().trim());

            if (i == (k - 1)) {
                break;
            }

            value <<= 8;
        }

        return value;
    }

    /**
     * 将一个long 变成 IP 串. <br>
     * @param value
     *            IP 对应的整数值
     * @return 字符串
     */
    public static String translateLongToIP(long value) {
        // As a long, the first mask also covers bits above 31, so the first part stays in 0..255
        // only for values up to 0xFFFFFFFF.
        long[] MASK = {
                -16777216L, 16711680L,
                65280L, 255L
            };

        StringBuffer sb = new StringBuffer(10);

        for (int i = 0; i < 4; i++) {
            sb.append((value & MASK[i]) >>> (8 * (3 - i)));

            if (i == 3) {
                break;
            }

            sb.append(".");
        }

        return sb.toString();
    }

    /**
     * 计算 网络地址.<br>
     * @param ip
     *            IP串
     * @param mask
     *            子网掩码
     * @return 计算后的结果
     */
    public static String calculateStartIP(String ip, String mask) {
        // 释义 : 本子网IP地址特征为1,并且子网掩码特征也为1的地方. 其它位置为0.
        return translateIntToIP((translateIPtoInt(ip) & translateIPtoInt(mask)));
    }

    /**
     * 计算 广播地址 .<br>
     * @param ip
     *            IP串
     * @param mask
     *            子网掩码
     * @return 计算后的结果
     */
    public static String calculateEndIP(String ip, String mask) {
        int i = translateIPtoInt(ip);
        int k = translateIPtoInt(mask);

        int l = i & k;

        return translateIntToIP(l | (~k));
    }

    /**
     * 核对 两个 IP 是否处于 同一个子网. <br>
     * @param ip1
     *            IP串
     * @param ip2
     *            IP串
     * @param mask
     *            子网掩码IP串
     * @return 核对后的结果
     */
    public static boolean verifyIPSeg(String ip1, String ip2, String mask) {
        int i = translateIPtoInt(ip1);
        int k = translateIPtoInt(ip2);
        int l = translateIPtoInt(mask);

        // Both addresses are in the same subnet when their network parts match under the mask.
        return ((i & l) == (k & l)) ? true : false;
    }

    /**
     * 装换 IP地址到可以直接使用的IP地址  <br>
     *
     * @param  s  原IP地址<br>
     *
     * @return  直接使用的IP地址<br>
     */
    public static String convertIPAddress(String s) {
        StringTokenizer st = new StringTokenizer(s, ".");
        StringBuffer ipAddress = new StringBuffer(8);

        while (st.hasMoreTokens()) {
            ipAddress.append((st.nextToken()).trim());
            ipAddress.append(".");
        }

        return (ipAddress.toString()).substring(0,
                                                (ipAddress.toString()).length() - 1);
    }
}
