/*
 * Reads a profile from the server first and, when that yields no content, reads the local copy and
 * uploads it so the server has it from then on; writes go only to the server. The remote and local
 * parsers are held as fields, and each call is delegated to them.
 */
package com.beldatra.iview.profile;

import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 
 * 先从服务器读取配置文件,如果读取到文件内容不能否用 ,则先从本地读取,并成功后写入到服务器.
 */
public class RemoteAndLocalProfileParser implements IProfileParser{

	private static final Logger logger = IviewLogger.getLogger(RemoteAndLocalProfileParser.class,"FRM");

	private LocalProfileParser localProfileParser = new LocalProfileParser();
	private RemoteProfileParser remoteProfileParser = new RemoteProfileParser();
	
	/* (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.IProfileParser#read(java.lang.String)
	 */
	public String read(String fileName) throws FileNotFoundException {
		String styleInfoStr = null;
		try {
			styleInfoStr = readRemoteProfile(fileName);
		} catch (Exception e) {
			// A remote failure whose message is RPCError ends the read with null and no local
			// fallback; other exceptions, such as the message-less not-found error for an
			// unindexed user file, leave the string null so the local copy is tried.
			if("RPCError".equals(e.getMessage())){
				return null;
			}
		}
		if (!isFileContentsVaild(styleInfoStr)) {
			styleInfoStr = readLocalWrite2Remote(fileName);
		} 
		return styleInfoStr;
	}
	
	/* (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.IProfileParser#write(java.lang.String, java.lang.String)
	 */
	public void write(String obj, String fileName) throws IOException {
		remoteProfileParser.write(obj,fileName);
	}
	
	/*
	 * 读取服务器的配置文件 @return String @throws Exception
	 */
	private String readRemoteProfile(String fileName) throws Exception {
		String styleInfoStr = remoteProfileParser.read(fileName);
		return styleInfoStr;
	}

	/*
	 * 先读取本地文件,然后写入到服务器
	 * @param fileName
	 * @return String
	 * @throws Exception
	 */
	private String readLocalWrite2Remote(String fileName) throws FileNotFoundException {
		String styleInfoStr = localProfileParser.read(fileName);
		// Null local content is returned as is and nothing is uploaded.
		if (!isFileContentsVaild(styleInfoStr)) {
			return styleInfoStr;
		}
		try {
			// An upload failure is only logged, so the caller still gets the local content.
			remoteProfileParser.write(styleInfoStr, fileName);
		} catch (IOException e) {
			logger.info(e.toString(),e);
		}
		return styleInfoStr;
	}

	/**
	 * 校验配置文件是否可用.
	 * @param styleInfoStr
	 * @return boolean
	 */
	private boolean isFileContentsVaild(String styleInfoStr) {
		return (null != styleInfoStr);
	}
}
