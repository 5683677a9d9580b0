package com.beldatra.iview.commstyle.resource;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.log4j.Level;

/**
 * application resource file manager
 */
public class ResourceMng {
    /**
     * this is the default value of file encoding
     */
    public static final String FILEENCODING = ResourceUtil.CLIENT_ENCODING;
    /**
     * log4j configration
     */
    private static IviewLogger logger = IviewLogger.getLogger(ResourceMng.class, "IVIEW");
    /**locale.properties:iview_beldatra locale configuration file name */
    public static String LOCALE_PROPERTIES = "locale.properties";
    /**
     * iview congifure file name
     */
    public static String CONFIG_PROPERTIES = "config.properties";
    /**default resource dir**/
    private static final String DEFAULT_STYLE_DIR = "style/defaultstyle/";
    private static final String LOCALE_DIR = DEFAULT_STYLE_DIR + "locale/";

    /**product resource dir**/
    private static final String PRODUCT_STYLE_DIR = "style/productstyle/";
    private static final String PRODUCT_LOCALE_DIR = PRODUCT_STYLE_DIR + "locale/";
    private static final String PRODUCT_CONF_DIR = PRODUCT_STYLE_DIR + "conf/";
    private static final String DEFAULT_CONF_DIR = DEFAULT_STYLE_DIR + "conf/";

    /**The name of language from the file style\locale.properties.*/
    private String language = "en";
    /**The name of country from the file style\locale.properties.*/
    private String country = "US";
    /**The default locale according to some locale configurations.*/
    private static final Locale DEFAULT_LOCALE = new Locale("en", "US");
    /**The current locale according to some locale configurations.*/
    private Locale currentLocale = null;
    /**resource file path, matching with current locale.*/
    private String RESOURCE_DIR = LOCALE_DIR + "en_US/";
    /**
     * Both dirs start at en_US and are replaced in readLocaleConfiguration.
     */
    private String PRODUCT_RESOURCE_DIR = PRODUCT_LOCALE_DIR + "en_US/";
    /**default base URL.It is the root directory of the application. eg: iview/ */
    private URL baseURL;
    /**resource Manager instance*/
    private static ResourceMng instance = null;
    /**All icons file id, from the xml file*/
    private DescContainer iconKeys = null;
    /**All fonts id, from the xml file*/
    private DescContainer fontKeys = null;
    /**All colors id, from the xml file*/
    private DescContainer colorKeys = null;
    /**All sound file id, from the xml file*/
    private DescContainer soundFileKeys = null;

    /**
     * Read once when the instance is built. It is not updated when readLocaleConfiguration later
     * overwrites user.language.
     */
    private String OSLanguage = System.getProperty("user.language");

    public String getOSLanguage() {
        return OSLanguage;
    }

    /**
     * 16 initial buckets for each cache map.
     */
    private static final int DEFAULT_INITIAL_CAPACITY = 1 << 4;

    private static ConcurrentHashMap<String, String> iconPathMap = new ConcurrentHashMap<String,
            String>(DEFAULT_INITIAL_CAPACITY);

    private static ConcurrentHashMap<String, Properties> defaultResBundles = new ConcurrentHashMap<String,
            Properties>(DEFAULT_INITIAL_CAPACITY);

    private static ConcurrentHashMap<String, String> defaultEncoding =
            new ConcurrentHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);
    private static final String ICON_RESOURCE = "IconResource";

    private static final String DEFAULT_RES_BUNDLE = "DefaultResBundle";

    private static final String BUNDLE_ENCODING = "Encoding";

    private static int iconPathMapSize = 0;

    private static int defaultEncodingSize = 0;

    private static boolean isResBundlesModified = false;

     /**
     * version file folder name, located under the folder "locale" of each module
     */
    private final String VERSION_FOLDERNAME = "subcomponent/";

     /**
     * version file filename, located under the folder "locale" of each module
     */
    private final String VERSION_FILENAME = "_version.properties";

    /** filename to Boolean map*/
    private ConcurrentHashMap<String, Boolean> fileMap = new ConcurrentHashMap<String, Boolean>();


    /**
     * Constructor, init base URL and resource directory.
     */
    private ResourceMng() {
        // Must run first, because it sets currentLocale and the resource dirs that every later
        // lookup builds on. OSLanguage is already set, since field initializers run before this
        // body.
        readLocaleConfiguration();
        try {
            // The base is the process working directory, with a trailing slash so that it names a
            // directory.
            baseURL = new URL("file:" + System.getProperty("user.dir") + '/');
        } catch (MalformedURLException e) {
            logger.debug(e.getMessage());
        }
        // When this file is missing, the four key containers stay null, and the id-based icon and
        // sound lookups return null.
        CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile("conf/common/defaultresource", false);
        if (csi != null) {
            iconKeys = csi.getAreaDescContainer(0).getDescContainer("iconKeys");
            fontKeys = csi.getAreaDescContainer(0).getDescContainer("fontKeys");
            colorKeys = csi.getAreaDescContainer(0).getDescContainer("colorKeys");
            soundFileKeys = csi.getAreaDescContainer(0).getDescContainer("soundFileKeys");
        } else {
            logger.debug("defaultResource file can not find. Check if style directory existed in the running " +
                    "directory!");
        }
    }

    /**
     * Get the sole instance of resource manager
     * @return instance of resource manager
     */
    public static ResourceMng getInstance() {
        if (instance == null)
            instance = new ResourceMng();
        return instance;
    }

    /**
     * Get instance of resource manager by the given locale-properties prefix
     *
     * @param localePropertiesPrefix locale-properties prefix
     * @return  instance of resource manager
     */
    public static ResourceMng getInstance(String localePropertiesPrefix) {
        // The prefix takes effect only if no instance exists yet, because the locale file is read
        // once, in the constructor. For prefix "abc_" the files become abc_locale.properties and
        // abc_config.properties.
        LOCALE_PROPERTIES = localePropertiesPrefix + "locale.properties";
        CONFIG_PROPERTIES = localePropertiesPrefix + "config.properties";

        if (instance == null)
            instance = new ResourceMng();
        return instance;
    }

    /**
     * Gets the resource string according to the string's id and file name, eg. common.xml.
     * @param locale local resource file name, eg common
     * @param id The string string's id according to different local file .
     * @return local string text
     */
    public String getString(String locale, String id) {
        ResourceBundle rb = getResourceBundle(locale);
        String test = id;
        if (rb != null) {
            try {
                // ResourceBundle.getString throws for a missing key. The id itself is then
                // returned, so callers always get some text.
                test = rb.getString(id);
            } catch (Exception e) {
                StringBuffer buf = new StringBuffer();
                buf.append("string id:");
                buf.append(id);
                buf.append(" is not existed in file ");
                buf.append(locale);
                logger.debug(buf.toString());
            }
        } else {
            logger.debug("can not find the resource Bundle.");
        }

        return test;
    }

    /**
     * Gets the resource string according to the string's id and file name, eg. common.xml.
     * @param locale local resource file name, eg common
     * @return local string text
     */
    public ResourceBundle getResourceBundle(String locale) {
        // A locale-specific file such as common_en_US is preferred over the plain common file.
        CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile(locale + '_' +
                currentLocale.toString());
        if (csi == null)
            csi = CommStyleManager.getInstance().getCommonStyleFile(locale);
        if (csi == null) {
            logger.trace( "no resouce bundle xml or obj file existed.");
            return null;
        }
        try {
            DescContainer dc = csi.getAreaDescContainer(0).getDescContainer(0);
            return new XMLResourceBundle(dc);
        } catch (Exception e) {
            logger.trace( "resource bundle xml file or obj file error.");
            logger.trace(e.getMessage(), e);
            return null;
        }
    }

     /**
     * Gets the resource string bundle from the property bundle class,
     * eg. com.beldatra.iview.commonui.iview_beldatraCommonUIResource
     * @param locale local resource full name, eg com.beldatra.iview.commonui.iview_beldatraCommonUIResource
     * @return local string text
     */
    public static ResourceBundle getResourceBundleFromClassName(String locale) {
        return ResourceBundle.getBundle(locale);
    }

    /**
     * Gets the resource string bundle from the property file,
     * eg. iview_beldatraResource.properties
     * @param filePropertyNameStr is the local properties file name
     * @return get all local string from memory or local properties file
     */
    public ResourceBundle getResourceBundleFromPropertyFile(String filePropertyNameStr) {
        if (null == filePropertyNameStr) {
            return null;
        }
        Properties p = null;
        String encode = null;
        logger.log(Level.ALL, "ResourceFile.iview=" + filePropertyNameStr);
        // 1st get the resource bundle from memory
        p = defaultResBundles.get(filePropertyNameStr);
        if (null != p) {
            String enc = defaultEncoding.get(filePropertyNameStr);
            PropertyResourceBundleEx tempRB = new PropertyResourceBundleEx(p);
            if (enc != null) {
                tempRB.setEncoding(enc);
            } else {
                logger.trace("Encoding not got for the relative file name " + filePropertyNameStr);
                tempRB.setEncoding(ResourceUtil.CLIENT_ENCODING);
            }
            return tempRB;
        }
        Properties p1 = null;
        //2ed get the resource bundle from local properties file, including common resource
        String localePath = RESOURCE_DIR + filePropertyNameStr + ".properties";
        if (CommonUtil.getAbsoluteFile(localePath).exists() || CommStyleManager.getURLFromJar(localePath) != null) {
            p = getProperties(localePath);
            if (null != p) {
                InputStream inputStream = Utils.getInputStream(localePath);
                if (null != inputStream) {
                    encode = Utils.getEncoding(inputStream);
                    closeStream(inputStream);
                }
            }
        } else {
            logger.error("Resource file not found:" + localePath);
        }
        //3ed get the resource bundle from product local properties file, including common resource
        String productLocalePath = PRODUCT_RESOURCE_DIR + filePropertyNameStr + ".properties";
        if (CommonUtil.getAbsoluteFile(productLocalePath).exists() ||
                CommStyleManager.getURLFromJar(productLocalePath) != null) {
            p1 = getProperties(productLocalePath);
            if (null != p1) {
                InputStream inputStream = Utils.getInputStream(productLocalePath);
                if (null != inputStream) {
                    encode = Utils.getEncoding(inputStream);
                    closeStream(inputStream);
                }
            }
        } else {
            logger.trace("Resource file not found:" + productLocalePath);
        }

        if (null == p && null == p1) {
            return null;
        }

        // Product resource file should override DefaultResource file
        if (null != p && null != p1) {
            // propertiesMerge writes the product keys into p, so the product value wins on a
            // shared key and p becomes the merged set that is cached.
            propertiesMerge(p, p1);
        } else {
            p = (null != p) ? p : p1;
        }

        PropertyResourceBundleEx tempRB = new PropertyResourceBundleEx(p);
        // Without a detected encoding the bundle uses ResourceUtil.CLIENT_ENCODING, and that
        // fallback is cached under the name as well.
        String fileEncoding = null == encode ? ResourceUtil.CLIENT_ENCODING : encode;

        if (null != filePropertyNameStr && null != p) {
            defaultResBundles.put(filePropertyNameStr, p);
        }

        if (null != filePropertyNameStr && null != fileEncoding) {
            defaultEncoding.put(filePropertyNameStr, fileEncoding);
        }

        tempRB.setEncoding(fileEncoding);
        // Marks the bundle cache so that writeSerializedResource will persist it.
        ResourceMng.isResBundlesModified = true;

        return tempRB;
    }

    /**
     * Remove the resource bundle corresponding to the specified string
     *
     * @param filePropertyNameStr resource bundle name
     */
    public void removeResourceBundle(String filePropertyNameStr) {
        logger.trace("Resource bundele with name " + filePropertyNameStr + " removed");
        if (null != filePropertyNameStr) {
            // The encoding entry is kept. The next load of this name reads the files again and
            // replaces it.
            defaultResBundles.remove(filePropertyNameStr);
            ResourceMng.isResBundlesModified = true;
        }
    }

    /**
     * Gets the resource string from local resource xml or object file.
     * eg common.xml/common.obj
     * @param xmlFileNameStr file name of local xml or object file to be parsed
     * @return local string text
     */
    public ResourceBundle getResourceBundleFromXmlFile(String xmlFileNameStr) {
        CommStyleInfo csi = CommStyleManager.getInstance().getAbsCommStyleFile(RESOURCE_DIR + xmlFileNameStr);
        if (csi == null) {
            logger.trace( "no resouce bundle xml existed." + xmlFileNameStr);
            return null;
        }
        // Entries from the product-style file are merged into the default-style one. The product
        // file is never used on its own when the default file is missing.
        csi.mergeCommStyleInfo(CommStyleManager.getInstance().getAbsCommStyleFile(this.PRODUCT_RESOURCE_DIR +
                xmlFileNameStr));
        try {
            DescContainer dc = csi.getAreaDescContainer(0).getDescContainer(0);
            return new XMLResourceBundle(dc);
        } catch (Exception e) {
            logger.trace( "resource bundle xml file or obj file error.");
            return null;
        }

    }

    /**
     * Gets the resource string from local resource xml or object file.
     * eg common.xml/common.obj
     * @param xmlFileNameStr file name of local xml or object file to be parsed
     * @param pathStr  relative directory, for example, port or jobdesk
     * @return local string text
     */
    public ResourceBundle getResourceBundleFromXmlFile(String xmlFileNameStr, String pathStr) {
        CommStyleInfo csi = CommStyleManager.getInstance().getAbsCommStyleFile(pathStr + RESOURCE_DIR +
                xmlFileNameStr);
        if (csi == null) {
            logger.trace( "no resouce bundle xml existed." + xmlFileNameStr);
            return null;
        }
        csi.mergeCommStyleInfo(CommStyleManager.getInstance().getAbsCommStyleFile(pathStr + PRODUCT_RESOURCE_DIR +
                xmlFileNameStr));
        try {
            DescContainer dc = csi.getAreaDescContainer(0).getDescContainer(0);
            return new XMLResourceBundle(dc);
        } catch (Exception e) {
            logger.trace( "resource bundle xml file or obj file error.");
            return null;
        }
    }

    public Locale getLocale() {
        return currentLocale;
    }

    /**
     * the method to get Icon from specified icon ID, if the ID does not existed in language local file,
     * set it as default image, and return the URL of default image
     * @param iconId icon ID
     * @return icon  eg. MENU_STATUSBAR_PRINTJOB.gif
     */
    public Icon getIconDirect(String iconId) {
        URL url = getURLFromProOrDefault(iconId);
        if (null == url) {
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * eg. : conf/icon/
     * @param iconId
     * @return
     */
    public Icon getConfIconDirect(String iconId) {
        URL url = getURLFromConfProOrDefault(iconId);
        if (null == url) {
            return null;
        }
        return new ImageIcon(url);
    }


    /**
     * icon only from local properties file, if not found, return null
     * @param iconId
     * @return
     */
    public Icon getExistIcon(String iconId) {
        return getIconDirect(iconId);
    }

    /**
     * Gets icon from local file by given icon path, if can not find, get the default image.
     * @param iconId icon identity
     * @return the image to be displayed
     */
    public Icon getIcon(String iconId) {
        String path = null;
        if (iconKeys != null) {
            path = iconKeys.getParasItemValue(iconId);
            // Unknown ids fall back to the "breakicon" entry. Without a key container, path stays
            // null and the result is null.
            if (path == null) {
                path = iconKeys.getParasItemValue("breakicon");
            }
        }
        return getIconDirect(path);
    }

    /**
     * Gets icon from local file by given icon path, if can not find, get the default image
     * or return null.
     * @param iconId icon identity
     * @param b set the flag to decide to return null or default image when the icon can find
     * @return the image to be displayed
     */
    public Icon getIcon(String iconId, boolean b) {
        if (iconKeys != null) {
            String path = iconKeys.getParasItemValue(iconId);
            if (path == null) {
                // With b false, an unknown id gives null instead of the fallback icon.
                if (!b)
                    return null;

                path = iconKeys.getParasItemValue("breakicon");
            }
            return getIconDirect(path);
        } else {
            return null;
        }

    }

    /**
     * Gets the icons under a certain path in a specified file,
     * eg, file MenuAndDialog, path fileMenu/newStr.
     * @param fileStr locale file, which contains the folder name for some icons.
     *      eg menuAndDialog.xml/menuAndDialog.obj,in which icon file list are nested in group
     *      "parameterGroup"
     * @param id specified path in a specified file, eg : fileMenu/newStr
     * @return the Icon located under a certain path in a specified file
     */
    public Icon getIcon(String fileStr, String id) {
        String path = null;
        CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile(fileStr);
        if (csi != null) {
            DescContainer dc = null;
            try {
                dc = csi.getAreaDescContainer(0).getDescContainer("iconKeys");
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
            if (dc != null) {
                path = dc.getParasItemValue(id);
                if (path == null && iconKeys != null) {
                    // The fallback comes from the global iconKeys, not from the container in
                    // fileStr.
                    path = iconKeys.getParasItemValue("breakicon");
                }
            }
        }
        return getIconDirect(path);
    }

    /**
     * Gets the absolute path of given file name
     * @param fileName the name of the wanted file
     * @return absolute path of the file
     */
    public File getSoundFileDirect(String fileName) {
        URL url = getURLFromProOrDefault(fileName);
        if (null == url) {
            return null;
        }
        return CommonUtil.getAbsoluteFile(url.getPath());

    }

    /**
     * Gets the File located under a certain path in a specified file ID list,
     * eg, file MenuAndDialog, path fileMenu/newStr.
     * @param fileStr locale file, which contains the folder name for some icons.
     *      eg menuAndDialog.xml/menuAndDialog.obj,in which icon file list are nested in group
     *      "parameterGroup"
     * @param id specified path in a specified file
     * @return the File located under a certain path in a specified file ID list
     */
    public File getSoundFile(String fileStr, String id) {
        String path = null;
        CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile(fileStr);
        if (csi != null) {
            DescContainer dc = null;
            try {
                dc = csi.getAreaDescContainer(0).getDescContainer("soundFileKeys");
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
            if (dc != null) {
                path = dc.getParasItemValue(id);
                if (path == null) {
                    // The fallback comes from the global soundFileKeys, not from the container in
                    // fileStr.
                    path = soundFileKeys.getParasItemValue("defaultSound");
                }
            }
        }
        return getSoundFileDirect(path);
    }

    /**
     * Gets the file of given path from ./common.xml
     * @param id sound file identity
     * @return the file of given path from ./common.xml
     */
    public File getSoundFile(String id) {
        if (soundFileKeys != null) {
            String path = soundFileKeys.getParasItemValue(id);
            if (path == null) {
                path = soundFileKeys.getParasItemValue("defaultSound");
            }
            return getSoundFileDirect(path);
        } else {
            return null;
        }

    }

    /**
     * Gets the audio file of given path from ./common.xml
     * @param fileName file name
     * @return the audio file of given path from ./common.xml
     */
    public AudioClip getAudioClipDirect(String fileName) {
        URL url = getURLFromProOrDefault(fileName);
        if (null == url) {
            return null;
        }
        logger.debug(url.toString());
        return Applet.newAudioClip(url);
    }

    /**
     * Gets the audio file of given path from any xml or object file.
     * @param locale locale local xml or object file name
     * @param fileName filename is the key of container in ./common.xml
     * @return the audio file of given path from any xml or object file
     */
    public AudioClip getAudioClip(String locale, String fileName) {
        String path = null;
        CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile(locale);
        if (csi != null) {
            DescContainer dc = null;
            try {
                dc = csi.getAreaDescContainer(0).getDescContainer("soundFileKeys");
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
            if (dc != null) {
                path = dc.getParasItemValue(fileName);
                if (path == null) {
                    path = soundFileKeys.getParasItemValue("defaultSound");
                }
            }
        }
        return getAudioClipDirect(path);
    }

    /**
     * Gets the audio file of given path from ./common.xml
     * @param id sound file name
     * @return the audio file of given path from ./common.xml
     */
    public AudioClip getAudioClip(String id) {
        String path = null;
        if (soundFileKeys != null) {
            path = soundFileKeys.getParasItemValue(id);
            if (path == null) {
                path = soundFileKeys.getParasItemValue("defaultSound");
            }
        }
        return getAudioClipDirect(path);

    }

    /**
     * Gets default font.
     * @return default font
     */
    public Font getFont() {
        return getFont("DEFAULT");
    }

    /**
     * Gets font of given file name from ./common.xml.
     * @param fileName file name
     * @return font of given file name from ./common.xml
     */
    public Font getFont(String fileName) {

        // Dialog, plain, 12 is passed to TypeConverter as the fallback font.
        return TypeConverter.toFont(fontKeys == null ? null : fontKeys.getParasItemValue(fileName),
                new Font("Dialog", Font.PLAIN, 12));

    }

    /**
     * Gets font of given file name from any xml or object file.
     * @param locale locale local xml or object file name
     * @param fileName filename is the key of container in ./common.xml
     * @return  font of given file name from any xml or object file.
     */
    public Font getFont(String locale, String fileName) {
        Font f = null;
        try {
            CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile(locale);
            f = TypeConverter.toFont(csi.getAreaDescContainer(0).getDescContainer("fontKeys").getParasItemValue
                    (fileName), new Font("Dialog", Font.PLAIN, 12));

        } catch (Exception e) {
            // Any failure, including a missing file, falls back to the font under "DEFAULT" in the
            // common keys.
            return getFont("DEFAULT");
        }
        return f;

    }

    /**
     * Gets Color of given file name from ./common.xml.
     * @return Color of given file name from ./common.xml
     *
     * @see java.awt.Color
     */
    public Color getColor() {
        return getColor("default");
    }

    /**
     * Gets Color of given file name from ./common.xml.
     * @param fileName file name
     * @return Color of given file name from ./common.xml
     *
     * @see Color
     */
    public Color getColor(String fileName) {
        // Color.white is passed to TypeConverter as the fallback color.
        return TypeConverter.toColor(colorKeys == null ? null : colorKeys.getParasItemValue(fileName), Color.white);

    }

    /**
     * Gets Color  from any xml or object file.
     * @param locale locale local xml or object file name
     * @param fileName filename is the key of container in ./common.xml
     * @return the Color from any xml or object file
     */
    public Color getColor(String locale, String fileName) {
        Color c = null;
        try {
            CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile(locale);
            c = TypeConverter.toColor(csi.getAreaDescContainer(0).getDescContainer("colorKeys").getParasItemValue
                    (fileName), Color.white);

        } catch (Exception e) {
            logger.debug("getColor Failed");
            // Falls back to the lowercase "default" key, unlike fonts, which use "DEFAULT".
            return getColor("default");
        }
        return c;

    }

    /**
     * Gets the base URL of application.
     * @return the root directory of the application, eg iview_beldatra/
     */
    public URL getBaseURL() {
        return baseURL;
    }

    /**
     * Gets the resource path according with the locale, eg: style/defaultstyle/locale/en_US/
     * @return relative resource path, eg : style/defaultstyle/locale/en_US/
     */
    public String getResourceDir() {
        return RESOURCE_DIR;
    }


    /**
     * Gets single property string
     *
     * @param file  property file name
     * @param key  property key
     * @param dft   default value
     * @return  property value String
     */
    public static String getProperty(String file, String key, String dft) {
        // A file that fails to parse yields null here, not dft.
        return getProperty(file, new String[]{key}, new String[]{dft})[0];
    }

    /**
     * Gets properties from specified properties file.
     * Keys without a matching default value get no default.
     * @param file  properties file name
     * @param keys property keys
     * @param dfts  property default values
     * @return property string values
     */
    public static String[] getProperty(String file, String[] keys, String[] dfts) {
        // Keys beyond the defaults get no default. With three keys and two defaults, result[2] is
        // null when the file lacks keys[2], and extra defaults are ignored. If the file fails to
        // parse, every entry is null and no default is applied.
        int klen = keys.length, dlen = dfts.length;
        int len = Math.min(klen, dlen);
        String[] result = new String[klen];
        Properties p = getProperties(file);
        if (p == null)
            return result;
        for (int i = 0; i < len; i++)
            result[i] = p.getProperty(keys[i], dfts[i]);
        for (int i = len; i < klen; i++)
            result[i] = p.getProperty(keys[i]);
        return result;
    }

    /**
     * Gets the properties list of specified properties file.
     * @param fileName properties file path
     * @return the properties list of specified properties file
     */
    public static Properties getProperties(String fileName) {
        InputStream in = null;
        InputStreamReader inReader = null;
        Properties p = new Properties();
        try {
              in = Utils.getInputStream(fileName);
              // A file that cannot be opened gives an empty Properties, not null. Null means the
              // read or parse failed.
              if (null == in) {
                  return p;
              }
            // A file without BOM is read with the default encoding.
            UnicodeInputStream ustream = new UnicodeInputStream(in, null);
            String encoding = ustream.getEncoding();
            if (null == encoding) {
                inReader = new InputStreamReader(ustream, ResourceUtil.CLIENT_ENCODING);
            } else {
                inReader = new InputStreamReader(ustream, encoding);
            }

            p.load(inReader);
        }  catch (Exception e) {
            logger.trace( "Get property failed.");
            logger.trace(e.getMessage(), e);
            p = null;
        }finally {
            try {
                if (null != in) in.close();
                if (null != inReader) inReader.close();
            } catch (Exception e) {
                logger.trace("stream can not be closed.");
                logger.trace(e.getMessage(), e);
            }
        }
        return p;
    }

    /**
     * Gets the properties list of specified properties file.
     *
     * @param fileName properties file path
     * @param checkJar check in jar if true
     * @return  the properties list of specified properties file
     */
    public static Properties getProperties(String fileName, boolean checkJar) {
        InputStream in = null;
        InputStreamReader inReader = null;
        Properties p = new Properties();
        try {
            in = Utils.getInputStream(fileName, checkJar);
            if (null == in) {
                return p;
            }
            // A file without BOM is read with the default encoding.
            UnicodeInputStream ustream = new UnicodeInputStream(in, null);
            String encoding = ustream.getEncoding();
            if (null == encoding) {
                inReader = new InputStreamReader(ustream, ResourceUtil.CLIENT_ENCODING);
            } else {
                inReader = new InputStreamReader(ustream, encoding);
            }
            p.load(inReader);
        } catch (Exception e) {
            logger.trace( "Get property failed.");
            logger.trace(e.getMessage(), e);
            p = null;
        } finally {
            try {
                if (null != in) in.close();
                if (null != inReader) inReader.close();
            } catch (Exception e) {
                logger.trace( "stream can not be closed.");
                logger.trace(e.getMessage(), e);
            }
        }
        return p;
    }

   /**
     * merge two Properties, keys in sub will override existing ones.
     *
     * @param main baseline properties
     * @param sub properties that to be merged-in
     * @return boolean
     */

    public static boolean propertiesMerge(Properties main, Properties sub) {
        if (main == null || sub == null) {
            return false;
        }
        String key = null;
        // Mutates main in place, with keys in sub replacing those in main. Returns false and
        // changes nothing if either argument is null.
        Enumeration names = sub.propertyNames();
        while (names.hasMoreElements()) {
            key = (String) names.nextElement();
            main.put(key, sub.getProperty(key));
        }
        return true;
    }

    private void readLocaleConfiguration() {
        String[] keys = {"manual_configure_locale_allowed", "language",};

        String localCountry = System.getProperty("user.region") != null ? System.getProperty("user.region")
                : System.getProperty("user.country");

        String[] dfts = {"false", OSLanguage, localCountry,};

        // Only the first two keys are read, so results has two entries and the country value in
        // dfts has no key and is never used. The region reaches constructLocale through
        // localCountry instead.
        String[] results = getProperty(LOCALE_PROPERTIES, keys, dfts);
        for (int i = 0; i < results.length; i++) {
            if (results[i] != null) {
                results[i] = results[i].trim();
            }
        }

        final int index0 = 0;
        // false is passed as the default, so the file cannot override the locale unless it says
        // so.
        boolean allowChanging = TypeConverter.toBoolean(results[index0], false);
        constructLocale(allowChanging, results, localCountry);

        language = currentLocale.getLanguage();
        country = currentLocale.getCountry();
        // Sets the JVM default locale and the Swing component default to the chosen locale before
        // the resource dir is checked.
        Locale.setDefault(currentLocale);
        JComponent.setDefaultLocale(Locale.getDefault());

        StringBuilder sbtmp = new StringBuilder(LOCALE_DIR);
        sbtmp.append(language);
        sbtmp.append('_');
        sbtmp.append(country);
        sbtmp.append('/');
        RESOURCE_DIR = sbtmp.toString();
        sbtmp = new StringBuilder(PRODUCT_LOCALE_DIR);
        sbtmp.append(language);
        sbtmp.append('_');
        sbtmp.append(country);
        sbtmp.append('/');
        PRODUCT_RESOURCE_DIR = sbtmp.toString();
        logger.trace( "User configured resource dir is :" + RESOURCE_DIR);
        //The user configured path for locale is not existed.
        if (!CommonUtil.getAbsoluteFile(RESOURCE_DIR).isDirectory() && CommStyleManager.getURLFromJar(RESOURCE_DIR) ==
                null) {
            logger.trace("The user define locale can not be applied for the resource directory is not " +
                    "existed. use the default locale.");

            language = DEFAULT_LOCALE.getLanguage();
            country = DEFAULT_LOCALE.getCountry();
            System.getProperties().put("user.language", language);
            System.getProperties().put("user.region", country);
            logger.trace("set to :" + DEFAULT_LOCALE.toString());
            Locale.setDefault(DEFAULT_LOCALE);
            JComponent.setDefaultLocale(DEFAULT_LOCALE);
            currentLocale = DEFAULT_LOCALE;
            sbtmp = new StringBuilder(LOCALE_DIR);
            sbtmp.append(language);
            sbtmp.append('_');
            sbtmp.append(country);
            sbtmp.append('/');
            RESOURCE_DIR = sbtmp.toString();
            sbtmp = new StringBuilder(PRODUCT_LOCALE_DIR);
            sbtmp.append(language);
            sbtmp.append('_');
            sbtmp.append(country);
            sbtmp.append('/');
            PRODUCT_RESOURCE_DIR = sbtmp.toString();
            logger.trace("The resource dir is configure back to :" + RESOURCE_DIR);
        }

    }

    /**
     *
     * @param langMacro: maro for language
     * @return
     */
    private static String[] manageLanguageMacro(String langMacro) {
        String[] tmpLang = {"", ""};

        // A null value or the unreplaced "@{INSLANGUAGE}" placeholder gives two empty strings.
        // Otherwise only a value with exactly one underscore is split: "zh_cn" becomes {"zh",
        // "CN"}, while "en" or "a_b_c" give two empty strings.
        if (null == langMacro || "@{INSLANGUAGE}".equals(langMacro)) {
            logger.trace("Macro for Language is invalid");
            return tmpLang;
        }
        if (langMacro.contains("_")) {
            int length = 2;
            int i = 0;
            int j = 1;
            String[] parts = langMacro.split("_");
            if (parts.length == length) {
                tmpLang = parts;
                tmpLang[i] = tmpLang[i].toLowerCase();
                tmpLang[j] = tmpLang[j].toUpperCase();
            }
        }
        return tmpLang;
    }

    /**
     * Constructor the fitting smart thin client's currentLocale.
     * @param allowChanging True for allowing overwriting the default locale's configuration
     * @param results The original configuration of locale.properties
     * @param localCountry The country taken from the system properties.
     */

    private void constructLocale(boolean allowChanging, String[] results, String localCountry) {
        String lang = DEFAULT_LOCALE.getLanguage();
        String countryName = DEFAULT_LOCALE.getCountry();
        String[] tmpArray1 = manageLanguageMacro(results[1]);
        // The configured language wins only when locale.properties allows changes and the pair
        // matches an installed JDK locale.
        if (allowChanging && tmpArray1[0].length() > 0 && isValidLocale(new Locale(tmpArray1[0], tmpArray1[1]))) {
            lang = tmpArray1[0];
            countryName = tmpArray1[1];
            currentLocale = new Locale(lang, countryName);
            return;
        }

        // Both locale.language and locale.region must be set. If only one is set, both are ignored
        // and the OS language and region are used.
        if (System.getProperty("locale.language") != null && System.getProperty("locale.region") != null) {
            lang = System.getProperty("locale.language");
            countryName = System.getProperty("locale.region");
        } else if (OSLanguage != null && localCountry != null) {
            lang = OSLanguage;
            countryName = localCountry;
        }

        Locale lc = new Locale(lang, countryName);
        // Any pair not installed in the JDK falls back to en_US.
        if (isValidLocale(lc)) {
            currentLocale = lc;
        } else {
            currentLocale = DEFAULT_LOCALE;
        }
    }

    private static boolean isValidLocale(Locale locale) {
        Locale[] lcs = Locale.getAvailableLocales();
        if (null == lcs) {
            return false;
        }

        String destCountry = locale.getCountry();
        String destLanguage = locale.getLanguage();

        // Only language and country are compared; script and variant are ignored.
        for (Locale currLcl : lcs) {
            String country = currLcl.getCountry();
            String language = currLcl.getLanguage();
            if (country.equals(destCountry) && language.equals(destLanguage)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Gets the URL of the file.
     *
     * If the image can not be found under the product local path, it will be replaced with
     * the one that located in the default local path. If still can not found, return null
     *
     * @param iconId iconId
     * @return URL
     */
    public URL getURLFromProOrDefault(String iconId) {
        // A null or empty id returns null without touching the cache.
        if (null == iconId || iconId.length() == 0) {
            return null;
        }

        URL url = null;
        logger.log(Level.ALL, "IconFile.iview=" + iconId);
        // A cached path is tried first. If it no longer resolves, the search below runs again and
        // the entry is overwritten.
        String tmpPath = iconPathMap.get(iconId);
        if (null != tmpPath) {
            url = getURLFromJarOrFile(tmpPath);
            if (null != url) {
                return url;
            }
        }

        String newIconPath = null;
        //iconId can not be null
        if (null != iconId && iconId.trim().length() > 0) {
            // Product files override default ones. For iconId "a.gif" under en_US,
            // style/productstyle/locale/en_US/a.gif is tried before
            // style/defaultstyle/locale/en_US/a.gif.
            newIconPath = PRODUCT_RESOURCE_DIR + iconId;
            url = getURLFromJarOrFile(newIconPath);
            if (null == url) {
                newIconPath = RESOURCE_DIR + iconId;
                url = getURLFromJarOrFile(newIconPath);
            }
        }


        //Add the new path to the hash-map for image caching
        if (null != url) {
            // The cached URL string is stored with forward slashes only.
            String path = url.toExternalForm().replace('\\', '/');
            iconPathMap.put(iconId, path);
        } else {
            // On a miss, the last path tried (the default-style one) is cached, so the next call
            // retries it before searching again.
            iconPathMap.put(iconId, newIconPath);
        }
        return url;
    }

    /**
     * @param iconId  relative path
     * @return    URL
     */
    private URL getURLFromConfProOrDefault(String iconId) {
        if (null == iconId || iconId.length() == 0) {
            return null;
        }

        URL url = null;
        logger.log(Level.ALL, "IconFile.iview=" + "conf" + '/' + iconId);
        // Keys are prefixed with "conf" to keep them apart from locale icon keys in the shared
        // iconPathMap. For example, "icon/a.gif" is stored under "conficon/a.gif".
        String tmpPath = iconPathMap.get("conf" + iconId);
        if (null != tmpPath) {
            url = getURLFromJarOrFile(tmpPath);
            if (null != url) {
                return url;
            }
        }

        String newIconPath = null;
        //iconId can not be null
        if (null != iconId && iconId.trim().length() > 0) {
            // The same override order applies here: style/productstyle/conf/ is tried before
            // style/defaultstyle/conf/.
            newIconPath = PRODUCT_CONF_DIR + iconId;
            url = getURLFromJarOrFile(newIconPath);
            if (null == url) {
                newIconPath = DEFAULT_CONF_DIR + iconId;
                url = getURLFromJarOrFile(newIconPath);
            }
        }


        //Add the new path to the hash-map for image caching
        if (null != url) {
            String path = url.toExternalForm().replace('\\', '/');
            iconPathMap.put("conf" + iconId, path);
        } else {
            iconPathMap.put("conf" + iconId, newIconPath);
        }
        return url;
    }

    public static URL getURLFromJarOrFile(String filePath) {
        URL url = null;
        File testFile = null;
        testFile = CommonUtil.getAbsoluteFile(filePath);
        if (testFile.exists()) {
            try {
                url = testFile.toURI().toURL();
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
        // Paths under /applications/ are not looked up in the jar
        if (null == url && null != filePath && !filePath.contains("/applications/")) {
            url = CommStyleManager.getURLFromJar(filePath);
        }


        return url;
    }

    /**

     * Get all filenames from all possible locale folders : defaultstyle , productstyle.
     * And return all the filenames.
     * <p/>
     * @param filenameStr String filenames
     * @return String[] filenames with relative path
     */
    public String[] getFilesFromLocale(String filenameStr) {
        if (filenameStr == null)
            return (new String[]{});
        // The default-style and product-style lists are merged and duplicates removed.
        String temp = "";
        temp = ResourceMng.getInstance().RESOURCE_DIR + filenameStr;
        String[] listFromLocal = CommStyleManager.getInstance().getAllFilesFromAllPaths(temp);
        temp = ResourceMng.getInstance().PRODUCT_RESOURCE_DIR + filenameStr;
        String[] listFromProduct = CommStyleManager.getInstance().getAllFilesFromAllPaths(temp);
        return CommStyleManager.getInstance().mergeAndRemoveDuplicateFromArray(listFromLocal, listFromProduct);
    }

    /**
     * Gets the local string, eg:en_US
     * @return local string, eg:en_US
     */
    public String getLocaleString() {
        // For example "en_US". It reflects the locale after any fallback in
        // readLocaleConfiguration.
        return language + '_' + country;
    }

    /**
     * Return a File Descriptor for a new style file which is not put in the temp folder
     * this method is used to get the file to be chosen from a file browser
     *
     * @param styleFileName String
     * @return File file
     */
    public File findFileByLocale(String styleFileName) {
        if (null == styleFileName || "".equals(styleFileName.trim())) {
            logger.trace("File name you are searching is null or invalid");
            return null;
        }
        String username = "users" + File.separator + CommStyleManager.getInstance().getUsername();
        String defaultStyle = "defaultstyle";
        String productStyle = "productstyle";
        String allustyle = "all users";
        // Search order is the current user's folder, then "all users", then productstyle, then
        // defaultstyle. The first existing file wins.
        String[] searchDirs = {username, allustyle, productStyle, defaultStyle};
        File tmpFile = null;
        // Only productstyle and defaultstyle are searched in the jar; the user folders come from
        // disk only.
        boolean[] isSearchUseJar = {false, false, true, true};
        for (int i = 0; i < searchDirs.length; ++i) {
            tmpFile = geStyleFile(searchDirs[i], styleFileName, isSearchUseJar[i]);
            if (null != tmpFile) {
                logger.trace(styleFileName + " found and path is: " + tmpFile.getPath());
                return tmpFile;
            }
        }
        logger.trace("A file named " + styleFileName + " does not exists in any of the style folder");
        return null;
    }

    /**
     * To return a file under the choiced style folder
     *
     * @param rootDir    String
     * @param styleFname String
     * @param useJar     boolean
     * @return tmpFile File
     */
    private File geStyleFile(String rootDir, String styleFname, boolean useJar) {
        String lang = getLocale().getLanguage();
        String country = getLocale().getCountry();
        // Builds, with the platform separator, a path such as
        // style/productstyle/locale/en_US/<styleFname>.
        StringBuffer sb = new StringBuffer(25);
        sb.append("style");
        sb.append(File.separator);
        sb.append(rootDir);
        sb.append(File.separator);
        sb.append("locale");
        sb.append(File.separator);
        sb.append(lang);
        sb.append("_");
        sb.append(country);
        sb.append(File.separator);
        sb.append(styleFname);
        File tmpFile = null;

        tmpFile = CommonUtil.getAbsoluteFile(sb.toString());
        // Directories are never returned, whether found on disk or in the jar.
        if (tmpFile.exists() && (false == tmpFile.isDirectory())) {
            return tmpFile;
        }

        if (useJar) {
            URL fileFromJar = CommStyleManager.getURLFromJar(sb.toString());
            if (null == fileFromJar || null == fileFromJar.getPath()) {
                return null;
            }

            tmpFile = new File(fileFromJar.getPath());
            if (false == tmpFile.isDirectory()) {
                return tmpFile;
            }
        }
        return null;
    }

    /**
     * To get iconId from absolute path INCLUDING THE NAME OF THE ICON FILE
     *
     * @param iconPath icon path
     * @return the image to be displayed
     */
    public Icon getIconAbsolute(String iconPath) {
        if (null == iconPath || iconPath.length() == 0) {
            return null;
        }
        // The path is used as given, not resolved under the locale dirs.
        URL url = getURLFromJarOrFile(iconPath);
        if (null == url) {
            return null;
        }

        return new ImageIcon(url);
    }

    public ImageIcon getSkinImage(String fileName) {
        return SkinManager.getInstance().getSkinImage("", fileName);
    }

    public void readSerializedResource(String filePath) {
        // Cache files are per locale, for example IconResource_en_US.dat, so each locale reads and
        // writes its own set of files.
        Serializable obj = SerializableTool.readData(filePath + File.separator + ICON_RESOURCE + '_' + language +
                '_' + country + ".dat");
        // A missing file, an unreadable file, or one holding another type leaves the current map
        // in place.
        if (obj instanceof ConcurrentHashMap) {
            iconPathMap = (ConcurrentHashMap) obj;
        }
        if (null == iconPathMap) {
            iconPathMap = new ConcurrentHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);
        } else {
            checkAndRecreateConfDir(iconPathMap);
        }
        // Sizes are recorded after any reset, so writeSerializedResource writes a file only when
        // its map has changed size since this load.
        iconPathMapSize = iconPathMap.size();

        obj = SerializableTool.readData(filePath + File.separator + DEFAULT_RES_BUNDLE + '_' + language + '_' +
                country + ".dat");
        if (obj instanceof ConcurrentHashMap) {
            defaultResBundles = (ConcurrentHashMap) obj;
        }
        if (null == defaultResBundles) {
            defaultResBundles = new ConcurrentHashMap<String, Properties>(DEFAULT_INITIAL_CAPACITY);
        }
        // Bundles just loaded from disk are not written back until a lookup or a removal changes
        // the cache.
        ResourceMng.isResBundlesModified = false;

        obj = SerializableTool.readData(filePath + File.separator + BUNDLE_ENCODING + '_' + language + '_' +
                country + ".dat");
        if (obj instanceof ConcurrentHashMap) {
            defaultEncoding = (ConcurrentHashMap) obj;
        }
        if (null == defaultEncoding) {
            defaultEncoding = new ConcurrentHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);
        }
        defaultEncodingSize = defaultEncoding.size();
    }

    public void writeSerializedResource(String filePath) {
        // Change is judged by map size alone. An entry replaced with a new value, leaving the size
        // the same, does not cause a write.
        if (iconPathMapSize != iconPathMap.size()) {
            //When the path cached is different from the last-time cached one.
            // the we must write the dat news to disk
            final String currentDir = CommonUtil.getCurrentUserDir();
            if (null != currentDir) {
                logger.trace("Sreialize the resource client path " + currentDir);
                // Stored inside the map so that a later readSerializedResource can check, through
                // checkAndRecreateConfDir, which directory the cached paths were resolved from.
                iconPathMap.put("CURRENT_DIRECTORY", currentDir);
            }
            SerializableTool.writeData(filePath + File.separator + ICON_RESOURCE + '_' + language + '_' + country +
                    ".dat", iconPathMap);
        }

        if (isResBundlesModified) {
            SerializableTool.writeData(filePath + File.separator + DEFAULT_RES_BUNDLE + '_' + language + '_' +
                    country + ".dat", defaultResBundles);
        }

        if (defaultEncodingSize != defaultEncoding.size()) {
            SerializableTool.writeData(filePath + File.separator + BUNDLE_ENCODING + '_' + language + '_' +
                    country + ".dat", defaultEncoding);
        }
    }

    /**
     * Gets component version array
     * @param useJar useJar or not
     * @return component version array.
     */
    public ResourceBundle[] getComponentVersionIDs(boolean useJar) {
        // Bundles that fail to load are skipped, so trailing entries may be null. When none load,
        // the result is an empty array, never null.
        ResourceBundle[] rbs = new ResourceBundle[0];
        HashSet<String> result = getSubversionFileNames(useJar);
        if (null != result) {
            rbs = new ResourceBundle[result.size()];
            int generator = 0;
            ResourceBundle rb;
            for (String name : result) {
                rb = getResourceBundleFromPropertyFile(name, useJar);
                if (null != rb) {
                    rbs[generator] = rb;
                    ++generator;
                }
            }
            if (0 == generator) {
                rbs = new ResourceBundle[0];
            }
        }

        return rbs;
    }

    private HashSet<String> getSubversionFileNames(boolean useJar) {
        HashSet<String> subDirNames = new HashSet<String>(10);
        FilenameFilter fileNameFilter = new FilenameFilter() {
            /**
             * Tests if a specified file should be included in a file list.
             *
             * @param dir the directory in which the file was found.
             * @param name the name of the file.
             * @return true if and only if the name should be
             * included in the file list; false otherwise.
             */
            public boolean accept(File dir, String name) {
                File f = new File(dir.getAbsolutePath() + File.separator + name);
                if (!f.isFile()) {
                    return false;
                }

                // Only regular files whose names end in _version.properties pass.
                return name.endsWith(VERSION_FILENAME);
            }
        };
        String tmpPath = RESOURCE_DIR + VERSION_FOLDERNAME;
        String productPath = PRODUCT_RESOURCE_DIR + VERSION_FOLDERNAME;
        // Jar entries are gathered before files on disk. The set removes duplicates, so a name
        // found in several places is listed once.
        if (useJar) {
            getFileNamesFromJar(subDirNames, productPath);
            getFileNamesFromJar(subDirNames, tmpPath);
        }
        File subDir = CommonUtil.getAbsoluteFile(tmpPath);
        File productSubDir = CommonUtil.getAbsoluteFile(productPath);
        if (productSubDir.exists() && productSubDir.isDirectory()) {
            filterFiles(subDirNames, fileNameFilter, productSubDir);
        }

        if (subDir.exists() && subDir.isDirectory()) {
            filterFiles(subDirNames, fileNameFilter, subDir);
        }
        // Returns null, not an empty set, when nothing is found.
        return subDirNames.isEmpty() ? null : subDirNames;
    }

    private void getFileNamesFromJar(HashSet<String> subDirNames, String tmpPath) {
        URL url = CommStyleManager.getURLFromJar(tmpPath);

        if (null == url) {
            return;
        }
        for (String fileName : CommStyleManager.getInstance().getAllFilefromJar(url)) {
            if (!fileName.endsWith(VERSION_FILENAME)) {
                continue;
            }
            final int last = 0;
            // The name ends with _version.properties, so a dot is always present. For example,
            // "abc_version.properties" becomes "subcomponent/abc_version", which
            // getResourceBundleFromPropertyFile resolves under the locale dir with ".properties"
            // appended.
            int index = fileName.lastIndexOf(".");
            fileName = fileName.substring(last, index);
            String subDirName = VERSION_FOLDERNAME + fileName;
            if (!subDirNames.contains(subDirName)) {
                subDirNames.add(subDirName);
            }
        }
    }

    private void filterFiles(HashSet<String> subDirNames, FilenameFilter fileNameFilter, File productSubDir) {
        File[] files = productSubDir.listFiles(fileNameFilter);
        String defaultName;
        for (File f : files) {
            defaultName = f.getName();
            // The filter guarantees a _version.properties ending, so lastIndexOf finds the dot
            // before the extension.
            int index = defaultName.lastIndexOf(".");
            final int last = 0;
            defaultName = defaultName.substring(last, index);
            String subDirName = VERSION_FOLDERNAME + defaultName;
            if (!subDirNames.contains(subDirName)) {
                subDirNames.add(subDirName);
            }
        }
    }

    /**
     * Gets the resource string bundle from the property file,
     * eg. iview_beldatraResource.properties
     * @param filePropertyNameStr is the local properties file name
     * @param useJar check in jar if true
     * @return get all local string from memory or local properties file
     */
    public ResourceBundle getResourceBundleFromPropertyFile(String filePropertyNameStr, boolean useJar) {
        if (null == filePropertyNameStr) {
            return null;
        }
        Properties p = null;
        String encode = null;
        logger.log(Level.ALL, "ResourceFile.iview=" + filePropertyNameStr);
        // 1st get the resource bundle from memory
        p = defaultResBundles.get(filePropertyNameStr);
        if (null != p) {
            String enc = defaultEncoding.get(filePropertyNameStr);
            PropertyResourceBundleEx tempRB = new PropertyResourceBundleEx(p);
            if (enc != null) {
                tempRB.setEncoding(enc);
            } else {
                logger.trace( "Encoding not got for the relative file name " + filePropertyNameStr);
                tempRB.setEncoding(ResourceUtil.CLIENT_ENCODING);
            }
            return tempRB;
        }
        Properties p1 = null;
        //2ed get the resource bundle from local properties file, including common resource
        String localePath = RESOURCE_DIR + filePropertyNameStr + ".properties";
        File localeFile = CommonUtil.getAbsoluteFile(localePath);
        // fileMap remembers each path once it has been found missing, so later calls skip the disk
        // and jar checks for it. A path recorded there is not loaded again for the life of this
        // instance, even if the file appears later.
        if (false == fileMap.containsKey(localePath) && (localeFile.exists() || useJar && null !=
                CommStyleManager.getURLFromJar(localePath))) {
            // The jar is consulted only when useJar is true.
            p = getProperties(localePath, useJar);
            if (null != p) {
                InputStream inputStream = Utils.getInputStream(localePath);
                if (null != inputStream) {
                    encode = Utils.getEncoding(inputStream);
                }

                //Release resouce in time.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        logger.trace(e);
                    }
                }
            }
        } else {
            logger.error("Resource file not found:" + localePath);
            // putIfAbsent keeps the first mark. A path already marked still takes this branch and
            // logs the error on every later call.
            fileMap.putIfAbsent(localePath, true);
        }
        //3ed get the resource bundle from product local properties file, including common resource
        String productLocalePath = PRODUCT_RESOURCE_DIR + filePropertyNameStr + ".properties";
        File localeProductFile = CommonUtil.getAbsoluteFile(productLocalePath);
        if (false == fileMap.containsKey(productLocalePath) && (localeProductFile.exists() || useJar && null !=
                CommStyleManager.getURLFromJar(productLocalePath))) {
            p1 = getProperties(productLocalePath, useJar);
            if (null != p1) {
                InputStream inputStream = Utils.getInputStream(productLocalePath);
                if (null != inputStream) {
                    encode = Utils.getEncoding(inputStream);
                    closeStream(inputStream);
                }
            }
        } else {
            logger.trace("Resource file not found:" + productLocalePath);
            fileMap.putIfAbsent(productLocalePath, true);
        }

        if (null == p && null == p1) {
            return null;
        }

        // Product resource file should override DefaultResource file
        if (null != p && null != p1) {
            propertiesMerge(p, p1);
        } else {
            p = (null != p) ? p : p1;
        }

        PropertyResourceBundleEx tempRB = new PropertyResourceBundleEx(p);
        String fileEncoding = null == encode ? ResourceUtil.CLIENT_ENCODING : encode;

        if (null != filePropertyNameStr && null != p) {
            defaultResBundles.put(filePropertyNameStr, p);
        }

        if (null != filePropertyNameStr && null != fileEncoding) {
            defaultEncoding.put(filePropertyNameStr, fileEncoding);
        }

        tempRB.setEncoding(fileEncoding);
        ResourceMng.isResBundlesModified = true;

        return tempRB;
    }

    /**
     * If the cached map was not written from the current user directory,
     * recreate the configuration and reset the icon path cache.
     * @param map
     */
    private static void checkAndRecreateConfDir(ConcurrentHashMap<String, String> map) {
        // Cached icon paths are resolved URLs tied to the directory they were found from, so a map
        // written from another directory is discarded. The check receives the CURRENT_DIRECTORY
        // entry, which is null for a map that lacks it.
        if (null == map || CommonUtil.isCurrentUserDir(map.get("CURRENT_DIRECTORY"))) {
            return;
        }

        SerializableTool.recreateConfiguration();
        map = new ConcurrentHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);
        // Only this assignment reaches the caller, because map is a local parameter.
        iconPathMap = map;
        return;
    }

    private void closeStream(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            logger.trace("fail to close Stream", e);
        }
    }

}
