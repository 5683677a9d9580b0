/*
 * A thread that starts itself on construction and passes messages from receiveMessage callers to
 * processMessage, which runs on the thread, through a list that callers and the thread guard by
 * locking it. receiveMessage drops invalid packets unless a subclass opts in, queues the rest, and
 * returns whether the message is final according to bit 0x80 of its comm flag. close clears the
 * running flag and interrupts the thread, which then empties the queue and drops it.
 */
package com.beldatra.iview.communicate;

import java.util.ArrayList;

public abstract class MSGReceiver extends Thread implements MSGListener {

    /**
     * Holds MSGPacketExt messages in arrival order; it is set to null after run ends, which is why
     * receiveMessage copies it to a local and checks it.
     */
    private ArrayList buf = new ArrayList(10);
    private volatile boolean running = true;

    @Override
    public final boolean receiveMessage(MSGPacketExt msg) {
        boolean ret = true;
        // A null message or a closed receiver is only logged, and true is returned.
        if (msg == null || !running) {
            CommHandle.logTrace(1,
                    "MSGReceiver.receiveMessage, msg or buf is null");
        } else {
            CommHandle.logTrace(0,
                    "MSGReceiver.receiveMessage", msg);
            
            // An invalid packet is dropped and false is returned, unless a subclass makes
            // isDispatchInvalidPacket return true.
            if (!isValidPacket(msg) && !isDispatchInvalidPacket()){
                ret = false;
            } else {
                final ArrayList queue = buf;
                if (queue != null) {
                    synchronized (queue) {
                        queue.add(msg);
                        // Wakes the run loop waiting on this same list.
                        queue.notifyAll();
                    }
                }
                ret = isFinish(msg);
            }
        }
        return ret;
    }

    // Flag 0x80 in the comm flag means more packets follow
    protected boolean isFinish(MSGPacketExt msg){
        // commFlag 0x80 returns false (more packets follow); 0x08, the compression bit, on its own
        // returns true.
        if ((msg.mheader.commFlag & 0x80) != 0){
            return false;
        }
        return true;
    }

    public MSGReceiver() {
        String simpleName = getClass().getSimpleName();
        if (simpleName == null || simpleName.length() == 0){
            setName("MSGReceiver "+getName());
        } else{
            setName(simpleName+' '+getName());
        }
        // The thread starts here, before any subclass constructor body runs, so it is already live
        // while subclass fields are being set.
        start();
    }

    @Override
    public final void run() {
        try {
            while (running) {
                final MSGPacketExt msg;
                synchronized (buf) {
                    while (buf.isEmpty()) {
                        if (!running) {
                            // Covers a close that happens before the wait begins; during the wait,
                            // the interrupt from close makes wait throw instead.
                            throw new InterruptedException(
                                    "Interrupting the receiver thread");
                        }
                        buf.wait();
                    }
                    msg = (MSGPacketExt) buf.remove(0);
                }
                CommHandle.logTrace(0,
                        "MSGReceiver processMessage in: ", msg);
                try {
                    // An exception from processMessage is logged and the loop goes on to the next
                    // message.
                    processMessage(msg);
                } catch (Exception e) {
                    CommHandle
                            .logTrace("Exception during processMessage(msg)");
                    CommHandle.logException(e);
                }
                CommHandle.logTrace(0,
                        "MSGReceiver processMessage out:", msg);
            }
        } catch (InterruptedException ex) {
            CommHandle.logTrace(getClass().getName() + " is interrupted.");
        }
        // Messages still queued when the loop ends are discarded.
        synchronized (buf) {
            buf.clear();
        }
        buf = null;
    }

    public final void close() {
        running = false;
        // Wakes the thread if it is blocked in wait.
        interrupt();
        CommHandle.logTrace("MSGReceiver thread closed: " + this);
    }

    protected abstract void processMessage(MSGPacketExt msg);

    private boolean isValidPacket(MSGPacketExt msgExt) {
        int validation = CommUtil.checkValidPacket(msgExt);
        // checkValidPacket reports a valid packet by returning Integer.MIN_VALUE; any other value
        // counts as invalid.
        if (validation != Integer.MIN_VALUE){
            return false;
        }
        return true;
    }
    
    protected boolean isDispatchInvalidPacket(){
        return false;
    }
}
