package com.beldatra.iview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.startup.StartupClassLoader;

/**
 * State written by SerializationHandler is read back. Its own class: the "serialize" switch is
 * read once when SerializationHandler loads, so it needs a JVM where nothing loaded it before.
 */
public class SerializationTest
{
    static
    {
        System.setProperty("serialize", "true");
    }

    @SuppressWarnings("unchecked")
    @Test(timeout = 30000)
    public void stateWrittenAndReadBack() throws Exception
    {
        File conf = new File("configuration");
        boolean had = conf.exists();
        String folder = "serialtest" + System.nanoTime();
        try
        {
            // the launcher's loader, whose serialized index is written with the state
            StartupClassLoader.createInstance();
            String name = "mainfrm/iview/util/Res";
            String title = ResourceMng.getInstance().getResourceBundleFromPropertyFile(name)
                .getString("Progresshandler.title.text");
            // a session looks up icons too: their cache is written with the client directory
            ResourceMng.getInstance().getIconDirect("serialtest.gif");
            // and the style file lists of a folder (kept in AllPathFiles.dat)
            String styleDir = "style/defaultstyle/conf/mainfrm";
            CommStyleManager.getInstance().getAllFilesFromAllPaths(styleDir);
            SerializationHandler.getInstance().writeSerializedData(folder);
            String[] written = new File(SerializableTool.SER_DIR + folder).list();
            assertTrue(null != written && String.join(",", written).contains("DefaultResBundle_")
                && String.join(",", written).contains("IconResource_"));
            ResourceMng.getInstance().removeResourceBundle(name);
            SerializationHandler.getInstance().readSerializedData(folder);
            // the bundle is back in the cache from the written state, not from its properties file
            Field cache = ResourceMng.class.getDeclaredField("defaultResBundles");
            cache.setAccessible(true);
            Properties back = ((Map<String, Properties>) cache.get(null)).get(name);
            assertEquals(title, back.getProperty("Progresshandler.title.text"));
            Field paths = CommStyleManager.class.getDeclaredField("allPathFiles");
            paths.setAccessible(true);
            assertTrue(((Map<String, String[]>) paths.get(null)).containsKey(styleDir));
        }
        finally
        {
            CommonUtil.deleteDir(had ? new File(SerializableTool.SER_DIR + folder) : conf);
        }
    }
}
