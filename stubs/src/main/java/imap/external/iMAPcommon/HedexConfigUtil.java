// Stand-in for the maker's help-server settings (imap.external.iMAPcommon.HedexConfigUtil): keeps
// the help server address the client got at sign-in.
package imap.external.iMAPcommon;

public final class HedexConfigUtil {
    private static final HedexConfigUtil instance = new HedexConfigUtil();

    private String[] address;

    public static HedexConfigUtil getInstance() {
        return instance;
    }

    /** address: ip, port, SSL port. */
    public synchronized void setHedexIpAndPort(String loginIp, String[] address) {
        this.address = address.clone();
    }

    public synchronized String[] getHedexIpAndPort() {
        return address == null ? null : address.clone();
    }
}
