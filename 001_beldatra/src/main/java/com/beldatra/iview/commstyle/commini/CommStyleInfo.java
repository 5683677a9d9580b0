package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.parsers.IParser;
import com.beldatra.iview.commstyle.commini.parsers.ParserFactory;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IViewStringBuffer;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * This class holds the style file of a component in the IVIEW.
 * <p/>
 * It writes back to the style file when Parameter Items changed, in normal
 * or personal mode.
 * <p/>
 * The top level node contains one to several AreaDescContainer objects.
 * <p/>
 */
public class CommStyleInfo extends XmlObject implements Printable {
  /** logger. */
  private static IviewLogger logger = IviewLogger.getLogger(CommStyleInfo.class, "IVIEW");

  /** XML parser. */
  private static IParser parser = ParserFactory.getParser();

  /** path of the resource bundle. */
  static final String RES_BUNDLE_PATH = "mainfrm/iview/commstyle/commini/Res";

  /** resource bundle of this class. */
  static ResourceBundle thisRes = ResourceMngHelper.getResourceBundleFromPropertyFile(RES_BUNDLE_PATH);

  /** resource bundles of the style; not serialized (bundles are not serializable). */
  private transient Vector styleRes = new Vector();

  /** the file name of the iview.ini file. */
  private String fileName = null;

  /** the appID for this iview Application , such as CGMS.IVOC.IVOC . */
  private String appID = "";

  /** the objectfile name of the iview.ini file. */
  private String objFileName = null;

  /** XML encoding. */
  private String encoding = null;

  /** integrate key. */
  private int integrateKey = 0;

  /** enable/disable for DTD header . */
  private boolean hasDtdHeader = true;

  /** four spaces . */
  public static final String SPACESTR = "    ";// 4 space

  /** line separator . */
  public static final String lineSeparator = System.getProperty("line.separator");

  /** XML Bracket . */
  public static final String leftXMLBracket = "<";

  /** XML Bracket . */
  public static final String rightXMLBracket = ">";

  /** XML Bracket . */
  public static final String endXMLBracket = "/>";

  /** XML Bracket . */
  public static final String endLeftXMLBracket = "</";

  /** Equal . */
  public static final String equal = "=";

  /** left Quota . */
  public static final String leftQuota = "\"";

  /** right Quota . */
  public static final String rightQuota = "\" ";

  /** right Quota . */
  public static final String rightQuotaAndSpace = "\" ";

  /** Onespace . */
  public static final String oneSpace = " ";

  /** the bak file ext . */
  private static final String BACKUP_FILE_EXT = ".iviewbak";

  /** writeStyleInfoSuccess. */
  private volatile boolean writeStyleInfoSuccess = false;

  /** the plugin Name. */
  private String pluginName = null;

  /** the file Relative Name. */
  private String relatFileName = null;

  /** the plugin Resource; not serialized. */
  private transient Resource pluginRes = null;

  /** the style file url. */
  private String urlExternalForm = null;

  /** set Has Dtd Header.
   * @param hasDtdHeader boolean*/
  public void setHasDtdHeader(boolean hasDtdHeader) {
    this.hasDtdHeader = hasDtdHeader;
  }

  /**
   * Get the dtdHeader switch.
   * @return the dtd Header
   */
  public boolean hasDtdHeader() {
      return hasDtdHeader;
  }

  /** set File Name.
   * @param file String */
  public void setFileName(String file) {
    // A null name is ignored, and the previous file name is kept.
    if (null != file) {
      fileName = CommStyleManager.getRelativeFileNameFromURL(file);
    }
  }

  /** set AppID.
   * @param appID String */
  public void setAppID(String appID) {
    this.appID = appID;
  }

  /** get App ID.
   * @return String */
  public String getAppID() {
    return appID;
  }

  /** set Obj File Name.
   * @param objName String */
  void setObjFileName(String objName) {
    this.objFileName = objName;
  }

  /**
   * set ResourceBundle , the resource here is IView Resource.
   * @param res ResourceBundle
   */
  public void setResourceBundle(ResourceBundle res) {
    styleRes.addElement(res);
  }

  /**
   * get ResourceBundle from the CommStyleInfo Object .
   * @return ResourceBundle
   */
  ResourceBundle getResourceBundle() {
    ResourceBundle resString = null;
    if (styleRes.size() > 0) {
      resString = (ResourceBundle) styleRes.elementAt(0);
    }
    return resString;
  }

  /**
   * getResourceBundleVector.
   * @return the ResourceBundle vector
   */
  Vector getResourceBundleVector() {
    return styleRes;
  }

  /**
   * get a String by the key from ResourceBundle
   * @param key the search key .
   * @return String the value to the key ,
   */
  public String getResString(String key) {
    // Bundles are searched in the order they were added, and the first one that has the key wins.
    // A bundle without the key throws, which is logged and skipped. The result is null when no
    // bundle has the key.
    ResourceBundle likeRes = null;
    String keyString = null;
    for (int i = 0; i < styleRes.size(); i++) {
      likeRes = (ResourceBundle) styleRes.elementAt(i);
      try {
        keyString = likeRes.getString(key);
      } catch (Exception e) {
        logger.trace(key + " String is not found in properties file");
      }
      if (keyString != null) {
        // if find it then break;
        break;
      }
    }
    return keyString;
  }

  /**
   * set Encoding.
   * @param encode String
   */
  public void setEncoding(String encode) {
    this.encoding = encode;
  }

  /**
   * get Area Desc Count.
   * @return inte
   */
  public int getAreaDescCount() {
    return getAreaDescContainerCount();
  }

  /**
   * set Area Desc Container.
   * @param area AreaDescContainer
   * @param force boolean
   * @return boolean
   */
  public boolean setAreaDescContainer(AreaDescContainer area, boolean force) {
    // area must not be null. An existing area with the same name is replaced in place. A new name
    // is appended only when force is true; otherwise false is returned and nothing changes.
    int index = getIndexFromName(area.getAreaName());
    if (index != -1) {
      setAreaDescContainer(index, area);
      return true;
    } else {
      // add it when not found only if forced
      if (force) {
        return addAreaDescContainer(area);
      } else {
        return false;
      }
    }
  }

  /**
   * remove Area Desc Container .
   * 
   * @param areaName
   *          String
   */
  public void removeAreaDescContainer(String areaName) {
    AreaDescContainer area;
    int containerCount = getAreaDescContainerCount();
    // Only the first area with a matching name is removed.
    for (int i = 0; i < containerCount; i++) {
      area = getAreaDescContainer(i);
      if (ResourceUtil.areEquals(area.getAreaName(), areaName)) {
        // remove the Okay Node
        removeAreaDescContainer(i);
        break;
      }
    }
  }

  /**
   * remove Area Desc Container.
   */
  public void removeAreaDescContainer() {
    clearAreaDescContainerList();
  }

  /**
   * getAreaDescContainer.
   * @param node the node name for AreaDescContainer .
   * @return the AreaDescContainer Object
   */
  public AreaDescContainer getAreaDescContainer(String node) {
    AreaDescContainer area;
    String nodename;
    int containerCount = getAreaDescContainerCount();
    area = null;
    // Areas with a null name never match. The result is null when no name matches.
    for (int i = 0; i < containerCount; i++) {
      nodename = getAreaDescContainer(i).getAreaName();
      if (nodename != null) {
        if (ResourceUtil.areEquals(nodename, node)) {
          return getAreaDescContainer(i);
        }
      }
    }
    return area;
  }

  /**
   * get Index From Name.
   * @param name the name of node
   * @return int
   */
  private int getIndexFromName(String name) {
    AreaDescContainer curreArea;
    int index = -1;
    int nodeCount = getAreaDescContainerCount();
    for (int i = 0; i < nodeCount; i++) {
      curreArea = getAreaDescContainer(i);
      if (ResourceUtil.areEquals(curreArea.getAreaName(), name)) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * return the value of the field "fileName".
   * 
   * @return String
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * the value of the field "objFileName".
   * 
   * @return String
   */
  public String getObjFileName() {
    return objFileName;
  }

  /**
   * 
   * @param nodeName
   *          String
   */
  public void removeDesc(String nodeName) {
    // The named area must exist, or getAreaDescContainer returns null and this call throws.
    getAreaDescContainer(nodeName).clear();
  }

  /**
   * 
   * @param node
   *          String
   * @param descName
   *          String
   */
  public void removeDesc(String node, String descName) {
    getAreaDescContainer(node).removeDescContainer(descName);
  }

  /**
   * 
   * @param node
   *          String
   * @param index
   *          int
   */
  public void removeDesc(String node, int index) {
    getAreaDescContainer(node).removeDescContainer(index);
  }

  /**
   * always write the value of this Container into File
   */
  public void writeBack() {
    // The XML file and the object file are written independently, and a null name skips only its
    // own format.
    if (fileName != null) {
      writeBackToFile(false);
    }
    if (objFileName != null) {
      writeBackToFile(true);
    }
  }

  /**
   * write this Container into the personal style files.
   */
  public void writeBackPersonal() {
    // Each non-null name is written through its personal style path. If both names are set, both
    // files are written.
    if (fileName != null) {
      writeStyle(CommStyleManager.getInstance().checkPersonalStyleFile(fileName));
    }
    if (objFileName != null) {
      writeStyle(CommStyleManager.getInstance().checkPersonalStyleFile(objFileName));
    }
  }

  /**
   * this function will write out the ini file to the file specified by the
   * fullFileName.
   * 
   * @param fullFileName
   *          全路径的文件名
   */
  public synchronized void writeStyle(String fullFileName) {
    // The success flag is cleared first. The XML branch does not set it here.
    writeStyleInfoSuccess = false;
    String realPath = CommonUtil.getAbsolutePath(fullFileName);
    CommonUtil.checkDirectory(realPath);
    File file = new File(realPath);

    // A new empty file is created before writing, so the writability check only applies to a file
    // that already exists.
    if (file.exists()) {
      if (false == file.canWrite()) {
        JFrame mainframe = FrameworkHelper.getMainFrame();
        StringBuffer str = new StringBuffer(55);
        str.append(thisRes.getString("The_File_"));
        str.append(realPath);
        str.append(thisRes.getString("_Is_ReadOnly_And_Can"));
        OptionPane.showMessageDialog(mainframe, str.toString());
        return;
      }
    } else {
      try {
        file.createNewFile();
      } catch (IOException e) {
        logger.debug("Error : Can not create File " + fileName);
        logger.trace(e.getMessage(), e);
        return;
      }
    }
    // With switch 1 the object is written to objFileName, not to fullFileName. For any other
    // switch value the file is created and checked but nothing is written.
    if (CommStyleManager.STYLE_TYPE_SWITCH == 0) {
      try {
        parser.marshal(this, realPath);
      } catch (Exception ex) {
        logger.debug("can not write xml style");
        logger.trace(ex.getMessage(), ex);
      }
    } else if (CommStyleManager.STYLE_TYPE_SWITCH == 1) {
      writeObjetToFile(objFileName);
    }

  }

  /**
   * this function will write out the ini file to the file specified by the
   * fullFileName, or to the object file when objSaveFormat is true.
   * 
   * @param fullFileName
   *          全路径的文件名
   * @param objSaveFormat
   *          保存的格式，false表示保存为xml文件格式，true表示保存为obj格式
   */
  public synchronized void writeStyle(String fullFileName, boolean objSaveFormat) {
    writeStyleInfoSuccess = false;
    String realPath = CommonUtil.getAbsolutePath(fullFileName);
    CommonUtil.checkDirectory(realPath);
    File file;
    // In object format only objFileName is checked and written. fullFileName is used for the
    // directory check and the read-only message.
    if (objSaveFormat) {
      file = new File(objFileName);
    } else {
      file = new File(realPath);
    }

    if (file.exists()) {
      if (false == file.canWrite()) {
        JFrame mainframe = FrameworkHelper.getMainFrame();
        StringBuffer str = new StringBuffer(55);
        str.append(thisRes.getString("The_File_"));
        str.append(realPath);
        str.append(thisRes.getString("_Is_ReadOnly_And_Can"));
        OptionPane.showMessageDialog(mainframe, str.toString());
        return;
      }
    } else {
      try {
        file.createNewFile();
      } catch (IOException e) {
        logger.debug("Error : Can not create File " + fileName);
        return;
      }
    }
    if (objSaveFormat == false) {
      try {
        parser.marshal(this, realPath);
      } catch (Exception ex) {
        logger.debug("can not write xml style");
        logger.trace(ex.getMessage(), ex);
      }
    } else {
      ObjectOutputStream objOut = null;
      FileOutputStream fileOut = null;
      try {
        fileOut = new FileOutputStream(CommonUtil.getAbsolutePath(objFileName));

        // create the object output file
        objOut = new ObjectOutputStream(fileOut);
        objOut.writeObject(this);
        objOut.flush();
        objOut.reset();
      } catch (Exception ex) {
        logger.debug("can not write obj style");
        logger.trace(ex.getMessage(), ex);
      } finally {
        if (objOut != null) {
          try {
            objOut.close();
          } catch (java.io.IOException ex) {
            logger.trace(ex.getMessage(), ex);
          }
        }
        if (fileOut != null) {
          try {
            fileOut.close();
          } catch (java.io.IOException ex) {
            logger.trace(ex.getMessage(), ex);
          }
        }
      }
    }

  }

  /**
   * write this CommStyleInfo to the default Style File.
   * 
   * @param encode
   *          String the style file name, must not be null.
   */
  public void writeDefaultStyle(String encode) {
    if (null == encode) {
      logger.error("file name is null for CommstyleInfo");
      throw new IllegalArgumentException();
    }
    String file = CommStyleManager.getFullFileName(encode);
    writeStyle(file);
  }

  /**
   * write this CommStyleInfo to the Personal Style File.
   * 
   * @param encode
   *          String the style file name, must not be null.
   */
  public void writePersonlStyle(String encode) {
    if (null == encode) {
      logger.error("file name is null for CommstyleInfo");
      throw new IllegalArgumentException();
    }
    IProfileParser profileParser = CommStyleParserFactory.getInstance().createProfileParser();
    // Without a profile parser nothing is written, and the call returns quietly.
    if (null == profileParser) {
      logger.trace("CommStyleInfo is : " + this + " Profileparser is : " + profileParser);
      return;
    }
    // The style is marshalled into memory first, and the text goes to the profile parser.
    // ByteArrayOutputStream.toString() decodes with the platform default charset.
    OutputStream out = new ByteArrayOutputStream();
    String file = CommStyleManager.getInstance().getPersonalFullFileName(encode);
    try {
      marshal(out);
      profileParser.write(out.toString(), file);
    } catch (IOException e) {
      logger.debug("Error : Can not create File " + file);
      logger.trace(e.getMessage(), e);
    } finally {
      if (null != out) {
        try {
          out.close();
        } catch (IOException e) {
          logger.trace(e.getMessage(), e);
        }
      }
    }
  }

  /**
   * this function will write out the ini file to the all users style files;
   * a null file name is skipped.
   * 
   */
  public void writeToAllUsers() {
    if (fileName != null) {
      writeStyle(CommStyleManager.getInstance().checkAllUsersStyleFile(fileName));
    }
    if (objFileName != null) {
      writeStyle(CommStyleManager.getInstance().checkAllUsersStyleFile(objFileName));
    }
  }

  /**
   * @param objFormat
   *          boolean false: xml, true: obj
   */
  synchronized void writeBackToFile(boolean objFormat) {
    // The flag is reset before any checks, so every early return below reports failure.
    writeStyleInfoSuccess = false;
    if (false == objFormat) {
      if (fileName != null) {
        // The decoded name is stored back into the field, e.g. "my%20style.xml" becomes "my
        // style.xml" for this and all later writes.
        fileName = fileName.replaceAll("%20", " ");
        File file = new File(CommonUtil.getAbsolutePath(fileName));
        if (false == file.exists()) {
          try {
            file.createNewFile();
          } catch (java.io.IOException ioe) {
            logger.debug("Error : Can not create File " + fileName);
            return;
          }
        }
        // For a read-only file the user is told through a dialog, and nothing is written.
        if (false == file.canWrite()) {
          JFrame mainframe = FrameworkHelper.getMainFrame();
          StringBuffer str = new StringBuffer(55);
          str.append(thisRes.getString("The_File_"));
          str.append(fileName);
          str.append(thisRes.getString("_Is_ReadOnly_And_Can"));
          OptionPane.showMessageDialog(mainframe, str.toString());
          return;
        }
        try {
          marshal(file);
        } catch (Exception ex) {
          logger.trace(ex.getMessage(), ex);
        }
      }
    } else {
      if (objFileName != null) {
        File file = new File(CommonUtil.getAbsolutePath(objFileName));
        if (false == file.exists()) {
          try {
            file.createNewFile();
          } catch (java.io.IOException ioe) {
            logger.debug("Error : Can not create File " + objFileName);
            return;
          }
        }
        if (false == file.canWrite()) {
          JFrame mainframe = FrameworkHelper.getMainFrame();
          StringBuffer str = new StringBuffer(55);
          str.append(thisRes.getString("The_File_"));
          str.append(objFileName);
          str.append(thisRes.getString("_Is_ReadOnly_And_Can"));
          OptionPane.showMessageDialog(mainframe, str.toString());
          return;
        }
        writeObjetToFile(objFileName);
      }
    }
  }

  /**
   * Checking lock on a file to see whether it is locked by another program.
   * 
   * @param file
   *          The file which you want to check.
   * @return True if the lock could not be got. false if the file does not
   *         exist, the lock was got, or an IO error occurred.
   */
  private boolean isFileLocked(File file) {
    if (file == null) {
      throw new IllegalArgumentException("File cannot be null.");
    }
    boolean isLocked = false;
    if (file.exists()) {
      FileOutputStream fileoutputstream = null;
      FileChannel filechannel = null;
      FileLock filelock = null;
      try {
        fileoutputstream = new FileOutputStream(file, true);
        filechannel = fileoutputstream.getChannel();
        filelock = filechannel.tryLock();
        // tryLock gives null only when another program holds a lock on the file.
        isLocked = null == filelock;
      } catch (IOException e) {
        logger.trace(e.getMessage(), e);
      } finally {
        if (filelock != null) {
          try {
            filelock.release();
            filelock = null;
          } catch (IOException e) {
            logger.trace(e.getMessage(), e);
          }
        }
        if (filechannel != null) {
          try {
            filechannel.close();
            filechannel = null;
          } catch (IOException e) {
            logger.trace(e.getMessage(), e);
          }
        }
        if (fileoutputstream != null) {
          try {
            fileoutputstream.close();
            fileoutputstream = null;
          } catch (IOException e) {
            logger.trace(e.getMessage(), e);
          }
        }
      }
    }
    return isLocked;
  }

  /**
   * writeObjetToFile.
   * @param objFileNm the object File Name
   */
  private void writeObjetToFile(String objFileNm) {
    // This follows the same backup, locked rewrite and restore sequence as marshal(File), but
    // serializes this object instead of writing XML.
    writeStyleInfoSuccess = false;
    boolean writeSucc = false;
    File objFile = CommonUtil.getAbsoluteFile(objFileNm);
    File objBackup_File = new File(objFile.getAbsolutePath() + BACKUP_FILE_EXT);
    if (objBackup_File.exists()) {
      objBackup_File.delete(); // clean old tmp file
      logger.trace(objBackup_File.getPath() + " is exist, and delete it to backup the latest one.");
    }

    if(isFileLocked(objFile)){
      logger.trace("File is locked, cannot be renamed.");
      return;
    }

    // No backup for an empty file. On failure the empty file is deleted, and the rename finds no
    // backup.
    if (objFile.length() > 0) {
      objBackup_File = backupFile(objFile);
      if (objBackup_File == null) {
        logger.trace(objFile.getPath() + " backup failed.");
        return;
      }
    }

    ObjectOutputStream objOut = null;
    FileOutputStream fileOut = null;
    FileChannel fcout = null;
    try {
      // create the object output file
      fileOut = new FileOutputStream(objFile);

      fcout = fileOut.getChannel();
      FileLock lock = fcout.tryLock();
      // The lock belongs to this channel and is released when the channel is closed below.
      if (lock != null && lock.isValid()) {
        objOut = new ObjectOutputStream(fileOut);
        objOut.writeObject(this);
        objOut.flush();
        objOut.reset();
        writeSucc = true;
      } else {
        logger.warn("Because failed to get file lock, failed to write back file:" + objFileNm);
      }
    } catch (Exception ex) {
      logger.debug("can not write obj style");
      logger.trace(ex.getMessage(), ex);
      // The finally block still restores the backup and clears the success flag after this return.
      return;
    } finally {
      if (null != fcout) {
        try {
          fcout.close();
          fcout = null;
        } catch (Exception ex) {
          logger.trace(ex.getMessage(), ex);
        }
      }
      // release file lock
      if (null != fileOut) {
        try {
          fileOut.close();
          fileOut = null;
        } catch (Exception ex) {
          logger.trace(ex.getMessage(), ex);
        }
      }
      if (objOut != null) {
        try {
          objOut.close();
          objOut = null;
        } catch (Exception ex) {
          logger.trace(ex.getMessage(), ex);
        }
      }
      // on success drop the backup, otherwise restore it
      if (writeSucc) {
        if (objFile.exists()) {
          objBackup_File.delete();
        }
      } else {
        objFile.delete();
        if (objBackup_File.renameTo(objFile)) {
          objBackup_File.delete();
        }
      }

      // Read by isWriteStyleInfoSuccess. Every path through this method ends with the flag false
      // unless the object was fully written and flushed.
      writeStyleInfoSuccess = writeSucc;
    }
  }

  /**
   * return writeStyleInfoSuccess, set by the latest write of this style.
   * @return writeStyleInfoSuccess boolean
   */
  public boolean isWriteStyleInfoSuccess() {
    // The flag is volatile, so a thread other than the writer sees the latest value.
    return writeStyleInfoSuccess;
  }

  /**
   * get the parameter items of a desc as a name to value map, or null if
   * they can not be read.
   */
  public HashMap getParasItemHash(String nodeName, String key) {
    // Any failure, such as a missing area or desc, gives null rather than an empty map. A desc
    // with no items gives an empty map.
    HashMap resParmItem = new HashMap();
    HashMap itemhash = null;
    AreaDescContainer current = null;
    DescContainer nodecnt = null;
    try {
      current = getAreaDescContainer(nodeName);
      nodecnt = current.getDescContainer(key);
      for (int n = 0; n < nodecnt.getParasItemCount(); n++) {
        resParmItem.put(nodecnt.getParasItem(n).getName(), nodecnt.getParasItem(n).getValue());
      }
    } catch (Exception e) {
      itemhash = null;
      return itemhash;
    }
    return resParmItem;
  }

  /**
   * 
   * @param nodeName
   *          String
   * @param key
   *          String
   * @param itemName
   *          String
   * @return String
   */
  public String getParasItemValue(String nodeName, String key, String itemName) {
    String resParmItem = null;
    AreaDescContainer current = null;
    DescContainer nodecnt = null;
    try {
      current = getAreaDescContainer(nodeName);
      nodecnt = current.getDescContainer(key);
      resParmItem = nodecnt.getParasItemValue(itemName);
    } catch (Exception e) {
      StringBuffer strbuf = new StringBuffer(100);
      strbuf.append(" can not get [areaName:");
      strbuf.append(nodeName);
      strbuf.append(" descName:");
      strbuf.append(key);
      strbuf.append(" parasItemName:");
      strbuf.append(itemName);
      strbuf.append("], null will be return.");
      resParmItem = null;
      logger.debug(strbuf.toString());
    }
    return resParmItem;
  }

  /**
   * get Param Item Value.
   * @param key String
   * @param item String
   * @return String
   */
  public String getParasItemValue(String key, String item) {
    String resParmItem = null;
    AreaDescContainer current = null;
    DescContainer nodecnt = null;
    try {
      // From Method Index.
      current = getAreaDescContainer(0);
      nodecnt = current.getDescContainer(key);
      resParmItem = nodecnt.getParasItemValue(item);
    } catch (Exception e) {
      logger.debug(" can not get [areaName :index 0, descName:" + key + " parasItemName:" + item
          + "], null will be return.");
      resParmItem = null;
      return resParmItem;
    }
    return resParmItem;
  }

  /**
   * set the parameter items of a desc from the given table of names and
   * values.
   */
  public void setParasItemHash(String nodeName, String key, Hashtable resParmItem) {
    String itemKey = "";
    AreaDescContainer current = null;
    DescContainer nodecnt = null;
    try {
      current = getAreaDescContainer(nodeName);
      nodecnt = current.getDescContainer(key);
      // Keys and values must be Strings. If a cast or lookup fails partway through, the items
      // already set stay set.
      Enumeration enum1 = resParmItem.keys();
      while (enum1.hasMoreElements()) {
        itemKey = (String) enum1.nextElement();
        String valueTmp = (String) resParmItem.get(itemKey);
        nodecnt.setParasItem(itemKey, valueTmp, true);
      }
    } catch (Exception e) {
      logger.debug("set the value failed");
    }
  }

  /**
   * saveInObjFormat.
   */
  public synchronized void saveInObjFormat() {
    if (fileName != null) {
      ObjectOutputStream objOutput = null;
      FileOutputStream fileOutput = null;
      String newFileName = null;
      try {
        // The last four characters are replaced with ".obj", e.g. "style/a.xml" becomes
        // "style/a.obj". A name shorter than four characters throws inside the try and is only
        // logged.
        newFileName = fileName.substring(0, fileName.length() - 4);
        fileOutput = new FileOutputStream(CommonUtil.getAbsolutePath(newFileName + ".obj"));
        objOutput = new ObjectOutputStream(fileOutput);
        objOutput.writeObject(this);
        objOutput.flush();
        objOutput.reset();
      } catch (Exception ex) {
        logger.trace(ex.getMessage(), ex);
      } finally {
        if (objOutput != null) {
          try {
            objOutput.close();
          } catch (java.io.IOException ex) {
            logger.trace(ex.getMessage(), ex);
          }
        }
        if (fileOutput != null) {
          try {
            fileOutput.close();
          } catch (java.io.IOException ex) {
            logger.trace(ex.getMessage(), ex);
          }
        }
      }
    }
  }

  /**
   * set a parameter item value.
   * 
   * @param nodeName
   *          String
   * @param key
   *          String
   * @param itemName
   *          String
   * @param itemValue
   *          String
   */
  public void setParasItemValue(String nodeName, String key, String itemName, String itemValue) {
    AreaDescContainer current = null;
    DescContainer nodecnt = null;
    String valueTmp = null;
    try {
      current = getAreaDescContainer(nodeName);
      nodecnt = current.getDescContainer(key);
      valueTmp = itemValue;
      nodecnt.setParasItem(itemName, valueTmp, true);
    } catch (Exception e) {
      logger.debug("set the value failed");
    }
  }

  /**
   * setParasItemValue.
   * 
   * @param key String
   * @param itemName String
   * @param itemValue String
   */
  public void setParasItemValue(String key, String itemName, String itemValue) {
    AreaDescContainer current = null;
    DescContainer nodecnt = null;
    String valueTmp = null;
    try {
      // This writes into the first area, the same as the two-argument getter.
      current = getAreaDescContainer(0);
      nodecnt = current.getDescContainer(key);
      valueTmp = itemValue;
      nodecnt.setParasItem(itemName, valueTmp, true);
    } catch (Exception e) {
      logger.debug("set the value failed");
    }
  }

  /** _objAreaDescContainer. */
  protected ArrayList _objAreaDescContainer = new ArrayList();

  /** 配置文件描述属性 publicId. */
  protected String publicId = "";

  /** 配置文件描述属性 systemId. */
  protected String systemId = "commini.dtd";

  /** Constructor. */
  public CommStyleInfo() {
    // The encoding switch is pushed to XmlUtil each time an instance is created.
    XmlUtil.setEncoding(CommStyleManager.ENCODING_SWITCH);
  }

  /**
   * getAreaDescContainer.
   * @return AreaDescContainer[]
   */
  public AreaDescContainer[] getAreaDescContainer() {
    return (AreaDescContainer[]) this._objAreaDescContainer.toArray(new AreaDescContainer[0]);
  }

  /** 
   * setAreaDescContainer.
   * @param array AreaDescContainer[]
   */
  public void setAreaDescContainer(AreaDescContainer[] array) {
    if (array == null || array.length == 0) {
      this._objAreaDescContainer.clear();
    } else {
      // The array is copied into a new list, so later changes to the array do not affect this
      // object. Null elements are kept in the list but get no parent.
      this._objAreaDescContainer = new ArrayList(Arrays.asList(array));
      // parent
      for (int i = 0; i < array.length; i++) {
        if (array[i] != null) {
          array[i]._setParent(this);
        }
      }
    }
  }

  /** 
   * getAreaDescContainer.
   * @param index int 
   * @return AreaDescContainer 
   */
  public AreaDescContainer getAreaDescContainer(int index) {
    return (AreaDescContainer) this._objAreaDescContainer.get(index);
  }

  /**
   * 
   * @param index
   *          int
   * @param value
   *          AreaDescContainer
   */
  public void setAreaDescContainer(int index, AreaDescContainer value) {
    // A null value removes the entry instead of storing it, so later indexes shift down by one.
    if (value == null) {
      this.removeAreaDescContainer(index);
    } else {
      this._objAreaDescContainer.set(index, value);
      value._setParent(this);
    }
  }

  /** 
   * getAreaDescContainerCount.
   * @return int 
   */
  public int getAreaDescContainerCount() {
    return this._objAreaDescContainer.size();
  }

  /** 
   * isNoAreaDescContainer.
   * @return boolean 
   */
  public boolean isNoAreaDescContainer() {
    return this._objAreaDescContainer.size() == 0;
  }

  /** 
   * getAreaDescContainerList.
   * @return List
   */
  public List getAreaDescContainerList() {
    // This is a read-only view of the live list, so it reflects later additions and removals.
    return Collections.unmodifiableList(_objAreaDescContainer);
  }

  /**
   * 
   * @param obj
   *          AreaDescContainer
   * @return boolean
   */
  public boolean addAreaDescContainer(AreaDescContainer obj) {
    if (obj == null) {
      return false;
    } else {
      // parent
      obj._setParent(this);
    }

    return this._objAreaDescContainer.add(obj);
  }

  /**
   * 
   * @param index
   *          int
   * @return AreaDescContainer
   */
  public AreaDescContainer removeAreaDescContainer(int index) {
    // The removed area keeps its parent reference.
    AreaDescContainer resvalue = (AreaDescContainer) this._objAreaDescContainer.remove(index);

    return resvalue;
  }

  /**
   * 
   * @param obj
   *          AreaDescContainer
   * @return boolean
   */
  public boolean removeAreaDescContainer(AreaDescContainer obj) {
    boolean deleted = this._objAreaDescContainer.remove(obj);
    return deleted;
  }

  /** 
   * clearAreaDescContainerList.
   */
  public void clearAreaDescContainerList() {
    this._objAreaDescContainer.clear();
  }

  /**
   * Marshal Method. -> XML File.
   * @param out OutputStream
   * @throws IOException IOException
   */
  public void marshal(OutputStream out) throws IOException {
    parser.marshal(this, out);
  }

  /**
   * marshal.
   * @param filename filename
   * @throws IOException IOException
   */
  public void marshal(String filename) throws IOException {
    parser.marshal(this, filename);
  }

  /**
   * Write to File from CommStyleInfo . <br>
   * 先复制一份备份文件，创建文件写入，成功则删除备份。失败还原文件。
   * @param file file
   * @throws IOException IOException
   */
  public void marshal(File file) throws IOException {
    writeStyleInfoSuccess = false;
    boolean writeSucc = false;
    // The write runs in a fixed order: drop any old backup, refuse to write while another program
    // holds the file, copy the current content to the backup, truncate and rewrite under a lock,
    // then either drop the backup or put it back. Reordering these steps can lose the previous
    // content on a failed write.
    File backup_File = new File(file.getAbsolutePath() + BACKUP_FILE_EXT);
    if (backup_File.exists()) {
      backup_File.delete(); // clean old tmp file
      logger.trace(backup_File.getPath() + " is exist, and delete it to backup the latest one.");
    }

    // A locked file is left untouched and the success flag stays false.
    if(isFileLocked(file)){
      logger.trace("File is locked, cannot be renamed.");
      return;
    }

    // An empty file gets no backup. backup_File then names a file that does not exist, so on
    // failure the rename below does nothing and the target is simply deleted.
    if (file.length() > 0) {
      backup_File = backupFile(file);
      if (backup_File == null) {
        logger.trace(file.getPath() + " backup failed.");
        return;
      }
    }

    BufferedWriter out = null;
    FileOutputStream fileOut = null;
    FileChannel fcout = null;
    try {
      // Opening the stream truncates the file at once. That is why the backup must exist before
      // this point.
      fileOut = new FileOutputStream(file);
      fcout = fileOut.getChannel();
      // tryLock returns null, and does not wait, when another program holds the file. In that case
      // writeSucc stays false and the finally block restores the backup.
      FileLock lock = fcout.tryLock();
      if (lock != null && lock.isValid()) {
        out = new BufferedWriter(new OutputStreamWriter(fileOut));
        marshal(out);
        writeSucc = true;
      } else {
        logger.warn("Because failed to get file lock, failed to write back file:" + file.getAbsolutePath());
      }
    } catch (IOException ioe) {
      logger.trace(file.getPath() + " write failed.");
      logger.trace(ioe.getMessage(), ioe);
      // The finally block still runs after this return, so a failed write is rolled back from the
      // backup here too.
      return;
    } finally {
      try {
        if (null != fcout) {
          fcout.close();
          fcout = null;
        }
      } catch (IOException ex) {
        logger.trace(ex.getMessage(), ex);
      }
      try {
        if (null != fileOut) {
          fileOut.close();
          fileOut = null;
        }
      } catch (IOException ex) {
        logger.trace(ex.getMessage(), ex);
      }
      try {
        if (out != null) {
          out.close();
          out = null;
        }
      } catch (IOException ioe) {
        logger.trace(ioe.getMessage(), ioe);
      }
      // Both success and failure are settled only after every stream is closed. The backup is
      // deleted only if the rewritten file is really there.
      if (writeSucc) {
        if (file.exists()) {
          backup_File.delete();
        }
      } else {
        file.delete();
        if (backup_File.renameTo(file)) {
          backup_File.delete();
        }
      }
      // Set last, so the flag reflects the outcome of this whole write, including the rollback.
      writeStyleInfoSuccess = writeSucc;
    }
  }

  /** 
   * writeDocument.
   * @param writer Writer
   * @param cbuf the char[]
   * @param off off
   * @param len len
   * @throws IOException IOException
   */
  static void writeDocument(Writer writer, char[] cbuf, int off, int len) throws IOException {
    writer.write(cbuf, off, len);
    // Flushed after every chunk, so each area reaches the writer as soon as it is built.
    writer.flush();
  }

  /**
   * Marshal Method.
   * @param out Writer 
   * @throws IOException IOException
   */
  public void marshal(Writer out) throws IOException {
    parser.marshal(this, out);
    // The success flag comes from the parser after it writes, not from this class.
    writeStyleInfoSuccess = parser.isWriteInfoSuccess();
  }

  /**
   * unmarshal with xml doc .
   * @param in InputStream
   * @return CommStyleInfo
   */
  public static CommStyleInfo unmarshal(InputStream in) {
    return parser.unmarshal(in);
  }

  /**
   * 
   * @param file
   *          File
   * @return CommStyleInfo
   */
  public static CommStyleInfo unmarshal(File file) {
    return parser.unmarshal(file);
  }

  /**
   * 
   * @param filename
   *          String
   * @return CommStyleInfo
   */
  public static CommStyleInfo unmarshal(String filename) {
    // When the iview.osgi property is "true", the path is resolved to an absolute file and read
    // through a default-charset reader. A missing file gives null. Otherwise the parser resolves
    // the name itself.
    if ("true".equals(System.getProperty("iview.osgi"))) {
      CommStyleInfo stylInfo = null;
      InputStream in = null;
      String absoluteFileName = CommonUtil.getAbsolutePath(filename);
      try {
        in = new FileInputStream(absoluteFileName);
      } catch (FileNotFoundException e) {
        logger.trace("File may not exist :" + filename + e.getMessage());
        return null;
      }
      InputStreamReader reader = new InputStreamReader(in);
      stylInfo = parser.unmarshal(reader);
      if (null != in) {
        try {
          in.close();
        } catch (IOException e) {
          logger.trace("fail to close stream " + e);
        }
      }
      return stylInfo;
    }
    return parser.unmarshal(filename);
  }

  /**
   * 
   * @param in
   *          Reader
   * @return CommStyleInfo
   */
  public static CommStyleInfo unmarshal(Reader in) {
    return parser.unmarshal(in);
  }

  /**
   * get Public Id.
   * @return String
   */
  public String getPublicId() {
    return publicId;
  }

  /**
   * set Public Id.
   * @param id String
   */
  public void setPublicId(String id) {
    publicId = id;
  }

  /**
   * get System Id.
   * @return String
   */
  public String getSystemId() {
    return systemId;
  }

  /**
   * set System Id.
   * @param id String
   */
  public void setSystemId(String id) {
    systemId = id;
  }

  /**
   * marshal to an Element.
   * @return Element
   */
  public Element marshal() {
    return parser.marshal(this);
  }

  /**
   * unmarshal from an Element.
   * @param elem
   *          Element
   * @return CommStyleInfo CommStyleInfo 
   */
  public static CommStyleInfo unmarshal(Element elem) {
    return parser.unmarshal(elem);
  }

  /**
   * validate function.
   * @param indBreak boolean
   * @return ErrorList
   */
  @Override
  public ErrorList validate(boolean indBreak) {
    ErrorList err = new ErrorList();
    // Having no area is itself an error. With indBreak true, the first child that reports errors
    // ends validation.
    if (this._objAreaDescContainer.size() == 0) {
      err.add(new ElementError(this, AreaDescContainer.class));
      if (indBreak) {
        return err;
      }
    } else {
      for (Iterator it = this._objAreaDescContainer.iterator(); it.hasNext();) {
        AreaDescContainer objControl = (AreaDescContainer) it.next();
        if (objControl != null) {
          err.add(objControl.validate(indBreak));
          if (indBreak && err.size() > 0) {
            return err;
          }
        }
      }
    }

    // The result is null, not an empty list, when everything is valid.
    return err.size() == 0 ? null : err;
  }

  /** 
   *  _getChildren.
   * @return List 
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (this._objAreaDescContainer != null && this._objAreaDescContainer.size() > 0) {
      // The area list is added as one element, so the children list holds at most one entry, the
      // whole list.
      children.add(this._objAreaDescContainer);
    }
    return children;
  }

  /** 
   *   get_TagName.
   * @return String 
   */
  @Override
  public String get_TagName() {
    return _tagName;
  }

  /**
   * static final String _tagName  "COMMINIDATA".
   */
  public static final String _tagName = "COMMINIDATA";

  /*
   * (non Javadoc)
   * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
   */
  @Override
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    // Everything is drawn on a single page, and any later page index reports NO_SUCH_PAGE.
    if (pageIndex > 0) {
      return NO_SUCH_PAGE;
    } else {
      Graphics2D g2d = (Graphics2D) graphics;
      // This moves the origin to the printable area, so drawing coordinates start inside the
      // margins.
      g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

      StringWriter stringWriter = new StringWriter();
      StringReader stringReader = null;
      java.io.BufferedReader reader = null;
      try {
        marshal(stringWriter);
        stringReader = new StringReader(stringWriter.toString());
        reader = new BufferedReader(stringReader);
        // Lines are drawn 10 units apart at x=10. The first line is at y=10, the second at y=20,
        // and so on.
        int lines = 10;
        String str = reader.readLine();
        while (str != null) {
          g2d.drawString(str, 10, lines);
          lines += 10;
          str = reader.readLine();
        }
      } catch (Exception ex) {
        logger.trace(ex.getMessage(), ex);
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException ioe) {
            logger.trace(ioe.getMessage(), ioe);
          }
        }
        if (stringReader != null) {
          try {
            stringReader.close();
          } catch (Exception ioe) {
            logger.trace(ioe.getMessage(), ioe);
          }
        }
      }
      return PAGE_EXISTS;
    }
  }

  /**
   * Restores the transient bundle list after reading an object-format style.
   */
  private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    styleRes = new Vector();
  }

  /** 
   *   toPrinter.
   */
  public void toPrinter() {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(this, printJob.defaultPage());
    try {
      printJob.print();
    } catch (PrinterException prte) {
      logger.trace(prte.getMessage(), prte);
    }
  }

  // IViewObject Func.
  /**
   * 
   * @param writer
   *          Writer
   * @param stringbuf
   *          IViewStringBuffer
   * @throws IOException
   *           IOException
   */
  public void toString(Writer writer, IViewStringBuffer stringbuf) throws IOException {
    final int staCount = 1;
    // The header and opening tag stay in the buffer until the first area is written. With no areas
    // they are not written to the writer here.
    stringbuf.append(headString()); // Head Str .
    stringbuf.append(lineSeparator);
    stringbuf.append(leftXMLBracket);
    stringbuf.append(get_TagName());
    stringbuf.append(rightXMLBracket);
    stringbuf.append(lineSeparator);
    for (Iterator it = this._objAreaDescContainer.iterator(); it.hasNext();) {
      AreaDescContainer node = (AreaDescContainer) it.next();
      if (node != null) {
        node.toString(writer, stringbuf, staCount);
        stringbuf.append(lineSeparator);
      }
      // outPut Stream .
      writeDocument(writer, stringbuf.getValue(), 0, stringbuf.length());
      stringbuf.setLength(0);
    }
    // The closing tag is left in stringbuf for the caller to write.
    stringbuf.append(endLeftXMLBracket);
    stringbuf.append(get_TagName());
    stringbuf.append(rightXMLBracket);
  }

  /**
   * head String.
   * @return String String
   */
  private String headString() {
    StringBuffer headstr = new StringBuffer(100);
    headstr.append("<?xml version=\"1.0\" encoding=\"");
    headstr.append(getEncoding());
    headstr.append("\"?>");
    headstr.append(lineSeparator);
    headstr.append(getDTDHeader());
    return headstr.toString();
  }

  /**
   * get Encoding.
   * @return String
   */
  public String getEncoding() {
    // With no explicit encoding, the client encoding from ResourceUtil is used.
    if (null == encoding) {
      return getResourceEncoding();
    } else {
      return encoding;
    }
  }

  /**
   * get Resource Encoding.
   * @return String
   */
  public static String getResourceEncoding() {
    return ResourceUtil.CLIENT_ENCODING;
  }

  /** 
   * getDTDHeader.
   * @return String
   */
  public String getDTDHeader() {
    StringBuffer dtdHeader = new StringBuffer(50);
    // Gives an empty string when the DTD header is switched off, so headString then ends with the
    // line separator.
    if (hasDtdHeader) {
      dtdHeader.append("<!DOCTYPE COMMINIDATA SYSTEM \"");
      dtdHeader.append(systemId);
      dtdHeader.append("\">");
    }
    return dtdHeader.toString();
  }

  
  /**
   * Normalize a string.
   * @param s string.
   * @return normalize string.
   */
  public static String normalize(String s) {
    IViewStringBuffer str = new IViewStringBuffer();
    normalizeToStrBuffer(str, s);
    return str.toString();
  }

  /**
   * normalize To String Buffer.
   * @param str str
   * @param s s
   */
  public static void normalizeToStrBuffer(IViewStringBuffer str, String s) {
    // A null string appends nothing. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
    int len = s != null ? s.length() : 0;
    for (int i = 0; i < len; i++) {
      char ch = s.charAt(i);
      switch (ch) {
      case '<': {
        str.append("&lt;");
        break;
      }
      case '>': {
        str.append("&gt;");
        break;
      }
      case '&': {
        str.append("&amp;");
        break;
      }
      case '"': {
        str.append("&quot;");
        break;
      }
      case '\'': {
        str.append("&apos;");
        break;
      }
      default: {
        str.append(ch);
      }
      }
    }
  }

  /**
   * 增加 写 空格.
   * @param sb IViewStringBuffer
   * @param num int
   */
  public static void appSPACE(IViewStringBuffer sb, int num) {
    // Each level adds four spaces, e.g. num 2 gives eight. Zero or a negative num adds nothing.
    for (int i = 0; i < num; i++) {
      sb.append(SPACESTR);
    }
  }

  /**
   * merge CommStyle Info .<br>
   * 
   * 即CommStyleInfo的merge操作. 有名称的area按名称合并, 无名称的按下标合并,
   * 本类不存在对应的area时直接添加.
   * 
   * 
   * @param comminiData CommStyleInfo
   */
  public void mergeCommStyleInfo(CommStyleInfo comminiData) {
    if (comminiData == null) {
      return;
    }

    AreaDescContainer FixNodeCnt = null;
    AreaDescContainer destFixCnt = null;

    for (int i = 0; i < comminiData.getAreaDescContainerCount(); i++) {

      FixNodeCnt = comminiData.getAreaDescContainer(i);

      // An unnamed source area is matched by its index i. If this object has no area at index i,
      // the source area is added.
      if (FixNodeCnt.getAreaName() == null
          || FixNodeCnt.getAreaName().length() < 1) {
        // No other merge strategy.
        destFixCnt = i < this.getAreaDescContainerCount() ? this.getAreaDescContainer(i) : null;
      } else {
        destFixCnt = this.getAreaDescContainer(FixNodeCnt.getAreaName());
      }

      // A matching area is merged into the existing one. Otherwise the source area object itself
      // is added, and its parent becomes this object.
      if (destFixCnt != null) {
        destFixCnt.mergeAreaDesc(FixNodeCnt);
      } else {
        this.addAreaDescContainer(FixNodeCnt);
      }
    }
  }
  
  /**
   * backup File.
   * @param file File
   * @return File the backup file, or null if the backup failed
   */
  private File backupFile(File file) {
    RandomAccessFile fin = null;
    FileOutputStream fout = null;
    FileChannel fcin = null;
    FileChannel fcout = null;
    File backup_File = new File(file.getAbsolutePath() + BACKUP_FILE_EXT);
    FileLock infilelock = null;
    FileLock outfilelock = null;
    try {
      fin = new RandomAccessFile(file, "rw");
      fcin = fin.getChannel();

      /************* 添加文件读写锁 ************/
      infilelock = fcin.tryLock(0, fcin.size(), false);
      if (infilelock == null || !infilelock.isValid()) {
        logger.trace(" read file ######### return null ");
        return null;
      }
      /************* 添加文件读写锁 结束 ************/
      fout = new FileOutputStream(backup_File);
      fcout = fout.getChannel();
      /************* 添加文件只写锁 ************/
      outfilelock = fcout.tryLock();
      if (outfilelock == null || !outfilelock.isValid()) {
        logger.trace(" backupFile return null ");
        return null;
      }
      /************* 添加文件只写锁 结束 ************/
      fcout.transferFrom(fcin, 0, fcin.size());
    } catch (FileNotFoundException e) {
      logger.trace(file.getPath() + " read failed.");
      logger.trace(e.getMessage(), e);
    } catch (IOException e) {
      logger.trace(backup_File.getPath() + " write failed.");
      logger.trace(e.getMessage(), e);
    } finally {
      // 释放锁
      releaseLock(infilelock);
      releaseLock(outfilelock);
      // 关闭channel
      closeChannel(fcin);
      closeChannel(fcout);
      // 关闭流
      closeStream(fin);
      closeStream(fout);
    }

    // The length check also covers any exception above. If the copy stopped early, or the backup
    // was never created, the lengths differ, because callers only back up non-empty files, and
    // null is returned.
    if (backup_File.length() != file.length()) {
      backup_File = null;
    }
    return backup_File;
  }

  /**
   * @param lock
   */
  private void releaseLock(FileLock lock) {
    if (null != lock) {
      try {
        lock.release();
        lock = null;
      } catch (IOException e) {
        logger.trace(e.getMessage(), e);
      }
    }
  }

  /**
   * @param fcin
   */
  private void closeChannel(FileChannel fcin) {
    if (null != fcin) {
      try {
        fcin.close();
        fcin = null;
      } catch (IOException e) {
        logger.trace(e.getMessage(), e);
      }
    }
  }

  /**
   * @param fin
   */
  private void closeStream(Closeable fin) {
    try {
      if (fin != null) {
        fin.close();
        fin = null;
      }
    } catch (IOException e) {
      logger.trace(e);
    }
  }
  
  /**
   * 获取Plugin Resource 资源.
   * @return Resource
   */
  public Resource getResource() {
    // The resource is returned only while a plugin name is set.
    if (null != getPluginName()) {
      return pluginRes;
    } else {
      return null;
    }
    
  }
  
  /**
   * 设置Plugin Resource 资源.
   * @param pluginRes pluginRes
   */
  public void setPluginResource(Resource pluginRes) {
    this.pluginRes = pluginRes;
  }
  
  /** 
   * 设置Plugin Name.
   * @param pluginName 
   *          String
   */
  public void setPluginName(String pluginName) {
    this.pluginName = pluginName;
  }

  /** 
   * 获取Plugin Name.
   * @return String
   */
  public String getPluginName() {
    return this.pluginName;
  }

  /**
   * 获取RelatFileName 变量的值.
   * @return relatFileName.
   */
  public String getRelatFileName() {
    return relatFileName;
  }
  /**
   * 设置  relatFileName.
   * @param relatFileName relatFileName.
   */
  public void setRelatFileName(String relatFileName) {
    this.relatFileName = relatFileName;
  }
  
  /**
   * 设置配置文件URL External Form.
   * @param url url
   */
  public void setUrlExternalForm(String url) {
    this.urlExternalForm = url;
  }
  
  /**
   * 获取配置文件URL External Form.
   * @return urlExternalForm
   */
  public String getUrlExternalForm() {
    return urlExternalForm;
  }
}
