/*
 * Keeps one TCP connection, optionally through SSL or a proxy, to a message process called MDP. It
 * registers with MDP, sends request packets under rolling command handles and reports replies
 * through MSGListener and receiver objects. connect opens the socket and starts a CommReader, then
 * builds a DataAccepter and a MsgDispatcher, registers, and starts a Timer that runs the
 * handshake. Every send goes through the synchronized sendAsyncMessage, which may append the
 * JVM-wide session-token frame before writing. On a handshake timeout or a write error,
 * handleError hands the handle to the static Reconnector; closeCommHandle tears everything down in
 * a fixed order. The state byte (1 open, 2 closed, -3 failed) and the closed flag gate which sends
 * and reconnects are allowed.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import net.commustru.fstru.FStruEncoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class CommHandle implements CommService {
	/**
	 * Shared by all instances; every log helper below writes through it, after checking debug and
	 * debug_level.
	 */
	private static IviewLogger logger =IviewLogger.getLogger(CommHandle.class,"IVIEW");
	/**handshake interval*/
	private static final int HAND_INTERVAL = 10000;
	
	/**minimum interval between 2 handshakes*/
	private static final int MIN_HANDSHAKE_INTERVAL = 20000;
	
	/**register message data length, not including MSGHead*/
	private static final int REGISTER_DATA_LEN = 15;
	
	/**
	 * Width of the maximum-message-length field read from the register response data.
	 */
	private static final int MDP_DATA_LEN = 4;
	/**
	 * Byte offset of that field inside the register response data, so bytes 5 to 8 hold it.
	 */
	private static final int MDP_MSGLEN_OFFSET = 5;
	
	/**register timeout, 40 seconds*/
	private static final int REGISTER_TIMEOUT = 40000;
	
	/**minimum value of cmdHandle*/
	private static final int MIN_CMDHANDLE = 1;

	/**maximum value of cmdHandle*/
	private static final int MAX_CMDHANDLE = 0xFFFA; //65530;
	
	/**minimum value of timeout time, 1 second*/
	/*package*/ static final int MIN_TIMEOUT = 1000;
	
	/**default value of timeout time, 9 seconds*/
	private static final int DEFAULT_TIMEOUT = 9000;
	
	/**default shakehand timeout time, 60 seconds*/
	private static final int DEFAULT_HANDSHAKE_TIMEOUT = 60000;
	
	/**
	 * Used for the one-second pause between socket attempts and to turn setShakeHandTimeout
	 * seconds into milliseconds.
	 */
	private static final int ONE_SECOND = 1000;
	
	/**
	 * Returned by sendAsyncMessage when a packet exceeds msgMaxLength. As a char it is 0xFFFF,
	 * above MAX_CMDHANDLE, so it can never clash with a real handle.
	 */
	private static final int MSG_SIZE_OVERFLOW = -1;
	
	/**MDP host's name or IP address*/
	private String hostName = null;

	/**MDP host's port number*/
	private int hostPort = -1;
	
	/**the IVIEW server's IP address if this connection should be proxied*/
	private String remoteIP = null;
	
	/**the IVIEW server's port number if this connection should be proxied*/
	private int remotePort = -1;
	
	/**whether this connection goes through a proxy*/
	private boolean isProxy = false;
	
	/**TCP socket*/
	private Socket socket = null;
	
	/**input stream*/
	private BufferedInputStream in = null;
	
	/**output stream*/
	private BufferedOutputStream out = null;
	
	/**command handle, thread safe*/
	private AtomicInteger cmdHandle = new AtomicInteger(MIN_CMDHANDLE);
	
	/**data accepter*/
	private DataAccepter dataAccepter = null;
	
	/**reader thread*/
	private CommReader reader = null;
	
	/**message dispatch thread*/
	private  MsgDispatcher dispatcher = null;
	
	/**timeout time*/
	int timeout = DEFAULT_TIMEOUT;
	
	/**timer for handshake*/
	private Timer shakeTimer = null;
	
	/**handshake task*/
	private HandShakeTask shakeTask = null;
	
	/**desktop ID*/
	private char desktopID =0; 
	
	/**process ID*/
	private char procID = 0;
	
	/**process handle*/
	private char procHandle = 0;
	
	/**status of commhandle: 1 opened, 2 closed, -3 not initialized or failed*/
	private byte state = -3;
	
	/**comm listener*/
	private MSGListener commListener = null;
	
	/**handshake timeout time*/
	private static int shakeHandTimeOut = DEFAULT_HANDSHAKE_TIMEOUT;
	
	/**SSLConnector*/
	private SSLConnector sslConnector = null;
	
	/**
	 * 是否已connect成功，且发了RegisterMessage到MDP上
	 */
	private volatile boolean  isRegistered = false;
	/**handshake message*/
	private MSGPacketExt handShakeMsg = null;
	
	/**last response time of handshake message*/
	private long lastEchoTime = 0;
	
	/**communication state listener*/
	private CommStateListener stateListener = null;
	
	/**reconnector*/
	private static Reconnector reconnetor = null;
	
	/**maximum length of message*/
	private int msgMaxLength = 4096 * 1024;
	
	/**the commands that will not write trace log*/
	private static int[] noTraceCommands = null;   

	/**indicate whether debug is enabled*/
	public static boolean debug = true;
	
	/**
	 * Level names accepted case-insensitively by setDebugLevel.
	 */
	private static final String LEVEL_ALL = "All";
	private static final String LEVEL_TRACE = "Trace";
	private static final String LEVEL_WARNING = "Warning";
	private static final String LEVEL_ERROR = "Error";
	
	/**
	 * Numeric debug levels. A message is logged when debug_level is at or below the level passed,
	 * so ALL logs everything and ERROR keeps only errors and exceptions.
	 */
	public static final int ALL = 0;
	public static final int TRACE = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;
			
	/**debug level*/
	public static int debug_level = TRACE;
	
	/**
	 * Bounds both socket-open attempts and registration attempts in connect: three of each.
	 */
	private static final int RETRY_COUNT = 3;
	
	/**indicate if this handle is closed*/
	private boolean closed = false;
	
	/**
	 * Static count of constructed handles. It is read when threads are started, to give them
	 * names.
	 */
	protected static int instanceCount = 0;
	
	/**
	 * Each construction bumps the JVM-wide counter used in thread names.
	 */
	public  CommHandle() {
		instanceCount ++;
	}
	
	/**
	 * Registration attempts made so far across the nested connect calls. It is reset to 0 on
	 * success or after the last failure, and closeCommHandle reads it to decide whether to keep
	 * the SSL connector.
	 */
	private int regCount = 0;
	
	/**
	 * One typed item of the frame content added to outgoing packets. The session token is the only
	 * kind built here.
	 */
	private static class ContentBlock {
		private byte[] contentBytes = null;
		private byte type = 0;      
		/**
		 * The bytes are copied, so later changes to the caller's array do not reach the frame.
		 * With null bytes contentBytes stays null and type stays 0.
		 */
		ContentBlock(byte[] bytes, byte typeI) {
			if (null != bytes) {
				contentBytes = new byte[bytes.length];
				System.arraycopy(bytes, 0, contentBytes, 0, bytes.length);
				type = typeI;
			}
		}

		/**
		 * Converts ContentBlock into byte array as below: -

		 * [ByteData[N]][ByteLength[1]][Type[1]]
		 * @return
		 */
		public byte[] toBytes() {
			// Layout is data, then one length byte, then the type. A 3-byte token {a,b,c} of type
			// SECURITY_TOKEN becomes {a,b,c,3,1}.
			byte[] returnBytes = new byte[contentBytes.length + 2];
			System.arraycopy(contentBytes, 0, returnBytes, 0, contentBytes.length);
			// The byte cast alone keeps the low 8 bits. setCurrentSession caps tokens at 255 bytes
			// so the length fits.
			returnBytes[contentBytes.length] = (byte) (contentBytes.length & HEX_FF);
			returnBytes[contentBytes.length + 1] = type;
			return returnBytes;
		}
	}
	
	
	
	/**
	 * Static, so the session token set through setCurrentSession is added to packets from every
	 * CommHandle in the JVM.
	 */
	static private ArrayList<ContentBlock> contentBlocks = new ArrayList<ContentBlock>(1);
	/**
	 * Copy of the current session token, possibly truncated. It is cleared along with
	 * contentBlocks when null is passed.
	 */
	static  private byte[] tokenBytes = null;
	
	/**
	 * Start and end markers that bracket the frame content appended to a payload.
	 */
	private static final byte MAGIC_EB = (byte) 0xEB; // -21;

	private static final byte MAGIC_ED = (byte) 0xED; // -19;
	
	/**
	 * Bit OR-ed into the header's communication-flag byte to mark that the payload carries frame
	 * content.
	 */
	private static final byte FRAMECONTENT_FLAG = (byte) 0x04;
	
	private static final byte SECURITY_TOKEN = (byte) 0x01;
	
	/**
	 * This is a byte of value -1. In int arithmetic a mask with it keeps every bit, so in
	 * getTwoBytes and toBytes the byte cast does the actual truncation.
	 */
	private static final byte HEX_FF = (byte) 0xFF; // 255;
	
	/**
	 * Offsets inside the serialized MSGHead: the flag byte, and the two bytes that receive the
	 * frame-content length, high byte first.
	 */
	private static final int COMMFLAG_POSITION = 24;
	
	private static final int RESV_BYTES_LEN_00 = 27;
	
	private static final int RESV_BYTES_LEN_01 = 28;
	
	private static final int MAX_BYTE_RANGE = 255;
	
	private static final int EIGHT = 8;
	
	private static final int SIXTEEN = 16;
	
	private static final int THOUSAND = 1000;

	/**
	 * Converts integer to a two byte[] as below: -
	 * 
	 * 1(integer)->{{0, 1}}
	 * 1024(integer)->{{4, 0}}
	 * @param length
	 * @return
	 */
	private static byte[] getTwoBytes(int length) {
		byte[] returnBytes = new byte[2];
		returnBytes[0] = 0x00;
		returnBytes[1] = 0x00;
		// Big-endian split into two bytes. 1024 gives {4,0} and 300 gives {1,44}. A length above
		// 65535 loses its upper bits, and any value above 255 is also traced.
		returnBytes = new byte[] { (byte) ((length >> EIGHT) & HEX_FF),
				(byte) ((length) & HEX_FF) };
		if (length > MAX_BYTE_RANGE) {
			logTrace("The input is larger than max-value of a byte:"
					+ length);
		}
		return returnBytes;
	}
	

	/**
	 * Checks if a frame-content is required for the message type passed.
	 * 
	 * @param msgType
	 * @return
	 */
	private static boolean isFrameContentRequired(int msgType) {
		// The four request and response message types are the only ones that may carry frame
		// content.
		boolean flag = false;
		switch (msgType) {
		case CommUtil.MessageType.REQUESTBROADCAST:
			flag = true;
			break;
		case CommUtil.MessageType.RESPONSEBROADCAST:
			flag = true;
			break;
		case CommUtil.MessageType.REQUESTNOTBROADCAST:
			flag = true;
			break;
		case CommUtil.MessageType.RESPONSENOTBROADCAST:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		// Even for those types, nothing is added until a session token has been set.
		if (flag && contentBlocks.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Converts all the content blocks stored in contentBlocks to a byte[]
	 * 
	 * [MAGIC_EB][ContentBlock-List][ContentBlock Count (one byte)][MAGIC_ED]
	 * 
	 * @return
	 * @throws IOException
	 */
	private static byte[] getFrameContentBytes() throws IOException {

		// Result is [EB][block bytes...][count][ED]. One 3-byte token gives 1 + 5 + 1 + 1 = 8
		// bytes. The count is cast to a byte, but setCurrentSession keeps at most one block.
		byte contentCount = (byte) contentBlocks.size();
		ByteArrayOutputStream baOutStream = new ByteArrayOutputStream();
		baOutStream.write(MAGIC_EB);
		for (int index = 0; index < contentCount; index++) {
			baOutStream.write(contentBlocks.get(index).toBytes());
		}
		baOutStream.write(contentCount);
		baOutStream.write(MAGIC_ED);

		return baOutStream.toByteArray();
	}
	
	/**
	 * Returns the same packet when no frame is needed. Otherwise it returns a new packet with a
	 * rebuilt header and an extended payload, leaving the caller's packet unchanged, so later
	 * header edits by sendAsyncMessage apply only to the packet actually written.
	 */
	private MSGPacketExt checkAndAddFrameContent(MSGPacketExt sendMsg) throws Exception {
		int contentLength = 0;
		if (null != sendMsg) {
			// A packet with no header is passed through untouched, as is one whose type or the
			// empty token list rules out a frame.
			if (null == sendMsg.mheader || false == isFrameContentRequired(sendMsg.mheader.msgType)) {
				logTrace("No frame-contents to add to packet.");
				return sendMsg;
			}
			byte[] frameContentBytes = getFrameContentBytes();
			contentLength = 0;
			// The header records only the frame's length, not the whole payload's. An 8-byte frame
			// gives {0,8}.
			byte[] resvBytes = getTwoBytes(frameContentBytes.length);
			MSGPacketExt packet = sendMsg;
			byte[] payload = packet.getData();
			byte[] newPayload = null;
			// Example: a 20-byte payload and an 8-byte frame give contentLength 28, with the frame
			// at bytes 20 to 27.
			if (null != payload) {
				contentLength = payload.length
						+ frameContentBytes.length;
				newPayload = new byte[contentLength];
				System.arraycopy(payload, 0, newPayload, 0, payload.length);
				System.arraycopy(frameContentBytes, 0, newPayload, payload.length, frameContentBytes.length);
			} else {
				logTrace("Packet data is null.");
				newPayload = getFrameContentBytes();
				contentLength = newPayload.length;
			}

			// The header is edited as raw bytes and then parsed back into a fresh MSGHead, so the
			// flag bit and length bytes sit at their wire positions. contentLength is then
			// overwritten with the combined size.
			byte[] headerBytes = packet.mheader.toByte();
			headerBytes[COMMFLAG_POSITION] = (byte) (headerBytes[COMMFLAG_POSITION] | FRAMECONTENT_FLAG);
			headerBytes[RESV_BYTES_LEN_00] = resvBytes[0];
			headerBytes[RESV_BYTES_LEN_01] = resvBytes[1];
			MSGHead headerEx = new MSGHead();
			headerEx.fromByte(headerBytes);
			headerEx.contentLength = contentLength;
			packet = new MSGPacketExt(headerEx, newPayload);
			logTrace("Frame-content appended to packet. contentLength="+ contentLength);
			return packet;
		}
		logTrace("No frame-contents to add to packet.");
		return sendMsg;
	}

	/**
	 * @param sessionToken
	 */
	public static void setCurrentSession(byte[] sessionToken) {
		// Replaces the token used by all handles. Null clears it, so later packets go out without
		// frame content. A 300-byte token keeps only its first 255 bytes.
		int tokenLength = 0;
		logger.debug("ContentBlocks will be changed.");
		if (null == sessionToken) {
			logTrace("Method called with null. contentBlocks will be cleared.");
			tokenBytes = null;
			contentBlocks.clear();
		} else {
			tokenLength = sessionToken.length;
			if (tokenLength > MAX_BYTE_RANGE) {
				logError("Token is longer than 255 bytes. Extra bytes will be truncated.");
				tokenLength = MAX_BYTE_RANGE;
			}
			tokenBytes = new byte[tokenLength];
			System.arraycopy(sessionToken, 0, tokenBytes, 0, tokenLength);
			// The list is cleared before the add, so at most one token block exists at any time.
			contentBlocks.clear();
			ContentBlock blockToken = new ContentBlock(tokenBytes,
					SECURITY_TOKEN);
			contentBlocks.add(blockToken);
			logTrace("Session-token added. contentBlocks.size=" + contentBlocks.size());

		}
	}

	
	/**
	 * Connects to the proxy.
	 * 
	 * @param mdpHost
	 *            MDP host's name or IP address
	 * @param mdpPort
	 *            MDP host's port number
	 * @param remoteIP
	 *            IVIEW server's IP address
	 * @param remotePort
	 *            IVIEW server's port number
	 * @param nDeskID
	 *            desktop ID
	 * @param nProcID
	 *            process ID
	 * @param listener
	 *            the listener who handle the connection data
	 * @throws IOException
	 * @throws CommRegisterException
	 */
	public void connect(String mdpHost, int mdpPort, String remoteIP,
			int remotePort, char nDeskID, char nProcID, MSGListener listener)
			throws IOException, CommRegisterException {
		// The proxy fields are stored before connecting because openSocket reads isProxy, remoteIP
		// and remotePort to run the proxy exchange.
		commListener = listener;
		isProxy = true;
		this.remoteIP = remoteIP;
		this.remotePort = remotePort;
		connect(mdpHost, mdpPort, nDeskID, nProcID);
	}

	/**
	 * Connects to the MDP which is the normal situation.
	 * 
	 * @param mdpHost
	 *            MDP host's name or IP address
	 * @param mdpPort
	 *            MDP host's port number
	 * @param nDeskID
	 *            desktop ID
	 * @param nProcID
	 *            process ID
	 * @param listener
	 *            the listener who handle the connection data
	 * @throws IOException
	 * @throws CommRegisterException
	 */
	public void connect(String mdpHost, int mdpPort, char nDeskID,
			char nProcID, MSGListener listener) throws IOException,
			CommRegisterException {
		// Clears isProxy so a handle that was once proxied connects directly this time.
		commListener = listener;
		isProxy = false;
		connect(mdpHost, mdpPort, nDeskID, nProcID);
		
	}

	/**
	 * Connects to the MDP without changing the listener. In other situations the user should
	 * use connect(String mdpHost,int mdpPort, char nDeskID,char nProcID,MSGListener listener).
	 * @param mdpHost
	 * @param mdpPort
	 * @param nDeskID
	 * @param nProcID
	 * @throws IOException
	 * @throws CommRegisterException
	 */
	public void connect(String mdpHost, int mdpPort, char nDeskID,
			char nProcID) throws IOException, CommRegisterException {
		
		// Reset first so that handleError, if triggered during connect, cancels receivers but does
		// not try to reconnect.
		isRegistered = false;
		//尝试3次，如不成功抛出异常
		int retryCount=0;
		try {
			// There are three attempts in all, one second apart. After the third failure the throw
			// inside the loop ends connect before the break can be reached. An interrupt during
			// the pause restores the interrupt flag and is also reported as IOException.
			boolean connectSuccOrNot=openSocket(mdpHost, mdpPort);
			while(connectSuccOrNot==false) {
				if(retryCount++>=RETRY_COUNT) break;
				Thread.sleep(ONE_SECOND);
				//当重试到第3次，抛出异常，否则就只是打个步骤日志
				if(retryCount==RETRY_COUNT) throw new IOException("Can't open socket or I/O stream");//在重试到第3次后，会抛出异常
				logTrace("Failed to connect to MDP, remaining retry count: " + (RETRY_COUNT - retryCount));
				
				connectSuccOrNot=openSocket(mdpHost, mdpPort);
			}
		} catch (InterruptedException e) {
			logException(e);
			Thread.currentThread().interrupt();
			throw new IOException("Can't open socket or I/O stream");
		}
		// The IDs are stored before registProcess, which copies them into the register header.
		desktopID = nDeskID;
		procID = nProcID;
		// 数据处理线程
		dataAccepter = new DataAccepter();
		// openSocket built the reader with the previous accepter, or none, so it must be pointed
		// at the new one before any data is dispatched.
		reader.setAccepter(dataAccepter);
		// 消息分发线程
		dispatcher = new MsgDispatcher(this, dataAccepter);
		dispatcher.setName("MsgDispatcher-"+instanceCount);
		dispatcher.start();
		// The state must be 1 before registration, or sendAsyncMessage would refuse the REGISTER
		// packet.
		state = 1;

		// On failure the handle is closed and connect recurses. regCount goes 0 to 1, 1 to 2, then
		// on the third failure reaches 3, is reset and CommRegisterException is thrown. The return
		// stops the outer call from re-running the success steps.
		if (registProcess() != 0 && RETRY_COUNT > regCount++) {
			closeCommHandle();
			logTrace("Failed to register to MDP, remaining retry count: "+ (RETRY_COUNT - regCount));
			if (RETRY_COUNT == regCount) {
				regCount = 0;
				throw new CommRegisterException();
			}
			connect(mdpHost, mdpPort, nDeskID, nProcID);
			return;
		}
		// Success path. The handle is marked open and registered before the handshake timer
		// starts, because handleError skips reconnecting while isRegistered is false.
		regCount=0;
		closed = false;
		isRegistered = true;
		startHandShake();
		
		// The host and port are kept only after success, for reconnect to reuse.
		this.hostName = mdpHost;
		this.hostPort = mdpPort;
		
	}

	/**
	 * Opens socket and I/O stream. The default process is direct connection to MDP host. If the connection should
	 * proxy to the final destination, handShakeWithProxy() will be called after the stream is opened.
	 * 
	 * @param mdpHost
	 *            MDP host's name or IP address
	 * @param mdpPort
	 *            MDP host's port number
	 * @return true if the socket opened successfully, false otherwise.
	 */
	private boolean openSocket(String mdpHost, int mdpPort) {
		// Returns false instead of throwing on any failure. connect decides whether to retry, and
		// reconnect gives up at once.
		try {
			StringBuffer temp = new StringBuffer(16);
			temp.append("Open socket with ");
			temp.append(mdpHost);
			temp.append(':');
			temp.append(mdpPort);
			logTrace(temp.toString());
			
			// An SSL connector set through setSSLConnector takes priority over a plain socket.
			if (null != sslConnector) {
				logTrace("Creating SSL Socket");
				socket = sslConnector.createSSLSocket(mdpHost, mdpPort);
			} else {
				logTrace("Creating Non-SSL Socket");
				socket = null;
				
				// When the USED_LOCAL_IP_ENV system property names a local address, the socket
				// binds to it with an ephemeral port (0).
				String iviewHost=System.getProperty("USED_LOCAL_IP_ENV");
				if(null!=iviewHost&&!iviewHost.trim().equals("")){
					InetAddress iNetAddress = InetAddress.getByName(iviewHost);  
					socket = new Socket(mdpHost, mdpPort, iNetAddress, 0); 
				} else {
					// Otherwise the local address the OS picked is written back into the property.
					// Every later plain socket in this JVM, for any handle, then binds to that
					// same address.
					socket = new Socket(mdpHost, mdpPort);
					String selectedIP = socket.getLocalAddress().getHostAddress();
					logger.debug("System Property USED_LOCAL_IP_ENV is set:"+selectedIP);
					System.setProperty("USED_LOCAL_IP_ENV", selectedIP);
				}
			}

			if (socket == null) {
				logTrace("Open socket failed! ");
				return false;
			}
			// Nagle is disabled so small request packets are sent without delay.
			socket.setTcpNoDelay(true);

		} catch (IOException e) {
			logException(e);
			return false;
		} catch (Exception e) {
			logException(e);
			return false;
		}

		try {
			// If either stream cannot be opened, the output stream and socket are closed and false
			// is returned, leaving no half-open connection.
			out = new BufferedOutputStream(socket.getOutputStream());
			in = new BufferedInputStream(socket.getInputStream());
		} catch (Exception ioerr) {
			try {
				if (null != out) {
					out.close();
					out = null;
				}
			} catch (Exception e) {
				logException(e);
			}

			try {
				socket.close();
				socket = null;
			} catch (Exception e) {
				logException(e);
			}

			return false;
		}
		
		// if this connection is a private connection, it should proxy to final destination
		if (isProxy && false == handShakeWithProxy()) {
			// A failed proxy exchange closes the socket just opened, and the attempt counts as
			// failed.
			closeSocket();
			return false;			
		}
		
		// Any previous reader is closed before a new one is started on the new input stream. The
		// new one takes the current dataAccepter, which is null on a first connect until connect
		// sets it.
		if (null != reader) {
			reader.close();
		}
		reader = new CommReader(this, in, dataAccepter);
		reader.setName("CommReader-"+instanceCount);
		reader.start();

		return true;
	}

	/**
	 * Performs the handshake with proxy.
	 * 
	 * @return true if the handshake is performed successfully, false otherwise.
	 */
	private boolean handShakeWithProxy() {
		// Two exchanges on the raw streams: a method request answered by 2 bytes, then a connect
		// request for remoteIP and remotePort answered by 10 bytes. A single short read counts as
		// failure and is not retried.
		Sock5MethodRequest req = null;
		Sock5MethodResponse resp = null;
		Sock5Request conn = null;
		Sock5Request connResp = null;
		byte[] respHeader = new byte[10];
		try {
			// handshake
			req = new Sock5MethodRequest();
			out.write(req.toByte());
			out.flush();

			int respLen = in.read(respHeader, 0, 2);
			resp = new Sock5MethodResponse();
			if (respLen < 2) {
				throw new Exception("request authentic method error!");
			}
			resp.fromByte(respHeader);
			// A method value of 0xFF in the reply is taken as refusal.
			if (resp.method == 0xFF) {
				throw new Exception("request authentic method error!");
			}

			// request
			conn = new Sock5Request();
			conn.remoteIp = remoteIP;
			conn.port = (short) remotePort;
			out.write(conn.toByte());
			out.flush();

			int connRespLen = in.read(respHeader, 0, 10);
			connResp = new Sock5Request();
			if (connRespLen < 10) {
				throw new Exception("request  connect from proxy error!");
			}
			connResp.fromByte(respHeader);
			// Any non-zero command field in the connect reply is a failure.
			if (connResp.command != 0) {
				throw new Exception("request  connect from proxy error!");
			}
		} catch (Exception e) {
			logException(e);
			return false;
		}

		return true;
	}

	/**
	 * The register process between CommHandle and MDP.
	 * 
	 * @return
	 */
	private int registProcess() {
		// 组包
		logTrace("Initializing Register Process");
		// Sends a REGISTER or RECONNECT packet to MDP and blocks until the reply, an error or the
		// 40-second register timeout. It returns 0 on success, otherwise the receiver's flag.
		MSGHead head = new MSGHead();
		head.senderDeskID = desktopID;
		head.receiverDeskID = 0;
		head.senderProcHandle = procHandle;
		head.receiverProcHandle = 0;
		head.senderProcID = procID;
		head.receiverProcID = CommUtil.ProcessID.MDP_PROCESSID;

		// first registration or re-registration with a known process handle
		if (procHandle == 0) {
			// A handle that already holds a process handle from an earlier registration asks to
			// reconnect rather than register anew. sendAsyncMessage lets this type through even
			// when the state is not 1.
			head.msgType = CommUtil.MessageType.REGISTER;
		} else {
			head.msgType = CommUtil.MessageType.RECONNECT;
		}
		head.cmdCode = 0;

		head.contentLength = REGISTER_DATA_LEN;
		// The data is 15 bytes: procID in the first two, then the local host's raw address from
		// byte 2. With an IPv4 address, bytes 2 to 5 are filled and the rest stay zero.
		byte[] data = new byte[REGISTER_DATA_LEN];

		byte[] b = CommUtil.charToBytes(procID);
		data[0] = b[0];
		data[1] = b[1];
		try {
			// If the local host cannot be resolved, the address bytes stay zero and registration
			// still goes ahead.
			byte[] address = InetAddress.getLocalHost().getAddress();
			for (int i = 0; i < address.length; i++) {
				data[2 + i] = address[i];
			}
		} catch (UnknownHostException e1) {
			logException(e1);
		}

		MSGPacketExt packet = new MSGPacketExt(head, data);
		// 调用同步发送接口发送注册消息
		MSGSyncReceiver recv = new MSGSyncReceiver();
		// The send runs on its own thread while this thread waits on recv below.
		sendRegisterMessage(packet, recv);
		
		// wait for the register response
		synchronized (recv) {
			// The flag is checked under the monitor. If the reply or an error already arrived
			// before this thread got the lock, it does not wait for a notify that has already
			// happened.
			if (recv.getFlag() == CommUtil.SendState.INITIAL) {
				recv.setFlag(CommUtil.SendState.WAITING);
				try {
					recv.wait();
				} catch (InterruptedException e) {
					logException(e);
					recv.setFlag(CommUtil.SendState.CANCEL);
				}
			}
		}

		// 解析结果
		int result = recv.getFlag();
		// A flag of 0 means a reply arrived.
		if (result == 0) {
			MSGPacketExt respMsg = recv.getResult();
			// MDP's reply assigns this handle's process handle and desktop ID through the receiver
			// fields of its header.
			procHandle = respMsg.mheader.receiverProcHandle;
			desktopID = respMsg.mheader.receiverDeskID;
			byte[] b0 = new byte[MDP_DATA_LEN];
			// Replaces the 4 MB default with the limit MDP sends. Later sends larger than this
			// return MSG_SIZE_OVERFLOW.
			System.arraycopy(respMsg.getData(), MDP_MSGLEN_OFFSET, b0, 0,MDP_DATA_LEN);
			this.msgMaxLength = CommUtil.bytesToInt(b0);
			logTrace("Max length of message:" + msgMaxLength);

			StringBuffer temp = new StringBuffer(16);
			temp.append("Register to MDP success: procID = "+ (int) procID);
			temp.append(", procHandle = " + (int) procHandle);
			logTrace(temp.toString());
			respMsg = null;
			return 0;
		}

		logError("Register to MDP failed:" + result);
		return result;
	}

	/**
	 * Sends message by another thread.
	 * 
	 * @param msg
	 * @param recv
	 */
	private void sendRegisterMessage(final MSGPacketExt msg, final MSGSyncReceiver recv) {
		// The thread registers recv with the dispatcher using REGISTER_TIMEOUT. If the write
		// fails, it sets an error flag and wakes the waiting registProcess itself.
		Thread regThread = new Thread() {
			@Override
			public void run() {
				try {

				sendAsyncMessage(msg, recv, REGISTER_TIMEOUT);
				} catch (IOException ioe) {
					logException( ioe);
					// The flag is set and notifyAll called under recv's monitor, so registProcess
					// either sees the flag before waiting or is woken by the notify.
					synchronized (recv) {
						recv.setFlag(CommUtil.SendState.SOCKET_ERROR);
						recv.notifyAll();
					}
				} catch (Exception e) {
					logException( e);
					synchronized (recv) {
						recv.setFlag(CommUtil.SendState.DATA_ERROR);
						recv.notifyAll();
					}
				}
			}
		};
		regThread.setName("Register-"+instanceCount);
		regThread.start();
	}

	/**
	 * Starts the handshake thread.
	 */
	private void startHandShake() {
		// Each start creates a new Timer and thus a new background thread, and stopHandShake must
		// cancel it.
		shakeTimer = new Timer();
		shakeTask = new HandShakeTask(this);
		// Fixed-delay schedule: the first run comes 10 s after start, then one every 10 s. Each
		// run calls handshake, which decides whether anything is actually sent.
		shakeTimer.schedule(shakeTask, HAND_INTERVAL, HAND_INTERVAL);
		logTrace("HandShake thread started successfully  ProcID=" + (int) procID + "procHandle: " + (int) procHandle);

	}
	
	/**
	 * Blocking sends use the instance timeout, 9 s unless changed with setTimeout.
	 */
	public int sendMessage(MSGPacket msg, MSGSyncReceiver recv) {
		return sendMessage(msg, recv, timeout);
	}
	
	/**
	 * Sends message with a timeout parameter.
	 * @param msg
	 * @param recv
	 * @param time
	 * @return
	 */
	public int sendMessage(MSGPacket msg, MSGSyncReceiver recv, int time) {
		// recv's monitor is held from before the send until wait() releases it, so nothing
		// notifying under that monitor can do it before this thread waits. It returns -2 for an
		// oversized packet, -3 for a write failure, otherwise recv's flag.
		synchronized (recv) {
			short cmdHandle = -1;
			try {
				cmdHandle = sendAsyncMessage(msg, recv, time);
				// The short return compared with -1 matches only the overflow code. Handles above
				// 32767 come back negative but are never -1, because the handle never reaches
				// 0xFFFF.
				if (cmdHandle == MSG_SIZE_OVERFLOW) {
					return -2;
				}
				recv.setFlag(CommUtil.SendState.WAITING);
				recv.wait();
			} catch (IOException e) {
				logException(4,e);
				// If the send threw before a handle was assigned, cmdHandle is still -1, which
				// becomes char 0xFFFF, a value no sent message uses.
				if (null != dispatcher) {
					dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				} else {
					logger.debug("dispatcher is null");
				}
				return -3;
			} catch (InterruptedException e) {
				logException(4,e);
			}
			// The receiver is removed whether the wait ended by notify or by interrupt. An
			// interrupt is only logged, and the current flag is returned.
			if (null != dispatcher) {
				dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				
			} else {
				logger.debug("dispatcher is null");
			}
			
		}

		return recv.getFlag();
	}

	public int sendMessage(MSGPacketExt msg, MSGSyncReceiver recv) {
		return sendMessage(msg, recv, timeout);
	}
	
	/**
	 * Sends message with a timeout parameter.
	 * @param msg
	 * @param recv
	 * @param time
	 * @return
	 */
	public int sendMessage(MSGPacketExt msg, MSGSyncReceiver recv, int time) {
		// Same pattern as the MSGPacket variant, but a null receiver is rejected up front instead
		// of failing inside synchronized.
		if(null==recv) {
			throw new IllegalArgumentException("MSGSyncReceiver is null.");
		}
		
		synchronized (recv) {
			short cmdHandle = -1;
			try {
				cmdHandle = sendAsyncMessage(msg, recv, time);
				
				if (cmdHandle == MSG_SIZE_OVERFLOW) {
					return -2;
				}
				recv.setFlag(CommUtil.SendState.WAITING);
				recv.wait();
			} catch (IOException e) {
				logException(4,e);
				if (null != dispatcher) {
					dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				} else {
					logger.debug("dispatcher is null");
				}
				return -3;
			} catch (InterruptedException e) {
				logException(4,e);
			}
			if (null != dispatcher) {
				dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
			} else {
				logger.debug("dispatcher is null");
			}
		}
		return recv.getFlag();
	}
	
	public int sendMessage(MSGPacketExt msg, AppAidedMsgSyncReceiver recv) {
		return sendMessage(msg, recv, timeout);
	}
	
	/**
	 * For receivers that also act as AppAidedMsgListener. sendAsyncMessage gives such a listener
	 * its command handle and this CommHandle before the write.
	 */
	public int sendMessage(MSGPacketExt msg, AppAidedMsgSyncReceiver recv, int time) {
		if(null==recv) {
			throw new IllegalArgumentException("AppAidedMsgSyncReceiver is null.");
		}
		synchronized (recv) {
			short cmdHandle = -1;
			try {
				cmdHandle = sendAsyncMessage(msg, recv, time);
				if (cmdHandle == MSG_SIZE_OVERFLOW) {
					return -2;
				}
				recv.setFlag(CommUtil.SendState.WAITING);
				recv.wait();   
			} catch (IOException e) {
				logException(4,e);
				if (null != dispatcher) {
					dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				} else {
					logger.debug("dispatcher is null");
				}
				return -3;
			} catch (InterruptedException e) {
				logException(4,e);
			}
			if (null != dispatcher) {
				dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
			} else {
				logger.debug("dispatcher is null");
			}
		}
		return recv.getFlag();
	}
	
	/** Sends several messages under one command handle. */
	public int sendMessage(MSGPacketExt[] msgs, AppAidedMsgSyncReceiver recv, int time) { 
		// Several packets share one handle and one receiver, and the call returns once the
		// receiver is notified.
		if(null==recv) {
			throw new IllegalArgumentException("AppAidedMsgSyncReceiver is null.");
		}
		synchronized (recv) {
			short cmdHandle = -1;
			try {
				// An oversized packet anywhere in the array stops the call before any packet is
				// written.
				cmdHandle = sendAsyncMessage(msgs, recv, time);
				if (cmdHandle == MSG_SIZE_OVERFLOW) {
					return -2;
				}
				recv.setFlag(CommUtil.SendState.WAITING);
				recv.wait();   
			} catch (IOException e) {
				logException(4,e);
				if (null != dispatcher) {
					dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				} else {
					logger.debug("dispatcher is null");
				}
				return -3;
			} catch (InterruptedException e) {
				logException(4,e);
			}
			if (null != dispatcher) {    
				dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
			} else {
				logger.debug("dispatcher is null");
			}
		}
		return recv.getFlag();
	}
	
	@Override
	public int sendMessage(MSGHead msgHead, FStruct param,
			MSGSyncReceiver recv) {
		return sendMessage(msgHead, param, recv, timeout);
	}
	
	/**
	 * The FStruct is encoded inside sendAsyncMessage. An encoding failure arrives here as the code
	 * -2, or as FStruException, and both return -2 without waiting.
	 */
	@Override
	public int sendMessage(MSGHead msgHead, FStruct param,
			MSGSyncReceiver recv, int time) {
		if(null==recv) {
			throw new IllegalArgumentException("MSGSyncReceiver is null.");
		}
		synchronized (recv) {
			short cmdHandle = -1;
			try {
				cmdHandle = sendAsyncMessage(msgHead, param, recv, time);
				// -2 as a char is 0xFFFE, above MAX_CMDHANDLE, so it cannot be mistaken for a real
				// handle.
				if (cmdHandle == MSG_SIZE_OVERFLOW || cmdHandle == -2) {
					return -2;
				}
				recv.setFlag(CommUtil.SendState.WAITING);
				recv.wait();   
			} catch (FStruException e) {
				logException(4,e);
				if (null != dispatcher) {
					dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				} else {
					logger.debug("dispatcher is null");
				}
				return -2;
			} catch (IOException e) {
				logException(4,e);
				if (null != dispatcher) {
					dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				} else {
					logger.debug("dispatcher is null");
				}
				return -3;
			} catch (InterruptedException e) {
				logException(4,e);
			}
			if (null != dispatcher) {
				dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
			} else {
				logger.debug("dispatcher is null");
			}
		}
		return recv.getFlag();
	}
	
	public int sendMessage(MSGHead msgHead, FStruct param,
			AppAidedMsgSyncReceiver recv) {
		return sendMessage(msgHead, param, recv, timeout);
	}
		
	/**
	 * The AppAided FStruct variant uses the same return codes: -2 for size or encoding failure, -3
	 * for I/O, else the flag.
	 */
	public int sendMessage(MSGHead msgHead, FStruct param,
			AppAidedMsgSyncReceiver recv, int time) {
		if(null==recv) {
			throw new IllegalArgumentException("AppAidedMsgSyncReceiver is null.");
		}
		synchronized (recv) {
			short cmdHandle = -1;
			try {
				cmdHandle = sendAsyncMessage(msgHead, param, recv, time);
				if (cmdHandle == MSG_SIZE_OVERFLOW || cmdHandle == -2) {
					return -2;
				}
				recv.setFlag(CommUtil.SendState.WAITING);
				recv.wait();
			} catch (FStruException e) {
				logException(4,e);
				return -2;
			} catch (IOException e) {
				logException(4,e);
				if (null != dispatcher) {
					dispatcher.removeReceiver(Character.valueOf((char) cmdHandle));
				} else {
					logger.debug("dispatcher is null");
				}
				return -3;
			} catch (InterruptedException e) {
				logException(4,e);
			}
		}
		return recv.getFlag();
	}
	
	/**
	 * Non-blocking sends return the command handle, as a short, that replies and
	 * cancelAsyncMessage(char) refer to.
	 */
	public short sendAsyncMessage(MSGPacket msg, MSGListener listener) throws IOException {
		return sendAsyncMessage(msg,  listener, timeout);   
	}
    
	public short sendAsyncMessage(MSGPacket msg, MSGListener listener, int time) throws IOException {
		// A plain MSGPacket is wrapped in an MSGPacketExt so that one implementation does the
		// send.
		MSGPacketExt myMsg = new MSGPacketExt(msg);
		return sendAsyncMessage(myMsg,  listener, time);   
	}
	
	public short sendAsyncMessage(MSGPacketExt msg, MSGListener listener) throws IOException {
		return sendAsyncMessage(msg, listener, timeout);
	}

	/**
	 * Synchronized on this handle, so handle numbering and the header-then-write sequence of
	 * concurrent senders never interleave on the stream. While the state is not 1, only a
	 * RECONNECT packet addressed to MDP passes, which lets reconnect re-register before it marks
	 * the handle open again.
	 */
	public synchronized short sendAsyncMessage(MSGPacketExt msg,
			MSGListener listener, int time) throws IOException {
		
		// a re-register message to the MDP may be sent while the connection is not open
		if (state != 1
				&& (msg.mheader.msgType != CommUtil.MessageType.RECONNECT || msg.mheader.receiverProcID != CommUtil.ProcessID.MDP_PROCESSID)) {
			logError("CommState is abnormal, state=" + state);
			throw new IOException();
		}
		if (null == msg) {
			throw new IllegalArgumentException("MSGPacketExt is null.");
		}
		MSGPacketExt sendMsg = null;
		try {
			// If adding the frame fails, the packet goes out without it instead of the send
			// failing.
			sendMsg = checkAndAddFrameContent(msg);
		} catch (Exception e1) {
			sendMsg = msg;
			logException(e1);
		}
		int msgLen = sendMsg.length();
		// The size check uses the packet after the frame is added and runs before a handle is
		// consumed.
		if (msgLen > getMsgMaxLength()) {
			logError("Send failed: message too big! len=" + msgLen);
			return MSG_SIZE_OVERFLOW;
		}
		// 请求句柄自增
		if(cmdHandle.get()==MAX_CMDHANDLE)  cmdHandle.set(MIN_CMDHANDLE);
		else cmdHandle.getAndAdd(1);
		// The counter is advanced before use and wraps from 65530 to 1. After construction or
		// close it holds 1, so the first send uses 2; a send seeing 65530 uses 1.
		char cmdHandlerLocal=(char)cmdHandle.get();
		Character localHandle=cmdHandlerLocal;
		// The listener is registered with the dispatcher under the new handle before the write, so
		// a fast reply cannot arrive before its receiver exists. A null listener means
		// fire-and-forget.
		if (null != listener) {
			if (dispatcher != null) {
				dispatcher.addMessageReceiver(localHandle, listener, sendMsg.mheader.cmdCode, time);
			} else {
				logger.debug("dispatcher is null");
			}
			
			if (listener instanceof AppAidedMsgListener) {
				((AppAidedMsgListener) listener).setCmdHandle(cmdHandlerLocal);
				((AppAidedMsgListener) listener).setCommHandle(this);
			}
		}
		// The sender fields are always overwritten with this handle's identity and new command
		// handle, whatever the caller put there.
		sendMsg.mheader.senderCmdHandle = cmdHandlerLocal;
		sendMsg.mheader.senderDeskID = desktopID;
		sendMsg.mheader.senderProcID = procID;
		sendMsg.mheader.senderProcHandle = procHandle;

		logTrace(TRACE, "To socket; Timeout: "+time,sendMsg.mheader);
		// The whole packet is written and flushed at once. An IOException here goes to the caller
		// while the receiver stays registered, and the blocking sendMessage variants then remove
		// it.
		out.write(sendMsg.toByte());
		out.flush();
		// The cast to short keeps all 16 bits, so casting back to char restores the handle
		// exactly.
		return (short) cmdHandlerLocal;
	}
	
	/**
	 * Unlike the single-packet method, this one refuses every send while the state is not 1,
	 * RECONNECT included.
	 */
	public synchronized short sendAsyncMessage(MSGPacketExt[] msgs, 
			AppAidedMsgListener listener, int time) throws IOException {
		if(state != 1) {
			logError("CommState is abnormal, state=" + state);
			throw new IOException();
		}
		if (null == msgs) {
			throw new IllegalArgumentException("MSGPacketExt is null.");
		}
		
		MSGPacketExt[]  sendMsgs=new MSGPacketExt[msgs.length];
		int msgLen = 0; 
		// Each packet gets its own frame content and size check. The check runs before the handle
		// is taken or anything is written.
		for(int i =0; i < msgs.length; i++){
			try {
				sendMsgs[i] = checkAndAddFrameContent(msgs[i]);
			} catch (Exception e) {
				logException(e);
				sendMsgs[i]=msgs[i];
			}
			msgLen = sendMsgs[i].length();
			if (msgLen > getMsgMaxLength()) {
				logError("Send failed: message too big! len=" + msgLen);
				return MSG_SIZE_OVERFLOW;
			}
		}
		// 请求句柄自增
		if(cmdHandle.get()==MAX_CMDHANDLE)  cmdHandle.set(MIN_CMDHANDLE);
		else cmdHandle.getAndAdd(1);
		char cmdHandlerLocal=(char)cmdHandle.get();
		Character localHandle=cmdHandlerLocal;
		if (null != listener) {
			if (null != dispatcher) {
				// The receiver is registered with command code 0 because the packets may carry
				// different codes.
				dispatcher.addMessageReceiver(localHandle, listener, 0, time);
			} else {
				logger.debug("dispatcher is null");
			}
			
			listener.setCmdHandle(cmdHandlerLocal);
			listener.setCommHandle(this);
		}
		MSGPacketExt sendPacket = null;
		// Every packet is stamped with the same handle and flushed one by one. A write failure
		// partway leaves the earlier packets already sent.
		for(int i =0; i < sendMsgs.length; i++){
			sendPacket = sendMsgs[i];
			sendPacket.mheader.senderCmdHandle = cmdHandlerLocal;
			sendPacket.mheader.senderDeskID = desktopID;
			sendPacket.mheader.senderProcID = procID;
			sendPacket.mheader.senderProcHandle = procHandle;
			StringBuffer temp = new StringBuffer(
					"Write multi messages to socket; the number is: ");
			temp.append(i).append(" of ").append(sendMsgs.length).append("Timeout:"+time);
			logTrace(TRACE, temp.toString(),sendPacket.mheader.cmdCode,(short) cmdHandlerLocal);
			out.write(sendPacket.toByte());
			out.flush();
		}
		
	   
		return (short) cmdHandlerLocal;
	}
	
	@Override
	public short sendAsyncMessage(MSGHead msgHead, FStruct param,
			MSGListener listener) throws FStruException, IOException {
		return sendAsyncMessage(msgHead, param, listener, timeout);
	}
	
	@Override
	public short sendAsyncMessage(MSGHead msgHead, FStruct param,
			MSGListener listener, int time) throws FStruException, IOException {
		// The state is checked before encoding, so a closed or failed handle throws IOException
		// without touching param.
		if (state != 1) {
			logError("CommState is abnormal, state=" + state);
			throw new IOException();
		}
		
		MSGPacketExt pkg = null;
		try {
			// A null param sends a packet with no payload.
			if (null != param) {
				FStruEncoder encoder = new FStruEncoder();
				param.serialize(encoder);
				encoder.finish();
				byte data[] = encoder.toByteArray();
				pkg= new MSGPacketExt(msgHead, data);
			} else {
				pkg= new MSGPacketExt(msgHead, null);
			}
		} catch(FStruException e) {
			// The encoding error is logged and turned into -2 rather than thrown.
			logException(e);
			return -2;
		}
		return sendAsyncMessage(pkg, listener, time);
	}
	
	/**
	 * Sends heart beat message to server.
	 */    
	/*package*/final void handshake() {
		// Run by the handshake task on each timer tick. The packet is rebuilt every tick, because
		// it is released again at the end.
		if (null == handShakeMsg) {
			handShakeMsg = new MSGPacketExt();
			handShakeMsg.mheader.senderDeskID = desktopID;
			handShakeMsg.mheader.receiverDeskID = 0;
			handShakeMsg.mheader.senderProcHandle = procHandle;
			handShakeMsg.mheader.receiverProcHandle = 0;
			handShakeMsg.mheader.senderProcID = procID;
			handShakeMsg.mheader.receiverProcID = CommUtil.ProcessID.MDP_PROCESSID;
			handShakeMsg.mheader.msgType = CommUtil.MessageType.SHAKEHAND;
			handShakeMsg.mheader.cmdCode = 0;
			handShakeMsg.mheader.senderModule = 0;
			handShakeMsg.mheader.receiverModule = 0;
			handShakeMsg.mheader.contentLength = 0;
		}

		// lastEchoTime is updated only by refresh. With the 60 s default: 15 s since the last echo
		// sends nothing, 25 s sends a handshake, and 65 s triggers handleError.
		long subTime = System.currentTimeMillis() - lastEchoTime;
		// The timeout is static and shared by every handle. If it is set below 20 s, no handshake
		// is ever sent, and only the error branch can fire.
		if (subTime > MIN_HANDSHAKE_INTERVAL && subTime <= shakeHandTimeOut) {
			try {
				sendAsyncMessage(handShakeMsg, null);
			} catch (IOException e) {
				logException(e);
				logError("Failed to send shakehand command to server!");
				handleError();
			}
		} else if (subTime > shakeHandTimeOut) {
			logError("send shakehand command to server timeout! subTime =" + subTime);
			handleError();
		}

		// The packet's header and data are dropped after each tick.
		if(null != handShakeMsg) {
			//释放资源
			handShakeMsg.mheader=null;
			handShakeMsg.clearData();
			handShakeMsg=null;
		}
	}

	/**
	 * Updates the last echo time.
	 */
	/*package*/final void refresh() {
		// Marks the time of the last echo, which handshake measures against.
		lastEchoTime = System.currentTimeMillis();
	}

	private final Object handleErrorLock = new Object();
	
	//if this variable implement the AtomicBoolean, that it can replace the synchronization for handleError method.
	private volatile boolean handleErrorStarted=false; 
	
	/**
	 * Handles exceptions.
	 */
	public void handleError() {
		// Only one thread at a time gets past this guard. Concurrent callers return at once, and
		// the flag is cleared on each normal exit so a later error is handled again.
		synchronized (handleErrorLock) {
			if(handleErrorStarted) {
				logTrace("come in handleError, but another thread already start a handleError, here just return.");
				return;
			} else {
				handleErrorStarted=true;
			}
		}
		
		logTrace("come in handleError, procID = " + (int) procID);
		// Setting the state to -3 makes ordinary sends throw until reconnect or connect sets it
		// back to 1.
		state = -3;
		if (null != dispatcher) {
			dispatcher.cancelReceivers();
		}
		// check if it was registered successfully
		if(false==isRegistered) {
			// During connect, before registration succeeds, errors only cancel pending receivers.
			// connect's own retries deal with the failure.
			logTrace("The CommHandle isn't registered to mdp yet: " + this);
			handleErrorStarted=false;
			return;
		}
		
		// Relies on the static reconnector installed through setReconnector. If reconnecting
		// fails, the handle is closed for good.
		if (false == reconnetor.reconnect(this)) {
			logError("Recconnect failed in handleError.");
			closeCommHandle();
		} else {
			logTrace("Reconnect success!");
		}
		handleErrorStarted=false;
	}
	
	private class ReconnectCloseLock {
		
	}
	/**
	 * An empty object used only as the monitor shared by reconnect and closeCommHandle.
	 */
	private ReconnectCloseLock closeReconnectLock = new ReconnectCloseLock();
	
	/**
	 *socket Reconnect. include openSocket and re_REGIST operation.
	 */
	public boolean reconnect() {
		// Reuses the dispatcher and data accepter and replaces only the socket, the reader and the
		// registration. It returns false at once if the handle was closed.
		logError("Initializing reconnet");
		synchronized (closeReconnectLock) {
			if(closed) {
				return false;
			}
		}
		// 停掉心跳线程
		stopHandShake();
		// 关闭原先的连接
		closeSocket();
		// Cleared so that an error raised while the link is down does not start a second
		// reconnect.
		isRegistered = false;
		int result=0;
		// The closed state is checked again under the lock because closeCommHandle may have run
		// while the old socket was being closed. Holding the lock through registProcess makes a
		// concurrent close wait for the register reply or timeout.
		synchronized (closeReconnectLock) {
			if(isClosed()) {
				return false;
			}
			// 重新建立一个socket连接
			if (false == openSocket(hostName, hostPort)) {
				return false;
			}
			// procHandle is known by now, so this sends RECONNECT, which sendAsyncMessage accepts
			// while the state is -3.
			result = registProcess();
			if(result==0) {
				state = 1;
			}
		}
		// A failed re-registration closes the new socket but leaves the state at -3, so the handle
		// stays unusable until connect is called again.
		if (result != 0) {
			closeSocket();
			return false;
		}
		
		isRegistered = true;
		startHandShake();
		return true;
	}
	
	
	/**
	 * Closes the CommHandle
	 */
	public void close() {
		// Public close that logs and swallows any exception from the teardown.
		try {
			closeCommHandle();
		} catch(Exception e) {
			logger.debug("exception during closeCommHandle");
		}
	}
	
	/**
	 * Close the connection to MDP.
	 */
	/* package */ void closeCommHandle() {
		// Teardown order: heartbeat, socket and reader, dispatcher, accepter, then the listener
		// notice. It is idempotent through state 2 and runs under the same lock as reconnect.
		logTrace("Initializing close on CommHandle, Proc ID:" + (int) procID + ' ' + "ProcHandle:" + (int) procHandle + " Desk ID:" + (int) desktopID);
		synchronized (closeReconnectLock) {
			// closed is set before the early return, so even a repeated close leaves reconnect
			// refusing to run.
			closed = true;
			if (state == 2) {
				logTrace("CommHandle had been closed");
				return;
			}
			state = 2;
			// 关闭心跳线程
			stopHandShake();
			// 关闭套接字
			closeSocket();
			// 停止消息分发线程， 并清除分发消息列表中的所有消息监听
			if (null != dispatcher) {
				dispatcher.close();
				dispatcher = null;
			}
			// 停止数据处理线程
			if (null != dataAccepter) {
				dataAccepter.close();
				dataAccepter = null;
			}
			// The listener gets a synthetic REQUESTNOTBROADCAST packet with command code 1 so it
			// can tell the connection is gone. It is then dropped and gets nothing more.
			if (null != commListener) {
				MSGPacketExt cancel = new MSGPacketExt();
				cancel.mheader.msgType = CommUtil.MessageType.REQUESTNOTBROADCAST;
				cancel.mheader.cmdCode = 1;
				commListener.receiveMessage(cancel);
				commListener = null;
			}
			// Handle numbering restarts, so after reconnecting with connect the first send uses 2
			// again.
			cmdHandle.set(CommHandle.MIN_CMDHANDLE);   
			// keep the SSL connector while register retries are pending
			if (0 == regCount) {
				// While connect is between registration retries, regCount is non-zero and the SSL
				// connector is kept for the next attempt; otherwise it is cleared.
				sslConnector = null;
			}
			logTrace("Commhandle Closed successfully!!! Proc ID:" + (int) procID);
		}
	}

	/**
	 * @return true if the CommHandle is in CLOSE status. 
	 */
	public boolean isClosed() {
		// Only state 2, set by closeCommHandle, counts as closed. A failed handle in state -3 does
		// not.
		return state == 2;
	}

	/**
	 * stop the HeartBeat.
	 */
	private void stopHandShake() {
		logTrace("Initializing stopHandShake Proc ID:" + (int) procID + " ProcHandle:" + (int) procHandle + " Desk ID:" + (int) desktopID);
		// Cancels both the task and its Timer thread and breaks the task's link back to this
		// handle. Calling it when no heartbeat runs does nothing.
		if (null != shakeTask && null != shakeTimer) {
			shakeTask.cancel();
			shakeTimer.cancel();
			shakeTask.comm = null;
			shakeTask = null;
			shakeTimer = null;
			
		}
		logTrace("ShakeHand stopped successfully Proc ID:" + (int) procID);
	}

	/**
	 * Close the socket. 
	 */
	private void closeSocket() {
		// The reader is stopped first so that it does not report errors caused by the socket being
		// closed under it.
		if (null != reader) {
			reader.close();
			reader.exit();
			reader = null;
		}

		// for non-SSL sockets, shut down input and output before closing
        if(null == sslConnector && null != socket) {
        	// Plain sockets are half-closed in both directions before close.
        	// UnsupportedOperationException is caught because some Socket subclasses do not
        	// support half-close.
        	try {
        		socket.shutdownInput();
        	} catch (IOException e) {
        		logTrace(e.getMessage());
        	} catch(UnsupportedOperationException e) {
        		logTrace(e.getMessage());
        	}
        	
        	try {
        		socket.shutdownOutput();
        	} catch (IOException e) {
        		logTrace(e.getMessage());
        	} catch(UnsupportedOperationException e) {
        		logTrace(e.getMessage());
        	}
        }
        
        // A failure to close is only traced, and the field is cleared either way so the next
        // openSocket starts fresh.
        if (null != socket) {
        	try {
        		socket.close();
        	} catch (IOException e) {
        		logTrace(e.getMessage());
			}
			socket = null;
        }
	}
	
	/**
	 * Cancellation is left to the receiver itself. The dispatcher is not touched here.
	 */
	public void cancelMessage(MSGSyncReceiver recv) {
		if(null==recv) {
			throw new IllegalArgumentException("recv is null.");
		}
		recv.cancel();
	}
	
	public void cancelMessage(AppAidedMsgSyncReceiver recv) {
		if(null==recv) {
			throw new IllegalArgumentException("recv is null.");
		}
		recv.cancel();
	}
	
	@Override
	public void cancelMessageSend(char cmdHandle) {
		cancelAsyncMessage(cmdHandle);
		logTrace("CommHandle cancelMessageSend, cmdHandle=" + (int) cmdHandle);
	}

	/**
	 * 根据消息句柄，取消异步消息。
	 * 
	 * @param cmdHandle
	 *            要取消的消息的句柄值，由MSGHead头的cmdHandle字段值传入
	 */
	public void cancelAsyncMessage(char cmdHandle) {
		// 将接收者从队列中删除，若对方回应，则不将该消息派出
		if (null != dispatcher) {
			// Removes the receiver and its pending timeout entry, so a late reply or timeout for
			// this handle is not delivered.
			dispatcher.removeReceiver(Character.valueOf(cmdHandle));
			dispatcher.removeTimeoutItem(cmdHandle);
		} else {
			logger.debug("dispatcher is null");
		}
		logTrace("CommHandle cancelAsyncMessage, cmdHandle=" + (int) cmdHandle);
	}

	/**
	 * 根据消息接收对象取消异步消息。
	 * 
	 * @param listener
	 *            要取消的消息的接收对象，由sendAsyncMessage方法参数传入。
	 */
	public void cancelAsyncMessage(MSGListener listener) {
		if (null == listener) {
			throw new IllegalArgumentException("listener is null.");
		}

		if (null != dispatcher) {
            // Removes by listener identity, for callers that did not keep the returned handle.
            dispatcher.removeReceiver(listener);
		} else {
			logger.debug("dispatcher is null");
		}
		logTrace("CommHandle cancelAsyncMessage, listener:"+listener);
	}

	@Override
	public void removeMessageListener(int cmd) {
		// Listener management goes to the dispatcher. Before connect, or after close, the call is
		// only logged and has no effect.
		if(null != dispatcher) {
			dispatcher.removeMessageListener(cmd);
		} else {
			logger.debug("dispatcher is null");
		}
	}

	/**
	 * 删除对监听预定消息的接收处理对象
	 *
	 * @param cmd 消息命令码
     * @param listener 消息接收对象
	 */
	@Override
	public void removeMessageListener(int cmd,MSGListener listener) {
		if(null != dispatcher) {
            dispatcher.removeMessageListener(cmd, listener);
		} else {
			logger.debug("dispatcher is null");
		}
	}

	@Override
	public void addMessageListener(int cmd, MSGListener listener) {
		// Listeners are held by the dispatcher, so a listener added before connect is not kept.
		// connect creates a new dispatcher.
		if(null != dispatcher) {
			dispatcher.addMessageListener(cmd, listener);
		} else {
			logger.debug("dispatcher is null");
		}
	}

	@Override
	public boolean setTimeout(int milliSecond) {
		// Values under 1000 ms are rejected and leave the timeout unchanged: 500 returns false,
		// while 1000 is accepted.
		if (milliSecond >= MIN_TIMEOUT) {
			timeout = milliSecond;
			return true;
		}
		logTrace("Set timeout failed(time<1000): time=" + milliSecond);
		return false;
	}

	
	/**
	 * 获取超时时间
	 * 
	 * @return 消息超时时间，单位：毫秒
	 */
	public int getTimeout() {
		return timeout;
	}
	
	/**
	 * Sets shakeHandTimeOut parameter. The default value of shakeHandTimeOut is 60 seconds.
	 * @param second second
	 */
	public static void setShakeHandTimeout(int second) {
		// Takes seconds, not milliseconds: 30 gives 30000. The value is static and applies to
		// every handle.
		shakeHandTimeOut = second * ONE_SECOND;
	}
	
	public void setSSLConnector(SSLConnector sslConnector) {
		// Null is ignored, so this cannot clear the connector. Only closeCommHandle does.
		if (null == sslConnector) {
			logTrace(TRACE, "SSLConnector is null.");
			return;
		}
		this.sslConnector = sslConnector;
		logTrace(TRACE,"SSLConnector is " + sslConnector.toString());
	}
	
	/**
	 * @return sslConnector
	 */
	public SSLConnector getSSLConnector(){
		return this.sslConnector;
	}

	@Override
	public void setStateListener(CommStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * CommHandle触发stateListener的notify方法
	 * @param event 事件
	 */
	public void stateChanged(CommStateEvent event) {
		// Events are dropped when no state listener is set.
		if (null != stateListener) {
			stateListener.stateChanged(event);
		}
	}
	
	public static void setReconnector(Reconnector rc) {
		// Shared by all handles, and handleError calls it without checking for null.
		reconnetor = rc;
	}

	public char getDesktopID () {
		return desktopID;
	} 
	
	public char getProcHandle() {
		return procHandle;
	}

	public int getLastCmdHandle() {
		// Returns the handle used by the most recent send, or the reset value 1 before any send.
		return cmdHandle.get();
	}  
    
    @Override
    public char getNextCommandHandle() {
    	// Advances the shared counter, so the next sendAsyncMessage uses the value after the one
    	// returned here.
    	return (char)this.cmdHandle.addAndGet(1);
    }
       
	/**
	 * 返回网络模块所允许的最大消息长度
	 * @return 消息最大允许长度
	 */
	public int getMsgMaxLength(){
		// 4 MB (4194304 bytes) until a registration reply supplies MDP's limit.
		return this.msgMaxLength;
	}

	
	/**
	 * Getter of dispatcher. 
	 */
	final MsgDispatcher getMsgDispatcher() {
		return dispatcher;
	}
	
	/**
	 * 设置不在跟踪日志中输出相关信息
	 * @param cmdArray
	 */
	final static void setNoTraceCommands(int[] cmdArray) {
		// Duplicates are removed before the list is stored. Null or an empty array is stored as
		// given, which turns the filter off.
		if (null != cmdArray && cmdArray.length > 0) {
			cmdArray = removeDuplicateFromArray(cmdArray);
			StringBuffer temp = new StringBuffer(16);
			temp.append("User set NoTraceCommands: {");
			for (int i = 0; i < cmdArray.length; i++) {
				temp.append(cmdArray[i]);
				if (i < cmdArray.length - 1) {
					temp.append(", ");
				}
			}
			temp.append("}");
			logTrace(temp.toString());
			temp = null;
		}
		// Replaces the whole list; addNoTraceCommands merges instead.
		noTraceCommands = cmdArray;
	}
	
	/**
	 * 判断数值是否符合要求
	 * @param cmd
	 * @return
	 */
	final static boolean isNoTraceCommands(int cmd) {
		// A linear scan. With no list every command is traced.
		if (null != noTraceCommands && noTraceCommands.length > 0) {
		
			for (int i = 0; i < noTraceCommands.length; i++) {
				if (noTraceCommands[i] == cmd) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 在原有数组的基础上，添加noTraceCommands的值
	 * @param commandArray
	 */
	public static void addNoTraceCommands(int[] commandArray) {
		// Merges with the current list and removes duplicates. Null or an empty array leaves the
		// list unchanged.
		if (null != commandArray && commandArray.length > 0) {
			int[] newArray = null;
			if (null != noTraceCommands && noTraceCommands.length > 0) {
				newArray = new int[noTraceCommands.length + commandArray.length];
				System.arraycopy(noTraceCommands, 0, newArray, 0, noTraceCommands.length);
				System.arraycopy(commandArray, 0, newArray, noTraceCommands.length, commandArray.length);
			} else {
				newArray = new int[commandArray.length];
				System.arraycopy(commandArray, 0, newArray, 0, commandArray.length);
			}
			newArray = removeDuplicateFromArray(newArray);
			StringBuffer temp = new StringBuffer(16);
			temp.append("User add NoTraceCommands: {");
			for (int i = 0; i < newArray.length; i++) {
				temp.append(newArray[i]);
				if (i < newArray.length - 1) {
					temp.append(", ");
				}
			}
			temp.append("}");
			logTrace(temp.toString());
			temp = null;
			
			noTraceCommands = newArray;
		}
	
	}
	
	private static int[] removeDuplicateFromArray(int[] values) {
		// Order is whatever HashSet iteration gives, so {5,3,5} becomes the two values 3 and 5 in
		// no fixed order.
		Set<Integer>set = new HashSet<Integer>(10); 
        for(int i:values){ 
             set.add(i);
        }
        Iterator<Integer> it = set.iterator();
        int[] returnArray = new int[set.size()]; 
        int index = 0; 
        while(it.hasNext()){ 
            int temp = it.next(); 
            returnArray[index++] = temp; 
        } 
        
        set = null;
        it = null;
		return returnArray;
	}
	
	/**
	 * 设置debug_level
	 * 
	 * @param level 调试级别设置。
	 */
	public static void setDebugLevel(String level) {
		// Null and unknown names leave the current level unchanged.
		if (null != level) {
			if (LEVEL_ALL.equalsIgnoreCase(level)) {
				debug_level = ALL;
			} else if (LEVEL_TRACE.equalsIgnoreCase(level)) {
				debug_level = TRACE;
			} else if (LEVEL_WARNING.equalsIgnoreCase(level)) {
				debug_level = WARNING;
			} else if (LEVEL_ERROR.equalsIgnoreCase(level)) {
				debug_level = ERROR;
			}
		}
	}	
	
	public static int getDebugLevel() {
		return debug_level;
	}

	public static void logTrace(String msg) {
		// Traced only at level TRACE or ALL.
		if (debug && debug_level <= TRACE) {
			logger.debug(msg);
		}
	}
	
	public static void logTrace(int level, String msg) {
		// The caller chooses the level: a message at level L appears when debug_level is L or
		// lower.
		if (debug && debug_level <= level) {
			logger.debug(msg);
		}
	} 
	
	final static void logTrace(int level, String desc, MSGHead head) {
		if (debug && debug_level <= level) {
			// Commands on the no-trace list are skipped entirely.
			if (isNoTraceCommands(head.cmdCode)) {
				return;
			}
			StringBuffer temp = new StringBuffer(16);
			temp.append(desc);
			temp.append(" CMD=");
			temp.append(head.cmdCode);
			temp.append("; VER=");
			temp.append(head.protocolVer);
			temp.append("; MSGType= ");
			temp.append(CommUtil.MessageType.getMsgTypeString(head.msgType));
			
			temp.append("; LEN=");
			temp.append(head.contentLength);
			temp.append("; ERR=");
			temp.append((int) head.errCode);
			temp.append("; FLG=");
			temp.append(head.commFlag);
			
			temp.append(" [");
			temp.append("SPID=");
			temp.append((int) head.senderProcID);
			temp.append("; SCH=");
			temp.append((int) head.senderCmdHandle);
			temp.append("; SPH=");
			temp.append((int) head.senderProcHandle);
			temp.append("; SM=");
			temp.append(head.senderModule);
			temp.append("]");
			
			temp.append(" [");
			temp.append("RPID=");
			temp.append((int) head.receiverProcID);
			temp.append("; RCH=");
			temp.append((int) head.cmdHandle);
			temp.append("; RPH=");
			temp.append((int) head.receiverProcHandle);
			temp.append("; RM=");
			temp.append(head.receiverModule);
			temp.append("]");
			logger.debug(temp.toString());
			temp = null;
		}
	}

	public static void logError(String msg) {
		// Shown at every level, since ERROR is the highest named level, but only while debug is
		// true.
		if (debug && debug_level <= ERROR) {
			logger.error(msg);
		}
	}

	public static void logException( Exception e) {
		// Exceptions use level 4, above ERROR, so they are logged at every debug level while debug
		// is true.
		logException( 4, e);
	}
	
	public static void logException(int level, Exception e) {
		if (debug && debug_level <= level)
			logger.debug(e);
	}
	
	final static void logTrace(int level, String desc, MSGPacketExt pkg) {
		if (debug && debug_level <= level) {
			// The contentLength shown comes from the packet's data length, not from the header
			// field.
			if (isNoTraceCommands(pkg.mheader.cmdCode)) {
				return;
			}
			StringBuffer temp = new StringBuffer(16);
			temp.append(desc);
			temp.append(" cmdCode=");
			temp.append(pkg.mheader.cmdCode);
			temp.append("; cmdHandle=");
			temp.append((int) pkg.mheader.cmdHandle);
			temp.append("; msgType=");
			temp.append(pkg.mheader.msgType);
			
			temp.append("; contentLength=");
			temp.append(pkg.dataLength);
			
			logger.debug(temp.toString());
			temp = null;
		}
	}
	
	final static void logTrace(String desc, MSGPacketExt pkg, int level) {
		if (debug && debug_level <= level) {
			// Same output as the level-first overload, with the arguments in a different order.
			if (isNoTraceCommands(pkg.mheader.cmdCode)) {
				return;
			}
			StringBuffer temp = new StringBuffer(16);
			temp.append(desc);
			temp.append(" cmdCode=");    
			temp.append(pkg.mheader.cmdCode);
			temp.append("; cmdHandle=");
			temp.append((int) pkg.mheader.cmdHandle);
			temp.append("; msgType=");
			temp.append(pkg.mheader.msgType);
			
			temp.append("; contentLength=");
			temp.append(pkg.dataLength);
			
			logger.debug(temp.toString());
			temp = null;
		}
	}
	
	
	final static void logTrace(int level, String desc, int cmd, int handle) {
		if (debug && debug_level <= level) {
			// For multi-packet sends, which log the command code and handle without a header.
			if (isNoTraceCommands(cmd)) {
				return;
			}
			StringBuffer temp = new StringBuffer(16);
			temp.append(desc);
			temp.append(" cmdCode=");
			temp.append(cmd);
			temp.append(", cmdHandle=");    
			temp.append(handle);
			
			logger.debug(temp.toString());
			temp = null;
		}
	}
	
	final static void logErrCode(int level, String desc, MSGPacketExt pkg) {
		// This one ignores the no-trace list and always logs when the level allows it.
		if (debug && debug_level <= level) {
			StringBuffer temp = new StringBuffer(16);
			temp.append(desc);
			temp.append(" errCode=");
			temp.append((int) pkg.mheader.errCode);
			
			temp.append(", cmdHandle=");
			temp.append((int) pkg.mheader.cmdHandle);
			
			logger.debug(temp.toString());
			temp = null;
		}
	}
}
