/*
 * Tests whether another process holds a lock on a file by opening it for appending, trying an
 * exclusive lock on its channel, and then releasing everything at once. The checker is a lazily
 * created singleton. checkFileState returns 1 when the file is locked or cannot be opened, and 0
 * otherwise. In both failure cases it queues a message dialog on the Swing event thread, so the
 * caller gets the result before the dialog appears.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public final class FileLockTool extends AbstractFileStateChecker
{

    private static IviewLogger logger = IviewLogger.getLogger(
            FileLockTool.class, "IVIEW");

    /**
     * Both failure paths show the text stored under Selected_File_Is_Locked in this bundle.
     */
    private static ResourceBundle res = ResourceMng
            .getInstance().getResourceBundleFromPropertyFile(
                    "mainfrm/iview/util/Res");
    private static FileLockTool instance = null;

    private FileLockTool()
    {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static FileLockTool getInstance()
    {
        if (instance == null)
        {
            instance = new FileLockTool();
        }
        return instance;
    }

    /**
     * Tries to lock the given file and shows a message when it is locked
     * elsewhere.
     * 
     * @param filePath
     * 
     * @return 1 if the file is locked or cannot be opened, 0 otherwise
     */
    @Override
    public int checkFileState(String filePath)
    {
        int retValue = 0;

        int accessStyle = 0;
        // A null or blank path is not checked and counts as unlocked, and so does a path whose
        // file does not exist.
        if (null == filePath || filePath.trim().length() == 0)
            return retValue;

        File f = new File(CommonUtil.getAbsolutePath(filePath));
        if (f.exists())
        {
            FileOutputStream fos = null;
            FileChannel fc = null;
            FileLock lock = null;
            try
            {
                // Append mode opens the file for writing without truncating it, and an exclusive
                // channel lock needs a writable channel.
                fos = new FileOutputStream(f, true);
                fc = fos.getChannel();
                // tryLock returns null instead of blocking when another program holds an
                // overlapping lock.
                lock = fc.tryLock();
                if (null == lock)
                {
                    // The file is locked.
                    accessStyle = 1;
                    // The dialog is queued on the event thread because this method may run on
                    // another thread; its parent is the inherited getParentComponent, or the main
                    // frame when that is null.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            Component mainFrm = getParentComponent();
                            if (mainFrm == null)
                            {
                                mainFrm = FrameworkUtilities.getMainFrame();
                            }
                            OptionPane
                                    .showMessageDialog(
                                            mainFrm,
                                            res.getString("Selected_File_Is_Locked"));
                        }
                    });
                }
            }
            catch (IOException ioe)
            {
                // Failing to open the file, for example without write permission, is reported the
                // same way as a lock, but the dialog is parented to the main frame.
                accessStyle = 1;
                logger.trace(ioe.getMessage(), ioe);
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        OptionPane.showMessageDialog(FrameworkUtilities
                                .getMainFrame(), res
                                .getString("Selected_File_Is_Locked"));
                    }
                });
            }
            finally
            {
                // Resources are freed in reverse order of acquisition: lock, then channel, then
                // stream. A failure in one is only logged, so the later ones still get closed.
                if (lock != null)
                {
                    try
                    {
                        lock.release();
                        lock = null;
                    }
                    catch (IOException e)
                    {
                        logger.trace(e.getMessage(), e);
                    }
                }
                if (fc != null)
                {
                    try
                    {
                        fc.close();
                        fc = null;
                    }
                    catch (IOException e1)
                    {
                        logger.trace(e1.getMessage(), e1);
                    }
                }

                if (fos != null)
                {
                    try
                    {
                        fos.close();
                        fos = null;
                    }
                    catch (IOException e2)
                    {
                        logger.trace(e2.getMessage(), e2);
                    }
                }

            }
        }
        if (1 == accessStyle)
        {
            retValue = accessStyle;
        }
        return retValue;
    }
}
