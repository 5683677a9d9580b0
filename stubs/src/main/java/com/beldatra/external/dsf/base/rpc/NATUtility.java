// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): address translation
// for clients behind NAT. No mapping is configured here, so no lookup gives another address.
package com.beldatra.external.dsf.base.rpc;

public final class NATUtility {
    private NATUtility() {
    }

    public static String getValidIp(String ip) {
        return null;
    }

    public static String getValidIpUsageCfg(String ip, String usage) {
        return null;
    }

    public static String getValidIpByKey(String ip, String key) {
        return ip;
    }

    public static void clearNatConfiguration() {
    }
}
