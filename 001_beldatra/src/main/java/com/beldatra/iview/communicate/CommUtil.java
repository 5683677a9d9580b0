package com.beldatra.iview.communicate;

import com.beldatra.iview.util.log.IviewLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * CommUtil is the utils class of MDP communicate system.
 */
public class CommUtil {
    private static IviewLogger logger = IviewLogger.getLogger(CommUtil.class,"IVIEW");

    private static final int MAX_UNSIGNED_BYTE = 0xff;
    private static final int CHAR_BYTES_NUM = 2;
    private static final int INT_BYTES_NUM = 4;
    private static final int ONE_BYTE_BITS = 8;
    private static final int TWO_BYTES_BITS = 16;
    private static final int THREE_BYTES_BITS = 24;

    public static byte[] charToBytes(char charNum) {
        byte[] byteNums = new byte[CHAR_BYTES_NUM];
        byteNums[0] = (byte) ((charNum & 0xffff) >> ONE_BYTE_BITS);
        byteNums[1] = (byte) (charNum & 0xff);
        return byteNums;
    }

    public static char bytesToChar(byte b1, byte b2) {
        int lowByte = b2 & 0xff;
        int highByte = (b1 & 0xff);
        highByte = (highByte << ONE_BYTE_BITS);
        return (char) (highByte + lowByte);
    }

    public static byte charToUnsignedByte(char charNum) {
        if(charNum > MAX_UNSIGNED_BYTE) {
            CommHandle.logException(4, new Exception("Char:" + charNum + " > 255"));
        }
        return (byte)charNum;
    }

    public static char unsignedByteToChar(byte b) {
        return (char)(b & 0xff);
    }

    public static byte[] intToBytes(int b) {
        byte[] byteNums = new byte[INT_BYTES_NUM];
        byteNums[0] = (byte) (b >> THREE_BYTES_BITS);
        byteNums[1] = (byte) (b >> TWO_BYTES_BITS);
        byteNums[2] = (byte) (b >> ONE_BYTE_BITS);
        byteNums[3] = (byte) (b);
        return byteNums;
    }

    public static int bytesToInt(byte[] b) {
        if (b.length != INT_BYTES_NUM) {
            throw new IllegalArgumentException("bytesToInt(): bytes.length != 4");
        }
        int mask = 0xff;
        return ((b[0] & mask) << THREE_BYTES_BITS) + ((b[1] & mask) << TWO_BYTES_BITS)
                + ((b[2] & mask) << ONE_BYTE_BITS) + (b[3] & mask);
    }

    /**
     * check errCode to see whether retransmit the msg
     * @param msgPacket the received packet
     * @return a dispatch error state, or VALID_PACKET if the packet is valid
     */
    final static int checkValidPacket(MSGPacketExt msgPacket) {
        if (msgPacket.mheader.errCode == ErrorCode.IMAP_MDP_DISP_ERROR) {
            CommHandle.logErrCode(1, "Invalid msg with errCode, ", msgPacket);
            return SendState.MDP_DISPATCH_ERROR;
        }else if (msgPacket.mheader.errCode == ErrorCode.IMAP_TMGR_DISP_ERROR) {
            CommHandle.logErrCode(1, "Invalid msg with errCode, ", msgPacket);
            return SendState.TMGR_DISPATCH_ERROR;
        }
        return VALID_PACKET;
    }
    
    public final static boolean isLastPacket(MSGPacketExt msgPacket) {
    	if ((msgPacket.mheader.commFlag & 0x80) != 0) {
    		return false;
    	}
    	return true;
    }
    
    public static String getLocalHostAddress() {
    	String ipAddress = null;
    	InetAddress iAddress = null;
    	try {
    		iAddress = InetAddress.getLocalHost();
    	} catch(UnknownHostException e) {
			logger.trace(e.getMessage());
			return ipAddress;
    	}
    	ipAddress = iAddress.getHostAddress();
    	return ipAddress;
    }
    
    public static class MessageType {
		public final static byte REQUESTBROADCAST = 1; // Broadcast message request type
		public final static byte RESPONSEBROADCAST = 2; // Broadcast message response type
		public final static byte REGISTER = 3; // Register message type
		public final static byte RESTART = 4; // Restart message type
		public final static byte SENDANSWERFRAME = 5; // Send ANSWER FRAME message type
		public final static byte REQUESTNOTBROADCAST = 6; // Not broadcast message
															// request type
		public final static byte RESPONSENOTBROADCAST = 7; // Not broadcast message
															// response type
		public final static byte TIMER = 8; // Timer message type
		public final static byte EXIT = 9; // Exit message type

		public final static byte SHAKEHAND = 16; // hand shake message type
		public final static byte RECONNECT = 17; // send login message for reconnect type
		
		public final static byte MSG_DISPFAIL_RSP  = 27; // server send to server source MDP when
														// server source MDP have dispatched msg fail
		public final static byte MSG_GETRESOURCE   = 28; // server source MDP send to there local MDP, get other MDP server's source infomation 
		public final static byte MSG_SERVER_STATE  = 21; // server source MDP send to server to broadcast it self server source management state

		static String getMsgTypeString(byte msgType) {
			switch (msgType) {
			case REQUESTBROADCAST:
				return "REQ_BC";
			case RESPONSEBROADCAST:
				return "RSP_BC";
			case REQUESTNOTBROADCAST:
				return "REQ_NBC";
			case RESPONSENOTBROADCAST:
				return "RSP_NBC";
			case REGISTER:
				return "REG";
			case RESTART:
				return "RESTART";
			case SENDANSWERFRAME:
				return "HAND_RSP";
			case TIMER:
				return "TIMER";
			case EXIT:
				return "EXIT";
			case SHAKEHAND:
				return "SHAKEHAND";
			case RECONNECT:
				return "RECONNECT";
			case MSG_SERVER_STATE:
				return "MSG_SERVER_STATE";
			case MSG_DISPFAIL_RSP:
				return "MSG_DISPFAIL_RSP";
			case MSG_GETRESOURCE:
				return "MSG_GETRESOURCE";
			default:
				return "Not_Define";
			}
		}
	}

    public static class CommState {
        public final static byte SOCKET_FAIL = -1;
        public final static byte NOT_REGISTERL = -2;
        public final static byte NOT_REGISTER = -2;
        public final static byte SOCKET_ERROR = -3;
        public final static byte NOT_CONNECT = -3;
        public final static byte NORMAL = 1;
        public final static byte CLOSED = 2;
    }	
    
	public interface SendState {
		public final static int MDP_DISPATCH_ERROR = -4;
		public final static int TMGR_DISPATCH_ERROR = -5;
		public final static int SOCKET_ERROR = -3;
		public final static int TIMEOUT = -1;
		public final static int SUCCESS = 0;
		public final static int DATA_ERROR = -2;
		public final static int SURCCESS = SUCCESS;
		public final static int INITIAL = 1;
		public final static int WAITING = 2;
		public final static int CANCEL = 3;
	}
	
	public interface ProcessID {
		public final static char MDP_PROCESSID = 2;
	}
	
	public interface ErrorCode {
		public final static char IMAP_MDP_DISP_ERROR = 3;
		public final static char IMAP_TMGR_DISP_ERROR = 4;
	}
	
	public interface CommNotify {
		public final static char UNCONNECTED = 1;
	}
    
    // marks a packet that passed the errCode check
    final static int VALID_PACKET = 0x80000000;     // max signed int 32bit -> 0x7FFFFFFF + 1
}
