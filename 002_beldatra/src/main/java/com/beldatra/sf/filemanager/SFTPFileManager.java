/*
 * Copies files and directory trees between the local file system and a remote server over SFTP
 * using JSch, and reports progress as it goes. connect opens an authenticated session and one sftp
 * channel, and every later transfer, listing and mkdir runs on that channel until disconnect. Each
 * public transfer resolves its paths against the local and remote roots and builds a size tree
 * through listLocal or listRemote. It then derives a per-buffer progress step from the byte total
 * and streams the data through writedata. The progress object is shared across all files of one
 * call, and exitSafe sets it to 100 when the call ends.
 */
package com.beldatra.sf.filemanager;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.beldatra.external.sf.filemanager.AbstractFileManager;
import com.beldatra.external.sf.filemanager.FileAttribute;
import com.beldatra.external.sf.filemanager.Progress;
import com.beldatra.imap.ssl.util.SFTPSetting;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SFTPFileManager extends AbstractFileManager {

	private static final IviewLogger log = IviewLogger.getLogger(SFTPFileManager.class, "FRM");
	
	private static final String UnixFileSeparator = "/";
	
	private static final String CHANNEL_TYPE = "sftp";
	
	/**
	 * Both the copy buffer size and the unit of progress: writedata advances progress once per
	 * this many bytes.
	 */
	private static final int BufferSize = 1024;
	private String localFileEncoding = "utf-8";
	
	// jsch accepts only "UTF-8", in this case, as the file name encoding of an SFTP v3 server.
	private String remoteFileEncoding = "UTF-8";
	
	
	/**
	 * Relative local paths are resolved against the JVM working directory unless setLocalRoot
	 * changes it.
	 */
	private String localRoot = System.getProperty("user.dir");
	
	/**
	 * Holds "/" only until connect replaces it with the server's working directory from pwd.
	 */
	private String remoteRoot = UnixFileSeparator;
	
	private String _ip;
	private String _port;
	private String _username;
	private String _ps;

	private Session session;
	private ChannelSftp channel;

	/**
	 * Milliseconds, passed to Session.setTimeout for both the public-key and the password login.
	 */
	private static final int READ_DATA_TIMEOUT = 30000;

	/**
	 * Set through setProperty; within this class only "ftp.overwrite" is read, and only by
	 * downloadFile.
	 */
	private Map<String, String> _properties = new HashMap<String, String>();

	public SFTPFileManager() {

	}

	public SFTPFileManager(String ip, String port, String username, String ps) {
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
	 * Leaves this.session connected when a login succeeds. With StrictHostKeyChecking set to
	 * "yes", a server whose host key is not in the known-hosts file is rejected during
	 * session.connect.
	 */
	private void openSession() throws Exception {

		JSch jsch = new JSch();
		// the server's host key must be listed in this known-hosts file
		jsch.setKnownHosts(System.getProperty("FTPManager.knownhostsfilepath",
				new File(System.getProperty("user.home"), ".ssh/known_hosts").getPath()));

		SFTPSetting setting = SFTPSetting.getInstance();

		String keyfile = null;
		boolean usePublicKeyAuth = setting.isUsePublicKeyAuth();

		// The key comes from SFTPSetting when it enables public-key auth; otherwise the
		// FTPManager.privatekeyfilepath system property is used, and only when it names an
		// existing file.
		if (usePublicKeyAuth)
			keyfile = setting.getKeyPath();
		else {
			keyfile = System.getProperty("FTPManager.privatekeyfilepath");
			usePublicKeyAuth = keyfile != null && !keyfile.equals("") && (new File(keyfile)).exists();
		}

		if (usePublicKeyAuth) {

			try {
				jsch.addIdentity(keyfile);

				this.session = jsch.getSession(_username, _ip, Integer.valueOf(_port));

				Properties configProps = new Properties();
				configProps.put("PreferredAuthentications", "publickey");
				configProps.setProperty("StrictHostKeyChecking", "yes");

				this.session.setConfig(configProps);
				this.session.setUserInfo(new SFTPUserInfo(setting));
				this.session.setTimeout(READ_DATA_TIMEOUT);
				this.session.connect();
				return;
			} catch (Exception e) {
				// With fallback enabled, execution drops through to the password login below,
				// which asks JSch for a fresh session.
				if (setting.isTryPasswordAuthWhenFail())
					log.warn("Login using PubKeyAuth failed. Try PassworAuth.", e);
				else {
					log.error("Login using PubKeyAuth failed. ", e);
					// Returns without a connected session, so the openChannel call in connect
					// throws and connect returns 1.
					return;
				}
			}

		}

		// Password or keyboard-interactive login, reached when no key is configured or after a key
		// login that failed with fallback allowed.
		this.session = jsch.getSession(this._username, this._ip, Integer.valueOf(this._port));

		Properties properties = new Properties();

		properties.put("PreferredAuthentications", "password,keyboard-interactive");

		properties.setProperty("StrictHostKeyChecking", "yes");

		this.session.setConfig(properties);

		this.session.setPassword(this._ps);
		this.session.setTimeout(READ_DATA_TIMEOUT);
		this.session.connect();

	}

	/**
	 * Returns 0 on success and 1 on any failure. The failure is logged with host and port rather
	 * than thrown.
	 */
	@Override
	public int connect() {
		try {

			openSession();

			channel = (ChannelSftp) session.openChannel(CHANNEL_TYPE);

			channel.connect();
			channel.setFilenameEncoding(remoteFileEncoding);
			// Relative remote paths in later calls resolve against the directory the server logs
			// this user into.
			remoteRoot = channel.pwd();

		} catch (Exception ex) {
			log.error("Connect to ftp server failed: " + this._ip + ":" + this._port, ex);
			return 1;
		}
		return 0;
	}

	@Override
	public int disconnect() {

		// Each handle is null-checked, so this can run before connect or after a failed connect;
		// it returns 0 in every case.
		if (channel != null)
			channel.disconnect();

		if (session != null)
			session.disconnect();
		return 0;

	}

	@Override
	public int download(String remotefile, String localfile, Progress progress) {
		try {
			return downloadImpl(remotefile, localfile, progress);
		} finally {
			// Runs on success, error and cancel alike, so callers always see progress end at 100.
			exitSafe(progress);
		}
	}

	private int downloadImpl(String remotefile, String localfile, Progress progress) {
		remotefile = FileManagerCommon.convertFileName(this.remoteRoot, remotefile, getRemoteSeparator());
		localfile = FileManagerCommon.convertFileName(this.localRoot, localfile, getLocalSeparator());
		FileAttribute attr = listRemote(remotefile, false);

		if (attr == null) {
			return 1;
		}
		// The step is the share of 100 per buffer. Example: a 10240-byte file gives
		// (10240+1024)/1024 = 11 buffers, so step = 100/11, about 9.09.
		double step = 100.0D / (((double) attr.getSize() + (double) BufferSize) / (double) BufferSize);

		// Replaces a non-positive or NaN step with a tiny positive one.
		step = step > 0 ? step : 0.00001;

		int error = downloadFile(remotefile, localfile, progress, BufferSize, step);

		return error;

	}

	private int downloadFile(String remotefile, String localfile, Progress progress, int buffersize, double step) {

		InputStream is = null;
		OutputStream os = null;
		try {

			is = channel.get(remotefile);

			File tempfile = new File(localfile);

			// Only the exact string "false", ignoring case, blocks replacing an existing local
			// file. An unset property lets the file be overwritten.
			String overwrite = this._properties.get("ftp.overwrite");

			if (("false".equalsIgnoreCase(overwrite)) && (tempfile.exists())) {
				log.debug("Local file already exists:" + localfile);
				return 1;
			}

			File parent = tempfile.getParentFile();

			// Missing parent directories are created first, so a nested local target works without
			// preparing its folders.
			if ((parent != null) && (!parent.exists()) && (!parent.mkdirs())) {
				log.warn("Failed to create directory:" + tempfile);
				return 1;
			}
			os = new FileOutputStream(tempfile);

			return writedata(is, os, buffersize, progress, step);

		} catch (Exception ex) {
			log.error("Error in download.", ex);
			return 1;
		} finally {

			// A return inside finally overrides the try's result, so a close failure reported by
			// closeStream turns even a successful copy into 1.
			if (FileManagerCommon.closeStream(is, os)) {
				return 1;
			}
		}
	}

	// Returns 0 on success, 1 on I/O error and 2 when the progress was canceled.
	private int writedata(InputStream is, OutputStream os, int buffersize, Progress progress, double progressStep) {
		byte[] buffer = new byte[buffersize];
		double curd = 0;
		if (progress != null) {
			// Starts from the current progress value rather than 0, so consecutive files in one
			// directory or batch call keep adding to the same running percentage.
			curd = progress.getProgress();
			if (progress.canceled()) {
				return 2;
			}
		}
		try {
			int totalcount = 0;

			while (true) {

				int count = is.read(buffer);

				if (count == -1) {
					break;
				}

				os.write(buffer, 0, count);
				totalcount += count;
				// Reads can return fewer bytes than the buffer, so bytes accumulate and the
				// remainder carries over. Example: reads of 600 and 600 reach 1200, tick once and
				// carry 176.
				if (totalcount >= buffersize) {
					totalcount = totalcount - buffersize;
					if (progress != null) {

						// Cancellation is checked before the first read and then once per buffer's
						// worth of data.
						if (progress.canceled()) {
							return 2;
						}

						curd += progressStep;
						// Capped at 99 so that 100 is reached only through exitSafe once the whole
						// call is over.
						curd = curd >= 100 ? 99 : curd;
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

	@Override
	public int download(String remotedir, String localdir, boolean recursive, Progress progress) {

		try {
			return downloadImpl(remotedir, localdir, recursive, progress);
		} finally {
			exitSafe(progress);
		}
	}

	private int downloadImpl(String remotedir, String localdir, boolean recursive, Progress progress) {

		remotedir = FileManagerCommon.convertFileName(this.remoteRoot, remotedir, getRemoteSeparator());
		localdir = FileManagerCommon.convertFileName(this.localRoot, localdir, getLocalSeparator());

		// With recursive false the tree holds only the direct children, which also bounds the byte
		// total used for the step below.
		FileAttribute attr = listRemote(remotedir, recursive);

		if ((attr == null) || (!attr.isDirectory())) {
			return 1;
		}
		// A single step computed from the total size of the whole tree is shared by every file, so
		// progress rises across the full directory instead of restarting per file.
		long size = attr.getTotalFileSize(recursive);
		double step = 100.0D / (((double) size + (double) BufferSize) / (double) BufferSize);

		step = step > 0 ? step : 0.00001;

		int error = downloadDir(remotedir, localdir, progress, BufferSize, step, recursive, attr);

		return error;
	}

	private int downloadDir(String remotedir, String localdir, Progress progress, int buffersize, double step, boolean recursive, FileAttribute attr) {

		int error = 0;

		File tempfile = new File(localdir);

		// The local directory is created with any missing parents. Each nested call does the same
		// for its own subdirectory.
		if ((!tempfile.exists()) && (!tempfile.mkdirs())) {
			log.error("Failed to make directory: " + tempfile);
			return 1;
		}

		// Recursive mode descends into child directories. Non-recursive mode copies only the plain
		// files directly inside and skips subdirectories.
		if (recursive) {

			for (FileAttribute child : attr.getChildren()) {

				if (!child.isDirectory()) {
					error = downloadFile(remotedir + getRemoteSeparator() + child.getName(), localdir + getLocalSeparator() + child.getName(), progress,
							buffersize, step);
				} else
					error = downloadDir(remotedir + getRemoteSeparator() + child.getName(), localdir + getLocalSeparator() + child.getName(), progress,
							buffersize, step, recursive, child);

				// The first failing file or subdirectory stops the walk, and its code (1 or 2) is
				// returned. Files already written stay in place.
				if (error != 0)
					return error;

			}

		} else
			for (FileAttribute child : attr.getChildren()) {
				if (!child.isDirectory()) {
					error = downloadFile(remotedir + getRemoteSeparator() + child.getName(), localdir + getLocalSeparator() + child.getName(), progress,
							buffersize, step);
				}

				if (error != 0) {
					return error;
				}

			}

		return error;
	}

	@Override
	public String getLocalFileEncoding() {
		return this.localFileEncoding;
	}

	@Override
	public String getLocalRoot() {
		return this.localRoot;
	}

	@Override
	public String getLocalSeparator() {
		return File.separator;
	}

	@Override
	public String getRemoteFileEncoding() {
		return this.remoteFileEncoding;
	}

	@Override
	public String getRemoteRoot() {
		return this.remoteRoot;
	}

	@Override
	public String getRemoteSeparator() {
		return UnixFileSeparator;
	}

	@Override
	public FileAttribute listLocal(String localfile, boolean recursive) {
		// Returns null when the resolved path does not exist.
		String filename = FileManagerCommon.convertFileName(getLocalRoot(), localfile, getLocalSeparator());
		File file = new File(filename);

		if (!file.exists()) {
			log.debug("local file not exist:" + localfile);
			return null;
		}

		return listLocal(file, recursive);
	}

	private FileAttribute listLocal(File file, boolean recursive) {

		// Builds a FileAttribute tree. Directories carry children and no size, and files carry
		// their length in bytes.
		FileAttribute attr = new FileAttribute();
		attr.setName(file.getName());

		if (file.isDirectory()) {
			attr.setDirectory(true);
			File[] children = file.listFiles();
			// listFiles returns null when the directory cannot be read. That null spreads upward,
			// so one unreadable folder makes the whole listing null.
			if (children == null) {
				log.error("Cannot list directory: " + file);
				return null;
			}
			for (File child : children)
				if (recursive) {
					FileAttribute c = listLocal(child, recursive);
					if (c == null) {
						return null;
					}
					attr.addChild(c);
				} else {
					// Shallow entry: the child is described but its contents are not listed.
					FileAttribute c = new FileAttribute();
					c.setDirectory(child.isDirectory());
					if (!c.isDirectory()) {
						c.setSize(child.length());
					}
					c.setName(child.getName());
					attr.addChild(c);
				}
		} else {
			attr.setDirectory(false);
			attr.setSize(file.length());
		}
		return attr;
	}

	@Override
	public FileAttribute listRemote(String remotefile, boolean recursive) {

		// The returned attribute is named after the last path segment, the text after the final
		// "/".
		String file = FileManagerCommon.convertFileName(getRemoteRoot(), remotefile, getRemoteSeparator());
		int index = file.lastIndexOf(getRemoteSeparator());

		FileAttribute attr = null;
		String filename = file.substring(index + 1);
		try {

			// For a directory, ls returns its entries, usually including "." and ".."; for a plain
			// file it returns one entry for that file.
			Vector namest = channel.ls(file);

			Vector names = new Vector();

			boolean dir = false;

			for (Object obj : namest) {

				ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) obj;

				// The presence of "." or ".." with the directory flag is how a directory is told
				// apart from a file. Those entries are dropped from the child list.
				if ((entry.getAttrs().isDir()) && ((entry.getFilename().equals(".")) || (entry.getFilename().equals("..")))) {
					dir = true;
				} else {
					names.add(entry);
				}
			}

			// No real entries means an empty directory. A single entry with no dot entries is
			// taken as the file itself and its size is read from it. Anything else is a directory
			// whose children are filled in.
			if (names.size() == 0) {
				attr = new FileAttribute();
				attr.setDirectory(true);
				attr.setName(filename);
			} else if ((names.size() == 1) && (!dir)) {
				attr = new FileAttribute();
				attr.setDirectory(false);
				attr.setName(filename);
				attr.setSize(((ChannelSftp.LsEntry) names.get(0)).getAttrs().getSize());
			} else {
				attr = new FileAttribute();
				attr.setDirectory(true);
				attr.setName(filename);
				fillChild(file, attr, names, recursive);
			}
		} catch (Exception e) {
			// Errors, including a path that does not exist, are logged and leave attr null, which
			// the transfer methods turn into return code 1.
			log.error("Error in list file", e);
		}

		return attr;
	}

	/**
	 * Adds one child per ls entry under the already built directory attribute. Subdirectories are
	 * listed again through listRemote only in recursive mode, otherwise they get size 0 and no
	 * children.
	 */
	private void fillChild(String file, FileAttribute attr, Vector<ChannelSftp.LsEntry> names, boolean recursive) {

		for (ChannelSftp.LsEntry e : names) {
			SftpATTRS a = e.getAttrs();

			if (a.isDir()) {
				FileAttribute childattr;
				if (recursive) {
					String child = file + UnixFileSeparator + e.getFilename();

					childattr = listRemote(child, recursive);
				} else {
					childattr = new FileAttribute();
					childattr.setName(e.getFilename());
					childattr.setDirectory(true);
					childattr.setSize(0);
				}

				attr.addChild(childattr);
			} else {
				FileAttribute childattr = new FileAttribute();
				childattr.setName(e.getFilename());
				childattr.setDirectory(false);
				childattr.setSize(a.getSize());
				attr.addChild(childattr);
			}
		}
	}

	@Override
	public void setLocalFileEncoding(String charset) {
		this.localFileEncoding = charset;
	}

	@Override
	public void setLocalRoot(String localRoot) {
		// The new root goes through convertFileName with the current root, the same resolution
		// used for transfer paths.
		this.localRoot = FileManagerCommon.convertFileName(this.localRoot, localRoot, getLocalSeparator());
	}

	@Override
	public void setProperty(String key, String value) {
		this._properties.put(key, value);
	}

	@Override
	public void setRemoteFileEncoding(String charset) {
		this.remoteFileEncoding = charset;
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

	private int uploadImpl(String localfile, String remotefile, Progress progress) {
		remotefile = FileManagerCommon.convertFileName(this.remoteRoot, remotefile, getRemoteSeparator());
		localfile = FileManagerCommon.convertFileName(this.localRoot, localfile, getLocalSeparator());

		FileAttribute attr = listLocal(localfile, false);

		if (attr == null) {
			return 1;
		}
		double step = 100.0D / (((double) attr.getSize() + (double) BufferSize) / (double) BufferSize);
		if (progress != null) {
			// Unlike download, an upload of a single file resets the shared progress to 0 before
			// copying.
			progress.setProgress(0);
		}
		int error = uploadFile(localfile, remotefile, progress, BufferSize, step);

		return error;
	}

	private int uploadFile(String localfile, String remotefile, Progress progress, int buffersize, double step) {
		InputStream is = null;
		OutputStream os = null;
		try {

			// The remote stream is opened before the local file. With the default put mode, the
			// remote file is written from the start.
			os = channel.put(remotefile);

			is = new FileInputStream(localfile);

			return writedata(is, os, buffersize, progress, step);

		} catch (Exception ex) {

			log.error("Error in upload " + localfile + " to " + remotefile, ex);

			return 1;

		} finally {
			if (FileManagerCommon.closeStream(is, os)) {
				return 1;
			}
		}
	}

	@Override
	public int upload(String localdir, String remotedir, boolean recursive, Progress progress) {
		try {
			return uploadImpl(localdir, remotedir, recursive, progress);
		} finally {
			exitSafe(progress);
		}
	}

	private int uploadImpl(String localdir, String remotedir, boolean recursive, Progress progress) {
		remotedir = FileManagerCommon.convertFileName(this.remoteRoot, remotedir, getRemoteSeparator());
		localdir = FileManagerCommon.convertFileName(this.localRoot, localdir, getLocalSeparator());

		// The local tree supplies both the file list and the total byte count for the shared step.
		FileAttribute attr = listLocal(localdir, recursive);

		if ((attr == null) || (!attr.isDirectory())) {
			return 1;
		}

		long size = attr.getTotalFileSize(recursive);
		double step = 100.0D / (((double) size + (double) BufferSize) / (double) BufferSize);

		int error = uploadDir(localdir, remotedir, progress, BufferSize, step, recursive, attr);

		return error;
	}

	/**
	 * The argument is passed to the channel as given, without root resolution, so a relative name
	 * is taken relative to the channel's current directory.
	 */
	@Override
	public int mkdir(String dir) {

		try {
			channel.mkdir(dir);
			return 0;
		} catch (Exception ex) {
			log.error("Error making dir:" + dir);
			return 1;
		}

	}

	/**
	 * Only subdirectories are created here. The remote target directory itself must already exist
	 * for its files to be written.
	 */
	private int uploadDir(String localfile, String remotefile, Progress progress, int buffersize, double step, boolean recursive, FileAttribute attr) {
		int error = 0;
		if (recursive) {

			for (FileAttribute child : attr.getChildren()) {

				if (!child.isDirectory()) {
					error = uploadFile(localfile + this.getLocalSeparator() + child.getName(), remotefile + this.getRemoteSeparator() + child.getName(),
							progress, buffersize, step);
				} else {

					String r = remotefile + this.getRemoteSeparator() + child.getName();
					// The mkdir result is ignored, so an already existing remote subdirectory does
					// not stop the upload into it.
					mkdir(r);
					error = uploadDir(localfile + this.getLocalSeparator() + child.getName(), r, progress, buffersize, step, recursive, child);
				}

				if (error != 0) {
					return error;
				}
			}

		} else
			for (FileAttribute child : attr.getChildren()) {
				if (!child.isDirectory()) {
					error = uploadFile(localfile + this.getLocalSeparator() + child.getName(), remotefile + this.getRemoteSeparator() + child.getName(),
							progress, buffersize, step);
				}

				if (error != 0)
					return error;
			}

		return error;
	}

	@Override
	public int download(String localPath, String root, String[] remoteFiles, Progress progress) {
		try {
			return downloadImpl(localPath, root, remoteFiles, progress);
		} finally {
			exitSafe(progress);
		}
	}

	private int downloadImpl(String localPath, String root, String[] remoteFiles, Progress progress) {
		String remoteroot = FileManagerCommon.convertFileName(this.remoteRoot, root, getRemoteSeparator());
		String local = FileManagerCommon.convertFileName(this.localRoot, localPath, getLocalSeparator());
		long size = 0;
		double step;
		FileAttribute attr;

		// Each file gets an equal share of 100, whatever its size. With an empty array this is
		// Infinity, the loop never runs, and 0 is returned.
		double steppart = 100.0d / remoteFiles.length;
		int error = 0;
		for (int i = 0; i < remoteFiles.length; i++) {
			step = steppart;
			if (progress != null) {
				// Progress jumps to the start of file i's share. Example: with 4 files, file index
				// 1 starts at 25.
				progress.setProgress((int) (step * i));
			}

			String r = FileManagerCommon.convertFileName(this.remoteRoot, remoteFiles[i], getRemoteSeparator());

			// Every file must lie under root, checked by FTPFileManager.isUnderRoot. One outside
			// path aborts with 1, and files copied before it remain.
			if (!(remoteroot == null || FTPFileManager.isUnderRoot(r, remoteroot, getRemoteSeparator()))) {
				log.error("Not all files started with root.");
				return 1;
			}

			attr = listRemote(r, false);
			if (attr == null || attr.isDirectory()) {
				log.error("File not exists or is a directory: " + r);
				return 1;
			}
			size = attr.getSize();
			// Scales the file's share by its buffer count. Example: share 25 and a 3072-byte file
			// give 25 / 4096 * 1024 = 6.25 per buffer.
			step = step / (size + BufferSize) * BufferSize;
			step = step > 0 ? step : 0.00001;
			String localtemp;
			// The local path keeps the part of the remote path below root. Without a root, only
			// the file name is kept.
			if (remoteroot != null) {
				localtemp = r.substring(remoteroot.length());
			} else {
				int index = r.lastIndexOf(getRemoteSeparator());
				localtemp = r.substring(index + 1);
			}
			error = downloadFile(r, local + getLocalSeparator() + localtemp, progress, BufferSize, step);
			// The loop stops at the first failure and returns that code.
			if (error != 0) {
				break;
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

	private int uploadImpl(String root, String[] localFiles, String remotepath, Progress progress) {
		String remotepathfull = FileManagerCommon.convertFileName(this.remoteRoot, remotepath, getRemoteSeparator());
		String localrootfull = FileManagerCommon.convertFileName(this.localRoot, root, getLocalSeparator());
		long size = 0;
		double step;
		FileAttribute attr;

		// Mirrors the multi-file download: equal shares per file, the same root check through
		// isUnderRoot, and a remote name made from the path below the local root.
		double steppart = 100.0d / localFiles.length;
		int error = 0;
		for (int i = 0; i < localFiles.length; i++) {
			step = steppart;
			if (progress != null) {
				progress.setProgress((int) (step * i));
			}

			String fullpath = FileManagerCommon.convertFileName(this.localRoot, localFiles[i], getLocalSeparator());

			if (!(localrootfull == null || FTPFileManager.isUnderRoot(fullpath, localrootfull, getLocalSeparator()))) {
				log.error("Not all files started with root.");
				return 1;
			}

			attr = listLocal(fullpath, false);
			if (attr == null || attr.isDirectory()) {
				log.error("File not exists or is a directory: " + fullpath);
				return 1;
			}
			size = attr.getSize();
			step = step / (size + BufferSize) * BufferSize;
			step = step > 0 ? step : 0.00001;
			String localtemp;
			if (localrootfull != null) {
				// The substring below the local root is appended after the remote separator. A
				// local separator inside it is carried into the remote name as is.
				localtemp = fullpath.substring(localrootfull.length());
			} else {
				int index = fullpath.lastIndexOf(getLocalSeparator());
				localtemp = fullpath.substring(index + 1);
			}
			error = uploadFile(fullpath, remotepathfull + getRemoteSeparator() + localtemp, progress, BufferSize, step);
			if (error != 0) {
				break;
			}
		}
		return error;
	}

	/**
	 * Forces the final 100 that writedata never sets because it caps at 99.
	 */
	private void exitSafe(Progress progress) {
		if (progress != null) {
			progress.setProgress(100);
		}
	}

}
