// Stand-in for the maker's common tools (imap.iMAPcommon.CommonTool): the "use all IP" setting
// (system property imap.useAllIP, default false) and a connect probe.
package imap.iMAPcommon;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class CommonTool {
    private CommonTool() {
    }

    public static boolean isUseAllIP() {
        return Boolean.getBoolean("imap.useAllIP");
    }

    public static int getTimeOutTime() {
        return Integer.getInteger("imap.connectTimeout", 3000);
    }

    public static int getTryToConnectTimes() {
        return Integer.getInteger("imap.connectTimes", 1);
    }

    /** True when a TCP connection to ip:port opens within one of the given tries. */
    public static boolean tryToConnect(String ip, int port, int timeout, int times) {
        for (int i = 0; i < times; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, port), timeout);
                return true;
            } catch (Exception e) {
                // try again
            }
        }
        return false;
    }
}
