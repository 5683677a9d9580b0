package com.beldatra.iview.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.beldatra.external.dsf.base.rpc.RpcNaming;
import stubs.rpc.RpcStubServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProfileParserTest {
    private RpcStubServer server;
    private final File output = new File("output");
    private final File store = new File(output, "Guiprofile");
    private boolean outputExisted;
    private boolean storeExisted;

    @Before
    public void setUp() throws Exception {
        outputExisted = output.exists();
        storeExisted = store.exists();
        server = new RpcStubServer(0);
        RpcNaming.setNamingService("tcp://127.0.0.1:" + server.getPort() + "/naming");
    }

    @After
    public void tearDown() {
        server.close();
        if (!storeExisted) {
            store.delete();
        }
        if (!outputExisted) {
            output.delete();
        }
    }

    /** A style file new to the local store is kept (mended: write only updated rows), read back
     *  under either separator, sent to the server at logout and read from there at the next login. */
    @Test(timeout = 20000)
    public void guiProfileKeptLocallyThenOnServer() throws Exception {
        GUIProfileParser parser = new GUIProfileParser();
        parser.initialize();
        parser.write("<toolbar locked=\"true\"/>", "style\\users\\admin\\toolbarlockinfo.xml");
        assertEquals("<toolbar locked=\"true\"/>", parser.read("style\\users\\admin\\toolbarlockinfo.xml"));
        parser.destroy();

        GUIProfileParser next = new GUIProfileParser();
        next.initialize();
        assertEquals("<toolbar locked=\"true\"/>", next.read("style/users/admin/toolbarlockinfo.xml"));
        next.destroy();
    }

    /** Style files whose upload still waited behind another at logout reach the server (mended:
     *  the queued upload was dropped after their rows had been marked as sent). */
    @Test(timeout = 20000)
    public void guiProfileQueuedUploadNotLostAtLogout() throws Exception {
        GUIProfileParser parser = new GUIProfileParser();
        parser.initialize();
        Thread logout = new Thread(parser::destroy);
        synchronized (server) { // a busy server: the first upload waits, the second stays queued
            for (int i = 0; i < 12; i++) {
                parser.write("<w" + i + "/>", "style/users/admin/w" + i + ".xml");
            }
            logout.start();
            Thread.sleep(500);
        }
        logout.join();

        GUIProfileParser next = new GUIProfileParser();
        next.initialize();
        assertEquals("<w11/>", next.read("style/users/admin/w11.xml"));
        next.destroy();
    }

    /** Style files whose background upload failed reach the server at logout (mended: their rows
     *  stayed marked as sent, so they were never uploaded again). */
    @Test(timeout = 20000)
    public void guiProfileFailedUploadSentAgainAtLogout() throws Exception {
        GUIProfileParser parser = new GUIProfileParser();
        parser.initialize();
        server.close(); // the server is gone: the background upload of the sixth write fails
        for (int i = 0; i < 6; i++) {
            parser.write("<f" + i + "/>", "style/users/admin/f" + i + ".xml");
        }
        Thread.sleep(500);
        server = new RpcStubServer(0);
        RpcNaming.setNamingService("tcp://127.0.0.1:" + server.getPort() + "/naming");
        parser.destroy();

        GUIProfileParser next = new GUIProfileParser();
        next.initialize();
        assertEquals("<f5/>", next.read("style/users/admin/f5.xml"));
        next.destroy();
    }

    @Test(timeout = 20000)
    public void remoteProfileOnServerAndListedInIndex() throws Exception {
        RemoteProfileParser.clearFileIndex();
        RemoteProfileParser parser = new RemoteProfileParser();
        parser.write("<a/>", "style\\users\\admin\\x.xml");
        RemoteProfileParser.clearFileIndex();
        assertEquals("<a/>", parser.read("style/users/admin/x.xml"));
    }

    /** After a failed index fetch the next read fetches the index again (mended: the empty index
     *  stayed, so a user's style files on the server were never read). */
    @Test(timeout = 20000)
    public void remoteProfileIndexFetchedAgainAfterFailure() throws Exception {
        RemoteProfileParser.clearFileIndex();
        server.close();
        RemoteProfileParser parser = new RemoteProfileParser();
        assertThrows(FileNotFoundException.class, () -> parser.read("style/users/admin/y.xml"));
        server = new RpcStubServer(0);
        RpcNaming.setNamingService("tcp://127.0.0.1:" + server.getPort() + "/naming");
        RemoteProfileParserRpc.getInstance().saveProfile(Map.of("style/users/admin/y.xml",
                "<y/>".getBytes(StandardCharsets.UTF_8)), RemoteProfileParserRpc.REMOTE_PROFILE_TYPE);
        assertEquals("<y/>", parser.read("style/users/admin/y.xml"));
    }
}
