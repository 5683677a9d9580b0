package com.beldatra.iview.communicate.server;

import com.beldatra.iview.communicate.CommHandle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Handles one accepted connection on its own thread. It reads the command until the sender ends
 * its output, runs the command, writes at most one reply and then closes the socket.
 */
public class CommandAccepter extends Thread
{
	private final static int DEFAULT_BUF_LEN = 256; 
	
	private CommandListener listener = null;	
	
	private Socket sock = null;

	private BufferedInputStream in = null;

    private BufferedOutputStream out = null;
    
    private byte[] buffer = new byte[DEFAULT_BUF_LEN];
	
	public CommandAccepter(CommandListener listener, Socket sock)
	throws Exception
	{
		this.sock = sock;
		
		this.listener = listener;
		
        in = new BufferedInputStream(sock.getInputStream());
		
		// The thread starts inside the constructor, so the input stream must be assigned before
		// this call.
		start();
	}
	
	public void run()
	{
		try
		{					
			
			// The command is read whole, up to the end of the sender's output.
			java.io.ByteArrayOutputStream cmd = new java.io.ByteArrayOutputStream();
			int bytes;
			while ((bytes = in.read(buffer)) > 0)
				cmd.write(buffer, 0, bytes);
						
            if ( cmd.size() > 0 )
            {
                String command = cmd.toString();
            	                
				CommandResult result = listener.execute(command);

				if (result != null)
				{
				    // The output stream is opened only when there is a reply to send. A null
				    // result closes the connection silently.
				    out = new BufferedOutputStream(sock.getOutputStream());
					out.write(result.toBytes());
					out.flush();
				}
            }
	    }
	    catch (Exception ioex)
	    {
	        CommHandle.logException(4,ioex);
	    }
	    finally
	    {
	        // Out, in and the socket are each closed in a separate try, so one failure does not
	        // skip the others.
	        try
	        {
		        if (out != null)
		        {
		            out.close();
		            out = null;
		        }
	        }
	        catch (Exception ioex)
	        {
	            CommHandle.logException(4,ioex);
	        }
	            
	        try
	        {
		        if (in != null)
	            {
	                in.close();
	                in = null;
	            }		        
	        }
	        catch (Exception ioex)
	        {
	            CommHandle.logException(4,ioex);
	        }
	        	        
            try
	        {
		        sock.close();
		        sock = null;
	        }
	        catch (IOException ioex)
	        {
	            CommHandle.logException(4,ioex);
	        }    
		}
	}
	
}
