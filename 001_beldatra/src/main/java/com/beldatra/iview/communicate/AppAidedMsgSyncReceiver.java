/*
 * Collects the responses for a command on a worker thread while keeping every received packet, so
 * callers can read them through getResult and getResults after the command ends. Incoming packets
 * are appended to a shared list, and msgProcessed marks the first entry the thread has not yet
 * handled; the thread advances it for each message and removes timeout markers in place. The
 * outcome is published in flag through notifyReceiver, which also wakes any thread waiting on this
 * object's monitor. Unlike AppAidedMsgReceiver, the thread keeps running after a finish or
 * timeout. reset or cancel empties the list and rewinds msgProcessed before the next command.
 */
package com.beldatra.iview.communicate;

import java.util.ArrayList;

public class AppAidedMsgSyncReceiver extends AppAidedMsgListener implements Runnable {
    private Thread          thread  = null;
    /**
     * Messages stay in the list after they are processed. Timeout markers are removed when they
     * are handled or when the command finishes.
     */
    private ArrayList       buf     = new ArrayList(10);
    private volatile boolean    running = true;
    /**
     * Holds a CommUtil.SendState value, or the error code from CommUtil.checkValidPacket when a
     * packet is rejected.
     */
    private int flag = CommUtil.SendState.INITIAL;
    /**
     * Index of the next unprocessed entry. It equals the number of messages handled since the last
     * reset or cancel.
     */
    private int msgProcessed = 0;

    /**
     * Constructor
     */
    public AppAidedMsgSyncReceiver() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        Object  packet = null;
        try {
            while (running == true) {
                synchronized (buf) {
                    // Waits until there is an entry past msgProcessed. For example, after reset
                    // with an empty list, 0 <= 0 holds, so the thread waits; the first message
                    // makes the size 1, and it is read at index 0.
                    while (buf.size() <= msgProcessed) {
                        if (running == false) throw new InterruptedException("Interrupting the receiver thread");
                        buf.wait();
                    }
                    // get rather than remove, so processed messages remain available to getResult
                    // and getResults.
                    packet = buf.get(msgProcessed);
                }
                if (processPacket(packet) == true) {
                    // After a finished or timed-out command the thread keeps running and waits
                    // for the packets that follow reset or cancel.
                    continue;
                }
            }
        } catch (InterruptedException ie) {
            CommHandle.logTrace(getClass().getName() + " is interrupted.");
            CommHandle.logException(ie);
        }
    }

    /**
     * End all operations of AppAidedMsgSyncReceiver
     */
    public final void close() {
        running = false;
        if (buf != null) {
            synchronized (buf) {
                buf.clear();
                buf.notifyAll();
            }
        }
        if (thread != null) thread.interrupt();
        thread = null;
        CommHandle.logTrace("AppAidedMsgSyncReceiver thread closed: " + this);
    }

    /**
     * AppAidedMsgSyncReceiver is reset so that it can receive some other packets according to
     * that some packets which can not interwine together are received.
     */
    public void reset() {
        notifyReceiver(CommUtil.SendState.INITIAL);
        buf.clear();
        msgProcessed = 0;
        CommHandle.logTrace("AppAidedMsgSyncReceiver is reset: " + this);
    }

    /**
     * Cancel the AppAidedMsgSyncReceiver to process a arrived-packet that the last reset action
     * has not been done for, and then reset AppAidedMsgSyncReceiver to receive new packet.
     */
    final void cancel() {
        // Acts only while flag is WAITING. In any other state the list is left untouched and only
        // a trace is logged.
        if (flag == CommUtil.SendState.WAITING) {
            notifyReceiver(CommUtil.SendState.CANCEL);
            buf.clear();
            msgProcessed = 0;
            CommHandle.logTrace("AppAidedMsgSyncReceiver is canceled: " + this);
        } else {
            CommHandle.logTrace("AppAidedMsgSyncReceiver cancel failed! flag=" + flag);
        }
    }

    /**
     * Queues the packet for the receiver thread if it is valid.
     * @see com.beldatra.iview.communicate.MSGListener#receiveMessage(com.beldatra.iview.communicate.MSGPacketExt)
     */
    public final boolean receiveMessage(MSGPacketExt msg) {
        if (msg == null || buf == null) {
            CommHandle.logTrace(1, "AppAidedMsgSyncReceiver.receiveMessage, msg or buf is null");
            return true;
        }
        CommHandle.logTrace(0, "AppAidedMsgSyncReceiver.receiveMessage", msg);
        // A rejected packet has already set flag to its error code inside isValidPacket. It is not
        // queued, and the method returns true.
        if (isValidPacket(msg)) {
            synchronized (buf) {
                buf.add(msg);
                buf.notifyAll();
            }
        } else {
            return true;
        }
        return false;
    }

    private boolean isValidPacket(MSGPacketExt msg) {
        int errCode = CommUtil.checkValidPacket(msg);
        if (errCode == Integer.MIN_VALUE) {
            return true;
        } else {
            notifyReceiver(errCode);
            return false;
        }
    }

    private boolean processPacket(Object packet) {
        boolean isProcessFinish = false;
        if (packet instanceof MSGPacketExt) {
            MSGPacketExt msg = (MSGPacketExt)packet;
            CommHandle.logTrace(1, "AppAidedMsgSyncReceiver processMessage in: ", msg);
            isProcessFinish = processMessage(msg);
            CommHandle.logTrace(1, "AppAidedMsgSyncReceiver processMessage out: isProcessFinish = " + isProcessFinish, msg);
            // The counter moves past this message before the finish check, so clearTimeoutPacket
            // removes only the entries that follow it.
            msgProcessed ++;
            if (isProcessFinish == true) {
                notifyFinish();
                // Drops anything queued after the final message, such as a timeout marker, so the
                // list is left holding only messages.
                clearTimeoutPacket();
                notifyReceiver(CommUtil.SendState.SUCCESS);
                return true;
            }
        } else if (packet == TimeoutPacket.FLAG) {
            synchronized (buf) {
                // The marker sits at msgProcessed. Removing it without advancing the index brings
                // the next entry to that same index.
                buf.remove(msgProcessed);
            }
            CommHandle.logTrace(1, "AppAidedMsgSyncReceiver handleTimeout in");
            int result = handleTimeout();
            CommHandle.logTrace(1, "AppAidedMsgSyncReceiver handleTimeout out: result = " + result);
            // With the default handleTimeout returning WAIT_NO_TIME, the first timeout ends the
            // command with flag set to TIMEOUT.
            if (result < 0) {
                notifyFinish();
                notifyReceiver(CommUtil.SendState.TIMEOUT);
                return true;
            } else if (result > 0) refreshTimeoutValue(result);
        }
        return false;
    }

    /**
     * Synchronized on this so that notifyAll may be called; threads waiting on this receiver wake
     * up and read flag.
     */
    private synchronized void notifyReceiver(int flag) {
        this.flag = flag;
        notifyAll();
    }

    /**
     * @see com.beldatra.iview.communicate.AppAidedMsgListener#processMessage(com.beldatra.iview.communicate.MSGPacketExt)
     * You must overload this method 
     */
    protected boolean processMessage(MSGPacketExt msg) {
        // The default treats the first message as the whole response, so the command finishes
        // after one packet.
        return true;
    }

    /**
     * @see com.beldatra.iview.communicate.AppAidedMsgListener#handleTimeout()
     * You can overload this method but it is not necessary
     */
    protected int handleTimeout() {
        return WAIT_NO_TIME;
    }

    protected final void addTimeoutPacket() {
        if (buf != null) {
            synchronized (buf) {
                buf.add(TimeoutPacket.FLAG);
                buf.notifyAll();
            }
        }
    }

    private void clearTimeoutPacket() {
        if (buf == null) return;
        int bufSize = buf.size();
        if (msgProcessed < bufSize) {
            synchronized(buf) {
                // Each removal shifts the rest down, so always remove at msgProcessed
                for (int i=msgProcessed;i<bufSize;i++) {
                    buf.remove(msgProcessed);
                }
            }
        }
    }

    public final MSGPacketExt[] getResults() {
        if (buf != null) {
            int size = buf.size();
            if (size > 0) {
                MSGPacketExt[] results = new MSGPacketExt[size];
                // Copies every entry from index 0, whether processed or not.
                buf.toArray(results);
                return results;
            } else return null;
        } else return null;
    }

    public final MSGPacketExt getResult() {
        // Returns the first entry, or null when the list is empty or gone.
        if (buf != null && buf.size() > 0) {
            Object obj = buf.get(0);
            return (MSGPacketExt)obj;
        }
        return null;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return this.flag;
    }

}
