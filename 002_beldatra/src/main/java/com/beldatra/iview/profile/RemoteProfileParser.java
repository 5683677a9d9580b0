/*
 * Reads and writes profiles on the server through RemoteProfileParserRpc, using UTF-8 for the
 * text. Files under style/users/ are read only if they appear in a file index fetched from the
 * server and cached in a static list, and a successful write adds new names of that kind to the
 * index. Text read from the server has its trailing zero bytes removed.
 */
package com.beldatra.iview.profile;

import com.beldatra.external.sm.client.base.SessionService;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 服务器端配置文件读取实现类
 * 
 */
public class RemoteProfileParser implements IProfileParser {
	private static final IviewLogger log = IviewLogger.getLogger(RemoteProfileParser.class,"FRM");
	private static final String ENCODING = "utf-8";
	private static final String PREFIX = "style/users/";

	/* (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.IProfileParser#read(java.lang.String)
	 */
	public String read(String fileName) throws FileNotFoundException {
		log.info("sys | read | [fileName]=" + fileName);
		// Both the prefix test and the index lookup use forward slashes, so a name written with
		// backslashes matches the same entry; the RPC itself still receives the name exactly as
		// passed.
		if(fileName.replace('\\', '/').startsWith(PREFIX) && !getFileList().contains(fileName.replace('\\', '/'))){
			throw new FileNotFoundException();
		}

		String info = null;
		try {
			String userName = SessionService.getInstance().getCurUserName();
			info = new String(RemoteProfileParserRpc.getInstance().getProfile(
					fileName),ENCODING);
			//去掉内容末尾补充的0字节
			info = getInfo(info);
			log.info("sys | read | [fileName]=" + fileName + "[userName]="
					+ userName + "[info]=" + info);
		} catch (Exception e) {
			log.error("read file from server faild");
			throw new FileNotFoundException("RPCError");
		}

		return info;

	}

	/**
	 * Re-encodes the text to UTF-8, cuts the trailing zero bytes and decodes again; if any step
	 * throws, the text is returned unchanged.
	 */
	private String getInfo(String info) {
		try {
			byte[] bytes = info.getBytes(ENCODING);
			bytes = dePaddingBytes(bytes);
			return new String(bytes, ENCODING);
		} catch (Exception e) {
			return info;
		}
	}

	private byte[] dePaddingBytes(byte[] target) {
		int len = target.length;
		int plainlen = len;//去掉最后的0后剩下内容的长度

		// Walks back from the end while bytes are zero: for the bytes {97, 98, 0, 0}, plainlen
		// drops from 4 to 2 and the copy holds 97 and 98.
		for (int i = len - 1; i >= 0; i--) {//从后面的0开始到第一个不为0为止,为实际的长度
			if (0 == target[i])
				plainlen--;
			else
				break;
		}
		// An array made only of zero bytes yields an empty array.
		if (0 == plainlen)
			return new byte[0];
		byte[] newbyte = new byte[plainlen];
		System.arraycopy(target, 0, newbyte, 0, plainlen);

		return newbyte;
	}

	/* (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.IProfileParser#write(java.lang.String, java.lang.String)
	 */
	public void write(String info, String fileName) throws IOException {
		log.info("sys | write | [fileName]=" + fileName);
		try {
			Map<String,Object> fileData= new HashMap<String, Object>();
			fileData .put(fileName,info.getBytes(ENCODING));
			RemoteProfileParserRpc.getInstance().saveProfile(fileData,RemoteProfileParserRpc.REMOTE_PROFILE_TYPE );
			fileName = fileName.replace('\\', '/');
			// The index is updated only after the upload returned without error, so a failed save
			// leaves it unchanged.
			if (fileName.startsWith(PREFIX) && !getFileList().contains(fileName)) {
				getFileList().add(fileName);
			}
		} catch (Exception e) {
			log.error(e.toString(),e);
			throw new IOException();
		}
	}

	private static List<String> fileIndex = null;

	/**
	 * 从服务器得到key列表,只有这个列表存在,我们才实际去读profile 
	 * @return List<String>
	 */
	public static synchronized List<String> getFileList() {

		if (fileIndex == null) {
			fileIndex = new Vector<String>();
			// If the fetch fails, an empty Vector is returned but not cached, so the next call
			// fetches the index again.
			try {
				fileIndex =
						RemoteProfileParserRpc.getInstance().getFileIndex();
				String index = "";
				for (int i = 0; i < fileIndex.size(); i++) {
					String line = fileIndex.get(i);
					index += line + ";";
					// Entries are stored with forward slashes so the contains checks in read and
					// write match normalized names; the index string is built only for the log
					// line.
					fileIndex.set(i, line.replace('\\', '/'));
				}
				log.info("index:" + index);
			} catch (Exception e) {
				log.error(e);
				fileIndex = null;
				return new Vector<String>();
			}
		}
		return fileIndex;
	}

	/**
	 * 清除缓存的文件列表
	 */
	public static void clearFileIndex() {
		fileIndex = null;
	}
}
