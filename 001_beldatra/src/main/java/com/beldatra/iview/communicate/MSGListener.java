/*
 * Callback interface through which reply packets and command receive timeouts are delivered.
 */
package com.beldatra.iview.communicate;

public interface MSGListener {

	/**
	 * 收到应答消息
	 * 
	 * @return 是否继续等待下一条消息
	 */
	public boolean receiveMessage(MSGPacketExt msg);

	/**
	 * 消息接收超时
	 */
	public void timeout(int cmdCode, Character cmdHandle);

}
