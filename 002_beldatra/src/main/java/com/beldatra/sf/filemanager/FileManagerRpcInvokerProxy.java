/*
 * Fetches the FTP server information string from a remote service. Each call sends a freshly
 * obtained encrypted dynamic key with the request and returns the "FTPServerInfo" field of the
 * reply without parsing it. Exceptions from the key lookup or the RPC pass to the caller.
 */
package com.beldatra.sf.filemanager;

import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.external.sf.clientutil.ClientUtil;

public class FileManagerRpcInvokerProxy
{

    private static final String CRIPT_SERVICE_queryFtpInfo = "imap.dsutil.queryftpinfo.queryFtpInfo";

  

    public String getFtpServerInfo() throws Exception
    {
        String ftpInfo = queryFtpInfo();
    
        return ftpInfo;  
    }



    public static String queryFtpInfo() throws Exception
    {
        byte[] dynamicKey = ClientUtil.getEncryptedDynamicKey();
       
        RpcRequest req = RpcNaming
                .createRequest(CRIPT_SERVICE_queryFtpInfo);
        
        // The service receives the key under the argument name "dynamicKey".
        req.addArgument("dynamicKey",dynamicKey);
        
        RpcResponse rsp = req.invoke();
        RpcMessage msg = rsp.getMessage();   
        String result = msg.getString("FTPServerInfo");

        
        return  result;
    }

}
