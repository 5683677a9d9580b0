/*
 * Upgrades style XML from an old working directory into a new one by loading files through
 * CommStyleManager as CommStyleInfo trees and merging them level by level: areas, then named
 * containers, then parameters. The public entry points build absolute paths from static roots,
 * walk user directories where needed, and end in the private path-based merge, which writes the
 * destination back through writeStyle. An "operation" parameter on a source container can force
 * adding or deleting a container. A parameter's "reserved" or "replaced" type decides which side's
 * value wins. A channel-based file copy helper and path normalization are also included.
 */
package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

/**
 * The directory roots are computed once, at class initialization, from UpdateTool's working
 * directories. Each root ends with '/', so relative paths are appended with no separator.
 */
public class MergeUtil {

    private static IviewLogger logger = IviewLogger.getLogger(MergeUtil.class, "IVIEW");

    /**
     * Name of the parameter through which a source container requests a structural change. During
     * the parameter merge it is never added to a destination that lacks it.
     */
    private static final String PARAM_OPERATION = "operation";

    /**
     * Values of the operation parameter. "delete" removes the destination container with the same
     * name. "add" appends the source container even when the destination already holds one of that
     * name, leaving two. Both are compared case-sensitively.
     */
    private static final String OPERATION_DELETE = "delete";

    private static final String OPERATION_ADD = "add";

    private static String _oldDefaultStyleAbsDir = UpdateTool.getOldWorkingDir() + "style/defaultstyle/";

    private static String _newDefaultStyleAbsDir = UpdateTool.getNewWorkingDir() + "style/defaultstyle/";

    private static String _newProductStyleAbsDir = UpdateTool.getNewWorkingDir() + "style/productstyle/";

    public static final String _newUserAbsDir = UpdateTool.getNewWorkingDir() + "style/users/";

    private static String _newUserSettingsAbsDir = UpdateTool.getNewWorkingDir() + "style/usersettings/";

    /**
     * Parameter types consulted when both sides hold a parameter. "reserved" keeps the destination
     * value. "replaced" takes the source value even when the overwrite flag is false. Both are
     * compared ignoring case.
     */
    private static final String TYPE_REPLACED = "replaced";

    private static final String TYPE_RESERVED = "reserved";

    /**
     * Old and new roots for per-user styles and for the shared "all users" styles.
     */
    public static final String _oldUserAbsDir = UpdateTool.getOldWorkingDir() + "style/users/";

    public static final String _oldAllUserAbsDir = UpdateTool.getOldWorkingDir() + "style/all users/";

    public static final String _newAllUserAbsDir = UpdateTool.getNewWorkingDir() + "style/all users/";

    /**
     * Accepts directories only; used to list user directories.
     */
    private static FileFilter pathFilter = new FileFilter() {
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            return false;
        }
    };

    /**
     * Accepts regular files whose names end in ".xml" (case-sensitive).
     */
    private static FileFilter xmlFilter = new FileFilter() {
        public boolean accept(File file) {
            if (file.isFile() && file.getName().endsWith(".xml")) {
                return true;
            }
            return false;
        }
    };

    /**
     * @param sRelative
     *            The relative path of source file
     * @param dRelative
     *            The relative path of destination file
     */
    public static void mergeToDefaultFile(String sRelative, String dRelative) {
        // Merges an old default-style file into the new one with source values overwriting, and
        // writes the result at once. For example, "conf/a.xml" reads from the old
        // "style/defaultstyle/conf/a.xml".
        MergeUtil.merge(MergeUtil._oldDefaultStyleAbsDir + sRelative, MergeUtil._newDefaultStyleAbsDir + dRelative,
                true, true);
    }

    public static void mergeToDefaultDir(String sRelative, String dRelative) {

        // File names are appended directly to these strings at the merge call, so both relative
        // directories must end with '/'.
        String sDir = MergeUtil._oldDefaultStyleAbsDir + sRelative;
        String dDir = MergeUtil._newDefaultStyleAbsDir + dRelative;

        File sAbsDir = CommonUtil.getAbsoluteFile(sDir);
        File dAbsDir = CommonUtil.getAbsoluteFile(dDir);

        File[] sFiles = sAbsDir.listFiles(xmlFilter);
        File[] dFiles = dAbsDir.listFiles(xmlFilter);

        // If either side has no XML files there is nothing to pair, so nothing is written.
        if (sFiles == null || sFiles.length == 0)
            return;
        if (dFiles == null || dFiles.length == 0)
            return;

        // Every pair is compared. A source file is merged into each destination file whose name
        // ResourceUtil.areEquals accepts, so a source matching several names is merged several
        // times.
        for (int i = 0; i < sFiles.length; i++) {
            for (int j = 0; j < dFiles.length; j++) {
                if (ResourceUtil.areEquals(dFiles[j].getName(), sFiles[i].getName())) {
                    MergeUtil.merge(sDir + sFiles[i].getName(), dDir + dFiles[j].getName(), true, true);
                }
            }
        }
    }

    /**
     * Applies the same merge to both the users tree and the usersettings tree.
     */
    public static void mergeToUserFile(String dRelative) {
        MergeUtil.mergeToUser(_newUserAbsDir, dRelative);
        MergeUtil.mergeToUser(_newUserSettingsAbsDir, dRelative);
    }

    public static void mergeToAllUserFile(String dRelative) {
        MergeUtil.mergeToUser(_newAllUserAbsDir, dRelative);
    }

    /**
     * Does nothing when the root is missing or has no subdirectories.
     */
    private static void mergeToUser(String root, String dRelative) {
        File sAbsDir = CommonUtil.getAbsoluteFile(root);
        if (!sAbsDir.exists()) {
            return;
        }
        // get user directories.
        File[] files = sAbsDir.listFiles(pathFilter);

        if (files == null || files.length == 0)
            return;

        mergeToUser(files, dRelative);
    }

    /**
     * Searches downward for configuration directories. A directory that has a "conf/" child, or is
     * itself "conf/", is merged into. Otherwise all of its children are listed unfiltered and
     * searched one level deeper. The null check at the top ends recursion when a listing yields
     * null.
     */
    private static void mergeToUser(File[] roots, String dRelative) {

        if (roots == null || roots.length == 0)
            return;

        File file;
        String absoluteName = null;
        for (int i = 0; i < roots.length; i++) {
            absoluteName = filterPath(roots[i].getAbsolutePath());
            if (!absoluteName.endsWith("conf/"))
                file = CommonUtil.getAbsoluteFile(absoluteName + "conf/");
            else
                file = CommonUtil.getAbsoluteFile(absoluteName);
            // When conf exists, the user directory is passed on, not conf, unless the path already
            // ended in conf. The File overload strips the first segment of the relative path in
            // that case.
            if (file.exists())
                mergeToUser(CommonUtil.getAbsoluteFile(absoluteName), dRelative);
            else
                // no conf directory here: descend one level deeper.
                mergeToUser(CommonUtil.getAbsoluteFile(absoluteName).listFiles(), dRelative);
        }
    }

    /**
     * The old user copies are carried over first, creating new files where needed. The new default
     * and product styles are then merged into every user tree without overwriting user values.
     */
    public static void mergeProductstylAndDefaultStyleToUser(String dRelative) {

        mergeToEachUser(dRelative);
        mergeToUserFile(dRelative);
    }

    /**
     * The same two-step order applies to the shared "all users" tree.
     */
    public static void mergeProductstylAndDefaultStyleToAllUser(String dRelative) {
        mergeToAllUser(dRelative);
        mergeToAllUserFile(dRelative);
    }

    /**
     * Builds the style to push into one user tree. The default file is merged into the product
     * file in memory without overwrite, so product values win except "replaced" parameters. The
     * result is then merged into the user file, again without overwrite.
     */
    private static void mergeToUser(File root, String dRelative) {
        String sDefaultDir = MergeUtil._newDefaultStyleAbsDir + dRelative;
        String sProductDir = MergeUtil._newProductStyleAbsDir + dRelative;

        // Only the product file's existence decides the branch. The default file is not checked
        // here, and the merge methods return quietly when it cannot be loaded.
        boolean isExistProduct = CommonUtil.getAbsoluteFile(sProductDir).exists();

        // For example, with root ".../u1/conf" and dRelative "conf/views/a.xml", the target
        // becomes ".../u1/conf/views/a.xml".
        if (root.exists()) {
            // the root is the conf directory itself: drop the leading directory of the relative path.
            if (root.toString().endsWith("conf"))
                dRelative = dRelative.substring(dRelative.indexOf('/') + 1);
            // merge default style
            String dFile = filterPath(root.getAbsolutePath()) + dRelative;
            // With no product style, the default file is merged straight into the user file and
            // written, with existing user values kept.
            if (!isExistProduct) {
                MergeUtil.merge(sDefaultDir, dFile, true, false);
            } else {
                CommStyleInfo info = MergeUtil.merge(CommStyleManager.getInstance()
                                .getAbsCommStyleFile(sDefaultDir),
                        CommStyleManager.getInstance().getAbsCommStyleFile(sProductDir), false);

                // Nothing is written if the user file cannot be loaded, so this path never creates
                // missing user files.
                MergeUtil.merge(info, dFile, false);
            }
        }
    }

    /**
     * dRelative must end with '/'. Each XML file in that new default-style directory is merged
     * into every user and usersettings tree.
     */
    public static void mergeToUserDir(String dRelative) {
        File sAbsDir = CommonUtil.getAbsoluteFile(MergeUtil._newDefaultStyleAbsDir + dRelative);
        File[] dFiles = sAbsDir.listFiles(xmlFilter);
        if (dFiles == null || dFiles.length == 0)
            return;

        for (int i = 0; i < dFiles.length; i++) {
            String dFile = dRelative + dFiles[i].getName();
            MergeUtil.mergeToUserFile(dFile);
        }
    }

    /**
     * @param source
     *            The source xml path
     * @param destination
     *            The destination xml path
     * @param isWedThisDir
     *            If source values overwrite destination values.
     */
    public static void merge(String source, String destination, boolean isWedThisDir) {
        // Always runs in write mode, so the merged destination is saved and nothing is returned.
        MergeUtil.merge(source, destination, true, isWedThisDir);
    }

    /**
     * @param isReturnInfo
     *            To write the merge result directly or not.
     */
    private static CommStyleInfo merge(String source, String destination, boolean isReturnInfo, boolean isWedThisDir) {

        MergeUtil.logger.trace("merge from: " + source);
        MergeUtil.logger.trace("merge to:   " + destination);

        String sFile = source;
        String dFile = destination;
        CommStyleInfo info = null;

        // get source file.
        info = CommStyleManager.getInstance().getAbsCommStyleFile(sFile);
        if (info == null || info.getAreaDescCount() <= 0) {
            MergeUtil.logger.trace("####Can't get file from " + sFile);
            return null;
        }

        // get destination file.
        CommStyleInfo dInfo = CommStyleManager.getInstance().getAbsCommStyleFile(dFile);
        if (dInfo == null || info.getAreaDescCount() <= 0) {
            MergeUtil.logger.trace("####Can't get file from " + dFile);
            return null;
        }

        // do merging
        dInfo = MergeUtil.merge(info, dInfo, isWedThisDir);
        // write directly.
        if (isReturnInfo) {
            // The result is written under the name the destination info reports for itself, not
            // under the destination argument.
            dInfo.writeStyle(dInfo.getFileName(), false);
            return null;
        } else {
            return dInfo;
        }
    }

    /**
     * Used when the source is already an in-memory merge result. When the destination cannot be
     * loaded it logs and returns without creating the file.
     */
    private static void merge(CommStyleInfo info, String destination, boolean isWedThisDir) {

        if (info == null) {
            MergeUtil.logger.trace("####Can't get file because from is null");
            return;
        }

        MergeUtil.logger.trace("merge from: " + info.getFileName());
        MergeUtil.logger.trace("merge to:   " + destination);

        String dFile = destination;

        // get source file.
        CommStyleInfo sInfo = info;

        // get destination file.
        CommStyleInfo dInfo = CommStyleManager.getInstance().getAbsCommStyleFile(dFile);
        if (dInfo == null) {
            MergeUtil.logger.trace("####Can't get file from " + dFile);
            return;
        }

        // do merging
        dInfo = MergeUtil.merge(sInfo, dInfo, isWedThisDir);

        // write directly.
        dInfo.writeStyle(dInfo.getFileName(), false);

    }

    /**
     * Merge the source info into the dest info.
     * 
     * @param sInfo
     *            The source CommStyleInfo pattern.
     * @param dInfo
     *            The destination CommStyleInfo pattern.
     * @param isWedThisDir
     *            If source values overwrite destination values.
     * @return The merged destination info.
     */
    public static CommStyleInfo merge(CommStyleInfo sInfo, CommStyleInfo dInfo, boolean isWedThisDir) {

        CommStyleInfo result = null;

        AreaDescContainer sAreaDescContainer = null;
        AreaDescContainer dAreaDescContainer = null;
        String areaName = null;

        int sAreaCount = sInfo.getAreaDescContainerCount();
        for (int i = 0; i < sAreaCount; i++) {
            // get inner areaDescContainer
            sAreaDescContainer = sInfo.getAreaDescContainer(i);

            areaName = sAreaDescContainer.getAreaName();
            // compare areaName
            if (areaName == null || areaName.trim().length() == 0) {
                // The destination count is read on each pass, so areas appended in earlier passes
                // count toward positional matching.
                dAreaDescContainer = i < dInfo.getAreaDescContainerCount() ? dInfo.getAreaDescContainer(i) : null;
            } else {
                dAreaDescContainer = dInfo.getAreaDescContainer(areaName);
            }

            // do merging
            if (dAreaDescContainer != null) {
                MergeUtil.merge(sAreaDescContainer, dAreaDescContainer, isWedThisDir);
            } else {
                dInfo.addAreaDescContainer(sAreaDescContainer);
            }
        }
        result = dInfo;
        return result;
    }

    /**
     * @param sAreaDescContainer
     *            The source AreaDescContainer
     * @param dAreaDescContainer
     *            The destination AreaDescContainer
     */
    private static void merge(AreaDescContainer sAreaDescContainer,
                              AreaDescContainer dAreaDescContainer, boolean isWedThisDir) {
        DescContainer sDescContainer = null;
        DescContainer dDescContainer = null;

        // merge DescContainers
        int sDCCount = sAreaDescContainer.getDescContainerCount();
        for (int i = 0; i < sDCCount; i++) {

            sDescContainer = sAreaDescContainer.getDescContainer(i);
            dDescContainer = dAreaDescContainer.getDescContainer(sDescContainer.getDescName());

            String operation = sDescContainer.getParasItemValue(PARAM_OPERATION);

            if (dDescContainer != null) {
                if (OPERATION_ADD.equals(operation)) {
                    dAreaDescContainer.addDescContainer(sDescContainer);
                } else if (OPERATION_DELETE.equals(operation)) {
                    dAreaDescContainer.removeDescContainer(dDescContainer);
                } else {
                    MergeUtil.merge(sDescContainer, dDescContainer, isWedThisDir);
                }
            } else {
                if (!OPERATION_DELETE.equals(operation)) {
                    dAreaDescContainer.addDescContainer(sDescContainer);
                }
            }
        }
    }

    /**
     * Applies the same container rules to nested containers, then merges the parameters of this
     * level. Children are handled before parameters, so parameters added by new child containers
     * are not revisited here.
     */
    private static void merge(DescContainer sDescContainer,
                              DescContainer dDescContainer, boolean isWedThisDir) {
        DescContainer sCurDescContainer = null;
        DescContainer dCurDescContainer = null;

        // merge DescContainers
        int sDCCount = sDescContainer.getDescContainerCount();
        for (int i = 0; i < sDCCount; i++) {

            sCurDescContainer = sDescContainer.getDescContainer(i);
            dCurDescContainer = dDescContainer.getDescContainer(sCurDescContainer.getDescName());

            String operation = sCurDescContainer.getParasItemValue(PARAM_OPERATION);

            if (dCurDescContainer != null) {
                if (OPERATION_ADD.equals(operation)) {
                    dDescContainer.addDescContainer(sCurDescContainer);
                } else if (OPERATION_DELETE.equals(operation)) {
                    dDescContainer.removeDescContainer(dCurDescContainer);
                } else {
                    MergeUtil.merge(sCurDescContainer, dCurDescContainer, isWedThisDir);
                }
            } else {
                if (!OPERATION_DELETE.equals(operation)) {
                    dDescContainer.addDescContainer(sCurDescContainer);
                }
            }
        }

        // merge parasItems
        PARA sParasItem = null;
        PARA dParasItem = null;
        String type = null;
        String name = null;

        int pisCount = sDescContainer.getParasItemCount();
        // For each source parameter with a destination match: "reserved" keeps the destination
        // value; "replaced" or the overwrite flag copies the source value; otherwise the
        // destination is kept. For example, with the flag false, a source "color=A" of plain type
        // leaves a destination "color=B" unchanged, while type "replaced" sets it to A.
        for (int j = 0; j < pisCount; j++) {
            sParasItem = sDescContainer.getParasItem(j);
            name = sParasItem.getName();
            type = sParasItem.getType();

            dParasItem = dDescContainer.getParasItem(name);
            if (dParasItem != null) {
                if (TYPE_RESERVED.equalsIgnoreCase(type)) {
                    logger.trace(TYPE_RESERVED + "(dst first):" + dParasItem.getValue());
                } else if (isWedThisDir || MergeUtil.TYPE_REPLACED.equalsIgnoreCase(type)) {
                    if (MergeUtil.TYPE_REPLACED.equalsIgnoreCase(type)) {
                        logger.trace(TYPE_REPLACED + "(src first):" + sParasItem.getValue());
                    }
                    dParasItem.setValue(sParasItem.getValue());
                }
            } else {

                // The operation marker only steers the container merge above, so it is not carried
                // into the destination as a new parameter.
                if (!PARAM_OPERATION.equalsIgnoreCase(name)) {
                    dDescContainer.addParasItem(sParasItem);
                }
            }
        }

    }


    public static String filterPath(String path) {
        if (path == null || path.length() == 0) {
            return path;
        }
        if (path.indexOf('\\') != -1) {
            path = path.replace('\\', '/');
        }

        if (!path.endsWith("/")) {
            path += '/';
        }
        return path;
    }

    /**
     * Gathers layout file names from every old user. Each distinct relative path is merged once,
     * because a single merge call already processes all users.
     */
    public static void mergeViewsDirFromEachUser() {
        File[] files = MergeUtil.getUsersFiles();
        if (files == null || files.length == 0)
            return;

        String userPath = null;
        String dRelative = null;
        File loutSrcDir = null;
        Set<String> mergedLayouts = new HashSet<String>();

        // merge user layout files.
        // layout path: {user}/conf/views/layout/
        for (File uFile : files) {
            userPath = filterPath(uFile.getAbsolutePath());

            // Only the existence of the path is checked before its children are listed.
            loutSrcDir = new File(userPath + "conf/views/layout");
            if (loutSrcDir.exists()) {
                for (File loutFile : loutSrcDir.listFiles()) {
                    dRelative = "conf/views/layout/" + loutFile.getName();
                    if (mergedLayouts.add(dRelative))
                        MergeUtil.mergeProductstylAndDefaultStyleToUser(dRelative);
                }
            }
        }
    }

    /**
     * Lists plugins from the old plugins directory and users from the old users directory. Each
     * plugin is handled only for the first user that has its perspective.xml, because the handler
     * receives the plugin and file name but no user.
     */
    public static void mergePluginPerspectiveFileFromEachUser() {
        String[] plugs = MergeUtil.getPluginlist();
        File[] files = MergeUtil.getUsersFiles();

        if (files == null || files.length == 0)
            return;
        if (null == plugs || plugs.length == 0)
            return;

        String userPath = null;
        String fileName = null;
        Set<String> merged = new HashSet<String>();

        for (File uFile : files) {
            userPath = filterPath(uFile.getAbsolutePath());

            for (int i = 0; i < plugs.length; i++) {

                // merge plug-in perspective.xml
                fileName = "perspective.xml";
                // The set is keyed by plugin name, so add returns false and skips the handler for
                // later users with the same plugin.
                if ((new File(userPath + "conf/" + plugs[i] + "/" + fileName)).exists() && merged.add(plugs[i])) {
                    PluginMergeHandler pmh = new PluginMergeHandler(plugs[i]);
                    pmh.mergeToUser(fileName);
                }
            }
        }

    }

    /**
     * Same first-user-wins scheme, but the key includes the variant and file name. Each plugin
     * therefore handles complex and single toolbar.xml and welcomebutton.xml once each.
     */
    public static void mergePluginToolbarAndWelcomeFileFromEachUser() {
        String[] plugs = MergeUtil.getPluginlist();
        File[] files = MergeUtil.getUsersFiles();

        if (files == null || files.length == 0)
            return;
        if (null == plugs || plugs.length == 0)
            return;

        String userPath = null;
        String fileName = null;
        Set<String> merged = new HashSet<String>();

        for (File uFile : files) {
            userPath = filterPath(uFile.getAbsolutePath());

            // merge plug-ins toolbar.xml
            for (int i = 0; i < plugs.length; i++) {

                String complex = "complex";
                String single = "single";

                fileName = "toolbar.xml";
                if ((new File(userPath + "integrate/" + complex + "/" + plugs[i] + "/" + fileName)).exists()
                        && merged.add(complex + "/" + plugs[i] + "/" + fileName)) {
                    PluginMergeHandler pmh = new PluginMergeHandler(plugs[i]);
                    pmh.mergeToUser(fileName, complex);
                }

                if ((new File(userPath + "integrate/" + single + "/" + plugs[i] + "/" + fileName)).exists()
                        && merged.add(single + "/" + plugs[i] + "/" + fileName)) {
                    PluginMergeHandler pmh = new PluginMergeHandler(plugs[i]);
                    pmh.mergeToUser(fileName, single);
                }

                // merge plug-ins welcomebutton.xml
                fileName = "welcomebutton.xml";

                if ((new File(userPath + "integrate/" + complex + "/" + plugs[i] + "/" + fileName)).exists()
                        && merged.add(complex + "/" + plugs[i] + "/" + fileName)) {
                    PluginMergeHandler pmh = new PluginMergeHandler(plugs[i]);
                    pmh.mergeToUser(fileName, complex);
                }

                if ((new File(userPath + "integrate/" + single + "/" + plugs[i] + "/" + fileName)).exists()
                        && merged.add(single + "/" + plugs[i] + "/" + fileName)) {
                    PluginMergeHandler pmh = new PluginMergeHandler(plugs[i]);
                    pmh.mergeToUser(fileName, single);
                }
            }
        }
    }

    /**
     * Subdirectories of the old users root. The result may be null when the root cannot be listed,
     * and callers check for this.
     */
    private static File[] getUsersFiles() {
        File pathFile = CommonUtil.getAbsoluteFile(MergeUtil._oldUserAbsDir);
        return pathFile.listFiles(pathFilter);
    }

    /**
     * Returns the names of directories and ".jar" files under the old plugins directory, with jar
     * names keeping their suffix. Returns null when the directory is missing or cannot be listed.
     */
    private static String[] getPluginlist() {
        File file = CommonUtil.getAbsoluteFile(UpdateTool.getOldWorkingDir() + "/plugins");
        String[] fileList = null;
        File[] plugfileList = null;
        if (file.exists()) {
            plugfileList = file.listFiles(pluginFilter);
            if (null != plugfileList) {
                fileList = new String[plugfileList.length];
                for (int i = 0; i < plugfileList.length; i++) {
                    fileList[i] = plugfileList[i].getName();
                }
            }
        }
        return fileList;
    }

    private static FileFilter pluginFilter = new FileFilter() {
        public boolean accept(File file) {
            if (file.isDirectory() || file.getName().endsWith(".jar"))
                return true;
            return false;
        }
    };

    /**
     * Carries one relative file from each old user directory into the matching new user directory.
     */
    public static void mergeToEachUser(String dRelative) {
        File oldAbsFile = CommonUtil.getAbsoluteFile(MergeUtil._oldUserAbsDir);
        File[] users = oldAbsFile.listFiles(pathFilter);

        if (users == null || users.length == 0)
            return;

        mergeToEachUser(users, dRelative);
    }

    private static void mergeToEachUser(File[] users, String dRelative) {

        String path = null;
        for (File user : users) {
            path = filterPath(user.getAbsolutePath());
            mergeToEachUser(CommonUtil.getAbsoluteFile(path), dRelative);
        }
    }

    /**
     * Rebuilds the old path from the user name and maps it into the new root. For example, user
     * ".../style/users/u1" with "conf/a.xml" maps old ".../style/users/u1/conf/a.xml" to new
     * ".../style/users/u1/conf/a.xml".
     */
    private static void mergeToEachUser(File user, String dRelative) {
        String uName = getUserName(filterPath(user.getAbsolutePath()) + dRelative);
        uName = MergeUtil._oldUserAbsDir + uName + dRelative;
        if (!CommonUtil.getAbsoluteFile(uName).exists()) {
            return;
        }

        // The new path replaces only the old root prefix, keeping the user name and relative path
        // intact.
        String fileName = MergeUtil._newUserAbsDir + uName.substring(MergeUtil._oldUserAbsDir.length());
        boolean isExistUserFile = CommonUtil.getAbsoluteFile(fileName).exists();

        if (!isExistUserFile) {
            // Parent directories are created so the copy fallback in performMergeWrite can write
            // the file when no new copy exists yet.
            File file = new File(fileName);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
        }

        MergeUtil.performMergeWrite(uName, fileName);
    }

    /**
     * The subdirectory listing acts only as a guard. The merge then works on the "all users"
     * directory itself, not on each subdirectory.
     */
    public static void mergeToAllUser(String dRelative) {
        File oldAbsFile = CommonUtil.getAbsoluteFile(MergeUtil._oldAllUserAbsDir);
        File[] users = oldAbsFile.listFiles(pathFilter);

        if (users == null || users.length == 0)
            return;

        mergeToAllUsers(dRelative);
    }

    private static void mergeToAllUsers(String dRelative) {
        String uName = MergeUtil._oldAllUserAbsDir + dRelative;
        if (!CommonUtil.getAbsoluteFile(uName).exists()) {
            return;
        }

        // Maps the old "all users" path onto the new root by swapping prefixes, exactly as in the
        // per-user case.
        String fileName = MergeUtil._newAllUserAbsDir + uName.substring(MergeUtil._oldAllUserAbsDir.length());
        boolean isExistUserFile = CommonUtil.getAbsoluteFile(fileName).exists();

        if (!isExistUserFile) {
            File file = new File(fileName);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
        }

        MergeUtil.performMergeWrite(uName, fileName);
    }

    /**
     * Merges the old file into the new one with old values overwriting. When the new file cannot
     * be loaded, the old file is marshalled to the new location instead.
     */
    private static void performMergeWrite(String source, String destination) {

        CommStyleInfo value;
        value = MergeUtil.merge(source, destination, true, true);

        // The merge above runs in write mode and returns null even after writing. The copy
        // therefore happens only when the destination cannot be loaded and the source can.
        if (null == value) {
            // copy file.
            CommStyleManager mgr = CommStyleManager.getInstance();
            CommStyleInfo dstInfo = mgr.getAbsCommStyleFile(destination);
            CommStyleInfo srcInfo = mgr.getAbsCommStyleFile(source);
            if (null == dstInfo && null != srcInfo) {
                try {
                    srcInfo.marshal(destination);
                } catch (IOException e) {
                    MergeUtil.logger.trace(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Splits on '/' when present, otherwise on '\'. Returns the segment after the first "users"
     * segment, with '/' appended. For example, "/w/style/users/u1/conf/a.xml" gives "u1/". Returns
     * null when there is no separator or no "users" segment.
     */
    public static String getUserName(String path) {

        String[] nodes = null;

        if (0 <= path.indexOf('/')) {
            nodes = path.split("/");
        } else if (0 <= path.indexOf('\\')) {
            nodes = path.split("\\\\");
        } else {
            return null;
        }

        for (int i = 0; i < nodes.length; i++) {
            if ("users".equals(nodes[i])) {
                // the next node is user name.
                return nodes[i + 1] + '/';
            }
        }

        return null;
    }

    /**
     * Copy the source file to the destination file and overwrite the
     * destination file bases on the overwriting flag .
     * 
     * @param srcPath
     *            Source file path
     * @param destPath
     *            Destination file path
     * @param overwrite
     *            The overwriting flag
     * @return True for copy file successful and false otherwise
     **/
    public static boolean copyFile(String srcPath, String destPath, boolean overwrite) {

        FileChannel source = null;
        FileChannel dest = null;
        if (null == srcPath || srcPath.trim().length() == 0 || null == destPath
                || destPath.trim().length() == 0) {
            MergeUtil.logger
                    .trace("Copy file failed,the file path is not correct,sourceFile: " + srcPath + ",destFile: "
                            + destPath);
            return false;
        }
        File sourceFile = new File(srcPath);
        File destFile = new File(destPath);
        if (!sourceFile.exists() || !sourceFile.canRead()) {
            MergeUtil.logger
                    .trace("Copy file failed, the sourceFile is not exist or can not be read,sourceFile: " + srcPath);
            return false;
        }
        /*
         * Do not support to copy directory
         */
        if (sourceFile.isDirectory() || destFile.isDirectory()) {
            MergeUtil.logger.trace("Not support to copy directory");
            return false;
        }
        if (!MergeUtil.validateDestination(destFile, overwrite)) {
            MergeUtil.logger.trace("Validation of Destination failed.");
            return false;
        }

        try {
            source = new FileInputStream(sourceFile).getChannel();
            dest = new FileOutputStream(destFile).getChannel();
            // The whole source length is requested in one transferFrom call, starting at position
            // 0 of the destination.
            dest.transferFrom(source, 0, source.size());
            source.close();
            dest.close();
            return true;
        } catch (IOException e) {
            MergeUtil.logger.trace("Failed to copy the file :" + e);
            return false;
        } finally {
            // These closes also cover the exception path. Closing a channel that is already closed
            // has no effect.
            closeStreamChanel(source);
            closeStreamChanel(dest);
        }
    }

    /**
     * Close a FileChannel
     **/
    private static void closeStreamChanel(FileChannel channel) {
        if (null != channel) {
            try {
                channel.close();
            } catch (IOException e) {
                MergeUtil.logger.trace("Failed to close the stream :" + e);
            }
        }
    }

    /**
     * Check the validation of destination
     * 
     * @param destFile
     *            Destination file
     * @param overwrite
     *            The overwriting flag
     * @return Check result
     **/
    private static boolean validateDestination(File destFile, boolean overwrite) {

        if (destFile.exists()) {
            if (!overwrite) {
                MergeUtil.logger.trace("The destination file is already exist!");
                return false;
            }
            if (!destFile.canWrite()) {
                if (!destFile.delete()) {
                    MergeUtil.logger.trace("Failed to replace the destination file!");
                    return false;
                }
            }
        } else {
            File targetFileDic = destFile.getParentFile();
            if (!targetFileDic.exists()) {
                targetFileDic.mkdirs();
            }
        }
        return true;
    }
}
