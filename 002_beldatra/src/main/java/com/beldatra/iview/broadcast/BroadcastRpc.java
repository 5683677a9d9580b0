/*
 * Client for the broadcast service. Each method builds an RpcRequest for a named operation, adds
 * arguments, sends it through ClientUtilModule.invoker and reads named fields from the reply
 * message. getOSInfo absorbs every failure and returns an empty string. The other methods let
 * exceptions reach the caller, and BroadcastSettingDlg uses that to tell security errors apart
 * from other failures. Beyond the singleton, no state is kept between calls.
 */
package com.beldatra.iview.broadcast;

import com.beldatra.base.rpc.InternalErrorUtil;
import com.beldatra.external.dsf.base.rpc.DataRecord;
import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcError;
import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * BroadCast rpc client class.
 */
public class BroadcastRpc
{
    // log
    private static final IviewLogger log = IviewLogger.getLogger(BroadcastRpc.class, "FRM");

    // Constructor instance
    private static BroadcastRpc instance = null;

    /**
     * get instance method
     */
    public static BroadcastRpc getInstance()
    {
        // Created on the first call; each later call returns that same object.
        if (instance == null)
        {
            instance = new BroadcastRpc();
        }

        return instance;
    }

    /**
     * get the OS Info
     * 
     * @return
     */
    public String getOSInfo()
    {
        try
        {
            // property set
            RpcRequest req = RpcNaming.createRequest("sys.manage.broadcast.ds.getOSInfo");
            log.info("sys | getOSInfo | req.invoke() start.");
            // outer log
            RpcResponse rsp = ClientUtilModule.invoker(req);
            log.info("sys | getOSInfo | req.invoke() end.");

            RpcMessage msg = rsp.getMessage();

            String osName = msg.getString("osInfo");
            return osName;
        }
        catch (RpcError e)
        {
            // Remote errors go to InternalErrorUtil under the DSF tag, and other exceptions go to
            // the log. Both paths return an empty string, so a caller cannot tell a failure from
            // an empty name.
            InternalErrorUtil.printInternalError("DSF", e);
            return "";
        }
        catch (Exception e)
        {
            log.error(e.toString(), e);
            return "";
        }
    }

    /**
     * set the save message count
     * 
     * @param count
     * @throws Exception
     */
    public void setSaveMsgCount(int count) throws Exception
    {
        // property set
        RpcRequest req = RpcNaming.createRequest("sys.manage.broadcast.ds.setMsgSaveCount");
        // The count goes out under the key msgSaveCount, while getSaveMsgCount reads the reply
        // field saveMsgCount.
        req.addArgument("msgSaveCount", count);

        // outer log
        log.info("sys | setSaveMsgCount | req.invoke() start.");
        // The reply is not read; success means only that no exception was thrown.
        ClientUtilModule.invoker(req);
        log.info("sys| setSaveMsgCount | req.invoke() end.");
    }

    /**
     * get message saved count
     * 
     * @return
     * @throws Exception
     */
    public int getSaveMsgCount() throws Exception
    {
        // property set
        RpcRequest req = RpcNaming.createRequest("sys.manage.broadcast.ds.getSaveMsgCount");

        // outer log
        log.info("sys | getSaveMsgCount | req.invoke() start.");
        RpcResponse rsp = ClientUtilModule.invoker(req);
        log.info("sys | getSaveMsgCount | req.invoke() end.");

        RpcMessage msg = rsp.getMessage();

        int saveMsgCount = msg.getInt("saveMsgCount");

        return saveMsgCount;
    }

    /**
     * set send message
     * 
     * @param message
     * @return
     * @throws Exception
     */
    public int sendBroadcastMsg(String message) throws Exception
    {
        // property set
        RpcRequest req = RpcNaming.createRequest("sys.manage.broadcast.ds.sendBroadcastMsg");
        req.addArgument("message", message);

        // outer log
        log.info("sys | sendBroadcastMsg | req.invoke() start.");
        RpcResponse rsp = ClientUtilModule.invoker(req);
        log.info("sys | sendBroadcastMsg | req.invoke() end.");

        RpcMessage msg = rsp.getMessage();
        // Returns the service's sendResult value unchanged; this class does not interpret the
        // code.
        return msg.getInt("sendResult");
    }

    /**
     * get message
     * 
     * @param msgCount
     * @return
     * @throws Exception
     */
    public BroadcastInfo[] getBroadcastMsgList(int msgCount) throws Exception
    {
        // property set
        RpcRequest req = RpcNaming.createRequest("sys.manage.broadcast.ds.getBroadcastMsgs");
        req.addArgument("count", msgCount);

        // outer log
        log.info("sys | getBroadcastMsgList | req.invoke() start.");
        RpcResponse rsp = ClientUtilModule.invoker(req);
        log.info("sys | getBroadcastMsgList | req.invoke() end.");
        RpcMessage msg = rsp.getMessage();

        DataTable broadcastInfoTable = msg.getTable("BroadcastInfo");

        // A reply without the BroadcastInfo table yields null, not an empty array, so callers have
        // to check for null.
        if (null == broadcastInfoTable)
        {
            return null;
        }
        // The array has one slot per row. A null row leaves its slot null, so 3 rows with row 1
        // null give [info, null, info].
        BroadcastInfo[] broadcastInfoArray = new BroadcastInfo[broadcastInfoTable.size()];

        for (int i = 0; i < broadcastInfoTable.size(); i++)
        {
            DataRecord record = broadcastInfoTable.get(i);
            if (null != record)
            {
                // The six record fields are passed positionally in this order to the BroadcastInfo
                // constructor.
                broadcastInfoArray[i] = new BroadcastInfo(record.get("userName"), record.get("hostIp"), record
                        .get("sessionId"), record.get("message"), record.get("sendTime"), record.get("msgNo"));
            }
        }
        return broadcastInfoArray;
    }

    /**
     * get message status
     * 
     * @param msgCount
     * @return
     * @throws Exception
     */
    public int getBroadcastStatus(int msgCount) throws Exception
    {
        // property set
        RpcRequest req = RpcNaming.createRequest("sys.manage.broadcast.ds.getBroadcastMsgs");
        // Sends the same getBroadcastMsgs operation and count argument as getBroadcastMsgList, but
        // reads only the countNumb field from the reply.
        req.addArgument("count", msgCount);

        // outer log
        log.info("sys | getBroadcastStatus | req.invoke() start.");
        RpcResponse rsp = ClientUtilModule.invoker(req);
        log.info("sys | getBroadcastStatus | req.invoke() end.");

        RpcMessage msg = rsp.getMessage();

        return msg.getInt("countNumb");
    }

}
