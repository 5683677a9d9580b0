/*
 * Drives MapView on the Swing event thread: openMap writes a small map file of node and link lines
 * into a temporary folder and loads it with setMap. The first test shows the view in a frame and
 * checks zoom limits, selection by a mouse click and by select(), the tree node layout, and
 * printing through PrintSupportor with a page-splitting strategy, its preview dialog and the print
 * dialog. The second test prints a tall map onto one page with the whole-displaying strategy.
 * closeNextDialog starts a daemon thread before each dialog-opening call; the thread polls for the
 * dialog and disposes it. Printed output is judged by counting pixels that differ from the page's
 * top-left pixel.
 */
package com.beldatra.iview.templates.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.graphkit.IltNetworkGrapher;
import stubs.graphkit.IltNode;
import stubs.graphkit.IlvManagerView;
import stubs.graphkit.IlvPoint;
import stubs.graphkit.IlvRect;

/** Topology map: nodes from a map file, zoom, selection, node layout, print preview and print. */
public class MapViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void mapWithNodesZoomSelectionLayoutAndPrinting() throws Exception {
        // Three nodes with map coordinates and two links from core, so core is the root and edge1
        // and edge2 are its children. The holder arrays let the lambdas below assign the view and
        // frame.
        MapView[] mv = { openMap("net.ivl", "node core 300 60\nnode edge1 80 260\nnode edge2 420 200\n"
                + "link core edge1\nlink core edge2\n") };
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            mv[0].setZoomPolicy(MapView.LOGICAL_ZOOM_POLICY);
            frame[0] = new JFrame("map");
            frame[0].getContentPane().add(mv[0].getJScrollManagerView());
            frame[0].setSize(640, 420);
            frame[0].setVisible(true);
        });
        try {
            // Later steps index nodes as core, edge1, edge2, so they rely on getNodes returning
            // them in file order.
            IltNetworkGrapher grapher = mv[0].getCompositeGrapher().getCartesianGrapher();
            List<IltNode> nodes = new ArrayList<IltNode>(grapher.getNodes());
            assertEquals(3, nodes.size());
            IlvManagerView view = mv[0].getJScrollManagerView().getManagerView();

            // zoom, held at the maximum factor
            SwingUtilities.invokeAndWait(() -> mv[0].zoomIn());
            // One zoomIn gives a factor of 1.2.
            assertEquals(1.2, view.getTransformer().getZoom(), 0.01);
            mv[0].setMaxZoomFactor(1.3);
            SwingUtilities.invokeAndWait(() -> mv[0].zoomIn());
            // With the maximum lowered to 1.3, the next zoomIn stops at 1.3 instead of going
            // beyond it.
            assertEquals(1.3, view.getTransformer().getZoom(), 0.01);
            // Resets the view so the map-to-window mapping used for the click below matches what
            // is on screen.
            SwingUtilities.invokeAndWait(() -> mv[0].reset());

            // a click on a node selects it; select() selects from code
            IltNode edge2 = nodes.get(2);
            IlvRect box = edge2.getGraphic().boundingBox(null);
            // Converts the centre of edge2's bounding box from map to window coordinates so the
            // synthetic click lands on that node.
            Point p = mv[0].getWindowPointFromMapPoint(new IlvPoint(box.x + box.width / 2.0, box.y + box.height / 2.0));
            SwingUtilities.invokeAndWait(() -> {
                // Press, then release, with button 1 and a click count of 1, sent straight to the
                // view.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            p.x, p.y, 1, false, MouseEvent.BUTTON1));
                }
            });
            assertSame(edge2.getGraphic(), grapher.getSingleSelection());
            mv[0].select(nodes.get(0));
            assertSame(nodes.get(0).getGraphic(), grapher.getSingleSelection());

            // the tree layout puts the root above its children, which share a level
            SwingUtilities.invokeAndWait(() -> mv[0].setNodeLayout(MapView.treeNodeLayout));
            // After the tree layout the root core is higher, with a smaller y, than edge1, and
            // both children share one y.
            int rootY = nodes.get(0).getGraphic().boundingBox(null).y;
            int childY = nodes.get(1).getGraphic().boundingBox(null).y;
            assertTrue(rootY < childY);
            assertEquals(childY, nodes.get(2).getGraphic().boundingBox(null).y);

            // printing: a map wider than a page gives two pages, each printing
            IPrintStrategy strategy = new PartialDivisionPrintStrategy(new IlvRect(0, 0, 900, 300));
            PageFormat format = new PageFormat();
            Pageable pageable = PrintSupportor.makePageable(format, mv[0].getIlvManager(), view, strategy);
            assertEquals(2, pageable.getNumberOfPages());
            BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Fills the page in the graphics' current colour, so pixel (0,0) becomes the
            // background reference for the count below.
            page.getGraphics().fillRect(0, 0, page.getWidth(), page.getHeight());
            assertEquals(Printable.PAGE_EXISTS, pageable.getPrintable(0).print(page.getGraphics(), format, 0));
            int inked = 0;
            for (int y = 0; y < page.getHeight(); y++) {
                for (int x = 0; x < page.getWidth(); x++) {
                    inked += page.getRGB(x, y) == page.getRGB(0, 0) ? 0 : 1;
                }
            }
            // More than 500 changed pixels shows the nodes and links were drawn, not just an empty
            // page.
            assertTrue("the nodes are printed", inked > 500);
            // Index 2 is past the two pages and must give NO_SUCH_PAGE.
            assertEquals(Printable.NO_SUCH_PAGE, pageable.getPrintable(2).print(page.getGraphics(), format, 2));

            // the preview dialog pages through; print() opens the print dialog (closed here)
            JDialog[] preview = new JDialog[1];
            // The closer starts before printPreview, and the assertion right after that call
            // relies on the dialog having been seen before printPreview returns.
            closeNextDialog(preview);
            PrintSupportor.printPreview(mv[0].getIlvManager(), view, strategy);
            assertTrue(preview[0] instanceof PrintPreviewDialog);
            JDialog[] printDialog = new JDialog[1];
            closeNextDialog(printDialog);
            PrintSupportor.print(mv[0].getIlvManager(), view, strategy);
            assertNotNull(printDialog[0]);
        } finally {
            // Disposes the frame on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    /** The whole-displaying strategy prints a map taller than the page on it, down to its bottom node. */
    @Test(timeout = 60000)
    public void wholeDisplayingPrintsATallMap() throws Exception {
        // Two nodes 1860 units apart vertically, far taller than one page.
        MapView mv = openMap("tall.ivl", "node top 300 40\nnode bottom 300 1900\n");
        PageFormat format = new PageFormat();
        Pageable pageable = PrintSupportor.makePageable(format, mv.getIlvManager(), null,
                new WholeDisplayingPrintStrategy(new IlvRect(0, 0, 400, 2000)));
        BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        page.getGraphics().fillRect(0, 0, page.getWidth(), page.getHeight());
        assertEquals(Printable.PAGE_EXISTS, pageable.getPrintable(0).print(page.getGraphics(), format, 0));
        // The scan window spans the imageable width, starting one pixel inside its left edge, and
        // the lower half of the imageable height, where the bottom node should land.
        int x1 = (int) format.getImageableX() + 1, x2 = (int) (format.getImageableX() + format.getImageableWidth());
        int y2 = (int) (format.getImageableY() + format.getImageableHeight());
        int inked = 0;
        for (int y = y2 - (int) format.getImageableHeight() / 2; y < y2; y++) {
            for (int x = x1; x < x2; x++) {
                inked += page.getRGB(x, y) == page.getRGB(0, 0) ? 0 : 1;
            }
        }
        // More than 20 changed pixels in that lower half shows the map was scaled to fit instead
        // of clipped above the bottom node.
        assertTrue("the bottom node is printed on the lower half of the page", inked > 20);
    }

    /** A map view, made on the event thread, showing the given map file text. */
    private MapView openMap(String name, String text) throws Exception {
        // TemporaryFolder.newFile fails if the name already exists in the folder, so each test
        // passes its own file name.
        File map = tmp.newFile(name);
        Files.write(map.toPath(), text.getBytes(StandardCharsets.UTF_8));
        MapView[] mv = new MapView[1];
        SwingUtilities.invokeAndWait(() -> {
            mv[0] = new MapView();
            try {
                // setMap throws checked exceptions, which the lambda wraps; invokeAndWait then
                // reports them as an InvocationTargetException.
                mv[0].setMap(map.getPath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return mv[0];
    }

    /** Disposes the next dialog that shows, once it has painted; the preview first turns a page. */
    private static void closeNextDialog(JDialog[] seen) {
        Thread t = new Thread(() -> {
            try {
                // Polls every 100 ms for any showing JDialog; if several show, the last one in
                // getWindows order is kept.
                while (seen[0] == null) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            seen[0] = (JDialog) w;
                        }
                    }
                }
                // The half-second pause lets the dialog paint before it is touched.
                Thread.sleep(500);
                SwingUtilities.invokeAndWait(() -> {
                    // The preview shows the same two-page strategy, so one nextPage reaches index
                    // 1 and a second leaves it there.
                    if (seen[0] instanceof PrintPreviewDialog) {
                        PreviewPanel panel = find(seen[0], PreviewPanel.class);
                        panel.nextPage();
                        assertEquals(1, panel.getPageIndex());
                        panel.nextPage();
                        assertEquals("no page past the last", 1, panel.getPageIndex());
                    }
                    // Disposing the dialog lets the blocked printPreview or print call return.
                    seen[0].dispose();
                });
            } catch (Exception e) {
                // Rethrown exceptions end only this daemon thread; they do not fail the test
                // directly.
                throw new RuntimeException(e);
            }
        });
        // A daemon thread does not keep the JVM alive if no dialog ever shows.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search returning the first component of the given type, or null.
     */
    private static <T> T find(java.awt.Container c, Class<T> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof java.awt.Container) {
                T found = find((java.awt.Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
