/*
 * Holds a success flag and a text result, and converts them to and from a byte frame. Byte 0 is 1
 * for success and anything else for failure; the remaining bytes are the text in the platform
 * default charset. For example, success with "ok" becomes {1, 'o', 'k'}, and a null result becomes
 * only the flag byte.
 */
package com.beldatra.iview.communicate.server;

public class CommandResult
{
	private boolean success = false;
	
	private String result = null;
	
	public CommandResult( boolean success, String result )
	{
		this.success = success;
		this.result = result;
	}
	
	public CommandResult( byte[] buf )
	{
		if(null != buf && buf.length > 0)
		{
			this.success = buf[0] == 1;
			this.result = new String( buf, 1, buf.length - 1 );	
		}
		else
		{
			this.success = false;
		}
	}
	
    /**
     * Decodes only the first len bytes. A len of 0 or one past the array's length leaves a failed
     * result with null text.
     */
    public CommandResult( byte[] buf , int len )
    {
        if(null != buf && len > 0 && len <= buf.length)
        {
            this.success = buf[0] == 1;
            this.result = new String( buf, 1, len - 1 );    
        }
        else
        {
            this.success = false;
        }
    }
    
	public byte[] toBytes()
	{
		byte[] ret;
		
		if( result != null )
		{
			byte[] res = result.getBytes();
			
			ret = new byte[res.length + 1];
			
			System.arraycopy(res, 0, ret, 1, res.length);
		}
		else
		{
			ret = new byte[1];
		}
		
		ret[0] = (byte)(success ? 1 : 0); 
		
		return ret;
	}
	
	public String toString()
	{
		return ((success?"Success":"Failed") + ':' + result);
	}
}
