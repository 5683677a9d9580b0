package com.beldatra.iview.templates.utils;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A piece of work that may block (a server call) and whose result the caller waits for. Called on
 * the event dispatch thread, call() runs in a worker thread while the events go on being
 * dispatched, so the window stays painted; called on any other thread, call() runs right there.
 * A failure is logged and gives null.
 *
 * @param <T> the type of the result.
 */
public abstract class UITask<T>
{
    private static IviewLogger logger = IviewLogger.getLogger(UITask.class, "IVIEW");

    /**
     * the busy dialog shown by executeSilently(true) while the task runs.
     */
    private JDialog dialog = null;

    /**
     * The work to do.
     *
     * @return the result.
     * @throws Exception on failure.
     */
    public abstract T call() throws Exception;

    /**
     * Runs the task and waits for its result, without a busy dialog.
     *
     * @return the result of call(), or null when it failed.
     */
    public T executeSilently()
    {
        return executeSilently(false);
    }

    /**
     * Runs the task and waits for its result.
     *
     * @param showDialog whether a busy dialog is shown while the task runs on the event thread; the
     *            task may close it earlier with disposeDialog().
     * @return the result of call(), or null when it failed.
     */
    public T executeSilently(boolean showDialog)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            return callSilently();
        }
        final Object[] result = new Object[1];
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        if (showDialog)
        {
            dialog = new JDialog();
            dialog.setUndecorated(true);
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate(true);
            dialog.add(bar);
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        }
        Thread worker = new Thread("UITask")
        {
            public void run()
            {
                try
                {
                    result[0] = callSilently();
                }
                finally
                {
                    loop.exit();
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
        loop.enter();
        disposeDialog();
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /**
     * Closes the busy dialog, if one is shown.
     */
    public void disposeDialog()
    {
        if (null != dialog)
        {
            if (EventQueue.isDispatchThread())
            {
                dialog.dispose();
            }
            else
            {
                final JDialog d = dialog;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        d.dispose();
                    }
                });
            }
            dialog = null;
        }
    }

    private T callSilently()
    {
        try
        {
            return call();
        }
        catch (Throwable t)
        {
            logger.error("UITask failed: " + t.getMessage(), t);
            return null;
        }
    }
}
