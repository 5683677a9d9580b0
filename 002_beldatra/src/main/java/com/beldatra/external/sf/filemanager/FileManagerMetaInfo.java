package com.beldatra.external.sf.filemanager;

import com.beldatra.external.sf.clientutil.ClientUtil;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.sf.filemanager.FTPSetting;
import com.beldatra.sf.filemanager.FileManagerRpcInvokerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote file server meta info read from the server, return null if 
 * anything is not read successfully.
 */
public class FileManagerMetaInfo {
	private static final IviewLogger log = IviewLogger
	.getLogger(FileManagerMetaInfo.class,"FRM");
	private FileManagerRpcInvokerProxy proxy;

	private static final String TYPE_FTP = "FTP";

	private static final String TYPE_SFTP = "SFTP";

	private static final String TYPE_FTPS = "FTPS";
	
	private static final String INVALID_PORT ="0";

	/**
	 * An inner class, so each instance is tied to the FileManagerMetaInfo that created it in
	 * parseftpinfo.
	 */
	public class MetaInfo {
		public String type;

		public String ip;

		public String port;

		public String user;
		
		private String userps;

		public String root;
		
		public String getPassword(){
			// The password is kept encrypted and decrypted on every call with the ClientUtil
			// dynamic key. Returns null if it is missing or cannot be decrypted.
			if(userps!=null){
				char[] dr = ClientUtil.decryptByDynamicKey(userps.toCharArray());
				if(dr!=null){
					return new String(dr);
				}
			}
			return null;
		}
	}

	private List<MetaInfo> servers;

	private MetaInfo defaultServer;

	/**
	 * Set only after init succeeds, so a failed read is tried again on the next getter call.
	 */
	private boolean inited = false;
	
	public List<MetaInfo> getServers() {
		if(inited){
			return servers;
		}
		try {
			this.init();
		} catch (Exception e) {
			log.error("Failed to read ftpinfo from server.", e);
			return null;
		}
		return servers;
	}

	public MetaInfo getDefaultServer() {
		if(inited){
			return defaultServer;
		}
		try {
			this.init();
		} catch (Exception e) {
			log.error("Failed to read ftpinfo from server.", e);
			return null;
		}
		
		return defaultServer;
	}

	/**
	 * If parsing throws, inited stays false and defaultServer keeps its earlier value.
	 */
	void init() throws Exception {
		
		//get ftp server meta info from server. ip;user;pass;ftpport;sftpport;ftpsport;root.
		if(proxy==null){
			proxy =new FileManagerRpcInvokerProxy();
		}
		String ftpinfo = proxy.getFtpServerInfo();
		parseftpinfo(ftpinfo);
		setDefaultServer();
		this.inited=true;
	}

	/**
	 * 
	 * @param ftpinfo: ip;user;pass;ftpport;sftpport;ftpsport;root
	 * @throws Exception
	 */
	void parseftpinfo(final String ftpinfo) throws Exception{
		if (ftpinfo == null) {
			throw new Exception("Invalid ftp info response from server.");
		}
		// split drops trailing empty fields. For example, "a;b;c;21;22;990;" with an empty root
		// gives 6 parts and is rejected. Fields after the seventh are ignored.
		String[] infos = ftpinfo.split(";");
		if(infos.length <7){
			throw new Exception("Invalid ftp info response from server.");
		}
		// valid above ,get three servers.
		String ip = ClientUtil.getValidIP(infos[0], 0);
		// The order is fixed: index 0 is FTP, 1 is SFTP and 2 is FTPS. setDefaultServer picks by
		// index.
		servers = new ArrayList<MetaInfo>(3);

		// ftp server
		MetaInfo m = new MetaInfo();
		m.ip = ip;
		m.user = infos[1];
		m.userps = infos[2];
		m.root = infos[6];
		m.port = infos[3];
		m.type = TYPE_FTP;

		// sftp server
		MetaInfo m2 = new MetaInfo();
		m2.ip = ip;
		m2.user = infos[1];
		m2.userps = infos[2];
		m2.root = infos[6];
		m2.port = infos[4];
		m2.type = TYPE_SFTP;
		
		//ftps server
		MetaInfo m3 = new MetaInfo();
		m3.ip = ip;
		m3.user = infos[1];
		m3.userps = infos[2];
		m3.root = infos[6];
		m3.port = infos[5];
		m3.type = TYPE_FTPS;

		// add these three servers in servers list.
		servers.add(m);
		servers.add(m2);
		servers.add(m3);		
	}
	/**
	 * default server may be null.
	 */
	void setDefaultServer(){
		if (servers == null) {
			defaultServer = null;
		} else {
			FTPSetting ftpsetting = new FTPSetting();
			String info = ftpsetting.getFtpType();
			if(info!=null){
				// Only "SFTP" selects the SFTP entry. Any other non-null setting, even "FTPS",
				// selects FTP. Ports are not checked in this branch.
				if (info.equals(TYPE_SFTP)){
					defaultServer = servers.get(1);
				}else{
					defaultServer = servers.get(0);
				}
			}else{
				// if ftp port is invalid, use sftp port.
				// Both valid ,use ftp as default.
				if (!INVALID_PORT.equals(servers.get(0).port)) {
					defaultServer = servers.get(0);
				} else {
					if(!INVALID_PORT.equals(servers.get(1).port)){
						defaultServer = servers.get(1);
					}else{
						// both invalid, set default server as null.
						defaultServer = null;
					}
				}
			}						
		}	
	}

	/**
	 * Lets a proxy be supplied before init; otherwise init creates one when first needed.
	 */
	void setProxy(FileManagerRpcInvokerProxy proxy) {
		this.proxy = proxy;
	}
}
