/*
 * Receives broadcast messages pushed from the server and shows them to the user. open registers
 * this object with RpcServerPush under the SystemManager.BroadcastMsg event, and close removes it
 * again. handleServerPush checks the message's TypeName and passes broadcast events to process,
 * which compares the sender's session with the current one. A message from this client's own
 * session is echoed to the output manager. A message from another session refreshes the message
 * area and is then appended to, or opens, a detail dialog on the Swing event thread, held in
 * messageDlg and reused while it is showing.
 */
package com.beldatra.iview.broadcast;

import com.beldatra.external.dsf.base.rpc.RpcEvent;
import com.beldatra.external.dsf.base.rpc.RpcServerPush;
import com.beldatra.external.dsf.base.rpc.RpcServerPushHandler;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.log.IviewLogger;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Broadcast message push event listener.
 */

@SuppressWarnings("all")
public class BroadCastServerPushClient implements RpcServerPushHandler
{
    private static final IviewLogger log = IviewLogger.getLogger(
            BroadCastServerPushClient.class, "FRM");

    /** Broadcast event type. */
    public static final String BROADCASTMSG_EVENT_TYPE_VALUE = "BroadcastMsg";

    /**
     * Event name used for registration; it joins a fixed prefix to the same TypeName value that
     * handleServerPush later tests for.
     */
    public static final String BROADCASTMSG_EVENT = "SystemManager."
            + BROADCASTMSG_EVENT_TYPE_VALUE;

    /** Event type name of broadcast event. */
    public final String TYPENAME = "TypeName";

    /**
     * This and the following constants name fields read from the pushed event message.
     */
    public final String BROADCASTMSGHOSTIP = "BroadCastMsgHostIP";

    public final String BROADCASTMMESSAGE = "BroadCastMmessage";

    public final String BROADCASTMMSGNO = "BroadCastMmsgno";

    public final String BROADCASTMSENDTIME = "BroadCastMsendTime";

    public final String BROADCASTMSESSIONID = "BroadCastMsessionID";

    public final String BROADCASTMUSERNAME = "BroadCastMuserName";

    /**
     * Last dialog created by process; within this class it is read and written only inside the
     * invokeLater runnable, so on the event dispatch thread.
     */
    public DetailMessageDlg messageDlg = null;

    /** Constructor. */
    public BroadCastServerPushClient()
    {

    }

    /**
     * add handler in register.
     */
    public void open()
    {
        log
                .info("sys | open | before RpcServerPush.addHandler(emEventType, this).");
        // handleServerPush still checks TypeName, so any event delivered here that is not a
        // broadcast message is logged and ignored.
        RpcServerPush.addHandler(BROADCASTMSG_EVENT, this);
        log
                .info("sys | open | after RpcServerPush.addHandler(emEventType, this).");
    }

    /**
     * Handler close.
     */
    public void close()
    {
        log.info("sys | close | before RpcServerPush.removeHandler(this).");
        // Removal is by handler instance rather than by event name.
        RpcServerPush.removeHandler(this);
        log.info("sys | close | after RpcServerPush.removeHandler(this).");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.beldatra.external.dsf.base.rpc.RpcServerPushHandler#handleServerPush
     * (com.beldatra.external.dsf.base.rpc.RpcEvent)
     */
    public void handleServerPush(RpcEvent event)
    {
        if (null == event)
        {
            log.info("sys | handleServerPush | event is null.");
            return;
        }
        String eventType = event.getMessage().getString(TYPENAME);
        log.info("sys | handleServerPush | Receive EM Event: " + eventType);
        // Only an exact, case-sensitive match on "BroadcastMsg" reaches process; a null TypeName
        // fails equals and is ignored.
        if (BROADCASTMSG_EVENT_TYPE_VALUE.equals(eventType))
        {
            process(event);
        }
    }

    private void process(RpcEvent event)
    {
        String message = event.getMessage().getString(BROADCASTMMESSAGE);
        // The current session id is converted to a String so it can be compared with the session
        // id text carried in the event.
        String currentSessionID = String.valueOf(ClientUtilModule.getInstance()
                .getClientUtilProxy().getCurSessionID());
        String sessionId = event.getMessage().getString(BROADCASTMSESSIONID);
        String userName = event.getMessage().getString(BROADCASTMUSERNAME);
        String hostIp = event.getMessage().getString(BROADCASTMSGHOSTIP);
        log.info("sys | process | currentSessionID: " + currentSessionID
                + ". sessionId: " + sessionId);
        log.debug("Broadcast message received from the server: ");
        log.debug("User name: " + userName);
        log.debug("host IP: " + hostIp);
        log.debug("session Id: " + sessionId);
        log.debug("message: " + message);
        // Matching ids mean the broadcast came from this client's own session, so it is only
        // confirmed in the output manager and no dialog is shown.
        if (currentSessionID.equals(sessionId))
        {
            // MessageFormat substitutes argument i for placeholder {i} in the localized sendMsg
            // pattern, so the order user name, host address, message must match that pattern.
            Object[] obj = new String[3];
            obj[0] = userName;
            obj[1] = hostIp;
            obj[2] = message;

            String send_message = MessageFormat.format(ClientUtilModule.getString("sendMsg"), obj);
            FrameworkUtilities.getOutputManager().addMessage(send_message);
        }
        else
        {
            // Refreshes the shared message area before the dialog work is queued.
            ClientUtilModule.getInstance().freshMsgArea();
            String sendTime = event.getMessage().getString(BROADCASTMSENDTIME);
            // Index 3 carries the platform line separator so the receiveMsg pattern can break
            // between its header and the body.
            Object[] obj_format = new String[4];
            obj_format[0] = MisTool.timeFormat(sendTime);
            obj_format[1] = userName;
            obj_format[2] = hostIp;
            obj_format[3] = System.getProperty("line.separator");

            // Built on the calling thread and declared final so the runnable can read it; the body
            // follows the header and ends with two line separators, leaving a blank line between
            // successive messages in the dialog.
            final StringBuffer messageBuffer = new StringBuffer(
                    MessageFormat.format(ClientUtilModule.getString("receiveMsg"),
                            obj_format));
            messageBuffer.append(message);
            messageBuffer.append(System.getProperty("line.separator")).append(
                    System.getProperty("line.separator"));

            // Swing components must be created and changed on the event dispatch thread, so the
            // dialog work is posted there.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    // A visible existing dialog gets the text appended; a missing or closed one is
                    // replaced by a new dialog holding only this message.
                    if (messageDlg != null && messageDlg.isShowing())
                    {
                        messageDlg.addDetailMessage(messageBuffer.toString());
                    }
                    else
                    {
                        messageDlg = new DetailMessageDlg(FrameworkUtilities
                                .getMainFrame(), ClientUtilModule
                                .getString("Information"), ClientUtilModule
                                .getString("ReceiveNewMessage"),
                                1,
                                0, messageBuffer
                                        .toString(), false);

                        // The size is set before show so the dialog opens at 461 by 380 pixels.
                        messageDlg.setSize(461, 380);
                        messageDlg.show();
                    }
                }
            });
        }
    }
}
