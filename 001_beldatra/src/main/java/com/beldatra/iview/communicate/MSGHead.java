/*
 * Holds the fixed 43-byte message header and converts it to and from bytes at fixed offsets, with
 * multi-byte fields packed and unpacked by the CommUtil helpers. toByte and fromByte use the same
 * offsets, so their results round-trip. The length field on the wire counts the two module bytes
 * at the end of the header, but contentLength does not: toByte adds 2 and fromByte subtracts 2.
 */
package com.beldatra.iview.communicate;

import java.util.Arrays;

public class MSGHead {
	public byte protocolVer;
	public int senderProcIP = 0;
	public char senderDeskID = 0;
	public char receiverDeskID = 0;
	public char senderProcHandle = 0;
	public char receiverProcHandle = 0;
	public char senderProcID = 0;
	public char receiverProcID = 0;
	public int cmdCode = 0;
	public byte msgType = 0;
	public char errCode = 0;
	public byte commFlag = 0;

	/**
	 * The eight reserved bytes sit at offsets 25 to 32; MSGPacket may share this same array by
	 * reference.
	 */
	public byte[] reserved;
	public char senderCmdHandle = 0;
	public char cmdHandle = 0;
	public int contentLength = 0;
	public byte senderModule = 0;
	public byte receiverModule = 0;
	/**
	 * 1 + 4 + six 2-byte ids (12) + 4 + 1 + 2 + 1 + 8 + 2 + 2 + 4 + 1 + 1 = 43.
	 */
	public static final int HEAD_LEN = 43;
	static final int PROTOCOL_COMMON = 10;
	static final int PROTOCOL_EXT = 11;
	static final int RESERVED_LEN = 8;
	/**
	 * Counts senderModule and receiverModule, the bytes at offsets 41 and 42, which the wire
	 * length field includes.
	 */
	static final int MODULE_LEN = 2;
	static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * A new header defaults to PROTOCOL_COMMON and gets a zero-filled eight-byte reserved array.
	 */
	public MSGHead() {
		protocolVer = PROTOCOL_COMMON;
		reserved = new byte[RESERVED_LEN];
	}

	public byte[] toByte() {
		byte[] b = new byte[HEAD_LEN];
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
		// reserved must hold at least RESERVED_LEN bytes, or arraycopy throws.
		System.arraycopy(reserved, 0, b, 25, RESERVED_LEN);
		temp = CommUtil.charToBytes(senderCmdHandle);
		b[33] = temp[0];
		b[34] = temp[1];
		temp = CommUtil.charToBytes(cmdHandle);
		b[35] = temp[0];
		b[36] = temp[1];
		// The module bytes are added here, so a contentLength of 100 is written as 102.
		temp = CommUtil.intToBytes(contentLength + MODULE_LEN);
		b[37] = temp[0];
		b[38] = temp[1];
		b[39] = temp[2];
		b[40] = temp[3];
		b[41] = senderModule;
		b[42] = receiverModule;

		return b;
	}

	/**
	 * Only the first HEAD_LEN bytes are read, and any later bytes are ignored; a shorter array
	 * throws with its full contents in the message.
	 */
	public void fromByte(byte[] b) throws Exception {
		if (b.length < HEAD_LEN) {
			throw new Exception("invalid length of MSG:" + Arrays.toString(b));
		}

		protocolVer = b[0];

		// One four-byte scratch array is reused for senderProcIP, cmdCode and the length field.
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
		// Writes into the existing reserved array, so a packet that shares that array sees the new
		// bytes.
		System.arraycopy(b, 25, reserved, 0, RESERVED_LEN);
		senderCmdHandle = CommUtil.bytesToChar(b[33], b[34]);
		cmdHandle = CommUtil.bytesToChar(b[35], b[36]);
		System.arraycopy(b, 37, temp, 0, 4);
		// No range check is made here, so a wire value of 0 or 1 yields a negative contentLength.
		contentLength = CommUtil.bytesToInt(temp) - MODULE_LEN;

		senderModule = b[41];
		receiverModule = b[42];

	}
	@Override
	public String toString() {
		// The initial capacity is 16 and the buffer grows as text is appended.
		StringBuffer buf = new StringBuffer(MODULE_LEN << 3);
		buf.append("protocolVer=");
		buf.append(this.protocolVer).append(LINE_SEPARATOR);

		buf.append("senderProcIP=");
		buf.append(this.senderProcIP).append(LINE_SEPARATOR);

		buf.append("senderDeskID=");
		// The char is cast to int so the number is printed, not a character.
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

		// errCode and commFlag are not included in this text.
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
}
