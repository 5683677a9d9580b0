/*
 * Client-side proxy that forwards tree-view operations to a remote service over RPC, tagging each
 * request with this instance's id. Each operation builds a request from a fixed operation name,
 * adds its arguments, invokes it and reads named fields back from the response message. Many calls
 * also copy the server's rowCount and serialNumber into the caller's PageMapIndex, which keeps the
 * client's paging view in step with the server. The proxy registers with the shared socket client
 * when constructed and unregisters in close. The connection callbacks flip the connected flag,
 * which decides whether close still messages the server.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.base.rpc.nio.SocketClient;
import com.beldatra.external.dsf.base.rpc.DataRecord;
import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.templates.pagingtree.csi.ITreeService;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.util.log.IviewLogger;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class RpcTreeServiceProxy implements ITreeService, SocketClient.Listener {

    private final static IviewLogger log = IviewLogger.getLogger(RpcTreeServiceProxy.class, "FRM");

    /**
     * Identifies the server-side tree instance. It is set once in the constructor and sent as the
     * "id" argument with every request.
     */
    private long id = 0;

    /**
     * Starts true. connectionBroken clears it and connectionResumed sets it again; while it is
     * false, close skips the remote close request.
     */
    private boolean connected = true;

    /**
     * Operation names passed to RpcNaming.createRequest; the server must recognise these exact
     * strings.
     */
    private final static String CHANGE_EXPAND_STATE = "imap.tree.service.changeExpandState";

    private final String SHOW_FIRST_CHILD = "imap.tree.service.showFirstChild";

    private final static String CLOSE = "imap.tree.service.close";

    private final static String GET_KEYS = "imap.tree.service.getKeys";

    private final static String GET_PARENT_ROW = "imap.tree.service.getParentRow";

    private final static String GET_ROW_COUNT = "imap.tree.service.getRowCount";

    private final static String LOAD_BY_KEY = "imap.tree.service.loadByKey";

    private final static String LOAD_BY_KEYS = "imap.tree.service.loadByKeys";

    private final static String GET_ROWS = "imap.tree.service.getRows";

    private final static String LOAD_PAGE = "imap.tree.service.loadPage";

    private final static String SORT = "imap.tree.service.sort";

    private final static String RECONNECTED = "imap.tree.service.reconnected";

    private final static String RELOAD = "imap.tree.service.reload";

    private final static String GET_VIEW_NODES = "imap.tree.service.getViewNodes";

    private final static String LOAD_Print_PAGE = "imap.tree.service.loadPrintPage";

    private final static String INIT_PRINT = "imap.tree.service.initPrint";

    private final static String CLEAR_PRINT = "imap.tree.service.clearPrintInfo";
    
    private final static String GET_NEXT_MATCH = "imap.tree.service.getNextMatch";
    

    /**
     * Registering here makes this proxy receive connection events from the shared socket client;
     * the registration lasts until close removes it.
     */
    public RpcTreeServiceProxy(long id) {
        this.id = id;
        RpcRequest.getSocketClient().addListener(this);
    }

    /**
     * Unlike the overload below, this variant returns the new count without updating any
     * PageMapIndex.
     */
    @Deprecated
    public int changeExpandState(int row) throws Exception {
        RpcRequest rpcRequest = RpcNaming.createRequest(CHANGE_EXPAND_STATE);
        rpcRequest.addArgument("id", id);
        rpcRequest.addArgument("row", row);
        
        log.info("sys | changeExpandState | invoke start.");
        RpcResponse rpcResponse = rpcRequest.invoke();
        log.info("sys | changeExpandState | invoke end.");
        return rpcResponse.getMessage().getInt("count");
    }
    
    /**
     * The server toggles the row's expand state. Its "count" is both stored in pmi, together with
     * serialNumber, and returned, so the caller's row count matches the reshaped tree.
     */
    public int changeExpandState(int row, PageMapIndex pmi) throws Exception {
        RpcRequest rpcRequest = RpcNaming.createRequest(CHANGE_EXPAND_STATE);
        rpcRequest.addArgument("id", id);
        rpcRequest.addArgument("row", row);
        
        log.info("sys | changeExpandState | invoke start.");
        RpcResponse rpcResponse = rpcRequest.invoke();
        log.info("sys | changeExpandState | invoke end.");
        
        pmi.setRowCount(rpcResponse.getMessage().getInt("count"));
        pmi.setSerialNumber(rpcResponse.getMessage().getInt("serialNumber"));
        
        return rpcResponse.getMessage().getInt("count");
    }

    /**
     * The recursion flag is passed through to the server unchanged. pmi receives rowCount and
     * serialNumber, while the method returns firstChildRow, the row the caller is given for the
     * first child.
     */
    public int showFirstChild(int row, boolean recursion, PageMapIndex pmi) throws Exception {
        RpcRequest rpcRequest = RpcNaming.createRequest(SHOW_FIRST_CHILD);
        rpcRequest.addArgument("id", id);
        rpcRequest.addArgument("row", row);
        rpcRequest.addArgument("recursion", recursion);

        log.info("sys | showFirstChild | invoke start.");
        RpcResponse rpcResponse = rpcRequest.invoke();
        
        log.info("firstChildRow is" +rpcResponse.getMessage().getInt("firstChildRow"));
        
        log.info("sys | showFirstChild | invoke end.");
        
        pmi.setRowCount(rpcResponse.getMessage().getInt("rowCount"));
        pmi.setSerialNumber(rpcResponse.getMessage().getInt("serialNumber"));
        
        return rpcResponse.getMessage().getInt("firstChildRow");
    }

    /**
     * The listener is removed first, so no connection callback reaches this proxy once it is
     * closing. The close message is one-way and is sent only while connected; exceptions from
     * building or sending it are logged, not thrown.
     */
    public void close() {
        RpcRequest.getSocketClient().removeListener(this);
        if (connected) {
            try {
                RpcRequest req = RpcNaming.createRequest(CLOSE);
                req.addArgument("id", id);
                log.info("sys | close | invoke start.");
                req.invokeOneway();
                log.info("sys | close | invoke end.");
            } catch (Exception e) {
                RpcTreeServiceProxy.log.error(e.toString(), e);
            }
        }
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Each row index becomes one record of a single-column "rows" table. The keys are then read
     * from column 0 of the response's "keys" table, in table order. For example, rows {4, 9} send
     * two records and get back a two-element key list if the server answers one key per row.
     */
    public List<String> getKeys(int[] rows) throws Exception {
        DataTable rowTable = new DataTable("rows");
        rowTable.setColumns(new String[] { "row" });
        for (int row : rows) {
            rowTable.add(new Object[] { row });
        }
        
        RpcRequest req = RpcNaming.createRequest(GET_KEYS);
        req.addArgument("id", id);
        req.addTable(rowTable);
        log.info("sys | getKeys | invoke start.");
        RpcResponse rsp = req.invoke();
        log.info("sys | getKeys | invoke end.");
        
        List<String> keys = new ArrayList<String>();
        DataTable keyTable = rsp.getMessage().getTable("keys");
        for (DataRecord r : keyTable) {
            keys.add(r.get(0));
        }
        return keys;
    }

    /**
     * Returns the server's "parentRow" for the given row; no paging state is touched.
     */
    public int getParentRow(int row) throws Exception {
        RpcRequest req = RpcNaming.createRequest(GET_PARENT_ROW);
        req.addArgument("id", id);
        req.addArgument("row", row);
        log.info("sys | getParentRow | invoke start.");
        RpcResponse rsp = req.invoke();
        
        log.info("sys | getParentRow | invoke end.");
        return rsp.getMessage().getInt("parentRow");
    }

    /**
     * Reads "count" straight from the server; unlike the load calls, this does not refresh any
     * PageMapIndex.
     */
    public int getRowCount() throws Exception {
        RpcRequest req = RpcNaming.createRequest(GET_ROW_COUNT);
        req.addArgument("id", id);
        log.info("sys | getRowCount | invoke start.");
        RpcResponse rsp = req.invoke();
        
        log.info("sys | getRowCount | invoke end.");
        return rsp.getMessage().getInt("count");
    }

    /**
     * Loads the node with this key on the server, updates pmi with the new rowCount and
     * serialNumber, and returns the row where the key now sits.
     */
    public int loadByKey(String key, PageMapIndex pmi) throws Exception {
        RpcRequest req = RpcNaming.createRequest(LOAD_BY_KEY);
        req.addArgument("id", id);
        req.addArgument("key", key);

        log.info("sys | loadByKey | invoke start.");
        RpcResponse rsp = req.invoke();
        
        log.info("sys | loadByKey | invoke end.");
        pmi.setRowCount(rsp.getMessage().getInt("rowCount"));
        pmi.setSerialNumber(rsp.getMessage().getInt("serialNumber"));
        
        return rsp.getMessage().getInt("row");
    }

    /**
     * All keys travel as one array argument; the returned "rows" array comes from the server as
     * is, after pmi has been updated.
     */
    public int[] loadByKeys(String[] keys, PageMapIndex pmi) throws Exception {
        RpcRequest req = RpcNaming.createRequest(LOAD_BY_KEYS);
        req.addArgument("id", id);
        req.addArgument("keys", keys);

        log.info("sys | loadByKeys | invoke start.");
        RpcResponse rsp = req.invoke();
        
        log.info("sys | loadByKeys | invoke end.");
        pmi.setRowCount(rsp.getMessage().getInt("rowCount"));
        pmi.setSerialNumber(rsp.getMessage().getInt("serialNumber"));
        
        return rsp.getMessage().getIntArray("rows");
    }

    /**
     * Same lookup shape as loadByKeys but leaves paging state alone, so it suits callers that only
     * need positions.
     */
    public int[] getRows(String... keys) throws Exception {
        RpcRequest req = RpcNaming.createRequest(GET_ROWS);
        req.addArgument("id", id);
        req.addArgument("keys", keys);
        
        log.info("sys | getRows | invoke start.");
        RpcResponse rsp = req.invoke();
        
        log.info("sys | getRows | invoke end.");
        return rsp.getMessage().getIntArray("rows");
    }

    /**
     * Paging metadata is stored in pmi before the "page" table is decoded; a null table decodes to
     * an empty list.
     */
    public List<TreeViewNode> loadPage(int startRow, int pageSize, PageMapIndex pmi) throws Exception {
        RpcRequest req = RpcNaming.createRequest(LOAD_PAGE);
        req.addArgument("id", id);
        req.addArgument("startRow", startRow);
        req.addArgument("pageSize", pageSize);

        log.info("sys | loadPage | invoke start.");
        RpcResponse rsp = req.invoke();
        
        log.info("sys | loadPage | invoke end.");
        DataTable table = rsp.getMessage().getTable("page");
        
        pmi.setRowCount(rsp.getMessage().getInt("rowCount"));
        pmi.setSerialNumber(rsp.getMessage().getInt("serialNumber"));
        
        return RpcTreeServiceProxy.getNodesFromDataTable(table);
    }

    /**
     * No response field is read; a server failure reaches the caller only as an exception from
     * invoke.
     */
    public void sort(String sortName, boolean isAscent) throws Exception {
        RpcRequest req = RpcNaming.createRequest(SORT);
        req.addArgument("id", id);
        req.addArgument("name", sortName);
        req.addArgument("ascent", isAscent);

        log.info("sys | sort | invoke start.");
        req.invoke();
        
        log.info("sys | sort | invoke end.");
    }

    /**
     * Only the flag changes here, because the connection is already down and no request could be
     * sent.
     */
    public void connectionBroken(URI uri) {
        this.connected = false;
    }

    /**
     * The RECONNECTED notice goes through ClientUtilModule.invoker rather than req.invoke, and its
     * failures are logged instead of propagated.
     */
    public void connectionResumed(URI uri) {
        this.connected = true;
        try {
            RpcRequest req = RpcNaming.createRequest(RECONNECTED);
            req.addArgument("id", id);
            log.info("sys | connectionResumed | invoke start.");
            ClientUtilModule.invoker(req);
            log.info("sys | connectionResumed | invoke end.");
            
        } catch (Exception e) {
            RpcTreeServiceProxy.log.error(e.toString(), e);
        }
    }

    /**
     * Unlike most operations here, refresh catches and logs every exception, so callers never see
     * a failed reload.
     */
    public void refresh(int row) {
        try {
            RpcRequest req = RpcNaming.createRequest(RELOAD);
            req.addArgument("id", id);
            req.addArgument("row", row);
            log.info("sys | refresh | invoke start.");
            req.invoke();
            
            log.info("sys | refresh | invoke end.");
        } catch (Exception e) {
            RpcTreeServiceProxy.log.error(e.toString(), e);
        }
    }

    public List<TreeViewNode> getViewNodes(int[] rows) throws Exception {
        // t1 to t4 measures the whole call, and t2 to t3 measures only the remote invoke, both
        // written at trace level.
        long t1 = System.currentTimeMillis();
        List<TreeViewNode> page = new ArrayList<TreeViewNode>();
        RpcRequest req = RpcNaming.createRequest(GET_VIEW_NODES);
        req.addArgument("id", id);
        req.addArgument("rows", rows);
        
        log.info("sys | getViewNodes | invoke start.");
        log.trace("getViewNodes 2 :" + System.currentTimeMillis());
        long t2 = System.currentTimeMillis();
        RpcResponse rsp = req.invoke();
        long t3 = System.currentTimeMillis();
        log.trace("getViewNodes | req.invoke() time:" + (t3 - t2));
        
        log.info("sys | getViewNodes | invoke end.");
        DataTable table = rsp.getMessage().getTable("page");
        TreeViewNode node = null;
        // Decodes each record the same way getNodesFromDataTable does: key, label and leaf, then
        // expanded, level, the attrs column-0 values, and the status entries.
        for (DataRecord record : table) {
            node = new TreeViewNode(record.get("key"), record.get("label"), record.getBoolean("leaf"));
            node.setExpanded(record.getBoolean("expanded"));
            node.setLevel(record.getInt("level"));
            DataTable attrs = record.getTable("attrs");
            if (attrs != null) {
                for (DataRecord attr : attrs) {
                    node.add(attr.get(0));
                }
            }      
            DataTable statusTable = record.getTable("status");
            if (statusTable != null) {
                // The loop has no increment; getStatus returns the index just past the entry it
                // consumed, so pos jumps from one entry to the next until it reaches the table
                // size.
                for (int pos = 0; pos < statusTable.size();) {
                    pos = getStatus(statusTable, node, pos);
                }
            }
            page.add(node);
        }
        long t4 = System.currentTimeMillis();
        log.trace("getViewNodes | all time:" + (t4 - t1));
        log.info("sys | getViewNodes | loadPage, size = " + page.size());
        
        return page;
    }

    /**
     * No action is taken when the service restarts or the reconnect count runs out.
     */
    public void restartService(URI uri) {
    }

    public void reconnectCountout(URI uri) {
    }

    /**
     * Returns the server's "count" for the print run; print pages are then fetched with
     * loadPrintPage.
     */
    public int initPrint() throws Exception {
        RpcRequest req = RpcNaming.createRequest(INIT_PRINT);
        req.addArgument("id", id);
        
        log.info("sys | initPrint | invoke start.");
        RpcResponse rpcResponse = req.invoke();
        log.info("sys | initPrint | invoke end.");
        
        return rpcResponse.getMessage().getInt("count");
    }

    /**
     * Unlike loadPage, no PageMapIndex is updated, so printing does not disturb the interactive
     * paging state.
     */
    public List<TreeViewNode> loadPrintPage(int startRow, int pageSize) throws Exception {

        List<TreeViewNode> page = new ArrayList<TreeViewNode>();
        RpcRequest req = RpcNaming.createRequest(LOAD_Print_PAGE);
        req.addArgument("id", id);
        req.addArgument("startRow", startRow);
        req.addArgument("pageSize", pageSize);

        log.info("sys | loadPrintPage | invoke start.");
        RpcResponse rsp = req.invoke();
        log.info("sys | loadPrintPage | invoke end.");
        
        DataTable table = rsp.getMessage().getTable("page");
        TreeViewNode node = null;
        for (DataRecord record : table) {
            node = new TreeViewNode(record.get("key"), record.get("label"), record
                    .getBoolean("leaf"));
            node.setExpanded(record.getBoolean("expanded"));
            node.setLevel(record.getInt("level"));
            DataTable attrs = record.getTable("attrs");
            if (attrs != null) {
                for (DataRecord attr : attrs) {
                    node.add(attr.get(0));
                }
            }
            DataTable statusTable = record.getTable("status");
            if (statusTable != null) {
                for (int pos = 0; pos < statusTable.size();) {
                    pos = getStatus(statusTable, node, pos);
                }
            }
            page.add(node);
        }
        return page;
    }
    
    /**
     * Sends CLEAR_PRINT for this id; the server's reply is not read.
     */
    public void clearPrintInfo() throws Exception{
        RpcRequest req = RpcNaming.createRequest(CLEAR_PRINT);
        req.addArgument("id", id);
        log.info("sys | clearPrintInfo | invoke start.");
        req.invoke();
        log.info("sys | clearPrintInfo | invoke end.");
        
    }
    
    /**
     * Returns one entry per record, keeping list positions aligned with record positions. A record
     * whose status table is missing or empty contributes null. For example, records with status
     * rows 3,5 and none give [{3,5}, null]; the count is logged only when info logging is on.
     */
    public static List<int[]> getNodesStatusFromDataTable(DataTable table) {
        List<int[]> page = new ArrayList<int[]>();
        if (table == null) {
            return page;
        }
        int[] status = null;
        for (DataRecord record : table) {
            DataTable statusTable = record.getTable("status");
            if (statusTable != null && statusTable.size() > 0) {
                status = new int[statusTable.size()];
                int i = 0;
                for (DataRecord statusItem : statusTable) {
                    status[i++] = statusItem.getInt(0);
                }
            }

            page.add(status);

            // Resetting status stops the next record that has no status from reusing the previous
            // record's array.
            status = null;
        }

        if (log.isInfoEnabled()) {
            log.info("status number:" + page.size());
        }
        return page;
    }

    /**
     * A null table yields an empty list rather than null, so callers can iterate the result
     * directly.
     */
    public static List<TreeViewNode> getNodesFromDataTable(DataTable table) {
        List<TreeViewNode> page = new ArrayList<TreeViewNode>();
        if (table == null) {
            return page;
        }
        TreeViewNode node = null;
        for (DataRecord record : table) {
            node = new TreeViewNode(record.get("key"), record.get("label"), record.getBoolean("leaf"));
            node.setExpanded(record.getBoolean("expanded"));
            node.setLevel(record.getInt("level"));
            DataTable attrs = record.getTable("attrs");
            if (attrs != null) {
                for (DataRecord attr : attrs) {
                    node.add(attr.get(0));
                }
            }
            DataTable statusTable = record.getTable("status");
            if (statusTable != null) {
                for (int pos = 0; pos < statusTable.size();) {
                    pos = getStatus(statusTable, node, pos);
                }
            }
            page.add(node);
        }
        return page;
    }

    /**
     * Reads one status entry (name, value count, then the values) starting at pos,
     * sets it on the node and returns the position after the entry.
     */
    private static int getStatus(DataTable statusTable, TreeViewNode node, int pos) {
        String statusName = statusTable.get(pos).get(0);

        // Worked example: rows "a",2,1,0,"b",1,4. Starting at 0, the first call reads name a,
        // length 2 and values 1,0, then returns 4. The next call reads b, length 1 and value 4,
        // then returns 7, which is the table size. A length of 0 gives an empty array and advances
        // pos by 2.
        pos++;
        int length = statusTable.get(pos).getInt(0);

        pos++;
        int[] status = new int[length];
        for (int i = 0; i < length; i++) {
            status[i] = statusTable.get(pos++).getInt(0);
        }
        node.setStatus(statusName, status);

        return pos;
    }
    
    /**
     * Returns "matchedKey" only when the server reports found. Otherwise it returns null, and the
     * end-of-call log line shows null as the key.
     */
    public String getNextMatch(String prefix, int row) throws Exception{
        
        RpcRequest rpcRequest = RpcNaming.createRequest(GET_NEXT_MATCH);
        rpcRequest.addArgument("id", id);
        rpcRequest.addArgument("prefix", prefix);
        rpcRequest.addArgument("row", row);
        log.info("sys | getNextMatch | invoke start.");
        RpcResponse rpcResponse = rpcRequest.invoke();
        boolean found = rpcResponse.getMessage().getBoolean("found");
        String matchKey = null;
        if(found){
            matchKey = rpcResponse.getMessage().getString("matchedKey");
        }
        log.info("sys | getNextMatch | invoke end. Match key is : " + matchKey);
        return matchKey;       
  
    }

}
