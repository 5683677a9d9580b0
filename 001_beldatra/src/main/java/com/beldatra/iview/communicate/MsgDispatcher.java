package com.beldatra.iview.communicate;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The message dispatcher thread.
 * <p>It dispatches the SSML/ECM messages to the message listeners</p>
 */
final class MsgDispatcher extends Thread {

    private static IviewLogger logger = IviewLogger.getLogger(CommHandle.class, "IVIEW");

    private volatile boolean running = true;
    
    private CommHandle m_Handle = null;

    private DataAccepter accepter = null;

    private CommTimeoutChecker checker = null;

    private Hashtable listenTable = new Hashtable(11);

    private Hashtable receivers = new Hashtable(11);

    /**
     * Constructs a message dispatcher thread.
     * 
     * @param handle The communication handle.
     * @param accepter The data accepter.
     */
    MsgDispatcher(CommHandle handle, DataAccepter accepter) {
        CommHandle.logTrace("Init MsgDispatcher.");
        m_Handle = handle;
        this.accepter = accepter;

        if (null != checker) {
            checker.close();
            checker = null;
        }

        // Each dispatcher starts its own timeout checker thread, named after
        // CommHandle.instanceCount.
        checker = new CommTimeoutChecker(this);
        checker.setName("CommTimeoutChecker-" + CommHandle.instanceCount);
        checker.start();
    }

    /**
     * Adds a MSGListener instance.
     * 
     * @param cmdHandle The MSGListener handle.
     * @param listener The new added MSGListener.
     * @param cmdCode The command code.
     * @param timeout The timeout value.
     */
    public void addMessageReceiver(Character cmdHandle, MSGListener listener,
            int cmdCode, int timeout) {

        // Receivers are keyed by command handle; adding a second receiver with the same handle
        // replaces the first.
        receivers.put(cmdHandle, listener);

        // Timeouts under 1000 fall back to the handle's default. For example, 500 uses
        // m_Handle.timeout, while 1500 is used as given.
        if (timeout >= CommHandle.MIN_TIMEOUT) {
            checker.addItem(cmdHandle, cmdCode, timeout);
        } else {
            checker.addItem(cmdHandle, cmdCode, m_Handle.timeout);
        }
    }

    /**
     * Adds a message listener for <code>code</code>.
     * @param cmdCode The command code.
     * @param listener The new added MSGListener.
     */
    public void addMessageListener(int cmdCode, MSGListener listener) {
        Integer key = new Integer(cmdCode);
        Vector vector = (Vector)listenTable.get(key);

        logger.debug(" Adding MSGListener cmdCode " + cmdCode + " listener "
                + listener);
        // Listeners are grouped per command code. The vector is created on first use, and a
        // listener already present is not added twice.
        if (null == vector) {
            vector = new Vector(10);
            vector.addElement(listener);
            listenTable.put(key, vector);
        } else if (false == vector.contains(listener)) {
            vector.addElement(listener);
        }

        logger.debug(getName() + " Current listeners are "
                + listenTable.entrySet());
    }

    /**
     * Removes a listener in the message listener list.
     * @param cmdCode The command code.
     * @param listener The MSGListener.
     */
    public void removeMessageListener(int cmdCode, MSGListener listener) {
        logger.debug(" Removing MSGListener cmdCode " + cmdCode + " listener "
                + listener);
        Integer key = new Integer(cmdCode);
        Vector vector = (Vector)listenTable.get(key);

        if (null != vector) {
            vector.removeElement(listener);
            // An empty group is dropped from the table, so no empty vector stays in it.
            if (vector.size() == 0) {
                listenTable.remove(key);
            }
        }
        logger.debug(getName() + " Current listeners are "
                + listenTable.entrySet());
    }

    /**
     * Removes a listener in the message listener list.
     * @param cmdCode The command code.
     */
    public void removeMessageListener(int cmdCode) {
        logger.debug(" Removing MSGListener cmdCode " + cmdCode);
        Integer key = new Integer(cmdCode);
        Vector vector = (Vector)listenTable.get(key);
        if (null != vector) {
            vector.removeAllElements();
            listenTable.remove(key);
        }
        logger.debug(" Current listeners are " + listenTable.entrySet());
    }

    /**
     * Removes a MSGListener.
     * @param cmdHandle the handle of the MSGListener.
     */
    public void removeReceiver(Character cmdHandle) {
        receivers.remove(cmdHandle);
    }

    /**
     * Remove a MSGListener.
     * @param msgListener The MSGListener
     */
    final void removeReceiver(MSGListener msgListener) {
        if (null == msgListener) {
            CommHandle.logTrace("MSGListener is null");
            return;
        }

        // Every handle mapped to this listener is removed, together with its timeout item.
        Enumeration keys = receivers.keys();
        Character key = null;

        while (keys.hasMoreElements()) {
            key = (Character)keys.nextElement();
            if (receivers.get(key).equals(msgListener)) {
                removeReceiver(key);
                removeTimeoutItem(key);
            }
        }
    }

    /**
     * Cancel all MSGListeners.
     */
    public void cancelReceivers() {
        CommHandle.logTrace("invoke cancel receivers!");
        Enumeration keys = receivers.keys();
        Object key = null;
        MSGListener rvr = null;

        // Only MSGSyncReceiver and AppAidedMsgSyncReceiver are woken with flag -3 and removed. The
        // monitor must be held to call notifyAll. Other receivers stay unless the handle is
        // closed.
        while (keys.hasMoreElements()) {
            key = keys.nextElement();
            rvr = (MSGListener)receivers.get(key);
            if (rvr instanceof MSGSyncReceiver) {
                ((MSGSyncReceiver)rvr).setFlag(CommUtil.SendState.SOCKET_ERROR);
                synchronized (rvr) {
                    (rvr).notifyAll();
                }
                receivers.remove(key);
            } else if (rvr instanceof AppAidedMsgSyncReceiver) {
                ((AppAidedMsgSyncReceiver)rvr).setFlag(CommUtil.SendState.SOCKET_ERROR);
                synchronized (rvr) {
                    (rvr).notifyAll();
                }
                receivers.remove(key);
            }
        }

        // Once the handle is closed, all receivers are dropped, including those not woken above.
        if (null != m_Handle && m_Handle.isClosed()) {
            receivers.clear();
        }
    }

    /**
     * Remove if the MSGListener had been time out.
     * @param cmdHandle The command handle.
     */
    final void removeTimeoutItem(Character cmdHandle) {
        checker.removeItem(cmdHandle);
    }

    /**
     * Refreshes the timeout value.
     * @param timeout The timeout value.
     * @param cmdHandle The command handle.
     */
    final void refreshTimeoutValue(int timeout, Character cmdHandle) {
        checker.refreshTimeoutValue(timeout, cmdHandle);
    }

    /**
     * Checks if the MSGPacketExt is time out.
     * @param cmdHandle The command handle.
     * @return true if not to reset the packet timestamp.
     */
    final boolean checkTimeout(Character cmdHandle) {
        MSGListener rvr = null;
        rvr = (MSGListener) receivers.get(cmdHandle);
        // AppAidedMsgListener records the timeout packet. Per the return contract, false lets the
        // packet timestamp be reset.
        if (rvr instanceof AppAidedMsgListener) {
            ((AppAidedMsgListener)rvr).addTimeoutPacket();
            return false;
        }
        return true;
    }

    /**
     * Message dispatch implementation: depending on the message type,
     * a message goes to the registered listeners or to the waiting receiver.
     */
    public void run() {
        MSGPacketExt packet = null;
        // running is volatile, so close() from another thread stops the loop. The stop takes
        // effect only after the current getMessage() returns. Null packets are skipped.
        while (running) {
            packet = accepter.getMessage();
            if (null == packet) {
                CommHandle.logTrace("MsgDispatcher(): MSGPacketExt is NULL");
                continue;
            }

            // Types 1, 6, 9 and 21 go to every listener registered for the packet's cmdCode. Types
            // 2, 3, 7, 17, 27 and 28 go to the single receiver registered for its cmdHandle. Type
            // 5 only calls refresh, and only when cmdCode is 0. Other types are dropped.
            switch (packet.mheader.msgType) {
                case CommUtil.MessageType.REQUESTBROADCAST:
                case CommUtil.MessageType.REQUESTNOTBROADCAST:
                case CommUtil.MessageType.EXIT:
                case CommUtil.MessageType.MSG_SERVER_STATE:
                    m_Handle.refresh();
                    CommHandle.logTrace(getName() + "dispatchListener() in: ",
                            packet, 1);
                    dispatchListener(packet);
                    CommHandle.logTrace("dispatchListener() out: ",
                            packet, 1);
                    break;
                case CommUtil.MessageType.RESPONSEBROADCAST:
                case CommUtil.MessageType.REGISTER:
                case CommUtil.MessageType.RESPONSENOTBROADCAST:
                case CommUtil.MessageType.RECONNECT:
                case CommUtil.MessageType.MSG_DISPFAIL_RSP:
                case CommUtil.MessageType.MSG_GETRESOURCE:
					m_Handle.refresh();
					CommHandle.logTrace(1, "dispatchReceiver() in: ", packet);
					dispatchReceiver(packet);
					CommHandle
							.logTrace(1, "dispatchReceiver() out: ", packet);
                    break;
                case CommUtil.MessageType.SENDANSWERFRAME:
                    if (packet.mheader.cmdCode == 0) {
                        m_Handle.refresh();
                    }
                    break;
                default:
                    break;
            }
        }

        // References are released only after the loop has exited.
        m_Handle = null;
        accepter = null;
        checker = null;
        CommHandle.logTrace("MsgDispatcher exited.");
    }

    /**
     * Dispatches automatic messages.
     * @param packet The MSPPacketExt instance.
     */
    private void dispatchListener(MSGPacketExt packet) {
        Integer key = new Integer(packet.mheader.cmdCode);
        Vector ltns = (Vector)listenTable.get(key);

        if (null == ltns || ltns.isEmpty()) {
            CommHandle.logTrace(getName() + "listeners are null. code=" + key);
            return;
        }

        try {
            // Listeners are delivered from a snapshot, so adding or removing listeners during
            // delivery does not affect this round. An exception from one listener ends delivery of
            // this packet to the listeners after it.
            Object[] objects = ltns.toArray();
            int size = objects.length;
            MSGListener listener = null;
            for (int i = 0; i < size; i++) {
                listener = (MSGListener)objects[i];
                listener.receiveMessage(packet);
            }
            objects = null;
            listener = null;
        } catch (Exception e) {
            CommHandle.logException(e);
        }
    }

    /**
     * Dispatches the active message.
     * @param packet The MSGPacketExt instance.
     */
    private void dispatchReceiver(MSGPacketExt packet) {
        char cmdHandle = packet.mheader.cmdHandle;
        Character cmdHandleKey = new Character(cmdHandle);
        MSGListener receiver = (MSGListener)receivers.get(cmdHandleKey);

        // A reply that arrives after its receiver timed out or was cancelled finds no entry and is
        // dropped.
        if (null == receiver) {
            CommHandle.logTrace("The receiver had been removed, cmdHandle="
                    + (int)cmdHandle);
            return;
        }

        // An AppAidedMsgListener keeps its timeout item until it reports completion.
        if (receiver instanceof AppAidedMsgListener) {
            if (receiver.receiveMessage(packet)) {
                receivers.remove(cmdHandleKey);
                checker.removeItem(cmdHandleKey);
            }
        } else {
            // For other receivers, the timeout item is taken out before delivery. If the receiver
            // still waits, the item is re-added with the value removeItem returned, but only when
            // that value is positive.
            int currTimeout = checker.removeItem(cmdHandleKey);
            CommHandle.logTrace(0, "invoke MSGListener's receiveMessage() method.", packet);

            if (receiver.receiveMessage(packet)) {
                receivers.remove(cmdHandleKey);

            } else {
                if (currTimeout > 0) {
                    checker.addItem(cmdHandleKey, packet.mheader.cmdCode,
                            currTimeout);
                }
            }
        }
    }

    /**
     * Time out method.
     * @param flag The request flag.
     * @param cmdHandle The command handle of the request.
     */
    final void timeout(int flag, Character cmdHandle) {
        MSGListener rvr = null;
        // The receiver is removed before it is told of the timeout, so a late reply for this
        // handle is ignored.
        rvr = (MSGListener)receivers.remove(cmdHandle);
        if (null != rvr) {
            CommHandle.logTrace(1, "MsgDispatcher timeout in: ", flag, cmdHandle.charValue());
            rvr.timeout(flag, cmdHandle);
            CommHandle.logTrace(1, "MsgDispatcher timeout out: ", flag, cmdHandle.charValue());
        }
    }

    /**
     * Removes all message listeners.
     */
    public void cancelListeners() {
        CommHandle.logTrace("invoke cancel listeners");
        listenTable.clear();
    }

    /**
     * Close the MsgDispatcher,close checker if checker is notnull
     */
    public void close() {
        CommHandle.logTrace("Close MsgDispatcher.");
        // The loop flag is cleared first, then the checker is stopped. After that, blocked sync
        // receivers are woken, and finally the listener table is emptied.
        running = false;
        if (null != checker) {
            checker.close();
        }

        cancelReceivers();
        cancelListeners();
    }
}
