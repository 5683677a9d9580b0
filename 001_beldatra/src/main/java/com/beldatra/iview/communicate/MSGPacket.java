/*
 * Represents one message as flat header fields plus a payload, serialized as the same 43-byte
 * layout MSGHead uses followed by the content bytes. fromByte parses that layout and rejects a
 * declared length that does not fit the input, and getMSGHead copies the fields into a header
 * object the packet caches and reuses. Version 11 marks the extended protocol, but here the
 * first-packet and last-packet checks always return false and toByteExt returns null.
 */
package com.beldatra.iview.communicate;


public class MSGPacket {

	public byte protocolVer;
	public int senderProcIP = 0;
	public char senderDeskID;
	public char receiverDeskID;
	public char senderProcHandle;
	public char receiverProcHandle;
	public char senderProcID;
	public char receiverProcID;
	public int cmdCode;
	public byte msgType;
	public char errCode = 0;
	public byte commFlag = 0;
	public byte[] reserved;
	public char senderCmdHandle;
	public char cmdHandle;
	public int contentLength;
	public byte senderModule;
	public byte receiverModule;
	/**
	 * Null whenever there is no payload; contentLength is then 0.
	 */
	public byte[] frameContent;
	/**
	 * Created on the first getMSGHead call and reused after that.
	 */
	private MSGHead head = null;
	private static final String LINE_SEPARATOR = MSGHead.LINE_SEPARATOR;
	 
	/**
	 * Leaves frameContent null, matching a zero contentLength.
	 */
	public MSGPacket() {
		protocolVer = MSGHead.PROTOCOL_COMMON;
		contentLength = 0;
		reserved = new byte[MSGHead.RESERVED_LEN];
	}

	/**
	 * The whole content array is used as the payload.
	 */
	public MSGPacket(MSGHead head, byte[] content) {
		this(head, content, (content != null ? content.length : 0));
	}

	/**
	 * errCode and commFlag are copied from head. reserved is assigned
	 * by reference, so the packet and head share one array.
	 */
	public MSGPacket(MSGHead head, byte[] content, int length) {
		this.protocolVer = head.protocolVer;
		this.senderProcIP = head.senderProcIP;
		this.senderDeskID = head.senderDeskID;
		this.receiverDeskID = head.receiverDeskID;
		this.senderProcHandle = head.senderProcHandle;
		this.receiverProcHandle = head.receiverProcHandle;
		this.senderProcID = head.senderProcID;
		this.receiverProcID = head.receiverProcID;
		
		this.cmdCode = head.cmdCode;
		this.msgType = head.msgType;
		this.errCode = head.errCode;
		this.commFlag = head.commFlag;
		this.reserved = head.reserved;
		this.senderCmdHandle = head.senderCmdHandle;
		this.cmdHandle = head.cmdHandle;
		this.senderModule = head.senderModule;
		this.receiverModule = head.receiverModule;
		// The length is capped by the array size, so length 10 with a 6-byte array copies 6 bytes;
		// the copy keeps later changes to the caller's array out of the packet.
		if (content != null && length > 0) {
			this.contentLength = (length <= content.length) ? length
					: content.length;
			this.frameContent = new byte[contentLength];
			System.arraycopy(content, 0, frameContent, 0, contentLength);
		} else {
			// Null content or a non-positive length gives an empty packet.
			this.contentLength = 0;
			this.frameContent = null;
		}
	}

	public byte[] toByte() {
		byte[] b = new byte[MSGHead.HEAD_LEN + contentLength];
		b[0] = protocolVer;
		byte[] temp = CommUtil.intToBytes(senderProcIP);
		b[1] = temp[0];
		b[2] = temp[1];
		b[3] = temp[2];
		b[4] = temp[3];

		temp = CommUtil.charToBytes(senderDeskID);
		b[5] = temp[0];
		b[6] = temp[1];
		temp = CommUtil.charToBytes(receiverDeskID);
		b[7] = temp[0];
		b[8] = temp[1];
		temp = CommUtil.charToBytes(senderProcHandle);
		b[9] = temp[0];
		b[10] = temp[1];
		temp = CommUtil.charToBytes(receiverProcHandle);
		b[11] = temp[0];
		b[12] = temp[1];
		temp = CommUtil.charToBytes(senderProcID);
		b[13] = temp[0];
		b[14] = temp[1];
		temp = CommUtil.charToBytes(receiverProcID);
		b[15] = temp[0];
		b[16] = temp[1];
		temp = CommUtil.intToBytes(cmdCode);
		b[17] = temp[0];
		b[18] = temp[1];
		b[19] = temp[2];
		b[20] = temp[3];
		b[21] = msgType;
		temp = CommUtil.charToBytes(errCode);
		b[22] = temp[0];
		b[23] = temp[1];
		b[24] = commFlag;
		// reserved must hold at least RESERVED_LEN bytes.
		System.arraycopy(reserved, 0, b, 25, MSGHead.RESERVED_LEN);
		temp = CommUtil.charToBytes(senderCmdHandle);
		b[33] = temp[0];
		b[34] = temp[1];
		temp = CommUtil.charToBytes(cmdHandle);
		b[35] = temp[0];
		b[36] = temp[1];
		// The length field includes the two module bytes, so 100 content bytes are written as 102.
		temp = CommUtil.intToBytes(contentLength + MSGHead.MODULE_LEN);
		b[37] = temp[0];
		b[38] = temp[1];
		b[39] = temp[2];
		b[40] = temp[3];
		b[41] = senderModule;
		b[42] = receiverModule;
		
		// The payload is copied only when frameContent matches contentLength exactly; otherwise
		// the payload area stays zero-filled, e.g. contentLength 5 with a 4-byte frameContent
		// yields five zero bytes.
		if (contentLength > 0 && frameContent!=null && frameContent.length == contentLength){
			System.arraycopy(frameContent,0, b, MSGHead.HEAD_LEN, contentLength);
		}

		return b;
	}

	public byte[] toByteExt(){
		return null;
	}
	
	public void fromByte(byte[] b) throws Exception {
		if (b.length < MSGHead.HEAD_LEN) {
			// Unlike MSGHead.fromByte, only the input length goes into the error text.
			throw new Exception("invalid length of MSG:" + b.length);
		}

		protocolVer = b[0];

		byte[] temp = new byte[4];
		System.arraycopy(b, 1, temp, 0, 4);
		senderProcIP = CommUtil.bytesToInt(temp);

		senderDeskID = CommUtil.bytesToChar(b[5], b[6]);
		receiverDeskID = CommUtil.bytesToChar(b[7], b[8]);
		senderProcHandle = CommUtil.bytesToChar(b[9], b[10]);
		receiverProcHandle = CommUtil.bytesToChar(b[11], b[12]);
		senderProcID = CommUtil.bytesToChar(b[13], b[14]);
		receiverProcID = CommUtil.bytesToChar(b[15], b[16]);

		System.arraycopy(b, 17, temp, 0, 4);
		cmdCode = CommUtil.bytesToInt(temp);

		msgType = b[21];
		errCode = CommUtil.bytesToChar(b[22], b[23]);
		commFlag = b[24];
		// Copies into the current reserved array, which may be shared with a MSGHead.
		System.arraycopy(b, 25, reserved, 0, MSGHead.RESERVED_LEN);
		senderCmdHandle = CommUtil.bytesToChar(b[33], b[34]);
		cmdHandle = CommUtil.bytesToChar(b[35], b[36]);
		System.arraycopy(b, 37, temp, 0, 4);
		// The two module bytes are removed from the wire length, so a field value of 102 means 100
		// content bytes.
		contentLength = CommUtil.bytesToInt(temp) - MSGHead.MODULE_LEN;

		senderModule = b[41];
		receiverModule = b[42];		

		// This rejects a declared content length that is negative or runs past the input.
		if (contentLength < 0 || b.length < MSGHead.HEAD_LEN + contentLength) {
			// All header fields above are already overwritten when this throws, so a failed parse
			// leaves the packet partly updated. A wire length of 1 (contentLength -1) fails here.
			throw new Exception("invalid value");
		}

		// A zero length gives null content, the same convention the constructors use.
		if(contentLength == 0) {
			this.frameContent = null;
		} else {
			this.frameContent = new byte[contentLength];
			// Bytes past HEAD_LEN + contentLength are ignored.
			System.arraycopy(b,MSGHead.HEAD_LEN, frameContent, 0,contentLength);
		}
		
	}

	/**
	 * The size comes from the actual frameContent array, not from contentLength.
	 */
	public int length() {
		if (frameContent != null) {
			return MSGHead.HEAD_LEN + frameContent.length;
		} else {
			return MSGHead.HEAD_LEN;
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(MSGHead.MODULE_LEN << 3);
		buf.append("protocolVer=");
		buf.append(this.protocolVer).append(LINE_SEPARATOR);

		buf.append("senderProcIP=");
		buf.append(this.senderProcIP).append(LINE_SEPARATOR);

		buf.append("senderDeskID=");
		buf.append((int) this.senderDeskID).append(LINE_SEPARATOR);

		buf.append("receiverDeskID=");
		buf.append((int) this.receiverDeskID).append(LINE_SEPARATOR);

		buf.append("senderProcHandle=");
		buf.append((int) this.senderProcHandle).append(LINE_SEPARATOR);

		buf.append("receiverProcHandle=");
		buf.append((int) this.receiverProcHandle).append(LINE_SEPARATOR);

		buf.append("senderProcID=");
		buf.append((int) this.senderProcID).append(LINE_SEPARATOR);

		buf.append("receiverProcID=");
		buf.append((int) this.receiverProcID).append(LINE_SEPARATOR);

		buf.append("cmdCode=");
		buf.append(this.cmdCode).append(LINE_SEPARATOR);

		buf.append("msgType=");
		buf.append(this.msgType).append(LINE_SEPARATOR);

		buf.append("reserved=");
		for (int i = 0; i < reserved.length; ++i) {
			buf.append(reserved[i]).append(' ');
		}
		buf.append(LINE_SEPARATOR);

		buf.append("senderCmdHandle=");
		buf.append((int) this.senderCmdHandle).append(LINE_SEPARATOR);

		buf.append("cmdHandle=");
		buf.append((int) this.cmdHandle).append(LINE_SEPARATOR);

		buf.append("contentLength=");
		buf.append(this.contentLength).append(LINE_SEPARATOR);

		buf.append("senderModule=");
		buf.append(this.senderModule).append(LINE_SEPARATOR);

		buf.append("receiverModule=");
		buf.append(this.receiverModule).append(LINE_SEPARATOR);

		return buf.toString();
	}

	/**
	 * The same MSGHead instance is returned and overwritten on each call, so an earlier result
	 * changes too. errCode and commFlag are copied along with the other fields.
	 */
	public MSGHead getMSGHead(){
		// The cached head is reused, not replaced, on each call.
		if (head==null) {
			head = new MSGHead();
		} 

		head.protocolVer = this.protocolVer;						
		head.senderProcIP = this.senderProcIP;					    
		head.senderDeskID = this.senderDeskID;							
		head.receiverDeskID = this.receiverDeskID;							
		head.senderProcHandle = this.senderProcHandle;						
		head.receiverProcHandle = this.receiverProcHandle;						
		head.senderProcID = this.senderProcID;							
		head.receiverProcID = this.receiverProcID;							

		head.cmdCode = this.cmdCode;									
		head.msgType = this.msgType;								
		// Shared by reference, so later changes to either array show through both objects.
		head.reserved = this.reserved;								
		head.senderCmdHandle = this.senderCmdHandle;						
		head.cmdHandle = this.cmdHandle;								
		// Like the packet field, this excludes the module bytes.
		head.contentLength = this.contentLength;							
		head.senderModule = this.senderModule;							
		head.receiverModule = this.receiverModule;
		head.errCode = this.errCode;
		head.commFlag = this.commFlag;

		return head;
	}
	
	/**
	 * True only when the version byte equals PROTOCOL_EXT (11).
	 */
	public boolean isProtocolExt() {
		return protocolVer == MSGHead.PROTOCOL_EXT;
	}

	public boolean isLastPacketOfProtocolExt() {
		return false;
	}

	public boolean isFirstPacketOfProtocolExt() {
		return false;
	}
	
}
