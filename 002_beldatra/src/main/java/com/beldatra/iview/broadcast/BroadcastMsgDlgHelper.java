package com.beldatra.iview.broadcast;

import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * Helper for Broadcast message dialog.
 */
public class BroadcastMsgDlgHelper
{
    /**
     * Validates and sends broadcast messages and formats the history text; all server calls go
     * through the shared BroadcastRpc instance.
     */
    private static final IviewLogger log = IviewLogger.getLogger(
            BroadcastMsgDlgHelper.class, "FRM");

    private BroadcastRpc broadcastRpc = null;

    /**
     * Constructor.
     */
    public BroadcastMsgDlgHelper()
    {
        broadcastRpc = BroadcastRpc.getInstance();
    }

    /**
     * Authenticate the user to decide if the user login can send broadcast msg.
     * 
     * @param message Broadcast message.
     * @param msgBuffer Error buffer.
     * @return boolean  From the service to check the user login.
     */
    public boolean sendBroadcastMsg(String message, StringBuffer msgBuffer)
    {
        // The service check runs first, and its failure returns false without writing to
        // msgBuffer. Every later failure appends text, so msgBuffer must be non-null.
        if (!ClientUtilModule.getInstance().checkSevice())
        {
            return false;
        }
        if (!ClientUtilModule.getInstance().checkRight(
                BroadcastConstant.BROADCASTMSGRIGHTID))
        {
            msgBuffer.append(ClientUtilModule.getString("AuthenticationFail"));
            return false;
        }
        // The message must be non-null; callers pass trimmed text, so whitespace-only input lands
        // here.
        if ("".equals(message))
        {
            msgBuffer
                    .append(ClientUtilModule.getString("Message_should_not_null"));
            return false;
        }
        try
        {
            log
                    .debug("Broadcast message info sent to server: " + message);
            int sendResult = broadcastRpc.sendBroadcastMsg(message);
            // Only a send result of 0 is success; any other value, or an exception, falls through
            // to Send_message_Error.
            if (sendResult == 0)
            {
                return true;
            }
        }
        catch (Exception exception)
        {
            log.error(exception.toString(), exception);

        }
        msgBuffer.append(ClientUtilModule
                .getString("Send_message_Error"));
        return false;
    }

    /**
     * Get save number.
     * @return save number.
     */
    public int getShowNumber()
    {
        return BroadcastParasSetToXml.getInstance().getShowMsgCount();
    }

    /**
     * Get the last message information.
     * 
     * @param count Required message number 
     * @return String The string content of the message information.
     */
    public String getBroadcastMsg(int count)
    {
        try
        {
            BroadcastInfo[] msg = broadcastRpc.getBroadcastMsgList(count);
            // A null list yields empty text without reporting an error.
            if (msg == null)
            {
                return "";
            }
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < msg.length; i++)
            {
                buffer.append(getFormatMsg(msg[i]));
                // Each formatted entry already ends in a separator, so this extra one leaves a
                // blank line between entries; skipped entries add no line at all.
                if (!getFormatMsg(msg[i]).equals(""))
                {
                    buffer.append(System.getProperty("line.separator"));
                }
            }
            return buffer.toString();
        }
        catch (Exception exception)
        {
            log.error(exception.toString(), exception);
            // An RPC failure is reported both in the output panel and in a modal dialog, and the
            // empty result clears the history area.
            FrameworkUtilities.getOutputManager().addMessage(
                    ClientUtilModule.getString(
                            "refreshMessageError"));
            OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(),
                    ClientUtilModule.getString("refreshMessageError"));
        }
        return "";
    }

    /**
     * Format the information.
     * 
     * @param tempMsg temp message
     * @return The format message.
     */
    private String getFormatMsg(BroadcastInfo tempMsg)
    {
        StringBuffer buffer = new StringBuffer("");
        // if the message is null or its send time is empty, do not display
        if (tempMsg == null || tempMsg.sendTime.isEmpty())
        {
            return buffer.toString();
        }
        // Example entry: "From:  host  user  time  ", a line break, the message text, then a line
        // break.
        buffer.append("From:  ").append(tempMsg.hostIp).append("  ").append(
                tempMsg.userName).append("  ").append(
                MisTool.timeFormat(tempMsg.sendTime)).append("  ")
                .append(System.getProperty("line.separator")).append(tempMsg.message)
                .append(System.getProperty("line.separator"));
        return buffer.toString();
    }
}
