/*
 * Drives a PagingTree against an RpcStubServer whose tree service holds a small network tree, with
 * every Swing call made on the event dispatch thread. setUp fills the stub and points RpcNaming at
 * it before the test builds the tree, so the tree's first fetch reaches the stub. The test then
 * changes the stub's data directly and polls the tree through waitFor until the change shows, with
 * no fixed delay. tearDown disposes the windows before it closes the server.
 */
package com.beldatra.iview.templates.pagingtree.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.sf.sys.templates.pagingtree.client.RpcTreeServiceFactory;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.rpc.RpcStubServer;
import stubs.rpc.StubTreeService;

/** 001's PagingTree over the server-paged tree: expand, sort, search, save, and pushed changes. */
public class RpcTreeServiceProxyTest {
    private RpcStubServer server;
    private PagingTree tree;

    @Before
    public void setUp() throws Exception {
        server = new RpcStubServer(0);
        StubTreeService data = server.getTreeService();
        // Five nodes on three levels under the root net, each site with one child; the row counts
        // below are counted from them.
        data.addNode("network", null, "net", "Network");
        data.addNode("network", "net", "siteB", "Site B");
        data.addNode("network", "siteB", "b1", "Router b1");
        data.addNode("network", "net", "siteA", "Site A");
        data.addNode("network", "siteA", "a1", "Switch a1");
        // The naming address takes the stub's own port from getPort(), so no fixed port number is
        // needed.
        RpcNaming.setNamingService("tcp://127.0.0.1:" + server.getPort() + "/naming");
    }

    @After
    public void tearDown() throws Exception {
        // Each window still displayable is disposed as well, so no frame outlives the test.
        SwingUtilities.invokeAndWait(() -> {
            tree.dispose();
            for (Window w : Window.getWindows()) {
                if (w.isDisplayable()) {
                    w.dispose();
                }
            }
        });
        server.close();
    }

    @Test(timeout = 30000)
    public void pagedTreeExpandsSortsSearchesSavesAndFollowsServerChanges() throws Exception {
        CountDownLatch initialized = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> {
            tree = new PagingTree(RpcTreeServiceFactory.getInstance(), "network", 50);
            tree.addInitListener(t -> initialized.countDown());
            JFrame frame = new JFrame("Network");
            frame.add(tree);
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        assertTrue(initialized.await(10, TimeUnit.SECONDS));
        // Once initialized, all five nodes show as rows.
        assertEquals(5, onEdt(tree::getRowCount).intValue());

        // Collapsing row 1, a site with one child, hides that child: 5 - 1 = 4 rows.
        SwingUtilities.invokeAndWait(() -> tree.changeExpandState(1));
        assertEquals(4, onEdt(tree::getRowCount).intValue());

        SwingUtilities.invokeAndWait(() -> tree.sortBy("Name", true));
        // After the ascending sort by name, Site A is in view row 1, right under net.
        assertEquals("Site A", onEdt(() -> tree.getModel().getViewNode(1).getLabel()));
        // The search text "switch" finds the label "Switch a1", and the result is that node's id.
        assertEquals("a1", onEdt(() -> tree.getModel().getNextMatch("switch", 0)));

        File saved = File.createTempFile("tree", ".txt");
        try {
            assertTrue(onEdt(() -> tree.saveTree(tree, saved.getPath(), true, "Network", "", "admin")));
            // Router b1 must be in the file although its site is collapsed; the file is polled,
            // not read once, so the check also holds if it is written after saveTree returns.
            waitFor(() -> new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Router b1"));
        } finally {
            saved.delete();
        }

        // a2 goes under the expanded Site A, adding one row: 4 + 1 = 5.
        server.getTreeService().addNode("network", "siteA", "a2", "Switch a2");
        waitFor(() -> onEdt(tree::getRowCount) == 5);
        server.getTreeService().updateNode("network", "a1", "Switch a1 (down)");
        // View row 2 is a1 (rows: net, Site A, a1, a2, Site B).
        waitFor(() -> "Switch a1 (down)".equals(onEdt(() -> tree.getModel().getViewNode(2).getLabel())));
        // Removing siteA also takes a1 and a2 with it, leaving net and Site B: 2 rows.
        server.getTreeService().removeNode("network", "siteA");
        waitFor(() -> onEdt(tree::getRowCount) == 2);
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        // One-element arrays carry the value and the exception out of the lambda, which can only
        // capture effectively final locals.
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                // Exceptions are caught inside the Runnable and rethrown on the calling thread
                // with their own type.
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 tries 100 ms apart, about 10 seconds; an exception only counts as not there
        // yet.
        for (int i = 0; i < 100; i++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
            Thread.sleep(100);
        }
        // The last check runs outside the try, so its exception or false result fails the test.
        assertTrue("condition not reached", condition.call());
    }
}
