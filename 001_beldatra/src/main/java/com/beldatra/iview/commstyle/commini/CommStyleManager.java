package com.beldatra.iview.commstyle.commini;

import com.oem.iview.startup.Bootstrap;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.ClassURLHandler;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.StartupClassLoader;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;

/**
 * CommonStyleManager is the controller of the common styles. It reads and
 * writes the common style files of the default, product, all users, user and
 * system style folders.
 */
public final class CommStyleManager {
    /**
     * Logger.
     */
    private static IviewLogger logger = IviewLogger.getLogger(
            CommStyleManager.class, "IVIEW");
    /**
     * constant for xml style.
     */
    public static final int XML_STYLE = 0;

    /**
     * constant for obj style.
     */
    public static final int OBJ_STYLE = 1;

    /**
     * Switch for xml style and obj style, 0 is xml, 1 is obj.
     */
    public static int STYLE_TYPE_SWITCH = XML_STYLE;

    /**
     * define the ENCODING_SWITCH.
     */
    public static final String ENCODING_SWITCH = ResourceUtil.CLIENT_ENCODING;

    /**
     * the relative directory of locale.
     */
    public static final String LOCALE_DIR = "style/defaultstyle/locale/";

    /**
     * the relative directory of default style.
     */
    public static final String DEFAULT_STYLE_DIR = "style/defaultstyle/";

    /**
     * the relative directory of user style.
     */
    public static final String USER_STYLE_DIR = "style/users/";

    /**
     * the relative directory of all user style.
     */
    public static final String ALL_USER_STYLE_DIR = "style/all users/";

    /**
     * the relative directory of product style.
     */
    public static final String PRODUCT_STYLE_DIR = "style/productstyle/";

    /**
     * System style path start.
     */
    public static final String SYSTEM_STYLE_DIR = "style/system/";

    /**
     * the user name of current login user.
     */
    private String username;

    /**
     * the file directory of the user styles.
     */
    private String userdir;

    /**
     * the instance of directory manager.
     */
    private static CommStyleManager instance;

    /**
     * The locale for which the resource bundle of the common style was loaded.
     */
    private static Locale locale = null;

    /**
     * The read/write operation flag name.
     */
    public static final String PARAM_OPERATION = "operation";

    /**
     * read/write delete operation.
     */
    public static final String DELETE_OPERATION = "delete";

    /**
     * read/write modify operation.
     */
    public static final String MODIFY_OPERATION = "modify";

    /**
     * read/write add operation.
     */
    public static final String ADD_OPERATION = "add";

    /**
     * Product style config directory.
     */
    private String productStyleDir = PRODUCT_STYLE_DIR;

    /**
     * The name of the link configuration file.
     */
    private static String pathName = "link.properties";

     /**
     * The name of the default link configuration file for the product based on
     * the OEM.
     */
    private static String defaultPathName = "defaultlink.properties";

    /**
     * List of the paths available corresponding to the product jars.
     */
    private static List<String> linkPathOrder = null;

    /**
     * List of the paths available corresponding to the product jars for classes
     */
    private static List<String> classLinkPathOrder = new ArrayList<String>(2);

    /**
     * The key for the path property in the link file.
     */
    public static final String LINK_PATH = "path";

    /* indicate the operations on path to initialize the
     * appropriate data structure */

    private static final int PATH_ALL = 0;

    private static final int PATH_FIRST = 1;

    /**
     * Default capacity of map containing file list for  directory and paths.
     */
    private static final int DEFAULT_INITIAL_CAPACITY = 16;

    /**
     * Name of serialized file for the list of files present in commstyle
     * directory.
     */
    private static final String DEFAULT_STYLE_FILES = "DefaultStyleFiles";

    /**
     * Name of serialized file for the list of files present in commstyle
     * directory.
     */
    private static final String DIRECTORY_FILE_LIST = "AllDirectoryFiles";

    /**
     * Hash map reference for all the directory to file set.
     */
    private static HashMap allDirectoryFiles =
            new HashMap(DEFAULT_INITIAL_CAPACITY);

    /**
     * run time parameter for avoiding check for obj files.
     */
    private static boolean skipOBJFileCheck = Boolean
            .getBoolean("skipObjFileCheck");

    /**
     * Base reference of the map containing default style file list.
     */
    private static ConcurrentHashMap<String, ArrayList<String>> defaultStyleFileList =
            new ConcurrentHashMap<String, ArrayList<String>>(
                    DEFAULT_INITIAL_CAPACITY);

    /**
     * Hash map reference for all the path to file set.
     */

    private static HashMap allPathFiles = new HashMap(DEFAULT_INITIAL_CAPACITY);

    /**
     * Hash map reference for the directory to file set of all paths.
     */
    private static HashMap allDirectoryAllFiles = new HashMap(
            DEFAULT_INITIAL_CAPACITY);

    /**
     * Name of serialized file for the list of files present in commstyle
     * directory on startegy.
     */
    private static final String PATH_FILE_LIST = "AllPathFiles";

    /**
     * The size of the default style file list map at the start.
     */
    private static int defaultStyleFileListSize = 0;

    /**
     * The size of the all directory file set at the start.
     */
    private static int allDirectoryFilesSize = 0;

    /**
     * The size of the all path file set at the start.
     */
    private static int allPathFilesSize = 0;

    /**
     * The holding attribute to determine listing of files in menu tool before
     * login.
     */
    private boolean isLogin = false;

    /**
     * String for jar url.
     */
    public static final String JAR_URL_PREFIX = "jar:file:/";

    /**
     * String for file url.
     */
    public static final String FILE_URL_PREFIX = "file:/";

    /**
     * String for escaped char.
     */
    private static final Pattern ESCAPE_PATTERN;

    /**
     * String of the directory for folder file list.
     */
    private static final String FOLDER_FILES = "FolderFiles";

    /**
     * The map reference for start strategy to folder file list.
     */
    private static LinkedHashMap<String, String> folderFileList =
            new LinkedHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);

    private static IProfileParser localProfileParser = null;

    /**
     * GUI info cache.
     */
    private static ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>> guiInfoCache =
            new ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>>(
                    DEFAULT_INITIAL_CAPACITY);

    /**
     * local GUI info cache.
     */

    private static ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>> guiInfoCacheAtClient =
            new ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>>(
                    DEFAULT_INITIAL_CAPACITY);
    /**
     * Map of style file paths which could not be found or loaded, so that they
     * are not read again.
     */
    private static ConcurrentHashMap<String, Boolean> fileMap = new ConcurrentHashMap<String,Boolean>();

    /**
     * Getting link path order.
     * @return The list of link path order
     */
    public static List<String> getLinkPathOrder() {
        return linkPathOrder;
    }

    /**
     * To check product startegy exist or not while booting the system and
     * read all the paths from the link.properties file and store the same for
     * later retrival in the form of list.
     * @return true if product linkproperties exists and read properly
     */
    public static boolean checkProductlinkExists() {
        String linkFileProperty = System.getProperty("linkfile");
        File tempFile = null;
        if (null != linkFileProperty) {
            tempFile = CommonUtil.getAbsoluteFile(linkFileProperty);
            if (false == tempFile.exists()) {
                linkFileProperty = pathName;
                tempFile = CommonUtil.getAbsoluteFile(linkFileProperty);
            }
        } else {
            linkFileProperty = pathName;
            tempFile = CommonUtil.getAbsoluteFile(linkFileProperty);
        }
        if (null != linkPathOrder) {
            return true;
        }
        if (false == tempFile.exists() && (null == getURLFromJar(linkFileProperty))) {
            return false;
        }

        try {
            String encoding = null;
            PropertyResourceBundleEx tmRes = null;
            Properties linkFileProperies = ResourceMngHelper
                    .getProperties(linkFileProperty);
            tmRes = new PropertyResourceBundleEx(linkFileProperies);
            if (null != linkFileProperies) {
                InputStream inputStream = Utils.getInputStream(linkFileProperty);
                if (null != inputStream) {
                    encoding = Utils.getEncoding(inputStream);
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        logger.trace(e);
                    }
                }

            }
            tmRes.setEncoding(encoding);
            String linkValue = tmRes.getString(LINK_PATH);
            linkPathOrder = new ArrayList<String>(2);
            logger.trace("Link value loaded from the default startergy " + linkValue);
            String[] paths = linkValue.split(";");
            String trimedPath = null;
            for (String temp : paths) {
                trimedPath = temp.trim();
                linkPathOrder.add(trimedPath);
            }

            linkFileProperty = System.getProperty("defaultlinkfile");
            tempFile = null;
            if (null != linkFileProperty) {
                tempFile = CommonUtil.getAbsoluteFile(linkFileProperty);
                if (false == tempFile.exists()) {
                    linkFileProperty = defaultPathName;
                    tempFile = CommonUtil.getAbsoluteFile(linkFileProperty);
                }
            } else {
                linkFileProperty = defaultPathName;
                tempFile = CommonUtil.getAbsoluteFile(linkFileProperty);
            }

            if (tempFile.exists()) {

                Properties linkProperies = ResourceMngHelper
                        .getProperties(linkFileProperty);
                tmRes = new PropertyResourceBundleEx(linkProperies);

                String[] productPaths = tmRes.getString(LINK_PATH).split(";");
                for (String temp : productPaths) {
                    trimedPath = temp.trim();
                    linkPathOrder.add(trimedPath);
                }
            }
            return true;
        } catch (MissingResourceException e) {
            logger.trace("Content of property file is incorrect: ");
            return false;
        }
    }

    /**
     * Get the common style file from specific path. The file name is set in
     * the returned object; null is returned if the file could not be parsed.
     * @param name : Description of customized view which are saved under
     *            default style directory
     * @param isObjStyle boolean
     * @return CommonStyleInfo object
     */

    public CommStyleInfo getCommonStyleFileByPath(String name,
            boolean isObjStyle) {
        return getCommonStyleFileByPathInternal(name, null, isObjStyle);
    }

    /**
     * Get the common style file from specific path. The file name is set in
     * the returned object; null is returned if the file could not be parsed.
     * @param name : Description of customized view which are saved under
     *            default style directory
     * @param url refrence to the particular jar url
     * @param isObjStyle boolean value specifying is obj style
     * @return CommonStyleInfo object
     */
    private CommStyleInfo getCommonStyleFileByPathInternal(String name,
            URL url, boolean isObjStyle) {

        CommStyleInfo commonStyleInfo = null;
        String absoluteFile = CommonUtil.getAbsolutePath(name);
        if (false == isObjStyle) {
            if (false == fileMap.containsKey(absoluteFile)) {
                // load from client!
                InputStreamReader reader = null;
                FileInputStream fileInputStream = null;
                UnicodeInputStream unicodeInputStream = null;
                try {
                    fileInputStream = new FileInputStream(
                            CommonUtil.getAbsolutePath(name));
                    unicodeInputStream = new UnicodeInputStream(
                            fileInputStream, null);
                    String encoding = unicodeInputStream.getEncoding();
                    if (null == encoding) {
                        encoding = ResourceUtil.CLIENT_ENCODING;
                        reader = new InputStreamReader(unicodeInputStream,
                                encoding);
                    } else {
                        reader = new InputStreamReader(unicodeInputStream,
                                encoding);
                    }
                    commonStyleInfo = CommStyleInfo.unmarshal(reader);
                } catch (Exception ex) {
                    logger.trace(ex.getMessage(), ex);
                    if(absoluteFile.contains(File.separator+"productstyle"+File.separator)){
                        logger.trace("Adding in map");
                        fileMap.putIfAbsent(absoluteFile,  true);
                    } 
                } finally {
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            logger.trace(e.getMessage(), e);
                        }

                    }
                    close(unicodeInputStream);
                    close(fileInputStream);
                }
            }
            if (null == commonStyleInfo) {

                if (null == url) {
                    url = getURLFromJar(name);
                }
                commonStyleInfo = getStyleInfoFromURL(url);

            }
        } else {
            if (false == fileMap.containsKey(absoluteFile)) {
                FileInputStream fis = null;
                ObjectInputStream in = null;
                try {
                    fis = new FileInputStream(
                            CommonUtil.getAbsolutePath(name));
                    in = new ObjectInputStream(fis);
                    commonStyleInfo = (CommStyleInfo) in.readObject();
                } catch (Exception ex) {
                    logger.trace(ex.getMessage(), ex);
                    if(absoluteFile.contains(File.separator+"productstyle"+File.separator)){
                        logger.trace("Adding in map"+absoluteFile);
                        fileMap.putIfAbsent(absoluteFile,  true);
                    } 
                } finally {
                    close(in);
                    close(fis);

                }
            }
            if (null == commonStyleInfo) {

                if (null == url) {
                    url = getURLFromJar(name);
                }
                commonStyleInfo = getStyleInfoFromURL(url);
            }

        }
        if (null != commonStyleInfo) {
            if (isObjStyle) {
                commonStyleInfo.setObjFileName(name);
            }
            commonStyleInfo.setFileName(name);
        } else {
            logger.error("CommStyle file could not be parsed: " + name);
        }
        return commonStyleInfo;
    }

    private static URL getURLFromPath(String relativeFileName) {
        URL url = null;
        String fileName = null;
        if ((null != relativeFileName)
                && (relativeFileName.startsWith(JAR_URL_PREFIX) || relativeFileName
                        .startsWith(FILE_URL_PREFIX))) {
            fileName = relativeFileName;
            try {
                fileName = fileName.replaceAll("\\+", "%2B");
                fileName = fileName.replaceAll(" ", "%20");
                Matcher matcher = ESCAPE_PATTERN.matcher(fileName);
                String convertedFontPath = matcher.replaceAll("%$1");
                url = new URL(convertedFontPath);
            } catch (MalformedURLException e) {
                logger.trace("Url not found : file " + relativeFileName, e);
            } catch (Exception e) {
                logger.trace("Url not found : file " + relativeFileName, e);
            }
        }
        return url;
    }

    /**
     * This controller method for getting commstyle info. This method will get
     * the commonstyle information from the xml file attached to the provided
     * URL.
     * @param url : where is the CommStyle information provided
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getStyleInfoFromURL(URL url) {
        try {
            if (null != url
                    && (url.toURI().toString().charAt(0) != 'j' && false == new File(
                            url.toURI()).exists())) {
                logger.trace(url.toString() + " does not exist");
                return null;
            }
        } catch (Exception e) {
            logger.trace("Some error in" + url);
        }

        if (CommonUtil.IS_MENUTOOL) {
            return getStyleInfoFromURLNoCache(url);
        }
        CommStyleInfo cssInfo = null;
        InputStream stream = null;
        UnicodeInputStream is = null;
        if (null != url) {
            try {
                stream = url.openStream();
                is = new UnicodeInputStream(stream, null);
                String encoding = is.getEncoding();
                InputStreamReader reader = null;
                if (null == encoding) {
                    encoding = ResourceUtil.CLIENT_ENCODING;
                    reader = new InputStreamReader(is, encoding);
                } else {
                    reader = new InputStreamReader(is, encoding);
                }
                // xml stream
                cssInfo = CommStyleInfo.unmarshal(reader);

                if (null != cssInfo) {
                    cssInfo.setUrlExternalForm(url.toExternalForm());
                }

            } catch (Exception ex) {
                logger.trace(ex.getMessage(), ex);
            } finally {
                try {
                    if (null != stream) {
                        stream.close();
                        stream = null;
                    }
                } catch (Exception ex) {
                    logger.trace(ex.getMessage(), ex);
                }
            }
        }
        return cssInfo;
    }

    /**
     * This controller method for getting commstyle info but it is not using any
     * cache. Therefore, this method should only be used by the menu tool.
     * @param url : where is the CommStyle information provided
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getStyleInfoFromURLNoCache(URL url) {
        CommStyleInfo cssInfo = null;
        if (null != url) {
            InputStream stream = null;
            UnicodeInputStream is = null;
            try {
                URLConnection connection = url.openConnection();
                connection.setUseCaches(false);
                stream = connection.getInputStream();
                is = new UnicodeInputStream(stream, null);
                String encoding = is.getEncoding();
                InputStreamReader reader = null;
                if (null == encoding) {
                    encoding = ResourceUtil.CLIENT_ENCODING;

                    reader = new InputStreamReader(is, encoding);
                } else {
                    reader = new InputStreamReader(is, encoding);
                }
                // xml stream
                cssInfo = CommStyleInfo.unmarshal(reader);

            } catch (IOException ex) {
                logger.trace(ex.getMessage(), ex);
            } finally {
                try {
                    if (null != stream) {
                        stream.close();
                        stream = null;
                    }
                } catch (IOException ex) {
                    logger.trace(ex.getMessage(), ex);
                }
            }
        }
        return cssInfo;
    }

    /**
     * The method is used to create or return the instance of CommonStyleManager
     * class.
     * @return CommonStyleManager : the instance of CommonStyleManager class
     */
    public static CommStyleManager getInstance() {
        if (instance == null) {
            instance = new CommStyleManager();
        }

        // loads the CommStyleInfo.thisRes if locale changed
        if (null == locale || (false == locale.equals(Locale.getDefault()))) {
            locale = Locale.getDefault();
            CommStyleInfo.thisRes = ResourceMngHelper
                    .getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
        }

        return instance;
    }

    /**
     * This method is used for finding the File for the given config file based
     * on the user accessing and from all the paths.
     * @param confFileName The conf file to load
     * @return the file found, or null
     */
    public File findFileByConf(String confFileName) {
        if (null == confFileName || "".equals(confFileName.trim())) {
            logger
                    .trace("File name you are searching is null or invalid");
            return null;
        }
        File theFile = null;
        String currentUserStyleTemplatePath = "users" + File.separator
                + getUsername();
        String pathes[] = { currentUserStyleTemplatePath, "all users",
                "productstyle", "defaultstyle" };
        boolean isurl[] = { false, false, true, true };

        for (int i = 0; i < pathes.length; i++) {
            theFile = geStyleFile(pathes[i], confFileName, isurl[i]);
            if (null != theFile) {
                logger.trace(confFileName + " found and path is: "
                        + theFile.getPath());
                return theFile;
            }
        }
        logger.trace("A file named " + confFileName
                + " does not exists in any of the style folder");
        return null;
    }

     /**
     * This method is used for getting the style file for the given
     * style type(dir).
     * @param styleType style type
     * @param fileName The conf file to load
     * @param isurl true if need urlfrompath
     * @return File reference
     */
    private File geStyleFile(String styleType, String fileName, boolean isurl) {
        String relativePath = null;
        StringBuffer buffer = new StringBuffer(25);
        buffer.append("style");
        buffer.append(File.separator);
        buffer.append(styleType);
        buffer.append(File.separator);
        buffer.append("conf");
        buffer.append(File.separator);
        buffer.append(fileName);
        relativePath = buffer.toString();
        URL urlFromPath = null;
        File theFile = null;
        if (true == isurl) {
            urlFromPath = getURLFromJar(relativePath);
            if ((null != urlFromPath) && (null != urlFromPath.getPath())) {
                theFile = new File(urlFromPath.getPath());
                if (false == theFile.isDirectory()) {
                    return theFile;
                }
            }
        }
        theFile = CommonUtil.getAbsoluteFile(relativePath);
        if (theFile.exists() && false == theFile.isDirectory()) {
            return theFile;
        }
        return null;
    }

    /**
     * This controller method for getting commstyleinfo. This method will get
     * the commonstyle information from the corresponding xml file named by name
     * which is passed as parameter. This method will look first in the user
     * path, then in the all users path, and later in the default styles merged
     * with the product styles.
     * @param name : Description of customized view which are saved under
     *            default style directory
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getCommonStyleFile(String name) {
        return getCommonStyleFile(name, true);
    }

    /**
     * This method is for getting the blueair customize properties information
     * For product style
     * From commini user info loading layer.
     * @param styleName Description of customized view which are saved under
     *            default style directory
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getUserProductDefaultCommonStyleFile(String styleName) {
        String defaultStylePathName = DEFAULT_STYLE_DIR + styleName;
        String productStylePathName = getProductStyleDir() + styleName;
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo userCommInfo = null;
        userCommInfo = getUserCommonStyleFile(styleName);
        if (userCommInfo == null) {
            defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
            productCommInfo = getCommonStyleFileByPath(productStylePathName);
            userCommInfo = mergeCommStyleInfo(defaultCommInfo, productCommInfo);
        }

        if (userCommInfo == null) {
            logger.debug("Commmon Style File is not existed or can't be loaded:"
                    + styleName);
        }

        return userCommInfo;
    }

    /**
     * Method to get CommstyleInfo for external path.
     * @param name file name.
     * @param extPath Path to get the file
     * @return CommstyleInfo.
     */
    public CommStyleInfo getCommonStyleFileOfExtPath(String name,
            String extPath) {
        return getCommonStyleFile(name, false, extPath);
    }

    /**
     * This controller method for getting commstyle info. This method will get
     * the commonstyle information from the corresponding xml file named by name
     * which is passed as parameter. If requested, the user path and then the
     * all users path are checked first; otherwise the default styles merged
     * with the product styles are used.
     * @param name : Description of customized view which are saved under
     *            default style directory
     * @param isInUserInfoPart The flag is for using the user common style
     *            infopart already.
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getCommonStyleFile(String name,
            boolean isInUserInfoPart) {
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo mergeCommInfo = null;
        String defaultStylePathName = DEFAULT_STYLE_DIR + name;
        String productStylePathName = getProductStyleDir() + name;
        if (isInUserInfoPart) {
            mergeCommInfo = getUserCommonStyleFile(name);
            if (mergeCommInfo == null) {
                // fall back to the all users profile
                mergeCommInfo = getAllUsersCommonStyleFile(name);
            }
        }
        if (null == mergeCommInfo) {
            defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
            productCommInfo = getCommonStyleFileByPath(productStylePathName);
            mergeCommInfo = mergeCommStyleInfo(defaultCommInfo,
                    productCommInfo);
        }
        if (mergeCommInfo == null) {
            logger.debug("Commmon Style File is not existed or can't be loaded:"
                    + name);
        }
        return mergeCommInfo;
    }

    /**
     * Method to get CommStyleInfo. The user path and the all users path are
     * always checked first, then the default styles merged with the product
     * styles.
     * @param name The name of the CommStyle
     * @param isInUserInfoPart not used
     * @param extPath not used
     * @return The CommStyleInfo
     */
    public CommStyleInfo getCommonStyleFile(String name,
            boolean isInUserInfoPart, String extPath) {
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo mergeCommInfo = null;
        String defaultStylePathName = DEFAULT_STYLE_DIR + name;
        String productStylePathName = getProductStyleDir() + name;
        mergeCommInfo = getUserCommonStyleFile(name);
        if (mergeCommInfo == null) {
            // fall back to the all users profile
            mergeCommInfo = getAllUsersCommonStyleFile(name);
        }
        if (null == mergeCommInfo) {
            defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
            productCommInfo = getCommonStyleFileByPath(productStylePathName);
            mergeCommInfo = mergeCommStyleInfo(defaultCommInfo,
                    productCommInfo);
        }
        if (mergeCommInfo == null) {
            logger.debug("Commmon Style File is not existed or can't be loaded:"
                    + name);
        }
        return mergeCommInfo;
    }

    /**
     * This method is to get commstyle info from default first then product.
     * @param name : Description of customized view which are saved under
     *            default style directory
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getCommonStyleFromDefaultAndProductStyle(String name) {
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo mergeCommInfo = null;
        String defaultStylePathName = DEFAULT_STYLE_DIR + name;
        String productStylePathName = getProductStyleDir() + name;
    
            if (fileMap.containsKey(productStylePathName)
                    && fileMap.containsKey(defaultStylePathName)) {
                logger
                        .debug("CommmonStyle File not existed or can't be loaded:"
                                + name);

                return null;
            }
        
        defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
        productCommInfo = getCommonStyleFileByPath(productStylePathName);
        mergeCommInfo = mergeCommStyleInfo(defaultCommInfo, productCommInfo);
        if (mergeCommInfo == null) {
            logger.debug("Commmon Style File is not existed or can't be loaded:"
                    + name);
            fileMap.put(defaultStylePathName, true);
            fileMap.put(productStylePathName, true);
        }
        return mergeCommInfo;
    }

    /**
     * This method is to get commstyle info from default first then product.
     * @param name : Description of customized view which are saved under
     *            default style directory
     * @param extPath not used
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getCommonStyleFromDefaultAndProductStyleOfExtPath(
            String name, String extPath) {
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo mergeCommInfo = null;
        String defaultStylePathName = DEFAULT_STYLE_DIR + name;
        String productStylePathName = getProductStyleDir() + name;
        if (fileMap.containsKey(productStylePathName)
                && fileMap.containsKey(defaultStylePathName)) {
            logger.debug("CommmonStyle File not existed or can't be loaded:"
                    + name);

            return null;
        }
        defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
        productCommInfo = getCommonStyleFileByPath(productStylePathName);
        mergeCommInfo = mergeCommStyleInfo(defaultCommInfo, productCommInfo);
        if (mergeCommInfo == null) {
            logger.debug("Commmon Style File is not existed or can't be loaded:"
                    + name);
            fileMap.put(defaultStylePathName, true);
            fileMap.put(productStylePathName, true);
        }
        return mergeCommInfo;
    }

    /**
     * This method is for getting the blueair customize properties information.
     * @param styleName Description of customized view which are saved under
     *            default style diretory
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getCommonStyleFileByLocale(String styleName) {
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo mergeCommInfo = null;
        String defaultStylePathName = DEFAULT_STYLE_DIR + getCurrentLocale()
                + styleName;
        String productStylePathName = getProductStyleDir()
                + getCurrentLocale() + styleName;
        defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
        productCommInfo = getCommonStyleFileByPath(productStylePathName);
        mergeCommInfo = mergeCommStyleInfo(defaultCommInfo, productCommInfo);
        if (mergeCommInfo == null) {
            logger.debug("Commmon Style File is not existed or can't be loaded:"
                    + styleName);
        }
        return mergeCommInfo;
    }

    /**
     * get common style of the given path. The xml file is tried first, then
     * the obj file; if not sucessful, return null.
     * @param name: the path of the style, included dir info, not include
     *            extendnames.
     * @return CommStyleInfo: the info of the style,null if failed.
     */
    public CommStyleInfo getCommonStyleFileByPath(String name) {
        CommStyleInfo css = null;
        InputStream fstream = null;

        if (css == null) {
            String xmlName = name;
            xmlName = name + ".xml";
            if ((null != name)
                    && (name.startsWith(JAR_URL_PREFIX) || name
                            .startsWith(FILE_URL_PREFIX))) {
                xmlName = name;
            }
            
            File temp = CommonUtil.getAbsoluteFile(xmlName);
            if (temp.exists()) {
                logger.log(Level.ALL, temp.getAbsolutePath() + " is exist.");
                css = getCommonStyleFileByPathInternal(xmlName, null, false);
            } else {
                URL url = getURLFromJar(xmlName);
                if (null != url) {
                    logger.log(Level.ALL, temp.getAbsolutePath() + "url is exist.");
                    css = getCommonStyleFileByPathInternal(xmlName, url, false);
                } else {
                    logger.error("CommStyle file does not exist: " + name);
                }
            }
        }

        if (css == null && !skipOBJFileCheck) {
            // try bin
            String BinaryFileName = name;
            BinaryFileName = name + ".obj";
            if ((null != name)
                    && (name.startsWith(JAR_URL_PREFIX) || name
                            .startsWith(FILE_URL_PREFIX))) {
                BinaryFileName = name;
            }
           
            File temp = CommonUtil.getAbsoluteFile(BinaryFileName);
            if (temp.exists()) {
                logger.log(Level.ALL, "CommStyleManager getCommonStyleFileByPath" + temp.getAbsolutePath()
                        + " is exist.");
                css = getCommonStyleFileByPathInternal(BinaryFileName,null, true);
            } else {
                URL url = getURLFromJar(BinaryFileName);
                if (null != url) {
                    css = getCommonStyleFileByPathInternal(BinaryFileName,url, true);
                } else {
                    logger.error("CommStyle file does not exist: " + name);
                }
            }
        }
        return css;
    }

    /**
     * This method call the getCommonStyleFileByPath(fullName) and get the
     * obeject and return it.
     * @param fullName The fullname of the style
     * @return The CommStyleInfo value
     */
    public CommStyleInfo getAbsCommStyleFile(String fullName) {
        if (fullName != null && !"".equals(fullName)) {
            CommStyleInfo css = null;
            if (fullName.lastIndexOf(".") >= 0) {
                if (fullName.endsWith(".xml") && fullName.length() > 4) {
                    css = getCommonStyleFileByPath(fullName, false);
                } else if (fullName.endsWith(".obj") && fullName.length() > 4) {
                    css = getCommonStyleFileByPath(fullName, true);
                } else {
                    css = getCommonStyleFileByPath(fullName);
                }
            } else {
                css = getCommonStyleFileByPath(fullName);
            }
            return css;
        } else {
            return null;
        }
    }

    /**
     * Method to get relative FileName for a given url.
     * @param relativeFileName file url
     * @return fileurl
     */
    public static String getRelativeFileNameFromURL(String relativeFileName) {
        String fileName = relativeFileName;
        if (fileName.startsWith(JAR_URL_PREFIX)) {
            int dotJarPos = fileName.indexOf(".jar!");
            if (-1 != dotJarPos) {
                fileName = fileName.substring(dotJarPos + 5);
                if (fileName.startsWith("/") || fileName.startsWith("\\")) {
                    fileName = fileName.substring(1);
                }
                if (fileName.endsWith(".xml") || fileName.endsWith(".obj")) {
                    fileName = fileName.substring(0, fileName.length() - 4);
                }
            }
        }
        return fileName;
    }

    private CommStyleInfo getUserOrSystemCommStyleFile(String infoStyleDir,
            String externalFullFileName, boolean isInUserInfoPart) {
        CommStyleInfo resultCommInfo = null;
        File objFile = new File(CommonUtil.getAbsolutePath(infoStyleDir
                + ".obj"));
        if (objFile.exists()) {
            logger.debug(objFile.getAbsolutePath()
                    + " is exist, and starting to load it to memery.");
            resultCommInfo = getCommonStyleFileByPath(infoStyleDir + ".obj"
                    , true);
            if (null != resultCommInfo) {
                resultCommInfo.setFileName(infoStyleDir + ".obj");
            }
        } else {
            IProfileParser parser;
            if (isInUserInfoPart) {
                parser = CommStyleParserFactory.getInstance()
                        .createCacheProfileParser();
            } else {
                parser = CommStyleParserFactory.getInstance()
                        .createProfileParser();
            }
            String value = null;

            try {
                value = parser.read(externalFullFileName);
            } catch (Exception ex) {
                logger.trace(ex);
            }

            if (null != value) {
                UnicodeInputStream is = null;
                ByteArrayInputStream stream = new ByteArrayInputStream(value
                        .getBytes());
                // xml
                is = new UnicodeInputStream(stream, null);
                String encoding = is.getEncoding();
                InputStreamReader reader = null;
                try {
                    if (null == encoding) {
                        encoding = ResourceUtil.CLIENT_ENCODING;
                        reader = new InputStreamReader(is, encoding);
                    } else {
                        reader = new InputStreamReader(is, encoding);
                    }
                    resultCommInfo = CommStyleInfo.unmarshal(reader);
                } catch (Exception ex) {
                    logger.trace(ex.getMessage(), ex);

                }
            }
            if (null != resultCommInfo) {
                resultCommInfo.setFileName(infoStyleDir + ".xml");
            }
        }

        return resultCommInfo;
    }

    /**
     * Get the common style file from user info path.
     * @param styleName The name of the style
     * @return The CommStyleInfo value
     */
    public CommStyleInfo getUserCommonStyleFile(String styleName) {
        CommStyleInfo userCommInfo = null;
        if (isLogin) {
             userCommInfo = getUserOrSystemCommStyleFile(
                    getUserInfoStyleDir() + styleName, getInstance()
                            .getPersonalFullFileName(styleName), false);
        }
        return userCommInfo;
    }

    /**
     * Get the common style file from system style path.
     * @param styleName The name of the style
     * @return The CommStyleInfo value
     */
    public CommStyleInfo getSystemCommonStyleFile(String styleName) {
        CommStyleInfo userCommInfo = null;
        if (null == styleName) {
            logger.trace("Commstyle file name is null ");
            return null;
        }

        userCommInfo = getUserOrSystemCommStyleFile(SYSTEM_STYLE_DIR
                + styleName, getInstance().getSystemFullFileName(styleName),
                false);

        return userCommInfo;
    }

    /**
     * Get the common style file from all users style path.
     * @param styleName The name of the style
     * @return The CommStyleInfo value
     */
    public CommStyleInfo getAllUsersCommonStyleFile(String styleName) {
        String allUsersStylePathName = getAllUsersInfoStyleDir() + styleName;
        CommStyleInfo allUsersCommInfo = null;
        File objFile = null;
        if (isAllUsersDirExist()) {
           objFile = new File(CommonUtil.getAbsolutePath(allUsersStylePathName
                    + ".obj"));
            if (objFile.exists()) {
                logger.debug(objFile.getAbsolutePath()
                        + " is exist, and starting to load it to memery.");
                allUsersCommInfo = getCommonStyleFileByPath(allUsersStylePathName
                        + ".obj", true);
            }
            if (allUsersCommInfo == null) {
                File xmlFile = new File(
                        CommonUtil.getAbsolutePath(allUsersStylePathName
                                + ".xml"));
                if (xmlFile.exists()) {
                    logger.debug(xmlFile.getAbsolutePath()
                            + " is exist, and starting to load it to memery.");
                    allUsersCommInfo = getCommonStyleFileByPath(allUsersStylePathName
                            + ".xml", false);
                }
            }
        }

        return allUsersCommInfo;
    }

    /**
     * This method is used to save a CommStyleInfo obejct in obj format, if
     * it has a file name.
     * @param object some data object provide by developers
     */
    public void saveInObjFormat(CommStyleInfo object) {
        String name = object.getFileName();
        if (name != null) {
            object.saveInObjFormat();
        }
    }

    /**
     * send the computer account user common style file.
     * @param styleName : Description of customized view which are saved under
     *            user styles directory of client
     * @return The file for client side
     */
    public CommStyleInfo getUserCommonStyleFileAtClient(String styleName) {
        if (isLogin) {
            String infoStyleDir = getUserInfoStyleDir() + styleName;
            String inProfileName = infoStyleDir + ".xml";
            if (isUserDirExist()) {
                File cstyle = new File(CommonUtil.getAbsolutePath(inProfileName));
                if (cstyle.exists()) {
                    return getLocalCommonStyleFile(inProfileName);
                }
            }
        }
        return null;
    }

    /**
     * send the computer account all user common style file.
     * @param styleName : Description of customized view which are saved under
     *            AllUsersStylePathName directory of client
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getAllUsersCommonStyleFileAtClient(String styleName) {
        String analPathName = getAllUsersInfoStyleDir() + styleName;
        String analPathName1 = analPathName + ".xml";
        if (isAllUsersDirExist()) {
            File cstyle = new File(CommonUtil.getAbsolutePath(analPathName1));
            if (cstyle.exists()) {
                return getLocalCommonStyleFile(analPathName1);
            }
        }
        return null;
    }

    /**
     * This method is for getting the custom common properties from the specific
     * path
     * @param path name
     * @return CommStyleInfo
     */
    private CommStyleInfo getLocalCommonStyleFile(String path) {
        CommStyleInfo css = null;
        InputStreamReader shandler = null;
        try {

            FileInputStream fstream = new FileInputStream(CommonUtil
                    .getAbsolutePath(path));
            UnicodeInputStream is = new UnicodeInputStream(fstream, null);
            String encoding = is.getEncoding();
            if (null == encoding) {
                encoding = ResourceUtil.CLIENT_ENCODING;
                shandler = new InputStreamReader(is, encoding);
            } else {
                shandler = new InputStreamReader(is, encoding);
            }
            css = CommStyleInfo.unmarshal(shandler);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        } finally {
            if (null != shandler) {
                try {
                    shandler.close();
                } catch (IOException e) {
                    logger.trace("faile to close reader", e);
                }
            }
        }
        if (null != css) {
            css.setFileName(path);
        } else {
            logger.error("CommStyle file could not be parsed from: " + path);
        }
        return css;
    }

    /**
     * method is used to write user customized information to user profiles at
     * client side.
     * @param object the information to write.
     */
    public void writeToUserAtClient(CommStyleInfo object) {
        String filename;
        if (null == object) {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new java.lang.IllegalArgumentException();
        }
        filename = object.getFileName();
        if (null == filename) {
            logger.error("file name is null for CommstyleInfo");
            throw new java.lang.IllegalArgumentException();
        }
        String suffix = ".xml";
        if (!filename.endsWith(suffix)) {
            filename = filename + suffix;
        }
        filename = getInstance().checkPersonalStyleFile(filename);
        if (!filename.startsWith(USER_STYLE_DIR)) {
            filename = getUserInfoStyleDir() + filename;
        }
        writeToLocalPath(object, filename);
    }

    /**
     * method is used to write user customized information into user profiles at
     * client side.
     * @param object the information to write.
     * @param filename the file name to be saved.
     */
    public void writeToUserAtClient(CommStyleInfo object, String filename) {

        if ((null == object) || (null == filename)) {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new java.lang.IllegalArgumentException();
        }
        filename = getUserInfoStyleDir() + filename;
        filename += ".xml";
        filename = getInstance().checkPersonalStyleFile(filename);
        writeToLocalPath(object, filename);
    }

    /**
     * This method is for save the all user profile into this Commstyle info.
     * @param object The configuration to save
     */
    public void writeToAllUsersAtClient(CommStyleInfo object) {
        String filename;
        if (null == object) {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new java.lang.IllegalArgumentException();
        }
        filename = object.getFileName();
        if (null == filename) {
            logger.error("file name is null for CommstyleInfo");
            throw new java.lang.IllegalArgumentException();
        }
        String suffix = ".xml";
        if (!filename.endsWith(suffix)) {
            filename = filename + suffix;
        }
        filename = getInstance().checkAllUsersStyleFile(filename);
        if (!filename.startsWith(ALL_USER_STYLE_DIR)) {
            filename = ALL_USER_STYLE_DIR + filename;
        }
        writeToLocalPath(object, filename);
    }

    /**
     * method is used to write information to particular file in the all users
     * folder. File name should be with respect to all users folder.
     * @param object the information to write.
     * @param filename the file name to be saved.
     */
    public void writeToAllUsersAtClient(CommStyleInfo object, String filename) {

        if ((null == object) || (null == filename)) {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new java.lang.IllegalArgumentException();
        }
        filename = getAllUsersInfoStyleDir() + filename;
        filename += ".xml";
        filename = getInstance().checkAllUsersStyleFile(filename);
        writeToLocalPath(object, filename);
    }

    private void writeToLocalPath(CommStyleInfo object, String filename) {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        // for the xml format
        try {
            object.marshal(ostream);
        } catch (IOException e) {
            // Nothing is written, so a partly marshalled style never replaces the file.
            logger.error("marshal error,Not able to write the user profile information ", e);
            return;
        }
        try {
            if (null == localProfileParser) {
                localProfileParser = new LocalProfileParser();
            }
            localProfileParser.write(ostream.toString(), filename);
        } catch (IOException e) {
            logger
                    .error("write error,Not able to write the user profile information ");
        }
    }

    /**
     * This method is for getting the custom common properties from the specific
     * product style.
     * @param styleName The name of the styel
     * @return The CommStyleInfo value
     */
    public CommStyleInfo getCommonStyleFromProductStyle(String styleName) {
        CommStyleInfo css = null;
        String defaultPathName = getProductStyleDir() + styleName + ".xml";
        File cstyle = CommonUtil.getAbsoluteFile(defaultPathName);
        if (cstyle.exists()) {
            css = getCommonStyleFileByPathInternal(defaultPathName,null, false);

        } else {
            URL url = getURLFromJar(defaultPathName);
            if (null != url) {
                css = getCommonStyleFileByPathInternal(defaultPathName, url, false);

            } else {
                logger
                        .error("CommStyle file does not exist in product style folder : "
                                + defaultPathName);
            }
        }
        return css;
    }

    private boolean isUserDirExist() {
        String analPathName = getUserInfoStyleDir();
        File directoryObject = new File(CommonUtil.getAbsolutePath(analPathName));
        return directoryObject.exists();
    }

    private boolean isAllUsersDirExist() {
        String analPathName = getAllUsersInfoStyleDir();
        File directoryObject = new File(CommonUtil.getAbsolutePath(analPathName));
        return directoryObject.exists();
    }

    /**
     * Constructor of CommonStyleManager, init the username and the user's
     * directory.
     */
    private CommStyleManager() {
        XmlUtil.setEncoding(ENCODING_SWITCH);
        username = "";
        if (username != null) {
            userdir = USER_STYLE_DIR + username + '/';
        }
    }

    /**
     * save the object to the path in obj format.
     * @param object the object information to save.
     * @param filename the filename to be saved.
     */
    public synchronized void storeObject(Object object, String filename) {
        filename = getSaveObjFileName(filename);
        CommonUtil.checkDirectory(filename);
        FileOutputStream fos = null;
        ObjectOutputStream outputstream = null;
        try {
            fos = new FileOutputStream(CommonUtil.getAbsolutePath(filename));
            outputstream = new ObjectOutputStream(fos);
            outputstream.writeObject(object);
            outputstream.flush();
            outputstream.reset();
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        } finally {
            close(outputstream);
            close(fos);

        }
    }

    /**
     * Load the obj file which is included ComponentInfo.
     * @param styleName The name of style
     * @return User or all user or default value
     */
    public synchronized Object loadObject(String styleName) {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        Object object = null;

        try {
            fis = new FileInputStream(CommonUtil
                    .getAbsolutePath(getLoadObjFileName(styleName)));
            in = new ObjectInputStream(fis);
            object = in.readObject();
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        } finally {
            close(in);
            close(fis);
        }

        return object;
    }

    /**
     * This method used to get the obj file name to load: the user obj file if
     * it exists, else the all users obj file, else the default obj file.
     * @param styleName The name of style to save
     * @return The file name, or null if none exists
     */
    public String getLoadObjFileName(String styleName) {
        String userPath = getUserInfoStyleDir() + styleName;
        String defaultPath = DEFAULT_STYLE_DIR + styleName;

        if (isUserDirExist()
                && new File(CommonUtil.getAbsolutePath(userPath + ".obj"))
                        .exists()) {
            return userPath + ".obj";
        }

        if (isAllUsersDirExist()) {
            String allUserPath = getAllUsersInfoStyleDir() + styleName;
            if (new File(CommonUtil.getAbsolutePath(allUserPath + ".obj"))
                    .exists()) {
                return allUserPath + ".obj";
            }
        }

        if (new File(CommonUtil.getAbsolutePath(defaultPath + ".obj"))
                .exists()) {
            return defaultPath + ".obj";
        }

        return null;
    }

    /**
     * file name to be saved.
     * @param filename The name of the styele to be saved
     * @return String filename
     */
    public String getSaveObjFileName(String filename) {
        String fileName = new StringBuffer(getUserInfoStyleDir()).append(
                filename).append(".obj").toString();
        return fileName;
    }

    /**
     * Save the object as obj file in the style folder of the given user.
     * @param object the object information to save.
     * @param filename the file name of the object.
     * @param username the user to be saved information
     */
    public synchronized void saveUserObject(Object object, String filename,
            String username) {
        String analPathName = "style/users/" + username + '/' + filename
                + ".obj";
        saveObject(object, analPathName);
    }

    /**
     * Save object to default style.
     * @param object Object information
     * @param filename The name of file to be saved
     */
    public synchronized void saveDefaultObject(Object object, String filename) {
        String analPathName = DEFAULT_STYLE_DIR + filename + ".obj";
        saveObject(object, analPathName);
    }

    /**
     * Load the user object.
     * @param filename The name of the object to load
     * @param username User's file style
     * @return Object information
     */
    public synchronized Object loadUserObject(String filename, String username) {
        String analPathName = "style/users/" + username + '/' + filename
                + ".obj";
        FileInputStream fis = null;
        ObjectInputStream in = null;
        Object object = null;

        try {
            fis = new FileInputStream(CommonUtil.getAbsolutePath(analPathName));
            in = new ObjectInputStream(fis);
            object = in.readObject();
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        } finally {
            close(in);
            close(fis);
        }
        return object;
    }

    /**
     * Load the default style object.
     * @param filename The name of the fiel
     * @return The object information
     */
    public synchronized Object loadDeafultObject(String filename) {
        String analPathName = DEFAULT_STYLE_DIR + filename + ".obj";
        FileInputStream fis = null;
        ObjectInputStream in = null;
        Object object = null;

        try {
            fis = new FileInputStream(CommonUtil.getAbsolutePath(analPathName));
            in = new ObjectInputStream(fis);
            object = in.readObject();
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        } finally {
            close(in);
            close(fis);
        }

        return object;
    }

    /**
     * check for personal style file: if the style file is under the default
     * style, product style or all users style, modify it to user style.
     * @param styleFileName: the style file relative name.
     * @return the modified name.
     */
    public String checkPersonalStyleFile(String styleFileName) {
        String fileName = getRelativeFileNameFromURL(styleFileName);
        if (fileName.startsWith(DEFAULT_STYLE_DIR)) {
            String dir = getUserInfoStyleDir();
            if ((null != dir) && (0 < dir.length())) {
                String subString = fileName.substring(DEFAULT_STYLE_DIR
                        .length());
                fileName = dir + subString;
            }
        } else if (fileName.startsWith(PRODUCT_STYLE_DIR)) {
            String dir = getUserInfoStyleDir();
            if ((null != dir) && (0 < dir.length())) {
                String subString = fileName.substring(PRODUCT_STYLE_DIR
                        .length());
                fileName = dir + subString;
            }
        } else if (fileName.startsWith(ALL_USER_STYLE_DIR)) {
            String dir = getUserInfoStyleDir();
            if ((null != dir) && (0 < dir.length())) {
                String subString = fileName.substring(ALL_USER_STYLE_DIR
                        .length());
                fileName = dir + subString;
            }
        }
        return fileName;
    }

    String checkAllUsersStyleFile(String styleFileName) {
        return checkAllUsersStyleFile(styleFileName, false);
    }

    /**
     * check for all user style file: if the style file is under the default
     * style or other user style, modify it to all user style.
     * @param styleFileName: the style file relative name.
     * @param bIfCheckDSDir the flag to check the product style
     * @return the modified name.
     */
    private String checkAllUsersStyleFile(String styleFileName,
            boolean bIfCheckDSDir) {
        String fileName = getRelativeFileNameFromURL(styleFileName);
        if (fileName.startsWith(DEFAULT_STYLE_DIR)) {
            String dir = getAllUsersInfoStyleDir();
            if ((null != dir) && (0 < dir.length())) {
                String subString = fileName.substring(DEFAULT_STYLE_DIR
                        .length());
                fileName = dir + subString;
            }
        } else if (fileName.startsWith(PRODUCT_STYLE_DIR) && bIfCheckDSDir) {
            String dir = getAllUsersInfoStyleDir();
            if ((null != dir) && (0 < dir.length())) {
                String subString = fileName.substring(PRODUCT_STYLE_DIR
                        .length());
                fileName = dir + subString;
            }
        } else if (fileName.startsWith(USER_STYLE_DIR)) {
            String dir = getAllUsersInfoStyleDir();
            if ((null != dir) && (0 < dir.length())) {
                String subString = fileName.substring(fileName.indexOf('/',
                        USER_STYLE_DIR.length()) + 1);
                fileName = dir + subString;
            }
        }

        return fileName;
    }

    /**
     * get the full name of default resource file. if define the STYLE_TYPE_SWITCH,get the .obj file.
     * @param filename: the filename.
     * @return String: the full name.
     */
    public static String getFullFileName(String filename) {
        String suffix = (STYLE_TYPE_SWITCH == XML_STYLE) ? ".xml" : ".obj";
        return DEFAULT_STYLE_DIR + filename + suffix;
    }

    /**
     * get the full name of user's resource file.
     * @param filename: the filename.
     * @return String: the full name.
     */
    public String getPersonalFullFileName(String filename) {
        String suffix = (STYLE_TYPE_SWITCH == XML_STYLE) ? ".xml" : ".obj";
        String infoStyleDir = getUserInfoStyleDir();
        if ((null != infoStyleDir) && (0 < infoStyleDir.length())) {
            return infoStyleDir + filename + suffix;
        } else {
            return null;
        }
    }

    /**
     * Get the systeyle full file name filename.
     * @param filename The fiel name
     * @return the file name of system file style.
     */
    private String getSystemFullFileName(String filename) {
        String suffix = (STYLE_TYPE_SWITCH == XML_STYLE) ? ".xml" : ".obj";

        String infoStyleDir = getSystemInfoStyleDir();

        return infoStyleDir + filename + suffix;
    }

    /**
     * get the directory of user styles.
     * @return String: the directory of user styles.
     */
    public String getUserDir() {
        return userdir;
    }

    /**
     * set user name.
     * @param name The name of the user
     */
    public void setUserName(String name) {
        username = name;
        userdir = USER_STYLE_DIR + username + '/';
    }

    /**
     * get the username of current login user.
     * @return String: the username of current login user.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Save the data into xml file format from Collection object.
     * @param acollection The array of collection
     * @param argList The array list
     * @param asNames The areaName array
     * @param filename The filename
     * @throws CommException if saving fails
     */
    public synchronized void saveDataToXML(Collection[] acollection,
            ArrayList argList, String[] asNames, String filename)
            throws CommException {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(CommonUtil
                    .getAbsolutePath(filename)));

            saveDataToXML(acollection, argList, asNames, writer);
        } catch (IOException ie) {
            logger.trace(ie.getMessage(), ie);
            throw new CommException(
                    "CommonStyleManager : saveDataToXML error occured");
        } finally {
            close(writer);
        }
    }

    /**
     * Save the collection into the buffer writer.
     * @param acollection The array of collection
     * @param argList ,The argument of list
     * @param asNames The areaname array
     * @param writer The buffered writer
     * @throws CommException if saving fails
     */
    public synchronized void saveDataToXML(Collection[] acollection,
            ArrayList argList, String[] asNames, BufferedWriter writer)
            throws CommException {
        saveDataToXML(acollection, argList, asNames, writer, true);
    }

    /**
     * Save the collection into the buffer writer.
     * @param acollection The array of collection
     * @param argList ,The argument of list
     * @param asNames The areaname array
     * @param buffWriter The buffered writer
     * @param hasDtdHeader Boolean value
     * @throws CommException if saving fails
     */
    public synchronized void saveDataToXML(Collection[] acollection,
            ArrayList argList, String[] asNames, BufferedWriter buffWriter,
            boolean hasDtdHeader) throws CommException {
        CommStyleInfo css = new CommStyleInfo();
        saveDataToXML(css, acollection, argList, asNames, buffWriter,
                hasDtdHeader);
    }

    /**
     * Save the data into xml file format from Collection object.
     * @param css The CommStyleInfo to fill
     * @param acollection The array of collection
     * @param argList The array list
     * @param asNames The array of areaname
     * @param bufferWriter The buffer writer
     * @param hasDtdHeader Boolean value
     * @throws CommException if saving fails
     */
    public synchronized void saveDataToXML(CommStyleInfo css,
            Collection[] acollection, ArrayList argList, String[] asNames,
            BufferedWriter bufferWriter, boolean hasDtdHeader)
            throws CommException {
        try {
            for (int areaIndex = 0; areaIndex < acollection.length; areaIndex++) {
                AreaDescContainer area = new AreaDescContainer();
                area.setAreaName(asNames[areaIndex]);
                if (null != acollection[areaIndex]) {
                    Iterator rowIterator = acollection[areaIndex].iterator();
                    Object[] colName = (Object[]) argList.get(areaIndex);
                    Iterator iterator = null;
                    while (rowIterator.hasNext()) {
                        int colIndex = 0;
                        DescContainer desc = new DescContainer();
                        PARAS paras = new PARAS();
                        iterator = ((Collection) rowIterator.next()).iterator();
                        PARA para = null;
                        while (iterator.hasNext()) {
                            para = new PARA();
                            para.setName(colName[colIndex].toString());
                            para.setValue(iterator.next().toString());
                            paras.addPARA(para);
                            colIndex++;
                        }
                        desc.setPARAS(paras);
                        area.addDescContainer(desc);
                    }
                }
                css.addAreaDescContainer(area);
            }
            css.setHasDtdHeader(hasDtdHeader);
            css.marshal(bufferWriter);
        } catch (Exception se) {
            throw new CommException(
                    "CommonStyleManager : saveDataToXML error occured");
        } finally {
            close(bufferWriter);
        }
    }

    /**
     * Utility method for closing the writer.
     * @param bufferWriter : BufferedWriter
     */
    private void close(BufferedWriter bufferWriter) {
        if (null != bufferWriter) {
            try {
                bufferWriter.close();
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * set the path of product iview style.
     * @param path String: the path of the product style directory.
     */
    public void setProductStyleDir(String path) {
        productStyleDir = path;
    }

    /**
     * get the path of product iview style.
     * @return String: the path of the product style directory.
     */
    public String getProductStyleDir() {
        return productStyleDir;
    }

    /**
     * Method to merge two CommStyleInfo.
     * @param defaultStyleInfo The default style
     * @param productStyleInfo The product style
     * @return The CommStyleInfo value
     */
    public CommStyleInfo mergeCommStyleInfo(CommStyleInfo defaultStyleInfo,
            CommStyleInfo productStyleInfo) {
        if ((null != defaultStyleInfo) && (null != productStyleInfo)) {
            defaultStyleInfo.mergeCommStyleInfo(productStyleInfo);
            return defaultStyleInfo;
        } else if (null != defaultStyleInfo) {
            return defaultStyleInfo;
        } else {
            return productStyleInfo;
        }
    }

    /**
     * get the file directory of common style info: user.
     * @return String: the file path of common style info: user.
     */
    private String getUserInfoStyleDir() {
        String path = PathManager.getInstance().getUserInfoPath();
        if ((null != path) && (0 < path.length())) {
            return path;
        } else {
            userdir = USER_STYLE_DIR + username + '/';
            return userdir;
        }
    }

    /**
     * get the file directory of common style info: all users.
     * @return String: the file path of common style info: all users.
     */
    public String getAllUsersInfoStyleDir() {
        return ALL_USER_STYLE_DIR;
    }

    /**
     * get the file directory of common style info: system.
     * @return String: the file path of common style info: system.
     */
    public String getSystemInfoStyleDir() {
        return SYSTEM_STYLE_DIR;
    }

    /**
     * Close stream if an exception occurs.
     * @param ostream : OutputStream
     */
    private void close(OutputStream ostream) {
        if (null != ostream) {
            try {
                ostream.close();
            } catch (IOException e) {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Close stream if an exception occurs.
     * @param istream : InputStream
     */
    private void close(InputStream istream) {
        if (null != istream) {
            try {
                istream.close();
            } catch (IOException e) {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * get the URL of the given file name; a jar or file url is converted
     * directly, otherwise the client class loader resource is used.
     * @param relativeFileName: the relative filename.
     * @return URL: the url of relativeFileName, null if not found.
     */
    public static URL getURLFromJar(String relativeFileName) {
        URL url = null;
        URL urlPathMatchingUrl = getURLFromPath(relativeFileName);
        if (null != urlPathMatchingUrl) {
            return urlPathMatchingUrl;
        }
        String fileName = relativeFileName;
        if (fileName.indexOf('\\') != -1) {
            fileName = fileName.replace('\\', '/');
        }
        ClassLoader clientClassLoader = null;
        clientClassLoader = Bootstrap.getInstance().getClientClassLoader();
        if (null == clientClassLoader) {
            clientClassLoader = CommStyleManager.class.getClassLoader();
        }
        if (null != clientClassLoader) {
            url = clientClassLoader.getResource(fileName);
        }
        if (null != url) {
            logger.log(Level.ALL, "relativeFileName = " + fileName + " URL = " + url);
        }

        return url;
    }

    /**
     * get the URL from all Jar.
     * @param relativeFileName: the relative filename (in the jar) which the URL
     *            to be got.
     * @return URL: the url of relativeFileName, null if not found or even
     *         exceptions.
     */
    public static URL[] getURLFromAllJar(String relativeFileName) {
        Enumeration enu = null;
        String fileName = relativeFileName;
        URL url = null;
        List<URL> urlArray = new ArrayList<URL>(1);
        if (fileName.indexOf('\\') != -1) {
            fileName = fileName.replace('\\', '/');
        }

        ClassLoader clientClassLoader = Bootstrap.getInstance()
                .getClientClassLoader();
        if (null == clientClassLoader) {
            clientClassLoader = CommStyleManager.class.getClassLoader();
        }
        if (null != clientClassLoader) {
            try {
                enu = clientClassLoader.getResources(fileName);
            } catch (IOException ex) {
                logger.trace(ex.getMessage());
            }

        }
        if (null != enu) {
            while (enu.hasMoreElements()) {
                url = (URL) enu.nextElement();
                urlArray.add(url);
            }
        }

        return urlArray.toArray(new URL[urlArray.size()]);
    }

    /**
     * get the full name of resource file of iview default locale if define the STYLE_TYPE_SWITCH, get
     * the .obj file.
     * @param filename: the filename.
     * @return String: the full name.
     */
    public static String getLocaleFullFileName(String filename) {
        return ResourceMngHelper.getLocaleFullFileName(filename);
    }

    /**
     * get the full name of resource file of iview user locale.
     * @param filename: the filename.
     * @return String: the full name.
     */
    public String getUserLocalFullFileName(String filename) {
        StringBuffer buffer = new StringBuffer(getUserDir());
        buffer.append(getCurrentLocale());
        buffer.append(filename);
        return buffer.toString();
    }

    /**
     * method to get current locale.
     * @return String the current locale
     */
    private String getCurrentLocale() {
        Locale locale = Locale.getDefault();
        StringBuffer buffer = new StringBuffer(16);
        buffer.append("locale/");
        buffer.append(locale.getLanguage());
        buffer.append("_");
        buffer.append(locale.getCountry());
        buffer.append('/');
        return buffer.toString();
    }

    /**
     * write information to style file which CommStyleInfo refer to.
     * @param object The comstyle to be change.
     */
    public void write(CommStyleInfo object) {
        if (null == object) {
            logger
                    .error("write style error, write style error, can not get the object of CommStyleInfo information.");
            throw new java.lang.IllegalArgumentException();
        } else {
            object.writeBack();
        }
    }

    /**
     * write information to the given default style file.
     * @param object The comstyle to be change.
     * @param styleFileName the style file name
     */
    public void write(CommStyleInfo object, String styleFileName) {
        if (null == object) {
            logger
                    .error("write style error, can not get the object of CommStyleInfo information.");
            throw new java.lang.IllegalArgumentException();
        } else {
            object.writeDefaultStyle(styleFileName);
        }
    }

    /**
     * method is used to write information into system path given a filename.
     * @param object the information to write.
     * @param styleFileName the file name to be saved.
     */
    public void writeToSystem(CommStyleInfo object, String styleFileName) {
        if ((null != object) && (null != styleFileName)) {
            styleFileName = getInstance().getSystemFullFileName(styleFileName);
            if (STYLE_TYPE_SWITCH == OBJ_STYLE) {
                saveObject(object, styleFileName);
            } else {
                writeToPath(object, styleFileName, false);
            }
        } else {
            logger
                    .error("write error,Not able to write into system path as profile inforamtion is null ");
            throw new java.lang.IllegalArgumentException();
        }
    }

    /**
     * This method is used to write the object to an obj file.
     * @param object the information to write.
     * @param relativeFile the file name to be saved.
     */
    private void saveObject(Object object, String relativeFile) {
        CommonUtil.checkDirectory(relativeFile);
        FileOutputStream fos = null;
        ObjectOutputStream outputstream = null;
        try {
            fos = new FileOutputStream(CommonUtil
                    .getAbsolutePath(relativeFile));
            outputstream = new ObjectOutputStream(fos);
            outputstream.writeObject(object);
            outputstream.flush();
            outputstream.reset();
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        } finally {
            close(outputstream);
            close(fos);

        }
    }

    /**
     * method is used to write user customized information to user personnel
     * profiles.
     * @param object the information to write.
     */
    public void writeToUser(CommStyleInfo object) {

        String filename;
        if (null == object) {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new java.lang.IllegalArgumentException();
        }
        filename = object.getFileName();
        if (null == filename) {
            logger.error("file name is null for CommstyleInfo");
            throw new java.lang.IllegalArgumentException();
        }
        String suffix = (STYLE_TYPE_SWITCH == XML_STYLE) ? ".xml" : ".obj";
        if (!filename.endsWith(suffix)) {
            filename = filename + suffix;
        }

        writeToPath(object, filename, false);

    }

    /**
     * method is used to write user customized information into user personnel
     * profiles.
     * @param object the information to write.
     * @param filename the file name to be saved.
     */
    public void writeToUser(CommStyleInfo object, String filename) {

        if ((null == object) || (null == filename)) {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new java.lang.IllegalArgumentException();
        }
        filename = getInstance().getPersonalFullFileName(filename);
        writeToPath(object, filename, false);
    }

    /**
     * method is used to write user customized information to server side,This
     * method is used for common dialog of desktop.
     * @param object the information to write.
     * @throws IOException if writing fails
     */
    public void writeToServer(CommStyleInfo object) throws IOException {
        String filename;
        if (null == object) {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException("comm style info is null");
        }
        filename = object.getFileName();
        if (null == filename) {
            logger.error("file name is null for CommstyleInfo");
            throw new IllegalArgumentException("comm style filename is null");
        }
        IProfileParser parser = CommStyleParserFactory.getInstance().createProfileParser();
        if (null != parser) {
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            // for the xml format
            try {
                object.marshal(ostream);
            } catch (IOException e) {
                logger.trace(e.getMessage(), e);
                throw e;
            }
            try {
                String relativeFile = getRelativeFileNameFromURL(filename);
                String value = ostream.toString();
                String analPathName;
                if (relativeFile.startsWith(SYSTEM_STYLE_DIR)) {
                    analPathName = filename;
                } else {
                    analPathName = getInstance().checkPersonalStyleFile(
                            filename);
                }
                parser.write(value, analPathName);
            } catch (IOException e) {
                logger
                        .error("write error,Not able to write the user profile information ");
                throw e;
            }
        } else {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
    }

    private void writeToPath(CommStyleInfo object, String filename,
            boolean bIfWriteLocal) {
        CommStyleParserFactory factory = CommStyleParserFactory.getInstance();
        IProfileParser parser;
        if (bIfWriteLocal) {
            // for writing to cache
            parser = factory.createCacheProfileParser();
        } else {
            parser = factory.createProfileParser();
        }
        if (null != parser) {
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            try {
                object.marshal(ostream);
            } catch (IOException e) {
                // Nothing is written, so a partly marshalled style never replaces the file.
                logger.error("marshal error,Not able to write the user profile information ", e);
                return;
            }
            try {
                String relativeFile = getRelativeFileNameFromURL(filename);
                String value = ostream.toString();
                String analPathName;
                if (relativeFile.startsWith(SYSTEM_STYLE_DIR)) {
                    analPathName = filename;
                } else {
                    analPathName = getInstance().checkPersonalStyleFile(
                            filename);
                }
                String str = getInstance().getUserDir() + "favourites.xml";                
                if (null != object.getFileName()
                        && object.getFileName().equals(str)) {
                    value = ostream.toString();
                    value = value.replace("    ", "");
                    value = value.replace("\t", "");
                }
                parser
                        .write(value, analPathName);
            } catch (IOException e) {
                logger
                        .error("write error,Not able to write the user profile information ");
            }
        } else {
            logger
                    .error("write error,Not able to write the user profile information ");
            throw new java.lang.IllegalArgumentException();
        }
    }

    /**
     * To load all the file available in jar for the echo system.
     * @param url refrence to jar directory URL
     * @return String array reference of all file in this url
     */
    public String[] getAllFilefromJar(URL url) {
        Vector<String> v = new Vector<String>();
        if (null != url) {
            try {
                String tempPath = url.getPath();
                String key = tempPath.substring(tempPath.indexOf("!") + 2);
                Enumeration e = ((JarURLConnection) url.openConnection())
                        .getJarFile().entries();
                while (e.hasMoreElements()) {
                    String process = process(e.nextElement(), key);
                    if (process != null) {
                        v.add(process);
                    }
                }
            } catch (Exception e) {
                logger.debug("Folder not exist in jar ");
            }
        }
        return v.toArray(new String[v.size()]);
    }

    private String process(Object obj, String key) {
        String name = ((JarEntry) obj).getName();
        String result = null;
        if (name.startsWith(key)) {
            String entry;
            if (key.charAt(key.length() - 1) == '/') {
                entry = name.substring(key.length());
            } else {
                entry = name.substring(key.length() + 1);
            }
            if ((entry.indexOf("/") == -1) && (entry.length() > 0)) {
                return entry;
            }
        }
        return result;
    }

    /**
     * Method to get all files from a give n directory.
     * @param path Path of directory
     * @return Array of files
     */
    public String[] getAllFilesFromDirectory(String path) {
        if (path == null) {
            logger
                    .debug("commStyleManager getAllFilesFromDirectory directory path is null ");
            return new String[0];
        }
        logger.log(Level.ALL, "DirFileList.iview=" + path);
        if (true == allDirectoryFiles.containsKey(path)) {
            return (String[]) allDirectoryFiles.get(path);
        }
        String[] strFiles = new String[0];
        strFiles = getFilesFromPath(path, PATH_FIRST);
        allDirectoryFiles.put(path, strFiles);
        return strFiles;
    }

    /**
     * Method to get all files from a give n directory.
     * @param path Pat of directory
     * @return Array of files
     */
    public String[] getAllFilesFromAllDirectory(String path) {
        if (path == null) {
            logger
                    .debug("commStyleManager getAllFilesFromAllDirectory directory path is null ");
            return new String[0];
        }
        logger.log(Level.ALL, "DirFileList.iview=" + path);
        if (true == allDirectoryAllFiles.containsKey(path)) {
            return (String[]) allDirectoryAllFiles.get(path);
        }
        String[] strFiles = new String[0];
        strFiles = getFilesFromPath(path, PATH_ALL);
        allDirectoryAllFiles.put(path, strFiles);
        return strFiles;
    }

    private String[] getFilesFromPath(String path, int option) {
        if (path == null) {
            logger.trace("directory path is null ");
            return new String[0];
        }
        String defaultStylePath = DEFAULT_STYLE_DIR + path;
        String[] defaultFiles = null;
        switch (option) {
            case PATH_ALL:
                defaultFiles = getAllFilesFromAllPaths(defaultStylePath);
                break;
            case PATH_FIRST:
                defaultFiles = getAllFilesFromPaths(defaultStylePath);
                break;
            default:
                break;
        }
        String[] productFiles = null;
        String productStylePath = getProductStyleDir() + path;
        switch (option) {
            case PATH_ALL:
                productFiles = getAllFilesFromAllPaths(productStylePath);
                break;
            case PATH_FIRST:
                productFiles = getAllFilesFromPaths(productStylePath);
                break;
            default:
                break;
        }
        String[] strFiles = mergeAndRemoveDuplicateFromArray(defaultFiles,
                productFiles);
        return strFiles;
    }

    /**
     * Method to merge two files array and remove the duplicate in it.
     * @param firstFiles The first file array
     * @param secondFiles The second file array
     * @return The String array
     */
    public String[] mergeAndRemoveDuplicateFromArray(String firstFiles[],
            String secondFiles[]) {
        Set setFiles = new HashSet();
        if (null != firstFiles) {
            setFiles.addAll(Arrays.asList(firstFiles));
        }
        if (null != secondFiles) {
            setFiles.addAll(Arrays.asList(secondFiles));
        }

        return ((String[]) setFiles.toArray(new String[setFiles.size()]));
    }

    /**
     * This Method is specifically to get files from jar in startegy folder
     * only, use only one enumeration to get all files.
     * @param fullNamePath path to be processed
     * @return String array reference
     */
    public String[] getAllFilesFromPaths(String fullNamePath) {

        if (null == fullNamePath) {
            return null;
        }
        String[] jarUrlFiles = null;
        String[] baseDirFiles = null;
        URL tempCSSURLJar = getURLFromJar(fullNamePath);
        if (null != tempCSSURLJar) {
            jarUrlFiles = getAllFilefromJar(tempCSSURLJar);
        }
        File tempFile = CommonUtil.getAbsoluteFile(fullNamePath);
        if (tempFile.exists()) {
            // process if directory exist
            baseDirFiles = getAllFilesFromFile(tempFile);
        }
        baseDirFiles = mergeAndRemoveDuplicateFromArray(jarUrlFiles,
                baseDirFiles);
        return baseDirFiles;
    }

    /**
     * This Method is specifically to get files from all jars the echo system only, use only one
     * enumeration to get all files.
     * @param fullNamePath path to be processed
     * @return String array reference
     */
    public String[] getAllFilesFromAllPaths(String fullNamePath) {
        if (null == fullNamePath) {
            return new String[0];
        }
        logger.log(Level.ALL, "PathFileList.iview=" + fullNamePath);
        if (true == allPathFiles.containsKey(fullNamePath)) {
            return (String[]) allPathFiles.get(fullNamePath);
        }
        URL[] tempCSSURLJar = null;
        String[] jarUrlFiles = null;
        String[] baseDirFiles = null;
        tempCSSURLJar = getURLFromAllJar(fullNamePath);
        if (null != tempCSSURLJar) {
            for (int i = 0; i < tempCSSURLJar.length; i++) {
                if (null != tempCSSURLJar[i]) {
                    jarUrlFiles = mergeAndRemoveDuplicateFromArray(
                            getAllFilefromJar(tempCSSURLJar[i]), jarUrlFiles);
                }
            }
        }
        File tempFile = CommonUtil.getAbsoluteFile(fullNamePath);
        if (tempFile.exists()) {
            baseDirFiles = getAllFilesFromFile(tempFile);
        }
        baseDirFiles = mergeAndRemoveDuplicateFromArray(jarUrlFiles,
                baseDirFiles);
        allPathFiles.put(fullNamePath, baseDirFiles);
        return baseDirFiles;
    }

    /**
     * To get the files for the given file object.
     * @param tempFile file reference to be processed
     * @return String array reference containing all files for given file object
     */
    private String[] getAllFilesFromFile(File tempFile) {
        File[] cssFiles = tempFile.listFiles();
        if (null != cssFiles && 0 < cssFiles.length) {
            ArrayList listFiles = new ArrayList();
            for (int i = 0; i < cssFiles.length; i++) {
                if (cssFiles[i].isFile()) {
                    listFiles.add(cssFiles[i].getName());
                }
            }
            return ((String[]) listFiles
                    .toArray(new String[listFiles.size()]));
        } else {
            return null;
        }
    }

    /**
     * Setting login flag if user is login.
     * @param loginFlag boolean flag for login
     */
    public void setLoginFlag(boolean loginFlag) {
        isLogin = loginFlag;
    }

    /**
     * Get the common style file from default style path first then product.
     * @param styleName : Description of customized view which are saved under
     *            default style directory
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getDefaultProductCommonStyleFile(String styleName) {
        String defaultStylePathName = DEFAULT_STYLE_DIR + styleName;
        String productStylePathName = getProductStyleDir() + styleName;
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo mergeCommInfo = null;
        if (fileMap.containsKey(productStylePathName)
                && fileMap.containsKey(defaultStylePathName)) {

            logger.debug("CommmonStyle File not existed or can't be loaded:" + styleName);
            return null;

        }
        defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
        productCommInfo = getCommonStyleFileByPath(productStylePathName);
        mergeCommInfo = mergeCommStyleInfo(defaultCommInfo, productCommInfo);
        if (mergeCommInfo == null) {
            logger.debug("CommmonStyle File not existed or can't be loaded:" + styleName);
            fileMap.put(defaultStylePathName,true);
            fileMap.put(productStylePathName,true);
        }
        return mergeCommInfo;
    }

    /**
     * This method is used to get the common properties.
     * From default path first then product
     * This method is used in commini relevant
     * @param styleName : Description of customized view which are saved under
     *            default style directory
     * @param extPath not used
     * @return CommStyleInfo object which has all the information
     */
    public CommStyleInfo getDefaultProductCommonStyleFileOfExtPath(
            String styleName, String extPath) {
        CommStyleInfo defaultCommInfo = null;
        CommStyleInfo productCommInfo = null;
        CommStyleInfo mergeCommInfo = null;
        String defaultStylePathName = DEFAULT_STYLE_DIR + styleName;
        String productStylePathName = getProductStyleDir() + styleName;
        defaultCommInfo = getCommonStyleFileByPath(defaultStylePathName);
        productCommInfo = getCommonStyleFileByPath(productStylePathName);
        mergeCommInfo = mergeCommStyleInfo(defaultCommInfo, productCommInfo);
        if (mergeCommInfo == null) {
            logger.debug("Commmon Style File is not existed or can't be loaded:"
                    + styleName);
        }
        return mergeCommInfo;
    }

    /**
     * Method to load the serialized file lists of the style folders. If the
     * serialized data was written for another user directory, the
     * configuration directory is recreated.
     * @param folderName string containing the serialized directory.
     */
    public static void readSerializedResource(String folderName) {
        long starttime = System.currentTimeMillis();
        String pathList = folderName + File.separator + DEFAULT_STYLE_FILES
                + ".dat";
        try {
            defaultStyleFileList = (ConcurrentHashMap<String, ArrayList<String>>) SerializableTool
                    .readData(pathList);
        } catch (ClassCastException e) {
            defaultStyleFileList = null;
        }
        if (null == defaultStyleFileList) {
            defaultStyleFileList = new ConcurrentHashMap<String, ArrayList<String>>(
                    DEFAULT_INITIAL_CAPACITY);
        } else {
            logger.trace("check and create configuration directory");
            checkAndRecreateConfDir(defaultStyleFileList);
        }
        defaultStyleFileListSize = defaultStyleFileList.size();
        pathList = folderName + File.separator + DIRECTORY_FILE_LIST + ".dat";
        allDirectoryFiles = (HashMap) SerializableTool.readData(pathList);
        if (null == allDirectoryFiles) {
            allDirectoryFiles = new HashMap(DEFAULT_INITIAL_CAPACITY);
        }
        allDirectoryFilesSize = allDirectoryFiles.size();
        pathList = folderName + File.separator + PATH_FILE_LIST + ".dat";
        allPathFiles = (HashMap) SerializableTool.readData(pathList);
        if (null == allPathFiles) {
            allPathFiles = new HashMap(DEFAULT_INITIAL_CAPACITY);
        }
        allPathFilesSize = allPathFiles.size();
        long endtime = System.currentTimeMillis();
        logger.trace("total time for start read cmd - "
                + (endtime - starttime));
        String fileName = "FILEINFO";
        pathList = folderName + File.separator + fileName+".dat";
        ConcurrentHashMap tmp = (ConcurrentHashMap)SerializableTool.readData(pathList);
        if(tmp !=null){ 
        fileMap.putAll(tmp);}
    }

    /**
     * Method used to write User Made Location changes.
     * @param folderName string containing the serialized directory.
     */
    public static void writeSerializedResource(String folderName) {
        if (defaultStyleFileListSize != defaultStyleFileList.size()) {
            String currentUserDir = CommonUtil.getCurrentUserDir();
            if (null != currentUserDir) {
                ArrayList<String> currentDirectory = defaultStyleFileList
                        .get("CURRENT_DIRECTORY");
                if (null != currentDirectory) {
                    defaultStyleFileList.remove("CURRENT_DIRECTORY");
                }
                currentDirectory = new ArrayList<String>();
                currentDirectory.add(currentUserDir);
                logger.trace("Sreialize the client path " + currentUserDir);
                defaultStyleFileList.put("CURRENT_DIRECTORY", currentDirectory);
            }
            String pathList = folderName + File.separator
                    + DEFAULT_STYLE_FILES + ".dat";
            SerializableTool.writeData(pathList, defaultStyleFileList);
        }
        if (allDirectoryFilesSize != allDirectoryFiles.size()) {
            String pathList = folderName + File.separator
                    + DIRECTORY_FILE_LIST + ".dat";
            SerializableTool.writeData(pathList, allDirectoryFiles);
        }
        if (allPathFilesSize != allPathFiles.size()) {
            String pathList = folderName + File.separator + PATH_FILE_LIST+".dat";
            SerializableTool.writeData(pathList, allPathFiles);
        }
        String fileName = "FILEINFO";
        String pathList = folderName + File.separator + fileName+".dat";
        SerializableTool.writeData(pathList, fileMap);
        StartupClassLoader.getInstance().writeSrealizedIndex();
    }

    /**
     * Checking what is current user directory and loaded configuration
     * directory, if not found same then recreate the configuration directory.
     * @param dirToCheck collection type
     */
    private static void checkAndRecreateConfDir(
            ConcurrentHashMap<String, ArrayList<String>> dirToCheck) {
        if (null != dirToCheck) {
            ArrayList<String> currentDirectory = dirToCheck
                    .get("CURRENT_DIRECTORY");
            if ((null != currentDirectory)
                    && !CommonUtil.isCurrentUserDir(currentDirectory.get(0))) {
                SerializableTool.recreateConfiguration();
                defaultStyleFileList = new ConcurrentHashMap<String, ArrayList<String>>(
                        DEFAULT_INITIAL_CAPACITY);
            }
        }
    }

    /**
     * To initialize the strategy order for loading the product gin style and
     * directory for the files.
     */
    public static void initializeStartupStrategy() {
        // 3 selects the directory startup elements
        List<IStartupElement> directoryList = StartupFactory
                .getStartupElements(3);
        if (null == directoryList) {
            directoryList = StartupFactory
                    .getAllStartupElements(3);
        }
        try {
            if (null != directoryList && directoryList.size() > 0) {
                if (null != linkPathOrder) {
                    linkPathOrder.clear();
                }
                String temp = "";
                String paths = "";
                for (IStartupElement elements : directoryList) {
                    paths = elements.getName();
                    temp = temp + paths;
                    if (null == linkPathOrder) {
                        linkPathOrder = new ArrayList<String>(2);
                    }
                    linkPathOrder.add(paths);
                }
                logger
                        .trace("Link value loaded from the product link startergy "
                                + temp);
                reInitSerializationData(temp);
            }
            if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application
                    && StartupFactory
                            .getClassLoadingStartupElements(3) != null) {
                classLinkPathOrder.clear();
                StringBuffer temp = new StringBuffer(16);
                String paths = "";
                for (IStartupElement element : StartupFactory
                        .getClassLoadingStartupElements(3)) {
                    paths = element.getName();
                    temp.append(paths);
                    classLinkPathOrder.add(paths);
                }
                logger
                        .trace("Class Link value loaded from the product link startergy "
                                + temp.toString());
            }
        } catch (Exception exception) {
            logger.trace(exception.getMessage());
            logger.trace("Loading StartupStrategy is failed.");
        }
        loadDynamicLinkJars();
    }

    /**
     * This method loads the patch and product lib jars of the link paths.
     */
    private static void loadDynamicLinkJars() {
        if ((null != linkPathOrder && CommonUtil.isStartupClassLoaded())
                || !classLinkPathOrder.isEmpty()) {
            StartupClassLoader classLoader = StartupClassLoader.getInstance();
            if (null != linkPathOrder) {
                ArrayList<String> tmpLinkPathOrder = new ArrayList<String>(
                        linkPathOrder);
                if (null != classLoader && tmpLinkPathOrder.size() > 0) {
                    classLoader.clearDynamicUCP();
                    ClassURLHandler.getInstance().initialize();
                    classLoader.loadPatchJars(tmpLinkPathOrder);
                    classLoader.loadProductLibJars(tmpLinkPathOrder);
                    PluginSubsystemUtilities.reinitPatch();
                }
            }
            ArrayList<String> tmpLinkPathOrder = new ArrayList<String>(
                    classLinkPathOrder);
            if (null != classLoader && tmpLinkPathOrder.size() > 0) {
                classLoader.loadPatchJars(tmpLinkPathOrder);
                classLoader.loadProductLibJars(tmpLinkPathOrder);
            }
        }
    }

    /**
     * To load the serialized objects and data based on the current link files
     * paths order if the serialized files for product startergy does not exists
     * then create a new folder with unqiue name and write serialized resources
     * to this folder.
     * @param productPaths string of product paths index
     */
    private static void reInitSerializationData(final String productPaths) {
        String folderName = System.getProperty("serFolder", "Default");
        SerializationHandler handler = SerializationHandler.getInstance();
        String strPaths = folderFileList.get(productPaths);
        String lastEntry = getLastFolderEntry();
        if (!folderName.equals(strPaths)) {
            if (!(new File(SerializableTool.SER_DIR
                    + System.getProperty("file.separator") + folderName)
                    .exists())) {
                handler.writeSerializedData(folderName);
                ClassURLHandler.getInstance().setWrite(true);
            }
            if (null != strPaths) {
                // this is to set the write order.
                ClassURLHandler.getInstance().setWrite(false);
                System.setProperty("serFolder", strPaths);
                if (strPaths.equals(lastEntry)) {
                    PluginSerializationHandler
                            .readSerializedResource(strPaths);
                } else {
                    handler.readSerializedData(strPaths);
                }
            } else {
                // this is to set the write order.
                ClassURLHandler.getInstance().setWrite(true);
                strPaths = folderName + productPaths.hashCode();
                System.setProperty("serFolder", strPaths);
                folderFileList.put(productPaths, strPaths);
                handler.readSerializedData(strPaths);
            }
        }
    }

    /**
     * To write the map file containing the serialized folder list and its
     * configration based on the start strategy.
     */
    public static void writeFolderList() {
        if (folderFileList.isEmpty()) {
            populateFolderList();
        }
        SerializableTool.writeData(FOLDER_FILES + ".dat", folderFileList);
    }

    /**
     * To read the map file containing the serialized folder list and its
     * configration based on the start strategy.
     */
    public static void readFolderList() {
        Serializable tempData = SerializableTool.readData(FOLDER_FILES + ".dat");
        if (tempData instanceof LinkedHashMap) {
            folderFileList = (LinkedHashMap<String, String>) tempData;
        }
        if (null == folderFileList) {
            folderFileList = new LinkedHashMap<String, String>(
                    DEFAULT_INITIAL_CAPACITY);
            populateFolderList();
        }
    }

    /**
     * Populate default linked hash map for the product and start strategy for
     * writing the data.
     */
    private static void populateFolderList() {
        String productPaths = getLinkKey();
        if (null != productPaths) {
            folderFileList.put(productPaths, System.getProperty("serFolder",
                    "Default"));
        }
    }

    /**
     * @return last entry from the folder list
     */
    public static String getLastFolderEntry() {
        String lastEntry = null;
        for (Iterator itr = folderFileList.values().iterator(); itr.hasNext();) {
            lastEntry = (String) itr.next();
        }
        return lastEntry;
    }

    /**
     * Creating product index key for product jars index based on the start up
     * strategy.
     * @return string index as key
     */
    private static String getLinkKey() {
        if (linkPathOrder != null && linkPathOrder.size() > 0) {
            int linkOrderSize = linkPathOrder.size();
            String startStrategyKey = "";
            for (int itr = 0; itr < linkOrderSize; itr++) {
                startStrategyKey += linkPathOrder.get(itr);
            }
            return startStrategyKey;
        }
        return null;
    }

    /**
     * Combines the given fileName for GUIInfo with guiInfoCompType. Example:
     * file name "abc/pqr.xml" and guiInfoCompType "SplitPane" returns
     * "GUIstyle/SplitPane/abc/pqr.xml".
     * @param fileName the name of the file to relative fileName to get
     * @param guiInfoCompType GUIInfo type which is subfolder name
     * @return the relative file name
     */
    private static String toGetFileName(String fileName, String guiInfoCompType) {
        String guiStylePathName = "";
        StringBuffer buffer = new StringBuffer();
        buffer.append("GUIstyle/");
        buffer.append(guiInfoCompType + '/');
        buffer.append(fileName);
        guiStylePathName = buffer.toString();
        return guiStylePathName;
    }

    /**
     * Writes GUIInfo to user personal style at "abc/pqr.xml" folder under
     * "style/users/userName/GUIstyle/guiInfoCompType/abc/pqr.xml".
     * @param fileName the name of the component fileName
     * @param guiInfo the GUIInfo to write
     */
    public void writeGUIInfoToUser(String fileName,
            GUICompCommStyleInfo guiInfo) {
        if (null == fileName || 0 == fileName.trim().length() || null == guiInfo) {
            throw new IllegalArgumentException("fileName should not null or empty");
        }
        String guiInfoCompType = guiInfo.getType();
        fileName = toGetFileName(fileName, guiInfoCompType);
        String fileSuffix = (STYLE_TYPE_SWITCH == XML_STYLE) ? ".xml" : ".obj";
        if (!fileName.endsWith(fileSuffix)) {
            fileName = fileName + fileSuffix;
        }
        fileName = getUserDir() + fileName;
        guiInfo.setFileName(fileName);
        writeToPath(guiInfo, fileName, true);
    }

    /**
     * Writes GUIInfo to user personal style at "abc/pqr.xml" folder under
     * "style/users/userName/GUIstyle/guiInfoCompType/abc/pqr.xml" at client.
     * @param fileName the name of the component fileName
     * @param guiInfo the GUIInfo to write
     */
    public void writeGUIInfoToUserAtClient(String fileName,
            GUICompCommStyleInfo guiInfo) {
        if (null == fileName || 0 == fileName.trim().length() || null == guiInfo) {
            throw new IllegalArgumentException("fileName should not null or empty");
        }
        String guiInfoCompType = guiInfo.getType();
        fileName = toGetFileName(fileName, guiInfoCompType);
        guiInfo.setFileName(fileName + ".xml");
        guiInfoCacheAtClient.put(fileName, new SoftReference<GUICompCommStyleInfo>(
                guiInfo));
        writeToUserAtClient(guiInfo);
    }

    /**
     * Reads GUIInfo from user personal style at "abc/pqr.xml" folder under
     * "style/users/userName/GUIstyle/guiInfoCompType/abc/pqr.xml".
     * @param fileName the name of the component fileName
     * @param guiInfoCompType GUIInfo type which is subfolder name
     * @return GUIInfo the GUIInfo to read
     */
    public GUICompCommStyleInfo readGUIInfoFromUser(String fileName,
            String guiInfoCompType) {
        if ((null == guiInfoCompType) || (0 == guiInfoCompType.trim().length())
                || (null == fileName) || (0 == fileName.trim().length())) {
            throw new IllegalArgumentException("fileName or Type  cannot be null or empty");
        }
        fileName = toGetFileName(fileName, guiInfoCompType);
        CommStyleInfo cssInfo = null;
        if (isLogin) {
            cssInfo = getUserOrSystemCommStyleFile(
                    getUserInfoStyleDir() + fileName, getInstance()
                            .getPersonalFullFileName(fileName), true);
        }
        return getGUIInformation(guiInfoCompType, cssInfo);
    }

    /**
     * Reads GUIInfo from user personal style at "abc/pqr.xml" folder under
     * "style/users/userName/GUIstyle/guiInfoCompType/abc/pqr.xml" at client.
     * @param fileName the name of the component fileName
     * @param guiInfoCompType GUIInfo type which is subfolder name
     * @return GUIInfo the GUIInfo to read
     */
    public GUICompCommStyleInfo readGUIInfoFromUserAtClient(String fileName,
            String guiInfoCompType) {
        if ((null == guiInfoCompType) || (0 == guiInfoCompType.trim().length())
                || (null == fileName) || (0 == fileName.trim().length())) {
            throw new IllegalArgumentException("fileName or Type  cannot be null "
                    + "or empty");
        }
        fileName = toGetFileName(fileName, guiInfoCompType);
        CommStyleInfo cssInfo = null;
        SoftReference cachedGuiInfo = guiInfoCacheAtClient.get(fileName);
        GUICompCommStyleInfo guiInfo = null;
        if (null != cachedGuiInfo) {
            guiInfo = (GUICompCommStyleInfo) cachedGuiInfo.get();
        }
        if (null == guiInfo) {
            cssInfo = getUserCommonStyleFileAtClient(fileName);
            guiInfo = getGUIInformation(guiInfoCompType, cssInfo);
            if (null != guiInfo) {
                guiInfoCacheAtClient.put(fileName, new SoftReference<GUICompCommStyleInfo>(
                        guiInfo));
            }
        }
        return guiInfo;
    }

    /**
     * Clearing the cache.
     */
    public static void clearCache() {
        guiInfoCache.clear();
        guiInfoCacheAtClient.clear();
    }

    /**
     * Converts the common style info to GUI specific info based on guiInfo
     * Type.
     * @param guiInfoCompType guiInfo Type
     * @param cssInfo commstyle info to be converted
     * @return GUI specific commStyleInfo ti be returned
     */
    private GUICompCommStyleInfo getGUIInformation(String guiInfoCompType,
            CommStyleInfo cssInfo) {
        DescContainer container = null;
        GUICompCommStyleInfo guiInfo = null;
        if (null == cssInfo) {
            return null;
        }
        if ("SplitPane".equals(guiInfoCompType)) {
            container = cssInfo.getAreaDescContainer(0).getDescContainer(
                    "SplitPaneInfo");
            int location = Integer.valueOf(container
                    .getParasItemValue("location"));
            guiInfo = new SplitPaneCommStyleInfo(location);
        } else if ("Dialog".equals(guiInfoCompType)) {
            container = cssInfo.getAreaDescContainer(0).getDescContainer(
                    "DialogInfo");
            int width = Integer.valueOf(container.getParasItemValue("width"));
            int height = Integer.valueOf(container.getParasItemValue("height"));
            guiInfo = new DialogCommStyleInfo(width, height);
        } else {
            guiInfo = new GUICompCommStyleInfo(guiInfoCompType);
        }
        guiInfo.copyInfo(cssInfo);
        return guiInfo;
    }

    static {
        ESCAPE_PATTERN = Pattern.compile("%25([0-9a-fA-F][0-9a-fA-F])");
    }
}
