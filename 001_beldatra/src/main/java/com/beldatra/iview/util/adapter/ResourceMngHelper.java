package com.beldatra.iview.util.adapter;

import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class ResourceMngHelper {

    /**
     * Logger reference which is used to log error information.
     */
    private static IviewLogger logger = IviewLogger.getLogger(ResourceMngHelper.class, //$NON-NLS-1$
                                                             "IVIEW");

    /**
     * Default style locale directory
     */
    private static final String DEFAULT_STYLE_LOCALE_DIR = "style/defaultstyle/locale/";

    /**
     * This method will get the ResourceBundle object from the properties file.
     * 
     * @param fileName
     *            property file name with path.
     * @return ResourceBundle
     */
    public static ResourceBundle getResourceBundleFromPropertyFile(String fileName) {
        Properties properties = new Properties();
        InputStream inputStream = null;
        InputStreamReader reader = null;
        URL url = null;

        String name = getLocaleFullFileName(fileName) + ".properties";
        File file = CommonUtil.getAbsoluteFile(name);
        url = getURLFromJar(name);
        // A missing file is only logged, so the caller still gets a bundle built from empty
        // properties.
        if (!file.exists() && (null == url)) {
            logger.error("Resource file not found:" + name);
        } else {
            try {
                try {
                    inputStream = new FileInputStream(CommonUtil.getAbsolutePath(name));
                } catch (IOException e) {
                    logger.error("Exception While loading the file : " + e);
                }
                // The class-path resource is opened only when the file on disk could not be
                // opened, so a file on disk takes precedence over one in a jar.
                if ((null == inputStream) && (null != url)) {
                    inputStream = url.openStream();
                }

                UnicodeInputStream uReader = new UnicodeInputStream(inputStream, null);
                String encoding = uReader.getEncoding();
                // When UnicodeInputStream detects no encoding, the text is read with
                // ResourceUtil.CLIENT_ENCODING instead.
                if (null == encoding) {
                    reader = new InputStreamReader(uReader, ResourceUtil.CLIENT_ENCODING);
                } else {
                    reader = new InputStreamReader(uReader, encoding);

                }
                properties.load(reader);
            } catch (IOException e) {
                properties = null;
                logger.error("Exception While loading the file : " + e);
            } finally {
                // The reader is closed first, then the underlying stream. Each close error is only
                // logged, so the other close still runs.
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        logger.error("Exception While Claosing stream : " + e1);
                    }
                }
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        logger.error("Exception While Claosing stream : " + e1);
                    }
                }
            }
        }
        return new PropertyResourceBundleEx(properties);
    }

    /**
     * Looks up a resource on the class path, using '/' as separator.
     * 
     * @param name
     *            resource name, may contain '\\' separators
     * @return the resource URL, or null if not found
     */
    public static URL getURLFromJar(String name) {
        String tempName = name;
        // Class-loader resource names need '/' separators, but getLocaleFullFileName may insert
        // the platform separator.
        if (name.indexOf('\\') != -1) {
            tempName = name.replace('\\', '/');
        }
        URL url = null;
        ClassLoader cl = ResourceMngHelper.class.getClassLoader();
        if (null != cl) {
            url = cl.getResource(tempName);
        }
        return url;
    }

    /**
     * This method is used to get Properties list .
     * 
     * @param name
     *            Properties file name
     * @return Properties list, if null , load failed
     */
    public static Properties getProperties(String name) {
        InputStream inputStream = null;
        Properties properties = new Properties();
        URL url = null;

        try {
            try {
                inputStream = new FileInputStream(CommonUtil.getAbsolutePath(name));
            } catch (IOException e) {
                // If the file cannot be opened, the result stays null unless a class-path resource
                // is found and recreates it.
                properties = null;
                logger.error("Get property failed :" + e);
            }

            if (inputStream == null) {
                url = getURLFromJar(name);
                if (null != url) {
                    if (null == properties) {
                        properties = new Properties();
                    }
                    inputStream = url.openStream();
                }
            }

            // A null result means neither source was found or reading failed. An empty result is
            // never returned on failure.
            if (inputStream != null) {
                properties.load(inputStream);
            }

        } catch (IOException e) {
            properties = null;
            logger.trace("Get property failed :" + e);
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException exp) {
                logger.trace("Stream can not be closed :" + exp);
            }
        }

        return properties;
    }

    public static String getLocaleFullFileName(String name) {
        char region = '_';
        // locale
        Locale defaultLocale = Locale.getDefault();
        String lang = defaultLocale.getLanguage();
        String country = defaultLocale.getCountry();
        // For locale en_US and name "menu", this gives "style/defaultstyle/locale/en_US/menu" with
        // the platform separator after the locale, so it is "\" on Windows. A locale without a
        // country gives "en_".
        StringBuilder sb = new StringBuilder(DEFAULT_STYLE_LOCALE_DIR).append(lang).append(region).append(country)
                .append(System.getProperty("file.separator"));

        sb.append(name);
        return sb.toString();
    }

    /**
     * Get the values of the given keys from the properties file.
     * 
     * @param fileName
     *            Properties file name
     * @param keys
     *            keys to look up
     * @param defaultValues
     *            default values for the keys with the same index
     * @return the values, all null if the file could not be loaded
     */
    public static String[] getProperty(String fileName, String[] keys, String[] defaultValues) {
        int nLength = keys.length;
        int nLengthDefault = defaultValues.length;

        // Keys beyond the defaults array have no default. For 3 keys and 2 defaults, values[2] is
        // null when the key is absent.
        int nLength2 = Math.min(nLength, nLengthDefault);

        String[] values = new String[nLength];
        Properties properties = getProperties(fileName);

        // When the file could not be loaded, the array has one null entry per key and no defaults
        // are applied.
        if (properties == null) {
            return values;
        }
        for (int i = 0; i < nLength2; ++i) {
            values[i] = properties.getProperty(keys[i], defaultValues[i]);
        }

        for (int i = nLength2; i < nLength; ++i) {
            values[i] = properties.getProperty(keys[i]);
        }

        return values;
    }
}
