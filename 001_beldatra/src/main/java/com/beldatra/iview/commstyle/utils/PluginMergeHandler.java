package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * It is the object used to merge the single xml file which is in the user
 * directory or the all user directory.
 */
public class PluginMergeHandler
{
    /**
     * IviewLogger's instance to log the trace.
     */
    private static IviewLogger logger = IviewLogger
                                          .getLogger(PluginMergeHandler.class,
                                                     "IVIEW");

    /**
     * The folder name of plug-in.
     */
    private String pluginFolderName = null;

    /**
     * The folder name of users.
     */
    private String userFolderName = null;

    /**
     * File separator.
     */
    private static final String SEPARATOR = File.separator;

    /**
     * The config folder name.
     */
    private static final String CONF = "conf/";

    /**
     * The integrate folder name.
     */
    private static final String INTEGRATE = "integrate/";

    /**
     * Prefix of a jar URL. It is followed by the jar's file path, '!' and the entry path, e.g.
     * jar:file:/<newWorkingDir>plugins/p.jar!/style/conf/a.xml.
     */
    private static final String JAR = "jar:file:/";

    /**
     * Folder inside each plug-in that holds product style files, with one sub folder per target
     * plug-in folder name.
     */
    private static final String PRODUCT_STYLE = "/style/productstyle/";

    /**
     * Appended to the new working directory to reach the root of all plug-ins.
     */
    private static final String PLUGIN = "/plugins";

    /**
     * When true, the old style file is looked up under the given sub path
     * instead of always under "conf/".
     */
    private boolean isR9Updation = false;

    /**
     * Constructor for R9 updation merging.
     * @param folderName
     *            The folder to lookup for style files.
     */
    public PluginMergeHandler(String folderName)
    {
        // Both folder names are the same. The flag is set after delegating, so the two-argument
        // constructor always leaves it false.
        this(folderName, folderName);
        isR9Updation = true;
    }

    /**
     * Constructor.
     * @param pluginFolderName
     *            The folder name of plug-in.
     * @param userFolderName
     *            The folder name of users.
     */
    public PluginMergeHandler(String pluginFolderName, String userFolderName)
    {
        this.pluginFolderName = pluginFolderName;
        this.userFolderName = userFolderName;
    }

    /**
     * merge data of the existed user style file in the user folder.
     * @param fileName
     *            one file name in plugin.xml file, like comprod.dll.xml
     */
    public void mergeToUser(String fileName)
    {
        // Plain variant: the sub path is conf/, the same place the old file is read from when the
        // R9 flag is off.
        mergeUser(fileName, CONF);
    }

    /**
     * merge data of the existed user style file in the all user folder.
     * @param fileName
     *            one file name in plugin.xml file, like comprod.dll.xml
     */
    public void mergeToAllUser(String fileName)
    {
        mergeAllUser(fileName, CONF);
    }

    /**
     * merge data of the existed user style file in the user/integrate folder.
     * @param fileName
     *            one file name in plugin.xml file, like comprod.dll.xml
     * @param path
     *            the file path after "integrate/"
     */
    public void mergeToUser(String fileName, String path)
    {
        // The sub path becomes integrate/<path> plus the platform separator, e.g. "abc" gives
        // "integrate/abc\" on Windows. The backslash is turned into '/' only where a jar URL is
        // built.
        path = INTEGRATE + path + SEPARATOR;
        mergeUser(fileName, path);

    }

    /**
     * merge data of the existed user style file in the allUser/integrate
     * folder.
     * @param fileName
     *            one file name in plugin.xml file, like comprod.dll.xml
     * @param path
     *            the file path after "integrate/"
     */
    public void mergeToAllUser(String fileName, String path)
    {
        path = INTEGRATE + path + SEPARATOR;
        mergeAllUser(fileName, path);
    }

    /**
     * merge data of the existed user style file.
     * @param fileName
     *            one file name in plugin.xml file, like comprod.dll.xml
     * @param path
     *            the sub path, "conf/" or "integrate/.../"
     */
    private void mergeUser(String fileName, String path)
    {
        // get all user folder
        File[] userFiles = CommonUtil.getAbsoluteFile(MergeUtil._oldUserAbsDir)
                                     .listFiles(filter);
        // listFiles returns null when the old user root is missing or unreadable. With no user
        // entries there is nothing to merge.
        if (null == userFiles || userFiles.length == 0)
        {
            return;
        }

        CommStyleInfo commStyleInfo = null;
        File userAbsDir = null;
        String userName;
        String oldStylePath;
        String newStylePath;
        CommStyleInfo defaultStyleInfo = null;
        // 1.check if the user file has the same name in user directory
        // 2.if has, get the existed user file content
        // 3.merge with plug-in define
        // 4.merge with default style file
        // 5.write file to user directory
        for (int i = 0; i < userFiles.length; i++)
        {
            // Every directory or jar under the old user root counts as one user. The new file goes
            // to the same user name under the new user root.
            userAbsDir = CommonUtil.getAbsoluteFile(MergeUtil
                                                        .filterPath(userFiles[i]
                                                                        .getAbsolutePath()));
            userName = MergeUtil.getUserName(MergeUtil
                                                 .filterPath(userAbsDir
                                                                 .getAbsolutePath())
                                             + fileName);
            // With the R9 flag the old file is read from the same sub path the new one is written
            // to. Otherwise it is always read from conf/, even when writing into integrate/.
            if (isR9Updation)
            {
                oldStylePath = MergeUtil._oldUserAbsDir + userName + path
                               + userFolderName + SEPARATOR + fileName;
            }
            else
            {
                oldStylePath = MergeUtil._oldUserAbsDir + userName + CONF
                               + userFolderName + SEPARATOR + fileName;
            }
            // A user without the old file gets no new file at all.
            if (!CommonUtil.getAbsoluteFile(oldStylePath).exists())
            {
                continue;
            }
            commStyleInfo = CommStyleManager.getInstance()
                                            .getAbsCommStyleFile(oldStylePath);

            // A file that cannot be loaded as a style file is skipped, not written empty.
            if (null == commStyleInfo)
            {
                continue;
            }

            newStylePath = MergeUtil._newUserAbsDir + userName + path
                           + pluginFolderName + SEPARATOR + fileName;
            // writeStyle needs the parent folders of the new path, so they are created first when
            // the file is not there yet.
            if (!CommonUtil.getAbsoluteFile(newStylePath).exists())
            {
                File newFile = new File(newStylePath);
                if (!(newFile.getParentFile()).exists())
                {
                    (newFile.getParentFile()).mkdirs();
                }
            }

            // 0 means no folder or jar named after pluginFolderName is under plugins. In that case
            // the user's file is carried over without merging.
            int jarType = checkJarFile();
            // There is jar action,merge with default style file from jar file
            if ((jarType != 0))
            {
                defaultStyleInfo = mergeProductWithDefault(path, fileName,
                                                           jarType);

                if (null != defaultStyleInfo)
                {
                    // The default and product content goes first and the user's content second.
                    // The result is what gets written.
                    commStyleInfo = MergeUtil
                        .merge(defaultStyleInfo, commStyleInfo, false);
                }

            }

            // Written even when no default or product file was found, so an existing old user file
            // is always carried over.
            commStyleInfo.writeStyle(newStylePath, false);
        }
    }

    /**
     * merge data of the existed user style file.
     * @param fileName
     *            one file name in plugin.xml file, like comprod.dll.xml
     * @param path
     *            the sub path, "conf/" or "integrate/.../"
     */
    private void mergeAllUser(String fileName, String path)
    {

        // get all user folder
        File[] userFiles = CommonUtil
            .getAbsoluteFile(MergeUtil._oldAllUserAbsDir).listFiles(filter);
        // The entries found are not read further. An old all-user root without any directory or
        // jar means nothing is merged.
        if (null == userFiles || userFiles.length == 0)
        {
            return;
        }

        // Unlike mergeUser there is a single all-user folder, so at most one file is read and
        // written.
        CommStyleInfo commStyleInfo = null;
        CommStyleInfo defaultStyleInfo = null;
        String oldStylePath;
        String newStylePath;

        // 1.check if the user file has the same name in user directory
        // 2.if has, get the existed user file content
        // 3.merge with plug-in define
        // 4.merge with default style file
        // 5.write file to user directory
        // before merge, check if the user style file exists
        if (isR9Updation)
        {
            // Same rule as for single users: the R9 flag chooses between the given sub path and
            // conf/.
            oldStylePath = MergeUtil._oldAllUserAbsDir + path + userFolderName
                           + SEPARATOR + fileName;
        }
        else
        {
            oldStylePath = MergeUtil._oldAllUserAbsDir + CONF + userFolderName
                           + SEPARATOR + fileName;
        }
        // Nothing is written when the old all-user file is missing or cannot be loaded.
        if (!CommonUtil.getAbsoluteFile(oldStylePath).exists())
        {
            return;
        }

        commStyleInfo = CommStyleManager.getInstance().getAbsCommStyleFile(
                                                                           oldStylePath);

        if (null == commStyleInfo)
        {
            return;
        }
        newStylePath = MergeUtil._newAllUserAbsDir + path
                       + pluginFolderName + SEPARATOR + fileName;
        // Parent folders are created ahead of writeStyle, as for single users.
        if (!CommonUtil.getAbsoluteFile(newStylePath).exists())
        {
            File newFile = new File(newStylePath);

            if (!(newFile.getParentFile()).exists())
            {
                (newFile.getParentFile()).mkdirs();
            }

        }

        int jarType = checkJarFile();

        // There is jar action,merge with default style file from jar file
        if ((jarType != 0))
        {
            // Merged default and product content is the base. The all-user content is merged over
            // it as the second argument.
            defaultStyleInfo = mergeProductWithDefault(path, fileName, jarType);

            if (null != defaultStyleInfo)
            {
                commStyleInfo = MergeUtil
                    .merge(defaultStyleInfo, commStyleInfo, false);
            }

        }

        // Without any default or product file the old content is written unchanged.
        commStyleInfo.writeStyle(newStylePath, false);

    }

    /**
     * Check the merge mode of ProductStyle. Collects and merges the product
     * style file of this plug-in folder from every plug-in, or returns null
     * if none is found.
     * @param fileName
     *            one file name in plugin.xml file, like comprod.dll.xml
     * @param path
     *            the sub path, "conf/" or "integrate/.../"
     */
    private CommStyleInfo checkMergeProductMode(String fileName, String path)
    {
        // Running result. It stays null when no plug-in supplies the file.
        CommStyleInfo mergeStyleInfo = null;

        // Get the all plug-in.
        String[] plugins = getPlugins();
        // getPlugins never returns null, so length is 0 when the plugins root is missing or empty.
        // The order comes from listFiles, which has no guaranteed order, and it decides which
        // plug-in's content is merged first.
        int length = plugins.length;
        CommStyleInfo destStyleInfo = null;
        String productStylePath = null;

        // For every plug-in, check it.
        for (int i = 0; i < length; i++)
        {
            // A jar is searched by entry name, a directory through the file system.
            if (plugins[i].endsWith(".jar"))
            {
                destStyleInfo = getProductStyleFromJar(plugins[i], fileName,
                                                       path);
            }
            else
            {
                // Example: plug-in folder p gives
                // <newWorkingDir>/plugins<sep>p/style/productstyle/.
                productStylePath = UpdateTool.getNewWorkingDir() + "/plugins"
                                   + SEPARATOR + plugins[i] + PRODUCT_STYLE;

                // The product style folder of the plug-in.
                File rootDir = new File(productStylePath);

                // If there is no style dir in the plug-in folder.
                if (rootDir.exists() == false)
                {
                    continue;
                }

                // The listing only checks that a folder matching pluginFolderName exists. The file
                // is then loaded from a path built with pluginFolderName itself.
                String[] contents = rootDir.list();

                // Look for the folder named like this plug-in folder.
                for (int j = 0; j < contents.length; j++)
                {
                    if (ResourceUtil.areEquals(contents[j], pluginFolderName))
                    {
                        destStyleInfo = CommStyleManager.getInstance()
                            .getAbsCommStyleFile(
                                                 productStylePath
                                                     + pluginFolderName
                                                     + SEPARATOR + path + fileName);
                    }

                }

            }

            // To merge the same file in different plug-in.
            if (null != destStyleInfo)
            {
                // The earlier plug-ins' merged content is the first argument and this plug-in's
                // content the second. The third argument is true, unlike the false used against
                // default and user files.
                if (null != mergeStyleInfo)
                {
                    destStyleInfo = MergeUtil.merge(mergeStyleInfo,
                                                    destStyleInfo, true);

                }
                mergeStyleInfo = destStyleInfo;
            }

            // Reset so a plug-in without the file does not reuse the previous plug-in's result.
            destStyleInfo = null;

        }

        return mergeStyleInfo;
    }

    /**
     * Check if there is jar file.
     * @return if there is jar file, return 1,if there is openUI plug-in in
     *         plugins dir ,return 2,otherwise return 0
     */
    private int checkJarFile()
    {
        int returnValue = 0;
        String[] plugins = getPlugins();
        int length = plugins.length;
        if (length > 0)
        {
            for (int i = 0; i < length; i++)
            {
                // The first plug-in entry that matches decides. A jar named <pluginFolderName>.jar
                // gives 1, and an entry named exactly pluginFolderName gives 2. When both exist,
                // listing order decides which one wins.
                if (ResourceUtil.areEquals(plugins[i], pluginFolderName
                                                       + ".jar"))
                {
                    return 1;
                }

                if (ResourceUtil.areEquals(plugins[i], pluginFolderName))
                {
                    return 2;
                }
            }
        }
        // 0 tells callers to skip the default and product merge.
        return returnValue;
    }

    /*
     * Get the all plug-ins of the root of plugins dir.
     */
    private static String[] getPlugins()
    {
        // Names only, not paths. Returns an empty array, never null, when the plugins root is
        // missing, unreadable or holds no directory or jar.
        File plugins = CommonUtil.getAbsoluteFile(UpdateTool.getNewWorkingDir()
                                                  + PLUGIN);
        String[] plugisArr = new String[0];
        if (plugins.exists())
        {
            File[] plugArr = plugins.listFiles(filter);
            if (null == plugArr || 0 >= plugArr.length)
            {
                return plugisArr;
            }

            int length = plugArr.length;
            plugisArr = new String[length];

            /*
             * To get the folder name.
             */
            for (int i = 0; i < length; i++)
            {
                plugisArr[i] = plugArr[i].getName();
            }
        }
        return plugisArr;

    }

    /**
     * Accepts directories and jar files.
     */

    private static FileFilter filter = new FileFilter()
                                     {
                                         /*
                                          * Implement accept method of the
                                          * FileFilter interface.
                                          */
                                         public boolean accept(File pathName)
                                         {
                                             /*
                                              * Only accept the file which is
                                              * directory or jar file.
                                              */
                                             if (pathName.isDirectory()
                                                 || pathName.getName()
                                                     .endsWith(".jar"))
                                             {
                                                 return true;
                                             }

                                             return false;
                                         }
                                     };

    /*
     * Get the default style file from the plugin dir.
     */
    private CommStyleInfo getDefaultStyleInfo(String path, String fileName,
                                              int jarType)
    {
        CommStyleInfo commStyleInfo = null;
        // No separator before "plugins", because startUpdate makes the new working directory end
        // with one.
        String filterDir = UpdateTool.getNewWorkingDir() + "plugins"
                           + SEPARATOR + pluginFolderName + SEPARATOR;
        String definePath = "style/" + path + fileName;

        // Type 1 reads style/<path><fileName> from inside <pluginFolderName>.jar. Any other type
        // reads it from the plug-in folder of that name.
        if (1 == jarType)
        {
            String jarFile = JAR + UpdateTool.getNewWorkingDir() + "plugins"
                             + SEPARATOR + pluginFolderName + ".jar!/"
                             + definePath;
            // URL paths need '/', while the directory and path may carry the Windows separator.
            // For example, "style/integrate/abc\a.xml" becomes "style/integrate/abc/a.xml".
            if (-1 != jarFile.indexOf('\\'))
            {
                jarFile = jarFile.replace('\\', '/');
            }

            try
            {
                // jarfile's style
                commStyleInfo = CommStyleManager.getInstance()
                    .getStyleInfoFromURL(new URL(jarFile));
            }
            catch (MalformedURLException e)
            {
                // A malformed URL leaves the result null, which counts as no default file.
                logger
                    .trace("MalformedURLException in getProductStyleFromJar for file :"
                           + jarFile);
            }
        }
        else
        {
            String locationFile = filterDir + definePath;
            commStyleInfo = CommStyleManager.getInstance().getAbsCommStyleFile(
                                                                               locationFile);
        }

        return commStyleInfo;
    }

    /*
     * To merge the style file both in default and plug-in product style folder.
     */

    private CommStyleInfo mergeProductWithDefault(String path, String fileName,
                                                  int jarType)
    {
        CommStyleInfo defaultCommStyleInfo = null;
        CommStyleInfo mergeProductFile = null;

        defaultCommStyleInfo = getDefaultStyleInfo(path, fileName, jarType);
        mergeProductFile = checkMergeProductMode(fileName, path);

        // The mode 1, there is only the default style file.
        CommStyleInfo returnFile = null;
        // When neither file exists the result is null, and the caller keeps the user's content
        // unmerged.
        if (null == mergeProductFile && null != defaultCommStyleInfo)
        {
            returnFile = defaultCommStyleInfo;
        }
        else
            // The mode 2, there is only the product style file.
            if (null == defaultCommStyleInfo && null != mergeProductFile)
            {
                returnFile = mergeProductFile;
            }
            else
                // The mode 3, there are both default and product style
                // files.
                if ((null != mergeProductFile) && (null != defaultCommStyleInfo))
                {
                    // The parameter of the merge method must be
                    // defaultCommStyleInfo and mergeProductFile in order.
                    returnFile = MergeUtil.merge(defaultCommStyleInfo,
                                                 mergeProductFile, false);
                }

        return returnFile;
    }

    /*
     * Get the product style file from the plug-in.
     */
    private CommStyleInfo getProductStyleFromJar(String pluginName,
                                                 String fileName, String path)
    {

        CommStyleInfo commStyleInfo = null;
        String filterDir = UpdateTool.getNewWorkingDir() + "plugins"
                           + SEPARATOR + pluginName;
        // Starts with '/' because PRODUCT_STYLE does, e.g.
        // /style/productstyle/<pluginFolderName><sep><path><fileName>.
        String definePath = PRODUCT_STYLE + pluginFolderName + SEPARATOR + path
                            + fileName;

        // No '/' is added after '!' because definePath already starts with one.
        String locationFile = JAR + filterDir + '!' + definePath;

        if (-1 != locationFile.indexOf('\\'))
        {
            locationFile = locationFile.replace('\\', '/');
        }

        URL jarFile = null;
        try
        {
            jarFile = new URL(locationFile);
        }
        catch (MalformedURLException e)
        {
            logger.trace(e.getMessage() + locationFile);
        }

        JarFile jar = null;

        try
        {
            // The jar is opened by file path only to check that the entry exists. The content
            // itself is read through the URL.
            jar = new JarFile(filterDir);
        }
        catch (IOException e)
        {
            logger.trace("I/O Error in getProductStyleFromJar for plugin :"
                         + pluginName);
            // A jar that cannot be opened yields null, as if it had no product style file.
            return commStyleInfo;
        }

        // Jar entry names use '/' and have no leading slash, hence the '/' prepended in the
        // comparison below.
        String definePathNoSep = definePath.replace('\\', '/');
        JarEntry jarEntry = null;
        Enumeration em = null;
        for (em = jar.entries(); em.hasMoreElements();)
        {
            jarEntry = (JarEntry)em.nextElement();

            if (ResourceUtil.areEquals('/' + jarEntry.getName(),
                                       definePathNoSep))
            {
                commStyleInfo = CommStyleManager.getInstance()
                    .getStyleInfoFromURL(jarFile);
                // The first matching entry is enough.
                break;
            }
        }

        // Closed after the scan whether or not an entry matched.
        try
        {
            jar.close();
        }
        catch (IOException e)
        {
            logger.trace("I/O Error while closing stream");
        }
        return commStyleInfo;
    }

    /**
     * Get the plug-in folder name.
     * @return pluginFolderName String
     */
    public String getPluginFolderName()
    {
        return pluginFolderName;
    }

    /**
     * Get the folder name of users.
     * @return userFolderName String
     */
    public String getUserFolderName()
    {
        return userFolderName;
    }

}
