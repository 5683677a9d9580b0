/*
 * Runs the FileManager that FileManagerFactory picks against an FTP server and an SFTP server,
 * both started on loopback over one shared temporary remote folder, while an RPC stub server
 * answers as the server that names the file server and the transfer mode. setUp starts both
 * servers, writes a known-hosts file listing the SFTP host key, registers the file server with the
 * stub, and does the connection set-up and public-key fetch a sign-in would; tearDown undoes all
 * of it. To change protocol, a test switches FileTransferMode on the stub and then asks the
 * factory for a new manager.
 */
package com.beldatra.external.sf.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.sf.clientutil.ClientUtil;
import com.beldatra.iview.clientutil.ClientUtilModule;
import stubs.rpc.RpcStubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The default file manager the server names, FTP and then SFTP, against servers on loopback. */
public class FileManagerFactoryTest {
    private RpcStubServer server;
    private FtpServer ftp;
    private SshServer sftp;
    private Path remote;
    private Path local;

    @Before
    public void setUp() throws Exception {
        // Both folders are new for each test: remote is the FTP user's home and the root of the
        // SFTP virtual file system, so a file written there is seen by both protocols, and local
        // holds the client's files and the known-hosts file.
        remote = Files.createTempDirectory("remote");
        local = Files.createTempDirectory("local");

        FtpServerFactory ftpFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port, which is read back from the listener once the
        // server has started.
        listener.setPort(0);
        ftpFactory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("transfer");
        user.setPassword("secret");
        user.setHomeDirectory(remote.toString());
        // Without WritePermission the FTP user could only read, and the mkdir and upload steps
        // would fail.
        user.setAuthorities(List.of(new WritePermission()));
        users.save(user);
        ftpFactory.setUserManager(users);
        ftp = ftpFactory.createServer();
        ftp.start();
        int ftpPort = ftpFactory.getListener("default").getPort();

        // the old Bouncy Castle that itext brings is not one sshd can use
        System.setProperty("org.apache.sshd.security.provider.BC.enabled", "false");
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        // As with FTP, the SSH port is chosen at start and read back through sftp.getPort() for
        // the known-hosts line and the stub.
        sftp.setPort(0);
        SimpleGeneratorHostKeyProvider hostKeys = new SimpleGeneratorHostKeyProvider();
        sftp.setKeyPairProvider(hostKeys);
        // The SFTP login accepts the same account as the FTP user, since the stub hands one set of
        // credentials for both modes.
        sftp.setPasswordAuthenticator((u, p, s) -> "transfer".equals(u) && "secret".equals(p));
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(remote));
        sftp.start();
        // the SFTP client accepts only a server whose host key its known-hosts file lists
        Path knownHosts = local.resolve("known_hosts");
        Files.write(knownHosts, ("[127.0.0.1]:" + sftp.getPort() + " "
                + PublicKeyEntry.toString(hostKeys.loadKeys(null).iterator().next().getPublic()) + "\n")
                .getBytes(StandardCharsets.UTF_8));
        // sftpRefusesAnUnknownHostKey points this property at another file, and tearDown clears it
        // so no later test inherits either path.
        System.setProperty("FTPManager.knownhostsfilepath", knownHosts.toString());

        server = new RpcStubServer(0);
        // Both ports are registered for the same host and account, so switching FileTransferMode
        // alone moves the factory from one server to the other.
        server.setFileServer("127.0.0.1", "transfer", "secret", ftpPort, sftp.getPort(), 0, "/");
        // as the sign-in does: the connection set-up, then the server's public key, which protects
        // the dynamic key the file server's password comes under
        ClientUtilModule.initConnectionParam("127.0.0.1", String.valueOf(server.getPort()), false);
        // The request goes to the stub through the connection parameters set on the line above, so
        // these two calls must stay in this order.
        ClientUtil.setPublicKey(RpcNaming.createRequest("sm.security.getPublicKey").invoke().getMessage()
                .getByteArray("publicKey"));
    }

    @After
    public void tearDown() throws Exception {
        // stop(true) closes the SSH server without waiting for open sessions to end.
        System.clearProperty("FTPManager.knownhostsfilepath");
        server.close();
        ftp.stop();
        sftp.stop(true);
        for (Path dir : new Path[] {remote, local}) {
            try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
                // Sorting the walked paths in reverse puts each file before its folder, so every
                // folder is already empty when its delete runs.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    @Test(timeout = 60000)
    public void ftpThenSftpUploadAndDownloadFilesAndFolders() throws Exception {
        // FTP goes first because the stub starts in that mode; each pass writes under its own
        // mode-named folder, so the SFTP pass does not collide with the FTP files in the shared
        // remote folder.
        transfer("FTP");
        server.setFtpSetting("FileTransferMode", "SFTP");
        transfer("SFTP");
    }

    /** A download refused because the local file exists leaves the connection in step, and a file
     *  in a sibling of the root that only begins with the root's name is refused (mended: the
     *  refused transfer's reply was left unread, and the sibling passed the root check). */
    @Test(timeout = 60000)
    public void refusedDownloadAndFileOutsideRoot() throws Exception {
        Files.createDirectories(remote.resolve("dir2"));
        Files.write(remote.resolve("dir2/x.txt"), "x".getBytes(StandardCharsets.UTF_8));
        Files.write(local.resolve("x.txt"), "old".getBytes(StandardCharsets.UTF_8));
        FileManager fm = FileManagerFactory.defaultFileManager();
        assertEquals(0, fm.connect());
        // With overwrite off, the download onto the existing x.txt returns 1; the next download to
        // a new name must still return 0 and deliver "x", which shows the refused transfer left
        // the connection usable.
        fm.setProperty("ftp.overwrite", "false");
        assertEquals(1, fm.download("dir2/x.txt", local.resolve("x.txt").toString()));
        assertEquals(0, fm.download("dir2/x.txt", local.resolve("y.txt").toString()));
        assertEquals("x", new String(Files.readAllBytes(local.resolve("y.txt")), StandardCharsets.UTF_8));
        // dir2 only begins with the root's name "dir", so its file counts as outside that root and
        // the call returns 1.
        assertEquals(1, fm.download(local.toString(), "dir", new String[] {"dir2/x.txt"}));
        fm.disconnect();

        server.setFtpSetting("FileTransferMode", "SFTP");
        fm = FileManagerFactory.defaultFileManager();
        assertEquals(0, fm.connect());
        // The same root check is repeated in SFTP mode on a newly built manager.
        assertEquals(1, fm.download(local.toString(), "dir", new String[] {"dir2/x.txt"}));
        fm.disconnect();
    }

    /** An SFTP server whose host key the known-hosts file does not list is refused (mended: any
     *  host key was accepted). */
    @Test(timeout = 60000)
    public void sftpRefusesAnUnknownHostKey() throws Exception {
        // The empty known-hosts file lists no key, so connect returns 1 even though the server and
        // the credentials are the ones the other tests use.
        Path empty = Files.createFile(local.resolve("empty_known_hosts"));
        System.setProperty("FTPManager.knownhostsfilepath", empty.toString());
        server.setFtpSetting("FileTransferMode", "SFTP");
        FileManager fm = FileManagerFactory.defaultFileManager();
        assertEquals(1, fm.connect());
        fm.disconnect();
    }

    private void transfer(String mode) throws Exception {
        FileManager fm = FileManagerFactory.defaultFileManager();
        assertEquals(mode.equals("FTP") ? "com.beldatra.sf.filemanager.FTPFileManager"
                : "com.beldatra.sf.filemanager.SFTPFileManager", fm.getClass().getName());
        assertEquals(0, fm.connect());

        File file = local.resolve(mode + ".txt").toFile();
        Files.write(file.toPath(), ("data " + mode).getBytes(StandardCharsets.UTF_8));
        // last starts at -1, so the assert after the upload shows the callback ran and ended at
        // 100; the one-element array lets the anonymous class write to it.
        final int[] last = {-1};
        Progress progress = new Progress() {
            public void setProgress(int p) {
                last[0] = p;
            }

            public int getProgress() {
                return last[0];
            }

            public boolean canceled() {
                return false;
            }

            public void cancel() {
            }
        };
        // The remote folder is made before the upload that writes one.txt into it.
        assertEquals(0, fm.mkdir(mode));
        assertEquals(0, fm.upload(file.getPath(), mode + "/one.txt", progress));
        assertEquals(100, last[0]);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(remote.resolve(mode + "/one.txt")));

        File dir = local.resolve(mode + "-dir").toFile();
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "sub/b.txt").toPath(), "b".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, fm.mkdir(mode + "/dir"));
        // uploadAsync returns a future of the result code; with true, subfolders go along, so
        // sub/b.txt must appear remotely, and get gives up after 20 seconds.
        assertEquals(Integer.valueOf(0), fm.uploadAsync(dir.getPath(), mode + "/dir", true).get(20, TimeUnit.SECONDS));
        assertTrue(Files.exists(remote.resolve(mode + "/dir/sub/b.txt")));

        File back = local.resolve(mode + "-back").toFile();
        // The recursive download goes into a local folder that does not exist yet, so this also
        // checks that the folder and its sub folder are created.
        assertEquals(Integer.valueOf(0), fm.downloadAsync(mode + "/dir", back.getPath(), true, progress).get(20, TimeUnit.SECONDS));
        assertEquals("b", new String(Files.readAllBytes(new File(back, "sub/b.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(0, fm.download(mode + "/one.txt", local.resolve(mode + "-one.txt").toString()));
        assertEquals("data " + mode, new String(Files.readAllBytes(local.resolve(mode + "-one.txt")), StandardCharsets.UTF_8));
        fm.disconnect();
    }
}
