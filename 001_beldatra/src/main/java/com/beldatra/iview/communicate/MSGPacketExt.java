/*
 * Pairs a MSGHead with a payload that may span several packets, built either by joining the
 * contents of MSGPackets in order or from a header and content array; toByte writes the header
 * bytes followed by the payload. The header's contentLength gives the payload size used for
 * serialization, while dataLength is a separate count that clearData resets without touching the
 * header.
 */
package com.beldatra.iview.communicate;

public class MSGPacketExt {
	public MSGHead mheader;
	public int dataLength;
	private byte[] data;
	
    public static final int MAX_CONTENT_LENGTH = 65510;
    
    public static final int EXT_HEAD_LENGTH = 2;
    
    /**
     * The upper bound DefaultCompressStrategy allows for inflated output.
     */
    public static final int MAX_DATA_LENGTH = 4127128;

	public MSGPacketExt() {
		mheader = new MSGHead();
		dataLength = 0;
	}
	
	/**
	 * Takes the packet's cached header object and its frameContent array by reference; nothing is
	 * copied.
	 */
	public MSGPacketExt(MSGPacket msg) {
		mheader = msg.getMSGHead();
		this.dataLength = mheader.contentLength;
		this.data = msg.frameContent;
	}

	/**
	 * The header comes from the first packet, with its contentLength set to the merged total.
	 * Each packet's frameContent must hold at least its
	 * contentLength bytes, or arraycopy throws.
	 */
	public MSGPacketExt(MSGPacket[] msgArray) {
	    if (msgArray == null || msgArray.length == 0) {
	        throw new IllegalArgumentException("packets is null or packets.length = 0");
	    }
	    mheader = msgArray[0].getMSGHead();
	    
	    int totalLength = 0;
	    for (int index = 0; index < msgArray.length; index++) {
	        // A first pass adds up the sizes so the merged array is allocated once.
	        totalLength += msgArray[index].getMSGHead().contentLength;
	    }
	    data = new byte[totalLength];
	    
	    int mergedContentLength = 0, length = 0;
	    for (int index = 0; index < msgArray.length; index++) {
	        length = msgArray[index].getMSGHead().contentLength;
	        // dataLength starts at 0 and ends equal to totalLength.
	        dataLength += length;
	        System.arraycopy(
	                msgArray[index].frameContent, 0, 
	                data, mergedContentLength, 
	                length); 
	        mergedContentLength += length;
	    }
	    // Set last: getMSGHead on the first packet refills this same head with its own length.
	    mheader.contentLength = totalLength;
	}
	
	public MSGPacketExt(MSGHead msgHead, byte[] content) {
		this(msgHead, content, (content != null ? content.length : 0));
	}

	public MSGPacketExt(MSGHead msgHead, byte[] content, int length) {
		if (msgHead == null) {
			throw new IllegalArgumentException("MSGHead is null.");
		}
		
		// The caller's header is kept and its contentLength is overwritten below.
		this.mheader = msgHead;

		if (content != null && length > 0) {
			// Capped at the array size, e.g. length 10 with 6 content bytes keeps 6.
			this.mheader.contentLength = (length <= content.length) ? length
					: content.length;
			this.data = new byte[this.mheader.contentLength];
			dataLength = this.data.length;
			System.arraycopy(content, 0, this.data, 0, this.mheader.contentLength);
		} else {
			this.mheader.contentLength = 0;
			this.data = null;
			dataLength = 0;
		}
	}

	public byte[] toByte() {
		// Sized by the header length; if data is longer than that, arraycopy throws, and if it is
		// shorter the tail stays zero-filled.
		byte[] b = new byte[MSGHead.HEAD_LEN + mheader.contentLength];
		System.arraycopy(mheader.toByte(),0,b,0,MSGHead.HEAD_LEN);
		if (data != null && data.length > 0) {
		    System.arraycopy(data,0,b,MSGHead.HEAD_LEN,data.length);
		}
		return b;
	}
	
	
	public MSGPacket[] parseMSGPacketExt(){
		return null;
	}

	/**
	 * The internal array itself is returned.
	 */
	public byte[] getData(){
		return this.data;
	}

	/**
	 * mheader.contentLength is left as it was, so a later toByte still makes room for the payload
	 * and fills it with zeros.
	 */
	public void clearData(){
		this.data = null;
		this.dataLength = 0;
	}
	public int length() {
		if (data != null) {
			return MSGHead.HEAD_LEN + data.length;
		} else {
			return MSGHead.HEAD_LEN;
		}
	}

	/**
	 * Returns 0 when there is no header.
	 */
	public int getCmdCode(){
		return mheader == null ? 0 : mheader.cmdCode;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(8 << 1);
		buf.append(mheader.toString());
		
		buf.append("dataLength=");
		buf.append(this.dataLength);
		
		return buf.toString();
	}
}
