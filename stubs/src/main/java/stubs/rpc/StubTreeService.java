// Stand-in for the maker's server-side paged tree service (commands imap.tree.service.*, pushes
// "imap.tree.event"), part of RpcStubServer. Trees are built per provider name with addNode;
// each created service is one client's view of a tree: which nodes are expanded, the sort order
// and a serial number that every change of the view's rows advances. Changes made with addNode,
// removeNode and updateNode are pushed to the views that show them.
package stubs.rpc;

import com.beldatra.external.dsf.base.rpc.DataRecord;
import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubTreeService {

    static final class Node {
        final String key;
        String label;
        final List<String> attrs;
        Node parent;
        final List<Node> children = new ArrayList<Node>();

        Node(String key, String label, List<String> attrs) {
            this.key = key;
            this.label = label;
            this.attrs = attrs;
        }
    }

    final class View {
        final long id;
        final RpcStubServer.Session owner;
        final String provider;
        final Set<Node> expanded = new HashSet<Node>();
        Comparator<Node> order;
        int serial;
        List<Node> print;

        View(long id, RpcStubServer.Session owner, String provider) {
            this.id = id;
            this.owner = owner;
            this.provider = provider;
        }

        List<Node> rows() {
            List<Node> rows = new ArrayList<Node>();
            Node root = roots.get(provider);
            if (root != null) {
                collect(root, rows);
            }
            return rows;
        }

        private void collect(Node n, List<Node> rows) {
            rows.add(n);
            if (expanded.contains(n)) {
                for (Node c : children(n)) {
                    collect(c, rows);
                }
            }
        }

        List<Node> children(Node n) {
            List<Node> list = new ArrayList<Node>(n.children);
            if (order != null) {
                list.sort(order);
            }
            return list;
        }

        void expandTo(Node n) {
            for (Node p = n.parent; p != null; p = p.parent) {
                expanded.add(p);
            }
        }
    }

    private final RpcStubServer server;
    private final Map<String, Node> roots = new LinkedHashMap<String, Node>();
    private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private final Map<Long, View> views = new LinkedHashMap<Long, View>();
    private long ids;

    StubTreeService(RpcStubServer server) {
        this.server = server;
    }

    // ---- tree data and its changes ----

    /** Adds a node under parentKey; a null parentKey makes it the root of the provider's tree. */
    public void addNode(String provider, String parentKey, String key, String label, String... attrs) {
        List<RpcMessage> events = new ArrayList<RpcMessage>();
        synchronized (this) {
            Node n = new Node(key, label, new ArrayList<String>(Arrays.asList(attrs)));
            nodes.put(provider + "/" + key, n);
            if (parentKey == null) {
                roots.put(provider, n);
                return;
            }
            Node parent = nodes.get(provider + "/" + parentKey);
            n.parent = parent;
            parent.children.add(n);
            for (View v : viewsOf(provider)) {
                List<Node> rows = v.rows();
                int row = rows.indexOf(n);
                int parentRow = rows.indexOf(parent);
                if (row >= 0) {
                    events.add(event(v, "add", new int[] {row}, page(v, rows, List.of(row)), rows.size()));
                } else if (parentRow >= 0 && parent.children.size() == 1) {
                    // the parent became a folder
                    events.add(event(v, "update", new int[] {parentRow}, page(v, rows, List.of(parentRow)), rows.size()));
                }
            }
        }
        push(events);
    }

    public void removeNode(String provider, String key) {
        List<RpcMessage> events = new ArrayList<RpcMessage>();
        synchronized (this) {
            Node n = nodes.remove(provider + "/" + key);
            Map<View, int[]> removed = new LinkedHashMap<View, int[]>();
            for (View v : viewsOf(provider)) {
                List<Node> rows = v.rows();
                int row = rows.indexOf(n);
                if (row < 0) {
                    continue;
                }
                int end = row + 1;
                while (end < rows.size() && isUnder(rows.get(end), n)) {
                    end++;
                }
                int[] gone = new int[end - row];
                for (int i = 0; i < gone.length; i++) {
                    gone[i] = row + i;
                }
                removed.put(v, gone);
            }
            n.parent.children.remove(n);
            for (Map.Entry<View, int[]> e : removed.entrySet()) {
                events.add(event(e.getKey(), "remove", e.getValue(), null, e.getKey().rows().size()));
            }
        }
        push(events);
    }

    public void updateNode(String provider, String key, String label) {
        List<RpcMessage> events = new ArrayList<RpcMessage>();
        synchronized (this) {
            Node n = nodes.get(provider + "/" + key);
            n.label = label;
            for (View v : viewsOf(provider)) {
                List<Node> rows = v.rows();
                int row = rows.indexOf(n);
                if (row >= 0) {
                    events.add(event(v, "update", new int[] {row}, page(v, rows, List.of(row)), rows.size()));
                }
            }
        }
        push(events);
    }

    private static boolean isUnder(Node n, Node ancestor) {
        for (Node p = n.parent; p != null; p = p.parent) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private List<View> viewsOf(String provider) {
        List<View> list = new ArrayList<View>();
        for (View v : views.values()) {
            if (v.provider.equals(provider)) {
                list.add(v);
            }
        }
        return list;
    }

    private RpcMessage event(View v, String action, int[] rows, DataTable changeNodes, int rowCount) {
        RpcMessage m = new RpcMessage();
        m.set("id", v.id);
        m.set("action", action);
        m.set("rows", rows);
        m.set("serialNumber", ++v.serial);
        m.set("rowCount", rowCount);
        if (changeNodes != null) {
            m.set("changeNodes", changeNodes);
        }
        return m;
    }

    private void push(List<RpcMessage> events) {
        for (RpcMessage m : events) {
            server.push("imap.tree.event", m);
        }
    }

    synchronized void closeAll(RpcStubServer.Session s) {
        views.values().removeIf(v -> v.owner == s);
    }

    // ---- the commands ----

    void handle(RpcStubServer.Session s, String command, RpcMessage a, RpcMessage r) {
        RpcMessage reload = null;
        synchronized (this) {
            if ("create".equals(command)) {
                View v = new View(++ids, s, a.getString("provider"));
                views.put(v.id, v);
                expandLevels(v, roots.get(v.provider), a.getInt("expandLevel"));
                r.set("id", v.id);
                return;
            }
            View v = views.get(a.getLong("id"));
            if (v == null) {
                throw new IllegalArgumentException("No tree service " + a.getLong("id"));
            }
            List<Node> rows = v.rows();
            switch (command) {
                case "changeExpandState": {
                    Node n = rows.get(a.getInt("row"));
                    if (!v.expanded.remove(n)) {
                        v.expanded.add(n);
                    }
                    v.serial++;
                    r.set("count", v.rows().size());
                    r.set("serialNumber", v.serial);
                    break;
                }
                case "showFirstChild": {
                    Node n = rows.get(a.getInt("row"));
                    Node shown = null;
                    while (!n.children.isEmpty()) {
                        v.expanded.add(n);
                        n = v.children(n).get(0);
                        shown = n;
                        if (!a.getBoolean("recursion")) {
                            break;
                        }
                    }
                    v.serial++;
                    rows = v.rows();
                    r.set("firstChildRow", shown == null ? -1 : rows.indexOf(shown));
                    r.set("rowCount", rows.size());
                    r.set("serialNumber", v.serial);
                    break;
                }
                case "close":
                    views.remove(v.id);
                    break;
                case "getKeys": {
                    DataTable keys = new DataTable("keys", new String[] {"key"});
                    for (DataRecord row : a.getTable("rows")) {
                        keys.add(new Object[] {rows.get(row.getInt(0)).key});
                    }
                    r.addTable(keys);
                    break;
                }
                case "getParentRow":
                    r.set("parentRow", rows.indexOf(rows.get(a.getInt("row")).parent));
                    break;
                case "getRowCount":
                    r.set("count", rows.size());
                    break;
                case "loadByKey":
                case "loadByKeys": {
                    String[] keys = "loadByKey".equals(command) ? new String[] {a.getString("key")} : a.getStringArray("keys");
                    for (String key : keys) {
                        Node n = nodes.get(v.provider + "/" + key);
                        if (n != null) {
                            v.expandTo(n);
                        }
                    }
                    v.serial++;
                    int[] found = rowsOf(v, v.rows(), keys);
                    r.set("row", found.length > 0 ? found[0] : -1);
                    r.set("rows", found);
                    r.set("rowCount", v.rows().size());
                    r.set("serialNumber", v.serial);
                    break;
                }
                case "getRows":
                    r.set("rows", rowsOf(v, rows, a.getStringArray("keys")));
                    break;
                case "loadPage":
                    r.addTable(page(v, rows, range(a.getInt("startRow"), a.getInt("pageSize"), rows.size())));
                    r.set("rowCount", rows.size());
                    r.set("serialNumber", v.serial);
                    break;
                case "sort": {
                    Comparator<Node> byLabel = Comparator.comparing(n -> n.label, String.CASE_INSENSITIVE_ORDER);
                    v.order = a.getBoolean("ascent") ? byLabel : byLabel.reversed();
                    v.serial++;
                    break;
                }
                case "reconnected":
                    break;
                case "reload":
                    reload = event(v, "reload", new int[] {a.getInt("row")}, null, rows.size());
                    break;
                case "getViewNodes": {
                    List<Integer> wanted = new ArrayList<Integer>();
                    for (int row : a.getIntArray("rows")) {
                        wanted.add(row);
                    }
                    r.addTable(page(v, rows, wanted));
                    break;
                }
                case "initPrint": {
                    v.print = new ArrayList<Node>();
                    Node root = roots.get(v.provider);
                    if (root != null) {
                        collectAll(v, root, v.print);
                    }
                    r.set("count", v.print.size());
                    break;
                }
                case "loadPrintPage":
                    r.addTable(page(v, v.print, range(a.getInt("startRow"), a.getInt("pageSize"), v.print.size())));
                    break;
                case "clearPrintInfo":
                    v.print = null;
                    break;
                case "getNextMatch": {
                    String prefix = a.getString("prefix").toUpperCase();
                    String match = null;
                    for (int i = Math.max(0, a.getInt("row")); i < rows.size() && match == null; i++) {
                        if (rows.get(i).label.toUpperCase().startsWith(prefix)) {
                            match = rows.get(i).key;
                        }
                    }
                    r.set("found", match != null);
                    if (match != null) {
                        r.set("matchedKey", match);
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown command imap.tree.service." + command);
            }
        }
        if (reload != null) {
            server.push("imap.tree.event", reload);
        }
    }

    private void expandLevels(View v, Node n, int levels) {
        if (n == null || levels <= 0 || n.children.isEmpty()) {
            return;
        }
        v.expanded.add(n);
        for (Node c : n.children) {
            expandLevels(v, c, levels - 1);
        }
    }

    /** Every node, expanded or not, for printing or saving the whole tree. */
    private void collectAll(View v, Node n, List<Node> list) {
        list.add(n);
        for (Node c : v.children(n)) {
            collectAll(v, c, list);
        }
    }

    private int[] rowsOf(View v, List<Node> rows, String[] keys) {
        int[] result = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            result[i] = rows.indexOf(nodes.get(v.provider + "/" + keys[i]));
        }
        return result;
    }

    private static List<Integer> range(int start, int size, int count) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = Math.max(0, start); i < Math.min(count, start + size); i++) {
            list.add(i);
        }
        return list;
    }

    private DataTable page(View v, List<Node> rows, List<Integer> wanted) {
        DataTable page = new DataTable("page", new String[] {"key", "label", "leaf", "expanded", "level", "attrs"});
        for (int row : wanted) {
            Node n = rows.get(row);
            DataTable attrs = new DataTable("attrs", new String[] {"attr"});
            for (String attr : n.attrs) {
                attrs.add(new Object[] {attr});
            }
            int level = 0;
            for (Node p = n.parent; p != null; p = p.parent) {
                level++;
            }
            page.add(new Object[] {n.key, n.label, n.children.isEmpty(), v.expanded.contains(n), level, attrs});
        }
        return page;
    }
}
