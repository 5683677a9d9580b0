/*
 * Reads the file transfer mode and the passive-mode flag once, during construction, from a
 * settings table fetched by RPC. Defaults of "FTP" and passive true stay in place for any key the
 * table lacks, and for every key when the request fails or the table is empty.
 */
package com.beldatra.sf.filemanager;

import com.beldatra.external.dsf.base.rpc.DataRecord;
import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * This class is to read FTP passive support switch and transfer mode
 */
public class FTPSetting
{
    private static final IviewLogger log = IviewLogger.getLogger(FTPSetting.class,
            "FRM");

    private final String SSH_PARANAME = "FileTransferMode";
    
    private final String IS_PASSIVE = "SupportPassive";

    private String ftpType;
    
    private boolean passive;
    
    /**
     * constructor
     */
    public FTPSetting()
    {
        // Defaults are set before init so they remain whenever the profile is missing a key.
        this.ftpType = "FTP";
        this.passive = true;
        init();
    }

    /**
     * get ftp type
     * @return ftp type
     */
    public String getFtpType()
    {
        return this.ftpType;
    }
    
    public boolean isPassive()
    {
        return this.passive;
    }

    /**
     * get user profile and init the object's parameters. 
     */
    private void init()
    {
        DataTable dataTable = getProfile();
        // A null table comes from a failed RPC in getProfile; both it and an empty table leave the
        // defaults untouched.
        if (null != dataTable && dataTable.size() > 0)
        {
            DataRecord dataRecord = null;
            String key = "";
            String value = "";
            for (int i = 0; i < dataTable.size(); i++)
            {
                dataRecord = dataTable.get(i);
                // Column 0 holds the key and column 1 the value; when a key repeats, the last row
                // wins.
                key = dataRecord.get(0);
                value = dataRecord.get(1);
                if (this.SSH_PARANAME.equals(key))
                {
                    // The value is taken as it is, with no check against known modes.
                    this.ftpType = value;
                }
                else if(this.IS_PASSIVE.equals(key))
                {
                    // Only "true", in any case, gives true; any other text, including null, turns
                    // passive mode off.
                    this.passive = Boolean.parseBoolean(value);
                }
            }
        }
        else
        {
            log.info("No user profile found.");
        }
    }
    
    /**
     * Get the ftp settings table.
     * OUTPUT:
     * The settings DataTable, or null if the request failed.
     */
    private DataTable getProfile()
    {
        try
        {
            
            RpcRequest req = RpcNaming
                    .createRequest("sys.manage.profile.ds.getFTPSettings");
            RpcResponse rsp = req.invoke();
            RpcMessage msg = rsp.getMessage();

            return msg.getTable("FtpSettingsTable");
        }
        catch (Exception e)
        {
            // Any failure of the request, invoke or message read ends here, logged only at debug
            // level.
            log.debug("failed to get the ftp setting information.");

            return null;
        }
    }
}
