package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.utils.MergeUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileFilter;

public class CommStyleMergeTool
{
    private static IviewLogger logger = IviewLogger.getLogger(
            CommStyleMergeTool.class, "IVIEW");

    /**
     * Parameter name and the exact, case-sensitive value that mark a descriptor in a removal file
     * under style/updatedelete/ for deletion from the user's style.
     */
    private static final String PARAM_OPERATION = "operation";
    private static final String DELETE_OPERATION = "delete";
    /**
     * Relative root of the removal files; update(File, boolean) prefixes it with currentPath when
     * that is non-null and appends conf/ plus the same folder/file name as the user file.
     */
    private static final String DELETE_PATH = "style/updatedelete/";
    
    /**
     * Accepts only directories; used to list user folders and the subfolders of a conf directory.
     */
    private static FileFilter pathFilter = new FileFilter()
    {
        public boolean accept(File pathname)
        {
            return pathname.isDirectory() ? true : false;
        }
    };

    /**
     * Accepts regular files whose name ends in lower-case .xml, so a.xml passes but A.XML and a
     * directory named x.xml do not.
     */
    private static FileFilter xmlFilter = new FileFilter()
    {
        public boolean accept(File pathname)
        {
            return (pathname.isFile() && pathname.getName().endsWith(".xml")) ? true
                    : false;
        }
    };

    public static void merge(boolean isFirstConfig)
    {
        File zeroDirFile = CommonUtil.getAbsoluteFile("style/users/");

        if (false == zeroDirFile.exists()) { return; }

        File[] fileList = zeroDirFile.listFiles(pathFilter);

        if (null != fileList && 0 < fileList.length)
        {
            String sourcePath;
            String targetPath;
            sourcePath = "style/defaultstyle/conf/";
            targetPath = null;

            for (int iPos = 0; iPos < fileList.length; iPos++)
            {
                targetPath = "style/users/" + fileList[iPos].getName()
                        + "/conf/";

                zeroDirFile = CommonUtil.getAbsoluteFile(targetPath);

                if (false == zeroDirFile.exists()) continue;

                File[] dirs = zeroDirFile.listFiles(pathFilter);

                if (dirs == null || dirs.length <= 0) continue;

                for (int i = 0; i < dirs.length; i++)
                {
                    File[] files = dirs[i].listFiles(xmlFilter);
                    // listFiles gives null when the folder can't be listed; null and empty both
                    // skip the folder.
                    if (files == null || files.length == 0)
                    {
                        continue;
                    }

                    for (int j = 0; j < files.length; j++)
                    {
                        String fileName = dirs[i].getName()
                                + '/' + files[j].getName();

                        // Argument order matters: the user file is the source whose values are
                        // taken and whose file name receives the written output.
                        merge(targetPath + fileName, sourcePath + fileName,
                                isFirstConfig);
                    }
                }
            }
        }

    }

    /**
     * Runs merge(String, boolean) for every relative path once per user folder under style/users/,
     * so three users and two paths give six merges. Nothing happens if the folder is missing or
     * has no subfolders.
     */
    public static void merge(String[] paths, boolean isFirstConfig)
    {
        File zeroDirFile;
        zeroDirFile = CommonUtil.getAbsoluteFile("style/users/");

        if (false == zeroDirFile.exists()) { return; }

        File[] fileList = zeroDirFile.listFiles(pathFilter);

        if (null != fileList && 0 < fileList.length)
        {
            // The user files are only read while logged in, so the standalone tools act as such.
            CommStyleManager.getInstance().setLoginFlag(true);
            for (int iPos = 0; iPos < fileList.length; iPos++)
            {
                // Set before the inner loop because merge(String, boolean) passes only the path to
                // getUserCommonStyleFile, so the user is taken from the manager.
                CommStyleManager.getInstance().setUserName(fileList[iPos].getName());

                for (int i = 0; i < paths.length; i++)
                {
                    merge(paths[i], isFirstConfig);
                }
            }
        }
    }

    /**
     * Merges the current user's copy of a relative style path into style/defaultstyle/<path>, then
     * writes the merged default content under the user file's name. Both files must load,
     * otherwise nothing is written.
     */
    public static void merge(String path, boolean isFirstConfig)
    {
        CommStyleInfo csInfoDst = null;
        CommStyleInfo csInfoSrc = null;

        csInfoDst = CommStyleManager.getInstance().getAbsCommStyleFile(
                "style/defaultstyle/" + path);
        csInfoSrc = CommStyleManager.getInstance().getUserCommonStyleFile(path);

        if (csInfoDst != null && csInfoSrc != null)
        {
            merge(csInfoSrc, csInfoDst, isFirstConfig);

            csInfoDst.writeStyle(csInfoSrc.getFileName(), false);
        }
    }

    /**
     * Loads both styles by path, merges them and writes the destination content under the source's
     * file name. Skips silently when the source is missing or has no areas, or when the
     * destination can't be loaded.
     */
    public static void merge(String srcPath, String dstPath, boolean isFirstConfig)
    {
        CommStyleInfo csInfoSrc;
        CommStyleInfo csInfoDst;
        csInfoSrc = CommStyleManager.getInstance().getAbsCommStyleFile(srcPath);

        if (csInfoSrc != null && csInfoSrc.getAreaDescCount() > 0)
        {
            csInfoDst = CommStyleManager.getInstance().getAbsCommStyleFile(dstPath);

            if (csInfoDst != null && csInfoSrc.getAreaDescCount() > 0)
            {
                merge(csInfoSrc, csInfoDst, isFirstConfig);

                csInfoDst.writeStyle(csInfoSrc.getFileName(), false);
            }
        }
    }
    
    /**
     * Pairs every destination area with a source area and merges each pair; source areas with no
     * partner are ignored, and unpaired destination areas keep their values.
     */
    private static void merge(CommStyleInfo csInfoSrc, CommStyleInfo csInfoDst,
            boolean isFirstConfig)
    {
        AreaDescContainer adcSrc = null;
        AreaDescContainer adcDst = null;

        int count = csInfoDst.getAreaDescContainerCount();

        for (int i = 0; i < count; i++)
        {
            adcDst = csInfoDst.getAreaDescContainer(i);

            String adcKey = adcDst.getAreaName();
            // A named area is matched by name; an unnamed one falls back to the same index in the
            // source. Example: destination area 2 unnamed and a source with 2 areas gives 2 < 2
            // false, so there is no partner and the area is left untouched.
            if (adcKey != null && !"".equals(adcKey))
            {
                adcSrc = csInfoSrc.getAreaDescContainer(adcKey);
            }
            else
            {
                adcSrc = i < csInfoSrc.getAreaDescContainerCount() ? csInfoSrc.getAreaDescContainer(i) : null;
            }
            if (adcSrc != null)
            {
                merge(adcSrc, adcDst, isFirstConfig);
            }
        }
    }

    /**
     * Matches each destination descriptor to the source descriptor of the same name and merges the
     * pair; descriptors found only in the source are not carried over.
     */
    private static void merge(AreaDescContainer adcSrc, AreaDescContainer adcDst,
            boolean isFirstConfig)
    {
        DescContainer dcSrc = null;
        DescContainer dcDst = null;

        int count = adcDst.getDescContainerCount();

        for (int i = 0; i < count; i++)
        {
            // Get current DescContainer Instance
            dcDst = adcDst.getDescContainer(i);

            // Get DescContainer Instance whose desc name equals dcDst's name
            dcSrc = adcSrc.getDescContainer(dcDst.getDescName());

            if (dcSrc != null)
            {
                merge(dcSrc, dcDst, isFirstConfig);
            }
        }
    }

    /**
     * Recurses into sub-descriptors first, then settles the parameters at this level; the
     * destination's type attribute, not the source's, decides whether a value is copied.
     */
    private static void merge(DescContainer dcSrc, DescContainer dcDst,
            boolean isFirstConfig)
    {
        DescContainer dcSubSrc = null;
        DescContainer dcSubDst = null;
        PARA paramSrc = null;
        PARA paramDst = null;
        int subCount = dcDst.getDescContainerCount();

        for (int i = 0; i < subCount; i++)
        {
            dcSubDst = dcDst.getDescContainer(i);

            // Get DescContainer Instance whose desc name equals dcDst's name
            dcSubSrc = dcSrc.getDescContainer(dcSubDst.getDescName());

            if (dcSubSrc != null)
            {
                merge(dcSubSrc, dcSubDst, isFirstConfig);
            }
        }

        // The count is read once, so parameters appended during the loop are not visited.
        int paramCount = dcDst.getParasItemCount();

        for (int i = 0; i < paramCount; i++)
        {
            paramDst = dcDst.getParasItem(i);

            paramSrc = dcSrc.getParasItem(paramDst.getName());

            if (paramSrc != null)
            {
                // With isFirstConfig every parameter except type reserved takes the user's value;
                // otherwise only type replaced does. Types compare ignoring case, and a null type
                // counts as not reserved. Example: type Replaced copies in both modes, type normal
                // copies only when isFirstConfig is true, and reserved never copies.
                if (isFirstConfig && !"reserved".equalsIgnoreCase(paramDst.getType()))
                {
                    paramDst.setValue(paramSrc.getValue());
                }
                else if (false == isFirstConfig
                        && "replaced".equalsIgnoreCase(paramDst.getType()))
                {
                    paramDst.setValue(paramSrc.getValue());
                }

            }
            else
            {
                dcDst.addParasItem(paramDst);
            }

        }
    }

    public static final String ARG_SAVEUSERCFG = "-reserved";
    
    public static final String ARG_USERINFO_CFG = "-mergeuserpath=";

    /**
     * Path manager 
     */
    private static final PathManager PATH_MANAGER = PathManager.getInstance();
    
    /**
     * User setting style path
     */
    private static final String USER_SETTING_PATH = "style/usersettings/";

    /**
     * Set through setSaveUserCfg and true by default. Together with the isSaveUserNewConfig
     * parameter (false for ReplaceMergeXML), decides whether the update methods copy in containers
     * and parameters the default lacks. The parameter shadows this field, so the code names the
     * field through the class.
     */
    private static boolean isSaveUserNewConfig = true;

    /**
     * Result of the last updateStyle run: reset to true at its start and set false only when the
     * users folder is missing.
     */
    private static boolean isUpdateSuccess = true;

    /**
     * Optional base directory put in front of the style paths by the update methods. It is set by
     * updateStyle, cleared when that call ends, and replaced by its filtered form whenever
     * getSpecifiedUserStylePath runs.
     */
    private static String currentPath = null;
    
    /**
     * Judge the user info specified
     * @return true user specified
     */
    public static boolean isSpecifyUserInfo() 
    {
        boolean isFlag = false;

        // True only when the resolved usersettings path is an existing directory; a plain file of
        // that name gives false.
        File file = CommonUtil.getAbsoluteFile(getSpecifiedUserStylePath());

        if (file.isDirectory() && file.exists()) 
        {
            isFlag = true;
        }

        return isFlag;
    }
    
    /**
     * @return specified users' style file path
     */
    private static String getSpecifiedUserStylePath()
    {
        // A null or empty base gives the relative style/usersettings/.
        if (null == currentPath || currentPath.length() == 0)
        {
            return  USER_SETTING_PATH;
        }
        else
        {
            // Stored back into currentPath, so every later use of currentPath in the same run sees
            // the filtered form.
            currentPath = MergeUtil.filterPath(currentPath);
            
            return currentPath + USER_SETTING_PATH;
        }
    }
    
    /**
     * get default style path
     * 
     * @return String
     */
    private static final String getDefaultStylePath()
    {
        // Does not filter currentPath itself; it uses whatever form currentPath already has.
        if (null == currentPath || currentPath.length() == 0)
        {
            return  "style/defaultstyle/conf/";
        }
        else
        {
            return currentPath + "style/defaultstyle/" 
                    + "conf/";
        }
    }
    
    /**
     * update specify user information
     * 
     * @param isSaveUserNewConfig true to take every non-reserved user value,
     *        false to take only the replaced ones
     */
    public static void updateSpecified(boolean isSaveUserNewConfig) 
    {
        // Only the direct subfolders of the usersettings folder are taken; a missing folder makes
        // listFiles return null, and the method returns.
        String specifiedUsersPath = getSpecifiedUserStylePath();

        File usersFile = CommonUtil.getAbsoluteFile(specifiedUsersPath);

        File[] userFiles = usersFile.listFiles(pathFilter);
        
        if (null == userFiles || 0 == userFiles.length)
        {
            return;
        }
        else
        {
            updateSpecified(specifiedUsersPath, userFiles, isSaveUserNewConfig);
        }
    }
    
    /**
     * update the style files found in the sub directories of a users conf directory
     * 
     * @param cDir users conf directory
     * @param isSaveUserNewConfig true to take every non-reserved user value,
     *        false to take only the replaced ones
     */
    private static void update(File cDir, boolean isSaveUserNewConfig) 
    {
        // The relative name folder/file is appended to three roots to get the user file as source,
        // the default file as destination and the removal file.
        File[] dirs = cDir.listFiles(pathFilter);

        // Absolute path of the conf folder after MergeUtil.filterPath, used as the source prefix.
        String absPath = MergeUtil.filterPath(cDir.getAbsolutePath());
        
        if (null == dirs)
        {
            return;
        }

        // The removal root follows currentPath when it is non-null; an empty currentPath gives the
        // same relative root.
        String deleteAbsPath = CommStyleMergeTool.DELETE_PATH
                + "conf/";
        
        if (null != currentPath)
        {
            deleteAbsPath = currentPath + CommStyleMergeTool.DELETE_PATH
                    + "conf/";
        }
        
        for (int i = 0; i < dirs.length; i++)
        {
            File[] files = dirs[i].listFiles(xmlFilter);
            
            if (null == files)
            {
                continue;
            }

            for (int j = 0; j < files.length; j++)
            {
                String fileName = dirs[i].getName() 
                        + '/' + files[j].getName();

                // Example: alice's conf folder, subfolder mainfrm and file a.xml give fileName
                // mainfrm/a.xml, destination style/defaultstyle/conf/mainfrm/a.xml and removal
                // file style/updatedelete/conf/mainfrm/a.xml when no base is set.
                String srcStylePath = absPath + fileName;

                String dstStylePath = getDefaultStylePath() + fileName;
                
                String deleteStylePath = deleteAbsPath + fileName;
                
                logger.error("Start to merge:" + srcStylePath + " and " 
                            + dstStylePath);
                
                update(srcStylePath, dstStylePath, deleteStylePath,
                        isSaveUserNewConfig);
            }
        }
    }
    
    /**
     * merged XML files by user path
     * 
     * @param specifiedUsersPath specified users path
     * @param files user files
     * @param isSaveUserNewConfig true to take every non-reserved user value,
     *        false to take only the replaced ones
     */
    private static void updateSpecified(String specifiedUsersPath, File[] files,
            boolean isSaveUserNewConfig) 
    {
        if (null == files)
        {
            return;
        }

        File dirFile = null;
        
        // Descends until it finds an entry holding a conf folder and processes that folder; other
        // entries are searched through all their children. A plain file lists as null and ends its
        // branch at the check above, so nested layouts such as group/user/conf/ are found too.
        for (int i = 0; i < files.length; i++)
        {
           String filePath = MergeUtil.filterPath(files[i].getAbsolutePath());
          
           dirFile = CommonUtil.getAbsoluteFile(filePath + "conf/");

           if (true == dirFile.exists())
           {
               update(dirFile, isSaveUserNewConfig);
           }
           else
           {
               dirFile = CommonUtil.getAbsoluteFile(filePath);

               updateSpecified(specifiedUsersPath, dirFile.listFiles(),
                       isSaveUserNewConfig);
           }
        }
    }

    /**
     * Sets the static half of the two-part switch for adding new containers and parameters; it
     * stays set for all later calls until changed.
     */
    public static void setSaveUserCfg(boolean isSaveUserNewConfig)
    {
        CommStyleMergeTool.isSaveUserNewConfig = isSaveUserNewConfig;
    }

    /**
     * Same flow as merge(String[], boolean), calling update(String, boolean) for every path of
     * every user under style/users/; currentPath is not applied.
     */
    public static void update(String[] paths, boolean isSaveUserNewConfig)
    {

        File usersDirFile;
        usersDirFile = CommonUtil.getAbsoluteFile("style/users/");

        if (false == usersDirFile.exists()) { return; }

        File[] fileList = usersDirFile.listFiles(pathFilter);

        if (null != fileList && 0 < fileList.length)
        {
            // The user files are only read while logged in, so the standalone tools act as such.
            CommStyleManager.getInstance().setLoginFlag(true);
            for (int iPos = 0; iPos < fileList.length; iPos++)
            {
                // Set before the paths are processed because update(String, boolean) hands only
                // the path to getUserCommonStyleFile.
                CommStyleManager.getInstance().setUserName(fileList[iPos].getName());

                for (int i = 0; i < paths.length; i++)
                {
                    update(paths[i], isSaveUserNewConfig);
                }
            }
        }
    }

    /**
     * Like merge(String, boolean) but with the update rules, so with both switches on the default
     * may gain the user's extra areas, descriptors and parameters before it is written under the
     * user file's name.
     */
    public static void update(String path, boolean isSaveUserNewConfig)
    {
        CommStyleInfo csInfoDst = null;
        CommStyleInfo csInfoSrc = null;

        csInfoDst = CommStyleManager.getInstance().getAbsCommStyleFile(
                "style/defaultstyle/" + path);
        csInfoSrc = CommStyleManager.getInstance().getUserCommonStyleFile(path);

        if (csInfoDst != null && csInfoSrc != null)
        {
            update(csInfoSrc, csInfoDst, isSaveUserNewConfig);

            csInfoDst.writeStyle(csInfoSrc.getFileName(), false);
        }
    }

    /**
     * Processes the usersettings tree first when it exists, then every user's conf folder under
     * the users root. Calling isSpecifyUserInfo first also puts currentPath into its filtered form
     * before the users root is built from it.
     */
    public static void update(boolean isSaveUserNewConfig)
    {
        if (isSpecifyUserInfo())
        {
            updateSpecified(isSaveUserNewConfig);
        }

        File usersDirFile = null;
        
        if (null != currentPath)
        {
            usersDirFile = CommonUtil.getAbsoluteFile(currentPath 
                    + "style/users/");
            
            logger.error(" current user style path of GUI = " + currentPath 
                    + "style/users/");
        }
        else
        {
            usersDirFile = CommonUtil.getAbsoluteFile("style/users/");
        }

        // A missing users root is the only case that marks the run as failed, even when the
        // usersettings tree was already processed.
        if (false == usersDirFile.exists())
        {
            logger.error("The style/users/ File not exists");
            isUpdateSuccess = false;
            return;
        }

        File[] fileList = usersDirFile.listFiles(pathFilter);

        if (null != fileList && 0 < fileList.length)
        {
            String targetPath = null;
            File dirFile = null;

            for (int iPos = 0; iPos < fileList.length; iPos++)
            {
                targetPath = "style/users/" + fileList[iPos].getName()
                        + "/conf/";
                
                if (null != currentPath)
                {
                    targetPath = currentPath + "style/users/"
                            + fileList[iPos].getName()
                            + "/conf/";   
                }
                
                dirFile = CommonUtil.getAbsoluteFile(targetPath);

                // Users without a conf folder are skipped without marking failure.
                if (dirFile.exists())
                {
                    update(dirFile, isSaveUserNewConfig);
                }
            }
        }
    }
    
    /**
     * 
     * updateStyle merges the users' style files into the default style
     * 
     * @param isSaveUserNewConfig true to take every non-reserved user value,
     *        false to take only the replaced ones
     * @param path base path of the style directories, may be null
     * @return true,update merge success;false,merge failed
     */
    public static boolean updateStyle(boolean isSaveUserNewConfig, String path)
    {
        // A null path leaves currentPath untouched; it starts null and each run clears it, so the
        // paths stay relative.
        if (null != path)
        {
            currentPath = path;
            
            logger.error(" path args = " + currentPath);
        }

        isUpdateSuccess = true;

        CommStyleMergeTool.update(isSaveUserNewConfig);

        logger.error("merge result = " + isUpdateSuccess);
        
        DebugTracer.cleanup();

        // Cleared so that a later call with a null path works on relative paths again.
        currentPath = null;
        
        return isUpdateSuccess;
    }
    
    /**
     * Loads both styles by path, applies the update rules and writes the destination content under
     * the source's file name. A failed load is logged with the path that failed.
     */
    public static void update(String srcPath, String dstPath,
            boolean isSaveUserNewConfig)
    {
        CommStyleInfo csInfoSrc = CommStyleManager.getInstance().getAbsCommStyleFile(
                srcPath);

        if (csInfoSrc != null && csInfoSrc.getAreaDescCount() > 0)
        {
            CommStyleInfo csInfoDst = CommStyleManager.getInstance().getAbsCommStyleFile(
                    dstPath);

            if (csInfoDst != null && csInfoSrc.getAreaDescCount() > 0)
            {
                update(csInfoSrc, csInfoDst, isSaveUserNewConfig);

                csInfoDst.writeStyle(csInfoSrc.getFileName(), false);
            }
            else
            {
                logger.error("Can't get file from " + dstPath);
            }
        }
        else
        {
            logger.error("Can't get file from " + srcPath);
        }
    }
    
    /**
     * Works as the three-argument version, then applies the removal file. After the merged result
     * is written, the style at srcPath is loaded again, descriptors flagged for deletion are
     * removed from it, and it is written under its own file name. This step runs only when the
     * removal file loads and has areas.
     */
    public static void update(String srcPath, String dstPath, String deletePath,
            boolean isSaveUserNewConfig)
    {
        CommStyleInfo csInfoSrc = CommStyleManager.getInstance().getAbsCommStyleFile(
                srcPath);

        if (csInfoSrc != null && csInfoSrc.getAreaDescCount() > 0)
        {
            CommStyleInfo csInfoDst = CommStyleManager.getInstance().getAbsCommStyleFile(
                    dstPath);

            if (csInfoDst != null && csInfoSrc.getAreaDescCount() > 0)
            {
                update(csInfoSrc, csInfoDst, isSaveUserNewConfig);

                csInfoDst.writeStyle(csInfoSrc.getFileName(), false);
                
                // delete style
                CommStyleInfo csInfoDelete = CommStyleManager.getInstance()
                                             .getAbsCommStyleFile(deletePath);
                
                if (csInfoDelete != null && csInfoDelete.getAreaDescCount() > 0)
                {
                    CommStyleInfo csiSrc = CommStyleManager.getInstance()
                                              .getAbsCommStyleFile(srcPath);
                    
                    deleteDescWithFlag(csiSrc, csInfoDelete);
                    
                    csiSrc.writeStyle(csiSrc.getFileName(), false);
                }
            }
            else
            {
                logger.error("Can't get file from " + dstPath);
            }
        }
        else
        {
            logger.error("Can't get file from " + srcPath);
        }
    }

    /**
     * As the merge version, plus: when the parameter and the static flag are both set, source areas
     * with no match in the destination are appended to it.
     */
    private static void update(CommStyleInfo csInfoSrc, CommStyleInfo csInfoDst,
            boolean isSaveUserNewConfig)
    {
        AreaDescContainer adcSrc = null;
        AreaDescContainer adcDst = null;

        int count = csInfoDst.getAreaDescContainerCount();

        for (int i = 0; i < count; i++)
        {
            adcDst = csInfoDst.getAreaDescContainer(i);

            String adcKey = adcDst.getAreaName();
            if (adcKey != null && !"".equals(adcKey))
            {
                adcSrc = csInfoSrc.getAreaDescContainer(adcKey);
            }
            else
            {
                adcSrc = i < csInfoSrc.getAreaDescContainerCount() ? csInfoSrc.getAreaDescContainer(i) : null;
            }
            if (adcSrc != null)
            {
                update(adcSrc, adcDst, isSaveUserNewConfig);
            }
        }

        // Only when both the parameter and the static flag are set.
        if (isSaveUserNewConfig && CommStyleMergeTool.isSaveUserNewConfig)
        {
            count = csInfoSrc.getAreaDescContainerCount();

            for (int i = 0; i < count; i++)
            {
                adcSrc = csInfoSrc.getAreaDescContainer(i);

                String adcKey = adcSrc.getAreaName();

                // Same pairing rule in reverse: a named source area is looked up by name, an
                // unnamed one by index. Example: a source with 3 unnamed areas and a destination
                // with 2 gives no partner at index 2, so that area is appended.
                if (adcKey != null && !"".equals(adcKey))
                {
                    adcDst = csInfoDst.getAreaDescContainer(adcKey);
                }
                else
                {
                    adcDst = i < csInfoDst.getAreaDescContainerCount() ? csInfoDst.getAreaDescContainer(i) : null;
                }
                if (adcDst == null)
                {
                    csInfoDst.addAreaDescContainer(adcSrc);
                }
            }
        }
    }

    /**
     * With both switches on, source descriptors missing from the destination are appended, but
     * only when the source holds more descriptors. With equal counts and different names nothing
     * is added. Example: source 3 and destination 2 appends each source descriptor whose name the
     * destination lacks.
     */
    private static void update(AreaDescContainer adcSrc, AreaDescContainer adcDst,
            boolean isSaveUserNewConfig)
    {
        if (isSaveUserNewConfig && CommStyleMergeTool.isSaveUserNewConfig
                && adcSrc.getDescContainerCount() > adcDst.getDescContainerCount())
        {
            DescContainer dcSrc = null;
            int count = adcSrc.getDescContainerCount();

            for (int i = 0; i < count; i++)
            {
                dcSrc = adcSrc.getDescContainer(i);
                DescContainer dcDst = adcDst.getDescContainer(dcSrc.getDescName());

                if (dcDst == null)
                {
                    adcDst.addDescContainer(dcSrc);
                }
            }
        }

        DescContainer dcSrc = null;
        DescContainer dcDst = null;

        // The count is read after any appends, so appended descriptors are walked as well.
        int count = adcDst.getDescContainerCount();

        for (int i = 0; i < count; i++)
        {
            // Get current DescContainer Instance
            dcDst = adcDst.getDescContainer(i);

            // Get DescContainer Instance whose desc name equals dcDst's name
            dcSrc = adcSrc.getDescContainer(dcDst.getDescName());

            if (dcSrc != null)
            {
                update(dcSrc, dcDst, isSaveUserNewConfig);
            }
        }
    }

    /**
     * 
     * deleteDescWithFlag delete desc container with flag
     * 
     * @param csInfoSrc source CommStyleInfo
     * @param csInfoRmove file with delete info
     */
    private static void deleteDescWithFlag(CommStyleInfo csInfoSrc,
            CommStyleInfo csInfoRmove)
    {
        AreaDescContainer adcSrc = null;
        AreaDescContainer adcDst = null;
        
        int count = csInfoRmove.getAreaDescContainerCount();

        for (int i = 0; i < count; i++)
        {
            adcDst = csInfoRmove.getAreaDescContainer(i);
            
            // Areas are paired by name only, without the index fallback used when merging; a
            // removal area with no namesake in the source is skipped.
            adcSrc = csInfoSrc.getAreaDescContainer(adcDst.getAreaName());
            
            if (null == adcSrc)
            {
                continue;
            }
            
            deleteDescWithFlag(adcSrc, adcDst);
        }
    }
    
    /**
     * 
     * deleteDescWithFlag delete desc container with flag
     * 
     * @param adcSrc original areaDesccontainer
     * @param adcDst the areaDescontainer with "delete" operation
     */
    private static void deleteDescWithFlag(AreaDescContainer adcSrc,
            AreaDescContainer adcDst)
    {
        // Get current DescContainer Instance
        DescContainer dcDst;
        DescContainer dcSrc;

        // The loop runs over the removal file's descriptors, so removing from the source does not
        // shift its index.
        int count = adcDst.getDescContainerCount();

        for (int i = 0; i < count; i++)
        {
            dcDst = adcDst.getDescContainer(i);
            
            if (null == dcDst)
            {
                continue;
            }
            
            // Get DescContainer Instance whose desc name equals dcDst's name
            dcSrc = adcSrc.getDescContainer(dcDst.getDescName());

            // Removes only when the source has a descriptor of that name and the removal
            // descriptor's operation parameter is exactly delete; the boolean result of the
            // removal is traced.
            if (null != dcSrc && DELETE_OPERATION
                      .equals(dcDst.getParasItemValue(PARAM_OPERATION)))
            {
                boolean isSuccess = adcSrc.removeDescContainer(dcSrc);
                StringBuffer str = new StringBuffer("Delete ");
                str.append(dcDst.getDescName()).append(". Result is ")
                      .append(isSuccess);
                logger.trace(str.toString());
            }
        }
    }
    
    /**
     * Same rules as the merge version, with the additions for sub-containers and parameters when
     * the parameter and the static flag are both set.
     */
    private static void update(DescContainer dcSrc, DescContainer dcDst,
            boolean isSaveUserNewConfig)
    {
        // Appends source sub-descriptors missing from the destination only when both switches are
        // on and the source has more of them, as at the area level.
        if (isSaveUserNewConfig && CommStyleMergeTool.isSaveUserNewConfig
                && dcSrc.getDescContainerCount() > dcDst.getDescContainerCount())
        {
            DescContainer tdcDstChild = null;
            DescContainer dcSrcChild = null;
            int count = dcSrc.getDescContainerCount();

            for (int i = 0; i < count; i++)
            {
                dcSrcChild = dcSrc.getDescContainer(i);
                tdcDstChild = dcDst.getDescContainer(dcSrcChild.getDescName());

                if (tdcDstChild == null)
                {
                    dcDst.addDescContainer(dcSrcChild);
                }
            }
        }

        DescContainer dcSubSrc = null;
        DescContainer dcSubDst = null;
        PARA paramSrc = null;
        PARA paramDst = null;
        int subCount = dcDst.getDescContainerCount();

        for (int i = 0; i < subCount; i++)
        {
            dcSubDst = dcDst.getDescContainer(i);

            // Get DescContainer Instance whose desc name equals dcDst's name
            dcSubSrc = dcSrc.getDescContainer(dcSubDst.getDescName());

            if (dcSubSrc != null)
            {
                update(dcSubSrc, dcSubDst, isSaveUserNewConfig);
            }
        }

        int paramCount = dcDst.getParasItemCount();

        for (int i = 0; i < paramCount; i++)
        {
            paramDst = dcDst.getParasItem(i);

            paramSrc = dcSrc.getParasItem(paramDst.getName());

            if (paramSrc != null)
            {
                // The value pass keys on the parameter alone. So with the static switch off and
                // the parameter on, non-reserved values are still copied but nothing is appended
                // below.
                if (isSaveUserNewConfig
                        && !"reserved".equalsIgnoreCase(paramDst.getType()))
                {
                    paramDst.setValue(paramSrc.getValue());
                }
                else if (false == isSaveUserNewConfig
                        && "replaced".equalsIgnoreCase(paramDst.getType()))
                {
                    paramDst.setValue(paramSrc.getValue());
                }
            }
            else
            {
                dcDst.addParasItem(paramDst);
            }
        }

        // When the parameter and the static flag are both set, every source parameter the
        // destination lacks is appended to it after the value pass.
        if (isSaveUserNewConfig && CommStyleMergeTool.isSaveUserNewConfig)
        {
            // Example: source parameters a, b, c and destination a, b; after the value pass, c is
            // appended to the destination.
            paramCount = dcSrc.getParasItemCount();

            for (int i = 0; i < paramCount; i++)
            {
                paramDst = dcSrc.getParasItem(i);
                if (dcDst.getParasItem(paramDst.getName()) == null)
                {
                    dcDst.addParasItem(paramDst);
                }
            }
        }
    }
}
