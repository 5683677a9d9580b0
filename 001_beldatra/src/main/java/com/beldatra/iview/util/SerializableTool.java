/*
 * Stores and loads serialized Java objects as files under configuration/Serializable in the
 * working directory, with file names built from the subsystem system properties. Before reads, it
 * clears the whole configuration folder when the patch folder is newer than, or has changed since,
 * the folder or file it checks. readData runs that patch check through deleteConfig and
 * checkDelete on every call until one pass finishes, and only then opens the file. The patch state
 * is the sum of the patch entries' modification times. doWrite saves that sum to
 * configuration/temp on a background thread, and recreateConfiguration forces the same reset.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p>
 * Description: This class is to add serialization functionality
 * </p>
 */

public class SerializableTool
{
    private static IviewLogger logger = IviewLogger.getLogger(SerializableTool.class,
            "IVIEW");

    /**
     * Built once from user.dir when the class loads, so later changes to that property do not move
     * the folder.
     */
    public static final String SER_DIR = System.getProperty("user.dir") + "/configuration/Serializable/";

    /**
     * Parent of SER_DIR; a reset deletes and recreates this whole folder, including every
     * serialized file and the temp timestamp file.
     */
    private final static String CONF_DIR = System.getProperty("user.dir") + "/configuration/";
    /**
     * Stays false until a patch check completes; while false, readData repeats the check on each
     * call, for example while the file being checked does not exist yet.
     */
    private static boolean isConfigCheck = false;

    /**
     * Resolved against the process's current directory, not against user.dir as the other folders
     * are.
     */
    private static final String PATCH_FOLDER = "./patch";

    public static final String CURRENT_DIR = "CURRENT_DIRECTORY";

    /**
     * Reads a serialized object from the serialization folder.
     *
     * @param fileName name of the serialize file, when we append the subsystem name then use the file name
     *        with '.dat' ,example Resource data file with the parameter "<resourceBundleName>_<subsystemName>.dat"
     * @return the deserialized object, or null if it could not be read
     */

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T readData(String fileName)
    {
        // The check may delete the whole configuration folder, so it must run before the file is
        // opened.
        if (!isConfigCheck)
        {
            deleteConfig(fileName);
        }
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Serializable obj = null;
        if (fileName == null)
        {
            return null;
        }

        File fileToRead = new File(SER_DIR + fileName);

        try
        {
            // A missing file is not an error: obj stays null and the method returns null.
            if (fileToRead.exists())
            {
                fis = new FileInputStream(fileToRead);
                ois = new ObjectInputStream(fis);

                // Any Serializable in the stream is accepted; because the cast on return is
                // unchecked, a type other than the caller's T fails only where the caller uses the
                // result, with ClassCastException.
                obj = (Serializable) ois.readObject();
            }

        }
        catch (IOException ioe)
        {
            // Read errors, including an empty file (EOFException) and an unknown class, are only
            // traced, so callers get null just as for a missing file.
            logger.trace("Serialization Reading Error " + ioe);
        }
        catch (ClassNotFoundException e)
        {
            logger.trace("Serialization Reading Error " + e);
        }
        finally
        {
            // Closing ois also closes fis; closing the file stream again afterwards has no further
            // effect.
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (IOException e)
                {
                    logger.trace("Stream not able to close " + e);
                }
            }

            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    logger.trace("Stream not able to close " + e);
                }
            }
        }
        return (T) obj;

    }

    /**
     * Writes an object to the serialization folder.
     *
     * @param fileName name of the serialize file,when we append the subsystem name,then use the file name
     *        with '.dat' - example for Resource data file <resourceBundleName>_<subsystemName>.dat
     * @param obj The object of the class which need to be serialize
     */

    public static <T extends Serializable> void writeData(String fileName, T obj)
    {
        File file = new File(SER_DIR + fileName);

        // The folders and the file are created even when obj is null; in that case an existing
        // file keeps its content and a new one stays empty, which readData turns into null.
        if (!file.exists())
        {
            File fileToWrite = file.getParentFile();
            if (!fileToWrite.exists())
            {
                fileToWrite.mkdirs();
            }
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                logger.trace(e);
            }

        }

        if (obj != null)
        {
            FileOutputStream fos = null;
            ObjectOutput output = null;
            boolean isSerializeError = false;
            try
            {
                // Opening the stream truncates the file, so a write that fails partway leaves
                // damaged data; isSerializeError tracks that case.
                fos = new FileOutputStream(file);
                output = new ObjectOutputStream(fos);
                output.writeObject(obj);

            }
            catch (IOException ioe)
            {
                logger.trace("Serialization Writing Error " + ioe);
                isSerializeError = true;
            }
            finally
            {
                if (output != null)
                {
                    try
                    {
                        output.close();
                    }
                    catch (IOException e)
                    {
                        logger.trace("Stream not able to close" + e);
                        // Closing output flushes its buffer, so a failure here also means the data
                        // may be incomplete.
                        isSerializeError = true;
                    }
                }

                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        // A failure here does not set the flag, because output has already flushed
                        // and closed the same stream.
                        logger.trace("Stream not able to close" + e);
                    }
                }

                //deleting serialize file if any Error is generated. 
                // to recreate it from the scratch
                if (isSerializeError)
                {
                    // Removing the file makes the next readData find nothing and return null
                    // instead of reading partial data.
                    file.delete();
                }

            }

        }

    }

    /**
     * returns data file name. data file name is ${baseFileName}_${subsystemName}.dat
     *
     * @param baseFileName
     * @return
     */
    public static String getFileName(String baseFileName)
    {
        // Example: base "res" with subsystem property "Net" gives "res_Net.dat".
        String name = getSubsystemName();
        return baseFileName + '_' + name + ".dat";
    }

    /**
     * Deletes the configuration folder
     */
    private static void deleteConfig(final String fileName)
    {
        // With no configuration folder there is nothing to invalidate, so the check is marked
        // done.
        File confFolder = new File(CONF_DIR);
        if (!confFolder.exists())
        {
            isConfigCheck = true;
            return;
        }
        File serializeFile = new File(SER_DIR);
        // Without a serialization folder, the time of the configuration folder is compared;
        // otherwise the time of the requested file is compared. In both cases a reset clears all
        // of CONF_DIR.
        if (!serializeFile.exists())
        {
            checkDelete(confFolder);
        }
        else
        {
            File serialFile = new File(SER_DIR + fileName);
            checkDelete(serialFile);
        }
    }

    /**
     * Recreates the configuration folder if the patch folder is newer than it.
     *
     * @param confFolder
     */
    private static void checkDelete(File confFolder)
    {
        // lastModified is 0 for a missing path, so a missing target skips the check and leaves
        // isConfigCheck false for the next read.
        long confFileTime = confFolder.lastModified();
        if (confFileTime > 0)
        {
            File patchFiles = new File(PATCH_FOLDER);
            long patchFilesTime = patchFiles.lastModified();
            // Without a patch folder no patch can be newer, so the check ends here.
            if (0 == patchFilesTime)// patch folder deleted
            {
                isConfigCheck = true;
                return;
            }
            File timeFile = new File(CONF_DIR, "temp");
            File cgFile = new File(CONF_DIR);
            // The target is older than the patch folder: wipe and recreate the configuration
            // folder, then record the current patch sum.
            if (confFileTime < patchFilesTime)
            {
                CommonUtil.deleteDir(new File(CONF_DIR));
                cgFile.mkdir();
                doWrite(timeFile, checkFileTime(patchFiles));
            }
            else
            {
                // Otherwise the stored sum is compared with the current one, which catches patch
                // files that changed without making the folder newer. Example: stored 3500,
                // current files at 1000 and 2600 give 3600, so the folder is reset.
                long patchesTim = checkFileTime(patchFiles);
                BufferedReader br = null;
                FileReader fr = null;
                try
                {
                    if (timeFile.exists())
                    {
                        fr = new FileReader(timeFile);
                        br = new BufferedReader(fr);
                        String timeInLong = br.readLine();
                        br.close();
                        fr.close();
                        // An empty temp file makes readLine return null; Long.valueOf then throws
                        // NumberFormatException, which is traced and leaves the folder as it is.
                        if (Long.valueOf(timeInLong).longValue() != patchesTim)
                        {
                            CommonUtil.deleteDir(new File(CONF_DIR));
                            cgFile.mkdir();
                            doWrite(timeFile, patchesTim);
                        }
                    }
                    else
                    {
                        // No recorded sum yet, as on a first run: record it without deleting
                        // anything.
                        doWrite(timeFile, patchesTim);
                    }
                }
                catch (FileNotFoundException e)
                {
                    logger.trace("FileNotFoundException : " + e.getMessage(), e);
                }
                catch (IOException e)
                {
                    logger.trace("IOException : " + e.getMessage(), e);
                }
                catch (NumberFormatException e)
                {
                    logger.trace("NumberFormatException : " + e.getMessage(), e);
                }
                finally
                {
                    if (br != null)
                    {
                        try
                        {
                            br.close();
                        }
                        catch (IOException e)
                        {
                            logger.trace("IOException in close: " + e.getMessage(), e);
                        }
                    }
                }
            }
            // Reached whenever the target existed, even after a traced error, so the check is not
            // tried again.
            isConfigCheck = true;
        }
    }

    /**
     *it reomve and create config files.
     */
    public static void recreateConfiguration()
    {
        File timeFile = new File(CONF_DIR, "temp");
        File cgFile = new File(CONF_DIR);
        File patchFiles = new File(PATCH_FOLDER);

        // Unlike checkDelete, this resets without comparing times; the temp file is written only
        // when mkdir reports the folder as newly created.
        CommonUtil.deleteDir(new File(CONF_DIR));
        if (cgFile.mkdir())
        {
            doWrite(timeFile, checkFileTime(patchFiles));
        }
        else
        {
            logger.trace("configuration folder creation failed");
        }
    }

    /**
     * Writes the patch time into the time file on a background thread.
     *
     * @param timeFile
     * @param patchTime
     */
    private static void doWrite(File timeFile, long patchTime)
    {
        final File file = timeFile;
        final long patchFilesTime = patchTime;
        // The write runs on a new thread, so the temp file may be missing or hold the old value
        // when doWrite returns.
        new Thread(new Runnable()
        {
            public void run()
            {
                FileWriter tmpFw = null;
                try
                {
                    tmpFw = new FileWriter(file);
                    // Stored as decimal text on one line, which checkDelete reads back with
                    // readLine.
                    tmpFw.write(Long.toString(patchFilesTime));
                }
                catch (IOException e)
                {
                    logger.trace("IOException : " + e.getMessage(), e);
                }
                finally
                {
                    if (tmpFw != null)
                    {
                        try
                        {
                            tmpFw.close();
                        }
                        catch (IOException e)
                        {
                            logger.trace("IOException in close: " + e.getMessage(), e);
                        }

                    }
                }

            }
        }).start();
    }

    /**
     * Returns the sum of the last modified times of the files in the patch folder
     *
     * @param patchDir
     * @return
     */
    private static long checkFileTime(File patchDir)
    {
        // Adds up lastModified over the direct entries only: a subfolder counts by its own time
        // and is not entered. list returns null for a path that is not a readable directory,
        // giving 0. Example: entries at 1000 and 2500 give 3500.
        File files;
        long patchFilesTime = 0;
        if (null != patchDir)
        {
            String[] filesList = patchDir.list();
            if (null != filesList)
            {
                for (int i = 0; i < filesList.length; i++)
                {

                    files = new File(patchDir, filesList[i]);
                    patchFilesTime += files.lastModified();
                }
            }
        }
        return patchFilesTime;
    }

    private static String getSubsystemName()
    {
        String name = System.getProperty("subsystem");

        // An empty subsystem property is treated like an unset one.
        if (null == name || 0 == name.length())
        {
            String exsub = System.getProperty("exsubsystem");
            if (null == exsub)
            {
                // With neither property set, the name is "All".
                name = "All";
            }
            else
            {
                // Example: exsubsystem "A;B" gives "All_exsub_AB". If the value holds no tokens,
                // the name keeps the subsystem property's value, null or empty.
                List<String> trmList = getSubsystemList(exsub);
                if (null != trmList && trmList.size() > 0)
                {
                    // considering "All_exsub_" + subsystemlist
                    StringBuffer sb = new StringBuffer();
                    for (String str : trmList)
                    {
                        sb.append(str);
                    }
                    name = "All_exsub_" + sb.toString();
                }
            }

        }
        return name;
    }

    /**
     * @param exsub
     * @return
     */
    private static List<String> getSubsystemList(String exsub)
    {

        // Returns null only for null input; tokens are split on ';' with empty pieces skipped, so
        // "A;;B" gives [A, B].
        List<String> trmList = null;
        if (null != exsub)
        {
            trmList = new ArrayList<String>(10);
            StringTokenizer stk = new StringTokenizer(exsub, ";");
            while (stk.hasMoreTokens())
            {
                trmList.add(stk.nextToken());
            }
        }
        return trmList;
    }

}
