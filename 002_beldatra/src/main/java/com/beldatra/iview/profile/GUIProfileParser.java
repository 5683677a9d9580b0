package com.beldatra.iview.profile;

import com.beldatra.iview.commstyle.commini.IProfileParserGui;
import com.beldatra.iview.profile.localPersistence.GuiProfile;
import com.beldatra.iview.profile.localPersistence.JdbcSqlit;
import com.beldatra.iview.profile.localPersistence.ZipContent;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * GUI用户配置文件读取实现类
 * 
 */
public class GUIProfileParser implements IProfileParserGui {
	private static final IviewLogger log = IviewLogger.getLogger(GUIProfileParser.class,"FRM");
	private static final long MAX_TIME_INTERVAL = 30 * 60 * 1000; // 30分钟
	private static final int MAX_FILE_CHANGE_NUM = 5;// 文件改变的个数
	private long lastWriteTime;// 最后一次写入时间
	private ExecutorService pool;// 用于执行写入线程池
	private JdbcSqlit jdbcSqlit;// 本地数据库访问
	private int changedFileCount;// 有多少个文件改变了

	/**
	 * The parser starts closed. Only a successful initialize() opens it, and destroy() closes it
	 * again. While it is closed, read and write throw.
	 */
	private boolean hasLogout = true;

	/* (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.IProfileParser#read(java.lang.String)
	 */
	public String read(String fileName) throws FileNotFoundException {
		if (hasLogout) {
			throw new FileNotFoundException("Parser has closed,"
					+ " failed read file:" + fileName);
		}
		log.info("sys | read | [fileName]=" + fileName);
		GuiProfile localGui;
		try {
			localGui = new GuiProfile();
			localGui.setFileName(fileName.replace('\\', '/'));
			jdbcSqlit.getContent(localGui);
			// Null content means the local database has no entry. In that case the file is fetched
			// from the server, and readFromRemote caches it locally.
			if (localGui.getContent() == null) {
				readFromRemote(localGui);
			}
			return localGui.getContent();
		} catch (Exception e) {
			log.error("some error occured when read or insert the data into local db", e);
			// Every failure reaches callers as a FileNotFoundException.
			throw new FileNotFoundException("SqlExcetion occured");
		}

	}

	/* (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.IProfileParser#write(java.lang.String, java.lang.String)
	 */
	public synchronized void write(String content, String fileName) throws IOException {
		if (hasLogout) {
			throw new IOException("Parser has closed,"
					+ " failed write file:" + fileName);
		}
		log.info("sys | write | [fileName]=" + fileName);
		fileName = fileName.replace('\\', '/');
		GuiProfile localGui = new GuiProfile();
		localGui.setChanged(true);
		localGui.setContent(content);
		localGui.setFileName(fileName);
		try {
			// A file not yet in the local store is added.
			if (jdbcSqlit.update(localGui) == 0) {
				jdbcSqlit.insert(localGui);
			}
		} catch (Exception e) {
			log.error("fail to write the gui data to local", e);
			throw new IOException("fail to write the gui data to local",e);
		}

		// The counter moves only after the local update succeeds. It counts writes, so repeated
		// writes to one file each add one.
		changedFileCount++;//文件个数
		if (shouldWriteToRemote()) {
			writeData(true);
		}

	}

	/* (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.IProfileParser#destroy()
	 */
	public void destroy() {
		if (pool != null) {
			// Uploads already queued finish first, so none is lost and none overtakes the newer
			// contents of the final upload below.
			pool.shutdown();
			try {
				pool.awaitTermination(1, TimeUnit.MINUTES);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			pool = null;
		}
		try {
			// Pending changes are uploaded synchronously before the local store closes. In this
			// path rows stay flagged as changed.
			writeData(false);
		} catch (Throwable e) {
			log.error("fail to write data to remote", e);
		}
		hasLogout = true;
		try {
			if (jdbcSqlit != null) {
				jdbcSqlit.destroy();
			}
		} catch (Throwable e) {
			log.error("fail to destroy the local data", e);
		}
	}

	/**
	 * 判断是否是应该写入到远程服务器
	 * @return boolean
	 */
	private boolean shouldWriteToRemote() {
		// A flush is triggered by the sixth write since the last flush, or when more than
		// 1,800,000 ms (30 minutes) have passed since it.
		if (changedFileCount > MAX_FILE_CHANGE_NUM) {
			return true;
		}
		if (System.currentTimeMillis() - lastWriteTime > MAX_TIME_INTERVAL) {
			return true;
		}
		return false;
	}

	/**
	 * 保存内容到服务器
	 * @param writeToLocal void
	 * @throws IOException 
	 */
	private void writeData(boolean writeToLocal) throws IOException {
		Map<String,Object> fileData = new HashMap<String,Object>();
		byte[] bytes;
		try {
			List<GuiProfile> list = jdbcSqlit.getHasChanged();
			for (GuiProfile localGui : list) {
				log.info("write the fileName " + localGui.getFileName()
						+ "to remote.");
				bytes = ZipContent.compress(localGui.getContent());
				fileData.put(localGui.getFileName(), bytes);
				// Rows are marked unchanged as soon as the upload is queued. If the background
				// upload fails, writeDataToRemote flags them as changed again.
				if (writeToLocal) {//是否更新本地文件
					localGui.setChanged(false);
					jdbcSqlit.update(localGui);
				}
			}
		} catch (Exception e) {
			log.error("fail to get data from local database", e);
			throw new IOException("fail to get data from local database",e);
		}
		// The counter and timer reset before the upload runs, whether or not the upload later
		// succeeds.
		changedFileCount = 0;
		lastWriteTime = System.currentTimeMillis();
		// write() hands the upload to the worker thread. destroy() uploads on the calling thread,
		// because it has already shut the pool down.
		if (writeToLocal) {
			executeWriteThread(fileData);
		} else {
			writeDataToRemote(fileData);
		}

	}

	/**
	 * RPC远程读取文件调用, 将该文件写入到本地db中
	 * @param localGui
	 * @throws FileNotFoundException
	 * @throws SQLException void
	 */
	private void readFromRemote(GuiProfile localGui)
			throws FileNotFoundException, SQLException {
		try {
			byte[] content = RemoteProfileParserRpc.getInstance().getProfile(
					localGui.getFileName());
			localGui.setContent(ZipContent.decompression(content));
		} catch (IOException e) {
			log.error("fail to decompression the content", e);
			throw new FileNotFoundException("fail to decompression the content");
		} catch (Exception e) {
			log.error("read file from server faild", e);
			throw new FileNotFoundException("RPCError");
		} finally {
			// This runs on both success and failure. Insert errors are only logged, so they never
			// replace the read result or exception.
			try {
				// 将读取到的文件信息写入到本地数据库中
				jdbcSqlit.insert(localGui);
			} catch (Exception e) {
				// 此时不能将读取到的文件信息写入到本地数据库中
				log.error("insert faild:", e);
			}
		}
	}

	/**
	 * 执行线程来RPC调用
	 * @param fileData void
	 */
	private void executeWriteThread(final Map<String, Object> fileData) {
		pool.execute(new Runnable() {
			public void run() {
				writeDataToRemote(fileData);
			}
		});
	}

	/**
	 * RPC写入到远程服务器
	 * @param fileData void
	 */
	private void writeDataToRemote(Map<String, Object> fileData) {
		// If nothing has changed, no RPC is made.
		if(fileData.isEmpty()){
			return;
		}
		try {
			log.info("start to write the files to remote");
			RemoteProfileParserRpc.getInstance().saveProfile(fileData,
					RemoteProfileParserRpc.GUI_PROFILE_TYPE);
			log.info("finish writing the files to remote");
		} catch (Exception rpce) {
			log.error(
					"RPC error occurred, fail to wirte the files to remote", rpce);
			// The files are flagged as changed again, with their current local content, so the
			// next flush or destroy() uploads them. Holding the lock of write() keeps a newer
			// write from being overwritten between the read and the update.
			synchronized (this) {
				try {
					for (String fileName : fileData.keySet()) {
						GuiProfile localGui = new GuiProfile();
						localGui.setFileName(fileName);
						jdbcSqlit.getContent(localGui);
						localGui.setChanged(true);
						jdbcSqlit.update(localGui);
					}
				} catch (Exception e) {
					log.error("fail to flag the files as changed in local database", e);
				}
			}
		}
	}

	

	/**
	 * 初始化类.
	 */
	public void initialize() {
		lastWriteTime = System.currentTimeMillis();
		changedFileCount = 0;
		// With a single worker, background uploads run one at a time in the order they were
		// submitted.
		pool = Executors.newFixedThreadPool(1);
		try {
			jdbcSqlit = new JdbcSqlit();
			hasLogout = false;
		} catch (Throwable e) {
			log.error("fail to create instance of GUIProfileParser", e);
			// If the local database cannot be opened, the parser stays closed and every read and
			// write throws.
			hasLogout = true;
		}

	}
}
