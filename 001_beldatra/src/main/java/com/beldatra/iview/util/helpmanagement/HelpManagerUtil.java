/*
 * Manages file locks, per-port files and local UDP messages for online help. It takes an exclusive
 * lock on start.lock and a shared lock on onlinehelp.lock under a lib directory chosen at class
 * load, and stores and compares a time string in one .dat file per port. Every outgoing datagram
 * gets SALT appended, and isValidId and filtSalt check and strip that suffix from a received
 * buffer. The lock holders stay open in fields until the matching remove method closes them.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;


public final class HelpManagerUtil {

  private static IviewLogger logger = IviewLogger.getLogger(HelpManagerUtil.class, "IVIEW");

  private static final HelpManagerUtil instance = new HelpManagerUtil();
  private static final String SALT = "<SALT_PLACEHOLDER>";
  /**
   * LIB must be initialized before DEFAULT_DIR and the other paths built from it: static fields
   * initialize in textual order, and moving these below would put "null" at the start of those
   * paths.
   */
  private static final String LIB = getLibPath();

  static final String DEFAULT_DIR = LIB + "/filelock/onlinehelp/";

  private static final String START_LOCK_FILE = DEFAULT_DIR + "start.lock";

  private RandomAccessFile startFile = null;
  private static FileChannel startFileChannel = null;

  private static final String lockFileName = LIB + "/filelock/onlinehelp.lock";
  private static RandomAccessFile read = null;
  private static FileChannel fileChannel = null;
  private static final File HELP_DIR = CommonUtil.getAbsoluteFile("./help");

  private HelpManagerUtil() {
  }

  private static String getLibPath() {
    // Paths are relative to the working directory; ./lib is chosen only when both lock files exist
    // there, otherwise ../lib is used whether or not it has them.
    File start = new File("./lib/filelock/onlinehelp/start.lock");
    File imap = new File("./lib/filelock/onlinehelp.lock");
    if (start.exists() && imap.exists()) {
      return "./lib";
    } else {
      return "../lib";
    }
  }
  public static HelpManagerUtil getInstance() {
    return instance;
  }

  byte[] putSalt(String str) {
    return (str + SALT).getBytes();
  }

  String filtSalt(byte[] buf, int size) {
    // Drops the trailing SALT.length() characters from the first size bytes; for example, a
    // 10-byte message followed by the salt arrives with size equal to 10 plus the salt length and
    // yields the 10-byte message. isValidId rejects sizes below the salt length, which here would
    // give a negative length and throw.
    return new String(buf, 0, size - SALT.length());
  }

  boolean isValidId(byte[] buf, int size) {
    if (null == buf || size < SALT.length()) {
      return false;
    }
    // Valid only when the last SALT.length() bytes within size decode to SALT; any buffer bytes
    // past size are ignored.
    return SALT.equals(getSalt(buf, size));
  }

  private String getSalt(byte[] buf, int size) {
    return new String(buf, size - SALT.length(), SALT.length());
  }

  void writeTimeStrToFile(int port, String str) {
    File file = CommonUtil.getAbsoluteFile(DEFAULT_DIR);
    if (!file.exists()) {
      file.mkdirs();
    }
    CommonUtil.writeStrToFile(DEFAULT_DIR + port + ".dat", str);
  }

  void deleteFile(int port) {
    String fileName = DEFAULT_DIR + port + ".dat";
    File file = CommonUtil.getAbsoluteFile(fileName);
    if (file.exists() && !file.delete()) {
      logger.error("Failed to delete the file " + fileName);
    }
  }

  String getTimeStrFromFile(int port) {
    return CommonUtil.getStrFromFile(DEFAULT_DIR + port + ".dat");
  }

  boolean checkTimeEqual(String str, int port) {
    String fileStr = getTimeStrFromFile(port);
    // No stored string counts as not equal.
    if (null == fileStr) {
      return false;
    }
    return fileStr.equals(str);
  }

  boolean preCheckConf() {
    return HELP_DIR.exists() && addStartWriteLock();
  }
  /**
   * A missing start.lock means no locking is needed and returns true. Otherwise lock() blocks
   * until an exclusive lock on the whole file is granted, and the file and channel stay open
   * holding it until removeStartWriteLock. Any failure closes both and returns false.
   */
  boolean addStartWriteLock() {
    File file = CommonUtil.getAbsoluteFile(START_LOCK_FILE);
    if (!file.exists()) {
      return true;
    }
    try {
      startFile = new RandomAccessFile(file, "rw");
      startFileChannel = startFile.getChannel();
      FileLock locker = startFileChannel.lock();
      if (null != locker && locker.isValid()) {
        return true;
      }
    } catch (Exception e) {
      logger.trace(e.getMessage(), e);
    }
    removeStartWriteLock();
    logger.error("Failed to add file lock at file:lib/filelock/onlinehelp/start.lock");
    return false;
  }

  /**
   * Closing the channel releases its lock; each field is nulled so a repeated call does nothing.
   */
  void removeStartWriteLock() {
    try {
      if (null != startFileChannel) {
        startFileChannel.close();
        startFileChannel = null;
      }
    } catch (Exception e1) {
      logger.trace(e1.getMessage(), e1);
    }
    try {
      if (null != startFile) {
        startFile.close();
        startFile = null;
      }
    } catch (Exception e2) {
      logger.trace(e2.getMessage(), e2);
    }

  }

  /**
   * tryLock does not wait: it returns null while another process holds an overlapping exclusive
   * lock, which falls through to cleanup and false. The shared lock spans 0 to Long.MAX_VALUE,
   * covering the file at any size, and is held until removeReadLock.
   */
  boolean addReadLock() {
    File file = CommonUtil.getAbsoluteFile(lockFileName);
    if (!file.exists()) {
      return true;
    }
    try {
      read = new RandomAccessFile(file, "r");
      fileChannel = read.getChannel();
      FileLock fl = fileChannel.tryLock(0, Long.MAX_VALUE, true);
      if (null != fl && fl.isValid()) {
        return true;
      }
    } catch (Exception e) {
      logger.trace(e.getMessage(), e);
    }
    removeReadLock();
    logger.error("Failed to add file lock at file:lib/filelock/onlinehelp.lock");
    return false;
  }

  void removeReadLock() {
    try {
      if (null != fileChannel) {
        fileChannel.close();
        fileChannel = null;
      }
    } catch (Exception e) {
      logger.trace(e.getMessage(), e);
    }
    try {
      if (null != read) {
        read.close();
        read = null;
      }
    } catch (Exception e) {
      logger.trace(e.getMessage(), e);
    }
  }

  public void sendMsg(String msg, int port) {
    DatagramSocket ds = null;
    try {
      // A fresh socket for each call, closed in finally even when sending fails.
      ds = new DatagramSocket();
      sendMsg(ds, msg, port);
    } catch (Exception ex) {
       logger.trace(ex.getMessage(), ex);
    } finally {
      if (null != ds) {
        ds.close();
      }
    }
  }

  void sendMsg(DatagramSocket ds, String msg, int port) {
    try {
      byte[] sendbuf = getInstance().putSalt(msg);
      byte[] sendbuf2 = new byte[1024];
      System.arraycopy(sendbuf, 0, sendbuf2, 0, sendbuf.length);
      // The packet length is the salted message length, not the 1024-byte buffer, so the
      // receiver's size marks where the salt ends; the target is always the local host.
      DatagramPacket dp = new DatagramPacket(sendbuf2, sendbuf.length,
        InetAddress.getLocalHost(), port);
      ds.send(dp);
    } catch (Exception ex) {
      logger.trace(ex.getMessage(), ex);
    }
  }

  public void sendExitCmdToPort(String dateStr, int port) {
    // The date string follows the command text directly and sendMsg appends the salt, so the
    // datagram reads command, date, salt with no separators.
    sendMsg("mainprogramexitwithconfirm" + dateStr, port);
  }

}
