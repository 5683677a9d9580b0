package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.StartupClassLoader;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Vector;

/**
 * This class implements task that files created by tool should be update with
 * the change of modules accroding to the file name.<br>
 * The method to identify old files and map to the updated files is described
 * below:<br>
 * 1.Seek files in directory conf/ For each file 2.If a single file is changed
 * Correspond to the file in order to find updated files(Method H01);<br>
 * increase the handled file's name to the key and described below:<br>
 * [method H01]<br>
 * 1.For each directory that is relative of conf/,replace old dir to new dir 1)
 * If the transformed dir is exists,continue and find the next transformed dir
 * 2) Else then return null 2.Make up the updated file name 3.Check the updated
 * file is exists Yes:return the full name; No:return null;<br>
 * The method to get a reference of a module and do call back operation
 * described below:<br>
 * After found transformed file,the tool will call the corresponding interface
 * to do deal with updated files. Upon here the tool constructed with extend
 * mechanism, which means it can identify updated action modules by
 * updateclient.xml file extended. So: This file should be described as<br>
 * <structurefile><br>
 * <areadesc desc="updatelist"><br>
 * <paras><br>
 * <item name="ClassName" value="com.gse.scp.dtuimpl.module.MyCallBack"/><br>
 * <item name="MethodName" value="updateMyFiles"/><br>
 * </paras><br>
 * </areadesc><br>
 * </structurefile><br>
 * Then the tool should use java reflection to get a reference of a
 * MyCallBack instance, and use the instance call its function
 * <code>updateMyFiles</code>
 */

public class UpdateTool
{
    /**
     * IviewLogger's instance to log the trace during process.
     */
    private static IviewLogger logger
        = IviewLogger.getLogger(UpdateTool.class, "IVIEW");

    /**
     * Path of framework updateclient.xml in defaultstyle/conf.
     */
    private static final String FRAMEWORK_UPDATE_FILE
        = "conf/mainfrm/updateclient";

    /**
     * The tool will update old files in this directory.<br>
     * Calling method <code> UpdateTool.getOldWorkingDir() </code> to get the
     * value in other modules
     */
    private static String _oldWorkingDir = null;

    /**
     * After the tool updated old files,it will create new files in this
     * directory.<br>
     * Calling method <code> UpdateTool.getNewWorkingDir() </code> to get the
     * value in other modules.
     */
    private static String _newWorkingDir = null;

    public UpdateTool()
    {
    }

    /**
     * Get the old working directory.
     * @return _oldWorkingDir String
     */
    public static String getOldWorkingDir()
    {
        return _oldWorkingDir;
    }

    /**
     * Get the new working directory.
     * @return _newWorkingDir String
     */
    public static String getNewWorkingDir()
    {
        return _newWorkingDir;
    }

    /**
     * DeleteSerializableFiles.
     * @param oldDir
     *            oldDir
     */
    private static void deleteSerializableFiles(String oldDir)
    {
        // Relative to the given directory; startUpdate passes the new working directory. Only
        // files directly inside are removed, then the folder itself.
        String serializableDirName = oldDir + "/configuration/Serializable";
        File serializableDir = new File(serializableDirName);
        if (serializableDir.exists() && serializableDir.isDirectory())
        {
            File[] files = serializableDir.listFiles();
            for (File f : files)
            {
                f.delete();
            }
            serializableDir.delete();
        }
    }

    /**
     * Startup the update action.
     * @param oldDir
     *            The work directory that can be modified when updating.
     * @param newDir
     *            The new working directory.
     */
    public static void startUpdate(String oldDir, String newDir)
    {
        // The cache under the new directory and the saved GUI state under the old one are cleared
        // before any update method runs.
        deleteSerializableFiles(newDir);
        deleteGuisavedInforamtion(oldDir);


        // Four flag/value pairs, so the array length must stay 8.
        String[] params = new String[8];
        int i = 0;
        params[i++] = "-debuglevel";
        params[i++] = "1";
        params[i++] = "-showtrace";
        params[i++] = "false";
        params[i++] = "-enabledebug";
        params[i++] = "true";
        params[i++] = "-tracefile";
        params[i++] = "UpdateTrace.txt";
        DebugTracer.identifyDebugParam(params);

        logger.trace("old working dir:" + oldDir);
        logger.trace("new working dir:" + newDir);

        // A trailing separator is added when missing, e.g. "/opt/old" becomes "/opt/old/". Other
        // code appends names such as "plugins" directly.
        if (oldDir.endsWith("/") || oldDir.endsWith("\\"))
        {
            _oldWorkingDir = oldDir;
        }
        else
        {
            _oldWorkingDir = oldDir + '/';
        }

        if (newDir.endsWith("/") || newDir.endsWith("\\"))
        {
            _newWorkingDir = newDir;
        }
        else
        {
            _newWorkingDir = newDir + '/';
        }
        // Here, all jar files in $INSTALL_HOME/plugins directory are loaded in
        // JVM. Both run only after both working directories are set, because the
        // plug-in lookups read getNewWorkingDir.
        loadJars();
        loadUpdateFiles();
    }

    /**
     * Get old file name.
     * @return String
     */
    public static String getOldFileName()
    {
        // Same value as getOldWorkingDir.
        return _oldWorkingDir;
    }

    /**
     * LoadUpdateFiles.
     */
    private static void loadUpdateFiles()
    {
        /*
         * open the framework updateclient file to find the update module's
         * information
         */
        UpdateList list = UpdateList.loadUpdateList(FRAMEWORK_UPDATE_FILE,
                                                    false);
        // A missing framework file still lets ext_ and plug-in entries run.
        if (null == list)
        {
            list = new UpdateList();
        }

        /*
         * load update information from updateclient.xml under style/conf/ext_*
         */
        if (null != extPaths && extPaths.length > 0)
        {
            for (int i = 0; i < extPaths.length; i++)
            {
                // ext_ folders are loaded in name order, e.g. conf/ext_a/updateclient before
                // conf/ext_b/updateclient.
                list.loadExtUpdateList(
                    "conf/" + extPaths[i] + "/updateclient", false);
            }
        }

        // Plug-in files come last. A class name is registered only once, so an earlier source wins
        // when several list the same class.
        String[] pluginPaths = getPluginPath();
        if (null != pluginPaths && pluginPaths.length > 0)
        {
            for (String pluginPath : pluginPaths)
            {
                list.loadExtUpdateList(pluginPath, true);
            }
        }

        /*
         * Do the update operation for each module.
         */
        Vector updationList = list.getUpdateList();
        // Methods run in list order, that is by serial number, with unnumbered entries where they
        // were appended.
        if (updationList != null && updationList.size() > 0)
        {
            String className = null;
            String methodName = null;
            UpdateInformation updateInformation = null;
            int size = updationList.size();
            for (int i = 0; i < size; i++)
            {
                updateInformation = (UpdateInformation)updationList
                    .elementAt(i);
                className = updateInformation.getClassName();
                methodName = updateInformation.getMethodName();
                update(className, methodName);
            }
        }
    }

    /**
     * Update.
     * @param className
     *            String
     * @param methodName
     *            String
     */
    private static void update(String className, String methodName)
    {
        logger.trace("Start to invoke: " + className + '.' + methodName);
        try
        {
            // The class needs a public no-argument constructor and a public method of this name
            // without parameters. A new instance is made for every call.
            Class c = Class.forName(className);
            Object obj = c.newInstance();
            // null as parameter types and arguments stands for a method without parameters.
            Method m = c.getMethod(methodName, null);
            m.invoke(obj, null);
        }
        catch (Exception e)
        {
            // Any failure, including an exception thrown by the method itself, is only logged, so
            // the remaining modules still run.
            logger.trace(e.getMessage(), e);
            logger.trace("Failed to invoke: " + className + '.' + methodName);
            return;
        }
        logger.trace("Succeed to invoke: " + className + '.' + methodName);
    }

    /**
     * FileFilter.
     */
    private static FileFilter pathFilter = new FileFilter()
    {
        /*
         * Implement accept method of the FileFilter interface.
         */
        public boolean accept(File pathName)
        {
            /*
             * Only accept the directory which starts with "ext_".
             */
            if (pathName.isDirectory()
                && pathName.getName().indexOf("ext_") == 0)
            {
                // Only directories whose name starts with "ext_"; files with that prefix are
                // ignored.
                return true;
            }
            return false;
        }
    };

    /**
     * Save ext_* path in conf directory.
     */
    public static String[] extPaths = getExtPath();

    /**
     * GetExtPath.
     * @return String[]
     */
    public static String[] getExtPath()
    {
        // Resolved through CommonUtil rather than the working directories. It runs once when the
        // class loads to fill extPaths. Returns a sorted array, empty but never null when nothing
        // matches.
        File confPath
            = CommonUtil.getAbsoluteFile("style/defaultstyle/conf/");
        if (confPath.exists())
        {
            File[] extPaths = confPath.listFiles(pathFilter);
            if (extPaths != null && extPaths.length > 0)
            {
                String[] extPathsName = new String[extPaths.length];
                for (int i = 0; i < extPaths.length; i++)
                {
                    extPathsName[i] = extPaths[i].getName();
                }
                Arrays.sort(extPathsName);
                return extPathsName;
            }
        }
        return new String[0];
    }

    /**
     * Get plugin path.
     * @return String[]
     */
    private static String[] getPluginPath()
    {
        String pluginsDirPath = getNewWorkingDir() + "/plugins";
        File pluginsDir = CommonUtil.getAbsoluteFile(pluginsDirPath);
        String[] pluginsPath = new String[0];

        if (pluginsDir.exists())
        {
            File[] tmpPluginsPath = pluginsDir.listFiles(pluginFilter);

            if (null != tmpPluginsPath && tmpPluginsPath.length > 0)
            {
                int length = tmpPluginsPath.length;
                pluginsPath = new String[length];
                for (int i = 0; i < length; i++)
                {
                    try
                    {
                        // File.toURL ends an existing folder's URL with '/', so the update file
                        // name can be appended directly. A jar becomes a jar URL to its inner
                        // entry.
                        String tmpStr = tmpPluginsPath[i].toURL().toString();
                        if (tmpStr.endsWith(".jar"))
                        {
                            pluginsPath[i] = PluginUtil.jarPathToJarURL(tmpStr,
                                "style/conf/updateclient.xml").toString();
                        }
                        else
                        {
                            pluginsPath[i] = tmpStr
                                .concat("style/conf/updateclient.xml");
                        }
                    }
                    catch (MalformedURLException e)
                    {
                        // The entry stays null when its URL cannot be built.
                        logger.trace("MalformedURLException in getPluginPath :"
                                     + tmpPluginsPath[i]);
                    }

                }
            }
        }
        return pluginsPath;
    }

    /**
     * FileFilter.
     */
    private static FileFilter pluginFilter = new FileFilter()
    {
        /*
         * Implement accept method of the FileFilter interface.
         */
        public boolean accept(File pathName)
        {
            /*
             * Only accept the file which is directory or jar file.
             */
            if (pathName.isDirectory()
                || pathName.getName().endsWith(".jar"))
            {
                return true;
            }

            return false;
        }
    };

    /**
     * Get the jar file name and path,then put the jar file to jar loader.
     */
    private static void loadJars()
    {
        StartupClassLoader startUp = StartupClassLoader.createInstance();

        File plugins = CommonUtil.getAbsoluteFile(getNewWorkingDir() +
                                                  "/plugins");
        if (plugins.exists())
        {
            // Both plug-in folders and jars are handed to the class loader.
            File[] jarFiles = plugins.listFiles(pluginFilter);

            if (null != jarFiles && jarFiles.length > 0)
            {
                startUp.installPlugins(jarFiles, false);
            }
        }
    }

    /**
     * This method will delete the saved information files of the GUI and
     * recreate the empty directory.
     */
    private static void deleteGuisavedInforamtion(String oldDir)
    {
        // For example <oldDir>/<user dir>GUIstyle/. The whole folder is removed and then recreated
        // empty.
        String saveFilePath = oldDir + '/'
                              + CommStyleManager.getInstance().getUserDir()
                              + "GUIstyle"
                              + "/";
        File f = new File(saveFilePath);

        if (null == f)
        {
            return;
        }

        deleteRecursive(f);
        // mkdir creates only the last level, so this fails when the parent folder is missing. The
        // failure is only logged.
        boolean isCreated = f.mkdir();

        if (false == isCreated)
        {
            logger.trace("GUI directory is not cretaed");
        }

    }

    /*
     * Delete the directory and everything under it.
     */
    private static void deleteRecursive(File parentDir)
    {
        File files[] = parentDir.listFiles();

        // listFiles gives null when the path is missing or not a directory. Then nothing is
        // deleted, not even the path itself.
        if (null == files)
        {
            return;
        }

        boolean isDeleted = false;

        for (File f : files)
        {
            if (f.isDirectory())
            {
                // Children go first, because File.delete removes only empty directories.
                deleteRecursive(f);
                isDeleted = f.delete();

                if (false == isDeleted)
                {
                    logger.trace("GUI saveInformation is not deleted");
                }

                continue;
            }
            isDeleted = f.delete();

            if (false == isDeleted)
            {
                logger.trace("GUI saveInformation is not deleted");
            }
        }
        isDeleted = parentDir.delete();

        if (false == isDeleted)
        {
            logger.trace("GUI directory is not deleted");
        }

    }

    /*
     * This method can be invoked directly from the command line. The Command
     * line must be described like: java
     * com.beldatra.iview.commstyle.utils.UpdateTool <oldWorkingDir>
     * <newWorkingDir>
     */
    public static void main(String[] args)
    {
        // Both directories are required. Further arguments are ignored.
        if (args.length < 2)
        {
            logger
                .trace("java com.beldatra.iview.commstyle.utils.UpdateTool <oldWorkingDir> <newWorkingDir>");
            return;
        }
        String oldDir = args[0];
        String newDir = args[1];
        startUpdate(oldDir, newDir);
    }

}
