// Stand-in for the maker's server behind the RPC layer (naming, session and rights, broadcast,
// profiles, time zone, services, file-server info and the paged tree service), which can't be
// had. It answers the commands the client sends, keeps their state in memory and pushes events
// to every connected client. It listens on loopback at the port it is given
// (main: first argument, else the system property rpcstub.port, default 9901). The system
// properties rpcstub.fileServer and rpcstub.fileTransferMode name the FTP/SFTP server it hands out.
package stubs.rpc;

import com.beldatra.external.cbb.baseutil.AESCipher;
import com.beldatra.external.cbb.baseutil.RSACipher;
import com.beldatra.external.dsf.base.rpc.DataRecord;
import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RpcStubServer implements Closeable {

    /** One connected client: its session. */
    final class Session {
        final Socket socket;
        final ObjectOutputStream out;
        final int sessionId = sessionIds.incrementAndGet();
        String userName = defaultUserName;
        Key dynamicKey;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            out.flush();
        }

        synchronized void send(Object[] frame) {
            try {
                out.writeObject(frame);
                out.reset();
                out.flush();
            } catch (IOException e) {
                close(this);
            }
        }
    }

    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    private final AtomicInteger sessionIds = new AtomicInteger(1000);
    private final KeyPair keyPair;

    private String defaultUserName = "admin";
    private final Set<String> deniedRights = new HashSet<String>();
    private final Map<String, String> addresses = new LinkedHashMap<String, String>();
    private final List<String[]> services = new ArrayList<String[]>();
    private final Map<String, String> timeZone = new LinkedHashMap<String, String>();
    private final Map<String, String> ftpSettings = new LinkedHashMap<String, String>();
    private String ftpInfo;
    private String[] hedex = {"127.0.0.1", "0", "0"};

    private final List<RpcMessage> broadcasts = new ArrayList<RpcMessage>();
    private int msgSaveCount = 100;
    private int msgNo;

    /** Per user: file name to content. */
    private final Map<String, Map<String, byte[]>> profiles = new LinkedHashMap<String, Map<String, byte[]>>();

    final StubTreeService trees = new StubTreeService(this);

    public RpcStubServer(int port) throws Exception {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        String self = "tcp://127.0.0.1:" + getPort() + ";tcps://127.0.0.1:" + getPort();
        addresses.put("imap.url.em", self);
        addresses.put("imap.url.orb", self);
        // the messaging (MRB) server: the stubs.mdp.MdpServer stand-in, default port 9000
        int mrb = Integer.getInteger("rpcstub.mrbPort", 9000);
        addresses.put("imap.url.mrb", "tcp://127.0.0.1:" + mrb + ";tcps://127.0.0.1:" + mrb);
        TimeZone tz = TimeZone.getDefault();
        timeZone.put("TZ", tz.getID());
        timeZone.put("DSTOffset", "00:00");
        timeZone.put("StartType", "DATE");
        timeZone.put("EndType", "DATE");
        timeZone.put("StartWeek", "");
        timeZone.put("EndWeek", "");
        timeZone.put("StartDate", "1/1");
        timeZone.put("EndDate", "1/1");
        timeZone.put("StartTime", "00:00");
        timeZone.put("EndTime", "00:00");
        // the file server it names to the clients, "ip;user;password;ftpPort;sftpPort;ftpsPort;root"
        // (a port of 0: not served), and the transfer mode (FTP or SFTP) it tells them to use
        ftpInfo = System.getProperty("rpcstub.fileServer");
        if (System.getProperty("rpcstub.fileTransferMode") != null) {
            ftpSettings.put("FileTransferMode", System.getProperty("rpcstub.fileTransferMode"));
        }
        Thread acceptor = new Thread(this::accept, "RpcStubServer:" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("rpcstub.port", 9901);
        RpcStubServer server = new RpcStubServer(port);
        System.out.println("RPC stand-in server on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    // ---- settings of the stand-in ----

    public synchronized void setDefaultUserName(String userName) {
        defaultUserName = userName;
    }

    public synchronized void denyRight(String rightName) {
        deniedRights.add(rightName);
    }

    /** key imap.url.em, imap.url.orb or imap.url.mrb; url "tcp://host:port;tcps://host:port". */
    public synchronized void setAddress(String key, String url) {
        addresses.put(key, url);
    }

    public synchronized void addService(String serviceName, String serviceType, int startMode) {
        services.add(new String[] {serviceName, serviceType, String.valueOf(startMode)});
    }

    /** The keys of TZDataRPC: TZ, DSTOffset, StartType, StartDate, StartWeek, StartTime, End*. */
    public synchronized void setTimeZone(String key, String value) {
        timeZone.put(key, value);
    }

    public synchronized void setHedex(String ip, int port, int sslPort) {
        hedex = new String[] {ip, String.valueOf(port), String.valueOf(sslPort)};
    }

    /** The file server the clients are told about; a port of 0 means that protocol is not served. */
    public synchronized void setFileServer(String ip, String user, String password, int ftpPort, int sftpPort,
            int ftpsPort, String root) {
        ftpInfo = ip + ";" + user + ";" + password + ";" + ftpPort + ";" + sftpPort + ";" + ftpsPort + ";" + root;
    }

    /** FileTransferMode (FTP or SFTP), SupportPassive (true or false). */
    public synchronized void setFtpSetting(String key, String value) {
        ftpSettings.put(key, value);
    }

    public StubTreeService getTreeService() {
        return trees;
    }

    /** Pushes an event to every connected client. */
    public void push(String type, RpcMessage message) {
        for (Session s : sessions) {
            s.send(new Object[] {"push", type, message});
        }
    }

    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Session s : sessions) {
            close(s);
        }
    }

    private void close(Session s) {
        sessions.remove(s);
        trees.closeAll(s);
        try {
            s.socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session s = new Session(socket);
                sessions.add(s);
                if (serverSocket.isClosed()) { // close() ran while this client was accepted
                    close(s);
                    continue;
                }
                Thread t = new Thread(() -> serve(s), "RpcStubServer session " + s.sessionId);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Session s) {
        try {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(s.socket.getInputStream()));
            while (true) {
                Object[] frame = (Object[]) in.readObject();
                Object id = frame[1];
                String command = (String) frame[2];
                RpcMessage args = (RpcMessage) frame[3];
                boolean oneway = (Boolean) frame[4];
                RpcMessage result = new RpcMessage();
                int error = 0;
                String errorText = null;
                try {
                    handle(s, command, args, result);
                } catch (SecurityException e) {
                    error = 2;
                    errorText = e.getMessage();
                } catch (Exception e) {
                    error = 1;
                    errorText = e.toString();
                }
                if (!oneway) {
                    s.send(new Object[] {"rsp", id, result, error, errorText});
                }
            }
        } catch (Exception e) {
            close(s);
        }
    }

    private void handle(Session s, String command, RpcMessage args, RpcMessage r) throws Exception {
        if (command.startsWith("imap.tree.service.")) {
            trees.handle(s, command.substring("imap.tree.service.".length()), args, r);
            return;
        }
        synchronized (this) {
            switch (command) {
                case "naming.getAddressInfo":
                    for (Map.Entry<String, String> e : addresses.entrySet()) {
                        r.set(e.getKey(), e.getValue());
                    }
                    break;
                case "sm.session.getSession":
                    r.set("userName", s.userName);
                    r.set("terminalId", s.socket.getInetAddress().getHostAddress());
                    r.set("sessionId", s.sessionId);
                    break;
                case "sm.session.login":
                    s.userName = args.getString("userName");
                    r.set("sessionId", s.sessionId);
                    break;
                case "sm.security.getPublicKey":
                    r.set("publicKey", keyPair.getPublic().getEncoded());
                    break;
                case "sm.authorization.checkRight": {
                    DataTable rights = args.getTable("rights");
                    int[] results = new int[rights.size()];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = deniedRights.contains(rights.get(i).get("operation")) ? 0 : 1;
                    }
                    r.set("results", results);
                    break;
                }
                case "sys.manage.systemmonitor.ds.getAuthMdid": {
                    byte[] token = new byte[16];
                    new SecureRandom().nextBytes(token);
                    r.set("result", 0);
                    r.set("authMdid", token);
                    break;
                }
                case "sys.manage.systemmgr.ds.getServiceInfoArray": {
                    DataTable table = new DataTable("serviceInfos", new String[] {"ServiceName", "ServiceType", "StartMode"});
                    for (String[] service : services) {
                        table.add(service);
                    }
                    r.addTable(table);
                    break;
                }
                case "sys.hedexIpAndPort.ds.getHedexIpAndPort":
                    r.set("ip", hedex[0]);
                    r.set("commonport", hedex[1]);
                    r.set("sslport", hedex[2]);
                    break;
                case "sys.manage.viewframework.ds.getTimeZoneDSTInfo":
                    r.set("sendResult", 0);
                    for (Map.Entry<String, String> e : timeZone.entrySet()) {
                        r.set(e.getKey(), e.getValue());
                    }
                    break;
                case "sys.manage.broadcast.ds.getOSInfo": {
                    String os = System.getProperty("os.name");
                    r.set("osInfo", os.startsWith("Windows") ? "Windows" : os.startsWith("SunOS") ? "Solaris" : "Linux");
                    break;
                }
                case "sys.manage.broadcast.ds.getServerEncoding":
                    r.set("ServerEncoding", "UTF-8");
                    break;
                case "sys.manage.broadcast.ds.setMsgSaveCount":
                    msgSaveCount = args.getInt("msgSaveCount");
                    trimBroadcasts();
                    break;
                case "sys.manage.broadcast.ds.getSaveMsgCount":
                    r.set("saveMsgCount", msgSaveCount);
                    break;
                case "sys.manage.broadcast.ds.sendBroadcastMsg":
                    sendBroadcast(s.userName, s.socket.getInetAddress().getHostAddress(), s.sessionId,
                            args.getString("message"));
                    r.set("sendResult", 0);
                    break;
                case "sys.manage.broadcast.ds.getBroadcastMsgs": {
                    int count = args.getInt("count");
                    DataTable table = new DataTable("BroadcastInfo",
                            new String[] {"userName", "hostIp", "sessionId", "message", "sendTime", "msgNo"});
                    for (RpcMessage m : broadcasts.subList(Math.max(0, broadcasts.size() - count), broadcasts.size())) {
                        table.add(new Object[] {m.getString("BroadCastMuserName"), m.getString("BroadCastMsgHostIP"),
                            m.getString("BroadCastMsessionID"), m.getString("BroadCastMmessage"),
                            m.getString("BroadCastMsendTime"), m.getString("BroadCastMmsgno")});
                    }
                    r.addTable(table);
                    r.set("countNumb", broadcasts.size());
                    break;
                }
                case "sys.manage.profile.ds.getProfile": {
                    byte[] content = profilesOf(s).get(args.getString("fileName").replace('\\', '/'));
                    if (content != null) {
                        r.set("content", content);
                    }
                    break;
                }
                case "sys.manage.profile.ds.saveProfiles":
                    for (DataRecord record : args.getTable("profileFileTable")) {
                        profilesOf(s).put(record.get("FileName").replace('\\', '/'), (byte[]) record.getObject(1));
                    }
                    break;
                case "sys.manage.profile.ds.getFileIndex":
                    r.set("content", profilesOf(s).keySet().toArray(new String[0]));
                    break;
                case "sys.manage.profile.ds.getFTPSettings": {
                    DataTable table = new DataTable("FtpSettingsTable", new String[] {"key", "value"});
                    for (Map.Entry<String, String> e : ftpSettings.entrySet()) {
                        table.add(new Object[] {e.getKey(), e.getValue()});
                    }
                    r.addTable(table);
                    break;
                }
                case "imap.dsutil.queryftpinfo.queryFtpInfo":
                    r.set("FTPServerInfo", queryFtpInfo(s, args.getByteArray("dynamicKey")));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown command " + command);
            }
        }
    }

    private Map<String, byte[]> profilesOf(Session s) {
        Map<String, byte[]> files = profiles.get(s.userName);
        if (files == null) {
            files = new LinkedHashMap<String, byte[]>();
            profiles.put(s.userName, files);
        }
        return files;
    }

    /** A broadcast message sent from a terminal that is not connected here (session 0). */
    public synchronized void sendBroadcastFrom(String userName, String hostIp, String message) {
        sendBroadcast(userName, hostIp, 0, message);
    }

    private void sendBroadcast(String userName, String hostIp, int sessionId, String message) {
        RpcMessage m = new RpcMessage();
        m.set("TypeName", "BroadcastMsg");
        m.set("BroadCastMsgHostIP", hostIp);
        m.set("BroadCastMmessage", message);
        m.set("BroadCastMmsgno", String.valueOf(++msgNo));
        m.set("BroadCastMsendTime", String.valueOf(System.currentTimeMillis()));
        m.set("BroadCastMsessionID", String.valueOf(sessionId));
        m.set("BroadCastMuserName", userName);
        broadcasts.add(m);
        trimBroadcasts();
        push("SystemManager.BroadcastMsg", m);
    }

    private void trimBroadcasts() {
        while (broadcasts.size() > Math.max(0, msgSaveCount)) {
            broadcasts.remove(0);
        }
    }

    /** The password goes encrypted with the client's dynamic key, which comes RSA-encrypted. */
    private String queryFtpInfo(Session s, byte[] encryptedDynamicKey) throws Exception {
        if (ftpInfo == null) {
            return null;
        }
        if (encryptedDynamicKey != null) {
            s.dynamicKey = AESCipher.decodeKey(RSACipher.decrypt(encryptedDynamicKey, keyPair.getPrivate()));
        }
        if (s.dynamicKey == null) {
            throw new SecurityException("No dynamic key");
        }
        String[] parts = ftpInfo.split(";", -1);
        parts[2] = new String(AESCipher.encrypt(parts[2].toCharArray(), s.dynamicKey));
        return String.join(";", parts);
    }
}
