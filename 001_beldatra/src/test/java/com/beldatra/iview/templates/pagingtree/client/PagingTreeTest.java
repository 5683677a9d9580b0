/*
 * Drives a PagingTree on the Swing event thread against MemoryTreeService, an in-memory tree whose
 * visible rows are rebuilt from its children list and expanded set on each call. The test's
 * factory hands out that one service and records the provider name. The tree is built and shown,
 * and the test thread then polls until its init listener fires. Scrolling, expanding, sorting,
 * type-ahead and saving then go through the tree or its model. The steps depend on their order,
 * because each changes the service's shared state: n001 stays expanded through the sort and the
 * save.
 */
package com.beldatra.iview.templates.pagingtree.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.pagingtree.csi.ITreeService;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * A PagingTree pages, expands, sorts and searches a tree served through an
 * ITreeServiceFactory (here a small in-memory service of this test: a root with 300 children, each
 * with two leaves).
 */
public class PagingTreeTest
{
    /**
     * Bounds the whole test, including the polling loops that wait for the tree to initialize and
     * for the saved file to fill.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /** The tree "server": the visible rows are the nodes under expanded nodes, in order. */
    static class MemoryTreeService implements ITreeService
    {
        /**
         * The 300 child keys; sort reorders this list in place.
         */
        final List<String> children = new ArrayList<String>();

        /**
         * Keys whose children are shown. Root starts expanded, so 301 rows are visible: root plus
         * 300 children. Adding or removing a key here is the only way the row count changes.
         */
        final Set<String> expanded = new HashSet<String>(Collections.singleton("root"));

        /**
         * Log of expand, page, sort and close requests, read by the test to see what the tree
         * asked of the service.
         */
        final List<String> calls = new ArrayList<String>();

        MemoryTreeService()
        {
            for (int i = 0; i < 300; i++)
            {
                // The zero padding makes each child key four characters long and makes string
                // order match numeric order. getParentRow and loadByKey rely on the length when
                // they cut a leaf key at index 4, so n001-a gives n001.
                children.add(String.format("n%03d", i));
            }
        }

        /**
         * Rebuilds the flat row list on each call: root, then each child followed by its two
         * leaves when that child is expanded. With root and n001 expanded this gives 303 rows,
         * with n001-a at row 3.
         */
        synchronized List<String> rows()
        {
            List<String> rows = new ArrayList<String>();
            rows.add("root");
            if (expanded.contains("root"))
            {
                for (String c : children)
                {
                    rows.add(c);
                    if (expanded.contains(c))
                    {
                        rows.add(c + "-a");
                        rows.add(c + "-b");
                    }
                }
            }
            return rows;
        }

        /**
         * Only the row count is written into the index; each call that changes or pages rows ends
         * by refreshing it.
         */
        private PageMapIndex fill(PageMapIndex pmi)
        {
            pmi.setRowCount(rows().size());
            return pmi;
        }

        private TreeViewNode node(String key)
        {
            // The level comes from the key's shape: root is 0, keys with a hyphen are leaves at
            // level 2, and the rest are level 1. Only level-2 nodes get true as the third
            // argument.
            int level = "root".equals(key) ? 0 : key.contains("-") ? 2 : 1;
            TreeViewNode n = new TreeViewNode(key, key, 2 == level);
            n.setLevel(level);
            n.setExpanded(expanded.contains(key));
            return n;
        }

        /**
         * Toggles the node at the row and returns the change in visible rows: expanding n001
         * returns 2, collapsing it returns -2.
         */
        public synchronized int changeExpandState(int row, PageMapIndex pmi)
        {
            calls.add("expand " + row);
            String key = rows().get(row);
            int before = rows().size();
            // remove returns false when the key was not expanded, so it is added instead; this one
            // branch makes the call a toggle.
            if (!expanded.remove(key))
            {
                expanded.add(key);
            }
            fill(pmi);
            return rows().size() - before;
        }

        /**
         * Expands without toggling and returns the next row, where the first child appears;
         * recursion is not used.
         */
        public synchronized int showFirstChild(int row, boolean recursion, PageMapIndex pmi)
        {
            String key = rows().get(row);
            expanded.add(key);
            fill(pmi);
            return row + 1;
        }

        public void close()
        {
            calls.add("close");
        }

        public long getId()
        {
            return 1;
        }

        public List<String> getKeys(int[] rows)
        {
            List<String> keys = new ArrayList<String>();
            for (int r : rows)
            {
                keys.add(rows().get(r));
            }
            return keys;
        }

        public int getParentRow(int row)
        {
            String key = rows().get(row);
            // Root has no parent (-1), and every child's parent is row 0. A leaf's parent is
            // looked up by its four-character prefix, so n001-a maps to the row of n001.
            return "root".equals(key) ? -1 : key.contains("-") ? rows().indexOf(key.substring(0, 4)) : 0;
        }

        public int getRowCount()
        {
            return rows().size();
        }

        /**
         * A leaf becomes visible by expanding its parent first. The returned row is -1 from
         * indexOf when the key is not in the tree.
         */
        public synchronized int loadByKey(String key, PageMapIndex pmi)
        {
            if (key.contains("-"))
            {
                expanded.add(key.substring(0, 4));
            }
            fill(pmi);
            return rows().indexOf(key);
        }

        public int[] loadByKeys(String[] keys, PageMapIndex pmi)
        {
            int[] rows = new int[keys.length];
            for (int i = 0; i < keys.length; i++)
            {
                rows[i] = loadByKey(keys[i], pmi);
            }
            return rows;
        }

        /**
         * Returns up to pageSize nodes from startRow. The Math.min bound shortens the last page,
         * and a start past the end gives an empty page.
         */
        public synchronized List<TreeViewNode> loadPage(int startRow, int pageSize, PageMapIndex pmi)
        {
            calls.add("page " + startRow);
            List<String> rows = rows();
            List<TreeViewNode> page = new ArrayList<TreeViewNode>();
            for (int i = startRow; i < Math.min(rows.size(), startRow + pageSize); i++)
            {
                page.add(node(rows.get(i)));
            }
            fill(pmi);
            return page;
        }

        public synchronized void sort(String sortName, boolean isAscent)
        {
            calls.add("sort " + sortName + " " + isAscent);
            // Only the children are sorted, so leaves stay under their parent. Descending order is
            // ascending order reversed, which puts n299 at row 1.
            Collections.sort(children);
            if (!isAscent)
            {
                Collections.reverse(children);
            }
        }

        public void refresh(int row)
        {
        }

        public List<TreeViewNode> getViewNodes(int[] rows)
        {
            List<TreeViewNode> nodes = new ArrayList<TreeViewNode>();
            for (int r : rows)
            {
                nodes.add(node(rows().get(r)));
            }
            return nodes;
        }

        public int initPrint()
        {
            return rows().size();
        }

        public List<TreeViewNode> loadPrintPage(int startRow, int pageSize)
        {
            // Print pages reuse loadPage with a throwaway index, so they are logged as page calls
            // too.
            return loadPage(startRow, pageSize, new PageMapIndex());
        }

        public void clearPrintInfo()
        {
        }

        public String getNextMatch(String prefix, int row)
        {
            List<String> rows = rows();
            // A negative start is treated as 0, and the scan returns null when no row matches.
            // After the descending sort, prefix n15 first matches n159.
            for (int i = Math.max(row, 0); i < rows.size(); i++)
            {
                if (rows.get(i).startsWith(prefix))
                {
                    return rows.get(i);
                }
            }
            return null;
        }
    }

    /**
     * FutureTask keeps any exception thrown on the event thread, and task.get rethrows it wrapped,
     * so failures end the test.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    @Test
    public void pagesExpandsSortsAndSearches() throws Exception
    {
        final MemoryTreeService service = new MemoryTreeService();
        final List<String> created = new ArrayList<String>();
        // Returns the same service for every request and records each provider. Removing a service
        // drops the "nodes" entry whichever service is passed.
        ITreeServiceFactory factory = new ITreeServiceFactory()
        {
            public ITreeService createTreeService(String provider, int expandLevel, ITreeChangeListener listener,
                Properties props)
            {
                created.add(provider);
                return service;
            }

            public void removeTreeService(ITreeService s)
            {
                created.remove("nodes");
            }
        };
        final JFrame frame = new JFrame();
        // An array, so the anonymous listener can set the flag that the test thread polls below.
        final boolean[] initialized = new boolean[1];
        final PagingTree tree = onEdt(new Callable<PagingTree>()
        {
            public PagingTree call()
            {
                // "nodes" is the provider name the factory records, which the first assertion
                // checks.
                PagingTree tree = new PagingTree(factory, "nodes", 1);
                tree.addInitListener(new ITreeInitListener()
                {
                    public void treeInitialized(PagingTree t)
                    {
                        initialized[0] = true;
                    }
                });
                frame.add(tree);
                frame.setSize(300, 400);
                frame.setVisible(true);
                return tree;
            }
        });
        while (!initialized[0])
        {
            Thread.sleep(20);
        }
        assertEquals("nodes", created.get(0));
        // Root plus its 300 children, since root starts expanded.
        assertEquals(301, tree.getRowCount());

        // A node past the first page is fetched from the service and selected.
        assertTrue(onEdt(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return tree.scrollToNode("n280", true);
            }
        }));
        assertEquals("n280", tree.getSelectedKey());

        // Expanding n001 (row 2) shows its two leaves.
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                tree.changeExpandState(2);
                return null;
            }
        });
        // 301 plus the two leaves of n001, which now sit at rows 3 and 4.
        assertEquals(303, tree.getRowCount());
        assertEquals("n001-a", tree.getModel().getKeys(new int[] { 3 }).get(0));

        // Sorting descending puts n299 first.
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                tree.sortBy("Name", false);
                return null;
            }
        });
        assertTrue(service.calls.contains("sort Name false"));
        assertEquals("n299", tree.getModel().getKeys(new int[] { 1 }).get(0));

        // Type-ahead search finds the next node starting with the typed text.
        assertEquals("n159", tree.getModel().getNextMatch("n15", 0));

        // Saved with the root hidden, the file holds each of the 302 other rows once.
        final java.io.File file = java.io.File.createTempFile("tree", ".csv");
        file.deleteOnExit();
        assertTrue(onEdt(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The 302 rows are the 300 children plus the two leaves of n001, which stays
                // expanded after the sort.
                tree.setRootVisible(false);
                return tree.saveTree(frame, file.getPath(), true, "Nodes", "", "");
            }
        }));
        String text = "";
        // The file may still be filling after saveTree returns, so it is re-read every 100 ms, up
        // to 100 times. After the descending sort n000 is the last child, so finding it means the
        // list has been written through its end.
        for (int wait = 0; wait < 100 && !text.contains("n000"); wait++)
        {
            Thread.sleep(100);
            text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        }
        List<String> rows = new ArrayList<String>();
        for (String line : text.split("\n"))
        {
            // Only lines starting with "( n" are counted as node rows; every other line is
            // skipped.
            if (line.startsWith("( n"))
            {
                rows.add(line.trim());
            }
        }
        assertEquals(302, rows.size());
        // A set the same size as the list shows that no row was written twice.
        assertEquals(302, new HashSet<String>(rows).size());

        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                tree.dispose();
                frame.dispose();
                return null;
            }
        });
    }
}
