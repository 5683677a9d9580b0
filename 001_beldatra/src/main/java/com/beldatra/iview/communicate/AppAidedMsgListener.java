package com.beldatra.iview.communicate;

/**
 * Base for listeners bound to one command. A CommHandle and a non-zero command handle must both be
 * set before notifyFinish or refreshTimeoutValue act. Timeouts arrive through addTimeoutPacket and
 * handleTimeout, never through timeout().
 */
public abstract class AppAidedMsgListener implements MSGListener {
    static final int WAIT_NO_TIME     = -1;
    static final int WAIT_CURRENT_TIME   = 0;
    private static final int INVALID_CMD_HANDLE = 0;

    private CommHandle  comm        = null;
    /**
     * Zero is INVALID_CMD_HANDLE, so a new or finished listener counts as unbound.
     */
    private char        cmdHandle = 0;

    final void setCommHandle(CommHandle comm) {
        if (comm == null) {
            throw new IllegalArgumentException("AppAidedMsgListener setCommHandle failed: comm is null");
        }
        this.comm = comm;
    }

    final void setCmdHandle(char cmdHandle) {
        // Zero is rejected because notifyFinish and refreshTimeoutValue use it to mean unbound.
        if (cmdHandle == AppAidedMsgListener.INVALID_CMD_HANDLE) {
            throw new IllegalArgumentException("AppAidedMsgListener setCmdHandle failed: cmdHandle is 0");
        }
        this.cmdHandle = cmdHandle;
    }

    /**
     * Process the message that was delivered by calling the method
     * <code>receiveMessage</code>
     * <p>
     * It returns true if the process is finished, otherwise returns false
     */
    protected abstract boolean processMessage(MSGPacketExt msg);

    /**
     * Handle the timeout exception.
     * <p>
     * The function will be called whenever the timeout of AppAidedMsgListener is reached<br>
     * You can refresh the timeout value and resum the listener by calling refreshTimeoutValue<br>
     * You can stop the listener by calling notifyFinish or just return <code>WAIT_NO_TIME</code><br>
     * The type of return value:<br>
     * 1, A negative integer: AppAidedMsgListener stops waiting for the response, and call
     * 		notifyFinish operation.<br>
     * 2, 0 or <code>WAIT_CURRENT_TIME</code>: AppAidedMsgListener waits the response for the
     * 		current timeout value.<br>
     * 3, A positive value: AppAidedMsgListener waits the response for the new timeout value.<br>
     * The new timeout value is measured in seconds<br>
     */
    protected abstract int handleTimeout();

    /**
     * Add a special Object to internal buffer. The Object will be used to represent the
     * timeout occurrence of AppAidedMsgListener.
     */
    protected abstract void addTimeoutPacket();

    /**
     * Tell CommHandle that the process of the command has been done. Deriving class must call the
     * method in its implementation of the method processMessage if the process is finished.
     */
    protected final void notifyFinish() {
        // The command is cancelled only while bound; otherwise the call just logs which part is
        // missing.
        if (comm != null && cmdHandle != AppAidedMsgListener.INVALID_CMD_HANDLE) {
            comm.cancelAsyncMessage(cmdHandle);
            CommHandle.logTrace("The command is processed finish! cmdHandle=" + (int)cmdHandle);
        } else {
            if (comm == null) CommHandle.logTrace("AppAidedMsgListener notifyFinish failed: comm is null.");
            if (cmdHandle == AppAidedMsgListener.INVALID_CMD_HANDLE) CommHandle.logTrace("AppAidedMsgListener notifyFinish failed: cmdHandle is 0.");
        }

        // Unbinding happens even when the cancel was skipped, so later calls only log and the
        // command is never cancelled twice.
        comm = null;
        cmdHandle = 0;
    }

    /**
     * Refresh timeout value of MsgDispatcher and then the AppAidedMsgListener is informed to continue
     * waiting response for the value.<br>
     * If timeoutValue <= AppAidedMsgListener.WAIT_CURRENT_TIME, the previous timeout value is kept,
     * otherwise continue waiting response for the timeoutValue
     * @param timeoutValue, The new value to be set in time seconds,
     * 
     */
    protected final void refreshTimeoutValue(int timeoutValue) {
        // After notifyFinish this only logs, since the listener is no longer bound.
        if (comm != null && cmdHandle != AppAidedMsgListener.INVALID_CMD_HANDLE) {
            comm.getMsgDispatcher().refreshTimeoutValue(timeoutValue, cmdHandle);
        } else {
            if (comm == null) CommHandle.logTrace("AppAidedMsgListener refreshTimeoutValue failed: comm is null.");
            if (cmdHandle == AppAidedMsgListener.INVALID_CMD_HANDLE) CommHandle.logTrace("AppAidedMsgListener refreshTimeoutValue failed: cmdHandle is 0.");
        }
    }

    /**
     * The implementation does nothing and it is recommended not to overload the method
     * @see com.beldatra.iview.communicate.MSGListener#timeout(int, java.lang.Character)
     * 
     * Do not override this method, use handleTimeout instead
     */
    public final void timeout(int cmdCode, Character cmdHandle) {}

}
