/*
 * Fetches time zone and daylight-saving settings with one RPC call and returns them as a map of
 * string entries keyed by the PARAM_ constants. getTimeZoneDSTInfo builds a request for the remote
 * getTimeZoneDSTInfo operation and passes PATH as its "path" argument. It then checks the reply's
 * sendResult and copies each field of the reply message under the same key it was read with.
 */
package com.beldatra.external.sf.sys.viewframework.tzdstregister;

import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.HashMap;
import java.util.Map;

public class TZDataRPC
{
    /**
     * Sent as the "path" argument of every request built by getTimeZoneDSTInfo.
     */
    private final String PATH = "/imap/common/tzdst";

    private static final IviewLogger log = IviewLogger.getLogger(
            TZDSTRegistry.class, "FRM");

    /**
     * Value that sendResult must equal for the reply fields to be copied; any other value leads to
     * the blank-values branch.
     */
    private final int SUCCESS = 0;

    /**
     * Each PARAM_ constant is both the field name read from the reply message and the key in the
     * returned map, so the two uses must stay identical.
     */
    public final static String PARAM_TZ = "TZ";

    public final static String PARAM_DSTOffset = "DSTOffset";

    public final static String PARAM_StartType = "StartType";

    public final static String PARAM_EndType = "EndType";

    public final static String PARAM_StartWeek = "StartWeek";

    public final static String PARAM_EndWeek = "EndWeek";

    public final static String PARAM_StartDate = "StartDate";

    public final static String PARAM_EndDate = "EndDate";

    public final static String PARAM_StartTime = "StartTime";

    public final static String PARAM_EndTime = "EndTime";

    /**
     * get Time Zone and DST information.
     * 
     * @return Time Zone and DST information.
     */
    public Map<String, String> getTimeZoneDSTInfo()
    {
        Map<String, String> data = new HashMap<String, String>();
        try
        {
            RpcRequest req = RpcNaming
                    .createRequest("sys.manage.viewframework.ds.getTimeZoneDSTInfo");
            req.addArgument("path", PATH);
            log.info("sys | getTimeZoneDSTInfo | req.invoke() start.");
            RpcResponse rsp = req.invoke();
            log.info("sys | getTimeZoneDSTInfo | req.invoke() end.");
            
            RpcMessage msg = rsp.getMessage();
            // A nonzero sendResult still yields all ten keys, each mapped to an empty string, so
            // callers can look up any key without testing for its presence.
            if (msg.getInt("sendResult") != SUCCESS)
            {
                log.info("sys | getTimeZoneDSTInfo | failed to get data.");
                data.put(PARAM_TZ, "");
                data.put(PARAM_DSTOffset, "");
                data.put(PARAM_StartType, "");
                data.put(PARAM_EndType, "");
                data.put(PARAM_StartWeek, "");
                data.put(PARAM_EndWeek, "");
                data.put(PARAM_StartDate, "");
                data.put(PARAM_EndDate, "");
                data.put(PARAM_StartTime, "");
                data.put(PARAM_EndTime, "");
            }
            else
            {
                data.put(PARAM_TZ, msg.getString(PARAM_TZ));
                data.put(PARAM_DSTOffset, msg.getString(PARAM_DSTOffset));
                data.put(PARAM_StartType, msg.getString(PARAM_StartType));
                data.put(PARAM_EndType, msg.getString(PARAM_EndType));
                data.put(PARAM_StartWeek, msg.getString(PARAM_StartWeek));
                data.put(PARAM_EndWeek, msg.getString(PARAM_EndWeek));
                data.put(PARAM_StartDate, msg.getString(PARAM_StartDate));
                data.put(PARAM_EndDate, msg.getString(PARAM_EndDate));
                data.put(PARAM_StartTime, msg.getString(PARAM_StartTime));
                data.put(PARAM_EndTime, msg.getString(PARAM_EndTime));
            }
        }
        catch (Exception e)
        {

            // On an exception the map is returned with whatever entries were put before it was
            // thrown, possibly none, so callers cannot rely on every key being present.
            log.error(e.toString(), e);
        }
        return data;
    }
}
