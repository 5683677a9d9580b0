/*
 * Class loader that reads class bytes straight from one directory or one jar file, with one
 * instance cached per path. getDynClassLoader turns backslashes into slashes and then returns the
 * cached loader for the path or creates and records a new one. findClass looks for the class in a
 * map shared by all instances, then among this loader's loaded classes, then in the system loader.
 * Only after that does it read the .class bytes from the jar entry or the file, define the class
 * and record it in the shared map. findResource builds a jar: or file: URL under the same root.
 */
package com.beldatra.iview.framework.classmanangement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import sun.security.action.GetPropertyAction;

public final class DynClassLoader extends ClassLoader
{
    private static IviewLogger logger   = IviewLogger.getLogger(DynClassLoader.class, "IVIEW");

    /**
     * Root of the class path. A directory root always ends with '/', so entry paths can be
     * appended directly.
     */
    private String             strClassPath = "";

    private boolean            isJarFile = false;

    private static final String STR_SEPARATOR    = "/";

    private static final char  CH_SEPARATOR      = '/';

    /**
     * Shared by every instance and keyed by fully qualified name. A class defined by one loader is
     * therefore returned by any other loader's findClass before that loader reads any bytes.
     */
    private static final Map<String, Class> LOADCLASSMAP = Collections.synchronizedMap(new HashMap<String, Class>(16));

    /**
     * One loader per normalised path. It is written only through getDynClassLoader, which is
     * synchronized on the class.
     */
    private static final Map INSTANCEMAP       = new HashMap(16);


    /**
     * Only getDynClassLoader calls this, so backslashes are already replaced. Example: "lib/a.jar"
     * is kept and flagged as a jar, while "classes" becomes "classes/".
     */
    private DynClassLoader(final String inClassPath)
    {
        String strPath = inClassPath;
        if (strPath.endsWith(".jar"))
        {
            isJarFile = true;
        }
        else
        {
            if (strPath.endsWith(STR_SEPARATOR) == false)
            {
                strPath = strPath + STR_SEPARATOR;
            }
        }

        strClassPath = strPath;
    }

    public static synchronized ClassLoader getDynClassLoader(final String packagePath)
    {
        if (null == packagePath || packagePath.trim().length() == 0)
        {
            return null;
        }

        ClassLoader cl;

        // Normalising here lets "a\b" and "a/b" share one loader. The trailing '/' is added only
        // later, so "classes" and "classes/" still get separate loaders.
        String dirPath = packagePath.replace('\\', '/');

        if (INSTANCEMAP.containsKey(dirPath))
        {
            return (ClassLoader) INSTANCEMAP.get(dirPath);
        }
        else
        {
            cl = new DynClassLoader(dirPath);
            recordInstance(dirPath, (DynClassLoader) cl);
            return cl;
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(128);
        sb.append("[");
        sb.append("IsJar=").append(isJarFile).append(", Path=").append(strClassPath);
        // Counts the shared map, so the number covers classes recorded by all loaders, not only
        // this one.
        sb.append(", LoadedClass=").append(LOADCLASSMAP.size());
        sb.append("]");
        return sb.toString();
    }

    @Override
    protected Class<?> findClass(final String className) throws ClassNotFoundException
    {
        logger.trace(getInformation("Begin load class : ", className));
        Class cl = findAllClass(className);
        if (cl != null)
        {
            logger.trace(getInformation("End load class : ", className));
            return cl;
        }

        if (isJarFile)
        {
            // A jar entry is named relative to the jar root, so com.x.A becomes com/x/A.class. For
            // a directory, strClassPath is put in front instead.
            cl = loadJarFile(new StringBuffer(className.replace('.', CH_SEPARATOR)).append(".class").toString(), className);
        }
        else
        {
            cl = loadClassFile(new StringBuffer(strClassPath).append(className.replace('.', CH_SEPARATOR)).append(".class").toString(), className);
        }
        // Both load methods either return a defined class or throw, so a failed load is never
        // recorded.
        recordClass(cl);
        logger.trace(getInformation("End load class : ", className));
        return cl;
    }

    /**
     * First tries super.findResource with the full URL string; if that gives nothing, a URL is
     * built from the string without checking that the resource exists. Only a malformed string
     * yields null.
     */
    @Override
    protected URL findResource(final String resourceName)
    {
        StringBuffer buffer;
        String      strURL = null;

        if (isJarFile)
        {
            buffer = new StringBuffer("jar:file:");
            buffer.append(getRightPath(strClassPath));
            buffer.append("!/");
            // Example: root /opt/lib/a.jar with resource img/x.png gives
            // jar:file:/opt/lib/a.jar!/img/x.png.
            buffer.append(resourceName);

            strURL = buffer.toString();
        }
        else
        {

            buffer = new StringBuffer("file://");

            buffer.append(getRightPath(strClassPath));

            int indexOfSeperator = buffer.indexOf(":", 6);

            if (indexOfSeperator != -1)
            {
                buffer.insert(indexOfSeperator + 1, "@");
            }

            String checkResourceName = buffer.toString() + resourceName;

            strURL = checkResourceName;
        }

        URL url = null;

        try
        {
            url = super.findResource(strURL);

            if (url != null)
            {
                return url;
            }

            url = new URL(strURL);

        }
        catch (MalformedURLException mue)
        {
            return null;
        }

        return url;
    }

    /**
     * Paths containing ".." get the user.dir system property in front, read in a privileged block.
     * In every case the platform separator is then turned into '/'.
     */
    private String getRightPath(final String filePath)
    {
        String strPath = "";
        String strRight;
        if (filePath.indexOf("..") == -1)
        {
            strRight = filePath;
        }
        else
        {
            String userDir = (String)AccessController.doPrivileged(new GetPropertyAction("user.dir"));
            strRight = userDir + "/" + filePath;
        }

        return strRight.replace(File.separatorChar, '/');
    }

    private static Class findDynLoadedClass(final String className)
    {
        if (LOADCLASSMAP.containsKey(className))
        {
            return (Class) LOADCLASSMAP.get(className);
        }
        else
        {
            return null;
        }
    }

    /**
     * Synchronized on the class; a later class with the same name replaces the earlier map entry.
     */
    private static synchronized void recordClass(final Class inClass)
    {
        if (inClass == null)
        {
            return;
        }

        LOADCLASSMAP.put(inClass.getName(), inClass);
    }

    private static void recordInstance(final String strClassPath, final DynClassLoader dclDynClassLoader)
    {
        if (strClassPath == null || dclDynClassLoader == null)
        {
            return;
        }
        INSTANCEMAP.put(strClassPath, dclDynClassLoader);
    }

    /**
     * Returns null when none of the three sources has the class. System-loader exceptions are only
     * traced, so the search falls through to reading bytes.
     */
    private Class findAllClass(final String className)
    {
        Class clsLoadedClass = findDynLoadedClass(className);
        if (clsLoadedClass != null)
        {
            logger.trace("Class has been loaded at findDynLoadedClass: " + className);
            return clsLoadedClass;
        }

        clsLoadedClass = super.findLoadedClass(className);
        if (clsLoadedClass != null)
        {
            logger.trace("Class has been loaded at findLoadedClass: " + className);
            return clsLoadedClass;
        }

        try
        {
            clsLoadedClass = super.findSystemClass(className);
            if (clsLoadedClass != null)
            {
                logger.trace(getInformation("Class has been loaded at findSystemClass: ", className));
                return clsLoadedClass;
            }
        }
        catch (ClassNotFoundException nfe)
        {
            logger.trace(getInformation("Not found class at super.findSystemClass(String): ", className));
        }
        catch (Exception ex)
        {
            logger.trace(getInformation("Exception when invoke super.findSystemClass(String):", className));
        }
        return clsLoadedClass;
    }

    /**
     * Opens the jar with verification on, scans the entries in order for one that
     * ResourceUtil.areEquals matches to the name, and defines the class from that entry. An
     * exception while opening or reading, or the lack of a matching entry, becomes
     * ClassNotFoundException.
     */
    private Class loadJarFile(final String jarEntryName, final String className) throws ClassNotFoundException
    {
        Class cls = null;
        JarFile jar    = null;
        InputStream in = null;

        try
        {
            jar = new JarFile(CommonUtil.getAbsoluteFile(strClassPath), true, JarFile.OPEN_READ);
            Enumeration en = jar.entries();
            ZipEntry entry = null;
            while (en.hasMoreElements())
            {
                entry = (ZipEntry) en.nextElement();
                if (ResourceUtil.areEquals(entry.getName(), jarEntryName))
                {
                    in = jar.getInputStream(entry);
                    // The inner loadClass already closes this stream; the finally block below
                    // closes it again along with the jar.
                    cls = loadClass(in, className);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            logger.trace(getInformation("Exception when load jar file. class name: ", className));
            logger.trace(e.getMessage(), e);
            throw new ClassNotFoundException(getExceptionMessage(className));
        }
        finally
        {
            try
            {
                if (jar != null)
                {
                    jar.close();
                }
            }
            catch (IOException e)
            {
                logger.trace("Exception when close file. ");
                logger.trace(e.getMessage(), e);
            }
            try
            {
                if (null != in)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                logger.trace("IOException while closing file. ");
                logger.trace(e.getMessage(), e);
            }
        }
        if (cls != null)
        {
            return cls;
        }
        else
        {
            logger.trace(getInformation("After Load jar file, the class still is null. class name: ", className));
            throw new ClassNotFoundException(getExceptionMessage(className));
        }
    }

    /**
     * Reads the file at the full path built by findClass. Any exception, such as a missing file,
     * becomes ClassNotFoundException without the cause being logged.
     */
    private Class loadClassFile(final String strFilePath, final String className) throws ClassNotFoundException
    {
        InputStream  in = null;
        try
        {
            in = new FileInputStream(CommonUtil.getAbsoluteFile(strFilePath));
            return loadClass(in, className);
        }
        catch (Exception e)
        {
            throw new ClassNotFoundException(getExceptionMessage(className));
        }
        finally
        {
            if (null != in)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    logger.trace("IOException Occured while closing the stream");
                }
            }
        }
    }

    /**
     * Copies the stream into memory one byte at a time, closes it, and defines the class under the
     * given name with this loader. defineClass can still throw an error if the bytes are not a
     * valid class or name another class.
     */
    private Class loadClass(final InputStream in, final String className) throws ClassNotFoundException
    {
        if (in == null || className == null)
        {
            throw new ClassNotFoundException(getExceptionMessage(className));
        }
        byte[] result = null;
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        try
        {
            int data = in.read();
            while (data != -1)
            {
                bais.write(data);
                data = in.read();
            }
            result = bais.toByteArray();
        }
        catch (IOException e)
        {
            logger.trace(getInformation("IOException when load class: ", className));
            logger.trace(e.getMessage(), e);
            throw new ClassNotFoundException(getExceptionMessage(className));
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (bais != null)
                {
                    bais.close();
                }
            }
            catch (IOException ex)
            {
                logger.trace("Exception when close file.");
                logger.trace(ex.getMessage(), ex);
            }
        }
        return super.defineClass(className, result, 0, result.length);
    }

    /**
     * Appends toString, so trace lines and exception messages show the jar flag, the root path and
     * the shared class count.
     */
    private String getInformation(final String strMessage, final String className)
    {
        StringBuffer sb = new StringBuffer(strMessage);
        sb.append(className).append(" ");
        sb.append(toString());
        return sb.toString();
    }

    private String getExceptionMessage(final String className)
    {
        StringBuffer sb = new StringBuffer("Class: ");
        sb.append(className).append(" not found. ");
        sb.append(toString());
        return sb.toString();
    }
}
