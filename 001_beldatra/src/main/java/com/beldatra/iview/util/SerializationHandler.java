/*
 * Coordinates saving and loading of serialized state across the resource manager, the
 * communication-style manager and the plugin handler, all gated by the serialize system property.
 * Reads use the last folder recorded by CommStyleManager and fall back to serFolder or "Default".
 * Writes first store the folder list, then have each component write to the chosen folder.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.util.log.IviewLogger;

public final class SerializationHandler
{
    private static IviewLogger logger = IviewLogger.getLogger(SerializationHandler.class,
            "IVIEW");

    /**
     * Created lazily by getInstance, with double-checked locking on the class object.
     */
    private static SerializationHandler instance = null;

    /**
     * Captured once at class load; only the extra plugin write in writeSerializedData() uses it.
     */
    private static String serializeFolder = System.getProperty("serFolder", "Default");

    /**
     * True only when the system property serialize equals "true", ignoring case; it is read once
     * at class load, so later changes are not seen.
     */
    private static boolean enableSerialization = Boolean.getBoolean("serialize");

    private SerializationHandler()
    {

    }

    public static SerializationHandler getInstance()
    {

        if (null == instance)
        {
            synchronized (SerializationHandler.class)
            {
                if (null == instance)
                {
                    instance = new SerializationHandler();
                }
            }
        }
        return instance;
    }

    public static boolean isEnableSerialization()
    {
        return enableSerialization;
    }

    public void readSerializedData()
    {
        if (enableSerialization)
        {
            // The folder list must be loaded before the last entry is asked for.
            CommStyleManager.readFolderList();
            // get the last used folder name
            String savedFolder = CommStyleManager.getLastFolderEntry();
            if (null == savedFolder)
            {
                // use default folder(if present none else will be created)
                readSerializedData(System.getProperty("serFolder", "Default"));
            }
            else
            {
                readSerializedData(savedFolder);
            }
        }
    }

    public void writeSerializedData()
    {
        if (enableSerialization)
        {
            CommStyleManager.writeFolderList();
            // serFolder is read again here, and then the plugins are written a second time, to the
            // folder captured at class load.
            writeSerializedData(System.getProperty("serFolder", "Default"));
            //write serializable modules
            PluginSerializationHandler.writeSerializedResource(serializeFolder);
        }
    }

    public void writeSerializedData(String folderPath)
    {
        if (enableSerialization)
        {
            ResourceMng.getInstance().writeSerializedResource(folderPath);
            CommStyleManager.writeSerializedResource(folderPath);
            //write serializable modules
            PluginSerializationHandler.writeSerializedResource(folderPath);
        }
    }

    public void readSerializedData(String folderPath)
    {

        // The two debug timestamps bracket the read for timing and are logged even when
        // serialization is disabled.
        logger.debug("@iviewPerf: readSErialziedData started:" + folderPath + "time:"
                + System.currentTimeMillis());
        if (enableSerialization)
        {
            ResourceMng.getInstance().readSerializedResource(folderPath);
            CommStyleManager.readSerializedResource(folderPath);
            //read the serializable modules
            PluginSerializationHandler.readSerializedResource(folderPath);
        }

        logger.debug("@iviewPerf: readSErialziedData started:" + folderPath + "time:"
                + System.currentTimeMillis());
    }
}
