package com.beldatra.external.sf.filemanager;

import java.util.concurrent.Future;

/**
 * File Manager General Interface
 */
public interface FileManager {
	/**
	 * 
	 * @param host
	 *            host ip address
	 * @param port
	 *            host port
	 * @param username
	 *            login username
	 * @param password
	 *            login password
	 * @return errorCode
	 */
	public int connect(String host, String port,String username, String password);

	/**
	 * Connect to Remote File Service
	 * 
	 * @return errorCode
	 */
	public int connect();

	/**
	 * Disconnect Remote File Service
	 * 
	 * @return errorCode
	 */
	public int disconnect();

	public String getLocalFileEncoding();

	public void setLocalFileEncoding(String encoding);

	public String getRemoteFileEncoding();

	/**
	 * FileManagerFactory.defaultFileManager sets this from a system property when that property is
	 * non-empty.
	 */
	public void setRemoteFileEncoding(String remoteFileEncoding);

	public String getLocalSeparator();

	public String getRemoteSeparator();

	/**
	 * Base for relative remote paths, such as the dir argument of listRemote.
	 */
	public void setRemoteRoot(String remoteroot);

	public String getRemoteRoot();

	/**
	 * Base for relative local paths, such as the dir argument of listLocal.
	 */
	public void setLocalRoot(String localroot);

	public String getLocalRoot();

	/**
	 * 
	 * @param dir
	 *            local dir , relative dir is based on localroot
	 * @param recursive
	 * @return local attribute object ,maybe contain null object
	 */
	public FileAttribute listLocal(String dir,boolean recursive);

	/**
	 * 
	 * @param dir
	 *            remote dir , relative dir is based on remoteroot
	 * @param recursive
	 */
	public FileAttribute listRemote(String dir,boolean recursive);

	/**
	 * download remote file to local file
	 * 
	 * @param remotefile
	 *            remote file path
	 * @param localfile
	 *            local file path
	 * @return integer of ErrorCode
	 */
	public int download(String remotefile,  String localfile);

	/**
	 * The local destination comes first here, unlike download(remotefile, localfile).
	 */
	public int download(String localPath,String root,String[] remoteFiles);
	/**
	 * download remote file to local file, reporting to the given progress
	 * 
	 * @param remotefile
	 *            remote file path
	 * @param localfile
	 *            local file path
	 * @return integer of ErrorCode
	 */
	public int download(String remotefile, String localfile, Progress progress);
	
	/**
	 * The progress may be null; AbstractFileManager passes null from the overload without one.
	 */
	public int download(String localPath,String root,String[] remoteFiles, Progress progress);

	/**
	 * asynchronized download remote file to local file
	 * @param remotefile
	 * @param localfile
	 */
	public Future<Integer> downloadAsync(String remotefile, String localfile);
	
	/**
	 * The future holds an ErrorCode value.
	 */
	public Future<Integer> downloadAsync(String localPath,String root,String[] remoteFiles);

	/**
	 * asynchronized download remote file to local file
	 * @param remotefile
	 * @param localfile
	 */
	public Future<Integer> downloadAsync(String remotefile, String localfile,Progress progress);
	
	public Future<Integer> downloadAsync(String localPath,String root,String[] remoteFiles,Progress progress);
	

	/**
	 * 
	 * @param remotedir
	 *            remote directory path
	 * @param localdir
	 *            local directory
	 * @return error code
	 */
	public int download(String remotedir,String localdir, boolean recursive);

	/**
	 * 
	 * @param remotedir
	 *            remote directory path
	 * @param localdir
	 *            local directory
	 * @param progress
	 *            progress object , maybe change the object reference, not the
	 *            object fields
	 * @return error code
	 */
	public int download(String remotedir,String localdir, boolean recursive, Progress progress);
	
	/**
	 * The future holds an ErrorCode value.
	 */
	public Future<Integer> downloadAsync(String remotedir, String localdir,	boolean recursive);

	public Future<Integer> downloadAsync(String remotedir, String localdir,	boolean recursive, Progress progress);
	
	/**
	 * The root comes first and the remote target last, unlike upload(localfile, remotefile).
	 */
	public int upload(String root,String[] localFiles,String remotePath);	

	/**
	 * upload local file to remote file
	 * 
	 * @param localfile
	 *            local file path
	 * @param remotefile
	 *            remote file path
	 * @return error code
	 */
	public int upload(String localfile, String remotefile);
	
	/**
	 * The progress may be null; AbstractFileManager passes null from the overload without one.
	 */
	public int upload(String root,String[] localFiles,String remotePath,Progress progress);

	/**
	 * upload local file to remote file, reporting to the given progress
	 * 
	 * @param localfile
	 *            local file path
	 * @param remotefile
	 *            remote file path
	 * @param progress
	 * @return error code
	 */
	public int upload(String localfile, String remotefile,Progress progress);
	/**
	 * asynchronized upload local file to remote file
	 * 
	 * @param localfile
	 *            local file path
	 * @param remotefile
	 *            remote file path
	 * @return future of the error code
	 */
	public Future<Integer> uploadAsync(String localfile, String remotefile);

	/**
	 * The future holds an ErrorCode value.
	 */
	public Future<Integer> uploadAsync(String localfile, String remotefile,Progress progress);
	
	public Future<Integer> uploadAsync(String root,String[] localFiles,String remotePath);

	public Future<Integer> uploadAsync(String root,String[] localFiles,String remotePath,Progress progress);
	
	/**
	 * 
	 * @param localdir
	 * @param remotedir
	 * @return error code
	 */
	public int upload(String localdir, String remotedir, boolean recursive);

	/**
	 * 
	 * @param localdir
	 * @param remotedir
	 * @param progress
	 *            progress of key object
	 * @return error code
	 */
	public int upload(String localdir, String remotedir, boolean recursive, Progress progress);

	/**
	 * asynchronized upload Local directory to remote directory
	 * 
	 * @param localdir
	 * @param remotedir
	 * @return future of the error code
	 */
	public Future<Integer> uploadAsync(String localdir, String remotedir,boolean recursive);

	/**
	 * asynchronized upload Local directory to remote directory
	 * 
	 * @param localdir
	 * @param remotedir
	 * @param progress
	 */
	public Future<Integer> uploadAsync(String localdir, String remotedir,boolean recursive, Progress progress);

	public int mkdir(String dir);

	/**
	 * Property of file manager based on implementation.
	 */
	public void setProperty(String key, String value);
}
