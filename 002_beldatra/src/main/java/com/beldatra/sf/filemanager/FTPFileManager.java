/*
 * Implements the AbstractFileManager transfer operations over FTP through one FTPImpl connection.
 * connect stores the server address and credentials, opens and logs in, picks passive or active
 * mode from FTPSetting and records the server's working directory as the remote root; the listing
 * and transfer methods rely on that connection. Paths are resolved against the local or remote
 * root by FileManagerCommon.convertFileName, then sizes from listLocal or listRemote set a
 * progress step per 1024-byte chunk for writedata, which copies streams and reports progress.
 * Public transfers return 0 on success and 1 on failure, can return 2 on cancel, and set a given
 * Progress to 100 in a finally block.
 */
package com.beldatra.sf.filemanager;

import com.beldatra.external.sf.filemanager.AbstractFileManager;
import com.beldatra.external.sf.filemanager.FileAttribute;
import com.beldatra.external.sf.filemanager.Progress;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * FTP的实现
 * 
 */
public class FTPFileManager extends AbstractFileManager {
	private static final IviewLogger log = IviewLogger.getLogger(FTPFileManager.class, "FRM");

	/**
	 * 远程文件路径分隔符
	 */
	private static final String UnixFileSeparator = "/";
	/**
	 * Chunk size for every stream copy, and the unit of the progress step formula, which turns a
	 * byte count into a number of 1024-byte chunks.
	 */
	private static final int BufferSize = 1024;

	/**
	 * 本地文件的编码
	 */
	private String localFileEncoding = "utf-8";

	/**
	 * 远程文件的编码
	 */
	private String remoteFileEncoding = "utf-8";

	/**
	 * 本地文件路径的根
	 */
	private String localRoot = System.getProperty("user.dir");

	/**
	 * 远程文件路径的根。
	 */
	private String remoteRoot = UnixFileSeparator;
	/**
	 * ftp 服务器ip
	 */
	private String _ip;
	/**
	 * ftp 服务器端口
	 */
	private String _port;
	/**
	 * ftp 服务器登录用户名称
	 */
	private String _username;
	/**
	 * ftp 服务器密码
	 */
	private String _ps;
	/**
	 * 底层实现
	 */
	private FTPImpl ftpImpl;
	
	/**
	 * 默认的读超时时间是三十秒
	 */
	private static final int READ_DATA_TIMEOUT = 30 * 1000;
	/**
	 * Options set through setProperty. The keys read here are ftp.overwrite, ftp.mode and
	 * ftp.connecttimeout; when a key is missing, files are overwritten, binary mode is used and no
	 * connect timeout is set.
	 */
	private Map<String, String> _properties = new HashMap<String, String>();
	private static final String ftp_overwrite = "ftp.overwrite";
	private static final String ftp_mode = "ftp.mode";
	private static final String ftp_connecttimeout = "ftp.connecttimeout";

	public FTPFileManager() {
	}

	/**
	 * Only stores the connection details; nothing is opened until connect() is called.
	 */
	public FTPFileManager(String ip, String port, String username, String ps) {
		_ip = ip;
		_port = port;
		_username = username;
		_ps = ps;
	}

	@Override
	public int connect(String ip, String port, String username, String ps) {
		_ip = ip;
		_port = port;
		_username = username;
		_ps = ps;

		return connect();
	}
	
	/**
	 * 
	 * 设置底层FTPImpl
	 * connect时若该实例已连接则继续使用，否则新建
	 */
	void setFtpImpl(FTPImpl impl){
		ftpImpl = impl;
	}

	@Override
	public int connect() {
		// An FTPImpl that is still open, such as one given through setFtpImpl, is reused;
		// otherwise a new one is created. The encoding is applied in both cases.
		if(ftpImpl == null || !ftpImpl.serverIsOpen()){
			ftpImpl = new FTPImpl();
		}		
		ftpImpl.setEncoding(remoteFileEncoding);

		try {
			// A missing or non-numeric ftp.connecttimeout yields 0, in which case
			// setConnectTimeout is not called at all.
			int timeout = gettimeout(_properties.get(ftp_connecttimeout));
			if (timeout != 0)
				ftpImpl.setConnectTimeout(timeout);
			ftpImpl.setReadTimeout(READ_DATA_TIMEOUT);
			// Integer.parseInt throws on a null or non-numeric port; like any failure in this
			// block it is logged and reported as 1.
			ftpImpl.openServer(_ip, Integer.parseInt(_port));
			ftpImpl.login(_username, _ps);
			boolean isPassvie = new FTPSetting().isPassive();
			if (isPassvie) {
				ftpImpl.enterLocalPassiveMode();
			} else {
				ftpImpl.enterLocalActiveMode();
			}
			// The login directory becomes the remote root, replacing any remote root set before
			// connect, so relative remote paths resolve against it.
			remoteRoot = ftpImpl.pwd();
		} catch (Exception e) {
			log.error("Connect to ftp server failed: " + _ip + ":" + _port, e);
			return 1;
		}

		return 0;
	}

	private int gettimeout(String s) {
		if (s == null)
			return 0;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return 0;
	}

	/**
	 * Close errors are logged and ignored, so this always returns 0; ftpImpl is kept, and a later
	 * connect replaces it once serverIsOpen reports it closed.
	 */
	@Override
	public int disconnect() {
		if (ftpImpl != null) {
			try {
				ftpImpl.closeServer();
			} catch (Exception e) {
				log.info("Ignore this error.", e);
			}
		}

		return 0;
	}

	/**
	 * Copies is to os in buffersize chunks without closing either stream. Cancellation is checked
	 * before the first read and after each full chunk's worth of bytes. Progress starts from the
	 * Progress's current value and grows by progressStep per chunk. Returns 0 at end of stream, 2
	 * on cancel and 1 on IOException.
	 */
	private int writedata(InputStream is, OutputStream os, int buffersize, Progress progress, double progressStep) {
		byte[] buffer = new byte[buffersize];

		double curd = 0;
		if (progress != null) {
			curd = progress.getProgress();
			if (progress.canceled()) {
				return 2;
			}
		}

		int count;

		try {
			int totalcount = 0;
			while (true) {
				count = is.read(buffer);
				if (count == -1) {
					break;
				}
				os.write(buffer, 0, count);

				totalcount += count;
				// totalcount keeps the remainder, so short reads still add up: two 600-byte reads
				// give one step and leave 176 bytes toward the next.
				if (totalcount >= buffersize) {
					totalcount -= buffersize;

					if (progress != null) {
						if (progress.canceled()) {
							return 2;
						}

						curd += progressStep;
						// The running value is held at 99, so only exitSafe ever sets 100.
						curd = curd >= 100.0 ? 99.0 : curd;
						progress.setProgress((int) curd);
					}
				}
			}
			return 0;
		} catch (IOException e) {
			log.error("Error in download file", e);
			return 1;
		}
	}

	/**
	 * Sets the transfer type, applies the overwrite rule, creates missing parent directories, then
	 * streams the remote file into the local one. If closeStream reports a failure the finally
	 * block returns 1, which overrides any result computed before it.
	 */
	private int downloadFile(String remotefile, String localfile, Progress progress, int buffersize, double step) {
		int result = 1;

		InputStream is = null;
		OutputStream os = null;

		try {
			String v = _properties.get(ftp_mode);
			// Only the exact lowercase value "ascii" selects ASCII; any other value or none
			// selects binary.
			if (v != null && v.equals("ascii")) {
				ftpImpl.ascii();
			} else {
				ftpImpl.binary();
			}
			File tempfile = new File(localfile);
			String overwrite = _properties.get(ftp_overwrite);
			// Only "false", in any case, keeps an existing local file. Without the property the
			// file is overwritten. The remote stream is opened only after these checks and is
			// closed in finally.
			if ("false".equalsIgnoreCase(overwrite) && tempfile.exists()) {
				log.debug("Local file already exists:" + localfile);
				return 1;
			}

			// getParentFile is null for a bare file name, in which case no directory is created.
			File parent = tempfile.getParentFile();
			if (parent != null && !parent.exists()) {
				if (!parent.mkdirs()) {
					log.warn("Failed to create directory:" + tempfile);
					return 1;
				}

			}

			is = ftpImpl.get(remotefile);
			os = new FileOutputStream(tempfile);

			result = writedata(is, os, buffersize, progress, step);
		} catch (IOException e) {
			log.error("Error in download." + remotefile, e);
			return 1;
		} finally {
			if (FileManagerCommon.closeStream(is, os)) {
				return 1;
			}
		}

		// Runs after both streams are closed; a false result makes the download fail even when
		// every byte was copied.
		if (!ftpImpl.completePendingCommand()) {
			return 1;
		}

		return result;
	}

	@Override
	public int download(String remotefile, String localfile, Progress progress) {
		try {
			return downloadImpl(remotefile, localfile, progress);
		} finally {
			exitSafe(progress);
		}
	}

	/**
	 * Resolves both paths against the roots, takes the file size from a non-recursive remote
	 * listing and downloads in 1024-byte chunks. listRemote returns null only when listing throws
	 * an IOException, which gives 1 here.
	 */
	private int downloadImpl(String remotefile, String localfile, Progress progress) {
		remotefile = FileManagerCommon.convertFileName(getRemoteRoot(), remotefile, getRemoteSeparator());
		localfile = FileManagerCommon.convertFileName(getLocalRoot(), localfile, getLocalSeparator());

		FileAttribute attr = listRemote(remotefile, false);
		if (attr == null) {
			return 1;
		}

		// Step is the percent per 1024-byte chunk. One chunk is added so that an empty file does
		// not divide by zero. A 10240-byte file gives 100/11, about 9.09.
		double step = 100.0 / ((attr.getSize() + BufferSize) / 1024.0);
		step = step > 0 ? step : 0.00001;
		int error = downloadFile(remotefile, localfile, progress, BufferSize, step);
		return error;
	}

	@Override
	public int download(String remotedir, String localdir, boolean recursive, Progress progress) {
		try {
			return downloadImpl(remotedir, localdir, recursive, progress);
		} finally {
			exitSafe(progress);
		}
	}

	/**
	 * The listing, recursive when asked, gives the total file size, and one step from that total
	 * is shared by every file in the tree. Example: 1048576 bytes give 100 / 1025, about 0.098 per
	 * chunk. A null listing or a non-directory gives 1.
	 */
	private int downloadImpl(String remotedir, String localdir, boolean recursive, Progress progress) {
		remotedir = FileManagerCommon.convertFileName(remoteRoot, remotedir, getRemoteSeparator());
		localdir = FileManagerCommon.convertFileName(localRoot, localdir, getLocalSeparator());

		FileAttribute attr = listRemote(remotedir, recursive);

		if (attr == null || !attr.isDirectory()) {
			return 1;
		}

		long size = attr.getTotalFileSize(recursive);
		double step = 100.0 / ((size + BufferSize) / 1024.0);
		step = step > 0 ? step : 0.00001;

		int error = downloadDir(remotedir, localdir, progress, BufferSize, step, recursive, attr);

		return error;
	}

	/**
	 * Creates the local directory, then walks the children: files are downloaded, and
	 * subdirectories are entered only when recursive. Names rejected by isPlainName are skipped,
	 * since joining them would not name an entry inside localdir. The first non-zero child result
	 * stops the walk and is returned.
	 */
	private int downloadDir(String remotedir, String localdir, Progress progress, int buffersize, double step,
			boolean recursive, FileAttribute attr) {
		int error = 0;

		File tempfile = new File(localdir);
		if (!tempfile.exists()) {
			if (!tempfile.mkdirs()) {
				log.error("Failed to make directory: " + tempfile);
				return 1;
			}
		}

		if (recursive) {
			for (FileAttribute child : attr.getChildren()) {
				if (!isPlainName(child.getName())) {
					log.warn("Skip invalid file name: " + child.getName());
					continue;
				}
				if (!child.isDirectory()) {
					error = downloadFile(remotedir + getRemoteSeparator() + child.getName(), localdir
							+ getLocalSeparator() + child.getName(), progress, buffersize, step);
				} else {
					error = downloadDir(remotedir + getRemoteSeparator() + child.getName(), localdir
							+ getLocalSeparator() + child.getName(), progress, buffersize, step, recursive, child);
				}
				if (error != 0) {
					return error;
				}
			}
		} else {
			for (FileAttribute child : attr.getChildren()) {
				if (!isPlainName(child.getName())) {
					log.warn("Skip invalid file name: " + child.getName());
					continue;
				}
				if (!child.isDirectory()) {
					error = downloadFile(remotedir + getRemoteSeparator() + child.getName(), localdir
							+ getLocalSeparator() + child.getName(), progress, buffersize, step);
				}
				if (error != 0) {
					return error;
				}
			}
		}

		return error;
	}

	/**
	 * Accepts only a single path component. It rejects null, empty, "." and "..", and any name
	 * containing '/', '\\' or the local separator.
	 */
	private static boolean isPlainName(String name) {
		return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0;
	}

	@Override
	public String getLocalSeparator() {
		return File.separator;
	}

	@Override
	public String getRemoteSeparator() {
		return UnixFileSeparator;
	}

	@Override
	public String getLocalRoot() {
		return localRoot;
	}

	@Override
	public String getRemoteRoot() {
		return remoteRoot;
	}

	@Override
	public FileAttribute listLocal(String localfile, boolean recursive) {
		String filename = FileManagerCommon.convertFileName(localRoot, localfile, getLocalSeparator());

		File file = new File(filename);
		if (!file.exists()) {
			log.debug("File not exist:" + localfile);
			return null;
		}

		return listLocal(file, recursive);
	}

	/**
	 * Builds a FileAttribute tree in which files carry their length. A directory lists its
	 * children: the full tree when recursive, otherwise one level with sizes only for plain files.
	 * In a recursive walk, any directory that listFiles cannot read makes the whole result null.
	 */
	private FileAttribute listLocal(File file, boolean recursive) {
		FileAttribute attr = new FileAttribute();
		attr.setName(file.getName());
		if (file.isDirectory()) {
			attr.setDirectory(true);

			File[] children = file.listFiles();
			if (children == null) {
				log.error("Cannot list directory: " + file);
				return null;
			}
			FileAttribute c;
			for (File child : children) {
				if (recursive) {
					c = listLocal(child, recursive);
					if (c == null) {
						return null;
					}
					attr.addChild(c);
				} else {
					c = new FileAttribute();
					c.setDirectory(child.isDirectory());
					if (!c.isDirectory()) {
						c.setSize(child.length());
					}

					c.setName(child.getName());
					attr.addChild(c);
				}
			}
		} else {
			attr.setDirectory(false);
			attr.setSize(file.length());
		}

		return attr;
	}

	/**
	 * Tests for a directory by changing into it and treats a failed cd as a plain file. On success
	 * the server's current directory is left at that path.
	 */
	private boolean isDirectory(String remotefile) {
		try {
			ftpImpl.cd(remotefile);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Changes into file and adds each listed entry except null, "." and ".." to parent. When
	 * recursive, each subdirectory is filled the same way under file + "/" + name.
	 */
	private void fillChild(String file, FileAttribute parent, boolean recursive) throws IOException {
		ftpImpl.cd(file);

		FileAttribute[] names = ftpImpl.list();
		for (FileAttribute temp : names) {
			if (temp != null && !".".equals(temp.getName()) && !"..".equals(temp.getName())) {
				parent.addChild(temp);
				if (temp.isDirectory() && recursive) {
					final String child = file + UnixFileSeparator + temp.getName();
					fillChild(child, temp, recursive);
				}
			}
		}
	}

	/**
	 * Sizes a plain file by listing its parent and copying the size of the child with the same
	 * name. If no child matches, or the parent cannot be listed, the size is left unset.
	 */
	private void fillFile(String parent, FileAttribute attr) {
		FileAttribute temp = listRemote(parent, false);
		if (temp != null && temp.getChildren().size() > 0) {
			for (FileAttribute t : temp.getChildren()) {
				if (t.getName().equals(attr.getName())) {
					attr.setSize(t.getSize());
				}
			}
		}
	}

	/**
	 * Splits the resolved path at its last "/" into parent and name. A path that cd accepts
	 * becomes a directory node filled by fillChild. Anything else is treated as a file and sized
	 * from its parent's listing, so a file name that does not exist still yields a non-null
	 * attribute.
	 */
	@Override
	public FileAttribute listRemote(String remotefile, boolean recursive) {
		try {
			final String file = FileManagerCommon.convertFileName(getRemoteRoot(), remotefile, getRemoteSeparator());
			final int index = file.lastIndexOf(getRemoteSeparator());
			FileAttribute attr = null;
			final String filename = file.substring(index + 1);
			final String parent = file.substring(0, index);

			if (isDirectory(file)) {
				attr = new FileAttribute();
				attr.setDirectory(true);
				attr.setName(filename);
				fillChild(file, attr, recursive);
			} else {
				attr = new FileAttribute();
				attr.setDirectory(false);
				attr.setName(filename);
				fillFile(parent, attr);
			}

			return attr;
		} catch (IOException e) {
			log.error("List failed:", e);
			return null;
		}
	}

	@Override
	public void setLocalRoot(String localRoot) {
		this.localRoot = FileManagerCommon.convertFileName(this.localRoot, localRoot, getLocalSeparator());
	}

	@Override
	public void setRemoteRoot(String remoteRoot) {
		this.remoteRoot = FileManagerCommon.convertFileName(this.remoteRoot, remoteRoot, getRemoteSeparator());
	}

	@Override
	public int upload(String localfile, String remotefile, Progress progress) {
		try {
			return uploadImpl(localfile, remotefile, progress);
		} finally {
			exitSafe(progress);
		}
	}

	/**
	 * Sizes the local file, resets progress to 0 and uploads it; a local path that does not exist
	 * gives 1.
	 */
	private int uploadImpl(String localfile, String remotefile, Progress progress) {
		remotefile = FileManagerCommon.convertFileName(remoteRoot, remotefile, getRemoteSeparator());
		localfile = FileManagerCommon.convertFileName(localRoot, localfile, getLocalSeparator());

		FileAttribute attr = listLocal(localfile, false);
		if (attr == null) {
			return 1;
		}

		// Uses the same per-chunk formula as downloads.
		double step = 100.0 / ((attr.getSize() + BufferSize) / 1024.0);

		if (progress != null) {
			progress.setProgress(0);
		}
		int error = uploadFile(localfile, remotefile, progress, BufferSize, step);
		return error;
	}

	/**
	 * Same sequence as downloadFile in the other direction: the remote stream comes from put
	 * before the local file is opened. A close failure or a false completePendingCommand gives 1.
	 */
	private int uploadFile(String localfile, String remotefile, Progress progress, int buffersize, double step) {
		int result = 1;

		InputStream is = null;
		OutputStream os = null;

		try {
			String v = _properties.get(ftp_mode);
			if (v != null && v.equals("ascii")) {
				ftpImpl.ascii();
			} else {
				ftpImpl.binary();
			}
			os = ftpImpl.put(remotefile);
			is = new FileInputStream(localfile);
			result = writedata(is, os, buffersize, progress, step);
		} catch (IOException e) {
			log.error("Error in upload:", e);
			return 1;
		} finally {
			if (FileManagerCommon.closeStream(is, os)) {
				return 1;
			}
		}

		if (!ftpImpl.completePendingCommand()) {
			return 1;
		}

		return result;
	}

	@Override
	public int upload(String localdir, String remotedir, boolean recursive, Progress progress) {
		try {
			return uploadImpl(localdir, remotedir, recursive, progress);
		} finally {
			exitSafe(progress);
		}

	}

	/**
	 * Lists the local tree, derives one step from its total size for all files, and gives 1 when
	 * the path is missing or not a directory.
	 */
	private int uploadImpl(String localdir, String remotedir, boolean recursive, Progress progress) {
		remotedir = FileManagerCommon.convertFileName(remoteRoot, remotedir, getRemoteSeparator());
		localdir = FileManagerCommon.convertFileName(localRoot, localdir, getLocalSeparator());

		FileAttribute attr = listLocal(localdir, recursive);
		if (attr == null || !attr.isDirectory()) {
			return 1;
		}

		long size = attr.getTotalFileSize(recursive);
		double step = 100.0 / ((size + BufferSize) / 1024.0);
		int error = uploadDir(localdir, remotedir, progress, BufferSize, step, recursive, attr);

		return error;
	}

	/**
	 * Mirrors the local tree. Files are uploaded, and when recursive each subdirectory is first
	 * created remotely by mkdir. mkdir's result is not checked, so an existing remote directory
	 * does not stop the walk. The first non-zero upload result is returned.
	 */
	private int uploadDir(String localfile, String remotefile, Progress progress, int buffersize, double step,
			boolean recursive, FileAttribute attr) {
		int error = 0;

		if (recursive) {
			for (FileAttribute child : attr.getChildren()) {
				if (!child.isDirectory()) {
					error = uploadFile(localfile + getLocalSeparator() + child.getName(), remotefile
							+ getRemoteSeparator() + child.getName(), progress, buffersize, step);
				} else {
					final String r = remotefile + getRemoteSeparator() + child.getName();
					mkdir(r);
					error = uploadDir(localfile + getLocalSeparator() + child.getName(), r, progress, buffersize, step,
							recursive, child);
				}

				if (error != 0) {
					return error;
				}
			}
		} else {
			for (FileAttribute child : attr.getChildren()) {
				if (!child.isDirectory()) {
					error = uploadFile(localfile + getLocalSeparator() + child.getName(), remotefile
							+ getRemoteSeparator() + child.getName(), progress, buffersize, step);
				}

				if (error != 0) {
					return error;
				}
			}
		}

		return error;
	}

	@Override
	public String getLocalFileEncoding() {
		return localFileEncoding;
	}

	@Override
	public String getRemoteFileEncoding() {
		return remoteFileEncoding;
	}

	@Override
	public void setLocalFileEncoding(String charset) {
		this.localFileEncoding = charset;
	}

	@Override
	public void setRemoteFileEncoding(String charset) {
		this.remoteFileEncoding = charset;
	}

	/**
	 * A later value for the same key replaces the earlier one. The timeout is read at connect;
	 * mode and overwrite are read on every transfer.
	 */
	@Override
	public void setProperty(String key, String value) {
		_properties.put(key, value);
	}

	/**
	 * Any exception from the server is logged and turned into 1.
	 */
	@Override
	public int mkdir(String dir) {
		try {
			ftpImpl.mkdir(dir);
			return 0;
		} catch (Exception e) {
			log.error("Error in making dir." + dir, e);
			return 1;
		}
	}

	@Override
	public int download(String localPath, String root, String[] remoteFiles, Progress progress) {
		try {
			return downloadImpl(localPath, root, remoteFiles, progress);
		} finally {
			exitSafe(progress);
		}

	}

	/**
	 * Downloads a list of remote files into localPath, keeping each path relative to root. Each
	 * file gets an equal share of 100: progress is set to share × index before the file starts,
	 * and the share is spread over its chunks. Example: 4 files give 25 each, and a 3072-byte file
	 * then steps 25 / 4 = 6.25 per chunk. An empty array returns 0 without transfers.
	 */
	private int downloadImpl(String localPath, String root, String[] remoteFiles, Progress progress) {
		final String remoteroot = FileManagerCommon.convertFileName(remoteRoot, root, getRemoteSeparator());
		final String local = FileManagerCommon.convertFileName(localRoot, localPath, getLocalSeparator());

		String r;
		long size = 0;
		final double steppart = 100.0 / remoteFiles.length;
		double step;
		int error = 0;
		String localtemp;

		for (int i = 0; i < remoteFiles.length; i++) {
			step = steppart;
			if (progress != null) {
				progress.setProgress((int) (step * i));
			}

			r = FileManagerCommon.convertFileName(remoteRoot, remoteFiles[i], getRemoteSeparator());
			// Any file outside root, missing, or a directory stops the whole batch with 1,
			// including files after it.
			if (remoteroot != null && !isUnderRoot(r, remoteroot, getRemoteSeparator())) {
				log.error("Not all files started with root.");
				return 1;
			}
			FileAttribute attr = listRemote(r, false);
			if (attr == null || attr.isDirectory()) {
				log.error("File not exists or is a directory: " + r);
				return 1;
			}

			size = attr.getSize();
			step /= (size + BufferSize) / 1024.0;
			step = step > 0 ? step : 0.00001;// step必须大于0

			if (remoteroot != null) {
				// The local name is what follows the root. For example, r = /data/a/b.txt with
				// root /data gives /a/b.txt, which is appended after the local separator.
				localtemp = r.substring(remoteroot.length());
			} else {
				// Without a root, only the last name component is kept.
				final int index = r.lastIndexOf(getRemoteSeparator());
				localtemp = r.substring(index + 1);
			}
			error = downloadFile(r, local + getLocalSeparator() + localtemp, progress, BufferSize, step);
			if (error != 0) {
				return error;
			}
		}

		return error;
	}

	@Override
	public int upload(String root, String[] localFiles, String remotePath, Progress progress) {
		try {
			return uploadImpl(root, localFiles, remotePath, progress);
		} finally {
			exitSafe(progress);
		}

	}

	/**
	 * Mirrors the batch download. Each local file under root is uploaded to remotePath with its
	 * path relative to root, using the same per-file progress share and stopping at the first
	 * failure.
	 */
	private int uploadImpl(String root, String[] localFiles, String remotePath, Progress progress) {
		final String remotepathfull = FileManagerCommon.convertFileName(remoteRoot, remotePath, getRemoteSeparator());
		final String localrootfull = FileManagerCommon.convertFileName(localRoot, root, getLocalSeparator());

		String fullpath;
		long size = 0;
		final double steppart = 100.0 / localFiles.length;
		double step;
		int error = 0;
		String localtemp;

		for (int i = 0; i < localFiles.length; i++) {
			step = steppart;
			if (progress != null) {
				progress.setProgress((int) (step * i));
			}

			fullpath = FileManagerCommon.convertFileName(localRoot, localFiles[i], getLocalSeparator());
			if (localrootfull != null && !isUnderRoot(fullpath, localrootfull, getLocalSeparator())) {
				log.error("Not all files started with root.");
				return 1;
			}
			FileAttribute attr = listLocal(fullpath, false);
			if (attr == null || attr.isDirectory()) {
				log.error("File not exists or is a directory: " + fullpath);
				return 1;
			}

			size = attr.getSize();
			step /= (size + BufferSize) / 1024.0;
			step = step > 0 ? step : 0.00001;// step必须大于0

			if (localrootfull != null) {
				localtemp = fullpath.substring(localrootfull.length());
			} else {
				final int index = fullpath.lastIndexOf(getLocalSeparator());
				localtemp = fullpath.substring(index + 1);
			}

			error = uploadFile(fullpath, remotepathfull + getRemoteSeparator() + localtemp, progress, BufferSize, step);
			if (error != 0) {
				return error;
			}
		}

		return error;
	}

	/**
	 * Called from finally in every public transfer, so the Progress ends at 100 whether the
	 * transfer succeeded, failed or was cancelled. writedata itself never goes above 99.
	 */
	private void exitSafe(Progress progress) {
		if (progress != null) {
			progress.setProgress(100);
		}
	}

	/**
	 * True when root is a prefix that ends at a path boundary. With root /data and sep "/", both
	 * /data and /data/x pass but /database does not. A root that already ends in sep only needs
	 * the prefix match.
	 */
	static boolean isUnderRoot(String path, String root, String sep) {
		return path.startsWith(root)
				&& (root.endsWith(sep) || path.length() == root.length() || path.startsWith(sep, root.length()));
	}
}
