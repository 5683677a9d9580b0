/*
 * Fetches the help server address from the main server: a lazily created shared instance sends one
 * RPC through ClientUtilModule.invoker and copies the ip and the two port fields of the reply into
 * an array.
 */
package com.beldatra.iview.hedex;

import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * 通过rpc与server服务交互. 用于获取hedex的ip和端口.
 * @Filename HedexRpc.java
 */
public class HedexRpc {
	private static final IviewLogger log = IviewLogger.getLogger(HedexRpc.class,"FRM");
	/**
	 * 实例
	 */
	private static HedexRpc instance = null;
	/**
	 * 返回实例
	 * @return HedexRpc
	 */
	public static HedexRpc getInstance(){
		// The instance is made on the first call and reused by every later call.
		if (instance == null) {
			instance = new HedexRpc();
		}
		return instance;
	}
	
	/**
	 * 从服务器获取hedex的ip和端口.
	 * @return String[]
	 * @throws Exception
	 */
	public String[] getHedexIpAndPort() throws Exception{
		RpcRequest req = RpcNaming.createRequest("sys.hedexIpAndPort" +
				".ds.getHedexIpAndPort");
		log.info("sys | getHedexIpAndPort | req.invoke() start.");
		RpcResponse rsp = ClientUtilModule.invoker(req);
		log.info("sys | getHedexIpAndPort | req.invoke() end.");
		RpcMessage msg = rsp.getMessage();
		// Fixed layout for callers: index 0 is the ip, 1 the non-SSL port and 2 the SSL port; RPC
		// errors are not caught here but thrown to the caller.
		String[] values=new String[3];
		values[0] = msg.getString("ip");//ip
		values[1] = msg.getString("commonport");//非ssl端口
		values[2] = msg.getString("sslport");//ssl端口
		return values;
	}

	
}
