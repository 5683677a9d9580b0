/*
 * The constructor starts this thread, which runs an accept loop and hands each accepted socket to
 * a CommandAccepter that calls back into execute. execute forwards to the single registered
 * listener while holding that listener's lock, so commands from concurrent connections run one at
 * a time. With no listener, execute returns null and the client gets no reply. close stops the
 * loop by closing the server socket, which makes the blocked accept throw.
 */
package com.beldatra.iview.communicate.server;

import com.beldatra.iview.communicate.CommHandle;

import java.net.ServerSocket;
import java.net.Socket;

public class CommandServer extends Thread implements CommandListener
{
	private ServerSocket server;
	
	private boolean running = false;
	
	private CommandListener listener = null;
	
	public CommandServer(int port) throws Exception
	{
		server = new ServerSocket(port);
		
		running = true;
		
		start();
	}
	
	public void run()
	{
		try
		{
			while(running)
			{
				Socket sock = server.accept();
				try
				{
				    new CommandAccepter(this,sock);
				}
				catch(Exception e)
				{
				    CommHandle.logException(4,e);
				    try
				    {
				        sock.close();
				    }
				    catch(Exception cex)
				    {
				        CommHandle.logException(4,cex);
				    }
				}
			}
		}
		catch(Exception ioex)
		{
			running = false;
			
			CommHandle.logException(ioex);
		}
	}

	public void addCommandListener(CommandListener listener)
	{
		this.listener = listener;
	}
	
	public CommandResult execute(String command)
	{				
		if (listener != null)
		{
			synchronized (listener)
			{
				return (listener.execute(command));
			}
		}

		return null;
	}
	
	public void close()
	{
		running = false;
		
		try
		{
			server.close();
		}
		catch(Exception ex)
		{
			CommHandle.logException(ex);
		}
	}
}
