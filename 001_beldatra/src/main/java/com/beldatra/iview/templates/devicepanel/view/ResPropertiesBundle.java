/*
 * Loads localized resource strings from up to three properties files and serves them by key. The
 * file paths live in static fields that must be set before getInstance creates the instance. init
 * reads the base file, then the product-directory file, then the product file, copying each later
 * file's entries over the earlier ones, so the product file wins on a shared key. Each path is
 * tried on disk first and otherwise looked up through CommStyleManager.getURLFromJar. getString
 * returns the key itself when no value exists, and setResPropertiesFile drops the cached instance
 * so the next getInstance rereads everything.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.templates.devicepanel.model.ConfigureUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class ResPropertiesBundle {
    private static IviewLogger logger = IviewLogger.getLogger(ResPropertiesBundle.class,"IVIEW");
    private Properties resProperties = null;
    /**
     * Shared across instances by getProperties and getString. It is set to
     * ConfigureUtilities.CLIENT_ENCODING when a loaded file reports no encoding and is left
     * unchanged when one does; getString fills it if it is still empty.
     */
    private static String fileEncoding ="";
    private static String productDirResFile = null;
    private static ResPropertiesBundle m_instance = null;
    private static String resPropertiesFile = null;
    private static String  productResFile = null;
    private ResPropertiesBundle() {
        init();
    }

    public synchronized static ResPropertiesBundle getInstance(){
        if (m_instance == null) {
            m_instance = new ResPropertiesBundle();
        }
        return m_instance;
    }

    private void init(){
        // Each read returns null for a null path or a file found nowhere, so resProperties is
        // created on demand below; it stays null only if all three reads yield null.
        resProperties = getProperties(resPropertiesFile);
        Properties productDirProperties = getProperties(productDirResFile);
        Properties productProperties = getProperties(productResFile);
        if(productDirProperties != null){
            if(resProperties == null){
                resProperties = new Properties();
            }
            propertiesMerge(resProperties,productDirProperties);
        }

        if(productProperties != null){
            if(resProperties == null){
                resProperties = new Properties();
            }
            // Merged after the product-directory file so product-file values override it. For key
            // title with A in the base file, B in the directory file and C in the product file,
            // getString returns C.
            propertiesMerge(resProperties,productProperties);
        }
    }

    /**
     * Returns null only for a null path or a file found neither on disk nor in the jar. A read or
     * decode failure is logged and returns the Properties filled so far, usually empty, so an
     * unreadable file looks like an empty one.
     */
    private Properties getProperties(String fileName){
        Properties properties = new Properties();
        InputStream in = null;
        InputStreamReader inReader = null;
        if(fileName == null){
            logger.warn(" Res Properties file path is null.");
            return null;
        }
        try{
            if(!(new File(fileName)).exists()){
                logger.warn(" Res Properties file"+
                            fileName+" is not exists and load it from the jar file.");
                URL url = CommStyleManager.getURLFromJar(fileName);
                if(null == url){
                    return null;
                }
                in = url.openStream();
            }else{
                in = new FileInputStream(CommonUtil.getAbsolutePath(fileName));
            }
            // The wrapper reports the stream's encoding; when it reports none, the client encoding
            // is used and also recorded in fileEncoding for getString.
            UnicodeInputStream ins = new UnicodeInputStream(in,null);
            String enc = ins.getEncoding();
            if(null == enc){
                fileEncoding = ConfigureUtilities.CLIENT_ENCODING;
                inReader = new InputStreamReader(ins,fileEncoding);
            }else{
                inReader = new InputStreamReader(ins,enc);
            }
            properties.load(inReader);
        } catch(IOException e){
            logger.warn("IOException occurs when load Properties File " +
                        fileName + ". The detail exception is: ");
            logger.trace(e.getMessage(), e);
        }  catch (Exception e1) {
            logger.warn("Exception occurs when load Properties File " +
                fileName + ".The detail exception is: ");
            logger.trace(e1.getMessage(), e1);
        }finally{
            if(null != inReader){
                try {
                    inReader.close();
                } catch (IOException ex) {
                    logger.warn("IOException occurs when close reader "+ex);
                }
            }

            if (in != null) { try {
                in.close();
            } catch (IOException ex) {
                logger.warn("IOException occurs when close Properties File, " +
                            ".The detail exception is: ");
                logger.trace(ex.getMessage(), ex);
            } catch (Exception e2) {
                logger.warn("Exception occurs when close Properties File, " +
                    ".The detail exception is: ");
                logger.trace(e2.getMessage(), e2);
            }
        }
        }
        return properties;
    }

    /**
     * Copies every key of p2 into p1 in place, overwriting duplicates; a null argument makes this
     * a no-op.
     */
    private void propertiesMerge(Properties p1 ,Properties p2){
        if(p1 == null || p2 == null){
            return;
        }
        Enumeration em = p2.propertyNames();
        while(em.hasMoreElements()){
            String name = (String)em.nextElement();
            p1.setProperty(name ,p2.getProperty(name));
        }
    }

    /**
     * Neither product setter resets the cached instance, so a new path takes effect only if set
     * before the first getInstance or before a later setResPropertiesFile.
     */
    public static void setProductResFile(String aProductResFile) {
        productResFile = aProductResFile;
    }
    public static String getProductResFile(){
        return productResFile;
    }

    public static void setProductDirResFile(String aProductDirResFile) {
       productDirResFile = aProductDirResFile;
    }

    public static String getProductDirResFile() {
        return productDirResFile;
    }

    public static void setResPropertiesFile(String filePath) {
        resPropertiesFile = filePath;
        // the next getInstance reads the new file
        m_instance = null;
    }

    public String getResPropertiesFile() {
        return resPropertiesFile;
    }

    public String getString(String key){
        String value = null;
        // A missing key, or no loaded properties at all, returns the key unchanged instead of
        // null.
        if ((resProperties==null)||(!resProperties.containsKey(key))){
            logger.warn("Can't find the" + key);
            value = key;
        }else{
            try{
                if(fileEncoding.equals("")){
                    fileEncoding = ConfigureUtilities.CLIENT_ENCODING;
                }
                // The value is encoded with fileEncoding and decoded with the same charset. If
                // that charset is unsupported or anything else fails, the stored value is returned
                // as read.
                value = new String(resProperties.getProperty(key).getBytes(fileEncoding), fileEncoding);
            }catch (UnsupportedEncodingException e) {
                logger.warn("UnsupportedEncodingException occurs when get the "+ key +"'s value. The detail exception is: ");
                logger.trace(e.getMessage(), e);
                value = resProperties.getProperty(key);
            }catch (Exception e) {
                logger.warn("Exception occurs when get the "+ key +"'s value. The detail exception is: ");
                logger.trace(e.getMessage(), e);
                value = resProperties.getProperty(key);
            }
        }
        return value;
    }

}
