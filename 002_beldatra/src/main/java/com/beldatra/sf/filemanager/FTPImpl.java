/*
 * Wraps one Apache Commons Net FTP client and turns its false or null failure results into
 * IOExceptions, so callers only handle exceptions. Every method works on the same client, which
 * keeps the connection, working directory and transfer state without locking. The code expects
 * this order: set the timeouts and encoding, then openServer, login, choose a mode, then cd, list,
 * get or put, and last closeServer. After reading or writing a stream from get or put, the caller
 * must close it and call completePendingCommand before it sends the next command.
 */
package com.beldatra.sf.filemanager;

import com.beldatra.external.sf.filemanager.FileAttribute;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

// the FTPImpl is not a  thread-safe class.
@SuppressWarnings("deprecation")
public class FTPImpl
{

    /**
     * Each FTPImpl owns one client, and every call shares its connection and current directory.
     */
    private FTPClientFrame ftpClient = new FTPClientFrame();

    public boolean serverIsOpen()
    {
        return this.ftpClient.isConnected();
    }

    public void openServer(String ip, int parseInt) throws IOException
    {
        // Opens only the control connection, using the second argument as the port; login must
        // still follow.
        this.ftpClient.connect(ip, parseInt);
    }

    public void ascii() throws IOException
    {
        if ( !this.ftpClient.setFileType(FTP.ASCII_FILE_TYPE))
        {
            throw new IOException("Unable set ASCII_FILE_TYPE");
        }
    }

    public void binary() throws IOException
    {
        if ( !this.ftpClient.setFileType(FTP.BINARY_FILE_TYPE))
        {
            throw new IOException("Unable set BINARY_FILE_TYPE");
        }
    }

    public void cd(String remotefile) throws IOException
    {
        if ( !this.ftpClient.changeWorkingDirectory(remotefile))
        {
            throw new IOException("Unable change dir to " + remotefile);
        }
    }

    public void closeServer() throws IOException
    {
        try
        {
            // The finally block still drops the socket if logout throws, for example when the
            // server has already closed the link.
            this.ftpClient.logout();
        }
        finally
        {
            this.ftpClient.disconnect();
        }
    }

    public InputStream get(String remotefile) throws IOException
    {
        // The library returns null when the server refuses the transfer.
        InputStream result = this.ftpClient.retrieveFileStream(remotefile);
        if (result == null)
        {
            throw new IOException("Unable get file " + remotefile);
        }
        return result;
    }

    public FileAttribute[] list() throws IOException
    {
        // Lists the current working directory, which cd sets.
        FTPFile[] result = this.ftpClient.listFiles();
        if (result == null)
        {
            throw new IOException("List files return null.");
        }
        FileAttribute[] fa = new FileAttribute[result.length];
        for (int i = 0; i < result.length; i++ )
        {
            FTPFile temp = result[i];
            // The library puts null where it could not parse a listing line; the whole listing
            // then fails instead of skipping that entry.
            if(temp==null)
            {
                throw new IOException("Failed to parse file attribute.");
            }
            FileAttribute item = new FileAttribute();
            item.setDirectory(result[i].isDirectory());
            item.setName(result[i].getName());
            item.setSize(result[i].getSize());
            fa[i] = item;
        }
        return fa;
    }

    public void mkdir(String dir) throws IOException
    {
        if ( !this.ftpClient.makeDirectory(dir))
        {
            throw new IOException("Failed make dir " + dir);
        }
    }

    public OutputStream put(String remotefile) throws IOException
    {
        OutputStream os = this.ftpClient.storeFileStream(remotefile);
        if (os == null)
        {
            throw new IOException("Unable store file " + remotefile);
        }
        return os;
    }

    public String pwd() throws IOException
    {
        String dir = this.ftpClient.printWorkingDirectory();
        if (dir == null)
        {
            throw new IOException("Can not retrieve current dir");
        }
        // Removes every double quote, so a reply of "\"/pub\"" becomes "/pub".
        dir = dir.replaceAll("\"", "");
        return dir;
    }

    public void login(String username, String ps) throws IOException
    {
        if ( !this.ftpClient.login(username, ps))
        {
            throw new IOException("Invalid user or password supplied.");
        }
    }

    public void setConnectTimeout(int timeout)
    {
        this.ftpClient.setConnectTimeout(timeout);
    }

    public void setReadTimeout(int readDataTimeout)
    {
        // Writes the protected socket timeout field, which only applies to sockets opened later,
        // so call this before openServer.
        this.ftpClient.setTimeOut(readDataTimeout);
    }

    public void setEncoding(String remoteFileEncoding)
    {
        // Applies to the control channel, so set it before connecting for it to take effect on
        // file names.
        this.ftpClient.setControlEncoding(remoteFileEncoding);
    }

    public boolean completePendingCommand()
    {
        try
        {
            return this.ftpClient.completePendingCommand();
        }
        catch (IOException e)
        {
            // An I/O error reports the same false as a failed reply, so callers cannot tell the
            // two apart.
            return false;
        }
    }

    public void enterLocalPassiveMode()
    {
        this.ftpClient.enterLocalPassiveMode();
    }

    public void enterLocalActiveMode()
    {
        this.ftpClient.enterLocalActiveMode();
    }

    /**
     * The inner subclass exists only to reach the protected timeout field of the library client.
     */
    class FTPClientFrame extends FTPClient
    {
        public void setTimeOut(int timeout)
        {
            super._timeout_ = timeout;
        }
    }

}
