/*
 * Collects the reply packets for one request and hands the outcome to a thread waiting on this
 * object's monitor. receiveMessage checks each packet with CommUtil.checkValidPacket and stores
 * the valid ones. When the last packet arrives it sets the flag to SUCCESS and calls notifyAll.
 * timeout, cancel and reset set other states through the same notifyReceiver path, so a waiter
 * reads the outcome with getFlag and the packets with getResults or getResult.
 */
package com.beldatra.iview.communicate;

import java.util.Vector;

/**
 * The default implementation of MSGListener.
 */
public class MSGSyncReceiver implements MSGListener {

    /**
     * The MSGPacketExt instance list.
     */
    private Vector m_packets = new Vector(10);

    /**
     * The default flag value.
     */
    private int flag = CommUtil.SendState.INITIAL;

    /**
     * Returns true once this receiver is done, either because the packet was invalid or because it
     * was the last one; false means more packets are expected.
     */
    public final boolean receiveMessage(MSGPacketExt packet) {
        if (!isValidPacket(packet)) {
            return true;
        }
        m_packets.addElement(packet);

        if (isFinish(packet)) {
            notifyReceiver(CommUtil.SendState.SUCCESS);
            return true;
        } else {
            return false;
        }
    }

    private boolean isFinish(MSGPacketExt packet) {
        // The 0x80 bit of commFlag marks that more packets follow; for example, 0x81 keeps
        // collecting and 0x01 finishes.
        if ((packet.mheader.commFlag & 0x80) != 0) {
            return false;
        }
        return true;
    }

    /*
     * @see com.beldatra.iview.communicate.MSGListener#timeout(int, java.lang.Character)
     */
    public final void timeout(int cmdCode, Character cmdHandle) {
		notifyReceiver(CommUtil.SendState.TIMEOUT);
    }

    /**
     * Gets the MSGPacketExt array.
     * 
     * @return MSGPacketExt[] -- the Packets.
     */
    public final MSGPacketExt[] getResults() {
        int size = m_packets.size();
        if (size > 0) {
            MSGPacketExt[] results = new MSGPacketExt[size];
            m_packets.toArray(results);
            return results;
        }
        // Returns null rather than an empty array when nothing has been received.
        return null;
    }

    /**
     * Gets the first MSGPacketExt.
     * @return MSGPacketExt -- the first packet.
     */
    public final MSGPacketExt getResult() {
		if ( m_packets.size() > 0 ) {
            return (MSGPacketExt)m_packets.elementAt(0);
        }
        return null;
    }

    public void setFlag(int f) {
        flag = f;
    }

    public int getFlag() {
        return flag;
    }

    public void reset() {
        // The INITIAL state is published before the stored packets are dropped.
        notifyReceiver(CommUtil.SendState.INITIAL);
        m_packets.clear();
    }

    /**
     * Cancels the current receiver.
     */
    final void cancel() {
        // Cancelling only has an effect while a request is WAITING; in any other state the flag
        // and the packets are left as they are.
        if (flag != CommUtil.SendState.WAITING) {
            return;
        }
        notifyReceiver(CommUtil.SendState.CANCEL);
        m_packets.clear();
    }

    /**
     * The method is synchronized because notifyAll needs the monitor that the waiting thread uses.
     */
    private synchronized void notifyReceiver(int mark) {
        flag = mark;
        notifyAll();
    }

    private boolean isValidPacket(MSGPacketExt packet) {
        int result = CommUtil.checkValidPacket(packet);
        // Integer.MIN_VALUE is the value that marks a valid packet; any other result becomes the
        // flag and wakes the waiter.
        if (result == Integer.MIN_VALUE) {
            return true;
        }

        notifyReceiver(result);
        return false;
    }
}
