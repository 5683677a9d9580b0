package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.FocusManager;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * EventMonitor class is check up every mouse and keyboard event of every
 * component in main window. It will start the timer if no event is fired on
 * main window with in the user interval time.
 * 
 */
public class EventMonitor
{
    private static IviewLogger logger = IviewLogger.getLogger(EventMonitor.class, "IVIEW");

    private boolean isBusy = false;

    private boolean hookEnable = true;

    private ITerminalManager terminalManager = null;

    private IviewSwingTimer timer = null;

    /**
     * Idle time is counted in minutes; this converts it to the milliseconds the timer takes. For
     * example, 5 minutes gives 5 * 60000 = 300000 ms, and the maximum of 35000 minutes gives
     * 2100000000 ms, which still fits in an int.
     */
    private final static int INTERVAL_TIME = 1 * 60 * 1000;
    /** If All sub-application indicate that they are not busy, this flag is true */
    private boolean bAllSubTerminalTimeUp = true;

    /** This is the poll time, it also the limit of sub-terminal's timeup function time */
    public final static int POLL_SUBTERMINAL_INTERVAL = 30 * 1000;

    /**
     * Constructor of the class
     */
    public EventMonitor( ITerminalManager terminalMgr )
    {
        this.terminalManager = terminalMgr;
    }

    public void doStartTimer()
    {
        // While the load progress dialog exists this call does nothing, so no lock timer is
        // started during loading.
        if (null == FrameworkCommandProcessor.getInstance().loadProgressDialog)
        {
            // newAndBeginTimer only acts on the event dispatch thread, so the work is queued there
            // instead of being run directly.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    newAndBeginTimer();
                }
            });
        }
    }

    private void newAndBeginTimer()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            // Stop first, so an early return below, for a zero or negative idle time or a disabled
            // lock, leaves no timer running.
            if (timer != null)
                timer.stop();

            int idleTime = this.terminalManager.getIdleTime();
            // if idleTime is less or equal 0,disable the timer.
            if (0 >= idleTime)
                return;

            // Do not start timer if locking is disabled
            if (!this.terminalManager.isLockSettingEnable()) return;

            // If timer already exist then set its delay to the latest idletime,
            // else create a new timer.
            if (timer != null)
            {
                logger.trace("Timer delay set " + (idleTime * INTERVAL_TIME));
                timer.setDelay(idleTime * INTERVAL_TIME);
                timer.setInitialDelay(idleTime * INTERVAL_TIME);
            }
            else
            {
                logger.trace("New Timer created in time interval " + (idleTime * INTERVAL_TIME));
                timer = new IviewSwingTimer(idleTime * INTERVAL_TIME, new ActionListener()
                {
                    public void actionPerformed( ActionEvent ae )
                    {
                        if (bAllSubTerminalTimeUp)
                        {// bAllSubTerminalTimeUp == true means: all sub terminal are still OK
                            // Stop before posting, so the timer cannot fire a second lock event
                            // before the first one is handled.
                            stopTimer();
                            // Lock the terminal until the user mouse or keyboard activity
                            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new IviewLockEvent());
                        }
                    }
                });
            }
            timer.startLockTimer();
            setEnable(true);
            hookUserEvent();
        }
    }

    private AWTEventListener awtListener = new AWTEventListener()
    {
        public void eventDispatched( AWTEvent evt )
        {
            // A null active window is taken to mean the terminal is locked, and then user input
            // does not restart the timer.
            Window focused = FocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            // If focused is null the terminal is locked
            if (timer != null && timer.isRunning() && focused != null)
            {
                restartTimer();
                terminalManager.setIdleTimeLeft(1);
            }
        }
    };

    /*
     * Hook the synchronization object with response mouse and keyboard event.
     */
    private void hookUserEvent()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            Toolkit.getDefaultToolkit()
                .addAWTEventListener(
                                     awtListener,
                                     AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }
    }

    public void restartTimer()
    {
        if (this.terminalManager.getIdleTime() > 0 && this.terminalManager.isLockSettingEnable()
            && null != timer)
        {
            timer.restartLockTimer();
        }
    }

    public void stopTimer()
    {
        if (null != timer)
        {
            timer.stop();
        }
    }

    public void startTimer()
    {
        if (null != timer)
        {
            timer.startLockTimer();
        }
    }

    public void setBusy( boolean busy )
    {
        if (isBusy != busy)
        {
            isBusy = busy;
            JFrame mainFrame = FrameworkUtilities.getMainFrame();
            if (mainFrame != null)
            {
                ScreenToolKit.setComponentCursorBusy(mainFrame, isBusy);
            }
        }
    }

    public void setEnable( boolean enable )
    {
        hookEnable = enable;
    }

    public boolean getBusy()
    {
        return isBusy;
    }

    public boolean getEnable()
    {
        return hookEnable;
    }

    public boolean isTimerRunning()
    {
        return timer != null && timer.isRunning();
    }

    /**
     * Input events restart the timer before the busy check, so activity still counts while busy.
     * While busy, every event is dropped, not only input.
     */
    public class LoggingQueue extends EventQueue
    {
        protected void dispatchEvent( AWTEvent event )
        {
            if ((event instanceof MouseEvent || event instanceof KeyEvent) && timer != null
                && timer.isRunning())
            {
                restartTimer();
                terminalManager.setIdleTimeLeft(1);
            }

            if (getBusy())
            {
                return;
            }
            super.dispatchEvent(event);
        }
    }

    public int getIdleTimeLeft()
    {
        return terminalManager.getIdleTimeLeft();
    }

    /**
     * Give a chance to this object to clean up itself when
     * it is going to be collected
     */
    final void clear()
    {
        // After this, terminalManager and timer are null, and methods that use terminalManager
        // must not be called.
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
        awtListener = null;

        if (null != timer)
        {
            timer.stop();
            timer = null;
        }

        terminalManager = null;
    }

    /**
     * Runs lockTerminal on the event dispatch thread. paramString gives the event a fixed name.
     */
    private class IviewLockEvent extends InvocationEvent
    {
        public IviewLockEvent()
        {
            super(Toolkit.getDefaultToolkit(), new Runnable()
            {
                public void run()
                {
                    terminalManager.lockTerminal();
                }
            });
        }

        public String paramString()
        {
            return "iview_terminal_event";
        }
    }
}
