/*
 * Checks the progress dialogs against fake tasks: task() builds an ITaskDo whose run returns a
 * fixed result at once. The shared ProgressTaskMgr runs those tasks and updates each
 * ProgressTaskInfo, while the test polls the task status and searches the dialog's components by
 * their names. Other tests build ProgressDialogTemplate and MultipleProgressDialog directly on the
 * event thread. They count how often the IStop given to each dialog is called when a cancel button
 * is clicked or Escape is pressed. The shared manager is freed once, after all tests in the class.
 */
package com.beldatra.iview.templates.multitaskdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.multitaskdialog.ITaskInfo.TaskStatus;
import com.beldatra.iview.templates.multitaskdialog.action.OpenFileAction;
import com.beldatra.iview.templates.multitaskdialog.action.OpenFolderAction;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.MultipleProgressDialog;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

public class ProgressDialogsTest {

    /**
     * The result is fixed when the task is built, and cancel does nothing, so these tasks can end
     * only by returning from run.
     */
    private static ITaskDo task(final boolean ok, final String msg) {
        return new ITaskDo() {
            public Result run() {
                return new Result() {
                    public String getMessage() {
                        return msg;
                    }

                    public boolean isSucess() {
                        return ok;
                    }
                };
            }

            public void cancel() {
            }
        };
    }

    /**
     * Polls every 50 ms for up to 10 seconds, then asserts, so a timeout reports the last status
     * seen.
     */
    private static void waitFor(ITaskInfo info, TaskStatus status) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (info.getStatus() != status && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(status, info.getStatus());
    }

    /**
     * Depth-first search by component name that only counts showing components, so hidden parts of
     * the dialog are passed over.
     */
    private static Component find(Container c, String name) {
        for (Component comp : c.getComponents()) {
            if (name.equals(comp.getName()) && comp.isShowing()) {
                return comp;
            }
            if (comp instanceof Container) {
                Component f = find((Container) comp, name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @AfterClass
    public static void free() {
        // Frees the manager instance that all tests in this class share.
        ProgressTaskMgr.freeInstance();
    }

    /** As a module saving a file: the task runs, the dialog shows it with its open-file/folder links. */
    @Test(timeout = 30000)
    public void multiTaskDialogRunsTasks() throws Exception {
        ProgressTaskInfo saved = new ProgressTaskInfo("Save alarms.csv");
        ProgressTaskInfo failed = new ProgressTaskInfo("Save events.csv");
        Action[] actions = {new OpenFileAction("/tmp/alarms.csv"), new OpenFolderAction("/tmp")};
        // The saved task gets open-file and open-folder actions. The failed task gets no actions
        // and an extra "save" argument.
        ProgressTaskMgr.getInstance().addTask(saved, task(true, "Saved 12 rows"), actions);
        ProgressTaskMgr.getInstance().addTask(failed, task(false, "Disk full"), null, "save");
        waitFor(saved, TaskStatus.Finished);
        waitFor(failed, TaskStatus.Failed);
        assertEquals("Saved 12 rows", saved.getCurrentMsg());
        assertEquals("Disk full", failed.getCurrentMsg());
        // The dialog is fetched only after both tasks have ended.
        final MultiTaskProgressDialog dialog = ProgressTaskMgr.getInstance().getMultitaskDialog();
        final Component[] links = new Component[2];
        long end = System.currentTimeMillis() + 5000;
        // The link labels may be added later than the status change, so the search is repeated on
        // the event thread for up to 5 seconds, until the folder link turns up.
        while (links[1] == null && System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    links[0] = find(dialog.getContentPane(), "MultitaskPanel.custom labelOpen File");
                    links[1] = find(dialog.getContentPane(), "MultitaskPanel.custom labelOpen Folder");
                }
            });
            Thread.sleep(50);
        }
        assertTrue(dialog.isVisible());
        assertTrue(((JLabel) links[0]).getText().contains("Open File"));
        assertTrue(links[1] != null);
    }

    /** The single-task dialog's Cancel calls the IStop; Cancel All of the multiple dialog stops every task. */
    @Test(timeout = 20000)
    public void cancelStopsTasks() throws Exception {
        final AtomicInteger stops = new AtomicInteger();
        final IStop stop = new IStop() {
            public void stop() {
                stops.incrementAndGet();
            }
        };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The dialog is never shown; clicking its cancel button should call the IStop
                // once.
                ProgressDialogTemplate single = new ProgressDialogTemplate(new JFrame());
                single.setStop(stop);
                single.setCurrentValue(40);
                ((AbstractButton) find2(single.getContentPane(), "ProgressDialogTemplate_cancelButton")).doClick();
                single.dispose();

                MultipleProgressDialog multiple = new MultipleProgressDialog(new JFrame(), "Saving", null);
                // Each progress bar registers the same IStop, so Cancel All should call it twice.
                multiple.addProgress(new JProgressBar(), stop);
                multiple.addProgress(new JProgressBar(), stop);
                ((AbstractButton) find2(multiple.getContentPane(), "MultipleProgressDialog.cancelAllButton")).doClick();
                multiple.dispose();
            }
        });
        // One call from the single dialog plus two from Cancel All makes 3.
        assertEquals(3, stops.get());
    }

    /** Esc pressed while a button of the shown multiple dialog has the focus cancels all tasks. */
    @Test(timeout = 20000)
    public void escapeCancelsAllTasks() throws Exception {
        final AtomicInteger stops = new AtomicInteger();
        final MultipleProgressDialog[] multiple = new MultipleProgressDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                multiple[0] = new MultipleProgressDialog(new JFrame(), "Saving", null);
                multiple[0].addProgress(new JProgressBar(), new IStop() {
                    public void stop() {
                        stops.incrementAndGet();
                    }
                });
            }
        });
        // invokeLater rather than invokeAndWait, so the test thread does not wait on setVisible
        // and can poll for the dialog instead.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                multiple[0].setVisible(true);
            }
        });
        while (!multiple[0].isShowing()) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // the key as the focused button gets it
                Component button = find2(multiple[0].getContentPane(), "MultipleProgressDialog.backgroundButton");
                // processKeyBindings runs the key bindings as if the button had the focus, so no
                // real keyboard focus is needed.
                SwingUtilities.processKeyBindings(new KeyEvent(button, KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                multiple[0].dispose();
            }
        });
        // Only one IStop is registered, so Escape should stop it exactly once.
        assertEquals(1, stops.get());
    }

    /**
     * Unlike find, matches components whether or not they are showing, so it also works on dialogs
     * that were never shown.
     */
    private static Component find2(Container c, String name) {
        for (Component comp : c.getComponents()) {
            if (name.equals(comp.getName())) {
                return comp;
            }
            if (comp instanceof Container && find2((Container) comp, name) != null) {
                return find2((Container) comp, name);
            }
        }
        return null;
    }
}
