/*
 * Client side of a one-shot command exchange. It opens a TCP socket to a command server, writes
 * one command string and ends its output so the peer can read to end of stream, then reads the
 * whole reply into a CommandResult. The first connection in the process stores its local address
 * in the system property USED_LOCAL_IP_ENV. Later connectors bind to that stored address, so they
 * all leave from the same local interface; a blank value counts as unset.
 */
package com.beldatra.iview.communicate.client;

import com.beldatra.iview.communicate.CommHandle;
import com.beldatra.iview.communicate.server.CommandResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class CommandConnector
{
	private Socket socket = null;

	/**
	 * Default target for the port-only constructor. The two-argument constructor overwrites it
	 * only after connecting, so there it just records the host.
	 */
	private String hostname = "127.0.0.1";

	private BufferedInputStream in = null;

	private BufferedOutputStream out = null;

	public CommandConnector(int port) throws Exception
	{
	    this.socket = null;	    

        String ls_localIP = System.getProperty("USED_LOCAL_IP_ENV");


        if ( (null == ls_localIP) || ls_localIP.trim().equals(""))
        {
	        
	        this.socket = new Socket(hostname,port);

            ls_localIP = this.socket.getLocalAddress().getHostAddress();
            System.setProperty("USED_LOCAL_IP_ENV",ls_localIP);
	    }
	    else
	    {
	        InetAddress localIP = InetAddress.getByName(ls_localIP);
	        
	        // Local port 0 lets the system choose a free port while the local address stays pinned
	        // to the stored one.
	        this.socket = new Socket(this.hostname,port,localIP,0);	        
	    }

	    out = new BufferedOutputStream(socket.getOutputStream());
		in = new BufferedInputStream(socket.getInputStream());
	}

	public CommandConnector(String hostname, int port) throws Exception
	{
        this.socket = null;
         
        String ls_localIP = System.getProperty("USED_LOCAL_IP_ENV");


        if ( (null == ls_localIP) || ls_localIP.trim().equals(""))
        {
            this.socket = new Socket(hostname,port);

            ls_localIP = this.socket.getLocalAddress().getHostAddress();
            System.setProperty("USED_LOCAL_IP_ENV",ls_localIP);
        }
        else
        {
            InetAddress localIP = InetAddress.getByName(ls_localIP);
            
            this.socket = new Socket(hostname,port,localIP,0);          
        }

	    out = new BufferedOutputStream(socket.getOutputStream());
		in = new BufferedInputStream(socket.getInputStream());
		
        this.hostname = hostname;
	}

	/**
	 * One command per connector: output is shut down after the write, so a second call fails, is
	 * logged and returns null. It also returns null for a null command, an empty reply or any I/O
	 * error. The string is encoded with the platform default charset.
	 */
	public CommandResult sendCommand(String cmd)
	{
		if (cmd == null || out == null)
			return null;

		try
		{
			byte[] b = cmd.getBytes();

			out.write(b);
			out.flush();
			// Ends the output so the accepter sees the whole command, then reads its reply.
			socket.shutdownOutput();
			byte[] reply = in.readAllBytes();
			if (reply.length > 0)
				return new CommandResult(reply);
		}
		catch (Exception ioex)
		{
			CommHandle.logException(ioex);
		}

		return null;
	}	

	public void close()
	{
		try
		{
			in.close();
			in = null;
		}
		catch (IOException ioex)
		{
			CommHandle.logException(ioex);
		}
		
		try
		{
			out.close();
			out = null;
		}
		catch (IOException ioex)
		{
			CommHandle.logException(ioex);
		}
		
		try
		{
			socket.close();
			socket = null;
		}
		catch (IOException ioex)
		{
			CommHandle.logException(ioex);
		}
	}
	
	public void test()
	{
	    CommandResult res = sendCommand("This is a 测试");
	    
	    if( res != null )
	    	System.out.println("结果＝" + res.toString());
	    else
	    	System.out.println("发送失败");	    	
	}
}
