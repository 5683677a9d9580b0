/*
 * Queues received packets handed over by sendToDispatch and gives them one at a time, in arrival
 * order, to a reader blocked in getMessage. Every access locks the list's own monitor. close
 * empties the queue and wakes any waiting reader, which then returns null.
 */
package com.beldatra.iview.communicate;

import java.util.ArrayList;

/**
 * DataAccepter buffers received messages until the dispatcher takes them.
 */
final class DataAccepter {
    private ArrayList recvBuffer = new ArrayList(10);
	/**
	 * add the message to the receive buffer and wake up waiting readers.
	 * 
	 * @param msgPacket MSGPacketExt
	 *            the message will be handled by MsgDispatcher
	 */
	void sendToDispatch(MSGPacketExt msgPacket) {
		CommHandle.logTrace("Receive a msgPacket and add this to recvBuffer.", 
				msgPacket, 1);
		
		synchronized(recvBuffer) {
		    recvBuffer.add(msgPacket);
            // notifyAll wakes any reader blocked in getMessage; the packet is already in the list
            // before the lock is released.
            recvBuffer.notifyAll();
        }

	}
	
	public void close() {
	    synchronized(recvBuffer) {
	        recvBuffer.clear();
            // Waking readers after clearing makes a blocked getMessage return null instead of
            // waiting forever.
            recvBuffer.notifyAll();
        }
	}
	
	final MSGPacketExt getMessage() {
	    if(null == recvBuffer) {
	        CommHandle.logTrace("<WARNING>DataAccepter.getMessage: "
	                +"recvBuffer is null.");
	        return null;
	    }
	    
	    try {
            synchronized(recvBuffer) {
                // Waits only once, not in a loop, so a wake-up from close, or any wake-up that
                // finds the list empty, returns null.
                if(recvBuffer.size() == 0) {
                    recvBuffer.wait();
                    
                    if(null == recvBuffer || recvBuffer.size() == 0) {
                        CommHandle.logTrace("DataAccepter recvBuffer.size() is:"
                                + recvBuffer.size());
                        return null;
                    }
                }
                
                // Removing from index 0 keeps packets in first-in, first-out order.
                return ((MSGPacketExt) (recvBuffer.remove(0)));
            }
        } catch (Exception e) {
            CommHandle.logException(e);
            CommHandle.logError("MsgDispatcher is interrupted!");
            return null;
        }
	}
}
