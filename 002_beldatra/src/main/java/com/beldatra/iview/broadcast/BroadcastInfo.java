package com.beldatra.iview.broadcast;

/**
 * Broadcast message information.
 */
public class BroadcastInfo
{
    /**
     * The constructor overwrites these defaults with its arguments, so null arguments give null
     * fields; sendTime must not be null because the helper calls isEmpty on it.
     */
    public String userName = "";

    public String hostIp = "";

    public String sessionId = "";

    public String message = "";

    public String sendTime = "";

    public String msgNo = "";

    /**
     * @param _userName User name
     * @param _hostIp Computer IP address
     * @param _sessionId Session ID
     * @param _message Information content
     * @param _sendTime Send time
     * @param _msgNo Message number
     */
    public BroadcastInfo(String _userName, String _hostIp, String _sessionId,
            String _message, String _sendTime, String _msgNo)
    {
        this.userName = _userName;
        this.hostIp = _hostIp;
        this.sessionId = _sessionId;
        this.message = _message;
        this.sendTime = _sendTime;
        this.msgNo = _msgNo;
    }
}
