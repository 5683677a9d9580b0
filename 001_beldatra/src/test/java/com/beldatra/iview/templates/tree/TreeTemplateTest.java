/*
 * Exercises TreeTemplate and its helpers through real Swing events. One test styles a tree from a
 * TreeInfo XML that is first read and saved to a file, then opens the popup with a synthetic right
 * press and sorts a node's children. Another inserts and adds nodes in a sorted model and searches
 * them. A third checks that a typed letter selects a matching node on the event thread, and the
 * last drives TreeSearch's find dialog twice over a plain JTree. Work on components runs inside
 * invokeAndWait, and results are asserted once it returns.
 */
package com.beldatra.iview.templates.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.search.TreeSearch;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.junit.Test;

public class TreeTemplateTest {

    /**
     * selectionMode 4 equals Swing's DISCONTIGUOUS_TREE_SELECTION, and rowHeight 20 and
     * rootVisible are checked after loading.
     */
    private static final String TREE_INFO = """
<?xml version="1.0" encoding="UTF-8"?>
<TreeInfo>
 <TreeStyle editable="false" rootVisible="true" showsRootHandles="true" rowHeight="20" visibleRowCount="12"><background r="255" g="255" b="255"/></TreeStyle>
 <CellRendererStyle openIcon="" closedIcon="" leafIcon="" fontName="Dialog" fontSize="12" fontStyle="PLAIN"><textSelectionColor r="255" g="255" b="255"/><textNonSelectionColor r="0" g="0" b="0"/><backgroundSelectionColor r="0" g="0" b="128"/><backgroundNonSelectionColor r="255" g="255" b="255"/><borderSelectionColor r="0" g="0" b="0"/><background r="255" g="255" b="255"/></CellRendererStyle>
 <CellEditorStyle fontName="Dialog" fontSize="12" fontStyle="PLAIN"><borderSelectionColor r="0" g="0" b="0"/></CellEditorStyle>
 <SelectionModelStyle selectionMode="4"/>
</TreeInfo>
        """;

    /** A tree styled from a TreeInfo XML: its popup sorts, and nodes are found by name. */
    @Test(timeout = 20000)
    public void styledTreeSortsAndSearches() throws Exception {
        File dir = Files.createTempDirectory("treeinfo").toFile();
        File xml = new File(dir, "TreeInfo.xml");
        FileWriter w = new FileWriter(xml);
        w.write(TREE_INFO);
        w.close();
        File saved = new File(dir, "treestyle.ser");
        TreeXMLFileReader reader = new TreeXMLFileReader();
        // The XML is parsed first, and the parsed style is then written to treestyle.ser. The tree
        // is built from the path of that saved file, not from the XML.
        assertTrue(reader.readXMLFile(xml.getAbsolutePath()));
        assertTrue(reader.saveInformation(saved.getAbsolutePath()));

        final TreeTemplate tree = new TreeTemplate(new TreeStyleInformationManager(saved.getAbsolutePath()));
        assertTrue(tree.isRootVisible());
        assertEquals(20, tree.getRowHeight());
        assertEquals(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, tree.getSelectionModel().getSelectionMode());

        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Network");
        final DefaultMutableTreeNode site = new DefaultMutableTreeNode("Site");
        root.add(site);
        // Children are added out of order (c, a, b), so the sort below has something to change.
        for (String name : new String[] {"router-c", "router-a", "router-b"}) {
            site.add(new DefaultMutableTreeNode(name));
        }
        final DefaultTreeEventHandler handler = new DefaultTreeEventHandler(tree);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.setModel(new SortableDefaultTreeModel(root));
                tree.setTreeEventHandler(handler);
                JFrame frame = new JFrame();
                frame.add(tree);
                frame.pack();
                frame.setVisible(true);
                // A right press (the popup trigger under X11) on the Site row selects it and opens the menu.
                Rectangle r = tree.getPathBounds(new TreePath(site.getPath()));
                // The press goes through dispatchEvent with popupTrigger set to true and button 3
                // at the Site row's bounds, offset 2 pixels inside.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                        r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
                assertTrue(handler.popupMenu.isVisible());
                assertEquals(new TreePath(site.getPath()), tree.getSelectionPath());
                // Every popup entry is cast to JMenuItem and the one labelled Sort is clicked. The
                // frame is disposed before leaving the event thread.
                for (MenuElement e : handler.popupMenu.getSubElements()) {
                    if ("Sort".equals(((JMenuItem) e.getComponent()).getText())) {
                        ((JMenuItem) e.getComponent()).doClick();
                    }
                }
                frame.dispose();
            }
        });
        // After Sort, Site's children read a, b, c: index 0 is router-a and index 2 is router-c.
        assertEquals("router-a", tree.getModel().getChild(site, 0).toString());
        assertEquals("router-c", tree.getModel().getChild(site, 2).toString());

        TreePath found = tree.searchTreeNode("router-b", true, new DefaultSearchHelper());
        assertEquals("router-b", found.getLastPathComponent().toString());
        // The found node's parent path is expanded after the search.
        assertTrue(tree.isExpanded(found.getParentPath()));
    }

    /** Nodes added to a sorted tree: each child shows once, a non-leaf takes children, search finds the first. */
    @Test(timeout = 20000)
    public void nodesAddedToSortedTree() throws Exception {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Network");
        final DefaultMutableTreeNode site = new DefaultMutableTreeNode("Site");
        root.add(site);
        for (String name : new String[] {"router-c", "router-a", "router-b"}) {
            site.add(new DefaultMutableTreeNode(name));
        }
        final SortableDefaultTreeModel model = new SortableDefaultTreeModel(root);
        final TreeTemplate tree = new TreeTemplate();
        final StringBuilder shown = new StringBuilder();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.setModel(model);
                // The model sorts Site to a, b, c before the insert.
                model.setOrder(true);
                model.sort(site);
                // The inserted node keeps the index it was given, so the children read a, d, b, c
                // as asserted below rather than being re-sorted.
                model.insertNodeInto(new DefaultMutableTreeNode("router-d"), site, 1);
                // Children are read through the model, so the recorded order is the one the model
                // reports.
                for (int i = 0; i < site.getChildCount(); i++) {
                    shown.append(model.getChild(site, i)).append(' ');
                }
                // A second router-b is added as root's last child. port-1 then goes under that
                // node, which was a leaf until this call.
                tree.addObject(root, "router-b", false, false);
                tree.addObject((DefaultMutableTreeNode) root.getLastChild(), "port-1", true, false);
            }
        });
        assertEquals("router-a router-d router-b router-c ", shown.toString());
        // Two router-b nodes now exist. Search returns the one under Site, the first met, not the
        // one added under root.
        assertEquals(site, new DefaultSearchHelper().searchNode(root, "router-b").getParentPath().getLastPathComponent());
    }

    /** A key typed on the tree selects the first node starting with it, on the event thread. */
    @Test(timeout = 20000)
    public void typedKeySelectsOnEventThread() throws Exception {
        // The model, handler and listener are set up off the event thread, before anything is
        // shown.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Network");
        root.add(new DefaultMutableTreeNode("router-a"));
        root.add(new DefaultMutableTreeNode("switch-b"));
        final TreeTemplate tree = new TreeTemplate();
        tree.setModel(new DefaultTreeModel(root));
        tree.setTreeEventHandler(new DefaultTreeEventHandler(tree));
        final CountDownLatch selected = new CountDownLatch(1);
        final boolean[] onEventThread = new boolean[1];
        // Records whether selection ran on the event thread and releases the latch on the first
        // selection.
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                onEventThread[0] = SwingUtilities.isEventDispatchThread();
                selected.countDown();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The press is passed to each key listener directly, with no focus owner involved.
                KeyEvent r = new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0,
                        KeyEvent.VK_R, 'r');
                for (KeyListener l : tree.getKeyListeners()) {
                    l.keyPressed(r);
                }
            }
        });
        // Waits up to 5 seconds on the latch, so a selection made later on the event queue still
        // counts.
        assertTrue(selected.await(5, TimeUnit.SECONDS));
        assertTrue(onEventThread[0]);
        // router-a is the first child starting with r, ahead of switch-b.
        assertEquals("router-a", tree.getSelectionPath().getLastPathComponent().toString());
    }

    /** TreeSearch: Find Next in its find dialog selects the next node matching the text. */
    @Test(timeout = 20000)
    public void treeSearchFindsNext() throws Exception {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        for (String name : new String[] {"alpha", "beta", "gamma", "beta-2"}) {
            root.add(new DefaultMutableTreeNode(name));
        }
        // A plain JTree is used, so TreeSearch works on any JTree and not only TreeTemplate.
        final JTree tree = new JTree(root);
        final TreeSearch search = new TreeSearch();
        final TreePath[] sel = new TreePath[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                search.showSearchDialog(null, "Find", false, tree);
            }
        });
        // A holder array lets the dialog found inside the runnable be disposed after the loop.
        final com.beldatra.iview.templates.textmenu.FindDialog[] dialog = new com.beldatra.iview.templates.textmenu.FindDialog[1];
        // Each pass finds the showing dialog, types beta and fires Find Next. The selection is
        // read in a separate invokeAndWait, so any work the action posted to the event queue runs
        // first.
        for (int i = 0; i < 2; i++) {
            final int n = i;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dialog[0] = findDialog();
                    dialog[0].getFindTextField().setText("beta");
                    search.fireFindNextAction();
                }
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    sel[n] = tree.getSelectionPath();
                }
            });
        }
        dialog[0].dispose();
        // The first pass selects beta and the second moves past it to beta-2, skipping alpha and
        // gamma.
        assertEquals("beta", sel[0].getLastPathComponent().toString());
        assertEquals("beta-2", sel[1].getLastPathComponent().toString());
    }

    /**
     * Returns the first showing FindDialog among all open windows, and fails with AssertionError
     * when there is none.
     */
    private static com.beldatra.iview.templates.textmenu.FindDialog findDialog() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof com.beldatra.iview.templates.textmenu.FindDialog && w.isShowing()) {
                return (com.beldatra.iview.templates.textmenu.FindDialog) w;
            }
        }
        throw new AssertionError("no find dialog");
    }
}
