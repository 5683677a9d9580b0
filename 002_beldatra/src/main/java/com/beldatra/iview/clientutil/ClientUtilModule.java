/*
 * Connects the client to the server side at login and provides shared helpers afterwards. The
 * static initConnectionParam sets the RPC naming service and records the login IP and SSL flag.
 * postInitConnectionParam needs that step first: it asks the naming service for the EM, CORBA and
 * MRB URLs, writes their hosts and ports to system properties, translates them through NAT
 * settings and points the communication manager at the MRB endpoint. Constructing the module sets
 * the Hedex address and encoding properties, publishes the singleton and opens the system push
 * client, which stop closes. Other members check rights through ClientUtilProxy, open the
 * broadcast dialog after probing the service, and escape or unescape special characters in file
 * names.
 */
package com.beldatra.iview.clientutil;

import com.beldatra.base.rpc.InternalErrorUtil;
import com.beldatra.external.cbb.baseutil.CipherCommon;
import com.beldatra.external.dsf.base.rpc.NATUtility;
import com.beldatra.external.dsf.base.rpc.RpcErrorSecurity;
import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.external.sf.clientutil.IClientUtilModule;
import com.beldatra.external.sf.ssl.IOption;
import com.beldatra.external.sf.ssl.SSLManager;
import com.beldatra.external.sf.sys.viewframework.tzdstregister.TZDSTRegistry;
import com.beldatra.iview.broadcast.BroadCastServerPushClient;
import com.beldatra.iview.broadcast.BroadcastMsgDlg;
import com.beldatra.iview.broadcast.BroadcastRpc;
import com.beldatra.iview.communicate.CommManager;
import com.beldatra.iview.communicate.SSLConnector;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.hedex.HedexRpc;
import com.beldatra.iview.profile.RemoteProfileParser;
import com.beldatra.iview.systemmgr.SystemMgrServicePushClient;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.viewframework.systemsettings.RegionSettings;

import imap.external.iMAPcommon.HedexConfigUtil;
import imap.iMAPcommon.CommonTool;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.net.ssl.SSLContext;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

public class ClientUtilModule extends BaseModule implements IClientUtilModule {

	private static final IviewLogger log = IviewLogger.getLogger(ClientUtilModule.class, "FRM");
	/**
	 * Property name that initConnectionParam resets to an empty string before each naming setup.
	 */
	private static final String USED_LOCAL_IP_ENV = "USED_LOCAL_IP_ENV";

	/**
	 * Module Name
	 */
	public static final String MODULE_NAME = "ClientUtilModule";

	/**
	 * singleton instance
	 */
	private static ClientUtilModule instance = null;

	/**
	 * Message push object .
	 */
	private BroadCastServerPushClient broadCastServerPushClient = null;

	/**
	 * Message view dialog .
	 */
	private BroadcastMsgDlg broadcastDlg = null;

	/**
	 * module manager
	 */
	private ModuleManager moduleMgr = null;

	/**
	 * Cache the corresponding address of EM,CORBA,MRB(ip,ip).
	 */
	private static Map<String, String> ipMap = new HashMap<String, String>(3);

	/**
	 * rpc proxy
	 */
	private ClientUtilProxy clientUtilProxy = null;
	
	//for special name
	private static boolean indexInc = false;

	/**
	 * interface to system server.
	 */
	private ServerInfoRPC serverInfoRPC = new ServerInfoRPC();

	/**
	 * Message push object for system .
	 */
	private SystemMgrServicePushClient systemMgrServicePushClient = new SystemMgrServicePushClient();

	/**
	 * Login DS address, set by initRpcNamingAddress; it is the probe target for use-all-IP in
	 * initParameter and is passed to the Hedex config, and it holds an empty string until a
	 * connection has been initialised.
	 */
	private static String loginIP = "";
	/**
	 * Set by initRpcNamingAddress; it selects the tcps naming scheme, the second URL of each
	 * naming entry and an SSL connector for the communication manager.
	 */
	private static boolean	enableSSL				= false;

	/**
	 * Loaded lazily by getString; it stays null if loading fails, so the next call tries again.
	 */
	private static ResourceBundle res = null;

	// special characters, indexed by the code character following '0' in an encoded file name
	private static final char[] specialCharacterArray = {'0', '!', '"', '#', '$', '%', '&', '`', '(', ')', '*', '+',
			',', '-', '.', '/', ':', ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_', '\'', '{', '|', '}', '~'};

	/**
	 * Each endpoint has a triple: the system properties its IP and port are written to, and the
	 * field of the naming reply that holds its ';'-separated URLs.
	 */
	private static final String EMIPKEY = "imap.em.ip";
	private static final String EMPORTKEY = "imap.em.port";
	private static final String EMURLKEY = "imap.url.em";
	private static final String CORBAIPKEY = "imap.corba.ip";
	private static final String CORBAPORTKEY = "imap.corba.port";
	private static final String CORBAURLKEY = "imap.url.orb";
	private static final String MRBIPKEY = "imap.mrb.ip";
	private static final String MRBPORTKEY = "imap.mrb.port";
	private static final String MRBURLKEY = "imap.url.mrb";

	/**
	 * Server OS strings compared in setPropertySystemType, and the properties it writes.
	 */
	private static final String ReturnValue_Windows = "Windows";
	private static final String ReturnValue_Solaris = "Solaris";
	private static final String Value_Linux = "linux";
	private static final String Value_Solaris = "solaris";
	private static final String Property_IMAP_OS_TYPE = "imap.os.type";
	private static final String Property_IMAP_IS_WINDOWS = "imap.os.isWindows";

	/**
	 * Returns the localized string for the key, or the key itself if it cannot be found.
	 * 
	 * @param key
	 * @return
	 */
	public static String getString(String key) {

		if (res == null) {
			try {
				res = PluginManager.getInstance().getPlugin(ClientUtilModule.MODULE_NAME).getResource()
						.getResourceBundleFromPropertyFile("Res");
			} catch (final Exception e) {
				log.error(e.toString(), e);
			}
		}

		try {
			// ResourceBundle.getString throws MissingResourceException for an unknown key; it is
			// caught here so the key itself is returned.
			return res == null ? key : res.getString(key);
		} catch (final Exception e) {
			return key;
		}
	}

	public static void setInstance(final ClientUtilModule clientUtilModule) {
		ClientUtilModule.instance = clientUtilModule;
	}

	/**
	 * return the singleton instance,get the reference.
	 *
	 * @return singleton instance.
	 */
	public static ClientUtilModule getInstance() {
		return ClientUtilModule.instance;
	}

	public ClientUtilModule(final ModuleManager _moduleMgr, final ORB orbRef, final String terminalIdValue,
			final String instanceIdValue) throws ModuleManagementException {

		super(_moduleMgr, orbRef, terminalIdValue, instanceIdValue);

		register(this);

		// Reads the static loginIP, so unless initConnectionParam ran earlier the Hedex config
		// receives an empty string as the DS address.
		setHedexIpAndPort();
		// setServerEncoding must run before setFileNameEncoding, which reads the ServerEncoding
		// property this call writes.
		setServerEncoding();
		setFileNameEncoding();

		// Published only after the Hedex and encoding steps, so getInstance returns null while
		// they run.
		ClientUtilModule.setInstance(this);

		this.moduleMgr = _moduleMgr;

		clientUtilProxy = new ClientUtilProxy();

		TZDSTRegistry.getInstance().registerTimeZoneDST();

		// Opened here and closed in stop.
		systemMgrServicePushClient.open();
	}
	private void setServerEncoding() {
		// Set server encoding
		String encoding = serverInfoRPC.getServerEncoding();
		// A null server encoding leaves any existing ServerEncoding property untouched.
		if (null != encoding) {
			System.setProperty("ServerEncoding", encoding);
		}
	}

	private void setFileNameEncoding() {
		String encoding = System.getProperty("ServerEncoding");
		// Boolean.getBoolean is true only when the system property equals "true", ignoring case;
		// in that case UTF-8 overrides the server encoding.
		boolean userUTF = Boolean.getBoolean("iscript.filename.use.utf8");
		if (userUTF) {
			encoding = "UTF-8";
		}
		// With no server encoding and no UTF-8 flag, the file-name encoding property is not set at
		// all.
		if (null != encoding && !encoding.isEmpty()) {
			System.setProperty("Client_fileName_Encoding", encoding);
		}
	}

	/**
	 * Asks the Hedex RPC for its address array and replaces element 0 with its NAT-translated
	 * form; any exception, including one from an empty array, is logged and null is returned.
	 */
	public String[] getHedexIpAndPort() {
		try {
			final String[] result = HedexRpc.getInstance().getHedexIpAndPort();

			String hedexIP = result[0];
			// getValidIP falls back to its input when no mapping exists, so element 0 is replaced
			// only by a non-null value.
			hedexIP = getValidIP(hedexIP,0);

			if (null != hedexIP) {
				result[0] = hedexIP;
			}

			return result;
		} catch (final Exception e) {
			log.error(e.toString(), e);
		}

		return null;
	}

	private void setHedexIpAndPort() {

		final String[] address = getHedexIpAndPort();
		// Null means the RPC failed, and the Hedex config is then left as it was.
		if (address != null) {
			HedexConfigUtil.getInstance().setHedexIpAndPort(loginIP, address);
		}
	}

	@Override
	public void postSequencedInit() {

		try {
			RegionSettings.getInstance().registerSystemSettingsPage(moduleMgr);

		} catch (final Exception e) {
			log.error(e.toString(), e);
		}
	}

	@Override
	public void stop() {

		// Undoes the module's setup: the file index, the broadcast push client opened in
		// lowPriorityInitAfterLoaded, the region page, the system push client, and the time zone
		// reset before the DST registration made in the constructor is removed.
		RemoteProfileParser.clearFileIndex();

		if (broadCastServerPushClient != null) {
			broadCastServerPushClient.close();
			// Nulled so a second stop skips the close.
			broadCastServerPushClient = null;
		}

		RegionSettings.getInstance().clear();

		systemMgrServicePushClient.close();
		TZDSTRegistry.getInstance().setDefaultTimeZone();
		TZDSTRegistry.getInstance().unregisterTimeZoneDST();
	}

	/**
	 * launch BroadCasting dialog.
	 * 
	 * @throws Exception
	 *             the exception.
	 */
	public void launchBroadCastSendDialog() throws Exception {

		// first check the server execute ok
		if (!checkSevice()) {
			return;
		}

		final MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
		
		// In the returned codes, 0 means not granted and negative values are errors; both end with
		// a message. Any other first code opens the dialog, while a null or empty array is treated
		// as not granted.
		final int[] returnValue = checkRightwithErrorCode("Broadcast message");
		if (null != returnValue && returnValue.length > 0) {
			if (returnValue[0] == 0) {
				OptionPane.showMessageDialog(mainFrame, ClientUtilModule.getString("AuthenticationFail"));
				return;
			} else if (returnValue[0] < 0) {
				OptionPane.showMessageDialog(mainFrame, ClientUtilModule.getString("authentication_failed"));
				return;
			}
		} else {
			log.info("sys | launchBroadCastSendDialog | checkRightwithErrorCode returnValue is null or returnValue.length <= 0.");
			OptionPane.showMessageDialog(mainFrame, ClientUtilModule.getString("AuthenticationFail"));
			return;
		}

		// Kept in a field so freshMsgArea can refresh it later.
		broadcastDlg = new BroadcastMsgDlg(FrameworkUtilities.getMainFrame());
		ScreenToolKit.centerLocateToScreen(broadcastDlg);

		// setVisible is deferred to the Swing event thread through invokeLater, so this method
		// returns before the dialog appears.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				broadcastDlg.setVisible(true);
			}
		});
	}

	/**
	 * Checks that the broadcast service can be reached, showing a message if not.
	 * 
	 * @return true if the service responded, or false.
	 */
	public boolean checkSevice() {

		try {
			// Fetching one message only probes reachability; the result is discarded.
			BroadcastRpc.getInstance().getBroadcastMsgList(1);
			return true;
		} catch (final Exception e) {
			log.error(e.toString(), e);

			String message;
			// A security error shows the authentication message; any other failure shows the
			// Net_Noexsit message.
			if (e instanceof RpcErrorSecurity) {
				message = ClientUtilModule.getString("authentication_failed");
			} else {
				message = ClientUtilModule.getString("Net_Noexsit");
			}
			OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), message);
			return false;
		}

	}

	public void freshMsgArea() {

		// Refreshes only a dialog that has been created and is still visible.
		if (null != broadcastDlg && broadcastDlg.isVisible()) {
			broadcastDlg.freshMessageArea();
		}
	}

	/**
	 * check the authenticate of a right.
	 * 
	 * @param rightID
	 *            the right ID.
	 * @return true of validated,or false.
	 */
	public boolean checkRight(final String rightID) {
		return clientUtilProxy.checkRight(rightID);
	}

	/**
	 * check the authenticate of a right and return the result codes.
	 * 
	 * @param rightName
	 *            String
	 * @return the result codes; 0 means the right is not granted, negative values are error codes
	 */
	public int[] checkRightwithErrorCode(final String rightName) {
		// Delegates to the proxy, which returns a one-element array holding 0 when the
		// authorization call fails.
		return clientUtilProxy.checkRightwithErrorCode(rightName);
	}

	@Override
	public String getModuleName() {
		return ClientUtilModule.MODULE_NAME;
	}

	/**
	 * First connection step. It sets the naming service and returns its address, and it stores the
	 * loginIP and enableSSL values that postInitConnectionParam relies on. Errors are logged and
	 * rethrown.
	 */
	public static String initConnectionParam(final String dsServerIP, final String dsServerPort,
			final boolean enableSSL) throws Exception {
		try {
			log.info("sys | initConnectionParam | dsServerIP:" + dsServerIP + ", dsServerPort:" + dsServerPort
					+ ", enableSSL:" + enableSSL);

			System.setProperty(USED_LOCAL_IP_ENV, "");

			final String namingAddress = initRpcNamingAddress(dsServerIP, dsServerPort, enableSSL);

			log.info("sys | initConnectionParam | initRpcNamingAddress end.");

			return namingAddress;
		} catch (final Exception e) {
			log.error(e.toString(), e);
			throw e;
		}

	}
	
	private static void setEmToken() {
		try {
			RpcRequest request = RpcNaming.createRequest("sys.manage.systemmonitor.ds.getAuthMdid");
			RpcResponse rsp = request.invoke();
			RpcMessage msg = rsp.getMessage();

			// Success needs a message with result code 0; the returned bytes are encoded with
			// CipherCommon and stored in imap.token. Failures are only logged, so post-init
			// continues without a token.
			if (msg != null && msg.getInt("result") == 0 ) {
				byte[] tokens = msg.getByteArray("authMdid");
				System.setProperty("imap.token", new String (CipherCommon.encodeEncryptedText(tokens)));
			} else {
				log.error("Failed to abtain EM token.");
			}

		} catch (Exception e) {
			log.error("Failed set EM token", e);
		}
	}

	/**
	 * Second connection step, run after initConnectionParam. It clears the IP cache, NAT
	 * configuration and file index first, so a reconnect does not reuse translations from an
	 * earlier server.
	 */
	public static void postInitConnectionParam() throws Exception {
		try {

			ipMap.clear();
			NATUtility.clearNatConfiguration();
			RemoteProfileParser.clearFileIndex();

			// Initialize ClientUtilModule parameters according to the
			// NameService.
			final boolean use_all_ip = CommonTool.isUseAllIP();
			final int timeout = CommonTool.getTimeOutTime();
			final int times = CommonTool.getTryToConnectTimes();

			final RpcRequest request = RpcNaming.createRequest("naming.getAddressInfo");
			final RpcResponse rsp = request.invoke();
			final RpcMessage msg = rsp.getMessage();

			// A non-zero internal code is only printed; parsing still goes ahead with whatever
			// message came back.
			if (rsp.getInternalErrorCode() != 0) {
				InternalErrorUtil.printInternalError("DSF", rsp);
			}

			initParameter(msg, ClientUtilModule.EMIPKEY, ClientUtilModule.EMPORTKEY, ClientUtilModule.EMURLKEY,
					ClientUtilModule.enableSSL, ClientUtilModule.loginIP, use_all_ip, timeout, times);

			// Order matters: with use-all-IP the MRB step below may overwrite the CORBA IP
			// property, and parsing CORBA after MRB would undo that.
			initParameter(msg, ClientUtilModule.CORBAIPKEY, ClientUtilModule.CORBAPORTKEY, ClientUtilModule.CORBAURLKEY,
					ClientUtilModule.enableSSL, ClientUtilModule.loginIP, use_all_ip, timeout, times);

			initParameter(msg, ClientUtilModule.MRBIPKEY, ClientUtilModule.MRBPORTKEY, ClientUtilModule.MRBURLKEY,
					ClientUtilModule.enableSSL, ClientUtilModule.loginIP, use_all_ip, timeout, times);

			// Translation runs once all three endpoints are parsed, and works on the values now
			// held in system properties.
			validateIps();

			setPropertySystemType();

			// communication connect to ds server.
			final String mdpServerIP = System.getProperty(ClientUtilModule.MRBIPKEY);
			// If initParameter failed for MRB the port property is missing; Integer.parseInt(null)
			// then throws NumberFormatException, and the whole post-init fails and rethrows.
			final int mdpServerPort = Integer.parseInt(System.getProperty(ClientUtilModule.MRBPORTKEY));

			final CommManager commManager = (CommManager) Main.instance().getModuleManager()
					.getLocalReference("communicateservice");
			log.info("sys | initConnectionParam | setServerIPAndPort mdpServerIP:mdpServerPort =" + mdpServerIP + ':' + mdpServerPort);

			commManager.setServerIPAndPort(mdpServerIP, mdpServerPort);

			// This is for SSL.
			if (ClientUtilModule.enableSSL) {
				final SSLConnector mySSLConnector = new SSLConnector();
				final SSLManager manager = SSLManager.defaultClientManager();
				mySSLConnector.setSocketFactory(manager.getSSLSocketFactory());
				commManager.setSSLConnector(mySSLConnector);
			} else {
				commManager.setSSLConnector(null);
			}
			
			//get em token
			setEmToken();

			// Startup elements are registered last, once the connection is configured.
			final ClientStartItem clientStartItem = new ClientStartItem();
			FrameworkUtilities.setStartupElements(clientStartItem.getIStartupElements());
		} catch (final Exception e) {
			log.error(e.toString(), e);
			throw e;
		}

	}

	private static void validateIps() {
		log.info("Validating ds set mrb, corba and em ips");
		validateIPPort(ClientUtilModule.EMIPKEY, ClientUtilModule.EMPORTKEY);
		validateIPPort(ClientUtilModule.CORBAIPKEY, ClientUtilModule.CORBAPORTKEY);
		validateIPPort(ClientUtilModule.MRBIPKEY, ClientUtilModule.MRBPORTKEY);
	}

	/**
	 * Maps the raw IP held under ipKey to its NAT-valid form once per distinct IP. ipMap caches
	 * the result, including null, so a host shared by two endpoints skips the second lookup. A
	 * null result keeps the original property, and a bad port string is logged and changes
	 * nothing.
	 */
	private static void validateIPPort(final String ipKey, final String portKey) {

		final String ip = System.getProperty(ipKey);
		String tempIP = "";

		try {
			if (ClientUtilModule.ipMap.containsKey(ip)) {
				tempIP = ClientUtilModule.ipMap.get(ip);
				if (null != tempIP) {
					log.info(ipKey + ":---" + tempIP);
					System.setProperty(ipKey, tempIP);
				}
			}else {
				tempIP = ClientUtilModule.getValidIP(ip, Integer.parseInt(System.getProperty(portKey)));
				ClientUtilModule.ipMap.put(ip, tempIP);
				if (null != tempIP) {
					log.info(ipKey + ":---" + tempIP);
					System.setProperty(ipKey, tempIP);
				}
			}
			
		} catch (NumberFormatException e) {
			log.error(e.getMessage(), e);
		}
		
	}

	private static void setPropertySystemType() {
		final String osInfo = BroadcastRpc.getInstance().getOSInfo();
		log.info("ClientUtilModule | setPropertySystemType | osInfo:" + osInfo);
		// Only the exact string "Solaris" yields solaris; every other answer, including null and
		// "Windows", yields linux.
		final String value = ClientUtilModule.ReturnValue_Solaris.equals(osInfo) ? ClientUtilModule.Value_Solaris: ClientUtilModule.Value_Linux ;
		System.setProperty(ClientUtilModule.Property_IMAP_OS_TYPE, value);
		final boolean isWindows = ClientUtilModule.ReturnValue_Windows.equals(osInfo);
		System.setProperty(ClientUtilModule.Property_IMAP_IS_WINDOWS, String.valueOf(isWindows));
	}

	private static String initRpcNamingAddress(final String dsServerIP, final String dsServerPort, final boolean isEnableSSL)
			throws Exception {

		ClientUtilModule.loginIP = dsServerIP;
		ClientUtilModule.enableSSL = isEnableSSL;
		String namingAddress = "";

		if (ClientUtilModule.enableSSL) {
			namingAddress = "tcps://";
		} else {
			namingAddress = "tcp://";
		}

		namingAddress = namingAddress + dsServerIP + ':' + dsServerPort + "/naming";

		final String tempNameingAddress = namingAddress;

		// Set the naming service through a SyncCommand.
		final SyncCommand syn = new SyncCommand() {
			@Override
			public Object call() throws Exception {

				if (ClientUtilModule.enableSSL) {

					final SSLManager manager = SSLManager.defaultClientManager();
					final SSLContext sslContext = manager.getSSLContext();
					final IOption option = manager.getOption();
					System.setProperty("imap.ssl.encryptLevel", option.getEncryptLevel());
					System.setProperty("imap.ssl.authPeer", String.valueOf(option.isEnableAuthPeer()));
					System.setProperty("imap.ssl.loadDH", String.valueOf(option.isLoadDH()));

					RpcNaming.setNamingService(tempNameingAddress, sslContext);
				} else {
					RpcNaming.setNamingService(tempNameingAddress);
				}

				return "";
			}
		};

		// A failed call rethrows its exception; if it failed without one, setup continues as if it
		// had succeeded.
		if (!syn.startCall()) {
			final Exception ex = syn.getException();
			if (ex != null) {
				throw ex;
			}
		}

		// Reached only after the naming call, so the property reflects the last completed setup.
		System.setProperty("imap.enableSSL", String.valueOf(ClientUtilModule.enableSSL));

		return namingAddress;
	}

	private static void initParameter(final RpcMessage msg, final String ipKey, final String portKey,
			final String urlKey, final boolean enableSSL, final String dsServerIP, final boolean use_all_ip,
			final int timeout, final int times) {

		try {
			// The URL field holds a plain entry and an SSL entry separated by ';': index 1 is used
			// with SSL, index 0 without. A missing field or entry throws, is logged and leaves
			// both properties unset.
			final String[] urls = msg.getString(urlKey).split(";");
			URI uri = null;
			if (enableSSL) {
				uri = new URI(urls[1]);
			} else {
				uri = new URI(urls[0]);
			}

			// URI.getPort returns -1 when the URL has no port, and that value is stored as it is.
			final int port = uri.getPort();
			System.setProperty(portKey, Integer.toString(port));

			log.info("sys | parseParameter | " + portKey + ':' + port);

			String ip = uri.getHost().trim();

			// USE ALL IP.
			if (use_all_ip && !CORBAPORTKEY.equals(portKey)) {
				// The login address replaces the advertised host when connecting to it on the same
				// port succeeds within the configured timeout and number of attempts.
				final boolean connectResult = CommonTool.tryToConnect(dsServerIP, port, timeout, times);
				if (connectResult) {
					ip = dsServerIP;
					if (MRBPORTKEY.equals(portKey)) {
						log.info("sys | parseParameter | " + CORBAIPKEY + ':' + ip);
						// Must set property for CORBA IP.
						System.setProperty(CORBAIPKEY, ip);
					}

				}
			}

			log.info("sys | parseParameter | " + ipKey + ':' + ip);
			System.setProperty(ipKey, ip);
		} catch (final Exception e) {
			log.error(e.toString(), e);
		}

	}

	/**
	 * @return the clientUtilProxy
	 */
	public ClientUtilProxy getClientUtilProxy() {
		return clientUtilProxy;
	}

	/**
	 * Runs the request through SyncCommand and returns its response. An exception from the call is
	 * rethrown; a failure without one returns whatever getResult holds.
	 */
	public static RpcResponse invoker(final RpcRequest req) throws Exception {
		final SyncCommand syn = new SyncCommand() {

			@Override
			public Object call() throws Exception {
				final RpcResponse rsp = req.invoke();
				return rsp;
			}
		};
		if (!syn.startCall()) {
			final Exception ex = syn.getException();
			if (ex != null) {
				throw ex;
			}
		}
		return (RpcResponse) syn.getResult();
	}

	protected void lowPriorityInitAfterLoaded() {

		// Opened after loading rather than in the constructor; stop closes it.
		broadCastServerPushClient = new BroadCastServerPushClient();
		broadCastServerPushClient.open();
	}
	
	/**
	 * Escapes each listed special character as '0' plus a code, matching the indexes of
	 * specialCharacterArray. '0' itself is replaced first, so the '0's inserted later are not
	 * doubled: for example "a.0" becomes "a.00" and then "a0E00".
	 */
	public static String specialName2FileName(String srcStr) {
		log.error("ClientUtilModule | specialName2FileName | before: " + srcStr);
		srcStr = srcStr.replace("0", "00");
		srcStr = srcStr.replace("!", "01");
		srcStr = srcStr.replace("\"", "02");
		srcStr = srcStr.replace("#", "03");
		srcStr = srcStr.replace("$", "04");
		srcStr = srcStr.replace("%", "05");
		srcStr = srcStr.replace("&", "06");
		srcStr = srcStr.replace("`", "07");
		srcStr = srcStr.replace("(", "08");
		srcStr = srcStr.replace(")", "09");
		srcStr = srcStr.replace("*", "0A");
		srcStr = srcStr.replace("+", "0B");
		srcStr = srcStr.replace(",", "0C");
		srcStr = srcStr.replace("-", "0D");
		srcStr = srcStr.replace(".", "0E");
		srcStr = srcStr.replace("/", "0F");
		srcStr = srcStr.replace(":", "0G");
		srcStr = srcStr.replace(";", "0H");
		srcStr = srcStr.replace("<", "0I");
		srcStr = srcStr.replace("=", "0J");
		srcStr = srcStr.replace(">", "0K");
		srcStr = srcStr.replace("?", "0L");
		srcStr = srcStr.replace("@", "0M");
		srcStr = srcStr.replace("[", "0N");
		
		// 0x5C --\
		srcStr = srcStr.replace("\\", "0O");
		
		srcStr = srcStr.replace("]", "0P");
		srcStr = srcStr.replace("^", "0Q");
		srcStr = srcStr.replace("_", "0R");
		srcStr = srcStr.replace("\'", "0S");
		srcStr = srcStr.replace("{", "0T");
		srcStr = srcStr.replace("|", "0U");
		srcStr = srcStr.replace("}", "0V");
		srcStr = srcStr.replace("~", "0W");
		
		log.error("ClientUtilModule | specialName2FileName | after: " + srcStr);
		return srcStr;
	}
	
	/**
	 * Reverses specialName2FileName: a '0' followed by a code character becomes one special
	 * character, and both are consumed. It is synchronized because decode reports a consumed pair
	 * through the static indexInc flag. Tracing "a0E00": 'a' stays, "0E" gives index 14 '.', and
	 * "00" gives index 0 '0', yielding "a.0".
	 */
	public static synchronized String fileName2SpeckalName(String encodedFileName) {
		log.error("ClientUtilModule | fileName2SpeckalName | before: " + encodedFileName);
		char[] encodedFileNameCharArray = encodedFileName.toCharArray();
		StringBuffer decodedFileName = new StringBuffer();
		for(int i=0;i<encodedFileNameCharArray.length;i++) {
			if( i < encodedFileNameCharArray.length - 1) {
				String decodedString = decode(encodedFileNameCharArray[i],encodedFileNameCharArray[i+1]);
				if(indexInc) {
					// The extra increment skips the code character, so the loop's own increment
					// moves past the whole pair.
					i++;
					ClientUtilModule.indexInc = false;
				}
				decodedFileName.append(decodedString);
			} else {
				// The last character has no partner and is copied as it is, so a trailing lone '0'
				// survives.
				decodedFileName.append(encodedFileNameCharArray[i]); 
			}	
		}
		log.error("ClientUtilModule | fileName2SpeckalName | after: " + decodedFileName);
		return decodedFileName.toString();
	}
	
	/**
	 * Returns the special character and raises indexInc only when ch1 is '0' and ch2 has an index;
	 * otherwise it returns ch1 alone.
	 */
	private static String decode(char ch1, char ch2) {
		if(ch1 == '0') {
			int index = getSpecialCharacterArrayIndex(ch2);
			if(index != -1) {
				ClientUtilModule.indexInc = true;
				return specialCharacterArray[index] + "";
			}
		}
		return ch1 + "";
	}
	
	private static int getSpecialCharacterArrayIndex(char ch) {
		int index = -1;
		// '0' to '9' give indexes 0 to 9 and 'A' to 'W' give 10 to 32, the last index of
		// specialCharacterArray; 'X' and above, and anything below '0', give -1.
		if(ch >= '0' && ch <= '9') {
			index = ch - '0';
		} else if( ch > '9' && ch < 'X') {
			index = ch - 'A' + 10;
		}
		return index;
	}
	

	public static String getVaildIPAddress(final String ipAddress, final int port) {

		// Returns NATUtility's valid IP for the address, or the address itself when that lookup
		// gives null or an empty string.
		final String validIP = NATUtility.getValidIp(ipAddress);

		if (!"".equals(validIP) && null != validIP) {
			log.info("getVaildIPAddress is " + validIP);
			return validIP;
		}

		return ipAddress;
	}

	public static String getValidIP(final String ip, final int port) {
		// Tries the NAT usage configuration first and then getVaildIPAddress, so the result is the
		// input only when neither lookup maps it.
		final String equalIP = NATUtility.getValidIpUsageCfg(ip, null);
		if (!"".equals(equalIP) && null != equalIP) {
			log.info("getValidIP is " + equalIP);
			return equalIP;
		}

		return getVaildIPAddress(ip, port);
	}

	public static String getIpByKey(final String inip, final String key) {
		log.info("IP passed is: " + inip + " key passed: " + key);
		// The result comes straight from NATUtility.getValidIpByKey; this method only adds logging
		// around it.
		final String ip = NATUtility.getValidIpByKey(inip, key);
		log.info("IP returned : " + ip);
		return ip;
	}

}
