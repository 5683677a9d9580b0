/*
 * Wraps three profile RPCs of the server: reading one file's bytes, saving a batch of files in one
 * request, and listing the server's file index. A single eagerly created instance is shared by all
 * callers, and each method builds a fresh request, invokes it directly and unpacks the reply;
 * errors from the RPC layer propagate to the caller.
 */
package com.beldatra.iview.profile;

import com.beldatra.external.dsf.base.rpc.DataRecord;
import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 通过Rpc读取远程服务器的文件
 *
 */
public class RemoteProfileParserRpc {
	/**远程服务器的配置文件类型*/
	public static final int REMOTE_PROFILE_TYPE = 0;
    /**GUI配置文件类型*/
	public static final int GUI_PROFILE_TYPE = 2;
	private static final IviewLogger log = IviewLogger.getLogger(RemoteProfileParserRpc.class,"FRM");
	private static RemoteProfileParserRpc instance = new RemoteProfileParserRpc();
	
	/**
	 * remotefileProfileParserRpc的实例
	 * @return remotefileProfileParserRpc的实例
	 */
	public static RemoteProfileParserRpc getInstance(){
		return instance;
	}

	/**
	 * 读取一个文件的内容	
	 * @param fileName
	 * @return byte[]
	 * @throws Exception
	 */
	protected byte[] getProfile(String fileName) throws Exception {
		RpcRequest req = RpcNaming.createRequest("sys.manage.profile.ds.getProfile");
		// The name goes to the server exactly as given, without slash normalization; the content
		// field comes back as raw bytes.
		req.addArgument("fileName", fileName);
		log.info("sys | getProfile | req.invoke() start.");
		RpcResponse rsp = req.invoke();
		log.info("sys | getProfile | req.invoke() end.");
		RpcMessage msg = rsp.getMessage();
		return msg.getByteArray("content");
	}
	
	/**
	 * 写入一个文件的内容	
	 * @param files
	 * @param profileType
	 * @throws Exception void
	 */
	protected void saveProfile(Map<String,Object> files,int profileType) throws Exception{
		// A null map sends no request, while an empty map still sends one with an empty table.
		if (null == files){
			return;
		}
		RpcRequest req = RpcNaming.createRequest("sys.manage.profile.ds.saveProfiles");
		// The type travels as text, so GUI_PROFILE_TYPE is sent as the string 2.
		req.addArgument("profileType", String.valueOf(profileType));
		String tableName="profileFileTable";
		String fileNameColum ="FileName";
		String fileContentColum = "FileContent";
		Set<String> dataset = files.keySet();
		DataTable table = new DataTable(tableName, new String[]{fileNameColum, fileContentColum});
		Iterator<String> itof = dataset.iterator();
		// Each map entry becomes one row of profileFileTable, with the key in FileName and the
		// value, as given, in FileContent.
		while(itof.hasNext()){
			String fileName = itof.next();
			Object fileContent = files.get(fileName);
			DataRecord record = new DataRecord(table);
			record.set(fileNameColum, fileName);
			record.set(fileContentColum, fileContent);
			table.add(record);
		}
		req.addTable(table);
		log.info("sys | saveProfile | req.invoke() start.");
		// The response is not read; success here means only that invoke did not throw.
		req.invoke();
		log.info("sys | saveProfile | req.invoke() end.");
	}
	
	/**
	 * 返回服务器的文件列表。
	 * @return List of String.
	 * @throws Exception
	 */
	protected List<String> getFileIndex() throws Exception {
		RpcRequest req = RpcNaming.createRequest("sys.manage.profile.ds.getFileIndex");
		log.info("sys | getFileIndex | req.invoke() start.");
		RpcResponse rsp = req.invoke();
		log.info("sys | getFileIndex | req.invoke() end.");
		RpcMessage msg = rsp.getMessage();
		// A Vector is returned so callers can replace entries in place.
		List<String> list = new Vector<String>();
		String[] content = msg.getStringArray("content");
		for (String str : content) {
			list.add(str);
		}
		return list;
	}
}
