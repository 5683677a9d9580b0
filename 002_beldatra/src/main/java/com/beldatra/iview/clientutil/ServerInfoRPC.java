/*
 * Asks the server for its character encoding through one RPC sent by ClientUtilModule.invoker,
 * reads the ServerEncoding field of the reply and returns it.
 */
package com.beldatra.iview.clientutil;

import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * @description  获取服务器相关信息rpc类  <br/>  
 *
 */
public class ServerInfoRPC {
	private static final IviewLogger log = IviewLogger.getLogger(ServerInfoRPC.class);

	/**
	 * 获取服务器编码.  <br/>  
	 * 
	 * @return java.lang.String 服务器编码
	 */
	public String getServerEncoding() {
		try {
			RpcRequest req = RpcNaming.createRequest("sys.manage.broadcast.ds.getServerEncoding");
			RpcResponse rsp = ClientUtilModule.invoker(req);
			RpcMessage msg = rsp.getMessage();
			String encoding = msg.getString("ServerEncoding");
			log.info("get server encoding:"+encoding);
			return encoding;
		}catch (Exception e) {
			// Every failure, whether building the request, sending it or reading the reply, is
			// logged and becomes a null return, so callers check for null instead of catching.
			log.error(e,e);
			log.info("get server encoding faild,return null:");
			return null;			
		}
	}
}
